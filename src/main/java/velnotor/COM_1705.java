/*
 * Presents a three-tab Swing dialog that configures a BPSK/QPSK/OQPSK modem, its convolutional FEC
 * and its IP settings, and converts between those fields and a local mirror of 54 one-byte control
 * registers. Opening the dialog loads creg from the device, or from defaults when simulation is
 * selected, and a chain of get methods then decodes bit fields and fixed-point words into the
 * widgets. Apply or Ok runs a chain of set methods that validate one group of fields at a time,
 * re-encode creg and send the affected registers through Comms, stopping at the first failure.
 * Clock constants picked from the firmware option in the constructor scale every frequency
 * conversion. Several conversions read values computed by an earlier step of the same chain.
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

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;


/**
 * Device module whose state lives in creg, sreg and the widget fields: getters read creg and fill
 * widgets, setters read widgets, update creg and write the device, so creg is the hand-off point
 * between the two directions.
 */
class COM_1705 extends VelnoTor_Module{
	
	/**
	 * Three-digit zero-padded node address, set each time basicSettingsDialog opens and passed to
	 * every Comms call; setters therefore target the node that was selected when the dialog was
	 * last opened.
	 */
	private String addressString = "";
	
	/**
	 * Local copy of control registers 0 to 53, one byte per int entry; the index equals the
	 * two-digit register number sent to Comms.setRegister. Multi-byte values are little-endian
	 * across consecutive entries, e.g. 20-22 for the DAC rate word.
	 */
	private int[] creg = new int[54];
	/**
	 * Filled only by getAllStatusRegs; the MAC address is read with separate per-register status
	 * queries instead.
	 */
	private int[] sreg = new int[36];
	
	private JTabbedPane tabbedPane;
	
	/**
	 * Reference clock for the 20-bit DAC rate word in creg[20..22]; the constructor sets 234 MHz
	 * for options A, B and C and 230 MHz otherwise, so the same register value maps to a different
	 * rate per option.
	 */
	private double fnco = 234000000;						//processing clock freq = FNCO (depends on firmware option)
	/**
	 * Shared between conversions: getModSymbolRate, getModCenterFreq and setModCenterFrequency
	 * divide by it, so getDacSamplingRate or setModSymbolRate must have refreshed it before they
	 * run.
	 */
	private double dacSamplingRate_double;
	private JTextField dacSamplingRateTextfield;
	
	private double modSymbolRate_double;
	private JTextField modSymbolRateTextfield;
	
	private JComboBox modTypeComboBox;
	private JTextField modGainTextfield;
	private JTextField extTxGainTextfield;						//gain to external transmitter
	private JTextField modCenterFreqTextfield;
	private JComboBox modInputTypeComboBox;
	private JCheckBox insertSyncWordCheckBox;
	private JCheckBox spectrumInversionCheckBox;
	private JCheckBox channelFilterEnabledCheckBox;
	private JCheckBox v35ScramblingEnabledCheckBox;
	private JCheckBox hdlcEncodingCheckBox;
	
	private JComboBox fecEncodingComboBox;
	private JCheckBox fecEncodingEnabledCheckBox;
	private JCheckBox differentialEncodingCheckBox;
	private JPanel fecEncodingPanel;
	
	private JTextField txSerialBitRateTextfield;
	private double txSerialBitRate_double;
	private JCheckBox tx_enb_CheckBox;
	private JCheckBox rx_txn_CheckBox;
	/**
	 * Order matters: the combo index is written unchanged into the low nibble of creg[19], so
	 * entry 4 sends code 4, and the last entry stands for codes 6 and above.
	 */
	String[] inputTypeOptions = {"USB (8-bit parallel)", 
			"LAN IP router (8-bit parallel)",
			"Synchronous serial LVDS (J9)", 
			"Synchronous serial RS-422 (J1)", 
			"PRBS-11 test sequence", 
			"Unmodulated carrier", 
			"Undefined"};
	
	/**
	 * Scale for the 32-bit phase words in registers 13-16, 25-28 and 29-32, where value = word *
	 * fclkp / 2^32. Option letters other than A to F leave it at 0, so those three values read
	 * back as 0.
	 */
	private double fclkp;					//fixed value, depending on firmware option (see set/getTxSerialBitRate())
	
	private JTextField demodSymbolRateTextfield;
	/**
	 * Read by getFreqAcqRange, setFreqAcqRange and the band check in setDemodCenterFrequency;
	 * setDemodSymbolRate runs before them in storeSettingInVelnoTor, so they see the rate just
	 * entered.
	 */
	private double demodSymbolRate_double;
	private JTextField demodCenterFreqTextfield;
	private JTextField freqAcqRangeTextfield;
	private JComboBox demodTypeComboBox;
	private JCheckBox demodSpectrumInversionCheckBox;
	private JCheckBox v35DescramblingEnabledCheckBox;
	private JCheckBox hdlcDecodingCheckBox;
	private JCheckBox detectSyncWordCheckBox;
	
	private JTextField agcResponseTimeTextfield;
	
	private JComboBox fecDecodingComboBox;
	private JCheckBox fecDecodingEnabledCheckBox;
	private JCheckBox differentialDecodingCheckBox;
	private JPanel fecDecodingPanel;
	
	private JComboBox demodInputTypeComboBox;
	private JComboBox demodOutputTypeComboBox;
	/**
	 * Entries 0-4 equal the three-bit code in creg[36]; codes 5-7 all display as the last entry.
	 */
	String[] demodOutputTypeOptions = {"USB (8-bit parallel)", 
									   "LAN IP router (8-bit parallel)",
									   "Synchronous serial LVDS (J9)", 
									   "Synchronous serial RS-422 (J1)", 
									   "BER tester", 
									   "Undefined"};
	
	private JPanel MACaddrPanel;
	private JTextField MACaddrTextfield;
	
	private JPanel IPaddrPanel;
	private JPanel subnetMaskPanel;
	JPanel gatewayAddrPanel;
	
	/**
	 * Each collection holds four octet text fields; the setters parse them one at a time with
	 * Integer.parseInt.
	 */
	private IPAddressTextFieldCollection IPaddressField;
	private IPAddressTextFieldCollection subnetMaskField;
	private IPAddressTextFieldCollection gatewayAddrField;
	private JCheckBox IPForwardingCheckBox1;
	private JCheckBox IPForwardingCheckBox2;
	private JCheckBox IPForwardingCheckBox3;
	/**
	 * Dotted-decimal text built by the get methods for display; the setters read the octet fields
	 * instead of these strings.
	 */
	private String ipAddress = "";
	private String subnetMask = "";
	private String gatewayAddr = "";
	
