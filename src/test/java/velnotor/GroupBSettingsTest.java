/*
 * Checks the basic settings screens of a twelve-module stack that is started once for the whole
 * class. Each screen must show its preset registers, write the expected register bytes on Apply
 * and Ok, and refuse bad input with its own message; the monitoring screens must reread status
 * registers on Refresh. detectTheStack starts the stack and the program and waits for detection
 * before any test runs. Each test opens screens through the main window and compares registers
 * read back as hex strings, and noExceptionAndCloseDialogs tidies up between tests. Multi-byte
 * values are stored low byte first, so 12345 (0x3039) is preset as 39,30 and read back as "3930".
 */
package velnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The basic settings and monitoring screens of COM-1704, 1705, 1802, 1824, 1826, 1844, 1845,
 * 1846, 1905, 1918, 1931 and 3008, opened from the main window for one stand-in stack that holds
 * them all (address = position in the list below).
 */
class GroupBSettingsTest extends ProgramUnderTest {
	@BeforeAll
	static void detectTheStack() throws Exception {
		// Exceptions start being recorded before the stack and the program start, so exceptions
		// thrown during startup and detection are recorded too.
		recordUncaughtExceptions();
		// Each module argument is "COMid:A:1", followed by "@x.y" for every module but the first,
		// and a module's test address is its position in this list counting from 1. "--reg" and
		// "--sreg" take "address:register=hex,..." lists; the "--sreg" lists feed the measured and
		// status readouts, e.g. 4:8-11 = 00 E1 F5 05 is the measured 100000000.
		startStack("COM1704:A:1", "COM1705:A:1@1.2", "COM1802:A:1@1.3", "COM1824:A:1@1.4", "COM1826:A:1@2.2", "COM1844:A:1@2.3",
				"COM1845:A:1@2.4", "COM1846:A:1@3.2", "COM1905:A:1@3.3", "COM1918:A:1@3.4", "COM1931:A:1@4.2", "COM3008:A:1@4.3",
				// COM-1705: DAC rate 64 MHz / 2^5, gain 10000, demod 2 MS/s, IP 172.16.1.128/24
				"--reg", "2:7=01,12=02,17=10,18=27,20=46,21=60,22=04,23=05,25=49,26=92,27=24,28=09,34=0A,41=AC,42=10,43=01,44=80,45=FF,46=FF,47=FF",
				// COM-1802: Tx id 1, imx8 40, iox8 48, ndiv 5 (3.125 MS/s), QPSK, frames 2048 bits, Rx 3.125 MS/s, port 1024
				"--reg", "3:1=01,2=28,4=30,6=05,19=20,20=4E,23=01,24=05,31=08,36=01,38=05,43=01,46=E6,50=08,88=04",
				// COM-1824: input 1, 120 MSamples/s (id 1, imx8 240, iox8 40), decimation 1, manual mode, noise 0.25; 100 MHz measured
				"--reg", "4:0=01,7=01,13=81,14=F0,16=28,20=02,38=FF,39=3F", "--sreg", "4:8=00,9=E1,10=F5,11=05",
				// the field each test changes shows 12345 (1000 for the COM-1844's gain, 5000 for the COM-1846's port)
				"--reg", "5:29=39,30=30", "--reg", "6:59=E8,60=03", "--reg", "7:21=39,22=30", "--reg", "8:49=88,50=13",
				"--reg", "9:67=39,68=30", "--reg", "10:69=39,70=30", "--reg", "11:82=39,83=30",
				// COM-3008: 100 MHz sampling, internal clock
				"--reg", "12:0=00,1=E1,2=F5,3=05,4=01");
		startProgram();
		detectOverTcpIp();
		// Detection runs in the background, so the test polls until sniffing is over and at least
		// twelve tree nodes exist, with a 60000 limit; the assertEquals that follows then fails
		// both on a timeout with fewer nodes and on extra nodes.
		waitUntil(() -> !Sniff.sniffInProgress && SetupTree.treeNodeArray.length >= 12, 60000);
		assertEquals(12, SetupTree.treeNodeArray.length);
	}

