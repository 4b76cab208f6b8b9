package velnotor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Keeps a 173-entry shadow copy of the modem's control registers in creg, shows them in the dialog
 * fields, and writes changed values back through Comms using addressString.
 */
class COM_0013 extends VelnoTor_Module {

	
	
	private String addressString = "";
	
	//define a variable to store the control registers from the modem
	private int[] creg = new int[173];
	
	private JTextField txFreqIndexTextfield;
	private JTextField txFreqTextfield;
	
	
	private JTextField txALClevelTextfield;	
	
	
	private JTextField rxFreqIndexTextfield;
	private JTextField rxFreqTextfield;
	
	private JTextField freq0Textfield;
	private JTextField freq1Textfield;
	private JTextField freq2Textfield;
	private JTextField freq3Textfield;
	
	private JComboBox modCodeTypeComboBox;
	private JComboBox demodCodeTypeComboBox;
	
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	
	
	////////FUNCTIONS RELATED TO BASIC SETTINGS DIALOG/////////////////////////
	/////////buttons related functions//////////////////////////////////////
	//this function is for closing the basic settings dialog
	//and from the perspective of the class user, it is simpler to call this function 
	//instead of setVisible(false))
	@Override
	public void closeAndDisposeBasicSettingsDialog(){
		// Catching the NullPointerException lets this run when the dialog was never built; nulling
		// it afterwards means the next open builds a new dialog.
		try {basicSettingsDialog.setVisible(false);
    	} catch (NullPointerException e) {}					
		basicSettingsDialog = null;
	}//-----closeAndDisposeBasicSettingsDialog
	
	
		
	//this function is for the 'Execute' and 'OK' buttons
	//it's a single function for both buttons because the 'Execute' and the 'OK' buttons do 
	//exactly the same thing, with the difference that the 'OK' will also close the dialog
	//the argument okWasPressed==false means that the button pressed was 'Execute',
	//otherwise, it is the 'OK' button
	private void settingsExecute(boolean okWasPressed){
		// Only a positive result counts as success; on failure the dialog stays open and the
		// failing setter has already moved focus to its field.
		if (storeSettingInVelnoTor()>0){
			if (okWasPressed) basicSettingsDialog.setVisible(false);
			else txFreqIndexTextfield.requestFocus();
		}
		
	}//-----settingsExecute
	

	

	////////////////////low level functions////////////////////////////////////
	
