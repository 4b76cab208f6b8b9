package velnotor;

import java.text.DecimalFormat;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/*
 * Register read and write routines for the RF, IF, LNA, modulation,
 * demodulation and AGC settings.
 */
class COM_1918 extends VelnoTor_Module
{
    private String addressString = "";
    
    /**
     * creg holds the working value of each register, and cregt is the value it is compared with
     * before sending.
     */
    private int[] creg = new int[173];
    private int[] cregt = new int[creg.length];
    
    private JTextField initialLNAgainTextfield;
    
    // RF, IF control controls
    private JTextField initialRFgainTextfield;
    private JTextField initialIFgainTextfield;
    private JComboBox rxRF_AGC_ComboBox;
    private JComboBox rxIF_AGC_ComboBox;
    private JComboBox lnbSupplyComboBox;
    private JTextField freq7Textfield;
    private JCheckBox txOnCheckBox;
    
    private double fclkp = 120.0e6;
    
    private JTextField modSymbolRateTextfield;
    private JTextField modChipRateTextfield;
    private JTextField modCodePeriodTextfield;
    private JComboBox modCodeTypeComboBox;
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
    
    private double fclktx = 0.0;
    private double modChipRate_double;

    private int     modCodePeriod;
    private int     modCodeType;
    private double  modSymbolRate_double = 0.0;
    private double  modCenterFrequency_double = 0.0;
    
    private JCheckBox modFilterBypassCheckBox;

    
    private double inputSamplingRate_double = 160.0e6;
    
    private JTextField demodCenterFrequencyTextfield;
    private JTextField agcResponseTimeTextfield;
    private JTextField demodChipRateTextfield;
    private JTextField demodSymbolRateTextfield;
    private JCheckBox demodSpectrumInversionCheckBox;
    private JComboBox decodingComboBox;
    private JTextField demodFreqAcqRangeTextfield;
    
    private double demodSymbolRate_double = 0.0;
    private double demodChipRate_double;
    
    private String messageToBeDisplayedRaw;
    private String errorDialogTitle;
    
    /**
     * Rates show at most one decimal place, with no grouping separators.
     */
    private DecimalFormat df = new DecimalFormat("0.#");
    
    
      private int setFreq7(int save_en)
    {
        long f;
        try
        {
            f = Long.parseLong(freq7Textfield.getText());

            // Zero skips the range check and is written as is. Answering Yes keeps an out-of-range
            // value, and any bits above 32 are then dropped.
            if (f != 0)
            {
                if (f < 400000000 | f > 3000000000L)
                {
                    messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
                    errorDialogTitle = "RF synthesizer frequency out of range";
                    
                    int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);

                    if (optionDialogResponse == JOptionPane.NO_OPTION)
                    {
                        freq7Textfield.grabFocus();
                        freq7Textfield.selectAll();
                        return 0;
                    }
                }
            }
        }
        catch (NumberFormatException e) 
        {
            messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq7Textfield.grabFocus();
            freq7Textfield.selectAll();
            return 0;
        }
        
        // The value is stored low byte first. For example, 1,000,000,000 = 0x3B9ACA00 gives
        // 31=0x00, 32=0xCA, 33=0x9A, 34=0x3B.
        creg[31] = (int)(f & 0xFF);
        creg[32] = (int)((f >> 8) & 0xFF);
        creg[33] = (int)((f >> 16) & 0xFF);
        creg[34] = (int)((f >> 24) & 0xFF);
        
        // With save_en zero, only creg is updated and nothing is sent.
        if (save_en != 0)
        {
            String reg_hex = String.format("%02X", creg[31]);
            // A register is sent only when creg differs from cregt. The same rule holds for every
            // setter here.
            if (creg[31] != cregt[31])
                Comms.setRegister(addressString, "31", reg_hex);
            
            reg_hex = String.format("%02X", creg[32]);
            if (creg[32] != cregt[32])
                Comms.setRegister(addressString, "32", reg_hex);
            
            reg_hex = String.format("%02X", creg[33]);
            if (creg[33] != cregt[33])
                Comms.setRegister(addressString, "33", reg_hex);

            reg_hex = String.format("%02X", creg[34]);
            if (creg[34] != cregt[34])
                Comms.setRegister(addressString, "34", reg_hex);
        }
        
