/*
 * Builds a modeless basic-settings dialog for one COM3011 receiver module. It reads the module's
 * registers over Comms into string fields, shows them in text fields, and writes edited values
 * back. basicSettingsDialog builds the widgets once, then on every call re-reads the selected
 * module through retrieveSettingsFromVelnoTor, whose getters depend on call order: getReg6
 * supplies the center-frequency index and getAdcFreq the ADC rate, and getFrequency needs both to
 * pick and scale the synthesizer and NCO registers. updateCenterFrequency derives the center
 * frequency from the three frequency text fields and also refreshes fNcoRawLong, the NCO word that
 * setFrequency later writes. Apply and Ok validate every editable field, then run the setters in a
 * fixed order inside a SwingWorker guarded by MainFrame.aButtonIsAlreadyPressed.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.ParseException;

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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * All register traffic goes through Comms using addressString, so every getter and setter acts on
 * the module that was selected when basicSettingsDialog was last called.
 */
class COM_3011 extends VelnoTor_Module{

	private JPanel mainPanel;
	private JPanel frequencyPanel;
	private JPanel gainBandwidthPanel;
	private JPanel buttonPanel;
	private JButton applyButton, okButton, advanceButton, cancelButton;
	/**
	 * Tree address of the module; it is refreshed on each basicSettingsDialog call, so a reused
	 * dialog always talks to the currently selected node.
	 */
	private int address;
	private String addressString;
	private JTextField noOfFrequencyStepsTextfield;
	/**
	 * fcTextfield and fAdcTextfield are display-only; the other two frequency fields are parsed by
	 * updateCenterFrequency, validation and setFrequency, so their text is the working copy of the
	 * values.
	 */
	private JTextField fcTextfield, fRfSynthTextfield, fNcoTextfield, fAdcTextfield;
	private JTextField fcIndexTextfield;
	private JTextField rfGainInitTextfield, bbGainInitTextfield, lpfBwTextfield;
	private JCheckBox internalAdcClockCheckBox;
	/**
	 * Item indexes 0, 1 and 2 map to the two-bit AGC codes "00", "01" and "10" in both
	 * updateDisplay and setRfGainInit.
	 */
	private JComboBox agcModeComboBox;
	
	/**
	 * An empty string means the value has not been read or the read failed.
	 * retrieveSettingsFromVelnoTor then refuses to show the dialog.
	 */
	private String fcIndexString = "";
	/**
	 * Derived as fRfSynth - 1.25*fAdc + fNco by updateCenterFrequency; it is never read from or
	 * written to a register.
	 */
	private String fc = "";
	private String fRfSynth = "";
	private String fNco = "";
	/**
	 * Signed 32-bit NCO tuning word. getFrequency sets it from registers, updateCenterFrequency
	 * recomputes it from the text fields, and setFrequency writes its low 32 bits. Whichever ran
	 * last decides what is stored.
	 */
	private long fNcoRawLong = 0;
	private String fAdc = "";
	private String lpfBw = "";
	private String rfGainInit = "";
	private String bbGainInit = "";
	/**
	 * Two-character bit string from the top two bits of register 69; stays "" if either gain
	 * register could not be read.
	 */
	private String agcMode = "";
	/**
	 * "0" selects the internal ADC clock and "1" the external clock, matching the checkbox mapping
	 * in updateDisplay and setReg6.
	 */
	private String internalAdcClock = "";
	/**
	 * Keeps its previous value when a read of register 35 fails, because the parse exception in
	 * getExternalHopSteps is ignored.
	 */
	private String externalHops = "";
	
	/**
	 * Pattern "0.###" formats with at most three decimals and no grouping. Every numeric text
	 * field is parsed through it, so an empty field makes parse throw ParseException.
	 */
	private DecimalFormat df = new DecimalFormat("0.###");
	
	/**
	 * Only fills the descriptive fields inherited from VelnoTor_Module; no device I/O happens
	 * until basicSettingsDialog is called.
	 */
	public COM_3011 (String revision_in, String option_in, int responseCameFromPort_in){
		blockID = "COM3011";
		velnoTorDescriptiveName = "[20MHz - 3GHz] receiver / SDR platform";
		numberOfRegisters = 72;
		numberOfStatusRegisters = 11;	    				        	
		canUpdateFirmware = true;	    				        	
		noOfSectors = 13;
		velnoTorPlatform = ImportantConstants.COM3011;
		hasBasicSettings = true;
		revision = revision_in;
		fw_option = option_in;
		//store the port to which the response came from
		responseCameFromPort = responseCameFromPort_in;		
	}//end of constructor
	
	public void basicSettingsDialog(){
		address = SetupTree.getAddressOfSelectedNode();
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);

		// The widget tree is built only on the first call; later calls reuse it and just reload
		// values from the device.
		if (basicSettingsDialog == null){
			basicSettingsDialog = new JDialog(
				MainFrame.mainJFrame, 
				new StringBuilder().append(blockID).append(" ").append(velnoTorDescriptiveName).append(" Basic Settings").toString(),
			false);
	    		// HIDE_ON_CLOSE keeps the dialog and its fields alive, which the null check above
	    		// relies on for reuse.
	    		basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			mainPanel.setLayout( new BoxLayout(mainPanel, BoxLayout.Y_AXIS) );
			basicSettingsDialog.getContentPane().add( mainPanel );

			frequencyPanel = new JPanel();
			frequencyPanel.setBorder( new TitledBorder( new EtchedBorder(), "Frequencies" ) );
			// Six rows: index selector, center frequency, RF synthesizer, NCO, ADC rate and the
			// clock checkbox.
			frequencyPanel.setLayout( new GridLayout(6, 1));
			mainPanel.add(frequencyPanel);
			
			gainBandwidthPanel = new JPanel();
			gainBandwidthPanel.setBorder( new TitledBorder( new EtchedBorder(), "Gain, Bandwidth" ) );
			gainBandwidthPanel.setLayout( new GridLayout(4, 1));
			mainPanel.add(gainBandwidthPanel);

			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);
			
