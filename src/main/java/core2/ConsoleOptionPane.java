package core2;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Solapa de opciones <Config> y ventana de configuración off-line.<br>
 * Un check box por parámetro 1..36 (parameters.props), las preferencias que fija el usuario
 * (preferences.props) y las acciones de historial, agenda y licencia.
 * Sin consola (off-line) sólo se guardan parámetros y preferencias; lo demás responde con el error 45.
 */
public class ConsoleOptionPane extends ConsoleModule {
	private static final long serialVersionUID = 1L;
	private static final int PARAMETERS_SHOWN = 36;
	private JCheckBox[] parameterBox = new JCheckBox[PARAMETERS_SHOWN + 1];
	// clave y servidor del correo de voz, cámara y central (servidor de licencias)
	private static final int[] PREFERENCES_SHOWN = { 12, 13, 16, 18 };
	private static final String[] PREFERENCE_LABELS = { "Clave del buzón", "Servidor del buzón", "Cámara", "Central" };
	private JTextField[] preferenceField = new JTextField[PREFERENCES_SHOWN.length];

	/**
	 * Ventana de configuración off-line (ConsoleCore.configMode), sin consola.
	 */
	public static void main(String[] args) {
		ConsoleCore.loadHashResourceBundle();
		ConsoleOptionPane pane = new ConsoleOptionPane(null);
		pane.mainImpl();
		pane.frame.setTitle(ConsoleCore.getHashResourceBundle("ConsoleOptionPaneOffLine.name"));
	}

