/*
 * Edits a modem block's settings through a Swing dialog that mirrors its hardware registers.
 * basicSettingsDialog builds the dialog once. On every call, refreshBasicSettingsDialog reads
 * registers with Comms.queryRegister into the String fields, and the dialog is shown only if every
 * field it tests came back non-empty. Apply and Ok run storeSettingInVelnoTor, which validates
 * each control and writes registers with Comms.setRegister in a fixed order, stopping at the first
 * failure. Sampling rates must be read before the symbol rates and center frequencies scaled by
 * them, and leaving a symbol-rate field snaps both rates to values the registers can hold.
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
 * The constructor fills the fields inherited from VelnoTor_Module (blockID, register counts,
 * connection flags and others). The inherited basicSettingsDialog field is null until
 * basicSettingsDialog() first builds it, and it becomes null again after
 * closeAndDisposeBasicSettingsDialog().
 */
class COM_1502 extends VelnoTor_Module {

    /**
     * Block address passed to every register query and write. basicSettingsDialog() resets it from
     * the selected tree node, padded to three digits, each time it opens. Apply and Ok therefore
     * write to the block that was selected when the dialog was last opened.
     */
    private String addressString = "";

    /**
     * Modulator controls. The DAC sampling-rate field is read-only: getDacSamplingRateDiv fills it
     * from the symbol rate, and setReg0_1_2 later writes registers 00 to 02 from whatever it
     * shows.
     */
    private JTextField modSymbolRateTextfield;
    private JTextField dacSamplingRateTextfield;
    private JComboBox modTypeComboBox;
    private JTextField modGainTextfield;
    private JTextField modCenterFrequencyTextfield;
    private JCheckBox modSpectrumInversionCheckBox;
    private JCheckBox modSpectrumFilterBypassCheckBox;
    private JComboBox modInputTypeComboBox;

    /**
     * Last values read from the modulator registers, kept as display text: decimal numbers
     * formatted by df, or bit strings such as the 6-bit modulation code. An empty string means the
     * read or the conversion failed, and refreshBasicSettingsDialog then reports a failed refresh.
     */
    private String dacSamplingRate = "";
    private String modSymbolRate = "";
    private String modSpectrumFilterBypass = "";
    private String modSpectrumInversion = "";
    private String modType = "";
    private String modInputType = "";
    private String modCenterFrequency = "";
    private String modSignalGain = "";

    /**
     * Demodulator controls. The ADC sampling-rate field is read-only and mirrors adcSamplingRate
     * as computed by getAdcSamplingRateDiv.
     */
    private JTextField demodSymbolRateTextfield;
    private JTextField adcSamplingRateTextfield;
    /**
     * Text of the ADC sampling rate in Hz. getAdcSamplingRate sets it from registers 25 to 27, and
     * getDemodSymbolRate and getDemodCenterFrequency parse it, so it has to be read before them.
     */
    private String adcSamplingRate = "";
    private JComboBox demodTypeComboBox;
    private JTextField demodCenterFrequencyTextfield;
    private JCheckBox demodSpectrumInversionCheckBox;
    private JComboBox demodInputTypeComboBox;
    private JTextField demodAGCResponseTimeTextfield;
    private JComboBox demodOutputTypeComboBox;
    private JCheckBox demodOutputFormatCheckBox;

    /**
     * Demodulator register values as text. demodInputType starts as "000", the code the dialog
     * shows as its first input choice, and getReg44 overwrites it on every refresh.
     */
    private String demodSymbolRate = "";
    private String demodCenterFrequency = "";
    private String demodSpectrumInversion = "";
    private String demodType = "";
    private String demodInputType = "000";
    private String demodAgcResponseTime = "";
    private String demodOutputType = "";
    private String demodOutputFormat = "";

    /**
     * The master flag is bit 15 of the 16-bit value in registers 14 and 15, which it shares with
     * the transmit packet size, so getTxPacketSize and setTxPacketSize handle both together.
     */
    private JCheckBox masterSlavenCheckBox;
    private String masterSlaven = "";

    /**
     * Burst-network timing controls and their values as decimal text. Each time value spans three
     * byte registers and each packet size spans two.
     */
    private JComboBox nodeTypeTypeComboBox;
    private JTextField superFramePeriodTextfield;
    private String superFramePeriod = "";
    private JTextField txPacketSizeTextfield;
    private String txPacketSize = "";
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

    /**
     * External-reference flag, stored as bit 23 of the 24-bit value in registers 00 to 02, above
     * the 20-bit DAC rate field.
     */
    private JCheckBox extFreqRefCheckBox;
    private String extFreqRef = "";

    /**
     * Four-octet address editor, and the dotted text that getIPAddress builds from registers 46 to
     * 49.
     */
    private IPAddressTextFieldCollection IPaddressField;
    private String ipAddress = "";

    private JComboBox testPointsComboBox;
    private String testPoints = "";

    /**
     * Text of the most recent error or warning shown with JOptionPane. It is shared scratch,
     * rewritten by each check just before its dialog, together with errorDialogTitle.
     */
    private String messageToBeDisplayedRaw;

    private String errorDialogTitle;

    /**
     * Shared number format with up to three decimals and no grouping, e.g. 80000038.14705 becomes
     * "80000038.147". Every rate and frequency is parsed and formatted through it, so displayed
     * text parses back to the same value.
     */
    private DecimalFormat df = new DecimalFormat("0.###");

    /**
     * The constructor defines variables as specifed by the abstract superclass.
     */
    public COM_1502(String revision_in, String option_in, int responseCameFromPort_in) {
        // Fixed module properties, used by the VelnoTor_Module superclass.
        blockID = "COM1502";
        velnoTorDescriptiveName = "PSK/QAM/APSK Burst Modem";
        numberOfRegisters = 45;
        numberOfStatusRegisters = 41;
        canUpdateFirmware = true;
        noOfSectors = 15;
        // Four scope traces of 512 entries each, laid end to end at offsets 0, 512, 1024 and 1536.
        comScopeTraceAddress = new int[]{0, 512, 1024, 1536};
        comScopeTraceLength = new int[]{512, 512, 512, 512};
        velnoTorPlatform = ImportantConstants.COM1500;
        hasComPort = false;
        hasUSB = true;
        hasLAN = true;

        revision = revision_in;
        fw_option = option_in;
        //Basic Settings is true if GUI has been implemented
        hasBasicSettings = true;
        responseCameFromPort = responseCameFromPort_in;

    }// end of COM1502() constructor

    /**
     * The following code creates an object of type JDialog, used to edit the specific block settings.
     */
    public void basicSettingsDialog() {

        // Recomputed on every call, including when a cached dialog is reused, so the dialog always
        // talks to the block currently selected in the tree.
        addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);

        // The dialog is built only once and then reused. HIDE_ON_CLOSE keeps it alive when the
        // user closes the window, and only closeAndDisposeBasicSettingsDialog() clears the
        // reference so that the next call builds it again.
        if (basicSettingsDialog == null) {

            // Non-modal and owned by the main frame, so the main window stays usable while this
            // dialog is open.
            basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
            basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);


            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            basicSettingsDialog.getContentPane().add(mainPanel);

            JPanel modulationPanel = new JPanel();
            // Four rows by two columns hold the eight modulator panels added below; cells fill row
            // by row in the order the panels are added.
            modulationPanel.setLayout(new GridLayout(4, 2));
            modulationPanel.setBorder(new TitledBorder(new EtchedBorder(), "Modulation"));
            mainPanel.add(modulationPanel);

            JPanel modSymbolRatePanel = new JPanel();
            modSymbolRatePanel.add(new JLabel("Symbol rate (S/s)"));
            modSymbolRateTextfield = new JTextField(10);
            modSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
            modSymbolRatePanel.add(modSymbolRateTextfield);
            modSymbolRatePanel.add(new JLabel("[<60MS/s]"));
            modulationPanel.add(modSymbolRatePanel);

