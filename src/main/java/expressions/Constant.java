package expressions;

/**
 * A number that is an Expression, with or without a name.  A named Constant
 * that is added to a Parser can be used by name in the expressions it parses.
 */
public class Constant implements Expression {

	private String name;     // Null for an unnamed constant.

	protected double value;  // Variable.setVal changes it.

	public Constant(double value) {
		this(null,value);
	}

	public Constant(String name, double value) {
		this.name = name;
		this.value = value;
	}

	public String getName() { return name; }

	public double getVal() { return value; }

}
