/*
 * A panel built once from the pilot's document by a depth-first walk that adds, in a left-aligned
 * flow, a JLabel per text string, a combo box per select and a text field per text input. The same
 * walk collects the anchors with href. Its accessible context hands these out as hyperlinks whose
 * character positions come from Html4DocumentAccess. Later changes to the tree are not shown,
 * since build runs only from the constructor.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.DAnchorElement;
import ice.pilots.html4.DElement;
import ice.pilots.html4.DSelectElement;
import ice.pilots.html4.Html4DocumentAccess;
import ice.pilots.html4.ThePilot;
import ice.pilots.html4.swing.dnd.jdk14.TextComponentTransferHandler;

import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleHyperlink;
import javax.accessibility.AccessibleHypertext;
import javax.accessibility.AccessibleText;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;

/**
 * Shows a pilot's document in document order in a plain flow: text as labels, each select as a
 * combo box and each text input as a text field.
 */
public class DocView extends JPanel {
  private ThePilot pilot;
  private Html4DocumentAccess docAccess;
  /**
   * Anchors with href in document order; a link's position here is its index for getLink and
   * getLinkIndex.
   */
  private List<DAnchorElement> links = new ArrayList<DAnchorElement>();

  public DocView(ThePilot pilot) {
    super(new FlowLayout(FlowLayout.LEFT));
    this.pilot = pilot;
    docAccess = new Html4DocumentAccess(pilot.getDDocument());
    build(pilot.getDDocument());
  }

  public ThePilot getPilot() {
    return pilot;
  }

  private void build(DElement e) {
    for (Object node : e.getChildNodes()) {
      if (node instanceof String) {
        add(new JLabel((String) node));
      } else if (node instanceof DSelectElement) {
        ChoiceModel model = new ChoiceModel((DSelectElement) node);
        JComboBox box = new JComboBox(model);
        // The same model hears the box's actions and its focus changes.
        box.addActionListener(model);
        box.addFocusListener(model);
        model.sync();
        add(box);
      } else {
        DElement child = (DElement) node;
        String type = child.getAttribute("type");
        // An input without a type counts as text, and the type is matched ignoring case, so
        // TYPE="Text" also qualifies.
        if (child.getTagName().equals("input") && (type == null || type.equalsIgnoreCase("text"))) {
          // A missing value attribute gives null, which JTextField shows as empty; 20 is the
          // column count.
          JTextField field = new JTextField(child.getAttribute("value"), 20);
          TextComponentTransferHandler.installCustomHandler(field);
          add(field);
        }
        // Anchors without href, such as named targets, are not links.
        if (child instanceof DAnchorElement && child.getAttribute("href") != null)
          links.add((DAnchorElement) child);
        // Every non-select element, inputs and anchors included, is walked, so nested text and
        // controls appear in document order.
        build(child);
      }
    }
  }

  public AccessibleContext getAccessibleContext() {
    // Made once and kept in JComponent's accessibleContext field.
    if (accessibleContext == null)
      accessibleContext = new AccessibleDocView();
    return accessibleContext;
  }

  /**
   * Hands out the document's links to assistive technology; the rest of AccessibleText is not
   * supported.
   */
  protected class AccessibleDocView extends AccessibleJPanel implements AccessibleHypertext {

    public AccessibleText getAccessibleText() {
      // Returns itself because it implements AccessibleHypertext, which extends AccessibleText.
      return this;
    }

    public int getLinkCount() {
      return links.size();
    }

    public AccessibleHyperlink getLink(int linkIndex) {
      // Makes a new AccessibleLink on every call; an index out of range throws from the list.
      return new AccessibleLink(links.get(linkIndex), DocView.this, docAccess);
    }

    /**
     * Tests each link's half-open span in turn: a link spanning 3 to 7 matches characters 3 to 6,
     * so 7 gives -1.
     */
    public int getLinkIndex(int charIndex) {
      for (int i = 0; i < links.size(); i++) {
        AccessibleHyperlink link = getLink(i);
        if (link.getStartIndex() <= charIndex && charIndex < link.getEndIndex()) return i;
      }
      return -1;
    }

    public int getCharCount() {
      return docAccess.getCount(AccessibleText.CHARACTER);
    }

    /**
     * The remaining AccessibleText members return -1 or null, so only the counting and link lookup
     * work.
     */
    public int getIndexAtPoint(Point p) { return -1; }
    public Rectangle getCharacterBounds(int i) { return null; }
    public int getCaretPosition() { return -1; }
    public String getAtIndex(int part, int index) { return null; }
    public String getAfterIndex(int part, int index) { return null; }
    public String getBeforeIndex(int part, int index) { return null; }
    public AttributeSet getCharacterAttribute(int i) { return null; }
    public int getSelectionStart() { return -1; }
    public int getSelectionEnd() { return -1; }
    public String getSelectedText() { return null; }
  }
}
