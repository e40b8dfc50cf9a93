/*
 * Checks, against short-lived PbxStandIn exchanges of several models, how the console handles a
 * refused licence, replies that do not fit its model, replies for 144 positions, night audit,
 * learning the exchange address and losing the link. One console is shared; each test starts and
 * closes its own exchange on the same address. All tests of order 1 run before the licence test of
 * order 2, which leaves the program in its error exit.
 */
package core2;

import static core2.ConsoleTestSupport.answer;
import static core2.ConsoleTestSupport.find;
import static core2.ConsoleTestSupport.output;
import static core2.ConsoleTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pbx.PbxStandIn;

/** The rules the link rests on: licence refusal, reply lengths per model, TKX blocks, off-line. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ExchangeRulesTest {

	static ConsoleManager cm;

	/** A console configured for the TKX (144 extensions, internos.props "Updated" 3). */
	@BeforeAll
	static void start() throws Exception {
		cm = ConsoleTestSupport.startConsole("internos.props MiInterno.Config.Updated=3");
	}

	/** Last: the error dialog switches the look and feel, and the program would exit here. */
	@Test
	@Order(2)
	void licenceRefusedByTheExchangeEndsTheStartInError36() throws Exception {
		// Model 3 exchange that refuses the licence; trapExit records the exit instead of ending
		// the JVM.
		PbxStandIn pbx = new PbxStandIn(3, 100, 101);
		pbx.start();
		try {
			ConsoleTestSupport.trapExit();
			// loadForm runs off the test thread so the test can answer the error dialog it opens.
			Thread start = new Thread(cm::loadForm);
			start.start();
			waitFor(() -> output().contains("#error_code:|36|"), 90000);
			assertTrue(answer("OK").contains("No hay licencia disponible para esta terminal"));
			// Joined with a timeout, since the thread can end through the exception thrown by
			// trapExit; exit 36 matches that exception's message.
			start.join(10000);
			assertTrue(output().contains("exit 36"));
			assertFalse(ConsoleCore.validLicenseInfo);
			assertEquals("|10|0|0|0|0|", ConsoleCore.License.LicenseInfo);
		} finally {
			// The exit trap and the exchange are removed even when a check fails.
			System.setSecurityManager(null);
			pbx.close();
		}
	}

	@Test
	@Order(1)
	void baseFlexiblesReplyLengthTellsTheModelAndAMismatchIsAnError() throws Exception {
		// Models 0 to 4 answer a console set up for model 3; only model 3 gives no error, the
		// others each give a code.
		int[] codes = new int[6];
		for (int model = 0; model <= 4; model++)
			codes[model] = baseFlexiblesError(model);
		// a TKX exchange for a console configured as Tekna
		ConsoleManager.setCoreParameters(0);
		codes[5] = baseFlexiblesError(3);
		ConsoleManager.setCoreParameters(3);
		assertArrayEquals(new int[] { 39, 40, 43, 0, 40, 46 }, codes);
	}

	private static int baseFlexiblesError(int model) throws Exception {
		// Flag and code are cleared first, so a code left from the previous model is not counted
		// again.
		ConsoleCore.bErrorPbxConfiguration = false;
		ConsoleCore.errorPbxCode = 0;
		PbxStandIn pbx = new PbxStandIn(model, 100, 101);
		pbx.start();
		try {
			// rsp[5] is reset so the wait sees this reply and not an earlier one.
			cm.rsp[5] = false;
			cm.requestBaseFlexibles();
			waitFor(() -> cm.rsp[5] || ConsoleCore.bErrorPbxConfiguration, 5000);
			// Returns 0 on success, as for model 3 in the array above.
			return ConsoleCore.bErrorPbxConfiguration ? ConsoleCore.errorPbxCode : 0;
		} finally {
			pbx.close();
		}
	}

	@Test
	@Order(1)
	void tkxRepliesComeInTwoBlocks() throws Exception {
		// Flexibles 100 to 243, one for each position.
		int[] flexibles = new int[144];
		for (int i = 0; i < 144; i++)
			flexibles[i] = 100 + i;
		PbxStandIn pbx = new PbxStandIn(3, flexibles);
		pbx.start();
		try {
			cm.rsp[5] = false;
			cm.requestBaseFlexibles();
			waitFor(() -> cm.rsp[5], 5000);
			// Position 119 gives 219 and the last position, 143, gives 243 with base 243 (100 plus
			// 143).
			assertEquals(219, cm.nro_internos[119].getFlexible());
			assertEquals(243, cm.nro_internos[143].getFlexible());
			assertEquals(243, cm.nro_internos[143].getBase());
			// the table refresh goes past position 96 (shipped names for every position)
			assertFalse(output().contains("#ex[updTPV]"));
			// With unnamed registers shown, the refresh lists every position, so
			// guiInternosEnabled counts all 144; the flag is turned off again for later tests.
			ConsoleCore.ui_behaviour.showUnnamedRegisters = true;
			ConsoleTestSupport.onEdt(cm::updateTablePaneView);
			assertEquals(144, ConsoleCore.guiInternosEnabled);
			ConsoleCore.ui_behaviour.showUnnamedRegisters = false;

			// DND programmed on 240 must show on position 140 and not on 119.
			cm.requestEnviaProgStatus(new int[] { 0x00, 0x02 }, 240, 0);
			cm.requestDndDesvios();
			waitFor(() -> cm.prog_internos[140].dnd, 5000);
			assertFalse(cm.prog_internos[119].dnd);

			// A call from 230 (position 130) to 100 puts position 130 in state 6 and the operator
			// in state 8.
			pbx.call(230, 100);
			waitFor(() -> cm.consoleCore.estado_int[130] == 6 && cm.consoleCore.estado_int[0] == 8, 5000);
		} finally {
			pbx.close();
		}
	}

	@Test
	@Order(1)
	void nightAuditChangesTheRoomsInStateThreeOfTheSortedTable() throws Exception {
		// bases 102 and 103 hold the flexibles 345 and 210: the sort swaps them
		PbxStandIn pbx = new PbxStandIn(3, 100, 101, 345, 210);
		pbx.start();
		try {
			cm.rsp[5] = false;
			cm.requestBaseFlexibles();
			waitFor(() -> cm.rsp[5], 5000);
			// After the sort, position 2 holds 210.
			assertEquals(210, cm.nro_internos[2].getFlexible());
			cm.requestEnviaProgStatus(new int[] { 0x00, 3 << 4 }, 102, 3); // 345: state 3 (TKX: high nibble)
			cm.requestDndDesvios();
			waitFor(() -> cm.prog_internos[2].infoInterno == 3, 5000);

			ConsoleCore.ui_behaviour.setHotelOperationMode = true;
			// Run with later because night audit opens a dialog; with hotel mode on, the room in
			// state 3 goes to 2 and the room in state 0 stays.
			ConsoleTestSupport.later(cm::processNightAudit);
			assertTrue(answer("OK").contains("Night Audit"));
			waitFor(() -> cm.prog_internos[2].infoInterno == 2, 5000);
			assertEquals(0, cm.prog_internos[3].infoInterno);
		} finally {
			ConsoleCore.ui_behaviour.setHotelOperationMode = false;
			pbx.close();
		}
	}

	@Test
	@Order(1)
	void autoModeTakesTheExchangeAddressFromItsFirstPacket() throws Exception {
		ConsoleCore.License.LicenseServerIPStatic = false;
		ConsoleCore.License.LicenseServerAddress = "127.0.0.9";
		ConsoleCore.License.LicenseBroadcastAddress = "127.255.255.255";
		PbxStandIn pbx = new PbxStandIn(3, 100, 101);
		pbx.start();
		try {
			cm.requestDiurnoNocturno(); // to the broadcast address: not heard at 127.0.0.2
			waitFor(() -> "127.0.0.2".equals(ConsoleCore.License.LicenseServerAddress), 5000);
			assertTrue(ConsoleCore.getNetworkInfo().contains("NLS: 127.0.0.2 (remote|auto)"));
			// A base-flexibles request then goes through the learned address.
			cm.rsp[5] = false;
			cm.requestBaseFlexibles();
			waitFor(() -> cm.rsp[5], 5000);
		} finally {
			pbx.close();
			ConsoleCore.License.LicenseServerIPStatic = true;
		}
	}

	@Test
	@Order(1)
	void offLineWhenTheExchangeStopsAndOnLineWhenItAnswersAgain() throws Exception {
		PbxStandIn pbx = new PbxStandIn(3, 100, 101);
		pbx.start();
		// Gives the console time to reach this exchange before it is closed.
		waitFor(() -> !cm.notifyOnceOffLine, 20000);
		pbx.close();
		// Closing the exchange must bring off-line mode and the glass pane over the window within
		// 20 s.
		waitFor(() -> cm.notifyOnceOffLine && "Consola en modo off-line".equals(ExchangeLinkTest.status()), 20000);
		assertNotNull(find(cm, ConsoleGlassPane.class));

		// A new exchange on the same address brings the console on-line again and takes the pane
		// away.
		pbx = new PbxStandIn(3, 100, 101);
		pbx.start();
		try {
			waitFor(() -> cm.notifyOnceOnLine && "Consola en modo on-line".equals(ExchangeLinkTest.status()), 15000);
			assertNull(find(cm, ConsoleGlassPane.class));
		} finally {
			pbx.close();
		}
	}
}
