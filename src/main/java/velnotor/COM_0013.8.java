package velnotor;
import java.text.DecimalFormat;
import java.text.ParseException;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Keeps a local copy of the device registers in creg and pushes changed bytes with
 * Comms.setRegister, each as a two-digit uppercase hex string. Setters return 1 on success and 0
 * when input is rejected.
 */
class COM_0013 extends VelnoTor_Module {
	private String addressString = "";

	/**
	 * Indexes 0 to 172 are valid; the highest register written here is 168.
	 */
	private int[] creg = new int[173];
	
	// TPC encoder/decoder
	private JComboBox TPCencoderComboBox;		// Turbo product encoder selection box
	private JComboBox TPCdecoderComboBox;		// Turbo product decoder selection box

	private JTextField demodG1G2OffsetTextfield;		// G1/G2 offset entry
	/**
	 * Upper bound checked by setDemodG1G2Offset; only values above this are rejected.
	 */
	private int demodMaxCodePeriod;			// max allowed G1/G2 offset for the current polynomials
	
    private IPAddressTextFieldCollection IP1addressField;
    private IPAddressTextFieldCollection IP2addressField;
    
    private IPAddressTextFieldCollection subnetMask1Field;
    private IPAddressTextFieldCollection subnetMask2Field;
	
    private IPAddressTextFieldCollection defaultGatewayField;

	private JCheckBox IPForwardingCheckBox1;
	private JCheckBox IPForwardingCheckBox2;
	private JCheckBox IPForwardingCheckBox3;
	
    private JTextField efBandwidthQuotaPctTextField;
    private JTextField af1BandwidthQuotaPctTextField;
    private JTextField af2BandwidthQuotaPctTextField;
    private JTextField af3BandwidthQuotaPctTextField;
    private JTextField af4BandwidthQuotaPctTextField;
	
    private JCheckBox dhcpServerEnableCheckBox;
    private IPAddressTextFieldCollection dhcpServerBaseAddrField;
    private JTextField dhcpServerNaddrTextField;
    private JTextField dhcpServerLeaseTimeTextField;
    private IPAddressTextFieldCollection dhcpServerRouterAddrField;
    private IPAddressTextFieldCollection dhcpServerDnsAddrField;
	
    private String messageToBeDisplayedRaw;
    private String errorDialogTitle;

	private DecimalFormat df = new DecimalFormat("0.#"); 
	
	// Basic Settings dialog
    private int setDemodG1G2Offset() {
    	int g1g2offset_int;
    	String reg_hex;
    	try {
    		g1g2offset_int = Integer.parseInt(demodG1G2OffsetTextfield.getText());
    	} catch (NumberFormatException e) {
		 	messageToBeDisplayedRaw = "Please select a positive integer";
			errorDialogTitle = "Illegal G1/G2 offset";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG1G2OffsetTextfield.grabFocus();
			demodG1G2OffsetTextfield.selectAll();
    		return 0;
    	}
    	
		if (g1g2offset_int > demodMaxCodePeriod){
			messageToBeDisplayedRaw = "The offset is larger than possible with the G1/G2 polynomials";
			errorDialogTitle = "G1/G2 offset too large";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG1G2OffsetTextfield.grabFocus();
			demodG1G2OffsetTextfield.selectAll();
			return 0;
		}
    	
    	// Splits the offset into three bytes, low byte first. For example, 70000 = 0x011170 gives
    	// 104=0x70, 105=0x11 and 106=0x01. Bits above 23 are dropped.
    	creg[104] = g1g2offset_int & 255;
    	creg[105] = (g1g2offset_int >> 8) & 255;
    	creg[106] = (g1g2offset_int >> 16) & 255;
    	
    	reg_hex = String.format("%02X", creg[104]);
    	Comms.setRegister(addressString, "104", reg_hex);
    	
    	reg_hex = String.format("%02X", creg[105]);
    	Comms.setRegister(addressString, "105", reg_hex);
    	
    	reg_hex = String.format("%02X", creg[106]);
    	Comms.setRegister(addressString, "106", reg_hex);

    	return 1;
    }
    
