package velnotor;
import java.text.DecimalFormat;
import java.text.ParseException;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Maps the settings dialog fields onto the byte-wide configuration registers held in creg and
 * sends the changed ones through Comms. Each set method returns 1 on success and 0 when input
 * fails to parse or the user declines to continue.
 */
class COM_1918 extends VelnoTor_Module {
    private String addressString = "";
    /**
     * Indices are register numbers, 0..172.
     */
    private int [] creg = new int[173]; //configuration register
    /**
     * Indexed like creg. A register is sent only when its value in creg differs from the value
     * held here.
     */
    private int [] cregt = new int[creg.length];
    private JComboBox convEncoderComboBox;
    private JComboBox TCdecoderComboBox;
    private JComboBox viterbiDecoderComboBox;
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
    
    /**
     * Stores the TCdecoder selection in register 168 and its code parameters in 167 and 169 to
     * 171. Always returns 1.
     */
    private int setTCdecoder() {
	int td = TCdecoderComboBox.getSelectedIndex();
	// A selection index of -1 (nothing chosen) becomes 15 here, and registers 167, 169 and 170
	// keep their earlier values. setViterbiDecoder also writes register 168, so whichever of the
	// two runs later decides what is sent.
	creg[168] = td & 0x000f;
	// code parameters (registers 167, 169, 170) for each selection; register 171 is always 7
	if (td == 0) {
	    creg[167] = 250;
	    creg[169] = 112;
	    creg[170] = 23;
	} else if (td == 1) {
	    creg[167] = 250;
	    creg[169] = 160;
	    creg[170] = 15;
	} else if (td == 2) {
	    creg[167] = 250;
	    creg[169] = 184;  // same as 0xB8
	    creg[170] = 11;
	} else if (td == 3) {
	    creg[167] = 249;
	    creg[169] = 96;
	    creg[170] = 10;
	} else if (td == 4) {
	    creg[167] = 250;
	    creg[169] = 196;
	    creg[170] = 9;
	} else if (td == 5) {
	    creg[167] = 250;
	    creg[169] = 96;
	    creg[170] = 9;
	} else if (td == 6) {
	    creg[167] = 252;
	    creg[169] = 48;
	    creg[170] = 9;
	} else if (td == 7) {
	    creg[167] = 245;
	    creg[169] = 192;
	    creg[170] = 8;
	}
	creg[171] = 7;
	
				
	// Each register goes out as at least two uppercase hex digits, and only when it differs from
	// cregt.
	String reg_hex = String.format("%02X",creg[167]);
	if (creg[167] != cregt[167])
	    Comms.setRegister(addressString,"167", reg_hex);
	
	reg_hex = String.format("%02X",creg[168]);
	if (creg[168] != cregt[168])
	    Comms.setRegister(addressString,"168", reg_hex);
	
	reg_hex = String.format("%02X",creg[169]);
	if (creg[169] != cregt[169])
	    Comms.setRegister(addressString,"169", reg_hex);
	
	reg_hex = String.format("%02X",creg[170]);
	if (creg[170] != cregt[170])
	    Comms.setRegister(addressString,"170", reg_hex);
	
	reg_hex = String.format("%02X",creg[171]);
	if (creg[171] != cregt[171])
	    Comms.setRegister(addressString,"171", reg_hex);
		
	return 1;
		
    }
	
    private int setConvEncoder() {
	// Indexes 0..4 map to 1, 2, 3, 5 and 7. Any other index, including -1, leaves register 164 as
	// it was.
	int sel = convEncoderComboBox.getSelectedIndex();
	if (sel == 0) {
	    creg[164] = 1;
	}
	else if (sel == 1) {
	    creg[164] = 2;
	}
	else if (sel == 2) {
	    creg[164] = 3;
	}
	else if (sel == 3) {
	    creg[164] = 5;
	}
	else if (sel == 4) {
	    creg[164] = 7;
	}
	String reg_hex = String.format("%02X",creg[164]);
	if (creg[164] != cregt[164])
	    Comms.setRegister(addressString,"164", reg_hex);
	
	return 1;
    }
	