	//this function refreshes all the components' values to what is 
	//existing in the combock
	//it does so by invoking all the components' "get" functions
	private int refreshBasicSettingsDialog(){
		
		getFreq0();
		getFreq1();
		getFreq2();
		getFreq3();
		getFreq4();
		getFreq5();
		getFreq6();
		getFreq7();
		getTxFrequency();
		getTxALClevel();
		getRxFrequency();
		
		getInitialLNAgain();
		getInitialRFgain();
		getInitialIFgain();
		get_creg39();
		
		getTxClk();
		
		getModChipRate();
		getModCodePeriod();
		getModCodeType();
		getModG1();
		getModG2();
		getModG1G2Offset();
		getSymbolRate();
		getSignalAmplitude();
		getNoiseAmplitude();
		get_creg71();
		get_creg72();
		getModCenterFrequency();
		getTPCencoder();
		
		getDemodCenterFrequency();
		get_creg89();
		
		
		getDemodChipRate();
		getDemodSymbolRate();
		getDemodFreqAcqRange();
		getDemodCodePeriod();
		getDemodCodeType();
		getDemodG1();
		getDemodG2();
		getDemodG1G2Offset();
		getTPCdecoder();
		
		getIP1Address();
		getIP2Address();
		getSubnet1Mask();
		getSubnet2Mask();
		getDefaultGateway();
		getDiffServBandwidthQuota();
		
		get_creg112();
		getDhcpServerNaddr();
		getDhcpServerBaseAddr();
		getDhcpServerLeaseTime();
		getDhcpServerRouterAddr();
		getDhcpServerDnsAddr();
		
		basicSettingsDialog.repaint();
		
		
		return 1;
	}//----refreshBasicSettingsDialog
	
	
	//this function stores all the components values to the combock
	//it does so by invoking all the components' "set" functions
	private int storeSettingInVelnoTor(){
		//status holds the result of the last "set" function invoked
		//as soon as one of the functions below returns a value that is not positive,
		//all subsequent functions will not be invoked
		int status = -1;		
		
		//set_creg6 stores both the tx frequency index and the rx frequency index
		//at the same time, because both reflect the same register in the combock
		status = set_creg6(1);
		
		//each of the functions below sends its value over to the combock
		//each of them may set more than one register depending on what they do
		if (status>0) status = setFreq0(1);
		
		if (status>0) status = setFreq1(1);
		
		if (status>0) status = setFreq2(1);
		
		if (status>0) status = setFreq3(1);
		
		if (status>0) status = setFreq4(1);
		
		if (status>0) status = setFreq5(1);
		
		if (status>0) status = setFreq6(1);
		
		if (status>0) status = setFreq7(1);
		

		//tx ALC level
		
		if (status>0) status = setTxALClevel();
		

		if (status>0) status = setInitialLNAgain();
		if (status>0) status = setInitialRFgain();
		if (status>0) status = setInitialIFgain();
		if (status>0) status = set_creg39();
		
		
		if (status>0) status = setModChipRate();
		if (status>0) status = setModCodePeriod();
		if (status>0) status = setModCodeType();
		// G1 is written for code type index 1 or 2, while G2 and the G1/G2 offset are written only
		// for index 1; other indexes leave those registers untouched.
		if (status>0) if ((modCodeTypeComboBox.getSelectedIndex()==1)||(modCodeTypeComboBox.getSelectedIndex()==2)) status = setModG1();
		if (status>0) if (modCodeTypeComboBox.getSelectedIndex()==1) status = setModG2();
		if (status>0) if (modCodeTypeComboBox.getSelectedIndex()==1) status = setModG1G2Offset();
		if (status>0) status = setModSymbolRate();
		if (status>0) status = setModCenterFrequency();
		if (status>0) status = setDemodCenterFrequency();
		if (status>0) status = setSignalAmplitude();
		if (status>0) status = setNoiseAmplitude();
		if (status>0) status = set_creg71();
		if (status>0) status = set_creg72();
		if (status>0) status = set_creg89();
		
		if (status>0) status = setDemodChipRate();
		if (status>0) status = setDemodSymbolRate();
		if (status>0) status = setDemodFreqAcqRange();
		if (status>0) status = setDemodCodePeriod();
		if (status>0) status = setDemodCodeType();
		if (status>0) status = setTPCencoder();
		if (status>0) status = setTPCdecoder();
		// Same code-type rule as for the modulator: G1 for index 1 or 2, G2 and offset only for
		// index 1.
		if (status>0) if ((demodCodeTypeComboBox.getSelectedIndex()==1)||(demodCodeTypeComboBox.getSelectedIndex()==2)) status = setDemodG1();
		if (status>0) if (demodCodeTypeComboBox.getSelectedIndex()==1) status = setDemodG2();
		if (status>0) if (demodCodeTypeComboBox.getSelectedIndex()==1) status = setDemodG1G2Offset();
		
		if (status>0) status = setIP1Address();
		if (status>0) status = setIP2Address();
		if (status>0) status = setSubnet1Mask();
		if (status>0) status = setSubnet2Mask();
		if (status>0) status = setDefaultGateway();
		if (status>0) status = setIPforwarding();
		if (status>0) status = setDiffServBandwidthQuota();
		if (status>0) status = set_creg112();
		if (status>0) status = setDhcpServerNaddr();
		if (status>0) status = setDhcpServerBaseAddr();
		if (status>0) status = setDhcpServerLeaseTime();
		if (status>0) status = setDhcpServerRouterAddr();
		if (status>0) {
			status = setDhcpServerDnsAddr();
			
			//write the last control register to the modem
			String reg_hex = String.format("%02X",creg[creg.length-1]);
			String reg_no;
			// Register numbers are sent as decimal text with a fixed width: two digits while the
			// last index is at most 99, otherwise three, so 173 entries give "172".
			if (creg.length<=100) reg_no = String.format("%02d",creg.length-1);
			else reg_no = String.format("%03d",creg.length-1);
			Comms.setRegister(addressString,reg_no,reg_hex);
		}//
		
		return status;
	}//------storeSettingInVelnoTor
	
	
	//this function resets the control registers of this velnotor to default content
	private void resetDefaultConfig(){
		// Defaults store each 32-bit frequency least significant byte first, e.g. Freq0 bytes
		// 0x40,0x61,0x22,0x37 read back as 0x37226140 = 925000000. Entries 158-161 and 169-172 are
		// not assigned and keep their current values.
		creg[	0	]	=		0x40	; //Freq0 bit 7-0
			creg[	 1	]	=		0x61	; //Freq0 bit 15-8
			creg[	 2	]	=		0x22	; //Freq0 bit 23-16
			creg[	 3	]	=		0x37	; //Freq0 bit 31-24
			creg[	 4	]	=		0x00	;
			creg[	 5	]	=		0x00	;
			// 0x01 means tx index 0 in the high nibble and rx index 1 in the low nibble; being
			// nonzero, it also marks the array as filled for getAllControlRegs.
			creg[	 6	]	=		0x01	; //tx and rx frequency index
			creg[	 7	]	=		0xc0	; //Freq1 bit 7-0
			creg[	 8	]	=		0xdd	; //Freq1 bit 15-8
			creg[	 9	]	=		0xa3	; //Freq1 bit 23-16
			creg[	 10	]	=		0x81	; //Freq1 bit 31-24
			creg[	 11	]	=		0x00	; //Freq2 bit 7-0
			creg[	 12	]	=		0xca	; //Freq2 bit 15-8
			creg[	 13	]	=		0x9a	; //Freq2 bit 23-16
			creg[	 14	]	=		0x3b	; //Freq2 bit 31-24
			creg[	 15	]	=		0x00	; //Freq3 bit 7-0
			creg[	 16	]	=		0x8c	; //Freq3 bit 15-8
			creg[	 17	]	=		0x86	; //Freq3 bit 23-16
			creg[	 18	]	=		0x47	; //Freq3 bit 31-24
			creg[	 19	]	=		0x00	; //Freq4 bit 7-0
			creg[	 20	]	=		0x2f	; //Freq4 bit 15-8
			creg[	 21	]	=		0x68	; //Freq4 bit 23-16
			creg[	 22	]	=		0x59	; //Freq4 bit 31-24
			creg[	 23	]	=		0x00	; //Freq5 bit 7-0
			creg[	 24	]	=		0xd2	; //Freq5 bit 15-8
			creg[	 25	]	=		0x49	; //Freq5 bit 23-16
			creg[	 26	]	=		0x6b	; //Freq5 bit 31-24
			creg[	 27	]	=		0x00	; //Freq6 bit 7-0
			creg[	 28	]	=		0x94	; //Freq6 bit 15-8
			creg[	 29	]	=		0x35	; //Freq6 bit 23-16
			creg[	 30	]	=		0x77	; //Freq6 bit 31-24
			creg[	 31	]	=		0x00	; //Freq7 bit 7-0
			creg[	 32	]	=		0x00	; //Freq7 bit 15-8
			creg[	 33	]	=		0x00	; //Freq7 bit 23-16
			creg[	 34	]	=		0x00	; //Freq7 bit 31-24
			creg[	 35	]	=		0x00	;
			creg[	 36	]	=		0x00	;
			creg[	 37	]	=		0xff	; //Tx ALC level bit 7-0
			creg[	 38	]	=		0x0f	; //Tx ALC level bit 11-8
			creg[	 39	]	=		0x47	;
			creg[	 40	]	=		0xff	;
			creg[	 41	]	=		0x03	;
			creg[	 42	]	=		0xac	;
			creg[	 43	]	=		0x10	;
			creg[	 44	]	=		0x01	;
			creg[	 45	]	=		0x80	;
			creg[	 46	]	=		0x00	;
			creg[	 47	]	=		0x03	;
			creg[	 48	]	=		0x01	;
			creg[	 49	]	=		0x28	;
			creg[	 50	]	=		0x00	;
			creg[	 51	]	=		0x28	;
			creg[	 52	]	=		0x00	;
			creg[	 53	]	=		0x07	;
			creg[	 54	]	=		0x0d	;
			creg[	 55	]	=		0x00	;
			creg[	 56	]	=		0x03	;
			creg[	 57	]	=		0x1b	;
			creg[	 58	]	=		0x00	;
			creg[	 59	]	=		0x00	;
			creg[	 60	]	=		0x03	;
			creg[	 61	]	=		0x00	;
			creg[	 62	]	=		0x00	;
			creg[	 63	]	=		0x77	;
			creg[	 64	]	=		0x62	;
			creg[	 65	]	=		0x27	;
			creg[	 66	]	=		0x80	;
			creg[	 67	]	=		0x20	;
			creg[	 68	]	=		0x4e	;
			creg[	 69	]	=		0x00	;
			creg[	 70	]	=		0x00	;
			creg[	 71	]	=		0x00	;
			creg[	 72	]	=		0x09	;
			creg[	 73	]	=		0x00	;
			creg[	 74	]	=		0x00	;
			creg[	 75	]	=		0x00	;
			creg[	 76	]	=		0x00	;
			creg[	 77	]	=		0x00	;
			creg[	 78	]	=		0x00	;
			creg[	 79	]	=		0x00	;
			creg[	 80	]	=		0x03	;
			creg[	 81	]	=		0x9a	;
			creg[	 82	]	=		0x99	;
			creg[	 83	]	=		0x99	;
			creg[	 84	]	=		0x01	;
			creg[	 85	]	=		0x00	;
			creg[	 86	]	=		0x00	;
			creg[	 87	]	=		0x00	;
			creg[	 88	]	=		0x00	;
			creg[	 89	]	=		0x0c	;
			creg[	 90	]	=		0xf6	;
			creg[	 91	]	=		0x81	;
			creg[	 92	]	=		0x1f	;
			creg[	 93	]	=		0x00	;
			creg[	 94	]	=		0x0d	;
			creg[	 95	]	=		0x00	;
			creg[	 96	]	=		0x0d	;
			creg[	 97	]	=		0x00	;
			creg[	 98	]	=		0x12	;
			creg[	 99	]	=		0x00	;
			creg[	 100	]	=		0x00	;
			creg[	 101	]	=		0x1b	;
			creg[	 102	]	=		0x00	;
			creg[	 103	]	=		0x00	;
			creg[	 104	]	=		0x10	;
			creg[	 105	]	=		0x00	;
			creg[	 106	]	=		0x00	;
			creg[	 107	]	=		0x0d	;
			creg[	 108	]	=		0xac	;
			creg[	 109	]	=		0x10	;
			creg[	 110	]	=		0x01	;
			creg[	 111	]	=		0x03	;
			creg[	 112	]	=		0x01	;
			creg[	 113	]	=		0xaa	;
			creg[	 114	]	=		0x06	;
			creg[	 115	]	=		0x10	;
			creg[	 116	]	=		0x0e	;
			creg[	 117	]	=		0x00	;
			creg[	 118	]	=		0x00	;
			creg[	 119	]	=		0xac	;
			creg[	 120	]	=		0x10	;
			creg[	 121	]	=		0x01	;
			creg[	 122	]	=		0x81	;
			creg[	 123	]	=		0x08	;
			creg[	 124	]	=		0x08	;
			creg[	 125	]	=		0x08	;
			creg[	 126	]	=		0x08	;
			creg[	 127	]	=		0x17	;
			creg[	 128	]	=		0x1a	;
			creg[	 129	]	=		0x1a	;
			creg[	 130	]	=		0x1a	;
			creg[	 131	]	=		0x1a	;
			creg[	 132	]	=		0xac	;
			creg[	 133	]	=		0x10	;
			creg[	 134	]	=		0x01	;
			creg[	 135	]	=		0x80	;
			creg[	 136	]	=		0xff	;
			creg[	 137	]	=		0xff	;
			creg[	 138	]	=		0xff	;
			creg[	 139	]	=		0x00	;
			creg[	 140	]	=		0xac	;
			creg[	 141	]	=		0x10	;
			creg[	 142	]	=		0x01	;
			creg[	 143	]	=		0x81	;
			creg[	 144	]	=		0xff	;
			creg[	 145	]	=		0xff	;
			creg[	 146	]	=		0xff	;
			creg[	 147	]	=		0x00	;
			creg[	 148	]	=		0x00	;
			creg[	 149	]	=		0x33	;
			creg[	 150	]	=		0x00	;
			creg[	 151	]	=		0x00	;
			creg[	 152	]	=		0x00	;
			creg[	 153	]	=		0x00	;
			creg[	 154	]	=		0x00	;
			creg[	 155	]	=		0x00	;
			creg[	 156	]	=		0x00	;
			creg[	 157	]	=		0x00	;
			creg[	 162	]	=		0x66	;
			creg[	 163	]	=		0x10	;
			creg[	 164	]	=		0xcb	;
			creg[	 165	]	=		0x66	;
			creg[	 166	]	=		0x00	;
			creg[	 167	]	=		0x00	;
			creg[	 168	]	=		0x06	;
	}//-----resetDefaultConfig
	
	
	//this function gets all the modem's control registers and stores them in creg[]
	//both creg[] and the modem's control registers therefore should match afterwards 

