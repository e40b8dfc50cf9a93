package core2;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Mensajes HTML con enlaces (diálogos de error de ConsoleCore) y apertura de enlaces en el navegador
 * del escritorio.
 */
public class ConsoleWebManager {

	/**
	 * Diálogo modal con el HTML; type es el tipo de mensaje de JOptionPane. Vuelve cuando el usuario
	 * lo cierra. Un click en un enlace lo abre con openWebpage.
	 */
	public static void showURLInfoDialog(String html, String title, int type) {
		JEditorPane pane = new JEditorPane("text/html", html);
		pane.setEditable(false);
		pane.setOpaque(false);
		pane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
					openWebpage(e.getDescription());
			}
		});
		JOptionPane.showMessageDialog(null, pane, title, type);
	}

	public static void openWebpage(String url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(url));
			else
				System.out.println("#browser:not available|" + url + "|");
		} catch (Exception e) {
			System.out.println("e(openWebpage):|" + url + "|" + e.getMessage());
		}
	}
}
