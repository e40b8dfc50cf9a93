/*
 * Covers the phone book tab, where the exchange agenda and the personal phone book file are shown
 * as one tree. start gets agenda entry 4321 from a PbxStandIn during the console start, then
 * writes phonebook.txt and builds a fresh ConsoleTreePane that reads it. Tests run in their @Order
 * numbers and build on one another. Contacts stored in order 3 appear in the sorted dump of order
 * 4, and the pane's tree is used by the click and drag tests. dump turns any subtree into text
 * such as "Luis[1167890000, 1167890001]", so whole trees are compared as one string.
 */
package core2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pbx.PbxStandIn;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PhoneBookTest {

	static ConsoleManager console;
	static Path phoneBook;
	static ConsoleTreePane pane;

	/**
	 * The start asks the exchange stand-in for its agenda. startConsole resets the user files, so the
	 * phone book is written after the start and the tab gets a pane that reads it (as a restart would).
	 */
	@BeforeAll
	static void start() throws Exception {
		// The PbxStandIn is only needed while the console starts. finally closes it even if the
		// start fails.
		PbxStandIn pbx = new PbxStandIn(0, 100, 101, 102);
		pbx.agenda[0] = "4321";
		pbx.start();
		try {
			console = ConsoleTestSupport.startConsole();
			// The exchange's agenda entry 0 is expected at the console's Agenda[1]. The test waits
			// up to 5 s for it.
			ConsoleTestSupport.waitFor(() -> "4321".equals(console.consoleCore.Agenda[1].numero), 5000);
		} finally {
			pbx.close();
		}
		phoneBook = Paths.get(ConsoleCore.class.getResource("/resources/").toURI()).resolve("user/phonebook.txt");
		// Two lines share the name Ana Gomez with different numbers; the tree shows them as one
		// contact with two numbers.
		Files.write(phoneBook, Arrays.asList("Juan Perez,1144556677", "Ana Gomez,3515550000", "Ana Gomez,3515550001"), Charset.defaultCharset());

		// The pane is built after the file is written so it reads these lines. Selecting tab 1
		// makes it show.
		ConsoleTestSupport.onEdt(() -> {
			pane = new ConsoleTreePane(console);
			console.demo1 = pane;
			ConsoleTestSupport.find(console.getFrame(), JTabbedPane.class).setSelectedIndex(1);
		});
	}

	@Test
	@Order(1)
	void tabListsAgendaAndPhoneBook() {
		assertTrue(pane.getDemoPanel().isShowing());
		assertEquals("Agenda[Agenda de la central[Nombre1[4321]], Agenda personal[Juan Perez[1144556677], Ana Gomez[3515550000, 3515550001]]]",
				dump(pane.root));
	}

	@Test
	@Order(2)
	void searchFindsContactByNameAndByNumber() {
		// The name search takes lower-case input and returns the stored spelling. Any number of a
		// contact, including its second one, finds the contact too.
		assertEquals("Ana Gomez", console.searchOnPhoneBook("ana gomez"));
		assertEquals("Ana Gomez", console.searchOnPhoneBook("3515550001"));
		// Exchange agenda entries are searched too. "999" matches nothing and gives null.
		assertEquals("Nombre1", console.searchOnPhoneBook("4321"));
		assertNull(console.searchOnPhoneBook("999"));
	}

	@Test
	@Order(3)
	void unknownCallerIsStoredUnderNewNameAndFoundAfterRestart() throws Exception {
		storeUnknownCaller("1167890000", "Luis");
		ConsoleTestSupport.waitFor(() -> phoneBookLines().contains("Luis,1167890000"), 5000);
		// a second number under the same name goes to that contact
		storeUnknownCaller("1167890001", "Luis");
		ConsoleTestSupport.waitFor(() -> phoneBookLines().contains("Luis,1167890001"), 5000);

		ConsoleTreePane[] restarted = new ConsoleTreePane[1];
		String[] found = new String[1];
		// A new ConsoleTreePane reads phonebook.txt again. Finding 1167890001 there shows both
		// numbers were written to the file.
		ConsoleTestSupport.onEdt(() -> found[0] = (restarted[0] = new ConsoleTreePane(console)).searchOnTree("1167890001"));
		assertEquals("Luis", found[0]);
		assertEquals("Agenda personal[Juan Perez[1144556677], Ana Gomez[3515550000, 3515550001], Luis[1167890000, 1167890001]]",
				dump(restarted[0].phoneBookNode));
	}

	@Test
	@Order(4)
	void configButtonSortsContactsAndNewOnesKeepTheOrder() throws Exception {
		ConsoleTestSupport.onEdt(() -> {
			// After sorting, beto is inserted between Ana Gomez and Juan Perez, so the order
			// ignores letter case.
			ConsoleTestSupport.button(console.demo2.getDemoPanel(), "Ordenar la agenda").doClick();
			pane.populateEntryOnAgenda("beto", "1100");
		});
		assertEquals("Agenda personal[Ana Gomez[3515550000, 3515550001], beto[1100], Juan Perez[1144556677], Luis[1167890000, 1167890001]]",
				dump(pane.phoneBookNode));
	}

	@Test
	@Order(5)
	void doubleClickOnNumberCallsIt() throws Exception {
		try (DatagramSocket exchange = new DatagramSocket(null)) {
			exchange.setReuseAddress(true);
			exchange.bind(new InetSocketAddress("127.0.0.2", ConsoleCore.ConsoleSocketPort));
			exchange.setSoTimeout(5000);
			// own is the low byte of miInternoBase minus 100, and it sits in the fourth byte of
			// both expected datagrams.
			int own = console.consoleCore.miInternoBase - 100;

			doubleClick(pane.phoneBookNode, "Juan Perez");
			// The expected datagram is 20 bytes long: the 14 listed bytes followed by 0x0f in each
			// remaining byte.
			byte[] expected = new byte[20];
			Arrays.fill(expected, (byte) 0x0f);
			System.arraycopy(new byte[] { (byte) 0xfc, 0x12, 0x29, (byte) own, 1, 1, 4, 4, 5, 5, 6, 6, 7, 7 }, 0, expected, 0, 14);
			assertArrayEquals(expected, receive(exchange));

			doubleClick(pane.agendaNode, "Nombre1");
			assertArrayEquals(new byte[] { (byte) 0xfc, 0x04, 0x27, (byte) own, 0, 0 }, receive(exchange));
		}
	}

	@Test
	@Order(6)
	void dragOfExchangeContactCopiesItToPhoneBookOnlyWhenEnabled() throws Exception {
		// The disabled pass runs first, so the line can only appear because the enabled pass
		// copied it.
		for (boolean enabled : new boolean[] { false, true }) {
			ConsoleTestSupport.onEdt(enabled ? console::enableDragAndDropPhoneBook : console::disableDragAndDropPhoneBook);
			Point from = onScreen(pane.agendaNode.getFirstChild());
			Point to = onScreen(pane.phoneBookNode);
			Robot robot = new Robot();
			robot.setAutoDelay(50);
			robot.mouseMove(from.x, from.y);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			// The pointer moves in ten steps while pressed, not in one jump, so the movement is
			// taken as a drag.
			for (int i = 1; i <= 10; i++)
				robot.mouseMove(from.x, from.y + (to.y - from.y) * i / 10);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			robot.waitForIdle();
			// Gives the copy 500 ms to reach the file before it is read.
			Thread.sleep(500);
			assertEquals(enabled, phoneBookLines().contains("Nombre1,4321"));
		}
	}

	private static Point onScreen(TreeNode node) throws Exception {
		Point[] p = new Point[1];
		ConsoleTestSupport.onEdt(() -> {
			Rectangle r = pane.tree.getPathBounds(new TreePath(((DefaultMutableTreeNode) node).getPath()));
			// The point is 5 px in from the left edge and halfway down the row, then converted to
			// screen coordinates for Robot.
			p[0] = new Point(r.x + 5, r.y + r.height / 2);
			SwingUtilities.convertPointToScreen(p[0], pane.tree);
		});
		return p[0];
	}

	private static void storeUnknownCaller(String number, String name) throws Exception {
		// processUnknownCallerID opens a modal input dialog, so it is queued. The test then waits
		// for its text field, types the name and presses OK. The message it answers must name the
		// number.
		ConsoleTestSupport.later(() -> console.processUnknownCallerID(number));
		ConsoleTestSupport.waitFor(() -> inputField() != null, 5000);
		ConsoleTestSupport.onEdt(() -> inputField().setText(name));
		assertTrue(ConsoleTestSupport.answer(UIManager.getString("OptionPane.okButtonText")).contains(number));
	}

	private static java.util.List<String> phoneBookLines() {
		try {
			return Files.readAllLines(phoneBook, Charset.defaultCharset());
		} catch (java.io.IOException e) {
			// A read failure gives an empty list, so waitFor keeps polling instead of failing.
			return java.util.Collections.emptyList();
		}
	}

	private static JTextField inputField() {
		for (Window w : Window.getWindows()) {
			// Returns the text field of the first showing JDialog that has one.
			if (w instanceof JDialog && w.isShowing() && ConsoleTestSupport.find((JDialog) w, JTextField.class) != null)
				return ConsoleTestSupport.find((JDialog) w, JTextField.class);
		}
		return null;
	}

	/** Expands the contact and double-clicks its first number. */
	private static void doubleClick(DefaultMutableTreeNode branch, String contact) throws Exception {
		ConsoleTestSupport.onEdt(() -> {
			JTree tree = pane.tree;
			for (int i = 0; i < branch.getChildCount(); i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) branch.getChildAt(i);
				if (node.toString().equals(contact)) {
					// The path to the contact's first number is made visible first, because
					// getPathBounds gives no bounds for a collapsed row.
					TreePath path = new TreePath(((DefaultMutableTreeNode) node.getFirstChild()).getPath());
					tree.makeVisible(path);
					Rectangle r = tree.getPathBounds(path);
					// A single MOUSE_CLICKED event with click count 2 is dispatched 2 px inside
					// the row. Every child whose text matches the contact gets one.
					tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
							r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
				}
			}
		});
	}

	private static byte[] receive(DatagramSocket socket) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[256], 256);
		socket.receive(packet);
		// The 256-byte buffer is trimmed to the received length, so arrays of different sizes
		// compare exactly.
		return Arrays.copyOf(packet.getData(), packet.getLength());
	}

	private static String dump(TreeNode node) {
		// A leaf prints only its text. For example, a contact with numbers 1 and 2 becomes
		// "Name[1, 2]".
		if (node.isLeaf())
			return node.toString();
		StringBuilder s = new StringBuilder(node + "[");
		for (int i = 0; i < node.getChildCount(); i++)
			s.append(i > 0 ? ", " : "").append(dump(node.getChildAt(i)));
		return s.append("]").toString();
	}
}
