/*
 * Reads, shows and programs the basic settings of a burst modem module. Register replies from
 * Comms.queryRegister are decoded, often through binary strings, into string fields. Those fields
 * fill a cached Swing dialog, and edited values go back through Comms.setRegister.
 * refreshBasicSettingsDialog runs the get methods in an order where each sampling rate is read
 * before the symbol rate derived from it. Sampling rates are 20-bit words scaled by 300 MHz /
 * 2^20, and symbol rates are a sampling rate divided by a power of two held in a 4-bit register.
 * The Apply and Ok buttons start the writes through a SwingWorker guarded by
 * MainFrame.aButtonIsAlreadyPressed, and the setters run as a chain that stops at the first one
 * returning 0.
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
 * WHOI OOK/ASK burst modem
*/

class COM_0007 extends VelnoTor_Module
{
	/* Internal register representation options and corresponding GUI items
	 */

    private String addressString = "";					// module's REGISTER mode address

    // Modulator -----------------------------------------------------------------------------------------
    private JTextField modSymbolRateTextfield;	// Modulator symbol rate of transmitter =
    													// dacSamplingRate/2**modSymbolRateDiv
    private JTextField dacSamplingRateTextfield;		// DAC sampling rate

   	/**
   	 * Index 0 maps to code 101000 and index 1 to code 101001 in register 5; index 2 is what a
   	 * refresh shows for any other code, and setReg5 refuses it.
   	 */
   	private JComboBox modTypeComboBox; 				// Transmitter modulation type
    /**
     * Holds a decimal value from 0 to 65535, split across register 7 (low byte) and register 8
     * (high byte).
     */
    private JTextField modGainTextfield;				// OOK/ASK device gain
    /**
     * The combo index itself is written as the 4-bit input code in register 6, so entries 0..5
     * must stay in code order; the last entry (index 6) is rejected on write.
     */
    private JComboBox modInputTypeComboBox;			// Transmitter input type
    /**
     * Indexes 0..2 map to codes 000, 001 and 010 in register 19; under firmware option A the
     * refresh locks this combo on index 0.
     */
    private JComboBox modOutputTypeComboBox;			// Transmitter output type
    /**
     * Checked means bit 4 of register 6 is clear, so the box shows the inverse of the stored bit.
     */
    private JCheckBox BCHencoderEnCheckBox;			// BCH encoder enable

    // internal representation
    private String BCHencoderEn = "";
    /**
     * Decimal text produced by df; an empty string marks a failed read and makes
     * refreshBasicSettingsDialog refuse to show the dialog.
     */
    private String dacSamplingRate = "";				// Hz
    /**
     * Not read directly: derived as dacSamplingRate divided by 2 to the power of the low nibble of
     * register 3.
     */
    private String modSymbolRate = "";					// Hz
    /**
     * Six-character binary string taken from bits 5..0 of register 5.
     */
    private String modType = "";
    /**
     * Four-character binary string taken from bits 3..0 of register 6.
     */
    private String modInputType = "";
    /**
     * Three-character binary string taken from bits 2..0 of register 19.
     */
    private String modOutputType = "";
    /**
     * Decimal text of the 16-bit gain assembled from registers 8 and 7.
     */
    private String modSignalGain = "";

    // Demodulator ------------------------------------------------------------------------------------------
    private JTextField demodSymbolRateTextfield;		// Demodulator symbol rate of receiver =
	 													// adcSamplingRate/2**demodSymbolRateDiv
    private JTextField adcSamplingRateTextfield;		// ADC sampling rate

    // internal representation
    private String adcSamplingRate = "";				// Hz


    /**
     * Uses the same index-to-code mapping as the modulation combo, stored in bits 5..0 of register
     * 30.
     */
    private JComboBox demodTypeComboBox; 				// Receiver demodulation type
    /**
     * Indexes 0..3 map to codes 000, 001, 010 and 111 in register 39; index 4 stands for any other
     * code and is refused by setReg39.
     */
    private JComboBox demodInputTypeComboBox;			// Receiver input type
    /**
     * Decimal 0..14, stored in the top five bits of register 39.
     */
    private JTextField demodAGCResponseTimeTextfield;	// AGC response time
    /**
     * setReg40 writes the combo index 0..4 directly as the register 40 value, so the entry order
     * must follow the codes 000..100.
     */
    private JComboBox demodOutputTypeComboBox;		// Receiver output type
    /**
     * Checked means bit 12 of the 16-bit word in registers 31/32 is clear.
     */
    private JCheckBox BCHdecoderEnCheckBox;			// BCH decoder enable
    /**
     * Drives bit 13 of the tx packet size word in registers 10/11, not a bit in a demodulator
     * register.
     */
    private JCheckBox invertedInputCheckBox;			// Inverts the input signal

    // internal representation
    private String BCHdecoderEn = "";
    /**
     * "1" when bit 13 of the word in registers 10/11 is set.
     */
    private String invertedInput = "";
    /**
     * Derived from adcSamplingRate and the low nibble of register 28.
     */
    private String demodSymbolRate = "";				// Hz
    /**
     * Six-character binary string from bits 5..0 of register 30.
     */
    private String demodType = "";
    /**
     * Three-character binary string from bits 2..0 of register 39; it starts as "000" rather than
     * empty, but getReg39 overwrites it on every refresh.
     */
    private String demodInputType = "000";
    /**
     * Decimal text of bits 7..3 of register 39.
     */
    private String demodAgcResponseTime = "";
    /**
     * Three-character binary string from bits 2..0 of register 40.
     */
    private String demodOutputType = "";
    private String demodOutputFormat = "";

	// Registers 10 & 11 flags --------------------------------------------------------------------------------------
    private JCheckBox masterSlavenCheckBox;
    /**
     * "1" when bit 15 of the 16-bit word in registers 10/11 is set.
     */
    private String masterSlaven = "";
    /**
     * Labelled Full duplex; when selected, setTxPacketSize sets bit 14 of registers 10/11.
     */
    private JCheckBox halfDuplexnCheckBox;
	/**
	 * "1" when bit 14 of registers 10/11 is set.
	 */
	private String halfDuplexn = "";
   	/**
   	 * When selected, setTxPacketSize sets bit 12 of registers 10/11.
   	 */
   	private JCheckBox externalGainControlCheckBox;

    /**
     * "1" when bit 12 of registers 10/11 is set.
     */
    private String externalGainControl = "";

    private JComboBox nodeTypeTypeComboBox;

   	// Registers 20, 21 & 22 and internal representation counterparts --------------------------------------------------------------------------------------
    private JTextField superFramePeriodTextfield;		// Superframe period in microseconds
    /**
     * Decimal microseconds from the 24-bit value in registers 20 (low byte) to 22 (high byte).
     */
    private String superFramePeriod = "";				// Register representation

   	// Registers 10 & 11 and internal representation counterparts --------------------------------------------------------------------------------------
    private JTextField txPacketSizeTextfield;			// Transmit packet size in symbols
    /**
     * Decimal symbols from bits 11..0 of registers 10/11; getTxPacketSize splits the four flag
     * bits above them into separate fields.
     */
    private String txPacketSize = "";					// Register representation

    // Register 18 --------------------------------------------------------------------------------------
    private JTextField preambleExtensionTextfield;		// Add extra delay for preamble modems
    /**
     * Decimal symbols, eight times the register 18 value.
     */
    private String preambleExtension = "";

    // Registers 31 & 32 and internal representation counterparts --------------------------------------------------------------------------------------
    private JTextField rxPacketSizeTextfield;			// Receive packet size in symbols +BCHdecoderEn,
    /**
     * Decimal symbols from bits 11..0 of registers 31/32.
     */
    private String rxPacketSize = "";

    // Registers 12, 13 & 14 and internal representation counterparts --------------------------------------------------------------------------------------
    private JTextField txWindowStartTimeTextfield;		// TX window start time in microseconds
    /**
     * Decimal microseconds from 24 bits in registers 12 (low byte) to 14 (high byte).
     */
    private String txWindowStartTime = "";

   	// Registers 33, 34 & 35 and internal representation counterparts --------------------------------------------------------------------------------------
    private JTextField rxWindowStartTimeTextfield;		// RX window start time in microseconds
    /**
     * Decimal microseconds from 24 bits in registers 33 (low byte) to 35 (high byte).
     */
    private String rxWindowStartTime = "";

   	// Registers 15, 16 & 17 and internal representation counterparts --------------------------------------------------------------------------------------
    private JTextField txWindowEndTimeTextfield;		// TX window end time in microseconds
    /**
     * Decimal microseconds from 24 bits in registers 15 (low byte) to 17 (high byte).
     */
    private String txWindowEndTime = "";

   	// Registers 36, 37 & 38 and internal representation counterparts --------------------------------------------------------------------------------------
    private JTextField rxWindowEndTimeTextfield;		// RX window end time in microseconds
    /**
     * Decimal microseconds from 24 bits in registers 36 (low byte) to 38 (high byte).
     */
    private String rxWindowEndTime = "";

   	// Register 5 and internal representation counterparts --------------------------------------------------------------------------------------
    private JCheckBox txBurstModeCheckBox;				// TX burst mode enable
    /**
     * Bit 6 of register 5, active low: "0" means tx burst mode is on.
     */
    private String txBurstMode = "";

   	// Register 30 and internal representation counterparts --------------------------------------------------------------------------------------
    private JCheckBox rxBurstModeCheckBox;			// RX burst mode enable
    /**
     * Bit 6 of register 30, active low like txBurstMode.
     */
    private String rxBurstMode = "";

    // Registers 0, 1 & 2 ---------------------------------------------------------------------------------------
    private JCheckBox extFreqRefCheckBox; 			// External frequency reference select
    /**
     * "1" when bit 23 of the 24-bit word in registers 0..2 is set; it only changes when that word
     * is read and parsed.
     */
    private String extFreqRef = "";

    // internal representation
    private IPAddressTextFieldCollection IPaddressField;// contains the IP address text fields
	/**
	 * Dotted decimal text built from registers 41..44; an octet with no reply appears as three
	 * spaces.
	 */
	private String ipAddress = ""; 				// NW IP address

    /**
     * Scratch text for the next error dialog; every setter assigns it just before showing a
     * dialog, so nothing carries over between calls.
     */
    private String messageToBeDisplayedRaw;
	private String errorDialogTitle;			// The title of a dialog that is displayed
    /**
     * The pattern 0.### gives no grouping and at most three decimals. The same instance formats
     * register-derived rates and parses the text fields back, so values round-trip through the
     * dialog. Example: 63999938.964844 formats as 63999938.965.
     */
    private DecimalFormat df = new DecimalFormat("0.###");

    /**
     * Only fills the inherited module description fields; no register is read until
     * basicSettingsDialog opens.
     */
    public COM_0007(String revision_in, String option_in, int responseCameFromPort_in)    // constructor
    {
        blockID = "COM0007";

        velnoTorDescriptiveName = "WHOI OOK/ASK Burst Modem";									// Brief description of module
        // The setters in this class address registers "00" to "44", which are the 45 registers
        // counted here.
        numberOfRegisters = 45;
        numberOfStatusRegisters = 50;

        canUpdateFirmware = true;    			// Does this module get firmware updates?
		noOfSectors = 15;


        // Four scope traces placed end to end: trace i starts at 512*i and is 512 long, so the
        // traces cover offsets 0 to 2047.
        comScopeTraceAddress = new int[]{0, 512, 1024, 1536};
        comScopeTraceLength = new int[]{512, 512, 512, 512};
        velnoTorPlatform = ImportantConstants.COM1500;

        hasComPort = false;						// This module has no COM port
        hasUSB = true;							// This module has USB support
        hasLAN = true;							// This module has LAN support

        // The firmware option kept here later decides which output and input entries the refresh
        // can select: "A" or "B".
        revision = revision_in;
        fw_option = option_in;
        responseCameFromPort = responseCameFromPort_in;
        hasBasicSettings = true;
    }// end constructor

/**
 * Method to create and show the basic device settings dialog
 */
    public void basicSettingsDialog()
    {
    	// Recomputed on every call, even when the dialog is reused, so register access follows the
    	// node currently selected in the tree; the address is zero-padded to three digits.
    	addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);

        // The widgets are built only once and kept; later calls skip this block and only reload
        // values. closeAndDisposeBasicSettingsDialog sets the reference to null, so the next call
        // rebuilds.
        if (basicSettingsDialog == null) // If there is no dialog for this module, make one
        {
            // The false flag makes the dialog non-modal, so the main window stays usable while it
            // is open.
            basicSettingsDialog = new JDialog(MainFrame.mainJFrame, (blockID + " " + velnoTorDescriptiveName + " Basic Settings"), false);
            basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE); // Does not close dialog, only hides it

            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            basicSettingsDialog.getContentPane().add(mainPanel); //Adds panel to the dialog

        // Modulation Panel ---------------------------------------------------------------------------------
            JPanel modulationPanel = new JPanel();
            // Four rows of two cells hold the seven modulation widgets added below, filled row by
            // row.
            modulationPanel.setLayout(new GridLayout(4, 2));
            modulationPanel.setBorder(new TitledBorder(new EtchedBorder(), "Modulation"));
            mainPanel.add(modulationPanel);

            // Modulator symbol rate
            JPanel modSymbolRatePanel = new JPanel();
            modSymbolRatePanel.add(new JLabel("Symbol rate (S/s)"));
            modSymbolRateTextfield = new JTextField(10);
            modSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
            modSymbolRatePanel.add(modSymbolRateTextfield);
            modSymbolRatePanel.add(new JLabel("[<60MS/s]"));
            modulationPanel.add(modSymbolRatePanel);

            // Leaving the symbol rate field snaps it to a rate the DAC word can produce and fills
            // the read-only DAC field; getDacSamplingRateDiv does the arithmetic.
            modSymbolRateTextfield.addFocusListener(new FocusListener()
            {
                public void focusGained(FocusEvent e)
                {
                }

                public void focusLost(FocusEvent e)
                {
                	getDacSamplingRateDiv();
                }
            });

