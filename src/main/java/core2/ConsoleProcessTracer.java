package core2;

import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Visor de procesos (parámetro 36): ventana con la traza de la <B>Consola</B> tal como se imprime.
 * System.out sigue escribiendo donde escribía y además se copia en el área de texto.
 */
public class ConsoleProcessTracer extends JFrame {
	private static final long serialVersionUID = 1L;

	private final JTextArea textArea = new JTextArea();

	public ConsoleProcessTracer(final boolean visible) {
		super(ConsoleCore.AppInfo.appName + " Procesos");
		textArea.setEditable(false);
		getContentPane().add(new JScrollPane(textArea));
		setSize(600, 400);

		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				write(new byte[] {(byte) b}, 0, 1);
			}

			public void write(byte[] b, int off, int len) {
				out.write(b, off, len);
				final String text = new String(b, off, len);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						textArea.append(text);
					}
				});
			}
		}, true));

		// shown from the event thread: the trace of other threads is appended there
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setVisible(visible);
			}
		});
	}
}
