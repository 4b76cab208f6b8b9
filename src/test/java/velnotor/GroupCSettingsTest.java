/*
 * Checks the settings and monitoring screens of eleven modules detected once over TCP/IP. Each
 * screen must show values decoded from preset registers, Ok or Apply must write the encoded bytes,
 * and refused input must write nothing. detectTheStack builds the stack arguments, with regs
 * turning a space-separated hex string into numbered register presets; open, wrong, waitHidden and
 * ip drive the main window and the dialogs. The two ordered tests run before the others, and the
 * after-each check fails if any dialog is still showing. Values wider than a byte are stored low
 * byte first, e.g. 1000 as "E803".
 */
package velnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The own settings screens of COM-1806, 1833, 1843, 3011, 3504, 3505, 4009, 4103, 4410, 5404 and
 * 7003 and the own monitoring screens of COM-1806 and 5404, opened from the main window against
 * one stand-in stack that holds the eleven modules in that order (module n at address n). Each
 * screen shows the preset registers, Apply/Ok writes what its code computes, reopening shows it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GroupCSettingsTest extends ProgramUnderTest {
	/**
	 * Module n sits at address n, so IDS[n-1] is its number and IDS.length is the expected node
	 * count.
	 */
	static final String IDS[] = {"1806", "1833", "1843", "3011", "3504", "3505", "4009", "4103", "4410", "5404", "7003"};
	/**
	 * Preset as status registers for addresses 1, 2, 10 and 11; the screens show it with colons,
	 * e.g. 00:20:4A:18:06:0A.
	 */
	static final String MAC = "00 20 4A 18 06 0A";

	@BeforeAll
	static void detectTheStack() throws Exception {
		recordUncaughtExceptions();
		List<String> args = new ArrayList<String>();
		// Index 0 gets no "@"; index i>0 goes on port (i-1)%3+2 of module (i-1)/3+1, so i=4 gives
		// "@2.2" and i=10 gives "@4.2".
		for (int i = 0; i < IDS.length; i++)   // a tree: module i+1 on port 2, 3 or 4 of module i/3+1
			args.add("COM" + IDS[i] + ":A:1" + (i == 0 ? "" : "@" + ((i - 1) / 3 + 1) + "." + ((i - 1) % 3 + 2)));
		// The register lists for addresses 1 and 10 are built once because each is passed to both
		// "--reg" and "--treg".
		String r1806 = regs(0, "02 81 40 00 50 00 70 C1 0A 00 00 00 40 64 80 03 20") + "," + regs(36, "03 20 00 00 00 40")
				+ "," + regs(44, "C0 A8 01 0A FF FF FF 00 C0 A8 01 01 E1 00 00 01 C0 A8 01 14 01 04") + "," + regs(76, "04 00 00 00 00 00 00 00 10");
		String r5404 = regs(0, "C0 A8 01 01 FF FF FF 00 C0 A8 01 FE 21 01 20 20 20 10 10 00 01 10") + "," + regs(25, "64 80 51 01 00 08 08 08 08 C0 A8 01 01");
		// For example, address 4's registers 7-10 are preset to 0x08F0D180 = 150000000 and 70-71
		// to 0x1234 = 4660, which com3011 reads first.
		args.addAll(Arrays.asList("--reg", "1:" + r1806, "--treg", "1:" + r1806, "--sreg", "1:" + regs(0, "5A") + "," + regs(9, "00 E1 F5 05") + "," + regs(32, MAC),
				"--reg", "2:" + regs(5, "AB AA EC 04") + "," + regs(68, "C0 A8 01 21"), "--sreg", "2:" + regs(11, MAC),
				"--reg", "3:" + regs(5, "AB AA EC 04") + "," + regs(68, "C0 A8 01 22"),
				"--reg", "4:" + regs(4, "20 4E 20 80 D1 F0 08") + "," + regs(40, "00 00 00 F0") + "," + regs(68, "FF 4F 34 12"), "--sreg", "4:" + regs(7, "00 E1 F5 05"),
				"--reg", "5:" + regs(0, "21") + "," + regs(10, "02 F9 01 33 80 C2 01 33 00"),
				"--reg", "6:" + regs(0, "02 A2 28 85 51 5F") + "," + regs(16, "80 19 E2 47"),
				"--reg", "7:" + regs(0, "00 18 0D 8F FF 83 41") + "," + regs(11, "00 CA 9A 3B") + "," + regs(35, "08"),
				"--reg", "8:" + regs(0, "07 00 10 02 00 04 01"), "--sreg", "8:" + regs(0, "01 2A 03 FF 0F"),
				"--reg", "9:" + regs(0, "00 CA 9A 3B 5C A3 02") + "," + regs(35, "08"),
				"--reg", "10:" + r5404, "--treg", "10:" + r5404, "--sreg", "10:" + regs(0, "11") + "," + regs(10, MAC),
				"--reg", "11:" + regs(0, "83 0E 80 80 01 13 0E 00 50 01 07 E1 7A 14 C0 A8 01 05 FF FF FF 00 C0 A8 01 01"), "--sreg", "11:" + regs(11, MAC)));
		startStack(args.toArray(new String[0]));
		startProgram();
		detectOverTcpIp();
		// Exactly eleven tree nodes are required.
		assertEquals(IDS.length, SetupTree.treeNodeArray.length);
	}

	@AfterEach
	void noExceptionOnTheEventOrWorkerThreadsAndNoDialogLeftOpen() {
		assertNoUncaughtException();
		// Window.getWindows lists every window created in this JVM, hidden ones included, so only
		// dialogs still showing fail, with their title as the message.
		for (Window w : Window.getWindows())
			if (w instanceof Dialog)
				assertFalse(w.isShowing(), ((Dialog) w).getTitle());
	}

	/**
	 * The Order annotations put these two tests ahead of the unannotated ones.
	 */
	@Test
	@Order(1)
	void wrongInputGetsTheModulesOwnMessageAndWritesNothing() throws Exception {
		// Each call uses a different module and a value its screen refuses; address 10's message
		// is answered No rather than OK, and address 8 shows no message at all.
		wrong(1, "External gain control:", "5000", "Gain out of range", "OK");
		wrong(2, "Chip rate:", "70000000", "Chip rate Error", "OK");
		wrong(3, "I-code:", "9", "Illegal octal value", "OK");
		wrong(4, "Low-pass filter bandwidth:", "abc", "Number format exception", "OK");
		wrong(5, "DAC2 DC offset:", "x", "Number format exception", "OK");
		wrong(6, "frequency index:", "9", "Incorrect frequency number selection", "OK");
		wrong(7, "Number of Frequency Hopping Steps:", "9", "Invalid number of frequency steps", "OK");
		wrong(8, "Fixed tx gain:", "abc", null, null);   // refused without a message
		wrong(9, "Frequency Selection:", "9", "Incorrect frequency number selection", "OK");
		wrong(10, "EF PHB bandwidth quota:", "90", "Out of range DiffServ capacity", "No");
		wrong(11, "Maximum decoding iterations:", "20", "Iterations value out of range", "OK");
	}

	@Test
	@Order(2)
	void advancedOpensTheRegisterDialogAndClosesTheBasicOne() throws Exception {
		// The Advanced dialog's title is the descriptive name plus " Advanced Settings" and is
		// waited for up to 10000; the basic screen must be gone afterwards.
		for (int a = 1; a <= IDS.length; a++) {
			VelnoTor_Module module = module(a);
			Dialog basic = open(a);
			click(basic, "Advanced");
			Dialog advanced = waitForDialog(module.velnoTorDescriptiveName + " Advanced Settings", 10000);
			assertNotNull(advanced, module.blockID);
			waitIdle();
			if (a == 1)   // COM-1806 leaves its basic screen open
				click(basic, "Cancel");
			assertFalse(basic.isShowing(), module.blockID);
			click(advanced, "Cancel");
		}
	}

	@Test
	void com1806() throws Exception {
		// Register 13 is preset to 0x64 and register 14 to 0x80; decimation 200 = 0xC8 replaces
		// only the low byte ("C880"), and interpolation 2000 = 0x07D0 fills registers 76-78 as
		// "D00700".
		Dialog d = open(1);
		assertEquals("100000000", text(d, "Measured input sampling rate:"));
		assertEquals("25000000", text(d, "Input nominal center frequency:"));
		assertEquals("1000", text(d, "External gain control:"));
		assertEquals("192.168.1.10", ip(d, "IP-address:"));
		// Shown from status registers 32-37.
		assertEquals("00:20:4A:18:06:0A", text(d, "MAC address:"));
		type(d, "Decimation ratio:", "200");
		type(d, "Interpolation ratio:", "2000");
		click(d, "Apply");
		waitIdle();
		click(d, "Ok");
		waitHidden(d);
		assertEquals("C880", registers(1, 13, 2));
		assertEquals("D00700", registers(1, 76, 3));
		d = open(1);
		assertEquals("200", text(d, "Decimation ratio:"));
		assertEquals("2000", text(d, "Interpolation ratio:"));
		click(d, "Restore Default");
		answer("Confirm resetting", "Yes");
		// After the defaults are applied, decimation reads 1 ("0180") with the 0x80 byte
		// unchanged, and registers 44-47 hold 172.16.1.128.
		click(d, "Apply");
		answer("Incompatible firmware option", "Yes");   // the default input needs option C
		waitIdle();
		assertEquals("AC100180", registers(1, 44, 4));
		assertEquals("0180", registers(1, 13, 2));
		click(d, "Cancel");
	}

	@Test
	void com1806Monitoring() throws Exception {
		Dialog d = open(1, "Monitoring", module(1).velnoTorDescriptiveName);
		assertEquals("Register 00: 5A", labelText(d, "Register 00"));
		// Sets status register 000 of address 1 to A5, replacing the preset 5A.
		Comms.sendData("@001SSR000A5");
		onEdt(() -> refreshButton(d).doClick());
		assertEquals("Register 00: A5", labelText(d, "Register 00"));
		click(d, "Close");
	}

	@Test
	void com1833() throws Exception {
		Dialog d = open(2);
		assertEquals("3077799.492", text(d, "Chip rate:"));
		// Registers 68-71 = C0 A8 01 21 give 192.168.1.33.
		assertEquals("192.168.1.33", ip(d, "Static IP address2:"));
		// The second MAC field shows the preset MAC with its last byte one higher (0A to 0B).
		assertEquals("00:20:4A:18:06:0B", text(d, "MAC address2:"));
		restoreDefaultAndApply(d);
		assertEquals("02055531", registers(2, 1, 4));   // encoder 2 is off by default, so its code is not kept
		assertEquals("AC100102", registers(2, 68, 4));
		// The noise value is typed after Restore Default and Apply, and Ok alone writes it: 1000 =
		// 0x03E8 lands in registers 47-48.
		type(d, "Noise amplitude:", "1000");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("E803", registers(2, 47, 2));
		d = open(2);
		assertEquals("1000", text(d, "Noise amplitude:"));
		click(d, "Cancel");
	}

	@Test
	void com1843() throws Exception {
		Dialog d = open(3);
		assertEquals("3077799.492", text(d, "Chip rate:"));
		assertEquals("192.168.1.34", ip(d, "Static IP address:"));
		restoreDefaultAndApply(d);
		assertEquals("02055531", registers(3, 1, 4));
		// The default output-rate code is 0x14 = 20; 5000000 gives 0x19 = 25.
		assertEquals("14", registers(3, 78, 1));
		type(d, "output sampling rate:", "5000000");   // 125 MHz / 25
		click(d, "Ok");
		waitHidden(d);
		assertEquals("19", registers(3, 78, 1));
		d = open(3);
		assertEquals("5000000", text(d, "output sampling rate:"));
		click(d, "Cancel");
	}

	@Test
	void com3011() throws Exception {
		Dialog d = open(4);
		assertEquals("18750000", text(d, "Receiver center frequency:"));   // 150 MHz - 1.25 * 100 MHz - 6.25 MHz
		// 4660 = 0x1234, read from registers 70-71.
		assertEquals("4660", text(d, "Initial baseband Gain:"));
		assertEquals("local loop", choice(d, "AGC mode:"));
		// The synthesizer preset of 150000000 is raised by 10 MHz, so the receiver centre moves
		// from 18750000 to 28750000; 160000000 = 0x09896800 is written as "00688909".
		type(d, "RF synthesizer frequency:", "160000000");
		type(d, "Initial baseband Gain:", "1000");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("00688909", registers(4, 7, 4));
		assertEquals("000000F0", registers(4, 40, 4));   // the negative NCO word is kept
		assertEquals("E803", registers(4, 70, 2));
		d = open(4);
		assertEquals("28750000", text(d, "Receiver center frequency:"));
		assertEquals("1000", text(d, "Initial baseband Gain:"));
		click(d, "Cancel");
	}

	@Test
	void com3504() throws Exception {
		Dialog d = open(5);
		assertEquals("0.5", text(d, "DAC1/DAC2 [I/Q] Voltage gains balance:"));
		assertEquals("-4.99", text(d, "DAC1 DC offset:"));
		assertEquals("1.75Vpp", choice(d, "Full-range ADC input (differential):"));
		type(d, "DAC2 DC offset:", "2");
		click(d, "Ok");
		waitHidden(d);
		// Typing 2 stores 0x0014 = 20 in registers 17-18, which reads back as 1.96, not 2.
		assertEquals("1400", registers(5, 17, 2));
		d = open(5);
		assertEquals("1.96", text(d, "DAC2 DC offset:"));
		click(d, "Cancel");
	}

	@Test
	void com3505() throws Exception {
		Dialog d = open(6);
		assertEquals("2412000000", text(d, "frequency:"));
		// The preset register 2 = 0x28 gives 40; 60 = 0x3C.
		assertEquals("40", text(d, "Initial RF Gain:"));
		type(d, "frequency:", "2450000000");
		type(d, "Initial RF Gain:", "60");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("40040449", registers(6, 16, 4));
		assertEquals("3C", registers(6, 2, 1));
		d = open(6);
		assertEquals("2450000000", text(d, "frequency:"));
		assertEquals("60", text(d, "Initial RF Gain:"));
		click(d, "Cancel");
	}

	@Test
	void com4009() throws Exception {
		Dialog d = open(7);
		assertEquals("1000000000", text(d, "RF frequency:"));
		assertEquals("2400000000", text(d, "Frequency 0:"));
		// Registers 4-5 hold 0x83FF, whose low ten bits 0x3FF are 1023; 512 = 0x200 keeps the
		// upper 0x80, giving 0x8200, stored as "0082".
		assertEquals("1023", text(d, "Output level:"));
		type(d, "Output level:", "512");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("0082", registers(7, 4, 2));
		d = open(7);
		assertEquals("512", text(d, "Output level:"));
		restoreDefaultAndApply(d);
		assertEquals("40612237FF8321", registers(7, 0, 7));
		click(d, "Cancel");
	}

	@Test
	void com4103() throws Exception {
		Dialog d = open(8);
		// 528 = 0x0210, from registers 2-3; the temperature 810 = 0x032A, from status registers
		// 1-2.
		assertEquals("528", text(d, "Fixed tx gain:"));
		assertEquals("810", text(d, "Temperature sensor:"));
		assertEquals("temperature sensor", choice(d, "TP1 test point selection:"));
		type(d, "Fixed tx gain:", "1000");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("E803", registers(8, 2, 2));
		d = open(8);
		assertEquals("1000", text(d, "Fixed tx gain:"));
		restoreDefaultAndApply(d);
		assertEquals("07000001000401", registers(8, 0, 7));
		click(d, "Cancel");
	}

	@Test
	void com4410() throws Exception {
		Dialog d = open(9);
		assertEquals("1000000000", text(d, "Frequency 0:"));
		// Registers 4-5 = 0xA35C, whose low ten bits 0x35C are 860; 512 with the upper bits kept
		// is 0xA200 ("00A2"). Frequency 0 is 0x3B9ACA00, from registers 0-3.
		assertEquals("860", text(d, "Gain Control:"));
		assertTrue(button(d, "Ch2 ON").isSelected() && !button(d, "Ch1 ON").isSelected());
		type(d, "Gain Control:", "512");
		click(d, "Enable ext. frequency strobe");   // untick it: no 1-8 limit without the strobe
		type(d, "Number of Frequency Hopping Steps:", "12");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("00A2", registers(9, 4, 2));
		d = open(9);
		assertEquals("512", text(d, "Gain Control:"));
		assertEquals("12", text(d, "Number of Frequency Hopping Steps:"));
		click(d, "Cancel");
	}

	@Test
	void com5404() throws Exception {
		Dialog d = open(10);
		assertEquals("192.168.1.1", ip(d, "Static IP address:"));
		assertEquals("12.5", text(d, "AF3 PHB bandwidth quota:"));
		// Registers 26-28 are preset to 80 51 01 = 86400; 90000 = 0x015F90 is written as
		// "905F0100".
		assertEquals("86400", text(d, "Lease time (s)"));
		type(d, "Lease time (s)", "90000");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("905F0100", registers(10, 26, 4));
		d = open(10);
		assertEquals("90000", text(d, "Lease time (s)"));
		restoreDefaultAndApply(d);
		assertEquals("010113191F19190002", registers(10, 12, 9));
		click(d, "Cancel");
	}

	@Test
	void com5404Monitoring() throws Exception {
		Dialog d = open(10, "Monitoring", module(10).velnoTorDescriptiveName);
		assertEquals("Register 00: 11", labelText(d, "Register 00"));
		Comms.sendData("@010SSR00022");
		onEdt(() -> refreshButton(d).doClick());
		assertEquals("Register 00: 22", labelText(d, "Register 00"));
		click(d, "Close");
	}

	@Test
	void com7003() throws Exception {
		Dialog d = open(11);
		// Register 1 = 0x0E = 14; the new size 100 = 0x64 is the first byte of the written word.
		assertEquals("14", text(d, "Encoder Uncoded payload size:"));
		assertEquals("TCP server port 1024", choice(d, "Encoder input selection:"));
		assertEquals("192.168.1.5", ip(d, "Static IP address:"));
		type(d, "Encoder Uncoded payload size:", "100");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("64809009", registers(11, 1, 4));   // coded frame (100 * 8 + 16) * 3 = 0x990
		d = open(11);
		assertEquals("100", text(d, "Encoder Uncoded payload size:"));
		restoreDefaultAndApply(d);
		assertEquals("830E005001130E00500107E17A14", registers(11, 0, 14));
		click(d, "Cancel");
	}

	/** Types a value the module refuses, presses Ok and answers the module's message. */
	static void wrong(int address, String label, String value, String messageTitle, String answer) throws Exception {
		// All 128 registers from 0 are snapshotted, so a write anywhere on the module fails the
		// check.
		String before = registers(address, 0, 128);
		Dialog d = open(address);
		type(d, label, value);
		click(d, "Ok");
		// A null title stands for a refusal without a message, so nothing is answered.
		if (messageTitle != null)
			answer(messageTitle, answer);
		waitIdle();
		assertEquals(before, registers(address, 0, 128), module(address).blockID);
		// the screen stays open for a correction; COM-1806 closes it on Ok whatever happened
		assertTrue(d.isShowing() || address == 1, module(address).blockID);
		// A screen still open is cancelled, so the after-each check finds no dialog showing.
		if (d.isShowing())
			click(d, "Cancel");
	}

	/** Selects the module and presses Settings in the main window; returns its settings screen. */
	static Dialog open(int address) throws Exception {
		// Address 10's title ends in " Settings" and every other one in " Basic Settings", after
		// the block ID and descriptive name.
		return open(address, "Settings", module(address).blockID + " " + module(address).velnoTorDescriptiveName + (address == 10 ? " Settings" : " Basic Settings"));
	}

	static void waitHidden(Dialog d) throws Exception {
		// Waits up to 20000 for the screen to hide, then fails with its title if it has not.
		waitUntil(() -> !d.isShowing(), 20000);
		assertFalse(d.isShowing(), d.getTitle());
		waitIdle();
	}

	/** "first=HH,first+1=HH,..." for the stand-in's --reg options. */
	static String regs(int first, String hexBytes) {
		// Example: regs(36, "03 20") gives "36=03,37=20"; the bytes must be separated by single
		// spaces.
		String[] bytes = hexBytes.split(" ");
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < bytes.length; i++)
			s.append(i == 0 ? "" : ",").append(first + i).append('=').append(bytes[i]);
		return s.toString();
	}

	static String ip(Dialog d, String label) throws Exception {
		// The one-element array carries the value out of the lambda, which cannot assign a local
		// variable.
		String[] value = new String[1];
		onEdt(() -> value[0] = after(d, label, IPAddressTextFieldCollection.class).getIPAddress());
		return value[0];
	}

}
