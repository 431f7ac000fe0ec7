/*
 * Lets a Swing text component drag, cut, copy and paste its selected text as plain strings.
 * installCustomHandler enables dragging and puts a new instance on the component.
 * createTransferable feeds drags, importData takes drops and pastes, and exportToClipboard handles
 * cut and copy. A static flag shared by every component stops any more installs once one attempt
 * has thrown.
 */
package ice.pilots.html4.swing.dnd.jdk14;

import ice.pilots.html4.swing.dnd.StringTransferable;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TextComponentTransferHandler extends TransferHandler {

    /**
     * Static, so one failed install turns off installation for every text component created after
     * it, not just the one that failed.
     */
    private static boolean doInstall = true;

    // Flavors accepted on import, in order of preference.
    private DataFlavor[] acceptableFlavors = new DataFlavor[] {
            DataFlavor.plainTextFlavor,
            DataFlavor.stringFlavor
    };

    public TextComponentTransferHandler() {
        // The "text" property name makes TransferHandler's default bean-property behaviour read
        // and write the component's text property.
        super("text");
    }


    /**
     * Replace the TransferHandler for the text field.
     */
    public static void installCustomHandler(JTextComponent jfield) {
        if (doInstall) {
            try {
                jfield.setDragEnabled(true);
                // Each component gets its own handler instance; nothing is shared between them
                // except the static flag.
                jfield.setTransferHandler(new TextComponentTransferHandler());
            } catch (Exception e) {
                // Unsupported; don't attempt again.
                doInstall = false;
            }
        }
    }

    /**
     * Returns null when the component is not a text component or nothing is selected, since
     * getSelectedText yields null for an empty selection; null tells Swing there is nothing to
     * transfer.
     */
    public Transferable createTransferable(JComponent j) {
        String s = null;
        if (j instanceof JTextComponent) {
            JTextComponent jf = (JTextComponent)j;
            s = jf.getSelectedText();
        }
        if (s != null) {
            return new StringTransferable(s);
        }
        return null;
    }

    public boolean importData(JComponent jfield, Transferable t) {
        // Configure data.
        if ( (jfield instanceof JTextComponent) == false) {
            return false;
        }
        JTextComponent jtext = (JTextComponent)jfield;
        // Look for acceptable flavors.
        DataFlavor chosenFlavor = null;
        // The first flavor in array order that the transferable supports wins, so plainTextFlavor
        // is preferred over stringFlavor when both are offered.
        for (int i = 0; i < acceptableFlavors.length; i++) {
            if (t.isDataFlavorSupported(acceptableFlavors[i])) {
                chosenFlavor = acceptableFlavors[i];
                break;
            }
        }
        // Exit if not acceptable.
        if (chosenFlavor == null) {
            return false;
        }
        try {
            // Otherwise, stick it in the document.
            Reader r = chosenFlavor.getReaderForText(t);
            StringWriter w = new StringWriter();
            // Copies the reader one character at a time until read returns -1, building the whole
            // dropped text in memory.
            for (int c; (c = r.read()) != -1; ) w.write(c);
            // With no selection this inserts at the caret; with a selection it replaces the
            // selected text.
            jtext.replaceSelection(w.toString());
        }
        // If icky stuff happens, let the user know via the L&F.
        catch (UnsupportedFlavorException e) {
            UIManager.getLookAndFeel().provideErrorFeedback(jtext);
            return false;
        }
        catch (IOException e) {
            UIManager.getLookAndFeel().provideErrorFeedback(jtext);
            return false;
        }
        return true;
    }


    /**
     * Copy or Cut the selection.
     */
    public void exportToClipboard(JComponent comp, Clipboard clipboard,
                                  int action) {
        // Components that are not text components are ignored, leaving the clipboard untouched.
        if (comp instanceof JTextComponent) {
            JTextComponent text = (JTextComponent)comp;
            int selStart = text.getSelectionStart();
            int selEnd   = text.getSelectionEnd();

            // An empty selection (start equals end) also leaves the clipboard unchanged.
            if (selStart != selEnd) {
                try {
                    Document doc = text.getDocument();
                    // Reads by offset and length straight from the document, so a selection from 3
                    // to 8 copies 5 characters.
                    String srcData = doc.getText(selStart, selEnd - selStart);
                    StringSelection contents =new StringSelection(
                                srcData
                                );
                    // set the clipboard contents.
                    clipboard.setContents(contents, null);

                    // Only a cut (MOVE) deletes the text, and only after the clipboard has been
                    // set; a copy leaves the document as it was.
                    if (action == TransferHandler.MOVE) {
                        doc.remove(selStart, selEnd - selStart);
                    }
                } catch (BadLocationException ble) {}
            }
        }
    }

    // Method inherited from TransferHandler.
    public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
        // For now, return true.
        return true;
    }


}
