package hw;

/**
 * A utility class for computing a wavelet transform with the Haar wavelet
 * and reconstructing an image from the wavelet coefficients.
 */
public class HaarTransform {

		/**
		 * Compute the Wavelet transform of an image.  It is assumed that the
		 * number of points in the input image is a power of 2, or at least
		 * has at least as many powers of 2 as the number of levels in the transform.
		 * For example, if there are 16 points in input and levels == 3, then
		 * computation stops at the third level, with 2 points left at that level.
		 * If levels were 4 or more, an error would occur, since 
		 * the number of points in input won't divide evenly by 2 at that point.
		 * @param levels the number of levels in the computation.  
		 * @param input the data to be transformed.  
		 * @return an array containing the transformed data.  This is a new
		 * array.  The input array is not changed by this method.
		 * @throws IllegalArgumentException if the number of points does not
		 * have enough powers of 2 for the requested number of levels.
		 */
	static double[] transform(int levels, double[] input) {
		// Work is done on a copy so the caller's input stays unchanged.
		double[] data = new double[input.length];
		double[] buf = new double[input.length];
		int n = input.length;
		for (int i = 0; i < n; i++)
			data[i] = input[i];
		for (int level = 1; level <= levels; level++) {
			// An odd count at any level stops the transform; 16 points allow at most 4 levels.
			if (n % 2 == 1)
				throw new IllegalArgumentException(
					"Number of points doesn't have enough powers of 2 for a " 
						+ levels + "-level transform");
			n = n/2;
			for (int i = 0; i < n; i++) {
				// Pair sums go to the first half and pair differences to the second, both scaled
				// by 1/√2 so the sum of squares is preserved; [3,1] becomes [4/√2, 2/√2].
				buf[i] = (data[2*i] + data[2*i+1]) * sqrt2recip;
				buf[n + i] = (data[2*i] - data[2*i+1]) * sqrt2recip;
			}
			// Only the first 2n entries are copied back; detail coefficients from earlier levels
			// beyond 2n stay where they are.
			for (int i = 0; i < 2*n; i++)
				data[i] = buf[i];
		}
		return data;
	}
	
	private static double sqrt2 = Math.pow(2,0.5);
	private static double sqrt2recip = 1/Math.pow(2,0.5);  // 1/2^(0.5) = 2^(-0.5)
	
		/**
		 * Transform a signal and rebuild it from its wavelet transform,
		 * ignoring wavelets above a certain level.
		 * @param transformLevels the number of levels in the transform.
		 * @param rebuildLevels the maximum number of levels in wavelets that
		 * can be used in the reconstruction.
		 * @param input the signal to be transformed and rebuilt.
		 * @return the image that has been rebuilt.
		 */
	public static double[] rebuild(int transformLevels, int rebuildLevels, double[] input) {
		double[] transformed = transform(transformLevels, input);
		double[] output = new double[transformed.length];
		// After L levels the first coefficient holds the sum scaled by 2^(-L/2), so multiplying by
		// another 2^(-L/2) gives the mean when L covers the whole array.
		double sfact = Math.pow(sqrt2recip, transformLevels);
		int pointsToFill = transformed.length;
		for (int i=0; i < pointsToFill; i++)
			output[i] = sfact * transformed[0];
		int ct = 0;
		for (int level = 1; level <= rebuildLevels; level++) {
			if (pointsToFill % 2 == 1)
				throw new IllegalArgumentException(
						"Number of points doesn't have enough powers of 2 for a " 
						+ rebuildLevels + "-level transform");
			pointsToFill /= 2;
			int i = 0;
			while (i < transformed.length) {
				ct++;
				// ct walks the coefficients in order, one per block: one at the first level, two
				// at the next, and so on.
				double d = sfact * transformed[ct];
				for (int j = 0; j < pointsToFill; j++)
					output[i++] += d;
				for (int j = 0; j < pointsToFill; j++)
					output[i++] -= d;
			}
			// Finer levels carry less accumulated scaling, so the factor grows by √2 each level.
			sfact *= sqrt2;
		}
		return output;
	}

} // end HaarTransform
