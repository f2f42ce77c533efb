package hw;

import expressions.Expression;
import expressions.ParseError;
import expressions.Parser;
import expressions.Variable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A panel that presents the Wavelet Compression GUI.
 */
public class WaveletCompressionPanel extends JPanel
						implements WaveletPanel, ActionListener, ChangeListener {

	private FunctionDisplay display;  // The panel that shows the Haar Wavelet transform
	private FunctionEdit edit;        // The panel that shows the points to be transformed.

	private JLabel outputLabel;  // The label that appears over the display.

	private JTextField functionInput
			= new JTextField("1.3*sin(n/20) + 0.5*cos(n/5)", 20); // Input in expression.
	private JButton setButton = new JButton("Set");  // Initiate use of the input expression.

	private JComboBox pointCountChoice    // Choose number of points.
			= new JComboBox( new String[] {"4", "8", "16", "32", "64", "128", "256", "512", "1024"} );  

	/**
	 * The maximum is reset to the point count in setPointCount; 128 matches the starting 128
	 * points.
	 */
	private JSlider slider = new JSlider(0,128,0);   // Range and initial value will change
	
	private int samplesToDiscard = 0;     // The number of values in the transform to discard.
	/**
	 * Magnitude threshold: coefficients below it, and ties up to the discard count, are zeroed.
	 */
	private double minToKeep = Double.POSITIVE_INFINITY;

	private JLabel	energyLostLabel = new JLabel("         Energy Lost: 0.0 %");  // Output.
	private JLabel				samplesToDiscardLabel = new JLabel("Samples to Discard:  0",SwingConstants.CENTER);

	/**
	 * Index k selects 2^(k+2) points, so the transform uses k+2 levels and reduces to one average
	 * coefficient; index 5 gives 128 points and 7 levels.
	 */
	private int pointCountIndex = 5;  // Corresponds to 128 points, but we should have the indicated index
									  // in sync with the setting of pointCountChoice.

	private static int[] pointCountList = {4,8,16,32,64,128,256,512,1024};  // Available point counts.

	private Parser parser = new Parser();  // Handles evaluations of infix expressions.
	
	private Variable nVar = new Variable("n");  // The variables that we use in f(n).
	private Variable xVar = new Variable("x");  //   nVar is for integer inputs, xVar is 0 to 1.

	private double[] inputPoints;  // The points input, then modified by mouse editing.
	private double[] transformedPoints;  // The Haar transform of inputPoints.
	private double[] reconstructedPoints; // The output signal after discarded points and inversng.
	private boolean[] discardMap; // Which points have been discarded in the compressed picture.  

	public WaveletCompressionPanel() { // Lays out the GUI, and sets listeners.
		setLayout(new BorderLayout(3,3));
		setBackground(Color.GRAY);
		setBorder(BorderFactory.createLineBorder(Color.GRAY, 3));

		JPanel middle = new JPanel();
		middle.setBackground(Color.GRAY);
		middle.setLayout(new GridLayout(1,2,10,10));
		add(middle,BorderLayout.CENTER);

		display = new FunctionDisplay();
		edit = new FunctionEdit(this);
		middle.add(edit);
		middle.add(display);

		JPanel topPanel = new JPanel();
		topPanel.setBackground(Color.LIGHT_GRAY);
		topPanel.setLayout(new GridLayout(1,2,3,3));
		topPanel.add(new JLabel("Original and Decompressed Signals",SwingConstants.CENTER));
		outputLabel = new JLabel("Haar 7-Level Transform",SwingConstants.CENTER);
		topPanel.add(outputLabel);
		add(topPanel,BorderLayout.NORTH);

		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new FlowLayout(FlowLayout.CENTER,4,4));
		inputPanel.setBackground(Color.LIGHT_GRAY);
		inputPanel.add(new JLabel("Points: "));
		pointCountChoice.setEditable(false);
		pointCountChoice.setSelectedIndex(pointCountIndex);
		inputPanel.add(pointCountChoice);
		inputPanel.add(new JLabel("     "));
		inputPanel.add(new JLabel("Set Signal From f(n) = "));
		inputPanel.add(functionInput);
		inputPanel.add(setButton);
		
		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(new GridLayout(1,3,5,5));
		statusPanel.setBackground(Color.LIGHT_GRAY);
		statusPanel.add(samplesToDiscardLabel);
		slider.setPreferredSize(new Dimension(300,slider.getPreferredSize().height));
		statusPanel.add(slider);
		statusPanel.add(energyLostLabel);
		
		JPanel bottomPanel = new JPanel();
		bottomPanel.setBackground(Color.GRAY);
		bottomPanel.setLayout(new GridLayout(2,1,3,3));
		bottomPanel.add(inputPanel);
		bottomPanel.add(statusPanel);
		add(bottomPanel,BorderLayout.SOUTH);


		pointCountIndex = 5;
		setButton.addActionListener(this);
		functionInput.addActionListener(this);
		pointCountChoice.addActionListener(this);
		slider.getModel().addChangeListener(this);
		
		// Expressions parsed later can use these instances; actionPerformed sets their values
		// before each evaluation.
		parser.add(nVar);
		parser.add(xVar);

		// The starting signal is 128 zeros.
		setPoints(new double[pointCountList[pointCountIndex]]);
	}

	/**
	 * This is called to change the signal displayed, giving a new value for
	 * inputPoints.  The transform and reconstruction are recomputed,
	 * and everything is redisplayed.
	 */
	public void setPoints(double[] input) {
		// The reference is kept; FunctionEdit edits this array in place and calls back here after
		// each drag step.
		inputPoints = input;
		transformedPoints = transform(input);
		compressAndRebuild();
		display.setPoints(transformedPoints);
		display.setDiscardMap(discardMap);
		// The edit panel draws the input in blue and the reconstruction in red; with no discards
		// both are the same array.
		edit.setPoints(input,reconstructedPoints);
	}

	/**
	 * Called when the number of functions points to be displayed is reset.
	 * (This is typically called rather than setPoints() because setPoints(null)
	 * would generate an exception.)
	 * @param ct the index of the value pointCount in the array pointCountList.
	 */
	private void setPointCount(int ct) {
		// Nulling first means the stateChanged call fired by slider.setValue(0) takes the null
		// branch of compressAndRebuild instead of mixing arrays of the old and new sizes.
		inputPoints = null;
		transformedPoints = null;
		reconstructedPoints = null;
		// Uses pointCountIndex, which the caller has already set to ct.
		outputLabel.setText("Haar " + (pointCountIndex + 2) + "-Level Transform");
		// The value is reset before the maximum is lowered, so the slider is never left above the
		// new point count.
		slider.setValue(0);
		slider.setMaximum(pointCountList[ct]);
		energyLostLabel.setText("          Energy Lost:  0 %");
		samplesToDiscard = 0;
		samplesToDiscardLabel.setText("Samples to Discard:  0");
		setPoints(new double[pointCountList[ct]]);
	}

	/**
	 * Compute the Haar transform of a set of points.
	 * @param input the input data
	 * @return a transformed copy of the data. The input array is not modified.
	 */
	private double[] transform(double[] input) {
		return HaarTransform.transform(pointCountIndex+2, input);
	}

	/**
	 * Handle action events by getting the function definition string, 
	 * recomputing the Wavelet transform and the display output, and repainting.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == pointCountChoice) {
			// Reselecting the same count would otherwise wipe the current signal.
			if (pointCountIndex == pointCountChoice.getSelectedIndex())
				return;
			pointCountIndex = pointCountChoice.getSelectedIndex();
			setPointCount(pointCountIndex);
		}
		else if (source == functionInput || source == setButton) {
			try {
				Expression f = parser.parse(functionInput.getText());
				for (int i = 0; i < inputPoints.length; i++) {
					// n runs from 1 to N and x from 1/N to 1; with 4 points x is 0.25, 0.5, 0.75,
					// 1.
					nVar.setVal(i + 1);
					xVar.setVal((i+1.0) / inputPoints.length);
					// Values are written into the existing array, which the edit panel shares.
					inputPoints[i] = f.getVal();
				}
				setPoints(inputPoints);
			}
			catch (ParseError ex) {
				JOptionPane.showMessageDialog(this,
						"Error in function input:\n\n   " + ex.getMessage());
			}
		}
	}

	/**
	 * Responds to the event when the number of wavelets 
	 * whose coefficients that are set to zero is changed.
	 */
	public void stateChanged(ChangeEvent e) {
		setSamplesToDiscard( slider.getValue());
	}

	/**
	 * Sets the number of coefficients that are set to zero, resets reconstructedPoints, and redisplays.
	 * @param nSamples the number to set to zero.
	 */
	private void setSamplesToDiscard(int nSamples) {
		samplesToDiscard = nSamples;
		samplesToDiscardLabel.setText("Samples to Discard:  " + samplesToDiscard);
		compressAndRebuild();
		edit.setPoints(inputPoints, reconstructedPoints);
		display.setDiscardMap(discardMap);
	}
	
	private void compressAndRebuild() {
		if (transformedPoints == null) {
			reconstructedPoints = null;
			discardMap = null;
			energyLostLabel.setText("          Energy Lost: 0.0 %");
			return;
		}
		if (samplesToDiscard == 0) {
			minToKeep = Double.POSITIVE_INFINITY;
			// The input array itself is reused, not a copy.
			reconstructedPoints = inputPoints;
			discardMap = null;
			energyLostLabel.setText("          Energy Lost: 0 %");
			return;
		}
		if (samplesToDiscard == transformedPoints.length) {
			minToKeep = Double.NEGATIVE_INFINITY;
			reconstructedPoints = new double[transformedPoints.length]; // Zeros
			energyLostLabel.setText("          Energy Lost: 100. %");
			discardMap = new boolean[ transformedPoints.length ];
			Arrays.fill(discardMap, true);
			return;
		}
		double[] sorted = transformedPoints.clone();
		for (int i = 0; i < sorted.length; i++) {
			// Non-finite values sort to the front as negative infinity, so they are among the
			// first discarded.
			if (Double.isNaN(sorted[i]) || Double.isInfinite(sorted[i]))
				sorted[i] = Double.NEGATIVE_INFINITY;
			else
				sorted[i] = Math.abs(sorted[i]);
		}
		Arrays.sort(sorted);
		// The threshold is the samplesToDiscard-th smallest magnitude; with magnitudes 0.1, 0.3,
		// 0.3, 2 and two to discard it is 0.3.
		minToKeep = sorted[samplesToDiscard-1];
		discardMap = new boolean[sorted.length];
		
		int discardCt = 0; // In a case where there are multiple elements
		   //  equal to minToKeep, we want to discard the correct 
		   //  number of them, so that the total number of 
		   //  discards is samplesToDiscard.  All those below minToKeep
		   //  are discarded, so the count starts at their number,
		   //  and only the ties add to it.
		while (sorted[discardCt] < minToKeep)
			discardCt++;
		
		double discardedEnergy = 0;
		double totalEnergy = 0;
		double[] coefs = transformedPoints.clone();

		// The scan runs downward, so ties at minToKeep are taken from the highest indices first.
		for (int i = coefs.length-1; i >= 0; i--) {
			// Energy is the sum of squares of the finite coefficients, which equals the signal's
			// energy because each level keeps sums of squares.
			if (!Double.isNaN(coefs[i]) && !Double.isInfinite(coefs[i]))
				totalEnergy += coefs[i]*coefs[i];
			if ( Double.isNaN(coefs[i]) || Double.isInfinite(coefs[i])
						|| Math.abs(coefs[i]) < minToKeep
						|| Math.abs(coefs[i]) == minToKeep && discardCt++ < samplesToDiscard) {
				if (!Double.isNaN(coefs[i]) && !Double.isInfinite(coefs[i]))
					discardedEnergy += coefs[i]*coefs[i];
				coefs[i] = 0;
				discardMap[i] = true;
			}
		}	
		// Unlike HaarTransform.rebuild, this version takes the coefficients directly and does not
		// transform them first.
		reconstructedPoints = rebuild(pointCountIndex+2,pointCountIndex+2, coefs);
		// An all-zero signal has no energy, so no percentage can be computed.
		if (totalEnergy == 0)
			energyLostLabel.setText("          Energy Lost: undefined");
		else
			energyLostLabel.setText("          Energy Lost: " + (discardedEnergy/totalEnergy * 100) + " %");
	}
	
	private static double sqrt2 = Math.pow(2,0.5);
	private static double sqrt2recip = 1/Math.pow(2,0.5);  // 1/2^(0.5) = 2^(-0.5)
	
		/**
		 * Reconstruct an image from its wavelet transform, ignoring
		 * wavelets above a certain level.
		 * @param transformLevels the number of levels in the transform.
		 * @param rebuildLevels the maximum number of levels in wavelets that
		 * can be used in the reconstruction.
		 * @param coeffs the wavelet coefficients from which the image is built
		 * @return the image that has been rebuilt.
		 */
	private static double[] rebuild(int transformLevels, int rebuildLevels, double[] coeffs) {
		double[] output = new double[coeffs.length];
		double sfact = Math.pow(sqrt2recip, transformLevels);
		int pointsToFill = coeffs.length;
		for (int i=0; i < pointsToFill; i++)
			output[i] = sfact * coeffs[0];
		int ct = 0;
		for (int level = 1; level <= rebuildLevels; level++) {
			if (pointsToFill % 2 == 1)
				throw new IllegalArgumentException(
						"Number of points doesn't have enough powers of 2 for a " 
						+ rebuildLevels + "-level transform");
			pointsToFill /= 2;
			int i = 0;
			while (i < coeffs.length) {
				ct++;
				double d = sfact * coeffs[ct];
				for (int j = 0; j < pointsToFill; j++)
					output[i++] += d;
				for (int j = 0; j < pointsToFill; j++)
					output[i++] -= d;
			}
			sfact *= sqrt2;
		}
		return output;
	}

} // end class WaveletCompressionPanel
