/*
 * Edits one transceiver module's configuration through a four-tab Swing dialog backed by creg, a
 * 173-byte image of the module's control registers. Each time the dialog opens, creg is reread
 * from the module, or seeded once from the defaults when the simulator is selected, and the get
 * methods decode its bytes into the controls. Apply and Ok run a fixed chain of set methods. Each
 * one validates its controls, packs the value into creg and sends the affected bytes through
 * Comms.setRegister. Derived values such as fclktx, the chip and symbol rates, the code periods
 * and the polynomial limits pass from one method to the next, so the order of both the get chain
 * and the set chain matters. The components are built on the first open and reused until
 * closeAndDisposeBasicSettingsDialog drops them.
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Module for block ID "COM0013"; the constructor flags COM port, LAN and USB access, basic
 * settings and firmware updates for it.
 *
 * A VelnoTor_Module whose basic settings dialog spans four tabs (RF, modulation, demodulation and
 * IP network). The dialog is built once and then reused.
 *
 * Keeps a 173-entry shadow copy of the modem's control registers in creg, shows them in the dialog
 * fields, and writes changed values back through Comms using addressString.
 *
 * Settings panel that keeps a local image of the module's registers in creg and shows parts of it
 * in text fields. Setters check the field, update creg, then write the changed bytes with
 * Comms.setRegister using addressString as the module address.
 *
 * Settings panel for the module's demodulator. Each set method returns 1 when it has written its
 * registers and 0 when it rejects the input, after moving focus to the control that needs fixing.
 * creg keeps a copy of every byte sent, indexed by the register number that is passed to
 * Comms.setRegister as a decimal string.
 *
 * Keeps a local copy of the device registers in creg and pushes changed bytes with
 * Comms.setRegister, each as a two-digit uppercase hex string. Setters return 1 on success and 0
 * when input is rejected.
 */
@SuppressWarnings("serial")
class COM_0013 extends VelnoTor_Module {
//local dialog window member definitions
	/* Private Variables */
private String addressString = "";

	//define a variable to store the control registers from the modem
	// combolock register contents
	/**
	 * Local register image, one byte per entry, indexed by register address. Each setter sends the
	 * register address as the array index in decimal, zero-padded to two digits, so creg[10] goes
	 * out as "10".
	 *
	 * These lengths also set the register counts in the constructor, so resizing creg or sreg
	 * changes numberOfRegisters or numberOfStatusRegisters with no other edit.
	 *
     * Mirror of the register map, indexed by register number (0-172).
	 *
	 * Local copy of the module registers, indexed by register address; each setter updates it and
	 * then sends the changed bytes.
	 *
	 * Indexes 0 to 172 are valid; the highest register written here is 168.
	 */
	private int [] creg = new int[173];
	/**
	 * Set by the first getAllControlRegs call made while the simulator is selected. From then on
	 * that method returns at once, so values kept in creg survive closing and reopening the dialog
	 * instead of being replaced by the defaults again.
	 */
	private boolean simDefaultsSeeded = false;
	/**
	 * Status register image. In this file only its length is used, to report 54 status registers
	 * through numberOfStatusRegisters in the constructor.
	 */
	private int[] sreg = new int[54];

	private JTabbedPane tabbedPane;
	/**
	 * Transmit slot selector, parsed by set_creg6 into the upper nibble of creg[6]. Leaving the
	 * field runs set_creg6(0), which updates creg and the read-only frequency boxes without
	 * writing to the module.
	 */
	private JTextField txFreqIndexTextfield;
	/**
	 * Read-only. getTxFrequency fills it with the 32-bit value of whichever of the eight frequency
	 * slots the transmit index selects.
	 */
	private JTextField txFreqTextfield;
	private JTextField txALClevelTextfield;
	/**
	 * Receive slot selector, kept in the lower nibble of creg[6] beside the transmit index, so
	 * set_creg6 always validates and writes both index fields together.
	 */
	private JTextField rxFreqIndexTextfield;
	private JTextField rxFreqTextfield;
	/**
	 * Initial LNA gain, 10 bits split between creg[40] and the low two bits of creg[41].
	 */
	private JTextField initialLNAgainTextfield;
	/**
	 * Initial RF gain, 12 bits held in creg[4] and the low nibble of creg[5].
	 */
	private JTextField initialRFgainTextfield;
    // Registers 0 - 47
    private JTextField initialIFgainTextfield;
	/**
	 * Item 0 stores 0 and item 1 stores 3 in the low two bits of creg[39]. Any nonzero value in
	 * those bits reads back as item 1.
	 */
	private JComboBox rxRF_AGC_ComboBox;
	/**
	 * The item index itself is stored in bits 2-3 of creg[39].
	 */
	private JComboBox rxIF_AGC_ComboBox;
	/**
	 * Eight frequency slots in whole hertz. Slot 0 occupies creg[0..3] and slot n from 1 to 7
	 * occupies creg[4n+3..4n+6], least significant byte first; slot 3, for example, uses
	 * creg[15..18].
	 */
	private JTextField freq0Textfield, freq1Textfield, freq2Textfield, freq3Textfield, 
					freq4Textfield, freq5Textfield, freq6Textfield, freq7Textfield;
	/**
	 * Mirrors bit 6 of creg[39]. set_creg39 writes it in the same byte as both AGC selections.
	 */
	private JCheckBox txOnCheckBox;

	private double fnco = 3.84e8;

    // Registers 48 - 79
	// The crystal oscillator has a frequency of 120 MHz
	private double fclkp=120e6; // processing clock

	/**
	 * Used by setModChipRate. The chip rate must stay below half of it (70 MHz), and the
	 * power-of-two divider is chosen so that chip rate times 2^ndiv comes as close to it as
	 * possible without exceeding it.
	 */
	private double ftxmax=140e6; // maximum transmit clock

	//####################### Modulator Tab Variables ########################//
	private JTextField modSymbolRateTextfield;
	private JTextField modChipRateTextfield,modCodePeriodTextfield;
	/**
	 * The item index equals the code type value written to the low nibble of creg[0x38]: 1 Gold, 2
	 * maximal length, 3 Barker. setModCodeType refuses index 0.
	 */
	private JComboBox modCodeTypeComboBox;
	private JPanel modSymbolRatePanel;
	/**
	 * G1 polynomial typed in hex and stored as three bytes at creg[0x39..0x3B]. Its bit length
	 * bounds the code period and the G1/G2 offset.
	 */
	private JTextField modPoly1Textfield;
	/**
	 * G2 polynomial, stored at creg[0x3C..0x3E]. It is only saved for Gold codes.
	 */
	private JTextField modPoly2Textfield;
	/**
	 * Offset stored as 24 bits in creg[0x4D..0x4F]. It is only saved when the code type is Gold.
	 */
	private JTextField modg1g2OffsetTextfield;
    // Registers 64 - 79
    private JTextField modCenterFrequencyTextfield;
    // Basic Demodulator
    private JTextField modSignalAmplitudeTextfield;
	/**
	 * 16-bit unsigned noise level kept in creg[69] and creg[70].
	 */
	private JTextField noiseAmplitudeTextfield;
    // Registers 66, 71
    private JCheckBox modSymbolAsCodePeriodCheckBox;
	/**
	 * Bit 6 of creg[71].
	 */
	private JCheckBox modSpectrumInversionCheckBox;
	/**
	 * Items 1 and 2 are stored as 0 and 1 in the low five bits of creg[71]. Item 0 cannot be
	 * saved.
	 */
	private JComboBox modulationComboBox;
    // Register 72
    private JComboBox modInputSelectionComboBox;
	/**
	 * Transmit clock in Hz. getTxClk derives it from the divider and multiplier registers, and
	 * setModChipRate replaces it with the best clock its search finds. The symbol-rate and
	 * centre-frequency code treats its 32-bit registers as fractions of it, so one register step
	 * is fclktx / 2^32, about 0.028 Hz at 120 MHz.
	 */
	private double fclktx = 0.0;
/**
 * fclktx divided by 2^ndiv, where ndiv is the low nibble of creg[0x35]. The symbol-rate check box
 * divides it by modCodePeriod.
 */
private double modChipRate_double;
	/**
	 * Code period decoded from creg[0x36..0x37] or last parsed by setModCodePeriod. setModG1 and
	 * setModG2 compare it with their polynomial limit, and a zero value makes the aligned symbol
	 * rate show "div by 0".
	 */
	private int modCodePeriod;
	/**
	 * Holds 2^nbits - 1 for the polynomial checked last by setModG1 or setModG2. With a Gold code
	 * G2 is checked after G1, so the offset limit follows G2's bit length.
	 */
	private int modMaxCodePeriod;
	private int modCodeType;
/**
 * Symbol rate in Hz, quantized by setModSymbolRate to steps of fclktx / 2^32. Unchecking the
 * alignment box restores the field from this value.
 */
private double modSymbolRate_double = 0;
	/**
	 * Signed centre frequency in Hz as last decoded or saved; it may be negative.
	 */
	private double modCenterFrequency_double = 0.0;
	// TPC encoder/decoder
	private JComboBox TPCencoderComboBox;		// Turbo product encoder selection box
	/**
	 * Fixed sample rate of the demodulator input. Every demodulator frequency and rate register is
	 * a 32-bit fraction of it, so one step is about 0.0326 Hz.
	 */
	private double inputSamplingRate_double = 1.398857142857143E08;
	//####################### Demodulator Tab Variables ########################//
	private JTextField demodCenterFrequencyTextfield;
    // Registers 81-89
    private JTextField agcResponseTimeTextfield;
	private JTextField demodChipRateTextfield;
    // Registers 89-107
    private JTextField demodSymbolRateTextfield;
	private JTextField demodCodePeriodTextfield;
	private JComboBox demodCodeTypeComboBox;
	private JTextField demodG1Textfield;
	private JTextField demodG2Textfield;
	private JTextField demodG1G2OffsetTextfield;		// G1/G2 offset entry
	private JCheckBox demodSpectrumInversionCheckBox;
	private JComboBox decodingComboBox;
    // Registers 106-107
    private JTextField demodFreqAcqRangeTextfield;
	/**
	 * Symbol rate decoded from creg[90..93] or set by setDemodSymbolRate. getDemodFreqAcqRange
	 * scales its result by this value, and setDemodFreqAcqRange refuses to run while it is zero.
	 */
	private double demodSymbolRate_double = 0.0;
	/**
	 * Quantized chip rate. setDemodSymbolRate divides it by the symbol rate to get the spreading
	 * factor, so setDemodChipRate must run first in the chain.
	 */
	private double demodChipRate_double;
	/**
	 * Only setDemodCodePeriod assigns this field; getDemodCodePeriod fills the text box alone.
	 * setDemodG1 and setDemodG2 therefore rely on setDemodCodePeriod having run earlier in the
	 * same chain.
	 */
	private int demodCodePeriod;
	/**
	 * Written by setDemodG1 and then setDemodG2, so for Gold codes the G2 value is the one
	 * setDemodG1G2Offset checks.
	 */
	private int demodMaxCodePeriod;			// max allowed G1/G2 offset for the current polynomials
	private JComboBox TPCdecoderComboBox;		// Turbo product decoder selection box

	private JPanel IP1AddressPanel;
    // Registers 108-147:
    private IPAddressTextFieldCollection IP1addressField;
	private JPanel IP2AddressPanel;
	/**
	 * LAN2 address, bytes creg[140..143]. Its first three octets are also copied into the DHCP
	 * pool start address.
	 */
	private IPAddressTextFieldCollection IP2addressField;
	private JPanel subnetMask1Panel;
	/**
	 * LAN1 subnet mask, bytes creg[136..139].
	 */
	private IPAddressTextFieldCollection subnetMask1Field;
	private JPanel subnetMask2Panel;
	/**
	 * LAN2 subnet mask, bytes creg[144..147].
	 */
	private IPAddressTextFieldCollection subnetMask2Field;
	private JPanel defaultGatewayPanel;
	/**
	 * Gateway address, bytes creg[108..111].
	 */
	private IPAddressTextFieldCollection defaultGatewayField;

/**
 * The three forwarding boxes map to bits 0, 1 and 2 of creg[148], in declaration order.
 * setIPforwarding changes only these bits.
 */
private JCheckBox IPForwardingCheckBox1;//IP multicast  
private JCheckBox IPForwardingCheckBox2;//IP directed broadcast
private JCheckBox IPForwardingCheckBox3;//IP broadcast
	private JPanel efBandwidthQuotaPctPanel;
    // Registers 127-131:
    private JTextField efBandwidthQuotaPctTextField;
	private JPanel efBandwidthQuotaBpsPanel;
	private JTextField efBandwidthQuotaBpsTextField;
	private JPanel af1BandwidthQuotaPctPanel;
	/**
	 * The EF quota uses creg[127] and the AF1 to AF4 quotas use creg[128] to creg[131]. Each byte
	 * counts in steps of 1/128, so 100 percent is stored as 128.
	 */
	private JTextField af1BandwidthQuotaPctTextField;
	private JPanel af1BandwidthQuotaBpsPanel;
	private JTextField af1BandwidthQuotaBpsTextField;
	private JPanel af2BandwidthQuotaPctPanel;
	private JTextField af2BandwidthQuotaPctTextField;
	private JPanel af2BandwidthQuotaBpsPanel;
	private JTextField af2BandwidthQuotaBpsTextField;
	private JPanel af3BandwidthQuotaPctPanel;
	private JTextField af3BandwidthQuotaPctTextField;
	private JPanel af3BandwidthQuotaBpsPanel;
	private JTextField af3BandwidthQuotaBpsTextField;
	private JPanel af4BandwidthQuotaPctPanel;
	private JTextField af4BandwidthQuotaPctTextField;
	private JPanel af4BandwidthQuotaBpsPanel;
	private JTextField af4BandwidthQuotaBpsTextField;
	private JCheckBox wanTxScramblingCheckBox;
	private JCheckBox wanRxDescramblingCheckBox;

    // Register 112-115:
    private JCheckBox dhcpServerEnableCheckBox;
	private JPanel dhcpServerBaseAddrPanel;
	/**
	 * The first three octets mirror LAN2 and are read-only. Only the fourth octet is stored, in
	 * creg[113].
	 */
	private IPAddressTextFieldCollection dhcpServerBaseAddrField;
	private JPanel dhcpServerNaddrPanel;
	/**
	 * Pool size, stored as a raw byte in creg[114].
	 */
	private JTextField dhcpServerNaddrTextField;
	private JPanel dhcpServerLeaseTimePanel;
	//####################### DHCP Server Tab ########################//
	private JTextField dhcpServerLeaseTimeTextField;
	private JPanel dhcpServerRouterAddrPanel;
	/**
	 * Router address, bytes creg[119..122].
	 */
	private IPAddressTextFieldCollection dhcpServerRouterAddrField;
	private JPanel dhcpServerDnsAddrPanel;
	/**
	 * DNS address, bytes creg[123..126].
	 */
	private IPAddressTextFieldCollection dhcpServerDnsAddrField;

	//####################### General Message Dialog ########################//
	private String messageToBeDisplayedRaw;

/**
 * Scratch text shared with messageToBeDisplayedRaw by every warning and error dialog. Each
 * validation overwrites both fields before showing its dialog, so they only ever hold the last
 * message.
 */
private String errorDialogTitle;

	// format for floatng point output
    /**
     * Used both to parse the rate fields and to write them back, so written values show at most
     * one decimal place. DecimalFormat.parse reads from the start of the text and may stop before
     * its end.
     *
	 * Formats with at most one fractional digit and drops a trailing zero, so 2.46 shows as "2.5"
	 * and 3.0 as "3".
     *
     * At most one decimal and no grouping, so 35000000.0 shows as "35000000".
     */
    private DecimalFormat df = new DecimalFormat("0.#");

