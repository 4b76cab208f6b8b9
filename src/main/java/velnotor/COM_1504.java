/*
 * Reads and writes the configuration registers of a combined burst modulator and demodulator
 * through Comms, and presents them in a modeless Swing settings dialog. Each get method turns one
 * register group, read as hex text, into String fields shared with the dialog;
 * refreshBasicSettingsDialog runs them all in order and reports success only when every required
 * field is non-empty. basicSettingsDialog then copies those fields into its controls and shows
 * itself. Each set method does the reverse for its group: it reads the controls, validates them,
 * packs the bits into hex bytes and returns 1 or 0, and storeSettingInVelnoTor chains them in a
 * fixed order, stopping at the first failure. The controls are built once, on the first
 * basicSettingsDialog call, and must exist before any set method runs.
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
import java.nio.ByteBuffer;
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
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * COM-1504 - Combined Burst Transmitter Burst Receiver
 * 
 */

class COM_1504 extends VelnoTor_Module
{
	// This is the actual COM-1504 controller functions.
	
	// Basic setup dialog
	
	private String addressString = "";
	
	// Variables for Dialog
	private JTextField modSymbolRateTextfield;
	/**
	 * Read-only. Its text comes from the register read in basicSettingsDialog or from
	 * getDacSamplingRateDiv when the modulator symbol rate field loses focus. setReg0_1_2 parses
	 * this text to build the frequency word, so it must stay in df's format.
	 */
	private JTextField dacSamplingRateTextfield;
	private JComboBox modTypeComboBox;
	private JTextField modGainTextfield;
	private JComboBox modInputTypeComboBox;
	private JComboBox modOutputTypeComboBox;
	private JCheckBox BCHencoderEnCheckBox;
	// Parameter Storage
	private String BCHencoderEn = "";
	/**
	 * Decimal text produced by df from the 20-bit frequency word in registers 00-02. An empty
	 * value means one of the three reads or the hex parse failed, and it also empties
	 * modSymbolRate, because getModSymbolRate divides this value.
	 */
	private String dacSamplingRate = "";
	private String modSymbolRate = "";
	/**
	 * Six binary digits taken from bits 5..0 of register 05. "101000" selects OOK and "101001"
	 * selects 4-ASK in the dialog; anything else selects Undefined.
	 */
	private String modType = "";
	/**
	 * Four binary digits from bits 3..0 of register 06. The value equals the modulator input combo
	 * box index, e.g. "0011" is index 3.
	 */
	private String modInputType = "";
	/**
	 * Three binary digits from bits 2..0 of register 19. setReg19 also overwrites it with the code
	 * it writes.
	 */
	private String modOutputType = "";
	/**
	 * Decimal text of the 16-bit value held in registers 08 (high byte) and 07 (low byte).
	 */
	private String modSignalGain = "";
	
	// Variables for Dialog
	private JTextField demodSymbolRateTextfield;
	/**
	 * Read-only like the DAC field. It is filled from registers 25-27 or by getAdcSamplingRateDiv,
	 * and setAdcSamplingRate parses its text.
	 */
	private JTextField adcSamplingRateTextfield;
	// Parameter Storage
	private String adcSamplingRate = "";
	
	// Variables for Dialog
	private JComboBox demodTypeComboBox;
	private JComboBox demodInputTypeComboBox;
	private JTextField demodAGCResponseTimeTextfield;
	private JComboBox demodOutputTypeComboBox;
	private JCheckBox BCHdecoderEnCheckBox;
	// Parameter Storage
	private String BCHdecoderEn = "";
	private JCheckBox invertedInputCheckBox;
	private String invertedInput = "";
	private String demodSymbolRate = "";
	private String demodType = "";
	/**
	 * Starts as "000", unlike its neighbours, but getReg39 replaces it on every refresh before the
	 * dialog reads it.
	 */
	private String demodInputType = "000";
	/**
	 * Decimal text of the five-bit field in bits 7..3 of register 39. When writing, the dialog
	 * accepts only 0 to 14.
	 */
	private String demodAgcResponseTime = "";
	private String demodOutputType = "";
	private String demodOutputFormat = "";
	private JCheckBox masterSlavenCheckBox;
	/**
	 * This flag and the three below hold "1" or "0" from bits 0x8000, 0x4000, 0x2000 and 0x1000 of
	 * the 16-bit tx packet size word (register 11 high, 10 low). getTxPacketSize fills them and
	 * setTxPacketSize rebuilds the bits from the checkboxes.
	 */
	private String masterSlaven = "";
	private JCheckBox halfDuplexnCheckBox;
	/**
	 * A set bit 0x4000 checks the box labelled "Full duplex", and checking that box sets the bit
	 * again on write.
	 */
	private String halfDuplexn = "";
	private JCheckBox externalGainControlCheckBox;
	private String externalGainControl = "";
	
	// Variables for Dialog
	private JComboBox nodeTypeTypeComboBox;
	private JTextField superFramePeriodTextfield;
	/**
	 * Decimal text of the 24-bit value in registers 22, 21 and 20, read high byte to low.
	 */
	private String superFramePeriod = "";
	private JTextField txPacketSizeTextfield;
	private String txPacketSize = "";
	private JTextField preambleExtensionTextfield;
	/**
	 * Length in symbols, eight times the byte in register 18, so a value read back is a multiple
	 * of 8.
	 */
	private String preambleExtension = "";
	private JTextField rxPacketSizeTextfield;
	private String rxPacketSize = "";
	private JTextField txWindowStartTimeTextfield;
	private String txWindowStartTime = "";
	private JTextField txWindowEndTimeTextfield;
	private String txWindowEndTime = "";
	private JTextField rxWindowStartTimeTextfield;
	private String rxWindowStartTime = "";
	private JTextField rxWindowEndTimeTextfield;
	private String rxWindowEndTime = "";

	private JCheckBox txBurstModeCheckBox;
	/**
	 * Inverted sense: "0" in bit 6 of register 05 means the Tx burst mode box is checked and its
	 * timing fields enabled. rxBurstMode works the same way with register 30.
	 */
	private String txBurstMode = "";
	private JCheckBox rxBurstModeCheckBox;
	private String rxBurstMode = "";
	private JCheckBox extFreqRefCheckBox;
	/**
	 * "1" when bit 0x800000 of the DAC frequency word is set. setReg0_1_2 sets that bit when the
	 * External frequency reference box is checked.
	 */
	private String extFreqRef = "";

	private IPAddressTextFieldCollection IPaddressField;
	/**
	 * Dotted text of the four bytes in registers 41-44, each shown in decimal. getIPAddress puts
	 * three spaces in place of any octet it could not read.
	 */
	private String ipAddress = "";

	/**
	 * Scratch text shared by all validation failures; each failure sets this and errorDialogTitle
	 * just before passing both to JOptionPane.
	 */
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	/**
	 * Formats rates with no grouping and up to three decimals, and the same instance parses the
	 * text fields back. Because it is built from a pattern alone, it uses the default locale's
	 * decimal separator for both directions.
	 */
	private DecimalFormat df = new DecimalFormat("0.###");

	/**
	 * A constructor to set up default parameters
	 * @param revision_in
	 * @param option_in
	 * @param responseCameFromPort_in 
	 */
	public COM_1504(String revision_in, String option_in, int responseCameFromPort_in)
	{
		// Fills fields inherited from VelnoTor_Module. Of these, blockID and
		// velnoTorDescriptiveName form the dialog title, and fw_option steers which output and
		// input entries the dialog selects.
		blockID = "COM1504";
		velnoTorDescriptiveName = "OOK/ASK Burst Modem";
		numberOfRegisters = 45;
		numberOfStatusRegisters = 41;
		canUpdateFirmware = true;
		noOfSectors = 15;
		// Four capture traces of 512 entries each, placed back to back at offsets 0, 512, 1024 and
		// 1536. The address and length arrays are matched by index.
		comScopeTraceAddress = new int[] {	0, 	512, 1024, 1536};
		comScopeTraceLength = new int[] {512, 512,  512,  512};
		velnoTorPlatform = ImportantConstants.COM1500;
		hasComPort = false;
		hasUSB = true;
		hasLAN = true;
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
		hasBasicSettings = true;
	}

	/**
	 * A method to produce a basic settings dialog for this particular VelnoTor type
	 */
	public void basicSettingsDialog(){

		// Every register query and write in this class addresses the module through this
		// zero-padded three-digit string. It is refreshed on each call, so a reused dialog talks
		// to whichever node is selected now.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
		/*
		 * If no basicSettingsDialog for this VelnoTor exists yet, create one
		 */
		if (basicSettingsDialog == null){
			/*
			 * Create empty box and give it a name, "COM-XXXX <description> Basic Settings"
			 */
			basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID+" "+velnoTorDescriptiveName+" Basic Settings", false);	
			/*
			 * The dialog is only hidden when it is closed.
			 */
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);	
			/*
			 * A panel that stacks the parameter groups vertically.
			 */
			JPanel mainPanel = new JPanel();
			// The dialog built above is modeless and only hidden on close, so the instance and
			// every control field survive between openings. The vertical BoxLayout stacks the
			// Modulation, Demodulation, Multi-Node, General and button panels in the order they
			// are added.
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			/*
			 * Add the main panel to the dialog
			 */
			basicSettingsDialog.getContentPane().add(mainPanel);

			JPanel modulationPanel = new JPanel();
			// Four rows by two columns hold the seven modulation controls added below. GridLayout
			// fills the cells row by row in add order, so moving an add call moves that control's
			// cell.
			modulationPanel.setLayout(new GridLayout(4, 2));
			modulationPanel.setBorder(new TitledBorder( new EtchedBorder(),"Modulation"));
			mainPanel.add(modulationPanel);
			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel modSymbolRatePanel = new JPanel();	
			/*
			 * Populate the panel with a label, textfield and an explanation
			 */
			modSymbolRatePanel.add(new JLabel("Symbol rate (S/s)"));
			modSymbolRateTextfield = new JTextField(10);
			modSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			modSymbolRatePanel.add(modSymbolRateTextfield);
			modSymbolRatePanel.add(new JLabel("[<60MS/s]"));
			modulationPanel.add(modSymbolRatePanel);
			/*
			 * Add a focus listener to the textfield
			 * When the textfield loses focus, execute the following method
			 */
			modSymbolRateTextfield.addFocusListener(new FocusListener()
			{
				@Override
				public void focusGained(FocusEvent e){}
				@Override
				public void focusLost(FocusEvent e)
				{
					// Leaving the field snaps the typed rate to one the hardware can produce and
					// fills the read-only DAC rate field; e.g. 10000000 becomes 9990463.257 (see
					// getDacSamplingRateDiv).
					getDacSamplingRateDiv();
				}
			});
			
			
			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel dacSamplingRatePanel = new JPanel();
			dacSamplingRatePanel.add(new JLabel("DAC Sampling Rate (Hz):"));
			dacSamplingRateTextfield = new JTextField(10);
			// Not editable because its value is derived from the symbol rate; the user changes it
			// only through the symbol rate field.
			dacSamplingRateTextfield.setEditable(false);
			dacSamplingRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			dacSamplingRatePanel.add(dacSamplingRateTextfield);
			modulationPanel.add(dacSamplingRatePanel);

			
			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel modTypePanel = new JPanel();
			modTypePanel.add(new JLabel("Modulation:"));
			modTypeComboBox = new JComboBox();
			modTypePanel.add(modTypeComboBox);
			modulationPanel.add(modTypePanel);
			// Indexes 0 and 1 correspond to the six-bit codes "101000" and "101001" in setReg5 and
			// in the display code below. Index 2 marks a register value that is neither, so the
			// order of these strings must match those checks.
			String[] modTypeOptions = new String[]{"OOK", "4-ASK", "Undefined"};
			for(int i=0; i<modTypeOptions.length; i++)
			{
				modTypeComboBox.addItem(modTypeOptions[i]);
			}
			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel modGainPanel = new JPanel();
			/*
			 * Populate the panel with a label, textfield and an explanation
			 */
			modGainPanel.add(new JLabel("Signal gain:"));
			modulationPanel.add(modGainPanel);
			modGainTextfield = new JTextField(8);
			modGainTextfield.setHorizontalAlignment(JTextField.RIGHT);
			modGainPanel.add(modGainTextfield);
			modGainPanel.add(new JLabel("[<65536]"));

			
			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel modInputTypePanel = new JPanel();
			modInputTypePanel.add(new JLabel("Input:"));
			modInputTypeComboBox = new JComboBox();
			modInputTypePanel.add(modInputTypeComboBox);
			modulationPanel.add(modInputTypePanel);
			// setReg6 writes each entry's index as the low nibble of register 06, so indexes 0 to
			// 5 are also the hardware codes. Index 6 only marks an unrecognised value and is
			// refused on write.
			String[] inputTypeOptions = new String[]{"USB (8-bit parallel)", "LAN/TCP (8-bit parallel)",
					"Left connector (1-bit serial)", "PRBS-11 test sequence", "Modulo-256 count test sequence", "Null test sequence",
					"Undefined"};
			for(int i=0; i<inputTypeOptions.length; i++)
			{
				modInputTypeComboBox.addItem(inputTypeOptions[i]);
			}

			
			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel modOutputTypePanel = new JPanel();
			modOutputTypePanel.add(new JLabel("Output:"));
			modOutputTypeComboBox = new JComboBox();
			modOutputTypePanel.add(modOutputTypeComboBox);
			modulationPanel.add(modOutputTypePanel);
			// setReg19 writes indexes 0, 1 and 2 as codes 000, 001 and 010 and refuses index 3.
			// With firmware option "A", the display code forces index 0 and disables the box.
			String[] outputTypeOptions = new String[]{"COM-3504 16-bit, right connector (J9)",
													  "COM-2001 10-bit, right connector (J9)", 
													  "COM-4004 14-bit, right connector (J9)",
													  "Undefined"};
			for(int i=0; i<outputTypeOptions.length; i++)
			{
				modOutputTypeComboBox.addItem(outputTypeOptions[i]);
			}

