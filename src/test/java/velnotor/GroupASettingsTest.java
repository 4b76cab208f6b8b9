/*
 * Presets a stack of twelve modules through image strings, detects it once, and runs one test per
 * module, plus a test of wrong input and one with a decimal comma. A test types through enter and
 * tick, writes with apply or ok, and compares registers(address, first, count), a hex string with
 * two digits per register, against expected bytes; a multi-byte value appears low byte first, so
 * 1000 = 0x03E8 reads E803. All tests share the stack, so values one writes stay for later ones.
 * After each test, noExceptionAndCloseDialogs waits until the program is idle, closes dialogs and
 * fails on any exception recorded since detectTheStack.
 */
package velnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The basic settings screens of COM-0007, 0011, 0013, 1502, 1503, 1504, 1505, 1509, 1518, 1519,
 * 1524 and 1526, opened from the main window for one stand-in stack that holds them all (address =
 * position in the list below). Each test changes fields as a user does, applies them, reads the
 * stand-in's registers back and reopens the screen; where the screen has Restore Default it is
 * applied too, and every test ends with Advanced.
 */
class GroupASettingsTest extends ProgramUnderTest {
	@BeforeAll
	static void detectTheStack() throws Exception {
		// Recording starts before the stack and the program, so exceptions during detection count
		// too.
		recordUncaughtExceptions();
		startStack("COM0007:A:1", "COM0011:A:1@1.2", "COM0013:A:1@1.3", "COM1502:A:1@1.4", "COM1503:A:1@2.2", "COM1504:A:1@2.3",
				"COM1505:A:1@2.4", "COM1509:C:1@3.2", "COM1518:A:1@3.3", "COM1519:A:1@3.4", "COM1524:A:1@4.2", "COM1526:A:1@4.3",
				// COM-0007, 1503, 1504: DAC and ADC 75 MHz, Tx 75 MHz / 2^6, Rx / 2^5, gain 4660, Tx packets of
				// 1024 as master, windows 100-1000 and 200-2000 us in a 10000 us superframe, IP 192.168.1.10
				"--reg", image(1, "000004060028013412000084640000E803000C0010270000000000040500290002C80000D007002902C0A8010A"),
				// COM-0011: frequencies 0 and 1 2.25 and 2.3 GHz, Tx index 0, Rx index 1
				"--reg", image(2, "80461C86000201003717890000000000000000000000000000000000000000000000000001FF03590002"),
				// COM-0013: its defaults, IP forwarding flags 1 and 3 (register 148)
				"--reg", image(3, "40612237000001C0DDA38100CA9A3B008C8647002F685900D2496B00943577000000000000FF0F47FF03AC100180000301"
						+ "28002800070D00031B000003000077622780204E00000001000000000000000399999901000000000CF7811F000D000D0012"
						+ "00001B00001000000DAC10010301AA06100E0000AC10018108080808171A1A1A1AAC100180FFFFFF00AC100181FFFFFF000533"
						+ "0000000000000000000000006610CB66000006"),
				// COM-1502: DAC and ADC 90 MHz, QPSK, centre frequencies 1.2 MHz
				"--reg", image(4, "000004060103341237D0690300000084640000E80300102700000004050037D06903010A0002C80000D007000100C0A8010A"),
				"--reg", image(5, "000004068001013412000084640000E803000C0010270000000000040500010002C80000D007002902C0A8010A000000000000"
						+ "804037D0690337D06903"),
				"--reg", image(6, "000004060028013412000084640000E803000C0010270000000000040500290002C80000D007002902C0A8010A"),
				// COM-1505, 1509, 1518, 1519, 1524, 1526: their defaults
				"--reg", image(7, "55550504000130750000000002000000000000000000000000315F5E00000000000008070102000000AC100180"),
				"--reg", image(8, "98010103FF03020402008003420101020030750000AC100180"),
				"--reg", image(9, "0000000000555555150D0003000000000000000000261AA4010D0000000A0000010000000000000000AC100180"),
				"--reg", image(10, "444404030D00030000000100006227768230750000000C000000000000000000000000000000000000AC100180"),
				// COM-1524 with a nominal input sampling rate of 120 MHz, as measured
				"--reg", image(11, "8100000000F3DF0100E0010000000E270700000001000000000000000000995900000000000000009959"),
				"--reg", image(12, "0012059B0741A74D062D3E0500000000003301000000000000000000080000000100000000AC100101AC100102AC1001"
						+ "440104FFFFFF00AC100103"),
				// measured input sampling rate 120 MHz
				"--sreg", "9:8=00,9=0E,10=27,11=07", "--sreg", "11:8=00,9=0E,10=27,11=07");
		startProgram();
		detectOverTcpIp();
		// Every one of the twelve modules must be found before any test opens a screen.
		assertEquals(12, SetupTree.treeNodeArray.length);
	}

