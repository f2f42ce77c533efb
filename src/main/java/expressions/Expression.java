package expressions;

/**
 * An expression whose value can be computed for the current values of its variables.
 */
public interface Expression {

	double getVal();

}