            // DAC sampling rate (may not be a power of 2 times modSymbolRate!)
            JPanel dacSamplingRatePanel = new JPanel();
            dacSamplingRatePanel.add(new JLabel("DAC Sampling Rate (Hz):"));
            dacSamplingRateTextfield = new JTextField(10);
            // Read-only: only getDacSamplingRateDiv and the refresh set its text, and setReg0_1_2
            // programs whatever it shows.
            dacSamplingRateTextfield.setEditable(false);
            dacSamplingRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
            dacSamplingRatePanel.add(dacSamplingRateTextfield);
            modulationPanel.add(dacSamplingRatePanel);

            // Modulation type
            JPanel modTypePanel = new JPanel();
            modTypePanel.add(new JLabel("Modulation:"));
            modTypeComboBox = new JComboBox();
            modTypePanel.add(modTypeComboBox);
            modulationPanel.add(modTypePanel);

            // Order matters: setReg5 maps index 0 and 1 to register codes and refuses index 2.
            String[] modTypeOptions = {"OOK", "4-ASK", "Undefined"};
            for (int i = 0; i < modTypeOptions.length; i++)
            {
                modTypeComboBox.addItem(modTypeOptions[i]);
            }

            // Modulation gain
            JPanel modGainPanel = new JPanel();
            modGainPanel.add(new JLabel("Signal gain:"));
            modulationPanel.add(modGainPanel);

            modGainTextfield = new JTextField(8);
            modGainTextfield.setHorizontalAlignment(JTextField.RIGHT);
            modGainPanel.add(modGainTextfield);

            // The hint gives the exclusive upper bound; setModSignalGain accepts 0 to 65535.
            modGainPanel.add(new JLabel("[<65536]"));

            // Modulation input type
            JPanel modInputTypePanel = new JPanel();
            modInputTypePanel.add(new JLabel("Input:"));
            modInputTypeComboBox = new JComboBox();
            modInputTypePanel.add(modInputTypeComboBox);
            modulationPanel.add(modInputTypePanel);

            // Entry i is written as code i in register 6, so inserting an entry would shift every
            // code after it.
            String[] inputTypeOptions = {"USB (8-bit parallel)", "LAN/TCP (8-bit parallel)", "Left connector (1-bit serial)",
            								"PRBS-11 test sequence", "Modulo-256 count test sequence", "Null test sequence", "Undefined"};
            for (int i = 0; i < inputTypeOptions.length; i++)
            	modInputTypeComboBox.addItem(inputTypeOptions[i]);

            // Modulation output type
            JPanel modOutputTypePanel = new JPanel();
            modOutputTypePanel.add(new JLabel("Output:"));
            modOutputTypeComboBox = new JComboBox();
            modOutputTypePanel.add(modOutputTypeComboBox);
            modulationPanel.add(modOutputTypePanel);

            // Only indexes 0..2 have register codes; the last entry is what a refresh selects for
            // an unknown code or an unsupported option.
            String[] outputTypeOptions = {"COM-3504 16-bit, right connector (J9)", "COM-2001 10-bit, right connector (J9)", "COM-4004 14-bit, right connector (J9)", "Undefined"};
            for (int i = 0; i < outputTypeOptions.length; i++)
            {
                modOutputTypeComboBox.addItem(outputTypeOptions[i]);
            }

            // BCH encoding enable
            JPanel BCHencoderEnCheckBoxPanel = new JPanel();
            BCHencoderEnCheckBox = new JCheckBox("BCH error correction encoding");
            BCHencoderEnCheckBoxPanel.add(BCHencoderEnCheckBox);
            modulationPanel.add(BCHencoderEnCheckBoxPanel);

        // Demodulation Panel ----------------------------------------------------------------------------------------------------------------------------
            JPanel demodulationPanel = new JPanel();
            // Five rows of two cells hold the nine demodulation widgets added below.
            demodulationPanel.setLayout(new GridLayout(5, 2));
            demodulationPanel.setBorder(new TitledBorder(new EtchedBorder(), "Demodulation"));
            mainPanel.add(demodulationPanel);

            // Demodulator symbol rate
            JPanel demodSymbolRatePanel = new JPanel();
            demodSymbolRatePanel.add(new JLabel("Symbol rate (S/s):"));
            demodSymbolRateTextfield = new JTextField(10);
            demodSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
            demodSymbolRatePanel.add(demodSymbolRateTextfield);
            demodSymbolRatePanel.add(new JLabel("[<60MS/s]"));
            demodulationPanel.add(demodSymbolRatePanel);

            // Applies the same snapping as the modulator field, against the ADC sampling rate.
            demodSymbolRateTextfield.addFocusListener(new FocusListener()
            {
                public void focusGained(FocusEvent e)
                {
                }

                public void focusLost(FocusEvent e)
                {
                	getAdcSamplingRateDiv();
                }
            });

            // ADC sampling rate (may not be a power of 2 times demodSymbolRate!)
            JPanel adcSamplingRatePanel = new JPanel();
            adcSamplingRatePanel.add(new JLabel("ADC Sampling Rate (Hz):"));
            adcSamplingRateTextfield = new JTextField(10);
            // Read-only; setAdcSamplingRate programs whatever it shows when the store chain
            // reaches it.
            adcSamplingRateTextfield.setEditable(false);
            adcSamplingRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
            adcSamplingRatePanel.add(adcSamplingRateTextfield);
            demodulationPanel.add(adcSamplingRatePanel);

            // Demodulation type
            JPanel demodTypePanel = new JPanel();
            demodTypePanel.add(new JLabel("Modulation:"));
            demodTypeComboBox = new JComboBox();
            demodTypePanel.add(demodTypeComboBox);
            demodulationPanel.add(demodTypePanel);

            String[] demodTypeOptions = {"OOK", "4-ASK", "Undefined"};
            for (int i = 0; i < demodTypeOptions.length; i++)
            {
                demodTypeComboBox.addItem(modTypeOptions[i]);
            }

            // Input inversion
            JPanel invertedInputCheckBoxPanel = new JPanel();
            invertedInputCheckBox = new JCheckBox("Inverted input");
            invertedInputCheckBoxPanel.add(invertedInputCheckBox);
            demodulationPanel.add(invertedInputCheckBoxPanel);

            // Demodulator input type
            JPanel demodInputTypePanel = new JPanel();
            demodInputTypePanel.add(new JLabel("Input:"));
            demodInputTypeComboBox = new JComboBox();
            demodInputTypePanel.add(demodInputTypeComboBox);
            demodulationPanel.add(demodInputTypePanel);

            // The first three entries each apply to only one firmware option, and the refresh
            // selects them only under that option.
            String[] demodInputSelectionOptions = {"COM-3504 12-bit real, right connector (J9)", "COM-3504 12-bit complex, right connector (J9)", "COM-30xx 10-bit complex, left connector (J6)",
            		"Internal loopback mode", "Undefined"};
            for (int i = 0; i < demodInputSelectionOptions.length; i++)
            {
                demodInputTypeComboBox.addItem(demodInputSelectionOptions[i]);
            }

            // Demodulator output type
            JPanel demodOutputTypePanel = new JPanel();
            demodOutputTypePanel.add(new JLabel("Output:"));
            demodOutputTypeComboBox = new JComboBox();
            demodOutputTypePanel.add(demodOutputTypeComboBox);
            demodulationPanel.add(demodOutputTypePanel);

            // setReg40 writes indexes 0..4 unchanged as register 40 values 0..4.
            String[] demodOutputTypeOptions = {"USB (8-bit parallel)", "LAN/TCP (8-bit parallel)", "Left (J6) connector (1-bit serial)", "Right (J9) connector (1-bit serial)",
            		"Exclusively to internal BER measurement", "Undefined"};
            for (int i = 0; i < demodOutputTypeOptions.length; i++)
            {
                demodOutputTypeComboBox.addItem(demodOutputTypeOptions[i]);
            }

            // Demodulator AGC response time
            JPanel demodAGCResponseTimePanel = new JPanel();
            demodAGCResponseTimePanel.add(new JLabel("AGC response time:"));
            demodAGCResponseTimeTextfield = new JTextField(4);
            demodAGCResponseTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            demodAGCResponseTimePanel.add(demodAGCResponseTimeTextfield);
            // setReg39 enforces this range before writing.
            demodAGCResponseTimePanel.add(new JLabel("[0-14]"));
            demodulationPanel.add(demodAGCResponseTimePanel);

            // External gain control enable
            JPanel externalGainControlCheckBoxPanel = new JPanel();
            externalGainControlCheckBox = new JCheckBox("External gain control");
            externalGainControlCheckBoxPanel.add(externalGainControlCheckBox);
            demodulationPanel.add(externalGainControlCheckBoxPanel);

            // BCH decoding enable
            JPanel BCHdecoderEnCheckBoxPanel = new JPanel();
            BCHdecoderEnCheckBox = new JCheckBox("BCH error correction decoding");
            BCHdecoderEnCheckBoxPanel.add(BCHdecoderEnCheckBox);
            demodulationPanel.add(BCHdecoderEnCheckBoxPanel);

        // Multi node Configuration Panel-------------------------------------------------------------------------
            JPanel MultiNodeConfigPanel = new JPanel();
            // Six rows of two cells hold the twelve burst-mode widgets added below.
            MultiNodeConfigPanel.setLayout(new GridLayout(6, 2));
            MultiNodeConfigPanel.setBorder(new TitledBorder(new EtchedBorder(), "Multi-Node Network Configuration"));
            mainPanel.add(MultiNodeConfigPanel);

            // TX burst mode enable
            JPanel txBurstModeCheckBoxPanel = new JPanel();
            txBurstModeCheckBox = new JCheckBox("Tx burst mode");
            txBurstModeCheckBoxPanel.add(txBurstModeCheckBox);
            MultiNodeConfigPanel.add(txBurstModeCheckBoxPanel);

            // Toggle button for txBurstModeCheckBox
            txBurstModeCheckBox.addActionListener(new ActionListener()
            {
                // A click on the tx burst box enables or disables the five tx timing fields. The
                // refresh sets the same five fields when loading, so both places must list the
                // same fields.
                public void actionPerformed(ActionEvent e)
                {
                    if(txBurstModeCheckBox.isSelected()!= true) { // text fields and checkboxes are disabled
                        txPacketSizeTextfield.setEnabled(false);
                        txWindowStartTimeTextfield.setEnabled(false);
                        txWindowEndTimeTextfield.setEnabled(false);
                    	preambleExtensionTextfield.setEnabled(false);
                        superFramePeriodTextfield.setEnabled(false);
                    }
                    else{// text fields and checkboxes are enabled
                        txPacketSizeTextfield.setEnabled(true);
                        txWindowStartTimeTextfield.setEnabled(true);
                        txWindowEndTimeTextfield.setEnabled(true);
                    	preambleExtensionTextfield.setEnabled(true);
                        superFramePeriodTextfield.setEnabled(true);

                    }
                }
            });//end ActionListener


            // RX burst mode enable
            JPanel rxBurstModeCheckBoxPanel = new JPanel();
            rxBurstModeCheckBox = new JCheckBox("Rx burst mode");
            rxBurstModeCheckBoxPanel.add(rxBurstModeCheckBox);
            MultiNodeConfigPanel.add(rxBurstModeCheckBoxPanel);

            // Toggle button for rxBurstModeCheckBox
            rxBurstModeCheckBox.addActionListener(new ActionListener()
            {
                // Same pattern for the three rx timing fields.
                public void actionPerformed(ActionEvent e)
                {
                    if(rxBurstModeCheckBox.isSelected()!= true) { // text fields and checkboxes are disabled
                        rxPacketSizeTextfield.setEnabled(false);
                        rxWindowStartTimeTextfield.setEnabled(false);
                        rxWindowEndTimeTextfield.setEnabled(false);
                    }
                    else{// text fields and checkboxes are enabled
                        rxPacketSizeTextfield.setEnabled(true);
                        rxWindowStartTimeTextfield.setEnabled(true);
                        rxWindowEndTimeTextfield.setEnabled(true);
                    }
                }
            });//end ActionListener

            // Burst-mode master/slave configuration
            // Master/Base station enable
            JPanel masterSlavenCheckBoxPanel = new JPanel();
            masterSlavenCheckBox = new JCheckBox("Master / Base station");
            masterSlavenCheckBoxPanel.add(masterSlavenCheckBox);
            MultiNodeConfigPanel.add(masterSlavenCheckBoxPanel);

            // Half/Full duplex enable
            JPanel halfDuplexnCheckBoxPanel = new JPanel();
            // When selected, setTxPacketSize sets bit 14 of registers 10/11 (the halfDuplexn
            // field).
            halfDuplexnCheckBox = new JCheckBox("Full duplex");
            halfDuplexnCheckBoxPanel.add(halfDuplexnCheckBox);
            MultiNodeConfigPanel.add(halfDuplexnCheckBoxPanel);

            // Burst-mode master/slave timing
            // Superframe period
            JPanel framePeriodPanel = new JPanel();
            framePeriodPanel.add(new JLabel("Superframe period (us):"));
            superFramePeriodTextfield = new JTextField(10);
            framePeriodPanel.add(superFramePeriodTextfield);
            superFramePeriodTextfield.setHorizontalAlignment(JTextField.RIGHT);
            MultiNodeConfigPanel.add(framePeriodPanel);

            // Tx packet size
            JPanel txPacketSizePanel = new JPanel();
            txPacketSizePanel.add(new JLabel("Tx packet size (symbols):"));
            txPacketSizeTextfield = new JTextField(10);
			txPacketSizePanel.add(txPacketSizeTextfield);
            // 4088 is the largest value that passes both checks in setTxPacketSize: a multiple of
            // 8 not above 4095.
            txPacketSizePanel.add(new JLabel("[0-4088]"));
    		txPacketSizeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            MultiNodeConfigPanel.add(txPacketSizePanel);

