/*
 * Builds and drives two Swing dialogs for the selected node: a window that lists the status
 * registers, and a four-tab settings dialog whose fields mirror the 173-entry control register
 * image creg. Opening the settings dialog reads every control register from the node, or keeps or
 * resets a local table in simulation, and refreshBasicSettingsDialog then decodes groups of creg
 * bytes into fields through the get* methods. Apply and Ok run storeSettingInVelnoTor, which calls
 * the set* methods in a fixed order. Each setter validates its field, packs the value back into
 * creg and hands the changed registers to Comms.setRegister one at a time, and the chain stops at
 * the first setter that returns 0. Bits 4-5 of status register 19 decide which FEC encoder and
 * decoder controls apply, and derived values such as fclktx and demodSymbolRate_double carry from
 * one step to the next, so the order of the getters and of the setters matters.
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Fills and reuses fields inherited from VelnoTor_Module, such as blockID, monitoringDialog,
 * basicSettingsDialog, revision and fw_option. Both dialogs are created the first time they are
 * needed and then kept for reuse rather than rebuilt.
 */
class COM_1905 extends VelnoTor_Module
{
	/**
	 * Three-digit, zero-padded address of the node selected in SetupTree. It is only recaptured
	 * when one of the two dialogs is opened, so any action taken inside an open dialog still uses
	 * the address captured at that moment, even if the tree selection has since changed.
	 */
	private String addressString = "";
	/**
	 * Local image of the 173 control registers, one byte value (0..255) per int, indexed by
	 * register number. The getters decode it into fields. Each setter writes its part of creg
	 * before handing it to Comms, so creg also holds every value that earlier setters in a failed
	 * store had already accepted.
	 */
	private int[] creg = new int[173];
	/**
	 * Same size as creg and filled by getAllTemporaryControlRegs at the start of every store. In
	 * simulation it is copied from creg only once, while cregt[48] is still 0.
	 */
	private int[] cregt = new int[creg.length];
	/**
	 * Image of the 54 status registers, refreshed by getAllStatusRegs. Bits 4-5 of sreg[19] select
	 * between the TPC controls (0x10) and the turbo-code controls (0x00 or 0x20) in both FEC tabs.
	 */
	private int[] sreg = new int[54];
	private JPanel labelsPanel;
	/**
	 * Holds one label per status register; index i always shows sreg[i].
	 */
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
	/**
	 * Numerator of the tx clock formula fclkp / id * imx8 / iox8. getTxClk uses it to decode the
	 * synthesizer registers and setModSymbolRate uses it while searching for settings.
	 */
	private double fclkp = 120.E6;
	/**
	 * Upper bound for the tx clock. setModSymbolRate rejects symbol rates at or above ftxmax / 2
	 * (80e6) and derives its divider exponent from ftxmax / rate.
	 */
	private double ftxmax = 160.E6;
	private JTextField modSymbolRateTextfield;
	private JPanel modSymbolRatePanel;
	private JTextField modCenterFrequencyTextfield;
	private JTextField modSignalAmplitudeTextfield;
	private JTextField noiseAmplitudeTextfield;
	private JCheckBox modSpectrumInversionCheckBox;
	private JComboBox modulationComboBox;
	private JComboBox modInputSelectionComboBox;
	/**
	 * Tx clock in Hz, last decoded by getTxClk or chosen by setModSymbolRate. getSymbolRate,
	 * getModCenterFrequency and setModCenterFrequency all scale by it, so it has to be current
	 * before any of them runs.
	 */
	private double fclktx = 0.;
	/**
	 * Tx symbol rate in symbols/s as last shown: either fclktx / 2^ndiv from the registers, or the
	 * rate the synthesizer search actually achieved.
	 */
	private double modSymbolRate_double = 0.;
	private  double modCenterFrequency_double = 0.;
	private JCheckBox txFecEnableCheckBox;
	private JPanel TPCencoderPanel;
	private JComboBox TPCencoderComboBox;
	private JPanel TCencoderPanel;
	private JComboBox TCencoderComboBox;
	/**
	 * Fixed 160e6 scale for the 32-bit receive words. A register word w stands for w * 160e6 /
	 * 2^32, which gives steps of about 0.037 Hz for the demodulator center frequency and for the
	 * symbol rate.
	 */
	private double inputSamplingRate_double = 160.0E6;
	private JTextField demodCenterFrequencyTextfield;
	private JTextField agcResponseTimeTextfield;
	private JTextField demodSymbolRateTextfield;
	private JCheckBox demodSpectrumInversionCheckBox;
	private JComboBox decodingComboBox;
	private JTextField demodFreqAcqRangeTextfield;
	/**
	 * Receive symbol rate as last decoded or entered. getDemodFreqAcqRange and
	 * setDemodFreqAcqRange divide by it, so it is always set before either of them runs.
	 */
	private double demodSymbolRate_double = 0.;
	private JCheckBox rxFecEnableCheckBox;
	private JPanel TPCdecoderPanel;
	private JComboBox TPCdecoderComboBox;
	private JPanel fecDecoderRatePanel;
	private JComboBox fecDecoderRateComboBox;
	private JPanel TCdecoderPanel;
	private JComboBox TCdecoderComboBox;
	private JPanel IP1AddressPanel;
	/**
	 * Four octet fields shown as one IP address. Values go in as a dotted string through
	 * setIPAddress and come back octet by octet through getTextField1..4 or through the public
	 * textField1..3 members.
	 */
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
	/**
	 * Scratch text shared by every JOptionPane call in this class. Each validator overwrites the
	 * message and the title just before it shows its dialog.
	 */
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	/**
	 * The pattern 0.# shows at most one decimal and is also used to parse the rate, frequency and
	 * quota fields. For example, 1000000.015 is shown as 1000000 and 20.3125 as 20.3.
	 */
	private DecimalFormat df = new DecimalFormat( "0.#" );

	/**
	 * Stores the revision, option and reply port given by the caller and fills in the inherited
	 * descriptors. The register counts come from the array lengths, so resizing creg or sreg
	 * changes them as well.
	 */
	public COM_1905(String revision_in, String option_in, int responseCameFromPort_in)
	{
		super();
		blockID = "COM1905";
		velnoTorDescriptiveName = "L/S-band continuous PSK transceiver";
		numberOfRegisters = creg.length;
		numberOfStatusRegisters = sreg.length;
		canUpdateFirmware = true;
		// Four scope traces of 512 entries each, with start addresses 0x200 apart.
		comScopeTraceAddress = new int[] {0x0000, 0x0200, 0x0400, 0x0600};
		comScopeTraceLength =  new int[] {512, 512, 512, 512};
		velnoTorPlatform = ImportantConstants.COM1900;
		hasComPort = true;
		hasLAN = true;
		hasUSB = true;
		hasBasicSettings = true;
		
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}
	
	public void createAndShowMonitoringDialog()
	{
		// The node address is captured again on every call, and refreshMonitoringDialog then uses
		// this value.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(),3);
		
		// The dialog and its labels are built only on the first call and then kept. Later calls
		// only refresh the values and show the dialog.
		if (monitoringDialog == null)
		{
			// The dialog is non-modal, so the main window stays usable while it is open.
			monitoringDialog = new JDialog(MainFrame.mainJFrame, velnoTorDescriptiveName, false);
			monitoringDialog.setDefaultCloseOperation (JDialog.HIDE_ON_CLOSE);
			monitoringDialog.getContentPane().setLayout (new BorderLayout());
       		
			//--------------------------------------------------------------------------
			//showing the mainpanel
			JPanel mainPanel = new JPanel();
			mainPanel.setBorder (BorderFactory.createEmptyBorder(10,10,10,10));
			mainPanel.setLayout (new BorderLayout());
			monitoringDialog.getContentPane().add(mainPanel, BorderLayout.CENTER);

			labelsPanel = new JPanel();
			labelsPanel.setBorder(new TitledBorder(new EtchedBorder(),"Status Registers"));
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
    	  	c.fill = GridBagConstraints.HORIZONTAL;
    	  					    	  	
    	  	JPanel titlePanel = new JPanel();
    	  	titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 18, 0));
	    	// ImageIcon resolves this path against the working directory, so the picture only
	    	// appears when the program is started from a folder that contains pic/.
	    	JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
	    	refreshButton.setFocusPainted(false);
			refreshButton.setMargin(new Insets(0,0,0,0));
			refreshButton.setToolTipText("Refresh the status registers values");
	    	titlePanel.add(refreshButton);
	    	refreshButton.addActionListener
	        (
	        	new ActionListener()
	        	{
	            	public void actionPerformed (ActionEvent e)
	            	{
	            		// MainFrame.aButtonIsAlreadyPressed is a flag shared with the settings
	            		// buttons. It is set around the refresh so that a click arriving meanwhile
	            		// is ignored, and it is cleared right after because the refresh runs
	            		// synchronously in this handler.
	            		if (MainFrame.aButtonIsAlreadyPressed == false)
						{
		           			MainFrame.aButtonIsAlreadyPressed = true;
		              		refreshMonitoringDialog();
		              		MainFrame.aButtonIsAlreadyPressed = false;
	              		}
	            	}
	        	}
	        );
	    	titlePanel.add(new JLabel("All register values in HEX"));
    	  	mainPanel.add(titlePanel, BorderLayout.NORTH);
    	  	JPanel closeButtonPanel = new JPanel();
			mainPanel.add(closeButtonPanel, BorderLayout.SOUTH);
			JButton closeButton = new JButton("Close");
			closeButton.setPreferredSize(new Dimension(100,30));
			closeButtonPanel.add(closeButton);
			closeButton.addActionListener
	        (
	        	new ActionListener()
	        	{
	            	public void actionPerformed (ActionEvent e)
	            	{
	               		// The dialog is hidden, not disposed, so the next
	               		// createAndShowMonitoringDialog call reuses the same dialog and labels.
	               		monitoringDialog.hide();
	            	}
	        	}
	        );
	        
	        //-----------------------------------
	        // add all the labels of the status register table
	        //-----------------------------------
    	  	JLabel regLabel;
			String regNo;
			int noOfColoumnsWide = 2;
			
			statusRegisterArray = new JLabel[sreg.length];
			for (int i=0; i < sreg.length; i++)
			{
				regNo = "";
				if (firstStatusRegisterNo + i < 10)
				{
			    	regNo = " " + (firstStatusRegisterNo + i) + "  ";
				}
				else
				{
			    	regNo = " " + (firstStatusRegisterNo + i);
				}
				regLabel = new JLabel();
				regLabel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
				statusRegisterArray[i] = regLabel;
				// temp is the row count of a two-column grid: ceil(54 / 2) = 27. Register i = 30
				// therefore lands in column 30 / 27 = 1, row 30 % 27 = 3.
				int temp = (int) Math.round(Math.ceil(sreg.length/2.));
				c.gridx = i/temp;
				c.gridy = i % temp;
				labelsPanel.add(regLabel, c);
			}
			
			for(int i=0; i<sreg.length; i++)
			{
			   // Sets the first text from whatever sreg holds before any read; the refresh that
			   // follows the build overwrites it.
			   statusRegisterArray[i].setText( "Register "+ String.format("%02d",i) + ": " + String.format("%02X",sreg[i]));
			}