    /**
     * Bit 0 of creg[47] enables the encoder. Register 47 is not sent here; it goes out in
     * setTPCdecoder, so that call must come after this one for the bit to reach the device.
     */
    private int setTPCencoder() {
		int selectedIndex = TPCencoderComboBox.getSelectedIndex();
    	String reg_hex; 

    	// Index 0 clears only the enable bit. Registers 162 to 164 keep their last values but are
    	// still resent below. Any index outside 0 to 4, such as -1 for no selection, changes
    	// nothing.
    	if(selectedIndex == 0){
			creg[47] = creg[47] & ~ 1;
    	} else if(selectedIndex == 1) {
			creg[47] = creg[47] | 1;
			creg[162] = 102; creg[163] = 16; creg[164] = 203; // Set turbo product encoder params
    	}else if(selectedIndex == 2) {
			creg[47] = creg[47] | 1;
			creg[162] = 101; creg[163] = 160; creg[164] = 92; // Set turbo product encoder params
    	}else if(selectedIndex == 3) {
			creg[47] = creg[47] | 1;
			creg[162] = 85; creg[163] = 64; creg[164] = 42; // Set turbo product encoder params
    	}else if(selectedIndex == 4) {
			creg[47] = creg[47] | 1;
			creg[162] = 84; creg[163] = 224; creg[164] = 17; // Set turbo product encoder params
    	}
    	
    	reg_hex = String.format("%02X", creg[162]);
    	Comms.setRegister(addressString, "162", reg_hex);

    	reg_hex = String.format("%02X", creg[163]);
    	Comms.setRegister(addressString, "163", reg_hex);

    	reg_hex = String.format("%02X", creg[164]);
    	Comms.setRegister(addressString, "164", reg_hex);
    	
    	reg_hex = String.format("%02X", creg[165]);
    	return 1;
    }
    
    /**
     * Bit 1 (value 2) of creg[47] enables the decoder. The other bits, including the encoder bit
     * set by setTPCencoder, are kept.
     */
    private int setTPCdecoder() {
		int selectedIndex = TPCdecoderComboBox.getSelectedIndex();
    	String reg_hex; 

    	if(selectedIndex == 0){
			creg[47] = creg[47] & ~ 2;
    	} else if(selectedIndex == 1) {
			creg[47] = creg[47] | 2;
			creg[165] = 102; creg[166] = 0; creg[167] = 0; creg[168] = 6; // Set turbo product decoder params
    	}else if(selectedIndex == 2) {
			creg[47] = creg[47] | 2;
			creg[165] = 101; creg[166] = 0; creg[167] = 128; creg[168] = 6; // Set turbo product decoder params
    	}else if(selectedIndex == 3) {
			creg[47] = creg[47] | 2;
			creg[165] = 85; creg[166] = 0; creg[167] = 64; creg[168] = 6; // Set turbo product decoder params
    	}else if(selectedIndex == 4) {
			creg[47] = creg[47] | 2;
			creg[165] = 84; creg[166] = 0; creg[167] = 32; creg[168] = 6; // Set turbo product decoder params
    	}
    	
    	// Register 47 carries both the encoder and decoder enable bits.
    	reg_hex = String.format("%02X", creg[47]);
    	Comms.setRegister(addressString, "47", reg_hex);

    	reg_hex = String.format("%02X", creg[165]);
    	Comms.setRegister(addressString, "165", reg_hex);
    	
    	reg_hex = String.format("%02X", creg[166]);
    	Comms.setRegister(addressString, "166", reg_hex);

    	reg_hex = String.format("%02X", creg[167]);
    	Comms.setRegister(addressString, "167", reg_hex);

    	reg_hex = String.format("%02X", creg[168]);
    	Comms.setRegister(addressString, "168", reg_hex);
    	return 1;
    }

    private int setIP1Address() {
    	String reg_hex;
    	try {
	    	// Each octet is parsed as decimal. If a later octet fails to parse, the earlier creg
	    	// entries are already updated but no register is sent. An octet above 255 formats to
	    	// more than two hex digits, for example 300 gives "12C".
	    	creg[132] = Integer.parseInt(IP1addressField.getTextField1());
	    	creg[133] = Integer.parseInt(IP1addressField.getTextField2());
	    	creg[134] = Integer.parseInt(IP1addressField.getTextField3());
	    	creg[135] = Integer.parseInt(IP1addressField.getTextField4());
	    	
	    	reg_hex = String.format("%02X", creg[132]);
	    	Comms.setRegister(addressString, "132", reg_hex);

	    	reg_hex = String.format("%02X", creg[133]);
	    	Comms.setRegister(addressString, "133", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[134]);
	    	Comms.setRegister(addressString, "134", reg_hex);

	    	reg_hex = String.format("%02X", creg[135]);
	    	Comms.setRegister(addressString, "135", reg_hex);
	    	
	    	return 1;
    	} catch (NumberFormatException ex) {
    		return 0;
    	}
    }
    
