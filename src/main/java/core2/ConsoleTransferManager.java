/*
 * Reads and writes plain text on the system clipboard through the default Toolkit.
 */
package core2;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

/**
 * Texto del portapapeles del sistema.
 */
public class ConsoleTransferManager {

	public void setClipboardContents(String text) {
		// The owner is null, so this code is not told when another program replaces the text.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
	}

	/** Devuelve "" si el portapapeles no tiene texto. */
	public String getClipboardContents() {
		String result = "";
		Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		// If the text cannot be read after the flavour check passes, the exception is printed and
		// result stays "".
		try {
			if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor))
				result = (String) contents.getTransferData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			System.out.println("e(getClipboardContents):" + e.getMessage());
		}
		return result;
	}
}
