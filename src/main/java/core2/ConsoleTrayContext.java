package core2;

import java.awt.AWTException;
import java.awt.SystemTray;
import java.awt.TrayIcon;

/**
 * Icono de la <B>Consola</B> en la bandeja del sistema (tray.gif) con su menú y sus globos.
 * El menú lo arma ConsoleManager.initTrayComponents y lo abre su TrayMouseListener; sus ítems
 * llegan a processTrayOption. Sin bandeja en el escritorio la consola sigue sin icono.
 */
public class ConsoleTrayContext {

	private TrayIcon trayIcon = null;
	private String title;

	public ConsoleTrayContext(String tooltip, String title) {
		this.title = title;
		ConsoleManager cm = ConsoleManager.consoleManager;
		if (!cm.initTrayComponents())
			return;
		TrayIcon icon = new TrayIcon(cm.createImageIcon("tray/tray.gif", "ConsoleGUI.SystemTray.accessible_description").getImage(), tooltip);
		icon.setImageAutoSize(true);
		icon.addMouseListener(cm.new TrayMouseListener());
		try {
			SystemTray.getSystemTray().add(icon);
			trayIcon = icon;
		} catch (AWTException e) {
			System.err.println("#systemTray:" + e.getMessage());
		}
	}

	/**
	 * type como en los globos de Windows: 1 información, 2 aviso, 3 error, otro sin icono.
	 * Sin icono en la bandeja el mensaje va a la salida.
	 */
	public void showMessageOnTray(String message, int type) {
		if (trayIcon == null) {
			System.out.println("#systemTray:|" + message + "|");
			return;
		}
		TrayIcon.MessageType messageType;
		switch (type) {
			case 1: messageType = TrayIcon.MessageType.INFO; break;
			case 2: messageType = TrayIcon.MessageType.WARNING; break;
			case 3: messageType = TrayIcon.MessageType.ERROR; break;
			default: messageType = TrayIcon.MessageType.NONE; break;
		}
		trayIcon.displayMessage(title, message, messageType);
	}
}
