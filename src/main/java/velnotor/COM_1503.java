/*
 * Drives a Swing basic-settings dialog for one modem node and converts between the dialog's
 * widgets and the node's hex registers, which it reads with Comms.queryRegister and writes with
 * Comms.setRegister under the zero-padded node address. Opening the dialog builds its components
 * once. refreshBasicSettingsDialog then runs the get* readers, which decode registers into string
 * fields, and the dialog is shown only if every value decoded. Apply and Ok run
 * storeSettingInVelnoTor, a chain of set* writers that each validate widget text, encode it and
 * write registers, stopping at the first one that fails. Sampling rates must be read before the
 * symbol rates and centre frequencies scaled by them, and a static MainFrame flag lets only one
 * button action run at a time.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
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
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Settings module for block COM1503. Each string field holds the last value decoded from
 * registers, or "" when a read or parse failed. The widgets are created lazily by
 * basicSettingsDialog and stay null until then, so the set* methods, which read widgets, only work
 * once the dialog has been built.
 */
class COM_1503 extends VelnoTor_Module

{// declare Modem specific parameters/fields/elements

	// node address used for register access
	private String addressString = "";

	// declare modulator specific parameters/fields/elements
	private JTextField modSymbolRateTextfield;
	/**
	 * Read-only field. It is filled from registers on refresh, or by getDacSamplingRateDiv when
	 * the symbol rate field loses focus; setReg0_1_2 parses it back when writing registers 00 to
	 * 02.
	 */
	private JTextField dacSamplingRateTextfield;
	/**
	 * Index 0 or 1 is written as the 6-bit type in register 5; index 2 only displays a register
	 * value outside that range.
	 */
	private JComboBox modTypeComboBox;
	private JTextField modCenterFrequencyTextfield;
	private JTextField modGainTextfield;
	/**
	 * The selected index (0 to 5) goes directly into the low four bits of register 6.
	 */
	private JComboBox modInputTypeComboBox;
	private JComboBox modOutputTypeComboBox;
	private JCheckBox BCHencoderEnCheckBox;

	/**
	 * Holds "1" when the register-6 bit is set, which this code treats as BCH encoding off, and
	 * "0" when it is clear.
	 */
	private String BCHencoderEn = "";
	/**
	 * Decimal text in Hz produced by df, for example "63999938.965". The symbol rate and centre
	 * frequency readers parse it back, so it must be refreshed before they run.
	 */
	private String dacSamplingRate = "";
	private String modSymbolRate = "";
	/**
	 * Low six bits of register 5, or -1 when register 5 could not be read; the refresh check
	 * treats a negative value as a failed read.
	 */
	private int modType = 0;
	/**
	 * Filled only by getModModulationIndex; setReg4_6 overwrites it with a fixed value before
	 * encoding.
	 */
	private Double modModulationIndexDouble;
	/**
	 * While getModCenterFrequency runs, this holds the concatenated hex bytes; afterwards it holds
	 * the decoded frequency in Hz, or "" on failure.
	 */
	private String modCenterFrequency;
	/**
	 * Four binary digits taken from bits 3..0 of register 6, for example "0011" for combo index 3.
	 */
	private String modInputType = "";
	/**
	 * Three binary digits from the low bits of register 19. Only "001" and "010" are mapped to a
	 * combo entry, and only under firmware option B.
	 */
	private String modOutputType = "";
	/**
	 * Decimal text of the 16-bit value held in registers 08 (high byte) and 07 (low byte).
	 */
	private String modSignalGain = "";

	// declare demodulator specific parameters/fields/elements
	private JTextField demodSymbolRateTextfield;
	/**
	 * Read-only field, filled on refresh or by getAdcSamplingRateDiv when the demodulator symbol
	 * rate field loses focus.
	 */
	private JTextField adcSamplingRateTextfield;
	/**
	 * Decimal Hz text that getDemodSymbolRate and getDemodCenterFrequency divide or scale by.
	 */
	private String adcSamplingRate = "";
	private JComboBox demodTypeComboBox;
	private JTextField demodCenterFrequencyTextfield;
	private JComboBox demodInputTypeComboBox;
	private JTextField demodAGCResponseTimeTextfield;
	private JComboBox demodOutputTypeComboBox;
	private JCheckBox BCHdecoderEnCheckBox;
	/**
	 * "1" means the 0x1000 bit of registers 31/32 is set, which this code shows as BCH decoding
	 * off.
	 */
	private String BCHdecoderEn = "";
	private String demodSymbolRate = "";
	/**
	 * Low six bits of register 30, or -1 when register 30 could not be read.
	 */
	private int demodType = 0;
	private Double demodModulationIndexDouble;
	private String demodCenterFrequency;
	/**
	 * Starts as "000" so a value exists before the first read. getReg39 replaces it with the low
	 * three bits of register 39, or "" on failure.
	 */
	private String demodInputType = "000"; // default to COM-3504
	/**
	 * Decimal text of the top five bits of register 39, for example "10" for binary 01010.
	 */
	private String demodAgcResponseTime = "";
	/**
	 * Three binary digits from the low bits of register 40, matching combo indexes 0 to 4.
	 */
	private String demodOutputType = "";
	private String demodOutputFormat = "";

	// declare multi-node network specific parameters/fields/elements
	private JCheckBox masterSlavenCheckBox;
	/**
	 * Bit 0x8000 of the 16-bit value in registers 11/10 as "1" or "0", or "" after a failed read.
	 */
	private String masterSlaven = "";
	private JCheckBox halfDuplexnCheckBox;
	/**
	 * Bit 0x4000 of registers 11/10. Its checkbox is labelled "Full duplex" and is ticked when the
	 * bit is 1.
	 */
	private String halfDuplexn = "";
	private JCheckBox spectrumInversionCheckBox;
	/**
	 * Bit 0x2000 of registers 11/10. It shares that register pair with the Tx packet size even
	 * though its checkbox sits in the demodulation panel.
	 */
	private String spectrumInversion = "";
	private JCheckBox externalGainControlCheckBox;
	/**
	 * Bit 0x1000 of registers 11/10; this is also written by setTxPacketSize.
	 */
	private String externalGainControl = "";
	private JComboBox nodeTypeTypeComboBox;
	private JTextField superFramePeriodTextfield;
	/**
	 * Decimal text of the 24-bit value in registers 22, 21 and 20, most significant byte first.
	 */
	private String superFramePeriod = "";
	private JTextField txPacketSizeTextfield;
	private String txPacketSize = "";
	private JTextField preambleExtensionTextfield;
	/**
	 * Decimal symbol count; the register holds this value divided by 8, so it always reads back as
	 * a multiple of 8.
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
	 * Bit 0x40 of register 5. "0" means burst mode is on, because the bit is active low.
	 */
	private String txBurstMode = "";
	private JCheckBox rxBurstModeCheckBox;
	/**
	 * Bit 0x40 of register 30, active low like the transmit bit.
	 */
	private String rxBurstMode = "";
	private JCheckBox extFreqRefCheckBox;
	/**
	 * Bit 0x800000 of the 24-bit DAC rate value in registers 02/01/00. It is set only when that
	 * value parses.
	 */
	private String extFreqRef = "";

	// declare general import/export specific parameters/fields/elements
	private IPAddressTextFieldCollection IPaddressField;
	/**
	 * Dotted text built by getIPAddress from registers 41 to 44, with blank placeholders where a
	 * register could not be read.
	 */
	private String ipAddress = "";

	// general
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;

	/**
	 * Formats with at most three decimals and no grouping, for example 999999.0463 becomes
	 * "999999.046". Its parse reads the leading number of a text, so it is used both to parse user
	 * input and to re-read the field values it produced.
	 */
	private DecimalFormat df = new DecimalFormat("0.###");

	/**
	 * Only records fixed capabilities and the three values reported for the detected unit; nothing
	 * is read from the hardware here.
	 */
	public COM_1503(String revision_in, String option_in, int responseCameFromPort_in)

	{
		blockID = "COM1503";
		velnoTorDescriptiveName = "MSK/GMSK Burst Modem, 30 MS/s";
		// Counts are the highest register index plus one: 0x3C + 1 gives 61 control registers, and
		// 0x28 + 1 gives 41 status registers.
		numberOfRegisters = 0x3C + 1;
		numberOfStatusRegisters = 0x28 + 1;

		canUpdateFirmware = true;
		noOfSectors = 15;

		// Four scope traces laid end to end. Each starts 0x200 after the previous one and is 0x200
		// long, which matches the lengths set just below.
		comScopeTraceAddress = new int[]
		{ 0x0000, 0x0200, 0x0400, 0x0600 };
		comScopeTraceLength = new int[]
		{ 0x0200, 0x0200, 0x0200, 0x0200 };

		velnoTorPlatform = ImportantConstants.COM1500;
		hasComPort = false;
		hasUSB = true;
		hasLAN = true;
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
		hasBasicSettings = true;
	}

	// <editor-fold defaultstate="collapsed" desc = " Graphical User Interface
	// components">
	public void basicSettingsDialog()

	{
		// zero-pad node address for later communication access
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);

