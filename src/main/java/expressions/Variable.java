package expressions;

/**
 * A node representing a variable.  As long as only one Variable is used to
 * represent each named variable, no two variables with the same name
 * can have different values.  The value of a Variable is changed by calling
 * its setVal() method.  The Variable in effect has a modifiable value
 * but not a modifiable name or type.
 */
public class Variable extends Constant {
	
	public Variable() {
		super(0);
	}
	
	public Variable(String var) {
		super(var,0);
	}
	
	public Variable(String var, double val) {
		super(var,val);
	}

	/**
	 * Changes the value in place; the name and type set by the constructor stay fixed.
	 */
	public void setVal(double v) { this.value = v; }

	public Expression derivative(Variable var) {
			// The derivative is one iff var is THIS variable,
			// due to equality of references.
		return new Constant(var == this? 1 : 0);
	}

	public void compileDerivative(ExpressionProgram prog, int labeledGoto, 
								  ExpressionProgram output, Variable var) {
		// Follows the same rule as derivative: 1 only for this very object, so another Variable
		// with the same name gives 0.
		output.addConstant(var == this? 1 : 0);
	}

	public boolean dependsOn(Variable v) {
		// Identity, not name equality, decides dependence.
		return  (this == v);
	}

	public String toString() {
		String name = getName();
		return name == null ? "(unnamed variable)" : name;
	}
}
