package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 *  This class contains all methods customized for use with the COM1918 block.<br>
 *
 * @see  VelnoTor_Module
 * @see GUI_Module
 */
class COM_1918 extends VelnoTor_Module {
	
	private String addressString = "";
	private int[] creg = new int[173];
	/**
	 * This keeps the same length as creg, so per-register loops can index both arrays alike.
	 */
	private int[] cregt = new int[creg.length];
	private int[] sreg = new int[64];
	private JPanel labelsPanel;
	private JLabel[] statusRegisterArray;
	private JTabbedPane tabbedPane;
	private JTextField txFreqIndexTextfield;
	private JTextField txFreqTextfield;
	private JTextField txALClevelTextfield;
	private JTextField rxFreqIndexTextfield;
	private JTextField rxFreqTextfield;
	private JTextField initialLNAgainTextfield;
	private JTextField initialRFgainTextfield;
	private JTextField initialIFgainTextfield;
	private JComboBox rxRF_AGC_ComboBox;
	private JComboBox rxIF_AGC_ComboBox;
	private JComboBox lnbSupplyComboBox;
	private JTextField freq0Textfield;
	private JTextField freq1Textfield;
	private JTextField freq2Textfield;
	private JTextField freq3Textfield;
	private JTextField freq4Textfield;
	private JTextField freq5Textfield;
	private JTextField freq6Textfield;
	private JTextField freq7Textfield;
	private JCheckBox txOnCheckBox;
	private double fclkp = 1.2E08;
	private double ftxmax = 1.6E08;
	private JTextField modSymbolRateTextfield;
	private JTextField modChipRateTextfield;
	private JTextField modCodePeriodTextfield;
	private JComboBox modCodeTypeComboBox;
	private JPanel modSymbolRatePanel;
	private JTextField modPoly1Textfield;
	private JTextField modPoly2Textfield;
	private JTextField modg1g2OffsetTextfield;
	private JTextField modCenterFrequencyTextfield;
	private JTextField modSignalAmplitudeTextfield;
	private JTextField noiseAmplitudeTextfield;
	private JCheckBox modSymbolAsCodePeriodCheckBox;
	private JCheckBox modSpectrumInversionCheckBox;
	private JCheckBox txFecEnableCheckBox;
	private JComboBox modulationComboBox;
	private JComboBox modInputSelectionComboBox;
	private double fclktx = 0.0;
	private double modChipRate_double;
	private int modCodePeriod;
	private int modMaxCodePeriod;
	private int modCodeType;
	private double modSymbolRate_double = 0.0;
	private double modCenterFrequency_double = 0.0;
	private JPanel convEncoderPanel;
	private JComboBox convEncoderComboBox;
	private JPanel TCencoderPanel;
	private JComboBox TCencoderComboBox;
	private JCheckBox modFilterBypassCheckBox;
	private double inputSamplingRate_double = 1.6E08;
	private JTextField demodCenterFrequencyTextfield;
	private JTextField agcResponseTimeTextfield;
	private JTextField demodChipRateTextfield;
	private JTextField demodSymbolRateTextfield;
	private JTextField demodCodePeriodTextfield;
	private JComboBox demodCodeTypeComboBox;
	private JTextField demodG1Textfield;
	private JTextField demodG2Textfield;
	private JTextField demodG1G2OffsetTextfield;
	private JCheckBox demodSpectrumInversionCheckBox;
	private JComboBox decodingComboBox;
	private JTextField demodFreqAcqRangeTextfield;
	private double demodSymbolRate_double = 0.0;
	private double demodChipRate_double;
	private int demodCodePeriod;
	private int demodMaxCodePeriod;
	private JCheckBox rxFecEnableCheckBox;
	private JPanel TCdecoderPanel;
	private JComboBox TCdecoderComboBox;
	private JPanel viterbiDecoderPanel;
	private JComboBox viterbiDecoderComboBox;
	private JPanel macAddrPanel;
	private JTextField macAddrTextField;
	private JPanel IP1AddressPanel;
	private IPAddressTextFieldCollection IP1addressField;
	private JPanel IP2AddressPanel;
	private IPAddressTextFieldCollection IP2addressField;
	private JPanel subnetMask1Panel;
	private IPAddressTextFieldCollection subnetMask1Field;
	private JPanel subnetMask2Panel;
	private IPAddressTextFieldCollection subnetMask2Field;
	private JPanel defaultGatewayPanel;
	private IPAddressTextFieldCollection defaultGatewayField;
	private JCheckBox IPForwardingCheckBox1;
	private JCheckBox IPForwardingCheckBox2;
	private JCheckBox IPForwardingCheckBox3;
	private JPanel efBandwidthQuotaPctPanel;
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
	private JCheckBox dhcpServerEnableCheckBox;
	private JPanel dhcpServerBaseAddrPanel;
	private IPAddressTextFieldCollection dhcpServerBaseAddrField;
	private JPanel dhcpServerNaddrPanel;
	private JTextField dhcpServerNaddrTextField;
	private JPanel dhcpServerLeaseTimePanel;
	private JTextField dhcpServerLeaseTimeTextField;
	private JPanel dhcpServerRouterAddrPanel;
	private IPAddressTextFieldCollection dhcpServerRouterAddrField;
	private JPanel dhcpServerDnsAddrPanel;
	private IPAddressTextFieldCollection dhcpServerDnsAddrField;
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	/**
	 * Prints at most one decimal digit and drops a trailing zero: 12.34 becomes "12.3" and 12.0
	 * becomes "12".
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
		blockID = "COM1918";
		velnoTorDescriptiveName = "L/S-band continuous spread-spectrum transceiver";
		// These counts follow the array sizes, so resizing creg or sreg changes what the base
		// class reads and writes.
		numberOfRegisters = creg.length;
		numberOfStatusRegisters = sreg.length;
		canUpdateFirmware = true;
		
		// Slot 0 keeps the default start address 0. With every length at 0x200, the four traces
		// sit back to back without overlap; for example, trace 3 spans 0x600 to 0x7FF.
		comScopeTraceAddress					= new int[4];
		comScopeTraceAddress[1]					= 0x200;
		comScopeTraceAddress[2]					= 0x400;
		comScopeTraceAddress[3]					= 0x600;

		comScopeTraceLength						= new int[4];
		for (int i=0; i<comScopeTraceLength.length; i++) {
			comScopeTraceLength[i]				= 0x200;
		}
		
		velnoTorPlatform = ImportantConstants.COM1900;
		hasComPort								= true;
		hasLAN									= true;
		hasUSB									= true;
		
		hasBasicSettings = true;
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
		
		// This is recomputed on every call, even when the dialog already exists, so a reused
		// dialog queries the currently selected node. The refresh button reads this field, not the
		// tree.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(),3);
		// The dialog is built only once. Closing it only hides it, so later calls reuse the same
		// labels and just refresh their values.
		if( monitoringDialog == null )
		{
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
			labelsPanel.setBorder(new TitledBorder(
									new EtchedBorder(),
									"Status Registers"));
			mainPanel.add(labelsPanel, BorderLayout.CENTER);
			GridBagLayout gridbag = new GridBagLayout();   //GridBagLayout instance
			labelsPanel.setLayout(gridbag);
			GridBagConstraints c = new GridBagConstraints();  //GridBagConstraints instance 
			c.gridx = 0;             //no coordinate specified yet
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.insets = new Insets(1, 5, 1, 1); 
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.HORIZONTAL;

			//Columns headers
			JPanel titlePanel = new JPanel();
			titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT,18 ,0));
			JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
			
			refreshButton.setFocusPainted(false);
			refreshButton.setMargin(new Insets(0, 0, 0, 0));
			refreshButton.setToolTipText("Refresh the status registers values");
			titlePanel.add(refreshButton);
			refreshButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// The shared flag drops clicks that arrive while another button action holds
					// it. It is cleared again once the refresh returns.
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
					monitoringDialog.hide();
				}
			});
		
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
				// Rows per column are rounded up, so the registers fill column 0 first and then
				// column 1. With 64 registers this gives 32 rows: i = 40 lands at gridx 1, gridy
				// 8.
				int temp =  (int) Math.round( Math.ceil(sreg.length/(double)noOfColoumnsWide) );
				c.gridx = i / temp;         //solve out coordinate given position (2 columns wide)
				c.gridy = i % temp;
				labelsPanel.add(regLabel, c);                          //add label to gridbag layed out
			}
			
			//Initialise all status registers
			for( int i= 0; i < sreg.length; i++ ){
				// These labels start with whatever sreg holds before the first fetch. Tooltips are
				// only added by refreshMonitoringDialog.
				statusRegisterArray[i].setText( "Register " + String.format("%02d",i) + ": "
					+ String.format("%02X",sreg[i]));
			}

			// pack must run before the size is read below, or the centering would use a zero width
			// and height.
			monitoringDialog.pack(); 
			monitoringDialog.setResizable(false);      //not resizable
			// Centers the dialog on the screen. For example, a 1920-wide screen and a 400-wide
			// dialog give x = 760.
			int x = (int) ((ImportantConstants.SCREEN_SIZE.getWidth() - monitoringDialog.getWidth() ) / 2);  
			int y = (int) ((ImportantConstants.SCREEN_SIZE.getHeight() - monitoringDialog.getHeight() ) / 2);
			monitoringDialog.setLocation(x, y);
		} 
		
		// refreshMonitoringDialog always returns 1, so the dialog is shown after every refresh.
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
			// Uses the same text format as the initial fill, so the packed dialog width stays
			// valid after a refresh. Values above 0xFF print with more than two hex digits.
			statusRegisterArray[i].setText( "Register " + String.format("%02d",i) + ": "
				+ String.format("%02X",sreg[i]));
			// The binary form has no leading zeros, so 0x05 shows as "bin:101".
			statusRegisterArray[i].setToolTipText("dec:" + Integer.toString(sreg[i], 10)
				+ "    " + "bin:" + Integer.toString(sreg[i], 2));
		}
		return 1;
	}

}