	/** No exception on any thread, no "Unexpected Error" dialog; every dialog is closed afterwards. */
	@AfterEach
	void noExceptionAndCloseDialogs() throws Exception {
		// The error-dialog check runs before closeDialogs, which would otherwise dismiss a dialog
		// the check must see.
		waitIdle();
		assertNotShowing("Unexpected Error");
		closeDialogs();
		assertNoUncaughtException();
	}

	// ---------------------------------------------------------------- helpers

	static void applyAndOk(Dialog dialog) throws Exception {
		// Apply is pressed before Ok so that a refused value shows up as an "Error" dialog while
		// the screen is still open; Ok must then hide the screen.
		click(dialog, "Apply");
		waitIdle();
		assertNotShowing("Error");
		click(dialog, "Ok");
		waitIdle();
		assertFalse(dialog.isShowing(), "Ok closes the dialog");
	}

	/**
	 * A zero wait makes waitForDialog report only a dialog already showing, and null otherwise;
	 * the message is built lazily, so dialog.getTitle() is reached only on failure, when dialog is
	 * not null.
	 */
	static void assertNotShowing(String titlePart) throws Exception {
		Dialog dialog = waitForDialog(titlePart, 0);
		assertTrue(dialog == null, () -> "unexpected dialog " + dialog.getTitle());
	}

	/**
	 * Pads the address to three digits and the register to at least two, e.g. (10, 148) becomes
	 * "010" and "148".
	 */
	static void setRegister(int address, int register, String value) {
		Comms.setRegister(String.format("%03d", address), String.format("%02d", register), value);
	}

	/** A value the module's code refuses: its own message, closed with OK. */
	static void rejected(Dialog dialog, String label, String value, String messageTitle) throws Exception {
		// The dialog is left open and nothing is asserted about registers; callers read them back
		// themselves, and for module 12 the value is in fact written after the message.
		type(dialog, label, value);
		click(dialog, "Apply");
		answer(messageTitle, "OK");
		waitIdle();
	}

	/** A multicast address outside 224-239: its message, registers 33-36 unchanged. */
	static void multicastAddressRefused(int address, Dialog dialog) throws Exception {
		String before = registers(address, 33, 4);
		// The IP field is the IPAddressTextFieldCollection following the label and is set directly
		// on the event thread rather than typed into.
		onEdt(() -> after(dialog, "Multicast IP address:", IPAddressTextFieldCollection.class).setIPAddress("10.0.0.1"));
		click(dialog, "Apply");
		answer("Illegal multicast IP address", "OK");
		waitIdle();
		assertEquals(before, registers(address, 33, 4));
	}

	/** Disabled, chosen as the demodulator's input, is its own code (bits 7-5 of register 28 = 001) and shows again. */
	static void demodInputDisabled(int address) throws Exception {
		Dialog dialog = openSettings(address);
		onEdt(() -> combo(dialog, "Demod input selection:").setSelectedItem("Disabled"));
		applyAndOk(dialog);
		// Register 28 reads 0x29 = 0010 1001, whose bits 7-5 are 001; reopening checks that this
		// code maps back to "Disabled".
		assertEquals("29", registers(address, 28, 1));
		assertEquals("Disabled", choice(openSettings(address), "Demod input selection:"));
	}

	/**
	 * Opens the screen (the field shows the stand-in's value), presses Restore Default (the field
	 * shows the default), types a value, Apply and Ok; reopens the screen, which shows that value.
	 */
	static Dialog restoreDefaultTypeAndApply(int address, String label, String shown, String byDefault, String value) throws Exception {
		// Returns the reopened screen still showing, so callers can go on to refuse values on it
		// and pass it to advancedReplacesBasic.
		Dialog dialog = openSettings(address);
		assertEquals(shown, text(dialog, label));
		// The confirmation must be answered Yes before the field shows the default; only then is
		// the new value typed over it.
		click(dialog, "Restore Default");
		answer("Confirm resetting to default configuration", "Yes");
		waitIdle();
		assertEquals(byDefault, text(dialog, label));
		type(dialog, label, value);
		applyAndOk(dialog);
		dialog = openSettings(address);
		assertEquals(value, text(dialog, label));
		return dialog;
	}

