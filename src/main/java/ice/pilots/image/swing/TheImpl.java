/*
 * Paints the pilot's drawing shifted by the scroll offsets that TheContainer sets, and centres it
 * on any axis where it is smaller than the panel. Gaining focus notifies the pilot that its
 * viewport is active.
 */
package ice.pilots.image.swing;

import ice.pilots.image.ThePilot;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;

class TheImpl
    extends JPanel
    implements FocusListener {


    private ThePilot p;

    // scroll offsets: the negated scrollbar values
    int sx;
    /**
     * Written by TheContainer.updateView; zero or negative.
     */
    int sy;

    TheImpl(ThePilot p) {
        super();
        this.p = p;
        addFocusListener(this);
    }

    public void focusGained(FocusEvent e) {
        p.viewportBecameActive();
    }

    public void focusLost(FocusEvent e) { 
    }

	/**
	 * Focusable, so that requestFocus on a mouse press succeeds and arrow-key events reach the
	 * container's listener.
	 */
	public boolean isFocusTraversable() {
		return true;
	}

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        int x_adj = 0, y_adj = 0;
        int image_width = p.getWidth(), image_height = p.getHeight();
        Dimension sz = getSize();
        if (image_width < sz.width) {
            // For example, a panel 500 wide showing an image 300 wide gives x_adj 100.
            x_adj = (sz.width - image_width) / 2;
        }
        if (image_height < sz.height) {
            y_adj = (sz.height - image_height) / 2;
        }
        g.translate(sx + x_adj, sy + y_adj);
        p.paint(g);
        // Undoes the translation so the Graphics is left as it was found for any later painting.
        g.translate(-sx - x_adj, -sy - y_adj);
    }

}
