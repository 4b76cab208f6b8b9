/*
 * Shows a non-modal Swing dialog for the basic settings of a demodulator module and moves values
 * between its controls and a local copy of the module's control registers. Each time the dialog
 * opens, the registers are loaded from the device (or from defaults in simulation) and decoded
 * into the controls. Apply and Ok then run a fixed chain of setters on a SwingWorker; each setter
 * validates one group of controls, encodes it into creg and writes the changed bytes, and the
 * chain stops at the first setter that returns 0. Later setters read fields left by earlier ones
 * (chipRate_double, codePeriod, maxCodePeriod), so the chain's order must be kept.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.text.DecimalFormat;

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

class COM_1518 extends VelnoTor_Module {

	private String addressString; // = "048" for example
	/**
	 * Local copy of control registers, indexed by register number and holding byte values 0..255.
	 * Getters decode it into controls and setters encode controls back into it before sending each
	 * byte.
	 */
	private int creg[] = new int[45]; // control registers
	/**
	 * Status register copy; in this class only indices 8..11 are written, by getInputSamplingRate.
	 */
	private int sreg[] = new int[38]; // status registers
	private JCheckBox biasRemovalCheckBox;
	private JTextField centerFrequencyTextfield;
	private JCheckBox internalAGCcheckBox;
	private JTextField agcResponseTimeTextfield;
	private JComboBox inputSelComboBox;
	private JTextField measuredInputSamplingRateTextField;
	/**
	 * Scale for every rate and frequency conversion: register value = rate * 2^32 / this. It is
	 * never replaced by the measured rate shown in the dialog, so a 30e6 Hz entry always encodes
	 * as 0x40000000.
	 */
	private double inputSamplingRate_double = 1.2e8;
	private JTextField chipRateTextfield;
	/**
	 * Holds the quantized chip rate left by getChipRate or setChipRate; setSymbolRate divides it
	 * by the symbol rate to get the spreading factor, so setChipRate must run first.
	 */
	private double chipRate_double; // reg5_6_7_8
	private JTextField symbolRateTextfield;
	private double symbolRate_double; // reg21_22_23_24
	private JTextField codePeriodTextfield;
	/**
	 * Set by setCodePeriod and compared by setG1 and setG2 against the longest period their
	 * polynomial allows.
	 */
	private int codePeriod;
	private JComboBox codeTypeComboBox;
	private JTextField g1Textfield;
	private JTextField g2Textfield;
	/**
	 * 2^nbits - 1 from whichever of setG1 or setG2 ran last; setG1G2Offset uses it as the upper
	 * bound for the offset, so for Gold codes the bound comes from G2.
	 */
	private int maxCodePeriod;
	private JTextField g1g2OffsetTextfield;
	private JTextField gpsIDTextfield;
	private JCheckBox detectSyncWordCheckBox;
	private JCheckBox spectrumInversionCheckBox;
	private JComboBox decodingComboBox;
	private JComboBox outputComboBox;
	private JPanel IPAddressPanel;
	private IPAddressTextFieldCollection IPaddressField;
	private String destIPAddress = "";
	
	/**
	 * Scratch text reused by every message and confirm dialog in this class.
	 */
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	/**
	 * Formats rates with at most three decimals and also parses user input. It uses the default
	 * locale's separators, and parse reads only the leading number, so "30e6" parses as 30 and
	 * only text with no leading number throws.
	 */
	private DecimalFormat df = new DecimalFormat("0.###");
	
	/**
	 * Register counts come from the array lengths, so resizing creg or sreg changes what the base
	 * class reports.
	 */
	public COM_1518(String revision_in, String option_in, int responseCameFromPort_in) {
		blockID = "COM1518"; // block ID
		velnoTorDescriptiveName = "Direct Sequence Spread-Spectrum Demodulator 60 Mchip/s";
		numberOfRegisters = creg.length;
		numberOfStatusRegisters = sreg.length;
		canUpdateFirmware = true;
		noOfSectors = 15;
		comScopeTraceAddress = new int[] {0, 512, 1024, 1536};
		comScopeTraceLength = new int[] {512, 512, 512, 512};
		velnoTorPlatform = ImportantConstants.COM1500;
		hasComPort = false;
		hasUSB = true;
		hasBasicSettings = true;
		
		revision = revision_in;
		fw_option = option_in;
		
		// String.matches needs the whole string to match, so LAN is enabled only when the option
		// is exactly "B" or "C"; getIPAddress, setIPAddress and setOutputType repeat the same
		// test.
		if (fw_option.matches("B") || fw_option.matches("C")) {
			hasLAN = true;
		} else {
			hasLAN = false;
		}
		
		responseCameFromPort = responseCameFromPort_in;
		
	}
	
	/**
	 * The dialog is built only on the first call; every call recomputes the device address from
	 * the selected tree node, reloads registers and refreshes the controls before showing the
	 * dialog.
	 */
	public void basicSettingsDialog() {
		
		// Pads the selected node's address to three digits; every Comms call in this class uses
		// this string.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
		
		// Controls are created once and then reused, so the register-to-control code in the get
		// methods is what makes later openings show current values.
		if (basicSettingsDialog == null) {
			basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);
			
			JPanel inputConditioningPanel = new JPanel();
			inputConditioningPanel.setLayout(new GridLayout(0, 2));
			inputConditioningPanel.setBorder(new TitledBorder(new EtchedBorder(), "Input Conditioning"));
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
			
			JPanel agcCheckBoxePanel = new JPanel();
			internalAGCcheckBox = new JCheckBox("Internal AGC");
			internalAGCcheckBox.setHorizontalAlignment(SwingConstants.CENTER);
			agcCheckBoxePanel.add(internalAGCcheckBox);
			inputConditioningPanel.add(agcCheckBoxePanel);

			JPanel agcResponseTimePanel = new JPanel();
			agcResponseTimePanel.add(new JLabel("AGC response time:"));
			agcResponseTimeTextfield = new JTextField(2);
			agcResponseTimeTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			agcResponseTimeTextfield.setToolTipText("range 0 - 14. Depends on RF front-end hardware and chip rate. Please check for AGC stability");
			agcResponseTimePanel.add(agcResponseTimeTextfield);
			agcResponseTimePanel.add(new JLabel("0 - 14"));
			inputConditioningPanel.add(agcResponseTimePanel);

			JPanel inputSelPanel = new JPanel();
			inputSelPanel.add(new JLabel("Input selection:"));
			inputSelComboBox = new JComboBox();
			inputSelPanel.add(inputSelComboBox);
			inputConditioningPanel.add(inputSelPanel);
			
			String[] inputSelOptions = { "2*12-bit (I/Q) complex baseband", "12-bit real (I-only)" };
			for (int i = 0; i < inputSelOptions.length; i++) {
				inputSelComboBox.addItem(inputSelOptions[i]);
			}
			
			JPanel inputSamplingRatePanel = new JPanel();
			inputSamplingRatePanel.add(new JLabel("Measured input sampling rate:"));
			measuredInputSamplingRateTextField = new JTextField(9);
			measuredInputSamplingRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			inputSamplingRatePanel.add(measuredInputSamplingRateTextField);
			inputSamplingRatePanel.add(new JLabel("Samples/s"));

			inputConditioningPanel.add(inputSamplingRatePanel);

			JPanel demodPanel = new JPanel();
			demodPanel.setLayout(new GridLayout(0, 2));
			demodPanel.setBorder(new TitledBorder(new EtchedBorder(), "DSSS Demodulation"));
			mainPanel.add(demodPanel);

			JPanel chipRatePanel = new JPanel();
			chipRatePanel.add(new JLabel("Chip rate:"));
			chipRateTextfield = new JTextField(10);
			chipRateTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			chipRatePanel.add(chipRateTextfield);
			chipRatePanel.add(new JLabel("Chips/s"));
			demodPanel.add(chipRatePanel);
			
			JPanel symbolRatePanel = new JPanel();
			symbolRatePanel.add(new JLabel("Symbol rate:"));
			symbolRateTextfield = new JTextField(10);
			symbolRateTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			symbolRatePanel.add(symbolRateTextfield);
			symbolRatePanel.add(new JLabel("Symbols/s"));
			demodPanel.add(symbolRatePanel);

			JPanel codePeriodPanel = new JPanel();
			codePeriodPanel.add(new JLabel("Code period:"));
			codePeriodTextfield = new JTextField(10);
			codePeriodTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			codePeriodPanel.add(codePeriodTextfield);
			codePeriodPanel.add(new JLabel("chips"));
			demodPanel.add(codePeriodPanel);

			JPanel codeTypePanel = new JPanel();
			codeTypePanel.add(new JLabel("Code Type:"));
			codeTypeComboBox = new JComboBox();
			codeTypePanel.add(codeTypeComboBox);
			demodPanel.add(codeTypePanel);

			String[] codeTypeOptions = { "Undefined", "Gold code", "Maximal length sequence", "Barker code", "GPS C/A code" };
			for (int i = 0; i < codeTypeOptions.length; i++) {
				codeTypeComboBox.addItem(codeTypeOptions[i]);
			}
			
			// Enables only the inputs the chosen code type uses: Gold uses G1, G2 and offset,
			// maximal length uses G1, GPS uses the satellite ID, and Barker and Undefined use
			// none. storeSettingInVelnoTor uses the same index-to-setter mapping.
			codeTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (codeTypeComboBox.getSelectedIndex() == 1) { // gold code
						g1Textfield.setEnabled(true);
						g2Textfield.setEnabled(true);
						g1g2OffsetTextfield.setEnabled(true);
						gpsIDTextfield.setEnabled(false);
					} else if (codeTypeComboBox.getSelectedIndex() == 2) { // MLS
						g1Textfield.setEnabled(true);
						g2Textfield.setEnabled(false);
						g1g2OffsetTextfield.setEnabled(false);
						gpsIDTextfield.setEnabled(false);
					} else if (codeTypeComboBox.getSelectedIndex() == 3) { // Barker code
						g1Textfield.setEnabled(false);
						g2Textfield.setEnabled(false);
						g1g2OffsetTextfield.setEnabled(false);
						gpsIDTextfield.setEnabled(false);
					} else if (codeTypeComboBox.getSelectedIndex() == 4) { // GPS C/A code
						g1Textfield.setEnabled(false);
						g2Textfield.setEnabled(false);
						g1g2OffsetTextfield.setEnabled(false);
						gpsIDTextfield.setEnabled(true);
					} else {
						g1Textfield.setEnabled(false);
						g2Textfield.setEnabled(false);
						g1g2OffsetTextfield.setEnabled(false);
						gpsIDTextfield.setEnabled(false);
					}
				}
			});
			
			JPanel g1Panel = new JPanel();
			g1Panel.add(new JLabel("Polynomial G1:"));
			g1Textfield = new JTextField(10);
			g1Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			g1Panel.add(g1Textfield);
			g1Panel.add(new JLabel("Hex"));
			demodPanel.add(g1Panel);

			JPanel g2Panel = new JPanel();
			g2Panel.add(new JLabel("Polynomial G2:"));
			g2Textfield = new JTextField(10);
			g2Textfield.setHorizontalAlignment(SwingConstants.RIGHT);
			g2Panel.add(g2Textfield);
			g2Panel.add(new JLabel("Hex"));
			demodPanel.add(g2Panel);

			JPanel g1g2OffsetPanel = new JPanel();
			g1g2OffsetPanel.add(new JLabel("G1/G2 offset:"));
			g1g2OffsetTextfield = new JTextField(10);
			g1g2OffsetTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			g1g2OffsetPanel.add(g1g2OffsetTextfield);
			g1g2OffsetPanel.add(new JLabel("bits"));
			demodPanel.add(g1g2OffsetPanel);

			JPanel gpsIDPanel = new JPanel();
			gpsIDPanel.add(new JLabel("GPS satellite ID:"));
			gpsIDTextfield = new JTextField(10);
			gpsIDTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			gpsIDPanel.add(gpsIDTextfield);
			demodPanel.add(gpsIDPanel);
			
			JPanel demodOptionsPanel1 = new JPanel();
			detectSyncWordCheckBox = new JCheckBox("Detect sync word");
			spectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
			demodOptionsPanel1.add(detectSyncWordCheckBox);
			demodOptionsPanel1.add(spectrumInversionCheckBox);
			demodPanel.add(demodOptionsPanel1);
			
			JPanel decodingPanel = new JPanel();
			decodingPanel.add(new JLabel("Symbol decoding:"));
			decodingComboBox = new JComboBox();
			decodingPanel.add(decodingComboBox);
			demodPanel.add(decodingPanel);

			String[] decodingOptions = { "BPSK", "QPSK" };
			for (int i = 0; i < decodingOptions.length; i++) {
				decodingComboBox.addItem(decodingOptions[i]);
			}
			
			JPanel outputPanel = new JPanel();
			outputPanel.add(new JLabel("Output:"));
			outputComboBox = new JComboBox();
			outputPanel.add(outputComboBox);
			demodPanel.add(outputPanel);
			
			String[] outputOptions = { "Undefined", "J9 connector, 40MHz clock", "USB 1-bit hard quantized",
					"USB 4-bit soft quantized", "LAN 1-bit hard quantized", "LAN 4-bit soft quantized", "Despread I/Q, 120 MHz clock" };
			for (int i = 0; i < outputOptions.length; i++) {
				outputComboBox.addItem(outputOptions[i]);
			}
			
			JPanel generalPanel = new JPanel();
			generalPanel.setLayout(new GridLayout(0, 2));
			generalPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));
			mainPanel.add(generalPanel);
			
			IPAddressPanel = new JPanel();
    		IPAddressPanel.add(new JLabel("IP-address:"));
    		generalPanel.add(IPAddressPanel);

    		IPaddressField = new IPAddressTextFieldCollection("IP-address", false);
    		IPAddressPanel.add(IPaddressField);
			
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);
			JButton defaultButton = new JButton("Restore Default");
			defaultButton.setPreferredSize(new Dimension(120, 30));
			buttonPanel.add(defaultButton);
			// Restoring defaults only rewrites the local creg and the controls; nothing reaches
			// the device until Apply or Ok succeeds.
			defaultButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
					errorDialogTitle = "Confirm resetting to default configuration";
					int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
					if (optionDialogResponse == JOptionPane.YES_OPTION) {
						resetDefaultConfig();
						refreshBasicSettingsDialog();
					}
				}
			});
			int horizButtonSize = 75;
			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The shared flag drops clicks while another button's worker is running;
					// dropped clicks are not queued. finished() clears the flag after construct()
					// returns.
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// Runs the setter chain inside the worker's construct(), which
								// includes any message dialogs the setters raise.
								settingsExecute(false); // do nothing else
								return "";
							}
							//Runs on the event-dispatching thread.
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start();
					}
				}
			});
			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								settingsExecute(true); // hide dialog after execution
								return "";
							}
							//Runs on the event-dispatching thread.
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start();
					}
				}
			});
			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// Opens the settings dialog of the tree node at index (selected
								// address - 1), then closes this basic dialog.
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
								closeAndDisposeBasicSettingsDialog();
								return "";
							}
							//Runs on the event-dispatching thread.
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start();
					}
				}
			});
			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog; unsent edits stay in the fields until the next
					// opening refreshes them from creg.
					basicSettingsDialog.setVisible(false);
				}
			});
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			// Centers the dialog on the screen, e.g. a 600x700 dialog on a 1920x1080 screen goes
			// to (660, 190).
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		}
		// Registers must be loaded before the refresh because every get method decodes from creg.
		getAllControlRegs();
		refreshBasicSettingsDialog();
		basicSettingsDialog.setVisible(true);
	}

	/**
	 * Ok hides the dialog only when every called setter succeeds; Apply keeps it open and moves
	 * focus to the chip rate field. On failure the dialog stays open with focus set by the failing
	 * setter.
	 */
	private void settingsExecute(boolean okWasPressed) { //", true" means Ok was pressed
		if (storeSettingInVelnoTor() > 0) { // settings have been downloaded to card ok
			if (okWasPressed)
				basicSettingsDialog.setVisible(false);
			else
				chipRateTextfield.requestFocus();
		} // ran ok
	}

	/**
	 * Always returns 1. The measured sampling rate is queried from the device here, while all
	 * other values come from creg.
	 */
	private int refreshBasicSettingsDialog() { // load register values into the dialog controls
		getInputSamplingRate();
		getCenterFrequency();
		get_creg27();
		get_creg28();
		getChipRate();
		getSymbolRate();
		getCodePeriod();
		getCodeType();
		getG1();
		getG2();
		getG1G2Offset();
		getGPSID();
		getOutputType();
		getIPAddress();
		basicSettingsDialog.repaint();
		return 1;
	}

	/**
	 * Each step runs only while status is positive, so the first failing setter stops the chain;
	 * registers sent by earlier steps have already been written. The order supplies
	 * chipRate_double to setSymbolRate, codePeriod to setG1/setG2, and maxCodePeriod to
	 * setG1G2Offset.
	 */
	private int storeSettingInVelnoTor() {
		int status = 1;
		if (status > 0) status = setCenterFrequency();
		if (status > 0) status = set_creg27();
		if (status > 0) status = set_creg28();
		if (status > 0) status = set_creg29();
		if (status > 0) status = setChipRate();
		if (status > 0) status = setSymbolRate();
		if (status > 0) status = setCodePeriod();
		if (status > 0) status = setCodeType();
		// G1 is sent for Gold (1) and maximal length (2); G2 and the offset only for Gold; the
		// satellite ID only for GPS (4).
		if (status > 0 && (codeTypeComboBox.getSelectedIndex() == 1 || codeTypeComboBox.getSelectedIndex() == 2)) status = setG1();
		if (status > 0 && codeTypeComboBox.getSelectedIndex() == 1) status = setG2();
		if (status > 0 && codeTypeComboBox.getSelectedIndex() == 1) status = setG1G2Offset();
		if (status > 0 && codeTypeComboBox.getSelectedIndex() == 4) status = setGPSID();
		if (status > 0) status = setOutputType();
		if (status > 0) status = setIPAddress();
		return status;
	}
	
	/**
	 * Fills all 45 registers locally without sending them. creg[11] is nonzero here, which lets
	 * getAllControlRegs keep these values in simulation mode.
	 */
	private void resetDefaultConfig() {
		creg[0] = 0x00;
		creg[1] = 0x00;
		creg[2] = 0x00;
		creg[3] = 0x00;
		creg[4] = 0x00;
		creg[5] = 0x55;
		creg[6] = 0x55;
		creg[7] = 0x55;
		creg[8] = 0x15;
		creg[9] = 0x0D;
		creg[10] = 0x00;
		creg[11] = 0x03;
		creg[12] = 0x00;
		creg[13] = 0x00;
		creg[14] = 0x00;
		creg[15] = 0x00;
		creg[16] = 0x00;
		creg[17] = 0x00;
		creg[18] = 0x00;
		creg[19] = 0x00;
		creg[20] = 0x00;
		creg[21] = 0x26;
		creg[22] = 0x1A;
		creg[23] = 0xA4;
		creg[24] = 0x01;
		creg[25] = 0x00;
		creg[26] = 0x00;
		creg[27] = 0x00;
		creg[28] = 0x00;
		creg[29] = 0x0A;
		creg[30] = 0x00;
		creg[31] = 0x00;
		creg[32] = 0x01;
		creg[33] = 0x00;
		creg[34] = 0x00;
		creg[35] = 0x00;
		creg[36] = 0x00;
		creg[37] = 0x00;
		creg[38] = 0x00;
		creg[39] = 0x00;
		creg[40] = 0x00;
		creg[41] = 0xAC;
		creg[42] = 0x10;
		creg[43] = 0x01;
		creg[44] = 0x80;
	}
	
	/**
	 * Fills creg from the device registers 00..32 and 40..44; registers 33..39 keep their current
	 * values.
	 */
	private void getAllControlRegs() {
		// In simulation mode a zero creg[11] is taken to mean the registers were never filled, so
		// defaults are loaded once and kept on later calls.
		if(UserPreferences.getCommSimIsSelectedByDefault()) {
			if(creg[11] != 0) {
				return;
			}
			resetDefaultConfig();
			return;
		}
		for(int i = 0; i<33; i++) {
			String regno = String.format("%02d", i);
			String reg_hex = Comms.queryRegister(addressString, regno);
			// An empty reply stops the whole read, leaving this and every later register at its
			// previous value.
			if(reg_hex.length()==0) {
				return;
			}
			try {
				// A reply that does not parse as hex is ignored and that register keeps its
				// previous value.
				creg[i] = Integer.parseInt(reg_hex, 16);
			}
			catch(Exception e) {}
		}
		
		// Register 44 read here is also what setIPAddress sends back unchanged for non-LAN
		// options.
		for(int i = 40; i<45; i++) {
			String regno = String.format("%02d", i);
			String reg_hex = Comms.queryRegister(addressString, regno);
			if(reg_hex.length()==0) {
				return;
			}
			try {
				creg[i] = Integer.parseInt(reg_hex, 16);
			}
			catch(Exception e) {}
		}
	}
	
	/**
	 * Shows the measured sampling rate as a read-only value; it is not fed back into
	 * inputSamplingRate_double.
	 */
	private void getInputSamplingRate() {
		int isr;
		if(!UserPreferences.getCommSimIsSelectedByDefault()) {
			// Only status registers 08..11 are decoded below; an empty reply for any of them
			// returns with the field unchanged.
			String reg_hex = Comms.queryStatusRegister(addressString, "07");
			for(int i = 8; i<12; i++) {
				String regno = String.format("%02d", i);
				reg_hex = Comms.queryStatusRegister(addressString, regno);
				if(reg_hex.length()==0) {
					return;
				}
				try {
					sreg[i] = Integer.parseInt(reg_hex, 16);
				}
				catch(Exception e) {}
			}
			// Assembles four bytes little-endian, register 11 as the top byte: 0x07, 0x27, 0x0E,
			// 0x00 for registers 11..8 give 0x07270E00 = 120000000.
			isr = (sreg[11] & 0xff);
			isr = (isr << 8) | (sreg[10] & 0xff);
			isr = (isr << 8) | (sreg[9] & 0xff);
			isr = (isr << 8) | (sreg[8] & 0xff);
		}
		else {
			// Fixed value shown when the simulated link is selected.
			isr = 105000000;
		}
		measuredInputSamplingRateTextField.setText(""+isr);
		measuredInputSamplingRateTextField.setEnabled(false);
	}
	
	/**
	 * Decodes registers 1..4 (little-endian) into Hz: 0x40000000 * 1.2e8 / 2^32 = 30000000.
	 * Because the int is signed, a value with the top bit set displays as a negative frequency.
	 */
	private void getCenterFrequency() {
		int cf = (int) (creg[4] & 0xff);
		cf = (cf << 8) | (int) (creg[3] & 0xff);
		cf = (cf << 8) | (int) (creg[2] & 0xff);
		cf = (cf << 8) | (int) (creg[1] & 0xff);
		double centerFrequency_double = cf * (inputSamplingRate_double / Math.pow(2, 32));
		centerFrequencyTextfield.setText(df.format(centerFrequency_double));
	}
	
	/**
	 * Bit map of register 27: bit 0 spectrum inversion, bit 1 QPSK instead of BPSK, bit 5 sync
	 * word detection, bit 6 set turns the internal AGC off, bit 7 real instead of complex input.
	 * set_creg27 encodes the same map.
	 */
	private void get_creg27() {
		if ((creg[27] & 1) == 0) {
			spectrumInversionCheckBox.setSelected(false);
		} else {
			spectrumInversionCheckBox.setSelected(true);
		}
		if ((creg[27] & 2) == 0) {
			decodingComboBox.setSelectedIndex(0);
		} else {
			decodingComboBox.setSelectedIndex(1);
		}
		if ((creg[27] & 32) == 0) {
			detectSyncWordCheckBox.setSelected(false);
		} else {
			detectSyncWordCheckBox.setSelected(true);
		}
		// The AGC bit is inverted: a clear bit means the internal AGC checkbox is ticked.
		if ((creg[27] & 64) == 0) {
			internalAGCcheckBox.setSelected(true);
		} else {
			internalAGCcheckBox.setSelected(false);
		}
		if ((creg[27] & 128) == 0) {
			inputSelComboBox.setSelectedIndex(0);
		} else {
			inputSelComboBox.setSelectedIndex(1);
		}
		// The AGC response time is the low five bits of register 29, so the device can report
		// 15..31, which set_creg29 rejects.
		int agcResponse = (int) (creg[29] & 0x1f);
		agcResponseTimeTextfield.setText(agcResponse + "");
	}
	
	/**
	 * Only bit 0 of register 28 is shown; the other bits are kept and written back by set_creg28.
	 */
	private void get_creg28() {
		if ((creg[28] & 1) == 0) {
			biasRemovalCheckBox.setSelected(false);
		} else {
			biasRemovalCheckBox.setSelected(true);
		}
	}
	
	/**
	 * Same little-endian scaling as the center frequency, over registers 5..8; also sets
	 * chipRate_double, which setSymbolRate may use if the chip rate is not stored first in the
	 * same run.
	 */
	private void getChipRate() {
		int cr = (int) (creg[8] & 0xff);
		cr = (cr << 8) | (int) (creg[7] & 0xff);
		cr = (cr << 8) | (int) (creg[6] & 0xff);
		cr = (cr << 8) | (int) (creg[5] & 0xff);
		chipRate_double = cr * (inputSamplingRate_double / Math.pow(2, 32));
		chipRateTextfield.setText(df.format(chipRate_double));
	}
	
	/**
	 * Registers 21..24 decoded with the same 2^32 scaling; the result is kept in
	 * symbolRate_double.
	 */
	private void getSymbolRate() {
		int sr = (int) (creg[24] & 0xff);
		sr = (sr << 8) | (int) (creg[23] & 0xff);
		sr = (sr << 8) | (int) (creg[22] & 0xff);
		sr = (sr << 8) | (int) (creg[21] & 0xff);
		symbolRate_double = sr * (inputSamplingRate_double / Math.pow(2, 32));
		symbolRateTextfield.setText(df.format(symbolRate_double));
	}

	/**
	 * The code period is a 16-bit value, register 9 low byte and register 10 high byte, e.g. 0xFF
	 * and 0x03 give 1023.
	 */
	private void getCodePeriod() {
		int cp = (int) (creg[10] & 0xff);
		cp = (cp << 8) | (int) (creg[9] & 0xff);
		codePeriodTextfield.setText(cp + "");
	}
	
	/**
	 * The low three bits of register 11 map directly to the combo index; 0, 5, 6 and 7 all show as
	 * "Undefined".
	 */
	private void getCodeType() {
		int ct = (int) (creg[11] & 7);
		if ((ct < 1) || (ct > 4)) {
			codeTypeComboBox.setSelectedIndex(0);
		} else {
			codeTypeComboBox.setSelectedIndex(ct);
		}
	}
	
	/**
	 * Builds a 24-bit polynomial from registers 12..14 and shows it as six lower-case hex digits,
	 * e.g. 0x09, 0x02, 0x00 give "000209".
	 */
	private void getG1() {
		int g1 = (int) (creg[14] & 0xff);
		g1 = (g1 << 8) | (int) (creg[13] & 0xff);
		g1 = (g1 << 8) | (int) (creg[12] & 0xff);
		String poly1_hex = Integer.toHexString(g1);
		poly1_hex = MiscUsefulMethods.zeroPadNumber(poly1_hex, 6);
		g1Textfield.setText(poly1_hex);
	}
	
	/**
	 * Same layout as G1, over registers 15..17.
	 */
	private void getG2() {
		int g2 = (int) (creg[17] & 0xff);
		g2 = (g2 << 8) | (int) (creg[16] & 0xff);
		g2 = (g2 << 8) | (int) (creg[15] & 0xff);
		String poly2_hex = Integer.toHexString(g2);
		poly2_hex = MiscUsefulMethods.zeroPadNumber(poly2_hex, 6);
		g2Textfield.setText(poly2_hex);
	}
	
	/**
	 * Registers 18..20 as a 24-bit decimal offset. Register 18 is shared with the GPS satellite
	 * ID, so both fields are filled from the same byte.
	 */
	private void getG1G2Offset() {
		int codeOffset = (int) (creg[20] & 0xff);
		codeOffset = (codeOffset << 8) | (int) (creg[19] & 0xff);
		codeOffset = (codeOffset << 8) | (int) (creg[18] & 0xff);
		g1g2OffsetTextfield.setText(codeOffset + "");
	}
	
	/**
	 * Only the low six bits of register 18 are shown, so values 0..63 can appear.
	 */
	private void getGPSID() {
		gpsIDTextfield.setText(((int) (creg[18] & 0x3f)) + "");
	}
	
	/**
	 * Register 32's low three bits index the output list; 0 and 7 show as "Undefined", which
	 * setOutputType then rejects.
	 */
	private void getOutputType() {
		int outputSel_int = (int) (creg[32] & 7);
		if ((outputSel_int < 1) || (outputSel_int > 6)) {
			outputComboBox.setSelectedIndex(0);
		} else {
			outputComboBox.setSelectedIndex(outputSel_int);
		}
	}
	
	public void getIPAddress() {
		if (fw_option.matches("B") || (fw_option.matches("C"))) {
			IPAddressPanel.setVisible(true);
			destIPAddress = String.format("%d.%d.%d.%d", creg[41],	creg[42], creg[43], creg[44]) + "";//concadenating to get string
			IPaddressField.setIPAddress(destIPAddress);
		} else {
			IPAddressPanel.setVisible(false);
		}
	}
	
	/**
	 * Converts Hz to a 32-bit phase step and shows the quantized value it will send, e.g. 30e6
	 * gives 0x40000000 and shows 30000000.
	 */
	private int setCenterFrequency() {
		double centerFrequency_double;
		try {
			// A text with no leading number fails here and the chain stops; trailing text after a
			// number is ignored by the parse.
			centerFrequency_double = df.parse(centerFrequencyTextfield.getText()).doubleValue();
		}
		catch(Exception e) {
			messageToBeDisplayedRaw = "Error computing the center frequency";
			errorDialogTitle = "Center frequency invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			centerFrequencyTextfield.grabFocus();
			centerFrequencyTextfield.selectAll();
			return 0; // error
		}
		// Math.round returns a long and the cast keeps its low 32 bits; inputs at or above 6e7
		// (half of 1.2e8) still send those bits but display back as negative.
		int reg1_2_3_4_int = (int) Math.round(centerFrequency_double * Math.pow(2, 32) / inputSamplingRate_double);
		centerFrequency_double = reg1_2_3_4_int * (inputSamplingRate_double / Math.pow(2, 32));
		centerFrequencyTextfield.setText(df.format(centerFrequency_double));
		// Bytes are stored and sent least significant first, as registers 01..04.
		creg[1] = reg1_2_3_4_int & 0xff;
		creg[2] = (reg1_2_3_4_int >> 8) & 0xff;
		creg[3] = (reg1_2_3_4_int >> 16) & 0xff;
		creg[4] = (reg1_2_3_4_int >> 24) & 0xff;
		String reg_hex = Integer.toHexString(creg[1]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "01", reg_hex);
		reg_hex = Integer.toHexString(creg[2]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "02", reg_hex);
		reg_hex = Integer.toHexString(creg[3]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "03", reg_hex);
		reg_hex = Integer.toHexString(creg[4]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "04", reg_hex);
		return 1;
	}
	
	/**
	 * Rewrites only the five mapped bits of register 27 and keeps bits 2..4; always returns 1.
	 */
	private int set_creg27() {
		if (spectrumInversionCheckBox.isSelected()) {
			creg[27] = creg[27] | 1; // select spectrum inversion
		} else {
			// Masks with a byte value also clear any bits above bit 7, keeping creg[27] within one
			// byte.
			creg[27] = creg[27] & 0xfe; // deselect spectrum inversion
		}
		if (decodingComboBox.getSelectedIndex() == 0) {
			creg[27] = creg[27] & 0xfd; // select BPSK decoding
		} else {
			creg[27] = creg[27] | 2; // select QPSK decoding
		}
		if (detectSyncWordCheckBox.isSelected()) {
			creg[27] = creg[27] | 32; // select Detect sync word
		} else {
			creg[27] = creg[27] & ~0x20; // deselect Detect sync word
		}
		// Ticking internal AGC clears bit 6, the inverse of the other checkboxes.
		if (internalAGCcheckBox.isSelected()) {
			creg[27] = creg[27] & 0xbf; // select internal AGC
		} else {
			creg[27] = creg[27] | 64; // deselect internal AGC
		}
		if (inputSelComboBox.getSelectedIndex() == 0) {
			creg[27] = creg[27] & 0x7f; // select complex input
		} else {
			creg[27] = creg[27] | 128; // select real input
		}
		// Sent as two upper-case hex digits, the format every setter uses.
		String reg_hex = Integer.toHexString(creg[27]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "27", reg_hex);
		return 1;
	}
	
	/**
	 * Changes only bit 0 of register 28 and sends the whole byte.
	 */
	private int set_creg28() {
		if (biasRemovalCheckBox.isSelected()) {
			creg[28] = creg[28] | 1; // select bias removal
		} else {
			creg[28] = creg[28] & 0xfe; // deselect bias removal
		}
		String reg_hex = String.format("%02X", creg[28]);
		Comms.setRegister(addressString, "28", reg_hex);
		return 1;
	}
	
	/**
	 * Accepts 0..14 and places it in the low five bits of register 29, keeping its top three bits;
	 * "7" with creg[29] = 0xE0 sends "E7".
	 */
	private int set_creg29() {
		int agcResponseTime;
		try {
			agcResponseTime = Integer.parseInt(agcResponseTimeTextfield.getText());
		} catch (NumberFormatException n) {
			agcResponseTime = -1; // reported by the range check below
		}
		// Non-numeric text arrives here as -1, so both bad formats and bad ranges get the same
		// message.
		if ((agcResponseTime < 0) || (agcResponseTime > 14)) {
			messageToBeDisplayedRaw = "Please select an AGC response time between 0 and 14";
			errorDialogTitle = "AGC response time out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			agcResponseTimeTextfield.grabFocus();
			agcResponseTimeTextfield.selectAll();
			return 0;
		}
		// The AGC value shares register 29 with three other bits that this dialog does not show.
		creg[29] = (creg[29] & 0xe0) | (agcResponseTime & 0x1f);
		String reg_hex = Integer.toHexString(creg[29]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "29", reg_hex);
		return 1;
	}
	
	/**
	 * Accepts 0..59.5e6 chips/s; the upper bound gives a register value below 2^31, so the int
	 * cast cannot change the sign.
	 */
	private int setChipRate() {
		try {
			chipRate_double = df.parse(chipRateTextfield.getText()).doubleValue();
		}
		catch(Exception e) {
			messageToBeDisplayedRaw = "Error computing the chip rate";
			errorDialogTitle = "Chip rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			chipRateTextfield.grabFocus();
			chipRateTextfield.selectAll();
			return 0; // error
		}
		// Checked after parsing, so "-5" fails here rather than in the parse.
		if ((chipRate_double < 0) || (chipRate_double > 59.5e6)) {
			messageToBeDisplayedRaw = "Please select a chip rate between 0 and 59.5 MChips/s";
			errorDialogTitle = "Chip rate Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			chipRateTextfield.grabFocus();
			chipRateTextfield.selectAll();
			return 0;
		}
		// Quantizes to the nearest step of 1.2e8 / 2^32 Hz and stores that value back into
		// chipRate_double, e.g. 30e6 gives 0x40000000 exactly.
		int reg5_6_7_8_int = (int) Math.round(chipRate_double * Math.pow(2, 32) / inputSamplingRate_double);
		chipRate_double = reg5_6_7_8_int * (inputSamplingRate_double / Math.pow(2, 32));
		chipRateTextfield.setText(df.format(chipRate_double));
		creg[5] = reg5_6_7_8_int & 0xff;
		creg[6] = (reg5_6_7_8_int >> 8) & 0xff;
		creg[7] = (reg5_6_7_8_int >> 16) & 0xff;
		creg[8] = (reg5_6_7_8_int >> 24) & 0xff;
		String reg_hex = Integer.toHexString(creg[5]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "05", reg_hex);
		reg_hex = Integer.toHexString(creg[6]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "06", reg_hex);
		reg_hex = Integer.toHexString(creg[7]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "07", reg_hex);
		reg_hex = Integer.toHexString(creg[8]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "08", reg_hex);
		return 1;
	}
	
	/**
	 * Besides the symbol rate, this writes the spreading factor (chip rate / symbol rate) into
	 * registers 25 and 26.
	 */
	private int setSymbolRate() {
		try {
			symbolRate_double = df.parse(symbolRateTextfield.getText()).doubleValue();
		}
		catch(Exception e) {
			messageToBeDisplayedRaw = "Error computing the symbol rate";
			errorDialogTitle = "Symbol rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			symbolRateTextfield.grabFocus();
			symbolRateTextfield.selectAll();
			return 0; // error
		}
		// The upper bound of 19.84e6 keeps the register value below 2^31.
		if ((symbolRate_double < 0) || (symbolRate_double > 19.84e6)) {
			messageToBeDisplayedRaw = "Please select a symbol rate between 0 and 19.8 MChips/s";
			errorDialogTitle = "Symbol rate Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			symbolRateTextfield.grabFocus();
			symbolRateTextfield.selectAll();
			return 0;
		}
		// Quantized like the chip rate: 15e6 gives 0x20000000.
		int reg21_22_23_24_int = (int) Math.round(symbolRate_double * Math.pow(2, 32) / inputSamplingRate_double);
		symbolRate_double = reg21_22_23_24_int * (inputSamplingRate_double / Math.pow(2, 32));
		symbolRateTextfield.setText(df.format(symbolRate_double));
		creg[21] = reg21_22_23_24_int & 0xff;
		creg[22] = (reg21_22_23_24_int >> 8) & 0xff;
		creg[23] = (reg21_22_23_24_int >> 16) & 0xff;
		creg[24] = (reg21_22_23_24_int >> 24) & 0xff;
		String reg_hex = Integer.toHexString(creg[21]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "21", reg_hex);
		reg_hex = Integer.toHexString(creg[22]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "22", reg_hex);
		reg_hex = Integer.toHexString(creg[23]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "23", reg_hex);
		reg_hex = Integer.toHexString(creg[24]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "24", reg_hex);
		// Uses the quantized rates from this run, e.g. 30e6 / 15e6 gives 2; truncation drops any
		// fraction, and only the low 16 bits are sent.
		int spreadingFactor;
		try {
			spreadingFactor = (int) (chipRate_double / symbolRate_double);
		}
		catch(Exception e) {
			spreadingFactor = 0;
		}
		creg[25] = spreadingFactor & 0xff;
		creg[26] = (spreadingFactor >> 8) & 0xff;
		reg_hex = Integer.toHexString(creg[25]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "25", reg_hex);
		reg_hex = Integer.toHexString(creg[26]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "26", reg_hex);
		return 1;
	}
	
	/**
	 * Validates and sends the 16-bit code period; the parsed value stays in codePeriod for the
	 * polynomial checks that follow.
	 */
	private int setCodePeriod() {
		try {
			codePeriod = Integer.parseInt(codePeriodTextfield.getText());
			int codeType = codeTypeComboBox.getSelectedIndex();
			// For Barker codes a period other than 11 or 13 asks for confirmation; only an
			// explicit No stops the chain, so closing the confirm dialog continues.
			if ((codeType == 3) && !((codePeriod == 13) || (codePeriod == 11))) {
				messageToBeDisplayedRaw = "Recommended spreading factor for Barker codes are 11 or 13. Would you still like to continue?";
				errorDialogTitle = "Spreading factor warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == JOptionPane.NO_OPTION) {
					codePeriodTextfield.grabFocus();
					codePeriodTextfield.selectAll();
					return 0;
				}
			}
			// 3..65535 fits the two registers exactly; the Barker confirmation happens before this
			// range check.
			if ((codePeriod < 3) || (codePeriod > 65535)) {
				messageToBeDisplayedRaw = "Please select a code period between 3 and 65535.";
				errorDialogTitle = "Code period Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
				codePeriodTextfield.grabFocus();
				codePeriodTextfield.selectAll();
				return 0;
			}
			// 1023 is sent as "FF" to register 09 and "03" to register 10.
			creg[9] = codePeriod & 0xff;
			creg[10] = (codePeriod >> 8) & 0xff;
			String reg_hex = Integer.toHexString(creg[9]);
			reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
			Comms.setRegister(addressString, "09", reg_hex);
			reg_hex = Integer.toHexString(creg[10]);
			reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
			Comms.setRegister(addressString, "10", reg_hex);
			return 1;
		} catch (Exception e) { // NumberFormatException
			messageToBeDisplayedRaw = "Please select a valid code period value.";
			errorDialogTitle = "Code period Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			codePeriodTextfield.grabFocus();
			codePeriodTextfield.selectAll();
			return 0;
		}
	}
	
	/**
	 * creg[11] is updated before the zero check, so choosing Undefined leaves it 0 locally even
	 * though nothing is sent; in simulation mode the next opening then reloads defaults.
	 */
	private int setCodeType() {
		int ct = codeTypeComboBox.getSelectedIndex();
		creg[11] = ct & 7;
		if (ct == 0) {
			messageToBeDisplayedRaw = "Please select a valid code type";
			errorDialogTitle = "Code type selection error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			codeTypeComboBox.grabFocus();
			return 0;
		}
		String reg_hex = Integer.toHexString(creg[11]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "11", reg_hex);
		return 1;
	}
	
	/**
	 * Parses G1 as hex, derives its bit length, checks the code period against it, then sends
	 * three bytes to registers 12..14.
	 */
	private int setG1() {
		int g1_int;
		try { // check string is in right format
			g1_int = Integer.parseInt(g1Textfield.getText().toUpperCase(), 16);
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
			errorDialogTitle = "Illegal Polynomial G1";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			g1Textfield.grabFocus();
			g1Textfield.selectAll();
			return 0;
		}
		// Bit length from the base-10 log ratio: 0x209 = 521 gives 9.02, so 10 bits and
		// maxCodePeriod 1023. For 0 the log is -Infinity, which makes maxCodePeriod -1, so the
		// warning below always appears.
		int nbits = (int) (Math.log10(g1_int) / Math.log10(2)) + 1; // number of bits in G1
		maxCodePeriod = (int) Math.pow(2, nbits) - 1;
		// Only a warning: answering anything but No keeps going, and the No path puts focus on the
		// code period field, not on G1.
		if (codePeriod > maxCodePeriod) {
			messageToBeDisplayedRaw = "The specified code period is greater than possible with the G1 polynomial. Would you still like to continue?";
			errorDialogTitle = "Inconsistent code period warning";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
				codePeriodTextfield.grabFocus();
				codePeriodTextfield.selectAll();
				return 0;
			}
		}
		// Checked after the period warning: 0xFFFFFF gives 24 bits and passes, while 0x1000000
		// gives 25 and fails.
		if (nbits > 24) { // G1 too long
			messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
			errorDialogTitle = "Polynomial G1 too long";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			g1Textfield.grabFocus();
			g1Textfield.selectAll();
			return 0;
		}
		// Bytes go least significant first into registers 12, 13 and 14.
		creg[12] = g1_int & 0xff;
		creg[13] = (g1_int >> 8) & 0xff;
		creg[14] = (g1_int >> 16) & 0xff;
		String reg_hex = Integer.toHexString(creg[12]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "12", reg_hex);
		reg_hex = Integer.toHexString(creg[13]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "13", reg_hex);
		reg_hex = Integer.toHexString(creg[14]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "14", reg_hex);
		return 1;
	}
	
	/**
	 * Same checks as setG1 for G2 and registers 15..17; it also replaces maxCodePeriod, which
	 * setG1G2Offset then uses.
	 */
	private int setG2() {
		int g2_int;
		try { // check string is in right format
			g2_int = Integer.parseInt(g2Textfield.getText().toUpperCase(), 16);
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
			errorDialogTitle = "Illegal Polynomial G2";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			g2Textfield.grabFocus();
			g2Textfield.selectAll();
			return 0;
		}
		// Bit length from the log ratio, e.g. 0x3FF gives 10 bits and maxCodePeriod 1023.
		int nbits = (int) (Math.log10(g2_int) / Math.log10(2)) + 1; // number of bits in G2
		maxCodePeriod = (int) Math.pow(2, nbits) - 1;
		if (codePeriod > maxCodePeriod) {
			messageToBeDisplayedRaw = "The specified code period is greater than possible with the G2 polynomial. Would you still like to continue?";
			errorDialogTitle = "Inconsistent code period warning";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
				codePeriodTextfield.grabFocus();
				codePeriodTextfield.selectAll();
				return 0;
			}
		}
		if (nbits > 24) { // G2 too long
			messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
			errorDialogTitle = "Polynomial G2 too long";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			g2Textfield.grabFocus();
			g2Textfield.selectAll();
			return 0;
		}
		creg[15] = g2_int & 0xff;
		creg[16] = (g2_int >> 8) & 0xff;
		creg[17] = (g2_int >> 16) & 0xff;
		String reg_hex = Integer.toHexString(creg[15]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "15", reg_hex);
		reg_hex = Integer.toHexString(creg[16]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "16", reg_hex);
		reg_hex = Integer.toHexString(creg[17]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "17", reg_hex);
		return 1;
	}
	
	/**
	 * Runs only for Gold codes and after setG2, so maxCodePeriod is G2's limit from this same run.
	 */
	private int setG1G2Offset() {
		int g1g2offset_int;
		try { // check string is in right format
			g1g2offset_int = Integer.parseInt(g1g2OffsetTextfield.getText());
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a positive integer";
			errorDialogTitle = "Illegal G1/G2 offset";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			g1g2OffsetTextfield.grabFocus();
			g1g2OffsetTextfield.selectAll();
			return 0;
		}
		// Only the upper bound is checked: with G2 = 0x3FF, 1024 fails and 1023 passes.
		if (g1g2offset_int > maxCodePeriod) {
			messageToBeDisplayedRaw = "The offset is larger than possible with the G1/G2 polynomials";
			errorDialogTitle = "G1/G2 offset too large";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			g1g2OffsetTextfield.grabFocus();
			g1g2OffsetTextfield.selectAll();
			return 0;
		}
		// Writes 24 bits to registers 18..20; register 18 is the same byte setGPSID uses.
		creg[18] = g1g2offset_int & 0xff;
		creg[19] = (g1g2offset_int >> 8) & 0xff;
		creg[20] = (g1g2offset_int >> 16) & 0xff;
		String reg_hex = Integer.toHexString(creg[18]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "18", reg_hex);
		reg_hex = Integer.toHexString(creg[19]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "19", reg_hex);
		reg_hex = Integer.toHexString(creg[20]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "20", reg_hex);
		return 1;
	}
	
	/**
	 * Each output choice is allowed only with certain firmware options: J9 needs exactly "A", the
	 * USB outputs need none, LAN needs "B" or "C", and despread I/Q needs "D". Any other pairing,
	 * including Undefined, shows an error and returns 0.
	 */
	private int setOutputType() {
		// Only the low three bits of register 32 are replaced; its upper bits are kept.
		if ((outputComboBox.getSelectedIndex() == 1) && (fw_option.matches("A"))) { // J9 connector, 40MHz clock
			creg[32] = (creg[32] & 0xf8) | 1;
		} else if (outputComboBox.getSelectedIndex() == 2) { // USB 1-bit hard quantized
				creg[32] = (creg[32] & 0xf8) | 2;
		} else if (outputComboBox.getSelectedIndex() == 3) { // USB 4-bit soft quantized
				creg[32] = (creg[32] & 0xf8) | 3;
		} else if ((outputComboBox.getSelectedIndex() == 4) && ((fw_option.matches("B")) || (fw_option.matches("C")))) { // LAN 1-bit hard quantized
			creg[32] = (creg[32] & 0xf8) | 4;
		} else if ((outputComboBox.getSelectedIndex() == 5) && ((fw_option.matches("B")) || (fw_option.matches("C")))) { // LAN 4-bit soft quantized
			creg[32] = (creg[32] & 0xf8) | 5;
		} else if ((outputComboBox.getSelectedIndex() == 6) && (fw_option.matches("D"))) { // Despread I/Q, 120 MHz clock"
			creg[32] = (creg[32] & 0xf8) | 6;
		} else {
			// Reached for index 0 as well as for an output the loaded firmware option does not
			// allow.
			messageToBeDisplayedRaw = "Please select a different output or load a firmware version compatible with the selected output type";
			errorDialogTitle = "Incompatible output selection / firmware";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			outputComboBox.grabFocus();
			return 0;
		}
		String reg_hex = Integer.toHexString(creg[32]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "32", reg_hex);
		return 1;
	}
	
	/**
	 * Accepts satellite IDs 1..37 and sends them as the whole of register 18, replacing the low
	 * byte of the G1/G2 offset in creg.
	 */
	private int setGPSID() {
		int gpsID = 0;
		try {
			gpsID = Integer.parseInt(gpsIDTextfield.getText());
		} catch (NumberFormatException n) {
			messageToBeDisplayedRaw = "Please select a GPS ID between 1 and 37.";
			errorDialogTitle = "GPS ID Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			gpsIDTextfield.grabFocus();
			gpsIDTextfield.selectAll();
			return 0;
		}
		// Both bounds are exclusive: 0 and 38 fail, while 1 and 37 pass.
		if ((gpsID > 0) && (gpsID < 38)) {
			try {
				// The whole byte is replaced, while getGPSID later shows only its low six bits.
				creg[18] = gpsID & 0xff;
				String reg_hex = Integer.toHexString(creg[18]);
				reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
				Comms.setRegister(addressString, "18", reg_hex);
				return 1;
			} catch (Exception e) {
				messageToBeDisplayedRaw = "Please select a GPS ID between 1 and 37.";
				errorDialogTitle = "GPS ID Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
				gpsIDTextfield.grabFocus();
				gpsIDTextfield.selectAll();
				return 0;
			}
		} else {
			messageToBeDisplayedRaw = "Please select a GPS ID between 1 and 37.";
			errorDialogTitle = "GPS ID Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.OK_OPTION);
			gpsIDTextfield.grabFocus();
			gpsIDTextfield.selectAll();
			return 0;
		}
	}
	
	/**
	 * For LAN options the four octets go to registers 41..44 in order; for other options register
	 * 44 is sent back unchanged.
	 */
	private int setIPAddress() {
		if (fw_option.matches("B") || fw_option.matches("C")) {
    		// Each octet is written as soon as it parses. A bad later octet therefore returns 0
    		// with the earlier ones already sent, and a message is shown for this failure.
    		try {
				creg[41] = Integer.parseInt(IPaddressField.getTextField1());
				String reg_hex = Integer.toHexString(creg[41]);
				reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
				Comms.setRegister(addressString, "41", reg_hex);
				creg[42] = Integer.parseInt(IPaddressField.getTextField2());
				reg_hex = Integer.toHexString(creg[42]);
				reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
				Comms.setRegister(addressString, "42", reg_hex);
				creg[43] = Integer.parseInt(IPaddressField.getTextField3());
				reg_hex = Integer.toHexString(creg[43]);
				reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
				Comms.setRegister(addressString, "43", reg_hex);
				creg[44] = Integer.parseInt(IPaddressField.getTextField4());
				reg_hex = Integer.toHexString(creg[44]);
				reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
				Comms.setRegister(addressString, "44", reg_hex);
			} catch (NumberFormatException n) {
				messageToBeDisplayedRaw = "Please enter a number in every IP address field";
				errorDialogTitle = "Invalid IP address";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				return 0;
			}
		} else {
			// Register 44 keeps whatever value it has in creg, whether read from the device or
			// restored from defaults.
			String reg_hex = String.format("%02X", creg[44]);
			Comms.setRegister(addressString, "44", reg_hex);
		}
		return 1;
	}
}
