package velnotor;
import java.text.DecimalFormat;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class COM_0013 extends VelnoTor_Module {
    private String addressString = "";
    /**
     * Mirror of the register map, indexed by register number (0-172).
     */
    private int[] creg = new int[173];

    // Registers 0 - 47
    private JTextField initialIFgainTextfield;
    private JComboBox rxRF_AGC_ComboBox;
    private JComboBox rxIF_AGC_ComboBox;
    private JCheckBox txOnCheckBox;

    // Registers 48 - 79
    private double fclkp = 120e6;    // The crystal oscillator has a frequency of 120 MHz
    private JTextField modSymbolRateTextfield;
    private JTextField modChipRateTextfield;
    private JTextField modCodePeriodTextfield;
    private JComboBox modCodeTypeComboBox;
    private JTextField modPoly1Textfield;
    private JTextField modPoly2Textfield;
    private JTextField modg1g2OffsetTextfield;

    // Registers 64 - 79
    private JTextField modCenterFrequencyTextfield;
    private JTextField modSignalAmplitudeTextfield;
    private JTextField noiseAmplitudeTextfield;

    // Registers 66, 71
    private JCheckBox modSymbolAsCodePeriodCheckBox;
    private JCheckBox modSpectrumInversionCheckBox;
    private JComboBox modulationComboBox;

    // Register 72
    private JComboBox modInputSelectionComboBox;
    private double fclktx = 0;
    private double modChipRate_double;
    private int modCodePeriod;
    private int modCodeType;
    private double modSymbolRate_double = 0;
    private double modCenterFrequency_double = 0;

    private JComboBox TPCencoderComboBox;

    private double inputSamplingRate_double = 139.8857142857143e6;
    private JTextField demodCenterFrequencyTextfield;

    // Registers 81-89
    private JTextField agcResponseTimeTextfield;
    private JTextField demodChipRateTextfield;

    // Registers 89-107
    private JTextField demodSymbolRateTextfield;
    private JTextField demodCodePeriodTextfield;
    private JComboBox demodCodeTypeComboBox;
    private JTextField demodG1Textfield;
    private JTextField demodG2Textfield;
    private JTextField demodG1G2OffsetTextfield;
    private JCheckBox demodSpectrumInversionCheckBox;
    private JComboBox decodingComboBox;

    // Registers 106-107
    private JTextField demodFreqAcqRangeTextfield;

    private double demodSymbolRate_double = 0;
    private double demodChipRate_double;

    private JComboBox TPCdecoderComboBox;

    // Registers 108-147:
    private IPAddressTextFieldCollection IP1addressField;
    private IPAddressTextFieldCollection IP2addressField;
    private IPAddressTextFieldCollection subnetMask1Field;
    private IPAddressTextFieldCollection subnetMask2Field;
    private IPAddressTextFieldCollection defaultGatewayField;
    private JCheckBox IPForwardingCheckBox1;
    private JCheckBox IPForwardingCheckBox2;
    private JCheckBox IPForwardingCheckBox3;

    // Registers 127-131:
    private JTextField efBandwidthQuotaPctTextField;
    private JTextField af1BandwidthQuotaPctTextField;
    private JTextField af2BandwidthQuotaPctTextField;
    private JTextField af3BandwidthQuotaPctTextField;
    private JTextField af4BandwidthQuotaPctTextField;

    // Register 112-115:
    private JCheckBox dhcpServerEnableCheckBox;
    private IPAddressTextFieldCollection dhcpServerBaseAddrField;
    private JTextField dhcpServerNaddrTextField;

    private String messageToBeDisplayedRaw;
    private String errorDialogTitle;
    /**
     * At most one decimal and no grouping, so 35000000.0 shows as "35000000".
     */
    private DecimalFormat df = new DecimalFormat("0.#");

    private int setInitialIFgain() {
        int initialIFgain_int;
        try {
            initialIFgain_int = Integer.parseInt(initialIFgainTextfield.getText());
            // The limit 4095 is the largest value that fits the 12 bits kept in registers 35 and
            // 36.
            if (initialIFgain_int < 0 || initialIFgain_int > 4095) {
                messageToBeDisplayedRaw = "Initial IF gain must be in the range [0-4095]";
                errorDialogTitle = "Initial IF gain out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                initialIFgainTextfield.grabFocus();
                initialIFgainTextfield.selectAll();
                // On bad input nothing is written and 0 is returned; 1 means both registers were
                // sent.
                return 0;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Initial IF gain must be in the range [0-4095]";
            errorDialogTitle = "Initial IF gain invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            initialIFgainTextfield.grabFocus();
            initialIFgainTextfield.selectAll();
            return 0;
        }
        // Save register content and write to hardware
        creg[35] = initialIFgain_int & 0xFF;
        creg[36] = (initialIFgain_int >> 8) & 0x0F;

        // Register values go out as two uppercase hex digits, e.g. 232 becomes "E8".
        String reg_hex = String.format("%02X", creg[35]);
        Comms.setRegister(addressString, "35", reg_hex);
        reg_hex = String.format("%02X", creg[36]);
        Comms.setRegister(addressString, "36", reg_hex);
        return 1;
    }  // setInitialIFgain

    private int set_creg0() {
        // Always writes the fixed value 5 and always returns 1.
        creg[0] = 5;
        String reg_hex = Integer.toHexString(creg[0]);
        reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
        Comms.setRegister(addressString, "00", reg_hex);
        return 1;
    }  // set_creg0

    private int set_creg39() {
        int index;

        // AGC mode control:
        creg[39] = 0;
        index = rxRF_AGC_ComboBox.getSelectedIndex();
        if (index == 0)
            creg[39] = 0;
        else if (index == 1)
            creg[39] = 3;
        else                 // Other
            creg[39] = 0;

        // Rx IF AGC function mode
        index = rxIF_AGC_ComboBox.getSelectedIndex();
        // Indices 3 and above leave bits 2-3 at 0, the same as index 0.
        if (index < 3)
            creg[39] |= (index << 2) & 0x0C;

        // Tx on flag
        if (txOnCheckBox.isSelected()) {
            creg[39] |= 0x40;
        } else {
            creg[39] &= ~0x40;
        }

        String reg_hex = String.format("%02X", creg[39]);
        Comms.setRegister(addressString, "39", reg_hex);
        return 1;
    } // set_creg39


    private void get_creg39() {
        int index;

        // Any nonzero value in bits 0-1 shows as index 1, so a register read as 1 or 2 is written
        // back as 3 by set_creg39.
        index = creg[39] & 0x03;
        if (index != 0)
            rxRF_AGC_ComboBox.setSelectedIndex(1);
        else
            rxRF_AGC_ComboBox.setSelectedIndex(0);

        index = (creg[39] >> 2) & 0x03;
        // Falls back to index 0 when the field is larger than the list.
        if (index < rxIF_AGC_ComboBox.getItemCount())
            rxIF_AGC_ComboBox.setSelectedIndex(index);
        else
            rxIF_AGC_ComboBox.setSelectedIndex(0);

        if ((creg[39] & 0x40) == 0)
            txOnCheckBox.setSelected(false);
        else
            txOnCheckBox.setSelected(true);
    }   // get_creg39

    // Get and calculate the clock frequency FCLKTX.
    // Increase precision by first multiplying with IMXn and then dividing by IOXn.
    private void getTxClk() {
        // id is the 7-bit divider in 0x30. imx8 and iox8 are 16-bit values with the low byte in
        // 0x31 and 0x33. Example: id = 1, imx8 = 7, iox8 = 6 gives 120 MHz * 7 / 6 = 140 MHz.
        int id = creg[0x30] & 0x7F;
        int imx8 = ((creg[0x32] << 8) & 0xFF00) | (creg[0x31] & 0xFF);
        int iox8 = ((creg[0x34] << 8) & 0xFF00) | (creg[0x33] & 0xFF);
        try {
            fclktx = fclkp / id * imx8 / iox8;
        } catch (Exception e) {
            fclktx = 0;
        }
    }    // getTxClk

    /**
     * Reads fclktx, so getTxClk must run first. The divider is 2^n with n in the low nibble of
     * 0x35 (0-15); fclktx = 140 MHz and n = 2 give 35 MHz.
     */
    private void getModChipRate() {    // Uses fclktx that is calculated in getTxClk
        double ndiv_double;
        try {
            ndiv_double = Math.pow(2.0, creg[0x35] & 0x0F);
            modChipRate_double = fclktx / ndiv_double;
        } catch (Exception e) {
            modChipRate_double = 0;
        }
        modChipRateTextfield.setText(df.format(modChipRate_double));
    }    // getModChipRate

    private void getModCodePeriod() {
        // 16-bit period, high byte in 0x37. getSymbolRate divides by this field, so this must run
        // before it.
        modCodePeriod = (creg[0x37] & 0xFF);
        modCodePeriod = (modCodePeriod << 8) | creg[0x36];
        modCodePeriod = modCodePeriod & 0xFFFF;
        modCodePeriodTextfield.setText("" + modCodePeriod);
    }    // getModCodePeriod

    private void getModCodeType() {
        // Only the low nibble counts. Values 1-3 select the matching item, and every other value
        // selects item 0.
        modCodeType = creg[0x38] & 0x0F;
        if (modCodeType == 1)
            modCodeTypeComboBox.setSelectedIndex(1);
        else if (modCodeType == 2)
            modCodeTypeComboBox.setSelectedIndex(2);
        else if (modCodeType == 3)
            modCodeTypeComboBox.setSelectedIndex(3);
        else
            modCodeTypeComboBox.setSelectedIndex(0);
    }    // getModCodeType

    private void getModG1() {
        // 24-bit polynomial shown as six hex digits, most significant byte (0x3B) first.
        String poly1 = String.format("%02X%02X%02X", creg[0x3B], creg[0x3A], creg[0x39]);
        modPoly1Textfield.setText(poly1);
    }    // getModG1

    private void getModG2() {
        String poly2 = String.format("%02X%02X%02X", creg[0x3E], creg[0x3D], creg[0x3C]);
        modPoly2Textfield.setText(poly2);
    }    // getModG2

    private void getModG1G2Offset() {
        // 24-bit offset, 0x4F holding the high byte, shown in decimal.
        int codeOffset = (creg[0x4F] & 0xFF);
        codeOffset = (codeOffset << 8) | (creg[0x4E] & 0xFF);
        codeOffset = (codeOffset << 8) | (creg[0x4D] & 0xFF);
        modg1g2OffsetTextfield.setText("" + codeOffset);
    }    // getModG1G2Offset

    private void getSymbolRate() {
        long symbolRate_long;
        // Bytes 0x3F..0x42 form a 31-bit value, low byte first; bit 7 of 0x42 is a mode flag and
        // is masked out of the value. Rate = value * fclktx / 2^32, so 2^28 with fclktx = 140 MHz
        // gives 8.75 MHz.
        symbolRate_long = (creg[0x42] & 0x7F);
        symbolRate_long = (symbolRate_long << 8) | creg[0x41];
        symbolRate_long = symbolRate_long & 0x7FFF;
        symbolRate_long = (symbolRate_long << 8) | creg[0x40];
        symbolRate_long = symbolRate_long & 0x7FFFFF;
        symbolRate_long = (symbolRate_long << 8) | creg[0x3F];
        symbolRate_long = symbolRate_long & 0x7FFFFFFF;
        if ((creg[0x42] & 0x80) == 0) {
            // use symbolrate
            modSymbolRate_double = symbolRate_long * (fclktx / Math.pow(2.0, 32.0));
            modSymbolAsCodePeriodCheckBox.setSelected(false);
            modSymbolRateTextfield.setEnabled(true);
            modSymbolRateTextfield.setText(df.format(modSymbolRate_double));
        } else {    // use modCodePeriod
            if (modCodePeriod != 0) {
                modSymbolRate_double = modChipRate_double / modCodePeriod;
                modSymbolRateTextfield.setText(df.format(modChipRate_double / modCodePeriod));
            } else
                modSymbolRateTextfield.setText("div by 0");
            modSymbolAsCodePeriodCheckBox.setSelected(true);
            modSymbolRateTextfield.setEnabled(false);
        } // end if register 0x42
    }    // getSymbolRate

    private void getModCenterFrequency() {   // Uses fclktx
        int centerFrequency_int;
        // 32-bit increment in 0x49..0x4C, low byte first, scaled by fclktx / 2^32. Example: 2^30
        // with fclktx = 140 MHz gives 35 MHz.
        centerFrequency_int = (creg[0x4C] & 0xFF);
        centerFrequency_int = (centerFrequency_int << 8) | creg[0x4B];
        centerFrequency_int = centerFrequency_int & 0xFFFF;
        centerFrequency_int = (centerFrequency_int << 8) | creg[0x4A];
        centerFrequency_int = centerFrequency_int & 0xFFFFFF;
        centerFrequency_int = (centerFrequency_int << 8) | creg[0x49];
        centerFrequency_int = centerFrequency_int & 0xFFFFFFFF;
        modCenterFrequency_double = centerFrequency_int * (fclktx / Math.pow(2.0, 32.0));
        modCenterFrequencyTextfield.setText(df.format(modCenterFrequency_double));
    }    // getModCenterFrequency

    private void getSignalAmplitude() {    // Shown as unsigned value
        int signalAmplitude_int;
        signalAmplitude_int = (creg[0x44] & 0xFF);
        signalAmplitude_int = (signalAmplitude_int << 8) | creg[0x43];
        signalAmplitude_int = signalAmplitude_int & 0xFFFF;
        modSignalAmplitudeTextfield.setText("" + signalAmplitude_int);
    }    // getSignalAmplitude

    private void getNoiseAmplitude() {    // Shown as unsigned value
        int noiseAmplitude_int;
        noiseAmplitude_int = (creg[0x46] & 0xFF);
        noiseAmplitude_int = (noiseAmplitude_int << 8) | creg[0x45];
        noiseAmplitude_int = noiseAmplitude_int & 0xFFFF;
        noiseAmplitudeTextfield.setText("" + noiseAmplitude_int);
    }    // getNoiseAmplitude

    private void get_creg71() {
        int reg_int = creg[71];
        // Low 5 bits, shifted up one so register value 0 selects item 1. Item 0 is used for
        // anything outside the list.
        int modulation_int = (reg_int & 0x1F) + 1;    // +1 since values start with 0x01
        // Bit 6 is the spectrum inversion flag.
        int spectrumInversion_int = (reg_int >> 6) & 0x01;
        if (modulation_int >= 0 && modulation_int < modulationComboBox.getItemCount())
            modulationComboBox.setSelectedIndex(modulation_int);
        else
            modulationComboBox.setSelectedIndex(0);
        if (spectrumInversion_int == 0)
            modSpectrumInversionCheckBox.setSelected(false);
        else
            modSpectrumInversionCheckBox.setSelected(true);
    }    // get_creg71

    private void get_creg72() {
        int reg_int = creg[72];
        // Low 3 bits, shifted up one like the modulation field.
        int inputSelection_int = (reg_int & 0x07) + 1;    // +1 since values start with 0x01
        if (inputSelection_int >= 0 && inputSelection_int < modInputSelectionComboBox.getItemCount())
            modInputSelectionComboBox.setSelectedIndex(inputSelection_int);
        else
            modInputSelectionComboBox.setSelectedIndex(0);
    }    // get_creg72

    private void get_creg89() {
        // Spectrum inversion
        if ((creg[89] & 0x20) == 0)
            demodSpectrumInversionCheckBox.setSelected(false);
        else
            demodSpectrumInversionCheckBox.setSelected(true);
        // Decoding method
        if ((creg[89] & 0x40) == 0)
            decodingComboBox.setSelectedIndex(0);
        else
            decodingComboBox.setSelectedIndex(1);
        // AGC response time
        int agcResponse = creg[89] & 0x1F;
        agcResponseTimeTextfield.setText("" + agcResponse);
    }    // get_creg89

    // Registers 85-88 and the input sampling rate
    private void getDemodCenterFrequency() {
        int cf = (creg[88] & 0xFF);
        cf = (cf << 8) | (creg[87] & 0xFF);
        cf = (cf << 8) | (creg[86] & 0xFF);
        cf = (cf << 8) | (creg[85] & 0xFF);
        // Same scaling as the modulator, but by the input sampling rate. Example: 2^30 gives about
        // 34.97 MHz.
        double centerFrequency_double = cf * (inputSamplingRate_double / Math.pow(2.0, 32.0));
        demodCenterFrequencyTextfield.setText(df.format(centerFrequency_double));
    }    // getDemodCenterFrequency

    private void getDemodChipRate() {
        int cr = (creg[84] & 0xFF);
        cr = (cr << 8) | (creg[83] & 0xFF);
        cr = (cr << 8) | (creg[82] & 0xFF);
        cr = (cr << 8) | (creg[81] & 0xFF);
        demodChipRate_double = cr * (inputSamplingRate_double / Math.pow(2.0, 32.0));
        demodChipRateTextfield.setText(df.format(demodChipRate_double));
    }    // getDemodChipRate

    // Registers 90-93
    private void getDemodSymbolRate() {
        int sr = (creg[93] & 0xFF);
        sr = (sr << 8) | (creg[92] & 0xFF);
        sr = (sr << 8) | (creg[91] & 0xFF);
        sr = (sr << 8) | (creg[90] & 0xFF);
        demodSymbolRate_double = sr * (inputSamplingRate_double / Math.pow(2.0, 32.0));
        demodSymbolRateTextfield.setText(df.format(demodSymbolRate_double));
    }    // getDemodSymbolRate

    // Registers 107 and 106
    private void getDemodFreqAcqRange() {
        // Range = (2 * reg107 + 1) * SR / 256, plus reg106 * SR / 4 when reg106 is nonzero. It
        // reads demodSymbolRate_double, so getDemodSymbolRate must run first. Example: SR = 1 MHz,
        // reg107 = 1, reg106 = 0 gives 11718.75 Hz.
        double freqAcqRange_double = (2 * creg[107] + 1) * (demodSymbolRate_double / 256.0);
        if (creg[106] != 0) {
            freqAcqRange_double = freqAcqRange_double + creg[106] * (demodSymbolRate_double / 4);
        }
        demodFreqAcqRangeTextfield.setText(df.format(freqAcqRange_double));
    }  // getDemodFreqAcqRange

    // Register 97 and 96
    private void getDemodCodePeriod() {
        int cp = (creg[97] & 0xFF);
        cp = (cp << 8) | (creg[96] & 0xFF);
        demodCodePeriodTextfield.setText("" + cp);
    }    // getDemodCodePeriod

    // Register 80
    private void getDemodCodeType() {
        // Low 3 bits. Values 1-4 select the matching item; 0 and 5-7 select item 0.
        int ct = creg[80] & 0x07;
        if (ct >= 1 && ct <= 4)
            demodCodeTypeComboBox.setSelectedIndex(ct);
        else
            demodCodeTypeComboBox.setSelectedIndex(0);
    }    // getDemodCodeType

    // Register 100, 99 and 98: g1
    private void getDemodG1() {
        int g1 = (creg[100] & 0xFF);
        g1 = (g1 << 8) | (creg[99] & 0xFF);
        g1 = (g1 << 8) | (creg[98] & 0xFF);
        String poly1_hex = String.format("%06X", g1);
        poly1_hex = MiscUsefulMethods.zeroPadNumber(poly1_hex, 6);
        demodG1Textfield.setText(poly1_hex);
    }    // getDemodG1

    // Register 103, 102 and 101: g2
    private void getDemodG2() {
        int g2 = (creg[103] & 0xFF);
        g2 = (g2 << 8) | (creg[102] & 0xFF);
        g2 = (g2 << 8) | (creg[101] & 0xFF);
        // toHexString gives lowercase digits, unlike the %06X used for g1.
        String poly2_hex = Integer.toHexString(g2);
        poly2_hex = MiscUsefulMethods.zeroPadNumber(poly2_hex, 6);
        demodG2Textfield.setText(poly2_hex);
    }    // getDemodG2

    // Register 106, 105 and 104: g1g2 offset
    private void getDemodG1G2Offset() {
        int codeOffset = (creg[106] & 0xFF);
        codeOffset = (codeOffset << 8) | (creg[105] & 0xFF);
        codeOffset = (codeOffset << 8) | (creg[104] & 0xFF);
        demodG1G2OffsetTextfield.setText("" + codeOffset);
    }    // getDemodG1G2Offset

    // Register 47 bit 0 and register 162
    private void getTPCencoder() {
        // Bit 0 of register 47 enables the encoder, and register 162 picks items 1-4 for 102, 101,
        // 85 and 84. Any other value shows item 0, the same as disabled.
        if ((creg[47] & 0x01) == 0)
            TPCencoderComboBox.setSelectedIndex(0);
        else if (creg[162] == 102)
            TPCencoderComboBox.setSelectedIndex(1);
        else if (creg[162] == 101)
            TPCencoderComboBox.setSelectedIndex(2);
        else if (creg[162] == 85)
            TPCencoderComboBox.setSelectedIndex(3);
        else if (creg[162] == 84)
            TPCencoderComboBox.setSelectedIndex(4);
        else
            TPCencoderComboBox.setSelectedIndex(0);
    }    // getTPCencoder

    // Register 47 bit 1 and register 165
    private void getTPCdecoder() {
        // Bit 1 of register 47 enables the decoder, and register 165 maps like register 162 in
        // getTPCencoder.
        if ((creg[47] & 0x02) == 0)
            TPCdecoderComboBox.setSelectedIndex(0);
        else if (creg[165] == 102)
            TPCdecoderComboBox.setSelectedIndex(1);
        else if (creg[165] == 101)
            TPCdecoderComboBox.setSelectedIndex(2);
        else if (creg[165] == 85)
            TPCdecoderComboBox.setSelectedIndex(3);
        else if (creg[165] == 84)
            TPCdecoderComboBox.setSelectedIndex(4);
        else
            TPCdecoderComboBox.setSelectedIndex(0);
    }    // getTPCdecoder

    // IP addresses - registers 108 to 147:
    public void getIP1Address() {
        String ipAddress;
        // The lowest register holds the first octet. Each entry is printed as a plain decimal.
        ipAddress = new StringBuilder()
                .append(String.format("%d.%d.%d.%d", creg[132], creg[133], creg[134], creg[135]))
                .toString();
        IP1addressField.setIPAddress(ipAddress);
    }  // getIP1Address

    public void getIP2Address() {
        String ipAddress;
        ipAddress = new StringBuilder()
                .append(String.format("%d.%d.%d.%d", creg[140], creg[141], creg[142], creg[143]))
                .toString();
        IP2addressField.setIPAddress(ipAddress);
    }    // getIP2Address

    public void getSubnet1Mask() {
        String ipAddress;
        ipAddress = new StringBuilder()
                .append(String.format("%d.%d.%d.%d", creg[136], creg[137], creg[138], creg[139]))
                .toString();
        subnetMask1Field.setIPAddress(ipAddress);
    }  // getSubnet1Mask

    public void getSubnet2Mask() {
        String ipAddress;
        ipAddress = new StringBuilder()
                .append(String.format("%d.%d.%d.%d", creg[144], creg[145], creg[146], creg[147]))
                .toString();
        subnetMask2Field.setIPAddress(ipAddress);
    }    // getSubnet2Mask

    public void getDefaultGateway() {
        String ipAddress;
        ipAddress = new StringBuilder()
                .append(String.format("%d.%d.%d.%d", creg[108], creg[109], creg[110], creg[111]))
                .toString();
        defaultGatewayField.setIPAddress(ipAddress);
    }    // getDefaultGateway

    // Register 148, bits 0-2: one forwarding flag each
    public void getIPforwarding() {
        // Bits 0, 1 and 2 each drive one forwarding checkbox.
        if ((creg[148] & 0x01) == 0)
            IPForwardingCheckBox1.setSelected(false);
        else
            IPForwardingCheckBox1.setSelected(true);
        if ((creg[148] & 0x02) == 0)
            IPForwardingCheckBox2.setSelected(false);
        else
            IPForwardingCheckBox2.setSelected(true);
        if ((creg[148] & 0x04) == 0)
            IPForwardingCheckBox3.setSelected(false);
        else
            IPForwardingCheckBox3.setSelected(true);
    }    // getIPforwarding

    // creg[127:131]
    public void getDiffServBandwidthQuota() {
        double bw;
        // Quotas are in 1/128ths of the bandwidth: 64 shows as 50 and 128 as 100.
        bw = ((double) (creg[127]) * 100.0) / 128.0;
        efBandwidthQuotaPctTextField.setText(df.format(bw));
        bw = ((double) (creg[128]) * 100.0) / 128.0;
        af1BandwidthQuotaPctTextField.setText(df.format(bw));
        bw = ((double) (creg[129]) * 100.0) / 128.0;
        af2BandwidthQuotaPctTextField.setText(df.format(bw));
        bw = ((double) (creg[130]) * 100.0) / 128.0;
        af3BandwidthQuotaPctTextField.setText(df.format(bw));
        bw = ((double) (creg[131]) * 100.0) / 128.0;
        af4BandwidthQuotaPctTextField.setText(df.format(bw));
    }    // getDiffServBandwidthQuota

    // creg[112] (register 112)
    private void get_creg112() {
        if ((creg[112] & 0x01) == 0)
            dhcpServerEnableCheckBox.setSelected(false);
        else
            dhcpServerEnableCheckBox.setSelected(true);
    }    // get_creg112

    // Creg[114]
    public void getDhcpServerNaddr() {
        dhcpServerNaddrTextField.setText("" + creg[114]);
    }   // getDhcpServerNaddr

    // creg[113], parts 1-3 are taken from IP2Address parts 1-3
    public void getDhcpServerBaseAddr() {
        String ipAddress;
        // The first three octets come from the IP2 text fields as currently shown, so
        // getIP2Address must run first for them to match the registers. Only the last octet comes
        // from creg[113].
        ipAddress = new StringBuilder(IP2addressField.textField1.getText())
                .append(".")
                .append(IP2addressField.textField2.getText())
                .append(".")
                .append(IP2addressField.textField3.getText())
                .append(".")
                .append(String.format("%d", creg[113]))
                .toString();
        dhcpServerBaseAddrField.setIPAddress(ipAddress);
        // The prefix octets follow IP2, so only the fourth field stays editable.
        dhcpServerBaseAddrField.textField1.setEditable(false);
        dhcpServerBaseAddrField.textField2.setEditable(false);
        dhcpServerBaseAddrField.textField3.setEditable(false);
    }    // getDhcpServerBaseAddr

}
