/*
 * Builds a status-register monitor dialog and a three-tab settings dialog for a burst-mode PSK
 * modem, and converts between the modem's byte-wide registers and values such as symbol rates,
 * frequencies, frame sizes, gains and network settings. The arrays creg and sreg hold a local copy
 * of the control and status registers. getAllControlRegs and getAllStatusRegs fill them through
 * Comms, the get methods decode them into widgets, and the set methods check widget text, encode
 * it into creg and send each byte with Comms.setRegister. storeSettingInVelnoTor runs the setters
 * in a fixed order and stops at the first one that returns 0.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;

/**
 * Module description for the modem. The constructor fills the base-class fields, and the instance
 * owns both dialogs, both register copies and every conversion between them.
 */
class COM_1802 extends VelnoTor_Module {

	/**
	 * Zero-padded three-digit address of the tree node that was selected when a dialog was last
	 * opened. Every Comms call in the class uses it, so after reopening a dialog for another node
	 * all reads and writes go to that node, even though the widgets were built only once.
	 */
	private String addressString;
	/**
	 * Local copy of the 100 control registers, one byte per element, indexed by register number.
	 * Setters change an element and then send that same byte, so the array mirrors what was last
	 * written or read.
	 */
	private int creg[] = new int[100];
	/**
	 * Local copy of the 67 status registers. Besides the monitor display, it supplies the
	 * preamble-plus-sync length (24-25), the Tx and Rx frame counters (18-23) and the MAC address
	 * bytes (35-40).
	 */
	private int sreg[] = new int[67];
	private javax.swing.JPanel labelsPanel;
	private javax.swing.JLabel[] statusRegisterArray;
	private javax.swing.JTabbedPane tabbedPane;
	/**
	 * Reference clock for Tx clock synthesis. Both Tx symbol-rate methods compute fclktx = (fclkp
	 * / id) × imx8 / iox8 from it.
	 */
	private double fclkp = 120.0e6;								// 120 MHz
	/**
	 * Upper bound for the Tx clock. Half of it, 80 MHz, is the largest Tx symbol rate that is
	 * accepted. The ratio ftxmax / symbol rate also selects ndiv.
	 */
	private double ftxmax = 160.0e6;
	/**
	 * Derived value, never typed in. getTxSymbolRate and setTxSymbolRate write it, and both Tx
	 * center-frequency conversions scale by it, so one of those two methods must run before them.
	 */
	private double fclktx = 0;									// TX output sampling frequency
	private double dacSamplingRate_double;
	private javax.swing.JTextField dacSamplingRateTextfield;
	private javax.swing.JTextField txSymbolRateTextField;
	private double txSymbolRate_double;
	private javax.swing.JTextField modCenterFrequencyTextField;
	private javax.swing.JTextField txFrameSizeTextField;
	private javax.swing.JTextField modSignalAmplitudeTextfield;
	private javax.swing.JTextField noiseAmplitudeTextfield;
	private javax.swing.JTextField txFrameCounterTextField;
	private javax.swing.JCheckBox txSpectrumInversionCheckBox;
	private javax.swing.JCheckBox fecEncodingCheckBox;
	private javax.swing.JComboBox modInputSelectionComboBox;
	private javax.swing.JComboBox modControlComboBox;
	private javax.swing.JCheckBox tx_enb_CheckBox;
	private javax.swing.JTextField extTxGainTextfield;
	/**
	 * Fixed scale for the 32-bit Rx symbol-rate and center-frequency words. One register step is
	 * 160e6 / 2^32, about 0.037 Hz.
	 */
	private double fclk_adc = 160.0e6;
	private javax.swing.JTextField rxSymbolRateTextField;
	private double rxSymbolRate_double;
	private javax.swing.JTextField rxCenterFrequencyTextField;
	private javax.swing.JTextField rxFrameSizeTextField;
	private javax.swing.JCheckBox rxSpectrumInversionCheckBox;
	private javax.swing.JCheckBox fecDecodingCheckBox;
	private javax.swing.JComboBox demodInputTypeComboBox;
	private javax.swing.JComboBox demodControlComboBox;
	private javax.swing.JTextField agcResponseTimeTextfield;
	private javax.swing.JTextField rxFrameCounterTextField;
	private javax.swing.JPanel macAddrPanel;
	private javax.swing.JTextField macAddrTextField;
	private IPAddressTextFieldCollection IPaddress2Field;
	private IPAddressTextFieldCollection subnetMaskField;
	private IPAddressTextFieldCollection gatewayAddrField;
	private IPAddressTextFieldCollection destIPField;
	private javax.swing.JTextField destPortTextField;
	private String destIPAddress = "";
	/**
	 * Scratch message text and title shared by every error and confirm dialog in the class. Each
	 * use sets both just before showing the dialog.
	 */
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;

	/**
	 * Shows at most three decimals and parses the same text back. For example, the default Rx rate
	 * word displays as 3125009.537.
	 */
	private DecimalFormat df = new DecimalFormat("0.###");

	/**
	 * Sets only descriptive base-class fields and reads no register. The register counts come from
	 * the array lengths, so they stay in step if an array is resized.
	 */
	public COM_1802 (String revision_in, String option_in, int responseCameFromPort_in) {
		blockID = "COM1802";
		velnoTorDescriptiveName = "Burst mode PSK modem";
		numberOfRegisters = creg.length;
		numberOfStatusRegisters = sreg.length;
		canUpdateFirmware = true;
		// Four scope traces of 512 samples each, laid out back to back from address 0.
		int[] traceAddress = {0, 512, 1024, 1536};
		comScopeTraceAddress = traceAddress;
		int[] traceLength = {512, 512, 512, 512};
		comScopeTraceLength = traceLength;
		velnoTorPlatform = ImportantConstants.COM1800;
		hasComPort = false;
		hasLAN = true;
		hasUSB = true;
		hasBasicSettings = true;
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}	// constructor ends


