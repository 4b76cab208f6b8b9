package velnotor;
import java.text.DecimalFormat;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Settings panel for the module's demodulator. Each set method returns 1 when it has written its
 * registers and 0 when it rejects the input, after moving focus to the control that needs fixing.
 * creg keeps a copy of every byte sent, indexed by the register number that is passed to
 * Comms.setRegister as a decimal string.
 */
@SuppressWarnings("serial")
class COM_0013 extends VelnoTor_Module {
    
    private String addressString = "";
    private int[] creg = new int[173];
    
    // Basic Demodulator
    private JTextField modSignalAmplitudeTextfield;
    private JTextField noiseAmplitudeTextfield;
    private JCheckBox modSpectrumInversionCheckBox;
    private JComboBox modulationComboBox;
    private JComboBox modInputSelectionComboBox;
    private double inputSamplingRate_double = 1.398857142857143E08;
    
    private JTextField agcResponseTimeTextfield;
    private JTextField demodChipRateTextfield;    
    private JTextField demodSymbolRateTextfield;
    private JTextField demodCodePeriodTextfield;
    private JComboBox demodCodeTypeComboBox;
    private JTextField demodG1Textfield;
    private JTextField demodG2Textfield;
    private JCheckBox demodSpectrumInversionCheckBox;
    private JComboBox decodingComboBox;
    private JTextField demodFreqAcqRangeTextfield;
    
    private double demodSymbolRate_double = 0;
    private double demodChipRate_double;
    private int demodCodePeriod;
    private int demodMaxCodePeriod;
    private String messageToBeDisplayedRaw;
    private String errorDialogTitle;
    /**
     * Used both to parse the rate fields and to write them back, so written values show at most
     * one decimal place. DecimalFormat.parse reads from the start of the text and may stop before
     * its end.
     */
    private DecimalFormat df = new DecimalFormat("0.#");
    
    
    //---------- Start of Basic Demodulator Tab Actions & Functions ----------//
    
    
    //---------- Actions ----------//
    
    
    private int setSignalAmplitude() {
        // Method to check and set the amplitude of the desired signal
        
        try {
            // Accepts 0 to 65535, sent as a low byte to register 67 and a high byte to register
            // 68. For 1000 these are 0xE8 and 0x03. Empty or non-numeric text throws
            // NumberFormatException and lands in the catch below.
            int signalAmplitude_int = Integer.parseInt(modSignalAmplitudeTextfield.getText());
            if ((signalAmplitude_int >= 0) && (signalAmplitude_int <= 65535)) {
                // All good, set the DLL registers
                creg[67] = (signalAmplitude_int) & 0xFF;
                creg[68] = (signalAmplitude_int >> 8) & 0xFF;

                String reg_hex = String.format("%02X",creg[67]);
                Comms.setRegister(addressString, "67", reg_hex);
                reg_hex = String.format("%02X",creg[68]);
                Comms.setRegister(addressString, "68", reg_hex);

                return 1;

            } else {
                // Show an error dialog
                messageToBeDisplayedRaw = "Please select an amplitude in the range 0 to 65535.";
                errorDialogTitle = "Signal Amplitude Error";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                modSignalAmplitudeTextfield.grabFocus();
                modSignalAmplitudeTextfield.selectAll();
                return 0;
            }
        } catch (Exception e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a valid signal amplitude value.";
            errorDialogTitle = "Signal Amplitude Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modSignalAmplitudeTextfield.grabFocus();
            modSignalAmplitudeTextfield.selectAll();
            return 0;
        }
    }
    
    private int setNoiseAmplitude() {
        // Method to check and set the amplitude of the noise
        
        try {
            // Same 16-bit split as the signal amplitude: low byte to register 69, high byte to
            // register 70.
            int noiseAmplitude_int = Integer.parseInt(noiseAmplitudeTextfield.getText());
            if ((noiseAmplitude_int >= 0) && (noiseAmplitude_int <= 65535)) {
                // All good, set the DLL registers
                creg[69] = (noiseAmplitude_int) & 0xFF;
                creg[70] = (noiseAmplitude_int >> 8) & 0xFF;

                String reg_hex = String.format("%02X",creg[69]);
                Comms.setRegister(addressString, "69", reg_hex);
                reg_hex = String.format("%02X",creg[70]);
                Comms.setRegister(addressString, "70", reg_hex);

                return 1;

            } else {
                // Show an error dialog
                messageToBeDisplayedRaw = "Please select a noise amplitude in the range 0 to 65535.";
                errorDialogTitle = "Noise Amplitude Error";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                noiseAmplitudeTextfield.grabFocus();
                noiseAmplitudeTextfield.selectAll();
                return 0;
            }
        } catch (Exception e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a valid noise amplitude value.";
            errorDialogTitle = "Noise Amplitude Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            noiseAmplitudeTextfield.grabFocus();
            noiseAmplitudeTextfield.selectAll();
            return 0;
        }
    }
    
