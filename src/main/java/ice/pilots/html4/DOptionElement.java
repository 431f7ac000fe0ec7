/*
 * An option element whose selected flag ThePilot sets from the selected attribute and
 * DSelectElement updates.
 */
package ice.pilots.html4;

public class DOptionElement extends DElement {
  boolean selected;

  DOptionElement() {
    super("option");
  }

  public String getTextOrEmptyString() {
    String s = getInnerText();
    return s != null ? s : "";
  }
}