    private int setViterbiDecoder() {
	// Same index mapping as setConvEncoder (1, 2, 3, 5, 7). Any other index leaves register 168
	// unchanged.
	int sel = viterbiDecoderComboBox.getSelectedIndex();
	if (sel == 0) {
	    creg[168] = 1;
	}
	else if (sel == 1) {
	    creg[168] = 2;
	}
	else if (sel == 2) {
	    creg[168] = 3;
	}
	else if (sel == 3) {
	    creg[168] = 5;
	}
	else if (sel == 4) {
	    creg[168] = 7;
	}
	String reg_hex = String.format("%02X",creg[168]);
	// Register 168 is shared with setTCdecoder, so this replaces the index that method stored
	// there.
	if (creg[168] != cregt[168])
	    Comms.setRegister(addressString,"168", reg_hex);
	
	return 1;
    }
	
    private int setIP1Address() {
	try {
	    // All four octets are parsed before any register is sent, so bad text in any field sends
	    // nothing and returns 0. Slots parsed before the bad one still hold their new values in
	    // creg. Each field must hold 0..255 to fit two hex digits, and parseInt alone does not
	    // enforce that.
	    creg[132] = Integer.parseInt(IP1addressField.getTextField1());
	    creg[133] = Integer.parseInt(IP1addressField.getTextField2());
	    creg[134] = Integer.parseInt(IP1addressField.getTextField3());
	    creg[135] = Integer.parseInt(IP1addressField.getTextField4());
	    String reg_hex = String.format("%02X",creg[132]);
	    if (creg[132] != cregt[132])
		Comms.setRegister(addressString,"132", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[133]);
	    if (creg[133] != cregt[133])
		Comms.setRegister(addressString,"133", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[134]);
	    if (creg[134] != cregt[134])
		Comms.setRegister(addressString,"134", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[135]);
	    if (creg[135] != cregt[135])
		Comms.setRegister(addressString,"135", reg_hex);
	    return 1;
	} catch (java.lang.NumberFormatException ex) {
	    return 0;
	}
    }
	
    private int setIP2Address() {
	try {
	    creg[140] = Integer.parseInt(IP2addressField.getTextField1());
	    creg[141] = Integer.parseInt(IP2addressField.getTextField2());
	    creg[142] = Integer.parseInt(IP2addressField.getTextField3());
	    creg[143] = Integer.parseInt(IP2addressField.getTextField4());
	    String reg_hex = String.format("%02X",creg[140]);
	    if (creg[140] != cregt[140])
		Comms.setRegister(addressString,"140", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[141]);
	    if (creg[141] != cregt[141])
		Comms.setRegister(addressString,"141", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[142]);
	    if (creg[142] != cregt[142])
		Comms.setRegister(addressString,"142", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[143]);
	    if (creg[143] != cregt[143])
		Comms.setRegister(addressString,"143", reg_hex);
	    return 1;
	} catch (java.lang.NumberFormatException ex) {
	    return 0;
	}
    }
	
    private int setSubnet1Mask() {
	try {
	    creg[136] = Integer.parseInt(subnetMask1Field.getTextField1());
	    creg[137] = Integer.parseInt(subnetMask1Field.getTextField2());
	    creg[138] = Integer.parseInt(subnetMask1Field.getTextField3());
	    creg[139] = Integer.parseInt(subnetMask1Field.getTextField4());
	    String reg_hex = String.format("%02X",creg[136]);
	    if (creg[136] != cregt[136])
		Comms.setRegister(addressString,"136", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[137]);
	    if (creg[137] != cregt[137])
		Comms.setRegister(addressString,"137", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[138]);
	    if (creg[138] != cregt[138])
		Comms.setRegister(addressString,"138", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[139]);
	    if (creg[139] != cregt[139])
		Comms.setRegister(addressString,"139", reg_hex);
	    return 1;
	} catch (java.lang.NumberFormatException ex) {
	    return 0;
	}
    }
	
