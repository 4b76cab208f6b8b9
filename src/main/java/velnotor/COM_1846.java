/*
 * Lets the user monitor and configure one register-mapped module over Comms, using local copies of
 * its 82 control bytes (creg) and 68 status bytes (sreg). Two Swing dialogs are built on first use
 * and then reused. The monitoring dialog lists every status byte in hex. The basic-settings dialog
 * decodes control and status bytes into fields through the get methods, and on Apply or Ok encodes
 * each field back into creg through a chain of set methods, each writing its bytes with
 * Comms.setRegister, stopping at the first that returns 0. Rates and frequencies are 32-bit values
 * scaled by 125e6/2^32, and fields such as isr_double, demodChipRate_double and cic_r carry
 * results from one method to the next, so the order of the get and set calls matters.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Every register access goes through the node address in addressString, and creg and sreg are the
 * only copies of device state that the dialogs read from and write into.
 */
class COM_1846 extends VelnoTor_Module
{
	/**
	 * Node address of the tree entry selected when a dialog was last opened, padded to three
	 * characters by zeroPadNumber; it is recomputed on each open and then used by every Comms
	 * call, so both dialogs act on the node selected most recently.
	 */
	private String addressString;
	//CTRL REG
	private int[] creg = new int[82]; //containers of the control regs values
	//STATUS REG
	private int[] sreg = new int[68]; //containers of the status regs values
	
	/**
	 * Holds one label per status register in a two-column GridBag layout.
	 */
	private JPanel labelsPanel;
	/**
	 * statusRegisterArray[i] always displays sreg[i], so its length must match sreg.length.
	 */
	private JLabel[] statusRegisterArray;
	
	/**
	 * Holds three tabs: SDDS input, demodulation and output network.
	 */
	private JTabbedPane tabbedPane;
	
	//SDDS INPUT TAB
	private JPanel macAddrPanel;
	/**
	 * Read-only; filled by getMacAddr from six status bytes.
	 */
	private JTextField macAddrTextField; //sreg[30..35]
	/**
	 * jrb1 selected corresponds to bit 0 of creg[0] being set and jrb2 to it being clear;
	 * set_creg0 writes that bit back.
	 */
	private JRadioButton jrb1, jrb2; //creg[0]
	/**
	 * Makes the two input radio buttons mutually exclusive.
	 */
	private ButtonGroup bg;
	
	/**
	 * The first octet is creg[37]; setIPAddress1 writes the fields back in the same order.
	 */
	private IPAddressTextFieldCollection IPaddress1Field; //creg[37..40]
	/**
	 * getMulticastIPAddress1 and setMulticastIPAddress1 treat creg[33] as the first octet and
	 * creg[36] as the last.
	 */
	private IPAddressTextFieldCollection IPMulticastAddress1Field; //creg[36..33]
	/**
	 * Written by getInputSamplingRate and read by setDemodICode to derive cic_r, so it holds
	 * whatever rate was computed at the last refresh.
	 */
	private double isr_double; //cal sreg[13..10]
	/**
	 * Read-only display of isr_double, formatted through df.
	 */
	private JTextField inputSamplingRateTextField; //shows isr_double
	/**
	 * Scale for every 32-bit rate or frequency register: value = register * 125e6 / 2^32, so one
	 * least significant bit is about 0.0291 Hz.
	 */
	private double frequency_reference_double = 125e6;
	/**
	 * Shows the 64-bit count from sreg[21..14] converted to seconds.
	 */
	private JTextField sddsTimeStampTextField; //c.f. sreg[21..14]
	/**
	 * Shows the 32-bit counter from sreg[25..22] as a decimal integer.
	 */
	private JTextField inputFrameCounterTextField; //c.f. sreg[25..22]
	
	//DEMOD TAB
	private JComboBox demodInputSelComboBox;  //creg[28]
	/**
	 * Octal text for an 11-bit code: 8 bits in creg[1] and 3 bits in the low end of creg[2].
	 */
	private JTextField demodICodeTextField; //creg[1][7..0] + creg[2][2..0]
	/**
	 * Same 11-bit layout as the I-code, stored in creg[3] and the low bits of creg[4].
	 */
	private JTextField demodQCodeTextField; //creg[3][7..0] + creg[4][2..0]
	/**
	 * Shown only while the code mode combo has index 1 selected.
	 */
	private JPanel demodQCodePanel;
	/**
	 * Holds the chip rate in chips/s; setDemodChipRate rewrites it with the rate the register can
	 * actually represent.
	 */
	private JTextField demodChipRateTextField; //creg[8..5], cal demodChipRate_double
	/**
	 * Shared by getDemodChipRate and setDemodChipRate as writers, and by the cic_r and
	 * spreading-factor calculations as readers.
	 */
	private double demodChipRate_double;
	/**
	 * Written by setDemodICode and read by setDemodQCode, whose register byte holds its upper
	 * bits.
	 */
	private int cic_r; //cic_r = isr_double / (8 * chip rate)
	/**
	 * Index 0 leaves bit 4 of creg[27] clear and index 1 sets it.
	 */
	private JComboBox demodCodeModeComboBox; //creg[27][4]
	private JTextField demodISymbolRateTextField; //creg[9..12]
	private JTextField demodQSymbolRateTextField; //creg[13..16]
	/**
	 * Starts hidden and non-editable; nothing in this class makes it visible again.
	 */
	private JPanel demodQSymbolRatePanel;
	private double demodISymbolRate_double; //calculate when setDemodISymbolRate()
	/**
	 * Holds the quantized Q-channel rate, used the same way for the Q spreading factor.
	 */
	private double demodQSymbolRate_double; //calculate when setDemodQSymbolRate()
	/**
	 * Hz value scaled by 125e6/2^32 into four bytes, creg[21] being the least significant.
	 */
	private JTextField demodCenterFrequencyTextField; //creg[24..21]
	/**
	 * Mirrors bit 0 of creg[26].
	 */
	private JCheckBox spectrumInversionCheckBox; //creg[26][0]
	/**
	 * Mirrors bit 1 of creg[27] and enables or disables the CRC check box.
	 */
	private JCheckBox fecDecodingCheckBox; //creg[27][1]
	/**
	 * Mirrors bit 2 of creg[27]; it is only enabled while FEC decoding is ticked.
	 */
	private JCheckBox fecDecoderCRCcheck; //creg[27][2]
	/**
	 * Only BPSK (index 0) is offered, so set_creg26 leaves the modulation bits of creg[26] clear.
	 */
	private JComboBox demodulationComboBox; //creg[26][2:1], creg[26][7]
	/**
	 * Created hidden; if it is ticked, set_creg26 sets bit 6 of creg[26].
	 */
	private JCheckBox demodQDelayCheckBox; //creg[26][6]
	/**
	 * Display only, with a single NRZ-L entry; get_creg26 always selects index 0.
	 */
	private JComboBox demodEncodingComboBox;
	
	//NETWORK TAB
	private IPAddressTextFieldCollection IPaddress2Field; //creg[44..41]
	/**
	 * Octets map to creg[51] through creg[54] in order.
	 */
	private IPAddressTextFieldCollection subnetMaskField; //creg[54..51]
	/**
	 * Octets map to creg[55] through creg[58] in order.
	 */
	private IPAddressTextFieldCollection gatewayAddrField; //creg[58..55]
	/**
	 * Octets map to creg[45] through creg[48] in order.
	 */
	private IPAddressTextFieldCollection destIPField; //creg[48..45]
	/**
	 * Decimal port, split little-endian across creg[49] (low byte) and creg[50] (high byte).
	 */
	private JTextField destPortTextField; //creg[50..49]
	private String destIPAddress = "";
	
	/**
	 * Shared text for every error and confirmation dialog; each handler sets both fields just
	 * before showing its dialog.
	 */
	private String messageToBeDisplayedRaw, errorDialogTitle;
	
	/**
	 * Pattern "0.###" keeps at most three fractional digits and no grouping; it is used both to
	 * display and to parse every rate field, so a displayed value parses back unchanged.
	 */
	private DecimalFormat df = new DecimalFormat("0.###");
	
	
	
	
	
