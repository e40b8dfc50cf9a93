/*
 * Drives the main window of a console started with splash, exception manager and process viewer
 * on, through its File menu, look and feel and themes, glass pane, tray options, process viewer
 * and error dialogs. The tests share one console and run in the order given by @Order, each
 * starting from the look, window state and files the earlier ones left; the last two install the
 * exit trap and delete user files. Dialogs are opened with later and closed through reply, which
 * waits until the dialog is gone before the next step.
 */
package core2;

import static core2.ConsoleTestSupport.later;
import static core2.ConsoleTestSupport.onEdt;
import static core2.ConsoleTestSupport.output;
import static core2.ConsoleTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Main window parts: File menu, look and feel, themes, off-line overlay, splash, tray menu and balloon,
 * process viewer, uncaught exceptions, error dialogs and the exit through the tray.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainWindowTest {

	static ConsoleManager cm;
	static Path user;
	/**
	 * Written by the AWT listener on the event thread and read by the test thread, hence volatile.
	 */
	static volatile long splashOpened, splashClosed;

	/** Starts with parameters 6 (splash), 27 (exception manager) and 36 (process viewer) on. */
	@BeforeAll
	static void start() throws Exception {
		// Registered before startConsole, so the splash opened during the start is seen.
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getSource() instanceof ConsoleSplashScreen && e.getID() == WindowEvent.WINDOW_OPENED)
				splashOpened = System.currentTimeMillis();
			if (e.getSource() instanceof ConsoleSplashScreen && e.getID() == WindowEvent.WINDOW_CLOSED)
				splashClosed = System.currentTimeMillis();
		}, AWTEvent.WINDOW_EVENT_MASK);
		cm = ConsoleTestSupport.startConsole("parameters.props ConsoleConfig.Parameter.6.Value=1",
				"parameters.props ConsoleConfig.Parameter.27.Value=1", "parameters.props ConsoleConfig.Parameter.36.Value=1");
		user = ConsoleTestSupport.userFolder();
	}

	@Test
	@Order(1)
	void splashShownWhileParameter6IsOnAndClosedAfterTwoSeconds() throws Exception {
		// closed by a Swing timer: later while the start keeps the event thread busy
		waitFor(() -> splashClosed != 0, 20000);
		// 1800 ms rather than 2000 leaves room for timer and clock jitter.
		assertTrue(splashClosed - splashOpened >= 1800, (splashClosed - splashOpened) + " ms");
	}

	@Test
	@Order(2)
	void fileMenuMinimisesAndOpensAboutPlatformAndParameters() throws Exception {
		// Item 0 minimises; option R restores the frame for the steps that follow.
		onEdt(() -> cm.controlMenuItem[0].doClick());
		assertEquals(Frame.ICONIFIED, cm.getFrame().getExtendedState() & Frame.ICONIFIED);
		onEdt(() -> cm.processTrayOption("R"));

		onEdt(() -> cm.controlMenuItem[1].doClick());
		// aboutBox is set while the box is open and goes back to null once it closes.
		assertNotNull(cm.aboutBox);
		assertTrue(reply("OK").contains("nexo.cnx.build " + ConsoleCore.Version.ConsoleBuild));
		waitFor(() -> cm.aboutBox == null, 5000);

		// Items 2 and 3 open modal dialogs, so they are clicked with later.
		later(() -> cm.controlMenuItem[2].doClick());
		assertTrue(reply("OK").contains(System.getProperty("java.version")));

		later(() -> cm.controlMenuItem[3].doClick());
		JTable table = find(ConsoleDialogParameters.class, JTable.class);
		// Row 4 shows the detected exchange; row 19 shows the address startConsole wrote into the
		// preferences.
		assertEquals(cm.getPBXDetected(), table.getValueAt(4, 1));
		assertEquals("127.0.0.2", table.getValueAt(19, 1));
		reply("OK");
	}

	@Test
	@Order(3)
	void lookAndFeelMenuAndCtrlSpacePopupSwitchTheLookAndFeel() throws Exception {
		// Choosing Java (Metal) shows the themes menu, Substance hides it.
		JMenu laf = menu("LafMenu.laf_label"), themes = menu("ThemesMenu.themes_label");
		onEdt(() -> item(laf, "LafMenu.java_label").doClick());
		assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
		assertTrue(themes.isVisible());
		onEdt(() -> item(laf, "LafMenu.substance_label").doClick());
		assertTrue(UIManager.getLookAndFeel().getClass().getName().contains("Substance"));
		assertFalse(themes.isVisible());

		// Ctrl+Space is bound in the window input map; its action runs directly and must open a
		// popup with the same look and feel items.
		Object key = cm.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.get(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK));
		onEdt(() -> cm.getActionMap().get(key).actionPerformed(null));
		// showingItem waits, since the popup appears on the event thread.
		JMenuItem java = showingItem(cm.getString("LafMenu.java_label"));
		onEdt(java::doClick);
		assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
		assertTrue(themes.isVisible());
	}

	@Test
	@Order(4)
	void themesMenuAppliesEachThemeUnderMetal() throws Exception {
		JMenu themes = menu("ThemesMenu.themes_label");
		String[] names = {"Aqua", "Charcoal", "Contrast", "Emerald", "Ruby"};
		for (int i = 0; i < names.length; i++) {
			// Item 0 is skipped; items 1 to 5 are checked against the theme names in order.
			JMenuItem it = themes.getItem(i + 1);
			onEdt(it::doClick);
			MetalTheme theme = MetalLookAndFeel.getCurrentTheme();
			assertEquals(names[i], theme.getName());
			assertEquals(theme.getTextHighlightColor(), UIManager.getColor("textHighlight"), names[i]);
			assertEquals(theme.getControl(), UIManager.getColor("control"), names[i]);
			// The menu bar colour shows the theme also reached components already built, not only
			// the UIManager defaults.
			assertEquals(theme.getControl(), find(cm, JMenuBar.class).getBackground(), names[i]);
		}
	}

	@Test
	@Order(5)
	void offLineOverlayCatchesTheMouseOverThePaneUntilRemoved() throws Exception {
		// the off-line timer may have put one already
		onEdt(cm::removeGlassPaneOfPanel);
		// The centre of the window lies over the pane, so findComponentAt there meets the glass
		// pane when it is present.
		int x = cm.getWidth() / 2, y = cm.getHeight() / 2;
		assertFalse(cm.findComponentAt(x, y) instanceof ConsoleGlassPane);
		onEdt(cm::setGlassPaneOnPanel);
		Component top = cm.findComponentAt(x, y);
		// Transparent but with a mouse listener: the pane stays visible while the overlay takes
		// the clicks.
		assertTrue(top instanceof ConsoleGlassPane && !top.isOpaque() && top.getMouseListeners().length > 0);
		onEdt(cm::removeGlassPaneOfPanel);
		assertFalse(cm.findComponentAt(x, y) instanceof ConsoleGlassPane);
	}

	@Test
	@Order(6)
	void trayMenuItemsReachTheirOptionsAndBalloonShows() throws Exception {
		// Each step works with or without a system tray: items are clicked where there is one,
		// else the letter goes to processTrayOption.
		boolean tray = SystemTray.isSupported();
		tray(1, "M");
		assertEquals(Frame.ICONIFIED, cm.getFrame().getExtendedState() & Frame.ICONIFIED);
		tray(0, "R");
		assertEquals(Frame.NORMAL, cm.getFrame().getExtendedState());
		tray(4, "V");
		assertTrue(reply("OK").contains("nexo.cnx.core " + ConsoleCore.Version.ConsoleCore));
		// Items 5 and 6 open modal dialogs, so they run through later.
		later(() -> trayNoWait(5, "P"));
		assertTrue(reply("OK").contains("nexo.cnx.license"));
		later(() -> trayNoWait(6, "C"));
		assertNotNull(find(ConsoleDialogParameters.class, JTable.class));
		reply("OK");

		onEdt(cm::createMessageOnSystemTray);
		// Without a tray the balloon text goes to the output instead.
		if (tray)
			waitFor(() -> showing("Balloon") != null, 5000);
		else
			assertTrue(output().contains("#systemTray:|Consola:  click izq."));
	}

	@Test
	@Order(7)
	void processViewerShowsTraceAndUncaughtExceptionsReachErrorOutput() throws Exception {
		// The tracer window receives what is printed, so a marker on System.out must reach its
		// text area.
		ConsoleProcessTracer tracer = (ConsoleProcessTracer) showing("ConsoleProcessTracer");
		JTextArea area = find(tracer, JTextArea.class);
		System.out.println("#win:trace-marker");
		waitFor(() -> area.getText().contains("#win:trace-marker"), 5000);

		// An exception thrown in an event-thread task must reach the error output with the
		// thread's name, through the exception manager of parameter 27.
		later(() -> { throw new IllegalStateException("win-marker"); });
		waitFor(() -> output().contains("e(uncaught):|AWT-EventQueue"), 5000);
		assertTrue(output().contains("IllegalStateException: win-marker"));
	}

	@Test
	@Order(8)
	void errorDialogShowsItsTextAndExitsOnlyForUnrecoverableCodes() throws Exception {
		ConsoleTestSupport.trapExit();
		// With parameters.props gone, reloading gives error 20, which is recoverable: no exit is
		// recorded.
		Files.delete(user.resolve("parameters.props"));
		later(cm::getConfigParameters);
		String text = reply("OK");
		assertTrue(text.contains("No se puede hallar el archivo de par"), text);
		assertTrue(text.contains("[ErrorCode:20]"), text);
		waitFor(() -> output().contains("#recoverable error"), 5000);
		assertNull(ConsoleTestSupport.exitStatus);

		// Code 40 closes without an exit; code 36 exits with 36, but only after OK is pressed.
		later(() -> ConsoleCore.showErrorDialog(40));
		reply("OK");
		later(() -> ConsoleCore.showErrorDialog(36));
		// The text is read from the dialog's JEditorPane while it is still open.
		assertTrue(find(JDialog.class, JEditorPane.class).getText().contains("[ErrorCode:36]"));
		// the exit waits until the dialog is closed
		assertNull(ConsoleTestSupport.exitStatus);
		reply("OK");
		waitFor(() -> ConsoleTestSupport.exitStatus != null, 5000);
		assertEquals(36, ConsoleTestSupport.exitStatus);
		// Cleared so the next test sees only its own exit.
		ConsoleTestSupport.exitStatus = null;
	}

	@Test
	@Order(9)
	void traySalirSavesPreferencesThenExitsOnlyWhenConfirmed() throws Exception {
		Path prefs = user.resolve("preferences.props");
		// preferences.props is deleted so its rewrite shows the save; Cancelar must still save it
		// but not exit.
		Files.delete(prefs);
		salir();
		reply("Cancelar");
		assertTrue(Files.exists(prefs));
		assertNull(ConsoleTestSupport.exitStatus);

		salir();
		// OK exits with status 0 and prints the stop marker.
		reply("OK");
		waitFor(() -> ConsoleTestSupport.exitStatus != null, 5000);
		assertEquals(0, ConsoleTestSupport.exitStatus);
		assertTrue(output().contains("<cnx:stopped>"));
	}

	// ---- helpers

	/** Answers the dialog and waits until it is gone. */
	private static String reply(String button) throws Exception {
		// answer clicks through invokeLater, so the dialog may still be showing; the wait makes
		// sure it has closed before the caller opens another.
		String text = ConsoleTestSupport.answer(button);
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find(w, AbstractButton.class, button) != null)
					return false;
			return true;
		}, 5000);
		return text;
	}

	/** "Salir": right click on the tray icon and its menu item where there is a tray, else its option. */
	private static void salir() throws Exception {
		// Without a tray the option runs through later, since it opens a confirmation dialog.
		if (!SystemTray.isSupported()) {
			later(() -> cm.processTrayOption("Salir"));
			return;
		}
		// The first tray icon's first mouse listener gets a synthetic right press and release.
		MouseListener icon = SystemTray.getSystemTray().getTrayIcons()[0].getMouseListeners()[0];
		onEdt(() -> {
			icon.mousePressed(new MouseEvent(cm, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, true, MouseEvent.BUTTON3));
			// on Linux the popup trigger comes with the press
			icon.mouseReleased(new MouseEvent(cm, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON3));
		});
		JMenuItem item = showingItem("Salir");
		later(item::doClick);
	}

	/** Clicks tray menu item n where there is a tray, else gives processTrayOption its letter. */
	private static void tray(int n, String letter) throws Exception {
		onEdt(() -> trayNoWait(n, letter));
	}

	private static void trayNoWait(int n, String letter) {
		// Must run on the event thread; tray waits for it, later does not.
		if (SystemTray.isSupported())
			cm.trayMenuItem[n].doClick();
		else
			cm.processTrayOption(letter);
	}

	private static JMenu menu(String labelKey) {
		// Menus are matched by their localised label; if several match the last wins, and none
		// fails the test.
		String label = cm.getString(labelKey);
		JMenu found = null;
		for (Component c : find(cm, JMenuBar.class).getComponents())
			if (c instanceof JMenu && label.equals(((JMenu) c).getText()))
				found = (JMenu) c;
		assertNotNull(found, label);
		return found;
	}

	private static JMenuItem item(JMenu menu, String labelKey) {
		// Compares each menu component with the localised text of the key; fails when none
		// matches.
		for (Component c : menu.getMenuComponents())
			if (c instanceof JMenuItem && cm.getString(labelKey).equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
		throw new AssertionError(labelKey);
	}

	private static Window showing(String className) {
		// Matches by part of the class name, so simple names work; the first showing match wins.
		for (Window w : Window.getWindows())
			if (w.isShowing() && w.getClass().getName().contains(className))
				return w;
		return null;
	}

	private static JMenuItem showingItem(String text) throws Exception {
		JMenuItem[] found = new JMenuItem[1];
		// Polls every showing window, popups included, for up to 5 s for a showing item with this
		// text.
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && found[0] == null)
					found[0] = find(w, JMenuItem.class, text);
			return found[0] != null;
		}, 5000);
		return found[0];
	}

	/** Waits for a showing window of this type and returns its first component of the given type. */
	private static <T> T find(Class<? extends Window> window, Class<T> type) throws Exception {
		Window[] w = new Window[1];
		// Waits up to 5 s for a showing window whose class name holds the simple name, then
		// searches it.
		waitFor(() -> (w[0] = showing(window.getSimpleName())) != null, 5000);
		return find(w[0], type);
	}

	private static <T> T find(Container c, Class<T> type) {
		return find(c, type, null);
	}

	private static <T> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			// Unlike ConsoleTestSupport.find, only showing components match; with a text, the
			// matching component must be an AbstractButton or the cast fails.
			if (type.isInstance(k) && k.isShowing() && (text == null || text.equals(((AbstractButton) k).getText())))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
