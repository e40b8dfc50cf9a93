/*
 * Reads the shipped user files through the program's own readers and checks values taken from
 * them, then checks that the window built at start found every text, key and image it asked for.
 * One console is started for the whole class and both tests read from it.
 */
package core2;

import static core2.ConsoleCore.ui_behaviour.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JMenu;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The shipped resources: user files read through the program's own readers, and every text, key
 * and image the window asks for at start.
 */
class ResourcesTest {

	static ConsoleManager console;

	@BeforeAll
	static void start() throws Exception {
		console = ConsoleTestSupport.startConsole();
	}

	@Test
	void shippedUserFilesLoadThroughTheReaders() throws Exception {
		ConsoleCore.getUserPreferences();
		// Both values come from the shipped preferences file that getUserPreferences has just
		// read.
		assertEquals("20", ConsoleCore.ui_preferences.heightTableRow);
		assertEquals("127.0.0.1", ConsoleCore.VoiceMail.vmIP);

		new ConsoleManager.ParamConfig(null).readParam();
		ConsoleManager.updateConfigFromParameters();
		// updateConfigFromParameters marks the parameters as applied with "1" and sets the
		// ui_behaviour flags checked below from the parameters just read.
		assertEquals("1", ConsoleCore.parametersUpdated);
		assertTrue(showMenuBar && showLineBar && showStatusBar && showFilterArea && showColumnNames);
		assertFalse(showSplashScreen || setExceptionManager || setProxyServerOnStartup || setProcessViewer
				|| setVoiceMailAutoDetection || showCameraOnDoorRing || closeCameraOnScreen);

		new ConsoleCore.CorePropsConfig().readProps();
		assertEquals(100, ConsoleCore.MyInternoFlexible);
		assertEquals(96, ConsoleCore.INTERNOS_MAX);
		// Index 1 is the first extension that has a label in the shipped core props.
		assertEquals("Recepción", ConsoleCore.Elementos[1].labelText);
		assertEquals("2", ConsoleCore.Elementos[2].areaText);
		// the table view needs a name (empty when unnamed) for every extension
		console.new PropsConfig(console).readProps();
		// Index 95 is the last of the 96 extensions (INTERNOS_MAX), unnamed in the shipped props,
		// so it must read as an empty string rather than null.
		assertEquals("", console.elementos[95].labelText);

		// loadGroupNames returns how many group names it read: 10 here.
		assertEquals(10, console.loadGroupNames(ConsoleManager.resURL + "user/grupos.props"));
		assertEquals("Administración", console.getGroupName(1));
		// Group 3 has no name, and this shows up below as a default menu text.
		assertNull(console.getGroupName(3));
	}

	@Test
	void everyTextKeyAndImageTheWindowAsksForResolves() throws Exception {
		String out = ConsoleTestSupport.output();
		// Each string starts a message that a lookup prints when a key, bundle or file is missing.
		// All output since the console started is searched.
		for (String missing : new String[] { "Couldn't find value for", "Could not find resource", "e[getResourceBundle]",
				"Couldn't find resource file", "ERROR(CMR.createImageIcon)", "Couldn't find file" })
			assertFalse(out.contains(missing), missing);

		// module texts come through ConsoleModule.getString, which gives null silently
		JTabbedPane tabs = ConsoleTestSupport.find(console, JTabbedPane.class);
		assertEquals(5, tabs.getTabCount());
		for (int i = 0; i < tabs.getTabCount(); i++) {
			assertNotNull(tabs.getTitleAt(i));
			assertNotNull(tabs.getToolTipTextAt(i));
		}
		ConsoleTablePane table = (ConsoleTablePane) console.demo0;
		for (int i = 0; i < table.tableView.getColumnCount(); i++)
			assertNotNull(table.tableView.getColumnName(i));

		JMenu groups = console.getMenuBar().getMenu(5);
		// Item i reads "G" plus i+1. Group index 1 shows its name, while index 3, unnamed above,
		// falls back to "Grupo 4".
		assertEquals("G2:Administración", groups.getItem(1).getText());
		assertEquals("G4:Grupo 4", groups.getItem(3).getText());

		// the about panel takes its size from the image
		int[] width = new int[1];
		// The panel is built on the event thread, and the one-slot array carries its width out of
		// the lambda.
		ConsoleTestSupport.onEdt(() -> width[0] = console.new AboutPanel(console).getPreferredSize().width);
		assertEquals(300, width[0]);
	}
}
