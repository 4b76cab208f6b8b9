package velnotor;
import java.text.DecimalFormat;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class COM_1918 extends VelnoTor_Module {
	
	// ----------------------
	// Variable declarations
	// ----------------------
	
	private String addressString = "";
	
	/**
	 * Both arrays are indexed directly by register address, 0 to 172. creg holds the values to
	 * write, and cregt holds the readback compared against before each send.
	 */
	private int[] creg = new int[173];
	private int[] cregt = new int[173];
	
	private JCheckBox txFecEnableCheckBox;
	private JComboBox TCencoderComboBox;

	private double inputSamplingRate_double = (double)160E6;
	
	private JTextField demodChipRateTextfield;
	private JTextField demodSymbolRateTextfield;
	private JTextField demodCodePeriodTextfield;
	private JComboBox demodCodeTypeComboBox;
	private JTextField demodG1Textfield;
	private JTextField demodG2Textfield;
	private JTextField demodG1G2OffsetTextfield;
	private JTextField demodFreqAcqRangeTextfield;
	
	private double demodSymbolRate_double = 0;
	private double demodChipRate_double;
	private int demodCodePeriod;
	private int demodMaxCodePeriod;
	
	private JCheckBox rxFecEnableCheckBox;

	@SuppressWarnings("unused")
	private String messageToBeDisplayedRaw, errorDialogTitle;
	
	/**
	 * "0.#" shows at most one decimal. Rates written back to the fields are rounded to 0.1 for
	 * display only; the variables keep full precision.
	 */
	private DecimalFormat df = new DecimalFormat("0.#");
	
	/**
	 * Returns 1 on success and 0 after showing an error. Accepts 0 to 69.5 MChips/s.
	 */
	private int setDemodChipRate() { // Returns zero for error
		int error = 0;
		try {
			demodChipRate_double = df.parse(demodChipRateTextfield.getText()).doubleValue();
		}
		catch (Exception catchedError) {
			// Error in parsing chip rate 
			messageToBeDisplayedRaw = "Error computing the chip rate";
			errorDialogTitle = "Chip rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodChipRateTextfield.grabFocus();
			demodChipRateTextfield.selectAll();
			error = 0;
			return error;
		}
		// Check if Chip rate is out of range
		if (demodChipRate_double<0 || demodChipRate_double >69.5E6) {
			messageToBeDisplayedRaw = "Please select a chip rate between 0 and 69.5 MChips/s";
			errorDialogTitle = "Chip rate Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodChipRateTextfield.grabFocus();
			demodChipRateTextfield.selectAll();
			error = 0;
			return error;
		} else {
			// The rate is stored as a 32-bit fraction of the 160 MHz sampling clock,
			// round(rate*2^32/fs). 10 MChips/s gives exactly 2^32/16 = 268435456. The 69.5
			// MChips/s ceiling gives 1865646899, which is still below 2^31, so the int cast keeps
			// it.
			int reg_int = (int) Math.round(demodChipRate_double*Math.pow(2.0, 32)/inputSamplingRate_double);
			// Recompute chip rate
			demodChipRate_double = reg_int*(inputSamplingRate_double/Math.pow(2.0, 32));
			// Print chip rate in input box
			demodChipRateTextfield.setText(df.format(demodChipRate_double));
			
			// Fill corresponding registers in SPI register map
			creg[81] = (reg_int & 0x000000FF);
			// The value is split little-endian: register 81 gets the least significant byte and 84
			// the most significant.
			creg[82] = ((reg_int >> 8) & 0x000000FF);
			creg[83] = ((reg_int >> 16) & 0x000000FF);
			creg[84] = ((reg_int >> 24) & 0x000000FF);
			
			String reg_hex;

			// Format register value as hex (for COMMS)
			reg_hex = String.format("%02X", creg[81]);
			// Compare SPI register map content with readback registers, if different, send command
			if (creg[81] != cregt[81]) Comms.setRegister(addressString, "81", reg_hex);
			
			reg_hex = String.format("%02X", creg[82]);
			if (creg[82] != cregt[82]) Comms.setRegister(addressString, "82", reg_hex);
			
			reg_hex = String.format("%02X", creg[83]);
			if (creg[83] != cregt[83]) Comms.setRegister(addressString, "83", reg_hex);
			
			reg_hex = String.format("%02X", creg[84]);
			if (creg[84] != cregt[84]) Comms.setRegister(addressString, "84", reg_hex);
			
			return 1;
			
		}
	}

	private int setDemodSymbolRate() {
		int spreadingFactor;
		try {
			demodSymbolRate_double = df.parse(demodSymbolRateTextfield.getText()).doubleValue();
		}
		catch (Exception catchedError) {
			// Error in parsing symbol rate
			messageToBeDisplayedRaw = "Error computing the symbol rate";
			errorDialogTitle = "Symbol rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodSymbolRateTextfield.grabFocus();
			demodSymbolRateTextfield.selectAll();
			return 0;
		}
		// This uses the same scaling as the chip rate. 1 Msym/s gives 26843545.6, which rounds to
		// 26843546 and maps back to about 1000000.015, displayed as 1000000.
		int reg_int = (int) Math.round(demodSymbolRate_double*Math.pow(2.0, 32)/inputSamplingRate_double);
		// Recompute symbol rate
		demodSymbolRate_double = reg_int*(inputSamplingRate_double/Math.pow(2.0, 32));
		// Print symbol rate in input box
		demodSymbolRateTextfield.setText(df.format(demodSymbolRate_double));

		// Fill corresponding registers in SPI register map
		creg[90] = (reg_int & 0x000000FF);
		creg[91] = ((reg_int >> 8) & 0x000000FF);
		creg[92] = ((reg_int >> 16) & 0x000000FF);
		creg[93] = ((reg_int >> 24) & 0x000000FF);

		String reg_hex;

		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[90]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[90] != cregt[90]) Comms.setRegister(addressString, "90", reg_hex);
		
		reg_hex = String.format("%02X", creg[91]);
		if (creg[91] != cregt[91]) Comms.setRegister(addressString, "91", reg_hex);
		
		reg_hex = String.format("%02X", creg[92]);
		if (creg[92] != cregt[92]) Comms.setRegister(addressString, "92", reg_hex);
		
		reg_hex = String.format("%02X", creg[93]);
		if (creg[93] != cregt[93]) Comms.setRegister(addressString, "93", reg_hex);
		
		try {
			// The spreading factor uses the chip rate stored by setDemodChipRate, so that method
			// must run first. The quotient is truncated: 10 MChips/s over 3 Msym/s gives 3.
			spreadingFactor = (int)(demodChipRate_double/demodSymbolRate_double);
		}
		catch (Exception exception) {
			spreadingFactor = 0;
		}
		// The spreading factor spans 13 bits, with the low byte in 94 and 5 bits in 95. Values
		// above 8191 lose their upper bits.
		creg[94] = (spreadingFactor & 0x000000FF);
		creg[95] = ((spreadingFactor >> 8) & 0x0000001F);

		reg_hex = String.format("%02X", creg[94]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[94] != cregt[94]) Comms.setRegister(addressString, "94", reg_hex);
		
		reg_hex = String.format("%02X", creg[95]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[95] != cregt[95]) Comms.setRegister(addressString, "95", reg_hex);
		
		return 1;
		
	}

	private int setDemodFreqAcqRange() {

		double demodFreqAcqRange_double = 0;
		try {
			demodFreqAcqRange_double = df.parse(demodFreqAcqRangeTextfield.getText()).doubleValue();
		}
		catch (Exception catchedError) {
			// Error in parsing frequency acquisition range
			messageToBeDisplayedRaw = "Error computing the frequency acquisition range";
			errorDialogTitle = "Frequency acquisition range invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodFreqAcqRangeTextfield.grabFocus();
			demodFreqAcqRangeTextfield.selectAll();
			return 0;
		}
		
		// The range is taken as a magnitude, so -5000 and 5000 program the same registers.
		if (demodFreqAcqRange_double < 0) demodFreqAcqRange_double = -demodFreqAcqRange_double;

		// The division by the symbol rate below needs it to be nonzero. This exit shows no dialog;
		// it only moves focus to the symbol rate field.
		if (demodSymbolRate_double == 0) {
			demodSymbolRateTextfield.grabFocus();
			demodSymbolRateTextfield.selectAll();
			return 0;
		}

		int creg107_int;

		// The range is converted to ceil(range*256/Rs) and then to (n-1)/2 with integer division.
		// For 10 kHz at 1 Msym/s, 2.56 rounds up to 3, which gives 1.
		creg107_int = (int) Math.ceil(demodFreqAcqRange_double*256/demodSymbolRate_double);
		creg107_int = (creg107_int - 1)/2;
		// Register 107 saturates at 40. Any range beyond 40.5*Rs/128 goes into register 106 as
		// whole quarters of the symbol rate. For 1 MHz at 1 Msym/s, z is 683593.75, and z*4/1e6 is
		// 2.73, so register 106 becomes 2.
		if (creg107_int > 40) {
			creg[107] = 40;
			double z = demodFreqAcqRange_double - 40.5*demodSymbolRate_double/128;
			creg[106] = (int) (Math.floor(z*4/demodSymbolRate_double));
		} else {
			creg[107] = creg107_int;
			creg[106] = 0;
		}
		
		getDemodFreqAcqRange();

		String reg_hex;

		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[106]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[106] != cregt[106]) Comms.setRegister(addressString, "106", reg_hex);
		
		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[107]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[107] != cregt[107]) Comms.setRegister(addressString, "107", reg_hex);

		return 1;

	}
	
	private int setDemodCodePeriod() { // Returns zero for error and 1 for success
		try {
			demodCodePeriod = Integer.parseInt(demodCodePeriodTextfield.getText());
			// If Barker code type type is chosen verify that the code period is correct
			int codeType = demodCodeTypeComboBox.getSelectedIndex();
			if (codeType == 3) {
				if (demodCodePeriod != 13 && demodCodePeriod != 11) {
					messageToBeDisplayedRaw = "Recommended spreading factor for Barker codes are 11 or 13. Would you still like to continue?";
					errorDialogTitle = "Spreading factor warning";
					int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
					// Only an explicit No aborts. Closing the dialog proceeds with the unusual
					// period.
					if (optionDialogResponse == 1) {
						demodCodePeriodTextfield.grabFocus();
						demodCodePeriodTextfield.selectAll();
						return 0;
					}
				}
			}
			// Verify code period is in range
			if (demodCodePeriod < 3 || demodCodePeriod > 65535) {
				messageToBeDisplayedRaw = "Please select a code period between 3 and 65535.";
				errorDialogTitle = "Code period Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				demodCodePeriodTextfield.grabFocus();
				demodCodePeriodTextfield.selectAll();
				return 0;
			}
			
			// Fill corresponding registers in SPI register map
			creg[96] = (demodCodePeriod & 0x000000FF);
			creg[97] = ((demodCodePeriod >> 8) & 0x000000FF);

			String reg_hex;

			// Format register value as hex (for COMMS)
			reg_hex = String.format("%02X", creg[96]);
			// Compare SPI register map content with readback registers, if different, send command
			if (creg[96] != cregt[96]) Comms.setRegister(addressString, "96", reg_hex);
			
			// Format register value as hex (for COMMS)
			reg_hex = String.format("%02X", creg[97]);
			// Compare SPI register map content with readback registers, if different, send command
			if (creg[97] != cregt[97]) Comms.setRegister(addressString, "97", reg_hex);

			return 1;

		}
		catch (Exception catchedError) {
			// Error in parsing code period
			messageToBeDisplayedRaw = "Please select a valid code period value.";
			errorDialogTitle = "Code period Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodCodePeriodTextfield.grabFocus();
			demodCodePeriodTextfield.selectAll();
			return 0;
		}
	}

	private int setDemodCodeType() { // Returns zero for error and 1 for success
		int ct = demodCodeTypeComboBox.getSelectedIndex();
		// creg[80] is updated even when index 0 is rejected below. Only the send is skipped, so
		// the map holds 0 until the next valid selection.
		creg[80] = (ct & 0x00000007);

		String reg_hex;
		
		// Code Type combo selector [0] is an invalid selection
		if (ct == 0) {
			messageToBeDisplayedRaw = "Please select a valid code type";
			errorDialogTitle = "Code type selection error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodCodeTypeComboBox.grabFocus();
			return 0;
		}
		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[80]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[80] != cregt[80]) Comms.setRegister(addressString, "80", reg_hex);

		return 1;
	}

	private int setDemodG1() { // Returns zero for error, and 1 for success.
		int g1_int;
		// Verify if G1 polynomial is valid hexadecimal
		try {
			g1_int = Integer.parseInt(demodG1Textfield.getText().toUpperCase(), 16);
		}	
		catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
			errorDialogTitle = "Illegal Polynomial G1";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG1Textfield.grabFocus();
			demodG1Textfield.selectAll();
			return 0;
		}
		
		// Get size of G1 in bits
		int nbits = (int) (Math.log10(g1_int)/Math.log10(2)) + 1;
		// demodMaxCodePeriod is shared with setDemodG2, which overwrites it. The offset check in
		// setDemodG1G2Offset uses the value from whichever polynomial was processed last.
		demodMaxCodePeriod = (int) Math.pow(2, nbits) - 1;
		// Verify that code period <= the maximum period allowed for the given G1 polynomial
		if (demodCodePeriod > demodMaxCodePeriod) {
			messageToBeDisplayedRaw = "The specified code period is greater than possible with the G1 polynomial. Would you still like to continue?";
			errorDialogTitle = "Inconsistent code period warning";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
			// 1 is JOptionPane.NO_OPTION. Closing the dialog returns CLOSED_OPTION, and the method
			// continues as if Yes had been chosen.
			if (optionDialogResponse == 1) {
				demodCodePeriodTextfield.grabFocus();
				demodCodePeriodTextfield.selectAll();
				return 0;
			}
		}
		// Verify G1 polynomial does not exceed maximum possible length according to SPI register map
		if (nbits>24) {
			messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
			errorDialogTitle = "Polynomial G1 too long";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG1Textfield.grabFocus();
			demodG1Textfield.selectAll();
			return 0;
		}

		// Fill corresponding registers in SPI register map
		creg[98] = (g1_int & 0x000000FF);
		creg[99] = ((g1_int >> 8) & 0x000000FF);
		creg[100] = ((g1_int >> 16) & 0x000000FF);

		String reg_hex;

		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[98]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[98] != cregt[98]) Comms.setRegister(addressString, "98", reg_hex);
		
		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[99]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[99] != cregt[99]) Comms.setRegister(addressString, "99", reg_hex);
		
		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[100]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[100] != cregt[100]) Comms.setRegister(addressString, "100", reg_hex);
		
		return 1;
	}

	private int setDemodG2() { // Returns zero for error, and 1 for success.
		int g2_int;
		// Verify if G2 polynomial is valid hexadecimal
		try {
			g2_int = Integer.parseInt(demodG2Textfield.getText().toUpperCase(), 16);
		}	
		catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
			errorDialogTitle = "Illegal Polynomial G2";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG2Textfield.grabFocus();
			demodG2Textfield.selectAll();
			return 0;
		}

		// Get size of G2 in bits
		int nbits = (int) (Math.log10(g2_int)/Math.log10(2)) + 1;
		demodMaxCodePeriod = (int) Math.pow(2, nbits) - 1;
		// Verify that code period <= the maximum period allowed for the given G2 polynomial
		if (demodCodePeriod > demodMaxCodePeriod) {
			messageToBeDisplayedRaw = "The specified code period is greater than possible with the G2 polynomial. Would you still like to continue?";
			errorDialogTitle = "Inconsistent code period warning";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if (optionDialogResponse == 1) {
				demodCodePeriodTextfield.grabFocus();
				demodCodePeriodTextfield.selectAll();
				return 0;
			}
		}
		// Verify G2 polynomial does not exceed maximum possible length according to SPI register map
		if (nbits>24) {
			messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
			errorDialogTitle = "Polynomial G2 too long";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG2Textfield.grabFocus();
			demodG2Textfield.selectAll();
			return 0;
		}
		
		// Fill corresponding registers in SPI register map
		creg[101] = (g2_int & 0x000000FF);
		creg[102] = ((g2_int >> 8) & 0x000000FF);
		creg[103] = ((g2_int >> 16) & 0x000000FF);

		String reg_hex;

		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[101]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[101] != cregt[101]) Comms.setRegister(addressString, "101", reg_hex);

		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[102]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[102] != cregt[102]) Comms.setRegister(addressString, "102", reg_hex);
		
		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[103]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[103] != cregt[103]) Comms.setRegister(addressString, "103", reg_hex);
		
		return 1;
	}

	private int setDemodG1G2Offset() { // Returns zero for error, and 1 for success.
		int g1g2offset_int;
		// Verify if G1/G2 offset is an integer
		try {
			g1g2offset_int = Integer.parseInt(demodG1G2OffsetTextfield.getText());
		}
		catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a positive integer";
			errorDialogTitle = "Illegal G1/G2 offset";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG1G2OffsetTextfield.grabFocus();
			demodG1G2OffsetTextfield.selectAll();
			return 0;
		}
		// Verify that offset is within range given current G1/G2 polynomials
		if (g1g2offset_int > demodMaxCodePeriod) {
			messageToBeDisplayedRaw = "The offset is larger than possible with the G1/G2 polynomials";
			errorDialogTitle = "G1/G2 offset too large";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG1G2OffsetTextfield.grabFocus();
			demodG1G2OffsetTextfield.selectAll();
			return 0;
		}
		
		// Fill corresponding registers in SPI register map
		creg[104] = (g1g2offset_int & 0x000000FF);
		creg[105] = ((g1g2offset_int >> 8) & 0x000000FF);
		// Register 106 is also written by setDemodFreqAcqRange. The value left in creg[106] and
		// sent is the one from whichever of the two runs last.
		creg[106] = ((g1g2offset_int >> 16) & 0x000000FF);

		String reg_hex;
		
		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[104]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[104] != cregt[104]) Comms.setRegister(addressString, "104", reg_hex);

		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[105]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[105] != cregt[105]) Comms.setRegister(addressString, "105", reg_hex);
		
		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[106]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[106] != cregt[106]) Comms.setRegister(addressString, "106", reg_hex);

		return 1;
	}
	
	////////////// TX and RX FEC settings -- register 47 ///////////////
	private int set_creg47() {
		// Bit 0 follows TX FEC and bit 1 follows RX FEC. Other bits of register 47 are left as
		// they were.
		if (txFecEnableCheckBox.isSelected()) {
			creg[47] |= 0x01;
		} else {
			creg[47] &= ~0x01;
		}
		if (rxFecEnableCheckBox.isSelected()) {
			creg[47] |= 0x02;
		} else {
			creg[47] &= ~0x02;
		}
		
		
		String reg_hex;
		
		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[47]);
		
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[47] != cregt[47]) Comms.setRegister(addressString, "47", reg_hex);
		
		return 1;
	}
	
	////////////// TC encoder coding -- register 162,164,165,166 ///////////////
	private int setTCencoder() {	
		int td = TCencoderComboBox.getSelectedIndex();
		
		// The index is masked to 3 bits, and each of the 8 entries sets its own values for 162,
		// 165 and 166. With no selection, getSelectedIndex returns -1, which masks to 7 in 164,
		// while 162, 165 and 166 keep their previous values.
		creg[164] = (td & 0x00000007);
		// Set registers 162, 165 and 166 according to the selection
		if (td == 0) {
			creg[162] = 250;
			creg[165] = 112;
			creg[166] = 23;
		}
		else if (td == 1) {
			creg[162] = 250;
			creg[165] = 160;
			creg[166] = 15;
		}
		else if (td == 2) {
			creg[162] = 250;
			creg[165] = 184;
			creg[166] = 11;
		}
		else if (td == 3) {
			creg[162] = 249;
			creg[165] = 96;
			creg[166] = 10;
		}
		else if (td == 4) {
			creg[162] = 250;
			creg[165] = 196;
			creg[166] = 9;
		}
		else if (td == 5) {
			creg[162] = 250;
			creg[165] = 96;
			creg[166] = 9;
		}
		else if (td == 6) {
			creg[162] = 252;
			creg[165] = 48;
			creg[166] = 9;
		}
		else if (td == 7) {
			creg[162] = 245;
			creg[165] = 192;
			creg[166] = 8;
		}
			

		String reg_hex;

		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[162]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[162] != cregt[162]) Comms.setRegister(addressString, "162", reg_hex);
		
		reg_hex = String.format("%02X", creg[164]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[164] != cregt[164]) Comms.setRegister(addressString, "164", reg_hex);

		reg_hex = String.format("%02X", creg[165]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[165] != cregt[165]) Comms.setRegister(addressString, "165", reg_hex);
		
		reg_hex = String.format("%02X", creg[166]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[166] != cregt[166]) Comms.setRegister(addressString, "166", reg_hex);
		
		return 1;
	}

}
