/*
 * Runs one console, started with the info column on, against a model 0 PbxStandIn exchange holding
 * the flexibles 100, 101, 102, 203, 345 and 678, and drives it through its table, line bar, tool
 * bar, menus and dialogs. The console, the exchange and the table pane are static and set up once
 * in start, so state left by one test is what the next one sees; the tests that ring an extension
 * hang it up before they end. Replies arrive on other threads, so checks poll the console's state
 * with waitFor, and Swing calls go to the event thread through onEdt or later.
 */
package core2;

import static core2.ConsoleTestSupport.answer;
import static core2.ConsoleTestSupport.find;
import static core2.ConsoleTestSupport.later;
import static core2.ConsoleTestSupport.onEdt;
import static core2.ConsoleTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableRowSorter;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pbx.PbxStandIn;

/** The console started behind the licence check, working with the exchange stand-in (Tekna). */
class ExchangeLinkTest {

	/**
	 * Shared by every test; assigned once in start.
	 */
	static ConsoleManager cm;
	/**
	 * The exchange the console talks to; closed once all tests have run.
	 */
	static PbxStandIn pbx;
	/**
	 * The extension table tab, taken from cm.demo0 only after the view has been rebuilt from the
	 * exchange's reply.
	 */
	static ConsoleTablePane table;

	@BeforeAll
	static void start() throws Exception {
		// parameter 14: the info (area) column, as the options tab saves it
		cm = ConsoleTestSupport.startConsole("parameters.props ConsoleConfig.Parameter.14.Value=1");
		// Model 0 with six flexibles; the seventh value checked below, 999, does not come from
		// this list.
		pbx = new PbxStandIn(0, 100, 101, 102, 203, 345, 678);
		pbx.start();
		cm.requestBaseFlexibles();
		// rsp[5] turns true once the base-flexibles reply has been taken in; the table is rebuilt
		// only after that, so the rebuild sees the reply's numbers.
		waitFor(() -> cm.rsp[5], 5000);
		// Run on the event thread because it rebuilds Swing components.
		onEdt(cm::updateTablePaneView);
		table = (ConsoleTablePane) cm.demo0;
		// a first status (then clock) packet has been read
		waitFor(() -> "PbxStandIn 0".equals(ConsoleCore.PBX.pbxVersion), 5000);
	}

	@AfterAll
	static void stop() {
		pbx.close();
	}

	@Test
	void extensionTableFillsFromTheBaseFlexiblesReply() {
		int[] flexibles = new int[7];
		for (int i = 0; i < 7; i++)
			flexibles[i] = cm.nro_internos[i].getFlexible();
		// Positions 0 to 5 hold the flexibles in the order PbxStandIn was given them.
		assertArrayEquals(new int[] { 100, 101, 102, 203, 345, 678, 999 }, flexibles);
		// The first flexible, 100, becomes both the console's own base and the operator's number.
		assertEquals(100, cm.consoleCore.miInternoBase);
		assertEquals(100, cm.consoleCore.Operadora);
		// Column 2 holds the number and column 3 the name; the name is not part of what pbx was
		// given.
		assertEquals(203, table.tableView.getModel().getValueAt(3, 2));
		assertEquals("Gerencia", table.tableView.getModel().getValueAt(3, 3));
		// Position 4 holds flexible 345; the tooltip also shows base 104 (100 plus the position)
		// and 5 (the position counted from 1).
		assertEquals("Flexible: 345 - Base: 104 (5)", ConsoleCore.infoCore[4].toolTipText);
	}

	@Test
	void lineBarClickTakesTheLineAndParksIt() throws Exception {
		AbstractButton line1 = (AbstractButton) cm.getLineBar().getComponent(0);
		onEdt(line1::doClick);
		waitFor(() -> icon(line1).endsWith("borg.gif"), 5000);
		assertEquals(10, cm.consoleCore.estado_ext[0]);
		assertEquals(10, cm.consoleCore.estado_int[0]);

		// A second click parks the line, which the blue icon and a tooltip naming the operator at
		// 100 show.
		onEdt(line1::doClick);
		waitFor(() -> icon(line1).endsWith("bblue.gif"), 5000);
		assertEquals("Línea 1 estacionada por Operadora(Int 100)", line1.getToolTipText());
	}

	@Test
	void toolBarButtonSwitchesDayAndNight() throws Exception {
		// Component 3 of the tool bar switches day and night; the only sign checked is its icon
		// turning into tb034.gif.
		AbstractButton dayNight = (AbstractButton) cm.getToolBar().getComponent(3);
		onEdt(dayNight::doClick);
		waitFor(() -> icon(dayNight).endsWith("tb034.gif"), 5000);
	}

