/*
 * Builds and drives a Swing dialog for the basic settings of a two-transceiver module, reading its
 * registers through Comms into cached string fields and writing edited values back.
 * basicSettingsDialog builds the widgets once per instance. On each call it re-reads the node
 * address, then retrieveSettingsFromVelnoTor fills the caches through the getReg helpers and
 * getFrequency, and updateDisplay copies them into the widgets. The dialog is shown only when
 * every checked cache field is non-empty. Apply and Ok hand settingsExecute to a SwingWorker
 * behind the shared MainFrame.aButtonIsAlreadyPressed flag; storeSettingInVelnoTor validates the
 * fields in a fixed order, then calls setFrequency and the setReg helpers. Register bytes are
 * handled as 8-character binary strings whose character 0 is bit 7.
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
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Module subclass for the COM3505 block: the constructor fills the inherited descriptor fields,
 * and the rest of the class is the basic-settings dialog and its register traffic.
 */
class COM_3505 extends VelnoTor_Module{
	// GUI objects
	private JPanel mainPanel, frequencyPanel, transceiver1Panel, transceiver2Panel, buttonPanel;
	private JButton applyButton, okButton, advanceButton, cancelButton;
	/**
	 * Refreshed on every basicSettingsDialog call, so the reused dialog and its listeners act on
	 * whichever tree node was selected most recently.
	 */
	private int address;
	/**
	 * Three-character padded form of address, passed as the device address to every Comms call;
	 * the focus listeners read this field when they fire, not a copy taken at build time.
	 */
	private String addressString;
	private JTextField noOfFrequencyStepsTextfield;
	/**
	 * fcTextfield is editable and its text is what setFrequency writes; fc1Textfield and
	 * fc2Textfield are made read-only and only display the frequency stored in the slot chosen for
	 * each transceiver.
	 */
	private JTextField fcTextfield, fc1Textfield, fc2Textfield;
	/**
	 * Each holds a slot number 0-7 as text; storeSettingInVelnoTor checks all three with
	 * validateFcIndex before any register is written.
	 */
	private JTextField fcIndexTextfield, fc1IndexTextfield, fc2IndexTextfield;
	/**
	 * Gains are typed in dB; values from 0 to 95 pass silently, and setReg2/setReg5 keep only the
	 * low 7 bits when writing.
	 */
	private JTextField rfGainInit1Textfield, rfGainInit2Textfield;
	/**
	 * Combo position equals the 2-bit register code: position 0 is "00", 1 is "01", 2 is "10", 3
	 * is "11"; updateDisplay and setReg1/setReg4 rely on this order.
	 */
	private JComboBox rxLpfBw1ComboBox, rxLpfBw2ComboBox;
	private JComboBox txLpfBw1ComboBox, txLpfBw2ComboBox;
	/**
	 * Three entries whose positions 0, 1 and 2 are written as codes "00", "01" and "10" in the low
	 * two bits of register 01 or 04.
	 */
	private JComboBox agcMode1ComboBox, agcMode2ComboBox;
	/**
	 * Mirror bit 7 of register 00 (transceiver 1) and register 03 (transceiver 2).
	 */
	private JCheckBox powerDown1CheckBox, powerDown2CheckBox;
	// variables
	private String fcIndexString = "", fc1IndexString = "", fc2IndexString = "", fc = "", fc1 = "", fc2 = "";
	/**
	 * Cached register fields. An empty string means the read or parse failed, and
	 * retrieveSettingsFromVelnoTor then refuses to show the dialog.
	 */
	private String powerDown1 = "", powerDown2 = "", lpfBw = "", rfGainInit1 = "", rfGainInit2 = "", agcMode1 = "", agcMode2 = "";
	/**
	 * Two-character binary codes taken from and written to bits 7-6 (Tx) and 5-4 (Rx) of registers
	 * 01 and 04.
	 */
	private String rxLpfBw1 = "", txLpfBw1 = "", rxLpfBw2 = "", txLpfBw2 = "";
	/**
	 * Decimal string of register 35, refreshed only by getExternalHopSteps and kept unchanged when
	 * that read fails.
	 */
	private String externalHops = "";
	/**
	 * Pattern "0.###" has no grouping separator, so 2500000000 formats as "2500000000". It is also
	 * used to parse typed text, and parse reads only a leading number, so "40 dB" gives 40.
	 */
	private DecimalFormat df = new DecimalFormat("0.###");	// decimal format
	
	//-------------------------------------------------------------------------------------
	/***
	 * We create the COM_3505 instance and initialize things that are specific for this type
	 * of module.
	 * 
	 * @param revision_in
	 * @param option_in
	 * @param responseCameFromPort_in
	 */
	public COM_3505(String revision_in,String option_in,int responseCameFromPort_in){
		blockID = "COM3505";
		velnoTorDescriptiveName = "Dual-band 2.4/5GHz 2x2 MIMO Transceiver";
		// Counts of configuration and status registers for this block, kept in inherited fields.
		numberOfRegisters = 41;
		numberOfStatusRegisters = 10;
		canUpdateFirmware = false;
		noOfSectors = 0;
		velnoTorPlatform = ImportantConstants.COM3505;
		hasComPort = false;	// this is true only if this addon has a microcontroller/microprocessor/microcomputer with
										// a serial port which can reprogrammed 
		hasUSB = true;
		
		// The caller's revision, option and reply port are stored unchanged in inherited fields.
		revision = revision_in; 
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
		hasBasicSettings = true; 
	}
	