	// ---------------------------------------------------------------- basic settings screens

	@Test
	void com1705SignalGain() throws Exception {
		// The preset 27,10 is 0x2710 = 10000 for the gain; 12345 (0x3039) lands in registers 17-18
		// as "3930", and after 70000 is refused the same two bytes are read again to show nothing
		// was written.
		Dialog dialog = openSettings(2);
		assertEquals("10000", text(dialog, "Signal gain:"));
		assertEquals("1999999.9", text(dialog, "Symbol rate (S/s)"));
		type(dialog, "Signal gain:", "12345");
		applyAndOk(dialog);
		assertEquals("3930", registers(2, 17, 2));
		dialog = openSettings(2);
		assertEquals("12345", text(dialog, "Signal gain:"));
		rejected(dialog, "Signal gain:", "70000", "Signal gain Error");
		assertEquals("3930", registers(2, 17, 2));
		advancedReplacesBasic(2, dialog);
	}

	@Test
	void com1704RestoreDefault() throws Exception {
		// Register 17 is set to AA (170) before opening, so the field first shows 170, proving it
		// reads the register before Restore Default replaces it with 10000.
		setRegister(1, 17, "AA");
		Dialog dialog = openSettings(1);
		assertEquals("170", text(dialog, "Signal gain:"));
		click(dialog, "Restore Default");
		answer("Confirm resetting to default configuration", "Yes");
		waitIdle();
		assertEquals("10000", text(dialog, "Signal gain:"));
		assertEquals("2863095.2", text(dialog, "Nominal symbol rate (S/s):"));
		type(dialog, "AGC response time:", "12");
		applyAndOk(dialog);
		// defaults written: reset, gain 10000, DAC rate / symbol divider, demod rate, AGC 12, IP
		assertEquals("05", registers(1, 0, 1));
		assertEquals("1027", registers(1, 17, 2));
		assertEquals("46600405", registers(1, 20, 4));
		assertEquals("0C", registers(1, 34, 1));
		assertEquals("AC100180FFFFFF00", registers(1, 41, 8));
		dialog = openSettings(1);
		assertEquals("12", text(dialog, "AGC response time:"));
		advancedReplacesBasic(1, dialog);
	}

	@Test
	void com1802SignalAmplitude() throws Exception {
		Dialog dialog = openSettings(3);
		// The preset 19-20 = 20,4E gives 20000; 30000 = 0x7530 is written as "3075", and 65537,
		// which needs more than 16 bits, leaves it unchanged.
		assertEquals("20000", text(dialog, "Signal amplitude:"));
		assertEquals("100000000", text(dialog, "DAC Sampling Rate (Hz):"));
		type(dialog, "Signal amplitude:", "30000");
		applyAndOk(dialog);
		assertEquals("3075", registers(3, 19, 2));
		dialog = openSettings(3);
		assertEquals("30000", text(dialog, "Signal amplitude:"));
		rejected(dialog, "Signal amplitude:", "65537", "Signal Amplitude Error");
		assertEquals("3075", registers(3, 19, 2));
		advancedReplacesBasic(3, dialog);
	}

