package expressions;

import java.util.ArrayList;

/**
 * The compiled form of an expression: a list of stack commands that getVal()
 * runs in order.  A command is a Constant, whose current value is pushed, or
 * the name of an operator or function, which is applied to the values on top
 * of the stack.
 */
public class ExpressionProgram implements Expression {

	private ArrayList<Object> commands = new ArrayList<Object>();

	public void addConstant(double d) {
		commands.add(new Constant(d));
	}

	/**
	 * The Constant is pushed by reference, so a Variable's setVal takes effect
	 * at the next getVal without parsing again.
	 */
	void addConstant(Constant c) {
		commands.add(c);
	}

	/**
	 * One of + - * / ^, "neg" for unary minus, or a function name known to Parser.
	 */
	void addCommand(String op) {
		commands.add(op);
	}

	public double getVal() {
		double[] stack = new double[commands.size()];
		int top = 0;
		for (Object cmd : commands) {
			if (cmd instanceof Constant) {
				stack[top++] = ((Constant)cmd).getVal();
				continue;
			}
			double y = stack[--top];  // The right operand, or the only one.
			switch ((String)cmd) {
				case "+": y = stack[--top] + y; break;
				case "-": y = stack[--top] - y; break;
				case "*": y = stack[--top] * y; break;
				case "/": y = stack[--top] / y; break;
				case "^": y = Math.pow(stack[--top], y); break;
				case "neg": y = -y; break;
				case "sin": y = Math.sin(y); break;
				case "cos": y = Math.cos(y); break;
				case "tan": y = Math.tan(y); break;
				case "exp": y = Math.exp(y); break;
				case "ln": y = Math.log(y); break;
				case "sqrt": y = Math.sqrt(y); break;
				case "abs": y = Math.abs(y); break;
			}
			stack[top++] = y;
		}
		return stack[0];
	}

}