	private void getAllControlRegs(){
		//if CommsSim is used, the default configuration is only loaded
		//when the control registers have not been filled yet (creg[6]==0)
		if (UserPreferences.getCommSimIsSelectedByDefault()){
			// creg[6] doubles as a "loaded" flag. If both frequency indexes were set to 0, creg[6]
			// is 0 again and the next call reloads the defaults over the user's values.
			if (creg[6]!=0) return;
			else {
				resetDefaultConfig();
				return;
			}
		}
		

		
		
		String reg_hex;
		
		//the control registers are fetched in two groups:
		//the first 128 registers, then the remaining ones
		reg_hex = Comms.queryMultipleRegister(addressString,128,0);
		
		for (int i=0;i<reg_hex.length()/2;i++){
			// A pair that fails to parse, or a reply longer than the array, is skipped and leaves
			// the old value; an odd trailing character is ignored.
			try{ creg[i] = Integer.parseInt(reg_hex.substring(2*i,2*(i+1)),16);
			} catch (Exception e){}
		}//-----for
		
		reg_hex = Comms.queryMultipleRegister(addressString,creg.length-128,128);
		
		for (int i=0;i<reg_hex.length()/2;i++){
			try{ creg[128+i] = Integer.parseInt(reg_hex.substring(2*i,2*(i+1)),16);
			} catch (Exception e){}
		}//-----for		

	}//------getAllControlRegs

	