	@Test
	void com1824NoiseAmplitude() throws Exception {
		Dialog first = openSettings(4);
		assertEquals("120000000", text(first, "Input sampling rate:"));
		// The second text field in the input rate's panel shows the measured rate, 0x05F5E100 =
		// 100000000 from status registers 8-11.
		assertEquals("100000000", textFields(field(first, "Input sampling rate:").getParent()).get(1).getText());
		Dialog dialog = restoreDefaultTypeAndApply(4, "Noise amplitude:", "0.25", "0", "0.5");
		// Noise 0.5 is written as 0x7FFF, just as the preset 0x3FFF showed 0.25.
		assertEquals("FF7F", registers(4, 38, 2));
		// defaults: input 1, 120 MSamples/s, AGC bits, delay 1200 samples, IP 172.16.1.128
		assertEquals("01", registers(4, 0, 1));
		assertEquals("81F0002800", registers(4, 13, 5));
		// A delay of 1200 samples is 0x04B0, stored as "B004"; registers 224-227 hold
		// 172.16.1.128.
		assertEquals("B004", registers(4, 9, 2));
		assertEquals("AC100180", registers(4, 224, 4));
		rejected(dialog, "Decimation ratio:", "20000", "Decimation ratio out of range");
		// The refused decimation 20000 leaves registers 7-8 at 1 ("0100").
		assertEquals("0100", registers(4, 7, 2));
		// a mean path amplitude above 0.5 reads back whole
		type(dialog, "Decimation ratio:", "1");
		type(dialog, "Mean path amplitude:", "1");
		applyAndOk(dialog);
		dialog = openSettings(4);
		assertEquals("1", text(dialog, "Mean path amplitude:"));
		advancedReplacesBasic(4, dialog);
	}

	@Test
	void com3008SamplingFrequency() throws Exception {
		Dialog dialog = openSettings(12);
		assertEquals("100000000", text(dialog, "ADC Sampling Frequency:"));
		assertTrue(ticked(dialog, "Internal ADC Sampling Clock"));
		type(dialog, "ADC Sampling Frequency:", "80000000");
		applyAndOk(dialog);
		// 80000000 = 0x04C4B400 goes to registers 0-3 as "00B4C404", and register 4 keeps 01 for
		// the internal clock.
		assertEquals("00B4C40401", registers(12, 0, 5));
		dialog = openSettings(12);
		assertEquals("80000000", text(dialog, "ADC Sampling Frequency:"));
		// out of the suggested range: a warning, then the value is written as asked
		rejected(dialog, "ADC Sampling Frequency:", "30000000", "Frequency selection out of range");
		// 30000000 = 0x01C9C380 reads back as "80C3C901".
		assertEquals("80C3C901", registers(12, 0, 4));
		advancedReplacesBasic(12, dialog);
	}

	@Test
	void com1826OutputAmplitude() throws Exception {
		// The field shows the preset 12345, then 30000 after Restore Default; 40000 = 0x9C40 is
		// written as "409C".
		Dialog dialog = restoreDefaultTypeAndApply(5, "Output amplitude:", "12345", "30000", "40000");
		assertEquals("409C", registers(5, 29, 2));
		assertEquals("0104", registers(5, 49, 2));
		rejected(dialog, "Output amplitude:", "70000", "Output amplitude out of range");
		assertEquals("409C", registers(5, 29, 2));
		// 40000 replaces the refused 70000 in the field before the multicast check presses Apply
		// again.
		type(dialog, "Output amplitude:", "40000");
		multicastAddressRefused(5, dialog);
		advancedReplacesBasic(5, dialog);
		demodInputDisabled(5);
	}

	@Test
	void com1844ExternalTransmitterGain() throws Exception {
		Dialog dialog = restoreDefaultTypeAndApply(6, "External transmitter gain:", "1000", "200", "1000");
		// gain 1000 with TX_ENB, which the defaults select
		assertEquals("E813", registers(6, 59, 2));
		assertEquals("0104", registers(6, 49, 2));
		// 1024 is refused where 1000 is accepted.
		rejected(dialog, "External transmitter gain:", "1024", "External transmitter gain Error");
		assertEquals("E813", registers(6, 59, 2));
		type(dialog, "External transmitter gain:", "1000");
		multicastAddressRefused(6, dialog);
		advancedReplacesBasic(6, dialog);
	}