	@Test
	void callFromTheTableContextMenuRingsTheExtension() throws Exception {
		popup(2, "LLamar");
		// Extension 2 (flexible 102) reaches state 8 while the operator's own position 0 is in
		// state 6.
		waitFor(() -> cm.consoleCore.estado_int[2] == 8, 5000);
		assertEquals(6, cm.consoleCore.estado_int[0]);
		// The table's status column is filled on the event thread, so it gets a wait of its own.
		waitFor(() -> "Llamado".equals(String.valueOf(table.tableView.getModel().getValueAt(2, 1))), 2000);
		// Hanging up the operator's 100 ends the call, and position 2 goes back to state 0.
		pbx.hangUp(100);
		waitFor(() -> cm.consoleCore.estado_int[2] == 0, 5000);
	}

	@Test
	void groupFromTheGruposMenuIsCalled() throws Exception {
		// Item 1 of the Grupos menu; its call puts the operator's position in state 6 until 100
		// hangs up.
		onEdt(cm.groupMenuItem[1]::doClick);
		waitFor(() -> cm.consoleCore.estado_int[0] == 6, 5000);
		pbx.hangUp(100);
		waitFor(() -> cm.consoleCore.estado_int[0] == 0, 5000);
	}

	@Test
	void dndDiversionLuBlockAndWakeUpFillTheInfoColumnAndTheReport() throws Exception {
		// Programs do-not-disturb on the console's own extension, an immediate diversion of 101 to
		// 102, a 07:30 alarm on 102 and room enabling on 101, then asks for alarms and DND and
		// diversions.
		cm.requestEnviaProgDndDesvios(new int[] { 0x00, 0x02 }); // own: no molestar
		cm.requestEnviaProgStatus(new int[] { 0x82, 0x00 }, 101, 0); // 101: desvío inmediato a 102
		cm.requestProgDespertador(102, 730);
		cm.requestEnablePhoneRoom(101, true); // then asks for the LU blocks
		cm.requestDespertadores();
		cm.requestDndDesvios();
		// The wait needs both the diversion flag on position 1 and the alarm text on position 2,
		// since these come from separate requests.
		waitFor(() -> cm.prog_internos[1].inmediato && "D:07:30".equals(ConsoleCore.infoCore[2].service3TipText), 5000);

		assertEquals("No Molestar", cm.getDndDesviosInfo(0));
		assertEquals("Desvío inmediato a Administración", cm.getDndDesviosInfo(1));
		// Column 4 is the info column switched on by parameter 14: row 2 (102) shows its alarm,
		// row 1 (101) shows none as D:--:--.
		assertEquals("D:07:30 | M:- | L:Si", table.tableView.getModel().getValueAt(2, 4));
		assertEquals("D:--:-- | M:- | L:No", table.tableView.getModel().getValueAt(1, 4));
		// The tooltip is read through a mouse-moved event one pixel inside the view cell of model
		// column 0, so it works whatever the current column order.
		Rectangle cell = table.tableView.getCellRect(0, table.tableView.convertColumnIndexToView(0), true);
		assertEquals("No Molestar", table.tableView.getToolTipText(new MouseEvent(table.tableView,
				MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 1, cell.y + 1, 0, false)));

		// Tab 4 is selected before the report pane's HTML is read.
		onEdt(() -> find(cm.getFrame(), JTabbedPane.class).setSelectedIndex(4));
		String report = ((ConsoleLoggerPane) cm.demo4).html.getText();
		assertTrue(report.contains("<b>102</b> D:07:30 | L:Si"), report);
		assertTrue(report.contains("<b>101</b> D:--:-- | L:No"), report);

		// the alarm dialog takes hhmm from 0000 to 2359, or #### to delete
		assertTrue(cm.validateDespertador("0730") && cm.validateDespertador("####"));
		// 2560 fails on the hour (25) and 1299 on the minutes (99); -123 is not four digits.
		assertFalse(cm.validateDespertador("2560") || cm.validateDespertador("1299") || cm.validateDespertador("-123"));
	}

