/*
 * Support-information tab: at construction it renders ConsoleCore.getHTMLSupportInfo() once in a
 * read-only HTML pane inside the module's panel, so later changes to that text only show in a new
 * pane.
 */
package core2;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Solapa de información de soporte: muestra ConsoleCore.getHTMLSupportInfo()
 * y abre sus links en el navegador.
 */
public class ConsoleViewerPane extends ConsoleModule {
	private static final long serialVersionUID = 1L;

	public ConsoleViewerPane(ConsoleManager consoleManager) {
		super(consoleManager, "ConsoleViewerPane", null);
		JEditorPane html = new JEditorPane("text/html", ConsoleCore.getHTMLSupportInfo());
		html.setEditable(false);
		html.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Hover enter and exit events are ignored. The raw href from getDescription is
				// passed on rather than getURL, and openWebpage only logs a link it cannot open.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
					ConsoleWebManager.openWebpage(e.getDescription());
			}
		});
		getDemoPanel().add(new JScrollPane(html), BorderLayout.CENTER);
	}
}
