/*
 * Tests the camera view and the voice-mail check. A local HTTP server stands in for the camera,
 * and the console starts with preferences 13, 16 and 12 set to the loopback address, the server's
 * host and port, and a PIN encrypted with KEY. The console's timer is stopped, so each test drives
 * ticks by calling timer1's listeners. parameter switches options as the options dialog would, and
 * mailbox builds the console's own mailbox on disk before a voice-mail check.
 */
package core2;

import static core2.ConsoleTestSupport.answer;
import static core2.ConsoleTestSupport.later;
import static core2.ConsoleTestSupport.onEdt;
import static core2.ConsoleTestSupport.output;
import static core2.ConsoleTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.sun.net.httpserver.HttpServer;

import netaudiogui.MainForm;

@Timeout(30) // an unexpected error dialog would hold a tick
class CameraVoiceMailTest {

	/**
	 * Encrypts the stored password and is also set as the console's private key, so the console
	 * can decrypt it.
	 */
	private static final String KEY = "clave-privada-de-prueba";
	private static HttpServer camera;
	private static ConsoleManager console;
	private static Path mailboxes;

	@BeforeAll
	static void start() throws Exception {
		// the camera: a page served on this machine
		camera = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path answers with the same page, declaring its exact byte length before writing
		// the body.
		camera.createContext("/", x -> {
			byte[] page = "<html><body>Imagen de la puerta</body></html>".getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
			x.sendResponseHeaders(200, page.length);
			x.getResponseBody().write(page);
			x.close();
		});
		camera.start();
		// Port 0 at bind lets the system pick a free port, which is read back here for preference
		// 16.
		console = ConsoleTestSupport.startConsole("preferences.props ConsoleConfig.Preference.13.Value=127.0.0.1",
				"preferences.props ConsoleConfig.Preference.16.Value=127.0.0.1:" + camera.getAddress().getPort(),
				"preferences.props ConsoleConfig.Preference.12.Value=" + ConsoleCryptoManager.encryptUsingPass("123456", KEY));
		ConsoleCore.VoiceMail.vmPrivateKey = KEY;
		// the tests give the timer's ticks themselves; no exchange here, so no off-line notices
		onEdt(console::stopTimer);
		ConsoleCore.enableOnOffLineWarnings = false;
		mailboxes = Paths.get(ConsoleCore.resURL + ConsoleCore.VOICEMAIL_PATH);
	}

	@AfterAll
	static void stop() throws Exception {
		camera.stop(0);
	}