            // Preamble extension
            JPanel preambleExtensionPanel = new JPanel();
            preambleExtensionPanel.add(new JLabel("Preamble extension (symbols):"));
            preambleExtensionTextfield = new JTextField(10);
			preambleExtensionPanel.add(preambleExtensionTextfield);
            // Values are stored in steps of 8 symbols, so 2040 is register value 255.
            preambleExtensionPanel.add(new JLabel("[0-2040]"));
    		preambleExtensionTextfield.setHorizontalAlignment(JTextField.RIGHT);
            MultiNodeConfigPanel.add(preambleExtensionPanel);

            // Rx packet size
            JPanel rxPacketSizePanel = new JPanel();
            rxPacketSizePanel.add(new JLabel("Rx packet size (symbols):"));
            rxPacketSizeTextfield = new JTextField(10);
			rxPacketSizePanel.add(rxPacketSizeTextfield);
            rxPacketSizePanel.add(new JLabel("[0-4088]"));
    		rxPacketSizeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            MultiNodeConfigPanel.add(rxPacketSizePanel);

            // Tx window start time
            JPanel txWindowStartTimePanel = new JPanel();
            txWindowStartTimePanel.add(new JLabel("Tx window start time (us):"));
            txWindowStartTimeTextfield = new JTextField(10);
            txWindowStartTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            txWindowStartTimePanel.add(txWindowStartTimeTextfield);
            MultiNodeConfigPanel.add(txWindowStartTimePanel);

            // Rx window start time
            JPanel rxWindowStartTimePanel = new JPanel();
            rxWindowStartTimePanel.add(new JLabel("Rx window start time (us):"));
            rxWindowStartTimeTextfield = new JTextField(10);
            rxWindowStartTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            rxWindowStartTimePanel.add(rxWindowStartTimeTextfield);
            MultiNodeConfigPanel.add(rxWindowStartTimePanel);

            // Tx window end time
            JPanel txWindowEndTimePanel = new JPanel();
            txWindowEndTimePanel.add(new JLabel("Tx window end time (us):"));
            txWindowEndTimeTextfield = new JTextField(10);
            txWindowEndTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            txWindowEndTimePanel.add(txWindowEndTimeTextfield);
            MultiNodeConfigPanel.add(txWindowEndTimePanel);

            // Rx window end time
            JPanel rxWindowEndTimePanel = new JPanel();
            rxWindowEndTimePanel.add(new JLabel("Rx window end time (us):"));
            rxWindowEndTimeTextfield = new JTextField(10);
            rxWindowEndTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            rxWindowEndTimePanel.add(rxWindowEndTimeTextfield);
            MultiNodeConfigPanel.add(rxWindowEndTimePanel);


        // Misc Panel-------------------------------------------------------------------------
            JPanel miscPanel = new JPanel();
            miscPanel.setLayout(new GridLayout(1, 2));
            miscPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));
            mainPanel.add(miscPanel);

            // External frequency reference select
            JPanel extFreqRefCheckBoxPanel = new JPanel();
            extFreqRefCheckBox = new JCheckBox("External frequency reference");
            extFreqRefCheckBoxPanel.add(extFreqRefCheckBox);
            miscPanel.add(extFreqRefCheckBoxPanel);

            // IP address
            JPanel IPAddressPanel = new JPanel();
            IPAddressPanel.add(new JLabel("IP-address:"));
            miscPanel.add(IPAddressPanel);
            IPaddressField = new IPAddressTextFieldCollection("IP-address", false);
            IPAddressPanel.add(IPaddressField);

        // Buttons panel-------------------------------------------------------------------------
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            mainPanel.add(buttonPanel);

            int horizButtonSize = 75;	// Horizontal button size (but not needed)

            JButton applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add(applyButton);

            // Apply writes all registers but keeps the dialog open. The shared MainFrame flag
            // drops a press while the work of any guarded button is still running, and finished()
            // clears it.
            applyButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (MainFrame.aButtonIsAlreadyPressed == false)
                    {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        final SwingWorker swingWorker;
                        // construct() runs the whole store chain; finished() releases the shared
                        // flag so the next press is accepted.
                        swingWorker = new SwingWorker()
                        {
                            public Object construct()
                            {
                                settingsExecute(false);
                                return "";
                            }//end construct

                            public void finished()
                            {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }//end finished
                        }; //end swingWorker
                        swingWorker.start();
                    }//end if
                }//end actionPerformed
            });//end applyButton.addActionListener


            JButton okButton = new JButton("Ok");
            okButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add(okButton);

            // Ok differs from Apply only by passing true, which hides the dialog after a fully
            // successful write.
            okButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (MainFrame.aButtonIsAlreadyPressed == false)
                    {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        final SwingWorker swingWorker;
                        swingWorker = new SwingWorker()
                        {
                            public Object construct()
                            {
                                settingsExecute(true);
                                return "";
                            }//end construct

                            public void finished()
                            {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }//end finished
                        }; //end swingWorker
                        swingWorker.start();
                    }//end if
                }//end actionPerformed
            });//end okButton.addActionListener


            JButton advanceButton = new JButton("Advanced");
            advanceButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add(advanceButton);
            advanceButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (MainFrame.aButtonIsAlreadyPressed == false)
                    {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        final SwingWorker swingWorker;
                        swingWorker = new SwingWorker()
                        {
                            public Object construct()
                            {
                                // The selected node's address minus one indexes treeNodeArray. The
                                // advanced dialog is opened before this one is disposed, and no
                                // registers are written on this path.
                                SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
                                closeAndDisposeBasicSettingsDialog();
                                return "";
                            }//end construct

                            public void finished()
                            {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }//end finished
                        }; //end swingWorker
                        swingWorker.start();
                    }//end if
                }//end actionPerformed
            });//end advance Button

            JButton cancelButton = new JButton("Cancel");
            cancelButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add(cancelButton);
            // Cancel only hides the dialog. Typed values stay in the fields, but the next
            // basicSettingsDialog call overwrites them from the registers before showing the
            // dialog again.
            cancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    basicSettingsDialog.setVisible(false);
                }
            });//end cancelButton.addActionListener

            // Packing first gives the dialog its final size, which the centring below reads.
            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres on the screen; for example, a 1920 wide screen and an 800 wide dialog give x
            // = 560.
            int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
            int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
            basicSettingsDialog.setLocation(x, y);

        } // end if

        // Every opening re-reads the registers. If any value came back empty, the dialog is not
        // shown and no message appears.
        if(refreshBasicSettingsDialog() > 0)
        {
        	// From here the widgets are filled from the fields the get methods have just set.
        	dacSamplingRateTextfield.setText(dacSamplingRate);

            // matches is a full regex match, so these tests compare the whole string; an empty
            // string falls to the last branch.
            if(extFreqRef.matches("1")) {extFreqRefCheckBox.setSelected(true);}
            else {extFreqRefCheckBox.setSelected(false);}

            modSymbolRateTextfield.setText(modSymbolRate);

            // Codes other than the two known ones select Undefined, which setReg5 refuses, so the
            // user must pick a type before Apply can succeed.
            if (modType.matches("101000")){modTypeComboBox.setSelectedIndex(0);}
            else if (modType.matches("101001")){modTypeComboBox.setSelectedIndex(1);}
            else {modTypeComboBox.setSelectedIndex(2);}

                       // Codes 0000..0101 select entries 0..5; anything else shows Undefined,
                       // which setReg6 rejects with a message.
                       if (modInputType.matches("0000")){modInputTypeComboBox.setSelectedIndex(0);}
            else if (modInputType.matches("0001")){modInputTypeComboBox.setSelectedIndex(1);}
            else if (modInputType.matches("0010")){modInputTypeComboBox.setSelectedIndex(2);}
            else if (modInputType.matches("0011")){modInputTypeComboBox.setSelectedIndex(3);}
            else if (modInputType.matches("0100")){modInputTypeComboBox.setSelectedIndex(4);}
            else if (modInputType.matches("0101")){modInputTypeComboBox.setSelectedIndex(5);}
            else {modInputTypeComboBox.setSelectedIndex(6);}

            modGainTextfield.setText(modSignalGain);

            // Option A allows only the first output and locks the combo there, so setReg19 then
            // writes 000. Under option B, codes 001 and 010 are shown and the combo stays
            // editable; code 000 under option B shows Undefined.
            if (fw_option.matches("A"))
            	{modOutputTypeComboBox.setSelectedIndex(0); modOutputTypeComboBox.setEnabled(false);}
            else if (fw_option.matches("B") && modOutputType.matches("001")) // COM-2001
            	{modOutputTypeComboBox.setSelectedIndex(1); modOutputTypeComboBox.setEnabled(true);}
            else if (fw_option.matches("B") && modOutputType.matches("010")) // COM-4004
        		{modOutputTypeComboBox.setSelectedIndex(2); modOutputTypeComboBox.setEnabled(true);}
            else
            	{modOutputTypeComboBox.setSelectedIndex(3); modOutputTypeComboBox.setEnabled(true);}

            demodSymbolRateTextfield.setText(demodSymbolRate);

            adcSamplingRateTextfield.setText(adcSamplingRate);

           // Uses the same two known codes as register 5.
           if (demodType.matches("101000")){demodTypeComboBox.setSelectedIndex(0);}
            else if (demodType.matches("101001")){demodTypeComboBox.setSelectedIndex(1);}
            else {demodTypeComboBox.setSelectedIndex(2);}

                       // An input code is shown only under the firmware option that supports it.
                       // For example, code 001 under option B shows Undefined, which setReg39
                       // refuses without a message, stopping the store chain.
                       if (demodInputType.matches("000") && fw_option.matches("A")){demodInputTypeComboBox.setSelectedIndex(0);} // COM-3504 Real input
            else if (demodInputType.matches("001") && fw_option.matches("A")){demodInputTypeComboBox.setSelectedIndex(1);} // COM-3504 Complex input
            else if (demodInputType.matches("010") && fw_option.matches("B")){demodInputTypeComboBox.setSelectedIndex(2);} // COM-30xx
            else if (demodInputType.matches("111")){demodInputTypeComboBox.setSelectedIndex(3);} // Internal loopback
            else {demodInputTypeComboBox.setSelectedIndex(4);}

            demodAGCResponseTimeTextfield.setText(demodAgcResponseTime);

                       // Codes 000..100 map to indexes 0..4, the same numbers setReg40 writes
                       // back.
                       if (demodOutputType.matches("000")){demodOutputTypeComboBox.setSelectedIndex(0);}
            else if (demodOutputType.matches("001")){demodOutputTypeComboBox.setSelectedIndex(1);}
            else if (demodOutputType.matches("010")){demodOutputTypeComboBox.setSelectedIndex(2);}
            else if (demodOutputType.matches("011")){demodOutputTypeComboBox.setSelectedIndex(3);}
            else if (demodOutputType.matches("100")){demodOutputTypeComboBox.setSelectedIndex(4);}
            else {demodOutputTypeComboBox.setSelectedIndex(5);}

            // getTxPacketSize decodes the four flags below from registers 10/11.
            if(masterSlaven.matches("1")){masterSlavenCheckBox.setSelected(true);}
            else {masterSlavenCheckBox.setSelected(false);}

            if(halfDuplexn.matches("1")){halfDuplexnCheckBox.setSelected(true);}
            else {halfDuplexnCheckBox.setSelected(false);}

            if(invertedInput.matches("1")){invertedInputCheckBox.setSelected(true);}
            else {invertedInputCheckBox.setSelected(false);}

            if(externalGainControl.matches("1")){externalGainControlCheckBox.setSelected(true);}
            else {externalGainControlCheckBox.setSelected(false);}

            // The BCH fields hold the register bit, where "1" means disabled, so the box is
            // checked for any other value.
            if(BCHencoderEn.matches("1")){BCHencoderEnCheckBox.setSelected(false);}
            else {BCHencoderEnCheckBox.setSelected(true);}

            // The decoder bit from registers 31/32 has the same inverted sense.
            if(BCHdecoderEn.matches("1")){BCHdecoderEnCheckBox.setSelected(false);}
            else {BCHdecoderEnCheckBox.setSelected(true);}

            // Burst mode bits are active low: "0" checks the box and enables the dependent fields.
            // setSelected does not fire the ActionListener, so the enable state has to be set here
            // explicitly.
            if(txBurstMode.matches("0")) {	// enabled
            	txBurstModeCheckBox.setSelected(true);
            	txPacketSizeTextfield.setEnabled(true);
                txWindowStartTimeTextfield.setEnabled(true);
                txWindowEndTimeTextfield.setEnabled(true);
            	preambleExtensionTextfield.setEnabled(true);
                superFramePeriodTextfield.setEnabled(true);
            } else {
            	txBurstModeCheckBox.setSelected(false);
            	txPacketSizeTextfield.setEnabled(false);
                txWindowStartTimeTextfield.setEnabled(false);
                txWindowEndTimeTextfield.setEnabled(false);
            	preambleExtensionTextfield.setEnabled(false);
                superFramePeriodTextfield.setEnabled(false);
            }

            // Same handling for rx, with the three rx timing fields.
            if(rxBurstMode.matches("0")) {	// enabled
            	rxBurstModeCheckBox.setSelected(true);
            	rxPacketSizeTextfield.setEnabled(true);
                rxWindowStartTimeTextfield.setEnabled(true);
                rxWindowEndTimeTextfield.setEnabled(true);
            } else {
            	rxBurstModeCheckBox.setSelected(false);
            	rxPacketSizeTextfield.setEnabled(false);
                rxWindowStartTimeTextfield.setEnabled(false);
                rxWindowEndTimeTextfield.setEnabled(false);
            }


            // Text is set after the enable state, so disabled fields still show their register
            // values.
            superFramePeriodTextfield.setText(superFramePeriod);
            txPacketSizeTextfield.setText(txPacketSize);
		    preambleExtensionTextfield.setText(preambleExtension);
            rxPacketSizeTextfield.setText(rxPacketSize);
            txWindowStartTimeTextfield.setText(txWindowStartTime);
            txWindowEndTimeTextfield.setText(txWindowEndTime);
            rxWindowStartTimeTextfield.setText(rxWindowStartTime);
            rxWindowEndTimeTextfield.setText(rxWindowEndTime);
            IPaddressField.setIPAddress(ipAddress);

            // Shown only after every widget has been loaded from the fresh read.
            basicSettingsDialog.setVisible(true);
        }//end if statement
    }//--------------end basicSettingsDialog--------------------------------
