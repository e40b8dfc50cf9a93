/*
 * Tests the missed-call and history lists opened from the Info menu against one console started
 * for the whole class. Each test writes or reads the console's missedcalls.txt and callhistory.txt
 * directly and opens a list through openList, which runs openPendientes before clicking the menu
 * item. After each test, any open list window is closed and the history file is emptied.
 */
package core2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CallListTest {

	static ConsoleManager console;
	static Path missed;
	static Path history;

	@BeforeAll
	static void start() throws Exception {
		console = ConsoleTestSupport.startConsole();
		// These are the files the console lists and writes; the assertions below read them back
		// from disk.
		Path user = Paths.get(ConsoleCore.class.getResource("/resources/").toURI()).resolve("user");
		missed = user.resolve("missedcalls.txt");
		history = user.resolve("callhistory.txt");
	}

	@AfterEach
	void closeLists() throws Exception {
		// WINDOW_CLOSING, not dispose, so the list's own close handler runs as for a user, moving
		// missed calls to the history and re-enabling the menu item. The history is truncated only
		// after that, or the handler's writes would survive into the next test.
		ConsoleTestSupport.onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && ConsoleTestSupport.find(w, ConsoleTracePane.class) != null)
					w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		});
		Files.write(history, new byte[0]);
	}

	@Test
	void missedCallsAreListedBesideTheConsoleAndMovedToHistoryOnClose() throws Exception {
		// Two missed calls are saved: one with a caller ID, and one with an empty number and name,
		// which the list shows as "Desconocido,-,Perdida".
		console.consoleCore.nro_callerid = "1144556677";
		console.consoleCore.quien_callerid = "Juan Perez";
		console.savePendientes();
		console.consoleCore.nro_callerid = "";
		console.consoleCore.quien_callerid = "";
		console.savePendientes();
		ConsoleTestSupport.onEdt(console::processMissingCalls);

		JFrame list = openList(1);
		JTable table = ConsoleTestSupport.find(list, JTable.class);
		assertEquals(Arrays.asList("1144556677,Juan Perez,Perdida", "Desconocido,-,Perdida"), rows(table));
		JFrame frame = console.getFrame();
		// Moving the console 20 px must drag the list along: its left edge stays at the frame's x
		// plus width, at the same y.
		ConsoleTestSupport.onEdt(() -> frame.setLocation(frame.getX() + 20, frame.getY()));
		ConsoleTestSupport.waitFor(() -> list.getX() == frame.getX() + frame.getWidth() && list.getY() == frame.getY(), 5000);

		ConsoleTestSupport.onEdt(() -> list.dispatchEvent(new WindowEvent(list, WindowEvent.WINDOW_CLOSING)));
		ConsoleTestSupport.waitFor(() -> lines(history).size() == 2, 5000);
		ConsoleTestSupport.onEdt(() -> { }); // the close handler, still writing the history, runs to its end
		// Both missed calls end up in the history with a trailing 0, which the history list shows
		// as Perdida.
		assertTrue(lines(history).get(0).endsWith(",1144556677,Juan Perez,0"));
		assertTrue(lines(missed).isEmpty());
		assertTrue(console.infoMenuItem[2].isEnabled());
	}

	@Test
	void historyIsListedAndItsItemReturnsWhenTheListCloses() throws Exception {
		// The last field picks the state column: 1 gives Recibida, 0 gives Perdida.
		Files.write(history, Arrays.asList("2024/05/02,10:15:00,1144556677,Juan Perez,1", "2024/05/02,11:00:00,Desconocido,-,0"), Charset.defaultCharset());
		JFrame list = openList(2);
		assertEquals(Arrays.asList("1144556677,Juan Perez,Recibida", "Desconocido,-,Perdida"), rows(ConsoleTestSupport.find(list, JTable.class)));
		// The history item stays disabled while its list is open and is enabled again once the
		// list closes.
		assertFalse(console.infoMenuItem[2].isEnabled());
		closeLists();
		ConsoleTestSupport.waitFor(() -> console.infoMenuItem[2].isEnabled(), 5000);
	}

	@Test
	void historyNearOrAtTheLimitRaisesTheOverflowNotice() throws Exception {
		// With 4020 lines every row is shown and a near-limit notice is logged. With 5000 lines
		// the table stops at 4096 and the limit notice is logged.
		for (int n : new int[] { 4020, 5000 }) {
			Files.write(history, Collections.nCopies(n, "2024/05/02,10:15:00,1144556677,Juan Perez,1"), Charset.defaultCharset());
			JFrame list = openList(2);
			assertEquals(Math.min(n, 4096), ConsoleTestSupport.find(list, JTable.class).getRowCount());
			closeLists();
		}
		String out = ConsoleTestSupport.output();
		assertTrue(out.contains("sHistoryOverflowAlert:El Historial está próximo al límite de visualización (4020)"));
		assertTrue(out.contains("sHistoryOverflowAlert:El Historial alcanzó el límite de visualización (4096)"));
	}

	@Test
	void emptyHistoryIsReported() throws Exception {
		ConsoleTestSupport.onEdt(console::openPendientes);
		// The click is queued with later because the modal dialog would block the call. answer
		// presses the OK button labelled by the look and feel and returns the dialog's text.
		ConsoleTestSupport.later(() -> console.infoMenuItem[2].doClick());
		assertTrue(ConsoleTestSupport.answer(UIManager.getString("OptionPane.okButtonText")).contains("El Historial no contiene registros"));
	}

	/** Clicks Info → missed calls (1) or history (2), as the menu enables them, and returns the list's window. */
	private static JFrame openList(int item) throws Exception {
		ConsoleTestSupport.onEdt(console::openPendientes);
		ConsoleTestSupport.onEdt(() -> console.infoMenuItem[item].doClick());
		// The list is the first showing window that contains a ConsoleTracePane.
		for (Window w : Window.getWindows())
			if (w.isShowing() && ConsoleTestSupport.find(w, ConsoleTracePane.class) != null)
				return (JFrame) w;
		throw new AssertionError("no call list");
	}

	/**
	 * Joins columns 2 to 4 per row, e.g. "1144556677,Juan Perez,Perdida".
	 */
	private static List<String> rows(JTable table) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < table.getRowCount(); i++)
			rows.add(table.getValueAt(i, 2) + "," + table.getValueAt(i, 3) + "," + table.getValueAt(i, 4));
		return rows;
	}

	/**
	 * A file that cannot be read counts as empty, so the check on missedcalls.txt passes whether
	 * it is emptied or missing.
	 */
	private static List<String> lines(Path file) {
		try {
			return Files.readAllLines(file, Charset.defaultCharset());
		} catch (java.io.IOException e) {
			return Collections.emptyList();
		}
	}
}
