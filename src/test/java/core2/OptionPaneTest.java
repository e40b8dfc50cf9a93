/*
 * Drives the console's options tab (console.demo2), its off-line configuration window and its
 * viewer tab. It checks that each change reaches the window at once and is written to the user
 * property files. One console, started in start(), is shared by all tests, so options one test
 * toggles stay toggled for the next. click and box find a checkbox by the localized label of its
 * parameter number, not by its position. restartRead reloads parameters.props into
 * ConsoleCore.ui_behaviour to show what a restart would see.
 */
package core2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Options tab (running console), off-line configuration window and viewer tab. */
class OptionPaneTest {

	static ConsoleManager console;
	static ConsoleTablePane table;
	static Path user;

	@BeforeAll
	static void start() throws Exception {
		// Started once for the whole class. Its options, table and tabbed pane are reused by every
		// test.
		console = ConsoleTestSupport.startConsole();
		table = (ConsoleTablePane) console.demo0;
		// The user files live under the resource folder the console runs from, so assertions read
		// the same preferences.props and parameters.props the console writes.
		user = Paths.get(ConsoleManager.resURL, "user");
	}

	@Test
	void windowOptionsChangeTheWindowAtOnceAndSurviveARestart() throws Exception {
		// Seven window options are toggled. The assertions that follow check the combined effect,
		// not which box drives which part.
		click(1);
		click(2);
		click(3);
		click(4);
		click(7);
		click(8);
		click(9);

		assertFalse(console.getMenuBar().isVisible());
		assertFalse(console.getLineBar().getParent().isVisible());
		assertFalse(border(BorderLayout.SOUTH).isVisible());
		assertFalse(ToolTipManager.sharedInstance().isEnabled());
		assertFalse(console.getToolBar().getParent().isVisible());
		assertEquals(JTabbedPane.BOTTOM, tabs().getTabPlacement());
		// The window flags are checked on the live components before the restart read, so both the
		// immediate change and the saved value are covered.
		assertTrue(ConsoleCore.modelessDialog[1].isShowing());

		restartRead();
		assertFalse(ConsoleCore.ui_behaviour.showMenuBar || ConsoleCore.ui_behaviour.showLineBar
				|| ConsoleCore.ui_behaviour.showStatusBar || ConsoleCore.ui_behaviour.showToolTips
				|| ConsoleCore.ui_behaviour.showToolBar);
		assertTrue(ConsoleCore.ui_behaviour.showTabPlacement && ConsoleCore.ui_behaviour.showNotificationWindow);
	}

	@Test
	void tableOptionsChangeTheTableAtOnceAndSurviveARestart() throws Exception {
		// This is the row count before hotel mode, kept to show that the second click on 22
		// restores it exactly.
		int namedRows = ConsoleCore.guiInternosEnabled;
		// hotel mode shows the unnamed registers too, whatever parameter 12 says
		click(22);
		assertEquals(1, ConsoleCore.OperationMode.Actual);
		assertTrue(ConsoleCore.guiInternosEnabled > namedRows);
		click(22);
		assertEquals(0, ConsoleCore.OperationMode.Actual);
		assertEquals(namedRows, ConsoleCore.guiInternosEnabled);

		click(5);
		click(12);
		click(15);
		click(16);
		click(17);
		// Parameter 13's click opens a modal message, so it is queued with later. This leaves the
		// test thread free to press OK and take the message text.
		ConsoleTestSupport.later(box(console.demo2, 13)::doClick);
		String restart = ok();

		assertFalse(table.controlPanel.isVisible());
		// Checked in operation mode 0, so the extra rows now come from parameter 12 and not from
		// hotel mode.
		assertTrue(ConsoleCore.guiInternosEnabled > namedRows);
		assertFalse(table.tableAggregate.getColumnHeader().isVisible());
		assertTrue(table.sliderPanel.isVisible());
		assertFalse(table.tableView.getShowVerticalLines());
		assertTrue(restart.contains("reiniciar"));
		// Four tabs are expected after these options; the viewer test selects index 3.
		assertEquals(4, tabs().getTabCount());

		// the table's own close button keeps the option in step
		ConsoleTestSupport.onEdt(() -> ConsoleTestSupport.find(table.sliderPanel, AbstractButton.class).doClick());
		assertFalse(box(console.demo2, 16).isSelected());

		restartRead();
		// After the restart read, the four options switched off stay off, while unnamed registers
		// and horizontal lines come back on.
		assertFalse(ConsoleCore.ui_behaviour.showFilterArea || ConsoleCore.ui_behaviour.showColumnNames
				|| ConsoleCore.ui_behaviour.showVerticalLines || ConsoleCore.ui_behaviour.showControlColumn);
		assertTrue(ConsoleCore.ui_behaviour.showUnnamedRegisters && ConsoleCore.ui_behaviour.showHorizontalLines);
	}

