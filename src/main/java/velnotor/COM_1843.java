/*
 * Builds and drives the Basic Settings dialog for one simulator com-block and keeps a local copy
 * of its byte registers: 112 control registers in creg and 67 status registers in sreg. Each get
 * method decodes one or more creg or sreg bytes into a widget. Each set method parses and checks a
 * widget, packs the value into creg bytes and writes each byte through Comms. Opening the dialog
 * loads creg from the hardware, or from defaults in simulation mode, and then fills the widgets.
 * Apply or Ok run storeSettingInVelnoTor, which calls the setters in a fixed order and stops at
 * the first one that returns 0. Multi-byte values are stored low byte first, and frequencies and
 * rates are stored as 32-bit phase increments of a 160 MHz clock.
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
import java.util.Date;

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

/**
 * The constructor fills fields inherited from VelnoTor_Module (blockID, the register counts, the
 * interface flags, basicSettingsDialog), and this class reads them when it builds the dialog.
 */
class COM_1843 extends VelnoTor_Module
{
	/**
	 * Node address of the selected tree node, zero-padded to three digits. It is reset on every
	 * call to basicSettingsDialog, and every Comms call in this class sends it, so the listeners
	 * always target the node that was selected most recently.
	 */
	private String addressString;
    
    /**
     * Local mirror of control registers 0..111, one byte value (0..255) per entry. Setters update
     * an entry before writing it, so creg always holds the last value sent.
     */
    private int[] creg = new int[112];
    /**
     * Local mirror of status registers 0..66. MAC bytes are in 11-16, internal time in 17-24 and
     * the output frame counter in 25-28; these are refreshed only by getAllStatusRegs.
     */
    private int[] sreg = new int[67];
    
    private JTabbedPane tabbedPane;
    
    // Reference clock frequency
 	private final double fclk_tx = 160.0e6;
 	
 	/**
 	 * Clock that the output sampling rate divider in creg[78] divides: rate = 125e6 / divider, so
 	 * a divider of 20 gives 6.25 MSamples/s.
 	 */
 	private final double fclk_p  = 125.0e6;
    
	private JPanel macAddrPanel;
	private JTextField macAddrTextField;
	/**
	 * Static IP address widgets (creg[68..71]). The Upload button also reads them, so an upload
	 * goes to whatever address is typed, even if it has not been applied yet.
	 */
	private IPAddressTextFieldCollection IPaddressField;
	private IPAddressTextFieldCollection subnetMaskField;
	private IPAddressTextFieldCollection gatewayAddrField;
	
	private JComboBox ch1InputSelComboBox;
	private JComboBox ch2InputSelComboBox;
	private JComboBox uploadFileSelComboBox;
	JTextField uploadFile1ATextfield;
	private JComboBox rsEnc1SelComboBox;
	private JComboBox rsEnc2SelComboBox;
	private JTextField interleaver1DepthTextField;
	private JTextField interleaver2DepthTextField;
	private JCheckBox convEnc1CheckBox;
	private JCheckBox convEnc2CheckBox;
	private JCheckBox dsssModEnableCheckBox;
	private JTextField chipRateTextField;
	private JTextField iCodeTextField;
	private JTextField qCodeTextField;
	/**
	 * Last chip rate shown or accepted, rounded to the value the 32-bit register can actually
	 * hold.
	 */
	private double chipRate_double;
	
	private JTextField dsss_iSymbolRateTextField;
	private JTextField dsss_qSymbolRateTextField;
	private double iSymbolRate_double;
	private double qSymbolRate_double;

	private JTextField dsssCenterFrequencyTextField;
	private JTextField dsssAmplitudeTextField;
	
	private JCheckBox dsssSpectrumInversionCheckBox;
	private JComboBox dsssModulationComboBox;
	private JComboBox encodingComboBox;
	
	private JTextField awgnAmplitudeTextField;
	
	private JComboBox modeSelComboBox;
	
	private JTextField maxDopplerTextField;
	private JTextField delaySpreadTextField;
	private JTextField meanPathAmplitudeTextField;
	private JTextField directLOSamplitudeTextField;
    // Input sampling rate: 160 MSamples/s
    private double inputSamplingRate_double = 16.0e7;
	 
    private final int R = 1;
	
	private JTextField outputSamplingRateTextField;
	/**
	 * Output sampling rate shared by getOutputSamplingRate and setOutputSamplingRate. When
	 * creg[78] is 0 the getter leaves this value unchanged, so the field shows the previous rate.
	 */
	private double osr_double;
	private JTextField timeStampTextField;
	
	private JPanel macAddr1Panel;
	private JTextField macAddr1TextField;
	
	private JRadioButton outputFormatSeljrb1;
	private JRadioButton outputFormatSeljrb2;
	
	private JRadioButton outputProtocolSeljrb1;
	private JRadioButton outputProtocolSeljrb2;
	
	private JPanel destIPPanel;
	private JPanel destPortPanel;
	
	private JTextField outputFrameCounterTextField;
	private IPAddressTextFieldCollection destIPField;
	private JTextField destPortTextField;

	private String destIPAddress = "";

	/**
	 * Shared scratch text for every message and confirm box in this class. Each use sets it just
	 * before showing the dialog.
	 */
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;

	// Decimal format for "df"						
	private DecimalFormat df = new DecimalFormat("0.###");							
	
	// Constructor of the class. 
	public COM_1843( String revision_in, String option_in, int responseCameFromPort_in )
	{
		// Identifies this block type; it is also used to build the dialog title.
		blockID = "COM1843";
		
		velnoTorDescriptiveName = "TDRSS time transfer simulator";
		
		// Taken from the array lengths, so the register counts given to the base class always
		// match the creg and sreg sizes (112 and 67).
		numberOfRegisters = creg.length;
		numberOfStatusRegisters = sreg.length;
		
		// This com-block supports firmware update
  		canUpdateFirmware = true;
		
		// Four scope traces of 512 entries each, with start addresses that follow each other with
		// no gap (0, 512, 1024, 1536).
		comScopeTraceAddress = new int[]{0, 512, 1024, 1536};
		comScopeTraceLength = new int[]{512, 512, 512, 512};
		
		velnoTorPlatform = ImportantConstants.COM1800;
		
		// Interface flags: LAN and USB are offered, the COM port is not.
		this.hasComPort = false;
        this.hasLAN = true;
        this.hasUSB = true;
		
		this.hasBasicSettings = true;
		
		// This com-block version refers to firmware version
		revision = revision_in;
		
		fw_option = option_in;
		
		// Port the block's response came from, kept for the base class.
		responseCameFromPort = responseCameFromPort_in;
	}	
	
