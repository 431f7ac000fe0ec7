/*
 * Turns the tree into character offsets by adding up the lengths of the text strings met in a
 * depth-first walk. DocView's accessible text uses it for its character count and link positions.
 */
package ice.pilots.html4;

import javax.accessibility.AccessibleText;

/**
 * Character positions over a document's text: all its text runs in document order.
 */
public class Html4DocumentAccess {
  private DDocument doc;

  public Html4DocumentAccess(DDocument doc) {
    this.doc = doc;
  }

  /**
   * The number of characters for AccessibleText.CHARACTER; -1 for other parts.
   */
  public int getCount(int part) {
    // A one-element array lets the recursion add to one shared total.
    int[] count = {0};
    // Null never matches an element, so the walk covers the whole document.
    countTo(doc, null, count);
    return part == AccessibleText.CHARACTER ? count[0] : -1;
  }

  /**
   * The index at which node's text starts; -1 when node is not in the document.
   */
  public int getIndexOfNode(DElement node) {
    int[] count = {0};
    // For <p>Go <a>Home</a>, the walk adds 3 for "Go " before reaching the anchor, so its index is
    // 3.
    return countTo(doc, node, count) ? count[0] : -1;
  }

  // Adds the length of the text before node to count; true once node is reached.
  private static boolean countTo(DElement e, DElement node, int[] count) {
    if (e == node) return true;
    for (Object child : e.children) {
      if (child instanceof DElement) {
        if (countTo((DElement) child, node, count)) return true;
      } else {
        // Every non-element child is a String, as ThePilot only adds strings and elements.
        count[0] += ((String) child).length();
      }
    }
    return false;
  }
}
