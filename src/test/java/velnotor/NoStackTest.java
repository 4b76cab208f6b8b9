package velnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Dialog;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

/**
 * Detection against an address where something accepts the connection but no module answers.
 */
class NoStackTest extends ProgramUnderTest {

	@Test
	void aStackThatDoesNotAnswerGivesNoComBlocksFound() throws Exception {
		try (ServerSocket silentServer = new ServerSocket(1028)) {
			new Thread(() -> {
				try (Socket socket = silentServer.accept()) {
					while (socket.getInputStream().read() >= 0) {
					}
				} catch (Exception e) {
				}
			}).start();
			startProgram();
			chooseConnection("TCP/IP", "127.0.0.1");
			onEdt(() -> button(MainFrame.mainJFrame, "Detect").doClick());
			Dialog dialog = waitForDialog("No ComBlocks Found", 10000);
			assertNotNull(dialog);
			onEdt(() -> button(dialog, "Ok").doClick());
			assertEquals(0, SetupTree.treeNodeArray.length);
		}
	}
}
