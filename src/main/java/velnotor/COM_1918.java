/*
 * Drives one COM1918 module through two dialogs: a monitoring dialog that shows its 64 status
 * registers in hex, and a four-tab settings dialog whose fields are decoded from, and encoded back
 * into, 173 byte-wide control registers. Data comes from the module into creg through
 * getAllControlRegs and into sreg through getAllStatusRegs, then the get methods turn register
 * bytes into field text. On Apply or Ok, storeSettingInVelnoTor reloads the comparison copy cregt,
 * and a chain of set methods parses and validates each field, packs it into creg and sends only
 * the bytes that differ from cregt through Comms.setRegister. The chain stops at the first setter
 * that returns 0, and several setters rely on state left by earlier ones, such as fclktx, the code
 * periods and the demodulator rates. When the communication simulator preference is on, register
 * reads are replaced by built-in values.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 *  This class contains all methods customized for use with the COM1918 block.<br>
 *
 * @see  VelnoTor_Module
 * @see GUI_Module
 *
 * This class is the settings module whose basicSettingsDialog method builds a four-tab dialog
 * covering RF, modulation, demodulation and IP network settings. The dialog is built once and then
 * reused.
 *
 * Keeps a local image of the module's registers in creg. The text fields are converted to and from
 * register bytes, and changed bytes are sent through Comms.setRegister.
 *
 * Register read and write routines for the RF, IF, LNA, modulation,
 * demodulation and AGC settings.
 *
 * Maps the settings dialog fields onto the byte-wide configuration registers held in creg and
 * sends the changed ones through Comms. Each set method returns 1 on success and 0 when input
 * fails to parse or the user declines to continue.
 */
class COM_1918 extends VelnoTor_Module {

	// ----------------------
	// Variable declarations
	// ----------------------
    private String addressString = "";
	//register values; changed ones are written to the module
    // register variables
	//configuration register
	/**
	 * Both arrays are indexed directly by register address, 0 to 172. creg holds the values to
	 * write, and cregt holds the readback compared against before each send.
	 *
     * creg holds the working value of each register, and cregt is the value it is compared with
     * before sending.
	 *
     * Indices are register numbers, 0..172.
	 */
	private int[] creg = new int[173];
    //reference copy of "creg", compared with it before writing a register
    /**
     * Comparison copy of creg, the same length. Every setter sends a register only where creg and
     * cregt differ.
     *
	 * This keeps the same length as creg, so per-register loops can index both arrays alike.
     *
     * Indexed like creg. A register is sent only when its value in creg differs from the value
     * held here.
     */
    private int[] cregt = new int[creg.length];
	/**
	 * Status registers read from the module by getAllStatusRegs. The monitoring dialog shows every
	 * entry, bit 0x10 of sreg[19] chooses between the convolutional and turbo FEC controls, and
	 * sreg[40] to sreg[45] supply the MAC address.
	 */
	private int[] sreg = new int[64];
	/**
	 * Grid panel of status labels in the monitoring dialog; it is created once, together with that
	 * dialog.
	 */
	private JPanel labelsPanel;
	/**
	 * One label per status register, in sreg order, so refreshMonitoringDialog can rewrite each
	 * label's text and tooltip by index.
	 */
	private JLabel[] statusRegisterArray;
	/**
	 * Holds the four settings tabs; built once by basicSettingsDialog and rebuilt only after the
	 * dialog has been disposed.
	 */
	private JTabbedPane tabbedPane;
	// basic settings dialog items
    private JTextField txFreqIndexTextfield, 
      rxFreqIndexTextfield, 
      freq0Textfield, 
      freq1Textfield, 
      freq2Textfield, 
      freq3Textfield, 
      freq4Textfield, 
      freq5Textfield, 
      freq6Textfield, 
      freq7Textfield;
	/**
	 * Read-only display of the transmit frequency, taken from the eight-entry frequency table by
	 * the tx index held in bits 4-6 of creg[6].
	 */
	private JTextField txFreqTextfield;
	/**
	 * 12-bit ALC target: low byte in creg[37], high four bits in the low nibble of creg[38].
	 */
	private JTextField txALClevelTextfield;
	/**
	 * Read-only display of the receive frequency, chosen by the rx index in bits 0-2 of creg[6].
	 */
	private JTextField rxFreqTextfield;
	/**
	 * 10-bit initial LNA gain: low byte in creg[40], top two bits in creg[41].
	 */
	private JTextField initialLNAgainTextfield;
    // RF, IF control controls
    private JTextField initialRFgainTextfield;
	/**
	 * 12-bit initial IF gain split over creg[35] and the low nibble of creg[36]; the RF gain field
	 * above uses creg[4] and creg[5] the same way.
	 */
	private JTextField initialIFgainTextfield;
	/**
	 * Entry 1 sets bits 0-1 of creg[39] to 3; on read-back any nonzero value in those bits selects
	 * entry 1.
	 */
	private JComboBox rxRF_AGC_ComboBox;
	/**
	 * The selected index is written to bits 2-3 of creg[39].
	 */
	private JComboBox rxIF_AGC_ComboBox;
	/**
	 * Three entries stored in creg[43] as 0, 1 and 3.
	 */
	private JComboBox lnbSupplyComboBox;
	/**
	 * Mirrors bit 0x40 of creg[39].
	 */
	private JCheckBox txOnCheckBox;
	/**
	 * Base clock in Hz for transmit clock synthesis: the tx clock is fclkp / id * imx8 / iox8, and
	 * setModChipRate also keeps fclkp / id * imx8 / 8 within 600 MHz to 1.2 GHz.
	 */
	private double fclkp = 1.2E08;
	/**
	 * Clock bound in Hz used by setModChipRate: the chip rate must be below half of it, and the
	 * power-of-two divider exponent is taken from ftxmax / chip rate.
	 */
	private double ftxmax = 1.6E08;
	/**
	 * Shows the tx symbol rate; disabled and computed as chip rate / code period while the
	 * symbol-aligned box is checked.
	 */
	private JTextField modSymbolRateTextfield;
	private JTextField modChipRateTextfield;
	private JTextField modCodePeriodTextfield;
	/**
	 * The selected index is the code type written to creg[56]; it also decides which polynomial
	 * fields are enabled and which polynomial setters run.
	 */
	private JComboBox modCodeTypeComboBox;
	/**
	 * Kept as a field so the symbol rate row can be reached after construction.
	 */
	private JPanel modSymbolRatePanel;
	private JTextField modPoly1Textfield;
	private JTextField modPoly2Textfield;
	private JTextField modg1g2OffsetTextfield;
	private JTextField modCenterFrequencyTextfield;
	private JTextField modSignalAmplitudeTextfield;
	private JTextField noiseAmplitudeTextfield;
	/**
	 * When checked, setModSymbolRate sets bit 7 of creg[66], and the symbol rate shown is derived
	 * from chip rate and code period instead of typed.
	 */
	private JCheckBox modSymbolAsCodePeriodCheckBox;
	/**
	 * Mirrors bit 6 of creg[71]; the filter bypass box below mirrors bit 7 of the same register.
	 */
	private JCheckBox modSpectrumInversionCheckBox;
	/**
	 * Mirrors bit 0 of creg[47]; the rx FEC box mirrors bit 1.
	 */
	private JCheckBox txFecEnableCheckBox;
	/**
	 * Index is the low five bits of creg[71] plus one; index 0 is refused by set_creg71.
	 */
	private JComboBox modulationComboBox;
	/**
	 * Index is the low three bits of creg[72] plus one; index 0 is refused by set_creg72.
	 */
	private JComboBox modInputSelectionComboBox;
    /**
     * Transmit processing clock in Hz. getTxClk derives it from creg[48] to creg[52] and
     * setModChipRate replaces it with the best clock its search finds; the tx symbol rate and tx
     * center frequency scale by fclktx / 2^32, so they must be converted after one of these has
     * run.
     */
    private double fclktx = 0; // default 0 MHz
    /**
     * fclktx divided by 2 to the power in the low nibble of creg[53]; read by the symbol-aligned
     * checkbox and by getSymbolRate.
     */
    private double modChipRate_double;
	/**
	 * 16-bit period from creg[54] and creg[55]; the divisor for an aligned symbol rate and the
	 * value checked against modMaxCodePeriod by setModG1 and setModG2.
	 */
	private int modCodePeriod;
	/**
	 * 2^nbits - 1 for the last polynomial parsed by setModG1 or setModG2; setModG1G2Offset rejects
	 * offsets above it.
	 */
	private int modMaxCodePeriod;
	/**
	 * Low nibble of creg[56] as last read by getModCodeType.
	 */
	private int modCodeType;
    /**
     * Last parsed or decoded tx symbol rate; restored to the field when the aligned box is
     * cleared.
     */
    private double modSymbolRate_double = 0.0;
	/**
	 * Tx center frequency offset in Hz, as last decoded or as rounded by setModCenterFrequency.
	 */
	private double modCenterFrequency_double = 0.0;
  /**
   * getFECencoder shows this panel and hides TCencoderPanel when bit 0x10 of sreg[19] is clear.
   */
  private JPanel convEncoderPanel;			// base panel used for CC encoder
  private JComboBox convEncoderComboBox;	// combo box for CC encoder
  /**
   * Shown instead of the convolutional panel when bit 0x10 of sreg[19] is set.
   */
  private JPanel TCencoderPanel;			// base panel used for TC encoder
  private JComboBox TCencoderComboBox;		// combo box for TC encoder
	private JCheckBox modFilterBypassCheckBox;
    /**
     * Fixed 160 MHz scale for the demodulator's 32-bit words: center frequency, chip rate and
     * symbol rate are each stored as round(value * 2^32 / inputSamplingRate_double).
     */
    private double inputSamplingRate_double = 1.6E08;
	private JTextField demodCenterFrequencyTextfield;
	/**
	 * Accepts 0 to 14, stored in the low five bits of creg[89].
	 */
	private JTextField agcResponseTimeTextfield;
	private JTextField demodChipRateTextfield;
	private JTextField demodSymbolRateTextfield;
	private JTextField demodCodePeriodTextfield;
	/**
	 * Index is the low three bits of creg[80]; index 0 is refused by setDemodCodeType.
	 */
	private JComboBox demodCodeTypeComboBox;
	private JTextField demodG1Textfield;
	private JTextField demodG2Textfield;
	private JTextField demodG1G2OffsetTextfield;
	private JCheckBox demodSpectrumInversionCheckBox;
	/**
	 * Entry 0 clears bit 6 of creg[89], entry 1 sets it.
	 */
	private JComboBox decodingComboBox;
	/**
	 * Shows the range decoded from creg[106] and creg[107] against the demod symbol rate.
	 */
	private JTextField demodFreqAcqRangeTextfield;
	/**
	 * Set by getDemodSymbolRate and setDemodSymbolRate. The acquisition range is scaled by it, and
	 * setDemodSymbolRate divides the chip rate by it for the spreading factor.
	 */
	private double demodSymbolRate_double = 0.0;
	/**
	 * Set by getDemodChipRate and setDemodChipRate; the numerator of the spreading factor.
	 */
	private double demodChipRate_double;
	/**
	 * 16-bit period from creg[96] and creg[97]; checked against demodMaxCodePeriod by setDemodG1
	 * and setDemodG2.
	 */
	private int demodCodePeriod;
	/**
	 * 2^nbits - 1 for the last demod polynomial parsed; setDemodG1G2Offset rejects offsets above
	 * it.
	 */
	private int demodMaxCodePeriod;
	private JCheckBox rxFecEnableCheckBox;
  private JPanel TCdecoderPanel;			// base panel used for TC decoder
  private JComboBox TCdecoderComboBox;		// combo box for TC decoder
  /**
   * getFECdecoder shows this panel when bit 0x10 of sreg[19] is clear and the turbo decoder panel
   * when it is set.
   */
  private JPanel viterbiDecoderPanel;		// base panel used for CC decoder
  private JComboBox viterbiDecoderComboBox;	// combo box for CC decoder
	private JPanel macAddrPanel;
	/**
	 * Read-only; filled from status registers 40 to 45, not from creg.
	 */
	private JTextField macAddrTextField;
	private JPanel IP1AddressPanel;
	/**
	 * Four address parts stored in creg[132] to creg[135].
	 */
	private IPAddressTextFieldCollection IP1addressField;
	private JPanel IP2AddressPanel;
	/**
	 * Parts stored in creg[140] to creg[143]; its first three parts also form the start of the
	 * DHCP pool address.
	 */
	private IPAddressTextFieldCollection IP2addressField;
	private JPanel subnetMask1Panel;
	/**
	 * Parts stored in creg[136] to creg[139]; the second mask uses creg[144] to creg[147].
	 */
	private IPAddressTextFieldCollection subnetMask1Field;
	private JPanel subnetMask2Panel;
	private IPAddressTextFieldCollection subnetMask2Field;
	private JPanel defaultGatewayPanel;
	/**
	 * Parts stored in creg[108] to creg[111].
	 */
	private IPAddressTextFieldCollection defaultGatewayField;
	/**
	 * The three forwarding boxes own bits 0, 1 and 2 of creg[148].
	 */
	private JCheckBox IPForwardingCheckBox1;
	private JCheckBox IPForwardingCheckBox2;
	private JCheckBox IPForwardingCheckBox3;
	private JPanel efBandwidthQuotaPctPanel;
	/**
	 * Percent quota stored in creg[127] in 128ths; the four AF quotas follow in creg[128] to
	 * creg[131].
	 */
	private JTextField efBandwidthQuotaPctTextField;
	private JPanel efBandwidthQuotaBpsPanel;
	private JTextField efBandwidthQuotaBpsTextField;
	private JPanel af1BandwidthQuotaPctPanel;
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
	/**
	 * Mirrors bit 0 of creg[112]; while it is cleared the DHCP detail setters leave their
	 * registers unchanged.
	 */
	private JCheckBox dhcpServerEnableCheckBox;
	private JPanel dhcpServerBaseAddrPanel;
	/**
	 * Only the fourth part is stored, in creg[113]; the first three are copied from the LAN2
	 * address.
	 */
	private IPAddressTextFieldCollection dhcpServerBaseAddrField;
	private JPanel dhcpServerNaddrPanel;
	/**
	 * Pool size stored in creg[114].
	 */
	private JTextField dhcpServerNaddrTextField;
	private JPanel dhcpServerLeaseTimePanel;
	/**
	 * 32-bit lease time in seconds over creg[115] to creg[118].
	 */
	private JTextField dhcpServerLeaseTimeTextField;
	private JPanel dhcpServerRouterAddrPanel;
	/**
	 * Router address in creg[119] to creg[122]; the DNS address below uses creg[123] to creg[126].
	 */
	private IPAddressTextFieldCollection dhcpServerRouterAddrField;
	private JPanel dhcpServerDnsAddrPanel;
	private IPAddressTextFieldCollection dhcpServerDnsAddrField;
    // Dialog messages
    /**
     * Shared scratch text for the dialogs. Each validation step overwrites it before showing a
     * dialog.
     *
     * The title is reused for the confirm box shown by Restore Default.
     */
    private String messageToBeDisplayedRaw, errorDialogTitle;
    // generic private variables
	/**
	 * "0.#" shows at most one decimal. Rates written back to the fields are rounded to 0.1 for
	 * display only; the variables keep full precision.
	 *
	 * Prints at most one decimal digit and drops a trailing zero: 12.34 becomes "12.3" and 12.0
	 * becomes "12".
	 *
     * Rates show at most one decimal place, with no grouping separators.
	 */
	private DecimalFormat df = new DecimalFormat("0.#");

	/**
	 *  Constructor for COM1918.
	 *
	 * @param  revision_in  the detected revision
	 * @param  option_in  the detected option
	 * @param  responseCameFromPort_in the port where response was received from
	 */
	public COM_1918(String revision_in, String option_in, int responseCameFromPort_in)	{
		// Identity and capability flags for this block; the register counts are taken from the
		// local arrays below.
		blockID = "COM1918";
		velnoTorDescriptiveName = "L/S-band continuous spread-spectrum transceiver";
		// creg.length is 173 and sreg.length 64, so the base class sees 173 control and 64 status
		// registers.
		numberOfRegisters = creg.length;
		numberOfStatusRegisters = sreg.length;
		canUpdateFirmware = true;
		
		// Entry 0 keeps the default 0, so the four trace windows start at 0, 0x200, 0x400 and
		// 0x600; with every length set to 0x200 below they sit back to back.
		comScopeTraceAddress					= new int[4];
		comScopeTraceAddress[1]					= 0x200;
		comScopeTraceAddress[2]					= 0x400;
		comScopeTraceAddress[3]					= 0x600;

		comScopeTraceLength						= new int[4];
		// Every trace window gets the same length of 0x200.
		for (int i=0; i<comScopeTraceLength.length; i++) {
			comScopeTraceLength[i]				= 0x200;
		}
		
		velnoTorPlatform = ImportantConstants.COM1900;
		hasComPort								= true;
		hasLAN									= true;
		hasUSB									= true;
		
		hasBasicSettings = true;
		// fw_option is later overwritten with "A" when the simulator preference is on and defaults
		// are loaded.
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}
	
	/**
	 *  Create a GUI in which to display the status registers of the COM1918.<br>
	 *  This method assumes that the selected tree node is the node of the COM1918.<br>
	 *
	 */
	public void createAndShowMonitoringDialog() {
		
		// Address of the tree node selected now, padded to three digits; every query and write in
		// this class targets addressString, so it is refreshed each time a dialog is opened.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(),3);
		// Built on first use and only hidden on close, so later calls skip straight to the refresh
		// and show.
		if( monitoringDialog == null )
		{
			// Non-modal, so the main window stays usable while the status view is open.
			monitoringDialog = new JDialog( MainFrame.mainJFrame,
										 	velnoTorDescriptiveName, 
										 	false );                        //unmodal
			monitoringDialog.setDefaultCloseOperation(
					JDialog.HIDE_ON_CLOSE);
			monitoringDialog.getContentPane().setLayout(new BorderLayout());
			
			JPanel mainPanel = new JPanel();                //contains other panels
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			mainPanel.setLayout(new BorderLayout());
	        monitoringDialog.getContentPane().add(mainPanel, BorderLayout.CENTER);
			
			labelsPanel = new JPanel();
			// Titled, etched frame around the register grid.
			labelsPanel.setBorder(new TitledBorder(
									new EtchedBorder(),
									"Status Registers"));
			mainPanel.add(labelsPanel, BorderLayout.CENTER);
			// GridBag lets each label be placed by explicit column and row below.
			GridBagLayout gridbag = new GridBagLayout();   //GridBagLayout instance
			labelsPanel.setLayout(gridbag);
			GridBagConstraints c = new GridBagConstraints();  //GridBagConstraints instance 
			c.gridx = 0;             //no coordinate specified yet
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.insets = new Insets(1, 5, 1, 1); 
			c.anchor = GridBagConstraints.CENTER;
			// Labels stretch horizontally to fill their cell.
			c.fill = GridBagConstraints.HORIZONTAL;

			//Columns headers
			JPanel titlePanel = new JPanel();
			titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT,18 ,0));
			// Icon-only button with no margin or focus ring, so it stays small in the header row.
			JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
			