	/**
	 * Fills in the descriptive fields inherited from VelnoTor_Module; no dialog or register access
	 * happens until one of the dialog methods is called.
	 */
	public COM_1846(String revision_in, String option_in, int responseCameFromPort_in)
	{
		blockID = "COM1846";
		velnoTorDescriptiveName = "TDRSS time transfer receiver";
		
		// Both counts are taken from the array lengths, so resizing creg or sreg keeps them
		// consistent.
		numberOfRegisters = creg.length;
		numberOfStatusRegisters = sreg.length;
		
		canUpdateFirmware = true;
		
		// Four traces of 512 samples starting 0x200 apart; since 0x200 is 512, they fill one
		// unbroken block from 0 to 0x7FF.
		comScopeTraceAddress = new int[]{0, 0x200, 0x400, 0x600};
		comScopeTraceLength = new int[]{512, 512, 512, 512};
		
		
		velnoTorPlatform = ImportantConstants.COM1800;
		
		
		// The three flags state which links this module reports; only LAN and USB are set.
		hasComPort = false;
		hasLAN = true;
		hasUSB = true;
		
		
		hasBasicSettings = true;
		
		
		// Stores the revision, option and reply port passed in by the caller, unchanged.
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}
	
	
	
	
	//create the monitoring dialog and/or display it
	public void createAndShowMonitoringDialog()
	{
		// Recomputed before the null check so a reused dialog still reads the currently selected
		// node.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
		
		// The dialog and its labels are built only once; later calls skip to the refresh at the
		// end.
		if(monitoringDialog == null)
		{
			monitoringDialog = new JDialog(MainFrame.mainJFrame, velnoTorDescriptiveName, false);
			// HIDE_ON_CLOSE keeps the instance alive, which is what allows the later calls to
			// reuse it.
			monitoringDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		
		
			monitoringDialog.getContentPane().setLayout(new BorderLayout());

		
		
			JPanel mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			mainPanel.setLayout(new BorderLayout());
			monitoringDialog.getContentPane().add(mainPanel, BorderLayout.CENTER);
		
			//panel with the status labels on it
			labelsPanel = new JPanel();
			labelsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Status Registers"));
			mainPanel.add(labelsPanel, BorderLayout.CENTER);
				GridBagLayout gridbag = new GridBagLayout(); 
			labelsPanel.setLayout(gridbag);
				// The same constraints object is reused; only gridx and gridy change for each
				// label in the loop below.
				GridBagConstraints c = new GridBagConstraints();
				c.gridx=0;
				c.gridy=0;
				c.gridwidth=1;
				c.gridheight=1;
				c.insets = new Insets(1, 5, 1, 1);
				c.anchor = GridBagConstraints.CENTER;
				c.fill = GridBagConstraints.HORIZONTAL;
			
			JPanel titlePanel = new JPanel();
			titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 18, 0));
				JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
				refreshButton.setFocusPainted(false);
				refreshButton.setMargin(new Insets(0, 0, 0, 0));
				refreshButton.setToolTipText("Refresh the status registers values");
			titlePanel.add(refreshButton);
				// The refresh runs synchronously on the event thread; the shared MainFrame flag
				// makes the click a no-op while any other guarded button action is in progress.
				refreshButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if(!MainFrame.aButtonIsAlreadyPressed)
					{
						MainFrame.aButtonIsAlreadyPressed = true;
						refreshMonitoringDialog();
						MainFrame.aButtonIsAlreadyPressed = false;
					}
				}
			});
 			titlePanel.add(new JLabel("All register values in HEX"));
		mainPanel.add(titlePanel, BorderLayout.NORTH);	
		
		//add the close button at the bottom
			JPanel closeButtonPanel = new JPanel();
		mainPanel.add(closeButtonPanel, BorderLayout.SOUTH);
			JButton closeButton = new JButton("Close");
			closeButton.setPreferredSize(new Dimension(100,30));
		closeButtonPanel.add(closeButton);
			closeButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed( ActionEvent e ) 
			{
				// Only hides the dialog, so the built labels stay available to the next call.
				monitoringDialog.hide();
			}
		});
			
			
			
			
		// Labels are spread over this many columns, filled top to bottom.
		int noOfColoumnsWide = 2;
			
		//create an array containing the register labels
		statusRegisterArray = new JLabel[sreg.length ];
		//add all labels to the panel
		for (int i = 0; i < sreg.length; i++) 
		{
			//construct the register string
			String regNo  = "";
			if (firstStatusRegisterNo + i < 10) 
			{
				regNo = " " + (firstStatusRegisterNo + i) + "  ";
			} 
			else 
			{
				regNo = " " + (firstStatusRegisterNo + i);
			}

			// The empty side border gives the two label columns some horizontal spacing.
			JLabel regLabel = new JLabel();
			regLabel.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));	
			statusRegisterArray[i] = regLabel;
			
			//add the register label to the labels panel
			int temp = (int) Math.round(Math.ceil((double)sreg.length / (double)noOfColoumnsWide)); //calculate no of labels per coloumn
			// The number of labels per column is ceil(68 / 2) = 34, so for example i = 40 goes to
			// column 40 / 34 = 1, row 40 % 34 = 6.
			c.gridx = i / temp;
			c.gridy = i % temp;
			labelsPanel.add(regLabel, c);
		}
		//set the register values
		for(int  i = 0; i < sreg.length; i++)
			statusRegisterArray[i].setText("Register " + String.format("%02d", i ) + ": " + String.format("%02X", sreg[i]));
			
		// pack must come before centring so that getWidth and getHeight return the laid-out size.
		monitoringDialog.pack();
		monitoringDialog.setResizable(false);
		
		//place the dialog at the centre of the screen
		int x = (int) ((ImportantConstants.SCREEN_SIZE.getWidth() - monitoringDialog.getWidth()) / 2.0);
		// Centres using the stored screen size; at the end of this method the dialog is shown,
		// which triggers a fresh register read.
		int y = (int) ((ImportantConstants.SCREEN_SIZE.getHeight() - monitoringDialog.getHeight()) / 2.0);
		monitoringDialog.setLocation(x, y);
		
		}
		
		
		
		// refreshMonitoringDialog always returns 1, so every call re-reads the status registers
		// and then shows the dialog.
		if (refreshMonitoringDialog() > 0)   
		{
			//	display the dialog
			monitoringDialog.setVisible(true);
		}  
			
	}
	
	
	
	//method for refreshing the register values and dialog repainting.
	private int refreshMonitoringDialog()
	{
		// Bulk read into sreg; if the reply is short or malformed, the entries not parsed keep
		// their previous values and are shown as such.
		getAllStatusRegs(addressString);
						
		//set the register values
		for(int  i = 0; i < sreg.length; i++)
		{
			// Index printed in decimal, value as two uppercase hex digits; for example sreg[5] =
			// 171 appears as "Register 05: AB".
			statusRegisterArray[i].setText("Register " + String.format("%02d", i ) + ": " + String.format("%02X", sreg[i]));
			// The tooltip repeats the same value in decimal and binary, for example "dec:171
			// bin:10101011".
			statusRegisterArray[i].setToolTipText("dec:" + Integer.toString(sreg[i], 10) + "    bin:" + Integer.toString(sreg[i], 2));
		}
						
		// The fixed return value is what lets createAndShowMonitoringDialog always display the
		// dialog.
		return 1;
	}
	
	
	
	
	
	
	
	
	
	
	
	//basic settings dialog
	public void basicSettingsDialog()
	{
		// Updated on every open so Apply and Ok write to the node selected at that moment.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
		
		// Every widget is created only once; the get methods called by refreshBasicSettingsDialog
		// assume these fields are no longer null.
		if(basicSettingsDialog == null)
		{
			// The dialog is non-modal, so the main window stays usable while it is open.
			basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);
			
			
			
			
			
			//create the tabbed pane
			tabbedPane = new JTabbedPane();
			//create the tabbed panes
			JPanel sddsInputPanel = new JPanel();
			JPanel demodPanel = new JPanel();
			
			JPanel outputPanel = new JPanel();
			
			// Tab order is SDDS input, then demodulation, then output network.
			tabbedPane.addTab("SDDS input & network", null, sddsInputPanel,
	                           "SDDS Input configuration");
			
			tabbedPane.addTab("DSSS Demodulation & FEC decoding", null, demodPanel,
	                           "DSSS Demodulator configuration");
			
			tabbedPane.addTab("Demod output & network", null, outputPanel,
	                           "Output configuration");
			
			
			mainPanel.add(tabbedPane);
			
			
			//-------------------------------------------------------------------------------------------------------------------------------------------
			//add the items to the settings panel
			sddsInputPanel.setLayout(new GridLayout(0, 2));
			
			//status/refresh panel (monitoring)
			JPanel statusRefreshPanel = new JPanel();
				JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
				refreshButton.setPreferredSize(new Dimension(25,30));
				refreshButton.setToolTipText("Refresh status fields");
				statusRefreshPanel.add(refreshButton);
			sddsInputPanel.add(statusRefreshPanel);	
				// Re-reads only the status registers and the three fields derived from them;
				// getInputSamplingRate still bases its choice on the creg[28] already held in
				// memory.
				refreshButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						getAllStatusRegs(addressString);
						getInputSamplingRate();
						getSddsTimeStamp();
						getInputFrameCounter();
					}
				});
				
			
			//IP Input Selection
			JPanel sddsInputSelectionPanel = new JPanel();
				// jrb1 corresponds to bit 0 of creg[0] being set and jrb2 to it being clear, as
				// decoded by get_creg0.
				jrb1 = new JRadioButton("UDP rx port 29495");
				jrb2 = new JRadioButton("TCP server port 1028");
				jrb2.setToolTipText("TCP server listens/awaits connection from remote client");
				// The ButtonGroup keeps exactly one button selected once get_creg0 has chosen one.
				bg = new ButtonGroup();
				bg.add(jrb1);
				bg.add(jrb2);
				sddsInputSelectionPanel.add(jrb1);
				sddsInputSelectionPanel.add(jrb2);
			sddsInputPanel.add(sddsInputSelectionPanel);	
					
			//Static IP Address
			JPanel IPAddress1Panel = new JPanel();
				IPAddress1Panel.add(new JLabel("Static IP address:"));
			sddsInputPanel.add(IPAddress1Panel);
				// The four octet fields are made editable each time the address is loaded by
				// getIPAddress1.
				IPaddress1Field = new IPAddressTextFieldCollection("IP address", false);
			IPAddress1Panel.add(IPaddress1Field);
			
			//Multicast IP Address
			JPanel IPMulticastAddress1Panel = new JPanel();
				IPMulticastAddress1Panel.add(new JLabel("Multicast IP address:"));
			sddsInputPanel.add(IPMulticastAddress1Panel);
				IPMulticastAddress1Field = new IPAddressTextFieldCollection("IP address", false);
			IPMulticastAddress1Panel.add(IPMulticastAddress1Field);
			
			//MAC ADDRESS READ ONLY
			macAddrPanel = new JPanel();
			
				
				macAddrPanel.add(new JLabel("MAC address:"));
				
				macAddrTextField = new JTextField(16);
				// Display only; it is filled from the status bytes and never written back.
				macAddrTextField.setEditable(false);
			macAddrPanel.add(macAddrTextField);
				
				macAddrPanel.setToolTipText("Unique MAC address (fixed in hardware)");
				
			sddsInputPanel.add(macAddrPanel);	
			
			
			
			
			//DSP in sampling rate READ ONLY
			JPanel inputSamplingRatePanel = new JPanel();
				
				inputSamplingRatePanel.add(new JLabel("input sampling rate:"));
				
				inputSamplingRateTextField = new JTextField(9);
				inputSamplingRateTextField.setHorizontalAlignment(JTextField.RIGHT);
				// Display only; the value comes from getInputSamplingRate.
				inputSamplingRateTextField.setEditable(false);
			inputSamplingRatePanel.add(inputSamplingRateTextField);
				inputSamplingRatePanel.add(new JLabel("Samples/s"));
			sddsInputPanel.add(inputSamplingRatePanel);		
			
			
			//SDDS_TIME_STAMP READ ONLY
			JPanel sddsTimeStampPanel = new JPanel();
				sddsTimeStampPanel.add(new JLabel("SDDS time tag:"));
				sddsTimeStampTextField = new JTextField(15);
				sddsTimeStampTextField.setHorizontalAlignment(JTextField.RIGHT);
				// Read-only because this value is only decoded from status registers.
				sddsTimeStampTextField.setEditable(false);
			sddsTimeStampPanel.add(sddsTimeStampTextField);
				sddsTimeStampPanel.add(new JLabel("s"));
			sddsInputPanel.add(sddsTimeStampPanel);			
			
			
			//INPUT FRAME COUNTER READ ONLY
			JPanel inputFrameCounterPanel = new JPanel();
				inputFrameCounterPanel.add(new JLabel("Input frame counter:"));
				inputFrameCounterTextField = new JTextField(15);
				inputFrameCounterTextField.setHorizontalAlignment(JTextField.RIGHT);
				// Read-only; this counter is shown but never written back.
				inputFrameCounterTextField.setEditable(false);
			inputFrameCounterPanel.add(inputFrameCounterTextField);	
			sddsInputPanel.add(inputFrameCounterPanel);	
			//-------------------------------------------------------------------------------------------------------------------------------------------
						
			//-------------------------------------------------------------------------------------------------------------------------------------------
			//DEMODULATION TAB
			demodPanel.setLayout(new GridLayout(0, 2));
			
			
			
			//SELECT THE DEMODULATION INPUT
			JPanel demodInputSelPanel = new JPanel();
				demodInputSelPanel.add(new JLabel("Demod input selection:"));
				demodInputSelComboBox = new JComboBox();
			demodInputSelPanel.add(demodInputSelComboBox);
			demodPanel.add(demodInputSelPanel);
			// The position of each entry is the index that get_creg28 selects and set_creg28
			// encodes into bits 7..5 of creg[28].
			String[] demodInputSelOptions = 
			{
				"Disabled", 
				"LAN/SDDS", 
				"ADCs baseband I/Q", 
				"ADCs IF undersampling", 
				"Internal loopback Mod->demod"
			};
			// Adding the items one by one keeps their indices equal to their positions in the
			// array.
			for(int i = 0; i < demodInputSelOptions.length; i++)
			{
				demodInputSelComboBox.addItem(demodInputSelOptions[i]);
			}
			
			
			JPanel chipRatePanel = new JPanel();
				chipRatePanel.add(new JLabel("Chip rate:"));
				// Holds chips/s; setDemodChipRate parses it with df and rewrites it with the
				// quantized value.
				demodChipRateTextField = new JTextField(10);
				demodChipRateTextField.setHorizontalAlignment(JTextField.RIGHT);
			chipRatePanel.add(demodChipRateTextField);
				chipRatePanel.add(new JLabel("Chips/s"));
			demodPanel.add(chipRatePanel);	
			
			
			//I-CODE
			JPanel iCodePanel = new JPanel();
				iCodePanel.add(new JLabel("I-code:"));
				// Five columns hold an octal code up to 3777 (four digits).
				demodICodeTextField = new JTextField(5);
				demodICodeTextField.setHorizontalAlignment(JTextField.RIGHT);
				demodICodeTextField.setToolTipText("PN code for I-channel");
			iCodePanel.add(demodICodeTextField);
				iCodePanel.add(new JLabel("Octal"));
			demodPanel.add(iCodePanel);
			
			
			//Q-code
			demodQCodePanel = new JPanel();
				demodQCodePanel.add(new JLabel("Q-code:"));
				demodQCodeTextField = new JTextField(5);
				demodQCodeTextField.setHorizontalAlignment(JTextField.RIGHT);
				demodQCodeTextField.setToolTipText("PN code for Q-channel");
			demodQCodePanel.add(demodQCodeTextField);
				demodQCodePanel.add(new JLabel("Octal"));
			demodPanel.add(demodQCodePanel);
			
			
			
			
			
			//MODE 1/2
			JPanel demodCodeModePanel = new JPanel();
				demodCodeModePanel.add(new JLabel("Code mode:"));
				demodCodeModeComboBox = new JComboBox();
			demodCodeModePanel.add(demodCodeModeComboBox);
			demodPanel.add(demodCodeModePanel);
			// Index 0 hides the Q-code panel and clears bit 4 of creg[27]; index 1 shows the panel
			// and sets the bit.
			String[] demodCodeModeOptions = 
			{
				"Forward command code", 
				"Return mode 2 code",
			};
			for(int i = 0; i < demodCodeModeOptions.length; i++)
			{
				demodCodeModeComboBox.addItem(demodCodeModeOptions[i]);
			}	
			// The Q-code panel starts hidden (see below), so the listener is what makes it appear
			// when index 1 is selected.
			demodCodeModeComboBox.addActionListener(new ActionListener() 
			{
				public void actionPerformed( ActionEvent e ) 
				{
					if(demodCodeModeComboBox.getSelectedIndex() == 0) demodQCodePanel.setVisible(false);
					else demodQCodePanel.setVisible(true);
				 
				}
			});
			
			
			//I-CHANNEL SYMBOL RATE
			demodPanel.add(new Label(""));
			JPanel iSymbolRatePanel = new JPanel();
				iSymbolRatePanel.add(new JLabel("I-channel symbol rate:"));
				demodISymbolRateTextField = new JTextField(10);
				demodISymbolRateTextField.setHorizontalAlignment(JTextField.RIGHT);
			iSymbolRatePanel.add(demodISymbolRateTextField);
				iSymbolRatePanel.add(new JLabel("Symbols/s"));
			demodPanel.add(iSymbolRatePanel);	
			
			
			
			
			
			//Q-CHANNEL SYMBOL RATE
			demodQSymbolRatePanel = new JPanel();
				demodQSymbolRatePanel.add(new JLabel("Q-channel symbol rate:"));
				demodQSymbolRateTextField = new JTextField(10);
				demodQSymbolRateTextField.setHorizontalAlignment(JTextField.RIGHT);
			demodQSymbolRatePanel.add(demodQSymbolRateTextField);
				demodQSymbolRatePanel.add(new JLabel("Symbols/s"));
			demodPanel.add(demodQSymbolRatePanel);	
			
			
			//FREQUENCY
			JPanel centerFrequencyPanel = new JPanel();
			centerFrequencyPanel.add(new JLabel("Input center frequency:"));
			demodPanel.add(centerFrequencyPanel);
			demodCenterFrequencyTextField = new JTextField(9);
			demodCenterFrequencyTextField.setHorizontalAlignment(JTextField.RIGHT);
			centerFrequencyPanel.add(demodCenterFrequencyTextField);
			centerFrequencyPanel.add(new JLabel("Hz"));
			
			
			
			// The empty label fills one grid cell so that the check boxes begin on a new row of
			// the two-column layout.
			demodPanel.add(new JLabel(""));
			
			//SPECTRUM INVERSION
			JPanel demodOptionsPanel1 = new JPanel();
			spectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
			demodOptionsPanel1.add(spectrumInversionCheckBox);
			demodPanel.add(demodOptionsPanel1);
			
			//FEC DECODING
			JPanel demodOptionsPanel2 = new JPanel();
			
			fecDecodingCheckBox = new JCheckBox("FEC decoding");
			demodOptionsPanel2.add(fecDecodingCheckBox);
			// setSelected on a check box raises no ActionEvent, so this runs only on user clicks;
			// get_creg27 sets the enabled state itself when loading from the register.
			fecDecodingCheckBox.addActionListener(new ActionListener() 
			{
				public void actionPerformed( ActionEvent e ) 
				{
					if(fecDecodingCheckBox.isSelected()) fecDecoderCRCcheck.setEnabled(true);
					else fecDecoderCRCcheck.setEnabled(false);    
				}
			});
				
			// Created after the listener above is registered, but the listener only runs on a
			// later click, by which time this field has been assigned.
			fecDecoderCRCcheck = new JCheckBox("FEC decoder CRC check");
			demodOptionsPanel2.add(fecDecoderCRCcheck);
			demodPanel.add(demodOptionsPanel2);
			
			//MODULATION
			JPanel modulationPanel = new JPanel();
				modulationPanel.add(new JLabel("Modulation:"));
				demodulationComboBox = new JComboBox();
			modulationPanel.add(demodulationComboBox);
			demodPanel.add(modulationPanel);
			// With a single entry, index 0 is the only possible selection, so set_creg26 and
			// setDemodQSymbolRate always take their index 0 paths.
			String[] dsssModulationOptions = 
			{
				"BPSK",
			};
			for(int i = 0; i < dsssModulationOptions.length; i++)
			{
				demodulationComboBox.addItem(dsssModulationOptions[i]);
			}
			
			// These Q-channel widgets start hidden; only the Q-code panel can be shown again, by
			// the code mode listener.
			demodQCodePanel.setVisible(false);
			demodQSymbolRatePanel.setVisible(false);
			demodQSymbolRateTextField.setEditable(false);
			
			
		JPanel dsssDemodOptionsPanel3 = new JPanel();
			demodQDelayCheckBox = new JCheckBox("Q-channel 1/2 symbol delayed");
		dsssDemodOptionsPanel3.add(demodQDelayCheckBox);
		demodPanel.add(dsssDemodOptionsPanel3);
		// The Q delay check box stays hidden, so only its default unticked state reaches
		// set_creg26.
		demodQDelayCheckBox.setVisible(false);
		
		
		//DATA FORMAT
			JPanel demodEncodingPanel = new JPanel();
				demodEncodingPanel.add(new JLabel("Data Format:"));
				demodEncodingComboBox = new JComboBox();
			demodEncodingPanel.add(demodEncodingComboBox);
			demodPanel.add(demodEncodingPanel);
			String[] encodingOptions = 
			{
				"NRZ-L",
			};
			for(int i = 0; i < encodingOptions.length; i++)
			{
				demodEncodingComboBox.addItem(encodingOptions[i]);
			}
			
			
		
			
			
			
			
			
			
		//-------------------------------------------------------------------------------------------------------------------------------------------
					
					
		//-------------------------------------------------------------------------------------------------------------------------------------------		
		//OUTPUT TAB
		outputPanel.setLayout(new GridLayout(0, 2));
		
		//Static IP Address
			JPanel IPAddress2Panel = new JPanel();
				IPAddress2Panel.add(new JLabel("Static IP address:"));
			outputPanel.add(IPAddress2Panel);
				IPaddress2Field = new IPAddressTextFieldCollection("IP address", false);
			IPAddress2Panel.add(IPaddress2Field);
			
			
			//SUBNET MASK
			JPanel subnetMaskPanel = new JPanel();
				subnetMaskPanel.add(new JLabel("Subnet mask:"));
			outputPanel.add(subnetMaskPanel);
				subnetMaskField = new IPAddressTextFieldCollection("IP address", false);
			subnetMaskPanel.add(subnetMaskField);
			
			//GATEWAY ADDRESS
			JPanel gatewayAddrPanel = new JPanel();
				gatewayAddrPanel.add(new JLabel("Gateway address:"));
			outputPanel.add(gatewayAddrPanel);
				gatewayAddrField = new IPAddressTextFieldCollection("IP address", false);
			gatewayAddrPanel.add(gatewayAddrField);
			
			// The blank label fills one grid cell so the destination fields start on a new row.
			outputPanel.add(new JLabel(" "));
			
			
			
			
			
			//destination IP
			JPanel destIPPanel = new JPanel();
				destIPPanel.add(new JLabel("Destination IP address:"));
			outputPanel.add(destIPPanel);
				destIPField = new IPAddressTextFieldCollection("IP address", false);
			destIPPanel.add(destIPField);
			
			
			//destination port
			JPanel destPortPanel = new JPanel();
				destPortPanel.add(new JLabel("destination port:"));
				destPortTextField = new JTextField(5);
				destPortTextField.setHorizontalAlignment(JTextField.RIGHT);
			destPortPanel.add(destPortTextField);
			outputPanel.add(destPortPanel);
			
			
			
			
			//GENERAL PANEL
			
			JPanel generalPanel = new JPanel();
			generalPanel.setLayout(new GridLayout(0, 2));
			generalPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));
				
			//-------------------------------------------------------------------------------------------------------------------------------------------
			
			//add the OK button at the bottom
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);
			
			JButton defaultButton = new JButton("Restore Default");
			defaultButton.setPreferredSize(new Dimension(120,30));
			buttonPanel.add(defaultButton);
			// Restoring defaults changes only the local creg copy and the displayed fields;
			// nothing reaches the device until Apply or Ok is pressed.
			defaultButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
					errorDialogTitle = "Confirm resetting to default configuration";
					
					int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
					if(optionDialogResponse == JOptionPane.YES_OPTION)
					{
						// The defaults must be in creg before the refresh, because the refresh
						// decodes the fields from creg.
						resetDefaultConfig();
						// The refresh also re-reads the status registers, so the read-only fields
						// show live values next to the default settings.
						refreshBasicSettingsDialog();
					}
					
				}
			});
			
			// Shared preferred width for the Apply, Ok, Advanced and Cancel buttons.
			int horizButtonSize = 75;
			
			
			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize,30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					if(!MainFrame.aButtonIsAlreadyPressed)
					{
						MainFrame.aButtonIsAlreadyPressed = true;
						
						// settingsExecute runs off the event thread in construct(); the guard flag
						// stays set until finished() runs, so a second click while writes are in
						// progress is ignored.
						SwingWorker swingWorker = new SwingWorker() 
						{
							public Object construct() 
							{
								// false means the dialog stays open after a successful write.
								settingsExecute(false); //apply
								return "";
							}

							//Runs on the event-dispatching thread.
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
				public void actionPerformed( ActionEvent e ) 
				{
					if(!MainFrame.aButtonIsAlreadyPressed)
					{
						MainFrame.aButtonIsAlreadyPressed = true;
						
						SwingWorker swingWorker = new SwingWorker() 
						{
							public Object construct() 
							{
								// true means the dialog is hidden after every setter has
								// succeeded.
								settingsExecute(true); //ok
								return "";
							}

							//Runs on the event-dispatching thread.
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
								// The tree array is indexed from 0 while node addresses start at
								// 1, hence the minus one.
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
								// The basic dialog is closed only after the advanced settings
								// dialog has been created.
								closeAndDisposeBasicSettingsDialog();
								return "";
							}

							//Runs on the event-dispatching thread.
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
					
					// Hides without writing anything; edits made since the last refresh are lost
					// on the next open, because the fields are reloaded from the device.
					basicSettingsDialog.setVisible(false);
				}
			});
			
			// The dialog is packed and centred on the screen once, when it is first built.
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2.0);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2.0);
			basicSettingsDialog.setLocation(x, y);
		}
		// Re-reads the control registers on each open so the fields reflect the device rather than
		// earlier edits; in simulation mode this keeps the existing creg instead.
		getAllControlRegs(addressString);
		// Must come after the read above, since every get method decodes from creg.
		refreshBasicSettingsDialog();
		basicSettingsDialog.setVisible(true);
	
	}
	
	
	
	
	/**
	 * On success, Ok closes the dialog and Apply moves focus to the chip-rate field; on failure,
	 * the failing setter has already shown an error and, for most fields, focused the bad input.
	 */
	private void settingsExecute(boolean okWasPressed)
	{
		if (storeSettingInVelnoTor() > 0) 
		{
			if(okWasPressed) 
			{
				basicSettingsDialog.setVisible(false);
			}
			else  
			{
				demodChipRateTextField.requestFocus();
			}
		}
		
		
	}
	
	
	
	
	
	
	
	/**
	 * Status registers are read first because the MAC, input rate, time stamp and frame counter
	 * decode from sreg; getInputSamplingRate also sets isr_double, which a later Apply uses to
	 * compute cic_r.
	 */
	private int refreshBasicSettingsDialog()
	{
		getAllStatusRegs(addressString);
		get_creg0();   
		getIPAddress1(); 
		getMulticastIPAddress1();
		getMacAddr();
		// Uses creg[28], so it relies on the control registers having been loaded by the caller.
		getInputSamplingRate();
		getSddsTimeStamp();
		getInputFrameCounter();
	
		getDemodICode(); 
		getDemodQCode();
		// Called before getDemodChipRate; it only sets check boxes and the code mode combo, so the
		// relative order does not affect the values.
		get_creg27(); 
		getDemodChipRate();
		getDemodISymbolRate();
		getDemodQSymbolRate();
		getDemodCenterFrequency();
		
		get_creg26(); 
		
		
		
		get_creg28();
		getIPAddress2();
		getSubnetMask();
		getGatewayAddr();
		
		getDestIP();
		getDestPort();
		
		basicSettingsDialog.repaint();
		
		
		// Always 1; callers use it only as a success flag.
		return 1;
	}
	
	
	
	
	/**
	 * Each setter returns 0 after showing its own error, and the first 0 stops the chain; bytes
	 * already sent by earlier setters stay written.
	 */
	private int storeSettingInVelnoTor()
	{
		// status starts at 1 so that the first test always passes and set_creg0 always runs.
		int status = 1; //dummy
		if(status > 0)
		{
			status = set_creg0(); //if status <= 0, exit storeSettingInVelnoTor();
			if(status > 0)
			{
				status = setIPAddress1();
				if(status > 0)
				{
					status = setMulticastIPAddress1();
					if(status > 0)
					{
						// The chip rate must be parsed before the I-code, which derives cic_r from
						// it, and before the symbol rates, which divide it into the spreading
						// factors.
						status = setDemodChipRate();
						if(status > 0)
						{
							status = setDemodICode();
							if(status > 0)
							{
								// Must follow setDemodICode because it packs the upper bits of the
								// cic_r that setDemodICode has just computed.
								status = setDemodQCode();  
								if(status > 0)
								{
									status = setDemodISymbolRate();
									if(status > 0)
									{
										status = setDemodQSymbolRate();
										if(status > 0)
										{
											status = setDemodCenterFrequency();
											if(status > 0)
											{
												// Always writes 0 to creg[25]; it has no field in
												// the dialog.
												status = setFreqAcqRange();
												if(status > 0)
												{
													status = set_creg26();
													if(status > 0)
													{
														status = set_creg27();
														if(status > 0)
														{
															// Runs after the I-code, so the cic_r just written
															// used the isr_double from the last refresh, not one
															// based on the input selection being written here.
															status = set_creg28();
															if(status > 0)
															{
																status = setIPAddress2();
																if(status > 0)
																{
																	status = setSubnetMask();
																	if(status > 0)
																	{
																		status = setDestIP();
																		if(status > 0)
																		{
																			status = setDestPort();
																			if(status > 0)
																			{
																				// This is the last step, so its result is what the
																				// whole chain returns.
																				status = setGatewayAddr();
																				return status;
																			}
																			else
																			return status;
																		}
																		else
																		return status;
																	}
																	else
																	return status;
																}
																else 
																return status;
															}
															else 
															return status;
														}
														else
														return status;
													}
													else
													return status;
												}
												else  
												return status;
											}
											else
											return status;
										}
										else
										return status;
									}
									else
									return status;
								}
								else
								return status;
							}
							else
							return status;
						}
						else
						return status;
					}
					else
					return status;
				}
				else
				return status;
			}
			else
			return status;
		}
		else
		return status;
		
	
	}
	
	/**
	 * Fills all 82 creg entries locally without contacting the device; getAllControlRegs uses it
	 * as the simulation content, and Restore Default uses it before the fields are refreshed.
	 */
	private void resetDefaultConfig()
	{
		creg[0]=0;	
		creg[1]=18;	
		creg[2]=13;	
		creg[3]=155;	
		creg[4]=7;	
		creg[5]=65;	
		creg[6]=167;	
		creg[7]=77;	
		creg[8]=6;	
		creg[9]=45;	
		creg[10]=62;	
		creg[11]=5;	
		creg[12]=0;	
		creg[13]=0;
		creg[14]=0;   
		creg[15]=0;   
		creg[16]=0;   
		creg[17]=52;  
		creg[18]=1;   
		creg[19]=0;   
		creg[20]=0;   
		creg[21]=0;   
		creg[22]=0;   
		creg[23]=0;   
		creg[24]=0;   
		creg[25]=0;   
		creg[26]=0;   
		creg[27]=18;  
		creg[28]=137; 
		creg[29]=48;  
		creg[30]=117; 
		creg[31]=0;   
		creg[32]=1;   
		creg[33]=225; 
		creg[34]=0;   
		creg[35]=0;   
		creg[36]=1;   
		creg[37]=172; 
		creg[38]=16;  
		creg[39]=1;   
		creg[40]=1;   
		creg[41]=172; 
		creg[42]=16;  
		creg[43]=1;   
		creg[44]=2;   
		creg[45]=172; 
		creg[46]=16;  
		creg[47]=1;   
		creg[48]=68;  
		creg[49]=1;   
		creg[50]=4;   
		creg[51]=255; 
		creg[52]=255; 
		creg[53]=255; 
		creg[54]=0;   
		creg[55]=172; 
		creg[56]=16;  
		creg[57]=1;   
		creg[58]=3;   
		creg[59]=200; 
		creg[60]=16;  
		creg[61]=192; 
		creg[62]=18;  
		creg[63]=37;  
		creg[64]=155; 
		creg[65]=15;  
		creg[66]=65;  
		creg[67]=167; 
		creg[68]=77;  
		creg[69]=6;   
		creg[70]=45;  
		creg[71]=62;  
		creg[72]=5;   
		creg[73]=0;   
		creg[74]=0;   
		creg[75]=0;   
		creg[76]=0;   
		creg[77]=0;   
		creg[78]=0;   
		creg[79]=0;   
		creg[80]=0;
		creg[81]=0;
	}
	
	
	
	
	//-------------------------------------------------------------------------------------------------------------------------------------------
	//GET AND SET METHODS:
	
	
	
	
	public void getAllControlRegs(String addressString)
	{
		// In simulation mode nothing is read from the device; defaults are loaded only the first
		// time.
		if(UserPreferences.getCommSimIsSelectedByDefault())
		{
			// A nonzero creg[37] is taken to mean creg has already been filled; the defaults set
			// it to 172, so later opens keep any edits made during the simulation.
			if(creg[37] != 0) return; //is already populated
			resetDefaultConfig();
			return;
		}
		
		// The reply is a hex string with two characters per register, starting at register 0.
		String reg_hex = Comms.queryMultipleRegister(addressString, creg.length, 0);
		// Only as many registers as the reply covers are updated; an empty reply leaves creg
		// unchanged.
		for(int i=0; i<reg_hex.length()/2; i++)
		{
			try
			{
				// A pair that fails to parse leaves its entry unchanged, and pairs beyond the end
				// of creg throw inside the try and are dropped the same way.
				creg[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)), 16);
			}
			catch(Exception e){} //note: if this is thrown for an invalid string then it might well be the wrong port!
		}
	}
	
	private void getAllStatusRegs(String addressString)
	{
		// Same two-hex-digits-per-register format as the control read, applied to sreg.
		String reg_hex = Comms.queryMultipleStatusRegister(addressString, sreg.length, 0);
		for(int i=0; i<reg_hex.length()/2; i++)
		{
			try
			{
				sreg[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)), 16);   
			}
			catch(Exception e){} //note: if this is thrown for an invalid string then it might well be the wrong port!
		}
		
		
	}
	/**
	 * Reads a single status register and updates only that sreg entry.
	 */
	private void getStatusReg(int regno_int)
	{
		// The register number is sent as two decimal digits, so 5 becomes "05".
		String regno =  String.format("%02d", regno_int);
		String reg_hex =  Comms.queryStatusRegister(addressString, regno);
		// An empty reply leaves sreg unchanged.
		if(reg_hex.length() != 0)
		{
			try
			{
				// The whole reply is parsed as one hex number, so "1F" stores 31.
				sreg[regno_int]  = Integer.parseInt(reg_hex, 16);
			}
			catch(Exception e){} //note: if this is thrown for an invalid string then it might well be the wrong port!
			
		}
	}
	
	//CONTROL REGISTER 0 - mainly boolean options
	private void get_creg0()
	{
		// Only bit 0 is decoded; the other bits of creg[0] are kept in creg and written back
		// unchanged by set_creg0.
		if ((creg[0] & 0x01) == 1) //UDP port
		{
			jrb1.setSelected(true);
		}
		else //TCP server
		{
			jrb2.setSelected(true);
		}
	}
	public void getIPAddress1()
	{
		String ipAddress =( new StringBuilder().append(String.format("%d.%d.%d.%d", creg[37],creg[38],creg[39],creg[40])) ).toString();
		IPaddress1Field.setIPAddress(ipAddress);
		IPaddress1Field.textField1.setEditable(true);
		IPaddress1Field.textField2.setEditable(true);
		IPaddress1Field.textField3.setEditable(true);
		IPaddress1Field.textField4.setEditable(true);
	}
	public void getMulticastIPAddress1()
	{
		// The first displayed octet is creg[33], the same one setMulticastIPAddress1 checks
		// against the multicast range.
		String ipAddress =( new StringBuilder().append(String.format("%d.%d.%d.%d", creg[33],creg[34],creg[35],creg[36])) ).toString();
		IPMulticastAddress1Field.setIPAddress(ipAddress);
		IPMulticastAddress1Field.textField1.setEditable(true);
		IPMulticastAddress1Field.textField2.setEditable(true);
		IPMulticastAddress1Field.textField3.setEditable(true);
		IPMulticastAddress1Field.textField4.setEditable(true);
	}
	
	
	
	
	/**
	 * The choice depends on bits 7..5 of creg[28], tested in the same order as get_creg28; apart
	 * from the LAN/SDDS case, every selection handled below uses the 125e6 reference rate or 0.
	 */
	private void getInputSamplingRate()
	{
		//set the input sampling rate field
		int isr;
		// In simulation mode no status registers are read, so each input selection gets a fixed
		// rate.
		if(UserPreferences.getCommSimIsSelectedByDefault())
		{
			
			if((creg[28] & 0xE0) == 0x00)
			{
				isr = 6250000; 
			}
			else if((creg[28] & 0xE0) == 0x40)
			{
				isr = (int)frequency_reference_double; 
			}
			else if((creg[28] & 0x60) == 0x60)
			{
				// The 0x60 mask matches both 0x60 and 0xE0 in bits 7..5; this test must follow the
				// 0x40 test so it does not take that case.
				isr = (int)frequency_reference_double; 
			}
			else if((creg[28] & 0xE0) == 0x80)
			{
				isr = (int)frequency_reference_double; 
			}
			else {isr =	0;}
			this.isr_double = isr;
		}	
		else //if communication hardware present and is being used
		{
			// For the LAN/SDDS input, the rate is a 28-bit value whose top four bits come from
			// sreg[13].
			if(  (creg[28] & 0xE0) == 0x00  ) //LAN/SDDS input: rate is read from sreg[13..10]
			{
				// For example, a raw value of 2^25 gives 2^25 * 125e6 / 2^32 = 976562.5 samples/s.
				isr  = (sreg[13]&0x0F); isr <<= 8; //MSB
				isr |= (sreg[12]&0xFF); isr <<= 8;
				isr |= (sreg[11]&0xFF); isr <<= 8;
				isr |= (sreg[10]&0xFF); 			//LSB
				// Stored in the field rather than a local because setDemodICode later divides it
				// by the chip rate.
				this.isr_double  = isr * (frequency_reference_double/ Math.pow(2, 32));
			}
			else if((creg[28] & 0xE0) == 0x40)
			{
				isr_double = frequency_reference_double; 
			}
			else if((creg[28] & 0x60) == 0x60)
			{
				isr_double = frequency_reference_double; 
			}
			else if((creg[28] & 0xE0) == 0x80)
			{
				isr_double = frequency_reference_double; 
			}
			else 
			{
				// Bit patterns that match no selection report a rate of 0; setDemodICode then
				// turns the resulting cic_r of 0 into 1.
				isr_double = 0;
			}
			
		}
		//show it in the text field
		inputSamplingRateTextField.setText(df.format(isr_double));
	}
	
	private void getSddsTimeStamp()
	{	
		// A long is used because eight bytes are accumulated.
		long sts = 0;
		// The loop goes from the most significant byte sreg[21] down to sreg[14], shifting the
		// previous bytes up eight bits each time.
		for(int i = 21; i > 13; i--) //MSB->LSB sreg[21..14]
		{
			sts <<= 8; 
			sts |= (sreg[i]&0xFF);
		}
		// Each count is 0.25 ns, so 4,000,000,000 counts display as 1 s; df keeps at most three
		// decimals.
		double sts_double = sts * (2.5e-10); // counted 0.25ns intervals, convert to seconds
		sddsTimeStampTextField.setText(df.format(sts_double));
	}
	
	private void getInputFrameCounter()
	{
		// A long keeps this 32-bit counter non-negative even when its top bit is set.
		long ifc = 0;
		for(int i = 25; i > 21; i--) //MSB->LSB sreg[25..22]
		{
			ifc <<= 8;
			ifc |= (sreg[i]&0xFF);
		}
		// Shown as a plain decimal number, without df formatting.
		inputFrameCounterTextField.setText(new StringBuilder().append(ifc).toString());
	}
	
	
	
		
		
	private void getDemodICode()
	{
		// Inverse of setDemodICode: creg[1] = 0x9C with creg[2] low bits 2 gives 0x29C = 668 =
		// octal 1234.
		int iCode = creg[2] & 0x07; //creg[1][7..0] + creg[2][2..0]
		iCode <<= 8;
		iCode |= ( creg[1]&0xFF);
		String iCode_oct = Integer.toOctalString(iCode);
		// Padded to at least three characters, so a code of 7 is shown as "007".
		iCode_oct = MiscUsefulMethods.zeroPadNumber(iCode_oct, 3);
		demodICodeTextField.setText(iCode_oct);
	}
	private void getDemodQCode()
	{
		int qCode = creg[4] & 0x07; //creg[3][7..0] + creg[4][2..0]
		qCode <<= 8;
		qCode |= (creg[3]&0xFF);
		String qCode_oct = Integer.toOctalString(qCode);
		qCode_oct = MiscUsefulMethods.zeroPadNumber(qCode_oct, 3);
		demodQCodeTextField.setText(qCode_oct);
	}
	private void getDemodChipRate()//creg[8..5]
	{
		// creg[8] holds the most significant byte; each step shifts the previous bytes up and ORs
		// in the next lower one.
		int cr = creg[8]&0xFF;
		cr <<= 8;
		cr |= (creg[7]&0xFF);
		cr <<= 8;
		cr |= (creg[6]&0xFF);
		cr <<= 8;
		cr |= (creg[5]&0xFF);
		// Register value times 125e6/2^32; a value of 103079215 decodes to about 2999999.997
		// chips/s.
		this.demodChipRate_double = cr  * (frequency_reference_double/ Math.pow(2,32));
		demodChipRateTextField.setText( df.format(demodChipRate_double) );
	}
	
	private void getDemodISymbolRate() //creg[12..9]
	{
		int sr = creg[12]&0xFF;
		sr <<= 8;
		sr |= (creg[11]&0xFF);
		sr <<= 8;
		sr |= (creg[10]&0xFF);
		sr <<= 8;
		sr |= (creg[9]&0xFF);
		// Same four-byte little-endian layout and scale as the chip rate, stored in creg[9..12].
		this.demodISymbolRate_double = sr  * (frequency_reference_double/ Math.pow(2,32));
		demodISymbolRateTextField.setText( df.format(demodISymbolRate_double) );
	
	}
	
	private void getDemodQSymbolRate() //creg[16..13]
	{
		int sr = creg[16]&0xFF;
		sr <<= 8;
		sr |= (creg[15]&0xFF);
		sr <<= 8;
		sr |= (creg[14]&0xFF);
		sr <<= 8;
		sr |= (creg[13]&0xFF);
		// Decoded even though the Q panel is hidden, so the field always matches the register.
		this.demodQSymbolRate_double  = sr  * (frequency_reference_double/ Math.pow(2,32));
		demodQSymbolRateTextField.setText( df.format(demodQSymbolRate_double) );
	}
	
	
	private void getDemodCenterFrequency() //creg[24..21]
	{
		int cf = creg[24]&0xFF;
		cf <<= 8;
		cf |= (creg[23]&0xFF);
		cf <<= 8;
		cf |= (creg[22]&0xFF);
		cf <<= 8;
		cf |= (creg[21]&0xFF);
		// Only displayed; nothing keeps it, and setDemodCenterFrequency re-parses the text.
		double centerFrequency_double  = cf  * (frequency_reference_double/ Math.pow(2,32));
		demodCenterFrequencyTextField.setText( df.format(centerFrequency_double) );
	}
	
	
	
	
	
	
	/**
	 * Only bit 0 is decoded from creg[26]; both combos are forced to index 0, which is their only
	 * entry, whatever the other bits hold.
	 */
	private void get_creg26()
	{
		//SET THE SPECTRUM INVERSION
		if ((creg[26] & 0x01) == 0) 
		{
			// Bit 0 clear leaves spectrum inversion unticked.
			spectrumInversionCheckBox.setSelected(false);
		}
		else
		{
			spectrumInversionCheckBox.setSelected(true);
		}
		
		//SET THE MODULATION
		demodulationComboBox.setSelectedIndex(0); 
				
		//SET THE DATA FORMAT MODE
		demodEncodingComboBox.setSelectedIndex(0); 
		
	}
	
	
	
	
	
	private void get_creg27()
	{
		// Bit 1 drives FEC decoding, and the CRC box is enabled only when it is set, mirroring the
		// check box listener.
		if ((creg[27] & 0x02) == 0) //fecDecodingCheckBox 
		{
			fecDecodingCheckBox.setSelected(false);
			fecDecoderCRCcheck.setEnabled(false); //disabled because no FEC decoding is selected
		}
		else
		{
			fecDecodingCheckBox.setSelected(true);
			fecDecoderCRCcheck.setEnabled(true);
		}
		// Bit 2 sets the CRC tick even when the box is disabled, so the register value is kept on
		// the next write.
		if ((creg[27] & 0x04) == 0) //fecDecoderCRCcheck
		{
			fecDecoderCRCcheck.setSelected(false);
		}
		else
		{
			fecDecoderCRCcheck.setSelected(true);
		}
		// Bit 4 selects the code mode: clear gives index 0 and set gives index 1.
		if ((creg[27] & 0x10) == 0) //demodCodeModeComboBox
		{
			demodCodeModeComboBox.setSelectedIndex(0);
		}
		else
		{
			demodCodeModeComboBox.setSelectedIndex(1);
		}
	}
	
	
	
	
	private void get_creg28()
	{
		// Bits 7..5 select the input: 000 gives LAN/SDDS, 010 ADC baseband, 011 or 111 ADC IF, 100
		// loopback, and any other pattern Disabled.
		if ((creg[28] & 0xE0) == 0x00)
		{
			demodInputSelComboBox.setSelectedIndex(1);
		}
		else if ((creg[28] & 0xE0) == 0x40)
		{
			demodInputSelComboBox.setSelectedIndex(2);
		}
		else if ((creg[28] & 0x60) == 0x60)
		{
			// Masking with 0x60 means 0xE0 is also shown as index 3; the 0x40 case has to be
			// tested first so it is not caught here.
			demodInputSelComboBox.setSelectedIndex(3);
		}
		else if ((creg[28] & 0xE0) == 0x80)
		{
			demodInputSelComboBox.setSelectedIndex(4);
		}
		else
		{
			// Index 0 is Disabled; set_creg28 writes it as 0x20 in bits 7..5, which reaches this
			// branch on the next read.
			demodInputSelComboBox.setSelectedIndex(0);
		}
	}	
			
			
		
	/**
	 * Returns the same dotted string as getIPAddress2 without touching any widget, so it can be
	 * called before the dialog exists.
	 */
	public String getIPAddress2_string()
	{
		String ipAddress =( new StringBuilder().append(String.format("%d.%d.%d.%d", creg[41],creg[42],creg[43],creg[44])) ).toString();
		return ipAddress;
		
	}
	
	public void getIPAddress2()
	{
		// Octets are taken from creg[41] through creg[44] in order.
		String ipAddress =( new StringBuilder().append(String.format("%d.%d.%d.%d", creg[41],creg[42],creg[43],creg[44])) ).toString();
		IPaddress2Field.setIPAddress(ipAddress);
		IPaddress2Field.textField1.setEditable(true);
		IPaddress2Field.textField2.setEditable(true);
		IPaddress2Field.textField3.setEditable(true);
		IPaddress2Field.textField4.setEditable(true);
	}
	public void getSubnetMask()
	{
		// The default bytes 255, 255, 255, 0 display as 255.255.255.0.
		String ipAddress =( new StringBuilder().append(String.format("%d.%d.%d.%d", creg[51],creg[52],creg[53],creg[54])) ).toString();
		subnetMaskField.setIPAddress(ipAddress);
		subnetMaskField.textField1.setEditable(true);
		subnetMaskField.textField2.setEditable(true);
		subnetMaskField.textField3.setEditable(true);
		subnetMaskField.textField4.setEditable(true);
	}
	//gatewayAddrField
	public void getGatewayAddr()
	{
		// Octets are taken from creg[55] through creg[58] in order.
		String ipAddress =( new StringBuilder().append(String.format("%d.%d.%d.%d", creg[55],creg[56],creg[57],creg[58])) ).toString();
		gatewayAddrField.setIPAddress(ipAddress);
		gatewayAddrField.textField1.setEditable(true);
		gatewayAddrField.textField2.setEditable(true);
		gatewayAddrField.textField3.setEditable(true);
		gatewayAddrField.textField4.setEditable(true);
	}
	public void getDestIP()
	{
		// Octets are taken from creg[45] through creg[48] in order.
		String ipAddress =( new StringBuilder().append(String.format("%d.%d.%d.%d", creg[45],creg[46],creg[47],creg[48])) ).toString();
		destIPField.setIPAddress(ipAddress);
		destIPField.textField1.setEditable(true);
		destIPField.textField2.setEditable(true);
		destIPField.textField3.setEditable(true);
		destIPField.textField4.setEditable(true);
	}
	public void getDestPort()
	{
		// creg[50] is the high byte, so for example 0x13 and 0x88 give port 5000.
		int destPort = (creg[50]&0xFF);
		destPort<<=8;
		destPort |= (creg[49]&0xFF);
		destPortTextField.setText(new StringBuilder().append(destPort).toString());  
	}
	
	
	
	
	
	
	
	
	
	
	
	
	//-------------------------------------------------------------------------------------------------------------------------------------------
	//SET AND GET METHODS
	//all with return of 0 should halt setting of the com block
	
	
	
	private int set_creg0()
	{
		// Only bit 0 is changed; the other bits of creg[0] are written back as last read or reset.
		if(jrb1.isSelected()) //UDP
		{
			creg[0] |= 0x01;
		}
		else
		{
			creg[0] &= ~0x01;
		}
		// Every setter sends bytes as two uppercase hex digits and register numbers as two decimal
		// digits.
		String reg_hex = String.format("%02X", creg[0]);
		Comms.setRegister(addressString, "00", reg_hex);
		// This step cannot fail, so it always lets the chain continue.
		return 1;
	}
	
	
	/**
	 * Each octet is parsed and written before the next is read, so if a later field is not a
	 * number, the earlier octets have already been sent to the device.
	 */
	private int setIPAddress1()
	{
		try
		{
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
		}
		catch (NumberFormatException ex)
		{
			messageToBeDisplayedRaw = "Please enter a number in every IP address field";
			errorDialogTitle = "Invalid IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		return 1;
	}
	
	
	
	
	
	
	/**
	 * All four octets are parsed and checked before any of them is sent, unlike the other address
	 * setters.
	 */
	private int setMulticastIPAddress1()
	{
		try
		{
			creg[33] =  Integer.parseInt(IPMulticastAddress1Field.getTextField1()); 
			creg[34] =  Integer.parseInt(IPMulticastAddress1Field.getTextField2());
			creg[35] =  Integer.parseInt(IPMulticastAddress1Field.getTextField3());
			creg[36] =  Integer.parseInt(IPMulticastAddress1Field.getTextField4()); 
			
		}
		catch (NumberFormatException e) 
		{
			messageToBeDisplayedRaw = "Please enter a number in every multicast IP address field";
			errorDialogTitle = "Invalid multicast IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;		
		}
		
		if( !( (creg[33] >= 224 && creg[33] <= 239) || creg[33]==0  ) ) //General Multicast address range
		{
			messageToBeDisplayedRaw = "Multicast IP addresses must be in the range 224.0.0.0 to 239.255.255.255";
			errorDialogTitle = "Illegal multicast IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);	
			IPMulticastAddress1Field.grabFocus();
			return 0;
		}
		
		// The bytes are sent in register order 33 to 36, creg[33] being the first octet.
		try
		{
			String reg_hex = String.format("%02X", creg[33]);
			Comms.setRegister(addressString, "33", reg_hex); 
			
			reg_hex = String.format("%02X", creg[34]);
			Comms.setRegister(addressString, "34", reg_hex); 
			
			reg_hex = String.format("%02X", creg[35]);
			Comms.setRegister(addressString, "35", reg_hex); 
			
			reg_hex = String.format("%02X", creg[36]);
			Comms.setRegister(addressString, "36", reg_hex); 
		}
		catch (NumberFormatException ex)
		{
			messageToBeDisplayedRaw = "Please enter a number in every multicast IP address field";
			errorDialogTitle = "Invalid multicast IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		return 1;
	}
	
		
	
	public void getMacAddr()
	{	
		macAddrTextField.setText(String.format("%02X:%02X:%02X:%02X:%02X:%02X", sreg[30], sreg[31], sreg[32], sreg[33], sreg[34], sreg[35]));
		
	}
	
	
	
	
	
	
	/**
	 * Encodes the 11-bit I-code into creg[1] and creg[2], packs the low bits of cic_r into the top
	 * of creg[2], and writes both registers.
	 */
	private int setDemodICode()
	{
		int iCode_int;
		try
		{
			// Parsed in radix 8, so "1234" gives 668 and any 8 or 9 causes the format error below.
			iCode_int = Integer.parseInt(demodICodeTextField.getText().toUpperCase(), 8);  
		}
		catch (NumberFormatException e)
		{
			messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
			errorDialogTitle = "Illegal octal value";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodICodeTextField.grabFocus();
			demodICodeTextField.selectAll();
			return 0;
		}
		
		// 03777 is 2047, the largest 11-bit value; the negative test catches input such as "-1".
		if(iCode_int > 03777 || iCode_int < 0) 
		{
			messageToBeDisplayedRaw = "Please select a value less than o3777";
			errorDialogTitle = "Out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodICodeTextField.grabFocus();
			demodICodeTextField.selectAll();
			return 0;
		}
		
		// For 668 (0x29C): creg[1] = 0x9C and creg[2] starts as 2.
		creg[1] = (iCode_int & 0xFF);
		creg[2] = ((iCode_int >> 8) & 0x07);
		// cic_r is truncated; for example 125e6 / (8 * 3e6) = 5.2 gives 5.
		this.cic_r = (int)( isr_double / (8 * demodChipRate_double) ); //calc cic_r
		// A quotient below 1, or an input rate of 0, gives 0, which is raised to the minimum of 1.
		if(cic_r == 0) cic_r = 1; 
		// Bits 4..0 of cic_r go into bits 7..3 of creg[2]; for example cic_r = 40 (0b101000) puts
		// 8 << 3 = 0x40 there.
		creg[2] |= (((cic_r & 0x1F) << 3)&0xF8); //low cic_r bits share the byte with the I-code
		
		String reg_hex = String.format("%02X", creg[1]);
		Comms.setRegister(addressString, "01", reg_hex);
		reg_hex = String.format("%02X", creg[2]);
		Comms.setRegister(addressString, "02", reg_hex);
		return 1;
	}
	
	private int setDemodQCode()
	{
		int qCode_int;
		try
		{
			qCode_int = Integer.parseInt(demodQCodeTextField.getText().toUpperCase(), 8);  
		}
		catch (NumberFormatException e)
		{
			messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
			errorDialogTitle = "Illegal octal value";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodQCodeTextField.grabFocus();
			demodQCodeTextField.selectAll();
			return 0;
		}
		
		if(qCode_int > 03777 || qCode_int < 0) 
		{
			messageToBeDisplayedRaw = "Please select a value less than o3777";
			errorDialogTitle = "Out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodQCodeTextField.grabFocus();
			demodQCodeTextField.selectAll();
			return 0;
		}
		
		creg[3] = (qCode_int & 0xFF);
		creg[4] = ((qCode_int >> 8) & 0x07);
		
		// Bits 9..5 of cic_r go into bits 7..3 of creg[4]; continuing the example, 40 & 0x3E0 =
		// 0x20, shifted right by 2, gives 0x08.
		creg[4] |= (((cic_r & 0x3E0) >> 2)&0xF8); //refresh the cic_r bits, since they lie in the same byte with the Q-code
		
		String reg_hex = String.format("%02X", creg[3]);
		Comms.setRegister(addressString, "03", reg_hex);
		reg_hex = String.format("%02X", creg[4]);
		Comms.setRegister(addressString, "04", reg_hex);
		return 1;
	}
	
	
	/**
	 * Parses the chip rate, quantizes it to the register step, displays the quantized value and
	 * writes four bytes to creg[5..8].
	 */
	private int setDemodChipRate()
	{	
		try
		{
			demodChipRate_double = df.parse(demodChipRateTextField.getText()).doubleValue();  
		}
		catch (Exception e)
		{
			messageToBeDisplayedRaw = "Error computing the chip rate";
			errorDialogTitle = "Chip rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodChipRateTextField.grabFocus();
			demodChipRateTextField.selectAll();
			return 0;
		}
		
		// The 62e6 limit keeps the register value below 2^31: 62e6 * 2^32 / 125e6 is about 2.13e9.
		if(demodChipRate_double < 0 || demodChipRate_double > 62e6) 
		{
			messageToBeDisplayedRaw = "Please select a chip rate between 0 and 62 MChips/s";
			errorDialogTitle = "Chip rate Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodChipRateTextField.grabFocus();
			demodChipRateTextField.selectAll();
			return 0;
		}
		//calculate what we are putting in the registers, and then copy it
		int regs_int = (int)Math.round( demodChipRate_double *  (Math.pow(2, 32)) / frequency_reference_double);
		// Round trip: 3e6 gives round(103079215.104) = 103079215, which displays as 2999999.997;
		// this quantized rate is also what the later divisions use.
		demodChipRate_double = regs_int * (  frequency_reference_double / Math.pow(2,32)  );
		demodChipRateTextField.setText(df.format(demodChipRate_double));
		
	
		// Stored least significant byte first, creg[5] through creg[8], matching getDemodChipRate.
		creg[5] = (regs_int&0xFF);	   //LSB
		creg[6] = ((regs_int>>8)&0xFF);
		creg[7] = ((regs_int>>16)&0xFF); 
		creg[8] = ((regs_int>>24)&0xFF); 	//MSB		
		
		
		
		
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
	
	
	
	private int setDemodISymbolRate()
	{	
		
		try
		{
			demodISymbolRate_double = df.parse(demodISymbolRateTextField.getText()).doubleValue();  
		}
		catch (Exception e)
		{
			messageToBeDisplayedRaw = "Error computing the symbol rate";
			errorDialogTitle = "Symbol rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodISymbolRateTextField.grabFocus();
			demodISymbolRateTextField.selectAll();
			return 0;
		}
		
		// Rates outside about 990 to 301000 symbols/s ask for confirmation instead of being
		// rejected outright.
		if( demodISymbolRate_double < 990 || demodISymbolRate_double > 301e3) 
		{
			messageToBeDisplayedRaw = "Symbol rate is out of the nominal 1K and 300KSymbols/s range. Continue?";
			errorDialogTitle = "Out of range symbol rate";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
			// Only an explicit No aborts; Yes or closing the dialog writes the value.
			if(optionDialogResponse == JOptionPane.NO_OPTION)
			{
				demodISymbolRateTextField.grabFocus();
				demodISymbolRateTextField.selectAll();
				return 0;
			}
		}
		
		
		//calculate what we are putting in the registers, and then copy it
		int regs_int = (int)Math.round( demodISymbolRate_double *  (Math.pow(2, 32)) / frequency_reference_double);
		// Quantized the same way as the chip rate, and the quantized value is the one used for the
		// spreading factor.
		demodISymbolRate_double = regs_int * (  frequency_reference_double / Math.pow(2,32)  );
		demodISymbolRateTextField.setText(df.format(demodISymbolRate_double));
		
		
		
		
		
		
		creg[9] = (regs_int&0xFF);	   //LSB
		creg[10] = ((regs_int>>8)&0xFF);
		creg[11] = ((regs_int>>16)&0xFF); 
		creg[12] = ((regs_int>>24)&0xFF); 	//MSB		
		
		String reg_hex = String.format("%02X", creg[9]);
		Comms.setRegister(addressString, "09", reg_hex);
		reg_hex = String.format("%02X", creg[10]);
		Comms.setRegister(addressString, "10", reg_hex);
		reg_hex = String.format("%02X", creg[11]);
		Comms.setRegister(addressString, "11", reg_hex);
		reg_hex = String.format("%02X", creg[12]);
		Comms.setRegister(addressString, "12", reg_hex);
		
		
		
		//calculate the I channel spreading factor here
		int spreadingFactor;
		
		try
		{
			// Truncated chips per symbol; for example 3e6 / 1000 = 3000 when both values are
			// exact, though quantization can make it 2999.
			spreadingFactor = (int) (demodChipRate_double / demodISymbolRate_double);
		}
		catch (Exception e)
		{
			spreadingFactor = 0;
		} 
		
		
	
		creg[17] = (spreadingFactor&0xFF);	   //LSB
		// Only 13 bits are kept: 3000 = 0xBB8 gives creg[17] = 0xB8 and creg[18] = 0x0B.
		creg[18] = ((spreadingFactor>>8)&0x1F);
		
		reg_hex = String.format("%02X", creg[17]);
		Comms.setRegister(addressString, "17", reg_hex);
		reg_hex = String.format("%02X", creg[18]);
		Comms.setRegister(addressString, "18", reg_hex);
	
		return 1;
	}
	
	
	private int setDemodQSymbolRate()
	{	
		// With index 0, the only option offered, this returns success without writing
		// creg[13..16], creg[19] or creg[20].
		if(demodulationComboBox.getSelectedIndex() == 0) return 1; // don't set Q-channel symbol rate if BPSK is selected
		
		try
		{
			demodQSymbolRate_double = df.parse(demodQSymbolRateTextField.getText()).doubleValue();  
		}
		catch (Exception e)
		{
			messageToBeDisplayedRaw = "Error computing the symbol rate";
			errorDialogTitle = "Symbol rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodQSymbolRateTextField.grabFocus();
			demodQSymbolRateTextField.selectAll();
			return 0;
		}

		// Same confirmation range and behaviour as the I-channel rate.
		if( demodQSymbolRate_double < 990 || demodQSymbolRate_double > 301e3) 
		{
			messageToBeDisplayedRaw = "Symbol rate is out of the nominal 1K and 300KSymbols/s range. Continue?";
			errorDialogTitle = "Out of range symbol rate";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if(optionDialogResponse == JOptionPane.NO_OPTION)
			{
				demodQSymbolRateTextField.grabFocus();
				demodQSymbolRateTextField.selectAll();
				return 0;
			}
		}
		
		
		//calculate what we are putting in the registers, and then copy it
		int regs_int = (int)Math.round( demodQSymbolRate_double *  (Math.pow(2, 32)) / frequency_reference_double);
		// Quantized the same way as the other rates before the spreading factor is computed.
		demodQSymbolRate_double = regs_int * (  frequency_reference_double / Math.pow(2,32)  );
		demodQSymbolRateTextField.setText(df.format(demodQSymbolRate_double));
		creg[13] = (regs_int&0xFF);	   //LSB
		creg[14] = ((regs_int>>8)&0xFF);
		creg[15] = ((regs_int>>16)&0xFF); 
		creg[16] = ((regs_int>>24)&0xFF); 	//MSB		
		
		String reg_hex = String.format("%02X", creg[13]);
		Comms.setRegister(addressString, "13", reg_hex);
		reg_hex = String.format("%02X", creg[14]);
		Comms.setRegister(addressString, "14", reg_hex);
		reg_hex = String.format("%02X", creg[15]);
		Comms.setRegister(addressString, "15", reg_hex);
		reg_hex = String.format("%02X", creg[16]);
		Comms.setRegister(addressString, "16", reg_hex);
		
		
		//calculate the Q channel spreading factor here
		int spreadingFactor;
		try
		{
			spreadingFactor = (int) (demodChipRate_double / demodQSymbolRate_double);
		}
		catch (Exception e)
		{
			spreadingFactor = 0;
		}
		creg[19] = (spreadingFactor&0xFF);	   //LSB
		creg[20] = ((spreadingFactor>>8)&0x1F);
		reg_hex = String.format("%02X", creg[19]);
		Comms.setRegister(addressString, "19", reg_hex);
		reg_hex = String.format("%02X", creg[20]);
		Comms.setRegister(addressString, "20", reg_hex);
		
		return 1;
	}
	
	
	/**
	 * No range check is made; any number df accepts is scaled and written as four bytes.
	 */
	private int setDemodCenterFrequency() //creg[24..21], units: Hz
	{	
		double centerFrequency_double;
		
		try
		{
			centerFrequency_double = df.parse(demodCenterFrequencyTextField.getText()).doubleValue();  
		}
		catch (Exception e)
		{
			messageToBeDisplayedRaw = "Error computing the center frequency";
			errorDialogTitle = "Center frequency invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodCenterFrequencyTextField.grabFocus();
			demodCenterFrequencyTextField.selectAll();
			return 0;
		}
		
		
		//calculate what we are putting in the registers, and then copy it
		int regs_int = (int)Math.round( centerFrequency_double *  (Math.pow(2, 32)) / frequency_reference_double);
		// The field is rewritten with the quantized value, which can differ from the input by up
		// to about 0.0146 Hz.
		centerFrequency_double = regs_int * (  frequency_reference_double / Math.pow(2,32)  );
		demodCenterFrequencyTextField.setText(df.format(centerFrequency_double));
		creg[21] = (regs_int&0xFF);	   
		creg[22] = ((regs_int>>8)&0xFF); 		  					
		creg[23] = ((regs_int>>16)&0xFF); 
		creg[24] = ((regs_int>>24)&0xFF); 	
		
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
	
	//-------------------------------------------------------------------------------------------------------------------------------------------
	private int setFreqAcqRange() //hidden setting, always written as 0
	{
		// Sets creg[25] to 0 before writing it, whatever was read from the device.
		creg[25] = 0;
		String reg_hex = String.format("%02X", creg[25]);
		Comms.setRegister(addressString, "25", reg_hex);
		
		return 1;
	}
	
	
	
	
	
	private int set_creg26() //creg 26 has multiple options
	{
		// Bit 0 follows the spectrum inversion box; the other bits are handled below.
		if(spectrumInversionCheckBox.isSelected())  //check if the input needs to be spectral inverted
		{
			creg[26] |= 0x01;
		}
		else
		{
			creg[26] &= ~0x01;
		}
		
		// Clears bits 7, 6, 2 and 1 first, so each apply sets the modulation and delay bits from
		// the current widgets alone.
		creg[26] &= ~0xC6;
		//set the modulation bits
		if     (demodulationComboBox.getSelectedIndex() == 0)  //BPSK: no modulation bits set
		{
		}
		else if(demodulationComboBox.getSelectedIndex() == 1)
		{
			creg[26] |= 0x02;
		}
		else if(demodulationComboBox.getSelectedIndex() == 3)
		{
			creg[26] |= 0x02;
			creg[26] |= 0x80;
		}
		else
		{
			creg[26] |= 0x02;
			creg[26] |= 0x04;
		}
		
		// A second test of index 3 that sets bit 7 again; with only BPSK offered it is not
		// reached.
		if(demodulationComboBox.getSelectedIndex() == 3)
		{
			creg[26] |= 0x80;
		}
		
		
		
		//Q 1/2 symbol delay bit
		if(demodQDelayCheckBox.isSelected())
		{
			// Bit 6 is set only when the hidden Q delay box is ticked; the clear at 0xC6 above
			// leaves it clear otherwise.
			creg[26] |= 0x40;
		}
	
		//clear bits 3..5
		creg[26] &= ~0x38;
		
		
		
		// The byte written has bits 5..3 cleared, bit 0 from the inversion box and, with BPSK,
		// bits 2 and 1 clear.
		String reg_hex = String.format("%02X", creg[26]);
		Comms.setRegister(addressString, "26", reg_hex);
		return 1;
	}
	
	
	private int set_creg27()
	{
		// Bits 1, 2 and 4 are each set or cleared explicitly; the other bits of creg[27] are
		// written back as last read.
		if(fecDecodingCheckBox.isSelected())  //FEC DECODING TURNED ON / OFF BUTTON
		{
			creg[27] |= 0x02;
		}
		else
		{
			creg[27] &= ~0x02;
		}
		
		if(fecDecoderCRCcheck.isSelected())  //FEC DECODER CRC CHECK BUTTON
		{
			creg[27] |= 0x04;
		}
		else
		{
			creg[27] &= ~0x04;
		}
		
		
		// Index 0 clears bit 4 and index 1 sets it, the inverse of get_creg27.
		if(demodCodeModeComboBox.getSelectedIndex() == 0) //DSSS CODE MODE - forward command code / return mode 2 code
		{
			creg[27] &= ~0x10;
		}
		else
		{
			creg[27] |= 0x10;
		}
		
		String reg_hex = String.format("%02X", creg[27]);
		Comms.setRegister(addressString, "27", reg_hex);
		return 1;
	}
		
	
	private int set_creg28()
	{
		// The register is rebuilt from 0x09 each time, so its low bits are always written as 0x09
		// whatever was read from the device. Only bits 7..5 carry the selection: index 2 gives
		// 0x49, index 3 gives 0x69, index 4 gives 0x89, and Disabled gives 0x29.
		creg[28] = 9;
		
		//set input selection on creg[28]
		int val = demodInputSelComboBox.getSelectedIndex();
		// Inverse of get_creg28: index 1 leaves bits 7..5 at 000, and index 3 writes 0x60, which
		// get_creg28 decodes back to index 3.
		if(val == 1) creg[28] |=  0x00;
		else if(val == 2) creg[28] |=  0x40;
		else if(val == 3) creg[28] |=  0x60;
		else if(val == 4) creg[28] |=  0x80;
		else creg[28] |=  0x20;
		String reg_hex = String.format("%02X", creg[28]);
		Comms.setRegister(addressString, "28", reg_hex);
		return 1;
	}
	
	
	private int setIPAddress2()
	{
		try
		{
			// As with the input address, each octet is sent before the next is parsed, so a bad
			// later field leaves earlier octets written.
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
		}
		catch (NumberFormatException ex)
		{
			messageToBeDisplayedRaw = "Please enter a number in every IP address field";
			errorDialogTitle = "Invalid IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		return 1;
	}
	
	private int setSubnetMask()
	{
		try
		{
			// Octets go to creg[51] through creg[54], each written right after it is parsed.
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
		}
		catch (NumberFormatException ex)
		{
			messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
			errorDialogTitle = "Invalid subnet mask";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		return 1;
	}
	
	
	private int setGatewayAddr()
	{
		try
		{
			// Octets go to creg[55] through creg[58]; this setter runs last in the chain.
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
		}
		catch (NumberFormatException ex)
		{
			messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
			errorDialogTitle = "Invalid gateway address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		return 1;
	}
	
	
	private int setDestIP()
	{
		try
		{
			// Octets go to creg[45] through creg[48], each written right after it is parsed.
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
		}
		catch (NumberFormatException ex)
		{
			messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
			errorDialogTitle = "Invalid destination IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}
		return 1;
	}
	
	private int setDestPort()
	{
		int destPort_int;
		try
		{
			// Parsed as decimal; empty or non-numeric text shows the error below and stops the
			// chain.
			destPort_int = Integer.parseInt(destPortTextField.getText().toUpperCase(), 10);  
		}
		catch (NumberFormatException e)
		{
			messageToBeDisplayedRaw = "Please select a destination port in the range 1024 - 65535";
			errorDialogTitle = "Illegal destination port value";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			destPortTextField.grabFocus();
			destPortTextField.selectAll();
			return 0;
		}
		
		// Accepts 1024 to 65535; the negative case is already covered by the 1024 lower bound.
		if(destPort_int > 65535 || destPort_int < 1024 || destPort_int < 0) //between 1024 and 65535
		{
			messageToBeDisplayedRaw = "Please select a destination port in the range 1024 - 65535";
			errorDialogTitle = "Out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			destPortTextField.grabFocus();
			destPortTextField.selectAll();
			return 0;
		}
		
		
		// Low byte in creg[49] and high byte in creg[50]; for example 5000 = 0x1388 gives 0x88 and
		// 0x13.
		creg[49] = (destPort_int&0xFF);	   
		creg[50] = ((destPort_int>>8)&0xFF);
		String reg_hex = String.format("%02X", creg[49]);
		Comms.setRegister(addressString, "49", reg_hex);
		reg_hex = String.format("%02X", creg[50]);
		Comms.setRegister(addressString, "50", reg_hex);
		return 1;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------------------------
	
}
