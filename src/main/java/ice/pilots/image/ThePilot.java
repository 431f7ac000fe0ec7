/*
 * Loads an image through the AWT toolkit, which fetches it in the background, and acts as its
 * ImageObserver. Each report of a new size or frame schedules a view refresh on the event thread.
 * The view, a TheContainer, receives the pilot through init and draws through paint, getWidth and
 * getHeight.
 */
package ice.pilots.image;

import ice.pilots.PilotViewport;
import ice.pilots.image.swing.TheContainer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;

import javax.swing.SwingUtilities;

/**
 * Shows one image; its view is refreshed whenever the image reports a new size or frame.
 */
public class ThePilot implements ImageObserver {

    private PilotViewport viewport;
    private Image image;
    /**
     * Made at field initialization, before image is set; init runs only after image exists.
     */
    private ImageComponent view = new TheContainer();

    public ThePilot(PilotViewport viewport, URL url) {
        this.viewport = viewport;
        image = Toolkit.getDefaultToolkit().createImage(url);
        view.init(this);
    }

    public Component getComponent() {
        return (Component) view;
    }

    public PilotViewport getPilotViewport() {
        return viewport;
    }

    public int getWidth() {
        // With this as observer, the size is -1 until known, and the later report arrives through
        // imageUpdate.
        return image.getWidth(this);
    }

    public int getHeight() {
        return image.getHeight(this);
    }

    public void paint(Graphics g) {
        g.drawImage(image, 0, 0, this);
    }

    public void viewportBecameActive() {
        viewport.viewportBecameActive();
    }

    public boolean imageUpdate(Image img, int flags, int x, int y, int width, int height) {
        // Size, frame and completion reports refresh the view; other bits, such as partial
        // SOMEBITS, do not.
        if ((flags & (WIDTH | HEIGHT | FRAMEBITS | ALLBITS)) != 0) {
            // imageUpdate arrives on the image-loading thread, so the refresh is posted to the
            // event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    view.updateYourself();
                }
            });
        }
        // Returning false stops further reports once the image is complete, aborted or failed.
        return (flags & (ALLBITS | ABORT | ERROR)) == 0;
    }
}