    private int set_creg71() {
        // Method to set control register 71 
        
        int modulation_int = modulationComboBox.getSelectedIndex();
        int reg_int;
        String reg_hex;
        
        if (modulation_int == 0) {  // The 0 slot is the "Please select" option
            modulationComboBox.grabFocus();
            return 0;
        }
        
        // Index 1, the first real choice, maps to 0. Bit 6 carries spectrum inversion, and 0xBF
        // clears only that bit.
        reg_int = (modulation_int & 0x1F) - 1;
        
        if (modSpectrumInversionCheckBox.isSelected()) {
            reg_int |= 0x40;
        } else {
            reg_int &= 0xBF;
        }
        
        creg[71] = reg_int;
              
        reg_hex = String.format("%02X",creg[71]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "71", reg_hex);
        
        return 1;        
    }
    
    private int set_creg72() {
        // Method to set control register 72 
        
        int reg_int = 0;
        String reg_hex;
        
        int inputSelection_int = modInputSelectionComboBox.getSelectedIndex();
       
        if (inputSelection_int == 0) {  // The first slot is the "Please Select option
            modInputSelectionComboBox.grabFocus();
            return 0;            
        }
        
        // Index 1 maps to 0, and only the low 3 bits are kept.
        reg_int |= ((inputSelection_int - 1) & 0x07);
        
        creg[72] = reg_int;
              
        reg_hex = String.format("%02X",creg[72]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "72", reg_hex);
        
        return 1;
    }
    
    private int set_creg89() {
        // Method to set control register 89
        
        int agcResponseTime;
        String reg_hex;
        
        agcResponseTime = Integer.parseInt(agcResponseTimeTextfield.getText());
        
        // 0 to 14 fits in the low 5 bits. Assigning the time overwrites the whole byte, so bit 5
        // (spectrum inversion) and bit 6 (set for any decoding choice but the first) must be
        // applied after it.
        if ((agcResponseTime >= 0) && (agcResponseTime <= 14)) {
            // All good
            creg[89] = agcResponseTime & 0x1F;
        } else {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select an AGC response time between 0 and 14";
            errorDialogTitle = "AGC response time out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            agcResponseTimeTextfield.grabFocus();
            agcResponseTimeTextfield.selectAll();
            return 0;
        }
        
        if (demodSpectrumInversionCheckBox.isSelected()) {
            // Set bit 5
            creg[89] |= 0x20;
        } else {
            // Clear bit 5
            creg[89] &= 0xDF;
        }
        
        if (decodingComboBox.getSelectedIndex() == 0) {
            creg[89] &= 0xBF;
        } else {
            creg[89] |= 0x40;
        }        
           
        reg_hex = String.format("%02X",creg[89]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "89", reg_hex);
        return 1;
    }
    
    private int setDemodChipRate() {

        try {
            demodChipRate_double = df.parse(demodChipRateTextfield.getText()).doubleValue();           
        } catch (Exception e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Error computing the chip rate";
            errorDialogTitle = "Chip rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodChipRateTextfield.grabFocus();
            demodChipRateTextfield.selectAll();
            return 0;
        } 
     
        // At the 69.5e6 limit the word is about 2.134e9, just under 2^31, so the int cast below
        // stays positive.
        if ((demodChipRate_double < 0) || demodChipRate_double > 69500000) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a chip rate between 0 and 69.5 MChips/s";
            errorDialogTitle = "Chip rate Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodChipRateTextfield.grabFocus();
            demodChipRateTextfield.selectAll();
            return 0;
        }
        
        // Compute the register value
        int reg_int = (int) Math.round((demodChipRate_double * Math.pow(2, 32)) / inputSamplingRate_double);
        // The rate is recomputed from the rounded word, so the field shows the rate the word
        // stands for. The word is rate * 2^32 / inputSamplingRate, and one step is
        // inputSamplingRate / 2^32, about 0.0326.
        demodChipRate_double = reg_int * (inputSamplingRate_double / Math.pow(2,32));
        demodChipRateTextfield.setText(df.format(demodChipRate_double));
        
