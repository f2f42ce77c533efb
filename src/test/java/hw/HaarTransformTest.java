/*
 * Checks the Haar transform on 1,2,3,4 with r = sqrt(1/2): level one gives (1+2)r = 3r, (3+4)r =
 * 7r, then differences (1-2)r = -r; level two repeats on the first half, (3r+7r)r = 5.
 */
package hw;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class HaarTransformTest {

	private static double r = Math.sqrt(0.5);
	private double[] signal = {1, 2, 3, 4};

	@Test
	public void transformAndRebuild() {
		assertArrayEquals(new double[] {3*r, 7*r, -r, -r}, HaarTransform.transform(1, signal), 1e-12);
		assertArrayEquals(new double[] {5, -2, -r, -r}, HaarTransform.transform(2, signal), 1e-12);
		assertArrayEquals(signal, HaarTransform.rebuild(2, 2, signal), 1e-12);
		assertArrayEquals(new double[] {2.5, 2.5, 2.5, 2.5}, HaarTransform.rebuild(2, 0, signal), 1e-12);
		// The calls above must leave their input array unchanged.
		assertArrayEquals(new double[] {1, 2, 3, 4}, signal, 0);
	}

	@Test(expected = IllegalArgumentException.class)
	public void tooFewPowersOfTwo() {
		HaarTransform.transform(2, new double[6]);
	}

}