	/**
	 * Shows the dialog, building it only on the first call. On every call it recomputes
	 * addressString, reloads creg through getAllControlRegs and refreshes all widgets before
	 * showing, so values left over from a cancelled edit are replaced.
	 */
	public void basicSettingsDialog()
	{
		// Creates starting address string for querying the HW.
        addressString = MiscUsefulMethods.zeroPadNumber( SetupTree.getAddressOfSelectedNode(), 3 ); 
		// The dialog and its widgets are created once per object. Later calls reuse them, so
		// listeners are never added twice.
		if( null == basicSettingsDialog )
		{
			// :::::::::::::::::::::::::: Dialog frame and contents pane ::::::::::::::::::::::::::::::::::::::
 
			// set dialog title
			basicSettingsDialog = new JDialog( MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false );
			// Hiding instead of disposing keeps the widgets that the get and set methods use, and
			// that must exist whenever they run.
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			
			// create main panel
			JPanel mainPanel = new JPanel();	
			mainPanel.setLayout( new BoxLayout( mainPanel, BoxLayout.Y_AXIS ) );
			basicSettingsDialog.getContentPane().add( mainPanel );
			
			// create all tab panels
			tabbedPane = new JTabbedPane();
			JPanel inputPanel      = new JPanel();
			JPanel fecEncPanel     = new JPanel();
			JPanel dsssModPanel    = new JPanel();
			JPanel channelPanel    = new JPanel();
			JPanel outputPanel     = new JPanel();
			
			// Five tabs in the order inputs, FEC, DSSS, channel and output. The panels are filled
			// further down under matching headers.
			tabbedPane.addTab( "Input & network",          null, inputPanel,       "Modulators inputs configurations" );
			tabbedPane.addTab( "FEC encoding",             null, fecEncPanel,      "FEC encoding configuration" );
			tabbedPane.addTab( "DSSS modulation",          null, dsssModPanel,     "DSSS modulator configuration" );
			tabbedPane.addTab( "Channel impairments",      null, channelPanel,     "Channel impairments configuration" );
			tabbedPane.addTab( "Output signal & network",  null, outputPanel,      "Output configuration" );
			
			mainPanel.add(tabbedPane);
			
			// :::::::::::::::::::::::::::::::::::::: Inputs & Network panel :::::::::::::::::::::::::::::::::::::::
			
			inputPanel.setLayout( new GridLayout( 0, 2 ) );
			
			
			// --------------------- Panel with note -------------------------------------
			
			// add input panel
			JPanel inputPortsSelectionPanel = new JPanel();				
			// Static help text listing the TCP ports the block serves. It is shown only and has no
			// link to any register.
			inputPortsSelectionPanel.add(new JLabel( "<html>TCP servers<br>port 1024: Input data ch1" + "\t" + "port 1025: Input data ch2<br>port 1028: M&C" + "\t" + "port 1029: UDP control</html>"));
			inputPanel.add(inputPortsSelectionPanel);
			
			// Blank cell in the two-column grid, so the channel selectors start on a new row.
			inputPanel.add( new JLabel( "" ) );
			
			JPanel ch1InputSelPanel = new JPanel();
			ch1InputSelPanel.add( new JLabel( "Ch1 input selection:" ) );
			ch1InputSelComboBox = new JComboBox();
			ch1InputSelPanel.add( ch1InputSelComboBox );
			inputPanel.add( ch1InputSelPanel );
			// The list position is the value stored in creg[1] bits 0-2, so the order of these six
			// entries must match the hardware codes. get_creg1 ignores codes 6 and 7, which have
			// no entry.
			String[] ch1InputSelOptions = { "Disabled", "TCP server at port 1024", "PRBS11 test sequence", "Zeros", "Synchronous serial (RS-422)", "Text sequence" };
			for( int i=0; i<ch1InputSelOptions.length; i++ )
			{
				ch1InputSelComboBox.addItem( ch1InputSelOptions[i] );
			}
			
			JPanel ch2InputSelPanel = new JPanel();
			ch2InputSelPanel.add( new JLabel( "Ch2 input selection:" ) );
			ch2InputSelComboBox = new JComboBox();
			ch2InputSelPanel.add( ch2InputSelComboBox );
			inputPanel.add( ch2InputSelPanel );
			// The list position is stored in creg[1] bits 4-5. The four entries cover every
			// two-bit value, so get_creg1 can select it without a range check.
			String[] ch2InputSelOptions = { "Disabled", "TCP server at port 1025", "PRBS11 test sequence", "Zeros" };
			for( int i=0; i<ch2InputSelOptions.length; i++ )
			{
				ch2InputSelComboBox.addItem( ch2InputSelOptions[i] );
			}
			
			JPanel uploadFilePanel = new JPanel();
			inputPanel.add( uploadFilePanel );
			uploadFileSelComboBox = new JComboBox();
			uploadFilePanel.add( uploadFileSelComboBox );
			// Each entry maps to the TCP port that the Upload listener passes to SendFileTCP:
			// 1024, 1025 or 1280.
			String[] uploadFileSelOptions = { "port 1024: Input data ch1", "port 1025: Input data ch2", "port 1280: Dynamic Doppler profile" };
			for( int i=0; i<uploadFileSelOptions.length; i++ )
			{
				uploadFileSelComboBox.addItem( uploadFileSelOptions[i] );
			}
			
			JButton uploadButton = new JButton( "Upload" );
			uploadButton.setPreferredSize( new Dimension( 80, 20 ) );
			uploadFilePanel.add( uploadButton );
			uploadButton.addActionListener(new ActionListener()	
			{
				public void actionPerformed(ActionEvent e) 
				{
					// The selected entry picks the port. Each branch builds a new SendFileTCP with
					// the default upload directory and the typed static IP, then opens its dialog.
					if( uploadFileSelComboBox.getSelectedIndex() == 0 )
					{
						SendFileTCP sft = new SendFileTCP( UserPreferences.getPGdefaultUploadFileDir(), 
								IPaddressField.getIPAddress(), 1024 );
						
						sft.openDialog();
					}
					else if( uploadFileSelComboBox.getSelectedIndex() == 1 )
					{
						SendFileTCP sft = new SendFileTCP( UserPreferences.getPGdefaultUploadFileDir(), 
								IPaddressField.getIPAddress(), 1025 );
						
						sft.openDialog();
					}
					else if( uploadFileSelComboBox.getSelectedIndex() == 2 )
					{
						SendFileTCP sft = new SendFileTCP( UserPreferences.getPGdefaultUploadFileDir(), 
								IPaddressField.getIPAddress(), 1280 );
						
						sft.openDialog();
					}
				}
			});			
			
			// :::::::::::::::::::::::::::::::::::::: FEC encoding panel :::::::::::::::::::::::::::::::::::::::
			
			fecEncPanel.setLayout( new GridLayout( 0, 2 ) );
			
			JPanel rsEnc1SelPanel = new JPanel();
			rsEnc1SelPanel.add( new JLabel( "Reed-Solomon encoder1 selection:" ) );
			rsEnc1SelComboBox = new JComboBox();
			rsEnc1SelPanel.add( rsEnc1SelComboBox );
			fecEncPanel.add( rsEnc1SelPanel );
			// Position 0 bypasses the encoder, and positions 1 and 2 are stored as nibble codes 5
			// and 6 plus an enable bit in creg[4] (see set_creg2_4).
			String[] rsEnc1SelOptions = { "Bypassed", "CCSDS(255,223,16)", "CCSDS(255,239,8)" };
			for( int i=0; i<rsEnc1SelOptions.length; i++ )
			{
				rsEnc1SelComboBox.addItem( rsEnc1SelOptions[i] );
			}
			
			JPanel rsEnc2SelPanel = new JPanel();
			rsEnc2SelPanel.add( new JLabel( "Reed-Solomon encoder2 selection:" ) );
			rsEnc2SelComboBox = new JComboBox();
			rsEnc2SelPanel.add( rsEnc2SelComboBox );
			fecEncPanel.add( rsEnc2SelPanel );
			// Encoder 2 offers the same three choices from the same array, so both combos decode
			// with identical rules.
			for( int i=0; i<rsEnc1SelOptions.length; i++ )
			{
				rsEnc2SelComboBox.addItem( rsEnc1SelOptions[i] );
			}
			
			JPanel rsInterleaver1DepthPanel = new JPanel();
			rsInterleaver1DepthPanel.add( new JLabel( "Interleaving depth1:" ) );
			// Suggested depths only; set_creg3 checks that the text is an integer and then keeps
			// its low four bits.
			rsInterleaver1DepthPanel.setToolTipText( "1(no interleaving),2,3,4,5,8" );
			interleaver1DepthTextField = new JTextField( 3 );
			interleaver1DepthTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			rsInterleaver1DepthPanel.add( interleaver1DepthTextField );
			fecEncPanel.add( rsInterleaver1DepthPanel );
			
			JPanel rsInterleaver2DepthPanel = new JPanel();
			rsInterleaver2DepthPanel.add( new JLabel( "Interleaving depth2:" ) );
			rsInterleaver2DepthPanel.setToolTipText( "1(no interleaving),2,3,4,5,8" );
			interleaver2DepthTextField = new JTextField( 3 );
			interleaver2DepthTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			rsInterleaver2DepthPanel.add( interleaver2DepthTextField );
			fecEncPanel.add( rsInterleaver2DepthPanel );
			
			JPanel convEncPanel = new JPanel();
			convEnc1CheckBox = new JCheckBox( "Convolutional encoder1" );
			convEncPanel.add( convEnc1CheckBox );
			fecEncPanel.add( convEncPanel );
			
			JPanel convEnc2Panel = new JPanel();
			convEnc2CheckBox = new JCheckBox( "Convolutional encoder2" );
			convEnc2Panel.add( convEnc2CheckBox );
			fecEncPanel.add( convEnc2Panel );			
			
			// :::::::::::::::::::::::::::::::::::::: DSSS modulation panel :::::::::::::::::::::::::::::::::::::::
			
			dsssModPanel.setLayout( new GridLayout( 0, 2 ) );
			
			JPanel dsssModEnablePanel = new JPanel();
			dsssModEnableCheckBox = new JCheckBox( "Enable DSSS modulator" );
			dsssModEnablePanel.add( dsssModEnableCheckBox );
			dsssModPanel.add( dsssModEnablePanel );
			
			JPanel chipRatePanel = new JPanel();
			chipRatePanel.add( new JLabel( "Chip rate:" ) );
			chipRateTextField = new JTextField( 10 );
			chipRateTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			chipRatePanel.add( chipRateTextField );
			chipRatePanel.add( new JLabel( "Chips/s" ) );
			dsssModPanel.add( chipRatePanel );
			
			JPanel iCodePanel = new JPanel();
			iCodePanel.add( new JLabel( "I-code:" ) );
			iCodeTextField = new JTextField( 5 );
			iCodeTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			// The code is typed in octal. setICode and setQCode accept 0..3777 octal, which is 11
			// bits.
			iCodeTextField.setToolTipText( "Return Mode 2 PN code for I-code" );
			iCodePanel.add( iCodeTextField );
			iCodePanel.add( new JLabel( "Octal" ) );
			dsssModPanel.add( iCodePanel );
			
			JPanel qCodePanel = new JPanel();
			qCodePanel.add( new JLabel( "Q-code:" ) );
			qCodeTextField = new JTextField( 5 );
			qCodeTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			qCodeTextField.setToolTipText( "Return Mode 2 PN code for Q-code" );
			qCodePanel.add( qCodeTextField );
			qCodePanel.add( new JLabel( "Octal" ) );
			dsssModPanel.add( qCodePanel );
			
			JPanel dsss_iSymbolRatePanel = new JPanel();
			dsss_iSymbolRatePanel.add( new JLabel( "I-channel symbol rate:" ) );
			dsss_iSymbolRateTextField = new JTextField( 10 );
			dsss_iSymbolRateTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			dsss_iSymbolRatePanel.add( dsss_iSymbolRateTextField );
			dsss_iSymbolRatePanel.add( new JLabel( "Symbols/s" ) );
			dsssModPanel.add( dsss_iSymbolRatePanel );
			
			JPanel dsss_qSymbolRatePanel = new JPanel();
			dsss_qSymbolRatePanel.add( new JLabel( "Q-channel symbol rate:" ) );
			dsss_qSymbolRateTextField = new JTextField( 10 );
			dsss_qSymbolRateTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			dsss_qSymbolRatePanel.add( dsss_qSymbolRateTextField );
			dsss_qSymbolRatePanel.add( new JLabel( "Symbols/s" ) );
			dsssModPanel.add( dsss_qSymbolRatePanel );
			
			JPanel dsssCenterFrequencyPanel = new JPanel();
			dsssCenterFrequencyPanel.add( new JLabel( "Output center frequency:" ) );
			dsssModPanel.add( dsssCenterFrequencyPanel );
			dsssCenterFrequencyTextField = new JTextField( 9 );
			dsssCenterFrequencyTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			dsssCenterFrequencyPanel.add( dsssCenterFrequencyTextField );
			dsssCenterFrequencyPanel.add( new JLabel( "Hz" ) );
			
			JPanel dsssAmplitudePanel = new JPanel();
			dsssAmplitudePanel.add( new JLabel( "Output amplitude:" ) );
			dsssModPanel.add( dsssAmplitudePanel );
			dsssAmplitudeTextField = new JTextField( 9 );
			dsssAmplitudeTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			dsssAmplitudePanel.add( dsssAmplitudeTextField );
			// Range hint that matches the 0..65535 check in setDsssAmplitude, which stores a
			// 16-bit value in creg[21..22].
			dsssAmplitudePanel.add( new JLabel( "0-65535" ) );
			
			JPanel dsssModOptionsPanel1 = new JPanel();
			dsssSpectrumInversionCheckBox = new JCheckBox( "Spectrum inversion" );
			dsssModOptionsPanel1.add( dsssSpectrumInversionCheckBox );
			dsssModPanel.add( dsssModOptionsPanel1 );
			
			JPanel dsssModulationPanel = new JPanel();	
			dsssModulationPanel.add( new JLabel( "Modulation:" ) );
			dsssModulationComboBox = new JComboBox();
			dsssModulationPanel.add( dsssModulationComboBox );
			dsssModPanel.add(dsssModulationPanel);
			
			// Position 0 clears creg[30] bit 1; positions 1 and 2 set it, and position 2 also sets
			// bit 2 (see set_creg30).
			String[] dsssModulationOptions = { "BPSK", "SQPN dual sources",  "SQPN single source" };
			for( int i=0; i<dsssModulationOptions.length; i++ )
			{
				dsssModulationComboBox.addItem( dsssModulationOptions[i] );
			}
			
			dsssModulationComboBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					if( dsssModulationComboBox.getSelectedIndex() == 0 )
					{
						dsss_qSymbolRateTextField.setEditable( false );
						dsss_qSymbolRateTextField.setText( "" );
					}
					else if( dsssModulationComboBox.getSelectedIndex() == 1 )
					{
						dsss_qSymbolRateTextField.setEditable( true );
					}
					else
					{
						dsss_qSymbolRateTextField.setEditable( true );
						dsss_qSymbolRateTextField.setText( dsss_iSymbolRateTextField.getText() );
					}
				}
			});
			
			JPanel encodingPanel = new JPanel();	
			encodingPanel.add( new JLabel( "Encoding:" ) );
			encodingComboBox = new JComboBox();
			encodingPanel.add( encodingComboBox );
			dsssModPanel.add( encodingPanel );
			
			// Positions 1..4 map to creg[30] bits 3-5 values 0x00, 0x08, 0x10 and 0x20. Position 0
			// is shown for any other bit pattern.
			String[] encodingOptions = { "Undefined", "NRZ-L", "NRZ-M", "NRZ-S", "Biphase-L" };
			for( int i=0; i<encodingOptions.length; i++ )
			{
				encodingComboBox.addItem( encodingOptions[i] );
			}
			
			// :::::::::::::::::::::::::::::::::::::: Channel-impairments panel :::::::::::::::::::::::::::::::::::::::
			
			channelPanel.setLayout( new GridLayout( 0, 1 ) );
			
			JPanel awgnAmplitudePanel = new JPanel();
			awgnAmplitudePanel.setBorder( new TitledBorder( new EtchedBorder(), "AWGN" ) );
			awgnAmplitudePanel.add( new JLabel( "Noise amplitude:" ) );
			channelPanel.add( awgnAmplitudePanel );
			awgnAmplitudeTextField = new JTextField( 9 );
			awgnAmplitudeTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			awgnAmplitudePanel.add( awgnAmplitudeTextField );
			awgnAmplitudePanel.add( new JLabel( "0-65535" ) );
			
			JPanel shortTermFadingPanel = new JPanel();
			shortTermFadingPanel.setLayout( new GridLayout( 0, 2 ) );
			shortTermFadingPanel.setBorder( new TitledBorder( new EtchedBorder(), "Short-Term Fading" ) );
			channelPanel.add( shortTermFadingPanel );
			
			JPanel modeSelPanel = new JPanel();	
			modeSelPanel.add( new JLabel( "Mode:" ) );
			modeSelComboBox = new JComboBox();
			modeSelPanel.add( modeSelComboBox );
			shortTermFadingPanel.add( modeSelPanel );
			
			// The list position is written as is to creg[91] bits 0-2 by set_creg91. Position 0
			// makes that setter fail, so a defined mode must be chosen before Apply or Ok can
			// finish.
			String[] modeSelOptions = { "Undefined", "Reset all parameters", "Manual mode", "Single draw of random parameters", "Auto mode" };
			for( int i=0; i<modeSelOptions.length; i++ )
			{
				modeSelComboBox.addItem( modeSelOptions[i] );
			}
			
			modeSelComboBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					// For positions 1 and 2 the Doppler, delay spread and mean amplitude fields
					// are disabled; the direct LOS field stays enabled. Disabled fields are still
					// parsed and written by their setters, so they must still hold valid numbers.
					if( modeSelComboBox.getSelectedIndex() == 1 ||
							modeSelComboBox.getSelectedIndex() == 2 )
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
			
			// Blank cell so the parameter rows start in the left column under the mode selector.
			shortTermFadingPanel.add( new JLabel( "" ) );
			
			JPanel maxDopplerPanel = new JPanel();	
			maxDopplerPanel.add( new JLabel( "Maximum Doppler frequency:" ) );
			shortTermFadingPanel.add( maxDopplerPanel );
			maxDopplerTextField = new JTextField( 14 );
			maxDopplerTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			maxDopplerPanel.add( maxDopplerTextField );
			maxDopplerPanel.add( new JLabel( "Hz" ) );
			
			JPanel delaySpreadPanel = new JPanel();	
			delaySpreadPanel.add( new JLabel( "Delay spread:" ) );
			shortTermFadingPanel.add( delaySpreadPanel );
			delaySpreadTextField = new JTextField( 14 );
			delaySpreadTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			delaySpreadPanel.add( delaySpreadTextField );
			delaySpreadPanel.add( new JLabel( "ns" ) );
			
			JPanel meanPathAmplitudePanel = new JPanel();	
			meanPathAmplitudePanel.add( new JLabel( "Mean path amplitude:" ) );
			shortTermFadingPanel.add( meanPathAmplitudePanel );
			meanPathAmplitudeTextField = new JTextField( 14 );
			meanPathAmplitudeTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			meanPathAmplitudePanel.add( meanPathAmplitudeTextField );
			meanPathAmplitudePanel.add( new JLabel( "[0 - 1.0]" ) );										
			
			JPanel directLOSamplitudePanel = new JPanel();	
			directLOSamplitudePanel.add( new JLabel( "Direct LOS amplitude:" ) );
			shortTermFadingPanel.add( directLOSamplitudePanel );
			directLOSamplitudeTextField = new JTextField( 6 );
			directLOSamplitudeTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			directLOSamplitudePanel.add( directLOSamplitudeTextField );
			directLOSamplitudePanel.add( new JLabel( "[0-1.0], 0 for Rayleigh fading model" ) );
			
			// :::::::::::::::::::::::::::::::::::::: Output & Network panel :::::::::::::::::::::::::::::::::::::::
			
			outputPanel.setLayout( new GridLayout( 0, 2 ) );
			
			JPanel statusRefreshPanel = new JPanel();
			// The icon is loaded from a file path, which resolves against the working directory.
			// If the file is not found the button has no image but still works.
			JButton refreshButton = new JButton( new ImageIcon( "pic/refresh.gif" ) );								
			refreshButton.setPreferredSize( new Dimension( 25, 30 ) );
			refreshButton.setToolTipText( "Refresh status fields" );
			statusRefreshPanel.add( refreshButton );
			outputPanel.add( statusRefreshPanel );
			
			// "Refresh" button action
			refreshButton.addActionListener(new ActionListener()	
			{
				public void actionPerformed(ActionEvent e) 
				{
					// Reads every status register again and updates only the time and frame
					// counter fields. The MAC fields change only through
					// refreshBasicSettingsDialog.
					getAllStatusRegs( addressString );
					getInternalTime();																																										
					getOutputFrameCounter();
				}
			});
			
			JPanel setDatePanel = new JPanel();
			JButton setDateButton = new JButton( "Set Date/Time" );
			setDateButton.setPreferredSize( new Dimension( 120, 30 ) );
			setDatePanel.add( setDateButton );
			outputPanel.add( setDatePanel );
			
			// "Set Date/Time" button action
			setDateButton.addActionListener(new ActionListener()	
			{
				public void actionPerformed(ActionEvent e) 
				{
					// Asks for confirmation first because the simulator's time is overwritten.
					messageToBeDisplayedRaw = "This action will transfer this PC date/time to the simulator. Continue?";
					errorDialogTitle = "Confirm resetting the simulator date/time";
					int optionDialogResponse = JOptionPane.showConfirmDialog( basicSettingsDialog, 
							messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION );
					if( optionDialogResponse == JOptionPane.YES_OPTION )
			    	{
						Date pcDate = new Date();
						// Date.getTime() is in milliseconds and getInternalTime counts 2.5e-10 s
						// per tick, so one millisecond is 4,000,000 ticks. For example, 1000 ms
						// becomes 4e9 ticks, which reads back as 1 s.
						long pcDate_long = 4000000 * pcDate.getTime();
						setDate( pcDate_long );
			    	}
				}
			});
				
			JPanel outputSamplingRatePanel = new JPanel();	
			outputSamplingRatePanel.add( new JLabel( "output sampling rate:" ) );
			outputSamplingRateTextField = new JTextField( 9 );
			outputSamplingRateTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			outputSamplingRatePanel.add( outputSamplingRateTextField );
			outputSamplingRatePanel.add( new JLabel( "Samples/s" ) );
			outputPanel.add( outputSamplingRatePanel );
			
			JPanel timeStampPanel = new JPanel();	
			timeStampPanel.add( new JLabel( "Internal time:" ) );
			timeStampTextField = new JTextField( 15 );
			timeStampTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			// Time and frame counter come from status registers and are shown only; no setter
			// reads these fields.
			timeStampTextField.setEditable( false );
			timeStampPanel.add( timeStampTextField );																			
			timeStampPanel.add( new JLabel( "s" ) );
			outputPanel.add( timeStampPanel );
			
			
			JPanel outputFrameCounterPanel = new JPanel();	
			outputFrameCounterPanel.add( new JLabel( "Output frame counter:" ) );
			outputFrameCounterTextField = new JTextField( 15 );
			outputFrameCounterTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			outputFrameCounterTextField.setEditable( false );
			outputFrameCounterPanel.add( outputFrameCounterTextField );																			
			outputPanel.add( outputFrameCounterPanel );
			
			JPanel IPAddressPanel = new JPanel();	
			IPAddressPanel.add( new JLabel( "Static IP address:" ) );
			outputPanel.add( IPAddressPanel );
			// Four-part address widget; its textField1..4 are locked or unlocked directly by the
			// get methods and the protocol listeners.
			IPaddressField = new IPAddressTextFieldCollection( "IP address", false );
			IPAddressPanel.add( IPaddressField );
			
			JPanel subnetMaskPanel = new JPanel();	
			subnetMaskPanel.add( new JLabel( "Subnet mask:" ) );
			outputPanel.add( subnetMaskPanel );
			subnetMaskField = new IPAddressTextFieldCollection( "IP address", false );
			subnetMaskPanel.add( subnetMaskField );
			
			macAddrPanel = new JPanel();	
			macAddrPanel.add( new JLabel( "MAC address:" ) );
			macAddrTextField = new JTextField( 16 );
			macAddrTextField.setEditable( false );
			macAddrPanel.add( macAddrTextField );
			// Both MAC fields show values derived from sreg[11..16] and cannot be edited; no
			// setter writes them.
			macAddrPanel.setToolTipText( "Unique MAC address (fixed in hardware)" );	
			outputPanel.add( macAddrPanel );	
		
			JPanel gatewayAddrPanel = new JPanel();	
			gatewayAddrPanel.add( new JLabel( "Gateway address:" ) );
			outputPanel.add( gatewayAddrPanel );
			gatewayAddrField = new IPAddressTextFieldCollection( "IP address", false );
			gatewayAddrPanel.add( gatewayAddrField );
			
			macAddr1Panel = new JPanel();	
			macAddr1Panel.add( new JLabel( "MAC address1:" ) );
			macAddr1TextField = new JTextField( 16 );
			macAddr1TextField.setEditable( false );
			macAddr1Panel.add( macAddr1TextField );
			macAddr1Panel.setToolTipText( "Unique MAC address1 (fixed in hardware)" );	
			outputPanel.add( macAddr1Panel );	
			
			JPanel outputFormatSelPanel = new JPanel();
			// SDDS clears and VITA49 sets creg[49] bit 0. The ButtonGroup keeps only one selected.
			outputFormatSeljrb1 = new JRadioButton( "SDDS" );												
			outputFormatSeljrb2 = new JRadioButton( "VITA49" );
			ButtonGroup bg = new ButtonGroup();
			bg.add( outputFormatSeljrb1 );
			bg.add( outputFormatSeljrb2 );
			outputFormatSelPanel.add( outputFormatSeljrb1 );
			outputFormatSelPanel.add( outputFormatSeljrb2 );
			outputPanel.add( outputFormatSelPanel );	
			
			JPanel outputProtocolSelPanel = new JPanel();
			// UDP clears and TCP server sets creg[49] bit 4.
			outputProtocolSeljrb1 = new JRadioButton( "UDP" );												
			outputProtocolSeljrb2 = new JRadioButton( "TCP server @ port 1028" );
			outputProtocolSeljrb2.setToolTipText( "TCP server listens/awaits connection from remote client before sending data" );
			ButtonGroup outputProtocolSelBg = new ButtonGroup();
			outputProtocolSelBg.add( outputProtocolSeljrb1 );
			outputProtocolSelBg.add( outputProtocolSeljrb2 );
			outputProtocolSelPanel.add( outputProtocolSeljrb1 );
			outputProtocolSelPanel.add( outputProtocolSeljrb2 );
			outputPanel.add( outputProtocolSelPanel );
			
			// These listeners run only on user clicks. get_creg49 sets the same editability
			// itself, because selecting a radio button from code does not fire an action event.
			outputProtocolSeljrb1.addActionListener(new ActionListener()
        	{
        		public void actionPerformed(ActionEvent e) 
        		{
        			if( outputProtocolSeljrb1.isSelected() )
        			{
        				destIPField.textField1.setEditable( true );
        				destIPField.textField2.setEditable( true );
        				destIPField.textField3.setEditable( true );
        				destIPField.textField4.setEditable( true );
        				destPortTextField.setEditable( true );
        			}
        		}
        	});																					
        
        	outputProtocolSeljrb2.addActionListener(new ActionListener()
        	{
        		public void actionPerformed(ActionEvent e) 
        		{
        			if( outputProtocolSeljrb2.isSelected() )
        			{
        				destIPField.textField1.setEditable( false );
        				destIPField.textField2.setEditable( false );
        				destIPField.textField3.setEditable( false );
        				destIPField.textField4.setEditable( false );
        				destPortTextField.setEditable( false );
        			}
        		}
        	});
			
			destIPPanel = new JPanel();	
			destIPPanel.add( new JLabel( "UDP Destination IP address:" ) );
			outputPanel.add( destIPPanel );
			destIPField = new IPAddressTextFieldCollection( "IP address", false );
			destIPPanel.add( destIPField );
			
			destPortPanel = new JPanel();	
			destPortPanel.add( new JLabel( "UDP destination port:" ) );
			destPortTextField = new JTextField( 5 );
			destPortTextField.setHorizontalAlignment( SwingConstants.RIGHT );
			destPortPanel.add( destPortTextField );
			outputPanel.add( destPortPanel );
			
			// :::::::::::::::::::::::::::::::::::::: general panel :::::::::::::::::::::::::::::::::::::::
			
			JPanel generalPanel = new JPanel();	
			generalPanel.setLayout( new GridLayout( 0,2 ) );
			generalPanel.setBorder( new TitledBorder( new EtchedBorder(), "General" ) );
			
			// ---------------------------- Final Panel with close, OK buttons --------------------------------------- 

			JPanel buttonPanel = new JPanel();
			// Button row placed under the tabs in the vertical BoxLayout.
			buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 10, 10 ) );																		
			mainPanel.add( buttonPanel);
			
		    JButton defaultButton = new JButton( "Restore Default" );
			defaultButton.setPreferredSize( new Dimension( 120, 30 ) );
			buttonPanel.add( defaultButton );
			// Restore Default changes only the local creg and the widgets. Nothing reaches the
			// hardware until Apply or Ok runs the setters.
			defaultButton.addActionListener( new ActionListener() 
		    {
		    	public void actionPerformed(ActionEvent e) 
		    	{
		    		messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
		    		errorDialogTitle = "Confirm resetting to default configuration";
					int optionDialogResponse = JOptionPane.showConfirmDialog( basicSettingsDialog, 
							messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION );
					if( optionDialogResponse == JOptionPane.YES_OPTION )
			    	{
			    		// Defaults go into creg first, so the refresh that follows shows them.
			    		resetDefaultConfig();									
			    		refreshBasicSettingsDialog();
			    	}	
		    	}
		    });
		    
			// Common width for Apply, Ok, Advanced and Cancel.
			int horizButtonSize = 75;
					
			JButton applyButton = new JButton( "Apply" );                        			    		        	       
			applyButton.setPreferredSize( new Dimension( horizButtonSize, 30 ) );
			buttonPanel.add( applyButton );
			applyButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					// MainFrame.aButtonIsAlreadyPressed is shared by Apply, Ok and Advanced. While
					// it is true, further presses do nothing, and finished() clears it when the
					// worker ends.
					if ( MainFrame.aButtonIsAlreadyPressed == false )
					{
						MainFrame.aButtonIsAlreadyPressed = true;
						
						SwingWorker swingWorker = new SwingWorker()
						{
							public Object construct()
							{
								// false leaves the dialog open after a successful store and starts
								// the repeating path loop when the fading mode is Auto.
								settingsExecute( false );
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
			
			JButton okButton = new JButton( "Ok" );                        			    		        	       
			okButton.setPreferredSize( new Dimension( horizButtonSize, 30 ) );
			buttonPanel.add( okButton );
			okButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					if ( MainFrame.aButtonIsAlreadyPressed == false )
					{
						MainFrame.aButtonIsAlreadyPressed = true;
						
						SwingWorker swingWorker = new SwingWorker()
						{
							public Object construct()
							{
								// true hides the dialog after a successful store and draws the
								// fading paths only once in Auto mode.
								settingsExecute( true );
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
			
			JButton advanceButton = new JButton( "Advanced" );
      		advanceButton.setPreferredSize( new Dimension( horizButtonSize, 30 ) );
      		buttonPanel.add( advanceButton );
      		advanceButton.addActionListener( new ActionListener() 
      		{
      			public void actionPerformed(ActionEvent e) 
      			{
      				if ( MainFrame.aButtonIsAlreadyPressed == false )
					{
						MainFrame.aButtonIsAlreadyPressed = true;
						
						SwingWorker swingWorker = new SwingWorker()
						{
							public Object construct()
							{
								// Tree node addresses start at 1 and treeNodeArray at 0, hence the
								// minus one. The advanced dialog is opened before this basic
								// dialog is closed.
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
			
			JButton cancelButton = new JButton( "Cancel" );
			cancelButton.setPreferredSize( new Dimension( horizButtonSize, 30 ) );
			buttonPanel.add( cancelButton );
			cancelButton.addActionListener( new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
	    		{
	    			// Only hides the dialog. Edits are not stored, and the next open reloads the
	    			// widgets from creg.
	    			basicSettingsDialog.setVisible( false );
	    		}
	  		});
			
			// final touches of the dialog	
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable( true );
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centres the packed dialog on the screen: (screen size − dialog size) / 2 on each
			// axis.
			int x = (int)((( d.getWidth() - basicSettingsDialog.getWidth() ) / 2 )); 
			int y = (int)((( d.getHeight() - basicSettingsDialog.getHeight() ) / 2 ));
			basicSettingsDialog.setLocation( x, y );
		}
		// Runs on every open, so the widgets show the current hardware, or the simulation
		// defaults, instead of earlier unsaved edits.
		getAllControlRegs(addressString);
		refreshBasicSettingsDialog();
		basicSettingsDialog.setVisible(true);
	}
	
	/**
	 * Runs the full store. Nothing more happens on failure, because the failing setter has already
	 * shown its own message and moved the focus.
	 */
	private void settingsExecute( boolean okWasPressed )
	{
		if( storeSettingInVelnoTor( okWasPressed )> 0 )
		{
			if( okWasPressed ) 
			{
				basicSettingsDialog.setVisible( false );
		    }
			else
			{
				 // After Apply the focus goes to the chip rate field, since the dialog stays open.
				 chipRateTextField.requestFocus();
			}
		}
	}
	
	// Refresh the "Basic Settings" dialog from the current register values.
	private int refreshBasicSettingsDialog()
	{
		// Status registers are read first because getMacAddr2 and getMacAddr1 format sreg[11..16].
		getAllStatusRegs( addressString );
		getIPAddress();
		getMacAddr2();
		get_creg1();
		get_creg2_4();
		get_creg3();						
		getChipRate();				
		getICode();
		getQCode();
		getDsssISymbolRate();
		getDsssQSymbolRate();				
		getDsssAmplitude();		
		getDsssCenterFrequency();									
		get_creg30();		
		getAwgnAmplitude();		
		// Selecting the fading mode fires its listener, which enables or disables the three fading
		// fields to match.
		get_creg91();
		getMaxDoppler();							
		getDelaySpread();
		getMeanPathAmplitude();
		getDirectLOSamplitude();
		getOutputSamplingRate();																					
		// Sets the format and protocol buttons, and the editability of the destination fields,
		// from creg[49].
		get_creg49();
		getIPAddress();
		getDestIP();
		getDestPort();	
		getSubnetMask();	
		getGatewayAddr();
		getMacAddr1();
		getInternalTime();																		
		getOutputFrameCounter();																						
		basicSettingsDialog.repaint();
		// Always returns 1; it has no failure path.
		return( 1 );
	}
	
	// Method that stores the configuration of the simulator in the basic settings dialog.
	// If all settings are correctly written in the hardware 1 is returned, otherwise 0.
	private int storeSettingInVelnoTor( boolean panelExitAfterStoring )
	{
		// Starts at 1, so the first test always passes. Each later step runs only if every earlier
		// step returned more than 0.
		int status = 1;
		if( status > 0 )
		{
			// Order of writes: network, input and FEC, DSSS, channel, fading paths, then output.
			// Bytes written by steps before a failure stay on the hardware, and the steps after it
			// are not run.
			status = setIPAddress();
			if( status > 0 )
			{
				status = setSubnetMask();
				if( status > 0 )
				{
					status = setGatewayAddr();
					if( status > 0 )
					{
						status = set_creg1();
						if( status > 0 )
						{
							status = set_creg2_4();
							if( status > 0 )
							{
								status = set_creg3();
								if( status > 0 )
								{
									status = setChipRate();
									if( status > 0 )
									{
										status = setICode();
										if( status > 0 )
										{
											status = setQCode();
											if( status > 0 )
											{
												status = setDsssISymbolRate();
												if( status > 0 )
												{
													status = setDsssQSymbolRate();
													if( status > 0 )
													{
														status = setDsssAmplitude();
														if( status > 0 )
														{
															status = setDsssCenterFrequency();
															if( status > 0 )
															{
																status = set_creg30();
																if( status > 0 )
																{
																	status = setAwgnAmplitude();
																	if( status > 0 )
																	{
																		status = set_creg91();
																		if( status > 0 )
																		{
																			status = setMaxDoppler();
																			if( status > 0 )
																			{
																				status = setDelaySpread();
																				if( status > 0 )
																				{
																					status = setMeanPathAmplitude();
																					if( status > 0 )
																					{
																						status = setDirectLOSamplitude();
																						if( status > 0 )
																						{
																							// Fading path registers depend on the mode. Reset
																							// (1) clears paths 1..15, Single draw (3) draws them
																							// once, and Auto (4) draws them once or repeatedly.
																							// Manual (2) leaves them untouched.
																							if( modeSelComboBox.getSelectedIndex() == 1 )
																							{
																								status = clearAllPaths();
																							}
																							else if( modeSelComboBox.getSelectedIndex() == 3 )
																							{
																								status = setPaths();
																							}
																							else if( modeSelComboBox.getSelectedIndex() == 4 )
																							{
																								// On Ok the paths are drawn once. On Apply,
																								// setPaths_loop keeps drawing until the mode
																								// changes, and the output steps below run only after
																								// that.
																								if( panelExitAfterStoring )
																								{
																									status = setPaths();
																								}
																								else
																								{
																									status = setPaths_loop();
																								}
																							}
																							if( status > 0 )
																							{
																								// Reached only if the path step returned a positive
																								// value.
																								status = setOutputSamplingRate();
																								if( status > 0 )
																								{
																									status = set_creg49();
																									if( status > 0 )
																									{
																										status = setDestIP();
																										if( status > 0 )
																										{
																											status = setDestPort();
																											if( status > 0 )
																											{
																												// Register 111, the last in the array, is written
																												// last.
																												status = set_last_creg();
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
		// 1 when every step succeeded, otherwise 0 from the first step that failed.
		return( status );
	}	
	
	// Returns simulator settings to the default configuration.
	private void resetDefaultConfig()
	{
		// Decoded by the getters: ch1 input PRBS11 and ch2 disabled; RS code 5 in both nibbles but
		// only encoder 1 enabled (creg[4] = 0x31 also turns on both convolutional encoders);
		// interleaver depths 5 and 5; and a chip rate increment 0x04ECAAAB, about 3.0778e6
		// chips/s.
		creg[ 1] = 0x02; creg[ 2] = 0x55; creg[ 3] = 0x55; creg[ 4] = 0x31; creg[ 5] = 0xAB; creg[ 6] = 0xAA; creg[ 7] = 0xEC; creg[ 8] = 0x04;	 //input selection; RS encoders; interleaver depths; encoder enables; chip rate
		creg[ 9] = 0x12; creg[10] = 0x05; creg[11] = 0x9B; creg[12] = 0x07; creg[13] = 0xC3; creg[14] = 0xF5; creg[15] = 0x28; creg[16] = 0x00;	 //I & Q codes; I symbol rate
		// Q symbol rate increment 0x00041893, shown as 9999.983 symbols/s; DSSS amplitude 0x7530 =
		// 30000; centre frequency 0 Hz.
		creg[17] = 0x93; creg[18] = 0x18; creg[19] = 0x04; creg[20] = 0x00; creg[21] = 0x30; creg[22] = 0x75; creg[25] = 0x00; creg[26] = 0x00;	 //Q symbol rate; DSSS amplitude; center frequency
		// creg[30] = 0x80 decodes to DSSS on, BPSK, NRZ-L and no spectrum inversion.
		creg[27] = 0x00; creg[28] = 0x00; creg[29] = 0x00; creg[30] = 0x80;		 					 //center frequency; DSSS settings																						
		creg[35] = 0x41;
		creg[36] = 0x00; creg[37] = 0x00; creg[38] = 0x00; creg[39] = 0x00;										 
		creg[40] = 0x00; creg[41] = 0x00; creg[42] = 0x00; creg[43] = 0x00;										 
		creg[44] = 0x00; creg[45] = 0x00; creg[46] = 0x00; creg[47] = 0x00;	creg[48] = 0x00; 			 
		// 0x10 decodes to SDDS format with the TCP server protocol, so the UDP destination fields
		// open read-only.
		creg[49] = 0x10;
		creg[54] = 172; creg[55] = 16; creg[56] = 1; creg[57] = 10;								 //destination IP
		// Destination port bytes, low first: 0x0400 = 1024, the lowest value setDestPort accepts.
		creg[58] = 0; creg[59] = 4;
		creg[60] = 255; creg[61] = 255; creg[62] = 255; creg[63] = 0;								 //subnet mask				
		creg[64] = 172; creg[65] = 16; creg[66] = 1; creg[67] = 3;
		creg[68] = 172; creg[69] = 16; creg[70] = 1;   creg[71] = 2;
		
		creg[72] = 4; creg[73] = 4; creg[74] = 4;                 
		creg[75] = 4; creg[76] = 4; creg[77] = 4;
		
		// Output divider 20, shown as 125e6 / 20 = 6.25e6 samples/s.
		creg[78] = 20;																		 //output sampling rate																	 
		creg[82] = 0x00;																					 	 //date/time 																			 
		// Fading mode 1 (Reset all parameters). Maximum Doppler 0x000053 = 83 Hz.
		creg[91] =  0x01; creg[92] =  0x53; creg[93] =  0x00; creg[94] =  0x00;								 //fading mode; maximum Doppler																 
		// Delay spread 0x0001F4 = 500 ns. Mean path amplitude 0x1111 = 4369, shown as 4369 / 65535
		// = 0.067.
		creg[95] =  0xF4; creg[96] =  0x01; creg[97] =  0x00; creg[98] =  0x11; creg[99] =  0x11;		 	 //delay spread; mean path amplitude																 
		// 0xFFFF is shown as direct LOS amplitude 1.
		creg[100] = 0xFF; creg[101] = 0xFF;																										 //direct LOS amplitude
	}
	
	// Reads all registers (creg) from HW.
    public void getAllControlRegs( String addressString )
    {
    	// In simulation mode no hardware is queried; creg gets defaults only when creg[1] is still
    	// 0.
    	if( UserPreferences.getCommSimIsSelectedByDefault() )
        {
    		// A creg[1] of 0, which also results from saving both inputs as Disabled, is taken to
    		// mean never loaded, so the defaults are written again.
    		if( creg[1] != 0 ) return; // do not overwrite: this is not the first time this panel is opened for this communication block
    		
    		resetDefaultConfig();
	    	return;
        }
        
    	// The reply is read as two hex characters per register, starting at register 0.
    	String reg_hex = Comms.queryMultipleRegister( addressString, creg.length, 0 );
    	
		// Saving register values to existing communication blocks
		for( int i=0; i<( reg_hex.length() / 2 ); i++ )
		{
			// A pair that fails to parse leaves the old creg value, and a short reply updates only
			// the leading registers.
			try { creg[i] = Integer.parseInt( reg_hex.substring( 2*i, 2*( i+1 ) ), 16 ); }
			catch( Exception e )  {}
		}
    }
	
    private void getAllStatusRegs( String addressString )
    {                               
    	if( UserPreferences.getCommSimIsSelectedByDefault() )
        {
		    // Simulation values: MAC bytes in 11-16, an internal time in 17-24 and a frame counter
		    // in 25-28. These are exactly the ranges the display methods read.
		    sreg[11] = 0x01; sreg[12] = 0x02; sreg[13] = 0x03; sreg[14] = 0x04; sreg[15] = 0x05; sreg[16] = 0x06;
		    sreg[17] = 0x01; sreg[18] = 0x02; sreg[19] = 0x03; sreg[20] = 0x04; sreg[21] = 0x05; sreg[22] = 0x06; sreg[23] = 0x07; sreg[24] = 0x08;
		    sreg[25] = 0x03; sreg[26] = 0x02; sreg[27] = 0x01; sreg[28] = 0x01;
		    return;
        }												
    	
    	// Same two-hex-characters-per-register decoding as getAllControlRegs, applied to sreg.
    	String reg_hex = Comms.queryMultipleStatusRegister( addressString, sreg.length, 0 );
    	
    	//Saving register values to existing communication blocks
		for( int i=0; i<( reg_hex.length() / 2 ); i++ )
		{
			try { sreg[i] = Integer.parseInt( reg_hex.substring( 2*i, 2*( i+1 ) ), 16 ); }
			catch( Exception e ) { }
		}
    }
    
    /**
     * Reads one status register, whose number is sent as two decimal digits. An empty reply or a
     * bad hex value leaves sreg unchanged.
     */
    private void getStatusReg( int regno_int )
    {
    	String regno = String.format( "%02d", regno_int );
		String reg_hex = Comms.queryStatusRegister( addressString, regno );
		if( reg_hex.length() != 0 )
		{		
			try { sreg[ regno_int ] = Integer.parseInt( reg_hex, 16 ); }
			catch( Exception e ) { } 
		}
    }
    
    public String getIPAddress_string()
	{
		// Static IP from creg[68..71], printed in decimal dotted form.
		String ipAddress = ( String.format( "%d.%d.%d.%d", creg[68], creg[69], creg[70], creg[71] ) );
		return( ipAddress );
	}
    
    public void getIPAddress()
	{
		String ipAddress = ( String.format( "%d.%d.%d.%d", creg[68], creg[69], creg[70], creg[71] ) );
		IPaddressField.setIPAddress( ipAddress );
		// Fields are made editable here because the static IP is always user-settable, whatever
		// the output protocol.
		IPaddressField.textField1.setEditable( true );
		IPaddressField.textField2.setEditable( true );
		IPaddressField.textField3.setEditable( true );
		IPaddressField.textField4.setEditable( true );
	}
    
    // Getter method of "Subnet Mask" Panel
	public void getSubnetMask()
	{
		// Subnet mask bytes are stored in creg[60..63], most significant octet first.
		String ipAddress = ( String.format( "%d.%d.%d.%d", creg[60], creg[61], creg[62], creg[63] ) );
		subnetMaskField.setIPAddress( ipAddress );
		subnetMaskField.textField1.setEditable( true );
		subnetMaskField.textField2.setEditable( true );
		subnetMaskField.textField3.setEditable( true );
		subnetMaskField.textField4.setEditable( true );																		
	}
	
	private void get_creg1()
	{
		// The ch1 code is checked against the item count, so codes 6 and 7 keep the current
		// selection instead of passing an invalid index to setSelectedIndex.
		int index = ( creg[1] & 0x07 );
		if( index < ch1InputSelComboBox.getItemCount() )
		{
			ch1InputSelComboBox.setSelectedIndex( index );
		}
		
		// The two-bit ch2 code (0..3) always matches one of the four entries.
		index = ( ( creg[1] >> 4 ) & 0x03 );
		ch2InputSelComboBox.setSelectedIndex( index );
	}
	
	private void get_creg2_4()
	{
		// The enable bit in creg[4] wins: with bit 0 clear, encoder 1 shows as Bypassed whatever
		// creg[2] holds.
		if( ( ( creg[4] & 0x01 ) == 0 ) )
		{
			rsEnc1SelComboBox.setSelectedIndex( 0 );
		}
		else
		{
			// Low nibble 5 or 6 selects a code, and any other value shows as Bypassed. For
			// example, creg[2] = 0x65 with creg[4] bit 0 set shows entry 1.
			int val = ( creg[2] & 0x0F ) ; 
			if( val == 5 ) rsEnc1SelComboBox.setSelectedIndex( 1 );
			else if( val == 6 ) rsEnc1SelComboBox.setSelectedIndex( 2 );
			else rsEnc1SelComboBox.setSelectedIndex( 0 );
		} 
			
		if( ( ( creg[4] & 0x02 ) == 0 ) )
		{
			rsEnc2SelComboBox.setSelectedIndex( 0 );
		}
		else
		{
			// High nibble of creg[2] for encoder 2, enabled by creg[4] bit 1.
			int val = ( ( creg[2] >> 4 ) & 0x0F ); 
			if( val == 5 ) rsEnc2SelComboBox.setSelectedIndex( 1 );
			else if( val == 6 ) rsEnc2SelComboBox.setSelectedIndex( 2 );
			else rsEnc2SelComboBox.setSelectedIndex( 0 );
		} 
		
		// Bits 4 and 5 of creg[4] are the two convolutional encoder enables.
		if( ( ( creg[4] & 0x10 ) == 0 ) )
		{
			convEnc1CheckBox.setSelected( false );
		}
		else
		{
			convEnc1CheckBox.setSelected( true );
		}
		
		if( ( ( creg[4] & 0x20 ) == 0 ) )
		{
			convEnc2CheckBox.setSelected( false );
		}
		else
		{
			convEnc2CheckBox.setSelected( true );
		}
	}
	
	private void get_creg3()
	{
		// Depth 1 is in the low nibble and depth 2 in the high nibble, so 0x58 shows depth1 = 8
		// and depth2 = 5.
		int val = ( creg[3] & 0x0F ); 
		interleaver1DepthTextField.setText( "" + val );
		val = ( ( creg[3] >> 4) & 0x0F ); 
		interleaver2DepthTextField.setText( "" + val );
	}
	
	// Method that shows the chip rate by finding the register value and computing it 
	// with the reference clock frequency (fclk_tx = 160 MHz).
	// Subsequently shows this chip rate in the corresponding panel.
	private void getChipRate()
	{
		// The bytes are assembled as a 32-bit value with creg[8] as the top byte.
		int cr = ( creg[8] & 0xff );
	  	cr = ( cr << 8 ) | ( creg[7] & 0xff );
		cr = ( cr << 8 ) | ( creg[6] & 0xff );
		cr = ( cr << 8 ) | ( creg[5] & 0xff );
		
		// rate = increment × 160e6 / 2^32, about 0.03725 Hz per step. For example, 26,843,546
		// gives 1,000,000.015.
		chipRate_double = cr * ( fclk_tx / Math.pow( 2, 32 ) ) ;
		// df uses pattern 0.### with the default locale's symbols: at most three decimals and no
		// grouping.
		chipRateTextField.setText( df.format( chipRate_double ) );	
	}
	
	// Shows the I-channel Return Mode 2 code																
	private void getICode()
	{
		// Only the low three bits of creg[10] are used, giving an 11-bit code.
		int iCode = ( creg[10] & 0x07 );
	  	iCode = ( iCode << 8 ) | ( creg[9] & 0xff);
	  	String iCode_oct = Integer.toOctalString( iCode );
	  	// Octal text is passed through zeroPadNumber with width 3 before display.
	  	iCode_oct = MiscUsefulMethods.zeroPadNumber( iCode_oct, 3 );
	  	iCodeTextField.setText( iCode_oct );					 
	}
	
	// Shows the Q-channel Return Mode 2 code																
	private void getQCode()
	{
		int qCode = ( creg[12] & 0x07 );
	  	qCode = ( qCode << 8 ) | ( creg[11] & 0xff );
	  	String qCode_oct = Integer.toOctalString( qCode );
	  	qCode_oct = MiscUsefulMethods.zeroPadNumber( qCode_oct, 3 );
	  	qCodeTextField.setText( qCode_oct );												
	}
	
	// Shows the I-channel dsss symbol rate, computing it from the reference clock												
	private void getDsssISymbolRate()
	{
		// Same 32-bit phase-increment format as the chip rate, in creg[13..16].
		int sr = ( creg[16] & 0xff );
		sr = ( sr << 8 ) | ( creg[15] & 0xff );
		sr = ( sr << 8 ) | ( creg[14] & 0xff );
		sr = ( sr << 8 ) | ( creg[13] & 0xff );
		
		// The default increment 2,684,355 gives 100000.016 symbols/s.
		iSymbolRate_double = sr * ( fclk_tx / Math.pow( 2, 32 ) ) ;
		dsss_iSymbolRateTextField.setText( df.format( iSymbolRate_double ) );	
	}
	
	// Shows the Q-channel dsss symbol rate, computing it from the reference clock														
	private void getDsssQSymbolRate()
	{	
		// Q-channel increment in creg[17..20]. It is filled in even for BPSK, but get_creg30 then
		// clears the text.
		int sr = ( creg[20] & 0xff );
		sr = ( sr << 8 ) | ( creg[19] & 0xff );
		sr = ( sr << 8 ) | ( creg[18] & 0xff );
		sr = ( sr << 8 ) | ( creg[17] & 0xff );
		
		qSymbolRate_double = sr * ( fclk_tx / Math.pow( 2, 32 ) ) ;
		dsss_qSymbolRateTextField.setText( df.format( qSymbolRate_double ) );																	
	}
	
	// Shows the output amplitude
	private void getDsssAmplitude()
	{
		// 16-bit amplitude, low byte in creg[21].
		int da = ( creg[22] & 0xff );
        da = ( da << 8 ) | ( creg[21] & 0xff );
        dsssAmplitudeTextField.setText( "" + da );   
	}
	
	// Shows the output center frequency, computing it from the reference clock	
	private void getDsssCenterFrequency()
	{																																							
		// The top byte is shifted into the sign position, so the increment reads as a signed
		// 32-bit value and a negative frequency comes back negative.
		int cf = ( creg[28] & 0xff );
		cf = ( cf << 8 ) | ( creg[27] & 0xff );
		cf = ( cf << 8 ) | ( creg[26] & 0xff );
		cf = ( cf << 8 ) | ( creg[25] & 0xff );
		double centerFrequency_double = cf * ( fclk_tx / Math.pow( 2, 32 ) );
		dsssCenterFrequencyTextField.setText( df.format( centerFrequency_double ) );
	}
	
	/**
	 * Decodes creg[30]: bit 0 spectrum inversion, bits 1-2 modulation, bits 3-5 encoding, bit 7
	 * enable.
	 */
	private void get_creg30()
	{
		if( ( creg[30] & 0x01 ) == 0 )
		{
			dsssSpectrumInversionCheckBox.setSelected( false );	
		}
		else
		{
			dsssSpectrumInversionCheckBox.setSelected( true );	
		}
		// Bit 1 clear means BPSK whatever bit 2 is. With bit 1 set, bit 2 picks single source over
		// dual sources.
		if( ( creg[30] & 0x02 ) == 0 )
		{
			dsssModulationComboBox.setSelectedIndex( 0 );														
		}
		else
		{
			if( ( creg[30] & 0x04 ) == 0 )
			{
				dsssModulationComboBox.setSelectedIndex( 1 );														
			}
			else
			{
				dsssModulationComboBox.setSelectedIndex( 2 );														
			}
		}
		// Only 0x00, 0x08, 0x10 and 0x20 in bits 3-5 have entries; 0x18, 0x28, 0x30 and 0x38 show
		// as Undefined.
		if( ( creg[30] & 0x38 ) == 0x00 )
		{
			encodingComboBox.setSelectedIndex( 1 );
		}
		else
		{
			if( ( creg[30] & 0x38 ) ==  0x08 )
			{
				encodingComboBox.setSelectedIndex( 2 );
			}
			else
			{
		 		if( ( creg[30] & 0x38 ) == 0x10 )
				{
					encodingComboBox.setSelectedIndex( 3 );
				}
				else
				{
					if( ( creg[30] & 0x38 ) == 0x20 )
					{
						encodingComboBox.setSelectedIndex( 4 );
					}
					else
					{
						encodingComboBox.setSelectedIndex( 0 );
					}
				}
			}
		}
		// Bit 7 is the master DSSS enable.
		if( ( creg[30] & 0x80 ) == 0 )
		{
			dsssModEnableCheckBox.setSelected( false );													
		}
		else
		{
			dsssModEnableCheckBox.setSelected( true );
		}
	}
	
	private void getAwgnAmplitude()
	{
		// AWGN amplitude is 16 bits in creg[47..48], low byte first.
		int aa = ( creg[48] & 0xff );
		aa = ( aa << 8 ) | ( creg[47] & 0xff );
		awgnAmplitudeTextField.setText( "" + aa );
	}
	
	private void get_creg91()
	{
		// Codes 1..4 select their entry. Code 0 and codes beyond the item count (5..7) show as
		// Undefined, which set_creg91 will reject.
		if( ( ( creg[91] & 0x07 ) > 0 ) && ( ( creg[91] & 0x07 ) < modeSelComboBox.getItemCount() ) )
		{
			modeSelComboBox.setSelectedIndex( ( creg[91] & 0x07 ) );
		}
		else modeSelComboBox.setSelectedIndex( 0 );
	}
	
	private void getMaxDoppler()
	{
		// Masking the top byte with 0x7F gives a 23-bit non-negative value, shown as whole Hz.
		int maxDoppler_int = ( creg[94] & 0x7F );
		maxDoppler_int = ( maxDoppler_int << 8 ) | ( creg[93] & 0xFF );
		maxDoppler_int = ( maxDoppler_int << 8 ) | ( creg[92] & 0xFF );
		
		maxDopplerTextField.setText( "" + maxDoppler_int );	
	}
	
	private void getDelaySpread()
	{
		// Same 23-bit layout as the Doppler value, shown in ns.
		int delaySpread_int = ( creg[97] & 0x7F );
		delaySpread_int = ( delaySpread_int << 8 ) | ( creg[96] & 0xFF );
		delaySpread_int = ( delaySpread_int << 8 ) | ( creg[95] & 0xFF );
		
		delaySpreadTextField.setText( "" + delaySpread_int );
	}		
	
	private void getMeanPathAmplitude()
	{
		int meanPathAmplitude_int = ( creg[99] & 0xFF );
		meanPathAmplitude_int = ( meanPathAmplitude_int << 8 ) | ( creg[98] & 0xFF );
		// Scales the 16-bit register to 0..1, so 0x1111 = 4369 shows as 0.067.
		double meanPathAmplitude_double = meanPathAmplitude_int / 65535.0;
		meanPathAmplitudeTextField.setText( df.format( meanPathAmplitude_double ) );
	}
	
	private void getDirectLOSamplitude()
	{
		int directLOSamplitude_int = ( creg[101] & 0xFF );
		directLOSamplitude_int = ( directLOSamplitude_int << 8 ) | ( creg[100] & 0xFF );
		
		// Same 0..1 scaling; 0xFFFF shows 1, and 0 shows 0 (the Rayleigh case).
		double directLOSamplitude_double = directLOSamplitude_int / 65535.0;
		directLOSamplitudeTextField.setText( df.format( directLOSamplitude_double ) );
	}	
	
	private void get_creg49()
	{
		if( ( creg[49] & 0x01 ) == 0 ) 
		{
			outputFormatSeljrb1.setSelected( true );	
		}
	  	else  
	  	{
	  		outputFormatSeljrb2.setSelected( true );	
        }
	  	
		// Radio selection from code fires no action event, so the destination fields' editability
		// is set here instead of by the protocol listeners.
		if( ( creg[49] & 0x10 ) == 0 ) 
		{
			outputProtocolSeljrb1.setSelected( true );
			destIPField.textField1.setEditable( true );
			destIPField.textField2.setEditable( true );
			destIPField.textField3.setEditable( true );
			destIPField.textField4.setEditable( true );
			destPortTextField.setEditable( true );
		}
	  	else 
	  	{
	  		outputProtocolSeljrb2.setSelected( true );
	  		destIPField.textField1.setEditable( false );
			destIPField.textField2.setEditable( false );
			destIPField.textField3.setEditable( false );
			destIPField.textField4.setEditable( false );
			destPortTextField.setEditable( false );
        }
	}
	
	/**
	 * Rate = 125e6 / creg[78]. For example, a divider of 20 gives 6250000.
	 */
	private void getOutputSamplingRate()
	{
		// This local is never read; the result is kept in osr_double.
		int osr = 0;
		if( creg[78] != 0 )
		{
			// The check skips division by zero, and osr_double then keeps its previous value.
			osr_double = ( fclk_p / creg[78] );									
		}
	  	
		outputSamplingRateTextField.setText( df.format( osr_double ) );
	}
	
	private void getInternalTime()
	{
		long sts = 0;
		// Eight bytes, sreg[24] down to sreg[17], with sreg[24] as the most significant byte.
		for( int i=24; i>16; i-- )
		{
			sts =  ( sts << 8 ) | ( sreg[i] & 0xFF ) ;														
		}
	
		// Each count is 2.5e-10 s, so 4e9 counts show as 4e9 × 2.5e-10 = 1 s.
		double sts_double = sts * 2.5e-10;
		timeStampTextField.setText( df.format( sts_double ) );
	}
	
	private void getOutputFrameCounter()
	{
		long ofc = 0;
		// Four bytes, sreg[28] down to sreg[25], most significant first; held in a long so it
		// shows unsigned.
		for( int i=28; i>24; i-- )
		{
			ofc =  ( ofc << 8 ) | ( sreg[i] & 0xFF ) ;														
		}
	
		outputFrameCounterTextField.setText( "" + ofc );
	}
	
	// Getter method of "Gateway" Panel
	public void getGatewayAddr()
	{
		// Gateway bytes are in creg[64..67], most significant octet first.
		String ipAddress = ( String.format( "%d.%d.%d.%d", creg[64], creg[65], creg[66], creg[67] ) );
		gatewayAddrField.setIPAddress( ipAddress );
		gatewayAddrField.textField1.setEditable( true );
		gatewayAddrField.textField2.setEditable( true );
		gatewayAddrField.textField3.setEditable( true );
		gatewayAddrField.textField4.setEditable( true );																						
	}
	
	public void getDestIP()
	{
		// Only the address is set here; whether the fields are editable follows the protocol
		// choice in get_creg49.
		String ipAddress = ( String.format( "%d.%d.%d.%d", creg[54], creg[55], creg[56], creg[57] ) );
		destIPField.setIPAddress( ipAddress );
	}
	
	public void getDestPort()
	{
		// The port is 16 bits with the high byte in creg[59]; the defaults 0 and 4 show as 1024.
		int destPort = ( creg[59] & 0xFF );
		destPort = ( destPort << 8 ) | ( creg[58] & 0xFF );
		destPortTextField.setText( "" + destPort );
	}
	
	/**
	 * Updates only bits 0 and 4 of creg[49], so its other bits are written back as they were.
	 */
	private int set_creg49()
	{
		if( outputFormatSeljrb1.isSelected() )
		{
			// 0xFE clears bit 0 (SDDS); 0xEF below clears bit 4 (UDP).
			creg[49] &= 0xFE;	
		}
		else
		{
			creg[49] |= 0x01;			
		}
		
		if( outputProtocolSeljrb1.isSelected() )
		{
			creg[49] &= 0xEF;	
		}
		else
		{
			creg[49] |= 0x10;			
		}
		
    	// Register numbers go out as at least two decimal digits and values as two uppercase hex
    	// digits, the same format every setter uses.
    	String addressInString = String.format( "%02d", 49 );
    	String reg_hex = String.format( "%02X", creg[49] );
    	   		
    	Comms.setRegister( addressString, addressInString, reg_hex );
    	
    	return( 1 );
	}
	
	public void getMacAddr1()
	{
		// MAC address1 has bit 0 of the last byte cleared and the other MAC has it set, so with
		// the simulation value 0x06 they end in 06 and 07.
		macAddr1TextField.setText( String.format( "%02X:%02X:%02X:%02X:%02X:%02X", sreg[11], sreg[12], sreg[13], sreg[14], sreg[15], sreg[16] & 0xFE ) );
	}
	
	public void getMacAddr2()
	{
		// The same six bytes with bit 0 of the last byte forced to 1.
		macAddrTextField.setText( String.format( "%02X:%02X:%02X:%02X:%02X:%02X", sreg[11], sreg[12], sreg[13], sreg[14], sreg[15], sreg[16] | 0x01 ) );
	}
	
	// Method that saves the desired IP address in the simulator registers
	private int setIPAddress()
	{
		// Each byte is sent as soon as it parses. If a later field is not a number, the bytes
		// before it are already written and 0 is returned.
		try 
		{
			// Set IP address byte 1
			creg[68] = Integer.parseInt( IPaddressField.getTextField1() );
	    	String addressInString = String.format("%02d",68);
	    	String reg_hex = String.format("%02X",creg[68]);
	    	   		
			Comms.setRegister( addressString, addressInString, reg_hex );
			
			// Set IP address byte 2
			creg[69] = Integer.parseInt( IPaddressField.getTextField2() );
	    	addressInString = String.format("%02d",69);
	    	reg_hex = String.format("%02X",creg[69]);
	    	   		
			Comms.setRegister( addressString, addressInString, reg_hex );

			// Set IP address byte 3
			creg[70] = Integer.parseInt( IPaddressField.getTextField3() );
	    	addressInString = String.format("%02d",70);
	    	reg_hex = String.format("%02X",creg[70]);
	    	   		
			Comms.setRegister( addressString, addressInString, reg_hex );
			
			// Set IP address byte 4
			creg[71] = Integer.parseInt( IPaddressField.getTextField4() );
	    	addressInString = String.format("%02d",71);
	    	reg_hex = String.format("%02X",creg[71]);
	    	   		
			Comms.setRegister( addressString, addressInString, reg_hex );	
	    	return( 1 );
		} 
		catch( java.lang.NumberFormatException ex )
		{
			// Only non-numeric text reaches this branch; numbers are not range-checked.
			messageToBeDisplayedRaw = "Please enter a number in every IP address field";
			errorDialogTitle = "Invalid IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return( 0 );	
		}
	}
	
	// Stores the Subnet Mask to the registers
	private int setSubnetMask()
	{
		// Same parse-then-write sequence as setIPAddress, for creg[60..63].
		try
		{
			// Set low byte 1
			creg[60] = Integer.parseInt( subnetMaskField.getTextField1() );
			String addressInString = String.format( "%02d", 60 );
			String reg_hex = String.format( "%02X", creg[60] );
			Comms.setRegister( addressString, addressInString, reg_hex );
			
			// Set low byte 2
			creg[61] = Integer.parseInt( subnetMaskField.getTextField2() );
	    	addressInString = String.format("%02d",61);
	    	reg_hex = String.format("%02X",creg[61]);
	    	   		
			Comms.setRegister( addressString, addressInString, reg_hex );

			// Set low byte 3
			creg[62] = Integer.parseInt( subnetMaskField.getTextField3() );
	    	addressInString = String.format("%02d",62);
	    	reg_hex = String.format("%02X",creg[62]);
	    	   		
			Comms.setRegister( addressString, addressInString, reg_hex );
			
			// Set low byte 4
			creg[63] = Integer.parseInt( subnetMaskField.getTextField4() );
	    	addressInString = String.format("%02d",63);
	    	reg_hex = String.format("%02X",creg[63]);
	    	   		
			Comms.setRegister( addressString, addressInString, reg_hex );
			return( 1 );
		}
		catch( java.lang.NumberFormatException ex )
		{
			messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
			errorDialogTitle = "Invalid subnet mask";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return( 0 );
		} 
	}
	
	private int set_creg1()
	{
		// Replaces the whole register: ch1 code in bits 0-2, ch2 code in bits 4-5, every other bit
		// 0. Both selectors at Disabled give 0, which the simulation path treats as never loaded.
		creg[1] = ( ch1InputSelComboBox.getSelectedIndex() & 0x07 );									
    	
    	int val = ( ch2InputSelComboBox.getSelectedIndex() & 0x03 );
    	// For example, ch1 position 5 and ch2 position 2 give 0x05 | 0x20 = 0x25.
    	creg[1] |= ( ( val << 4 ) & 0x30 );
    	
    	String addressInString = String.format("%02d",1);
    	String reg_hex = String.format("%02X",creg[1]);
    	   		
    	Comms.setRegister( addressString, addressInString, reg_hex );
    	
    	return( 1 );
	}
	
	private int set_creg2_4()
	{
		// Both registers are rebuilt from 0, so creg[2] and creg[4] bits that no widget controls
		// end up cleared.
		creg[2] = 0x00;																					
		creg[4] = 0x00;																					
    	
    	int index = rsEnc1SelComboBox.getSelectedIndex();
    	if( index == 1 ) 
    	{
    		// Code 5 or 6 goes in the low nibble, and the enable bit in creg[4] must also be set,
    		// or get_creg2_4 shows Bypassed.
    		creg[2] |= 5;
    		creg[4] |= 1;
    	}
    	else if( index == 2 ) 
    	{
    		creg[2] |= 6;
    		creg[4] |= 1;
    	}
    	
    	index = rsEnc2SelComboBox.getSelectedIndex();
    	if( index == 1 ) 
    	{
    		// Encoder 2 uses the high nibble and enable bit 1; for example, codes 5 and 6 give
    		// creg[2] = 0x65.
    		creg[2] |= (5<<4);
    		creg[4] |= 2;
    	}
    	else if( index == 2 ) 
    	{
    		creg[2] |= (6<<4);
    		creg[4] |= 2;																									
    	}
    	
    	if( convEnc1CheckBox.isSelected() )
    	{
    		creg[4] |= 0x10;																								
    	}
    	
    	if( convEnc2CheckBox.isSelected() )
    	{
    		creg[4] |= 0x20;																								
    	}
    	
    	String reg_hex = String.format("%02X",creg[2]);
    	Comms.setRegister( addressString, "02", reg_hex );														
    	reg_hex = String.format("%02X",creg[4]);
    	Comms.setRegister( addressString, "04", reg_hex );													
    	
    	return( 1 );
	}
	
	private int set_creg3()
	{
		int il1, il2;
		try
		{
			// Only a decimal integer is accepted; the tooltip values are not enforced.
			il1 = Integer.parseInt( interleaver1DepthTextField.getText().toUpperCase() );
		}
		catch( NumberFormatException e )
		{
			messageToBeDisplayedRaw = "Wrong interleaver1 depth";
	    	errorDialogTitle = "Illegal interleaver value";
	    	JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
	    	interleaver1DepthTextField.grabFocus();
	    	interleaver1DepthTextField.selectAll();
			return( 0 );
		}
		try
		{
			il2 = Integer.parseInt( interleaver2DepthTextField.getText().toUpperCase() );
		}
		catch( NumberFormatException e )
		{
			messageToBeDisplayedRaw = "Wrong interleaver2 depth";
	    	errorDialogTitle = "Illegal interleaver value";
	    	JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
	    	interleaver2DepthTextField.grabFocus();
	    	interleaver2DepthTextField.selectAll();
			return( 0 );
		}
			
		// Each depth keeps only its low four bits, so 12 stores 0xC and 17 stores 1.
		creg[3] = ( il1 & 0xF ); 
		creg[3] |= ( ( il2 << 4 ) & 0xF0 ); 
    	
    	String reg_hex = String.format("%02X",creg[3]);
    	Comms.setRegister( addressString, "03", reg_hex );
    	
    	return( 1 );
	}
	
	private int setChipRate()
	{																																						
		try 
		{
			// DecimalFormat.parse reads from the start of the text and stops at the first
			// character it cannot use. Text such as 12abc parses as 12, and only text with no
			// number fails.
			chipRate_double = df.parse( chipRateTextField.getText() ).doubleValue();
	  	} 
		catch( Exception e ) 
	  	{
			messageToBeDisplayedRaw = "Error computing the chip rate";
			errorDialogTitle = "Chip rate invalid format";
			JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
			chipRateTextField.grabFocus();
			chipRateTextField.selectAll();
			return( 0 );
	  	}
		
		// The 59e6 limit keeps the increment inside int: 59e6 × 2^32 / 160e6 ≈ 1.58e9.
		if( ( chipRate_double<0 ) || ( chipRate_double>59e6 ) )
		{
			messageToBeDisplayedRaw = "Please select a chip rate between 0 and 59 MChips/s";
		    errorDialogTitle = "Chip rate Error";
			JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
			chipRateTextField.grabFocus();
			chipRateTextField.selectAll();
			return( 0 );
		}
		
		// Converts to the nearest 32-bit phase increment. For example, 1e6 × 26.8435456 =
		// 26,843,545.6 rounds to 26,843,546.
		int regs_int = ( int ) Math.round( chipRate_double * ( Math.pow( 2.0, 32 ) ) / fclk_tx ) ;																	
		// The field is rewritten with the rate the register really produces, 1000000.015 in the
		// example, so the user sees what the hardware will use.
		chipRate_double = regs_int * ( fclk_tx / Math.pow( 2, 32 ) );
		chipRateTextField.setText( df.format( chipRate_double ) );
		
		// Written low byte first into creg[5..8], the order getChipRate reassembles.
		creg[5] = ( regs_int & 0xFF ) ;
		creg[6] = ( regs_int >> 8 ) & 0xFF;
		creg[7] = ( regs_int >> 16 ) & 0xFF;
		creg[8] = ( regs_int >> 24 ) & 0xFF;
		
		String reg_hex = String.format("%02X",creg[5]);
		Comms.setRegister( addressString, "05", reg_hex );
		
		reg_hex = String.format("%02X",creg[6]);
		Comms.setRegister( addressString, "06", reg_hex );
		
		reg_hex = String.format("%02X",creg[7]);
		Comms.setRegister( addressString, "07", reg_hex );
		
		reg_hex = String.format("%02X",creg[8]);
		Comms.setRegister( addressString, "08", reg_hex );
		
		return( 1 );
	}
	
	private int setICode()
	{
		int iCode_int;
		try
		{
			// Parses the text as base 8, so digits 8 and 9 cause a format error.
			iCode_int = Integer.parseInt( iCodeTextField.getText().toUpperCase(), 8 );
		}
		catch( NumberFormatException e )
		{
			messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
	    	errorDialogTitle = "Illegal octal value";
	    	JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
	    	iCodeTextField.grabFocus();
	    	iCodeTextField.selectAll();
			return( 0 );
		}
		
		// 2047 is 3777 octal, the largest 11-bit code.
		if( ( iCode_int > 2047 ) || ( iCode_int < 0 ) )
		{
			messageToBeDisplayedRaw = "Please select a value less than o3777";
	    	errorDialogTitle = "Out of range";
	    	JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
	    	iCodeTextField.grabFocus();
	    	iCodeTextField.selectAll();
			return( 0 );
		}
    	
    	// For example, 3777 octal (2047) stores creg[9] = 0xFF and creg[10] = 0x07.
    	creg[9] = ( iCode_int & 0xFF ) ;
    	creg[10] = ( ( iCode_int >> 8 ) & 0x07) ; 
		
    	String reg_hex = String.format( "%02X", creg[9] );
		Comms.setRegister( addressString, "09", reg_hex );
    	
		reg_hex = String.format( "%02X", creg[10] );
		Comms.setRegister( addressString, "10", reg_hex );
		
		return( 1 );
	}
	
	/**
	 * Same octal parse, 11-bit range and byte split as setICode, for creg[11..12].
	 */
	private int setQCode()
	{
		int qCode_int;
		try
		{
			qCode_int = Integer.parseInt( qCodeTextField.getText().toUpperCase(), 8 );
		}
		catch( NumberFormatException e )
		{
			messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
	    	errorDialogTitle = "Illegal octal value";
	    	JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
	    	qCodeTextField.grabFocus();
	    	qCodeTextField.selectAll();
			return( 0 );
		}
		
		if( ( qCode_int > 2047 ) || ( qCode_int < 0 ) )
		{
			messageToBeDisplayedRaw = "Please select a value less than o3777";
	    	errorDialogTitle = "Out of range";
	    	JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
	    	qCodeTextField.grabFocus();
	    	qCodeTextField.selectAll();
			return( 0 );
		}
    	
    	creg[11] = ( qCode_int & 0xFF ) ;
    	creg[12] = ( ( qCode_int >> 8 ) & 0x07);	 
		
    	String reg_hex = String.format( "%02X", creg[11] );
		Comms.setRegister( addressString, "11", reg_hex );
    	
		reg_hex = String.format( "%02X", creg[12] );
		Comms.setRegister( addressString, "12", reg_hex );
		
		return( 1 );
	}

	private int setDsssISymbolRate()
	{
		try 
		{
			iSymbolRate_double = df.parse( dsss_iSymbolRateTextField.getText() ).doubleValue();
	  	} 
		catch( Exception e ) 
	  	{
			messageToBeDisplayedRaw = "Error computing the symbol rate";
			errorDialogTitle = "Symbol rate invalid format";
			JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
			dsss_iSymbolRateTextField.grabFocus();
			dsss_iSymbolRateTextField.selectAll();
			return( 0 );
	  	}
		
		// Out-of-range rates (below 990 or above 301e3) need confirmation. Only an explicit No
		// stops the store; Yes or closing the box continues.
		if( ( iSymbolRate_double < 990.0 ) || ( iSymbolRate_double > 301e3 ) )
		{
			messageToBeDisplayedRaw = "Symbol rate is out of the nominal 1K and 300KSymbols/s range. Continue?";
			errorDialogTitle = "Out of range symbol rate";
			int optionDialogResponse = JOptionPane.showConfirmDialog( basicSettingsDialog, 
					messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION );
			if( optionDialogResponse == JOptionPane.NO_OPTION )
	    	{
	    		dsss_iSymbolRateTextField.grabFocus();
				dsss_iSymbolRateTextField.selectAll();
				return( 0 );
	    	}
		}
		
		// Rounds to the 160 MHz / 2^32 grid: 100e3 gives 2,684,354.56 → 2,684,355 → 100000.016
		// shown.
		int regs_int = ( int )Math.round( iSymbolRate_double * ( Math.pow( 2.0, 32 ) ) / fclk_tx ) ;																	
		iSymbolRate_double = regs_int * ( fclk_tx / Math.pow( 2, 32 ) );
		dsss_iSymbolRateTextField.setText( df.format( iSymbolRate_double ) );
		
		creg[13] = regs_int & 0xFF;  
		creg[14] = ( regs_int >> 8 ) & 0xFF;
		creg[15] = ( regs_int >> 16 ) & 0xFF;
		creg[16] = ( regs_int >> 24 ) & 0xFF;
			
		String reg_hex = String.format( "%02X", creg[13] );
		Comms.setRegister( addressString, "13", reg_hex );
			
		reg_hex = String.format( "%02X", creg[14] );
		Comms.setRegister( addressString, "14", reg_hex );
			
		reg_hex = String.format( "%02X", creg[15] );
		Comms.setRegister( addressString, "15", reg_hex );
		
		reg_hex = String.format( "%02X", creg[16] );
		Comms.setRegister( addressString, "16", reg_hex );
		
		return( 1 );
	}
	
	private int setDsssQSymbolRate()
	{
		// BPSK uses no Q rate, and its field was cleared by the modulation listener, so parsing is
		// skipped and the store continues.
		if( dsssModulationComboBox.getSelectedIndex() == 0 ) return( 1 );
			
		try 
		{
			qSymbolRate_double = df.parse( dsss_qSymbolRateTextField.getText() ).doubleValue();
	  	} 
		catch( Exception e ) 
	  	{
			messageToBeDisplayedRaw = "Error computing the symbol rate";
			errorDialogTitle = "Symbol rate invalid format";
			JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
			dsss_qSymbolRateTextField.grabFocus();
			dsss_qSymbolRateTextField.selectAll();
			return( 0 );
	  	}
		
		if( ( qSymbolRate_double < 990.0 ) || ( qSymbolRate_double > 301e3 ) )
		{
			messageToBeDisplayedRaw = "Symbol rate is out of the nominal 1K and 300KSymbols/s range. Continue?";
			errorDialogTitle = "Out of range symbol rate";
			int optionDialogResponse = JOptionPane.showConfirmDialog( basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.YES_NO_OPTION );
			if( optionDialogResponse == JOptionPane.NO_OPTION )
	    	{
				dsss_qSymbolRateTextField.grabFocus();
				dsss_qSymbolRateTextField.selectAll();
	    		return( 0 );
	    	}
		}
		
		int regs_int = ( int )Math.round( qSymbolRate_double * ( Math.pow( 2.0, 32 ) ) / fclk_tx ) ;																	
		qSymbolRate_double = regs_int * ( fclk_tx / Math.pow( 2, 32 ) );
		dsss_qSymbolRateTextField.setText( df.format( qSymbolRate_double ) );
		
		creg[17] = regs_int & 0xFF;    
		creg[18] = ( regs_int >> 8 ) & 0xFF;
		creg[19] = ( regs_int >> 16 ) & 0xFF;
		creg[20] = ( regs_int >> 24 ) & 0xFF;
		
		String reg_hex = String.format( "%02X", creg[17] );
		Comms.setRegister( addressString, "17", reg_hex );
		
		reg_hex = String.format( "%02X", creg[18] );
		Comms.setRegister( addressString, "18", reg_hex );
		
		reg_hex = String.format( "%02X", creg[19] );
		Comms.setRegister( addressString, "19", reg_hex );
		
		reg_hex = String.format( "%02X", creg[20] );
		Comms.setRegister( addressString, "20", reg_hex );
		
		return( 1 );
	}
	
	private int setDsssAmplitude()
	{
		int da;
		try
		{
			da = Integer.parseInt( dsssAmplitudeTextField.getText().toUpperCase() );
		}
		catch( NumberFormatException e )
		{
			messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
	    	errorDialogTitle = "Illegal output amplitude value";
	    	JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
	    	dsssAmplitudeTextField.grabFocus();
	    	dsssAmplitudeTextField.selectAll();
			return( 0 );
		}
		
		// Matches the 16-bit size of creg[21..22]. Parsing happens first, so text that is not a
		// number gets its own message.
		if( ( da > 65535 ) || ( da < 0 ) )
		{
			messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
	    	errorDialogTitle = "Output amplitude out of range";
	    	JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
	    	dsssAmplitudeTextField.grabFocus();
	    	dsssAmplitudeTextField.selectAll();
			return( 0 );
		}
    	
    	// Low byte first, as getDsssAmplitude reads it.
    	creg[21] = ( da & 0xFF ) ;
    	creg[22] = ( ( da >> 8 ) & 0xFF );	 																	
		
    	String reg_hex = String.format( "%02X", creg[21] );
		Comms.setRegister( addressString, "21", reg_hex );
    	
		reg_hex = String.format( "%02X", creg[22] );
		Comms.setRegister( addressString, "22", reg_hex );
        																							
		return( 1 );
	}
	
	private int setDsssCenterFrequency()
	{
		double centerFrequency_double; 
															
		try 
		{
			centerFrequency_double = df.parse( dsssCenterFrequencyTextField.getText() ).doubleValue();
	  	} 
		catch( Exception e ) 
	  	{
			messageToBeDisplayedRaw = "Error computing the center frequency";
			errorDialogTitle = "Center frequency invalid format";
			JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
			dsssCenterFrequencyTextField.grabFocus();
			dsssCenterFrequencyTextField.selectAll();
			return( 0 );
	  	}
		
		// Same phase-increment conversion as the rates, with no range check. Negative frequencies
		// become negative increments, written as two's complement bytes.
		int regs_int = ( int )Math.round( centerFrequency_double * ( Math.pow( 2.0, 32 ) ) / fclk_tx );																	
		centerFrequency_double = regs_int * ( fclk_tx / Math.pow( 2, 32 ) );
		dsssCenterFrequencyTextField.setText( df.format( centerFrequency_double ) );
		
		creg[25] = regs_int & 0xFF;    
		creg[26] = ( regs_int >> 8 ) & 0xFF;
		creg[27] = ( regs_int >> 16 ) & 0xFF;
		creg[28] = ( regs_int >> 24 ) & 0xFF;
		
		String reg_hex = String.format( "%02X", creg[25] );
		Comms.setRegister( addressString, "25", reg_hex );
		
		reg_hex = String.format( "%02X", creg[26] );
		Comms.setRegister( addressString, "26", reg_hex );
		
		reg_hex = String.format( "%02X", creg[27] );
		Comms.setRegister( addressString, "27", reg_hex );
		
		reg_hex = String.format( "%02X", creg[28] );
		Comms.setRegister( addressString, "28", reg_hex );
		
		return( 1 );
	}
	
	private int set_creg30()
	{
		// DSSS register 0x1E
    	// bit0: spectrum inversion; bits1-2: modulation; bits3-5: encoding; bit7: DSSS enable
    	
    	if( dsssSpectrumInversionCheckBox.isSelected() )
    	{
    		creg[30] |= 1;
    	}
    	else
    	{
    		creg[30] &= 0xFE;
    	}
    	
    	// 0xF9 clears the modulation bits 1-2 before the chosen ones are set, so switching from
    	// single source to BPSK leaves neither bit set.
    	creg[30] &= 0xF9;
    	if( dsssModulationComboBox.getSelectedIndex() == 0 )
    	{
    		// nothing
    	}
    	else if( dsssModulationComboBox.getSelectedIndex() == 1 )
    	{
    		creg[30] |= 2;
    	}
    	else
    	{
    		creg[30] |= 2;
    		creg[30] |= 4;
    	}
    	
    	// 0xC7 clears encoding bits 3-5. NRZ-L (position 1) leaves them clear, and NRZ-M and NRZ-S
    	// set 0x08 and 0x10.
    	creg[30] &= 0xC7;
    	if( encodingComboBox.getSelectedIndex() == 1 )
    	{
    		// nothing
    	}
    	else if( encodingComboBox.getSelectedIndex() == 2 )
    	{
    		creg[30] |= 8;
    	}
    	else if( encodingComboBox.getSelectedIndex() == 3 )
    	{
    		creg[30] |= 16;
    	}
    	else
    	{
    		// Every other position, Undefined included, sets 0x20, which get_creg30 then shows as
    		// Biphase-L.
    		creg[30] |= 32;
    	}
    	
    	if( dsssModEnableCheckBox.isSelected() )
    	{
    		creg[30] |= 0x80;
    	}
    	else
    	{
    		creg[30] &= 0x7F;
    	}	

    	// Bit 6 is never changed here, so its current value in creg[30] is written back.
    	String reg_hex = String.format( "%02X", creg[30] );
		Comms.setRegister( addressString, "30", reg_hex );
        																							
		return( 1 );
	}
	
	/**
	 * Same decimal parse and 0..65535 check as the DSSS amplitude, stored in creg[47..48].
	 */
	private int setAwgnAmplitude()
	{
		int pa;
		try
		{
			pa = Integer.parseInt( awgnAmplitudeTextField.getText().toUpperCase() );
		}
		catch( NumberFormatException e )
		{
			messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
	    	errorDialogTitle = "Illegal AWGN amplitude value";
	    	JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
	    	awgnAmplitudeTextField.grabFocus();
	    	awgnAmplitudeTextField.selectAll();
			return( 0 );
		}
		
		if( ( pa > 65535 ) || ( pa < 0 ) )
		{
			messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
	    	errorDialogTitle = "AWGN amplitude out of range";
	    	JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
	    	awgnAmplitudeTextField.grabFocus();
	    	awgnAmplitudeTextField.selectAll();
			return( 0 );
		}
    	
    	creg[47] = ( pa & 0xFF ) ;
    	creg[48] = ( ( pa >> 8 ) & 0xFF );		 																
		
    	String reg_hex = String.format( "%02X", creg[47] );
		Comms.setRegister( addressString, "47", reg_hex );
    	
		reg_hex = String.format( "%02X", creg[48] );
		Comms.setRegister( addressString, "48", reg_hex );
        																							
		return( 1 );
	}
	
	private int set_creg91()
	{
		int mode = modeSelComboBox.getSelectedIndex();
		
		// Positions 1..4 are stored. Position 0 (Undefined) shows an error and stops the store, so
		// the fading path step never runs without a defined mode.
		if( ( mode > 0 ) && ( mode < 5 ) )
		{
			creg[91] = ( mode & 0x07 );		
					
	    	String reg_hex = String.format( "%02X", creg[91] );
			Comms.setRegister( addressString, "91", reg_hex );
			return( 1 );
        }
		else
		{
			errorDialogTitle = "Undefined mode";
	  		messageToBeDisplayedRaw = "Please select a valid mode";
	  		JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, 
	  				errorDialogTitle, JOptionPane.ERROR_MESSAGE );
	  		
	  		modeSelComboBox.grabFocus(); 
			return( 0 );																					
		}
	}									
	
	private int setMaxDoppler()
    {
		double maxDoppler_double;
		try 
		{
			maxDoppler_double = df.parse( maxDopplerTextField.getText() ).doubleValue();
		} 
		catch( ParseException e1 ) 
		{
			messageToBeDisplayedRaw = "Illegal format for maximum Doppler";
			errorDialogTitle = "Illegal maximum Doppler";
			JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
			maxDopplerTextField.grabFocus();
  			maxDopplerTextField.selectAll();
			return( 0 );
		}																	
		
		// The sign is dropped, so -83 is stored as 83.
		if( maxDoppler_double < 0.0 )
		{
			maxDoppler_double = -maxDoppler_double;
		}
		
		// Any fraction is cut off, so 83.9 Hz is stored as 83. Only the low 24 bits go into
		// creg[92..94].
		int maxDoppler_int = ( int )maxDoppler_double;
		
		creg[92] = maxDoppler_int & 0xFF;
		creg[93] = ( maxDoppler_int >> 8 ) & 0xFF;
		creg[94] = ( maxDoppler_int >> 16 ) & 0xFF;
    	
		String reg_hex = String.format( "%02X", creg[92] );
		Comms.setRegister( addressString, "92", reg_hex );
   		
		reg_hex = String.format( "%02X", creg[93] );
		Comms.setRegister( addressString, "93", reg_hex );
   		
		reg_hex = String.format( "%02X", creg[94] );
		Comms.setRegister( addressString, "94", reg_hex );
    	
		return( 1 );
	}
    
	private int setDelaySpread()
    {
		int delaySpread_int;
		try
		{
			delaySpread_int = Integer.parseInt( delaySpreadTextField.getText() );
		}
		catch( NumberFormatException e1 )
		{
			messageToBeDisplayedRaw = "Illegal format for delay spread";
			errorDialogTitle = "Illegal delay spread";
			JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
			delaySpreadTextField.grabFocus();
  			delaySpreadTextField.selectAll();
  			return 0;
		}
		
		// The sign is dropped; only whole nanoseconds are accepted, since Integer.parseInt rejects
		// a decimal point.
		if( delaySpread_int < 0 )
		{
			delaySpread_int = -delaySpread_int;
		}	
		
		// Low 24 bits go into creg[95..97]; getDelaySpread shows only 23 of them.
		creg[95] = delaySpread_int & 0xFF;
		creg[96] = ( delaySpread_int >> 8 ) & 0xFF;
		creg[97] = ( delaySpread_int >> 16 ) & 0xFF;
		
    	String reg_hex = String.format( "%02X", creg[95] );
		Comms.setRegister( addressString, "95", reg_hex );
    	
		reg_hex = String.format( "%02X", creg[96] );
		Comms.setRegister( addressString, "96", reg_hex );
    	
		reg_hex = String.format( "%02X", creg[97] );
		Comms.setRegister( addressString, "97", reg_hex );
		
		return( 1 );
    }	
    
	private int setMeanPathAmplitude()
    {
		double meanPathAmplitude_double;
		try
		{
			meanPathAmplitude_double = df.parse( meanPathAmplitudeTextField.getText() ).doubleValue();
		}
		catch( ParseException e1 )
		{
			messageToBeDisplayedRaw = "Illegal format for mean path amplitude";
			errorDialogTitle = "Illegal mean path amplitude";
			JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
			meanPathAmplitudeTextField.grabFocus();
  			meanPathAmplitudeTextField.selectAll();
  			return 0;
		}
    			
		// The range is checked before scaling, so both 0 and 1.0 are accepted.
		if( ( meanPathAmplitude_double < 0.0 ) || ( meanPathAmplitude_double > 1.0 ) )
		{	
			messageToBeDisplayedRaw = "Mean path amplitude must be between 0 and 1.0";
			errorDialogTitle = "Mean path amplitude out of range";
			JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
			meanPathAmplitudeTextField.grabFocus();
  			meanPathAmplitudeTextField.selectAll();
  			return 0;
		}
		
		// The cast cuts off the fraction: 0.5 × 65535 = 32767.5 gives 32767.
		int meanPathAmplitude_int = ( int )( meanPathAmplitude_double * 65535.0 );
    			
		creg[98] = meanPathAmplitude_int & 0xFF;
		creg[99] = ( meanPathAmplitude_int >> 8 ) & 0xFF;
    	
		String reg_hex = String.format( "%02X", creg[98] );
		Comms.setRegister( addressString, "98", reg_hex );
    	
		reg_hex = String.format( "%02X", creg[99] );
		Comms.setRegister( addressString, "99", reg_hex );
    	
		return( 1 );
	}   
    
	private int setDirectLOSamplitude()
    {
		double directLOSamplitude_double;
		try 
		{
			directLOSamplitude_double = df.parse( directLOSamplitudeTextField.getText() ).doubleValue();
		}
		catch( Exception e1 )
		{
			messageToBeDisplayedRaw = "Illegal format for direct LOS amplitude";
			errorDialogTitle = "Illegal direct LOS amplitude";
			JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
			directLOSamplitudeTextField.grabFocus();
  			directLOSamplitudeTextField.selectAll();
  			return 0;
		}
		
		// Rounding comes before the range check, so 1.0 gives 65535 and is accepted while 1.00001
		// gives 65536 and is rejected. Negative inputs are rejected the same way.
		int directLOSamplitude_int = ( int )Math.round( directLOSamplitude_double * 65535 ) ;
		
		if( ( directLOSamplitude_int < 0 ) || ( directLOSamplitude_int > 65535 ) )
		{
			messageToBeDisplayedRaw = "Direct LOS amplitude must be between 0 and 1.0";
			errorDialogTitle = "Direct LOS amplitude out of range";
			JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
			directLOSamplitudeTextField.grabFocus();
  			directLOSamplitudeTextField.selectAll();
  			return 0;
		}
		
		creg[100] = directLOSamplitude_int & 0xFF;
		creg[101] = ( directLOSamplitude_int >> 8 ) & 0xFF;
		
		String reg_hex = String.format( "%02X", creg[100] );
		Comms.setRegister( addressString, "100", reg_hex );
		
		reg_hex = String.format( "%02X", creg[101] );
		Comms.setRegister( addressString, "101", reg_hex );
		
		// Register 102 selects which path registers 103..111 apply to. Path 0 is selected here so
		// its modulus gets the LOS amplitude.
		creg[102] = 0; // select path 0 (direct LOS)
		reg_hex = String.format( "%02X", creg[102] );
		Comms.setRegisterTemporary( addressString, "102", reg_hex );
		
		// The modulus of path 0 repeats the LOS amplitude bytes, so path 0 is set even in modes
		// that draw no paths.
		creg[103] = creg[100]; // modulus
		creg[104] = creg[101];
		
		reg_hex = String.format( "%02X", creg[103] );
		Comms.setRegisterTemporary( addressString, "103", reg_hex );
		reg_hex = String.format( "%02X", creg[104] );
		Comms.setRegisterTemporary( addressString, "104", reg_hex );
		
		return( 1 ); // !0: ok // 0: not ok
	}
	
	/**
	 * Writes the registers of paths 0..15 through the register 102 selector; the paths are
	 * selected one after another.
	 */
	private int clearAllPaths()
    {
		if( modeSelComboBox.getSelectedIndex() == 1 )
		{
			// clear all paths; the amplitude of path 0 (direct LOS) is kept
			for( int i=0; i<16; i++ )
			{
				// The path number must be written first, because the following 103..111 writes
				// apply to the selected path.
				creg[102] = ( i & 0x1F );
				String reg_hex = String.format( "%02X", creg[102] );
				Comms.setRegisterTemporary( addressString, "102", reg_hex );
				
				// Path 0 keeps the modulus written by setDirectLOSamplitude; its delay, phase and
				// Doppler are still zeroed.
				if( i != 0 )
				{
					creg[103] = 0; // modulus
					creg[104] = 0;
					reg_hex = String.format( "%02X", creg[103] );
					Comms.setRegisterTemporary( addressString, "103", reg_hex );
					reg_hex = String.format( "%02X", creg[104] );
					Comms.setRegisterTemporary( addressString, "104", reg_hex );
				}
				
				creg[105] = 0; // delta_tau
				creg[106] = 0;
				
				reg_hex = String.format( "%02X", creg[105] );
				Comms.setRegisterTemporary( addressString, "105", reg_hex );
				reg_hex = String.format( "%02X", creg[106] );
				Comms.setRegisterTemporary( addressString, "106", reg_hex );
				
				creg[107] = 0; // phase_rotation
				creg[108] = 0;
				
				reg_hex = String.format( "%02X", creg[107] );
				Comms.setRegisterTemporary( addressString, "107", reg_hex );
				reg_hex = String.format( "%02X", creg[108] );
				Comms.setRegisterTemporary( addressString, "108", reg_hex );
				
				creg[109] = 0; // fd
				creg[110] = 0;
				creg[111] = 0;
				
				reg_hex = String.format( "%02X", creg[109] );
				Comms.setRegisterTemporary( addressString, "109", reg_hex );
				reg_hex = String.format( "%02X", creg[110] );
				Comms.setRegisterTemporary( addressString, "110", reg_hex );
				reg_hex = String.format( "%02X", creg[111] );
				Comms.setRegisterTemporary( addressString, "111", reg_hex );
			}
			
			return( 1 ); // !0: ok // 0: not ok
		}
		
		// The method does nothing for other modes, and storeSettingInVelnoTor calls it only in
		// mode 1.
		return( 1 ); // !0: ok // 0: not ok
	}
	
	/**
	 * Draws random parameters for paths 1..15; path 0 stays as setDirectLOSamplitude left it. Each
	 * value is an independent draw, so two calls give different paths.
	 */
	private int setPaths()
	{
		double meanPathAmplitude_double;
		try 
		{
			// Mean attenuation in register units: the default 4369 / 65535 gives a mean of 4369.
			meanPathAmplitude_double = df.parse( meanPathAmplitudeTextField.getText() ).doubleValue() * 65535.0;
		}
		catch( ParseException e1 )
		{
			// No message is shown, because setMaxDoppler, setDelaySpread and setMeanPathAmplitude
			// already parsed these fields earlier in the store sequence.
			return 0;
		}
		double lambda_amplitude = meanPathAmplitude_double;
		
		int delaySpread_int;
		try 
		{
			delaySpread_int = Integer.parseInt( delaySpreadTextField.getText() ); // ns
		}
		catch( NumberFormatException e )
		{
			return 0;
		}
		// Mean delay in samples at 160 MSamples/s: 500 ns × 160e6 / 1e9 = 80 samples.
		double lambda_delay = ( delaySpread_int * inputSamplingRate_double / 1e9 ); // samples  
		
		double maxDoppler_double;
		try 
		{
			maxDoppler_double = df.parse( maxDopplerTextField.getText() ).doubleValue(); // Hz
		}
		catch( ParseException e1 )
		{
			return 0;
		}
		// Turns Hz into a 32-bit phase increment at 160 MHz: 83 Hz × 2^32 / 160e6 ≈ 2228.
		maxDoppler_double = maxDoppler_double / inputSamplingRate_double * Math.pow( 2.0, 32.0 );
		
		for( int i=1; i<16; i++ )
		{
			creg[102] = ( i & 0x1F );
			String reg_hex = String.format( "%02X", creg[102] );
			Comms.setRegisterTemporary( addressString, "102", reg_hex );
			
			// Exponential draw whose mean is lambda_amplitude. An infinite draw casts to
			// Integer.MAX_VALUE and is clamped to 65535. A mean of 0 gives a divisor of Infinity
			// and a result of 0.
			int w = ( int )( expDist( 1.0 / lambda_amplitude ) ); //attenuation
        	if( w > 65535 )
        	{
        		w = 65535;	
        	}
        	else if( w < 0 )
        	{
        		w = 0;
        	}
        	creg[103] = w & 0xFF;
        	creg[104] = ( w >> 8 ) & 0xFF;
        	
        	reg_hex = String.format( "%02X", creg[103] );
			Comms.setRegisterTemporary( addressString, "103", reg_hex );
			reg_hex = String.format( "%02X", creg[104] );
			Comms.setRegisterTemporary( addressString, "104", reg_hex );
        	
        	// Exponential delay with mean lambda_delay, clamped to 0..511 because only 9 bits are
        	// stored (creg[105] plus bit 0 of creg[106]).
        	int delta_tau = ( int )expDist( 1.0 / lambda_delay ); //delay
        	if( delta_tau > 511 )
        	{
        		delta_tau = 511;	
        	}
        	else if( delta_tau < 0 )
        	{
        		delta_tau = 0;
        	}
        	creg[105] = delta_tau & 0xFF;
        	creg[106] = ( delta_tau >> 8 ) & 0x01;
        	
        	reg_hex = String.format( "%02X", creg[105] );
			Comms.setRegisterTemporary( addressString, "105", reg_hex );
			reg_hex = String.format( "%02X", creg[106] );
			Comms.setRegisterTemporary( addressString, "106", reg_hex );
			
			// Random 12-bit phase, 0..4094, split into creg[107] and the low nibble of creg[108].
			int phase_rotation_int = ( int )( 4095.0 * Math.random() );
			creg[107] = phase_rotation_int & 0xFF;
        	creg[108] = ( phase_rotation_int >> 8 ) & 0x0F;
        	
        	reg_hex = String.format( "%02X", creg[107] );
			Comms.setRegisterTemporary( addressString, "107", reg_hex );
			reg_hex = String.format( "%02X", creg[108] );
			Comms.setRegisterTemporary( addressString, "108", reg_hex );
			
			// The Doppler increment is scaled by the cosine of a random angle, so it lies between
			// −max and +max. A negative value such as −2228 is written as the bytes 0x4C, 0xF7,
			// 0xFF.
			int f_int = ( int )( maxDoppler_double * Math.cos( 2.0 * Math.PI * Math.random() ) );
			creg[109] = f_int & 0xFF; // fd
			creg[110] = ( f_int >> 8 ) & 0xFF;
			creg[111] = ( f_int >> 16 ) & 0xFF;
			
			reg_hex = String.format( "%02X", creg[109] );
			Comms.setRegisterTemporary( addressString, "109", reg_hex );
			reg_hex = String.format( "%02X", creg[110] );
			Comms.setRegisterTemporary( addressString, "110", reg_hex );
			reg_hex = String.format( "%02X", creg[111] );
			Comms.setRegisterTemporary( addressString, "111", reg_hex );
		}
		
		return( 1 ); // !0: ok // 0: not ok
	}
	
	private int setPaths_loop()
	{
		// Redraws the paths every 20 ms while the fading mode stays on Auto. The Apply/Ok/Advanced
		// flag stays set until the user picks another mode.
		while( true ) 
		{
			setPaths();
			// The combo is read on each pass, so choosing another mode ends the loop and the
			// remaining output steps of the store then run.
			if( modeSelComboBox.getSelectedIndex() == 4 )
			{
				try 
				{
					Thread.sleep( 20 ); // redraw every 20 ms
				} 
				catch( InterruptedException e ) 
				{
					// An interrupt returns 0, which stops the store before the output settings are
					// written.
					return( 0 );
				}
			}
			else
			{
				break;
			}
		}
		
		return( 1 );
	}
	
	/**
	 * Returns an exponential random value with mean 1 / lambda; callers pass 1 / mean, so the
	 * result has the mean they want.
	 */
	private double expDist( double lambda )
	{
		double t;
		
		t = Math.random(); // 0 - 1 uniform
		// −ln(U) for a uniform U in [0,1) has mean 1; for example, U = 0.5 gives 0.693. U = 0
		// gives +Infinity, which the callers' clamps absorb.
		t = -Math.log( t ); // E[t] = 1
		t /= lambda; // E[t] = 1/lambda
		
		return t;
	}
	
	private int setOutputSamplingRate()
	{
		int regs_int = 0;
		try 
		{
			osr_double = df.parse( outputSamplingRateTextField.getText() ).doubleValue();
	  	}
		catch( Exception e ) 
	  	{
			messageToBeDisplayedRaw = "Error computing the output sampling rate";
			errorDialogTitle = "Output sampling rate invalid format";
			JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
			outputSamplingRateTextField.grabFocus();
			outputSamplingRateTextField.selectAll();
			return( 0 );
	  	}
		
		// Rates outside 0..25.01e6 need confirmation, and only an explicit No stops the store.
		if( ( osr_double < 0.0 ) || ( osr_double > 25.01e6 ) )
		{
			messageToBeDisplayedRaw = "Output sampling rate is out of the nominal 0 to 25MSamples/s range. Continue?";
			errorDialogTitle = "Out of range output sampling rate";
			
			int optionDialogResponse = JOptionPane.showConfirmDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION );
	    	if( optionDialogResponse == JOptionPane.NO_OPTION )
	    	{
				outputSamplingRateTextField.grabFocus();
				outputSamplingRateTextField.selectAll();
				return( 0 );
	    	}
		}
		
		if( osr_double != 0.0 )
		{
			// Divider = round(125e6 / rate). For example, 6e6 gives 20.83, which rounds to 21.
			regs_int = ( int )Math.round( fclk_p / osr_double );
		}
		
		if( regs_int != 0 )
		{
			// The field is rewritten with the rate the divider produces, 125e6 / 21 = 5952380.952
			// in the example. With a divider of 0 the typed rate stays.
			osr_double = ( fclk_p / regs_int );									
		}
		
		outputSamplingRateTextField.setText( df.format( osr_double ) );
		
		// Only the low byte is stored, so dividers above 255 wrap.
		creg[78] = regs_int & 0xFF;
		
		String reg_hex = String.format( "%02X", creg[78] );
		Comms.setRegister( addressString, "78", reg_hex );
		
		return( 1 );
	}
	
	// Stores the gateway address to the registers
	private int setGatewayAddr()
	{
		// Same parse-then-write sequence as setIPAddress, for the gateway in creg[64..67].
		try
		{
			// Set gateway byte 1
			creg[64] = Integer.parseInt( gatewayAddrField.getTextField1() );
			String addressInString = String.format( "%02d", 64 );
			String reg_hex = String.format( "%02X", creg[64] );
			Comms.setRegister( addressString, addressInString, reg_hex );
			
			// Set gateway byte 2
			creg[65] = Integer.parseInt( gatewayAddrField.getTextField2() );
	    	addressInString = String.format("%02d",65);
	    	reg_hex = String.format("%02X",creg[65]);
	    	   		
			Comms.setRegister( addressString, addressInString, reg_hex );

			// Set gateway byte 3
			creg[66] = Integer.parseInt( gatewayAddrField.getTextField3() );
	    	addressInString = String.format("%02d",66);
	    	reg_hex = String.format("%02X",creg[66]);
	    	   		
			Comms.setRegister( addressString, addressInString, reg_hex );
			
			// Set gateway byte 4
			creg[67] = Integer.parseInt( gatewayAddrField.getTextField4() );
	    	addressInString = String.format("%02d",67);
	    	reg_hex = String.format("%02X",creg[67]);
	    	   		
			Comms.setRegister( addressString, addressInString, reg_hex );
	    	return( 1 );
		} 
		catch( java.lang.NumberFormatException ex )
		{
			messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
			errorDialogTitle = "Invalid gateway address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return( 0 );
		}
	}
	
	// Stores the destination IP address to the registers
		private int setDestIP()
		{
			// Bytes go into creg[54..57] in field order and each is sent as soon as it parses,
			// even when TCP is selected and the fields are locked.
			try
			{
				creg[54] = Integer.parseInt( destIPField.getTextField1() );
				String reg_hex = String.format("%02X",creg[54]);
				Comms.setRegister( addressString, "54", reg_hex );													
		    	   		
	    		creg[55] = Integer.parseInt( destIPField.getTextField2() );
	    		reg_hex = String.format("%02X",creg[55]);
	    		Comms.setRegister( addressString, "55", reg_hex );
	    			
	    		creg[56] = Integer.parseInt( destIPField.getTextField3() );
	    		reg_hex = String.format("%02X",creg[56]);
	    		Comms.setRegister( addressString, "56", reg_hex );
	    			
	    		creg[57] = Integer.parseInt( destIPField.getTextField4() );
	    		reg_hex = String.format("%02X",creg[57]);
	    		Comms.setRegister( addressString, "57", reg_hex  );
	    			
				return( 1 );
			} 
			catch( java.lang.NumberFormatException ex )
			{
				messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
				errorDialogTitle = "Invalid destination IP address";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				return( 0 );	
			}
		}
	
	// Stores the desired destination port for the remote client to the registers
	private int setDestPort()
	{
		int destPort_int;
		try
		{
			destPort_int = Integer.parseInt( destPortTextField.getText().toUpperCase() );
		}
		catch( NumberFormatException e )
		{
			messageToBeDisplayedRaw = "Please select a UDP destination port in the range 1024 - 65535";
	    	errorDialogTitle = "Illegal destination port value";
	    	JOptionPane.showMessageDialog( basicSettingsDialog, 
	    			messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
	    	destPortTextField.grabFocus();
	    	destPortTextField.selectAll();
			return( 0 );
		}
		
		// Only ports 1024..65535 are accepted. The port is stored as 16 bits, low byte in
		// creg[58].
		if( ( destPort_int < 1024 ) || ( destPort_int > 65535 ) || ( destPort_int < 0 ) )
		{
			messageToBeDisplayedRaw = "Please select a UDP destination port in the range 1024 - 65535";
	    	errorDialogTitle = "Out of range";
	    	JOptionPane.showMessageDialog( basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE );
	    	destPortTextField.grabFocus();
	    	destPortTextField.selectAll();
	    	return( 0 );
		}
    	
    	creg[58] = ( destPort_int & 0xFF ) ;
    	creg[59] = ( ( destPort_int >> 8 ) & 0xFF);	
		
    	String reg_hex = String.format( "%02X", creg[58] );
		Comms.setRegister( addressString, "58", reg_hex );
    	
		reg_hex = String.format( "%02X", creg[59] );
		Comms.setRegister( addressString, "59", reg_hex );
		
		return( 1 );
	}
	
	/**
	 * Splits a 64-bit tick count into creg[82..89], low byte first, and then sends register 90.
	 */
	private int setDate( long date )
    {
    	creg[82] = ( int )( date & 0xFFL );
    	creg[83] = ( int )( ( date >> 8 ) & 0xFFL );
    	creg[84] = ( int )( ( date >> 16 ) & 0xFFL );
    	creg[85] = ( int )( ( date >> 24 ) & 0xFFL );
    	creg[86] = ( int )( ( date >> 32 ) & 0xFFL );
    	creg[87] = ( int )( ( date >> 40 ) & 0xFFL );
    	creg[88] = ( int )( ( date >> 48 ) & 0xFFL );
    	creg[89] = ( int )( ( date >> 56 ) & 0xFFL );
    	// Register 90 is set only after the eight time bytes are placed, and it is written last,
    	// so it changes only once the whole time value has been sent.
    	creg[90] = 1;														
	
    	String reg_hex = String.format( "%02X", creg[82] );
    	Comms.setRegister( addressString, "82", reg_hex );
    	reg_hex = String.format( "%02X", creg[83] );
    	Comms.setRegister( addressString, "83", reg_hex );
    	reg_hex = String.format( "%02X", creg[84] );
    	Comms.setRegister( addressString, "84", reg_hex );
    	reg_hex = String.format( "%02X", creg[85] );
    	Comms.setRegister( addressString, "85", reg_hex );
    	reg_hex = String.format( "%02X", creg[86] );
    	Comms.setRegister( addressString, "86", reg_hex );
    	reg_hex = String.format( "%02X", creg[87] );
    	Comms.setRegister( addressString, "87", reg_hex );
    	reg_hex = String.format( "%02X", creg[88] );
    	Comms.setRegister( addressString, "88", reg_hex );
    	reg_hex = String.format( "%02X", creg[89] );
    	Comms.setRegister( addressString, "89", reg_hex );
    	reg_hex = String.format( "%02X", creg[90] );
    	Comms.setRegister( addressString, "90", reg_hex );
    
    	// Register 90 is cleared again at once, so each call raises it from 1 back to 0, and creg
    	// keeps 0 afterwards.
    	creg[90] = 0;
    	reg_hex = String.format( "%02X", creg[90] );
    	Comms.setRegister( addressString, "90", reg_hex );
    	
    	return( 1 );
    }
	
	// Stores the last creg.
	private int set_last_creg()
	{
		// creg.length − 1 is 111; %02d prints it as three digits, since it has more than two.
		String addr_dec = String.format( "%02d", creg.length - 1 );
    	String reg_hex = String.format("%02X",creg[creg.length-1]);
    	   		
		Comms.setRegister( addressString, addr_dec, reg_hex );
		return( 1 );
	}
}