	/**
	 * Scratch text for the next JOptionPane; every validation branch overwrites both this and the
	 * title before showing a dialog.
	 */
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	/**
	 * Pattern "0.#" prints at most one decimal and no grouping, so 1999999.88 shows as 1999999.9.
	 * Its parse reads the leading number and ignores trailing text, throwing ParseException only
	 * when no number starts the string.
	 */
	private DecimalFormat df = new DecimalFormat("0.#");
	
	
	/**
	 * Sets the module's identity and capability flags and picks both clock constants from
	 * option_in; String.matches requires the whole option string to equal the single letter.
	 */
	public COM_1705(String revision_in, String option_in, int responseCameFromPort_in){
		
		blockID = "COM1705";
		velnoTorDescriptiveName = "LOW-POWER PSK MODEM + VITERBI FEC + IP ROUTER";
		// The reported register counts are taken from the array sizes, 54 and 36.
		numberOfRegisters = creg.length;
		numberOfStatusRegisters = sreg.length;
		canUpdateFirmware = true;
		// Four capture traces of 0x200 entries each, laid end to end from address 0x000 to 0x7FF.
		comScopeTraceAddress = new int[]{0x000, 0x200, 0x400, 0x600};		//4 traces of 512 locations in capture memory
		comScopeTraceLength = new int[]{0x200, 0x200, 0x200, 0x200};
		
		velnoTorPlatform = ImportantConstants.COM1700;
		hasComPort = false;
		hasLAN = true;
		hasUSB = true;
		hasBasicSettings = true;
		
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
		
		// B and E share 56 MHz; the same two letters also get the fclkp offset in
		// getDemodCenterFrequency, the 60-80 MHz band check and the 14 MS/s limit in
		// setDemodSymbolRate.
		if(fw_option.matches("B") || fw_option.matches("E")){
			fclkp = 56000000;
		}else if(fw_option.matches("A")|| fw_option.matches("C")){
			fclkp = 80166666;
		}else if(fw_option.matches("D") || fw_option.matches("F")){
			fclkp = 80000000;
		}
		
		if(fw_option.matches("A")|| fw_option.matches("B") || fw_option.matches("C")){
			fnco = 234000000;
		}else{
			fnco = 230000000;										
		}
	}

	
	/**
	 * Builds the widgets once and reuses them while basicSettingsDialog stays non-null; every
	 * call, first or not, re-reads the node address and the control registers and refreshes the
	 * fields before showing, so edits dropped with Cancel do not survive a reopen.
	 */
	public void basicSettingsDialog(){
		
		// get the node address
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
	    
	    // closeAndDisposeBasicSettingsDialog nulls the dialog, so after Advanced the next call
	    // rebuilds all widgets from scratch.
	    if(basicSettingsDialog == null){
		    basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);			//false = non-modal window
		    // HIDE_ON_CLOSE keeps the widget references valid, so the window's close box behaves
		    // like Cancel.
		    basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		    
		    JPanel mainPanel = new JPanel();
		    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		    basicSettingsDialog.getContentPane().add(mainPanel);
		    
	/*************tabbedPane********************************************************************************************************************************************/
		    tabbedPane = new JTabbedPane();
		    JPanel modulationPanel = new JPanel();
		    JPanel demodulationPanel = new JPanel();
		    JPanel networkPanel = new JPanel();
		    tabbedPane.addTab("Modulation & FEC encoding", null, modulationPanel, "Modulator configuration");
		    tabbedPane.addTab("Demodulation & FEC decoding", null, demodulationPanel, "Demodulator configuration");
		    tabbedPane.addTab("IP network", null, networkPanel, "IP network configuration");
		    mainPanel.add(tabbedPane);
		    
		// tab 1 -- modulationPanel:
		    modulationPanel.setLayout(new GridLayout(7, 2));
		    // column 1:
		    // 1.1:
		    JPanel modSymbolRatePanel = new JPanel();
		    modSymbolRatePanel.add(new JLabel("Symbol rate (S/s)"));
		    modSymbolRateTextfield = new JTextField(10);
		    modSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
		    modSymbolRatePanel.add(modSymbolRateTextfield);
		    modSymbolRatePanel.add(new JLabel("[<20MS/s]"));
		    modulationPanel.add(modSymbolRatePanel);
		    // Leaving the field snaps the typed rate to the nearest value the DAC divider can
		    // produce and updates creg[20..23] and both rate fields, but passes 0 so nothing is
		    // sent until Apply or Ok. An invalid entry raises the same error dialog as on Apply.
		    modSymbolRateTextfield.addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent e){					;	
				}
				@Override
				public void focusLost(FocusEvent e) {
					setModSymbolRate(0);
				}
		    });
		    // 1.2:
		    JPanel txSerialBitRatePanel = new JPanel();
		    txSerialBitRatePanel.add(new JLabel("Transmit serial bit rate (bits/s)"));
		    txSerialBitRateTextfield = new JTextField(10);
		    txSerialBitRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
		    txSerialBitRateTextfield.setToolTipText("Sets the serial input clock frequency. Must be consistent with symbol rate, modulation and coding overhead");
		    txSerialBitRatePanel.add(txSerialBitRateTextfield);
		    modulationPanel.add(txSerialBitRatePanel);
		    // 2.1
		    JPanel dacSamplingRatePanel = new JPanel();
		    dacSamplingRatePanel.add(new JLabel("DAC Sampling Rate (Hz):"));
		    dacSamplingRateTextfield = new JTextField(10);
		    // Read-only because setModSymbolRate derives the DAC rate from the symbol rate.
		    dacSamplingRateTextfield.setEditable(false);
		    dacSamplingRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
		    dacSamplingRatePanel.add(dacSamplingRateTextfield);
		    modulationPanel.add(dacSamplingRatePanel);
		    // 3.1
		    JPanel modTypePanel = new JPanel();
		    modTypePanel.add(new JLabel("Modulation:"));
		    modTypeComboBox = new JComboBox();
		    modTypePanel.add(modTypeComboBox);
		    modulationPanel.add(modTypePanel);
		    // Index equals the type code in bits 0-5 of creg[7]; "undefined" is shown for codes 3
		    // and above.
		    String[] modTypeOptions = {"BPSK", "QPSK", "OQPSK", "undefined"};
		    for(int i = 0; i < modTypeOptions.length; i++){
		    	modTypeComboBox.addItem(modTypeOptions[i]);
		    }
		    // 4:
		    JPanel modGainPanel = new JPanel();
		    modGainPanel.add(new JLabel("Signal gain:"));
		    modulationPanel.add(modGainPanel);
		    modGainTextfield = new JTextField(8);
		    modGainTextfield.setHorizontalAlignment(JTextField.RIGHT);
		    modGainPanel.add(modGainTextfield);
		    modGainPanel.add(new JLabel("[<65536]"));
		    // 5:
		    JPanel extTxGainPanel = new JPanel();
		    extTxGainPanel.add(new JLabel("External transmitter gain:"));
		    modulationPanel.add(extTxGainPanel);
		    extTxGainTextfield = new JTextField(5);
		    extTxGainTextfield.setHorizontalAlignment(JTextField.RIGHT);
		    extTxGainPanel.add(extTxGainTextfield);
		    extTxGainPanel.add(new JLabel("[<1024]"));
		    // 6:
		    JPanel modCenterFreqPanel = new JPanel();
		    modCenterFreqPanel.add(new JLabel("Output center frequency:"));
		    modulationPanel.add(modCenterFreqPanel);
		    modCenterFreqTextfield = new JTextField(8);
		    modCenterFreqTextfield.setHorizontalAlignment(JTextField.RIGHT);
		    modCenterFreqPanel.add(modCenterFreqTextfield);
		    modCenterFreqPanel.add(new JLabel("Hz"));
		    // 7:
		    JPanel modOptionsPanel1 = new JPanel();
		    insertSyncWordCheckBox = new JCheckBox("Sync word");
		    spectrumInversionCheckBox = new JCheckBox("Spectrum inv.");
		    channelFilterEnabledCheckBox = new JCheckBox("Ch. filter");
		    modOptionsPanel1.add(insertSyncWordCheckBox);
		    modOptionsPanel1.add(spectrumInversionCheckBox);
		    modOptionsPanel1.add(channelFilterEnabledCheckBox);
		    modulationPanel.add(modOptionsPanel1);
		    // 8:
		    JPanel modOptionsPanel2 = new JPanel();
		    fecEncodingEnabledCheckBox = new JCheckBox("FEC encoding");
		    differentialEncodingCheckBox = new JCheckBox("Differential encoding");
		    modOptionsPanel2.add(fecEncodingEnabledCheckBox);
		    modOptionsPanel2.add(differentialEncodingCheckBox);
		    modulationPanel.add(modOptionsPanel2);
		    // Hides the FEC rate selector and the differential option while FEC is off. It runs on
		    // user clicks; the setSelected calls in get_creg12 do not fire action events, so
		    // refreshing the dialog does not change this visibility.
		    fecEncodingEnabledCheckBox.addActionListener(new ActionListener() {	
				@Override
				public void actionPerformed(ActionEvent e) {
					if(fecEncodingEnabledCheckBox.isSelected()){
						fecEncodingPanel.setVisible(true);
						differentialEncodingCheckBox.setVisible(true);
					}else{
						fecEncodingPanel.setVisible(false);
						differentialEncodingCheckBox.setVisible(false);
					}
				}
			});
		    // 9-10:
		    fecEncodingPanel = new JPanel();
		    fecEncodingPanel.add(new JLabel("Convolutional FEC encoding:"));
		    fecEncodingComboBox = new JComboBox();
		    fecEncodingPanel.add(fecEncodingComboBox);
		    modulationPanel.add(fecEncodingPanel);
		    // Entries 1-5 stand for codes 1-5 and entries 6-10 for codes 11-15 in bits 1-4 of
		    // creg[12]; entry 0 covers every other code when reading.
		    String[] fecEncodingOptions = {
					"Undefined",
					"K=7, R=1/2, Intelsat",
					"K=7, R=2/3, Intelsat",
					"K=7, R=3/4, Intelsat",
					"K=7, R=5/6, Intelsat",
					"K=7, R=7/8, Intelsat",
					"K = 7, R=1/2, CCSDS",
					"K = 7, R=2/3, CCSDS/DVB",
					"K = 7, R=3/4, CCSDS/DVB",
					"K = 7, R=5/6, CCSDS/DVB",
					"K = 7, R=7/8, CCSDS/DVB"};
		    for(int i = 0; i < fecEncodingOptions.length; i++){
		    	fecEncodingComboBox.addItem(fecEncodingOptions[i]);
			}
		    // 10-11:
		    JPanel modOptionsPanel3 = new JPanel();
		    v35ScramblingEnabledCheckBox = new JCheckBox("V.35 scrambling");
		    hdlcEncodingCheckBox = new JCheckBox("HDLC encoding");
		    modOptionsPanel3.add(v35ScramblingEnabledCheckBox);
		    modOptionsPanel3.add(hdlcEncodingCheckBox);
		    modulationPanel.add(modOptionsPanel3);
		    // 10-11:
		    JPanel modInputTypePanel = new JPanel();
		    modInputTypePanel.add(new JLabel("Input:"));
		    modInputTypeComboBox = new JComboBox();
		    modInputTypePanel.add(modInputTypeComboBox);
		    modulationPanel.add(modInputTypePanel);
		    for(int i = 0; i < inputTypeOptions.length; i++){
		    	modInputTypeComboBox.addItem(inputTypeOptions[i]);
		    }
		    // 12:
		    JPanel extTxPanel = new JPanel();
		    // TX_ENB and RX_TXN mirror bits 4 and 5 of creg[19]; a set bit checks its box.
		    tx_enb_CheckBox = new JCheckBox("TX_ENB");
		    tx_enb_CheckBox.setToolTipText("External power amplifier on/off command. Slow. Compatible with COM-35xx transceivers. pin J4/A17");
		    rx_txn_CheckBox = new JCheckBox("RX_TXN");
		    rx_txn_CheckBox.setToolTipText("External half-duplex transceiver RX/TX# switch. Check for receive mode. Uncheck for transmit mode. Compatible with COM-35xx transceivers. pin J4/B17");
		    extTxPanel.add(tx_enb_CheckBox);
		    extTxPanel.add(rx_txn_CheckBox);
		    modulationPanel.add(extTxPanel);
		    
		// tab 2 -- demodulationPanel:		    
		    demodulationPanel.setLayout(new GridLayout(6, 2));
		    // 1.1:
		    JPanel demodSymbolRatePanel = new JPanel();
		    demodSymbolRatePanel.add(new JLabel("Nominal symbol rate (S/s):"));
		    demodSymbolRateTextfield = new JTextField(10);
		    demodSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
		    demodSymbolRatePanel.add(demodSymbolRateTextfield);
		    demodulationPanel.add(demodSymbolRatePanel);
		    // 2.1:
		    JPanel demodTypePanel = new JPanel();
		    demodTypePanel.add(new JLabel("Modulation:"));
		    demodTypeComboBox = new JComboBox();
		    demodTypePanel.add(demodTypeComboBox);
		    demodulationPanel.add(demodTypePanel);
		    String[] demodTypeOptions = {"BPSK", "QPSK", "OQPSK", "undefined"};
		    for(int i = 0; i < demodTypeOptions.length; i++){
		    	demodTypeComboBox.addItem(modTypeOptions[i]);
		    }
		    // 3:
		    JPanel demodCenterFreqPanel = new JPanel();
		    demodCenterFreqPanel.add(new JLabel("Input center frequency:"));
		    demodulationPanel.add(demodCenterFreqPanel);
		    demodCenterFreqTextfield = new JTextField(9);
		    demodCenterFreqTextfield.setHorizontalAlignment(JTextField.RIGHT);
		    demodCenterFreqPanel.add(demodCenterFreqTextfield);
		    demodCenterFreqPanel.add(new JLabel("Hz"));
		    // 4:
		    JPanel freqAcqRangePanel = new JPanel();
		    freqAcqRangePanel.add(new JLabel("Frequency acquisition range:"));
		    demodulationPanel.add(freqAcqRangePanel);
		    freqAcqRangeTextfield = new JTextField(9);
		    freqAcqRangeTextfield.setHorizontalAlignment(JTextField.RIGHT);
		    freqAcqRangePanel.add(freqAcqRangeTextfield);
		    freqAcqRangePanel.add(new JLabel("Hz"));
		    // 5:
		    JPanel agcResponseTimePanel = new JPanel();
		    agcResponseTimePanel.add(new JLabel("AGC response time:"));
		    agcResponseTimeTextfield = new JTextField(2);
		    agcResponseTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
		    agcResponseTimeTextfield.setToolTipText("range 0 - 14. Depends on RF front-end hardware and symbol rate. Please check for AGC stability");
		    agcResponseTimePanel.add(agcResponseTimeTextfield);
		    agcResponseTimePanel.add(new JLabel("[0-14]"));
		    demodulationPanel.add(agcResponseTimePanel);
		    // 6:
		    JPanel demodOptionsPanel3 = new JPanel();
		    detectSyncWordCheckBox = new JCheckBox("Detect sync word");
		    demodSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
		    demodOptionsPanel3.add(demodSpectrumInversionCheckBox);
		    demodOptionsPanel3.add(detectSyncWordCheckBox);
		    demodulationPanel.add(demodOptionsPanel3);
		    // 7: 
		    JPanel demodOptionsPanel2 = new JPanel();
		    fecDecodingEnabledCheckBox = new JCheckBox("FEC decoding");
		    differentialDecodingCheckBox = new JCheckBox("Differential decoding");
		    demodOptionsPanel2.add(fecDecodingEnabledCheckBox);
		    demodOptionsPanel2.add(differentialDecodingCheckBox);
		    demodulationPanel.add(demodOptionsPanel2);
		    // Same show/hide rule as on the modulation tab, applied to the Viterbi selector and
		    // differential decoding.
		    fecDecodingEnabledCheckBox.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if(fecDecodingEnabledCheckBox.isSelected()){
						fecDecodingPanel.setVisible(true);
						differentialDecodingCheckBox.setVisible(true);
					}else{
						fecDecodingPanel.setVisible(false);
						differentialDecodingCheckBox.setVisible(false);
					}
				}  	
		    });
		    // 7: 
		    fecDecodingPanel = new JPanel();
		    fecDecodingPanel.add(new JLabel("Viterbi FEC decoding:"));
		    fecDecodingComboBox = new JComboBox();
		    fecDecodingPanel.add(fecDecodingComboBox);
		    demodulationPanel.add(fecDecodingPanel);
		    String[] fecDecodingOptions = {
					"Undefined",
					"K=7, R=1/2, Intelsat",
					"K=7, R=2/3, Intelsat",
					"K=7, R=3/4, Intelsat",
					"K=7, R=5/6, Intelsat",
					"K=7, R=7/8, Intelsat",
					"K = 7, R=1/2, CCSDS",
					"K = 7, R=2/3, CCSDS/DVB",
					"K = 7, R=3/4, CCSDS/DVB",
					"K = 7, R=5/6, CCSDS/DVB",
					"K = 7, R=7/8, CCSDS/DVB"};
		    for(int i = 0; i < fecDecodingOptions.length; i++){
		    	fecDecodingComboBox.addItem(fecDecodingOptions[i]);
			}
		    // 8:
		    JPanel demodOptionsPanel1 = new JPanel();
		    v35DescramblingEnabledCheckBox = new JCheckBox("V.35 descrambling");
		    hdlcDecodingCheckBox = new JCheckBox("HDLC decoding");
		    demodOptionsPanel1.add(v35DescramblingEnabledCheckBox);
		    demodOptionsPanel1.add(hdlcDecodingCheckBox);
		    demodulationPanel.add(demodOptionsPanel1);
		    // 9:
		    JPanel demodInputTypePanel = new JPanel();
		    demodInputTypePanel.add(new JLabel("Input:"));
		    demodInputTypeComboBox = new JComboBox();
		    demodInputTypePanel.add(demodInputTypeComboBox);
		    demodulationPanel.add(demodInputTypePanel);
		    // Entries 0, 1 and 2 correspond to codes 0, 1 and 7 in the low three bits of creg[35],
		    // not to the index itself; get_creg35 and set_creg35 do that translation.
		    String[] demodInputSelectionOptions = {
		    		"Analog complex (I,Q) baseband", 
		    		"Analog real (IF undersampling)", 
		    		"Modem internal loopback mode", 
		    		"Undefined"};
		    for(int i = 0; i < demodInputSelectionOptions.length; i++){
		    	demodInputTypeComboBox.addItem(demodInputSelectionOptions[i]);
		    }
		    // 10-11:
		    JPanel demodOutputTypePanel = new JPanel();
		    demodOutputTypePanel.add(new JLabel("Output:"));
		    demodOutputTypeComboBox = new JComboBox();
		    demodOutputTypePanel.add(demodOutputTypeComboBox);
		    demodulationPanel.add(demodOutputTypePanel);
		    for(int i = 0; i < demodOutputTypeOptions.length; i++){
		    	demodOutputTypeComboBox.addItem(demodOutputTypeOptions[i]);
		    }
	
		// tab 3 -- networkPanel:
		    networkPanel.setLayout(new GridLayout(5, 1));
		    // 1:
		    MACaddrPanel = new JPanel();
		    MACaddrPanel.add(new JLabel("MAC address:"));
		    MACaddrTextfield = new JTextField(16);
		    // Read-only: the value comes from status registers and storeSettingInVelnoTor never
		    // writes it.
		    MACaddrTextfield.setEditable(false);
		    MACaddrPanel.add(MACaddrTextfield);
		    MACaddrPanel.setToolTipText("Unique MAC address (fixed in hardware)");
		    networkPanel.add(MACaddrPanel);
		    // 2:
		    IPaddrPanel = new JPanel();
			IPaddrPanel.add(new JLabel("IP-address:"));
			IPaddressField = new IPAddressTextFieldCollection("IP-address", false);	        
        	IPaddrPanel.add(IPaddressField);
        	IPaddrPanel.setToolTipText("This device static v4IP address");
        	networkPanel.add(IPaddrPanel);
        	// 3:
        	subnetMaskPanel = new JPanel();
			subnetMaskPanel.add(new JLabel("Subnet mask:"));
			subnetMaskField = new IPAddressTextFieldCollection("IP-address", false);	        
        	subnetMaskPanel.add(subnetMaskField);
        	subnetMaskPanel.setToolTipText("Typically 255.255.255.0");
        	networkPanel.add(subnetMaskPanel);
        	// 4:
        	gatewayAddrPanel = new JPanel();
			gatewayAddrPanel.add(new JLabel("Gateway address:"));
			gatewayAddrField = new IPAddressTextFieldCollection("IP-address", false);	        
        	gatewayAddrPanel.add(gatewayAddrField);
        	gatewayAddrPanel.setToolTipText("Identifies another gateway on this LAN besides this one. Ignore if no other gateway.");
        	networkPanel.add(gatewayAddrPanel);
        	// 5:
        	JPanel IPForwardingPanel = new JPanel();
        	IPForwardingCheckBox1 = new JCheckBox("Forward IP multicast");
        	IPForwardingCheckBox2 = new JCheckBox("Forward IP directed broadcast");
        	IPForwardingCheckBox3 = new JCheckBox("Forward IP broadcast");
        	IPForwardingCheckBox1.setToolTipText("Uncheck all for higher security");
        	IPForwardingCheckBox2.setToolTipText("Uncheck all for higher security");
        	IPForwardingCheckBox3.setToolTipText("Uncheck all for higher security");
        	IPForwardingPanel.add(IPForwardingCheckBox1);
        	IPForwardingPanel.add(IPForwardingCheckBox2);
        	IPForwardingPanel.add(IPForwardingCheckBox3);
        	networkPanel.add(IPForwardingPanel);
		    
	/*************end of tabbedPane code*********************************************************************************************************************************/
		    
		    
		    
		    
	/*************buttonPanel*******************************************************************************************************************************************/
		// ****dimensions:
		int horizButtonSize = (int)(75);
		int vertButtonSize = 30;
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));	
		mainPanel.add(buttonPanel);
		JButton defaultButton = new JButton("Restore Default");			//default button
		defaultButton.setPreferredSize(new Dimension(120, 30));
		buttonPanel.add(defaultButton); 
		// Restoring rewrites only the local creg copy and the fields; the device keeps its
		// configuration until Apply or Ok sends it.
		defaultButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
				errorDialogTitle = "Confirm resetting to default configuration";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				if(optionDialogResponse == JOptionPane.YES_OPTION){
					resetDefaultConfig();
					refreshBasicSettingsDialog();
				}
			}
		});			
		// apply button
		JButton applyButton = new JButton("Apply");						//apply button
		applyButton.setPreferredSize(new Dimension(horizButtonSize, vertButtonSize));
		buttonPanel.add(applyButton); 
		// aButtonIsAlreadyPressed is a flag shared through MainFrame: while a worker runs, further
		// Apply, Ok or Advanced clicks are ignored, and finished() clears it again.
		applyButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				
		    	if(MainFrame.aButtonIsAlreadyPressed == false){
					MainFrame.aButtonIsAlreadyPressed = true;
					SwingWorker swingWorker = new SwingWorker(){
						@Override
						public Object construct(){
							settingsExecute(false);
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
		// ok button
		JButton okButton = new JButton("Ok");							//ok button
		okButton.setPreferredSize(new Dimension(horizButtonSize, vertButtonSize));
		buttonPanel.add(okButton);
		// Same as Apply except that settingsExecute(true) also hides the dialog when the whole
		// write chain returned success.
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				
		    	if(MainFrame.aButtonIsAlreadyPressed == false){
					MainFrame.aButtonIsAlreadyPressed = true;
					SwingWorker swingWorker = new SwingWorker(){
						@Override
						public Object construct(){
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
		// advanced button
		JButton advanceButton = new JButton("Advanced");				//advanced button
		advanceButton.setPreferredSize(new Dimension(75, 30));
		buttonPanel.add(advanceButton); 
		// Opens the advanced dialog of the selected tree node and then disposes this one, so edits
		// not yet applied are lost.
		advanceButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e){
				
				if(MainFrame.aButtonIsAlreadyPressed == false){
					MainFrame.aButtonIsAlreadyPressed = true;
					SwingWorker swingWorker = new SwingWorker(){
						@Override
						public Object construct(){
							// SetupTree node addresses start at 1, hence the -1 when indexing
							// treeNodeArray.
							SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
							closeAndDisposeBasicSettingsDialog();
							return "";
						}
						@Override
						public void finished(){
							MainFrame.aButtonIsAlreadyPressed = false;
						}
					};
					swingWorker.start();
				}
			}
		});
		// cancel button
		JButton cancelButton = new JButton("Cancel");					//cancel button
		cancelButton.setPreferredSize(new Dimension(horizButtonSize, vertButtonSize));
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Hides without writing anything; the next open reloads the registers and
				// refreshes the fields from them, replacing the unsaved contents.
				basicSettingsDialog.setVisible(false);
			}
		});	
		
		basicSettingsDialog.pack();
		basicSettingsDialog.setResizable(true);
		//center on screen
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers on the screen size, e.g. a 1920-pixel-wide screen and a 700-pixel-wide dialog
		// give x = 610.
		int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
		int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
		basicSettingsDialog.setLocation(x, y);
	    }
