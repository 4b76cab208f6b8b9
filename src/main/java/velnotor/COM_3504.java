package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

class COM_3504 extends VelnoTor_Module {

	//local declarations:
	private JPanel mainPanel, dualADCpanel, dualDACpanel, iqModCalibpanel;
	private JPanel buttonPanel;
	private JButton  applyButton, okButton, advanceButton,cancelButton;
	private JButton clearCalibButton;
	private int address;
	private String addressString;
	private JCheckBox adc1PowerDown, adc2PowerDown, adcTestMode;
	private JCheckBox dac1PowerDown, dac2PowerDown;
	private JComboBox adcVppComboBox;
	private JTextField dacsGainBalanceTextField;
	private JTextField auxDac1TextField, auxDac2TextField;
	private String adc1pd, adctm, adc2pd, adc2tm, adcVpp;
	private String dac1pd, dac2pd;
	private String dacsGainBalance;
	private String dac1Gain, dac2Gain;
	private String dac1Calibration, dac2Calibration;
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;	
	private DecimalFormat df;

	
	
	//constructor

	public COM_3504(String revision_in, String option_in, int responseCameFromPort_in ) {
		//set up local variables.
		df = new DecimalFormat("0.##");
		//File Specific parameters
		blockID ="COM3504";
		velnoTorDescriptiveName ="Dual Analog <-> Digital Conversions";
		numberOfRegisters = 19;
		numberOfStatusRegisters=1;	
		canUpdateFirmware = false;  
		noOfSectors = 0;  //not applicable because can't update firmware
		velnoTorPlatform = ImportantConstants.COM3504;
		hasBasicSettings = true;
		//the following are generic
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}

	public void basicSettingsDialog() {		
		//Decide which node this communication module is connected to. Address is kept as a decimal string.
		address = SetupTree.getAddressOfSelectedNode();//find out address of this COM module
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);//3 decimal digits for address rather than hex
		//check whether settings dialog hasn't yet been created
		if (basicSettingsDialog == null) {
			//not created yet. Create a new settings dialog for this velnotor
			basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			//hide rather than dispose the dialog when it is closed.
			basicSettingsDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
			//main panel
			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			dualADCpanel = new JPanel();
			dualADCpanel.setBorder(new TitledBorder(new EtchedBorder(), "Dual ADC"));
			dualADCpanel.setLayout(new GridLayout(0,2));
			mainPanel.add(dualADCpanel);

			dualDACpanel = new JPanel();
			dualDACpanel.setBorder(new TitledBorder(new EtchedBorder(), "Dual DAC"));
			dualDACpanel.setLayout(new GridLayout(0,2));
			mainPanel.add(dualDACpanel);
		
			iqModCalibpanel = new JPanel();
			iqModCalibpanel.setBorder(new TitledBorder(new EtchedBorder(), "I/Q Modulator Calibration"));
			iqModCalibpanel.setLayout(new GridLayout(0,1));
			mainPanel.add(iqModCalibpanel);

			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);
			
			//set up the GUI
			adc1PowerDown = new JCheckBox("ADC1 power down");
			dualADCpanel.add(adc1PowerDown);
			
			adcTestMode = new JCheckBox("ADC test mode");
			dualADCpanel.add(adcTestMode);
			
			adc2PowerDown = new JCheckBox("ADC2 power down");	
			dualADCpanel.add(adc2PowerDown);
			
			final JPanel adcVppPanel = new JPanel();
			adcVppPanel.add(new JLabel("Full-range ADC input (differential):"));
			adcVppComboBox = new JComboBox();
			adcVppComboBox.setToolTipText("Differential input voltage for full-range ADC output");
			adcVppPanel.add(adcVppComboBox);
			dualADCpanel.add(adcVppPanel);

			final String [] adcVppOptions = {"1.25Vpp", "1.5Vpp","1.75Vpp","2.00Vpp"};
			for (int i=0;i<adcVppOptions.length;i++){
				adcVppComboBox.addItem(adcVppOptions[i]);
			}
			
