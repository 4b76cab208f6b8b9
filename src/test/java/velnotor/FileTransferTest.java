/*
 * Starts COM1806 at address 1 with COM1833 and COM1843 behind its ports 2 and 3, with the stack's
 * data ports keeping each transfer as a file in dataDir, then sends and receives files through the
 * modules' settings dialogs. Each test compares a local file with the file in dataDir whose name
 * depends on protocol and port, after settingsOf1806 or sendFileDialog has pointed the module at
 * 127.0.0.1. apply presses Apply and polls for the result label, and randomFile and write make
 * seeded content in temporary files.
 */
package velnotor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Files moved to and from modules from their settings screens: COM-1806's upload (TCP, UDP) and
 * download (TCP, UDP) to and from the IP address in its registers, and the SendFileTCP dialog of
 * COM-1833 and COM-1843, against the stand-in's data ports (which keep each transfer in dataDir).
 */
class FileTransferTest extends ProgramUnderTest {
	static File dataDir;

	@BeforeAll
	static void detectTheStack() throws Exception {
		dataDir = Files.createTempDirectory("velnotor-data").toFile();
		startStack("COM1806:A:3", "COM1833:A:A@1.2", "COM1843:A:A@1.3", "--data-dir", dataDir.getPath());
		startProgram();
		detectOverTcpIp();
	}

	@Test
	void com1806UploadsAFileOverTcpAndUdpToTheAddressInItsRegisters() throws Exception {
		// Pass 1 uses TCP and pass 2 UDP, as the choice of file name below shows.
		for (int in = 1; in <= 2; in++) {
			// A copy the lambdas can capture, since the loop variable changes.
			int input = in;
			// 30002 and 30003 bytes, each seeded by its pass, so the content repeats from run to
			// run.
			byte[] bytes = randomFile(30001 + input, input);
			File file = write(bytes, "upload");
			Dialog dialog = settingsOf1806();
			onEdt(() -> {
				combo(dialog, "Input selection:").setSelectedIndex(input);
				field(dialog, "Upload file:").setText(file.getPath());
				combo(dialog, "Upload window length:").setSelectedIndex(0); // Dec
				field(dialog, "Upload window length:").setText("65536");
				combo(dialog, "Upload transaction:").setSelectedIndex(1);
			});
			assertEquals("File transfer complete:" + bytes.length + " Bytes transferred", apply(dialog, "File transfer complete"));
			// The file ends before the window (cut to the file size rounded up to 8 bytes): the end
			// mark 03 in register 25; the stream is padded with zeros to a multiple of 64 bytes.
			assertEquals("03", Comms.queryTemporaryRegister("001", "25"));
			byte[] arrived = Files.readAllBytes(new File(dataDir, input == 1 ? "tcp1024.bin" : "udp1025.bin").toPath());
			// Arrays.copyOf pads with zeros: 30002 bytes give (30002 + 63) / 64 * 64 = 30016
			// bytes, and 30003 bytes give the same.
			assertArrayEquals(Arrays.copyOf(bytes, (bytes.length + 63) / 64 * 64), arrived);
		}
	}

	@Test
	void com1806DownloadsWhatTheModuleSendsOverTcpAndUdpIntoAFile() throws Exception {
		for (int out = 1; out <= 2; out++) {
			int output = out;
			File file = new File(dataDir, "download-" + output + ".bin");
			Dialog dialog = settingsOf1806();
			onEdt(() -> {
				combo(dialog, "Output selection:").setSelectedIndex(output);
				field(dialog, "Download to file:").setText(file.getPath());
				combo(dialog, "Download window length:").setSelectedIndex(0);
				field(dialog, "Download window length:").setText("40000");
				combo(dialog, "Download transaction:").setSelectedIndex(1);
			});
			// The module sends exactly the window of 40000 bytes, which the stack also keeps in
			// dataDir.
			assertEquals("Transfer to file complete:40000 Bytes transferred", apply(dialog, "Transfer to file complete"));
			byte[] sent = Files.readAllBytes(new File(dataDir, output == 1 ? "tcp1026.bin" : "udp1027.bin").toPath());
			assertEquals(40000, sent.length);
			assertArrayEquals(sent, Files.readAllBytes(file.toPath()));
		}
	}

	@Test
	void com1833AndCom1843SendAFileToTheAddressInTheirScreen() throws Exception {
		// Each row holds the module's address, the label of its IP field, the index of the port in
		// the combo box and the file in which the data should arrive.
		String[][] screens = { { "2", "Static IP address2:", "0", "tcp1024.bin" }, { "3", "Static IP address:", "2", "tcp1280.bin" } };
		for (String[] screen : screens) {
			// The seed comes from the address string, so the two modules send different bytes.
			byte[] bytes = randomFile(20000, screen[0].hashCode());
			File file = write(bytes, "send");
			Dialog send = sendFileDialog(Integer.parseInt(screen[0]), screen[1], Integer.parseInt(screen[2]));
			onEdt(() -> textFields(send).get(0).setText(file.getPath()));
			click(send, "Send");
			Dialog done = waitForDialog("File sent successfully", 10000);
			assertNotNull(done);
			assertEquals("20000 bytes were found in the selected file. All of these 20000 bytes were successfully sent.", message(done));
			onEdt(() -> button(done, "OK").doClick());
			File arrived = new File(dataDir, screen[3]);
			// The file may appear only after the success dialog, so the test waits for it.
			waitUntil(arrived::exists, 5000);
			assertArrayEquals(bytes, Files.readAllBytes(arrived.toPath()));
			// Deleted so that a later wait on the same name cannot pass on this file.
			arrived.delete();
		}
	}

