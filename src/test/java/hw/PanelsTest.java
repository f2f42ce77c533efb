/*
 * Finds the panels' Swing components in the component tree, types a formula and presses Set, moves
 * sliders and combo boxes, and sends mouse events, then checks the arrays and fields of the two
 * FunctionDisplays. The left display holds the edited signal and the right one the result, and the
 * tests depend on the order in which find returns components.
 */
package hw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Drives the panels through their own components, as a user would.
 */
public class PanelsTest {

	/**
	 * Depth-first in child order, so get(0) is the first match; a matching container is also
	 * searched inside.
	 */
	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container)child, type));
		}
		return found;
	}

	/**
	 * Puts the formula in the panel's first text field, then clicks every button labelled Set.
	 */
	private static void set(JPanel panel, String formula) {
		find(panel, JTextField.class).get(0).setText(formula);
		for (JButton b : find(panel, JButton.class))
			if ("Set".equals(b.getText()))
				b.doClick();
	}

	private static FunctionDisplay left(JPanel panel) {
		return find(panel, FunctionDisplay.class).get(0);
	}

	private static FunctionDisplay right(JPanel panel) {
		return find(panel, FunctionDisplay.class).get(1);
	}

	private static double sumOfSquares(double[] a) {
		double s = 0;
		for (double v : a)
			s += v*v;
		return s;
	}

	/**
	 * Counts the true entries in the right display's discardMap.
	 */
	private static int marked(JPanel panel) {
		int marked = 0;
		for (boolean d : right(panel).discardMap)
			marked += d ? 1 : 0;
		return marked;
	}

	@Test
	public void transformPanel() {
		WaveletTransformPanel panel = new WaveletTransformPanel();
		set(panel, "n");
		double[] input = left(panel).points;
		assertEquals(128, input.length);
		assertEquals(1, input[0], 0);
		assertEquals(128, input[127], 0);
		assertArrayEquals(HaarTransform.transform(1, input), right(panel).points, 1e-9);
		// With the formula n, point i holds i+1, so the first coefficient is (1+2)*sqrt(1/2).
		assertEquals(3*Math.sqrt(0.5), right(panel).points[0], 1e-9);

		JComboBox points = find(panel, JComboBox.class).get(0), output = find(panel, JComboBox.class).get(1);
		output.setSelectedItem("Level 0 Reconstruction");
		// Level 0 keeps only the mean of 1..128, which is 64.5, at every point.
		for (double v : right(panel).points)
			assertEquals(64.5, v, 1e-9);

		// For 16 = 2^4 points the menu lists transforms for levels 1 to 4 and reconstructions for
		// levels 0 to 4, nine items.
		points.setSelectedItem("16");
		assertArrayEquals(new double[16], left(panel).points, 0);
		assertArrayEquals(new double[16], right(panel).points, 0);
		assertEquals(9, output.getItemCount());
		assertEquals("Haar 4-Level Transform", output.getItemAt(3));
		assertEquals("Level 4 Reconstruction", output.getItemAt(8));

		// A small signal is drawn at its own scale.
		set(panel, "n/40");
		// With 16 points the largest value of n/40 is 16/40 = 0.4, so the vertical scale shrinks
		// to it.
		assertEquals(0.4, left(panel).ymax, 1e-9);
	}

	@Test
	public void compressionPanel() {
		WaveletCompressionPanel panel = new WaveletCompressionPanel();
		set(panel, "1.3*sin(n/20) + 0.5*cos(n/5)");
		FunctionDisplay edit = left(panel);
		JSlider slider = find(panel, JSlider.class).get(0);
		slider.setValue(100);
		assertEquals(100, marked(panel));
		double[] lost = new double[128];
		for (int i = 0; i < 128; i++)
			lost[i] = edit.points[i] - edit.points2[i];
		// The energy label is taken as the last JLabel found.
		String label = find(panel, JLabel.class).get(find(panel, JLabel.class).size() - 1).getText();
		assertTrue(label, label.trim().startsWith("Energy Lost:") && label.endsWith(" %"));
		double percent = Double.parseDouble(label.replaceAll(".*Lost:|%", "").trim());
		// Expected percent is 100 times the energy of points minus points2 over the energy of
		// points.
		assertEquals(100 * sumOfSquares(lost) / sumOfSquares(edit.points), percent, 1e-6);
		assertTrue(percent > 0 && percent < 100);

		slider.setValue(0);
		// At 0 nothing is discarded: points2 is the very array points and no map is kept.
		assertSame(edit.points, edit.points2);
		assertNull(right(panel).discardMap);
	}

	@Test
	public void compressionMarksExactlyTheDiscarded() {
		// Many coefficients of this signal have equal magnitudes.
		WaveletCompressionPanel panel = new WaveletCompressionPanel();
		set(panel, "abs(n-63.5)");
		JSlider slider = find(panel, JSlider.class).get(0);
		// Even when many magnitudes tie at the cutoff, exactly as many coefficients as the slider
		// value must be marked.
		slider.setValue(5);
		assertEquals(5, marked(panel));
		slider.setValue(slider.getMaximum());
		assertEquals(128, marked(panel));
	}

	@Test
	public void editPullsNeighboursAndUpdatesOwner() {
		WaveletTransformPanel panel = new WaveletTransformPanel();
		FunctionDisplay edit = left(panel);
		// A fixed size makes the pixel coordinates below map to known points and values.
		edit.setSize(520, 520);
		// 128 points at [-5,5]: point i is at x = 4 + 4*(i+1), and y = 132 is the value 2.5.
		edit.dispatchEvent(new MouseEvent(edit, MouseEvent.MOUSE_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, 260, 132, 1, false, MouseEvent.BUTTON1));
		edit.dispatchEvent(new MouseEvent(edit, MouseEvent.MOUSE_RELEASED, 0, 0, 260, 132, 1, false, MouseEvent.BUTTON1));
		assertEquals(2.5, edit.points[63], 1e-9);
		assertEquals(0, edit.points[62], 0);
		assertEquals(0, edit.points[64], 0);

		// A plain press at x = 88 = 4 + 4*21 sets point 20 and pulls its neighbours partway, after
		// which the right display holds the new one-level transform.
		edit.dispatchEvent(new MouseEvent(edit, MouseEvent.MOUSE_PRESSED, 0, 0, 88, 132, 1, false, MouseEvent.BUTTON1));
		assertEquals(2.5, edit.points[20], 1e-9);
		assertTrue(edit.points[19] > 0 && edit.points[19] < 2.5);
		assertTrue(edit.points[21] > 0 && edit.points[21] < 2.5);
		assertArrayEquals(HaarTransform.transform(1, edit.points), right(panel).points, 1e-12);
	}

}