/**
 * Method to close the basic device settings dialog.
 */
    @Override
    public void closeAndDisposeBasicSettingsDialog()
    {
    	// The catch covers a dialog that was never built or was already cleared. Setting the
    	// reference to null afterwards makes the next basicSettingsDialog call build a new one.
    	try
        {
            basicSettingsDialog.setVisible(false);
            basicSettingsDialog.dispose();
        } catch (NullPointerException e) {}
        basicSettingsDialog = null;
    }
/**
 * Method to execute settings for all registers.
 * If ok was pressed then basic settings dialog is closed.
 * @param okWasPressed True if "Ok" button in basic settings dialog was pressed.
     */
   private void settingsExecute(boolean okWasPressed)
   {
       // Acts only on full success. On failure the dialog stays open, and focus stays wherever the
       // failing setter left it.
       if(storeSettingInVelnoTor() > 0)
       {
           // Ok hides the dialog; Apply returns focus to the modulator symbol rate field.
           if (okWasPressed)
               basicSettingsDialog.setVisible(false);
           else
               modSymbolRateTextfield.requestFocus();	// Choose this as logical first
       }
   }
/**
 * Method to reads all register values and update the values of text fields and checkboxes
 * on the dialog.
 * @return 0 if one or more of the registers have non-readable values, else returns 1.
 */
   private int refreshBasicSettingsDialog()
   {
   	// Reads the modulator group. getDacSamplingRate must run before getModSymbolRate, which
   	// divides its result, and it also sets extFreqRef.
   	getDacSamplingRate();
   	getModSymbolRate();
   	getReg5();
   	getReg6();
   	getModSignalGain();
   	getReg19();

   	// Same order for the demodulator: the ADC rate comes before the symbol rate derived from it.
   	getAdcSamplingRate();
   	getDemodSymbolRate();
   	getReg30();
   	getReg39();
   	getReg40();

   	// Burst timing and packet sizes; getTxPacketSize and getRxPacketSize also fill the flag fields
   	// and the BCH decoder field.
   	getSuperFramePeriod();
   	getTxPacketSize();
   	getPreambleExtension();
   	getRxPacketSize();
   	getTxWindowStartTime();
   	getTxWindowEndTime();
   	getRxWindowStartTime();
   	getRxWindowEndTime();
   	// Passes the field addressString to the method's parameter of the same name.
   	getIPAddress(addressString);

       // Only the primary values are tested. The flags read with them (burst modes, BCH enables,
       // master, duplex, inversion, gain) are emptied in the same branches, so an empty flag comes
       // with an empty tested value. extFreqRef keeps its earlier value when the DAC read fails,
       // but dacSamplingRate is then empty.
       if ((dacSamplingRate.matches("")) || (modSymbolRate.matches("")) || (modType.matches("")) || (modInputType.matches("")) || (modSignalGain.matches("")) || (modOutputType.matches("")) || (dacSamplingRate.matches(""))
       		|| (demodSymbolRate.matches("")) || (demodType.matches("")) || (demodInputType.matches("")) || (demodAgcResponseTime.matches("")) || (demodOutputType.matches(""))
       		|| (superFramePeriod.matches("")) || (txPacketSize.matches("")) || (preambleExtension.matches("")) || (rxPacketSize.matches("")) || (txWindowStartTime.matches("")) || (txWindowEndTime.matches("")) || (rxWindowStartTime.matches("")) || (rxWindowEndTime.matches("")) || (ipAddress.matches("")))
           return 0;

       // Returning 1 lets basicSettingsDialog copy the fields into the widgets and show the
       // dialog.
       basicSettingsDialog.repaint();

       return 1;
   }
/**
 * Method to stores all settings in registers.
 * @return 0 if an error occurred, else returns 1.
 */
	private int storeSettingInVelnoTor()
	{
    	// The first setter's result replaces -1 before any test.
    	int status = -1;

        // Each later step runs only while every earlier one returned 1. The first 0 stops the
        // chain, and registers written by earlier steps stay as written.
        status = setReg0_1_2();		// DAC sampling rate
        if(status>0) status = setModSymbolRate();		// TX symbol rate
        if(status>0) status = setReg5();
        if(status>0) status = setReg6();
        if(status>0) status = setModSignalGain();
        if(status>0) status = setReg19();

        // The ADC word is written from its read-only field before setDemodSymbolRate recomputes
        // that field, in the same order as on the modulator side.
        if(status>0) status = setAdcSamplingRate();
        if(status>0) status = setDemodSymbolRate();		// RX symbol rate
        if(status>0) status = setReg30();
        if(status>0) status = setReg39();
        if(status>0) status = setReg40();

		if(status>0) status = setSuperFramePeriod();
		if(status>0) status = setTxPacketSize();
		if(status>0) status = setPreambleExtension();
		if(status>0) status = setRxPacketSize();
    	// Each window start setter runs its direction's timing check before writing; the end
    	// setters write without a check of their own.
    	if(status>0) status = setTxWindowStartTime();
    	if(status>0) status = setRxWindowStartTime();
    	if(status>0) status = setTxWindowEndTime();
    	if(status>0) status = setRxWindowEndTime();
    	// The IP octets are written last, so a bad octet leaves every earlier register already
    	// programmed.
    	if(status>0) status = setIPAddress();

        return status;
	}
/**
 * Method to get two quantities from Reg0-2 data (see code);
 *  - external clock/internal TCXO select
 *  - DAC sampling rate
 */
	private void getDacSamplingRate()	// Registers 0, 1 & 2
   {
       String reg0_1_2_registerHexValue;
       String registerHexValue;

       // Reads the high byte (02) first, so the concatenated replies form a big-endian 24-bit hex
       // string; for example, 86, 66 and 66 give 866666.
       registerHexValue = Comms.queryRegister(addressString, "02");
       if (registerHexValue.length() != 0)
       {
           reg0_1_2_registerHexValue = registerHexValue;

           registerHexValue = Comms.queryRegister(addressString, "01");
           if (registerHexValue.length() != 0)
               reg0_1_2_registerHexValue = reg0_1_2_registerHexValue + registerHexValue;
           else
           {
           	dacSamplingRate = "";
               return;
           }
           registerHexValue = Comms.queryRegister(addressString, "00");
           if (registerHexValue.length() != 0)
               reg0_1_2_registerHexValue = reg0_1_2_registerHexValue + registerHexValue;
           else
           {
           	dacSamplingRate = "";
               return;
           }
           //Generate internal variables dacSamplingRate

           try
           {
               // A reply that is not hex throws here, before extFreqRef is touched, so the catch
               // leaves extFreqRef unchanged. For 0x866666, bit 23 is set and extFreqRef becomes
               // "1".
               int reg0_1_2_int = Integer.parseInt(reg0_1_2_registerHexValue, 16);
            // If bit [23] = '1' then external clock selected
               if ((0x800000 & reg0_1_2_int) != 0)
               	extFreqRef="1";
               else
               	extFreqRef="0";

               // The mask keeps 20 bits, so bits 20..22 are ignored along with the reference bit.
               reg0_1_2_int = 0x0FFFFF & reg0_1_2_int;
               // Each step of the word is 300 MHz / 2^20, about 286.1 Hz. Example: 0x66666 =
               // 419430 gives 419430 * 300e6 / 2^20 = 119999885.559 Hz.
               double dacSamplingRateDouble = (double) 300000000*reg0_1_2_int/Math.pow(2,20);
               dacSamplingRate = df.format(dacSamplingRateDouble);
           } //--------------------------------------------------------------------------
           catch (Exception e)
           {
           	// Any parse failure leaves the rate empty, which later empties modSymbolRate and
           	// blocks the dialog.
           	dacSamplingRate = "";
               return;
           }

       } //-----------------------------------------------------------------------------------------------
       else
       {
       	dacSamplingRate = "";
           return;
       }
       return;
   }// end getDacSamplingRate
/**
 * Method to get the modulator symbol rate from the Reg3 divider
 * and the DAC sampling rate.
 */
	private void getModSymbolRate()	// Register 3
   {
       String registerHexValue;
       String ndivReg;

   	// Only the second character of the reply, the low nibble, is used, so the divider exponent is
   	// 0..15; the reply is expected to have at least two characters.
   	registerHexValue = Comms.queryRegister(addressString, "03");
       if (registerHexValue.length() != 0)
       {
           ndivReg = registerHexValue.substring(1,2);
       }
       else
       {
       	ndivReg = "";
       }

       //Generate internal variable modSymbolRate
       try
       {
       	// Relies on dacSamplingRate from the earlier getDacSamplingRate call; if that read failed,
       	// parsing the empty string throws and modSymbolRate becomes empty. Example: a DAC rate of
       	// 63999938.965 and nibble 6 give 63999938.965 / 64 = 999999.046.
       	double dacSamplingRateDouble=df.parse(dacSamplingRate).doubleValue();
       	double modSymbolRateReg=Long.parseLong(ndivReg,16);
       	double modSymbolRateDouble=dacSamplingRateDouble/Math.pow(2,modSymbolRateReg);

       	modSymbolRate=df.format(modSymbolRateDouble);
       }
       catch (Exception e)
       {
       	modSymbolRate = "";
       }
   }// end getModSymbolRate

/**
 * Auxiliary method to calculate the power of two dividing the DAC sampling rate
 * down to the given modulator symbol rate, and update the DAC sampling rate
 * and symbol rate text fields accordingly.
 * Returns the power of two
 */
	private long getDacSamplingRateDiv()
   {
       long ndiv;
       try
       {
           double modSymbolRateDouble = df.parse(modSymbolRateTextfield.getText()).doubleValue();
           // Picks the largest ndiv with rate * 2^ndiv <= 120e6, so the target DAC rate lands in
           // (60e6, 120e6]. Example: 1e6 S/s gives n = 120, log2 = 6.91, ndiv = 6, and a target of
           // 64e6 Hz.
           double n=1.2e8/modSymbolRateDouble;
           ndiv=(long)Math.floor((Math.log10(n)/Math.log10(2)));
           double dacSamplingRateDouble=modSymbolRateDouble*Math.pow(2,ndiv);

           // Rounds the target to the nearest 20-bit frequency word: 64e6 * 2^20 / 300e6 =
           // 223696.2 becomes 223696.
           long reg0_1_2=Math.round(dacSamplingRateDouble*((Math.pow(2,20))/300000000));

           //check if with this actual symbol rate it's possible to achieve clock/2^ndiv
           dacSamplingRateDouble = (reg0_1_2 * 300000000L)/Math.pow(2, 20);

           // The word 223696 maps back to 63999938.965 Hz, which is shown and later programmed by
           // setReg0_1_2.
           dacSamplingRate = df.format(dacSamplingRateDouble);
           //update textfield
           dacSamplingRateTextfield.setText(dacSamplingRate);

           //recalculate symbolRate
           modSymbolRateDouble = dacSamplingRateDouble/Math.pow(2, ndiv);
           // The typed symbol rate is replaced by the achievable one, e.g. 63999938.965 / 64 =
           // 999999.046, so typing 1000000 snaps to that.
           modSymbolRate = df.format(modSymbolRateDouble);
           modSymbolRateTextfield.setText(modSymbolRate);
       }
       //----------------------------------------------------------------------------
       catch (ParseException e)
       {
   	    // Only text that does not parse lands here. Zero and negative rates are not rejected by
   	    // this method, so setModSymbolRate checks the range before calling it.
   	    ndiv = 0;
        dacSamplingRate = "";
       }
       // Values above 15 are returned unchanged for setModSymbolRate to refuse; for example, 1000
       // S/s gives n = 120000 and ndiv = 16.
       return ndiv;
   }
/**
 * Method to set DAC sampling rate.
 * The actual DAC sampling rate is limited by
 * the fmin (20 MHz) and the fmax (120 MHz)
 * @return 0 if an error occurred, else returns 1.
 */
   private int setReg0_1_2()
   {
       try
       {
           // Reads the read-only DAC field, which holds whatever getDacSamplingRateDiv or the last
           // refresh put there. storeSettingInVelnoTor calls this before setModSymbolRate, so it
           // programs the DAC value shown at that moment, not the one setModSymbolRate recomputes
           // afterwards.
           double dacSamplingRateDouble = df.parse(dacSamplingRateTextfield.getText()).doubleValue();
           //Text field doesn't show correct limits. Clock should be limited.
           if (dacSamplingRateDouble < 20e6)
               dacSamplingRateDouble = 20e6;
           else if (dacSamplingRateDouble > 120e6)
               dacSamplingRateDouble = 120e6;

           // Example: the clamped maximum 120e6 gives 120e6 * 2^20 / 300e6 = 419430.4, rounded to
           // 419430 = 0x66666.
           long reg0_1_2 = Math.round(dacSamplingRateDouble*((Math.pow(2,20))/((long)300000000)));

           // The mask keeps 20 bits before bit 23 is added for the external reference.
           reg0_1_2 = 0x0FFFFFL & reg0_1_2;

   	    if (extFreqRefCheckBox.isSelected() == true)  // select external clock
      		reg0_1_2 = 0x800000L | reg0_1_2;

           // Padded to six hex digits and split with the low byte to register 00 and the high byte
           // to register 02; 0x866666 becomes 66, 66 and 86.
           String regValue  = Long.toHexString(reg0_1_2);
           regValue = MiscUsefulMethods.zeroPadNumber(regValue, 6);
           
           Comms.setRegister(addressString, "00", regValue.substring(4,6).toUpperCase());
           Comms.setRegister(addressString, "01", regValue.substring(2,4).toUpperCase());
           Comms.setRegister(addressString, "02", regValue.substring(0,2).toUpperCase());
           return (1);
       }
       catch (Exception e)
       {
           // A DAC field that does not parse, such as one left empty, fails here without a message
           // and stops the store chain.
           return (0);
       }
   }