    private int setSubnet2Mask() {    
	try {
	    creg[144] = Integer.parseInt(subnetMask2Field.getTextField1());
	    creg[145] = Integer.parseInt(subnetMask2Field.getTextField2());
	    creg[146] = Integer.parseInt(subnetMask2Field.getTextField3());
	    creg[147] = Integer.parseInt(subnetMask2Field.getTextField4());
	    String reg_hex = String.format("%02X",creg[144]);
	    if (creg[144] != cregt[144])
		Comms.setRegister(addressString,"144", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[145]);
	    if (creg[145] != cregt[145])
		Comms.setRegister(addressString,"145", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[146]);
	    if (creg[146] != cregt[146])
		Comms.setRegister(addressString,"146", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[147]);
	    if (creg[147] != cregt[147])
		Comms.setRegister(addressString,"147", reg_hex);
	    return 1;
	} catch (java.lang.NumberFormatException ex) {
	    return 0;
	}
    }
	
    private int setDefaultGateway() {
	try {
	    creg[108] = Integer.parseInt(defaultGatewayField.getTextField1());
	    creg[109] = Integer.parseInt(defaultGatewayField.getTextField2());
	    creg[110] = Integer.parseInt(defaultGatewayField.getTextField3());
	    creg[111] = Integer.parseInt(defaultGatewayField.getTextField4());
	    
	    String reg_hex = String.format("%02X",creg[108]);
	    if (creg[108] != cregt[108])
		Comms.setRegister(addressString,"108", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[109]);
	    if (creg[109] != cregt[109])
		Comms.setRegister(addressString,"109", reg_hex);
	    
	    reg_hex = String.format("%02X", creg[110]);
	    if (creg[110] != cregt[110])
		Comms.setRegister(addressString,"110", reg_hex);
	    
	    reg_hex = String.format("%02X", creg[111]);
	    if (creg[111] != cregt[111])
		Comms.setRegister(addressString,"111", reg_hex);
	    
	    return 1;
	} catch (java.lang.NumberFormatException ex) {
	    return 0;
	}
    }
	
    public int setIPforwarding() {
	// Bits 0, 1 and 2 of register 148 follow checkboxes 1, 2 and 3, and the other bits keep their
	// value. Example: boxes 1 and 3 ticked on a register that was 0 gives 0x05.
	if (IPForwardingCheckBox1.isSelected())
	    creg[148] |= 1;
	else
	    creg[148] &= ~1;
	
	if (IPForwardingCheckBox2.isSelected())
	    creg[148] |= (1 << 1);
	else
	    creg[148] &= ~(1 << 1);
	
	if (IPForwardingCheckBox3.isSelected())
	    creg[148] |= (1 << 2);
	else
	    creg[148] &= ~(1 << 2);
	    
	try {
	    String reg_hex = String.format("%02X",creg[148]);
	    if (creg[148] != cregt[148])
		Comms.setRegister(addressString,"148", reg_hex);	
	    
	    return 1;
	} catch (java.lang.NumberFormatException ex) {
	    return 0;
	}
    }
    /**
     * Parses the five DiffServ percentages in order and stops at the first field that fails.
     */
    private int setDiffServBandwidthQuota() {
    	float efbw ,af1bw, af2bw, af3bw, af4bw;
        try {           
            // An empty or non-numeric field ends the method here with focus on that field, and no
            // register is written. Text that starts with a number, such as "12abc", parses as its
            // leading number.
            efbw = df.parse(efBandwidthQuotaPctTextField.getText()).floatValue();
    	}
    	catch (ParseException pe ) {
    		efBandwidthQuotaPctTextField.grabFocus();
    		efBandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}
        try {     
        	af1bw = df.parse(af1BandwidthQuotaPctTextField.getText()).floatValue();
    	}
    	catch (ParseException pe ) {
    		af1BandwidthQuotaPctTextField.grabFocus();
    		af1BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}
        try {
        	af2bw = df.parse(af2BandwidthQuotaPctTextField.getText()).floatValue();
    	}
    	catch (ParseException pe ) {
    		af2BandwidthQuotaPctTextField.grabFocus();
    		af2BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}
        try {
        	af3bw = df.parse(af3BandwidthQuotaPctTextField.getText()).floatValue();
    	}
    	catch (ParseException pe ) {
    		af3BandwidthQuotaPctTextField.grabFocus();
    		af3BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	} 
        try {
        	af4bw = df.parse(af4BandwidthQuotaPctTextField.getText()).floatValue();
    	}
    	catch (ParseException pe ) {
    		af4BandwidthQuotaPctTextField.grabFocus();
    		af4BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	} 
		
    	
    	// Only the total is checked, so one negative field passes as long as the sum stays within
    	// 0..100.
    	float sum = efbw + af1bw + af2bw + af3bw + af4bw;
    	if (sum < 0.0 || sum > 100.0) {
    		messageToBeDisplayedRaw = "<html>The total DiffServ capacity exceeds 100%<br>Continue?</html>";
    		errorDialogTitle = "Out of range DiffServ capacity";           	     
    		int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.YES_NO_OPTION);
			// Only an explicit NO stops here. YES or closing the dialog keeps the entered values
			// and goes on to write them.
			if (optionDialogResponse == JOptionPane.NO_OPTION ) {
				efBandwidthQuotaPctTextField.grabFocus();
				efBandwidthQuotaPctTextField.selectAll();
				return 0;
			}
    	}
    	