        // The 32-bit word goes out least significant byte first, across registers 81 to 84.
        creg[81] = (reg_int) & 0xFF;  // Now each register in turn
        creg[82] = (reg_int >> 8) & 0xFF;
        creg[83] = (reg_int >> 16) & 0xFF;
        creg[84] = (reg_int >> 24) & 0xFF;

        String reg_hex = String.format("%02X",creg[81]);
        Comms.setRegister(addressString, "81", reg_hex);
        reg_hex = String.format("%02X",creg[82]);
        Comms.setRegister(addressString, "82", reg_hex);
        reg_hex = String.format("%02X",creg[83]);
        Comms.setRegister(addressString, "83", reg_hex);
        reg_hex = String.format("%02X",creg[84]);
        Comms.setRegister(addressString, "84", reg_hex);
        
        return 1;
        
    }
    
    
    private int setDemodSymbolRate() {

        try {
            demodSymbolRate_double = df.parse(demodSymbolRateTextfield.getText()).doubleValue();         
        } catch (Exception e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Error computing the symbol rate";
            errorDialogTitle = "Symbol rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodSymbolRateTextfield.grabFocus();
            demodSymbolRateTextfield.selectAll();
            return 0;
        }
        
        // Calculate the registers value
        int reg_int = (int) Math.round((demodSymbolRate_double * Math.pow(2, 32)) / inputSamplingRate_double);
        demodSymbolRate_double = reg_int * (inputSamplingRate_double/Math.pow(2,32));
        demodSymbolRateTextfield.setText(df.format(demodSymbolRate_double));
        
        creg[90] = (reg_int) & 0xFF;
        creg[91] = (reg_int >> 8) & 0xFF;
        creg[92] = (reg_int >> 16) & 0xFF;
        creg[93] = (reg_int >> 24) & 0xFF;
                
        String reg_hex = String.format("%02X",creg[90]);
        Comms.setRegister(addressString, "90", reg_hex);
        reg_hex = String.format("%02X",creg[91]);
        Comms.setRegister(addressString, "91", reg_hex);
        reg_hex = String.format("%02X",creg[92]);
        Comms.setRegister(addressString, "92", reg_hex);
        reg_hex = String.format("%02X",creg[93]);
        Comms.setRegister(addressString, "93", reg_hex);
        
        // Set the processing gain
        int spreadingFactor;
        
        try {
            // This divides the stored chip rate, so setDemodChipRate must run first for the
            // current rounded chip rate to be used. The cast truncates, so a ratio of 9.9999 from
            // rounded rates becomes 9. Double division does not throw. A zero symbol rate gives
            // Infinity, which casts to Integer.MAX_VALUE and loads 0xFF and 0x1F below. 0 / 0
            // gives NaN, which casts to 0.
            spreadingFactor = (int) (demodChipRate_double/demodSymbolRate_double);
        } catch (Exception e) {
            spreadingFactor = 0;
        }
        
        creg[94] = spreadingFactor & 0xFF;
        // The factor spans 13 bits, 8 in register 94 and 5 in register 95, so only 0 to 8191 is
        // sent intact.
        creg[95] = (spreadingFactor >> 8) & 0x1F;
        
        reg_hex = String.format("%02X",creg[94]);
        Comms.setRegister(addressString, "94", reg_hex);
        reg_hex = String.format("%02X",creg[95]);
        Comms.setRegister(addressString, "95", reg_hex);
        
        return 1;
        
    }
    
    
    private int setDemodFreqAcqRange() {
        
        int creg107_int;        
        double z, demodFreqAcqRange_double = 0;
        
        try {
            demodFreqAcqRange_double = (df.parse(demodFreqAcqRangeTextfield.getText()).doubleValue());
        } catch (Exception e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Error computing the frequency acquisition range";
            errorDialogTitle = "Frequency acquisition range invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodFreqAcqRangeTextfield.grabFocus();
            demodFreqAcqRangeTextfield.selectAll();
            return 0;
        }
        
        // Ignore the sign of a negative number
        if (demodFreqAcqRange_double < 0) {
            demodFreqAcqRange_double = -demodFreqAcqRange_double;
        }
        // The symbol rate must be set before the range can be computed
        if (demodSymbolRate_double == 0)
        {
            // The quantized symbol rate stored by setDemodSymbolRate is the divisor below, so zero
            // is refused here with no dialog.
            demodSymbolRateTextfield.grabFocus();
            demodSymbolRateTextfield.selectAll();
            return 0;
        }
        // Register 107 counts steps of about symbolRate / 128, and the range is rounded up before
        // halving. With a symbol rate of 1e6 and a range of 10000, 10000 * 256 / 1e6 = 2.56 rounds
        // up to 3, and (3 - 1) / 2 = 1. A range of zero gives (0 - 1) / 2, which Java integer
        // division truncates to 0.
        creg107_int = (int) Math.ceil((demodFreqAcqRange_double * 256/demodSymbolRate_double));        
        creg107_int = (creg107_int - 1) / 2;
        // Coarse range is limited to 40
        if (creg107_int > 40)
        {
            // Fixed at 40
            creg[107] = 40;
            // Compute the extra range beyond the coarse limit
            z = (demodFreqAcqRange_double - (40.5 * demodSymbolRate_double / 128));
            // The part beyond the coarse limit goes to register 106 in steps of a quarter symbol
            // rate, rounded down. With a symbol rate of 1e6 and a range of 1e6, the coarse value
            // would be 127, so register 107 is held at 40. Then z = 1e6 - 316406.25 = 683593.75,
            // and register 106 = floor(2.73) = 2.
            creg[106] = (int)(Math.floor ((4 * z / demodSymbolRate_double)));
        } else {
            creg[107] = creg107_int;
            // Set finer present to zero
            creg[106] = 0;
        }
        
        // Now make the frequency values
        getDemodFreqAcqRange();
        
        String reg_hex = String.format("%02X",creg[106]);
        Comms.setRegister(addressString, "106", reg_hex);
        reg_hex = String.format("%02X",creg[107]);
        Comms.setRegister(addressString, "107", reg_hex);
        
        return 1;
    }
    
    
    private int setDemodCodePeriod() {
        // Method to check and set the PN code period
        
        try {
            // The field keeps the parsed value even when it is rejected below, and setDemodG1 and
            // setDemodG2 compare their maximum period against it.
            demodCodePeriod = Integer.parseInt(demodCodePeriodTextfield.getText());
            
            int codeType = demodCodeTypeComboBox.getSelectedIndex();
            
            if ((codeType == 3) && (demodCodePeriod != 13) && (demodCodePeriod != 11)) {
                messageToBeDisplayedRaw = "Recommended spreading factor for Barker codes are 11 or 13. Would you still like to continue?";
                errorDialogTitle = "Spreading factor warning";
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                // 1 is JOptionPane.NO_OPTION. Closing the dialog returns -1 and continues as if
                // yes was chosen.
                if (optionDialogResponse == 1) {
                    demodCodePeriodTextfield.grabFocus();
                    demodCodePeriodTextfield.selectAll();
                    return 0;
                }
            }
                      
            // The Barker warning comes first, so a period of 3 to 65535 that is not 11 or 13 still
            // asks before it is written.
            if ((demodCodePeriod >= 3) && (demodCodePeriod <= 65535)) {
                // All good, set the DLL registers
                creg[96] = demodCodePeriod & 0xFF;
                creg[97] = (demodCodePeriod >> 8) & 0xFF;
                
                String reg_hex = String.format("%02X",creg[96]);
                Comms.setRegister(addressString, "96", reg_hex);
                reg_hex = String.format("%02X",creg[97]);
                Comms.setRegister(addressString, "97", reg_hex);
                
                return 1;
                
            } else {
                // Show an error dialog
                messageToBeDisplayedRaw = "Please select a code period between 3 and 65535.";
                errorDialogTitle = "Code period Error";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                demodCodePeriodTextfield.grabFocus();
                demodCodePeriodTextfield.selectAll();
                return 0;
            }
        } catch (Exception e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a valid code period value.";
            errorDialogTitle = "Code period Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodCodePeriodTextfield.grabFocus();
            demodCodePeriodTextfield.selectAll();
            return 0;
        }
    }
    
    private int setDemodCodeType() {
        // Method to check and set the spreading code type used
      
        int ct = demodCodeTypeComboBox.getSelectedIndex();
        // creg[80] is assigned before the check, so index 0 leaves it at 0 without sending
        // anything.
        creg[80] = ct & 0x07;
        
        if (ct == 0) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a valid code type";
            errorDialogTitle = "Code type selection error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodCodeTypeComboBox.grabFocus();
            return 0;
        }
        
        String reg_hex = String.format("%02X",creg[80]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "80", reg_hex);
        
        return 1;
    }
    
    private int setDemodG1() {
        int nbits, optionDialogResponse, g1_int;
        
        // Method to check and set the first polynomial used to generate the PN code
        
        try {
            g1_int = Integer.parseInt((demodG1Textfield.getText()).toUpperCase(), 16);
        } catch (java.lang.NumberFormatException e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
            errorDialogTitle = "Illegal Polynomial G1";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodG1Textfield.grabFocus();
            demodG1Textfield.selectAll();
            return 0;
        }
       
        // Bit length of the polynomial. For 0x25 (37), log2 is 5.2, giving 6 bits and a maximum
        // code period of 63.
        nbits = (int) (Math.log10(g1_int)/Math.log10(2)) + 1;
        demodMaxCodePeriod = (int) Math.pow(2,nbits) - 1;
        
        // This runs before the 24-bit check, so the period warning can appear for a polynomial
        // that is then rejected. G1 and G2 share demodMaxCodePeriod, and the last call leaves its
        // value.
        if (demodCodePeriod > demodMaxCodePeriod) {
            messageToBeDisplayedRaw = "The specified code period is greater than possible with the G1 polynomial. Would you still like to continue?";
            errorDialogTitle = "Inconsistent code period warning";
            optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if (optionDialogResponse == 1) {
                demodCodePeriodTextfield.grabFocus();
                demodCodePeriodTextfield.selectAll();
                return 0;
            }
        }
        
        // 24 bits is the most that fits in the three byte registers written below.
        if (nbits > 24) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
            errorDialogTitle = "Polynomial G1 too long";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodG1Textfield.grabFocus();
            demodG1Textfield.selectAll();
            return 0;
        }
        
        // Least significant byte first, across registers 98 to 100.
        creg[98] = g1_int & 0xFF;
        creg[99] = (g1_int >> 8) & 0xFF;
        creg[100] = (g1_int >> 16) & 0xFF;

        String reg_hex = String.format("%02X",creg[98]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "98", reg_hex);
        reg_hex = String.format("%02X",creg[99]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "99", reg_hex);
        reg_hex = String.format("%02X",creg[100]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "100", reg_hex);
        
        return 1;
    }
    
    private int setDemodG2() {
        int nbits, optionDialogResponse, g2_int;
        
        // Method to check and set the second polynomial used to generate the PN code
        
        try {
            g2_int = Integer.parseInt((demodG2Textfield.getText()).toUpperCase(), 16);
        } catch (java.lang.NumberFormatException e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
            errorDialogTitle = "Illegal Polynomial G2";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodG2Textfield.grabFocus();
            demodG2Textfield.selectAll();
            return 0;
        }
       
        nbits = (int) (Math.log10(g2_int)/Math.log10(2)) + 1;
        demodMaxCodePeriod = (int) Math.pow(2,nbits) - 1;
        
        if (demodCodePeriod > demodMaxCodePeriod) {
            messageToBeDisplayedRaw = "The specified code period is greater than possible with the G2 polynomial. Would you still like to continue?";
            errorDialogTitle = "Inconsistent code period warning";
            optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if (optionDialogResponse == 1) {
                demodCodePeriodTextfield.grabFocus();
                demodCodePeriodTextfield.selectAll();
                return 0;
            }
        }
        
        if (nbits > 24) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
            errorDialogTitle = "Polynomial G2 too long";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodG2Textfield.grabFocus();
            demodG2Textfield.selectAll();
            return 0;
        }
        
        // Least significant byte first, across registers 101 to 103.
        creg[101] = g2_int & 0xFF;
        creg[102] = (g2_int >> 8) & 0xFF;
        creg[103] = (g2_int >> 16) & 0xFF;

        String reg_hex = String.format("%02X",creg[101]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "101", reg_hex);
        reg_hex = String.format("%02X",creg[102]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "102", reg_hex);
        reg_hex = String.format("%02X",creg[103]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "103", reg_hex);
        
        return 1;
        
    }
    
    
}
