/*
 * Builds a four-tab Swing settings dialog for one board and keeps local copies of its 82 control
 * registers (creg) and 68 status registers (sreg). Each call to basicSettingsDialog reloads creg,
 * either from the device through Comms or from defaults in simulation mode, and
 * refreshBasicSettingsDialog then decodes creg and sreg into the fields. Apply and Ok hand
 * storeSettingInVelnoTor to a SwingWorker. It calls one setter per field in a fixed order; each
 * setter parses and range-checks its field, packs the value into creg bytes and sends each byte
 * with Comms.setRegister, and the chain halts at the first setter that returns 0. Rates and
 * frequencies are 32-bit words scaled by the 125 MHz reference. setDemodICode and setDemodQCode
 * depend on values that an earlier setter and the last status refresh leave in shared fields.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/*
 * class for DSSS modulator - demodulator board
 */

class COM_1844 extends VelnoTor_Module {
	
	/**
	 * Zero-padded address of the tree node that was selected when basicSettingsDialog last ran.
	 * Every Comms read and write in this class goes to it, so the reused dialog acts on whichever
	 * node was selected at the last opening.
	 */
	private String addressString;
	
	/**
	 * Local copy of the control registers, indexed by register number. Getters decode it into
	 * fields, setters encode fields into it and send the changed bytes, and resetDefaultConfig
	 * overwrites it without writing to the device.
	 */
	private int[] creg = new int[82];
	/**
	 * Local copy of the status registers, filled by getAllStatusRegs or getStatusReg and read by
	 * the sampling-rate, time-tag, frame-counter and MAC getters.
	 */
	private int[] sreg = new int[68];
	/**
	 * Kept as a field so setExtTxGain can bring the modulation tab to the front when it rejects a
	 * gain value.
	 */
	private JTabbedPane tabbedPane;
	
	// Input page's fields
	private JPanel macAddrPanel;
	/**
	 * Display only: getMacAddr fills it from status registers 30 to 35, and no setter reads it
	 * back.
	 */
	private JTextField macAddrTextField;
	
	private JRadioButton jrb1; // UDP
	private JRadioButton jrb2; // TCP
	/**
	 * Groups the two port buttons so that selecting one clears the other. get_creg0 picks one from
	 * bit 0 of creg[0] and set_creg0 writes that bit back.
	 */
	private ButtonGroup bg;
	
	private IPAddressTextFieldCollection IPaddress1Field;
	private IPAddressTextFieldCollection IPMulticastAddress1Field;
	
	/**
	 * Input sampling rate in samples/s from the last getInputSamplingRate call. setDemodICode
	 * divides this value to get cic_r, so it is only as fresh as the last refresh or status-button
	 * press.
	 */
	private double isr_double;
	private JTextField inputSamplingRateTextField;
	
	/**
	 * Reference in Hz for every 32-bit rate and frequency word: value = word × reference / 2^32, a
	 * step of about 0.0291 Hz. getInputSamplingRate also reports it directly as the rate for the
	 * ADC and loopback inputs.
	 */
	private double frequency_reference_double = 125.0e6;
	private JTextField sddsTimeStampTextField;
	private JTextField inputFrameCounterTextField;
	
	// Demod page's fields
	private JComboBox demodInputSelComboBox;
	private JTextField demodICodeTextField;
	private JTextField demodQCodeTextField;
	private JPanel demodQCodePanel;
	private JTextField demodChipRateTextField;
	/**
	 * Chip rate after rounding to the register step. getDemodChipRate and setDemodChipRate set it,
	 * and setDemodICode and both demod symbol-rate setters read it.
	 */
	private double demodChipRate_double;
	/**
	 * Decimation ratio computed in setDemodICode. Its low five bits go into creg[2] there, and its
	 * bits 5 to 9 go into creg[4] in setDemodQCode, which must therefore run after it.
	 */
	private int cic_r;
	private JComboBox demodCodeModeComboBox;
	private JTextField demodISymbolRateTextField;
	private JTextField demodQSymbolRateTextField;
	private JPanel demodQSymbolRatePanel;
	/**
	 * Demod symbol rates after rounding; the setters divide the chip rate by these to get the
	 * spreading factors.
	 */
	private double demodISymbolRate_double;
	private double demodQSymbolRate_double;
	private JTextField demodCenterFrequencyTextField;
	private JCheckBox spectrumInversionCheckBox;
	private JCheckBox fecDecodingCheckBox;
	private JCheckBox fecG2InversionCheckBox;
	private JComboBox demodulationComboBox;
	private JCheckBox demodQDelayCheckBox;
	private JComboBox demodEncodingComboBox;
	
	// Modulation page's fields
	private JPanel dsssModPanel;
	private JComboBox modCh1InputSelComboBox;
	private JComboBox modCh2InputSelComboBox;
	private JPanel extTxGainPanel;
	private JPanel extTxPanel;
	private JCheckBox dsssModEnableCheckBox;
	private JTextField modChipRateTextField;
	private JTextField modICodeTextField;
	private JTextField modQCodeTextField;
	private JPanel modQCodePanel;
	private JComboBox modCodeModeComboBox;
	/**
	 * Modulator chip rate after rounding. It is only parsed, rounded and shown; no other setter
	 * reads it.
	 */
	private double modChipRate_double;
	private JTextField modISymbolRateTextField;
	private JTextField modQSymbolRateTextField;
	private JPanel modQSymbolRatePanel;
	private double modISymbolRate_double;
	private double modQSymbolRate_double;
	private JTextField modCenterFrequencyTextField;
	private JTextField modAmplitudeTextField;
	private JCheckBox dsssSpectrumInversionCheckBox;
	private JCheckBox fecEncodingCheckBox;
	private JCheckBox modQDelayCheckBox;
	private JComboBox dsssModulationComboBox;
	private JComboBox modEncodingComboBox;
	private JTextField extTxGainTextfield;
	private JCheckBox tx_enb_CheckBox;
	
	// Output page's fields
	private IPAddressTextFieldCollection IPaddress2Field;
	private IPAddressTextFieldCollection subnetMaskField;
	private IPAddressTextFieldCollection gatewayAddrField;
	private IPAddressTextFieldCollection destIPField;
	private JTextField destPortTextField;
	private String destIPAddress = "";
	
	/**
	 * Scratch text for the next JOptionPane. Every error path sets both this and errorDialogTitle
	 * just before showing its dialog.
	 */
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	
	/**
	 * Formats rates with at most three decimals and parses user text back. The pattern takes its
	 * symbols from the default locale, so the decimal separator that is shown and accepted depends
	 * on that locale.
	 */
	private DecimalFormat df = new DecimalFormat("0.###");
	
	/**
	 * Fills the identity and capability fields inherited from VelnoTor_Module. The register counts
	 * are taken from the creg and sreg array lengths, so the counts always match the arrays.
	 */
	public COM_1844(String revision_in, String option_in, int responseCameFromPort_in) {
		blockID = "COM1844";
		velnoTorDescriptiveName = "TDRSS time transfer demodulator";
		
		numberOfRegisters = creg.length;
		numberOfStatusRegisters = sreg.length;
		canUpdateFirmware = true;
		
		// comScopeTraceAddress is the starting address of each trace
		// comScopeTraceLength is the number of samples for every trace
		int[] traceAddress = new int[4];
		// traceAddress[0] keeps Java's default of 0. Each later trace starts 0x200 words after the
		// previous one, which matches the 512 samples set per trace in comScopeTraceLength.
		traceAddress[1] = 0x0200;
		traceAddress[2] = 0x0400;
		traceAddress[3] = 0x0600;
		comScopeTraceAddress = traceAddress;
		comScopeTraceLength = new int[] { 512, 512, 512, 512 };
		
		velnoTorPlatform = ImportantConstants.COM1800;
		hasComPort = false;
		hasLAN = true;
		hasUSB = true;
		hasBasicSettings = true;
		
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}
	