    	// percentages are scaled to 128ths
    	creg[127] = (int)Math.round(efbw * 128.0 / 100.0);
    	creg[128] = (int)Math.round(af1bw * 128.0 / 100.0);
    	creg[129] = (int)Math.round(af2bw * 128.0 / 100.0);
    	creg[130] = (int)Math.round(af3bw * 128.0 / 100.0);
    	creg[131] = (int)Math.round(af4bw * 128.0 / 100.0);
    	
    	String reg_hex0 = String.format("%02X",creg[127]);
    	if (creg[127] != cregt[127])
    		Comms.setRegister(addressString,"127", reg_hex0);
    	
    	String reg_hex1 = String.format("%02X",creg[128]);
    	if (creg[128] != cregt[128])
    		Comms.setRegister(addressString,"128", reg_hex1);
    	
    	String reg_hex2 = String.format("%02X",creg[129]);
    	if (creg[129] != cregt[129])
    		Comms.setRegister(addressString,"129", reg_hex2);
    	
    	String reg_hex3 = String.format("%02X",creg[130]);
    	if (creg[130] != cregt[130])
    		Comms.setRegister(addressString,"130", reg_hex3);
    	
    	String reg_hex4 = String.format("%02X",creg[131]);
    	if (creg[131] != cregt[131])
    		Comms.setRegister(addressString,"131", reg_hex4);
    	
