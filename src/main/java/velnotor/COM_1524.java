/*
 * Drives a Swing dialog that reads, edits and writes the control registers of a channel-emulator
 * unit over Comms. creg[] holds the local copy of the writable registers and sreg[] the status
 * registers. basicSettingsDialog builds the dialog once, then on every opening reloads creg[] from
 * the unit, and refreshBasicSettingsDialog decodes it into the fields through the get* methods.
 * Apply and Ok call storeSettingInVelnoTor, which parses each field, encodes it into creg[] bytes
 * and sends them with Comms.setRegister, stopping at the first invalid field. The sampling rate in
 * inputSamplingRate_double and the decimation ratio R are shared state that the frequency, delay,
 * path and SN0 conversions all scale by, so they must be loaded or stored before those conversions
 * run.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Extends VelnoTor_Module; the constructor fills in the inherited description fields, and the
 * dialog code reuses the inherited basicSettingsDialog field.
 */
class COM_1524 extends VelnoTor_Module
{
	//	COM_1524 is the java class emulating communications units having blockID=1524
	
//	-----------------COM1524 member fields--------------------

	private String addressString;

	// creg is a local variable mirror of the writable registers of the COM1524 module
	private int creg[] = new int[168];

	// sreg is a local variable mirror of the status registers of the COM1524 module
	private int sreg[] = new int[20];

	// Basic settings dialog
	private JCheckBox biasRemovalCheckBox;
		
	private JPanel agcPanel;

	private JCheckBox internalAGCcheckBox;
	
	private JCheckBox agcEnablecheckBox;
	
	private JTextField inputAGCgainTextField;
	
	private JTextField centerFrequencyTextfield;
	
	/**
	 * Read-only display of the rate the unit reports in status registers 8-11. It is also the
	 * fallback nominal rate when registers 13-16 hold zero.
	 */
	private JTextField measuredInputSamplingRateTextField;
	
	/**
	 * Editable nominal rate in samples/s. storeSettingInVelnoTor writes it to registers 13-16, and
	 * it becomes inputSamplingRate_double, the scale of every Hz and ns conversion.
	 */
	private JTextField nominalInputSamplingRateTextField;

	// the following variable is the numerical value in Hz of the input sampling rate
	private double inputSamplingRate_double = 120000000;
	
	private JTextField decimationRatioTextField;

	// R is the decimation ratio
	private int R;
	
	/**
	 * Entered in ns but stored on the unit as a count of decimated samples, so its meaning depends
	 * on both the nominal rate and R.
	 */
	private JTextField sdramDelayTextField;
	
	private JComboBox inputSelComboBox;
	
	private JComboBox modeSelComboBox;
	
	/**
	 * These three fading fields are the inputs setPaths draws random paths from; the mode listener
	 * greys them out for modes 1 and 2.
	 */
	private JTextField maxDopplerTextField;
	
	private JTextField delaySpreadTextField;
	
	private JTextField meanPathAmplitudeTextField;
	
	private JTextField directLOSamplitudeTextField;
	
	private JTextField logNormalStdevTextField;
	
	private JTextField logNormalTimeIncrementTextField;
	
	private JTextField noiseAmplitudeTextField;
	
	/**
	 * Read-only, computed by getSN0 from status registers rather than loaded from creg[].
	 */
	private JTextField sn0TextField;
	
	/**
	 * Display only: the selection follows the firmware option letter in getIoSel and the combo is
	 * disabled.
	 */
	private JComboBox ioSelComboBox;

	/**
	 * Scratch strings shared by all validation and confirmation dialogs; each error path sets both
	 * just before showing its JOptionPane.
	 */
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;

	/**
	 * Formats every decimal field to at most two fraction digits and also parses them back.
	 * DecimalFormat follows the default locale, and parse reads only the leading number of the
	 * text. A value can therefore lose precision on the way round: 0.499992 is shown and re-read
	 * as 0.5.
	 */
	private DecimalFormat df = new DecimalFormat("0.##");

//	-------------------------
//	----  COM1524 Constructor
//	-------------------------
	
	public COM_1524(String revision_in,String option_in,int responseCameFromPort_in)
	{
		// Constructor of the class COM_1524
		
		blockID = "COM1524";							// the unique identifier of this unit type for the SetupTree
		velnoTorDescriptiveName = "Channel emulator";				// a user-friendly string describing the function of the unit
		// Covers control registers 0-39, the range getAllControlRegs reads; path registers above
		// 41 exist only in creg[] and are written by setPaths and clearAllPaths.
		numberOfRegisters = 40;
		numberOfStatusRegisters = 21;
		canUpdateFirmware = true;
		noOfSectors = 15;

		// Four trace windows, each 0x200 long, placed back to back starting at address 0.
		comScopeTraceAddress=new int[]{0,0x00000200,0x00000400,0x00000600};
		comScopeTraceLength=new int[]{0x00000200,0x00000200,0x00000200,0x00000200};

		velnoTorPlatform = ImportantConstants.COM1500;
		hasComPort = false;
		hasUSB = true;
		hasLAN = true;

		revision=revision_in;							// string containing the revision string of the unit's HW (e.g. "1.0")
		fw_option=option_in;							// string containing the firmware option of the unit
		responseCameFromPort = responseCameFromPort_in;	// Integer identifying the dedicated port at which this unit responded 

		hasBasicSettings=true;
	}
	

//	-------------------------
//	----  BasicSettings dialog
//	-------------------------
	
