/*
 * Shows an image pilot's drawing in an inner TheImpl panel and scrolls it with a pair of scroll
 * bars whose values become TheImpl's paint offsets. init must run first, because it creates every
 * field and wires the listeners. Both bars always exist and hold the scroll position, but they are
 * shown only when the viewport's "scrolling" property is "yes". Arrow keys and bar movements
 * update the offsets and repaint. Each layout pass recomputes the scroll ranges from the panel
 * size and the pilot's size. Mouse-wheel support is attached through reflection only when the
 * wheel event class can be loaded.
 */
package ice.pilots.image.swing;

import ice.debug.Debug;
import ice.pilots.image.ImageComponent;
import ice.pilots.image.ThePilot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.EventListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class TheContainer extends JPanel implements ImageComponent, AdjustmentListener, MouseListener, KeyListener {

    private ThePilot pilot;
    private JScrollBar vbar;
    private JScrollBar hbar;
    /**
     * The drawing surface; this class writes its sx and sy offsets and asks it to repaint.
     */
    private TheImpl impl;

    public void init(ThePilot p) {
        pilot = p;
        impl = new TheImpl(p);
        // The container listens to the drawing panel's mouse and key events so that it can take
        // focus and scroll with the arrow keys.
        impl.addMouseListener(this);
        impl.addKeyListener(this);
        setLayout(new BorderLayout());
        hbar = new JScrollBar(JScrollBar.HORIZONTAL);
        vbar = new JScrollBar(JScrollBar.VERTICAL);
        hbar.addAdjustmentListener(this);
        vbar.addAdjustmentListener(this);

		// Must come after the bars are created, because they are passed to the wheel listener's
		// constructor.
		initMouseWheelSupport();

        add(impl, BorderLayout.CENTER);
        String scrolling = (String) p.getPilotViewport().getProperty("scrolling");
        // Hidden bars still hold the scroll values, so keyboard and wheel scrolling keep working
        // without them.
        if (scrolling != null && scrolling.equals("yes")) {
            add(hbar,   BorderLayout.SOUTH);
            add(vbar,   BorderLayout.EAST);
        }

    }


	private void initMouseWheelSupport() {
		   // --- Check whether the mouse wheel API is available.
		   // --- If so, implement mouse wheel,
		   // ---------
		   boolean jdk14OrHigher = false;
		   try {
			   // Whether this class loads is the test for whether the mouse wheel API exists at
			   // runtime.
			   Class.forName("java.awt.event.MouseWheelEvent");
			   jdk14OrHigher = true;
		   } catch (ClassNotFoundException non_critical_ex) {   /* ok! */
		   }

		   if (jdk14OrHigher) {
			   // --- Use mouse wheel support via reflection.
			   // --------
			   try {
				   // Implemented in small extra class:
				   String className = "ice.util.swing.jdk14.SwingMouseWheelListener";
				   // Calls the class's first public constructor with vbar and hbar, in that order.
				   Constructor constr = Class.forName(className).getConstructors()[0];
				   Object[] args = { vbar, hbar };
				   EventListener aListener = (EventListener) constr.newInstance(args);

				   // One listener instance is registered on the image panel and on both bars.
				   addMouseWheelListenerReflectively(aListener, impl);
				   addMouseWheelListenerReflectively(aListener, vbar);
				   addMouseWheelListenerReflectively(aListener, hbar);

				   if (Debug.trace) {
					   Debug.trace("MouseWheel support found and configured.");
				   }
			   } catch (Throwable err) {
				   // Any failure here, Errors included, only costs wheel support; init carries on
				   // normally.
				   if (Debug.trace) {
					   Debug.trace("MouseWheel support found, but error occurred during configuration.");
				   }
				   if (Debug.ex) {
					  Debug.ex(err);
				   }
			   }
		   } else {
			   if (Debug.trace) {
				   Debug.trace("MouseWheel support not found.");
			   }
		   }
	}


    // Registers listener as a MouseWheelListener on target via reflection.
    private void addMouseWheelListenerReflectively(Object listener, Object target) throws Throwable {
         // getMethod looks up a public addMouseWheelListener on the target's runtime class; if
         // there is none, the exception goes to the caller.
         Class targetClass = target.getClass();
         Class[] classArgs = { Class.forName("java.awt.event.MouseWheelListener") };
         Method addListenerMethod =  targetClass.getMethod("addMouseWheelListener", classArgs);
         addListenerMethod.invoke(target, listener);
    }


    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Fires for any value change, whether from the user or from setValue, so every scroll
        // repaints at the new offset.
        updateView();
    }

    public void mouseClicked(MouseEvent ev) {
    }

    public void mousePressed(MouseEvent ev) {
        // Take focus so that arrow keys scroll the image.
        impl.requestFocus();
    }

    public void mouseReleased(MouseEvent ev) {
    }

    public void mouseEntered(MouseEvent ev) {
    }

    public void mouseExited(MouseEvent ev) {
    }

    /**
     * Arrow keys step by the bar's unit increment, 20 after updateScrollbars; for example, Down at
     * value 40 sets 60, which becomes impl.sy = -60. setValue clamps to the range 0 to (max -
     * extent).
     */
    public void keyPressed(KeyEvent ev) {
        int dx = 0;
        int dy = 0;

        switch(ev.getKeyCode()) {
            case KeyEvent.VK_UP:
                dy = - vbar.getUnitIncrement();
                break;
            case KeyEvent.VK_DOWN:
                dy = vbar.getUnitIncrement();
                break;
            case KeyEvent.VK_LEFT:
                dx = -hbar.getUnitIncrement();
                break;
            case KeyEvent.VK_RIGHT:
                dx = hbar.getUnitIncrement();
                break;
            default:;
        }
        if (dx != 0) {
            hbar.setValue(hbar.getValue() + dx);
        }
        if (dy != 0) {
            vbar.setValue(vbar.getValue() + dy);
        }
        if (dx != 0 || dy != 0) {
            updateView();
        }
    }

    public void keyReleased(KeyEvent ev) {
    }

    public void keyTyped(KeyEvent ev) {
    }

    public void doLayout() {
        super.doLayout();
        // super.doLayout gives the image panel its new size first, and updateScrollbars needs that
        // size for the extents.
        updateScrollbars();
    }

    private void updateScrollbars() {
        Dimension impl_sz = impl.getSize();
        // The extent is the visible size and the maximum is the image size, so a view 300 wide
        // over an image 1000 wide allows values from 0 to 700; setValues also clamps the current
        // value.
        hbar.setValues(hbar.getValue(), impl_sz.width,  0, pilot.getWidth() );
        vbar.setValues(vbar.getValue(), impl_sz.height, 0, pilot.getHeight() );
        hbar.setUnitIncrement(20);
        vbar.setUnitIncrement(20);
        // A block (page) step scrolls by one full view.
        hbar.setBlockIncrement(impl_sz.width);
        vbar.setBlockIncrement(impl_sz.height);
        updateView();
    }

    private void updateView() {
        // Negated so that a bar value of 100 shifts the drawing 100 pixels left or up.
        impl.sx = -hbar.getValue();
        impl.sy = -vbar.getValue();
        impl.repaint();
    }

    public void updateYourself() {
        // Recomputes the ranges and repaints, just as a layout pass does.
        updateScrollbars();
    }


}
