package velnotor;
import java.text.DecimalFormat;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class COM_1918 extends VelnoTor_Module
{
  private String addressString = "";
  private int[] creg = new int[173];
  private int[] cregt = new int[creg.length];
  private int[] sreg = new int[64];
  private double fclkp = 1.2E08;
  private double ftxmax = 1.6E08;
  private JTextField modChipRateTextfield;
  private JTextField modCodePeriodTextfield;
  private JComboBox modCodeTypeComboBox;
  private JCheckBox txFecEnableCheckBox;
  private double fclktx = 0.0;
  
  private double modChipRate_double;
  private int modCodePeriod;
  
  private JPanel convEncoderPanel;			// base panel used for CC encoder
  private JComboBox convEncoderComboBox;	// combo box for CC encoder
  private JPanel TCencoderPanel;			// base panel used for TC encoder
  private JComboBox TCencoderComboBox;		// combo box for TC encoder
  
  private JTextField demodCodePeriodTextfield;
  private JComboBox demodCodeTypeComboBox;
  private JTextField demodG1Textfield;
  private JTextField demodG2Textfield;
  private JTextField demodG1G2OffsetTextfield;
  private JCheckBox rxFecEnableCheckBox;
  
  private JPanel TCdecoderPanel;			// base panel used for TC decoder
  private JComboBox TCdecoderComboBox;		// combo box for TC decoder
  private JPanel viterbiDecoderPanel;		// base panel used for CC decoder
  private JComboBox viterbiDecoderComboBox;	// combo box for CC decoder
  
  private JTextField macAddrTextField;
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
  
   private DecimalFormat   df = new DecimalFormat("0.#");
   

  private void getDemodCodePeriod()
  {
  	// creg[96] is the low byte and creg[97] the high byte, giving 0 to 65535.
  	int cp = creg[97] &0xff;
  	cp = (cp <<8 ) | (creg[96] &0xff);
  	demodCodePeriodTextfield.setText(""+cp);
  }
  
  private void getDemodCodeType()
  {
  	// Only 1 to 4 select the matching entry; 0 and 5 to 7 show entry 0.
  	int ct = creg[80] &0x7;
  	if (ct>=1 && ct <=4)
  	{
  		demodCodeTypeComboBox.setSelectedIndex(ct);
  		
  	}
  	else demodCodeTypeComboBox.setSelectedIndex(0);
  }
  
  private void getDemodG1()
  {
  	// 24 bits with creg[98] lowest, shown as six hex digits. For example, 0x01, 0x02, 0x03 in
  	// creg[98..100] gives 030201.
  	int g1 = creg[100] &0xff;
  	g1 = (g1 <<8 ) | (creg[99] &0xff);
  	g1 = (g1 <<8 ) | (creg[98] &0xff);
	String poly1_hex=String.format("%06X",g1);
	poly1_hex = MiscUsefulMethods.zeroPadNumber(poly1_hex,6);
	demodG1Textfield.setText(poly1_hex);
  }
  
  private void getDemodG2()
  {
  	int g2 = creg[103] &0xff;
  	g2 = (g2 <<8 ) | (creg[102] &0xff);
  	g2 = (g2 <<8 ) | (creg[101] &0xff);
	String poly2_hex=Integer.toHexString(g2);
	poly2_hex = MiscUsefulMethods.zeroPadNumber(poly2_hex,6);
	demodG2Textfield.setText(poly2_hex);
  }
 
  
  
  private void getDemodG1G2Offset()
  {
  	int codeOffset  = creg[106] &0xff;
  	codeOffset = (codeOffset <<8 ) | (creg[105] &0xff);
  	codeOffset = (codeOffset <<8 ) | (creg[104] &0xff);
  	demodG1G2OffsetTextfield.setText(""+codeOffset);
  }
  
  
  private void get_creg47()
  {
  	int reg_int = creg[47];
  	// Bit 0 of creg[47] is TX FEC and bit 1 is RX FEC.
  	if((creg[47] & 0x01) == 0) txFecEnableCheckBox.setSelected(false);
  	else txFecEnableCheckBox.setSelected(true);
    
  	if((creg[47] & 0x02) == 0) rxFecEnableCheckBox.setSelected(false);
  	else rxFecEnableCheckBox.setSelected(true);
  }
   
   
   
  private void getFECencoder()
  {
  	int rate_sel = creg[164]&0x0F;		// different for CC and TC modes but can use same bit
	// Bit 4 of sreg[19] picks CC or TC, and only the matching panel stays visible.
	if((sreg[19]&0x10) == 0)							// CC mode
	{
	  // CC rates 2, 3, 5 and 7 map to entries 1 to 4; any other value shows entry 0.
	  if(rate_sel==2) convEncoderComboBox.setSelectedIndex(1);
	  else if(rate_sel==3) convEncoderComboBox.setSelectedIndex(2);
	  else if(rate_sel==5) convEncoderComboBox.setSelectedIndex(3);
	  else if(rate_sel==7) convEncoderComboBox.setSelectedIndex(4);
	  else convEncoderComboBox.setSelectedIndex(0);
	  convEncoderPanel.setVisible(true);
	  TCencoderPanel.setVisible(false);
	}
	else												// TC mode
	{  														// get rate_sel directly from creg[164]
	  // rate_sel is used as the index itself, so the TC combo box needs at least rate_sel+1
	  // entries or setSelectedIndex throws IllegalArgumentException.
	  TCencoderComboBox.setSelectedIndex(rate_sel);
	  TCencoderPanel.setVisible(true);
	  convEncoderPanel.setVisible(false);
	}
  }
  
  
  
  private void getFECdecoder()
  {
  	int rate_sel = creg[168]&0x0F;		// different for CC and TC modes but can use same bit
	if((sreg[19]&0x10) == 0)							// CC mode
	{
	  if(rate_sel==2) viterbiDecoderComboBox.setSelectedIndex(1);
	  else if(rate_sel==3) viterbiDecoderComboBox.setSelectedIndex(2);
	  else if(rate_sel==5) viterbiDecoderComboBox.setSelectedIndex(3);
	  else if(rate_sel==7) viterbiDecoderComboBox.setSelectedIndex(4);
	  else viterbiDecoderComboBox.setSelectedIndex(0);
	  viterbiDecoderPanel.setVisible(true);
	  TCdecoderPanel.setVisible(false);
	}
	else												// TC mode
	{  														// get rate_sel directly from creg[168]
	  TCdecoderComboBox.setSelectedIndex(rate_sel);
	  TCdecoderPanel.setVisible(true);
	  viterbiDecoderPanel.setVisible(false);
	}
  }
  
 	public void getIP1Address() 
 	{
		  // Each creg holds one octet, with creg[132] as the first.
		  String ipAddress = new StringBuilder().append(
			String.format("%d.%d.%d.%d", creg[132], creg[133], creg[134], creg[135]))
			.toString();
		  IP1addressField.setIPAddress(ipAddress);
	}
	
	public void getIP2Address() 
 	{
		  String ipAddress = new StringBuilder().append(
			String.format("%d.%d.%d.%d", creg[140], creg[141], creg[142], creg[143]))
			.toString();
		  IP2addressField.setIPAddress(ipAddress);
	}
 	
 	public void getSubnet1Mask() {
		  String ipAddress = new StringBuilder().append(
			String.format("%d.%d.%d.%d", creg[136], creg[137], creg[138], creg[139]))
			.toString();
		  subnetMask1Field.setIPAddress(ipAddress);
	}
 	
	public void getSubnet2Mask() {
		  String ipAddress = new StringBuilder().append(
			String.format("%d.%d.%d.%d", creg[144], creg[145], creg[146], creg[147]))
			.toString();
		  subnetMask2Field.setIPAddress(ipAddress);
	}
	
	public void getDefaultGateway() 
	{
		  String ipAddress = new StringBuilder().append(
			String.format("%d.%d.%d.%d", creg[108], creg[109], creg[110], creg[111]))
			.toString();
		  defaultGatewayField.setIPAddress(ipAddress);
	}
	
	
	public void getMacAddr() 
 	{
		  // sreg[40] is the first MAC byte.
		  macAddrTextField.setText(String.format("%02X:%02X:%02X:%02X:%02X:%02X",sreg[40],sreg[41],sreg[42],sreg[43],sreg[44],sreg[45]));
	}
 	
	public void getIPforwarding() 
 	{
		// Bits 0 to 2 of creg[148] drive the three forwarding boxes.
		if((creg[148]&0x01) == 0) IPForwardingCheckBox1.setSelected(false);
		else IPForwardingCheckBox1.setSelected(true);
		if((creg[148]&0x02) == 0) IPForwardingCheckBox2.setSelected(false);
		else IPForwardingCheckBox2.setSelected(true);
		if((creg[148]&0x04) == 0) IPForwardingCheckBox3.setSelected(false);
		else IPForwardingCheckBox3.setSelected(true);
	}
	
	public void getDiffServBandwidthQuota() 
 	{
 		// Quotas are stored in 1/128 units, so 64 shows as 50 and 1 (0.78125) shows as 0.8.
 		double bw = (double)(creg[127])*(double)100/128;
		efBandwidthQuotaPctTextField.setText(df.format(bw));
		bw = (double)(creg[128])*(double)100/128;
		af1BandwidthQuotaPctTextField.setText(df.format(bw));
		bw = (double)(creg[129])*(double)100/128;
		af2BandwidthQuotaPctTextField.setText(df.format(bw));
		bw = (double)(creg[130])*(double)100/128;
		af3BandwidthQuotaPctTextField.setText(df.format(bw));
		bw = (double)(creg[131])*(double)100/128;
		af4BandwidthQuotaPctTextField.setText(df.format(bw));
	}
	
	
	private void get_creg112()
	{ 
		if((creg[112]&0x01) == 0) dhcpServerEnableCheckBox.setSelected(false);
		else dhcpServerEnableCheckBox.setSelected(true);
	}
	
	
	public void getDhcpServerNaddr() 
 	{
		dhcpServerNaddrTextField.setText(""+(creg[114]));
	}
	
	public void getDhcpServerBaseAddr() {
		  // Only the last octet comes from creg[113]. The first three are copied from the IP2
		  // field text, so getIP2Address must run first, and those three are locked against
		  // editing.
		  String ipAddress = new StringBuilder().append(IP2addressField.textField1.getText()).append(
			".").append(IP2addressField.textField2.getText()).append("."
			).append(IP2addressField.textField3.getText()).append(".").append(String.format("%d",creg[113])).toString();
		  dhcpServerBaseAddrField.setIPAddress(ipAddress);
		  dhcpServerBaseAddrField.textField1.setEditable(false);
		  dhcpServerBaseAddrField.textField2.setEditable(false);
		  dhcpServerBaseAddrField.textField3.setEditable(false);
	}
 	
	
	private void getDhcpServerLeaseTime()
  {
  	// Four bytes with creg[115] lowest. If bit 7 of creg[118] is set, the int goes negative and
  	// shows with a minus sign.
  	int lt = creg[118] &0xff;
  	lt = (lt <<8 ) | (creg[117] &0xff);
  	lt = (lt <<8 ) | (creg[116] &0xff);
  	lt = (lt <<8 ) | (creg[115] &0xff);
  	dhcpServerLeaseTimeTextField.setText(""+lt);
  }
  
  
  public void getDhcpServerRouterAddr() 
	{
		  String ipAddress = new StringBuilder().append(
			String.format("%d.%d.%d.%d", creg[119], creg[120], creg[121], creg[122]))
			.toString();
		  dhcpServerRouterAddrField.setIPAddress(ipAddress);
	}
	
	
	public void getDhcpServerDnsAddr() 
	{
		  String ipAddress = new StringBuilder().append(
			String.format("%d.%d.%d.%d", creg[123], creg[124], creg[125], creg[126]))
			.toString();
		  dhcpServerDnsAddrField.setIPAddress(ipAddress);
	}
	
  
   
  /**
   * Returns 1 after storing the clock settings in creg[48] to creg[53]. Returns 0 after an error
   * dialog, with focus back on the chip rate field.
   */
  private int setModChipRate()
  {
  		double ftx0 = 0.0;
		double fvco = 0.0;
		double best_ftx = 0.0;
		
		int best_id = 0;
		int best_imx8 = 0;
		int best_iox8 = 0;
		int id = 0;
		int imx8 = 0;
		int iox8 = 0;
		double ndiv_double;
	
		try{
	    modChipRate_double = df.parse(modChipRateTextfield.getText()).doubleValue();
	    // The limit is ftxmax/2 because ndiv is at least 1, so the transmit clock is at least
	    // twice the chip rate.
	    if(!(modChipRate_double>=0 && modChipRate_double<(((double)(ftxmax)/(double)2))))
		{
			messageToBeDisplayedRaw = "Please select a chip rate between 0 and " + ftxmax/(double)2 + " MChips/s";
			errorDialogTitle = "Chip rate Error";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw, errorDialogTitle ,JOptionPane.ERROR_MESSAGE);
			modChipRateTextfield.grabFocus();
			modChipRateTextfield.selectAll();
			return 0;
		}
		// ndiv is floor(log2(ftxmax / rate)), clamped to 1..15, so rate * 2^ndiv stays at or below
		// ftxmax. For example, 3e6 gives 160/3 = 53.3, log2 of 5.74, ndiv 5 and fclktx 96e6. A
		// rate of 0 gives infinity, which clamps to 15, and fclktx becomes 0.
		ndiv_double = Math.floor(Math.log10(ftxmax/modChipRate_double) / Math.log10(2.0));
		if (ndiv_double < 1.0 ) ndiv_double = 1.0;
		if (ndiv_double > 15.0 ) ndiv_double = 15.0;
		fclktx = modChipRate_double * Math.pow(2.0,ndiv_double);
		
		// search the PLL divider/multiplier settings for the closest achievable clock
		best_ftx = 0.0;
		best_id = 1;
		best_imx8 = 16;
		best_iox8 = 16;
		for(id=1; id<=106; id++)
		{
			for(imx8=16; imx8<=512; imx8+=8)
			{
				for(iox8=16; iox8<=1024; iox8+=8)
 				{
 					// imx8 and iox8 count in eighths, and fvco = fclkp / id * imx8/8 must stay
 					// within 600 MHz to 1.2 GHz. For example, id 1 with imx8 64 gives 960 MHz, and
 					// iox8 48 then gives ftx0 = 160 MHz.
 					fvco = (fclkp/id*imx8)/8.0;
 					if(fvco>=600000000.0 && fvco<=1200000000.0)
 					{
 						ftx0 = (fclkp/id*imx8)/iox8;
 						// The strict comparison keeps the first of equally close settings, meaning
 						// the lowest id, then imx8, then iox8.
 						if(Math.abs(fclktx-ftx0) < Math.abs(fclktx-best_ftx))
 						{
 							best_ftx = ftx0;
 							best_id = id;
 							best_imx8 = imx8;
 							best_iox8 = iox8;
 						}
 						// An exact match ends all three loops; otherwise every id, imx8 and iox8
 						// combination is tried. With fclktx 0 this matches the initial best_ftx,
 						// so the defaults 1, 16, 16 are kept.
 						if(fclktx == best_ftx) break;
 					}
 				}
 				if(fclktx == best_ftx) break;
 			}
 			if(fclktx == best_ftx) break;
 		}
			
 		fclktx = best_ftx;
 		// The field is rewritten with the rate the chosen PLL settings actually give, which can
 		// differ from what was typed.
 		modChipRate_double = (double)fclktx /(double)(Math.pow(2,ndiv_double));
 		modChipRateTextfield.setText(df.format(modChipRate_double));
 		// imx8 and iox8 go out as low byte then high byte. id never exceeds 106, so one byte holds
 		// it.
 		creg[48] = best_id & 0xff;
 		creg[49] = best_imx8 & 0xff;
 		creg[50] = (best_imx8 >> 8) & 0xff;
 		creg[51] = best_iox8 & 0xff;
 		creg[52] = (best_iox8 >> 8) & 0xff;
 		creg[53] = (int) ndiv_double;
 		
 								
 		String reg_hex;

	    reg_hex=String.format("%02X",creg[48]);		// 48
	    // A register is sent only when its value differs from the copy in cregt.
	    if(creg[48] != cregt[48]) Comms.setRegister(addressString,"48",reg_hex);
	    
	    reg_hex=String.format("%02X",creg[49]);		// 49
	    if(creg[49] != cregt[49]) Comms.setRegister(addressString,"49",reg_hex);
	    
	    reg_hex=String.format("%02X",creg[50]);		// 50
	    if(creg[50] != cregt[50]) Comms.setRegister(addressString,"50",reg_hex);
	    
	    reg_hex=String.format("%02X",creg[51]);		// 51
	    if(creg[51] != cregt[51]) Comms.setRegister(addressString,"51",reg_hex);
	    
	    reg_hex=String.format("%02X",creg[52]);		// 52
	    if(creg[52] != cregt[52]) Comms.setRegister(addressString,"52",reg_hex);
	    
	    reg_hex=String.format("%02X",creg[53]);		// 53
	    if(creg[53] != cregt[53]) Comms.setRegister(addressString,"53",reg_hex);
	    
	    return 1;
	}
	catch (Exception e)
	{
	   	// Any exception in the try block ends here with this message, including one from
	   	// Comms.setRegister.
	   	messageToBeDisplayedRaw = "Please select a chip rate between 0 and " + ftxmax/(double)2 + " MChips/s";
		errorDialogTitle = "Chip rate invalid format";
		JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw, errorDialogTitle ,JOptionPane.ERROR_MESSAGE);
		modChipRateTextfield.grabFocus();
		modChipRateTextfield.selectAll();
		return 0;
	}
  }

  
  /**
   * Returns 1 once the period is stored. Returns 0 on a bad value or a declined Barker warning.
   */
  private int setModCodePeriod()
  {
  	int codeType;
  	int optionDialogResponse;
  	
	try
	{
	    modCodePeriod = Integer.parseInt(modCodePeriodTextfield.getText());
	    // if code type set as Barker then warn user if not ideal codeperiod (13 or 11)
	    codeType = modCodeTypeComboBox.getSelectedIndex();
	    // Choosing No (1) returns 0. Closing the dialog returns -1 and counts as continuing. This
	    // warning comes before the range check below.
	    if(codeType==3 && modCodePeriod!=13 && modCodePeriod!=11)
	    {
	    	messageToBeDisplayedRaw = "Recommended code period for Barker codes are 11 or 13. Would you still like to continue?";
		errorDialogTitle = "code period warning";
		optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw, errorDialogTitle ,JOptionPane.YES_NO_OPTION);
		if(optionDialogResponse==1)		// user chose No option
		{
			modCodePeriodTextfield.grabFocus();
			modCodePeriodTextfield.selectAll();
			return 0;
		}
	    }
	
	// Stored low byte in creg[54] and high byte in creg[55].
	if(modCodePeriod>=3 && modCodePeriod<=65535)
	{
		creg[54] = modCodePeriod & 0xff;
		creg[55] = (modCodePeriod >> 8) & 0xff;
		String reg_hex;
	    reg_hex=String.format("%02X",creg[54]);		// 54
	    if(creg[54] != cregt[54]) Comms.setRegister(addressString,"54",reg_hex);
	    reg_hex=String.format("%02X",creg[55]);		// 55
	    if(creg[55] != cregt[55]) Comms.setRegister(addressString,"55",reg_hex);
	    return 1;
	}
	else
	{
		messageToBeDisplayedRaw = "Please select a code period between 3 and 65535.";
		errorDialogTitle = "code period Error";
		JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw, errorDialogTitle ,JOptionPane.ERROR_MESSAGE);
		modCodePeriodTextfield.grabFocus();
		modCodePeriodTextfield.selectAll();
		return 0;
	}
	}
	catch (Exception e)
	{
		messageToBeDisplayedRaw = "Please select a valid code period value.";
		errorDialogTitle = "code period Error";
		JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		modCodePeriodTextfield.grabFocus();
		modCodePeriodTextfield.selectAll();
		return 0;
	}
  }
  
  private int setModCodeType()
  {
  	int codeType_int = modCodeTypeComboBox.getSelectedIndex();
  	
  	
  	// Entry 0 is refused without a message; other indices are masked to four bits.
  	if(codeType_int==0)
  	{
		modCodeTypeComboBox.grabFocus();
		return 0;
	}
	creg[56] = (codeType_int & 0x0f);
	String reg_hex;
    	reg_hex=String.format("%02X",creg[56]);		// 56
    	if(creg[56] != cregt[56]) Comms.setRegister(addressString,"56",reg_hex);
    	return 1;
  }

}  // end of COM_1918
