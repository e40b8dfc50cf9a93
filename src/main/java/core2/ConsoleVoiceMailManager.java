package core2;

import javax.swing.JFrame;

/**
 * Ventana del correo de voz, que la consola mueve junto con la suya.
 */
public class ConsoleVoiceMailManager extends JFrame {

	private static final long serialVersionUID = 1L;

	/** Se ubica a la derecha de la ventana de la consola. */
	public void moveTrackingRelativeTo() {
		JFrame frame = ConsoleManager.consoleManager.getFrame();
		setLocation(frame.getX() + frame.getWidth(), frame.getY());
	}
}