            // Leaving the symbol-rate field recomputes the power-of-two divider, rewrites the DAC
            // rate field and snaps the typed symbol rate to the nearest value the hardware can
            // produce. focusGained does nothing.
            modSymbolRateTextfield.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                }

                public void focusLost(FocusEvent e) {
                    getDacSamplingRateDiv();
                }
            });


            JPanel dacSamplingRatePanel = new JPanel();
            dacSamplingRatePanel.add(new JLabel("DAC Sampling Rate (Hz):"));
            dacSamplingRateTextfield = new JTextField(10);
            dacSamplingRateTextfield.setEditable(false);  // Don't allow changes by the user
            dacSamplingRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
            dacSamplingRatePanel.add(dacSamplingRateTextfield);
            modulationPanel.add(dacSamplingRatePanel);

            JPanel modTypePanel = new JPanel();
            modTypePanel.add(new JLabel("Modulation:"));
            modTypeComboBox = new JComboBox();
            modTypePanel.add(modTypeComboBox);
            modulationPanel.add(modTypePanel);
            // The order of this list is the index that setReg4 and the restore code below use to
            // choose the 6-bit modulation code. Reordering it requires changing both mappings.
            String[] modTypeOptions = new String[]{"BPSK", "QPSK", "OQPSK", "8PSK constellation 8A", "8PSK constellation 8B", "8PSK constellation 8C", "8PSK constellation 8D", "DQPSK", "16QAM", "16APSK", "32APSK"};
            for (int i = 0; i < modTypeOptions.length; ++i) modTypeComboBox.addItem(modTypeOptions[i]);

            JPanel modGainPanel = new JPanel();
            modGainPanel.add(new JLabel("Signal gain:"));
            modulationPanel.add(modGainPanel);
            modGainTextfield = new JTextField(8);
            modGainTextfield.setHorizontalAlignment(JTextField.RIGHT);
            modGainPanel.add(modGainTextfield);
            modGainPanel.add(new JLabel("[<65536]"));

            JPanel modInputTypePanel = new JPanel();
            modInputTypePanel.add(new JLabel("Input:"));
            modInputTypeComboBox = new JComboBox();
            modInputTypePanel.add(modInputTypeComboBox);
            modulationPanel.add(modInputTypePanel);
            // Indexes 0 to 4 are written as the 4-bit input code in register 05. The last entry,
            // index 5, is shown for any other code read back, and setReg5 refuses to store it.
            String[] inputTypeOptions = new String[]{"USB (8-bit parallel)", "LAN/TCP (8-bit parallel)", "Left connector (1-bit serial)", "PRBS-11 test sequence", "Unmodulated carrier", "Undefined"};
            for (int i = 0; i < inputTypeOptions.length; ++i) modInputTypeComboBox.addItem(inputTypeOptions[i]);

            JPanel modCenterFrequencyPanel = new JPanel();
            modCenterFrequencyPanel.add(new JLabel("Ouput center frequency (Hz):"));
            modulationPanel.add(modCenterFrequencyPanel);
            modCenterFrequencyTextfield = new JTextField(9);
            modCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
            modCenterFrequencyPanel.add(modCenterFrequencyTextfield);

            JPanel modSpectrumInversionCheckBoxPanel = new JPanel();
            modSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
            modSpectrumInversionCheckBoxPanel.add(modSpectrumInversionCheckBox);
            modulationPanel.add(modSpectrumInversionCheckBoxPanel);

            JPanel modSpectrumFilterBypassCheckBoxPanel = new JPanel();
            modSpectrumFilterBypassCheckBox = new JCheckBox("Spectrum shaping filter bypass");
            modSpectrumFilterBypassCheckBoxPanel.add(modSpectrumFilterBypassCheckBox);
            modulationPanel.add(modSpectrumFilterBypassCheckBoxPanel);

            JPanel demodulationPanel = new JPanel();
            // Five rows for nine panels: GridLayout keeps the row count and derives two columns,
            // leaving the last cell empty.
            demodulationPanel.setLayout(new GridLayout(5, 2));
            demodulationPanel.setBorder(new TitledBorder(new EtchedBorder(), "Demodulation"));
            mainPanel.add(demodulationPanel);

            JPanel demodSymbolRatePanel = new JPanel();
            demodSymbolRatePanel.add(new JLabel("Symbol rate (S/s):"));
            demodSymbolRateTextfield = new JTextField(10);
            demodSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
            demodSymbolRatePanel.add(demodSymbolRateTextfield);
            demodSymbolRatePanel.add(new JLabel("[<60MS/s]"));
            demodulationPanel.add(demodSymbolRatePanel);

            // Same snapping as for the modulator field, done by getAdcSamplingRateDiv against the
            // ADC rate.
            demodSymbolRateTextfield.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                }

                public void focusLost(FocusEvent e) {
                    getAdcSamplingRateDiv();
                }
            });

            JPanel adcSamplingRatePanel = new JPanel();
            adcSamplingRatePanel.add(new JLabel("ADC Sampling Rate (Hz):"));
            adcSamplingRateTextfield = new JTextField(10);
            adcSamplingRateTextfield.setEditable(false);  // Don't allow changes by the user
            adcSamplingRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
            adcSamplingRatePanel.add(adcSamplingRateTextfield);
            demodulationPanel.add(adcSamplingRatePanel);

            JPanel demodTypePanel = new JPanel();
            demodTypePanel.add(new JLabel("Modulation:"));
            demodTypeComboBox = new JComboBox();
            demodTypePanel.add(demodTypeComboBox);
            demodulationPanel.add(demodTypePanel);
            String[] demodTypeOptions = new String[]{"BPSK", "QPSK", "OQPSK", "8PSK constellation 8A", "8PSK constellation 8B", "8PSK constellation 8C", "8PSK constellation 8D", "DQPSK", "16QAM", "16APSK", "32APSK"};
            // The loop bound comes from demodTypeOptions and the items from modTypeOptions. Both
            // arrays hold the same eleven names in the same order, so the indexes map to the same
            // 6-bit codes in setReg34.
            for (int i = 0; i < demodTypeOptions.length; ++i) demodTypeComboBox.addItem(modTypeOptions[i]);

            JPanel demodCenterFrequencyPanel = new JPanel();
            demodCenterFrequencyPanel.add(new JLabel("Input center frequency (Hz):"));
            demodulationPanel.add(demodCenterFrequencyPanel);
            demodCenterFrequencyTextfield = new JTextField(9);
            demodCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
            demodCenterFrequencyPanel.add(demodCenterFrequencyTextfield);

            JPanel demodSpectrumInversionCheckBoxPanel = new JPanel();
            demodSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
            demodSpectrumInversionCheckBoxPanel.add(demodSpectrumInversionCheckBox);
            demodulationPanel.add(demodSpectrumInversionCheckBoxPanel);

            JPanel demodInputTypePanel = new JPanel();
            demodInputTypePanel.add(new JLabel("Input:"));
            demodInputTypeComboBox = new JComboBox();
            demodInputTypePanel.add(demodInputTypeComboBox);
            demodulationPanel.add(demodInputTypePanel);
            // setReg44 writes index 0 as code 000 and index 1 as code 001, and writes any other
            // index, here index 2, as 111.
            String[] demodInputSelectionOptions = new String[]{"COM-3504 12-bit real", "COM-3504 12-bit complex", "Internal loopback mode"};
            for (int i = 0; i < demodInputSelectionOptions.length; ++i)
                demodInputTypeComboBox.addItem(demodInputSelectionOptions[i]);

            JPanel demodAGCResponseTimePanel = new JPanel();
            demodAGCResponseTimePanel.add(new JLabel("AGC response time:"));
            demodAGCResponseTimeTextfield = new JTextField(4);
            demodAGCResponseTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            demodAGCResponseTimePanel.add(demodAGCResponseTimeTextfield);
            demodAGCResponseTimePanel.add(new JLabel("[0-14]"));
            demodulationPanel.add(demodAGCResponseTimePanel);

            JPanel demodOutputTypePanel = new JPanel();
            demodOutputTypePanel.add(new JLabel("Output:"));
            demodOutputTypeComboBox = new JComboBox();
            demodOutputTypePanel.add(demodOutputTypeComboBox);
            demodulationPanel.add(demodOutputTypePanel);
            String[] demodOutputTypeOptions = new String[]{"USB", "LAN/TCP", "Left connector synchronous serial (COM-7002)", "Right connector synchronous serial", "Right connector I/Q samples (COM-2001)"};
            for (int i = 0; i < demodOutputTypeOptions.length; ++i)
                demodOutputTypeComboBox.addItem(demodOutputTypeOptions[i]);

            JPanel demodOutputFormatCheckBoxPanel = new JPanel();
            demodOutputFormatCheckBox = new JCheckBox("4-bit soft quantization");
            demodOutputFormatCheckBoxPanel.add(demodOutputFormatCheckBox);
            demodulationPanel.add(demodOutputFormatCheckBoxPanel);

            JPanel MultiNodeConfigPanel = new JPanel();
            // Nine panels in a 5 by 2 grid. The start-time and end-time panels are added so that
            // each of those rows pairs the transmit value with the receive value.
            MultiNodeConfigPanel.setLayout(new GridLayout(5, 2));
            MultiNodeConfigPanel.setBorder(new TitledBorder(new EtchedBorder(), "Multi-Node Network Configuration"));
            mainPanel.add(MultiNodeConfigPanel);

            JPanel masterSlavenCheckBoxPanel = new JPanel();
            masterSlavenCheckBox = new JCheckBox("Master / Base station");
            masterSlavenCheckBoxPanel.add(masterSlavenCheckBox);
            MultiNodeConfigPanel.add(masterSlavenCheckBoxPanel);

            JPanel framePeriodPanel = new JPanel();
            framePeriodPanel.add(new JLabel("Superframe period (us):"));
            superFramePeriodTextfield = new JTextField(10);
            superFramePeriodTextfield.setHorizontalAlignment(JTextField.RIGHT);
            framePeriodPanel.add(superFramePeriodTextfield);
            MultiNodeConfigPanel.add(framePeriodPanel);

            JPanel txPacketSizePanel = new JPanel();
            txPacketSizePanel.add(new JLabel("Tx packet size (symbols):"));
            txPacketSizeTextfield = new JTextField(10);
            txPacketSizeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            txPacketSizePanel.add(txPacketSizeTextfield);
            MultiNodeConfigPanel.add(txPacketSizePanel);

            JPanel rxPacketSizePanel = new JPanel();
            rxPacketSizePanel.add(new JLabel("Rx packet size (symbols):"));
            rxPacketSizeTextfield = new JTextField(10);
            rxPacketSizeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            rxPacketSizePanel.add(rxPacketSizeTextfield);
            MultiNodeConfigPanel.add(rxPacketSizePanel);

            JPanel txWindowStartTimePanel = new JPanel();
            txWindowStartTimePanel.add(new JLabel("Tx window start time (us):"));
            txWindowStartTimeTextfield = new JTextField(10);
            txWindowStartTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            txWindowStartTimePanel.add(txWindowStartTimeTextfield);
            MultiNodeConfigPanel.add(txWindowStartTimePanel);

            JPanel rxWindowStartTimePanel = new JPanel();
            rxWindowStartTimePanel.add(new JLabel("Rx window start time (us):"));
            rxWindowStartTimeTextfield = new JTextField(10);
            rxWindowStartTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            rxWindowStartTimePanel.add(rxWindowStartTimeTextfield);
            MultiNodeConfigPanel.add(rxWindowStartTimePanel);

            JPanel txWindowEndTimePanel = new JPanel();
            txWindowEndTimePanel.add(new JLabel("Tx window end time (us):"));
            txWindowEndTimeTextfield = new JTextField(10);
            txWindowEndTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            txWindowEndTimePanel.add(txWindowEndTimeTextfield);
            MultiNodeConfigPanel.add(txWindowEndTimePanel);

            JPanel rxWindowEndTimePanel = new JPanel();
            rxWindowEndTimePanel.add(new JLabel("Rx window end time (us):"));
            rxWindowEndTimeTextfield = new JTextField(10);
            rxWindowEndTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            rxWindowEndTimePanel.add(rxWindowEndTimeTextfield);
            MultiNodeConfigPanel.add(rxWindowEndTimePanel);

            JPanel nodeTypePanel = new JPanel();
            nodeTypePanel.add(new JLabel("Output:"));
            nodeTypeTypeComboBox = new JComboBox();
            nodeTypePanel.add(nodeTypeTypeComboBox);
            MultiNodeConfigPanel.add(nodeTypePanel);
            String[] nodeTypeOptions = new String[]{"Continuous mode", "Burst mode, Master", "Burst mode, Slave"};
            for (int i = 0; i < nodeTypeOptions.length; ++i) nodeTypeTypeComboBox.addItem(nodeTypeOptions[i]);

            JPanel miscPanel = new JPanel();
            // One row: GridLayout derives three columns for the three panels added below.
            miscPanel.setLayout(new GridLayout(1, 2));
            miscPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));
            mainPanel.add(miscPanel);

            JPanel extFreqRefCheckBoxPanel = new JPanel();
            extFreqRefCheckBox = new JCheckBox("External frequency reference");
            extFreqRefCheckBoxPanel.add(extFreqRefCheckBox);
            miscPanel.add(extFreqRefCheckBoxPanel);

            JPanel IPAddressPanel = new JPanel();
            IPAddressPanel.add(new JLabel("IP-address:"));
            miscPanel.add(IPAddressPanel);

            IPaddressField = new IPAddressTextFieldCollection("IP-address", false);
            IPAddressPanel.add(IPaddressField);

            JPanel testPointsPanel = new JPanel();
            testPointsPanel.add(new JLabel("Test points:"));
            testPointsComboBox = new JComboBox();
            testPointsPanel.add(testPointsComboBox);
            miscPanel.add(testPointsPanel);
            String[] testPointsOptions = new String[]{"Demodulator & BER", "Modulator"};
            for (int i = 0; i < testPointsOptions.length; ++i) testPointsComboBox.addItem(testPointsOptions[i]);

            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            mainPanel.add(buttonPanel);
            int horizButtonSize = 75;
            JButton applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(applyButton);

            applyButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    // A flag shared through MainFrame rejects a click while any guarded button
                    // action is still running. The worker's finished() clears the flag once the
                    // work is done.
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        // The register writes, and any error dialogs the setters raise, run inside
                        // construct(). Apply passes false, so the dialog stays open after a
                        // successful write.
                        SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                settingsExecute(false);
                                return "";
                            }

                            public void finished() {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();
                    }

                }
            });


            JButton okButton = new JButton("Ok");
            okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(okButton);

            okButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    // Same guard as Apply. Ok passes true, so settingsExecute hides the dialog
                    // once every setter has succeeded.
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                settingsExecute(true);
                                return "";
                            }

                            public void finished() {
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

            advanceButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    // Advanced uses the same guard and runs both of its steps inside the worker.
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                // Node addresses are one higher than their index in
                                // SetupTree.treeNodeArray. The advanced dialog of the selected
                                // node is opened before this one is disposed.
                                SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
                                closeAndDisposeBasicSettingsDialog();
                                return "";
                            }

                            public void finished() {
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

            cancelButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Cancel only hides the dialog. Unsaved edits are lost at the next open,
                    // because refreshBasicSettingsDialog reloads the fields from the block.
                    basicSettingsDialog.setVisible(false);
                }
            });


            // The dialog is packed to its preferred size and then centred on the screen: x =
            // (screen width - dialog width) / 2, e.g. (1920 - 800) / 2 = 560.
            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
            int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
            basicSettingsDialog.setLocation(x, y);

        }

        // The controls are filled, and the dialog is made visible, only after a fully successful
        // read. On a failed read nothing is updated and the dialog is not shown.
        if (refreshBasicSettingsDialog() > 0) {
            dacSamplingRateTextfield.setText(dacSamplingRate);

            // String.matches takes a regular expression, but these patterns are plain digits, so
            // each test is an exact comparison with the bit string read from the register.
            if (extFreqRef.matches("1")) extFreqRefCheckBox.setSelected(true);
            else extFreqRefCheckBox.setSelected(false);

            modSymbolRateTextfield.setText(modSymbolRate);

            if (modSpectrumFilterBypass.matches("1"))
                modSpectrumFilterBypassCheckBox.setSelected(true);
            else modSpectrumFilterBypassCheckBox.setSelected(false);

            if (modSpectrumInversion.matches("1")) modSpectrumInversionCheckBox.setSelected(true);
            else modSpectrumInversionCheckBox.setSelected(false);
            // Maps the 6-bit modulation code from register 04 to a combo index. Any other code
            // shows BPSK, so pressing Apply afterwards writes BPSK's code 000000.
            if (modType.matches("000000")) modTypeComboBox.setSelectedIndex(0);  // BPSK
            else if (modType.matches("000001")) modTypeComboBox.setSelectedIndex(1);  // QPSK
            else if (modType.matches("000010")) modTypeComboBox.setSelectedIndex(2);  // OQPSK
            else if (modType.matches("001000")) modTypeComboBox.setSelectedIndex(3);  // 8PSK 8A
            else if (modType.matches("001001")) modTypeComboBox.setSelectedIndex(4);  // 8PSK 8B
            else if (modType.matches("001010")) modTypeComboBox.setSelectedIndex(5);  // 8PSK 8C
            else if (modType.matches("001011")) modTypeComboBox.setSelectedIndex(6);  // 8PSK 8D
            else if (modType.matches("001100")) modTypeComboBox.setSelectedIndex(7);  // DQPSK
            else if (modType.matches("010000")) modTypeComboBox.setSelectedIndex(8);  // 16QAM
            else if (modType.matches("011000")) modTypeComboBox.setSelectedIndex(9);  // 16APSK
            else if (modType.matches("100000")) modTypeComboBox.setSelectedIndex(10);  // 32APSK
            else modTypeComboBox.setSelectedIndex(0);
            // The low four bits of register 05 select the input. Codes 0101 to 1111 land on the
            // last entry, which setReg5 will not store until the user picks a defined source.
            if (modInputType.matches("0000")) modInputTypeComboBox.setSelectedIndex(0); // USB parallel bus
            else if (modInputType.matches("0001")) modInputTypeComboBox.setSelectedIndex(1); // LAN parallel bus
            else if (modInputType.matches("0010")) modInputTypeComboBox.setSelectedIndex(2); // left connector serial bus
            else if (modInputType.matches("0011")) modInputTypeComboBox.setSelectedIndex(3); // pseudorandom binary sequence
            else if (modInputType.matches("0100")) modInputTypeComboBox.setSelectedIndex(4); // unmodulated carrier
            else modInputTypeComboBox.setSelectedIndex(5); // unspecified input source
            modGainTextfield.setText(modSignalGain);
            modCenterFrequencyTextfield.setText(modCenterFrequency);

            demodSymbolRateTextfield.setText(demodSymbolRate);
            adcSamplingRateTextfield.setText(adcSamplingRate);
            demodCenterFrequencyTextfield.setText(demodCenterFrequency);
            if (demodSpectrumInversion.matches("1")) demodSpectrumInversionCheckBox.setSelected(true);
            else demodSpectrumInversionCheckBox.setSelected(false);
            // Same code table as for the modulator, applied to the six type bits of register 34.
            if (demodType.matches("000000")) demodTypeComboBox.setSelectedIndex(0);  // BPSK
            else if (demodType.matches("000001")) demodTypeComboBox.setSelectedIndex(1);  // QPSK
            else if (demodType.matches("000010")) demodTypeComboBox.setSelectedIndex(2);  // OQPSK
            else if (demodType.matches("001000")) demodTypeComboBox.setSelectedIndex(3);  // 8PSK 8A
            else if (demodType.matches("001001")) demodTypeComboBox.setSelectedIndex(4);  // 8PSK 8B
            else if (demodType.matches("001010")) demodTypeComboBox.setSelectedIndex(5);  // 8PSK 8C
            else if (demodType.matches("001011")) demodTypeComboBox.setSelectedIndex(6);  // 8PSK 8D
            else if (demodType.matches("001100")) demodTypeComboBox.setSelectedIndex(7);  // DQPSK
            else if (demodType.matches("010000")) demodTypeComboBox.setSelectedIndex(8);  // 16QAM
            else if (demodType.matches("011000")) demodTypeComboBox.setSelectedIndex(9);  // 16APSK
            else if (demodType.matches("100000")) demodTypeComboBox.setSelectedIndex(10);  // 32APSK
            else demodTypeComboBox.setSelectedIndex(0);
            // Any code other than 000 and 001, including the 111 that setReg44 writes for index 2,
            // shows the last entry.
            if (demodInputType.matches("000"))
                demodInputTypeComboBox.setSelectedIndex(0);  // COM-3504 12-bit real
            else if (demodInputType.matches("001"))
                demodInputTypeComboBox.setSelectedIndex(1);  // COM-3504 12-bit complex
            else demodInputTypeComboBox.setSelectedIndex(2);  // Internal loop
            demodAGCResponseTimeTextfield.setText(demodAgcResponseTime);
            if (demodOutputType.matches("001")) demodOutputTypeComboBox.setSelectedIndex(0);  // USB
            else if (demodOutputType.matches("100")) demodOutputTypeComboBox.setSelectedIndex(1);  // LAN
            else demodOutputTypeComboBox.setSelectedIndex(0);
            if (demodOutputFormat.matches("1")) demodOutputFormatCheckBox.setSelected(true);
            else demodOutputFormatCheckBox.setSelected(false);
            if (testPoints.matches("00")) testPointsComboBox.setSelectedIndex(0);
            else if (testPoints.matches("01")) testPointsComboBox.setSelectedIndex(1);
            // The master flag was read from bit 15 of the transmit packet size registers.
            if (masterSlaven.matches("1")) masterSlavenCheckBox.setSelected(true);
            else masterSlavenCheckBox.setSelected(false);
            // Timing and packet fields take the decimal text produced by the getters unchanged.
            superFramePeriodTextfield.setText(superFramePeriod);
            txPacketSizeTextfield.setText(txPacketSize);
            rxPacketSizeTextfield.setText(rxPacketSize);
            txWindowStartTimeTextfield.setText(txWindowStartTime);
            txWindowEndTimeTextfield.setText(txWindowEndTime);
            rxWindowStartTimeTextfield.setText(rxWindowStartTime);
            rxWindowEndTimeTextfield.setText(rxWindowEndTime);
            // ipAddress is dotted text whose octets may be three-space placeholders when a
            // register could not be read.
            IPaddressField.setIPAddress(ipAddress);

            basicSettingsDialog.setVisible(true);

        }

    } // end of basicSettingsDialog()


    /**
     * Close and dispose basic settingsDialog.
     */
    @Override
    public void closeAndDisposeBasicSettingsDialog() {

        // The dialog may never have been built. The NullPointerException from a null
        // basicSettingsDialog is ignored, so this method can be called at any time, e.g. by the
        // Advanced button.
        try {
            basicSettingsDialog.setVisible(false);
            basicSettingsDialog.dispose();
        }// end of try
        catch (NullPointerException e) {
        }

        // Clearing the reference makes the next basicSettingsDialog() call build a fresh dialog.
        basicSettingsDialog = null;
    }// end of closeAndDisposeBasicSettingsDialog

    /**
     * Executes settings for this com block.
     *
     * @param okWasPressed
     */
    private void settingsExecute(boolean okWasPressed) {

        // Most setters show their own error message before returning 0. On any failure the dialog
        // stays open with the entries as typed.
        if (storeSettingInVelnoTor() > 0) {
            if (okWasPressed) {
                basicSettingsDialog.setVisible(false);

            } else {
                // After Apply, focus returns to the modulator symbol-rate field. When focus later
                // leaves that field, its listener recomputes the DAC divider again.
                modSymbolRateTextfield.requestFocus();
            }

        }

    }//end of settingsExecute()

    /**
     * Reads the settings from the block and displays them in the dialog.
     *
     * @return int
     * success>0,
     * failure=0
     */
    private int refreshBasicSettingsDialog() {

        /**
         * Reads the settings from the block
         */
        getDacSamplingRate();
        // getModSymbolRate here and getModCenterFrequency below parse dacSamplingRate, so the call
        // above must stay first, and a failure there empties both. No read failure stops the
        // sequence: each getter still runs and empties only its own fields.
        getModSymbolRate();
        getReg4();
        getReg5();
        getModSignalGain();
        getModCenterFrequency();
        // getAdcSamplingRate must precede getDemodSymbolRate and getDemodCenterFrequency, which
        // scale their values by adcSamplingRate.
        getAdcSamplingRate();
        getDemodSymbolRate();
        getDemodCenterFrequency();
        getReg34();
        getReg35();
        getReg44();
        getSuperFramePeriod();
        // Also sets masterSlaven from bit 15 of the same registers, emptying it together with
        // txPacketSize on failure.
        getTxPacketSize();
        getRxPacketSize();
        getTxWindowStartTime();
        getTxWindowEndTime();
        getRxWindowStartTime();
        getRxWindowEndTime();
        // Passes the field addressString explicitly. The returned text is not needed here, because
        // getIPAddress also stores it in ipAddress.
        getIPAddress(addressString);

        // An empty field means a register read or conversion failed. masterSlaven is covered
        // through txPacketSize, which empties with it. ipAddress never fails this test, because
        // getIPAddress fills unreadable octets with spaces.
        if (dacSamplingRate.matches("") || modSymbolRate.matches("") || modType.matches("")
                || modSpectrumInversion.matches("") || modSpectrumFilterBypass.matches("")
                || modInputType.matches("") || modSignalGain.matches("")
                || modCenterFrequency.matches("") || dacSamplingRate.matches("")
                || demodSymbolRate.matches("") || demodCenterFrequency.matches("") || demodType.matches("")
                || demodSpectrumInversion.matches("") || demodInputType.matches("")
                || demodAgcResponseTime.matches("") || superFramePeriod.matches("") || txPacketSize.matches("")
                || rxPacketSize.matches("") || txWindowStartTime.matches("") || txWindowEndTime.matches("")
                || rxWindowStartTime.matches("") || rxWindowEndTime.matches("") || ipAddress.matches("")) {
            return 0;    //communication failed
        } else { //all settings read successfully
            // The dialog is non-null here: this private method is called only from
            // basicSettingsDialog(), after the dialog has been built.
            basicSettingsDialog.repaint();

            return 1;
        }

    }//end of refreshBasicSettingsDialog()

    /**
     * Write the settings to the block from the dialog settings.
     *
     * @return status, >0 on success; <=0 on failure
     */
    private int storeSettingInVelnoTor() {

        /**
         * Writes settings to the block (DE to COM)
         */

        int status = -1;

        // Writes run in this order and stop at the first result of 0 or less. Registers written
        // before the failing step keep their new values, since nothing is rolled back.
        status = setReg0_1_2();
        // setReg0_1_2 has just written registers 00 to 02 from the DAC field as it stood.
        // setModSymbolRate now recomputes that field and dacSamplingRate through
        // getDacSamplingRateDiv, and setModCenterFrequency later scales by the recomputed
        // dacSamplingRate.
        if (status > 0) status = setModSymbolRate();
        if (status > 0) {
            status = setReg4();
            if (status > 0) {
                status = setReg5();
                if (status > 0) {
                    status = setModSignalGain();
                    if (status > 0) {
                        status = setModCenterFrequency();
                        if (status > 0) {
                            // setAdcSamplingRate writes registers 25 to 27 from the ADC field
                            // before setDemodSymbolRate recomputes that field.
                            // setDemodCenterFrequency then reads the ADC field.
                            status = setAdcSamplingRate();
                            if (status > 0) {
                                status = setDemodSymbolRate();
                                if (status > 0) {
                                    status = setDemodCenterFrequency();
                                    if (status > 0) {
                                        status = setReg34();
                                        if (status > 0) {
                                            status = setReg35();
                                            if (status > 0) {
                                                status = setReg44();
                                                if (status > 0) {
                                                    status = setSuperFramePeriod();
                                                    if (status > 0) {
                                                        // setTxPacketSize also writes the master checkbox
                                                        // into bit 15 of register 15.
                                                        status = setTxPacketSize();
                                                        if (status > 0) {
                                                            status = setRxPacketSize();
                                                            if (status > 0) {
                                                                // Each start-time setter runs its timing consistency
                                                                // check, which also reads the end-time field, so the
                                                                // pair is validated before either end time is
                                                                // written.
                                                                status = setTxWindowStartTime();
                                                                if (status > 0) {
                                                                    status = setRxWindowStartTime();
                                                                    if (status > 0) {
                                                                        status = setTxWindowEndTime();
                                                                        if (status > 0) {
                                                                            status = setRxWindowEndTime();
                                                                            if (status > 0) {
                                                                                // The final status is whatever setIPAddress returns:
                                                                                // 1 if all four octets parsed, otherwise 0.
                                                                                status = setIPAddress();
                                                                                return status;
                                                                            } else return status;
                                                                        } else return status;
                                                                    } else return status;
                                                                } else return status;
                                                            } else return status;
                                                        } else return status;
                                                    } else return status;
                                                } else return status;
                                            } else return status;
                                        } else return status;
                                    } else return status;
                                } else return status;
                            } else return status;
                        } else return status;
                    } else return status;
                } else return status;
            } else return status;
        } else return status;

    }//end of storeSettingInVelnoTor()


    /**
     * Reads registers 02, 01 and 00, most significant first, as one 24-bit hex value. Bit 23 gives
     * extFreqRef and bits 0 to 19 give the rate, value * 360e6 / 2^20. E.g. "84","00","00" is
     * 0x840000: extFreqRef "1", 0x40000 = 262144 and a rate of 90000000. Any empty reply or parse
     * error leaves dacSamplingRate empty, and extFreqRef then keeps its previous value.
     */
    private void getDacSamplingRate() // Read DAC sampling rate registers, also reads the external frequency reference bit

    {
        String registerHexValue;

        registerHexValue = Comms.queryRegister(addressString, "02");
        if (registerHexValue.length() != 0) {
            String reg0_1_2 = "";
            reg0_1_2 = registerHexValue;
            registerHexValue = Comms.queryRegister(addressString, "01");
            if (registerHexValue.length() != 0) {
                reg0_1_2 = reg0_1_2 + registerHexValue;
                registerHexValue = Comms.queryRegister(addressString, "00");
                if (registerHexValue.length() != 0) {
                    reg0_1_2 = reg0_1_2 + registerHexValue;
                    try {
                        int reg0_1_2_int = Integer.parseInt(reg0_1_2, 16);
                        if ((reg0_1_2_int & 0x800000) != 0x000000)
                            extFreqRef = "1";
                        else
                            extFreqRef = "0";
                        reg0_1_2_int = reg0_1_2_int & 0xFFFFF;
                        double dacSamplingRateDouble = reg0_1_2_int * 360e6 / Math.pow(2, 20);
                        dacSamplingRate = df.format(dacSamplingRateDouble);
                    } catch (Exception e) {
                        dacSamplingRate = "";
                    }
                } else dacSamplingRate = "";
            } else dacSamplingRate = "";
        } else dacSamplingRate = "";
    } // end of getDacSamplingrate()


    /**
     * Takes the second character of register 03's hex reply as the divider exponent n and sets
     * modSymbolRate = dacSamplingRate / 2^n. E.g. a reply of "03" with a DAC rate of 80000000
     * gives 10000000. An empty reply makes Long.parseLong fail and an empty dacSamplingRate makes
     * df.parse fail; either leaves modSymbolRate empty.
     */
    private void getModSymbolRate() // Read modulator symbol rate divider register,
    {
        String registerHexValue;
        String ndivReg;
        registerHexValue = Comms.queryRegister(addressString, "03");
        if (registerHexValue.length() != 0)
            ndivReg = registerHexValue.substring(1, 2);
        else ndivReg = "";

        try {
            // Convert dacSamplingRate and ndivReg to doubles
            double dacSamplingRateDouble = df.parse(dacSamplingRate).doubleValue();
            double modSymbolRateDouble = dacSamplingRateDouble / Math.pow(2, Long.parseLong(ndivReg, 16));
            modSymbolRate = df.format(modSymbolRateDouble);

        } catch (Exception e) {
            modSymbolRate = "";
        }

    } // end of getModSymbolRate


    /**
     * Chooses ndiv = floor(log2(120e6 / symbol rate)), the largest power of two that keeps symbol
     * rate * 2^ndiv at or below 120e6. It then rounds that DAC rate to the register step of 360e6
     * / 2^20, about 343.3 Hz. E.g. for 10000000 S/s: 120e6 / 1e7 = 12, ndiv = 3, DAC 80e6,
     * register 233017, snapped DAC 80000038.147 and symbol rate 80000038.147 / 8 = 10000004.768. A
     * parse failure empties dacSamplingRate and returns 0.
     */
    private long getDacSamplingRateDiv() {
        //Calculate the optimal divider and actual modulator symbol rate
        try {
            double modSymbolRateDouble = df.parse(modSymbolRateTextfield.getText()).doubleValue();
            double n = 120e6 / modSymbolRateDouble;
            long ndiv = (long) Math.floor(Math.log10(n) / Math.log10(2));
            double dacSamplingRateDouble = modSymbolRateDouble * Math.pow(2, ndiv);
            // Write frequency to text field
            long reg0_1_2 = Math.round(dacSamplingRateDouble * (Math.pow(2, 20) / 360e6));
            // Converted back from the rounded register value, so the displayed DAC rate is exactly
            // what the register encodes rather than the ideal rate.
            dacSamplingRateDouble = reg0_1_2 * 360000000L / Math.pow(2, 20);
            dacSamplingRate = df.format(dacSamplingRateDouble);
            dacSamplingRateTextfield.setText(dacSamplingRate);
            // The symbol rate is derived from the snapped DAC rate, so it can differ slightly from
            // what was typed.
            modSymbolRateDouble = dacSamplingRateDouble / Math.pow(2, ndiv);
            modSymbolRate = df.format(modSymbolRateDouble);
            modSymbolRateTextfield.setText(modSymbolRate);
            // setModSymbolRate uses the returned exponent; the focus listener discards it.
            return ndiv;
        } catch (ParseException e) {
            dacSamplingRate = "";
            return 0;
        }

    } //end of getDacSamplingRateDiv


    /**
     * Parses the read-only DAC field, clamps it to 20e6 to 120e6, converts it to register steps of
     * 360e6 / 2^20 and writes the low, middle and high bytes to registers 00, 01 and 02. E.g.
     * 90000000 gives 262144 = 0x040000; with the external-reference box ticked, bit 23 makes it
     * 0x840000, so 00 gets "00", 01 gets "00" and 02 gets "84". An unparsable field returns 0 with
     * no message.
     */
    private int setReg0_1_2() {
        try {
            // Find closest frequency the hardware supports
            double dacSamplingRateDouble = df.parse(dacSamplingRateTextfield.getText()).doubleValue();
            // Clamping keeps the register value within 20 bits: 120e6 maps to 349525, below 2^20.
            if (dacSamplingRateDouble < 20e6) dacSamplingRateDouble = 20e6;
            else if (dacSamplingRateDouble > 120e6) dacSamplingRateDouble = 120e6;

            // Write frequency to register
            long reg0_1_2 = Math.round(dacSamplingRateDouble * (Math.pow(2, 20) / 360e6));
            reg0_1_2 = reg0_1_2 & 0xFFFFF;        // Only bit 0-19
            if (extFreqRefCheckBox.isSelected()) reg0_1_2 |= 0x800000;   // Bit 23
            // Long.toHexString gives lowercase digits without leading zeros, so the value is
            // padded to six digits before being split into three bytes, e.g. "40000" becomes
            // "040000".
            String regValue = Long.toHexString(reg0_1_2);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 6);
            Comms.setRegister(addressString, "00", regValue.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "01", regValue.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "02", regValue.substring(0, 2).toUpperCase());
            return 1;
        } catch (Exception e) {
            return 0;
        }
    } // end of setReg0_1_2

    /**
     * Rejects rates that are not above 0 and below 60e6, then gets ndiv from
     * getDacSamplingRateDiv, which also snaps the rate and DAC fields. An exponent above 15 does
     * not fit the single hex digit written to register 03. That happens once 120e6 / rate reaches
     * 2^16, i.e. at about 1831 S/s or less. Exponent 3 is written as "03". Every failure shows a
     * message, focuses the field and returns 0.
     */
    private int setModSymbolRate() {
        // Do some sanity checks
        try {
            double modSymbolRateDouble = df.parse(modSymbolRateTextfield.getText()).doubleValue();
            if (modSymbolRateDouble <= 0 || modSymbolRateDouble >= 60e6) {
                messageToBeDisplayedRaw = ("Please select a positive modulator symbol rate less than 60 MSymbols/s");
                errorDialogTitle = ("Symbol rate Error");
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                modSymbolRateTextfield.requestFocus();
                return 0;
            } else {
                long ndiv = getDacSamplingRateDiv();
                if (ndiv > 0xF) {
                    messageToBeDisplayedRaw = ("Please select a higher modulator symbol rate");
                    errorDialogTitle = ("Symbol rate Error");
                    JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                    modSymbolRateTextfield.requestFocus();
                    return 0;
                }
                // Write ndiv to register
                String regValue = Long.toHexString(ndiv);
                Comms.setRegister(addressString, "03", "0" + regValue.substring(0, 1).toUpperCase());
                return 1;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = ("Please select a positive modulator symbol rate less than 60 MSymbols/s");
            errorDialogTitle = ("Symbol rate  Error");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modSymbolRateTextfield.requestFocus();
            return 0;
        }
    } // end of setModSymbolRate

    /**
     * Expands register 04 into an 8-digit bit string: bit 7 is the filter bypass, bit 6 the
     * spectrum inversion and bits 5 to 0 the modulation code. E.g. "48" is 01001000: bypass "0",
     * inversion "1", code 001000, shown as 8PSK 8A. An empty reply empties all three fields.
     */
    private void getReg4() // Read modulation type register,
    {
        String registerHexValue;

        registerHexValue = Comms.queryRegister(addressString, "04");
        if (registerHexValue.length() != 0) {
            String reg4 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
            reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);
            modSpectrumFilterBypass = reg4.substring(0, 1);
            modSpectrumInversion = reg4.substring(1, 2);
            modType = reg4.substring(2, 8);
        } else {
            modSpectrumFilterBypass = "";
            modSpectrumInversion = "";
            modType = "";
        }
    } // end of getReg4

    /**
     * Builds the bypass bit, the inversion bit and the 6-bit code into an 8-digit bit string and
     * writes it as two hex digits. E.g. 16QAM (index 8, code 010000) with inversion and no bypass
     * gives 01010000, written as "50".
     */
    private int setReg4() {
        String tempModType = "";
        String tempSpectrumInversion = "";
        String tempSpectrumFilterBypass = "";

        int modTypeIndex = modTypeComboBox.getSelectedIndex();
        if (modTypeIndex == 0) tempModType = "000000";
        else if (modTypeIndex == 1) tempModType = "000001";
        else if (modTypeIndex == 2) tempModType = "000010";
        else if (modTypeIndex == 3) tempModType = "001000";
        else if (modTypeIndex == 4) tempModType = "001001";
        else if (modTypeIndex == 5) tempModType = "001010";
        else if (modTypeIndex == 6) tempModType = "001011";
        else if (modTypeIndex == 7) tempModType = "001100";
        else if (modTypeIndex == 8) tempModType = "010000";
        else if (modTypeIndex == 9) tempModType = "011000";
        else if (modTypeIndex == 10) tempModType = "100000";

        if (modSpectrumInversionCheckBox.isSelected()) tempSpectrumInversion = "1";
        else tempSpectrumInversion = "0";

        if (modSpectrumFilterBypassCheckBox.isSelected()) tempSpectrumFilterBypass = "1";
        else tempSpectrumFilterBypass = "0";

        try {
            String regValue = tempSpectrumFilterBypass + tempSpectrumInversion + tempModType;
            regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
            // Padding to two digits keeps the register byte width when the hex form is shorter.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
            Comms.setRegister(addressString, "04", regValue);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    } // end of setReg4

    /**
     * Only the low four bits of register 05 are kept as the input code; e.g. "03" gives 0011,
     * combo index 3.
     */
    private void getReg5() // Read modulation selection register,
    {
        String registerHexValue;

        registerHexValue = Comms.queryRegister(addressString, "05");
        if (registerHexValue.length() != 0) {
            String reg5 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
            reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8);
            modInputType = reg5.substring(4, 8);
        } else modInputType = "";
    } // end of getReg5

    /**
     * Index 5, the placeholder entry, is rejected with a message. Indexes 0 to 4 are one hex digit
     * and are written with a leading 0, e.g. index 4 becomes "04", so the register's upper four
     * bits are always written as zero.
     */
    private int setReg5() // Set modulation selection register,
    {
        int modInputTypeIndex = modInputTypeComboBox.getSelectedIndex();
        // Do some sanity checks
        if (modInputTypeIndex > 4) {
            messageToBeDisplayedRaw = ("Please select a modulator input source");
            errorDialogTitle = ("Undefined modulator input source");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modInputTypeComboBox.requestFocus();
            return 0;
        } else try {
            String regValue = Integer.toHexString(modInputTypeIndex).toUpperCase();
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
            Comms.setRegister(addressString, "05", "0" + regValue.substring(1, 2));
            return 1;
        } catch (Exception e) {
            return 0;
        }
    } // end of setReg5

    /**
     * Reads register 07 as the high byte and register 06 as the low byte, and shows the 16-bit
     * value in decimal; e.g. "12" and "34" give 0x1234 = 4660. If either read is empty or the text
     * is not hex, modSignalGain is empty.
     */
    private void getModSignalGain() // Read signal gain register,
    {
        String registerHexValue;

        registerHexValue = Comms.queryRegister(addressString, "07");
        if (registerHexValue.length() != 0) {
            modSignalGain = registerHexValue;
        } else modSignalGain = "";

        registerHexValue = Comms.queryRegister(addressString, "06");
        if (registerHexValue.length() != 0 && modSignalGain.length() != 0) {
            try {
                modSignalGain += registerHexValue;
                modSignalGain = "" + Integer.parseInt(modSignalGain, 16);
            } catch (Exception e) {
                modSignalGain = "";
            }
        } else modSignalGain = "";
    } // end of getModSignalGain

    /**
     * Accepts 0 to 65535 (0xFF * 0x100 + 0xFF) and writes the low byte to 06 and the high byte to
     * 07; e.g. 4660 is "1234", so 06 gets "34" and 07 gets "12". Non-integer text, including an
     * empty field, shows a message and returns 0.
     */
    private int setModSignalGain() // Set signal gain register,
    {
        // Do some sanity checks
        try {
            int signalGain = Integer.parseInt(modGainTextfield.getText());
            if (signalGain < 0 || signalGain > 0xFF * 0x100 + 0xFF) {
                messageToBeDisplayedRaw = ("Please select a modulator signal gain between 0 and 65535.");
                errorDialogTitle = ("Signal gain Error");
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                modGainTextfield.requestFocus();
                return 0;
            } else {
                String tempSignalGain = Integer.toHexString(signalGain);
                tempSignalGain = MiscUsefulMethods.zeroPadNumber(tempSignalGain.toUpperCase(), 4);
                Comms.setRegister(addressString, "06", tempSignalGain.substring(2, 4).toUpperCase());
                Comms.setRegister(addressString, "07", tempSignalGain.substring(0, 2).toUpperCase());
                return 1;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = ("Please select a valid modulator signal gain value.");
            errorDialogTitle = ("Signal gain Error");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modGainTextfield.requestFocus();
            return 0;
        }
    } // end of setModSignalGain

    /**
     * Reads eight bytes as a big-endian long, the default ByteBuffer byte order. Both callers pass
     * exactly eight bytes: four sign bytes followed by the four register bytes.
     */
    private long ByteArray2Long(byte[] byteArray) {
        ByteBuffer bBuffer = ByteBuffer.wrap(byteArray);
        long result = bBuffer.getLong();
        return result;
    }

    /**
     * Concatenates registers 11, 10, 09 and 08, most significant first, into a 32-bit
     * two's-complement value and scales it: frequency = value * dacSamplingRate / 2^32. E.g. with
     * a dacSamplingRate of 80000000, "08000000" (2^27) gives 2500000 and "F8000000" gives
     * -2500000. Any empty reply, bad hex or unparsable dacSamplingRate leaves modCenterFrequency
     * empty.
     */
    private void getModCenterFrequency() // Read modulator center frequency register,
    {
        String registerHexValue;

        registerHexValue = Comms.queryRegister(addressString, "11");
        if (registerHexValue.length() != 0) {
            modCenterFrequency = registerHexValue;
            registerHexValue = Comms.queryRegister(addressString, "10");
            if (registerHexValue.length() != 0) {
                modCenterFrequency += registerHexValue;
                registerHexValue = Comms.queryRegister(addressString, "09");
                if (registerHexValue.length() != 0) {
                    modCenterFrequency += registerHexValue;
                    registerHexValue = Comms.queryRegister(addressString, "08");
                    if (registerHexValue.length() != 0) {
                        modCenterFrequency += registerHexValue;
                        try {
                            // Sign-extend the 32-bit register value to 64 bits
                            byte[] centerFrequencyBytes = new byte[modCenterFrequency.length() / 2];
                            // Each pair of hex characters becomes one byte. The copy below places
                            // four bytes at offset 4, so a longer reply overruns the 8-byte array,
                            // throws, and ends in the catch with an empty field.
                            for (int i = 0; i < centerFrequencyBytes.length; ++i)
                                centerFrequencyBytes[i] = (byte) Integer.parseInt(modCenterFrequency.substring(2 * i, 2 * i + 2), 16);
                            byte[] newCenterFrequencyBytes = new byte[8];
                            if ((centerFrequencyBytes[0] & 0x80) == 0x80) {
                                newCenterFrequencyBytes[0] = (byte) 0xFF;
                                newCenterFrequencyBytes[1] = (byte) 0xFF;
                                newCenterFrequencyBytes[2] = (byte) 0xFF;
                                newCenterFrequencyBytes[3] = (byte) 0xFF;
                                System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4, centerFrequencyBytes.length);
                            } else {
                                newCenterFrequencyBytes[0] = (byte) 0x00;
                                newCenterFrequencyBytes[1] = (byte) 0x00;
                                newCenterFrequencyBytes[2] = (byte) 0x00;
                                newCenterFrequencyBytes[3] = (byte) 0x00;
                                System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4, centerFrequencyBytes.length);
                            }
                            long centerFrequencyLong = ByteArray2Long(newCenterFrequencyBytes);
                            double dacSamplingRateDouble = df.parse(dacSamplingRate).doubleValue();
                            double centerFrequencyDouble = centerFrequencyLong * dacSamplingRateDouble / Math.pow(2, 32);
                            modCenterFrequency = df.format(centerFrequencyDouble);
                        } catch (Exception e) {
                            modCenterFrequency = "";
                        }
                    } else modCenterFrequency = "";
                } else modCenterFrequency = "";
            } else modCenterFrequency = "";
        } else modCenterFrequency = "";
    } // end of getModCenterFrequency


    /**
     * Outside +/-10 MHz the user is asked to confirm. Answering No refocuses the field and returns
     * 0, while Yes or closing the prompt continues. The value written is round(frequency * 2^32 /
     * dacSamplingRate), which relies on setModSymbolRate having refreshed dacSamplingRate earlier
     * in the write sequence.
     */
    private int setModCenterFrequency() // Set modulator center frequency,
    {
        // Remove the leading '+' if any, otherwise parsing fails
        String freqString = modCenterFrequencyTextfield.getText();
        if (freqString.startsWith("+")) freqString = freqString.substring(1, freqString.length());

        double frequency = 0;
        try {
            frequency = df.parse(freqString).doubleValue();
            if (frequency < -10e6 || frequency > 10e6) {
                messageToBeDisplayedRaw = ("Recommended modulator output center frequency is +/- 10MHz. Would you still like to continue?");
                errorDialogTitle = ("Modulator output center frequency warning");
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                        errorDialogTitle, JOptionPane.YES_NO_OPTION);
                // 1 is JOptionPane.NO_OPTION. CLOSED_OPTION (-1) and YES_OPTION (0) fall through,
                // and the value is written.
                if (optionDialogResponse == 1) {
                    modCenterFrequencyTextfield.grabFocus();
                    modCenterFrequencyTextfield.selectAll();
                    return 0;
                }
            }

            // Enter the validated new center frequency into the correct registers
            double dacSamplingRateDouble = df.parse(dacSamplingRate).doubleValue();
            // Math.round returns a long, so bits beyond 32 survive until the hex truncation below.
            long regValueLong = Math.round(frequency * Math.pow(2, 32) / dacSamplingRateDouble);
            String regValueHex = Long.toHexString(regValueLong);
            // A negative value gives 16 hex digits of two's complement, so only the last eight are
            // kept: -2500000 Hz at 80000000 is -2^27, "fffffffff8000000", written as F8000000.
            // Registers 08 to 11 then get the bytes lowest first.
            if (regValueHex.length() > 8) regValueHex = regValueHex.substring(regValueHex.length() - 8, regValueHex.length());
            else regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex, 8);
            Comms.setRegister(addressString, "08", regValueHex.substring(6, 8).toUpperCase());
            Comms.setRegister(addressString, "09", regValueHex.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "10", regValueHex.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "11", regValueHex.substring(0, 2).toUpperCase());
            return 1;
        } catch (Exception e) {
            messageToBeDisplayedRaw = ("Suggested frequency is between -10MHz - +10MHz.");
            errorDialogTitle = ("Number format exception");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modCenterFrequencyTextfield.grabFocus();
            modCenterFrequencyTextfield.selectAll();
            return 0;
        }
    } // end of setModCenterFrequency

    /**
     * Same layout as the DAC rate, in registers 27, 26 and 25, most significant first. Only bits 0
     * to 19 are used and no flag is extracted: rate = value * 360e6 / 2^20, e.g. 0x040000 gives
     * 90000000.
     */
    private void getAdcSamplingRate() // Read ADC Sampling rate register,
    {
        String registerHexValue;

        registerHexValue = Comms.queryRegister(addressString, "27");
        if (registerHexValue.length() != 0) {
            String reg25_26_27 = "";
            reg25_26_27 = registerHexValue;
            registerHexValue = Comms.queryRegister(addressString, "26");
            if (registerHexValue.length() != 0) {
                reg25_26_27 = reg25_26_27 + registerHexValue;
                registerHexValue = Comms.queryRegister(addressString, "25");
                if (registerHexValue.length() != 0) {
                    reg25_26_27 = reg25_26_27 + registerHexValue;
                    try {
                        int reg25_26_27_int = Integer.parseInt(reg25_26_27, 16);
                        reg25_26_27_int &= 0xFFFFF;
                        double dacSamplingRateDouble = reg25_26_27_int * 360e6 / Math.pow(2, 20);
                        adcSamplingRate = df.format(dacSamplingRateDouble);
                    } catch (Exception e) {
                        adcSamplingRate = "";
                    }
                } else adcSamplingRate = "";
            } else adcSamplingRate = "";
        } else adcSamplingRate = "";
    } // end of getAdcSamplingRate()

    /**
     * The second hex character of register 28 is the divider exponent, and demodSymbolRate =
     * adcSamplingRate / 2^n, so it needs adcSamplingRate from getAdcSamplingRate. Either value
     * missing leaves the field empty.
     */
    private void getDemodSymbolRate() // Read demodulator symbol rate divider,
    {
        String registerHexValue;
        String ndivReg;
        registerHexValue = Comms.queryRegister(addressString, "28");
        if (registerHexValue.length() != 0)
            ndivReg = registerHexValue.substring(1, 2);
        else ndivReg = "";

        try {
            // Convert adcSamplingRate and ndivReg to doubles
            double adcSamplingRateDouble = df.parse(adcSamplingRate).doubleValue();
            double demodSymbolRateDouble = adcSamplingRateDouble / Math.pow(2, Long.parseLong(ndivReg, 16));
            demodSymbolRate = df.format(demodSymbolRateDouble);

        } catch (Exception e) {
            demodSymbolRate = "";
        }

    } // end of getDemodSymbolRate

    /**
     * Mirrors setModSymbolRate for the demodulator: the same 0 < rate < 60e6 test, the divider
     * from getAdcSamplingRateDiv, exponents above 15 rejected, and the exponent written as "0"
     * plus one hex digit to register 28.
     */
    private int setDemodSymbolRate() // Set demodulator symbol rate,
    {
        // Do some sanity checks
        try {
            double demodSymbolRateDouble = df.parse(demodSymbolRateTextfield.getText()).doubleValue();
            if (demodSymbolRateDouble <= 0 || demodSymbolRateDouble >= 60e6) {
                messageToBeDisplayedRaw = ("Please select a positive demodulator symbol rate less than 60 MSymbols/s");
                errorDialogTitle = ("Demodulator symbol rate Error");
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                demodSymbolRateTextfield.requestFocus();
                return 0;
            } else {
                long ndiv = getAdcSamplingRateDiv();
                if (ndiv > 0xF) {
                    messageToBeDisplayedRaw = ("Please select a higher demodulator symbol rate");
                    errorDialogTitle = ("Demodulator symbol rate Error");
                    JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                    demodSymbolRateTextfield.requestFocus();
                    return 0;
                }
                // Write ndiv to register
                String regValue = Long.toHexString(ndiv);
                Comms.setRegister(addressString, "28", "0" + regValue.substring(0, 1).toUpperCase());
                return 1;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = ("Please select a positive demodulator symbol rate less than 60 MSymbols/s");
            errorDialogTitle = ("Demodulator symbol rate Error");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodSymbolRateTextfield.requestFocus();
            return 0;
        }

    } // end of setDemodSymbolRate


    /**
     * Same calculation as getDacSamplingRateDiv, against the ADC rate. E.g. 3000000 S/s gives
     * 120e6 / 3e6 = 40 and ndiv = 5, for an ADC rate of 96e6. That rounds to register 279620, a
     * snapped ADC rate of about 95999908.45 and a symbol rate of about 2999997.14. A parse failure
     * empties adcSamplingRate and returns 0.
     */
    private long getAdcSamplingRateDiv() { //Calculate the optimal divider and actual demodulator symbol rate
        try {
            double demodSymbolRateDouble = df.parse(demodSymbolRateTextfield.getText()).doubleValue();
            double n = 120e6 / demodSymbolRateDouble;
            long ndiv = (long) Math.floor(Math.log10(n) / Math.log10(2));
            double adcSamplingRateDouble = demodSymbolRateDouble * Math.pow(2, ndiv);

            // Write frequency to text field
            long reg25_26_27 = Math.round(adcSamplingRateDouble * (Math.pow(2, 20) / 360e6));
            adcSamplingRateDouble = reg25_26_27 * 360000000L / Math.pow(2, 20);
            adcSamplingRate = df.format(adcSamplingRateDouble);
            adcSamplingRateTextfield.setText(adcSamplingRate);
            demodSymbolRateDouble = adcSamplingRateDouble / Math.pow(2, ndiv);
            demodSymbolRate = df.format(demodSymbolRateDouble);
            demodSymbolRateTextfield.setText(demodSymbolRate);
            return ndiv;
        } catch (ParseException e) {
            adcSamplingRate = "";
            return 0;
        }

    } //end of getAdcSamplingRateDiv

    /**
     * Like setReg0_1_2, but for registers 25, 26 and 27 and without the external-reference bit.
     * The clamped rate is rounded to the register step and masked to 20 bits; a parse failure
     * returns 0 silently.
     */
    private int setAdcSamplingRate() {
        try {
            // Find closest frequency the hardware supports
            double adcSamplingRateDouble = df.parse(adcSamplingRateTextfield.getText()).doubleValue();
            if (adcSamplingRateDouble < 20e6) adcSamplingRateDouble = 20e6;
            else if (adcSamplingRateDouble > 120e6) adcSamplingRateDouble = 120e6;

            // Write frequency to register
            long reg25_26_27 = Math.round(adcSamplingRateDouble * (Math.pow(2, 20) / 360e6));
            reg25_26_27 = reg25_26_27 & 0xFFFFF;        // Only bit 0-19
            String regValue = Long.toHexString(reg25_26_27);
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 6);
            Comms.setRegister(addressString, "25", regValue.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "26", regValue.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "27", regValue.substring(0, 2).toUpperCase());
            return 1;
        } catch (Exception e) {
            return 0;
        }
    } // end of setAdcSamplingRate


    /**
     * Same sign extension and scaling as getModCenterFrequency, using registers 33 down to 30 and
     * adcSamplingRate instead of the DAC rate.
     */
    private void getDemodCenterFrequency() // Read demodulator center frequency register,
    {
        String registerHexValue;

        registerHexValue = Comms.queryRegister(addressString, "33");
        if (registerHexValue.length() != 0) {
            demodCenterFrequency = registerHexValue;
            registerHexValue = Comms.queryRegister(addressString, "32");
            if (registerHexValue.length() != 0) {
                demodCenterFrequency += registerHexValue;
                registerHexValue = Comms.queryRegister(addressString, "31");
                if (registerHexValue.length() != 0) {
                    demodCenterFrequency += registerHexValue;
                    registerHexValue = Comms.queryRegister(addressString, "30");
                    if (registerHexValue.length() != 0) {
                        demodCenterFrequency += registerHexValue;
                        try {
                            // Sign-extend the 32-bit register value to 64 bits
                            byte[] centerFrequencyBytes = new byte[demodCenterFrequency.length() / 2];
                            for (int i = 0; i < centerFrequencyBytes.length; ++i)
                                centerFrequencyBytes[i] = (byte) Integer.parseInt(demodCenterFrequency.substring(2 * i, 2 * i + 2), 16);
                            byte[] newCenterFrequencyBytes = new byte[8];
                            if ((centerFrequencyBytes[0] & 0x80) == 0x80) {
                                newCenterFrequencyBytes[0] = (byte) 0xFF;
                                newCenterFrequencyBytes[1] = (byte) 0xFF;
                                newCenterFrequencyBytes[2] = (byte) 0xFF;
                                newCenterFrequencyBytes[3] = (byte) 0xFF;
                                System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4, centerFrequencyBytes.length);
                            } else {
                                newCenterFrequencyBytes[0] = (byte) 0x00;
                                newCenterFrequencyBytes[1] = (byte) 0x00;
                                newCenterFrequencyBytes[2] = (byte) 0x00;
                                newCenterFrequencyBytes[3] = (byte) 0x00;
                                System.arraycopy(centerFrequencyBytes, 0, newCenterFrequencyBytes, 4, centerFrequencyBytes.length);
                            }
                            long centerFrequencyLong = ByteArray2Long(newCenterFrequencyBytes);
                            double adcSamplingRateDouble = df.parse(adcSamplingRate).doubleValue();
                            double centerFrequencyDouble = centerFrequencyLong * adcSamplingRateDouble / Math.pow(2, 32);
                            demodCenterFrequency = df.format(centerFrequencyDouble);
                        } catch (Exception e) {
                            demodCenterFrequency = "";
                        }
                    } else demodCenterFrequency = "";
                } else demodCenterFrequency = "";
            } else demodCenterFrequency = "";
        } else demodCenterFrequency = "";
    } // end of getDemodCenterFrequency

    /**
     * Parsing and the +/-10 MHz confirmation sit in one try block and the register write in a
     * second. Only the first shows a message on failure; a failure in the write part returns 0
     * silently. The scaling rate is parsed from the ADC rate text field, which setDemodSymbolRate
     * has just refreshed.
     */
    private int setDemodCenterFrequency() // Set demodulator center frequency,
    {
        // Remove the leading '+' if any, otherwise parsing fails
        String freqString = demodCenterFrequencyTextfield.getText();
        if (freqString.startsWith("+")) freqString = freqString.substring(1, freqString.length());

        double frequency = 0;
        try {
            frequency = df.parse(freqString).doubleValue();
            if (frequency < -10e6 || frequency > 10e6) {
                messageToBeDisplayedRaw = ("Recommended demodulator output center frequency is +/- 10MHz. Would you still like to continue?");
                errorDialogTitle = ("Demodulator output center frequency warning");
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                        errorDialogTitle, JOptionPane.YES_NO_OPTION);
                if (optionDialogResponse == 1) {
                    demodCenterFrequencyTextfield.grabFocus();
                    demodCenterFrequencyTextfield.selectAll();
                    return 0;
                }
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = ("Suggested frequency is between -45MHz - +45MHz.");
            errorDialogTitle = ("Demodulator frequency number format exception");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodCenterFrequencyTextfield.grabFocus();
            demodCenterFrequencyTextfield.selectAll();
            return 0;
        }

        // Enter the validated new center frequency into the correct registers
        try {
            double adcSamplingRateDouble = df.parse(adcSamplingRateTextfield.getText()).doubleValue();
            // round(frequency * 2^32 / ADC rate), cut to its last eight hex digits for negative
            // values, then written low byte first to registers 30, 31, 32 and 33.
            long regValueLong = Math.round(frequency * Math.pow(2, 32) / adcSamplingRateDouble);
            String regValueHex = Long.toHexString(regValueLong);
            if (regValueHex.length() > 8) regValueHex = regValueHex.substring(regValueHex.length() - 8, regValueHex.length());
            else regValueHex = MiscUsefulMethods.zeroPadNumber(regValueHex, 8);
            Comms.setRegister(addressString, "30", regValueHex.substring(6, 8).toUpperCase());
            Comms.setRegister(addressString, "31", regValueHex.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "32", regValueHex.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "33", regValueHex.substring(0, 2).toUpperCase());
            return 1;
        } catch (Exception e) {
            return 0;
        }
    } // end of setDemodCenterFrequency

    /**
     * Bit 6 of register 34 is the demodulator spectrum inversion and bits 5 to 0 the modulation
     * code, as in register 04; bit 7 is not read.
     */
    private void getReg34() // Read demodulation type register,
    {
        String registerHexValue;

        registerHexValue = Comms.queryRegister(addressString, "34");
        if (registerHexValue.length() != 0) {
            String reg34 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
            reg34 = MiscUsefulMethods.zeroPadNumber(reg34, 8);
            demodSpectrumInversion = reg34.substring(1, 2);
            demodType = reg34.substring(2, 8);
        } else {
            demodSpectrumInversion = "";
            demodType = "";
        }
    } // end of getReg34

    /**
     * Bit 7 is always written as 0; e.g. QPSK (code 000001) without inversion is 00000001, written
     * as "01".
     */
    private int setReg34() // Set demodulation type register,
    {
        String tempDemodType = "";
        String tempDemodSpectrumInversion = "";

        int demodTypeIndex = demodTypeComboBox.getSelectedIndex();
        if (demodTypeIndex == 0) tempDemodType = "000000";
        else if (demodTypeIndex == 1) tempDemodType = "000001";
        else if (demodTypeIndex == 2) tempDemodType = "000010";
        else if (demodTypeIndex == 3) tempDemodType = "001000";
        else if (demodTypeIndex == 4) tempDemodType = "001001";
        else if (demodTypeIndex == 5) tempDemodType = "001010";
        else if (demodTypeIndex == 6) tempDemodType = "001011";
        else if (demodTypeIndex == 7) tempDemodType = "001100";
        else if (demodTypeIndex == 8) tempDemodType = "010000";
        else if (demodTypeIndex == 9) tempDemodType = "011000";
        else if (demodTypeIndex == 10) tempDemodType = "100000";

        if (demodSpectrumInversionCheckBox.isSelected()) tempDemodSpectrumInversion = "1";
        else tempDemodSpectrumInversion = "0";

        try {
            String regValue = "0" + tempDemodSpectrumInversion + tempDemodType;
            regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
            Comms.setRegister(addressString, "34", regValue);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    } // end of setReg34

    /**
     * Keeps bits 0 to 4 of register 35 as a decimal AGC response time, e.g. "2C" gives 0x2C & 0x1F
     * = 12.
     */
    private void getReg35() // Read AGC response time register,
    {
        int reg_int;
        String reg_hex;

        reg_hex = Comms.queryRegister(addressString, "35");
        if (reg_hex.length() != 0) {
            try {
                reg_int = Integer.parseInt(reg_hex, 16);
                demodAgcResponseTime = "" + (reg_int & 0x1F);  //get bit0-bit4
            } catch (Exception e) {
                demodAgcResponseTime = "";
            }
        } else demodAgcResponseTime = "";
    } // end of getReg35

    /**
     * Accepts 0 to 14 and writes the number as two hex digits, e.g. 12 becomes "0C", so the upper
     * register bits are written as zero.
     */
    private int setReg35() // Set AGC response time register,
    {
        try {
            int agcResponseTime_int = Integer.parseInt(demodAGCResponseTimeTextfield.getText());
            // 0x0E is 14, matching the [0-14] hint beside the field.
            if (agcResponseTime_int < 0 || agcResponseTime_int > 0x0E) {
                messageToBeDisplayedRaw = ("Please select a demodulator AGC response time between 0 and 14.");
                errorDialogTitle = ("AGC response out of range");
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                demodAGCResponseTimeTextfield.requestFocus();
                return 0;
            } else {
                String reg_hex = Integer.toHexString(agcResponseTime_int).toUpperCase();
                reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex, 2);
                Comms.setRegister(addressString, "35", reg_hex);
                return 1;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = ("Please select a demodulator AGC response time between 0 and 14.");
            errorDialogTitle = ("Number format exception");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodAGCResponseTimeTextfield.requestFocus();
            return 0;
        }
    } // end of setReg35

    /**
     * Only bits 0 to 2 of register 44 are kept; e.g. "07" gives 111, shown as the third input
     * choice.
     */
    private void getReg44() // Get demodulation input selection register,
    {
        String registerHexValue;

        registerHexValue = Comms.queryRegister(addressString, "44");
        if (registerHexValue.length() != 0) {
            String regBinString = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
            regBinString = MiscUsefulMethods.zeroPadNumber(regBinString, 8);
            demodInputType = regBinString.substring(5, 8);
        } else demodInputType = "";
    } // end of getReg44

    /**
     * Index 0 writes 000, index 1 writes 001 and any other index writes 111, each in the low three
     * bits with bits 3 to 7 zero; 111 is sent as "07".
     */
    private int setReg44() // Set demodulation input selection register,
    {
        String tempDemodInputType;
        int demodInputTypeIndex = demodInputTypeComboBox.getSelectedIndex();

        if (demodInputTypeIndex == 0) tempDemodInputType = "000";
        else if (demodInputTypeIndex == 1) tempDemodInputType = "001";
        else tempDemodInputType = "111";

        try {
            String regValue = "00000" + tempDemodInputType;
            regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
            Comms.setRegister(addressString, "44", regValue);
            return 1;
        } catch (Exception e) {
            return 0;
        }
    } // end of setReg44()

    /**
     * Registers 15 (high) and 14 (low) form a 16-bit value: bits 0 to 11 are the packet size and
     * bit 15 is the master flag. E.g. "80" and "40" give 0x8040, size 64 and masterSlaven "1". Any
     * failure empties both fields together.
     */
    private void getTxPacketSize() // Get transmit packet size,
    {
        String registerHexValue;
        String regVal = "";

        registerHexValue = Comms.queryRegister(addressString, "15");
        if (registerHexValue.length() != 0) {
            regVal = registerHexValue;
            registerHexValue = Comms.queryRegister(addressString, "14");
            if (registerHexValue.length() != 0) {
                try {
                    regVal += registerHexValue;
                    int reg_int = Integer.parseInt(regVal, 16);
                    txPacketSize = "" + (reg_int & 0xFFF); // bit0-bit11
                    if ((reg_int & 0x8000) != 0x0) masterSlaven = "1";
                    else masterSlaven = "0";
                } catch (Exception e) {
                    txPacketSize = "";
                    masterSlaven = "";
                }
            } else {
                txPacketSize = "";
                masterSlaven = "";
            }
        } else {
            txPacketSize = "";
            masterSlaven = "";
        }
    } // end of getTxPacketSize()

    /**
     * Requires a multiple of 8 first, then 0 to 0xFFF, so the largest accepted value is 0xFFF - 7
     * = 4088, the bound the message quotes. Negative multiples of 8 such as -8 pass the first test
     * and fail the range test. With the master box ticked, bit 15 is added: 64 becomes 0x8040, so
     * 14 gets "40" and 15 gets "80".
     */
    private int setTxPacketSize() // Set transmit packet size,
    {
        try {
            int txPacketSize_int = Integer.parseInt(txPacketSizeTextfield.getText());
            if ((txPacketSize_int & 7) != 0) {
                messageToBeDisplayedRaw = ("Please select a transmit packet size multiple of 8 symbols");
                errorDialogTitle = ("Tx packet size error");
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                txPacketSizeTextfield.requestFocus();
                return 0;
            }
            if (txPacketSize_int < 0 || txPacketSize_int > 0xFFF) {
                messageToBeDisplayedRaw = ("Please select a transmit packet length between 0 and " + (0xFFF - 7) + " symbols.");
                errorDialogTitle = ("Tx packet size error");
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                txPacketSizeTextfield.requestFocus();
                return 0;
            } else {
                int reg_int = txPacketSize_int;
                if (masterSlavenCheckBox.isSelected()) reg_int |= 0x8000;
                String reg = Integer.toHexString(reg_int);
                reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 4);
                Comms.setRegister(addressString, "14", reg.substring(2, 4).toUpperCase());
                Comms.setRegister(addressString, "15", reg.substring(0, 2).toUpperCase());
                return 1;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = ("Please select a transmit packet length between 0 and " + (0xFFF - 7) + " symbols.");
            errorDialogTitle = ("Tx packet size error");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            txPacketSizeTextfield.requestFocus();
            return 0;
        }
    } // end of setTxPacketSize()

    /**
     * Registers 37 (high) and 36 (low). Only bits 0 to 11 are kept, so any upper bits are ignored.
     */
    private void getRxPacketSize() // Get receive packet size,
    {
        String registerHexValue;
        String regVal = "";

        registerHexValue = Comms.queryRegister(addressString, "37");
        if (registerHexValue.length() != 0) {
            regVal = registerHexValue;
            registerHexValue = Comms.queryRegister(addressString, "36");
            if (registerHexValue.length() != 0) {
                try {
                    regVal += registerHexValue;
                    int reg_int = Integer.parseInt(regVal, 16);
                    rxPacketSize = "" + (reg_int & 0xFFF);
                } catch (Exception e) {
                    rxPacketSize = "";
                }
            } else rxPacketSize = "";
        } else rxPacketSize = "";
    } // end of getRxPacketSize()

    /**
     * Same rules as setTxPacketSize but without a flag bit: a multiple of 8 from 0 to 4088, low
     * byte to 36 and high byte to 37. E.g. 256 is "0100", so 36 gets "00" and 37 gets "01".
     */
    private int setRxPacketSize() // Set receive packet size,
    {
        try {
            int rxPacketSize_int = Integer.parseInt(rxPacketSizeTextfield.getText());
            if ((rxPacketSize_int & 7) != 0) {
                messageToBeDisplayedRaw = ("Please select a receive packet size multiple of 8 symbols");
                errorDialogTitle = ("Rx packet size error");
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                rxPacketSizeTextfield.requestFocus();
                return 0;
            }
            if (rxPacketSize_int < 0 || rxPacketSize_int > 0xFFF) {
                messageToBeDisplayedRaw = ("Please select a receive packet length between 0 and " + (0xFFF - 7) + " symbols.");
                errorDialogTitle = ("Rx packet size error");
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                rxPacketSizeTextfield.requestFocus();
                return 0;
            } else {
                int reg_int = rxPacketSize_int;
                String reg = Integer.toHexString(reg_int);
                reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 4);
                Comms.setRegister(addressString, "36", reg.substring(2, 4).toUpperCase());
                Comms.setRegister(addressString, "37", reg.substring(0, 2).toUpperCase());
                return 1;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = ("Please select a receive packet length between 0 and " + (0xFFF - 7) + " symbols.");
            errorDialogTitle = ("Rx packet size error");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            rxPacketSizeTextfield.requestFocus();
            return 0;
        }
    } // end of setRxPacketSize()

    /**
     * Registers 24, 23 and 22, most significant first, form a 24-bit count shown in decimal.
     */
    private void getSuperFramePeriod() // Get superframe period,
    {
        String registerHexValue;
        String regVal;

        registerHexValue = Comms.queryRegister(addressString, "24");
        if (registerHexValue.length() != 0) {
            regVal = registerHexValue;
            registerHexValue = Comms.queryRegister(addressString, "23");
            if (registerHexValue.length() != 0) {
                regVal += registerHexValue;
                registerHexValue = Comms.queryRegister(addressString, "22");
                if (registerHexValue.length() != 0) {
                    try {
                        regVal += registerHexValue;
                        superFramePeriod = "" + Integer.parseInt(regVal, 16);
                    } catch (Exception e) {
                        superFramePeriod = "";
                    }
                } else superFramePeriod = "";
            } else superFramePeriod = "";
        } else superFramePeriod = "";
    } // end of getSuperFramePeriod()

    /**
     * Written as six hex digits, low byte first; e.g. 10000 is "002710", so 22 gets "10", 23 gets
     * "27" and 24 gets "00".
     */
    private int setSuperFramePeriod() // Set superframe period,
    {
        try {
            // Integer.parseInt rejects empty or non-integer text, which lands in the catch and
            // shows the message.
            int superFramePeriod_int = Integer.parseInt(superFramePeriodTextfield.getText());
            String reg = Integer.toHexString(superFramePeriod_int);
            reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 6);
            Comms.setRegister(addressString, "22", reg.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "23", reg.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "24", reg.substring(0, 2).toUpperCase());
            return 1;
        } catch (Exception e) {
            messageToBeDisplayedRaw = ("Invalid superframe period.");
            errorDialogTitle = ("Superframe period error");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            superFramePeriodTextfield.requestFocus();
            return 0;
        }
    } // end of setSuperFramePeriod()

    /**
     * Registers 18, 17 and 16, most significant first, read as one 24-bit value in the same way as
     * the superframe period.
     */
    private void getTxWindowStartTime() // Get transmit window start time,
    {
        String registerHexValue;
        String regVal;

        registerHexValue = Comms.queryRegister(addressString, "18");
        if (registerHexValue.length() != 0) {
            regVal = registerHexValue;
            registerHexValue = Comms.queryRegister(addressString, "17");
            if (registerHexValue.length() != 0) {
                regVal += registerHexValue;
                registerHexValue = Comms.queryRegister(addressString, "16");
                if (registerHexValue.length() != 0) {
                    try {
                        regVal += registerHexValue;
                        txWindowStartTime = "" + Integer.parseInt(regVal, 16);
                    } catch (Exception e) {
                        txWindowStartTime = "";
                    }
                } else txWindowStartTime = "";
            } else txWindowStartTime = "";
        } else txWindowStartTime = "";
    } // end of getTxWindowStartTime()

    /**
     * txTimingConsistencyCheck runs first, and if it fails nothing is written and 0 is returned. A
     * parse failure inside the check returns false without a message, so an unparsable timing,
     * size or symbol-rate field stops the write silently here.
     */
    private int setTxWindowStartTime() // Set transmit window start time,
    {
        if (!txTimingConsistencyCheck()) return 0;

        try {
            int txWindowStartTime_int = Integer.parseInt(txWindowStartTimeTextfield.getText());
            String reg = Integer.toHexString(txWindowStartTime_int);
            reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 6);
            Comms.setRegister(addressString, "16", reg.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "17", reg.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "18", reg.substring(0, 2).toUpperCase());
            return 1;
        } catch (Exception e) {
            messageToBeDisplayedRaw = ("Invalid transmit window start time.");
            errorDialogTitle = ("Tx window start time error");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            txWindowStartTimeTextfield.requestFocus();
            return 0;
        }
    } // end of setTxWindowStartTime()

    /**
     * Registers 40, 39 and 38, most significant first.
     */
    private void getRxWindowStartTime() // Get receive window start time,
    {
        String registerHexValue;
        String regVal;

        registerHexValue = Comms.queryRegister(addressString, "40");
        if (registerHexValue.length() != 0) {
            regVal = registerHexValue;
            registerHexValue = Comms.queryRegister(addressString, "39");
            if (registerHexValue.length() != 0) {
                regVal += registerHexValue;
                registerHexValue = Comms.queryRegister(addressString, "38");
                if (registerHexValue.length() != 0) {
                    try {
                        regVal += registerHexValue;
                        rxWindowStartTime = "" + Integer.parseInt(regVal, 16);
                    } catch (Exception e) {
                        rxWindowStartTime = "";
                    }
                } else rxWindowStartTime = "";
            } else rxWindowStartTime = "";
        } else rxWindowStartTime = "";
    } // end of getRxWindowStartTime()

    /**
     * Guarded by rxTimingConsistencyCheck, then written low byte first to registers 38, 39 and 40.
     */
    private int setRxWindowStartTime() // Set receive window start time,
    {
        if (!rxTimingConsistencyCheck()) return 0;

        try {
            int rxWindowStartTime_int = Integer.parseInt(rxWindowStartTimeTextfield.getText());
            String reg = Integer.toHexString(rxWindowStartTime_int);
            reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 6);
            Comms.setRegister(addressString, "38", reg.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "39", reg.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "40", reg.substring(0, 2).toUpperCase());
            return 1;
        } catch (Exception e) {
            messageToBeDisplayedRaw = ("Invalid receive window start time.");
            errorDialogTitle = ("Rx window start time error");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            rxWindowStartTimeTextfield.requestFocus();
            return 0;
        }
    } // end of setRxWindowStartTime()

    /**
     * Registers 21, 20 and 19, most significant first.
     */
    private void getTxWindowEndTime() // Get transmit window end time,
    {
        String registerHexValue;
        String regVal;

        registerHexValue = Comms.queryRegister(addressString, "21");
        if (registerHexValue.length() != 0) {
            regVal = registerHexValue;
            registerHexValue = Comms.queryRegister(addressString, "20");
            if (registerHexValue.length() != 0) {
                regVal += registerHexValue;
                registerHexValue = Comms.queryRegister(addressString, "19");
                if (registerHexValue.length() != 0) {
                    try {
                        regVal += registerHexValue;
                        txWindowEndTime = "" + Integer.parseInt(regVal, 16);
                    } catch (Exception e) {
                        txWindowEndTime = "";
                    }
                } else txWindowEndTime = "";
            } else txWindowEndTime = "";
        } else txWindowEndTime = "";
    } // end of getTxWindowEndTime()

    /**
     * No timing check here: the pair was validated when setTxWindowStartTime ran earlier in the
     * write sequence. Written low byte first to 19, 20 and 21.
     */
    private int setTxWindowEndTime() // Set transmit window end time,
    {
        try {
            int txWindowEndTime_int = Integer.parseInt(txWindowEndTimeTextfield.getText());
            String reg = Integer.toHexString(txWindowEndTime_int);
            reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 6);
            Comms.setRegister(addressString, "19", reg.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "20", reg.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "21", reg.substring(0, 2).toUpperCase());
            return 1;
        } catch (Exception e) {
            messageToBeDisplayedRaw = ("Invalid transmit window end time.");
            errorDialogTitle = ("Tx window end time error");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            txWindowEndTimeTextfield.requestFocus();
            return 0;
        }
    } // end of setTxWindowEndTime()

    /**
     * Registers 43, 42 and 41, most significant first.
     */
    private void getRxWindowEndTime() // Get receive window end time,
    {
        String registerHexValue;
        String regVal;

        registerHexValue = Comms.queryRegister(addressString, "43");
        if (registerHexValue.length() != 0) {
            regVal = registerHexValue;
            registerHexValue = Comms.queryRegister(addressString, "42");
            if (registerHexValue.length() != 0) {
                regVal += registerHexValue;
                registerHexValue = Comms.queryRegister(addressString, "41");
                if (registerHexValue.length() != 0) {
                    try {
                        regVal += registerHexValue;
                        rxWindowEndTime = "" + Integer.parseInt(regVal, 16);
                    } catch (Exception e) {
                        rxWindowEndTime = "";
                    }
                } else rxWindowEndTime = "";
            } else rxWindowEndTime = "";
        } else rxWindowEndTime = "";
    } // end of getRxWindowEndTime()

    /**
     * Validated together with the start time by rxTimingConsistencyCheck, then written low byte
     * first to 41, 42 and 43.
     */
    private int setRxWindowEndTime() // Set receive window end time,
    {
        try {
            int rxWindowEndTime_int = Integer.parseInt(rxWindowEndTimeTextfield.getText());
            String reg = Integer.toHexString(rxWindowEndTime_int);
            reg = MiscUsefulMethods.zeroPadNumber(reg.toUpperCase(), 6);
            Comms.setRegister(addressString, "41", reg.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "42", reg.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "43", reg.substring(0, 2).toUpperCase());
            return 1;
        } catch (Exception e) {
            messageToBeDisplayedRaw = ("Invalid receive window end time.");
            errorDialogTitle = ("Rx window end time error");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            rxWindowEndTimeTextfield.requestFocus();
            return 0;
        }
    } // end of setRxWindowEndTime()

    /**
     * Reads registers 46 to 49, one octet each, and joins their decimal values with dots; e.g. a
     * reply of "0A" contributes 10. An empty reply puts three spaces in that octet's place, and
     * bad hex resets the whole text to three-space placeholders, so ipAddress is never empty. The
     * parameter shadows the addressString field.
     */
    public String getIPAddress(String addressString) // Get IP address,
    {
        String registerHexValue;

        registerHexValue = Comms.queryRegister(addressString, "46");
        try {
            if (registerHexValue.length() != 0)
                ipAddress = "" + Integer.parseInt(registerHexValue, 16);
            else ipAddress = "   ";

            registerHexValue = Comms.queryRegister(addressString, "47");
            if (registerHexValue.length() != 0)
                ipAddress += "." + Integer.parseInt(registerHexValue, 16);
            else ipAddress += ".   ";

            registerHexValue = Comms.queryRegister(addressString, "48");
            if (registerHexValue.length() != 0)
                ipAddress += "." + Integer.parseInt(registerHexValue, 16);
            else ipAddress += ".   ";

            registerHexValue = Comms.queryRegister(addressString, "49");
            if (registerHexValue.length() != 0)
                ipAddress += "." + Integer.parseInt(registerHexValue, 16);
            else ipAddress += ".   ";
        } catch (Exception e) {
            ipAddress = "   .   .   ";
        }
        return ipAddress;
    } // end of getIPAddress

    /**
     * Octets are written in order 46 to 49, so a bad third octet leaves 46 and 47 already updated.
     */
    private int setIPAddress() {
        try {
            // Each decimal octet from the field is sent as 2 hex digits to registers 46 to 49. A
            // blank or non-numeric octet throws, and the method shows a message and returns 0.
            Comms.setRegister(addressString, "46", MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(IPaddressField.getTextField1(), 10)).toUpperCase(), 2));
            Comms.setRegister(addressString, "47", MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(IPaddressField.getTextField2(), 10)).toUpperCase(), 2));
            Comms.setRegister(addressString, "48", MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(IPaddressField.getTextField3(), 10)).toUpperCase(), 2));
            Comms.setRegister(addressString, "49", MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(IPaddressField.getTextField4(), 10)).toUpperCase(), 2));
            return 1;
        } catch (java.lang.NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }    // If the settings are formatted incorrectly, don't send them.

    } // end of setIPAddress

    /**
     * Returns false, with no message, if any of the five fields does not parse. Otherwise it
     * requires end >= start, and requires that the packets needed to cover the window end within
     * the superframe period. Each packet lasts size * 1e6 / modulator symbol rate microseconds.
     */
    private boolean txTimingConsistencyCheck() {
        int txWindowStartTime_int, txWindowEndTime_int, superFramePeriod_int, txPacketSize_int;
        double modSymbolRateDouble;
        int effectiveTxWindowEndTime_int;
        long nPackets;

        try {
            txWindowStartTime_int = Integer.parseInt(txWindowStartTimeTextfield.getText());
            txWindowEndTime_int = Integer.parseInt(txWindowEndTimeTextfield.getText());
            superFramePeriod_int = Integer.parseInt(superFramePeriodTextfield.getText());
            txPacketSize_int = Integer.parseInt(txPacketSizeTextfield.getText());
            modSymbolRateDouble = df.parse(modSymbolRateTextfield.getText()).doubleValue();
        } catch (Exception e) {
            return false;
        }

        // Equal start and end times pass this test. The window then needs zero packets, and the
        // effective end equals the start time.
        if (txWindowEndTime_int < txWindowStartTime_int) {
            messageToBeDisplayedRaw = ("Please select a tx window end time greater than the start time");
            errorDialogTitle = ("Inconsistent tx window start/end times");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            txWindowEndTimeTextfield.requestFocus();
            return false;
        }

        // Effective tx window end-time = start-time + n*packet duration.
        // Check whether the last packet overflows into the next frame.
        double packetDurationUs = (double)txPacketSize_int * 1E6 / modSymbolRateDouble;
        // E.g. 1000-symbol packets at 1e6 S/s last 1000 us. A window from 0 to 2500 needs
        // ceil(2.5) = 3 packets, so the effective end is 3000: a superframe of 2800 fails, while
        // 3000 passes.
        nPackets = (long)Math.ceil((double)(txWindowEndTime_int-txWindowStartTime_int)/packetDurationUs);
        // The cast truncates toward zero, so a fractional effective end time rounds down before
        // the comparison.
        effectiveTxWindowEndTime_int = txWindowStartTime_int + (int)(nPackets*packetDurationUs);
        if (superFramePeriod_int < effectiveTxWindowEndTime_int){
            messageToBeDisplayedRaw = ("The last of " + nPackets + " packets in the superframe collides with the next frame");
            errorDialogTitle = ("Inconsistent tx window parameters: start/end/superframe length/packet size");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            txWindowEndTimeTextfield.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Same test for the receive window. The rate parsed into modSymbolRateDouble here is the
     * demodulator symbol rate, and a parse failure again returns false without a message.
     */
    private boolean rxTimingConsistencyCheck() {
        int rxWindowStartTime_int, rxWindowEndTime_int,  superFramePeriod_int, rxPacketSize_int;
        double modSymbolRateDouble;
        long nPackets;
        int effectiveRxWindowEndTime_int;
        
        try {
            rxWindowStartTime_int = Integer.parseInt(rxWindowStartTimeTextfield.getText());
            rxWindowEndTime_int = Integer.parseInt(rxWindowEndTimeTextfield.getText());
            superFramePeriod_int = Integer.parseInt(superFramePeriodTextfield.getText());
            rxPacketSize_int = Integer.parseInt(rxPacketSizeTextfield.getText());
            modSymbolRateDouble = df.parse(demodSymbolRateTextfield.getText()).doubleValue();
        } catch (Exception e) {
            return false;
        }

        if (rxWindowEndTime_int < rxWindowStartTime_int) {
            messageToBeDisplayedRaw = ("Please select a rx window end time greater than the start time");
            errorDialogTitle = ("Inconsistent rx window start/end times");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            rxWindowEndTimeTextfield.requestFocus();
            return false;
        }

        // Effective rx window end-time = start-time + n*packet duration.
        double packetDurationUs = (double)rxPacketSize_int * 1E6 / modSymbolRateDouble;
        // E.g. 512-symbol packets at 2e6 S/s last 256 us. A window from 100 to 900 needs ceil(800
        // / 256) = 4 packets, for an effective end of 100 + 1024 = 1124.
        nPackets = (long)Math.ceil((double)(rxWindowEndTime_int-rxWindowStartTime_int)/packetDurationUs);
        effectiveRxWindowEndTime_int = rxWindowStartTime_int + (int)(nPackets*packetDurationUs);
        if (superFramePeriod_int < effectiveRxWindowEndTime_int){
            messageToBeDisplayedRaw = ("The last of " + nPackets + " packets in the superframe collides with the next frame");
            errorDialogTitle = ("Inconsistent rx window parameters: start/end/superframe length/packet size");
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            rxWindowEndTimeTextfield.requestFocus();
            return false;
        }
        return true;
    }

} //end of COM_1502