    	return 1;
	
    }
    private int set_creg112() {
    	// Register 112 is 1 when the DHCP server is enabled and 0 when it is disabled. Unlike the
    	// DHCP setters below, it is sent in either case.
    	if (!dhcpServerEnableCheckBox.isSelected())
    	    creg[112] = 0;  // disable DHCP server
    	else 
    		creg[112] = 1;	 
    	try {
    		String reg_hex112 = String.format("%02X",creg[112]);
    		if (creg[112] != cregt[112])
    			Comms.setRegister(addressString,"112", reg_hex112);
    		return 1;
    	} catch (java.lang.NumberFormatException ex) {
    		return 0;
    	}
    }
    private int setDhcpServerNaddr() {    
    	// When the DHCP server is disabled, this and the other DHCP setters below return success
    	// without touching their registers, so the device keeps its previous values.
    	if (!dhcpServerEnableCheckBox.isSelected())
    		return 1;  		
    	try {
    		creg[114] = Integer.parseInt(dhcpServerNaddrTextField.getText());
    		String reg_hex114 = String.format("%02X",creg[114]);
    		if (creg[114] != cregt[114])
    			Comms.setRegister(addressString,"114", reg_hex114);
    		return 1;
    	} catch (java.lang.NumberFormatException ex) {
    		return 0;
    	}
    }
    private int setDhcpServerBaseAddr() {
    	if (!dhcpServerEnableCheckBox.isSelected())
    		return 1;  		
    	try {
    		// Only the last octet of the base address is stored; the first three octets of the
    		// field are never sent.
    		creg[113] = Integer.parseInt(dhcpServerBaseAddrField.getTextField4());
    		String reg_hex113 = String.format("%02X",creg[113]);
    		if (creg[113] != cregt[113])
    			Comms.setRegister(addressString,"113", reg_hex113);
    		return 1;
    	} catch (java.lang.NumberFormatException ex) {
    		return 0;
    	}
    }
    private int setDhcpServerLeaseTime() {
    	if (!dhcpServerEnableCheckBox.isSelected())
    		return 1;  		
    	try {
    		// Parsed as long, so values beyond int range are accepted before the masking below.
    		long lt = Long.parseLong(dhcpServerLeaseTimeTextField.getText());
    		// The lease time is split little-endian over registers 115 to 118. Registers 115 and
    		// 116 take full bytes, but 117 and 118 keep only four bits each, so bits 20..23 and
    		// 28..31 are dropped. Example: 86400 = 0x00015180 gives 80, 51, 01, 00.
    		creg[115] = (int)(lt & 0x000000FFL);
    		creg[116] = (int)((lt >> 8)  & 0x000000FF);
    		creg[117] = (int)((lt >> 16) & 0x0000000F);
    		creg[118] = (int)((lt >> 24) & 0x0000000F);
    		
    		String reg_hex115 = String.format("%02X",creg[115]);
    		if (creg[115] != cregt[115])
    			Comms.setRegister(addressString,"115", reg_hex115);
    		String reg_hex116 = String.format("%02X",creg[116]);
    		if (creg[116] != cregt[116])
    			Comms.setRegister(addressString,"116", reg_hex116);
    		String reg_hex117 = String.format("%02X",creg[117]);
    		if (creg[117] != cregt[117])
    			Comms.setRegister(addressString,"117", reg_hex117);
    		String reg_hex118 = String.format("%02X",creg[118]);
    		if (creg[118] != cregt[118])
    			Comms.setRegister(addressString,"118", reg_hex118);
    		
    		return 1;
    	} catch (NumberFormatException nfe) {
    		return 0;
    	}
    }
    private int setDhcpServerRouterAddr() {
    	if (!dhcpServerEnableCheckBox.isSelected())
    		return 1;  		
    	try {
    		creg[119] = Integer.parseInt(dhcpServerRouterAddrField.getTextField1());
    		creg[120] = Integer.parseInt(dhcpServerRouterAddrField.getTextField2());
    		creg[121] = Integer.parseInt(dhcpServerRouterAddrField.getTextField3());
    		creg[122] = Integer.parseInt(dhcpServerRouterAddrField.getTextField4());
    		
    		String reg_hex119 = String.format("%02X",creg[119]);
    		if (creg[119] != cregt[119])
    			Comms.setRegister(addressString,"119", reg_hex119);
    		
    		String reg_hex120 = String.format("%02X",creg[120]);
    		if (creg[120] != cregt[120])
    			Comms.setRegister(addressString,"120", reg_hex120);
    		
    		String reg_hex121 = String.format("%02X", creg[121]);
    		if (creg[121] != cregt[121])
    			Comms.setRegister(addressString,"121", reg_hex121);
    		
    		String reg_hex122 = String.format("%02X", creg[122]);
    		if (creg[122] != cregt[122])
    			Comms.setRegister(addressString,"122", reg_hex122);
    		
    		return 1;
    	} catch (java.lang.NumberFormatException ex) {
    		return 0;
    	}
    }
    private int setDhcpServerDnsAddr() {
    	if (!dhcpServerEnableCheckBox.isSelected())
    		return 1;  		
    	try {
    		creg[123] = Integer.parseInt(dhcpServerDnsAddrField.getTextField1());
    		creg[124] = Integer.parseInt(dhcpServerDnsAddrField.getTextField2());
    		creg[125] = Integer.parseInt(dhcpServerDnsAddrField.getTextField3());
    		creg[126] = Integer.parseInt(dhcpServerDnsAddrField.getTextField4());
    		
    		String reg_hex123 = String.format("%02X",creg[123]);
    		if (creg[123] != cregt[123])
    			Comms.setRegister(addressString,"123", reg_hex123);
    		
    		String reg_hex124 = String.format("%02X",creg[124]);
    		if (creg[124] != cregt[124])
    			Comms.setRegister(addressString,"124", reg_hex124);
    		
    		String reg_hex125 = String.format("%02X", creg[125]);
    		if (creg[125] != cregt[125])
    			Comms.setRegister(addressString,"125", reg_hex125);
    		
    		String reg_hex126 = String.format("%02X", creg[126]);
    		if (creg[126] != cregt[126])
    			Comms.setRegister(addressString,"126", reg_hex126);
    		
    		return 1;
    	} catch (java.lang.NumberFormatException ex) {
    		return 0;
    	}
    }

}