	@Test
	void infoCameraShowsPageWithItemDisabledUntilClosed() throws Exception {
		// Every camera test first sets parameter 31 to 1.
		parameter(31, "1");
		onEdt(() -> console.infoMenuItem[5].doClick());

		ConsoleWebViewStage view = cameraView();
		// The page loads asynchronously, so the test waits for its text.
		waitFor(() -> view.browser.getText().contains("Imagen de la puerta"), 5000);
		assertTrue(view.isShowing());
		assertFalse(console.infoMenuItem[5].isEnabled());

		// The close handler disposes the view and refreshes the Info menu, so the camera item is
		// enabled as soon as the event returns.
		onEdt(() -> view.dispatchEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING)));
		assertFalse(view.isShowing());
		assertTrue(console.infoMenuItem[5].isEnabled());
	}

	@Test
	void withoutCameraAddressTheLocalPageIsShown() throws Exception {
		String address = ConsoleCore.Camera.cmIP;
		ConsoleCore.Camera.cmIP = "";
		// With no address, the view shows the local page from the resources. Only the start of its
		// text is matched.
		ConsoleCore.Camera.updateCameraInfo();
		onEdt(console::viewCamera);

		ConsoleWebViewStage view = cameraView();
		waitFor(() -> view.browser.getText().contains("No hay c"), 5000);
		onEdt(console::closeCamera);
		ConsoleCore.Camera.cmIP = address;
	}

	@Test
	void trayItemsViewAndCloseCamera() throws Exception {
		parameter(31, "1");
		// Tray option W opens the camera and X closes it, and ConsoleCore.bCameraOnScreen follows
		// both.
		onEdt(() -> console.processTrayOption("W"));
		assertTrue(console.isCameraOnScreen());
		assertTrue(ConsoleCore.bCameraOnScreen);

		onEdt(() -> console.processTrayOption("X"));
		assertFalse(console.isCameraOnScreen());
		assertFalse(ConsoleCore.bCameraOnScreen);
	}

	@Test
	void timerClosesCameraOnFourthTick() throws Exception {
		parameter(31, "1");
		// With parameter 34 on, the camera survives three ticks and closes on the fourth. It is
		// switched off at the end so ticks in other tests leave the camera alone.
		parameter(34, "1");
		onEdt(console::viewCamera);
		for (int i = 0; i < 3; i++)
			tick();
		assertTrue(console.isCameraOnScreen());

		tick();
		assertFalse(console.isCameraOnScreen());
		assertTrue(console.infoMenuItem[5].isEnabled());
		parameter(34, "0");
	}

	@Test
	void tickWithCameraClosedRestartsTheCount() throws Exception {
		parameter(31, "1");
		parameter(34, "1");
		onEdt(console::viewCamera);
		tick();
		tick();
		onEdt(console::closeCamera);
		// A tick while the camera is closed restarts the count. After reopening, three more ticks
		// leave it open, where 2 plus 3 would otherwise have closed it.
		tick();
		onEdt(console::viewCamera);
		for (int i = 0; i < 3; i++)
			tick();
		assertTrue(console.isCameraOnScreen());
		onEdt(console::closeCamera);
		parameter(34, "0");
	}

	@Test
	void doorRingOpensCameraWhenParameter32IsOn() throws Exception {
		parameter(31, "1");
		parameter(32, "0");
		// The same status update for the console's own position, with code 11, opens the camera
		// only while parameter 32 is 1.
		onEdt(() -> console.updateStatusPaneOnGUI(console.consoleCore.miInternoPosicion, 11));
		assertFalse(console.isCameraOnScreen());

		parameter(32, "1");
		onEdt(() -> console.updateStatusPaneOnGUI(console.consoleCore.miInternoPosicion, 11));
		assertTrue(console.isCameraOnScreen());
		onEdt(console::closeCamera);
	}

	@Test
	void infoVoiceMailOpensOwnBoxWithDecryptedPassword() throws Exception {
		// The PIN matches the decrypted password. Two unread and one heard message give a list of
		// 3, headed by the first unread.
		mailbox("123456", 2, 1);
		onEdt(() -> console.infoMenuItem[4].doClick());

		waitFor(() -> voiceMailWindow() != null, 5000);
		MainForm form = voiceMailWindow();
		assertTrue(form.getTitle().endsWith("buzón " + console.consoleCore.miInternoFlexible));
		JList<?> list = ConsoleTestSupport.find(form, JList.class);
		assertEquals(3, list.getModel().getSize());
		assertEquals("nuevo: m0.wav", list.getModel().getElementAt(0));
		onEdt(form::dispose);
	}

	@Test
	void timerCheckNotifiesUnreadMessagesOnce() throws Exception {
		parameter(24, "1");
		ConsoleCore.consoleStatus = 80; // on-line, extensions listed
		mailbox("123456", 2, 0);
		voiceMailTick();
		// An empty EDT task lets the status update queued by the check run before the bar is read.
		onEdt(() -> { });
		assertEquals("Tiene correo de voz: 2 mensaje(s)", statusBar().getText());

		console.setStatus("Consola en modo on-line");
		// With 3 unread messages the check still runs and logs the count, but the status text set
		// just before is left unchanged.
		mailbox("123456", 3, 0);
		voiceMailTick();
		assertTrue(output().contains("#msgCount: 3"));
		onEdt(() -> { });
		assertEquals("Consola en modo on-line", statusBar().getText());
		parameter(24, "0");
	}

	@Test
	void wrongPinGivesError41() throws Exception {
		parameter(24, "1");
		ConsoleCore.consoleStatus = 80;
		// The PIN on disk differs from the password. The tick is queued with later because the
		// error dialog is modal, and answer presses OK and returns its text.
		mailbox("654321", 1, 0);
		console.notifyVoiceMail = false;
		later(CameraVoiceMailTest::tickNow);
		String shown = answer("OK");
		assertTrue(shown.contains("PIN incorrecto"), shown);
		assertTrue(shown.contains("[ErrorCode:41]"), shown);
		parameter(24, "0");
	}

	@Test
	void onlyTheFirstSixPasswordCharactersAreThePin() throws Exception {
		parameter(24, "1");
		ConsoleCore.consoleStatus = 80;
		mailbox("123456", 0, 0);
		String stored = ConsoleCore.VoiceMail.vmPass;
		// A seven-character password still matches, as only its first six characters are compared
		// with the PIN, and the empty mailbox logs a count of 0.
		ConsoleCore.VoiceMail.vmPass = ConsoleCryptoManager.encryptUsingPass("1234569", KEY);
		voiceMailTick();
		assertTrue(output().contains("#msgCount: 0"));

		// too short: only logged, no dialog
		ConsoleCore.VoiceMail.vmPass = ConsoleCryptoManager.encryptUsingPass("12345", KEY);
		// A five-character password is too short for that substring, and the exception is only
		// logged.
		voiceMailTick();
		assertTrue(output().contains("ERROR(checkVoiceMail):java.lang.StringIndexOutOfBoundsException"));
		ConsoleCore.VoiceMail.vmPass = stored;
		parameter(24, "0");
	}

	/** Sets a parameter as the options do, and refreshes the menu. */
	private static void parameter(int n, String value) throws Exception {
		// The text is set first, then updateConfigFromParameters carries it into the
		// configuration, and the menu is rebuilt on the EDT.
		ConsoleCore.paramCore[n].valueText = value;
		ConsoleManager.updateConfigFromParameters();
		onEdt(console::updateMenuBar);
	}

	/** The console's own mailbox with this PIN and these unread and heard messages. */
	private static void mailbox(String pin, int unread, int heard) throws Exception {
		// The mailbox is named after the console's own extension and rebuilt from scratch. The PIN
		// file ends with a newline, new/ holds unread messages and old/ holds heard ones.
		Path box = mailboxes.resolve(String.valueOf(console.consoleCore.miInternoFlexible));
		ConsoleTestSupport.deleteTree(box);
		Files.createDirectories(box.resolve("new"));
		Files.createDirectories(box.resolve("old"));
		Files.writeString(box.resolve("pin"), pin + "\n");
		for (int i = 0; i < unread; i++)
			Files.createFile(box.resolve("new/m" + i + ".wav"));
		for (int i = 0; i < heard; i++)
			Files.createFile(box.resolve("old/h" + i + ".wav"));
	}

	/**
	 * Calls the listeners directly with a null event, on the caller's thread. tick wraps it in
	 * onEdt.
	 */
	private static void tickNow() {
		for (ActionListener l : console.timer1.getActionListeners())
			l.actionPerformed(null);
	}

	private static void tick() throws Exception {
		onEdt(CameraVoiceMailTest::tickNow);
	}

	/** A tick of those (every second one) that check the voice mail. */
	private static void voiceMailTick() throws Exception {
		// The flag is cleared before the tick, which makes the next tick one of those checks.
		console.notifyVoiceMail = false;
		tick();
	}

	private static ConsoleWebViewStage cameraView() {
		for (Window w : Window.getWindows())
			if (w instanceof ConsoleWebViewStage)
				return (ConsoleWebViewStage) w;
		throw new AssertionError("no camera view");
	}

	private static MainForm voiceMailWindow() {
		// Only a showing form counts, so one disposed in an earlier test is not picked up.
		for (Window w : Window.getWindows())
			if (w instanceof MainForm && w.isShowing())
				return (MainForm) w;
		return null;
	}

	private static JTextField statusBar() throws Exception {
		// The status bar is private, so it is read by reflection.
		Field field = ConsoleManager.class.getDeclaredField("statusBarField");
		field.setAccessible(true);
		return (JTextField) field.get(console);
	}
}
