/*
 * Provides the basic-settings dialog for a device module whose state is a local copy of 36
 * byte-wide control registers and 6 status registers. Opening the dialog reads the registers from
 * the unit, or in simulation loads a default table, decodes them into text fields and shows the
 * dialog. Apply and OK check each field in a fixed order, pack the values back into the register
 * copy and write them to the unit one register at a time through Comms. The pass stops at the
 * first field that fails. Register 6 holds the selected stored-frequency index and the external
 * trigger bit, and it is written last, after the eight stored frequencies it points at.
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Each instance keeps its own register copy and dialog. The dialog is built on first use and then
 * reused, so components and listeners are created once per instance.
 */
class COM_4009 extends VelnoTor_Module {

	// specific class variables
	private String addressString = "";
	/**
	 * Local copy of the control registers, one byte value per int. Registers 0 to 3 hold stored
	 * frequency 0, 4 and 5 the output level and modulator bit, and 6 the frequency index and
	 * external trigger bit. Registers 7 to 34 hold stored frequencies 1 to 7 at four bytes each,
	 * and 35 the number of hopping steps. Its length also sets numberOfRegisters and the read
	 * count in getAllControlRegs.
	 */
	private int[] creg = new int[36];
	/**
	 * Status register copy filled by getAllStatusRegs and getStatusReg; its length sets
	 * numberOfStatusRegisters.
	 */
	private int[] sreg = new int[6];
	private JPanel mainPanel, frequencyPanel, externalPanel, buttonPanel;
	private JButton applyButton, okButton, advanceButton, cancelButton;

	/**
	 * One-based tree address of the node being edited, refreshed on each opening. addressString is
	 * its three-digit form and is sent with every register read and write.
	 */
	private int address;
	private JPanel frequencySelectionPanel; 
	private JTextField txFreqTextfield, noOfFrequencyStepsTextfield, freq0Textfield, freq1Textfield, freq2Textfield, freq3Textfield, freq4Textfield, freq5Textfield, freq6Textfield, freq7Textfield, frequencySelectionTextfield;
	private JTextField gainControlTextfield;
	private JCheckBox externalControlsEnableCheckBox, modulatorCheckBox;

	private String frequencyNo = "", gainControl = "", externalTrigger = "", modulator = "", frequency0 ="",
				frequency1 = "", frequency2 = "", frequency3 = "", frequency4 = "",
				frequency5 = "", frequency6 = "", frequency7 = "", externalHops = "";
	/**
	 * Shared scratch for the text of whichever message box is about to show, together with
	 * errorDialogTitle; both are overwritten before each use.
	 */
	private String messageToBeDisplayedRaw = "";	
	private String errorDialogTitle="";  
	
	private int status = 1;



	/**
	 * Sets the fixed identity and capability flags of this module type and records the revision,
	 * firmware option and port given by the caller. Register contents stay zero until the dialog
	 * first loads them.
	 */
	public COM_4009(String revision_in, String option_in, int responseCameFromPort_in) {

		// invariable class variables
		blockID                = "COM4009";
		velnoTorDescriptiveName  = "[400 MHz - 4.4 GHz] Broadband RF Modulator";		
		// The counts come from the arrays, so they stay in step with the register layout.
		numberOfRegisters      = creg.length;
		numberOfStatusRegisters= sreg.length;

		canUpdateFirmware      = false; // does not support firmware update
		noOfSectors            = 0;

		velnoTorPlatform             = ImportantConstants.COM4009;
		hasComPort           = true;
		hasLAN               = false;
		hasUSB = true;
		hasBasicSettings     = true;		

		// variable class variables
		revision    = revision_in;
		fw_option   = option_in;
		responseCameFromPort = responseCameFromPort_in;

	}

	public void basicSettingsDialog() 
	{
		// The address is re-read on every opening, before the build check, so the single dialog
		// built below writes to the node selected now. For example, address 7 becomes "007".
		address = SetupTree.getAddressOfSelectedNode(); 
		addressString = MiscUsefulMethods.zeroPadNumber(address, 3);
		// Components and listeners are created only on the first call; later calls go straight to
		// reloading the registers and refreshing the fields.
		if(basicSettingsDialog == null)
		{
			// The dialog is non-modal, so the main frame stays usable while it is open. Closing it
			// only hides it, which keeps the built components for the next opening.
			basicSettingsDialog  = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);	
			
			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);
			
			frequencyPanel = new JPanel();
			frequencyPanel.setBorder(new TitledBorder(new EtchedBorder(), "Frequency Selection"));
			frequencyPanel.setLayout(new GridLayout(1, 2));
			mainPanel.add(frequencyPanel);
			
			JPanel StoredFrequenciesPanel = new JPanel();
			StoredFrequenciesPanel.setBorder(new TitledBorder(new EtchedBorder(), "Stored Frequencies"));
			// Four rows of two cells hold the eight stored-frequency entries, filled row by row in
			// order 0 to 7.
			StoredFrequenciesPanel.setLayout(new GridLayout(4, 2));
			mainPanel.add(StoredFrequenciesPanel);
			
			JPanel levelPanel = new JPanel();
			levelPanel.setBorder(new TitledBorder(new EtchedBorder(), "Level"));
			levelPanel.setLayout(new GridLayout(1, 2));
			mainPanel.add(levelPanel);