			//frequency
			JPanel frequencySelectionPanel = new JPanel();
			frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
				JLabel frequencySelectionLabel = new JLabel("Center frequency index:");
				frequencySelectionPanel.add(frequencySelectionLabel);
			frequencyPanel.add(frequencySelectionPanel);
				fcIndexTextfield = new JTextField(2);
				fcIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
				fcIndexTextfield.setToolTipText("Select a center frequency index between " +
						"0 and 7 and hit the ENTER key");
				frequencySelectionPanel.add(fcIndexTextfield);
				frequencySelectionPanel.add(new JLabel(" [0-7]"));
				// Leaving the index field loads that slot's stored synthesizer and NCO frequencies
				// from the device. Non-integer text clears fc, fRfSynth and fNco, and an integer
				// outside 1 to 7 (such as 9) falls back to slot 0's registers in getFrequency.
				fcIndexTextfield.addFocusListener(new FocusListener(){
					public void focusGained(FocusEvent e){
					};
					public void focusLost(FocusEvent e){
						fcIndexString = fcIndexTextfield.getText();
						getFrequency(addressString);
						updateDisplay_FreqOnly();
						// This last recompute is what makes fc match the newly loaded values. The
						// updateCenterFrequency calls inside getFrequency and
						// updateDisplay_FreqOnly parse the text fields before those fields are
						// refreshed.
						updateCenterFrequency();
						}
					});
					
			JPanel fcPanel = new JPanel();
			fcPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel fcLabel = new JLabel("Receiver center frequency:");
				fcPanel.add(fcLabel);
			frequencyPanel.add(fcPanel);	
				fcTextfield = new JTextField(14);
				fcTextfield.setHorizontalAlignment(JTextField.RIGHT);
				fcTextfield.setEditable(false);
				fcTextfield.setToolTipText("Center frequency range: 10 MHz to 3 GHz");
				fcPanel.add(fcTextfield);
				fcPanel.add(new JLabel("Hz"));

			JPanel fRfSynthPanel = new JPanel();
			fRfSynthPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel fRfSynthLabel = new JLabel(" RF synthesizer frequency:");
				fRfSynthPanel.add(fRfSynthLabel);
			frequencyPanel.add(fRfSynthPanel);
				fRfSynthTextfield = new JTextField(14);
				fRfSynthTextfield.setHorizontalAlignment(JTextField.RIGHT);
				fRfSynthPanel.add(fRfSynthTextfield);
				fRfSynthPanel.add(new JLabel("Hz"));
				// Editing the synthesizer frequency immediately recomputes fc and fNcoRawLong from
				// the current text fields.
				fRfSynthTextfield.addFocusListener(new FocusListener(){
					public void focusGained(FocusEvent e){
					};
					public void focusLost(FocusEvent e){
						fRfSynth = fRfSynthTextfield.getText();
						updateCenterFrequency();
					}
				});	

			JPanel fNcoPanel = new JPanel();
			fNcoPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel fNcoLabel = new JLabel("                   NCO frequency:");
				fNcoPanel.add(fNcoLabel);
			frequencyPanel.add(fNcoPanel);
				fNcoTextfield = new JTextField(14);
				fNcoTextfield.setHorizontalAlignment(JTextField.RIGHT);
				fNcoPanel.add(fNcoTextfield);
				fNcoPanel.add(new JLabel("Hz"));
				// Leaving the NCO field recomputes fNcoRawLong from the typed Hz value, which is
				// the word setFrequency will later write.
				fNcoTextfield.addFocusListener(new FocusListener(){
					public void focusGained(FocusEvent e){
					};
					public void focusLost(FocusEvent e){
						fNco = fNcoTextfield.getText();
						updateCenterFrequency();
					}
				});
				
			JPanel fAdcPanel = new JPanel();
			fAdcPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			JLabel fAdcLabel = new JLabel("                   ADC frequency:");
				fAdcPanel.add(fAdcLabel);
			frequencyPanel.add(fAdcPanel);
				fAdcTextfield = new JTextField(14);
				fAdcTextfield.setHorizontalAlignment(JTextField.RIGHT);
				// Filled only from the ADC status registers read by getAdcFreq;
				// validateNcoFrequency and updateCenterFrequency parse this text as the sampling
				// rate.
				fAdcTextfield.setEditable(false);
				fAdcPanel.add(fAdcTextfield);
				fAdcPanel.add(new JLabel("Hz"));				

			JPanel internalAdcClockCheckBoxPanel = new JPanel();
				internalAdcClockCheckBox = new JCheckBox("Internal ADC sampling clock");
				internalAdcClockCheckBox.setToolTipText("Select internal/external ADC sampling clock");
			internalAdcClockCheckBoxPanel.add(internalAdcClockCheckBox);
			frequencyPanel.add(internalAdcClockCheckBoxPanel);

			//gain
			JPanel rfGainPanel = new JPanel();
				rfGainPanel.add(new JLabel("                Initial RF Gain:"));
			gainBandwidthPanel.add(rfGainPanel);
				rfGainInitTextfield = new JTextField(8);
				rfGainInitTextfield.setHorizontalAlignment(JTextField.RIGHT);
				rfGainInitTextfield.setToolTipText("0 - 4095");
				rfGainPanel.add(rfGainInitTextfield);
				rfGainPanel.add(new JLabel("[0-4095]"));
			JPanel bbGainPanel = new JPanel();
				bbGainPanel.add(new JLabel("                Initial baseband Gain:"));
			gainBandwidthPanel.add(bbGainPanel);
				bbGainInitTextfield = new JTextField(8);
				bbGainInitTextfield.setHorizontalAlignment(JTextField.RIGHT);
				bbGainInitTextfield.setToolTipText("0 - 65535");
				bbGainPanel.add(bbGainInitTextfield);
				bbGainPanel.add(new JLabel("[0-65535]"));
				
			//lpfbw
			JPanel lowpassFilterPanel = new JPanel();
				lowpassFilterPanel.add(new JLabel("Low-pass filter bandwidth:"));
				JLabel K1 = new JLabel("kHz");
			gainBandwidthPanel.add(lowpassFilterPanel);
				lpfBwTextfield = new JTextField(8);
				lpfBwTextfield.setHorizontalAlignment(JTextField.RIGHT);
				lpfBwTextfield.setToolTipText("One-sided bandwidth range 1 KHz - 20 MHz. Double for total bandwidth.");
				lowpassFilterPanel.add(lpfBwTextfield);
				lowpassFilterPanel.add(K1);

			JPanel agcModePanel = new JPanel();
				agcModePanel.add(new JLabel("AGC mode:"));
				agcModeComboBox = new JComboBox();
				agcModeComboBox.setToolTipText("select fixed gain, local AGC loop, or AGC loop " +
						"involving the follow-on module to detect saturation/overflow");
			agcModePanel.add(agcModeComboBox);
			gainBandwidthPanel.add(agcModePanel);
			// The order of these items fixes the index-to-code mapping used by updateDisplay and
			// setRfGainInit.
			String k[] = {"Open loop", "local loop", "external loop"};
			for ( int i = 0; i < k.length; i++ )
				agcModeComboBox.addItem( k[i] );

