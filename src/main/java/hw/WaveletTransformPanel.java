/*
 * Shows an editable sampled signal beside its Haar wavelet transform or a partial reconstruction,
 * chosen from a drop-down. inputPoints is the one signal array: setPoints passes it to the
 * FunctionEdit on the left and passes transform's result to the FunctionDisplay on the right.
 * Changing the point count rebuilds the output list and resets the signal to zeros. Typing an f(n)
 * expression fills the current array from the parsed expression.
 */
package hw;

import expressions.Expression;
import expressions.ParseError;
import expressions.Parser;
import expressions.Variable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WaveletTransformPanel extends JPanel
	implements WaveletPanel, ActionListener
{
	private FunctionDisplay display;
	private FunctionEdit edit;
	private JLabel outputLabel;
	private JTextField functionInput = new JTextField("1.3*sin(n/20) + 0.5*cos(n/5)", 20);
	private JButton setButton = new JButton("Set");
	/**
	 * Entry k here matches pointCountList[k], which is 2^(k+2) points, so pointCountIndex + 2 is
	 * the number of Haar levels available.
	 */
	private JComboBox pointCountChoice = new JComboBox(new String[]{ "4", "8", "16", "32", "64",
			"128", "256", "512", "1024"});
	/**
	 * This list suits the default 128 points: 7 transform levels followed by reconstruction levels
	 * 0 to 7.
	 */
	private JComboBox outputChoice = new JComboBox(new String[]{ "Haar 1-Transform", "Haar 2-Transform",
			"Haar 3-Transform", "Haar 4-Transform", "Haar 5-Transform", "Haar 6-Transform", "Haar 7-Transform",
			"Level 0 Reconstruction", "Level 1 Reconstruction", "Level 2 Reconstruction", "Level 3 Reconstruction",
			"Level 4 Reconstruction", "Level 5 Reconstruction", "Level 6 Reconstruction", "Level 7 Reconstruction"});
	private int pointCountIndex = 5, outputIndex = 0;
	private static int[] pointCountList = {4, 8, 16, 32, 64, 128, 256, 512, 1024};
	private Parser parser = new Parser();
	private Variable nVar = new Variable("n"), xVar = new Variable("x");
	private double[] inputPoints;
// consturction
	public WaveletTransformPanel()
	{
		setLayout(new BorderLayout(3, 3));

		setBackground(Color.GRAY);
		setBorder(BorderFactory.createLineBorder(Color.GRAY, 3));

		JPanel panel = new JPanel();

		panel.setBackground(Color.GRAY);
		panel.setLayout(new GridLayout(1, 2, 10, 10));
		add(panel, BorderLayout.CENTER);

		display = new FunctionDisplay();
		edit = new FunctionEdit(this);

		panel.add(edit);
		panel.add(display);

		panel = new JPanel();

		panel.setBackground(Color.LIGHT_GRAY);
		panel.setLayout(new GridLayout(1, 2, 3, 3));

		panel.add(new JLabel("Input Signal", JLabel.CENTER));

		outputLabel = new JLabel("Haar 1-Level Transform", JLabel.CENTER);

		panel.add(outputLabel);

		add(panel, BorderLayout.NORTH);

		panel = new JPanel();

		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

		panel.add(new JLabel("Points: "));

		pointCountChoice.setEditable(false);
		pointCountChoice.setSelectedIndex(pointCountIndex);
		panel.add(pointCountChoice);

		JLabel spacer = new JLabel("     ");

		spacer.setBackground(Color.GRAY);

		panel.add(spacer);

		panel.add(new JLabel("Output: "));

		outputChoice.setEditable(false);
		panel.add(outputChoice);

		spacer = new JLabel("     ");

		spacer.setBackground(Color.GRAY);

		panel.add(spacer);

		panel.add(new JLabel("Set From f(n) = "));
		panel.add(functionInput);
		panel.add(setButton);

		add(panel, BorderLayout.SOUTH);

		pointCountIndex = 5;	// default is 128 points
		outputIndex = 0;

		setButton.addActionListener(this);
		functionInput.addActionListener(this);
		pointCountChoice.addActionListener(this);
		outputChoice.addActionListener(this);
		parser.add(nVar);
		parser.add(xVar);
		// Runs last, once listeners and parser variables are set up, and starts with an all-zero
		// signal of 128 points.
		setPoints(new double[pointCountList[pointCountIndex]]);
	}
// public
	public void setPoints(double[] points)
	{
		inputPoints = points;
		// The editor gets the stored array itself, and the display gets a newly computed output
		// for the current outputIndex.
		edit.setPoints(inputPoints);		// modify display to fit
		display.setPoints(transform(inputPoints));
	}
// private
	private void setPointCount(int pointCountIndex)
	{
		outputChoice.removeAllItems();
		// For 16 points (index 2), this adds transforms 1 to 4 and then reconstructions 0 to 4,
		// which keeps transform's index split consistent.
		for(int i = 1; i <= pointCountIndex + 2; i++)
			outputChoice.addItem("Haar "+i+"-Level Transform");
		for(int i = 0; i <= pointCountIndex + 2; i++)
			outputChoice.addItem("Level "+i+" Reconstruction");
		outputChoice.setSelectedIndex(0);
		outputLabel.setText("Haar 1-Level Transform");
		outputIndex = 0;
		// A new zero-filled array of the new length replaces the old signal, so earlier values are
		// lost.
		setPoints(new double[pointCountList[pointCountIndex]]);
	}

	private void setOutputIndex(int index)
	{
		outputLabel.setText((String)(outputChoice.getItemAt(index)));
		display.setPoints(transform(inputPoints));
	}

	// The first output entries are transforms, the remaining ones reconstructions
	private double[] transform(double[] input)
	{
		// With 128 points (pointCountIndex 5), outputIndex 3 gives transform(4, input), and
		// outputIndex 9 gives rebuild(7, 2, input).
		if(outputIndex < pointCountIndex + 2)
			return HaarTransform.transform(outputIndex + 1, input);
		else
			return HaarTransform.rebuild(pointCountIndex + 2, outputIndex - (pointCountIndex + 2), input);
	}
// event listener
	public void actionPerformed(ActionEvent evn)
	{
		Object source = evn.getSource();
		if(source == pointCountChoice)
		{
			// Without this guard, reselecting the same count would still run setPointCount, which
			// zeroes the signal.
			if(pointCountIndex == pointCountChoice.getSelectedIndex()) return;
			pointCountIndex = pointCountChoice.getSelectedIndex();
			setPointCount(pointCountIndex);
		}
		else if(source == outputChoice)
		{
			if(outputIndex == outputChoice.getSelectedIndex()) return;
			outputIndex = outputChoice.getSelectedIndex();
			setOutputIndex(outputIndex);
		}
		else if(source == functionInput || source == setButton)
		{
			try{
				Expression expr = parser.parse(functionInput.getText());
				// For 128 points, n runs from 1 to 128 and x runs from 1/128 to 1.0, so a formula
				// in x covers (0, 1] whatever the point count.
				for(int i = 0; i < inputPoints.length; i++)
				{
					nVar.setVal(i + 1);
					xVar.setVal((i + 1.0) / inputPoints.length);
					inputPoints[i] = expr.getVal();
				}
				// The array is filled in place and then passed through setPoints again, so both
				// views refresh.
				setPoints(inputPoints);			// modify display to fit
			}
			catch(ParseError err)
			{
				// On a parse error nothing is evaluated, and the existing points stay as they
				// were.
				JOptionPane.showMessageDialog(this, "Error in function input:\n\n   "+err.getMessage());
			}
		}
	}

}