			JPanel BCHencoderEnCheckBoxPanel = new JPanel();
			BCHencoderEnCheckBox = new JCheckBox("BCH error correction encoding");
			BCHencoderEnCheckBoxPanel.add(BCHencoderEnCheckBox);
			modulationPanel.add(BCHencoderEnCheckBoxPanel);
			
			JPanel demodulationPanel = new JPanel();
			// Five rows by two columns hold the nine demodulation controls, placed in add order.
			demodulationPanel.setLayout(new GridLayout(5, 2));
			demodulationPanel.setBorder(new TitledBorder( new EtchedBorder(),"Demodulation"));
			mainPanel.add(demodulationPanel);
			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel demodSymbolRatePanel = new JPanel();	
			/*
			 * Populate the panel with a label, textfield and an explanation
			 */
			demodSymbolRatePanel.add(new JLabel("Symbol rate (S/s):"));
			demodSymbolRateTextfield = new JTextField(10);
			demodSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			demodSymbolRatePanel.add(demodSymbolRateTextfield);
			demodSymbolRatePanel.add(new JLabel("[<60MS/s]"));
			demodulationPanel.add(demodSymbolRatePanel);
			/*
			 * Add a focus listener to the textfield
			 * When the textfield loses focus, execute the following method
			 */
			demodSymbolRateTextfield.addFocusListener(new FocusListener()
			{
				@Override
				public void focusGained(FocusEvent e){}
				@Override
				public void focusLost(FocusEvent e)
				{
					// Same snapping as the modulator field, done through getAdcSamplingRateDiv,
					// which fills the read-only ADC rate field.
					getAdcSamplingRateDiv();
				}
			});
			
			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel adcSamplingRatePanel = new JPanel();
			adcSamplingRatePanel.add(new JLabel("ADC Sampling Rate (Hz):"));
			adcSamplingRateTextfield = new JTextField(10);
			adcSamplingRateTextfield.setEditable(false);
			adcSamplingRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			adcSamplingRatePanel.add(adcSamplingRateTextfield);
			demodulationPanel.add(adcSamplingRatePanel);

			
			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel demodTypePanel = new JPanel();
			demodTypePanel.add(new JLabel("Modulation:"));
			demodTypeComboBox = new JComboBox();
			demodTypePanel.add(demodTypeComboBox);
			demodulationPanel.add(demodTypePanel);
			String[] demodTypeOptions = new String[]{"OOK", "4-ASK", "Undefined"};
			for(int i=0; i<demodTypeOptions.length; i++)
			{
				demodTypeComboBox.addItem(modTypeOptions[i]);
			}
			JPanel invertedInputCheckBoxPanel = new JPanel();
			invertedInputCheckBox = new JCheckBox("Inverted input");
			invertedInputCheckBoxPanel.add(invertedInputCheckBox);
			demodulationPanel.add(invertedInputCheckBoxPanel);

			
			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel demodInputTypePanel = new JPanel();
			demodInputTypePanel.add(new JLabel("Input:"));
			demodInputTypeComboBox = new JComboBox();
			demodInputTypePanel.add(demodInputTypeComboBox);
			demodulationPanel.add(demodInputTypePanel);
			// setReg39 writes indexes 0 to 3 as codes 000, 001, 010 and 111; index 4 marks any
			// other value and is refused. Which entry is shown also depends on fw_option (see the
			// display code below).
			String[] demodInputSelectionOptions = new String[]{"COM-3504 12-bit real, right connector (J9)", 
															   "COM-3504 12-bit complex, right connector (J9)",
															   "COM-30xx 10-bit complex, left connector (J6)", 
															   "Internal loopback mode",
															   "Undefined"};
			for(int i=0; i<demodInputSelectionOptions.length; i++)
			{
				demodInputTypeComboBox.addItem(demodInputSelectionOptions[i]);
			}

			
			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel demodOutputTypePanel = new JPanel();
			demodOutputTypePanel.add(new JLabel("Output:"));
			demodOutputTypeComboBox = new JComboBox();
			demodOutputTypePanel.add(demodOutputTypeComboBox);
			demodulationPanel.add(demodOutputTypePanel);
			// setReg40 writes the index itself as register 40, so entries 0 to 4 are codes 0 to 4;
			// index 5 is refused.
			String[] demodOutputTypeOptions = new String[]{"USB (8-bit parallel)", "LAN/TCP (8-bit parallel)", 
					"Left (J6) connector (1-bit serial)", "Right (J9) connector (1-bit serial)", 
					"Exclusively to internal BER measurement", "Undefined"};
			for(int i=0; i<demodOutputTypeOptions.length; i++)
			{
				demodOutputTypeComboBox.addItem(demodOutputTypeOptions[i]);
			}
			

			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel demodAGCResponseTimePanel = new JPanel();
			demodAGCResponseTimePanel.add(new JLabel("AGC response time:"));
			demodAGCResponseTimeTextfield = new JTextField(4);
			demodAGCResponseTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			demodAGCResponseTimePanel.add(demodAGCResponseTimeTextfield);
			// The five-bit register field could hold up to 31, but setReg39 accepts only 0 to 14,
			// as this hint says.
			demodAGCResponseTimePanel.add(new JLabel("[0-14]"));
			demodulationPanel.add(demodAGCResponseTimePanel);
			
			
			JPanel externalGainControlCheckBoxPanel = new JPanel();
			externalGainControlCheckBox = new JCheckBox("External gain control");
			externalGainControlCheckBoxPanel.add(externalGainControlCheckBox);
			demodulationPanel.add(externalGainControlCheckBoxPanel);
			
			JPanel BCHdecoderEnCheckBoxPanel = new JPanel();
			BCHdecoderEnCheckBox = new JCheckBox("BCH error correction decoding");
			BCHdecoderEnCheckBoxPanel.add(BCHdecoderEnCheckBox);
			demodulationPanel.add(BCHdecoderEnCheckBoxPanel);
					
			JPanel MultiNodeConfigPanel = new JPanel();
			// Six rows by two columns filled row by row. The rows are: the two burst checkboxes;
			// master and duplex; superframe and tx packet size; preamble and rx packet size; the
			// two start times; the two end times.
			MultiNodeConfigPanel.setLayout(new GridLayout(6, 2));
			MultiNodeConfigPanel.setBorder(new TitledBorder( new EtchedBorder(),"Multi-Node Network Configuration"));
			mainPanel.add(MultiNodeConfigPanel);
			
