package velnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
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
	static final List<Throwable> uncaught = new ArrayList<Throwable>();
	static final String IDS[] = {"1806", "1833", "1843", "3011", "3504", "3505", "4009", "4103", "4410", "5404", "7003"};
	static final String MAC = "00 20 4A 18 06 0A";

	@BeforeAll
	static void detectTheStack() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		List<String> args = new ArrayList<String>();
		for (int i = 0; i < IDS.length; i++)   // a tree: module i+1 on port 2, 3 or 4 of module i/3+1
			args.add("COM" + IDS[i] + ":A:1" + (i == 0 ? "" : "@" + ((i - 1) / 3 + 1) + "." + ((i - 1) % 3 + 2)));
		String r1806 = regs(0, "02 81 40 00 50 00 70 C1 0A 00 00 00 40 64 80 03 20") + "," + regs(36, "03 20 00 00 00 40")
				+ "," + regs(44, "C0 A8 01 0A FF FF FF 00 C0 A8 01 01 E1 00 00 01 C0 A8 01 14 01 04") + "," + regs(76, "04 00 00 00 00 00 00 00 10");
		String r5404 = regs(0, "C0 A8 01 01 FF FF FF 00 C0 A8 01 FE 21 01 20 20 20 10 10 00 01 10") + "," + regs(25, "64 80 51 01 00 08 08 08 08 C0 A8 01 01");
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
		assertEquals(IDS.length, SetupTree.treeNodeArray.length);
	}

	@AfterAll
	static void stop() throws Exception {
		Comms.closeConnections2();
		stopStack();
	}

	@AfterEach
	void noExceptionOnTheEventOrWorkerThreadsAndNoDialogLeftOpen() {
		assertEquals("[]", uncaught.toString());
		for (Window w : Window.getWindows())
			if (w instanceof Dialog)
				assertFalse(w.isShowing(), ((Dialog) w).getTitle());
	}

	@Test
	@Order(1)
	void wrongInputGetsTheModulesOwnMessageAndWritesNothing() throws Exception {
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
		for (int a = 1; a <= IDS.length; a++) {
			VelnoTor_Module module = SetupTree.treeNodeArray[a - 1];
			Dialog basic = open(a);
			click(basic, "Advanced");
			Dialog advanced = waitForDialog(module.velnoTorDescriptiveName + " Advanced Settings", 10000);
			assertNotNull(advanced, module.blockID);
			settle();
			if (a == 1)   // COM-1806 leaves its basic screen open
				click(basic, "Cancel");
			assertFalse(basic.isShowing(), module.blockID);
			click(advanced, "Cancel");
		}
	}

	@Test
	void com1806() throws Exception {
		Dialog d = open(1);
		assertEquals("100000000", text(d, "Measured input sampling rate:"));
		assertEquals("25000000", text(d, "Input nominal center frequency:"));
		assertEquals("1000", text(d, "External gain control:"));
		assertEquals("192.168.1.10", ip(d, "IP-address:"));
		assertEquals("00:20:4A:18:06:0A", text(d, "MAC address:"));
		set(d, "Decimation ratio:", "200");
		click(d, "Apply");
		settle();
		click(d, "Ok");
		waitHidden(d);
		assertEquals("C880", reg(1, 13, 2));
		d = open(1);
		assertEquals("200", text(d, "Decimation ratio:"));
		click(d, "Restore Default");
		answer("Confirm resetting", "Yes");
		click(d, "Apply");
		answer("Incompatible firmware option", "Yes");   // the default input needs option C
		settle();
		assertEquals("AC100180", reg(1, 44, 4));
		assertEquals("0180", reg(1, 13, 2));
		click(d, "Cancel");
	}

	@Test
	void com1806Monitoring() throws Exception {
		select(1);
		SwingUtilities.invokeLater(() -> button(MainFrame.mainJFrame, "Monitoring").doClick());
		Dialog d = waitForDialog(SetupTree.treeNodeArray[0].velnoTorDescriptiveName, 10000);
		assertEquals("Register 00: 5A", DetectionTest.labelText(d, "Register 00"));
		Comms.sendData("@001SSR000A5");
		onEdt(() -> refreshButton(d).doClick());
		assertEquals("Register 00: A5", DetectionTest.labelText(d, "Register 00"));
		click(d, "Close");
	}

	@Test
	void com1833() throws Exception {
		Dialog d = open(2);
		assertEquals("3077799.492", text(d, "Chip rate:"));
		assertEquals("192.168.1.33", ip(d, "Static IP address2:"));
		assertEquals("00:20:4A:18:06:0B", text(d, "MAC address2:"));
		restoreDefaultAndApply(d);
		assertEquals("02055531", reg(2, 1, 4));   // encoder 2 is off by default, so its code is not kept
		assertEquals("AC100102", reg(2, 68, 4));
		set(d, "Noise amplitude:", "1000");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("E803", reg(2, 47, 2));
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
		assertEquals("02055531", reg(3, 1, 4));
		assertEquals("14", reg(3, 78, 1));
		set(d, "output sampling rate:", "5000000");   // 125 MHz / 25
		click(d, "Ok");
		waitHidden(d);
		assertEquals("19", reg(3, 78, 1));
		d = open(3);
		assertEquals("5000000", text(d, "output sampling rate:"));
		click(d, "Cancel");
	}

	@Test
	void com3011() throws Exception {
		Dialog d = open(4);
		assertEquals("18750000", text(d, "Receiver center frequency:"));   // 150 MHz - 1.25 * 100 MHz - 6.25 MHz
		assertEquals("4660", text(d, "Initial baseband Gain:"));
		assertEquals("local loop", combo(d, "AGC mode:"));
		set(d, "RF synthesizer frequency:", "160000000");
		set(d, "Initial baseband Gain:", "1000");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("00688909", reg(4, 7, 4));
		assertEquals("000000F0", reg(4, 40, 4));   // the negative NCO word is kept
		assertEquals("E803", reg(4, 70, 2));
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
		assertEquals("1.75Vpp", combo(d, "Full-range ADC input (differential):"));
		set(d, "DAC2 DC offset:", "2");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("1400", reg(5, 17, 2));
		d = open(5);
		assertEquals("1.96", text(d, "DAC2 DC offset:"));
		click(d, "Cancel");
	}

	@Test
	void com3505() throws Exception {
		Dialog d = open(6);
		assertEquals("2412000000", text(d, "frequency:"));
		assertEquals("40", text(d, "Initial RF Gain:"));
		set(d, "frequency:", "2450000000");
		set(d, "Initial RF Gain:", "60");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("40040449", reg(6, 16, 4));
		assertEquals("3C", reg(6, 2, 1));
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
		assertEquals("1023", text(d, "Output level:"));
		set(d, "Output level:", "512");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("0082", reg(7, 4, 2));
		d = open(7);
		assertEquals("512", text(d, "Output level:"));
		restoreDefaultAndApply(d);
		assertEquals("40612237FF8321", reg(7, 0, 7));
		click(d, "Cancel");
	}

	@Test
	void com4103() throws Exception {
		Dialog d = open(8);
		assertEquals("528", text(d, "Fixed tx gain:"));
		assertEquals("810", text(d, "Temperature sensor:"));
		assertEquals("temperature sensor", combo(d, "TP1 test point selection:"));
		set(d, "Fixed tx gain:", "1000");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("E803", reg(8, 2, 2));
		d = open(8);
		assertEquals("1000", text(d, "Fixed tx gain:"));
		restoreDefaultAndApply(d);
		assertEquals("07000001000401", reg(8, 0, 7));
		click(d, "Cancel");
	}

	@Test
	void com4410() throws Exception {
		Dialog d = open(9);
		assertEquals("1000000000", text(d, "Frequency 0:"));
		assertEquals("860", text(d, "Gain Control:"));
		assertTrue(button(d, "Ch2 ON").isSelected() && !button(d, "Ch1 ON").isSelected());
		set(d, "Gain Control:", "512");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("00A2", reg(9, 4, 2));
		d = open(9);
		assertEquals("512", text(d, "Gain Control:"));
		click(d, "Cancel");
	}

	@Test
	void com5404() throws Exception {
		Dialog d = open(10);
		assertEquals("192.168.1.1", ip(d, "Static IP address:"));
		assertEquals("12.5", text(d, "AF3 PHB bandwidth quota:"));
		assertEquals("86400", text(d, "Lease time (s)"));
		set(d, "Lease time (s)", "90000");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("905F0100", reg(10, 26, 4));
		d = open(10);
		assertEquals("90000", text(d, "Lease time (s)"));
		restoreDefaultAndApply(d);
		assertEquals("010113191F19190002", reg(10, 12, 9));
		click(d, "Cancel");
	}

	@Test
	void com5404Monitoring() throws Exception {
		select(10);
		SwingUtilities.invokeLater(() -> button(MainFrame.mainJFrame, "Monitoring").doClick());
		Dialog d = waitForDialog(SetupTree.treeNodeArray[9].velnoTorDescriptiveName, 10000);
		assertEquals("Register 00: 11", DetectionTest.labelText(d, "Register 00"));
		Comms.sendData("@010SSR00022");
		onEdt(() -> refreshButton(d).doClick());
		assertEquals("Register 00: 22", DetectionTest.labelText(d, "Register 00"));
		click(d, "Close");
	}

	@Test
	void com7003() throws Exception {
		Dialog d = open(11);
		assertEquals("14", text(d, "Encoder Uncoded payload size:"));
		assertEquals("TCP server port 1024", combo(d, "Encoder input selection:"));
		assertEquals("192.168.1.5", ip(d, "Static IP address:"));
		set(d, "Encoder Uncoded payload size:", "100");
		click(d, "Ok");
		waitHidden(d);
		assertEquals("64809009", reg(11, 1, 4));   // coded frame (100 * 8 + 16) * 3 = 0x990
		d = open(11);
		assertEquals("100", text(d, "Encoder Uncoded payload size:"));
		restoreDefaultAndApply(d);
		assertEquals("830E005001130E00500107E17A14", reg(11, 0, 14));
		click(d, "Cancel");
	}

	/** Types a value the module refuses, presses Ok and answers the module's message. */
	static void wrong(int address, String label, String value, String messageTitle, String answer) throws Exception {
		String before = reg(address, 0, 128);
		Dialog d = open(address);
		set(d, label, value);
		click(d, "Ok");
		if (messageTitle != null)
			answer(messageTitle, answer);
		settle();
		assertEquals(before, reg(address, 0, 128), SetupTree.treeNodeArray[address - 1].blockID);
		// the screen stays open for a correction; COM-1806 closes it on Ok whatever happened
		assertTrue(d.isShowing() || address == 1, SetupTree.treeNodeArray[address - 1].blockID);
		if (d.isShowing())
			click(d, "Cancel");
	}

	static void restoreDefaultAndApply(Dialog d) throws Exception {
		click(d, "Restore Default");
		answer("Confirm resetting", "Yes");
		click(d, "Apply");
		settle();
	}

	/** Selects the module and presses Settings in the main window; returns its settings screen. */
	static Dialog open(int address) throws Exception {
		VelnoTor_Module module = SetupTree.treeNodeArray[address - 1];
		select(address);
		SwingUtilities.invokeLater(() -> button(MainFrame.mainJFrame, "Settings").doClick());
		Dialog d = waitForDialog(module.blockID + " " + module.velnoTorDescriptiveName + (address == 10 ? " Settings" : " Basic Settings"), 10000);
		assertNotNull(d, module.blockID);
		return d;
	}

	/** Clicks a button as the user does; a modal dialog it opens does not block. */
	static void click(Container c, String text) throws Exception {
		AbstractButton b = button(c, text);
		SwingUtilities.invokeLater(() -> b.doClick());
		onEdt(() -> {});
	}

	static void answer(String title, String buttonText) throws Exception {
		Dialog message = waitForDialog(title, 10000);
		assertNotNull(message, title);
		onEdt(() -> button(message, buttonText).doClick());
	}

	/** Waits until the Apply/Ok/Advanced work started by a click has finished. */
	static void settle() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		do
			Thread.sleep(100);
		while (MainFrame.aButtonIsAlreadyPressed && System.currentTimeMillis() < end);
		onEdt(() -> {});
	}

	static void waitHidden(Dialog d) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (d.isShowing() && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertFalse(d.isShowing(), d.getTitle());
		settle();
	}

	static String reg(int address, int first, int count) {
		return Comms.queryMultipleRegister(String.format("%03d", address), count, first);
	}

	/** "first=HH,first+1=HH,..." for the stand-in's --reg options. */
	static String regs(int first, String hexBytes) {
		String[] bytes = hexBytes.split(" ");
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < bytes.length; i++)
			s.append(i == 0 ? "" : ",").append(first + i).append('=').append(bytes[i]);
		return s.toString();
	}

	static String text(Dialog d, String label) throws Exception {
		String[] value = new String[1];
		onEdt(() -> value[0] = after(d, label, JTextField.class).getText());
		return value[0];
	}

	static String ip(Dialog d, String label) throws Exception {
		String[] value = new String[1];
		onEdt(() -> value[0] = after(d, label, IPAddressTextFieldCollection.class).getIPAddress());
		return value[0];
	}

	static String combo(Dialog d, String label) throws Exception {
		String[] value = new String[1];
		onEdt(() -> value[0] = String.valueOf(after(d, label, JComboBox.class).getSelectedItem()));
		return value[0];
	}

	static void set(Dialog d, String label, String value) throws Exception {
		onEdt(() -> after(d, label, JTextField.class).setText(value));
	}

	/** The first component of the type that follows the label (trimmed text) in the screen. */
	static <T> T after(Container root, String label, Class<T> type) {
		List<Component> all = new ArrayList<Component>();
		addAll(root, all);
		int i = 0;
		while (!(all.get(i) instanceof JLabel && label.equals(String.valueOf(((JLabel) all.get(i)).getText()).trim())))
			i++;
		while (!type.isInstance(all.get(i)))
			i++;
		return type.cast(all.get(i));
	}

	static void addAll(Container c, List<Component> all) {
		for (Component k : c.getComponents()) {
			all.add(k);
			if (k instanceof Container)
				addAll((Container) k, all);
		}
	}

	static AbstractButton refreshButton(Container c) {
		List<Component> all = new ArrayList<Component>();
		addAll(c, all);
		for (Component k : all)
			if (k instanceof AbstractButton && ((AbstractButton) k).getIcon() != null)
				return (AbstractButton) k;
		return null;
	}
}
