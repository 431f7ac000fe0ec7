/*
 * A select element whose option list is rebuilt from its direct option children on every call, so
 * it follows changes to children. The choice lives in each option's selected flag.
 */
package ice.pilots.html4;

import java.util.ArrayList;
import java.util.List;

/**
 * Its options are its option children, in document order.
 */
public class DSelectElement extends DElement {

  DSelectElement() {
    super("select");
  }

  private List<DOptionElement> options() {
    List<DOptionElement> options = new ArrayList<DOptionElement>();
    // Only direct children count; options nested deeper inside another element are not listed.
    for (Object child : children)
      if (child instanceof DOptionElement) options.add((DOptionElement) child);
    return options;
  }

  public int getLength() {
    return options().size();
  }

  /**
   * Null past the last option.
   */
  public DOptionElement getDOption(int index) {
    List<DOptionElement> options = options();
    // Negative indices also give null.
    return index >= 0 && index < options.size() ? options.get(index) : null;
  }

  public DOptionElement firstDOption() {
    return getDOption(0);
  }

  public DOptionElement nextDOption(DOptionElement opt) {
    // Null after the last option, since its index plus one is past the end.
    return getDOption(options().indexOf(opt) + 1);
  }

  /**
   * The option marked selected, else the first; null with no options.
   */
  public DOptionElement getSelectedDOption() {
    // With two options marked selected, the earlier one wins.
    for (DOptionElement opt : options())
      if (opt.selected) return opt;
    return firstDOption();
  }

  public void setSelectedIndexByUser(int index) {
    List<DOptionElement> options = options();
    // Marks only the option at index; an index out of range clears every flag, after which
    // getSelectedDOption falls back to the first option.
    for (int i = 0; i < options.size(); i++)
      options.get(i).selected = i == index;
  }
}
