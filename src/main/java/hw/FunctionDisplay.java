package hw;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Used to display a function, which is specified by an array of points.
 * The function is displayed as a row of discrete dots within the component,
 * where the height of a dot represents the values of the y-coordinate 
 * of a corresponding point in the array.  Initially, the function
 * is displayed at full scale, with miniumum function value -5
 * at the bottom of the display and maximimum value 5 at the top.  It
 * will stay at full scale until a point is found that is less than
 * -5 or greater than 5, or until the function values are between
 * -1.25 and +1.25 (or smaller values that fit that criterion).
 * Note that the number of points can be zero.
 * <p>
 * Also implements a useful utility method, computePoints(), which can
 * be used to implement these facilities in subclasses.
 */
class FunctionDisplay extends JPanel {
	
	protected double[] points;    // Point values to be displayed.
	protected double[] points2;   // Second set of points to be displayed.

	protected boolean[] discardMap;  // When this is not null, it will be
	                                 // parallel to points, and will specify
	                                 // which points have been discarded.

	protected double ymin = -5, ymax = 5;  // Lower and upper limits for y.
	
	protected int pointCt = 0;   // The number of points to be displayed.
	
	private static Color paleRed = new Color(255,150,150);
	
	/**
	 * Compute the number of points, pointCt, and the minimim and maximum
	 * points in the array of points to be plotted.  These values are used
	 * in paintComponent.  This method should be called whenever the
	 * value of the points array is changed.
	 */
	protected void computePoints() {
		if (points == null || points.length == 0) {
			pointCt = 0;
		}
		else {
			pointCt = points.length;
			// The extremes of the data; they are widened to cover [-5,5] below, unless the data lies
			// within -1.25 and 1.25 and is not constant.
			double min = Double.POSITIVE_INFINITY;
			double max = Double.NEGATIVE_INFINITY;
			for (int i = 0; i < pointCt; i++) {
				// This writes 0 into the caller's array, since setPoints keeps the reference
				// rather than a copy.
				if (Double.isNaN(points[i]) || Double.isInfinite(points[i]))
					points[i] = 0;
				if (points[i] < min)
					min = points[i];
				if (points[i] > max)
					max = points[i];
			}
			// points2 is read up to pointCt, so it must be at least as long as points;
			// setPoints(p, p2) enforces equal lengths.
			if (points2 != null) {
				for (int i = 0; i < pointCt; i++) {
					if (Double.isNaN(points2[i]) || Double.isInfinite(points2[i]))
						points2[i] = 0;
					if (points2[i] < min)
						min = points2[i];
					if (points2[i] > max)
						max = points2[i];
				}
			}
			if (min < -1.25 || max > 1.25 || min == max) {
				min = Math.min(min,-5);
				max = Math.max(max,5);
			}
			// The first test means the data fits within ±5 and is not small, so the scale goes
			// back to [-5,5]. The next two widen the scale when data falls outside it. The last
			// shrinks it when the current span is over four times the data span; e.g. [-50,50]
			// with data in [-20,12] gives 100 < 128, so the scale is kept, and [-5,5] with data
			// in [-0.5,0.5] gives 10 > 4, so the scale becomes [-0.5,0.5].
			if (min == -5 && max == 5 ||
					min < ymin || max > ymax || ymax - ymin > 4*(max-min)) {
				// Reset the range of y to suit the values in the array.
				ymin = min;
				ymax = max;
			}
		}
		// A null or empty array always restores the default scale.
		if (pointCt == 0) {
			ymin = -5;
			ymax = 5;
		}
		repaint();
	}

	
	/**
	 * Specify the arrays from which points are read.
	 * @param p the points to be displayed in blue (in black if p2 is null).
	 * @param p2 the points to be displayed in red.  If p2 is null,
	 * only the first set of points are displayed.
	 */
	void setPoints(double[] p, double[] p2) {
		// A shorter p2 would be indexed past its end in computePoints and paintComponent.
		if (p2 != null && p.length != p2.length)
			throw new IllegalArgumentException("Point arrays must have the same length");
		points = p;
		points2 = p2;
		computePoints();
	}

	
	/**
	 * Specify the array that is used to get the points to be displayed.
	 * @param p An array containing points to be displayed.  Note
	 * that the data is not copied into a local array; the display
	 * panel simply keeps a reference to p.  This means that if the
	 * values in p change, the change will affect the data that is
	 * gathered for display from p.
	 */
	void setPoints(double[] p) {
		points = p;
		points2 = null;
		computePoints();
	}


