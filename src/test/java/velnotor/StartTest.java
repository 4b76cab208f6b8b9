/*
 * Starts the program in a new home directory with no stack running, then checks three things.
 * Closing the main window writes its size and place to VelnoTor.ini, and reading the preferences
 * back returns them. A listener on port 1028 that never answers gives "No ComBlocks Found" and an
 * empty tree. Cancelling the scan of a four-module stack leaves zero blocks.
 */
package velnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The start (work directory, preferences, main window) and a detection where nothing answers.
 */
class StartTest extends ProgramUnderTest {

	@BeforeAll
	static void start() throws Exception {
		startProgram();
	}

	@Test
	void closingTheWindowSavesItsSizeAndPlaceInTheWorkDirectory() throws Exception {
		File ini = new File(home, "VelnoTor Control Center" + File.separator + "VelnoTor.ini");
		assertTrue(ini.getParentFile().isDirectory());
		onEdt(() -> {
			// These bounds (x 40, y 30, width 810, height 420) are the size and place that the
			// preferences must return below.
			MainFrame.mainJFrame.setBounds(40, 30, 810, 420);
			// the listeners only: the frame's own close would end the test's JVM
			for (WindowListener windowListener : MainFrame.mainJFrame.getWindowListeners())
				windowListener.windowClosing(new WindowEvent(MainFrame.mainJFrame, WindowEvent.WINDOW_CLOSING));
		});
		assertTrue(ini.isFile());
		// A new UserPreferences reads the ini file again, so the static getters show what was
		// saved, not what was held in memory.
		new UserPreferences(env).loadUserpreferences();
		assertEquals(new Dimension(810, 420), UserPreferences.getMainFrameDimension());
		assertEquals(new Point(40, 30), UserPreferences.getMainFrameLocation());
	}

	@Test
	void aStackThatDoesNotAnswerGivesNoComBlocksFound() throws Exception {
		// Port 1028 is the one startStack uses, so Detect connects here; the thread reads and
		// drops every byte until the program closes the socket, and never replies.
		try (ServerSocket silentServer = new ServerSocket(1028)) {
			new Thread(() -> {
				try (Socket socket = silentServer.accept()) {
					while (socket.getInputStream().read() >= 0) {
					}
				} catch (Exception e) {
				}
			}).start();
			chooseConnection("TCP/IP", "127.0.0.1");
			press("Detect");
			answer("No ComBlocks Found", "Ok");
			assertEquals(0, SetupTree.treeNodeArray.length);
		}
	}

	@Test
	void cancelStopsTheScanAndDropsWhatWasFound() throws Exception {
		startStack("COM1502:A:B", "COM1806:A:3", "COM5001:A:2", "COM1845:A:1");
		try {
			chooseConnection("TCP/IP", "127.0.0.1");
			press("Detect");
			answer("VelnoTor Setup Detection", "Cancel", 5000);
			answer("Operation Cancelled", "Ok");
			waitUntil(() -> !Sniff.sniffInProgress, 5000);
			assertEquals(0, SetupInformation.getNoOfBlocks());
		} finally {
			// In finally, so the connections close and port 1028 is freed even when an assertion
			// fails.
			Comms.closeConnections2();
			stopStack();
		}
	}
}