	//this function gets the tx frequency index and the corresponding tx frequency
	private void getTxFrequency(){
		// The tx index is the high nibble of creg[6], the rx index the low nibble; e.g. 0x25 gives
		// tx 2 and rx 5.
		int fi = (creg[6]>>4)&0x0f;
		txFreqIndexTextfield.setText("" + fi);
		long f;
		int imax;
		
		//the 'imax' value depends on the index value to follow the following rule
		// Freq index		highest creg index
		//f0 					03
		//f1					10
		//f2					14
		//f3					18
		//f4					22
		//f5					26
		//f6					30
		//f7					34
		
		if (fi==0) imax = 3;
		else if (fi<8) imax = 6 + (4*fi);
			else imax = 3;			
									
		// Bytes are assembled most significant first into a long, so values at or above 0x80000000
		// stay positive; e.g. Freq1 bytes 0x81,0xa3,0xdd,0xc0 give 2175000000. The int mask
		// 0xffffff00 sign-extends and keeps all upper bits.
		f = creg[imax];
		f = f<<8 & 0xff00 | creg[imax-1] & 0x000000ff;
			f = f<<8 & 0xffff00 | creg[imax-2] & 0x000000ff;
				f = f<<8 & 0xffffff00 | creg[imax-3] & 0x000000ff;
				
		txFreqTextfield.setText("" + f);
		
	}//------getTxFrequency
	
	
	//this function gets the Tx ALC level
	private void getTxALClevel(){
		int trg;

				
		// The ALC level is 12 bits: bits 7-0 in creg[37] and bits 11-8 in the low nibble of
		// creg[38]; the defaults 0xff and 0x0f give 4095.
		trg = creg[38]&0x0000000f;
			trg = trg<<8 | creg[37]&0x000000ff;
		
		txALClevelTextfield.setText("" + trg);

	}//-----getTxALClevel
	
	
	//this function stores the text in txALClevelTextfield into the corresponding creg register
	private int setTxALClevel(){
		int txALClevel_int;
		try {
			// Empty or non-numeric text lands in the catch below. The 0-4095 range matches the 12
			// bits available.
			txALClevel_int = Integer.parseInt(txALClevelTextfield.getText());
			if ((txALClevel_int<0)||(txALClevel_int>4095)){
				messageToBeDisplayedRaw = "Tx ALC level must be in the range [0-4095]";
	    		errorDialogTitle = "Tx ALC level out of range";
	    		JOptionPane.showMessageDialog(
	    				basicSettingsDialog, 
	    				messageToBeDisplayedRaw, 
	    				errorDialogTitle, 
	    				JOptionPane.ERROR_MESSAGE);
	    		txALClevelTextfield.grabFocus();
	    		txALClevelTextfield.selectAll();
	    		// Returning 0 stops every later setter in storeSettingInVelnoTor, so registers
	    		// after this one are not sent.
	    		return 0;
			}//---if
		} 
		catch (Exception e) {
			messageToBeDisplayedRaw = "Tx ALC level must be in the range [0-4095]";
    		errorDialogTitle = "Tx ALC level invalid format";
    		JOptionPane.showMessageDialog(
    				basicSettingsDialog, 
    				messageToBeDisplayedRaw, 
    				errorDialogTitle, 
    				JOptionPane.ERROR_MESSAGE);
    		txALClevelTextfield.grabFocus();
    		txALClevelTextfield.selectAll();
    		return 0;
		}//-----try catch
		
		// creg is updated before sending, so creg and the modem agree as long as both writes go
		// through; the low byte is sent first.
		creg[37] = txALClevel_int				&0x000000FF;
		creg[38] = (txALClevel_int>>8) 	&0x0000000F;
		
		String reg_hex = String.format("%02X",creg[37]);
		Comms.setRegister(addressString,"37",reg_hex);
		
		reg_hex = String.format("%02X",creg[38]);
		Comms.setRegister(addressString,"38",reg_hex);
		
		return 1;
	}//-----setTxALClevel



	
	//this function gets the rx frequency index and the corresponding rx frequency
	private void getRxFrequency(){
		// Same layout as getTxFrequency, but using the low nibble of creg[6]; with index 3 it
		// reads bytes 15-18, i.e. Freq3.
		int fi = creg[6]&0x0f;
		rxFreqIndexTextfield.setText("" + fi);
		long f;
		int imax;
		
		//the 'imax' value depends on the index value to follow the following rule
		// Freq index		highest creg index
		//f0 					03
		//f1					10
		//f2					14
		//f3					18
		//f4					22
		//f5					26
		//f6					30
		//f7					34
		
		if (fi==0) imax = 3;
		else if (fi<8) imax = 6 + (4*fi);
			else imax = 3;
									
		f = creg[imax];
		f = f<<8 & 0xff00 | creg[imax-1] & 0x000000ff;
			f = f<<8 & 0xffff00 | creg[imax-2] & 0x000000ff;
				f = f<<8 & 0xffffff00 | creg[imax-3] & 0x000000ff;
				
		rxFreqTextfield.setText("" + f);
		
	}//------getRxFrequency
	
	
	//this function stores the text in txFreqIndexTextfield and rxFreqIndexTextfield
	//into the corresponding creg[6] register
	private int set_creg6(int save_en){
		int txfi;
		// Only 0-7 are accepted because the other nibble values have no frequency slot; the
		// getters fall back to Freq0 for them.
		txfi = Integer.parseInt(txFreqIndexTextfield.getText());
		if ((txfi<0)||(txfi>7)){
			messageToBeDisplayedRaw = "Please select a tx frequency index between 0 and 7";
    		errorDialogTitle = "Tx frequency index out of range";
    		JOptionPane.showMessageDialog(
    				basicSettingsDialog, 
    				messageToBeDisplayedRaw, 
    				errorDialogTitle, 
    				JOptionPane.ERROR_MESSAGE);
    		txFreqIndexTextfield.grabFocus();
    		txFreqIndexTextfield.selectAll();
    		return 0;
		}//----if
		
		int rxfi;
		rxfi = Integer.parseInt(rxFreqIndexTextfield.getText());
		if ((rxfi<0)||(rxfi>7)){
			messageToBeDisplayedRaw = "Please select a rx frequency index between 0 and 7";
    		errorDialogTitle = "Rx frequency index out of range";
    		JOptionPane.showMessageDialog(
    				basicSettingsDialog, 
    				messageToBeDisplayedRaw, 
    				errorDialogTitle, 
    				JOptionPane.ERROR_MESSAGE);
    		rxFreqIndexTextfield.grabFocus();
    		rxFreqIndexTextfield.selectAll();
    		return 0;
		}//----if
		
		// Tx goes to the high nibble and rx to the low; e.g. tx 2 and rx 5 give 0x25.
		creg[6] = ((txfi<<4)&0x000000f0 | rxfi&0x0000000f);
		// Re-reading after the update makes the frequency fields show the values stored for the
		// newly chosen indexes.
		getTxFrequency();
		getRxFrequency();
		// With save_en 0 only creg and the fields change; nothing is sent to the modem.
		if (save_en!=0){
			String reg_hex = String.format("%02X",creg[6]);
			Comms.setRegister(addressString,"06",reg_hex);
		}
		return 1;
	}//-----set_creg6
	
	
	//this function gets frequency 0 and displays it in the corresponding textfield
	private void getFreq0(){
		long f;
		f = creg[3];
		// Each step shifts the partial value up one byte and ORs in the next lower register, with
		// creg[3] ending up as bits 31-24.
		f = f<<8 & ~0xFFL | creg[2] & 0x000000FFL;
			f = f<<8 & ~0xFFL | creg[1] & 0x000000FFL;
				f = f<<8 & ~0xFFL | creg[0] & 0x000000FFL;
		
		freq0Textfield.setText("" + f);
	}//------getFreq0
	
	
	
