/*
 * Backs a Swing combo box with the options of a select element, showing each option's text. A
 * choice made in the combo is held in tempSelection while outOfSync is set, and getSelectedItem
 * returns it until sync() writes it to the select element. sync runs when focus is lost or on an
 * action event that carries modifiers.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.DOptionElement;
import ice.pilots.html4.DSelectElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

class ChoiceModel extends DefaultComboBoxModel implements ComboBoxModel, ActionListener, FocusListener {
  DSelectElement sel;
  /**
   * Starts true, so setSelectedItem ignores calls until the first sync clears it.
   */
  boolean ignoreItemChange = true;
  private boolean outOfSync = false;
  private Object tempSelection = null;

  ChoiceModel(DSelectElement sel) {
    this.sel = sel;
    for (int i=0; i<sel.getLength(); i++)
      addElement(sel.getDOption(i).getTextOrEmptyString());
  }

  public Object getSelectedItem() {
    if (outOfSync)
      return tempSelection;
    DOptionElement opt = sel.getSelectedDOption();
    return opt != null ? opt.getTextOrEmptyString() : null;
  }

  public void setSelectedItem(Object anObject) {
    if (anObject==null || ignoreItemChange)
      return;
    // keep the choice locally until sync() pushes it to the select element
    outOfSync = true;
    tempSelection = anObject;
    super.setSelectedItem(anObject);
  }

  /**
   * Reads from the select element each time, not the strings added in the constructor; returns
   * null when no option exists at the index.
   */
  public Object getElementAt(int index) {
    String text = null;
    DOptionElement opt = sel.getDOption(index);
    if (opt != null)
      text = opt.getTextOrEmptyString();
    return text;
  }

  void sync() {
    // Held true while the select element is updated, so any setSelectedItem call made in between
    // is ignored.
    ignoreItemChange = true;
    if (outOfSync) {
      if (tempSelection!=null) {
        String tempSelectionStr = tempSelection.toString();
        DOptionElement opt = sel.firstDOption();
        int index = 0;
        while (opt != null) {
          // The first option with matching text wins; if none matches, the select is unchanged but
          // outOfSync is still cleared, so getSelectedItem falls back to the select's own
          // selection.
          if (tempSelectionStr.equals(opt.getTextOrEmptyString())) {
            sel.setSelectedIndexByUser(index);
            break;
          }
          opt = sel.nextDOption(opt);
          index++;
        }
      }
      outOfSync = false;
    }
    ignoreItemChange = false;
  }

public void actionPerformed(ActionEvent evt) {
  // Action events without modifiers leave the pending choice in place.
  if (evt.getModifiers () != 0)
    sync();
}

public void focusGained(FocusEvent e) {
}

public void focusLost(FocusEvent e) {
  sync();
}

}