    private int setIP2Address() {
    	String reg_hex;
    	try {
	    	// Same layout as IP1: four decimal octets, all parsed before any register is written.
	    	creg[140] = Integer.parseInt(IP2addressField.getTextField1());
	    	creg[141] = Integer.parseInt(IP2addressField.getTextField2());
	    	creg[142] = Integer.parseInt(IP2addressField.getTextField3());
	    	creg[143] = Integer.parseInt(IP2addressField.getTextField4());

	    	reg_hex = String.format("%02X", creg[140]);
	    	Comms.setRegister(addressString, "140", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[141]);
	    	Comms.setRegister(addressString, "141", reg_hex);

	    	reg_hex = String.format("%02X", creg[142]);
	    	Comms.setRegister(addressString, "142", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[143]);
	    	Comms.setRegister(addressString, "143", reg_hex);
	    	
	    	return 1;
    	} catch (NumberFormatException ex) {
    		return 0;
    	}
    }
    
    private int setSubnet1Mask() {
    	String reg_hex;
    	try {
	    	// Mask octets follow the same parse-then-send order as the IP addresses.
	    	creg[136] = Integer.parseInt(subnetMask1Field.getTextField1());
	    	creg[137] = Integer.parseInt(subnetMask1Field.getTextField2());
	    	creg[138] = Integer.parseInt(subnetMask1Field.getTextField3());
	    	creg[139] = Integer.parseInt(subnetMask1Field.getTextField4());
	    	
	    	reg_hex = String.format("%02X", creg[136]);
	    	Comms.setRegister(addressString, "136", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[137]);
	    	Comms.setRegister(addressString, "137", reg_hex);

	    	reg_hex = String.format("%02X", creg[138]);
	    	Comms.setRegister(addressString, "138", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[139]);
	    	Comms.setRegister(addressString, "139", reg_hex);
	    	
	    	return 1;
    	} catch (NumberFormatException ex) {
    		return 0;
    	}
    }

    private int setSubnet2Mask() {
    	String reg_hex;
    	try {
	    	creg[144] = Integer.parseInt(subnetMask2Field.getTextField1());
	    	creg[145] = Integer.parseInt(subnetMask2Field.getTextField2());
	    	creg[146] = Integer.parseInt(subnetMask2Field.getTextField3());
	    	creg[147] = Integer.parseInt(subnetMask2Field.getTextField4());
	    	
	    	reg_hex = String.format("%02X", creg[144]);
	    	Comms.setRegister(addressString, "144", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[145]);
	    	Comms.setRegister(addressString, "145", reg_hex);

	    	reg_hex = String.format("%02X", creg[146]);
	    	Comms.setRegister(addressString, "146", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[147]);
	    	Comms.setRegister(addressString, "147", reg_hex);
	    	
	    	return 1;
    	} catch (NumberFormatException ex) {
    		return 0;
    	}
    }

    private int setDefaultGateway() {
    	String reg_hex;
    	try {
	    	// Gateway octets follow the same parse-then-send order as the IP addresses.
	    	creg[108] = Integer.parseInt(defaultGatewayField.getTextField1());
	    	creg[109] = Integer.parseInt(defaultGatewayField.getTextField2());
	    	creg[110] = Integer.parseInt(defaultGatewayField.getTextField3());
	    	creg[111] = Integer.parseInt(defaultGatewayField.getTextField4());
	    	
	    	reg_hex = String.format("%02X", creg[108]);
	    	Comms.setRegister(addressString, "108", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[109]);
	    	Comms.setRegister(addressString, "109", reg_hex);

	    	reg_hex = String.format("%02X", creg[110]);
	    	Comms.setRegister(addressString, "110", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[111]);
	    	Comms.setRegister(addressString, "111", reg_hex);
	    	
	    	return 1;
    	} catch (NumberFormatException ex) {
    		return 0;
    	}
    }

	/**
	 * Each checkbox owns one bit of creg[148]: box 1 is bit 0, box 2 is bit 1, box 3 is bit 2. The
	 * upper bits are kept as they were.
	 */
	public int setIPforwarding() {
    	String reg_hex;
    	
    	if(IPForwardingCheckBox1.isSelected()) {
    		creg[148] = creg[148] | 1; 
    	} else {
    		creg[148] = creg[148] & ~1;
    	}

    	if(IPForwardingCheckBox2.isSelected()) {
    		creg[148] = creg[148] | 2; 
    	} else {
    		creg[148] = creg[148] & ~2;
    	}

    	if(IPForwardingCheckBox3.isSelected()) {
    		creg[148] = creg[148] | 4; 
    	} else {
    		creg[148] = creg[148] & ~4;
    	}

    	try {
    		reg_hex = String.format("%02X", creg[148]);
	    	Comms.setRegister(addressString, "148", reg_hex);
	    	
	    	return 1;
    	} catch (NumberFormatException ex) {
    		return 0;
    	}
    }
	
