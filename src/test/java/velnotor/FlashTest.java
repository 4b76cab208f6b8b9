package velnotor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An FPGA configuration loaded from a local file into a module's flash through the main window's
 * Configuration file button, checked against the flash images the stand-in writes.
 */
class FlashTest extends ProgramUnderTest {
	static final int SECTOR = 65536;
	static File flashDir;

	@BeforeAll
	static void detectTheStack() throws Exception {
		flashDir = Files.createTempDirectory("velnotor-flash").toFile();
		// four COM1502 in a chain; module 1 boots configuration 2, sector 2 of module 4 is protected
		startStack("COM1502:A:B", "COM1502:A:B", "COM1502:A:B", "COM1502:A:B", "--default-config", "1:02", "--protect", "4:002",
				"--flash-dir", flashDir.getPath());
		startProgram();
		detectOverTcpIp();
	}

	/** 3 KB of data across the end of the first 64 KB of the file, from byte 0xFA00 on. */
	static byte[] data() {
		byte[] data = new byte[3072];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7 + i / 256);
		return data;
	}

	/** The data as Intel hex: 16-byte records, a type 04 record where the upper address changes. */
	static File mcsFile(byte[] data, int start, boolean spoilOneChecksum) throws Exception {
		StringBuilder text = new StringBuilder();
		for (int at = 0; at < data.length; at += 16) {
			int address = start + at;
			if (at == 0 || address % SECTOR == 0)
				text.append(record(0, 4, new byte[] {(byte) (address >> 24), (byte) (address >> 16)}));
			text.append(record(address & 0xFFFF, 0, Arrays.copyOfRange(data, at, at + 16)));
		}
		text.append(":00000001FF\r\n");
		int spoilAt = text.indexOf("\r\n", 100) - 1;
		if (spoilOneChecksum)
			text.setCharAt(spoilAt, text.charAt(spoilAt) == '0' ? '1' : '0');
		File file = File.createTempFile("config", ".mcs");
		Files.write(file.toPath(), text.toString().getBytes());
		return file;
	}

	static String record(int address, int type, byte[] bytes) {
		StringBuilder line = new StringBuilder(String.format(":%02X%04X%02X", bytes.length, address, type));
		int sum = bytes.length + (address >> 8) + address + type;
		for (byte b : bytes) {
			line.append(String.format("%02X", b & 0xFF));
			sum += b;
		}
		return line.append(String.format("%02X\r\n", -sum & 0xFF)).toString();
	}

	/**
	 * Selects the module, presses Configuration file, picks "Download from local file" with the
	 * file and Ok, and waits until ProgramFPGA.loadFile has returned; the dialog titled
	 * errorTitle, if given, must show on the way and is closed with its Ok.
	 * @return the status loadFile returned and the error dialog's text ("" for none).
	 */
	static Object[] load(int address, File file, String errorTitle) throws Exception {
		select(address);
		press("Configuration file");
		Dialog dialog = waitForDialog("Select FPGA Configuration File Source for COM-1502", 5000);
		assertNotNull(dialog);
		env.programFPGA.loadStatus = 0;
		onEdt(() -> {
			button(dialog, "Download from local file").doClick();
			textFields(dialog).get(0).setText(file.getPath());
			button(dialog, "Ok").doClick();
		});
		String errorText = "";
		if (errorTitle != null) {
			Dialog error = waitForDialog(errorTitle, 20000);
			assertNotNull(error, errorTitle);
			errorText = text(error);
			onEdt(() -> button(error, "Ok").doClick());
		}
		waitUntil(() -> env.programFPGA.loadStatus != 0, 60000);
		onEdt(() -> {});
		return new Object[] {env.programFPGA.loadStatus, errorText};
	}

	static String text(Container container) {
		String text = "";
		for (Component component : container.getComponents()) {
			if (component instanceof JTextArea)
				text += ((JTextArea) component).getText();
			else if (component instanceof Container)
				text += text((Container) component);
		}
		return text;
	}

	@Test
	void anMcsFileLandsInTheSectorsOfTheDefaultConfigurationAndTheStackIsDetectedAgain() throws Exception {
		byte[] data = data();
		assertEquals(1, load(1, mcsFile(data, 0xFA00, false), null)[0]);
		// configuration 2 of a COM-1502 (15 sectors each) starts at sector 16; the image holds sectors 1..30
		byte[] expected = new byte[30 * SECTOR];
		Arrays.fill(expected, (byte) 0xFF);
		System.arraycopy(data, 0, expected, 15 * SECTOR + 0xFA00, data.length);
		assertArrayEquals(expected, Files.readAllBytes(new File(flashDir, "1_COM1502.bin").toPath()));
		assertEquals(4, SetupTree.treeNodeArray.length);
		assertEquals("001MFW2;002MFW2;003MFW2;", SetupInformation.getPath(4));
	}

	@Test
	void aBinFileLandsBitReversedSectorBySector() throws Exception {
		byte[] data = new byte[SECTOR + 2048];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 13 + i / 1024);
		File file = File.createTempFile("config", ".bin");
		Files.write(file.toPath(), data);
		assertEquals(1, load(2, file, null)[0]);
		byte[] expected = new byte[2 * SECTOR];
		Arrays.fill(expected, (byte) 0xFF);
		for (int i = 0; i < data.length; i++)
			expected[i] = (byte) (Integer.reverse(data[i] & 0xFF) >>> 24);
		assertArrayEquals(expected, Files.readAllBytes(new File(flashDir, "2_COM1502.bin").toPath()));
		assertEquals(4, SetupTree.treeNodeArray.length);
	}

	@Test
	void aWrongChecksumStopsBeforeAnyEraseAndAProtectedSectorStopsTheErase() throws Exception {
		assertEquals(-1, load(3, mcsFile(data(), 0xFA00, true), "Checksum Error")[0]);
		Comms.sendAndReceive("@003GCS001", Comms.CHECKSUM_QUERY); // the stand-in saves erased flash now
		assertFalse(new File(flashDir, "3_COM1502.bin").exists());

		Object[] result = load(4, mcsFile(data(), 0xFA00, false), "Flash Memory Sector Erase Failure");
		assertEquals(-2, result[0]);
		assertTrue(((String) result[1]).replace('\n', ' ').contains("erase flash memory sector 2."), (String) result[1]);
		// a .bin that reaches the protected sector fails too, and loadFile says so
		File bin = File.createTempFile("config", ".bin");
		Files.write(bin.toPath(), new byte[SECTOR + 128]);
		assertEquals(-2, load(4, bin, "Flash Memory Sector Erase Failure")[0]);
	}
}