/**
 * Method to set TX symbol rate.
 * The actual symbol rate is calculated like
 * this: dacSamplingRate/(2**symbolRate).
 * and programs the corresponding register
 * @return 0 if an error occurred, else returns 1.
 */
   private int setModSymbolRate() // Register 3
   {
       try
       {
           // The typed text is parsed before getDacSamplingRateDiv rewrites it, so the range check
           // applies to what the user entered.
           double modSymbolRateDouble = df.parse(modSymbolRateTextfield.getText()).doubleValue();
           if((modSymbolRateDouble <= 0) || (modSymbolRateDouble >= 60e6))
           {
               messageToBeDisplayedRaw = "Please select a positive modulator symbol rate less than 60 MSymbols/s";
               errorDialogTitle = "Symbol rate Error";
               JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
               modSymbolRateTextfield.requestFocus();
               return (0);
           }
           // This call also rewrites dacSamplingRate and both text fields with the snapped values.
           long ndiv = getDacSamplingRateDiv();
           // The register holds a single hex digit, so dividers above 15 cannot be stored.
           if (ndiv > 0xF)
           {
               messageToBeDisplayedRaw = "Please select a higher modulator symbol rate";
               errorDialogTitle = "Symbol rate Error";
               JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
               modSymbolRateTextfield.requestFocus();
               return (0);
           }

           // For rates below 60e6, ndiv is 1..15 here, so toHexString yields one digit and the
           // leading "0" completes the byte; ndiv 6 writes 06.
           String regValue  = Long.toHexString(ndiv);
           Comms.setRegister(addressString, "03", "0" + regValue.substring(0,1).toUpperCase());

           return (1);

       }
       catch (Exception e)
       {
           messageToBeDisplayedRaw = "Please select a positive modulator symbol rate less than 60 MSymbols/s";
           errorDialogTitle = "Symbol rate  Error";
           JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
           modSymbolRateTextfield.requestFocus();
           return (0);
       }
   }
/**
 * Method to get burst mode/modulation type.
 */
	private void getReg5()	// Register 5
   {
       String reg_hex;
       String regval;

       reg_hex = Comms.queryRegister(addressString, "05");
       if (reg_hex.length() != 0)
       {
           // Padding to eight characters keeps substring positions equal to bit numbers, with
           // index 0 as bit 7.
           regval = MiscUsefulMethods.convHexStringToBinString(reg_hex);
           regval = MiscUsefulMethods.zeroPadNumber(regval, 8);

			// Characters 2..7 are bits 5..0 and character 1 is bit 6; for example, 0x28 = 00101000
			// gives type 101000 with tx burst "0" (on).
			modType = regval.substring(2,8);
			txBurstMode = regval.substring(1,2);	//active low.
       }
       else
       {
       	modType = "";
       	txBurstMode = "";
       }
       return;
   }
/**
 * Method to set burst mode/modulation type.
 * @return 0 if an error occurred, else returns 1.
 */
   private int setReg5()	// Register 5
   {
       int modTypeIndex;
       String tempModType = "";
       String regValue;


   	// Only the combo index is used; the stored modType field is not consulted on write.
   	modTypeIndex = modTypeComboBox.getSelectedIndex();

   	// Only the first two combo entries have codes. "Undefined" returns 0, which stops
   	// storeSettingInVelnoTor before any later register is written.
   	if (modTypeIndex == 0)
			tempModType = "101000";
   	else if (modTypeIndex == 1)
			tempModType = "101001";
   	else
           return 0;

      	// Active low: a checked box writes 0.
      	if (txBurstModeCheckBox.isSelected() == true)
        	txBurstMode = "0";	//enabled.
       else
        	txBurstMode = "1";

       try
       {
      		// Bit 7 is always written as 0; for example, 4-ASK with burst off gives 01101001 =
      		// 0x69.
      		regValue = "0" + txBurstMode + tempModType;
            regValue  = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
            Comms.setRegister(addressString, "05", regValue);
           return (1);

       }
       catch (Exception e)
       {
           return (0);
       }
   }
/**
 * Method to get channel coding (BCH) and modulator input type.
 */
   private void getReg6()	// Register 6
   {
       String reg_hex;
       String regval;

       reg_hex = Comms.queryRegister(addressString, "06");
       if (reg_hex.length() != 0)
       {
           regval = MiscUsefulMethods.convHexStringToBinString(reg_hex);
           regval = MiscUsefulMethods.zeroPadNumber(regval, 8);

			// Characters 4..7 are bits 3..0 (input type) and character 3 is bit 4 (BCH disable);
			// bits 7..5 are ignored. For example, 0x12 gives input 0010 and BCHencoderEn "1".
			modInputType = regval.substring(4,8);
			BCHencoderEn = regval.substring(3,4);
       }
       else
       {
       	modInputType = "";
       	BCHencoderEn = "";
       }
       return;
   }
/**
 * Method to set channel coding (BCH) and modulator input type.
 * @return 0 if an error occurred, else returns 1.
 */
   private int setReg6()	// Register 6
   {
       int reg_int;
       int modInputTypeIndex;
       String regValue;

   	modInputTypeIndex = modInputTypeComboBox.getSelectedIndex();
		if(modInputTypeIndex > 5)    // 6 => undefined
		{
               messageToBeDisplayedRaw = "Please select a modulator input source";
               errorDialogTitle = "Undefined modulator input source";
               JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
               modInputTypeComboBox.requestFocus();
               return (0);
		}

       try
       {
       	// The combo index itself is the input code, 0..5 after the check above.
       	reg_int = 0x0F & modInputTypeIndex;

       	// Bit 4 set means BCH encoding off, the reverse of the checkbox, and BCHencoderEn is
       	// updated to match; index 2 with the box cleared writes 0x12.
       	if(BCHencoderEnCheckBox.isSelected() == false)
       	{
           	reg_int = 0x10 | reg_int;
        	BCHencoderEn = "1";
       	}
       	else
       	{
         	BCHencoderEn = "0";
       	}

            regValue  = Integer.toHexString(reg_int).toUpperCase();
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
        	Comms.setRegister(addressString, "06", regValue);
            return (1);
       }
       catch (Exception e)
       {
           return (0);
       }
   }
/**
 * Method to get the 2-byte gain for the modulator (Reg8 MSB, Reg7 LSB)
 */
   private void getModSignalGain()
   {
       String registerHexValue;

       // Reads the high byte (08) first, so the concatenation is big-endian; for example, 12 then
       // 34 gives 0x1234 = 4660.
       registerHexValue = Comms.queryRegister(addressString, "08");
       if (registerHexValue.length() != 0)
       	modSignalGain = registerHexValue;
       else
       {
       	modSignalGain = "";
           return;
       }

       registerHexValue = Comms.queryRegister(addressString, "07");
       if (registerHexValue.length() != 0)
       {
           try
           {
           	modSignalGain += registerHexValue;
               modSignalGain = (Integer.parseInt(modSignalGain, 16))+"";
           } //--------------------------------------------------------------------------
           catch (Exception e)
           {
            	modSignalGain = "";
               return;
           }

       } //-----------------------------------------------------------------------------------------------
       else
       {
        	modSignalGain = "";
           return;
       }
       return;
   }

/**
 * Method to set the 2-byte gain for the modulator
 *
 * @return 0 if an error occurred, else returns 1.
 *
 */
   private int setModSignalGain()
   {
   	int gain;
       String tempSignalGain = "";


       try
       {
           // Decimal only; a non-integer entry goes to the catch, which shows its own message.
           gain = Integer.parseInt(modGainTextfield.getText());

           if((gain < 0) || (gain > 65535))
           {
               messageToBeDisplayedRaw = "Please select a modulator signal gain between 0 and 65535.";
               errorDialogTitle = "Signal gain Error";
               JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
               modGainTextfield.requestFocus();
               return (0);
           }

        	// Four hex digits after padding; for example, 4660 gives 1234, so the low byte 34 goes
        	// to register 07 and the high byte 12 to register 08.
        	tempSignalGain = (Integer.toHexString(gain));
        	tempSignalGain = MiscUsefulMethods.zeroPadNumber(tempSignalGain.toUpperCase(), 4);

        	Comms.setRegister(addressString, "07", tempSignalGain.substring(2,4).toUpperCase());	// Reg7 LSB
           Comms.setRegister(addressString, "08", tempSignalGain.substring(0,2).toUpperCase());   	// Reg8 MSB
       	return 1;
       }
       catch (Exception e)
       {
   			messageToBeDisplayedRaw = "Please select a valid modulator signal gain value.";
               errorDialogTitle = "Signal gain Error";
               JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
               modGainTextfield.requestFocus();
              	return (0);
       }
   }
/**
 * Method to get transmitter output type
 */
   private void getReg19()
   {
       String reg_hex;
       String regBinString;

       reg_hex = Comms.queryRegister(addressString, "19");

       if (reg_hex.length() != 0)
       {
           try
           {
           	regBinString = MiscUsefulMethods.convHexStringToBinString(reg_hex);
           	regBinString = MiscUsefulMethods.zeroPadNumber(regBinString, 8);

           	// Characters 5..7 are bits 2..0. The upper five bits are ignored on read and written
           	// as zero by setReg19.
           	modOutputType = regBinString.substring(5,8);
           }
           catch (Exception e)
           {
            	modOutputType = "";
               return;
           }
       }
       else
       {
        	modOutputType = "";
           return;
       }
       return;
   }
/**
 * Method to set transmitter output type
 * @return 0 if an error occurred, else returns 1.
 */
   private int setReg19()
   {
   	int modOutputTypeIndex;
       String regValue;

   	modOutputTypeIndex = modOutputTypeComboBox.getSelectedIndex();
   	// Index 3 (Undefined) returns 0 without a message, which stops storeSettingInVelnoTor quietly.
   	if(modOutputTypeIndex ==0)
   	{
   		modOutputType = "000";
   	}
   	else if(modOutputTypeIndex ==1)
   	{
   		modOutputType = "001";
   	}
   	else if(modOutputTypeIndex ==2)
   	{
   		modOutputType = "010";
   	}
   	else
    	return (0);

       try
       {

          // For example, code 010 gives 00000010 = 0x02.
          regValue = "00000" + modOutputType;
          regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
          regValue= MiscUsefulMethods.zeroPadNumber(regValue, 2);

		Comms.setRegister(addressString, "19", regValue);
           return (1);

       }
       catch (Exception e)
       {
           return (0);
       }
   }

/**
 * Method to convert a big-endian byte array to a long.
 */
      private long ByteArray2Long(byte [] byteArray)    {
          // getLong reads the first eight bytes big-endian, so {0,0,0,0,0,0,1,0} gives 256; fewer
          // than eight bytes throws BufferUnderflowException.
          ByteBuffer bBuffer = ByteBuffer.wrap(byteArray);
          long value = bBuffer.getLong();

          return value;
      }

/**
 * Method to get internally-generated sampling rate for Reg25-27 data.
 */
	private void getAdcSamplingRate()	// Register 25, 26 & 27
   {
       String reg25_26_27_registerHexValue;
       String registerHexValue;

       // Same layout as registers 0..2, with register 27 as the high byte, but no reference bit is
       // decoded.
       registerHexValue = Comms.queryRegister(addressString, "27");
       if (registerHexValue.length() != 0)
       {
           reg25_26_27_registerHexValue = registerHexValue;

           registerHexValue = Comms.queryRegister(addressString, "26");
           if (registerHexValue.length() != 0)
               reg25_26_27_registerHexValue = reg25_26_27_registerHexValue + registerHexValue;
           else
           {
           	adcSamplingRate = "";
               return;
           }
           registerHexValue = Comms.queryRegister(addressString, "25");
           if (registerHexValue.length() != 0)
               reg25_26_27_registerHexValue = reg25_26_27_registerHexValue + registerHexValue;
           else
           {
           	adcSamplingRate = "";
               return;
           }

           try
           {
               int reg25_26_27_int = Integer.parseInt(reg25_26_27_registerHexValue, 16);

               reg25_26_27_int &= 0x0FFFFF; // keep the 20-bit frequency word

               // Same scale as the DAC, about 286.1 Hz per word step.
               double adcSamplingRateDouble = (double) 300000000*reg25_26_27_int/Math.pow(2,20);
               adcSamplingRate = df.format(adcSamplingRateDouble);
               
           } //--------------------------------------------------------------------------
           catch (Exception e)
           {
           	adcSamplingRate = "";
               return;
           }

       } //-----------------------------------------------------------------------------------------------
       else
       {
       	adcSamplingRate = "";
           return;
       }
       return;
   }
/**
 * Method to get the demodulator symbol rate from the Reg28 divider
 * and the ADC sampling rate.
 */
	private void getDemodSymbolRate()	// Register 28
   {
       String registerHexValue;
       String ndivReg;

   	// The low nibble of register 28 is the divider exponent, as with register 3.
   	registerHexValue = Comms.queryRegister(addressString, "28");
       if (registerHexValue.length() != 0)
       {
           ndivReg = registerHexValue.substring(1,2);
       }
       else
       {
          	ndivReg = "";
       }

       //Generate internal variable demodSymbolRate
       try
       {
 
       	// Depends on getAdcSamplingRate having run first; an empty adcSamplingRate makes this
       	// empty as well.
       	double adcSamplingRateDouble = df.parse(adcSamplingRate).doubleValue();

       	double modSymbolRateReg = Long.parseLong(ndivReg,16);
       	double demodSymbolRateDouble = adcSamplingRateDouble / Math.pow(2,modSymbolRateReg);

        demodSymbolRate = df.format(demodSymbolRateDouble);
       }
       catch (Exception e)
       {
	        demodSymbolRate="";
       }
   }