	/** No exception on any thread; every dialog is closed afterwards. */
	@AfterEach
	void noExceptionAndCloseDialogs() throws Exception {
		// Waiting first lets pending work end before its dialogs are closed and exceptions
		// checked.
		waitIdle();
		closeDialogs();
		assertNoUncaughtException();
	}

	@Test
	void com0007() throws Exception {
		Dialog dialog = openSettings(1);
		assertEquals("75000000", text(dialog, "DAC Sampling Rate (Hz):"));
		assertEquals("1171875", text(dialog, "Symbol rate (S/s)"));
		assertEquals("1024", text(dialog, "Tx packet size (symbols):"));
		// 2 MS/s = 64 MHz / 2^5; the DAC word round(64e6 * 2^20 / 300e6) = 0x0369D0
		enter(dialog, "Symbol rate (S/s)", "2000000");
		enter(dialog, "Signal gain:", "1000");
		// The screen may show the rate adjusted to what the divider allows, so the shown text is
		// kept to compare after reopening.
		String symbolRate = text(dialog, "Symbol rate (S/s)");
		apply(dialog);
		// D0 69 03 is the DAC word 0x0369D0 of the comment above, low byte first, and the closing
		// E8 03 is the gain 1000.
		assertEquals("D0690305002801E803", registers(1, 0, 9));
		ok(dialog);
		dialog = openSettings(1);
		assertEquals(symbolRate, text(dialog, "Symbol rate (S/s)"));
		assertEquals("1000", text(dialog, "Signal gain:"));
		// 1000 S/s needs a divider of 2^16, more than register 3's one hex digit holds: refused
		enter(dialog, "Symbol rate (S/s)", "1000");
		click(dialog, "Apply");
		answer("Symbol rate Error", "OK");
		waitIdle();
		// Register 3 still holds the 05 of the first Apply, so the refused rate wrote nothing.
		assertEquals("05", registers(1, 3, 1));
		advanced(dialog, 1);
	}

	@Test
	void com0011() throws Exception {
		Dialog dialog = openSettings(2);
		assertEquals("2250000000", text(dialog, "Frequency 0"));
		// The second text field after the label holds frequency 1.
		assertEquals("2300000000", after(dialog, "RF frequency:", 1, JTextField.class).getText());
		enter(dialog, "Frequency 2", "2325000000");
		enter(dialog, "Frequency index:", "2");
		apply(dialog);
		assertEquals("21", registers(2, 6, 1));
		// 2325000000 = 0x8A94AF40, which reads 40 AF 94 8A low byte first.
		assertEquals("40AF948A", registers(2, 11, 4));
		ok(dialog);
		dialog = openSettings(2);
		assertEquals("2325000000", text(dialog, "RF frequency:"));
		advanced(dialog, 2);
	}

