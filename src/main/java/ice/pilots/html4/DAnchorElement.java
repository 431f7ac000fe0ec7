/*
 * An a element whose click makes the owning pilot's viewport load the link's target.
 */
package ice.pilots.html4;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

public class DAnchorElement extends DElement {

  DAnchorElement() {
    super("a");
  }

  /**
   * Follows the link: the pilot's viewport loads href resolved against the document's URL. Does
   * nothing without href.
   */
  public void click() {
    String href = getAttribute("href");
    if (href == null) return;
    // Climbs parent links to the tree's root, which is cast to the DDocument holding the pilot;
    // for href b.html on a page at file:/tmp/page.html, new URL gives file:/tmp/b.html.
    DElement root = this;
    while (root.parent != null)
      root = root.parent;
    ThePilot pilot = ((DDocument) root).pilot;
    try {
      pilot.viewport.load(new URL(pilot.url, href));
    } catch (IOException e) {
      // Wraps the checked failure so click needs no throws clause.
      throw new UncheckedIOException(e);
    }
  }
}