			dac1PowerDown = new JCheckBox("DAC1 power down");	
			dualDACpanel.add(dac1PowerDown);
			
			dac2PowerDown = new JCheckBox("DAC2 power down");	
			dualDACpanel.add(dac2PowerDown);

			final JPanel gainBalancePanel = new JPanel();
			gainBalancePanel.add(new JLabel("DAC1/DAC2 [I/Q] Voltage gains balance:"));
			iqModCalibpanel.add(gainBalancePanel);
			dacsGainBalanceTextField = new JTextField(8);
			dacsGainBalanceTextField.setHorizontalAlignment(JTextField.RIGHT);
			dacsGainBalanceTextField.setToolTipText("I/Q gain mismatch correction. 0.0dB = no correction");
			gainBalancePanel.add(dacsGainBalanceTextField);
			gainBalancePanel.add(new JLabel("dB"));
			
			final JPanel auxDac1Panel = new JPanel();
			auxDac1Panel.add(new JLabel("DAC1 DC offset:"));
			iqModCalibpanel.add(auxDac1Panel);
			auxDac1TextField = new JTextField(8);
			auxDac1TextField.setHorizontalAlignment(JTextField.RIGHT);
			auxDac1TextField.setToolTipText("typically -5mV to +5mV");
			auxDac1Panel.add(auxDac1TextField);
			auxDac1Panel.add(new JLabel("mV"));

			final JPanel auxDac2Panel = new JPanel();
			auxDac2Panel.add(new JLabel("DAC2 DC offset:"));
			iqModCalibpanel.add(auxDac2Panel);
			auxDac2TextField = new JTextField(8);
			auxDac2TextField.setHorizontalAlignment(JTextField.RIGHT);
			auxDac2TextField.setToolTipText("typically -5mV to +5mV");
			auxDac2Panel.add(auxDac2TextField);
			auxDac2Panel.add(new JLabel("mV"));