	@Test
	void com0013() throws Exception {
		Dialog dialog = openSettings(3);
		assertEquals("925000000", text(dialog, "Frequency 0"));
		// These ticks match the flags preset in register 148 in detectTheStack.
		assertTrue(ticked(dialog, "IP multicast") && !ticked(dialog, "IP directed broadcast") && ticked(dialog, "IP broadcast"));
		enter(dialog, "Frequency 2", "1100000000");
		tick(dialog, "IP broadcast", false);
		apply(dialog);
		// 1100000000 = 0x4190AB00, read as 00 AB 90 41.
		assertEquals("00AB9041", registers(3, 11, 4));
		// With IP broadcast unticked, register 148 holds 01.
		assertEquals("01", registers(3, 148, 1));
		ok(dialog);
		dialog = openSettings(3);
		assertEquals("1100000000", text(dialog, "Frequency 2"));
		assertFalse(ticked(dialog, "IP broadcast"));
		restoreDefaultAndApply(dialog);
		// Restore Default puts 1000000000 = 0x3B9ACA00 back into frequency 2 and clears register
		// 148.
		assertEquals("00CA9A3B", registers(3, 11, 4));
		assertEquals("00", registers(3, 148, 1));
		// a Gold code's offset (16) keeps the acquisition range beyond the coarse limit (register 106)
		JComboBox<?> demodCodeType = after(dialog, "Code Type:", 1, JComboBox.class);
		onEdt(() -> demodCodeType.setSelectedItem("Gold code"));
		enter(dialog, "Frequency acquisition range:", "50000");
		apply(dialog);
		assertEquals("10000128", registers(3, 104, 4));
		advanced(dialog, 3);
	}

	@Test
	void com1502() throws Exception {
		Dialog dialog = openSettings(4);
		assertEquals("90000000", text(dialog, "DAC Sampling Rate (Hz):"));
		assertEquals("1406250", text(dialog, "Symbol rate (S/s)"));
		// Shown with three decimals, as computed back from the registers rather than as a round
		// number.
		assertEquals("1200000.008", text(dialog, "Ouput center frequency (Hz):"));
		enter(dialog, "Modulation:", "16QAM");
		enter(dialog, "Tx packet size (symbols):", "2048");
		apply(dialog);
		assertEquals("10", registers(4, 4, 1));
		assertEquals("0088", registers(4, 14, 2));
		ok(dialog);
		dialog = openSettings(4);
		// choice reads the selected item of the combo box after the label.
		assertEquals("16QAM", choice(dialog, "Modulation:"));
		assertEquals("2048", text(dialog, "Tx packet size (symbols):"));
		advanced(dialog, 4);
	}

	@Test
	void com1503() throws Exception {
		Dialog dialog = openSettings(5);
		assertEquals("1000000.007", text(dialog, "Ouput center frequency:"));
		assertEquals("2-GFSK", choice(dialog, "Modulation:"));
		// round(2e6 * 2^32 / 75e6) = 0x06D3A06D
		enter(dialog, "Ouput center frequency:", "2000000");
		tick(dialog, "Tx burst mode", false);
		apply(dialog);
		assertEquals("41", registers(5, 5, 1));
		// The 0x06D3A06D of the comment above, low byte first.
		assertEquals("6DA0D306", registers(5, 57, 4));
		ok(dialog);
		dialog = openSettings(5);
		// Reads back 1999999.996, the frequency the written word gives, not the 2000000 typed.
		assertEquals("1999999.996", text(dialog, "Ouput center frequency:"));
		assertFalse(ticked(dialog, "Tx burst mode"));
		advanced(dialog, 5);
	}

	@Test
	void com1504() throws Exception {
		Dialog dialog = openSettings(6);
		assertEquals("OOK", choice(dialog, "Modulation:"));
		assertEquals("96", text(dialog, "Preamble extension (symbols):"));
		enter(dialog, "Modulation:", "4-ASK");
		enter(dialog, "AGC response time:", "12");
		apply(dialog);
		assertEquals("29", registers(6, 5, 1));
		assertEquals("61", registers(6, 39, 1));
		ok(dialog);
		dialog = openSettings(6);
		assertEquals("4-ASK", choice(dialog, "Modulation:"));
		assertEquals("12", text(dialog, "AGC response time:"));
		advanced(dialog, 6);
	}

