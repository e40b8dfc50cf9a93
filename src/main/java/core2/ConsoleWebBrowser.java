package core2;

import javax.swing.JEditorPane;
import javax.swing.Timer;

/**
 * La vista de la cámara como navegador de la consola: se registra en ella, que la mueve con su
 * ventana.
 */
public class ConsoleWebBrowser extends ConsoleWebViewStage {

	private static final long serialVersionUID = 1L;

	public ConsoleWebBrowser(ConsoleManager consoleManager) {
		super(consoleManager);
		consoleManager.setCallbackReferenceToWB(this);
	}

	public void setViewSize(int width, int height) {
		setSize(width, height);
	}

	public JEditorPane getBrowser() {
		return browser;
	}

	public void minimizeViewAfter(int ms) {
		Timer timer = new Timer(ms, e -> setExtendedState(ICONIFIED));
		timer.setRepeats(false);
		timer.start();
	}
}