	/**
	 * Builds the status monitor on the first call and reuses it afterwards. Every call first
	 * recomputes addressString and then re-reads all status registers before showing, so reopening
	 * the dialog after selecting another node shows that node's values.
	 */
	public void createAndShowMonitoringDialog() {
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);		// convert to string
		if (monitoringDialog == null) {																	// do this once
			monitoringDialog = new javax.swing.JDialog (MainFrame.mainJFrame,
				velnoTorDescriptiveName,
				false);																				// non modal
			monitoringDialog.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
			monitoringDialog.getContentPane().setLayout(new BorderLayout());
			javax.swing.JPanel mainPanel = new javax.swing.JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10 , 10, 10));
			mainPanel.setLayout(new BorderLayout());
			monitoringDialog.getContentPane().add(mainPanel, BorderLayout.CENTER);

			labelsPanel = new javax.swing.JPanel();
			labelsPanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Status Registers"));
			mainPanel.add(labelsPanel, BorderLayout.CENTER);

			GridBagLayout gridbag = new GridBagLayout();
			labelsPanel.setLayout(gridbag);
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.insets = new Insets(1,5,1,1);
			c.anchor = GridBagConstraints.CENTER;
			c.fill = java.awt.GridBagConstraints.HORIZONTAL;

			javax.swing.JPanel titlePanel = new javax.swing.JPanel();
			titlePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 18, 0));
			final javax.swing.JButton refreshButton = new javax.swing.JButton(new javax.swing.ImageIcon("pic/refresh.gif"));
			refreshButton.setFocusPainted(false);
			refreshButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
			refreshButton.setToolTipText("Refresh the status registers values");
			titlePanel.add(refreshButton);
			refreshButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The MainFrame flag is shared across the program, so a second button press
					// anywhere is ignored while this refresh runs. The refresh runs on the event
					// thread, and the flag is cleared as soon as it returns.
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						refreshMonitoringDialog();
						MainFrame.aButtonIsAlreadyPressed = false;
					}
				}
			});
			titlePanel.add(new javax.swing.JLabel("All register values in HEX"));
			mainPanel.add(titlePanel, BorderLayout.NORTH);

			javax.swing.JPanel closeButtonPanel = new javax.swing.JPanel();
			mainPanel.add(closeButtonPanel, BorderLayout.SOUTH);
			final javax.swing.JButton closeButton = new javax.swing.JButton("Close");
			closeButton.setPreferredSize(new java.awt.Dimension (100, 30));
			closeButtonPanel.add(closeButton);
			closeButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides rather than disposes, so the next call reuses the labels that were
					// already built.
					monitoringDialog.hide();
				}
			});

			final int noOfColoumnsWide = 2;
			statusRegisterArray = new javax.swing.JLabel[sreg.length];					// create status register labels
			for (int i = 0; i < sreg.length; i++) {										// create the label and add to the JDialog
				String regNo = "";
				if ((firstStatusRegisterNo + i) < 10) regNo = " " + (firstStatusRegisterNo + i) + "  ";
				else regNo = " " + (firstStatusRegisterNo + i);
				final javax.swing.JLabel regLabel = new javax.swing.JLabel();
				regLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 5));
				statusRegisterArray[i] = regLabel;
				// Rows per column are ceil(67 / 2) = 34. i / temp picks the column and i % temp
				// the row, so registers 0-33 fill the first column and 34-66 the second.
				int temp = (int) Math.round(Math.ceil((double) sreg.length / 2.0));
				c.gridx = i / temp;
				c.gridy = i % temp;
				labelsPanel.add(regLabel, c);
			}
			// execute a refresh on first run
			for (int i = 0; i < sreg.length; i++) {
				// The text here comes from whatever sreg holds, which is all zeros on first use.
				// The refreshMonitoringDialog call below replaces it with values read from the
				// module before the dialog appears.
				statusRegisterArray[i].setText("Register " + String.format ("%02d", i) + ": " + String.format ("%02X", sreg[i]));
			}
			monitoringDialog.pack();
			monitoringDialog.setResizable(false);
			// Centers the packed dialog on the screen. Its size is only known after pack().
			int x = (int) ((ImportantConstants.SCREEN_SIZE.getWidth() - monitoringDialog.getWidth())/2);
		  int y = (int) ((ImportantConstants.SCREEN_SIZE.getHeight() - monitoringDialog.getHeight())/2);
		  monitoringDialog.setLocation(x, y);
		}	// if statement ends
		// refreshMonitoringDialog always returns 1, so the dialog is shown on every call once the
		// read has finished.
		if (refreshMonitoringDialog() > 0) {
			monitoringDialog.setVisible(true);
		}
	}	// monitoring dialog ends


	/**
	 * Reads all status registers, then labels each one with its two-digit number and two-digit hex
	 * value, and puts the decimal and binary forms in the tooltip. For example, 0x52 in register
	 * 24 shows as "Register 24: 52" with the tooltip "dec:82 bin:1010010".
	 */
	private int refreshMonitoringDialog() {
		getAllStatusRegs(addressString);
		for (int i = 0; i < sreg.length; i++) {
			statusRegisterArray[i].setText("Register " + String.format ("%02d", i) + ": " + String.format ("%02X", sreg[i]));
			statusRegisterArray[i].setToolTipText("dec:" + Integer.toString(sreg[i],10) + "    bin:" + Integer.toString(sreg[i],2));
		}
		return 1;
	}


	/**
	 * Builds the Transmit, Receive and Network tabs and the button row on the first call only.
	 * Every call, including the first, reads all control registers and then decodes them through
	 * refreshBasicSettingsDialog, which also reads the status registers. The fields therefore show
	 * the module's state at open time, and any unsaved edits from a previous opening are lost.
	 */
	public void basicSettingsDialog() {
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);										// convert to string
		if (basicSettingsDialog == null) {																	// do this once
			basicSettingsDialog = new javax.swing.JDialog(MainFrame.mainJFrame,
					blockID + " " + velnoTorDescriptiveName + " Basic Settings",
					false);																				// non modal
			basicSettingsDialog.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
			final javax.swing.JPanel mainPanel = new javax.swing.JPanel();
			mainPanel.setLayout(new javax.swing.BoxLayout(mainPanel, javax.swing.BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			tabbedPane = new javax.swing.JTabbedPane();
			final javax.swing.JPanel modPanel = new javax.swing.JPanel();
			final javax.swing.JPanel demodPanel = new javax.swing.JPanel();
			final javax.swing.JPanel networkPanel = new javax.swing.JPanel();
			tabbedPane.addTab("Transmit", null, modPanel, "Modulator configuration");
			tabbedPane.addTab("Receive", null, demodPanel, "Demodulator configuration");
			tabbedPane.addTab("Network", null, networkPanel, "IP configuration");
			mainPanel.add(tabbedPane);

			// put objects into the Transmit tab
			modPanel.setLayout(new java.awt.GridLayout(0,2));

			javax.swing.JPanel txSymbolRatePanel = new javax.swing.JPanel();
			txSymbolRatePanel.add(new javax.swing.JLabel("Symbol rate:"));
			txSymbolRateTextField = new javax.swing.JTextField(10);
			txSymbolRateTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			txSymbolRatePanel.add(txSymbolRateTextField);
			txSymbolRatePanel.add(new javax.swing.JLabel("Symbols/s"));
			modPanel.add(txSymbolRatePanel);

			// Leaving the Tx rate field recomputes the nearest achievable rate with saveEn 0. The
			// local registers, the DAC rate field and the rate field update at once, but nothing
			// is sent to the module. Invalid text shows an error and takes the focus back.
			txSymbolRateTextField.addFocusListener(new java.awt.event.FocusListener() {
				public void focusGained(java.awt.event.FocusEvent e) {}
				public void focusLost(java.awt.event.FocusEvent e) {
					setTxSymbolRate(0);
				}
			});

			// DAC sampling rate [Hz]
			javax.swing.JPanel dacSamplingRatePanel = new javax.swing.JPanel();
			dacSamplingRatePanel.add(new javax.swing.JLabel("DAC Sampling Rate (Hz):"));
			dacSamplingRateTextfield = new javax.swing.JTextField(10);
			// Read-only, because the DAC rate is the synthesized fclktx and changes only through
			// the symbol rate.
			dacSamplingRateTextfield.setEditable(false);
			dacSamplingRateTextfield.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			dacSamplingRatePanel.add(dacSamplingRateTextfield);
			modPanel.add(dacSamplingRatePanel);

			// modulation select
			javax.swing.JPanel modControlPanel = new javax.swing.JPanel();
			modControlPanel.add(new javax.swing.JLabel("Modulation:"));
			modControlComboBox = new javax.swing.JComboBox();
			modControlPanel.add(modControlComboBox);
			modPanel.add(modControlPanel);
			// Index order matters. The getters add 1 to the register code and the setters subtract
			// 1, so index 1 (BPSK) is code 0 and index 2 (QPSK) is code 1. The frame-size checks
			// test for index 2 to detect QPSK.
			String[] modulationOptions = {"undefined", "BPSK", "QPSK"};
			for (int i = 0; i < modulationOptions.length; i++) {
				modControlComboBox.addItem(modulationOptions[i]);
			}

			final javax.swing.JPanel modCenterFrequencyPanel = new javax.swing.JPanel();
			modCenterFrequencyPanel.add(new javax.swing.JLabel("Tx center frequency offset:"));
			modPanel.add(modCenterFrequencyPanel);
			modCenterFrequencyTextField = new javax.swing.JTextField(9);
			modCenterFrequencyTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			modCenterFrequencyPanel.add(modCenterFrequencyTextField);
			modCenterFrequencyPanel.add(new javax.swing.JLabel("Hz"));

			final javax.swing.JPanel txFrameSizePanel = new javax.swing.JPanel();
			txFrameSizePanel.add(new javax.swing.JLabel("Tx Frame size:"));
			txFrameSizeTextField = new javax.swing.JTextField(9);
			txFrameSizeTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			txFrameSizePanel.add(txFrameSizeTextField);
			txFrameSizePanel.add(new javax.swing.JLabel("bits"));
			modPanel.add(txFrameSizePanel);

			javax.swing.JPanel modInputSelectionPanel = new javax.swing.JPanel();
			modInputSelectionPanel.add(new javax.swing.JLabel("Input Selection:"));
			modInputSelectionComboBox = new javax.swing.JComboBox();
			modInputSelectionPanel.add(modInputSelectionComboBox);
			modPanel.add(modInputSelectionPanel);
			// Index minus one becomes the 2-bit input code in creg[24]. "Undefined" at index 0 is
			// refused by set_creg24 and never chosen by get_creg24.
			String[] inputSelectionOptions = {"Undefined", "LAN/UDP port 1024", "Internal PRBS-11 test sequence, 0.1s period", "Internal PRBS-11 test sequence, continuous", "Unmodulated carrier"};
			for (int i = 0; i < inputSelectionOptions.length; i++) {
				modInputSelectionComboBox.addItem(inputSelectionOptions[i]);
			}

			javax.swing.JPanel modOptionsPanel1 = new javax.swing.JPanel();
			txSpectrumInversionCheckBox = new javax.swing.JCheckBox ("Spectrum inversion");
			modOptionsPanel1.add(txSpectrumInversionCheckBox);
			modPanel.add(modOptionsPanel1);

			javax.swing.JPanel modOptionsPanel2 = new javax.swing.JPanel();
			fecEncodingCheckBox = new javax.swing.JCheckBox ("FEC encoding");
			modOptionsPanel2.add(fecEncodingCheckBox);
			modPanel.add(modOptionsPanel2);

			// signal amplitude [short integer. Range 0-65536]
			final javax.swing.JPanel signalAmplitudePanel = new javax.swing.JPanel();
			signalAmplitudePanel.add(new javax.swing.JLabel("Signal amplitude:"));
			modPanel.add(signalAmplitudePanel);
			modSignalAmplitudeTextfield = new javax.swing.JTextField(9);
			modSignalAmplitudeTextfield.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			signalAmplitudePanel.add(modSignalAmplitudeTextfield);
			signalAmplitudePanel.add(new javax.swing.JLabel("range 0-65536"));

			// Noise amplitude [short integer]
			final javax.swing.JPanel noiseAmplitudePanel = new javax.swing.JPanel();
			noiseAmplitudePanel.add(new javax.swing.JLabel("Noise amplitude:"));
			modPanel.add(noiseAmplitudePanel);
			noiseAmplitudeTextfield = new javax.swing.JTextField(9);
			noiseAmplitudeTextfield.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			noiseAmplitudePanel.add(noiseAmplitudeTextfield);
			noiseAmplitudePanel.add(new javax.swing.JLabel("range 0-65536"));

			// TX_ENB
			javax.swing.JPanel extTxPanel = new javax.swing.JPanel();
			tx_enb_CheckBox = new javax.swing.JCheckBox("TX_ENB");
			tx_enb_CheckBox.setToolTipText("External power amplifier on/off command. Slow. Compatible with COM-35xx transceivers. pin J4/A17");
			extTxPanel.add(tx_enb_CheckBox);
			modPanel.add(extTxPanel);

			// Tx gain [12-bit]
			javax.swing.JPanel extTxGainPanel = new javax.swing.JPanel();
			extTxGainPanel.add(new javax.swing.JLabel("External transmitter gain:"));
			modPanel.add(extTxGainPanel);
			extTxGainTextfield = new javax.swing.JTextField(5);
			extTxGainTextfield.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			extTxGainPanel.add(extTxGainTextfield);
			extTxGainPanel.add(new javax.swing.JLabel("[<4096]"));

			// Refresh button, do this once
			final javax.swing.JPanel txStatusRefreshPanel = new javax.swing.JPanel();
			final javax.swing.JButton txRefreshButton = new javax.swing.JButton(new javax.swing.ImageIcon("pic/refresh.gif"));
			txRefreshButton.setPreferredSize(new java.awt.Dimension (25, 30));
			txRefreshButton.setToolTipText("Refresh status fields");
			txStatusRefreshPanel.add(txRefreshButton);
			modPanel.add(txStatusRefreshPanel);
			// Re-reads only the three Tx frame-counter status registers. The other fields keep
			// their edited text. Unlike Apply or Ok, this button does not check the shared busy
			// flag.
			txRefreshButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					getTxFrameCounter();
				}	// action performed ends
			});	// action listener ends

			// Tx frame counter field
			final javax.swing.JPanel txFrameCounterPanel = new javax.swing.JPanel();
			txFrameCounterPanel.add(new javax.swing.JLabel("Tx frame counter:"));
			txFrameCounterTextField = new javax.swing.JTextField(15);
			txFrameCounterTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			txFrameCounterTextField.setEditable(false);
			txFrameCounterPanel.add(txFrameCounterTextField);
			modPanel.add(txFrameCounterPanel);

			// Demodulator tab
			demodPanel.setLayout(new java.awt.GridLayout(0,2));	// two coloumns

			// symbol rate fractional [32-bit])
			final javax.swing.JPanel rxSymbolRatePanel = new javax.swing.JPanel();
			rxSymbolRatePanel.add(new javax.swing.JLabel("Symbol rate:"));
			rxSymbolRateTextField = new javax.swing.JTextField(10);
			rxSymbolRateTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			rxSymbolRatePanel.add(rxSymbolRateTextField);
			rxSymbolRatePanel.add(new javax.swing.JLabel("Symbols/s"));
			demodPanel.add(rxSymbolRatePanel);
			// Empty filler cell, so the modulation selector starts a new row in the two-column
			// grid.
			demodPanel.add(new javax.swing.JLabel(""));

			// modulation selection
			final javax.swing.JPanel demodControlPanel = new javax.swing.JPanel();
			demodControlPanel.add(new javax.swing.JLabel("Modulation:"));
			demodControlComboBox = new javax.swing.JComboBox();
			demodControlPanel.add(demodControlComboBox);
			demodPanel.add(demodControlPanel);
			// Shares the Tx list, so the same index-to-code rule of plus or minus one applies on
			// the Rx side.
			for (int i = 0; i < modulationOptions.length; i++) {		// same as in Tx
				demodControlComboBox.addItem(modulationOptions[i]);
			}

			// input center frequency [32-bit]
			final javax.swing.JPanel rxCenterFrequencyPanel = new javax.swing.JPanel();
			rxCenterFrequencyPanel.add(new javax.swing.JLabel("Input center frequency:"));
			demodPanel.add(rxCenterFrequencyPanel);
			rxCenterFrequencyTextField = new javax.swing.JTextField(11);
			rxCenterFrequencyTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			rxCenterFrequencyPanel.add(rxCenterFrequencyTextField);
			rxCenterFrequencyPanel.add(new javax.swing.JLabel("Hz"));

			// Rx frame size
			final javax.swing.JPanel rxFrameSizePanel = new javax.swing.JPanel();
			rxFrameSizePanel.add(new javax.swing.JLabel("Rx frame size:"));
			rxFrameSizeTextField = new javax.swing.JTextField(9);
			rxFrameSizeTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			rxFrameSizePanel.add(rxFrameSizeTextField);
			rxFrameSizePanel.add(new javax.swing.JLabel("bits"));
			demodPanel.add(rxFrameSizePanel);

			// AGC response time
			final javax.swing.JPanel agcResponseTimePanel = new javax.swing.JPanel();
			agcResponseTimePanel.add(new javax.swing.JLabel("AGC response time:"));
			agcResponseTimeTextfield = new javax.swing.JTextField(2);
			agcResponseTimeTextfield.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			agcResponseTimeTextfield.setToolTipText("range 0 - 14. Depends on RF front-end hardware and chip rate. Please check for AGC stability");
			agcResponseTimePanel.add(agcResponseTimeTextfield);
			agcResponseTimePanel.add(new javax.swing.JLabel("0 - 14"));
			demodPanel.add(agcResponseTimePanel);

			javax.swing.JPanel demodOptionsPanel1 = new javax.swing.JPanel();
			rxSpectrumInversionCheckBox = new javax.swing.JCheckBox ("Spectrum inversion");
			demodOptionsPanel1.add(rxSpectrumInversionCheckBox);
			demodPanel.add(demodOptionsPanel1);

			javax.swing.JPanel demodOptionsPanel2 = new javax.swing.JPanel();
			fecDecodingCheckBox = new javax.swing.JCheckBox ("FEC decoding");
			demodOptionsPanel2.add(fecDecodingCheckBox);
			demodPanel.add(demodOptionsPanel2);

			javax.swing.JPanel demodInputTypePanel = new javax.swing.JPanel();
			demodInputTypePanel.add(new javax.swing.JLabel("Input:"));
			demodInputTypeComboBox = new javax.swing.JComboBox();
			demodInputTypePanel.add(demodInputTypeComboBox);
			demodPanel.add(demodInputTypePanel);
			// Order must match get_creg46 and set_creg46. Index 0 is input code 0, index 1 is code
			// 1 and index 2 is code 7. Index 3 shows any other code that is read back.
			String []demodInputSelectionOptions = {"Analog complex (I,Q) baseband", "Analog real (IF undersampling)", "Modem internal loopback mode", "Undefined"};
			for (int i = 0; i < demodInputSelectionOptions.length; i++) {
				demodInputTypeComboBox.addItem(demodInputSelectionOptions[i]);
			}
			demodPanel.add(new javax.swing.JLabel(""));

			// Refresh button, do this once
			final javax.swing.JPanel rxStatusRefreshPanel = new javax.swing.JPanel();
			final javax.swing.JButton rxRefreshButton = new javax.swing.JButton(new javax.swing.ImageIcon("pic/refresh.gif"));
			rxRefreshButton.setPreferredSize(new java.awt.Dimension (25, 30));
			rxRefreshButton.setToolTipText("Refresh status fields");
			rxStatusRefreshPanel.add(rxRefreshButton);
			demodPanel.add(rxStatusRefreshPanel);
			rxRefreshButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					getRxFrameCounter();
				}	// action performed ends
			});	// action listener ends

			final javax.swing.JPanel rxFrameCounterPanel = new javax.swing.JPanel();
			rxFrameCounterPanel.add(new javax.swing.JLabel("Rx frame counter:"));
			rxFrameCounterTextField = new javax.swing.JTextField(15);
			rxFrameCounterTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			rxFrameCounterTextField.setEditable(false);
			rxFrameCounterPanel.add(rxFrameCounterTextField);
			demodPanel.add(rxFrameCounterPanel);

			// Networks tab
			networkPanel.setLayout(new java.awt.GridLayout(0,2)); // two coloumns
			// IP
			final javax.swing.JPanel IPAddress2Panel = new javax.swing.JPanel();
			IPAddress2Panel.add(new javax.swing.JLabel("Static IP address:"));
			networkPanel.add(IPAddress2Panel);
			// Each collection holds four octet text fields. The get methods fill them from creg
			// and make them editable, and the set methods parse them one by one.
			IPaddress2Field = new IPAddressTextFieldCollection("IP address", false);
			IPAddress2Panel.add(IPaddress2Field);
			// Subnet mask
			final javax.swing.JPanel subnetMaskPanel = new javax.swing.JPanel();
			subnetMaskPanel.add(new javax.swing.JLabel("Subnet mask:"));
			networkPanel.add(subnetMaskPanel);
			subnetMaskField = new IPAddressTextFieldCollection("IP address", false);
			subnetMaskPanel.add(subnetMaskField);
			// Gateway address
			final javax.swing.JPanel gatewayAddrPanel = new javax.swing.JPanel();
			gatewayAddrPanel.add(new javax.swing.JLabel("Gateway address:"));
			networkPanel.add(gatewayAddrPanel);
			gatewayAddrField = new IPAddressTextFieldCollection("IP address", false);
			gatewayAddrPanel.add(gatewayAddrField);
			// Filler cell that pushes the destination address onto a new row.
			networkPanel.add(new javax.swing.JLabel(" "));
			// Destination IP address
			final javax.swing.JPanel destIPPanel = new javax.swing.JPanel();
			destIPPanel.add(new javax.swing.JLabel("Destination IP address:"));
			networkPanel.add(destIPPanel);
			destIPField = new IPAddressTextFieldCollection("IP address", false);
			destIPPanel.add(destIPField);
			// Destination port
			final javax.swing.JPanel destPortPanel = new javax.swing.JPanel();
			destPortPanel.add(new javax.swing.JLabel("destination port:"));
			destPortTextField = new javax.swing.JTextField(5);
			destPortTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
			destPortPanel.add(destPortTextField);
			networkPanel.add(destPortPanel);
			// MAC address
			macAddrPanel = new javax.swing.JPanel();
			macAddrPanel.add(new javax.swing.JLabel("MAC address:"));
			// Read-only, filled by getMacAddr from status registers 35-40. No setter writes it.
			macAddrTextField = new javax.swing.JTextField(16);
			macAddrTextField.setEditable(false);
			macAddrPanel.add(macAddrTextField);
			macAddrPanel.setToolTipText("Unique MAC address (fixed in hardware)");
			networkPanel.add(macAddrPanel);

			final javax.swing.JPanel generalPanel = new javax.swing.JPanel();
			generalPanel.setLayout(new java.awt.GridLayout(0,2));  // two coloumns wide
			generalPanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "General"));


			// Restore default, close and other buttons
			final javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
			buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);

			final javax.swing.JButton defaultButton = new javax.swing.JButton("Restore Default");
			defaultButton.setPreferredSize(new java.awt.Dimension (120, 30));
			buttonPanel.add(defaultButton);
			// After a Yes, the defaults are loaded into creg and the dialog is redrawn from them.
			// The redraw still reads the status registers and frame counters from the module.
			defaultButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
					errorDialogTitle = "Confirm resetting to default configuration";
					final int optionDialogResponse = javax.swing.JOptionPane.showConfirmDialog (basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.YES_NO_OPTION);
						if (optionDialogResponse == javax.swing.JOptionPane.YES_OPTION) {
							resetDefaultConfig();
							refreshBasicSettingsDialog();
					}
				}	// actionPerformed
			});

			final int horizButtonSize = 75;
			final javax.swing.JButton applyButton = new javax.swing.JButton("Apply");
			applyButton.setPreferredSize(new java.awt.Dimension (horizButtonSize, 30));
			buttonPanel.add(applyButton);
			// Apply runs the store sequence on a SwingWorker thread, so the many register writes
			// do not block the event thread. The shared MainFrame flag is set before the worker
			// starts and cleared in finished(), so any button press during the writes is ignored.
			applyButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								settingsExecute(false);
								return "";
							}
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start();
					}
				}
			});

			final javax.swing.JButton okButton = new javax.swing.JButton("Ok");
			okButton.setPreferredSize(new java.awt.Dimension (horizButtonSize, 30));
			buttonPanel.add(okButton);
			// Same as Apply, except that settingsExecute(true) hides the dialog when every setter
			// succeeds.
			okButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								settingsExecute(true);
								return "";
							}
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start();
					}
				}
			});

			final javax.swing.JButton advanceButton = new javax.swing.JButton("Advanced");
			advanceButton.setPreferredSize(new java.awt.Dimension (horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			// Hands over to the selected tree node's own settings dialog. The node array is
			// indexed by address minus one, so address 1 is element 0. The dialog here is then
			// closed through closeAndDisposeBasicSettingsDialog, all inside the worker.
			advanceButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						final SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// advanced setting is handled by the selected tree node
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
								closeAndDisposeBasicSettingsDialog();
								return "";
							}
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start();
					}
				}
			});

			final javax.swing.JButton cancelButton = new javax.swing.JButton("Cancel");
			cancelButton.setPreferredSize(new java.awt.Dimension (horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides without writing anything. The next open re-reads the registers and
					// overwrites whatever was typed.
					basicSettingsDialog.setVisible(false);
				}
			});

			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			// Ensure that the gui is in the center of the screen
			final java.awt.Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
			final int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth())/2);
			final int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight())/2);
			basicSettingsDialog.setLocation(x, y);
		}	// basic settings  dialog creation ends
		// read the registers and populate the fields
		getAllControlRegs(addressString);
		refreshBasicSettingsDialog();
		basicSettingsDialog.setVisible(true);
	}


	/**
	 * Runs the full store sequence. On success, Ok hides the dialog and Apply keeps it open with
	 * focus moved to the Rx symbol-rate field. On failure the dialog stays open; the setter that
	 * failed has already shown its message, and for most setters it has focused its field.
	 */
	private void settingsExecute(boolean okWasPressed) {
		if (storeSettingInVelnoTor() > 0) {
			if (okWasPressed) {
				basicSettingsDialog.setVisible(false);
			}
			else {
				rxSymbolRateTextField.requestFocus();
			}
		}
	}


	/**
	 * Decodes creg and sreg into every widget without writing to the module. Status registers are
	 * read first because getMacAddr uses sreg[35..40]. getTxSymbolRate runs before
	 * getModCenterFrequency because it sets fclktx, the center frequency's scale. The two
	 * frame-counter getters query their own status registers as well. The return value is always
	 * 1.
	 */
	private int refreshBasicSettingsDialog() {
		getAllStatusRegs(addressString);
		getTxSymbolRate();
		getModCenterFrequency();
		getTxFrameSize();
		get_creg23();
		get_creg24();
		get_creg25();
		getSignalAmplitude();
		getNoiseAmplitude();
		getExtCtrl();
		getTxFrameCounter();
		getRxSymbolRate();
		getRxCenterFrequency();
		getRxFrameSize();
		get_creg43();
		get_creg45();
		get_creg46();
		getRxFrameCounter();
		getIPAddress2();
		getSubnetMask();
		getGatewayAddr();
		getDestIP();
		getDestPort();
		getMacAddr();
		basicSettingsDialog.repaint();
		return 1;
	}


	/**
	 * setTxSymbolRate(1) runs first because it leaves behind fclktx and txSymbolRate_double, which
	 * setModCenterFrequency and setTxFrameSize read. set_last_creg runs last. A 0 from any setter
	 * skips all later ones, but bytes already sent stay written on the module and creg keeps the
	 * new values.
	 */
	private int storeSettingInVelnoTor() {
		int status = 1;
		if (status > 0) {status = setTxSymbolRate(1);}
		if (status > 0) {status = setModCenterFrequency();}
		if (status > 0) {status = setTxFrameSize();}
		if (status > 0) {status = setSignalAmplitude();}
		if (status > 0) {status = setNoiseAmplitude();}
		if (status > 0) {status = set_creg23();}
		if (status > 0) {status = set_creg24();}
		if (status > 0) {status = set_creg25();}
		if (status > 0) {status = setExtCtrl();}
		if (status > 0) {status = setRxSymbolRate();}
		if (status > 0) {status = setDemodCenterFrequency();}
		if (status > 0) {status = setRxFrameSize();}
		if (status > 0) {status = set_creg43();}
		if (status > 0) {status = set_creg45();}
		if (status > 0) {status = set_creg46();}
		if (status > 0) {status = setIPAddress2();}
		if (status > 0) {status = setSubnetMask();}
		if (status > 0) {status = setGatewayAddr();}
		if (status > 0) {status = setDestIP();}
		if (status > 0) {status = setDestPort();}
		if (status > 0) {status = set_last_creg();}
		return status;
	}


	/**
	 * Changes only the local creg copy; nothing reaches the module until Apply or Ok runs
	 * storeSettingInVelnoTor. creg[26] and unlisted registers keep their values. With these values
	 * the Tx clock is 100 MHz, both symbol rates are about 3.125 MSymbols/s, and the port is 4 ×
	 * 256 + 0 = 1024.
	 */
	private void resetDefaultConfig() {
		// mod config
		creg[0]= 0;
		creg[1]= 1;     // id, legal 1-106
		creg[2]= 40;    // imx8 (10 bits)
		creg[3]= 0;
		creg[4]= 48;    // iox8 (11 bits)
		creg[5]= 0;
		creg[6]= 5;     // ndiv (4 bits)
		creg[7]= 0; 	  // center frequency offset
		creg[8]= 0;
		creg[9]= 0;
		creg[10]= 0;
		creg[19] = 32;			// 20000
		creg[20] = 78;
		creg[21] = 0;				// noise amplitude = 0
		creg[22] = 0;
		creg[23] = 1;       // modulation
		// Code 1 plus the 0x04 bit, which get_creg24 shows as index 2, the 0.1 s test sequence.
		creg[24] = 5;			  // input selection + unmask bit
		creg[25] = 0; 			
		creg[27] = 0x10;    // Tx gain + Tx enable            
		// Physical size is 8 × 256 + 8 = 2056 and frame size is 8 × 256 = 2048 bits, in the byte
		// layout used by getTxFrameSize and setTxFrameSize.
		creg[28] = 8;       // Tx physical frame size
		creg[29] = 8;
		creg[30] = 0;       // Tx frame size
		creg[31] = 8;
		// demod config
		creg[35] = 0;       // symbol rate
		// The little-endian word is 0x05000100. Times 160e6 / 2^32, that is 3125009.537 symbols/s
		// as getRxSymbolRate shows it.
		creg[36] = 1;
		creg[37] = 0;
		creg[38] = 5;
		creg[39] = 0;       // center frequency 
		creg[40] = 0;
		creg[41] = 0;
		creg[42] = 0;
		creg[43] = 1;       // demodulation
		creg[44] = 0;
		creg[45] = 0;       // FEC decoding
		// 230 is 0xE6: AGC response time 6 in bits 0-4 and input code 7 in bits 5-7.
		creg[46] = 230;    	// AGC response time + input type
		creg[47] = 8;       // Rx physical frame size
		creg[48] = 8;
		creg[49] = 0;       // Rx frame size
		creg[50] = 8; 
		//IP addresses
		creg[70] = 0;       // 172.16.1.128 is the IP address
		creg[71] = 172;  
		creg[72]= 16;
		creg[73] = 1;
		creg[74] = 128;
		creg[75] = 255;      // Subnet mask (255.255.255.0)
		creg[76] = 255;
		creg[77] = 255;
		creg[78] = 0;
		creg[79] = 172;    // Gateway (172.16.1.3)
		creg[80] = 16;
		creg[81] = 1;
		creg[82] = 3;
		creg[83] = 172;    // destination IP address (172.16.1.68)
		creg[84] = 16;
		creg[85] = 1;
		creg[86] = 68;
		creg[87] = 0;      // destination port (1024)
		creg[88] = 4;
	}


	/**
	 * In simulation mode nothing is queried. creg starts all zero, so the first simulated call
	 * loads the defaults; after that creg[6] is non-zero (5 from the defaults, at least 1 from
	 * setTxSymbolRate) and local edits are kept. Otherwise the reply holds two hex characters per
	 * register, starting at register 0. A pair that fails to parse leaves the old value, and a
	 * short reply updates only the registers it covers.
	 */
	public void getAllControlRegs(String addressString) {
		if (UserPreferences.getCommSimIsSelectedByDefault()) {			// no connection to ADM
			if (creg[6] != 0) return;
			resetDefaultConfig();
			return;
		}
		String reg_hex = Comms.queryMultipleRegister(addressString, creg.length, 0);
		for (int i = 0; i < reg_hex.length()/2; i++) {	
			try {
				creg[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i + 1)), 16);
			} catch (Exception e) {	}
		}
	}


	/**
	 * Simulation sets only the two bytes setTxFrameSize reads, giving a preamble-plus-sync length
	 * of 0x0052; every other status register keeps its value. Otherwise the reply is parsed like
	 * the control registers, two hex characters per register.
	 */
	private void getAllStatusRegs(String addressString) {
		if (UserPreferences.getCommSimIsSelectedByDefault()) {			// no connection to ADM
			sreg[24] = 0x52;
			sreg[25] = 0x00; 
			return;
		}
		String reg_hex = Comms.queryMultipleStatusRegister(addressString, sreg.length, 0);
		for (int i = 0; i < reg_hex.length()/2; i++) {	
			try {
				sreg[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i + 1)), 16);
			} catch (Exception e) {	}
		}
	}


	/**
	 * Reads one status register by its two-digit decimal number. An empty reply or unparsable hex
	 * leaves sreg unchanged.
	 */
	private void getStatusReg(int regno_int) {
		String regno = String.format ("%02d", regno_int);
		String reg_hex = Comms.queryStatusRegister(addressString, regno);
		if (reg_hex.length() != 0) {
			try {
				sreg[regno_int] = Integer.parseInt(reg_hex, 16);
			} catch (Exception e) {}
		}
	}  


	/**
	 * Reverses the register encoding of setTxSymbolRate: fclktx = (120e6 / id) × imx8 / iox8, and
	 * the symbol rate is fclktx / 2^ndiv. For example, id 2, imx8 160, iox8 120 and ndiv 4 give an
	 * 80 MHz clock and 5000000 symbols/s.
	 */
	private void getTxSymbolRate() {
		int id = creg[1] & 0x7F;											// 7 bits
		// Two bits of creg[3] sit above creg[2]. creg[3] = 1 with creg[2] = 0x10 gives 0x110 =
		// 272. iox8 uses three bits of creg[5] in the same way.
		int imx8 = ((((creg[3] << 8) & 0x300) | (creg[2] & 0xFF)));				 		// 10 bits
		int iox8 = ((((creg[5] << 8) & 0x700) | (creg[4] & 0xFF)));					// 11 bits	
		int ndiv = creg[6] & 0xF;											// 4 bits
		try {
			fclktx = (fclkp/id)*imx8/iox8;
		} catch (Exception e) {
			fclktx = 0;
		}

		dacSamplingRateTextfield.setText(df.format(fclktx));
	
		// fclktx is left set as a side effect, and getModCenterFrequency reads it next.
		txSymbolRate_double = fclktx/Math.pow(2, ndiv);
		txSymbolRateTextField.setText(df.format(txSymbolRate_double));
	}


	/**
	 * Assembles creg[10..7] into a signed 32-bit word, so a top byte of 0x80 or more gives a
	 * negative offset, and then scales it by fclktx / 2^32. For example, 0x01000000 at a 100 MHz
	 * clock is 100e6 / 256 = 390625 Hz.
	 */
	private void getModCenterFrequency() {
		int cf = creg[10] & 0xFF;
		cf = (cf << 8)|(creg[9] & 0xFF);
		cf = (cf << 8)|(creg[8] & 0xFF);
		cf = (cf << 8)|(creg[7] & 0xFF);
		double centerFrequency_double = cf * (fclktx/Math.pow(2,32));
		modCenterFrequencyTextField.setText(df.format(centerFrequency_double));
	}


	/**
	 * 14-bit frame size made of six bits of creg[31] above creg[30]. The physical size in
	 * creg[28..29] is not displayed.
	 */
	private void getTxFrameSize() {
		int tps = creg[31] & 0x3F;
		tps = (tps << 8)|(creg[30] & 0xFF);
		txFrameSizeTextField.setText("" + tps);
	}


	/**
	 * 16-bit value with creg[20] as the high byte. The defaults give 78 × 256 + 32 = 20000.
	 */
	private void getSignalAmplitude() {
		int signalAmplitude_int = creg[20] & 0xFF;
		signalAmplitude_int = ((signalAmplitude_int << 8)|(creg[19])) & 0xFFFF;
		modSignalAmplitudeTextfield.setText("" + signalAmplitude_int);
	}


	/**
	 * Same layout as the signal amplitude, with creg[22] as the high byte and creg[21] as the low
	 * byte.
	 */
	private void getNoiseAmplitude() {
		int noiseAmplitude_int = creg[22] & 0xFF;
		noiseAmplitude_int = ((noiseAmplitude_int << 8)|(creg[21])) & 0xFFFF;
		noiseAmplitudeTextfield.setText("" + noiseAmplitude_int);
	}


	/**
	 * The register code plus one is the combo index, so code 1 shows QPSK. Any code that falls
	 * outside the list falls back to "undefined". Bit 6 drives the inversion box independently, so
	 * creg[23] = 0x41 shows QPSK with inversion.
	 */
	private void get_creg23() {
		int modSelection_int = (creg[23] & 0x3F) + 1;
		if (modSelection_int >= 0 && modSelection_int < modControlComboBox.getItemCount()) {
			modControlComboBox.setSelectedIndex(modSelection_int);
		}
		else {
			modControlComboBox.setSelectedIndex(0);
		}
		if ((creg[23] & 0x40) == 0) {
			txSpectrumInversionCheckBox.setSelected(false);
		}
		else {
			txSpectrumInversionCheckBox.setSelected(true);
		}
	}

	/**
	 * Only the low two bits are shown, so the index is always 1 to 4 and the fallback to
	 * "Undefined" is never taken. The 0x04 bit is not displayed.
	 */
	private void get_creg24() {
		int inputSelection_int = (creg[24] & 0x3) + 1;
		if (inputSelection_int >= 0 && inputSelection_int < modInputSelectionComboBox.getItemCount()) {
			modInputSelectionComboBox.setSelectedIndex(inputSelection_int);
		}
		else {
			modInputSelectionComboBox.setSelectedIndex(0);
		}
	}

	/**
	 * Only bit 0 is shown. The other bits of creg[25] are left for set_creg25 to carry over.
	 */
	private void get_creg25() {
		if ((creg[25] & 0x1) == 0) { 
			fecEncodingCheckBox.setSelected(false);
		}
		else {
			fecEncodingCheckBox.setSelected(true);
		}
	}

	/**
	 * 12-bit gain made of the low nibble of creg[27] above creg[26]. Bit 4 of creg[27] is TX_ENB.
	 * creg[27] = 0x1F with creg[26] = 0xFF shows 4095 with TX_ENB ticked.
	 */
	private void getExtCtrl() {
		long etg = creg[27] & 0xF;
		etg = (etg << 8)|(creg[26] & 0xFF);
		extTxGainTextfield.setText(""+etg);
		if ((creg[27] & 0x10) == 0) {	// TX_ENB
			tx_enb_CheckBox.setSelected(false);
		}
		else {
			tx_enb_CheckBox.setSelected(true);
		}
	}

	/**
	 * Reads status registers 18-20 one at a time after an initial read of register 07, whose reply
	 * is not used. An empty reply returns before the field is touched, so the last count stays
	 * shown. Register 20 is the top byte: 0x00, 0x27 and 0x10 in registers 20, 19 and 18 give
	 * 0x002710 = 10000.
	 */
	private void getTxFrameCounter() {
		long txfc = 0;
		String reg_hex = Comms.queryStatusRegister(addressString, "07");		// flush bad data
		for (int i = 18; i < 21; i++) {
			String regno = String.format("%02d", i);
			reg_hex = Comms.queryStatusRegister(addressString, regno);
			if (reg_hex.length() == 0) return;
			try {
				sreg[i] = Integer.parseInt(reg_hex, 16);
			} catch (Exception e) {	}
		}
		for (int i = 20; i > 17; i--) txfc = ((txfc << 8) | (sreg[i] & 0xFF));
		txFrameCounterTextField.setText("" + txfc);
	}	


	// demodulator related settings
	private void getRxSymbolRate() {
		// The 0xFFFFFFFFL mask treats the word as unsigned, so a word with its top bit set still
		// shows a positive rate. 0x05000000 gives 5 / 256 × 160e6 = 3125000.
		int cr = creg[38] & 0xFF; 											// 32 bit
		cr = (cr << 8)|(creg[37] & 0xFF);
		cr = (cr << 8)|(creg[36] & 0xFF);
		cr = (cr << 8)|(creg[35] & 0xFF);
		rxSymbolRate_double = (double) (cr & 0xFFFFFFFFL) * (fclk_adc/Math.pow(2,32)); 	// fixed point
		rxSymbolRateTextField.setText(df.format(rxSymbolRate_double));
	}


	/**
	 * Unlike the Rx symbol rate, this word stays signed, so offsets span about -80 to +80 MHz.
	 * When the input code in creg[46] is 1, 160 MHz is added, so a word meaning -60 MHz displays
	 * as 100 MHz.
	 */
	private void getRxCenterFrequency() {
		// frequency offset
		int cf = creg[42] & 0xFF; 										// 32 bits 
		cf = (cf << 8)|(creg[41] & 0xFF);
		cf = (cf << 8)|(creg[40] & 0xFF);
		cf = (cf << 8)|(creg[39] & 0xFF);
		double centerFrequency_double = (double) cf * (fclk_adc/Math.pow(2,32)); 	// fixed point
		// convert from fractional to float represntation
		// data input 001 is real mode: then add fs
		int di = (creg[46] >> 5) & 0x7;								// get data_input (IF/ANALOG modes)
		if (di == 1) centerFrequency_double += fclk_adc;			// include fs to compensate for undersampling real signal
		rxCenterFrequencyTextField.setText(df.format(centerFrequency_double));
		}


	/**
	 * Same layout as the Tx frame size: six bits of creg[50] above creg[49].
	 */
	private void getRxFrameSize() {
		int rps = creg[50] & 0x3F;
		rps = (rps << 8)|(creg[49] & 0xFF);
		rxFrameSizeTextField.setText("" + rps);
	}


	/**
	 * Same decoding as get_creg23, applied to the demodulator combo and the Rx inversion box.
	 */
	private void get_creg43() {
		int demodSelection_int = (creg[43] & 0x3F) + 1;
		if (demodSelection_int >= 0 && demodSelection_int < demodControlComboBox.getItemCount()) {
			demodControlComboBox.setSelectedIndex(demodSelection_int);
		} else {
			demodControlComboBox.setSelectedIndex(0);
		}
		if ((creg[43] & 0x40) == 0) {		// spectrum inversion
			rxSpectrumInversionCheckBox.setSelected(false);
		} else {
			rxSpectrumInversionCheckBox.setSelected(true);
		}
	}


	// number inside register 45
	private void get_creg45() {
		// Only bit 0 is shown. set_creg45 keeps the other bits.
		if ((creg[45] & 0x1) == 0) {
			fecDecodingCheckBox.setSelected(false);
		} else {
			fecDecodingCheckBox.setSelected(true);
		}
	}


	/**
	 * The low five bits are the AGC time. The top three bits are the input code: 0 maps to index
	 * 0, 1 to index 1, 7 to index 2, and any other code to "Undefined" at index 3.
	 */
	private void get_creg46() {		// includes data input (IF, analogue etc) as well
		int agcResponse = creg[46] & 0x1F;
		agcResponseTimeTextfield.setText("" + agcResponse);
		int di = (creg[46] >> 5) & 0x7;								// get data_input (IF/ANALOG modes)
		if (di == 0) {
			demodInputTypeComboBox.setSelectedIndex(0);	
		} else if(di == 1) {
			demodInputTypeComboBox.setSelectedIndex(1);		
		} else if (di == 7) {
			demodInputTypeComboBox.setSelectedIndex(2);
		} else {
			demodInputTypeComboBox.setSelectedIndex(3);
		}
	}


	/**
	 * Same sequence as getTxFrameCounter over status registers 21-23, with register 23 as the top
	 * byte. An empty reply leaves the field unchanged.
	 */
	private void getRxFrameCounter() {
		long rxfc = 0;
		String reg_hex = Comms.queryStatusRegister(addressString, "07");			// to flush bad data
		for (int i = 21; i < 24; i++) {
			String regno = String.format("%02d", i);
			reg_hex = Comms.queryStatusRegister(addressString, regno);
			if (reg_hex.length() == 0) return;
			try {
				sreg[i] = Integer.parseInt(reg_hex, 16);
			} catch (Exception e) {	}
		}
		for (int i =23; i > 20; i--) rxfc = ((rxfc << 8) | (sreg[i] & 0xFF));
		rxFrameCounterTextField.setText("" + rxfc);
	}


	/**
	 * Dotted decimal built from creg[71..74] as last read, defaulted or stored. No query is made.
	 */
	public String getIPAddress2_string() {
		String ipAddress = String.format("%d.%d.%d.%d", creg[71], creg[72], creg[73], creg[74]);
		return ipAddress;
	}


	/**
	 * Loads the four octets into the fields and unlocks each one for editing. The three getters
	 * below do the same for the mask (75-78), the gateway (79-82) and the destination (83-86).
	 */
	public void getIPAddress2() {
		String ipAddress = String.format("%d.%d.%d.%d", creg[71], creg[72], creg[73], creg[74]);
		IPaddress2Field.setIPAddress(ipAddress);	
		IPaddress2Field.textField1.setEditable(true);
		IPaddress2Field.textField2.setEditable(true);
		IPaddress2Field.textField3.setEditable(true);
		IPaddress2Field.textField4.setEditable(true);
	}


	public void getSubnetMask() {
		String ipAddress = String.format("%d.%d.%d.%d", creg[75], creg[76], creg[77], creg[78]);
		subnetMaskField.setIPAddress(ipAddress);	
		subnetMaskField.textField1.setEditable(true);
		subnetMaskField.textField2.setEditable(true);
		subnetMaskField.textField3.setEditable(true);
		subnetMaskField.textField4.setEditable(true);
	}


	public void getGatewayAddr() {
		String ipAddress = String.format("%d.%d.%d.%d", creg[79], creg[80], creg[81], creg[82]);
		gatewayAddrField.setIPAddress(ipAddress);	
		gatewayAddrField.textField1.setEditable(true);
		gatewayAddrField.textField2.setEditable(true);
		gatewayAddrField.textField3.setEditable(true);
		gatewayAddrField.textField4.setEditable(true);
	}
	

	public void getDestIP() {
		String ipAddress = String.format("%d.%d.%d.%d", creg[83], creg[84], creg[85], creg[86]);
		destIPField.setIPAddress(ipAddress);	
		destIPField.textField1.setEditable(true);
		destIPField.textField2.setEditable(true);
		destIPField.textField3.setEditable(true);
		destIPField.textField4.setEditable(true);
	}


	/**
	 * creg[88] is the high byte, so 0x13 and 0x88 give 5000.
	 */
	public void getDestPort() {
		int destPort = creg[88] & 0xFF;
		destPort = (destPort << 8)|(creg[87] & 0xFF);
		destPortTextField.setText("" + destPort);
	}	


	/**
	 * Uses status registers 35-40 as the last status read left them. refreshBasicSettingsDialog
	 * reads those registers before calling this.
	 */
	public void getMacAddr() {
		macAddrTextField.setText(String.format("%02X:%02X:%02X:%02X:%02X:%02X", sreg[35], sreg[36], sreg[37], sreg[38], sreg[39], sreg[40]));
	}	


	/**
	 * Turns the typed rate into the nearest clock the synthesizer can make. An exhaustive search
	 * over id 1-106 and over imx8 and iox8 in steps of 8 keeps the combination closest to the
	 * target clock whose fvco lies between 0.6 and 1.2 GHz, and it stops at the first exact hit.
	 * The achieved clock and rate are written back into the fields. saveEn 0 updates only creg and
	 * the display.
	 */
	private int setTxSymbolRate(int saveEn) {
		double ftx0 = 0, fvco = 0;
		int id, imx8, iox8;
		double ndiv_double;
		double best_ftx = 0;
		int best_id = 1, best_imx8 = 16, best_iox8 = 16;
		try{
			txSymbolRate_double = df.parse(txSymbolRateTextField.getText()).doubleValue();
			if (txSymbolRate_double < 0 || txSymbolRate_double >= ftxmax/2) {
				messageToBeDisplayedRaw = "Please select a symbol rate between 0 and " + ftxmax/2 +" MChips/s";
				errorDialogTitle = "Symbol rate Error";
				javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
				txSymbolRateTextField.grabFocus();
				txSymbolRateTextField.selectAll();
				return 0;
			}	
			// compute ndiv value
			ndiv_double = Math.floor(Math.log10(ftxmax/txSymbolRate_double)/Math.log10(2));
			if (ndiv_double < 1) {
				ndiv_double = 1;
			}
			if (ndiv_double > 15) {
				ndiv_double = 15;
			}
			fclktx = txSymbolRate_double * Math.pow(2,ndiv_double);	
			// search the id/imx8/iox8 combination closest to the wanted clock
			best_ftx = 0;
			for (id = 1; id <= 106; id++) {
				for (imx8 = 16; imx8 <= 512; imx8+=8) {
					for (iox8 = 16; iox8 <= 1024; iox8+=8) {
						fvco = (fclkp/id)*imx8/8;
						if (fvco >= 0.6e9 && fvco <= 1.2e9) {
							ftx0 = (fclkp/id)*imx8/iox8;
							if (Math.abs(fclktx - ftx0) < Math.abs(fclktx - best_ftx)) {
								best_ftx = ftx0;
								best_id = id;
								best_imx8 = imx8;
								best_iox8 = iox8;
								// This break leaves only the iox8 loop. The same equality test
								// after each outer loop ends the other two.
								if (fclktx == best_ftx) break;
							}	
						}	
					}
					if (fclktx == best_ftx) break;
				}
				if (fclktx == best_ftx) break;
			}
			// use the closest achievable clock
			fclktx = best_ftx;
			dacSamplingRateTextfield.setText(df.format(fclktx));
		
			// put back in the symbol field
			txSymbolRate_double = fclktx / Math.pow(2,ndiv_double);
			txSymbolRateTextField.setText(df.format(txSymbolRate_double));
			// populate registers
			creg[1] = best_id & 0xFF;
			creg[2] = best_imx8 & 0xFF;
			creg[3] = (best_imx8 >> 8) & 0x3;
			creg[4] = best_iox8 & 0xFF;
			creg[5] = (best_iox8 >> 8) & 0x7;
			creg[6] = ((int) ndiv_double) & 0xF;
			// Only the store sequence passes 1. Registers 1 to 6 are then sent one byte each.
			if(saveEn != 0) {
				// store parameters in the  ADM
				String reg_hex =  String.format("%02X", creg[1]);
				Comms.setRegister(addressString, "01", reg_hex);		// add the leading zero in the register number
				reg_hex =  String.format("%02X", creg[2]);
				Comms.setRegister(addressString, "02", reg_hex);	
				reg_hex =  String.format("%02X", creg[3]);
				Comms.setRegister(addressString, "03", reg_hex);	
				reg_hex =  String.format("%02X", creg[4]);
				Comms.setRegister(addressString, "04", reg_hex);	
				reg_hex =  String.format("%02X", creg[5]);
				Comms.setRegister(addressString, "05", reg_hex);
				reg_hex =  String.format("%02X", creg[6]);
				Comms.setRegister(addressString, "06", reg_hex);
			}
		} catch (Exception e) {
			// Any exception lands here, including text that df cannot parse. The rate is not
			// changed and 0 stops the store sequence.
			messageToBeDisplayedRaw = "Please select a symbol rate between 0 and " + ftxmax/2 +" MChips/s";
			errorDialogTitle = "symbol rate invalid format";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			txSymbolRateTextField.grabFocus();
			txSymbolRateTextField.selectAll();
			return 0;
		}
		return 1;
	}


	/**
	 * Warns above ±fclktx/10, which is ±10 MHz at a 100 MHz DAC clock. It relies on fclktx having
	 * been set by setTxSymbolRate, which runs first in storeSettingInVelnoTor.
	 */
	private int setModCenterFrequency() {
		double modCenterFrequency_double = 0;
		try{
			modCenterFrequency_double = df.parse(modCenterFrequencyTextField.getText()).doubleValue();
			// print warning if it is beyond +/- (DAC sampling rate / 10)
			if (modCenterFrequency_double < -(fclktx/10) || modCenterFrequency_double > fclktx/10) {
				messageToBeDisplayedRaw = "The recommended output center frequency is +/- (DAC sampling rate / 10). Would you still like to continue?";
				errorDialogTitle = "Center frequency warning";
				final int optionDialogResponse = javax.swing.JOptionPane.showConfirmDialog (basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == javax.swing.JOptionPane.NO_OPTION) {
					modCenterFrequencyTextField.grabFocus();
					modCenterFrequencyTextField.selectAll();
					return 0;
				}
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Error computing the center frequency";
			errorDialogTitle = "Center frequency invalid format";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			modCenterFrequencyTextField.grabFocus();
			modCenterFrequencyTextField.selectAll();
			return 0;
		}
		// displayed value is exact,
		long reg_long = Math.round(modCenterFrequency_double / fclktx * Math.pow(2,32)); 			// fixed point
		modCenterFrequency_double = reg_long * (fclktx/Math.pow(2,32)); 				// put back in the window
		modCenterFrequencyTextField.setText(df.format(modCenterFrequency_double));
		// put in the register
		creg[7] = (int) (reg_long & 0xFF);
		creg[8] = (int) ((reg_long >> 8) & 0xFF);
		creg[9] = (int) ((reg_long >> 16) & 0xFF);
		creg[10] = (int) ((reg_long >> 24) & 0xFF);
		String reg_hex =  String.format("%02X", creg[7]);
		Comms.setRegister(addressString, "07", reg_hex);
		reg_hex =  String.format("%02X", creg[8]);
		Comms.setRegister(addressString, "08", reg_hex);
		reg_hex =  String.format("%02X", creg[9]);
		Comms.setRegister(addressString, "09", reg_hex);
		reg_hex =  String.format("%02X", creg[10]);
		Comms.setRegister(addressString, "10", reg_hex);
		return 1;
	}


	/**
	 * Checks the typed frame size against a minimum derived from txSymbolRate_double and status
	 * registers 24-25, then against a maximum, and writes both the frame size and the physical
	 * size derived from it. It reads the rate, modulation and FEC widgets as they are at that
	 * moment, so it must follow setTxSymbolRate in the store sequence.
	 */
	private int setTxFrameSize() {
		try{
			int tfs = Integer.parseInt(txFrameSizeTextField.getText());
			int preamble_plus_sync = (sreg[25] << 8) & 0xFF00 | sreg[24] & 0xFF;
			// estimate slot time, it includes guards (512) and packet overheads
			int tbs_min = (int) (txSymbolRate_double * 5.86e-5 + 512.0);
			int tps_min = tbs_min - preamble_plus_sync;
			if (modControlComboBox.getSelectedIndex() == 2) {					// QPSK
				tps_min = tps_min * 2;
			}
			int tfs_min = 0;
			if (fecEncodingCheckBox.isSelected()) {								// 1/2 FEC coding
				tfs_min = (tps_min - 16)/2;
			}
			else {																// uncoded
				tfs_min = tps_min;
			}
			if (tfs < tfs_min) {
				messageToBeDisplayedRaw = "Please select a transmit frame size larger than " + tfs_min + " bits";
				errorDialogTitle = "Tx frame size too short";
				javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
				txFrameSizeTextField.grabFocus();
				txFrameSizeTextField.selectAll();
				return 0;
			}	
			// compute physical size (tps) taking into account FEC and QPSK effects
			int tps;
			// FEC doubles the size and adds 16, and QPSK halves it with integer division. For 2048
			// bits with FEC and QPSK the physical size is (4096 + 16) / 2 = 2056. That size plus
			// the preamble must stay below 8191.
			if (fecEncodingCheckBox.isSelected()) {
				tps =  2 * tfs + 16;
			}
			else {
				tps = tfs;
			}
			if (modControlComboBox.getSelectedIndex() == 2) {			// QPSK
				tps = tps/2;
			}
			if ((tps + preamble_plus_sync) >= 8191 ) {					// max which can fit in the bfifo
				messageToBeDisplayedRaw = "Please select a smaller transmit frame size";
				errorDialogTitle = "Tx frame size error";
				javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
				txFrameSizeTextField.grabFocus();
				txFrameSizeTextField.selectAll();
				return 0;
			}	
			// tps takes 13 bits over creg[28..29] and tfs 14 bits over creg[30..31]. Higher bits
			// outside those masks are dropped.
			creg[28] = tps & 0xFF;
			creg[29] = (tps >> 8) & 0x1F;
			creg[30] = tfs & 0xFF;
			creg[31] = (tfs >> 8) & 0x3F;
			// populate the modem
			String reg_hex = String.format("%02X", creg[28]);
			Comms.setRegister(addressString, "28", reg_hex);	
			reg_hex = String.format("%02X", creg[29]);
			Comms.setRegister(addressString, "29", reg_hex);
			reg_hex = String.format("%02X", creg[30]);
			Comms.setRegister(addressString, "30", reg_hex);
			reg_hex = String.format("%02X", creg[31]);
			Comms.setRegister(addressString, "31", reg_hex);	
		}
		catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a valid transmit frame size.";
			errorDialogTitle = "Tx frame size error";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			txFrameSizeTextField.grabFocus();
			txFrameSizeTextField.selectAll();
			return 0;
		}
		return 1;
		}


	/**
	 * Accepts 0-65535 and stores the low byte first: 20000 = 0x4E20 puts 0x20 in creg[19] and 0x4E
	 * in creg[20]. Text that is not an integer goes to the catch and returns 0.
	 */
	private int setSignalAmplitude() {
		try{
			int signalAmplitude_int = Integer.parseInt(modSignalAmplitudeTextfield.getText());
			if (signalAmplitude_int < 0 || signalAmplitude_int > 65535) {
				messageToBeDisplayedRaw = "Please select an amplitude in the range 0 to 65535.";
				errorDialogTitle = "Signal Amplitude Error";
				javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
				modSignalAmplitudeTextfield.grabFocus();
				modSignalAmplitudeTextfield.selectAll();
				return 0;
			}	
			else {
				creg[19] = signalAmplitude_int & 0xFF;
				creg[20] = (signalAmplitude_int >> 8) & 0xFF;
				String reg_hex = String.format("%02X", creg[19]);
				Comms.setRegister(addressString, "19", reg_hex);
				reg_hex = String.format("%02X", creg[20]);
				Comms.setRegister(addressString, "20", reg_hex);
			}
		}
		catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a valid signal amplitude value.";
			errorDialogTitle = "Signal Amplitude Error";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			modSignalAmplitudeTextfield.grabFocus();
			modSignalAmplitudeTextfield.selectAll();
			return 0;
		}
		return 1;
	}


	/**
	 * Same range and byte split as the signal amplitude, in creg[21] (low) and creg[22] (high).
	 */
	private int setNoiseAmplitude() {
		try{
			int noiseAmplitude_int = Integer.parseInt(noiseAmplitudeTextfield.getText());
			if (noiseAmplitude_int < 0 || noiseAmplitude_int > 65535) {
				messageToBeDisplayedRaw = "Please select a noise amplitude in the range 0 to 65535.";
				errorDialogTitle = "Noise Amplitude Error";
				javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
				noiseAmplitudeTextfield.grabFocus();
				noiseAmplitudeTextfield.selectAll();
				return 0;
			}	
			else {
				creg[21] = noiseAmplitude_int & 0xFF;
				creg[22] = (noiseAmplitude_int >> 8) & 0xFF;
				String reg_hex = String.format("%02X", creg[21]);
				Comms.setRegister(addressString, "21", reg_hex);
				reg_hex = String.format("%02X", creg[22]);
				Comms.setRegister(addressString, "22", reg_hex);
			}
		}
		catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a valid noise amplitude value.";
			errorDialogTitle = "Noise Amplitude Error";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			noiseAmplitudeTextfield.grabFocus();
			noiseAmplitudeTextfield.selectAll();
			return 0;
		}
		return 1;
	}


	/**
	 * Index 0, "undefined", is refused with 0, which stops storeSettingInVelnoTor. Otherwise the
	 * code is index − 1 in 5 bits, with bit 6 set from the inversion box; other bits of creg[23]
	 * are dropped.
	 */
	private int set_creg23() {
		String reg_hex;
		int modSelection_int = modControlComboBox.getSelectedIndex();
		if (modSelection_int == 0) {
			modControlComboBox.grabFocus();
			return 0;
		} else {
			creg[23] = (modSelection_int - 1) & 0x1F;
			if (txSpectrumInversionCheckBox.isSelected()) {
				creg[23] = (creg[23] | 0x40);
			} else {
				creg[23] = (creg[23] & 0x3F);
			}
			reg_hex = String.format("%02X", creg[23]);
			Comms.setRegister(addressString, "23", reg_hex);	
		}
		return 1;
	}


	/**
	 * Index 0 returns 0 with no message, only focus on the combo. Otherwise the 2-bit code is
	 * index minus one with bit 0x04 always set, and every other bit of creg[24] is cleared.
	 * "Unmodulated carrier" at index 4 writes 3 | 4 = 7.
	 */
	private int set_creg24() {
		String reg_hex;
		int inputSelection_int = modInputSelectionComboBox.getSelectedIndex();
		if (inputSelection_int == 0) {
			modInputSelectionComboBox.grabFocus();
			return 0;
		} else {
			creg[24] = (inputSelection_int - 1) & 0x3;
			creg[24] = creg[24] | 0x04;			// always unmask
			reg_hex = String.format("%02X", creg[24]);
			Comms.setRegister(addressString, "24", reg_hex);	
		}
		return 1;
	}


	/**
	 * Changes only bit 0 and sends the whole byte, so the other bits keep the value last read. The
	 * return value is always 1.
	 */
	private int set_creg25() {
		String reg_hex;
		if (fecEncodingCheckBox.isSelected()) {
			creg[25] = creg[25] | 0x1;
		} else {
			creg[25] = creg[25] & 0xFE;
		}		
		reg_hex = String.format("%02X", creg[25]);						
		Comms.setRegister(addressString, "25", reg_hex);	
		return 1;
	}


	/**
	 * The gain (0-4095) goes into creg[26] and into the low nibble of creg[27], which is rebuilt
	 * from the gain so its upper bits start at zero. Bit 4 then follows TX_ENB: 4095 with TX_ENB
	 * gives 0xFF and 0x1F. Any error switches to the Transmit tab so that the field in error is
	 * visible.
	 */
	private int setExtCtrl() {
		String reg_hex;
		try {
			int gain = Integer.parseInt(extTxGainTextfield.getText());
			if (gain < 0 || gain > 4095) {
				messageToBeDisplayedRaw = "Please select an external transmitter gain between 0 and 4095.";
				errorDialogTitle = "External transmitter gain Error";
				javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
				tabbedPane.setSelectedIndex(0);		// 0 is the transmitter pane
				extTxGainTextfield.grabFocus();
				extTxGainTextfield.selectAll();
				return 0;
			}
			else {
				creg[26] = gain & 0xFF;
				creg[27] = (gain >> 8) & 0xF;
			}	
			if (tx_enb_CheckBox.isSelected()) {
				creg[27] = creg[27] | 0x10;
			}
			else {
				creg[27] = creg[27] & 0xEF;
			}		
			reg_hex = String.format("%02X", creg[26]);
			Comms.setRegister(addressString, "26", reg_hex);	
			reg_hex = String.format("%02X", creg[27]);						
			Comms.setRegister(addressString, "27", reg_hex);	
		} catch (Exception e) {
				messageToBeDisplayedRaw = "Please select a valid external transmitter signal gain value.";
				errorDialogTitle = "External transmitter gain Error";
				javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
				tabbedPane.setSelectedIndex(0);
				extTxGainTextfield.grabFocus();
				extTxGainTextfield.selectAll();
				return 0;
			}	
		return 1;
	}


	/**
	 * Converts the rate to the word round(rate × 2^32 / 160e6) and writes the achieved value back
	 * to the field. 3125000 gives exactly 0x05000000, stored low byte first in creg[35..38]. The
	 * 80 MHz limit maps to 2^31, whose cast to int wraps to Integer.MIN_VALUE, but the 0xFFFFFFFFL
	 * mask on read-back restores 80000000.
	 */
	private int setRxSymbolRate() {
		try {
			rxSymbolRate_double = df.parse(rxSymbolRateTextField.getText()).doubleValue();
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Error computing the symbol rate";
			errorDialogTitle = "Symbol rate invalid format";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			rxSymbolRateTextField.grabFocus();
			rxSymbolRateTextField.selectAll();
			return 0;
		}
		if (rxSymbolRate_double < 0 || rxSymbolRate_double > 80.0e6) {
			messageToBeDisplayedRaw = "Please select a symbol rate between 0 and 80 MSymbols/s";
			errorDialogTitle = "Symbol Rate Error";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			rxSymbolRateTextField.grabFocus();
			rxSymbolRateTextField.selectAll();
			return 0;
		}	
		// displayed value is exact,
		int regs_int = (int) Math.round(rxSymbolRate_double * Math.pow(2,32) / fclk_adc); 			// fixed point
		rxSymbolRate_double = (regs_int & 0xFFFFFFFFL)  * (fclk_adc/Math.pow(2,32)); 				
		rxSymbolRateTextField.setText(df.format(rxSymbolRate_double));
		creg[35] = regs_int & 0xFF;
		creg[36] = (regs_int >> 8) & 0xFF;
		creg[37] = (regs_int >> 16) & 0xFF;
		creg[38] = (regs_int >> 24) & 0xFF;				
		String reg_hex = String.format("%02X", creg[35]);						
		Comms.setRegister(addressString, "35", reg_hex);	
		reg_hex = String.format("%02X", creg[36]);						
		Comms.setRegister(addressString, "36", reg_hex);
		reg_hex = String.format("%02X", creg[37]);						
		Comms.setRegister(addressString, "37", reg_hex);	
		reg_hex = String.format("%02X", creg[38]);						
		Comms.setRegister(addressString, "38", reg_hex);		
		return 1;
	}


	/**
	 * Has no range check. The rounded word is cast to int, so values wrap modulo 160 MHz: 100 MHz
	 * becomes the word for -60 MHz. The field is redrawn by getRxCenterFrequency from the new
	 * bytes, which adds 160 MHz back only when creg[46] already holds input code 1. set_creg46
	 * updates that byte later in the store sequence.
	 */
	private int setDemodCenterFrequency() {
		double centerFrequency_double;
		try {
			centerFrequency_double = df.parse(rxCenterFrequencyTextField.getText()).doubleValue();	
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Error computing the center frequency";
			errorDialogTitle = "Center frequency invalid format";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			rxCenterFrequencyTextField.grabFocus();
			rxCenterFrequencyTextField.selectAll();
			return 0;
		}
		// displayed value is exact,
		int regs_int = (int) Math.round(centerFrequency_double * Math.pow(2,32) / fclk_adc); 	// fixed point
		centerFrequency_double = regs_int * (fclk_adc/Math.pow(2,32)); 										// put back in the window
		creg[39] = regs_int & 0xFF;
		creg[40] = (regs_int >> 8) & 0xFF;
		creg[41] = (regs_int >> 16) & 0xFF;
		creg[42] = (regs_int >> 24) & 0xFF;
		getRxCenterFrequency();
		String reg_hex = String.format("%02X", creg[39]);						
		Comms.setRegister(addressString, "39", reg_hex);	
		reg_hex = String.format("%02X", creg[40]);						
		Comms.setRegister(addressString, "40", reg_hex);
		reg_hex = String.format("%02X", creg[41]);						
		Comms.setRegister(addressString, "41", reg_hex);	
		reg_hex = String.format("%02X", creg[42]);						
		Comms.setRegister(addressString, "42", reg_hex);	
		return 1;
	}


	/**
	 * Uses the same physical-size rule as Tx, with the Rx FEC box and modulation, and has no
	 * minimum. It refuses a physical size of 8191 or more, or a frame size above 16383, the
	 * largest that fits the 14 bits in creg[49..50]. For example, 5000 bits with FEC and QPSK give
	 * (10000 + 16) / 2 = 5008.
	 */
	private int setRxFrameSize() {
		try{
			int rfs = Integer.parseInt(rxFrameSizeTextField.getText());
			int rps;
			if (fecDecodingCheckBox.isSelected()) {
				rps = 2 * rfs + 16;
			}	
			else {
				rps = rfs;
			}
			if (demodControlComboBox.getSelectedIndex() ==  2) {		// QPSK
				rps = rps/2;											// need to divide the physical size by two in QPSK
			}
			if (rps >= 8191 || rfs > 16383) { 
				messageToBeDisplayedRaw = "Please select a smaller receive frame size";
				errorDialogTitle = "Rx frame size error";
				javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
				rxFrameSizeTextField.grabFocus();
				rxFrameSizeTextField.selectAll();
				return 0;
			}	
			// populate registers
			creg[47] = rps & 0xFF;
			creg[48] = (rps >> 8) & 0x1F;
			creg[49] = rfs & 0xFF;
			creg[50] = (rfs >> 8) & 0x3F;
			// populate the modem, raw packet size shall be programmed as well
			String reg_hex = String.format("%02X", creg[47]);
			Comms.setRegister(addressString, "47", reg_hex);	
			reg_hex = String.format("%02X", creg[48]);
			Comms.setRegister(addressString, "48", reg_hex);
			reg_hex = String.format("%02X", creg[49]);
			Comms.setRegister(addressString, "49", reg_hex);	
			reg_hex = String.format("%02X", creg[50]);
			Comms.setRegister(addressString, "50", reg_hex);	
		}
		catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a valid receive frame size.";
			errorDialogTitle = "Rx frame size error";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			rxFrameSizeTextField.grabFocus();
			rxFrameSizeTextField.selectAll();
			return 0;
		}
		return 1;
	}


	/**
	 * Encodes like set_creg23, using the demodulator combo and the Rx inversion box.
	 */
	private int set_creg43() {
		int demodSelection_int = demodControlComboBox.getSelectedIndex();
		String reg_hex;
		if (demodSelection_int == 0) {
			demodControlComboBox.grabFocus();
			return 0;
		} else {
			creg[43] = (demodSelection_int - 1) & 0x1F;
			// RX_INV: invert spectrum or not
			if (rxSpectrumInversionCheckBox.isSelected()) {
				creg[43] = (creg[43] | 0x40);
			} else {
				creg[43] = (creg[43] & 0x3F);
			}
			reg_hex = String.format("%02X", creg[43]);
			Comms.setRegister(addressString, "43", reg_hex);	
		}
		return 1;
	}


	/**
	 * Changes only bit 0 and keeps the rest of the byte as last read. The return value is always
	 * 1.
	 */
	private int set_creg45() {
		String reg_hex;
		// bit number 0
		if (fecDecodingCheckBox.isSelected()) {
			creg[45] = creg[45] | 0x1;
		} else {
			creg[45] = creg[45] & 0xFE;
		}
		reg_hex = String.format("%02X", creg[45]);						
		Comms.setRegister(addressString, "45", reg_hex);		
		return 1;
	}	


	/**
	 * A non-integer becomes -1, so the single range check reports it. The AGC time fills bits 0-4,
	 * then the input combo sets bits 5-7: index 1 ORs 0x20, index 2 ORs 0xE0, and indexes 0 and 3
	 * leave code 0. AGC 6 with loopback gives 0x06 | 0xE0 = 0xE6.
	 */
	private int set_creg46() {
		String reg_hex;
		int agcResponseTime;
		try {
			agcResponseTime = Integer.parseInt(agcResponseTimeTextfield.getText());
		} catch (NumberFormatException n) {
			agcResponseTime = -1; // reported by the range check below
		}
		if (agcResponseTime < 0 || agcResponseTime > 14) {
			messageToBeDisplayedRaw = "Please select an AGC response time between 0 and 14";
			errorDialogTitle = "AGC response time out of range";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			agcResponseTimeTextfield.grabFocus();
			agcResponseTimeTextfield.selectAll();
			return 0;
		}	
		else {
			creg[46] = agcResponseTime & 0x1F;
		}	
		// register 46. Data input selection (real or complex)
		int dit = demodInputTypeComboBox.getSelectedIndex();
		//  001 = for real mode
		if (dit == 1) {
			creg[46] = creg[46] & 0x1F | 0x20;
		} else if (dit == 2) {
			creg[46] = creg[46] & 0x1F | 0xE0;					// internal loopback mode
		} else {
			creg[46] = creg[46] & 0x1F;
		}		
		reg_hex = String.format("%02X", creg[46]);						
		Comms.setRegister(addressString, "46", reg_hex);	
		return 1;
	}	


	/**
	 * Each octet is sent as soon as it parses. A non-numeric octet returns 0 after a message,
	 * and the octets before it have already been sent. The other three address setters behave the
	 * same way.
	 */
	private int setIPAddress2() {
		String reg_hex;
		try {
			// set IP address 2
			creg[71] = Integer.parseInt(IPaddress2Field.getTextField1());
			reg_hex = String.format("%02X", creg[71]);  	// IP addr 1
			Comms.setRegister(addressString, "71", reg_hex);	
			creg[72] = Integer.parseInt(IPaddress2Field.getTextField2());
			reg_hex = String.format("%02X", creg[72]);  	// IP addr 2
			Comms.setRegister(addressString, "72", reg_hex);
			creg[73] = Integer.parseInt(IPaddress2Field.getTextField3());
			reg_hex = String.format("%02X", creg[73]);  	// IP addr 3
			Comms.setRegister(addressString, "73", reg_hex);
			creg[74] = Integer.parseInt(IPaddress2Field.getTextField4());
			reg_hex = String.format("%02X", creg[74]);  	// IP addr 4
			Comms.setRegister(addressString, "74", reg_hex);	
		} catch (java.lang.NumberFormatException ex) {
			messageToBeDisplayedRaw = "Please enter a number in every IP address field";
			errorDialogTitle = "Invalid IP address";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			return 0; 
		}
		return 1;
	}


	private int setSubnetMask() {
		String reg_hex;
		try {
			// set subnet mask
			creg[75] = Integer.parseInt(subnetMaskField.getTextField1());
			reg_hex = String.format("%02X", creg[75]);  	// byte 1
			Comms.setRegister(addressString, "75", reg_hex);	
			creg[76] = Integer.parseInt(subnetMaskField.getTextField2());
			reg_hex = String.format("%02X", creg[76]);  	// byte 2
			Comms.setRegister(addressString, "76", reg_hex);
			creg[77] = Integer.parseInt(subnetMaskField.getTextField3());
			reg_hex = String.format("%02X", creg[77]);  	// byte 3
			Comms.setRegister(addressString, "77", reg_hex);
			creg[78] = Integer.parseInt(subnetMaskField.getTextField4());
			reg_hex = String.format("%02X", creg[78]);  	// byte 4
			Comms.setRegister(addressString, "78", reg_hex);
		} catch (java.lang.NumberFormatException ex) {
			messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
			errorDialogTitle = "Invalid subnet mask";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			return 0; 
		}
		return 1;
	}


	private int setGatewayAddr() {
		String reg_hex;
		try {
			// set gateway address
			creg[79] = Integer.parseInt(gatewayAddrField.getTextField1());
			reg_hex = String.format("%02X", creg[79]);  	// IP addr 1
			Comms.setRegister(addressString, "79", reg_hex);	
			creg[80]= Integer.parseInt(gatewayAddrField.getTextField2());
			reg_hex = String.format("%02X", creg[80]);  	// IP addr 2
			Comms.setRegister(addressString, "80", reg_hex);
			creg[81] = Integer.parseInt(gatewayAddrField.getTextField3());
			reg_hex = String.format("%02X", creg[81]);  	// IP addr 3
			Comms.setRegister(addressString, "81", reg_hex);
			creg[82] = Integer.parseInt(gatewayAddrField.getTextField4());
			reg_hex = String.format("%02X", creg[82]);  	// IP addr 4
			Comms.setRegister(addressString, "82", reg_hex);	
		} catch (java.lang.NumberFormatException ex) {
			messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
			errorDialogTitle = "Invalid gateway address";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			return 0; 
		}
		return 1;
	}
	

	private int setDestIP() {
		String reg_hex;
		try {
			// set destination IP address
			creg[83] = Integer.parseInt(destIPField.getTextField1());
			reg_hex = String.format("%02X", creg[83]);  	// IP addr 1
			Comms.setRegister(addressString, "83", reg_hex);	
			creg[84] = Integer.parseInt(destIPField.getTextField2());
			reg_hex = String.format("%02X", creg[84]);  	// IP addr 2
			Comms.setRegister(addressString, "84", reg_hex);
			creg[85] = Integer.parseInt(destIPField.getTextField3());
			reg_hex = String.format("%02X", creg[85]);  	// IP addr 3
			Comms.setRegister(addressString, "85", reg_hex);
			creg[86] = Integer.parseInt(destIPField.getTextField4());
			reg_hex = String.format("%02X", creg[86]);  	// IP addr 4
			Comms.setRegister(addressString, "86", reg_hex);	
		} catch (java.lang.NumberFormatException ex) {
			messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
			errorDialogTitle = "Invalid destination IP address";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			return 0; 
		}
		return 1;
	}


	/**
	 * Accepts 1024-65535 in base 10. 5000 = 0x1388 stores 0x88 in creg[87] and 0x13 in creg[88],
	 * the layout getDestPort reads.
	 */
	private int setDestPort() {
		int destPort_int;
		try {
			destPort_int = Integer.parseInt(destPortTextField.getText().toUpperCase(), 10);
		} catch (java.lang.NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a destination port in the range 1024 - 65535";
			errorDialogTitle = "Illegal destination port value";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			destPortTextField.grabFocus();
			destPortTextField.selectAll();
			return 0;
		}
		if (destPort_int < 1024 || destPort_int > 65535 || destPort_int < 0) {
			messageToBeDisplayedRaw = "Please select a destination port in the range 1024 - 65535";
			errorDialogTitle = "Out of range";
			javax.swing.JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			destPortTextField.grabFocus();
			destPortTextField.selectAll();
			return 0;
		}	else {
			creg[87] = destPort_int & 0xFF;
			creg[88] = (destPort_int >> 8) & 0xFF;
			String reg_hex = String.format("%02X", creg[87]);
			Comms.setRegister(addressString, "87", reg_hex);
			reg_hex = String.format("%02X", creg[88]);
			Comms.setRegister(addressString, "88", reg_hex);
		}
		return 1;
	}


	/**
	 * Writes register 99 with its current local value. storeSettingInVelnoTor calls this only
	 * after every other register has been written.
	 */
	private int set_last_creg() {
		String reg_hex;
		reg_hex =  String.format("%02X", creg[99]); // rewrite the last control register
		Comms.setRegister(addressString, "99", reg_hex);
		return 1;
	}


}	// class definition ends
