package hw;

interface WaveletPanel { // Receives the signal points after they are edited.

	/**
	 * FunctionEdit calls this after each edit with its own points array, not a copy.
	 */
	void setPoints(double[] p);

}