    /**
     * All five percentages must parse before anything is checked or written. The first field that
     * fails gets focus, and the method returns 0.
     */
    private int setDiffServBandwidthQuota() {
    	String reg_hex;
    	float efbw, af1bw, af2bw, af3bw, af4bw, sum;
    	
    	try {
    		// DecimalFormat.parse reads the leading number and ignores trailing text, so "30%"
    		// gives 30. Text with no leading number throws ParseException.
    		efbw = df.parse(efBandwidthQuotaPctTextField.getText()).floatValue();
    	} catch (ParseException e) {
    		efBandwidthQuotaPctTextField.grabFocus();
		 	efBandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}

    	try {
    		af1bw = df.parse(af1BandwidthQuotaPctTextField.getText()).floatValue();
    	} catch (ParseException e) {
    		af1BandwidthQuotaPctTextField.grabFocus();
		 	af1BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}

    	try {
    		af2bw = df.parse(af2BandwidthQuotaPctTextField.getText()).floatValue();
    	} catch (ParseException e) {
    		af2BandwidthQuotaPctTextField.grabFocus();
		 	af2BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}

    	try {
    		af3bw = df.parse(af3BandwidthQuotaPctTextField.getText()).floatValue();
    	} catch (ParseException e) {
    		af3BandwidthQuotaPctTextField.grabFocus();
		 	af3BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}

    	try {
    		af4bw = df.parse(af4BandwidthQuotaPctTextField.getText()).floatValue();
    	} catch (ParseException e) {
    		af4BandwidthQuotaPctTextField.grabFocus();
		 	af4BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}
    	
    	sum = efbw + af1bw + af2bw + af3bw + af4bw;
    	// The limit applies to the total of the five shares, not to each share alone.
    	if((sum < 0.0) || (sum > 100.0)) {
		 	messageToBeDisplayedRaw = "<html>The total DiffServ capacity exceeds 100%<br>Continue?</html>";
			errorDialogTitle = "Out of range DiffServ capacity";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
			// Only an explicit No aborts. Yes, or closing the dialog, continues and writes the
			// out-of-range values.
			if(optionDialogResponse == JOptionPane.NO_OPTION){
				efBandwidthQuotaPctTextField.grabFocus();
			 	efBandwidthQuotaPctTextField.selectAll();
				return 0;
			}
    	}
    	// percentages scaled to 128 steps
    	creg[127] = (int)Math.round((efbw * 128.0) / 100.0);
    	// Each share maps 0 to 100% onto 0 to 128 and is rounded. For example, 25% gives 32
    	// (0x20), 10% gives 12.8, which rounds to 13, and 100% gives 128 (0x80).
    	creg[128] = (int)Math.round((af1bw * 128.0) / 100.0);
    	creg[129] = (int)Math.round((af2bw * 128.0) / 100.0);
    	creg[130] = (int)Math.round((af3bw * 128.0) / 100.0);
    	creg[131] = (int)Math.round((af4bw * 128.0) / 100.0);

    	reg_hex = String.format("%02X", creg[127]);
	    Comms.setRegister(addressString, "127", reg_hex);

    	reg_hex = String.format("%02X", creg[128]);
	    Comms.setRegister(addressString, "128", reg_hex);

    	reg_hex = String.format("%02X", creg[129]);
	    Comms.setRegister(addressString, "129", reg_hex);

    	reg_hex = String.format("%02X", creg[130]);
	    Comms.setRegister(addressString, "130", reg_hex);

    	reg_hex = String.format("%02X", creg[131]);
	    Comms.setRegister(addressString, "131", reg_hex);

    	return 1;
    }
    
    /**
     * Register 112 is 1 when the DHCP server checkbox is selected and 0 otherwise. It is written
     * whether or not the server is enabled.
     */
    private int set_creg112() {
    	String reg_hex;
    	if(!dhcpServerEnableCheckBox.isSelected() ) {
			creg[112] = 0;
    	} else {
    		creg[112] = 1;
    	}
		
		try {
	    	reg_hex = String.format("%02X", creg[112]);
	    	Comms.setRegister(addressString, "112", reg_hex);
	    	
	    	return 1;
		} catch (NumberFormatException ex) {
			return 0;
		}
    }