			final JPanel clearCalibPanel = new JPanel();
			iqModCalibpanel.add(clearCalibPanel);
			clearCalibButton = new JButton("Clear Calibration");
			clearCalibButton.setPreferredSize(new Dimension(120, 30));
			clearCalibPanel.add(clearCalibButton);
			clearCalibButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					clearCalib(addressString);
				}
			});
			
			int horizButtonSize = 75;
			applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//prevent another button being pressed until this is finished
					if (MainFrame.aButtonIsAlreadyPressed) {
						//don't do anything
					} else {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker worker = new SwingWorker() {
							public Object construct() {
								settingsExecute(false);
								return "";
							}
							//Runs on the event-dispatching thread.
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						worker.start(); //required for SwingWorker approach
					}
				}
			});
		
			
			okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//prevent another button being pressed until this is finished
					if (MainFrame.aButtonIsAlreadyPressed) {
						//don't do anything
					} else {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker worker = new SwingWorker() {
							public Object construct() {
								settingsExecute(true);
								return "";
							}
							//Runs on the event-dispatching thread.
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						worker.start(); //required for SwingWorker approach
					}
				}
			});
			
			advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//prevent another button being pressed until this is finished
					if (MainFrame.aButtonIsAlreadyPressed) {
						//don't do anything
					} else {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker worker = new SwingWorker() {
							public Object construct() {
								// Node addresses start at 1, so the tree array is indexed with
								// address - 1.
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
								if (basicSettingsDialog != null) {
									basicSettingsDialog.setVisible(false);
								}
								return "";
							}
							//Runs on the event-dispatching thread.
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						worker.start(); //required for SwingWorker approach
					}
				}
			});
			
			
			cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog without writing anything. The fields are reloaded from the
					// block the next time the dialog opens.
					basicSettingsDialog.setVisible(false); //does the same thing as closing it
				}
			});

			//now create and display the settings dialog
			
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);			
			// Center the window.
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		
		}  //end of "if" (basicSettingsDialog == null)
		
		//now refresh register settings for the block being opened
			//refresh method returns 1 if it all went OK; 0 if not OK
		if (refreshBasicSettingsDialog() > 0) {
			//we have successfully got the basic settings
			try {	
				if (adc1pd.matches("1")){
					adc1PowerDown.setSelected(true);
				} else {
					adc1PowerDown.setSelected(false);
				}
				if (adctm.matches("1")){
					adcTestMode.setSelected(true);
				} else {
					adcTestMode.setSelected(false);
				}
				if (adc2pd.matches("1")){
					adc2PowerDown.setSelected(true);
				} else {
					adc2PowerDown.setSelected(false);
				}

				// Codes 00, 01 and 10 select the first three entries. Any other code, including
				// 11, selects the last one. The order must match adcVppOptions.
				if (adcVpp.matches("00")){
					adcVppComboBox.setSelectedIndex(0);
				} else if (adcVpp.matches("01")){
					adcVppComboBox.setSelectedIndex(1);
				} else if (adcVpp.matches("10")){
					adcVppComboBox.setSelectedIndex(2);
				} else {
					adcVppComboBox.setSelectedIndex(3);
				}
				
				if (dac1pd.matches("1")){
					dac1PowerDown.setSelected(true);
				} else {
					dac1PowerDown.setSelected(false);
				}
				if (dac2pd.matches("1")){
					dac2PowerDown.setSelected(true);
				} else {
					dac2PowerDown.setSelected(false);
				}
				
				dacsGainBalanceTextField.setText(dacsGainBalance);
				
				auxDac1TextField.setText(dac1Calibration);
				auxDac2TextField.setText(dac2Calibration);

				
			} catch (Exception e) {
					MiscUsefulMethods.handleException(e, basicSettingsDialog);
			}
			basicSettingsDialog.setVisible(true);
		}
	}
	
	private void settingsExecute(boolean okWasPressed){
		//Action to be performed when Apply or OK button(or Enter key) is pressed.
		//Note this doesn't return a status.
		if (storeSettingInVelnoTor() > 0) {
			//it all went OK
			if (okWasPressed) {
				basicSettingsDialog.setVisible(false);
			} else {
				adc1PowerDown.requestFocus();
			}
		}
	}
	
	private int refreshBasicSettingsDialog(){
		//get the current settings
		//code to query the block
		getReg0(addressString);
		getReg10(addressString);
		getDACsGainBalance(addressString);
		getDAC1Calibration(addressString);
		getDAC2Calibration(addressString);
			//check we got everything OK
		if (adc1pd.matches("") || dac1pd.matches("") || dacsGainBalance.matches("") || dac1Calibration.matches("") || dac2Calibration.matches("")) {
			//block had not responded correctly.
			return 0;
		} else{
			basicSettingsDialog.repaint();
			return 1; 
		}
		
	}
	
	private int storeSettingInVelnoTor(){
		//called when Apply or Ok button is clicked.
		int status = 1;//no problem so far
		
		// Writes run in this order and stop at the first step returning 0. Registers written by
		// earlier steps stay written.
		status = setReg0(addressString);
		if (status > 0) {
			status = setReg10(addressString);
			if (status > 0){
				status = setDACsGainBalance(addressString);
				if (status > 0){
					status = setDAC1Calibration(addressString);
					if (status >0){
						status = setDAC2Calibration(addressString);
						return status;
					}else {
						return 0;
					}
				} else {
					return 0;
				}
			}else {
				return 0;
			}
		} else {
			return 0;
		}
	}
	
	private void getDACsGainBalance(String addressString) {
		double regValueDouble = 0;
		int g1 = getDAC1Gain(addressString);
		int g2 = getDAC2Gain(addressString);
		// dac1Gain and dac2Gain are set as a side effect of the two calls above, so those calls
		// must run before this check. A zero DAC1 gain also yields an empty balance, which
		// refreshBasicSettingsDialog treats as a failed read.
		if	(dac1Gain.matches("") || dac2Gain.matches("")){
			dacsGainBalance = "";	
		} else if (g1 > 0){
			regValueDouble = g1;
			regValueDouble /= g2;
			// The balance in dB is 10*log10(gain1/gain2), the inverse of setDACsGainBalance.
			// Example: gains 505 and 450 give 505/450 = 1.122, and 10*log10 of that is 0.50, shown
			// as "0.5".
			regValueDouble = 10 * Math.log10(regValueDouble);						
			dacsGainBalance = df.format(regValueDouble);
		} else {
			dacsGainBalance = "";	
		} 
	}
	
	private int getDAC1Gain(String addressString) {
		//get the top 2 bits of register 12
		String registerHexValue = Comms.queryRegister(addressString, "12");
		String vals;
		int vali = 0;
		if (registerHexValue.length() != 0) {
			//query was OK
			vals=registerHexValue + "";
		} else {
			vals="";
		}
		
		//get the first 8 bits of register 11
		registerHexValue = Comms.queryRegister(addressString, "11");
		if (registerHexValue.length() != 0 && vals.length() != 0) {
			//query was OK
			vals+=registerHexValue+"";
		} else {
			vals="";
		}
		//combine the first 8 bits of 11 with the 2 bits from 12 to make hex word with 00's above 
		try {
			vali = Integer.parseInt(vals, 16);
			vali &= 0b1111111111; //want to mask off top 6 bits
			dac1Gain = vali + "";
		} catch (Exception e) {
			dac1Gain ="";
		}
		return vali;
	}
	
	
	private int getDAC2Gain(String addressString) {
		//get the top 2 bits of register 16
		String registerHexValue = Comms.queryRegister(addressString, "16");
		String vals;
		int vali = 0;
		if (registerHexValue.length() != 0) {
			//query was OK
			vals=registerHexValue + "";
		} else {
			vals="";
		}
		
		//get the first 8 bits of register 15
		registerHexValue = Comms.queryRegister(addressString, "15");
		if (registerHexValue.length() != 0 && vals.length() != 0) {
			//query was OK
			vals+=registerHexValue+"";
		} else {
			vals="";
		}
		//combine the first 8 bits of 15 with the 2 bits from 16 to make hex word with 00's above 
		try {
			vali = Integer.parseInt(vals, 16);
			vali &= 0b1111111111; //want to mask off top 6 bits
			dac2Gain = vali + "";
		} catch (Exception e) {
			dac2Gain ="";
		}
		return vali;
	}
	
	private void getDAC1Calibration(String addressString) {
		//get the top 2 bits of register 14
		String registerHexValue = Comms.queryRegister(addressString, "14");
		String vals;
		if (registerHexValue.length() != 0) {
			//query was OK
			vals=registerHexValue + "";
		} else {
			vals="";
		}
		registerHexValue = Comms.queryRegister(addressString, "13");
		if (registerHexValue.length() != 0 && vals.length() != 0) {
			//query was OK
			vals+=registerHexValue+"";
		} else {
			vals="";
		}
		try {
			int vali = Integer.parseInt(vals, 16);
			// The offset word is sign-magnitude, not two's complement. Bit 15 carries the sign and
			// only the low 10 bits carry the size, so bits 10 to 14 are ignored.
			if ((vali & 0b1000000000000000) == 0){
				vali &= 0b1111111111;  
			} else {
				vali &= 0b1111111111; 
				vali = -vali;
			}
			// Converts counts to millivolts at 1023 counts per 100 mV, the inverse of the write
			// path. Example: register word 0x8033 has bit 15 set and magnitude 0x033 = 51, giving
			// -51 / 10.23 = -4.985, shown as "-4.99".
			dac1Calibration = df.format(vali / 10.23) +"";
		} catch (Exception e) {
			dac1Calibration ="";
		}
	}
	
	private void getDAC2Calibration(String addressString) {
		//get the top 2 bits of register 18
		String registerHexValue = Comms.queryRegister(addressString, "18");
		String vals;
		if (registerHexValue.length() != 0) {
			//query was OK
			vals=registerHexValue + "";
		} else {
			vals="";
		}	
		registerHexValue = Comms.queryRegister(addressString, "17");
		if (registerHexValue.length() != 0 && vals.length() != 0) {
			//query was OK
			vals+=registerHexValue+"";
		} else {
			vals="";
		}
		try {
			int vali = Integer.parseInt(vals, 16);
			// Uses the same sign-magnitude decoding as DAC1, with register 18 as the high byte and
			// register 17 as the low byte.
			if ((vali & 0b1000000000000000)  == 0){ 
				vali &= 0b1111111111;			
			} else {
				vali &= 0b1111111111; 
				vali = -vali;
			}
			dac2Calibration = df.format(vali / 10.23) +"";
		} catch (Exception e) {
			dac2Calibration ="";
		}
	}
	
	private void getReg0(String addressString){
		String reg0="";
		adc1pd = "";
		String registerHexValue = Comms.queryRegister(addressString, "00");
		if (registerHexValue.length() != 0) {
			try{
				reg0 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg0 = MiscUsefulMethods.zeroPadNumber(reg0, 8);
				// Index 7 of the padded 8-character string is bit 0. The Vpp code at indices 2-3
				// is bits 5-4, the same positions setReg0 writes.
				adc1pd = reg0.substring(7,8);  //extract bit 0  
				adc2pd = reg0.substring(6,7);  //extract bit 1
				adctm = reg0.substring(5,6);  //extract bit 2 
				adcVpp = reg0.substring(2,4);
			} catch (Exception e) {}
		}
	}
	
	private void getReg10(String addressString){
		String reg10="";
		dac1pd = "";
		String registerHexValue = Comms.queryRegister(addressString, "10");
		if (registerHexValue.length() != 0) {
			try{
				reg10 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg10 = MiscUsefulMethods.zeroPadNumber(reg10, 8);
				dac1pd = reg10.substring(7,8);  //extract bit 0
				dac2pd = reg10.substring(6,7); //extract bit 1
			} catch (Exception e) {}
		}
	}
	
	
	private int clearCalib(String addressString){
		// Writes only the calibration: 0 dB gives both gains 505, and 0 mV gives offset words of
		// zero. The fields are set first because the setters read them. Each later write runs only
		// if the one before succeeded.
		int status = 1;
		dacsGainBalanceTextField.setText("0.0");
		auxDac1TextField.setText("0.0");
		auxDac2TextField.setText("0.0");
		status = setDACsGainBalance(addressString);
		if (status > 0){
			status = setDAC1Calibration(addressString);
		}
		if (status > 0){
			setDAC2Calibration(addressString);
		}
		return status;
	}
	
	private int setDACsGainBalance(String addressString){
		//set values of the Gain for each DAC from the value in the DACs gain balance text field
		double regValueDouble=0;
		int dac1Gain_int=0, dac2Gain_int=0;
		try {
			regValueDouble = Double.parseDouble(dacsGainBalanceTextField.getText()); 
			if (regValueDouble < -3 || regValueDouble > 3) {
				//warn user that the value may be inappropriate
				messageToBeDisplayedRaw = "DAC1/DAC2 [I/Q] gain mismatch is very unlikely to be greater than 3dB. Would you still like to continue?";
				errorDialogTitle = "DACs gain balance selection out of range";
				final int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.YES_NO_OPTION);
				// Only an explicit No aborts. Yes, or closing the prompt, continues with the
				// out-of-range value.
				if (optionDialogResponse == JOptionPane.NO_OPTION){
					dacsGainBalanceTextField.grabFocus();
					dacsGainBalanceTextField.selectAll();
					return 0; //keep dialog open
				}
			}
			
			// Converts dB to a gain ratio, 10^(dB/10), the inverse of the 10*log10 used when
			// reading back.
			regValueDouble = Math.pow(10,(regValueDouble/10));  //convert to magnitude from dB

		} catch (NumberFormatException e) {
			//"Number format exception"
			messageToBeDisplayedRaw = "Please select a decimal floating point number (for example 1.05) for the DACs gain balance.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			dacsGainBalanceTextField.grabFocus();
			dacsGainBalanceTextField.selectAll();
			return 0;
		} catch (HeadlessException e) {
			e.printStackTrace();
		}
		
		
		// The stronger DAC is pinned at 505 and the weaker one is scaled down with rounding.
		// Neither gain ever exceeds 505, so both fit the 10-bit gain field. Example: 0.5 dB gives
		// a ratio of 1.122, so DAC1 = 505 and DAC2 = (int)(505/1.122 + 0.5) = 450. -0.5 dB gives
		// DAC2 = 505 and DAC1 = 450. At exactly 0 dB the else branch sets both to 505.
		if (regValueDouble >1){  //DAC1 gain is stronger
			dac1Gain_int = 505; //assume DAC1 is the strongest
			dac2Gain_int = (int) ((dac1Gain_int/regValueDouble) + 0.5);
		} else {       //DAC2 gain is stronger
			dac2Gain_int = 505; //assume DAC2 is the strongest
			dac1Gain_int = (int) ((dac2Gain_int * regValueDouble) + 0.5);
		}
		
		setDAC1Gain(addressString, dac1Gain_int);
		setDAC2Gain(addressString, dac2Gain_int);
		return 1;
	}
	
	
	private int setDAC1Gain(String addressString, int gain){
		// The gain is split into a 4-digit hex word, low byte to register 11 and high byte to
		// register 12, the same pairing getDAC1Gain reads back. Example: 505 becomes "01F9",
		// writing "F9" then "01".
		String regValue = Integer.toHexString(gain);
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 4);
		Comms.setRegister(addressString, "11", regValue.substring(2, 4).toUpperCase());
		Comms.setRegister(addressString, "12", regValue.substring(0, 2).toUpperCase());
		return 1;
	}

	
	private int setDAC2Gain(String addressString, int gain){
		String regValue = Integer.toHexString(gain);
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 4);
		// Sends the low byte to register 15 and the high byte to register 16, the pairing
		// getDAC2Gain reads.
		Comms.setRegister(addressString, "15", regValue.substring(2, 4).toUpperCase());
		Comms.setRegister(addressString, "16", regValue.substring(0, 2).toUpperCase());
		return 1;
	}
		
	private int setDAC1Calibration(String addressString){
		double regValueDouble = 0;
		long regValueLong = 0;
		try {
			regValueDouble = Double.parseDouble(auxDac1TextField.getText()); //value in millivolts
			if (regValueDouble < -5 || regValueDouble > 5) {
				//warn user that the value may be inappropriate
				messageToBeDisplayedRaw = "DC offset correction is typically in the range -5 to +5mV. Would you still like to continue?";
				errorDialogTitle = "DC offset selection out of range";
				final int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == JOptionPane.NO_OPTION){
					auxDac1TextField.grabFocus();
					auxDac1TextField.selectAll();
					return 0;
				}
			}
			
			// Converts millivolts to counts at 1023 counts per 100 mV. The cast truncates toward
			// zero. Example: -4.99 mV gives -51.05, which is stored as -51.
			regValueLong = (long) (1023 * regValueDouble/ 100);  //convert to long
		} catch (NumberFormatException e) {
			//"Number format exception"
			messageToBeDisplayedRaw = "Please select a floating point decimal number for the calibration range.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			auxDac1TextField.grabFocus();
			auxDac1TextField.selectAll();
			return 0;
		} catch (HeadlessException e) {
			e.printStackTrace();
		}
		//assume that MSB is sign bit
		if (regValueLong < 0){
			regValueLong = - regValueLong + 32768;
		} 
		//convert regValueLong to hex
		String regValue = Long.toHexString(regValueLong);
		//zero pad to the left to make up a 4 digit hex
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 4); //should have 4 digits now
		//send the last 2 digits to register 0x13 and the first 2 to register 0x14
		Comms.setRegister(addressString, "13", regValue.substring(2, 4).toUpperCase());//should be bits 7-0
		Comms.setRegister(addressString, "14", regValue.substring(0, 2).toUpperCase());//should be bits 8 and 9
		return 1;
	}
	
	private int setDAC2Calibration(String addressString){
		double regValueDouble = 0;
		long regValueLong = 0;
		try {
			regValueDouble = Double.parseDouble(auxDac2TextField.getText()); //value in millivolts
			if (regValueDouble < -5 || regValueDouble > 5) {
				//warn user that the value may be inappropriate
				messageToBeDisplayedRaw = "DC offset correction is typically in the range -5 to +5mV. Would you still like to continue?";
				errorDialogTitle = "DC offset selection out of range";
				final int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == JOptionPane.NO_OPTION){
					auxDac2TextField.grabFocus();
					auxDac2TextField.selectAll();
					return 0;
				}
			}
			
			regValueLong = (long) (1023 * regValueDouble/ 100);  //convert to long
		} catch (NumberFormatException e) {
			//"Number format exception"
			messageToBeDisplayedRaw = "Please select a floating point decimal number for the calibration range.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			
			auxDac2TextField.grabFocus();
			auxDac2TextField.selectAll();
			return 0;
		} catch (HeadlessException e) {
			e.printStackTrace();
		}
		//assume that MSB is sign bit
		if (regValueLong < 0){
			regValueLong = - regValueLong + 32768;
		} 
		//convert regValueLong to hex
		String regValue = Long.toHexString(regValueLong);
		//zero pad to the left to make up a 4 digit hex
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 4); //should have 4 digits now
		//send the last 2 digits to register 0x17 and the first 2 to register 0x18
		Comms.setRegister(addressString, "17", regValue.substring(2, 4).toUpperCase());//should be bits 7-0
		Comms.setRegister(addressString, "18", regValue.substring(0, 2).toUpperCase());//should be bits 8 and 9
		return 1;
	}
	
	private int setReg0(String addressString){
		String regValue = "";
		
		if (adc1PowerDown.isSelected()){
			adc1pd = "1";
		} else {
			adc1pd = "0";
		}
		if(adc2PowerDown.isSelected()){
			adc2pd = "1";
		} else {
			adc2pd = "0";
		}
		if(adcTestMode.isSelected()){
			adctm = "1";
		} else {
			adctm = "0";
		}
		int adcVppIndex = adcVppComboBox.getSelectedIndex();
		// This is the inverse of the read mapping: combo index 0 to 3 becomes code 00 to 11.
		if(adcVppIndex==0){
			adcVpp="00";
		}else if (adcVppIndex==1){
			adcVpp="01";
		}else if(adcVppIndex==2){
			adcVpp="10";
		}else {
			adcVpp="11";
		}
		try {
			//below will do all settings in one go
			regValue = "0000" + adcVpp + "0" + adctm + adc2pd + adc1pd;
			regValue =  MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "00", regValue);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
	
	private int setReg10(String addressString){
		String regValue = "";
		
		if (dac1PowerDown.isSelected()){
			dac1pd = "1";
		} else {
			dac1pd = "0";
		}
		if(dac2PowerDown.isSelected()){
			dac2pd = "1";
		} else {
			dac2pd = "0";
		}
	
		try {
			//below will do all settings in one go
			regValue = "000000" + dac2pd + dac1pd;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "10", regValue);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}
	
	

}