			externalPanel = new JPanel();
			externalPanel.setBorder(new TitledBorder(new EtchedBorder(), "External controls"));
			externalPanel.setLayout(new GridLayout(1, 2));
			mainPanel.add(externalPanel);

			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);

			// -----FREQUENCY SELECTION PANEL------------
			frequencySelectionPanel = new JPanel();
			frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequencySelectionLabel = new JLabel("Frequency Selection:", SwingConstants.LEFT);	
			frequencySelectionPanel.add(frequencySelectionLabel);
			frequencyPanel.add(frequencySelectionPanel);
			// The value typed here is checked only when set_creg6 parses it, which happens on
			// focus loss or on Apply and OK.
			frequencySelectionTextfield = new JTextField(2);
			frequencySelectionTextfield.setHorizontalAlignment(JTextField.RIGHT);
			frequencySelectionPanel.add(frequencySelectionTextfield);
			frequencySelectionTextfield.setToolTipText("Select a frequency index between 0 and 7");
			// Leaving the index field recomputes register 6 in the local copy and updates the
			// displayed RF frequency without writing to the unit. An invalid index brings up the
			// error box at this point.
			frequencySelectionTextfield.addFocusListener(new FocusListener() {
				@Override
			    public void focusGained(FocusEvent e) {
				}
				@Override
			    public void focusLost(FocusEvent e) 
				{
				  set_creg6(0);
				}
		    }); // end(FocusListener())	
			
			JPanel txFreqPanel = new JPanel();
			txFreqPanel.add(new JLabel("RF frequency:"));
			frequencyPanel.add(txFreqPanel);
			txFreqTextfield = new JTextField(8);
			// Read-only: it shows whichever stored frequency the index in register 6 selects, as
			// decoded by getTxFrequency.
			txFreqTextfield.setEditable(false);
			txFreqTextfield.setHorizontalAlignment(JTextField.RIGHT);
			txFreqPanel.add(txFreqTextfield);
			txFreqPanel.add(new JLabel("Hz"));
			
			// -----FREQUENCY 0------------
			JPanel frequency0Panel = new JPanel();
			frequency0Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency0Label = new JLabel("Frequency 0:", SwingConstants.LEFT);
			frequency0Panel.add(frequency0Label);
			StoredFrequenciesPanel.add(frequency0Panel);			
			freq0Textfield = new JTextField(10);
			freq0Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency0Panel.add(freq0Textfield);
			JLabel hz0Label = new JLabel("Hz");
			frequency0Panel.add(hz0Label);			
			
			// -----FREQUENCY 1------------
			JPanel frequency1Panel = new JPanel();
			frequency1Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency1Label = new JLabel("Frequency 1:", SwingConstants.LEFT);
			frequency1Panel.add(frequency1Label);
			StoredFrequenciesPanel.add(frequency1Panel);			
			freq1Textfield = new JTextField(10);
			freq1Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency1Panel.add(freq1Textfield);
			JLabel hz1Label = new JLabel("Hz");
			frequency1Panel.add(hz1Label);			
			
			// -----FREQUENCY 2------------
			JPanel frequency2Panel = new JPanel();
			frequency2Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency2Label = new JLabel("Frequency 2:", SwingConstants.LEFT);
			frequency2Panel.add(frequency2Label);
			StoredFrequenciesPanel.add(frequency2Panel);			
			freq2Textfield = new JTextField(10);
			freq2Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency2Panel.add(freq2Textfield);
			JLabel hz2Label = new JLabel("Hz");
			frequency2Panel.add(hz2Label);			
			
			// -----FREQUENCY 3------------
			JPanel frequency3Panel = new JPanel();
			frequency3Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency3Label = new JLabel("Frequency 3:", SwingConstants.LEFT);
			frequency3Panel.add(frequency3Label);
			StoredFrequenciesPanel.add(frequency3Panel);			
			freq3Textfield = new JTextField(10);
			freq3Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency3Panel.add(freq3Textfield);
			JLabel hz3Label = new JLabel("Hz");
			frequency3Panel.add(hz3Label);			
			
			// -----FREQUENCY 4------------
			JPanel frequency4Panel = new JPanel();
			frequency4Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency4Label = new JLabel("Frequency 4:", SwingConstants.LEFT);
			frequency4Panel.add(frequency4Label);
			StoredFrequenciesPanel.add(frequency4Panel);			
			freq4Textfield = new JTextField(10);
			freq4Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency4Panel.add(freq4Textfield);
			JLabel hz4Label = new JLabel("Hz");
			frequency4Panel.add(hz4Label);			

			// -----FREQUENCY 5------------
			JPanel frequency5Panel = new JPanel();
			frequency5Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency5Label = new JLabel("Frequency 5:", SwingConstants.LEFT);
			frequency5Panel.add(frequency5Label);
			StoredFrequenciesPanel.add(frequency5Panel);			
			freq5Textfield = new JTextField(10);
			freq5Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency5Panel.add(freq5Textfield);
			JLabel hz5Label = new JLabel("Hz");
			frequency5Panel.add(hz5Label);			

			// -----FREQUENCY 6------------
			JPanel frequency6Panel = new JPanel();
			frequency6Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency6Label = new JLabel("Frequency 6:", SwingConstants.LEFT);
			frequency6Panel.add(frequency6Label);
			StoredFrequenciesPanel.add(frequency6Panel);			
			freq6Textfield = new JTextField(10);
			freq6Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency6Panel.add(freq6Textfield);
			JLabel hz6Label = new JLabel("Hz");
			frequency6Panel.add(hz6Label);			

			// -----FREQUENCY 7------------
			JPanel frequency7Panel = new JPanel();
			frequency7Panel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel frequency7Label = new JLabel("Frequency 7:", SwingConstants.LEFT);
			frequency7Panel.add(frequency7Label);
			StoredFrequenciesPanel.add(frequency7Panel);			
			freq7Textfield = new JTextField(10);
			freq7Textfield.setHorizontalAlignment(JTextField.RIGHT);
			frequency7Panel.add(freq7Textfield);
			JLabel hz7Label = new JLabel("Hz");
			frequency7Panel.add(hz7Label);			
			//------------------------ LEVEL PANEL ----------------------------
			// -----GAIN CONTROL------------
			JPanel gainControlPanel = new JPanel();
			gainControlPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel gainControlLabel = new JLabel("Output level:", SwingConstants.LEFT);	
			gainControlPanel.add(gainControlLabel);
			levelPanel.add(gainControlPanel);
			gainControlTextfield = new JTextField(8);
			gainControlTextfield.setHorizontalAlignment(JTextField.RIGHT);
			gainControlPanel.add(gainControlTextfield);
			// -----MODULATOR ON/OFF ------------
			JPanel modulatorCheckBoxPanel = new JPanel();
			modulatorCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			modulatorCheckBox = new JCheckBox("Modulator On");
			modulatorCheckBoxPanel.add(modulatorCheckBox);
			levelPanel.add(modulatorCheckBoxPanel);
			//------------------------ EXTERNAL PANEL ----------------------------
			// -----EXTERNAL TRIGGER ------------
			JPanel externalTriggerCheckBoxPanel = new JPanel();
			externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			// The checkbox state reaches bit 0 of register 6 only through set_creg6, so it is sent
			// to the unit together with the index on Apply or OK.
			externalControlsEnableCheckBox = new JCheckBox("External Trigger");
			externalTriggerCheckBoxPanel.add(externalControlsEnableCheckBox);
			externalPanel.add(externalTriggerCheckBoxPanel);
			// -----Number of frequency steps------------
			JPanel noOfFrequencyStepsPanel = new JPanel();
			noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
			JLabel noOfFrequencyStepsLabel = new JLabel("Number of Frequency Hopping Steps:", SwingConstants.LEFT);	
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
			externalPanel.add(noOfFrequencyStepsPanel);
			// Read only by setNoOfFrequencySteps, on Apply and OK.
			noOfFrequencyStepsTextfield = new JTextField(2);
			noOfFrequencyStepsTextfield.setHorizontalAlignment(JTextField.RIGHT);
			noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);

			//------------------------ BUTTON PANEL ----------------------------
			JButton defaultButton = new JButton("Restore Default");
			defaultButton.setPreferredSize(new Dimension(120, 30));
			buttonPanel.add(defaultButton);
			// Restoring defaults only overwrites the local register copy and redraws the fields.
			// Nothing is sent to the unit until Apply or OK.
			defaultButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
					errorDialogTitle = "Confirm resetting to default configuration";
					int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
					if(optionDialogResponse == JOptionPane.YES_OPTION) {
						resetDefaultConfig();
						refreshBasicSettingsDialog();
					}
				} // actionPerformed()
			}); // end(actionListener())
			final int horizButtonSize = 75;
			applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) 
				{
					// The shared MainFrame flag lets only one button action run at a time. A press
					// while it is set is ignored, and only finished() clears it.
					if (MainFrame.aButtonIsAlreadyPressed == false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker =
								new SwingWorker() {
							@Override
							public Object construct() {
								// Passing false keeps the dialog open after a successful write and
								// returns focus to the index field.
								settingsExecute(false);			
								return "";
							}
							@Override
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							} // end(finished())
						};//end(swingWorker)
						swingWorker.start();
					}
				} // actionPerformed()
			}); // end(actionListener())	
			
			okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (MainFrame.aButtonIsAlreadyPressed == false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker =
								new SwingWorker() {
							@Override
							public Object construct() {
								// Passing true hides the dialog, but only when every field passed
								// its checks and was written.
								settingsExecute(true);
								return "";
								}
							@Override
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							} // end(finished())
						};//end(swingWorker)
						swingWorker.start();
					}
				} // actionPerformed()
			}); // end(actionListener())
			
			advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (MainFrame.aButtonIsAlreadyPressed == false) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker =
								new SwingWorker() {
									@Override
									public Object construct() {
										// treeNodeArray is indexed from zero while node addresses
										// start at one, hence the minus one. The advanced dialog
										// is opened before this one is hidden.
										SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog(); 
								
										if(basicSettingsDialog != null)  basicSettingsDialog.setVisible(false);
										
										return "";
									}
									@Override
									public void finished() {
										MainFrame.aButtonIsAlreadyPressed = false;
									}
								};//end(swingWorker)
								
						swingWorker.start();
					}
				}
			});

			cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Hides the dialog without writing. Any change the index field's focus handler
					// already made to the local register 6 stays in the copy until the registers
					// are reloaded.
					basicSettingsDialog.setVisible(false);
				} // actionPerformed()
			}); // end(actionListener())
			
			
			// set the position on the dialog to the center of the screen
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			final int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			final int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		} // end "if(basicSettingsDialog == null)"
		// Registers are reloaded before the refresh, so the fields show the current register
		// values rather than those left from the last opening.
		getAllControlRegs();		
		refreshBasicSettingsDialog();

		basicSettingsDialog.setVisible(true);
	} //End basicSettingsDialog
	
	/**
	 * Runs the full check-and-write pass. On any failure the dialog stays open with focus on the
	 * failing field, because each setter grabs focus before returning 0.
	 */
	private void settingsExecute (boolean okWasPressed) {
		if(storeSettingInVelnoTor() > 0) {
			if(okWasPressed == true)
				basicSettingsDialog.setVisible(false);
			else
				frequencySelectionTextfield.requestFocus();
		}
	} // end settingsExecute()
	
	/**
	 * Does not touch the unit. getTxFrequency also fills the index field from register 6, and
	 * getOutputlevel sets the modulator box. The method returns 1 in every case.
	 */
	private int refreshBasicSettingsDialog()
	//--------------------------------------------------------------------------------
	// Update basicSettingsDialog settings from the current register values
	//--------------------------------------------------------------------------------
	{
		getTxFrequency();
		getFreq0();
		getFreq1();
		getFreq2();
		getFreq3();
		getFreq4();
		getFreq5();
		getFreq6();
		getFreq7();
		getExternalControlsEnable();
		getOutputlevel();
		getNoOfFrequencySteps();

		basicSettingsDialog.repaint();
		return 1;
	} // end (refreshBasicSettingsDialog())
	
	/**
	 * Each setter returns 1 on success and 0 after showing a message, and the chain returns that 0
	 * at once. Writes happen field by field, so when a later field fails, the registers of earlier
	 * fields have already been sent. set_creg6 runs last with saving on, which writes the selected
	 * index only after all eight stored frequencies.
	 */
	private int storeSettingInVelnoTor()
	//--------------------------------------------------------------------------------
	// Store the dialog settings in the Velnotor
	//--------------------------------------------------------------------------------
	{		
		int status = -1;
		status = setFreq0(1);
		if(status <= 0) return status;	
		status = setFreq1(1);
		if(status <= 0) return status;	
		status = setFreq2(1);
		if(status <= 0) return status;	
		status = setFreq3(1);
		if(status <= 0) return status;	
		status = setFreq4(1);
		if(status <= 0) return status;	
		status = setFreq5(1);
		if(status <= 0) return status;	
		status = setFreq6(1);
		if(status <= 0) return status;	
		status = setFreq7(1);
		if(status <= 0) return status;	
		status = setOutputLevel();
		if(status <= 0) return status;	
		status = setNoOfFrequencySteps();
		if(status <= 0) return status;	
		status = set_creg6(1);
		return status;
	} // end (storeSettingInVelnoTor())
	/**
	 * Loads a fixed default byte for each of the 36 control registers into the local copy only.
	 * Callers refresh the fields afterwards to show them.
	 */
	private void resetDefaultConfig()
	{
		creg[0] = 0x40;
		creg[1] = 0x61;
		creg[2] = 0x22;
		creg[3] = 0x37;
		creg[4] = 0xFF;
		creg[5] = 0x83;
		creg[6] = 0x21;
		creg[7] = 0xC0;
		creg[8] = 0xDD;
		creg[9] = 0xA3;
		creg[10] = 0x81;
		creg[11] = 0x00;
		creg[12] = 0xCA;
		creg[13] = 0x9A;
		creg[14] = 0x3B;
		creg[15] = 0x00;
		creg[16] = 0x8C;
		creg[17] = 0x86;
		creg[18] = 0x47;
		creg[19] = 0x00;
		creg[20] = 0x2F;
		creg[21] = 0x68;
		creg[22] = 0x59;
		creg[23] = 0x00;
		creg[24] = 0xD2;
		creg[25] = 0x49;
		creg[26] = 0x6B;
		creg[27] = 0x00;
		creg[28] = 0x94;
		creg[29] = 0x35;
		creg[30] = 0x77;
		creg[31] = 0x00;
		creg[32] = 0x00;
		creg[33] = 0x00;
		creg[34] = 0x00;
		creg[35] = 0x08;
	}// end (resetDefaultConfig())
	
	private void getAllControlRegs()
	{
		// In simulation no unit is queried. A register 6 value of zero, as in the freshly created
		// array, loads the default table; otherwise the copy kept from earlier edits is shown as
		// it is.
		if(UserPreferences.getCommSimIsSelectedByDefault() == true) {
			if (creg[6] == 0) {
				fw_option = " ";
				resetDefaultConfig();
			}
			return;
		}
		// The reply is expected as two hex characters per register, starting at register 0, so 36
		// registers need 72 characters.
		String reg_hex = Comms.queryMultipleRegister(addressString, creg.length, 0);
		// A short reply only produces a warning; the loop below still parses whatever pairs are
		// present.
		if(reg_hex.length() < 2*creg.length) {
			messageToBeDisplayedRaw = "Not all control registers could be read from the unit; the values shown may be out of date.";
			errorDialogTitle = "Control registers incomplete";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
		}
		for (int i=0; i<creg.length; i++) 
		{
			// A missing or non-hex pair throws inside the try and leaves that register's previous
			// value in place. For example, a 70-character reply updates registers 0 to 34 and
			// keeps the old register 35.
			try {
				creg[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);
			} catch (Exception e){};
		} 
	}  // end(getAllControlRegs())

	
	/**
	 * Uses the same two-hex-characters-per-register layout as the control read, but the loop runs
	 * over the reply length. A pair past index 5 throws inside the try and is dropped. In
	 * simulation the status copy is left as it is.
	 */
	private void getAllStatusRegs(String addressString)
	{
		if(UserPreferences.getCommSimIsSelectedByDefault() == true) {
			return;
		}
		String reg_hex = Comms.queryMultipleStatusRegister(addressString, sreg.length, 0);
		for (int i=0; i<reg_hex.length()/2; i++) 
		{
			try {
				sreg[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);
			} catch (Exception e){};
		} 
	} // end(getAllStatusRegs())
	
	
