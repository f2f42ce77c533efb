/*
 * Builds the program's single window on the Swing event thread, with a transform panel and a
 * compression panel as tabs; closing the window ends the program.
 */
package hw;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program: one window that holds the two panels as tabs.
 */
public class Main {

	public static void main(String[] args) {
		// Swing components must be created on the event dispatch thread, so the window is built in
		// a queued Runnable.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame("Haar Wavelets");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				JTabbedPane tabs = new JTabbedPane();
				tabs.addTab("Haar Transform", new WaveletTransformPanel());
				tabs.addTab("Wavelet Compression", new WaveletCompressionPanel());
				frame.setContentPane(tabs);
				frame.pack();
				frame.setVisible(true);
			}
		});
	}

}
