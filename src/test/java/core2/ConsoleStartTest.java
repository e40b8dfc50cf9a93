/*
 * Starts the console through ConsoleTestSupport and, once its view is ready, checks the showing
 * desktop parts, the installed look and feel and the platform the core detected.
 */
package core2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class ConsoleStartTest {

	@Test
	void desktopStartShowsFrameWithFiveTabsMenuBarAndLineBar() throws Exception {
		ConsoleManager console = ConsoleTestSupport.startConsole();

		assertTrue(console.getFrame().isShowing());
		assertEquals(5, ConsoleTestSupport.find(console.getFrame(), JTabbedPane.class).getTabCount());
		assertTrue(console.getMenuBar().isShowing());
		assertTrue(console.getLineBar().isShowing());
		// Only the package prefix is checked, so any Substance skin passes.
		assertTrue(UIManager.getLookAndFeel().getClass().getName().startsWith("org.jvnet.substance"));
		assertEquals(ConsoleCore.Platform.LINUX, ConsoleCore.ConsolePlatform);
	}
}
