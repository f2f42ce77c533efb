/*
 * Checks the expression parser by its results: a parsed formula reads its Variables' current
 * values at each evaluation, precedence, grouping, unary minus and functions give the expected
 * numbers, malformed text raises a ParseError with a message, and Variable derivatives evaluate to
 * 1 or 0.
 */
package expressions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ParserTest {

	private Parser parser = new Parser();
	private Variable n = new Variable("n"), x = new Variable("x");

	/**
	 * JUnit makes a fresh instance for each test, so values set on n or x in one test do not carry
	 * into another.
	 */
	public ParserTest() {
		parser.add(n);
		parser.add(x);
	}

	private double eval(String text) throws ParseError {
		return parser.parse(text).getVal();
	}

	@Test
	public void parsedFormulaFollowsItsVariable() throws ParseError {
		Expression f = parser.parse("1.3*sin(n/20) + 0.5*cos(n/5)");
		// f was parsed once and holds n itself, so each setVal changes the next getVal with no new
		// parse.
		n.setVal(1);
		assertEquals(1.3*Math.sin(0.05) + 0.5*Math.cos(0.2), f.getVal(), 1e-12);
		n.setVal(40);
		assertEquals(1.3*Math.sin(2) + 0.5*Math.cos(8), f.getVal(), 1e-12);
	}

	@Test
	public void rules() throws ParseError {
		assertEquals(7, eval("1+2*3"), 0);
		assertEquals(9, eval("(1+2)*3"), 0);
		assertEquals(1, eval("8-4-3"), 0);
		assertEquals(1, eval("8/4/2"), 0);
		// Right grouping gives 2^(3^2) = 2^9 = 512; with 2^3 first it would be 64.
		assertEquals(512, eval("2^3^2"), 0);
		assertEquals(-4, eval("-2^2"), 0);
		assertEquals(0.5, eval("2^-1"), 0);
		assertEquals(-6, eval("2*-3"), 0);
		assertEquals(3, eval(" abs( -3 ) "), 0);
		assertEquals(0.5, eval(".5"), 0);
		assertEquals(-1, eval("cos(pi)"), 1e-12);
		assertEquals(1, eval("ln(e)"), 1e-12);
		x.setVal(0.25);
		assertEquals(2, eval("sqrt(x)*4"), 0);
		// These follow double arithmetic instead of failing; assertEquals on doubles counts NaN
		// equal to NaN.
		assertEquals(Double.POSITIVE_INFINITY, eval("1/0"), 0);
		assertEquals(Double.NaN, eval("sqrt(-1)"), 0);
	}

	@Test
	public void errors() {
		// Blank text, an unknown name, missing operands, unbalanced parentheses, a function
		// without parentheses, adjacent numbers and a two-point number.
		for (String text : new String[] {"", "  ", "y+1", "2+", "2*/3", "(2+3", "sin 2", "sin(2", "2+3)", "1 2", "1.2.3"}) {
			try {
				parser.parse(text);
				fail("no ParseError for \"" + text + "\"");
			}
			catch (ParseError e) {
				if (e.getMessage() == null || e.getMessage().isEmpty())
					fail("no message for \"" + text + "\"");
			}
		}
	}

	@Test
	public void derivativeOfVariable() {
		Variable other = new Variable("n");
		assertEquals(1, n.derivative(n).getVal(), 0);
		assertEquals(0, n.derivative(other).getVal(), 0);
		ExpressionProgram same = new ExpressionProgram(), different = new ExpressionProgram();
		n.compileDerivative(null, 0, same, n);
		n.compileDerivative(null, 0, different, other);
		assertEquals(1, same.getVal(), 0);
		assertEquals(0, different.getVal(), 0);
	}

}