	@Test
	void elementUpdatesReachTheirRowsWhileTheTableIsFilteredAndAnEmptyElementHasATip() throws Exception {
		// The checks below read dataModel directly, so they see model rows whatever the sorter
		// shows.
		TableRowSorter<?> sorter = (TableRowSorter<?>) table.tableView.getRowSorter();
		Object shown = table.dataModel.getValueAt(3, 0);
		// With only row 3 showing, the updates for rows 0 and 4 must still land in their own model
		// rows, and row 3 must keep its icon.
		onEdt(() -> sorter.setRowFilter(RowFilter.regexFilter("Gerencia", 3))); // only row 3 is shown
		try {
			onEdt(() -> {
				table.updateTablePaneElementField(0, 6);
				table.updateTablePaneElementField(4, 6);
			});
			// assertSame needs getImageIcon to hand out one shared instance per code.
			assertSame(table.getImageIcon(6), table.dataModel.getValueAt(0, 0));
			assertSame(table.getImageIcon(6), table.dataModel.getValueAt(4, 0));
			assertSame(shown, table.dataModel.getValueAt(3, 0));
		} finally {
			// Removed in finally so a failure does not leave later tests with a filtered table.
			onEdt(() -> sorter.setRowFilter(null));
		}
		// Code 0 clears the icon; the cell's tooltip must still read Normal.
		onEdt(() -> table.updateTablePaneElementField(3, 0)); // code 0: no icon
		Rectangle cell = table.tableView.getCellRect(3, table.tableView.convertColumnIndexToView(0), true);
		assertEquals("Normal", table.tableView.getToolTipText(new MouseEvent(table.tableView,
				MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 1, cell.y + 1, 0, false)));
		// Code 1 is written back to rows 0, 3 and 4, leaving them as the next tests expect.
		onEdt(() -> {
			table.updateTablePaneElementField(0, 1);
			table.updateTablePaneElementField(3, 1);
			table.updateTablePaneElementField(4, 1);
		});
	}