	@Test
	void com1845OutputAmplitude() throws Exception {
		Dialog dialog = restoreDefaultTypeAndApply(7, "Output amplitude:", "12345", "30000", "40000");
		assertEquals("409C", registers(7, 21, 2));
		// Registers 56-59 read 172.16.1.127.
		assertEquals("AC10017F", registers(7, 56, 4));
		rejected(dialog, "Output amplitude:", "70000", "Output amplitude out of range");
		assertEquals("409C", registers(7, 21, 2));
		advancedReplacesBasic(7, dialog);
	}

	@Test
	void com1846DestinationPort() throws Exception {
		// The preset 49-50 = 88,13 is 0x1388 = 5000; 6000 = 0x1770 is stored as "7017", and port
		// 80 is refused.
		Dialog dialog = restoreDefaultTypeAndApply(8, "destination port:", "5000", "1025", "6000");
		assertEquals("7017", registers(8, 49, 2));
		rejected(dialog, "destination port:", "80", "Out of range");
		assertEquals("7017", registers(8, 49, 2));
		advancedReplacesBasic(8, dialog);
		demodInputDisabled(8);
	}

	@Test
	void com1905SignalAmplitude() throws Exception {
		Dialog dialog = restoreDefaultTypeAndApply(9, "Signal amplitude:", "12345", "20000", "40000");
		// 40000 lands in registers 67-68 as "409C".
		assertEquals("409C", registers(9, 67, 2));
		rejected(dialog, "Signal amplitude:", "70000", "Signal Amplitude Error");
		assertEquals("409C", registers(9, 67, 2));
		advancedReplacesBasic(9, dialog);
	}

	@Test
	void com1918NoiseAmplitude() throws Exception {
		Dialog dialog = restoreDefaultTypeAndApply(10, "Noise amplitude:", "12345", "0", "1000");
		// 1000 = 0x03E8 lands in registers 69-70 as "E803".
		assertEquals("E803", registers(10, 69, 2));
		rejected(dialog, "Noise amplitude:", "70000", "Noise Amplitude Error");
		assertEquals("E803", registers(10, 69, 2));
		advancedReplacesBasic(10, dialog);
		// the IP forwarding boxes show register 148, which Apply keeps
		setRegister(10, 148, "07");
		Dialog forwarding = openSettings(10);
		for (String box : new String[] {"IP multicast", "IP directed broadcast", "IP broadcast"})
			assertTrue(ticked(forwarding, box), box);
		type(forwarding, "Lease time (s)", "2592000");   // 30 days = 0x278D00
		applyAndOk(forwarding);
		assertEquals("07", registers(10, 148, 1));
		assertEquals("008D2700", registers(10, 115, 4));
	}

	@Test
	void com1931SignalAmplitude() throws Exception {
		Dialog dialog = restoreDefaultTypeAndApply(11, "Signal amplitude:", "12345", "30000", "40000");
		// 40000 lands in registers 82-83 as "409C".
		assertEquals("409C", registers(11, 82, 2));
		rejected(dialog, "Signal amplitude:", "70000", "Signal Amplitude Error");
		assertEquals("409C", registers(11, 82, 2));
		advancedReplacesBasic(11, dialog);
	}

	// ---------------------------------------------------------------- monitoring screens

	@ParameterizedTest
	@ValueSource(ints = {3, 5, 7, 8, 9, 10, 11})
	void monitoringShowsTheStatusRegistersAndRefreshReadsThemAgain(int address) throws Exception {
		// "@" + three-digit address + "SSR" + three-digit register + hex value sets a status
		// register, so "@003SSR00512" gives register 05 the value 12, which is shown before
		// Refresh, and A7 after it.
		String addressString = String.format("%03d", address);
		Comms.sendData("@" + addressString + "SSR00512");
		Dialog dialog = open(address, "Monitoring", module(address).velnoTorDescriptiveName);
		assertEquals("Register 05: 12", labelText(dialog, "Register 05"));
		Comms.sendData("@" + addressString + "SSR005A7");
		onEdt(() -> refreshButton(dialog).doClick());
		assertEquals("Register 05: A7", labelText(dialog, "Register 05"));
	}
}
