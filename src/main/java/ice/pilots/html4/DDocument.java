/*
 * The tree root that ThePilot creates first; DAnchorElement climbs to it to reach the pilot's
 * viewport and URL.
 */
package ice.pilots.html4;

/**
 * The root of a page's tree; knows the pilot that read it.
 */
public class DDocument extends DElement {
  ThePilot pilot;

  DDocument(ThePilot pilot) {
    super("#document");
    this.pilot = pilot;
  }

  /**
   * True while node is in this document.
   */
  public boolean contains(DElement node) {
    // Walks up from node; null gives false, and the document counts as containing itself.
    for (DElement e = node; e != null; e = e.parent)
      if (e == this) return true;
    return false;
  }
}