/**
 * Method to set the demodulator symbol rate divider
 * @return 0 if an error occurred, else returns 1.
 */
   private int setDemodSymbolRate()
   {
       try
       {
           // Mirrors setModSymbolRate, using register 28 and the ADC fields.
           double demodSymbolRateDouble = df.parse(demodSymbolRateTextfield.getText()).doubleValue();
           
           if((demodSymbolRateDouble <= 0) || (demodSymbolRateDouble >= 60e6))
           {
               messageToBeDisplayedRaw = "Please select a positive demodulator symbol rate less than 60 MSymbols/s";
               errorDialogTitle = "Demodulator symbol rate Error";
               JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
               demodSymbolRateTextfield.requestFocus();
               return (0);
           }

           // Also rewrites adcSamplingRate and both demodulator rate fields with the snapped
           // values.
           long ndiv = getAdcSamplingRateDiv();
           if (ndiv > 0xF)
           {
               messageToBeDisplayedRaw = "Please select a higher demodulator symbol rate";
               errorDialogTitle = "Demodulator symbol rate Error";
               JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
               demodSymbolRateTextfield.requestFocus();
               return (0);
           }
           // One hex digit after the leading "0"; ndiv 4 writes 04.
           String regValue  = Long.toHexString(ndiv);
           Comms.setRegister(addressString, "28", "0" + regValue.substring(0,1).toUpperCase());

           return (1);

       }
       catch (Exception e)
       {
           messageToBeDisplayedRaw = "Please select a positive demodulator symbol rate less than 60 MSymbols/s";
           errorDialogTitle = "Demodulator symbol rate Error";
           JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
           demodSymbolRateTextfield.requestFocus();
           return (0);
       }
   }
/**
 * Auxiliary method to calculate nearest power of two of the demodulator symbol rate
 * if an error occurred, it returns 0.
 */
	private long getAdcSamplingRateDiv()
   {
       long ndiv;
       try
       {
           double demodSymbolRateDouble = df.parse(demodSymbolRateTextfield.getText()).doubleValue();
           // Same arithmetic as getDacSamplingRateDiv; for example, 2.5e6 S/s gives n = 48, log2 =
           // 5.58, ndiv = 5, and a target of 80e6 Hz.
           double n = 1.2e8/demodSymbolRateDouble;
           ndiv = (long)Math.floor((Math.log10(n)/Math.log10(2)));
           double adcSamplingRateDouble = demodSymbolRateDouble*Math.pow(2, ndiv);

           // 80e6 gives the word 279620 (from 279620.27), which maps back to 79999923.706 Hz and a
           // symbol rate of 2499997.616.
           long reg25_26_27 = Math.round(adcSamplingRateDouble * ((Math.pow(2, 20))/300000000));

           //check if with this actual symbol rate it's possible to achieve clock/2^ndiv
           adcSamplingRateDouble = (reg25_26_27 * 300000000L)/Math.pow(2, 20);

           adcSamplingRate = df.format(adcSamplingRateDouble);
           //update textfield
           adcSamplingRateTextfield.setText(adcSamplingRate);

           //recalculate symbolRate
           demodSymbolRateDouble = adcSamplingRateDouble/Math.pow(2, ndiv);
           demodSymbolRate = df.format(demodSymbolRateDouble);
           demodSymbolRateTextfield.setText(demodSymbolRate);
       }
       //----------------------------------------------------------------------------
       catch (ParseException e)
       {
           // Only parse failures are caught; setDemodSymbolRate checks the range before calling.
           ndiv = 0;
           adcSamplingRate = "";
       }
       return ndiv;
   }
/**
 * Method to set ADC sampling rate.
 * The actual ADC sampling rate is limited by
 * the fmin (20 MHz) and the fmax (120 MHz)
 * @return 0 if an error occurred, else returns 1.
 */
   private int setAdcSamplingRate()
   {
       try
       {
           // Programs what the read-only ADC field shows at this point; storeSettingInVelnoTor
           // calls this before setDemodSymbolRate refreshes that field.
           double adcSamplingRateDouble = df.parse(adcSamplingRateTextfield.getText()).doubleValue();
           //Text field doesn't show correct limits. Clock should be limited.
           if(adcSamplingRateDouble < 20e6) adcSamplingRateDouble = 20e6;
           else if(adcSamplingRateDouble > 120e6) adcSamplingRateDouble = 120e6;

           // The clamped range 20e6..120e6 gives words 69905 to 419430 (from 69905.07 and
           // 419430.4).
           long reg25_26_27 = Math.round(adcSamplingRateDouble*((Math.pow(2, 20))/((long)300000000)));

           reg25_26_27 = 0x0FFFFFL & reg25_26_27;
           
           String regValue  = Long.toHexString(reg25_26_27);
           regValue = MiscUsefulMethods.zeroPadNumber(regValue, 6);
           
           // Low byte to register 25, high byte to register 27; no other bits are added.
           Comms.setRegister(addressString, "25", regValue.substring(4,6).toUpperCase());
           Comms.setRegister(addressString, "26", regValue.substring(2,4).toUpperCase());
           Comms.setRegister(addressString, "27", regValue.substring(0,2).toUpperCase());
           return (1);
       }
       catch (Exception e)
       {
           return (0);
       }
   }
/**
 * Method to get RX burst mode/demodulation type.
 */
private void getReg30()
{
	String reg_hex;
	String regval;

	reg_hex = Comms.queryRegister(addressString, "30");
	if (reg_hex.length() != 0)
	{
		// Same bit layout as register 5: bit 6 is the active-low rx burst bit and bits 5..0 are
		// the demodulation type.
		regval = MiscUsefulMethods.convHexStringToBinString(reg_hex);
           regval = MiscUsefulMethods.zeroPadNumber(regval, 8);

			demodType = regval.substring(2,8);
			rxBurstMode = regval.substring(1,2);
	}
   else
   {
     	demodType = "";
     	rxBurstMode = "";
	}
	return;
}

/**
 * Method to set RX burst mode/demodulation type
 * @return 0 if an error occurred, else returns 1.
 */
private int setReg30()
{
    int demodTypeIndex;
    String regValue;
    String tempDemodType = "";

    demodTypeIndex = demodTypeComboBox.getSelectedIndex();
   	// Only the two known types can be written; Undefined returns 0 without a message.
   	if (demodTypeIndex == 0)
    {
		tempDemodType = "101000";
    }
   	else if (demodTypeIndex == 1)
    {
		tempDemodType = "101001";
    }
   	else
           return 0;

    // Active low, as for tx.
    if(rxBurstModeCheckBox.isSelected() == true) rxBurstMode = "0";	// enabled
   	else rxBurstMode = "1";

    try
    {
    	// For example, OOK with rx burst on gives 00101000 = 0x28.
    	regValue = "0" + rxBurstMode + tempDemodType;
        regValue  = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
    	regValue= MiscUsefulMethods.zeroPadNumber(regValue, 2);
    	Comms.setRegister(addressString, "30", regValue);
        return (1);
    }
    catch (Exception e)
    {
        return (0);
    }
}
/**
 * Method to get demodulator input type and AGC response time.
 */
	private void getReg39()
{
	String reg_hex;
	String regBinString;

	reg_hex = Comms.queryRegister(addressString, "39");
	if (reg_hex.length() != 0)
	{
		try
		{
			regBinString = MiscUsefulMethods.convHexStringToBinString(reg_hex);
			regBinString = MiscUsefulMethods.zeroPadNumber(regBinString, 8);
	   		// Characters 0..4 are bits 7..3, converted to decimal; for example, 0x2A = 00101010
	   		// gives AGC 5 and input 010.
	   		demodAgcResponseTime = (regBinString.substring(0,5));
	   		demodAgcResponseTime = ""+Integer.parseInt(demodAgcResponseTime, 2);
			demodInputType = regBinString.substring(5,8);
		}
       	catch (Exception e)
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
	return;
}
/**
 * Method to set demodulator input type and AGC response time
 * @return 0 if an error occurred, else returns 1.
 */
   private int setReg39()
   {
       int demodInputTypeIndex;
       int agcResponseTime_int;
       String tempAgcResponseTime;
       String tempDemodInputType;
       String regValue;

   	demodInputTypeIndex = demodInputTypeComboBox.getSelectedIndex();


		// Index 4 (Undefined) returns 0 without a message.
		if(demodInputTypeIndex ==0)
		{
   			tempDemodInputType = "000";
		}
		else if(demodInputTypeIndex ==1)
		{
			tempDemodInputType = "001";
		}
		else if(demodInputTypeIndex ==2)
		{
			tempDemodInputType = "010";
		}
		else if(demodInputTypeIndex ==3)
		{
			tempDemodInputType = "111";
		}
		else
           return (0);

       try
       {
           agcResponseTime_int = Integer.parseInt(demodAGCResponseTimeTextfield.getText());

	   	   // Five bits could hold up to 31, but this method accepts only 0..14.
	   	   if((agcResponseTime_int < 0) || (agcResponseTime_int > 14))
		   {
    	       messageToBeDisplayedRaw = "Please select a demodulator AGC response time between 0 and 14.";
        	   errorDialogTitle = "AGC response out of range";
               JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
               demodAGCResponseTimeTextfield.requestFocus();
               return (0);
           }

           // Padded to five binary digits so the input code lands in bits 2..0; 5 becomes 00101.
           tempAgcResponseTime = (Integer.toBinaryString(agcResponseTime_int)).toUpperCase();
           tempAgcResponseTime = MiscUsefulMethods.zeroPadNumber(tempAgcResponseTime, 5);
       }
       //----------------------------------------------------------------------------
       catch (Exception e)
       {
           messageToBeDisplayedRaw = "Please select a demodulator AGC response time between 0 and 14.";
           errorDialogTitle = "Number format exception";
           JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
           demodAGCResponseTimeTextfield.requestFocus();
           return (0);
       }

       try
       {
           // For example, 00101 followed by 010 gives 00101010 = 0x2A.
           regValue  = tempAgcResponseTime + tempDemodInputType;
           regValue  = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
           regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
           Comms.setRegister(addressString, "39", regValue);
           return (1);

       }
       catch (Exception e)
       {
           return (0);
       }
   }
/**
 * Method to get demodulator output type.
 */
private void getReg40()
{
	String reg_hex;
	String regBinString;

	reg_hex = Comms.queryRegister(addressString, "40");
	if (reg_hex.length() != 0)
	{
		try
		{
			regBinString = MiscUsefulMethods.convHexStringToBinString(reg_hex);
           regBinString = MiscUsefulMethods.zeroPadNumber(regBinString, 8);

			// Only bits 2..0 are kept.
			demodOutputType = regBinString.substring(5,8);
		}
       	catch (Exception e)
       	{
			demodOutputType = "";
       	}
	}
   else
   {
     	demodOutputType = "";
	}
	return;
}
/**
 * Method to set demodulator output type
 * @return 0 if an error occurred, else returns 1.
 */
   private int setReg40()
   {
       int demodOutputTypeIndex;
       String regValue;

   	demodOutputTypeIndex = demodOutputTypeComboBox.getSelectedIndex();

      if(demodOutputTypeIndex > 4){ // 5 => undefined
			return 0;
		}
		try
		{
       		// The index is the output code itself; index 3 writes 03.
       		regValue  = Integer.toHexString(demodOutputTypeIndex);
        	regValue = MiscUsefulMethods.zeroPadNumber(regValue.toUpperCase(), 2);
			Comms.setRegister(addressString, "40", regValue);

           	return (1);

       }
       catch (Exception e)
       {
           return (0);
       }
   }
/**
 * Method to get TX packet size and master/duplex/input inversion/external gain flags.
 */
   private void getTxPacketSize()	// Register 10 & 11
   {
   	String registerHexValue;
   	String regVal = "";

   	// Register 11 holds the high byte, so it is read first to build a big-endian 16-bit word; any
   	// missing reply clears the size and all four flags.
   	registerHexValue = Comms.queryRegister(addressString, "11");
       if (registerHexValue.length() == 0)
       {
 			txPacketSize = "";
			masterSlaven = "";
			halfDuplexn = "";
			invertedInput = "";
			externalGainControl = "";
           return;
       }
       else
           regVal = registerHexValue;

       registerHexValue = Comms.queryRegister(addressString, "10");
       if (registerHexValue.length() == 0)
       {
 			txPacketSize = "";
			masterSlaven = "";
			halfDuplexn = "";
			invertedInput = "";
			externalGainControl = "";
           return;
       }
       else
       	regVal = regVal + registerHexValue;

       //Generate internal variable txPacketSize
       try
       {

           int reg_int = Integer.parseInt(regVal, 16);

           // Bits 11..0 are the size and bits 15..12 the four flags; for example, 0xC400 gives
           // size 1024, masterSlaven "1", halfDuplexn "1" and the other flags "0".
           txPacketSize = (reg_int & 0x0FFF)+"";
           if((reg_int&0x8000)==0x8000){
           	masterSlaven = "1";
           }
           else{
           	masterSlaven = "0";
           }
           if((reg_int&0x4000)==0x4000){
           	halfDuplexn = "1";
           }
           else{
           	halfDuplexn = "0";
           }
           if((reg_int&0x2000)==0x2000){
           	invertedInput = "1";
           }
           else{
           	invertedInput = "0";
           }
		   	if((reg_int&0x1000)==0x1000){
           	externalGainControl = "1";
           }
           else{
            	externalGainControl = "0";
           }

       }
       catch (Exception e)
       {
 			txPacketSize = "";
			masterSlaven = "";
			halfDuplexn = "";
			invertedInput = "";
			externalGainControl = "";

           return;
       }
   }
/**
 * Method to set TX packet size and master/duplex/input inversion/external gain flags
 * @return 0 if an error occurred, else returns 1.
 */
   private int setTxPacketSize()
   {
   	int reg_int;
       int txPacketSize_int;
       String reg;

       try
       {

       	// Decimal only; any other text is reported by the catch.
       	txPacketSize_int = Integer.parseInt(txPacketSizeTextfield.getText());

			// check if it is multiple of 8 symbols
           if((txPacketSize_int&0x07)!=0x00)
           {
               messageToBeDisplayedRaw = "Please select a transmit packet size multiple of 8 symbols";
               errorDialogTitle = "Tx packet size error";
               JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
               txPacketSizeTextfield.requestFocus();
               return (0);
           }

           // Negative multiples of 8 pass the check above, since their low bits are zero in two's
           // complement, and are rejected here. Together the two checks allow 0, 8, ..., 4088.
           if((txPacketSize_int < 0) || (txPacketSize_int > 4095))
           {
               messageToBeDisplayedRaw = "Please select a transmit packet length between 0 and 4088 symbols.";
               errorDialogTitle = "Tx packet size error";
               JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
               txPacketSizeTextfield.requestFocus();
               return (0);
           }


			reg_int=txPacketSize_int;

           // The flag bits sit above the 12-bit size, so OR-ing them in cannot change the size.
           if(masterSlavenCheckBox.isSelected() == true)
           {
         		reg_int = 0x8000|reg_int;
           }
           if(halfDuplexnCheckBox.isSelected() == true)
           {
         		reg_int = 0x4000|reg_int;
           }



           if(invertedInputCheckBox.isSelected() == true)
           {
         		reg_int = 0x2000|reg_int;
           }
           if(externalGainControlCheckBox.isSelected() == true)
           {
         		reg_int = 0x1000|reg_int;
           }



            // For example, 1024 with Master and Full duplex checked gives C400: the low byte 00
            // goes to register 10 and the high byte C4 to register 11.
            reg = Integer.toHexString(reg_int);
            reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 4);
			Comms.setRegister(addressString, "10", reg.substring(2,4).toUpperCase());
			Comms.setRegister(addressString, "11", reg.substring(0,2).toUpperCase());


           return (1);

       }
       //----------------------------------------------------------------------------
       catch (Exception e)
       {
           messageToBeDisplayedRaw = "Please select a transmit packet length between 0 and 4088 symbols.";
           errorDialogTitle = "Tx packet size error";
           JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
           txPacketSizeTextfield.requestFocus();
           return (0);
       }
   }