		// The components are built only on the first call, or after
		// closeAndDisposeBasicSettingsDialog has set the dialog to null. Later calls reuse the
		// same widgets and only reload their values from registers below.
		if (basicSettingsDialog == null)
		{
			basicSettingsDialog = new JDialog(MainFrame.mainJFrame,
					blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			// Hiding instead of disposing keeps every widget reference valid, so the set* methods
			// and the next open can still use them.
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);

			// declare modulation panel
			JPanel modulationPanel = new JPanel();
			// Eight cells are filled in row order (symbol rate, DAC rate, type, centre frequency,
			// gain, input, output, BCH), leaving the ninth cell empty.
			modulationPanel.setLayout(new GridLayout(3, 3));
			modulationPanel.setBorder(new TitledBorder(new EtchedBorder(), "Modulation"));
			mainPanel.add(modulationPanel);

			// modulator symbol rate
			JPanel modSymbolRatePanel = new JPanel();
			modSymbolRatePanel.add(new JLabel("Symbol rate (S/s)"));
			modSymbolRateTextfield = new JTextField(10);
			modSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			modSymbolRatePanel.add(modSymbolRateTextfield);
			modSymbolRatePanel.add(new JLabel("[<30MS/s]"));
			modulationPanel.add(modSymbolRatePanel);
			// When the field loses focus, getDacSamplingRateDiv snaps the typed rate to one the
			// registers can hold and rewrites both this field and the DAC rate field. The user
			// therefore sees the achieved values before pressing Apply.
			modSymbolRateTextfield.addFocusListener(new FocusListener()
			{
				@Override
				public void focusLost(FocusEvent e)
				{
					getDacSamplingRateDiv();

				}

				@Override
				public void focusGained(FocusEvent e)
				{
				}
			});

			// dac sampling rate panel
			JPanel dacSamplingRatePanel = new JPanel();
			dacSamplingRatePanel.add(new JLabel("DAC Sampling Rate (Hz):"));
			dacSamplingRateTextfield = new JTextField(10);
			// Not editable because its value is always derived from the symbol rate, either on
			// focus loss or when registers are read.
			dacSamplingRateTextfield.setEditable(false);
			dacSamplingRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			dacSamplingRatePanel.add(dacSamplingRateTextfield);
			modulationPanel.add(dacSamplingRatePanel);

			// modulation scheme panel
			JPanel modTypePanel = new JPanel();
			modTypePanel.add(new JLabel("Modulation:"));
			modTypeComboBox = new JComboBox();
			modTypePanel.add(modTypeComboBox);
			modulationPanel.add(modTypePanel);
			// The same array is reused for the demodulator type combo. The position of each entry
			// is the code written to the register, so reordering it changes what is written.
			String[] modTypeOptions =
			{ "2-FSK", "2-GFSK", "Undefined" };
			for (int i = 0; i < modTypeOptions.length; i++)
				modTypeComboBox.addItem(modTypeOptions[i]);

			// center frequency settings
			JPanel modCenterFrequencyPanel = new JPanel();
			modCenterFrequencyPanel.add(new JLabel("Ouput center frequency:"));
			modulationPanel.add(modCenterFrequencyPanel);
			modCenterFrequencyTextfield = new JTextField(9);
			modCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
			modCenterFrequencyPanel.add(modCenterFrequencyTextfield);
			modCenterFrequencyPanel.add(new JLabel("Hz"));

			JPanel modGainPanel = new JPanel();
			modGainPanel.add(new JLabel("Signal gain:"));
			modulationPanel.add(modGainPanel);
			modGainTextfield = new JTextField(8);
			modGainTextfield.setHorizontalAlignment(JTextField.RIGHT);
			modGainPanel.add(modGainTextfield);
			modGainPanel.add(new JLabel("[<65536]"));

			// modulator input selection panel
			JPanel modInputTypePanel = new JPanel();
			modInputTypePanel.add(new JLabel("Input:"));
			modInputTypeComboBox = new JComboBox();
			modInputTypePanel.add(modInputTypeComboBox);
			modulationPanel.add(modInputTypePanel);
			// Positions 0 to 5 are the codes written to register 6. setReg4_6 rejects position 6,
			// "Undefined", with an error message.
			final String[] inputTypeOptions =
			{ "USB (8-bit parallel)", "LAN/TCP (8-bit parallel)", "Left connector (1-bit serial)",
					"PRBS-11 test sequence", "Modulo-256 count test sequence", "Null test sequence", "Undefined" };
			for (int i = 0; i < inputTypeOptions.length; i++)
				modInputTypeComboBox.addItem(inputTypeOptions[i]);

			// modulator output selection panel
			JPanel modOutputTypePanel = new JPanel();
			modOutputTypePanel.add(new JLabel("Output:"));
			modOutputTypeComboBox = new JComboBox();
			modOutputTypePanel.add(modOutputTypeComboBox);
			modulationPanel.add(modOutputTypePanel);
			// Positions 0 to 2 map to output codes 000, 001 and 010 in setReg19; position 3 makes
			// setReg19 return 0 without a message.
			final String[] outputTypeOptions =
			{ "COM-3504 16-bit, right connector (J9)", "COM-2001 10-bit, right connector (J9)",
					"COM-4004 14-bit, right connector (J9)", "Undefined" };
			for (int i = 0; i < outputTypeOptions.length; i++)
				modOutputTypeComboBox.addItem(outputTypeOptions[i]);

			// Transmit data encoding
			JPanel BCHencoderEnCheckBoxPanel = new JPanel();
			BCHencoderEnCheckBox = new JCheckBox("BCH error correction encoding");
			BCHencoderEnCheckBoxPanel.add(BCHencoderEnCheckBox);
			modulationPanel.add(BCHencoderEnCheckBoxPanel);

			// demodulation panel
			JPanel demodulationPanel = new JPanel();
			// Ten panels go into this 4x3 grid in row order, so the last two cells stay empty.
			demodulationPanel.setLayout(new GridLayout(4, 3));
			demodulationPanel.setBorder(new TitledBorder(new EtchedBorder(), "Demodulation"));
			mainPanel.add(demodulationPanel);

			// symbol rate
			JPanel demodSymbolRatePanel = new JPanel();
			demodSymbolRatePanel.add(new JLabel("Symbol rate (S/s):"));
			demodSymbolRateTextfield = new JTextField(10);
			demodSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			demodSymbolRatePanel.add(demodSymbolRateTextfield);
			demodSymbolRatePanel.add(new JLabel("[<30MS/s]"));
			demodulationPanel.add(demodSymbolRatePanel);
			// Same snapping as the modulator field, but it rewrites the ADC rate field and the
			// demodulator symbol rate.
			demodSymbolRateTextfield.addFocusListener(new FocusListener()
			{
				@Override
				public void focusLost(FocusEvent e)
				{
					getAdcSamplingRateDiv();

				}

				@Override
				public void focusGained(FocusEvent e)
				{
				}
			});

			// demodulator sampling rate
			JPanel adcSamplingRatePanel = new JPanel();
			adcSamplingRatePanel.add(new JLabel("ADC Sampling Rate (Hz):"));
			adcSamplingRateTextfield = new JTextField(10);
			adcSamplingRateTextfield.setEditable(false);
			adcSamplingRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			adcSamplingRatePanel.add(adcSamplingRateTextfield);
			demodulationPanel.add(adcSamplingRatePanel);

			// demodulation scheme panel
			JPanel demodTypePanel = new JPanel();
			demodTypePanel.add(new JLabel("Modulation:"));
			demodTypeComboBox = new JComboBox();
			demodTypePanel.add(demodTypeComboBox);
			demodulationPanel.add(demodTypePanel);
			// Shares the modulator's list, so codes 0 and 1 mean the same types for transmit and
			// receive.
			for (int i = 0; i < modTypeOptions.length; i++)
				demodTypeComboBox.addItem(modTypeOptions[i]);

			// input center frequency settings
			JPanel demodCenterFrequencyPanel = new JPanel();
			demodCenterFrequencyPanel.add(new JLabel("Input center frequency:"));
			demodulationPanel.add(demodCenterFrequencyPanel);
			demodCenterFrequencyTextfield = new JTextField(9);
			demodCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
			demodCenterFrequencyPanel.add(demodCenterFrequencyTextfield);
			demodCenterFrequencyPanel.add(new JLabel("Hz"));

			// spectrum inversion
			final JPanel spectrumInversionCheckBoxPanel = new JPanel();
			// Although it is shown under demodulation, this box is encoded by setTxPacketSize as
			// bit 0x2000 of registers 10/11.
			spectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
			spectrumInversionCheckBoxPanel.add(spectrumInversionCheckBox);
			demodulationPanel.add(spectrumInversionCheckBoxPanel);

			// demodulator input selection panel
			JPanel demodInputTypePanel = new JPanel();
			demodInputTypePanel.add(new JLabel("Input:"));
			demodInputTypeComboBox = new JComboBox();
			demodInputTypePanel.add(demodInputTypeComboBox);
			demodulationPanel.add(demodInputTypePanel);
			// setReg39 writes positions 0 to 3 as the 3-bit codes 000, 001, 010 and 111. Position
			// 4 makes setReg39 return 0 without a message.
			final String[] demodInputSelectionOptions =
			{ "COM-3504 12-bit real, right connector (J9)", "COM-3504 12-bit complex, right connector (J9)",
					"COM-30xx 10-bit complex, left connector (J6)", "Internal loopback mode", "Undefined" };
			for (int i = 0; i < demodInputSelectionOptions.length; i++)
				demodInputTypeComboBox.addItem(demodInputSelectionOptions[i]);

			// demodulator output selection panel
			JPanel demodOutputTypePanel = new JPanel();
			demodOutputTypePanel.add(new JLabel("Output:"));
			demodOutputTypeComboBox = new JComboBox();
			demodOutputTypePanel.add(demodOutputTypeComboBox);
			demodulationPanel.add(demodOutputTypePanel);
			// setReg40 writes the selected position directly as the value of register 40; position
			// 5 is rejected.
			final String[] demodOutputTypeOptions =
			{ "USB (8-bit parallel)", "LAN/TCP (8-bit parallel)", "Left (J6) connector (1-bit serial)",
					"Right (J9) connector (1-bit serial)", "Exclusively to internal BER measurement", "Undefined" };
			for (int i = 0; i < demodOutputTypeOptions.length; i++)
				demodOutputTypeComboBox.addItem(demodOutputTypeOptions[i]);

			// receive data decoding
			JPanel BCHdecoderEnCheckBoxPanel = new JPanel();
			BCHdecoderEnCheckBox = new JCheckBox("BCH error correction decoding");
			BCHdecoderEnCheckBoxPanel.add(BCHdecoderEnCheckBox);
			demodulationPanel.add(BCHdecoderEnCheckBoxPanel);

			// external gain control
			JPanel externalGainControlCheckBoxPanel = new JPanel();
			// Encoded as bit 0x1000 of registers 10/11 by setTxPacketSize, alongside the transmit
			// packet size.
			externalGainControlCheckBox = new JCheckBox("External gain control");
			externalGainControlCheckBoxPanel.add(externalGainControlCheckBox);
			demodulationPanel.add(externalGainControlCheckBoxPanel);

			// demodulator agc response time
			JPanel demodAGCResponseTimePanel = new JPanel();
			demodAGCResponseTimePanel.add(new JLabel("AGC response time:"));
			// Accepts 0 to 14; setReg39 stores the value in the top five bits of register 39.
			demodAGCResponseTimeTextfield = new JTextField(4);
			demodAGCResponseTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);

			demodAGCResponseTimePanel.add(demodAGCResponseTimeTextfield);
			demodAGCResponseTimePanel.add(new JLabel("[0-14]"));
			demodulationPanel.add(demodAGCResponseTimePanel);

			// multi-node networking configuration panel
			JPanel MultiNodeConfigPanel = new JPanel();
			// Eleven panels in row order, leaving one cell of the 4x3 grid empty.
			MultiNodeConfigPanel.setLayout(new GridLayout(4, 3));
			MultiNodeConfigPanel
					.setBorder(new TitledBorder(new EtchedBorder(), "Multi-Node Network Configuration"));
			mainPanel.add(MultiNodeConfigPanel);

			// Tx burst mode
			JPanel txBurstModeCheckBoxPanel = new JPanel();
			txBurstModeCheckBox = new JCheckBox("Tx burst mode");
			txBurstModeCheckBoxPanel.add(txBurstModeCheckBox);
			MultiNodeConfigPanel.add(txBurstModeCheckBoxPanel);
			// Enables exactly the five fields that the refresh block also enables when txBurstMode
			// is "0". Keep the two lists in step, because setSelected in the refresh does not fire
			// this listener.
			txBurstModeCheckBox.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					if (txBurstModeCheckBox.isSelected() == true)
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

			// rx burst mode
			JPanel rxBurstModeCheckBoxPanel = new JPanel();
			rxBurstModeCheckBox = new JCheckBox("Rx burst mode");
			rxBurstModeCheckBoxPanel.add(rxBurstModeCheckBox);
			MultiNodeConfigPanel.add(rxBurstModeCheckBoxPanel);
			// Enables the three receive window fields; the refresh block repeats this for the same
			// reason as the transmit listener above.
			rxBurstModeCheckBox.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					if (rxBurstModeCheckBox.isSelected() == true)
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

			final JPanel framePeriodPanel = new JPanel();
			framePeriodPanel.add(new JLabel("Superframe period (us):"));
			// Enabled only with Tx burst mode, but rxTimingConsistencyCheck also parses it. If the
			// field is disabled but empty, the receive check still fails.
			superFramePeriodTextfield = new JTextField(10);
			framePeriodPanel.add(superFramePeriodTextfield);
			superFramePeriodTextfield.setHorizontalAlignment(JTextField.RIGHT);
			MultiNodeConfigPanel.add(framePeriodPanel);

			// Master/Slave node
			JPanel masterSlavenCheckBoxPanel = new JPanel();
			// Ticked means bit 0x8000 is set in registers 10/11.
			masterSlavenCheckBox = new JCheckBox("Master / Base station");
			masterSlavenCheckBoxPanel.add(masterSlavenCheckBox);
			MultiNodeConfigPanel.add(masterSlavenCheckBoxPanel);

			// Duplex mode
			JPanel halfDuplexnCheckBoxPanel = new JPanel();
			// Ticked sets bit 0x4000 in registers 10/11, the bit the code stores as halfDuplexn.
			halfDuplexnCheckBox = new JCheckBox("Full duplex");
			halfDuplexnCheckBoxPanel.add(halfDuplexnCheckBox);
			MultiNodeConfigPanel.add(halfDuplexnCheckBoxPanel);

			// preamble extension
			JPanel preambleExtensionPanel = new JPanel();
			preambleExtensionPanel.add(new JLabel("Preamble extension (symbols):"));
			preambleExtensionTextfield = new JTextField(10);
			preambleExtensionPanel.add(preambleExtensionTextfield);
			// The bound 2040 is 255 × 8, the largest count that fits the one-byte register 18 once
			// divided by 8.
			preambleExtensionPanel.add(new JLabel("[0-2040]"));
			preambleExtensionTextfield.setHorizontalAlignment(JTextField.RIGHT);
			MultiNodeConfigPanel.add(preambleExtensionPanel);

			// tx packet size
			JPanel txPacketSizePanel = new JPanel();
			txPacketSizePanel.add(new JLabel("Tx packet size (symbols):"));
			txPacketSizeTextfield = new JTextField(10);
			txPacketSizePanel.add(txPacketSizeTextfield);
			// Only multiples of 8 are accepted, so the largest accepted value is 4088 even though
			// setTxPacketSize checks against 4095.
			txPacketSizePanel.add(new JLabel("[0-4088]"));
			txPacketSizeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			MultiNodeConfigPanel.add(txPacketSizePanel);

			// tx window start time
			JPanel txWindowStartTimePanel = new JPanel();
			txWindowStartTimePanel.add(new JLabel("Tx window start time (us):"));
			txWindowStartTimeTextfield = new JTextField(10);
			txWindowStartTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			txWindowStartTimePanel.add(txWindowStartTimeTextfield);
			MultiNodeConfigPanel.add(txWindowStartTimePanel);

			// tx window end time
			JPanel txWindowEndTimePanel = new JPanel();
			txWindowEndTimePanel.add(new JLabel("Tx window end time (us):"));
			txWindowEndTimeTextfield = new JTextField(10);
			txWindowEndTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			txWindowEndTimePanel.add(txWindowEndTimeTextfield);
			MultiNodeConfigPanel.add(txWindowEndTimePanel);

			// rx packet size
			JPanel rxPacketSizePanel = new JPanel();
			rxPacketSizePanel.add(new JLabel("Rx packet size (symbols):"));
			rxPacketSizeTextfield = new JTextField(10);
			rxPacketSizePanel.add(rxPacketSizeTextfield);
			rxPacketSizePanel.add(new JLabel("[0-4088]"));
			rxPacketSizeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			MultiNodeConfigPanel.add(rxPacketSizePanel);

			// rx window start time
			JPanel rxWindowStartTimePanel = new JPanel();
			rxWindowStartTimePanel.add(new JLabel("Rx window start time (us):"));
			rxWindowStartTimeTextfield = new JTextField(10);
			rxWindowStartTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			rxWindowStartTimePanel.add(rxWindowStartTimeTextfield);
			MultiNodeConfigPanel.add(rxWindowStartTimePanel);

