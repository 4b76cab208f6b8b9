/*
 * Drives the program over USB, chosen once as device velnotor_usb_0; stubs/usbdll.c carries pipe 1
 * to the stack on port 1028 and pipe 2 from its data port 1029. All tests share one stack:
 * detectTheStackOverUsb starts it and detects only while stack is null, so the tests can run in
 * any order. The device-less test stops it, and the next caller starts it again. The stack sends
 * BINARY_LENGTH bytes on pipe 2 and saves a copy in sentBytes for comparison.
 */
package velnotor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * USB chosen in the main window, through the USB library stand-in (stubs/usbdll.c, on
 * java.library.path) that carries pipe 1 to the module-stack stand-in and pipe 2 from its USB
 * data port.
 */
class UsbTest extends ProgramUnderTest {
	/**
	 * The byte count the stack is told to send on pipe 2; the receive tests ask for exactly this
	 * many, or 100 more.
	 */
	static final int BINARY_LENGTH = 100003;
	static File sentBytes;

	@BeforeAll
	static void start() throws Exception {
		sentBytes = File.createTempFile("usb-sent", ".bin");
		startProgram();
		chooseConnection("USB", "velnotor_usb_0");
	}

	/** Starts the stand-in and detects over USB, unless that is done already. */
	static void detectTheStackOverUsb() throws Exception {
		if (stack != null)
			return;
		startStack("COM1502:A:B", "COM1806:A:3@1.2", "--usb-data-port", "1029", "--usb-binary-length", "" + BINARY_LENGTH,
				"--usb-binary-save", sentBytes.getPath());
		detect();
	}

	@Test
	void detectFindsTheStackAndRegistersGoOverUsb() throws Exception {
		detectTheStackOverUsb();
		assertEquals(2, SetupTree.treeNodeArray.length);
		assertEquals("COM1502", SetupTree.treeNodeArray[0].blockID);
		assertEquals("COM1806", SetupTree.treeNodeArray[1].blockID);
		assertEquals("001MFW2;", SetupInformation.getPath(2));
		assertNotNull(Comms.uSB);
		// Writes 5A to register 05 of module 002, then reads two registers from 4; each is two hex
		// digits, so "005A" is register 4 as 00 followed by the value just written.
		Comms.setRegister("002", "05", "5A");
		assertEquals("005A", Comms.queryMultipleRegister("002", 2, 4));
	}

	@Test
	void receiveBinaryFileWritesTheBytesTheModuleSent() throws Exception {
		detectTheStackOverUsb();
		File received = File.createTempFile("usb-received", ".bin");
		try (FileOutputStream stream = new FileOutputStream(received)) {
			new UsbExample().receiveBinaryFile(BINARY_LENGTH, stream);
		}
		assertArrayEquals(Files.readAllBytes(sentBytes.toPath()), Files.readAllBytes(received.toPath()));
	}

	/** A module that sends less than announced (its pipe open but quiet) ends the transfer with an error. */
	@Test
	void receiveBinaryFileGivesUpWhenTheModuleStopsSending() throws Exception {
		detectTheStackOverUsb();
		detect();
		File received = File.createTempFile("usb-received", ".bin");
		try (FileOutputStream stream = new FileOutputStream(received)) {
			// Asks for 100 bytes more than the stack sends. The call must end with an
			// IllegalStateException; after 30 s, assertTimeoutPreemptively throws a different
			// error, which fails assertThrows.
			assertThrows(IllegalStateException.class, () -> assertTimeoutPreemptively(Duration.ofSeconds(30),
					() -> new UsbExample().receiveBinaryFile(BINARY_LENGTH + 100, stream)));
		}
		// The 100003 bytes that did arrive were still written to the stream before the error.
		assertEquals(BINARY_LENGTH, received.length());
		detect();
	}

	@Test
	void withoutADeviceTheUserIsToldAndConnectFails() throws Exception {
		stopStack();
		press("Detect");
		answer("USB Device Not Found", "OK");
		// Comms.connect runs on its own thread because it shows the same modal message, and the
		// test thread must stay free to answer it; afterwards connect must return -1.
		FutureTask<Integer> connect = new FutureTask<Integer>(Comms::connect);
		new Thread(connect).start();
		answer("USB Device Not Found", "OK");
		assertEquals(-1, connect.get(10, TimeUnit.SECONDS));
		assertNull(Comms.uSB);
		assertEquals(0, SetupTree.treeNodeArray.length);
	}
}
