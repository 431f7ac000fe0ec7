/*
 * Wraps one string as a Transferable that offers only the plain string flavor, for clipboard and
 * drag transfers.
 */
package ice.pilots.html4.swing.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * One string, offered in DataFlavor.stringFlavor.
 */
public class StringTransferable implements Transferable {

    private String s;

    public StringTransferable(String s) {
        this.s = s;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { DataFlavor.stringFlavor };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // DataFlavor.equals compares MIME types, and a null flavor gives false.
        return DataFlavor.stringFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            // Any other flavor throws rather than returning null, as the Transferable contract
            // requires.
            throw new UnsupportedFlavorException(flavor);
        }
        return s;
    }
}
