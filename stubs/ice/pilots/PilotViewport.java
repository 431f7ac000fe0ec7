package ice.pilots;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Stand-in for the browser's viewport, the host that loads pilots (the browser is not part of this
 * project): it shows the component of the pilot that fits a URL's content type and answers the
 * members the pilots call. Its main is the program's start.
 */
public class PilotViewport extends JPanel {

    private static PilotViewport active;
    private Properties properties;

    public PilotViewport(Properties properties) {
        super(new BorderLayout());
        this.properties = properties;
    }

    /**
     * Opens a window on the file named by the first argument; -Dscrolling=yes shows scrolling bars.
     */
    public static void main(String[] args) throws IOException {
        PilotViewport viewport = new PilotViewport(System.getProperties());
        viewport.load(new File(args[0]).toURI().toURL());
        JFrame frame = new JFrame(args[0]);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setContentPane(viewport);
        frame.setSize(640, 480);
        frame.setVisible(true);
    }

    public Object getProperty(String name) {
        return properties.getProperty(name);
    }

    /**
     * Shows url through the image pilot for an image type, else through the HTML pilot.
     */
    public void load(URL url) throws IOException {
        String type = URLConnection.guessContentTypeFromName(url.getPath());
        Component c = type != null && type.startsWith("image/")
                ? new ice.pilots.image.ThePilot(this, url).getComponent()
                : new ice.pilots.html4.ThePilot(this, url).getComponent();
        removeAll();
        add(c, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    public void viewportBecameActive() {
        active = this;
    }

    public static PilotViewport getActiveViewport() {
        return active;
    }
}
