package velnotor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Keeps a local image of the module's registers in creg. The text fields are converted to and from
 * register bytes, and changed bytes are sent through Comms.setRegister.
 */
class COM_1918 extends VelnoTor_Module {
    private String addressString = "";

    private int [] creg = new int [173];  //register values; changed ones are written to the module
    private int [] cregt = new int [creg.length];  //reference copy of "creg", compared with it before writing a register
    
    private JTextField txFreqIndexTextfield, 
      rxFreqIndexTextfield, 
      freq0Textfield, 
      freq1Textfield, 
      freq2Textfield, 
      freq3Textfield, 
      freq4Textfield, 
      freq5Textfield, 
      freq6Textfield, 
      freq7Textfield;
    
    /**
     * Shared scratch text for the dialogs. Each validation step overwrites it before showing a
     * dialog.
     */
    private String messageToBeDisplayedRaw, errorDialogTitle;

    /**
     * Returns 1 when both indices are in 0..7 and creg[6] was updated, or 0 after showing an error
     * and focusing the offending field. A nonzero save_en also writes register 06 when it changed.
     */
    private int set_creg6(int save_en) {                                   //Selects tx & rx frequency.
        int txfi = Integer.parseInt(txFreqIndexTextfield.getText());       //txfi = tx freq. index
        // Both indices are checked before creg[6] is touched, so a rejected value leaves the
        // register unchanged. The rx field is not read when the tx index fails.
        if ((txfi < 0) || (txfi > 7)) {
            messageToBeDisplayedRaw = "Please select a tx frequency index between 0 and 7";
            errorDialogTitle = "Tx frequency index out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, 
                messageToBeDisplayedRaw, 
                errorDialogTitle, 
                JOptionPane.ERROR_MESSAGE);               
            txFreqIndexTextfield.grabFocus();
            txFreqIndexTextfield.selectAll();
            return 0;
        }
        int rxfi = Integer.parseInt(rxFreqIndexTextfield.getText());       //rxfi = rx freq. index
        if ((rxfi < 0) || (rxfi > 7)) {
            messageToBeDisplayedRaw = "Please select a rx frequency index between 0 and 7";
            errorDialogTitle = "Rx frequency index out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, 
                messageToBeDisplayedRaw, 
                errorDialogTitle, 
                JOptionPane.ERROR_MESSAGE);               
            rxFreqIndexTextfield.grabFocus();
            rxFreqIndexTextfield.selectAll();
            return 0;
        }
        // Tx index goes in bits 6..4 and rx index in bits 2..0. For example txfi = 5 and rxfi = 3
        // give 0x50 | 0x03 = 0x53.
        creg[6] = ((txfi << 4) & 0x70) | (rxfi & 0x07);
        getTxFrequency();
        getRxFrequency();
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[6]);
            // A write is skipped when creg[6] equals the reference copy, even if the user
            // re-entered the same indices.
            if (creg[6] != cregt[6]) {
                Comms.setRegister(addressString, "06", reg_hex);
            }
        }                
        return 1;
    }
    
    //Builds the frequency from four register bytes, least significant byte first.
    private void getFreq0() {
        // The most significant byte is loaded first and each step shifts it up by 8. With
        // creg[3..0] = 0x8F, 0x0D, 0x18, 0x00 the steps give 0x8F, 0x8F0D, 0x8F0D18 and finally
        // 0x8F0D1800 = 2400000000. That stays positive because f is a long.
        long f = creg[3];
        // 0xffffff00 is an int constant that sign-extends to 0xFFFFFFFFFFFFFF00 as a long, so it
        // only clears the low byte after the shift and never cuts f to 32 bits. Because & binds
        // tighter than |, each new byte is masked to 0..255 before it is ORed in.
        f = (f << 8) & 0xffffff00 | creg[2] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[1] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[0] & 0x000000ff;
        freq0Textfield.setText(f + "");
    }

    /**
     * Same byte order as getFreq0, using creg[7] (low) to creg[10] (high).
     */
    private void getFreq1() {
        long f = creg[10];
        f = (f << 8) & 0xffffff00 | creg[9] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[8] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[7] & 0x000000ff;
        freq1Textfield.setText(f + "");
    }
    
    /**
     * Same byte order as getFreq0, using creg[11] to creg[14].
     */
    private void getFreq2() {
        long f = creg[14];
        f = (f << 8) & 0xffffff00 | creg[13] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[12] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[11] & 0x000000ff;
        freq2Textfield.setText(f + "");
    }

    /**
     * Same byte order as getFreq0, using creg[15] to creg[18].
     */
    private void getFreq3() {
        long f = creg[18];
        f = (f << 8) & 0xffffff00 | creg[17] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[16] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[15] & 0x000000ff;
        freq3Textfield.setText(f + "");
    }
    
    /**
     * Same byte order as getFreq0, using creg[19] to creg[22].
     */
    private void getFreq4() {
        long f = creg[22];
        f = (f << 8) & 0xffffff00 | creg[21] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[20] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[19] & 0x000000ff;
        freq4Textfield.setText(f + "");
    }

    /**
     * Same byte order as getFreq0, using creg[23] to creg[26].
     */
    private void getFreq5() {
        long f = creg[26];
        f = (f << 8) & 0xffffff00 | creg[25] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[24] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[23] & 0x000000ff;
        freq5Textfield.setText(f + "");
    }

    /**
     * Same byte order as getFreq0, using creg[27] to creg[30].
     */
    private void getFreq6() {
        long f = creg[30];
        f = (f << 8) & 0xffffff00 | creg[29] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[28] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[27] & 0x000000ff;
        freq6Textfield.setText(f + "");
    }

    /**
     * Same byte order as getFreq0, using creg[31] to creg[34].
     */
    private void getFreq7() {
        long f = creg[34];
        f = (f << 8) & 0xffffff00 | creg[33] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[32] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[31] & 0x000000ff;
        freq7Textfield.setText(f + "");
    }

    /**
     * Parses freq0Textfield into creg[0..3]. Returns 0 when the text is not a number or the user
     * declines an out-of-range value, otherwise 1.
     */
    private int setFreq0(int save_en) {
        long f;
    	try {
		f = Long.parseLong(freq0Textfield.getText());
		// Zero skips the range question. The comparison is done in double against 400000000 and
		// 3000000000.
		if ((f != 0) && ((f < 400e6) || (f > 3000e6))) {
			messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
			errorDialogTitle = "RF synthesizer frequency out of range";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, 
				errorDialogTitle, 
				JOptionPane.YES_NO_OPTION);               
			// Only an explicit No stops the update. Yes, or closing the dialog, falls through and
			// stores the value.
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
			    freq0Textfield.grabFocus();
			    freq0Textfield.selectAll();
			    return 0;
			}        
		}
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
		errorDialogTitle = "Invalid RF synthesizer frequency";
		JOptionPane.showMessageDialog(basicSettingsDialog, 
			messageToBeDisplayedRaw, 
			errorDialogTitle, 
			JOptionPane.WARNING_MESSAGE);               
		freq0Textfield.grabFocus();
		freq0Textfield.selectAll();
		return 0;
        }

	// Stores the frequency least significant byte first, so 2400000000 = 0x8F0D1800 gives
	// creg[0..3] = 0x00, 0x18, 0x0D, 0x8F. Only bits 0..31 are kept, so a value above 4294967295,
	// or a confirmed negative value, loses its upper bits. 3 GHz still fits in the four bytes.
	creg[0] = ((int) (f) & 0x000000ff);
        creg[1] = ((int) (f >> 8) & 0x000000ff);
        creg[2] = ((int) (f >> 16) & 0x000000ff);
        creg[3] = ((int) (f >> 24) & 0x000000ff);
        // With save_en zero, only the local creg copy is updated and nothing is sent. Otherwise
        // each byte is sent low byte first, and only if it differs from cregt, so changing only
        // the top byte costs a single write.
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[0]);
            if (creg[0] != cregt[0]) {
                Comms.setRegister(addressString, "00", reg_hex);
            }
            reg_hex = String.format("%02X", creg[1]);
            if (creg[1] != cregt[1]) {
                Comms.setRegister(addressString, "01", reg_hex);
            }
            reg_hex = String.format("%02X", creg[2]);
            if (creg[2] != cregt[2]) {
                Comms.setRegister(addressString, "02", reg_hex);
            }
            reg_hex = String.format("%02X", creg[3]);
            if (creg[3] != cregt[3]) {
                Comms.setRegister(addressString, "03", reg_hex);
            }
        }        
        return 1;
    }
    
    /**
     * Same checks and byte layout as setFreq0, for freq1Textfield and registers 7..10.
     */
    private int setFreq1(int save_en) {
        long f;
    	try {
		f = Long.parseLong(freq1Textfield.getText());
		if ((f != 0) && ((f < 400e6) || (f > 3000e6))) {
			messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
			errorDialogTitle = "RF synthesizer frequency out of range";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, 
				errorDialogTitle, 
				JOptionPane.YES_NO_OPTION);               
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
			    freq1Textfield.grabFocus();
			    freq1Textfield.selectAll();
			    return 0;
			}        
		}
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
		errorDialogTitle = "Invalid RF synthesizer frequency";
		JOptionPane.showMessageDialog(basicSettingsDialog, 
			messageToBeDisplayedRaw, 
			errorDialogTitle, 
			JOptionPane.WARNING_MESSAGE);               
		freq1Textfield.grabFocus();
		freq1Textfield.selectAll();
		return 0;
	}		
        creg[7] = ((int) (f) & 0x000000ff);
        creg[8] = ((int) (f >> 8) & 0x000000ff);
        creg[9] = ((int) (f >> 16) & 0x000000ff);
        creg[10] = ((int) (f >> 24) & 0x000000ff);
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[7]);
            if (creg[7] != cregt[7]) {
                Comms.setRegister(addressString, "07", reg_hex);
            }
            reg_hex = String.format("%02X", creg[8]);
            if (creg[8] != cregt[8]) {
                Comms.setRegister(addressString, "08", reg_hex);
            }
            reg_hex = String.format("%02X", creg[9]);
            if (creg[9] != cregt[9]) {
                Comms.setRegister(addressString, "09", reg_hex);
            }
            reg_hex = String.format("%02X", creg[10]);
            if (creg[10] != cregt[10]) {
                // The register name is the array index written as decimal digits, while the value
                // is sent as two uppercase hex digits.
                Comms.setRegister(addressString, "10", reg_hex);
            }
        }        
        return 1;
    }

    /**
     * Same as setFreq0, for freq2Textfield and registers 11..14.
     */
    private int setFreq2(int save_en) {
        long f;
    	try {
		f = Long.parseLong(freq2Textfield.getText());
		if ((f != 0) && ((f < 400e6) || (f > 3000e6))) {
			messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
			errorDialogTitle = "RF synthesizer frequency out of range";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, 
				errorDialogTitle, 
				JOptionPane.YES_NO_OPTION);               
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
			    freq2Textfield.grabFocus();
			    freq2Textfield.selectAll();
			    return 0;
			}        
		}
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
		errorDialogTitle = "Invalid RF synthesizer frequency";
		JOptionPane.showMessageDialog(basicSettingsDialog, 
			messageToBeDisplayedRaw, 
			errorDialogTitle, 
			JOptionPane.WARNING_MESSAGE);               
		freq2Textfield.grabFocus();
		freq2Textfield.selectAll();
		return 0;
        }		
        creg[11] = ((int) (f) & 0x000000ff);
        creg[12] = ((int) (f >> 8) & 0x000000ff);
        creg[13] = ((int) (f >> 16) & 0x000000ff);
        creg[14] = ((int) (f >> 24) & 0x000000ff);
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[11]);
            if (creg[11] != cregt[11]) {
                Comms.setRegister(addressString, "11", reg_hex);
            }
            reg_hex = String.format("%02X", creg[12]);
            if (creg[12] != cregt[12]) {
                Comms.setRegister(addressString, "12", reg_hex);
            }
            reg_hex = String.format("%02X", creg[13]);
            if (creg[13] != cregt[13]) {
                Comms.setRegister(addressString, "13", reg_hex);
            }
            reg_hex = String.format("%02X", creg[14]);
            if (creg[14] != cregt[14]) {
                Comms.setRegister(addressString, "14", reg_hex);
            }
        }        
        return 1;
    }

    /**
     * Same as setFreq0, for freq3Textfield and registers 15..18.
     */
    private int setFreq3(int save_en) {
        long f;
    	try {
		f = Long.parseLong(freq3Textfield.getText());
		if ((f != 0) && ((f < 400e6) || (f > 3000e6))) {
			messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
			errorDialogTitle = "RF synthesizer frequency out of range";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, 
				errorDialogTitle, 
				JOptionPane.YES_NO_OPTION);               
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
			    freq3Textfield.grabFocus();
			    freq3Textfield.selectAll();
			    return 0;
			}        
		}
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
		errorDialogTitle = "Invalid RF synthesizer frequency";
		JOptionPane.showMessageDialog(basicSettingsDialog, 
			messageToBeDisplayedRaw, 
			errorDialogTitle, 
			JOptionPane.WARNING_MESSAGE);               
		freq3Textfield.grabFocus();
		freq3Textfield.selectAll();
		return 0;
        }		
        creg[15] = ((int) (f) & 0x000000ff);
        creg[16] = ((int) (f >> 8) & 0x000000ff);
        creg[17] = ((int) (f >> 16) & 0x000000ff);
        creg[18] = ((int) (f >> 24) & 0x000000ff);
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[15]);
            if (creg[15] != cregt[15]) {
                Comms.setRegister(addressString, "15", reg_hex);
            }
            reg_hex = String.format("%02X", creg[16]);
            if (creg[16] != cregt[16]) {
                Comms.setRegister(addressString, "16", reg_hex);
            }
            reg_hex = String.format("%02X", creg[17]);
            if (creg[17] != cregt[17]) {
                Comms.setRegister(addressString, "17", reg_hex);
            }
            reg_hex = String.format("%02X", creg[18]);
            if (creg[18] != cregt[18]) {
                Comms.setRegister(addressString, "18", reg_hex);
            }
        }        
        return 1;
    }

    /**
     * Same as setFreq0, for freq4Textfield and registers 19..22.
     */
    private int setFreq4(int save_en) {
        long f;
    	try {
		f = Long.parseLong(freq4Textfield.getText());
		if ((f != 0) && ((f < 400e6) || (f > 3000e6))) {
			messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
			errorDialogTitle = "RF synthesizer frequency out of range";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, 
				errorDialogTitle, 
				JOptionPane.YES_NO_OPTION);               
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
			    freq4Textfield.grabFocus();
			    freq4Textfield.selectAll();
			    return 0;
			}        
		}
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
		errorDialogTitle = "Invalid RF synthesizer frequency";
		JOptionPane.showMessageDialog(basicSettingsDialog, 
			messageToBeDisplayedRaw, 
			errorDialogTitle, 
			JOptionPane.WARNING_MESSAGE);               
		freq4Textfield.grabFocus();
		freq4Textfield.selectAll();
		return 0;
        }		
        creg[19] = ((int) (f) & 0x000000ff);
        creg[20] = ((int) (f >> 8) & 0x000000ff);
        creg[21] = ((int) (f >> 16) & 0x000000ff);
        creg[22] = ((int) (f >> 24) & 0x000000ff);
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[19]);
            if (creg[19] != cregt[19]) {
                Comms.setRegister(addressString, "19", reg_hex);
            }
            reg_hex = String.format("%02X", creg[20]);
            if (creg[20] != cregt[20]) {
                Comms.setRegister(addressString, "20", reg_hex);
            }
            reg_hex = String.format("%02X", creg[21]);
            if (creg[21] != cregt[21]) {
                Comms.setRegister(addressString, "21", reg_hex);
            }
            reg_hex = String.format("%02X", creg[22]);
            if (creg[22] != cregt[22]) {
                Comms.setRegister(addressString, "22", reg_hex);
            }
        }        
        return 1;
    }

    /**
     * Same as setFreq0, for freq5Textfield and registers 23..26.
     */
    private int setFreq5(int save_en) {
        long f;
    	try {
		f = Long.parseLong(freq5Textfield.getText());
		if ((f != 0) && ((f < 400e6) || (f > 3000e6))) {
			messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
			errorDialogTitle = "RF synthesizer frequency out of range";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, 
				errorDialogTitle, 
				JOptionPane.YES_NO_OPTION);               
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
			    freq5Textfield.grabFocus();
			    freq5Textfield.selectAll();
			    return 0;
			}        
		}
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
		errorDialogTitle = "Invalid RF synthesizer frequency";
		JOptionPane.showMessageDialog(basicSettingsDialog, 
			messageToBeDisplayedRaw, 
			errorDialogTitle, 
			JOptionPane.WARNING_MESSAGE);               
		freq5Textfield.grabFocus();
		freq5Textfield.selectAll();
		return 0;
        }		
        creg[23] = ((int) (f) & 0x000000ff);
        creg[24] = ((int) (f >> 8) & 0x000000ff);
        creg[25] = ((int) (f >> 16) & 0x000000ff);
        creg[26] = ((int) (f >> 24) & 0x000000ff);
        if (save_en != 0) {
        String reg_hex = String.format("%02X", creg[23]);
            if (creg[23] != cregt[23]) {
                Comms.setRegister(addressString, "23", reg_hex);
            }
            reg_hex = String.format("%02X", creg[24]);
            if (creg[24] != cregt[24]) {
                Comms.setRegister(addressString, "24", reg_hex);
            }
            reg_hex = String.format("%02X", creg[25]);
            if (creg[25] != cregt[25]) {
                Comms.setRegister(addressString, "25", reg_hex);
            }
            reg_hex = String.format("%02X", creg[26]);
            if (creg[26] != cregt[26]) {
                Comms.setRegister(addressString, "26", reg_hex);
            }
        }        
        return 1;
    }

    /**
     * Same as setFreq0, for freq6Textfield and registers 27..30.
     */
    private int setFreq6(int save_en) {
        long f;
    	try {
		f = Long.parseLong(freq6Textfield.getText());
		if ((f != 0) && ((f < 400e6) || (f > 3000e6))) {
			messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
			errorDialogTitle = "RF synthesizer frequency out of range";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, 
				errorDialogTitle, 
				JOptionPane.YES_NO_OPTION);               
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
			    freq6Textfield.grabFocus();
			    freq6Textfield.selectAll();
			    return 0;
			}        
		}
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
		errorDialogTitle = "Invalid RF synthesizer frequency";
		JOptionPane.showMessageDialog(basicSettingsDialog, 
			messageToBeDisplayedRaw, 
			errorDialogTitle, 
			JOptionPane.WARNING_MESSAGE);               
		freq6Textfield.grabFocus();
		freq6Textfield.selectAll();
		return 0;
        }		
        creg[27] = ((int) (f) & 0x000000ff);
        creg[28] = ((int) (f >> 8) & 0x000000ff);
        creg[29] = ((int) (f >> 16) & 0x000000ff);
        creg[30] = ((int) (f >> 24) & 0x000000ff);
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[27]);
            if (creg[27] != cregt[27]) {
                Comms.setRegister(addressString, "27", reg_hex);
            }
            reg_hex = String.format("%02X", creg[28]);
            if (creg[28] != cregt[28]) {
                Comms.setRegister(addressString, "28", reg_hex);
            }
            reg_hex = String.format("%02X", creg[29]);
            if (creg[29] != cregt[29]) {
                Comms.setRegister(addressString, "29", reg_hex);
            }
            reg_hex = String.format("%02X", creg[30]);
            if (creg[30] != cregt[30]) {
                Comms.setRegister(addressString, "30", reg_hex);
            }
        }        
        return 1;
    }
}
