package velnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Detection over the COM port COM1, the module-stack stand-in behind stubs/serialport.sh, and a
 * COM port that does not exist, through the main window.
 */
class ComPortTest extends ProgramUnderTest {
	static Process serialPort;

	@BeforeAll
	static void startSerialPort() throws Exception {
		// Block 2's register 05 is preset to 5A and read back at the end of the first test.
		startStack("COM1502:A:B", "COM5001:A:2@1.3", "--reg", "2:05=5A");
		serialPort = new ProcessBuilder("bash", "stubs/serialport.sh", "COM1").redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		waitUntil(() -> new File("/dev/COM1").exists(), 5000);
		startProgram();
	}

	/** Stops the serial port stand-in too. */
	@AfterAll
	static void stop() throws Exception {
		Comms.closeConnections2();
		serialPort.destroy();
		serialPort.waitFor(5, TimeUnit.SECONDS);
		stopStack();
	}

	@Test
	void theStackIsDetectedOverTheComPortEveryTime() throws Exception {
		// A second pass checks that detecting again rebuilds the same two blocks and path.
		for (int detection = 1; detection <= 2; detection++) {
			chooseConnection("COM port", "COM1");
			detect();
			assertEquals(2, SetupTree.treeNodeArray.length);
			assertEquals("COM1502", SetupTree.treeNodeArray[0].blockID);
			assertEquals("COM5001", SetupTree.treeNodeArray[1].blockID);
			// setNeighbor builds this as block 1's address padded to three digits, then MFW and
			// port 3.
			assertEquals("001MFW3;", SetupInformation.getPath(2));
		}
		assertEquals("5A", Comms.queryRegister("002", "05"));
	}

	@Test
	void aPortThatDoesNotExistIsReportedAndDetectionEnds() throws Exception {
		chooseConnection("COM port", "COM9");
		press("Detect");
		Dialog dialog = waitForDialog("COM Port Error", 5000);
		assertNotNull(dialog);
		assertTrue(message(dialog).contains("COM9"));
		onEdt(() -> button(dialog, "OK").doClick());
		waitUntil(() -> !Sniff.sniffInProgress, 5000);
		assertTrue(!Sniff.sniffInProgress);
		// no "No ComBlocks Found" nor "Unexpected Error" follows
		assertNull(waitForDialog("", 1000));
		assertEquals(0, SetupTree.treeNodeArray.length);
	}
}