	//this function gets frequency 1 and displays it in the corresponding textfield
	private void getFreq1(){
		long f;
		f = creg[10];
		f = f<<8 & ~0xFFL | creg[9] & 0x000000FFL;
			f = f<<8 & ~0xFFL | creg[8] & 0x000000FFL;
				f = f<<8 & ~0xFFL | creg[7] & 0x000000FFL;
		
		freq1Textfield.setText("" + f);
	}//------getFreq1
	
	
	
	//this function gets frequency 2 and displays it in the corresponding textfield	
	private void getFreq2(){
		long f;
		f = creg[14];
		f = f<<8 & ~0xFFL | creg[13] & 0x000000FFL;
			f = f<<8 & ~0xFFL | creg[12] & 0x000000FFL;
				f = f<<8 & ~0xFFL | creg[11] & 0x000000FFL;
		
		freq2Textfield.setText("" + f);
	}//------getFreq2
	
	
	
	//this function gets frequency 3 and displays it in the corresponding textfield	
	private void getFreq3(){
		long f;
		f = creg[18];
		f = f<<8 & ~0xFFL | creg[17] & 0x000000FFL;
			f = f<<8 & ~0xFFL | creg[16] & 0x000000FFL;
				f = f<<8 & ~0xFFL | creg[15] & 0x000000FFL;
		
		freq3Textfield.setText("" + f);
	}//------getFreq3
		
}