    private int setDhcpServerNaddr() {
    	String reg_hex;
    	
    	// With the DHCP server disabled, this and the other DHCP setters return 1 without writing,
    	// so the device keeps its previous values.
    	if(!dhcpServerEnableCheckBox.isSelected() ) {
			return 1;
    	}
		
		try {
	    	// The address count is a single register. Counts above 255 format to more than two hex
	    	// digits.
	    	creg[114] = Integer.parseInt(dhcpServerNaddrTextField.getText());
	    	reg_hex = String.format("%02X", creg[114]);
	    	Comms.setRegister(addressString, "114", reg_hex);
	    	
	    	return 1;
		} catch (NumberFormatException ex) {
			return 0;
		}
    }

    private int setDhcpServerBaseAddr() {
    	String reg_hex;
    	
    	if(!dhcpServerEnableCheckBox.isSelected() ) {
			return 1;
    	}
		
		try {
	    	// only the last byte of the base address is sent
	    	creg[113] = Integer.parseInt(dhcpServerBaseAddrField.getTextField4());
	    	
	    	reg_hex = String.format("%02X", creg[113]);
	    	Comms.setRegister(addressString, "113", reg_hex);
	    	
	    	return 1;
        } catch (NumberFormatException ex) {
        	return 0;
        }
    }
    
    private int setDhcpServerLeaseTime() {
    	String reg_hex;
    	long lt;
    	
    	if(!dhcpServerEnableCheckBox.isSelected() ) {
			return 1;
    	}
		
		try {
	    	lt = Long.parseLong(dhcpServerLeaseTimeTextField.getText());
	    	// The lease time is split into four bytes, low byte first. For example, 86400 =
	    	// 0x00015180 gives 115=0x80, 116=0x51, 117=0x01 and 118=0x00. Bits above 31 are
	    	// dropped, and a negative value sends its two's-complement bytes.
	    	creg[115] = (int)(lt & 255);
	    	creg[116] = (int)((lt >> 8) & 255);
	    	creg[117] = (int)((lt >> 16) & 255);
	    	creg[118] = (int)((lt >> 24) & 255);
	    	
	    	reg_hex = String.format("%02X", creg[115]);
	    	Comms.setRegister(addressString, "115", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[116]);
	    	Comms.setRegister(addressString, "116", reg_hex);

	    	reg_hex = String.format("%02X", creg[117]);
	    	Comms.setRegister(addressString, "117", reg_hex);

	    	reg_hex = String.format("%02X", creg[118]);
	    	Comms.setRegister(addressString, "118", reg_hex);

	    	return 1;
        } catch (NumberFormatException e) {
        	return 0;
        }
    }

    private int setDhcpServerRouterAddr() {
    	String reg_hex;
    	
    	if(!dhcpServerEnableCheckBox.isSelected() ) {
			return 1;
    	}
		
		try {
	    	// All four router octets are parsed before any register is sent.
	    	creg[119] = Integer.parseInt(dhcpServerRouterAddrField.getTextField1());
	    	creg[120] = Integer.parseInt(dhcpServerRouterAddrField.getTextField2());
	    	creg[121] = Integer.parseInt(dhcpServerRouterAddrField.getTextField3());
	    	creg[122] = Integer.parseInt(dhcpServerRouterAddrField.getTextField4());
	    	
	    	reg_hex = String.format("%02X", creg[119]);
	    	Comms.setRegister(addressString, "119", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[120]);
	    	Comms.setRegister(addressString, "120", reg_hex);

	    	reg_hex = String.format("%02X", creg[121]);
	    	Comms.setRegister(addressString, "121", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[122]);
	    	Comms.setRegister(addressString, "122", reg_hex);

	    	return 1;
		} catch (NumberFormatException ex) {
			return 0;
		}
    }

    private int setDhcpServerDnsAddr() {
    	String reg_hex;
    	
    	if(!dhcpServerEnableCheckBox.isSelected() ) {
			return 1;
    	}
		
		try {
	    	// All four DNS octets are parsed before any register is sent.
	    	creg[123] = Integer.parseInt(dhcpServerDnsAddrField.getTextField1());
	    	creg[124] = Integer.parseInt(dhcpServerDnsAddrField.getTextField2());
	    	creg[125] = Integer.parseInt(dhcpServerDnsAddrField.getTextField3());
	    	creg[126] = Integer.parseInt(dhcpServerDnsAddrField.getTextField4());

	    	reg_hex = String.format("%02X", creg[123]);
	    	Comms.setRegister(addressString, "123", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[124]);
	    	Comms.setRegister(addressString, "124", reg_hex);

	    	reg_hex = String.format("%02X", creg[125]);
	    	Comms.setRegister(addressString, "125", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[126]);
	    	Comms.setRegister(addressString, "126", reg_hex);

	    	return 1;
		} catch (NumberFormatException ex) {
			return 0;
		}
    }
	
}
