/*
 * Exercises DocView through a real PilotViewport. Before each test, two HTML pages are written to
 * a temporary folder and one is loaded. The tests then check the select boxes, the text fields'
 * transfer handler and the accessible links. The page holds two links with href, a named anchor,
 * two selects and two text inputs. The helpers look for components of a type among the view's
 * direct children.
 */
package ice.pilots.html4.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ice.pilots.PilotViewport;
import ice.pilots.html4.Html4DocumentAccess;
import ice.pilots.html4.swing.dnd.jdk14.TextComponentTransferHandler;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.accessibility.AccessibleHyperlink;
import javax.accessibility.AccessibleHypertext;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocViewTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private PilotViewport viewport = new PilotViewport(new Properties());
  private DocView view;

  @Before
  public void loadPage() throws Exception {
    write("b.html", "<html><body>Second page</body></html>");
    // The text before the first link is "Go " (3 characters), so Home spans 3 to 7; the anchor
    // named end has no href and is not a link.
    write("page.html", "<html><body><p>Go <a href=\"b.html\">Home</a> or see <a href=\"pic.png\" alt=\"Picture\">"
        + "<img src=\"pic.png\"></a> <a name=\"end\">End</a>"
        + "<p>Colour: <select><option>Red<option selected>Green<option>Blue</select>"
        + "<select><option>One<option>Two</select>"
        + "<input value=\"hello world\"> <input type=\"text\"></body></html>");
    viewport.load(new File(tmp.getRoot(), "page.html").toURI().toURL());
    // load leaves the pilot's DocView as the viewport's only child.
    view = (DocView) viewport.getComponent(0);
  }

  private void write(String name, String text) throws Exception {
    FileWriter out = new FileWriter(tmp.newFile(name));
    out.write(text);
    out.close();
  }

  private static <T> List<T> find(DocView view, Class<T> type) {
    List<T> found = new ArrayList<T>();
    // Only direct children are searched; DocView adds every control straight to itself.
    for (Component c : view.getComponents())
      if (type.isInstance(c)) found.add(type.cast(c));
    return found;
  }

  private static String selected(JComboBox box) {
    // Reads the option marked in the DSelectElement rather than the box's shown item, to tell
    // whether a choice reached the document.
    return ((ChoiceModel) box.getModel()).sel.getSelectedDOption().getTextOrEmptyString();
  }

  @Test
  public void selectChoiceIsTakenAtOnceByMouseAndOnFocusLossByKeyboard() throws Exception {
    final JComboBox box = find(view, JComboBox.class).get(0);
    // Green is preselected by its bare selected attribute, while the second select, with none
    // marked, falls back to its first option.
    assertEquals(3, box.getItemCount());
    assertEquals("Green", box.getSelectedItem());
    assertEquals("One", find(view, JComboBox.class).get(1).getSelectedItem());

    // A choice made while the event queue delivers a mouse release, as a click in the popup does.
    JLabel mouse = new JLabel();
    mouse.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent e) {
        box.setSelectedItem("Blue");
      }
    });
    // Posting through the system queue makes the listener run while the queue is dispatching a
    // mouse release, the case in which the choice is expected to reach the document at once.
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(mouse, MouseEvent.MOUSE_RELEASED,
        0, InputEvent.BUTTON1_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
    // Waits until the event thread has handled the posted event.
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
    assertEquals("Blue", selected(box));

    // Set directly rather than from a mouse event: the box shows Red, but the document keeps Blue
    // until focus is lost.
    box.setSelectedItem("Red");
    assertEquals("Red", box.getSelectedItem());
    assertEquals("Blue", selected(box));
    loseFocus(box);
    assertEquals("Red", selected(box));

    // An item that is not among the options is set on the model; after focus loss, both the
    // document and the box stay at Red.
    box.getModel().setSelectedItem("Purple");
    loseFocus(box);
    assertEquals("Red", selected(box));
    assertEquals("Red", box.getSelectedItem());
  }

  private static void loseFocus(JComboBox box) {
    // Calls the listeners directly, so no real focus change or display is needed.
    for (FocusListener l : box.getFocusListeners())
      l.focusLost(new FocusEvent(box, FocusEvent.FOCUS_LOST));
  }

  @Test
  public void textFieldsCopyCutPasteAndDrag() throws Exception {
    JTextField first = find(view, JTextField.class).get(0);
    JTextField second = find(view, JTextField.class).get(1);
    // installCustomHandler gives up without a display, where setDragEnabled throws; install it as it would.
    TextComponentTransferHandler handler = new TextComponentTransferHandler();
    first.setTransferHandler(handler);
    second.setTransferHandler(handler);
    // A private clipboard leaves the system clipboard untouched.
    Clipboard clipboard = new Clipboard("test");

    first.select(0, 5);
    // A copy leaves the source text unchanged.
    handler.exportToClipboard(first, clipboard, TransferHandler.COPY);
    assertEquals("hello", clipboard.getData(DataFlavor.stringFlavor));
    assertEquals("hello world", first.getText());
    handler.importData(second, clipboard.getContents(null));
    assertEquals("hello", second.getText());

    first.select(5, 11);
    // A move removes the exported selection from the source, so "hello world" loses characters 5
    // to 11.
    handler.exportToClipboard(first, clipboard, TransferHandler.MOVE);
    assertEquals(" world", clipboard.getData(DataFlavor.stringFlavor));
    assertEquals("hello", first.getText());

    // An empty selection exports nothing, so the clipboard keeps the earlier text.
    first.select(0, 0);
    handler.exportToClipboard(first, clipboard, TransferHandler.COPY);
    assertEquals(" world", clipboard.getData(DataFlavor.stringFlavor));

    first.select(0, 5);
    assertEquals(TransferHandler.COPY, handler.getSourceActions(first));
    second.setCaretPosition(5);
    // A drop-style import inserts at the caret: "hello" with the caret at 5 becomes "hellohello".
    handler.importData(new TransferHandler.TransferSupport(second, handler.createTransferable(first)));
    assertEquals("hellohello", second.getText());
  }

  @Test
  public void linksAreHandedOutAndFollowed() throws Exception {
    AccessibleHypertext text = (AccessibleHypertext) view.getAccessibleContext().getAccessibleText();
    assertEquals(2, text.getLinkCount());
    AccessibleHyperlink home = text.getLink(0);
    // A link has one action, described by the anchor's text and aimed at its href.
    assertEquals(1, home.getAccessibleActionCount());
    assertEquals("Home", home.getAccessibleActionDescription(0));
    assertEquals("b.html", home.getAccessibleActionObject(0));
    assertEquals(3, home.getStartIndex());
    assertEquals(7, home.getEndIndex());
    assertEquals(0, text.getLinkIndex(6));
    assertEquals(-1, text.getLinkIndex(7));
    // The image link has no text; its description matches the anchor's alt attribute.
    assertEquals("Picture", text.getLink(1).getAccessibleActionDescription(0));

    // Following the link loads b.html, which replaces the viewport's component with a new DocView.
    assertTrue(home.doAccessibleAction(0));
    DocView second = (DocView) viewport.getComponent(0);
    assertNotSame(view, second);
    assertEquals("Second page", find(second, JLabel.class).get(0).getText());

    // A link kept from the first page and tied to the second page's view and document is not in
    // that document, so it gives no description and its action fails.
    AccessibleLink stale = new AccessibleLink(((AccessibleLink) home).link, second,
        new Html4DocumentAccess(second.getPilot().getDDocument()));
    assertNull(stale.getAccessibleActionDescription(0));
    assertFalse(stale.doAccessibleAction(0));
  }
}