	public ConsoleOptionPane(ConsoleManager consoleManager) {
		super(consoleManager, "ConsoleOptionPane", null);
		JPanel boxes = new JPanel(new GridLayout(0, 1));
		for (int n = 1; n <= PARAMETERS_SHOWN; n++) {
			final int parameter = n;
			parameterBox[n] = new JCheckBox(getString("ConsoleConfig.Parameter." + n),
					ConsoleManager.getBooleanFromParameter(n));
			parameterBox[n].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setParameter(parameter, parameterBox[parameter].isSelected());
				}
			});
			boxes.add(parameterBox[n]);
		}
		getDemoPanel().add(new JScrollPane(boxes), BorderLayout.CENTER);

		// la clave se escribe en claro y se guarda cifrada; vacía, queda la guardada
		String[] preferences = new String[ConsoleCore.PREFERENCES_MAX];
		ConsoleCore.getPreferencesFromParameters(preferences);
		JPanel fields = new JPanel(new GridLayout(0, 2));
		for (int i = 0; i < PREFERENCES_SHOWN.length; i++) {
			preferenceField[i] = i == 0 ? new JPasswordField() : new JTextField(preferences[PREFERENCES_SHOWN[i]]);
			fields.add(new JLabel(PREFERENCE_LABELS[i]));
			fields.add(preferenceField[i]);
		}
		JButton save = new JButton("Guardar");
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				savePreferences();
			}
		});
		fields.add(save);
		getDemoPanel().add(fields, BorderLayout.NORTH);

		JPanel buttons = new JPanel(new GridLayout(0, 1));
		buttons.add(createButton("Backup del historial", 1));
		buttons.add(createButton("Borrar el historial", 2));
		buttons.add(createButton("Ordenar la agenda", 4));
		buttons.add(createButton("Licencia", 3));
		getDemoPanel().add(buttons, BorderLayout.SOUTH);
	}

	private JButton createButton(String text, final int action) {
		JButton button = new JButton(text);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConsoleManager console = getConsoleManager();
				// estas acciones sólo están disponibles en línea
				if (console == null) {
					ConsoleCore.showErrorDialog(ConsoleManager.ERROR_CONFIGURATION_NOT_ALLOWED);
					return;
				}
				switch (action) {
					case 1:
						String backup = console.backupCallHistory();
						console.showMessage(backup == null ? "El Historial no contiene registros.\n"
								: "Backup del historial:\n" + backup + "\n");
						break;
					case 2:
						if (ConsoleCore.showConfirmWarningDialog("Se borrará el historial de llamadas.\n"
								+ "Desea continuar?", "Borrar el historial"))
							console.clearCallHistory();
						break;
					case 3:
						console.requestLicense();
						break;
					case 4:
						console.sortPhoneBook();
						break;
				}
			}
		});
		return button;
	}

	/**
	 * Guarda las preferencias del usuario con el mapeo de ConsoleCore; se releen en el próximo inicio.
	 */
	private void savePreferences() {
		String[] preferences = new String[ConsoleCore.PREFERENCES_MAX];
		ConsoleCore.getPreferencesFromParameters(preferences);
		String pass = new String(((JPasswordField) preferenceField[0]).getPassword());
		if (!pass.isEmpty())
			preferences[12] = ConsoleCryptoManager.encryptUsingPass(pass, ConsoleCore.VoiceMail.vmPrivateKey);
		for (int i = 1; i < PREFERENCES_SHOWN.length; i++)
			preferences[PREFERENCES_SHOWN[i]] = preferenceField[i].getText().trim();
		ConsoleCore.setParametersFromPreferences(preferences);
		ConsoleCore.setUserPreferences();
	}

	/**
	 * Guarda el parámetro, lo aplica al núcleo y, con la consola activa, a la ventana.
	 */
	private void setParameter(int n, boolean value) {
		ConsoleCore.paramCore[n].valueText = value ? "1" : "0";
		// el proxy server se relee del parámetro 28 sólo si no está activado
		if (n == 28)
			ConsoleCore.ui_behaviour.setProxyServerOnStartup = false;
		ConsoleManager.updateConfigFromParameters();
		ConsoleManager console = getConsoleManager();
		if (console != null)
			console.setConfigParameters();
		else
			ConsoleCore.setConfigParameters();
		// preferencias: exception manager, proxy server en el inicio, ventana de procesos
		if (n == 27 || n == 28 || n == 36)
			ConsoleCore.setUserPreferences();
		if (console != null)
			updateConsole(console, n, value);
	}

	/**
	 * Cambios inmediatos en la consola activa.
	 */
	private void updateConsole(ConsoleManager console, int n, boolean value) {
		ConsoleTablePane table = (ConsoleTablePane) console.demo0;
		switch (n) {
			case 1:
				console.setShowMenuBar();
				console.updateMenuBar();
				break;
			case 2:
				console.setShowLineBar();
				console.updateLineBar();
				break;
			case 3:
				console.setShowStatusBar(value);
				console.updateStatusBar();
				break;
			case 4:
				console.setShowToolTipMenu(value);
				break;
			case 5:
				table.updateTablePaneFilterArea();
				break;
			case 7:
				console.setShowToolBar(value);
				console.updateToolBar();
				break;
			case 8:
				console.setTabPlacement(value ? 2 : 0);
				console.updateTabbedPane();
				break;
			case 9:
				console.setShowNotificationWindow();
				break;
			case 11:
				console.setShowAllRegisters();
				break;
			case 12:
				console.setShowUnnamedRegisters();
				break;
			case 13:
				console.setShowControlColumn();
				console.showRequiredRestartMessage();
				break;
			case 14:
				console.setShowAreaColumn();
				break;
			case 15:
				console.updateTablePaneShowColumnNames();
				break;
			case 16:
				table.updateTablePaneSliderPanel();
				break;
			case 17:
				console.updateTablePaneShowVerticalLines();
				break;
			case 18:
				console.updateTablePaneShowHorizontalLines();
				break;
			case 22:
				// el modo hotel muestra también los internos sin nombre
				console.updateTablePaneView();
				console.setConsoleOperationMode();
				break;
			case 26:
				if (value)
					console.enableDragAndDropPhoneBook();
				else
					console.disableDragAndDropPhoneBook();
				// loadPane1 titled the selected tab (this one) as the phone book
				console.loadPane2();
				break;
			case 31:
				console.enableCameraItemOnInfoMenu();
				break;
		}
	}

	/**
	 * El panel de altura de filas se cerró desde la tabla (parámetro 16).
	 */
	public void updateShowSliderPane(boolean show) {
		updateShowParameter(16, show);
	}

	/**
	 * El área de filtro se cerró desde la tabla (parámetro 5).
	 */
	public void updateShowFilterPane(boolean show) {
		updateShowParameter(5, show);
	}

	private void updateShowParameter(int n, boolean show) {
		parameterBox[n].setSelected(show);
		ConsoleCore.paramCore[n].valueText = show ? "1" : "0";
	}
}