	@Test
	void phoneBookAndStartUpOptionsSurviveARestartAndMirrorThePreferences() throws Exception {
		// Option 26 sets the drag-and-drop flag in ui_behaviour straight away, before any restart.
		click(26);
		assertTrue(ConsoleCore.ui_behaviour.setDragAndDropAgenda);

		// Option 28 is clicked twice, so it ends unchanged. The file must still show 14=1, 15=0
		// and 17=1 after these clicks.
		click(27);
		click(28);
		click(36);
		click(28);
		Properties preferences = load(user.resolve("preferences.props"));
		assertEquals("1", preferences.getProperty("ConsoleConfig.Preference.14.Value"));
		assertEquals("0", preferences.getProperty("ConsoleConfig.Preference.15.Value"));
		assertEquals("1", preferences.getProperty("ConsoleConfig.Preference.17.Value"));
		restartRead();
		assertTrue(ConsoleCore.ui_behaviour.setDragAndDropAgenda && ConsoleCore.ui_behaviour.setExceptionManager);
		assertFalse(ConsoleCore.ui_behaviour.setProxyServerOnStartup);
	}

	@Test
	void historyBackupHoldsTheLinesAndClearEmptiesTheHistory() throws Exception {
		Path history = user.resolve("callhistory.txt");
		// Two known lines are written, so the backup can be compared line for line and still hold
		// two lines after the clear.
		Files.write(history, "101 1234 10:00\n102 5678 10:05\n".getBytes());

		ConsoleTestSupport.later(button(console.demo2, "Backup del historial")::doClick);
		String message = ok();
		// The backup's path is taken from the first line of the message that ends in ".txt".
		Path backup = Paths.get(message.lines().filter(l -> l.endsWith(".txt")).findFirst().get());
		assertEquals(Files.readAllLines(history), Files.readAllLines(backup));

		ConsoleTestSupport.later(button(console.demo2, "Borrar el historial")::doClick);
		// The clear asks for confirmation. The history file is then polled until it is empty,
		// while the backup keeps its two lines.
		reply("OK");
		ConsoleTestSupport.waitFor(() -> history.toFile().length() == 0, 5000);
		assertEquals(2, Files.readAllLines(backup).size());
	}

	@Test
	void licenceDialogWithoutAnInstallationKeyAcceptsNoCode() throws Exception {
		ConsoleTestSupport.later(button(console.demo2, "Licencia")::doClick);
		JDialog licence = (JDialog) dialog("ConsoleLicenseManager");
		// without the private key (preference 2) no authorization code is computed
		assertNull(ConsoleCryptoManager.license2);
		// Every editable text field in the licence dialog gets the same code, whatever their
		// number.
		ConsoleTestSupport.onEdt(() -> {
			for (Component c : all(licence))
				if (c instanceof JTextField && ((JTextField) c).isEditable())
					((JTextField) c).setText("ANY-CODE");
		});
		ConsoleTestSupport.answer("Aceptar");
		// After Aceptar the dialog must still be open 500 ms later, which shows the code was
		// refused. Cancelar then brings a "no válido" message, and passValidation stays false.
		Thread.sleep(500);
		assertTrue(licence.isShowing());
		reply("Cancelar");
		assertTrue(ok().contains("no v\u00e1lido"));
		assertFalse(ConsoleLicenseManager.passValidation);
	}