			monitoringDialog.pack();
			monitoringDialog.setResizable(false);
	        // Centers the dialog on the screen size taken from ImportantConstants.
	        int startX = (int) ((ImportantConstants.SCREEN_SIZE.getWidth()-monitoringDialog.getWidth() ) / 2);
         	int startY = (int) ((ImportantConstants.SCREEN_SIZE.getHeight()-monitoringDialog.getHeight() ) / 2);
         	monitoringDialog.setLocation(startX, startY);
		}
		
		// refreshMonitoringDialog always returns 1, so the dialog is shown after every refresh.
		int errorCode = refreshMonitoringDialog();
		if (errorCode >0)
		{
        	monitoringDialog.setVisible(true);
		}
	}
	
	/**
	 * Reads all status registers again and rewrites each label as a two-digit decimal index and a
	 * two-digit hex value, with decimal and binary in the tooltip. For sreg[5] = 0x2A the label
	 * reads Register 05: 2A and the tooltip reads dec:42 bin:101010.
	 */
	private int refreshMonitoringDialog()
	{
		getAllStatusRegs(addressString);
		for(int i=0; i<sreg.length; i++)
	    {
	       statusRegisterArray[i].setText( "Register "+ String.format("%02d",i) + ": " + String.format("%02X",sreg[i]));
	       statusRegisterArray[i].setToolTipText("dec:" + Integer.toString(sreg[i],10) + "    bin:" + Integer.toString(sreg[i],2));
	    }
		
		return 1; //success
	}
	
	/**
	 * Builds the four-tab settings dialog once. On every call it then reloads the control
	 * registers and refreshes all fields before showing the dialog, so the dialog always opens
	 * with the node's current values and never with edits left from a cancelled session.
	 */
	public void basicSettingsDialog()
	{
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(),3);
		
		if (basicSettingsDialog == null)
		{
			// Non-modal, titled with the block ID and the descriptive name.
			basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation (JDialog.HIDE_ON_CLOSE);
			
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
  	      	basicSettingsDialog.getContentPane().add(mainPanel);

			//----------------------------------------------------------
			//tabbedpane 
			//----------------------------------------------------------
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
			rfPanel.setLayout(new BoxLayout(rfPanel,BoxLayout.Y_AXIS));
			
			//------------------------------------------------------
			// RF FREQUENCIES
			//------------------------------------------------------
			JPanel txPanel = new JPanel();
			txPanel.setLayout(new GridLayout(2,2));
			txPanel.setBorder(new TitledBorder(new EtchedBorder(),"Transmitter"));
			rfPanel.add(txPanel);		
			
			// tx frequency index text field
			JPanel txFrequencyIndexPanel = new JPanel();
			txFrequencyIndexPanel.add(new JLabel("Frequency index:"));
			// Accepts 0..7; set_creg6 packs the value into the high nibble of creg[6].
			txFreqIndexTextfield = new JTextField(5);
			txFreqIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
			txFrequencyIndexPanel.add(txFreqIndexTextfield);
			txFrequencyIndexPanel.add(new JLabel("[0-7]"));
			txFreqIndexTextfield.setToolTipText("Select a frequency index between 0 and 7");
			txPanel.add(txFrequencyIndexPanel);
			
			txFreqIndexTextfield.addFocusListener(
			new FocusListener()
			{						
				public void focusGained(FocusEvent e)
				{					
				}
				
				// Passing 0 repacks creg[6] and refreshes the read-only RF frequency fields
				// without sending anything. An invalid index still shows its error message at this
				// point.
				public void focusLost(FocusEvent e)
				{
					set_creg6(0);
				}
			});
			
			// tx frequency text field
			JPanel txFreqPanel = new JPanel();
			txFreqPanel.add(new JLabel("RF frequency:"));
		    txPanel.add(txFreqPanel);
		    txFreqTextfield = new JTextField(8);
		    // Read-only. getTxFrequency fills it from the creg slot chosen by the tx index, so a
		    // value typed into a Frequency 0..7 field only shows here after a setFreqN call has
		    // copied it into creg.
		    txFreqTextfield.setEditable(false);
		    txFreqTextfield.setHorizontalAlignment(JTextField.RIGHT);
		    txFreqPanel.add(txFreqTextfield);				
			txFreqPanel.add(new JLabel("Hz"));
		    
			// tx ALC level text field
			JPanel txRFgainPanel = new JPanel();
	        txRFgainPanel.add(new JLabel("Tx ALC target level:"));
			txPanel.add(txRFgainPanel);		
		    txALClevelTextfield = new JTextField(5);
		    txALClevelTextfield.setHorizontalAlignment(JTextField.RIGHT);
		    txRFgainPanel.add(txALClevelTextfield);
		    txRFgainPanel.add(new JLabel("0-4095"));
			
		    // transmitter on checkbox
		    JPanel txOnPanel = new JPanel();
			// Maps to bit 6 of creg[39].
			txOnCheckBox = new JCheckBox("Transmitter on");
			txOnPanel.add(txOnCheckBox);
			txPanel.add(txOnPanel);
			
			// receiver panel
			JPanel rxPanel = new JPanel();
			rxPanel.setLayout(new GridLayout(4,2));
			rxPanel.setBorder(new TitledBorder(new EtchedBorder(),"Receiver"));
			rfPanel.add(rxPanel);
			
			// rx frequency index text field
			JPanel rxFrequencyIndexPanel = new JPanel();
			rxFrequencyIndexPanel.add(new JLabel("Frequency index:"));
			// Accepts 0..7; set_creg6 packs the value into the low nibble of creg[6].
			rxFreqIndexTextfield = new JTextField(5);
			rxFreqIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
			rxFrequencyIndexPanel.add(rxFreqIndexTextfield);
			rxFrequencyIndexPanel.add(new JLabel("[0-7]"));
			rxFreqIndexTextfield.setToolTipText("Select a frequency index between 0 and 7");
			rxPanel.add(rxFrequencyIndexPanel);
			
			rxFreqIndexTextfield.addFocusListener(
			new FocusListener()
			{						
				public void focusGained(FocusEvent e)
				{					
				}
				
				public void focusLost(FocusEvent e)
				{
					// Same as the tx index field: repacks creg[6] locally and refreshes both
					// displayed frequencies.
					set_creg6(0);
				}
			});
			
			// rx frequency text field
			JPanel rxFreqPanel = new JPanel();
			rxFreqPanel.add(new JLabel("RF frequency:"));
		    rxPanel.add(rxFreqPanel);
		    rxFreqTextfield = new JTextField(8);
		    // Read-only and filled by getRxFrequency from the slot chosen by the rx index.
		    rxFreqTextfield.setEditable(false);
		    rxFreqTextfield.setHorizontalAlignment(JTextField.RIGHT);
		    rxFreqPanel.add(rxFreqTextfield);				
			rxFreqPanel.add(new JLabel("Hz"));
		    
		    // rx initial gain text fields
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
						
			// AGC or fixed gain comboBoxes
			JPanel rxRF_AGC_TypePanel = new JPanel();
			rxRF_AGC_TypePanel.add( new JLabel("RF AGC:"));
			rxRF_AGC_ComboBox = new JComboBox();
			rxRF_AGC_TypePanel.add(rxRF_AGC_ComboBox);
			rxPanel.add(rxRF_AGC_TypePanel);
			// Index 0 clears bits 0-1 of creg[39] and index 1 sets both bits, as done in
			// set_creg39.
			String rxRF_AGC_Options[] = {"Fixed RF rx gain", "AGC on"};
			for (int i=0; i<rxRF_AGC_Options.length; i++)
			{
				rxRF_AGC_ComboBox.addItem(rxRF_AGC_Options[i]);
			}

			JPanel rxIF_AGC_TypePanel = new JPanel();
			rxIF_AGC_TypePanel.add( new JLabel("IF AGC:"));
			rxIF_AGC_ComboBox = new JComboBox();
			rxIF_AGC_TypePanel.add(rxIF_AGC_ComboBox);
			rxPanel.add(rxIF_AGC_TypePanel);
			// set_creg39 puts the selected index straight into bits 2-3 of creg[39].
			String rxIF_AGC_Options[] = {"Fixed IF rx gain", "AGC on"};
			for (int i=0; i<rxIF_AGC_Options.length; i++)
			{
				rxIF_AGC_ComboBox.addItem(rxIF_AGC_Options[i]);
			}
							
			JPanel lnbSupplyPanel = new JPanel();
			lnbSupplyPanel.add( new JLabel("LNB supply:"));
			lnbSupplyComboBox = new JComboBox();
			lnbSupplyPanel.add(lnbSupplyComboBox);
			rxPanel.add(lnbSupplyPanel);
			// The item order maps to creg[43] in set_creg43: Off is 0, +13VDC is 1 and +18VDC is
			// 3.
			String lnbSupplyOptions[] = {"Off", "+13VDC", "+18VDC"};
			for (int i=0; i<lnbSupplyOptions.length; i++)
			{
				lnbSupplyComboBox.addItem(lnbSupplyOptions[i]);
			}
			
			// frequency selection panel
			JPanel miscPanel = new JPanel();
			miscPanel.setLayout(new GridLayout(4,2));
			miscPanel.setBorder(new TitledBorder(new EtchedBorder(),"General"));
			rfPanel.add(miscPanel);
			
			// frequency 0 panel
			JPanel freq0Panel = new JPanel();
			freq0Panel.add(new JLabel("Frequency 0"));
		    miscPanel.add(freq0Panel);
		    // Frequency 0 is stored little-endian in creg[0..3]. Slots 1..7 follow in four-byte
		    // groups from creg[7..10] up to creg[31..34].
		    freq0Textfield = new JTextField(10);
		    freq0Textfield.setHorizontalAlignment(JTextField.RIGHT);
		   	freq0Panel.add(freq0Textfield);
		   	
		   	// frequency 1 panel
			JPanel freq1Panel = new JPanel();
			freq1Panel.add(new JLabel("Frequency 1"));
		    miscPanel.add(freq1Panel);
		    freq1Textfield = new JTextField(10);
		    freq1Textfield.setHorizontalAlignment(JTextField.RIGHT);
		   	freq1Panel.add(freq1Textfield);
		   	
		   	// frequency 2 panel
			JPanel freq2Panel = new JPanel();
			freq2Panel.add(new JLabel("Frequency 2"));
		    miscPanel.add(freq2Panel);
		    freq2Textfield = new JTextField(10);
		    freq2Textfield.setHorizontalAlignment(JTextField.RIGHT);
		   	freq2Panel.add(freq2Textfield);
		   	
		   	// frequency 3 panel
			JPanel freq3Panel = new JPanel();
			freq3Panel.add(new JLabel("Frequency 3"));
		    miscPanel.add(freq3Panel);
		    freq3Textfield = new JTextField(10);
		    freq3Textfield.setHorizontalAlignment(JTextField.RIGHT);
		   	freq3Panel.add(freq3Textfield);
		   	
		   	// frequency 4 panel
			JPanel freq4Panel = new JPanel();
			freq4Panel.add(new JLabel("Frequency 4"));
		    miscPanel.add(freq4Panel);
		    freq4Textfield = new JTextField(10);
		    freq4Textfield.setHorizontalAlignment(JTextField.RIGHT);
		   	freq4Panel.add(freq4Textfield);
		   	
		   	// frequency 5 panel
			JPanel freq5Panel = new JPanel();
			freq5Panel.add(new JLabel("Frequency 5"));
		    miscPanel.add(freq5Panel);
		    freq5Textfield = new JTextField(10);
		    freq5Textfield.setHorizontalAlignment(JTextField.RIGHT);
		   	freq5Panel.add(freq5Textfield);
		   	
		   	// frequency 6 panel
			JPanel freq6Panel = new JPanel();
			freq6Panel.add(new JLabel("Frequency 6"));
		    miscPanel.add(freq6Panel);
		    freq6Textfield = new JTextField(10);
		    freq6Textfield.setHorizontalAlignment(JTextField.RIGHT);
		   	freq6Panel.add(freq6Textfield);
		   	
		   	// frequency 7 panel
			JPanel freq7Panel = new JPanel();
			freq7Panel.add(new JLabel("Frequency 7"));
		    miscPanel.add(freq7Panel);
		    freq7Textfield = new JTextField(10);
		    freq7Textfield.setHorizontalAlignment(JTextField.RIGHT);
		   	freq7Panel.add(freq7Textfield);

	//-------------------------------------------------------
	// Modulation and FEC encoding panel start here
	//-------------------------------------------------------
			modPanel.setLayout(new GridLayout(0,2));
			
			// symbol rate panel
			modSymbolRatePanel = new JPanel();
			modSymbolRatePanel.add(new JLabel("Symbol rate:"));
			// Entered in symbols/s. setModSymbolRate replaces the value with the nearest rate the
			// tx clock synthesizer can make, so the field may change after Apply.
			modSymbolRateTextfield = new JTextField(10);
			modSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			modSymbolRatePanel.add(modSymbolRateTextfield);
			modSymbolRatePanel.add(new JLabel("Symbols/s"));
			modPanel.add(modSymbolRatePanel);
		
			// center frequency panel
			JPanel modCenterFrequencyPanel = new JPanel();
			modCenterFrequencyPanel.add(new JLabel("Tx center frequency offset:"));
			modPanel.add(modCenterFrequencyPanel);
			modCenterFrequencyTextfield = new JTextField(9);
			modCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
			modCenterFrequencyPanel.add(modCenterFrequencyTextfield);			
			modCenterFrequencyPanel.add(new JLabel("Hz"));
			
			// modulation comboBox
			JPanel modulationPanel = new JPanel();
			modulationPanel.add( new JLabel("Modulation:"));
			modulationComboBox = new JComboBox();
			modulationPanel.add(modulationComboBox);
			modPanel.add(modulationPanel);
			// set_creg71 refuses index 0, "undefined". Indices 1..3 are stored as 0..2 in the low
			// bits of creg[71].
			String modulationOptions[] = {"undefined", "BPSK", "QPSK", "OQPSK"};
			for (int i=0; i<modulationOptions.length; i++)
			{
				modulationComboBox.addItem(modulationOptions[i]);
			}
			
			modPanel.add(new JLabel(""));
			
			// signal amplitude panel
			JPanel signalAmplitudePanel = new JPanel();
			signalAmplitudePanel.add(new JLabel("Signal amplitude:"));
			modPanel.add(signalAmplitudePanel);
			modSignalAmplitudeTextfield = new JTextField(9);
			modSignalAmplitudeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			signalAmplitudePanel.add(modSignalAmplitudeTextfield);
			signalAmplitudePanel.add(new JLabel("range 0-65536"));
			
			// noise amplitude panel
			JPanel noiseAmplitudePanel = new JPanel();
			noiseAmplitudePanel.add(new JLabel("Noise amplitude:"));
			modPanel.add(noiseAmplitudePanel);
			noiseAmplitudeTextfield = new JTextField(9);
			noiseAmplitudeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			noiseAmplitudePanel.add(noiseAmplitudeTextfield);
			noiseAmplitudePanel.add(new JLabel("range 0-65536"));
			
			// Input Selection comboBox
			JPanel modInputSelectionPanel = new JPanel();
			modInputSelectionPanel.add( new JLabel("Input Selection:"));
			modInputSelectionComboBox = new JComboBox();
			modInputSelectionPanel.add(modInputSelectionComboBox);
			modPanel.add(modInputSelectionPanel);
			// Same scheme as the modulation list: set_creg72 refuses index 0, and indices 1..3 are
			// stored as 0..2 in bits 0-2 of creg[72].
			String inputSelectionOptions[] = {"Undefined", "IP router WAN interface", 
			"Test mode:internal PRBS-11 test sequence", "Test mode:unmodulated carrier"};
			for (int i=0; i<inputSelectionOptions.length; i++)
			{
				modInputSelectionComboBox.addItem(inputSelectionOptions[i]);
			}
						
			// spectrum inversion checkbox
			modSpectrumInversionCheckBox = new JCheckBox("Tx spectrum inversion");
			modSpectrumInversionCheckBox.setHorizontalAlignment(JCheckBox.CENTER);
			modPanel.add(modSpectrumInversionCheckBox);
			
			// fec enable checkbox
			txFecEnableCheckBox = new JCheckBox("FEC encoding enabled");
			txFecEnableCheckBox.setHorizontalAlignment(JCheckBox.CENTER);
			modPanel.add(txFecEnableCheckBox);
			
			// The TPC encoder and decoder panels are only visible when bits 4-5 of sreg[19] equal
			// 0x10. getTPCencoder and getTPCdecoder set their visibility again on each refresh.
			TPCencoderPanel = new JPanel();
			TPCencoderPanel.add(new JLabel("TPC encoder:"));
			TPCencoderComboBox = new JComboBox();
			TPCencoderPanel.add(TPCencoderComboBox);
			modPanel.add(TPCencoderPanel);
			String TPCencoderOptions[] = {"bypassed", 
			"rate 0.793 / 4096-bit block", "rate 0.723 / 2048-bit block", "rate 0.660 / 1024-bit block", "rate 0.558 / 512-bit block"};
			for (int i=0; i<TPCencoderOptions.length; i++)
			{
				TPCencoderComboBox.addItem(TPCencoderOptions[i]);
			}
			
			TCencoderPanel = new JPanel();
			TCencoderPanel.add(new JLabel("Turbo code encoder:"));
			TCencoderComboBox = new JComboBox();
			TCencoderPanel.add(TCencoderComboBox);
			modPanel.add(TCencoderPanel);
			// The index (0..7) goes into bits 0-2 of creg[96], and setTCencoder adds three
			// companion bytes for each index.
			String TCencoderOptions[] = {"rate 1/3", "rate 1/2", "rate 2/3", "rate 3/4", 
			"rate 4/5", "rate 5/6", "rate 6/7", "rate 7/8"};
			for (int i=0; i<TCencoderOptions.length; i++)
			{
				TCencoderComboBox.addItem(TCencoderOptions[i]);
			}
			
	//-------------------------------------------------------
	// Demodulation and FEC decoding panel start here
	//-------------------------------------------------------
			demodPanel.setLayout(new GridLayout(0,2));

			// demod center input frequency panel
			JPanel demodCenterFrequencyPanel = new JPanel();
			demodCenterFrequencyPanel.add(new JLabel("Input center frequency:"));
			demodCenterFrequencyTextfield = new JTextField(9);
			demodCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
			demodCenterFrequencyPanel.add(demodCenterFrequencyTextfield);			
			demodCenterFrequencyPanel.add(new JLabel("Hz"));
			demodPanel.add(demodCenterFrequencyPanel);
			
			JPanel agcResponseTimePanel = new JPanel();
			agcResponseTimePanel.add(new JLabel("AGC response time:"));
			// set_creg89 limits the value to 0..14 and stores it in bits 0-4 of creg[89].
			agcResponseTimeTextfield = new JTextField(2);
			agcResponseTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			agcResponseTimeTextfield.setToolTipText("range 0 - 14. Depends on RF front-end hardware and symbol rate. Please check for AGC stability");
			agcResponseTimePanel.add(agcResponseTimeTextfield);
			agcResponseTimePanel.add(new JLabel("0 - 14"));
			demodPanel.add(agcResponseTimePanel);
			
			// demod symbol rate panel
			JPanel demodSymbolRatePanel = new JPanel();
			demodSymbolRatePanel.add(new JLabel("Symbol rate:"));
			demodSymbolRateTextfield = new JTextField(10);
			demodSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			demodSymbolRatePanel.add(demodSymbolRateTextfield);
			demodSymbolRatePanel.add(new JLabel("Symbols/s"));
			demodPanel.add(demodSymbolRatePanel);
						
			// demod spectrum inversion checkbox
			JPanel demodSpectrumInversionCheckBoxPanel = new JPanel();
			demodSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
			demodSpectrumInversionCheckBoxPanel.add(demodSpectrumInversionCheckBox);
			demodPanel.add(demodSpectrumInversionCheckBoxPanel);
			
			// Symbol decoding comboBox
			JPanel decodingPanel = new JPanel();
			decodingPanel.add( new JLabel("Symbol decoding:"));
			decodingComboBox = new JComboBox();
			decodingPanel.add(decodingComboBox);
			demodPanel.add(decodingPanel);
			// The item order maps to bits 6-7 of creg[89]: BPSK is 0x00, QPSK 0x40 and OQPSK 0x80.
			// Unlike the modulator list, this list has no undefined entry.
			String decodingOptions[] = {"BPSK", "QPSK", "OQPSK"};
			for (int i=0; i<decodingOptions.length; i++)
			{
				decodingComboBox.addItem(decodingOptions[i]);
			}
			
			// demod frequency acquisition range panel
			JPanel freqAcqRangePanel = new JPanel();
			freqAcqRangePanel.add(new JLabel("Frequency acquisition range:"));
			// After Apply this field shows the value the register can actually hold: (2n + 1)
			// times symbol rate / 8, as computed in setDemodFreqAcqRange.
			demodFreqAcqRangeTextfield = new JTextField(10);
			demodFreqAcqRangeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			freqAcqRangePanel.add(demodFreqAcqRangeTextfield);
			freqAcqRangePanel.add(new JLabel("Hz"));
			demodPanel.add(freqAcqRangePanel);
			
			rxFecEnableCheckBox = new JCheckBox("FEC decoding enabled");
			rxFecEnableCheckBox.setHorizontalAlignment(JCheckBox.CENTER);
			demodPanel.add(rxFecEnableCheckBox);
			
			TPCdecoderPanel = new JPanel();
			TPCdecoderPanel.add(new JLabel("TPC decoder:"));
			TPCdecoderComboBox = new JComboBox();
			TPCdecoderPanel.add(TPCdecoderComboBox);
			demodPanel.add(TPCdecoderPanel);
			String TPCdecoderOptions[] = {"bypassed", 
			"rate 0.793 / 4096-bit block", "rate 0.723 / 2048-bit block", "rate 0.660 / 1024-bit block", "rate 0.558 / 512-bit block"};
			for (int i=0; i<TPCdecoderOptions.length; i++)
			{
				TPCdecoderComboBox.addItem(TPCdecoderOptions[i]);
			}
			
			TCdecoderPanel = new JPanel();
			TCdecoderPanel.add(new JLabel("Turbo code decoder:"));
			TCdecoderComboBox = new JComboBox();
			TCdecoderPanel.add(TCdecoderComboBox);
			demodPanel.add(TCdecoderPanel);
			// Reuses the encoder's option list, so the decoder indices line up with the encoder's;
			// they are stored in bits 0-2 of creg[100].
			for (int i=0; i<TCencoderOptions.length; i++)
			{
				TCdecoderComboBox.addItem(TCencoderOptions[i]);
			}		
			
			demodPanel.add(new JLabel(""));

		//---------------------------------------------------------------
		// Network panel with LAN addresses, QoS bandwidth management
		// and DHCP server settings.
		//---------------------------------------------------------------
			networkPanel.setLayout(new GridLayout(0,1));			
			JPanel lanPanel = new JPanel();
			lanPanel.setLayout(new GridLayout(4,2));
			lanPanel.setBorder(new TitledBorder(new EtchedBorder(),"LAN"));
			networkPanel.add(lanPanel);
			

			// ipaddress1 panel
			IP1AddressPanel = new JPanel();
			IP1AddressPanel.add( new JLabel("LAN1 IP address:"));
			lanPanel.add(IP1AddressPanel);
			IP1addressField = new IPAddressTextFieldCollection("IP1 address", false);
			IP1AddressPanel.add(IP1addressField);

			// ipaddress2 panel
			IP2AddressPanel = new JPanel();
			IP2AddressPanel.add( new JLabel("LAN2 IP address:"));
			lanPanel.add(IP2AddressPanel);
			IP2addressField = new IPAddressTextFieldCollection("IP2 address", false);
			IP2AddressPanel.add(IP2addressField);
			// Leaving the third octet of the LAN2 address rebuilds the DHCP pool start address,
			// which shares the first three octets of LAN2.
			IP2addressField.textField3.addFocusListener(
			new FocusListener()
			{						
				public void focusGained(FocusEvent e)
				{					
				}
				
				public void focusLost(FocusEvent e)
				{
					getDhcpServerBaseAddr();		// update dhcp server start address if LAN2 network changes
				}
			});
			
			// ipsubnet1mask panel
			subnetMask1Panel = new JPanel();
			subnetMask1Panel.add( new JLabel("Subnet1 mask:"));
			lanPanel.add(subnetMask1Panel);
			subnetMask1Field = new IPAddressTextFieldCollection("Subnet1 mask", false);
			subnetMask1Panel.add(subnetMask1Field);
			
			// ipsubnet2mask panel
			subnetMask2Panel = new JPanel();
			subnetMask2Panel.add( new JLabel("Subnet2 mask:"));
			lanPanel.add(subnetMask2Panel);
			subnetMask2Field = new IPAddressTextFieldCollection("Subnet2 mask", false);
			subnetMask2Panel.add(subnetMask2Field);
			
			lanPanel.add(new JLabel(""));
			
			// default gateway panel
			defaultGatewayPanel = new JPanel();
			defaultGatewayPanel.add( new JLabel("Default gateway2:"));
			lanPanel.add(defaultGatewayPanel);
			defaultGatewayField = new IPAddressTextFieldCollection("Default gateway2", false);
			defaultGatewayPanel.add(defaultGatewayField);
			
			lanPanel.add(new JLabel(""));
			
			// IP forwarding
			JPanel IPForwardingPanel = new JPanel();
			// These three boxes map to bits 0, 1 and 2 of creg[148], in this order.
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
			
			// Quality of Service Diffserv Bandwidth Management
			JPanel qosPanel = new JPanel();
			// Five rows, one per class. Each row pairs an editable percent field with a read-only
			// bits/s field.
			qosPanel.setLayout(new GridLayout(5,2));
			qosPanel.setBorder(new TitledBorder(new EtchedBorder(),"QoS Bandwidth Management"));
			networkPanel.add(qosPanel);

			// Expedited Forwarding bandwidth quota
			efBandwidthQuotaPctPanel = new JPanel();
			efBandwidthQuotaPctPanel.add( new JLabel("EF PHB bandwidth quota:"));
			efBandwidthQuotaPctTextField  = new JTextField(3);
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

			// Assured Forwarding AF1x bandwidth quota
			af1BandwidthQuotaPctPanel = new JPanel();
			af1BandwidthQuotaPctPanel.add( new JLabel("AF1 PHB bandwidth quota:"));
			af1BandwidthQuotaPctTextField  = new JTextField(3);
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

			// Assured Forwarding AF2x bandwidth quota
			af2BandwidthQuotaPctPanel = new JPanel();
			af2BandwidthQuotaPctPanel.add( new JLabel("AF2 PHB bandwidth quota:"));
			af2BandwidthQuotaPctTextField  = new JTextField(3);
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

			// Assured Forwarding AF3x bandwidth quota
			af3BandwidthQuotaPctPanel = new JPanel();
			af3BandwidthQuotaPctPanel.add( new JLabel("AF3 PHB bandwidth quota:"));
			af3BandwidthQuotaPctTextField  = new JTextField(3);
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

			// Assured Forwarding AF4x bandwidth quota
			af4BandwidthQuotaPctPanel = new JPanel();
			af4BandwidthQuotaPctPanel.add( new JLabel("AF4 PHB bandwidth quota:"));
			af4BandwidthQuotaPctTextField  = new JTextField(3);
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

			// DHCP Server Panel
			JPanel dhcpServerPanel = new JPanel();
			dhcpServerPanel.setLayout(new GridLayout(3,2));
			dhcpServerPanel.setBorder(new TitledBorder(new EtchedBorder(),"DHCP SERVER"));
			networkPanel.add(dhcpServerPanel);

			// DHCP server enable checkbox
			dhcpServerEnableCheckBox = new JCheckBox("DHCP server enable ");
			dhcpServerPanel.add(dhcpServerEnableCheckBox);
			// The box maps to bit 0 of creg[112]. While it is clear, the four DHCP setters that
			// follow set_creg112 return 1 without reading or sending their fields.
			dhcpServerEnableCheckBox.addActionListener
	        (
	            new ActionListener()
	            {
	                // This listener runs on user clicks. get_creg112 changes the box with
	                // setSelected, which fires no action event, so a refresh leaves the visibility
	                // of the five panels as it was.
	                public void actionPerformed(ActionEvent e)
	                {
                    	if (dhcpServerEnableCheckBox.isSelected())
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
	            }
	        );

			// ipaddress panel
			dhcpServerBaseAddrPanel = new JPanel();
			dhcpServerBaseAddrPanel.add( new JLabel("IP pool start address:"));
			dhcpServerPanel.add(dhcpServerBaseAddrPanel);
			// Only the fourth octet is stored, in creg[113]. getDhcpServerBaseAddr fills the first
			// three octets from LAN2 and makes them read-only.
			dhcpServerBaseAddrField = new IPAddressTextFieldCollection("Default gateway", false);
			dhcpServerBaseAddrPanel.add(dhcpServerBaseAddrField);

			// DHCP pool size panel
			dhcpServerNaddrPanel = new JPanel();
			dhcpServerNaddrPanel.add( new JLabel("IP pool size:"));
			// Pool size, stored unchanged in creg[114].
			dhcpServerNaddrTextField  = new JTextField(3);
			dhcpServerNaddrTextField.setEditable(true);
			dhcpServerNaddrTextField.setHorizontalAlignment(JTextField.RIGHT);
			dhcpServerNaddrPanel.add(dhcpServerNaddrTextField);
			dhcpServerPanel.add(dhcpServerNaddrPanel);

			// DHCP lease time panel
			dhcpServerLeaseTimePanel = new JPanel();
			dhcpServerLeaseTimePanel.add( new JLabel("Lease time (s)"));
			// Lease time in seconds, stored as 32 bits little-endian in creg[115..118].
			dhcpServerLeaseTimeTextField  = new JTextField(10);
			dhcpServerLeaseTimeTextField.setEditable(true);
			dhcpServerLeaseTimeTextField.setHorizontalAlignment(JTextField.RIGHT);
			dhcpServerLeaseTimePanel.add(dhcpServerLeaseTimeTextField);
			dhcpServerPanel.add(dhcpServerLeaseTimePanel);

			// DHCP router address
			dhcpServerRouterAddrPanel = new JPanel();
			dhcpServerRouterAddrPanel.add( new JLabel("Router address:"));
			dhcpServerPanel.add(dhcpServerRouterAddrPanel);
			dhcpServerRouterAddrField = new IPAddressTextFieldCollection("router", false);
			dhcpServerRouterAddrPanel.add(dhcpServerRouterAddrField);

			// DHCP DNS address
			dhcpServerDnsAddrPanel = new JPanel();
			dhcpServerDnsAddrPanel.add( new JLabel("DNS address:"));
			dhcpServerPanel.add(dhcpServerDnsAddrPanel);
			dhcpServerDnsAddrField = new IPAddressTextFieldCollection("dns", false);
			dhcpServerDnsAddrPanel.add(dhcpServerDnsAddrField);
			
	//------------------------------------------------------
	// buttons at default
	//------------------------------------------------------
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout( new FlowLayout(FlowLayout.CENTER , 10, 10));
			mainPanel.add(buttonPanel);
			
			JButton defaultButton = new JButton("Restore Default");
			defaultButton.setPreferredSize(new Dimension(120,30));
			buttonPanel.add(defaultButton);
			defaultButton.addActionListener
	        (
	        	new ActionListener()
	        	{
	            	public void actionPerformed (ActionEvent e)
	            	{
			            // The reset is confirmed first because resetDefaultConfig overwrites creg.
			            // The new values are only shown by refreshBasicSettingsDialog and reach
			            // the node when Apply or Ok stores them.
			            messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
			            errorDialogTitle = "Confirm resetting to default configuration";
			            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			             JOptionPane.YES_NO_OPTION);
			            // Only Yes resets. No, or closing the prompt, leaves creg untouched.
			            if(optionDialogResponse == JOptionPane.YES_OPTION)
			            {
			            	resetDefaultConfig();
							refreshBasicSettingsDialog();
			            }
	            	}
	        	}
	        );			

			int horizButtonSize = 75;
			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener
	        (
	        	new ActionListener()
	        	{
	            	public void actionPerformed (ActionEvent e)
	            	{
	            		// Uses the same shared guard flag as the refresh button, but the flag is
	            		// cleared in finished() because the store runs inside the SwingWorker.
	            		if (MainFrame.aButtonIsAlreadyPressed == false)
			             {
	           				MainFrame.aButtonIsAlreadyPressed = true;
	           				SwingWorker swingWorker = new SwingWorker()	// this and 'ok' button done in separate thread
					 		{
								public Object construct()
								{
							 		// false keeps the dialog open after a successful store.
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
	        	}
	        );
			
			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener
	        (
	        	new ActionListener()
	        	{
	            	public void actionPerformed (ActionEvent e)
	            	{
	            		if (MainFrame.aButtonIsAlreadyPressed == false)
			             {
	            			MainFrame.aButtonIsAlreadyPressed = true;
	            			SwingWorker swingWorker = new SwingWorker()
					 		{
								public Object construct()
								{
							 		// true hides the dialog once every setting has been stored.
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
	        	}
	        );
			
			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener
	        (
	        	new ActionListener()
	        	{
	            	public void actionPerformed (ActionEvent e)
	            	{
	            		if (MainFrame.aButtonIsAlreadyPressed == false)
			             {
	            			MainFrame.aButtonIsAlreadyPressed = true;
	            			SwingWorker swingWorker = new SwingWorker()
					 		{
								public Object construct()
								{
							 		// treeNodeArray is indexed by node address minus one. The
							 		// selected node's full settings dialog opens, and this dialog
							 		// is then disposed and its reference cleared, so the next
							 		// basicSettingsDialog call rebuilds it from scratch.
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
	        	}
	        );
			
			
			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener
	        (
	        	new ActionListener()
	        	{
	            	public void actionPerformed (ActionEvent e)
	            	{
	            		// Hides the dialog without storing. Unsaved edits are lost, because the
	            		// next open reloads every field from the node.
	            		basicSettingsDialog.setVisible(false);
	            	}
	        	}
	        );
			
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
	        // Centers the dialog on the screen size reported by the default Toolkit.
	        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	        int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
        	basicSettingsDialog.setLocation(x, y);
		}

		// Registers are read before the refresh so that the fields show the node's values. In
		// simulation getAllControlRegs keeps the local table once creg[48] is nonzero.
		getAllControlRegs();
		refreshBasicSettingsDialog();
		basicSettingsDialog.setVisible(true);		
	}
	
	/**
	 * Sets the inherited reference to null so that basicSettingsDialog builds a new dialog next
	 * time. The catch covers the case where the dialog was never built or was already cleared.
	 */
	@Override
	public void closeAndDisposeBasicSettingsDialog()
	{
		try
		{
			basicSettingsDialog.setVisible(false);
			basicSettingsDialog.dispose();
		}
		catch(NullPointerException e)
		{}
		
		basicSettingsDialog = null;
	}
	
	/**
	 * Runs the full store. On success, Ok hides the dialog and Apply moves focus to the tx index
	 * field. On failure nothing changes here, so focus stays wherever the failing setter put it.
	 */
	private void settingsExecute(boolean okWasPressed)
	{
		// A positive result means every setter in the chain returned 1.
		if(storeSettingInVelnoTor() >0)
		{
			if(okWasPressed)
			{
            	basicSettingsDialog.setVisible(false);
    		}
    		else
    		{
    			// When focus later leaves this field, set_creg6(0) recomputes the displayed RF
    			// frequencies.
    			txFreqIndexTextfield.requestFocus();
    		}
    	}
	}
	
	/**
	 * Decodes creg into every field, in an order the getters depend on. Status registers come
	 * first because the FEC getters read sreg[19]. getTxClk runs before the modulator rate and
	 * offset getters that use fclktx. getDemodSymbolRate runs before getDemodFreqAcqRange, and
	 * getIP2Address runs before getDhcpServerBaseAddr, which copies the LAN2 octets. This method
	 * reads no control registers itself.
	 */
	private int refreshBasicSettingsDialog()
	{
		// Status registers are read again on every refresh; in simulation this only sets sreg[19].
		getAllStatusRegs(addressString);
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
		get_creg43();
		// Must run before getSymbolRate and getModCenterFrequency, because both scale by the
		// fclktx computed here.
		getTxClk();
		getSymbolRate();
		getSignalAmplitude();
		getNoiseAmplitude();
		get_creg71();
		get_creg72();
		getModCenterFrequency();
		get_creg47();
		getTPCencoder();
		getTCencoder();
		getDemodCenterFrequency();
		get_creg89();
		// Sets demodSymbolRate_double, which getDemodFreqAcqRange divides by on the next line.
		getDemodSymbolRate();
		getDemodFreqAcqRange();
		getTPCdecoder();
		getTCdecoder();
		getIP1Address();
		getIP2Address();
		getSubnet1Mask();
		getSubnet2Mask();
		getDefaultGateway();
		getIPforwarding();
		getDiffServBandwidthQuota();
		get_creg112();
		getDhcpServerNaddr();
		// Runs after getIP2Address so that the LAN2 octets it copies are the ones just loaded.
		getDhcpServerBaseAddr();
		getDhcpServerLeaseTime();
		getDhcpServerRouterAddr();
		getDhcpServerDnsAddr();
		
		basicSettingsDialog.repaint();
		return 1;	// successfully
	}
	
	// writes every setting to the velnotor; stops at the first setting that fails
	private int storeSettingInVelnoTor()
	{
		int status = -1;		// failure except after a full write
		
		// Fills cregt from the node's temporary registers, or from creg in simulation, before any
		// setter runs.
		getAllTemporaryControlRegs();
		
		// Passing 1 makes set_creg6 send creg[6]. A bad tx or rx index stops the store before
		// anything has been sent.
		status = set_creg6(1);
		if(status >0)
		{
			// Each setFreqN call validates one slot and sends its four bytes. A No on the
			// out-of-range prompt returns 0 and ends the chain, and the slots before it have
			// already been sent.
			status = setFreq0(1);
			if(status >0)
			{
				status = setFreq1(1);
				if(status >0)
				{
					status = setFreq2(1);
					if(status >0)
					{
						status = setFreq3(1);
						if(status >0)
						{
							status = setFreq4(1);
							if(status >0)
							{
								status = setFreq5(1);
								if(status >0)
								{
									status = setFreq6(1);
									if(status >0)
									{
										status = setFreq7(1);
										if(status >0)
										{
											status = setTxALClevel();
											if(status >0)
											{
												status = setInitialLNAgain();
												if(status >0)
												{
													status = setInitialRFgain();
													if(status >0)
													{
														status = setInitialIFgain();
														if(status >0)
														{
															status = set_creg39();
															if(status >0)
															{
																status = set_creg43();
																if(status >0)
																{
																	// setModSymbolRate picks a new fclktx, and
																	// setModCenterFrequency uses it right after to
																	// convert the offset, so these two calls must stay
																	// in this order.
																	status = setModSymbolRate();
																	if(status >0)
																	{
																		status = setModCenterFrequency();
																		if(status >0)
																		{
																			status = setDemodCenterFrequency();
																			if(status >0)
																			{
																				status = setSignalAmplitude();
																				if(status >0)
																				{
																					status = setNoiseAmplitude();
																					if(status >0)
																					{
																						// set_creg71 and set_creg72 return 0 without a
																						// message when their combo box is on index 0, which
																						// ends the store silently.
																						status = set_creg71();
																						if(status >0)
																						{
																							status = set_creg72();
																							if(status >0)
																							{
																								status = set_creg89();
																								if(status >0)
																								{
																									// setDemodSymbolRate sets demodSymbolRate_double
																									// before setDemodFreqAcqRange divides by it.
																									status = setDemodSymbolRate();
																									if(status >0)
																									{
																										status = setDemodFreqAcqRange();
																										if(status >0)
																										{
																											// set_creg47 sends the FEC enable bits first.
																											// setTPCencoder may then change bit 0 of creg[47]
																											// without sending it, and setTPCdecoder, under the
																											// same sreg[19] condition, sends creg[47] again and
																											// so carries that change to the node.
																											status = set_creg47();
																											if(status >0)
																											{
																												status = setTPCencoder();
																												if(status >0)
																												{
																													status = setTCencoder();
																													if(status >0)
																													{
																														status = setTPCdecoder();
																														if(status >0)
																														{
																															status = setTCdecoder();
																															if(status >0)
																															{
																																// Each IP setter parses all four octets before it
																																// sends any of them, so a bad octet stops the store
																																// with none of that address sent.
																																status = setIP1Address();
																																if(status >0)
																																{
																																	status = setIP2Address();
																																	if(status >0)
																																	{
																																		status = setSubnet1Mask();
																																		if(status >0)
																																		{
																																			status = setSubnet2Mask();
																																			if(status >0)
																																			{
																																				status = setDefaultGateway();
																																				if(status >0)
																																				{
																																					status = setIPforwarding();
																																					if(status >0)
																																					{
																																						status = setDiffServBandwidthQuota();
																																						if(status >0)
																																						{
																																							status = set_creg112();
																																							if(status >0)
																																							{
																																								// While DHCP is disabled each of these setters
																																								// returns 1 without touching creg. A bad pool size
																																								// or lease time returns 0 without a message.
																																								status = setDhcpServerNaddr();
																																								if(status >0)
																																								{
																																									status = setDhcpServerBaseAddr();
																																									if(status >0)
																																									{
																																										status = setDhcpServerLeaseTime();
																																										if(status >0)
																																										{
																																											status = setDhcpServerRouterAddr();
																																											if(status >0)
																																											{
																																												// The DNS setter's status is the one returned, and
																																												// the final register below is sent only when that
																																												// status is positive.
																																												status = setDhcpServerDnsAddr();
																																												// the last control register is written at the end of the configuration
																																												String reg_hex = String.format("%02X", creg[creg.length-1]);
																																												String reg_no;
																																												// creg has 173 entries, so the last register is
																																												// number 172 and needs three digits.
																																												if(creg.length <=100)
																																												{
																																													reg_no = String.format("%02d", creg.length-1);
																																												}
																																												else
																																												{
																																													reg_no = String.format("%03d", creg.length-1);
																																												}
																																												if(status > 0) Comms.setRegister(addressString, reg_no, reg_hex);
																																												return status;
																																											}
																																											else
																																											{
																																												return status;
																																											}
																																										}
																																										else
																																										{
																																											return status;
																																										}
																																									}
																																									else
																																									{
																																										return status;
																																									}
																																								}
																																								else
																																								{
																																									return status;
																																								}
																																							}
																																							else
																																							{
																																								return status;
																																							}
																																						}
																																						else
																																						{
																																							return status;
																																						}
																																					}
																																					else
																																					{
																																						return status;
																																					}
																																				}
																																				else
																																				{
																																					return status;
																																				}
																																			}
																																			else
																																			{
																																				return status;
																																			}
																																		}
																																		else
																																		{
																																			return status;
																																		}
																																	}
																																	else
																																	{
																																		return status;
																																	}
																																}
																																else
																																{
																																	return status;
																																}
																															}
																															else
																															{
																																return status;
																															}
																														}
																														else
																														{
																															return status;
																														}
																													}
																													else
																													{
																														return status;
																													}
																												}
																												else
																												{
																													return status;
																												}
																											}
																											else
																											{
																												return status;
																											}
																										}
																										else
																										{
																											return status;
																										}
																									}
																									else
																									{
																										return status;
																									}
																								}
																								else
																								{
																									return status;
																								}
																							}
																							else
																							{
																								return status;
																							}
																						}
																						else
																						{
																							return status;
																						}
																					}
																					else
																					{
																						return status;
																					}
																				}
																				else
																				{
																					return status;
																				}
																			}
																			else
																			{
																				return status;
																			}
																		}
																		else
																		{
																			return status;
																		}
																	}
																	else
																	{
																		return status;
																	}
																}
																else
																{
																	return status;
																}
															}
															else
															{
																return status;
															}
														}
														else
														{
															return status;
														}
													}
													else
													{
														return status;
													}
												}
												else
												{
													return status;
												}
											}
											else
											{
												return status;
											}
										}
										else
										{
											return status;
										}
									}
									else
									{
										return status;
									}
								}
								else
								{
									return status;
								}
							}
							else
							{
								return status;
							}
						}
						else
						{
							return status;
						}
					}
					else
					{
						return status;
					}
				}
				else
				{
					return status;
				}
			}
			else
			{
				return status;
			}
		}
		else
		{
			return status;
		}
	}
	
	/**
	 * Overwrites creg in memory with a default configuration; nothing is sent. Registers not
	 * assigned here (54..66, 77..79, 158..161 and 169..172) keep their current values. creg[48]
	 * ends up nonzero, so in simulation getAllControlRegs keeps this table from then on.
	 */
	private void resetDefaultConfig()
	{
		creg[0] = 0x40;			// RF frequency 0
		creg[1] = 0x61;
		creg[2] = 0x22;
		creg[3] = 0x37;
		
		creg[4] = 0x00;			// Initial RF gain
		creg[5] = 0x00;
		
		creg[6] = 0x01;			// Tx/Rx frequency indices
		
		creg[7] = 0x00;			// RF frequency 1
		creg[8] = 0x8C;
		creg[9] = 0x86;
		creg[10] = 0x47;

		creg[11] = 0x00;		// RF frequency 2
		creg[12] = 0x4E;
		creg[13] = 0x72;
		creg[14] = 0x53;

		creg[15] = 0x00;		// RF frequency 3
		creg[16] = 0x10;
		creg[17] = 0x5E;
		creg[18] = 0x5F;
			
		creg[19] = 0x00;		// RF frequency 4
		creg[20] = 0x2F;
		creg[21] = 0x68;
		creg[22] = 0x59;
		
		creg[23] = 0x00;		// RF frequency 5
		creg[24] = 0xD2;
		creg[25] = 0x49;
		creg[26] = 0x6B;
		
		creg[27] = 0x00;		// RF frequency 6
		creg[28] = 0x94;
		creg[29] = 0x35;
		creg[30] = 0x77;
		
		creg[31] = 0x00;		// RF frequency 7
		creg[32] = 0x00;
		creg[33] = 0x00;
		creg[34] = 0x00;
		
		creg[35] = 0x00;		// Initial IF gain
		creg[36] = 0x00;
		
		creg[37] = 0xFF;		// Tx ALC
		creg[38] = 0x0F;
		
		creg[39] = 0x47;
		
		creg[40] = 0xFF;		// Initial LNA gain
		creg[41] = 0x03;
		
		creg[42] = 0x80;
		
		creg[43] = 0x00;		// LNB supply bits
		
		creg[44] = 0x00;
		creg[45] = 0x00;
		creg[46] = 0x00;
						
		creg[47] = 0x03;		// fec enabled both transmit & receive
		
		// Bytes 48..53 are decoded by getTxClk as id (48), imx8 (49-50) and iox8 (51-52), and by
		// getSymbolRate as the divider exponent (53).
		creg[48] = 0x01;		// tx fclk frequency synthesis
		creg[49] = 0x30;
		creg[50] = 0x00;
		creg[51] = 0x48;
		creg[52] = 0x00;
		creg[53] = 0x04;
		
		creg[67] = 0x20;		// Amplitude
		creg[68] = 0x4E;

		creg[69] = 0x00;		// Noise
		creg[70] = 0x00;

		creg[71] = 0x00;		// Modulator

		creg[72] = 0x01;		// Input selection

		creg[73] = 0x00;		// Tx frequency offset
		creg[74] = 0x00;
		creg[75] = 0x00;
		creg[76] = 0x00;
		
		creg[80] = 0x00;
		creg[81] = 0x00;
		creg[82] = 0x00;
		creg[83] = 0x00;
		creg[84] = 0x00;

		creg[85] = 0x00;		// Demod input center frequency
		creg[86] = 0x00;
		creg[87] = 0x00;
		creg[88] = 0x00;
		
		creg[89] = 0x26;		// AGC response time, spectrum inversion, symbol decoding
		
		creg[90] = 0x00;		// Symbol rate
		creg[91] = 0x00;
		creg[92] = 0x00;
		creg[93] = 0x08;
		
		creg[94] = 0x00;		// frequency acquisition range
		
		creg[95] = 0x00;		// Turbo code encoder settings
		
		creg[96] = 0x00;		// Turbo code encoder rate
		
		creg[97] = 0x00;
		creg[98] = 0x00;
		
		creg[99] = 0x00;		// Turbo code decoder settings
		
		creg[100] = 0x00;		// Turbo code decoder rate
		
		creg[101] = 0x00;
		creg[102] = 0x00;
		
		creg[103] = 0x00;
		
		creg[104] = 0x00;
		
		creg[105] = 0x00;
		
		creg[106] = 0x00;
		
		creg[107] = 0x0D;
		creg[108] = 0xAC;		// default gateway
		creg[109] = 0x10;
		creg[110] = 0x01;
		creg[111] = 0x03;
		creg[112] = 0x01;		// DHCP server enable 0x01 = enable
		creg[113] = 0xAA;		// DHCP server base address
		creg[114] = 0x06;		// DHCP IP pool size
		creg[115] = 0x10;		// DHCP server lease time
		creg[116] = 0x0E;
		creg[117] = 0x00;
		creg[118] = 0x00;
		creg[119] = 0xAC;		// DHCP router address
		creg[120] = 0x10;
		creg[121] = 0x01;
		creg[122] = 0x81;
		creg[123] = 0x08;		// DHCP dns server
		creg[124] = 0x08;
		creg[125] = 0x08;
		creg[126] = 0x08;
		// diff serv bandwidth quota
		creg[127] = 0x17;
		creg[128] = 0x1A;
		creg[129] = 0x1A;
		creg[130] = 0x1A;
		creg[131] = 0x1A;
		
		creg[132] = 0xAC;		// IP address LAN1
		creg[133] = 0x10;
		creg[134] = 0x01;
		creg[135] = 0x80;
		
		creg[136] = 0xFF;		// Subnet1 mask
		creg[137] = 0xFF;
		creg[138] = 0xFF;
		creg[139] = 0x00;
		
		creg[140] = 0xAC;		// IP address LAN2
		creg[141] = 0x10;
		creg[142] = 0x01;
		creg[143] = 0x81;
		
		creg[144] = 0xFF;		// Subnet2 mask
		creg[145] = 0xFF;
		creg[146] = 0xFF;
		creg[147] = 0x00;
		
		creg[148] = 0x00;		// IP forwarding options
		
		creg[149] = 0x33;
		creg[150] = 0x00;
		creg[151] = 0x00;
		creg[152] = 0x00;
		creg[153] = 0x00;
		creg[154] = 0x00;
		creg[155] = 0x00;
		creg[156] = 0x00;
		creg[157] = 0x00;
		
		creg[162] = 0x66;		// TPC encoder
		creg[163] = 0x10;
		creg[164] = 0xCB;
		
		creg[165] = 0x66;		// TPC decoder
		creg[166] = 0x00;
		creg[167] = 0x00;
		creg[168] = 0x06;
	}
	
	/**
	 * Fills creg from the device in two queries: registers 0..127, then 128..172. Each reply
	 * carries two hex digits per register. In simulation the table is kept while creg[48] (the tx
	 * clock id, which is never stored as 0) is nonzero, and reset to defaults otherwise.
	 */
	private void getAllControlRegs()
	{
		// In simulation no query is made. The table is left as it is once creg[48] is set, because
		// setModSymbolRate and resetDefaultConfig always store a nonzero id there.
		if (UserPreferences.getCommSimIsSelectedByDefault())
		{
			if (creg[48] != 0)
			{
				return;
			}
			
			// set up default parameter values
			resetDefaultConfig();
		}
		else	// this is a real velnotor
		{
			String reg_hex = Comms.queryMultipleRegister(addressString, 128, 0);
			// The loop follows the length of the reply, so a short reply leaves the remaining
			// entries unchanged, and a pair that is not hex is skipped and keeps its old value.
			for(int i=0; i < (reg_hex.length()/2); i++)
			{
				try
				{
					creg[i] = Integer.parseInt(reg_hex.substring(2*i,2*(i+1)),16);
				}
				catch(Exception e)
				{
				}
			}
			
			// The second query asks for creg.length - 128 = 45 registers starting at 128. Its
			// pairs land at creg[128] and above.
			reg_hex = Comms.queryMultipleRegister(addressString, creg.length-128, 128);
			for(int i=0; i < (reg_hex.length()/2); i++)
			{
				try
				{
					creg[128+i] = Integer.parseInt(reg_hex.substring(2*i,2*(i+1)),16);
				}
				catch(Exception e)
				{
				}
			}
		}
	}
	
	/**
	 * Does the same job as getAllControlRegs for the temporary register set, filling cregt. In
	 * simulation it copies creg only while cregt[48] is still 0, so the copy is taken once.
	 */
	private void getAllTemporaryControlRegs()
	{
		if (UserPreferences.getCommSimIsSelectedByDefault())
		{
			if (cregt[48] != 0)
			{
				return;
			}
			fw_option = "A";		// enable all optional function in software simulation
			
			// set up default parameter values
			for(int i=0; i < cregt.length; i++)
			{
				cregt[i] = creg[i];
			}
		}
		else	// this is a real velnotor
		{
			String reg_hex = Comms.queryMultipleTemporaryRegister(addressString, 128, 0);
			// Unlike the second loop, this one always runs 128 times. If the reply is shorter,
			// substring throws and the catch leaves those entries unchanged.
			for(int i=0; i < 128; i++)
			{
				try
				{
					cregt[i] = Integer.parseInt(reg_hex.substring(2*i,2*(i+1)),16);
				}
				catch(Exception e)
				{
				}
			}
			
			reg_hex = Comms.queryMultipleTemporaryRegister(addressString, creg.length-128, 128);
			for(int i=0; i < (reg_hex.length()/2); i++)
			{
				try
				{
					cregt[128+i] = Integer.parseInt(reg_hex.substring(2*i,2*(i+1)),16);
				}
				catch(Exception e)
				{
				}
			}
		}
	}
	
	/**
	 * In simulation only sreg[19] is set, to 0x20, which makes the FEC getters show the turbo-code
	 * controls with the combo enabled. The other entries keep whatever they held.
	 */
	private void getAllStatusRegs(String addressString)
	{
		if (UserPreferences.getCommSimIsSelectedByDefault())
		{
			// simulated FEC type: turbo code
			sreg[19] = 0x20;
		}
		else	// this is a real velnotor
		{		
			String reg_hex = Comms.queryMultipleStatusRegister(addressString, sreg.length, 0);
			for(int i=0; i < (reg_hex.length()/2); i++)
			{
				try
				{
					sreg[i] = Integer.parseInt(reg_hex.substring(2*i,2*(i+1)),16);
				}
				catch(Exception e)
				{
				}
			}
		}
	}
	
	/**
	 * Shows the tx index from the high nibble of creg[6] and the 32-bit frequency of the slot it
	 * selects. Slot 0 sits at creg[0..3] and slot n (1..7) at creg[4n+3..4n+6], so its top byte is
	 * at 6 + 4n: n = 1 gives 10 and n = 7 gives 34. Indices 8..15 fall back to slot 0.
	 */
	private void getTxFrequency()
	{
		int fi = (creg[6]>>4) & 0xf;
		txFreqIndexTextfield.setText(fi + "");
		
		// index of the most significant byte of the selected frequency
		if (fi == 0)
		{
			fi = 3;
		}
		else if (fi < 8)
		{
			fi = 6 + 4*fi;
		}
		else	// fi > 7
		{
			fi = 3;
		}
		
		// The bytes are combined from the top down, and a long keeps a top byte of 0x80 or more
		// positive. With creg[10..7] = 0x40, 0x00, 0x00, 0x00 the result is 0x40000000 =
		// 1073741824.
		long f = creg[fi];
		f = (f<<8) & 0xFF00L | creg[fi-1] & 0xff;
		f = (f<<8) & 0xFFFF00L | creg[fi-2] & 0xff;
		f = (f<<8) & ~0xFFL | creg[fi-3] & 0xff;
		txFreqTextfield.setText(f + "");
	}
	
	/**
	 * 12-bit value made of the low 4 bits of creg[38] above creg[37]; 0x0F and 0xFF give 4095.
	 */
	private void getTxALClevel()
	{
		int trg = creg[38] & 0xf;
		trg = (trg<<8) | creg[37] & 0xff;
		txALClevelTextfield.setText(trg + "");
	}
	
	/**
	 * Accepts 0..4095, stores the low byte in creg[37] and the top 4 bits in creg[38], and sends
	 * both. For example, 2500 = 0x9C4 becomes 0xC4 and 0x09. Any parse failure shows the range
	 * message and returns 0 with nothing sent.
	 */
	private int setTxALClevel()
	{
		int txALClevel_int;
		try
		{
			txALClevel_int = Integer.parseInt(txALClevelTextfield.getText());
			if ((txALClevel_int < 0) || (txALClevel_int > 4095))
			{
				messageToBeDisplayedRaw = "Tx ALC level must be in the range [0-4095]";
	            errorDialogTitle = "Tx ALC level out of range";
	            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	            						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	            txALClevelTextfield.grabFocus();
	    	    txALClevelTextfield.selectAll();
				return 0;
			}
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Tx ALC level must be in the range [0-4095]";
	        errorDialogTitle = "Tx ALC level invalid format";
	        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	        						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	        txALClevelTextfield.grabFocus();
	    	txALClevelTextfield.selectAll();
			return 0;
		}
		
		creg[37] = txALClevel_int & 0xFF;
		creg[38] = (txALClevel_int>>8) & 0x0F;
		
		String reg_hex = String.format("%02X", creg[37]);
		Comms.setRegister(addressString, "37", reg_hex);
		
		reg_hex = String.format("%02X", creg[38]);
		Comms.setRegister(addressString, "38", reg_hex);
		
		return 1;
	}
	
	/**
	 * Same slot lookup as getTxFrequency, driven by the low nibble of creg[6].
	 */
	private void getRxFrequency()
	{
		int fi = creg[6] & 0xf;
		rxFreqIndexTextfield.setText(fi + "");
		
		// index of the most significant byte of the selected frequency
		if (fi == 0)
		{
			fi = 3;
		}
		else if (fi < 8)
		{
			fi = 6 + 4*fi;
		}
		else
		{
			fi = 3;
		}
		
		long f = creg[fi];
		f = (f<<8) & 0xFF00L | creg[fi-1] & 0xff;
		f = (f<<8) & 0xFFFF00L | creg[fi-2] & 0xff;
		f = (f<<8) & ~0xFFL | creg[fi-3] & 0xff;
		rxFreqTextfield.setText(f + "");
	}
	
	// save_en = 0 - creg[6] not sent to velnoTor
	// save_en != 0 - creg[6] sent to velnoTor
	private int set_creg6(int save_en)
	{
		// Both indices are checked before creg[6] changes, so an invalid rx index leaves the
		// register as it was.
		int txfi;
		try
		{
			txfi = Integer.parseInt(txFreqIndexTextfield.getText());
		}
		catch(NumberFormatException e)
		{
			// An empty or non-numeric field becomes -1 and so takes the same out-of-range path as
			// 8 or more.
			txfi = -1;
		}
		if (txfi < 0 || txfi > 7)
		{
			messageToBeDisplayedRaw = "Please select a tx frequency index between 0 and 7";
            errorDialogTitle = "Tx frequency index out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
            						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            txFreqIndexTextfield.grabFocus();
    	    txFreqIndexTextfield.selectAll();
			return 0;
		}
		
		int rxfi;
		try
		{
			rxfi = Integer.parseInt(rxFreqIndexTextfield.getText());
		}
		catch(NumberFormatException e)
		{
			rxfi = -1;
		}
		if (rxfi < 0 || rxfi > 7)
		{
			messageToBeDisplayedRaw = "Please select a rx frequency index between 0 and 7";
            errorDialogTitle = "Rx frequency index out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
            						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            rxFreqIndexTextfield.grabFocus();
    	    rxFreqIndexTextfield.selectAll();
			return 0;
		}
		
		// The tx index goes in the high nibble and the rx index in the low nibble: tx 2 and rx 5
		// give 0x25.
		creg[6] = (txfi << 4) & 0xf0 | rxfi & 0xf;
		
		// Refreshes both read-only frequency fields from creg so that they match the new indices,
		// whether or not creg[6] is sent.
		getTxFrequency();
		getRxFrequency();
		
		if(save_en != 0)
		{
			String reg_hex = String.format("%02X", creg[6]);
			Comms.setRegister(addressString, "06", reg_hex);
		}
		return 1;
	}
	
	/**
	 * Builds slot 0 from creg[3], the top byte, down to creg[0]. getFreq1..getFreq7 do the same
	 * for their own four-byte groups.
	 */
	private void getFreq0()
	{
		long f = creg[3];
		f = (f<<8) & ~0xFFL | creg[2] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[1] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[0] & 0xFFL;
		freq0Textfield.setText(f + "");
	}
	
	/**
	 * Slot 1, from creg[10] down to creg[7].
	 */
	private void getFreq1()
	{
		long f = creg[10];
		f = (f<<8) & ~0xFFL | creg[9] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[8] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[7] & 0xFFL;
		freq1Textfield.setText(f + "");
	}
	
	/**
	 * Slot 2, from creg[14] down to creg[11].
	 */
	private void getFreq2()
	{
		long f = creg[14];
		f = (f<<8) & ~0xFFL | creg[13] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[12] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[11] & 0xFFL;
		freq2Textfield.setText(f + "");
	}
	
	/**
	 * Slot 3, from creg[18] down to creg[15].
	 */
	private void getFreq3()
	{
		long f = creg[18];
		f = (f<<8) & ~0xFFL | creg[17] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[16] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[15] & 0xFFL;
		freq3Textfield.setText(f + "");
	}
	
	/**
	 * Slot 4, from creg[22] down to creg[19].
	 */
	private void getFreq4()
	{
		long f = creg[22];
		f = (f<<8) & ~0xFFL | creg[21] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[20] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[19] & 0xFFL;
		freq4Textfield.setText(f + "");
	}
	
	/**
	 * Slot 5, from creg[26] down to creg[23].
	 */
	private void getFreq5()
	{
		long f = creg[26];
		f = (f<<8) & ~0xFFL | creg[25] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[24] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[23] & 0xFFL;
		freq5Textfield.setText(f + "");
	}
	
	/**
	 * Slot 6, from creg[30] down to creg[27].
	 */
	private void getFreq6()
	{
		long f = creg[30];
		f = (f<<8) & ~0xFFL | creg[29] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[28] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[27] & 0xFFL;
		freq6Textfield.setText(f + "");
	}
	
	/**
	 * Slot 7, from creg[34] down to creg[31].
	 */
	private void getFreq7()
	{
		long f = creg[34];
		f = (f<<8) & ~0xFFL | creg[33] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[32] & 0xFFL;
		f = (f<<8) & ~0xFFL | creg[31] & 0xFFL;
		freq7Textfield.setText(f + "");
	}
	
	/**
	 * Parses the field as a whole number of Hz. 0 is accepted without a prompt. A nonzero value
	 * outside 400e6..3e9 asks for confirmation, and only an explicit No returns 0, so closing the
	 * prompt goes on. The value is split little-endian into creg[0..3], keeping only the low 32
	 * bits: 1000000000 = 0x3B9ACA00 becomes 0x00, 0xCA, 0x9A, 0x3B.
	 */
	private int setFreq0(int save_en)
	{
		long f;
		try
		{
			f = Long.parseLong(freq0Textfield.getText());
			if (f != 0)
			{
				if ((f < 400000000) || (f > 3000000000L))
				{
		            messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
		            errorDialogTitle = "RF synthesizer frequency out of range";
		            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
		             JOptionPane.YES_NO_OPTION);
		            if(optionDialogResponse == JOptionPane.NO_OPTION)
		            {
				    	freq0Textfield.grabFocus();
				    	freq0Textfield.selectAll();
						return 0;
					}
				}
			}
		}
		catch(NumberFormatException e)
		{
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
            						      errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq0Textfield.grabFocus();
    	    freq0Textfield.selectAll();
			return 0;
		}
		
		creg[0] = (int) (f & 0xFFL);
		creg[1] = (int) (f>>8 & 0xFFL);
		creg[2] = (int) (f>>16 & 0xFFL);
		creg[3] = (int) (f>>24 & 0xFFL);
		
		// With save_en 0 only creg changes; storeSettingInVelnoTor always passes 1.
		if(save_en != 0)
		{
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
	}
	
	/**
	 * Same checks and packing as setFreq0, into creg[7..10], sent as registers 07..10.
	 */
	private int setFreq1(int save_en)
	{
		long f;
		try
		{
			f = Long.parseLong(freq1Textfield.getText());
			if (f != 0)
			{
				if ((f < 400000000) || (f > 3000000000L))
				{
		            messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
		            errorDialogTitle = "RF synthesizer frequency out of range";
		            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
		             JOptionPane.YES_NO_OPTION);
		            if(optionDialogResponse == JOptionPane.NO_OPTION)
		            {
				    	freq1Textfield.grabFocus();
				    	freq1Textfield.selectAll();
						return 0;
					}
				}
			}
		}
		catch(NumberFormatException e)
		{
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
            						      errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq1Textfield.grabFocus();
    	    freq1Textfield.selectAll();
			return 0;
		}
		
		creg[7] = (int) (f & 0xFFL);
		creg[8] = (int) (f>>8 & 0xFFL);
		creg[9] = (int) (f>>16 & 0xFFL);
		creg[10] = (int) (f>>24 & 0xFFL);
		
		if(save_en != 0)
		{
			String reg_hex = String.format("%02X", creg[7]);
			Comms.setRegister(addressString, "07", reg_hex);
			
			reg_hex = String.format("%02X", creg[8]);
			Comms.setRegister(addressString, "08", reg_hex);
						
			reg_hex = String.format("%02X", creg[9]);
			Comms.setRegister(addressString, "09", reg_hex);
			
			reg_hex = String.format("%02X", creg[10]);
			Comms.setRegister(addressString, "10", reg_hex);
		}
		return 1;
	}
	
	/**
	 * Same checks and packing as setFreq0, into creg[11..14], sent as registers 11..14.
	 */
	private int setFreq2(int save_en)
	{
		long f;
		try
		{
			f = Long.parseLong(freq2Textfield.getText());
			if (f != 0)
			{
				if ((f < 400000000) || (f > 3000000000L))
				{
		            messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
		            errorDialogTitle = "RF synthesizer frequency out of range";
		            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
		            							      errorDialogTitle, JOptionPane.YES_NO_OPTION);
		            if(optionDialogResponse == JOptionPane.NO_OPTION)
		            {
				    	freq2Textfield.grabFocus();
				    	freq2Textfield.selectAll();
						return 0;
					}
				}
			}
		}
		catch(NumberFormatException e)
		{
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
            						      errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq2Textfield.grabFocus();
    	    freq2Textfield.selectAll();
			return 0;
		}
		
		creg[11] = (int) (f & 0xFFL);
		creg[12] = (int) (f>>8 & 0xFFL);
		creg[13] = (int) (f>>16 & 0xFFL);
		creg[14] = (int) (f>>24 & 0xFFL);
		
		if(save_en != 0)
		{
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
	}
	
	/**
	 * Same checks and packing as setFreq0, into creg[15..18], sent as registers 15..18.
	 */
	private int setFreq3(int save_en)
	{
		long f;
		try
		{
			f = Long.parseLong(freq3Textfield.getText());
			if (f != 0)
			{
				if ((f < 400000000) || (f > 3000000000L))
				{
		            messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
		            errorDialogTitle = "RF synthesizer frequency out of range";
		            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
		             JOptionPane.YES_NO_OPTION);
		            if(optionDialogResponse == JOptionPane.NO_OPTION)
		            {
				    	freq3Textfield.grabFocus();
				    	freq3Textfield.selectAll();
						return 0;
					}
				}
			}
		}
		catch(NumberFormatException e)
		{
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
            						      errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq3Textfield.grabFocus();
    	    freq3Textfield.selectAll();
			return 0;
		}
		
		creg[15] = (int) (f & 0xFFL);
		creg[16] = (int) (f>>8 & 0xFFL);
		creg[17] = (int) (f>>16 & 0xFFL);
		creg[18] = (int) (f>>24 & 0xFFL);
		
		if(save_en != 0)
		{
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
	}
	
	/**
	 * Same checks and packing as setFreq0, into creg[19..22], sent as registers 19..22.
	 */
	private int setFreq4(int save_en)
	{
		long f;
		try
		{
			f = Long.parseLong(freq4Textfield.getText());
			if (f != 0)
			{
				if ((f < 400000000) || (f > 3000000000L))
				{
		            messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
		            errorDialogTitle = "RF synthesizer frequency out of range";
		            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
		             JOptionPane.YES_NO_OPTION);
		            if(optionDialogResponse == JOptionPane.NO_OPTION)
		            {
				    	freq4Textfield.grabFocus();
				    	freq4Textfield.selectAll();
						return 0;
					}
				}
			}
		}
		catch(NumberFormatException e)
		{
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
            						      errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq4Textfield.grabFocus();
    	    freq4Textfield.selectAll();
			return 0;
		}
		
		creg[19] = (int) (f & 0xFFL);
		creg[20] = (int) (f>>8 & 0xFFL);
		creg[21] = (int) (f>>16 & 0xFFL);
		creg[22] = (int) (f>>24 & 0xFFL);
		
		if(save_en != 0)
		{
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
	}
	
	/**
	 * Same checks and packing as setFreq0, into creg[23..26], sent as registers 23..26.
	 */
	private int setFreq5(int save_en)
	{
		long f;
		try
		{
			f = Long.parseLong(freq5Textfield.getText());
			if (f != 0)
			{
				if ((f < 400000000) || (f > 3000000000L))
				{
		            messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
		            errorDialogTitle = "RF synthesizer frequency out of range";
		            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
		             JOptionPane.YES_NO_OPTION);
		            if(optionDialogResponse == JOptionPane.NO_OPTION)
		            {
				    	freq5Textfield.grabFocus();
				    	freq5Textfield.selectAll();
						return 0;
					}
				}
			}
		}
		catch(NumberFormatException e)
		{
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
            						      errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq5Textfield.grabFocus();
    	    freq5Textfield.selectAll();
			return 0;
		}
		
		creg[23] = (int) (f & 0xFFL);
		creg[24] = (int) (f>>8 & 0xFFL);
		creg[25] = (int) (f>>16 & 0xFFL);
		creg[26] = (int) (f>>24 & 0xFFL);
		
		if(save_en != 0)
		{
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
	}
	
	/**
	 * Same checks and packing as setFreq0, into creg[27..30], sent as registers 27..30.
	 */
	private int setFreq6(int save_en)
	{
		long f;
		try
		{
			f = Long.parseLong(freq6Textfield.getText());
			if (f != 0)
			{
				if ((f < 400000000) || (f > 3000000000L))
				{
		            messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
		            errorDialogTitle = "RF synthesizer frequency out of range";
		            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
		             JOptionPane.YES_NO_OPTION);
		            if(optionDialogResponse == JOptionPane.NO_OPTION)
		            {
				    	freq6Textfield.grabFocus();
				    	freq6Textfield.selectAll();
						return 0;
					}
				}
			}
		}
		catch(NumberFormatException e)
		{
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
            						      errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq6Textfield.grabFocus();
    	    freq6Textfield.selectAll();
			return 0;
		}
		
		creg[27] = (int) (f & 0xFFL);
		creg[28] = (int) (f>>8 & 0xFFL);
		creg[29] = (int) (f>>16 & 0xFFL);
		creg[30] = (int) (f>>24 & 0xFFL);
		
		if(save_en != 0)
		{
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
	}
	
	/**
	 * Same checks and packing as setFreq0, into creg[31..34], sent as registers 31..34.
	 */
	private int setFreq7(int save_en)
	{
		long f;
		try
		{
			f = Long.parseLong(freq7Textfield.getText());
			if (f != 0)
			{
				if ((f < 400000000) || (f > 3000000000L))
				{
		            messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz. Continue?";
		            errorDialogTitle = "RF synthesizer frequency out of range";
		            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
		             JOptionPane.YES_NO_OPTION);
		            if(optionDialogResponse == JOptionPane.NO_OPTION)
		            {
				    	freq7Textfield.grabFocus();
				    	freq7Textfield.selectAll();
						return 0;
					}
				}
			}
		}
		catch(NumberFormatException e)
		{
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
            						      errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq7Textfield.grabFocus();
    	    freq7Textfield.selectAll();
			return 0;
		}
		
		creg[31] = (int) (f & 0xFFL);
		creg[32] = (int) (f>>8 & 0xFFL);
		creg[33] = (int) (f>>16 & 0xFFL);
		creg[34] = (int) (f>>24 & 0xFFL);
		
		if(save_en != 0)
		{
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
	}

	/**
	 * 10-bit value made of the low 2 bits of creg[41] above creg[40].
	 */
	private void getInitialLNAgain()
	{
		int ilg = creg[41] & 0x3;
		ilg = (ilg<<8) | creg[40] & 0xff;
		initialLNAgainTextfield.setText(ilg + "");
	}
	
	/**
	 * 12-bit value made of the low 4 bits of creg[5] above creg[4].
	 */
	private void getInitialRFgain()
	{
		int irg = creg[5] & 0xF;
		irg = (irg<<8) | creg[4] & 0xff;
		initialRFgainTextfield.setText(irg + "");
	}
	
	/**
	 * 12-bit value made of the low 4 bits of creg[36] above creg[35].
	 */
	private void getInitialIFgain()
	{
		int irg = creg[36] & 0xF;
		irg = (irg<<8) | creg[35] & 0xff;
		initialIFgainTextfield.setText(irg + "");
	}
	
	/**
	 * Accepts 0..1023 and splits the value into creg[40] and the low 2 bits of creg[41], then
	 * sends both. For example, 700 = 0x2BC becomes 0xBC and 0x02. Bad text or an out-of-range
	 * value returns 0 after a message.
	 */
	private int setInitialLNAgain()
	{
		int initialLNAgain_int;
		try
		{
			initialLNAgain_int = Integer.parseInt(initialLNAgainTextfield.getText());
			if ((initialLNAgain_int < 0) || (initialLNAgain_int > 1023))
			{
				messageToBeDisplayedRaw = "Initial LNA gain must be in the range [0-1023]";
	            errorDialogTitle = "Initial LNA gain out of range";
	            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	            						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	            initialLNAgainTextfield.grabFocus();
	    	    initialLNAgainTextfield.selectAll();
				return 0;
			}
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Initial LNA gain must be in the range [0-1023]";
	        errorDialogTitle = "Initial LNA gain invalid format";
	        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	        						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	        initialLNAgainTextfield.grabFocus();
	    	initialLNAgainTextfield.selectAll();
			return 0;
		}
		
		creg[40] = initialLNAgain_int & 0xFF;
		creg[41] = (initialLNAgain_int>>8) & 0x03;
		
		String reg_hex = String.format("%02X", creg[40]);
		Comms.setRegister(addressString, "40", reg_hex);
		
		reg_hex = String.format("%02X", creg[41]);
		Comms.setRegister(addressString, "41", reg_hex);
		
		return 1;
	}
		
	/**
	 * Accepts 0..4095 into creg[4] and the low 4 bits of creg[5], sent as registers 04 and 05. It
	 * fails the same way as the LNA setter.
	 */
	private int setInitialRFgain()
	{
		int initialRFgain_int;
		try
		{
			initialRFgain_int = Integer.parseInt(initialRFgainTextfield.getText());
			if ((initialRFgain_int < 0) || (initialRFgain_int > 4095))
			{
				messageToBeDisplayedRaw = "Initial RF gain must be in the range [0-4095]";
	            errorDialogTitle = "Initial RF gain out of range";
	            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	            						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	            initialRFgainTextfield.grabFocus();
	    	    initialRFgainTextfield.selectAll();
				return 0;
			}
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Initial RF gain must be in the range [0-4095]";
	        errorDialogTitle = "Initial RF gain invalid format";
	        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	        						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	        initialRFgainTextfield.grabFocus();
	    	initialRFgainTextfield.selectAll();
			return 0;
		}
		
		creg[4] = initialRFgain_int & 0xFF;
		creg[5] = (initialRFgain_int>>8) & 0x0F;
		
		String reg_hex = String.format("%02X", creg[4]);
		Comms.setRegister(addressString, "04", reg_hex);
		
		reg_hex = String.format("%02X", creg[5]);
		Comms.setRegister(addressString, "05", reg_hex);
		
		return 1;
	}
	
	/**
	 * Accepts 0..4095 into creg[35] and the low 4 bits of creg[36], sent as registers 35 and 36.
	 */
	private int setInitialIFgain()
	{
		int initialIFgain_int;
		try
		{
			initialIFgain_int = Integer.parseInt(initialIFgainTextfield.getText());
			if ((initialIFgain_int < 0) || (initialIFgain_int > 4095))
			{
				messageToBeDisplayedRaw = "Initial IF gain must be in the range [0-4095]";
	            errorDialogTitle = "Initial IF gain out of range";
	            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	            						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	            initialIFgainTextfield.grabFocus();
	    	    initialIFgainTextfield.selectAll();
				return 0;
			}
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Initial IF gain must be in the range [0-4095]";
	        errorDialogTitle = "Initial IF gain invalid format";
	        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	        						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	        initialIFgainTextfield.grabFocus();
	    	initialIFgainTextfield.selectAll();
			return 0;
		}
		
		creg[35] = initialIFgain_int & 0xFF;
		creg[36] = (initialIFgain_int>>8) & 0x0F;
		
		String reg_hex = String.format("%02X", creg[35]);
		Comms.setRegister(addressString, "35", reg_hex);
		
		reg_hex = String.format("%02X", creg[36]);
		Comms.setRegister(addressString, "36", reg_hex);
		
		return 1;
	}

	private int set_creg0()
	{
		creg[0] = 5;
		String reg_hex = Integer.toHexString(creg[0]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "00", reg_hex);
		return 1;
	}
	
	/**
	 * Rebuilds creg[39] from scratch, so every bit other than 0-3 and 6 ends up 0. RF AGC on sets
	 * bits 0-1 (value 3), the IF index fills bits 2-3, and tx on sets bit 6. AGC on for both with
	 * tx on gives 3 | 4 | 0x40 = 0x47.
	 */
	private int set_creg39()
	{
		int index;
	
		creg[39] = 0;
		index = rxRF_AGC_ComboBox.getSelectedIndex();		
		if (index == 0)
		{
			creg[39] = 0;
		}
		else if (index == 1)
		{
			creg[39] = 3;
		}
		else
		{
			creg[39] = 0;
		}
		
		index = rxIF_AGC_ComboBox.getSelectedIndex();		
		if (index < 3)
		{
			creg[39] |= (index<<2) & 0xC;
		}
				
		if(txOnCheckBox.isSelected())
		{
			creg[39] |= 0x40;
		}
		else
		{
			creg[39] &= ~0x40;
		}
		
		String reg_hex = String.format("%02X", creg[39]);
		Comms.setRegister(addressString, "39", reg_hex);
		return 1;
	}
		
	/**
	 * Any set bit among bits 0-1 counts as RF AGC on. Bits 2-3 give the IF index; 2 or 3 is past
	 * the two items and falls back to fixed gain.
	 */
	private void get_creg39()
	{
		int index;
		if ((creg[39] & 0x3) != 0)
		{
			index = 1;
		}
		else
		{
			index = 0;
		}

		rxRF_AGC_ComboBox.setSelectedIndex(index);
		
		index = creg[39]>>2 & 0x3;
		if (index < rxIF_AGC_ComboBox.getItemCount())
		{
			rxIF_AGC_ComboBox.setSelectedIndex(index);
		}	
		else
		{
			rxIF_AGC_ComboBox.setSelectedIndex(0);
		}
		
		if ((creg[39] & 0x40) == 0)
		{
			txOnCheckBox.setSelected(false);
		}
		else
		{
			txOnCheckBox.setSelected(true);
		}
	}
	
	/**
	 * Off gives 0, +13VDC gives 1 and +18VDC gives 3; any other index also gives 3.
	 */
	private int set_creg43()
	{
		int index;
		
		creg[43] = 0;
		index = lnbSupplyComboBox.getSelectedIndex();
		if (index == 0)
		{
			creg[43] = 0;
		}
		else if (index == 1)
		{
			creg[43] = 1;
		}
		else
		{
			creg[43] = 3;
		}
		
		String reg_hex = String.format("%02X", creg[43]);
		Comms.setRegister(addressString, "43", reg_hex);
		return 1;
	}
	
	/**
	 * A clear bit 0 means Off whatever bit 1 holds, so 0x02 shows Off. With bit 0 set, the box
	 * shows +13VDC, or +18VDC if bit 1 is set as well.
	 */
	private void get_creg43()
	{
		if( (creg[43] & 0x1) == 0)
		{
			lnbSupplyComboBox.setSelectedIndex(0);
		}
		else
		{
			if( (creg[43] & 0x2) == 0)
			{
				lnbSupplyComboBox.setSelectedIndex(1);
			}
			else
			{
				lnbSupplyComboBox.setSelectedIndex(2);
			}
		}
	}
	
	/**
	 * id is the low 7 bits of creg[48], imx8 the 16-bit value creg[50]:creg[49] and iox8 the value
	 * creg[52]:creg[51], giving fclktx = 120e6 / id * imx8 / iox8. For id 1, imx8 64 and iox8 48
	 * that is 160e6.
	 */
	private void getTxClk()
	{
		int id = creg[48] & 0x7f;
		int imx8 = (creg[50]<<8) & 0xff00 | creg[49] & 0xff;
		int iox8 = (creg[52]<<8) & 0xff00 | creg[51] & 0xff;
		try
		{
			fclktx = fclkp / id * imx8 / iox8;
		}
		catch(Exception e)
		{
			fclktx = 0.;
		}
	}
	
	// final symbolRate = fclktx / 2^ndiv where ndiv is defined by creg[53] 
	private void getSymbolRate()
	{
		try
		{
			// Only the low 4 bits of creg[53] count. Exponent 5 with fclktx 160e6 gives 5e6
			// symbols/s.
			double ndiv_double = (double) Math.pow(2, creg[53] & 0xf);
			modSymbolRate_double = fclktx / ndiv_double;
		}
		catch(Exception e)
		{
			modSymbolRate_double = 0.;
		}
		modSymbolRateTextfield.setText(df.format(modSymbolRate_double));
	}
	
	/**
	 * Rebuilds the offset word from creg[76], the top byte, down to creg[73]. The last shift into
	 * an int makes the top bit the sign, so 0xFE666666 reads as -26843546 and, with fclktx 160e6,
	 * shows as about -1000000 Hz.
	 */
	private void getModCenterFrequency()
	{
		int centerFrequency_int = creg[76] & 0xff;
		centerFrequency_int = (centerFrequency_int<<8 | creg[75]) & 0xffff;
		centerFrequency_int = (centerFrequency_int<<8 | creg[74]) & 0xffffff;
		centerFrequency_int = (centerFrequency_int<<8 | creg[73]) & 0xffffffff;
		
		// signed offset
		modCenterFrequency_double = centerFrequency_int * (fclktx / Math.pow(2,32));
		modCenterFrequencyTextfield.setText(df.format(modCenterFrequency_double));
	}
	
	/**
	 * 16-bit value with creg[68] as the high byte and creg[67] as the low byte.
	 */
	private void getSignalAmplitude()
	{
		int signalAmplitude_int = creg[68] & 0xFF;
		signalAmplitude_int = (signalAmplitude_int<<8 | creg[67]) & 0xffff;
		modSignalAmplitudeTextfield.setText(signalAmplitude_int + "");
	}
	
	/**
	 * 16-bit value with creg[70] as the high byte and creg[69] as the low byte.
	 */
	private void getNoiseAmplitude()
	{
		int noiseAmplitude_int = creg[70] & 0xFF;
		noiseAmplitude_int = (noiseAmplitude_int<<8 | creg[69]) & 0xffff;
		noiseAmplitudeTextfield.setText(noiseAmplitude_int + "");
	}
	
	/**
	 * The low 5 bits plus 1 give the combo index, so stored values 0..2 show BPSK, QPSK and OQPSK
	 * and anything from 3 up shows undefined. Bit 6 drives the inversion box; 0x41 shows QPSK with
	 * inversion on.
	 */
	private void get_creg71()
	{
		int reg_int = creg[71];
		// Modulation
		int modulation_int = (reg_int & 0x1F) + 1;
		int spectrumInversion_int = (reg_int >> 6) & 1;
		
		if (modulation_int < 0 || modulation_int >= modulationComboBox.getItemCount())
		{
			modulationComboBox.setSelectedIndex(0);
		}
		else
		{
			modulationComboBox.setSelectedIndex(modulation_int);
		}
		if (spectrumInversion_int == 0)
		{
			modSpectrumInversionCheckBox.setSelected(false);
		}
		else
		{
			modSpectrumInversionCheckBox.setSelected(true);
		}
	}

	/**
	 * The low 3 bits plus 1 give the combo index: stored values 0..2 select the three real inputs
	 * and 3..7 show Undefined.
	 */
	private void get_creg72()
	{
		int reg_int = creg[72];
		
		// Input selection
		int inputSelection_int = (reg_int & 0x7) + 1;
		if (inputSelection_int < 0 || inputSelection_int >= modInputSelectionComboBox.getItemCount())
		{
			modInputSelectionComboBox.setSelectedIndex(0);
		}
		else
		{
			modInputSelectionComboBox.setSelectedIndex(inputSelection_int);
		}
	}
	
	/**
	 * Bit 5 is the spectrum inversion, bits 6-7 the symbol decoding and bits 0-4 the AGC response
	 * time. When bits 6-7 are both set, no case matches and the combo keeps its selection. For
	 * example, 0x66 shows AGC 6, inversion on and QPSK.
	 */
	private void get_creg89()
	{
		// set spectrum inversion
		if ((creg[89] & 0x20) == 0)
		{
			demodSpectrumInversionCheckBox.setSelected(false);
		}
		else
		{
			demodSpectrumInversionCheckBox.setSelected(true);
		}
		
		// set the decoding comboBox
		if ((creg[89] & 0xC0) == 0)
		{
			decodingComboBox.setSelectedIndex(0);		// BPSK
		}
		else if ((creg[89] & 0xC0) == 0x40)
		{
			decodingComboBox.setSelectedIndex(1);		// QPSK
		}
		else if ((creg[89] & 0xC0) == 0x80)
		{
			decodingComboBox.setSelectedIndex(2);		// OQPSK
		}
		
		// set agc response time
		int agcResponse = creg[89] & 0x1F;
		agcResponseTimeTextfield.setText(agcResponse + "");
	}
	
	/**
	 * Builds a 32-bit word from creg[88] down to creg[85], reads it as a signed int and multiplies
	 * it by 160e6 / 2^32; 0x40000000 gives 40e6 Hz.
	 */
	private void getDemodCenterFrequency()
	{
		int cf = creg[88] & 0xff;
		cf = (cf<<8 | creg[87] & 0xff);
		cf = (cf<<8 | creg[86] & 0xff);
		cf = (cf<<8 | creg[85] & 0xff);
		
		double centerFrequency_double = cf * (inputSamplingRate_double / Math.pow(2,32));
		demodCenterFrequencyTextfield.setText(df.format(centerFrequency_double));
	}
	
	/**
	 * Uses the same scaling: 0x08000000 = 2^27 gives 160e6 / 32 = 5e6 symbols/s. The result stays
	 * in demodSymbolRate_double for getDemodFreqAcqRange.
	 */
	private void getDemodSymbolRate()
	{
		int sr = creg[93] & 0xff;
		sr = (sr<<8 | creg[92] & 0xff);
		sr = (sr<<8 | creg[91] & 0xff);
		sr = (sr<<8 | creg[90] & 0xff);
		
		demodSymbolRate_double = sr * (inputSamplingRate_double / Math.pow(2,32));
		demodSymbolRateTextfield.setText(df.format(demodSymbolRate_double));
	}
	
	/**
	 * The range is (2n + 1) times symbol rate / 8, with n = creg[94]. n = 3 at 5e6 symbols/s shows
	 * 7 * 625000 = 4375000 Hz.
	 */
	private void getDemodFreqAcqRange()
	{
		double freqAcqRange_double = (2 * creg[94] + 1) * (demodSymbolRate_double/8);
		demodFreqAcqRangeTextfield.setText(df.format(freqAcqRange_double));
	}
	
	/**
	 * Bit 0 drives the FEC encoding box and bit 1 the decoding box.
	 */
	private void get_creg47()
	{
		int reg_int = creg[47];
		
		if ((creg[47] & 1) == 0)
		{
			txFecEnableCheckBox.setSelected(false);
		}
		else
		{
			txFecEnableCheckBox.setSelected(true);
		}
		
		if ((creg[47] & 2) == 0)
		{
			rxFecEnableCheckBox.setSelected(false);
		}
		else
		{
			rxFecEnableCheckBox.setSelected(true);
		}
	}
	
	/**
	 * While bit 0 of creg[47] is clear, the combo shows bypassed. Otherwise creg[162] selects the
	 * entry, matching the first byte that setTPCencoder writes for each rate, and any other value
	 * shows bypassed. The panel is only visible when bits 4-5 of sreg[19] are 0x10.
	 */
	private void getTPCencoder()
	{
		if ((creg[47] & 1) == 0)
		{
			// encoder off, set selected item in combo box to 'bypass'
			TPCencoderComboBox.setSelectedIndex(0);		// bypass
		}
		else
		{
			if (creg[162] == 102)
			{
				TPCencoderComboBox.setSelectedIndex(1);
			}
			else if (creg[162] == 101)
			{
				TPCencoderComboBox.setSelectedIndex(2);
			}
			else if (creg[162] == 85)
			{
				TPCencoderComboBox.setSelectedIndex(3);
			}
			else if (creg[162] == 84)
			{
				TPCencoderComboBox.setSelectedIndex(4);
			}
			else
			{
				TPCencoderComboBox.setSelectedIndex(0);
			}
		}
		
		// make sure TPC encoder settings only visible when TPC selected
		if ((sreg[19] & 0x30) == 0x10)
		{
			TPCencoderPanel.setVisible(true);
		}
		else
		{
			TPCencoderPanel.setVisible(false);
		}
	}
	
	/**
	 * Depends on bits 4-5 of sreg[19]. 0x00 fixes the combo at rate 1/2 and disables it; 0x20
	 * shows bits 0-2 of creg[96] and enables it; 0x10 and 0x30 leave the selection and the enabled
	 * state as they were. The panel is made visible in every case.
	 */
	private void getTCencoder()
	{
		if ((sreg[19] & 0x30) == 0)
		{
			TCencoderPanel.setVisible(true);
			TCencoderComboBox.setSelectedIndex(1);				// rate = 1/2
			TCencoderComboBox.setEnabled(false);
		}
		else if ((sreg[19] & 0x30) == 0x20)
		{
			TCencoderPanel.setVisible(true);
			TCencoderComboBox.setSelectedIndex(creg[96] & 0x07);
			TCencoderComboBox.setEnabled(true);
		}
		else
		{
			TCencoderPanel.setVisible(true);
		}
	}
	
	/**
	 * Same as getTPCencoder, but using bit 1 of creg[47] and creg[165].
	 */
	private void getTPCdecoder()
	{
		if ((creg[47] & 2) == 0)
		{
			TPCdecoderComboBox.setSelectedIndex(0);		// bypassed
		}
		else
		{
			if (creg[165] == 102)
			{
				TPCdecoderComboBox.setSelectedIndex(1);		// rate 0.793 / 4096-bit block
			}
			else if (creg[165] == 101)
			{
				TPCdecoderComboBox.setSelectedIndex(2);	// rate 0.723 / 2048-bit block
			}
			else if (creg[165] == 85)
			{
				TPCdecoderComboBox.setSelectedIndex(3);	// rate 0.660 / 1024-bit block
			}
			else if (creg[165] == 84)
			{
				TPCdecoderComboBox.setSelectedIndex(4);	// rate 0.558 / 512-bit block
			}
			else
			{
				TPCdecoderComboBox.setSelectedIndex(0);	// bypassed
			}
		}
		
		// make sure TPC decoder settings only visible when TPC selected 
		if ((sreg[19] & 0x30) == 0x10)
		{
			TPCdecoderPanel.setVisible(true);
		}
		else
		{
			TPCdecoderPanel.setVisible(false);
		}
	}
	
	/**
	 * Same three cases as getTCencoder, reading creg[100].
	 */
	private void getTCdecoder()
	{
		if ((sreg[19] & 0x30) == 0)
		{
			TCdecoderPanel.setVisible(true);
			TCdecoderComboBox.setSelectedIndex(1);		// rate = 1/2
			TCdecoderComboBox.setEnabled(false);
		}
		else if ((sreg[19] & 0x30) == 0x20)
		{
			TCdecoderPanel.setVisible(true);
			TCdecoderComboBox.setSelectedIndex(creg[100] & 0x07);
			TCdecoderComboBox.setEnabled(true);
		}
		else
		{
			TCdecoderPanel.setVisible(true);
		}
	}
	
	/**
	 * Each octet of creg[132..135] is printed in decimal, so 0xC0 appears as 192.
	 */
	public void getIP1Address()
	{
		String ipAddress = "" + String.format("%d.%d.%d.%d", creg[132], creg[133], creg[134], creg[135]);
		IP1addressField.setIPAddress(ipAddress);
	}
	
	/**
	 * LAN2 address from creg[140..143], in the same dotted form.
	 */
	public void getIP2Address()
	{
		String ipAddress = "" + String.format("%d.%d.%d.%d", creg[140], creg[141], creg[142], creg[143]);
		IP2addressField.setIPAddress(ipAddress);
	}

	/**
	 * Subnet 1 mask from creg[136..139].
	 */
	public void getSubnet1Mask()
	{
		String ipAddress = "" + String.format("%d.%d.%d.%d", creg[136], creg[137], creg[138], creg[139]);
		subnetMask1Field.setIPAddress(ipAddress);
	}
	
	/**
	 * Subnet 2 mask from creg[144..147].
	 */
	public void getSubnet2Mask()
	{
		String ipAddress = "" + String.format("%d.%d.%d.%d", creg[144], creg[145], creg[146], creg[147]);
		subnetMask2Field.setIPAddress(ipAddress);
	}
	
	/**
	 * Gateway from creg[108..111].
	 */
	public void getDefaultGateway()
	{
		String ipAddress = "" + String.format("%d.%d.%d.%d", creg[108], creg[109], creg[110], creg[111]);
		defaultGatewayField.setIPAddress(ipAddress);
	}
	
	/**
	 * Bits 0, 1 and 2 of creg[148] drive the multicast, directed broadcast and broadcast boxes.
	 */
	public void getIPforwarding()
	{
		// set multicast forwarding
		if ((creg[148] & 1) == 0)
		{
			IPForwardingCheckBox1.setSelected(false);
		}
		else
		{
			IPForwardingCheckBox1.setSelected(true);
		}
		
		// set directed broadcast forwarding
		if ((creg[148] & 2) == 0)
		{
			IPForwardingCheckBox2.setSelected(false);
		}
		else
		{
			IPForwardingCheckBox2.setSelected(true);
		}
		
		// set broadcast forwarding
		if ((creg[148] & 4) == 0)
		{
			IPForwardingCheckBox3.setSelected(false);
		}
		else
		{
			IPForwardingCheckBox3.setSelected(true);
		}
	}
	
	/**
	 * Each register holds a quota in steps of 1/128 of the total. For example, 26 shows as 26 *
	 * 100 / 128 = 20.3125, printed as 20.3.
	 */
	public void getDiffServBandwidthQuota()
	{
		double bw = creg[127] * 100. / 128.;		// set Expedited Forwarding bandwidth quota
		efBandwidthQuotaPctTextField.setText(df.format(bw));
		bw = creg[128] * 100. / 128.;				// set Assured Forwarding AF1x bandwidth quota
		af1BandwidthQuotaPctTextField.setText(df.format(bw));
		bw = creg[129] * 100. / 128.;				// set Assured Forwarding AF2x bandwidth quota
		af2BandwidthQuotaPctTextField.setText(df.format(bw));
		bw = creg[130] * 100. / 128.;				// set Assured Forwarding AF3x bandwidth quota
		af3BandwidthQuotaPctTextField.setText(df.format(bw));
		bw = creg[131] * 100. / 128.;				// set Assured Forwarding AF4x bandwidth quota
		af4BandwidthQuotaPctTextField.setText(df.format(bw));
	}
	
	/**
	 * Bit 0 of creg[112] sets the enable box.
	 */
	private void get_creg112()
	{
		if ((creg[112] & 1) == 0)
		{
			dhcpServerEnableCheckBox.setSelected(false);
		}
		else
		{
			dhcpServerEnableCheckBox.setSelected(true);
		}
	}	
	
	/**
	 * Pool size taken straight from creg[114].
	 */
	public void getDhcpServerNaddr()
	{
		dhcpServerNaddrTextField.setText(creg[114] + "");
	}
	
	public void getDhcpServerBaseAddr()
	{
		// DHCP server base address is placed in the same network as the LAN2 address;
		// only the last field can be edited
   		String ipAddress = IP2addressField.textField1.getText() + "." 
   							+ IP2addressField.textField2.getText() + "." 
   							+ IP2addressField.textField3.getText()  + "." 
   							+ String.format("%d", creg[113]);
		// The fourth octet comes from creg[113], not from the field, so an unsaved edit of it is
		// replaced every time the third LAN2 octet loses focus.
		dhcpServerBaseAddrField.setIPAddress(ipAddress);
		dhcpServerBaseAddrField.textField1.setEditable(false);
		dhcpServerBaseAddrField.textField2.setEditable(false);
		dhcpServerBaseAddrField.textField3.setEditable(false);
	}
	
	
	/**
	 * Lease time in seconds, built as a 32-bit int from creg[118] down to creg[115]; 86400 is
	 * stored as 0x80, 0x51, 0x01, 0x00.
	 */
	private void getDhcpServerLeaseTime()
	{
		int lt = creg[118] & 0xff;
		lt = (lt<<8 | creg[117] & 0xff);
		lt = (lt<<8 | creg[116] & 0xff);
		lt = (lt<<8 | creg[115] & 0xff);
		dhcpServerLeaseTimeTextField.setText(lt + "");
	}
	
	/**
	 * Router address from creg[119..122].
	 */
	public void getDhcpServerRouterAddr()
	{
		String ipAddress = "" + String.format("%d.%d.%d.%d", creg[119], creg[120], creg[121], creg[122]);
		dhcpServerRouterAddrField.setIPAddress(ipAddress);
	}	
	
	/**
	 * DNS address from creg[123..126].
	 */
	public void getDhcpServerDnsAddr()
	{
		String ipAddress = "" + String.format("%d.%d.%d.%d", creg[123], creg[124], creg[125], creg[126]);
		dhcpServerDnsAddrField.setIPAddress(ipAddress);
	}
	
	/**
	 * Turns the requested symbol rate into tx clock synthesizer settings. The divider exponent
	 * ndiv = floor(log2(160e6 / rate)) is clamped to 1..15, the target clock is rate * 2^ndiv, and
	 * a brute-force search picks the id, imx8 and iox8 whose clock comes closest. The rate
	 * actually achieved is written back to the field, and creg[48..53] are sent.
	 */
	private int setModSymbolRate()
	{
		double ftx0 = 0.;
		double fvco = 0.;
		double best_ftx = 0.;
		
		try
		{
			modSymbolRate_double = df.parse(modSymbolRateTextfield.getText()).doubleValue();
			// A rate above 40e6 only asks for confirmation. The hard limit that follows rejects
			// negative rates and rates at or above 80e6.
			if (modSymbolRate_double > 40000000.)
			{
				messageToBeDisplayedRaw = "Maximum symbol rate is 40 MSymbols/s. Continue?";
				errorDialogTitle = "Tx symbol rate out of range";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
				                           JOptionPane.YES_NO_OPTION);
				if(optionDialogResponse == JOptionPane.NO_OPTION)
				{
				    modSymbolRateTextfield.grabFocus();
				    modSymbolRateTextfield.selectAll();
					return 0;
				}
			}
			if ((modSymbolRate_double < 0.) || (modSymbolRate_double >= ftxmax/2.))
			{
				messageToBeDisplayedRaw = "Please select a symbol rate between 0 and " + ftxmax/2. + " MS/s";
	            errorDialogTitle = "Symbol rate Error";
	            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	            						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	            modSymbolRateTextfield.grabFocus();
	    	    modSymbolRateTextfield.selectAll();
				return 0;
			}
			
			// 5e6 gives 160e6 / 5e6 = 32, so log2 is 5, ndiv is 5 and the target is 160e6. 3e6
			// gives log2(53.3) = 5.74, so ndiv is 5 and the target is 96e6. A rate of 0 makes the
			// ratio infinite, and ndiv is clamped to 15.
			double ndiv_double = Math.floor(Math.log10(ftxmax / modSymbolRate_double) / Math.log10(2.));
			if (ndiv_double < 1.)
			{
				ndiv_double = 1.;
			}
			if (ndiv_double > 15.)
			{
				ndiv_double = 15.;
			}
			
			// Unless ndiv was clamped to 15, the target clock lies in (80e6, 160e6], because
			// 2^ndiv is the largest power of two not above 160e6 / rate.
			fclktx = modSymbolRate_double * Math.pow(2,ndiv_double);
			
			// search the synthesizer settings giving the closest tx clock
			best_ftx = 0.;
			int best_id = 1;
			int best_imx8 = 16;
			int best_iox8 = 16;
			// The candidates are id 1..106, and imx8 16..512 and iox8 16..1024 in steps of 8,
			// keeping only those where 120e6 / id * imx8 / 8 lies between 600e6 and 1200e6. For a
			// 160e6 target the first exact hit is id 1, imx8 64, iox8 48: 960e6 * 8 / 48 = 160e6.
			for (int id=1; id<=106; id++)
			{
				for (int imx8=16; imx8<=512; imx8+=8)
				{
					for (int iox8=16; iox8<=1024; iox8+=8)
					{
						fvco = fclkp / id * imx8 / 8;
						if (fvco >= 600.e6 && fvco <= 1200.e6)
						{
							ftx0 = fclkp / id * imx8 / iox8;
							if (Math.abs(fclktx - ftx0) < Math.abs(fclktx - best_ftx))
							{
								best_ftx = ftx0;
								best_id = id;
								best_imx8 = imx8;
								best_iox8 = iox8;
								// An exact match ends all three loops at once. Otherwise the whole
								// space is searched and the closest clock is kept, with the first
								// one found winning a tie.
								if (fclktx == best_ftx)
								{
								break;
								}
							}
						}
					}
					if (fclktx == best_ftx)
					{
						break;
					}
				}
				if (fclktx == best_ftx)
				{
					break;
				}
			}
			
			fclktx = best_ftx;
			// The shown rate is recomputed from the clock actually achieved, so it can differ
			// slightly from what was typed.
			modSymbolRate_double = fclktx / Math.pow(2,ndiv_double);
			modSymbolRateTextfield.setText(df.format(modSymbolRate_double));
	
			// imx8 and iox8 are stored low byte first. The 160e6 example gives creg[48..53] =
			// 0x01, 0x40, 0x00, 0x30, 0x00, 0x05.
			creg[48] = best_id & 0xff;
			creg[49] = best_imx8 & 0xff;
			creg[50] = (best_imx8>>8) & 0xff;
			creg[51] = best_iox8 & 0xff;
			creg[52] = (best_iox8>>8) & 0xff;
			creg[53] = (int) (ndiv_double);
	
			String reg_hex = String.format("%02X", creg[48]);
			Comms.setRegister(addressString, "48", reg_hex);
			
			reg_hex = String.format("%02X", creg[49]);
			Comms.setRegister(addressString, "49", reg_hex);
			
			reg_hex = String.format("%02X", creg[50]);
			Comms.setRegister(addressString, "50", reg_hex);
			
			reg_hex = String.format("%02X", creg[51]);
			Comms.setRegister(addressString, "51", reg_hex);
			
			reg_hex = String.format("%02X", creg[52]);
			Comms.setRegister(addressString, "52", reg_hex);
			
			reg_hex = String.format("%02X", creg[53]);
			Comms.setRegister(addressString, "53", reg_hex);
			return 1;
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Please select a symbol rate between 0 and " + ftxmax/2. + " MS/s";
	        errorDialogTitle = "Symbol rate invalid format";
	        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	        						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	        modSymbolRateTextfield.grabFocus();
	    	modSymbolRateTextfield.selectAll();
			return 0;
		}
	}
	
	/**
	 * Converts the tx offset into a signed 32-bit word in steps of fclktx / 2^32, using the fclktx
	 * that setModSymbolRate has just set. Values beyond plus or minus fclktx / 10 only ask for
	 * confirmation.
	 */
	private int setModCenterFrequency()
	{
		try
		{
			modCenterFrequency_double = df.parse(modCenterFrequencyTextfield.getText()).doubleValue();
			if (modCenterFrequency_double < -(fclktx/10.) || modCenterFrequency_double > fclktx/10.)
			{
			    messageToBeDisplayedRaw = "The recommended output center frequency is +/- (processing clock / 10). Would you still like to continue?";
		        errorDialogTitle = "Center frequency warning";
		        int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
		                                   errorDialogTitle, JOptionPane.YES_NO_OPTION);
		        
				if(optionDialogResponse == JOptionPane.NO_OPTION)
				{
				    modCenterFrequencyTextfield.grabFocus();
				    modCenterFrequencyTextfield.selectAll();
					return 0;
				}
			}
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Error computing the center frequency";
	        errorDialogTitle = "Center frequency invalid format";
	        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	        						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	        modCenterFrequencyTextfield.grabFocus();
	    	modCenterFrequencyTextfield.selectAll();
			return 0;
		}
		
		// With fclktx 160e6, an offset of -1e6 Hz gives round(-26843545.6) = -26843546. The bytes
		// sent from creg[73] up are 0x66, 0x66, 0x66, 0xFE, and the field then shows the value
		// this word stands for.
		long reg_long = Math.round(modCenterFrequency_double / fclktx * Math.pow((double) 2,32));
		
		modCenterFrequency_double = reg_long * (fclktx / Math.pow((double) 2,32));
		modCenterFrequencyTextfield.setText(df.format(modCenterFrequency_double));
		
		creg[73] = (int) (reg_long & 0xFFL);
		creg[74] = (int) (reg_long>>8 & 0xFFL);
		creg[75] = (int) (reg_long>>16 & 0xFFL);
		creg[76] = (int) (reg_long>>24 & 0xFFL);
		
		String reg_hex = String.format("%02X", creg[73]);
		Comms.setRegister(addressString, "73", reg_hex);
		
		reg_hex = String.format("%02X", creg[74]);
		Comms.setRegister(addressString, "74", reg_hex);
		
		reg_hex = String.format("%02X", creg[75]);
		Comms.setRegister(addressString, "75", reg_hex);
		
		reg_hex = String.format("%02X", creg[76]);
		Comms.setRegister(addressString, "76", reg_hex);
		
		return 1;
	}
	
	/**
	 * Has no range check. The value is rounded to the nearest step of 160e6 / 2^32 and the rounded
	 * value is shown back.
	 */
	private int setDemodCenterFrequency()
	{
		double centerFrequency_double;
		
		try
		{
			centerFrequency_double = df.parse(demodCenterFrequencyTextfield.getText()).doubleValue();
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Error computing the demod center frequency";
	        errorDialogTitle = "Demod center frequency invalid format";
	        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	        						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	        demodCenterFrequencyTextfield.grabFocus();
	    	demodCenterFrequencyTextfield.selectAll();
			return 0;
		}
		
		// 40e6 Hz gives 2^30 = 0x40000000, sent as 0x00, 0x00, 0x00, 0x40 in registers 85..88.
		long reg_long = Math.round(centerFrequency_double / inputSamplingRate_double * Math.pow((double) 2,32));
		
		centerFrequency_double = reg_long * (inputSamplingRate_double / Math.pow((double) 2,32));
		demodCenterFrequencyTextfield.setText(df.format(centerFrequency_double));
		
		creg[85] = (int) (reg_long & 0xFFL);
		creg[86] = (int) (reg_long>>8 & 0xFFL);
		creg[87] = (int) (reg_long>>16 & 0xFFL);
		creg[88] = (int) (reg_long>>24 & 0xFFL);
		
		String reg_hex = String.format("%02X", creg[85]);
		Comms.setRegister(addressString, "85", reg_hex);
		
		reg_hex = String.format("%02X", creg[86]);
		Comms.setRegister(addressString, "86", reg_hex);
		
		reg_hex = String.format("%02X", creg[87]);
		Comms.setRegister(addressString, "87", reg_hex);
		
		reg_hex = String.format("%02X", creg[88]);
		Comms.setRegister(addressString, "88", reg_hex);
		
		return 1;
	}
	
	/**
	 * Accepts 0..65535 and sends the low byte as register 67 and the high byte as register 68;
	 * 20000 = 0x4E20 becomes 0x20 and 0x4E. Anything else returns 0 after a message.
	 */
	private int setSignalAmplitude()
	{
		try
		{
			int signalAmplitude_int = Integer.parseInt(modSignalAmplitudeTextfield.getText());
			if (signalAmplitude_int < 0 || signalAmplitude_int > 65535)
			{
				messageToBeDisplayedRaw = "Please select an amplitude in the range 0 to 65535.";
				errorDialogTitle = "Signal Amplitude Error";
		        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
		        						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		        modSignalAmplitudeTextfield.grabFocus();
		    	modSignalAmplitudeTextfield.selectAll();
				return 0;
			}
			creg[67] = signalAmplitude_int & 0xFF;
			creg[68] = (signalAmplitude_int>>8) & 0xFF;
			
			String reg_hex = String.format("%02X", creg[67]);
			Comms.setRegister(addressString, "67", reg_hex);
			
			reg_hex = String.format("%02X", creg[68]);
			Comms.setRegister(addressString, "68", reg_hex);
			
			return 1;
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Please select a valid signal amplitude value.";
			errorDialogTitle = "Signal Amplitude Error";
	        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	        						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	        modSignalAmplitudeTextfield.grabFocus();
	    	modSignalAmplitudeTextfield.selectAll();
			return 0;
		}
	}
	
	/**
	 * Same as setSignalAmplitude, for creg[69] (low byte) and creg[70] (high byte).
	 */
	private int setNoiseAmplitude()
	{
		try
		{
			int noiseAmplitude_int = Integer.parseInt(noiseAmplitudeTextfield.getText());
			if (noiseAmplitude_int < 0 || noiseAmplitude_int > 65535)
			{
				messageToBeDisplayedRaw = "Please select a noise amplitude in the range 0 to 65535.";
				errorDialogTitle = "Noise Amplitude Error";
		        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
		        						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		        noiseAmplitudeTextfield.grabFocus();
		    	noiseAmplitudeTextfield.selectAll();
				return 0;
			}
			creg[69] = noiseAmplitude_int & 0xFF;
			creg[70] = (noiseAmplitude_int>>8) & 0xFF;
			
			String reg_hex = String.format("%02X", creg[69]);
			Comms.setRegister(addressString, "69", reg_hex);
			
			reg_hex = String.format("%02X", creg[70]);
			Comms.setRegister(addressString, "70", reg_hex);
			
			return 1;
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Please select a valid noise amplitude value.";
			errorDialogTitle = "Noise Amplitude Error";
	        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	        						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	        noiseAmplitudeTextfield.grabFocus();
	    	noiseAmplitudeTextfield.selectAll();
			return 0;
		}
	}
	
	/**
	 * Packs the modulation index minus 1 into the low bits and the inversion box into bit 6: QPSK
	 * (index 2) with inversion gives 1 | 0x40 = 0x41.
	 */
	private int set_creg71()
	{
		// get modulation setting from comboBox
		int modulation_int = modulationComboBox.getSelectedIndex();
		
		// cannot do anything if no modulation selected
		if (modulation_int == 0)
		{
			// Index 0 is the "undefined" entry. Returning 0 stops storeSettingInVelnoTor without a
			// message.
			modulationComboBox.grabFocus();
			return 0;
		}
		
		// put modulation setting to reg_int
		int reg_int = (modulation_int & 0x1F)-1;
		
		// set spectrum inversion bit
		if (modSpectrumInversionCheckBox.isSelected())
		{
			reg_int = reg_int | 0x40;
		}
		else
		{
			reg_int = reg_int & 0xBF;
		}
		
		creg[71] = reg_int;
		String reg_hex = String.format("%02X", creg[71]);
		Comms.setRegister(addressString, "71", reg_hex);
		
		return 1;
	}
	
	/**
	 * Stores the input index minus 1 in bits 0-2 and clears the other bits: the PRBS test mode
	 * (index 2) gives 0x01. Index 0 returns 0 without a message, which ends the store.
	 */
	private int set_creg72()
	{
		int reg_int = 0;
		
		// get input selection setting from comboBox
		int inputSelection_int = modInputSelectionComboBox.getSelectedIndex();
		
		// cannot do anything if no input selected
		if (inputSelection_int == 0)
		{
			modInputSelectionComboBox.grabFocus();
			return 0;
		}
		
		// put input selection setting to reg_int
		reg_int = reg_int | (inputSelection_int-1 & 0x7);		
		
		creg[72] = reg_int;
		String reg_hex = String.format("%02X", creg[72]);
		Comms.setRegister(addressString, "72", reg_hex);
		
		return 1;
	}
	
	/**
	 * Builds creg[89] from the AGC time (0..14, bits 0-4), the inversion box (bit 5) and the
	 * decoding combo (bits 6-7). AGC 6 with inversion and QPSK gives 6 | 0x20 | 0x40 = 0x66. Text
	 * that is not a number becomes -1 and gets the range message.
	 */
	private int set_creg89()
	{
		// set agc response time
		int agcResponseTime;
		try
		{
			agcResponseTime = Integer.parseInt(agcResponseTimeTextfield.getText());
		}
		catch(NumberFormatException e)
		{
			agcResponseTime = -1;
		}
		if (agcResponseTime < 0 || agcResponseTime > 14)
		{
			messageToBeDisplayedRaw = "Please select an AGC response time between 0 and 14";
			errorDialogTitle = "AGC response time out of range";
	        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	        						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	        agcResponseTimeTextfield.grabFocus();
	    	agcResponseTimeTextfield.selectAll();
			return 0;
		}
		creg[89] = agcResponseTime & 0x1F;

		// set spectrum inversion
		if (demodSpectrumInversionCheckBox.isSelected())
		{
			creg[89] = creg[89] | 0x20;
		}
		else
		{
			creg[89] = creg[89] & ~0x20;
		}
		
		// set decoding bits
		creg[89] = creg[89] & ~0xC0;

		if (decodingComboBox.getSelectedIndex() == 0)
		{
			// BPSK keying
		}
		else if (decodingComboBox.getSelectedIndex() == 1)
		{
			creg[89] = creg[89] | 0x40;			// QPSK keying
		}
		else if (decodingComboBox.getSelectedIndex() == 2)
		{
			creg[89] = creg[89] | 0x80;			// OQPSK keying
		}

		String reg_hex = String.format("%02X", creg[89]);
		Comms.setRegister(addressString, "89", reg_hex);
		
		return 1;
	}
	
	/**
	 * Only rates above 40e6 ask for confirmation; there is no lower bound. The rate is rounded to
	 * a 32-bit word in steps of 160e6 / 2^32: 1e6 gives 26843545.6, rounded to 26843546, which
	 * reads back as 1000000.015 and is shown as 1000000.
	 */
	private int setDemodSymbolRate()
	{
		try
		{
			demodSymbolRate_double = df.parse(demodSymbolRateTextfield.getText()).doubleValue();
			if (demodSymbolRate_double > 40000000.)
			{
				messageToBeDisplayedRaw = "Maximum symbol rate is 40 MSymbols/s. Continue?";
				errorDialogTitle = "Rx symbol rate out of range";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
				                           JOptionPane.YES_NO_OPTION);
				if(optionDialogResponse == JOptionPane.NO_OPTION)
				{
				    demodSymbolRateTextfield.grabFocus();
				    demodSymbolRateTextfield.selectAll();
					return 0;
				}
			}
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Error computing the symbol rate";
	        errorDialogTitle = "Symbol rate invalid format";
	        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	        						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	        demodSymbolRateTextfield.grabFocus();
	    	demodSymbolRateTextfield.selectAll();
			return 0;
		}
		
		int reg_int = (int) Math.round(demodSymbolRate_double * Math.pow((double) 2,32) / inputSamplingRate_double);
		
		demodSymbolRate_double = reg_int * (inputSamplingRate_double / Math.pow((double) 2,32));
		demodSymbolRateTextfield.setText(df.format(demodSymbolRate_double));
		
		// Stored little-endian: 5e6 gives 0x08000000, sent as 00, 00, 00, 08 in registers 90..93.
		creg[90] = reg_int & 0xFF;
		creg[91] = (reg_int>>8) & 0xFF;
		creg[92] = (reg_int>>16) & 0xFF;
		creg[93] = (reg_int>>24) & 0xFF;
		
		String reg_hex = String.format("%02X", creg[90]);
		Comms.setRegister(addressString, "90", reg_hex);
		
		reg_hex = String.format("%02X", creg[91]);
		Comms.setRegister(addressString, "91", reg_hex);
		
		reg_hex = String.format("%02X", creg[92]);
		Comms.setRegister(addressString, "92", reg_hex);
		
		reg_hex = String.format("%02X", creg[93]);
		Comms.setRegister(addressString, "93", reg_hex);
		
		return 1;
	}
	
	/**
	 * Finds n = creg[94] such that (2n + 1) * rate / 8 covers the entry. With 4e6 Hz at 5e6
	 * symbols/s, ceil(4e6 * 8 / 5e6) = 7 and n = (7 - 1) / 2 = 3, shown back as 4375000. A
	 * negative entry counts as its absolute value, and 0 gives (0 - 1) / 2 = 0 under Java integer
	 * division.
	 */
	private int setDemodFreqAcqRange()
	{
		double demodFreqAcqRange_double = 0;
		
		try
		{
			demodFreqAcqRange_double = df.parse(demodFreqAcqRangeTextfield.getText()).doubleValue();
		}
		catch(Exception e)
		{
			messageToBeDisplayedRaw = "Error computing the frequency acquisition range";
	        errorDialogTitle = "Frequency acquisition range invalid format";
	        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
	        						      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	        demodFreqAcqRangeTextfield.grabFocus();
	    	demodFreqAcqRangeTextfield.selectAll();
			return 0;
		}
		
		if (demodFreqAcqRange_double < 0)
		{
			demodFreqAcqRange_double = -demodFreqAcqRange_double;
		}
		
		// A zero symbol rate would divide by zero here, so the store stops with focus on the rate
		// field and no message.
		if (demodSymbolRate_double == 0.)
		{
			demodSymbolRateTextfield.grabFocus();
	    	demodSymbolRateTextfield.selectAll();
			return 0;
		}

		// Rounding up means the value shown back is at least the entry, unless the entry falls
		// below the smallest step, rate / 8.
		int creg94_int = (int) Math.ceil(demodFreqAcqRange_double * 8 / demodSymbolRate_double);
		creg[94] = (creg94_int-1)/2;
		
		getDemodFreqAcqRange();			// sets demodFreqAcqRangeTextfield with actual value set in velnoTor

		String reg_hex = String.format("%02X", creg[94]);
		Comms.setRegister(addressString, "94", reg_hex);	
		
		return 1;
	}
	
	/**
	 * Changes only bits 0-1 of creg[47] and keeps its other bits from the last read or reset.
	 */
	private int set_creg47()
	{
		// set fec encoder on/off bits in creg47
		if (txFecEnableCheckBox.isSelected())
		{
			creg[47] = creg[47] | 1;
		}
		else
		{
			creg[47] = creg[47] & ~1;
		}
		
		// set fec decoder on/off bits in creg47
		if (rxFecEnableCheckBox.isSelected())
		{
			creg[47] = creg[47] | 2;
		}
		else
		{
			creg[47] = creg[47] & ~2;
		}

		String reg_hex = String.format("%02X", creg[47]);
		Comms.setRegister(addressString, "47", reg_hex);
		
		return 1;
	}
	
	// set transmit TPC encoder type
	private int setTPCencoder()
	{
		// TPC encoder settings only apply when TPC selected
		if ((sreg[19] & 0x30) != 0x10 )
		{
			// When bits 4-5 of sreg[19] are not 0x10, success is returned without changing or
			// sending anything.
			return 1;
		}
		
		// Indices 1..4 set bit 0 of creg[47] and fill creg[162..164] with a triple for each rate.
		// Index 0 only clears bit 0, so registers 162..164 are sent again with their previous
		// values. creg[47] is not sent here; setTPCdecoder sends it.
		int td = TPCencoderComboBox.getSelectedIndex();
		
		if (td == 0)
		{
			creg[47] = creg[47] & ~1;
		}
		else if (td == 1)
		{
			creg[47] = creg[47] | 1;
			
			creg[162] = 102;
			creg[163] = 0x10;
			creg[164] = 203;		// for rate 0.793 / 4096-bit block
		}
		else if (td == 2)
		{
			creg[47] = creg[47] | 1;
			
			creg[162] = 101;
			creg[163] = 160;
			creg[164] = 92;		// for rate 0.723 / 2048-bit block
		}
		else if (td == 3)
		{
			creg[47] = creg[47] | 1;
			
			creg[162] = 85;		// 0x55
			creg[163] = 64;		// 0x40
			creg[164] = 42;		// for rate 0.660 / 1024-bit block
		}
		else if (td == 4)
		{
			creg[47] = creg[47] | 1;
			
			creg[162] = 84;
			creg[163] = 224;
			creg[164] = 17;		// for rate 0.558 / 512-bit block
		}
						
		String reg_hex = String.format("%02X", creg[162]);
		Comms.setRegister(addressString, "162", reg_hex);
		
		reg_hex = String.format("%02X", creg[163]);
		Comms.setRegister(addressString, "163", reg_hex);
		
		reg_hex = String.format("%02X", creg[164]);
		Comms.setRegister(addressString, "164", reg_hex);
		
		reg_hex = String.format("%02X", creg[165]);		
		
		return 1;
	}
	
	// set transmit TC encoder type
	private int setTCencoder()
	{
		// Runs whatever sreg[19] holds. The index goes into bits 0-2 of creg[96] and a per-rate
		// triple into creg[95], creg[97] and creg[98], and all four are sent. When getTCencoder
		// has fixed the disabled combo at rate 1/2, index 1 is what gets sent.
		int td = TCencoderComboBox.getSelectedIndex();
		
		creg[96] = td & 0x07;

		if (td == 0)	// rate 1/3
		{
			creg[95] = 250;
			creg[97] = 112;
			creg[98] = 23;
		}
		else if (td == 1)		// rate 1/2
		{
			creg[95] = 250;
			creg[97] = 160;
			creg[98] = 15;
		}
		else if (td == 2)		// rate 2/3
		{
			creg[95] = 250;
			creg[97] = 184;
			creg[98] = 11;
		}
		else if (td == 3)		// rate 3/4
		{
			creg[95] = 249;
			creg[97] = 96;
			creg[98] = 10;
		}
		else if (td == 4)		// rate 4/5
		{
			creg[95] = 250;
			creg[97] = 196;
			creg[98] = 9;
		}
		else if (td == 5)		// rate 5/6
		{
			creg[95] = 250;
			creg[97] = 96;
			creg[98] = 9;
		}
		else if (td == 6)		// rate 6/7
		{
			creg[95] = 252;
			creg[97] = 48;
			creg[98] = 9;
		}
		else if (td == 7)		// rate 7/8
		{
			creg[95] = 245;
			creg[97] = 192;
			creg[98] = 8;
		}
						
		String reg_hex = String.format("%02X", creg[95]);
		Comms.setRegister(addressString, "95", reg_hex);
		
		reg_hex = String.format("%02X", creg[96]);
		Comms.setRegister(addressString, "96", reg_hex);
		
		reg_hex = String.format("%02X", creg[97]);
		Comms.setRegister(addressString, "97", reg_hex);
		
		reg_hex = String.format("%02X", creg[98]);
		Comms.setRegister(addressString, "98", reg_hex);
		
		return 1;
	}
	
	// set receive TPC decoder type
	private int setTPCdecoder()
	{
		// TPC decoder settings only apply when TPC selected
		if ((sreg[19] & 0x30) != 0x10 )
		{
			// Same sreg[19] condition as setTPCencoder, so both either run or are skipped
			// together.
			return 1;
		}
		
		// Indices 1..4 set bit 1 of creg[47] and fill creg[165..168]. Index 0 clears bit 1 and
		// sends creg[165..168] again unchanged. creg[47] is sent here, carrying the bit 0 change
		// that setTPCencoder made.
		int td = TPCdecoderComboBox.getSelectedIndex();
		
		if (td == 0)		// TPC bypassed
		{
			creg[47] = creg[47] & ~2;		// turn off TPC decoder
		}
		else if (td == 1)		// for rate 0.793 / 4096-bit block
		{
			creg[47] = creg[47] | 2;		// turn on TPC decoder
			creg[165] = 102;
			creg[166] = 0;
			creg[167] = 0;		
			creg[168] = 6;		
		}
		else if (td == 2)		// for rate 0.723 / 2048-bit block
		{
			creg[47] = creg[47] | 2;		// turn on TPC decoder
			creg[165] = 101;
			creg[166] = 0;
			creg[167] = 128;		
			creg[168] = 6;		
		}
		else if (td == 3)		// for rate 0.660 / 1024-bit block
		{
			creg[47] = creg[47] | 2;		// turn on TPC decoder
			creg[165] = 85;
			creg[166] = 0;
			creg[167] = 64;		
			creg[168] = 6;		
		}
		else if (td == 4)		// for rate 0.558 / 512-bit block
		{
			creg[47] = creg[47] | 2;		// turn on TPC decoder
			creg[165] = 84;
			creg[166] = 0;
			creg[167] = 32;		
			creg[168] = 6;		
		}
							
		String reg_hex = String.format("%02X", creg[47]);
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
	
	// set receive TC decoder type
	private int setTCdecoder()
	{
		// Uses the same table as setTCencoder, for creg[99..102]. creg[103] is always set to 7,
		// and all five registers are sent.
		int td = TCdecoderComboBox.getSelectedIndex();
		
		creg[100] = td & 0x07;
		if (td == 0)	// rate 1/3
		{
			creg[99] = 250;		
			creg[101] = 112;	
			creg[102] = 23;		
		}
		else if (td == 1)		// rate 1/2
		{
			creg[99] = 250;		
			creg[101] = 160;	
			creg[102] = 15;		
		}
		else if (td == 2)		// rate 2/3
		{
			creg[99] = 250;		
			creg[101] = 184;	
			creg[102] = 11;		
		}
		else if (td == 3)		// rate 3/4
		{
			creg[99] = 249;		
			creg[101] = 96;	
			creg[102] = 10;		
		}
		else if (td == 4)		// rate 4/5
		{
			creg[99] = 250;		
			creg[101] = 196;
			creg[102] = 9;		
		}
		else if (td == 5)		// rate 5/6
		{
			creg[99] = 250;		
			creg[101] = 96;	
			creg[102] = 9;		
		}
		else if (td == 6)		// rate 6/7
		{
			creg[99] = 252;		
			creg[101] = 48;	
			creg[102] = 9;		
		}
		else if (td == 7)		// rate 7/8
		{
			creg[99] = 245;		
			creg[101] = 192;	
			creg[102] = 8;		
		}
				
		creg[103] = 7;
		
		String reg_hex = String.format("%02X", creg[99]);
		Comms.setRegister(addressString, "99", reg_hex);
		
		reg_hex = String.format("%02X", creg[100]);
		Comms.setRegister(addressString, "100", reg_hex);
		
		reg_hex = String.format("%02X", creg[101]);
		Comms.setRegister(addressString, "101", reg_hex);
		
		reg_hex = String.format("%02X", creg[102]);
		Comms.setRegister(addressString, "102", reg_hex);
		
		reg_hex = String.format("%02X", creg[103]);
		Comms.setRegister(addressString, "103", reg_hex);
		
		return 1;
	}
	
	/**
	 * All four octets are parsed before anything is sent, with no range check. A non-numeric octet
	 * returns 0 after a message; earlier octets are already in creg, but nothing of this address
	 * has been sent.
	 */
	private int setIP1Address()
	{
		try
		{
			creg[132] = Integer.parseInt(IP1addressField.getTextField1());
			creg[133] = Integer.parseInt(IP1addressField.getTextField2());
			creg[134] = Integer.parseInt(IP1addressField.getTextField3());
			creg[135] = Integer.parseInt(IP1addressField.getTextField4());
			
			String reg_hex = String.format("%02X", creg[132]);
			Comms.setRegister(addressString, "132", reg_hex);
			
			reg_hex = String.format("%02X", creg[133]);
			Comms.setRegister(addressString, "133", reg_hex);
			
			reg_hex = String.format("%02X", creg[134]);
			Comms.setRegister(addressString, "134", reg_hex);
			
			reg_hex = String.format("%02X", creg[135]);
			Comms.setRegister(addressString, "135", reg_hex);
			
			return 1;
		}
		catch(NumberFormatException ex)
		{
			messageToBeDisplayedRaw = "Please enter a number in every LAN1 IP address field";
			errorDialogTitle = "Invalid LAN1 IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}
	
	/**
	 * Same parse-everything-then-send pattern as setIP1Address, for the LAN2 address in
	 * creg[140..143]. The DHCP pool start address takes its first three octets from the LAN2
	 * fields, not from these registers.
	 */
	private int setIP2Address()
	{
		try
		{
			creg[140] = Integer.parseInt(IP2addressField.getTextField1());
			creg[141] = Integer.parseInt(IP2addressField.getTextField2());
			creg[142] = Integer.parseInt(IP2addressField.getTextField3());
			creg[143] = Integer.parseInt(IP2addressField.getTextField4());
			
			String reg_hex = String.format("%02X", creg[140]);
			Comms.setRegister(addressString, "140", reg_hex);
			
			reg_hex = String.format("%02X", creg[141]);
			Comms.setRegister(addressString, "141", reg_hex);
			
			reg_hex = String.format("%02X", creg[142]);
			Comms.setRegister(addressString, "142", reg_hex);
			
			reg_hex = String.format("%02X", creg[143]);
			Comms.setRegister(addressString, "143", reg_hex);
			
			return 1;
		}
		catch(NumberFormatException ex)
		{
			messageToBeDisplayedRaw = "Please enter a number in every LAN2 IP address field";
			errorDialogTitle = "Invalid LAN2 IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}
	
	/**
	 * Same pattern, for the subnet 1 mask in creg[136..139].
	 */
	private int setSubnet1Mask()
	{
		try
		{
			creg[136] = Integer.parseInt(subnetMask1Field.getTextField1());
			creg[137] = Integer.parseInt(subnetMask1Field.getTextField2());
			creg[138] = Integer.parseInt(subnetMask1Field.getTextField3());
			creg[139] = Integer.parseInt(subnetMask1Field.getTextField4());
			
			String reg_hex = String.format("%02X", creg[136]);
			Comms.setRegister(addressString, "136", reg_hex);
			
			reg_hex = String.format("%02X", creg[137]);
			Comms.setRegister(addressString, "137", reg_hex);
			
			reg_hex = String.format("%02X", creg[138]);
			Comms.setRegister(addressString, "138", reg_hex);
			
			reg_hex = String.format("%02X", creg[139]);
			Comms.setRegister(addressString, "139", reg_hex);
			
			return 1;
		}
		catch(NumberFormatException ex)
		{
			messageToBeDisplayedRaw = "Please enter a number in every LAN1 subnet mask field";
			errorDialogTitle = "Invalid LAN1 subnet mask";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}
	
	/**
	 * Same pattern, for the subnet 2 mask in creg[144..147].
	 */
	private int setSubnet2Mask()
	{
		try
		{
			creg[144] = Integer.parseInt(subnetMask2Field.getTextField1());
			creg[145] = Integer.parseInt(subnetMask2Field.getTextField2());
			creg[146] = Integer.parseInt(subnetMask2Field.getTextField3());
			creg[147] = Integer.parseInt(subnetMask2Field.getTextField4());
			
			String reg_hex = String.format("%02X", creg[144]);
			Comms.setRegister(addressString, "144", reg_hex);
			
			reg_hex = String.format("%02X", creg[145]);
			Comms.setRegister(addressString, "145", reg_hex);
			
			reg_hex = String.format("%02X", creg[146]);
			Comms.setRegister(addressString, "146", reg_hex);
			
			reg_hex = String.format("%02X", creg[147]);
			Comms.setRegister(addressString, "147", reg_hex);
			
			return 1;
		}
		catch(NumberFormatException ex)
		{
			messageToBeDisplayedRaw = "Please enter a number in every LAN2 subnet mask field";
			errorDialogTitle = "Invalid LAN2 subnet mask";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}
	
	/**
	 * Same pattern, for the gateway in creg[108..111].
	 */
	private int setDefaultGateway()
	{
		try
		{
			creg[108] = Integer.parseInt(defaultGatewayField.getTextField1());
			creg[109] = Integer.parseInt(defaultGatewayField.getTextField2());
			creg[110] = Integer.parseInt(defaultGatewayField.getTextField3());
			creg[111] = Integer.parseInt(defaultGatewayField.getTextField4());
			
			String reg_hex = String.format("%02X", creg[108]);
			Comms.setRegister(addressString, "108", reg_hex);
			
			reg_hex = String.format("%02X", creg[109]);
			Comms.setRegister(addressString, "109", reg_hex);
			
			reg_hex = String.format("%02X", creg[110]);
			Comms.setRegister(addressString, "110", reg_hex);
			
			reg_hex = String.format("%02X", creg[111]);
			Comms.setRegister(addressString, "111", reg_hex);
			
			return 1;
		}
		catch(NumberFormatException ex)
		{
			messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
			errorDialogTitle = "Invalid gateway address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}
	
	/**
	 * Sets or clears bits 0..2 of creg[148] from the three boxes, keeps its other bits, sends it
	 * and returns 1.
	 */
	public int setIPforwarding()
	{
		// allow IP multicast packets if IP forwarding check box is ticked
		if (IPForwardingCheckBox1.isSelected())
		{
			creg[148] = creg[148] | 1;
		}
		else
		{
			creg[148] = creg[148] & ~1;
		}
		
		// allow packets with directed broadcast addresses to be forwarded
		if (IPForwardingCheckBox2.isSelected())
		{
			creg[148] = creg[148] | 2;
		}
		else
		{
			creg[148] = creg[148] & ~2;
		}
		
		// allow packets with broadcast addresses to be forwarded
		if (IPForwardingCheckBox3.isSelected())
		{
			creg[148] = creg[148] | 4;
		}
		else
		{
			creg[148] = creg[148] & ~4;
		}
		
		try
		{
			String reg_hex = String.format("%02X", creg[148]);
			Comms.setRegister(addressString, "148", reg_hex);
			
			return 1;
		}
		catch(NumberFormatException ex)
		{
			return 0;
		}
	}

	/**
	 * Reads the five percentages and asks for confirmation if their total is outside 0..100. Each
	 * one is then stored as round(pct * 128 / 100) in creg[127..131] and sent; 20 becomes
	 * round(25.6) = 26, shown as 20.3 on the next refresh. A field that does not parse returns 0
	 * with focus on it and no message.
	 */
	private int setDiffServBandwidthQuota()
	{
		float sum;
		float efbw = 0;
		float af1bw = 0;
		float af2bw = 0;
		float af3bw = 0;
		float af4bw = 0;
		
		// get values from text fields
		try
		{
			efbw = df.parse(efBandwidthQuotaPctTextField.getText()).floatValue();
		}
		catch(ParseException e)
		{
			efBandwidthQuotaPctTextField.grabFocus();
			efBandwidthQuotaPctTextField.selectAll();
			return 0;
		}
		
		try
		{
			af1bw = df.parse(af1BandwidthQuotaPctTextField.getText()).floatValue();
		}
		catch(ParseException e)
		{
			af1BandwidthQuotaPctTextField.grabFocus();
			af1BandwidthQuotaPctTextField.selectAll();
			return 0;
		}

		try
		{
			af2bw = df.parse(af2BandwidthQuotaPctTextField.getText()).floatValue();
		}
		catch(ParseException e)
		{
			af2BandwidthQuotaPctTextField.grabFocus();
			af2BandwidthQuotaPctTextField.selectAll();
			return 0;
		}

		try
		{
			af3bw = df.parse(af3BandwidthQuotaPctTextField.getText()).floatValue();
		}
		catch(ParseException e)
		{
			af3BandwidthQuotaPctTextField.grabFocus();
			af3BandwidthQuotaPctTextField.selectAll();
			return 0;
		}

		try
		{
			af4bw = df.parse(af4BandwidthQuotaPctTextField.getText()).floatValue();
		}
		catch(ParseException e)
		{
			af4BandwidthQuotaPctTextField.grabFocus();
			af4BandwidthQuotaPctTextField.selectAll();
			return 0;
		}
		
		// check total DiffServ bandwidth quota limit
		sum = efbw + af1bw + af2bw + af3bw + af4bw;
		// A negative total gets the same prompt, although the message only speaks of exceeding
		// 100%.
		if ((sum < 0.)  || (sum > 100.))
		{
			messageToBeDisplayedRaw = "<html>The total DiffServ capacity exceeds 100%<br>" +
										"Continue?</html>";
			errorDialogTitle = "Out of range DiffServ capacity";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
			                           JOptionPane.YES_NO_OPTION);
			if(optionDialogResponse == JOptionPane.NO_OPTION)
			{
				efBandwidthQuotaPctTextField.grabFocus();
			    efBandwidthQuotaPctTextField.selectAll();
				return 0;
			}
		}
		
		// write values to creg array
		creg[127] = (int) Math.round(efbw * 128. / 100.);		// set Expedited Forwarding bandwidth quota
		creg[128] = (int) Math.round(af1bw * 128. / 100.);		// set Assured Forwarding AF1x bandwidth quota
		creg[129] = (int) Math.round(af2bw * 128. / 100.);		// set Assured Forwarding AF2x bandwidth quota
		creg[130] = (int) Math.round(af3bw * 128. / 100.);		// set Assured Forwarding AF3x bandwidth quota
		creg[131] = (int) Math.round(af4bw * 128. / 100.);		// set Assured Forwarding AF4x bandwidth quota
		
		// write to velnoTor
		String reg_hex = String.format("%02X", creg[127]);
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
	 * Only bit 0 is set: 0x01 when the box is ticked, 0x00 otherwise. It always returns 1.
	 */
	private int set_creg112()
	{
		if (!dhcpServerEnableCheckBox.isSelected())
		{
			creg[112] = 0x00;
		}
		else
		{
			creg[112] = 0x01;
		}
		
		try
		{
			String reg_hex = String.format("%02X", creg[112]);
			Comms.setRegister(addressString, "112", reg_hex);
			
			return 1;
		}
		catch(NumberFormatException ex)
		{
			return 0;
		}
	}	
	
	/**
	 * Returns success without doing anything while DHCP is disabled. Otherwise the pool size is
	 * sent as typed, and non-numeric text returns 0 without a message.
	 */
	private int setDhcpServerNaddr()
	{
		if (!dhcpServerEnableCheckBox.isSelected())
		{
			return 1;
		}
		
		try
		{
			creg[114] = Integer.parseInt(dhcpServerNaddrTextField.getText());
			
			String reg_hex = String.format("%02X", creg[114]);
			Comms.setRegister(addressString, "114", reg_hex);
			
			return 1;
		}
		catch(NumberFormatException ex)
		{
			return 0;
		}
	}
	
	/**
	 * Only the fourth octet is read and sent, as register 113; the first three octets are LAN2's,
	 * copied by getDhcpServerBaseAddr.
	 */
	private int setDhcpServerBaseAddr()
	{
		if (!dhcpServerEnableCheckBox.isSelected())
		{
			return 1;
		}
		
		try
		{
			creg[113] = Integer.parseInt(dhcpServerBaseAddrField.getTextField4());
			
			String reg_hex = String.format("%02X", creg[113]);
			Comms.setRegister(addressString, "113", reg_hex);
			
			return 1;
		}
		catch(NumberFormatException ex)
		{
			messageToBeDisplayedRaw = "Please enter a number in every DHCP server base address field";
			errorDialogTitle = "Invalid DHCP server base address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}
	
	/**
	 * Lease time in seconds, split little-endian into creg[115..118], keeping the low 32 bits. Bad
	 * text returns 0 without a message.
	 */
	private int setDhcpServerLeaseTime()
	{
		if (!dhcpServerEnableCheckBox.isSelected())
		{
			return 1;
		}
		
		try
		{
			long lt = Long.parseLong(dhcpServerLeaseTimeTextField.getText());
			
			creg[115] = (int) (lt & 0xFFL);
			creg[116] = (int) (lt>>8 & 0xFFL);
			creg[117] = (int) (lt>>16 & 0xFFL);
			creg[118] = (int) (lt>>24 & 0xFFL);
			
			String reg_hex = String.format("%02X", creg[115]);
			Comms.setRegister(addressString, "115", reg_hex);
			
			reg_hex = String.format("%02X", creg[116]);
			Comms.setRegister(addressString, "116", reg_hex);
						
			reg_hex = String.format("%02X", creg[117]);
			Comms.setRegister(addressString, "117", reg_hex);
			
			reg_hex = String.format("%02X", creg[118]);
			Comms.setRegister(addressString, "118", reg_hex);
			
			return 1;
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}
	
	/**
	 * Same parse-everything-then-send pattern as the LAN setters, for creg[119..122]; it is
	 * skipped with success while DHCP is disabled.
	 */
	private int setDhcpServerRouterAddr()
	{
		if (!dhcpServerEnableCheckBox.isSelected())
		{
			return 1;
		}
		
		try
		{
			creg[119] = Integer.parseInt(dhcpServerRouterAddrField.getTextField1());
			creg[120] = Integer.parseInt(dhcpServerRouterAddrField.getTextField2());
			creg[121] = Integer.parseInt(dhcpServerRouterAddrField.getTextField3());
			creg[122] = Integer.parseInt(dhcpServerRouterAddrField.getTextField4());
			
			String reg_hex = String.format("%02X", creg[119]);
			Comms.setRegister(addressString, "119", reg_hex);
			
			reg_hex = String.format("%02X", creg[120]);
			Comms.setRegister(addressString, "120", reg_hex);
			
			reg_hex = String.format("%02X", creg[121]);
			Comms.setRegister(addressString, "121", reg_hex);
			
			reg_hex = String.format("%02X", creg[122]);
			Comms.setRegister(addressString, "122", reg_hex);
			
			return 1;
		}
		catch(NumberFormatException ex)
		{
			messageToBeDisplayedRaw = "Please enter a number in every DHCP router address field";
			errorDialogTitle = "Invalid DHCP router address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}
		
	/**
	 * Last setter in the chain: creg[123..126] follow the same pattern and are skipped with
	 * success while DHCP is disabled.
	 */
	private int setDhcpServerDnsAddr()
	{
		if (!dhcpServerEnableCheckBox.isSelected())
		{
			return 1;
		}
		
		try
		{
			creg[123] = Integer.parseInt(dhcpServerDnsAddrField.getTextField1());
			creg[124] = Integer.parseInt(dhcpServerDnsAddrField.getTextField2());
			creg[125] = Integer.parseInt(dhcpServerDnsAddrField.getTextField3());
			creg[126] = Integer.parseInt(dhcpServerDnsAddrField.getTextField4());
			
			String reg_hex = String.format("%02X", creg[123]);
			Comms.setRegister(addressString, "123", reg_hex);
			
			reg_hex = String.format("%02X", creg[124]);
			Comms.setRegister(addressString, "124", reg_hex);
			
			reg_hex = String.format("%02X", creg[125]);
			Comms.setRegister(addressString, "125", reg_hex);
			
			reg_hex = String.format("%02X", creg[126]);
			Comms.setRegister(addressString, "126", reg_hex);
			
			return 1;
		}
		catch(NumberFormatException ex)
		{
			messageToBeDisplayedRaw = "Please enter a number in every DNS server address field";
			errorDialogTitle = "Invalid DNS server address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}
}
