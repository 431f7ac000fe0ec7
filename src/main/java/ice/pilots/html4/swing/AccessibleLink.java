/*
 * Exposes an HTML anchor element to Swing accessibility as a hyperlink with one action, which
 * clicks the anchor. Every action query first calls isValid, which requires the view's pilot, its
 * document, and that the document still contains the anchor. The link's span in the document text
 * starts at the index docAccess reports for the node and runs for the length of the description,
 * which is the inner text or else the alt attribute.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.DAnchorElement;
import ice.pilots.html4.DDocument;
import ice.pilots.html4.Html4DocumentAccess;
import ice.pilots.html4.ThePilot;

import javax.accessibility.AccessibleHyperlink;
import javax.accessibility.AccessibleText;

public class AccessibleLink extends AccessibleHyperlink {

  protected DAnchorElement link;
  protected DocView docView;
  protected Html4DocumentAccess docAccess;

  public AccessibleLink(DAnchorElement link, DocView docView, Html4DocumentAccess docAccess) {
    this.link = link;
    this.docView = docView;
    this.docAccess = docAccess;
  }

  /**
   * Becomes false once the anchor is removed from the current document, so a stale link returns
   * null or false rather than acting on a detached element.
   */
  public boolean isValid() {
    ThePilot pilot = docView.getPilot();
    if (pilot==null) return false;
    DDocument doc = pilot.getDDocument();
    if (doc == null) return false;
    if (!doc.contains(link)) return false;
    return true;
  }

  public int getAccessibleActionCount() {
    return 1;
  }

  public boolean doAccessibleAction(int actionIndex) {
    if (actionIndex == 0 && isValid()) {
      link.click();
      return true;
    }
    return false;
  }

  public String getAccessibleActionDescription(int actionIndex) {
    if (actionIndex == 0 && isValid()) {
      String s = link.getInnerText();
      if (s != null) return s;
      s = link.getAttribute("alt");
      if (s != null) return s;
    }
    return null;
  }

  public Object getAccessibleActionObject(int actionIndex) {
    if (actionIndex == 0 && isValid()) {
      return link.getAttribute("href");
    }
    return null;
  }

  /**
   * The index is ignored: the anchor is always the description of action 0.
   */
  public Object getAccessibleActionAnchor(int i) {
    return getAccessibleActionDescription(0);
  }

  public int getStartIndex() {
    // An index equal to the character count is still accepted; anything negative or beyond it
    // yields -1.
    int start = docAccess.getIndexOfNode(link);
    if (start >= 0 && start <=  docAccess.getCount(AccessibleText.CHARACTER))
      return start;
    else
      return -1;
  }

  public int getEndIndex() {
    int start = getStartIndex();
    if (start == -1)
      return -1;
    String s = getAccessibleActionDescription(0);
    if (s == null)
      return -1;
    // Start 10 with text "Home" gives 14; -1 when this passes the character count.
    int end = start + s.length();
    if (end > docAccess.getCount(AccessibleText.CHARACTER))
      return -1;
    return end;
  }

}