	@Test
	void preferencesSavedInTheConfigTabAreReadAtTheNextStartAndOpenTheVoiceMailBox() throws Exception {
		// The voice mail box is built on disk under resURL plus VOICEMAIL_PATH and the console's
		// own extension. It holds a pin file and one empty new message, so the form has exactly
		// one entry to list.
		ConsoleCore.VoiceMail.vmPrivateKey = "clave-privada-de-prueba";
		Path box = Paths.get(ConsoleCore.resURL + ConsoleCore.VOICEMAIL_PATH + console.consoleCore.miInternoFlexible);
		Files.createDirectories(box.resolve("new"));
		Files.writeString(box.resolve("pin"), "246810\n");
		Files.write(box.resolve("new/m0.wav"), new byte[0]);
		ConsoleTestSupport.onEdt(() -> {
			List<JTextField> fields = new ArrayList<>();
			// Fields are taken depth-first in component order. The first four receive the PIN, the
			// voice mail host, a host:port value and an address, which are stored as preferences
			// 12, 13, 16 and 18.
			for (Component c : all(console.demo2.getDemoPanel()))
				if (c instanceof JTextField)
					fields.add((JTextField) c);
			fields.get(0).setText("246810");
			fields.get(1).setText("127.0.0.1");
			fields.get(2).setText("127.0.0.1:8080");
			fields.get(3).setText("127.0.0.5");
			button(console.demo2, "Guardar").doClick();
		});
		Properties preferences = load(user.resolve("preferences.props"));
		assertEquals("127.0.0.1", preferences.getProperty("ConsoleConfig.Preference.13.Value"));
		assertEquals("127.0.0.1:8080", preferences.getProperty("ConsoleConfig.Preference.16.Value"));
		assertEquals("127.0.0.5", preferences.getProperty("ConsoleConfig.Preference.18.Value"));
		// Preference 12 must not hold the PIN as typed.
		assertFalse(preferences.getProperty("ConsoleConfig.Preference.12.Value").contains("246810"));

		// vmPass is cleared before the preferences are read again, so opening the box depends on
		// the value just saved.
		ConsoleCore.VoiceMail.vmPass = null;
		ConsoleCore.getUserPreferences();
		ConsoleTestSupport.onEdt(() -> console.infoMenuItem[4].doClick());
		// The form title joins the host saved in preference 13, the voice mail port and the
		// extension. Waiting on that exact title shows all three were read.
		JFrame form = (JFrame) dialog("Correo de voz 127.0.0.1:" + ConsoleCore.VoiceMail.vmPort + " - buz\u00f3n " + console.consoleCore.miInternoFlexible);
		JList<?> messages = ConsoleTestSupport.find(form, JList.class);
		assertEquals("nuevo: m0.wav", messages.getModel().getElementAt(0));
		ConsoleTestSupport.onEdt(form::dispose);
	}

	@Test
	void cameraOptionEnablesTheCameraItemAtOnce() throws Exception {
		click(31);
		// Option 31 enables or disables camera item 5 at once; the second click restores it.
		assertTrue(console.infoMenuItem[5].isEnabled());
		click(31);
		assertFalse(console.infoMenuItem[5].isEnabled());
	}

	@Test
	void offLineConfigurationFromTheStartDialogSavesParametersAndRefusesOnLineActions() throws Exception {
		closeStartDialog();
		// Closing the start dialog brings the off-line choice. Configurar switches to configMode
		// with the socket layer off.
		reply("Configurar");
		JFrame window = (JFrame) dialog("Config off-line");
		assertTrue(ConsoleCore.configMode && !ConsoleCore.enableSocketLayer);

		ConsoleTestSupport.onEdt(() -> box(window, 10).doClick());
		// Option 10 is written to parameters.props as soon as its box is clicked, with no save
		// step.
		assertEquals("0", load(user.resolve("parameters.props")).getProperty("ConsoleConfig.Parameter.10.Value"));
		ConsoleTestSupport.onEdt(() -> {
			ConsoleTestSupport.find(window, JTextField.class).setText("1234");
			button(window, "Guardar").doClick();
		});
		// A four-digit entry is saved to preference 12 as something longer than the four
		// characters typed.
		assertTrue(load(user.resolve("preferences.props")).getProperty("ConsoleConfig.Preference.12.Value").length() > 4);

		ConsoleTestSupport.later(button(window, "Licencia")::doClick);
		// Off-line, the licence action is refused, and the console prints error code 45. The OK
		// that follows closes the message it shows.
		ConsoleTestSupport.waitFor(() -> ConsoleTestSupport.output().contains("#error_code:|45|"), 10000);
		ok();
		ConsoleTestSupport.onEdt(window::dispose);
	}

	@Test
	@SuppressWarnings("removal")
	void startDialogCancelAndUpdateExitAsTheOffLineModeSays() throws Exception {
		ConsoleTestSupport.trapExit();
		try {
			closeStartDialog();
			reply("Cancelar");
			ConsoleTestSupport.waitFor(() -> ConsoleTestSupport.exitStatus != null, 5000);
			// Cancelar ends with status 1. Actualizar ends with status 5 and is given up to 30 s.
			assertEquals(1, ConsoleTestSupport.exitStatus);

			ConsoleTestSupport.exitStatus = null;
			closeStartDialog();
			reply("Actualizar");
			ConsoleTestSupport.waitFor(() -> ConsoleTestSupport.exitStatus != null, 30000);
			assertEquals(5, ConsoleTestSupport.exitStatus);
		} finally {
			// frames that exit on close ask the same permission
			System.setSecurityManager(null);
		}
	}