	@Test
	void columnOrderSavedOnHeaderReleaseIsRestored() throws Exception {
		JTable t = table.tableView;
		int[][] order = new int[2][];
		// Everything runs in one event-thread task, so no other event runs between the moves. The
		// header release saves the order with the element column at view position 2; the column is
		// moved back, updateTablePaneColumnOrder must bring the saved order back, and the last
		// move restores the table for later tests.
		onEdt(() -> {
			t.moveColumn(0, 2); // element after status and number
			order[0] = modelOrder(t);
			t.getTableHeader().dispatchEvent(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
			t.moveColumn(2, 0);
			table.updateTablePaneColumnOrder();
			order[1] = modelOrder(t);
			t.moveColumn(2, 0);
		});
		assertArrayEquals(order[0], order[1]);
	}

	/**
	 * Model index of each view column from left to right; for example, in a five-column table
	 * moving column 0 to position 2 gives 1, 2, 0, 3, 4.
	 */
	private static int[] modelOrder(JTable t) {
		int[] order = new int[t.getColumnCount()];
		for (int i = 0; i < order.length; i++)
			order[i] = t.convertColumnIndexToModel(i);
		return order;
	}

	@Test
	void callerIdsShowInStatusBarAndNotificationAndAnUnansweredRingIsAMissedCall() throws Exception {
		// The notification window is turned on so that caller IDs also reach modelessTextField[1].
		ConsoleCore.ui_behaviour.showNotificationWindow = true;
		// An internal call from 101 and, below, an outside ring are both left unanswered;
		// nPendientes then reaches 2.
		pbx.call(101, 100);
		waitFor(() -> "LLamada de Recepción (Int 101)".equals(status()), 5000);
		assertEquals("LLamada de Recepción (Int 101)", ConsoleCore.modelessTextField[1].getText());
		pbx.hangUp(101);
		waitFor(() -> cm.consoleCore.estado_int[0] == 0, 5000);

		pbx.ring(0, "5551234", 100);
		waitFor(() -> "LLamada por línea 1  (5551234)".equals(status()), 5000);
		assertTrue(ConsoleCore.modelessTextField[1].getText().contains("5551234"));
		pbx.hangUp(100);
		waitFor(() -> cm.consoleCore.nPendientes == 2, 8000);
		// The missed-calls file is read from the resources folder on the class path, as UTF-8 so
		// the accented name compares.
		String missed = new String(Files.readAllBytes(Paths.get(ConsoleCore.class.getResource("/resources" + ConsoleCore.MISSEDCALLS_PATHNAME).toURI())), "UTF-8");
		// One row for each missed call: the internal one names Recepción, the outside number has a
		// dash for its name.
		assertTrue(missed.contains(",Int 101,Recepción") && missed.contains(",5551234,-"), missed);
	}

	@Test
	void doorRingFromTheExchangeOpensTheCameraWithParameter32() throws Exception {
		// Parameter 32 is changed in memory and applied through updateConfigFromParameters; the
		// user files are not touched.
		ConsoleCore.paramCore[32].valueText = "1";
		ConsoleManager.updateConfigFromParameters();
		pbx.door(100);
		waitFor(cm::isCameraOnScreen, 5000);
		assertEquals(11, cm.consoleCore.estado_int[0]);
		pbx.hangUp(100);
		// The camera is closed on the event thread so later tests start without its window.
		onEdt(cm::closeCamera);
	}

	@Test
	void textMessagesGoToTheBroadcastAddressAndAreConfirmed() throws Exception {
		ConsoleCore.License.LicenseBroadcastAddress = "127.0.0.4";
		try (DatagramSocket other = new DatagramSocket(null)) {
			// Reuse is needed because the socket takes port 1919, the same port as the console's
			// own address.
			other.setReuseAddress(true);
			other.bind(new InetSocketAddress("127.0.0.4", 1919));
			// With the timeout, receive fails after 5 s instead of hanging when the console sends
			// nothing.
			other.setSoTimeout(5000);
			InetSocketAddress console = new InetSocketAddress("127.0.0.1", 1919);

			sendMessage(1, "hola");
			// The first message's bytes are compared exactly; the packet sent back confirms it,
			// and the dialog must say Recibido.
			assertArrayEquals(new int[] { 0xfe, 7, 0xa1, 1, 0, 'h', 'o', 'l', 'a' }, receive(other));
			other.send(packet(console, 0xfe, 4, 0xa2, 0, 1, 1));
			assertTrue(answer("OK").contains("Mensaje para Recepción: Recibido"));

			// The second message gets no reply, so the console reports that receipt was not
			// confirmed.
			sendMessage(1, "otra");
			receive(other);
			assertTrue(answer("OK").contains("No confirma la recepción"));

			// A message from the other side: the console must answer it with the exact bytes
			// checked and show its text after a colon.
			other.send(packet(console, 0xfe, 5, 0xa1, 0, 1, 'o', 'k'));
			assertArrayEquals(new int[] { 0xfe, 4, 0xa2, 1, 0, 1 }, receive(other));
			assertTrue(answer("OK").contains(":\nok"));
		}
	}

	/**
	 * Opens the message dialog from the row's context menu, waits for its text area, types on the
	 * event thread and presses Enviar.
	 */
	private void sendMessage(int row, String text) throws Exception {
		popup(row, "Enviar mensaje");
		waitFor(() -> dialogText() != null, 5000);
		onEdt(() -> dialogText().setText(text));
		answer("Enviar");
	}

	/**
	 * Null until a showing dialog titled Enviar mensaje exists, which sendMessage uses as its wait
	 * condition.
	 */
	private static JTextArea dialogText() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && "Enviar mensaje".equals(((JDialog) w).getTitle()))
				return find((JDialog) w, JTextArea.class);
		return null;
	}

	/**
	 * Blocks until a datagram arrives or the timeout passes; each byte becomes 0 to 255 (byte -2
	 * gives 0xfe) so it compares with the int arrays.
	 */
	private static int[] receive(DatagramSocket socket) throws Exception {
		DatagramPacket p = new DatagramPacket(new byte[512], 512);
		socket.receive(p);
		int[] r = new int[p.getLength()];
		for (int i = 0; i < r.length; i++)
			r[i] = p.getData()[i] & 0xff;
		return r;
	}

	/**
	 * Each int is narrowed to a byte, so 0xfe is sent as -2 and a character as its code.
	 */
	private static DatagramPacket packet(InetSocketAddress to, int... data) {
		byte[] b = new byte[data.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) data[i];
		return new DatagramPacket(b, b.length, to);
	}

	/** Right-clicks the name cell of a table row and picks an item of the context menu. */
	private static void popup(int row, String item) throws Exception {
		onEdt(() -> {
			// Tab 0 is selected first so the table, and with it the cell rectangle, is on screen.
			find(cm.getFrame(), JTabbedPane.class).setSelectedIndex(0);
			Rectangle r = table.tableView.getCellRect(row, table.tableView.convertColumnIndexToView(3), true);
			// A right-button press flagged as popup trigger, two pixels inside the name cell.
			table.tableView.dispatchEvent(new MouseEvent(table.tableView, MouseEvent.MOUSE_PRESSED,
					System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
		});
		// A one-slot array lets the event-thread lambda hand the item back.
		JMenuItem[] found = new JMenuItem[1];
		onEdt(() -> {
			// Every window is searched because the popup may sit in the frame or in a window of
			// its own.
			for (Window w : Window.getWindows()) {
				JPopupMenu menu = find(w, JPopupMenu.class);
				if (menu != null && menu.isShowing())
					for (Component c : menu.getComponents())
						if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))
							found[0] = (JMenuItem) c;
			}
		});
		// Clicked with later, since some items open a modal dialog that would block invokeAndWait.
		later(found[0]::doClick);
	}

	private static String icon(AbstractButton b) {
		// Throws ClassCastException if the button's icon is not an ImageIcon.
		return ((ImageIcon) b.getIcon()).getDescription();
	}

	/** The status bar's text. */
	static String status() {
		try {
			// statusBarField is private, so it is read by reflection; any failure becomes an
			// AssertionError so callers inside waits need no throws clause.
			Field f = ConsoleManager.class.getDeclaredField("statusBarField");
			f.setAccessible(true);
			return ((JTextField) f.get(ConsoleManager.consoleManager)).getText();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