/*************end of buttonPanel code****************************************************************************************************************************/	    
	    
	    getAllControlRegs(addressString);
		refreshBasicSettingsDialog();
    	basicSettingsDialog.setVisible(true);	//render visible
	} 


	/**
	 * Swallows the NullPointerException raised when the dialog was never built or is already gone,
	 * then nulls the reference so basicSettingsDialog rebuilds it on its next call.
	 */
	@Override
	public void closeAndDisposeBasicSettingsDialog(){
	 	try{
	 		basicSettingsDialog.setVisible(false);
	 		basicSettingsDialog.dispose();
		}catch(NullPointerException e){
		}
		basicSettingsDialog = null;
	}

	
	/**
	 * Runs the whole write chain from a worker; the dialog stays open after Apply and after any
	 * validation failure so the highlighted field can be corrected.
	 */
	private void settingsExecute(boolean okWasPressed){
		
		if(storeSettingInVelnoTor() > 0){
			if(okWasPressed == true){
				basicSettingsDialog.setVisible(false);				// only hide the dialog if ok button was pressed
			}
		}
	}
	
	
	/**
	 * Order matters: getDacSamplingRate must run before getModSymbolRate and getModCenterFreq,
	 * which scale by dacSamplingRate_double, and getDemodSymbolRate before getFreqAcqRange.
	 * getMACaddress performs six live status queries on each refresh. Returns 1 in every case.
	 */
	private int refreshBasicSettingsDialog(){
		
		getDacSamplingRate();			//global variable dacSamplingRate_double
		getModSymbolRate();				//global variable modSymbolRate_double
		get_creg4();
		getModSignalGain();
		getExtTxGain();
		getModCenterFreq();
		get_creg19();
		get_creg12();
		getTxSerialBitRate();
		
		getDemodSymbolRate();
		getDemodCenterFrequency();
		getFreqAcqRange();
		get_creg33();
		get_creg34();
		get_creg35();
		get_creg36();
		get_creg37_38();
		
		getMACaddress();
		getIPAddress();
		getSubnetMask();
		getGatewayAddress();
		getIPforwarding();
		
		basicSettingsDialog.repaint();
		return 1;
	}

	
	/**
	 * Each step validates one group of fields, updates creg and sends the affected registers at
	 * once; the chain stops at the first step returning 0, leaving registers from earlier steps
	 * already written. Step order carries dependencies: the DAC rate from setModSymbolRate feeds
	 * the center frequency check, the demod symbol rate feeds the demod center frequency and the
	 * acquisition range, and setGatewayAddress copies the octets setIPAddress stored. Returns 1
	 * only when every step succeeded.
	 */
	private int storeSettingInVelnoTor(){
		
		int status = -1;

		status = set_creg0();
		if(status > 0){
			status = setModSymbolRate(1);
			if(status > 0){
				status = set_creg4();
				if(status > 0){
					status = setModCenterFrequency();
					if(status > 0){
						status = setModSignalGain();
						if(status > 0){
							status = setExtTxGain();
							if(status > 0){
								status = set_creg19();
								if(status > 0){
									status = set_creg12();
									if(status > 0){
										status = setTxSerialBitRate(1);
										if(status > 0){
											status = setDemodSymbolRate();
											if(status > 0){
												status = setDemodCenterFrequency();
												if(status > 0){
													status = setFreqAcqRange();
													if(status > 0){
														status = set_creg33();
														if(status > 0){
															status = set_creg34();
															if(status > 0){
																status = set_creg35();
																if(status > 0){
																	status = set_creg36();
																	if(status > 0){
																		status = set_creg37_38();
																		if(status > 0){
																			//MAC address is read-only
																			status = setIPAddress();
																			if(status > 0){
																				status = setSubnetMask();
																				if(status > 0){
																					status = setGatewayAddress();
																					if(status > 0){
																						status = setIPforwarding();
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
		return status;
	}

	
	
	/**
	 * Fills only the local creg array; nothing goes to the device. With fnco 234 MHz, 0x046046 =
	 * 286790 in registers 20-22 gives a DAC rate of about 64 MHz, and register 23 = 5 divides it
	 * down to about 2 MS/s. Registers 25-28 hold 0x09249249, about 2^32/28, i.e. fclkp/28, which
	 * is 2 MS/s when fclkp is 56 MHz.
	 */
	private void resetDefaultConfig(){
		
		creg[0] = 0x05;		// reset then unreset
		creg[1] = 0x00;		// not used
		creg[2] = 0x00;		// not used
		
		creg[3] = 0x00;		//config_2
		creg[4] = 0x00;		//config_2
		creg[5] = 0x00;		//config_2
		creg[6] = 0x00;		//reserved
		creg[7] = 0x01;		//config_2 (QPSK, channel filter enabled)
		creg[8] = 0x00;		//config_2
		creg[9] = 0x00;		//config_2
		creg[10] = 0x00;	//config_2
		creg[11] = 0x00;	//config_2
		
		// 0x02 puts code 1 in bits 1-4 (K=7, R=1/2, Intelsat) with HDLC, FEC and V.35 all enabled,
		// since those bits are active-low.
		creg[12] = 0x02;	//config_2
		creg[13] = 0x00;	//config_2
		creg[14] = 0x00;	//config_2		
		creg[15] = 0x00;	//config_2
		creg[16] = 0x00;	//config_2		
		creg[17] = 0x10;	//config_2.  Default 10000 
		creg[18] = 0x27;	//config_2
		// 0x94 decodes in get_creg19 as input 4 (PRBS-11 test sequence), TX_ENB set and sync word
		// inserted.
		creg[19] = 0x94;	//config_2
		
		creg[20] = 0x46;	//config_1
		creg[21] = 0x60;	//config_1
		creg[22] = 0x04;	//config_1
		creg[23] = 0x05;	//config_1.  Default REFCLKDIV = 32
		creg[24] = 0x00;	//config_1 (ACQWIN)
		creg[25] = 0x49;	//config_1
		creg[26] = 0x92;	//config_1
		creg[27] = 0x24;	//config_1
		creg[28] = 0x09;	//config_1
		creg[29] = 0x00;	//config_1
		creg[30] = 0x00;	//config_1
		creg[31] = 0x00;	//config_1
		
		creg[32] = 0x00;	//config_1
		creg[33] = 0x81;	//config_1 (QPSK, sync word detection enabled)
		// AGC response time 10 in the low five bits.
		creg[34] = 0x0A;	//config_1
		creg[35] = 0x07;	//config_1 (internal loopback mode)
		creg[36] = 0x04;	//config_1 (BER tester output)
		creg[37] = 0x02;	//config_1
		creg[38] = 0x00;	//config_1
		creg[39] = 0x00;	//reserved
		creg[40] = 0x00;	//reserved
		
		 // default IP address 172.16.1.128	
		creg[41] = 0xAC;	//used to generate the gateway address 
		creg[42] = 0x10;	//used to generate the gateway address
		creg[43] = 0x01;	//used to generate the gateway address
		creg[44] = 0x80;
		
		// default subnet mask 255.255.255.0
		creg[45] = 0xFF;
		creg[46] = 0xFF;
 		creg[47] = 0xFF;
 		creg[48] = 0x00;
 		
 		// default gateway address 172.16.1.2
		creg[49] = 0xAC;	//must be on the same network as IP address
		creg[50] = 0x10;	//must be on the same network as IP address
		creg[51] = 0x01;	//must be on the same network as IP address
		creg[52] = 0x02;
		
		creg[53] = 0x00;	//IP forwarding
	}
	
	
	/**
	 * In simulation mode creg[23] serves as an initialised marker: the defaults set it to 5, so a
	 * nonzero value keeps earlier simulated edits. Otherwise the reply is read as two hex
	 * characters per register starting at register 0; a pair that fails to parse leaves that entry
	 * unchanged, a short reply leaves the tail unchanged, and pairs past index 53 throw inside the
	 * try and are ignored.
	 */
	public void getAllControlRegs(String addressString){
		
		if(UserPreferences.getCommSimIsSelectedByDefault()){
			if(creg[23] != 0){		//keep the simulated configuration once it has been initialized
				return;										
			}else{
				resetDefaultConfig();
				return;
			}
		}else{
			String reg_hex = Comms.queryMultipleRegister(addressString, creg.length, 0);
			for(int i = 0; i < (reg_hex.length()/2); i++){
				try{
					creg[i] = Integer.parseInt(reg_hex.substring(2 * i, 2 * (i + 1)), 16);
				}catch (Exception e){
				}
			}
		}
	}

	
	/**
	 * Same two-hex-characters-per-register parsing as getAllControlRegs, into sreg.
	 */
	private void getAllStatusRegs(){
		
		String reg_hex = Comms.queryMultipleStatusRegister(addressString, sreg.length, 0);
		for(int i = 0; i < (reg_hex.length()/2); i++){
			try{
				sreg[i] = Integer.parseInt(reg_hex.substring(2 * i, 2 * (i + 1)), 16);
			}catch (Exception e){
			}
		}
	}

	
	/**
	 * Assembles a 20-bit word in which only the low nibble of creg[22] counts, and scales it by
	 * fnco/2^20. Example: 0x046046 = 286790 at fnco 234 MHz gives about 63999996 Hz.
	 */
	private void getDacSamplingRate(){
		
		int sr = (creg[22] & 0x0F);
		sr = (sr << 8) | (creg[21] & 0xFF);
		sr = (sr << 8) | (creg[20] & 0xFF);
		try{
			dacSamplingRate_double = sr * (fnco / Math.pow(2, 20));
			dacSamplingRateTextfield.setText(df.format(dacSamplingRate_double));
		}catch(Exception e){
			dacSamplingRate_double = 0;
			dacSamplingRateTextfield.setText("ERROR");
		}
	}
	
	
	/**
	 * Decodes register 7: type code in bits 0-5, spectrum inversion in bit 6, and bit 7 set
	 * meaning the channel filter is off. The default 0x01 reads as QPSK with the filter on.
	 */
	private void get_creg4(){
		
		int mt = (creg[7] & 0x3F);
		if(mt < 3){
			modTypeComboBox.setSelectedIndex(mt);
		}else{
			modTypeComboBox.setSelectedIndex(3);
		}
		
		if((creg[7] & 0x40) == 0){
			spectrumInversionCheckBox.setSelected(false);
		}else{
			spectrumInversionCheckBox.setSelected(true);
		}
		
		if((creg[7] & 0x80) == 0){
			channelFilterEnabledCheckBox.setSelected(true);
		}else{
			channelFilterEnabledCheckBox.setSelected(false);
		}
	}
	
	
	/**
	 * The symbol rate is the DAC rate divided by 2^creg[23]; about 64 MHz with 5 gives about 2
	 * MS/s. Relies on getDacSamplingRate having run first.
	 */
	private void getModSymbolRate(){
		
		int ndiv = creg[23];
		
		modSymbolRate_double = (dacSamplingRate_double / Math.pow(2, ndiv));
		modSymbolRateTextfield.setText(df.format(modSymbolRate_double));
	}

	
	/**
	 * Little-endian 16-bit value: creg[17] is the low byte and creg[18] the high byte, so the
	 * defaults 0x10 and 0x27 read as 10000.
	 */
	private void getModSignalGain(){
		
		long sg = (creg[18] & 0xFF);
		sg = (sg << 8) | (creg[17] & 0xFF);
		modGainTextfield.setText("" + sg);
	}

	
	/**
	 * 10-bit value: the low two bits of creg[4] sit above the eight bits of creg[3], so 0x03 and
	 * 0xE8 read as 1000.
	 */
	private void getExtTxGain(){
		
		long etg = (creg[4] & 0x03);
		etg = (etg << 8) | (creg[3] & 0xFF);
		extTxGainTextfield.setText("" + etg);
	}
	
	
	/**
	 * Treats registers 8-11 as a signed 32-bit word, since the int shifts put bit 7 of creg[11]
	 * into the sign bit, so words above 0x7FFFFFFF show as negative offsets. Frequency = word *
	 * Fdac / 2^32; with Fdac taken as 64 MHz, 0x04000000 reads as 1 MHz.
	 */
	private void getModCenterFreq(){
		
		int cf = (creg[11] & 0xFF);
		cf = (cf << 8) | (creg[10] & 0xFF);
		cf = (cf << 8) | (creg[9] & 0xFF);
		cf = (cf << 8) | (creg[8] & 0xFF);
		double modCenterFreq_double = cf * (dacSamplingRate_double / Math.pow(2, 32));
		modCenterFreqTextfield.setText(df.format(modCenterFreq_double));
	}
	

	/**
	 * Low nibble 0-5 selects the matching input entry and 6-15 show "Undefined"; bits 4, 5 and 7
	 * each drive one check box, and bit 6 is not shown.
	 */
	private void get_creg19(){
		
		int it = (creg[19] & 0x0F);
		if(it < 6){
			modInputTypeComboBox.setSelectedIndex(it);
		}else{
			modInputTypeComboBox.setSelectedIndex(6);	//undefined
		}
		
		if((creg[19] & 0x10) == 0){							//bit 4
			tx_enb_CheckBox.setSelected(false);
		}else{
			tx_enb_CheckBox.setSelected(true);
		}
		
		if((creg[19] & 0x20) == 0){							//bit 5
			rx_txn_CheckBox.setSelected(false);
		}else{
			rx_txn_CheckBox.setSelected(true);
		}
		
		if((creg[19] & 0x80) == 0){							//bit 7
			insertSyncWordCheckBox.setSelected(false);
		}else{
			insertSyncWordCheckBox.setSelected(true);
		}
	}
	
	
	/**
	 * Registers 13-16 form a 32-bit word scaled by fclkp/2^32; with fclkp 80 MHz, 109951163 reads
	 * as about 2048000 bit/s.
	 */
	private void getTxSerialBitRate(){
		
		int	tsbr = (creg[16] & 0xFF);
		tsbr = (tsbr << 8) | (creg[15] & 0xFF);
		tsbr = (tsbr << 8) | (creg[14] & 0xFF);
		tsbr = (tsbr << 8) | (creg[13] & 0xFF);
		txSerialBitRate_double = tsbr * (fclkp / Math.pow(2, 32));		
		txSerialBitRateTextfield.setText(df.format(txSerialBitRate_double));
	}
	
	
	/**
	 * Bits 1-4 hold the code: 1-5 map to entries 1-5, 11-15 to entries 6-10 by subtracting 5,
	 * anything else to entry 0. Bits 0, 6 and 7 are active-low, so a clear bit checks HDLC, FEC or
	 * V.35; bit 5 is active-high. Example: 0x1A gives code 13, entry 8, with HDLC, FEC and V.35
	 * enabled and no differential encoding.
	 */
	private void get_creg12(){
		
		int fe = ((creg[12] & 0x1E) >> 1);
		if(fe > 0 && fe < 6){
			fecEncodingComboBox.setSelectedIndex(fe);
		}else if((fe > 10) && (fe < 16)){
			fecEncodingComboBox.setSelectedIndex(fe - 5);
		}else{
			fecEncodingComboBox.setSelectedIndex(0);
		}
		
		// With option C the HDLC box is shown unchecked whatever bit 0 holds; set_creg12 later
		// writes bit 0 from the box as it stands.
		if(fw_option.matches("C")){
			hdlcEncodingCheckBox.setSelected(false);
		}else{
			if((creg[12] & 0x01) == 0){						//bit 0
				hdlcEncodingCheckBox.setSelected(true);
			}else{
				hdlcEncodingCheckBox.setSelected(false);
			}
		}
		
		if((creg[12] & 0x20) == 0){							//bit 5
			differentialEncodingCheckBox.setSelected(false);
		}else{
			differentialEncodingCheckBox.setSelected(true);
		}
		
		if((creg[12] & 0x40) == 0){							//bit 6
			fecEncodingEnabledCheckBox.setSelected(true);
		}else{
			fecEncodingEnabledCheckBox.setSelected(false);
		}
		
		if((creg[12] & 0x80) == 0){							//bit 7
			v35ScramblingEnabledCheckBox.setSelected(true);
		}else{
			v35ScramblingEnabledCheckBox.setSelected(false);
		}
	}
	
	
	/**
	 * Same 32-bit phase-word scaling as the transmit bit rate. The default 0x09249249 is about
	 * 2^32/28, so it reads as 2 MS/s with fclkp 56 MHz or about 2857143 S/s with 80 MHz.
	 */
	private void getDemodSymbolRate(){
		
		int	sr = (creg[28] & 0xFF);
		sr = (sr << 8) | (creg[27] & 0xFF);
		sr = (sr << 8) | (creg[26] & 0xFF);
		sr = (sr << 8) | (creg[25] & 0xFF);
		demodSymbolRate_double = sr * (fclkp / Math.pow(2, 32));		
		demodSymbolRateTextfield.setText(df.format(demodSymbolRate_double));
	}
	
	
	/**
	 * Decodes a signed 32-bit word as word * fclkp / 2^32 and then adds a per-option offset: fclkp
	 * for B and E, 2 * fclkp for C and F, none otherwise. Example for F: the word -1073741824 is
	 * -20 MHz, and adding 160 MHz shows 140 MHz.
	 */
	private void getDemodCenterFrequency(){
		
		int cf = (creg[32] & 0xFF);
		cf = (cf << 8) | (creg[31] & 0xFF);
		cf = (cf << 8) | (creg[30] & 0xFF);
		cf = (cf << 8) | (creg[29] & 0xFF);
		double demodCenterFreq_double = cf * (fclkp / Math.pow(2, 32));
		
		if(fw_option.matches("B") || fw_option.matches("E")){
			demodCenterFreq_double += fclkp;
		}else if(fw_option.matches("C") || fw_option.matches("F")){
			demodCenterFreq_double += 2.0 * fclkp;
		}else{
			//no offset added	
		}
		
		demodCenterFreqTextfield.setText(df.format(demodCenterFreq_double));
	}
	
	
	/**
	 * The range is creg[24] steps of symbol rate / 128, so 10 steps at 2 MS/s show 156250 Hz.
	 * Needs getDemodSymbolRate to have set demodSymbolRate_double first.
	 */
	private void getFreqAcqRange(){
		
		int nsteps = creg[24];

		double freqAcqRange_double = nsteps * demodSymbolRate_double / 128;
		freqAcqRangeTextfield.setText(df.format(freqAcqRange_double));
	}
	
	
	/**
	 * Same layout as register 7: type in bits 0-5 with 3 and above shown as undefined, spectrum
	 * inversion in bit 6, and here bit 7 set means sync-word detection on. The default 0x81 reads
	 * as QPSK with detection.
	 */
	private void get_creg33(){
		
		int dt = (creg[33] & 0x3F);
		if(dt < 3){
			demodTypeComboBox.setSelectedIndex(dt);
		}else{
			demodTypeComboBox.setSelectedIndex(3);				// undefined
		}
		
		if((creg[33] & 0x40) == 0){							//bit 6
			demodSpectrumInversionCheckBox.setSelected(false);
		}else{
			demodSpectrumInversionCheckBox.setSelected(true);
		}
		
		if((creg[33] & 0x80) == 0){							//bit 7
			detectSyncWordCheckBox.setSelected(false);
		}else{
			detectSyncWordCheckBox.setSelected(true);
		}
	}
	
	
	/**
	 * Shows the five low bits, 0-31, although set_creg34 accepts only 0-14; the upper three bits
	 * are left out of the display.
	 */
	private void get_creg34(){
		
		int agcResponse = (creg[34] & 0x1F);
		agcResponseTimeTextfield.setText(agcResponse + "");
	}	
	
	
	/**
	 * Translates the three-bit code to combo entries 0, 1 and 2 for codes 0, 1 and 7; codes 2-6
	 * show "Undefined".
	 */
	private void get_creg35(){
		
		int di = (creg[35] & 0x07);
		
		if(di == 0){
			demodInputTypeComboBox.setSelectedIndex(0);			//ADC complex
		}else if(di == 1){
			demodInputTypeComboBox.setSelectedIndex(1);			//ADC real
		}else if(di == 7){
			demodInputTypeComboBox.setSelectedIndex(2);			//internal loopback mode
		}else{
			demodInputTypeComboBox.setSelectedIndex(3);			//undefined
		}
	}	
	
	
	public void getGatewayAddress(){
		// gateway address is auto generated, can manually override
		gatewayAddrPanel.setVisible(true);
		gatewayAddr = ("" + String.format("%d.%d.%d.%d", creg[49], creg[50], creg[51], creg[52]));
    	gatewayAddrField.setIPAddress(gatewayAddr);
    	
    	if (creg[45] == 255)
    		gatewayAddrField.textField1.setEditable(false);

    	else
    		gatewayAddrField.textField1.setEditable(true);
    	
    	if (creg[46] == 255)
    		gatewayAddrField.textField2.setEditable(false);

    	else
    		gatewayAddrField.textField2.setEditable(true);
    	
    	if (creg[47] == 255)
    		gatewayAddrField.textField3.setEditable(false);

    	else
    		gatewayAddrField.textField3.setEditable(true);
    	
    	if (creg[48] == 255)
    		gatewayAddrField.textField4.setEditable(false);

    	else
    		gatewayAddrField.textField4.setEditable(true);
	}
	

	/**
	 * Low three bits 0-4 select the same-numbered entry; 5, 6 and 7 all show "Undefined".
	 */
	private void get_creg36(){
		
		int dot = (creg[36] & 0x07);
		if(dot < 5) demodOutputTypeComboBox.setSelectedIndex(dot);
		else demodOutputTypeComboBox.setSelectedIndex(5);					//undefined
	}	
	
	
	/**
	 * Decodes register 37 like register 12 (code in bits 1-4, active-low HDLC in bit 0 and V.35 in
	 * bit 7, differential in bit 5), except that the active-low FEC enable is bit 7 of register
	 * 38.
	 */
	private void get_creg37_38(){
		
		int fe = ((creg[37] & 0x1E) >> 1);
		if(fe > 0 && fe < 6){
			fecDecodingComboBox.setSelectedIndex(fe);
		}else{
			if((fe > 10) && (fe < 16)){
				fecDecodingComboBox.setSelectedIndex(fe - 5);
			}else{
				fecDecodingComboBox.setSelectedIndex(0);
			}
		}
		
		if((creg[37] & 0x01) == 0){						//bit 0
			hdlcDecodingCheckBox.setSelected(true);
		}else{
			hdlcDecodingCheckBox.setSelected(false);
		}
		
		if((creg[37] & 0x20) == 0){							//bit 5
			differentialDecodingCheckBox.setSelected(false);
		}else{
			differentialDecodingCheckBox.setSelected(true);
		}
		
		if((creg[38] & 0x80) == 0){							//bit 7
			fecDecodingEnabledCheckBox.setSelected(true);
		}else{
			fecDecodingEnabledCheckBox.setSelected(false);
		}
		
		if((creg[37] & 0x80) == 0){							//bit 7
			v35DescramblingEnabledCheckBox.setSelected(true);
		}else{
			v35DescramblingEnabledCheckBox.setSelected(false);
		}
	}
	
	
	/**
	 * Queries status registers 30 to 35 one at a time, each number formatted as two digits, and
	 * joins the six replies with colons in that order; sreg is not used.
	 */
	private void getMACaddress(){
		
		String MACaddrString = "";
		for(int i = 30; i < 36; i++){
			String regno = String.format("%02d", i);					// status register number: 00-35
			String reg_hex = Comms.queryStatusRegister(addressString, regno);
			if(i == 30){
				MACaddrString += reg_hex;
			}else{
				MACaddrString += (":" + reg_hex);
			}
		}
		
		MACaddrTextfield.setText(MACaddrString);
	}
	
	
	/**
	 * Formats registers 41-44 as decimal octets and loads them into the four IP fields.
	 */
	public void getIPAddress(){
		// IP address can be manually set
		IPaddrPanel.setVisible(true);
        ipAddress = ("" + String.format("%d.%d.%d.%d", creg[41], creg[42], creg[43], creg[44]));
    	IPaddressField.setIPAddress(ipAddress);
	}

	
	/**
	 * Same formatting as getIPAddress but touches no widget, so it works even before the dialog
	 * has been built.
	 */
	public String getIPAddress_string(){
		
		String ipAddress = ("" + String.format("%d.%d.%d.%d", creg[41], creg[42], creg[43], creg[44]));
		return ipAddress;
	}

	
	public void getSubnetMask(){
		//subnet mask is optional, can manually set
		subnetMaskPanel.setVisible(true);
		subnetMask = ("" + String.format("%d.%d.%d.%d", creg[45], creg[46], creg[47], creg[48]));
        	subnetMaskField.setIPAddress(subnetMask);
		
	}

	
	/**
	 * Shows bits 0-2 of creg[53]; a set bit checks its box.
	 */
	public void getIPforwarding(){
		//IP forwarding options are optional
		if((creg[53] & 0x01) == 0){							//bit 0 forwarding of multicast frames
			IPForwardingCheckBox1.setSelected(false);
		}else{
			IPForwardingCheckBox1.setSelected(true);
		}
		
		if((creg[53] & 0x02) == 0){							//bit 1 forwarding of IP directed broadcast
			IPForwardingCheckBox2.setSelected(false);
		}else{
			IPForwardingCheckBox2.setSelected(true);
		}
		
		if((creg[53] & 0x04) == 0){							//bit 2 forwarding of other IP broadcast
			IPForwardingCheckBox3.setSelected(false);
		}else{
			IPForwardingCheckBox3.setSelected(true);
		}
	}
	
	
	/**
	 * Sends 0x05 to register 0 as the first step of every write chain, whatever the fields hold.
	 */
	private int set_creg0(){
		
		creg[0] = 0x05;									//reset then unreset
		String reg_hex = Integer.toHexString(creg[0]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "00", reg_hex);
		return 1;
	}

	
	/**
	 * Validates the rate, above 0 and up to 22.5 MS/s, picks ndiv = floor(log2(90 MHz / rate))
	 * with a minimum of 1, rounds Fdac = rate * 2^ndiv to the fnco/2^20 grid and recomputes the
	 * rate from the rounded Fdac. Example at fnco 234 MHz: 2000000 gives ndiv 5, Fdac 64 MHz, word
	 * 286790, and the field then shows 1999999.9.
	 */
	private int setModSymbolRate(int save_en){
		
		try{
			modSymbolRate_double = df.parse(modSymbolRateTextfield.getText()).doubleValue();		
			if(modSymbolRate_double <= 0 || 
				modSymbolRate_double > 22500000){
				messageToBeDisplayedRaw = "Please select a modulation rate between 0 and 20 MS/s";
				errorDialogTitle = "Modulation rate Error";
				JOptionPane.showMessageDialog(basicSettingsDialog , messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				tabbedPane.setSelectedIndex(0);
				modSymbolRateTextfield.grabFocus();
				modSymbolRateTextfield.selectAll();
				return 0;
			}
		}catch(Exception e){
			messageToBeDisplayedRaw = "Please select a modulation rate between 0 and 22 MS/s";
			errorDialogTitle = "Modulation rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog , messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			tabbedPane.setSelectedIndex(0);
			modSymbolRateTextfield.grabFocus();
			modSymbolRateTextfield.selectAll();
			return 0;
		}

		
		// For every accepted rate 90 MHz / rate is at least 4, so ndiv is at least 2 and Fdac
		// lands in (45, 90] MHz before rounding; e.g. 22.5 MS/s gives ndiv 2 and Fdac 90 MHz.
		double ndiv_double = Math.floor(Math.log10(90000000 / modSymbolRate_double) / Math.log10(2));
		if(ndiv_double < 1){
			ndiv_double = 1;
		}
		
		dacSamplingRate_double = modSymbolRate_double * Math.pow(2,ndiv_double);

		// Rounding to the nearest grid step moves Fdac by up to half a step, about 112 Hz at 234
		// MHz, which is why the symbol rate is recomputed from the rounded value.
		long reg0_1_2_long = Math.round(dacSamplingRate_double * (Math.pow(2, 20)) / fnco);
		dacSamplingRate_double = reg0_1_2_long * (fnco / Math.pow(2, 20));
		dacSamplingRateTextfield.setText(df.format(dacSamplingRate_double));
		
		modSymbolRate_double = dacSamplingRate_double / Math.pow(2, ndiv_double);
		modSymbolRateTextfield.setText(df.format(modSymbolRate_double));
		
		creg[20] = (int) (reg0_1_2_long & 0xff);
		creg[21] = (int) ((reg0_1_2_long >> 8) & 0xff);
		// Only four bits go into register 22, matching the 20-bit read in getDacSamplingRate.
		creg[22] = (int) ((reg0_1_2_long >> 16) & 0x0f);
		creg[23] = ((int)ndiv_double) & 0xff; 
		
		// The focus listener passes 0 to preview the snapped rate; the write chain passes 1 to
		// send registers 20-23.
		if(save_en != 0){										//otherwise, don't save
			String regValue = Integer.toHexString(creg[20]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "20", regValue);
			regValue = Integer.toHexString(creg[21]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "21", regValue);
			regValue = Integer.toHexString(creg[22]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "22", regValue);
			regValue = Integer.toHexString(creg[23]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "23", regValue);
		}
		
		return 1;
	}
	
	
	/**
	 * Rebuilds register 7 from the widgets: the type index becomes the low bits ("undefined"
	 * writes 0), bits 2-5 end up clear, bit 6 is set for inversion and bit 7 is set when the
	 * channel filter is off. BPSK with inversion and the filter on gives 0x40.
	 */
	private int set_creg4(){
		
		int mt = modTypeComboBox.getSelectedIndex();
		if(mt >= 3){
			creg[7] = 0x00;
		}else{
			creg[7] = mt;
		}
		
		if(spectrumInversionCheckBox.isSelected()){
			creg[7] |= 0x40;
		}else{
			creg[7] &= 0xBF;
		}
		
		if(channelFilterEnabledCheckBox.isSelected()){	
			creg[7] &= 0x7F;
		}else{		
			creg[7] |= 0x80;
		}
		
		String reg_hex = Integer.toHexString(creg[7]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "07", reg_hex);
		
		return 1;
	}
	
	
	/**
	 * Rebuilds register 19 from scratch, so bit 6 ends up cleared, and entry 6 "Undefined" writes
	 * input code 0. PRBS-11 with TX_ENB and the sync word gives 0x94.
	 */
	private int set_creg19(){
		
		int it = modInputTypeComboBox.getSelectedIndex();
		if(it < 6){
			creg[19] = it;
		}else{
			creg[19] = 0;
		}
		
		if(tx_enb_CheckBox.isSelected()){
			creg[19] |= 0x10;
		}
		
		if(rx_txn_CheckBox.isSelected()){
			creg[19] |= 0x20;
		}
		
		if(insertSyncWordCheckBox.isSelected()){
			creg[19] |= 0x80;
		}
		
		String reg_hex = Integer.toHexString(creg[19]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "19", reg_hex);
		
		return 1;
	}


	/**
	 * Warns when the frequency is beyond plus or minus Fdac/10 and aborts only on No; closing the
	 * warning continues. The value becomes round(f / Fdac * 2^32), is redisplayed after snapping
	 * and is sent as four little-endian bytes, so a negative f goes out as two's complement. With
	 * Fdac taken as 64 MHz, 1 MHz gives 0x04000000 and -1 MHz gives 0xFC000000.
	 */
	private int setModCenterFrequency(){
		
		double modCenterFreq_double;
		try{
			modCenterFreq_double = df.parse(modCenterFreqTextfield.getText()).doubleValue();		
			if((modCenterFreq_double < -(dacSamplingRate_double / 10)) || 
					(modCenterFreq_double > (dacSamplingRate_double / 10))){						// modulate at <= Fdac/10
				
				messageToBeDisplayedRaw = "The recommended output center frequency is +/- (processing clock / 10). Would you " +
						"still like to continue?";
				errorDialogTitle = "Modulator center frequency warning";
				
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog , messageToBeDisplayedRaw, 
						errorDialogTitle, JOptionPane.YES_NO_OPTION);
				
				if(optionDialogResponse == JOptionPane.NO_OPTION){
					
					tabbedPane.setSelectedIndex(0);
					modCenterFreqTextfield.grabFocus();
					modCenterFreqTextfield.selectAll();
					return 0;
				}else{
					//do nothing, continue
				}	
			}
		}catch(Exception e){
			messageToBeDisplayedRaw = "Error computing the modulator center frequency";
			errorDialogTitle = "Modulator center frequency invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog , messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			tabbedPane.setSelectedIndex(0);
			modCenterFreqTextfield.grabFocus();
			modCenterFreqTextfield.selectAll();
			return 0;
		}
		long reg_long = Math.round( (modCenterFreq_double / dacSamplingRate_double) * Math.pow(2, 32));
		modCenterFreq_double = reg_long * (dacSamplingRate_double / Math.pow(2, 32));
		modCenterFreqTextfield.setText(df.format(modCenterFreq_double));	//reformatting then redisplaying Modulation Center Frequency
		
		creg[8] = (int) (reg_long & 0xff);
		creg[9] = (int) ((reg_long >> 8) & 0xff);
		creg[10] = (int) ((reg_long >> 16) & 0xff);
		creg[11] = (int) ((reg_long >> 24) & 0xff);
		
		String regValue = Integer.toHexString(creg[8]).toUpperCase();
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
		Comms.setRegister(addressString, "08", regValue);
		regValue = Integer.toHexString(creg[9]).toUpperCase();
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
		Comms.setRegister(addressString, "09", regValue);
		regValue = Integer.toHexString(creg[10]).toUpperCase();
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
		Comms.setRegister(addressString, "10", regValue);
		regValue = Integer.toHexString(creg[11]).toUpperCase();
		regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
		Comms.setRegister(addressString, "11", regValue);

		return 1;
	}

	
	/**
	 * Accepts 0-65535 and stores it little-endian, so 10000 becomes 0x10 in register 17 and 0x27
	 * in register 18. Non-numeric text lands in the catch with the generic message.
	 */
	private int setModSignalGain(){
		
		try{
			int gain = Integer.parseInt(modGainTextfield.getText());
			if(gain < 0 || 
					gain > 65535){;															//max 16 bits
				messageToBeDisplayedRaw = "Please select a modulator signal gain between 0 and 65535.";
				errorDialogTitle = "Signal gain Error";
				JOptionPane.showMessageDialog(basicSettingsDialog , messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				tabbedPane.setSelectedIndex(0);
				modGainTextfield.grabFocus();
				modGainTextfield.selectAll();
				return 0;
			}else{
				creg[17] = gain & 0xff;
				creg[18] = (gain >> 8) & 0xff;				
			
				String regValue = Integer.toHexString(creg[17]).toUpperCase();
				regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
				Comms.setRegister(addressString, "17", regValue);
				regValue = Integer.toHexString(creg[18]).toUpperCase();
				regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
				Comms.setRegister(addressString, "18", regValue);
			}
		}catch(Exception e){
			messageToBeDisplayedRaw = "Please select a valid modulator signal gain value.";
			errorDialogTitle = "Signal gain Error";
			JOptionPane.showMessageDialog(basicSettingsDialog , messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			tabbedPane.setSelectedIndex(0);
			modGainTextfield.grabFocus();
			modGainTextfield.selectAll();
			return 0;
		} 
		return 1;
	}

	
	/**
	 * Accepts 0-1023; 1000 = 0x3E8 goes out as 0xE8 to register 3 and 0x03 to register 4. All of
	 * register 4 is overwritten with those two bits.
	 */
	private int setExtTxGain(){
		
		try{
			int gain = Integer.parseInt(extTxGainTextfield.getText());
			if(gain < 0 || gain > 1023){													//max 10 bits
				messageToBeDisplayedRaw = "Please select an external transmitter gain between 0 and 1023.";
				errorDialogTitle = "External transmitter gain Error";
				JOptionPane.showMessageDialog(basicSettingsDialog , messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				tabbedPane.setSelectedIndex(0);
				extTxGainTextfield.grabFocus();
				extTxGainTextfield.selectAll();
				return 0;				
			}else{
				creg[3] = gain & 0xff;
				creg[4] = (gain >> 8) & 0x03; 
				
				String regValue = Integer.toHexString(creg[3]).toUpperCase();
				regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
				Comms.setRegister(addressString, "03", regValue);
				regValue = Integer.toHexString(creg[4]).toUpperCase();
				regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
				Comms.setRegister(addressString, "04", regValue);
			}
		}catch(Exception e){
			messageToBeDisplayedRaw = "Please select a valid external transmitter signal gain value.";
			errorDialogTitle = "External transmitter gain Error";
			JOptionPane.showMessageDialog(basicSettingsDialog , messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			tabbedPane.setSelectedIndex(0);
			extTxGainTextfield.grabFocus();
			extTxGainTextfield.selectAll();
			return 0;
		} 
		return 1;
	}

	
	/**
	 * Reverse of get_creg12: entry 0 writes 0x02, entries 1-5 put their index in bits 1-4 and
	 * entries 6-10 put index + 5, so entry 8 gives 13 << 1 = 0x1A. Bits 0, 6 and 7 are then
	 * cleared to enable HDLC, FEC and V.35, and bit 5 is set for differential encoding.
	 */
	private int set_creg12(){		
		
		int fe = fecEncodingComboBox.getSelectedIndex();
		if(fe == 0) creg[12] = 0x02;				//bypass
		else if(fe < 6) creg[12] = ((fe << 1) & 0x1E);
		else creg[12] = (((fe + 5) << 1) & 0x1E);	
		
		if(hdlcEncodingCheckBox.isSelected()){	
			creg[12] &= 0xFE;								//bit 0	
		}else{
			creg[12] |= 0x01;								//bit 0
		}
		
		if(differentialEncodingCheckBox.isSelected()){
			creg[12] |= 0x20;								//bit 5
		}else{
			creg[12] &= 0xDF;								//bit 5
		}
		
		if(fecEncodingEnabledCheckBox.isSelected()){	
			creg[12] &= 0xBF;								//bit 6
		}else{		
			creg[12] |= 0x40;								//bit 6
		}
		
		if(v35ScramblingEnabledCheckBox.isSelected()){	
			creg[12] &= 0x7F;								//bit 7
		}else{		
			creg[12] |= 0x80;								//bit 7
		}
		
		String reg_hex = Integer.toHexString(creg[12]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "12", reg_hex);
		
		return 1;
	}
	
				
	/**
	 * Rejects only negatives, so 0 is accepted. Converts to round(rate / fclkp * 2^32) and
	 * redisplays the snapped rate; with fclkp 80 MHz, 2048000 gives 109951163. The long from
	 * Math.round is cast to int, which keeps its low 32 bits. The chain passes 1, so the four
	 * registers are sent.
	 */
	private int setTxSerialBitRate(int save_en){

		try{
			txSerialBitRate_double = df.parse(txSerialBitRateTextfield.getText()).doubleValue();	// in bits per second	
			if(txSerialBitRate_double < 0){
				messageToBeDisplayedRaw = "Please select a positive transmit serial bit rate";
				errorDialogTitle = "Transmit serial bit rate Error";
				JOptionPane.showMessageDialog(basicSettingsDialog , messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				tabbedPane.setSelectedIndex(0);
				txSerialBitRateTextfield.grabFocus();
				txSerialBitRateTextfield.selectAll();
				return 0;
			}
		}catch(Exception e){
			messageToBeDisplayedRaw = "Error computing the transmit serial bit rate";
			errorDialogTitle = "Transmit serial bit rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog , messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			tabbedPane.setSelectedIndex(0);
			txSerialBitRateTextfield.grabFocus();
			txSerialBitRateTextfield.selectAll();
			return 0;
		}

		// set serial transmit clock divider in registers 13-16
		int reg13_14_15_16_int = (int)Math.round( (txSerialBitRate_double / fclkp) * Math.pow(2, 32) );
		txSerialBitRate_double = reg13_14_15_16_int * (fclkp / Math.pow(2, 32));
		txSerialBitRateTextfield.setText(df.format(txSerialBitRate_double));
		
		creg[13] = (reg13_14_15_16_int & 0xff);
		creg[14] = ((reg13_14_15_16_int >> 8) & 0xff);
		creg[15] = ((reg13_14_15_16_int >> 16) & 0xff);
		creg[16] = ((reg13_14_15_16_int >> 24) & 0xff);
		
		if(save_en != 0){
			String reg_hex = Integer.toHexString(creg[13]);
			reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
			Comms.setRegister(addressString, "13", reg_hex);
			reg_hex = Integer.toHexString(creg[14]);
			reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
			Comms.setRegister(addressString, "14", reg_hex);
			reg_hex = Integer.toHexString(creg[15]);
			reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
			Comms.setRegister(addressString, "15", reg_hex);
			reg_hex = Integer.toHexString(creg[16]);
			reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
			Comms.setRegister(addressString, "16", reg_hex);
		}
		
		return 1;
	}
	
	
	/**
	 * The limit is 14 MS/s for options B and E and 20 MS/s otherwise; an out-of-range or negative
	 * value only asks for confirmation, and Yes or closing the prompt keeps it. The value is then
	 * stored as a 32-bit phase word, like the transmit bit rate, and registers 25-28 are written.
	 */
	private int setDemodSymbolRate(){
		
		try{
			demodSymbolRate_double = df.parse(demodSymbolRateTextfield.getText()).doubleValue();		
			double maxSymbolRate;
			if(fw_option.matches("B") || fw_option.matches("E")){
				maxSymbolRate = 14000000;
			}else{
				maxSymbolRate = 20000000;
			}
			
			if(demodSymbolRate_double < 0 || demodSymbolRate_double > maxSymbolRate){
				messageToBeDisplayedRaw = "Please select a positive demodulator symbol rate less than " + maxSymbolRate
				+ " MSymbols/s. Continue?";
				errorDialogTitle = "Demodulator symbol rate Error";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog , messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				if(optionDialogResponse == JOptionPane.NO_OPTION){
					tabbedPane.setSelectedIndex(1);
					demodSymbolRateTextfield.grabFocus();
					demodSymbolRateTextfield.selectAll();
					return 0;
				}
			}
		}catch(Exception e){
			messageToBeDisplayedRaw = "Error computing the demod symbol rate";
			errorDialogTitle = "Demod symbol rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog , messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			tabbedPane.setSelectedIndex(1);
			demodSymbolRateTextfield.grabFocus();
			demodSymbolRateTextfield.selectAll();
			return 0;
		}

		// set demod symbol rate divider in registers 25-28
		int reg25_26_27_28_int = (int)Math.round( (demodSymbolRate_double / fclkp) * Math.pow(2, 32) );
		demodSymbolRate_double = reg25_26_27_28_int * (fclkp / Math.pow(2, 32));
		demodSymbolRateTextfield.setText(df.format(demodSymbolRate_double));
		
		creg[25] = (reg25_26_27_28_int & 0xff);
		creg[26] = ((reg25_26_27_28_int >> 8) & 0xff);
		creg[27] = ((reg25_26_27_28_int >> 16) & 0xff);
		creg[28] = ((reg25_26_27_28_int >> 24) & 0xff);
		
		String reg_hex = Integer.toHexString(creg[25]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "25", reg_hex);
		reg_hex = Integer.toHexString(creg[26]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "26", reg_hex);
		reg_hex = Integer.toHexString(creg[27]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "27", reg_hex);
		reg_hex = Integer.toHexString(creg[28]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "28", reg_hex);
		
		return 1;
	}
	
	
	/**
	 * The typed value is the full input frequency. For options B, E, C and F it lies above fclkp,
	 * so round(f / fclkp * 2^32) needs more than 32 bits and the int cast keeps only the low 32,
	 * leaving f minus a multiple of fclkp; getDemodCenterFrequency adds fclkp or 2 * fclkp back
	 * when redisplaying.
	 */
	private int setDemodCenterFrequency(){
		
		double demodCenterFreq_double;
		try{
			demodCenterFreq_double = df.parse(demodCenterFreqTextfield.getText()).doubleValue();  // in Hz
			// This band check reads creg[35] as it is currently held. set_creg35 only updates it
			// later in storeSettingInVelnoTor, so an input type chosen in the same Apply is not
			// seen here. Only the upper edge, center plus half the symbol rate, is tested against
			// the filter band. Example: a 70 MHz center at 2 MS/s puts the edge at 71 MHz, inside
			// 60 to 80 MHz.
			if((creg[35] & 0x07) == 0){							// ADC complex selected as demodulation input			
				// The 60-80 MHz window applies to options B and E and the 130-150 MHz window to C
				// and F; options A and D skip the band check.
				if(fw_option.matches("B") || fw_option.matches("E")){
					if((demodCenterFreq_double + (demodSymbolRate_double / 2)) > 80000000
							|| (demodCenterFreq_double + (demodSymbolRate_double / 2)) < 60000000){
						messageToBeDisplayedRaw = "<html>Received modulated signal would be filtered by the 70 MHz IF band-"
								+ "pass filter (20 MHz bandwidth)<br>Please adjust the center frequency and/"
								+ "or the symbol rate</html>";
						errorDialogTitle = "Out-of-range received signal";
						JOptionPane.showMessageDialog(basicSettingsDialog, 
								messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
						tabbedPane.setSelectedIndex(1);
						demodCenterFreqTextfield.grabFocus();
						demodCenterFreqTextfield.selectAll();
						return 0;
					}
				}else{
					if(fw_option.matches("C") || fw_option.matches("F")){
						if((demodCenterFreq_double + (demodSymbolRate_double / 2)) > 150000000
							|| (demodCenterFreq_double + (demodSymbolRate_double / 2)) < 130000000){
							messageToBeDisplayedRaw = "<html>Received modulated signal would be filtered by the 140 MHz IF ba"
									+ "nd-pass filter (20 MHz bandwidth)<br>Please adjust the center frequency and/"
									+ "or the symbol rate</html>";
							errorDialogTitle = "Out-of-range received signal";
							JOptionPane.showMessageDialog(basicSettingsDialog, 
									messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
							tabbedPane.setSelectedIndex(1);
							demodCenterFreqTextfield.grabFocus();
							demodCenterFreqTextfield.selectAll();
							return 0;
						}
					}
				}
			}
		}catch(Exception e){
			messageToBeDisplayedRaw = "Error computing the demod center frequency";
			errorDialogTitle = "Center frequency invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog , messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			tabbedPane.setSelectedIndex(1);
			demodCenterFreqTextfield.grabFocus();
			demodCenterFreqTextfield.selectAll();
			return 0;
		}
		
		// set nco in registers 29-32
		int reg29_30_31_32_int = (int)Math.round( (demodCenterFreq_double / fclkp) * Math.pow(2, 32) );
		demodCenterFreq_double = reg29_30_31_32_int * (fclkp / Math.pow(2, 32));
		
		
		
		creg[29] = (reg29_30_31_32_int & 0xff);
		creg[30] = ((reg29_30_31_32_int >> 8) & 0xff);
		creg[31] = ((reg29_30_31_32_int >> 16) & 0xff);
		creg[32] = ((reg29_30_31_32_int >> 24) & 0xff);
		
		String reg_hex = Integer.toHexString(creg[29]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "29", reg_hex);
		reg_hex = Integer.toHexString(creg[30]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "30", reg_hex);
		reg_hex = Integer.toHexString(creg[31]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "31", reg_hex);
		reg_hex = Integer.toHexString(creg[32]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "32", reg_hex);
		
		getDemodCenterFrequency();			//redisplaying demod center frequency to correct rounding error
		
		return 1;
	}
	
	
	/**
	 * Converts Hz into steps of symbol rate / 128, rounding up so the window is not smaller than
	 * requested, then redisplays the snapped range. Example: 100000 Hz at 2 MS/s is 6.4, so 7
	 * steps and 109375 Hz. The 255-step cap limits the range to just under twice the symbol rate.
	 * A zero symbol rate returns 0 after moving focus to the rate field, without a message.
	 */
	private int setFreqAcqRange(){
		
		double freqAcqRange_double;
		
		try{
			freqAcqRange_double = df.parse(freqAcqRangeTextfield.getText()).doubleValue();		
		}catch(Exception e){
			messageToBeDisplayedRaw = "Error computing the frequency acquisition range";
			errorDialogTitle = "Frequency acquisition range invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog , messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			tabbedPane.setSelectedIndex(1);
			freqAcqRangeTextfield.grabFocus();
			freqAcqRangeTextfield.selectAll();
			return 0;
		}
		
		if(demodSymbolRate_double == 0){
			//acq range is relative to demod symbol rate
			tabbedPane.setSelectedIndex(1);
			demodSymbolRateTextfield.grabFocus();
			demodSymbolRateTextfield.selectAll();
			return 0;
		}
		
		int nsteps = (int)Math.ceil( 128.0 * freqAcqRange_double / demodSymbolRate_double ); 
		if(nsteps < 0 || nsteps > 255){
			messageToBeDisplayedRaw = "Frequency acquisition window out-of-range";
			errorDialogTitle = "Frequency acquisition range too large";
			JOptionPane.showMessageDialog(basicSettingsDialog , messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			tabbedPane.setSelectedIndex(1);
			freqAcqRangeTextfield.grabFocus();
			freqAcqRangeTextfield.selectAll();
			return 0;
		}
				
		freqAcqRange_double = nsteps * demodSymbolRate_double / 128;
		freqAcqRangeTextfield.setText(df.format(freqAcqRange_double));
		
		creg[24] = nsteps;
		String reg_hex = Integer.toHexString(creg[24]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "24", reg_hex);
		
		return 1;
	}
	
	
	/**
	 * Rebuilds register 33 the way set_creg4 rebuilds register 7, except that bit 7 set means
	 * sync-word detection on; QPSK with detection gives 0x81.
	 */
	private int set_creg33(){
		
		int dt = demodTypeComboBox.getSelectedIndex();
		if(dt >= 3){
			creg[33] = 0x00;
		}else{
			creg[33] = dt;
		}
		
		if(demodSpectrumInversionCheckBox.isSelected()){
			creg[33] |= 0x40;
		}else{
			creg[33] &= 0xBF;
		}
		
		if(detectSyncWordCheckBox.isSelected()){
			creg[33] |= 0x80;
		}else{
			creg[33] &= 0x7F;
		}
		
		String reg_hex = Integer.toHexString(creg[33]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "33", reg_hex);
		
		return 1;
	}
	
		
	/**
	 * Unparsable text becomes -1 so it falls into the range error. Only bits 0-4 change: with 0xEA
	 * stored and 12 entered, the result is 0xEC.
	 */
	private int set_creg34(){
		
		int agcResponseTime;
		try{
			agcResponseTime = Integer.parseInt(agcResponseTimeTextfield.getText());
		}catch(NumberFormatException e){
			agcResponseTime = -1;											//invalid format, reported as out of range below
		}
		if(agcResponseTime < 0 || agcResponseTime > 14){
			messageToBeDisplayedRaw = "Please select an AGC response time between 0 and 14";
			errorDialogTitle = "AGC response time out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog , messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			tabbedPane.setSelectedIndex(1);
			agcResponseTimeTextfield.grabFocus();
			agcResponseTimeTextfield.selectAll();
			return 0;
		}
		
		creg[34] &= 0xE0;													//only overwrite 5 bits
		creg[34] |= (agcResponseTime & 0x1F);
		
		String reg_hex = Integer.toHexString(creg[34]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "34", reg_hex);
		
		return 1;
	}
	
	
	/**
	 * Writes code 0, 1 or 7 into bits 0-2 for entries 0, 1 and 2 and keeps bits 3-7; "Undefined"
	 * writes 0, the complex input.
	 */
	private int set_creg35(){
		
		int dit = demodInputTypeComboBox.getSelectedIndex();
		if(dit == 0){
			creg[35] = (creg[35] & 0xF8);									//ADC complex
		}else if(dit == 1){
			creg[35] = (creg[35] & 0xF8) | 0x01;							//ADC real
		}else if(dit == 2){
			creg[35] = (creg[35] & 0xF8) | 0x07;							//internal loopback mode
		}else{
			creg[35] = (creg[35] & 0xF8);
		}

		String reg_hex = Integer.toHexString(creg[35]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "35", reg_hex);
		
		return 1;
	}
	
	
	/**
	 * The entry index 0-4 goes straight into bits 0-2 and bits 3-7 are kept; "Undefined" writes 0,
	 * the first output entry.
	 */
	private int set_creg36(){
		
		int dot = demodOutputTypeComboBox.getSelectedIndex();
		if(dot >= 5){
			creg[36] = (creg[36] & 0xF8);
		}else{
			creg[36] = (creg[36] & 0xF8) | dot;
		}
		
		String reg_hex = Integer.toHexString(creg[36]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "36", reg_hex);
		
		return 1;
	}

	
	/**
	 * Encodes the decoder the way set_creg12 encodes the encoder, except that the FEC enable goes
	 * to bit 7 of register 38, whose other bits are kept. Both registers are sent on every call.
	 */
	private int set_creg37_38(){		
		
		int fe = fecDecodingComboBox.getSelectedIndex();
		if(fe == 0) creg[37] = 0x02;				//bypass
		else if(fe < 6) creg[37] = ((fe << 1) & 0x1E);
		else creg[37] = (((fe + 5) << 1) & 0x1E);	
		
		if(hdlcDecodingCheckBox.isSelected()){	
			creg[37] &= 0xFE;								//bit 0
		}else{
			creg[37] |= 0x01;								//bit 0
		}
		
		if(differentialDecodingCheckBox.isSelected()){
			creg[37] |= 0x20;								//bit 5
		}else{
			creg[37] &= 0xDF;								//bit 5
		}
		
		if(fecDecodingEnabledCheckBox.isSelected()){	
			creg[38] &= 0x7F;								//bit 7
		}else{		
			creg[38] |= 0x80;								//bit 7
		}
		
		if(v35DescramblingEnabledCheckBox.isSelected()){	
			creg[37] &= 0x7F;								//bit 7
		}else{		
			creg[37] |= 0x80;								//bit 7
		}
		
		String reg_hex = Integer.toHexString(creg[37]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "37", reg_hex);
		reg_hex = Integer.toHexString(creg[38]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "38", reg_hex);
		
		return 1;
	}
	
	
	/**
	 * Parses and sends one octet at a time, so a non-numeric third field leaves the first two
	 * octets already in creg and already written to the device.
	 */
	private int setIPAddress() {
		/**
		 * takes the IP address from the fields and write it to the control registers.
		 */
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
            return 1;   
        } catch(NumberFormatException ex){
        	messageToBeDisplayedRaw = "Please enter a number in every IP address field";
        	errorDialogTitle = "Invalid IP address";
        	JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        	return 0;    			   		                
        }
	}
	
	/**
	 * Same per-octet sequence as setIPAddress for registers 45-48; the stored mask also decides
	 * which gateway octets getGatewayAddress lets the user edit.
	 */
	private int setSubnetMask() {
		/**
		 * takes the subnet mask from the fields and write it to the control registers.
		 */
		try {
			creg[45] = Integer.parseInt(subnetMaskField.getTextField1());
			String reg_hex = Integer.toHexString(creg[45]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            Comms.setRegister(addressString, "45", reg_hex);
            
            creg[46] = Integer.parseInt(subnetMaskField.getTextField2());
            reg_hex = Integer.toHexString(creg[46]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            Comms.setRegister(addressString, "46", reg_hex);
            
            creg[47] = Integer.parseInt(subnetMaskField.getTextField3());
            reg_hex = Integer.toHexString(creg[47]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            Comms.setRegister(addressString, "47", reg_hex);
            
            creg[48] = Integer.parseInt(subnetMaskField.getTextField4());
            reg_hex = Integer.toHexString(creg[48]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            Comms.setRegister(addressString, "48", reg_hex);
            return 1;   
        } catch(NumberFormatException ex){
        	messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
        	errorDialogTitle = "Invalid subnet mask";
        	JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        	return 0;	    	    									
        }
	}
	
	/**
	 * Reads creg[41..43], so setIPAddress must run first in the chain; the mask plays no part in
	 * which octets are copied. The refresh redraws all four fields from creg before the writes, so
	 * anything typed in the first three gateway fields is replaced.
	 */
	public int setGatewayAddress() {
		/**
		 * takes the gateway address from the fields and write it to the control registers.
		 */
		
		/**
		 * uses the first 3 octets of the IP address
		 * last octet is manually input
		 */
		try {
			creg[49] = creg[41];
			creg[50] = creg[42];
			creg[51] = creg[43];
			creg[52] = Integer.parseInt(gatewayAddrField.getTextField4());
			getGatewayAddress(); // refresh the gateway address field
			
			String reg_hex = String.format("%02X", creg[49]);
            Comms.setRegister(addressString, "49", reg_hex);
            
            reg_hex = String.format("%02X", creg[50]);
            Comms.setRegister(addressString, "50", reg_hex);
            
            reg_hex = String.format("%02X", creg[51]);
            Comms.setRegister(addressString, "51", reg_hex);
            
            reg_hex = String.format("%02X", creg[52]);
            Comms.setRegister(addressString, "52", reg_hex);
            
            return 1;   
        } catch(NumberFormatException ex){
        	messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
        	errorDialogTitle = "Invalid gateway address";
        	JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        	return 0;	    	    									
        }
	}
	
	/**
	 * Sets or clears bits 0-2 of register 53 from the three boxes and keeps bits 3-7; all three
	 * checked on a cleared register gives 0x07.
	 */
	public int setIPforwarding() {
		
		/**
		 * sets the IP forwarding bits
		 * 
		 */
		if(IPForwardingCheckBox1.isSelected()){
			creg[53] |= 0x01;
		}else{
			creg[53] &= (~0x01);
		}
		
		if(IPForwardingCheckBox2.isSelected()){
			creg[53] |= 0x02;
		}else{
			creg[53] &= (~0x02);
		}
		
		if(IPForwardingCheckBox3.isSelected()){
			creg[53] |= 0x04;
		}else{
			creg[53] &= (~0x04);
		}
		
		try {
			String reg_hex = String.format("%02X", creg[53]);
            Comms.setRegister(addressString, "53", reg_hex);
            return 1;   
        } catch(NumberFormatException ex){
        	return 0;	    	    									
        }
	}
} //COM_1705 class ends here