	/**
	 * Set the panel's preferred size to 520-by-520, and the background
	 * color to white.
	 */
	FunctionDisplay() {
		setPreferredSize(new Dimension(520,520));
		setBackground(Color.white);
	}

	
	/**
	 * Draws a scale outlined in light blue, and plots earch point as either a
	 * filled round dot (if the size is big enough) or a filled square
	 * (if the size is very small).
	 */
	public void paintComponent(Graphics g) {
		
		super.paintComponent(g);
		
		g.setColor(new Color(150,150,255));
		
		// Draw scale
		
		g.drawLine(3,2,3,517);
		// Screen row of value 0 in the 512-pixel plot area that starts at y=4; with [-5,5] this is
		// 4 + 2560/10 = 260.
		int zeroline = 4 + (int)((ymax*512)/(ymax-ymin));
		g.drawLine(1,zeroline,518,zeroline);
		g.drawLine(3,3,8,3);
		g.drawLine(3,516,8,516);
		g.drawString(""+ymin,10,518);
		g.drawString(""+ymax,10,14);
		
		if (pointCt==0)
			return;
		
		// Set up the dots
		
		double spacing = 512.0 / (pointCt);
		// For example, 128 points give spacing 4.0 and size 4, drawn as ovals; 1024 points give
		// spacing 0.5, clamped to size 2, drawn as squares.
		int size = (int)(spacing+0.4);
		if (size > 8) 
			size = 8;
		if (size < 2)
			size = 2;
		// Offset centers each dot on its computed position.
		int offset = size/2;
		
		// Plot the points from the array points
		
		for (int i = 0; i < pointCt; i++) {
			if (Double.isNaN(points[i]) || Double.isInfinite(points[i]))
				continue; // Don't draw an infinite or undefined value
			// When discardMap is non-null it is indexed like points, so it must be at least
			// pointCt long.
			if (discardMap != null && discardMap[i])
				g.setColor(paleRed);
			else
				g.setColor(points2 == null? Color.BLACK : Color.BLUE);
			// Point i sits at x = 4 + (i+1)*spacing, so the last point lands at x = 516.
			int h = 4 + (int)( (i+1)*spacing ) - offset;
			// Maps ymax to row 4 and ymin to row 516.
			int v = 4 + (int)( (ymax-points[i])/(ymax-ymin) * 512 ) - offset;
			if (size <= 3)
				g.fillRect(h,v,size,size);
			else
				g.fillOval(h,v,size,size); 
		}	
		
		// Plot the points from points2 if it is not null
		
		if (points2 != null) {
			g.setColor(Color.RED);
			for (int i = 0; i < pointCt; i++) {
				if (Double.isNaN(points2[i]) || Double.isInfinite(points2[i]))
					continue;
				int h = 4 + (int)( (i+1)*spacing ) - offset;
				int v = 4 + (int)( (ymax-points2[i])/(ymax-ymin) * 512 ) - offset;
				if (size <= 3)
					g.fillRect(h,v,size,size);
				else
					g.fillOval(h,v,size,size); 
			}
		}
		
	}  // end paintComponent()
	
	/**
	 * Set a map that tracks which points are discarded in compressed images.
	 * @param discardMap A corresponding array of booleans; points marked true
	 *   are painted in pale red instead of their normal color.
	 */
	public void setDiscardMap(boolean[] discardMap) {
		this.discardMap = discardMap;
		repaint();
	}

} // end class FunctionDisplay