			JPanel txBurstModeCheckBoxPanel = new JPanel();
			txBurstModeCheckBox = new JCheckBox("Tx burst mode");
			txBurstModeCheckBoxPanel.add(txBurstModeCheckBox);
			MultiNodeConfigPanel.add(txBurstModeCheckBoxPanel);
			// Toggling Tx burst mode enables or disables the five tx timing fields. The display
			// code below repeats the same enable pattern, so both places must list the same
			// fields. The listener refers to fields created further down, which works because it
			// runs only after the whole dialog is built.
			txBurstModeCheckBox.addActionListener(new ActionListener() 
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (txBurstModeCheckBox.isSelected())
					{
                        txPacketSizeTextfield.setEnabled(true);
                        txWindowStartTimeTextfield.setEnabled(true);
                        txWindowEndTimeTextfield.setEnabled(true);
                        preambleExtensionTextfield.setEnabled(true);
                        superFramePeriodTextfield.setEnabled(true);
  
					}
					else
					{
                        txPacketSizeTextfield.setEnabled(false);
                        txWindowStartTimeTextfield.setEnabled(false);
                        txWindowEndTimeTextfield.setEnabled(false);
                        preambleExtensionTextfield.setEnabled(false);
                        superFramePeriodTextfield.setEnabled(false);
 					}
				}
			});
			
			JPanel rxBurstModeCheckBoxPanel = new JPanel();
			rxBurstModeCheckBox = new JCheckBox("Rx burst mode");
			rxBurstModeCheckBoxPanel.add(rxBurstModeCheckBox);
			MultiNodeConfigPanel.add(rxBurstModeCheckBoxPanel);
			// Same pattern for the three rx timing fields. The superframe period field is tied
			// only to the Tx box.
			rxBurstModeCheckBox.addActionListener(new ActionListener() 
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (rxBurstModeCheckBox.isSelected())
					{
                        rxPacketSizeTextfield.setEnabled(true);
                        rxWindowStartTimeTextfield.setEnabled(true);
                        rxWindowEndTimeTextfield.setEnabled(true);
    
					}
					else
					{
                        rxPacketSizeTextfield.setEnabled(false);
                        rxWindowStartTimeTextfield.setEnabled(false);
                        rxWindowEndTimeTextfield.setEnabled(false);
					}
				}
			});
			
			JPanel masterSlavenCheckBoxPanel = new JPanel();
			masterSlavenCheckBox = new JCheckBox("Master / Base station");
			masterSlavenCheckBoxPanel.add(masterSlavenCheckBox);
			MultiNodeConfigPanel.add(masterSlavenCheckBoxPanel);

			JPanel halfDuplexnCheckBoxPanel = new JPanel();
			// When checked, this sets bit 0x4000 of the tx packet size word, stored as
			// halfDuplexn.
			halfDuplexnCheckBox = new JCheckBox("Full duplex");
			halfDuplexnCheckBoxPanel.add(halfDuplexnCheckBox);
			MultiNodeConfigPanel.add(halfDuplexnCheckBoxPanel);

            JPanel framePeriodPanel = new JPanel();
            framePeriodPanel.add(new JLabel("Superframe period (us):"));
            superFramePeriodTextfield = new JTextField(10);
            framePeriodPanel.add(superFramePeriodTextfield);
            superFramePeriodTextfield.setHorizontalAlignment(JTextField.RIGHT);
            MultiNodeConfigPanel.add(framePeriodPanel);

            // Create a panel with a flow layout, and add a component to it. 
            // This will make the component begin in the top-left corner of the inner panel.
            JPanel txPacketSizePanel = new JPanel();
            txPacketSizePanel.add(new JLabel("Tx packet size (symbols):"));
            txPacketSizeTextfield = new JTextField(10);
            txPacketSizePanel.add(txPacketSizeTextfield);
            // setTxPacketSize accepts 0 to 4095 but also demands a multiple of 8, so 4088 is the
            // largest value that passes both tests.
            txPacketSizePanel.add(new JLabel("[0-4088]"));
            txPacketSizeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            MultiNodeConfigPanel.add(txPacketSizePanel);

            // Create a panel with a flow layout, and add a component to it. 
            // This will make the component begin in the top-left corner of the inner panel.
            JPanel preambleExtensionPanel = new JPanel();
            preambleExtensionPanel.add(new JLabel("Preamble extension (symbols):"));
            preambleExtensionTextfield = new JTextField(10);
            preambleExtensionPanel.add(preambleExtensionTextfield);
            // setPreambleExtension stores the value divided by 8 in one byte, so 2040 becomes 255
            // and non-multiples lose their remainder.
            preambleExtensionPanel.add(new JLabel("[0-2040]"));
            preambleExtensionTextfield.setHorizontalAlignment(JTextField.RIGHT);
            MultiNodeConfigPanel.add(preambleExtensionPanel);

            // Create a panel with a flow layout, and add a component to it. 
            // This will make the component begin in the top-left corner of the inner panel.
            JPanel rxPacketSizePanel = new JPanel();
            rxPacketSizePanel.add(new JLabel("Rx packet size (symbols):"));
            rxPacketSizeTextfield = new JTextField(10);
            rxPacketSizePanel.add(rxPacketSizeTextfield);
            rxPacketSizePanel.add(new JLabel("[0-4088]"));
            rxPacketSizeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            MultiNodeConfigPanel.add(rxPacketSizePanel);

			
			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel txWindowStartTimePanel = new JPanel();
			txWindowStartTimePanel.add(new JLabel("Tx window start time (us):"));
			txWindowStartTimeTextfield = new JTextField(10);
			txWindowStartTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			txWindowStartTimePanel.add(txWindowStartTimeTextfield);
			MultiNodeConfigPanel.add(txWindowStartTimePanel);


			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel rxWindowStartTimePanel = new JPanel();
			rxWindowStartTimePanel.add(new JLabel("Rx window start time (us):"));
			rxWindowStartTimeTextfield = new JTextField(10);
			rxWindowStartTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			rxWindowStartTimePanel.add(rxWindowStartTimeTextfield);
			MultiNodeConfigPanel.add(rxWindowStartTimePanel);

			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel txWindowEndTimePanel = new JPanel();
			txWindowEndTimePanel.add(new JLabel("Tx window end time (us):"));
			txWindowEndTimeTextfield = new JTextField(10);
			txWindowEndTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			txWindowEndTimePanel.add(txWindowEndTimeTextfield);
			MultiNodeConfigPanel.add(txWindowEndTimePanel);

			
			// Create a panel with a flow layout, and add a component to it. 
			// This will make the component begin in the top-left corner of the inner panel.
			JPanel rxWindowEndTimePanel = new JPanel();
			rxWindowEndTimePanel.add(new JLabel("Rx window end time (us):"));
			rxWindowEndTimeTextfield = new JTextField(10);
			rxWindowEndTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			rxWindowEndTimePanel.add(rxWindowEndTimeTextfield);
			MultiNodeConfigPanel.add(rxWindowEndTimePanel);
			

			JPanel miscPanel = new JPanel();
			miscPanel.setLayout(new GridLayout(1, 2));
			miscPanel.setBorder(new TitledBorder( new EtchedBorder(),"General"));
			mainPanel.add(miscPanel);	
			JPanel extFreqRefCheckBoxPanel = new JPanel();
			extFreqRefCheckBox = new JCheckBox("External frequency reference");
			extFreqRefCheckBoxPanel.add(extFreqRefCheckBox);
			miscPanel.add(extFreqRefCheckBoxPanel);
			JPanel IPAddressPanel = new JPanel();
			IPAddressPanel.add(new JLabel("IP-address:"));
			miscPanel.add(IPAddressPanel);
			// Filled from the dotted ipAddress string each time the dialog is shown, and read back
			// octet by octet through getTextField1 to 4 in setIPAddress.
			IPaddressField = new IPAddressTextFieldCollection("IP-address", false);
			IPAddressPanel.add(IPaddressField);

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);
			int horizButtonSize = 75;
			/*
			 * "Apply" button
			 */
			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new java.awt.Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// A static flag on MainFrame, checked by the Apply, Ok and Advanced buttons. A
					// click while a guarded action is still running is ignored rather than queued,
					// and the flag stays set until the worker's finished method clears it.
					if(MainFrame.aButtonIsAlreadyPressed==false)
					{
						MainFrame.aButtonIsAlreadyPressed=true;
						// construct runs the whole validate-and-write chain, and finished clears
						// the flag so the buttons respond again.
						SwingWorker swingWorker = new SwingWorker()
						{
							@Override
							public Object construct(){
								settingsExecute(false);
								return "";
							}
							@Override
							public void finished() 
							{
								MainFrame.aButtonIsAlreadyPressed=false;
							}
						};
						swingWorker.start();
					}
					
				}
			});
			/*
			 * "Ok" button
			 */
			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new java.awt.Dimension(horizButtonSize, 30));
			okButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if(MainFrame.aButtonIsAlreadyPressed==false)
					{
						MainFrame.aButtonIsAlreadyPressed=true;
						SwingWorker swingWorker = new SwingWorker(){
							@Override
							public Object construct(){
								// Ok passes true, so the dialog hides only after every register
								// write succeeded. On a failure it stays open, with focus on the
								// offending field where that setter requests focus.
								settingsExecute(true);
								return "";
							}
							@Override
							public void finished() 
							{
								MainFrame.aButtonIsAlreadyPressed=false;
							}
						};
						swingWorker.start();
					}
				}
			});
			buttonPanel.add(okButton);
			/*
			 * "Advanced" button
			 */
			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new java.awt.Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e){
					if(MainFrame.aButtonIsAlreadyPressed==false)
					{
						MainFrame.aButtonIsAlreadyPressed=true;
						SwingWorker swingWorker = new SwingWorker(){
							@Override
							public Object construct()
							{
								// The tree array is indexed by the node address minus one, so node
								// addresses are one-based here. After opening that node's full
								// settings dialog, this dialog is disposed and its field nulled,
								// so the next call rebuilds it.
								SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
								closeAndDisposeBasicSettingsDialog();
								return "";
							}
							@Override
							public void finished() 
							{
								MainFrame.aButtonIsAlreadyPressed=false;
							}
						};
						swingWorker.start();
					}
				}
			});
			/*
			 * "Cancel" button
			 */
			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new java.awt.Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e){
					// Cancel only hides the dialog; nothing is written, and the controls are
					// refilled from the registers on the next opening anyway.
					basicSettingsDialog.setVisible(false);
				}
			});

			// The dialog is packed first so its size is known, then centred on the screen; e.g. a
			// 1920-pixel-wide screen and a 600-pixel-wide dialog give x = 660.
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (int)((d.getWidth()-basicSettingsDialog.getWidth())/2);
			int y = (int)((d.getHeight()-basicSettingsDialog.getHeight())/2);
			basicSettingsDialog.setLocation(x, y);
		}	
		
		// Registers are re-read on every call, whether the dialog was just built or reused, so
		// reopening shows current values. If any required value came back empty, the dialog is not
		// made visible and no message is shown.
		int status = refreshBasicSettingsDialog();
		if(status>0){
			// From here each stored String is mapped to a control. Checkboxes test for the exact
			// text "1" (or "0" for the burst modes), so an empty value from a failed read falls
			// into the else branch.
			dacSamplingRateTextfield.setText(dacSamplingRate);
			if(extFreqRef.matches("1"))
			{
				extFreqRefCheckBox.setSelected(true);
			}
			else
			{
				extFreqRefCheckBox.setSelected(false);
			}
				
			modSymbolRateTextfield.setText(modSymbolRate);
			// String.matches takes a regular expression, but these patterns hold only digits, so
			// each acts as an exact equality test.
			if(modType.matches("101000"))
				modTypeComboBox.setSelectedIndex(0);
			else if(modType.matches("101001"))
				modTypeComboBox.setSelectedIndex(1);
			else
				modTypeComboBox.setSelectedIndex(2);
			
			
			// Each four-digit code from 0000 to 0101 selects the combo index of the same value;
			// anything else selects Undefined, index 6.
			if(modInputType.matches("0000"))
				modInputTypeComboBox.setSelectedIndex(0);
			else if(modInputType.matches("0001"))
				modInputTypeComboBox.setSelectedIndex(1);
			else if(modInputType.matches("0010"))
				modInputTypeComboBox.setSelectedIndex(2);
			else if(modInputType.matches("0011"))
				modInputTypeComboBox.setSelectedIndex(3);
			else if(modInputType.matches("0100"))
				modInputTypeComboBox.setSelectedIndex(4);
			else if(modInputType.matches("0101"))
				modInputTypeComboBox.setSelectedIndex(5);
			else
				modInputTypeComboBox.setSelectedIndex(6);

			modGainTextfield.setText(modSignalGain);

			// Firmware option "A" locks the output to the first entry whatever register 19 holds.
			// With "B", codes 001 and 010 select entries 1 and 2 and leave the box enabled. Every
			// other case, including "B" with 000, shows Undefined.
			if(fw_option.matches("A"))
			{
				modOutputTypeComboBox.setSelectedIndex(0);
				modOutputTypeComboBox.setEnabled(false);
			}
			else if(fw_option.matches("B") && (modOutputType.matches("001")))
			{
				modOutputTypeComboBox.setSelectedIndex(1);
				modOutputTypeComboBox.setEnabled(true);
			}
			else if(fw_option.matches("B") && (modOutputType.matches("010")))
			{
				modOutputTypeComboBox.setSelectedIndex(2);
				modOutputTypeComboBox.setEnabled(true);
			}
			else
			{
				modOutputTypeComboBox.setSelectedIndex(3);
				modOutputTypeComboBox.setEnabled(true);
			}
							

			
			demodSymbolRateTextfield.setText(demodSymbolRate);
			adcSamplingRateTextfield.setText(adcSamplingRate);
			if(demodType.matches("101000"))
				demodTypeComboBox.setSelectedIndex(0);
			else if(demodType.matches("101001"))
				demodTypeComboBox.setSelectedIndex(1);
			else
				demodTypeComboBox.setSelectedIndex(2);
			
			
			// Input codes 000 and 001 are shown only under firmware option "A", and 010 only under
			// "B"; 111 selects loopback under any option. Every other combination shows Undefined,
			// which setReg39 refuses until the user picks an entry.
			if((demodInputType.matches("000")) && (fw_option.matches("A")))
				demodInputTypeComboBox.setSelectedIndex(0);
			else if((demodInputType.matches("001")) && (fw_option.matches("A")))
				demodInputTypeComboBox.setSelectedIndex(1);
			else if((demodInputType.matches("010")) && (fw_option.matches("B")))
				demodInputTypeComboBox.setSelectedIndex(2);
			else if((demodInputType.matches("111")))
				demodInputTypeComboBox.setSelectedIndex(3);
			else
				demodInputTypeComboBox.setSelectedIndex(4);
								
			demodAGCResponseTimeTextfield.setText(demodAgcResponseTime);
			
			// Codes 000 to 100 select the entry with the same index; any other value shows
			// Undefined.
			if(demodOutputType.matches("000"))
				demodOutputTypeComboBox.setSelectedIndex(0);
			else if(demodOutputType.matches("001"))
				demodOutputTypeComboBox.setSelectedIndex(1);
			else if(demodOutputType.matches("010"))
				demodOutputTypeComboBox.setSelectedIndex(2);
			else if(demodOutputType.matches("011"))
				demodOutputTypeComboBox.setSelectedIndex(3);
			else if(demodOutputType.matches("100"))
				demodOutputTypeComboBox.setSelectedIndex(4);
			else
				demodOutputTypeComboBox.setSelectedIndex(5);
			
			
			if(masterSlaven.matches("1"))
			{
			    masterSlavenCheckBox.setSelected(true);
			}
			else
			{
			    masterSlavenCheckBox.setSelected(false);
			}
			
			if(halfDuplexn.matches("1"))
			{
			    halfDuplexnCheckBox.setSelected(true);
			}
			else
			{
			    halfDuplexnCheckBox.setSelected(false);
			}
			

			if(invertedInput.matches("1"))
			{
                invertedInputCheckBox.setSelected(true);
               
			}
			else
			{
                invertedInputCheckBox.setSelected(false);
			}

			if(externalGainControl.matches("1"))
			{
                externalGainControlCheckBox.setSelected(true);
			}
			else
			{
                externalGainControlCheckBox.setSelected(false);
			}
			
			// Inverted mapping: a stored "1" clears the encoding box. This matches setReg6, which
			// sets bit 4 when the box is unchecked; an empty value leaves the box checked.
			if(BCHencoderEn.matches("1"))
			{
                BCHencoderEnCheckBox.setSelected(false);
			}
			else
			{
                BCHencoderEnCheckBox.setSelected(true);
			}
			

			// Same inverted mapping for decoding, matching setRxPacketSize and bit 0x1000.
			if(BCHdecoderEn.matches("1"))
			{
                BCHdecoderEnCheckBox.setSelected(false);
			}
			else
			{
                BCHdecoderEnCheckBox.setSelected(true);
			}
			
			// "0" means burst mode on: the box is checked and its five timing fields enabled, just
			// as the checkbox listener would do. The enabling is repeated here because setSelected
			// does not fire ActionListeners.
			if(txBurstMode.matches("0"))
			{
	             txBurstModeCheckBox.setSelected(true);
                 txPacketSizeTextfield.setEnabled(true);
                 txWindowStartTimeTextfield.setEnabled(true);
                 txWindowEndTimeTextfield.setEnabled(true);
                 preambleExtensionTextfield.setEnabled(true);
                 superFramePeriodTextfield.setEnabled(true);
			}
			else
			{
	             txBurstModeCheckBox.setSelected(false);
                 txPacketSizeTextfield.setEnabled(false);
                 txWindowStartTimeTextfield.setEnabled(false);
                 txWindowEndTimeTextfield.setEnabled(false);
                 preambleExtensionTextfield.setEnabled(false);
                 superFramePeriodTextfield.setEnabled(false);
			}
			
			// Same handling for rx burst mode and its three timing fields.
			if(rxBurstMode.matches("0"))
			{
	             rxBurstModeCheckBox.setSelected(true);
                 rxPacketSizeTextfield.setEnabled(true);
                 rxWindowStartTimeTextfield.setEnabled(true);
                 rxWindowEndTimeTextfield.setEnabled(true);
			}
			else
			{
	             rxBurstModeCheckBox.setSelected(false);
                 rxPacketSizeTextfield.setEnabled(false);
                 rxWindowStartTimeTextfield.setEnabled(false);
                 rxWindowEndTimeTextfield.setEnabled(false);
			}

            // Text is set whether or not the field is enabled, so disabled fields still show the
            // register values, and the setters write them back on Apply.
            superFramePeriodTextfield.setText(superFramePeriod);
            txPacketSizeTextfield.setText(txPacketSize);	
            preambleExtensionTextfield.setText(preambleExtension);	

            rxPacketSizeTextfield.setText(rxPacketSize);	
			
			txWindowStartTimeTextfield.setText(txWindowStartTime);	
			txWindowEndTimeTextfield.setText(txWindowEndTime);	

			rxWindowStartTimeTextfield.setText(rxWindowStartTime);	
			rxWindowEndTimeTextfield.setText(rxWindowEndTime);	
			
			IPaddressField.setIPAddress(ipAddress);	
			
			// Display as a dialog
			basicSettingsDialog.setVisible(true);		
		}
	}

	
	/**
	 * Hides and disposes the dialog, then clears the field so the next basicSettingsDialog call
	 * builds a new one. The NullPointerException catch covers a call made before any dialog
	 * existed.
	 */
	@Override
	public void closeAndDisposeBasicSettingsDialog(){
		try{
			basicSettingsDialog.setVisible(false);
			basicSettingsDialog.dispose();
		}
		catch(NullPointerException npe){}
		basicSettingsDialog=null;
	}

	
	/**
	 * Shared by Apply and Ok. It writes all registers through storeSettingInVelnoTor and, only
	 * when every write succeeded, either hides the dialog (Ok) or returns focus to the modulator
	 * symbol rate field (Apply).
	 */
	private void settingsExecute(boolean okWasPressed)
	{
		int status;
		status = storeSettingInVelnoTor();
		if(status>0){
			// On failure nothing more happens here; the failing setter has already shown its
			// message, where it has one.
			if(okWasPressed)
				basicSettingsDialog.setVisible(false);
			else{
				modSymbolRateTextfield.requestFocus();
			}
		}
	}

	
	
	/**
	 * Read the registers shown in the basic settings dialog
	 * @return int status, 1 for success, 0 for failure
	 */
	private int refreshBasicSettingsDialog()
	{
		// Order matters: getDacSamplingRate must run before getModSymbolRate, and
		// getAdcSamplingRate before getDemodSymbolRate. Each symbol rate is the stored sampling
		// rate divided by a power of two.
		getDacSamplingRate();
		getModSymbolRate();
		getReg5();
		getReg6();
		getModSignalGain();
		getReg19();
		getAdcSamplingRate();
		getDemodSymbolRate();
		getReg30();
		getReg39();
		getReg40();
		getSuperFramePeriod();
		getTxPacketSize();
		getPreambleExtension();
		getRxPacketSize();
		getTxWindowStartTime();
		getTxWindowEndTime();
		getRxWindowStartTime();
		getRxWindowEndTime();
		// The argument is the same node address held in the field; the result is also stored in
		// ipAddress.
		getIPAddress(addressString);
		// A failure is any required String left empty; matches("") is true only for the empty
		// string. Checkbox flags such as extFreqRef and the BCH bits are not part of this test.
		// The ipAddress term always passes, because getIPAddress fills unreadable octets with
		// spaces.
		if(
				 (dacSamplingRate.matches("")==false)	
		      && (modSymbolRate.matches("")==false)  
		      && (modType.matches("")==false)	
		      && (modInputType.matches("")==false)  
		      && (modSignalGain.matches("")==false)
		      && (modOutputType.matches("")==false)
		      && (dacSamplingRate.matches("")==false)
		      && (demodSymbolRate.matches("")==false)
		      && (demodType.matches("")==false)	
		      && (demodInputType.matches("")==false)  
		      && (demodAgcResponseTime.matches("")==false)
		      && (demodOutputType.matches("")==false)
		      && (superFramePeriod.matches("")==false)	
		      && (txPacketSize.matches("")==false)	
		      && (preambleExtension.matches("")==false)	
		      && (rxPacketSize.matches("")==false)  
		      && (txWindowStartTime.matches("")==false)
		      && (txWindowEndTime.matches("")==false)
		      && (rxWindowStartTime.matches("")==false)
		      && (rxWindowEndTime.matches("")==false)
		      && (this.ipAddress.matches("")==false)
				 )
		{
			// Success!
			// Repaint
			basicSettingsDialog.repaint();
			// Returning 1 tells basicSettingsDialog to copy the values into the controls and show
			// the dialog.
			return 1;
		}
		else
		{
			// Return failure.
			return 0;
		}
	}
	
	
	
	/**
	 * Write the values entered in the dialog to the VelnoTor
	 */
	private int storeSettingInVelnoTor()
	{
		// Writes run in a fixed order and stop at the first setter returning 0 or less. Registers
		// written before the failure keep their new values, so a failed Apply can leave the module
		// partly updated.
		int status = -1;
		// The DAC frequency word goes out before the modulator divider, just as setAdcSamplingRate
		// precedes setDemodSymbolRate further down.
		status = setReg0_1_2();
		if(status>0)
			status = setModSymbolRate();		
		if(status>0){
			status = setReg5();
			if(status>0){
				status = setReg6();
				if(status>0){
					status = setModSignalGain();
					if(status>0){
						status = setReg19();	
						if(status>0){
							status = setAdcSamplingRate();
							if(status>0){
								status = setDemodSymbolRate();
								if(status>0){
									status = setReg30();
									if(status>0){
										status = setReg39();
										if(status>0){
											status = setReg40();
											if(status>0){
												status = setSuperFramePeriod();
												if(status>0){
													status = setTxPacketSize();
													if(status>0){
														status = setPreambleExtension();
														if(status>0){
															status = setRxPacketSize();
															if(status>0){
																status = setTxWindowStartTime();
																if(status>0){
																	// Both start-time setters run their window
																	// consistency checks, which also validate the
																	// end-time fields, before either end time is
																	// written.
																	status = setRxWindowStartTime();	
																	if(status>0){
																		status = setTxWindowEndTime();	
																		if(status>0){
																			status = setRxWindowEndTime();	
																			if(status>0){
																				status = setIPAddress();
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
		// Returns 1 only if the whole chain ran, through to the IP address.
		return status;
	}

	
	
	/**
	 * Reads registers 02, 01 and 00 in that order and joins their hex text, high byte first, into
	 * one 24-bit word. Any empty reply leaves dacSamplingRate empty.
	 */
	private void getDacSamplingRate()
	{
		String gain_reg_hex = "";
		String reg0_1_2;
		gain_reg_hex = Comms.queryRegister(addressString, "02");	// regFreqF
		if(gain_reg_hex.length()!=0)
		{
			reg0_1_2 = gain_reg_hex;
			gain_reg_hex = Comms.queryRegister(addressString, "01");	// regFreqM
			if(gain_reg_hex.length()!=0)
			{
				reg0_1_2 = reg0_1_2 + gain_reg_hex;
				gain_reg_hex = Comms.queryRegister(addressString, "00");	// regFreqL
				if(gain_reg_hex.length()!=0)
				{
					reg0_1_2 = reg0_1_2 + gain_reg_hex;
					try
					{
						// Example: "84", "44", "44" give 0x844444. Bit 0x800000 sets extFreqRef to
						// "1", the mask leaves 0x44444 = 279620, and 279620 * 3E8 / 2^20 formats
						// as 79923706.055.
						int reg0_1_2_int = Integer.parseInt(reg0_1_2, 16);
						if((reg0_1_2_int & 0x800000)!=0)
							extFreqRef = "1";
						else
							extFreqRef = "0";
						// Only the low 20 bits are the frequency value; bits 20 to 22 are dropped,
						// and bit 23 is the reference flag tested above.
						reg0_1_2_int = reg0_1_2_int & 0xFFFFF;
						double dacSamplingRateDouble = reg0_1_2_int*3E8/Math.pow(2, 20);
						dacSamplingRate = df.format(dacSamplingRateDouble);	
					}
					catch(Exception e)
					{
						dacSamplingRate= "";
					}
				}
				else
				{
					dacSamplingRate= "";
				}
			}
			else
			{
				dacSamplingRate= "";
			}
		}
		else
		{
			dacSamplingRate= "";
		}		
	}

	
	
	/**
	 * Only the second hex character of register 03, its low nibble, is the divider exponent n, and
	 * the rate is the stored DAC rate divided by 2^n. E.g. DAC 80000000 with register "03" gives
	 * 10000000.
	 */
	private void getModSymbolRate()
	{
		String ndivReg = "";
		String registerHexValue = Comms.queryRegister(addressString, "03");
		if(registerHexValue.length()!=0)
		{
			ndivReg = registerHexValue.substring(1,2);
		}
		else
		{
			ndivReg= "";
		}
				
		try
		{
			// An empty or unparseable DAC rate, or an empty nibble, throws here and leaves
			// modSymbolRate empty, which makes the refresh report failure.
			double dacSamplingRateDouble = df.parse(dacSamplingRate).doubleValue();
			double modSymbolRateDouble = dacSamplingRateDouble/Math.pow(2, Long.parseLong(ndivReg,16));
			modSymbolRate = df.format(modSymbolRateDouble);
		}
		catch(Exception e)
		{
			modSymbolRate = "";
		}
		
	}
	
	
	/**
	 * Turns the typed symbol rate into a divider exponent and a reachable DAC rate, and writes
	 * both rounded rates back into their fields and text fields. setModSymbolRate calls it only
	 * for rates between 0 and 60e6; the focus listener calls it with whatever text is present.
	 * Unparseable text returns 0 and empties dacSamplingRate.
	 */
	private long getDacSamplingRateDiv()
	{
		long ndiv;
			
		try
		{
			double modSymbolRateDouble = df.parse(modSymbolRateTextfield.getText()).doubleValue();
			double n = 1.2E8/modSymbolRateDouble;
			// ndiv = floor(log2(1.2E8 / rate)) is the largest exponent for which rate * 2^ndiv
			// stays at or below 120e6, so the DAC rate lands in (60e6, 120e6] apart from rounding
			// in the logarithms. E.g. 10000000 gives 12, log2 about 3.58, so ndiv = 3 and 80000000
			// Hz.
			ndiv = (long) Math.floor(Math.log10(n) / Math.log10(2));
			double dacSamplingRateDouble =  modSymbolRateDouble * Math.pow(2, ndiv);
			// Quantises to the 20-bit word the hardware holds, word = round(rate * 2^20 / 3E8):
			// 80000000 gives round(279620.27) = 279620. The next line converts back: 279620 *
			// 300000000 / 2^20 = 79923706.055.
			long reg0_1_2=Math.round(dacSamplingRateDouble*(Math.pow(2,20)/3.E8));
			dacSamplingRateDouble=reg0_1_2*300000000L / Math.pow(2,20);
			dacSamplingRate=df.format(dacSamplingRateDouble);
			dacSamplingRateTextfield.setText(dacSamplingRate);
			// Work backwards from the quantized DAC sampling rate
			// and recalculate the symbol rate
			modSymbolRateDouble = dacSamplingRateDouble/Math.pow(2, ndiv);
			// Working back gives 79923706.055 / 2^3 = 9990463.257, which replaces the typed
			// 10000000, so the field shows the rate the hardware will actually use.
			modSymbolRate = df.format(modSymbolRateDouble);
			modSymbolRateTextfield.setText(modSymbolRate);
		}

		catch (ParseException pe)
		{
			ndiv = 0;
			dacSamplingRate = "";
		}
		return ndiv;
	}
	
	
	
	/**
	 * Builds the 24-bit DAC frequency word from the read-only field, adds the external reference
	 * flag and writes the word as three bytes. It returns 0 without a message if the text does not
	 * parse.
	 */
	private int setReg0_1_2()
	{
		try
		{
			double dacSamplingRateDouble = df.parse(dacSamplingRateTextfield.getText()).doubleValue();
			// Clamps to 20e6..120e6 before quantising; 20e6 gives word 69905 (0x11111) and 120e6
			// gives 419430 (0x66666), both within the 20-bit mask.
			if(dacSamplingRateDouble<20E6)
				dacSamplingRateDouble = 20E6;
			else if(dacSamplingRateDouble>120E6)
				dacSamplingRateDouble = 120E6;
			long reg0_1_2=Math.round(dacSamplingRateDouble*(Math.pow(2,20)/3.E8));
			reg0_1_2 = reg0_1_2 & 0xFFFFFL;
			// Bit 23 carries the external reference flag, which getDacSamplingRate reads back.
			if(extFreqRefCheckBox.isSelected())
			{
				// External frequency reference used
				// Set MSB
				reg0_1_2 = reg0_1_2 | 0x800000L;	
			}
			String reg_F_M_L;
			reg_F_M_L = Long.toHexString(reg0_1_2);
			// The six hex digits split into low, middle and high bytes for registers 00, 01 and
			// 02, written low first; e.g. 0x844444 sends "44", "44", then "84".
			reg_F_M_L = MiscUsefulMethods.zeroPadNumber(reg_F_M_L, 6);
			
			// Send registers One by One
			Comms.setRegister(addressString, "00", reg_F_M_L.substring(4, 6).toUpperCase());
			Comms.setRegister(addressString, "01", reg_F_M_L.substring(2, 4).toUpperCase());
			Comms.setRegister(addressString, "02", reg_F_M_L.substring(0, 2).toUpperCase());
			
			return 1;
		}
		catch(Exception e)
		{
			return 0;
		}			
	}
	
	
	
	/**
	 * Validates the typed modulator rate, recomputes the divider through getDacSamplingRateDiv
	 * (which also rewrites both rate fields) and writes the divider to register 03.
	 */
	private int setModSymbolRate()
	{
		try
		{
			double modSymbolRateDouble = df.parse(modSymbolRateTextfield.getText()).doubleValue();
			// Rates in (0, 60e6) make 1.2E8 / rate exceed 2, so ndiv is at least 1 here.
			if(modSymbolRateDouble>0 && modSymbolRateDouble < (60E6))
			{
				long ndiv = getDacSamplingRateDiv();
				// The divider is one hex nibble, so exponents above 15 are refused. That happens
				// for rates at or below about 1.2E8 / 65536, roughly 1831 S/s; e.g. 1000 S/s gives
				// ndiv 16.
				if (ndiv > 0xF)
				{
					messageToBeDisplayedRaw = "Please select a higher modulator symbol rate";
					errorDialogTitle = "Symbol rate Error";
					JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
					modSymbolRateTextfield.requestFocus();
					return 0;
				}
				// With 1 <= ndiv <= 15 the hex text is one character, sent as "0" plus that
				// nibble; e.g. 12 becomes "0C".
				String ndivStr = Long.toHexString(ndiv);
				// Send registers One by One				
				Comms.setRegister(addressString, "03", "0"+ndivStr.substring(0, 1).toUpperCase());
				return 1;
			}
			else
			{
				// Error Message
				messageToBeDisplayedRaw = "Please select a positive modulator symbol rate less than 60 MSymbols/s";
				errorDialogTitle = "Symbol rate Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				modSymbolRateTextfield.requestFocus();
				return 0;	
			}
		}
		catch(Exception e)
		{
			// Error Message
			messageToBeDisplayedRaw = "Please select a positive modulator symbol rate less than 60 MSymbols/s";
			errorDialogTitle = "Symbol rate  Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modSymbolRateTextfield.requestFocus();
			return 0;	
		}
	}
	
	
	
	
	/**
	 * Register 05 is expanded to eight binary digits: bit 6 is the tx burst flag and bits 5..0 the
	 * modulation code. E.g. "68" is 01101000, giving modType "101000" (OOK) and txBurstMode "1"
	 * (burst off).
	 */
	private void getReg5()
	{
		String reg_hex = Comms.queryRegister(addressString, "05");
		if(reg_hex.length()!=0)
		{
			String reg_bin = MiscUsefulMethods.convHexStringToBinString(reg_hex);
			reg_bin = MiscUsefulMethods.zeroPadNumber(reg_bin, 8);
			modType = reg_bin.substring(2,8);
			txBurstMode = reg_bin.substring(1,2);
		}
		else
		{
			modType = "";
			txBurstMode = "";
		}
	}
	
	/**
	 * Packs "0", the inverted burst bit and the six-bit modulation code into register 05. An
	 * Undefined selection returns 0 without a message, which stops storeSettingInVelnoTor
	 * silently.
	 */
	private int setReg5()
	{
		String mod_type = "";		


		
		int modTypeIndex = modTypeComboBox.getSelectedIndex();
		if(modTypeIndex==0)
		{
			mod_type = "101000";
		}
		else if(modTypeIndex==1)
		{
			mod_type = "101001";
		}
		else
		{
			return 0;
		}
		
		
		if (txBurstModeCheckBox.isSelected())
		{
			txBurstMode = "0";
		}
		else
		{
			txBurstMode = "1";
		}
		
		try
		{
			// Example: OOK with burst checked is 00101000, sent as "28"; 4-ASK with burst
			// unchecked is 01101001, sent as "69".
			String txt = "0" + txBurstMode + mod_type ;
			txt = MiscUsefulMethods.convBinStringToHexString(txt);
			txt = txt.toUpperCase();
			txt = MiscUsefulMethods.zeroPadNumber(txt, 2);
			Comms.setRegister(addressString, "05", txt);
		
			return 1;
		}
		catch(Exception e)
		{
			return 0;
		}			
	}
	
	
	
	
	/**
	 * Bits 3..0 of register 06 are the input code and bit 4 is the BCH encoder bit.
	 */
	private void getReg6()
	{
		String reg_hex = Comms.queryRegister(addressString, "06");
		if(reg_hex.length()!=0)
		{
			String reg_bin = MiscUsefulMethods.convHexStringToBinString(reg_hex);
			reg_bin = MiscUsefulMethods.zeroPadNumber(reg_bin, 8);
			modInputType = reg_bin.substring(4,8);
			BCHencoderEn = reg_bin.substring(3,4);
		}
		else
		{
			modInputType = "";
			BCHencoderEn = "";
		}
	}
	
	/**
	 * Writes the modulator input index as the low nibble of register 06, plus bit 4 when BCH
	 * encoding is unchecked.
	 */
	private int setReg6()
	{
		int modInputTypeIndex = modInputTypeComboBox.getSelectedIndex();
		if(modInputTypeIndex > 5)
		{
			messageToBeDisplayedRaw = "Please select a modulator input source";
			errorDialogTitle = "Undefined modulator input source";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modInputTypeComboBox.requestFocus();
			return 0;
		}
		
		try
		{
			// Example: index 3 with the BCH box unchecked gives 0x13, sent as "13"; with the box
			// checked it sends "03".
			int reg_int = modInputTypeIndex & 0xF;
			if (!BCHencoderEnCheckBox.isSelected()) 
			{
				reg_int = reg_int | 0x10;
				BCHencoderEn = "1";
			}
			else
			{
				BCHencoderEn = "0";
			}
			String txt;
			txt = Integer.toHexString(reg_int);
			txt = txt.toUpperCase();
			txt = MiscUsefulMethods.zeroPadNumber(txt, 2);
			Comms.setRegister(addressString, "06", txt);
		
			return 1;
		}
		catch(Exception e)
		{
			return 0;
		}			
	}
	
	
	
	
	/**
	 * Register 08 is read first as the high byte and 07 appended as the low byte, e.g. "12" then
	 * "34" make 0x1234 = 4660. If either read is empty, the gain is empty.
	 */
	private void getModSignalGain()
	{
		String gain_reg_hex = "";
		
		gain_reg_hex = Comms.queryRegister(addressString, "08");
		if(gain_reg_hex.length()!=0)
		{
			modSignalGain = gain_reg_hex;
		}
		else
		{
			modSignalGain = "";
		}
		
		gain_reg_hex = Comms.queryRegister(addressString, "07");
		if(gain_reg_hex.length()!=0 && modSignalGain.length()!=0)
		{
			try
			{
				modSignalGain = modSignalGain + gain_reg_hex;				
				modSignalGain = "" + Integer.parseInt(modSignalGain, 16);
			}
			catch(Exception e)
			{
				modSignalGain= "";
			}
		}
		else
		{
			modSignalGain= "";
		}
	}
	
	
	/**
	 * Accepts a plain integer 0..65535 (Integer.parseInt takes no separators or decimals) and
	 * writes it as four hex digits. The low byte goes to 07 first, then the high byte to 08, so
	 * 4660 sends "34" then "12".
	 */
	private int setModSignalGain()
	{
		try
		{
			int tempSignalGain = Integer.parseInt(modGainTextfield.getText());
			if(tempSignalGain>=0 && tempSignalGain <= 65535)
			{
				
				String temp = Integer.toHexString(tempSignalGain);
				temp= MiscUsefulMethods.zeroPadNumber(temp.toUpperCase(), 4);
				// Send registers One by One				
				Comms.setRegister(addressString, "07", temp.substring(2,4).toUpperCase());
				Comms.setRegister(addressString, "08", temp.substring(0,2).toUpperCase());
				return 1;
			}
			else
			{
				// Error Message
				messageToBeDisplayedRaw = "Please select a modulator signal gain between 0 and 65535.";
				errorDialogTitle = "Signal gain Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				modGainTextfield.requestFocus();
				return 0;	
			}
		}
		catch(Exception e)
		{
			// Error Message
			messageToBeDisplayedRaw = "Please select a valid modulator signal gain value.";
			errorDialogTitle = "Signal gain Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			modGainTextfield.requestFocus();
			return 0;	
		}
	}
	
	
	
	
	/**
	 * Only bits 2..0 of register 19 are kept; setReg19 writes the higher bits as zero.
	 */
	private void getReg19()
	{
		String reg_hex = Comms.queryRegister(addressString, "19");
		String reg_bin;
		if(reg_hex.length()!=0)
		{
			try
			{
				reg_bin = MiscUsefulMethods.convHexStringToBinString(reg_hex);
				reg_bin = MiscUsefulMethods.zeroPadNumber(reg_bin, 8);
				modOutputType = reg_bin.substring(5,8);
			}
			catch(Exception e)
			{
				modOutputType = "";
			}
		}
		else
		{
			modOutputType = "";
		}
	}
	
	/**
	 * Maps the output index to 000, 001 or 010 and writes "00000" plus that code, i.e. "00", "01"
	 * or "02". Undefined returns 0 without a message.
	 */
	private int setReg19()
	{
		int modOutputTypeIndex = modOutputTypeComboBox.getSelectedIndex();
		if(modOutputTypeIndex==0)
		{
			modOutputType = "000";
		}
		else if(modOutputTypeIndex == 1)
		{
			modOutputType = "001";
		}
		else if(modOutputTypeIndex == 2) 
		{
			modOutputType = "010";
		}
		else
		{
			return 0;
		}
		try
		{

			String txt = "00000" + modOutputType;
			txt = MiscUsefulMethods.convBinStringToHexString(txt);
			txt = txt.toUpperCase();
			txt = MiscUsefulMethods.zeroPadNumber(txt, 2);
			Comms.setRegister(addressString, "19", txt);
			return 1;
		}
		catch(Exception e)
		{
			return 0;
		}			
	}
	
	
	
	/**
	 * Reads the first eight bytes in big-endian order, ByteBuffer's default; fewer than eight
	 * bytes throws BufferUnderflowException.
	 */
	private long ByteArray2Long(byte[] byteArray) 
	{
		ByteBuffer bBuffer = ByteBuffer.wrap(byteArray);
		long l = bBuffer.getLong();
		return l;
	}

	
	
	/**
	 * Same three-byte read as getDacSamplingRate, but from registers 27, 26 and 25 (high to low)
	 * and with no reference flag. The 20-bit mask drops bits 20 to 23 entirely.
	 */
	private void getAdcSamplingRate()
	{
		String reg_F_M_L = "";
		String reg25_26_27;
		reg_F_M_L = Comms.queryRegister(addressString, "27");	// regFreqF1
		if(reg_F_M_L.length()!=0)
		{
			reg25_26_27 = reg_F_M_L;
			reg_F_M_L = Comms.queryRegister(addressString, "26");	// regFreqM1
			if(reg_F_M_L.length()!=0)
			{
				reg25_26_27 = reg25_26_27 + reg_F_M_L;
				reg_F_M_L = Comms.queryRegister(addressString, "25");	// regFreqL1
				if(reg_F_M_L.length()!=0)
				{
					reg25_26_27 = reg25_26_27 + reg_F_M_L;		
					try
					{
						int reg25_26_27_int = Integer.parseInt(reg25_26_27, 16);
						reg25_26_27_int = reg25_26_27_int & 0xFFFFF;
						double adcSamplingRateDouble = reg25_26_27_int*3E8/Math.pow(2, 20);
						adcSamplingRate = df.format(adcSamplingRateDouble);	
					}
					catch(Exception e)
					{
						adcSamplingRate = "";
					}
				}
				else
				{
					adcSamplingRate = "";
				}
			}
			else
			{
				adcSamplingRate = "";
			}
		}
		else
		{
			adcSamplingRate = "";
		}				
	}
		


	

	/**
	 * The low nibble of register 28 is the demodulator divider exponent. The rate is the stored
	 * ADC rate divided by 2 to that power, and it is emptied on any parse failure.
	 */
	private void getDemodSymbolRate()
	{
		String ndivReg = "";
		String registerHexValue = Comms.queryRegister(addressString, "28");
		if(registerHexValue.length()!=0)
		{
			ndivReg = registerHexValue.substring(1,2);
		}
		else
		{
			ndivReg = "";
		}
				
		try
		{
			double adcSamplingRateDouble = df.parse(adcSamplingRate).doubleValue();
			double demodSymbolRateDouble = adcSamplingRateDouble/Math.pow(2, Long.parseLong(ndivReg,16));
			demodSymbolRate = df.format(demodSymbolRateDouble);
		}
		catch(Exception e)
		{
			demodSymbolRate = "";
		}
	}
	
	
	
	/**
	 * Mirror of setModSymbolRate for the demodulator. It validates the typed rate, recomputes the
	 * divider and the ADC rate through getAdcSamplingRateDiv, and writes "0" plus the nibble to
	 * register 28.
	 */
	private int setDemodSymbolRate()
	{
		try
		{
			double demodSymbolRateDouble = df.parse(demodSymbolRateTextfield.getText()).doubleValue();
			if(demodSymbolRateDouble>0 && demodSymbolRateDouble < (60E6))
			{
				// Same limits as the modulator: a rate in (0, 60e6) gives ndiv of at least 1, and
				// rates at or below about 1831 S/s give more than 15 and are refused.
				long ndiv = getAdcSamplingRateDiv();
				if (ndiv > 0xF)
				{
					messageToBeDisplayedRaw = "Please select a higher demodulator symbol rate";
					errorDialogTitle = "Demodulator symbol rate Error";
					JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
					demodSymbolRateTextfield.requestFocus();
					return 0;
				}
				String ndivStr = Long.toHexString(ndiv);
				// Send registers One by One				
				Comms.setRegister(addressString, "28", "0"+ndivStr.substring(0, 1).toUpperCase());
				return 1;
			}
			else
			{
				// Error Message
				messageToBeDisplayedRaw = "Please select a positive demodulator symbol rate less than 60 MSymbols/s";
				errorDialogTitle = "Demodulator symbol rate Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				demodSymbolRateTextfield.requestFocus();
				return 0;	
			}
		}
		catch(Exception e)
		{
			// Error Message
			messageToBeDisplayedRaw = "Please select a positive demodulator symbol rate less than 60 MSymbols/s";
			errorDialogTitle = "Demodulator symbol rate Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodSymbolRateTextfield.requestFocus();
			return 0;	
		}		
	}


	
	/**
	 * Same arithmetic as getDacSamplingRateDiv, applied to the demodulator fields. ndiv =
	 * floor(log2(1.2E8 / rate)), the ADC rate is quantised to a 20-bit word in steps of 3E8 /
	 * 2^20, and both text fields are rewritten with the rounded values.
	 */
	private long getAdcSamplingRateDiv()
	{
		long ndiv;
			
		try
		{
			double demodSymbolRateDouble = df.parse(demodSymbolRateTextfield.getText()).doubleValue();
			double n = 1.2E8/demodSymbolRateDouble;
			ndiv = (long) Math.floor(Math.log10(n) / Math.log10(2));
			double adcSamplingRateDouble =  demodSymbolRateDouble * Math.pow(2, ndiv);
			long reg25_26_27=Math.round(adcSamplingRateDouble*(Math.pow(2,20)/3.E8));
			adcSamplingRateDouble=reg25_26_27*300000000L / Math.pow(2,20);
			adcSamplingRate=df.format(adcSamplingRateDouble);
			adcSamplingRateTextfield.setText(adcSamplingRate);
			// Work backwards from the quantized ADC sampling rate
			// and recalculate the symbol rate
			demodSymbolRateDouble = adcSamplingRateDouble/Math.pow(2, ndiv);
			demodSymbolRate = df.format(demodSymbolRateDouble);
			demodSymbolRateTextfield.setText(demodSymbolRate);
		}
		catch (ParseException pe)
		{
			ndiv = 0;
			adcSamplingRate = "";
		}
		return ndiv;
	}
	
	
	
	/**
	 * Writes the ADC frequency word the way setReg0_1_2 writes the DAC word: clamped to
	 * 20e6..120e6, masked to 20 bits and sent low byte first to 25, 26 and 27. This word has no
	 * reference flag.
	 */
	private int setAdcSamplingRate()
	{
		try
		{
			double adcSamplingRateDouble = df.parse(adcSamplingRateTextfield.getText()).doubleValue();
			if(adcSamplingRateDouble<20E6)
				adcSamplingRateDouble = 20E6;
			else if(adcSamplingRateDouble>120E6)
				adcSamplingRateDouble = 120E6;
			long reg25_26_27=Math.round(adcSamplingRateDouble*(Math.pow(2,20)/3.E8));
			reg25_26_27 = reg25_26_27 & 0xFFFFFL;
			
			String reg_F_M_L;
			reg_F_M_L = Long.toHexString(reg25_26_27);
			reg_F_M_L = MiscUsefulMethods.zeroPadNumber(reg_F_M_L, 6);
			
			// Send registers One by One
			Comms.setRegister(addressString, "25", reg_F_M_L.substring(4,6).toUpperCase());
			Comms.setRegister(addressString, "26", reg_F_M_L.substring(2,4).toUpperCase());
			Comms.setRegister(addressString, "27", reg_F_M_L.substring(0,2).toUpperCase());
			return 1;
			
		}
		catch(Exception e)
		{
			return 0;
		}			
	}
		
	
	
	
	/**
	 * Same layout as register 05: bit 6 is the inverted rx burst flag and bits 5..0 the
	 * demodulation code. E.g. "29" gives "101001" (4-ASK) with rxBurstMode "0" (burst on).
	 */
	private void getReg30()
	{
		String reg_hex = Comms.queryRegister(addressString, "30");
		if(reg_hex.length()!=0)
		{
			String reg_bin = MiscUsefulMethods.convHexStringToBinString(reg_hex);
			reg_bin = MiscUsefulMethods.zeroPadNumber(reg_bin, 8);
			demodType = reg_bin.substring(2,8);
			rxBurstMode = reg_bin.substring(1,2);
		}
		else
		{
			demodType = "";
			rxBurstMode = "";
		}
	}
	
	/**
	 * Mirror of setReg5 for register 30; it returns 0 without a message when Undefined is
	 * selected.
	 */
	private int setReg30()
	{
		String dem_type = "";		
		int demodTypeIndex = demodTypeComboBox.getSelectedIndex();

		if(demodTypeIndex==0)
		{
			dem_type = "101000";
		}
		else if(demodTypeIndex==1)
		{
			dem_type = "101001";
		}
		else
		{
			return 0;
		}
		
		
		if (rxBurstModeCheckBox.isSelected())
		{
			rxBurstMode = "0";
		}
		else
		{
			rxBurstMode = "1";
		}
		
		try
		{
			String txt = "0" + rxBurstMode + dem_type ;
			txt = MiscUsefulMethods.convBinStringToHexString(txt);
			txt = txt.toUpperCase();
			txt = MiscUsefulMethods.zeroPadNumber(txt, 2);
			// Send registers One by One	
			Comms.setRegister(addressString, "30", txt);			
			return 1;
		}
		catch(Exception e)
		{
			return 0;
		}			
	}

	
	
	

	
	/**
	 * Register 39 splits into a five-bit AGC time in bits 7..3 and a three-bit input code in bits
	 * 2..0; e.g. "51" is 01010001, giving AGC 10 and input "001".
	 */
	private void getReg39()
	{
		String reg_hex = Comms.queryRegister(addressString, "39");
		String reg_bin;
		if(reg_hex.length()!=0)
		{
			try
			{
				reg_bin = MiscUsefulMethods.convHexStringToBinString(reg_hex);
				reg_bin = MiscUsefulMethods.zeroPadNumber(reg_bin, 8);
				demodAgcResponseTime = reg_bin.substring(0,5);	
				demodAgcResponseTime = "" +Integer.parseInt(demodAgcResponseTime,2);
				demodInputType = reg_bin.substring(5,8);
			}
			catch(Exception e)
			{
				demodAgcResponseTime = "";
				demodInputType = "";
			}
		}
		else
		{
			demodAgcResponseTime = "";
			demodInputType = "";
		}
	}
	
	/**
	 * Refuses an Undefined input without a message, and shows a message for an AGC time that is
	 * non-numeric or outside 0..14. It then writes the five AGC bits followed by the three input
	 * bits as one byte.
	 */
	private int setReg39()
	{
		String dem_input_type ="";
		String agc_time = "";
		int demodInputTypeIndex = demodInputTypeComboBox.getSelectedIndex();
		// Loopback, index 3, uses code 111 rather than 011, so here the index and the code differ,
		// unlike registers 06 and 40.
		if(demodInputTypeIndex==0)
		{
			dem_input_type = "000";
		}
		else if(demodInputTypeIndex == 1)
		{
			dem_input_type = "001";
		}
		else if(demodInputTypeIndex == 2)
		{
			dem_input_type = "010";
		}
		else if(demodInputTypeIndex == 3)
		{
			dem_input_type = "111";
		}
		else
		{
			return 0;
		}

		
		try
		{
			int tempAgcResponseTime = Integer.parseInt(demodAGCResponseTimeTextfield.getText());
			if(tempAgcResponseTime<0||tempAgcResponseTime>14)	
			{
				// Error Message
				messageToBeDisplayedRaw = "Please select a demodulator AGC response time between 0 and 14.";
				errorDialogTitle = "AGC response out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				demodAGCResponseTimeTextfield.requestFocus();
				return 0;
			}
			agc_time = Integer.toBinaryString(tempAgcResponseTime);
			agc_time = agc_time.toUpperCase();
			agc_time = MiscUsefulMethods.zeroPadNumber(agc_time, 5);
		}
		catch(Exception e)
		{
			// Error Message
			messageToBeDisplayedRaw = "Please select a demodulator AGC response time between 0 and 14.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			demodAGCResponseTimeTextfield.requestFocus();
			return 0;			
		}
		
		
		try
		{
			// Example: AGC 14 is "01110"; with loopback "111", the byte 01110111 is sent as "77".
			String txt = agc_time + dem_input_type;
			txt = MiscUsefulMethods.convBinStringToHexString(txt);
			txt = txt.toUpperCase();
			txt = MiscUsefulMethods.zeroPadNumber(txt, 2);
			Comms.setRegister(addressString, "39", txt);
			return 1;
		}
		catch(Exception e)
		{
			return 0;
		}		
	}
	
	
	
	
	/**
	 * Only bits 2..0 are read as the demodulator output code.
	 */
	private void getReg40()
	{
		String reg_hex = Comms.queryRegister(addressString, "40");
		String reg_bin;
		if(reg_hex.length()!=0)
		{
			try
			{
				reg_bin = MiscUsefulMethods.convHexStringToBinString(reg_hex);
				reg_bin = MiscUsefulMethods.zeroPadNumber(reg_bin, 8);
				demodOutputType = reg_bin.substring(5,8);
			}
			catch(Exception e)
			{
				demodOutputType = "";
			}
		}
		else
		{
			demodOutputType = "";
		}
	}
	
	/**
	 * Writes the output combo index directly as the register byte, "00" to "04". Index 5
	 * (Undefined) returns 0 without a message.
	 */
	private int setReg40()
	{
		int demodOutputTypeIndex = demodOutputTypeComboBox.getSelectedIndex();
		if(demodOutputTypeIndex > 4)
		{
			return 0;
		}
		else
		{
			try
			{
				String reg = Integer.toHexString(demodOutputTypeIndex);
				reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 2);
				Comms.setRegister(addressString, "40", reg);
				return 1;
			}
			catch(Exception e)
			{
				return 0;
			}
		}
	}
	
	

	/**
	 * Reads register 11 as the high byte and 10 as the low byte of a 16-bit word. The low 12 bits
	 * are the packet size and bits 12 to 15 are four option flags. E.g. "C1" then "00" give
	 * 0xC100: size 256, masterSlaven and halfDuplexn "1", invertedInput and externalGainControl
	 * "0".
	 */
	private void getTxPacketSize()
	{
		String reg = "";
		String regVal = "";
		reg = Comms.queryRegister(addressString, "11");
		if(reg.length()!=0)
		{
			regVal = reg;
			reg = Comms.queryRegister(addressString, "10");
			if(reg.length()!=0)
			{
				try
				{
					regVal = regVal + reg;
					int reg_int = Integer.parseInt(regVal, 16);
					txPacketSize = "" + (reg_int & 0xFFF);
					
					if((reg_int & 0x8000)!=0)
						masterSlaven = "1";
					else
						masterSlaven = "0";
					if((reg_int & 0x4000)!=0)
						halfDuplexn = "1";
					else
						halfDuplexn = "0";
					if((reg_int & 0x2000)!=0)
						invertedInput = "1";
					else
						invertedInput = "0";
					if((reg_int & 0x1000)!=0)
						externalGainControl = "1";
					else
						externalGainControl = "0";
										
					
				}
				catch(Exception e)
				{
					txPacketSize = "";
					masterSlaven = "";
					halfDuplexn = "";
					invertedInput = "";
					externalGainControl = "";
				}
			}
			else
			{
				txPacketSize = "";
				masterSlaven = "";
				halfDuplexn = "";
				invertedInput = "";
				externalGainControl = "";
			}
		}
		else
		{
			txPacketSize = "";
			masterSlaven = "";
			halfDuplexn = "";
			invertedInput = "";
			externalGainControl = "";
		}
	}
	
	
	/**
	 * Validates the tx packet size, ORs in the four option flags from their checkboxes and writes
	 * the word low byte first, to 10 and then 11.
	 */
	private int setTxPacketSize()
	{
		try
		{
			int txPacketSize_int = Integer.parseInt(txPacketSizeTextfield.getText());
			// The multiple-of-8 test runs before the range test. A negative multiple such as -8
			// passes it, since its low three bits are 0, and is then caught by the range test.
			if((txPacketSize_int & 0x7) != 0)
			{
				// Error Message
				messageToBeDisplayedRaw = "Please select a transmit packet size multiple of 8 symbols";
				errorDialogTitle = "Tx packet size error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				txPacketSizeTextfield.requestFocus();
				return 0;
			}
			
			// 4095 fits the 12-bit field; with the multiple-of-8 rule, the largest accepted size
			// is 4088, matching the label.
			if(txPacketSize_int>=0 && txPacketSize_int <= 4095)
			{
				int reg_int = txPacketSize_int;
				if (masterSlavenCheckBox.isSelected()) 
					reg_int = reg_int | 0x8000;
				if (halfDuplexnCheckBox.isSelected()) 
					reg_int = reg_int | 0x4000;
				if (invertedInputCheckBox.isSelected()) 
					reg_int = reg_int | 0x2000;
				
				if (externalGainControlCheckBox.isSelected()) 
					reg_int = reg_int | 0x1000;
				
				String temp = Integer.toHexString(reg_int);
				// Example: 256 with Master and Full duplex checked gives 0x100 | 0x8000 | 0x4000 =
				// 0xC100, so "00" goes to 10 and "C1" to 11.
				temp= MiscUsefulMethods.zeroPadNumber(temp.toUpperCase(), 4);
				// Send registers One by One				

				Comms.setRegister(addressString, "10", temp.substring(2,4).toUpperCase());
				Comms.setRegister(addressString, "11", temp.substring(0,2).toUpperCase());
				
				return 1;
			}
			else
			{
				// Error Message
				messageToBeDisplayedRaw = "Please select a transmit packet length between 0 and 4088 symbols.";
				errorDialogTitle = "Tx packet size error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				txPacketSizeTextfield.requestFocus();
				return 0;	
			}
		}
		catch(Exception e)
		{
			// Error Message
			messageToBeDisplayedRaw = "Please select a transmit packet length between 0 and 4088 symbols.";
			errorDialogTitle = "Tx packet size error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			txPacketSizeTextfield.requestFocus();
			return 0;	
		}		
	}
	
	

	
	/**
	 * Same 16-bit layout as the tx size, read from 32 (high) and 31 (low). Only bit 0x1000 is used
	 * as a flag here: the BCH decoder bit.
	 */
	private void getRxPacketSize()
	{
		String reg = "";
		String regVal = "";
		reg = Comms.queryRegister(addressString, "32");
		if(reg.length()!=0)
		{
			regVal = reg;
			reg = Comms.queryRegister(addressString, "31");
			if(reg.length()!=0)
			{
				try
				{
					regVal = regVal + reg;
					int reg_int = Integer.parseInt(regVal, 16);
					rxPacketSize = "" + (reg_int & 0xFFF);

					if((reg_int & 0x1000)==0)
						BCHdecoderEn = "0";
					else
						BCHdecoderEn = "1";
				}
				catch(Exception e)
				{
					rxPacketSize = "";
					BCHdecoderEn = "";
				}
			}
			else
			{
				rxPacketSize = "";
				BCHdecoderEn = "";
			}
		}
		else
		{
			rxPacketSize = "";
			BCHdecoderEn = "";
		}
	}
	
	
	/**
	 * Same checks as setTxPacketSize. It adds 0x1000 when BCH decoding is unchecked and writes the
	 * low byte to 31, then the high byte to 32.
	 */
	private int setRxPacketSize()
	{
		try
		{
			int rxPacketSize_int = Integer.parseInt(rxPacketSizeTextfield.getText());
			if((rxPacketSize_int & 0x7) != 0)
			{
				// Error Message
				messageToBeDisplayedRaw = "Please select a receive packet size multiple of 8 symbols";
				errorDialogTitle = "Rx packet size error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				rxPacketSizeTextfield.requestFocus();
				return 0;
			}
			
			if(rxPacketSize_int>=0 && rxPacketSize_int <= 4095)
			{
				int reg_int = rxPacketSize_int;
					
				if (!BCHdecoderEnCheckBox.isSelected()) 
				{
					reg_int = reg_int | 0x1000;
					BCHdecoderEn = "1";
				}
				else
				{
					BCHdecoderEn = "0";
				}
					
				String temp = Integer.toHexString(reg_int);
				temp= MiscUsefulMethods.zeroPadNumber(temp.toUpperCase(), 4);
				// Send registers One by One				
				Comms.setRegister(addressString, "31", temp.substring(2,4).toUpperCase());
				Comms.setRegister(addressString, "32", temp.substring(0,2).toUpperCase());
				return 1;
			}
			else
			{
				// Error Message
				messageToBeDisplayedRaw = "Please select a receive packet length between 0 and 4088 symbols.";
				errorDialogTitle = "Rx packet size error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				rxPacketSizeTextfield.requestFocus();
				return 0;	
			}
		}
		catch(Exception e)
		{
			// Error Message
			messageToBeDisplayedRaw = "Please select a receive packet length between 0 and 4088 symbols.";
			errorDialogTitle = "Rx packet size error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			rxPacketSizeTextfield.requestFocus();
			return 0;	
		}	
	}
	
	
	
			
	/**
	 * Reads registers 22, 21 and 20, high to low, as one 24-bit number shown in decimal; e.g.
	 * "00", "27", "10" give 10000.
	 */
	private void getSuperFramePeriod()
	{
		String reg = "";
		String regVal = "";
		reg = Comms.queryRegister(addressString, "22");
		if(reg.length()!=0)
		{
			regVal = reg;
			reg = Comms.queryRegister(addressString, "21");
			if(reg.length()!=0)
			{
				regVal = regVal + reg;
				reg = Comms.queryRegister(addressString, "20");
				if(reg.length()!=0)
				{
					try
					{
						regVal = regVal + reg;
						superFramePeriod = "" + Integer.parseInt(regVal, 16);
					}
					catch(Exception e)
					{
						superFramePeriod = "";
					}
				}
				else
				{
					superFramePeriod = "";
				}
			}
			else
			{
				superFramePeriod = "";
			}
		}
		else
		{
			superFramePeriod = "";
		}
	}
	
	
	/**
	 * Parses the field as an integer and writes it as six hex digits, low byte first to 20. There
	 * is no range check beyond parsing.
	 */
	private int setSuperFramePeriod()
	{
		try
		{
			int superFramePeriod_int = Integer.parseInt(superFramePeriodTextfield.getText());
			String superFramePeriod_string = Integer.toHexString(superFramePeriod_int);
			superFramePeriod_string= MiscUsefulMethods.zeroPadNumber(superFramePeriod_string.toUpperCase(), 6);
			
			// Send registers One by One				
			Comms.setRegister(addressString, "20", superFramePeriod_string.substring(4,6).toUpperCase());
			Comms.setRegister(addressString, "21", superFramePeriod_string.substring(2,4).toUpperCase());
			Comms.setRegister(addressString, "22", superFramePeriod_string.substring(0,2).toUpperCase());
			return 1;
		}
		catch(Exception e)
		{
			// Error Message
			messageToBeDisplayedRaw = "Invalid superframe period.";
			errorDialogTitle = "Superframe period error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			superFramePeriodTextfield.requestFocus();
			return 0;	
		}		
	}
	

	
	
	/**
	 * The single byte of register 18 counts units of 8 symbols, so "FF" shows as 2040.
	 */
	private void getPreambleExtension()
	{
		String reg = "";
		String regVal = "";
		reg = Comms.queryRegister(addressString, "18");
		if(reg.length()!=0)
		{
			try
			{
				regVal = regVal + reg;
				preambleExtension = "" + 8*Integer.parseInt(regVal, 16);
			}
			catch(Exception e)
			{
				preambleExtension = "";
			}
		}
		else
		{
			preambleExtension = "";
		}
	}
	
	
	
	/**
	 * Accepts 0..2040 symbols and stores the value divided by 8 with integer division; e.g. 100
	 * becomes 12 ("0C") and reads back as 96.
	 */
	private int setPreambleExtension()
	{
		try
		{
			int preambleExtension_int = Integer.parseInt(preambleExtensionTextfield.getText());
			if(preambleExtension_int < 0 || preambleExtension_int > 2040)
			{
				// Error Message
				messageToBeDisplayedRaw = "Valid range is 0 - 2040 symbols";
				errorDialogTitle = "Preamble extension out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				preambleExtensionTextfield.requestFocus();
				return 0;	
			}
			else
			{
				preambleExtension_int = preambleExtension_int/8;
				String reg = Integer.toHexString(preambleExtension_int);
				reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 2);
				// Send register
				Comms.setRegister(addressString, "18", reg.substring(0,2).toUpperCase());
				return 1;
			}
		}
		catch(Exception e)
		{
			// Error Message
			messageToBeDisplayedRaw = "Invalid preamble extension length.";
			errorDialogTitle = "Preamble extension length error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			preambleExtensionTextfield.requestFocus();
			return 0;	
		}		
	}
	
		
	
	/**
	 * Reads the tx window start time from registers 14, 13 and 12, high to low, as one 24-bit
	 * decimal number. The tx end time uses 17-15, the rx start 35-33 and the rx end 38-36 in the
	 * same way.
	 */
	private void getTxWindowStartTime()
	{
		String reg = "";
		String regVal = "";
		reg = Comms.queryRegister(addressString, "14");
		if(reg.length()!=0)
		{
			regVal = reg;
			reg = Comms.queryRegister(addressString, "13");
			if(reg.length()!=0)
			{
				regVal = regVal + reg;
				reg = Comms.queryRegister(addressString, "12");
				if(reg.length()!=0)
				{
					try
					{
						regVal = regVal + reg;
						txWindowStartTime = "" + Integer.parseInt(regVal, 16);
					}
					catch(Exception e)
					{
						txWindowStartTime = "";
					}
				}
				else
				{
					txWindowStartTime = "";
				}
			}
			else
			{
				txWindowStartTime = "";
			}
		}
		else
		{
			txWindowStartTime = "";
		}
	}
	
	/**
	 * Runs txTimingConsistencyCheck first, which validates all the tx timing fields together, then
	 * writes the start time low byte first to 12, 13 and 14.
	 */
	private int setTxWindowStartTime()
	{
		// A false result from the check returns 0. The check shows a message only for its two
		// timing conflicts, so a non-numeric timing field stops the chain silently.
		if(txTimingConsistencyCheck()==false)
			return 0;
		
		try
		{
			int reg_int = Integer.parseInt(txWindowStartTimeTextfield.getText());
			String reg = Integer.toHexString(reg_int);
			reg= MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 6);
			
			// Send registers One by One				
			Comms.setRegister(addressString, "12", reg.substring(4,6).toUpperCase());
			Comms.setRegister(addressString, "13", reg.substring(2,4).toUpperCase());
			Comms.setRegister(addressString, "14", reg.substring(0,2).toUpperCase());
			return 1;
		}
		catch(Exception e)
		{
			// Error Message
			messageToBeDisplayedRaw = "Invalid transmit window start time.";
			errorDialogTitle = "Tx window start time error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			txWindowStartTimeTextfield.requestFocus();
			return 0;	
		}		
	}
	
	
	
	
	/**
	 * Same three-byte read as the tx start time, from registers 35, 34 and 33.
	 */
	private void getRxWindowStartTime()
	{
		String reg = "";
		String regVal = "";
		reg = Comms.queryRegister(addressString, "35");
		if(reg.length()!=0)
		{
			regVal = reg;
			reg = Comms.queryRegister(addressString, "34");
			if(reg.length()!=0)
			{
				regVal = regVal + reg;
				reg = Comms.queryRegister(addressString, "33");
				if(reg.length()!=0)
				{
					try
					{
						regVal = regVal + reg;
						rxWindowStartTime = "" + Integer.parseInt(regVal, 16);
					}
					catch(Exception e)
					{
						rxWindowStartTime = "";
					}
				}
				else
				{
					rxWindowStartTime = "";
				}
			}
			else
			{
				rxWindowStartTime = "";
			}
		}
		else
		{
			rxWindowStartTime = "";
		}
	}
	
	/**
	 * Rx counterpart: runs rxTimingConsistencyCheck first, then writes the start time low byte
	 * first to 33, 34 and 35.
	 */
	private int setRxWindowStartTime()
	{
		if(rxTimingConsistencyCheck()==false)
			return 0;
		
		try
		{
			int reg_int = Integer.parseInt(rxWindowStartTimeTextfield.getText());
			String reg = Integer.toHexString(reg_int);
			reg= MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 6);
			
			// Send registers One by One				
			Comms.setRegister(addressString, "33", reg.substring(4,6).toUpperCase());
			Comms.setRegister(addressString, "34", reg.substring(2,4).toUpperCase());
			Comms.setRegister(addressString, "35", reg.substring(0,2).toUpperCase());
			return 1;
		}
		catch(Exception e)
		{
			// Error Message
			messageToBeDisplayedRaw = "Invalid receive window start time.";
			errorDialogTitle = "Rx window start time error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			rxWindowStartTimeTextfield.requestFocus();
			return 0;	
		}		
	}
	
	
	
	
	/**
	 * Three-byte read from registers 17, 16 and 15.
	 */
	private void getTxWindowEndTime()
	{
		String reg = "";
		String regVal = "";
		reg = Comms.queryRegister(addressString, "17");
		if(reg.length()!=0)
		{
			regVal = reg;
			reg = Comms.queryRegister(addressString, "16");
			if(reg.length()!=0)
			{
				regVal = regVal + reg;
				reg = Comms.queryRegister(addressString, "15");
				if(reg.length()!=0)
				{
					try
					{
						regVal = regVal + reg;
						txWindowEndTime = "" + Integer.parseInt(regVal, 16);
					}
					catch(Exception e)
					{
						txWindowEndTime = "";
					}
				}
				else
				{
					txWindowEndTime = "";
				}
			}
			else
			{
				txWindowEndTime = "";
			}
		}
		else
		{
			txWindowEndTime = "";
		}
	}
	
	/**
	 * Writes the tx end time low byte first to 15, 16 and 17. Its consistency was already checked
	 * by setTxWindowStartTime, earlier in the chain.
	 */
	private int setTxWindowEndTime()
	{
		try
		{
			int reg_int = Integer.parseInt(txWindowEndTimeTextfield.getText());
			String reg = Integer.toHexString(reg_int);
			reg= MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 6);
			
			// Send registers One by One				
			Comms.setRegister(addressString, "15", reg.substring(4,6).toUpperCase());
			Comms.setRegister(addressString, "16", reg.substring(2,4).toUpperCase());
			Comms.setRegister(addressString, "17", reg.substring(0,2).toUpperCase());
			return 1;
		}
		catch(Exception e)
		{
			// Error Message
			messageToBeDisplayedRaw = "Invalid transmit window end time.";
			errorDialogTitle = "Tx window end time error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			txWindowEndTimeTextfield.requestFocus();
			return 0;	
		}		
	}
	
	
	
	
	/**
	 * Three-byte read from registers 38, 37 and 36.
	 */
	private void getRxWindowEndTime()
	{
		String reg = "";
		String regVal = "";
		reg = Comms.queryRegister(addressString, "38");
		if(reg.length()!=0)
		{
			regVal = reg;
			reg = Comms.queryRegister(addressString, "37");
			if(reg.length()!=0)
			{
				regVal = regVal + reg;
				reg = Comms.queryRegister(addressString, "36");
				if(reg.length()!=0)
				{
					try
					{
						regVal = regVal + reg;
						rxWindowEndTime = "" + Integer.parseInt(regVal, 16);
					}
					catch(Exception e)
					{
						rxWindowEndTime = "";
					}
				}
				else
				{
					rxWindowEndTime = "";
				}
			}
			else
			{
				rxWindowEndTime = "";
			}
		}
		else
		{
			rxWindowEndTime = "";
		}
	}
	
	/**
	 * Writes the rx end time low byte first to 36, 37 and 38; setRxWindowStartTime has already
	 * checked it.
	 */
	private int setRxWindowEndTime()
	{
		try
		{
			int reg_int = Integer.parseInt(rxWindowEndTimeTextfield.getText());
			String reg = Integer.toHexString(reg_int);
			reg= MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 6);
			
			// Send registers One by One				
			Comms.setRegister(addressString, "36", reg.substring(4,6).toUpperCase());
			Comms.setRegister(addressString, "37", reg.substring(2,4).toUpperCase());
			Comms.setRegister(addressString, "38", reg.substring(0,2).toUpperCase());
			return 1;
		}
		catch(Exception e)
		{
			// Error Message
			messageToBeDisplayedRaw = "Invalid receive window end time.";
			errorDialogTitle = "Rx window end time error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			rxWindowEndTimeTextfield.requestFocus();
			return 0;	
		}		
	}
			
	
	
	
	/**
	 * Reads registers 41 to 44 as the four octets in order, shows each hex byte in decimal and
	 * joins them with dots. An empty reply puts three spaces in that octet's place. The parameter
	 * shadows the field of the same name, and the result is both stored in ipAddress and returned.
	 */
	public String getIPAddress(String addressString) 
	{
		String reg28_hex = Comms.queryRegister(addressString,"41");
		try
		{
			// e.g. "C0" becomes 192.
			if(reg28_hex.length()!=0)
				ipAddress = "" + Integer.parseInt(reg28_hex, 16);
			else
				ipAddress = "   ";
			reg28_hex = Comms.queryRegister(addressString, "42");
			if(reg28_hex.length()!=0)
				ipAddress = ipAddress + "." + Integer.parseInt(reg28_hex, 16);
			else
				ipAddress = ipAddress + ".   " ;
			reg28_hex = Comms.queryRegister(addressString, "43");
			if(reg28_hex.length()!=0)
				ipAddress = ipAddress + "." + Integer.parseInt(reg28_hex, 16);
			else
				ipAddress = ipAddress + ".   " ;
			reg28_hex = Comms.queryRegister(addressString, "44");
			if(reg28_hex.length()!=0)
				ipAddress = ipAddress + "." + Integer.parseInt(reg28_hex, 16);
			else			
				ipAddress = ipAddress + ".   " ;
		}
		catch(Exception e)
		{
			// Any hex parse failure replaces the whole address with this blank placeholder,
			// discarding octets already read.
			ipAddress = "   .   .   ";
		}		
		return ipAddress;
	}
	
	
	
	/**
	 * Parses each octet field as decimal and writes it as a two-digit hex byte to 41 to 44 in
	 * order; e.g. 192 becomes "C0" and 5 becomes "05". A non-numeric field shows a message, but
	 * octets written before it keep their new values.
	 */
	private int setIPAddress()
	{
		try
		{
			String temp1 = Integer.toHexString(Integer.parseInt(IPaddressField.getTextField1(),10));
			temp1= MiscUsefulMethods.zeroPadNumber(temp1.toUpperCase(), 2);
			Comms.setRegister(addressString, "41", temp1);  
			String temp2 = Integer.toHexString(Integer.parseInt(IPaddressField.getTextField2(),10));
			temp2= MiscUsefulMethods.zeroPadNumber(temp2.toUpperCase(), 2);
			Comms.setRegister(addressString, "42", temp2); 
			String temp3 = Integer.toHexString(Integer.parseInt(IPaddressField.getTextField3(),10));
			temp3= MiscUsefulMethods.zeroPadNumber(temp3.toUpperCase(), 2);
			Comms.setRegister(addressString, "43", temp3); 
			String temp4 = Integer.toHexString(Integer.parseInt(IPaddressField.getTextField4(),10));
			temp4= MiscUsefulMethods.zeroPadNumber(temp4.toUpperCase(), 2);
			Comms.setRegister(addressString, "44", temp4); 
			return 1;
		}
		catch(java.lang.NumberFormatException  e)
		{
			messageToBeDisplayedRaw = "Please enter a number in every IP address field";
			errorDialogTitle = "Invalid IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}

	}
	
	
	
		
	
	
	/**
	 * Tests the tx timing only when Tx burst mode is checked. Even so, all five fields, including
	 * the modulator symbol rate, must parse first whatever the checkbox state; otherwise it
	 * returns false without a message.
	 */
	private boolean txTimingConsistencyCheck()
	{
		int txWindowStartTime_int;
		int txWindowEndTime_int;
		int superFramePeriod_int;
		int txPacketSize_int;
		double modSymbolRateDouble;
		try
		{
			txWindowStartTime_int = Integer.parseInt(txWindowStartTimeTextfield.getText());
			txWindowEndTime_int = Integer.parseInt(txWindowEndTimeTextfield.getText());
			superFramePeriod_int = Integer.parseInt(superFramePeriodTextfield.getText());
			txPacketSize_int = Integer.parseInt(txPacketSizeTextfield.getText());
			modSymbolRateDouble = df.parse(modSymbolRateTextfield.getText()).doubleValue();
		}
		catch(Exception e)
		{
			return false;
		}

		// An end time before the start time is refused.
		if(txWindowEndTime_int < txWindowStartTime_int && txBurstModeCheckBox.isSelected())
		{
			// Error Message
			messageToBeDisplayedRaw = "Please select a tx window end time greater than the start time";
			errorDialogTitle = "Inconsistent tx window start/end times";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			txWindowEndTimeTextfield.requestFocus();
			return false;
		}
		
		// Packet length in microseconds is symbols * 1e6 / symbol rate. The window is then rounded
		// up to whole packets, and the last packet must end within the superframe. E.g. 256
		// symbols at 1000000 S/s take 256 us; a window from 0 to 1000 needs ceil(1000 / 256) = 4
		// packets and ends at 1024, so a superframe of 1000 is refused.
		double packetDurationUs = txPacketSize_int*1E6/modSymbolRateDouble;
		long nPackets = (long) Math.ceil((txWindowEndTime_int - txWindowStartTime_int)/packetDurationUs);
		// The int cast truncates the fractional microseconds of nPackets * duration before the
		// comparison.
		int effectiveTxWindowEndTime_int = txWindowStartTime_int + (int) (nPackets*packetDurationUs);
		if(superFramePeriod_int < effectiveTxWindowEndTime_int && txBurstModeCheckBox.isSelected())
		{
			// Error Message
			messageToBeDisplayedRaw = "The last of "+nPackets+" packets in the superframe collides with the next frame";
			errorDialogTitle = "Inconsistent tx window parameters: start/end/superframe length/packet size";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			txWindowEndTimeTextfield.requestFocus();
			return false;
		}
		
		
		return true;
	}
	
	
	
	/**
	 * Same test for the receive window, but gated on the Rx burst box and using the rx packet size
	 * and the demodulator symbol rate field for the packet length.
	 */
	private boolean rxTimingConsistencyCheck()
	{
		int rxWindowStartTime_int;
		int rxWindowEndTime_int;
		int superFramePeriod_int;
		int rxPacketSize_int;
		double modSymbolRateDouble;
		try
		{
			rxWindowStartTime_int = Integer.parseInt(rxWindowStartTimeTextfield.getText());
			rxWindowEndTime_int = Integer.parseInt(rxWindowEndTimeTextfield.getText());
			superFramePeriod_int = Integer.parseInt(superFramePeriodTextfield.getText());
			rxPacketSize_int = Integer.parseInt(rxPacketSizeTextfield.getText());
			modSymbolRateDouble = df.parse(demodSymbolRateTextfield.getText()).doubleValue();
		}
		catch(Exception e)
		{
			return false;
		}

		if(rxWindowEndTime_int < rxWindowStartTime_int && rxBurstModeCheckBox.isSelected())
		{
			// Error Message
			messageToBeDisplayedRaw = "Please select a rx window end time greater than the start time";
			errorDialogTitle = "Inconsistent rx window start/end times";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			rxWindowEndTimeTextfield.requestFocus();
			return false;
		}
		
		double packetDurationUs = rxPacketSize_int*1E6/modSymbolRateDouble;
		long nPackets = (long) Math.ceil((rxWindowEndTime_int - rxWindowStartTime_int)/packetDurationUs);
		int effectiveRxWindowEndTime_int = rxWindowStartTime_int + (int) (nPackets*packetDurationUs);
		if(superFramePeriod_int < effectiveRxWindowEndTime_int && rxBurstModeCheckBox.isSelected())
		{
			// Error Message
			messageToBeDisplayedRaw = "The last of "+nPackets+" packets in the superframe collides with the next frame";
			errorDialogTitle = "Inconsistent rx window parameters: start/end/superframe length/packet size";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			rxWindowEndTimeTextfield.requestFocus();
			return false;
		}
		
		
		return true;
	}

	
	
	
}