/**
 * Method to get RX packet size and BCH decoding configuration.
 */
   private void getRxPacketSize()	// Registers 32 & 31
   {
   	String registerHexValue;
   	String regVal = "";

   	// Register 32 is the high byte; bit 12 of the combined word is the BCH decoder disable bit.
   	registerHexValue = Comms.queryRegister(addressString, "32");
       if (registerHexValue.length() == 0)
       {
 			rxPacketSize = "";
			BCHdecoderEn = "";
           return;
       }
       else
           regVal = registerHexValue;

       registerHexValue = Comms.queryRegister(addressString, "31");
       if (registerHexValue.length() == 0)
       {
 			rxPacketSize = "";
			BCHdecoderEn = "";
           return;
       }
       else
       	regVal = regVal + registerHexValue;

       //Generate internal variable rxPacketSize
       try
       {

           int reg_int = Integer.parseInt(regVal, 16);

           rxPacketSize = (reg_int & 0x0FFF)+"";

           // A clear bit means decoding is on, stored as "0".
           if((reg_int&0x1000)==0x00){
            	BCHdecoderEn = "0";	// enabled
           }
           else{
           	BCHdecoderEn = "1";
           }
       }
       catch (Exception e)
       {
 			rxPacketSize = "";
			BCHdecoderEn = "";

           return;
       }
   }
/**
 * Method to set RX packet size and BCH decoding configuration
 * @return 0 if an error occurred, else returns 1.
 */
   private int setRxPacketSize()
   {
   	int reg_int;
       int rxPacketSize_int;
       String reg;

       try
       {

       	rxPacketSize_int = Integer.parseInt(rxPacketSizeTextfield.getText());

			// check if it is multiple of 8 symbols
           if((rxPacketSize_int&0x07)!=0x00)
           {
               messageToBeDisplayedRaw = "Please select a receive packet size multiple of 8 symbols";
               errorDialogTitle = "Rx packet size error";
               JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
               rxPacketSizeTextfield.requestFocus();
               return (0);
           }

           // As in setTxPacketSize, this check and the multiple-of-8 check together allow 0, 8,
           // ..., 4088.
           if((rxPacketSize_int < 0) || (rxPacketSize_int > 4095))
           {
               messageToBeDisplayedRaw = "Please select a receive packet length between 0 and 4088 symbols.";
               errorDialogTitle = "Rx packet size error";
               JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
               rxPacketSizeTextfield.requestFocus();
               return (0);
           }

            reg_int = rxPacketSize_int;

           // Bit 12 set disables decoding; for example, 512 with the box cleared gives 0x1200, so
           // 00 goes to register 31 and 12 to register 32.
           if(BCHdecoderEnCheckBox.isSelected() == false){
         		reg_int = 0x1000|reg_int;	// disabled
            	BCHdecoderEn = "1";
           }
           else{
            	BCHdecoderEn = "0";
           }

            reg = Integer.toHexString(reg_int);
            reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 4);
			Comms.setRegister(addressString, "31", reg.substring(2,4).toUpperCase());
			Comms.setRegister(addressString, "32", reg.substring(0,2).toUpperCase());

           return (1);

       }
       //----------------------------------------------------------------------------
       catch (Exception e)
       {
           messageToBeDisplayedRaw = "Please select a receive packet length between 0 and 4088 symbols.";
           errorDialogTitle = "Rx packet size error";
           JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
           rxPacketSizeTextfield.requestFocus();
           return (0);
       }
   }
/**
 * Method to get burst master superframe period
 */
   private void getSuperFramePeriod()	// Register 20, 21 & 22
   {
   	String regVal = "";
   	String registerHexValue;

   	// Register 22 is the high byte; the three replies form a 24-bit microsecond count, so 00, 03
   	// and E8 give 1000.
   	registerHexValue = Comms.queryRegister(addressString, "22");
       if (registerHexValue.length() != 0)
       {
           regVal = registerHexValue;

           registerHexValue = Comms.queryRegister(addressString, "21");
           if (registerHexValue.length() != 0)
               regVal += registerHexValue;
           else
           {
               superFramePeriod = "";
               return;
           }
           registerHexValue = Comms.queryRegister(addressString, "20");
           if (registerHexValue.length() != 0)
               regVal += registerHexValue;
           else
           {
               superFramePeriod = "";
               return;
           }

           //Generate internal variables

           try
           {
               int reg_int = Integer.parseInt(regVal, 16);

               superFramePeriod = reg_int + ""; //(24-bit)
           }
           catch (Exception e)
           {
               superFramePeriod = "";
               return;
           }

       } //-----------------------------------------------------------------------------------------------
       else
       {
           superFramePeriod = "";
           return;
       }
       return;
   }
/**
 * Method to set burst master superframe period
 * @return 0 if an error occurred, else returns 1.
 */
   private int setSuperFramePeriod()
   {
       int superFramePeriod_int;

       try
       {
           // Only a non-integer entry is refused. The value is padded to six hex digits and split
           // with the low byte to register 20 and the high byte to register 22.
           superFramePeriod_int = Integer.parseInt(superFramePeriodTextfield.getText());
           String regValue  = Integer.toHexString(superFramePeriod_int);
           regValue = MiscUsefulMethods.zeroPadNumber(regValue.toUpperCase(), 6);
           Comms.setRegister(addressString, "20", regValue.substring(4,6).toUpperCase());
           Comms.setRegister(addressString, "21", regValue.substring(2,4).toUpperCase());
           Comms.setRegister(addressString, "22", regValue.substring(0,2).toUpperCase());
           return (1);
       }
       catch (Exception e)
       {
           messageToBeDisplayedRaw = "Invalid superframe period.";
           errorDialogTitle = "Superframe period error";
           JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
           superFramePeriodTextfield.requestFocus();
           return (0);
       }
   }
/**
 * Method to get burst mode preamble extension
 */
   private void getPreambleExtension()	// Register 18
   {
   	String regVal = "";   	String registerHexValue;

   	registerHexValue = Comms.queryRegister(addressString, "18");
       if (registerHexValue.length() != 0)
       {
           try
           {
               regVal += registerHexValue;
               // The register counts 8-symbol steps, so FF reads back as 2040.
               preambleExtension = 8 * (Integer.parseInt(regVal, 16))+"";
           }
           catch (Exception e)
           {
               preambleExtension = "";
           }
       }else	preambleExtension = "";
   }
/**
 * Method to set burst mode preamble extension
 * @return 0 if an error occurred, else returns 1.
 */
   private int setPreambleExtension()
   {
       int preambleExtension_int;
       String reg;

       try
       {
           preambleExtension_int = Integer.parseInt(preambleExtensionTextfield.getText());
			if((preambleExtension_int < 0) || (preambleExtension_int > 2040)){
               messageToBeDisplayedRaw = "Valid range is 0 - 2040 symbols";
               errorDialogTitle = "Preamble extension out of range";
               JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
               preambleExtensionTextfield.requestFocus();
               return (0);
			}

			preambleExtension_int = preambleExtension_int/8;	// register counts 8-symbol steps
            // Integer division truncates: entering 13 writes 01, which reads back as 8, while 2040
            // writes FF.
            reg = Integer.toHexString(preambleExtension_int);
            reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 2);

			Comms.setRegister(addressString, "18", reg.substring(0,2).toUpperCase());

           return (1);
       }
       catch (Exception e)
       {
           messageToBeDisplayedRaw = "Invalid preamble extension length.";
           errorDialogTitle = "Preamble extension length error";
           JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
           preambleExtensionTextfield.requestFocus();
           return (0);
       }
   }
/**
 * Method to get burst mode TX window start time
 */
   private void getTxWindowStartTime()	// Register 12, 13 & 14
   {
   	String regVal = "";
   	String registerHexValue;

   	// Register 14 is the high byte; the 24-bit result is microseconds, kept in decimal.
   	registerHexValue = Comms.queryRegister(addressString, "14");
       if (registerHexValue.length() != 0)
       {
           regVal = registerHexValue;

           registerHexValue = Comms.queryRegister(addressString, "13");
           if (registerHexValue.length() != 0)
               regVal += registerHexValue;
           else
           {
               txWindowStartTime = "";
               return;
           }
           registerHexValue = Comms.queryRegister(addressString, "12");
           if (registerHexValue.length() != 0)
               regVal += registerHexValue;
           else
           {
               txWindowStartTime = "";
               return;
           }

           //Generate internal variables

           try
           {
               int reg_int = Integer.parseInt(regVal, 16);

               txWindowStartTime = reg_int + ""; //(24-bit)
           }
           catch (Exception e)
           {
               txWindowStartTime = "";
               return;
           }

       } //-----------------------------------------------------------------------------------------------
       else
       {
           txWindowStartTime = "";
           return;
       }
       return;
   }
/**
 * Method to set burst mode TX window start time
 * @return 0 if an error occurred, else returns 1.
 */
   private int setTxWindowStartTime()
   {
		// The tx timing check runs here, before the start time is written. A failed check returns
		// 0, with its own message, or silently if a field did not parse.
		if(!txTimingConsistencyCheck()){
			return 0;
		}
       int txWindowStartTime_int;

       try
       {
           txWindowStartTime_int = Integer.parseInt(txWindowStartTimeTextfield.getText());
           // Low byte to register 12, high byte to register 14; for example, 100 gives 000064,
           // written as 64, 00, 00.
           String regValue  = Integer.toHexString(txWindowStartTime_int);
           regValue = MiscUsefulMethods.zeroPadNumber(regValue.toUpperCase(), 6);
           Comms.setRegister(addressString, "12", regValue.substring(4,6).toUpperCase());
           Comms.setRegister(addressString, "13", regValue.substring(2,4).toUpperCase());
           Comms.setRegister(addressString, "14", regValue.substring(0,2).toUpperCase());

           return (1);

       }
       catch (Exception e)
       {
           messageToBeDisplayedRaw = "Invalid transmit window start time.";
           errorDialogTitle = "Tx window start time error";
           JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
           txWindowStartTimeTextfield.requestFocus();
           return (0);
       }
   }
/**
 * Method to get burst mode RX window start time
 */
private void getRxWindowStartTime()	// Register 33, 34 & 35
   {
   	String regVal = "";
   	String registerHexValue;

   	// Register 35 is the high byte.
   	registerHexValue = Comms.queryRegister(addressString, "35");
       if (registerHexValue.length() != 0)
       {
           regVal = registerHexValue;

           registerHexValue = Comms.queryRegister(addressString, "34");
           if (registerHexValue.length() != 0)
               regVal += registerHexValue;
           else
           {
               rxWindowStartTime = "";
               return;
           }
           registerHexValue = Comms.queryRegister(addressString, "33");
           if (registerHexValue.length() != 0)
               regVal += registerHexValue;
           else
           {
               rxWindowStartTime = "";
               return;
           }

           //Generate internal variables
           try
           {
               int reg_int = Integer.parseInt(regVal, 16);

               rxWindowStartTime = reg_int + ""; //(24-bit)
           }
           catch (Exception e)
           {
               rxWindowStartTime = "";
               return;
           }

       } //-----------------------------------------------------------------------------------------------
       else
       {
           rxWindowStartTime = "";
           return;
       }
       return;
   }
/**
 * Method to set burst mode RX window start time
 * @return 0 if an error occurred, else returns 1.
 */
   private int setRxWindowStartTime()
   {
		// The rx timing check guards the rx start write in the same way, using the demodulator
		// symbol rate field.
		if(!rxTimingConsistencyCheck()){
			return 0;

		}

		int rxWindowStartTime_int;

       try
       {
           rxWindowStartTime_int = Integer.parseInt(rxWindowStartTimeTextfield.getText());
           String regValue  = Integer.toHexString(rxWindowStartTime_int);
           regValue = MiscUsefulMethods.zeroPadNumber(regValue.toUpperCase(), 6);
           // Low byte to register 33, high byte to register 35.
           Comms.setRegister(addressString, "33", regValue.substring(4,6).toUpperCase());
           Comms.setRegister(addressString, "34", regValue.substring(2,4).toUpperCase());
           Comms.setRegister(addressString, "35", regValue.substring(0,2).toUpperCase());

           return (1);

       }
       catch (Exception e)
       {
           messageToBeDisplayedRaw = "Invalid receive window start time.";
           errorDialogTitle = "Rx window start time error";
           JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
           rxWindowStartTimeTextfield.requestFocus();
           return (0);
       }
   }
