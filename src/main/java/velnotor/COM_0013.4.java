package velnotor;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Settings panel that keeps a local image of the module's registers in creg and shows parts of it
 * in text fields. Setters check the field, update creg, then write the changed bytes with
 * Comms.setRegister using addressString as the module address.
 */
class COM_0013 extends VelnoTor_Module {
		
	/* Private Variables */
	private String addressString = "";
	/**
	 * Local register image, one byte per entry, indexed by register address. Each setter sends the
	 * register address as the array index in decimal, zero-padded to two digits, so creg[10] goes
	 * out as "10".
	 */
	private int [] creg = new int[173];
		
	private JTextField initialLNAgainTextfield;
	private JTextField initialRFgainTextfield;
	private JTextField initialIFgainTextfield;
	/**
	 * Each frequency occupies four consecutive creg bytes, least significant first: freq0 0-3,
	 * freq1 7-10, freq2 11-14, freq3 15-18, freq4 19-22, freq5 23-26, freq6 27-30, freq7 31-34.
	 */
	private JTextField freq0Textfield, freq1Textfield, freq2Textfield, freq3Textfield, 
					freq4Textfield, freq5Textfield, freq6Textfield, freq7Textfield;
	
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	
	/**
	 * Rebuilds freq4 from creg[19..22], starting at the most significant byte and shifting each
	 * lower byte in. Example: bytes C0, DD, A3, 81 (low first) give 0x81A3DDC0 = 2175000000. A
	 * long is needed because the top byte can be 0x80 or more, which would be negative as an int.
	 */
	private void getFreq4() {
		long f = creg[22];
		f = ((f << 8) & ~0xFF) | (creg[21] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[20] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[19] & 0xFF);
		freq4Textfield.setText(""+f);		
	}
	
	private void getFreq5() {
		long f = creg[26];
		f = ((f << 8) & ~0xFF) | (creg[25] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[24] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[23] & 0xFF);
		freq5Textfield.setText(""+f);
	}
	
	private void getFreq6() {
		long f = creg[30];
		f = ((f << 8) & ~0xFF) | (creg[29] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[28] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[27] & 0xFF);
		freq6Textfield.setText(""+f);
	}
	
	private void getFreq7() {
		long f = creg[34];
		f = ((f << 8) & ~0xFF) | (creg[33] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[32] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[31] & 0xFF);
		freq7Textfield.setText(""+f);
	}
	