	@Test
	void com1505() throws Exception {
		Dialog dialog = openSettings(7);
		assertEquals("144000", text(dialog, "Nominal symbol rate (S/s):"));
		assertEquals("30000", text(dialog, "Signal gain:"));
		// round(256000 * 2^32 / 1e8) = 0x00A7C5AC
		enter(dialog, "Nominal symbol rate (S/s):", "256000");
		enter(dialog, "Signal gain:", "20000");
		apply(dialog);
		// 20000 = 0x4E20, read 20 4E.
		assertEquals("204E", registers(7, 6, 2));
		// The 0x00A7C5AC of the comment above, read AC C5 A7 00.
		assertEquals("ACC5A700", registers(7, 25, 4));
		ok(dialog);
		dialog = openSettings(7);
		assertEquals("256000", text(dialog, "Nominal symbol rate (S/s):"));
		restoreDefaultAndApply(dialog);
		// Restore Default writes the gain 30000 = 0x7530 back.
		assertEquals("3075", registers(7, 6, 2));
		assertEquals("315F5E00", registers(7, 25, 4));
		advanced(dialog, 7);
	}

	@Test
	void com1509() throws Exception {
		Dialog dialog = openSettings(8);
		assertEquals("800 000 bits", choice(dialog, "BERT measurement window:"));
		assertTrue(ticked(dialog, "Serial HDLC framing enabled"));
		// No text field follows this label, so enter picks the item in its combo box.
		enter(dialog, "BERT measurement window:", "8 000 000 bits");
		tick(dialog, "Serial HDLC framing enabled", false);
		apply(dialog);
		assertEquals("00", registers(8, 1, 1));
		assertEquals("03", registers(8, 15, 1));
		ok(dialog);
		dialog = openSettings(8);
		assertEquals("8 000 000 bits", choice(dialog, "BERT measurement window:"));
		restoreDefaultAndApply(dialog);
		assertEquals("01", registers(8, 1, 1));
		assertEquals("02", registers(8, 15, 1));
		advanced(dialog, 8);
	}

	@Test
	void com1518() throws Exception {
		Dialog dialog = openSettings(9);
		assertEquals("120000000", text(dialog, "Measured input sampling rate:"));
		assertEquals("9999999.991", text(dialog, "Chip rate:"));
		// round(5e6 * 2^32 / 120e6) = 0x0AAAAAAB; spreading factor 5e6 / 769230 -> 6
		enter(dialog, "Chip rate:", "5000000");
		apply(dialog);
		// The 0x0AAAAAAB of the comment above, low byte first.
		assertEquals("ABAAAA0A", registers(9, 5, 4));
		assertEquals("06", registers(9, 25, 1));
		ok(dialog);
		dialog = openSettings(9);
		// Reads back the chip rate the written word gives, 5000000.009, not the 5000000 typed.
		assertEquals("5000000.009", text(dialog, "Chip rate:"));
		restoreDefaultAndApply(dialog);
		assertEquals("55555515", registers(9, 5, 4));
		assertEquals("0D", registers(9, 25, 1));
		advanced(dialog, 9);
	}

	@Test
	void com1519() throws Exception {
		Dialog dialog = openSettings(10);
		assertEquals("9999990.463", text(dialog, "Chip rate:"));
		assertFalse(ticked(dialog, "External frequency reference"));
		tick(dialog, "External frequency reference", true);
		enter(dialog, "Noise amplitude:", "1000");
		apply(dialog);
		assertEquals("84", registers(10, 2, 1));
		// 1000 = 0x03E8, read E8 03.
		assertEquals("E803", registers(10, 19, 2));
		ok(dialog);
		dialog = openSettings(10);
		assertTrue(ticked(dialog, "External frequency reference"));
		// Ticking the external reference leaves the shown chip rate unchanged.
		assertEquals("9999990.463", text(dialog, "Chip rate:"));
		restoreDefaultAndApply(dialog);
		assertEquals("04", registers(10, 2, 1));
		assertEquals("0000", registers(10, 19, 2));
		advanced(dialog, 10);
	}