	@Test
	void viewerTabShowsTheSupportPage() throws Exception {
		ConsoleTestSupport.onEdt(() -> tabs().setSelectedIndex(3));
		JEditorPane page = ConsoleTestSupport.find(console.demo3.getDemoPanel(), JEditorPane.class);
		ConsoleTestSupport.waitFor(page::isShowing, 5000);
		// The full document text is read so that both values can be found wherever the page puts
		// them.
		String text = page.getDocument().getText(0, page.getDocument().getLength());
		assertTrue(text.contains(ConsoleCore.AppInfo.appName) && text.contains(ConsoleCore.AppInfo.appJREtext));
	}

	// ---- helpers

	/** The start dialog as ConsoleDesktop shows it; closing it leads to the off-line configuration dialog. */
	private static void closeStartDialog() {
		// Queued with later because the close leads to a modal dialog that the test must answer
		// from its own thread.
		ConsoleTestSupport.later(() -> {
			ConsoleCore.createInfoModelessDialog(0, " Iniciando la consola virtual...");
			ConsoleCore.modelessDialog[0].dispatchEvent(new WindowEvent(ConsoleCore.modelessDialog[0], WindowEvent.WINDOW_CLOSING));
		});
	}

	/** Answers the showing dialog and waits until it has closed. */
	private static String reply(String button) throws Exception {
		// Waits up to 5 s until no showing JDialog still has a showing button with this text. It
		// returns the dialog texts that answer collected.
		String texts = ConsoleTestSupport.answer(button);
		ConsoleTestSupport.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					for (Component c : all(w))
						if (c instanceof AbstractButton && button.equals(((AbstractButton) c).getText()) && c.isShowing())
							return false;
			return true;
		}, 5000);
		return texts;
	}

	private static String ok() throws Exception {
		// The look-and-feel's OK label is used so the button is matched in whatever locale the
		// option pane uses.
		return reply(UIManager.getString("OptionPane.okButtonText"));
	}

	private static JTabbedPane tabs() {
		return ConsoleTestSupport.find(console, JTabbedPane.class);
	}

	/** What the next start reads from parameters.props. */
	private static void restartRead() {
		// These three steps run in this order, so the flags in ui_behaviour are rebuilt from the
		// file and not left over from the running console.
		ConsoleManager.initializeParameters();
		new ConsoleManager.ParamConfig(null).readParam();
		ConsoleManager.updateConfigFromParameters();
	}

	private static void click(int parameter) throws Exception {
		ConsoleTestSupport.onEdt(box(console.demo2, parameter)::doClick);
	}

	private static AbstractButton box(Object pane, int parameter) {
		// The label is the module's resource string "ConsoleConfig.Parameter." plus the number.
		// For example, 22 looks up "ConsoleConfig.Parameter.22".
		String label = ((ConsoleModule) console.demo2).getString("ConsoleConfig.Parameter." + parameter);
		return button(pane, label);
	}

	private static AbstractButton button(Object pane, String text) {
		// A ConsoleModule is searched through its demo panel, and any other object must be a
		// Container. A missing button fails the test with its text.
		AbstractButton button = ConsoleTestSupport.button(pane instanceof ConsoleModule ? ((ConsoleModule) pane).getDemoPanel() : (Container) pane, text);
		if (button == null)
			throw new AssertionError("no button " + text);
		return button;
	}

	/**
	 * Depth-first, with each component listed before its children.
	 */
	private static List<Component> all(Container root) {
		List<Component> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			found.add(c);
			if (c instanceof Container)
				found.addAll(all((Container) c));
		}
		return found;
	}

	private static Component border(String place) {
		return ((BorderLayout) console.getLayout()).getLayoutComponent(place);
	}

	private static Window dialog(String title) throws Exception {
		Window[] found = new Window[1];
		// Polls up to 15 s for a showing JDialog or JFrame whose title is exactly equal; the last
		// match is kept.
		ConsoleTestSupport.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (w instanceof JDialog && title.equals(((JDialog) w).getTitle())
						|| w instanceof JFrame && title.equals(((JFrame) w).getTitle())))
					found[0] = w;
			return found[0] != null;
		}, 15000);
		return found[0];
	}

	private static Properties load(Path file) throws Exception {
		Properties props = new Properties();
		try (InputStream in = Files.newInputStream(file)) {
			props.load(in);
		}
		return props;
	}
}
