/*
 * Starts one stack of three modules and the program once for the class, detects the stack over
 * TCP/IP, then checks the detected tree, the status panel, register reads and writes through
 * Comms, and the Advanced Settings and Monitoring dialogs. All tests share that stack and the
 * detected SetupTree, so a register one test writes stays written for the tests that run after it.
 */
package velnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Detection over TCP/IP of a stack with a module behind another module's port, and the registers
 * of the detected modules, through the main window.
 */
class DetectionTest extends ProgramUnderTest {

	@BeforeAll
	static void detectTheStack() throws Exception {
		// COM5001 on port 3 of COM1502, COM1806 on port 4 of COM5001
		startStack("COM1502:A:B", "COM5001:A:2@1.3", "COM1806:A:3@2.4", "--sreg", "1:0=12,40=9C", "--reg", "2:0=7F,1=00,2=00,3=01");
		// Started after startStack, so detectOverTcpIp finds the stack's modules already in place.
		startProgram();
		detectOverTcpIp();
	}

	@Test
	void everyModuleIsFoundAndShownUnderTheModuleItIsPluggedInto() throws Exception {
		// treeNodeArray counts from 0 in detection order, while select and getPath take module
		// addresses from 1, so index 2 is address 3.
		assertEquals(3, SetupTree.treeNodeArray.length);
		assertEquals("COM1502", SetupTree.treeNodeArray[0].blockID);
		assertEquals("COM5001", SetupTree.treeNodeArray[1].blockID);
		assertEquals("COM1806", SetupTree.treeNodeArray[2].blockID);
		assertEquals("3", SetupTree.treeNodeArray[2].revision);
		// One entry per hop on the way to address 3, matching the "@1.3" and "@2.4" placements
		// given to startStack.
		assertEquals("001MFW3;002MFW4;", SetupInformation.getPath(3));
		select(3);
		// The selection path runs from the Computer root through each module the selected one sits
		// behind.
		assertEquals("[Computer, COM1502 PSK/QAM/APSK Burst Modem, COM5001 " + SetupTree.treeNodeArray[1].velnoTorDescriptiveName
				+ ", COM1806 " + SetupTree.treeNodeArray[2].velnoTorDescriptiveName + "]", SetupTree.jTree.getSelectionPath().toString());
	}

	@Test
	void theStatusPanelShowsTheSelectedModuleAndItsIPAddress() throws Exception {
		select(2);
		assertEquals("    COM5001 LAN/IP 10-baseT Interface   option A   revision 2   IP address 127.0.0.1    ",
				labelText(MainFrame.mainJFrame, "    COM5001"));
	}

	@Test
	void aRegisterWrittenThroughCommsIsReadBack() {
		Comms.setRegister("003", "172", "A5");
		Comms.setRegisterTemporary("003", "05", "3C");
		assertEquals("A5", Comms.queryRegister("003", "172"));
		// Several temporary registers come back as one hex string, here ending in the 3C written
		// just before.
		assertEquals("003C", Comms.queryMultipleTemporaryRegister("003", 2, 4));
		// Address 009 is not in the stack, so the query gets an empty string.
		assertEquals("", Comms.queryRegister("009", "05"));
	}

	@Test
	void advancedSettingsWriteTheChangedRegister() throws Exception {
		Comms.setRegister("001", "07", "11");
		select(1);
		press("Advanced");
		Dialog dialog = waitForDialog("Advanced Settings", 5000);
		assertNotNull(dialog);
		List<JTextField> fields = textFields(dialog);
		// One field per register, so field 7 is register 07.
		assertEquals(SetupTree.treeNodeArray[0].numberOfRegisters, fields.size());
		assertEquals("11", fields.get(7).getText());
		onEdt(() -> {
			fields.get(7).setText("3c");
			button(dialog, "Ok").doClick();
		});
		// The lowercase "3c" typed is stored as "3C".
		assertEquals("3C", Comms.queryRegister("001", "07"));
		assertTrue(!dialog.isShowing());
	}

	@Test
	void monitoringShowsTheStatusRegisters() throws Exception {
		select(1);
		press("Monitoring");
		Dialog dialog = waitForDialog("Monitoring", 5000);
		assertNotNull(dialog);
		// These are the values preset for module 1 with "--sreg" in detectTheStack.
		assertEquals("Register 40: 9C", labelText(dialog, "Register 40"));
		assertEquals("Register 00: 12", labelText(dialog, "Register 00"));
	}
}
