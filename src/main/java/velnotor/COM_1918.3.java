package velnotor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class COM_1918 extends VelnoTor_Module {

	private String addressString = "";
	
	private int[] creg =new int[127+45+1];
	private int[] cregt=new int[creg.length];
	private int[] sreg =new int[64];
	
	// basic settings dialog items
	private JTextField txFreqIndexTextfield;
	private JTextField txFreqTextfield;
	private JTextField txALClevelTextfield;
	private JTextField rxFreqIndexTextfield;
	private JTextField rxFreqTextfield;
	private JComboBox  modCodeTypeComboBox;
	private JComboBox  demodCodeTypeComboBox;

	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	
	
	// SETTER and GETTERS for basic settings dialog
	public void closeAndDisposeBasicSettingsDialog(){
	    // The dialog may never have been built; the NullPointerException from that case is ignored
	    // so the reference can still be cleared.
	    try{basicSettingsDialog.setVisible(false);}catch(NullPointerException e){}
	    basicSettingsDialog=null;
	}
	
	private void settingsExecute(boolean okWasPressed){
	    
	    // Any positive status means every setter accepted its field. OK then hides the dialog,
	    // while Apply keeps it open and puts focus back on the first field.
	    if ( this.storeSettingInVelnoTor() > 0 ) {
		if (okWasPressed)
		    basicSettingsDialog.setVisible(false);
		else
		    txFreqIndexTextfield.requestFocus();
	    }
	     
	}

	private int refreshBasicSettingsDialog(){
	    
	    // Status registers are read first so that sreg matches the module before the getters fill
	    // the dialog.
	    this.getAllStatusRegs(this.addressString);

	    this.getFreq0();
	    this.getFreq1();
	    this.getFreq2();
	    this.getFreq3();
	    this.getFreq4();
	    this.getFreq5();
	    this.getFreq6();
	    this.getFreq7();
	    this.getTxFrequency();
	    this.getTxALClevel();
	    
	    this.getRxFrequency();
	    this.getInitialLNAgain();
	    this.getInitialRFgain();
	    this.getInitialIFgain();
	    this.get_creg39();
	    this.get_creg43();
	    
	    this.getTxClk();
	    this.getModChipRate();
	    this.getModCodePeriod();
	    this.getModCodeType();
	    this.getModG1();
	    this.getModG2();
	    this.getModG1G2Offset();
	    this.getSymbolRate();
	    this.getSignalAmplitude();
	    this.getNoiseAmplitude();
	    this.get_creg71();
	    this.get_creg72();
	    this.getModCenterFrequency();
	    
	    this.get_creg47();
	    this.getFECencoder();
	    
	    this.getDemodCenterFrequency();
	    this.get_creg89();
	    this.getDemodChipRate();
	    this.getDemodSymbolRate();
	    this.getDemodFreqAcqRange();
	    this.getDemodCodePeriod();
	    this.getDemodCodeType();
	    this.getDemodG1();
	    this.getDemodG2();
	    this.getDemodG1G2Offset();
	    this.getFECdecoder();
	
	    this.getIP1Address();
	    this.getIP2Address();
	    this.getSubnet1Mask();
	    this.getSubnet2Mask();
	    this.getDefaultGateway();
	    this.getMacAddr();
	    this.getDiffServBandwidthQuota();
	    
	    this.get_creg112();
	    this.getDhcpServerNaddr();
	    this.getDhcpServerBaseAddr();
	    this.getDhcpServerLeaseTime();
	    this.getDhcpServerRouterAddr();
	    this.getDhcpServerDnsAddr();
	    
	    basicSettingsDialog.repaint();
	    // Always returns 1.
	    return 1;
	}
	
	private int storeSettingInVelnoTor(){
	    
	    int status = -1;

	    // Loads cregt so that each setter writes only the registers whose new value differs from
	    // what the module already holds.
	    getAllTemporaryControlRegs();
	    
	    // Each step runs only while status stays positive, so the first rejected field stops the
	    // chain and later registers are not written.
	    status = set_creg6(1);	    
	    if (status > 0) status = setFreq0(1);
	    if (status > 0) status = setFreq1(1);
	    if (status > 0) status = setFreq2(1);
	    if (status > 0) status = setFreq3(1);
	    if (status > 0) status = setFreq4(1);
	    if (status > 0) status = setFreq5(1);
	    if (status > 0) status = setFreq6(1);
	    if (status > 0) status = setFreq7(1);
	    if (status > 0) status = setTxALClevel();
	    
	    if (status > 0) status = setInitialLNAgain();
	    if (status > 0) status = setInitialRFgain();
	    if (status > 0) status = setInitialIFgain();
	    if (status > 0) status = set_creg39();
	    if (status > 0) status = set_creg43();
	    
	    if (status > 0) status = setModChipRate();
	    if (status > 0) status = setModCodePeriod();
	    if (status > 0) status = setModCodeType();
	    // Code type 1 or 2 takes G1. Only type 1 also takes G2 and the G1/G2 offset. The
	    // demodulator follows the same rule.
	    if (status > 0) if ( (modCodeTypeComboBox.getSelectedIndex() == 1) || (modCodeTypeComboBox.getSelectedIndex() == 2) ) status = setModG1();
	    if (status > 0) if ( (modCodeTypeComboBox.getSelectedIndex() == 1) ) status = setModG2();
	    if (status > 0) if ( (modCodeTypeComboBox.getSelectedIndex() == 1) ) status = setModG1G2Offset();
	    if (status > 0) status = setModSymbolRate();
	    if (status > 0) status = setModCenterFrequency();
	    if (status > 0) status = setDemodCenterFrequency();
	    if (status > 0) status = setSignalAmplitude();
	    if (status > 0) status = setNoiseAmplitude();
	    if (status > 0) status = set_creg71();
	    if (status > 0) status = set_creg72();
	    if (status > 0) status = set_creg89();

	    if (status > 0) status = setDemodChipRate();
	    if (status > 0) status = setDemodSymbolRate();
	    if (status > 0) status = setDemodFreqAcqRange();
	    if (status > 0) status = setDemodCodePeriod();
	    if (status > 0) status = setDemodCodeType();
	    if (status > 0) status = set_creg47();

	    // Bit 4 of sreg[19] picks the encoder and decoder pair. The simulator sets sreg[19] to 3,
	    // which clears that bit, so it always takes the convolutional and Viterbi pair.
	    if (status > 0) if ( (sreg[19] & 0x10) == 0 ) status = setConvEncoder(); else status = setTCencoder();
	    if (status > 0) if ( (sreg[19] & 0x10) == 0 ) status = setViterbiDecoder(); else status = setTCdecoder();
	    if (status > 0) if ( (demodCodeTypeComboBox.getSelectedIndex() == 1) || (demodCodeTypeComboBox.getSelectedIndex() == 2) ) status = setDemodG1();
	    if (status > 0) if ( (demodCodeTypeComboBox.getSelectedIndex() == 1) ) status = setDemodG2();
	    if (status > 0) if ( (demodCodeTypeComboBox.getSelectedIndex() == 1) ) status = setDemodG1G2Offset();
	    
	    if (status > 0) status = setIP1Address();
	    if (status > 0) status = setIP2Address();
	    if (status > 0) status = setSubnet1Mask();
	    if (status > 0) status = setSubnet2Mask();
	    if (status > 0) status = setDefaultGateway();
	    if (status > 0) status = setIPforwarding();
	    if (status > 0) status = setDiffServBandwidthQuota();
	    
	    if (status > 0) status = set_creg112();    
	    if (status > 0) status = setDhcpServerNaddr();
	    if (status > 0) status = setDhcpServerBaseAddr();
	    if (status > 0) status = setDhcpServerLeaseTime();
	    if (status > 0) status = setDhcpServerRouterAddr();
	    if (status > 0) {
		status = setDhcpServerDnsAddr();

		// ACTIVATE TEMPORARY REGS NOW
		String reg_hex;
		String reg_no;
		// The last control register, index 172 of 173, is written only after every setter has
		// succeeded. Since the length is over 100, the register number is formatted as "172".
		reg_hex = String.format("%02X", creg[creg.length-1]);
		if (creg.length<=100)
		    reg_no = String.format("%02d", creg.length-1);
		else
		    reg_no = String.format("%03d", creg.length-1);
		Comms.setRegister(addressString, reg_no, reg_hex);
	    }
								    
	    return status;
	    
	}

	
	
	
	// default configuration after power on reset
	private void resetDefaultConfig(){

	    // In the simulator this runs only while creg[6] is 0, because it sets creg[6] to 1.
	    // Indexes 158 to 161 and 172 are not set here and keep their current values.
	    creg[0]=64;
	    creg[1]=97;
	    creg[2]=34;
	    creg[3]=55;
	    creg[4]=0;
	    creg[5]=0;
	    creg[6]=1;
	    creg[7]=192;
	    creg[8]=221;
	    creg[9]=163;
	    creg[10]=129;
	    creg[11]=0;
	    creg[12]=202;
	    creg[13]=154;
	    creg[14]=59;
	    creg[15]=0;
	    creg[16]=140;
	    creg[17]=134;
	    creg[18]=71;
	    creg[19]=0;
	    creg[20]=47;
	    creg[21]=104;
	    creg[22]=89;
	    creg[23]=0;
	    creg[24]=210;
	    creg[25]=73;
	    creg[26]=107;
	    creg[27]=0;
	    creg[28]=148;
	    creg[29]=53;
	    creg[30]=119;
	    creg[31]=0;
	    creg[32]=0;
	    creg[33]=0;
	    creg[34]=0;
	    creg[35]=0;
	    creg[36]=0;
	    creg[37]=255;
	    creg[38]=15;
	    creg[39]=71;
	    creg[40]=255;
	    creg[41]=3;
	    creg[42]=172;
	    creg[43]=16;
	    creg[44]=1;
	    creg[45]=128;
	    creg[46]=0;
	    creg[47]=3;
	    creg[48]=1;
	    creg[49]=40;
	    creg[50]=0;
	    creg[51]=40;
	    creg[52]=0;
	    creg[53]=7;
	    creg[54]=13;
	    creg[55]=0;
	    creg[56]=3;
	    creg[57]=27;
	    creg[58]=0;
	    creg[59]=0;
	    creg[60]=3;
	    creg[61]=0;
	    creg[62]=0;
	    creg[63]=119;
	    creg[64]=98;
	    creg[65]=39;
	    creg[66]=128;
	    creg[67]=32;
	    creg[68]=78;
	    creg[69]=0;
	    creg[70]=0;
	    creg[71]=0;
	    creg[72]=9;
	    creg[73]=0;
	    creg[74]=0;
	    creg[75]=0;
	    creg[76]=0;
	    creg[77]=0;
	    creg[78]=0;
	    creg[79]=0;
	    creg[80]=3;
	    creg[81]=154;
	    creg[82]=153;
	    creg[83]=153;
	    creg[84]=1;
	    creg[85]=0;
	    creg[86]=0;
	    creg[87]=0;
	    creg[88]=0;
	    creg[89]=12;
	    creg[90]=246;
	    creg[91]=129;
	    creg[92]=31;
	    creg[93]=0;
	    creg[94]=13;
	    creg[95]=0;
	    creg[96]=13;
	    creg[97]=0;
	    creg[98]=18;
	    creg[99]=0;
	    creg[100]=0;
	    creg[101]=27;
	    creg[102]=0;
	    creg[103]=0;
	    creg[104]=16;
	    creg[105]=0;
	    creg[106]=0;
	    creg[107]=13;
	    creg[108]=172;
	    creg[109]=16;
	    creg[110]=1;
	    creg[111]=3;
	    creg[112]=1;
	    creg[113]=170;
	    creg[114]=6;
	    creg[115]=16;
	    creg[116]=14;
	    creg[117]=0;
	    creg[118]=0;
	    creg[119]=172;
	    creg[120]=16;
	    creg[121]=1;
	    creg[122]=129;
	    creg[123]=8;
	    creg[124]=8;
	    creg[125]=8;
	    creg[126]=8;
	    creg[127]=23;
	    creg[128]=26;
	    creg[129]=26;
	    creg[130]=26;
	    creg[131]=26;
	    creg[132]=172;
	    creg[133]=16;
	    creg[134]=1;
	    creg[135]=128;
	    creg[136]=255;
	    creg[137]=255;
	    creg[138]=255;
	    creg[139]=0;
	    creg[140]=172;
	    creg[141]=16;
	    creg[142]=1;
	    creg[143]=129;
	    creg[144]=255;
	    creg[145]=255;
	    creg[146]=255;
	    creg[147]=0;
	    creg[148]=0;
	    creg[149]=51;
	    creg[150]=0;
	    creg[151]=0;
	    creg[152]=0;
	    creg[153]=0;
	    creg[154]=0;
	    creg[155]=0;
	    creg[156]=0;
	    creg[157]=0;
	    creg[162]=250;
	    creg[163]=0;
	    creg[164]=1;
	    creg[165]=112;
	    creg[166]=23;
	    creg[167]=250;
	    creg[168]=1;
	    creg[169]=112;
	    creg[170]=23;
	    creg[171]=7;
	    
	}
	
	
	private void    getAllControlRegs(){

	    int i;
	    String reg_hex;
	    
	    if (UserPreferences.getCommSimIsSelectedByDefault()) {
		// A non-zero creg[6] means the simulated defaults are already loaded, so edits made since
		// then are kept.
		if(creg[6]!=0)
		    return;
		fw_option = "A";
		resetDefaultConfig();
		return;
	    }
	    
	    // Control registers are read in two blocks, 128 starting at 0, then the remaining 45
	    // starting at 128. Each register arrives as two hex digits. A pair that fails to parse, or
	    // a short reply, leaves the earlier value in place.
	    reg_hex = Comms.queryMultipleRegister(addressString, 128, 0);
	    for (i=0;i<(reg_hex.length()/2);i++){
	    try {creg[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);}
	    catch (Exception e) {}
	    }	
	    
	    reg_hex = Comms.queryMultipleRegister(addressString, creg.length-128, 128);
	    for (i=0;i<(reg_hex.length()/2);i++){
	    try{ creg[128+i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);}
	    catch (Exception e) {}
	    }	
	    
	}
	
	private void    getAllTemporaryControlRegs(){

	    int i;
	    String reg_hex;
	    
	    if (UserPreferences.getCommSimIsSelectedByDefault()) {
		// In the simulator, cregt is copied from creg only while cregt[44] is 0. After that, the
		// copy is kept.
		if(cregt[44]!=0)
		    return;
		fw_option = "A";
		for(i=0; i<cregt.length; i++)
		    cregt[i]=creg[i];
		return;
	    }
	    
	    reg_hex = Comms.queryMultipleTemporaryRegister(addressString, 128, 0);
	    for (i=0;i<(reg_hex.length()/2);i++){
	    try {cregt[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);}
	    catch (Exception e) {}
	    }	
	    
	    reg_hex = Comms.queryMultipleTemporaryRegister(addressString, cregt.length-128, 128);
	    for (i=0;i<(reg_hex.length()/2);i++){
	    try{ cregt[128+i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);}
	    catch (Exception e) {}
	    }	
	    
	}
	
	private void    getAllStatusRegs(String addressString){

	    int i;
	    String reg_hex;
	    
	    if (UserPreferences.getCommSimIsSelectedByDefault()) {
		sreg[19] = 3;
		return;
	    }
	    
	    reg_hex = Comms.queryMultipleStatusRegister(addressString, sreg.length, 0);
	    for (i=0;i<(reg_hex.length()/2);i++){
	    try {sreg[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);}
	    catch (Exception e) {}
	    }	
	    
	}
	
	private void getTxFrequency() {
	    int fi;
	    long f;
	    int imax;
	    // Bits 4 to 6 of creg[6] hold the Tx frequency index, so fi is always 0 to 7. Index 0 uses
	    // creg[0..3], and index n uses creg[4n+3..4n+6]. For example, index 7 uses creg[31..34].
	    fi = (creg[6]>>4)&7;
	    txFreqIndexTextfield.setText(""+fi);
	    if (fi==0)
	    	imax=3;
	    else if (fi<8)
	    	imax=6+4*fi;
	    else
	    	imax=3;
	    
	    // The four registers form a little-endian 32-bit value, with creg[imax] as the most
	    // significant byte. A long keeps values above 2^31 positive. For the defaults 64, 97, 34
	    // and 55 in creg[0..3], 0x37226140 gives 925000000.
	    f = creg[imax];
    	f = (f<<8) & 0xFF00L; f = f | (creg[imax-1] & 0xff);
    	f = (f<<8) & 0xFFFF00L; f = f | (creg[imax-2] & 0xff);
    	f = (f<<8) & ~0xFFL; f = f | (creg[imax-3] & 0xff);
    	txFreqTextfield.setText(""+f);
	}

	private void getTxALClevel() {
	    int trg;
	    // The ALC level is 12 bits. The high 4 bits are in creg[38] and the low 8 bits are in
	    // creg[37]. The defaults 15 and 255 give 4095.
	    trg = (int)(creg[38]&0xf);
	    trg = trg<<8 | (int)creg[37]&0xff;
	    txALClevelTextfield.setText(""+trg);
	}

	private int setTxALClevel() {

	    int txALClevel_int;

	    try {
			txALClevel_int = Integer.parseInt(txALClevelTextfield.getText());
			// Returning 0 stops storeSettingInVelnoTor. Focus and selection go back to the field
			// so the user can correct it.
			if (txALClevel_int < 0 || txALClevel_int > 4095){
			    messageToBeDisplayedRaw = "Tx ALC level must be in the range [0-4095]";
			    errorDialogTitle="Tx ALC level out of range";
			    JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			    txALClevelTextfield.grabFocus();
				txALClevelTextfield.selectAll();
			    return 0;
			}
	    } catch (Exception e) {
		messageToBeDisplayedRaw = "Tx ALC level must be in the range [0-4095]";
		errorDialogTitle="Tx ALC level invalid format";
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		txALClevelTextfield.grabFocus();
		txALClevelTextfield.selectAll();
		return 0;
	    }
	    
	    // at this point we know the txALClevel_int is in the 0-4095 range
	    creg[37] = txALClevel_int&0xff;
	    creg[38] = (txALClevel_int>>8)&0xf;
	    
	    String reg_hex;
	    
	    reg_hex = String.format("%02X", creg[37]);
	    // A register is sent only when it differs from the temporary copy read just before.
	    if (creg[37]!=cregt[37])
	    Comms.setRegister(addressString, "37", reg_hex);
	    reg_hex = String.format("%02X", creg[38]);
	    if (creg[38]!=cregt[38])
	    Comms.setRegister(addressString, "38", reg_hex);
	    
	    return 1;
	}

	private void getRxFrequency() {
	    int fi;
	    long f;
	    int imax;
	    // The Rx frequency index is in bits 0 to 2 of creg[6], and it uses the same register
	    // groups as Tx.
	    fi = creg[6]&7;
	    rxFreqIndexTextfield.setText(""+fi);
	    if (fi==0)
	    	imax=3;
	    else if (fi<8)
	    	imax=6+4*fi;
	    else
	    	imax=3;
	    
	    f = creg[imax];
    	f = (f<<8) & 0xFF00L; f = f | (creg[imax-1] & 0xff);
    	f = (f<<8) & 0xFFFF00L; f = f | (creg[imax-2] & 0xff);
    	f = (f<<8) & ~0xFFL; f = f | (creg[imax-3] & 0xff);
    	rxFreqTextfield.setText(""+f);
	}



}