			// rx window end time
			JPanel rxWindowEndTimePanel = new JPanel();
			rxWindowEndTimePanel.add(new JLabel("Rx window end time (us):"));
			rxWindowEndTimeTextfield = new JTextField(10);
			rxWindowEndTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			rxWindowEndTimePanel.add(rxWindowEndTimeTextfield);
			MultiNodeConfigPanel.add(rxWindowEndTimePanel);

			// IP and other settings panel
			JPanel miscPanel = new JPanel();
			miscPanel.setLayout(new GridLayout(1, 2));
			miscPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));
			mainPanel.add(miscPanel);

			// External clock reference
			JPanel extFreqRefCheckBoxPanel = new JPanel();
			extFreqRefCheckBox = new JCheckBox("External frequency reference");
			extFreqRefCheckBoxPanel.add(extFreqRefCheckBox);
			miscPanel.add(extFreqRefCheckBoxPanel);

			// IP-address
			JPanel IPAddressPanel = new JPanel();
			IPAddressPanel.add(new JLabel("IP-address:"));
			miscPanel.add(IPAddressPanel);
			// Four separate octet fields; setIPAddress reads each one as decimal text.
			IPaddressField = new IPAddressTextFieldCollection("IP-address", false);
			IPAddressPanel.add(IPaddressField);

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);
			int horizButtonSize = 75;

			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// A static flag shared through MainFrame. While one action runs, a second
					// press of this or another guarded button does nothing.
					if (!MainFrame.aButtonIsAlreadyPressed)
					{
						MainFrame.aButtonIsAlreadyPressed = true;
						// construct writes all settings and finished clears the flag. The flag is
						// cleared whether or not the write succeeded, because settingsExecute
						// reports its failures through dialogs rather than exceptions.
						SwingWorker swingWorker = new SwingWorker()
						{
							public Object construct()
							{
								settingsExecute(false);
								return "";
							}

							public void finished()
							{
								MainFrame.aButtonIsAlreadyPressed = false;
							}
						};
						// Without start the construct body never runs and the flag would stay set,
						// blocking every other guarded button.
						swingWorker.start();
					}
				}
			});

			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					if (!MainFrame.aButtonIsAlreadyPressed)
					{
						MainFrame.aButtonIsAlreadyPressed = true;
						// Same pattern as Apply; passing true hides the dialog only when every
						// register write succeeds.
						SwingWorker swingWorker = new SwingWorker()
						{
							public Object construct()
							{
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
			});

			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					if (!MainFrame.aButtonIsAlreadyPressed)
					{
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker()
						{
							public Object construct()
							{
								// Tree nodes are stored at index address minus one, so node
								// address 1 is array slot 0. The advanced dialog is opened first,
								// then this dialog is disposed, so the next basic open rebuilds it
								// from scratch.
								SetupTree.treeNodeArray[(SetupTree.getAddressOfSelectedNode() - 1)]
										.createAndShowSettingsDialog();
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

			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Only hides the dialog. Registers already written by an earlier Apply keep
					// their values, and the widgets keep their edits until the next open reloads
					// them from registers.
					basicSettingsDialog.setVisible(false);
				}
			});

			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);

			// Centres the packed dialog; for example, a 1920-pixel-wide screen and a 900-pixel
			// dialog give x = (1920 - 900) / 2 = 510.
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2); // center horizontal
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);// center vertical

			basicSettingsDialog.setLocation(x, y);
		}

		// The widgets are filled and the dialog is shown only when every reader produced a value.
		// If any register read fails, the call ends with the dialog left hidden and no message.
		if (refreshBasicSettingsDialog() > 0)
		{ // Refresh the basic settings

			dacSamplingRateTextfield.setText(dacSamplingRate);

			// matches("1") tests the whole string, so "0" and "" both untick the box; the same
			// rule applies to every flag below.
			if (extFreqRef.matches("1"))
				extFreqRefCheckBox.setSelected(true);
			else
				extFreqRefCheckBox.setSelected(false);

			modSymbolRateTextfield.setText(modSymbolRate);
			// Codes 0 and 1 select their entries. Any other value, including -1 from a failed
			// read, shows "Undefined". The modulator input mapping that follows works the same
			// way: "0000" to "0101" select indexes 0 to 5, and anything else selects "Undefined".
			if (modType >= 0 && modType < 2)
				modTypeComboBox.setSelectedIndex(modType);
			else
				modTypeComboBox.setSelectedIndex(2);

			// Map frequency to hz
			modCenterFrequencyTextfield.setText(modCenterFrequency);

			// modulator input selection
			if (modInputType.matches("0000"))
				modInputTypeComboBox.setSelectedIndex(0);
			else if (modInputType.matches("0001"))
				modInputTypeComboBox.setSelectedIndex(1);
			else if (modInputType.matches("0010"))
				modInputTypeComboBox.setSelectedIndex(2);
			else if (modInputType.matches("0011"))
				modInputTypeComboBox.setSelectedIndex(3);
			else if (modInputType.matches("0100"))
				modInputTypeComboBox.setSelectedIndex(4);
			else if (modInputType.matches("0101"))
				modInputTypeComboBox.setSelectedIndex(5);
			else
				modInputTypeComboBox.setSelectedIndex(6);

			// Shown as the decimal text produced by getModSignalGain, for example "4660" for
			// registers 08=12 and 07=34.
			modGainTextfield.setText(modSignalGain);

			// modulation output selection

			// mapping depending on option
			if (fw_option.matches("A"))
			{ // option A: COM-3504 output only
				// Option A always shows the COM-3504 output and locks the combo, whatever register
				// 19 holds. Under option B, codes 001 and 010 select indexes 1 and 2. Every other
				// combination shows "Undefined" with the combo enabled.
				modOutputTypeComboBox.setSelectedIndex(0);
				modOutputTypeComboBox.setEnabled(false);
			}
			else if (fw_option.matches("B") && modOutputType.matches("001"))
			{ // option B with COM-2001 10-bit
				modOutputTypeComboBox.setSelectedIndex(1);
				modOutputTypeComboBox.setEnabled(true);
			}
			else if (fw_option.matches("B") && modOutputType.matches("010"))
			{ // option B with COM-4004 14-bit
				modOutputTypeComboBox.setSelectedIndex(2);
				modOutputTypeComboBox.setEnabled(true);
			}
			else
			{ // anything else
				modOutputTypeComboBox.setSelectedIndex(3);
				modOutputTypeComboBox.setEnabled(true);
			}

			// Both texts were decoded from registers 25 to 28 by the readers called in
			// refreshBasicSettingsDialog.
			demodSymbolRateTextfield.setText(demodSymbolRate);
			adcSamplingRateTextfield.setText(adcSamplingRate);

			// Same 0/1/else rule as the modulator type. In the input mapping that follows, 000 and
			// 001 are shown only under option A, 010 only under option B, 111 under any option,
			// and everything else as "Undefined".
			if (demodType >= 0 && demodType < 2)
				demodTypeComboBox.setSelectedIndex(demodType);
			else
				demodTypeComboBox.setSelectedIndex(2);

			// Map frequency to hz
			demodCenterFrequencyTextfield.setText(demodCenterFrequency);

			// demodulation input selection
			if (demodInputType.matches("000") && fw_option.matches("A"))
				demodInputTypeComboBox.setSelectedIndex(0);
			else if (demodInputType.matches("001") && fw_option.matches("A"))
				demodInputTypeComboBox.setSelectedIndex(1);
			else if (demodInputType.matches("010") && fw_option.matches("B"))
				demodInputTypeComboBox.setSelectedIndex(2);
			else if (demodInputType.matches("111"))
				demodInputTypeComboBox.setSelectedIndex(3);
			else
				demodInputTypeComboBox.setSelectedIndex(4);

			// Shown as the decimal number of the top five bits of register 39. The output mapping
			// after it selects indexes 0 to 4 for codes 000 to 100 and "Undefined" otherwise.
			demodAGCResponseTimeTextfield.setText(demodAgcResponseTime);

			// demodulation output selection
			if (demodOutputType.matches("000"))
				demodOutputTypeComboBox.setSelectedIndex(0);
			else if (demodOutputType.matches("001"))
				demodOutputTypeComboBox.setSelectedIndex(1);
			else if (demodOutputType.matches("010"))
				demodOutputTypeComboBox.setSelectedIndex(2);
			else if (demodOutputType.matches("011"))
				demodOutputTypeComboBox.setSelectedIndex(3);
			else if (demodOutputType.matches("100"))
				demodOutputTypeComboBox.setSelectedIndex(4);
			else
				demodOutputTypeComboBox.setSelectedIndex(5);

			// These four flags all come from the 16-bit value in registers 11/10 that
			// getTxPacketSize decodes.
			if (masterSlaven.matches("1"))
				masterSlavenCheckBox.setSelected(true);
			else
				masterSlavenCheckBox.setSelected(false);

			// Duplex/half-duplex mode
			if (halfDuplexn.matches("1"))
				halfDuplexnCheckBox.setSelected(true);
			else
				halfDuplexnCheckBox.setSelected(false);

			if (spectrumInversion.matches("1"))
				spectrumInversionCheckBox.setSelected(true);
			else
				spectrumInversionCheckBox.setSelected(false);

			if (externalGainControl.matches("1"))
				externalGainControlCheckBox.setSelected(true);
			else
				externalGainControlCheckBox.setSelected(false);

			// BCH coding (register bit is active low)
			if (BCHencoderEn.matches("1"))
				BCHencoderEnCheckBox.setSelected(false);
			else
				BCHencoderEnCheckBox.setSelected(true);

			// As with the encoder above, a stored "1" means decoding is off, so the box is ticked
			// for "0".
			if (BCHdecoderEn.matches("1"))
				BCHdecoderEnCheckBox.setSelected(false);
			else
				BCHdecoderEnCheckBox.setSelected(true);

			// Burst mode is on when the stored bit is "0". setSelected does not fire the
			// ActionListener, so the dependent fields are enabled or disabled here by hand.
			if (txBurstMode.matches("0"))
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

			// Same active-low rule for receive, toggling the three receive window fields.
			if (rxBurstMode.matches("0"))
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

			// These timing values are decimal texts of 24-bit register values, except the packet
			// size, which is the low 12 bits of its register pair.
			superFramePeriodTextfield.setText(superFramePeriod);
			txPacketSizeTextfield.setText(txPacketSize);
			preambleExtensionTextfield.setText(preambleExtension);

			rxPacketSizeTextfield.setText(rxPacketSize);
			txWindowStartTimeTextfield.setText(txWindowStartTime);
			txWindowEndTimeTextfield.setText(txWindowEndTime);
			rxWindowStartTimeTextfield.setText(rxWindowStartTime);
			rxWindowEndTimeTextfield.setText(rxWindowEndTime);

			// Fills the four octet fields from the dotted text, which may contain blank
			// placeholders for unreadable registers.
			IPaddressField.setIPAddress(ipAddress);

			// set visibility to true
			basicSettingsDialog.setVisible(true);
		}
	}

	// </editor-fold>

	@Override
	public void closeAndDisposeBasicSettingsDialog()

	{
		// dispose is skipped through the catch when the dialog was never built. Setting the field
		// to null forces basicSettingsDialog to rebuild every widget on its next call.
		try
		{
			basicSettingsDialog.setVisible(false);
			basicSettingsDialog.dispose();
		} catch (NullPointerException e)
		{
		}
		basicSettingsDialog = null;
	}

	/**
	 * Stores the basic settings in the COM block. Arg [in]: okWasPressed =
	 * close the basic settings dialog afterwards or not?
	 */
	private void settingsExecute(boolean okWasPressed)

	{
		// Ok hides the dialog and Apply returns focus to the symbol rate field, but only after
		// every write succeeded. When a step fails, the dialog stays open and the failing setter
		// has usually shown its own message already.
		if (storeSettingInVelnoTor() > 0)
		{
			if (okWasPressed)
				basicSettingsDialog.setVisible(false);
			else
				modSymbolRateTextfield.requestFocus();

		}
	}

	private int refreshBasicSettingsDialog()

	{ // collects all settings values from COM block

		// Order matters: the DAC and ADC rates must be read before the symbol rate and centre
		// frequency readers, which parse dacSamplingRate or adcSamplingRate and would otherwise
		// leave their results empty.
		getDacSamplingRate();
		getModSymbolRate();
		getModCenterFrequency();
		getReg5();
		getReg6();
		getModSignalGain();
		getReg19();
		getAdcSamplingRate();
		getDemodSymbolRate();
		getDemodCenterFrequency();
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
		// The field address is passed in explicitly because getIPAddress takes the node address as
		// a parameter.
		getIPAddress(addressString);

		// Any empty decoded value or negative type makes the refresh fail, and the caller then
		// skips showing the dialog. The check relies on each reader setting its field to "" or -1
		// whenever a read or parse fails.
		if (dacSamplingRate.matches("") || modSymbolRate.matches("") || modType < 0 || modCenterFrequency.matches("")
				|| modInputType.matches("") || modSignalGain.matches("") || modOutputType.matches("")
				|| dacSamplingRate.matches("") || demodSymbolRate.matches("") || demodType < 0
				|| demodCenterFrequency.matches("") || demodInputType.matches("") || demodAgcResponseTime.matches("")
				|| demodOutputType.matches("") || superFramePeriod.matches("") || txPacketSize.matches("")
				|| preambleExtension.matches("") || rxPacketSize.matches("") || txWindowStartTime.matches("")
				|| txWindowEndTime.matches("") || rxWindowStartTime.matches("") || rxWindowEndTime.matches("")
				|| ipAddress.matches(""))

		{
			return 0;
		}
		else
		{
			// Repaints so that values read on this call replace any stale rendering from a
			// previous open.
			basicSettingsDialog.repaint();
			return 1;
		}
	}

	private int storeSettingInVelnoTor()

	{

		// status starts at -1, but every path overwrites it with a setter's result. The nested
		// chain writes registers in the order of the comments below and stops at the first setter
		// returning 0. Registers written by the steps before that failure keep their new values.
		int status = -1;

		// reg0 reg 1 reg2
		if ((status = setReg0_1_2()) > 0)
		{
			// reg3
			if ((status = setModSymbolRate()) > 0)
				// reg5
				if ((status = setReg5()) > 0)
					// reg4 reg6
					if ((status = setReg4_6()) > 0)
						// output center frequency reg57-60
						if ((status = setModCenterFrequency()) > 0)
							// gain reg7-8
							if ((status = setModSignalGain()) > 0)

								// reg19
								if ((status = setReg19()) > 0)
									// reg 25-27
									if ((status = setAdcSamplingRate()) > 0)
										// reg28
										if ((status = setDemodSymbolRate()) > 0)

											// reg 51-52
											if ((status = setDemodModulationIndex()) > 0)

												// reg53-56
												if ((status = setDemodCenterFrequency()) > 0)
													// reg 30
													if ((status = setReg30()) > 0)
														// reg39
														if ((status = setReg39()) > 0)
															// reg40
															if ((status = setReg40()) > 0)
																// reg20-22
																if ((status = setSuperFramePeriod()) > 0)
																	// reg10-11
																	if ((status = setTxPacketSize()) > 0)
																		// reg18
																		if ((status = setPreambleExtension()) > 0)
																			// reg31,32
																			if ((status = setRxPacketSize()) > 0)
																				// reg12-14
																				if ((status = setTxWindowStartTime()) > 0)
																					//reg33-35
																					if ((status = setRxWindowStartTime()) > 0)
																						// reg15-17
																						if ((status = setTxWindowEndTime()) > 0)
																							// reg 36-38
																							if ((status = setRxWindowEndTime()) > 0)
																								// reg41-44
																								status = setIPAddress();
		}
		else
			return status;
		return status;
	}

	// <editor-fold defaultstate="collapsed" desc = " general-use helper methods">

	private void getDacSamplingRate()

	{

		// Registers 02, 01 and 00 are concatenated most significant first into one 24-bit value.
		// For example, "03" "69" "D0" gives 0x0369D0 = 223696. Bit 23 flags the external reference
		// and the low 20 bits are the rate word.
		String registerHexValue = Comms.queryRegister(addressString, "02");
		if (registerHexValue.length() != 0)
		{
			String reg0_1_2 = registerHexValue;
			registerHexValue = Comms.queryRegister(addressString, "01");
			if (registerHexValue.length() != 0)
			{
				reg0_1_2 += registerHexValue;
				registerHexValue = Comms.queryRegister(addressString, "00");
				if (registerHexValue.length() != 0)
				{
					reg0_1_2 += registerHexValue;
					try
					{
						int reg0_1_2_int = Integer.parseInt(reg0_1_2, 16);

						// external clock check
						if ((reg0_1_2_int & 0x800000) != 0)
							extFreqRef = "1";
						else
							extFreqRef = "0";

						// frequency word
						reg0_1_2_int = reg0_1_2_int & 0xfffff;
						// Each step of the 20-bit word is 300000000 / 2^20 ≈ 286.1 Hz, so 223696 ×
						// 300000000 / 1048576 ≈ 63999938.965, which is stored as "63999938.965".
						double dacSamplingRateDouble = (reg0_1_2_int * 300000000.) / (Math.pow(2., 20.));
						dacSamplingRate = df.format(dacSamplingRateDouble);
					} catch (Exception e)
					{
						dacSamplingRate = "";
					}
				}
				else
					dacSamplingRate = "";
			}
			else
				dacSamplingRate = "";
		}
		else
			dacSamplingRate = "";
		return;

	}

	/**
	 * The second hex character of register 3 is the divider exponent. For example, "06" divides
	 * the DAC rate by 2^6: 63999938.965 / 64 gives "999999.046". An empty DAC rate or exponent
	 * makes a parse throw, which leaves modSymbolRate as "".
	 */
	private void getModSymbolRate()

	{
		String registerHexValue;
		String ndivReg;
		registerHexValue = Comms.queryRegister(addressString, "03");
		if (registerHexValue.length() != 0)
		{ // divisor exponent is the low hex digit
			ndivReg = registerHexValue.substring(1, 2);
		}
		else
			ndivReg = "";
		try
		{
			double dacSamplingRateDouble = (df.parse(dacSamplingRate)).doubleValue();
			double modSymbolRateDouble = dacSamplingRateDouble / (Math.pow(2., Long.parseLong(ndivReg, 16)));
			modSymbolRate = df.format(modSymbolRateDouble);
		} catch (Exception e)
		{
			modSymbolRate = "";
		}

		return;

	}

	// take the Symbol Rate and return ndiv
	private long getDacSamplingRateDiv()

	{
		// Chooses the largest power-of-two divider that keeps the sampling rate at or below 120
		// MHz, quantizes that rate to the register step, and rewrites both widgets with the
		// achieved values. For 1 MS/s: n = 120, log2 120 ≈ 6.9, so ndiv = 6, giving 64 MHz, then
		// 63999938.965 Hz after quantization and 999999.046 S/s. If parsing fails, ndiv is 0 and
		// dacSamplingRate is cleared.
		long ndiv;

		try
		{
			double modSymbolRateDouble = (df.parse(modSymbolRateTextfield.getText())).doubleValue();

			// ratio of the 120 MHz maximum sampling rate to the symbol rate
			double n = (120000000. / modSymbolRateDouble);
			// divisor is a power of 2, so we only need digits before the decimal point
			ndiv = (long) Math.floor((java.lang.Math.log10(n) / java.lang.Math.log10(2.)));
			double dacSamplingRateDouble = modSymbolRateDouble * (Math.pow(2., ndiv));
			// Converts to the 20-bit word and back, so the displayed rate is one the registers can
			// hold. For 30 MS/s: ndiv = 2, 120 MHz becomes word 419430 (from 419430.4), which
			// reads back as 119999885.56 Hz and gives a symbol rate of 29999971.39 S/s.
			long reg0_1_2 = Math.round(dacSamplingRateDouble * (Math.pow(2., 20.) / 300000000.));
			dacSamplingRateDouble = (reg0_1_2 * 300000000L) / (Math.pow(2., 20.));
			dacSamplingRate = df.format(dacSamplingRateDouble);
			dacSamplingRateTextfield.setText(dacSamplingRate);
			modSymbolRateDouble = dacSamplingRateDouble / (Math.pow(2., ndiv));
			modSymbolRate = df.format(modSymbolRateDouble);
			modSymbolRateTextfield.setText(modSymbolRate);
		} catch (ParseException e)
		{
			ndiv = 0;
			dacSamplingRate = "";
		}
		return ndiv;

	}

	private int setReg0_1_2()

	{

		try
		{
			// The value is parsed back from the read-only field, so it reflects the last
			// focus-loss recompute or register read rather than the symbol rate text.
			double dacSamplingRateDouble = (df.parse(dacSamplingRateTextfield.getText())).doubleValue();

			// clamp to the supported sampling rate range
			if (dacSamplingRateDouble < 20E6)
				dacSamplingRateDouble = 20E6;
			else if (dacSamplingRateDouble > 120E6)
				dacSamplingRateDouble = 120E6;

			// For 64 MHz, 64e6 × 1048576 / 300000000 = 223696.2, which rounds to 223696 = 0x369D0.
			// The 20-bit mask keeps the rate word clear of bit 23, which is set next when the
			// external reference box is ticked.
			long reg0_1_2 = Math.round(dacSamplingRateDouble * (Math.pow(2., 20.) / 300000000.));
			reg0_1_2 = reg0_1_2 & 0xFFFFF;

			// external clock check
			if (extFreqRefCheckBox.isSelected())
				reg0_1_2 = reg0_1_2 + 0x800000L;

			// The value is padded to six hex digits and split into bytes: 0x8369D0 writes 00="D0",
			// 01="69" and 02="83", least significant byte first.
			String regValue = Long.toHexString(reg0_1_2);

			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 6);
			Comms.setRegister(addressString, "00", regValue.substring(4, 6).toUpperCase());
			Comms.setRegister(addressString, "01", regValue.substring(2, 4).toUpperCase());
			Comms.setRegister(addressString, "02", regValue.substring(0, 2).toUpperCase());
			return 1;
		} catch (Exception e)
		{
			return 0;
		}

	}

	private int setModSymbolRate()

	{

		try
		{
			double modSymbolRateDouble = df.parse(modSymbolRateTextfield.getText()).doubleValue();
			// Accepts 1850 to 30e6 S/s. At 1850 S/s the divider exponent is floor(log2(64864.9)) =
			// 15, still one hex digit.
			if ((modSymbolRateDouble < 1850) || (modSymbolRateDouble > 30E6))
			{
				messageToBeDisplayedRaw = "Please select a positive modulator symbol rate between 1.85Ksymbols/s and 30 MSymbols/s";
				errorDialogTitle = "Symbol rate Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				modSymbolRateTextfield.requestFocus();
				return 0;
			}

			// This recomputes the divider from the text field and also rewrites both rate fields,
			// so the DAC rate field is updated again after setReg0_1_2 has already written it.
			long ndiv = getDacSamplingRateDiv();

			// write to hardware
			String regValue = Long.toHexString(ndiv);
			// Register 3 gets "0" followed by the exponent's single hex digit, for example ndiv 6
			// writes "06". That digit is what getModSymbolRate reads back from position 1.
			Comms.setRegister(addressString, "03", "0" + regValue.substring(0, 1).toUpperCase());

			return 1;
		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Please select a positive modulator symbol rate between 1.85Ksymbols/s and 30 MSymbols/s";
			errorDialogTitle = "Symbol rate  Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			modSymbolRateTextfield.requestFocus();
			return 0;
		}

	}

	private void getReg5()
	{

		String registerHexValue = Comms.queryRegister(addressString, "05");
		if (registerHexValue.length() != 0)
		{
			// Low six bits are the modulation type and bit 0x40 is the active-low burst flag; for
			// example, 0x41 gives type 1 with burst mode off.
			int regVal_int = Integer.parseInt(registerHexValue, 16);
			modType = (regVal_int & 0x3F);
			if ((regVal_int & 0x40) != 0)
				txBurstMode = "1";
			else
				txBurstMode = "0";

		}
		else
		{
			modType = -1;
			txBurstMode = "";
		}
	}

	private int setReg5()

	{
		String tempModType = "";
		int modTypeIndex = modTypeComboBox.getSelectedIndex();
		// The 6-bit type follows "0" and the burst bit. For example, index 1 with burst ticked
		// gives "00000001" = "01", and unticked gives "01000001" = "41".
		tempModType = Integer.toBinaryString(modTypeIndex);

		// zero pad if necessary
		tempModType = MiscUsefulMethods.zeroPadNumber(tempModType, 6);

		// burst mode bit is active low
		if (txBurstModeCheckBox.isSelected())
			txBurstMode = "0";
		else
			txBurstMode = "1";

		try
		{
			String regValue = "0" + txBurstMode + tempModType;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();

			// zero pad if necessary
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "05", regValue);
			return 1;

		} catch (Exception e)
		{
			return 0;
		}

	}

	private void getReg6()

	{

		String registerHexValue = Comms.queryRegister(addressString, "06");

		if (registerHexValue.length() != 0)
		{
			// Eight binary digits with bit 7 first. Characters 4 to 8 are the input code, and
			// character 3 is bit 4, the BCH flag. For example, 0x13 gives "00010011": input "0011"
			// (index 3) and BCH "1" (box unticked).
			String regval = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
			regval = MiscUsefulMethods.zeroPadNumber(regval, 8);

			modInputType = regval.substring(4, 8);

			BCHencoderEn = regval.substring(3, 4);

		}
		else
		{
			modInputType = "";
			BCHencoderEn = "";
		}
	}

	private void getModModulationIndex()

	{
		modModulationIndexDouble = null;
		int lsb, msb, reg;
		String registerHexValue;
		registerHexValue = Comms.queryRegister(addressString, "04");
		try
		{
			if (registerHexValue.length() == 0)
				return;
			lsb = Integer.parseInt(registerHexValue, 16);
			lsb = lsb & 0xFF;

			registerHexValue = Comms.queryRegister(addressString, "06");
			if (registerHexValue.length() == 0)
				return;
			msb = Integer.parseInt(registerHexValue, 16);
			msb = (msb << 3) & 0x700;

			reg = msb | lsb;
			modModulationIndexDouble = (reg) / (256.);
		} catch (NumberFormatException e)
		{

		}
		return;
	}

	private int setReg4_6()

	{

		int modInputTypeIndex;

		// Index 6 is the "Undefined" entry, which has no register code, so it is rejected before
		// anything is written.
		modInputTypeIndex = modInputTypeComboBox.getSelectedIndex();
		if (modInputTypeIndex > 5)
		{
			messageToBeDisplayedRaw = "Please select a modulator input source";
			errorDialogTitle = "Undefined modulator input source";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			modInputTypeComboBox.requestFocus();
			return 0;
		}

		try
		{
			// A fixed index of 0.5 encodes as Reg = 128. Register 4 gets the low byte "80", and
			// bits 8 to 10 of Reg move to bits 5 to 7 of register 6: (128 >> 3) & 0xE0 = 0, so
			// those bits stay clear.
			modModulationIndexDouble = 0.5;
			if (modModulationIndexDouble < 0 || modModulationIndexDouble > 3.996)
			{
				messageToBeDisplayedRaw = "Please select a modulation index in the range 0 - 3.99";
				errorDialogTitle = "Out of range modulation index";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				return 0;
			}

			long Reg = Math.round(modModulationIndexDouble * 256);

			// first write the lsb
			int reg4 = (int) (Reg & 0xFF);
			String regValue = Integer.toHexString(reg4);
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);// pad to two digits
			Comms.setRegister(addressString, "04", regValue.substring(0, 2).toUpperCase());

			// now write the msb and the modulator input type
			int reg6 = (int) ((Reg >> 3) & 0xE0);

			// modulation
			reg6 = reg6 | (modInputTypeIndex & 0xF);

			// The 0x10 bit is set when the box is unticked, matching the active-low reading in
			// getReg6. For example, input index 3 with BCH off gives register 6 = 0x13.
			if (BCHencoderEnCheckBox.isSelected() != true)
			{ // BCH active low
				reg6 = reg6 | 0x10;
				BCHencoderEn = "1";
			}
			else
				BCHencoderEn = "0";

			regValue = Integer.toHexString(reg6).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "06", regValue.substring(0, 2).toUpperCase());
			return 1;
		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Please select a modulation index in the range 0 - 3.99";
			errorDialogTitle = "Modulation index Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}

	private void getModCenterFrequency()

	{
		// signal output center frequency
		String regVal_hex = Comms.queryRegister(addressString, "60");
		// Registers 60, 59, 58 and 57 are concatenated most significant first. Any empty read
		// resets the text to "", and every later step then also yields "" because it checks the
		// text's length.
		if (regVal_hex.length() != 0)

			modCenterFrequency = regVal_hex;
		else
			modCenterFrequency = "";

		regVal_hex = Comms.queryRegister(addressString, "59");
		if (regVal_hex.length() != 0 && modCenterFrequency.length() != 0)

			modCenterFrequency += regVal_hex;
		else
			modCenterFrequency = "";

		regVal_hex = Comms.queryRegister(addressString, "58");
		if (regVal_hex.length() != 0 && modCenterFrequency.length() != 0)
			modCenterFrequency += regVal_hex;
		else
			modCenterFrequency = "";

		regVal_hex = Comms.queryRegister(addressString, "57");
		if (regVal_hex.length() != 0 && modCenterFrequency.length() != 0)
		{
			modCenterFrequency += regVal_hex;
			double dacSamplingRateDouble;

			try
			{
				dacSamplingRateDouble = (df.parse(dacSamplingRate)).doubleValue();
				// The value is an unsigned 32-bit word, and values at or above 2^31 are treated as
				// negative. For example, 0xFC000000 = 4227858432, and 2^32 minus that is 67108864,
				// which at a 64 MHz rate gives -67108864 × 64e6 / 2^32 = -1000000 Hz.
				long modFc = Long.parseLong(modCenterFrequency, 16);
				double modFc_double;

				// handle the negative case
				if (modFc >= 2147483648L)
				{ // 2^31
					modFc = 4294967296L - modFc; // 2^32-
					modFc_double = (-(modFc * (dacSamplingRateDouble / (Math.pow(2., 32.)))));
				}
				else
					modFc_double = (modFc * (dacSamplingRateDouble / (Math.pow(2., 32.))));

				modCenterFrequency = df.format(modFc_double);
			} catch (Exception e)
			{
				modCenterFrequency = "";
			}

		}
		else
			modCenterFrequency = "";
	}

	private int setModCenterFrequency()

	{

		// The format has no plus-sign prefix, so a leading "+" would make parse fail; it is
		// stripped first.
		String freqString = (modCenterFrequencyTextfield.getText());
		double modFc_double;
		double dacSamplingRateDouble;

		if (freqString.startsWith("+"))
			freqString = (String) freqString.subSequence(1, freqString.length());

		try
		{ // Validate user input center frequency value

			modFc_double = (df.parse(freqString)).doubleValue();
			// Values beyond ±fs/10 only raise a yes/no warning. At a 64 MHz DAC rate the limit is
			// ±6.4 MHz, and answering yes continues with the typed value.
			dacSamplingRateDouble = (df.parse(dacSamplingRate)).doubleValue();
			// Give Warnings
			if ((modFc_double < (-(dacSamplingRateDouble / 10))) || (modFc_double > (dacSamplingRateDouble / 10)))
			{
				messageToBeDisplayedRaw = "Recommended modulator output center frequency is +/- (DAC sampling rate/10). Would you still like to continue?";
				errorDialogTitle = "Modulator output center frequency warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
						errorDialogTitle, JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == JOptionPane.NO_OPTION)
				{
					modCenterFrequencyTextfield.grabFocus();
					modCenterFrequencyTextfield.selectAll();
					return 0;
				}

			}

		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Wrong modulator output center frequency";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			modCenterFrequencyTextfield.grabFocus();
			modCenterFrequencyTextfield.selectAll();
			return 0;
		}

		// Cast it to long
		long modFc = java.lang.Math.round(
				(modFc_double * Math.pow(2., 32.)) / (dacSamplingRateDouble));

		// The value is rounded to the nearest step of fs / 2^32 and converted back, so the field
		// shows the frequency actually programmed, for example about 0.0149 Hz per step at 64 MHz.
		modFc_double = (modFc * (dacSamplingRateDouble / (Math.pow(2., 32.))));

		modCenterFrequency = df.format(modFc_double);

		modCenterFrequencyTextfield.setText(modCenterFrequency);
		// For a negative word, toHexString of the long gives sixteen digits, and the last eight
		// are its 32-bit two's complement. For example, -67108864 gives "FC000000", written as
		// 57="00", 58="00", 59="00", 60="FC".
		String regValueHex = Long.toHexString(modFc);

		// keep the lowest 32 bits of negative values
		if (regValueHex.length() > 8){
			regValueHex = regValueHex.substring(regValueHex.length() - 8, regValueHex.length());
		}
		else
			regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex, 8);


		// write the new value to hardware registers
		Comms.setRegister(addressString, "57", regValueHex.substring(6, 8).toUpperCase());
		Comms.setRegister(addressString, "58", regValueHex.substring(4, 6).toUpperCase());
		Comms.setRegister(addressString, "59", regValueHex.substring(2, 4).toUpperCase());
		Comms.setRegister(addressString, "60", regValueHex.substring(0, 2).toUpperCase());

		return 1;

	}

	private void getModSignalGain()

	{
		// signal gain
		String registerHexValue = Comms.queryRegister(addressString, "08");

		if (registerHexValue.length() != 0)
			modSignalGain = registerHexValue;
		else
			modSignalGain = "";

		registerHexValue = Comms.queryRegister(addressString, "07");
		if (registerHexValue.length() != 0 && modSignalGain.length() != 0)
		{
			modSignalGain += registerHexValue;
			try
			{
				// Register 08 is the high byte and 07 the low byte. "12" and "34" give 0x1234 =
				// 4660, stored as "4660".
				modSignalGain = (Integer.parseInt(modSignalGain, 16)) + "";
			} catch (Exception e)
			{
				modSignalGain = "";
			}

		}
		else
			modSignalGain = "";
	}

	private int setModSignalGain()

	{

		try
		{
			// Accepts 0 to 65535 so the value fits four hex digits. For example, 4660 writes
			// 07="34" then 08="12", the reverse of the read order.
			int gain = Integer.parseInt(modGainTextfield.getText());
			if (gain < 0 || gain > 65535)
			{
				messageToBeDisplayedRaw = "Please select a modulator signal gain between 0 and 65535.";
				errorDialogTitle = "Signal gain Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				modGainTextfield.requestFocus();
				return 0;

			}
			String tempSignalGain = Integer.toHexString(gain);
			// zero pad if necessary
			tempSignalGain = MiscUsefulMethods.zeroPadNumber(tempSignalGain.toUpperCase(), 4);
			Comms.setRegister(addressString, "07", tempSignalGain.substring(2, 4).toUpperCase());
			Comms.setRegister(addressString, "08", tempSignalGain.substring(0, 2).toUpperCase());

			return 1;
		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Please select a valid modulator signal gain value.";
			errorDialogTitle = "Signal gain Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			modGainTextfield.requestFocus();
			return 0;
		}

	}

	private void getReg19()

	{
		String reg_hex = Comms.queryRegister(addressString, "19");
		if (reg_hex.length() != 0)
		{
			try
			{
				String regBinString = MiscUsefulMethods.convHexStringToBinString(reg_hex);
				regBinString = MiscUsefulMethods.zeroPadNumber(regBinString, 8);

				// Only bits 2..0 of register 19 are used; for example, 0x02 gives "010", which
				// refresh maps to index 2 under option B.
				modOutputType = regBinString.substring(5, 8);

			} catch (Exception e)
			{
				modOutputType = "";
			}
		}
		else
			modOutputType = "";
		return;

	}

	private int setReg19()

	{
		// Indexes 0 to 2 map to codes 000, 001 and 010. "Undefined" returns 0 without a message,
		// which ends the write chain at this step.
		int modOutputTypeIndex = modOutputTypeComboBox.getSelectedIndex();

		if (modOutputTypeIndex == 0)
			modOutputType = "000";
		else if (modOutputTypeIndex == 1)
			modOutputType = "001";
		else if (modOutputTypeIndex == 2)
			modOutputType = "010";
		else
			return 0;

		// Create hex output string with the right output setting
		try
		{

			// Five zero bits plus the code form the byte, for example "00000010" = "02".
			String regValue = "00000" + modOutputType;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "19", regValue);

			return 1;
		} catch (Exception e)
		{
			return 0;
		}

	}

	private void getAdcSamplingRate()

	{
		// Same 24-bit assembly and 286.1 Hz step as the DAC rate, read from registers 27, 26 and
		// 25. Only the low 20 bits are decoded; no reference flag is taken from this value.
		String registerHexValue = Comms.queryRegister(addressString, "27");
		if (registerHexValue.length() != 0)
		{
			String reg25_26_27 = registerHexValue;
			registerHexValue = Comms.queryRegister(addressString, "26");
			if (registerHexValue.length() != 0)
			{
				reg25_26_27 += registerHexValue;
				registerHexValue = Comms.queryRegister(addressString, "25");
				if (registerHexValue.length() != 0)
				{
					reg25_26_27 += registerHexValue;
					try
					{
						int reg25_26_27_int = Integer.parseInt(reg25_26_27, 16);
						reg25_26_27_int = reg25_26_27_int & 0xfffff;
						double adcSamplingRateDouble = (reg25_26_27_int * 300000000.) / (Math.pow(2., 20.));
						adcSamplingRate = df.format(adcSamplingRateDouble);
					} catch (Exception e)
					{
						adcSamplingRate = "";
					}
				}
				else
					adcSamplingRate = "";
			}
			else
				adcSamplingRate = "";
		}
		else
			adcSamplingRate = "";
		return;

	}

	private void getDemodSymbolRate()

	{
		String registerHexValue;
		String ndivReg;
		registerHexValue = Comms.queryRegister(addressString, "28");
		if (registerHexValue.length() != 0)
		{ // divisor exponent is the low hex digit
			// As for the modulator, the second hex character of register 28 is the exponent that
			// divides the ADC rate.
			ndivReg = registerHexValue.substring(1, 2);
		}
		else
			ndivReg = "";
		try
		{
			double adcSamplingRateDouble = (df.parse(adcSamplingRate)).doubleValue();
			double demodSymbolRateDouble = adcSamplingRateDouble / (Math.pow(2., Long.parseLong(ndivReg, 16)));

			demodSymbolRate = df.format(demodSymbolRateDouble);
		} catch (Exception e)
		{
			demodSymbolRate = "";
		}
		return;

	}

	private int setDemodSymbolRate()

	{
		try
		{
			double demodSymbolRateDouble = df.parse(demodSymbolRateTextfield.getText()).doubleValue();
			// Same 1850 to 30e6 S/s bounds as the modulator, which keeps the exponent within one
			// hex digit.
			if ((demodSymbolRateDouble < 1850) || (demodSymbolRateDouble > 30E6))
			{
				messageToBeDisplayedRaw = "Please select a positive demodulator symbol rate between 1.85Ksymbols/s and 30 MSymbols/s";
				errorDialogTitle = "Demodulator symbol rate Error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				demodSymbolRateTextfield.requestFocus();
				return 0;
			}

			long ndiv = getAdcSamplingRateDiv();

			// write values to hardware
			String regValue = Long.toHexString(ndiv);
			// Written as "0" plus the exponent digit, mirroring how getDemodSymbolRate reads it
			// back.
			Comms.setRegister(addressString, "28", "0" + regValue.substring(0, 1).toUpperCase());

			return 1;
		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Please select a positive demodulator symbol rate between 1.85Ksymbols/s and 30 MSymbols/s";
			errorDialogTitle = "Demodulator symbol rate Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			demodSymbolRateTextfield.requestFocus();
			return 0;
		}
	}

	private long getAdcSamplingRateDiv()

	{
		long ndiv;
		try
		{
			// Same divider search and quantization as getDacSamplingRateDiv, applied to the
			// demodulator fields and adcSamplingRate.
			double demodSymbolRateDouble = (df.parse(demodSymbolRateTextfield.getText())).doubleValue();
			// ratio of the 120 MHz maximum sampling rate to the symbol rate
			double n = (120000000. / demodSymbolRateDouble);
			// divisor is a power of 2, so we only need digits before the decimal point
			ndiv = (long) Math.floor((java.lang.Math.log10(n) / java.lang.Math.log10(2.)));
			double adcSamplingRateDouble = demodSymbolRateDouble * (Math.pow(2., ndiv));
			long reg25_26_27 = Math.round(adcSamplingRateDouble * (Math.pow(2., 20.) / 300000000.));
			adcSamplingRateDouble = (reg25_26_27 * 300000000L) / (Math.pow(2., 20.));
			adcSamplingRate = df.format(adcSamplingRateDouble);
			adcSamplingRateTextfield.setText(adcSamplingRate);
			demodSymbolRateDouble = adcSamplingRateDouble / (Math.pow(2., ndiv));
			demodSymbolRate = df.format(demodSymbolRateDouble);
			demodSymbolRateTextfield.setText(demodSymbolRate);

		} catch (ParseException e)
		{
			ndiv = 0;
			adcSamplingRate = "";
		}
		return ndiv;
	}

	private int setAdcSamplingRate()

	{
		try
		{

			// Clamped to 20 to 120 MHz and encoded like the DAC rate. No reference bit is added,
			// so bit 23 of registers 25 to 27 is written as zero.
			double adcSamplingRateDouble = (df.parse(adcSamplingRateTextfield.getText())).doubleValue();

			// clamp to the supported sampling rate range
			if (adcSamplingRateDouble < 20E6)
				adcSamplingRateDouble = 20E6;
			else if (adcSamplingRateDouble > 120E6)
				adcSamplingRateDouble = 120E6;

			long reg25_26_27 = Math.round(adcSamplingRateDouble * (Math.pow(2., 20.) / 300000000.));
			reg25_26_27 = reg25_26_27 & 0xFFFFF;

			String regValue = Long.toHexString(reg25_26_27);
			// align to 6 hex digits
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 6);
			Comms.setRegister(addressString, "25", regValue.substring(4, 6).toUpperCase());
			Comms.setRegister(addressString, "26", regValue.substring(2, 4).toUpperCase());
			Comms.setRegister(addressString, "27", regValue.substring(0, 2).toUpperCase());
			return 1;
		} catch (Exception e)
		{
			return 0;
		}

	}

	// modulation index in registers 51-52
	private int setDemodModulationIndex()

	{
		try
		{
			// A fixed index of 0.5 encodes as 128. Register 51 gets "80", and register 52 gets the
			// prefix 01000 followed by (128 >> 8) & 7 = 000, which is "40".
			demodModulationIndexDouble = 0.5;
			if (demodModulationIndexDouble < 0.124 || demodModulationIndexDouble > 4.1)
			{
				messageToBeDisplayedRaw = "Please select a modulation index in the range 0.125 - 4.0";
				errorDialogTitle = "Out of range modulation index";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				return 0;
			}

			long Reg = Math.round(demodModulationIndexDouble * 256);

			// first write the lsb
			long Reg51 = Reg & 0xFF;
			String reg51 = Long.toHexString(Reg51);
			reg51 = MiscUsefulMethods.zeroPadNumber(reg51, 2);// pad to two digits
			Comms.setRegister(addressString, "51", reg51.toUpperCase());

			// now write the msb
			long Reg52 = (Reg >> 8) & 0x7;

			reg51 = Long.toBinaryString(Reg52);
			reg51 = MiscUsefulMethods.zeroPadNumber(reg51, 3);
			String regValue = "01000" + reg51;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "52", regValue.toUpperCase());

			return 1;
		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Please select a modulation index in the range 0.125 - 4.0";
			errorDialogTitle = "Modulation index Error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			return 0;
		}
	}

	// modulation index in registers 51-52
	private void getDemodModulationIndex()

	{
		demodModulationIndexDouble = null;
		int lsb, msb, reg;
		String registerHexValue;
		registerHexValue = Comms.queryRegister(addressString, "51");
		try
		{
			if (registerHexValue.length() == 0)
				return;
			lsb = Integer.parseInt(registerHexValue, 16);
			lsb = lsb & 0xFF;

			registerHexValue = Comms.queryRegister(addressString, "52");
			if (registerHexValue.length() == 0)
				return;
			msb = Integer.parseInt(registerHexValue, 16);
			msb = (msb << 8) & 0x700;

			reg = msb | lsb;
			demodModulationIndexDouble = (reg) / (256.);
		} catch (NumberFormatException e)
		{

		}
		return;
	}

	private void getDemodCenterFrequency()

	{
		// Registers 56 down to 53 form the 32-bit word most significant first, and it is decoded
		// against the ADC rate exactly as the modulator frequency is against the DAC rate.
		String registerHexValue = Comms.queryRegister(addressString, "56");
		if (registerHexValue.length() != 0)
			demodCenterFrequency = registerHexValue;
		else
			demodCenterFrequency = "";

		registerHexValue = Comms.queryRegister(addressString, "55");
		if (registerHexValue.length() != 0 && demodCenterFrequency.length() != 0)

			demodCenterFrequency += registerHexValue;
		else
			demodCenterFrequency = "";

		registerHexValue = Comms.queryRegister(addressString, "54");
		if (registerHexValue.length() != 0 && demodCenterFrequency.length() != 0)
			demodCenterFrequency += registerHexValue;
		else
			demodCenterFrequency = "";
		registerHexValue = Comms.queryRegister(addressString, "53");
		if (registerHexValue.length() != 0 && demodCenterFrequency.length() != 0)
		{
			demodCenterFrequency += registerHexValue;
			try
			{
				double adcSamplingRateDouble = (df.parse(adcSamplingRate)).doubleValue();
				long demodFc = Long.parseLong(demodCenterFrequency, 16);
				double demodFc_double;

				// Values from 2^31 upward are negative in two's complement, so subtracting from
				// 2^32 gives the magnitude before the sign is applied.
				if (demodFc >= 2147483648L)
				{ // 2^31
					demodFc = 4294967296L - demodFc; // 2^32-
					demodFc_double = (-(demodFc * (adcSamplingRateDouble / (Math.pow(2., 32.)))));
				}
				else
					demodFc_double = (demodFc * (adcSamplingRateDouble / (Math.pow(2., 32.))));

				demodCenterFrequency = df.format(demodFc_double);
			} catch (Exception e)
			{
				demodCenterFrequency = "";
			}

		}
		else
			demodCenterFrequency = "";
		return;
	}

	private int setDemodCenterFrequency()

	{
		String freqString = (demodCenterFrequencyTextfield.getText());
		double demodFc_double;
		double adcSamplingRateDouble;

		// Strips a leading "+" for the same reason as the modulator setter: the format would fail
		// to parse it.
		if (freqString.startsWith("+"))
		{
			freqString = freqString.substring(1, freqString.length());

		}

		try
		{ // Validate user input center frequency value
			demodFc_double = (df.parse(freqString)).doubleValue();
			adcSamplingRateDouble = (df.parse(adcSamplingRate)).doubleValue();

			// Values beyond ±fs/10 of the ADC rate only ask for confirmation; answering no
			// refocuses the field and returns 0.
			if ((demodFc_double < -(adcSamplingRateDouble / 10)) || (demodFc_double > (adcSamplingRateDouble / 10)))
			{
				messageToBeDisplayedRaw = "Recommended demodulator nominal center frequency is +/- (ADC sampling rate/10). Would you still like to continue?";
				errorDialogTitle = "Demodulator output center frequency warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
						errorDialogTitle, JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == JOptionPane.NO_OPTION)
				{
					demodCenterFrequencyTextfield.grabFocus();
					demodCenterFrequencyTextfield.selectAll();
					return 0;
				}

			}

		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Wrong demodulator output center frequency";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			demodCenterFrequencyTextfield.grabFocus();
			demodCenterFrequencyTextfield.selectAll();
			return 0;
		}

		// Cast it to long
		long demodFc = (java.lang.Math.round((demodFc_double * (Math.pow(2., 32.))) / adcSamplingRateDouble));

		// Converts the rounded word back to Hz so the field shows the programmed value; a negative
		// word is cut to its low eight hex digits below.
		demodFc_double = (demodFc * (adcSamplingRateDouble / (Math.pow(2., 32.))));

		demodCenterFrequency = df.format(demodFc_double);

		demodCenterFrequencyTextfield.setText(demodCenterFrequency);
		String regValueHex = Long.toHexString(demodFc);
		if (regValueHex.length() > 8)
			regValueHex = regValueHex.substring(regValueHex.length() - 8, regValueHex.length());
		else
			regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex, 8);

		// write the new value to hardware registers
		Comms.setRegister(addressString, "53", regValueHex.substring(6, 8).toUpperCase());
		Comms.setRegister(addressString, "54", regValueHex.substring(4, 6).toUpperCase());
		Comms.setRegister(addressString, "55", regValueHex.substring(2, 4).toUpperCase());
		Comms.setRegister(addressString, "56", regValueHex.substring(0, 2).toUpperCase());

		return 1;
	}

	private void getReg30()

	{

		String registerHexValue = Comms.queryRegister(addressString, "30");
		if (registerHexValue.length() != 0)
		{
			// Same layout as register 5: the low six bits are the type and bit 0x40 is the
			// active-low receive burst flag.
			int regVal_int = Integer.parseInt(registerHexValue, 16);

			demodType = (regVal_int & 0x3F);
			if ((regVal_int & 0x40) != 0)
				rxBurstMode = "1";
			else
				rxBurstMode = "0";
		}
		else
		{
			demodType = -1;
			rxBurstMode = "";
		}
	}

	private int setReg30()

	{
		String tempDemodType = "";
		int demodTypeIndex = demodTypeComboBox.getSelectedIndex();
		// Builds "0", the burst bit and the 6-bit type as in setReg5, for example index 0 with
		// burst off gives "01000000" = "40".
		tempDemodType = Integer.toBinaryString(demodTypeIndex);

		// zero pad if necessary
		tempDemodType = MiscUsefulMethods.zeroPadNumber(tempDemodType, 6);

		// burst mode bit is active low
		if (rxBurstModeCheckBox.isSelected())
			rxBurstMode = "0";
		else
			rxBurstMode = "1";

		try
		{
			String regValue = "0" + rxBurstMode + tempDemodType;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "30", regValue);
			return 1;

		} catch (Exception e)
		{
			return 0;
		}

	}

	private void getReg39()

	{
		String reg_hex = Comms.queryRegister(addressString, "39");
		if (reg_hex.length() != 0)
		{
			try
			{

				String regBinString = MiscUsefulMethods.convHexStringToBinString(reg_hex);
				regBinString = MiscUsefulMethods.zeroPadNumber(regBinString, 8);
				// The top five bits become the AGC time and the low three bits the input code. For
				// example, 0x57 is "01010111", which gives AGC "10" and input "111" (internal
				// loopback).
				demodAgcResponseTime = regBinString.substring(0, 5);
				demodAgcResponseTime = Integer.parseInt(demodAgcResponseTime, 2) + "";
				demodInputType = regBinString.substring(5, 8);

			} catch (Exception e)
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

	private int setReg39()

	{
		String tempDemodInputType;
		int demodInputTypeIndex = demodInputTypeComboBox.getSelectedIndex();

		// Maps the combo position to its 3-bit code; index 3 becomes "111", not "011". Index 4,
		// "Undefined", returns 0 without a message.
		if (demodInputTypeIndex == 0)
			tempDemodInputType = "000";
		else if (demodInputTypeIndex == 1)
			tempDemodInputType = "001";
		else if (demodInputTypeIndex == 2)
			tempDemodInputType = "010";
		else if (demodInputTypeIndex == 3)
			tempDemodInputType = "111";
		else
			return 0;

		String tempAgcResponseTime;
		try
		{
			// Accepts 0 to 14, so the value always fits the five bits it is padded to.
			int agcResponseTime_int = Integer.parseInt(demodAGCResponseTimeTextfield.getText());

			if (agcResponseTime_int < 0 || agcResponseTime_int > 14)
			{
				messageToBeDisplayedRaw = "Please select a demodulator AGC response time between 0 and 14.";
				errorDialogTitle = "AGC response out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				demodAGCResponseTimeTextfield.requestFocus();
				return 0;
			}

			// Create binary string from input
			tempAgcResponseTime = Integer.toBinaryString(agcResponseTime_int);
			tempAgcResponseTime = tempAgcResponseTime.toUpperCase();
			// Zero pad to 5 bits
			tempAgcResponseTime = MiscUsefulMethods.zeroPadNumber(tempAgcResponseTime, 5);
		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Please select a demodulator AGC response time between 0 and 14.";
			errorDialogTitle = "Number format exception";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			demodAGCResponseTimeTextfield.requestFocus();
			return 0;
		}

		// Create hex output string with the right input setting
		try
		{
			// Five AGC bits then three input bits, for example "01010" + "111" gives "57".
			String regValue = tempAgcResponseTime + tempDemodInputType;
			regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "39", regValue);
			return 1;
		} catch (Exception e)
		{
			return 0;
		}
	}

	private void getReg40()

	{
		String reg_hex = Comms.queryRegister(addressString, "40");
		if (reg_hex.length() != 0)
		{
			try
			{
				String regBinString = MiscUsefulMethods.convHexStringToBinString(reg_hex);
				regBinString = MiscUsefulMethods.zeroPadNumber(regBinString, 8);

				// Only bits 2..0 are kept, so refresh can recognise codes 000 to 100.
				demodOutputType = regBinString.substring(5, 8);

			} catch (Exception e)
			{
				demodOutputType = "";
			}
		}
		else
			demodOutputType = "";
		return;

	}

	private int setReg40()

	{
		int demodOutputTypeIndex = demodOutputTypeComboBox.getSelectedIndex();

		// Index 5, "Undefined", is rejected. Otherwise the index itself is the register value, for
		// example index 4 writes "04", which reads back as "100".
		if (demodOutputTypeIndex > 4)
			return 0;

		// output selection is the combo box index
		try
		{
			String reg = Integer.toHexString(demodOutputTypeIndex);
			reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 2);

			Comms.setRegister(addressString, "40", reg);
			return 1;
		} catch (Exception e)
		{
			return 0;
		}

	}

	private void getTxPacketSize()

	{
		String regVal = "";
		// Register 11 is the high byte and 10 the low byte of a 16-bit value. The low 12 bits are
		// the packet size and bits 15 to 12 are the four flags. For example, 0xA400 gives size
		// 1024 with the master and spectrum inversion flags set.
		String registerHexValue = Comms.queryRegister(addressString, "11");
		if (registerHexValue.length() != 0)
		{
			regVal = registerHexValue;
			registerHexValue = Comms.queryRegister(addressString, "10");
		}
		else
		{
			txPacketSize = "";
			masterSlaven = "";
			halfDuplexn = "";
			spectrumInversion = "";
			externalGainControl = "";
			return;
		}
		// The size and all four flags are cleared together on any failure, so refresh sees an
		// empty txPacketSize and reports failure.
		if (registerHexValue.length() != 0)
			try
			{
				regVal += registerHexValue;
				int reg_int = Integer.parseInt(regVal, 16);
				txPacketSize = (reg_int & 0xFFF) + "";

				if ((reg_int & 0x8000) != 0)
					masterSlaven = "1";
				else
					masterSlaven = "0";

				if ((reg_int & 0x4000) != 0)
					halfDuplexn = "1";
				else
					halfDuplexn = "0";

				if ((reg_int & 0x2000) != 0)
					spectrumInversion = "1";
				else
					spectrumInversion = "0";

				if ((reg_int & 0x1000) != 0)
					externalGainControl = "1";
				else
					externalGainControl = "0";

			} catch (Exception e)
			{
				txPacketSize = "";
				masterSlaven = "";
				halfDuplexn = "";
				spectrumInversion = "";
				externalGainControl = "";
			}
		else
		{
			txPacketSize = "";
			masterSlaven = "";
			halfDuplexn = "";
			spectrumInversion = "";
			externalGainControl = "";
		}
	}

	private int setTxPacketSize()

	{

		try
		{
			// A value must pass both checks below. Negative multiples of 8, such as -8, pass the
			// multiple-of-8 test (-8 & 7 = 0) and are then rejected by the range test. Values from
			// 4089 to 4095 fail the first test, so 4088 is the largest accepted.
			int txPacketSize_int = Integer.parseInt(txPacketSizeTextfield.getText());

			// Packet size must be multiple of 8

			if (((txPacketSize_int & 0x7)) != 0)
			{
				messageToBeDisplayedRaw = "Please select a transmit packet size multiple of 8 symbols";
				errorDialogTitle = "Tx packet size error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				txPacketSizeTextfield.requestFocus();
				return 0;
			}

			if (txPacketSize_int < 0 || txPacketSize_int > 4095)
			{
				messageToBeDisplayedRaw = "Please select a transmit packet length between 0 and 4088 symbols.";
				errorDialogTitle = "Tx packet size error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				txPacketSizeTextfield.requestFocus();
				return 0;
			}

			// The flags occupy bits 15 to 12 above the 12-bit size. For example, 1024 with master
			// and spectrum inversion ticked gives 0x400 | 0x8000 | 0x2000 = 0xA400.
			int reg_int = txPacketSize_int;
			// master (high -> register)
			if (masterSlavenCheckBox.isSelected())
				reg_int = reg_int | 0x8000;

			// full duplex
			if (halfDuplexnCheckBox.isSelected())
				reg_int = reg_int | 0x4000;

			if (spectrumInversionCheckBox.isSelected())
				reg_int = reg_int | 0x2000;

			if (externalGainControlCheckBox.isSelected())
				reg_int = reg_int | 0x1000;

			String reg = Integer.toHexString(reg_int);
			reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 4);
			// The low byte goes to register 10 first; 0xA400 writes 10="00" and 11="A4".
			Comms.setRegister(addressString, "10", reg.substring(2, 4).toUpperCase());
			Comms.setRegister(addressString, "11", reg.substring(0, 2).toUpperCase());
			return 1;
		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Please select a transmit packet length between 0 and 4088 symbols.";
			errorDialogTitle = "Tx packet size error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			txPacketSizeTextfield.requestFocus();
			return 0;
		}
	}

	private void getRxPacketSize()

	{
		String regVal = "";
		// Registers 32 (high) and 31 (low) hold the 12-bit receive size, and bit 0x1000 is the
		// active-low BCH decoder flag.
		String registerHexValue = Comms.queryRegister(addressString, "32");
		if (registerHexValue.length() != 0)
		{
			regVal = registerHexValue;
			registerHexValue = Comms.queryRegister(addressString, "31");
		}
		else
		{
			rxPacketSize = "";
			BCHdecoderEn = "";
			return;
		}
		if (registerHexValue.length() != 0)
			try
			{
				regVal += registerHexValue;
				int reg_int = Integer.parseInt(regVal, 16);
				rxPacketSize = (reg_int & 0xFFF) + "";

				if ((reg_int & 0x1000) == 0)
					BCHdecoderEn = "0";
				else
					BCHdecoderEn = "1";

			} catch (Exception e)
			{
				rxPacketSize = "";
				BCHdecoderEn = "";
			}
		else
		{
			rxPacketSize = "";
			BCHdecoderEn = "";
		}
	}

	private int setRxPacketSize()

	{

		try
		{
			// Same multiple-of-8 and 0 to 4095 rules as the transmit size, so the effective
			// maximum is again 4088.
			int rxPacketSize_int = Integer.parseInt(rxPacketSizeTextfield.getText());

			// Packet size must be multiple of 8

			if (((rxPacketSize_int & 0x7)) != 0)
			{
				messageToBeDisplayedRaw = "Please select a receive packet size multiple of 8 symbols";
				errorDialogTitle = "Rx packet size error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				rxPacketSizeTextfield.requestFocus();
				return 0;
			}

			if (rxPacketSize_int < 0 || rxPacketSize_int > 4095)
			{
				messageToBeDisplayedRaw = "Please select a receive packet length between 0 and 4088 symbols.";
				errorDialogTitle = "Rx packet size error";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				rxPacketSizeTextfield.requestFocus();
				return 0;
			}

			int reg_int = rxPacketSize_int;
			// An unticked box sets 0x1000, so 1024 with decoding off writes 31="00" and 32="14".
			if (BCHdecoderEnCheckBox.isSelected() != true)
			{ // BCH decoder enable is active low

				reg_int = reg_int | 0x1000;
				BCHdecoderEn = "1";
			}
			else
				BCHdecoderEn = "0";

			String reg = Integer.toHexString(reg_int);
			reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 4);
			Comms.setRegister(addressString, "31", reg.substring(2, 4).toUpperCase());
			Comms.setRegister(addressString, "32", reg.substring(0, 2).toUpperCase());
			return 1;
		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Please select a receive packet length between 0 and 4088 symbols.";
			errorDialogTitle = "Rx packet size error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			rxPacketSizeTextfield.requestFocus();
			return 0;
		}
	}

	private void getSuperFramePeriod()

	{
		String regVal = "";
		// Registers 22, 21 and 20 are concatenated most significant first into a 24-bit count
		// shown in microseconds; any empty read clears the value.
		String registerHexValue = Comms.queryRegister(addressString, "22");
		if (registerHexValue.length() != 0)
		{
			regVal = registerHexValue;
			registerHexValue = Comms.queryRegister(addressString, "21");
		}
		else
		{
			superFramePeriod = "";
			return;
		}
		if (registerHexValue.length() != 0)
			regVal += registerHexValue;
		else
		{
			superFramePeriod = "";
			return;
		}
		registerHexValue = Comms.queryRegister(addressString, "20");
		if (registerHexValue.length() != 0)
			try
			{
				regVal += registerHexValue;
				superFramePeriod = Integer.parseInt(regVal, 16) + "";

			} catch (Exception e)
			{
				superFramePeriod = "";
			}
		else
		{
			superFramePeriod = "";
		}
	}

	private int setSuperFramePeriod()

	{

		try
		{
			// No range check is applied before encoding as six hex digits. For example, 100000 is
			// 0x0186A0, written as 20="A0", 21="86", 22="01".
			int superFramePeriod_int = Integer.parseInt(superFramePeriodTextfield.getText());

			String reg = Integer.toHexString(superFramePeriod_int);
			reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 6);
			Comms.setRegister(addressString, "20", reg.substring(4, 6).toUpperCase());
			Comms.setRegister(addressString, "21", reg.substring(2, 4).toUpperCase());
			Comms.setRegister(addressString, "22", reg.substring(0, 2).toUpperCase());
			return 1;
		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Invalid superframe period.";
			errorDialogTitle = "Superframe period error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			superFramePeriodTextfield.requestFocus();
			return 0;
		}
	}

	private void getPreambleExtension()

	{
		String regVal = "";
		String registerHexValue = Comms.queryRegister(addressString, "18");
		if (registerHexValue.length() != 0)
			try
			{
				regVal += registerHexValue;
				// The register counts groups of 8 symbols, so 0x0C reads back as 96.
				preambleExtension = (8 * Integer.parseInt(regVal, 16)) + "";

			} catch (Exception e)
			{
				preambleExtension = "";
			}
		else
		{
			preambleExtension = "";
		}
	}

	private int setPreambleExtension()

	{

		try
		{
			int preambleExtension_int = Integer.parseInt(preambleExtensionTextfield.getText());

			// Accepts 0 to 2040 and then divides by 8 with truncation. 100 stores 12 and reads
			// back as 96, and 2040 stores 255 = "FF", the largest one-byte value.
			if (preambleExtension_int < 0 || preambleExtension_int > 2040)
			{
				messageToBeDisplayedRaw = "Valid range is 0 - 2040 symbols";
				errorDialogTitle = "Preamble extension out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
						JOptionPane.ERROR_MESSAGE);
				preambleExtensionTextfield.requestFocus();
				return 0;

			}
			// parameter is stored as multiples of 8 symbols
			preambleExtension_int = preambleExtension_int / 8;
			String reg = Integer.toHexString(preambleExtension_int);
			reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 2);

			Comms.setRegister(addressString, "18", reg.substring(0, 2).toUpperCase());
			return 1;
		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Invalid preamble extension length.";
			errorDialogTitle = "Preamble extension length error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			preambleExtensionTextfield.requestFocus();
			return 0;
		}
	}

	private void getTxWindowStartTime()

	{
		String regVal = "";
		// Registers 14, 13 and 12 are read most significant first into a 24-bit microsecond value.
		String registerHexValue = Comms.queryRegister(addressString, "14");
		if (registerHexValue.length() != 0)
		{
			regVal = registerHexValue;
			registerHexValue = Comms.queryRegister(addressString, "13");
		}
		else
		{
			txWindowStartTime = "";
			return;
		}
		if (registerHexValue.length() != 0)
			regVal += registerHexValue;
		else
		{
			txWindowStartTime = "";
			return;
		}

		registerHexValue = Comms.queryRegister(addressString, "12");
		if (registerHexValue.length() != 0)
			try
			{

				regVal += registerHexValue;
				txWindowStartTime = Integer.parseInt(regVal, 16) + "";
			} catch (Exception e)
			{
				txWindowStartTime = "";
			}
		else
			txWindowStartTime = "";
		return;
	}

	private int setTxWindowStartTime()

	{
		// Runs the transmit timing checks before writing. If a field in the check cannot be
		// parsed, the check returns false with no dialog, and this method returns 0 silently.
		if (!txTimingConsistencyCheck())
			return 0;

		try
		{
			// Encoded like the superframe period: six hex digits split into registers 12 (low) to
			// 14 (high).
			int txWindowStartTime_int = Integer.parseInt(txWindowStartTimeTextfield.getText());

			String reg = Integer.toHexString(txWindowStartTime_int);
			reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 6);
			Comms.setRegister(addressString, "12", reg.substring(4, 6).toUpperCase());
			Comms.setRegister(addressString, "13", reg.substring(2, 4).toUpperCase());
			Comms.setRegister(addressString, "14", reg.substring(0, 2).toUpperCase());
			return 1;
		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Invalid transmit window start time.";
			errorDialogTitle = "Tx window start time error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			txWindowStartTimeTextfield.requestFocus();
			return 0;
		}
	}

	private void getRxWindowStartTime()

	{
		String regVal = "";
		// Registers 35, 34 and 33 hold the receive window start, most significant first.
		String registerHexValue = Comms.queryRegister(addressString, "35");
		if (registerHexValue.length() != 0)
		{
			regVal = registerHexValue;
			registerHexValue = Comms.queryRegister(addressString, "34");
		}
		else
		{
			rxWindowStartTime = "";
			return;
		}
		if (registerHexValue.length() != 0)
			regVal += registerHexValue;
		else
		{
			rxWindowStartTime = "";
			return;
		}

		registerHexValue = Comms.queryRegister(addressString, "33");
		if (registerHexValue.length() != 0)
			try
			{

				regVal += registerHexValue;
				rxWindowStartTime = Integer.parseInt(regVal, 16) + "";
			} catch (Exception e)
			{
				rxWindowStartTime = "";
			}
		else
			rxWindowStartTime = "";
		return;
	}

	private int setRxWindowStartTime()

	{
		// Runs the receive checks first; as on the transmit side, a parse failure inside the check
		// ends the chain without a message.
		if (!rxTimingConsistencyCheck())
			return 0;

		try
		{
			int rxWindowStartTime_int = Integer.parseInt(rxWindowStartTimeTextfield.getText());

			String reg = Integer.toHexString(rxWindowStartTime_int);
			reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 6);
			Comms.setRegister(addressString, "33", reg.substring(4, 6).toUpperCase());
			Comms.setRegister(addressString, "34", reg.substring(2, 4).toUpperCase());
			Comms.setRegister(addressString, "35", reg.substring(0, 2).toUpperCase());
			return 1;
		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Invalid receive window start time.";
			errorDialogTitle = "Rx window start time error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			rxWindowStartTimeTextfield.requestFocus();
			return 0;
		}
	}

	private void getTxWindowEndTime()

	{
		String regVal = "";
		// Registers 17, 16 and 15 hold the transmit window end, most significant first.
		String registerHexValue = Comms.queryRegister(addressString, "17");
		if (registerHexValue.length() != 0)
		{
			regVal = registerHexValue;
			registerHexValue = Comms.queryRegister(addressString, "16");
		}
		else
		{
			txWindowEndTime = "";
			return;
		}
		if (registerHexValue.length() != 0)
			regVal += registerHexValue;
		else
		{
			txWindowEndTime = "";
			return;
		}

		registerHexValue = Comms.queryRegister(addressString, "15");
		if (registerHexValue.length() != 0)
			try
			{

				regVal += registerHexValue;
				txWindowEndTime = Integer.parseInt(regVal, 16) + "";
			} catch (Exception e)
			{
				txWindowEndTime = "";
			}
		else
			txWindowEndTime = "";
		return;
	}

	private int setTxWindowEndTime()

	{

		try
		{
			// No timing check is run here because setTxWindowStartTime already ran
			// txTimingConsistencyCheck, which covers the end time, earlier in the chain.
			int txWindowEndTime_int = Integer.parseInt(txWindowEndTimeTextfield.getText());

			String reg = Integer.toHexString(txWindowEndTime_int);
			reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 6);
			Comms.setRegister(addressString, "15", reg.substring(4, 6).toUpperCase());
			Comms.setRegister(addressString, "16", reg.substring(2, 4).toUpperCase());
			Comms.setRegister(addressString, "17", reg.substring(0, 2).toUpperCase());
			return 1;
		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Invalid transmit window end time.";
			errorDialogTitle = "Tx window end time error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			txWindowEndTimeTextfield.requestFocus();
			return 0;
		}
	}

	private void getRxWindowEndTime()

	{
		String regVal = "";
		// Registers 38, 37 and 36 hold the receive window end, most significant first.
		String registerHexValue = Comms.queryRegister(addressString, "38");
		if (registerHexValue.length() != 0)
		{
			regVal = registerHexValue;
			registerHexValue = Comms.queryRegister(addressString, "37");
		}
		else
		{
			rxWindowEndTime = "";
			return;
		}
		if (registerHexValue.length() != 0)
			regVal += registerHexValue;
		else
		{
			rxWindowEndTime = "";
			return;
		}

		registerHexValue = Comms.queryRegister(addressString, "36");
		if (registerHexValue.length() != 0)
			try
			{

				regVal += registerHexValue;
				rxWindowEndTime = Integer.parseInt(regVal, 16) + "";
			} catch (Exception e)
			{
				rxWindowEndTime = "";
			}
		else
			rxWindowEndTime = "";
		return;
	}

	private int setRxWindowEndTime()

	{

		try
		{
			// Relies on rxTimingConsistencyCheck having been run by setRxWindowStartTime earlier
			// in the write chain.
			int rxWindowEndTime_int = Integer.parseInt(rxWindowEndTimeTextfield.getText());

			String reg = Integer.toHexString(rxWindowEndTime_int);
			reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 6);
			Comms.setRegister(addressString, "36", reg.substring(4, 6).toUpperCase());
			Comms.setRegister(addressString, "37", reg.substring(2, 4).toUpperCase());
			Comms.setRegister(addressString, "38", reg.substring(0, 2).toUpperCase());
			return 1;
		} catch (Exception e)
		{
			messageToBeDisplayedRaw = "Invalid receive window end time.";
			errorDialogTitle = "Rx window end time error";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			rxWindowEndTimeTextfield.requestFocus();
			return 0;
		}
	}



	/**
	 * Each register 41 to 44 becomes one decimal octet, for example "0A" gives "10". An unreadable
	 * register contributes three spaces, and a parse failure replaces the whole text with a fixed
	 * placeholder. The parameter takes the place of the field of the same name within this method.
	 */
	public String getIPAddress(String addressString)

	{
		String registerHexValue = Comms.queryRegister(addressString, "41");

		try
		{
			if (registerHexValue.length() != 0)
				ipAddress = Integer.parseInt(registerHexValue, 16) + "";
			else
				ipAddress = "   ";

			registerHexValue = Comms.queryRegister(addressString, "42");
			if (registerHexValue.length() != 0)
				ipAddress += "." + Integer.parseInt(registerHexValue, 16);
			else
				ipAddress += ".   ";

			registerHexValue = Comms.queryRegister(addressString, "43");
			if (registerHexValue.length() != 0)
				ipAddress += "." + Integer.parseInt(registerHexValue, 16);
			else
				ipAddress += ".   ";

			registerHexValue = Comms.queryRegister(addressString, "44");
			if (registerHexValue.length() != 0)
				ipAddress += "." + Integer.parseInt(registerHexValue, 16);
			else
				ipAddress += ".   ";

		} catch (Exception e)
		{
			ipAddress = ("   .   .   ");

		}
		return (ipAddress);
	}

	private int setIPAddress()

	{
		try
		{
			// Each octet text is parsed as decimal and written as two hex digits, so "10" becomes
			// "0A". A non-numeric octet raises NumberFormatException, which shows the message
			// below.
			Comms.setRegister(addressString, "41", MiscUsefulMethods.zeroPadNumber(
					Integer.toHexString(Integer.parseInt(IPaddressField.getTextField1(), 10)).toUpperCase(), 2));
			Comms.setRegister(addressString, "42", MiscUsefulMethods.zeroPadNumber(
					Integer.toHexString(Integer.parseInt(IPaddressField.getTextField2(), 10)).toUpperCase(), 2));
			Comms.setRegister(addressString, "43", MiscUsefulMethods.zeroPadNumber(
					Integer.toHexString(Integer.parseInt(IPaddressField.getTextField3(), 10)).toUpperCase(), 2));
			Comms.setRegister(addressString, "44", MiscUsefulMethods.zeroPadNumber(
					Integer.toHexString(Integer.parseInt(IPaddressField.getTextField4(), 10)).toUpperCase(), 2));

		} catch (NumberFormatException ex)
		{
			messageToBeDisplayedRaw = "Please enter a number in every IP address field";
			errorDialogTitle = "Invalid IP address";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			return 0;
		}

		return 1;
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc = " consistency methods">
	private boolean txTimingConsistencyCheck()

	{
		// Reads all five values first. Any parse failure returns false with no message, and the
		// caller then returns 0.
		int txWindowStartTime_int, txWindowEndTime_int, superFramePeriod_int, txPacketSize_int;
		double modSymbolRateDouble;
		try
		{
			txWindowStartTime_int = Integer.parseInt(txWindowStartTimeTextfield.getText());
			txWindowEndTime_int = Integer.parseInt(txWindowEndTimeTextfield.getText());
			superFramePeriod_int = Integer.parseInt(superFramePeriodTextfield.getText());
			txPacketSize_int = Integer.parseInt(txPacketSizeTextfield.getText());

			// Validate user input symbol rate value

			modSymbolRateDouble = (df.parse(modSymbolRateTextfield.getText())).doubleValue();
		} catch (Exception e)
		{
			return false;
		}

		// check if the tx window end is set after tx window start
		if (txWindowEndTime_int < txWindowStartTime_int && txBurstModeCheckBox.isSelected())
		{
			messageToBeDisplayedRaw = "Please select a tx window end time greater than the start time";
			errorDialogTitle = "Inconsistent tx window start/end times";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			txWindowEndTimeTextfield.requestFocus();
			return false;
		}

		// Packet duration is size × 1e6 / symbol rate microseconds. The window is filled with
		// whole packets, so the last packet may run past the typed end. For example, at 1 MS/s and
		// 1024 symbols each packet lasts 1024 µs. A 0 to 3000 µs window needs ceil(2.93) = 3
		// packets, which end at 3072 µs, so a 3000 µs superframe is rejected.
		double packetDurationUs = txPacketSize_int * 1000000. / modSymbolRateDouble;
		long nPackets = (long) java.lang.Math
				.ceil((txWindowEndTime_int - txWindowStartTime_int) / packetDurationUs);
		int effectiveTxWindowEndTime_int = txWindowStartTime_int + (int) (nPackets * packetDurationUs);
		if (superFramePeriod_int < effectiveTxWindowEndTime_int && txBurstModeCheckBox.isSelected())
		{
			messageToBeDisplayedRaw = "The last of " + nPackets + " packets in the superframe collides with the next frame";
			errorDialogTitle = "Inconsistent tx window parameters: start/end/superframe length/packet size";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			txWindowEndTimeTextfield.requestFocus();
			return false;
		}

		return true;
	}

	private boolean rxTimingConsistencyCheck()

	{
		// Mirrors the transmit check, but the rate stored in modSymbolRateDouble here is parsed
		// from the demodulator symbol rate field.
		int rxWindowStartTime_int, rxWindowEndTime_int, superFramePeriod_int, rxPacketSize_int;
		double modSymbolRateDouble;
		try
		{
			rxWindowStartTime_int = Integer.parseInt(rxWindowStartTimeTextfield.getText());
			rxWindowEndTime_int = Integer.parseInt(rxWindowEndTimeTextfield.getText());
			superFramePeriod_int = Integer.parseInt(superFramePeriodTextfield.getText());
			rxPacketSize_int = Integer.parseInt(rxPacketSizeTextfield.getText());

			// Validate user input symbol rate value

			modSymbolRateDouble = (df.parse(demodSymbolRateTextfield.getText())).doubleValue();
		} catch (Exception e)
		{
			return false;
		}

		// check if the rx window end is set after rx window start
		if (rxWindowEndTime_int < rxWindowStartTime_int && rxBurstModeCheckBox.isSelected())
		{
			messageToBeDisplayedRaw = "Please select a rx window end time greater than the start time";
			errorDialogTitle = "Inconsistent rx window start/end times";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			rxWindowEndTimeTextfield.requestFocus();
			return false;
		}

		// Same whole-packet rounding as the transmit check, using the receive size, receive window
		// and shared superframe period; the check applies only when Rx burst mode is ticked.
		double packetDurationUs = rxPacketSize_int * 1000000. / modSymbolRateDouble;
		long nPackets = (long) java.lang.Math
				.ceil((rxWindowEndTime_int - rxWindowStartTime_int) / packetDurationUs);
		int effectiveRxWindowEndTime_int = rxWindowStartTime_int + (int) (nPackets * packetDurationUs);
		if (superFramePeriod_int < effectiveRxWindowEndTime_int && rxBurstModeCheckBox.isSelected())
		{
			messageToBeDisplayedRaw = "The last of " + nPackets + " packets in the superframe collides with the next frame";
			errorDialogTitle = "Inconsistent rx window parameters: start/end/superframe length/packet size";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			rxWindowEndTimeTextfield.requestFocus();
			return false;
		}

		return true;
	}

	// </editor-fold>

}