	@Test
	void com1524() throws Exception {
		Dialog dialog = openSettings(11);
		// field reads the text field after the label directly.
		assertEquals("120000000", field(dialog, "Input sampling rate:").getText());
		// 480 samples at 120 MHz
		assertEquals("4000", text(dialog, "Input signal delay:"));
		enter(dialog, "Noise amplitude:", "0.5");
		enter(dialog, "Decimation ratio:", "2");
		apply(dialog);
		// the delay of 4000 ns is now 240 decimated samples
		assertEquals("0200F0000000", registers(11, 7, 6));
		assertEquals("FF7F", registers(11, 38, 2));
		ok(dialog);
		dialog = openSettings(11);
		assertEquals("0.5", text(dialog, "Noise amplitude:"));
		assertEquals("4000", text(dialog, "Input signal delay:"));
		restoreDefaultAndApply(dialog);
		assertEquals("0100E0010000BB616202", registers(11, 7, 10));
		assertEquals("0000", registers(11, 38, 2));
		// the centre frequency is set for the sampling rate applied with it: 10 MHz at 100 MHz
		enter(dialog, "Input sampling rate:", "100000000");
		enter(dialog, "Input center frequency:", "10000000");
		// and a mean path amplitude above 0.5 reads back whole
		enter(dialog, "Mean path amplitude:", "1");
		// Ok applies and closes in one step, so these values go out without a separate Apply.
		ok(dialog);
		// 10 MHz / 100 MHz × 2^32 = 429496729.6, rounded to 0x1999999A and read 9A 99 99 19.
		assertEquals("9A999919", registers(11, 1, 4));
		dialog = openSettings(11);
		// An amplitude of 1 is shown as "1", with no decimals.
		assertEquals("1", text(dialog, "Mean path amplitude:"));
		advanced(dialog, 11);
	}

	/** Where numbers are written with a decimal comma, the screen reads back the values it shows. */
	@Test
	void com1524WithADecimalComma() throws Exception {
		Locale format = Locale.getDefault(Locale.Category.FORMAT);
		// The German format writes numbers with a decimal comma.
		Locale.setDefault(Locale.Category.FORMAT, Locale.GERMANY);
		try {
			// Detects again under the new format before the screen opens.
			detect();
			Dialog dialog = openSettings(11);
			restoreDefaultAndApply(dialog);
			// The delay is shown with a comma.
			assertEquals("11999,41", text(dialog, "Input signal delay:"));
			enter(dialog, "Direct LOS amplitude:", "0,5");
			ok(dialog);
			assertEquals("E0010000", registers(11, 9, 4));
			assertEquals("0080", registers(11, 30, 2));
		} finally {
			Locale.setDefault(Locale.Category.FORMAT, format);
			closeDialogs();
			detect();
		}
	}

	@Test
	void com1526() throws Exception {
		Dialog dialog = openSettings(12);
		assertEquals("3077799.483", text(dialog, "Chip rate:"));
		assertEquals("2422", text(dialog, "I-code:"));
		enter(dialog, "Encoding:", "NRZ-M");
		enter(dialog, "destination port:", "2000");
		apply(dialog);
		assertEquals("08", registers(12, 26, 1));
		// 2000 = 0x07D0, read D0 07.
		assertEquals("D007", registers(12, 49, 2));
		ok(dialog);
		dialog = openSettings(12);
		assertEquals("NRZ-M", choice(dialog, "Encoding:"));
		assertEquals("2000", text(dialog, "destination port:"));
		restoreDefaultAndApply(dialog);
		assertEquals("00", registers(12, 26, 1));
		// Restore Default gives the port 0x0401 = 1025.
		assertEquals("0104", registers(12, 49, 2));
		advanced(dialog, 12);
	}