/**
 * Reads one status register by its two-digit decimal number, so 3 becomes "03". An empty or
 * non-hex reply leaves sreg unchanged.
 */
private void getStatusReg(int regno_int)
{
  String regno = String.format("%02d", regno_int);
  String reg_hex = Comms.queryStatusRegister(addressString, regno);
  if(reg_hex.length() != 0) {
    try {
      sreg[regno_int] = Integer.parseInt(reg_hex,16);
    } catch (Exception e) {}
  }
} // end(getStatusReg())	
	
		
	
	/**
	 * Bits 5 to 7 of register 6 choose which stored frequency is shown as the RF frequency. Index
	 * 0 uses registers 0 to 3. Index n from 1 to 7 uses the four registers ending at 6 + 4n: index
	 * 2 gives 14 and reads registers 11 to 14, the same ones setFreq2 fills.
	 */
	private void getTxFrequency()
	{
		// For example, register 6 = 0x67 gives (0x67 >> 5) & 7 = 3.
		int fi = (creg[6] >> 5) & 0x7;
		frequencySelectionTextfield.setText("" + fi);		
		int imax;
		if (fi == 0)
			imax = 3;
		else if (fi < 8)
			imax = 6 + (4*fi);
		else
			imax = 3;
		// Bytes are assembled from imax down to imax-3, so the lowest-numbered register ends up as
		// the least significant byte.
		long f = (0xff & creg[imax]);
		f = (f << 8) & 0xff00 | (0xff & creg[imax-1]);
		f = (f << 8) & 0xffff00 | (0xff & creg[imax-2]);
		f = (f << 8) & 0xffffff00 | (0xff & creg[imax-3]);
		txFreqTextfield.setText("" + f);
	} // end(getTxFrequency())

	private void getFreq0()
	{
		// Rebuilds the 32-bit value from register 3 (high) down to register 0 (low). The mask is
		// an int literal that widens to a long with all upper bits set, so the bytes already
		// shifted in are kept. Registers 0x00, 0x65, 0xCD, 0x1D give 0x1DCD6500 = 500,000,000.
		long f = creg[3];
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[2]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[1]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[0]);
		freq0Textfield.setText("" + f);
	} // end(getFreq0())

	private void getFreq1()
	{
		// Same assembly as getFreq0, over registers 7 to 10 with register 10 as the high byte.
		long f = creg[10];
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[9]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[8]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[7]);
		freq1Textfield.setText("" + f);
	} // end(getFreq1())

	private void getFreq2()
	{
		// Registers 11 to 14, high byte in 14.
		long f = creg[14];
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[13]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[12]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[11]);
		freq2Textfield.setText("" + f);
	} // end(getFreq2())

	private void getFreq3()
	{
		// Registers 15 to 18, high byte in 18.
		long f = creg[18];
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[17]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[16]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[15]);
		freq3Textfield.setText("" + f);
	} // end(getFreq3())

	private void getFreq4()
	{
		// Registers 19 to 22, high byte in 22.
		long f = creg[22];
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[21]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[20]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[19]);
		freq4Textfield.setText("" + f);
	} // end(getFreq4())

	private void getFreq5()
	{
		// Registers 23 to 26, high byte in 26.
		long f = creg[26];
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[25]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[24]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[23]);
		freq5Textfield.setText("" + f);
	} // end(getFreq5())

	private void getFreq6()
	{
		// Registers 27 to 30, high byte in 30.
		long f = creg[30];
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[29]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[28]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[27]);
		freq6Textfield.setText("" + f);
	} // end(getFreq6())
	
	private void getFreq7()
	{
		// Registers 31 to 34, the last four before the step count, high byte in 34.
		long f = creg[34];
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[33]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[32]);
		f = (f << 8) & 0xFFFFFF00 | (0x000000FF & creg[31]);
		freq7Textfield.setText("" + f);
	} // end(getFreq7())
			
	private void getOutputlevel()
	{		
		// The level is 10 bits: the low two bits of register 5 sit above all eight bits of
		// register 4, so 0x02 and 0xBC give 700. Bit 7 of register 5 is the modulator flag and is
		// decoded separately below.
		int trg = creg[5] & 0x3;
		trg = (trg << 8) | (creg[4] & 0xff);
		gainControlTextfield.setText("" + trg);  
		
		if((creg[5] & (1<<7)) == 0)
			modulatorCheckBox.setSelected(false);
		else 
			modulatorCheckBox.setSelected(true);
	} // end(getOutputLevel())
	
	private void getExternalControlsEnable()
	{
		// Bit 0 of register 6 is the external trigger flag.
		if((creg[6] & (1<<0)) != 0) 
			externalControlsEnableCheckBox.setSelected(true);
		else
			externalControlsEnableCheckBox.setSelected(false);
	}//end getExternalControlsEnable()
	
	private void getNoOfFrequencySteps() {
		// Only the low four bits of register 35 are shown, while setNoOfFrequencySteps stores the
		// whole value from 1 to 8.
		int nf = creg[35] & 0xf;
		noOfFrequencyStepsTextfield.setText("" + nf); 
	}
	
	/**
	 * A save_en of 0 only updates the local copy, which is what the index field's focus handler
	 * uses; any other value also writes register 06. Returns 0 after an error box for an index
	 * outside 0 to 7, otherwise 1.
	 */
	private int set_creg6(int save_en) 
	{
		int txfi;
		try {
			txfi = Integer.parseInt(frequencySelectionTextfield.getText());
		} catch (NumberFormatException e) {
			txfi = -1; // non-numeric input is reported as out of range
		}
		if((txfi < 0) || (txfi > 7)) {
			messageToBeDisplayedRaw = "Please select a tx frequency index between 0 and 7";
			errorDialogTitle = "Tx frequency index out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			frequencySelectionTextfield.grabFocus();
			frequencySelectionTextfield.selectAll();
			return 0;
		}
		// Keeping only bits 1 and 2 clears the old index in bits 5 to 7 and the external bit 0, so
		// an unchecked box leaves bit 0 clear. For example, 0x27 becomes 0x06, index 3 adds 0x60
		// to give 0x66, and a checked box then makes it 0x67.
		creg[6] &= 6;
		creg[6] |= (txfi << 5) & 0xe0;
		// The display follows the new index immediately. The external bit is set only afterwards,
		// and getTxFrequency does not read it.
		getTxFrequency();

		if(externalControlsEnableCheckBox.isSelected()) 	 				
			creg[6] |= (1 << 0);
		if(save_en != 0) {
			String reg_hex = String.format("%02X", creg[6]);
			Comms.setRegister(addressString, "06", reg_hex);
		}
		return 1;
	} // end(set_creg6())
	
	/**
	 * Hard limit: the value must fit in the four unsigned bytes of one stored frequency, 0 to
	 * 0xFFFFFFFF. Otherwise it warns, selects the field and returns false. Each setter calls it
	 * before the softer 400 MHz to 4.4 GHz question, so anything above 4,294,967,295 is refused
	 * outright.
	 */
	private boolean frequencyFits(long f, JTextField field) {
		if(f >= 0 && f <= 0xFFFFFFFFL) return true;
		messageToBeDisplayedRaw = "The RF synthesizer frequencies that can be stored are 0 to 4294967295 Hz.";
		errorDialogTitle = "RF synthesizer frequency out of range";
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
		field.grabFocus();
		field.selectAll();
		return false;
	}

	/**
	 * Returns 1 and updates registers 0 to 3 when the field holds a whole number that fits. A
	 * value outside 400 MHz to 4.4 GHz asks for confirmation, and only an explicit No stops with
	 * 0; Yes or closing the prompt goes on. Non-numeric text, including an empty field, warns and
	 * returns 0. With save_en nonzero each byte is then sent as its own register write.
	 */
	private int setFreq0(int save_en) {		
		long f;
		try {
			f = Long.parseLong(freq0Textfield.getText());
			if(!frequencyFits(f, freq0Textfield)) return 0;
			// Zero is accepted without the band question.
			if(f == 0) {
			}
			else if((f < 400000000) || (f > 4400000000L))  {// input value out of range
				
				messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 4.4 GHz. Continue?";
				errorDialogTitle = "RF synthesizer frequency out of range";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				
				if(optionDialogResponse == JOptionPane.NO_OPTION)
				{
					freq0Textfield.grabFocus();
					freq0Textfield.selectAll();
					return 0;
				}
			} // else the input value is ok
		}catch(NumberFormatException e) 	{ // non-numeric input
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 4.4 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq0Textfield.grabFocus();
			freq0Textfield.selectAll();
			return 0;
		} // end(catch)
		// Only the low 32 bits are stored, low byte first: 2,400,000,000 Hz (0x8F0D1800) becomes
		// 0x00, 0x18, 0x0D, 0x8F. A value below 0 or above 4,294,967,295 Hz is refused before this point.
		creg[0] = (int)(f & 0xFF);
		creg[1] = (int)((f >> 8) & 0xFF);
		creg[2] = (int)((f >> 16) & 0xFF);
		creg[3] = (int)((f >> 24) & 0xFF);
		if(save_en != 0) {
			// Register numbers are sent as two decimal digits and each byte as two upper-case hex
			// digits, so 0x0D goes out as "0D".
			String reg_hex = String.format("%02X", creg[0]);
			Comms.setRegister(addressString, "00", reg_hex);
			reg_hex = String.format("%02X", creg[1]);
			Comms.setRegister(addressString, "01", reg_hex);
			reg_hex = String.format("%02X", creg[2]);
			Comms.setRegister(addressString, "02", reg_hex);
			reg_hex = String.format("%02X", creg[3]);
			Comms.setRegister(addressString, "03", reg_hex);
		}
		return 1;
	} // end(setFreq0())
	
	/**
	 * Same checks as setFreq0. The value goes to registers 7 to 10, low byte first.
	 */
	private int setFreq1(int save_en) {		
		long f;
		try {
			f = Long.parseLong(freq1Textfield.getText());
			if(!frequencyFits(f, freq1Textfield)) return 0;
			if(f == 0) {
			}
			else if((f < 400000000) || (f > 4400000000L))  {// input value out of range
				
				messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 4.4 GHz. Continue?";
				errorDialogTitle = "RF synthesizer frequency out of range";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				
				if(optionDialogResponse == JOptionPane.NO_OPTION)
				{
					freq1Textfield.grabFocus();
					freq1Textfield.selectAll();
					return 0;
				}
			} // else the input value is ok
		}catch(NumberFormatException e) 	{ // non-numeric input
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 4.4 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq1Textfield.grabFocus();
			freq1Textfield.selectAll();
			return 0;
		} // end(catch)
		creg[7] = (int)(f & 0xFF);
		creg[8] = (int)((f >> 8) & 0xFF);
		creg[9] = (int)((f >> 16) & 0xFF);
		creg[10] = (int)((f >> 24) & 0xFF);
		if(save_en != 0) {
			String reg_hex = String.format("%02X", creg[7]);
			Comms.setRegister(addressString, "07", reg_hex);
			reg_hex = String.format("%02X", creg[8]);
			Comms.setRegister(addressString, "08", reg_hex);
			reg_hex = String.format("%02X", creg[9]);
			Comms.setRegister(addressString, "09", reg_hex);
			reg_hex = String.format("%02X", creg[10]);
			// Register numbers stay decimal, so register 10 is sent as "10", not in hex.
			Comms.setRegister(addressString, "10", reg_hex);
		}
		return 1;
	} // end(setFreq1())
	
	/**
	 * Same checks as setFreq0. The value goes to registers 11 to 14, low byte first.
	 */
	private int setFreq2(int save_en) {		
		long f;
		try {
			f = Long.parseLong(freq2Textfield.getText());
			if(!frequencyFits(f, freq2Textfield)) return 0;
			if(f == 0) {
			}
			else if((f < 400000000) || (f > 4400000000L))  {// input value out of range
				
				messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 4.4 GHz. Continue?";
				errorDialogTitle = "RF synthesizer frequency out of range";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				
				if(optionDialogResponse == JOptionPane.NO_OPTION)
				{
					freq2Textfield.grabFocus();
					freq2Textfield.selectAll();
					return 0;
				}
			} // else the input value is ok
		}catch(NumberFormatException e) 	{ // non-numeric input
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 4.4 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq2Textfield.grabFocus();
			freq2Textfield.selectAll();
			return 0;
		} // end(catch)
		creg[11] = (int)(f & 0xFF);
		creg[12] = (int)((f >> 8) & 0xFF);
		creg[13] = (int)((f >> 16) & 0xFF);
		creg[14] = (int)((f >> 24) & 0xFF);
		if(save_en != 0) {
			String reg_hex = String.format("%02X", creg[11]);
			Comms.setRegister(addressString, "11", reg_hex);
			reg_hex = String.format("%02X", creg[12]);
			Comms.setRegister(addressString, "12", reg_hex);
			reg_hex = String.format("%02X", creg[13]);
			Comms.setRegister(addressString, "13", reg_hex);
			reg_hex = String.format("%02X", creg[14]);
			Comms.setRegister(addressString, "14", reg_hex);
		}
		return 1;
	} // end(setFreq2())
	
	/**
	 * Same checks as setFreq0. The value goes to registers 15 to 18, low byte first.
	 */
	private int setFreq3(int save_en) {		
		long f;
		try {
			f = Long.parseLong(freq3Textfield.getText());
			if(!frequencyFits(f, freq3Textfield)) return 0;
			if(f == 0) {
			}
			else if((f < 400000000) || (f > 4400000000L))  {// input value out of range
				
				messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 4.4 GHz. Continue?";
				errorDialogTitle = "RF synthesizer frequency out of range";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				
				if(optionDialogResponse == JOptionPane.NO_OPTION)
				{
					freq3Textfield.grabFocus();
					freq3Textfield.selectAll();
					return 0;
				}
			} // else the input value is ok
		}catch(NumberFormatException e) 	{ // non-numeric input
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 4.4 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq3Textfield.grabFocus();
			freq3Textfield.selectAll();
			return 0;
		} // end(catch)
		creg[15] = (int)(f & 0xFF);
		creg[16] = (int)((f >> 8) & 0xFF);
		creg[17] = (int)((f >> 16) & 0xFF);
		creg[18] = (int)((f >> 24) & 0xFF);
		if(save_en != 0) {
			String reg_hex = String.format("%02X", creg[15]);
			Comms.setRegister(addressString, "15", reg_hex);
			reg_hex = String.format("%02X", creg[16]);
			Comms.setRegister(addressString, "16", reg_hex);
			reg_hex = String.format("%02X", creg[17]);
			Comms.setRegister(addressString, "17", reg_hex);
			reg_hex = String.format("%02X", creg[18]);
			Comms.setRegister(addressString, "18", reg_hex);
		}
		return 1;
	} // end(setFreq3())

	/**
	 * Same checks as setFreq0. The value goes to registers 19 to 22, low byte first.
	 */
	private int setFreq4(int save_en) {		
		long f;
		try {
			f = Long.parseLong(freq4Textfield.getText());
			if(!frequencyFits(f, freq4Textfield)) return 0;
			if(f == 0) {
			}
			else if((f < 400000000) || (f > 4400000000L))  {// input value out of range
				
				messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 4.4 GHz. Continue?";
				errorDialogTitle = "RF synthesizer frequency out of range";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				
				if(optionDialogResponse == JOptionPane.NO_OPTION)
				{
					freq4Textfield.grabFocus();
					freq4Textfield.selectAll();
					return 0;
				}
			} // else the input value is ok
		}catch(NumberFormatException e) 	{ // non-numeric input
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 4.4 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq4Textfield.grabFocus();
			freq4Textfield.selectAll();
			return 0;
		} // end(catch)
		creg[19] = (int)(f & 0xFF);
		creg[20] = (int)((f >> 8) & 0xFF);
		creg[21] = (int)((f >> 16) & 0xFF);
		creg[22] = (int)((f >> 24) & 0xFF);
		if(save_en != 0) {
			String reg_hex = String.format("%02X", creg[19]);
			Comms.setRegister(addressString, "19", reg_hex);
			reg_hex = String.format("%02X", creg[20]);
			Comms.setRegister(addressString, "20", reg_hex);
			reg_hex = String.format("%02X", creg[21]);
			Comms.setRegister(addressString, "21", reg_hex);
			reg_hex = String.format("%02X", creg[22]);
			Comms.setRegister(addressString, "22", reg_hex);
		}
		return 1;
	} // end(setFreq4())

	/**
	 * Same checks as setFreq0. The value goes to registers 23 to 26, low byte first.
	 */
	private int setFreq5(int save_en) {		
		long f;
		try {
			f = Long.parseLong(freq5Textfield.getText());
			if(!frequencyFits(f, freq5Textfield)) return 0;
			if(f == 0) {
			}
			else if((f < 400000000) || (f > 4400000000L))  {// input value out of range
				
				messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 4.4 GHz. Continue?";
				errorDialogTitle = "RF synthesizer frequency out of range";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				
				if(optionDialogResponse == JOptionPane.NO_OPTION)
				{
					freq5Textfield.grabFocus();
					freq5Textfield.selectAll();
					return 0;
				}
			} // else the input value is ok
		}catch(NumberFormatException e) 	{ // non-numeric input
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 4.4 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq5Textfield.grabFocus();
			freq5Textfield.selectAll();
			return 0;
		} // end(catch)
		creg[23] = (int)(f & 0xFF);
		creg[24] = (int)((f >> 8) & 0xFF);
		creg[25] = (int)((f >> 16) & 0xFF);
		creg[26] = (int)((f >> 24) & 0xFF);
		if(save_en != 0) {
			String reg_hex = String.format("%02X", creg[23]);
			Comms.setRegister(addressString, "23", reg_hex);
			reg_hex = String.format("%02X", creg[24]);
			Comms.setRegister(addressString, "24", reg_hex);
			reg_hex = String.format("%02X", creg[25]);
			Comms.setRegister(addressString, "25", reg_hex);
			reg_hex = String.format("%02X", creg[26]);
			Comms.setRegister(addressString, "26", reg_hex);
		}
		return 1;
	} // end(setFreq5())

	/**
	 * Same checks as setFreq0. The value goes to registers 27 to 30, low byte first.
	 */
	private int setFreq6(int save_en) {		
		long f;
		try {
			f = Long.parseLong(freq6Textfield.getText());
			if(!frequencyFits(f, freq6Textfield)) return 0;
			if(f == 0) {
			}
			else if((f < 400000000) || (f > 4400000000L))  {// input value out of range
				
				messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 4.4 GHz. Continue?";
				errorDialogTitle = "RF synthesizer frequency out of range";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				
				if(optionDialogResponse == JOptionPane.NO_OPTION)
				{
					freq6Textfield.grabFocus();
					freq6Textfield.selectAll();
					return 0;
				}
			} // else the input value is ok
		}catch(NumberFormatException e) 	{ // non-numeric input
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 4.4 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq6Textfield.grabFocus();
			freq6Textfield.selectAll();
			return 0;
		} // end(catch)
		creg[27] = (int)(f & 0xFF);
		creg[28] = (int)((f >> 8) & 0xFF);
		creg[29] = (int)((f >> 16) & 0xFF);
		creg[30] = (int)((f >> 24) & 0xFF);
		if(save_en != 0) {
			String reg_hex = String.format("%02X", creg[27]);
			Comms.setRegister(addressString, "27", reg_hex);
			reg_hex = String.format("%02X", creg[28]);
			Comms.setRegister(addressString, "28", reg_hex);
			reg_hex = String.format("%02X", creg[29]);
			Comms.setRegister(addressString, "29", reg_hex);
			reg_hex = String.format("%02X", creg[30]);
			Comms.setRegister(addressString, "30", reg_hex);
		}
		return 1;
	} // end(setFreq6())

	/**
	 * Same checks as setFreq0. The value goes to registers 31 to 34, low byte first; it is the
	 * last of the eight frequency setters that storeSettingInVelnoTor calls.
	 */
	private int setFreq7(int save_en) {		
		long f;
		try {
			f = Long.parseLong(freq7Textfield.getText());
			if(!frequencyFits(f, freq7Textfield)) return 0;
			if(f == 0) {
			}
			else if((f < 400000000) || (f > 4400000000L))  {// input value out of range
				
				messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 4.4 GHz. Continue?";
				errorDialogTitle = "RF synthesizer frequency out of range";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				
				if(optionDialogResponse == JOptionPane.NO_OPTION)
				{
					freq7Textfield.grabFocus();
					freq7Textfield.selectAll();
					return 0;
				}
			} // else the input value is ok
		}catch(NumberFormatException e) 	{ // non-numeric input
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 4.4 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq7Textfield.grabFocus();
			freq7Textfield.selectAll();
			return 0;
		} // end(catch)
		creg[31] = (int)(f & 0xFF);
		creg[32] = (int)((f >> 8) & 0xFF);
		creg[33] = (int)((f >> 16) & 0xFF);
		creg[34] = (int)((f >> 24) & 0xFF);
		if(save_en != 0) {
			String reg_hex = String.format("%02X", creg[31]);
			Comms.setRegister(addressString, "31", reg_hex);
			reg_hex = String.format("%02X", creg[32]);
			Comms.setRegister(addressString, "32", reg_hex);
			reg_hex = String.format("%02X", creg[33]);
			Comms.setRegister(addressString, "33", reg_hex);
			reg_hex = String.format("%02X", creg[34]);
			Comms.setRegister(addressString, "34", reg_hex);
		}
		return 1;
	} // end(setFreq7())	
	
	/**
	 * Accepts 0 to 1023 and splits it into register 4 (low byte) and the two low bits of register
	 * 5: 700 = 0x2BC gives 0xBC and 0x02. Register 5 is rebuilt from scratch, so its other bits
	 * are cleared except bit 7, which is set when the modulator box is ticked (0x82 here). Both
	 * registers are written every time; there is no save flag.
	 */
	private int setOutputLevel() 
	{	
		int outputLevel_int = 0;

		try
		{
			outputLevel_int = Integer.parseInt(gainControlTextfield.getText());	
			if ((outputLevel_int < 0) || (outputLevel_int >1023))
			{ // input value out of range 
				messageToBeDisplayedRaw = "Output level must be in the range [0-1023]";
				errorDialogTitle = "Output level out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				gainControlTextfield.grabFocus();
				gainControlTextfield.selectAll();
				return 0;
			}
		} catch (Exception e)
		{ // input "" in gainControlTextfield or some other error
			messageToBeDisplayedRaw = "Output level must be in the range [0-1023]";
			errorDialogTitle = "Output level invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			gainControlTextfield.grabFocus();
			gainControlTextfield.selectAll();
			return 0;
		} // end(catch)
		creg[4] = outputLevel_int & 0xff;
		creg[5] = (outputLevel_int >> 8) & 3;
		if(modulatorCheckBox.isSelected())
			creg[5] |= (1 << 7);
		String reg_hex = String.format("%02X", creg[4]);
		Comms.setRegister(addressString, "04", reg_hex);
		reg_hex = String.format("%02X", creg[5]);
		Comms.setRegister(addressString, "05", reg_hex);
		return 1;
	} //end setOutputLevel()
	
	/**
	 * Accepts 1 to 8 and writes it whole to register 35, replacing any other bits there. Zero,
	 * negatives, values above 8 and non-numeric text return 0 after an error box.
	 */
	private int setNoOfFrequencySteps() {
		int nf = 0;
		try {
			nf = Integer.parseInt(noOfFrequencyStepsTextfield.getText().toUpperCase(), 10);
			if((nf <= 0) || (nf > 8)) {
				messageToBeDisplayedRaw = "Please select a number of frequency steps between 1 and 8.";
				errorDialogTitle = "Invalid number of frequency steps";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				noOfFrequencyStepsTextfield.grabFocus();
				noOfFrequencyStepsTextfield.selectAll();
				return 0;
			}
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a number of frequency steps between 1 and 8.";
			errorDialogTitle = "Invalid number of frequency steps";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			noOfFrequencyStepsTextfield.grabFocus();
			noOfFrequencyStepsTextfield.selectAll();
			return 0;
		} // end(catch)
		creg[35] = nf;
		String reg_hex = String.format("%02X", creg[35]);
		Comms.setRegister(addressString, "35", reg_hex);
		return 1;
	} // end(setNoOfFrequencySteps())
} // end class COM_4009
