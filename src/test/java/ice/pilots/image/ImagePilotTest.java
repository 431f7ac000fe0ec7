/*
 * Loads a generated 800 by 600 PNG through a PilotViewport with scrolling on. On the event thread,
 * it checks the scroll bars' ranges, what paints at the top-left corner, arrow-key and wheel
 * scrolling, and that a press with focus makes the viewport the active one. The image is blue with
 * a red strip 20 pixels wide on the left, so the top-left pixel shows whether the view has
 * scrolled past the strip.
 */
package ice.pilots.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ice.pilots.PilotViewport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImagePilotTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void imageShowsScrollsByKeysAndWheelAndActivatesItsViewport() throws Exception {
        BufferedImage picture = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Graphics g = picture.getGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, 800, 600);
        g.setColor(Color.RED);
        g.fillRect(0, 0, 20, 600);
        File file = tmp.newFile("big.png");
        ImageIO.write(picture, "png", file);
        Properties properties = new Properties();
        // The component indices below expect the image part first, then the horizontal and
        // vertical bars.
        properties.setProperty("scrolling", "yes");
        final PilotViewport viewport = new PilotViewport(properties);
        viewport.load(file.toURI().toURL());

        final Container view = (Container) viewport.getComponent(0);
        final Component impl = view.getComponent(0);
        final JScrollBar hbar = (JScrollBar) view.getComponent(1);
        final JScrollBar vbar = (JScrollBar) view.getComponent(2);
        // Sizes and lays out by hand, since no window does it.
        viewport.setSize(300, 200);
        viewport.doLayout();
        view.doLayout();
        // The image loads in the background; it paints once all of it is there.
        for (long end = System.currentTimeMillis() + 10000;
                pixel(impl) != Color.RED.getRGB() && System.currentTimeMillis() < end;) {
            Thread.sleep(10);
        }
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The bar maxima equal the image's size, and the visible horizontal amount equals
                // the image part's width.
                assertEquals(800, hbar.getMaximum());
                assertEquals(600, vbar.getMaximum());
                assertEquals(impl.getWidth(), hbar.getVisibleAmount());
                assertEquals(Color.RED.getRGB(), pixel(impl));

                KeyEvent right = new KeyEvent(impl, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
                for (KeyListener l : impl.getKeyListeners()) l.keyPressed(right);
                // One right-arrow press moves 20 pixels, which scrolls the red strip out of the
                // corner so that blue shows there.
                assertEquals(20, hbar.getValue());
                assertEquals(Color.BLUE.getRGB(), pixel(impl));
                // Fifty more presses would go far past the end, but the bar stops at 800 minus the
                // visible width.
                for (int i = 0; i < 50; i++)
                    for (KeyListener l : impl.getKeyListeners()) l.keyPressed(right);
                assertEquals(800 - impl.getWidth(), hbar.getValue());

                // Scroll amount 3 times rotation 1 gives 3 units; at 20 per unit, the vertical bar
                // moves to 60.
                MouseWheelEvent wheel = new MouseWheelEvent(impl, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false,
                        MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1);
                for (MouseWheelListener l : impl.getMouseWheelListeners()) l.mouseWheelMoved(wheel);
                assertEquals(60, vbar.getValue());

                MouseEvent press = new MouseEvent(impl, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false);
                // A press and a focus gain on the image part make its viewport the static active
                // one.
                for (MouseListener l : impl.getMouseListeners()) l.mousePressed(press);
                for (FocusListener l : impl.getFocusListeners()) l.focusGained(new FocusEvent(impl, FocusEvent.FOCUS_GAINED));
                assertSame(viewport, PilotViewport.getActiveViewport());
            }
        });
    }

    private static int pixel(Component c) {
        // Needs a nonzero size, which BufferedImage requires and the layout calls above provide;
        // returns the top-left pixel.
        BufferedImage shot = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        c.paint(shot.getGraphics());
        return shot.getRGB(0, 0);
    }
}