	@Test
	void aMissingFileOrARefusingAddressGetsTheCodesMessage() throws Exception {
		Dialog dialog = settingsOf1806();
		onEdt(() -> {
			combo(dialog, "Input selection:").setSelectedIndex(1);
			field(dialog, "Upload file:").setText(new File(dataDir, "none.bin").getPath());
			combo(dialog, "Upload transaction:").setSelectedIndex(1);
			button(dialog, "Apply").doClick();
		});
		// Apply was pressed with a file that does not exist, so this error shows instead of a
		// transfer.
		Dialog missing = waitForDialog("File missing error", 10000);
		assertNotNull(missing);
		assertEquals("Upload file does not exist", message(missing));
		onEdt(() -> {
			button(missing, "OK").doClick();
			dialog.setVisible(false);
		});

		File file = write(randomFile(100, 7), "send");
		Dialog send = sendFileDialog(2, "Static IP address2:", 0);
		onEdt(() -> {
			textFields(send).get(0).setText(file.getPath());
			// Field 5 holds the port; the message below shows that 1281 gets no connection.
			textFields(send).get(5).setText("1281");
		});
		click(send, "Send");
		Dialog refused = waitForDialog("TCP-IP connection failure", 10000);
		assertNotNull(refused);
		assertEquals("Unable to connect to host: 127.0.0.1 port 1281", message(refused));
		onEdt(() -> {
			button(refused, "OK").doClick();
			send.setVisible(false);
		});
	}

	@Test
	void aUdpDownloadThatGetsNoDatagramWritesNothingUntilCancelled() throws Exception {
		File file = new File(dataDir, "nothing.bin");
		JLabel label = new JLabel("");
		FileReceiveUDP receiver = new FileReceiveUDP(1027, file, false, 4096, new JProgressBar(), label);
		receiver.execute();
		Thread.sleep(3500); // longer than the receiver's time-out
		assertEquals("", label.getText());
		// A length of 0 holds both for an empty file and for one never made.
		assertEquals(0, file.length());
		receiver.cancel(true);
		// Only the cancel ends the receiver, which then writes its label.
		waitUntil(() -> !label.getText().isEmpty(), 5000);
		assertEquals("Transfer to file cancelled:0 Bytes transferred", label.getText());
	}

	/** Opens COM-1806's basic settings with its IP address set to 127.0.0.1. */
	static Dialog settingsOf1806() throws Exception {
		Dialog dialog = open(1, "Settings", "COM1806");
		// Points the module's transfers at this machine, where the stack's data ports listen.
		onEdt(() -> after(dialog, "IP-address:", IPAddressTextFieldCollection.class).setIPAddress("127.0.0.1"));
		return dialog;
	}

	/**
	 * Presses Apply, answers Yes to a question, and returns the label that starts with done once
	 * Apply's work has ended.
	 */
	static String apply(Dialog dialog, String done) throws Exception {
		onEdt(() -> button(dialog, "Apply").doClick());
		// Polls for at most 20 seconds, every 100 ms.
		long end = System.currentTimeMillis() + 20000;
		String[] text = new String[1];
		while (System.currentTimeMillis() < end) {
			// A time-out of 0 checks without waiting; a Possible overflow question, if shown, is
			// answered Yes so the transfer goes on.
			Dialog question = waitForDialog("Possible overflow", 0);
			if (question != null)
				onEdt(() -> button(question, "Yes").doClick());
			// While MainFrame.aButtonIsAlreadyPressed is set, the work is still running and no
			// label is taken; the one-element array lets the lambda hand the text back.
			onEdt(() -> text[0] = MainFrame.aButtonIsAlreadyPressed ? null : labelText(dialog, done));
			if (text[0] != null)
				break;
			Thread.sleep(100);
		}
		Thread.sleep(1500); // the worker's done() closes the file and the socket
		onEdt(() -> dialog.setVisible(false));
		// null when no matching label appeared within the 20 seconds.
		return text[0];
	}

	/** Opens the SendFileTCP dialog from the settings of module address with its IP at 127.0.0.1. */
	static Dialog sendFileDialog(int address, String ipLabel, int port) throws Exception {
		// Lets earlier work end before a new settings dialog opens.
		waitIdle();
		Dialog settings = open(address, "Settings", "Basic Settings");
		onEdt(() -> {
			after(settings, ipLabel, IPAddressTextFieldCollection.class).setIPAddress("127.0.0.1");
			// The port combo box is the first one in the container of the Upload button; the row's
			// index picks the port.
			first(button(settings, "Upload").getParent(), JComboBox.class).setSelectedIndex(port);
			button(settings, "Upload").doClick();
			// The settings dialog is hidden once Upload has opened the send dialog.
			settings.setVisible(false);
		});
		Dialog send = waitForDialog("Send File to TCP server", 5000);
		assertNotNull(send);
		return send;
	}

	static byte[] randomFile(int length, long seed) {
		byte[] bytes = new byte[length];
		// The same seed always gives the same bytes.
		new Random(seed).nextBytes(bytes);
		return bytes;
	}

	static File write(byte[] bytes, String name) throws Exception {
		File file = File.createTempFile("velnotor-" + name, ".bin");
		// The temporary file is removed when the JVM exits.
		file.deleteOnExit();
		Files.write(file.toPath(), bytes);
		return file;
	}
}
