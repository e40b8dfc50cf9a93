/*
 * Covers the program's other entry points: the licence tool and its applet refusing a wrong key,
 * several module mains opening their windows, and the console started as an applet inside
 * AppletHost. Tests run in their @Order numbers. Order 1 checks exit statuses while exits are
 * trapped. Order 2 checks the windows each main opens. Order 3 runs last because it builds the
 * whole console and changes shared ConsoleCore statics.
 */
package core2;

import static core2.ConsoleTestSupport.output;
import static core2.ConsoleTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JEditorPane;
import javax.swing.JFrame;

import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import applethost.AppletHost;

/** The program's other entry points: licence tool, module mains and the applet start (last: it builds the console). */
@TestMethodOrder(OrderAnnotation.class)
class MainsTest {

	@Test
	@Order(1)
	@SuppressWarnings("removal")
	void licenceToolRefusesAccessWithoutTheManagementKey() throws Exception {
		// While exits are trapped, the status passed to exit is read back from
		// ConsoleTestSupport.exitStatus.
		ConsoleTestSupport.trapExit();
		try {
			ConsoleLicenseManager.main(new String[] { "otra-palabra" });
			assertEquals(-1, ConsoleTestSupport.exitStatus);
			// Cleared between the two calls, so the next assertion sees the applet's own exit
			// status and not the one main left behind.
			ConsoleTestSupport.exitStatus = null;
			new ConsoleLicenseManagerApplet().init();
			assertEquals(-1, ConsoleTestSupport.exitStatus);
			assertTrue(output().contains("Acceso no autorizado"));
		} finally {
			// Clears the security manager in every case, so exits in later tests are not
			// intercepted.
			System.setSecurityManager(null);
		}
	}

	@Test
	@Order(2)
	void mainsOpenTheirWindows() throws Exception {
		// ConsoleDialogManager.main opens a plain JFrame, so the frame is checked by its title
		// rather than by its type.
		assertEquals("ConsoleDialogManager", ((JFrame) opened(() -> ConsoleDialogManager.main(null))).getTitle());
		assertTrue(opened(() -> ConsoleDialogParameters.main(null)) instanceof ConsoleDialogParameters);
		assertTrue(opened(() -> ConsolePlatformPane.main(null)) instanceof ConsolePlatformPane);
		// left out, as they need the console: ConsoleModule.main (its name lookup needs ConsoleCore's key
		// table) and ConsoleTablePane.main (its slider needs the preferences the console reads)
		assertNotNull(ConsoleTestSupport.find(opened(() -> ConsoleLoggerPane.main(null)), JEditorPane.class));

		ConsoleNetworkInterface.main(null);
		// The main prints tagged lines to the captured output, and each tag is checked against the
		// value the code itself holds.
		assertTrue(output().contains("#getCNI:<" + ConsoleCore.License.ConsoleNetworkInterface + ">"));
		assertTrue(output().contains("#getLMA:<" + ConsoleNetworkInterface.macAddress + ">"));
	}

	/** Runs a main and returns the window it opened. */
	private static Window opened(Runnable main) throws Exception {
		// Windows already showing are recorded first, so a window left open by an earlier main is
		// not mistaken for the new one.
		Set<Window> before = new HashSet<>();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				before.add(w);
		main.run();
		Window[] found = new Window[1];
		// Polls for up to 10 s. If several new windows show, the last one in Window.getWindows
		// order is kept.
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && !before.contains(w))
					found[0] = w;
			return found[0] != null;
		}, 10000);
		return found[0];
	}

	@Test
	@Order(3)
	void consoleStartsAsAppletThroughTheHost() throws Exception {
		// the licence server is the exchange stand-in's address
		Path prefs = ConsoleTestSupport.resetUserFiles().resolve("preferences.props");
		// This only inserts the address in front of whatever follows "Value=", so it relies on the
		// reset file leaving preference 18 empty.
		Files.writeString(prefs, Files.readString(prefs).replace("Preference.18.Value=", "Preference.18.Value=127.0.0.2"));
		ConsoleCore.enableSocketLayer = false;
		String classes = Paths.get(ConsoleCore.class.getResource("/resources/").toURI()).getParent().toString();
		AppletHost.main(new String[] { "core2.ConsoleManagerApplet", "resourcepath=" + classes });
		// The console sets viewEnabled once its view is up. The applet start is given up to 30 s.
		waitFor(() -> ConsoleCore.viewEnabled, 30000);

		Frame host = null;
		// The host frame is titled with the applet class name. The last showing match is used.
		for (Frame f : Frame.getFrames())
			if ("core2.ConsoleManagerApplet".equals(f.getTitle()) && f.isShowing())
				host = f;
		assertNotNull(ConsoleTestSupport.find(host, ConsoleManager.class));
		assertTrue(ConsoleCore.bStartupAsApplet);
		assertEquals(ConsoleCore.Platform.WEB_BROWSER, ConsoleCore.ConsolePlatform);
		assertEquals(classes + "/resources/", ConsoleCore.resURL);
		// a file URL of the same folder names the same absolute path
		assertEquals(classes + "/", ConsoleTestSupport.find(host, ConsoleManagerApplet.class).getTrustedCodeBase("file:" + classes));
	}
}