	/**
	 * Checks the freq0 field, stores it in creg[0..3] and, when save_en is non-zero, writes those
	 * four registers. Returns 1 on success. Returns 0 after a warning dialog, with focus on the
	 * field and its text selected, and leaves creg unchanged.
	 */
	private int setFreq0(int save_en) {
		long f;
		try {
			// Parsed as a long because 2175000000 is above Integer.MAX_VALUE.
			f = Long.parseLong(freq0Textfield.getText());
			// Zero is accepted as a special value outside the 925 MHz to 2.175 GHz band and is
			// stored as four zero bytes. Negative input is rejected by the lower bound.
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq0Textfield.grabFocus();
				freq0Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq0Textfield.grabFocus();
			freq0Textfield.selectAll();
			return 0;

		}
		// Splits the value little-endian into four bytes. Example: 925000000 = 0x37227FA0 gives
		// A0, 7F, 22, 37. The range check keeps the value within 32 bits, so nothing is lost above
		// byte 3.
		creg[0] =  (int)(f & 0xFF);
		creg[1] =  (int)((f >> 8) & 0xFF);
		creg[2] =  (int)((f >> 16) & 0xFF);
		creg[3] =  (int)((f >> 24) & 0xFF);
		// With save_en zero only the local image changes, which lets callers stage values before
		// sending them. Registers are written low byte first.
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[0]);
			Comms.setRegister(addressString,"00",reg_hex);
			reg_hex = String.format("%02X", creg[1]);
			Comms.setRegister(addressString,"01",reg_hex);
			reg_hex = String.format("%02X", creg[2]);
			Comms.setRegister(addressString,"02",reg_hex);
			reg_hex = String.format("%02X", creg[3]);
			Comms.setRegister(addressString,"03",reg_hex);
		}
		return 1;
	}
	
	/**
	 * Same rules as setFreq0, using creg[7..10] and registers "07" to "10".
	 */
	private int setFreq1(int save_en) {
		long f;
		try {
			f = Long.parseLong(freq1Textfield.getText());
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq1Textfield.grabFocus();
				freq1Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq1Textfield.grabFocus();
			freq1Textfield.selectAll();
			return 0;

		}
		
		creg[7] =  (int)(f & 0xFF);
		creg[8] =  (int)((f >> 8) & 0xFF);
		creg[9] =  (int)((f >> 16) & 0xFF);
		creg[10] =  (int)((f >> 24) & 0xFF);
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[7]);
			Comms.setRegister(addressString,"07",reg_hex);
			reg_hex = String.format("%02X", creg[8]);
			Comms.setRegister(addressString,"08",reg_hex);
			reg_hex = String.format("%02X", creg[9]);
			Comms.setRegister(addressString,"09",reg_hex);
			reg_hex = String.format("%02X", creg[10]);
			Comms.setRegister(addressString,"10",reg_hex);
		}
		return 1;
	}
	
	/**
	 * Same rules as setFreq0, using creg[11..14].
	 */
	private int setFreq2(int save_en) {
		long f;
		try {
			f = Long.parseLong(freq2Textfield.getText());
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq2Textfield.grabFocus();
				freq2Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq2Textfield.grabFocus();
			freq2Textfield.selectAll();
			return 0;

		}
		
		creg[11] =  (int)(f & 0xFF);
		creg[12] =  (int)((f >> 8) & 0xFF);
		creg[13] =  (int)((f >> 16) & 0xFF);
		creg[14] =  (int)((f >> 24) & 0xFF);
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[11]);
			Comms.setRegister(addressString,"11",reg_hex);
			reg_hex = String.format("%02X", creg[12]);
			Comms.setRegister(addressString,"12",reg_hex);
			reg_hex = String.format("%02X", creg[13]);
			Comms.setRegister(addressString,"13",reg_hex);
			reg_hex = String.format("%02X", creg[14]);
			Comms.setRegister(addressString,"14",reg_hex);
		}
		return 1;
	}
	
	/**
	 * Same rules as setFreq0, using creg[15..18].
	 */
	private int setFreq3(int save_en) {
		long f;
		try {
			f = Long.parseLong(freq3Textfield.getText());
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq3Textfield.grabFocus();
				freq3Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq3Textfield.grabFocus();
			freq3Textfield.selectAll();
			return 0;

		}
		
		creg[15] =  (int)(f & 0xFF);
		creg[16] =  (int)((f >> 8) & 0xFF);
		creg[17] =  (int)((f >> 16) & 0xFF);
		creg[18] =  (int)((f >> 24) & 0xFF);
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[15]);
			Comms.setRegister(addressString,"15",reg_hex);
			reg_hex = String.format("%02X", creg[16]);
			Comms.setRegister(addressString,"16",reg_hex);
			reg_hex = String.format("%02X", creg[17]);
			Comms.setRegister(addressString,"17",reg_hex);
			reg_hex = String.format("%02X", creg[18]);
			Comms.setRegister(addressString,"18",reg_hex);
		}
		return 1;
	}
	
	/**
	 * Same rules as setFreq0, using creg[19..22], the bytes getFreq4 reads back.
	 */
	private int setFreq4(int save_en) {
		long f;
		try {
			f = Long.parseLong(freq4Textfield.getText());
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq4Textfield.grabFocus();
				freq4Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq4Textfield.grabFocus();
			freq4Textfield.selectAll();
			return 0;

		}
		
		creg[19] =  (int)(f & 0xFF);
		creg[20] =  (int)((f >> 8) & 0xFF);
		creg[21] =  (int)((f >> 16) & 0xFF);
		creg[22] =  (int)((f >> 24) & 0xFF);
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[19]);
			Comms.setRegister(addressString,"19",reg_hex);
			reg_hex = String.format("%02X", creg[20]);
			Comms.setRegister(addressString,"20",reg_hex);
			reg_hex = String.format("%02X", creg[21]);
			Comms.setRegister(addressString,"21",reg_hex);
			reg_hex = String.format("%02X", creg[22]);
			Comms.setRegister(addressString,"22",reg_hex);
		}
		return 1;
	}
	
	/**
	 * Same rules as setFreq0, using creg[23..26], the bytes getFreq5 reads back.
	 */
	private int setFreq5(int save_en) {
		long f;
		try {
			f = Long.parseLong(freq5Textfield.getText());
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq5Textfield.grabFocus();
				freq5Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq5Textfield.grabFocus();
			freq5Textfield.selectAll();
			return 0;

		}
		
		creg[23] =  (int)(f & 0xFF);
		creg[24] =  (int)((f >> 8) & 0xFF);
		creg[25] =  (int)((f >> 16) & 0xFF);
		creg[26] =  (int)((f >> 24) & 0xFF);
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[23]);
			Comms.setRegister(addressString,"23",reg_hex);
			reg_hex = String.format("%02X", creg[24]);
			Comms.setRegister(addressString,"24",reg_hex);
			reg_hex = String.format("%02X", creg[25]);
			Comms.setRegister(addressString,"25",reg_hex);
			reg_hex = String.format("%02X", creg[26]);
			Comms.setRegister(addressString,"26",reg_hex);
		}
		return 1;
	}
	
	/**
	 * Same rules as setFreq0, using creg[27..30], the bytes getFreq6 reads back.
	 */
	private int setFreq6(int save_en) {
		long f;
		try {
			f = Long.parseLong(freq6Textfield.getText());
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq6Textfield.grabFocus();
				freq6Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq6Textfield.grabFocus();
			freq6Textfield.selectAll();
			return 0;

		}
		
		creg[27] =  (int)(f & 0xFF);
		creg[28] =  (int)((f >> 8) & 0xFF);
		creg[29] =  (int)((f >> 16) & 0xFF);
		creg[30] =  (int)((f >> 24) & 0xFF);
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[27]);
			Comms.setRegister(addressString,"27",reg_hex);
			reg_hex = String.format("%02X", creg[28]);
			Comms.setRegister(addressString,"28",reg_hex);
			reg_hex = String.format("%02X", creg[29]);
			Comms.setRegister(addressString,"29",reg_hex);
			reg_hex = String.format("%02X", creg[30]);
			Comms.setRegister(addressString,"30",reg_hex);
		}
		return 1;
	}
	
	/**
	 * Same rules as setFreq0, using creg[31..34], the bytes getFreq7 reads back.
	 */
	private int setFreq7(int save_en) {
		long f;
		try {
			f = Long.parseLong(freq7Textfield.getText());
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq7Textfield.grabFocus();
				freq7Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq7Textfield.grabFocus();
			freq7Textfield.selectAll();
			return 0;

		}
		
		creg[31] =  (int)(f & 0xFF);
		creg[32] =  (int)((f >> 8) & 0xFF);
		creg[33] =  (int)((f >> 16) & 0xFF);
		creg[34] =  (int)((f >> 24) & 0xFF);
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[31]);
			Comms.setRegister(addressString,"31",reg_hex);
			reg_hex = String.format("%02X", creg[32]);
			Comms.setRegister(addressString,"32",reg_hex);
			reg_hex = String.format("%02X", creg[33]);
			Comms.setRegister(addressString,"33",reg_hex);
			reg_hex = String.format("%02X", creg[34]);
			Comms.setRegister(addressString,"34",reg_hex);
		}
		return 1;
	}
	
	/**
	 * The LNA gain is 10 bits: low byte in creg[40], top 2 bits in the low bits of creg[41]. Other
	 * bits of creg[41] are ignored.
	 */
	private void getInitialLNAgain() {
		int ilg = creg[41] & 0x03;
		ilg = (ilg << 8) | (creg[40] & 0xFF);
		initialLNAgainTextfield.setText(""+ilg);
	}
	
	/**
	 * The RF gain is 12 bits: low byte in creg[4], top 4 bits in the low nibble of creg[5].
	 * Example: 0x0F and 0xFF give 4095.
	 */
	private void getInitialRFgain() {
		int irg = creg[5] & 0x0F;
		irg = (irg << 8) | (creg[4] & 0xFF);
		initialRFgainTextfield.setText(""+irg);
	}
	
	/**
	 * The IF gain is 12 bits: low byte in creg[35], top 4 bits in the low nibble of creg[36].
	 */
	private void getInitialIFgain() {
		int irg = creg[36] & 0x0F;
		irg = (irg << 8) | (creg[35] & 0xFF);
		initialIFgainTextfield.setText(""+irg);
	}

	/**
	 * Unlike the frequency setters, this always writes both registers on success. Returns 1 on
	 * success, or 0 after an error dialog with the field focused.
	 */
	private int setInitialLNAgain() {
		// Make sure the LNA gain is an integer in the 0-1023 range
		int initialLNAgain_int;
		try {
			initialLNAgain_int = Integer.parseInt(initialLNAgainTextfield.getText());
			if ( (initialLNAgain_int < 0) || (initialLNAgain_int > 1023)) {
				messageToBeDisplayedRaw = "Initial LNA gain must be in the range [0-1023]";
				errorDialogTitle = "Initial LNA gain out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				initialLNAgainTextfield.grabFocus();
				initialLNAgainTextfield.selectAll();
				return 0;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Initial LNA gain must be in the range [0-1023]";
			errorDialogTitle = "Initial LNA gain invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			initialLNAgainTextfield.grabFocus();
			initialLNAgainTextfield.selectAll();
			return 0;
		}
		// Example: 1023 is stored as 0xFF in creg[40] and 0x03 in creg[41]. The upper bits of
		// creg[41] are cleared by this write.
		creg[40] = initialLNAgain_int & 0xFF;
		creg[41] = (initialLNAgain_int >> 8) & 0x03;
		String reg_hex = String.format("%02X", creg[40]);
		Comms.setRegister(addressString,"40",reg_hex);
		reg_hex = String.format("%02X", creg[41]);
		Comms.setRegister(addressString,"41",reg_hex);
		return 1;
	}
	
	/**
	 * Same flow as setInitialLNAgain, but 12 bits wide, stored in registers 4 and 5, which sit
	 * between the freq0 and freq1 blocks.
	 */
	private int setInitialRFgain() {
		// Make sure the RF gain is an integer in the 0-4095 range
		int initialRFgain_int;
		try {
			initialRFgain_int = Integer.parseInt(initialRFgainTextfield.getText());
			if ( (initialRFgain_int < 0) || (initialRFgain_int > 4095)) {
				messageToBeDisplayedRaw = "Initial RF gain must be in the range [0-4095]";
				errorDialogTitle = "Initial RF gain out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				initialRFgainTextfield.grabFocus();
				initialRFgainTextfield.selectAll();
				return 0;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Initial RF gain must be in the range [0-4095]";
			errorDialogTitle = "Initial RF gain invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			initialRFgainTextfield.grabFocus();
			initialRFgainTextfield.selectAll();
			return 0;
		}
		// Example: 4095 is stored as 0xFF in creg[4] and 0x0F in creg[5]. The high nibble of
		// creg[5] is cleared.
		creg[4] = initialRFgain_int & 0xFF;
		creg[5] = (initialRFgain_int >> 8) & 0x0F;
		String reg_hex = String.format("%02X", creg[4]);
		Comms.setRegister(addressString,"04",reg_hex);
		reg_hex = String.format("%02X", creg[5]);
		Comms.setRegister(addressString,"05",reg_hex);	
		return 1;
		
	}

}