	/**
	 * A value each screen's own check refuses gets that screen's message, and the stand-in's
	 * registers stay as they were.
	 */
	@Test
	void wrongInputGetsTheModulesMessageAndWritesNothing() throws Exception {
		// Each row gives the address, the field's label, the value typed and the title of the
		// expected error dialog; an empty value tests a blank field.
		String[][] cases = {
				{"1", "Tx packet size (symbols):", "1001", "Tx packet size error"},
				{"2", "Initial tx gain:", "2000", "Tx RF gain out of range"},
				{"3", "Tx ALC target level:", "5000", "Tx ALC level out of range"},
				{"4", "AGC response time:", "20", "AGC response out of range"},
				{"5", "Signal gain:", "70000", "Signal gain Error"},
				{"6", "Preamble extension (symbols):", "3000", "Preamble extension out of range"},
				{"7", "AGC response time:", "15", "AGC response time out of range"},
				{"8", "Encoder type:", "K=5, R=1/7", "Inconsistent firmware -C with constraint length K"},
				{"9", "Code period:", "", "Code period Error"},
				{"10", "Chip rate:", "70000000", "Chip rate Error"},
				{"11", "Decimation ratio:", "", "Illegal decimation ratio"},
				{"12", "I-code:", "9", "Illegal octal value"}};
		for (String[] wrong : cases) {
			int address = Integer.parseInt(wrong[0]);
			Dialog dialog = openSettings(address);
			// Every register is read before the wrong value is typed.
			String before = allRegs(address);
			enter(dialog, wrong[1], wrong[2]);
			click(dialog, "Apply");
			// Answers the error dialog, waiting up to 5 seconds for it.
			answer(wrong[3], "OK", 5000);
			waitIdle();
			// The dialog title is the assertion message, so a failure names its case.
			assertEquals(before, allRegs(address), wrong[3]);
			// A refusal keeps the screen open; Cancel then closes it without writing.
			assertTrue(dialog.isShowing());
			click(dialog, "Cancel");
		}
	}

	// ---------------------------------------------------------------- helpers

	/** "--reg" argument that presets module n's registers 0, 1, … to the bytes of hex. */
	static String image(int n, String hex) {
		// For example, image(3, "12AB") gives "3:0=12,1=AB", and a last odd digit is dropped.
		StringBuilder arg = new StringBuilder(n + ":");
		for (int i = 0; i < hex.length() / 2; i++)
			arg.append(i == 0 ? "" : ",").append(i).append('=').append(hex, 2 * i, 2 * i + 2);
		return arg.toString();
	}

	static String allRegs(int address) {
		// Reads at most 128 registers per call: with 150 registers it reads 0 to 127, then 22 from
		// 128.
		int n = module(address).numberOfRegisters;
		return registers(address, 0, Math.min(n, 128)) + (n > 128 ? registers(address, 128, n - 128) : "");
	}

	/** Types into the field after the label (or chooses the item of the combo box there) and leaves it, as a user does. */
	static void enter(Container dialog, String label, String value) throws Exception {
		onEdt(() -> {
			JTextField field = field(dialog, label);
			// No text field after the label means a combo box is there, and its item is chosen
			// instead.
			if (field == null) {
				combo(dialog, label).setSelectedItem(value);
				return;
			}
			field.setText(value);
			// setText does not make the field lose focus, so each focus listener is called by hand
			// to run what the screen does when a user leaves the field.
			for (FocusListener listener : field.getFocusListeners())
				listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		});
	}

	static void tick(Container dialog, String checkBox, boolean selected) throws Exception {
		onEdt(() -> {
			// Clicking only when the state differs makes doClick run the box's listeners as a
			// user's click would.
			if (button(dialog, checkBox).isSelected() != selected)
				button(dialog, checkBox).doClick();
		});
	}

	static void apply(Dialog dialog) throws Exception {
		click(dialog, "Apply");
		// waitIdle lets Apply's work end before registers are read.
		waitIdle();
	}

	static void ok(Dialog dialog) throws Exception {
		click(dialog, "Ok");
		waitIdle();
		// Ok must close the screen.
		assertFalse(dialog.isShowing());
	}

	/** Advanced opens the register dialog of the module and closes (and drops) the basic one. */
	static void advanced(Dialog dialog, int address) throws Exception {
		// The module must no longer hold a basic settings dialog once Advanced has replaced it.
		advancedReplacesBasic(address, dialog);
		assertNull(module(address).basicSettingsDialog);
	}
}
