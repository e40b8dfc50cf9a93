/*
 * Drives software update on-line, from the File menu and the tray, and off-line, against a local
 * HTTP server that the vendor host name is resolved to. A static block writes a hosts file before
 * anything else runs. The console starts once with the proxy server and process viewer parameters
 * on. Each test gets a fresh update.txt and server, and its own exit trap when it needs one.
 */
package core2;

import static core2.ConsoleTestSupport.answer;
import static core2.ConsoleTestSupport.later;
import static core2.ConsoleTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import updateserver.UpdateServer;

/**
 * Software update on-line (File and tray "Actualizar") and off-line, against the update server
 * stand-in on 127.0.0.1:80, the vendor host name pointed there by a hosts file. The console runs
 * with parameters 28 (proxy server) and 36 (process viewer) on.
 */
class UpdateTest {

	static final Path SITE = Paths.get("target/update-site");
	static final byte[] ZIP = new byte[300_000];
	static ConsoleManager console;
	HttpServer server;

	static {
		try {
			Files.createDirectories(SITE);
			Path hosts = SITE.resolve("hosts");
			// Maps the vendor host name of the update URLs to the local server, so no request
			// leaves the machine.
			Files.writeString(hosts, "127.0.0.1 www.pbx-vendor.example\n");
			// Set in the static block so the property is in place before the class's first name
			// lookup.
			System.setProperty("jdk.net.hosts.file", hosts.toAbsolutePath().toString());
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@BeforeAll
	static void start() throws Exception {
		// Seed 1 gives the same 300,000 bytes on every run, and the File menu test compares the
		// downloaded file against them byte for byte.
		new Random(1).nextBytes(ZIP);
		Files.write(SITE.resolve("update.zip"), ZIP);
		// the licence server is the proxy server
		console = ConsoleTestSupport.startConsole("parameters.props ConsoleConfig.Parameter.28.Value=1",
				"parameters.props ConsoleConfig.Parameter.36.Value=1", "preferences.props ConsoleConfig.Preference.18.Value=127.0.0.3");
	}

	@BeforeEach
	void serve() throws Exception {
		// Rewritten before each test because the update-text test overwrites it. The file holds
		// version 2.9.1 on its first line and build 20270115 on its second.
		Files.writeString(SITE.resolve("update.txt"), "2.9.1\n20270115\n");
		// Port 80, because the update URLs name no port.
		server = UpdateServer.start(SITE.toFile(), 80);
	}

	@AfterEach
	@SuppressWarnings("removal")
	void stop() {
		server.stop(0);
		// exits trapped only where a test asks: the trap also refuses frames closing with EXIT_ON_CLOSE
		System.setSecurityManager(null);
	}

	@Test
	void startWithProxyServerAndProcessViewerOn() throws Exception {
		// The proxy prints its listen address on start, and this waits up to 5 s for that line.
		waitFor(() -> ConsoleTestSupport.output().contains("#ProxyServer:|/127.0.0.3:1919"), 5000);
		boolean viewer = false;
		for (Window w : Window.getWindows())
			viewer |= w instanceof ConsoleProcessTracer && w.isShowing();
		assertTrue(viewer);
		assertTrue(console.getFrame().isShowing());
	}

	@Test
	void fileMenuUpdateShowsBothVersionsAndDownloadsWithProgress() throws Exception {
		later(() -> console.controlMenuItem[4].doClick());
		// The dialog answered with Aceptar must show the installed 2.8.0 beside the served 2.9.1
		// and its build.
		String shown = answer("Aceptar");
		assertTrue(shown.contains("Versión: 2.8.0") && shown.contains("Versión: 2.9.1")
				&& shown.contains("Build: 20270115"), shown);
		assertTrue(answer("OK").contains("Actualización descargada"));
		// The downloaded file lands in appURL and must match the served bytes exactly.
		assertArrayEquals(ZIP, Files.readAllBytes(Paths.get(ConsoleCore.appURL, "update.zip")));
		assertTrue(ConsoleTestSupport.find(console.modelessDialog.getContentPane(), JLabel.class)
				.getText().contains("Descargando actualización: 100%"));
	}

	@Test
	void trayUpdateWithServerDownSaysNoUpdateFound() throws Exception {
		// With the server stopped before the request, the remote version shows as "no disponible".
		server.stop(0);
		later(() -> console.processTrayOption("Actualizar"));
		String shown = answer("Cancelar");
		assertTrue(shown.contains("Versión: 2.8.0") && shown.contains("Versión: no disponible"), shown);
	}

	@Test
	void offLineUpdateDownloadsThenEnds() throws Exception {
		ConsoleTestSupport.trapExit();
		// Cleared so that only an exit made by this test can end the wait below.
		ConsoleTestSupport.exitStatus = null;
		later(() -> ConsoleCore.showConfigDialog(true));
		answer("Actualizar");
		String shown = answer("Aceptar");
		assertTrue(shown.contains("off-line") && shown.contains("Versión: 2.9.1"), shown);
		assertTrue(answer("OK").contains("Actualización descargada"));
		waitFor(() -> ConsoleTestSupport.exitStatus != null, 5000);
		// The off-line update ends the program with status 0 once the download is done.
		assertEquals(0, ConsoleTestSupport.exitStatus);
		assertTrue(ConsoleCore.modelessTextField[0].getText().contains("100%"));
	}

	@Test
	void mandatoryUpdateExitsWith4WhenCancelledAnd5WhenNoneIsFound() throws Exception {
		ConsoleTestSupport.trapExit();
		ConsoleTestSupport.exitStatus = null;
		later(() -> ConsoleCore.coreUpdateApplicationSoftware(true));
		// Cancelling a mandatory update ends the program with status 4.
		answer("Cancelar");
		waitFor(() -> ConsoleTestSupport.exitStatus != null, 5000);
		assertEquals(4, ConsoleTestSupport.exitStatus);

		server.stop(0);
		ConsoleTestSupport.exitStatus = null;
		// With no server, no dialog appears, and status 5 means no update was found.
		later(() -> ConsoleCore.coreUpdateApplicationSoftware(true));
		waitFor(() -> ConsoleTestSupport.exitStatus != null, 5000);
		assertEquals(5, ConsoleTestSupport.exitStatus);
	}

	@Test
	void updateTextGivesVersionAndBuildFromItsFirstTwoLines() throws Exception {
		// Blank lines are skipped and anything after the second non-blank line is ignored, so the
		// version is 2.9.2 and the build 20270301.
		Files.writeString(SITE.resolve("update.txt"), "\n2.9.2\n\n20270301\nnotas\n");
		// Constructing the manager fetches update.txt at once, so its fields can be read right
		// away.
		ConsoleAuthorizationManager info = new ConsoleAuthorizationManager(null);
		assertTrue(info.remoteInfoAvailable);
		assertEquals("2.9.2", info.remoteVersion);
		assertEquals("20270301", info.remoteBuild);

		Files.writeString(SITE.resolve("update.txt"), "2.9.2\n");
		info = new ConsoleAuthorizationManager(null);
		// A single line is not enough, so the remote info counts as unavailable.
		assertFalse(info.remoteInfoAvailable);
		assertEquals("no disponible", info.remoteVersion);
	}
}