	//-------------------------------------------------------------------------------------
	/***
	 * It will show the basic settings screen
	 */
	public void basicSettingsDialog(){
		//----------------------------------------------
		// get the address of the tree-node
		address = SetupTree.getAddressOfSelectedNode();
		// Recomputed before the dialog check so that a reused dialog still targets the node that
		// is selected now.
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);
		//----------------------------------------------	
		if (basicSettingsDialog == null){	// Create the dialog only if it has not already been created
			// Non-modal and owned by the main frame, so the rest of the application stays usable
			// while it is open.
			basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID+" "+velnoTorDescriptiveName+" Basic Settings", false);
			// Hiding instead of disposing keeps this instance non-null, so later calls skip the
			// whole build block and only refresh the values.
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
			mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);
			
			frequencyPanel = new JPanel();
			frequencyPanel.setBorder(new TitledBorder(new EtchedBorder(),"Stored Frequencies"));
			// Two rows: the slot-index selector and the editable frequency field.
			frequencyPanel.setLayout(new GridLayout(2,1));
			mainPanel.add(frequencyPanel);
		
			transceiver1Panel = new JPanel();
			transceiver1Panel.setBorder(new TitledBorder(new EtchedBorder(),"Transceiver 1"));
			// Seven rows, matching the seven panels added below: index, frequency, Rx LPF, Tx LPF,
			// gain, AGC mode and power-down.
			transceiver1Panel.setLayout(new GridLayout(7,1));
			mainPanel.add(transceiver1Panel);
		
			transceiver2Panel = new JPanel();
			transceiver2Panel.setBorder(new TitledBorder(new EtchedBorder(),"Transceiver 2"));
			transceiver2Panel.setLayout(new GridLayout(7,1));
			mainPanel.add(transceiver2Panel);
		
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
			mainPanel.add(buttonPanel);
		
			//____________________________________________________________________
		// frequency selection
			JPanel fcSelectionPanel = new JPanel(); 
			fcSelectionPanel.add(new JLabel("frequency index: "));
			fcIndexTextfield = new JTextField(1);
			fcIndexTextfield.setToolTipText("Select a center frequency index between 0 and 7 and hit the ENTER key");
			fcSelectionPanel.add(fcIndexTextfield);
			fcSelectionPanel.add(new JLabel(" [0-7]"));
			frequencyPanel.add(fcSelectionPanel);
		// TextField focus listener
			fcIndexTextfield.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
		        }
		        public void focusLost(FocusEvent e) {
		        	fcIndexString = fcIndexTextfield.getText();
		        	fcTextfield.setText(getFrequency(addressString,fcIndexString)); // update display
		        }    
			});
			//____________________________________________________________________
			JPanel fcPanel = new JPanel();
			fcPanel.add(new JLabel("frequency: "));
			// The only editable frequency field; validateRfSynthFrequency and setFrequency both
			// read its current text.
			fcTextfield = new JTextField(10);
			fcTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			fcPanel.add(fcTextfield);
			fcPanel.add(new JLabel("Hz"));
			frequencyPanel.add(fcPanel);
			
			//____________________________________________________________________
		// frequency selection of transceiver 1
			JPanel fc1SelectionPanel = new JPanel(); 
			fc1SelectionPanel.add(new JLabel("frequency index: "));
			fc1IndexTextfield = new JTextField(1);
			fc1IndexTextfield.setToolTipText("Select a center frequency index between 0 and 7 and hit the ENTER key");
			fc1SelectionPanel.add(fc1IndexTextfield);
			fc1SelectionPanel.add(new JLabel(" [0-7]"));
			transceiver1Panel.add(fc1SelectionPanel);
		// TextField focus listener
			fc1IndexTextfield.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
		        }
		        public void focusLost(FocusEvent e) {
		        	fc1IndexString = fc1IndexTextfield.getText();
		        	fc1Textfield.setText(getFrequency(addressString,fc1IndexString)); // update display
		        }    
			});
		//____________________________________________________________________
			JPanel fc1Panel = new JPanel();
			fc1Panel.add(new JLabel("frequency: "));
			fc1Textfield = new JTextField(10);
			// Read-only because it only shows what is stored in the chosen slot; frequencies are
			// edited through fcTextfield.
			fc1Textfield.setEditable(false);
			fc1Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			fc1Panel.add(fc1Textfield);
			fc1Panel.add(new JLabel("Hz"));
			transceiver1Panel.add(fc1Panel);

		//____________________________________________________________________
		// 7.5MHz, 9.5MHz, 14MHz and 18MHz
			JPanel rxLpfBw1Panel = new JPanel();
			rxLpfBw1Panel.add(new JLabel("Rx LPF bandwidth: "));
			rxLpfBw1ComboBox = new JComboBox();
			rxLpfBw1ComboBox.setToolTipText("");
			rxLpfBw1Panel.add(rxLpfBw1ComboBox);
			transceiver1Panel.add(rxLpfBw1Panel);
			// Array order fixes the code mapping: "7.5 MHz" is "00" and "18 MHz" is "11".
			String[] rxLpfBwOptions = {"7.5 MHz","9.5 MHz","14 MHz","18 MHz"};
			for (int i=0;i<rxLpfBwOptions.length;i++)
        		rxLpfBw1ComboBox.addItem(rxLpfBwOptions[i]);
			//____________________________________________________________________
			// 12MHz, 18MHz and 24MHz
			JPanel txLpfBw1Panel = new JPanel();
			txLpfBw1Panel.add(new JLabel("Tx LPF bandwidth: "));
			txLpfBw1ComboBox = new JComboBox();
			txLpfBw1ComboBox.setToolTipText("");
			txLpfBw1Panel.add(txLpfBw1ComboBox);
			transceiver1Panel.add(txLpfBw1Panel);
			// Three entries, mapped to codes "00", "01" and "10"; setReg1 writes "10" for any
			// position past 1.
			String[] txLpfBwOptions = {"12 MHz","18 MHz","24 MHz"};
			for (int i=0;i<txLpfBwOptions.length;i++)
        		txLpfBw1ComboBox.addItem(txLpfBwOptions[i]);
			//____________________________________________________________________
			// Rx1 RF Gain
			JPanel rfGain1Panel = new JPanel();
			rfGain1Panel.add(new JLabel("Initial RF Gain: "));
			transceiver1Panel.add(rfGain1Panel);
			// Two columns wide, enough for the 0-95 dB range checked by validateRfGainInit1.
			rfGainInit1Textfield = new JTextField(2);
			rfGainInit1Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			rfGainInit1Textfield.setToolTipText("0 - 95 dB");
			rfGain1Panel.add(rfGainInit1Textfield);
			rfGain1Panel.add(new JLabel(" dB"));
			//____________________________________________________________________
			// Rx1 AGC Mode
			JPanel agcMode1Panel = new JPanel();
			agcMode1Panel.add(new JLabel("AGC mode:"));
			agcMode1ComboBox = new JComboBox();
			agcMode1ComboBox.setToolTipText("select fixed gain, local AGC loop, or AGC loop involving the follow-on module to detect saturation/overflow");
			agcMode1Panel.add(agcMode1ComboBox);
			transceiver1Panel.add(agcMode1Panel);
			// The array position is the 2-bit code written to the register, so position 1 ("01")
			// exists even though its label text is empty.
			String[] agcModeOptions = {"Open loop","","external loop"};
			for (int i=0;i<agcModeOptions.length;i++)
				agcMode1ComboBox.addItem(agcModeOptions[i]);
			//____________________________________________________________________
			// Rx1 Power down
			JPanel	powerDown1Panel = new JPanel();
			// Checked means bit 7 of register 00 is set when setReg0 runs.
			powerDown1CheckBox = new JCheckBox("Power down");
			powerDown1CheckBox.setToolTipText("");
			powerDown1Panel.add(powerDown1CheckBox);
			transceiver1Panel.add(powerDown1Panel);
			
			//____________________________________________________________________
		// frequency selection of transceiver 2
			JPanel fc2SelectionPanel = new JPanel(); 
			fc2SelectionPanel.add(new JLabel("frequency index: "));
			fc2IndexTextfield = new JTextField(1);
			fc2IndexTextfield.setToolTipText("Select a center frequency index between 0 and 7 and hit the ENTER key");
			fc2SelectionPanel.add(fc2IndexTextfield);
			fc2SelectionPanel.add(new JLabel(" [0-7]"));
			transceiver2Panel.add(fc2SelectionPanel);
		// TextField focus listener
			fc2IndexTextfield.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
		        }
		        public void focusLost(FocusEvent e) {
		        	fc2IndexString = fc2IndexTextfield.getText();
		        	fc2Textfield.setText(getFrequency(addressString,fc2IndexString));
		        	
		        }    
			});
		//____________________________________________________________________
			JPanel fc2Panel = new JPanel();
			fc2Panel.add(new JLabel("frequency: "));
			fc2Textfield = new JTextField(10);
			fc2Textfield.setEditable(false);
			fc2Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			fc2Panel.add(fc2Textfield);
			fc2Panel.add(new JLabel("Hz"));
			transceiver2Panel.add(fc2Panel);

		//____________________________________________________________________
		// 7.5MHz, 9.5MHz, 14MHz and 18MHz
			JPanel rxLpfBw2Panel = new JPanel();
			rxLpfBw2Panel.add(new JLabel("Rx LPF bandwidth: "));
			rxLpfBw2ComboBox = new JComboBox();
			rxLpfBw2ComboBox.setToolTipText("");
			rxLpfBw2Panel.add(rxLpfBw2ComboBox);
			transceiver2Panel.add(rxLpfBw2Panel);
			// Reuses the option arrays built for transceiver 1, so both transceivers share the
			// same code-to-position mapping.
			for (int i=0;i<rxLpfBwOptions.length;i++)
        		rxLpfBw2ComboBox.addItem(rxLpfBwOptions[i]);
			//____________________________________________________________________
			// 12MHz, 18MHz and 24MHz
			JPanel txLpfBw2Panel = new JPanel();
			txLpfBw2Panel.add(new JLabel("Tx LPF bandwidth: "));
			txLpfBw2ComboBox = new JComboBox();
			txLpfBw2ComboBox.setToolTipText("");
			txLpfBw2Panel.add(txLpfBw2ComboBox);
			transceiver2Panel.add(txLpfBw2Panel);
			for (int i=0;i<txLpfBwOptions.length;i++)
        		txLpfBw2ComboBox.addItem(txLpfBwOptions[i]);
			//____________________________________________________________________
			// Rx2 RF Gain
			JPanel rfGain2Panel = new JPanel();
			rfGain2Panel.add(new JLabel("Initial RF Gain: "));
			transceiver2Panel.add(rfGain2Panel);
			rfGainInit2Textfield = new JTextField(2);
			rfGainInit2Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			rfGainInit2Textfield.setToolTipText("0 - 95 dB");
			rfGain2Panel.add(rfGainInit2Textfield);
			rfGain2Panel.add(new JLabel(" dB"));
			//____________________________________________________________________
			// Rx2 AGC Mode
			JPanel agcMode2Panel = new JPanel();
			agcMode2Panel.add(new JLabel("AGC mode:"));
			agcMode2ComboBox = new JComboBox();
			agcMode2ComboBox.setToolTipText("select fixed gain, local AGC loop, or AGC loop involving the follow-on module to detect saturation/overflow");
			agcMode2Panel.add(agcMode2ComboBox);
			transceiver2Panel.add(agcMode2Panel);
			for (int i=0;i<agcModeOptions.length;i++)
				agcMode2ComboBox.addItem(agcModeOptions[i]);
			//____________________________________________________________________
			// Rx2 Power down
			JPanel	powerDown2Panel = new JPanel();
			powerDown2CheckBox = new JCheckBox("Power down");
			powerDown2CheckBox.setToolTipText("");
			powerDown2Panel.add(powerDown2CheckBox);
			transceiver2Panel.add(powerDown2Panel);
			
			// Common width in pixels for the four buttons; the height is fixed at 30.
			int horizButtonSize = 75;
			applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(applyButton);
			// The static flag is shared across the application, so a second click on any guarded
			// button is ignored until finished() clears it; the flag is cleared after success and
			// after failure alike.
			applyButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					if (!MainFrame.aButtonIsAlreadyPressed){
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker worker = new SwingWorker(){
						    public Object construct(){
						    	// false keeps the dialog open after a successful write.
						    	settingsExecute(false);
								return "";
						    }
						    public void finished(){ // This method is called when the lengthy operation finishes.
						    	MainFrame.aButtonIsAlreadyPressed = false;
						     }
						};
						worker.start();
					}
				}
			});

			okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					if (!MainFrame.aButtonIsAlreadyPressed){
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker worker = new SwingWorker(){
						    public Object construct(){
						    	// true hides the dialog after a successful write; on a validation
						    	// failure it stays open with focus on the bad field.
						    	settingsExecute(true);
								return "";
						    }
						    public void finished(){ // This method is called when the lengthy operation finishes.
						    	MainFrame.aButtonIsAlreadyPressed = false;
						     }
						};
						worker.start();
					}
				}
			});

			advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					if (!MainFrame.aButtonIsAlreadyPressed){
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker worker = new SwingWorker(){
						    public Object construct(){
						    	// Node addresses are 1-based while treeNodeArray is 0-based, hence
						    	// the -1. The advanced dialog is opened before this one is hidden.
						    	SetupTree.treeNodeArray[ SetupTree.getAddressOfSelectedNode() -1].createAndShowSettingsDialog();
								// set this invisible
								if (basicSettingsDialog != null)
									basicSettingsDialog.setVisible(false);
								return "";
						    }
						    public void finished(){ // This method is called when the lengthy operation finishes.
						    	MainFrame.aButtonIsAlreadyPressed = false;
						     }
						};
						worker.start();
					}
				}
			});

			// Cancel button
			cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Hides without writing anything; the next basicSettingsDialog call re-reads
					// the device, so unsaved edits are discarded.
					basicSettingsDialog.setVisible(false);
				}
			});
			
			// pack must come before centering because the dialog size used below is known only
			// after layout.
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			//_______________________________________________________________
			// Put the dialog in the center of the screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		    // Centering arithmetic, e.g. a 1920-pixel screen and a 400-pixel dialog give x = (1920
		    // - 400) / 2 = 760.
		    int x = (int)((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
		    int y = (int)((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
		    basicSettingsDialog.setLocation(x, y);
			//_______________________________________________________________
		}
		// A return of 0 leaves the dialog hidden, so stale or partly read values are never shown.
		if (retrieveSettingsFromVelnoTor()>0)	// read everything first and only then show the dialog
			basicSettingsDialog.setVisible(true);
	}
	
	//-------------------------------------------------------------------------------------
	/***
	 * <br>It stores the settings into the VelnoTor.<br>
	 * <br>On success the dialog is hidden if OK was pressed; otherwise the focus goes
	 * back to the frequency index field.
	 * @param okWasPressed True if the user pressed the OK button in the dialog. False otherwise.
	 */
	private void settingsExecute(boolean okWasPressed){
		// storeSettingInVelnoTor returns 0 on the first invalid field after moving focus to it,
		// and the dialog then stays open.
		if (storeSettingInVelnoTor()>0){
			// Runs only when every validation passed and no exception escaped the register writes.
			if (okWasPressed)
				basicSettingsDialog.setVisible(false);
			else
				fcIndexTextfield.requestFocus();
		}
	}
	//-------------------------------------------------------------------------------------
	/***
	 * It retrieves the settings from the VelnoTor.
	 */
	private int retrieveSettingsFromVelnoTor(){
		// Starts at 1 (success); set to 0 by an empty cache field or by an exception.
		int status=1;
		try{
        	// getReg0 must run before the fc1 lookup because it supplies fc1IndexString, the slot
        	// that getFrequency reads.
        	getReg0(addressString);
        	// Besides returning the value, getFrequency overwrites the field fc, so after the fc2
        	// lookup fc holds the transceiver 2 result; updateDisplay then resets fc to fc1.
        	fc1 = getFrequency(addressString, fc1IndexString);
        	getReg1(addressString);
        	// getReg3 supplies fc2IndexString, so it has to precede the fc2 lookup in the same
        	// way.
        	getReg3(addressString);
        	fc2 = getFrequency(addressString, fc2IndexString);
        	getReg4(addressString);
        	// Queries registers 04 and 05 again and combines them into lpfBw, which is used here
        	// only in the emptiness check.
        	getLpfBw(addressString);
        	getReg2(addressString);
        	getReg5(addressString);
        	
        	// check that nothing was left empty 
        	if ( (fc1IndexString.matches("")) || (fc2IndexString.matches("")) || (fc.matches("")) 
        			|| (rxLpfBw1.matches("")) || (txLpfBw1.matches("")) || (rxLpfBw2.matches("")) || (txLpfBw2.matches(""))
        			|| (lpfBw.matches("")) || (rfGainInit1.matches("")) || (rfGainInit2.matches("")) 
        			|| (agcMode1.matches("")) || (agcMode2.matches("")) ) {
	    		// Returns without a message and without updateDisplay, so the widgets keep their
	    		// earlier values and the caller does not show the dialog.
	    		status=0;
	    		return status;
	        }
		}catch (Exception e){
			// Exceptions from Comms or parsing are reported through handleException with the
			// dialog as parent, and the dialog stays hidden.
			status=0;
			MiscUsefulMethods.handleException(e,basicSettingsDialog);
		}
		if (status >0)	// no error displays dialog first
			updateDisplay();
		
		return status;
	}

	//-------------------------------------------------------------------------------------
	/***
	 * It updates the display
	 */
	private void updateDisplay(){
		// Stored frequencies
    	fcIndexString = fc1IndexString;
    	// The stored-frequency panel starts on transceiver 1's slot; the user can then type
    	// another index to inspect or overwrite a different slot.
    	fc = fc1;
    	fcIndexTextfield.setText(fcIndexString);
    	fcTextfield.setText(fc);
    	// Transceiver 1
    	fc1IndexTextfield.setText(fc1IndexString);
    	fc1Textfield.setText(fc1);
    	
    	// Codes "00", "01" and "10" select positions 0-2; "11" and any other value select position
    	// 3 (18 MHz).
    	if (rxLpfBw1.matches("00"))
    		rxLpfBw1ComboBox.setSelectedIndex(0);
    	else if (rxLpfBw1.matches("01"))
    		rxLpfBw1ComboBox.setSelectedIndex(1);
    	else if (rxLpfBw1.matches("10"))
    		rxLpfBw1ComboBox.setSelectedIndex(2);
    	else 
    		rxLpfBw1ComboBox.setSelectedIndex(3);
    	
    	// "00" and "01" select positions 0 and 1; "10", "11" and anything else select position 2
    	// (24 MHz).
    	if (txLpfBw1.matches("00"))
    		txLpfBw1ComboBox.setSelectedIndex(0);
    	else if (txLpfBw1.matches("01"))
    		txLpfBw1ComboBox.setSelectedIndex(1);
    	else 
    		txLpfBw1ComboBox.setSelectedIndex(2);
    	
    	// Only the exact code "0" clears the box; any other value checks it.
    	if (powerDown1.matches("0"))
    		powerDown1CheckBox.setSelected(false);
    	else 
    		powerDown1CheckBox.setSelected(true);
    	    
    	// Transceiver 2
    	fc2IndexTextfield.setText(fc2IndexString);
    	fc2Textfield.setText(fc2);
    	
    	if (rxLpfBw2.matches("00"))
    		rxLpfBw2ComboBox.setSelectedIndex(0);
    	else if (rxLpfBw2.matches("01"))
    		rxLpfBw2ComboBox.setSelectedIndex(1);
    	else if (rxLpfBw2.matches("10"))
    		rxLpfBw2ComboBox.setSelectedIndex(2);
    	else 
    		rxLpfBw2ComboBox.setSelectedIndex(3);
    	
    	if (txLpfBw2.matches("00"))
    		txLpfBw2ComboBox.setSelectedIndex(0);
    	else if (txLpfBw2.matches("01"))
    		txLpfBw2ComboBox.setSelectedIndex(1);
    	else 
    		txLpfBw2ComboBox.setSelectedIndex(2);

    	if (powerDown2.matches("0"))
    		powerDown2CheckBox.setSelected(false);
    	else 
    		powerDown2CheckBox.setSelected(true);

    	rfGainInit1Textfield.setText(rfGainInit1);
    	rfGainInit2Textfield.setText(rfGainInit2);
    	
    	// "01" and "10" select positions 1 and 2; "00", "11" and any other code fall back to
    	// position 0 (Open loop).
    	if (agcMode1.matches("01"))
    		agcMode1ComboBox.setSelectedIndex(1);
    	else if (agcMode1.matches("10"))
    		agcMode1ComboBox.setSelectedIndex(2);
    	else 
    		agcMode1ComboBox.setSelectedIndex(0);

    	if (agcMode2.matches("01"))
    		agcMode2ComboBox.setSelectedIndex(1);
    	else if (agcMode2.matches("10"))
    		agcMode2ComboBox.setSelectedIndex(2);
    	else 
    		agcMode2ComboBox.setSelectedIndex(0);
		
		
    	basicSettingsDialog.repaint();
	}

	//-------------------------------------------------------------------------------------
	/***
	 * It updates only the stored frequency index and frequency fields
	 */
	private void updateDisplay_FreqOnly(){
		// Shows the cached fcIndexString and fc without querying the device.
		fcIndexTextfield.setText(fcIndexString);
    	fcTextfield.setText(fc);
    	basicSettingsDialog.repaint();
	}
	//------------------------------------------------------------------------------------- 
	/**
	 * It sends all settings to the VelnoTor.
	 */
	private int storeSettingInVelnoTor(){
		// Validators run in order and the first failure moves focus to its field and returns 0, so
		// nothing is written when any check fails. Each validator shows its own message box.
		int status = 1;
		
		if (validateFcIndex(fcIndexTextfield.getText())==0){ // if not valid exit
			fcIndexTextfield.requestFocus();
			return 0;
		}
		
		if (validateFcIndex(fc1IndexTextfield.getText())==0){ // if not valid exit
			fc1IndexTextfield.requestFocus();
			return 0;
		}
		
		if (validateFcIndex(fc2IndexTextfield.getText())==0){ // if not valid exit
			fc2IndexTextfield.requestFocus();
			return 0;
		}
		
		// An out-of-band frequency only produces a warning and returns 1, so the value is still
		// written; only out-of-range or non-numeric text stops the write.
		if (validateRfSynthFrequency()==0){ // if not valid exit
			fcTextfield.requestFocus();
			return 0;
		}
		
		// An out-of-range gain only produces a warning and is still written; setReg2 then masks it
		// to 7 bits.
		if (validateRfGainInit1()==0){ // if not valid exit
			rfGainInit1Textfield.requestFocus();
			return 0;
		}
		
		if (validateRfGainInit2()==0){ // if not valid exit
			rfGainInit2Textfield.requestFocus();
			return 0;
		}
		
		try{
			if (status>0){
				// setFrequency targets the cached fcIndexString, refreshed by updateDisplay and by
				// focus loss of the index field, not the text validated above. Its index parse is
				// outside its own try, so a bad cached index throws here and skips every later
				// write.
				setFrequency(addressString);	// Set stored frequency
				setReg0(addressString);			// Set transceiver 1
				setReg1(addressString);
				setReg2(addressString);
				setReg3(addressString);
				setReg4(addressString);			// Set transceiver 2
				setReg5(addressString);
				// Writes the hop-step count to register 35; any exception is caught inside the
				// helper and does not change status.
				setExternalHopSteps(addressString);
			}
			
		}catch(Exception e){
			// Only exceptions that escape the helpers reach this point; most setReg helpers catch
			// their own exceptions.
			status=0;
			MiscUsefulMethods.handleException(e,basicSettingsDialog);
		}
		
		return status;
	}
	//-------------------------------------------------------------------------------------
	/**
	 * Required to retrieve powerDown1 and fc1IndexString.
	 * @param addressString
	 */
	private void getReg0(String addressString){
		String regval="";
		// An empty reply is treated like a parse failure: both cached fields are cleared, so the
		// emptiness check in retrieveSettingsFromVelnoTor fails.
		String	registerHexValue = Comms.queryRegister(addressString, "00");
		if (registerHexValue.length()!=0){
        	try{
        		regval = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
        		// Padding to 8 characters fixes the bit positions, e.g. reply "85" gives
        		// "10000101".
        		regval = MiscUsefulMethods.zeroPadNumber(regval,8);
        		
        		// Character 0 is bit 7 (power-down) and characters 5-7 are bits 2-0 (slot index);
        		// "10000101" gives powerDown1 "1" and index 5.
        		powerDown1 = regval.substring(0,1);
        		int fcIndexInt = Integer.parseInt(regval.substring(5,8), 2);
        		fc1IndexString = ""+fcIndexInt;
        	} catch (Exception e) {	//handle exception
        		// Clearing both on failure makes retrieveSettingsFromVelnoTor refuse to show the
        		// dialog.
        		powerDown1 = "";
        		fc1IndexString = "";
        	}
		} else {
			powerDown1 = "";
    		fc1IndexString = "";
		}
	}
	//-------------------------------------------------------------------------------------
	/**
	 * Required to retrieve agcMode1, rxLpfBw1 and txLpfBw1.
	 * @param addressString
	 */
	private void getReg1(String addressString){
		String regval="";
		String	registerHexValue = Comms.queryRegister(addressString, "01");
		if (registerHexValue.length()!=0){
        	try{
        		regval = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
        		regval = MiscUsefulMethods.zeroPadNumber(regval,8);
        		
        		// Layout: chars 0-1 Tx LPF, 2-3 Rx LPF, 4-5 not read (setReg1 writes "00" there),
        		// 6-7 AGC mode; reply "A2" = "10100010" gives tx "10", rx "10", agc "10".
        		agcMode1 = regval.substring(6,8);
        		rxLpfBw1 = regval.substring(2,4);
        		txLpfBw1 = regval.substring(0,2);
        	} catch (Exception e) {	//handle exception
        		agcMode1 = "";
        		rxLpfBw1 = "";
        		txLpfBw1 = "";
        	}
		} else {
			agcMode1 = "";
    		rxLpfBw1 = "";
    		txLpfBw1 = "";
		}
	}
	//-------------------------------------------------------------------------------------
	/**
	 * Required to retrieve rfGainInit1.
	 * @param addressString
	 */
	private void getReg2(String addressString){
		String regval="";
		String	registerHexValue = Comms.queryRegister(addressString, "02");
		if (registerHexValue.length()!=0){
        	try{
        		regval = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
        		regval = MiscUsefulMethods.zeroPadNumber(regval,8);
        		// Drops bit 7 and keeps the low seven bits, so "28" and "A8" both read as 40 dB.
        		regval = regval.substring(1,8);
        		
        		rfGainInit1 = ""+Integer.parseInt(regval, 2);

        	} catch (Exception e) {	//handle exception
        		rfGainInit1 = "";
        	}
		} else {
			rfGainInit1 = "";
		}
	}

	//-------------------------------------------------------------------------------------
	/**
	 * Required to retrieve powerDown2 and fc2IndexString.
	 * @param addressString
	 */
	private void getReg3(String addressString){
		String regval="";
		String	registerHexValue = Comms.queryRegister(addressString, "03");
		if (registerHexValue.length()!=0){
        	try{
        		regval = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
        		regval = MiscUsefulMethods.zeroPadNumber(regval,8);
        		
        		// Same bit layout as register 00: bit 7 power-down, bits 2-0 slot index.
        		powerDown2 = regval.substring(0,1);
        		int fcIndexInt = Integer.parseInt(regval.substring(5,8), 2);
        		fc2IndexString = ""+fcIndexInt;
        	} catch (Exception e) {	//handle exception
        		powerDown2 = "";
        		fc2IndexString = "";
        	}
		} else {
			powerDown2 = "";
    		fc2IndexString = "";
		}
	}

	//-------------------------------------------------------------------------------------
	/**
	 * Required to retrieve agcMode2, rxLpfBw2 and txLpfBw2.
	 * @param addressString
	 */
	private void getReg4(String addressString){
		String regval="";
		String	registerHexValue = Comms.queryRegister(addressString, "04");
		if (registerHexValue.length()!=0){
        	try{
        		regval = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
        		regval = MiscUsefulMethods.zeroPadNumber(regval,8);
        		
        		// Same layout as register 01, for transceiver 2.
        		agcMode2 = regval.substring(6,8);
        		rxLpfBw2 = regval.substring(2,4);
        		txLpfBw2 = regval.substring(0,2);
        	} catch (Exception e) {	//handle exception
        		agcMode2 = "";
        		rxLpfBw2 = "";
        		txLpfBw2 = "";
        	}
		} else {
			agcMode2 = "";
    		rxLpfBw2 = "";
    		txLpfBw2 = "";
		}
	}
	
	//-------------------------------------------------------------------------------------
	/**
	 * Required to retrieve rfGainInit2.
	 * @param addressString
	 */
	private void getReg5(String addressString){
		String regval="";
		String	registerHexValue = Comms.queryRegister(addressString, "05");
		if (registerHexValue.length()!=0){
        	try{
        		regval = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
        		regval = MiscUsefulMethods.zeroPadNumber(regval,8);
        		// Same 7-bit extraction as getReg2, so the gain read here is always in 0-127.
        		regval = regval.substring(1,8);
        		
        		rfGainInit2 = ""+Integer.parseInt(regval, 2);

        	} catch (Exception e) {	//handle exception
        		rfGainInit2 = "";
        	}
		} else {
			rfGainInit2 = "";
		}
	}
	
	
	//-------------------------------------------------------------------------------------
	/**
	 * Required to retrieve stored frequency
	 * @param addressString
	 */
	private String getFrequency(String addressString, String indexString){
		String	regNoString = "";
		long fRfSynthLong = 0;
		// Empty index gives "" without any register query.
		if ("".equals(indexString)) // if indexString is empty return "" 
			return "";
		int fcIndexInt = 0;
		try{
			// A non-numeric index also yields "", which the focus listeners show as a cleared
			// field.
			fcIndexInt = Integer.parseInt(indexString);
		} catch (NumberFormatException e){
			return "";
		}
        // Each slot uses four consecutive registers: index 0 starts at 0x0B and covers 0x0B-0x08,
        // index 7 starts at 0x27 and covers 0x27-0x24.
        int regNo = 0x0B + fcIndexInt*4;
        // four registers, most significant byte first
    	regNoString = MiscUsefulMethods.zeroPadNumber(regNo--,2);
    	String	registerHexValue = Comms.queryRegister(addressString, regNoString);
        // An empty first byte ends the lookup at once with "", without reading the other three
        // registers.
        if (registerHexValue.length()!=0)
        	fc = ""+registerHexValue;
        else {
        	fc = "";
        	return fc;
        }
    	regNoString = MiscUsefulMethods.zeroPadNumber(regNo--,2);
    	registerHexValue = Comms.queryRegister(addressString, regNoString);
        // The two middle bytes are appended only when a reply came back.
        if (registerHexValue.length()!=0)
        	fc += registerHexValue;
    	regNoString = MiscUsefulMethods.zeroPadNumber(regNo--,2);
    	registerHexValue = Comms.queryRegister(addressString, regNoString);
        if (registerHexValue.length()!=0)
        	fc += registerHexValue;
    	regNoString = MiscUsefulMethods.zeroPadNumber(regNo--,2);
    	registerHexValue = Comms.queryRegister(addressString, regNoString);
        if (registerHexValue.length()!=0){
        	fc += registerHexValue;
        	try{
        		// The four bytes form one hex number, e.g. "4A817C80" is 1250000000, which the
        		// next line doubles to 2500000000.
        		fRfSynthLong = Long.parseLong(fc, 16);
        		// Doubling reverses the halving in setFrequency, so every frequency read back is
        		// even.
        		fRfSynthLong = fRfSynthLong<<1;	// multiply the synth frequency by 2
        		fc = df.format(fRfSynthLong);
        	} catch (Exception e){
        		// A non-hex concatenation also gives "", which counts as a failed read in
        		// retrieveSettingsFromVelnoTor.
        		fc="";
        	}
        } else {
        	fc = "";
        }
        
        return fc;
	}
	
	//-------------------------------------------------------------------------------------
	/**
	 * Required to retrieve the LPF bandwidth of both transceivers
	 * @param addressString
	 */
	private void getLpfBw(String addressString){
		String reg4 = "";
		String reg5 = "";
		// Both registers are queried before either reply is checked.
		String	register4HexValue = Comms.queryRegister(addressString, "04");
		String	register5HexValue = Comms.queryRegister(addressString, "05");
		if (register4HexValue.length()!=0){
        	try{
        		reg4 = MiscUsefulMethods.convHexStringToBinString(register4HexValue);
        		reg4 = MiscUsefulMethods.zeroPadNumber(reg4,8);
        	} catch (Exception e) 
        		{ lpfBw = "";}
		} else 
			{ lpfBw = "";}
		if (register5HexValue.length()!=0){
        	try{
        		reg5 = MiscUsefulMethods.convHexStringToBinString(register5HexValue);
        		reg5 = MiscUsefulMethods.zeroPadNumber(reg5,8);
        		// Register 05 supplies the high byte and 04 the low byte, e.g.
        		// "00000001"+"00000000" gives 256.
        		lpfBw = ""+Integer.parseInt(reg5+reg4, 2);
        	} catch (Exception e) 
        		{ lpfBw = "";}
		} else 
			{ lpfBw = "";}
	}

	//-------------------------------------------------------------------------------------
	/**
	 * Required to retrieve the externalHops
	 * @param addressString
	 */
	private String getExternalHopSteps(String addressString){
		String	registerHexValue = Comms.queryRegister(addressString, "35");
		if (registerHexValue.length()!=0){
        	try{
        		// Register 35 is read as hex and cached as a decimal string; a parse failure keeps
        		// the previous externalHops.
        		externalHops = ""+Integer.parseInt(registerHexValue, 16);
        	} catch (Exception e) {}
		}
		return externalHops;
	}
	
	//-------------------------------------------------------------------------------------
	/**
	 * Required to store powerDown1 and the transceiver 1 frequency index.
	 * @param addressString
	 */
	private void setReg0(String addressString){
		String regValue="";
		int fcIndexInt=0;
		// The cached powerDown1 follows the checkbox even if the write below fails.
		if (powerDown1CheckBox.isSelected())
			powerDown1 = "1";
		else
			powerDown1 = "0";		
	      // Set fc1
			try{
	    		// Uses the field text rather than fc1IndexString; validateFcIndex has already
	    		// limited it to 0-7, so it fits three bits.
	    		fcIndexInt = Integer.parseInt(fc1IndexTextfield.getText());
	    		String fcIndexString = Integer.toBinaryString(fcIndexInt);
	    		fcIndexString = MiscUsefulMethods.zeroPadNumber(fcIndexString,3);
	    		// Byte layout matches getReg0: power-down in bit 7, zeros in bits 6-3, index in
	    		// bits 2-0; checked with index 5 gives "10000101", which is hex 85.
	    		regValue = powerDown1+"0000"+fcIndexString;
	    		regValue = MiscUsefulMethods.convBinStringToHexString(regValue);
	    		regValue = regValue.toUpperCase();
				Comms.setRegister(addressString, "00", regValue);
			} catch (Exception e){
				//do nothing
			} 
	}
	//-------------------------------------------------------------------------------------
	/**
	 * Required to store agcMode1, rxLpfBw1 and txLpfBw1.
	 * @param addressString
	 */
	private void setReg1(String addressString){
		String regValue="";
		try{
			// The AGC combos hold three items, so positions 0-2 cover every selection.
			int agcMode1Index = agcMode1ComboBox.getSelectedIndex();
			if (agcMode1Index == 0)
				agcMode1 = "00";
			else if (agcMode1Index == 1)
				agcMode1 = "01";
			else if (agcMode1Index == 2)
				agcMode1 = "10";
			
			int rxLpfBw1Index = rxLpfBw1ComboBox.getSelectedIndex();
			if (rxLpfBw1Index == 0)
				rxLpfBw1 = "00";
			else if (rxLpfBw1Index == 1)
				rxLpfBw1 = "01";
			else if (rxLpfBw1Index == 2)
				rxLpfBw1 = "10";
			else 
				rxLpfBw1 = "11";
			
			int txLpfBw1Index = txLpfBw1ComboBox.getSelectedIndex();
			if (txLpfBw1Index == 0)
				txLpfBw1 = "00";
			else if (txLpfBw1Index == 1)
				txLpfBw1 = "01";
			else 
				txLpfBw1 = "10";

			// Assembles the byte read by getReg1, e.g. Tx 24 MHz, Rx 14 MHz and external loop give
			// "10" "10" "00" "10", which is hex A2.
			regValue = txLpfBw1+rxLpfBw1+"00"+agcMode1;
    		regValue = MiscUsefulMethods.convBinStringToHexString(regValue);
    		regValue = regValue.toUpperCase();
			// Only the first two hex characters are sent, one register byte.
			Comms.setRegister(addressString, "01", regValue.substring(0,2).toUpperCase());
		} catch (Exception e){
			//do nothing
		} 
	}
	//-------------------------------------------------------------------------------------
	/**
	 * Required to store rfGainInit1.
	 * @param addressString
	 */
	private void setReg2(String addressString){
		int gainInitInt = 0;
		String regValue="";
		try{
			// df.parse truncates toward an int, and masking with 0x7F keeps bits 6-0: 40 becomes
			// 0x28, and 130 becomes 2 because bit 7 is dropped.
			gainInitInt = df.parse(rfGainInit1Textfield.getText()).intValue();
			gainInitInt = gainInitInt & 0x7F;
			regValue = Integer.toHexString(gainInitInt);
			// Padded so single-digit values send two characters, e.g. 5 becomes "05".
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
			Comms.setRegister(addressString, "02", regValue.substring(0,2).toUpperCase());
		} catch (Exception e){
			//do nothing
		} 
	}
	//-------------------------------------------------------------------------------------
	/**
	 * Required to store powerDown2 and the transceiver 2 frequency index.
	 * @param addressString
	 */
	private void setReg3(String addressString){
		String regValue="";
		int fcIndexInt=0;
		if (powerDown2CheckBox.isSelected())
			powerDown2 = "1";
		else
			powerDown2 = "0";		
		
	    // Set fc2
				try{
		    		// Same packing as setReg0, written to register 03 for transceiver 2.
		    		fcIndexInt = Integer.parseInt(fc2IndexTextfield.getText());
		    		String fcIndexString = Integer.toBinaryString(fcIndexInt);
		    		fcIndexString = MiscUsefulMethods.zeroPadNumber(fcIndexString,3);
		    		regValue = powerDown2+"0000"+fcIndexString;
		    		regValue = MiscUsefulMethods.convBinStringToHexString(regValue);
		    		regValue = regValue.toUpperCase();
					Comms.setRegister(addressString, "03", regValue);
				} catch (Exception e){
					//do nothing
				} 
	}
	//-------------------------------------------------------------------------------------
	/**
	 * Required to store agcMode2, rxLpfBw2 and txLpfBw2.
	 * @param addressString
	 */
	private void setReg4(String addressString){
		String regValue="";
		try{
			int agcMode2Index = agcMode2ComboBox.getSelectedIndex();
			if (agcMode2Index == 0)
				agcMode2 = "00";
			else if (agcMode2Index == 1)
				agcMode2 = "01";
			else if (agcMode2Index == 2)
				agcMode2 = "10";
			
			int rxLpfBw2Index = rxLpfBw2ComboBox.getSelectedIndex();
			if (rxLpfBw2Index == 0)
				rxLpfBw2 = "00";
			else if (rxLpfBw2Index == 1)
				rxLpfBw2 = "01";
			else if (rxLpfBw2Index == 2)
				rxLpfBw2 = "10";
			else 
				rxLpfBw2 = "11";
			
			int txLpfBw2Index = txLpfBw2ComboBox.getSelectedIndex();
			if (txLpfBw2Index == 0)
				txLpfBw2 = "00";
			else if (txLpfBw2Index == 1)
				txLpfBw2 = "01";
			else 
				txLpfBw2 = "10";

			// Same bit layout as setReg1, written to register 04.
			regValue = txLpfBw2+rxLpfBw2+"00"+agcMode2;
    		regValue = MiscUsefulMethods.convBinStringToHexString(regValue);
    		regValue = regValue.toUpperCase();
			Comms.setRegister(addressString, "04", regValue.substring(0,2).toUpperCase());
		} catch (Exception e){
			//do nothing
		} 
	}
	//-------------------------------------------------------------------------------------
	/**
	 * Required to store rfGainInit2.
	 * @param addressString
	 */
	private void setReg5(String addressString){
		int gainInitInt = 0;
		String regValue="";
		try{
			// Same truncate-and-mask as setReg2; values up to 127 pass unchanged.
			gainInitInt = df.parse(rfGainInit2Textfield.getText()).intValue();
			gainInitInt = gainInitInt & 0x7F;
			regValue = Integer.toHexString(gainInitInt);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
			Comms.setRegister(addressString, "05", regValue.substring(0,2).toUpperCase());
		} catch (Exception e){
			//do nothing
		} 
	}
	
	//-------------------------------------------------------------------------------------
	/**
	 * Required to store externalHops
	 * @param addressString
	 */
	private void setExternalHopSteps(String addressString){
		String regValue = "";
        try{
        	// The text is sent as typed apart from padding and upper-casing; getExternalHopSteps
        	// reads register 35 back as hex.
        	regValue = MiscUsefulMethods.zeroPadNumber(noOfFrequencyStepsTextfield.getText(),2);
        	regValue = regValue.toUpperCase();
        	Comms.setRegister(addressString, "35", regValue);
		} catch (Exception e) {	// If exception detected => do nothing
		} 
        
	}
	//-------------------------------------------------------------------------------------
	/**
	 * Required to store the stored frequency
	 * @param addressString
	 */
	private void setFrequency(String addressString){
		String	regNoString = "";
		// With no cached slot index no register is written, and this is not reported as an error.
		if ("".equals(fcIndexString)) // if the index is empty do nothing
			return;
		int fcIndexInt = 0;
		// Parsed outside the try, so a non-numeric cached index propagates to
		// storeSettingInVelnoTor.
		fcIndexInt = Integer.parseInt(fcIndexString);
        // Same slot formula as getFrequency, so slot n always maps to the four registers 0x0B+4n
        // down to 0x08+4n.
        int regNo = 0x0B + fcIndexInt*4;
        String regValue = "";
	    try{
	    	// Get the frequency as a String representing a decimal long
      	    // Change to number format
    		double fRfSynthDouble = df.parse(fcTextfield.getText()).doubleValue();
    		// The cast drops any fraction and the shift halves while dropping the lowest bit, e.g.
    		// 2412000001 is stored as 1206000000 and reads back as 2412000000.
    		long fRfSynthLong = (long) fRfSynthDouble;
    		fRfSynthLong = fRfSynthLong>>1;	// divide by two
    		regValue = Long.toHexString(fRfSynthLong);
    		// Padding to 8 hex digits guarantees the four two-character slices below; the upper
    		// bound in validateRfSynthFrequency keeps the halved value within 8 digits.
    		regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
    		
    		// Written most significant byte first, e.g. 5000000000 Hz halves to 0x9502F900, giving
    		// 95 at register 0x0B, 02 at 0x0A, F9 at 0x09 and 00 at 0x08 for slot 0.
    		regNoString = MiscUsefulMethods.zeroPadNumber(regNo--,2);
    		Comms.setRegister(addressString, regNoString, regValue.substring(0,2).toUpperCase());
    		regNoString = MiscUsefulMethods.zeroPadNumber(regNo--,2);
    		Comms.setRegister(addressString, regNoString, regValue.substring(2,4).toUpperCase());
    		regNoString = MiscUsefulMethods.zeroPadNumber(regNo--,2);
    		Comms.setRegister(addressString, regNoString, regValue.substring(4,6).toUpperCase());
    		regNoString = MiscUsefulMethods.zeroPadNumber(regNo--,2);
    		Comms.setRegister(addressString, regNoString, regValue.substring(6,8).toUpperCase());
    	} catch(Exception e) {	
    	}    
	}

	//-------------------------------------------------------------------------------------
	/**
	 * Required to validate fcIndex
	 */
	private int validateFcIndex(String frequencySelectionString){
		String  messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		try{
			// Parsed in base 16, which agrees with decimal for 0-7. "8" or "A" (10) get the range
			// message; empty or non-hex text gets the format message.
			int	frequencySelection = Integer.parseInt(frequencySelectionString, 16);
			if (!(frequencySelection>=0 && frequencySelection<=7)) {
				messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
				errorDialogTitle = "Incorrect frequency number selection";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				return 0;
			}
			
		} catch(Exception e) { // user did not give a number (e.g. he typed a character instead of a number)
			messageToBeDisplayedRaw = "Please select an integer between 0 and 7.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			return 0;
		}

		return 1;
	}
	//-------------------------------------------------------------------------------------
	/**
	 * Required to validate RfSynthFrequency. There is a warning if the selected center frequency 
	 * is outside the 2.412-2.5GHz, 4.9-5.35GHz and 5.47-5.875GHz bands, but the value is still accepted.
	 */
	private int validateRfSynthFrequency(){
		String  messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		try{
			double frequency = df.parse(fcTextfield.getText()).doubleValue();
			// Values that do not fit the four 8-bit frequency registers after halving are refused.
			if ((frequency < 0) || (frequency >= 2.0*0x100000000L)) {
				messageToBeDisplayedRaw = "Please select a non-negative frequency that fits the 32-bit frequency registers.";
				errorDialogTitle = "RF synthesizer frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				return 0;
			}
			// Negative entries were refused above, so the magnitude equals the value.
			frequency = Math.abs(frequency);
			// Zero passes without a warning, and all band edges are inclusive, so exactly 2.412E9
			// is accepted silently.
			if ( !((frequency == 0) || ( (frequency>=2.412E9) && (frequency<=2.5E9 ) ) || 
					( (frequency>=4.9E9) && (frequency<=5.35E9 ) ) ||
					( (frequency>=5.47E9) && (frequency<=5.875E9 ) )) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency in [2.412-2.5 GHz] or [4.9-5.35 GHz] or [5.47-5.875 GHz]";
				errorDialogTitle = "RF synthesizer frequency selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				// A warning only: returning 1 lets storeSettingInVelnoTor go on and write the
				// frequency.
				return 1;
			}
			
		} catch(Exception e) { // user did not give a number (e.g. he typed a character instead of a number)
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			return 0;
		}

		return 1;
	}
	//-------------------------------------------------------------------------------------
	/**
	 * Required to validate Rx1 RF Gain
	 */
	private int validateRfGainInit1(){
		String  messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		int gainInitInt = 0;
		try{
			gainInitInt = df.parse(rfGainInit1Textfield.getText()).intValue();
			// A gain outside 0-95 shows a warning but returns 1, so e.g. 120 is still written as
			// 120.
			if ( (gainInitInt>95) || (gainInitInt<0) ) {
				messageToBeDisplayedRaw = "Please select an initial RF gain level between 0 and 95 dB";
				errorDialogTitle = "Transceiver1 initial RF gain selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				return 1;
			}
			
		} catch(Exception e) { // user did not give a number (e.g. he typed a character instead of a number)
			// df.parse fails only when the text does not start with a number, e.g. "abc"; "40 dB"
			// parses as 40.
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			return 0;
		}

		return 1;
	}
	
	//-------------------------------------------------------------------------------------
	/**
	 * Required to validate Rx2 RF Gain
	 */
	private int validateRfGainInit2(){
		String  messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		int gainInitInt = 0;
		try{
			gainInitInt = df.parse(rfGainInit2Textfield.getText()).intValue();
			// Same warning-only range check as validateRfGainInit1, for transceiver 2.
			if ( (gainInitInt>95) || (gainInitInt<0) ) {
				messageToBeDisplayedRaw = "Please select an initial RF gain level between 0 and 95 dB";
				errorDialogTitle = "Transceiver2 initial RF gain selection out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				return 1;
			}
			
		} catch(Exception e) { // user did not give a number (e.g. he typed a character instead of a number)
			// Same parse-failure handling as validateRfGainInit1; only this case blocks the write
			// for transceiver 2's gain.
			messageToBeDisplayedRaw = "Please select a decimal number.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			return 0;
		}

		return 1;
	}
	
}
