package velnotor;

import java.text.DecimalFormat;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class COM_1918 extends VelnoTor_Module {
    
    private String addressString = "";
    
    // register variables
    private int[] creg = new int[173];
    /**
     * Comparison copy of creg, the same length. Every setter sends a register only where creg and
     * cregt differ.
     */
    private int[] cregt = new int[creg.length];
    
    private JTextField modSymbolRateTextfield;
    private JTextField modCodePeriodTextfield;
    private JTextField modPoly1Textfield;
    private JTextField modPoly2Textfield;
    private JTextField modg1g2OffsetTextfield;
    private JTextField modCenterFrequencyTextfield;
    private JTextField modSignalAmplitudeTextfield;
    private JTextField noiseAmplitudeTextfield;
    private JCheckBox modSymbolAsCodePeriodCheckBox;
    private JCheckBox modSpectrumInversionCheckBox;
    private JComboBox modulationComboBox;
    private JComboBox modInputSelectionComboBox;
    
    /**
     * Divisor for the symbol rate and modulator center frequency words. It must be non-zero before
     * either setter runs.
     */
    private double fclktx = 0; // default 0 MHz

    private int modCodePeriod;
    private int modMaxCodePeriod;
    
    private double modSymbolRate_double = 0;
    private double modCenterFrequency_double = 0;
    
    private JCheckBox modFilterBypassCheckBox;
    
    /**
     * Fixed divisor for the demodulator center frequency word.
     */
    private double inputSamplingRate_double = 1.6E08;
    private JTextField demodCenterFrequencyTextfield;
    private JTextField agcResponseTimeTextfield;
    private JCheckBox demodSpectrumInversionCheckBox;
    private JComboBox decodingComboBox;

    // Dialog messages
    private String messageToBeDisplayedRaw;
    private String errorDialogTitle;

    // generic private variables
    private DecimalFormat df = new DecimalFormat("0.#");

    
    /**
     * Parses G1 as hex, checks the code period against its length, then writes three bytes. Like
     * every setter here, it returns 1 on success. On failure it returns 0 after a dialog, with
     * focus on the field to correct.
     */
    private int setModG1()
    {
        String g1_string = modPoly1Textfield.getText().toUpperCase();
        int g1_int;
        try {
            g1_int = Integer.parseInt(g1_string,16);
        }
        catch (NumberFormatException E) {
            messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
            errorDialogTitle = "Illegal Polynomial G1";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modPoly1Textfield.grabFocus();
            modPoly1Textfield.selectAll();
            return 0;
        }
        // nbits is the bit length of G1. 0x409 (1033) gives floor(log2 1033) + 1 = 11, so the
        // longest code period is 2^11 - 1 = 2047.
        int nbits = (int)(Math.log10((double)g1_int)/Math.log10((double)2))+1;
        // modMaxCodePeriod is shared. setModG2 overwrites it and setModG1G2Offset checks against
        // it, so the offset is tested against whichever polynomial was set last. It is updated
        // here even if G1 is refused below.
        modMaxCodePeriod = (int)Math.pow(2,nbits)-1;
        if(modCodePeriod > modMaxCodePeriod) {
            messageToBeDisplayedRaw = "The specified code period is greater than possible with the G1 polynomial. Would you still like to continue?";
            errorDialogTitle = "Inconsistent code period warning";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
            // 1 is JOptionPane.NO_OPTION. Only No aborts; Yes or closing the dialog keeps the
            // period and goes on.
            if(optionDialogResponse == 1) {
                modCodePeriodTextfield.grabFocus();
                modCodePeriodTextfield.selectAll();
                return 0;
            }
        }
        // Only three 8-bit registers hold the polynomial, so it cannot exceed 24 bits.
        if(nbits > 24) {
            messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
            errorDialogTitle = "Polynomial G1 too long";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modPoly1Textfield.grabFocus();
            modPoly1Textfield.selectAll();
            return 0;
        }
        // put G1 in #57, 58, 59
        creg[57] = g1_int&0x000000ff;
        creg[58] = (g1_int>>8)&0x000000ff;
        creg[59] = (g1_int>>16)&0x000000ff;
        String reg_hex = String.format("%02X",creg[57]);
        // Each byte is sent only where creg differs from cregt, so a byte equal to cregt produces
        // no write.
        if(creg[57] != cregt[57]) {
            Comms.setRegister(addressString,"57",reg_hex);
        }
        reg_hex = String.format("%02X",creg[58]);
        if(creg[58] != cregt[58]) {
            Comms.setRegister(addressString,"58",reg_hex);
        }
        reg_hex = String.format("%02X",creg[59]);
        if(creg[59] != cregt[59]) {
            Comms.setRegister(addressString,"59",reg_hex);
        }
        return 1;
    }
    
    private int setModG2()
    {
        String g2_string = modPoly2Textfield.getText().toUpperCase();
        int g2_int;
        try {
            g2_int = Integer.parseInt(g2_string,16);
        }
        catch (NumberFormatException E) {
            messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
            errorDialogTitle = "Illegal Polynomial G2";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modPoly2Textfield.grabFocus();
            modPoly2Textfield.selectAll();
            return 0;
        }
        // Same bit-length rule as G1. This replaces the limit setModG1 left, so the call order of
        // the two decides what the offset is checked against.
        int nbits = (int)(Math.log10((double)g2_int)/Math.log10((double)2))+1;
        modMaxCodePeriod = (int)Math.pow(2,nbits)-1;
        if(modCodePeriod > modMaxCodePeriod) {
            messageToBeDisplayedRaw = "The specified code period is greater than possible with the G2 polynomial. Would you still like to continue?";
            errorDialogTitle = "Inconsistent code period warning";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
            if(optionDialogResponse == 1) {
                modCodePeriodTextfield.grabFocus();
                modCodePeriodTextfield.selectAll();
                return 0;
            }
        }
        if(nbits > 24) {
            messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
            errorDialogTitle = "Polynomial G2 too long";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modPoly2Textfield.grabFocus();
            modPoly2Textfield.selectAll();
            return 0;
        }
        // put G2 in #60, 61, 62
        creg[60] = g2_int&0x000000ff;
        creg[61] = (g2_int>>8)&0x000000ff;
        creg[62] = (g2_int>>16)&0x000000ff;
        String reg_hex = String.format("%02X",creg[60]);
        if(creg[60] != cregt[60]) {
            Comms.setRegister(addressString,"60",reg_hex);
        }
        reg_hex = String.format("%02X",creg[61]);
        if(creg[61] != cregt[61]) {
            Comms.setRegister(addressString,"61",reg_hex);
        }
        reg_hex = String.format("%02X",creg[62]);
        if(creg[62] != cregt[62]) {
            Comms.setRegister(addressString,"62",reg_hex);
        }
        return 1;
    }
    
    private int setModG1G2Offset()
    {
        String g1g2offset_string = modg1g2OffsetTextfield.getText();
        int g1g2offset_int;
        try {
            // The offset is decimal, unlike the hex polynomials. For example 1000 = 0x3E8 gives 77
            // = E8, 78 = 03, 79 = 00.
            g1g2offset_int = Integer.parseInt(g1g2offset_string);
        }
        catch (NumberFormatException E) {
            messageToBeDisplayedRaw = "Please select a positive integer";
            errorDialogTitle = "Illegal G1/G2 offset";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modg1g2OffsetTextfield.grabFocus();
            modg1g2OffsetTextfield.selectAll();
            return 0;
        }
        // Before setModG1 or setModG2 has run, modMaxCodePeriod is 0 and every offset above 0 is
        // refused.
        if(g1g2offset_int > modMaxCodePeriod) {
            messageToBeDisplayedRaw = "The offset is larger than possible with the G1/G2 polynomials";
            errorDialogTitle = "G1/G2 offset too large";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modg1g2OffsetTextfield.grabFocus();
            modg1g2OffsetTextfield.selectAll();
            return 0;
        }
        // put offset in #77, 78, 79
        creg[77] = g1g2offset_int&0x000000ff;
        creg[78] = (g1g2offset_int>>8)&0x000000ff;
        creg[79] = (g1g2offset_int>>16)&0x000000ff;
        String reg_hex = String.format("%02X",creg[77]);
        if(creg[77] != cregt[77]) {
            Comms.setRegister(addressString,"77",reg_hex);
        }
        reg_hex = String.format("%02X",creg[78]);
        if(creg[78] != cregt[78]) {
            Comms.setRegister(addressString,"78",reg_hex);
        }
        reg_hex = String.format("%02X",creg[79]);
        if(creg[79] != cregt[79]) {
            Comms.setRegister(addressString,"79",reg_hex);
        }
        return 1;
	}
    
    
    private int setModSymbolRate()
    {
        long reg63_64_65_66_long;
        try {
            // DecimalFormat.parse reads the leading number and ignores any text after it; only
            // text with no leading number throws. The decimal separator follows the default
            // locale.
            modSymbolRate_double = df.parse(modSymbolRateTextfield.getText()).doubleValue();
        }
        catch (Exception E) {
            messageToBeDisplayedRaw = "Error computing the symbol rate";
            errorDialogTitle = "Symbol rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modSymbolRateTextfield.grabFocus();
            modSymbolRateTextfield.selectAll();
            return 0;
        }
        // Rounded value
        reg63_64_65_66_long = (long)Math.round(modSymbolRate_double*Math.pow(2,32)/fclktx);
        // put symbol rate in #63, 64, 65, 66
        modSymbolRate_double = ((double)reg63_64_65_66_long)*(fclktx/Math.pow(2,32));
        // The field is rewritten with the rate the rounded word really gives, shown to one decimal
        // place by the "0.#" pattern.
        modSymbolRateTextfield.setText(df.format(modSymbolRate_double));
        // turn on MSB to allow symbol rate to be used as code period
        if( modSymbolAsCodePeriodCheckBox.isSelected()) {
            // turn on MSB
            reg63_64_65_66_long |= 0xFFFFFFFF80000000L;
        }
        creg[63] = (int)(reg63_64_65_66_long&0x00ff);
        creg[64] = (int)((reg63_64_65_66_long>>8)&0x00ff);
        creg[65] = (int)((reg63_64_65_66_long>>16)&0x00ff);
        creg[66] = (int)((reg63_64_65_66_long>>24)&0x00ff);
        String reg_hex = String.format("%02X",creg[63]);
        if(creg[63] != cregt[63]) {
            Comms.setRegister(addressString,"63",reg_hex);
        }
        reg_hex = String.format("%02X",creg[64]);
        if(creg[64] != cregt[64]) {
            Comms.setRegister(addressString,"64",reg_hex);
        }
        reg_hex = String.format("%02X",creg[65]);
        if(creg[65] != cregt[65]) {
            Comms.setRegister(addressString,"65",reg_hex);
        }
        reg_hex = String.format("%02X",creg[66]);
        if(creg[66] != cregt[66]) {
            Comms.setRegister(addressString,"66",reg_hex);
        }
        return 1;
    }
    
    private int setModCenterFrequency()
    {
        long reg_long;
        try {
            modCenterFrequency_double = df.parse(modCenterFrequencyTextfield.getText()).doubleValue();
            // Outside +/- fclktx/10 the user must confirm. No returns 0 before any register
            // changes; Yes or closing the dialog carries on.
            if((modCenterFrequency_double < -(fclktx/10)) || (modCenterFrequency_double > (fclktx/10))) {
                // warning about range of center frequency
                messageToBeDisplayedRaw = "The recommended output center frequency is +/- (processing clock / 10). Would you still like to continue?";
                errorDialogTitle = "Center frequency warning";
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
                if(optionDialogResponse == 1) {
                    modCenterFrequencyTextfield.grabFocus();
                    modCenterFrequencyTextfield.selectAll();
                    return 0;
                }
            }
        }
        catch (Exception E) {
            messageToBeDisplayedRaw = "Error computing the center frequency";
            errorDialogTitle = "Center frequency invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modCenterFrequencyTextfield.grabFocus();
            modCenterFrequencyTextfield.selectAll();
            return 0;
        }
        // Rounded value
        reg_long = (long)Math.round(modCenterFrequency_double/fclktx*Math.pow(2,32));
        // A negative frequency gives a negative word, and the byte masks keep its low 32 bits in
        // two's complement. With fclktx = 160, -1 gives round(-26843545.6) = -26843546, stored as
        // 0xE6666666, so 73, 74 and 75 get 66 and 76 gets E6.
        modCenterFrequency_double = ((double)reg_long)*(fclktx/Math.pow(2,32));
        modCenterFrequencyTextfield.setText(df.format(modCenterFrequency_double));
        // put center frequency in #73, 74, 75, 76
        creg[73] = (int)(reg_long&0x00ff);
        creg[74] = (int)((reg_long>>8)&0x00ff);
        creg[75] = (int)((reg_long>>16)&0x00ff);
        creg[76] = (int)((reg_long>>24)&0x00ff);
        String reg_hex = String.format("%02X",creg[73]);
        if(creg[73] != cregt[73]) {
            Comms.setRegister(addressString,"73",reg_hex);
        }
        reg_hex = String.format("%02X",creg[74]);
        if(creg[74] != cregt[74]) {
            Comms.setRegister(addressString,"74",reg_hex);
        }
        reg_hex = String.format("%02X",creg[75]);
        if(creg[75] != cregt[75]) {
            Comms.setRegister(addressString,"75",reg_hex);
        }
        reg_hex = String.format("%02X",creg[76]);
        if(creg[76] != cregt[76]) {
            Comms.setRegister(addressString,"76",reg_hex);
        }
        return 1;
    }
    
    private int setDemodCenterFrequency()
    {
        double centerFrequency_double;
        long reg_long;
        try {
            centerFrequency_double = df.parse(demodCenterFrequencyTextfield.getText()).doubleValue();
        }
        catch (Exception E) {
            messageToBeDisplayedRaw = "Error computing the demod center frequency";
            errorDialogTitle = "Demod center frequency invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            demodCenterFrequencyTextfield.grabFocus();
            demodCenterFrequencyTextfield.selectAll();
            return 0;
        }
        // Rounded value
        reg_long = (long)Math.round(centerFrequency_double/inputSamplingRate_double*Math.pow(2,32));
        centerFrequency_double = ((double)reg_long)*(inputSamplingRate_double/Math.pow(2,32));
        demodCenterFrequencyTextfield.setText(df.format(centerFrequency_double));
        // put center frequency in #85, 86, 87, 88
        creg[85] = (int)(reg_long&0x00ff);
        creg[86] = (int)((reg_long>>8)&0x00ff);
        creg[87] = (int)((reg_long>>16)&0x00ff);
        creg[88] = (int)((reg_long>>24)&0x00ff);
        String reg_hex = String.format("%02X",creg[85]);
        if(creg[85] != cregt[85]) {
            Comms.setRegister(addressString,"85",reg_hex);
        }
        reg_hex = String.format("%02X",creg[86]);
        if(creg[86] != cregt[86]) {
            Comms.setRegister(addressString,"86",reg_hex);
        }
        reg_hex = String.format("%02X",creg[87]);
        if(creg[87] != cregt[87]) {
            Comms.setRegister(addressString,"87",reg_hex);
        }
        reg_hex = String.format("%02X",creg[88]);
        if(creg[88] != cregt[88]) {
            Comms.setRegister(addressString,"88",reg_hex);
        }
        return 1;
    }
    
    private int setSignalAmplitude()
    {
        try {
            int signalAmplitude_int = Integer.parseInt(modSignalAmplitudeTextfield.getText());
            // A 16-bit value with the low byte first. For example 1000 gives 67 = E8 and 68 = 03.
            if((signalAmplitude_int >= 0) && (signalAmplitude_int <= 65535)) {
                creg[67] = signalAmplitude_int&0x00ff;
                creg[68] = (signalAmplitude_int>>8)&0x00ff;
                String reg_hex = String.format("%02X",creg[67]);
                if(creg[67] != cregt[67]) {
                    Comms.setRegister(addressString,"67",reg_hex);
                }
                reg_hex = String.format("%02X",creg[68]);
                if(creg[68] != cregt[68]) {
                    Comms.setRegister(addressString,"68",reg_hex);
                }
                return 1;
            }
            else {
                messageToBeDisplayedRaw = "Please select an amplitude in the range 0 to 65535.";
                errorDialogTitle = "Signal Amplitude Error";
                JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
                modSignalAmplitudeTextfield.grabFocus();
                modSignalAmplitudeTextfield.selectAll();
                return 0;
            }
        }
        catch (Exception E) {
            messageToBeDisplayedRaw = "Please select a valid signal amplitude value.";
            errorDialogTitle = "Signal Amplitude Error";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modSignalAmplitudeTextfield.grabFocus();
            modSignalAmplitudeTextfield.selectAll();
            return 0;
        }
    }    
        
    private int setNoiseAmplitude()
    {
        try {
            int noiseAmplitude_int = Integer.parseInt(noiseAmplitudeTextfield.getText());
            // Same 16-bit layout as the signal amplitude, in registers 69 and 70.
            if((noiseAmplitude_int >= 0) && (noiseAmplitude_int <= 65535)) {
                creg[69] = noiseAmplitude_int&0x00ff;
                creg[70] = (noiseAmplitude_int>>8)&0x00ff;
                String reg_hex = String.format("%02X",creg[69]);
                if(creg[69] != cregt[69]) {
                    Comms.setRegister(addressString,"69",reg_hex);
                }
                reg_hex = String.format("%02X",creg[70]);
                if(creg[70] != cregt[70]) {
                    Comms.setRegister(addressString,"70",reg_hex);
                }
                return 1;
            }
            else {
                messageToBeDisplayedRaw = "Please select a noise amplitude in the range 0 to 65535.";
                errorDialogTitle = "Noise Amplitude Error";
                JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
                noiseAmplitudeTextfield.grabFocus();
                noiseAmplitudeTextfield.selectAll();
                return 0;
            }
        }
        catch (Exception E) {
            messageToBeDisplayedRaw = "Please select a valid noise amplitude value.";
            errorDialogTitle = "Noise Amplitude Error";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            noiseAmplitudeTextfield.grabFocus();
            noiseAmplitudeTextfield.selectAll();
            return 0;
        }
    }    
        
    private int set_creg71()
    {
        int modulation_int = modulationComboBox.getSelectedIndex();
        // Index 0 is not a modulation. The method returns 0 without touching register 71.
        if(modulation_int == 0) {
            modulationComboBox.grabFocus();
            return 0;
        }
        int reg_int;
        // The combo index minus one goes in the low bits. Bit 6 is spectrum inversion and bit 7 is
        // filter bypass. For example index 3 with both boxes ticked gives 0x02 | 0x40 | 0x80 =
        // 0xC2.
        reg_int = (modulation_int&0x1f)-1;
        if(modSpectrumInversionCheckBox.isSelected()) {
            reg_int |= 0x0000040;
        }
        else {
            reg_int &= 0x000000bf;
        }
        creg[71] = reg_int;
        // Filter bypass is ORed in after the inversion bit has been settled, so the 0xbf mask
        // above cannot clear it.
        if(modFilterBypassCheckBox.isSelected()) {
            creg[71] |= 0x80;
        }
        String reg_hex = String.format("%02X",creg[71]);
        if(creg[71] != cregt[71]) {
            Comms.setRegister(addressString,"71",reg_hex);
        }
        return 1;
    }
        
    private int set_creg72()
    {
        int reg_int = 0;
        int inputSelection_int = modInputSelectionComboBox.getSelectedIndex();
        // Index 0 is not an input. The method returns 0 without writing, and otherwise the index
        // minus one fills bits 0 to 2.
        if(inputSelection_int == 0) {
            modInputSelectionComboBox.grabFocus();
            return 0;
        }
        reg_int |= (inputSelection_int-1)&7;
        creg[72] = reg_int;
        String reg_hex = String.format("%02X",creg[72]);
        if(creg[72] != cregt[72]) {
            Comms.setRegister(addressString,"72",reg_hex);
        }
        return 1;
    }
        
    private int set_creg89()
    {
        // Unlike the other setters, non-numeric text here throws NumberFormatException out of the
        // method, with no dialog and no focus change.
        int agcResponseTime = Integer.parseInt(agcResponseTimeTextfield.getText());
        if((agcResponseTime >= 0) && (agcResponseTime <= 14)) {
            // any value in range 0 to 14
            creg[89] = agcResponseTime&0x1f;
            if(demodSpectrumInversionCheckBox.isSelected()) {
                // set bit
                creg[89] |= 0x20;
            }
            else {
                // clear bit
                creg[89] &= ~0x20;
            }
            if(decodingComboBox.getSelectedIndex() == 0) {
                // clear bit
                creg[89] &= ~0x40;
            }
            else {
                // set bit
                creg[89] |= 0x40;
            }
            String reg_hex = String.format("%02X",creg[89]);
            if(creg[89] != cregt[89]) {
                Comms.setRegister(addressString,"89",reg_hex);
            }
            return 1;
        }
        else {
            messageToBeDisplayedRaw = "Please select an AGC response time between 0 and 14";
            errorDialogTitle = "AGC response time out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            agcResponseTimeTextfield.grabFocus();
            agcResponseTimeTextfield.selectAll();
            return 0;
        }
    }
        
}
