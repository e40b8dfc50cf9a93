package core2;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Ventana de la cámara: muestra la página de Camera.cmIP en una vista HTML de Swing, junto a la
 * ventana de la consola.
 */
public class ConsoleWebViewStage extends JFrame {

	private static final long serialVersionUID = 1L;

	final JEditorPane browser = new JEditorPane();
	private final ConsoleManager consoleManager;

	public ConsoleWebViewStage(final ConsoleManager consoleManager) {
		super("Cámara");
		this.consoleManager = consoleManager;
		browser.setEditable(false);
		add(new JScrollPane(browser));
		setSize(539, 476);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeView();
				consoleManager.updateCameraItemOnInfoMenu();
			}
		});
	}

	/** Carga la página; una dirección sin protocolo es la de la cámara (http). */
	public void setURL(String url) throws IOException {
		if (!url.contains(":/"))
			url = "http://" + url;
		// la página local, nombrada en la carpeta de instalación (file:/.../resources/...),
		// se toma de los recursos en uso
		int r = url.indexOf("/resources/");
		if (url.startsWith("file:") && r >= 0)
			browser.setPage(ConsoleWebViewStage.class.getResource(url.substring(r)));
		else
			browser.setPage(new URL(url));
	}

	/** Abierta, aunque esté minimizada. */
	public boolean isOnView() {
		return isVisible();
	}

	/** Abierta y no minimizada. */
	public boolean isOnScreen() {
		return isShowing() && (getExtendedState() & ICONIFIED) == 0;
	}

	public void view() {
		moveTrackingRelativeTo();
		setVisible(true);
	}

	public void restoreView() {
		setExtendedState(NORMAL);
		toFront();
	}

	public void closeView() {
		dispose();
	}

	/** Se ubica a la derecha de la ventana de la consola. */
	public void moveTrackingRelativeTo() {
		JFrame frame = consoleManager.getFrame();
		setLocation(frame.getX() + frame.getWidth(), frame.getY());
	}
}
