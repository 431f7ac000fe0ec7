/*
 * A node of the tree that ThePilot's parser callback builds, holding a tag, attributes and
 * children mixed as DElement and String. The pilot fills the package fields directly, and DocView
 * and Html4DocumentAccess read the children in order.
 */
package ice.pilots.html4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain element of the document tree: its tag, attributes, parent and children, which are
 * elements and text strings in document order.
 */
public class DElement {
  String tag;
  Map<String, String> attributes = new HashMap<String, String>();
  /**
   * Holds only DElement and String values; appendText and Html4DocumentAccess.countTo treat every
   * non-DElement as text.
   */
  List<Object> children = new ArrayList<Object>();
  /**
   * Null only at the root; DAnchorElement and DDocument.contains walk this link upward.
   */
  DElement parent;

  DElement(String tag) {
    this.tag = tag;
  }

  public String getTagName() {
    return tag;
  }

  /**
   * Returns the live list held in the field, so changes made through it alter the tree.
   */
  public List<Object> getChildNodes() {
    return children;
  }

  /**
   * Null when the attribute is absent.
   */
  public String getAttribute(String name) {
    return attributes.get(name);
  }

  /**
   * The text of all descendants; null when there is none.
   */
  public String getInnerText() {
    StringBuilder text = new StringBuilder();
    appendText(this, text);
    // Depth-first, so <p>Go <b>on</b></p> gives "Go on"; an element without text gives null rather
    // than an empty string.
    return text.length() > 0 ? text.toString() : null;
  }

  private static void appendText(DElement e, StringBuilder text) {
    for (Object child : e.children) {
      if (child instanceof DElement)
        appendText((DElement) child, text);
      else
        text.append(child);
    }
  }
}
