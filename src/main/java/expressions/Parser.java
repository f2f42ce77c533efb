package expressions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Compiles the text of an expression into an ExpressionProgram.  The text can
 * hold decimal numbers, the names of the constants pi and e and of Variables
 * that have been added, + - * / and ^ (which binds tightest and groups to the
 * right), unary minus, parentheses, and the functions below, written name(expr).
 * Blanks are ignored.
 */
public class Parser {

	private static List<String> functions = Arrays.asList("sin", "cos", "tan", "exp", "ln", "sqrt", "abs");

	private HashMap<String,Constant> names = new HashMap<String,Constant>();  // Added names.

	private String text;             // The text being parsed.
	private int pos;                 // The position of the next character in text.
	private ExpressionProgram prog;  // The program being built.

	public Parser() {
		add(new Constant("pi",Math.PI));
		add(new Constant("e",Math.E));
	}

	/**
	 * Lets the name of c be used in expressions; it stands for c itself.
	 */
	public void add(Constant c) {
		names.put(c.getName(), c);
	}

	public Expression parse(String str) throws ParseError {
		text = str;
		pos = 0;
		prog = new ExpressionProgram();
		if (next() == 0)
			throw new ParseError("No expression was given.");
		parseSum();
		if (next() != 0)
			throw new ParseError("Extra text after the end of the expression: " + text.substring(pos));
		return prog;
	}

	/**
	 * Skips blanks and returns the next character, or 0 at the end of the text.
	 */
	private char next() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
		return pos < text.length() ? text.charAt(pos) : 0;
	}

	private void parseSum() throws ParseError {
		parseTerm();
		while (next() == '+' || next() == '-') {
			String op = text.substring(pos, ++pos);
			parseTerm();
			prog.addCommand(op);
		}
	}

	private void parseTerm() throws ParseError {
		parseFactor();
		while (next() == '*' || next() == '/') {
			String op = text.substring(pos, ++pos);
			parseFactor();
			prog.addCommand(op);
		}
	}

	/**
	 * A factor is a primary, raised to a factor if ^ follows, or a negated factor;
	 * so -2^2 is -4, and 2^3^2 is 2^9.
	 */
	private void parseFactor() throws ParseError {
		if (next() == '-') {
			pos++;
			parseFactor();
			prog.addCommand("neg");
			return;
		}
		parsePrimary();
		if (next() == '^') {
			pos++;
			parseFactor();
			prog.addCommand("^");
		}
	}

	private void parsePrimary() throws ParseError {
		char ch = next();
		int start = pos;
		if (ch == 0)
			throw new ParseError("An operand is missing at the end of the expression.");
		if (ch == '(') {
			pos++;
			parseSum();
			expect(')');
		}
		else if (Character.isDigit(ch) || ch == '.') {
			while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.'))
				pos++;
			try {
				prog.addConstant(Double.parseDouble(text.substring(start, pos)));
			}
			catch (NumberFormatException e) {
				throw new ParseError("Illegal number: " + text.substring(start, pos));
			}
		}
		else if (Character.isLetter(ch)) {
			while (pos < text.length() && Character.isLetterOrDigit(text.charAt(pos)))
				pos++;
			String name = text.substring(start, pos);
			if (functions.contains(name)) {
				expect('(');
				parseSum();
				expect(')');
				prog.addCommand(name);
			}
			else if (names.containsKey(name))
				prog.addConstant(names.get(name));
			else
				throw new ParseError("Unknown name: " + name);
		}
		else
			throw new ParseError("An operand is missing at: " + text.substring(pos));
	}

	private void expect(char ch) throws ParseError {
		if (next() != ch)
			throw new ParseError("Missing \"" + ch + "\" " + (pos < text.length() ? "before: " + text.substring(pos) : "at the end of the expression"));
		pos++;
	}

}