	/**
	 * Builds the components and listeners only on the first call, while basicSettingsDialog is
	 * still null, and reuses them afterwards. Every call, including the first, then refreshes
	 * addressString, reloads creg through getAllControlRegs and redraws all fields before showing
	 * the dialog. The dialog is non-modal and hides rather than disposes when closed, which is
	 * what allows the reuse.
	 */
	public void basicSettingsDialog() {
		
		// get the addressString from the selected node
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
		
		if (basicSettingsDialog == null) {
			// Declare a new dialog
			basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName
			    + " Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			
			// Declare a main panel
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);
			
			tabbedPane = new JTabbedPane();
			
			// Declare the pages/tabs panel for the tabbed pane
			JPanel sddsInputPanel = new JPanel();
			// Each tab uses a two-column GridLayout, so panels fill cells left then right in the
			// order they are added. The empty labels added further down are spacer cells that keep
			// related fields on the same row.
			JPanel demodPanel = new JPanel();
			dsssModPanel = new JPanel();
			JPanel outputPanel = new JPanel();
			
			// Set the panels as pages of the tabbed pane
			tabbedPane.addTab("SDDS input & network", null, sddsInputPanel, "SDDS Input configuration");
			tabbedPane.addTab("DSSS Demodulation & FEC decoding", null, demodPanel, "DSSS Demodulator configuration");
			tabbedPane.addTab("DSSS modulation & FEC encoding", null, dsssModPanel, "DSSS Modulator configuration");
			tabbedPane.addTab("Demod output & network", null, outputPanel, "Output configuration");
			
			// Add the tabbed pane to the main panel
			mainPanel.add(tabbedPane);
			
			// Add all the items in the input page
			// Set the layout of the input page
			sddsInputPanel.setLayout(new GridLayout(0, 2));
			
			// add refresh button
			JPanel statusRefreshPanel = new JPanel();
			// The icon is loaded from a path relative to the working directory.
			JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
			refreshButton.setPreferredSize(new Dimension(25, 30));
			refreshButton.setToolTipText("Refresh status fields");
			statusRefreshPanel.add(refreshButton);
			sddsInputPanel.add(statusRefreshPanel);
			
			// refresh button action
			refreshButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Re-reads all status registers and recomputes only the three status-derived
					// fields. Control-register fields and the MAC address stay as they are until
					// the next full refresh.
					getAllStatusRegs(addressString);
					getInputSamplingRate();
					getSddsTimeStamp();
					getInputFrameCounter();
				}
			});
			
			// add input port radio buttons
			JPanel sddsInputSelectionPanel = new JPanel();
			// The button order matters: get_creg0 and set_creg0 treat jrb1 as bit 0 of creg[0] set
			// and jrb2 as that bit cleared.
			jrb1 = new JRadioButton("UDP rx port 29495");
			jrb2 = new JRadioButton("TCP server port 1028");
			jrb2.setToolTipText("TCP server listens/awaits connection from remote client");
			bg = new ButtonGroup();
			bg.add(jrb1);
			bg.add(jrb2);
			sddsInputSelectionPanel.add(jrb1);
			sddsInputSelectionPanel.add(jrb2);
			sddsInputPanel.add(sddsInputSelectionPanel);
			
			// SDDS input set static IP address
			JPanel IPAddress1Panel = new JPanel();
			IPAddress1Panel.add(new JLabel("Static IP address:"));
			sddsInputPanel.add(IPAddress1Panel);
			// After loading, the address getters make all four octet fields of each collection
			// editable, and the setters parse each octet with Integer.parseInt.
			IPaddress1Field = new IPAddressTextFieldCollection("IP address", false);
			IPAddress1Panel.add(IPaddress1Field);
			
			// SDDS input set multicast IP
			JPanel IPMulticastAddress1Panel = new JPanel();
			IPMulticastAddress1Panel.add(new JLabel("Multicast IP address:"));
			sddsInputPanel.add(IPMulticastAddress1Panel);
			IPMulticastAddress1Field = new IPAddressTextFieldCollection("IP address", false);
			IPMulticastAddress1Panel.add(IPMulticastAddress1Field);
			
			// MAC address panel
			macAddrPanel = new JPanel();
			macAddrPanel.add(new JLabel("MAC address:"));
			macAddrTextField = new JTextField(16);
			// The MAC address comes from status registers, so this field is display only.
			macAddrTextField.setEditable(false);
			macAddrPanel.add(macAddrTextField);
			macAddrPanel.setToolTipText("Unique MAC address (fixed in hardware)");
			sddsInputPanel.add(macAddrPanel);
			
			// Input sampling rate
			JPanel inputSamplingRatePanel = new JPanel();
			inputSamplingRatePanel.add(new JLabel("input sampling rate:"));
			// This and the next two fields are read-only status displays. The refresh button and
			// refreshBasicSettingsDialog recalculate them.
			inputSamplingRateTextField = new JTextField(9);
			inputSamplingRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			inputSamplingRateTextField.setEditable(false);
			inputSamplingRatePanel.add(inputSamplingRateTextField);
			inputSamplingRatePanel.add(new JLabel("Samples/s"));
			sddsInputPanel.add(inputSamplingRatePanel);
			
			// SDDS time stamp
			JPanel sddsTimeStampPanel = new JPanel();
			sddsTimeStampPanel.add(new JLabel("SDDS time tag:"));
			sddsTimeStampTextField = new JTextField(15);
			sddsTimeStampTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			sddsTimeStampTextField.setEditable(false);
			sddsTimeStampPanel.add(sddsTimeStampTextField);
			sddsTimeStampPanel.add(new JLabel("s"));
			sddsInputPanel.add(sddsTimeStampPanel);
			
			// Input frame counter
			JPanel inputFrameCounterPanel = new JPanel();
			inputFrameCounterPanel.add(new JLabel("Input frame counter:"));
			inputFrameCounterTextField = new JTextField(15);
			inputFrameCounterTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			inputFrameCounterTextField.setEditable(false);
			inputFrameCounterPanel.add(inputFrameCounterTextField);
			sddsInputPanel.add(inputFrameCounterPanel);
			
			// Add all the items in the demod page
			// Set the layout of the demod page
			demodPanel.setLayout(new GridLayout(0, 2));
			
			// Demod input selection
			JPanel demodInputSelPanel = new JPanel();
			demodInputSelPanel.add(new JLabel("Demod input selection:"));
			demodInputSelComboBox = new JComboBox();
			demodInputSelPanel.add(demodInputSelComboBox);
			demodPanel.add(demodInputSelPanel);
			// The combo order must match get_creg28 and set_creg28. Those methods map indexes 1 to
			// 4 to input-selection patterns in the top three bits of creg[28] and treat index 0 as
			// disabled.
			String[] demodInputSelOptions = { "Disabled", "LAN/SDDS", "ADCs baseband I/Q", "ADCs IF undersampling",
			    "Internal loopback Mod->demod" };
			for (int i = 0; i < demodInputSelOptions.length; i++)
				demodInputSelComboBox.addItem(demodInputSelOptions[i]);
			
			// DSSS chip rate
			JPanel chipRatePanel = new JPanel();
			chipRatePanel.add(new JLabel("Chip rate:"));
			demodChipRateTextField = new JTextField(10);
			demodChipRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			chipRatePanel.add(demodChipRateTextField);
			chipRatePanel.add(new JLabel("Chips/s"));
			demodPanel.add(chipRatePanel);
			
			// PN I-code
			JPanel iCodePanel = new JPanel();
			iCodePanel.add(new JLabel("I-code:"));
			demodICodeTextField = new JTextField(5);
			demodICodeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			demodICodeTextField.setToolTipText("PN code for I-channel");
			iCodePanel.add(demodICodeTextField);
			// Codes are typed and shown in octal. The setters parse them with radix 8 and accept 0
			// to 3777 octal, which is 11 bits.
			iCodePanel.add(new JLabel("Octal"));
			demodPanel.add(iCodePanel);
			
			// PN Q-code
			demodQCodePanel = new JPanel();
			demodQCodePanel.add(new JLabel("Q-code:"));
			demodQCodeTextField = new JTextField(5);
			demodQCodeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			demodQCodeTextField.setToolTipText("PN code for Q-channel");
			demodQCodePanel.add(demodQCodeTextField);
			demodQCodePanel.add(new JLabel("Octal"));
			demodPanel.add(demodQCodePanel);
			
			JPanel demodCodeModePanel = new JPanel();
			demodCodeModePanel.add(new JLabel("Code mode:"));
			demodCodeModeComboBox = new JComboBox();
			demodCodeModePanel.add(demodCodeModeComboBox);
			// The modulator code-mode combo is filled from this same array, so indexes 0 and 1
			// mean the same in both. get_creg27 maps bit 0x10 of creg[27] to these indexes, and
			// getModQCode maps bit 0x08 of creg[65].
			String[] demodCodeModeOptions = { "Forward command code", "Return mode 2 code" };
			for (int i = 0; i < demodCodeModeOptions.length; i++)
				demodCodeModeComboBox.addItem(demodCodeModeOptions[i]);
			demodPanel.add(demodCodeModePanel);
			
			// add action listener to the selection of Forward command / return mode 2 code
			demodCodeModeComboBox.addActionListener(new ActionListener() {
				// JComboBox sends an action event on programmatic selection too, so this runs when
				// get_creg27 loads the register as well as on user picks. In
				// refreshBasicSettingsDialog, get_creg26 runs after get_creg27, so the modulation
				// listener decides the final visibility of the Q-code panel.
				@Override
				public void actionPerformed(ActionEvent e) {
					// hide the Q-code if Forward command code is selected
					if (demodCodeModeComboBox.getSelectedIndex() == 0) {
						demodQCodePanel.setVisible(false);
					} else {
						demodQCodePanel.setVisible(true);
					}
				}
			});
			
			demodPanel.add(new Label(""));
			
			// I-channel symbol rate
			JPanel iSymbolRatePanel = new JPanel();
			iSymbolRatePanel.add(new JLabel("I-channel symbol rate:"));
			demodISymbolRateTextField = new JTextField(10);
			demodISymbolRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			iSymbolRatePanel.add(demodISymbolRateTextField);
			iSymbolRatePanel.add(new JLabel("Symbols/s"));
			demodPanel.add(iSymbolRatePanel);
			
			// Q-channel symbol rate
			demodQSymbolRatePanel = new JPanel();
			demodQSymbolRatePanel.add(new JLabel("Q-channel symbol rate:"));
			demodQSymbolRateTextField = new JTextField(10);
			demodQSymbolRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			demodQSymbolRatePanel.add(demodQSymbolRateTextField);
			demodQSymbolRatePanel.add(new JLabel("Symbols/s"));
			demodPanel.add(demodQSymbolRatePanel);
			
			// Input center frequency
			JPanel centerFrequencyPanel = new JPanel();
			centerFrequencyPanel.add(new JLabel("Input center frequency:"));
			// The panel is added to the grid before its text field is created. That is harmless
			// because the panel is filled before the dialog is packed.
			demodPanel.add(centerFrequencyPanel);
			demodCenterFrequencyTextField = new JTextField(9);
			demodCenterFrequencyTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			centerFrequencyPanel.add(demodCenterFrequencyTextField);
			centerFrequencyPanel.add(new JLabel("Hz"));
			demodPanel.add(new JLabel(""));
			
			// Spectrum inversion
			JPanel demodOptionsPanel1 = new JPanel();
			spectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
			demodOptionsPanel1.add(spectrumInversionCheckBox);
			demodPanel.add(demodOptionsPanel1);
			
			// FEC G2 inversion and no FEC decoding checkBoxes
			JPanel demodOptionsPanel2 = new JPanel();
			fecDecodingCheckBox = new JCheckBox("FEC decoding");
			demodOptionsPanel2.add(fecDecodingCheckBox);
			// add action listener to activate FEC G2 checkbox
			fecDecodingCheckBox.addActionListener(new ActionListener() {
				// This runs only on user clicks, because setSelected does not send action events.
				// For that reason get_creg27 sets the enabled state of the G2 box itself when it
				// loads.
				@Override
				public void actionPerformed(ActionEvent e) {
					// enable/disable the G2 inversion checkBox
					if (fecDecodingCheckBox.isSelected())
						fecG2InversionCheckBox.setEnabled(true);
					else
						fecG2InversionCheckBox.setEnabled(false);
				}
			});
			// This box is created after the listener that refers to it. The listener only runs on
			// a click, and by then this field is set.
			fecG2InversionCheckBox = new JCheckBox("G2 inversion");
			demodOptionsPanel2.add(fecG2InversionCheckBox);
			demodPanel.add(demodOptionsPanel2);
			
			// Demodulation.
			JPanel modulationPanel = new JPanel();
			modulationPanel.add(new JLabel("Modulation:"));
			demodulationComboBox = new JComboBox();
			modulationPanel.add(demodulationComboBox);
			demodPanel.add(modulationPanel);
			// The index order is shared with get_creg26/set_creg26 and get_creg61/set_creg61: 0 is
			// BPSK, 1 dual sources, 2 single source, 3 alternating I/Q bits. The modulator combo
			// reuses this array, so the same mapping applies there.
			String[] dsssModulationOptions = { "BPSK", "SQPN dual sources", "SQPN single source",
			    "SQPN single source alternating I/Q bits" };
			for (int i = 0; i < dsssModulationOptions.length; i++)
				demodulationComboBox.addItem(dsssModulationOptions[i]);
			// add action listener to activate Q-channel related field when SQPN is selected
			demodulationComboBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (demodulationComboBox.getSelectedIndex() == 0) // BPSK, disable the following fields
					{
						demodQCodePanel.setVisible(false);
						demodQSymbolRatePanel.setVisible(false);
						demodQSymbolRateTextField.setEditable(false);
						demodQDelayCheckBox.setVisible(false);
					} else if (demodulationComboBox.getSelectedIndex() == 1) // SQPN dual sources, enable the following
						// fields
						{
							demodQCodePanel.setVisible(true);
							demodQSymbolRatePanel.setVisible(true);
							demodQSymbolRateTextField.setEditable(true);
							demodQDelayCheckBox.setVisible(true);
						} else // SQPN single source, Q symbol rate follows the I symbol rate
					{
						demodQCodePanel.setVisible(true);
						demodQSymbolRatePanel.setVisible(true);
						demodQDelayCheckBox.setVisible(true);
						demodQSymbolRateTextField.setText(demodISymbolRateTextField.getText());
						demodQSymbolRateTextField.setEditable(false);
					}
				}
			});
			
			JPanel dsssDemodOptionsPanel3 = new JPanel();
			demodQDelayCheckBox = new JCheckBox("Q-channel 1/2 symbol delayed");
			dsssDemodOptionsPanel3.add(demodQDelayCheckBox);
			demodPanel.add(dsssDemodOptionsPanel3);
			
			// Encoding
			JPanel demodEncodingPanel = new JPanel();
			demodEncodingPanel.add(new JLabel("Data Format:"));
			demodEncodingComboBox = new JComboBox();
			demodEncodingPanel.add(demodEncodingComboBox);
			demodPanel.add(demodEncodingPanel);
			// Index 0 has no bit pattern of its own. set_creg26 and set_creg61 write it as 000,
			// the same as NRZ-L, and the getters select it only for field values they do not list.
			String[] encodingOptions = { "Undefined", "NRZ-L", "NRZ-M", "NRZ-S" };
			for (int i = 0; i < encodingOptions.length; i++)
				demodEncodingComboBox.addItem(encodingOptions[i]);
			
			// Add all the items in the modulation page
			// Set the layout of the modulation page
			dsssModPanel.setLayout(new GridLayout(0, 2));
			
			// Enable modulator
			JPanel dsssModEnablePanel = new JPanel();
			dsssModEnableCheckBox = new JCheckBox("Enable DSSS modulator");
			// Bit 0x80 of creg[61]: get_creg61 loads it and set_creg61 writes it.
			dsssModEnablePanel.add(dsssModEnableCheckBox);
			dsssModPanel.add(dsssModEnablePanel);
			
			// DSSS chip rate
			JPanel modChipRatePanel = new JPanel();
			modChipRatePanel.add(new JLabel("Chip rate:"));
			modChipRateTextField = new JTextField(10);
			modChipRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			modChipRatePanel.add(modChipRateTextField);
			modChipRatePanel.add(new JLabel("Chips/s"));
			dsssModPanel.add(modChipRatePanel);
			
			// PN I-code
			JPanel modICodePanel = new JPanel();
			modICodePanel.add(new JLabel("I-code:"));
			modICodeTextField = new JTextField(5);
			modICodeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			modICodeTextField.setToolTipText("PN code for I-channel");
			modICodePanel.add(modICodeTextField);
			modICodePanel.add(new JLabel("Octal"));
			dsssModPanel.add(modICodePanel);
			
			// PN Q-code
			modQCodePanel = new JPanel();
			modQCodePanel.add(new JLabel("Q-code:"));
			modQCodeTextField = new JTextField(5);
			modQCodeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			modQCodeTextField.setToolTipText("PN code for Q-channel");
			modQCodePanel.add(modQCodeTextField);
			modQCodePanel.add(new JLabel("Octal"));
			dsssModPanel.add(modQCodePanel);
			
			JPanel modCodeModePanel = new JPanel();
			modCodeModePanel.add(new JLabel("Code mode:"));
			modCodeModeComboBox = new JComboBox();
			modCodeModePanel.add(modCodeModeComboBox);
			// Filled from demodCodeModeOptions so that both code-mode combos share the same
			// indexes.
			for (int i = 0; i < demodCodeModeOptions.length; i++)
				modCodeModeComboBox.addItem(demodCodeModeOptions[i]);
			dsssModPanel.add(modCodeModePanel);
			
			// add action listener to the selection of Forward command / return mode 2 code
			modCodeModeComboBox.addActionListener(new ActionListener() {
				// Like the demod listener, this also runs when getModQCode loads the register
				// during a refresh. get_creg61 runs later in that refresh, so the modulation
				// listener sets the final visibility of the Q-code panel.
				@Override
				public void actionPerformed(ActionEvent e) {
					// hide the Q-code if Forward command code is selected
					if (modCodeModeComboBox.getSelectedIndex() == 0) {
						modQCodePanel.setVisible(false);
					} else {
						modQCodePanel.setVisible(true);
					}
				}
			});
			
			dsssModPanel.add(new Label(""));
			
			// Channel1 input selection
			JPanel modCh1InputSelPanel = new JPanel();
			modCh1InputSelPanel.add(new JLabel("Ch1 input selection:"));
			modCh1InputSelComboBox = new JComboBox();
			modCh1InputSelPanel.add(modCh1InputSelComboBox);
			dsssModPanel.add(modCh1InputSelPanel);
			// The four entries are indexes 0 to 3. setModICode and setModQCode store the index as
			// a 2-bit field in bits 4 and 5 of creg[63] (Ch1) or creg[65] (Ch2), and the getters
			// select it straight from those bits.
			String[] ch1InputSelOptions = { "Disabled", "TCP server at port 1280", "PRBS11 test sequence", "Zeros" };
			for (int i = 0; i < ch1InputSelOptions.length; i++)
				modCh1InputSelComboBox.addItem(ch1InputSelOptions[i]);
			
			// Channel2 input selection
			JPanel modCh2InputSelPanel = new JPanel();
			modCh2InputSelPanel.add(new JLabel("Ch2 input selection:"));
			modCh2InputSelComboBox = new JComboBox();
			modCh2InputSelPanel.add(modCh2InputSelComboBox);
			dsssModPanel.add(modCh2InputSelPanel);
			String[] ch2InputSelOptions = { "Disabled", "TCP server at port 1281", "PRBS11 test sequence", "Zeros" };
			for (int i = 0; i < ch1InputSelOptions.length; i++)
				modCh2InputSelComboBox.addItem(ch2InputSelOptions[i]);
			
			// Encoding
			JPanel modEncodingPanel = new JPanel();
			modEncodingPanel.add(new JLabel("Data Format:"));
			modEncodingComboBox = new JComboBox();
			modEncodingPanel.add(modEncodingComboBox);
			dsssModPanel.add(modEncodingPanel);
			for (int i = 0; i < encodingOptions.length; i++)
				modEncodingComboBox.addItem(encodingOptions[i]);
			
			dsssModPanel.add(new JLabel(" "));
			
			// I-channel symbol rate
			JPanel dsss_iSymbolRatePanel = new JPanel();
			dsss_iSymbolRatePanel.add(new JLabel("I-channel symbol rate:"));
			modISymbolRateTextField = new JTextField(10);
			modISymbolRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			dsss_iSymbolRatePanel.add(modISymbolRateTextField);
			dsss_iSymbolRatePanel.add(new JLabel("Symbols/s"));
			dsssModPanel.add(dsss_iSymbolRatePanel);
			
			// Q-channel symbol rate
			modQSymbolRatePanel = new JPanel();
			modQSymbolRatePanel.add(new JLabel("Q-channel symbol rate:"));
			modQSymbolRateTextField = new JTextField(10);
			modQSymbolRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			modQSymbolRatePanel.add(modQSymbolRateTextField);
			modQSymbolRatePanel.add(new JLabel("Symbols/s"));
			dsssModPanel.add(modQSymbolRatePanel);
			
			// Output center frequency
			JPanel modCenterFrequencyPanel = new JPanel();
			modCenterFrequencyPanel.add(new JLabel("Output center frequency:"));
			dsssModPanel.add(modCenterFrequencyPanel);
			modCenterFrequencyTextField = new JTextField(9);
			modCenterFrequencyTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			modCenterFrequencyPanel.add(modCenterFrequencyTextField);
			modCenterFrequencyPanel.add(new JLabel("Hz"));
			
			// Output amplitude
			JPanel dsssAmplitudePanel = new JPanel();
			dsssAmplitudePanel.add(new JLabel("Output amplitude:"));
			dsssModPanel.add(dsssAmplitudePanel);
			modAmplitudeTextField = new JTextField(9);
			modAmplitudeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			dsssAmplitudePanel.add(modAmplitudeTextField);
			// setModAmplitude accepts 0 to 65535 and splits the value into creg[29], the low byte,
			// and creg[30], the high byte.
			dsssAmplitudePanel.add(new JLabel("0-65535"));
			
			// Spectrum inversion
			JPanel dsssModOptionsPanel1 = new JPanel();
			dsssSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
			dsssModOptionsPanel1.add(dsssSpectrumInversionCheckBox);
			dsssModPanel.add(dsssModOptionsPanel1);
			
			// FEC encoding
			JPanel dsssModOptionsPanel2 = new JPanel();
			fecEncodingCheckBox = new JCheckBox("FEC encoding");
			dsssModOptionsPanel2.add(fecEncodingCheckBox);
			dsssModPanel.add(dsssModOptionsPanel2);
			
			JPanel dsssModulationPanel = new JPanel();
			dsssModulationPanel.add(new JLabel("Modulation:"));
			dsssModulationComboBox = new JComboBox();
			dsssModulationPanel.add(dsssModulationComboBox);
			dsssModPanel.add(dsssModulationPanel);
			for (int i = 0; i < dsssModulationOptions.length; i++)
				dsssModulationComboBox.addItem(dsssModulationOptions[i]);
			// add action listener to activate Q-channel related field when SQPN is selected
			dsssModulationComboBox.addActionListener(new ActionListener() {
				// For BPSK this also resets Ch2 to Disabled. During a refresh it runs from
				// get_creg61, after getModQCode has loaded Ch2, so a BPSK read-back shows Ch2 as
				// Disabled and the next Apply writes index 0 into bits 4 and 5 of creg[65].
				@Override
				public void actionPerformed(ActionEvent e) {
					if (dsssModulationComboBox.getSelectedIndex() == 0) // BPSK, disable the following fields
					{
						modCh2InputSelComboBox.setSelectedIndex(0);
						modQCodePanel.setVisible(false);
						modQSymbolRatePanel.setVisible(false);
						modQSymbolRateTextField.setEditable(false);
						modQDelayCheckBox.setVisible(false);
					} else if (dsssModulationComboBox.getSelectedIndex() == 1) // SQPN dual sources, enable the following
						// fields
						{
							modQCodePanel.setVisible(true);
							modQSymbolRatePanel.setVisible(true);
							modQSymbolRateTextField.setEditable(true);
							modQDelayCheckBox.setVisible(true);
						} else {
						modQSymbolRateTextField.setText(modISymbolRateTextField.getText());
						modQSymbolRateTextField.setEditable(false);
						modQCodePanel.setVisible(true);
						modQSymbolRatePanel.setVisible(true);
						modQDelayCheckBox.setVisible(true);
					}
				}
			});
			
			JPanel dsssModOptionsPanel3 = new JPanel();
			modQDelayCheckBox = new JCheckBox("Q-channel 1/2 symbol delay");
			dsssModOptionsPanel3.add(modQDelayCheckBox);
			dsssModPanel.add(dsssModOptionsPanel3);
			
			// External transmitter's gain
			extTxGainPanel = new JPanel();
			extTxGainPanel.add(new JLabel("External transmitter gain:"));
			dsssModPanel.add(extTxGainPanel);
			extTxGainTextfield = new JTextField(5);
			extTxGainTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
			extTxGainPanel.add(extTxGainTextfield);
			// setExtTxGain accepts 0 to 1023, a 10-bit value split between creg[59] and the low
			// two bits of creg[60].
			extTxGainPanel.add(new JLabel("[<1024]"));
			
			// external transmitter start/stop panel
			extTxPanel = new JPanel();
			tx_enb_CheckBox = new JCheckBox("TX_ENB");
			tx_enb_CheckBox
			    .setToolTipText("External power amplifier on/off command. Slow. Compatible with COM-35xx transceivers. pin J4/A17");
			// Bit 0x10 of creg[60]. setExtTxGain writes it together with the gain, and
			// getExtTxGain reads it.
			extTxPanel.add(tx_enb_CheckBox);
			dsssModPanel.add(extTxPanel);
			
			// Add all the items in the output page
			// Set the layout of the output page
			outputPanel.setLayout(new GridLayout(0, 2));
			
			JPanel IPAddress2Panel = new JPanel();
			IPAddress2Panel.add(new JLabel("Static IP address:"));
			outputPanel.add(IPAddress2Panel);
			IPaddress2Field = new IPAddressTextFieldCollection("IP address", false);
			IPAddress2Panel.add(IPaddress2Field);
			
			JPanel subnetMaskPanel = new JPanel();
			subnetMaskPanel.add(new JLabel("Subnet mask:"));
			outputPanel.add(subnetMaskPanel);
			subnetMaskField = new IPAddressTextFieldCollection("IP address", false);
			subnetMaskPanel.add(subnetMaskField);
			
			JPanel gatewayAddrPanel = new JPanel();
			gatewayAddrPanel.add(new JLabel("Gateway address:"));
			outputPanel.add(gatewayAddrPanel);
			gatewayAddrField = new IPAddressTextFieldCollection("IP address", false);
			gatewayAddrPanel.add(gatewayAddrField);
			
			outputPanel.add(new JLabel(" "));
			
			JPanel destIPPanel = new JPanel();
			destIPPanel.add(new JLabel("Destination IP address:"));
			outputPanel.add(destIPPanel);
			destIPField = new IPAddressTextFieldCollection("IP address", false);
			destIPPanel.add(destIPField);
			
			JPanel destPortPanel = new JPanel();
			destPortPanel.add(new JLabel("destination port:"));
			destPortTextField = new JTextField(5);
			destPortTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			destPortPanel.add(destPortTextField);
			outputPanel.add(destPortPanel);
			
			// Panel for the basic general preferences
			JPanel generalPanel = new JPanel();
			generalPanel.setLayout(new GridLayout(0, 2));
			generalPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));
			
			// Now add a panel for all our buttons
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);
			
			// Now create the Default button
			JButton defaultButton = new JButton("Restore Default");
			defaultButton.setPreferredSize(new Dimension(120, 30));
			buttonPanel.add(defaultButton);
			// Now link buttons to proper actions.
			// In this case, default resets the dialog.
			defaultButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Confirming only resets the local creg copy and redraws the fields, which
					// also re-reads the status registers. Nothing reaches the device until Apply
					// or Ok runs storeSettingInVelnoTor.
					messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
					errorDialogTitle = "Confirm resetting to default configuration";
					int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,
					    messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
					if (optionDialogResponse == JOptionPane.YES_OPTION) {
						// reset dialog to default
						resetDefaultConfig();
						// load new values on the dialog
						refreshBasicSettingsDialog();
					}
				}
			});
			
			// Now create a Apply button
			int horizButtonSize = 75;
			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// MainFrame.aButtonIsAlreadyPressed is a flag shared by Apply, Ok and
					// Advanced. A click while a worker is still running is ignored, and finished()
					// clears the flag when the work is done.
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						// For GUI responsiveness and thread safety,
						// do time consuming processing in a SwingWorker
						// thread invoked from the event dispatch thread,
						// which is what the listener code runs in.
						SwingWorker swingWorker = new SwingWorker() {
							@Override
							public Object construct() {
								// Do the code execution in this thread
								settingsExecute(false);
								return "";
							}
							
							@Override
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						// settingsExecute(false) keeps the dialog open after a successful write
						// and puts the cursor back on the chip-rate field.
						swingWorker.start();
					}
				}
			});
			
			// Now create the Ok button
			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						// Same guard as Apply. Passing true hides the dialog once every setter has
						// succeeded.
						MainFrame.aButtonIsAlreadyPressed = true;
						// For GUI responsiveness and thread safety,
						// do time consuming processing in a SwingWorker
						// thread invoked from the event dispatch thread,
						// which is what the listener code runs in.
						SwingWorker swingWorker = new SwingWorker() {
							@Override
							public Object construct() {
								// Do the code execution in this thread
								settingsExecute(true);
								return "";
							}
							
							@Override
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start();
					}
				}
			});
			
			// Now create the Advanced settings button
			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						// For GUI responsiveness and thread safety,
						// do time consuming processing in a SwingWorker
						// thread invoked from the event dispatch thread,
						// which is what the listener code runs in.
						SwingWorker swingWorker = new SwingWorker() {
							// Opens the advanced dialog of the selected tree node, then closes
							// this basic dialog through closeAndDisposeBasicSettingsDialog. The
							// node array is indexed by the tree address minus one.
							@Override
							public Object construct() {
								// Do the code execution in this thread
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1]
								    .createAndShowSettingsDialog();
								closeAndDisposeBasicSettingsDialog();
								return "";
							}
							
							@Override
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						swingWorker.start();
					}
				}
			});
			
			// Now create the Cancel Button
			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Cancel only hides the dialog. Nothing is written, and the next opening
					// reloads creg anyway.
					basicSettingsDialog.setVisible(false);
				}
			});
			// pack sets the final size from the contents, which the centering below needs.
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			// Center in the middle of the screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Example: on a 1920×1080 screen an 800×600 dialog is placed at (560, 240).
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		}
		
		// Read all the control registers
		getAllControlRegs(addressString);
		
		// Load values on the the dialog
		refreshBasicSettingsDialog();
		
		// Show dialog
		basicSettingsDialog.setVisible(true);
	}
	
	// Actual execution of the two settings methods called by the two dialogs
	private void settingsExecute(boolean okWasPressed) {
		// A positive result from storeSettingInVelnoTor means every setter succeeded. On failure
		// the failing setter has already shown its error and focused its field, so nothing more is
		// done here.
		if (storeSettingInVelnoTor() > 0) {
			if (okWasPressed) // this happens when the "Ok" button is pressed
			{
				basicSettingsDialog.setVisible(false);
			} else {
				// move the focus to the chip rate field
				demodChipRateTextField.requestFocus();
			}
		}
	}
	
	// load the dialog with fresh status register values
	private int refreshBasicSettingsDialog() {
		// read all status registers
		getAllStatusRegs(addressString);
		
		get_creg0(); // get the input port selection
		getIPAddress1();
		
		getMulticastIPAddress1();
		getMacAddr();
		// This must have run before the store chain reaches setDemodICode, because that setter
		// divides the isr_double left here.
		getInputSamplingRate();
		getSddsTimeStamp();
		getInputFrameCounter();
		
		getDemodICode();
		getDemodQCode();
		get_creg27();
		getDemodChipRate();
		getDemodISymbolRate();
		getDemodQSymbolRate();
		getDemodCenterFrequency();
		get_creg26();
		get_creg28();
		
		getModICode();
		getModQCode();
		getModChipRate();
		getModISymbolRate();
		getModQSymbolRate();
		getModAmplitude();
		getExtTxGain();
		getModCenterFrequency();
		get_creg61();
		
		getIPAddress2();
		getSubnetMask();
		getGatewayAddr();
		getDestIP();
		getDestPort();
		
		basicSettingsDialog.repaint();
		
		return 1;
	}
	
	// Used only when the Ok or Apply button is pressed
	// write parameters to the module
	private int storeSettingInVelnoTor() {
		// Runs every setter in a fixed order, stops at the first one that returns 0 and returns
		// that 0. Registers written by earlier setters stay written on the device and in creg.
		// setDemodChipRate comes before setDemodICode, setDemodQCode and both demod symbol-rate
		// setters because they all read demodChipRate_double, and setDemodICode must come before
		// setDemodQCode because they share cic_r.
		int status = 1;
		
		// set the input port selection
		if (status > 0) {
			if (status > 0) {
				status = set_creg0();
				if (status > 0) {
					status = setIPAddress1();
					if (status > 0) {
						status = setMulticastIPAddress1();
						if (status > 0) {
							status = setDemodChipRate();
							if (status > 0) {
								status = setDemodICode();
								if (status > 0) {
									status = setDemodQCode();
									if (status > 0) {
										// Demod output symbol rate
										status = setDemodISymbolRate();
										if (status > 0) {
											status = setDemodQSymbolRate();
											if (status > 0) {
												status = setDemodCenterFrequency();
												if (status > 0) {
													status = setFreqAcqRange();
													if (status > 0) {
														status = set_creg26();
														if (status > 0) {
															status = set_creg27();
															if (status > 0) {
																status = set_creg28();
																if (status > 0) {
																	status = setModChipRate();
																	if (status > 0) {
																		status = setModICode();
																		if (status > 0) {
																			status = setModQCode();
																			if (status > 0) {
																				status = setModISymbolRate();
																				if (status > 0) {
																					status = setModQSymbolRate();
																					if (status > 0) {
																						status = setModAmplitude();
																						if (status > 0) {
																							status = setModCenterFrequency();
																							if (status > 0) {
																								status = setExtTxGain();
																								if (status > 0) {
																									status = set_creg61();
																									if (status > 0) {
																										status = setIPAddress2();
																										if (status > 0) {
																											status = setSubnetMask();
																											if (status > 0) {
																												status = setDestIP();
																												if (status > 0) {
																													status = setDestPort();
																													if (status > 0) {
																														status = setGatewayAddr();
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// 1 means every setter succeeded and 0 means one failed; settingsExecute only tests for a
		// value above 0.
		return status;
	}
	
	// Reset to default. Modify the creg array only
	private void resetDefaultConfig() {
		/* 0 */creg[0] = 0x00;
		/* 1 */creg[1] = 0x12;
		/* 2 */creg[2] = 0x0D;
		/* 3 */creg[3] = 0x9B;
		/* 4 */creg[4] = 0x07;
		/* 5 */creg[5] = 0x41;
		/* 6 */creg[6] = 0xA7;
		/* 7 */creg[7] = 0x4D;
		/* 8 */creg[8] = 0x06;
		/* 9 */creg[9] = 0x2D;
		/* 10 */creg[10] = 0x3E;
		/* 11 */creg[11] = 0x05;
		/* 12 */creg[12] = 0x00;
		/* 13 */creg[13] = 0x00;
		/* 14 */creg[14] = 0x00;
		/* 15 */creg[15] = 0x00;
		/* 16 */creg[16] = 0x00;
		/* 17 */creg[17] = 0x34;
		/* 18 */creg[18] = 0x01;
		/* 19 */creg[19] = 0x00;
		/* 20 */creg[20] = 0x00;
		/* 21 */creg[21] = 0x00;
		/* 22 */creg[22] = 0x00;
		/* 23 */creg[23] = 0x00;
		/* 24 */creg[24] = 0x00;
		/* 25 */creg[25] = 0x00;
		/* 26 */creg[26] = 0x00;
		/* 27 */creg[27] = 0x12;
		/* 28 */creg[28] = 0x89;
		
		// Modulator output amplitude
		/* 29 */creg[29] = 0x30;
		/* 30 */creg[30] = 0x75;
		/* 31 */creg[31] = 0x00;
		/* 32 */creg[32] = 0x01;
		// SDDS input multicast IP address
		/* 33 */creg[33] = 0xE1;
		/* 34 */creg[34] = 0x00;
		/* 35 */creg[35] = 0x00;
		/* 36 */creg[36] = 0x01;
		// SDDS input static IP address
		/* 37 */creg[37] = 0xAC;
		/* 38 */creg[38] = 0x10;
		/* 39 */creg[39] = 0x01;
		/* 40 */creg[40] = 0x01;
		
		// Output static IP address
		/* 41 */creg[41] = 0xAC;
		/* 42 */creg[42] = 0x10;
		/* 43 */creg[43] = 0x01;
		/* 44 */creg[44] = 0x02;
		
		// Destination IP address and port
		/* 45 */creg[45] = 0xAC;
		/* 46 */creg[46] = 0x10;
		/* 47 */creg[47] = 0x01;
		/* 48 */creg[48] = 0x44;
		/* 49 */creg[49] = 0x01;
		/* 50 */creg[50] = 0x04;
		// Subnet mask 255.255.255.0 = 0xFFFFFF00
		/* 51 */creg[51] = 0xFF;
		/* 52 */creg[52] = 0xFF;
		/* 53 */creg[53] = 0xFF;
		/* 54 */creg[54] = 0x00;
		// Gateway address
		/* 55 */creg[55] = 0xAC;
		/* 56 */creg[56] = 0x10;
		/* 57 */creg[57] = 0x01;
		/* 58 */creg[58] = 0x03;
		/* 59 */creg[59] = 0xC8;
		/* 60 */creg[60] = 0x10;
		
		/* 61 */creg[61] = 0xC0;
		// Modulator I and Q codes
		/* 62 */creg[62] = 0x12;
		/* 63 */creg[63] = 0x25;
		/* 64 */creg[64] = 0x9B;
		/* 65 */creg[65] = 0x0F;
		/* 66 */creg[66] = 0x41;
		/* 67 */creg[67] = 0xA7;
		/* 68 */creg[68] = 0x4D;
		/* 69 */creg[69] = 0x06;
		/* 70 */creg[70] = 0x2D;
		/* 71 */creg[71] = 0x3E;
		/* 72 */creg[72] = 0x05;
		/* 73 */creg[73] = 0x00;
		
		/* 74 */creg[74] = 0x00;
		/* 75 */creg[75] = 0x00;
		/* 76 */creg[76] = 0x00;
		/* 77 */creg[77] = 0x00;
		/* 78 */creg[78] = 0x00;
		/* 79 */creg[79] = 0x00;
		/* 80 */creg[80] = 0x00;
		/* 81 */creg[81] = 0x00;
		
	}
	
	// -------------- Control and status register reads ------------
	// get control registers en-mass from register catalogue taking into account
	// simulation mode override defined in user settings
	public void getAllControlRegs(String addressString) {
		// In normal mode this asks Comms for creg.length registers starting at register 0 and
		// decodes two hex characters per register. An entry that fails to parse, or that lies past
		// the end of a short reply, keeps its previous value. Example: a reply beginning "00A5"
		// sets creg[0] = 0x00 and creg[1] = 0xA5.
		if (!UserPreferences.getCommSimIsSelectedByDefault()) {
			String reg_hex = Comms.queryMultipleRegister(addressString, creg.length, 0);
			// Now read values
			for (int i = 0; i < reg_hex.length() / 2; i++) {
				try {
					creg[i] = Integer.parseInt(reg_hex.substring(2 * i, 2 * (i + 1)), 16);
				} catch (Exception e) {
				}
			}
		} else {
			// Simulation mode queries nothing. A zero in creg[37], the first octet shown by
			// getIPAddress1, is taken to mean creg was never filled, and only then are the values
			// from resetDefaultConfig loaded. Otherwise creg keeps what it holds, including values
			// stored by earlier Apply or Ok presses.
			if (creg[37] != 0)
				return;
			resetDefaultConfig();
		}
		
	}
	
	// get status registers and store them in the sreg[] array
	private void getAllStatusRegs(String addressString) {
		// Uses the same two-hex-digits-per-register decoding as getAllControlRegs but has no
		// simulation branch, so it always queries Comms. Entries that are unparsable or missing
		// keep their old sreg values.
		String reg_hex = Comms.queryMultipleStatusRegister(addressString, sreg.length, 0);
		for (int i = 0; i < reg_hex.length() / 2; i++) { // Two hex digits per byte.
			try {
				sreg[i] = Integer.parseInt(reg_hex.substring(2 * i, 2 * (i + 1)), 16);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Reads one status register. The register number is sent as two decimal digits (5 becomes
	 * "05"), the same decimal form the setters use for register numbers, while the reply is parsed
	 * as hex. An empty reply leaves sreg unchanged.
	 */
	@SuppressWarnings("unused")
	private void getStatusReg(int regno_int) {
		// Get a single status register
		String regno = String.format("%02d", regno_int);
		String reg_hex = Comms.queryStatusRegister(addressString, regno);
		if (reg_hex.length() != 0) {
			try {
				sreg[regno_int] = Integer.parseInt(reg_hex, 16);
			} catch (Exception e) {
			}
		}
	}
	
	// Need to grab various information from the control registers
	private void get_creg0() {
		// Only bit 0 of creg[0] is shown. set_creg0 changes only that bit and sends the other
		// seven as they were read.
		if ((creg[0] & 0x01) == 0x01) {
			jrb1.setSelected(true);
		} else {
			jrb2.setSelected(true);
		}
	}
	
	public void getIPAddress1() {
		// Each creg byte, 0 to 255, becomes one decimal octet, with creg[37] first.
		String ipAddress = String.format("%d.%d.%d.%d", creg[37], creg[38], creg[39], creg[40]);
		IPaddress1Field.setIPAddress(ipAddress);
		IPaddress1Field.textField1.setEditable(true);
		IPaddress1Field.textField2.setEditable(true);
		IPaddress1Field.textField3.setEditable(true);
		IPaddress1Field.textField4.setEditable(true);
	}
	
	public void getMulticastIPAddress1() {
		String ipAddress = String.format("%d.%d.%d.%d", creg[33], creg[34], creg[35], creg[36]);
		IPMulticastAddress1Field.setIPAddress(ipAddress);
		IPMulticastAddress1Field.textField1.setEditable(true);
		IPMulticastAddress1Field.textField2.setEditable(true);
		IPMulticastAddress1Field.textField3.setEditable(true);
		IPMulticastAddress1Field.textField4.setEditable(true);
	}
	
	/**
	 * Picks the input sampling rate from the top three bits of creg[28], tested in the same order
	 * as get_creg28. For LAN/SDDS the board measures it: sreg[13..10] form a 28-bit word (only the
	 * low four bits of sreg[13] count) scaled by reference/2^32. Example: 214748365 gives about
	 * 6250000 samples/s, and the largest word, 2^28 − 1, gives just under 7.8125e6. The third test
	 * masks only bits 5 and 6, so both 0x60 and 0xE0 report the reference.
	 */
	private void getInputSamplingRate() {
		int isr;
		// Simulation mode uses fixed rates instead of status registers: 6.25e6 for LAN/SDDS, the
		// reference for the ADC and loopback patterns, and 0 for anything else.
		if (UserPreferences.getCommSimIsSelectedByDefault()) {
			if ((creg[28] & 0b11100000) == 0b00000000) {
				isr = (int) 6.25e6;
			} else if ((creg[28] & 0b11100000) == 0b01000000) {
				isr = (int) frequency_reference_double;
			} else if ((creg[28] & 0b01100000) == 0b01100000) {
				isr = (int) frequency_reference_double;
			} else if ((creg[28] & 0b11100000) == 0b10000000) {
				isr = (int) frequency_reference_double;
			} else {
				isr = 0;
			}
			
			isr_double = isr;
			
		} else {
			if ((creg[28] & 0b11100000) == 0b00000000) {
				isr = sreg[13] & 0x0F; // 4 MSB of the 32 bit word
				isr = (isr << 8) | (sreg[12] & 0xFF);
				isr = (isr << 8) | (sreg[11] & 0xFF);
				isr = (isr << 8) | (sreg[10] & 0xFF);
				isr_double = isr * (frequency_reference_double / Math.pow(2, 32));
			} else if ((creg[28] & 0b11100000) == 0b01000000) {
				isr_double = frequency_reference_double;
			} else if ((creg[28] & 0b01100000) == 0b01100000) {
				isr_double = frequency_reference_double;
			} else if ((creg[28] & 0b11100000) == 0b10000000) {
				isr_double = frequency_reference_double;
			} else {
				isr_double = 0;
			}
		}
		inputSamplingRateTextField.setText(df.format(isr_double));
	}
	
	/**
	 * Builds an 8-byte count with sreg[21] as the most significant byte down to sreg[14], then
	 * scales it by 250 ps per count. Example: 4,000,000,000 counts display as 1 s. The df pattern
	 * keeps three decimals, so the display rounds the tag to the millisecond.
	 */
	private void getSddsTimeStamp() {
		long sts = 0;
		for (int i = 21; i > 13; i--) {
			sts = (sts << 8) | (sreg[i] & 0xFF);
		}
		// now multiply by 250ps
		double sts_double = sts * 250.0e-12;
		sddsTimeStampTextField.setText(df.format(sts_double));
	}
	
	/**
	 * Builds an unsigned 32-bit count with sreg[25] as the top byte down to sreg[22]. Using a long
	 * keeps counts of 2^31 and above positive.
	 */
	private void getInputFrameCounter() {
		long ifc = 0;
		for (int i = 25; i > 21; i--) {
			ifc = (ifc << 8) | (sreg[i] & 0xFF);
		}
		inputFrameCounterTextField.setText(Long.toString(ifc));
	}
	
	/**
	 * Rebuilds the 11-bit I-code from creg[2] bits 0 to 2 above creg[1] and shows it in octal. The
	 * upper five bits of creg[2] carry the low bits of cic_r and are masked off. Example: creg[2]
	 * = 0x7D and creg[1] = 0x34 give 0x534, shown as 2464.
	 */
	private void getDemodICode() {
		// 3 LSBs of the second register plus the first register
		int iCode = creg[2] & 0x07;
		iCode = (iCode << 8) | (creg[1] & 0xFF);
		String iCode_oct = Integer.toOctalString(iCode);
		iCode_oct = MiscUsefulMethods.zeroPadNumber(iCode_oct, 3);
		demodICodeTextField.setText(iCode_oct);
	}
	
	/**
	 * Same 11-bit layout using creg[4] and creg[3]. The upper five bits of creg[4] carry cic_r
	 * bits 5 to 9 and are masked off.
	 */
	private void getDemodQCode() {
		int qCode = creg[4] & 0x07;
		qCode = (qCode << 8) | (creg[3] & 0xFF);
		String qCode_oct = Integer.toOctalString(qCode);
		qCode_oct = MiscUsefulMethods.zeroPadNumber(qCode_oct, 3);
		demodQCodeTextField.setText(qCode_oct);
	}
	
	/**
	 * Reassembles a little-endian 32-bit word (creg[5] lowest, creg[8] highest) and scales it by
	 * reference/2^32. Example: word 103079215 is shown as 2999999.997 chips/s. Words written by
	 * setDemodChipRate stay below 2^31 because of its 62 MHz limit, so the int does not go
	 * negative.
	 */
	private void getDemodChipRate() {
		// 32-bit word representing the chip rate
		int cr = creg[8] & 0xFF;
		cr = (cr << 8) | (creg[7] & 0xFF);
		cr = (cr << 8) | (creg[6] & 0xFF);
		cr = (cr << 8) | (creg[5] & 0xFF);
		demodChipRate_double = cr * (frequency_reference_double / Math.pow(2, 32));
		demodChipRateTextField.setText(df.format(demodChipRate_double));
	}
	
	/**
	 * Same little-endian layout and scaling, using creg[9] to creg[12]. Example: word 687195 is
	 * shown as 20000.007 symbols/s.
	 */
	private void getDemodISymbolRate() {
		// 32-bit word representing the symbol rate
		int sr = creg[12] & 0xFF;
		sr = (sr << 8) | (creg[11] & 0xFF);
		sr = (sr << 8) | (creg[10] & 0xFF);
		sr = (sr << 8) | (creg[9] & 0xFF);
		demodISymbolRate_double = sr * (frequency_reference_double / Math.pow(2, 32));
		demodISymbolRateTextField.setText(df.format(demodISymbolRate_double));
	}
	
	/**
	 * Same layout for the Q channel, using creg[13] to creg[16].
	 */
	private void getDemodQSymbolRate() {
		// 32-bit word representing the symbol rate
		int sr = creg[16] & 0xFF;
		sr = (sr << 8) | (creg[15] & 0xFF);
		sr = (sr << 8) | (creg[14] & 0xFF);
		sr = (sr << 8) | (creg[13] & 0xFF);
		demodQSymbolRate_double = sr * (frequency_reference_double / Math.pow(2, 32));
		demodQSymbolRateTextField.setText(df.format(demodQSymbolRate_double));
	}
	
	/**
	 * Uses creg[21] to creg[24], little-endian. The word is kept as a signed int, so a negative
	 * frequency stored by setDemodCenterFrequency reads back as negative.
	 */
	private void getDemodCenterFrequency() {
		int cf = creg[24] & 0xFF;
		cf = (cf << 8) | (creg[23] & 0xFF);
		cf = (cf << 8) | (creg[22] & 0xFF);
		cf = (cf << 8) | (creg[21] & 0xFF);
		double centerFrequency_double = cf * (frequency_reference_double / Math.pow(2, 32));
		demodCenterFrequencyTextField.setText(df.format(centerFrequency_double));
	}
	
	/**
	 * Decodes creg[26]: bit 0 inversion, bit 1 SQPN, bit 2 I-only, bit 7 alternating (checked only
	 * when bit 2 is clear), bit 6 Q delay, bits 3 to 5 encoding. Example: 0x43 shows inversion on,
	 * dual-source SQPN, Q delay on and NRZ-L. Selecting the modulation index fires its listener,
	 * which updates which Q fields are visible.
	 */
	private void get_creg26() {
		if ((creg[26] & 0x01) == 0x00) {
			spectrumInversionCheckBox.setSelected(false);
		} else {
			spectrumInversionCheckBox.setSelected(true);
		}
		
		if ((creg[26] & 0x02) == 0x00) {
			demodulationComboBox.setSelectedIndex(0); // BPSK
		} else if (((creg[26] & 0x04) == 0x00)) {
			if ((creg[26] & 0x80) == 0x00)
				demodulationComboBox.setSelectedIndex(1); // SQPN, complex modulation
			else
				demodulationComboBox.setSelectedIndex(3); // SQPN, alternating I/Q signaling
		} else
			demodulationComboBox.setSelectedIndex(2); // SQPN, I-signaling only
		
		if ((creg[26] & 0x40) == 0x00) {
			demodQDelayCheckBox.setSelected(false);
		} else {
			demodQDelayCheckBox.setSelected(true);
		}
		
		// Field values 0x18 to 0x38 have no name and select Undefined.
		if ((creg[26] & 0b00111000) == 0b00000000) {
			demodEncodingComboBox.setSelectedIndex(1); // NRZ-L
		} else if ((creg[26] & 0b00111000) == 0b00001000) {
			demodEncodingComboBox.setSelectedIndex(2); // NRZ-M
		} else if ((creg[26] & 0b00111000) == 0b00010000) {
			demodEncodingComboBox.setSelectedIndex(3); // NRZ-S
		} else
			demodEncodingComboBox.setSelectedIndex(0); // Undefined
	}
	
	/**
	 * Bit 1 is FEC decoding, bit 2 G2 inversion and bit 4 the code mode. The G2 box is enabled
	 * here directly because setSelected does not fire the FEC box's action listener. Its checked
	 * state is loaded even when the box ends up disabled.
	 */
	private void get_creg27() {
		if ((creg[27] & 0x02) == 0x00) {
			fecDecodingCheckBox.setSelected(false);
			fecG2InversionCheckBox.setEnabled(false);
		} else {
			fecDecodingCheckBox.setSelected(true);
			fecG2InversionCheckBox.setEnabled(true);
		}
		
		if ((creg[27] & 0x04) == 0x00) {
			fecG2InversionCheckBox.setSelected(false);
		} else {
			fecG2InversionCheckBox.setSelected(true);
		}
		
		if ((creg[27] & 0x10) == 0x00) {
			demodCodeModeComboBox.setSelectedIndex(0); // Forward command code
		} else {
			demodCodeModeComboBox.setSelectedIndex(1); // Return Mode 2 code
		}
	}
	
	/**
	 * Example: 0x69, which set_creg28 writes for index 3, fails the first two tests and matches
	 * the 0b01100000 test, so it selects ADCs IF undersampling.
	 */
	private void get_creg28() {
		// Uses the same decode order as getInputSamplingRate, so keep the two in step. Index 0
		// (Disabled) appears for the 0x20, 0xA0 and 0xC0 patterns; set_creg28 writes 0x20.
		if ((creg[28] & 0b11100000) == 0b00000000) {
			demodInputSelComboBox.setSelectedIndex(1); // LAN/SDDS
		} else if ((creg[28] & 0b11100000) == 0b01000000) {
			demodInputSelComboBox.setSelectedIndex(2); // ADCs baseband I/Q
		} else if ((creg[28] & 0b01100000) == 0b01100000) {
			demodInputSelComboBox.setSelectedIndex(3); // ADCs IF undersampling
		} else if ((creg[28] & 0b11100000) == 0b10000000) {
			demodInputSelComboBox.setSelectedIndex(4); // internal loopback mod->demod
		} else {
			demodInputSelComboBox.setSelectedIndex(0); // undefined, disabled
		}
	}
	
	/**
	 * creg[63] holds the top three I-code bits in bits 0 to 2 and the Ch1 input index in bits 4
	 * and 5, which maps straight onto the four combo entries. Example: creg[63] = 0x23 gives high
	 * code bits 3 and index 2.
	 */
	private void getModICode() {
		// 3 LSBs of the second register plus the first register
		int iCode = creg[63] & 0x07;
		iCode = (iCode << 8) | (creg[62] & 0xFF);
		String iCode_oct = Integer.toOctalString(iCode);
		iCode_oct = MiscUsefulMethods.zeroPadNumber(iCode_oct, 3);
		modICodeTextField.setText(iCode_oct);
		
		// Ch1 input selection
		int index = (creg[63] >> 4) & 0x03;
		modCh1InputSelComboBox.setSelectedIndex(index);
	}
	
	/**
	 * creg[65] holds Q-code bits in bits 0 to 2, the code mode in bit 3 and the Ch2 index in bits
	 * 4 and 5. The Ch2 index set here is overridden by the BPSK branch of the modulation listener
	 * when get_creg61 runs later.
	 */
	private void getModQCode() {
		int qCode = creg[65] & 0x07;
		qCode = (qCode << 8) | (creg[64] & 0xFF);
		String qCode_oct = Integer.toOctalString(qCode);
		qCode_oct = MiscUsefulMethods.zeroPadNumber(qCode_oct, 3);
		modQCodeTextField.setText(qCode_oct);
		
		// Ch2 input selection
		int index = (creg[65] >> 4) & 0x03;
		modCh2InputSelComboBox.setSelectedIndex(index);
		
		// code mode
		if ((creg[65] & 0x08) == 0x00) {
			modCodeModeComboBox.setSelectedIndex(0); // Forward command code
		} else {
			modCodeModeComboBox.setSelectedIndex(1); // Return Mode 2 code
		}
		
	}
	
	/**
	 * Modulator chip rate, little-endian in creg[66] to creg[69], scaled like the demod chip rate.
	 */
	private void getModChipRate() {
		// 32-bit word representing the chip rate
		int cr = creg[69] & 0xFF;
		cr = (cr << 8) | (creg[68] & 0xFF);
		cr = (cr << 8) | (creg[67] & 0xFF);
		cr = (cr << 8) | (creg[66] & 0xFF);
		modChipRate_double = cr * (frequency_reference_double / Math.pow(2, 32));
		modChipRateTextField.setText(df.format(modChipRate_double));
	}
	
	private void getModISymbolRate() {
		// 32-bit word representing the symbol rate
		int sr = creg[73] & 0xFF;
		sr = (sr << 8) | (creg[72] & 0xFF);
		sr = (sr << 8) | (creg[71] & 0xFF);
		sr = (sr << 8) | (creg[70] & 0xFF);
		modISymbolRate_double = sr * (frequency_reference_double / Math.pow(2, 32));
		modISymbolRateTextField.setText(df.format(modISymbolRate_double));
	}
	
	/**
	 * Modulator Q symbol rate, little-endian in creg[74] to creg[77].
	 */
	private void getModQSymbolRate() {
		// 32-bit word representing the symbol rate
		int sr = creg[77] & 0xFF;
		sr = (sr << 8) | (creg[76] & 0xFF);
		sr = (sr << 8) | (creg[75] & 0xFF);
		sr = (sr << 8) | (creg[74] & 0xFF);
		modQSymbolRate_double = sr * (frequency_reference_double / Math.pow(2, 32));
		modQSymbolRateTextField.setText(df.format(modQSymbolRate_double));
	}
	
	/**
	 * 16-bit amplitude, with creg[30] as the high byte and creg[29] as the low byte. The masks
	 * keep the result within 0 to 65535.
	 */
	private void getModAmplitude() {
		int da = (int) (creg[30] & 0xFF);
		da = (int) ((da << 8) | (creg[29] & 0xFF));
		modAmplitudeTextField.setText(Long.toString(da));
	}
	
	/**
	 * creg[60] holds gain bits 8 and 9 in its bits 0 and 1, TX_ENB in bit 4, the modulator Q delay
	 * in bit 6, and in bit 7 the alternating-I/Q flag that get_creg61 reads. Example: creg[59] =
	 * 0xE8 and creg[60] = 0x13 show gain 1000 with TX_ENB on.
	 */
	private void getExtTxGain() {
		long etg = creg[60] & 0x03;
		etg = (etg << 8) | (creg[59] & 0xFF);
		extTxGainTextfield.setText(Long.toString(etg));
		
		if ((creg[60] & 0x10) == 0x00) // TX_ENB
		{
			tx_enb_CheckBox.setSelected(false);
		} else {
			tx_enb_CheckBox.setSelected(true);
		}
		
		if ((creg[60] & 0x40) == 0x00) { // Q channel modulation delay
			modQDelayCheckBox.setSelected(false);
		} else {
			modQDelayCheckBox.setSelected(true);
		}
		
	}
	
	/**
	 * Uses creg[78] to creg[81], little-endian and signed, so negative frequencies read back as
	 * negative.
	 */
	private void getModCenterFrequency() {
		int cf = creg[81] & 0xFF;
		cf = (cf << 8) | (creg[80] & 0xFF);
		cf = (cf << 8) | (creg[79] & 0xFF);
		cf = (cf << 8) | (creg[78] & 0xFF);
		double centerFrequency_double = cf * (frequency_reference_double / Math.pow(2, 32));
		modCenterFrequencyTextField.setText(df.format(centerFrequency_double));
	}
	
	/**
	 * Decodes creg[61]: bit 0 inversion, bits 1 and 2 modulation, bits 3 to 5 encoding, bit 6 FEC,
	 * bit 7 modulator enable. Because bit 7 here is the enable flag, the choice between dual
	 * sources and alternating bits is read from bit 7 of creg[60].
	 */
	private void get_creg61() {
		if ((creg[61] & 0x01) == 0x00) {
			dsssSpectrumInversionCheckBox.setSelected(false);
		} else {
			dsssSpectrumInversionCheckBox.setSelected(true);
		}
		
		if ((creg[61] & 0x02) == 0x00) {
			dsssModulationComboBox.setSelectedIndex(0);
		} else if (((creg[61] & 0x04) == 0x00)) {
			if ((creg[60] & 0x80) == 0x00)
				dsssModulationComboBox.setSelectedIndex(1); // SQPN, complex modulation
			else
				dsssModulationComboBox.setSelectedIndex(3); // SQPN, alternating I/Q signaling
		} else
			dsssModulationComboBox.setSelectedIndex(2); // SQPN, I-signaling only
		
		if ((creg[61] & 0b00111000) == 0b00000000) {
			modEncodingComboBox.setSelectedIndex(1); // NRZ-L
		} else if ((creg[61] & 0b00111000) == 0b00001000) {
			modEncodingComboBox.setSelectedIndex(2); // NRZ-M
		} else if ((creg[61] & 0b00111000) == 0b00010000) {
			modEncodingComboBox.setSelectedIndex(3); // NRZ-S
		} else
			modEncodingComboBox.setSelectedIndex(0); // Undefined
		
		if ((creg[61] & 0x40) == 0x00) {
			fecEncodingCheckBox.setSelected(false); // FEC not enabled
		} else {
			fecEncodingCheckBox.setSelected(true); // FEC enabled
		}
		
		if ((creg[61] & 0x80) == 0x00) {
			dsssModEnableCheckBox.setSelected(false); // Modulator not enabled
		} else {
			dsssModEnableCheckBox.setSelected(true); // Modulator enabled
		}
		
	}
	
	/**
	 * Returns the output static address as dotted text taken directly from creg[41] to creg[44],
	 * without touching the dialog, so it reflects the last read or stored registers.
	 */
	public String getIPAddress2_string() {
		String ipAddress = String.format("%d.%d.%d.%d", creg[41], creg[42], creg[43], creg[44]);
		return ipAddress;
	}
	
	/**
	 * Shows the output static address from creg[41] to creg[44] and makes its octet fields
	 * editable.
	 */
	public void getIPAddress2() {
		String ipAddress = String.format("%d.%d.%d.%d", creg[41], creg[42], creg[43], creg[44]);
		IPaddress2Field.setIPAddress(ipAddress);
		IPaddress2Field.textField1.setEditable(true);
		IPaddress2Field.textField2.setEditable(true);
		IPaddress2Field.textField3.setEditable(true);
		IPaddress2Field.textField4.setEditable(true);
	}
	
	/**
	 * Shows the subnet mask from creg[51] to creg[54].
	 */
	public void getSubnetMask() {
		String ipAddress = String.format("%d.%d.%d.%d", creg[51], creg[52], creg[53], creg[54]);
		subnetMaskField.setIPAddress(ipAddress);
		subnetMaskField.textField1.setEditable(true);
		subnetMaskField.textField2.setEditable(true);
		subnetMaskField.textField3.setEditable(true);
		subnetMaskField.textField4.setEditable(true);
	}
	
	/**
	 * Shows the gateway from creg[55] to creg[58].
	 */
	public void getGatewayAddr() {
		String ipAddress = String.format("%d.%d.%d.%d", creg[55], creg[56], creg[57], creg[58]);
		gatewayAddrField.setIPAddress(ipAddress);
		gatewayAddrField.textField1.setEditable(true);
		gatewayAddrField.textField2.setEditable(true);
		gatewayAddrField.textField3.setEditable(true);
		gatewayAddrField.textField4.setEditable(true);
	}
	
	/**
	 * Shows the destination address from creg[45] to creg[48].
	 */
	public void getDestIP() {
		String ipAddress = String.format("%d.%d.%d.%d", creg[45], creg[46], creg[47], creg[48]);
		destIPField.setIPAddress(ipAddress);
		destIPField.textField1.setEditable(true);
		destIPField.textField2.setEditable(true);
		destIPField.textField3.setEditable(true);
		destIPField.textField4.setEditable(true);
	}
	
	/**
	 * 16-bit port with creg[50] as the high byte. Example: creg[49] = 0x88 and creg[50] = 0x13
	 * give 5000.
	 */
	public void getDestPort() {
		int destPort = (int) (creg[50] & 0xFF);
		destPort = (int) ((destPort << 8) | (creg[49] & 0xFF));
		destPortTextField.setText(Long.toString(destPort));
	}
	
	// -------------- Control register writes ------------
	
	// Need to write various information to the control registers
	private int set_creg0() {
		// Changes only bit 0 and then sends the whole byte. Register numbers go to Comms as
		// two-digit decimal strings and values as two-digit uppercase hex, so 0x01 is sent as
		// "01".
		if (jrb1.isSelected()) {
			creg[0] |= 0x01;
		} else {
			creg[0] &= 0xFE;
		}
		
		String reg_hex = String.format("%02X", creg[0]);
		Comms.setRegister(addressString, "00", reg_hex);
		return 1;
	}
	
	/**
	 * Parses and sends each octet in turn. A non-numeric third octet therefore leaves the first
	 * two octets already in creg and on the device before the error is shown and 0 is returned.
	 */
	private int setIPAddress1() {
		try {
			creg[37] = Integer.parseInt(IPaddress1Field.getTextField1());
			String reg_hex = String.format("%02X", creg[37]);
			Comms.setRegister(addressString, "37", reg_hex);
			
			creg[38] = Integer.parseInt(IPaddress1Field.getTextField2());
			reg_hex = String.format("%02X", creg[38]);
			Comms.setRegister(addressString, "38", reg_hex);
			
			creg[39] = Integer.parseInt(IPaddress1Field.getTextField3());
			reg_hex = String.format("%02X", creg[39]);
			Comms.setRegister(addressString, "39", reg_hex);
			
			creg[40] = Integer.parseInt(IPaddress1Field.getTextField4());
			reg_hex = String.format("%02X", creg[40]);
			Comms.setRegister(addressString, "40", reg_hex);
			return 1;
		} catch (NumberFormatException ex) {
			messageToBeDisplayedRaw = "Please enter a number in every IP address field";
			errorDialogTitle = "Invalid IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}
	
	/**
	 * Unlike setIPAddress1, this parses all four octets before sending any of them. It then
	 * requires the first octet to be 224 to 239 or exactly 0, so 239 passes, 240 fails and 0 is
	 * accepted. On failure creg[33..36] may already hold the parsed values, but none has been
	 * sent.
	 */
	private int setMulticastIPAddress1() {
		try {
			creg[33] = Integer.parseInt(IPMulticastAddress1Field.getTextField1());
			creg[34] = Integer.parseInt(IPMulticastAddress1Field.getTextField2());
			creg[35] = Integer.parseInt(IPMulticastAddress1Field.getTextField3());
			creg[36] = Integer.parseInt(IPMulticastAddress1Field.getTextField4());
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please enter a number in every multicast IP address field";
			errorDialogTitle = "Invalid multicast IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		
		// make sure we are within range signal
		if (((creg[33] < 224) || (creg[33] > 239)) && (creg[33] != 0)) // valid multicast range check
		{
			messageToBeDisplayedRaw = "Multicast IP addresses must be in the range 224.0.0.0 to 239.255.255.255";
			errorDialogTitle = "Illegal multicast IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			IPMulticastAddress1Field.grabFocus();
			return 0;
		}
		
		try {
			String reg_hex = String.format("%02X", creg[33]);
			Comms.setRegister(addressString, "33", reg_hex);
			reg_hex = String.format("%02X", creg[34]);
			Comms.setRegister(addressString, "34", reg_hex);
			reg_hex = String.format("%02X", creg[35]);
			Comms.setRegister(addressString, "35", reg_hex);
			reg_hex = String.format("%02X", creg[36]);
			Comms.setRegister(addressString, "36", reg_hex);
			return 1;
		} catch (NumberFormatException ex) {
			messageToBeDisplayedRaw = "Please enter a number in every multicast IP address field";
			errorDialogTitle = "Invalid multicast IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}
	
	// MAC address from the status registers
	public void getMacAddr() {
		// Shows status registers 30 to 35 as six colon-separated hex bytes, with sreg[30] first.
		macAddrTextField.setText(String.format("%02X:%02X:%02X:%02X:%02X:%02X", sreg[30], sreg[31], sreg[32], sreg[33],
		    sreg[34], sreg[35]));
	}
	
	// PN I-code
	private int setDemodICode() {
		// Parsing with radix 8 rejects the digits 8 and 9 and all letters. It accepts a leading
		// minus sign, which the < 0 test then rejects. The upper limit 0x7FF is 3777 octal, the 11
		// bits that creg[1] and the low three bits of creg[2] can hold.
		int iCode_int;
		try {
			iCode_int = Integer.parseInt(demodICodeTextField.getText().toUpperCase(), 8);
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
			errorDialogTitle = "Illegal octal value";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			demodICodeTextField.grabFocus();
			demodICodeTextField.selectAll();
			return 0;
		}
		if ((iCode_int > 0x7FF) || (iCode_int < 0x00)) {
			messageToBeDisplayedRaw = "Please select a value less than o3777";
			errorDialogTitle = "Out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			demodICodeTextField.grabFocus();
			demodICodeTextField.selectAll();
			return 0;
		} else {
			creg[1] = iCode_int & 0xFF;
			creg[2] = (iCode_int >> 8) & 0x07;
			// CIC r (decimation) ratio is set in this register together with the I-code.
			// This only works if the chip rate has already been set
			cic_r = (int) ((isr_double) / (8.0 * demodChipRate_double));
			// cic_r is the sampling rate divided by 8 × chip rate, truncated, with 0 raised to 1.
			// Example: 125e6 / (8 × 1e6) = 15.6 gives 15, stored as (15 & 31) << 3 = 0x78 in
			// creg[2]; 6.25e6 / (8 × 3e6) = 0.26 gives 0, which becomes 1. isr_double comes from
			// the last status refresh, not from the input selection that set_creg28 writes later
			// in the same pass.
			if (cic_r == 0)
				cic_r = 1;
			
			// The & 0xF8 keeps the three code bits already placed in creg[2] untouched. Bits 5 and
			// up of cic_r are written into creg[4] by setDemodQCode.
			creg[2] |= (cic_r & 0b11111) << 3 & 0xF8;
			String reg_hex = String.format("%02X", creg[1]);
			Comms.setRegister(addressString, "01", reg_hex);
			reg_hex = String.format("%02X", creg[2]);
			Comms.setRegister(addressString, "02", reg_hex);
			return 1;
		}
	}
	
	// PN Q-code
	private int setDemodQCode() {
		// Same parsing and 0 to 3777 octal limit as setDemodICode. It runs under BPSK too, so a
		// hidden Q-code field must still hold valid octal text, or the store chain stops here.
		int qCode_int;
		try {
			qCode_int = Integer.parseInt(demodQCodeTextField.getText().toUpperCase(), 8);
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
			errorDialogTitle = "Illegal octal value";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			demodQCodeTextField.grabFocus();
			demodQCodeTextField.selectAll();
			return 0;
		}
		if ((qCode_int > 0x7FF) || (qCode_int < 0x00)) {
			messageToBeDisplayedRaw = "Please select a value less than o3777";
			errorDialogTitle = "Out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			demodQCodeTextField.grabFocus();
			demodQCodeTextField.selectAll();
			return 0;
		} else {
			creg[3] = qCode_int & 0xFF;
			// creg[4] holds the three high Q-code bits in bits 0..2 and cic_r bits 5..9 in bits
			// 3..7. The expression (cic_r & 0x3E0) >> 2 moves bit 5 to bit 3. cic_r comes from the
			// setDemodICode call just before this one in storeSettingInVelnoTor, so the two
			// setters must keep that order. Example: cic_r = 40 (0x28) adds 0x08 here.
			creg[4] = (qCode_int >> 8) & 0x07;
			
			// upper bits of the CIC r (decimation) ratio are set in this register together with the Q-code
			creg[4] |= (cic_r & 0x3E0) >> 2 & 0xF8;
			
			String reg_hex = String.format("%02X", creg[3]);
			Comms.setRegister(addressString, "03", reg_hex);
			reg_hex = String.format("%02X", creg[4]);
			Comms.setRegister(addressString, "04", reg_hex);
			return 1;
		}
	}
	
	/**
	 * Parses the text with df, accepts 0 to 62e6, rounds to the nearest register step and shows
	 * the rounded value in the field. The ceiling keeps the word below 2^31 (62e6 × 2^32 / 125e6 ≈
	 * 2.13e9), so the int cast stays positive. Example: 3e6 becomes word 103079215 and is shown as
	 * 2999999.997.
	 */
	private int setDemodChipRate() {
		int regs_int;
		try {
			// DecimalFormat.parse reads the longest number at the start of the text and ignores
			// what follows. It throws only when the text does not start with a number, and the
			// catch reports that case.
			demodChipRate_double = df.parse(demodChipRateTextField.getText()).doubleValue();
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Error computing the chip rate";
			errorDialogTitle = "Chip rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			demodChipRateTextField.grabFocus();
			demodChipRateTextField.selectAll();
			return 0;
		}
		// allow up to 62 MHz input chip rate
		if ((demodChipRate_double < 0) || (demodChipRate_double > 62.0e6)) {
			messageToBeDisplayedRaw = "Please select a chip rate between 0 and 62 MChips/s";
			errorDialogTitle = "Chip rate Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			demodChipRateTextField.grabFocus();
			demodChipRateTextField.selectAll();
			return 0;
		} else {
			// convert to regs
			regs_int = (int) Math.round(demodChipRate_double * Math.pow(2, 32) / frequency_reference_double);
			// Recomputing the rate from the rounded word makes demodChipRate_double equal the rate
			// the board will use, so cic_r and the spreading factors are based on that exact
			// value.
			demodChipRate_double = regs_int * (frequency_reference_double / Math.pow(2, 32));
			// update textField value
			demodChipRateTextField.setText(df.format(demodChipRate_double));
			// Update corresponding control registers
			creg[5] = regs_int & 0xFF;
			creg[6] = (regs_int >> 8) & 0xFF;
			creg[7] = (regs_int >> 16) & 0xFF;
			creg[8] = (regs_int >> 24) & 0xFF;
			String reg_hex = String.format("%02X", creg[5]);
			Comms.setRegister(addressString, "05", reg_hex);
			reg_hex = String.format("%02X", creg[6]);
			Comms.setRegister(addressString, "06", reg_hex);
			reg_hex = String.format("%02X", creg[7]);
			Comms.setRegister(addressString, "07", reg_hex);
			reg_hex = String.format("%02X", creg[8]);
			Comms.setRegister(addressString, "08", reg_hex);
			return 1;
		}
	}
	
	// Demod symbol rate
	private int setDemodISymbolRate() {
		// Values below 990 or above 301000 only ask for confirmation. Any answer other than No,
		// including closing the prompt, carries on and writes the value.
		double spreadingFactor_dbl;
		int spreadingFactor_int;
		
		int regs_int;
		try {
			demodISymbolRate_double = df.parse(demodISymbolRateTextField.getText()).doubleValue();
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Error computing the symbol rate";
			errorDialogTitle = "Symbol rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			demodISymbolRateTextField.grabFocus();
			demodISymbolRateTextField.selectAll();
			return 0;
		}
		// make sure we are within range signal
		if ((demodISymbolRate_double < 990.0) || (demodISymbolRate_double > 301000.0)) // we want our symbol rate within
			// 1K - 300K range.
		{
			messageToBeDisplayedRaw = "Symbol rate is out of the nominal 1K and 300KSymbols/s range. Continue?";
			errorDialogTitle = "Out of range symbol rate";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
			    errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
				demodISymbolRateTextField.grabFocus();
				demodISymbolRateTextField.selectAll();
				return 0;
			}
		}
		// convert to regs
		regs_int = (int) Math.round(demodISymbolRate_double * Math.pow(2, 32) / frequency_reference_double);
		// Example: 20000 becomes word 687195 and is shown as 20000.007.
		demodISymbolRate_double = regs_int * (frequency_reference_double / Math.pow(2, 32));
		// update textField value
		demodISymbolRateTextField.setText(df.format(demodISymbolRate_double));
		// Update corresponding control registers
		creg[9] = regs_int & 0xFF;
		creg[10] = (regs_int >> 8) & 0xFF;
		creg[11] = (regs_int >> 16) & 0xFF;
		creg[12] = (regs_int >> 24) & 0xFF;
		String reg_hex = String.format("%02X", creg[9]);
		Comms.setRegister(addressString, "09", reg_hex);
		reg_hex = String.format("%02X", creg[10]);
		Comms.setRegister(addressString, "10", reg_hex);
		reg_hex = String.format("%02X", creg[11]);
		Comms.setRegister(addressString, "11", reg_hex);
		reg_hex = String.format("%02X", creg[12]);
		Comms.setRegister(addressString, "12", reg_hex);
		
		// spreading factor = chip rate / symbol rate
		try {
			// The spreading factor is the rounded chip rate over the rounded symbol rate,
			// truncated, and stored in creg[17] plus the low five bits of creg[18]. Example:
			// 2999999.997 / 20000.007 = 149.99995, which truncates to 149 (0x95), one below the
			// nominal 150, so creg[17] = 0x95 and creg[18] = 0x00.
			spreadingFactor_dbl = demodChipRate_double / demodISymbolRate_double;
			spreadingFactor_int = (int) spreadingFactor_dbl;
		} catch (Exception e) {
			spreadingFactor_dbl = 0.0f;
			spreadingFactor_int = 0;
		}
		creg[17] = spreadingFactor_int & 0xFF;
		creg[18] = (spreadingFactor_int >> 8) & 0x1F;
		
		reg_hex = String.format("%02X", creg[17]);
		Comms.setRegister(addressString, "17", reg_hex);
		reg_hex = String.format("%02X", creg[18]);
		Comms.setRegister(addressString, "18", reg_hex);
		
		return 1;
		
	}
	
	// Q-channel symbol rate
	private int setDemodQSymbolRate() {
		// Returns 1 straight away for BPSK and leaves creg[13..16] and creg[19..20] as they were.
		// Otherwise it follows setDemodISymbolRate, writing the Q word to registers 13 to 16 and
		// its spreading factor, also against the demod chip rate, to registers 19 and 20.
		double spreadingFactor_dbl;
		int spreadingFactor_int;
		
		// if BPSK modulation is selected we just ignore this operation (no error is reported)
		if (demodulationComboBox.getSelectedIndex() == 0)
			return 1; // just ignore the write
			
		int regs_int;
		try {
			demodQSymbolRate_double = df.parse(demodQSymbolRateTextField.getText()).doubleValue();
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Error computing the symbol rate";
			errorDialogTitle = "Symbol rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			demodQSymbolRateTextField.grabFocus();
			demodQSymbolRateTextField.selectAll();
			return 0;
		}
		// make sure we are within range signal
		if ((demodQSymbolRate_double < 990.0) || (demodQSymbolRate_double > 301000.0)) // we want our symbol rate
															// within 1K - 300K range.
		{
			messageToBeDisplayedRaw = "Symbol rate is out of the nominal 1K and 300KSymbols/s range. Continue?";
			errorDialogTitle = "Out of range symbol rate";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
			    errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
				demodQSymbolRateTextField.grabFocus();
				demodQSymbolRateTextField.selectAll();
				return 0;
			}
		}
		// convert to regs
		regs_int = (int) Math.round(demodQSymbolRate_double * Math.pow(2, 32) / frequency_reference_double);
		demodQSymbolRate_double = regs_int * (frequency_reference_double / Math.pow(2, 32));
		// update textField value
		demodQSymbolRateTextField.setText(df.format(demodQSymbolRate_double));
		// Update corresponding control registers
		creg[13] = regs_int & 0xFF;
		creg[14] = (regs_int >> 8) & 0xFF;
		creg[15] = (regs_int >> 16) & 0xFF;
		creg[16] = (regs_int >> 24) & 0xFF;
		String reg_hex = String.format("%02X", creg[13]);
		Comms.setRegister(addressString, "13", reg_hex);
		reg_hex = String.format("%02X", creg[14]);
		Comms.setRegister(addressString, "14", reg_hex);
		reg_hex = String.format("%02X", creg[15]);
		Comms.setRegister(addressString, "15", reg_hex);
		reg_hex = String.format("%02X", creg[16]);
		Comms.setRegister(addressString, "16", reg_hex);
		
		// spreading factor = chip rate / symbol rate
		try {
			spreadingFactor_dbl = demodChipRate_double / demodQSymbolRate_double;
			spreadingFactor_int = (int) spreadingFactor_dbl;
		} catch (Exception e) {
			spreadingFactor_dbl = 0.0f;
			spreadingFactor_int = 0;
		}
		creg[19] = spreadingFactor_int & 0xFF;
		creg[20] = (spreadingFactor_int >> 8) & 0x1F;
		
		reg_hex = String.format("%02X", creg[19]);
		Comms.setRegister(addressString, "19", reg_hex);
		reg_hex = String.format("%02X", creg[20]);
		Comms.setRegister(addressString, "20", reg_hex);
		
		return 1;
		
	}
	
	// Input center frequency
	private int setDemodCenterFrequency() {
		// Any number that parses is accepted. Math.round returns a long and the int cast keeps its
		// low 32 bits, which are exactly the four bytes stored. A negative entry such as −1e6
		// (word −34359738) is therefore sent in two's complement and read back as negative.
		int regs_int;
		double centerFrequency_double;
		try {
			centerFrequency_double = df.parse(demodCenterFrequencyTextField.getText()).doubleValue();
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Error computing the center frequency";
			errorDialogTitle = "Center frequency invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			demodCenterFrequencyTextField.grabFocus();
			demodCenterFrequencyTextField.selectAll();
			return 0;
		}
		
		// convert to regs
		regs_int = (int) Math.round(centerFrequency_double * Math.pow(2, 32) / frequency_reference_double);
		centerFrequency_double = regs_int * (frequency_reference_double / Math.pow(2, 32));
		// update textField value
		demodCenterFrequencyTextField.setText(df.format(centerFrequency_double));
		// Update corresponding control registers
		creg[21] = regs_int & 0xFF;
		creg[22] = (regs_int >> 8) & 0xFF;
		creg[23] = (regs_int >> 16) & 0xFF;
		creg[24] = (regs_int >> 24) & 0xFF;
		String reg_hex = String.format("%02X", creg[21]);
		Comms.setRegister(addressString, "21", reg_hex);
		reg_hex = String.format("%02X", creg[22]);
		Comms.setRegister(addressString, "22", reg_hex);
		reg_hex = String.format("%02X", creg[23]);
		Comms.setRegister(addressString, "23", reg_hex);
		reg_hex = String.format("%02X", creg[24]);
		Comms.setRegister(addressString, "24", reg_hex);
		return 1;
	}
	
	// Frequency acquisition range selection
	private int setFreqAcqRange() {
		// Register 25 is written as 0 on every store, whatever creg[25] held after the last read.
		creg[25] = 0; // always 0
		String reg_hex = String.format("%02X", creg[25]);
		Comms.setRegister(addressString, "25", reg_hex);
		return 1;
	}
	
	// spectrum inversion, modulation, Q-channel delay, encoding
	private int set_creg26() {
		// spectrum inversion
		if (spectrumInversionCheckBox.isSelected())
			creg[26] |= 0x01;
		else
			creg[26] &= 0xFE;
		// modulation
		creg[26] &= 0b00111001;
		// The mask applied above keeps only bit 0 and the encoding bits 3 to 5, so the modulation
		// and Q-delay bits start cleared and the branches only set bits. Result by index: 0 gives
		// nothing, 1 gives 0x02, 2 gives 0x06 and 3 gives 0x82, which matches the decoding in
		// get_creg26.
		if (demodulationComboBox.getSelectedIndex() == 0) // BPSK
		{
			;
		}
		else if (demodulationComboBox.getSelectedIndex() == 1) // SQPN, complex modulation
		{
			creg[26] |= 0x02;
		}
		else if (demodulationComboBox.getSelectedIndex() == 3) // SQPN, alternating I/Q signaling
		{
			creg[26] |= 0x02;
			creg[26] |= 0x80;
		}
		else // SQPN, I-channel only signaling
		{
			creg[26] |= 0x02;
			creg[26] |= 0x04;
		}
		
		if (demodulationComboBox.getSelectedIndex() == 3)
			creg[26] |= 0x80;
		
		// Q-channel delay
		if (demodQDelayCheckBox.isSelected())
			creg[26] |= 0x40;
		
		// Encoding
		creg[26] &= 0b11000111;
		// The mask above clears bits 3 to 5. Index 0 (Undefined) and index 1 both leave them as
		// 000, so an Undefined choice reads back as NRZ-L. Example: inversion, dual sources, Q
		// delay and NRZ-M give 0x01 | 0x02 | 0x40 | 0x08 = 0x4B.
		if (demodEncodingComboBox.getSelectedIndex() == 1) // NRZ-L
		{
			;
		}
		else if (demodEncodingComboBox.getSelectedIndex() == 2) // NRZ-M
		{
			creg[26] |= 0x08;
		}
		else if (demodEncodingComboBox.getSelectedIndex() == 3) // NRZ-S
		{
			creg[26] |= 0x10;
		}
		
		String reg_hex = String.format("%02X", creg[26]);
		Comms.setRegister(addressString, "26", reg_hex);
		return 1;
	}
	
	// FEC decoding, G2 data inversion enable and code mode
	private int set_creg27() {
		// FEC decoding
		if (fecDecodingCheckBox.isSelected())
			creg[27] |= 0x02;
		else
			creg[27] &= 0xFD;
		// G2 inversion
		if (fecG2InversionCheckBox.isSelected())
			creg[27] |= 0x04;
		else
			creg[27] &= 0xFB;
		// Codemode
		if (demodCodeModeComboBox.getSelectedIndex() == 0) // Forward command code
			creg[27] &= 0xEF;
		else
			creg[27] |= 0x10; // Return mode 2 code
			
		// Only bits 1, 2 and 4 are changed; the other five bits of creg[27] go out as read from
		// the device. The G2 bit follows its checkbox even while that box is disabled.
		String reg_hex = String.format("%02X", creg[27]);
		Comms.setRegister(addressString, "27", reg_hex);
		return 1;
	}
	
	// demod input selection
	private int set_creg28() {
		// Rebuilds the whole byte: the low bits are fixed at 0x09 on every write and the input
		// selection goes into bits 5 to 7. Example: index 3 gives 0x09 | 0x60 = 0x69, and index 0
		// gives 0x29, which get_creg28 shows as Disabled.
		creg[28] = 0x09;
		int val = demodInputSelComboBox.getSelectedIndex();
		if (val == 1) // LAN/SDDS
		{
			creg[28] |= 0b00000000;
		}
		else if (val == 2) // ADCs baseband I/Q
		{
			creg[28] |= 0b01000000;
		}
		else if (val == 3) // ADCs IF undersampling
		{
			creg[28] |= 0b01100000;
		}
		else if (val == 4) // Internal loopback
		{
			creg[28] |= 0b10000000;
		}
		else // Disabled
		{
			creg[28] |= 0b00100000;
		}
		
		String reg_hex = String.format("%02X", creg[28]);
		Comms.setRegister(addressString, "28", reg_hex);
		return 1;
	}
	
	// DSSS modulator
	private int setModChipRate() {
		// Same parsing, rounding and display update as setDemodChipRate, but with a 59e6 ceiling
		// and the word stored little-endian in creg[66] to creg[69].
		int regs_int;
		try {
			modChipRate_double = df.parse(modChipRateTextField.getText()).doubleValue();
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Error computing the chip rate";
			errorDialogTitle = "Chip rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			modChipRateTextField.grabFocus();
			modChipRateTextField.selectAll();
			return 0;
		}
		if ((modChipRate_double < 0) || (modChipRate_double > 59.0e6)) {
			messageToBeDisplayedRaw = "Please select a chip rate between 0 and 59 MChips/s";
			errorDialogTitle = "Chip rate Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			modChipRateTextField.grabFocus();
			modChipRateTextField.selectAll();
			return 0;
		} else {
			// convert to regs
			regs_int = (int) Math.round(modChipRate_double * Math.pow(2, 32) / frequency_reference_double);
			modChipRate_double = regs_int * (frequency_reference_double / Math.pow(2, 32));
			// update textField value
			modChipRateTextField.setText(df.format(modChipRate_double));
			// Update corresponding control registers
			creg[66] = regs_int & 0xFF;
			creg[67] = (regs_int >> 8) & 0xFF;
			creg[68] = (regs_int >> 16) & 0xFF;
			creg[69] = (regs_int >> 24) & 0xFF;
			String reg_hex = String.format("%02X", creg[66]);
			Comms.setRegister(addressString, "66", reg_hex);
			reg_hex = String.format("%02X", creg[67]);
			Comms.setRegister(addressString, "67", reg_hex);
			reg_hex = String.format("%02X", creg[68]);
			Comms.setRegister(addressString, "68", reg_hex);
			reg_hex = String.format("%02X", creg[69]);
			Comms.setRegister(addressString, "69", reg_hex);
			return 1;
		}
	}
	
	/**
	 * Rebuilds creg[63] from scratch, with I-code bits 8 to 10 in bits 0 to 2 and the Ch1 index in
	 * bits 4 and 5, so any other bits read from the device are cleared. Example: code 3777 octal
	 * with index 2 gives creg[62] = 0xFF and creg[63] = 0x27.
	 */
	private int setModICode() {
		int iCode_int;
		try {
			iCode_int = Integer.parseInt(modICodeTextField.getText().toUpperCase(), 8);
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
			errorDialogTitle = "Illegal octal value";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			modICodeTextField.grabFocus();
			modICodeTextField.selectAll();
			return 0;
		}
		if ((iCode_int > 0x7FF) || (iCode_int < 0x00)) {
			messageToBeDisplayedRaw = "Please select a value less than o3777";
			errorDialogTitle = "Out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			modICodeTextField.grabFocus();
			modICodeTextField.selectAll();
			return 0;
		} else {
			creg[62] = iCode_int & 0xFF;
			creg[63] = (iCode_int >> 8) & 0x07;
			
			// Ch1 input selection
			int val = modCh1InputSelComboBox.getSelectedIndex();
			creg[63] |= (val << 4 & 0x30);
			
			String reg_hex = String.format("%02X", creg[62]);
			Comms.setRegister(addressString, "62", reg_hex);
			reg_hex = String.format("%02X", creg[63]);
			Comms.setRegister(addressString, "63", reg_hex);
			return 1;
		}
	}
	
	/**
	 * Rebuilds creg[65] from scratch: Q-code bits 8 to 10 in bits 0 to 2, the code mode in bit 3
	 * (set for Return mode 2) and the Ch2 index in bits 4 and 5. Like setDemodQCode, it parses the
	 * Q-code even under BPSK.
	 */
	private int setModQCode() {
		int qCode_int;
		try {
			qCode_int = Integer.parseInt(modQCodeTextField.getText().toUpperCase(), 8);
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
			errorDialogTitle = "Illegal octal value";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			modQCodeTextField.grabFocus();
			modQCodeTextField.selectAll();
			return 0;
		}
		if ((qCode_int > 0x7FF) || (qCode_int < 0x00)) {
			messageToBeDisplayedRaw = "Please select a value less than o3777";
			errorDialogTitle = "Out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			modQCodeTextField.grabFocus();
			modQCodeTextField.selectAll();
			return 0;
		} else {
			creg[64] = qCode_int & 0xFF;
			creg[65] = (qCode_int >> 8) & 0x07;
			
			// code mode
			if (modCodeModeComboBox.getSelectedIndex() == 0) {
				creg[65] &= 0xF7; // Forward command code
			} else {
				creg[65] |= 0x08; // Return mode 2 code
			}
			
			// Ch2 input selection
			int val = modCh2InputSelComboBox.getSelectedIndex();
			creg[65] |= (val << 4 & 0x30);
			
			String reg_hex = String.format("%02X", creg[64]);
			Comms.setRegister(addressString, "64", reg_hex);
			reg_hex = String.format("%02X", creg[65]);
			Comms.setRegister(addressString, "65", reg_hex);
			
			return 1;
		}
	}
	
	// I-channel symbol rate
	private int setModISymbolRate() {
		// Same range prompt, rounding and display update as setDemodISymbolRate, stored in
		// creg[70] to creg[73]. The modulator side computes no spreading factor.
		int regs_int;
		try {
			modISymbolRate_double = df.parse(modISymbolRateTextField.getText()).doubleValue();
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Error computing the symbol rate";
			errorDialogTitle = "Symbol rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			modISymbolRateTextField.grabFocus();
			modISymbolRateTextField.selectAll();
			return 0;
		}
		// make sure we are within range signal
		if ((modISymbolRate_double < 990.0) || (modISymbolRate_double > 301000.0)) // we want our symbol rate within
			// 1K - 300K range.
		{
			messageToBeDisplayedRaw = "Symbol rate is out of the nominal 1K and 300KSymbols/s range. Continue?";
			errorDialogTitle = "Out of range symbol rate";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
			    errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
				modISymbolRateTextField.grabFocus();
				modISymbolRateTextField.selectAll();
				return 0;
			}
		}
		// convert to regs
		regs_int = (int) Math.round(modISymbolRate_double * Math.pow(2, 32) / frequency_reference_double);
		modISymbolRate_double = regs_int * (frequency_reference_double / Math.pow(2, 32));
		// update textField value
		modISymbolRateTextField.setText(df.format(modISymbolRate_double));
		// Update corresponding control registers
		creg[70] = regs_int & 0xFF;
		creg[71] = (regs_int >> 8) & 0xFF;
		creg[72] = (regs_int >> 16) & 0xFF;
		creg[73] = (regs_int >> 24) & 0xFF;
		String reg_hex = String.format("%02X", creg[70]);
		Comms.setRegister(addressString, "70", reg_hex);
		reg_hex = String.format("%02X", creg[71]);
		Comms.setRegister(addressString, "71", reg_hex);
		reg_hex = String.format("%02X", creg[72]);
		Comms.setRegister(addressString, "72", reg_hex);
		reg_hex = String.format("%02X", creg[73]);
		Comms.setRegister(addressString, "73", reg_hex);
		return 1;
	}
	
	/**
	 * Skipped for BPSK like its demod counterpart. Otherwise the Q word is rounded and stored in
	 * creg[74] to creg[77].
	 */
	private int setModQSymbolRate() {
		// if BPSK modulation is selected we just ignore this operation (no error is reported)
		if (dsssModulationComboBox.getSelectedIndex() == 0)
			return 1; // just ignore the write
			
		int regs_int;
		try {
			modQSymbolRate_double = df.parse(modQSymbolRateTextField.getText()).doubleValue();
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Error computing the symbol rate";
			errorDialogTitle = "Symbol rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			modQSymbolRateTextField.grabFocus();
			modQSymbolRateTextField.selectAll();
			return 0;
		}
		// make sure we are within range signal
		if ((modQSymbolRate_double < 990.0) || (modQSymbolRate_double > 301000.0)) // we want our symbol rate within
			// 1K - 300K range.
		{
			messageToBeDisplayedRaw = "Symbol rate is out of the nominal 1K and 300KSymbols/s range. Continue?";
			errorDialogTitle = "Out of range symbol rate";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
			    errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
				modQSymbolRateTextField.grabFocus();
				modQSymbolRateTextField.selectAll();
				return 0;
			}
		}
		// convert to regs
		regs_int = (int) Math.round(modQSymbolRate_double * Math.pow(2, 32) / frequency_reference_double);
		modQSymbolRate_double = regs_int * (frequency_reference_double / Math.pow(2, 32));
		// update textField value
		modQSymbolRateTextField.setText(df.format(modQSymbolRate_double));
		// Update corresponding control registers
		creg[74] = regs_int & 0xFF;
		creg[75] = (regs_int >> 8) & 0xFF;
		creg[76] = (regs_int >> 16) & 0xFF;
		creg[77] = (regs_int >> 24) & 0xFF;
		String reg_hex = String.format("%02X", creg[74]);
		Comms.setRegister(addressString, "74", reg_hex);
		reg_hex = String.format("%02X", creg[75]);
		Comms.setRegister(addressString, "75", reg_hex);
		reg_hex = String.format("%02X", creg[76]);
		Comms.setRegister(addressString, "76", reg_hex);
		reg_hex = String.format("%02X", creg[77]);
		Comms.setRegister(addressString, "77", reg_hex);
		return 1;
	}
	
	/**
	 * Decimal 0 to 65535, with the low byte sent to register 29 and the high byte to register 30.
	 * Example: 40000 = 0x9C40 gives creg[29] = 0x40 and creg[30] = 0x9C.
	 */
	private int setModAmplitude() {
		int da;
		try {
			da = Integer.parseInt(modAmplitudeTextField.getText().toUpperCase());
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
			errorDialogTitle = "Illegal output amplitude value";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			modAmplitudeTextField.grabFocus();
			modAmplitudeTextField.selectAll();
			return 0;
		}
		if ((da > 65535) || (da < 0)) {
			messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
			errorDialogTitle = "Output amplitude out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			modAmplitudeTextField.grabFocus();
			modAmplitudeTextField.selectAll();
			return 0;
		} else {
			creg[29] = da & 0xFF;
			creg[30] = (da >> 8) & 0xFF;
			String reg_hex = String.format("%02X", creg[29]);
			Comms.setRegister(addressString, "29", reg_hex);
			reg_hex = String.format("%02X", creg[30]);
			Comms.setRegister(addressString, "30", reg_hex);
			return 1;
		}
	}
	
	// Output center frequency
	private int setModCenterFrequency() {
		// Same signed 32-bit conversion as setDemodCenterFrequency, stored in creg[78] to
		// creg[81].
		int regs_int;
		double centerFrequency_double;
		try {
			centerFrequency_double = df.parse(modCenterFrequencyTextField.getText()).doubleValue();
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Error computing the center frequency";
			errorDialogTitle = "Center frequency invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			modCenterFrequencyTextField.grabFocus();
			modCenterFrequencyTextField.selectAll();
			return 0;
		}
		
		// convert to regs
		regs_int = (int) Math.round(centerFrequency_double * Math.pow(2, 32) / frequency_reference_double);
		centerFrequency_double = regs_int * (frequency_reference_double / Math.pow(2, 32));
		// update textField value
		modCenterFrequencyTextField.setText(df.format(centerFrequency_double));
		// Update corresponding control registers
		creg[78] = regs_int & 0xFF;
		creg[79] = (regs_int >> 8) & 0xFF;
		creg[80] = (regs_int >> 16) & 0xFF;
		creg[81] = (regs_int >> 24) & 0xFF;
		String reg_hex = String.format("%02X", creg[78]);
		Comms.setRegister(addressString, "78", reg_hex);
		reg_hex = String.format("%02X", creg[79]);
		Comms.setRegister(addressString, "79", reg_hex);
		reg_hex = String.format("%02X", creg[80]);
		Comms.setRegister(addressString, "80", reg_hex);
		reg_hex = String.format("%02X", creg[81]);
		Comms.setRegister(addressString, "81", reg_hex);
		return 1;
	}
	
	// external transmitter gain
	private int setExtTxGain() {
		// Rebuilds creg[60] from the gain's top two bits plus three flags: TX_ENB (0x10),
		// modulator Q delay (0x40), and 0x80 when the modulator is on alternating I/Q, which
		// get_creg61 reads back. Example: gain 1000 = 0x3E8 with TX_ENB gives creg[59] = 0xE8 and
		// creg[60] = 0x13. Both error paths first bring the modulation tab to the front, so the
		// focused field is visible.
		try {
			int gain = Integer.parseInt(extTxGainTextfield.getText());
			if (gain < 0 || gain > 1023) {
				messageToBeDisplayedRaw = "Please select an external transmitter gain between 0 and 1023.";
				errorDialogTitle = "External transmitter gain Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
				    JOptionPane.ERROR_MESSAGE);
				tabbedPane.setSelectedComponent(dsssModPanel);
				extTxGainTextfield.grabFocus();
				extTxGainTextfield.selectAll();
				return 0;
			}
			// spread the value across the two related registers
			creg[59] = gain & 0xFF;
			creg[60] = (gain >> 8) & 0x03;
			if (tx_enb_CheckBox.isSelected()) {
				creg[60] |= 0x10;
			}
			
			if (modQDelayCheckBox.isSelected()) {
				creg[60] |= 0x40;
			}
			
			if (dsssModulationComboBox.getSelectedIndex() == 3) {
				creg[60] |= 0x80;
			}
			
			String regValue = Integer.toHexString(creg[59]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "59", regValue);
			regValue = Integer.toHexString(creg[60]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "60", regValue);
			
			return 1;
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a valid external transmitter signal gain value.";
			errorDialogTitle = "External transmitter gain Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			tabbedPane.setSelectedComponent(dsssModPanel);
			extTxGainTextfield.grabFocus();
			extTxGainTextfield.selectAll();
			return 0;
		}
	}
	
	// spectrum inversion, modulation, encoding, FEC coding, Modulator enable
	private int set_creg61() {
		// spectrum inversion
		if (dsssSpectrumInversionCheckBox.isSelected())
			creg[61] |= 0x01;
		else
			creg[61] &= 0xFE;
		// modulation
		creg[61] &= 0b11111001;
		// The mask above clears only bits 1 and 2, so inversion, FEC, enable and encoding keep
		// their old values until their own steps below rewrite them. Index 3 sets only 0x02 here,
		// like index 1. The two are told apart by bit 7 of creg[60], which setExtTxGain writes
		// earlier in the same store chain.
		if (dsssModulationComboBox.getSelectedIndex() == 0) // BPSK
		{
			;
		}
		else if (dsssModulationComboBox.getSelectedIndex() == 1) // SQPN, complex modulation
		{
			creg[61] |= 0x02;
		}
		else if (dsssModulationComboBox.getSelectedIndex() == 3) // SQPN, alternating I/Q signaling (flag in creg[60])
			{
				creg[61] |= 0x02;
			}
		else // SQPN, I-signaling only
		{
			creg[61] |= 0x02;
			creg[61] |= 0x04;
		}
		// Encoding
		creg[61] &= 0b11000111;
		// Encoding is handled as in set_creg26, so Undefined is written as NRZ-L.
		if (modEncodingComboBox.getSelectedIndex() == 1) // NRZ-L
		{
			;
		}
		else if (modEncodingComboBox.getSelectedIndex() == 2) // NRZ-M
		{
			creg[61] |= 0x08;
		}
		else if (modEncodingComboBox.getSelectedIndex() == 3) // NRZ-S
		{
			creg[61] |= 0x10;
		}
		// FEC encoding
		if (fecEncodingCheckBox.isSelected())
			creg[61] |= 0x40;
		else
			creg[61] &= 0xBF;
		// Modulator enable
		if (dsssModEnableCheckBox.isSelected())
			creg[61] |= 0x80;
		else
			creg[61] &= 0x7F;
		
		// Example: enabled, FEC on, inversion on, I-only SQPN and NRZ-S give 0x80 | 0x40 | 0x01 |
		// 0x06 | 0x10 = 0xD7.
		String reg_hex = String.format("%02X", creg[61]);
		Comms.setRegister(addressString, "61", reg_hex);
		return 1;
	}
	
	/**
	 * Same parse-and-send per octet as setIPAddress1, for the output static address in registers
	 * 41 to 44. Octets before a bad one are already sent.
	 */
	private int setIPAddress2() {
		try {
			creg[41] = Integer.parseInt(IPaddress2Field.getTextField1());
			String reg_hex = String.format("%02X", creg[41]);
			Comms.setRegister(addressString, "41", reg_hex);
			
			creg[42] = Integer.parseInt(IPaddress2Field.getTextField2());
			reg_hex = String.format("%02X", creg[42]);
			Comms.setRegister(addressString, "42", reg_hex);
			
			creg[43] = Integer.parseInt(IPaddress2Field.getTextField3());
			reg_hex = String.format("%02X", creg[43]);
			Comms.setRegister(addressString, "43", reg_hex);
			
			creg[44] = Integer.parseInt(IPaddress2Field.getTextField4());
			reg_hex = String.format("%02X", creg[44]);
			Comms.setRegister(addressString, "44", reg_hex);
			return 1;
		} catch (NumberFormatException ex) {
			messageToBeDisplayedRaw = "Please enter a number in every IP address field";
			errorDialogTitle = "Invalid IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}
	
	/**
	 * Subnet mask octets go to registers 51 to 54, one at a time as each is parsed.
	 */
	private int setSubnetMask() {
		try {
			creg[51] = Integer.parseInt(subnetMaskField.getTextField1());
			String reg_hex = String.format("%02X", creg[51]);
			Comms.setRegister(addressString, "51", reg_hex);
			
			creg[52] = Integer.parseInt(subnetMaskField.getTextField2());
			reg_hex = String.format("%02X", creg[52]);
			Comms.setRegister(addressString, "52", reg_hex);
			
			creg[53] = Integer.parseInt(subnetMaskField.getTextField3());
			reg_hex = String.format("%02X", creg[53]);
			Comms.setRegister(addressString, "53", reg_hex);
			
			creg[54] = Integer.parseInt(subnetMaskField.getTextField4());
			reg_hex = String.format("%02X", creg[54]);
			Comms.setRegister(addressString, "54", reg_hex);
			return 1;
		} catch (NumberFormatException ex) {
			messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
			errorDialogTitle = "Invalid subnet mask";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}
	
	/**
	 * Gateway octets go to registers 55 to 58. This is the last step of the store chain, so a
	 * failure here leaves every other setting already written.
	 */
	private int setGatewayAddr() {
		try {
			creg[55] = Integer.parseInt(gatewayAddrField.getTextField1());
			String reg_hex = String.format("%02X", creg[55]);
			Comms.setRegister(addressString, "55", reg_hex);
			
			creg[56] = Integer.parseInt(gatewayAddrField.getTextField2());
			reg_hex = String.format("%02X", creg[56]);
			Comms.setRegister(addressString, "56", reg_hex);
			
			creg[57] = Integer.parseInt(gatewayAddrField.getTextField3());
			reg_hex = String.format("%02X", creg[57]);
			Comms.setRegister(addressString, "57", reg_hex);
			
			creg[58] = Integer.parseInt(gatewayAddrField.getTextField4());
			reg_hex = String.format("%02X", creg[58]);
			Comms.setRegister(addressString, "58", reg_hex);
			return 1;
		} catch (NumberFormatException ex) {
			messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
			errorDialogTitle = "Invalid gateway address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}
	
	/**
	 * Destination address octets go to registers 45 to 48, one at a time as each is parsed.
	 */
	private int setDestIP() {
		try {
			creg[45] = Integer.parseInt(destIPField.getTextField1());
			String reg_hex = String.format("%02X", creg[45]);
			Comms.setRegister(addressString, "45", reg_hex);
			
			creg[46] = Integer.parseInt(destIPField.getTextField2());
			reg_hex = String.format("%02X", creg[46]);
			Comms.setRegister(addressString, "46", reg_hex);
			
			creg[47] = Integer.parseInt(destIPField.getTextField3());
			reg_hex = String.format("%02X", creg[47]);
			Comms.setRegister(addressString, "47", reg_hex);
			
			creg[48] = Integer.parseInt(destIPField.getTextField4());
			reg_hex = String.format("%02X", creg[48]);
			Comms.setRegister(addressString, "48", reg_hex);
			return 1;
		} catch (NumberFormatException ex) {
			messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
			errorDialogTitle = "Invalid destination IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}
	
	/**
	 * Decimal port from 1024 to 65535, split little-endian into register 49 (low byte) and
	 * register 50 (high byte). Example: 5000 = 0x1388 gives creg[49] = 0x88 and creg[50] = 0x13.
	 */
	private int setDestPort() {
		int destPort_int;
		try {
			destPort_int = Integer.parseInt(destPortTextField.getText().toUpperCase(), 10);
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a destination port in the range 1024 - 65535";
			errorDialogTitle = "Illegal destination port value";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			destPortTextField.grabFocus();
			destPortTextField.selectAll();
			return 0;
		}
		if ((destPort_int < 1024) || (destPort_int > 65535) || (destPort_int < 0)) {
			messageToBeDisplayedRaw = "Please select a destination port in the range 1024 - 65535";
			errorDialogTitle = "Out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			    JOptionPane.ERROR_MESSAGE);
			destPortTextField.grabFocus();
			destPortTextField.selectAll();
			return 0;
		} else {
			creg[49] = destPort_int & 0xFF;
			creg[50] = (destPort_int >> 8) & 0xFF;
			String reg_hex = String.format("%02X", creg[49]);
			Comms.setRegister(addressString, "49", reg_hex);
			reg_hex = String.format("%02X", creg[50]);
			Comms.setRegister(addressString, "50", reg_hex);
			return 1;
		}
	}
	
}
