package core2;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Lista de llamadas de la <B>Consola</B>: las perdidas (readFromPendientes) o el historial
 * (readFromLLamadas), tal como quedaron en call_reg, en su propia ventana junto a la consola.
 * Al cerrar la lista de perdidas, éstas pasan al historial; al cerrar cualquiera, vuelven los
 * ítems del menú Info.
 */
public class ConsoleTracePane extends JPanel {
	private static final long serialVersionUID = 1L;

	ConsoleManager consoleManager;
	boolean missed;
	JFrame frame;

	public ConsoleTracePane(ConsoleManager consoleManager) {
		super(new BorderLayout());
		this.consoleManager = consoleManager;
		missed = consoleManager.guiCore.enableMissedCalls;
		int count = missed ? consoleManager.consoleCore.nPendientes : consoleManager.consoleCore.nRegistroLLamadas;

		DefaultTableModel model = new DefaultTableModel(new String[] { "Fecha", "Hora", "Número", "Nombre", "Tipo" }, 0) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (int i = 0; i < count; i++) {
			// fecha,hora,número,nombre[,tipo]: las perdidas llevan el tipo que les da copyToCallHistory
			String[] row = Arrays.copyOf(ConsoleCore.tokenize(consoleManager.call_reg[i].register + (missed ? ",0" : ""), ","), 5);
			row[4] = "1".equals(row[4]) ? "Recibida" : "0".equals(row[4]) ? "Perdida" : row[4];
			model.addRow(row);
		}
		JTable table = new JTable(model);
		table.setToolTipText(consoleManager.getString("ConsoleTracePane.tooltip"));
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void mainImpl() {
		frame = new JFrame(consoleManager.getString("ConsoleTracePane.name"));
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(this, BorderLayout.CENTER);
		frame.setSize(ConsoleCore.ConsoleTracePane_WIDTH, ConsoleCore.ConsoleTracePane_HEIGHT);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				consoleManager.setCallbackReferenceTo(null);
				if (missed)
					consoleManager.copyToCallHistory();
				// los ítems de Info vuelven según queden llamadas perdidas
				consoleManager.openPendientes();
			}
		});
		consoleManager.setCallbackReferenceTo(this);
		moveTrackingRelativeTo();
		frame.setVisible(true);
	}

	/** Keeps the window beside the console's right edge. */
	public void moveTrackingRelativeTo() {
		JFrame console = consoleManager.getFrame();
		frame.setLocation(console.getX() + console.getWidth(), console.getY());
	}
}