			refreshButton.setFocusPainted(false);
			refreshButton.setMargin(new Insets(0, 0, 0, 0));
			refreshButton.setToolTipText("Refresh the status registers values");
			titlePanel.add(refreshButton);
			refreshButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// The shared MainFrame flag keeps a second click from starting a refresh while
					// one runs; the refresh runs inside the handler, so the flag is cleared as
					// soon as it returns.
					if(MainFrame.aButtonIsAlreadyPressed == false){
						MainFrame.aButtonIsAlreadyPressed = true;
						refreshMonitoringDialog();
						MainFrame.aButtonIsAlreadyPressed = false;
					}
				}
			});
			
			titlePanel.add(new JLabel("All register values in HEX"));
			mainPanel.add(titlePanel, BorderLayout.NORTH);
			
			// Close button
			JPanel closeButtonPanel = new JPanel();
			mainPanel.add(closeButtonPanel, BorderLayout.SOUTH);
			JButton closeButton = new JButton("Close");
			closeButton.setPreferredSize(new Dimension(100, 30));
			closeButtonPanel.add(closeButton);
			closeButton.addActionListener( new ActionListener () {
				public void actionPerformed(ActionEvent e) {
					// Hiding rather than disposing keeps the built dialog for the next open.
					monitoringDialog.hide();
				}
			});
		
			// Number of label columns used by the placement arithmetic below.
			int noOfColoumnsWide = 2;
			//determine number of status registers
			statusRegisterArray = new JLabel[sreg.length];
			for( int i= 0; i < sreg.length; i++ )
			{
				String regNo = "";
				//add a space to indicate the register number is only 1 digit
				if( (firstStatusRegisterNo+i) < 10 ) 
					regNo = " " + (firstStatusRegisterNo+i) + "  ";
				else
					regNo = " " + (firstStatusRegisterNo+i);
				JLabel regLabel = new JLabel();
				regLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
				statusRegisterArray[i] = regLabel;                 //add label to array
				// Rows per column, rounded up: with 64 registers and two columns this is 32, so
				// register i goes to column i / 32 and row i % 32, putting 0 to 31 in column 0 and
				// 32 to 63 in column 1.
				int temp =  (int) Math.round( Math.ceil(sreg.length/(double)noOfColoumnsWide) );
				c.gridx = i / temp;         //solve out coordinate given position (2 columns wide)
				c.gridy = i % temp;
				labelsPanel.add(regLabel, c);                          //add label to gridbag layed out
			}
			
			//Initialise all status registers
			for( int i= 0; i < sreg.length; i++ ){
				// Initial text uses sreg as it stands before any query; the refresh below replaces
				// it with fresh values.
				statusRegisterArray[i].setText( "Register " + String.format("%02d",i) + ": "
					+ String.format("%02X",sreg[i]));
			}

			// Pack before centering so the width and height used for the position are the final
			// ones.
			monitoringDialog.pack(); 
			monitoringDialog.setResizable(false);      //not resizable
			// Centers the dialog on ImportantConstants.SCREEN_SIZE.
			int x = (int) ((ImportantConstants.SCREEN_SIZE.getWidth() - monitoringDialog.getWidth() ) / 2);  
			int y = (int) ((ImportantConstants.SCREEN_SIZE.getHeight() - monitoringDialog.getHeight() ) / 2);
			monitoringDialog.setLocation(x, y);
		} 
		
		// refreshMonitoringDialog returns 1, so the dialog is shown after each refresh.
		if(refreshMonitoringDialog() > 0){//refresh data
	       	//Show the Frame
			monitoringDialog.setVisible(true);
		}
	}
	
	/**
	 * Get most recent status registers and update monitoringDialog. 
	 *
	 * @return				always 1
	 */
	private int refreshMonitoringDialog(){
		//get all status registers
		getAllStatusRegs(addressString);
				
		//update table to reflect new content
		for( int i= 0; i < sreg.length; i++ ){
			// Example: sreg[5] = 26 shows as "Register 05: 1A".
			statusRegisterArray[i].setText( "Register " + String.format("%02d",i) + ": "
				+ String.format("%02X",sreg[i]));
			// Tooltip repeats the value in decimal and binary, e.g. "dec:26    bin:11010";
			// Integer.toString gives the binary form without leading zeros.
			statusRegisterArray[i].setToolTipText("dec:" + Integer.toString(sreg[i], 10)
				+ "    " + "bin:" + Integer.toString(sreg[i], 2));
		}
		// Callers test for a positive result before showing the dialog.
		return 1;
	}

    /**
     * Creates (on first use) and shows the basic settings dialog
     */
    public void basicSettingsDialog()
    {
        // Target address for every register access made while this dialog is open.
        addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);

        //************ The method for creating the dialog *********************************
        // Create the basic settings jdialog
        if(basicSettingsDialog == null)
        {

            // Built only while basicSettingsDialog is null; closeAndDisposeBasicSettingsDialog
            // resets it to null, so the next call rebuilds every control and listener from
            // scratch.
            basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);  // 3rd argument makes dialog non-modal
            // Closing only hides the dialog; the next open reloads the registers and overwrites
            // any unsaved text.
            basicSettingsDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

            JPanel mainPanel = new JPanel();
            // Vertical box: the tab pane on top, the button row below it.
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            basicSettingsDialog.getContentPane().add(mainPanel);

            tabbedPane = new JTabbedPane();
            JPanel rfPanel = new JPanel();
            JPanel modPanel = new JPanel();
            JPanel demodPanel = new JPanel();
            JPanel networkPanel = new JPanel();
            // Tab order: RF, modulation, demodulation, IP network.
            tabbedPane.addTab("RF frequencies", null, rfPanel, "RF configuration");
            tabbedPane.addTab("Modulation & FEC encoding", null, modPanel, "Modulator configuration");
            tabbedPane.addTab("Demodulation & FEC decoding", null, demodPanel, "Demodulator configuration");
            tabbedPane.addTab("IP network", null, networkPanel, "IP network configuration");
            mainPanel.add(tabbedPane);

            //************ RF frequencies tab **************************************************************
            rfPanel.setLayout(new BoxLayout(rfPanel, BoxLayout.Y_AXIS));
            // RF Frequencies
            JPanel txPanel = new JPanel();
            // Two-by-two grid: index and frequency on the first row, ALC level and transmitter
            // switch on the second.
            txPanel.setLayout(new GridLayout(2, 2));
            txPanel.setBorder(new TitledBorder(new EtchedBorder(), "Transmitter"));
            rfPanel.add(txPanel);

            JPanel txFrequencyIndexPanel = new JPanel();
            txFrequencyIndexPanel.add(new JLabel("Frequency index:"));
            txFreqIndexTextfield = new JTextField(5);
            txFreqIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
            txFrequencyIndexPanel.add(txFreqIndexTextfield);
            txFrequencyIndexPanel.add(new JLabel("[0-7]"));
            txFreqIndexTextfield.setToolTipText("Select a frequency index between 0 and 7");
            txPanel.add(txFrequencyIndexPanel);
            // Leaving the tx index field rebuilds creg[6] from both index fields and redraws both
            // RF frequencies without sending anything (save_en 0); an invalid index in either
            // field pops up an error and pulls focus back to that field.
            txFreqIndexTextfield.addFocusListener(new FocusListener()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                }

                @Override
                public void focusLost(FocusEvent e)
                {
                    //  OK to set frequency index after changing it in text field
                    set_creg6(0);
                }
            });

            JPanel txFreqPanel = new JPanel();
            txFreqPanel.add(new JLabel("RF frequency:"));
            txPanel.add(txFreqPanel);
            txFreqTextfield = new JTextField(8);
            // Not editable: the value follows the selected index and the frequency table.
            txFreqTextfield.setEditable(false);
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
            // Stored as bit 0x40 of creg[39] by set_creg39.
            txOnCheckBox = new JCheckBox("Transmitter on");
            txOnPanel.add(txOnCheckBox);
            txPanel.add(txOnPanel);

            // RX

            JPanel rxPanel = new JPanel();
            // Four-by-two grid for index, frequency, three gains, two AGC modes and the LNB
            // supply.
            rxPanel.setLayout(new GridLayout(4, 2));
            rxPanel.setBorder(new TitledBorder(new EtchedBorder(), "Receiver"));
            rfPanel.add(rxPanel);

            JPanel rxFrequencyIndexPanel = new JPanel();
            rxFrequencyIndexPanel.add(new JLabel("Frequency index:"));
            rxFreqIndexTextfield = new JTextField(5);
            rxFreqIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
            rxFrequencyIndexPanel.add(rxFreqIndexTextfield);
            rxFrequencyIndexPanel.add(new JLabel("[0-7]"));
            rxFreqIndexTextfield.setToolTipText("Select a frequency index between 0 and 7");
            rxPanel.add(rxFrequencyIndexPanel);
            // Same behaviour as the tx index listener; set_creg6 checks both indexes, so leaving
            // either field validates the other one too.
            rxFreqIndexTextfield.addFocusListener(new FocusListener()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                }

                @Override
                public void focusLost(FocusEvent e)
                {
                    //  OK to set frequency index after changing it in text field
                    set_creg6(0);
                }
            });

            JPanel rxFreqPanel = new JPanel();
            rxFreqPanel.add(new JLabel("RF frequency:"));
            rxPanel.add(rxFreqPanel);
            rxFreqTextfield = new JTextField(8);
            // Not editable for the same reason as the tx frequency display.
            rxFreqTextfield.setEditable(false);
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
            // Item order matters: set_creg39 turns index 1 into bits 0-1 set and anything else
            // into 0.
            rxRF_AGC_ComboBox = new JComboBox();
            rxRF_AGC_TypePanel.add(rxRF_AGC_ComboBox);
            rxPanel.add(rxRF_AGC_TypePanel);
            String[] rxRF_AGC_Options =
                    { "Fixed RF rx gain", "AGC on" };
            for(int i = 0; i < rxRF_AGC_Options.length; i++)
            {
                rxRF_AGC_ComboBox.addItem(rxRF_AGC_Options[i]);
            }

            JPanel rxIF_AGC_TypePanel = new JPanel();
            rxIF_AGC_TypePanel.add(new JLabel("IF AGC:"));
            rxIF_AGC_ComboBox = new JComboBox();
            rxIF_AGC_TypePanel.add(rxIF_AGC_ComboBox);
            rxPanel.add(rxIF_AGC_TypePanel);
            // Two entries, so indexes 0 and 1 are the values that reach bits 2-3 of creg[39];
            // get_creg39 falls back to entry 0 for read-back values the combo cannot show.
            String[] rxIF_AGC_Options =
                    { "Fixed IF rx gain", "AGC on" };
            for(int i = 0; i < rxIF_AGC_Options.length; i++)
            {
                rxIF_AGC_ComboBox.addItem(rxIF_AGC_Options[i]);
            }

            JPanel lnbSupplyPanel = new JPanel();
            lnbSupplyPanel.add(new JLabel("LNB supply:"));
            lnbSupplyComboBox = new JComboBox();
            lnbSupplyPanel.add(lnbSupplyComboBox);
            rxPanel.add(lnbSupplyPanel);
            // Index order matches set_creg43's mapping: 0 writes 0, 1 writes 1, 2 writes 3.
            String[] lnbSupplyOptions =
                    { "Off", "+13VDC", "+18VDC" };
            for(int i = 0; i < lnbSupplyOptions.length; i++)
            {
                lnbSupplyComboBox.addItem(lnbSupplyOptions[i]);
            }

            JPanel miscPanel = new JPanel();
            // Holds the eight frequency table entries, two per row.
            miscPanel.setLayout(new GridLayout(4, 2));
            miscPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));
            rfPanel.add(miscPanel);

            JPanel freq0Panel = new JPanel();
            freq0Panel.add(new JLabel("Frequency 0"));
            miscPanel.add(freq0Panel);
            // Table entry 0 occupies creg[0] to creg[3], least significant byte first; entries 1
            // to 7 take four registers each from creg[7] upward, ending with entry 7 at creg[31]
            // to creg[34].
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

            //******** end of RF tab panel across *****************************************

            //************ Modulation tab **************************************************************
            modPanel.setLayout(new GridLayout(0, 2));

            // Chip rate
            JPanel modChipRatePanel = new JPanel();
            modChipRatePanel.add(new JLabel("Chip rate:"));
            // Requested tx chip rate; setModChipRate replaces the text with the rate the clock
            // search actually achieves.
            modChipRateTextfield = new JTextField(10);
            modChipRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
            modChipRatePanel.add(modChipRateTextfield);
            JLabel chipRateUnitsLabel = new JLabel("chips/s");
            modChipRatePanel.add(chipRateUnitsLabel);
            modPanel.add(modChipRatePanel);

            modSymbolAsCodePeriodCheckBox = new JCheckBox("Symbol aligned with code period");
            modSymbolAsCodePeriodCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            modPanel.add(modSymbolAsCodePeriodCheckBox);
            // Toggling the box swaps the symbol rate field between a derived, disabled value and
            // the last parsed rate; no register changes until Apply or Ok.
            modSymbolAsCodePeriodCheckBox.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if(modSymbolAsCodePeriodCheckBox.isSelected())
                    {
                        modSymbolRateTextfield.setEnabled(false);
                        if(modCodePeriod != 0)
                        {
                            // Uses the chip rate and code period last loaded or stored, not the
                            // text now in those fields. Example: 10,000,000 chips/s over a code
                            // period of 1023 shows 9775.2.
                            modSymbolRateTextfield.setText(df.format(modChipRate_double / modCodePeriod));
                        }
                        else
                        {
                            // setModSymbolRate cannot parse this text, so a store attempted in
                            // this state stops at the symbol rate with an error.
                            modSymbolRateTextfield.setText("div by 0");
                        }
                    }
                    else
                    {
                        modSymbolRateTextfield.setEnabled(true);
                        // Brings back the last parsed or decoded rate, not whatever was typed
                        // before the box was checked.
                        modSymbolRateTextfield.setText(df.format(modSymbolRate_double));
                    }
                }
            });

            //Symbol rate
            modSymbolRatePanel = new JPanel();
            modSymbolRatePanel.add(new JLabel("Symbol rate:"));
            modSymbolRateTextfield = new JTextField(10);
            modSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
            modSymbolRatePanel.add(modSymbolRateTextfield);
            modSymbolRatePanel.add(new JLabel("Symbols/s"));
            modPanel.add(modSymbolRatePanel);

            JPanel modCodePeriodPanel = new JPanel();
            modCodePeriodPanel.add(new JLabel("Code period:"));
            // Parsed by setModCodePeriod, which requires 3 to 65535.
            modCodePeriodTextfield = new JTextField(10);
            modCodePeriodTextfield.setHorizontalAlignment(JTextField.RIGHT);
            modCodePeriodPanel.add(modCodePeriodTextfield);
            modPanel.add(modCodePeriodPanel);

            JPanel modCodeTypePanel = new JPanel();
            modCodeTypePanel.add(new JLabel("Code Type:"));
            modCodeTypeComboBox = new JComboBox();
            modCodeTypePanel.add(modCodeTypeComboBox);
            modPanel.add(modCodeTypePanel);
            // The index equals the value written to creg[56]: 1 Gold, 2 maximal length, 3 Barker;
            // index 0 is refused by setModCodeType.
            String[] modCodeTypeOptions =
                    { "Undefined", "Gold code", "Maximal length sequence", "Barker code" };
            for(int i = 0; i < modCodeTypeOptions.length; i++)
            {
                modCodeTypeComboBox.addItem(modCodeTypeOptions[i]);
            }
            // Only the enable state changes here; storeSettingInVelnoTor applies the same index
            // rule to decide which polynomial setters run.
            modCodeTypeComboBox.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if(modCodeTypeComboBox.getSelectedIndex() == 1)  // if gold code then enable poly panels
                    {
                        modPoly1Textfield.setEnabled(true);
                        modPoly2Textfield.setEnabled(true);
                        modg1g2OffsetTextfield.setEnabled(true);
                    }
                    else if(modCodeTypeComboBox.getSelectedIndex() == 2)  // if maximal length sequence then enable G1 only
                    {
                        modPoly1Textfield.setEnabled(true);
                        modPoly2Textfield.setEnabled(false);
                        modg1g2OffsetTextfield.setEnabled(false);
                    }
                    else
                    {
                        modPoly1Textfield.setEnabled(false);
                        modPoly2Textfield.setEnabled(false);
                        modg1g2OffsetTextfield.setEnabled(false);
                    }
                }
            });

            // poly1 for gold code
            JPanel modPoly1Panel = new JPanel();
            modPoly1Panel.add(new JLabel("Polynomial G1:"));
            // Hex text, parsed base 16 by setModG1 and stored in creg[57] to creg[59].
            modPoly1Textfield = new JTextField(10);
            modPoly1Textfield.setHorizontalAlignment(JTextField.RIGHT);
            modPoly1Panel.add(modPoly1Textfield);
            modPoly1Panel.add(new JLabel("Hex"));
            modPanel.add(modPoly1Panel);

            // poly2 for gold code
            JPanel modPoly2Panel = new JPanel();
            modPoly2Panel.add(new JLabel("Polynomial G2:"));
            // Hex text for G2, stored in creg[60] to creg[62].
            modPoly2Textfield = new JTextField(10);
            modPoly2Textfield.setHorizontalAlignment(JTextField.RIGHT);
            modPoly2Panel.add(modPoly2Textfield);
            modPoly2Panel.add(new JLabel("Hex"));
            modPanel.add(modPoly2Panel);

            // G1/G2 offset for gold code
            JPanel modg1g2OffsetPanel = new JPanel();
            modg1g2OffsetPanel.add(new JLabel("G1/G2 offset:"));
            // Decimal offset, stored in 24 bits over creg[77] to creg[79].
            modg1g2OffsetTextfield = new JTextField(10);
            modg1g2OffsetTextfield.setHorizontalAlignment(JTextField.RIGHT);
            modg1g2OffsetPanel.add(modg1g2OffsetTextfield);
            modg1g2OffsetPanel.add(new JLabel("bits"));
            modPanel.add(modg1g2OffsetPanel);

            // center frequency

            JPanel modCenterFrequencyPanel = new JPanel();
            modCenterFrequencyPanel.add(new JLabel("Tx center frequency offset:"));
            modPanel.add(modCenterFrequencyPanel);
            // Offset in Hz, converted against fclktx into creg[73] to creg[76].
            modCenterFrequencyTextfield = new JTextField(9);
            modCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
            modCenterFrequencyPanel.add(modCenterFrequencyTextfield);
            modCenterFrequencyPanel.add(new JLabel("Hz"));

            // modulation type
            JPanel modulationPanel = new JPanel();
            modulationPanel.add(new JLabel("Modulation:"));
            modulationComboBox = new JComboBox();
            modulationPanel.add(modulationComboBox);
            modPanel.add(modulationPanel);
            // Index minus one is written to bits 0-4 of creg[71]: BPSK 0, QPSK 1.
            String[] modulationOptions =
                    { "undefined", "BPSK", "QPSK" };
            for(int i = 0; i < modulationOptions.length; i++)
            {
                modulationComboBox.addItem(modulationOptions[i]);
            }

            // modulation amplitude

            JPanel signalAmplitudePanel = new JPanel();
            signalAmplitudePanel.add(new JLabel("Signal amplitude:"));
            modPanel.add(signalAmplitudePanel);
            // Parsed by setSignalAmplitude into a 16-bit value over creg[67] and creg[68].
            modSignalAmplitudeTextfield = new JTextField(9);
            modSignalAmplitudeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            signalAmplitudePanel.add(modSignalAmplitudeTextfield);
            signalAmplitudePanel.add(new JLabel("range 0-65536"));

            JPanel noiseAmplitudePanel = new JPanel();
            noiseAmplitudePanel.add(new JLabel("Noise amplitude:"));
            modPanel.add(noiseAmplitudePanel);
            // Parsed by setNoiseAmplitude into a 16-bit value over creg[69] and creg[70].
            noiseAmplitudeTextfield = new JTextField(9);
            noiseAmplitudeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            noiseAmplitudePanel.add(noiseAmplitudeTextfield);
            noiseAmplitudePanel.add(new JLabel("range 0-65536"));

            JPanel modInputSelectionPanel = new JPanel();
            modInputSelectionPanel.add(new JLabel("Input Selection:"));
            modInputSelectionComboBox = new JComboBox();
            modInputSelectionPanel.add(modInputSelectionComboBox);
            modPanel.add(modInputSelectionPanel);
            // Index minus one goes to bits 0-2 of creg[72]; entry 0 is refused by set_creg72.
            String[] inputSelectionOptions =
                    { "Undefined", "IP router WAN interface", "Test mode:internal PRBS-11 test sequence", "Test mode:unmodulated carrier", "Test mode:spreading/no data" };
            for(int i = 0; i < inputSelectionOptions.length; i++)
            {
                modInputSelectionComboBox.addItem(inputSelectionOptions[i]);
            }

            JPanel modCheckBoxesPanel = new JPanel();
            modSpectrumInversionCheckBox = new JCheckBox("Tx spectrum inversion");
            modSpectrumInversionCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            modCheckBoxesPanel.add(modSpectrumInversionCheckBox);

            modFilterBypassCheckBox = new JCheckBox("Tx filter bypass");
            modFilterBypassCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            modCheckBoxesPanel.add(modFilterBypassCheckBox);
            modPanel.add(modCheckBoxesPanel);

            // Stored as bit 0 of creg[47] by set_creg47.
            txFecEnableCheckBox = new JCheckBox("FEC encoding enabled");
            txFecEnableCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            modPanel.add(txFecEnableCheckBox);

            TCencoderPanel = new JPanel();
            TCencoderPanel.add(new JLabel("Turbo code encoder:"));
            TCencoderComboBox = new JComboBox();
            TCencoderPanel.add(TCencoderComboBox);
            modPanel.add(TCencoderPanel);
            // Eight turbo-code rate choices; setTCencoder writes the selected index itself into
            // bits 0-2 of creg[164].
            String[] TCencoderOptions =
                    { "rate 1/3", "rate 1/2", "rate 2/3", "rate 3/4", "rate 4/5", "rate 5/6", "rate 6/7", "rate 7/8" };
            for(int i = 0; i < TCencoderOptions.length; i++)
            {
                TCencoderComboBox.addItem(TCencoderOptions[i]);
            }

            convEncoderPanel = new JPanel();
            convEncoderPanel.add(new JLabel("Convolutional FEC encoder:"));
            convEncoderComboBox = new JComboBox();
            convEncoderPanel.add(convEncoderComboBox);
            modPanel.add(convEncoderPanel);
            // Five choices, which setConvEncoder writes to creg[164] as 1, 2, 3, 5 or 7.
            String[] convEncoderOptions =
                    { "rate 1/2", "rate 2/3", "rate 3/4", "rate 5/6", "rate 7/8" };
            for(int i = 0; i < convEncoderOptions.length; i++)
            {
                convEncoderComboBox.addItem(convEncoderOptions[i]);
            }

            //******** end of modulation tab panel across *************************************

            //************ demodulation tab ************************************************************
            demodPanel.setLayout(new GridLayout(0, 2));

            // center frequency
            JPanel demodCenterFrequencyPanel = new JPanel();
            demodCenterFrequencyPanel.add(new JLabel("Input center frequency:"));
            // Converted against the fixed 160 MHz scale into creg[85] to creg[88].
            demodCenterFrequencyTextfield = new JTextField(9);
            demodCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
            demodCenterFrequencyPanel.add(demodCenterFrequencyTextfield);
            demodCenterFrequencyPanel.add(new JLabel("Hz"));
            demodPanel.add(demodCenterFrequencyPanel);

            // AGC response time
            JPanel agcResponseTimePanel = new JPanel();
            agcResponseTimePanel.add(new JLabel("AGC response time:"));
            agcResponseTimeTextfield = new JTextField(2);
            agcResponseTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            // Tooltip gives the accepted range that set_creg89 enforces.
            agcResponseTimeTextfield.setToolTipText("range 0 - 14. Depends on RF front-end hardware and chip rate. Please check for AGC stability");
            agcResponseTimePanel.add(agcResponseTimeTextfield);
            agcResponseTimePanel.add(new JLabel("0 - 14"));
            demodPanel.add(agcResponseTimePanel);

            // Chip rate

            JPanel demodChipRatePanel = new JPanel();
            demodChipRatePanel.add(new JLabel("Chip rate:"));
            // Converted into creg[81] to creg[84]; setDemodChipRate accepts up to 69.5 Mchips/s.
            demodChipRateTextfield = new JTextField(10);
            demodChipRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
            demodChipRatePanel.add(demodChipRateTextfield);
            demodChipRatePanel.add(new JLabel("Chips/s"));
            demodPanel.add(demodChipRatePanel);

            //Symbol rate
            JPanel demodSymbolRatePanel = new JPanel();
            demodSymbolRatePanel.add(new JLabel("Symbol rate:"));
            // Converted into creg[90] to creg[93]; also the divisor for the spreading factor and
            // the scale for the acquisition range.
            demodSymbolRateTextfield = new JTextField(10);
            demodSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
            demodSymbolRatePanel.add(demodSymbolRateTextfield);
            demodSymbolRatePanel.add(new JLabel("Symbols/s"));
            demodPanel.add(demodSymbolRatePanel);

            // code period
            JPanel demodCodePeriodPanel = new JPanel();
            demodCodePeriodPanel.add(new JLabel("Code period:"));
            // Parsed by setDemodCodePeriod, which requires 3 to 65535 and stores the value in
            // creg[96] and creg[97].
            demodCodePeriodTextfield = new JTextField(10);
            demodCodePeriodTextfield.setHorizontalAlignment(JTextField.RIGHT);
            demodCodePeriodPanel.add(demodCodePeriodTextfield);
            demodCodePeriodPanel.add(new JLabel("chips"));
            demodPanel.add(demodCodePeriodPanel);

            // code type
            JPanel codeTypePanel = new JPanel();
            codeTypePanel.add(new JLabel("Code Type:"));
            demodCodeTypeComboBox = new JComboBox();
            codeTypePanel.add(demodCodeTypeComboBox);
            demodPanel.add(codeTypePanel);
            // Same indexing as the tx code type, stored in the low three bits of creg[80].
            String[] demodCodeTypeOptions =
                    { "Undefined", "Gold code", "Maximal length sequence", "Barker code" };
            for(int i = 0; i < demodCodeTypeOptions.length; i++)
            {
                demodCodeTypeComboBox.addItem(demodCodeTypeOptions[i]);
            }

            // Same enable rule as the tx code type listener: Gold enables all three fields,
            // maximal length enables G1 only.
            demodCodeTypeComboBox.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if(demodCodeTypeComboBox.getSelectedIndex() == 1)  // if gold code then enable poly panels
                    {
                        demodG1Textfield.setEnabled(true);
                        demodG2Textfield.setEnabled(true);
                        demodG1G2OffsetTextfield.setEnabled(true);
                    }
                    else if(demodCodeTypeComboBox.getSelectedIndex() == 2)  // if maximal length sequence then enable G1 only
                    {
                        demodG1Textfield.setEnabled(true);
                        demodG2Textfield.setEnabled(false);
                        demodG1G2OffsetTextfield.setEnabled(false);
                    }
                    else
                    {
                        demodG1Textfield.setEnabled(false);
                        demodG2Textfield.setEnabled(false);
                        demodG1G2OffsetTextfield.setEnabled(false);
                    }
                }
            });

            // Poly G1 for gold code
            JPanel demodG1Panel = new JPanel();
            demodG1Panel.add(new JLabel("Polynomial G1:"));
            demodG1Textfield = new JTextField(10);
            demodG1Textfield.setHorizontalAlignment(JTextField.RIGHT);
            demodG1Panel.add(demodG1Textfield);
            demodG1Panel.add(new JLabel("Hex"));
            demodPanel.add(demodG1Panel);

            // Poly G2 for gold code
            JPanel demodG2Panel = new JPanel();
            demodG2Panel.add(new JLabel("Polynomial G2:"));
            demodG2Textfield = new JTextField(10);
            demodG2Textfield.setHorizontalAlignment(JTextField.RIGHT);
            demodG2Panel.add(demodG2Textfield);
            demodG2Panel.add(new JLabel("Hex"));
            demodPanel.add(demodG2Panel);

            // Poly G1 and G2 offset for gold code
            JPanel demodG1G2OffsetPanel = new JPanel();
            demodG1G2OffsetPanel.add(new JLabel("G1/G2 offset:"));
            demodG1G2OffsetTextfield = new JTextField(10);
            demodG1G2OffsetTextfield.setHorizontalAlignment(JTextField.RIGHT);
            demodG1G2OffsetPanel.add(demodG1G2OffsetTextfield);
            demodG1G2OffsetPanel.add(new JLabel("bits"));
            demodPanel.add(demodG1G2OffsetPanel);

            // spectrum inversion
            JPanel demodSpectrumInversionCheckBoxPanel = new JPanel();
            // Stored as bit 5 of creg[89] by set_creg89.
            demodSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
            demodSpectrumInversionCheckBoxPanel.add(demodSpectrumInversionCheckBox);
            demodPanel.add(demodSpectrumInversionCheckBoxPanel);

            // decoding
            JPanel decodingPanel = new JPanel();
            decodingPanel.add(new JLabel("Symbol decoding:"));
            decodingComboBox = new JComboBox();
            decodingPanel.add(decodingComboBox);
            demodPanel.add(decodingPanel);
            // BPSK clears bit 6 of creg[89], QPSK sets it.
            String[] decodingOptions =
                    { "BPSK", "QPSK" };
            for(int i = 0; i < decodingOptions.length; i++)
            {
                decodingComboBox.addItem(decodingOptions[i]);
            }

            // frequency acquisition range
            JPanel freqAcqRangePanel = new JPanel();
            freqAcqRangePanel.add(new JLabel("Frequency acquisition range:"));
            // Entered in Hz, converted into creg[106] and creg[107] by setDemodFreqAcqRange and
            // redrawn with the range actually set.
            demodFreqAcqRangeTextfield = new JTextField(10);
            demodFreqAcqRangeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            freqAcqRangePanel.add(demodFreqAcqRangeTextfield);
            freqAcqRangePanel.add(new JLabel("Hz"));
            demodPanel.add(freqAcqRangePanel);

            // Stored as bit 1 of creg[47] by set_creg47.
            rxFecEnableCheckBox = new JCheckBox("FEC decoding enabled");
            rxFecEnableCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            demodPanel.add(rxFecEnableCheckBox);

            TCdecoderPanel = new JPanel();
            TCdecoderPanel.add(new JLabel("Turbo code decoder:"));
            TCdecoderComboBox = new JComboBox();
            TCdecoderPanel.add(TCdecoderComboBox);
            demodPanel.add(TCdecoderPanel);
            // Reuses the encoder's labels, so decoder index i shows the same rate text as encoder
            // index i; setTCdecoder stores that index in creg[168].
            for(int i = 0; i < TCencoderOptions.length; i++)
            {
                TCdecoderComboBox.addItem(TCencoderOptions[i]);
            }

            viterbiDecoderPanel = new JPanel();
            viterbiDecoderPanel.add(new JLabel("Viterbi decoder:"));
            viterbiDecoderComboBox = new JComboBox();
            viterbiDecoderPanel.add(viterbiDecoderComboBox);
            demodPanel.add(viterbiDecoderPanel);
            // Reuses the convolutional labels; setViterbiDecoder maps entries 0 to 4 to 1, 2, 3, 5
            // and 7 in creg[168].
            for(int i = 0; i < convEncoderOptions.length; i++)
            {
                viterbiDecoderComboBox.addItem(convEncoderOptions[i]);
            }

            //******** end of demodulation tab panel ***************************

            //******** network tab panel starts here   *************************
            networkPanel.setLayout(new GridLayout(0, 1));
            //***************** LAN1 ********************************************************************************
            JPanel lanPanel = new JPanel();
            // Four-by-two grid: two addresses, two masks, MAC and gateway, a blank cell, and the
            // forwarding boxes.
            lanPanel.setLayout(new GridLayout(4, 2));
            lanPanel.setBorder(new TitledBorder(new EtchedBorder(), "LAN"));
            networkPanel.add(lanPanel);

            // IP1 address
            IP1AddressPanel = new JPanel();
            IP1AddressPanel.add(new JLabel("LAN1 IP address:"));
            lanPanel.add(IP1AddressPanel);
            // The four parts are read back by the setters through getTextField1 to getTextField4.
            IP1addressField = new IPAddressTextFieldCollection("IP1 address", false);
            // end of initializing IP1 address

            // add IP1 address to subpanel
            IP1AddressPanel.add(IP1addressField);

            // IP2 address

            IP2AddressPanel = new JPanel();
            IP2AddressPanel.add(new JLabel("LAN2 IP address:"));
            lanPanel.add(IP2AddressPanel);
            IP2addressField = new IPAddressTextFieldCollection("IP2 address", false);

            // Leaving the third part of the LAN2 address re-runs getDhcpServerBaseAddr, which
            // copies the first three LAN2 parts into the read-only part of the pool start address.
            IP2addressField.textField3.addFocusListener(new FocusListener()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                }

                @Override
                public void focusLost(FocusEvent e)
                {
                    //  OK to get DHCP base address after changing it in text field
                    getDhcpServerBaseAddr();
                }
            });

            // add IP2 address to subpanel
            IP2AddressPanel.add(IP2addressField);

            // subnet1 mask
            subnetMask1Panel = new JPanel();
            subnetMask1Panel.add(new JLabel("Subnet1 mask:"));
            lanPanel.add(subnetMask1Panel);
            subnetMask1Field = new IPAddressTextFieldCollection("Subnet1 mask", false);
            subnetMask1Panel.add(subnetMask1Field);

            // subnet2 mask
            subnetMask2Panel = new JPanel();
            subnetMask2Panel.add(new JLabel("Subnet2 mask:"));
            lanPanel.add(subnetMask2Panel);
            subnetMask2Field = new IPAddressTextFieldCollection("Subnet2 mask", false);
            subnetMask2Panel.add(subnetMask2Field);

            macAddrPanel = new JPanel();
            macAddrPanel.add(new JLabel("MAC address:"));
            macAddrTextField = new JTextField(16);
            // Not editable; getMacAddr fills it from the status registers.
            macAddrTextField.setEditable(false);
            macAddrPanel.add(macAddrTextField);
            macAddrPanel.setToolTipText("Unique MAC address (fixed in hardware)");
            lanPanel.add(macAddrPanel);

            // default gateway
            defaultGatewayPanel = new JPanel();
            defaultGatewayPanel.add(new JLabel("Default gateway2:"));
            lanPanel.add(defaultGatewayPanel);
            defaultGatewayField = new IPAddressTextFieldCollection("Default gateway2", false);
            defaultGatewayPanel.add(defaultGatewayField);

            // Blank cell that keeps the forwarding boxes in the last grid slot.
            lanPanel.add(new JLabel(""));    // placeholder

            // IP forwarding rules

            JPanel IPForwardingPanel = new JPanel();
            // The three boxes map to bits 0, 1 and 2 of creg[148] in setIPforwarding.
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
            //************************** end of LAN panel ******************************************************************************

            //***************** QoS panel starts here   ****************************************************************************
            JPanel qosPanel = new JPanel();
            // Five rows, each a percent field beside a read-only bits/s field.
            qosPanel.setLayout(new GridLayout(5, 2));
            qosPanel.setBorder(new TitledBorder(new EtchedBorder(), "QoS Bandwidth Management"));
            networkPanel.add(qosPanel);

            // EF PHB alloc BW
            efBandwidthQuotaPctPanel = new JPanel();
            efBandwidthQuotaPctPanel.add(new JLabel("EF PHB bandwidth quota:"));
            // Percent quota; setDiffServBandwidthQuota stores it in 128ths.
            efBandwidthQuotaPctTextField = new JTextField(3);
            efBandwidthQuotaPctTextField.setEditable(true);
            efBandwidthQuotaPctTextField.setHorizontalAlignment(JTextField.RIGHT);
            efBandwidthQuotaPctPanel.add(efBandwidthQuotaPctTextField);
            efBandwidthQuotaPctPanel.add(new JLabel(" %"));
            qosPanel.add(efBandwidthQuotaPctPanel);

            efBandwidthQuotaBpsPanel = new JPanel();    // quota in bits per second
            efBandwidthQuotaBpsTextField = new JTextField(10);
            // Read-only companion of the percent field.
            efBandwidthQuotaBpsTextField.setEditable(false);
            efBandwidthQuotaBpsTextField.setHorizontalAlignment(JTextField.RIGHT);
            efBandwidthQuotaBpsPanel.add(efBandwidthQuotaBpsTextField);
            efBandwidthQuotaBpsPanel.add(new JLabel(" bits/s"));
            qosPanel.add(efBandwidthQuotaBpsPanel);

            // AF1 PHB alloc BW
            af1BandwidthQuotaPctPanel = new JPanel();
            af1BandwidthQuotaPctPanel.add(new JLabel("AF1 PHB bandwidth quota:"));
            af1BandwidthQuotaPctTextField = new JTextField(3);
            af1BandwidthQuotaPctTextField.setEditable(true);
            af1BandwidthQuotaPctTextField.setHorizontalAlignment(JTextField.RIGHT);
            af1BandwidthQuotaPctPanel.add(af1BandwidthQuotaPctTextField);
            af1BandwidthQuotaPctPanel.add(new JLabel(" %"));
            qosPanel.add(af1BandwidthQuotaPctPanel);

            af1BandwidthQuotaBpsPanel = new JPanel();    // quota in bits per second
            af1BandwidthQuotaBpsTextField = new JTextField(10);
            af1BandwidthQuotaBpsTextField.setEditable(false);
            af1BandwidthQuotaBpsTextField.setHorizontalAlignment(JTextField.RIGHT);
            af1BandwidthQuotaBpsPanel.add(af1BandwidthQuotaBpsTextField);
            af1BandwidthQuotaBpsPanel.add(new JLabel(" bits/s"));
            qosPanel.add(af1BandwidthQuotaBpsPanel);

            // AF2 PHB alloc BW
            af2BandwidthQuotaPctPanel = new JPanel();
            af2BandwidthQuotaPctPanel.add(new JLabel("AF2 PHB bandwidth quota:"));
            af2BandwidthQuotaPctTextField = new JTextField(3);
            af2BandwidthQuotaPctTextField.setEditable(true);
            af2BandwidthQuotaPctTextField.setHorizontalAlignment(JTextField.RIGHT);
            af2BandwidthQuotaPctPanel.add(af2BandwidthQuotaPctTextField);
            af2BandwidthQuotaPctPanel.add(new JLabel(" %"));
            qosPanel.add(af2BandwidthQuotaPctPanel);

            af2BandwidthQuotaBpsPanel = new JPanel();    // quota in bits per second
            af2BandwidthQuotaBpsTextField = new JTextField(10);
            af2BandwidthQuotaBpsTextField.setEditable(false);
            af2BandwidthQuotaBpsTextField.setHorizontalAlignment(JTextField.RIGHT);
            af2BandwidthQuotaBpsPanel.add(af2BandwidthQuotaBpsTextField);
            af2BandwidthQuotaBpsPanel.add(new JLabel(" bits/s"));
            qosPanel.add(af2BandwidthQuotaBpsPanel);

            // AF3 PHB alloc BW
            af3BandwidthQuotaPctPanel = new JPanel();
            af3BandwidthQuotaPctPanel.add(new JLabel("AF3 PHB bandwidth quota:"));
            af3BandwidthQuotaPctTextField = new JTextField(3);
            af3BandwidthQuotaPctTextField.setEditable(true);
            af3BandwidthQuotaPctTextField.setHorizontalAlignment(JTextField.RIGHT);
            af3BandwidthQuotaPctPanel.add(af3BandwidthQuotaPctTextField);
            af3BandwidthQuotaPctPanel.add(new JLabel(" %"));
            qosPanel.add(af3BandwidthQuotaPctPanel);

            af3BandwidthQuotaBpsPanel = new JPanel();    // quota in bits per second
            af3BandwidthQuotaBpsTextField = new JTextField(10);
            af3BandwidthQuotaBpsTextField.setEditable(false);
            af3BandwidthQuotaBpsTextField.setHorizontalAlignment(JTextField.RIGHT);
            af3BandwidthQuotaBpsPanel.add(af3BandwidthQuotaBpsTextField);
            af3BandwidthQuotaBpsPanel.add(new JLabel(" bits/s"));
            qosPanel.add(af3BandwidthQuotaBpsPanel);

            // AF4 PHB alloc BW
            af4BandwidthQuotaPctPanel = new JPanel();
            af4BandwidthQuotaPctPanel.add(new JLabel("AF4 PHB bandwidth quota:"));
            af4BandwidthQuotaPctTextField = new JTextField(3);
            af4BandwidthQuotaPctTextField.setEditable(true);
            af4BandwidthQuotaPctTextField.setHorizontalAlignment(JTextField.RIGHT);
            af4BandwidthQuotaPctPanel.add(af4BandwidthQuotaPctTextField);
            af4BandwidthQuotaPctPanel.add(new JLabel(" %"));
            qosPanel.add(af4BandwidthQuotaPctPanel);

            af4BandwidthQuotaBpsPanel = new JPanel();    // quota in bits per second
            af4BandwidthQuotaBpsTextField = new JTextField(10);
            af4BandwidthQuotaBpsTextField.setEditable(false);
            af4BandwidthQuotaBpsTextField.setHorizontalAlignment(JTextField.RIGHT);
            af4BandwidthQuotaBpsPanel.add(af4BandwidthQuotaBpsTextField);
            af4BandwidthQuotaBpsPanel.add(new JLabel(" bits/s"));
            qosPanel.add(af4BandwidthQuotaBpsPanel);

            //********************* end of QoS Bandwidth Management Panel  **************************************************************

            //********************* DHCP Server Panel starts here ***********************************************************************
            JPanel dhcpServerPanel = new JPanel();
            // Three-by-two grid for the enable box and the five detail panels.
            dhcpServerPanel.setLayout(new GridLayout(3, 2));
            dhcpServerPanel.setBorder(new TitledBorder(new EtchedBorder(), "DHCP SERVER"));
            networkPanel.add(dhcpServerPanel);

            // DHCP server enable
            dhcpServerEnableCheckBox = new JCheckBox("DHCP server enable ");
            dhcpServerPanel.add(dhcpServerEnableCheckBox);
            // Shows or hides the five detail panels to match the box.
            dhcpServerEnableCheckBox.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if(dhcpServerEnableCheckBox.isSelected())
                    {
                        dhcpServerBaseAddrPanel.setVisible(true);
                        dhcpServerNaddrPanel.setVisible(true);
                        dhcpServerLeaseTimePanel.setVisible(true);
                        dhcpServerRouterAddrPanel.setVisible(true);
                        dhcpServerDnsAddrPanel.setVisible(true);
                    }
                    else
                    {
                        dhcpServerBaseAddrPanel.setVisible(false);
                        dhcpServerNaddrPanel.setVisible(false);
                        dhcpServerLeaseTimePanel.setVisible(false);
                        dhcpServerRouterAddrPanel.setVisible(false);
                        dhcpServerDnsAddrPanel.setVisible(false);
                    }
                }

            });

            // DHCP server addr base pool
            dhcpServerBaseAddrPanel = new JPanel();
            dhcpServerBaseAddrPanel.add(new JLabel("IP pool start address:"));
            dhcpServerPanel.add(dhcpServerBaseAddrPanel);
            // Only the fourth part is stored; getDhcpServerBaseAddr makes the other three
            // read-only copies of the LAN2 address.
            dhcpServerBaseAddrField = new IPAddressTextFieldCollection("Default gateway", false);
            dhcpServerBaseAddrPanel.add(dhcpServerBaseAddrField);

            // DHCP server number of addresses in pool
            dhcpServerNaddrPanel = new JPanel();
            dhcpServerNaddrPanel.add(new JLabel("IP pool size:"));
            // Pool size, stored as one byte in creg[114].
            dhcpServerNaddrTextField = new JTextField(3);
            dhcpServerNaddrTextField.setEditable(true);
            dhcpServerNaddrTextField.setHorizontalAlignment(JTextField.RIGHT);
            dhcpServerNaddrPanel.add(dhcpServerNaddrTextField);
            dhcpServerPanel.add(dhcpServerNaddrPanel);

            // DHCP server lease time
            dhcpServerLeaseTimePanel = new JPanel();
            dhcpServerLeaseTimePanel.add(new JLabel("Lease time (s)"));
            // Lease time in seconds, split over four registers by setDhcpServerLeaseTime.
            dhcpServerLeaseTimeTextField = new JTextField(10);
            dhcpServerLeaseTimeTextField.setEditable(true);
            dhcpServerLeaseTimeTextField.setHorizontalAlignment(JTextField.RIGHT);
            dhcpServerLeaseTimePanel.add(dhcpServerLeaseTimeTextField);
            dhcpServerPanel.add(dhcpServerLeaseTimePanel);

            // DHCP server Router address
            dhcpServerRouterAddrPanel = new JPanel();
            dhcpServerRouterAddrPanel.add(new JLabel("Router address:"));
            dhcpServerPanel.add(dhcpServerRouterAddrPanel);
            dhcpServerRouterAddrField = new IPAddressTextFieldCollection("router", false);
            dhcpServerRouterAddrPanel.add(dhcpServerRouterAddrField);

            // DHCP server DNS address
            dhcpServerDnsAddrPanel = new JPanel();
            dhcpServerDnsAddrPanel.add(new JLabel("DNS address:"));
            dhcpServerPanel.add(dhcpServerDnsAddrPanel);
            dhcpServerDnsAddrField = new IPAddressTextFieldCollection("dns", false);
            dhcpServerDnsAddrPanel.add(dhcpServerDnsAddrField);

            //********************* end of DHCP SERVER Panel  **************************************************************

            //************ begin button panel ***************************************************************************
            JPanel buttonPanel = new JPanel();
            // FlowLayout alignment 1 is FlowLayout.CENTER, with 10-pixel gaps.
            buttonPanel.setLayout(new FlowLayout(1, 10, 10));
            mainPanel.add(buttonPanel);

            // Set default button
            JButton defaultButton = new JButton("Restore Default");
            defaultButton.setPreferredSize(new Dimension(120, 30));
            buttonPanel.add(defaultButton);
            // Only creg and the fields change here; nothing is sent to the module until Apply or
            // Ok stores the settings.
            defaultButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
                    errorDialogTitle = "Confirm resetting to default configuration";
                    int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                            JOptionPane.YES_NO_OPTION);
                    if(optionDialogResponse == JOptionPane.YES_OPTION)
                    {
                        // refreshBasicSettingsDialog still queries the status registers, so the
                        // FEC panels follow the module's current mode rather than anything in the
                        // defaults.
                        resetDefaultConfig();
                        refreshBasicSettingsDialog();
                    }
                }
            });

            // set H button size

            int horizButtonSize = 75;

            // Apply button

            JButton applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(applyButton);

            // The flag stays set until finished runs, so clicks on Apply, Ok or Advanced that
            // arrive before then are ignored.
            applyButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Avoid multiple button clicks while the request is executing
                    if(!MainFrame.aButtonIsAlreadyPressed)
                    {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker()
                        {
                            @Override
                            public Object construct()
                            {
                                // false keeps the dialog open after a successful store.
                                settingsExecute(false);
                                return "";
                            }

                            @Override
                            public void finished()
                            {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();
                    }
                }
            });

            // OK button

            JButton okButton = new JButton("Ok");
            okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(okButton);

            okButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Avoid multiple button clicks while the request is executing
                    if(!MainFrame.aButtonIsAlreadyPressed)
                    {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker()
                        {
                            @Override
                            public Object construct()
                            {
                                // true hides the dialog after a successful store; on failure it
                                // stays open.
                                settingsExecute(true);
                                return "";
                            }

                            @Override
                            public void finished()
                            {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();
                    }
                }
            });

            // Advanced dialog
            JButton advanceButton = new JButton("Advanced");
            advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(advanceButton);

            // Uses the same shared flag as Apply and Ok to keep clicks from overlapping.
            advanceButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if(!MainFrame.aButtonIsAlreadyPressed)
                    {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker()
                        {
                            @Override
                            public Object construct()
                            {
                                // call method to initialize and open advanced settings dialog upon button push.
                                SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
                                // The basic dialog is disposed and nulled after the advanced one
                                // opens, so reopening basic settings later rebuilds it; the tree
                                // array is indexed by the selected address minus one.
                                closeAndDisposeBasicSettingsDialog();
                                return "";
                            }

                            @Override
                            public void finished()
                            {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();
                    }
                }
            });

            // Cancel

            JButton cancelButton = new JButton("Cancel");
            cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(cancelButton);
            // Hides without storing; the next open reloads the registers and discards unsaved
            // edits.
            cancelButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    basicSettingsDialog.setVisible(false);
                }
            });

            // Set window resizable, pack the jdialog and center the dialog on screen
            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);
            // Centers on the default toolkit's screen size.
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
            int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
            basicSettingsDialog.setLocation(x, y);
            //******** End creation of basic settings jdialog
        }

        // Read all control registers, then sync the dialog fields with them

        getAllControlRegs();

        // Order matters: getAllControlRegs fills creg first, then the refresh decodes creg and
        // freshly queried status registers into every field.
        refreshBasicSettingsDialog();

        basicSettingsDialog.setVisible(true);

    } // end of basicSettingsDialog()

	// SETTER and GETTERS for basic settings dialog
	public void closeAndDisposeBasicSettingsDialog(){
	    // The catch covers a dialog that was never built or was already disposed and nulled;
	    // either way the field ends up null.
	    try{basicSettingsDialog.setVisible(false);basicSettingsDialog.dispose();}catch(NullPointerException e){}
	    basicSettingsDialog=null;
	}
	
	/**
	 * On success Ok hides the dialog and Apply puts focus back on the tx index field; on failure
	 * the dialog stays open with focus wherever the failing setter left it.
	 */
	private void settingsExecute(boolean okWasPressed){
	    
	    if ( this.storeSettingInVelnoTor() > 0 ) {
		if (okWasPressed)
		    basicSettingsDialog.setVisible(false);
		else
		    txFreqIndexTextfield.requestFocus();
	    }
	     
	}

	/**
	 * Fills every control from creg and sreg and returns 1. The calls run in dependency order,
	 * because several decoders read values that earlier ones leave in fields.
	 */
	private int refreshBasicSettingsDialog(){
	    
	    // Status registers come first: sreg[19] picks the FEC panels and sreg[40] to sreg[45] give
	    // the MAC address.
	    this.getAllStatusRegs(this.addressString);

	    this.getFreq0();
	    this.getFreq1();
	    this.getFreq2();
	    this.getFreq3();
	    this.getFreq4();
	    this.getFreq5();
	    this.getFreq6();
	    this.getFreq7();
	    this.getTxFrequency();
	    this.getTxALClevel();
	    
	    this.getRxFrequency();
	    this.getInitialLNAgain();
	    this.getInitialRFgain();
	    this.getInitialIFgain();
	    this.get_creg39();
	    this.get_creg43();
	    
	    // getTxClk must precede the chip rate, symbol rate and tx center frequency, which scale by
	    // fclktx; getModChipRate and getModCodePeriod must precede getSymbolRate, whose aligned
	    // mode divides one by the other.
	    this.getTxClk();
	    this.getModChipRate();
	    this.getModCodePeriod();
	    this.getModCodeType();
	    this.getModG1();
	    this.getModG2();
	    this.getModG1G2Offset();
	    this.getSymbolRate();
	    this.getSignalAmplitude();
	    this.getNoiseAmplitude();
	    this.get_creg71();
	    this.get_creg72();
	    this.getModCenterFrequency();
	    
	    this.get_creg47();
	    this.getFECencoder();
	    
	    this.getDemodCenterFrequency();
	    this.get_creg89();
	    this.getDemodChipRate();
	    this.getDemodSymbolRate();
	    // Needs demodSymbolRate_double, which getDemodSymbolRate has just set.
	    this.getDemodFreqAcqRange();
	    this.getDemodCodePeriod();
	    this.getDemodCodeType();
	    this.getDemodG1();
	    this.getDemodG2();
	    this.getDemodG1G2Offset();
	    this.getFECdecoder();
	
	    this.getIP1Address();
	    this.getIP2Address();
	    this.getSubnet1Mask();
	    this.getSubnet2Mask();
	    this.getDefaultGateway();
	    this.getIPforwarding();
	    this.getMacAddr();
	    this.getDiffServBandwidthQuota();
	    
	    this.get_creg112();
	    this.getDhcpServerNaddr();
	    // Needs the LAN2 fields that getIP2Address filled above, since the pool start reuses their
	    // first three parts.
	    this.getDhcpServerBaseAddr();
	    this.getDhcpServerLeaseTime();
	    this.getDhcpServerRouterAddr();
	    this.getDhcpServerDnsAddr();
	    
	    basicSettingsDialog.repaint();
	    return 1;
	}
	
	/**
	 * Sends the dialog's settings: reloads the module's values into cregt, then runs each setter
	 * in turn until one returns 0 or all succeed, and returns the last status. Each setter sends
	 * only registers whose new creg value differs from cregt, so unchanged settings cause no
	 * traffic.
	 */
	private int storeSettingInVelnoTor(){
	    
	    int status = -1;

	    // Every setter compares against cregt, so it is reloaded first, from the module or, in
	    // simulation, from creg.
	    getAllTemporaryControlRegs();
	    
	    // save_en 1 here, unlike the focus listeners, so creg[6] and the frequency table are
	    // actually sent.
	    status = set_creg6(1);	    
	    if (status > 0) status = setFreq0(1);
	    if (status > 0) status = setFreq1(1);
	    if (status > 0) status = setFreq2(1);
	    if (status > 0) status = setFreq3(1);
	    if (status > 0) status = setFreq4(1);
	    if (status > 0) status = setFreq5(1);
	    if (status > 0) status = setFreq6(1);
	    if (status > 0) status = setFreq7(1);
	    if (status > 0) status = setTxALClevel();
	    
	    if (status > 0) status = setInitialLNAgain();
	    if (status > 0) status = setInitialRFgain();
	    if (status > 0) status = setInitialIFgain();
	    if (status > 0) status = set_creg39();
	    if (status > 0) status = set_creg43();
	    
	    // setModChipRate must run before setModSymbolRate and setModCenterFrequency, which convert
	    // with the fclktx it picks; setModCodePeriod must run before setModG1 and setModG2, which
	    // compare against modCodePeriod.
	    if (status > 0) status = setModChipRate();
	    if (status > 0) status = setModCodePeriod();
	    if (status > 0) status = setModCodeType();
	    // Same index rule as the code-type listener: Gold sends G1, G2 and the offset, maximal
	    // length sends G1, Barker sends no polynomial. For Gold the offset is checked against
	    // modMaxCodePeriod as left by setModG2.
	    if (status > 0) if ( (modCodeTypeComboBox.getSelectedIndex() == 1) || (modCodeTypeComboBox.getSelectedIndex() == 2) ) status = setModG1();
	    if (status > 0) if ( (modCodeTypeComboBox.getSelectedIndex() == 1) ) status = setModG2();
	    if (status > 0) if ( (modCodeTypeComboBox.getSelectedIndex() == 1) ) status = setModG1G2Offset();
	    if (status > 0) status = setModSymbolRate();
	    if (status > 0) status = setModCenterFrequency();
	    if (status > 0) status = setDemodCenterFrequency();
	    if (status > 0) status = setSignalAmplitude();
	    if (status > 0) status = setNoiseAmplitude();
	    if (status > 0) status = set_creg71();
	    if (status > 0) status = set_creg72();
	    if (status > 0) status = set_creg89();

	    // setDemodChipRate before setDemodSymbolRate, which divides demodChipRate_double by the
	    // new symbol rate; setDemodSymbolRate before setDemodFreqAcqRange, which scales by
	    // demodSymbolRate_double.
	    if (status > 0) status = setDemodChipRate();
	    if (status > 0) status = setDemodSymbolRate();
	    if (status > 0) status = setDemodFreqAcqRange();
	    // Sets demodCodePeriod before setDemodG1 and setDemodG2 compare against it.
	    if (status > 0) status = setDemodCodePeriod();
	    if (status > 0) status = setDemodCodeType();
	    if (status > 0) status = set_creg47();

	    // Bit 0x10 of sreg[19], from the last status query, picks the FEC setters just as it
	    // picked the visible panels: clear means convolutional encoder and Viterbi decoder, set
	    // means turbo encoder and decoder.
	    if (status > 0) if ( (sreg[19] & 0x10) == 0 ) status = setConvEncoder(); else status = setTCencoder();
	    if (status > 0) if ( (sreg[19] & 0x10) == 0 ) status = setViterbiDecoder(); else status = setTCdecoder();
	    if (status > 0) if ( (demodCodeTypeComboBox.getSelectedIndex() == 1) || (demodCodeTypeComboBox.getSelectedIndex() == 2) ) status = setDemodG1();
	    if (status > 0) if ( (demodCodeTypeComboBox.getSelectedIndex() == 1) ) status = setDemodG2();
	    if (status > 0) if ( (demodCodeTypeComboBox.getSelectedIndex() == 1) ) status = setDemodG1G2Offset();
	    
	    // Network settings follow; each address setter returns 0 with a message if any part is not
	    // a number.
	    if (status > 0) status = setIP1Address();
	    if (status > 0) status = setIP2Address();
	    if (status > 0) status = setSubnet1Mask();
	    if (status > 0) status = setSubnet2Mask();
	    if (status > 0) status = setDefaultGateway();
	    if (status > 0) status = setIPforwarding();
	    if (status > 0) status = setDiffServBandwidthQuota();
	    
	    // DHCP enable first; the detail setters after it return 1 at once while the server is
	    // disabled.
	    if (status > 0) status = set_creg112();    
	    if (status > 0) status = setDhcpServerNaddr();
	    if (status > 0) status = setDhcpServerBaseAddr();
	    if (status > 0) status = setDhcpServerLeaseTime();
	    if (status > 0) status = setDhcpServerRouterAddr();
	    // The last setter runs inside this block so that the final register write below depends on
	    // its result too.
	    if (status > 0) {
		status = setDhcpServerDnsAddr();

		// ACTIVATE TEMPORARY REGS NOW
		String reg_hex;
		String reg_no;
		// creg.length - 1 is 172, so this sends the value held in creg[172]; unlike the setters it
		// is sent without comparing to cregt, and only after every setter, DNS address included,
		// has returned success.
		reg_hex = String.format("%02X", creg[creg.length-1]);
		// Register numbers from 100 up need three digits; with 173 registers the three-digit
		// branch is taken, giving "172".
		if (creg.length<=100)
		    reg_no = String.format("%02d", creg.length-1);
		else
		    reg_no = String.format("%03d", creg.length-1);
		if (status > 0) Comms.setRegister(addressString, reg_no, reg_hex);
	    }
								    
	    return status;
	    
	}

	// default configuration after power on reset
	private void resetDefaultConfig(){

	    // Writes fixed values into creg[0] to creg[157] and creg[162] to creg[171]; creg[158] to
	    // creg[161] and creg[172] keep what they held. Registers 0 to 3 are frequency table entry
	    // 0.
	    creg[0]=64;
	    creg[1]=97;
	    creg[2]=34;
	    creg[3]=55;
	    // creg[4] and creg[5] hold the initial RF gain read by getInitialRFgain.
	    creg[4]=0;
	    creg[5]=0;
	    // creg[6] packs the tx index in bits 4-6 and the rx index in bits 0-2; creg[7] to creg[34]
	    // hold table entries 1 to 7.
	    creg[6]=1;
	    creg[7]=192;
	    creg[8]=221;
	    creg[9]=163;
	    creg[10]=129;
	    creg[11]=0;
	    creg[12]=202;
	    creg[13]=154;
	    creg[14]=59;
	    creg[15]=0;
	    creg[16]=140;
	    creg[17]=134;
	    creg[18]=71;
	    creg[19]=0;
	    creg[20]=47;
	    creg[21]=104;
	    creg[22]=89;
	    creg[23]=0;
	    creg[24]=210;
	    creg[25]=73;
	    creg[26]=107;
	    creg[27]=0;
	    creg[28]=148;
	    creg[29]=53;
	    creg[30]=119;
	    creg[31]=0;
	    creg[32]=0;
	    creg[33]=0;
	    creg[34]=0;
	    // creg[35] and creg[36] hold the initial IF gain; creg[37] and creg[38] the tx ALC level.
	    creg[35]=0;
	    creg[36]=0;
	    creg[37]=255;
	    creg[38]=15;
	    // creg[39] carries RF AGC, IF AGC and transmitter-on bits, decoded by get_creg39.
	    creg[39]=71;
	    // creg[40] and creg[41] hold the initial LNA gain.
	    creg[40]=255;
	    creg[41]=3;
	    creg[42]=172;
	    // creg[43] holds the LNB supply code decoded by get_creg43.
	    creg[43]=16;
	    creg[44]=1;
	    creg[45]=128;
	    creg[46]=0;
	    // creg[47] carries the tx and rx FEC enable bits.
	    creg[47]=3;
	    // creg[48] to creg[53] are the tx clock settings getTxClk and getModChipRate read: id,
	    // imx8, iox8 and the divider exponent.
	    creg[48]=1;
	    creg[49]=40;
	    creg[50]=0;
	    creg[51]=40;
	    creg[52]=0;
	    creg[53]=7;
	    // creg[54] and creg[55] hold the tx code period; creg[56] the tx code type.
	    creg[54]=13;
	    creg[55]=0;
	    creg[56]=3;
	    // creg[57] to creg[62] hold the G1 and G2 polynomials, three bytes each.
	    creg[57]=27;
	    creg[58]=0;
	    creg[59]=0;
	    creg[60]=3;
	    creg[61]=0;
	    creg[62]=0;
	    // creg[63] to creg[66] hold the tx symbol rate word, with the aligned flag in bit 7 of
	    // creg[66].
	    creg[63]=119;
	    creg[64]=98;
	    creg[65]=39;
	    creg[66]=128;
	    // creg[67] to creg[70] hold signal and noise amplitudes.
	    creg[67]=32;
	    creg[68]=78;
	    creg[69]=0;
	    creg[70]=0;
	    // creg[71] holds modulation, inversion and filter bypass; creg[72] the input selection.
	    creg[71]=0;
	    creg[72]=9;
	    // creg[73] to creg[76] hold the tx center frequency word; creg[77] to creg[79] the G1/G2
	    // offset.
	    creg[73]=0;
	    creg[74]=0;
	    creg[75]=0;
	    creg[76]=0;
	    creg[77]=0;
	    creg[78]=0;
	    creg[79]=0;
	    // creg[80] holds the demod code type; creg[81] to creg[84] the demod chip rate word.
	    creg[80]=3;
	    creg[81]=154;
	    creg[82]=153;
	    creg[83]=153;
	    creg[84]=1;
	    // creg[85] to creg[88] hold the demod center frequency word; creg[89] AGC response,
	    // inversion and decoding.
	    creg[85]=0;
	    creg[86]=0;
	    creg[87]=0;
	    creg[88]=0;
	    creg[89]=12;
	    // creg[90] to creg[93] hold the demod symbol rate word; creg[94] and creg[95] the
	    // spreading factor.
	    creg[90]=246;
	    creg[91]=129;
	    creg[92]=31;
	    creg[93]=0;
	    creg[94]=13;
	    creg[95]=0;
	    // creg[96] and creg[97] hold the demod code period; creg[98] to creg[103] the demod
	    // polynomials.
	    creg[96]=13;
	    creg[97]=0;
	    creg[98]=18;
	    creg[99]=0;
	    creg[100]=0;
	    creg[101]=27;
	    creg[102]=0;
	    creg[103]=0;
	    // creg[104] and creg[105] hold the demod offset; creg[106] and creg[107] the acquisition
	    // range.
	    creg[104]=16;
	    creg[105]=0;
	    creg[106]=0;
	    creg[107]=13;
	    // creg[108] to creg[111] hold the default gateway.
	    creg[108]=172;
	    creg[109]=16;
	    creg[110]=1;
	    creg[111]=3;
	    // creg[112] to creg[126] hold the DHCP settings: enable, pool start, pool size, lease
	    // time, router and DNS.
	    creg[112]=1;
	    creg[113]=170;
	    creg[114]=6;
	    creg[115]=16;
	    creg[116]=14;
	    creg[117]=0;
	    creg[118]=0;
	    creg[119]=172;
	    creg[120]=16;
	    creg[121]=1;
	    creg[122]=129;
	    creg[123]=8;
	    creg[124]=8;
	    creg[125]=8;
	    creg[126]=8;
	    // creg[127] to creg[131] hold the five DiffServ quotas in 128ths.
	    creg[127]=23;
	    creg[128]=26;
	    creg[129]=26;
	    creg[130]=26;
	    creg[131]=26;
	    // creg[132] to creg[147] hold the LAN1 address, first mask, LAN2 address and second mask,
	    // four bytes each.
	    creg[132]=172;
	    creg[133]=16;
	    creg[134]=1;
	    creg[135]=128;
	    creg[136]=255;
	    creg[137]=255;
	    creg[138]=255;
	    creg[139]=0;
	    creg[140]=172;
	    creg[141]=16;
	    creg[142]=1;
	    creg[143]=129;
	    creg[144]=255;
	    creg[145]=255;
	    creg[146]=255;
	    creg[147]=0;
	    // creg[148] holds the three IP forwarding bits.
	    creg[148]=0;
	    creg[149]=51;
	    creg[150]=0;
	    creg[151]=0;
	    creg[152]=0;
	    creg[153]=0;
	    creg[154]=0;
	    creg[155]=0;
	    creg[156]=0;
	    creg[157]=0;
	    // creg[162] to creg[166] are the turbo encoder settings written by setTCencoder and
	    // setConvEncoder.
	    creg[162]=250;
	    creg[163]=0;
	    creg[164]=1;
	    creg[165]=112;
	    creg[166]=23;
	    // creg[167] to creg[171] are the decoder settings written by setTCdecoder and
	    // setViterbiDecoder.
	    creg[167]=250;
	    creg[168]=1;
	    creg[169]=112;
	    creg[170]=23;
	    creg[171]=7;
	    
	}
	
	/**
	 * Loads creg from the module in two queries, registers 0 to 127 and then the rest from 128;
	 * each reply carries two hex characters per register.
	 */
	private void    getAllControlRegs(){

	    int i;
	    String reg_hex;
	    
	    // In simulation creg is filled from resetDefaultConfig instead of the module.
	    if (UserPreferences.getCommSimIsSelectedByDefault()) {
		// A non-zero creg[48] (the tx clock id, which is never stored as 0) means the simulated
		// defaults are already loaded, so edits made since then are kept.
		if(creg[48]!=0)
		    return;
		// Defaults are loaded only when creg[48] is still 0.
		fw_option = "A";
		resetDefaultConfig();
		return;
	    }
	    
	    // First block: 128 registers starting at register 0.
	    reg_hex = Comms.queryMultipleRegister(addressString, 128, 0);
	    // A pair that fails to parse, or an index past the end of creg, is skipped by the empty
	    // catch and leaves the old value; a short reply leaves the trailing registers unchanged.
	    // Example: a reply starting "1F0A" sets creg[0] = 31 and creg[1] = 10.
	    for (i=0;i<(reg_hex.length()/2);i++){
	    try {creg[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);}
	    catch (Exception e) {}
	    }	
	    
	    // creg.length - 128 is 45, so the second query covers 128 to 172, and reply pair i lands
	    // in creg[128 + i].
	    reg_hex = Comms.queryMultipleRegister(addressString, creg.length-128, 128);
	    for (i=0;i<(reg_hex.length()/2);i++){
	    try{ creg[128+i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);}
	    catch (Exception e) {}
	    }	
	    
	}
	
	/**
	 * Loads cregt, the comparison copy, through the temporary-register queries, using the same
	 * two-block split and parsing as getAllControlRegs.
	 */
	private void    getAllTemporaryControlRegs(){

	    int i;
	    String reg_hex;
	    
	    if (UserPreferences.getCommSimIsSelectedByDefault()) {
		// In simulation cregt is copied from creg; once the copied cregt[44] is nonzero, later
		// calls return at once and keep comparing against that first copy.
		if(cregt[44]!=0)
		    return;
		fw_option = "A";
		for(i=0; i<cregt.length; i++)
		    cregt[i]=creg[i];
		return;
	    }
	    
	    // Same 128-register first block as for creg, from the temporary-register query.
	    reg_hex = Comms.queryMultipleTemporaryRegister(addressString, 128, 0);
	    for (i=0;i<(reg_hex.length()/2);i++){
	    try {cregt[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);}
	    catch (Exception e) {}
	    }	
	    
	    reg_hex = Comms.queryMultipleTemporaryRegister(addressString, cregt.length-128, 128);
	    for (i=0;i<(reg_hex.length()/2);i++){
	    try{ cregt[128+i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);}
	    catch (Exception e) {}
	    }	
	    
	}
	
	/**
	 * The parameter shadows the field of the same name; callers pass the current addressString.
	 */
	private void    getAllStatusRegs(String addressString){

	    int i;
	    String reg_hex;
	    
	    // In simulation only sreg[19] is set, to 3, whose bit 0x10 is clear, so the convolutional
	    // FEC controls are used; other entries keep their values.
	    if (UserPreferences.getCommSimIsSelectedByDefault()) {
		sreg[19] = 3;
		return;
	    }
	    
	    // All 64 status registers in one query, two hex characters each.
	    reg_hex = Comms.queryMultipleStatusRegister(addressString, sreg.length, 0);
	    for (i=0;i<(reg_hex.length()/2);i++){
	    try {sreg[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);}
	    catch (Exception e) {}
	    }	
	    
	}
	
	/**
	 * Shows the tx index from bits 4-6 of creg[6] and assembles that table entry's four bytes into
	 * the RF frequency. Index 0 reads creg[0] to creg[3]; index k from 1 to 7 ends at imax = 6 +
	 * 4k, so index 1 reads creg[7] to creg[10] and index 7 reads creg[31] to creg[34].
	 */
	private void getTxFrequency() {
	    int fi;
	    long f;
	    int imax;
	    fi = (creg[6]>>4)&7;
	    txFreqIndexTextfield.setText(""+fi);
	    if (fi==0)
	    	imax=3;
	    else if (fi<8)
	    	imax=6+4*fi;
	    else
	    	imax=3;
	    
	    f = creg[imax];
    	// Each step moves the bytes gathered so far up by eight bits and ORs in the next lower
    	// register. Example: bytes 00, 94, 35, 77 in creg[imax-3] to creg[imax] give 0x77359400 =
    	// 2,000,000,000 Hz.
    	f = (f<<8) & 0xFF00L; f = f | (creg[imax-1] & 0xff);
    	f = (f<<8) & 0xFFFF00L; f = f | (creg[imax-2] & 0xff);
    	f = (f<<8) & ~0xFFL; f = f | (creg[imax-3] & 0xff);
    	txFreqTextfield.setText(""+f);
	}

	private void getTxALClevel() {
	    int trg;
	    // Example: creg[38] = 0x0B and creg[37] = 0xB8 give 0xBB8 = 3000; the & binds tighter than
	    // |, so the low byte is masked before it is ORed in.
	    trg = (int)(creg[38]&0xf);
	    trg = trg<<8 | (int)creg[37]&0xff;
	    txALClevelTextfield.setText(""+trg);
	}

	/**
	 * Parses the ALC field, requires 0 to 4095, splits it into creg[37] and the low four bits of
	 * creg[38] and sends each byte that changed; a non-number or out-of-range value shows an error
	 * and returns 0.
	 */
	private int setTxALClevel() {

	    int txALClevel_int;

	    try {
			txALClevel_int = Integer.parseInt(txALClevelTextfield.getText());
			// Returning 0 stops storeSettingInVelnoTor. Focus and selection go back to the field
			// so the user can correct it.
			if (txALClevel_int < 0 || txALClevel_int > 4095){
			    messageToBeDisplayedRaw = "Tx ALC level must be in the range [0-4095]";
			    errorDialogTitle="Tx ALC level out of range";
			    JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			    txALClevelTextfield.grabFocus();
				txALClevelTextfield.selectAll();
			    return 0;
			}
	    } catch (Exception e) {
		messageToBeDisplayedRaw = "Tx ALC level must be in the range [0-4095]";
		errorDialogTitle="Tx ALC level invalid format";
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		txALClevelTextfield.grabFocus();
		txALClevelTextfield.selectAll();
		return 0;
	    }
	    
	    // at this point we know the txALClevel_int is in the 0-4095 range
	    creg[37] = txALClevel_int&0xff;
	    // Example: 3000 = 0xBB8 gives creg[37] = 0xB8 and creg[38] = 0x0B.
	    creg[38] = (txALClevel_int>>8)&0xf;
	    
	    String reg_hex;
	    
	    reg_hex = String.format("%02X", creg[37]);
	    if (creg[37]!=cregt[37])
	    Comms.setRegister(addressString, "37", reg_hex);
	    reg_hex = String.format("%02X", creg[38]);
	    if (creg[38]!=cregt[38])
	    Comms.setRegister(addressString, "38", reg_hex);
	    
	    return 1;
	}

	private void getRxFrequency() {
	    int fi;
	    long f;
	    int imax;
	    // The rx index is bits 0-2 of creg[6]; the table lookup is the same as for tx, so both may
	    // point at the same entry.
	    fi = creg[6]&7;
	    rxFreqIndexTextfield.setText(""+fi);
	    if (fi==0)
	    	imax=3;
	    else if (fi<8)
	    	imax=6+4*fi;
	    else
	    	imax=3;
	    
	    f = creg[imax];
    	f = (f<<8) & 0xFF00L; f = f | (creg[imax-1] & 0xff);
    	f = (f<<8) & 0xFFFF00L; f = f | (creg[imax-2] & 0xff);
    	f = (f<<8) & ~0xFFL; f = f | (creg[imax-3] & 0xff);
    	rxFreqTextfield.setText(""+f);
	}

    /**
     * Validates both index fields as 0 to 7, packs them into creg[6] and redraws both RF
     * frequencies from creg. With save_en 0, as from the focus listeners, nothing is sent; with 1,
     * creg[6] is sent when it differs from cregt.
     */
    private int set_creg6(int save_en) {                                   //Selects tx & rx frequency.
        int txfi;                                                          //txfi = tx freq. index
        try {
            txfi = Integer.parseInt(txFreqIndexTextfield.getText());
        } catch (NumberFormatException e) {
            // A non-number becomes -1, so it falls into the same range error below.
            txfi = -1;
        }
        if ((txfi < 0) || (txfi > 7)) {
            messageToBeDisplayedRaw = "Please select a tx frequency index between 0 and 7";
            errorDialogTitle = "Tx frequency index out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, 
                messageToBeDisplayedRaw, 
                errorDialogTitle, 
                JOptionPane.ERROR_MESSAGE);               
            txFreqIndexTextfield.grabFocus();
            txFreqIndexTextfield.selectAll();
            return 0;
        }
        int rxfi;                                                          //rxfi = rx freq. index
        try {
            rxfi = Integer.parseInt(rxFreqIndexTextfield.getText());
        } catch (NumberFormatException e) {
            rxfi = -1;
        }
        if ((rxfi < 0) || (rxfi > 7)) {
            messageToBeDisplayedRaw = "Please select a rx frequency index between 0 and 7";
            errorDialogTitle = "Rx frequency index out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, 
                messageToBeDisplayedRaw, 
                errorDialogTitle, 
                JOptionPane.ERROR_MESSAGE);               
            rxFreqIndexTextfield.grabFocus();
            rxFreqIndexTextfield.selectAll();
            return 0;
        }
        // Example: tx index 2 and rx index 5 give (2 << 4) | 5 = 0x25.
        creg[6] = ((txfi << 4) & 0x70) | (rxfi & 0x07);
        // The displayed frequencies come from table bytes already in creg, so a table entry edited
        // but not yet stored is not reflected here.
        getTxFrequency();
        getRxFrequency();
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[6]);
            if (creg[6] != cregt[6]) {
                Comms.setRegister(addressString, "06", reg_hex);
            }
        }                
        return 1;
    }
    
    //Builds the frequency from four register bytes, least significant byte first.
    private void getFreq0() {
        // The int masks sign-extend to ...FF00 as longs, so each step keeps every higher bit and
        // replaces only the low byte; the result holds the four bytes, creg[3] highest.
        long f = creg[3];
        f = (f << 8) & 0xffffff00 | creg[2] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[1] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[0] & 0x000000ff;
        freq0Textfield.setText(f + "");
    }

    private void getFreq1() {
        // Entry 1: creg[7] is the low byte, creg[10] the high byte.
        long f = creg[10];
        f = (f << 8) & 0xffffff00 | creg[9] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[8] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[7] & 0x000000ff;
        freq1Textfield.setText(f + "");
    }
    
    private void getFreq2() {
        // Entry 2: creg[11] low to creg[14] high.
        long f = creg[14];
        f = (f << 8) & 0xffffff00 | creg[13] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[12] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[11] & 0x000000ff;
        freq2Textfield.setText(f + "");
    }

    private void getFreq3() {
        // Entry 3: creg[15] low to creg[18] high.
        long f = creg[18];
        f = (f << 8) & 0xffffff00 | creg[17] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[16] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[15] & 0x000000ff;
        freq3Textfield.setText(f + "");
    }
    
    private void getFreq4() {
        // Entry 4: creg[19] low to creg[22] high.
        long f = creg[22];
        f = (f << 8) & 0xffffff00 | creg[21] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[20] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[19] & 0x000000ff;
        freq4Textfield.setText(f + "");
    }

    private void getFreq5() {
        // Entry 5: creg[23] low to creg[26] high.
        long f = creg[26];
        f = (f << 8) & 0xffffff00 | creg[25] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[24] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[23] & 0x000000ff;
        freq5Textfield.setText(f + "");
    }

    private void getFreq6() {
        // Entry 6: creg[27] low to creg[30] high.
        long f = creg[30];
        f = (f << 8) & 0xffffff00 | creg[29] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[28] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[27] & 0x000000ff;
        freq6Textfield.setText(f + "");
    }

    private void getFreq7() {
        // Entry 7: creg[31] low to creg[34] high.
        long f = creg[34];
        f = (f << 8) & 0xffffff00 | creg[33] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[32] & 0x000000ff;
        f = (f << 8) & 0xffffff00 | creg[31] & 0x000000ff;
        freq7Textfield.setText(f + "");
    }

    /**
     * Parses table entry 0 as whole hertz. Zero is accepted without a prompt; any other value
     * outside 400 MHz to 3 GHz asks for confirmation. A non-number shows a warning and returns 0.
     * The low 32 bits go to creg[0] to creg[3], least significant first, and with save_en set each
     * changed byte is sent.
     */
    private int setFreq0(int save_en) {
        long f;
    	try {
		f = Long.parseLong(freq0Textfield.getText());
		// 400e6 and 3000e6 are doubles, so f is compared as a double; 3,000,000,000 itself is
		// accepted.
		if ((f != 0) && ((f < 400e6) || (f > 3000e6))) {
			messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
			errorDialogTitle = "RF synthesizer frequency out of range";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, 
				errorDialogTitle, 
				JOptionPane.YES_NO_OPTION);               
			// Only an explicit No stops the store; closing the box returns CLOSED_OPTION, which
			// counts as continuing.
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
			    freq0Textfield.grabFocus();
			    freq0Textfield.selectAll();
			    return 0;
			}        
		}
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
		errorDialogTitle = "Invalid RF synthesizer frequency";
		JOptionPane.showMessageDialog(basicSettingsDialog, 
			messageToBeDisplayedRaw, 
			errorDialogTitle, 
			JOptionPane.WARNING_MESSAGE);               
		freq0Textfield.grabFocus();
		freq0Textfield.selectAll();
		return 0;
        }

	// Example: 2,000,000,000 = 0x77359400 gives creg[0] to creg[3] = 0x00, 0x94, 0x35, 0x77.
	creg[0] = ((int) (f) & 0x000000ff);
        creg[1] = ((int) (f >> 8) & 0x000000ff);
        creg[2] = ((int) (f >> 16) & 0x000000ff);
        creg[3] = ((int) (f >> 24) & 0x000000ff);
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[0]);
            if (creg[0] != cregt[0]) {
                Comms.setRegister(addressString, "00", reg_hex);
            }
            reg_hex = String.format("%02X", creg[1]);
            if (creg[1] != cregt[1]) {
                Comms.setRegister(addressString, "01", reg_hex);
            }
            reg_hex = String.format("%02X", creg[2]);
            if (creg[2] != cregt[2]) {
                Comms.setRegister(addressString, "02", reg_hex);
            }
            reg_hex = String.format("%02X", creg[3]);
            if (creg[3] != cregt[3]) {
                Comms.setRegister(addressString, "03", reg_hex);
            }
        }        
        return 1;
    }
    
    /**
     * Same checks and prompts as setFreq0; the bytes go to creg[7] to creg[10].
     */
    private int setFreq1(int save_en) {
        long f;
    	try {
		f = Long.parseLong(freq1Textfield.getText());
		if ((f != 0) && ((f < 400e6) || (f > 3000e6))) {
			messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
			errorDialogTitle = "RF synthesizer frequency out of range";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, 
				errorDialogTitle, 
				JOptionPane.YES_NO_OPTION);               
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
			    freq1Textfield.grabFocus();
			    freq1Textfield.selectAll();
			    return 0;
			}        
		}
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
		errorDialogTitle = "Invalid RF synthesizer frequency";
		JOptionPane.showMessageDialog(basicSettingsDialog, 
			messageToBeDisplayedRaw, 
			errorDialogTitle, 
			JOptionPane.WARNING_MESSAGE);               
		freq1Textfield.grabFocus();
		freq1Textfield.selectAll();
		return 0;
	}		
        creg[7] = ((int) (f) & 0x000000ff);
        creg[8] = ((int) (f >> 8) & 0x000000ff);
        creg[9] = ((int) (f >> 16) & 0x000000ff);
        creg[10] = ((int) (f >> 24) & 0x000000ff);
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[7]);
            if (creg[7] != cregt[7]) {
                Comms.setRegister(addressString, "07", reg_hex);
            }
            reg_hex = String.format("%02X", creg[8]);
            if (creg[8] != cregt[8]) {
                Comms.setRegister(addressString, "08", reg_hex);
            }
            reg_hex = String.format("%02X", creg[9]);
            if (creg[9] != cregt[9]) {
                Comms.setRegister(addressString, "09", reg_hex);
            }
            reg_hex = String.format("%02X", creg[10]);
            if (creg[10] != cregt[10]) {
                Comms.setRegister(addressString, "10", reg_hex);
            }
        }        
        return 1;
    }

    /**
     * Same checks as setFreq0; the bytes go to creg[11] to creg[14].
     */
    private int setFreq2(int save_en) {
        long f;
    	try {
		f = Long.parseLong(freq2Textfield.getText());
		if ((f != 0) && ((f < 400e6) || (f > 3000e6))) {
			messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
			errorDialogTitle = "RF synthesizer frequency out of range";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, 
				errorDialogTitle, 
				JOptionPane.YES_NO_OPTION);               
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
			    freq2Textfield.grabFocus();
			    freq2Textfield.selectAll();
			    return 0;
			}        
		}
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
		errorDialogTitle = "Invalid RF synthesizer frequency";
		JOptionPane.showMessageDialog(basicSettingsDialog, 
			messageToBeDisplayedRaw, 
			errorDialogTitle, 
			JOptionPane.WARNING_MESSAGE);               
		freq2Textfield.grabFocus();
		freq2Textfield.selectAll();
		return 0;
        }		
        creg[11] = ((int) (f) & 0x000000ff);
        creg[12] = ((int) (f >> 8) & 0x000000ff);
        creg[13] = ((int) (f >> 16) & 0x000000ff);
        creg[14] = ((int) (f >> 24) & 0x000000ff);
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[11]);
            if (creg[11] != cregt[11]) {
                Comms.setRegister(addressString, "11", reg_hex);
            }
            reg_hex = String.format("%02X", creg[12]);
            if (creg[12] != cregt[12]) {
                Comms.setRegister(addressString, "12", reg_hex);
            }
            reg_hex = String.format("%02X", creg[13]);
            if (creg[13] != cregt[13]) {
                Comms.setRegister(addressString, "13", reg_hex);
            }
            reg_hex = String.format("%02X", creg[14]);
            if (creg[14] != cregt[14]) {
                Comms.setRegister(addressString, "14", reg_hex);
            }
        }        
        return 1;
    }

    /**
     * Same checks as setFreq0; the bytes go to creg[15] to creg[18].
     */
    private int setFreq3(int save_en) {
        long f;
    	try {
		f = Long.parseLong(freq3Textfield.getText());
		if ((f != 0) && ((f < 400e6) || (f > 3000e6))) {
			messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
			errorDialogTitle = "RF synthesizer frequency out of range";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, 
				errorDialogTitle, 
				JOptionPane.YES_NO_OPTION);               
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
			    freq3Textfield.grabFocus();
			    freq3Textfield.selectAll();
			    return 0;
			}        
		}
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
		errorDialogTitle = "Invalid RF synthesizer frequency";
		JOptionPane.showMessageDialog(basicSettingsDialog, 
			messageToBeDisplayedRaw, 
			errorDialogTitle, 
			JOptionPane.WARNING_MESSAGE);               
		freq3Textfield.grabFocus();
		freq3Textfield.selectAll();
		return 0;
        }		
        creg[15] = ((int) (f) & 0x000000ff);
        creg[16] = ((int) (f >> 8) & 0x000000ff);
        creg[17] = ((int) (f >> 16) & 0x000000ff);
        creg[18] = ((int) (f >> 24) & 0x000000ff);
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[15]);
            if (creg[15] != cregt[15]) {
                Comms.setRegister(addressString, "15", reg_hex);
            }
            reg_hex = String.format("%02X", creg[16]);
            if (creg[16] != cregt[16]) {
                Comms.setRegister(addressString, "16", reg_hex);
            }
            reg_hex = String.format("%02X", creg[17]);
            if (creg[17] != cregt[17]) {
                Comms.setRegister(addressString, "17", reg_hex);
            }
            reg_hex = String.format("%02X", creg[18]);
            if (creg[18] != cregt[18]) {
                Comms.setRegister(addressString, "18", reg_hex);
            }
        }        
        return 1;
    }

    /**
     * Same checks as setFreq0; the bytes go to creg[19] to creg[22].
     */
    private int setFreq4(int save_en) {
        long f;
    	try {
		f = Long.parseLong(freq4Textfield.getText());
		if ((f != 0) && ((f < 400e6) || (f > 3000e6))) {
			messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
			errorDialogTitle = "RF synthesizer frequency out of range";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, 
				errorDialogTitle, 
				JOptionPane.YES_NO_OPTION);               
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
			    freq4Textfield.grabFocus();
			    freq4Textfield.selectAll();
			    return 0;
			}        
		}
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
		errorDialogTitle = "Invalid RF synthesizer frequency";
		JOptionPane.showMessageDialog(basicSettingsDialog, 
			messageToBeDisplayedRaw, 
			errorDialogTitle, 
			JOptionPane.WARNING_MESSAGE);               
		freq4Textfield.grabFocus();
		freq4Textfield.selectAll();
		return 0;
        }		
        creg[19] = ((int) (f) & 0x000000ff);
        creg[20] = ((int) (f >> 8) & 0x000000ff);
        creg[21] = ((int) (f >> 16) & 0x000000ff);
        creg[22] = ((int) (f >> 24) & 0x000000ff);
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[19]);
            if (creg[19] != cregt[19]) {
                Comms.setRegister(addressString, "19", reg_hex);
            }
            reg_hex = String.format("%02X", creg[20]);
            if (creg[20] != cregt[20]) {
                Comms.setRegister(addressString, "20", reg_hex);
            }
            reg_hex = String.format("%02X", creg[21]);
            if (creg[21] != cregt[21]) {
                Comms.setRegister(addressString, "21", reg_hex);
            }
            reg_hex = String.format("%02X", creg[22]);
            if (creg[22] != cregt[22]) {
                Comms.setRegister(addressString, "22", reg_hex);
            }
        }        
        return 1;
    }

    /**
     * Same checks as setFreq0; the bytes go to creg[23] to creg[26].
     */
    private int setFreq5(int save_en) {
        long f;
    	try {
		f = Long.parseLong(freq5Textfield.getText());
		if ((f != 0) && ((f < 400e6) || (f > 3000e6))) {
			messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
			errorDialogTitle = "RF synthesizer frequency out of range";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, 
				errorDialogTitle, 
				JOptionPane.YES_NO_OPTION);               
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
			    freq5Textfield.grabFocus();
			    freq5Textfield.selectAll();
			    return 0;
			}        
		}
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
		errorDialogTitle = "Invalid RF synthesizer frequency";
		JOptionPane.showMessageDialog(basicSettingsDialog, 
			messageToBeDisplayedRaw, 
			errorDialogTitle, 
			JOptionPane.WARNING_MESSAGE);               
		freq5Textfield.grabFocus();
		freq5Textfield.selectAll();
		return 0;
        }		
        creg[23] = ((int) (f) & 0x000000ff);
        creg[24] = ((int) (f >> 8) & 0x000000ff);
        creg[25] = ((int) (f >> 16) & 0x000000ff);
        creg[26] = ((int) (f >> 24) & 0x000000ff);
        if (save_en != 0) {
        String reg_hex = String.format("%02X", creg[23]);
            if (creg[23] != cregt[23]) {
                Comms.setRegister(addressString, "23", reg_hex);
            }
            reg_hex = String.format("%02X", creg[24]);
            if (creg[24] != cregt[24]) {
                Comms.setRegister(addressString, "24", reg_hex);
            }
            reg_hex = String.format("%02X", creg[25]);
            if (creg[25] != cregt[25]) {
                Comms.setRegister(addressString, "25", reg_hex);
            }
            reg_hex = String.format("%02X", creg[26]);
            if (creg[26] != cregt[26]) {
                Comms.setRegister(addressString, "26", reg_hex);
            }
        }        
        return 1;
    }

    /**
     * Same checks as setFreq0; the bytes go to creg[27] to creg[30].
     */
    private int setFreq6(int save_en) {
        long f;
    	try {
		f = Long.parseLong(freq6Textfield.getText());
		if ((f != 0) && ((f < 400e6) || (f > 3000e6))) {
			messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
			errorDialogTitle = "RF synthesizer frequency out of range";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, 
				messageToBeDisplayedRaw, 
				errorDialogTitle, 
				JOptionPane.YES_NO_OPTION);               
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
			    freq6Textfield.grabFocus();
			    freq6Textfield.selectAll();
			    return 0;
			}        
		}
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
		errorDialogTitle = "Invalid RF synthesizer frequency";
		JOptionPane.showMessageDialog(basicSettingsDialog, 
			messageToBeDisplayedRaw, 
			errorDialogTitle, 
			JOptionPane.WARNING_MESSAGE);               
		freq6Textfield.grabFocus();
		freq6Textfield.selectAll();
		return 0;
        }		
        creg[27] = ((int) (f) & 0x000000ff);
        creg[28] = ((int) (f >> 8) & 0x000000ff);
        creg[29] = ((int) (f >> 16) & 0x000000ff);
        creg[30] = ((int) (f >> 24) & 0x000000ff);
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[27]);
            if (creg[27] != cregt[27]) {
                Comms.setRegister(addressString, "27", reg_hex);
            }
            reg_hex = String.format("%02X", creg[28]);
            if (creg[28] != cregt[28]) {
                Comms.setRegister(addressString, "28", reg_hex);
            }
            reg_hex = String.format("%02X", creg[29]);
            if (creg[29] != cregt[29]) {
                Comms.setRegister(addressString, "29", reg_hex);
            }
            reg_hex = String.format("%02X", creg[30]);
            if (creg[30] != cregt[30]) {
                Comms.setRegister(addressString, "30", reg_hex);
            }
        }        
        return 1;
    }

      /**
       * Same checks as setFreq0 written with long constants; the bytes go to creg[31] to creg[34].
       */
      private int setFreq7(int save_en)
    {
        long f;
        try
        {
            f = Long.parseLong(freq7Textfield.getText());

            if (f != 0)
            {
                // The bare | evaluates both comparisons, giving the same result as || here;
                // 3000000000L needs the long suffix because it exceeds int range.
                if (f < 400000000 | f > 3000000000L)
                {
                    messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
                    errorDialogTitle = "RF synthesizer frequency out of range";
                    
                    int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);

                    if (optionDialogResponse == JOptionPane.NO_OPTION)
                    {
                        freq7Textfield.grabFocus();
                        freq7Textfield.selectAll();
                        return 0;
                    }
                }
            }
        }
        catch (NumberFormatException e) 
        {
            messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq7Textfield.grabFocus();
            freq7Textfield.selectAll();
            return 0;
        }
        
        creg[31] = (int)(f & 0xFF);
        creg[32] = (int)((f >> 8) & 0xFF);
        creg[33] = (int)((f >> 16) & 0xFF);
        creg[34] = (int)((f >> 24) & 0xFF);
        
        if (save_en != 0)
        {
            String reg_hex = String.format("%02X", creg[31]);
            if (creg[31] != cregt[31])
                Comms.setRegister(addressString, "31", reg_hex);
            
            reg_hex = String.format("%02X", creg[32]);
            if (creg[32] != cregt[32])
                Comms.setRegister(addressString, "32", reg_hex);
            
            reg_hex = String.format("%02X", creg[33]);
            if (creg[33] != cregt[33])
                Comms.setRegister(addressString, "33", reg_hex);

            reg_hex = String.format("%02X", creg[34]);
            if (creg[34] != cregt[34])
                Comms.setRegister(addressString, "34", reg_hex);
        }
        
        return 1;
    }
    
    /**
     * 10-bit value: two bits from creg[41] above the byte in creg[40]. Example: creg[41] = 3 and
     * creg[40] = 0xFF give 1023.
     */
    private void getInitialLNAgain()
    {
        int ilg = creg[41] & 0x03;
        ilg = (ilg << 8) | (creg[40] & 0x0FF);
        
        initialLNAgainTextfield.setText(""+ilg);
    }
    
    /**
     * 12-bit value: the low nibble of creg[5] above creg[4]. Example: 0x0F and 0xFF give 4095.
     */
    private void getInitialRFgain()
    {
        int irg = creg[5] & 0x0F;
        irg = (irg << 8) | (creg[4] & 0x0FF);
        
        initialRFgainTextfield.setText(""+irg);
    }
    
    /**
     * 12-bit value: the low nibble of creg[36] above creg[35].
     */
    private void getInitialIFgain()
    {
        int irg = creg[36] & 0x0F;
        irg = (irg << 8) | (creg[35] & 0x0FF);
        
        initialIFgainTextfield.setText(""+irg);
    }
    
    /**
     * Parses the LNA gain, requires 0 to 1023, and sends creg[40] and creg[41] where they changed;
     * errors show a message and return 0.
     */
    private int setInitialLNAgain()
    {
        int initialLNAgain_int;
        
        try
        {
            initialLNAgain_int = Integer.parseInt(initialLNAgainTextfield.getText());
            
            // 0x3FF is 1023, the largest 10-bit value.
            if (initialLNAgain_int < 0 | initialLNAgain_int > 0x0003FF)
            {
                messageToBeDisplayedRaw = "Initial LNA gain must be in the range [0-1023]";
                errorDialogTitle = "Initial LNA gain out of range";
                
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                initialLNAgainTextfield.grabFocus();
                initialLNAgainTextfield.selectAll();
                return 0;
            }
        }
        catch(Exception e)
        {
            messageToBeDisplayedRaw = "Initial LNA gain must be in the range [0-1023]";
            errorDialogTitle = "Initial LNA gain invalid format";
            
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            initialLNAgainTextfield.grabFocus();
            initialLNAgainTextfield.selectAll();
            return 0;
        }
        
        // Example: 1000 = 0x3E8 gives creg[40] = 0xE8 and creg[41] = 0x03.
        creg[40] = initialLNAgain_int & 0xff;
        creg[41] = (initialLNAgain_int >> 8) & 0x03;
        
        String reg_hex = String.format("%02X", creg[40]);
        if (creg[40] != cregt[40])
            Comms.setRegister(addressString, "40", reg_hex);
        
        reg_hex = String.format("%02X", creg[41]);
        if (creg[41] != cregt[41])
            Comms.setRegister(addressString, "41", reg_hex);
        
        return 1;
    }
    
    /**
     * Same pattern as setInitialLNAgain with a 12-bit limit, storing into creg[4] and creg[5].
     */
    private int setInitialRFgain()
    {
        int initialRFgain_int;
        
        try
        {
            initialRFgain_int = Integer.parseInt(initialRFgainTextfield.getText());
            
            if (initialRFgain_int < 0 | initialRFgain_int > 0x000FFF)
            {
                messageToBeDisplayedRaw = "Initial RF gain must be in the range [0-4095]";
                errorDialogTitle = "Initial RF gain out of range";
                
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                initialRFgainTextfield.grabFocus();
                initialRFgainTextfield.selectAll();
                return 0;
            }
        }
        catch(Exception e)
        {
            messageToBeDisplayedRaw = "Initial RF gain must be in the range [0-4095]";
            errorDialogTitle = "Initial RF gain invalid format";
            
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            initialRFgainTextfield.grabFocus();
            initialRFgainTextfield.selectAll();
            return 0;
        }
        
        // Example: 1000 = 0x3E8 gives creg[4] = 0xE8 and creg[5] = 0x03.
        creg[4] = initialRFgain_int & 0xFF;
        creg[5] = (initialRFgain_int >> 8) & 0x0F;
        
        String reg_hex = String.format("%02X", creg[4]);
        if (creg[4] != cregt[4])
            Comms.setRegister(addressString, "04", reg_hex);
        
        reg_hex = String.format("%02X", creg[5]);
        if (creg[5] != cregt[5])
            Comms.setRegister(addressString, "05", reg_hex);
        
        return 1;
    }
    
    /**
     * Same pattern with a 12-bit limit, storing into creg[35] and creg[36].
     */
    private int setInitialIFgain()
    {
        int initialIFgain_int;
        
        try
        {
            initialIFgain_int = Integer.parseInt(initialIFgainTextfield.getText());
            
            if (initialIFgain_int < 0 | initialIFgain_int > 0x000FFF)
            {
                messageToBeDisplayedRaw = "Initial IF gain must be in the range [0-4095]";
                errorDialogTitle = "Initial IF gain out of range";
                
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                initialIFgainTextfield.grabFocus();
                initialIFgainTextfield.selectAll();
                return 0;
            }
        }
        catch(Exception e)
        {
            messageToBeDisplayedRaw = "Initial IF gain must be in the range [0-4095]";
            errorDialogTitle = "Initial IF gain invalid format";
            
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            initialIFgainTextfield.grabFocus();
            initialIFgainTextfield.selectAll();
            return 0;
        }
        
        creg[35] = initialIFgain_int & 0xFF;
        creg[36] = (initialIFgain_int >> 8) & 0x0F;
        
        String reg_hex = String.format("%02X", creg[35]);
        if (creg[35] != cregt[35])
            Comms.setRegister(addressString, "35", reg_hex);
        
        reg_hex = String.format("%02X", creg[36]);
        if (creg[36] != cregt[36])
            Comms.setRegister(addressString, "36", reg_hex);
        
        return 1;
    }
    
    /**
     * Forces creg[0] to 5 and sends it if it differs from cregt.
     */
    private int set_creg0()
    {
        creg[0] = 0x05;
        
        String reg_hex = Integer.toHexString(creg[0]);
        
        // Integer.toHexString gives no leading zero, so "5" is padded to the two-digit form used
        // by the other writes.
        reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
        
        if (creg[0] != cregt[0])
            Comms.setRegister(addressString, "00", reg_hex);
        
        return 1;
    }
    
    /**
     * Rebuilds creg[39] from scratch, so bits 4, 5 and 7 are written as 0: RF AGC on sets bits 0-1
     * to 3, the IF AGC index goes to bits 2-3, and Transmitter on sets bit 6.
     */
    private int set_creg39()
    {
        int index;
        
        creg[39] = 0;
        
        index = rxRF_AGC_ComboBox.getSelectedIndex();
        
        if (index == 0)
            creg[39] = 0x00;
        else if (index == 1)
            creg[39] = 0x03;
        else
            creg[39] = 0x00;
        
        index = rxIF_AGC_ComboBox.getSelectedIndex();
        
        if (index < 3)
        {
            creg[39] |= (index << 2) & 0x0C;
        }
            
        // Example: fixed RF gain, IF AGC on and transmitter on give 0x04 | 0x40 = 0x44.
        if (txOnCheckBox.isSelected() == false)
            creg[39] &= ~0x40;
        else
            creg[39] |= 0x40;
        
        String reg_hex = String.format("%02X", creg[39]);
        
        if (creg[39] != cregt[39])
            Comms.setRegister(addressString, "39", reg_hex);
        
        return 1;
    }
    
    /**
     * Any nonzero value in bits 0-1 shows RF AGC on; bits 2-3 select the IF entry when the combo
     * has that many items (two), otherwise entry 0; bit 6 drives the transmitter box.
     */
    private void get_creg39()
    {
        int index;
        
        if (((creg[39] & 0x03) != 0))
            rxRF_AGC_ComboBox.setSelectedIndex(1);
        else
            rxRF_AGC_ComboBox.setSelectedIndex(0);
        
        index = (creg[39] >> 2) & 0x03;
        
        if (index < rxIF_AGC_ComboBox.getItemCount())        
            rxIF_AGC_ComboBox.setSelectedIndex(index);
        else
            rxIF_AGC_ComboBox.setSelectedIndex(0);
        
        if ((creg[39] & 0x40) == 0)
            txOnCheckBox.setSelected(false);
        else
            txOnCheckBox.setSelected(true);
    }
        
    /**
     * Entry 0 writes 0, entry 1 writes 1, and any other index writes 3 to creg[43].
     */
    private int set_creg43()
    {
        int index;
        
        creg[43] = 0;
        
        index = lnbSupplyComboBox.getSelectedIndex();
        
        if (index == 0)
            creg[43] = 0x00;
        else if (index == 1)
            creg[43] = 0x01;
        else
            creg[43] = 0x03;
        
        String reg_hex = String.format("%02X", creg[43]);
        
        if (creg[43] != cregt[43])
            Comms.setRegister(addressString, "43", reg_hex);
        
        return 1;
    }
    
    /**
     * Bit 0 clear selects entry 0 whatever bit 1 holds; with bit 0 set, bit 1 chooses entry 1
     * (clear) or entry 2 (set).
     */
    private void get_creg43()
    {
        if ((creg[43] & 0x01) == 0)
            lnbSupplyComboBox.setSelectedIndex(0);
        else
        {
            if ((creg[43] & 0x02) == 0)
                lnbSupplyComboBox.setSelectedIndex(1);
            else
                lnbSupplyComboBox.setSelectedIndex(2);
        }
    }
    
    /**
     * Derives fclktx from the synthesizer registers: id is the low seven bits of creg[48], imx8 a
     * 10-bit value with bits 8-9 from creg[50], iox8 an 11-bit value with bits 8-10 from creg[52].
     * Example: id 3, imx8 160 and iox8 40 give 120 MHz / 3 * 160 / 40 = 160 MHz.
     */
    private void getTxClk()
    {
        int id, imx8, iox8;
        
        id = creg[48] & 0x7F;
        imx8 = ((creg[50] << 8) & 0x300) | (creg[49] & 0x0FF);
        iox8 = ((creg[52] << 8) & 0x700) | (creg[51] & 0x0FF);
        
        try
        {
            this.fclktx = (fclkp / (double)id) * ((double)imx8) / ((double)iox8);
        }
        catch (Exception e)
        {
            this.fclktx = 0.0;
        }
    }
    
    /**
     * Divides fclktx by 2 to the power in the low nibble of creg[53]. Example: fclktx 160 MHz with
     * creg[53] = 4 gives 10,000,000 chips/s.
     */
    private void getModChipRate()
    {
        try
        {
            double ndiv_double = Math.pow(2.0, creg[53] & 0x0F);
            this.modChipRate_double = fclktx / ndiv_double;
        }
        catch (Exception e)
        {
            this.modChipRate_double = 0.0;
        }
        
        modChipRateTextfield.setText(df.format(this.modChipRate_double));
    }
    
    /**
     * 16-bit period with creg[55] as the high byte. Example: 0x03 and 0xFF give 1023.
     */
    private void getModCodePeriod()
    {
        modCodePeriod = creg[55] & 0x0FF;
        modCodePeriod = ((modCodePeriod << 8) | creg[54]) & 0x0FFFF;
        
        modCodePeriodTextfield.setText(""+modCodePeriod);
    }
    
    /**
     * Values 1 to 3 select the matching entry; 0 and 4 to 15 show entry 0, which setModCodeType
     * refuses to store.
     */
    private void getModCodeType()
    {
        modCodeType = creg[56] & 0x0F;
        
        if (modCodeType == 1)
            modCodeTypeComboBox.setSelectedIndex(1);
        else if (modCodeType == 2)
            modCodeTypeComboBox.setSelectedIndex(2);
        else if (modCodeType == 3)
            modCodeTypeComboBox.setSelectedIndex(3);
        else
            modCodeTypeComboBox.setSelectedIndex(0);
    }
                
    /**
     * Six hex digits, most significant register first: creg[59], creg[58], creg[57].
     */
    private void getModG1()
    {                
        String poly1 = String.format("%02X%02X%02X", creg[59], creg[58], creg[57]);
        
        modPoly1Textfield.setText(poly1);
    }
    
    /**
     * Same layout for G2: creg[62], creg[61], creg[60].
     */
    private void getModG2()
    {
        String poly2 = String.format("%02X%02X%02X", creg[62], creg[61], creg[60]);
        
        modPoly2Textfield.setText(poly2);
    }
    
    /**
     * 24-bit offset with creg[79] as the high byte.
     */
    private void getModG1G2Offset()
    {
        int codeOffset = creg[79] & 0x0FF;
        codeOffset = (codeOffset << 8) | (creg[78] & 0x0FF);
        codeOffset = (codeOffset << 8) | (creg[77] & 0x0FF);
        
        modg1g2OffsetTextfield.setText(""+codeOffset);
    }
    
    /**
     * Reads a 31-bit rate word from creg[63] (low) up to bits 0-6 of creg[66]; bit 7 of creg[66]
     * is the aligned flag. Needs fclktx, modChipRate_double and modCodePeriod already loaded.
     */
    private void getSymbolRate()
    {
        long symbolRate_long = creg[66] & 0x7FL;
        symbolRate_long = ((symbolRate_long << 8) | creg[65]) & 0x00007FFFL;
        symbolRate_long = ((symbolRate_long << 8) | creg[64]) & 0x007FFFFFL;
        symbolRate_long = ((symbolRate_long << 8) | creg[63]) & 0x7FFFFFFFL;
        
        if ((creg[66] & 0x80) == 0)
        {
            // Example: fclktx 160 MHz and word 26,843,546 give 26,843,546 * 160e6 / 2^32, about
            // 1,000,000.01, shown as 1000000.
            modSymbolRate_double = symbolRate_long * (fclktx/(double)(1L << 32));
            modSymbolAsCodePeriodCheckBox.setSelected(false);
            modSymbolRateTextfield.setEnabled(true);
            modSymbolRateTextfield.setText(df.format(modSymbolRate_double));
        }
        else
        {
            // In aligned mode the rate is the chip rate divided by the code period, the same
            // formula as the checkbox listener.
            if (modCodePeriod != 0)
            {
                modSymbolRate_double = modChipRate_double/modCodePeriod;
                modSymbolRateTextfield.setText(df.format(modChipRate_double/modCodePeriod));
            }
            else
            {
                // A zero period leaves modSymbolRate_double unchanged and puts text in the field
                // that setModSymbolRate will reject.
                modSymbolRateTextfield.setText("div by 0");
            }
            
            modSymbolAsCodePeriodCheckBox.setSelected(true);
            modSymbolRateTextfield.setEnabled(false);
        }
    }
                
    private void getModCenterFrequency()
    {
        int centerFrequency_int = creg[76] & 0x0FF;
        centerFrequency_int = ((centerFrequency_int << 8) | creg[75]) & 0x00FFFF;
        centerFrequency_int = ((centerFrequency_int << 8) | creg[74]) & 0xFFFFFF;
        centerFrequency_int = ((centerFrequency_int << 8) | creg[73]) & 0xFFFFFFFF;
        
        // Same scaling as the symbol rate, over creg[73] to creg[76]. The value is held in an int,
        // so a word with the top bit set reads as a negative offset, matching the two's-complement
        // bytes setModCenterFrequency writes for negative input.
        modCenterFrequency_double = centerFrequency_int * (fclktx/(double)(1L << 32));
        
        modCenterFrequencyTextfield.setText(df.format(modCenterFrequency_double));
    }
    
    /**
     * 16-bit amplitude with creg[68] as the high byte.
     */
    private void getSignalAmplitude()
    {
        int signalAmplitude_int = creg[68] & 0x0FF;
        signalAmplitude_int = ((signalAmplitude_int << 8) | creg[67]) & 0x00FFFF;
        
        modSignalAmplitudeTextfield.setText(""+signalAmplitude_int);
    }
    
    /**
     * 16-bit amplitude with creg[70] as the high byte.
     */
    private void getNoiseAmplitude()
    {
        int noiseAmplitude_int = creg[70] & 0x0FF;
        noiseAmplitude_int = ((noiseAmplitude_int << 8) | creg[69]) & 0x00FFFF;
     
        noiseAmplitudeTextfield.setText(""+noiseAmplitude_int);
    }
    
    /**
     * Bits 0-4 plus one give the modulation entry, bit 6 spectrum inversion, bit 7 filter bypass.
     * Example: creg[71] = 0xC1 selects QPSK with both boxes checked.
     */
    private void get_creg71()
    {
        int reg_int = creg[71];
        
        int modulation_int = (reg_int & 0x1F) + 1;
        
        int spectrumInversion_int = (reg_int >> 6) & 0x01;
        
        if (modulation_int >= 0 && modulation_int < modulationComboBox.getItemCount())
            modulationComboBox.setSelectedIndex(modulation_int);
        else
            modulationComboBox.setSelectedIndex(0);
        
        if (spectrumInversion_int == 0)
            modSpectrumInversionCheckBox.setSelected(false);
        else
            modSpectrumInversionCheckBox.setSelected(true);
        
        if ((creg[71] & 0x80) == 0)
            modFilterBypassCheckBox.setSelected(false);
        else
            modFilterBypassCheckBox.setSelected(true);
    }
    
    /**
     * Five entries, so stored values 0 to 3 show entries 1 to 4, and 4 to 7 fall back to entry 0.
     */
    private void get_creg72()
    {
        int reg_int = creg[72];
        
        int inputSelection_int = (reg_int & 0x07) + 1;
        
        if (inputSelection_int >= 0 && inputSelection_int < modInputSelectionComboBox.getItemCount())
            modInputSelectionComboBox.setSelectedIndex(inputSelection_int);
        else
            modInputSelectionComboBox.setSelectedIndex(0);
    }

    /**
     * Bit 5 drives the inversion box, bit 6 chooses BPSK or QPSK decoding, and bits 0-4 are the
     * AGC response time.
     */
    private void get_creg89()
    {
        if ((creg[89] & 0x20) == 0)
            demodSpectrumInversionCheckBox.setSelected(false);
        else
            demodSpectrumInversionCheckBox.setSelected(true);
        
        if ((creg[89] & 0x40) == 0)
            decodingComboBox.setSelectedIndex(0);
        else
            decodingComboBox.setSelectedIndex(1);
        
        int agcResponse = creg[89] & 0x1F;
        agcResponseTimeTextfield.setText(""+agcResponse);
    }
    
    private void getDemodCenterFrequency()
    {
        int cf = creg[88] & 0x0FF;
        cf = ((cf << 8) | creg[87] & 0x0FF);
        cf = ((cf << 8) | creg[86] & 0x0FF);
        cf = ((cf << 8) | creg[85] & 0x0FF);
        
        // Example: bytes 00, 00, 00, 10 (hex) in creg[85] to creg[88] form 0x10000000 =
        // 268,435,456, and 268,435,456 * 160e6 / 2^32 = 10,000,000 Hz; a word with the top bit set
        // reads back negative.
        double centerFrequency_double = cf * (inputSamplingRate_double/(double)(1L << 32));
        
        demodCenterFrequencyTextfield.setText(df.format(centerFrequency_double));
    }
    
    /**
     * Example: word 0x08000000 = 134,217,728 gives 134,217,728 * 160e6 / 2^32 = 5,000,000 chips/s.
     */
    private void getDemodChipRate()
    {
        int cr = creg[84] & 0x0FF;
        cr = (cr << 8) | creg[83] & 0x0FF;
        cr = (cr << 8) | creg[82] & 0x0FF;
        cr = (cr << 8) | creg[81] & 0x0FF;
        
        demodChipRate_double = cr * (inputSamplingRate_double/(double)(1L << 32));
        
        demodChipRateTextfield.setText(df.format(demodChipRate_double));
    }
    
    /**
     * Same scaling over creg[90] to creg[93]; must run before getDemodFreqAcqRange, which scales
     * by the result.
     */
    private void getDemodSymbolRate()
    {
        int sr = creg[93] & 0x0FF;
        sr = (sr << 8) | creg[92] & 0x0FF;
        sr = (sr << 8) | creg[91] & 0x0FF;
        sr = (sr << 8) | creg[90] & 0x0FF;
        
        demodSymbolRate_double = sr * (inputSamplingRate_double/(double)(1L << 32)); 
        
        demodSymbolRateTextfield.setText(df.format(demodSymbolRate_double));
    }
    
    /**
     * Range = (2 * creg[107] + 1) * rate / 256, plus creg[106] quarter-rate steps. Example:
     * creg[107] = 1 and creg[106] = 0 at 100,000 symbols/s give 3 * 100,000 / 256 = 1171.875,
     * shown as 1171.9.
     */
    private void getDemodFreqAcqRange()
    {
        double freqAcqRange_double = (2*creg[107] + 1) * (demodSymbolRate_double / 256);
        
        if (creg[106] != 0)
            freqAcqRange_double += (creg[106] * (demodSymbolRate_double / 4));
        
        demodFreqAcqRangeTextfield.setText(df.format(freqAcqRange_double));
    }

  /**
   * 16-bit period with creg[97] as the high byte.
   */
  private void getDemodCodePeriod()
  {
  	int cp = creg[97] &0xff;
  	cp = (cp <<8 ) | (creg[96] &0xff);
  	demodCodePeriodTextfield.setText(""+cp);
  }
  
  private void getDemodCodeType()
  {
  	// Only 1 to 3 select the matching entry; 0 and 4 to 7 show entry 0.
  	int ct = creg[80] &0x7;
  	if (ct>=1 && ct <=3)
  	{
  		demodCodeTypeComboBox.setSelectedIndex(ct);
  		
  	}
  	else demodCodeTypeComboBox.setSelectedIndex(0);
  }
  
  /**
   * 24-bit polynomial from creg[100] (high) to creg[98], formatted as six uppercase hex digits
   * with leading zeros.
   */
  private void getDemodG1()
  {
  	int g1 = creg[100] &0xff;
  	g1 = (g1 <<8 ) | (creg[99] &0xff);
  	g1 = (g1 <<8 ) | (creg[98] &0xff);
	String poly1_hex=String.format("%06X",g1);
	poly1_hex = MiscUsefulMethods.zeroPadNumber(poly1_hex,6);
	demodG1Textfield.setText(poly1_hex);
  }
  
  private void getDemodG2()
  {
  	int g2 = creg[103] &0xff;
  	g2 = (g2 <<8 ) | (creg[102] &0xff);
  	g2 = (g2 <<8 ) | (creg[101] &0xff);
	// Integer.toHexString gives lowercase digits without leading zeros; setDemodG2 uppercases
	// before parsing, so either case is accepted back.
	String poly2_hex=Integer.toHexString(g2);
	poly2_hex = MiscUsefulMethods.zeroPadNumber(poly2_hex,6);
	demodG2Textfield.setText(poly2_hex);
  }
 
  /**
   * 16-bit offset with creg[105] as the high byte.
   */
  private void getDemodG1G2Offset()
  {
  	int codeOffset  = creg[105] &0xff;
  	codeOffset = (codeOffset <<8 ) | (creg[104] &0xff);
  	demodG1G2OffsetTextfield.setText(""+codeOffset);
  }
  
  /**
   * Bit 0 drives the tx FEC box, bit 1 the rx FEC box.
   */
  private void get_creg47()
  {
  	int reg_int = creg[47];
  	if((creg[47] & 0x01) == 0) txFecEnableCheckBox.setSelected(false);
  	else txFecEnableCheckBox.setSelected(true);
    
  	if((creg[47] & 0x02) == 0) rxFecEnableCheckBox.setSelected(false);
  	else rxFecEnableCheckBox.setSelected(true);
  }
   
  /**
   * Reads the rate selector from the low nibble of creg[164]. With bit 0x10 of sreg[19] clear,
   * codes 2, 3, 5 and 7 map to entries 1 to 4 and anything else to entry 0, the reverse of
   * setConvEncoder; with it set, the nibble is used directly as the turbo entry. The matching
   * panel is shown and the other hidden.
   */
  private void getFECencoder()
  {
  	int rate_sel = creg[164]&0x0F;		// different for CC and TC modes but can use same bit
	if((sreg[19]&0x10) == 0)							// CC mode
	{
	  if(rate_sel==2) convEncoderComboBox.setSelectedIndex(1);
	  else if(rate_sel==3) convEncoderComboBox.setSelectedIndex(2);
	  else if(rate_sel==5) convEncoderComboBox.setSelectedIndex(3);
	  else if(rate_sel==7) convEncoderComboBox.setSelectedIndex(4);
	  else convEncoderComboBox.setSelectedIndex(0);
	  convEncoderPanel.setVisible(true);
	  TCencoderPanel.setVisible(false);
	}
	else												// TC mode
	{  														// get rate_sel directly from creg[164]
	  TCencoderComboBox.setSelectedIndex(rate_sel);
	  TCencoderPanel.setVisible(true);
	  convEncoderPanel.setVisible(false);
	}
  }
  
  /**
   * Same as getFECencoder for the decoder, using the low nibble of creg[168] and the Viterbi or
   * turbo decoder panel.
   */
  private void getFECdecoder()
  {
  	int rate_sel = creg[168]&0x0F;		// different for CC and TC modes but can use same bit
	if((sreg[19]&0x10) == 0)							// CC mode
	{
	  if(rate_sel==2) viterbiDecoderComboBox.setSelectedIndex(1);
	  else if(rate_sel==3) viterbiDecoderComboBox.setSelectedIndex(2);
	  else if(rate_sel==5) viterbiDecoderComboBox.setSelectedIndex(3);
	  else if(rate_sel==7) viterbiDecoderComboBox.setSelectedIndex(4);
	  else viterbiDecoderComboBox.setSelectedIndex(0);
	  viterbiDecoderPanel.setVisible(true);
	  TCdecoderPanel.setVisible(false);
	}
	else												// TC mode
	{  														// get rate_sel directly from creg[168]
	  TCdecoderComboBox.setSelectedIndex(rate_sel);
	  TCdecoderPanel.setVisible(true);
	  viterbiDecoderPanel.setVisible(false);
	}
  }
  
 	public void getIP1Address() 
 	{
		  String ipAddress = new StringBuilder().append(
			String.format("%d.%d.%d.%d", creg[132], creg[133], creg[134], creg[135]))
			.toString();
		  IP1addressField.setIPAddress(ipAddress);
	}
	
	/**
	 * Dotted decimal from creg[140] to creg[143].
	 */
	public void getIP2Address() 
 	{
		  String ipAddress = new StringBuilder().append(
			String.format("%d.%d.%d.%d", creg[140], creg[141], creg[142], creg[143]))
			.toString();
		  IP2addressField.setIPAddress(ipAddress);
	}
 	
 	/**
 	 * Dotted decimal from creg[136] to creg[139].
 	 */
 	public void getSubnet1Mask() {
		  String ipAddress = new StringBuilder().append(
			String.format("%d.%d.%d.%d", creg[136], creg[137], creg[138], creg[139]))
			.toString();
		  subnetMask1Field.setIPAddress(ipAddress);
	}
 	
	/**
	 * Dotted decimal from creg[144] to creg[147].
	 */
	public void getSubnet2Mask() {
		  String ipAddress = new StringBuilder().append(
			String.format("%d.%d.%d.%d", creg[144], creg[145], creg[146], creg[147]))
			.toString();
		  subnetMask2Field.setIPAddress(ipAddress);
	}
	
	/**
	 * Dotted decimal from creg[108] to creg[111].
	 */
	public void getDefaultGateway() 
	{
		  String ipAddress = new StringBuilder().append(
			String.format("%d.%d.%d.%d", creg[108], creg[109], creg[110], creg[111]))
			.toString();
		  defaultGatewayField.setIPAddress(ipAddress);
	}
	
	/**
	 * Built from status registers 40 to 45 as six colon-separated hex pairs, so it depends on the
	 * status query that refreshBasicSettingsDialog runs first.
	 */
	public void getMacAddr() 
 	{
		  macAddrTextField.setText(String.format("%02X:%02X:%02X:%02X:%02X:%02X",sreg[40],sreg[41],sreg[42],sreg[43],sreg[44],sreg[45]));
	}
 	
	/**
	 * Bits 0, 1 and 2 of creg[148] drive the multicast, directed broadcast and broadcast boxes.
	 */
	public void getIPforwarding() 
 	{
		if((creg[148]&0x01) == 0) IPForwardingCheckBox1.setSelected(false);
		else IPForwardingCheckBox1.setSelected(true);
		if((creg[148]&0x02) == 0) IPForwardingCheckBox2.setSelected(false);
		else IPForwardingCheckBox2.setSelected(true);
		if((creg[148]&0x04) == 0) IPForwardingCheckBox3.setSelected(false);
		else IPForwardingCheckBox3.setSelected(true);
	}
	
	/**
	 * Each quota register counts 128ths of the capacity: percent = value * 100 / 128. Example: 26
	 * gives 20.3125, shown as 20.3.
	 */
	public void getDiffServBandwidthQuota() 
 	{
 		double bw = (double)(creg[127])*(double)100/128;
		efBandwidthQuotaPctTextField.setText(df.format(bw));
		bw = (double)(creg[128])*(double)100/128;
		af1BandwidthQuotaPctTextField.setText(df.format(bw));
		bw = (double)(creg[129])*(double)100/128;
		af2BandwidthQuotaPctTextField.setText(df.format(bw));
		bw = (double)(creg[130])*(double)100/128;
		af3BandwidthQuotaPctTextField.setText(df.format(bw));
		bw = (double)(creg[131])*(double)100/128;
		af4BandwidthQuotaPctTextField.setText(df.format(bw));
	}
	
	/**
	 * Bit 0 of creg[112] drives the enable box.
	 */
	private void get_creg112()
	{ 
		if((creg[112]&0x01) == 0) dhcpServerEnableCheckBox.setSelected(false);
		else dhcpServerEnableCheckBox.setSelected(true);
	}
	
	/**
	 * Pool size as the plain decimal value of creg[114].
	 */
	public void getDhcpServerNaddr() 
 	{
		dhcpServerNaddrTextField.setText(""+(creg[114]));
	}
	
	/**
	 * The pool start takes its first three parts from the LAN2 address fields as currently typed
	 * and only the last part from creg[113]; the first three are made read-only, and
	 * setDhcpServerBaseAddr stores only the fourth.
	 */
	public void getDhcpServerBaseAddr() {
		  String ipAddress = new StringBuilder().append(IP2addressField.textField1.getText()).append(
			".").append(IP2addressField.textField2.getText()).append("."
			).append(IP2addressField.textField3.getText()).append(".").append(String.format("%d",creg[113])).toString();
		  dhcpServerBaseAddrField.setIPAddress(ipAddress);
		  dhcpServerBaseAddrField.textField1.setEditable(false);
		  dhcpServerBaseAddrField.textField2.setEditable(false);
		  dhcpServerBaseAddrField.textField3.setEditable(false);
	}
 	
	/**
	 * 32-bit lease time with creg[118] as the high byte.
	 */
	private void getDhcpServerLeaseTime()
  {
  	int lt = creg[118] &0xff;
  	lt = (lt <<8 ) | (creg[117] &0xff);
  	lt = (lt <<8 ) | (creg[116] &0xff);
  	lt = (lt <<8 ) | (creg[115] &0xff);
  	dhcpServerLeaseTimeTextField.setText(""+lt);
  }
  
  /**
   * Dotted decimal from creg[119] to creg[122].
   */
  public void getDhcpServerRouterAddr() 
	{
		  String ipAddress = new StringBuilder().append(
			String.format("%d.%d.%d.%d", creg[119], creg[120], creg[121], creg[122]))
			.toString();
		  dhcpServerRouterAddrField.setIPAddress(ipAddress);
	}
	
	/**
	 * Dotted decimal from creg[123] to creg[126].
	 */
	public void getDhcpServerDnsAddr() 
	{
		  String ipAddress = new StringBuilder().append(
			String.format("%d.%d.%d.%d", creg[123], creg[124], creg[125], creg[126]))
			.toString();
		  dhcpServerDnsAddrField.setIPAddress(ipAddress);
	}
	
  /**
   * Turns the requested chip rate into synthesizer settings: picks the divider exponent ndiv, sets
   * the target clock fclktx = chip rate * 2^ndiv, then searches id, imx8 and iox8 for the clock
   * fclkp / id * imx8 / iox8 closest to the target. The chosen clock replaces fclktx, the field
   * shows the achieved chip rate, and creg[48] to creg[53] are sent where they changed.
   */
  private int setModChipRate()
  {
  		double ftx0 = 0.0;
		double fvco = 0.0;
		double best_ftx = 0.0;
		
		int best_id = 0;
		int best_imx8 = 0;
		int best_iox8 = 0;
		int id = 0;
		int imx8 = 0;
		int iox8 = 0;
		double ndiv_double;
	
		try{
	    // df.parse reads a leading number and ignores trailing text, so "1000 Hz" is taken as
	    // 1000; only text with no leading number fails.
	    modChipRate_double = df.parse(modChipRateTextfield.getText()).doubleValue();
	    // Zero passes this test; the infinite ratio below then clamps ndiv to 15 and the target
	    // clock is 0.
	    if(!(modChipRate_double>=0 && modChipRate_double<(((double)(ftxmax)/(double)2))))
		{
			messageToBeDisplayedRaw = "Please select a chip rate between 0 and " + ftxmax/(double)2 + " MChips/s";
			errorDialogTitle = "Chip rate Error";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw, errorDialogTitle ,JOptionPane.ERROR_MESSAGE);
			modChipRateTextfield.grabFocus();
			modChipRateTextfield.selectAll();
			return 0;
		}
		// ndiv = floor(log2(ftxmax / chip rate)), kept within 1 to 15. Example: 10,000,000 chips/s
		// gives 160e6 / 10e6 = 16, log2 16 = 4, so ndiv = 4 and the target clock is 160 MHz.
		ndiv_double = Math.floor(Math.log10(ftxmax/modChipRate_double) / Math.log10(2.0));
		if (ndiv_double < 1.0 ) ndiv_double = 1.0;
		if (ndiv_double > 15.0 ) ndiv_double = 15.0;
		fclktx = modChipRate_double * Math.pow(2.0,ndiv_double);
		
		// search the PLL divider/multiplier settings for the closest achievable clock
		best_ftx = 0.0;
		best_id = 1;
		best_imx8 = 16;
		best_iox8 = 16;
		// Nested search that stops as soon as a combination hits the target exactly. Example for
		// 160 MHz at id 1: imx8 below 40 keeps fvco under 600 MHz; 40, 48 and 56 have no exact
		// iox8 in steps of 8; imx8 64 with iox8 48 gives 7.68e9 / 48 = 160 MHz at fvco 960 MHz, so
		// creg[48] = 1, creg[49] = 64, creg[50] = 0, creg[51] = 48, creg[52] = 0 and creg[53] = 4.
		for(id=1; id<=106; id++)
		{
			for(imx8=16; imx8<=512; imx8+=8)
			{
				for(iox8=16; iox8<=1024; iox8+=8)
 				{
 					// fvco = fclkp / id * imx8 / 8 must lie between 600 MHz and 1.2 GHz;
 					// combinations outside that window are skipped.
 					fvco = (fclkp/id*imx8)/8.0;
 					if(fvco>=600000000.0 && fvco<=1200000000.0)
 					{
 						ftx0 = (fclkp/id*imx8)/iox8;
 						// The strict < keeps the first combination found when two give the same
 						// clock.
 						if(Math.abs(fclktx-ftx0) < Math.abs(fclktx-best_ftx))
 						{
 							best_ftx = ftx0;
 							best_id = id;
 							best_imx8 = imx8;
 							best_iox8 = iox8;
 						}
 						if(fclktx == best_ftx) break;
 					}
 				}
 				if(fclktx == best_ftx) break;
 			}
 			if(fclktx == best_ftx) break;
 		}
			
 		fclktx = best_ftx;
 		// Recomputed from the achieved clock, so the field shows the rate actually produced; after
 		// an exact hit it is unchanged.
 		modChipRate_double = (double)fclktx /(double)(Math.pow(2,ndiv_double));
 		modChipRateTextfield.setText(df.format(modChipRate_double));
 		// Bytes follow the layout getTxClk reads: id up to 106 fits the seven bits of creg[48],
 		// imx8 up to 512 needs two bits in creg[50], and iox8 up to 1024 needs three bits in
 		// creg[52].
 		creg[48] = best_id & 0xff;
 		creg[49] = best_imx8 & 0xff;
 		creg[50] = (best_imx8 >> 8) & 0xff;
 		creg[51] = best_iox8 & 0xff;
 		creg[52] = (best_iox8 >> 8) & 0xff;
 		// The exponent goes directly into creg[53], whose low nibble getModChipRate reads.
 		creg[53] = (int) ndiv_double;
 		
 		String reg_hex;

	    reg_hex=String.format("%02X",creg[48]);		// 48
	    if(creg[48] != cregt[48]) Comms.setRegister(addressString,"48",reg_hex);
	    
	    reg_hex=String.format("%02X",creg[49]);		// 49
	    if(creg[49] != cregt[49]) Comms.setRegister(addressString,"49",reg_hex);
	    
	    reg_hex=String.format("%02X",creg[50]);		// 50
	    if(creg[50] != cregt[50]) Comms.setRegister(addressString,"50",reg_hex);
	    
	    reg_hex=String.format("%02X",creg[51]);		// 51
	    if(creg[51] != cregt[51]) Comms.setRegister(addressString,"51",reg_hex);
	    
	    reg_hex=String.format("%02X",creg[52]);		// 52
	    if(creg[52] != cregt[52]) Comms.setRegister(addressString,"52",reg_hex);
	    
	    reg_hex=String.format("%02X",creg[53]);		// 53
	    if(creg[53] != cregt[53]) Comms.setRegister(addressString,"53",reg_hex);
	    
	    return 1;
	}
	catch (Exception e)
	{
	   	// Any failure in the block, including a parse error, lands here with the same range
	   	// message.
	   	messageToBeDisplayedRaw = "Please select a chip rate between 0 and " + ftxmax/(double)2 + " MChips/s";
		errorDialogTitle = "Chip rate invalid format";
		JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw, errorDialogTitle ,JOptionPane.ERROR_MESSAGE);
		modChipRateTextfield.grabFocus();
		modChipRateTextfield.selectAll();
		return 0;
	}
  }

  /**
   * Parses the code period, warns when Barker is selected with a period other than 11 or 13, then
   * requires 3 to 65535 and stores it little-endian in creg[54] and creg[55]. modCodePeriod keeps
   * the parsed value even when the range check fails.
   */
  private int setModCodePeriod()
  {
  	int codeType;
  	int optionDialogResponse;
  	
	try
	{
	    modCodePeriod = Integer.parseInt(modCodePeriodTextfield.getText());
	    // if code type set as Barker then warn user if not ideal codeperiod (13 or 11)
	    codeType = modCodeTypeComboBox.getSelectedIndex();
	    if(codeType==3 && modCodePeriod!=13 && modCodePeriod!=11)
	    {
	    	messageToBeDisplayedRaw = "Recommended code period for Barker codes are 11 or 13. Would you still like to continue?";
		errorDialogTitle = "code period warning";
		optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw, errorDialogTitle ,JOptionPane.YES_NO_OPTION);
		// 1 is JOptionPane.NO_OPTION; closing the box returns -1 and counts as continuing.
		if(optionDialogResponse==1)		// user chose No option
		{
			modCodePeriodTextfield.grabFocus();
			modCodePeriodTextfield.selectAll();
			return 0;
		}
	    }
	
	// Example: 1023 gives creg[54] = 0xFF and creg[55] = 0x03.
	if(modCodePeriod>=3 && modCodePeriod<=65535)
	{
		creg[54] = modCodePeriod & 0xff;
		creg[55] = (modCodePeriod >> 8) & 0xff;
		String reg_hex;
	    reg_hex=String.format("%02X",creg[54]);		// 54
	    if(creg[54] != cregt[54]) Comms.setRegister(addressString,"54",reg_hex);
	    reg_hex=String.format("%02X",creg[55]);		// 55
	    if(creg[55] != cregt[55]) Comms.setRegister(addressString,"55",reg_hex);
	    return 1;
	}
	else
	{
		messageToBeDisplayedRaw = "Please select a code period between 3 and 65535.";
		errorDialogTitle = "code period Error";
		JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw, errorDialogTitle ,JOptionPane.ERROR_MESSAGE);
		modCodePeriodTextfield.grabFocus();
		modCodePeriodTextfield.selectAll();
		return 0;
	}
	}
	catch (Exception e)
	{
		messageToBeDisplayedRaw = "Please select a valid code period value.";
		errorDialogTitle = "code period Error";
		JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		modCodePeriodTextfield.grabFocus();
		modCodePeriodTextfield.selectAll();
		return 0;
	}
  }
  
  /**
   * Index 0 (Undefined) stops the store with focus on the combo and no message; 1 to 3 are written
   * unchanged to creg[56].
   */
  private int setModCodeType()
  {
  	int codeType_int = modCodeTypeComboBox.getSelectedIndex();
  	
  	if(codeType_int==0)
  	{
		modCodeTypeComboBox.grabFocus();
		return 0;
	}
	creg[56] = (codeType_int & 0x0f);
	String reg_hex;
    	reg_hex=String.format("%02X",creg[56]);		// 56
    	if(creg[56] != cregt[56]) Comms.setRegister(addressString,"56",reg_hex);
    	return 1;
  }

    /**
     * Parses G1 as hex, derives its bit length and the longest possible period into
     * modMaxCodePeriod, warns when modCodePeriod exceeds that (No returns 0), rejects polynomials
     * over 24 bits, and writes G1 little-endian to creg[57] to creg[59].
     */
    private int setModG1()
    {
        String g1_string = modPoly1Textfield.getText().toUpperCase();
        int g1_int;
        try {
            g1_int = Integer.parseInt(g1_string,16);
        }
        catch (NumberFormatException E) {
            messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
            errorDialogTitle = "Illegal Polynomial G1";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modPoly1Textfield.grabFocus();
            modPoly1Textfield.selectAll();
            return 0;
        }
        // nbits = floor(log2 G1) + 1. Example: G1 = 0x409 = 1033 gives log2 of about 10.01, nbits
        // 11 and modMaxCodePeriod 2047, so a period of 1023 passes without a prompt.
        int nbits = (int)(Math.log10((double)g1_int)/Math.log10((double)2))+1;
        modMaxCodePeriod = (int)Math.pow(2,nbits)-1;
        if(modCodePeriod > modMaxCodePeriod) {
            messageToBeDisplayedRaw = "The specified code period is greater than possible with the G1 polynomial. Would you still like to continue?";
            errorDialogTitle = "Inconsistent code period warning";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
            if(optionDialogResponse == 1) {
                modCodePeriodTextfield.grabFocus();
                modCodePeriodTextfield.selectAll();
                return 0;
            }
        }
        // Example: hex 1000000 is 2^24, 25 bits long, and is rejected here.
        if(nbits > 24) {
            messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
            errorDialogTitle = "Polynomial G1 too long";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modPoly1Textfield.grabFocus();
            modPoly1Textfield.selectAll();
            return 0;
        }
        // put G1 in #57, 58, 59
        creg[57] = g1_int&0x000000ff;
        creg[58] = (g1_int>>8)&0x000000ff;
        creg[59] = (g1_int>>16)&0x000000ff;
        String reg_hex = String.format("%02X",creg[57]);
        if(creg[57] != cregt[57]) {
            Comms.setRegister(addressString,"57",reg_hex);
        }
        reg_hex = String.format("%02X",creg[58]);
        if(creg[58] != cregt[58]) {
            Comms.setRegister(addressString,"58",reg_hex);
        }
        reg_hex = String.format("%02X",creg[59]);
        if(creg[59] != cregt[59]) {
            Comms.setRegister(addressString,"59",reg_hex);
        }
        return 1;
    }
    
    /**
     * Same checks as setModG1 for G2, storing into creg[60] to creg[62]; it overwrites
     * modMaxCodePeriod, so the offset check that follows uses the G2 bound.
     */
    private int setModG2()
    {
        String g2_string = modPoly2Textfield.getText().toUpperCase();
        int g2_int;
        try {
            g2_int = Integer.parseInt(g2_string,16);
        }
        catch (NumberFormatException E) {
            messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
            errorDialogTitle = "Illegal Polynomial G2";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modPoly2Textfield.grabFocus();
            modPoly2Textfield.selectAll();
            return 0;
        }
        int nbits = (int)(Math.log10((double)g2_int)/Math.log10((double)2))+1;
        modMaxCodePeriod = (int)Math.pow(2,nbits)-1;
        if(modCodePeriod > modMaxCodePeriod) {
            messageToBeDisplayedRaw = "The specified code period is greater than possible with the G2 polynomial. Would you still like to continue?";
            errorDialogTitle = "Inconsistent code period warning";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
            if(optionDialogResponse == 1) {
                modCodePeriodTextfield.grabFocus();
                modCodePeriodTextfield.selectAll();
                return 0;
            }
        }
        if(nbits > 24) {
            messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
            errorDialogTitle = "Polynomial G2 too long";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modPoly2Textfield.grabFocus();
            modPoly2Textfield.selectAll();
            return 0;
        }
        // put G2 in #60, 61, 62
        creg[60] = g2_int&0x000000ff;
        creg[61] = (g2_int>>8)&0x000000ff;
        creg[62] = (g2_int>>16)&0x000000ff;
        String reg_hex = String.format("%02X",creg[60]);
        if(creg[60] != cregt[60]) {
            Comms.setRegister(addressString,"60",reg_hex);
        }
        reg_hex = String.format("%02X",creg[61]);
        if(creg[61] != cregt[61]) {
            Comms.setRegister(addressString,"61",reg_hex);
        }
        reg_hex = String.format("%02X",creg[62]);
        if(creg[62] != cregt[62]) {
            Comms.setRegister(addressString,"62",reg_hex);
        }
        return 1;
    }
    
    /**
     * Decimal offset bounded by modMaxCodePeriod from the last polynomial setter, stored in 24
     * bits over creg[77] to creg[79].
     */
    private int setModG1G2Offset()
    {
        String g1g2offset_string = modg1g2OffsetTextfield.getText();
        int g1g2offset_int;
        try {
            g1g2offset_int = Integer.parseInt(g1g2offset_string);
        }
        catch (NumberFormatException E) {
            messageToBeDisplayedRaw = "Please select a positive integer";
            errorDialogTitle = "Illegal G1/G2 offset";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modg1g2OffsetTextfield.grabFocus();
            modg1g2OffsetTextfield.selectAll();
            return 0;
        }
        if(g1g2offset_int > modMaxCodePeriod) {
            messageToBeDisplayedRaw = "The offset is larger than possible with the G1/G2 polynomials";
            errorDialogTitle = "G1/G2 offset too large";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modg1g2OffsetTextfield.grabFocus();
            modg1g2OffsetTextfield.selectAll();
            return 0;
        }
        // put offset in #77, 78, 79
        creg[77] = g1g2offset_int&0x000000ff;
        creg[78] = (g1g2offset_int>>8)&0x000000ff;
        creg[79] = (g1g2offset_int>>16)&0x000000ff;
        String reg_hex = String.format("%02X",creg[77]);
        if(creg[77] != cregt[77]) {
            Comms.setRegister(addressString,"77",reg_hex);
        }
        reg_hex = String.format("%02X",creg[78]);
        if(creg[78] != cregt[78]) {
            Comms.setRegister(addressString,"78",reg_hex);
        }
        reg_hex = String.format("%02X",creg[79]);
        if(creg[79] != cregt[79]) {
            Comms.setRegister(addressString,"79",reg_hex);
        }
        return 1;
	}
    
    /**
     * Parses the symbol rate (the derived value when aligned), converts it to the word round(rate
     * * 2^32 / fclktx), shows the rate that word gives, sets bit 31 when aligned, and sends
     * creg[63] to creg[66] where they changed. It relies on setModChipRate having set fclktx.
     */
    private int setModSymbolRate()
    {
        long reg63_64_65_66_long;
        try {
            modSymbolRate_double = df.parse(modSymbolRateTextfield.getText()).doubleValue();
        }
        catch (Exception E) {
            messageToBeDisplayedRaw = "Error computing the symbol rate";
            errorDialogTitle = "Symbol rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modSymbolRateTextfield.grabFocus();
            modSymbolRateTextfield.selectAll();
            return 0;
        }
        // Rounded value
        reg63_64_65_66_long = (long)Math.round(modSymbolRate_double*Math.pow(2,32)/fclktx);
        // put symbol rate in #63, 64, 65, 66
        modSymbolRate_double = ((double)reg63_64_65_66_long)*(fclktx/Math.pow(2,32));
        // Example: 1,000,000 symbols/s at fclktx 160 MHz gives round(1e6 * 2^32 / 160e6) =
        // 26,843,546, which converts back to about 1,000,000.01 and shows as 1000000.
        modSymbolRateTextfield.setText(df.format(modSymbolRate_double));
        // turn on MSB to allow symbol rate to be used as code period
        if( modSymbolAsCodePeriodCheckBox.isSelected()) {
            // turn on MSB
            reg63_64_65_66_long |= 0xFFFFFFFF80000000L;
        }
        // Bytes come from the low 32 bits; the OR above sets every bit from 31 upward, of which
        // only bit 31 lands in creg[66], as its bit 7.
        creg[63] = (int)(reg63_64_65_66_long&0x00ff);
        creg[64] = (int)((reg63_64_65_66_long>>8)&0x00ff);
        creg[65] = (int)((reg63_64_65_66_long>>16)&0x00ff);
        creg[66] = (int)((reg63_64_65_66_long>>24)&0x00ff);
        String reg_hex = String.format("%02X",creg[63]);
        if(creg[63] != cregt[63]) {
            Comms.setRegister(addressString,"63",reg_hex);
        }
        reg_hex = String.format("%02X",creg[64]);
        if(creg[64] != cregt[64]) {
            Comms.setRegister(addressString,"64",reg_hex);
        }
        reg_hex = String.format("%02X",creg[65]);
        if(creg[65] != cregt[65]) {
            Comms.setRegister(addressString,"65",reg_hex);
        }
        reg_hex = String.format("%02X",creg[66]);
        if(creg[66] != cregt[66]) {
            Comms.setRegister(addressString,"66",reg_hex);
        }
        return 1;
    }
    
    /**
     * Parses the tx center offset, asks for confirmation outside plus or minus fclktx / 10 (16 MHz
     * at a 160 MHz clock), converts it to round(offset / fclktx * 2^32) and sends creg[73] to
     * creg[76] where they changed.
     */
    private int setModCenterFrequency()
    {
        long reg_long;
        try {
            modCenterFrequency_double = df.parse(modCenterFrequencyTextfield.getText()).doubleValue();
            if((modCenterFrequency_double < -(fclktx/10)) || (modCenterFrequency_double > (fclktx/10))) {
                // warning about range of center frequency
                messageToBeDisplayedRaw = "The recommended output center frequency is +/- (processing clock / 10). Would you still like to continue?";
                errorDialogTitle = "Center frequency warning";
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
                if(optionDialogResponse == 1) {
                    modCenterFrequencyTextfield.grabFocus();
                    modCenterFrequencyTextfield.selectAll();
                    return 0;
                }
            }
        }
        catch (Exception E) {
            messageToBeDisplayedRaw = "Error computing the center frequency";
            errorDialogTitle = "Center frequency invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modCenterFrequencyTextfield.grabFocus();
            modCenterFrequencyTextfield.selectAll();
            return 0;
        }
        // Rounded value
        reg_long = (long)Math.round(modCenterFrequency_double/fclktx*Math.pow(2,32));
        // Example: 2,000,000 Hz at 160 MHz gives round(0.0125 * 2^32) = 53,687,091, which maps
        // back to about 1,999,999.99 and shows as 2000000; a negative offset gives a negative word
        // stored as two's-complement bytes.
        modCenterFrequency_double = ((double)reg_long)*(fclktx/Math.pow(2,32));
        modCenterFrequencyTextfield.setText(df.format(modCenterFrequency_double));
        // put center frequency in #73, 74, 75, 76
        creg[73] = (int)(reg_long&0x00ff);
        creg[74] = (int)((reg_long>>8)&0x00ff);
        creg[75] = (int)((reg_long>>16)&0x00ff);
        creg[76] = (int)((reg_long>>24)&0x00ff);
        String reg_hex = String.format("%02X",creg[73]);
        if(creg[73] != cregt[73]) {
            Comms.setRegister(addressString,"73",reg_hex);
        }
        reg_hex = String.format("%02X",creg[74]);
        if(creg[74] != cregt[74]) {
            Comms.setRegister(addressString,"74",reg_hex);
        }
        reg_hex = String.format("%02X",creg[75]);
        if(creg[75] != cregt[75]) {
            Comms.setRegister(addressString,"75",reg_hex);
        }
        reg_hex = String.format("%02X",creg[76]);
        if(creg[76] != cregt[76]) {
            Comms.setRegister(addressString,"76",reg_hex);
        }
        return 1;
    }
    
    /**
     * Same conversion as the tx center frequency but scaled by the fixed inputSamplingRate_double
     * and with no range prompt; bytes go to creg[85] to creg[88].
     */
    private int setDemodCenterFrequency()
    {
        double centerFrequency_double;
        long reg_long;
        try {
            centerFrequency_double = df.parse(demodCenterFrequencyTextfield.getText()).doubleValue();
        }
        catch (Exception E) {
            messageToBeDisplayedRaw = "Error computing the demod center frequency";
            errorDialogTitle = "Demod center frequency invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            demodCenterFrequencyTextfield.grabFocus();
            demodCenterFrequencyTextfield.selectAll();
            return 0;
        }
        // Rounded value
        reg_long = (long)Math.round(centerFrequency_double/inputSamplingRate_double*Math.pow(2,32));
        // Example: 10,000,000 Hz gives exactly 0x10000000 and reads back as 10,000,000.
        centerFrequency_double = ((double)reg_long)*(inputSamplingRate_double/Math.pow(2,32));
        demodCenterFrequencyTextfield.setText(df.format(centerFrequency_double));
        // put center frequency in #85, 86, 87, 88
        creg[85] = (int)(reg_long&0x00ff);
        creg[86] = (int)((reg_long>>8)&0x00ff);
        creg[87] = (int)((reg_long>>16)&0x00ff);
        creg[88] = (int)((reg_long>>24)&0x00ff);
        String reg_hex = String.format("%02X",creg[85]);
        if(creg[85] != cregt[85]) {
            Comms.setRegister(addressString,"85",reg_hex);
        }
        reg_hex = String.format("%02X",creg[86]);
        if(creg[86] != cregt[86]) {
            Comms.setRegister(addressString,"86",reg_hex);
        }
        reg_hex = String.format("%02X",creg[87]);
        if(creg[87] != cregt[87]) {
            Comms.setRegister(addressString,"87",reg_hex);
        }
        reg_hex = String.format("%02X",creg[88]);
        if(creg[88] != cregt[88]) {
            Comms.setRegister(addressString,"88",reg_hex);
        }
        return 1;
    }
    
    /**
     * Accepts 0 to 65535, low byte to creg[67] and high byte to creg[68]. Example: 40000 = 0x9C40
     * gives 0x40 and 0x9C.
     */
    private int setSignalAmplitude()
    {
        try {
            int signalAmplitude_int = Integer.parseInt(modSignalAmplitudeTextfield.getText());
            if((signalAmplitude_int >= 0) && (signalAmplitude_int <= 65535)) {
                creg[67] = signalAmplitude_int&0x00ff;
                creg[68] = (signalAmplitude_int>>8)&0x00ff;
                String reg_hex = String.format("%02X",creg[67]);
                if(creg[67] != cregt[67]) {
                    Comms.setRegister(addressString,"67",reg_hex);
                }
                reg_hex = String.format("%02X",creg[68]);
                if(creg[68] != cregt[68]) {
                    Comms.setRegister(addressString,"68",reg_hex);
                }
                return 1;
            }
            else {
                messageToBeDisplayedRaw = "Please select an amplitude in the range 0 to 65535.";
                errorDialogTitle = "Signal Amplitude Error";
                JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
                modSignalAmplitudeTextfield.grabFocus();
                modSignalAmplitudeTextfield.selectAll();
                return 0;
            }
        }
        catch (Exception E) {
            messageToBeDisplayedRaw = "Please select a valid signal amplitude value.";
            errorDialogTitle = "Signal Amplitude Error";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            modSignalAmplitudeTextfield.grabFocus();
            modSignalAmplitudeTextfield.selectAll();
            return 0;
        }
    }    
        
    /**
     * Same as setSignalAmplitude, storing into creg[69] and creg[70].
     */
    private int setNoiseAmplitude()
    {
        try {
            int noiseAmplitude_int = Integer.parseInt(noiseAmplitudeTextfield.getText());
            if((noiseAmplitude_int >= 0) && (noiseAmplitude_int <= 65535)) {
                creg[69] = noiseAmplitude_int&0x00ff;
                creg[70] = (noiseAmplitude_int>>8)&0x00ff;
                String reg_hex = String.format("%02X",creg[69]);
                if(creg[69] != cregt[69]) {
                    Comms.setRegister(addressString,"69",reg_hex);
                }
                reg_hex = String.format("%02X",creg[70]);
                if(creg[70] != cregt[70]) {
                    Comms.setRegister(addressString,"70",reg_hex);
                }
                return 1;
            }
            else {
                messageToBeDisplayedRaw = "Please select a noise amplitude in the range 0 to 65535.";
                errorDialogTitle = "Noise Amplitude Error";
                JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
                noiseAmplitudeTextfield.grabFocus();
                noiseAmplitudeTextfield.selectAll();
                return 0;
            }
        }
        catch (Exception E) {
            messageToBeDisplayedRaw = "Please select a valid noise amplitude value.";
            errorDialogTitle = "Noise Amplitude Error";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            noiseAmplitudeTextfield.grabFocus();
            noiseAmplitudeTextfield.selectAll();
            return 0;
        }
    }    
        
    /**
     * Index 0 stops the store with focus on the combo and no message. Otherwise index - 1 fills
     * bits 0-4, bit 6 follows spectrum inversion and bit 7 filter bypass. Example: QPSK with both
     * boxes checked gives 1 | 0x40 | 0x80 = 0xC1.
     */
    private int set_creg71()
    {
        int modulation_int = modulationComboBox.getSelectedIndex();
        if(modulation_int == 0) {
            modulationComboBox.grabFocus();
            return 0;
        }
        int reg_int;
        reg_int = (modulation_int&0x1f)-1;
        if(modSpectrumInversionCheckBox.isSelected()) {
            reg_int |= 0x0000040;
        }
        else {
            reg_int &= 0x000000bf;
        }
        creg[71] = reg_int;
        if(modFilterBypassCheckBox.isSelected()) {
            creg[71] |= 0x80;
        }
        String reg_hex = String.format("%02X",creg[71]);
        if(creg[71] != cregt[71]) {
            Comms.setRegister(addressString,"71",reg_hex);
        }
        return 1;
    }
        
    /**
     * Index 0 stops the store without a message; other entries store index - 1 in bits 0-2, e.g.
     * entry 3 writes 2.
     */
    private int set_creg72()
    {
        int reg_int = 0;
        int inputSelection_int = modInputSelectionComboBox.getSelectedIndex();
        if(inputSelection_int == 0) {
            modInputSelectionComboBox.grabFocus();
            return 0;
        }
        reg_int |= (inputSelection_int-1)&7;
        creg[72] = reg_int;
        String reg_hex = String.format("%02X",creg[72]);
        if(creg[72] != cregt[72]) {
            Comms.setRegister(addressString,"72",reg_hex);
        }
        return 1;
    }
        
    /**
     * Parses the AGC response time (a non-number becomes -1 and fails the range check) and
     * combines it with the inversion and decoding bits. Example: 10 with inversion and QPSK gives
     * 0x0A | 0x20 | 0x40 = 0x6A.
     */
    private int set_creg89()
    {
        int agcResponseTime;
        try {
            agcResponseTime = Integer.parseInt(agcResponseTimeTextfield.getText());
        } catch (NumberFormatException e) {
            agcResponseTime = -1;
        }
        if((agcResponseTime >= 0) && (agcResponseTime <= 14)) {
            // any value in range 0 to 14
            creg[89] = agcResponseTime&0x1f;
            if(demodSpectrumInversionCheckBox.isSelected()) {
                // set bit
                creg[89] |= 0x20;
            }
            else {
                // clear bit
                creg[89] &= ~0x20;
            }
            if(decodingComboBox.getSelectedIndex() == 0) {
                // clear bit
                creg[89] &= ~0x40;
            }
            else {
                // set bit
                creg[89] |= 0x40;
            }
            String reg_hex = String.format("%02X",creg[89]);
            if(creg[89] != cregt[89]) {
                Comms.setRegister(addressString,"89",reg_hex);
            }
            return 1;
        }
        else {
            messageToBeDisplayedRaw = "Please select an AGC response time between 0 and 14";
            errorDialogTitle = "AGC response time out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
            agcResponseTimeTextfield.grabFocus();
            agcResponseTimeTextfield.selectAll();
            return 0;
        }
    }

	/**
	 * Accepts 0 to 69.5 Mchips/s, stores round(rate * 2^32 / 160 MHz) in creg[81] to creg[84] and
	 * shows the rate that word gives. Example: 5,000,000 gives exactly 0x08000000, bytes 00, 00,
	 * 00, 08.
	 */
	private int setDemodChipRate() { // Returns zero for error
		int error = 0;
		try {
			demodChipRate_double = df.parse(demodChipRateTextfield.getText()).doubleValue();
		}
		catch (Exception catchedError) {
			// Error in parsing chip rate 
			messageToBeDisplayedRaw = "Error computing the chip rate";
			errorDialogTitle = "Chip rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodChipRateTextfield.grabFocus();
			demodChipRateTextfield.selectAll();
			error = 0;
			return error;
		}
		// Check if Chip rate is out of range
		if (demodChipRate_double<0 || demodChipRate_double >69.5E6) {
			messageToBeDisplayedRaw = "Please select a chip rate between 0 and 69.5 MChips/s";
			errorDialogTitle = "Chip rate Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodChipRateTextfield.grabFocus();
			demodChipRateTextfield.selectAll();
			error = 0;
			return error;
		} else {
			// At the 69.5 M limit the word is about 0.434 * 2^32, below 2^31, so it fits in the
			// int used here.
			int reg_int = (int) Math.round(demodChipRate_double*Math.pow(2.0, 32)/inputSamplingRate_double);
			// Recompute chip rate
			demodChipRate_double = reg_int*(inputSamplingRate_double/Math.pow(2.0, 32));
			// Print chip rate in input box
			demodChipRateTextfield.setText(df.format(demodChipRate_double));
			
			// Fill corresponding registers in SPI register map
			creg[81] = (reg_int & 0x000000FF);
			creg[82] = ((reg_int >> 8) & 0x000000FF);
			creg[83] = ((reg_int >> 16) & 0x000000FF);
			creg[84] = ((reg_int >> 24) & 0x000000FF);
			
			String reg_hex;

			// Format register value as hex (for COMMS)
			reg_hex = String.format("%02X", creg[81]);
			// Compare SPI register map content with readback registers, if different, send command
			if (creg[81] != cregt[81]) Comms.setRegister(addressString, "81", reg_hex);
			
			reg_hex = String.format("%02X", creg[82]);
			if (creg[82] != cregt[82]) Comms.setRegister(addressString, "82", reg_hex);
			
			reg_hex = String.format("%02X", creg[83]);
			if (creg[83] != cregt[83]) Comms.setRegister(addressString, "83", reg_hex);
			
			reg_hex = String.format("%02X", creg[84]);
			if (creg[84] != cregt[84]) Comms.setRegister(addressString, "84", reg_hex);
			
			return 1;
			
		}
	}

	/**
	 * Converts the symbol rate like the chip rate into creg[90] to creg[93], then stores the
	 * integer spreading factor chip rate / symbol rate in creg[94] and the low five bits of
	 * creg[95].
	 */
	private int setDemodSymbolRate() {
		int spreadingFactor;
		try {
			demodSymbolRate_double = df.parse(demodSymbolRateTextfield.getText()).doubleValue();
		}
		catch (Exception catchedError) {
			// Error in parsing symbol rate
			messageToBeDisplayedRaw = "Error computing the symbol rate";
			errorDialogTitle = "Symbol rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodSymbolRateTextfield.grabFocus();
			demodSymbolRateTextfield.selectAll();
			return 0;
		}
		// Example: 50,000 symbols/s gives round(50,000 * 2^32 / 160e6) = 1,342,177, which maps
		// back to about 49,999.99 and shows as 50000.
		int reg_int = (int) Math.round(demodSymbolRate_double*Math.pow(2.0, 32)/inputSamplingRate_double);
		// Recompute symbol rate
		demodSymbolRate_double = reg_int*(inputSamplingRate_double/Math.pow(2.0, 32));
		// Print symbol rate in input box
		demodSymbolRateTextfield.setText(df.format(demodSymbolRate_double));

		// Fill corresponding registers in SPI register map
		creg[90] = (reg_int & 0x000000FF);
		creg[91] = ((reg_int >> 8) & 0x000000FF);
		creg[92] = ((reg_int >> 16) & 0x000000FF);
		creg[93] = ((reg_int >> 24) & 0x000000FF);

		String reg_hex;

		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[90]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[90] != cregt[90]) Comms.setRegister(addressString, "90", reg_hex);
		
		reg_hex = String.format("%02X", creg[91]);
		if (creg[91] != cregt[91]) Comms.setRegister(addressString, "91", reg_hex);
		
		reg_hex = String.format("%02X", creg[92]);
		if (creg[92] != cregt[92]) Comms.setRegister(addressString, "92", reg_hex);
		
		reg_hex = String.format("%02X", creg[93]);
		if (creg[93] != cregt[93]) Comms.setRegister(addressString, "93", reg_hex);
		
		try {
			// The cast truncates. Example: 5,000,000 chips/s over 49,999.99 symbols/s gives
			// 100.00002, stored as creg[94] = 100 and creg[95] = 0.
			spreadingFactor = (int)(demodChipRate_double/demodSymbolRate_double);
		}
		catch (Exception exception) {
			spreadingFactor = 0;
		}
		creg[94] = (spreadingFactor & 0x000000FF);
		creg[95] = ((spreadingFactor >> 8) & 0x0000001F);

		reg_hex = String.format("%02X", creg[94]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[94] != cregt[94]) Comms.setRegister(addressString, "94", reg_hex);
		
		reg_hex = String.format("%02X", creg[95]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[95] != cregt[95]) Comms.setRegister(addressString, "95", reg_hex);
		
		return 1;
		
	}

	/**
	 * Converts the requested range into creg[106] and creg[107], the inverse of
	 * getDemodFreqAcqRange. Negative input is taken as its magnitude, and a zero symbol rate stops
	 * the store with focus on the symbol rate field and no message.
	 */
	private int setDemodFreqAcqRange() {

		double demodFreqAcqRange_double = 0;
		try {
			demodFreqAcqRange_double = df.parse(demodFreqAcqRangeTextfield.getText()).doubleValue();
		}
		catch (Exception catchedError) {
			// Error in parsing frequency acquisition range
			messageToBeDisplayedRaw = "Error computing the frequency acquisition range";
			errorDialogTitle = "Frequency acquisition range invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodFreqAcqRangeTextfield.grabFocus();
			demodFreqAcqRangeTextfield.selectAll();
			return 0;
		}
		
		if (demodFreqAcqRange_double < 0) demodFreqAcqRange_double = -demodFreqAcqRange_double;

		if (demodSymbolRate_double == 0) {
			demodSymbolRateTextfield.grabFocus();
			demodSymbolRateTextfield.selectAll();
			return 0;
		}

		int creg107_int;

		// Example at 100,000 symbols/s: 1000 Hz gives ceil(1000 * 256 / 100,000) = ceil(2.56) = 3,
		// then (3 - 1) / 2 = 1, so creg[107] = 1, creg[106] = 0, and the field is redrawn as
		// 1171.9.
		creg107_int = (int) Math.ceil(demodFreqAcqRange_double*256/demodSymbolRate_double);
		creg107_int = (creg107_int - 1)/2;
		// Above 40 the first register stays at 40, covering 81 * rate / 256, and the rest is
		// counted in quarter-rate steps, rounded down, in creg[106]. Example at 100,000: 50,000 Hz
		// leaves 50,000 - 31,640.625 = 18,359.375, and floor(18,359.375 * 4 / 100,000) = 0.
		if (creg107_int > 40) {
			creg[107] = 40;
			double z = demodFreqAcqRange_double - 40.5*demodSymbolRate_double/128;
			creg[106] = (int) (Math.floor(z*4/demodSymbolRate_double));
		} else {
			creg[107] = creg107_int;
			creg[106] = 0;
		}
		
		// Redraws the field from the new registers, so it shows the range actually set rather than
		// the one typed.
		getDemodFreqAcqRange();

		String reg_hex;

		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[106]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[106] != cregt[106]) Comms.setRegister(addressString, "106", reg_hex);
		
		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[107]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[107] != cregt[107]) Comms.setRegister(addressString, "107", reg_hex);

		return 1;

	}
	
	/**
	 * Same flow as setModCodePeriod for the demodulator: Barker prompt, 3 to 65535 range,
	 * little-endian bytes in creg[96] and creg[97].
	 */
	private int setDemodCodePeriod() { // Returns zero for error and 1 for success
		try {
			demodCodePeriod = Integer.parseInt(demodCodePeriodTextfield.getText());
			// If Barker code type type is chosen verify that the code period is correct
			int codeType = demodCodeTypeComboBox.getSelectedIndex();
			if (codeType == 3) {
				if (demodCodePeriod != 13 && demodCodePeriod != 11) {
					messageToBeDisplayedRaw = "Recommended spreading factor for Barker codes are 11 or 13. Would you still like to continue?";
					errorDialogTitle = "Spreading factor warning";
					int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
					if (optionDialogResponse == 1) {
						demodCodePeriodTextfield.grabFocus();
						demodCodePeriodTextfield.selectAll();
						return 0;
					}
				}
			}
			// Verify code period is in range
			if (demodCodePeriod < 3 || demodCodePeriod > 65535) {
				messageToBeDisplayedRaw = "Please select a code period between 3 and 65535.";
				errorDialogTitle = "Code period Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				demodCodePeriodTextfield.grabFocus();
				demodCodePeriodTextfield.selectAll();
				return 0;
			}
			
			// Fill corresponding registers in SPI register map
			creg[96] = (demodCodePeriod & 0x000000FF);
			creg[97] = ((demodCodePeriod >> 8) & 0x000000FF);

			String reg_hex;

			// Format register value as hex (for COMMS)
			reg_hex = String.format("%02X", creg[96]);
			// Compare SPI register map content with readback registers, if different, send command
			if (creg[96] != cregt[96]) Comms.setRegister(addressString, "96", reg_hex);
			
			// Format register value as hex (for COMMS)
			reg_hex = String.format("%02X", creg[97]);
			// Compare SPI register map content with readback registers, if different, send command
			if (creg[97] != cregt[97]) Comms.setRegister(addressString, "97", reg_hex);

			return 1;

		}
		catch (Exception catchedError) {
			// Error in parsing code period
			messageToBeDisplayedRaw = "Please select a valid code period value.";
			errorDialogTitle = "Code period Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodCodePeriodTextfield.grabFocus();
			demodCodePeriodTextfield.selectAll();
			return 0;
		}
	}

	private int setDemodCodeType() { // Returns zero for error and 1 for success
		int ct = demodCodeTypeComboBox.getSelectedIndex();
		// creg[80] takes the index before the check, so an Undefined selection leaves 0 there
		// while the store stops with an error.
		creg[80] = (ct & 0x00000007);

		String reg_hex;
		
		// Code Type combo selector [0] is an invalid selection
		if (ct == 0) {
			messageToBeDisplayedRaw = "Please select a valid code type";
			errorDialogTitle = "Code type selection error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodCodeTypeComboBox.grabFocus();
			return 0;
		}
		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[80]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[80] != cregt[80]) Comms.setRegister(addressString, "80", reg_hex);

		return 1;
	}

	/**
	 * Same bit-length rule as setModG1, checked against demodCodePeriod; sets demodMaxCodePeriod
	 * for the offset check and stores G1 in creg[98] to creg[100].
	 */
	private int setDemodG1() { // Returns zero for error, and 1 for success.
		int g1_int;
		// Verify if G1 polynomial is valid hexadecimal
		try {
			g1_int = Integer.parseInt(demodG1Textfield.getText().toUpperCase(), 16);
		}	
		catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
			errorDialogTitle = "Illegal Polynomial G1";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG1Textfield.grabFocus();
			demodG1Textfield.selectAll();
			return 0;
		}
		
		// Get size of G1 in bits
		int nbits = (int) (Math.log10(g1_int)/Math.log10(2)) + 1;
		demodMaxCodePeriod = (int) Math.pow(2, nbits) - 1;
		// Verify that code period <= the maximum period allowed for the given G1 polynomial
		if (demodCodePeriod > demodMaxCodePeriod) {
			messageToBeDisplayedRaw = "The specified code period is greater than possible with the G1 polynomial. Would you still like to continue?";
			errorDialogTitle = "Inconsistent code period warning";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if (optionDialogResponse == 1) {
				demodCodePeriodTextfield.grabFocus();
				demodCodePeriodTextfield.selectAll();
				return 0;
			}
		}
		// Verify G1 polynomial does not exceed maximum possible length according to SPI register map
		if (nbits>24) {
			messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
			errorDialogTitle = "Polynomial G1 too long";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG1Textfield.grabFocus();
			demodG1Textfield.selectAll();
			return 0;
		}

		// Fill corresponding registers in SPI register map
		creg[98] = (g1_int & 0x000000FF);
		creg[99] = ((g1_int >> 8) & 0x000000FF);
		creg[100] = ((g1_int >> 16) & 0x000000FF);

		String reg_hex;

		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[98]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[98] != cregt[98]) Comms.setRegister(addressString, "98", reg_hex);
		
		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[99]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[99] != cregt[99]) Comms.setRegister(addressString, "99", reg_hex);
		
		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[100]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[100] != cregt[100]) Comms.setRegister(addressString, "100", reg_hex);
		
		return 1;
	}

	/**
	 * Same checks as setDemodG1 for G2, storing into creg[101] to creg[103]; it overwrites
	 * demodMaxCodePeriod, so the offset is checked against the G2 bound.
	 */
	private int setDemodG2() { // Returns zero for error, and 1 for success.
		int g2_int;
		// Verify if G2 polynomial is valid hexadecimal
		try {
			g2_int = Integer.parseInt(demodG2Textfield.getText().toUpperCase(), 16);
		}	
		catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
			errorDialogTitle = "Illegal Polynomial G2";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG2Textfield.grabFocus();
			demodG2Textfield.selectAll();
			return 0;
		}

		// Get size of G2 in bits
		int nbits = (int) (Math.log10(g2_int)/Math.log10(2)) + 1;
		demodMaxCodePeriod = (int) Math.pow(2, nbits) - 1;
		// Verify that code period <= the maximum period allowed for the given G2 polynomial
		if (demodCodePeriod > demodMaxCodePeriod) {
			messageToBeDisplayedRaw = "The specified code period is greater than possible with the G2 polynomial. Would you still like to continue?";
			errorDialogTitle = "Inconsistent code period warning";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if (optionDialogResponse == 1) {
				demodCodePeriodTextfield.grabFocus();
				demodCodePeriodTextfield.selectAll();
				return 0;
			}
		}
		// Verify G2 polynomial does not exceed maximum possible length according to SPI register map
		if (nbits>24) {
			messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
			errorDialogTitle = "Polynomial G2 too long";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG2Textfield.grabFocus();
			demodG2Textfield.selectAll();
			return 0;
		}
		
		// Fill corresponding registers in SPI register map
		creg[101] = (g2_int & 0x000000FF);
		creg[102] = ((g2_int >> 8) & 0x000000FF);
		creg[103] = ((g2_int >> 16) & 0x000000FF);

		String reg_hex;

		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[101]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[101] != cregt[101]) Comms.setRegister(addressString, "101", reg_hex);

		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[102]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[102] != cregt[102]) Comms.setRegister(addressString, "102", reg_hex);
		
		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[103]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[103] != cregt[103]) Comms.setRegister(addressString, "103", reg_hex);
		
		return 1;
	}

	/**
	 * Decimal offset bounded by demodMaxCodePeriod and stored in 16 bits over creg[104] and
	 * creg[105].
	 */
	private int setDemodG1G2Offset() { // Returns zero for error, and 1 for success.
		int g1g2offset_int;
		// Verify if G1/G2 offset is an integer
		try {
			g1g2offset_int = Integer.parseInt(demodG1G2OffsetTextfield.getText());
		}
		catch (NumberFormatException e) {
			messageToBeDisplayedRaw = "Please select a positive integer";
			errorDialogTitle = "Illegal G1/G2 offset";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG1G2OffsetTextfield.grabFocus();
			demodG1G2OffsetTextfield.selectAll();
			return 0;
		}
		// Verify that offset is within range given current G1/G2 polynomials
		if (g1g2offset_int > demodMaxCodePeriod) {
			messageToBeDisplayedRaw = "The offset is larger than possible with the G1/G2 polynomials";
			errorDialogTitle = "G1/G2 offset too large";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodG1G2OffsetTextfield.grabFocus();
			demodG1G2OffsetTextfield.selectAll();
			return 0;
		}
		
		// Fill corresponding registers in SPI register map
		creg[104] = (g1g2offset_int & 0x000000FF);
		creg[105] = ((g1g2offset_int >> 8) & 0x000000FF);
		// Register 106 belongs to setDemodFreqAcqRange, so the offset keeps to 16 bits.

		String reg_hex;
		
		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[104]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[104] != cregt[104]) Comms.setRegister(addressString, "104", reg_hex);

		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[105]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[105] != cregt[105]) Comms.setRegister(addressString, "105", reg_hex);

		return 1;
	}
	
	////////////// TX and RX FEC settings -- register 47 ///////////////
	private int set_creg47() {
		// Only bits 0 and 1 change; the other bits of creg[47] keep their loaded values.
		if (txFecEnableCheckBox.isSelected()) {
			creg[47] |= 0x01;
		} else {
			creg[47] &= ~0x01;
		}
		if (rxFecEnableCheckBox.isSelected()) {
			creg[47] |= 0x02;
		} else {
			creg[47] &= ~0x02;
		}
		
		String reg_hex;
		
		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[47]);
		
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[47] != cregt[47]) Comms.setRegister(addressString, "47", reg_hex);
		
		return 1;
	}
	
	////////////// TC encoder coding -- register 162,164,165,166 ///////////////
	private int setTCencoder() {	
		// The index goes into bits 0-2 of creg[164], and each of the eight entries writes its own
		// fixed values to creg[162], creg[165] and creg[166]; creg[163] is not touched.
		int td = TCencoderComboBox.getSelectedIndex();
		
		creg[164] = (td & 0x00000007);
		// Set registers 162, 165 and 166 according to the selection
		if (td == 0) {
			creg[162] = 250;
			creg[165] = 112;
			creg[166] = 23;
		}
		else if (td == 1) {
			creg[162] = 250;
			creg[165] = 160;
			creg[166] = 15;
		}
		else if (td == 2) {
			creg[162] = 250;
			creg[165] = 184;
			creg[166] = 11;
		}
		else if (td == 3) {
			creg[162] = 249;
			creg[165] = 96;
			creg[166] = 10;
		}
		else if (td == 4) {
			creg[162] = 250;
			creg[165] = 196;
			creg[166] = 9;
		}
		else if (td == 5) {
			creg[162] = 250;
			creg[165] = 96;
			creg[166] = 9;
		}
		else if (td == 6) {
			creg[162] = 252;
			creg[165] = 48;
			creg[166] = 9;
		}
		else if (td == 7) {
			creg[162] = 245;
			creg[165] = 192;
			creg[166] = 8;
		}
			
		String reg_hex;

		// Format register value as hex (for COMMS)
		reg_hex = String.format("%02X", creg[162]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[162] != cregt[162]) Comms.setRegister(addressString, "162", reg_hex);
		
		reg_hex = String.format("%02X", creg[164]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[164] != cregt[164]) Comms.setRegister(addressString, "164", reg_hex);

		reg_hex = String.format("%02X", creg[165]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[165] != cregt[165]) Comms.setRegister(addressString, "165", reg_hex);
		
		reg_hex = String.format("%02X", creg[166]);
		// Compare SPI register map content with readback registers, if different, send command
		if (creg[166] != cregt[166]) Comms.setRegister(addressString, "166", reg_hex);
		
		return 1;
	}

    /**
     * Mirrors setTCencoder for the decoder: the index goes to the low nibble of creg[168], the
     * per-entry values to creg[167], creg[169] and creg[170].
     */
    private int setTCdecoder() {
	int td = TCdecoderComboBox.getSelectedIndex();
	creg[168] = td & 0x000f;
	// code parameters (registers 167, 169, 170) for each selection; register 171 is always 7
	if (td == 0) {
	    creg[167] = 250;
	    creg[169] = 112;
	    creg[170] = 23;
	} else if (td == 1) {
	    creg[167] = 250;
	    creg[169] = 160;
	    creg[170] = 15;
	} else if (td == 2) {
	    creg[167] = 250;
	    creg[169] = 184;  // same as 0xB8
	    creg[170] = 11;
	} else if (td == 3) {
	    creg[167] = 249;
	    creg[169] = 96;
	    creg[170] = 10;
	} else if (td == 4) {
	    creg[167] = 250;
	    creg[169] = 196;
	    creg[170] = 9;
	} else if (td == 5) {
	    creg[167] = 250;
	    creg[169] = 96;
	    creg[170] = 9;
	} else if (td == 6) {
	    creg[167] = 252;
	    creg[169] = 48;
	    creg[170] = 9;
	} else if (td == 7) {
	    creg[167] = 245;
	    creg[169] = 192;
	    creg[170] = 8;
	}
	creg[171] = 7;
	
	String reg_hex = String.format("%02X",creg[167]);
	if (creg[167] != cregt[167])
	    Comms.setRegister(addressString,"167", reg_hex);
	
	reg_hex = String.format("%02X",creg[168]);
	if (creg[168] != cregt[168])
	    Comms.setRegister(addressString,"168", reg_hex);
	
	reg_hex = String.format("%02X",creg[169]);
	if (creg[169] != cregt[169])
	    Comms.setRegister(addressString,"169", reg_hex);
	
	reg_hex = String.format("%02X",creg[170]);
	if (creg[170] != cregt[170])
	    Comms.setRegister(addressString,"170", reg_hex);
	
	reg_hex = String.format("%02X",creg[171]);
	if (creg[171] != cregt[171])
	    Comms.setRegister(addressString,"171", reg_hex);
		
	return 1;
		
    }
	
    /**
     * Entries 0 to 4 write 1, 2, 3, 5 or 7 to creg[164], the codes getFECencoder maps back; with
     * no selection creg[164] keeps its loaded value.
     */
    private int setConvEncoder() {
	int sel = convEncoderComboBox.getSelectedIndex();
	if (sel == 0) {
	    creg[164] = 1;
	}
	else if (sel == 1) {
	    creg[164] = 2;
	}
	else if (sel == 2) {
	    creg[164] = 3;
	}
	else if (sel == 3) {
	    creg[164] = 5;
	}
	else if (sel == 4) {
	    creg[164] = 7;
	}
	String reg_hex = String.format("%02X",creg[164]);
	if (creg[164] != cregt[164])
	    Comms.setRegister(addressString,"164", reg_hex);
	
	return 1;
    }
	
    /**
     * Same mapping as setConvEncoder, written to creg[168] and read back by getFECdecoder.
     */
    private int setViterbiDecoder() {
	int sel = viterbiDecoderComboBox.getSelectedIndex();
	if (sel == 0) {
	    creg[168] = 1;
	}
	else if (sel == 1) {
	    creg[168] = 2;
	}
	else if (sel == 2) {
	    creg[168] = 3;
	}
	else if (sel == 3) {
	    creg[168] = 5;
	}
	else if (sel == 4) {
	    creg[168] = 7;
	}
	String reg_hex = String.format("%02X",creg[168]);
	if (creg[168] != cregt[168])
	    Comms.setRegister(addressString,"168", reg_hex);
	
	return 1;
    }
	
    /**
     * Each part is parsed as a decimal integer straight into creg[132] to creg[135]; a non-number
     * in any part shows an error and returns 0 before anything is sent, although earlier parts may
     * already sit in creg.
     */
    private int setIP1Address() {
	try {
	    creg[132] = Integer.parseInt(IP1addressField.getTextField1());
	    creg[133] = Integer.parseInt(IP1addressField.getTextField2());
	    creg[134] = Integer.parseInt(IP1addressField.getTextField3());
	    creg[135] = Integer.parseInt(IP1addressField.getTextField4());
	    String reg_hex = String.format("%02X",creg[132]);
	    if (creg[132] != cregt[132])
		Comms.setRegister(addressString,"132", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[133]);
	    if (creg[133] != cregt[133])
		Comms.setRegister(addressString,"133", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[134]);
	    if (creg[134] != cregt[134])
		Comms.setRegister(addressString,"134", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[135]);
	    if (creg[135] != cregt[135])
		Comms.setRegister(addressString,"135", reg_hex);
	    return 1;
	} catch (java.lang.NumberFormatException ex) {
	    messageToBeDisplayedRaw = "Please enter a number in every LAN1 IP address field";
	    errorDialogTitle = "Invalid LAN1 IP address";
	    JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	    return 0;
	}
    }
	
    /**
     * Same pattern for the LAN2 address, into creg[140] to creg[143].
     */
    private int setIP2Address() {
	try {
	    creg[140] = Integer.parseInt(IP2addressField.getTextField1());
	    creg[141] = Integer.parseInt(IP2addressField.getTextField2());
	    creg[142] = Integer.parseInt(IP2addressField.getTextField3());
	    creg[143] = Integer.parseInt(IP2addressField.getTextField4());
	    String reg_hex = String.format("%02X",creg[140]);
	    if (creg[140] != cregt[140])
		Comms.setRegister(addressString,"140", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[141]);
	    if (creg[141] != cregt[141])
		Comms.setRegister(addressString,"141", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[142]);
	    if (creg[142] != cregt[142])
		Comms.setRegister(addressString,"142", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[143]);
	    if (creg[143] != cregt[143])
		Comms.setRegister(addressString,"143", reg_hex);
	    return 1;
	} catch (java.lang.NumberFormatException ex) {
	    messageToBeDisplayedRaw = "Please enter a number in every LAN2 IP address field";
	    errorDialogTitle = "Invalid LAN2 IP address";
	    JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	    return 0;
	}
    }
	
    /**
     * Same pattern for the first subnet mask, into creg[136] to creg[139].
     */
    private int setSubnet1Mask() {
	try {
	    creg[136] = Integer.parseInt(subnetMask1Field.getTextField1());
	    creg[137] = Integer.parseInt(subnetMask1Field.getTextField2());
	    creg[138] = Integer.parseInt(subnetMask1Field.getTextField3());
	    creg[139] = Integer.parseInt(subnetMask1Field.getTextField4());
	    String reg_hex = String.format("%02X",creg[136]);
	    if (creg[136] != cregt[136])
		Comms.setRegister(addressString,"136", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[137]);
	    if (creg[137] != cregt[137])
		Comms.setRegister(addressString,"137", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[138]);
	    if (creg[138] != cregt[138])
		Comms.setRegister(addressString,"138", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[139]);
	    if (creg[139] != cregt[139])
		Comms.setRegister(addressString,"139", reg_hex);
	    return 1;
	} catch (java.lang.NumberFormatException ex) {
	    messageToBeDisplayedRaw = "Please enter a number in every LAN1 subnet mask field";
	    errorDialogTitle = "Invalid LAN1 subnet mask";
	    JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	    return 0;
	}
    }
	
    /**
     * Same pattern for the second subnet mask, into creg[144] to creg[147].
     */
    private int setSubnet2Mask() {    
	try {
	    creg[144] = Integer.parseInt(subnetMask2Field.getTextField1());
	    creg[145] = Integer.parseInt(subnetMask2Field.getTextField2());
	    creg[146] = Integer.parseInt(subnetMask2Field.getTextField3());
	    creg[147] = Integer.parseInt(subnetMask2Field.getTextField4());
	    String reg_hex = String.format("%02X",creg[144]);
	    if (creg[144] != cregt[144])
		Comms.setRegister(addressString,"144", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[145]);
	    if (creg[145] != cregt[145])
		Comms.setRegister(addressString,"145", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[146]);
	    if (creg[146] != cregt[146])
		Comms.setRegister(addressString,"146", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[147]);
	    if (creg[147] != cregt[147])
		Comms.setRegister(addressString,"147", reg_hex);
	    return 1;
	} catch (java.lang.NumberFormatException ex) {
	    messageToBeDisplayedRaw = "Please enter a number in every LAN2 subnet mask field";
	    errorDialogTitle = "Invalid LAN2 subnet mask";
	    JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	    return 0;
	}
    }
	
    /**
     * Same pattern for the gateway, into creg[108] to creg[111].
     */
    private int setDefaultGateway() {
	try {
	    creg[108] = Integer.parseInt(defaultGatewayField.getTextField1());
	    creg[109] = Integer.parseInt(defaultGatewayField.getTextField2());
	    creg[110] = Integer.parseInt(defaultGatewayField.getTextField3());
	    creg[111] = Integer.parseInt(defaultGatewayField.getTextField4());
	    
	    String reg_hex = String.format("%02X",creg[108]);
	    if (creg[108] != cregt[108])
		Comms.setRegister(addressString,"108", reg_hex);
	    
	    reg_hex = String.format("%02X",creg[109]);
	    if (creg[109] != cregt[109])
		Comms.setRegister(addressString,"109", reg_hex);
	    
	    reg_hex = String.format("%02X", creg[110]);
	    if (creg[110] != cregt[110])
		Comms.setRegister(addressString,"110", reg_hex);
	    
	    reg_hex = String.format("%02X", creg[111]);
	    if (creg[111] != cregt[111])
		Comms.setRegister(addressString,"111", reg_hex);
	    
	    return 1;
	} catch (java.lang.NumberFormatException ex) {
	    messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
	    errorDialogTitle = "Invalid gateway address";
	    JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	    return 0;
	}
    }
	
    /**
     * Each box owns one bit of creg[148] (1, 2, 4), and the other bits are kept. Example: only
     * broadcast checked sets bit 2, giving 4 when the other bits are clear.
     */
    public int setIPforwarding() {
	if (IPForwardingCheckBox1.isSelected())
	    creg[148] |= 1;
	else
	    creg[148] &= ~1;
	
	if (IPForwardingCheckBox2.isSelected())
	    creg[148] |= (1 << 1);
	else
	    creg[148] &= ~(1 << 1);
	
	if (IPForwardingCheckBox3.isSelected())
	    creg[148] |= (1 << 2);
	else
	    creg[148] &= ~(1 << 2);
	    
	try {
	    String reg_hex = String.format("%02X",creg[148]);
	    if (creg[148] != cregt[148])
		Comms.setRegister(addressString,"148", reg_hex);	
	    
	    return 1;
	} catch (java.lang.NumberFormatException ex) {
	    return 0;
	}
    }
    /**
     * Parses the five percentages, stopping with focus on the first that fails (no message), asks
     * for confirmation when the sum is outside 0 to 100, then stores each as round(percent * 128 /
     * 100) in creg[127] to creg[131].
     */
    private int setDiffServBandwidthQuota() {
    	float efbw ,af1bw, af2bw, af3bw, af4bw;
        try {           
            efbw = df.parse(efBandwidthQuotaPctTextField.getText()).floatValue();
    	}
    	catch (ParseException pe ) {
    		efBandwidthQuotaPctTextField.grabFocus();
    		efBandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}
        try {     
        	af1bw = df.parse(af1BandwidthQuotaPctTextField.getText()).floatValue();
    	}
    	catch (ParseException pe ) {
    		af1BandwidthQuotaPctTextField.grabFocus();
    		af1BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}
        try {
        	af2bw = df.parse(af2BandwidthQuotaPctTextField.getText()).floatValue();
    	}
    	catch (ParseException pe ) {
    		af2BandwidthQuotaPctTextField.grabFocus();
    		af2BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	}
        try {
        	af3bw = df.parse(af3BandwidthQuotaPctTextField.getText()).floatValue();
    	}
    	catch (ParseException pe ) {
    		af3BandwidthQuotaPctTextField.grabFocus();
    		af3BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	} 
        try {
        	af4bw = df.parse(af4BandwidthQuotaPctTextField.getText()).floatValue();
    	}
    	catch (ParseException pe ) {
    		af4BandwidthQuotaPctTextField.grabFocus();
    		af4BandwidthQuotaPctTextField.selectAll();
    		return 0;
    	} 
		
    	// Summed as floats; a No answer puts focus on the EF field, whichever quota is too large.
    	float sum = efbw + af1bw + af2bw + af3bw + af4bw;
    	if (sum < 0.0 || sum > 100.0) {
    		messageToBeDisplayedRaw = "<html>The total DiffServ capacity exceeds 100%<br>Continue?</html>";
    		errorDialogTitle = "Out of range DiffServ capacity";           	     
    		int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if (optionDialogResponse == JOptionPane.NO_OPTION ) {
				efBandwidthQuotaPctTextField.grabFocus();
				efBandwidthQuotaPctTextField.selectAll();
				return 0;
			}
    	}
    	
    	// percentages are scaled to 128ths
    	creg[127] = (int)Math.round(efbw * 128.0 / 100.0);
    	// Example: 20.3 percent gives 25.98, rounded to 26, which reads back as 20.3125 and shows
    	// as 20.3.
    	creg[128] = (int)Math.round(af1bw * 128.0 / 100.0);
    	creg[129] = (int)Math.round(af2bw * 128.0 / 100.0);
    	creg[130] = (int)Math.round(af3bw * 128.0 / 100.0);
    	creg[131] = (int)Math.round(af4bw * 128.0 / 100.0);
    	
    	String reg_hex0 = String.format("%02X",creg[127]);
    	if (creg[127] != cregt[127])
    		Comms.setRegister(addressString,"127", reg_hex0);
    	
    	String reg_hex1 = String.format("%02X",creg[128]);
    	if (creg[128] != cregt[128])
    		Comms.setRegister(addressString,"128", reg_hex1);
    	
    	String reg_hex2 = String.format("%02X",creg[129]);
    	if (creg[129] != cregt[129])
    		Comms.setRegister(addressString,"129", reg_hex2);
    	
    	String reg_hex3 = String.format("%02X",creg[130]);
    	if (creg[130] != cregt[130])
    		Comms.setRegister(addressString,"130", reg_hex3);
    	
    	String reg_hex4 = String.format("%02X",creg[131]);
    	if (creg[131] != cregt[131])
    		Comms.setRegister(addressString,"131", reg_hex4);
    	
    	return 1;
	
    }
    /**
     * Writes the whole register as 0 or 1 from the enable box.
     */
    private int set_creg112() {
    	if (!dhcpServerEnableCheckBox.isSelected())
    	    creg[112] = 0;  // disable DHCP server
    	else 
    		creg[112] = 1;	 
    	try {
    		String reg_hex112 = String.format("%02X",creg[112]);
    		if (creg[112] != cregt[112])
    			Comms.setRegister(addressString,"112", reg_hex112);
    		return 1;
    	} catch (java.lang.NumberFormatException ex) {
    		return 0;
    	}
    }
    /**
     * While the server is disabled this and the other DHCP detail setters return 1 without
     * touching their registers, so the module keeps its previous pool settings.
     */
    private int setDhcpServerNaddr() {    
    	if (!dhcpServerEnableCheckBox.isSelected())
    		return 1;  		
    	try {
    		// A non-number returns 0 without a message.
    		creg[114] = Integer.parseInt(dhcpServerNaddrTextField.getText());
    		String reg_hex114 = String.format("%02X",creg[114]);
    		if (creg[114] != cregt[114])
    			Comms.setRegister(addressString,"114", reg_hex114);
    		return 1;
    	} catch (java.lang.NumberFormatException ex) {
    		return 0;
    	}
    }
    private int setDhcpServerBaseAddr() {
    	if (!dhcpServerEnableCheckBox.isSelected())
    		return 1;  		
    	try {
    		// Only the fourth part is stored; the first three follow the LAN2 address.
    		creg[113] = Integer.parseInt(dhcpServerBaseAddrField.getTextField4());
    		String reg_hex113 = String.format("%02X",creg[113]);
    		if (creg[113] != cregt[113])
    			Comms.setRegister(addressString,"113", reg_hex113);
    		return 1;
    	} catch (java.lang.NumberFormatException ex) {
    		messageToBeDisplayedRaw = "Please enter a number in every DHCP server base address field";
    		errorDialogTitle = "Invalid DHCP server base address";
    		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
    		return 0;
    	}
    }
    private int setDhcpServerLeaseTime() {
    	if (!dhcpServerEnableCheckBox.isSelected())
    		return 1;  		
    	try {
    		// A non-number returns 0 without a message.
    		long lt = Long.parseLong(dhcpServerLeaseTimeTextField.getText());
    		// The lease time is split little-endian over registers 115 to 118, each taking a
    		// full byte. Example: 86400 = 0x00015180 gives 80, 51, 01, 00.
    		creg[115] = (int)(lt & 0x000000FFL);
    		creg[116] = (int)((lt >> 8)  & 0x000000FF);
    		creg[117] = (int)((lt >> 16) & 0x000000FF);
    		creg[118] = (int)((lt >> 24) & 0x000000FF);
    		
    		String reg_hex115 = String.format("%02X",creg[115]);
    		if (creg[115] != cregt[115])
    			Comms.setRegister(addressString,"115", reg_hex115);
    		String reg_hex116 = String.format("%02X",creg[116]);
    		if (creg[116] != cregt[116])
    			Comms.setRegister(addressString,"116", reg_hex116);
    		String reg_hex117 = String.format("%02X",creg[117]);
    		if (creg[117] != cregt[117])
    			Comms.setRegister(addressString,"117", reg_hex117);
    		String reg_hex118 = String.format("%02X",creg[118]);
    		if (creg[118] != cregt[118])
    			Comms.setRegister(addressString,"118", reg_hex118);
    		
    		return 1;
    	} catch (NumberFormatException nfe) {
    		return 0;
    	}
    }
    /**
     * Four decimal parts into creg[119] to creg[122]; a non-number shows an error and returns 0.
     */
    private int setDhcpServerRouterAddr() {
    	if (!dhcpServerEnableCheckBox.isSelected())
    		return 1;  		
    	try {
    		creg[119] = Integer.parseInt(dhcpServerRouterAddrField.getTextField1());
    		creg[120] = Integer.parseInt(dhcpServerRouterAddrField.getTextField2());
    		creg[121] = Integer.parseInt(dhcpServerRouterAddrField.getTextField3());
    		creg[122] = Integer.parseInt(dhcpServerRouterAddrField.getTextField4());
    		
    		String reg_hex119 = String.format("%02X",creg[119]);
    		if (creg[119] != cregt[119])
    			Comms.setRegister(addressString,"119", reg_hex119);
    		
    		String reg_hex120 = String.format("%02X",creg[120]);
    		if (creg[120] != cregt[120])
    			Comms.setRegister(addressString,"120", reg_hex120);
    		
    		String reg_hex121 = String.format("%02X", creg[121]);
    		if (creg[121] != cregt[121])
    			Comms.setRegister(addressString,"121", reg_hex121);
    		
    		String reg_hex122 = String.format("%02X", creg[122]);
    		if (creg[122] != cregt[122])
    			Comms.setRegister(addressString,"122", reg_hex122);
    		
    		return 1;
    	} catch (java.lang.NumberFormatException ex) {
    		messageToBeDisplayedRaw = "Please enter a number in every DHCP router address field";
    		errorDialogTitle = "Invalid DHCP router address";
    		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
    		return 0;
    	}
    }
    /**
     * Last setter in the chain; its result decides whether register 172 is then written.
     */
    private int setDhcpServerDnsAddr() {
    	if (!dhcpServerEnableCheckBox.isSelected())
    		return 1;  		
    	try {
    		creg[123] = Integer.parseInt(dhcpServerDnsAddrField.getTextField1());
    		creg[124] = Integer.parseInt(dhcpServerDnsAddrField.getTextField2());
    		creg[125] = Integer.parseInt(dhcpServerDnsAddrField.getTextField3());
    		creg[126] = Integer.parseInt(dhcpServerDnsAddrField.getTextField4());
    		
    		String reg_hex123 = String.format("%02X",creg[123]);
    		if (creg[123] != cregt[123])
    			Comms.setRegister(addressString,"123", reg_hex123);
    		
    		String reg_hex124 = String.format("%02X",creg[124]);
    		if (creg[124] != cregt[124])
    			Comms.setRegister(addressString,"124", reg_hex124);
    		
    		String reg_hex125 = String.format("%02X", creg[125]);
    		if (creg[125] != cregt[125])
    			Comms.setRegister(addressString,"125", reg_hex125);
    		
    		String reg_hex126 = String.format("%02X", creg[126]);
    		if (creg[126] != cregt[126])
    			Comms.setRegister(addressString,"126", reg_hex126);
    		
    		return 1;
    	} catch (java.lang.NumberFormatException ex) {
    		messageToBeDisplayedRaw = "Please enter a number in every DNS server address field";
    		errorDialogTitle = "Invalid DNS server address";
    		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
    		return 0;
    	}
    }

}  // end of COM_1918