	// constructor
	public COM_0013(String revision_in, String option_in, int responseCameFromPort_in) {
		//basic initialization
		blockID = "COM0013";
		velnoTorDescriptiveName = "TASI Transceiver";
		numberOfRegisters = creg.length;
		numberOfStatusRegisters = sreg.length;
		canUpdateFirmware = true;
		noOfSectors = 78;
		// four scope traces of 512 samples each, laid out back to back
		comScopeTraceAddress = new int[] {0, 512, 1024, 1536};
		comScopeTraceLength = new int[] {512, 512, 512, 512};
		velnoTorPlatform = ImportantConstants.COM0013;
		hasComPort = true;
		hasLAN = true;
		hasUSB = true;
		hasBasicSettings = true;
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}

//Basic Settings Dialog
//*********************
public void basicSettingsDialog(){
// Recomputed on every open, even when the dialog is reused, so every later register read and write
// goes to the node currently selected in the setup tree. The node address is passed through
// MiscUsefulMethods.zeroPadNumber with width 3.
addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(),3);
    // Components are built only while no dialog exists. closeAndDisposeBasicSettingsDialog sets
    // the field back to null, which makes the next call rebuild them. Rereading the registers and
    // refreshing the controls happens after this block on every call.
    if(basicSettingsDialog==null){

        // The last argument makes the dialog modeless, so the main window stays usable while it is
        // open.
        basicSettingsDialog = new JDialog(MainFrame.mainJFrame,blockID + " " + velnoTorDescriptiveName + " Basic Settings",false);
        // Closing the window only hides it, so the components and their contents are kept for the
        // next call.
        basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        //create panel
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
        basicSettingsDialog.getContentPane().add(mainPanel);

        tabbedPane = new JTabbedPane();

        JPanel rfPanel = new JPanel();
        JPanel modPanel = new JPanel();
        JPanel demodPanel = new JPanel();
        JPanel networkPanel = new JPanel();

        tabbedPane.addTab("RF frequencies", null, rfPanel, "RF configuration");
        tabbedPane.addTab("Modulation & FEC encoding", null, modPanel, "Modulator configuration");
        tabbedPane.addTab("Demodulation & FEC decoding", null, demodPanel, "Demodulator configuration");
        tabbedPane.addTab("IP network", null, networkPanel, "IP network configuration");

        mainPanel.add(tabbedPane);

        //***rf panel **
        rfPanel.setLayout(new BoxLayout(rfPanel,BoxLayout.Y_AXIS));//vertical layout

        //Tx section
        JPanel txPanel = new JPanel();
        // The grid fills row by row in add order: frequency index, RF frequency, ALC level,
        // transmitter switch.
        txPanel.setLayout(new GridLayout(2,2));
        txPanel.setBorder(new TitledBorder(new EtchedBorder(),"Transmitter") );
        rfPanel.add(txPanel);

        JPanel txFrequencyIndexPanel = new JPanel();
        txFrequencyIndexPanel.add(new  JLabel("Frequency index:"));
        txFreqIndexTextfield = new JTextField(5);
        txFreqIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
        txFrequencyIndexPanel.add(txFreqIndexTextfield);
        txFrequencyIndexPanel.add(new  JLabel("[0-7]"));
        txFreqIndexTextfield.setToolTipText("Select a frequency index between 0 and 7");
        txPanel.add(txFrequencyIndexPanel);
        // Losing focus validates both index fields. If both hold 0-7, it updates creg[6] and both
        // read-only frequencies without sending anything. An invalid value pops an error and pulls
        // focus back to the offending field.
        txFreqIndexTextfield.addFocusListener(new FocusListener(){
		public void focusGained(FocusEvent e){;}
		public void focusLost(FocusEvent e){
                        set_creg6(0);
		}
	});	
        
        JPanel txFreqPanel = new JPanel();
        txFreqPanel.add(new JLabel("RF frequency:" ));
        txPanel.add(txFreqPanel);
        txFreqTextfield = new JTextField(8);
        txFreqTextfield.setEditable(false);//should not be possible to edit this
        txFreqTextfield.setHorizontalAlignment(JTextField.RIGHT);
        txFreqPanel.add(txFreqTextfield);
        txFreqPanel.add(new JLabel("Hz"));
        
        JPanel txRFgainPanel = new JPanel();
        txRFgainPanel.add(new JLabel("Tx ALC target level:"));
        txPanel.add(txRFgainPanel);
        txALClevelTextfield = new JTextField(5);
        txALClevelTextfield.setHorizontalAlignment(JTextField.RIGHT);
        txRFgainPanel.add(txALClevelTextfield);
        txRFgainPanel.add(new JLabel("0-4095"));

        JPanel txOnPanel = new JPanel();
        txOnCheckBox = new JCheckBox("Transmitter on");
        txOnPanel.add(txOnCheckBox);
        txPanel.add(txOnPanel);
        
        //Rx section
        JPanel rxPanel = new JPanel();
        rxPanel.setLayout(new GridLayout(4,2));
        rxPanel.setBorder(new TitledBorder(new EtchedBorder(),"Receiver") );
        rfPanel.add(rxPanel);

        JPanel rxFrequencyIndexPanel = new JPanel();
        rxFrequencyIndexPanel.add(new  JLabel("Frequency index:"));
        rxFreqIndexTextfield = new JTextField(5);
        rxFreqIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
        rxFrequencyIndexPanel.add(rxFreqIndexTextfield);
        rxFrequencyIndexPanel.add(new  JLabel("[0-7]"));
        rxFreqIndexTextfield.setToolTipText("Select a frequency index between 0 and 7");
        rxPanel.add(rxFrequencyIndexPanel);
        // Same handler as the transmit index, so leaving either index field rechecks both of them.
        rxFreqIndexTextfield.addFocusListener(new FocusListener(){
		public void focusGained(FocusEvent e){;}
		public void focusLost(FocusEvent e){
                        set_creg6(0);
		}
	});	
        
        JPanel rxFreqPanel = new JPanel();
        rxFreqPanel.add(new JLabel("RF frequency:"));
        rxPanel.add(rxFreqPanel);
        rxFreqTextfield = new JTextField(8);
        rxFreqTextfield.setEditable(false);//should not be possible to edit this
        rxFreqTextfield.setHorizontalAlignment(JTextField.RIGHT);
        rxFreqPanel.add(rxFreqTextfield);
        rxFreqPanel.add(new JLabel("Hz"));
        
        JPanel initialLNAgainPanel = new JPanel();
        initialLNAgainPanel.add(new JLabel("Initial LNA gain:"));
        rxPanel.add(initialLNAgainPanel);
        initialLNAgainTextfield = new JTextField(5);
        initialLNAgainTextfield.setHorizontalAlignment(JTextField.RIGHT);
        initialLNAgainPanel.add(initialLNAgainTextfield);
        initialLNAgainPanel.add(new JLabel("0-1023"));
        
        JPanel initialRFgainPanel = new JPanel();
        initialRFgainPanel.add(new JLabel("Initial RF gain:"));
        rxPanel.add(initialRFgainPanel);
        initialRFgainTextfield = new JTextField(5);
        initialRFgainTextfield.setHorizontalAlignment(JTextField.RIGHT);
        initialRFgainPanel.add(initialRFgainTextfield);
        initialRFgainPanel.add(new JLabel("0-4095"));
        
        JPanel initialIFgainPanel = new JPanel();
        initialIFgainPanel.add(new JLabel("Initial IF gain:"));
        rxPanel.add(initialIFgainPanel);
        initialIFgainTextfield = new JTextField(5);
        initialIFgainTextfield.setHorizontalAlignment(JTextField.RIGHT);
        initialIFgainPanel.add(initialIFgainTextfield);
        initialIFgainPanel.add(new JLabel("0-4095"));
        
        JPanel rxRF_AGC_TypePanel = new JPanel();
        rxRF_AGC_TypePanel.add(new JLabel("RF AGC:"));
        rxRF_AGC_ComboBox = new JComboBox();
        rxRF_AGC_TypePanel.add(rxRF_AGC_ComboBox);
        rxPanel.add(rxRF_AGC_TypePanel);
        // The item position matters: set_creg39 writes 0 for the first entry and 3 for the second
        // into the low bits of creg[39].
        String[] rxRF_AGC_Options = {"Fixed RF rx gain", "AGC on"};
        for (int i=0;i < rxRF_AGC_Options.length; i++){
            rxRF_AGC_ComboBox.addItem(rxRF_AGC_Options[i]);
        }
        
        JPanel rxIF_AGC_TypePanel = new JPanel();
        rxIF_AGC_TypePanel.add(new JLabel("IF AGC:"));
        rxIF_AGC_ComboBox = new JComboBox();
        rxIF_AGC_TypePanel.add(rxIF_AGC_ComboBox);
        rxPanel.add(rxIF_AGC_TypePanel);
        // The index goes directly into bits 2-3 of creg[39], so these two entries store 0 and 1.
        String[] rxIF_AGC_Options = {"Fixed IF rx gain", "AGC on"};
        for (int i=0;i < rxIF_AGC_Options.length; i++){
            rxIF_AGC_ComboBox.addItem(rxIF_AGC_Options[i]);
        }

        //General rf config
        JPanel miscPanel = new JPanel();
        // The eight slot fields fill a 4 by 2 grid row by row, so slots 0 and 1 share the first
        // row.
        miscPanel.setLayout(new GridLayout(4,2));
        miscPanel.setBorder(new TitledBorder(new EtchedBorder(),"General") );
        rfPanel.add(miscPanel);

        JPanel freq0Panel = new JPanel();
        freq0Panel.add(new JLabel("Frequency 0"));
        miscPanel.add(freq0Panel);
        // Slot values are whole hertz parsed with Long.parseLong. setFreq0 to setFreq7 accept
        // exactly 0 or any value from 925,000,000 to 2,175,000,000.
        freq0Textfield = new JTextField(10); 
        freq0Textfield.setHorizontalAlignment(JTextField.RIGHT);
        freq0Panel.add(freq0Textfield);

        JPanel freq1Panel = new JPanel();
        freq1Panel.add(new JLabel("Frequency 1"));
        miscPanel.add(freq1Panel);
        freq1Textfield = new JTextField(10); 
        freq1Textfield.setHorizontalAlignment(JTextField.RIGHT);
        freq1Panel.add(freq1Textfield);

        JPanel freq2Panel = new JPanel();
        freq2Panel.add(new JLabel("Frequency 2"));
        miscPanel.add(freq2Panel);
        freq2Textfield = new JTextField(10); 
        freq2Textfield.setHorizontalAlignment(JTextField.RIGHT);
        freq2Panel.add(freq2Textfield);

        JPanel freq3Panel = new JPanel();
        freq3Panel.add(new JLabel("Frequency 3"));
        miscPanel.add(freq3Panel);
        freq3Textfield = new JTextField(10); 
        freq3Textfield.setHorizontalAlignment(JTextField.RIGHT);
        freq3Panel.add(freq3Textfield);

        JPanel freq4Panel = new JPanel();
        freq4Panel.add(new JLabel("Frequency 4"));
        miscPanel.add(freq4Panel);
        freq4Textfield = new JTextField(10); 
        freq4Textfield.setHorizontalAlignment(JTextField.RIGHT);
        freq4Panel.add(freq4Textfield);

        JPanel freq5Panel = new JPanel();
        freq5Panel.add(new JLabel("Frequency 5"));
        miscPanel.add(freq5Panel);
        freq5Textfield = new JTextField(10); 
        freq5Textfield.setHorizontalAlignment(JTextField.RIGHT);
        freq5Panel.add(freq5Textfield);

        JPanel freq6Panel = new JPanel();
        freq6Panel.add(new JLabel("Frequency 6"));
        miscPanel.add(freq6Panel);
        freq6Textfield = new JTextField(10); 
        freq6Textfield.setHorizontalAlignment(JTextField.RIGHT);
        freq6Panel.add(freq6Textfield);

        JPanel freq7Panel = new JPanel();
        freq7Panel.add(new JLabel("Frequency 7"));
        miscPanel.add(freq7Panel);
        freq7Textfield = new JTextField(10); 
        freq7Textfield.setHorizontalAlignment(JTextField.RIGHT);
        freq7Panel.add(freq7Textfield);
        
        //**Modulation panel**
        modPanel.setLayout(new GridLayout(8,2));
        
        JPanel modChipRatePanel = new JPanel();
        modChipRatePanel.add(new JLabel("Chip rate:"));
        modChipRateTextfield = new JTextField(10);
        modChipRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
        modChipRatePanel.add(modChipRateTextfield);
        JLabel chipRateUnitsLabel = new JLabel("chips/s");
        modChipRatePanel.add(chipRateUnitsLabel);
        modPanel.add(modChipRatePanel);
        
        modSymbolAsCodePeriodCheckBox = new JCheckBox("Symbol aligned with code period");
        modSymbolAsCodePeriodCheckBox.setHorizontalAlignment(JTextField.CENTER);
        modPanel.add(modSymbolAsCodePeriodCheckBox);
        // When the box is checked, the symbol rate field is disabled and shows modChipRate_double
        // / modCodePeriod from the last refresh or save, not the text currently typed; 937500
        // chips/s with period 13 shows 72115.4. Unchecking restores the last stored symbol rate.
        // setModSymbolRate later parses whatever text is shown, and sets bit 31 of the rate
        // register while this box is checked.
        modSymbolAsCodePeriodCheckBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if (modSymbolAsCodePeriodCheckBox.isSelected()){
                    modSymbolRateTextfield.setEnabled(false);
                    if (modCodePeriod != 0){
                        modSymbolRateTextfield.setText(df.format(modChipRate_double / modCodePeriod));
                    }
                    else{
                        // setModSymbolRate cannot parse this text, so Apply stops at the symbol
                        // rate with a format error while it is shown.
                        modSymbolRateTextfield.setText("div by 0");
                    }
                }
                else{
                    modSymbolRateTextfield.setEnabled(true);
                    modSymbolRateTextfield.setText(df.format(modSymbolRate_double));
                }
            }
        });
        
        modSymbolRatePanel = new JPanel();
        modSymbolRatePanel.add(new JLabel("Symbol rate:"));
        modSymbolRateTextfield = new JTextField(10);
        modSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
        modSymbolRatePanel.add(modSymbolRateTextfield);
        modSymbolRatePanel.add(new JLabel("Symbols/s"));
        modPanel.add(modSymbolRatePanel);
        
        JPanel modCodePeriodPanel = new JPanel();
        modCodePeriodPanel.add(new JLabel("Code period:"));
        modCodePeriodTextfield = new JTextField(10);
        modCodePeriodTextfield.setHorizontalAlignment(JTextField.RIGHT);
        modCodePeriodPanel.add(modCodePeriodTextfield);
        modPanel.add(modCodePeriodPanel);
        
        JPanel modCodeTypePanel = new JPanel();
        modCodeTypePanel.add(new JLabel("Code Type:"));
        modCodeTypeComboBox = new JComboBox();
        modCodeTypePanel.add(modCodeTypeComboBox);
        modPanel.add(modCodeTypePanel);
        // Item positions equal the code type values stored in creg[0x38] and read back by
        // getModCodeType.
        String[] modCodeTypeOptions = {"Undefined", "Gold code", "Maximal length sequence", "Barker code"};
        for (int i=0;i < modCodeTypeOptions.length; i++){
            modCodeTypeComboBox.addItem(modCodeTypeOptions[i]);
        }
        //action listener to enable only the polynomial fields used by the selected code type
        modCodeTypeComboBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {              
                // Gold codes need G1, G2 and the offset, maximal-length sequences need only G1,
                // and Barker or undefined need none. storeSettingInVelnoTor applies the same index
                // test when it decides which polynomial setters to run, so disabled fields are not
                // validated or sent.
                if (modCodeTypeComboBox.getSelectedIndex() == 1){
                    modPoly1Textfield.setEnabled(true);
                    modPoly2Textfield.setEnabled(true);
                    modg1g2OffsetTextfield.setEnabled(true);
                }
                else if (modCodeTypeComboBox.getSelectedIndex() == 2){
                    modPoly1Textfield.setEnabled(true);
                    modPoly2Textfield.setEnabled(false);
                    modg1g2OffsetTextfield.setEnabled(false);
                }
                else{
                    modPoly1Textfield.setEnabled(false);
                    modPoly2Textfield.setEnabled(false);
                    modg1g2OffsetTextfield.setEnabled(false);
                }
            }
        });
        
        JPanel modPoly1Panel = new JPanel();
        modPoly1Panel.add(new JLabel("Polynomial G1:"));
        modPoly1Textfield = new JTextField(10);
        modPoly1Textfield.setHorizontalAlignment(JTextField.RIGHT);
        modPoly1Panel.add(modPoly1Textfield);
        modPoly1Panel.add(new JLabel("Hex"));
        modPanel.add(modPoly1Panel);
        
        JPanel modPoly2Panel = new JPanel();
        modPoly2Panel.add(new JLabel("Polynomial G2:"));
        modPoly2Textfield = new JTextField(10);
        modPoly2Textfield.setHorizontalAlignment(JTextField.RIGHT);
        modPoly2Panel.add(modPoly2Textfield);
        modPoly2Panel.add(new JLabel("Hex"));
        modPanel.add(modPoly2Panel);
        
        JPanel modg1g2OffsetPanel = new JPanel();
        modg1g2OffsetPanel.add(new JLabel("G1/G2 offset:"));
        modg1g2OffsetTextfield = new JTextField(10);
        modg1g2OffsetTextfield.setHorizontalAlignment(JTextField.RIGHT);
        modg1g2OffsetPanel.add(modg1g2OffsetTextfield);
        modg1g2OffsetPanel.add(new JLabel("bits"));
        modPanel.add(modg1g2OffsetPanel);
        
        JPanel modCenterFrequencyPanel = new JPanel();
        modCenterFrequencyPanel.add(new JLabel("Center frequency:"));
        modPanel.add(modCenterFrequencyPanel);
        // Signed offset in hertz. setModCenterFrequency warns outside plus or minus one tenth of
        // fclktx and rounds the value to the register step.
        modCenterFrequencyTextfield = new JTextField(9);
        modCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
        modCenterFrequencyPanel.add(modCenterFrequencyTextfield);
        modCenterFrequencyPanel.add(new JLabel("Hz"));
        
        JPanel modulationPanel = new JPanel();
        modulationPanel.add(new JLabel("Modulation:"));
        modulationComboBox = new JComboBox();
        modulationPanel.add(modulationComboBox);
        modPanel.add(modulationPanel);
        // Item i is stored as i - 1 in the low five bits of creg[71], so BPSK is 0 and QPSK is 1.
        // get_creg71 adds the 1 back.
        String[] modulationOptions = {"undefined", "BPSK", "QPSK"};
        for (int i=0;i < modulationOptions.length; i++){
            modulationComboBox.addItem(modulationOptions[i]);
        }
        
        JPanel signalAmplitudePanel = new JPanel();
        signalAmplitudePanel.add(new JLabel("Signal amplitude:"));
        modPanel.add(signalAmplitudePanel);
        modSignalAmplitudeTextfield = new JTextField(9);
        modSignalAmplitudeTextfield.setHorizontalAlignment(JTextField.RIGHT);
        signalAmplitudePanel.add(modSignalAmplitudeTextfield);
        signalAmplitudePanel.add(new JLabel("range 0-65536"));
        
        JPanel noiseAmplitudePanel = new JPanel();
        noiseAmplitudePanel.add(new JLabel("Noise amplitude:"));
        modPanel.add(noiseAmplitudePanel);
        noiseAmplitudeTextfield = new JTextField(9);
        noiseAmplitudeTextfield.setHorizontalAlignment(JTextField.RIGHT);
        noiseAmplitudePanel.add(noiseAmplitudeTextfield);
        noiseAmplitudePanel.add(new JLabel("range 0-65536"));

        JPanel modInputSelectionPanel = new JPanel();
        modInputSelectionPanel.add(new JLabel("Input Selection:"));
        modInputSelectionComboBox = new JComboBox();
        modInputSelectionPanel.add(modInputSelectionComboBox);
        modPanel.add(modInputSelectionPanel);
        // Item i is stored as i - 1 in bits 0-2 of creg[72]. The entry at index 0 cannot be saved.
        String[] inputSelectionOptions = {"Undefined", "IP router WAN interface", "Test mode:internal PRBS-11 test sequence", "Test mode:unmodulated carrier"};
        for (int i=0;i < inputSelectionOptions.length; i++){
            modInputSelectionComboBox.addItem(inputSelectionOptions[i]);
        }
        
        modSpectrumInversionCheckBox = new JCheckBox("Tx spectrum inversion");
        modSpectrumInversionCheckBox.setHorizontalAlignment(JTextField.CENTER);
        modPanel.add(modSpectrumInversionCheckBox);
        
        JPanel TPCencoderPanel = new JPanel();
        TPCencoderPanel.add(new JLabel("TPC encoder:"));
        TPCencoderComboBox = new JComboBox();
        TPCencoderPanel.add(TPCencoderComboBox);
        modPanel.add(TPCencoderPanel);
        // Items 1-4 each write a fixed three-byte parameter set into creg[162..164] and set bit 0
        // of creg[47]. getTPCencoder recognises the entry from the first of those bytes alone.
        String[] TPCencoderOptions = {"bypassed", "rate 0.793 / 4096-bit block", "rate 0.723 / 2048-bit block", "rate 0.660 / 1024-bit block", "rate 0.558 / 512-bit block"};
        for (int i=0;i < TPCencoderOptions.length; i++){
            TPCencoderComboBox.addItem(TPCencoderOptions[i]);
        } 

        //**Demodulation panel**
        demodPanel.setLayout(new GridLayout(7,2));
        
        JPanel demodCenterFrequencyPanel = new JPanel();
        demodCenterFrequencyPanel.add(new JLabel("Input center frequency:"));
        demodCenterFrequencyTextfield = new JTextField(9);
        demodCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
        demodCenterFrequencyPanel.add(demodCenterFrequencyTextfield);
        demodCenterFrequencyPanel.add(new JLabel("Hz"));
        demodPanel.add(demodCenterFrequencyPanel);

        JPanel agcResponseTimePanel = new JPanel();
        agcResponseTimePanel.add(new JLabel("AGC response time:"));
        agcResponseTimeTextfield = new JTextField(2);
        agcResponseTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
        agcResponseTimeTextfield.setToolTipText("range 0 - 14. Depends on RF front-end hardware and chip rate. Please check for AGC stability");
        agcResponseTimePanel.add(agcResponseTimeTextfield);
        agcResponseTimePanel.add(new JLabel("0 - 14"));
        demodPanel.add(agcResponseTimePanel);
        
        JPanel demodChipRatePanel = new JPanel();
        demodChipRatePanel.add(new JLabel("Chip rate:"));
        demodChipRateTextfield = new JTextField(10);
        demodChipRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
        demodChipRatePanel.add(demodChipRateTextfield);
        demodChipRatePanel.add(new JLabel("Chips/s"));
        demodPanel.add(demodChipRatePanel);
        
        JPanel demodSymbolRatePanel = new JPanel();
        demodSymbolRatePanel.add(new JLabel("Symbol rate:"));
        demodSymbolRateTextfield = new JTextField(10);
        demodSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
        demodSymbolRatePanel.add(demodSymbolRateTextfield);
        demodSymbolRatePanel.add(new JLabel("Symbols/s"));
        demodPanel.add(demodSymbolRatePanel);
        
        JPanel demodCodePeriodPanel = new JPanel();
        demodCodePeriodPanel.add(new JLabel("Code period:"));
        demodCodePeriodTextfield = new JTextField(10);
        demodCodePeriodTextfield.setHorizontalAlignment(JTextField.RIGHT);
        demodCodePeriodPanel.add(demodCodePeriodTextfield);
        demodCodePeriodPanel.add(new JLabel("chips"));
        demodPanel.add(demodCodePeriodPanel);
        
        JPanel codeTypePanel = new JPanel();
        codeTypePanel.add(new JLabel("Code Type:"));
        demodCodeTypeComboBox = new JComboBox();
        codeTypePanel.add(demodCodeTypeComboBox);
        demodPanel.add(codeTypePanel);
        // Item positions equal the value setDemodCodeType writes to creg[80].
        String[] demodCodeTypeOptions = {"Undefined", "Gold code", "Maximal length sequence", "Barker code"};
        for (int i=0;i < demodCodeTypeOptions.length; i++){
            demodCodeTypeComboBox.addItem(demodCodeTypeOptions[i]);
        }
        //action listener to enable only the polynomial fields used by the selected code type
        demodCodeTypeComboBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {              
                // Same enabling rule as the modulator code type. storeSettingInVelnoTor repeats
                // the test before calling setDemodG1, setDemodG2 and setDemodG1G2Offset.
                if (demodCodeTypeComboBox.getSelectedIndex() == 1) {
                    demodG1Textfield.setEnabled(true);
                    demodG2Textfield.setEnabled(true);
                    demodG1G2OffsetTextfield.setEnabled(true);			              	                    
                }
                else if (demodCodeTypeComboBox.getSelectedIndex() == 2) {
                    demodG1Textfield.setEnabled(true);
                    demodG2Textfield.setEnabled(false);
                    demodG1G2OffsetTextfield.setEnabled(false);	
                }
                else {
                    demodG1Textfield.setEnabled(false);
                    demodG2Textfield.setEnabled(false);
                    demodG1G2OffsetTextfield.setEnabled(false);
                }
            }
        });
        
        JPanel demodG1Panel = new JPanel();
        demodG1Panel.add(new JLabel("Polynomial G1:"));
        demodG1Textfield = new JTextField(10);
        demodG1Textfield.setHorizontalAlignment(JTextField.RIGHT);
        demodG1Panel.add(demodG1Textfield);
        demodG1Panel.add(new JLabel("Hex"));
        demodPanel.add(demodG1Panel);
        
        JPanel demodG2Panel = new JPanel();
        demodG2Panel.add(new JLabel("Polynomial G2:"));
        demodG2Textfield = new JTextField(10);
        demodG2Textfield.setHorizontalAlignment(JTextField.RIGHT);
        demodG2Panel.add(demodG2Textfield);
        demodG2Panel.add(new JLabel("Hex"));
        demodPanel.add(demodG2Panel);
        
        JPanel demodG1G2OffsetPanel = new JPanel();
        demodG1G2OffsetPanel.add(new JLabel("G1/G2 offset:"));
        demodG1G2OffsetTextfield = new JTextField(10);
        demodG1G2OffsetTextfield.setHorizontalAlignment(JTextField.RIGHT);
        demodG1G2OffsetPanel.add(demodG1G2OffsetTextfield);
        demodG1G2OffsetPanel.add(new JLabel("bits"));
        demodPanel.add(demodG1G2OffsetPanel);

        JPanel demodSpectrumInversionCheckBoxPanel = new JPanel();
        demodSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
        demodSpectrumInversionCheckBoxPanel.add(demodSpectrumInversionCheckBox);
        demodPanel.add(demodSpectrumInversionCheckBoxPanel);
        
        JPanel decodingPanel = new JPanel();
        decodingPanel.add(new JLabel("Symbol decoding:"));
        decodingComboBox = new JComboBox();
        decodingPanel.add(decodingComboBox);
        demodPanel.add(decodingPanel);
        // Item 0 clears and item 1 sets bit 6 of creg[89].
        String[] decodingOptions = {"BPSK", "QPSK"};
        for (int i=0;i < decodingOptions.length; i++){
            decodingComboBox.addItem(decodingOptions[i]);
        }

        JPanel freqAcqRangePanel = new JPanel();
        freqAcqRangePanel.add(new JLabel("Frequency acquisition range:"));
        // Entered in hertz but stored as a coarse count in creg[107] and a fine count in
        // creg[106]. After saving, the field shows the range those counts actually give.
        demodFreqAcqRangeTextfield = new JTextField(10);
        demodFreqAcqRangeTextfield.setHorizontalAlignment(JTextField.RIGHT);
        freqAcqRangePanel.add(demodFreqAcqRangeTextfield);
        freqAcqRangePanel.add(new JLabel("Hz"));
        demodPanel.add(freqAcqRangePanel);
        
        JPanel TPCdecoderPanel = new JPanel();
        TPCdecoderPanel.add(new JLabel("TPC decoder:"));
        TPCdecoderComboBox = new JComboBox();
        TPCdecoderPanel.add(TPCdecoderComboBox);
        demodPanel.add(TPCdecoderPanel);
        // Items 1-4 write four parameter bytes into creg[165..168] and set bit 1 of creg[47].
        String[] TPCdecoderOptions = {"bypassed", "rate 0.793 / 4096-bit block", "rate 0.723 / 2048-bit block", "rate 0.660 / 1024-bit block", "rate 0.558 / 512-bit block"};
        for (int i=0;i < TPCdecoderOptions.length; i++){
            TPCdecoderComboBox.addItem(TPCdecoderOptions[i]);
        }

        //**IP Network panel**
        networkPanel.setLayout(new GridLayout(3,1));

        JPanel lanPanel = new JPanel();
        lanPanel.setLayout(new GridLayout(4,2));
        lanPanel.setBorder(new TitledBorder(new EtchedBorder(),"LAN") );
        networkPanel.add(lanPanel);
        
        IP1AddressPanel = new JPanel();
        IP1AddressPanel.add(new JLabel("LAN1 IP address:"));
        lanPanel.add(IP1AddressPanel);
        IP1addressField = new IPAddressTextFieldCollection("IP1 address",false);
        IP1AddressPanel.add(IP1addressField);//IP address

        IP2AddressPanel = new JPanel();
        IP2AddressPanel.add(new JLabel("LAN2 IP address:"));
        lanPanel.add(IP2AddressPanel);
        IP2addressField = new IPAddressTextFieldCollection("IP2 address",false);
        IP2AddressPanel.add(IP2addressField);//IP address
        // Whenever the third LAN2 octet loses focus, the DHCP pool start address is rebuilt from
        // the first three LAN2 octets as typed plus the fourth octet stored in creg[113]. Any
        // unsaved edit of the pool's last octet is therefore replaced by the stored value.
        IP2addressField.textField3.addFocusListener(new FocusListener(){
		public void focusGained(FocusEvent e){;}
		public void focusLost(FocusEvent e){
                        getDhcpServerBaseAddr();
		}
	});	
        
        subnetMask1Panel = new JPanel();
        subnetMask1Panel.add(new JLabel("Subnet1 mask:"));
        lanPanel.add(subnetMask1Panel);
        subnetMask1Field = new IPAddressTextFieldCollection("Subnet1 mask",false);
        subnetMask1Panel.add(subnetMask1Field);
        
        subnetMask2Panel = new JPanel();
        subnetMask2Panel.add(new JLabel("Subnet2 mask:"));
        lanPanel.add(subnetMask2Panel);
        subnetMask2Field = new IPAddressTextFieldCollection("Subnet2 mask",false);
        subnetMask2Panel.add(subnetMask2Field);
        
        // The grid fills row by row, so the two blank labels push the gateway and the forwarding
        // boxes into the right-hand column, under LAN2 and its mask.
        lanPanel.add(new JLabel(""));//just placeholding

        defaultGatewayPanel = new JPanel();
        defaultGatewayPanel.add(new JLabel("Default gateway2:"));
        lanPanel.add(defaultGatewayPanel);
        defaultGatewayField = new IPAddressTextFieldCollection("Default gateway2",false);
        defaultGatewayPanel.add(defaultGatewayField);
        
        lanPanel.add(new JLabel(""));//just placeholding
        
        JPanel IPForwardingPanel = new JPanel();
        IPForwardingCheckBox1 = new JCheckBox("IP multicast");
        IPForwardingCheckBox2 = new JCheckBox("IP directed broadcast");
        IPForwardingCheckBox3 = new JCheckBox("IP broadcast");
        IPForwardingCheckBox1.setToolTipText("Uncheck all for higher security");
        IPForwardingCheckBox2.setToolTipText("Uncheck all for higher security");
        IPForwardingCheckBox3.setToolTipText("Uncheck all for higher security");
        IPForwardingPanel.add(IPForwardingCheckBox1);
        IPForwardingPanel.add(IPForwardingCheckBox2);
        IPForwardingPanel.add(IPForwardingCheckBox3);
        lanPanel.add(IPForwardingPanel);
        
        //Bandwidth Quota user interface
        JPanel qosPanel = new JPanel();
        qosPanel.setLayout(new GridLayout(5,2));
        qosPanel.setBorder(new TitledBorder(new EtchedBorder(),"QoS Bandwidth Management") );
        networkPanel.add(qosPanel);
        
        efBandwidthQuotaPctPanel = new JPanel();
        efBandwidthQuotaPctPanel.add(new JLabel("EF PHB bandwidth quota:"));
        efBandwidthQuotaPctTextField = new JTextField(3);
        efBandwidthQuotaPctTextField.setEditable(true);
        efBandwidthQuotaPctTextField.setHorizontalAlignment(JTextField.RIGHT);
        efBandwidthQuotaPctPanel.add(efBandwidthQuotaPctTextField);
        efBandwidthQuotaPctPanel.add(new JLabel(" %"));
        qosPanel.add(efBandwidthQuotaPctPanel);
        
        efBandwidthQuotaBpsPanel = new JPanel();
        efBandwidthQuotaBpsTextField = new JTextField(10);
        efBandwidthQuotaBpsTextField.setEditable(false);
        efBandwidthQuotaBpsTextField.setHorizontalAlignment(JTextField.RIGHT);
        efBandwidthQuotaBpsPanel.add(efBandwidthQuotaBpsTextField);
        efBandwidthQuotaBpsPanel.add(new JLabel(" bits/s"));
        qosPanel.add(efBandwidthQuotaBpsPanel);
        
        af1BandwidthQuotaPctPanel = new JPanel();
        af1BandwidthQuotaPctPanel.add(new JLabel("AF1 PHB bandwidth quota:"));
        af1BandwidthQuotaPctTextField = new JTextField(3);
        af1BandwidthQuotaPctTextField.setEditable(true);
        af1BandwidthQuotaPctTextField.setHorizontalAlignment(JTextField.RIGHT);
        af1BandwidthQuotaPctPanel.add(af1BandwidthQuotaPctTextField);
        af1BandwidthQuotaPctPanel.add(new JLabel(" %"));
        qosPanel.add(af1BandwidthQuotaPctPanel);
        
        af1BandwidthQuotaBpsPanel = new JPanel();
        af1BandwidthQuotaBpsTextField = new JTextField(10);
        af1BandwidthQuotaBpsTextField.setEditable(false);
        af1BandwidthQuotaBpsTextField.setHorizontalAlignment(JTextField.RIGHT);
        af1BandwidthQuotaBpsPanel.add(af1BandwidthQuotaBpsTextField);
        af1BandwidthQuotaBpsPanel.add(new JLabel(" bits/s"));
        qosPanel.add(af1BandwidthQuotaBpsPanel);

        af2BandwidthQuotaPctPanel = new JPanel();
        af2BandwidthQuotaPctPanel.add(new JLabel("AF2 PHB bandwidth quota:"));
        af2BandwidthQuotaPctTextField = new JTextField(3);
        af2BandwidthQuotaPctTextField.setEditable(true);
        af2BandwidthQuotaPctTextField.setHorizontalAlignment(JTextField.RIGHT);
        af2BandwidthQuotaPctPanel.add(af2BandwidthQuotaPctTextField);
        af2BandwidthQuotaPctPanel.add(new JLabel(" %"));
        qosPanel.add(af2BandwidthQuotaPctPanel);
        
        af2BandwidthQuotaBpsPanel = new JPanel();
        af2BandwidthQuotaBpsTextField = new JTextField(10);
        af2BandwidthQuotaBpsTextField.setEditable(false);
        af2BandwidthQuotaBpsTextField.setHorizontalAlignment(JTextField.RIGHT);
        af2BandwidthQuotaBpsPanel.add(af2BandwidthQuotaBpsTextField);
        af2BandwidthQuotaBpsPanel.add(new JLabel(" bits/s"));
        qosPanel.add(af2BandwidthQuotaBpsPanel);
        
        af3BandwidthQuotaPctPanel = new JPanel();
        af3BandwidthQuotaPctPanel.add(new JLabel("AF3 PHB bandwidth quota:"));
        af3BandwidthQuotaPctTextField = new JTextField(3);
        af3BandwidthQuotaPctTextField.setEditable(true);
        af3BandwidthQuotaPctTextField.setHorizontalAlignment(JTextField.RIGHT);
        af3BandwidthQuotaPctPanel.add(af3BandwidthQuotaPctTextField);
        af3BandwidthQuotaPctPanel.add(new JLabel(" %"));
        qosPanel.add(af3BandwidthQuotaPctPanel);
        
        af3BandwidthQuotaBpsPanel = new JPanel();
        af3BandwidthQuotaBpsTextField = new JTextField(10);
        af3BandwidthQuotaBpsTextField.setEditable(false);
        af3BandwidthQuotaBpsTextField.setHorizontalAlignment(JTextField.RIGHT);
        af3BandwidthQuotaBpsPanel.add(af3BandwidthQuotaBpsTextField);
        af3BandwidthQuotaBpsPanel.add(new JLabel(" bits/s"));
        qosPanel.add(af3BandwidthQuotaBpsPanel);
        
        af4BandwidthQuotaPctPanel = new JPanel();
        af4BandwidthQuotaPctPanel.add(new JLabel("AF4 PHB bandwidth quota:"));
        af4BandwidthQuotaPctTextField = new JTextField(3);
        af4BandwidthQuotaPctTextField.setEditable(true);
        af4BandwidthQuotaPctTextField.setHorizontalAlignment(JTextField.RIGHT);
        af4BandwidthQuotaPctPanel.add(af4BandwidthQuotaPctTextField);
        af4BandwidthQuotaPctPanel.add(new JLabel(" %"));
        qosPanel.add(af4BandwidthQuotaPctPanel);
        
        af4BandwidthQuotaBpsPanel = new JPanel();
        af4BandwidthQuotaBpsTextField = new JTextField(10);
        af4BandwidthQuotaBpsTextField.setEditable(false);
        af4BandwidthQuotaBpsTextField.setHorizontalAlignment(JTextField.RIGHT);
        af4BandwidthQuotaBpsPanel.add(af4BandwidthQuotaBpsTextField);
        af4BandwidthQuotaBpsPanel.add(new JLabel(" bits/s"));
        qosPanel.add(af4BandwidthQuotaBpsPanel);
        
        //DHCP SERVER user interface
        JPanel dhcpServerPanel = new JPanel();
        dhcpServerPanel.setLayout(new GridLayout(3,2));
        dhcpServerPanel.setBorder(new TitledBorder(new EtchedBorder(),"DHCP SERVER") );
        networkPanel.add(dhcpServerPanel);
        
        dhcpServerEnableCheckBox = new JCheckBox("DHCP server enable ");
        dhcpServerPanel.add(dhcpServerEnableCheckBox);
        dhcpServerEnableCheckBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Only hides or shows the pool controls. The DHCP setters test the box themselves
                // and, when it is unchecked, return 1 without sending, so hidden values stay as
                // they are in creg and on the module. get_creg112 changes the box with
                // setSelected, which does not fire this listener, so a refresh leaves the panels'
                // visibility as it was.
                if (dhcpServerEnableCheckBox.isSelected()){
                    dhcpServerBaseAddrPanel.setVisible(true);
                    dhcpServerNaddrPanel.setVisible(true);
                    dhcpServerLeaseTimePanel.setVisible(true);
                    dhcpServerRouterAddrPanel.setVisible(true);
                    dhcpServerDnsAddrPanel.setVisible(true);
                }
                else{
                    dhcpServerBaseAddrPanel.setVisible(false);
                    dhcpServerNaddrPanel.setVisible(false);
                    dhcpServerLeaseTimePanel.setVisible(false);
                    dhcpServerRouterAddrPanel.setVisible(false);
                    dhcpServerDnsAddrPanel.setVisible(false);
                }
            }
        });
        
        dhcpServerBaseAddrPanel = new JPanel();
        dhcpServerBaseAddrPanel.add(new JLabel("IP pool start address:"));
        dhcpServerPanel.add(dhcpServerBaseAddrPanel);
        dhcpServerBaseAddrField = new IPAddressTextFieldCollection("Default gateway",false);
        dhcpServerBaseAddrPanel.add(dhcpServerBaseAddrField);
        
        dhcpServerNaddrPanel = new JPanel();
        dhcpServerNaddrPanel.add(new JLabel("IP pool size:"));
        dhcpServerNaddrTextField = new JTextField(3);
        dhcpServerNaddrTextField.setEditable(true);
        dhcpServerNaddrTextField.setHorizontalAlignment(JTextField.RIGHT);
        dhcpServerNaddrPanel.add(dhcpServerNaddrTextField);
        dhcpServerPanel.add(dhcpServerNaddrPanel);

        dhcpServerLeaseTimePanel = new JPanel();
        dhcpServerLeaseTimePanel.add(new JLabel("Lease time (s)"));
        // Lease time in seconds, stored as four bytes in creg[115..118], least significant first.
        dhcpServerLeaseTimeTextField = new JTextField(10);
        dhcpServerLeaseTimeTextField.setEditable(true);
        dhcpServerLeaseTimeTextField.setHorizontalAlignment(JTextField.RIGHT);
        dhcpServerLeaseTimePanel.add(dhcpServerLeaseTimeTextField);
        dhcpServerPanel.add(dhcpServerLeaseTimePanel);
        
        dhcpServerRouterAddrPanel = new JPanel();
        dhcpServerRouterAddrPanel.add(new JLabel("Router address:"));
        dhcpServerPanel.add(dhcpServerRouterAddrPanel);
        dhcpServerRouterAddrField = new IPAddressTextFieldCollection("router",false);
        dhcpServerRouterAddrPanel.add(dhcpServerRouterAddrField);
        
        dhcpServerDnsAddrPanel = new JPanel();
        dhcpServerDnsAddrPanel.add(new JLabel("DNS address:"));
        dhcpServerPanel.add(dhcpServerDnsAddrPanel);
        dhcpServerDnsAddrField = new IPAddressTextFieldCollection("dns",false);
        dhcpServerDnsAddrPanel.add(dhcpServerDnsAddrField);
                
        //Now the user buttons
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
        mainPanel.add(buttonPanel);

        JButton defaultButton = new JButton("Restore Default");
        defaultButton.setPreferredSize(new Dimension(120,30));
        buttonPanel.add(defaultButton);
        defaultButton.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e) {
                                // Yes overwrites creg with the defaults and refreshes the controls
                                // only. Nothing reaches the module until Apply or Ok sends the
                                // values. showConfirmDialog returns 0 for the Yes button.
                                messageToBeDisplayedRaw="This action will erase the current configuration. Continue?";
                                errorDialogTitle="Confirm resetting to default configuration";
                                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
                                if (optionDialogResponse == 0){//yes
                                    resetDefaultConfig();
                                    refreshBasicSettingsDialog();
                                }
                        }
        });
        
        int horizButtonSize = 75;
        
        JButton applyButton = new JButton("Apply");
        applyButton.setPreferredSize(new Dimension(horizButtonSize,30));
        buttonPanel.add(applyButton);
        applyButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
                if (!MainFrame.aButtonIsAlreadyPressed){ //if another button isn't already pressed
                        // The flag lives in MainFrame. It is set here before the worker starts and
                        // cleared in finished, so clicks on any button guarded the same way are
                        // ignored until this action completes.
                        MainFrame.aButtonIsAlreadyPressed = true;

                        //create a thread to apply the settings
                        SwingWorker swingWorker = new SwingWorker() {

                                public Object construct() {
                                        // A successful save leaves the dialog open; a failed one
                                        // leaves focus on the rejected control.
                                        settingsExecute(false);//false as this is Apply button
                                return "";
                                }

                                public void finished() {
                                        MainFrame.aButtonIsAlreadyPressed = false;
                                }

                        };

                        //now kick-off!
                        swingWorker.start();
                }
        }
        });
        
        JButton okButton = new JButton("Ok");
        okButton.setPreferredSize(new Dimension(horizButtonSize,30));
        buttonPanel.add(okButton);
        okButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
                if (!MainFrame.aButtonIsAlreadyPressed){ //if another button isn't already pressed
                        MainFrame.aButtonIsAlreadyPressed = true;

                        //create a thread to apply the settings
                        SwingWorker swingWorker = new SwingWorker() {

                                public Object construct() {
                                        // The dialog is hidden only if every setter in the chain
                                        // succeeded.
                                        settingsExecute(true);//true as this is Ok button
                                return "";
                                }

                                public void finished() {
                                        MainFrame.aButtonIsAlreadyPressed = false;
                                }

                        };

                        //now kick-off!
                        swingWorker.start();
                }
        }
        });

        JButton advanceButton = new JButton("Advanced");
        advanceButton.setPreferredSize(new Dimension(horizButtonSize,30));
        buttonPanel.add(advanceButton);
        advanceButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
                if (!MainFrame.aButtonIsAlreadyPressed){ //if another button isn't already pressed
                        MainFrame.aButtonIsAlreadyPressed = true;

                        //create a thread to switch to the advanced settings dialog
                        SwingWorker swingWorker = new SwingWorker() {

                                public Object construct() {
                                        //open the settings dialog, then close & dispose of the basic settings dialog
                                        SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
                                        // Disposing sets basicSettingsDialog to null, so the next
                                        // basicSettingsDialog call builds fresh components and
                                        // rereads the registers.
                                        closeAndDisposeBasicSettingsDialog();
                                return "";
                                }

                                public void finished() {
                                        MainFrame.aButtonIsAlreadyPressed = false;
                                }

                        };

                        //now kick-off!
                        swingWorker.start();
                }
        }
        });
        
        JButton cancelButton = new JButton("Cancel");
        cancelButton.setPreferredSize(new Dimension(horizButtonSize,30));
        buttonPanel.add(cancelButton);
        cancelButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
                // Hides without undoing anything: creg keeps whatever setters already ran. The
                // next open refreshes every control from creg, after rereading the module unless
                // the simulator is selected, so unsaved text is discarded.
                basicSettingsDialog.setVisible(false);
        }
        });

        basicSettingsDialog.pack();//packs according to biggest component size
        basicSettingsDialog.setResizable(true);

        //Centre dialog
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres on the screen: for a 1920-pixel wide screen and an 800-pixel dialog, x = (1920 -
        // 800) / 2 = 560.
        int x = (int) (d.getWidth() - basicSettingsDialog.getWidth()) / 2;
        int y = (int) (d.getHeight() - basicSettingsDialog.getHeight()) / 2;
        basicSettingsDialog.setLocation(x,y);

    }//if basicSettingsDialog==null

    //get the up-to-date parameter settings
    getAllControlRegs();

    //refresh dialog box values from parameter saved data.
    refreshBasicSettingsDialog();
    
    //finally show the dialog
    basicSettingsDialog.setVisible(true);

}

	////////FUNCTIONS RELATED TO BASIC SETTINGS DIALOG/////////////////////////
	/////////buttons related functions//////////////////////////////////////
	//this function is for closing the basic settings dialog
	//and from the perspective of the class user, it is simpler to call this function 
	//instead of setVisible(false))
	@Override
	public void closeAndDisposeBasicSettingsDialog(){
		// The try covers a dialog that was never built or was already disposed. Clearing the field
		// afterwards is what lets basicSettingsDialog() rebuild it.
		try {basicSettingsDialog.setVisible(false);
			basicSettingsDialog.dispose();
    	} catch (NullPointerException e) {}					
		basicSettingsDialog = null;
	}//-----closeAndDisposeBasicSettingsDialog
	
	//this function is for the 'Execute' and 'OK' buttons
	//it's a single function for both buttons because the 'Execute' and the 'OK' buttons do 
	//exactly the same thing, with the difference that the 'OK' will also close the dialog
	//the argument okWasPressed==false means that the button pressed was 'Execute',
	//otherwise, it is the 'OK' button
	private void settingsExecute(boolean okWasPressed){
		// storeSettingInVelnoTor returns 1 only when every setter in its chain succeeded. On
		// failure nothing is closed and focus stays where the failing setter put it. After a
		// successful Apply, focus returns to the transmit index field, whose focus handler runs
		// set_creg6(0) when it is left.
		if (storeSettingInVelnoTor()>0){
			if (okWasPressed) basicSettingsDialog.setVisible(false);
			else txFreqIndexTextfield.requestFocus();
		}
		
	}//-----settingsExecute
	
	////////////////////low level functions////////////////////////////////////
	
	//this function refreshes all the components' values to what is 
	//existing in the combock
	//it does so by invoking all the components' "get" functions
	private int refreshBasicSettingsDialog(){
		
		// The frequency slots are shown first, then getTxFrequency and getRxFrequency pick the
		// slots named by creg[6]. Every call here only reads creg and updates controls; none
		// writes to the module.
		getFreq0();
		getFreq1();
		getFreq2();
		getFreq3();
		getFreq4();
		getFreq5();
		getFreq6();
		getFreq7();
		getTxFrequency();
		getTxALClevel();
		getRxFrequency();
		
		getInitialLNAgain();
		getInitialRFgain();
		getInitialIFgain();
		get_creg39();
		
		// Must precede getModChipRate, getSymbolRate and getModCenterFrequency, which all scale by
		// the fclktx computed here.
		getTxClk();
		
		getModChipRate();
		getModCodePeriod();
		getModCodeType();
		getModG1();
		getModG2();
		getModG1G2Offset();
		// Runs after getModChipRate and getModCodePeriod because, when the alignment bit is set,
		// it divides the chip rate by the code period.
		getSymbolRate();
		getSignalAmplitude();
		getNoiseAmplitude();
		get_creg71();
		get_creg72();
		getModCenterFrequency();
		getTPCencoder();
		
		getDemodCenterFrequency();
		get_creg89();
		
		getDemodChipRate();
		getDemodSymbolRate();
		// Scales by the symbol rate, so it must stay after getDemodSymbolRate.
		getDemodFreqAcqRange();
		getDemodCodePeriod();
		getDemodCodeType();
		getDemodG1();
		getDemodG2();
		getDemodG1G2Offset();
		getTPCdecoder();
		
		getIP1Address();
		getIP2Address();
		getSubnet1Mask();
		getSubnet2Mask();
		getDefaultGateway();
		getIPforwarding();
		getDiffServBandwidthQuota();
		
		get_creg112();
		getDhcpServerNaddr();
		// Copies the first three LAN2 octets from the field filled by getIP2Address above, so it
		// must stay after that call.
		getDhcpServerBaseAddr();
		getDhcpServerLeaseTime();
		getDhcpServerRouterAddr();
		getDhcpServerDnsAddr();
		
		basicSettingsDialog.repaint();
		
		return 1;
	}//----refreshBasicSettingsDialog
	
	//this function stores all the components values to the combock
	//it does so by invoking all the components' "set" functions
	private int storeSettingInVelnoTor(){
		//status holds the result of the last "set" function invoked
		//as soon as one of the functions below returns a value that is not positive,
		//all subsequent functions will not be invoked
		int status = -1;		
		
		//set_creg6 stores both the tx frequency index and the rx frequency index
		//at the same time, because both reflect the same register in the combock
		status = set_creg6(1);
		
		//each of the functions below sends its value over to the combock
		//each of them may set more than one register depending on what they do
		if (status>0) status = setFreq0(1);
		
		if (status>0) status = setFreq1(1);
		
		if (status>0) status = setFreq2(1);
		
		if (status>0) status = setFreq3(1);
		
		if (status>0) status = setFreq4(1);
		
		if (status>0) status = setFreq5(1);
		
		if (status>0) status = setFreq6(1);
		
		if (status>0) status = setFreq7(1);
		
		//tx ALC level
		
		if (status>0) status = setTxALClevel();
		
		if (status>0) status = setInitialLNAgain();
		if (status>0) status = setInitialRFgain();
		if (status>0) status = setInitialIFgain();
		// Rebuilds creg[39] from the two AGC boxes and the transmitter switch. It cannot fail.
		if (status>0) status = set_creg39();
		
		// setModChipRate recomputes fclktx, which setModSymbolRate and setModCenterFrequency
		// divide by further down, so those two must stay after it.
		if (status>0) status = setModChipRate();
		// The code period is saved before the polynomials because setModG1 and setModG2 compare it
		// with the bit length of their polynomial.
		if (status>0) status = setModCodePeriod();
		if (status>0) status = setModCodeType();
		// The polynomial setters run only for the code types whose fields the combo listener
		// enables. For other types those registers keep their previous contents in creg and on the
		// module.
		if (status>0) if ((modCodeTypeComboBox.getSelectedIndex()==1)||(modCodeTypeComboBox.getSelectedIndex()==2)) status = setModG1();
		if (status>0) if (modCodeTypeComboBox.getSelectedIndex()==1) status = setModG2();
		if (status>0) if (modCodeTypeComboBox.getSelectedIndex()==1) status = setModG1G2Offset();
		if (status>0) status = setModSymbolRate();
		if (status>0) status = setModCenterFrequency();
		if (status>0) status = setDemodCenterFrequency();
		if (status>0) status = setSignalAmplitude();
		if (status>0) status = setNoiseAmplitude();
		if (status>0) status = set_creg71();
		if (status>0) status = set_creg72();
		if (status>0) status = set_creg89();
		
		// Chip rate, then symbol rate, then acquisition range: setDemodSymbolRate divides the chip
		// rate just stored by the symbol rate, and setDemodFreqAcqRange scales by that symbol
		// rate.
		if (status>0) status = setDemodChipRate();
		if (status>0) status = setDemodSymbolRate();
		if (status>0) status = setDemodFreqAcqRange();
		// Saved before setDemodG1 and setDemodG2 so their period checks see the value just
		// entered.
		if (status>0) status = setDemodCodePeriod();
		if (status>0) status = setDemodCodeType();
		// Encoder before decoder: only setTPCdecoder sends creg[47], and that byte carries the
		// encoder bit set by setTPCencoder as well as the decoder's own bit.
		if (status>0) status = setTPCencoder();
		if (status>0) status = setTPCdecoder();
		if (status>0) if ((demodCodeTypeComboBox.getSelectedIndex()==1)||(demodCodeTypeComboBox.getSelectedIndex()==2)) status = setDemodG1();
		if (status>0) if (demodCodeTypeComboBox.getSelectedIndex()==1) status = setDemodG2();
		if (status>0) if (demodCodeTypeComboBox.getSelectedIndex()==1) status = setDemodG1G2Offset();
		
		if (status>0) status = setIP1Address();
		if (status>0) status = setIP2Address();
		if (status>0) status = setSubnet1Mask();
		if (status>0) status = setSubnet2Mask();
		if (status>0) status = setDefaultGateway();
		if (status>0) status = setIPforwarding();
		if (status>0) status = setDiffServBandwidthQuota();
		// set_creg112 always sends the enable flag. The DHCP setters after it return 1 without
		// sending anything when the server box is unchecked.
		if (status>0) status = set_creg112();
		if (status>0) status = setDhcpServerNaddr();
		if (status>0) status = setDhcpServerBaseAddr();
		if (status>0) status = setDhcpServerLeaseTime();
		if (status>0) status = setDhcpServerRouterAddr();
		if (status>0) {
			status = setDhcpServerDnsAddr();
			
			//write the last control register to the modem
			String reg_hex = String.format("%02X",creg[creg.length-1]);
			// creg.length is 173, so the width test picks three digits and the last register goes
			// out as "172" with the byte held in creg[172]. No setter in the chain writes that
			// index, and resetDefaultConfig does not assign it either.
			String reg_no;
			if (creg.length<=100) reg_no = String.format("%02d",creg.length-1);
			else reg_no = String.format("%03d",creg.length-1);
			// Sent only when the DNS setter also succeeded, which includes the case where DHCP is
			// disabled.
			if (status>0) Comms.setRegister(addressString,reg_no,reg_hex);
		}//
		
		// 0 if a setter rejected its input, otherwise 1. settingsExecute acts only on a positive
		// result.
		return status;
	}//------storeSettingInVelnoTor
	
	//this function resets the control registers of this velnotor to default content
	private void resetDefaultConfig(){
		// Writes defaults into creg only; no register is sent until a later Apply or Ok. Indices
		// 158-161 and 169-172 are not assigned and keep their previous contents. Slot 0's four
		// bytes assemble to 0x37226140 = 925,000,000, the lowest nonzero value setFreq0 accepts.
		creg[	0	]	=		0x40	; //Freq0 bit 7-0
			creg[	 1	]	=		0x61	; //Freq0 bit 15-8
			creg[	 2	]	=		0x22	; //Freq0 bit 23-16
			creg[	 3	]	=		0x37	; //Freq0 bit 31-24
			creg[	 4	]	=		0x00	;
			creg[	 5	]	=		0x00	;
			// Transmit index 0 in the upper nibble and receive index 1 in the lower.
			creg[	 6	]	=		0x01	; //tx and rx frequency index
			// Slot 1 assembles to 0x81A3DDC0 = 2,175,000,000, the upper limit of the setFreq
			// checks. Slot 2 assembles to 0x3B9ACA00 = 1,000,000,000, and slot 7 is 0, which the
			// checks also accept.
			creg[	 7	]	=		0xc0	; //Freq1 bit 7-0
			creg[	 8	]	=		0xdd	; //Freq1 bit 15-8
			creg[	 9	]	=		0xa3	; //Freq1 bit 23-16
			creg[	 10	]	=		0x81	; //Freq1 bit 31-24
			creg[	 11	]	=		0x00	; //Freq2 bit 7-0
			creg[	 12	]	=		0xca	; //Freq2 bit 15-8
			creg[	 13	]	=		0x9a	; //Freq2 bit 23-16
			creg[	 14	]	=		0x3b	; //Freq2 bit 31-24
			creg[	 15	]	=		0x00	; //Freq3 bit 7-0
			creg[	 16	]	=		0x8c	; //Freq3 bit 15-8
			creg[	 17	]	=		0x86	; //Freq3 bit 23-16
			creg[	 18	]	=		0x47	; //Freq3 bit 31-24
			creg[	 19	]	=		0x00	; //Freq4 bit 7-0
			creg[	 20	]	=		0x2f	; //Freq4 bit 15-8
			creg[	 21	]	=		0x68	; //Freq4 bit 23-16
			creg[	 22	]	=		0x59	; //Freq4 bit 31-24
			creg[	 23	]	=		0x00	; //Freq5 bit 7-0
			creg[	 24	]	=		0xd2	; //Freq5 bit 15-8
			creg[	 25	]	=		0x49	; //Freq5 bit 23-16
			creg[	 26	]	=		0x6b	; //Freq5 bit 31-24
			creg[	 27	]	=		0x00	; //Freq6 bit 7-0
			creg[	 28	]	=		0x94	; //Freq6 bit 15-8
			creg[	 29	]	=		0x35	; //Freq6 bit 23-16
			creg[	 30	]	=		0x77	; //Freq6 bit 31-24
			creg[	 31	]	=		0x00	; //Freq7 bit 7-0
			creg[	 32	]	=		0x00	; //Freq7 bit 15-8
			creg[	 33	]	=		0x00	; //Freq7 bit 23-16
			creg[	 34	]	=		0x00	; //Freq7 bit 31-24
			creg[	 35	]	=		0x00	;
			creg[	 36	]	=		0x00	;
			// Together with creg[38] this gives 0xFFF = 4095, the top of the ALC range.
			creg[	 37	]	=		0xff	; //Tx ALC level bit 7-0
			creg[	 38	]	=		0x0f	; //Tx ALC level bit 11-8
			// get_creg39 decodes 0x47 as RF AGC on (low bits 3), IF AGC on (bits 2-3 equal 1) and
			// transmitter on (bit 6).
			creg[	 39	]	=		0x47	;
			// Together with creg[41] = 0x03 this gives an initial LNA gain of 0x3FF = 1023.
			creg[	 40	]	=		0xff	;
			creg[	 41	]	=		0x03	;
			creg[	 42	]	=		0xac	;
			creg[	 43	]	=		0x10	;
			creg[	 44	]	=		0x01	;
			creg[	 45	]	=		0x80	;
			creg[	 46	]	=		0x00	;
			// Bits 0 and 1 set, so both the turbo product encoder and decoder are enabled.
			// creg[162] and creg[165] hold 0x66 = 102, which selects the first rate entry in both
			// combo boxes.
			creg[	 47	]	=		0x03	;
			// Clock registers 48-53 hold id 1, imx8 0x0028 = 40, iox8 40 and ndiv 7. getTxClk
			// therefore gives 120 MHz / 1 * 40 / 40 = 120 MHz and a chip rate of 120e6 / 2^7 =
			// 937,500 chips/s. setModChipRate reproduces exactly these values for that rate.
			creg[	 48	]	=		0x01	;
			creg[	 49	]	=		0x28	;
			creg[	 50	]	=		0x00	;
			creg[	 51	]	=		0x28	;
			creg[	 52	]	=		0x00	;
			creg[	 53	]	=		0x07	;
			// Code period 0x000D = 13, with code type 3 (Barker) in creg[56], one of the two
			// lengths the Barker check accepts without a warning.
			creg[	 54	]	=		0x0d	;
			creg[	 55	]	=		0x00	;
			creg[	 56	]	=		0x03	;
			// G1 = 0x00001B is five bits long, which allows code periods up to 31. G2 from
			// creg[60..62] is 0x000003.
			creg[	 57	]	=		0x1b	;
			creg[	 58	]	=		0x00	;
			creg[	 59	]	=		0x00	;
			creg[	 60	]	=		0x03	;
			creg[	 61	]	=		0x00	;
			creg[	 62	]	=		0x00	;
			creg[	 63	]	=		0x77	;
			creg[	 64	]	=		0x62	;
			creg[	 65	]	=		0x27	;
			// Bit 7 of creg[66] is the alignment flag, so the symbol rate is shown as 937,500 /
			// 13, about 72115.4. The lower 31 bits, 0x00276277 = 2,581,111 steps, give the same
			// rate at 120 MHz.
			creg[	 66	]	=		0x80	;
			// Signal amplitude 0x4E20 = 20000; the noise amplitude bytes that follow are 0.
			creg[	 67	]	=		0x20	;
			creg[	 68	]	=		0x4e	;
			creg[	 69	]	=		0x00	;
			creg[	 70	]	=		0x00	;
			// Reads back as BPSK without spectrum inversion.
			creg[	 71	]	=		0x00	;
			// Only bits 0-2 are decoded: 0x09 & 7 = 1, shown as item 2, the PRBS test mode.
			creg[	 72	]	=		0x09	;
			creg[	 73	]	=		0x00	;
			creg[	 74	]	=		0x00	;
			creg[	 75	]	=		0x00	;
			creg[	 76	]	=		0x00	;
			creg[	 77	]	=		0x00	;
			creg[	 78	]	=		0x00	;
			creg[	 79	]	=		0x00	;
			// Demodulator code type 3, Barker.
			creg[	 80	]	=		0x03	;
			// Demodulator chip rate 0x0199999A is 0.00625 of 2^32, so 0.00625 times the input
			// sample rate, roughly 874,286 chips/s.
			creg[	 81	]	=		0x9a	;
			creg[	 82	]	=		0x99	;
			creg[	 83	]	=		0x99	;
			creg[	 84	]	=		0x01	;
			creg[	 85	]	=		0x00	;
			creg[	 86	]	=		0x00	;
			creg[	 87	]	=		0x00	;
			creg[	 88	]	=		0x00	;
			// 0x0C means AGC response time 12, no spectrum inversion and BPSK decoding.
			creg[	 89	]	=		0x0c	;
			// Demodulator symbol rate 0x001F81F6 = 2,064,886 steps, about 67,253 symbols/s, which
			// is the chip rate divided by 13.
			creg[	 90	]	=		0xf6	;
			creg[	 91	]	=		0x81	;
			creg[	 92	]	=		0x1f	;
			creg[	 93	]	=		0x00	;
			// Spreading factor 13, consistent with the two rates above.
			creg[	 94	]	=		0x0d	;
			creg[	 95	]	=		0x00	;
			// Demodulator code period 13.
			creg[	 96	]	=		0x0d	;
			creg[	 97	]	=		0x00	;
			// G1 is 0x000012 and G2, from creg[101..103], is 0x00001B.
			creg[	 98	]	=		0x12	;
			creg[	 99	]	=		0x00	;
			creg[	 100	]	=		0x00	;
			creg[	 101	]	=		0x1b	;
			creg[	 102	]	=		0x00	;
			creg[	 103	]	=		0x00	;
			// G1/G2 offset 0x0010 = 16.
			creg[	 104	]	=		0x10	;
			creg[	 105	]	=		0x00	;
			// Fine count 0 and coarse count 13, so getDemodFreqAcqRange shows (2 * 13 + 1) *
			// 67,253 / 256, about 7093 Hz.
			creg[	 106	]	=		0x00	;
			creg[	 107	]	=		0x0d	;
			creg[	 108	]	=		0xac	;
			creg[	 109	]	=		0x10	;
			creg[	 110	]	=		0x01	;
			creg[	 111	]	=		0x03	;
			// DHCP server enabled.
			creg[	 112	]	=		0x01	;
			creg[	 113	]	=		0xaa	;
			// Pool of 6 addresses.
			creg[	 114	]	=		0x06	;
			// Lease time 0x00000E10 = 3600 seconds.
			creg[	 115	]	=		0x10	;
			creg[	 116	]	=		0x0e	;
			creg[	 117	]	=		0x00	;
			creg[	 118	]	=		0x00	;
			creg[	 119	]	=		0xac	;
			creg[	 120	]	=		0x10	;
			creg[	 121	]	=		0x01	;
			creg[	 122	]	=		0x81	;
			creg[	 123	]	=		0x08	;
			creg[	 124	]	=		0x08	;
			creg[	 125	]	=		0x08	;
			creg[	 126	]	=		0x08	;
			// EF quota 0x17 = 23/128, shown as 18 percent. The four AF quotas are 0x1A = 26/128,
			// shown as 20.3 percent each, for a total just under 100.
			creg[	 127	]	=		0x17	;
			creg[	 128	]	=		0x1a	;
			creg[	 129	]	=		0x1a	;
			creg[	 130	]	=		0x1a	;
			creg[	 131	]	=		0x1a	;
			creg[	 132	]	=		0xac	;
			creg[	 133	]	=		0x10	;
			creg[	 134	]	=		0x01	;
			creg[	 135	]	=		0x80	;
			creg[	 136	]	=		0xff	;
			creg[	 137	]	=		0xff	;
			creg[	 138	]	=		0xff	;
			creg[	 139	]	=		0x00	;
			creg[	 140	]	=		0xac	;
			creg[	 141	]	=		0x10	;
			creg[	 142	]	=		0x01	;
			creg[	 143	]	=		0x81	;
			creg[	 144	]	=		0xff	;
			creg[	 145	]	=		0xff	;
			creg[	 146	]	=		0xff	;
			creg[	 147	]	=		0x00	;
			// No forwarding flags set.
			creg[	 148	]	=		0x00	;
			creg[	 149	]	=		0x33	;
			creg[	 150	]	=		0x00	;
			creg[	 151	]	=		0x00	;
			creg[	 152	]	=		0x00	;
			creg[	 153	]	=		0x00	;
			creg[	 154	]	=		0x00	;
			creg[	 155	]	=		0x00	;
			creg[	 156	]	=		0x00	;
			creg[	 157	]	=		0x00	;
			// Encoder parameters 102, 16, 203: the same bytes setTPCencoder writes for its first
			// rate entry.
			creg[	 162	]	=		0x66	;
			creg[	 163	]	=		0x10	;
			creg[	 164	]	=		0xcb	;
			// Decoder parameters 102, 0, 0, 6: the same bytes setTPCdecoder writes for its first
			// rate entry.
			creg[	 165	]	=		0x66	;
			creg[	 166	]	=		0x00	;
			creg[	 167	]	=		0x00	;
			creg[	 168	]	=		0x06	;
	}//-----resetDefaultConfig
	
	//this function gets all the modem's control registers and stores them in creg[]
	//both creg[] and the modem's control registers therefore should match afterwards 

	private void getAllControlRegs(){
		//if CommsSim is used, the default configuration is only loaded
		//on the first call
		if (UserPreferences.getCommSimIsSelectedByDefault()){
			// Seed the defaults only on the first call, so later calls keep the stored values
			if (simDefaultsSeeded) return;
			else {
				simDefaultsSeeded = true;
				resetDefaultConfig();
				return;
			}
		}
		
		String reg_hex;
		
		//the control registers are fetched in two groups:
		//the first 128 registers, then the remaining ones
		reg_hex = Comms.queryMultipleRegister(addressString,128,0);
		
		// Each register arrives as two hex characters, register 0 first, so a reply starting
		// "0A1F" sets creg[0] = 10 and creg[1] = 31. The loop covers only the pairs that came
		// back, so a short reply leaves the remaining entries unchanged. A pair that fails to
		// parse is skipped by the empty catch and keeps its old value.
		for (int i=0;i<reg_hex.length()/2;i++){
			try{ creg[i] = Integer.parseInt(reg_hex.substring(2*i,2*(i+1)),16);
			} catch (Exception e){}
		}//-----for
		
		// The second request covers the remaining 173 - 128 = 45 registers starting at address
		// 128, stored from creg[128] on.
		reg_hex = Comms.queryMultipleRegister(addressString,creg.length-128,128);
		
		for (int i=0;i<reg_hex.length()/2;i++){
			try{ creg[128+i] = Integer.parseInt(reg_hex.substring(2*i,2*(i+1)),16);
			} catch (Exception e){}
		}//-----for		

	}//------getAllControlRegs

	//this function gets the tx frequency index and the corresponding tx frequency
	private void getTxFrequency(){
		// Transmit slot from the upper nibble of creg[6]; 0x25 gives 2.
		int fi = (creg[6]>>4)&0x0f;
		txFreqIndexTextfield.setText("" + fi);
		long f;
		int imax;
		
		//the 'imax' value depends on the index value to follow the following rule
		// Freq index		highest creg index
		//f0 					03
		//f1					10
		//f2					14
		//f3					18
		//f4					22
		//f5					26
		//f6					30
		//f7					34
		
		if (fi==0) imax = 3;
		else if (fi<8) imax = 6 + (4*fi);
			else imax = 3;			
									
		// Builds the 32-bit value from the highest byte down, shifting left and ORing in the next
		// lower byte. For slot 2, imax = 6 + 8 = 14, so bytes 14, 13, 12 and 11 give 0x3B9ACA00 =
		// 1,000,000,000 with the defaults. Nibble values 8-15 cannot be entered through set_creg6
		// and fall back to slot 0.
		f = creg[imax];
		f = f<<8 & 0xff00 | creg[imax-1] & 0x000000ff;
			f = f<<8 & 0xffff00 | creg[imax-2] & 0x000000ff;
				f = f<<8 & 0xffffff00 | creg[imax-3] & 0x000000ff;
				
		txFreqTextfield.setText("" + f);
		
	}//------getTxFrequency
	
	//this function gets the Tx ALC level
	private void getTxALClevel(){
		int trg;

		// A 12-bit level: the low nibble of creg[38] sits above the full byte creg[37], so 0x0F
		// and 0xFF give 4095.
		trg = creg[38]&0x0000000f;
			trg = trg<<8 | creg[37]&0x000000ff;
		
		txALClevelTextfield.setText("" + trg);

	}//-----getTxALClevel
	
	//this function stores the text in txALClevelTextfield into the corresponding creg register
	private int setTxALClevel(){
		int txALClevel_int;
		try {
			txALClevel_int = Integer.parseInt(txALClevelTextfield.getText());
			if ((txALClevel_int<0)||(txALClevel_int>4095)){
				messageToBeDisplayedRaw = "Tx ALC level must be in the range [0-4095]";
	    		errorDialogTitle = "Tx ALC level out of range";
	    		JOptionPane.showMessageDialog(
	    				basicSettingsDialog, 
	    				messageToBeDisplayedRaw, 
	    				errorDialogTitle, 
	    				JOptionPane.ERROR_MESSAGE);
	    		txALClevelTextfield.grabFocus();
	    		txALClevelTextfield.selectAll();
	    		// Returning 0 stops every later setter in storeSettingInVelnoTor, so registers
	    		// after this one are not sent.
	    		return 0;
			}//---if
		} 
		catch (Exception e) {
			messageToBeDisplayedRaw = "Tx ALC level must be in the range [0-4095]";
    		errorDialogTitle = "Tx ALC level invalid format";
    		JOptionPane.showMessageDialog(
    				basicSettingsDialog, 
    				messageToBeDisplayedRaw, 
    				errorDialogTitle, 
    				JOptionPane.ERROR_MESSAGE);
    		txALClevelTextfield.grabFocus();
    		txALClevelTextfield.selectAll();
    		return 0;
		}//-----try catch
		
		// Split back the same way: 1000 = 0x3E8 stores 0xE8 in creg[37] and 0x03 in creg[38].
		creg[37] = txALClevel_int				&0x000000FF;
		creg[38] = (txALClevel_int>>8) 	&0x0000000F;
		
		String reg_hex = String.format("%02X",creg[37]);
		Comms.setRegister(addressString,"37",reg_hex);
		
		reg_hex = String.format("%02X",creg[38]);
		Comms.setRegister(addressString,"38",reg_hex);
		
		return 1;
	}//-----setTxALClevel

	//this function gets the rx frequency index and the corresponding rx frequency
	private void getRxFrequency(){
		// Receive slot from the lower nibble of creg[6]; 0x25 gives 5.
		int fi = creg[6]&0x0f;
		rxFreqIndexTextfield.setText("" + fi);
		long f;
		int imax;
		
		//the 'imax' value depends on the index value to follow the following rule
		// Freq index		highest creg index
		//f0 					03
		//f1					10
		//f2					14
		//f3					18
		//f4					22
		//f5					26
		//f6					30
		//f7					34
		
		if (fi==0) imax = 3;
		else if (fi<8) imax = 6 + (4*fi);
			else imax = 3;
									
		// Same byte assembly as getTxFrequency, so both boxes show the same number when the two
		// indices match.
		f = creg[imax];
		f = f<<8 & 0xff00 | creg[imax-1] & 0x000000ff;
			f = f<<8 & 0xffff00 | creg[imax-2] & 0x000000ff;
				f = f<<8 & 0xffffff00 | creg[imax-3] & 0x000000ff;
				
		rxFreqTextfield.setText("" + f);
		
	}//------getRxFrequency
	
	//this function stores the text in txFreqIndexTextfield and rxFreqIndexTextfield
	//into the corresponding creg[6] register
	private int set_creg6(int save_en){
		// save_en 0 comes from the index fields' focus handlers and only updates creg and the
		// display. storeSettingInVelnoTor passes 1 to also send register 06. Text that is not an
		// integer becomes -1 and takes the out-of-range path. The transmit field is checked first,
		// so when both are bad only its error appears.
		int txfi;
		try {
			txfi = Integer.parseInt(txFreqIndexTextfield.getText());
		} catch (NumberFormatException e) {
			txfi = -1;
		}
		if ((txfi<0)||(txfi>7)){
			messageToBeDisplayedRaw = "Please select a tx frequency index between 0 and 7";
    		errorDialogTitle = "Tx frequency index out of range";
    		JOptionPane.showMessageDialog(
    				basicSettingsDialog, 
    				messageToBeDisplayedRaw, 
    				errorDialogTitle, 
    				JOptionPane.ERROR_MESSAGE);
    		txFreqIndexTextfield.grabFocus();
    		txFreqIndexTextfield.selectAll();
    		return 0;
		}//----if
		
		int rxfi;
		try {
			rxfi = Integer.parseInt(rxFreqIndexTextfield.getText());
		} catch (NumberFormatException e) {
			rxfi = -1;
		}
		if ((rxfi<0)||(rxfi>7)){
			messageToBeDisplayedRaw = "Please select a rx frequency index between 0 and 7";
    		errorDialogTitle = "Rx frequency index out of range";
    		JOptionPane.showMessageDialog(
    				basicSettingsDialog, 
    				messageToBeDisplayedRaw, 
    				errorDialogTitle, 
    				JOptionPane.ERROR_MESSAGE);
    		rxFreqIndexTextfield.grabFocus();
    		rxFreqIndexTextfield.selectAll();
    		return 0;
		}//----if
		
		// Transmit index in the upper nibble, receive index in the lower: tx 2 and rx 5 give 0x25.
		creg[6] = ((txfi<<4)&0x000000f0 | rxfi&0x0000000f);
		// The read-only boxes are refilled from the slot bytes in creg, so they show saved slot
		// values, not text still being edited in the frequency fields.
		getTxFrequency();
		getRxFrequency();
		if (save_en!=0){
			String reg_hex = String.format("%02X",creg[6]);
			Comms.setRegister(addressString,"06",reg_hex);
		}
		return 1;
	}//-----set_creg6
	
	//this function gets frequency 0 and displays it in the corresponding textfield
	private void getFreq0(){
		// Slot 0 is stored little-endian with creg[3] as the top byte. The ~0xFFL mask clears the
		// low byte after each shift before the next byte is ORed in. The defaults 0x37, 0x22, 0x61
		// and 0x40 give 925,000,000.
		long f;
		f = creg[3];
		f = f<<8 & ~0xFFL | creg[2] & 0x000000FFL;
			f = f<<8 & ~0xFFL | creg[1] & 0x000000FFL;
				f = f<<8 & ~0xFFL | creg[0] & 0x000000FFL;
		
		freq0Textfield.setText("" + f);
	}//------getFreq0
	
	//this function gets frequency 1 and displays it in the corresponding textfield
	private void getFreq1(){
		// Slot 1 from creg[7..10]. The default 0x81A3DDC0 = 2,175,000,000 is shown correctly
		// because f is a long.
		long f;
		f = creg[10];
		f = f<<8 & ~0xFFL | creg[9] & 0x000000FFL;
			f = f<<8 & ~0xFFL | creg[8] & 0x000000FFL;
				f = f<<8 & ~0xFFL | creg[7] & 0x000000FFL;
		
		freq1Textfield.setText("" + f);
	}//------getFreq1
	
	//this function gets frequency 2 and displays it in the corresponding textfield	
	private void getFreq2(){
		// Slot 2 from creg[11..14]; 1,000,000,000 with the defaults.
		long f;
		f = creg[14];
		f = f<<8 & ~0xFFL | creg[13] & 0x000000FFL;
			f = f<<8 & ~0xFFL | creg[12] & 0x000000FFL;
				f = f<<8 & ~0xFFL | creg[11] & 0x000000FFL;
		
		freq2Textfield.setText("" + f);
	}//------getFreq2
	
	//this function gets frequency 3 and displays it in the corresponding textfield	
	private void getFreq3(){
		// Slot 3 from creg[15..18].
		long f;
		f = creg[18];
		f = f<<8 & ~0xFFL | creg[17] & 0x000000FFL;
			f = f<<8 & ~0xFFL | creg[16] & 0x000000FFL;
				f = f<<8 & ~0xFFL | creg[15] & 0x000000FFL;
		
		freq3Textfield.setText("" + f);
	}//------getFreq3

	/**
	 * Slots 4 to 7 use the same assembly. The int mask ~0xFF is sign-extended to a long with all
	 * upper bits set, so it clears only the low byte, just like ~0xFFL above. Slot 4 reads
	 * creg[19..22].
	 */
	private void getFreq4() {
		long f = creg[22];
		f = ((f << 8) & ~0xFF) | (creg[21] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[20] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[19] & 0xFF);
		freq4Textfield.setText(""+f);		
	}
	
	/**
	 * Slot 5 from creg[23..26].
	 */
	private void getFreq5() {
		long f = creg[26];
		f = ((f << 8) & ~0xFF) | (creg[25] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[24] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[23] & 0xFF);
		freq5Textfield.setText(""+f);
	}
	
	/**
	 * Slot 6 from creg[27..30].
	 */
	private void getFreq6() {
		long f = creg[30];
		f = ((f << 8) & ~0xFF) | (creg[29] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[28] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[27] & 0xFF);
		freq6Textfield.setText(""+f);
	}
	
	/**
	 * Slot 7 from creg[31..34]; all zero by default, which shows as 0.
	 */
	private void getFreq7() {
		long f = creg[34];
		f = ((f << 8) & ~0xFF) | (creg[33] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[32] & 0xFF);
		f = ((f << 8) & ~0xFF) | (creg[31] & 0xFF);
		freq7Textfield.setText(""+f);
	}
	
	/**
	 * save_en 0 updates only creg and nonzero also sends the four bytes; every call in this file
	 * passes 1. Exactly 0 is accepted, as is any value from 925,000,000 to 2,175,000,000 Hz.
	 * Long.parseLong is needed because the upper limit exceeds the int range.
	 */
	private int setFreq0(int save_en) {
		long f;
		try {
			f = Long.parseLong(freq0Textfield.getText());
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq0Textfield.grabFocus();
				freq0Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq0Textfield.grabFocus();
			freq0Textfield.selectAll();
			return 0;

		}
		// Least significant byte first: 2,175,000,000 = 0x81A3DDC0 stores 0xC0, 0xDD, 0xA3 and
		// 0x81 in creg[0..3].
		creg[0] =  (int)(f & 0xFF);
		creg[1] =  (int)((f >> 8) & 0xFF);
		creg[2] =  (int)((f >> 16) & 0xFF);
		creg[3] =  (int)((f >> 24) & 0xFF);
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[0]);
			Comms.setRegister(addressString,"00",reg_hex);
			reg_hex = String.format("%02X", creg[1]);
			Comms.setRegister(addressString,"01",reg_hex);
			reg_hex = String.format("%02X", creg[2]);
			Comms.setRegister(addressString,"02",reg_hex);
			reg_hex = String.format("%02X", creg[3]);
			Comms.setRegister(addressString,"03",reg_hex);
		}
		return 1;
	}
	
	/**
	 * Same checks as setFreq0. Slot 1 bytes go to registers 07 to 10, right after register 06,
	 * which holds the slot indices.
	 */
	private int setFreq1(int save_en) {
		long f;
		try {
			f = Long.parseLong(freq1Textfield.getText());
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq1Textfield.grabFocus();
				freq1Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq1Textfield.grabFocus();
			freq1Textfield.selectAll();
			return 0;

		}
		
		creg[7] =  (int)(f & 0xFF);
		creg[8] =  (int)((f >> 8) & 0xFF);
		creg[9] =  (int)((f >> 16) & 0xFF);
		creg[10] =  (int)((f >> 24) & 0xFF);
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[7]);
			Comms.setRegister(addressString,"07",reg_hex);
			reg_hex = String.format("%02X", creg[8]);
			Comms.setRegister(addressString,"08",reg_hex);
			reg_hex = String.format("%02X", creg[9]);
			Comms.setRegister(addressString,"09",reg_hex);
			reg_hex = String.format("%02X", creg[10]);
			Comms.setRegister(addressString,"10",reg_hex);
		}
		return 1;
	}
	
	/**
	 * Same checks as setFreq0; slot 2 bytes go to registers 11 to 14, low byte first.
	 */
	private int setFreq2(int save_en) {
		long f;
		try {
			f = Long.parseLong(freq2Textfield.getText());
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq2Textfield.grabFocus();
				freq2Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq2Textfield.grabFocus();
			freq2Textfield.selectAll();
			return 0;

		}
		
		creg[11] =  (int)(f & 0xFF);
		creg[12] =  (int)((f >> 8) & 0xFF);
		creg[13] =  (int)((f >> 16) & 0xFF);
		creg[14] =  (int)((f >> 24) & 0xFF);
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[11]);
			Comms.setRegister(addressString,"11",reg_hex);
			reg_hex = String.format("%02X", creg[12]);
			Comms.setRegister(addressString,"12",reg_hex);
			reg_hex = String.format("%02X", creg[13]);
			Comms.setRegister(addressString,"13",reg_hex);
			reg_hex = String.format("%02X", creg[14]);
			Comms.setRegister(addressString,"14",reg_hex);
		}
		return 1;
	}
	
	/**
	 * Same checks as setFreq0; slot 3 bytes go to registers 15 to 18.
	 */
	private int setFreq3(int save_en) {
		long f;
		try {
			f = Long.parseLong(freq3Textfield.getText());
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq3Textfield.grabFocus();
				freq3Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq3Textfield.grabFocus();
			freq3Textfield.selectAll();
			return 0;

		}
		
		creg[15] =  (int)(f & 0xFF);
		creg[16] =  (int)((f >> 8) & 0xFF);
		creg[17] =  (int)((f >> 16) & 0xFF);
		creg[18] =  (int)((f >> 24) & 0xFF);
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[15]);
			Comms.setRegister(addressString,"15",reg_hex);
			reg_hex = String.format("%02X", creg[16]);
			Comms.setRegister(addressString,"16",reg_hex);
			reg_hex = String.format("%02X", creg[17]);
			Comms.setRegister(addressString,"17",reg_hex);
			reg_hex = String.format("%02X", creg[18]);
			Comms.setRegister(addressString,"18",reg_hex);
		}
		return 1;
	}
	
	/**
	 * Same checks as setFreq0; slot 4 bytes go to registers 19 to 22.
	 */
	private int setFreq4(int save_en) {
		long f;
		try {
			f = Long.parseLong(freq4Textfield.getText());
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq4Textfield.grabFocus();
				freq4Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq4Textfield.grabFocus();
			freq4Textfield.selectAll();
			return 0;

		}
		
		creg[19] =  (int)(f & 0xFF);
		creg[20] =  (int)((f >> 8) & 0xFF);
		creg[21] =  (int)((f >> 16) & 0xFF);
		creg[22] =  (int)((f >> 24) & 0xFF);
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[19]);
			Comms.setRegister(addressString,"19",reg_hex);
			reg_hex = String.format("%02X", creg[20]);
			Comms.setRegister(addressString,"20",reg_hex);
			reg_hex = String.format("%02X", creg[21]);
			Comms.setRegister(addressString,"21",reg_hex);
			reg_hex = String.format("%02X", creg[22]);
			Comms.setRegister(addressString,"22",reg_hex);
		}
		return 1;
	}
	
	/**
	 * Same checks as setFreq0; slot 5 bytes go to registers 23 to 26.
	 */
	private int setFreq5(int save_en) {
		long f;
		try {
			f = Long.parseLong(freq5Textfield.getText());
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq5Textfield.grabFocus();
				freq5Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq5Textfield.grabFocus();
			freq5Textfield.selectAll();
			return 0;

		}
		
		creg[23] =  (int)(f & 0xFF);
		creg[24] =  (int)((f >> 8) & 0xFF);
		creg[25] =  (int)((f >> 16) & 0xFF);
		creg[26] =  (int)((f >> 24) & 0xFF);
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[23]);
			Comms.setRegister(addressString,"23",reg_hex);
			reg_hex = String.format("%02X", creg[24]);
			Comms.setRegister(addressString,"24",reg_hex);
			reg_hex = String.format("%02X", creg[25]);
			Comms.setRegister(addressString,"25",reg_hex);
			reg_hex = String.format("%02X", creg[26]);
			Comms.setRegister(addressString,"26",reg_hex);
		}
		return 1;
	}
	
	/**
	 * Same checks as setFreq0; slot 6 bytes go to registers 27 to 30.
	 */
	private int setFreq6(int save_en) {
		long f;
		try {
			f = Long.parseLong(freq6Textfield.getText());
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq6Textfield.grabFocus();
				freq6Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq6Textfield.grabFocus();
			freq6Textfield.selectAll();
			return 0;

		}
		
		creg[27] =  (int)(f & 0xFF);
		creg[28] =  (int)((f >> 8) & 0xFF);
		creg[29] =  (int)((f >> 16) & 0xFF);
		creg[30] =  (int)((f >> 24) & 0xFF);
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[27]);
			Comms.setRegister(addressString,"27",reg_hex);
			reg_hex = String.format("%02X", creg[28]);
			Comms.setRegister(addressString,"28",reg_hex);
			reg_hex = String.format("%02X", creg[29]);
			Comms.setRegister(addressString,"29",reg_hex);
			reg_hex = String.format("%02X", creg[30]);
			Comms.setRegister(addressString,"30",reg_hex);
		}
		return 1;
	}
	
	/**
	 * Same checks as setFreq0; slot 7 bytes go to registers 31 to 34. Register 35, right after
	 * them, starts the initial IF gain.
	 */
	private int setFreq7(int save_en) {
		long f;
		try {
			f = Long.parseLong(freq7Textfield.getText());
			if ( (f != 0) && ((f < 925000000) || (f > 2175000000L)) ) {
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				freq7Textfield.grabFocus();
				freq7Textfield.selectAll();
				return 0;
			}					
		} catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 925 MHz and 2.175 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
			freq7Textfield.grabFocus();
			freq7Textfield.selectAll();
			return 0;

		}
		
		creg[31] =  (int)(f & 0xFF);
		creg[32] =  (int)((f >> 8) & 0xFF);
		creg[33] =  (int)((f >> 16) & 0xFF);
		creg[34] =  (int)((f >> 24) & 0xFF);
		if (save_en != 0) {
			String reg_hex = String.format("%02X", creg[31]);
			Comms.setRegister(addressString,"31",reg_hex);
			reg_hex = String.format("%02X", creg[32]);
			Comms.setRegister(addressString,"32",reg_hex);
			reg_hex = String.format("%02X", creg[33]);
			Comms.setRegister(addressString,"33",reg_hex);
			reg_hex = String.format("%02X", creg[34]);
			Comms.setRegister(addressString,"34",reg_hex);
		}
		return 1;
	}
	
	private void getInitialLNAgain() {
		// A 10-bit gain: two bits from creg[41] above creg[40], so 0x03 and 0xFF give 1023.
		int ilg = creg[41] & 0x03;
		ilg = (ilg << 8) | (creg[40] & 0xFF);
		initialLNAgainTextfield.setText(""+ilg);
	}
	
	private void getInitialRFgain() {
		// A 12-bit gain from the low nibble of creg[5] and the full byte creg[4]. These two bytes
		// sit between slot 0 (registers 0-3) and the index register 6.
		int irg = creg[5] & 0x0F;
		irg = (irg << 8) | (creg[4] & 0xFF);
		initialRFgainTextfield.setText(""+irg);
	}
	
	private void getInitialIFgain() {
		// A 12-bit gain from the low nibble of creg[36] and the full byte creg[35], just after
		// slot 7.
		int irg = creg[36] & 0x0F;
		irg = (irg << 8) | (creg[35] & 0xFF);
		initialIFgainTextfield.setText(""+irg);
	}

	private int setInitialLNAgain() {
		// Make sure the LNA gain is an integer in the 0-1023 range
		int initialLNAgain_int;
		try {
			initialLNAgain_int = Integer.parseInt(initialLNAgainTextfield.getText());
			if ( (initialLNAgain_int < 0) || (initialLNAgain_int > 1023)) {
				messageToBeDisplayedRaw = "Initial LNA gain must be in the range [0-1023]";
				errorDialogTitle = "Initial LNA gain out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				initialLNAgainTextfield.grabFocus();
				initialLNAgainTextfield.selectAll();
				return 0;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Initial LNA gain must be in the range [0-1023]";
			errorDialogTitle = "Initial LNA gain invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			initialLNAgainTextfield.grabFocus();
			initialLNAgainTextfield.selectAll();
			return 0;
		}
		// Example: 512 = 0x200 stores 0x00 in creg[40] and 0x02 in creg[41].
		creg[40] = initialLNAgain_int & 0xFF;
		creg[41] = (initialLNAgain_int >> 8) & 0x03;
		String reg_hex = String.format("%02X", creg[40]);
		Comms.setRegister(addressString,"40",reg_hex);
		reg_hex = String.format("%02X", creg[41]);
		Comms.setRegister(addressString,"41",reg_hex);
		return 1;
	}
	
	private int setInitialRFgain() {
		// Make sure the RF gain is an integer in the 0-4095 range
		int initialRFgain_int;
		try {
			initialRFgain_int = Integer.parseInt(initialRFgainTextfield.getText());
			if ( (initialRFgain_int < 0) || (initialRFgain_int > 4095)) {
				messageToBeDisplayedRaw = "Initial RF gain must be in the range [0-4095]";
				errorDialogTitle = "Initial RF gain out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				initialRFgainTextfield.grabFocus();
				initialRFgainTextfield.selectAll();
				return 0;
			}
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Initial RF gain must be in the range [0-4095]";
			errorDialogTitle = "Initial RF gain invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			initialRFgainTextfield.grabFocus();
			initialRFgainTextfield.selectAll();
			return 0;
		}
		// The value 4095 stores 0xFF and 0x0F. Register numbers below 10 are sent zero-padded to
		// two digits, as "04" and "05" here.
		creg[4] = initialRFgain_int & 0xFF;
		creg[5] = (initialRFgain_int >> 8) & 0x0F;
		String reg_hex = String.format("%02X", creg[4]);
		Comms.setRegister(addressString,"04",reg_hex);
		reg_hex = String.format("%02X", creg[5]);
		Comms.setRegister(addressString,"05",reg_hex);	
		return 1;
		
	}

    /**
     * Same 0-4095 check as the RF gain. Empty or non-numeric text lands in the catch and gets the
     * format error.
     */
    private int setInitialIFgain() {
        int initialIFgain_int;
        try {
            initialIFgain_int = Integer.parseInt(initialIFgainTextfield.getText());
            if (initialIFgain_int < 0 || initialIFgain_int > 4095) {
                messageToBeDisplayedRaw = "Initial IF gain must be in the range [0-4095]";
                errorDialogTitle = "Initial IF gain out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                initialIFgainTextfield.grabFocus();
                initialIFgainTextfield.selectAll();
                return 0;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Initial IF gain must be in the range [0-4095]";
            errorDialogTitle = "Initial IF gain invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            initialIFgainTextfield.grabFocus();
            initialIFgainTextfield.selectAll();
            return 0;
        }
        // Save register content and write to hardware
        creg[35] = initialIFgain_int & 0xFF;
        creg[36] = (initialIFgain_int >> 8) & 0x0F;

        String reg_hex = String.format("%02X", creg[35]);
        Comms.setRegister(addressString, "35", reg_hex);
        reg_hex = String.format("%02X", creg[36]);
        Comms.setRegister(addressString, "36", reg_hex);
        return 1;
    }  // setInitialIFgain

    /**
     * Overwrites creg[0], which the frequency code treats as the low byte of slot 0, with 5 and
     * sends it as register 00.
     */
    private int set_creg0() {
        creg[0] = 5;
        String reg_hex = Integer.toHexString(creg[0]);
        reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
        Comms.setRegister(addressString, "00", reg_hex);
        return 1;
    }  // set_creg0

    /**
     * Rebuilds creg[39] from scratch, so bits other than 0-3 and 6 are cleared. With RF AGC on, IF
     * AGC on and the transmitter on, it yields 3 | 1 << 2 | 0x40 = 0x47, the default value.
     */
    private int set_creg39() {
        int index;

        // AGC mode control:
        creg[39] = 0;
        index = rxRF_AGC_ComboBox.getSelectedIndex();
        if (index == 0)
            creg[39] = 0;
        else if (index == 1)
            creg[39] = 3;
        else                 // Other
            creg[39] = 0;

        // Rx IF AGC function mode
        index = rxIF_AGC_ComboBox.getSelectedIndex();
        // The IF combo has two items, so the index is 0 or 1 and lands in bits 2-3 as 0x00 or
        // 0x04.
        if (index < 3)
            creg[39] |= (index << 2) & 0x0C;

        // Tx on flag
        if (txOnCheckBox.isSelected()) {
            creg[39] |= 0x40;
        } else {
            creg[39] &= ~0x40;
        }

        String reg_hex = String.format("%02X", creg[39]);
        Comms.setRegister(addressString, "39", reg_hex);
        return 1;
    } // set_creg39

    private void get_creg39() {
        int index;

        // Any nonzero value in bits 0-1 counts as AGC on, so both 1 and 3 select item 1.
        index = creg[39] & 0x03;
        if (index != 0)
            rxRF_AGC_ComboBox.setSelectedIndex(1);
        else
            rxRF_AGC_ComboBox.setSelectedIndex(0);

        // Bits 2-3 can hold 0-3 but the combo has only two items, so 2 and 3 fall back to item 0.
        index = (creg[39] >> 2) & 0x03;
        if (index < rxIF_AGC_ComboBox.getItemCount())
            rxIF_AGC_ComboBox.setSelectedIndex(index);
        else
            rxIF_AGC_ComboBox.setSelectedIndex(0);

        if ((creg[39] & 0x40) == 0)
            txOnCheckBox.setSelected(false);
        else
            txOnCheckBox.setSelected(true);
    }   // get_creg39

    // Get and calculate the clock frequency FCLKTX.
    // Increase precision by first multiplying with IMXn and then dividing by IOXn.
    private void getTxClk() {
        // fclktx = 120 MHz / id * imx8 / iox8, with a 7-bit divider and 16-bit multiplier and
        // output divider. The defaults 1, 40 and 40 give 120 MHz.
        int id = creg[0x30] & 0x7F;
        int imx8 = ((creg[0x32] << 8) & 0xFF00) | (creg[0x31] & 0xFF);
        int iox8 = ((creg[0x34] << 8) & 0xFF00) | (creg[0x33] & 0xFF);
        try {
            fclktx = fclkp / id * imx8 / iox8;
        } catch (Exception e) {
            fclktx = 0;
        }
    }    // getTxClk

    private void getModChipRate() {    // Uses fclktx that is calculated in getTxClk
        double ndiv_double;
        try {
            // The low nibble of creg[0x35] is ndiv. With ndiv 7 and a 120 MHz clock, the chip rate
            // is 937,500.
            ndiv_double = Math.pow(2.0, creg[0x35] & 0x0F);
            modChipRate_double = fclktx / ndiv_double;
        } catch (Exception e) {
            modChipRate_double = 0;
        }
        modChipRateTextfield.setText(df.format(modChipRate_double));
    }    // getModChipRate

    private void getModCodePeriod() {
        // A 16-bit period with creg[0x37] as the high byte; the default 0x000D gives 13.
        modCodePeriod = (creg[0x37] & 0xFF);
        modCodePeriod = (modCodePeriod << 8) | creg[0x36];
        modCodePeriod = modCodePeriod & 0xFFFF;
        modCodePeriodTextfield.setText("" + modCodePeriod);
    }    // getModCodePeriod

    private void getModCodeType() {
        // Only the low nibble is decoded. Values 1-3 select the matching item and anything else
        // shows Undefined.
        modCodeType = creg[0x38] & 0x0F;
        if (modCodeType == 1)
            modCodeTypeComboBox.setSelectedIndex(1);
        else if (modCodeType == 2)
            modCodeTypeComboBox.setSelectedIndex(2);
        else if (modCodeType == 3)
            modCodeTypeComboBox.setSelectedIndex(3);
        else
            modCodeTypeComboBox.setSelectedIndex(0);
    }    // getModCodeType

    private void getModG1() {
        // Six hex digits, top byte first, so the default bytes 0x1B, 0x00 and 0x00 at 0x39..0x3B
        // show as 00001B.
        String poly1 = String.format("%02X%02X%02X", creg[0x3B], creg[0x3A], creg[0x39]);
        modPoly1Textfield.setText(poly1);
    }    // getModG1

    private void getModG2() {
        String poly2 = String.format("%02X%02X%02X", creg[0x3E], creg[0x3D], creg[0x3C]);
        modPoly2Textfield.setText(poly2);
    }    // getModG2

    private void getModG1G2Offset() {
        // A 24-bit offset assembled from creg[0x4F] (high byte) down to creg[0x4D].
        int codeOffset = (creg[0x4F] & 0xFF);
        codeOffset = (codeOffset << 8) | (creg[0x4E] & 0xFF);
        codeOffset = (codeOffset << 8) | (creg[0x4D] & 0xFF);
        modg1g2OffsetTextfield.setText("" + codeOffset);
    }    // getModG1G2Offset

    private void getSymbolRate() {
        long symbolRate_long;
        // Assembles 31 bits from creg[0x42] (low seven bits) down to creg[0x3F]; bit 7 of
        // creg[0x42] is the alignment flag tested below. The rate is value * fclktx / 2^32, so
        // 35,791,394 at 120 MHz reads back as about 1,000,000 symbols/s.
        symbolRate_long = (creg[0x42] & 0x7F);
        symbolRate_long = (symbolRate_long << 8) | creg[0x41];
        symbolRate_long = symbolRate_long & 0x7FFF;
        symbolRate_long = (symbolRate_long << 8) | creg[0x40];
        symbolRate_long = symbolRate_long & 0x7FFFFF;
        symbolRate_long = (symbolRate_long << 8) | creg[0x3F];
        symbolRate_long = symbolRate_long & 0x7FFFFFFF;
        if ((creg[0x42] & 0x80) == 0) {
            // use symbolrate
            modSymbolRate_double = symbolRate_long * (fclktx / Math.pow(2.0, 32.0));
            modSymbolAsCodePeriodCheckBox.setSelected(false);
            modSymbolRateTextfield.setEnabled(true);
            modSymbolRateTextfield.setText(df.format(modSymbolRate_double));
        } else {    // use modCodePeriod
            // With alignment on, the shown rate comes from chip rate and code period, not from the
            // register bits.
            if (modCodePeriod != 0) {
                modSymbolRate_double = modChipRate_double / modCodePeriod;
                modSymbolRateTextfield.setText(df.format(modChipRate_double / modCodePeriod));
            } else
                modSymbolRateTextfield.setText("div by 0");
            modSymbolAsCodePeriodCheckBox.setSelected(true);
            modSymbolRateTextfield.setEnabled(false);
        } // end if register 0x42
    }    // getSymbolRate

    private void getModCenterFrequency() {   // Uses fclktx
        int centerFrequency_int;
        // The four bytes are combined in an int, so a set top bit makes the value negative and the
        // centre frequency comes out below zero: 0xFDDDDDDE at 120 MHz reads as about -1,000,000
        // Hz.
        centerFrequency_int = (creg[0x4C] & 0xFF);
        centerFrequency_int = (centerFrequency_int << 8) | creg[0x4B];
        centerFrequency_int = centerFrequency_int & 0xFFFF;
        centerFrequency_int = (centerFrequency_int << 8) | creg[0x4A];
        centerFrequency_int = centerFrequency_int & 0xFFFFFF;
        centerFrequency_int = (centerFrequency_int << 8) | creg[0x49];
        centerFrequency_int = centerFrequency_int & 0xFFFFFFFF;
        modCenterFrequency_double = centerFrequency_int * (fclktx / Math.pow(2.0, 32.0));
        modCenterFrequencyTextfield.setText(df.format(modCenterFrequency_double));
    }    // getModCenterFrequency

    private void getSignalAmplitude() {    // Shown as unsigned value
        int signalAmplitude_int;
        // Shown unsigned, 0-65535; the default 0x4E20 is 20000.
        signalAmplitude_int = (creg[0x44] & 0xFF);
        signalAmplitude_int = (signalAmplitude_int << 8) | creg[0x43];
        signalAmplitude_int = signalAmplitude_int & 0xFFFF;
        modSignalAmplitudeTextfield.setText("" + signalAmplitude_int);
    }    // getSignalAmplitude

    private void getNoiseAmplitude() {    // Shown as unsigned value
        int noiseAmplitude_int;
        // Noise amplitude from creg[69..70], with the same layout as the signal amplitude.
        noiseAmplitude_int = (creg[0x46] & 0xFF);
        noiseAmplitude_int = (noiseAmplitude_int << 8) | creg[0x45];
        noiseAmplitude_int = noiseAmplitude_int & 0xFFFF;
        noiseAmplitudeTextfield.setText("" + noiseAmplitude_int);
    }    // getNoiseAmplitude

    private void get_creg71() {
        int reg_int = creg[71];
        // Stored value 0 shows BPSK and 1 shows QPSK. A value of 2 or more falls past the last
        // item and shows undefined.
        int modulation_int = (reg_int & 0x1F) + 1;    // +1 since values start with 0x01
        // Bit 6 holds the transmit spectrum inversion.
        int spectrumInversion_int = (reg_int >> 6) & 0x01;
        if (modulation_int >= 0 && modulation_int < modulationComboBox.getItemCount())
            modulationComboBox.setSelectedIndex(modulation_int);
        else
            modulationComboBox.setSelectedIndex(0);
        if (spectrumInversion_int == 0)
            modSpectrumInversionCheckBox.setSelected(false);
        else
            modSpectrumInversionCheckBox.setSelected(true);
    }    // get_creg71

    private void get_creg72() {
        int reg_int = creg[72];
        // Stored values 0, 1 and 2 show the three real choices; 3-7 show Undefined.
        int inputSelection_int = (reg_int & 0x07) + 1;    // +1 since values start with 0x01
        if (inputSelection_int >= 0 && inputSelection_int < modInputSelectionComboBox.getItemCount())
            modInputSelectionComboBox.setSelectedIndex(inputSelection_int);
        else
            modInputSelectionComboBox.setSelectedIndex(0);
    }    // get_creg72

    /**
     * Register 89 packs the AGC response time in bits 0-4, spectrum inversion in bit 5 and QPSK
     * decoding in bit 6; set_creg89 writes the same layout.
     */
    private void get_creg89() {
        // Spectrum inversion
        if ((creg[89] & 0x20) == 0)
            demodSpectrumInversionCheckBox.setSelected(false);
        else
            demodSpectrumInversionCheckBox.setSelected(true);
        // Decoding method
        if ((creg[89] & 0x40) == 0)
            decodingComboBox.setSelectedIndex(0);
        else
            decodingComboBox.setSelectedIndex(1);
        // AGC response time
        int agcResponse = creg[89] & 0x1F;
        // Five bits can show 0-31, while set_creg89 only saves 0-14.
        agcResponseTimeTextfield.setText("" + agcResponse);
    }    // get_creg89

    // Registers 85-88 and the input sampling rate
    private void getDemodCenterFrequency() {
        // Signed 32-bit value with creg[88] as the high byte. The centre frequency is that value
        // times the input sample rate / 2^32, so negative register values give negative
        // frequencies.
        int cf = (creg[88] & 0xFF);
        cf = (cf << 8) | (creg[87] & 0xFF);
        cf = (cf << 8) | (creg[86] & 0xFF);
        cf = (cf << 8) | (creg[85] & 0xFF);
        double centerFrequency_double = cf * (inputSamplingRate_double / Math.pow(2.0, 32.0));
        demodCenterFrequencyTextfield.setText(df.format(centerFrequency_double));
    }    // getDemodCenterFrequency

    private void getDemodChipRate() {
        // Chip rate = register value * input sample rate / 2^32. The default 0x0199999A gives
        // about 874,286 chips/s.
        int cr = (creg[84] & 0xFF);
        cr = (cr << 8) | (creg[83] & 0xFF);
        cr = (cr << 8) | (creg[82] & 0xFF);
        cr = (cr << 8) | (creg[81] & 0xFF);
        demodChipRate_double = cr * (inputSamplingRate_double / Math.pow(2.0, 32.0));
        demodChipRateTextfield.setText(df.format(demodChipRate_double));
    }    // getDemodChipRate

    // Registers 90-93
    private void getDemodSymbolRate() {
        // Same scaling for the symbol rate; the default gives about 67,253 symbols/s.
        int sr = (creg[93] & 0xFF);
        sr = (sr << 8) | (creg[92] & 0xFF);
        sr = (sr << 8) | (creg[91] & 0xFF);
        sr = (sr << 8) | (creg[90] & 0xFF);
        demodSymbolRate_double = sr * (inputSamplingRate_double / Math.pow(2.0, 32.0));
        demodSymbolRateTextfield.setText(df.format(demodSymbolRate_double));
    }    // getDemodSymbolRate

    // Registers 107 and 106
    private void getDemodFreqAcqRange() {
        // Coarse part: (2 * creg[107] + 1) steps of symbol rate / 256. Fine part: creg[106] steps
        // of symbol rate / 4. The defaults 13 and 0 give 27 * 67,253 / 256, about 7093 Hz.
        // setDemodFreqAcqRange computes the inverse.
        double freqAcqRange_double = (2 * creg[107] + 1) * (demodSymbolRate_double / 256.0);
        if (creg[106] != 0) {
            freqAcqRange_double = freqAcqRange_double + creg[106] * (demodSymbolRate_double / 4);
        }
        demodFreqAcqRangeTextfield.setText(df.format(freqAcqRange_double));
    }  // getDemodFreqAcqRange

    // Register 97 and 96
    private void getDemodCodePeriod() {
        // Only the text field is updated; demodCodePeriod keeps its last saved value.
        int cp = (creg[97] & 0xFF);
        cp = (cp << 8) | (creg[96] & 0xFF);
        demodCodePeriodTextfield.setText("" + cp);
    }    // getDemodCodePeriod

    // Register 80
    private void getDemodCodeType() {
        // Low 3 bits. Values 1-3 select the matching item; 0 and 4-7 select item 0.
        int ct = creg[80] & 0x07;
        if (ct >= 1 && ct <= 3)
            demodCodeTypeComboBox.setSelectedIndex(ct);
        else
            demodCodeTypeComboBox.setSelectedIndex(0);
    }    // getDemodCodeType

    // Register 100, 99 and 98: g1
    private void getDemodG1() {
        // %06X already yields six upper-case digits; G1 defaults to 000012.
        int g1 = (creg[100] & 0xFF);
        g1 = (g1 << 8) | (creg[99] & 0xFF);
        g1 = (g1 << 8) | (creg[98] & 0xFF);
        String poly1_hex = String.format("%06X", g1);
        poly1_hex = MiscUsefulMethods.zeroPadNumber(poly1_hex, 6);
        demodG1Textfield.setText(poly1_hex);
    }    // getDemodG1

    // Register 103, 102 and 101: g2
    private void getDemodG2() {
        int g2 = (creg[103] & 0xFF);
        g2 = (g2 << 8) | (creg[102] & 0xFF);
        g2 = (g2 << 8) | (creg[101] & 0xFF);
        // toHexString yields lower-case digits without padding before zeroPadNumber is applied.
        // setDemodG2 upper-cases the text before parsing, so either case is accepted.
        String poly2_hex = Integer.toHexString(g2);
        poly2_hex = MiscUsefulMethods.zeroPadNumber(poly2_hex, 6);
        demodG2Textfield.setText(poly2_hex);
    }    // getDemodG2

    // Register 105 and 104: g1g2 offset
    private void getDemodG1G2Offset() {
        // A 16-bit offset. creg[106], next to it, belongs to the acquisition range.
        int codeOffset = (creg[105] & 0xFF);
        codeOffset = (codeOffset << 8) | (creg[104] & 0xFF);
        demodG1G2OffsetTextfield.setText("" + codeOffset);
    }    // getDemodG1G2Offset

    // Register 47 bit 0 and register 162
    private void getTPCencoder() {
        // If bit 0 of creg[47] is off, the encoder shows bypassed. Otherwise creg[162] picks the
        // entry: 102, 101, 85 and 84 are what setTPCencoder writes for items 1 to 4, and any other
        // value shows bypassed.
        if ((creg[47] & 0x01) == 0)
            TPCencoderComboBox.setSelectedIndex(0);
        else if (creg[162] == 102)
            TPCencoderComboBox.setSelectedIndex(1);
        else if (creg[162] == 101)
            TPCencoderComboBox.setSelectedIndex(2);
        else if (creg[162] == 85)
            TPCencoderComboBox.setSelectedIndex(3);
        else if (creg[162] == 84)
            TPCencoderComboBox.setSelectedIndex(4);
        else
            TPCencoderComboBox.setSelectedIndex(0);
    }    // getTPCencoder

    // Register 47 bit 1 and register 165
    private void getTPCdecoder() {
        // Uses bit 1 of creg[47] and the first decoder byte creg[165], with the same four codes as
        // the encoder.
        if ((creg[47] & 0x02) == 0)
            TPCdecoderComboBox.setSelectedIndex(0);
        else if (creg[165] == 102)
            TPCdecoderComboBox.setSelectedIndex(1);
        else if (creg[165] == 101)
            TPCdecoderComboBox.setSelectedIndex(2);
        else if (creg[165] == 85)
            TPCdecoderComboBox.setSelectedIndex(3);
        else if (creg[165] == 84)
            TPCdecoderComboBox.setSelectedIndex(4);
        else
            TPCdecoderComboBox.setSelectedIndex(0);
    }    // getTPCdecoder

    // IP addresses - registers 108 to 147:
    public void getIP1Address() {
        // Octets are printed as decimal numbers from creg[132..135], in address order.
        String ipAddress;
        ipAddress = new StringBuilder()
                .append(String.format("%d.%d.%d.%d", creg[132], creg[133], creg[134], creg[135]))
                .toString();
        IP1addressField.setIPAddress(ipAddress);
    }  // getIP1Address

    public void getIP2Address() {
        // LAN2 address from creg[140..143].
        String ipAddress;
        ipAddress = new StringBuilder()
                .append(String.format("%d.%d.%d.%d", creg[140], creg[141], creg[142], creg[143]))
                .toString();
        IP2addressField.setIPAddress(ipAddress);
    }    // getIP2Address

    public void getSubnet1Mask() {
        // LAN1 mask from creg[136..139].
        String ipAddress;
        ipAddress = new StringBuilder()
                .append(String.format("%d.%d.%d.%d", creg[136], creg[137], creg[138], creg[139]))
                .toString();
        subnetMask1Field.setIPAddress(ipAddress);
    }  // getSubnet1Mask

    public void getSubnet2Mask() {
        // LAN2 mask from creg[144..147].
        String ipAddress;
        ipAddress = new StringBuilder()
                .append(String.format("%d.%d.%d.%d", creg[144], creg[145], creg[146], creg[147]))
                .toString();
        subnetMask2Field.setIPAddress(ipAddress);
    }    // getSubnet2Mask

    public void getDefaultGateway() {
        // Gateway from creg[108..111].
        String ipAddress;
        ipAddress = new StringBuilder()
                .append(String.format("%d.%d.%d.%d", creg[108], creg[109], creg[110], creg[111]))
                .toString();
        defaultGatewayField.setIPAddress(ipAddress);
    }    // getDefaultGateway

    // Register 148, bits 0-2: one forwarding flag each
    public void getIPforwarding() {
        // Bit 0 is multicast, bit 1 directed broadcast and bit 2 broadcast, matching the check box
        // labels.
        if ((creg[148] & 0x01) == 0)
            IPForwardingCheckBox1.setSelected(false);
        else
            IPForwardingCheckBox1.setSelected(true);
        if ((creg[148] & 0x02) == 0)
            IPForwardingCheckBox2.setSelected(false);
        else
            IPForwardingCheckBox2.setSelected(true);
        if ((creg[148] & 0x04) == 0)
            IPForwardingCheckBox3.setSelected(false);
        else
            IPForwardingCheckBox3.setSelected(true);
    }    // getIPforwarding

    // creg[127:131]
    public void getDiffServBandwidthQuota() {
        double bw;
        // 128 counts stand for 100 percent, so 23 gives 17.96875, formatted as "18", and 26 gives
        // "20.3". Saving that text unchanged rounds back to the same byte.
        bw = ((double) (creg[127]) * 100.0) / 128.0;
        efBandwidthQuotaPctTextField.setText(df.format(bw));
        bw = ((double) (creg[128]) * 100.0) / 128.0;
        af1BandwidthQuotaPctTextField.setText(df.format(bw));
        bw = ((double) (creg[129]) * 100.0) / 128.0;
        af2BandwidthQuotaPctTextField.setText(df.format(bw));
        bw = ((double) (creg[130]) * 100.0) / 128.0;
        af3BandwidthQuotaPctTextField.setText(df.format(bw));
        bw = ((double) (creg[131]) * 100.0) / 128.0;
        af4BandwidthQuotaPctTextField.setText(df.format(bw));
    }    // getDiffServBandwidthQuota

    // creg[112] (register 112)
    private void get_creg112() {
        // Only bit 0 is read.
        if ((creg[112] & 0x01) == 0)
            dhcpServerEnableCheckBox.setSelected(false);
        else
            dhcpServerEnableCheckBox.setSelected(true);
    }    // get_creg112

    // Creg[114]
    public void getDhcpServerNaddr() {
        // Raw byte, shown in decimal.
        dhcpServerNaddrTextField.setText("" + creg[114]);
    }   // getDhcpServerNaddr

    // creg[113], parts 1-3 are taken from IP2Address parts 1-3
    public void getDhcpServerBaseAddr() {
        String ipAddress;
        // Reads the LAN2 field text as it stands at this moment, so it must run after
        // getIP2Address. Only the fourth octet comes from creg[113].
        ipAddress = new StringBuilder(IP2addressField.textField1.getText())
                .append(".")
                .append(IP2addressField.textField2.getText())
                .append(".")
                .append(IP2addressField.textField3.getText())
                .append(".")
                .append(String.format("%d", creg[113]))
                .toString();
        dhcpServerBaseAddrField.setIPAddress(ipAddress);
        // Locking the first three octets leaves only the last one editable, which is the only part
        // setDhcpServerBaseAddr stores.
        dhcpServerBaseAddrField.textField1.setEditable(false);
        dhcpServerBaseAddrField.textField2.setEditable(false);
        dhcpServerBaseAddrField.textField3.setEditable(false);
    }    // getDhcpServerBaseAddr

	private void getDhcpServerLeaseTime(){
		int lt, lt1, lt2, lt3, lt4;
		// A 32-bit lease time with creg[0x76] (118) as the high byte down to creg[0x73] (115); the
		// default 0x00000E10 is 3600 s.
		lt4 = (creg[0x76] & 0xff); 
		lt3 = (creg[0x75] & 0xff); 
		lt2 = (creg[0x74] & 0xff); 
		lt1 = (creg[0x73] & 0xff);
		lt = ( ((((lt4<<8) | lt3)<<8) | lt2)<<8 ) | lt1;
		dhcpServerLeaseTimeTextField.setText(""+lt);
	}

	public void getDhcpServerRouterAddr(){
		// Registers 0x77-0x7A are 119-122, the ones setDhcpServerRouterAddr writes.
		String ipAddress = "" + String.format("%d.%d.%d.%d", creg[0x77], creg[0x78], creg[0x79], creg[0x7A]);
		dhcpServerRouterAddrField.setIPAddress(ipAddress);
	}

	public void getDhcpServerDnsAddr(){
		// Registers 0x7B-0x7E are 123-126, the ones setDhcpServerDnsAddr writes.
		String ipAddress = "" + String.format("%d.%d.%d.%d", creg[0x7B], creg[0x7C], creg[0x7D], creg[0x7E]);
		dhcpServerDnsAddrField.setIPAddress(ipAddress);
	}
	
	//############################# Functions #############################//
	
	private int setModChipRate(){
		// Picks clock registers for the typed chip rate in three steps. It chooses a power-of-two
		// divider ndiv, sets the target clock to chip rate * 2^ndiv, and searches divider id,
		// multiplier imx8 and output divider iox8 for the reachable clock closest to that target.
		// It then shows the chip rate actually achieved, replaces fclktx for the later symbol-rate
		// and centre-frequency setters, and sends registers 48-53.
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
			
			// ndiv = floor(log2(ftxmax / rate)), clamped to 1-15, so the target clock is the
			// largest power-of-two multiple of the rate not above 140 MHz. For 937,500 chips/s:
			// 140e6 / 937,500 = 149.3, log2 = 7.2, so ndiv = 7 and the target is 120 MHz.
			ndiv_double = Math.floor(Math.log10(ftxmax/modChipRate_double)/Math.log10((double) 2));
			// A zero rate gives an infinite ratio, which the clamp turns into 15, and the target
			// clock becomes 0. The equality checks after the inner loop then match the initial
			// best of 0, so the search ends after one pass with id 1, both dividers 0x10 and
			// fclktx 0.
			if (ndiv_double<1) ndiv_double=1;
			if (ndiv_double>15) ndiv_double=15;
			
			fclktx = modChipRate_double*Math.pow((double) 2, ndiv_double);
			
			// Fallback values, kept when no candidate comes closer than the initial best of 0 Hz.
			best_ftx=0;
			best_id=1;
			best_imx8=0x10;
			best_iox8=0x10;
			     
			id=1; 
			
			// search the divider/multiplier settings closest to the requested clock
			while(id<=106){
					     
				imx8=0x10;
				while(imx8<=512){
					     
					iox8=0x10;
					while(iox8<=1024){
						     
						// Candidates must keep fclkp / id * imx8 / 8 between 600 MHz and 1.2 GHz;
						// the output clock is that value times 8 / iox8. For id 1, imx8 40 gives
						// exactly 600 MHz, and iox8 40 then gives 120 MHz.
						fvco=fclkp/id*imx8/8;
						if(fvco>=6e8 && fvco<=1.2e9){
							ftx0=fclkp/id*imx8/iox8;
							// Only a strictly closer candidate replaces the best, so among equally
							// close ones the first in loop order (smallest id, then imx8, then
							// iox8) is kept.
							if(Math.abs(fclktx-ftx0)<Math.abs(fclktx-best_ftx)){
								best_ftx=ftx0;
								best_id=id;
								best_imx8=imx8;
								best_iox8=iox8;
								// An exact hit also ends the two outer loops through the matching
								// checks below. For the 120 MHz target, id 1, imx8 40 and iox8 40
								// is reached first, so those become the register values.
								if(fclktx==best_ftx) break;
							}
						}
						// Steps of 8 cover imx8 16-512 and iox8 16-1024 for id 1-106, up to 106 *
						// 63 * 127 = 848,106 candidates when no exact match is found.
						iox8+=8;					
					}
					
					if(fclktx==best_ftx) break;					
					imx8+=8;					

				}
				
				if(fclktx==best_ftx) break;					

				id++;
			}
			
			// The chip rate is recomputed from the clock actually achieved, so the field shows
			// what the registers will produce.
			fclktx=best_ftx;
			modChipRate_double = fclktx/Math.pow((double) 2, ndiv_double);
			modChipRateTextfield.setText(df.format(modChipRate_double));
			// set registers
			creg[0x30] = best_id&0xFF;
			// imx8 and iox8 are split into low and high bytes. ndiv goes whole into creg[0x35],
			// whose low nibble getModChipRate reads back.
			creg[0x31] = best_imx8&0xFF;
			creg[0x32] = (best_imx8>>8)&0xFF;
			creg[0x33] = best_iox8&0xFF;
			creg[0x34] = (best_iox8>>8)&0xFF;
			creg[0x35] = (int) ndiv_double;

			//Set the hex value into module 0x30
			String reg_hex = String.format("%02X", creg[0x30]);
			// Register numbers are the decimal forms of 0x30-0x35, that is 48 to 53.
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

	/**
	 * For Barker codes, a period other than 11 or 13 first asks for confirmation; after that the
	 * range 3-65535 is enforced, so a Barker period of 2 sees the warning before the error.
	 */
	private int setModCodePeriod(){
		int codeType, optionDialogResponse;
		
		try{
			// Assigned before any check, so the alignment check box uses the typed period even if
			// it is then rejected.
			modCodePeriod=Integer.parseInt(modCodePeriodTextfield.getText());
			
			codeType = modCodeTypeComboBox.getSelectedIndex();
			
			// check period and type
			if (codeType == 3 && modCodePeriod != 13 && modCodePeriod != 11) {
				messageToBeDisplayedRaw = "Recommended code period for Barker codes are 11 or 13. Would you still like to continue?";
				errorDialogTitle = "code period warning";
				optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
				// Only an explicit No aborts; closing the confirmation window counts as
				// continuing.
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
			// Low byte in 0x36 (register 54), high byte in 0x37 (register 55): 1023 becomes 0xFF
			// and 0x03.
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

	/**
	 * Index 0 gets no message: focus moves to the combo and the chain stops.
	 */
	private int setModCodeType(){
		
		int codeType_int;
		codeType_int = modCodeTypeComboBox.getSelectedIndex();
		
		if(codeType_int == 0){ // no selection
			modCodeTypeComboBox.grabFocus();
			return 0;
		}

		// The combo index is written directly as the code type value.
		creg[0x38] = (codeType_int & 0xf);
		//Set the hex value into module 0x38
		String reg_hex = String.format("%02X", creg[0x38]);
		Comms.setRegister(addressString, "56",reg_hex);

		return 1;	
				
	}
	
	/**
	 * Parses the hex text, derives the polynomial's bit length, warns when the saved code period
	 * exceeds 2^bits - 1, and rejects anything longer than 24 bits.
	 */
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
		// nbits is the bit length floor(log2(g)) + 1. For 0x1B = 27, log2 is 4.75, which gives 5
		// bits and a maximum period of 31.
		nbits = (int) (Math.log10((double) g1_int)/Math.log10((double) 2))+1;
		
  	  	modMaxCodePeriod = (int) Math.pow(2, nbits)-1;

  	  	// This warning comes before the 24-bit check, and modMaxCodePeriod is already updated even
  	  	// if the value is then rejected.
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
		creg[0x3A]=(g1_int>>8)&0xFF;
		creg[0x3B]=(g1_int>>16)&0xFF;

		//Set the hex value into module 0x39
		String reg_hex = String.format("%02X", creg[0x39]);
		// 0x39-0x3B are registers 57-59 in decimal; 0x1B goes out as 1B, 00, 00.
		Comms.setRegister(addressString, "57",reg_hex);
		//Set the hex value into module 0x3a
		reg_hex = String.format("%02X", creg[0x3A]);
		Comms.setRegister(addressString, "58",reg_hex);
		//Set the hex value into module 0x3b
		reg_hex = String.format("%02X", creg[0x3B]);
		Comms.setRegister(addressString, "59",reg_hex);

		return 1;
	}

	/**
	 * Same checks as setModG1, applied to G2. modMaxCodePeriod is overwritten with G2's limit,
	 * which setModG1G2Offset then uses.
	 */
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
  	  	
  	  	// Stored low byte first in 0x3C-0x3E, sent as registers 60-62.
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

	/**
	 * Only an upper limit is checked, against modMaxCodePeriod from the polynomial setters that
	 * ran just before in the chain.
	 */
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
		
  	  	// 24 bits, low byte first, into 0x4D-0x4F (registers 77-79): 100,000 = 0x0186A0 gives
  	  	// 0xA0, 0x86 and 0x01.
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

	/**
	 * Converts the typed rate to register steps of fclktx / 2^32, rounding to the nearest step,
	 * then shows the rate that step count really gives.
	 */
	private int setModSymbolRate(){
		long dcreg;
		// cap symbol rate (round to 32 bits);
		try {
			// When the alignment box is checked, this parses the derived text shown in the
			// disabled field. "div by 0" fails here and produces the format error.
			modSymbolRate_double = df.parse(modSymbolRateTextfield.getText()).doubleValue();
		} catch (Exception e) {
			messageToBeDisplayedRaw = "Error computing the symbol rate";
			errorDialogTitle = "Symbol rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modSymbolRateTextfield.grabFocus();
			modSymbolRateTextfield.selectAll();
			return 0;
		}
		// 1,000,000 symbols/s at 120 MHz gives 1e6 * 2^32 / 120e6 = 35,791,394.13, rounded to
		// 35,791,394, which displays back as 1000000.
		dcreg = Math.round(modSymbolRate_double * Math.pow(2.0, 32.0) / fclktx);

		modSymbolRate_double = (dcreg) * (fclktx / Math.pow(2.0, 32.0));
		modSymbolRateTextfield.setText(df.format(modSymbolRate_double));

		// enforce code period type
		 if (modSymbolAsCodePeriodCheckBox.isSelected()) {
				// Bit 31 marks the rate as tied to the code period. It lands in bit 7 of
				// creg[0x42], where getSymbolRate looks for it.
				dcreg = dcreg | 0x80000000L;
		 } 
		
		creg[0x3f]=(int) ( (dcreg) &0xFF);
		creg[0x40]=(int) ( (dcreg>>8) &0xFF);
		creg[0x41]=(int) ( (dcreg>>16) &0xFF);
		creg[0x42]=(int) ( (dcreg>>24) &0xFF);
	
		//Set the hex value into modules
		String reg_hex = String.format("%02X", creg[0x3f]);
		// Registers 63-66 are 0x3F-0x42.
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
			// The warning limit is one tenth of fclktx, 12 MHz either way at 120 MHz. Yes
			// continues with the typed value.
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
		// Signed step count: -1,000,000 Hz at 120 MHz rounds to -35,791,394, and its low 32 bits,
		// 0xFDDDDDDE, are stored. getModCenterFrequency reads that back as a negative frequency.
		reg_long=Math.round(modCenterFrequency_double/fclktx*Math.pow(2, 32));
    	modCenterFrequency_double = reg_long*(fclktx/Math.pow((double) 2, 32));
		modCenterFrequencyTextfield.setText(df.format(modCenterFrequency_double));
		
		creg[0x49]=(int) (reg_long&0xFF);
		creg[0x4A]=(int) ((reg_long>>8)&0xFF);
		creg[0x4B]=(int) ((reg_long>>16)&0xFF);
		creg[0x4C]=(int) ((reg_long>>24)&0xFF);		
	
		//Set the hex value into module 0x49
		String reg_hex = String.format("%02X", creg[0x49]);
		// 0x49-0x4C are registers 73-76.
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

	/**
	 * Same rounding as the modulator centre frequency, but against the fixed input sample rate and
	 * with no range check.
	 */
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
		// For 10 MHz: 10e6 / 139,885,714.3 * 2^32 is about 307 million steps.
		reg_long=Math.round(centerFrequency_double/inputSamplingRate_double*Math.pow(2, 32));
		centerFrequency_double = reg_long*(inputSamplingRate_double/Math.pow((double) 2, 32));
		demodCenterFrequencyTextfield.setText(df.format(centerFrequency_double));
		
		// 0x55-0x58 are registers 85-88.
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

    //---------- Start of Basic Demodulator Tab Actions & Functions ----------//
    
    //---------- Actions ----------//
    
    private int setSignalAmplitude() {
        // Method to check and set the amplitude of the desired signal
        
        try {
            // Integer.parseInt rejects empty and decimal text, which the catch turns into the
            // format error.
            int signalAmplitude_int = Integer.parseInt(modSignalAmplitudeTextfield.getText());
            if ((signalAmplitude_int >= 0) && (signalAmplitude_int <= 65535)) {
                // All good, set the DLL registers
                creg[67] = (signalAmplitude_int) & 0xFF;
                // Little-endian split: 40000 = 0x9C40 stores 0x40 in creg[67] and 0x9C in
                // creg[68].
                creg[68] = (signalAmplitude_int >> 8) & 0xFF;

                String reg_hex = String.format("%02X",creg[67]);
                Comms.setRegister(addressString, "67", reg_hex);
                reg_hex = String.format("%02X",creg[68]);
                Comms.setRegister(addressString, "68", reg_hex);

                return 1;

            } else {
                // Show an error dialog
                messageToBeDisplayedRaw = "Please select an amplitude in the range 0 to 65535.";
                errorDialogTitle = "Signal Amplitude Error";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                modSignalAmplitudeTextfield.grabFocus();
                modSignalAmplitudeTextfield.selectAll();
                return 0;
            }
        } catch (Exception e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a valid signal amplitude value.";
            errorDialogTitle = "Signal Amplitude Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modSignalAmplitudeTextfield.grabFocus();
            modSignalAmplitudeTextfield.selectAll();
            return 0;
        }
    }
    
    private int setNoiseAmplitude() {
        // Method to check and set the amplitude of the noise
        
        try {
            int noiseAmplitude_int = Integer.parseInt(noiseAmplitudeTextfield.getText());
            if ((noiseAmplitude_int >= 0) && (noiseAmplitude_int <= 65535)) {
                // All good, set the DLL registers
                creg[69] = (noiseAmplitude_int) & 0xFF;
                // Same split into creg[69] and creg[70].
                creg[70] = (noiseAmplitude_int >> 8) & 0xFF;

                String reg_hex = String.format("%02X",creg[69]);
                Comms.setRegister(addressString, "69", reg_hex);
                reg_hex = String.format("%02X",creg[70]);
                Comms.setRegister(addressString, "70", reg_hex);

                return 1;

            } else {
                // Show an error dialog
                messageToBeDisplayedRaw = "Please select a noise amplitude in the range 0 to 65535.";
                errorDialogTitle = "Noise Amplitude Error";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                noiseAmplitudeTextfield.grabFocus();
                noiseAmplitudeTextfield.selectAll();
                return 0;
            }
        } catch (Exception e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a valid noise amplitude value.";
            errorDialogTitle = "Noise Amplitude Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            noiseAmplitudeTextfield.grabFocus();
            noiseAmplitudeTextfield.selectAll();
            return 0;
        }
    }
    
    private int set_creg71() {
        // Method to set control register 71 
        
        int modulation_int = modulationComboBox.getSelectedIndex();
        int reg_int;
        String reg_hex;
        
        if (modulation_int == 0) {  // The 0 slot is the "Please select" option
            modulationComboBox.grabFocus();
            return 0;
        }
        
        // Item index minus one: BPSK (item 1) stores 0 and QPSK (item 2) stores 1.
        reg_int = (modulation_int & 0x1F) - 1;
        
        // Bit 6 is set or cleared, so QPSK with inversion gives 0x41.
        if (modSpectrumInversionCheckBox.isSelected()) {
            reg_int |= 0x40;
        } else {
            reg_int &= 0xBF;
        }
        
        creg[71] = reg_int;
              
        reg_hex = String.format("%02X",creg[71]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "71", reg_hex);
        
        return 1;        
    }
    
    private int set_creg72() {
        // Method to set control register 72 
        
        int reg_int = 0;
        String reg_hex;
        
        int inputSelection_int = modInputSelectionComboBox.getSelectedIndex();
       
        if (inputSelection_int == 0) {  // The first slot is the "Please Select option
            modInputSelectionComboBox.grabFocus();
            return 0;            
        }
        
        // The register is rebuilt from 0, so bits 3-7 are cleared. Item 3, the unmodulated
        // carrier, stores 2.
        reg_int |= ((inputSelection_int - 1) & 0x07);
        
        creg[72] = reg_int;
              
        reg_hex = String.format("%02X",creg[72]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "72", reg_hex);
        
        return 1;
    }
    
    private int set_creg89() {
        // Method to set control register 89
        
        int agcResponseTime;
        String reg_hex;
        
        // Non-numeric text becomes -1, so it fails the range check below with the same message.
        try {
            agcResponseTime = Integer.parseInt(agcResponseTimeTextfield.getText());
        } catch (NumberFormatException e) {
            agcResponseTime = -1;
        }
        
        // Bits 0-4 take the response time and the rest of the register is cleared here; bits 5 and
        // 6 are then added from the controls.
        if ((agcResponseTime >= 0) && (agcResponseTime <= 14)) {
            // All good
            creg[89] = agcResponseTime & 0x1F;
        } else {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select an AGC response time between 0 and 14";
            errorDialogTitle = "AGC response time out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            agcResponseTimeTextfield.grabFocus();
            agcResponseTimeTextfield.selectAll();
            return 0;
        }
        
        if (demodSpectrumInversionCheckBox.isSelected()) {
            // Set bit 5
            creg[89] |= 0x20;
        } else {
            // Clear bit 5
            creg[89] &= 0xDF;
        }
        
        // Item 1 (QPSK) sets bit 6. For example, 12 with inversion and QPSK gives 0x0C | 0x20 |
        // 0x40 = 0x6C.
        if (decodingComboBox.getSelectedIndex() == 0) {
            creg[89] &= 0xBF;
        } else {
            creg[89] |= 0x40;
        }        
           
        reg_hex = String.format("%02X",creg[89]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "89", reg_hex);
        return 1;
    }
    
    private int setDemodChipRate() {

        try {
            demodChipRate_double = df.parse(demodChipRateTextfield.getText()).doubleValue();           
        } catch (Exception e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Error computing the chip rate";
            errorDialogTitle = "Chip rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodChipRateTextfield.grabFocus();
            demodChipRateTextfield.selectAll();
            return 0;
        } 
     
        // 69.5 MHz is below half the input sample rate, about 69.94 MHz, so the rounded step count
        // stays under 2^31 and fits the int cast below.
        if ((demodChipRate_double < 0) || demodChipRate_double > 69500000) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a chip rate between 0 and 69.5 MChips/s";
            errorDialogTitle = "Chip rate Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodChipRateTextfield.grabFocus();
            demodChipRateTextfield.selectAll();
            return 0;
        }
        
        // Compute the register value
        int reg_int = (int) Math.round((demodChipRate_double * Math.pow(2, 32)) / inputSamplingRate_double);
        // demodChipRate_double is replaced by the quantized rate, which setDemodSymbolRate uses
        // for the spreading factor. 874,285.7 chips/s becomes about 26,843,546 = 0x0199999A steps.
        demodChipRate_double = reg_int * (inputSamplingRate_double / Math.pow(2,32));
        demodChipRateTextfield.setText(df.format(demodChipRate_double));
        
        creg[81] = (reg_int) & 0xFF;  // Now each register in turn
        creg[82] = (reg_int >> 8) & 0xFF;
        creg[83] = (reg_int >> 16) & 0xFF;
        creg[84] = (reg_int >> 24) & 0xFF;

        String reg_hex = String.format("%02X",creg[81]);
        Comms.setRegister(addressString, "81", reg_hex);
        reg_hex = String.format("%02X",creg[82]);
        Comms.setRegister(addressString, "82", reg_hex);
        reg_hex = String.format("%02X",creg[83]);
        Comms.setRegister(addressString, "83", reg_hex);
        reg_hex = String.format("%02X",creg[84]);
        Comms.setRegister(addressString, "84", reg_hex);
        
        return 1;
        
    }
    
    /**
     * No range check here. The rate is quantized like the chip rate, and then the spreading
     * factor, chip rate divided by symbol rate, is written as well.
     */
    private int setDemodSymbolRate() {

        try {
            demodSymbolRate_double = df.parse(demodSymbolRateTextfield.getText()).doubleValue();         
        } catch (Exception e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Error computing the symbol rate";
            errorDialogTitle = "Symbol rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodSymbolRateTextfield.grabFocus();
            demodSymbolRateTextfield.selectAll();
            return 0;
        }
        
        // Calculate the registers value
        int reg_int = (int) Math.round((demodSymbolRate_double * Math.pow(2, 32)) / inputSamplingRate_double);
        // The quantized symbol rate is kept for setDemodFreqAcqRange, which runs next in the
        // chain.
        demodSymbolRate_double = reg_int * (inputSamplingRate_double/Math.pow(2,32));
        demodSymbolRateTextfield.setText(df.format(demodSymbolRate_double));
        
        creg[90] = (reg_int) & 0xFF;
        creg[91] = (reg_int >> 8) & 0xFF;
        creg[92] = (reg_int >> 16) & 0xFF;
        creg[93] = (reg_int >> 24) & 0xFF;
                
        String reg_hex = String.format("%02X",creg[90]);
        Comms.setRegister(addressString, "90", reg_hex);
        reg_hex = String.format("%02X",creg[91]);
        Comms.setRegister(addressString, "91", reg_hex);
        reg_hex = String.format("%02X",creg[92]);
        Comms.setRegister(addressString, "92", reg_hex);
        reg_hex = String.format("%02X",creg[93]);
        Comms.setRegister(addressString, "93", reg_hex);
        
        // Set the processing gain
        int spreadingFactor;
        
        try {
            // The cast truncates, so a ratio of 12.999 gives 12. The defaults give 26,843,546 /
            // 2,064,886 = 13.00001, hence 13.
            spreadingFactor = (int) (demodChipRate_double/demodSymbolRate_double);
        } catch (Exception e) {
            spreadingFactor = 0;
        }
        
        // 13 bits in total: the low byte in creg[94] and five more bits in creg[95].
        creg[94] = spreadingFactor & 0xFF;
        creg[95] = (spreadingFactor >> 8) & 0x1F;
        
        reg_hex = String.format("%02X",creg[94]);
        Comms.setRegister(addressString, "94", reg_hex);
        reg_hex = String.format("%02X",creg[95]);
        Comms.setRegister(addressString, "95", reg_hex);
        
        return 1;
        
    }
    
    /**
     * Turns a range in hertz into a coarse count in creg[107] (at most 40) plus a fine count in
     * creg[106]. It then redisplays, through getDemodFreqAcqRange, the range those counts produce.
     */
    private int setDemodFreqAcqRange() {
        
        int creg107_int;        
        double z, demodFreqAcqRange_double = 0;
        
        try {
            demodFreqAcqRange_double = (df.parse(demodFreqAcqRangeTextfield.getText()).doubleValue());
        } catch (Exception e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Error computing the frequency acquisition range";
            errorDialogTitle = "Frequency acquisition range invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodFreqAcqRangeTextfield.grabFocus();
            demodFreqAcqRangeTextfield.selectAll();
            return 0;
        }
        
        // Ignore the sign of a negative number
        if (demodFreqAcqRange_double < 0) {
            demodFreqAcqRange_double = -demodFreqAcqRange_double;
        }
        // The symbol rate must be set before the range can be computed
        if (demodSymbolRate_double == 0)
        {
            // No message: focus moves to the symbol rate field and the chain stops.
            demodSymbolRateTextfield.grabFocus();
            demodSymbolRateTextfield.selectAll();
            return 0;
        }
        // Coarse count = (ceil(range * 256 / symbol rate) - 1) / 2 in integer division. 7093 Hz at
        // 67,252.7 symbols/s gives ceil(26.9998) = 27 and (27 - 1) / 2 = 13. A range of 0 gives (0
        // - 1) / 2 = 0 in Java integer division.
        creg107_int = (int) Math.ceil((demodFreqAcqRange_double * 256/demodSymbolRate_double));        
        creg107_int = (creg107_int - 1) / 2;
        // Coarse range is limited to 40
        if (creg107_int > 40)
        {
            // Fixed at 40
            creg[107] = 40;
            // Compute the extra range beyond the coarse limit
            z = (demodFreqAcqRange_double - (40.5 * demodSymbolRate_double / 128));
            // The coarse limit covers 40.5 * S / 128 = 81 * S / 256, and the remainder is counted
            // in whole S / 4 steps, rounded down. With S = 100,000 and 100,000 Hz requested: z =
            // 100,000 - 31,640.6 = 68,359.4 and 4z / S = 2.73, so creg[106] = 2. The field then
            // shows 31,640.6 + 50,000 = 81640.6.
            creg[106] = (int)(Math.floor ((4 * z / demodSymbolRate_double)));
        } else {
            creg[107] = creg107_int;
            // Set finer present to zero
            creg[106] = 0;
        }
        
        // Now make the frequency values
        getDemodFreqAcqRange();
        
        // Register numbers above 99 are sent as three decimal digits.
        String reg_hex = String.format("%02X",creg[106]);
        Comms.setRegister(addressString, "106", reg_hex);
        reg_hex = String.format("%02X",creg[107]);
        Comms.setRegister(addressString, "107", reg_hex);
        
        return 1;
    }
    
    private int setDemodCodePeriod() {
        // Method to check and set the PN code period
        
        try {
            // Stored in demodCodePeriod before the checks; setDemodG1 and setDemodG2 compare
            // against it later in the chain.
            demodCodePeriod = Integer.parseInt(demodCodePeriodTextfield.getText());
            
            int codeType = demodCodeTypeComboBox.getSelectedIndex();
            
            if ((codeType == 3) && (demodCodePeriod != 13) && (demodCodePeriod != 11)) {
                messageToBeDisplayedRaw = "Recommended spreading factor for Barker codes are 11 or 13. Would you still like to continue?";
                errorDialogTitle = "Spreading factor warning";
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                // 1 is JOptionPane.NO_OPTION; any other answer, including closing the window,
                // continues.
                if (optionDialogResponse == 1) {
                    demodCodePeriodTextfield.grabFocus();
                    demodCodePeriodTextfield.selectAll();
                    return 0;
                }
            }
                      
            if ((demodCodePeriod >= 3) && (demodCodePeriod <= 65535)) {
                // All good, set the DLL registers
                creg[96] = demodCodePeriod & 0xFF;
                // 16 bits, low byte first, into registers 96 and 97.
                creg[97] = (demodCodePeriod >> 8) & 0xFF;
                
                String reg_hex = String.format("%02X",creg[96]);
                Comms.setRegister(addressString, "96", reg_hex);
                reg_hex = String.format("%02X",creg[97]);
                Comms.setRegister(addressString, "97", reg_hex);
                
                return 1;
                
            } else {
                // Show an error dialog
                messageToBeDisplayedRaw = "Please select a code period between 3 and 65535.";
                errorDialogTitle = "Code period Error";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                demodCodePeriodTextfield.grabFocus();
                demodCodePeriodTextfield.selectAll();
                return 0;
            }
        } catch (Exception e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a valid code period value.";
            errorDialogTitle = "Code period Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodCodePeriodTextfield.grabFocus();
            demodCodePeriodTextfield.selectAll();
            return 0;
        }
    }
    
    private int setDemodCodeType() {
        // Method to check and set the spreading code type used
      
        int ct = demodCodeTypeComboBox.getSelectedIndex();
        // creg[80] is set before the zero check, so choosing Undefined changes the local copy to 0
        // even though nothing is sent.
        creg[80] = ct & 0x07;
        
        if (ct == 0) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a valid code type";
            errorDialogTitle = "Code type selection error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodCodeTypeComboBox.grabFocus();
            return 0;
        }
        
        String reg_hex = String.format("%02X",creg[80]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "80", reg_hex);
        
        return 1;
    }
    
    private int setDemodG1() {
        int nbits, optionDialogResponse, g1_int;
        
        // Method to check and set the first polynomial used to generate the PN code
        
        try {
            g1_int = Integer.parseInt((demodG1Textfield.getText()).toUpperCase(), 16);
        } catch (java.lang.NumberFormatException e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
            errorDialogTitle = "Illegal Polynomial G1";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodG1Textfield.grabFocus();
            demodG1Textfield.selectAll();
            return 0;
        }
       
        // Bit length of G1: 0x12 = 18 gives log2 4.17, so 5 bits and a limit of 31.
        nbits = (int) (Math.log10(g1_int)/Math.log10(2)) + 1;
        demodMaxCodePeriod = (int) Math.pow(2,nbits) - 1;
        
        if (demodCodePeriod > demodMaxCodePeriod) {
            messageToBeDisplayedRaw = "The specified code period is greater than possible with the G1 polynomial. Would you still like to continue?";
            errorDialogTitle = "Inconsistent code period warning";
            optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
            // 1 is NO_OPTION; only that answer aborts.
            if (optionDialogResponse == 1) {
                demodCodePeriodTextfield.grabFocus();
                demodCodePeriodTextfield.selectAll();
                return 0;
            }
        }
        
        if (nbits > 24) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
            errorDialogTitle = "Polynomial G1 too long";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodG1Textfield.grabFocus();
            demodG1Textfield.selectAll();
            return 0;
        }
        
        // Low byte first into registers 98-100.
        creg[98] = g1_int & 0xFF;
        creg[99] = (g1_int >> 8) & 0xFF;
        creg[100] = (g1_int >> 16) & 0xFF;

        String reg_hex = String.format("%02X",creg[98]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "98", reg_hex);
        reg_hex = String.format("%02X",creg[99]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "99", reg_hex);
        reg_hex = String.format("%02X",creg[100]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "100", reg_hex);
        
        return 1;
    }
    
    private int setDemodG2() {
        int nbits, optionDialogResponse, g2_int;
        
        // Method to check and set the second polynomial used to generate the PN code
        
        try {
            g2_int = Integer.parseInt((demodG2Textfield.getText()).toUpperCase(), 16);
        } catch (java.lang.NumberFormatException e) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
            errorDialogTitle = "Illegal Polynomial G2";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodG2Textfield.grabFocus();
            demodG2Textfield.selectAll();
            return 0;
        }
       
        // Same bit-length rule. demodMaxCodePeriod now reflects G2, and setDemodG1G2Offset checks
        // against this value.
        nbits = (int) (Math.log10(g2_int)/Math.log10(2)) + 1;
        demodMaxCodePeriod = (int) Math.pow(2,nbits) - 1;
        
        if (demodCodePeriod > demodMaxCodePeriod) {
            messageToBeDisplayedRaw = "The specified code period is greater than possible with the G2 polynomial. Would you still like to continue?";
            errorDialogTitle = "Inconsistent code period warning";
            optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if (optionDialogResponse == 1) {
                demodCodePeriodTextfield.grabFocus();
                demodCodePeriodTextfield.selectAll();
                return 0;
            }
        }
        
        if (nbits > 24) {
            // Show an error dialog
            messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
            errorDialogTitle = "Polynomial G2 too long";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodG2Textfield.grabFocus();
            demodG2Textfield.selectAll();
            return 0;
        }
        
        // Registers 101-103, low byte first.
        creg[101] = g2_int & 0xFF;
        creg[102] = (g2_int >> 8) & 0xFF;
        creg[103] = (g2_int >> 16) & 0xFF;

        String reg_hex = String.format("%02X",creg[101]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "101", reg_hex);
        reg_hex = String.format("%02X",creg[102]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "102", reg_hex);
        reg_hex = String.format("%02X",creg[103]);  // Will display as integer otherwise
        Comms.setRegister(addressString, "103", reg_hex);
        
        return 1;
        
    }

	// Basic Settings dialog
    private int setDemodG1G2Offset() {
    	int g1g2offset_int;
    	String reg_hex;
    	try {
    		g1g2offset_int = Integer.parseInt(demodG1G2OffsetTextfield.getText());
    	} catch (NumberFormatException e) {
		 	messageToBeDisplayedRaw = "Please select a positive integer";
			errorDialogTitle = "Illegal G1/G2 offset";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG1G2OffsetTextfield.grabFocus();
			demodG1G2OffsetTextfield.selectAll();
    		return 0;
    	}
    	
		// The limit is the G1 or G2 bit length computed just before in the chain.
		if (g1g2offset_int > demodMaxCodePeriod){
			messageToBeDisplayedRaw = "The offset is larger than possible with the G1/G2 polynomials";
			errorDialogTitle = "G1/G2 offset too large";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG1G2OffsetTextfield.grabFocus();
			demodG1G2OffsetTextfield.selectAll();
			return 0;
		}
    	
    	// Splits the offset into two bytes, low byte first; register 106 belongs to
    	// setDemodFreqAcqRange. For example, 4464 = 0x1170 gives 104=0x70 and 105=0x11. Bits above 15
    	// are dropped.
    	creg[104] = g1g2offset_int & 255;
    	creg[105] = (g1g2offset_int >> 8) & 255;
    	
    	reg_hex = String.format("%02X", creg[104]);
    	Comms.setRegister(addressString, "104", reg_hex);
    	
    	reg_hex = String.format("%02X", creg[105]);
    	Comms.setRegister(addressString, "105", reg_hex);

    	return 1;
    }
    
    /**
     * Sets or clears bit 0 of creg[47] and, for items 1-4, loads three parameter bytes into
     * creg[162..164], which are sent here. creg[47] itself goes out in setTPCdecoder, which
     * storeSettingInVelnoTor calls next. For bypassed, bytes 162-164 keep their previous contents
     * and are resent as they are.
     */
    private int setTPCencoder() {
		int selectedIndex = TPCencoderComboBox.getSelectedIndex();
    	String reg_hex; 

    	if(selectedIndex == 0){
			creg[47] = creg[47] & ~ 1;
    	} else if(selectedIndex == 1) {
			creg[47] = creg[47] | 1;
			creg[162] = 102; creg[163] = 16; creg[164] = 203; // Set turbo product encoder params
    	}else if(selectedIndex == 2) {
			creg[47] = creg[47] | 1;
			creg[162] = 101; creg[163] = 160; creg[164] = 92; // Set turbo product encoder params
    	}else if(selectedIndex == 3) {
			creg[47] = creg[47] | 1;
			creg[162] = 85; creg[163] = 64; creg[164] = 42; // Set turbo product encoder params
    	}else if(selectedIndex == 4) {
			creg[47] = creg[47] | 1;
			creg[162] = 84; creg[163] = 224; creg[164] = 17; // Set turbo product encoder params
    	}
    	
    	reg_hex = String.format("%02X", creg[162]);
    	Comms.setRegister(addressString, "162", reg_hex);

    	reg_hex = String.format("%02X", creg[163]);
    	Comms.setRegister(addressString, "163", reg_hex);

    	reg_hex = String.format("%02X", creg[164]);
    	Comms.setRegister(addressString, "164", reg_hex);
    	
    	reg_hex = String.format("%02X", creg[165]);
    	return 1;
    }
    
    /**
     * Sets or clears bit 1 of creg[47] and, for items 1-4, loads four decoder bytes into
     * creg[165..168]. It then sends register 47 followed by registers 165-168.
     */
    private int setTPCdecoder() {
		int selectedIndex = TPCdecoderComboBox.getSelectedIndex();
    	String reg_hex; 

    	if(selectedIndex == 0){
			creg[47] = creg[47] & ~ 2;
    	} else if(selectedIndex == 1) {
			creg[47] = creg[47] | 2;
			creg[165] = 102; creg[166] = 0; creg[167] = 0; creg[168] = 6; // Set turbo product decoder params
    	}else if(selectedIndex == 2) {
			creg[47] = creg[47] | 2;
			creg[165] = 101; creg[166] = 0; creg[167] = 128; creg[168] = 6; // Set turbo product decoder params
    	}else if(selectedIndex == 3) {
			creg[47] = creg[47] | 2;
			creg[165] = 85; creg[166] = 0; creg[167] = 64; creg[168] = 6; // Set turbo product decoder params
    	}else if(selectedIndex == 4) {
			creg[47] = creg[47] | 2;
			creg[165] = 84; creg[166] = 0; creg[167] = 32; creg[168] = 6; // Set turbo product decoder params
    	}
    	
    	// creg[47] also carries bit 0 from setTPCencoder, so this single write applies both
    	// selections.
    	reg_hex = String.format("%02X", creg[47]);
    	Comms.setRegister(addressString, "47", reg_hex);

    	reg_hex = String.format("%02X", creg[165]);
    	Comms.setRegister(addressString, "165", reg_hex);
    	
    	reg_hex = String.format("%02X", creg[166]);
    	Comms.setRegister(addressString, "166", reg_hex);

    	reg_hex = String.format("%02X", creg[167]);
    	Comms.setRegister(addressString, "167", reg_hex);

    	reg_hex = String.format("%02X", creg[168]);
    	Comms.setRegister(addressString, "168", reg_hex);
    	return 1;
    }

    /**
     * Each octet is parsed from its own field and stored in creg before anything is sent. If a
     * later octet fails, the earlier ones are already changed in creg, but no register is written.
     */
    private int setIP1Address() {
    	String reg_hex;
    	try {
	    	creg[132] = Integer.parseInt(IP1addressField.getTextField1());
	    	creg[133] = Integer.parseInt(IP1addressField.getTextField2());
	    	creg[134] = Integer.parseInt(IP1addressField.getTextField3());
	    	creg[135] = Integer.parseInt(IP1addressField.getTextField4());
	    	
	    	reg_hex = String.format("%02X", creg[132]);
	    	Comms.setRegister(addressString, "132", reg_hex);

	    	reg_hex = String.format("%02X", creg[133]);
	    	Comms.setRegister(addressString, "133", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[134]);
	    	Comms.setRegister(addressString, "134", reg_hex);

	    	reg_hex = String.format("%02X", creg[135]);
	    	Comms.setRegister(addressString, "135", reg_hex);
	    	
	    	return 1;
    	} catch (NumberFormatException ex) {
    		messageToBeDisplayedRaw = "Please enter a valid LAN1 IP address";
    		errorDialogTitle = "LAN1 IP address invalid format";
    		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
    		// Focus goes to the first octet, whichever one was wrong.
    		IP1addressField.textField1.grabFocus();
    		return 0;
    	}
    }
    
    /**
     * LAN2 address into registers 140-143. On failure only a message is shown, and focus stays
     * where it was.
     */
    private int setIP2Address() {
    	String reg_hex;
    	try {
	    	creg[140] = Integer.parseInt(IP2addressField.getTextField1());
	    	creg[141] = Integer.parseInt(IP2addressField.getTextField2());
	    	creg[142] = Integer.parseInt(IP2addressField.getTextField3());
	    	creg[143] = Integer.parseInt(IP2addressField.getTextField4());

	    	reg_hex = String.format("%02X", creg[140]);
	    	Comms.setRegister(addressString, "140", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[141]);
	    	Comms.setRegister(addressString, "141", reg_hex);

	    	reg_hex = String.format("%02X", creg[142]);
	    	Comms.setRegister(addressString, "142", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[143]);
	    	Comms.setRegister(addressString, "143", reg_hex);
	    	
	    	return 1;
    	} catch (NumberFormatException ex) {
    		messageToBeDisplayedRaw = "Please enter a number in every LAN2 IP address field";
    		errorDialogTitle = "Invalid LAN2 IP address";
    		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
    		return 0;
    	}
    }
    
    /**
     * LAN1 mask into registers 136-139, same parsing as the addresses.
     */
    private int setSubnet1Mask() {
    	String reg_hex;
    	try {
	    	creg[136] = Integer.parseInt(subnetMask1Field.getTextField1());
	    	creg[137] = Integer.parseInt(subnetMask1Field.getTextField2());
	    	creg[138] = Integer.parseInt(subnetMask1Field.getTextField3());
	    	creg[139] = Integer.parseInt(subnetMask1Field.getTextField4());
	    	
	    	reg_hex = String.format("%02X", creg[136]);
	    	Comms.setRegister(addressString, "136", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[137]);
	    	Comms.setRegister(addressString, "137", reg_hex);

	    	reg_hex = String.format("%02X", creg[138]);
	    	Comms.setRegister(addressString, "138", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[139]);
	    	Comms.setRegister(addressString, "139", reg_hex);
	    	
	    	return 1;
    	} catch (NumberFormatException ex) {
    		messageToBeDisplayedRaw = "Please enter a number in every LAN1 subnet mask field";
    		errorDialogTitle = "Invalid LAN1 subnet mask";
    		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
    		return 0;
    	}
    }

    /**
     * LAN2 mask into registers 144-147.
     */
    private int setSubnet2Mask() {
    	String reg_hex;
    	try {
	    	creg[144] = Integer.parseInt(subnetMask2Field.getTextField1());
	    	creg[145] = Integer.parseInt(subnetMask2Field.getTextField2());
	    	creg[146] = Integer.parseInt(subnetMask2Field.getTextField3());
	    	creg[147] = Integer.parseInt(subnetMask2Field.getTextField4());
	    	
	    	reg_hex = String.format("%02X", creg[144]);
	    	Comms.setRegister(addressString, "144", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[145]);
	    	Comms.setRegister(addressString, "145", reg_hex);

	    	reg_hex = String.format("%02X", creg[146]);
	    	Comms.setRegister(addressString, "146", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[147]);
	    	Comms.setRegister(addressString, "147", reg_hex);
	    	
	    	return 1;
    	} catch (NumberFormatException ex) {
    		messageToBeDisplayedRaw = "Please enter a number in every LAN2 subnet mask field";
    		errorDialogTitle = "Invalid LAN2 subnet mask";
    		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
    		return 0;
    	}
    }

    /**
     * Gateway into registers 108-111.
     */
    private int setDefaultGateway() {
    	String reg_hex;
    	try {
	    	creg[108] = Integer.parseInt(defaultGatewayField.getTextField1());
	    	creg[109] = Integer.parseInt(defaultGatewayField.getTextField2());
	    	creg[110] = Integer.parseInt(defaultGatewayField.getTextField3());
	    	creg[111] = Integer.parseInt(defaultGatewayField.getTextField4());
	    	
	    	reg_hex = String.format("%02X", creg[108]);
	    	Comms.setRegister(addressString, "108", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[109]);
	    	Comms.setRegister(addressString, "109", reg_hex);

	    	reg_hex = String.format("%02X", creg[110]);
	    	Comms.setRegister(addressString, "110", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[111]);
	    	Comms.setRegister(addressString, "111", reg_hex);
	    	
	    	return 1;
    	} catch (NumberFormatException ex) {
    		messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
    		errorDialogTitle = "Invalid gateway address";
    		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
    		return 0;
    	}
    }

	/**
	 * Each box sets or clears only its own bit, so the other bits of creg[148] are carried over.
	 * With only multicast checked, a register of 0 becomes 0x01.
	 */
	public int setIPforwarding() {
    	String reg_hex;
    	
    	if(IPForwardingCheckBox1.isSelected()) {
    		creg[148] = creg[148] | 1; 
    	} else {
    		creg[148] = creg[148] & ~1;
    	}

    	if(IPForwardingCheckBox2.isSelected()) {
    		creg[148] = creg[148] | 2; 
    	} else {
    		creg[148] = creg[148] & ~2;
    	}

    	if(IPForwardingCheckBox3.isSelected()) {
    		creg[148] = creg[148] | 4; 
    	} else {
    		creg[148] = creg[148] & ~4;
    	}

    	try {
    		reg_hex = String.format("%02X", creg[148]);
	    	Comms.setRegister(addressString, "148", reg_hex);
	    	
	    	return 1;
    	} catch (NumberFormatException ex) {
    		return 0;
    	}
    }
	
    /**
     * A field that fails to parse gets focus and the chain stops, without a message.
     */
    private int setDiffServBandwidthQuota() {
    	String reg_hex;
    	float efbw, af1bw, af2bw, af3bw, af4bw, sum;
    	
    	try {
    		efbw = df.parse(efBandwidthQuotaPctTextField.getText()).floatValue();
    	} catch (ParseException e) {
    		efBandwidthQuotaPctTextField.grabFocus();
		 	efBandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}

    	try {
    		af1bw = df.parse(af1BandwidthQuotaPctTextField.getText()).floatValue();
    	} catch (ParseException e) {
    		af1BandwidthQuotaPctTextField.grabFocus();
		 	af1BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}

    	try {
    		af2bw = df.parse(af2BandwidthQuotaPctTextField.getText()).floatValue();
    	} catch (ParseException e) {
    		af2BandwidthQuotaPctTextField.grabFocus();
		 	af2BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}

    	try {
    		af3bw = df.parse(af3BandwidthQuotaPctTextField.getText()).floatValue();
    	} catch (ParseException e) {
    		af3BandwidthQuotaPctTextField.grabFocus();
		 	af3BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}

    	try {
    		af4bw = df.parse(af4BandwidthQuotaPctTextField.getText()).floatValue();
    	} catch (ParseException e) {
    		af4BandwidthQuotaPctTextField.grabFocus();
		 	af4BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}
    	
    	// A total above 100, or below 0, asks for confirmation; Yes saves the values anyway.
    	sum = efbw + af1bw + af2bw + af3bw + af4bw;
    	if((sum < 0.0) || (sum > 100.0)) {
		 	messageToBeDisplayedRaw = "<html>The total DiffServ capacity exceeds 100%<br>Continue?</html>";
			errorDialogTitle = "Out of range DiffServ capacity";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if(optionDialogResponse == JOptionPane.NO_OPTION){
				efBandwidthQuotaPctTextField.grabFocus();
			 	efBandwidthQuotaPctTextField.selectAll();
				return 0;
			}
    	}
    	// percentages scaled to 128 steps
    	creg[127] = (int)Math.round((efbw * 128.0) / 100.0);
    	// Each percentage is rounded to 1/128 steps: 18 becomes round(23.04) = 23 and 20.3 becomes
    	// round(25.98) = 26.
    	creg[128] = (int)Math.round((af1bw * 128.0) / 100.0);
    	creg[129] = (int)Math.round((af2bw * 128.0) / 100.0);
    	creg[130] = (int)Math.round((af3bw * 128.0) / 100.0);
    	creg[131] = (int)Math.round((af4bw * 128.0) / 100.0);

    	reg_hex = String.format("%02X", creg[127]);
	    Comms.setRegister(addressString, "127", reg_hex);

    	reg_hex = String.format("%02X", creg[128]);
	    Comms.setRegister(addressString, "128", reg_hex);

    	reg_hex = String.format("%02X", creg[129]);
	    Comms.setRegister(addressString, "129", reg_hex);

    	reg_hex = String.format("%02X", creg[130]);
	    Comms.setRegister(addressString, "130", reg_hex);

    	reg_hex = String.format("%02X", creg[131]);
	    Comms.setRegister(addressString, "131", reg_hex);

    	return 1;
    }
    
    /**
     * The whole register is replaced by 0 or 1, so any other bits in creg[112] are cleared.
     */
    private int set_creg112() {
    	String reg_hex;
    	if(!dhcpServerEnableCheckBox.isSelected() ) {
			creg[112] = 0;
    	} else {
    		creg[112] = 1;
    	}
		
		try {
	    	reg_hex = String.format("%02X", creg[112]);
	    	Comms.setRegister(addressString, "112", reg_hex);
	    	
	    	return 1;
		} catch (NumberFormatException ex) {
			return 0;
		}
    }

    /**
     * When the server is disabled, it returns 1 without touching creg[114] or the module. A
     * non-numeric size returns 0 with no message or focus change.
     */
    private int setDhcpServerNaddr() {
    	String reg_hex;
    	
    	if(!dhcpServerEnableCheckBox.isSelected() ) {
			return 1;
    	}
		
		try {
	    	creg[114] = Integer.parseInt(dhcpServerNaddrTextField.getText());
	    	reg_hex = String.format("%02X", creg[114]);
	    	Comms.setRegister(addressString, "114", reg_hex);
	    	
	    	return 1;
		} catch (NumberFormatException ex) {
			return 0;
		}
    }

    /**
     * Returns 1 at once when the server is off. The first three octets are never read here.
     */
    private int setDhcpServerBaseAddr() {
    	String reg_hex;
    	
    	if(!dhcpServerEnableCheckBox.isSelected() ) {
			return 1;
    	}
		
		try {
	    	// only the last byte of the base address is sent
	    	creg[113] = Integer.parseInt(dhcpServerBaseAddrField.getTextField4());
	    	
	    	reg_hex = String.format("%02X", creg[113]);
	    	Comms.setRegister(addressString, "113", reg_hex);
	    	
	    	return 1;
        } catch (NumberFormatException ex) {
        	messageToBeDisplayedRaw = "Please enter a number in every DHCP server base address field";
        	errorDialogTitle = "Invalid DHCP server base address";
        	JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        	return 0;
        }
    }
    
    /**
     * Skipped when DHCP is off. Otherwise the seconds value is split low byte first into
     * creg[115..118]: 3600 = 0x0E10 gives 0x10, 0x0E, 0x00 and 0x00. A non-numeric value returns 0
     * with no message.
     */
    private int setDhcpServerLeaseTime() {
    	String reg_hex;
    	long lt;
    	
    	if(!dhcpServerEnableCheckBox.isSelected() ) {
			return 1;
    	}
		
		try {
	    	lt = Long.parseLong(dhcpServerLeaseTimeTextField.getText());
	    	creg[115] = (int)(lt & 255);
	    	creg[116] = (int)((lt >> 8) & 255);
	    	creg[117] = (int)((lt >> 16) & 255);
	    	creg[118] = (int)((lt >> 24) & 255);
	    	
	    	reg_hex = String.format("%02X", creg[115]);
	    	Comms.setRegister(addressString, "115", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[116]);
	    	Comms.setRegister(addressString, "116", reg_hex);

	    	reg_hex = String.format("%02X", creg[117]);
	    	Comms.setRegister(addressString, "117", reg_hex);

	    	reg_hex = String.format("%02X", creg[118]);
	    	Comms.setRegister(addressString, "118", reg_hex);

	    	return 1;
        } catch (NumberFormatException e) {
        	return 0;
        }
    }

    /**
     * Skipped when DHCP is off; otherwise the four octets go to registers 119-122.
     */
    private int setDhcpServerRouterAddr() {
    	String reg_hex;
    	
    	if(!dhcpServerEnableCheckBox.isSelected() ) {
			return 1;
    	}
		
		try {
	    	creg[119] = Integer.parseInt(dhcpServerRouterAddrField.getTextField1());
	    	creg[120] = Integer.parseInt(dhcpServerRouterAddrField.getTextField2());
	    	creg[121] = Integer.parseInt(dhcpServerRouterAddrField.getTextField3());
	    	creg[122] = Integer.parseInt(dhcpServerRouterAddrField.getTextField4());
	    	
	    	reg_hex = String.format("%02X", creg[119]);
	    	Comms.setRegister(addressString, "119", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[120]);
	    	Comms.setRegister(addressString, "120", reg_hex);

	    	reg_hex = String.format("%02X", creg[121]);
	    	Comms.setRegister(addressString, "121", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[122]);
	    	Comms.setRegister(addressString, "122", reg_hex);

	    	return 1;
		} catch (NumberFormatException ex) {
			messageToBeDisplayedRaw = "Please enter a number in every DHCP router address field";
			errorDialogTitle = "Invalid DHCP router address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
    }

    /**
     * Last DHCP setter. Its result decides whether storeSettingInVelnoTor also sends register 172.
     * When DHCP is on, the four octets go to registers 123-126.
     */
    private int setDhcpServerDnsAddr() {
    	String reg_hex;
    	
    	if(!dhcpServerEnableCheckBox.isSelected() ) {
			return 1;
    	}
		
		try {
	    	creg[123] = Integer.parseInt(dhcpServerDnsAddrField.getTextField1());
	    	creg[124] = Integer.parseInt(dhcpServerDnsAddrField.getTextField2());
	    	creg[125] = Integer.parseInt(dhcpServerDnsAddrField.getTextField3());
	    	creg[126] = Integer.parseInt(dhcpServerDnsAddrField.getTextField4());

	    	reg_hex = String.format("%02X", creg[123]);
	    	Comms.setRegister(addressString, "123", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[124]);
	    	Comms.setRegister(addressString, "124", reg_hex);

	    	reg_hex = String.format("%02X", creg[125]);
	    	Comms.setRegister(addressString, "125", reg_hex);
	    	
	    	reg_hex = String.format("%02X", creg[126]);
	    	Comms.setRegister(addressString, "126", reg_hex);

	    	return 1;
		} catch (NumberFormatException ex) {
			messageToBeDisplayedRaw = "Please enter a number in every DNS server address field";
			errorDialogTitle = "Invalid DNS server address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
    }
}
