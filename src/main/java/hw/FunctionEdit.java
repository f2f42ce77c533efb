package hw;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * This class extends FunctionDisplay by adding mouse listeners
 * that let the user edit the data, by dragging points up and down
 * with the mouse.  Pressing with the meta or control button restricts
 * the editing to the selected point.  When those buttons are
 * up when pressing begins, nearby points will follow.  If the
 * Alt button is also down when the mouse is pressed, the 
 * waves will fade more quickly as you move away from the
 * selected point.
 */
class FunctionEdit extends FunctionDisplay implements MouseListener, MouseMotionListener {
	
	private int dragPoint = -1;  // The index of the selected point,
	                             // or -1 if no mouse dragging is
	                             // in progress.

	WaveletPanel owner;
	
	boolean pull;  // True when the pull is going on.  This means
	               // that points near the selected one will follow
	               // the selected one.
	
	boolean fasterFade;  // The Alt button is down.

	FunctionEdit(WaveletPanel o) {
		  // The owner is notified whenever the points are edited.
		owner = o;
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	public void mousePressed(MouseEvent evt) {
		if (pointCt == 0) {
			return;
		}
		double spacing = 512.0 / (pointCt);
		// Inverts the x formula in paintComponent and rounds to the nearest point; with 128
		// points, x=12 gives (8/4 + 0.4999) → 2, minus 1 = index 1.
		int i = (int)((evt.getX() - 4)/spacing + 0.4999) - 1;
		if (i < 0 || i >= pointCt)
			return;
		dragPoint = i;
		// Neighbors follow the drag unless meta or control is held.
		pull = ! (evt.isMetaDown() || evt.isControlDown());
		fasterFade = evt.isAltDown();
		// Applies the press position at once, so a click without dragging still moves the point.
		mouseDragged(evt);
	}
	
	public void mouseReleased(MouseEvent evt) {
		dragPoint = -1;
	}
	
	public void mouseMoved(MouseEvent evt) {
	}
	
	public void mouseDragged(MouseEvent evt) {
		if (dragPoint == -1)
			return;  // This method is only enabled while the mouse is down.
		int y = evt.getY();
		// Positions outside the 512-pixel plot rows are ignored.
		if (y < 4 || y > getHeight()-4)
			return;
		// Inverse of the vertical mapping in paintComponent: row 4 gives ymax, row 516 gives ymin.
		double yval = ymax - (y-4)/512.0*(ymax-ymin);
		// The value before the edit is kept so neighbors can be compared with where the point was.
		double orig = points[dragPoint];
		points[dragPoint] = yval;
		if (pull) { 
				// Adjust the points after the selected point so that
				// they follow it, with an influence that fades by a
				// constant factor per point.  Stop at the first point
				// whose step from its neighbor is smaller than its
				// offset from the previous original value.
			double spacing = 512.0 / (pointCt);
			// The fade is raised to the spacing so the decay per pixel is the same for every point
			// count; with 128 points it is 0.998^4 ≈ 0.992 per point, or 0.98^4 ≈ 0.922 with Alt.
			double fade = Math.pow(fasterFade? 0.98 : 0.998, spacing);
			double powFade = 1.0;
			double t = orig;
			int point = dragPoint + 1;
			while (point < pointCt) {
				double change = points[point] - t;
				double prevChange = (points[point] - points[point-1]);
				if (Math.abs(prevChange) < Math.abs(change))
					break;
				powFade *= fade;
				// change - prevChange equals how far the previous point moved from its old value
				// t, so each point moves by that amount times the accumulated fade.
				double d = powFade * (change - prevChange);
				t = points[point];
				points[point] = points[point] + d;
				point++;
			}
			
				// Now, we similarly adjust the points preceeding the
				// selected point.
				
			powFade = 1.0;
			t = orig;
			point = dragPoint - 1;
			while (point >= 0) {
				double change = points[point] - t;
				double prevChange = (points[point] - points[point+1]);
				if (Math.abs(prevChange) < Math.abs(change))
					break;
				powFade *= fade;
				double d = powFade * (change - prevChange);
				t = points[point];
				points[point] = points[point] + d;
				point--;
			}
		}
		computePoints();
		// The owner receives this same array, not a copy.
		owner.setPoints(points);
	}
	
	public void mouseEntered(MouseEvent evt) { }
	public void mouseExited(MouseEvent evt) { }
	public void mouseClicked(MouseEvent evt) { }
	
} // end FunctionEdit
