/*
 * Listens for wheel moves on a scrolled view and shifts one of two given scroll bars.
 */
package ice.util.swing.jdk14;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;

/**
 * Moves the vertical bar by the wheel's units times its unit increment; the horizontal bar while
 * Shift is held.
 */
public class SwingMouseWheelListener implements MouseWheelListener {

    private JScrollBar vbar;
    private JScrollBar hbar;

    public SwingMouseWheelListener(JScrollBar vbar, JScrollBar hbar) {
        this.vbar = vbar;
        this.hbar = hbar;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        JScrollBar bar = e.isShiftDown() ? hbar : vbar;
        // Three units with a unit increment of 20 move the bar by 60; JScrollBar.setValue clamps
        // to its range, so scrolling past an end stops there.
        bar.setValue(bar.getValue() + e.getUnitsToScroll() * bar.getUnitIncrement());
    }
}
