package velnotor;
import java.text.DecimalFormat;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class COM_0013 extends VelnoTor_Module {

	private String addressString = "";
	/**
	 * Local copy of the module registers, indexed by register address; each setter updates it and
	 * then sends the changed bytes.
	 */
	private int[] creg=new int[0xad]; // combolock register contents
	
	/**
	 * Reference for the clock search: fvco and the output clock are derived from it.
	 */
	private double fclkp=120e6; // processing clock
	private double ftxmax=140e6; // maximum transmit clock
	
	//####################### DHCP Server Tab ########################//
	private JTextField dhcpServerLeaseTimeTextField;
	private IPAddressTextFieldCollection dhcpServerRouterAddrField;	
	private IPAddressTextFieldCollection dhcpServerDnsAddrField;
	
	
	//####################### General Message Dialog ########################//
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	
	// format for floatng point output
	private DecimalFormat df = new DecimalFormat("0.#"); 
	
	
	private void getDhcpServerLeaseTime(){
		int lt, lt1, lt2, lt3, lt4;
		// The lease time is 32 bits, 0x73 least significant through 0x76 most significant.
		lt4 = (creg[0x76] & 0xff); 
		lt3 = (creg[0x75] & 0xff); 
		lt2 = (creg[0x74] & 0xff); 
		lt1 = (creg[0x73] & 0xff);
		lt = ( ((((lt4<<8) | lt3)<<8) | lt2)<<8 ) | lt1;
		dhcpServerLeaseTimeTextField.setText(""+lt);
	}

	public void getDhcpServerRouterAddr(){
		// The first octet comes from the lowest register, 0x77.
		String ipAddress = "" + String.format("%d.%d.%d.%d", creg[0x77], creg[0x78], creg[0x79], creg[0x7A]);
		dhcpServerRouterAddrField.setIPAddress(ipAddress);
	}

	public void getDhcpServerDnsAddr(){
		String ipAddress = "" + String.format("%d.%d.%d.%d", creg[0x7B], creg[0x7C], creg[0x7D], creg[0x7E]);
		dhcpServerDnsAddrField.setIPAddress(ipAddress);
	}
	
	//####################### Modulator Tab Variables ########################//
	private JTextField modSymbolRateTextfield;
	private JTextField modChipRateTextfield,modCodePeriodTextfield;
	private JComboBox modCodeTypeComboBox;
	private JTextField modPoly1Textfield;
	private JTextField modPoly2Textfield;
	private JTextField modg1g2OffsetTextfield;
	private JTextField modCenterFrequencyTextfield;
	
	private  JCheckBox modSymbolAsCodePeriodCheckBox;
	
	/**
	 * Transmit clock chosen by setModChipRate and zero until then. The symbol rate and modulator
	 * center frequency are 32-bit fractions of it, so they must be set after the chip rate.
	 */
	private double fclktx = 0.0;
	private double modChipRate_double;
	private int modCodePeriod;
	private int modMaxCodePeriod;
	private double modSymbolRate_double=0.0;
	private double modCenterFrequency_double=0.0;
	
	private double inputSamplingRate_double=1.398857142857143E08;
	
	//####################### Demodulator Tab Variables ########################//
	private JTextField demodCenterFrequencyTextfield;
	
	
	//############################# Functions #############################//
	
	
	
	private int setModChipRate(){
		// Parses the chip rate, picks ndiv and the nearest synthesizable clock, shows the
		// achievable rate and writes registers 0x30..0x35. Like the other setters, it returns 1 on
		// success and 0 after showing a dialog.
		int id,imx8,iox8;
		int best_id,best_imx8,best_iox8;
		
		double ndiv_double;
		double ftx0=0,fvco=0,best_ftx=0;
		
		try{
			modChipRate_double = df.parse(modChipRateTextfield.getText()).doubleValue();
		
			// modChipRate (ftx) within ftxmax/2
			if(!(modChipRate_double>=0 && modChipRate_double < (ftxmax/2))){
				messageToBeDisplayedRaw = "Please select a chip rate between 0 and " + (ftxmax/2) + " MChips/s";
				errorDialogTitle = "Chip rate Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				modChipRateTextfield.grabFocus();
				modChipRateTextfield.selectAll();
				return 0;
			}
			
			// ndiv is the power-of-two ratio between the synthesized clock and the chip rate. It
			// is the largest one that keeps fclktx at or below ftxmax, clamped to 1..15. Example:
			// 10e6 gives log2(14) = 3.8, so ndiv 3 and fclktx 80e6. A zero rate gives an infinite
			// ratio, which is clamped to 15.
			ndiv_double = Math.floor(Math.log10(ftxmax/modChipRate_double)/Math.log10((double) 2));
			if (ndiv_double<1) ndiv_double=1;
			if (ndiv_double>15) ndiv_double=15;
			
			fclktx = modChipRate_double*Math.pow((double) 2, ndiv_double);
			
			best_ftx=0;
			best_id=1;
			best_imx8=0x10;
			best_iox8=0x10;
			     
			// Brute-force search over the divider id (1..106) and over imx8 and iox8, which are in
			// eighths (16..512 and 16..1024, step 8). It keeps the combination whose output clock
			// is nearest fclktx while the VCO stays within 600 MHz..1.2 GHz. Example: fclktx 80e6
			// first hits exactly at id 1, imx8 48 (VCO 120e6*48/8 = 720e6) and iox8 72
			// (120e6*48/72 = 80e6).
			id=1; 
			
			// search the divider/multiplier settings closest to the requested clock
			while(id<=106){
					     
				imx8=0x10;
				while(imx8<=512){
					     
					iox8=0x10;
					while(iox8<=1024){
						     
						fvco=fclkp/id*imx8/8;
						if(fvco>=6e8 && fvco<=1.2e9){
							ftx0=fclkp/id*imx8/iox8;
							if(Math.abs(fclktx-ftx0)<Math.abs(fclktx-best_ftx)){
								best_ftx=ftx0;
								best_id=id;
								best_imx8=imx8;
								best_iox8=iox8;
								if(fclktx==best_ftx) break;
							}
						}
						iox8+=8;					
					}
					
					// The break above only leaves the iox8 loop; this test and the one on the id
					// loop carry an exact match out of all three loops.
					if(fclktx==best_ftx) break;					
					imx8+=8;					

				}
				
				if(fclktx==best_ftx) break;					

				id++;
			}
			
			fclktx=best_ftx;
			// From here on, the rate shown and kept is the one the found clock produces, not the
			// typed value.
			modChipRate_double = fclktx/Math.pow((double) 2, ndiv_double);
			modChipRateTextfield.setText(df.format(modChipRate_double));
			// set registers
			creg[0x30] = best_id&0xFF;
			// Multi-byte values go low byte first into the lower register. imx8 and iox8 can
			// exceed 255, so each takes two registers; for the example above 0x31 is 0x30 and 0x33
			// is 0x48.
			creg[0x31] = best_imx8&0xFF;
			creg[0x32] = (best_imx8>>8)&0xFF;
			creg[0x33] = best_iox8&0xFF;
			creg[0x34] = (best_iox8>>8)&0xFF;
			creg[0x35] = (int) ndiv_double;

			//Set the hex value into module 0x30
			String reg_hex = String.format("%02X", creg[0x30]);
			// setRegister takes the register number in decimal ("48" is 0x30) and the byte as two
			// hex digits.
			Comms.setRegister(addressString, "48",reg_hex);
			//Set the hex value into module 0x31
			reg_hex = String.format("%02X", creg[0x31]);
			Comms.setRegister(addressString, "49",reg_hex);
			//Set the hex value into module 0x32
			reg_hex = String.format("%02X", creg[0x32]);
			Comms.setRegister(addressString, "50",reg_hex);
			//Set the hex value into module 0x33
			reg_hex = String.format("%02X", creg[0x33]);
			Comms.setRegister(addressString, "51",reg_hex);
			//Set the hex value into module 0x34
			reg_hex = String.format("%02X", creg[0x34]);
			Comms.setRegister(addressString, "52",reg_hex);
			//Set the hex value into module 0x35
			reg_hex = String.format("%02X", creg[0x35]);
			Comms.setRegister(addressString, "53",reg_hex);
			
			return 1;	
		}

		catch(Exception e){
			messageToBeDisplayedRaw = "Please select a chip rate between 0 and " + (ftxmax/2) + " MChips/s";
			errorDialogTitle = "Chip rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modChipRateTextfield.grabFocus();
			modChipRateTextfield.selectAll();						
			return 0;
		}
	}

	
	private int setModCodePeriod(){
		int codeType, optionDialogResponse;
		
		try{
			// Assigned before any check, so a rejected period still stays here for the comparisons
			// in setModG1 and setModG2.
			modCodePeriod=Integer.parseInt(modCodePeriodTextfield.getText());
			
			codeType = modCodeTypeComboBox.getSelectedIndex();
			
			// check period and type
			if (codeType == 3 && modCodePeriod != 13 && modCodePeriod != 11) {
				// A Barker code with another period only warns; answering yes keeps it and goes on
				// to the range check.
				messageToBeDisplayedRaw = "Recommended code period for Barker codes are 11 or 13. Would you still like to continue?";
				errorDialogTitle = "code period warning";
				optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == JOptionPane.NO_OPTION) {
					modCodePeriodTextfield.grabFocus();
					modCodePeriodTextfield.selectAll();
					return 0;
				}
			}
			
			// code period within 3..2^16-1
			if(modCodePeriod<3 || modCodePeriod >65535){
				messageToBeDisplayedRaw = "Please select a code period between 3 and 65535.";
				errorDialogTitle = "code period Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				modCodePeriodTextfield.grabFocus();
				modCodePeriodTextfield.selectAll();			
				return 0;
			}		
			
			// set registers
			creg[0x36] = modCodePeriod&0xFF;
			// The 3..65535 range fits exactly in the two bytes 0x36 and 0x37.
			creg[0x37] = (modCodePeriod>>8)&0xFF;

			//Set the hex value into module 0x36
			String reg_hex = String.format("%02X", creg[0x36]);
			Comms.setRegister(addressString, "54",reg_hex);
			//Set the hex value into module 0x37
			reg_hex = String.format("%02X", creg[0x37]);
			Comms.setRegister(addressString, "55",reg_hex);

			return 1;	
		}
		catch(Exception e){
			messageToBeDisplayedRaw = "Please select a valid code period value.";
			errorDialogTitle = "code period Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modCodePeriodTextfield.grabFocus();
			modCodePeriodTextfield.selectAll();			
			return 0;
		}
	}

	
	
	private int setModCodeType(){
		
		int codeType_int;
		codeType_int = modCodeTypeComboBox.getSelectedIndex();
		
		if(codeType_int == 0){ // no selection
			modCodeTypeComboBox.grabFocus();
			return 0;
		}

		// The combo box index itself is the code type value, masked to four bits.
		creg[0x38] = (codeType_int & 0xf);
		//Set the hex value into module 0x38
		String reg_hex = String.format("%02X", creg[0x38]);
		Comms.setRegister(addressString, "56",reg_hex);

		return 1;	
				
	}
	
	
	
	
	private int setModG1(){
		
		int g1_int;
		int nbits;
		int optionDialogResponse;
		
		try{
			g1_int=Integer.parseInt(modPoly1Textfield.getText().toUpperCase(),0x10);
		}
		catch(NumberFormatException e){
			messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
			errorDialogTitle = "Illegal Polynomial G1";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modPoly1Textfield.grabFocus();
			modPoly1Textfield.selectAll();			
			return 0;		
		}
		// Bit length of the polynomial, floor(log2(g1))+1. Example: 0x25 = 37 gives 6 bits and a
		// longest code period of 2^6-1 = 63.
		nbits = (int) (Math.log10((double) g1_int)/Math.log10((double) 2))+1;
		
  	  	// setModG2 overwrites this too; setModG1G2Offset bounds the offset by whichever of the two
  	  	// ran last.
  	  	modMaxCodePeriod = (int) Math.pow(2, nbits)-1;

  	  	// Compares with the period from the last setModCodePeriod parse, and runs before the
  	  	// 24-bit check, so an overlong polynomial can raise this warning first.
  	  	if (modCodePeriod > modMaxCodePeriod) {
  	  		messageToBeDisplayedRaw = "The specified code period is greater than possible with the G1 polynomial. Would you still like to continue?";
			errorDialogTitle = "Inconsistent code period warning";
			optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
				modCodePeriodTextfield.grabFocus();
				modCodePeriodTextfield.selectAll();
				return 0;
			}
  	  	}
  	  	
		// polynomial limited to 24 bits
		if(nbits>24){
			messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
			errorDialogTitle = "Polynomial G1 too long";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modPoly1Textfield.grabFocus();
			modPoly1Textfield.selectAll();			
			return 0;		
		}
		
		// set registers
		creg[0x39]=g1_int&0xFF;
		// 24 bits at most after the check above, so three registers hold the whole polynomial.
		creg[0x3A]=(g1_int>>8)&0xFF;
		creg[0x3B]=(g1_int>>16)&0xFF;

		//Set the hex value into module 0x39
		String reg_hex = String.format("%02X", creg[0x39]);
		Comms.setRegister(addressString, "57",reg_hex);
		//Set the hex value into module 0x3a
		reg_hex = String.format("%02X", creg[0x3A]);
		Comms.setRegister(addressString, "58",reg_hex);
		//Set the hex value into module 0x3b
		reg_hex = String.format("%02X", creg[0x3B]);
		Comms.setRegister(addressString, "59",reg_hex);

		
		return 1;
	}

	
	private int setModG2(){
		
		int g2_int;
		int nbits;
		int optionDialogResponse;

		try{
			g2_int=Integer.parseInt(modPoly2Textfield.getText().toUpperCase(),0x10);
		}
		catch(NumberFormatException e){
			messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
			errorDialogTitle = "Illegal Polynomial G2";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modPoly2Textfield.grabFocus();
			modPoly2Textfield.selectAll();			
			return 0;		
		}
		nbits = (int) (Math.log10(g2_int)/Math.log10(2))+1;
		
  	  	modMaxCodePeriod = (int) Math.pow(2, nbits)-1;
  	  	if (modCodePeriod > modMaxCodePeriod) {
  	  		messageToBeDisplayedRaw = "The specified code period is greater than possible with the G2 polynomial. Would you still like to continue?";
			errorDialogTitle = "Inconsistent code period warning";
			optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
				modCodePeriodTextfield.grabFocus();
				modCodePeriodTextfield.selectAll();
				return 0;
			}
  	  	}
  	  	
		// polynomial limited to 24 bits
		if(nbits>24){
			messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
			errorDialogTitle = "Polynomial G2 too long";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modPoly2Textfield.grabFocus();
			modPoly2Textfield.selectAll();			
			return 0;		
		}
  	  	
  	  	creg[0x3C]=g2_int&0xFF;
  	  	creg[0x3D]=(g2_int>>8)&0xFF;
  	  	creg[0x3E]=(g2_int>>16)&0xFF;


		//Set the hex value into module 0x3C
		String reg_hex = String.format("%02X", creg[0x3C]);
		Comms.setRegister(addressString, "60",reg_hex);
		//Set the hex value into module 0x3d
		reg_hex = String.format("%02X", creg[0x3D]);
		Comms.setRegister(addressString, "61",reg_hex);
		//Set the hex value into module 0x3e
		reg_hex = String.format("%02X", creg[0x3E]);
		Comms.setRegister(addressString, "62",reg_hex);

		
		return 1;
	}

	
	private int setModG1G2Offset(){
		
		int g1g2offset_int;

		try{
			g1g2offset_int=Integer.parseInt(modg1g2OffsetTextfield.getText());
		}
		catch(NumberFormatException e){
			messageToBeDisplayedRaw = "Please select a positive integer";
			errorDialogTitle = "Illegal G1/G2 offset";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modg1g2OffsetTextfield.grabFocus();
			modg1g2OffsetTextfield.selectAll();			
			return 0;		
		}
		
		// offset larger than available with G1/G2
		if(g1g2offset_int>modMaxCodePeriod){
			messageToBeDisplayedRaw = "The offset is larger than possible with the G1/G2 polynomials";
			errorDialogTitle = "G1/G2 offset too large";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modg1g2OffsetTextfield.grabFocus();
			modg1g2OffsetTextfield.selectAll();			
			return 0;		
		}
		
		
  	  	
  	  	// Three bytes are written; the bound above keeps the offset within the polynomial's
  	  	// period.
  	  	creg[0x4D]=g1g2offset_int&0xFF;
  	  	creg[0x4E]=(g1g2offset_int>>8)&0xFF;
  	  	creg[0x4F]=(g1g2offset_int>>16)&0xFF;
	
		//Set the hex value into module 0x4D
		String reg_hex = String.format("%02X", creg[0x4D]);
		Comms.setRegister(addressString, "77",reg_hex);
		//Set the hex value into module 0x4e
		reg_hex = String.format("%02X", creg[0x4E]);
		Comms.setRegister(addressString, "78",reg_hex);
		//Set the hex value into module 0x4f
		reg_hex = String.format("%02X", creg[0x4F]);
		Comms.setRegister(addressString, "79",reg_hex);

		
		return 1;
	}

	
	private int setModSymbolRate(){
		long dcreg;
		// cap symbol rate (round to 32 bits);
		try {
			modSymbolRate_double = df.parse(modSymbolRateTextfield.getText()).doubleValue();
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Error computing the symbol rate";
			errorDialogTitle = "Symbol rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modSymbolRateTextfield.grabFocus();
			modSymbolRateTextfield.selectAll();
			return 0;
		}
		// The register holds rate/fclktx scaled by 2^32. Example: 1e6 at fclktx 80e6 gives
		// round(53687091.2) = 53687091, read back as 999999.996 and shown as "1000000".
		dcreg = Math.round(modSymbolRate_double * Math.pow(2.0, 32.0) / fclktx);

		modSymbolRate_double = (dcreg) * (fclktx / Math.pow(2.0, 32.0));
		modSymbolRateTextfield.setText(df.format(modSymbolRate_double));

		// enforce code period type
		 if (modSymbolAsCodePeriodCheckBox.isSelected()) {
				// Bit 31 is a flag added after the displayed rate was computed, so it does not
				// change the shown value.
				dcreg = dcreg | 0x80000000L;
		 } 
		
		creg[0x3f]=(int) ( (dcreg) &0xFF);
		creg[0x40]=(int) ( (dcreg>>8) &0xFF);
		creg[0x41]=(int) ( (dcreg>>16) &0xFF);
		creg[0x42]=(int) ( (dcreg>>24) &0xFF);
	
		//Set the hex value into modules
		String reg_hex = String.format("%02X", creg[0x3f]);
		Comms.setRegister(addressString, "63",reg_hex);
		//Set the hex value into module 0x40
		reg_hex = String.format("%02X", creg[0x40]);
		Comms.setRegister(addressString, "64",reg_hex);
		//Set the hex value into module 0x41
		reg_hex = String.format("%02X", creg[0x41]);
		Comms.setRegister(addressString, "65",reg_hex);
		//Set the hex value into module 0x42
		reg_hex = String.format("%02X", creg[0x42]);
		Comms.setRegister(addressString, "66",reg_hex);
		
		return 1;
	}
	
	
	private int setModCenterFrequency(){
		// align frequency to 1/(2^32)-th of clock
		long reg_long;
		int optionDialogResponse;
		
		try{
			modCenterFrequency_double = df.parse(modCenterFrequencyTextfield.getText()).doubleValue();
			// Outside +/- fclktx/10 the user is only warned; answering yes keeps the value.
			if (modCenterFrequency_double < -(fclktx / 10.0) || modCenterFrequency_double > fclktx / 10.0) {
				messageToBeDisplayedRaw = "The recommended output center frequency is +/- (processing clock / 10). Would you still like to continue?";
				errorDialogTitle = "Center frequency warning";
				optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == JOptionPane.NO_OPTION) {
					modCenterFrequencyTextfield.grabFocus();
					modCenterFrequencyTextfield.selectAll();
					return 0;
				}
			}
		}
		catch(Exception e){
			messageToBeDisplayedRaw = "Error computing the center frequency";
			errorDialogTitle = "Center frequency invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modCenterFrequencyTextfield.grabFocus();
			modCenterFrequencyTextfield.selectAll();			
			return 0;
		}
		// A negative frequency gives a negative count; masking each byte of the long writes its
		// 32-bit two's-complement form, e.g. -1e6 at 80e6 is -53687091.
		reg_long=Math.round(modCenterFrequency_double/fclktx*Math.pow(2, 32));
    	modCenterFrequency_double = reg_long*(fclktx/Math.pow((double) 2, 32));
		modCenterFrequencyTextfield.setText(df.format(modCenterFrequency_double));
		
		creg[0x49]=(int) (reg_long&0xFF);
		creg[0x4A]=(int) ((reg_long>>8)&0xFF);
		creg[0x4B]=(int) ((reg_long>>16)&0xFF);
		creg[0x4C]=(int) ((reg_long>>24)&0xFF);		
	
		//Set the hex value into module 0x49
		String reg_hex = String.format("%02X", creg[0x49]);
		Comms.setRegister(addressString, "73",reg_hex);
		//Set the hex value into module 0x4a
		reg_hex = String.format("%02X", creg[0x4A]);
		Comms.setRegister(addressString, "74",reg_hex);
		//Set the hex value into module 0x4b
		reg_hex = String.format("%02X", creg[0x4B]);
		Comms.setRegister(addressString, "75",reg_hex);
		//Set the hex value into module 0x4c
		reg_hex = String.format("%02X", creg[0x4C]);
		Comms.setRegister(addressString, "76",reg_hex);
		
		
		return 1;
	}

	
	private int setDemodCenterFrequency(){
		// align frequency to 1/(2^32)-th of clock
		long reg_long;
		double centerFrequency_double;
		
		try{
			centerFrequency_double = df.parse(demodCenterFrequencyTextfield.getText()).doubleValue();
		}
		catch(Exception e){
			messageToBeDisplayedRaw = "Error computing the demod center frequency";
			errorDialogTitle = "Demod center frequency invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodCenterFrequencyTextfield.grabFocus();
			demodCenterFrequencyTextfield.selectAll();			
			return 0;		
		}
		// Uses the fixed input sampling rate rather than fclktx, so this does not depend on
		// setModChipRate.
		reg_long=Math.round(centerFrequency_double/inputSamplingRate_double*Math.pow(2, 32));
		centerFrequency_double = reg_long*(inputSamplingRate_double/Math.pow((double) 2, 32));
		demodCenterFrequencyTextfield.setText(df.format(centerFrequency_double));
		
		creg[0x55]=(int) (reg_long&0xFF);
		creg[0x56]=(int) ((reg_long>>8)&0xFF);
		creg[0x57]=(int) ((reg_long>>16)&0xFF);
		creg[0x58]=(int) ((reg_long>>24)&0xFF);
	
		//Set the hex value into module 0x55
		String reg_hex = String.format("%02X", creg[0x55]);
		Comms.setRegister(addressString, "85",reg_hex);
		//Set the hex value into module 0x56
		reg_hex = String.format("%02X", creg[0x56]);
		Comms.setRegister(addressString, "86",reg_hex);
		//Set the hex value into module 0x57
		reg_hex = String.format("%02X", creg[0x57]);
		Comms.setRegister(addressString, "87",reg_hex);
		//Set the hex value into module 0x58
		reg_hex = String.format("%02X", creg[0x58]);
		Comms.setRegister(addressString, "88",reg_hex);
		
		return 1;
	}
	
}
