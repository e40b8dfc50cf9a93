package core2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Downloads the software update (UPDATE_REMOTEADDRESS) to UPDATE_LOCALPATHNAME beside the
 * application in the background, with its progress in a modeless dialog: the console's when
 * asked from it, the core's info dialog off-line. A mandatory (off-line) update ends the
 * process when done: 0, or 5 when it could not be downloaded, as when no update is found.
 */
public class ConsoleWorker extends SwingWorker<File, Void> {

	private final boolean mandatory;
	private final ConsoleManager consoleManager;

	public ConsoleWorker() {
		this(false, ConsoleManager.consoleManager);
	}

	public ConsoleWorker(boolean mandatory) {
		this(mandatory, null);
	}

	private ConsoleWorker(boolean mandatory, ConsoleManager consoleManager) {
		this.mandatory = mandatory;
		this.consoleManager = consoleManager;
		if (consoleManager != null)
			consoleManager.startModelessDialog(ConsoleCore.AppInfo.appName, "Descargando actualización...");
		else
			ConsoleCore.createInfoModelessDialog(0, " Descargando actualización...");
		execute();
	}

	@Override
	protected File doInBackground() throws Exception {
		File file = new File(ConsoleCore.appURL + ConsoleCore.UPDATE_LOCALPATHNAME);
		URLConnection connection = new URL(ConsoleCore.UPDATE_REMOTEADDRESS).openConnection();
		long length = connection.getContentLengthLong();
		try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			long received = 0;
			String shown = null;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				received += n;
				String info = "Descargando actualización: "
						+ (length > 0 ? received * 100 / length + "%" : received / 1024 + " KB");
				// queued before done(), so the last step shows before the closing message
				if (!info.equals(shown))
					SwingUtilities.invokeLater(() -> showProgress(info));
				shown = info;
			}
		}
		return file;
	}

	private void showProgress(String info) {
		if (consoleManager != null)
			consoleManager.updateModelessDialog(info);
		else
			ConsoleCore.updateInfoModelessDialog(0, " " + info);
	}

	@Override
	protected void done() {
		String message;
		int type = JOptionPane.INFORMATION_MESSAGE;
		try {
			message = "Actualización descargada en\n" + get() + "\nAplíquela y luego reinicie la consola.";
		} catch (Exception e) {
			message = "No se pudo descargar la actualización:\n" + e.getCause();
			type = JOptionPane.ERROR_MESSAGE;
		}
		if (consoleManager != null)
			consoleManager.stopModelessDialog();
		else
			ConsoleCore.destroyInfoModelessDialog(0);
		JOptionPane.showMessageDialog(consoleManager != null ? consoleManager.getDemoPanel() : null,
				message, ConsoleCore.AppInfo.appName, type);
		if (mandatory)
			System.exit(type == JOptionPane.INFORMATION_MESSAGE ? 0 : 5);
	}
}