        return 1;
    }
    
      
    private void getInitialLNAgain()
    {
        int ilg = creg[41] & 0x03;
        ilg = (ilg << 8) | (creg[40] & 0x0FF);
        
        initialLNAgainTextfield.setText(""+ilg);
    }
    
    
    private void getInitialRFgain()
    {
        int irg = creg[5] & 0x0F;
        irg = (irg << 8) | (creg[4] & 0x0FF);
        
        initialRFgainTextfield.setText(""+irg);
    }
    
    
    private void getInitialIFgain()
    {
        int irg = creg[36] & 0x0F;
        irg = (irg << 8) | (creg[35] & 0x0FF);
        
        initialIFgainTextfield.setText(""+irg);
    }
    
    
    private int setInitialLNAgain()
    {
        int initialLNAgain_int;
        
        try
        {
            initialLNAgain_int = Integer.parseInt(initialLNAgainTextfield.getText());
            
            if (initialLNAgain_int < 0 | initialLNAgain_int > 0x0003FF)
            {
                messageToBeDisplayedRaw = "Initial LNA gain must be in the range [0-1023]";
                errorDialogTitle = "Initial LNA gain out of range";
                
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                initialLNAgainTextfield.grabFocus();
                initialLNAgainTextfield.selectAll();
                return 0;
            }
        }
        catch(Exception e)
        {
            messageToBeDisplayedRaw = "Initial LNA gain must be in the range [0-1023]";
            errorDialogTitle = "Initial LNA gain invalid format";
            
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            initialLNAgainTextfield.grabFocus();
            initialLNAgainTextfield.selectAll();
            return 0;
        }
        
        // LNA gain is 10 bits, and creg[41] holds bits 9:8. For example, 1023 gives 40=0xFF and
        // 41=0x03.
        creg[40] = initialLNAgain_int & 0xff;
        creg[41] = (initialLNAgain_int >> 8) & 0x03;
        
        String reg_hex = String.format("%02X", creg[40]);
        if (creg[40] != cregt[40])
            Comms.setRegister(addressString, "40", reg_hex);
        
        reg_hex = String.format("%02X", creg[41]);
        if (creg[41] != cregt[41])
            Comms.setRegister(addressString, "41", reg_hex);
        
        return 1;
    }
    
    
    private int setInitialRFgain()
    {
        int initialRFgain_int;
        
        try
        {
            initialRFgain_int = Integer.parseInt(initialRFgainTextfield.getText());
            
            if (initialRFgain_int < 0 | initialRFgain_int > 0x000FFF)
            {
                messageToBeDisplayedRaw = "Initial RF gain must be in the range [0-4095]";
                errorDialogTitle = "Initial RF gain out of range";
                
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                initialRFgainTextfield.grabFocus();
                initialRFgainTextfield.selectAll();
                return 0;
            }
        }
        catch(Exception e)
        {
            messageToBeDisplayedRaw = "Initial RF gain must be in the range [0-4095]";
            errorDialogTitle = "Initial RF gain invalid format";
            
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            initialRFgainTextfield.grabFocus();
            initialRFgainTextfield.selectAll();
            return 0;
        }
        
        // RF gain is 12 bits, and creg[5] holds bits 11:8 in its low nibble. For example, 4095
        // gives 0xFF and 0x0F.
        creg[4] = initialRFgain_int & 0xFF;
        creg[5] = (initialRFgain_int >> 8) & 0x0F;
        
        String reg_hex = String.format("%02X", creg[4]);
        if (creg[4] != cregt[4])
            Comms.setRegister(addressString, "04", reg_hex);
        
        reg_hex = String.format("%02X", creg[5]);
        if (creg[5] != cregt[5])
            Comms.setRegister(addressString, "05", reg_hex);
        
        return 1;
    }
    
    private int setInitialIFgain()
    {
        int initialIFgain_int;
        
        try
        {
            initialIFgain_int = Integer.parseInt(initialIFgainTextfield.getText());
            
            if (initialIFgain_int < 0 | initialIFgain_int > 0x000FFF)
            {
                messageToBeDisplayedRaw = "Initial IF gain must be in the range [0-4095]";
                errorDialogTitle = "Initial IF gain out of range";
                
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                initialIFgainTextfield.grabFocus();
                initialIFgainTextfield.selectAll();
                return 0;
            }
        }
        catch(Exception e)
        {
            messageToBeDisplayedRaw = "Initial IF gain must be in the range [0-4095]";
            errorDialogTitle = "Initial IF gain invalid format";
            
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            initialIFgainTextfield.grabFocus();
            initialIFgainTextfield.selectAll();
            return 0;
        }
        
        // IF gain is split like RF gain, with bits 11:8 in the low nibble of creg[36].
        creg[35] = initialIFgain_int & 0xFF;
        creg[36] = (initialIFgain_int >> 8) & 0x0F;
        
        String reg_hex = String.format("%02X", creg[35]);
        if (creg[35] != cregt[35])
            Comms.setRegister(addressString, "35", reg_hex);
        
        reg_hex = String.format("%02X", creg[36]);
        if (creg[36] != cregt[36])
            Comms.setRegister(addressString, "36", reg_hex);
        
        return 1;
    }
    
    
    private int set_creg0()
    {
        // This register is always set to the fixed value 0x05.
        creg[0] = 0x05;
        
        String reg_hex = Integer.toHexString(creg[0]);
        
        // The value is padded to the two upper-case hex digits the other setters produce with
        // %02X.
        reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
        
        if (creg[0] != cregt[0])
            Comms.setRegister(addressString, "00", reg_hex);
        
        return 1;
    }
    
    
    private int set_creg39()
    {
        int index;
        
        creg[39] = 0;
        
        index = rxRF_AGC_ComboBox.getSelectedIndex();
        
        if (index == 0)
            creg[39] = 0x00;
        else if (index == 1)
            creg[39] = 0x03;
        else
            creg[39] = 0x00;
        
        index = rxIF_AGC_ComboBox.getSelectedIndex();
        
        if (index < 3)
        {
            // Only indices 0 to 2 are encoded into bits 3:2. Any later index leaves those bits
            // zero.
            creg[39] |= (index << 2) & 0x0C;
        }
            
        // Bit 6 is transmit enable. Since creg[39] was cleared above, no other bits survive.
        if (txOnCheckBox.isSelected() == false)
            creg[39] &= ~0x40;
        else
            creg[39] |= 0x40;
        
        String reg_hex = String.format("%02X", creg[39]);
        
        if (creg[39] != cregt[39])
            Comms.setRegister(addressString, "39", reg_hex);
        
        return 1;
    }
    
    private void get_creg39()
    {
        int index;
        
        // Any set bit in 1:0 maps back to index 1. The setter writes either 00 or 11.
        if (((creg[39] & 0x03) != 0))
            rxRF_AGC_ComboBox.setSelectedIndex(1);
        else
            rxRF_AGC_ComboBox.setSelectedIndex(0);
        
        index = (creg[39] >> 2) & 0x03;
        
        // This falls back to index 0 when the combo has fewer items than the decoded field.
        if (index < rxIF_AGC_ComboBox.getItemCount())        
            rxIF_AGC_ComboBox.setSelectedIndex(index);
        else
            rxIF_AGC_ComboBox.setSelectedIndex(0);
        
        if ((creg[39] & 0x40) == 0)
            txOnCheckBox.setSelected(false);
        else
            txOnCheckBox.setSelected(true);
    }
        
    private int set_creg43()
    {
        int index;
        
        creg[43] = 0;
        
        index = lnbSupplyComboBox.getSelectedIndex();
        
        // Index 0 maps to 00, index 1 to 01, and any other index to 11.
        if (index == 0)
            creg[43] = 0x00;
        else if (index == 1)
            creg[43] = 0x01;
        else
            creg[43] = 0x03;
        
        String reg_hex = String.format("%02X", creg[43]);
        
        if (creg[43] != cregt[43])
            Comms.setRegister(addressString, "43", reg_hex);
        
        return 1;
    }
    
    private void get_creg43()
    {
        // When bit 0 is clear, index 0 is selected whatever bit 1 holds.
        if ((creg[43] & 0x01) == 0)
            lnbSupplyComboBox.setSelectedIndex(0);
        else
        {
            if ((creg[43] & 0x02) == 0)
                lnbSupplyComboBox.setSelectedIndex(1);
            else
                lnbSupplyComboBox.setSelectedIndex(2);
        }
    }
    
    
    private void getTxClk()
    {
        int id, imx8, iox8;
        
        id = creg[48] & 0x7F;
        // imx8 is 10 bits taken from creg[50] bits 1:0 and creg[49]. iox8 is 11 bits taken from
        // creg[52] bits 2:0 and creg[51].
        imx8 = ((creg[50] << 8) & 0x300) | (creg[49] & 0x0FF);
        iox8 = ((creg[52] << 8) & 0x700) | (creg[51] & 0x0FF);
        
        try
        {
            // getModChipRate, getSymbolRate and getModCenterFrequency all read fclktx, so this
            // must run before them. For example, id=3, imx8=16 and iox8=4 give 120 MHz / 3 * 16 /
            // 4 = 160 MHz.
            this.fclktx = (fclkp / (double)id) * ((double)imx8) / ((double)iox8);
        }
        catch (Exception e)
        {
            this.fclktx = 0.0;
        }
    }
    
    private void getModChipRate()
    {
        try
        {
            // The divider is 2^n with n from the low nibble, from 1 to 32768. For example, n=2 at
            // 160 MHz gives 40 MHz.
            double ndiv_double = Math.pow(2.0, creg[53] & 0x0F);
            this.modChipRate_double = fclktx / ndiv_double;
        }
        catch (Exception e)
        {
            this.modChipRate_double = 0.0;
        }
        
        modChipRateTextfield.setText(df.format(this.modChipRate_double));
    }
    
    private void getModCodePeriod()
    {
        modCodePeriod = creg[55] & 0x0FF;
        // The code period is a 16-bit value with creg[55] as the high byte.
        modCodePeriod = ((modCodePeriod << 8) | creg[54]) & 0x0FFFF;
        
        modCodePeriodTextfield.setText(""+modCodePeriod);
    }
    
    private void getModCodeType()
    {
        modCodeType = creg[56] & 0x0F;
        
        // Only code types 1 to 3 map to their own index. Every other nibble shows as index 0.
        if (modCodeType == 1)
            modCodeTypeComboBox.setSelectedIndex(1);
        else if (modCodeType == 2)
            modCodeTypeComboBox.setSelectedIndex(2);
        else if (modCodeType == 3)
            modCodeTypeComboBox.setSelectedIndex(3);
        else
            modCodeTypeComboBox.setSelectedIndex(0);
    }
                
    private void getModG1()
    {                
        // The 24-bit polynomial is shown most significant byte first. For example, 59=0x12,
        // 58=0x34, 57=0x56 gives "123456".
        String poly1 = String.format("%02X%02X%02X", creg[59], creg[58], creg[57]);
        
        modPoly1Textfield.setText(poly1);
    }
    
    private void getModG2()
    {
        String poly2 = String.format("%02X%02X%02X", creg[62], creg[61], creg[60]);
        
        modPoly2Textfield.setText(poly2);
    }
    
    private void getModG1G2Offset()
    {
        // The offset is 24 bits, with creg[79] as the high byte.
        int codeOffset = creg[79] & 0x0FF;
        codeOffset = (codeOffset << 8) | (creg[78] & 0x0FF);
        codeOffset = (codeOffset << 8) | (creg[77] & 0x0FF);
        
        modg1g2OffsetTextfield.setText(""+codeOffset);
    }
    
    private void getSymbolRate()
    {
        long symbolRate_long = creg[66] & 0x7FL;
        symbolRate_long = ((symbolRate_long << 8) | creg[65]) & 0x00007FFFL;
        symbolRate_long = ((symbolRate_long << 8) | creg[64]) & 0x007FFFFFL;
        symbolRate_long = ((symbolRate_long << 8) | creg[63]) & 0x7FFFFFFFL;
        
        if ((creg[66] & 0x80) == 0)
        {
            // The 31-bit word scales to Hz by fclktx / 2^32. For example, 0x40000000 at a 160 MHz
            // fclktx gives 40 MHz. Bit 7 of creg[66] is a flag and is kept out of the word.
            modSymbolRate_double = symbolRate_long * (fclktx/(double)(1L << 32));
            modSymbolAsCodePeriodCheckBox.setSelected(false);
            modSymbolRateTextfield.setEnabled(true);
            modSymbolRateTextfield.setText(df.format(modSymbolRate_double));
        }
        else
        {
            if (modCodePeriod != 0)
            {
                modSymbolRate_double = modChipRate_double/modCodePeriod;
                modSymbolRateTextfield.setText(df.format(modChipRate_double/modCodePeriod));
            }
            else
            {
                modSymbolRateTextfield.setText("div by 0");
            }
            
            modSymbolAsCodePeriodCheckBox.setSelected(true);
            modSymbolRateTextfield.setEnabled(false);
        }
    }
                
    private void getModCenterFrequency()
    {
        int centerFrequency_int = creg[76] & 0x0FF;
        centerFrequency_int = ((centerFrequency_int << 8) | creg[75]) & 0x00FFFF;
        centerFrequency_int = ((centerFrequency_int << 8) | creg[74]) & 0xFFFFFF;
        // The value is a signed 32-bit int, so a top byte of 0x80 or more reads as a negative
        // frequency. Masking with 0xFFFFFFFF on an int changes nothing.
        centerFrequency_int = ((centerFrequency_int << 8) | creg[73]) & 0xFFFFFFFF;
        
        modCenterFrequency_double = centerFrequency_int * (fclktx/(double)(1L << 32));
        
        modCenterFrequencyTextfield.setText(df.format(modCenterFrequency_double));
    }
    
    private void getSignalAmplitude()
    {
        // Amplitude is 16 bits, with creg[68] as the high byte.
        int signalAmplitude_int = creg[68] & 0x0FF;
        signalAmplitude_int = ((signalAmplitude_int << 8) | creg[67]) & 0x00FFFF;
        
        modSignalAmplitudeTextfield.setText(""+signalAmplitude_int);
    }
    
    private void getNoiseAmplitude()
    {
        int noiseAmplitude_int = creg[70] & 0x0FF;
        noiseAmplitude_int = ((noiseAmplitude_int << 8) | creg[69]) & 0x00FFFF;
     
        noiseAmplitudeTextfield.setText(""+noiseAmplitude_int);
    }
    
    private void get_creg71()
    {
        int reg_int = creg[71];
        
        // The combo index is the field plus one, so field 0 selects index 1. Index 0 is chosen
        // only when the field exceeds the list.
        int modulation_int = (reg_int & 0x1F) + 1;
        
        int spectrumInversion_int = (reg_int >> 6) & 0x01;
        
        if (modulation_int >= 0 && modulation_int < modulationComboBox.getItemCount())
            modulationComboBox.setSelectedIndex(modulation_int);
        else
            modulationComboBox.setSelectedIndex(0);
        
        if (spectrumInversion_int == 0)
            modSpectrumInversionCheckBox.setSelected(false);
        else
            modSpectrumInversionCheckBox.setSelected(true);
        
        // Bit 6 is spectrum inversion and bit 7 is filter bypass. The low 5 bits hold the
        // modulation.
        if ((creg[71] & 0x80) == 0)
            modFilterBypassCheckBox.setSelected(false);
        else
            modFilterBypassCheckBox.setSelected(true);
    }
    
    private void get_creg72()
    {
        int reg_int = creg[72];
        
        // The combo index is the 3-bit field plus one, the same offset as the modulation field.
        int inputSelection_int = (reg_int & 0x07) + 1;
        
        if (inputSelection_int >= 0 && inputSelection_int < modInputSelectionComboBox.getItemCount())
            modInputSelectionComboBox.setSelectedIndex(inputSelection_int);
        else
            modInputSelectionComboBox.setSelectedIndex(0);
    }

    
    private void get_creg89()
    {
        // Bit 5 is spectrum inversion, bit 6 selects decoding, and bits 4:0 hold the AGC response
        // from 0 to 31.
        if ((creg[89] & 0x20) == 0)
            demodSpectrumInversionCheckBox.setSelected(false);
        else
            demodSpectrumInversionCheckBox.setSelected(true);
        
        if ((creg[89] & 0x40) == 0)
            decodingComboBox.setSelectedIndex(0);
        else
            decodingComboBox.setSelectedIndex(1);
        
        int agcResponse = creg[89] & 0x1F;
        agcResponseTimeTextfield.setText(""+agcResponse);
    }
    
    private void getDemodCenterFrequency()
    {
        int cf = creg[88] & 0x0FF;
        // & binds tighter than |, so the mask applies only to the incoming register byte.
        cf = ((cf << 8) | creg[87] & 0x0FF);
        cf = ((cf << 8) | creg[86] & 0x0FF);
        cf = ((cf << 8) | creg[85] & 0x0FF);
        
        // The demodulator words scale by the fixed 160 MHz input sampling rate, not by fclktx.
        // 0x10000000 here gives 10 MHz.
        double centerFrequency_double = cf * (inputSamplingRate_double/(double)(1L << 32));
        
        demodCenterFrequencyTextfield.setText(df.format(centerFrequency_double));
    }
    
    private void getDemodChipRate()
    {
        int cr = creg[84] & 0x0FF;
        cr = (cr << 8) | creg[83] & 0x0FF;
        cr = (cr << 8) | creg[82] & 0x0FF;
        cr = (cr << 8) | creg[81] & 0x0FF;
        
        demodChipRate_double = cr * (inputSamplingRate_double/(double)(1L << 32));
        
        demodChipRateTextfield.setText(df.format(demodChipRate_double));
    }
    
    private void getDemodSymbolRate()
    {
        int sr = creg[93] & 0x0FF;
        sr = (sr << 8) | creg[92] & 0x0FF;
        sr = (sr << 8) | creg[91] & 0x0FF;
        sr = (sr << 8) | creg[90] & 0x0FF;
        
        demodSymbolRate_double = sr * (inputSamplingRate_double/(double)(1L << 32)); 
        
        demodSymbolRateTextfield.setText(df.format(demodSymbolRate_double));
    }
    
    private void getDemodFreqAcqRange()
    {
        // demodSymbolRate_double comes from getDemodSymbolRate, which must run first. At 1 MHz
        // with creg[107]=0 the range is about 3.9 kHz. Each step of creg[106] adds 250 kHz.
        double freqAcqRange_double = (2*creg[107] + 1) * (demodSymbolRate_double / 256);
        
        if (creg[106] != 0)
            freqAcqRange_double += (creg[106] * (demodSymbolRate_double / 4));
        
        demodFreqAcqRangeTextfield.setText(df.format(freqAcqRange_double));
    }
}