/**
 * Method to get burst mode TX window end time
 */
   private void getTxWindowEndTime()	// Register 15, 16 & 17
   {
   	String regVal = "";
   	String registerHexValue;

   	// Register 17 is the high byte.
   	registerHexValue = Comms.queryRegister(addressString, "17");
       if (registerHexValue.length() != 0)
       {
           regVal = registerHexValue;

           registerHexValue = Comms.queryRegister(addressString, "16");
           if (registerHexValue.length() != 0)
               regVal += registerHexValue;
           else
           {
               txWindowEndTime = "";
               return;
           }
           registerHexValue = Comms.queryRegister(addressString, "15");
           if (registerHexValue.length() != 0)
               regVal += registerHexValue;
           else
           {
               txWindowEndTime = "";
               return;
           }

           //Generate internal variables

           try
           {
               int reg_int = Integer.parseInt(regVal, 16);

               txWindowEndTime = reg_int + ""; //(24-bit)
           }
           catch (Exception e)
           {
               txWindowEndTime = "";
               return;
           }

       } //-----------------------------------------------------------------------------------------------
       else
       {
           txWindowEndTime = "";
           return;
       }
       return;
   }
/**
 * Method to set burst mode TX window end time
 * @return 0 if an error occurred, else returns 1.
 */
   private int setTxWindowEndTime()
   {
       int txWindowEndTime_int;

       try
       {
           // No timing check here; in the store chain, setTxWindowStartTime has already run it on
           // the same field values.
           txWindowEndTime_int = Integer.parseInt(txWindowEndTimeTextfield.getText());
           String regValue  = Integer.toHexString(txWindowEndTime_int);
           regValue = MiscUsefulMethods.zeroPadNumber(regValue.toUpperCase(), 6);
           // Low byte to register 15, high byte to register 17.
           Comms.setRegister(addressString, "15", regValue.substring(4,6).toUpperCase());
           Comms.setRegister(addressString, "16", regValue.substring(2,4).toUpperCase());
           Comms.setRegister(addressString, "17", regValue.substring(0,2).toUpperCase());

           return (1);

       }
       catch (Exception e)
       {
           messageToBeDisplayedRaw = "Invalid transmit window end time.";
           errorDialogTitle = "Tx window end time error";
           JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
           txWindowEndTimeTextfield.requestFocus();
           return (0);
       }
   }
/**
 * Method to get burst mode RX window end time
 */
private void getRxWindowEndTime()	// Register 36, 37 & 38
   {
   	String regVal = "";
   	String registerHexValue;

   	// Register 38 is the high byte.
   	registerHexValue = Comms.queryRegister(addressString, "38");
       if (registerHexValue.length() != 0)
       {
           regVal = registerHexValue;
           registerHexValue = Comms.queryRegister(addressString, "37");
           if (registerHexValue.length() != 0)
               regVal += registerHexValue;
           else
           {
               rxWindowEndTime = "";
               return;
           }
           registerHexValue = Comms.queryRegister(addressString, "36");
           if (registerHexValue.length() != 0)
               regVal += registerHexValue;
           else
           {
               rxWindowEndTime = "";
               return;
           }

           //Generate internal variables

           try
           {
               int reg_int = Integer.parseInt(regVal, 16);

               rxWindowEndTime = reg_int + ""; //(24-bit)
           }
           catch (Exception e)
           {
               rxWindowEndTime = "";
               return;
           }

       } //-----------------------------------------------------------------------------------------------
       else
       {
           rxWindowEndTime = "";
           return;
       }
       return;
   }
/**
 * Method to set burst mode RX window end time
 * @return 0 if an error occurred, else returns 1.
 */
   private int setRxWindowEndTime()
   {
	int rxWindowEndTime_int;

       try
       {
           // In the store chain, setRxWindowStartTime has already checked this value through
           // rxTimingConsistencyCheck.
           rxWindowEndTime_int = Integer.parseInt(rxWindowEndTimeTextfield.getText());
           String regValue  = Integer.toHexString(rxWindowEndTime_int);
           regValue = MiscUsefulMethods.zeroPadNumber(regValue.toUpperCase(), 6);
           // Low byte to register 36, high byte to register 38.
           Comms.setRegister(addressString, "36", regValue.substring(4,6).toUpperCase());
           Comms.setRegister(addressString, "37", regValue.substring(2,4).toUpperCase());
           Comms.setRegister(addressString, "38", regValue.substring(0,2).toUpperCase());

           return (1);

       }
       catch (Exception e)
       {
           messageToBeDisplayedRaw = "Invalid receive window end time.";
           errorDialogTitle = "Rx window end time error";
           JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            rxWindowEndTimeTextfield.requestFocus();
           return (0);
       }
   }

/**
 * Method to read the devices IP address.
 *
 * @param addressString String containing the address of the device.
 * @return String The IP address of the device.
 */
    public String getIPAddress(String addressString)
    {
        String registerHexValue;

        // Each of registers 41..44 is one octet converted from hex to decimal, so C0 gives 192; an
        // empty reply puts three spaces in that octet's place. The parameter, not the field,
        // supplies the address.
        registerHexValue = Comms.queryRegister(addressString, "41");
        try
        {
            if (registerHexValue.length() != 0)
                ipAddress = Integer.parseInt(registerHexValue, 16)+ "";
            else
                ipAddress = "   ";

            registerHexValue = Comms.queryRegister(addressString, "42");
            if (registerHexValue.length() != 0)
                ipAddress += "." + Integer.parseInt(registerHexValue, 16) + "";
            else
            	ipAddress += ".   ";

            registerHexValue = Comms.queryRegister(addressString, "43");
            if (registerHexValue.length() != 0)
                ipAddress += "." + Integer.parseInt(registerHexValue, 16) + "";
            else
            	ipAddress += ".   ";

            registerHexValue = Comms.queryRegister(addressString, "44");
            if (registerHexValue.length() != 0)
                ipAddress += "." + Integer.parseInt(registerHexValue, 16) + "";
            else
            	ipAddress += ".   ";
        }
        catch (Exception e)
        {
            // A reply that is not hex discards the octets already built and leaves only blanks and
            // separators.
            ipAddress = "   .   .   ";
        }
        return ipAddress;
    }
/**
 * Method to set the IP address.
 *
 * @return 0 if an error occurred, else returns 1.
 */
    private int setIPAddress()
    {
        int ipAddressField1 = 0;
        int ipAddressField2 = 0;
        int ipAddressField3 = 0;
        int ipAddressField4 = 0;

        try
        {
            // Each octet is written as soon as it parses, so a bad third field leaves registers 41
            // and 42 already changed. This method parses the values but does not range-check them.
            ipAddressField1 = Integer.parseInt(IPaddressField.getTextField1());
            String regValueTemp = Integer.toHexString(ipAddressField1);
                // Two hex digits per octet; 192 gives C0.
                regValueTemp = MiscUsefulMethods.zeroPadNumber(regValueTemp.toUpperCase(), 2);

            Comms.setRegister(addressString, "41", regValueTemp);
            ipAddressField2 = Integer.parseInt(IPaddressField.getTextField2());
            regValueTemp = Integer.toHexString(ipAddressField2);
                regValueTemp = MiscUsefulMethods.zeroPadNumber(regValueTemp.toUpperCase(), 2);

            Comms.setRegister(addressString, "42", regValueTemp);

            ipAddressField3 = Integer.parseInt(IPaddressField.getTextField3());
            regValueTemp = Integer.toHexString(ipAddressField3);
            regValueTemp = MiscUsefulMethods.zeroPadNumber(regValueTemp.toUpperCase(), 2);

            Comms.setRegister(addressString, "43", regValueTemp);
            ipAddressField4 = Integer.parseInt(IPaddressField.getTextField4());
            regValueTemp = Integer.toHexString(ipAddressField4);
            regValueTemp = MiscUsefulMethods.zeroPadNumber(regValueTemp.toUpperCase(), 2);

            Comms.setRegister(addressString, "44", regValueTemp);

            return (1);
        }
        catch (NumberFormatException ex)
        {
            // Only NumberFormatException is caught here, which covers an empty field.
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return (0);
        }
    }
      
/**
 * Method to verify consistency of TX parameters.
 */
    private boolean txTimingConsistencyCheck()
    {
	    		 int txWindowStartTime_int;
	    		 int txWindowEndTime_int;
				double packetDurationUs;
				long nPackets;
            	int superFramePeriod_int;
            	int txPacketSize_int;
            	double modSymbolRateDouble;
				int effectiveTxWindowEndTime_int;
		
            try
            {
            	// All five fields must parse even when tx burst mode is off. Any parse failure
            	// returns false without a message, which stops the store chain silently.
            	txWindowStartTime_int = Integer.parseInt(txWindowStartTimeTextfield.getText());
            	txWindowEndTime_int = Integer.parseInt(txWindowEndTimeTextfield.getText());
            	superFramePeriod_int = Integer.parseInt(superFramePeriodTextfield.getText());
            	txPacketSize_int = Integer.parseInt(txPacketSizeTextfield.getText());
            	// Reads the modulator symbol rate field, which setModSymbolRate has already
            	// snapped by the time the store chain reaches this check.
            	modSymbolRateDouble = df.parse(modSymbolRateTextfield.getText()).doubleValue();
            }
            catch (Exception e)
            {
            	return false;
            }

            // if window end is BEFORE start, they're set wrong.
            if(txWindowEndTime_int<txWindowStartTime_int&&txBurstModeCheckBox.isSelected()== true){
	    		messageToBeDisplayedRaw = "Please select a tx window end time greater than the start time";
	    		errorDialogTitle = "Inconsistent tx window start/end times";
	    		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		   		txWindowEndTimeTextfield.requestFocus();
            		return false;
            }


            // user-specified packet time in us
            packetDurationUs=txPacketSize_int*1e6/modSymbolRateDouble;
            // number of packets needed to cover the tx window

            nPackets=(long)Math.ceil(((txWindowEndTime_int-txWindowStartTime_int)/packetDurationUs));

	    	// add the total time it takes to transmit window
            effectiveTxWindowEndTime_int = txWindowStartTime_int+(int)(nPackets*packetDurationUs);

			// if new rounded-off effective tx window end time is greater than the superframe
			//, then need to message the user
        	if(superFramePeriod_int<effectiveTxWindowEndTime_int&&txBurstModeCheckBox.isSelected()==true){

	    		// Example: start 100, end 1000, and 64-symbol packets at 1e6 S/s give 64 us per
	    		// packet and ceil(900/64) = 15 packets. The run ends at 100 + 960 = 1060 us, so a
	    		// 1000 us superframe triggers this message.
	    		messageToBeDisplayedRaw = "The last of " + nPackets + " packets in the superframe collides with the next frame";
	    		errorDialogTitle = "Inconsistent tx window parameters: start/end/superframe length/packet size";
	    		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	    		txWindowEndTimeTextfield.requestFocus();

				return false;
			}
            // Passes when tx burst mode is off, or when the rounded-up packet run ends no later
            // than the superframe period.
            return true;

	}
/**
 * Method to verify consistency of RX parameters.
 */
	 private boolean rxTimingConsistencyCheck()
    {
	    		 int rxWindowStartTime_int;
	    		 int rxWindowEndTime_int;
				double packetDurationUs;
				long nPackets;
            	int superFramePeriod_int;
            	int rxPacketSize_int;
            	double modSymbolRateDouble;
				int effectiveRxWindowEndTime_int;

            try
            {
            	// Same checks as the tx version, applied to the rx fields; the packet rate comes
            	// from the demodulator symbol rate field.
            	rxWindowStartTime_int = Integer.parseInt(rxWindowStartTimeTextfield.getText());
            	rxWindowEndTime_int = Integer.parseInt(rxWindowEndTimeTextfield.getText());
            	superFramePeriod_int = Integer.parseInt(superFramePeriodTextfield.getText());
            	rxPacketSize_int = Integer.parseInt(rxPacketSizeTextfield.getText());
            	modSymbolRateDouble = df.parse(demodSymbolRateTextfield.getText()).doubleValue();
            }
            catch (Exception e)
            {
            	return false;
            }

            // if window end is BEFORE start, they're set wrong.
            if(rxWindowEndTime_int<rxWindowStartTime_int&&rxBurstModeCheckBox.isSelected()== true){
	    		messageToBeDisplayedRaw = "Please select a rx window end time greater than the start time";
	    		errorDialogTitle = "Inconsistent rx window start/end times";
	    		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		   		rxWindowEndTimeTextfield.requestFocus();
            		return false;
            }


            // user-specified packet time in us
            packetDurationUs=rxPacketSize_int*1e6/modSymbolRateDouble;
            // number of packets needed to cover the rx window

            nPackets=(long)Math.ceil(((rxWindowEndTime_int-rxWindowStartTime_int)/packetDurationUs));

	    	// add the total time it takes to receive window
            effectiveRxWindowEndTime_int = rxWindowStartTime_int+(int)(nPackets*packetDurationUs);

			// if new rounded-off effective rx window end time is greater than the superframe
			//, then need to message the user
        	if(superFramePeriod_int<effectiveRxWindowEndTime_int&&rxBurstModeCheckBox.isSelected()==true){

	    		// Same arithmetic as the tx message; for example, 15 packets ending at 1060 us in
	    		// a 1000 us superframe.
	    		messageToBeDisplayedRaw = "The last of " + nPackets + " packets in the superframe collides with the next frame";
	    		errorDialogTitle = "Inconsistent rx window parameters: start/end/superframe length/packet size";
	    		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
	    		rxWindowEndTimeTextfield.requestFocus();

				return false;
			}
            // Also true when the effective end equals the superframe period, because the test
            // above is strictly less-than.
            return true;

	}

    
}//-------------------end class COM_0007--------------------------------------------