	public void basicSettingsDialog()
	{
		// create the BasicSettigns dialog for the COM module

		// get the 3-digit form of the address
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
		
		// Built only once; later calls reuse the hidden instance kept by HIDE_ON_CLOSE and only
		// reload registers and fields below.
		if(basicSettingsDialog==null)
		{
			// basicSettingsDialog has not been created yet -> create it
			basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

			// create the main panel of the basicSettingsDialog
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			// insert the inputConditioningPanel into the main panel
			JPanel inputConditioningPanel = new JPanel();
			inputConditioningPanel.setLayout(new GridLayout(0, 2));
			EtchedBorder inputConditioningEtchedBorder = new EtchedBorder();
			inputConditioningPanel.setBorder(new TitledBorder(inputConditioningEtchedBorder, "Input Conditioning"));
			mainPanel.add(inputConditioningPanel);

			biasRemovalCheckBox = new JCheckBox("Input bias removal");
			biasRemovalCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
			inputConditioningPanel.add(biasRemovalCheckBox);
				
			JPanel centerFrequencyPanel = new JPanel();
			centerFrequencyPanel.add(new JLabel("Input center frequency:"));
			inputConditioningPanel.add(centerFrequencyPanel);
			centerFrequencyTextfield = new JTextField(9);
			centerFrequencyTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			centerFrequencyPanel.add(centerFrequencyTextfield);
			centerFrequencyPanel.add(new JLabel("Hz"));

			JPanel agcCheckBoxes = new JPanel();
			agcEnablecheckBox = new JCheckBox("Enable AGC");
			agcEnablecheckBox.setHorizontalAlignment(SwingConstants.CENTER);
			agcCheckBoxes.add(agcEnablecheckBox);
			inputConditioningPanel.add(agcCheckBoxes);
			
			// The gain field is disabled while Enable AGC is ticked; getAgc applies the same rule
			// when loading from registers.
			agcEnablecheckBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(agcEnablecheckBox.isSelected()) {inputAGCgainTextField.setEnabled(false);}
					else {inputAGCgainTextField.setEnabled(true);}					
				}
			});
			
			internalAGCcheckBox = new JCheckBox("Internal AGC");
			internalAGCcheckBox.setHorizontalAlignment(SwingConstants.CENTER);
			agcCheckBoxes.add(internalAGCcheckBox);

			agcPanel = new JPanel();
			agcPanel.add(new JLabel("Initial AGC gain:"));
			inputAGCgainTextField = new JTextField(4);
			inputAGCgainTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			agcPanel.add(inputAGCgainTextField);
			agcPanel.add(new JLabel("[0-4095]"));
			inputConditioningPanel.add(agcPanel);

			JPanel inputSamplingRatePanel = new JPanel();
			inputSamplingRatePanel.add(new JLabel("Input sampling rate:"));
			
			nominalInputSamplingRateTextField = new JTextField(9);
			inputSamplingRatePanel.add(nominalInputSamplingRateTextField);
			
			measuredInputSamplingRateTextField = new JTextField(9);
			measuredInputSamplingRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			inputSamplingRatePanel.add(measuredInputSamplingRateTextField);
			inputSamplingRatePanel.add(new JLabel("Samples/s"));
			inputConditioningPanel.add(inputSamplingRatePanel);

			JPanel decimationPanel = new JPanel();
			decimationPanel.add(new JLabel("Decimation ratio:"));
			inputConditioningPanel.add(decimationPanel);
			
			decimationRatioTextField = new JTextField(5);
			decimationRatioTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			decimationPanel.add(decimationRatioTextField);
			decimationPanel.add(new JLabel("[1-16384]"));
			
			JPanel sdramDelayPanel = new JPanel();
			sdramDelayPanel.add(new JLabel("Input signal delay:"));
			
			inputConditioningPanel.add(sdramDelayPanel);
			
			sdramDelayTextField = new JTextField(14);
			sdramDelayTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			sdramDelayPanel.add(sdramDelayTextField);
			sdramDelayPanel.add(new JLabel("ns"));
			
										
			JPanel inputSelPanel = new JPanel();
			inputSelPanel.add(new JLabel("Input selection:"));
			inputSelComboBox = new JComboBox();
			inputSelPanel.add(inputSelComboBox);
			inputConditioningPanel.add(inputSelPanel);
			
			// The combo index is what set_creg0 encodes: indices 1 and 2 become low bits 1 and 2
			// of creg[0], index 3 becomes 7, and index 0 is refused.
			String inputSelOptions[] = new String[]
			            {
							"Undefined",
							"2*12-bit (I/Q) complex baseband",
							"12-bit real (I-only)",
							"Test mode: internal tone"
			            };
			for (int i=0;i<inputSelOptions.length;i++)
			{
				inputSelComboBox.addItem(inputSelOptions[i]);
			}

			// insert the shortTermFadingPanel into the main panel
			JPanel shortTermFadingPanel = new JPanel();
			shortTermFadingPanel.setLayout(new GridLayout(0, 2));
			EtchedBorder shortTermFadingEtchedBorder = new EtchedBorder();
			shortTermFadingPanel.setBorder(new TitledBorder(shortTermFadingEtchedBorder, "Short-Term Fading"));
			mainPanel.add(shortTermFadingPanel);
						
			JPanel modeSelPanel = new JPanel();
			modeSelPanel.add(new JLabel("Mode:"));
			modeSelComboBox = new JComboBox();
			modeSelPanel.add(modeSelComboBox);
			shortTermFadingPanel.add(modeSelPanel);			
			
			// Indices 1-4 are written unchanged into creg[20] by set_creg20 and also pick the path
			// action at the end of storeSettingInVelnoTor; index 0 is refused.
			String modeSelOptions[] = new String[]
			            {
							"Undefined",
							"Reset all parameters",
							"Manual mode",
							"Single draw of random parameters",
							"Auto mode"
			            };
			for (int i=0;i<modeSelOptions.length;i++)
			{
				modeSelComboBox.addItem(modeSelOptions[i]);
			}

			// Index 1 (reset) and index 2 (manual) disable the Doppler, delay-spread and
			// mean-amplitude fields; any other selection re-enables them.
			modeSelComboBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Disable the fields related to short-term fading in case 
					// the user selects Reset or Manual mode
					if ((modeSelComboBox.getSelectedIndex() == 1) || (modeSelComboBox.getSelectedIndex() == 2))
					{
						maxDopplerTextField.setEnabled(false);
						delaySpreadTextField.setEnabled(false);
						meanPathAmplitudeTextField.setEnabled(false);
					}
					else
					{
						maxDopplerTextField.setEnabled(true);
						delaySpreadTextField.setEnabled(true);
						meanPathAmplitudeTextField.setEnabled(true);
					}
				}
			});

			// The empty label fills the right-hand grid cell beside the mode selector, so the
			// Doppler row starts in the left column.
			shortTermFadingPanel.add(new JLabel(""));
			JPanel maxDopplerPanel = new JPanel();
			maxDopplerPanel.add(new JLabel("Maximum Doppler frequency:"));
			shortTermFadingPanel.add(maxDopplerPanel);
			
			maxDopplerTextField = new JTextField(14);
			maxDopplerTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			maxDopplerPanel.add(maxDopplerTextField);
			maxDopplerPanel.add(new JLabel("Hz"));

			JPanel delaySpreadPanel = new JPanel();
			delaySpreadPanel.add(new JLabel("Delay spread:"));
			shortTermFadingPanel.add(delaySpreadPanel);
			
			delaySpreadTextField = new JTextField(14);
			delaySpreadTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			delaySpreadPanel.add(delaySpreadTextField);
			delaySpreadPanel.add(new JLabel("ns"));

			JPanel meanPathAmplitudePanel = new JPanel();
			meanPathAmplitudePanel.add(new JLabel("Mean path amplitude:"));
			shortTermFadingPanel.add(meanPathAmplitudePanel);
			
			meanPathAmplitudeTextField = new JTextField(14);
			meanPathAmplitudeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			meanPathAmplitudePanel.add(meanPathAmplitudeTextField);
			meanPathAmplitudePanel.add(new JLabel("[0 - 1.0]"));
			
			JPanel directLOSamplitudePanel = new JPanel();
			directLOSamplitudePanel.add(new JLabel("Direct LOS amplitude:"));
			shortTermFadingPanel.add(directLOSamplitudePanel);
			
			directLOSamplitudeTextField = new JTextField(6);
			directLOSamplitudeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			directLOSamplitudePanel.add(directLOSamplitudeTextField);
			directLOSamplitudePanel.add(new JLabel("[0-1.0], 0 for Rayleigh fading model"));
			
			// insert the longTermFadingPanel into the main panel
			JPanel longTermFadingPanel = new JPanel();
			longTermFadingPanel.setLayout(new GridLayout(0, 2));
			EtchedBorder longTermFadingEtchedBorder = new EtchedBorder();
			longTermFadingPanel.setBorder(new TitledBorder(longTermFadingEtchedBorder, "Long-Term Fading"));
			mainPanel.add(longTermFadingPanel);

			JPanel logNormalStdevPanel = new JPanel();
			logNormalStdevPanel.add(new JLabel("LogNormal standard deviation:"));
			longTermFadingPanel.add(logNormalStdevPanel);
			
			logNormalStdevTextField = new JTextField(6);
			logNormalStdevTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			logNormalStdevPanel.add(logNormalStdevTextField);
			logNormalStdevPanel.add(new JLabel("dB"));

			JPanel logNormalTimeIncrementPanel = new JPanel();
			logNormalTimeIncrementPanel.add(new JLabel("LogNormal distribution time increment:"));
			longTermFadingPanel.add(logNormalTimeIncrementPanel);
			
			logNormalTimeIncrementTextField = new JTextField(14);
			logNormalTimeIncrementTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			logNormalTimeIncrementPanel.add(logNormalTimeIncrementTextField);
			logNormalTimeIncrementPanel.add(new JLabel("s"));

			// insert the OutputConditioningPanel into the main panel
			JPanel outputConditioningPanel = new JPanel();
			outputConditioningPanel.setLayout(new GridLayout(0, 2));
			EtchedBorder outputConditioningEtchedBorder = new EtchedBorder();
			outputConditioningPanel.setBorder(new TitledBorder(outputConditioningEtchedBorder, "Output Conditioning"));
			mainPanel.add(outputConditioningPanel);

			JPanel noiseAmplitudePanel = new JPanel();
			noiseAmplitudePanel.add(new JLabel("Noise amplitude:"));

			noiseAmplitudeTextField = new JTextField(6);
			noiseAmplitudeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			noiseAmplitudePanel.add(noiseAmplitudeTextField);
			noiseAmplitudePanel.add(new JLabel("[0 - 1.0]"));
			
			outputConditioningPanel.add(noiseAmplitudePanel);
			
			JPanel sn0Panel = new JPanel();
			sn0Panel.add(new JLabel("Signal-to-Noise density ratio:"));
			
			sn0TextField = new JTextField(6);
			sn0TextField.setHorizontalAlignment(SwingConstants.RIGHT);
			sn0Panel.add(sn0TextField);
			sn0Panel.add(new JLabel("dB.Hz"));

			outputConditioningPanel.add(sn0Panel);
			
			JPanel ioSelPanel = new JPanel();
			ioSelPanel.add(new JLabel("I/O selection:"));
			ioSelComboBox = new JComboBox();
			ioSelPanel.add(ioSelComboBox);
			outputConditioningPanel.add(ioSelPanel);
			
			// The order matches getIoSel's mapping of the firmware option letters A, B and D to
			// indices 1, 2 and 3.
			String IOselOptions[] = new String[]
			            {
							"Unknown firmware option",
							"J6: input (com-30xx), J9: output (com-2001)",
							"J9 (right connector): input/output (com-3504)",
							"J6 (left connector): input/output"
			            };
			for (int i=0;i<IOselOptions.length;i++)
			{
				ioSelComboBox.addItem(IOselOptions[i]);
			}
			
			ioSelComboBox.setEnabled(false);
			
			// create the button panel
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);

			JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
			refreshButton.setPreferredSize(new Dimension(25,30));
			refreshButton.setToolTipText("Refresh status fields");
			buttonPanel.add(refreshButton);
			// Refresh re-reads only the status-derived fields. SN0 uses the R and
			// inputSamplingRate_double last loaded or stored, not values typed but not yet
			// applied.
			refreshButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					getSN0();
					getInputSamplingRate();
				}
			});

			JButton defaultButton = new JButton("Restore Default");
			defaultButton.setPreferredSize(new Dimension(120,30));
			buttonPanel.add(defaultButton);
			defaultButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{					
					messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
					errorDialogTitle = "Confirm resetting to default configuration";
					// Restore Default overwrites only the creg[] mirror and redisplays it. Nothing
					// reaches the unit until Apply or Ok stores the fields.
					int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
					if(optionDialogResponse==JOptionPane.YES_OPTION)
					{
						resetDefaultConfig();
						refreshBasicSettingsDialog();
					}
				}
			});
					
			
			int horizButtonSize=75;

			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					// The shared flag ignores further Apply, Ok or Advanced presses while a worker
					// is still running; finished clears it. While Auto mode loops in setPaths_loop
					// the flag stays set.
					if(!MainFrame.aButtonIsAlreadyPressed)
					{
						MainFrame.aButtonIsAlreadyPressed = true;

						SwingWorker swingWorker = new SwingWorker()
						{
							public Object construct()
							{
								// false means Apply: the dialog stays open, and mode 4 keeps
								// redrawing paths.
								settingsExecute(false);
								return "";
							}

							public void finished()
							{
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start();
					}
				}
			});
					    
			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					if(!MainFrame.aButtonIsAlreadyPressed)
					{
						MainFrame.aButtonIsAlreadyPressed = true;
						
						SwingWorker swingWorker = new SwingWorker()
						{
							public Object construct()
							{
								// true means Ok: the dialog hides on success, and mode 4 draws
								// paths only once.
								settingsExecute(true);
								return "";
							}

							public void finished()
							{
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start();
					}
				}
			});
					
			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener() 
			{
			public void actionPerformed(ActionEvent e) 
			{
				if(!MainFrame.aButtonIsAlreadyPressed)
				{
					MainFrame.aButtonIsAlreadyPressed = true;
					
					SwingWorker swingWorker = new SwingWorker()
					{
						public Object construct()
						{
							// the following line invokes the Settings Dialog
							
							SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
							
							closeAndDisposeBasicSettingsDialog();
							return "";
						}

						public void finished()
						{
							MainFrame.aButtonIsAlreadyPressed = false;
						}
					};
					swingWorker.start();
				}
			}
			});

			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Cancel hides the dialog without writing anything. Edits left in the fields
					// are overwritten when the next opening reloads the registers.
					basicSettingsDialog.setVisible(false);
				}		
			});
			
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
	
			// Centres the packed dialog on the screen.
			Dimension d  = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (int)((d.getWidth()-basicSettingsDialog.getWidth())/2);
			int y = (int)((d.getHeight()-basicSettingsDialog.getHeight())/2);
			basicSettingsDialog.setLocation(x, y);		
		}

		// Every opening reloads the register mirror before refreshing the fields, so edits
		// cancelled earlier do not reappear.
		getAllControlRegs();
		
		refreshBasicSettingsDialog();
	
		basicSettingsDialog.setVisible(true);
	}

	/**
	 * Acts only when storing returned a positive status: Ok then hides the dialog, and Apply keeps
	 * it open. On status 0 the dialog stays open unchanged.
	 */
	private void settingsExecute(boolean okWasPressed)
	{
		if (storeSettingInVelnoTor(okWasPressed)>0)
		{
			if(okWasPressed)
			{
				//Ok was pressed, close the basicSettingsDialog
				basicSettingsDialog.setVisible(false);
			}
			else
			{
				//Apply was pressed, leave the dialog open, but request focus to avoid text fields not being
				// updated after a re-read
				biasRemovalCheckBox.requestFocus();
			}
		}
	}

	/**
	 * Decodes creg[] into the fields in dependency order. The measured rate comes first because
	 * getNominalInputSamplingRate falls back to it. The nominal rate comes next because it sets
	 * inputSamplingRate_double, which getCenterFrequency and getSdramDelay use. getDecimationRatio
	 * runs before getSdramDelay because the delay scales by R. It reads status registers but
	 * writes nothing, and returns 1 in every case.
	 */
	private int refreshBasicSettingsDialog()
	{
		//refresh the fields
		
		//read out the measured and nominal input sampling rates first
		getInputSamplingRate();
		getNominalInputSamplingRate();
		
		get_creg0();
		getCenterFrequency();
		getAgc();
		getDecimationRatio();
		getSdramDelay();
		get_creg20();
		getMaxDoppler();
		getDelaySpread();
		getMeanPathAmplitude();
		getDirectLOSamplitude();
		getNoiseAmplitude();
		getIoSel();
		
		// read out the sn0 registers after the inputSamplingRate is consistent with the internal state of the displays
		getSN0();
		basicSettingsDialog.repaint();
		return 1;
	}

	private int storeSettingInVelnoTor(boolean panelExitAfterStoring)
	{

		int status = -1; 

		// Each setter returns 0 after showing its own error dialog. The chain stops at the first
		// 0, so later registers are not written, while registers already sent stay changed on the
		// unit. setNominalInputSamplingRate runs before setCenterFrequency, and it and
		// setDecimationRatio before setSdramDelay, because those conversions use the rate and R
		// they store.
		status = set_creg0();
		if(status>0) {
		status = setNominalInputSamplingRate();
		if (status>0) {
		status = setAgc();
		if (status>0) {
		status = setCenterFrequency();
		if (status>0) {
		status = setDecimationRatio();
		if (status>0) {
		status = setSdramDelay();
		if (status>0) {
		status = set_creg20();
		if (status>0) {
		status = setMaxDoppler();
		if (status>0) {
		status = setDelaySpread();
		if (status>0) {
		status = setMeanPathAmplitude();
		if (status>0) {		
		status = setDirectLOSamplitude();
		if (status>0) {										
		status = setNoiseAmplitude();
		if (status>0) {		
			
		// After all registers are written, the mode picks the path action. Mode 1 zeroes every
		// path register. Mode 3 draws one random set. Mode 4 draws once for Ok, or for Apply
		// repeats until the mode changes. Mode 2 leaves the path registers as they are and returns
		// the noise setter's 1.
		if(modeSelComboBox.getSelectedIndex()==1)
		{status = clearAllPaths();}
		else if(modeSelComboBox.getSelectedIndex()==3)
		{status = setPaths();}
		else if(modeSelComboBox.getSelectedIndex()==4)
		{
			if(panelExitAfterStoring)
			{status = setPaths();}
			else
			{status = setPaths_loop();}			
		}	

		return status;
		}
		else {return status;}
		}
		else {return status;}
		}
		else {return status;}
		}
		else {return status;}
		}
		else {return status;}
		}
		else {return status;}
		}
		else {return status;}
		}
		else {return status;}
		}
		else {return status;}
		}
		else {return status;}
		}
		else {return status;}
		}
		else {return status;}
	}
	
	/**
	 * Overwrites creg 0-39 with the default image used by the simulator and by Restore Default.
	 * Path registers from 40 up and sreg[] are left as they are, and nothing is sent to the unit.
	 */
	private void resetDefaultConfig()
	{
		// creg[0] = Control0 / control register 0 is at address 00
		creg[0] = 0x81;
		creg[1] = 0x00;									
		creg[2] = 0x00;
		creg[3] = 0x00;
		creg[4] = 0x00;
		creg[5] = 0xf3;
		creg[6] = 0xdf;
		creg[7] = 0x01;
		creg[8] = 0x00;
		creg[9] = 0xe0;
		creg[10] = 0x01;				
		creg[11] = 0x00;
		creg[12] = 0x00;
		creg[13] = 0xbb;
		creg[14] = 0x61;
		creg[15] = 0x62;
		creg[16] = 0x02;
		creg[17] = 0x00;
		creg[18] = 0x00;
		creg[19] = 0x00;
		creg[20] = 0x01;
		creg[21] = 0x00;				
		creg[22] = 0x00;
		creg[23] = 0x00;
		creg[24] = 0x00;
		creg[25] = 0x00;
		creg[26] = 0x00;
		creg[27] = 0x00;
		creg[28] = 0x00;
		creg[29] = 0x00;
		creg[30] = 0x99;
		creg[31] = 0x59;				
		creg[32] = 0x00;
		creg[33] = 0x00;
		creg[34] = 0x00;
		creg[35] = 0x00;
		creg[36] = 0x00;
		creg[37] = 0x00;
		creg[38] = 0x00;
		creg[39] = 0x00;
		
	}

	private void getAllControlRegs()
	{
		// read out all the registers and update the local mirror creg[]

		// make a shortcut in case we are using the COMM SIM
		if(UserPreferences.getCommSimIsSelectedByDefault())
		{
			// if the registers have already been initialized (previous call to resetDefaultConfig)
			// do not initialize them again, in order to keep them consistent
			if(creg[6]!=0x00) return;
			
			// Otherwise, perform the reset (necessary especially for COMM SIM)
			resetDefaultConfig();
			return;
		}
		
		// Registers 13-19 are not read here. On the first opening creg[13..16] are therefore still
		// zero, unless Restore Default or a store filled them, and getNominalInputSamplingRate
		// falls back to the measured rate.
		int i;
		String regno;
		String reg_hex;
		
		// get control registers 0 to 12
		for (i=0;i<13;i++)
		{
			regno=String.format("%02d",i);
			// Read the register from the velnotor with the address addressString (method of Comms.java)
			reg_hex=Comms.queryRegister(addressString,regno);
			if (reg_hex.length() == 0) {return;}
			try{creg[i]=Integer.parseInt(reg_hex,16);}
			catch(Exception exception){;}
		}
		// skip the control registers 13 to 19, get the control registers 20 to 39
		for (i=20;i<40;i++)
		{
			regno=String.format("%02d",i);
			// Read the register from the velnotor with the address addressString (method of Comms.java)
			reg_hex=Comms.queryRegister(addressString,regno);
			if (reg_hex.length() == 0) {return;}
			try{creg[i]=Integer.parseInt(reg_hex,16);}
			catch(Exception exception){;}
		}
	}						 

	/**
	 * Fills sreg[7..19] from the unit, using the same empty-reply and parse rules as
	 * getAllControlRegs.
	 */
	private void getAllStatusRegs()
	{
		// read out all the status registers
		int i;
		String regno;
		String reg_hex;
		
		// get status registers 7 to 19
		for (i=7;i<20;i++)
		{
			regno=String.format("%02d",i);
			// Read the status register from the velnotor with the address addressString (method of Comms.java)
			reg_hex=Comms.queryStatusRegister(addressString,regno);		
			if (reg_hex.length() == 0) {return;}
			try{sreg[i]=Integer.parseInt(reg_hex,16);}
			catch(Exception exception){;}
		}
	}
	
	private void getInputSamplingRate()
	{
		// read out only the sections of status registers that are relevant for calculating the inside
		// sampling rate of the emulator.
		int samplingRate;
		
		if(!UserPreferences.getCommSimIsSelectedByDefault())
		{
			int i;
			String regno;
			String reg_hex="00";

			reg_hex=Comms.queryStatusRegister(addressString,"07");	
		
			//get status registers 8 to 11
			for (i=8;i<12;i++)
			{
				regno=String.format("%02d",i);
				// Read the status register from the velnotor with the address addressString (method of Comms.java)
				reg_hex=Comms.queryStatusRegister(addressString,regno);		
				// An empty reply returns before the text field is touched, so the previously
				// displayed measured rate stays.
				if (reg_hex.length() == 0) {return;}
				try{sreg[i]=Integer.parseInt(reg_hex,16);}
				catch(Exception exception){;}
			}
			// Status registers 8-11 are assembled little-endian. For example, 0x00, 0x0E, 0x27,
			// 0x07 in registers 8 to 11 give 0x07270E00, which is 120000000.
			samplingRate=sreg[11]&255;
			samplingRate=(samplingRate<<8)|(sreg[10]&255); 
			samplingRate=(samplingRate<<8)|(sreg[9]&255); 
			samplingRate=(samplingRate<<8)|(sreg[8]&255);
		} 
		else
		{
			// The simulator shows a fixed measured rate instead of querying the unit.
			samplingRate=100000000;
		}
		measuredInputSamplingRateTextField.setText(""+samplingRate);
		measuredInputSamplingRateTextField.setEnabled(false);
	} 

	private void getSN0() 
	{
		int signal_power;
		int noise_power;
		
		if(!UserPreferences.getCommSimIsSelectedByDefault())
		{
			int i;
			String regno;
			String reg_hex="00";
			
			reg_hex=Comms.queryStatusRegister(addressString,"07");
			
			//get status registers 14 to 19
			for (i=14;i<20;i++)
			{
				regno=String.format("%02d",i);
				reg_hex=Comms.queryStatusRegister(addressString,regno);		
				if (reg_hex.length() == 0) {return;}
				try{sreg[i]=Integer.parseInt(reg_hex,16);}
				catch(Exception exception){;}
			}
			
			// Signal and noise power are 24-bit little-endian values, from status registers 14-16
			// and 17-19.
			signal_power=sreg[16]&255;
			signal_power=(signal_power<<8)|(sreg[15]&255);
			signal_power=(signal_power<<8)|(sreg[14]&255);
			noise_power=sreg[19]&255;
			noise_power=(noise_power<<8)|(sreg[18]&255);
			noise_power=(noise_power<<8)|(sreg[17]&255);
		}
		else
		{
			// Fixed simulated powers, giving a signal-to-noise power ratio of about 10.
			signal_power = 65536;
			noise_power =6553;
		}

		
		//calculate sn0 in dBHz

		double sn0; 
		// A zero noise reading is shown as infinity instead of a finite ratio.
		if (noise_power == 0)
		{
			sn0 = Double.POSITIVE_INFINITY;
		}
		else
		{
			// SN0 = 10*log10(S/N * fs/R). With S=65536, N=6553, fs=120000000 and R=1 this is
			// 10*(1.00004+8.07918) = 90.79 dB.Hz.
			sn0 = Math.log10((double)signal_power/(double)noise_power);
		}
		sn0 += Math.log10(inputSamplingRate_double/(double)R);
		sn0 *= 10;

		sn0TextField.setText(df.format(sn0));
		sn0TextField.setEnabled(false);
	}  

	private void get_creg0()
	{
		// Only bits 7 and 0-2 are kept in the mirror. Low bits 0-2 equal to 0-2 map straight to
		// the combo index, 7 maps to index 3, and 3-6 show as Undefined. For example, 0x81 selects
		// index 1 with bias removal ticked.
		creg[0]&=0x87;
		if ((creg[0]&0x07) <3)
		{
			inputSelComboBox.setSelectedIndex(creg[0]&0x07);	
		}
		else if ((creg[0]&0x07) ==7)
		{
			inputSelComboBox.setSelectedIndex(3);
		}
		else
		{
			inputSelComboBox.setSelectedIndex(0);
		}
		if ((creg[0]&0x80) == 0x00)
		{
			biasRemovalCheckBox.setSelected(false);
		}
		else
		{
			biasRemovalCheckBox.setSelected(true);
		}
	}	

	private void getCenterFrequency()
	{
		int cf;
		double centerFrequency_double;
		
		// Registers 1-4 hold a 32-bit phase increment, little-endian, and frequency = value * fs /
		// 2^32. For example, 0x40000000 (1073741824) at fs = 120000000 gives 30000000 Hz.
		cf=(int)creg[4]&255;
		cf=(cf<<8)|(int)creg[3]&255; 
		cf=(cf<<8)|(int)creg[2]&255; 
		cf=(cf<<8)|(int)creg[1]&255;
		centerFrequency_double = ((double)cf)*(inputSamplingRate_double/Math.pow(2,32));
		centerFrequencyTextfield.setText(df.format(centerFrequency_double));
	} 
	
	private void getAgc()
	{
		int agcGain;
		
		// Bit 0 of creg[5] is inverted, so clear means internal AGC; bit 1 set means AGC enabled.
		if((creg[5]&0x01) == 0x00)
		{
			internalAGCcheckBox.setSelected(true);
		}
		else 
		{
			internalAGCcheckBox.setSelected(false);
		}
		
		if((creg[5]&0x02) == 0x00)
		{
			agcEnablecheckBox.setSelected(false);
			inputAGCgainTextField.setEnabled(true);
		}
		else 
		{
			agcEnablecheckBox.setSelected(true);
			inputAGCgainTextField.setEnabled(false);
		}

		// The 12-bit gain is split into creg[6] (bits 11-4) and the high nibble of creg[5] (bits
		// 3-0), and is stored inverted. For example, creg[6]=0xF9 with a high nibble B in creg[5]
		// gives 0xF9B = 3995, shown as 4095-3995 = 100.
		agcGain = creg[6]&255;
		agcGain = (agcGain<<4) | ((creg[5]>>4)&15);
		agcGain =(~agcGain)&4095;
		inputAGCgainTextField.setText(""+agcGain);
		
		// Dynamically deactivate the textField related to the initial AGC gain,
		// if AGC bit is enabled
		if(agcEnablecheckBox.isSelected())
		{inputAGCgainTextField.setEnabled(false);}
		else
		{inputAGCgainTextField.setEnabled(true);}
		
	} 

	private void getNominalInputSamplingRate()
	{
		int nominalISR;
		
		// Registers 13-16 hold the nominal rate in samples/s, little-endian.
		nominalISR = creg[16]&255;
		nominalISR = (nominalISR<<8) | (creg[15]&255);
		nominalISR = (nominalISR<<8) | (creg[14]&255);
		nominalISR = (nominalISR<<8) | (creg[13]&255);
		
		// Warning: nominal sampling rate can be 0 if inside sampling rate is not calculated!
		// in such case, take the inside sampling rate to be the same as mesured sampling rate
		if (nominalISR==0) 
		{
			try
			{
				nominalISR = Integer.parseInt(measuredInputSamplingRateTextField.getText());
			}
			catch(NumberFormatException e)
			{
				// If the measured field is not an integer, both the nominal field and
				// inputSamplingRate_double keep their previous values.
				return;
			}
		}		
		nominalInputSamplingRateTextField.setText(""+nominalISR);
		// Every later conversion, such as center frequency, delay, SN0 and paths, scales by this
		// value.
		inputSamplingRate_double = (double)nominalISR;
		
	} 
	
	private void getDecimationRatio()
	{
		
		// R has 15 bits: bits 6-0 of creg[8] sit above creg[7]. For example, 0x40 and 0x00 give
		// 16384.
		R = creg[8]&127;
		R = (R<<8) | (creg[7]&255);
		// A zero reading is shown as 1, so the delay and SN0 conversions do not divide by zero.
		if (R<1) 
		{
			R = 1;
		}
		decimationRatioTextField.setText(""+R);
	} 	

	private void getSdramDelay()
	{
		int sdramDelay;
		double sdramDelay_double;
		
		// The delay in decimated samples is 28 bits over registers 9-12, with the low three bits
		// of register 9 masked off, so it moves in steps of 8. ns = samples * R * 1e9 / fs, so 120
		// samples with R=1 at 120000000 samples/s is 1000 ns.
		sdramDelay  = (int)creg[12]&15;
		sdramDelay = (sdramDelay<<8) | (int)(creg[11]&255);
		sdramDelay = (sdramDelay<<8) | (int)(creg[10]&255);
		sdramDelay = (sdramDelay<<8) | (int)(creg[9]&248);
		// if the inputSamplingRate is not set, sdramDelayTextField will be set to "undetermined"
		if (inputSamplingRate_double == 0) 
		{
			sdramDelayTextField.setText("Undetermined");
			return;
		}
		sdramDelay_double = (((double) sdramDelay)*R*1000000000)/inputSamplingRate_double;
		sdramDelayTextField.setText(df.format(sdramDelay_double));
	} 	
	
	private void get_creg20()
	{
		
		// Only bits 0-2 are kept. Values 1-4 select that mode; 0 and 5-7 show as Undefined, which
		// set_creg20 refuses until the user picks a mode.
		creg[20]&=0x07;
		if ((creg[20]&0x07) > 0 && (creg[20]&0x07) < modeSelComboBox.getItemCount())
		{
			modeSelComboBox.setSelectedIndex(creg[20]&0x07);
		}
		else 
		{
			modeSelComboBox.setSelectedIndex(0);
		}		
	} 
	
	private void getMaxDoppler()
	{
		int maxDoppler_int;

		// Max Doppler is an integer in Hz over registers 21-23, with the top bit of register 23
		// masked off.
		maxDoppler_int = (int)creg[23]&127;
		maxDoppler_int = (maxDoppler_int<<8) | ((int)creg[22]&255);
		maxDoppler_int = (maxDoppler_int<<8) | ((int)creg[21]&255);
		maxDopplerTextField.setText(""+maxDoppler_int);
	}
	
	private void getDelaySpread()
	{
		int delaySpread_int;

		// Delay spread is an integer in ns over registers 24-26, with the top bit of register 26
		// masked off.
		delaySpread_int = (int) creg[26]&127;
		delaySpread_int = (delaySpread_int<<8) | (int)(creg[25]&255);
		delaySpread_int = (delaySpread_int<<8) | (int)(creg[24]&255);
		delaySpreadTextField.setText(""+delaySpread_int);
	}
	
	private void getMeanPathAmplitude()
	{
		int meanPathAmplitude_int;
		double meanPathAmplitude_double;

		// A 16-bit fraction of full scale over registers 27-28. For example, 0x7FFF = 32767 gives
		// 32767/65535 = 0.49999, formatted as 0.5.
		meanPathAmplitude_int = (int) creg[28]&255;
		meanPathAmplitude_int = (meanPathAmplitude_int<<8) | (int)(creg[27]&255);
		meanPathAmplitude_double = (double) meanPathAmplitude_int;
		meanPathAmplitude_double = meanPathAmplitude_double/65535.0;		
		meanPathAmplitudeTextField.setText(df.format(meanPathAmplitude_double));
	}

	private void getDirectLOSamplitude()
	{
		int directLOSamplitude_int;
		double directLOSamplitude_double;

		// Read back from registers 30-31 only, on the same 0..65535 scale; registers 40-41, which
		// the setter writes with the same bytes, are not read.
		directLOSamplitude_int = (int) creg[31]&255;
		directLOSamplitude_int = (directLOSamplitude_int<<8) | (int)(creg[30]&255);
		directLOSamplitude_double = (double) directLOSamplitude_int;
		directLOSamplitude_double = directLOSamplitude_double/65535.0;		

		directLOSamplitudeTextField.setText(df.format(directLOSamplitude_double));
	}

	private void getNoiseAmplitude()
	{
		int noiseAmplitude_int;
		double noiseAmplitude_double;

		// Registers 38-39, on the same 0..65535 scale as the other amplitudes.
		noiseAmplitude_int = (int) creg[39]&255;
		noiseAmplitude_int = (noiseAmplitude_int<<8) | (int)(creg[38]&255);
		noiseAmplitude_double = (double) noiseAmplitude_int;
		noiseAmplitude_double = noiseAmplitude_double/65535.0;		
		
		noiseAmplitudeTextField.setText(df.format(noiseAmplitude_double));
	}

	private void getIoSel()
	{
		// matches compares the whole string, so only an option of exactly A, B or D selects index
		// 1, 2 or 3; any other option shows index 0.
		if(fw_option.matches("A"))
		{
			ioSelComboBox.setSelectedIndex(1);
		}
	else if(fw_option.matches("B"))
	{
		ioSelComboBox.setSelectedIndex(2);
	}
	else if(fw_option.matches("D"))
	{
		ioSelComboBox.setSelectedIndex(3);
	}
	else
	{
		ioSelComboBox.setSelectedIndex(0);
	}
	}
	
	private int set_creg0()
	{
		// The register is rebuilt rather than merged, so bits 3-6 end up cleared on every write.
		if(inputSelComboBox.getSelectedIndex()==1)
		{creg[0]= 1;}
		else if(inputSelComboBox.getSelectedIndex()==2)
		{creg[0]= 2;}
		else if(inputSelComboBox.getSelectedIndex()==3)
		{creg[0]= 7;}
		else
		{
			errorDialogTitle = "Undefined input";
			messageToBeDisplayedRaw = "Please select a valid input";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			inputSelComboBox.grabFocus();
			return 0;
		}
		// Bit 7 carries the bias-removal checkbox, matching get_creg0.
		if(biasRemovalCheckBox.isSelected())
		{creg[0]|=128;}
		else
		{creg[0]&=127;}
		String reg_hex;
		reg_hex=Integer.toHexString(creg[0]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"00",reg_hex);
		return 1;		
	}
	
	private int setCenterFrequency()
	{
		int reg1_2_3_4_int;
		String reg_hex;
		double centerFrequency_double;
		
		try
		{
			// A parse failure shows an error and returns 0 before any of registers 1-4 is written.
			centerFrequency_double = df.parse(centerFrequencyTextfield.getText()).doubleValue();
		}
		catch (Exception e)
		{
			messageToBeDisplayedRaw = "Error computing the center frequency";
			errorDialogTitle = "Center frequency invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			centerFrequencyTextfield.grabFocus();
			centerFrequencyTextfield.selectAll();
			return 0;			
		}
		
		// Converts Hz to the 32-bit phase increment and back, so the field then shows the
		// frequency the stored value represents. For example, 30000000 Hz at 120000000 samples/s
		// gives round(30000000*2^32/120000000) = 1073741824 = 0x40000000, sent as 00, 00, 00, 40
		// to registers 1-4.
		reg1_2_3_4_int = (int)Math.round(centerFrequency_double*Math.pow(2,32)/inputSamplingRate_double);
		centerFrequency_double = ((double)reg1_2_3_4_int)*(inputSamplingRate_double/Math.pow(2,32));
		
		centerFrequencyTextfield.setText(df.format(centerFrequency_double));

		creg[1] = reg1_2_3_4_int&255;				
		creg[2] = (reg1_2_3_4_int>>8)&255;
		creg[3] = (reg1_2_3_4_int>>16)&255;
		creg[4] = (reg1_2_3_4_int>>24)&255;
		
		reg_hex=Integer.toHexString(creg[1]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"01",reg_hex);
		
		reg_hex=Integer.toHexString(creg[2]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"02",reg_hex);

		reg_hex=Integer.toHexString(creg[3]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"03",reg_hex);

		reg_hex=Integer.toHexString(creg[4]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"04",reg_hex);
		return 1;
	}

	private int setAgc()
	{
		int agcGain;
		String reg_hex;
		
		// The two flag bits are changed in the mirror first. They reach the unit only if the gain
		// is valid, because the error path returns before either register is sent.
		if (internalAGCcheckBox.isSelected())
		{
			creg[5]&=254;
		}
		else 
		{
			creg[5]|=1;
		}
		
		if (agcEnablecheckBox.isSelected())
		{
			creg[5]|=2;
		}
		else 
		{
			creg[5]&=253;
		}
			
		try
		{
			agcGain = Integer.parseInt(inputAGCgainTextField.getText());
		}
		catch(NumberFormatException e)
		{
			// a non-numeric gain is reported like an out-of-range one
			agcGain = -1;
		}
		
		// Accepted range is the 12 bits the registers hold, 0 to 4095.
		if(agcGain<0 || agcGain>4095)
		{
			messageToBeDisplayedRaw = "Please select a gain between 0 and 4095.";
			errorDialogTitle = "Gain out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			inputAGCgainTextField.grabFocus();
			inputAGCgainTextField.selectAll();
			return 0;			
		}
		
		// Stored inverted to match getAgc. For example, 100 becomes 3995 = 0xF9B, so creg[5] gets
		// B in its high nibble and creg[6] becomes 0xF9.
		agcGain = (~agcGain)&4095;
		
		creg[5] = (creg[5]&0x0F)| ((agcGain<<4)&0xf0);
		creg[6] = (agcGain>>4)&255;
				
		reg_hex=Integer.toHexString(creg[5]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"05",reg_hex);
	
		reg_hex=Integer.toHexString(creg[6]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"06",reg_hex);
		return 1;
	}	

	private int setNominalInputSamplingRate()
	{
		int inputSamplingRate_int;
		String reg_hex;
		
		
		try
		{
			// The field must parse as an int. On failure nothing is written and
			// inputSamplingRate_double keeps its value.
			inputSamplingRate_int = Integer.parseInt(nominalInputSamplingRateTextField.getText());
		}
		catch(NumberFormatException e)
		{
			messageToBeDisplayedRaw = "Nominal sampling rate ratio must be a positive integer";
			errorDialogTitle = "Illegal nominal sampling rate";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			nominalInputSamplingRateTextField.grabFocus();
			nominalInputSamplingRateTextField.selectAll();
			return 0;			
		}

		// Split little-endian into registers 13-16 and copied to inputSamplingRate_double before
		// the writes, so the setters that follow in the store chain use the new rate.
		creg[13] = (inputSamplingRate_int)&255;
		creg[14] = (inputSamplingRate_int>>8)&255;
		creg[15] = (inputSamplingRate_int>>16)&255;
		creg[16] = (inputSamplingRate_int>>24)&255;
		inputSamplingRate_double = (double) inputSamplingRate_int;
		
		reg_hex=Integer.toHexString(creg[13]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"13",reg_hex);

		reg_hex=Integer.toHexString(creg[14]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"14",reg_hex);

		reg_hex=Integer.toHexString(creg[15]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"15",reg_hex);

		reg_hex=Integer.toHexString(creg[16]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"16",reg_hex);	
		return 1;
	}	

	private int setDecimationRatio()
	{
		String reg_hex;
		
		try
		{
			// R takes the parsed value before the range check, so after a rejected entry R holds
			// that value until the next load or store.
			R = Integer.parseInt(decimationRatioTextField.getText());
		}
		catch(NumberFormatException e)
		{
			messageToBeDisplayedRaw = "Decimation ratio must be an integer between 1 and 16384";
			errorDialogTitle = "Illegal decimation ratio";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			decimationRatioTextField.grabFocus();
			decimationRatioTextField.selectAll();
			return 0;			
		}
		// 16384 still fits the 15 bits: it is sent as 00 to register 7 and 40 to register 8.
		if(R<1 || R>16384)
		{
			messageToBeDisplayedRaw = "Decimation ratio must be an integer between 1 and 16384";
			errorDialogTitle = "Decimation ratio out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			decimationRatioTextField.grabFocus();
			decimationRatioTextField.selectAll();
			return 0;			
		}

		creg[7] = R&255;
		creg[8] = (R>>8)&127;

		reg_hex=Integer.toHexString(creg[7]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"07",reg_hex);
	
		reg_hex=Integer.toHexString(creg[8]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"08",reg_hex);
		return 1;
	}	
		
	private int setSdramDelay()
	{
		String reg_hex;
		double sdramDelay_double;
		int sdramDelay;
		
		try
		{
			sdramDelay_double = df.parse(sdramDelayTextField.getText()).doubleValue();
		}
		catch(Exception e1)
		{
			messageToBeDisplayedRaw = "Illegal format for SDRAM delay";
			errorDialogTitle = "Illegal SDRAM delay";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			sdramDelayTextField.grabFocus();
			sdramDelayTextField.selectAll();
			return 0;			
		}

		// Converts ns to decimated samples as round(fs * ns / (R*1e9)); 1000 ns at 120000000
		// samples/s with R=1 gives 120. The bound 268435448 is 0x0FFFFFF8, the largest 28-bit
		// count with the low three bits clear.
		sdramDelay =  (int) Math.round(inputSamplingRate_double*sdramDelay_double/(R * 1E09));
		if(sdramDelay<0 || sdramDelay>268435448)
		{
			messageToBeDisplayedRaw = "SDRAM delay must be between 0 and 256M decimated samples (expressed in ns)";
			errorDialogTitle = "SDRAM delay out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			sdramDelayTextField.grabFocus();
			sdramDelayTextField.selectAll();
			return 0;			
		}
	
		// The low three bits are dropped, so 123 samples is stored as 120, and the next refresh
		// shows the correspondingly shorter delay.
		creg[9] = sdramDelay&248;
		creg[10] = (sdramDelay>>8)&255;
		creg[11] = (sdramDelay>>16)&255;
		creg[12] = (sdramDelay>>24)&15;
		
		reg_hex=Integer.toHexString(creg[9]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"09",reg_hex);

		reg_hex=Integer.toHexString(creg[10]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"10",reg_hex);	

		reg_hex=Integer.toHexString(creg[11]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"11",reg_hex);

		reg_hex=Integer.toHexString(creg[12]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"12",reg_hex);	
		return 1;
	}

	private int set_creg20()
	{
		String reg_hex;
		
		int mode=modeSelComboBox.getSelectedIndex();
		
		// Only modes 1-4 are sent, as their combo index.
		if (mode>0 && mode<5)
		{
			creg[20]= ((mode)&7);
		}
		else
		{
			errorDialogTitle = "Undefined mode";
			messageToBeDisplayedRaw = "Please select a valid mode";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modeSelComboBox.grabFocus();
			return 0;
		}
		
		reg_hex=Integer.toHexString(creg[20]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"20",reg_hex);
		
		return 1;
	}

	private int setMaxDoppler()
	{
		double maxDoppler_double;
		int maxDoppler_int;
		String reg_hex;
		
		try
		{
			maxDoppler_double = df.parse(maxDopplerTextField.getText()).doubleValue();
		}
		catch(ParseException e1)
		{
			messageToBeDisplayedRaw = "Illegal format for maximum Doppler";
			errorDialogTitle = "Illegal maximum Doppler";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			maxDopplerTextField.grabFocus();
			maxDopplerTextField.selectAll();
			return 0;			
		}
		
		// A negative entry is taken as its magnitude, and the fraction is then truncated, so -12.7
		// Hz is stored as 12.
		if(maxDoppler_double<0) 
		{
			maxDoppler_double=(-maxDoppler_double);
		}
		maxDoppler_int = (int) maxDoppler_double;
		
		// Sent as 24 bits, little-endian, over registers 21-23.
		creg[21] = (maxDoppler_int)&255;
		creg[22] = (maxDoppler_int>>8)&255;
		creg[23] = (maxDoppler_int>>16)&255;
		
		reg_hex=Integer.toHexString(creg[21]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"21",reg_hex);
		
		reg_hex=Integer.toHexString(creg[22]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"22",reg_hex);	

		reg_hex=Integer.toHexString(creg[23]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"23",reg_hex);	

		return 1;
	}

	private int setDelaySpread()
	{
		int delaySpread_int;
		String reg_hex;
		
		try
		{
			// Only integer ns are accepted; a decimal such as 12.5 fails here with the format
			// error, unlike the DecimalFormat-parsed fields.
			delaySpread_int = Integer.parseInt(delaySpreadTextField.getText());
		}
		catch(NumberFormatException e1)
		{
			messageToBeDisplayedRaw = "Illegal format for delay spread";
			errorDialogTitle = "Illegal delay spread";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			delaySpreadTextField.grabFocus();
			delaySpreadTextField.selectAll();
			return 0;			
		}

		// A negative spread is taken as its magnitude.
		if(delaySpread_int<0)
		{
			delaySpread_int=-delaySpread_int;
		}
		
		creg[24] = (delaySpread_int)&255;
		creg[25] = (delaySpread_int>>8)&255;
		creg[26] = (delaySpread_int>>16)&255;
		
		reg_hex=Integer.toHexString(creg[24]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"24",reg_hex);
		
		reg_hex=Integer.toHexString(creg[25]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"25",reg_hex);	

		reg_hex=Integer.toHexString(creg[26]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"26",reg_hex);	
		
		return 1;
	}
	
	private int setMeanPathAmplitude()
	{
		double meanPathAmplitude_double;
		int meanPathAmplitude_int;
		String reg_hex;
		
		try
		{
			meanPathAmplitude_double = df.parse(meanPathAmplitudeTextField.getText()).doubleValue();
		}
		catch(ParseException e1)
		{
			messageToBeDisplayedRaw = "Illegal format for mean path amplitude";
			errorDialogTitle = "Illegal mean path amplitude";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			meanPathAmplitudeTextField.grabFocus();
			meanPathAmplitudeTextField.selectAll();
			return 0;			
		}

		// The range is checked on the fraction before scaling.
		if(meanPathAmplitude_double<0 || meanPathAmplitude_double>1)
		{
			messageToBeDisplayedRaw = "Mean path amplitude must be between 0 and 1.0";
			errorDialogTitle = "Mean path amplitude out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			meanPathAmplitudeTextField.grabFocus();
			meanPathAmplitudeTextField.selectAll();
			return 0;			
		}

		// Truncated, not rounded: 0.5 gives 32767 (0x7FFF), sent as FF to register 27 and 7F to
		// register 28.
		meanPathAmplitude_int = (int)(meanPathAmplitude_double*65535); 
		creg[27] = (meanPathAmplitude_int)&255;
		creg[28] = (meanPathAmplitude_int>>8)&255;

		reg_hex=Integer.toHexString(creg[27]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"27",reg_hex);
		
		reg_hex=Integer.toHexString(creg[28]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"28",reg_hex);

		return 1;
	}
	
	private int setDirectLOSamplitude()
	{
		int directLOSamplitude_int;
		double directLOSamplitude_double;
		String reg_hex;
		
		try
		{
			directLOSamplitude_double = df.parse(directLOSamplitudeTextField.getText()).doubleValue();
		}
		catch(Exception e1)
		{
			messageToBeDisplayedRaw = "Illegal format for direct LOS amplitude";
			errorDialogTitle = "Illegal direct LOS amplitude";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			directLOSamplitudeTextField.grabFocus();
			directLOSamplitudeTextField.selectAll();
			return 0;			
		}

		// Here the scaling rounds and the check runs on the integer. 1.0 gives 65535, and anything
		// above about 1.0000076 fails.
		directLOSamplitude_int = (int) Math.round(directLOSamplitude_double*65535);
		
		if(directLOSamplitude_int<0 || directLOSamplitude_int>65535)
		{
			messageToBeDisplayedRaw = "Direct LOS amplitude must be between 0 and 1.0";
			errorDialogTitle = "Direct LOS amplitude out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			directLOSamplitudeTextField.grabFocus();
			directLOSamplitudeTextField.selectAll();
			return 0;			
		}

		// changing DirectLOSamplitude actually changes registers 30, 31 and 40, 41
		creg[30] = (directLOSamplitude_int)&255;
		creg[31] = (directLOSamplitude_int>>8)&255;
		// share the same value...
		reg_hex=Integer.toHexString(creg[30]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"30",reg_hex);
		Comms.setRegister(addressString,"40",reg_hex);
		
		reg_hex=Integer.toHexString(creg[31]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"31",reg_hex);
		Comms.setRegister(addressString,"41",reg_hex);

		return 1;
	}

	private int setNoiseAmplitude()
	{
		int noiseAmplitude_int;
		double noiseAmplitude_double;
		String reg_hex;
		
		try
		{
			noiseAmplitude_double = df.parse(noiseAmplitudeTextField.getText()).doubleValue();
		}
		catch(ParseException e1)
		{
			messageToBeDisplayedRaw = "Illegal format for noise amplitude";
			errorDialogTitle = "Illegal noise amplitude";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			noiseAmplitudeTextField.grabFocus();
			noiseAmplitudeTextField.selectAll();
			return 0;			
		}

		if(noiseAmplitude_double<0 || noiseAmplitude_double>1)
		{
			messageToBeDisplayedRaw = "Noise amplitude must be between 0 and 1.0";
			errorDialogTitle = "Noise amplitude out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			noiseAmplitudeTextField.grabFocus();
			noiseAmplitudeTextField.selectAll();
			return 0;			
		}

		// Truncated like the mean path amplitude; 1.0 gives 65535, sent as FF to both registers.
		noiseAmplitude_int = (int)(noiseAmplitude_double*65535); 
		
		creg[38] = (noiseAmplitude_int)&255;
		creg[39] = (noiseAmplitude_int>>8)&255;

		reg_hex=Integer.toHexString(creg[38]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"38",reg_hex);
		
		reg_hex=Integer.toHexString(creg[39]);
		reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString,"39",reg_hex);

		return 1;
	}

	private int clearAllPaths() 
	{
		int j;
		String reg_hex="00";
		String regno;
		
		// Checks the mode again and writes 00 to registers 42-167 only for mode 1; it returns 1
		// either way.
		if(modeSelComboBox.getSelectedIndex()==1)
		{
		for(j=42;j<100;j++)
		{
			regno=String.format("%02d",j);
			Comms.setRegister(addressString,regno,reg_hex);
		}

		for(j=100;j<168;j++)
		{
			// Register numbers from 100 upward go through zeroPadNumber with width 3; those below
			// 100 use two-digit formatting.
			regno=MiscUsefulMethods.zeroPadNumber(""+j,3);
			Comms.setRegister(addressString,regno,reg_hex);
		}
		return 1;
		}
		else return 1;
	}
	
	/**
	 * Draws random parameters for 15 paths, i = 1..15, each owning 8 registers from 40+8i (48 to
	 * 167). Bytes 0-1 hold the amplitude; byte 2 and bit 0 of byte 3 the 9-bit delay; bits 4-7 of
	 * byte 3 and byte 4 the 12-bit phase; bytes 5-7 the 24-bit Doppler increment. If a field fails
	 * to parse it returns 0 with no message, after the earlier groups were already sent.
	 */
	private int  setPaths()
	{
		int i;
		int w;
		double meanPathAmplitude_double;
		double lambda;
		double delta_f;
		int	delta_tau;
		double maxDoppler_double;
		int f_int;
		int delaySpread_int;
		int phase_rotation_int;
		String reg_hex;
		String regno;
		
		try
		{
			delaySpread_int = Integer.parseInt(delaySpreadTextField.getText());
		}
		catch(NumberFormatException e1)
		{
			return 0;
		}
		
		// Mean delay is converted from ns to decimated samples, and expDist(1/lambda) then has
		// mean lambda. For example, 1000 ns at 120000000 samples/s with R=1 gives a mean of 120
		// samples. A delay spread of 0 makes 1/lambda infinite, so each draw is 0.
		lambda = ((double)delaySpread_int)*inputSamplingRate_double/(R * 1E09);
		
		for(i=1;i<16;i++)
		{
			delta_tau=(int)expDist(1/lambda);
			// Clamped to the 9 bits the delay occupies.
			if(delta_tau>511)
			{
				delta_tau=511;
			}
			else if(delta_tau<0)
			{
				delta_tau=0;
			}
		
			creg[42+8*i] = delta_tau&255;
			// Bit 8 of the delay is set in the mirror of byte 3 only. That register is sent later
			// by the phase loop, which keeps its low nibble, so the phase loop must stay after
			// this one.
			creg[43+8*i] = (creg[43+8*i]&0xfe)|((delta_tau>>8)&1);
			
			reg_hex=Integer.toHexString(creg[42+8*i]);
			reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
			regno = MiscUsefulMethods.zeroPadNumber(""+(42+8*i),2);
			Comms.setRegister(addressString,regno,reg_hex);
		}

		try
		{
			meanPathAmplitude_double = df.parse(meanPathAmplitudeTextField.getText()).doubleValue();
		}
		catch(ParseException e1)
		{
			return 0;
		}
		// Mean amplitude on the 0..65535 scale; draws above full scale are clamped to 65535.
		lambda = ((double)meanPathAmplitude_double)*65535.0;
		for(i=1;i<16;i++)
		{
			// set the random amplitude
			w = (int)expDist(1/lambda);
			if(w>65535)
			{
				w=65535;
			}
			else if(w<0)
			{
				w=0;
			}
			
			creg[40+8*i] = (w)&255;
			creg[41+8*i] = (w>>8)&255;
			reg_hex=Integer.toHexString(creg[40+8*i]);
			reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
			regno = MiscUsefulMethods.zeroPadNumber(""+(40+8*i),2);
			Comms.setRegister(addressString,regno,reg_hex);

			reg_hex=Integer.toHexString(creg[41+8*i]);
			reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
			regno = MiscUsefulMethods.zeroPadNumber(""+(41+8*i),2);
			Comms.setRegister(addressString,regno,reg_hex);
		
		}	
		
		try
		{
			maxDoppler_double = df.parse(maxDopplerTextField.getText()).doubleValue();
		}
		catch(ParseException e1)
		{
			return 0;
		}
		
		// Max Doppler in Hz becomes a 32-bit phase increment, as in setCenterFrequency; 100 Hz at
		// 120000000 samples/s gives about 3579.1.
		maxDoppler_double=(maxDoppler_double/inputSamplingRate_double)*Math.pow(2,32);
		
		for(i=1;i<16;i++)
		{
			// Each path gets max * cos(uniform angle), which lies between -max and +max. The cast
			// truncates toward zero, and a negative value is sent as 24-bit two's complement
			// through the masks.
			delta_f = maxDoppler_double*Math.cos(2*Math.PI*Math.random());
			f_int = (int) delta_f;

			creg[45+8*i] = (f_int)&255;
			creg[46+8*i] = (f_int>>8)&255;
			creg[47+8*i] = (f_int>>16)&255;
			
			reg_hex=Integer.toHexString(creg[45+8*i]);
			reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
			regno = MiscUsefulMethods.zeroPadNumber(""+(45+8*i),2);
			Comms.setRegister(addressString,regno,reg_hex);

			reg_hex=Integer.toHexString(creg[46+8*i]);
			reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
			regno = MiscUsefulMethods.zeroPadNumber(""+(46+8*i),2);
			Comms.setRegister(addressString,regno,reg_hex);
		
			reg_hex=Integer.toHexString(creg[47+8*i]);
			reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
			regno = MiscUsefulMethods.zeroPadNumber(""+(47+8*i),2);
			Comms.setRegister(addressString,regno,reg_hex);
		
		}
		
		for(i=1;i<16;i++)
		{
			// Phase is drawn uniformly in 0..4094, since random() is below 1. Its low 4 bits go to
			// the high nibble of byte 3 and its high 8 bits to byte 4.
			phase_rotation_int = (int) ((Math.random())*4095.0);
			creg[43+8*i] = (creg[43+8*i]&0x0F) | ((phase_rotation_int<<4)&0xF0);
			creg[44+8*i] = (phase_rotation_int>>4)&255;
			regno = MiscUsefulMethods.zeroPadNumber(""+(43+8*i),2);
			reg_hex=Integer.toHexString(creg[43+8*i]);
			reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
			Comms.setRegister(addressString,regno,reg_hex);
			reg_hex=Integer.toHexString(creg[44+8*i]);
			reg_hex=MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
			regno = MiscUsefulMethods.zeroPadNumber(""+(44+8*i),2);
			Comms.setRegister(addressString,regno,reg_hex);
		}
		return 1;
	}
	
	/**
	 * Redraws all paths every 20 ms until the mode combo leaves index 4, then returns 1; an
	 * interrupt returns 0. It runs inside the Apply worker, so the worker only finishes when the
	 * loop ends.
	 */
	private int setPaths_loop()
	{
		while(true)
		{
		
		setPaths();

		if (modeSelComboBox.getSelectedIndex() != 4) {return 1;}
		
		try 
		{
		Thread.sleep(20);
		}
		catch (InterruptedException e)
		{
		return 0;
		}
		}		
	}

	/**
	 * Inverse-transform sampling: -ln(U)/lambda with U uniform in [0,1) has mean 1/lambda, so
	 * callers pass the reciprocal of the mean they want. With a finite argument, U = 0 gives
	 * +Infinity, which the callers clamp to their maximum.
	 */
	private double expDist(double lambda)
	{
	// a random distribution with exponential characteristics
	double t;
	t=Math.random();
	t=-Math.log(t);
	t=t/lambda;				
	return t;	
	}
}
