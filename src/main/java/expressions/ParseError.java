package expressions;

/**
 * Thrown by Parser.parse when the text is not a legal expression.
 */
public class ParseError extends Exception {

	public ParseError(String message) {
		super(message);
	}

}