			//The buttons
			int horizButtonSize = 75;
			applyButton = new JButton("Apply");
				applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);

			// Apply writes the settings and leaves the dialog open with focus on the index field.
			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
				    //don't allow to start another executable until we exit current executable
				    if (!MainFrame.aButtonIsAlreadyPressed){	        	
					MainFrame.aButtonIsAlreadyPressed = true;//disable all action listeners elsewhere
					// settingsExecute runs in construct. The shared flag is cleared only in
					// finished, so presses of Apply, Ok or Advanced during a write are ignored
					// rather than queued.
					SwingWorker swingWorker = new SwingWorker(){
					    	public Object construct(){
					    		settingsExecute(false);
					    		return "";
					    	}//end construct
					    	//Runs on the event-dispatching thread.
					  	public void finished(){
					    		MainFrame.aButtonIsAlreadyPressed = false;//re-enable action listeners elsewhere
					    	}
					};
					swingWorker.start(); 
				    }//end of if (!MainFrame.aButtonIsAlreadyPressed)
				}//end of actionPerformed
			});//end of applyButton.addActionListener
			
			
			okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);

			// Same flow as Apply, but a successful write also hides the dialog.
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
				    //don't allow to start another executable until we exit current executable
				    if (!MainFrame.aButtonIsAlreadyPressed){	        	
					MainFrame.aButtonIsAlreadyPressed = true;//disable all action listeners elsewhere
					SwingWorker swingWorker = new SwingWorker(){
					    	public Object construct(){
					    		settingsExecute(true);
					    		return "";
					    	}//end construct
					    	//Runs on the event-dispatching thread.
					  	public void finished(){
					    		MainFrame.aButtonIsAlreadyPressed = false;//re-enable action listeners elsewhere
					    	}
					};
					swingWorker.start(); 
				    }//end of if (!MainFrame.aButtonIsAlreadyPressed)
				}//end of actionPerformed
			});//end of okButton.addActionListener

			advanceButton = new JButton("Advanced");
			advanceButton .setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);

			// Opens the full settings dialog of the selected tree node; treeNodeArray is indexed
			// by address minus one, and this basic dialog is then hidden.
			advanceButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
				    //don't allow to start another executable until we exit current executable
				    if (!MainFrame.aButtonIsAlreadyPressed){	        	
					MainFrame.aButtonIsAlreadyPressed = true;//disable all action listeners elsewhere
					SwingWorker swingWorker = new SwingWorker(){
					    	public Object construct(){
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
								if (basicSettingsDialog != null){
							    	basicSettingsDialog.setVisible(false);
								}
					    		return "";
					    	}//end construct
					    	//Runs on the event-dispatching thread.
					  	public void finished(){
					    		MainFrame.aButtonIsAlreadyPressed = false;//re-enable action listeners elsewhere
					    	}
					};
					swingWorker.start(); 
				    }//end of if (!MainFrame.aButtonIsAlreadyPressed)
				}//end of actionPerformed
			});//end of advanceButton.addActionListener

			cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);

			// Hides the dialog without writing; unsaved edits are overwritten by the next
			// retrieveSettingsFromVelnoTor on reopen.
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					basicSettingsDialog.setVisible(false);
				}
			});

			basicSettingsDialog.pack();// causes this Window to be sized to fit the preferred size 
			//and layouts of its subcomponents
			basicSettingsDialog.setResizable(true);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers the packed dialog on the screen; pack must come first so getWidth and
			// getHeight hold the final size.
			int x = (int)((d.getWidth() - basicSettingsDialog.getWidth())/2d);
			int y = (int)((d.getHeight() - basicSettingsDialog.getHeight())/2d);
			basicSettingsDialog.setLocation(x, y);

		}//end of if (basicSettingsDialog == null)
		
		// The dialog is shown only when every required register value was read; otherwise it stays
		// hidden with no message from this method.
		if (retrieveSettingsFromVelnoTor() > 0){
			basicSettingsDialog.setVisible(true);//pop up the dialog!
		}

	}//end of basicSettingsDialog

	/**
	 * Whether the write succeeded decides the outcome. On failure the dialog stays open, because
	 * the failing validator has already moved focus to the bad field.
	 */
	private void settingsExecute(boolean okWasPressed){
	
		if (storeSettingInVelnoTor() > 0){
				if (okWasPressed){
					basicSettingsDialog.setVisible(false);
				}
				else{
					fcIndexTextfield.requestFocus(); 
				}
		}
	}//end of settingsExecute

	/**
	 * Returns 1 when all values were read and displayed, 0 when any value is missing or an
	 * exception occurred.
	 */
	private int retrieveSettingsFromVelnoTor(){
		int status = 1;		
		try{			
			// Order matters: getFrequency uses fcIndexString from getReg6 to choose registers, and
			// it uses fAdc from getAdcFreq to scale the NCO word.
			getReg6(addressString);
			getAdcFreq(addressString);
			getFrequency(addressString);
			getLpfBw(addressString);
			getRfGainInit(addressString);
			getBbGainInit(addressString);
			//make sure that all variables are updated
			if (fcIndexString.matches("") || fRfSynth.matches("") || fNco.matches("") ||
					lpfBw.matches("") || rfGainInit.matches("") || bbGainInit.matches("") || 
					agcMode.matches("") || fAdc.matches("")){
				return 0;
			}
		}
		catch(Exception e){
			status = 0;
			MiscUsefulMethods.handleException(e, basicSettingsDialog);
		}
		
		if (status > 0){
			updateDisplay();
		}
		return status;
	}
		
	/**
	 * Copies all cached strings into the widgets.
	 */
	private void updateDisplay(){
			
		fcIndexTextfield.setText(fcIndexString);
		fRfSynthTextfield.setText(fRfSynth);
		fNcoTextfield.setText(fNco);
		// Any value other than "0", including "" after a failed read, leaves the checkbox clear,
		// which means external clock.
		if (internalAdcClock.matches("0")){
			internalAdcClockCheckBox.setSelected(true);
		}
		else{
			internalAdcClockCheckBox.setSelected(false);
		}
		fAdcTextfield.setText(fAdc);
		// Must run after the three frequency fields are filled, because updateCenterFrequency
		// parses the text fields, not the cached strings.
		updateCenterFrequency();
		fcTextfield.setText(fc);
		lpfBwTextfield.setText(lpfBw);
		rfGainInitTextfield.setText(rfGainInit);
		// "00", "11" and any unread value all select index 0, open loop.
		if (agcMode.matches("01")){
			agcModeComboBox.setSelectedIndex(1);
		}
		else if (agcMode.matches("10")){
			agcModeComboBox.setSelectedIndex(2);
		}		
		else{
			agcModeComboBox.setSelectedIndex(0);
		}
		bbGainInitTextfield.setText(bbGainInit);
		basicSettingsDialog.repaint();
	}
	
	/**
	 * Refreshes only the frequency widgets after an index change. The updateCenterFrequency call
	 * here still sees the old text-field contents.
	 */
	private void updateDisplay_FreqOnly(){
		updateCenterFrequency();
		fcIndexTextfield.setText(fcIndexString);
		fcTextfield.setText(fc);
		fRfSynthTextfield.setText(fRfSynth);
		fNcoTextfield.setText(fNco);
		fAdcTextfield.setText(fAdc);
		basicSettingsDialog.repaint();
	}
	
	/**
	 * Returns 0 after the first validator that fails, without writing anything; warnings from
	 * validators still return 1 and let the write proceed.
	 */
	private int storeSettingInVelnoTor(){
		int status = 1;
		
		//validate all textfields
		if (validateFcIndex(fcIndexTextfield.getText()) == 0){
			fcIndexTextfield.requestFocus();
			return 0;
		}
		if (validateRfSynthFrequency() == 0){
			fRfSynthTextfield.requestFocus();
			return 0;
		}		
		if (validateNcoFrequency() == 0){
			fNcoTextfield.requestFocus();
			return 0;
		}
		if (validateRfGainInit() == 0){
			rfGainInitTextfield.requestFocus();
			return 0;
		}
		if (validateBbGainInit() == 0){
			bbGainInitTextfield.requestFocus();
			return 0;
		}
		if (validateLpfBw() == 0){
			lpfBwTextfield.requestFocus();
			return 0;
		}
				
		// Registers are written in this order. An exception escaping one setter skips the rest,
		// while earlier writes have already reached the device.
		try{
			if (status > 0){
				setReg6(addressString);
				setFrequency(addressString);
				setLpfBw(addressString);
				setExternalHopSteps(addressString);
				setRfGainInit(addressString);
				setBbGainInit(addressString);
			}
		}
		catch(Exception e){
			status = 0;
			MiscUsefulMethods.handleException(e, basicSettingsDialog);
		}	
		return status;
		
	}

	/**
	 * Register 6 is handled as an 8-character bit string. The leftmost three characters hold the
	 * center-frequency index and the character at position 6 holds the clock flag; for example,
	 * 0xA0 padded to "10100000" gives index 5 and clock "0" (internal).
	 */
	private void getReg6(String addressString){
		String reg6 = "";
		
		String registerHexValue = Comms.queryRegister(addressString, "06");
		if (registerHexValue.length() != 0 ){
			try{
				reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
				reg6 = MiscUsefulMethods.zeroPadNumber(reg6, 8);
				internalAdcClock = reg6.substring(6, 7);
				// A three-bit field can only hold 0 to 7, so the range branch below always takes
				// the else path for a parsed value.
				int fcIndexInt = Integer.parseInt(reg6.substring(0, 3), 2);
				if ( fcIndexInt < 0 && fcIndexInt > 7 ){
					fcIndexString = "";
				}
				else{
					fcIndexString = "" + fcIndexInt;
				}
			}//end of try
			catch ( Exception e){
				fcIndexString = "";
				internalAdcClock = "";
			}
		}//end of if (registerHexValue.length() != 0 )
		else{
			fcIndexString = "";
			internalAdcClock = "";
		}
	}
	
	/**
	 * Assembles the synthesizer and NCO values for the current slot from four registers each, most
	 * significant byte first, then recomputes fc.
	 */
	private void getFrequency(String addressString){
		int regNo;
		String regNoString = "";
		String registerHexValue;
		double fRfSynthDouble = 0;
		double fNcoDouble = 0;
		double fAdcDouble = 0;
		
		//initial frequency upon reset
		if (fcIndexString.length() == 0){
			fc = "";
			fRfSynth = "";
			fNco = "";
			return;
		}
		
		int fcIndexInt = 0;
		
		try{
			fcIndexInt = Integer.parseInt(fcIndexString);
		}
		catch (NumberFormatException e){
			fc = "";
			fRfSynth = "";
			fNco = "";
			return;
		}
		
		//RF frequency synthesizer
		if (fcIndexInt == 1){
			regNo = 10;
		}
		else if (fcIndexInt == 2){
			regNo = 14;
		}
		else if (fcIndexInt == 3){
			regNo = 18;
		}
		else if (fcIndexInt == 4){
			regNo = 22;
		}
		else if (fcIndexInt == 5){
			regNo = 26;
		}
		else if (fcIndexInt == 6){
			regNo = 30;
		}			
		else if (fcIndexInt == 7){
			regNo = 34;
		}
		else{
			regNo = 3;
		}							
		// The post-decrement reads the top register first, so the first hex pair becomes the most
		// significant byte.
		regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
		registerHexValue = Comms.queryRegister(addressString, regNoString);
		if (registerHexValue.length() != 0 ){
			fRfSynth = new StringBuilder().append(registerHexValue).toString();
		}
		else{
			fRfSynth = "";
		}
		regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
		registerHexValue = Comms.queryRegister(addressString, regNoString);
		if (registerHexValue.length() != 0 ){
			fRfSynth = new StringBuilder().append(fRfSynth).append(registerHexValue).toString();
		}	
		regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
		registerHexValue = Comms.queryRegister(addressString, regNoString);
		if (registerHexValue.length() != 0 ){
			fRfSynth = new StringBuilder().append(fRfSynth).append(registerHexValue).toString();
		}	
		regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
		registerHexValue = Comms.queryRegister(addressString, regNoString);
		// The length test requires that the first three reads each returned two hex characters.
		// For example, "3B"+"9A"+"CA"+"00" parses to 1000000000 Hz.
		if (registerHexValue.length() != 0 && fRfSynth.length() == 6 ){
			fRfSynth = new StringBuilder().append(fRfSynth).append(registerHexValue).toString();
			try{
				fRfSynthDouble = Long.parseLong(fRfSynth, 16);
				fRfSynth = df.format(fRfSynthDouble);
			}//end of try
			catch ( Exception e){
				fRfSynth = "";
			}
		}//end of if (registerHexValue.length() != 0 )
		else{
			fRfSynth = "";
		}
		
		// df.parse of an empty fAdc throws ParseException, so a failed ADC read falls back to 100
		// MHz for scaling only.
		try{
			// The NCO register is scaled by the ADC rate last read from the device. If no rate
			// could be read, the 100 MHz default below is used.
			fAdcDouble = (df.parse( fAdc ).doubleValue());
		}
		catch(ParseException e1){
			fAdcDouble = 100000000;
		}
		//NCO Frequency 
		if (fcIndexInt == 1){
			regNo = 43;
		}
		else if (fcIndexInt == 2){
			regNo = 47;
		}
		else if (fcIndexInt == 3){
			regNo = 51;
		}
		else if (fcIndexInt == 4){
			regNo = 55;
		}
		else if (fcIndexInt == 5){
			regNo = 59;
		}
		else if (fcIndexInt == 6){
			regNo = 63;
		}			
		else if (fcIndexInt == 7){
			regNo = 67;
		}
		else{
			regNo = 39;
		}		
		
		regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
		registerHexValue = Comms.queryRegister(addressString, regNoString);
		if (registerHexValue.length() != 0 ){
			fNco = new StringBuilder().append(registerHexValue).toString();
		}
		else{
			fNco = "";
		}
		regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
		registerHexValue = Comms.queryRegister(addressString, regNoString);
		if (registerHexValue.length() != 0 ){
			fNco = new StringBuilder().append(fNco).append(registerHexValue).toString();
		}	
		regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
		registerHexValue = Comms.queryRegister(addressString, regNoString);
		if (registerHexValue.length() != 0 ){
			fNco = new StringBuilder().append(fNco).append(registerHexValue).toString();
		}	
		regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
		registerHexValue = Comms.queryRegister(addressString, regNoString);
		if (registerHexValue.length() != 0 && fNco.length() == 6 ){
			fNco = new StringBuilder().append(fNco).append(registerHexValue).toString();
			try{
				fNcoRawLong = Long.parseLong(fNco, 16);
				// Turns the unsigned 32-bit read into two's complement, so a raw 0xFD70A3D8
				// becomes -42949672.
				if (fNcoRawLong > 2147483647){
					fNcoRawLong += -4294967296L;
				}
				// The tuning word is a fraction of 2^32 of the ADC rate. For example, raw
				// 0x19999999 (429496729) at 100 MHz gives 9999999.977 Hz after formatting.
				fNcoDouble = fNcoRawLong*fAdcDouble/(Math.pow(2.0, 32.0));
				fNco = df.format(fNcoDouble);
			}//end of try
			catch ( Exception e){
				fNco = "";
			}
		}//end of if (registerHexValue.length() != 0 )	
		else{
			fNco = "";
		}
			
		updateCenterFrequency();
	}
	
	/**
	 * Bandwidth is a 16-bit value with register 5 as the high byte and register 4 as the low byte,
	 * shown in kHz.
	 */
	private void getLpfBw(String addressString){
		String reg4 = "";
		String reg5 = "";
	
		String register4HexValue = Comms.queryRegister(addressString, "04");
		String register5HexValue = Comms.queryRegister(addressString, "05");
		
		if (register4HexValue.length() != 0 ){
			try{
				reg4 = MiscUsefulMethods.convHexStringToBinString(register4HexValue);
				reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8); 
			}
			catch (Exception e){
				lpfBw = "";
			}
		}
		else{
			lpfBw = "";
		}
		
		// reg4 is still "" when register 4 was empty or failed, which forces lpfBw to "".
		if (register5HexValue.length() != 0 && reg4.length() != 0 ){
			try{
				reg5 = MiscUsefulMethods.convHexStringToBinString(register5HexValue);
				reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8);
				// For example, register 5 "00" and register 4 "64" give "0000000001100100", that
				// is 100 kHz.
				lpfBw = new StringBuilder().append
					(Integer.parseInt(reg5 + reg4, 2)).toString();
			}//end of try
			catch ( Exception e){
				lpfBw = "";
			}
		}//end of if (registerHexValue.length() != 0 )
		else{
			lpfBw = "";
		}
	
	}

	/**
	 * RF gain is 12 bits: register 68 is the low byte and the low nibble of register 69 holds the
	 * top four bits, whose top two bits are the AGC code.
	 */
	private void getRfGainInit(String addressString){
		String reg68 = "";
		String reg69 = "";
	
		String register68HexValue = Comms.queryRegister(addressString, "68");
		String register69HexValue = Comms.queryRegister(addressString, "69");
		
		if (register68HexValue.length() != 0 ){
			try{
				reg68 = MiscUsefulMethods.convHexStringToBinString(register68HexValue);
				reg68 = MiscUsefulMethods.zeroPadNumber(reg68, 8); 
			}
			catch (Exception e){
				rfGainInit = "";
				agcMode = "";
			}
		}
		else{
			rfGainInit = "";
			agcMode = "";
		}
		
		if (register69HexValue.length() != 0 && reg68.length() != 0 ){
			try{
				reg69 = MiscUsefulMethods.convHexStringToBinString(register69HexValue);
				reg69 = MiscUsefulMethods.zeroPadNumber(reg69, 8);
				rfGainInit = new StringBuilder().append
					(Integer.parseInt(reg69.substring(4, 8) + reg68, 2)).toString();
				agcMode = reg69.substring(0, 2);
			}//end of try
			catch ( Exception e){
				rfGainInit = "";
				agcMode = "";
			}
		}//end of if (registerHexValue.length() != 0 )
		else{
			rfGainInit = "";
			agcMode = "";
		}

	}
	
	/**
	 * Baseband gain is 16 bits with register 71 as the high byte and register 70 as the low byte.
	 */
	private void getBbGainInit(String addressString){
		String register70HexValue = Comms.queryRegister(addressString, "70");
		String register71HexValue = Comms.queryRegister(addressString, "71");

		if (register71HexValue.length() != 0 ){
			bbGainInit = new StringBuilder().append(register71HexValue).toString();
		}
		else{
			bbGainInit = "";
		}
		if (register70HexValue.length() != 0 && register71HexValue.length() != 0 ){
			bbGainInit = new StringBuilder().append(bbGainInit).append(register70HexValue).toString();
			try{
				// For example, register 71 "12" and register 70 "34" give hex "1234", that is
				// 4660.
				bbGainInit = new StringBuilder().append(Integer.parseInt(bbGainInit, 16)).toString();
			}//end of try
			catch ( Exception e){
				bbGainInit = "";
			}
		}//end of if (register70HexValue.length() != 0 )
		else{
			bbGainInit = "";
		}

	}
	
	/**
	 * Reads register 35 as hex and caches its decimal form in externalHops; a failed read returns
	 * whatever was cached before.
	 */
	private String getExternalHopSteps(String addressString){
		
		String registerHexValue = Comms.queryRegister(addressString, "35");
		
		if (registerHexValue.length() != 0 ){
			try{
				externalHops = new StringBuilder().append(Integer.parseInt(registerHexValue, 16)).toString();
			}
			catch ( Exception e){}
		}//end of if (registerHexValue.length() != 0 )
		return externalHops;
		
	}
	
	/**
	 * Returns the index text if it is an integer from 0 to 7. Otherwise it shows an error, moves
	 * focus back to the field and returns "", while fcIndexString keeps the raw text.
	 */
	private String getFcIndex(String addressString){
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		int fcIndexInt = 0;
		
		fcIndexString = fcIndexTextfield.getText();
		try{
			fcIndexInt = Integer.parseInt(fcIndexString);
			if ( (fcIndexInt < 0) || (fcIndexInt > 7) ){
				messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
				errorDialogTitle = "Incorrect frequency number selection";
				//pop up box
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
					errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);	

				fcIndexTextfield.requestFocus();
				return "";
			}//end of if out of range
		}//end of try
		catch (Exception e){
			messageToBeDisplayedRaw = "Please select an integer between 0 and 7.";
			errorDialogTitle = "Number format exception";
			//pop up box
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
				errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);
			fcIndexTextfield.requestFocus();
			return "";
		}
		return fcIndexString;
	}

	/**
	 * The 32-bit ADC rate in Hz comes from status registers 10, 9, 8 and 7, most to least
	 * significant.
	 */
	private void getAdcFreq(String addressString){
		long fAdcLong = 0;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		
		String sregHex = Comms.queryStatusRegister(addressString, "07");
		if (sregHex.length() != 0){
			fAdc = new StringBuilder().append(sregHex).toString();
		}
		else{
			fAdc = "";
		}
        sregHex = Comms.queryStatusRegister(addressString, "08");
        if (sregHex.length() != 0)	{
			// Each later register is prepended, so register 10 ends up leftmost. For example,
			// "05","F5","E1","00" form "05F5E100" = 100000000.
			fAdc = new StringBuilder().append(sregHex).append(fAdc).toString();
		}
		sregHex = Comms.queryStatusRegister(addressString, "09");
		if (sregHex.length() != 0)	{
			fAdc = new StringBuilder().append(sregHex).append(fAdc).toString();
		}
		sregHex = Comms.queryStatusRegister(addressString, "10");
		if (sregHex.length() != 0)	{
			fAdc = new StringBuilder().append(sregHex).append(fAdc).toString();
		}
		

		try{
			// Fewer than eight hex characters means at least one read failed, and the whole rate
			// is discarded.
			if (fAdc.length() != 8) throw new NumberFormatException();
			fAdcLong = Long.parseLong(fAdc, 16);
			fAdc = new StringBuilder().append(fAdcLong).toString();
		}
		catch(Exception e){
			fAdc = "";
		}
		
		// fAdcLong stays 0 when the read or parse failed, so a failed read also raises this
		// missing-clock warning.
		if ( fAdcLong < 1000 ){
			messageToBeDisplayedRaw = 
				"(External) sampling clock is not detected. \r\n" +
				"Please select internal sampling clock or provide a proper external sampling clock";
			errorDialogTitle = "No sampling clock";
			//pop up box
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
					errorDialogTitle,
					JOptionPane.WARNING_MESSAGE);
		}
		
		// These warnings only inform; fAdc is still kept and the dialog can still open.
		if ( fAdcLong > 105000000 ){
			messageToBeDisplayedRaw = "Sampling frequency exceeds the 105 MHz limit." +
				"The A/D converter may not work properly";
			errorDialogTitle = "External sampling frequency of of range";
			//pop up box
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
					errorDialogTitle,
					JOptionPane.WARNING_MESSAGE);
		}
	
	}

	/**
	 * Packs the index text and the clock checkbox into register 6. getReg6 expects the index in
	 * the top three bits and the clock flag second from the bottom, and this builder places the
	 * clock flag and a trailing 0 at those low positions.
	 */
	private void setReg6(String addressString){
		String tempFreqNo = "";
		String tempExTrig = "";
		String regValue = "";
	
		tempFreqNo = fcIndexTextfield.getText();
		// Checked means internal clock, stored as "0"; unchecked is "1".
		if (internalAdcClockCheckBox.isSelected()){
			internalAdcClock = "0";
		}
		else{
			internalAdcClock = "1";
		}
		
		try{
			regValue = new StringBuilder().append
					(MiscUsefulMethods.convHexStringToBinString(tempFreqNo))
					.append("000").append(internalAdcClock).append("0")
					.toString();
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "06", regValue);
		}
		catch (Exception e){
		}		
		
	}
	
	/**
	 * Sends the step-count text unparsed, padded to two characters and upper-cased, as the raw
	 * value of register 35. Any exception skips the write silently.
	 */
	private void setExternalHopSteps(String addressString){
		String regValue = "";
	
		try{
			regValue = MiscUsefulMethods.zeroPadNumber
					(noOfFrequencyStepsTextfield.getText(), 2).toUpperCase();
			Comms.setRegister(addressString, "35", regValue);
		}
		catch (Exception e){
		}		
		
	}

	/**
	 * Writes the synthesizer frequency and NCO word to the register block of the slot in
	 * fcIndexString, top register first, mirroring getFrequency.
	 */
	private void setFrequency(String addressString){
		int regNo;
		String regNoString = "";
		double fRfSynthDouble;
		long fRfSynthLong;
		
		//initial frequency upon reset
		if (fcIndexString == ""){
			return;
		}
		
		int fcIndexInt = 0;
		
		// This parse is outside any try, so a non-numeric fcIndexString throws into the catch in
		// storeSettingInVelnoTor, after register 6 was already written.
		fcIndexInt = Integer.parseInt(fcIndexString);
		
		//RF frequency synthesizer
		if (fcIndexInt == 1){
			regNo = 10;
		}
		else if (fcIndexInt == 2){
			regNo = 14;
		}
		else if (fcIndexInt == 3){
			regNo = 18;
		}
		else if (fcIndexInt == 4){
			regNo = 22;
		}
		else if (fcIndexInt == 5){
			regNo = 26;
		}
		else if (fcIndexInt == 6){
			regNo = 30;
		}			
		else if (fcIndexInt == 7){
			regNo = 34;
		}
		else{
			regNo = 3;
		}
		String regValue = "";
		try{
			// The Hz value is truncated to a whole number. For example, 1000000000 becomes
			// "3b9aca00", so slot 1 gets 3B in register 10, 9A in 9, CA in 8 and 00 in 7.
			fRfSynthDouble = df.parse( fRfSynthTextfield.getText() ).doubleValue();
			fRfSynthLong = (long)fRfSynthDouble;
			regValue = Long.toHexString(fRfSynthLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
			
			regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
			Comms.setRegister(addressString, regNoString, 
					regValue.substring(0, 2).toUpperCase());
			regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
			Comms.setRegister(addressString, regNoString, 
					regValue.substring(2, 4).toUpperCase());
			regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
			Comms.setRegister(addressString, regNoString, 
					regValue.substring(4, 6).toUpperCase());
			regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
			Comms.setRegister(addressString, regNoString, 
					regValue.substring(6, 8).toUpperCase());
		}//end of try
		catch(Exception e){}
		
		if (fcIndexInt == 1){
			regNo = 43;
		}
		else if (fcIndexInt == 2){
			regNo = 47;
		}
		else if (fcIndexInt == 3){
			regNo = 51;
		}
		else if (fcIndexInt == 4){
			regNo = 55;
		}
		else if (fcIndexInt == 5){
			regNo = 59;
		}
		else if (fcIndexInt == 6){
			regNo = 63;
		}			
		else if (fcIndexInt == 7){
			regNo = 67;
		}
		else{
			regNo = 39;
		}
		
		regValue = "";
		try{
			// Long.toHexString of a negative word gives sixteen hex digits, so only characters 8
			// to 16 (the low 32 bits) are written. For example, -42949672 writes FD, 70, A3 and
			// D8.
			regValue = Long.toHexString(fNcoRawLong);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 16);
			
			regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
			Comms.setRegister(addressString, regNoString, 
					regValue.substring(8, 10).toUpperCase());
			regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
			Comms.setRegister(addressString, regNoString, 
					regValue.substring(10, 12).toUpperCase());
			regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
			Comms.setRegister(addressString, regNoString, 
					regValue.substring(12, 14).toUpperCase());
			regNoString = MiscUsefulMethods.zeroPadNumber(regNo--, 2);
			Comms.setRegister(addressString, regNoString, 
					regValue.substring(14, 16).toUpperCase());
		}//end of try
		catch(Exception e){}
		
	}
	
	/**
	 * Splits the 12-bit gain: the low byte goes to register 68 and the high nibble joins the AGC
	 * code in register 69.
	 */
	private void setRfGainInit(String addressString){
		
		int gainInitInt = 0;
		String regValue = "";
		String gainMSbs = "";
		
		try{
			gainInitInt = df.parse( rfGainInitTextfield.getText() ).intValue();
			regValue = Integer.toHexString(gainInitInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 4);
			Comms.setRegister(addressString, "68", 
					regValue.substring(2, 4).toUpperCase());
			
			gainMSbs = MiscUsefulMethods.convHexStringToBinString(regValue.substring(0, 2));
			
			int agcModeIndex = agcModeComboBox.getSelectedIndex();
			if (agcModeIndex == 0){
				agcMode = "00";
			}
			else if (agcModeIndex == 1){
				agcMode = "01";
			}
			else if (agcModeIndex == 2){
				agcMode = "10";
			}			
			
			// Builds the register 69 byte as the AGC code, then "00", then the gain's top nibble.
			// For 4095 with local loop this gives "01001111", that is 4F.
			regValue = new StringBuilder().append(agcMode)
				.append("00").append(gainMSbs.substring(4, 8))
				.toString();
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			Comms.setRegister(addressString, "69",
					regValue.substring(0, 2).toUpperCase());
		}
		catch(Exception e){
		}
		
	}
	
	/**
	 * Writes the 16-bit gain as low byte to register 70 and high byte to register 71. For example,
	 * 4660 is "1234", so 70 gets 34 and 71 gets 12.
	 */
	private void setBbGainInit(String addressString){
		
		int gainInitInt = 0;
		String regValue = "";
		
		try{
			gainInitInt = df.parse( bbGainInitTextfield.getText() ).intValue();
			regValue = Integer.toHexString(gainInitInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 4);
			Comms.setRegister(addressString, "70", 
					regValue.substring(2, 4).toUpperCase());
			Comms.setRegister(addressString, "71",
					regValue.substring(0, 2).toUpperCase());
		}
		catch(Exception e){
		}
		
	}

	/**
	 * Writes the kHz value as a 16-bit word, low byte to register 4 and high byte to register 5.
	 * For example, 100 becomes "0064", so 04 gets 64 and 05 gets 00.
	 */
	private void setLpfBw(String addressString){
		
		int lpfBwInt = 0;
		String regValue = "";
		
		try{
			// intValue truncates any fraction, so "1.9" kHz is written as 1.
			lpfBwInt = df.parse( lpfBwTextfield.getText() ).intValue();
			regValue = Integer.toHexString(lpfBwInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 4);
			Comms.setRegister(addressString, "04", 
					regValue.substring(2, 4).toUpperCase());
			Comms.setRegister(addressString, "05",
					regValue.substring(0, 2).toUpperCase());
		}
		catch(Exception e){
		}

	}
	
	/**
	 * Returns 1 only for an index from 0 to 7; both a range error and a parse error show an error
	 * dialog and return 0.
	 */
	private int validateFcIndex(String frequencySelectionString){
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		int status = 1; 
		
		try{
			// The text is parsed as hex. Digits 0 to 7 mean the same in both bases, while text
			// such as "a" parses to 10 and fails the range check.
			int frequencySelection = Integer.parseInt(frequencySelectionString, 16);
			if ( (frequencySelection < 0) ||
				(frequencySelection > 7) ){
								messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
								errorDialogTitle = "Incorrect frequency number selection";
								//pop up box
								JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
									errorDialogTitle,
									JOptionPane.ERROR_MESSAGE);
				return 0;//off range
			}//end of if out of range
			return 1;//success
		}//end of try
		catch (Exception e){
			messageToBeDisplayedRaw = "Please select an integer between 0 and 7.";
			errorDialogTitle = "Number format exception";
			//pop up box
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
				errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);
			return 0;//error
		}
		
	}
	
	/**
	 * A value outside 0 to 4294967295 Hz is a hard error (0); a nonzero value below 137.5 MHz only
	 * warns and still returns 1.
	 */
	private int validateRfSynthFrequency(){
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		
		try{
			double frequency = 0;
			frequency = df.parse( fRfSynthTextfield.getText() ).doubleValue();
			
			// The value is written to four 8-bit registers, so it must fit in 32 bits.
			if (frequency < 0 || frequency > 4294967295d){
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency " +
					"between 0 and 4294967295 Hz.";
				errorDialogTitle = "RF synthesizer frequency selection out of range";
				//pop up box
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
				return 0;//off range, error
			}
			frequency = Math.abs(frequency);
			
			// Zero skips the band warning, so 0 Hz passes without a message.
			if ( (frequency != 0)&&
					((frequency < 137500000) ||
							(frequency > 4400000000d)) ){
								messageToBeDisplayedRaw = "Please select a RF synthesizer frequency " +
									"between 137.5 MHz and 4.4 GHz.";
								errorDialogTitle = "RF synthesizer frequency selection out of range";
								//pop up box
								JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
									errorDialogTitle,
									JOptionPane.WARNING_MESSAGE);
				return 1;//off range, warning
			}//end of if out of range
			return 1;//success
		}//end of try
		catch(Exception e){
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			//pop up box
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
				errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);
			return 0;//error
		}
	}

	/**
	 * Negative NCO frequencies are checked by their magnitude. At 100 MHz ADC, -40 MHz passes
	 * quietly and 60 MHz warns, but both return 1.
	 */
	private int validateNcoFrequency(){
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		
		try{
			double fNcoDouble = 0;
			fNcoDouble = df.parse( fNcoTextfield.getText() ).doubleValue();		
			fNcoDouble = Math.abs(fNcoDouble);
			
			// An empty ADC field throws here, so a missing ADC rate makes this validator fail with
			// the decimal-number message and blocks the write.
			double fAdcDouble = (df.parse( fAdcTextfield.getText() ).doubleValue());
			
			if ( (fNcoDouble != 0)&&
					( fNcoDouble > fAdcDouble/2 )
					){
								messageToBeDisplayedRaw = "Please select an NCO frequency << 0.5* " +
									"ADC sampling rate";
								errorDialogTitle = "NCO frequency selection out of range";
								//pop up box
								JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
									errorDialogTitle,
									JOptionPane.WARNING_MESSAGE);
				return 1;//off range, warning
			}//end of if out of range
			return 1;//success
		}//end of try
		catch(Exception e){
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			//pop up box
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
				errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);
			return 0;//error
		}
		
	}


	/**
	 * The range check only warns. An out-of-range gain still reaches setRfGainInit, which keeps
	 * just the low byte and the low nibble of the high byte.
	 */
	private int validateRfGainInit(){	
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		int gainInitInt = 0;
		
		try{
			gainInitInt = df.parse( rfGainInitTextfield.getText() ).intValue();		

			if (gainInitInt > 4095 || gainInitInt < 0){
				messageToBeDisplayedRaw = "Please select an initial RF gain level between 0 and 4095";
				errorDialogTitle = "Initial RF gain selection out of range";
				//pop up box
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
					errorDialogTitle,
					JOptionPane.WARNING_MESSAGE);
				return 1;//off range, warning
			}//end of if out of range
			return 1;//success
		}//end of try
		catch (Exception e){
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			//pop up box
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
				errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);
			return 0;//error
		}
	}
	
	/**
	 * Same pattern as validateRfGainInit but for 16 bits; only unparseable text returns 0.
	 */
	private int validateBbGainInit(){	
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		int gainInitInt = 0;
		
		try{
			gainInitInt = df.parse( bbGainInitTextfield.getText() ).intValue();		

			if (gainInitInt > 65535 || gainInitInt < 0){
				messageToBeDisplayedRaw = "Please select an initial baseband gain level between 0 and 65535";
				errorDialogTitle = "Initial baseband gain selection out of range";
				//pop up box
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
					errorDialogTitle,
					JOptionPane.WARNING_MESSAGE);
				return 1;//off range, warning
			}//end of if out of range
			return 1;//success
		}//end of try
		catch (Exception e){
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			//pop up box
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
				errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);
			return 0;//error
		}
	}
	
	/**
	 * The range is in kHz, matching the field label: 1 to 20000 kHz. Outside it a warning appears,
	 * but 1 is still returned.
	 */
	private int validateLpfBw(){	
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		int gainInitInt = 0;
		
		try{
			gainInitInt = df.parse( lpfBwTextfield.getText() ).intValue();		

			if (gainInitInt > 20000 || gainInitInt < 1){
				messageToBeDisplayedRaw = "Please select a LPF bandwidth between 1 KHz and 20 MHz";
				errorDialogTitle = "LPF bandwidth selection out of range";
				//pop up box
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
					errorDialogTitle,
					JOptionPane.WARNING_MESSAGE);
				return 1;//off range, warning
			}//end of if out of range
			return 1;//success
		}//end of try
		catch (Exception e){
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			//pop up box
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,													
				errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);
			return 0;//error
		}

	}
	
	/**
	 * Returns 1 and updates fc, fcTextfield and fNcoRawLong when all three frequency fields parse;
	 * on a parse failure fc becomes "" and fNcoRawLong keeps its previous value.
	 */
	private int updateCenterFrequency(){
	
		double fcDouble = 0;
		
		try{
			double fRfSynthDouble = df.parse( fRfSynthTextfield.getText() ).doubleValue();
			double fNcoDouble = df.parse( fNcoTextfield.getText() ).doubleValue();
			double fAdcDouble = (df.parse( fAdcTextfield.getText() ).doubleValue());
			
			//receiver center frequency = RF synthesizer frequency - 1.25*fAdc + fNco
			fcDouble = fRfSynthDouble - 1.25*fAdcDouble + fNcoDouble;
			
			fc = df.format(fcDouble);
			fcTextfield.setText(fc);
			
			// Inverse of the scaling in getFrequency. For example, 10 MHz at 100 MHz gives
			// 0.1*2^32, truncated by the int cast to 429496729 (0x19999999); negative NCO values
			// give negative words.
			fNcoRawLong = (int)((fNcoDouble/fAdcDouble)*(Math.pow(2.0, 32.0)));
			
			return 1;
		}//end of try
		catch (ParseException e1){
			fc = "";
			return 0;
		}	
	}
	
}//end of class
