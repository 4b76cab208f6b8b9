/*
 * Swing front end for one board that keeps local copies of its 82 control registers (creg) and 68
 * status registers (sreg) and shows them in two dialogs. The monitoring dialog reads every status
 * register through Comms and lists them as hex labels that can be refreshed on demand. The
 * basic-settings dialog first loads all control registers, or seeds them with defaults in
 * simulation mode. A chain of getters then decodes bit fields and 32-bit rate and frequency words
 * into widgets. Ok and Apply run storeSettingInVelnoTor on a worker thread, calling the setters in
 * a fixed order; each setter validates its field, updates its part of creg and sends those bytes
 * with Comms.setRegister, and the chain stops at the first failure.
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
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * COM-1826 TDRSS DAS receiver module.
 */
class COM_1826 extends VelnoTor_Module {
    // control registers
    private String addressString;
    /**
     * Indexed by register number. The getters decode from this array, and each setter rewrites
     * only its own part before sending it. Bits that a setter leaves alone keep whatever was last
     * read from the board or set by resetDefaultConfig.
     */
    private int[] creg = new int[82]; // array to store the c registers.
    // status registers
    private int[] sreg = new int[68]; // array to store the s registers
    // monitoringDialog widgets
    private JPanel labelsPanel;
    /**
     * One label per status register, built once in createAndShowMonitoringDialog and rewritten by
     * refreshMonitoringDialog. Its length equals sreg.length, so the same index addresses a label
     * and its register.
     */
    private JLabel[] statusRegisterArray;
    // basicSettingsDialog widgets
    private JTabbedPane tabbedPane;
    private JPanel macAddrPanel;
    private JTextField macAddrTextField;
    private JRadioButton jrb1;
    private JRadioButton jrb2;
    private ButtonGroup buttonGroup;
    private IPAddressTextFieldCollection IPaddress1Field;
    private IPAddressTextFieldCollection IPMulticastAddress1Field;
    /**
     * Input sampling rate in samples/s. Only getInputSamplingRate sets it, during a refresh or a
     * status refresh. setDemodICode reads it later to derive cic_r, so it reflects the last
     * refresh and not any unsaved edits.
     */
    private double isr_double;
    private JTextField inputSamplingRateTextField;
    /**
     * Scale for every 32-bit rate and frequency word: value = word × 125e6 / 2^32, about 0.0291
     * per step. For example, the word 34359738 stands for 999999.989.
     */
    private double frequency_reference_double = 125e6; // in Hz
    private JTextField sddsTimeStampTextField;
    private JTextField inputFrameCounterTextField;
    private JComboBox demodInputSelComboBox;
    private JTextField demodICodeTextField;
    private JTextField demodQCodeTextField;
    private JPanel demodQCodePanel;
    private JTextField demodChipRateTextField;
    /**
     * Demodulator chip rate in chips/s, set by getDemodChipRate and replaced with the quantized
     * value by setDemodChipRate. setDemodICode and both demodulator symbol-rate setters divide by
     * or into it, so the chip rate has to be stored first.
     */
    private double demodChipRate_double;
    /**
     * Set in setDemodICode and split across two registers: bits 4:0 go into creg[2] there, and
     * bits 9:5 go into creg[4] in setDemodQCode. setDemodQCode must therefore run after
     * setDemodICode.
     */
    private int cic_r;
    private JComboBox demodCodeModeComboBox;    
    private JTextField demodISymbolRateTextField;
    private JTextField demodQSymbolRateTextField;
    private JPanel demodQSymbolRatePanel;
    private double demodISymbolRate_double;
    private double demodQSymbolRate_double;
    private JTextField demodCenterFrequencyTextField;
    private JCheckBox spectrumInversionCheckBox;
    private JCheckBox fecDecodingCheckBox;
    private JCheckBox fecG2InversionCheckBox;
    private JComboBox demodulationComboBox;
    private JCheckBox demodQDelayCheckBox;
    private JComboBox demodEncodingComboBox;
    private JPanel dsssModPanel;
    private JComboBox modCh1InputSelComboBox;
    private JComboBox modCh2InputSelComboBox;
    private JPanel extTxGainPanel;
    private JPanel extTxPanel;
    private JCheckBox dsssModEnableCheckBox;
    private JTextField modChipRateTextField;
    private JTextField modICodeTextField;
    private JTextField modQCodeTextField;
    private JPanel modQCodePanel;
    private JComboBox modCodeModeComboBox; 
    private double modChipRate_double;
    private JTextField modISymbolRateTextField;
    private JTextField modQSymbolRateTextField;
    private JPanel modQSymbolRatePanel;
    private double modISymbolRate_double;
    private double modQSymbolRate_double;
    private JTextField modCenterFrequencyTextField;
    private JTextField modAmplitudeTextField;
    private JCheckBox dsssSpectrumInversionCheckBox;
    private JCheckBox fecEncodingCheckBox;
    private JCheckBox modQDelayCheckBox;
    private JComboBox dsssModulationComboBox;
    private JComboBox modEncodingComboBox;
    private JTextField extTxGainTextfield;
    private JCheckBox tx_enb_CheckBox;
    private IPAddressTextFieldCollection IPaddress2Field;
    private IPAddressTextFieldCollection subnetMaskField;
    private IPAddressTextFieldCollection gatewayAddrField;
    private IPAddressTextFieldCollection destIPField;
    private JTextField destPortTextField;
    // other members
    private String destIPAddress = "";
    /**
     * Scratch message and title shared by every error and confirm dialog. Each caller sets both
     * just before showing its dialog, so they carry nothing between calls.
     */
    private String messageToBeDisplayedRaw;
    private String errorDialogTitle;
    /**
     * Formats with at most three fractional digits and no grouping, and the setters parse the
     * field text back with it. Both directions use the default locale's symbols, so text shown by
     * a getter parses back in a setter.
     */
    private DecimalFormat df = new DecimalFormat("0.###");

    /**
     * Constructor.
     *
     * @param revision_in hardware revision.
     * @param option_in firmware option.
     * @param responseCameFromPort_in the port the response came from.
     */
    public COM_1826(String revision_in, String option_in,
            int responseCameFromPort_in) {
        super();
        blockID = "COM1826";
        velnoTorDescriptiveName = "TDRSS DAS receiver";
        // Register counts come from the array lengths, so resizing creg or sreg changes what the
        // module reports: 82 control and 68 status registers.
        numberOfRegisters = creg.length;
        numberOfStatusRegisters = sreg.length;
        canUpdateFirmware = true;
        // Four trace buffers spaced 0x200 apart, each 512 long, so each trace ends where the next
        // one starts.
        comScopeTraceAddress = new int[]{0, 0x200, 0x400, 0x600};
        comScopeTraceLength = new int[]{512, 512, 512, 512};
        velnoTorPlatform = ImportantConstants.COM1800;
        hasComPort = false;
        hasLAN = true;
        hasUSB = true;
        hasBasicSettings = true;

        // Identity values from the board's reply are stored as passed in; nothing here checks
        // them.
        revision = revision_in;
        fw_option = option_in;
        responseCameFromPort = responseCameFromPort_in;
    }

    /**
     * Creates (once) and shows the monitoring dialog.
     */
    @Override
    public void createAndShowMonitoringDialog() {

        // Recomputed on every open because the tree selection may have changed since the last one.
        // Every later Comms call in this class uses this shared address string, zero-padded to
        // width 3.
        addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);


        if (monitoringDialog == null) { // executed only once.
            // Non-modal and hidden rather than disposed on close, so the widgets and
            // statusRegisterArray built below survive and are reused when the dialog opens again.
            monitoringDialog = new JDialog(MainFrame.mainJFrame,
                    velnoTorDescriptiveName, false);
            monitoringDialog.setDefaultCloseOperation(
                    JDialog.HIDE_ON_CLOSE);
            monitoringDialog.getContentPane().setLayout(new BorderLayout());
            // MAIN PANEL
            final JPanel mainPanel = new JPanel();
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            mainPanel.setLayout(new BorderLayout());
            monitoringDialog.getContentPane().add(mainPanel, BorderLayout.CENTER);

            // create the JPanel and JLabels to display the status registers
            labelsPanel = new JPanel();
            labelsPanel.setBorder(new TitledBorder(new EtchedBorder(),
                    "Status Registers"));
            mainPanel.add(labelsPanel, BorderLayout.CENTER);
            // set labels panel layout manager
            final GridBagLayout gridbag = new GridBagLayout();
            labelsPanel.setLayout(gridbag);
            // One constraints object serves every label. GridBagLayout copies the constraints when
            // a component is added, so changing gridx and gridy in the loop does not move labels
            // that are already placed.
            final GridBagConstraints c = new GridBagConstraints();
            // initialize for the first register; gridx/gridy are changed per label below
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.insets = new Insets(1, 5, 1, 1); // margins: top left bottom right

            c.anchor = GridBagConstraints.CENTER;
            c.fill = GridBagConstraints.HORIZONTAL;

            // Create panel for refresh button and "All register values in Hex".
            final JPanel titlePanel = new JPanel();
            titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 18, 0));

            // The icon path is relative, so it resolves against the working directory. A missing
            // file gives a button with no image rather than an exception.
            final JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
            refreshButton.setFocusPainted(false);
            refreshButton.setMargin(new Insets(0, 0, 0, 0));
            refreshButton.setToolTipText("Refresh the status registers values");
            titlePanel.add(refreshButton);
            refreshButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // The shared flag stops this refresh from starting while another button's
                    // action, possibly on a worker thread, is still running. Here the work is
                    // synchronous, so the flag is cleared before the handler returns.
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        refreshMonitoringDialog();
                        MainFrame.aButtonIsAlreadyPressed = false;
                    }
                }
            });
            titlePanel.add(new JLabel("All register values in HEX"));
            mainPanel.add(titlePanel, BorderLayout.NORTH);

            // Create panel for the "Close" button.
            final JPanel closeButtonPanel = new JPanel();
            mainPanel.add(closeButtonPanel, BorderLayout.SOUTH);

            final JButton closeButton = new JButton("Close");
            closeButton.setPreferredSize(new Dimension(100, 30));
            closeButtonPanel.add(closeButton);
            closeButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // hide() is the older equivalent of setVisible(false); the dialog and its
                    // labels stay alive for the next open.
                    monitoringDialog.hide();
                }
            });




            // With 68 registers and two columns, each column holds ceil(68 / 2) = 34 labels.
            final int noOfColoumnsWide = 2;
            // create the status register labels, laid out in noOfColoumnsWide columns
            statusRegisterArray = new JLabel[sreg.length];
            String regNo = "";
            for (int i = 0; i < sreg.length; i++) {
                if (firstStatusRegisterNo + i < 10) {
                    regNo = " " + (firstStatusRegisterNo + i) + "  ";
                } else {
                    regNo = " " + (firstStatusRegisterNo + i);
                }
                final JLabel regLabel = new JLabel();
                regLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
                statusRegisterArray[i] = regLabel; // keep a reference to each status register label
                // rows per column
                final int temp = (int) Math.round(Math.ceil((double) sreg.length / noOfColoumnsWide));
                c.gridx = i / temp;
                c.gridy = i % temp;
                labelsPanel.add(regLabel, c);
            }

            // print text of first labels
            for (int i = 0; i < sreg.length; i++) {
                // Shows whatever sreg holds, which is all zeros on the first open until the
                // refresh below reads the board. The register number is printed in decimal and the
                // value in two-digit hex.
                statusRegisterArray[i].setText("Register "
                        + String.format("%02d", i) + ": "
                        + String.format("%02X", sreg[i]));
            }

            monitoringDialog.pack();
            monitoringDialog.setResizable(false);
            // Centres the packed dialog using the screen size held in ImportantConstants; the
            // basic-settings dialog does the same with the toolkit's screen size.
            final int x = (int) ((ImportantConstants.SCREEN_SIZE.getWidth() - monitoringDialog.getWidth()) / 2d);
            final int y = (int) ((ImportantConstants.SCREEN_SIZE.getHeight() - monitoringDialog.getHeight()) / 2d);
            monitoringDialog.setLocation(x, y);
        }
        // The board is read before the dialog becomes visible. refreshMonitoringDialog returns 1
        // on its only path, so the dialog is always shown.
        if (refreshMonitoringDialog() > 0) {
            monitoringDialog.setVisible(true);
        }

    }
    /**
     * Force refresh of the registers values.
     */
    private int refreshMonitoringDialog() {
        // Overwrites sreg from the board. Registers that the reply does not cover keep their
        // earlier values, so the labels can mix fresh and older values.
        getAllStatusRegs(addressString);
        for (int i = 0; i < sreg.length; i++) {
            statusRegisterArray[i].setText("Register "
                    + String.format("%02d", i) + ": "
                    + String.format("%02X", sreg[i]));
            // The tooltip shows decimal and unpadded binary; for example, 0x2C appears as dec:44
            // and bin:101100.
            statusRegisterArray[i].setToolTipText(
                    "dec:" + Integer.toString(sreg[i], 10)
                    + "    bin:" + Integer.toString(sreg[i], 2));
        }
        return 1; // was successful
    }

    /**
     * Creates (once) and shows the "basic settings" dialog.
     */
    @Override
    public void basicSettingsDialog() {

        // As in the monitoring dialog, the address is read again on every open, and every setter
        // below sends to it.
        addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);


        if (basicSettingsDialog == null) { // executed only once.
            // Built once and then kept. Later opens only reload the registers and refresh the
            // widgets at the end of this method.
            basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
            basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

            final JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            basicSettingsDialog.getContentPane().add(mainPanel);

            tabbedPane = new JTabbedPane();

            // SDDS input tab
            final JPanel sddsInputPanel = new JPanel();
            // demod
            final JPanel demodPanel = new JPanel();
            // dsss modulator
            dsssModPanel = new JPanel();
            // output tab
            final JPanel outputPanel = new JPanel();

            // The tab order here is the order the user sees. setExtTxGain selects dsssModPanel by
            // reference, so moving tabs does not affect it.
            tabbedPane.addTab("SDDS input & network",
                    null, sddsInputPanel, "SDDS Input configuration");
            tabbedPane.addTab("DSSS Demodulation & FEC decoding",
                    null, demodPanel, "DSSS Demodulator configuration");
            tabbedPane.addTab("DSSS modulation & FEC encoding",
                    null, dsssModPanel, "DSSS Modulator configuration");
            tabbedPane.addTab("Demod output & network",
                    null, outputPanel, "Output configuration");
            mainPanel.add(tabbedPane);


            // SDDS Input component
            sddsInputPanel.setLayout(new GridLayout(0, 2));

            final JPanel statusRefreshPanel = new JPanel();
            final JButton refreshButton = new JButton(new ImageIcon(
                    "pic/refresh.gif"));
            refreshButton.setPreferredSize(new Dimension(25, 30));
            refreshButton.setToolTipText("Refresh status fields");
            statusRefreshPanel.add(refreshButton);
            sddsInputPanel.add(statusRefreshPanel);

            // Re-reads only the status registers and the three fields derived from them. The
            // sampling rate also depends on creg[0x1C], which is not reloaded here, so it uses the
            // control value from the last load.
            refreshButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent e) {

                    getAllStatusRegs(addressString);
                    getInputSamplingRate();
                    getSddsTimeStamp();
                    getInputFrameCounter();

                }
            });

            final JPanel sddsInputSelectionPanel = new JPanel();
            // The button group keeps exactly one selected. get_creg0 picks a button from bit 0 of
            // creg[0], and set_creg0 writes that bit back.
            jrb1 = new JRadioButton("UDP rx port 29495");
            jrb2 = new JRadioButton("TCP server port 1028");
            jrb2.setToolTipText("TCP server listens/awaits connection from remote client");
            buttonGroup = new ButtonGroup();
            buttonGroup.add(jrb1);
            buttonGroup.add(jrb2);
            sddsInputSelectionPanel.add(jrb1);
            sddsInputSelectionPanel.add(jrb2);
            sddsInputPanel.add(sddsInputSelectionPanel);

            /**
             * Static IP address settings.
             */
            final JPanel IPAddress1Panel = new JPanel();
            IPAddress1Panel.add(new JLabel("Static IP address:"));
            sddsInputPanel.add(IPAddress1Panel);
            // The collection's four text fields map to creg[0x25]..creg[0x28]; getIPAddress1 fills
            // them and setIPAddress1 parses them back.
            IPaddress1Field = new IPAddressTextFieldCollection("IP address", false);
            IPAddress1Panel.add(IPaddress1Field);

            /**
             * Multicast IP address settings.
             */
            final JPanel IPMulticastAddress1Panel = new JPanel();
            IPMulticastAddress1Panel.add(new JLabel("Multicast IP address:"));
            sddsInputPanel.add(IPMulticastAddress1Panel);
            // The four fields map to creg[0x21]..creg[0x24]. setMulticastIPAddress1 checks the
            // first octet before anything is sent.
            IPMulticastAddress1Field = new IPAddressTextFieldCollection("IP address", false);
            IPMulticastAddress1Panel.add(IPMulticastAddress1Field);

            macAddrPanel = new JPanel();
            macAddrPanel.add(new JLabel("MAC address:"));
            macAddrTextField = new JTextField(16);
            // Read-only. getMacAddr fills it from six status registers, so it changes only when
            // the status registers are reloaded.
            macAddrTextField.setEditable(false);
            macAddrPanel.add(macAddrTextField);
            macAddrPanel.setToolTipText("Unique MAC address (fixed in hardware)");
            sddsInputPanel.add(macAddrPanel);


            final JPanel inputSamplingRatePanel = new JPanel();
            inputSamplingRatePanel.add(new JLabel("input sampling rate:"));
            inputSamplingRateTextField = new JTextField(9);
            inputSamplingRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            // Read-only, filled by getInputSamplingRate from both status and control registers.
            inputSamplingRateTextField.setEditable(false);
            inputSamplingRatePanel.add(inputSamplingRateTextField);
            inputSamplingRatePanel.add(new JLabel("Samples/s"));
            sddsInputPanel.add(inputSamplingRatePanel);

            final JPanel sddsTimeStampPanel = new JPanel();
            sddsTimeStampPanel.add(new JLabel("SDDS time tag:"));
            // Read-only, showing seconds derived by getSddsTimeStamp from an eight-byte status
            // count.
            sddsTimeStampTextField = new JTextField(15);
            sddsTimeStampTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            sddsTimeStampTextField.setEditable(false);
            sddsTimeStampPanel.add(sddsTimeStampTextField);
            sddsTimeStampPanel.add(new JLabel("s"));
            sddsInputPanel.add(sddsTimeStampPanel);


            final JPanel inputFrameCounterPanel = new JPanel();
            inputFrameCounterPanel.add(new JLabel("Input frame counter:"));
            inputFrameCounterTextField = new JTextField(15);
            inputFrameCounterTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            inputFrameCounterTextField.setEditable(false);
            inputFrameCounterPanel.add(inputFrameCounterTextField);
            sddsInputPanel.add(inputFrameCounterPanel);


            // Demod component
            demodPanel.setLayout(new GridLayout(0, 2));

            final JPanel demodInputSelPanel = new JPanel();
            demodInputSelPanel.add(new JLabel("Demod input selection:"));
            demodInputSelComboBox = new JComboBox();
            demodInputSelPanel.add(demodInputSelComboBox);
            demodPanel.add(demodInputSelPanel);
            // The combo indexes are the codes that get_creg28 and set_creg28 translate to and from
            // bits 7:5 of creg[0x1C], so adding or reordering entries changes the register
            // mapping.
            final String[] demodInputSelOptions = {"Disabled", "LAN/SDDS", "ADCs baseband I/Q", "ADCs IF undersampling", "Internal loopback Mod->demod"};
            for (int i = 0; i < demodInputSelOptions.length; i++) {
                demodInputSelComboBox.addItem(demodInputSelOptions[i]);
            }

            final JPanel chipRatePanel = new JPanel();
            chipRatePanel.add(new JLabel("Chip rate:"));
            demodChipRateTextField = new JTextField(10);
            demodChipRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            chipRatePanel.add(demodChipRateTextField);
            chipRatePanel.add(new JLabel("Chips/s"));
            demodPanel.add(chipRatePanel);

            final JPanel iCodePanel = new JPanel();
            iCodePanel.add(new JLabel("I-code:"));
            // Codes are typed in octal. setDemodICode accepts 0 to 3777 octal (2047 decimal), the
            // width of the 11-bit field split over creg[1] and creg[2].
            demodICodeTextField = new JTextField(5);
            demodICodeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            demodICodeTextField.setToolTipText("PN code for I-channel");
            iCodePanel.add(demodICodeTextField);
            iCodePanel.add(new JLabel("Octal"));
            demodPanel.add(iCodePanel);

            demodQCodePanel = new JPanel();
            demodQCodePanel.add(new JLabel("Q-code:"));
            demodQCodeTextField = new JTextField(5);
            demodQCodeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            demodQCodeTextField.setToolTipText("PN code for Q-channel");
            demodQCodePanel.add(demodQCodeTextField);
            demodQCodePanel.add(new JLabel("Octal"));
            demodPanel.add(demodQCodePanel);

            final JPanel demodCodeModePanel = new JPanel();
            demodCodeModePanel.add(new JLabel("Code mode:"));
            demodCodeModeComboBox = new JComboBox();
            demodCodeModePanel.add(demodCodeModeComboBox);
            // The same array also fills the modulator's code-mode combo, so both combos use index
            // 0 for the forward command code and index 1 for return mode 2.
            final String[] demodCodeModeOptions = {"Forward command code", "Return mode 2 code"};
            for (int i = 0; i < demodCodeModeOptions.length; i++) {
                demodCodeModeComboBox.addItem(demodCodeModeOptions[i]);
            }
            demodPanel.add(demodCodeModePanel);
            // Only hides or shows the Q-code panel. demodulationComboBox's listener also sets that
            // panel's visibility, and whichever runs last wins. In a refresh that is the
            // modulation listener, because get_creg26 runs after get_creg27 and a JComboBox fires
            // its action listeners on setSelectedIndex.
            demodCodeModeComboBox.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // for forward command code, Q code is hidden (not used). In general it is visible.
                    if (demodCodeModeComboBox.getSelectedIndex() == 0) {
                        demodQCodePanel.setVisible(false);
                    } else {
                        demodQCodePanel.setVisible(true);
                    }
                }
            });

            // An empty AWT label fills the right-hand cell so the symbol-rate fields start on a
            // new row.
            demodPanel.add(new Label(""));

            final JPanel iSymbolRatePanel = new JPanel();
            iSymbolRatePanel.add(new JLabel("I-channel symbol rate:"));
            demodISymbolRateTextField = new JTextField(10);
            demodISymbolRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            iSymbolRatePanel.add(demodISymbolRateTextField);
            iSymbolRatePanel.add(new JLabel("Symbols/s"));
            demodPanel.add(iSymbolRatePanel);

            demodQSymbolRatePanel = new JPanel();
            demodQSymbolRatePanel.add(new JLabel("Q-channel symbol rate:"));
            demodQSymbolRateTextField = new JTextField(10);
            demodQSymbolRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            demodQSymbolRatePanel.add(demodQSymbolRateTextField);
            demodQSymbolRatePanel.add(new JLabel("Symbols/s"));
            demodPanel.add(demodQSymbolRatePanel);

            final JPanel centerFrequencyPanel = new JPanel();
            centerFrequencyPanel.add(new JLabel("Input center frequency:"));
            demodPanel.add(centerFrequencyPanel);
            demodCenterFrequencyTextField = new JTextField(9);
            demodCenterFrequencyTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            centerFrequencyPanel.add(demodCenterFrequencyTextField);
            centerFrequencyPanel.add(new JLabel("Hz"));
            demodPanel.add(new JLabel(""));


            final JPanel demodOptionsPanel1 = new JPanel();
            spectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
            demodOptionsPanel1.add(spectrumInversionCheckBox);
            demodPanel.add(demodOptionsPanel1);

            final JPanel demodOptionsPanel2 = new JPanel();
            fecDecodingCheckBox = new JCheckBox("FEC decoding");
            demodOptionsPanel2.add(fecDecodingCheckBox);
            // Runs only on user clicks: setSelected called from code fires no ActionEvent on a
            // JCheckBox. That is why get_creg27 also sets the G2 box's enabled state itself.
            fecDecodingCheckBox.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {

                    if (fecDecodingCheckBox.isSelected()) {
                        fecG2InversionCheckBox.setEnabled(true);
                    } else {
                        fecG2InversionCheckBox.setEnabled(false);
                    }

                }
            });
            // Created after the listener above refers to it. This works because that listener runs
            // only on a later click.
            fecG2InversionCheckBox = new JCheckBox("G2 inversion");
            demodOptionsPanel2.add(fecG2InversionCheckBox);
            demodPanel.add(demodOptionsPanel2);

            final JPanel modulationPanel = new JPanel();
            modulationPanel.add(new JLabel("Modulation:"));
            demodulationComboBox = new JComboBox();
            modulationPanel.add(demodulationComboBox);
            demodPanel.add(modulationPanel);
            // The list is shared with the modulator combo: 0 BPSK, 1 dual sources, 2 single
            // source, 3 single source alternating. On the demodulator side these map to bits 1, 2
            // and 7 of creg[0x1A].
            final String[] dsssModulationOptions = {"BPSK", "SQPN dual sources", "SQPN single source", "SQPN single source alternating I/Q bits"};
            for (int i = 0; i < dsssModulationOptions.length; i++) {
                demodulationComboBox.addItem(dsssModulationOptions[i]);
            }
            // Registered only after the list is filled, so nothing during filling can call it
            // while demodQDelayCheckBox is still null.
            demodulationComboBox.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (demodulationComboBox.getSelectedIndex() == 0) { // BPSK
                        demodQCodePanel.setVisible(false);
                        demodQSymbolRatePanel.setVisible(false);
                        demodQSymbolRateTextField.setEditable(false);
                        demodQDelayCheckBox.setVisible(false);
                    } else if (demodulationComboBox.getSelectedIndex() == 1) { // SQPN dual sources
                        demodQCodePanel.setVisible(true);
                        demodQSymbolRatePanel.setVisible(true);
                        demodQSymbolRateTextField.setEditable(true);
                        demodQDelayCheckBox.setVisible(true);
                    } else { // single source (both 2 and 3), Q symbol rate is same as I
                        demodQCodePanel.setVisible(true);
                        demodQSymbolRatePanel.setVisible(true);
                        demodQSymbolRateTextField.setText(demodISymbolRateTextField.getText());
                        demodQSymbolRateTextField.setEditable(false);
                        demodQDelayCheckBox.setVisible(true);
                    }

                }
            });

            final JPanel dsssDemodOptionsPanel3 = new JPanel();
            demodQDelayCheckBox = new JCheckBox("Q-channel 1/2 symbol delayed");
            dsssDemodOptionsPanel3.add(demodQDelayCheckBox);
            demodPanel.add(dsssDemodOptionsPanel3);

            final JPanel demodEncodingPanel = new JPanel();
            demodEncodingPanel.add(new JLabel("Data Format:"));
            demodEncodingComboBox = new JComboBox();
            demodEncodingPanel.add(demodEncodingComboBox);
            demodPanel.add(demodEncodingPanel);
            final String[] encodingOptions = {"Undefined", "NRZ-L", "NRZ-M", "NRZ-S"};  // Note the undefined option first!
            // Index 0 has no register code of its own. set_creg26 leaves bits 5:3 at 000 for it,
            // and get_creg26 reads 000 back as index 1 (NRZ-L).
            for (int i = 0; i < encodingOptions.length; i++) {
                demodEncodingComboBox.addItem(encodingOptions[i]);
            }



            // DSSS modulator component
            dsssModPanel.setLayout(new GridLayout(0, 2));

            final JPanel dsssModEnablePanel = new JPanel();
            // Mirrors bit 7 of creg[0x3D]; set_creg61 writes it together with the modulator's
            // other mode bits.
            dsssModEnableCheckBox = new JCheckBox("Enable DSSS modulator");
            dsssModEnablePanel.add(dsssModEnableCheckBox);
            dsssModPanel.add(dsssModEnablePanel);


            final JPanel modChipRatePanel = new JPanel();
            modChipRatePanel.add(new JLabel("Chip rate:"));
            modChipRateTextField = new JTextField(10);
            modChipRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            modChipRatePanel.add(modChipRateTextField);
            modChipRatePanel.add(new JLabel("Chips/s"));
            dsssModPanel.add(modChipRatePanel);

            final JPanel modICodePanel = new JPanel();
            modICodePanel.add(new JLabel("I-code:"));
            modICodeTextField = new JTextField(5);
            modICodeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            modICodeTextField.setToolTipText("PN code for I-channel");
            modICodePanel.add(modICodeTextField);
            modICodePanel.add(new JLabel("Octal"));
            dsssModPanel.add(modICodePanel);

            modQCodePanel = new JPanel();
            modQCodePanel.add(new JLabel("Q-code:"));
            modQCodeTextField = new JTextField(5);
            modQCodeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            modQCodeTextField.setToolTipText("PN code for Q-channel");
            modQCodePanel.add(modQCodeTextField);
            modQCodePanel.add(new JLabel("Octal"));
            dsssModPanel.add(modQCodePanel);

            final JPanel modCodeModePanel = new JPanel();
            modCodeModePanel.add(new JLabel("Code mode:"));
            modCodeModeComboBox = new JComboBox();
            modCodeModePanel.add(modCodeModeComboBox);
            for (int i = 0; i < demodCodeModeOptions.length; i++) { // note demod and mod share the same options
                modCodeModeComboBox.addItem(demodCodeModeOptions[i]);
            }
            dsssModPanel.add(modCodeModePanel);
            // As on the demodulator side, dsssModulationComboBox's listener also sets
            // modQCodePanel's visibility. In a refresh get_creg61 runs after getModQCode, so the
            // modulation choice decides last.
            modCodeModeComboBox.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // for forward command code, Q code is hidden (not used). In general it is visible.
                    if (modCodeModeComboBox.getSelectedIndex() == 0) {
                        modQCodePanel.setVisible(false);
                    } else {
                        modQCodePanel.setVisible(true);
                    }
                }
            });

            dsssModPanel.add(new Label(""));

            final JPanel modCh1InputSelPanel = new JPanel();
            modCh1InputSelPanel.add(new JLabel("Ch1 input selection:"));
            modCh1InputSelComboBox = new JComboBox();
            modCh1InputSelPanel.add(modCh1InputSelComboBox);
            dsssModPanel.add(modCh1InputSelPanel);
            // setModICode stores the index directly in bits 5:4 of creg[0x3F], so two bits carry
            // it and the values 0..3 cover these four entries.
            final String[] ch1InputSelOptions = {"Disabled", "TCP server at port 1280", "PRBS11 test sequence", "Zeros"};
            for (int i = 0; i < ch1InputSelOptions.length; i++) {
                modCh1InputSelComboBox.addItem(ch1InputSelOptions[i]);
            }

            final JPanel modCh2InputSelPanel = new JPanel();
            modCh2InputSelPanel.add(new JLabel("Ch2 input selection:"));
            modCh2InputSelComboBox = new JComboBox();
            modCh2InputSelPanel.add(modCh2InputSelComboBox);
            dsssModPanel.add(modCh2InputSelPanel);
            // Stored in bits 5:4 of creg[0x41] by setModQCode. Choosing BPSK in the modulation
            // combo resets this combo to index 0.
            final String[] ch2InputSelOptions = {"Disabled", "TCP server at port 1281", "PRBS11 test sequence", "Zeros"};
            for (int i = 0; i < ch1InputSelOptions.length; i++) {
                modCh2InputSelComboBox.addItem(ch2InputSelOptions[i]);
            }
            
            final JPanel modEncodingPanel = new JPanel();
            modEncodingPanel.add(new JLabel("Data Format:"));
            modEncodingComboBox = new JComboBox();
            modEncodingPanel.add(modEncodingComboBox);
            dsssModPanel.add(modEncodingPanel);
            // Same four-entry list as the demodulator, with the same index-to-bits mapping, here
            // in creg[0x3D].
            for (int i = 0; i < encodingOptions.length; i++) {
            modEncodingComboBox.addItem(encodingOptions[i]);
            }

            dsssModPanel.add(new JLabel(" "));

            final JPanel dsss_iSymbolRatePanel = new JPanel();
            dsss_iSymbolRatePanel.add(new JLabel("I-channel symbol rate:"));
            modISymbolRateTextField = new JTextField(10);
            modISymbolRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            dsss_iSymbolRatePanel.add(modISymbolRateTextField);
            dsss_iSymbolRatePanel.add(new JLabel("Symbols/s"));
            dsssModPanel.add(dsss_iSymbolRatePanel);

            modQSymbolRatePanel = new JPanel();
            modQSymbolRatePanel.add(new JLabel("Q-channel symbol rate:"));
            modQSymbolRateTextField = new JTextField(10);
            modQSymbolRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            modQSymbolRatePanel.add(modQSymbolRateTextField);
            modQSymbolRatePanel.add(new JLabel("Symbols/s"));
            dsssModPanel.add(modQSymbolRatePanel);

            final JPanel modCenterFrequencyPanel = new JPanel();
            modCenterFrequencyPanel.add(new JLabel("Output center frequency:"));
            dsssModPanel.add(modCenterFrequencyPanel);
            modCenterFrequencyTextField = new JTextField(9);
            modCenterFrequencyTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            modCenterFrequencyPanel.add(modCenterFrequencyTextField);
            modCenterFrequencyPanel.add(new JLabel("Hz"));

            final JPanel dsssAmplitudePanel = new JPanel();
            dsssAmplitudePanel.add(new JLabel("Output amplitude:"));
            dsssModPanel.add(dsssAmplitudePanel);
            modAmplitudeTextField = new JTextField(9);
            modAmplitudeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            dsssAmplitudePanel.add(modAmplitudeTextField);
            // The label states the range that setModAmplitude enforces: a 16-bit value split over
            // creg[0x1D] and creg[0x1E].
            dsssAmplitudePanel.add(new JLabel("0-65535"));

            final JPanel dsssModOptionsPanel1 = new JPanel();
            dsssSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
            dsssModOptionsPanel1.add(dsssSpectrumInversionCheckBox);
            dsssModPanel.add(dsssModOptionsPanel1);

            final JPanel dsssModOptionsPanel2 = new JPanel();
            fecEncodingCheckBox = new JCheckBox("FEC encoding");
            dsssModOptionsPanel2.add(fecEncodingCheckBox);
            dsssModPanel.add(dsssModOptionsPanel2);

            final JPanel dsssModulationPanel = new JPanel();
            dsssModulationPanel.add(new JLabel("Modulation:"));
            dsssModulationComboBox = new JComboBox();
            dsssModulationPanel.add(dsssModulationComboBox);
            dsssModPanel.add(dsssModulationPanel);
            // note, modulation options were declared earlier
            for (int i = 0; i < dsssModulationOptions.length; i++) {
                dsssModulationComboBox.addItem(dsssModulationOptions[i]);
            }
            // Registered after the list is filled, like the demodulator combo, because it refers
            // to modQDelayCheckBox, which is created further down. For BPSK it also forces channel
            // 2 input to Disabled, so the next setModQCode stores index 0 in bits 5:4 of
            // creg[0x41].
            dsssModulationComboBox.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (dsssModulationComboBox.getSelectedIndex() == 0) { // BPSK
                        modCh2InputSelComboBox.setSelectedIndex(0);       // set Q channel disabled
                        modQCodePanel.setVisible(false);                  // Q-code not required
                        modQSymbolRatePanel.setVisible(false);
                        modQSymbolRateTextField.setEditable(false);
                        modQDelayCheckBox.setVisible(false);
                    } else if (dsssModulationComboBox.getSelectedIndex() == 1) { // SQPN dual sources
                        modQCodePanel.setVisible(true);
                        modQSymbolRatePanel.setVisible(true);
                        modQSymbolRateTextField.setEditable(true);
                        modQDelayCheckBox.setVisible(true);
                    } else { // single source
                        modQSymbolRateTextField.setText(modISymbolRateTextField.getText());
                        modQSymbolRateTextField.setEditable(false);
                        modQCodePanel.setVisible(true);
                        modQSymbolRatePanel.setVisible(true);
                        modQDelayCheckBox.setVisible(true);
                    }

                }
            });

            final JPanel dsssModOptionsPanel3 = new JPanel();
            // Mirrors bit 6 of creg[0x3C], not of creg[0x3D]; getExtTxGain and setExtTxGain handle
            // it together with the gain and TX_ENB.
            modQDelayCheckBox = new JCheckBox("Q-channel 1/2 symbol delay");
            dsssModOptionsPanel3.add(modQDelayCheckBox);
            dsssModPanel.add(dsssModOptionsPanel3);

            // external transmitter gain field
            extTxGainPanel = new JPanel();
            extTxGainPanel.add(new JLabel("External transmitter gain:"));
            dsssModPanel.add(extTxGainPanel);
            extTxGainTextfield = new JTextField(5);
            extTxGainTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
            extTxGainPanel.add(extTxGainTextfield);
            // The label shows the 10-bit limit, 0 to 1023, that setExtTxGain enforces.
            extTxGainPanel.add(new JLabel("[<1024]"));
            
            // TX_ENB
            extTxPanel = new JPanel();
            tx_enb_CheckBox = new JCheckBox("TX_ENB");
            // Stored as bit 4 of creg[0x3C] by setExtTxGain and read back from there by
            // getExtTxGain.
            tx_enb_CheckBox.setToolTipText("External power amplifier on/off command. Slow. Compatible with COM-35xx transceivers. pin J4/A17");
            extTxPanel.add(tx_enb_CheckBox);
            dsssModPanel.add(extTxPanel);
            
            
            // Output component and network tab
            outputPanel.setLayout(new GridLayout(0, 2));

            final JPanel IPAddress2Panel = new JPanel();
            IPAddress2Panel.add(new JLabel("Static IP address:"));
            outputPanel.add(IPAddress2Panel);
            // Second static address, held in creg[0x29]..creg[0x2C]; getIPAddress2_string returns
            // the same bytes as a dotted string.
            IPaddress2Field = new IPAddressTextFieldCollection("IP address", false);
            IPAddress2Panel.add(IPaddress2Field);

            final JPanel subnetMaskPanel = new JPanel();
            subnetMaskPanel.add(new JLabel("Subnet mask:"));
            outputPanel.add(subnetMaskPanel);
            // Held in creg[0x33]..creg[0x36] and written to registers 51–54.
            subnetMaskField = new IPAddressTextFieldCollection("IP address", false);
            subnetMaskPanel.add(subnetMaskField);

            final JPanel gatewayAddrPanel = new JPanel();
            gatewayAddrPanel.add(new JLabel("Gateway address:"));
            outputPanel.add(gatewayAddrPanel);
            // Held in creg[0x37]..creg[0x3A] and written to registers 55–58, last in the store
            // chain.
            gatewayAddrField = new IPAddressTextFieldCollection("IP address", false);
            gatewayAddrPanel.add(gatewayAddrField);

            outputPanel.add(new JLabel(" "));
            
            final JPanel destIPPanel = new JPanel();
            destIPPanel.add(new JLabel("Destination IP address:"));
            outputPanel.add(destIPPanel);
            // Held in creg[0x2D]..creg[0x30] and written to registers 45–48.
            destIPField = new IPAddressTextFieldCollection("IP address", false);
            destIPPanel.add(destIPField);

            final JPanel destPortPanel = new JPanel();
            destPortPanel.add(new JLabel("destination port:"));
            // Holds a decimal port that setDestPort splits little-endian into creg[0x31] and
            // creg[0x32].
            destPortTextField = new JTextField(5);
            destPortTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            destPortPanel.add(destPortTextField);
            outputPanel.add(destPortPanel);


            // General component (created but not added to the dialog)
            final JPanel generalPanel = new JPanel();
            generalPanel.setLayout(new GridLayout(0, 2));
            generalPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));


            // Create panel for buttons

            final JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            mainPanel.add(buttonPanel);


            final JButton defaultButton = new JButton("Restore Default");
            defaultButton.setPreferredSize(new Dimension(120, 30));
            buttonPanel.add(defaultButton);
            defaultButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent e) {
                    messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
                    errorDialogTitle = "Confirm resetting to default configuration";
                    // showConfirmDialog returns 0 (YES_OPTION) for Yes. No, or closing the box,
                    // leaves creg and the widgets untouched.
                    final int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                    if (optionDialogResponse == 0) {
                        // Replaces only the local creg values; nothing reaches the board until
                        // Apply or Ok. The refresh that follows also re-reads the status registers
                        // from the board.
                        resetDefaultConfig();
                        refreshBasicSettingsDialog();
                    }
                }
            });


            final int horizButtonSize = 75;

            final JButton applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(applyButton);
            applyButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // The shared flag blocks a second click until finished() clears it on the
                    // event thread, so two store sequences never overlap.
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;

                        // settingsExecute runs in construct(), off the event-dispatch thread, so
                        // the long run of register writes does not freeze the window.
                        final SwingWorker swingWorker = new SwingWorker() {

                            @Override
                            public Object construct() {
                                settingsExecute(false);
                                return "";
                            }

                            @Override
                            public void finished() { // Runs on the event-dispatching thread.
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();
                    }
                }
            });

            final JButton okButton = new JButton("Ok");
            okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(okButton);
            okButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;

                        final SwingWorker swingWorker = new SwingWorker() {

                            @Override
                            public Object construct() {
                                // Passing true hides the dialog after a fully successful store; on
                                // any failure the dialog stays open.
                                settingsExecute(true);
                                return "";
                            }

                            @Override
                            public void finished() { // Runs on the event-dispatching thread.
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();
                    }
                }
            });

            // goto advanced settings
            final JButton advanceButton = new JButton("Advanced");
            advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(advanceButton);
            advanceButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        final SwingWorker swingWorker = new SwingWorker() {

                            @Override
                            public Object construct() {

                                // Node addresses start at 1 while treeNodeArray starts at 0, hence
                                // the minus one. The advanced dialog is opened first, and then
                                // this dialog is closed and disposed.
                                SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
                                closeAndDisposeBasicSettingsDialog();

                                return "";
                            }

                            @Override
                            public void finished() { // Runs on the event-dispatching thread.
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();
                    }
                }
            });

            final JButton cancelButton = new JButton("Cancel");
            cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(cancelButton);

            cancelButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Only hides the dialog. Edited fields are not written, and the next open
                    // overwrites them from freshly loaded control registers.
                    basicSettingsDialog.setVisible(false);
                }
            });
            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);
            // Centres the packed dialog on the toolkit's screen size; a dialog larger than the
            // screen gets a negative position.
            final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();  // center of screen
            final int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2d);
            final int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2d);
            basicSettingsDialog.setLocation(x, y);

        }

        // Order matters: creg must be loaded before refreshBasicSettingsDialog decodes it into
        // widgets. In simulation mode this load keeps local values once defaults are present.
        getAllControlRegs(addressString);
        refreshBasicSettingsDialog();
        basicSettingsDialog.setVisible(true);
    }

    /**
     * Executed when the Ok/Apply button is clicked on the Basic settings
     * dialog. The boolean argument determines whether the window is to be
     * closed upon successful storing of the settings.
     * @param okWasPressed
     */
    private void settingsExecute(final boolean okWasPressed) {
        // A zero from storeSettingInVelnoTor leaves the dialog open; the setter that failed has
        // already shown its error and, for most fields, selected the bad text.
        if (storeSettingInVelnoTor() > 0) { // if successful
            if (okWasPressed) { // ok button, hide the dialog
                basicSettingsDialog.setVisible(false);
            } else { // apply button,  get focus to some ui object
                demodChipRateTextField.requestFocus();
            }
        }
    }

    /**
     * Re-reads the status registers and displays the settings held in the
     * control registers in the dialog box.
     */
    private int refreshBasicSettingsDialog() {
        // Status registers are read first because the MAC address, sampling rate, time tag and
        // frame counter come from sreg. The getters after them only decode the creg that was
        // already loaded.
        getAllStatusRegs(addressString);
        
        get_creg0();
        getIPAddress1();
        getMulticastIPAddress1();
        getMacAddr();
        getInputSamplingRate(); 
        getSddsTimeStamp();
        getInputFrameCounter();
        
        // Getter order matters because the combo listeners change visibility and copy text.
        // get_creg26 and get_creg61 run after the code-mode and symbol-rate getters, so their
        // modulation choices decide the Q panels and the copied Q rates.
        getDemodICode();
        getDemodQCode();
        get_creg27();
        getDemodChipRate();
        getDemodISymbolRate();
        getDemodQSymbolRate();
        getDemodCenterFrequency();
        get_creg26();
        get_creg28();
        getModICode();
        getModQCode();
        getModChipRate();
        getModISymbolRate();
        getModQSymbolRate();
        getModAmplitude();
        getExtTxGain(); // tx_enb_CheckBox here
        getModCenterFrequency();
        get_creg61();
        getIPAddress2();
        getSubnetMask();
        getGatewayAddr();
        getDestIP();
        getDestPort();

        // Repaints after panels may have been hidden or shown by the combo listeners.
        basicSettingsDialog.repaint();
        return 1;
    }

    /**
     * Takes the configuration parameters from the GUI and places it into the
     * COM. Stops at the first setting that fails.
     */
    private int storeSettingInVelnoTor() {
        // The nesting is one fixed sequence that stops at the first setter returning 0. Settings
        // sent before a failure stay on the board; the store does not roll back.
        int status = 1;
        if (status > 0) {
            status = set_creg0();
            if (status > 0) {
                status = setIPAddress1();
                if (status > 0) {
                    status = setMulticastIPAddress1();
                    if (status > 0) {                
                        // The chip rate goes first because setDemodICode derives cic_r from it and
                        // both symbol-rate setters divide it to get their spreading factors.
                        status = setDemodChipRate();                    
                        if (status > 0) {
                            status = setDemodICode();
                            if (status > 0) {
                                // Must follow setDemodICode, which computes the cic_r value whose
                                // upper bits this call stores in creg[4].
                                status = setDemodQCode();
                                if (status > 0) {
                                    status = setDemodISymbolRate();
                                    if (status > 0) {
                                        status = setDemodQSymbolRate();
                                        if (status > 0) {
                                            status = setDemodCenterFrequency();
                                            if (status > 0) {
                                                // Always writes 0 to register 25 before the mode
                                                // bytes that follow.
                                                status = setFreqAcqRange();
                                                if (status > 0) {
                                                    status = set_creg26();                                
                                                    if (status > 0) { 
                                                        status = set_creg27();
                                                        if (status > 0) {
                                                            status = set_creg28();
                                                            if (status > 0) {
                                                                status = setModChipRate();
                                                                if (status > 0) {
                                                                    status = setModICode();
                                                                    if (status > 0) {
                                                                        status = setModQCode();
                                                                        if (status > 0) {
                                                                            status = setModISymbolRate();
                                                                            if (status > 0) {
                                                                                status = setModQSymbolRate();
                                                                                if (status > 0) {
                                                                                    status = setModAmplitude();
                                                                                    if (status > 0) {
                                                                                        // setExtTxGain runs before set_creg61. Together they
                                                                                        // write creg[0x3C] and creg[0x3D], and the
                                                                                        // alternating I/Q choice is carried only by bit 7 of
                                                                                        // creg[0x3C].
                                                                                        status = setModCenterFrequency();
                                                                                        if (status > 0) {
                                                                                        status = setExtTxGain();
                                                                                            if (status > 0) {
                                                                                                status = set_creg61();
                                                                                                if (status > 0) {
                                                                                                    status = setIPAddress2();  
                                                                                                    if (status > 0) {
                                                                                                        status = setSubnetMask();
                                                                                                        if (status > 0) {
                                                                                                            status = setDestIP();
                                                                                                            if (status > 0) {
                                                                                                                status = setDestPort();                                                                                                
                                                                                                                if (status > 0) {
                                                                                                                    status = setGatewayAddr();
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
        }
        return status; // zero, ie fail, if any setting has failed.
    }
    
    /**
     * Fills all 82 entries of creg with fixed default bytes in register order; nothing is sent to
     * the board. getAllControlRegs calls it in simulation mode while creg[0x25] is still 0.
     */
    private void resetDefaultConfig(){
        
        creg[0] = 0x00;
        // Multi-byte fields here follow the setters' byte order: the lowest register holds the
        // least significant byte. The IPv4 fields are the exception and run from first octet to
        // last.
        creg[1] = 0x12;
        creg[2] = 0x0D;
        creg[3] = 0x9B;
        creg[4] = 0x07;
        creg[5] = 0x41;
        creg[6] = 0xA7;
        creg[7] = 0x4D;
        creg[8] = 0x06;
        creg[9] = 0x2D;
        creg[10] = 0x3E;
        creg[11] = 0x05;        
        creg[12] = 0x00;
        creg[13] = 0x00;
        creg[14] = 0x00;
        creg[15] = 0x00;        
        creg[16] = 0x00;
        creg[17] = 0x34;
        creg[18] = 0x01;
        creg[19] = 0x00;
        creg[20] = 0x00;
        creg[21] = 0x00;        
        creg[22] = 0x00;
        creg[23] = 0x00;
        creg[24] = 0x00;
        creg[25] = 0x00;   
        creg[26] = 0x00;
        creg[27] = 0x12;
        creg[28] = 0x89;
        creg[29] = 0x30;
        creg[30] = 0x75;
        creg[31] = 0x00;        
        creg[32] = 0x01;
        creg[33] = 0xE1;
        creg[34] = 0x00;
        creg[35] = 0x00;
        creg[36] = 0x01;
        creg[37] = 0xAC;  // ip address
        creg[38] = 0x10;
        creg[39] = 0x01;
        creg[40] = 0x01;
        creg[41] = 0xAC;  // ip address
        creg[42] = 0x10;
        creg[43] = 0x01;
        creg[44] = 0x02;
        creg[45] = 0xAC; // dest ip address
        creg[46] = 0x10;
        creg[47] = 0x01;
        creg[48] = 0x44;
        creg[49] = 0x01;  // destination port
        creg[50] = 0x04;     
        creg[51] = 0xFF;  // subnet mask
        creg[52] = 0xFF;
        creg[53] = 0xFF;
        creg[54] = 0x00;        
        creg[55] = 0xAC;  
        creg[56] = 0x10;
        creg[57] = 0x01;
        creg[58] = 0x03;
        creg[59] = 0xC8; // ext tx gain (low byte) 
        creg[60] = 0x10; // ext tx gain (hi byte) [bit4 is txenb] [bit6 dly Q]        
        creg[61] = 0xC0;
        creg[62] = 0x12;
        creg[63] = 0x25;
        creg[64] = 0x9B;        
        creg[65] = 0x0F;
        creg[66] = 0x41;
        creg[67] = 0xA7;
        creg[68] = 0x4D;  // chiprate
        creg[69] = 0x06;
        creg[70] = 0x2D;
        creg[71] = 0x3E;
        creg[72] = 0x05;        
        creg[73] = 0x00;
        creg[74] = 0x00;
        creg[75] = 0x00;
        creg[76] = 0x00;
        creg[77] = 0x00;        
        creg[78] = 0x00;
        creg[79] = 0x00;
        creg[80] = 0x00;
        creg[81] = 0x00;        

    }
    
    /**
     * In simulation mode no board is queried. A zero in creg[0x25], the first static IP octet,
     * means nothing is loaded yet, so defaults are copied in; once it is non-zero, later calls
     * keep the local values and edits.
     */
    public void getAllControlRegs(String addressString) {
        if (UserPreferences.getCommSimIsSelectedByDefault()) {
            if (creg[0x25] != 0) return;
            else resetDefaultConfig();
        } else {
        // The reply is read as two hex digits per register from register 0 up; "0A1F", for
        // example, sets creg[0] = 10 and creg[1] = 31. A short reply leaves later registers
        // unchanged, an unparsable pair keeps the old value, and pairs past index 81 hit the array
        // bound and are swallowed by the same catch.
        String reg_hex = Comms.queryMultipleRegister(addressString,
                creg.length, 0);
        
        for (int i = 0; i < reg_hex.length() / 2; i++) {
            try {
                creg[i] = Integer.parseInt(
                        reg_hex.substring(2 * i, 2 * (i + 1)), 16);
            } catch (Exception ex) {
            }
        }
        }
    }

	/**
	 * Reads all status registers from the board into sreg.
	 *
	 * @param addressString address of the board
	 */
	private void getAllStatusRegs(String addressString) {
		// Same two-hex-digits-per-register parsing as getAllControlRegs, but with no simulation
		// branch, so the reply from Comms is used in every mode.
		String reg_hex = Comms.queryMultipleStatusRegister(addressString,
				sreg.length, 0);

		for (int i = 0; i < reg_hex.length() / 2; i++) {
			try {
				sreg[i] = Integer.parseInt(reg_hex.substring(2 * i, 2 * (i + 1)), 16);
			} catch (Exception ex) {
			}
		}

    }

    
    /**
     * Reads one status register, sending its number as a two-digit decimal string (13 becomes
     * "13"). An empty or unparsable reply leaves sreg unchanged.
     */
    private void getStatusReg(int regno_int) {
        String regno = String.format("%02d", regno_int);
        String reg_hex = Comms.queryStatusRegister(addressString, regno);
        if (reg_hex.length() != 0) {
            try {
                sreg[regno_int] = Integer.parseInt(reg_hex, 16);
            } catch (Exception ex) {
                // do nothing
            }
        }
    }
    
    /**
     * Bit 0 of creg[0] selects the UDP button when set; any other value selects TCP.
     */
    private void get_creg0() {
        if ((creg[0] & 0x01) == 0x01)     
            jrb1.setSelected(true);
        else
            jrb2.setSelected(true);
    }     

    
    public void getIPAddress1() {
    	// Formats the four bytes as decimal octets. The editable flags are set again on every
    	// refresh.
    	String ipAddress = String.format("%d.%d.%d.%d", creg[0x25], creg[0x26], creg[0x27], creg[0x28]);
        IPaddress1Field.setIPAddress(ipAddress);
        IPaddress1Field.textField1.setEditable(true);
        IPaddress1Field.textField2.setEditable(true);
        IPaddress1Field.textField3.setEditable(true);
        IPaddress1Field.textField4.setEditable(true);              
    }
    
    public void getMulticastIPAddress1() {
    	String ipAddress = String.format("%d.%d.%d.%d", creg[0x21], creg[0x22], creg[0x23], creg[0x24]);
        IPMulticastAddress1Field.setIPAddress(ipAddress);
        IPMulticastAddress1Field.textField1.setEditable(true);
        IPMulticastAddress1Field.textField2.setEditable(true);
        IPMulticastAddress1Field.textField3.setEditable(true);
        IPMulticastAddress1Field.textField4.setEditable(true);              
    }

    /**
     * Bits 7:5 of creg[0x1C] choose the input source, tested in the same order as get_creg28. In
     * simulation mode the 000 source shows a fixed 6.25e6 instead of a measured rate.
     */
    private void getInputSamplingRate() {
        int isr;
        if (UserPreferences.getCommSimIsSelectedByDefault()) {
            if ((creg[0x1C] & 0xE0) == 0x00) isr = 6250000;
            else if ((creg[0x1C] & 0xE0) == 0x40) isr = (int)frequency_reference_double;
            else if ((creg[0x1C] & 0x60) == 0x60) isr = (int)frequency_reference_double;
            else if ((creg[0x1C] & 0xE0) == 0x80) isr = (int)frequency_reference_double;         
            else isr = 0;
            isr_double = isr;
        }
        else {
            // For the 000 source the rate is a 28-bit count: the low nibble of sreg[0x0D] above
            // sreg[0x0C], [0x0B] and [0x0A]. For example, 0x0CCCCCCD = 214748365 gives 214748365 ×
            // 125e6 / 2^32 ≈ 6250000.006.
            if ((creg[0x1C] & 0xE0) == 0x00)     {                                   
                isr = (sreg[0x0D] & 0xf); 
                isr = (isr << 8) | sreg[0x0C] & 0xFF;
                isr = (isr << 8) | sreg[0x0B] & 0xFF;
                isr = (isr << 8) | sreg[0x0A] & 0xFF;
                isr_double = isr*(frequency_reference_double / Math.pow(2,32));
            }
            else if ((creg[0x1C] & 0xE0) == 0x40) {
                isr_double = frequency_reference_double;
            }
            else if ((creg[0x1C] & 0x60) == 0x60) {
                isr_double = frequency_reference_double;
            }       
            else if ((creg[0x1C] & 0xE0) == 0x80) {
                isr_double = frequency_reference_double;         
            }
            else {
                isr = 0;
                isr_double = isr;
            }
        }
		inputSamplingRateTextField.setText(df.format(isr_double));
    }

    /**
     * Builds a 64-bit count from sreg[0x15] (most significant) down to sreg[0x0E], eight bytes.
     * Each count is 250 ps, so 4,000,000,000 counts show as 1 s.
     */
    private void getSddsTimeStamp() {     
        long sts = 0;        
        for (int i = 0x15; i > 0x0d; i--) {
            sts = (sts << 8) | sreg[i]  & 0xFF;            
        }
        double sts_double = sts*250.0e-12;
        sddsTimeStampTextField.setText(df.format(sts_double));
    }

    /**
     * Four bytes, sreg[0x19] down to sreg[0x16], collected in a long so a top byte of 0x80 or more
     * stays positive; for example, bytes 00 01 00 00 show as 65536.
     */
    private void getInputFrameCounter() {
        long ifc = 0;        
        for (int i = 0x19; i > 0x15; i--) {
            ifc = (ifc << 8) | sreg[i] & 0xFF;            
        }
        inputFrameCounterTextField.setText(new StringBuilder().append(ifc).toString());
    }

    /**
     * An 11-bit code: bits 10:8 come from the low three bits of creg[2], whose upper bits hold
     * cic_r, and bits 7:0 from creg[1]. For example, creg[2] = 0x7A and creg[1] = 0x9C give 0x29C
     * = 668, shown as octal 1234.
     */
    private void getDemodICode() {
        int iCode = creg[0x2] & 0x07;
        iCode = (iCode << 8) | creg[0x1] & 0xFF;
        String iCode_oct = Integer.toOctalString(iCode);
        iCode_oct = MiscUsefulMethods.zeroPadNumber(iCode_oct, 3);
        demodICodeTextField.setText(iCode_oct);
    }

    private void getDemodQCode() {
        int qCode = creg[0x4] & 0x07;
        qCode = (qCode << 8) | creg[0x3] & 0xFF;
        String qCode_oct = Integer.toOctalString(qCode);
        qCode_oct = MiscUsefulMethods.zeroPadNumber(qCode_oct, 3);
        demodQCodeTextField.setText(qCode_oct);
    }

    /**
     * Rebuilds the little-endian word from creg[5] (low) to creg[8] (high) as a signed int;
     * 0x020C49BA, for example, shows as 999999.989 chips/s. setDemodChipRate's 62e6 limit keeps
     * the stored word below 2^31, so it reads back positive.
     */
    private void getDemodChipRate() {
        int cr = creg[0x8] & 0xFF;
        cr = (cr << 8) | creg[0x7] & 0xFF;     
        cr = (cr << 8) | creg[0x6] & 0xFF;
        cr = (cr << 8) | creg[0x5] & 0xFF;
        demodChipRate_double = cr*(frequency_reference_double/Math.pow(2,32));
        demodChipRateTextField.setText(df.format(demodChipRate_double));
    }
    
    /**
     * Same little-endian word and scaling as the chip rate, taken from creg[9]..creg[0xC].
     */
    private void getDemodISymbolRate() {
        int sr = creg[0xC] & 0xFF;
        sr = (sr << 8) | creg[0xB] & 0xFF;
        sr = (sr << 8) | creg[0xA] & 0xFF;
        sr = (sr << 8) | creg[0x9] & 0xFF;
        demodISymbolRate_double = sr * (frequency_reference_double / Math.pow(2, 32));
        demodISymbolRateTextField.setText(df.format(demodISymbolRate_double));
    }
    
    private void getDemodQSymbolRate() {
        int sr = creg[0x10] & 0xFF;
        sr = (sr << 8) | creg[0xF] & 0xFF;
        sr = (sr << 8) | creg[0xE] & 0xFF;
        sr = (sr << 8) | creg[0xD] & 0xFF;
        demodQSymbolRate_double = sr * (frequency_reference_double / Math.pow(2, 32));
        demodQSymbolRateTextField.setText(df.format(demodQSymbolRate_double));
    }

    /**
     * Same scaling, but the int is signed, so a word of 2^31 or more shows as a negative
     * frequency: a stored 70e6 reads back as about -55e6, that is 70e6 - 125e6.
     */
    private void getDemodCenterFrequency() {
        int cf = creg[0x18] & 0xFF;
        cf = (cf << 8) | creg[0x17] & 0xFF;
        cf = (cf << 8) | creg[0x16] & 0xFF;
        cf = (cf << 8) | creg[0x15] & 0xFF;
        double centerFrequency_double = cf * (frequency_reference_double / Math.pow(2, 32));
        demodCenterFrequencyTextField.setText(df.format(centerFrequency_double));
    }
    
    /**
     * Bit 0 is spectrum inversion. Bit 1 clear means BPSK; bit 1 set with bit 2 set means index 2;
     * bit 1 set with bit 2 clear gives index 3 if bit 7 is set, otherwise index 1. For example,
     * 0x4B decodes to inversion, dual sources, Q delay and NRZ-M.
     */
    private void get_creg26() {
        if ((creg[0x1A] & 0x01) == 0x00)     
            spectrumInversionCheckBox.setSelected(false);
        else
            spectrumInversionCheckBox.setSelected(true);
       
        if ((creg[0x1A] & 0x02) == 0x00)     
            demodulationComboBox.setSelectedIndex(0);
        else {
            if ((creg[0x1A] & 0x04) == 0x00) {  
                if ((creg[0x1A] & 0x80) == 0x00) demodulationComboBox.setSelectedIndex(1);
                else demodulationComboBox.setSelectedIndex(3);
            }            
            else demodulationComboBox.setSelectedIndex(2);
        }
        
        if ((creg[0x1A] & 0x40) == 0x00)     
            demodQDelayCheckBox.setSelected(false);
        else
            demodQDelayCheckBox.setSelected(true);           
        
        // Bits 5:3: 000 → NRZ-L, 001 → NRZ-M, 010 → NRZ-S; the values 011 to 111 show as
        // Undefined.
        if ((creg[0x1A] & 0x38) == 0x00)
            demodEncodingComboBox.setSelectedIndex(1);
        else if ((creg[0x1A] & 0x38) == 0x08)
            demodEncodingComboBox.setSelectedIndex(2);
        else if ((creg[0x1A] & 0x38) == 0x10)
            demodEncodingComboBox.setSelectedIndex(3);
        else // other values are reserved, default to undefined
            demodEncodingComboBox.setSelectedIndex(0);    

    }

    /**
     * Bit 1 is FEC decoding, bit 2 is G2 inversion and bit 4 is code mode. The G2 box is enabled
     * here because setSelected does not run the FEC checkbox's listener.
     */
    private void get_creg27() {
        if ((creg[0x1B] & 0x02) == 0x00) {
            fecDecodingCheckBox.setSelected(false);   
            fecG2InversionCheckBox.setEnabled(false);
        }
        else {
            fecDecodingCheckBox.setSelected(true);
            fecG2InversionCheckBox.setEnabled(true);
        }
        
        if ((creg[0x1B] & 0x04) == 0x00)     
            fecG2InversionCheckBox.setSelected(false);   
        else
            fecG2InversionCheckBox.setSelected(true);         
                
        if ((creg[0x1B] & 0x10) == 0x00)
            demodCodeModeComboBox.setSelectedIndex(0); // Forward command code
        else
            demodCodeModeComboBox.setSelectedIndex(1); // Return mode 2
        
    }
    
    /**
     * 0x20, the value set_creg28 writes for Disabled, matches no branch and falls to index 0. Any
     * value with bits 6:5 both set gives index 3.
     */
    private void get_creg28() {
        if ((creg[0x1C] & 0xe0) == 0x00) // receive from SDDS
            demodInputSelComboBox.setSelectedIndex(1); 
        else if ((creg[0x1C] & 0xe0) == 0x40)
            demodInputSelComboBox.setSelectedIndex(2);
        else if ((creg[0x1C] & 0x60) == 0x60)
            demodInputSelComboBox.setSelectedIndex(3);          
        else if ((creg[0x1C] & 0xe0) == 0x80)
            demodInputSelComboBox.setSelectedIndex(4);
        else // other values, default to disabled
            demodInputSelComboBox.setSelectedIndex(0);
    }        

    /**
     * Bits 5:4 of creg[0x3F] give the channel 1 input index. For example, 0x22 yields code bits
     * 10:8 = 2 and index 2 (PRBS11).
     */
    private void getModICode() {
        int iCode = creg[0x3f] & 0x07;
        iCode = iCode << 8 | creg[0x3e] & 0xFF;
        String iCode_oct = Integer.toOctalString(iCode);
        iCode_oct = MiscUsefulMethods.zeroPadNumber(iCode_oct, 3);
        modICodeTextField.setText(iCode_oct);

        int index = (creg[0x3f] >> 4) & 0x03;
        modCh1InputSelComboBox.setSelectedIndex(index);
    }

    /**
     * In creg[0x41], bits 2:0 are code bits 10:8, bit 3 is code mode and bits 5:4 are the channel
     * 2 input index.
     */
    private void getModQCode() {
        int qCode = creg[0x41] & 0x07;
        qCode = qCode << 8 | creg[0x40] & 0xFF;
        String qCode_oct = Integer.toOctalString(qCode);
        qCode_oct = MiscUsefulMethods.zeroPadNumber(qCode_oct, 3);
        modQCodeTextField.setText(qCode_oct);

        int index = (creg[0x41]>>4) & 0x03;
        modCh2InputSelComboBox.setSelectedIndex(index);
        
        if ((creg[0x41] & 0x08) == 0x00)
            modCodeModeComboBox.setSelectedIndex(0); // Forward command code
        else
            modCodeModeComboBox.setSelectedIndex(1); // Return mode 2
    }
    
    /**
     * Same little-endian word and scaling as the demodulator chip rate, from
     * creg[0x42]..creg[0x45].
     */
    private void getModChipRate() {
        int cr = creg[0x45] & 0xFF;
        cr = (cr << 8) | creg[0x44] & 0xFF;     
        cr = (cr << 8) | creg[0x43] & 0xFF;
        cr = (cr << 8) | creg[0x42] & 0xFF;
        modChipRate_double = cr*(frequency_reference_double/Math.pow(2,32));
        modChipRateTextField.setText(df.format(modChipRate_double));
    }
    
    private void getModISymbolRate() {
        int sr = creg[0x49] & 0xFF;
        sr = (sr << 8) | creg[0x48] & 0xFF;
        sr = (sr << 8) | creg[0x47] & 0xFF;
        sr = (sr << 8) | creg[0x46] & 0xFF;
        modISymbolRate_double = sr * (frequency_reference_double / Math.pow(2, 32));
        modISymbolRateTextField.setText(df.format(modISymbolRate_double));
    }
    
    private void getModQSymbolRate() {
        int sr = creg[0x4D] & 0xFF;
        sr = (sr << 8) | creg[0x4C] & 0xFF;
        sr = (sr << 8) | creg[0x4B] & 0xFF;
        sr = (sr << 8) | creg[0x4A] & 0xFF;
        modQSymbolRate_double = sr * (frequency_reference_double / Math.pow(2, 32));
        modQSymbolRateTextField.setText(df.format(modQSymbolRate_double));
    }
    
    /**
     * A 16-bit unsigned value with creg[0x1E] as the high byte; 0x9C and 0x40, for example, give
     * 40000.
     */
    private void getModAmplitude() {
        int da = creg[0x1e] & 0xFF;
        da = (da << 8) | creg[0x1d] & 0xFF;
        modAmplitudeTextField.setText(new StringBuilder().append(da).toString());
    }

    /**
     * Bits 1:0 of creg[0x3C] are gain bits 9:8, bit 4 is TX_ENB and bit 6 is the modulator's Q
     * delay; bit 7 is read by get_creg61.
     */
    private void getExtTxGain() {
        long etg = creg[0x3c] & 0x03;
        etg = (etg << 8) | creg[0x3b] & 0xFF;
        extTxGainTextfield.setText(new StringBuilder().append(etg).toString()); 
        
        if ((creg[0x3c] & 0x10) == 0x00) 
            tx_enb_CheckBox.setSelected(false);
        else
            tx_enb_CheckBox.setSelected(true);  
        
        if ((creg[0x3c] & 0x40) == 0x00) 
            modQDelayCheckBox.setSelected(false);
        else
            modQDelayCheckBox.setSelected(true);        
    }
    
    /**
     * Same signed scaling as the demodulator centre frequency, so words of 2^31 or more show as
     * negative frequencies.
     */
    private void getModCenterFrequency() {
        int cf = creg[0x51] & 0xFF;
        cf = (cf << 8) | creg[0x50] & 0xFF;
        cf = (cf << 8) | creg[0x4F] & 0xFF;
        cf = (cf << 8) | creg[0x4E] & 0xFF;
        double centerFrequency_double = cf * (frequency_reference_double / Math.pow(2, 32));
        modCenterFrequencyTextField.setText(df.format(centerFrequency_double));
    }    
        
    /**
     * The alternating single-source choice is bit 7 of creg[0x3C], not of creg[0x3D], whose bit 7
     * is the modulator enable.
     */
    private void get_creg61() {
        if ((creg[0x3d] & 0x01) == 0x00)     
            dsssSpectrumInversionCheckBox.setSelected(false);
        else
            dsssSpectrumInversionCheckBox.setSelected(true);     
        
        if ((creg[0x3d] & 0x02) == 0x00)     
            dsssModulationComboBox.setSelectedIndex(0);
        else {
            if ((creg[0x3d] & 0x04) == 0x00) {  
                if ((creg[0x3c] & 0x80) == 0x00) dsssModulationComboBox.setSelectedIndex(1);
                else dsssModulationComboBox.setSelectedIndex(3);
            }            
            else dsssModulationComboBox.setSelectedIndex(2);
        }
        
        // Combo index 0 is "Undefined", so register values map to the next index
        if ((creg[0x3d] & 0x38) == 0x00)
            modEncodingComboBox.setSelectedIndex(1);
        else if ((creg[0x3d] & 0x38) == 0x08)
            modEncodingComboBox.setSelectedIndex(2);
        else if ((creg[0x3d] & 0x38) == 0x10)
            modEncodingComboBox.setSelectedIndex(3);
        else // other values are reserved, default to undefined
            modEncodingComboBox.setSelectedIndex(0);     
        
        if ((creg[0x3d] & 0x40) == 0x00)     
            fecEncodingCheckBox.setSelected(false);
        else
            fecEncodingCheckBox.setSelected(true);  
        
        if ((creg[0x3d] & 0x80) == 0x00)     
            dsssModEnableCheckBox.setSelected(false);
        else
            dsssModEnableCheckBox.setSelected(true);           
        
    }
        
    /**
     * Same dotted form as getIPAddress2 but returned without touching any widget.
     */
    public String getIPAddress2_string() {
    	String ipAddress = String.format("%d.%d.%d.%d", creg[0x29], creg[0x2a], creg[0x2b], creg[0x2c]);        
        return ipAddress;
    }
    
    public void getIPAddress2() {
    	String ipAddress = String.format("%d.%d.%d.%d", creg[0x29], creg[0x2a], creg[0x2b], creg[0x2c]);
        IPaddress2Field.setIPAddress(ipAddress);
        IPaddress2Field.textField1.setEditable(true);
        IPaddress2Field.textField2.setEditable(true);
        IPaddress2Field.textField3.setEditable(true);
        IPaddress2Field.textField4.setEditable(true);              
    }
    
	public void getSubnetMask() {
		// Subnet mask octets from creg[0x33]..creg[0x36].
		String ipAddress = String.format("%d.%d.%d.%d", creg[0x33], creg[0x34], creg[0x35], creg[0x36]);
		subnetMaskField.setIPAddress(ipAddress);
		subnetMaskField.textField1.setEditable(true);
		subnetMaskField.textField2.setEditable(true);
		subnetMaskField.textField3.setEditable(true);
		subnetMaskField.textField4.setEditable(true);
	}
	    
	public void getGatewayAddr() {
		// Gateway octets from creg[0x37]..creg[0x3A].
		String ipAddress = String.format("%d.%d.%d.%d", creg[0x37], creg[0x38], creg[0x39], creg[0x3a]);
		gatewayAddrField.setIPAddress(ipAddress);
		gatewayAddrField.textField1.setEditable(true);
		gatewayAddrField.textField2.setEditable(true);
		gatewayAddrField.textField3.setEditable(true);
		gatewayAddrField.textField4.setEditable(true);
	}
    
	public void getDestIP() {
		// Destination octets from creg[0x2D]..creg[0x30].
		String ipAddress = String.format("%d.%d.%d.%d", creg[0x2d], creg[0x2e], creg[0x2f], creg[0x30]);
		destIPField.setIPAddress(ipAddress);
		destIPField.textField1.setEditable(true);
		destIPField.textField2.setEditable(true);
		destIPField.textField3.setEditable(true);
		destIPField.textField4.setEditable(true);
	}
    
    public void getDestPort(){
        // Little-endian 16-bit port; creg[0x31] = 0x88 and creg[0x32] = 0x13, for example, show as
        // 5000.
        int destPort = creg[0x32] & 0xFF;
        destPort = (destPort << 8) | creg[0x31] & 0xFF;
        destPortTextField.setText(new StringBuilder().append(destPort).toString());
    }

    /**
     * Only bit 0 changes; the other bits of creg[0] keep their last loaded value.
     */
    private int set_creg0() {
        if (jrb1.isSelected()) 
            creg[0] |= 0x01;   
        else
            creg[0] &= 0xFE;            
 
        String reg_hex = String.format("%02X", creg[0]);
        // Comms.setRegister takes the register number as a decimal string. Throughout this class
        // that string is the decimal form of the creg index; creg[0x25], for example, is "37".
        Comms.setRegister(addressString, "00", reg_hex);
        return 1; // was successful
    }

    /**
     * Each octet is parsed and sent before the next is read, so a bad third octet leaves the first
     * two already written to the board and stored in creg.
     */
    private int setIPAddress1() {
        // write each octet to its control register; fail on an invalid octet
        try {
			creg[0x25] = Integer.parseInt(IPaddress1Field.getTextField1());
			String reg_hex = String.format("%02X", creg[0x25]);
			Comms.setRegister(addressString, "37", reg_hex);

            creg[0x26] = Integer.parseInt(IPaddress1Field.getTextField2());
            reg_hex = String.format("%02X", creg[0x26]);
            Comms.setRegister(addressString, "38", reg_hex);

            creg[0x27] = Integer.parseInt(IPaddress1Field.getTextField3());
            reg_hex = String.format("%02X", creg[0x27]);
            Comms.setRegister(addressString, "39", reg_hex);

            creg[0x28] = Integer.parseInt(IPaddress1Field.getTextField4());
            reg_hex = String.format("%02X", creg[0x28]);
            Comms.setRegister(addressString, "40", reg_hex);

        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1; // was successful
    }
    
    private int setMulticastIPAddress1() {
        // read all octets first; fail on an invalid octet
        try {            
            creg[0x21] = Integer.parseInt(IPMulticastAddress1Field.getTextField1());
            creg[0x22] = Integer.parseInt(IPMulticastAddress1Field.getTextField2());
            creg[0x23] = Integer.parseInt(IPMulticastAddress1Field.getTextField3());
            creg[0x24] = Integer.parseInt(IPMulticastAddress1Field.getTextField4());
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please enter a number in every multicast IP address field";
            errorDialogTitle = "Invalid multicast IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
                     
        if ((creg[0x21] < 224 || creg[0x21] > 239) && creg[0x21] != 0) {
            messageToBeDisplayedRaw = "Multicast IP addresses must be in the range 224.0.0.0 to 239.255.255.255";
            errorDialogTitle = "Illegal multicast IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            IPMulticastAddress1Field.grabFocus();
            return 0;
        }
        try {
            String reg_hex = String.format("%02X", creg[0x21]);
            Comms.setRegister(addressString, "33", reg_hex);

            reg_hex = String.format("%02X", creg[0x22]);
            Comms.setRegister(addressString, "34", reg_hex);

            reg_hex = String.format("%02X", creg[0x23]);
            Comms.setRegister(addressString, "35", reg_hex);

            reg_hex = String.format("%02X", creg[0x24]);
            Comms.setRegister(addressString, "36", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every multicast IP address field";
            errorDialogTitle = "Invalid multicast IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1; // was successful
    }
    
    public void getMacAddr() {
        // Six status bytes, sreg[0x1E] to sreg[0x23], in display order.
        macAddrTextField.setText(String.format("%02X:%02X:%02X:%02X:%02X:%02X", sreg[0x1e], sreg[0x1f], sreg[0x20], sreg[0x21], sreg[0x22], sreg[0x23]));
    }
        
    private int setDemodICode() {
        int iCode_int;
        try {
            // parseInt with radix 8 rejects the digits 8 and 9 but accepts a leading sign, so "-1"
            // parses and is then rejected by the range check.
            iCode_int = Integer.parseInt(demodICodeTextField.getText().toUpperCase(), 8);
        }
        catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
            errorDialogTitle = "Illegal octal value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodICodeTextField.grabFocus();
            demodICodeTextField.selectAll();
            return 0; // through abnormally
        }        
        
        if (iCode_int > 2047 || iCode_int < 0) {
            messageToBeDisplayedRaw = "Please select a value less than o3777";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodICodeTextField.grabFocus();
            demodICodeTextField.selectAll();
            return 0; // through abnormally
        }    
        
        // Bits 7:0 of the code go in creg[1]; creg[2] is rebuilt from code bits 10:8 plus cic_r,
        // so any earlier upper bits are dropped.
        creg[0x1] = iCode_int & 0xFF;
        creg[0x2] = (iCode_int >> 8) & 0x07;
        
        // cic_r is the sampling rate divided by eight times the chip rate, truncated: 125e6 / (8 ×
        // 999999.989) = 15.6 gives 15, placed in creg[2] bits 7:3 as 0x78. A quotient below 1
        // becomes 1. A chip rate of 0 gives an infinite quotient (cast to Integer.MAX_VALUE, low
        // five bits all ones), or NaN if the sampling rate is also 0 (cast to 0, then set to 1).
        cic_r = (int) (isr_double / (8 * demodChipRate_double));
        if (cic_r == 0) cic_r = 1;
        creg[0x2] |= (cic_r & 0x1f) << 3 & 0xf8;
                       
        String reg_hex = String.format("%02X", creg[0x1]);
        Comms.setRegister(addressString, "01", reg_hex);
        reg_hex = String.format("%02X", creg[0x2]);
        Comms.setRegister(addressString, "02", reg_hex);

        return 1; // was successful
    }
    
    private int setDemodQCode() {
        int qCode_int;
        try {
            qCode_int = Integer.parseInt(demodQCodeTextField.getText().toUpperCase(), 8);
        }
        catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
            errorDialogTitle = "Illegal octal value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodQCodeTextField.grabFocus();
            demodQCodeTextField.selectAll();
            return 0; // through abnormally
        }        
        
        if (qCode_int > 2047 || qCode_int < 0) {
            messageToBeDisplayedRaw = "Please select a value less than o3777";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodQCodeTextField.grabFocus();
            demodQCodeTextField.selectAll();
            return 0; // through abnormally
        }    
        
        creg[0x3] = qCode_int & 0xFF;
        creg[0x4] = (qCode_int >> 8) & 0x07;
        // Bits 9:5 of cic_r shift down two places into bits 7:3 of creg[4]. For example, cic_r =
        // 100 gives (100 & 0x3E0) >> 2 = 96 >> 2 = 0x18.
        creg[0x4] |= (cic_r & 0x3e0)>>2 & 0xf8;                      
        String reg_hex = String.format("%02X", creg[0x3]);
        Comms.setRegister(addressString, "03", reg_hex);
        reg_hex = String.format("%02X", creg[0x4]);
        Comms.setRegister(addressString, "04", reg_hex);
        return 1; // was successful
    }
    
    /**
     * Accepts 0 to 62e6. That bound keeps round(rate × 2^32 / 125e6) below 2^31: 62e6 gives
     * 2130303778.
     */
    private int setDemodChipRate() {
        // Set chip rate
        try {
                demodChipRate_double = df.parse(demodChipRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the chip rate";
            errorDialogTitle = "Chip rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodChipRateTextField.grabFocus();
            demodChipRateTextField.selectAll();
            return 0; // through abnormally
        }
        if (demodChipRate_double < 0.0 || demodChipRate_double > 62.0e6) {
            messageToBeDisplayedRaw = "Please select a chip rate between 0 and 62 MChips/s";
            errorDialogTitle = "Chip rate Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodChipRateTextField.grabFocus();
            demodChipRateTextField.selectAll();
            return 0; // through abnormally   
        }
        
        // For example, 1e6 gives round(34359738.368) = 34359738 = 0x020C49BA, stored as bytes BA
        // 49 0C 02 in creg[5..8]. The field is then rewritten with the quantized 999999.989, so
        // the user sees what the board gets.
        int regs_int = (int) Math.round(demodChipRate_double * Math.pow(2, 32) / frequency_reference_double);

        demodChipRate_double = regs_int * (frequency_reference_double / Math.pow(2, 32));
        demodChipRateTextField.setText(df.format(demodChipRate_double));

        creg[0x5] = regs_int & 0xFF; 
        creg[0x6] = (regs_int >> 8) & 0xFF; 
        creg[0x7] = (regs_int >> 16) & 0xFF; 
        creg[0x8] = (regs_int >> 24) & 0xFF; 
        String reg_hex = String.format("%02X", creg[0x5]);
        Comms.setRegister(addressString, "05", reg_hex);
        reg_hex = String.format("%02X", creg[0x6]);
        Comms.setRegister(addressString, "06", reg_hex);
        reg_hex = String.format("%02X", creg[0x7]);
        Comms.setRegister(addressString, "07", reg_hex);
        reg_hex = String.format("%02X", creg[0x8]);
        Comms.setRegister(addressString, "08", reg_hex);
        return 1; // was successful
    }   
    
    private int setDemodISymbolRate() {
        // Set symbol rate
        try {
                demodISymbolRate_double = df.parse(demodISymbolRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the symbol rate";
            errorDialogTitle = "Symbol rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodISymbolRateTextField.grabFocus();
            demodISymbolRateTextField.selectAll();
            return 0; // through abnormally
        }
        
        // The 990 to 301000 window only warns. Yes, or closing the box (which returns -1), keeps
        // the value; only No returns 0.
        if (demodISymbolRate_double < 0.99e3 || demodISymbolRate_double > 301e3) {
            messageToBeDisplayedRaw = "Symbol rate is out of the nominal 1K and 300KSymbols/s range. Continue?";
            errorDialogTitle = "Out of range symbol rate";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if (optionDialogResponse == 1) {// if selects the No option
                demodISymbolRateTextField.grabFocus();
                demodISymbolRateTextField.selectAll();
                return 0; // through abnormally
            }
        }
        
        // For example, 1000 symbols/s gives round(34359.738) = 34360, which reads back as about
        // 1000.0076.
        int regs_int = (int) Math.round(demodISymbolRate_double * Math.pow(2, 32) / frequency_reference_double);

        demodISymbolRate_double = regs_int * (frequency_reference_double / Math.pow(2, 32));
        demodISymbolRateTextField.setText(df.format(demodISymbolRate_double));
        creg[0x9] =  regs_int & 0xFF; 
        creg[0xa] = (regs_int >> 8) & 0xFF; 
        creg[0xb] = (regs_int >> 16) & 0xFF; 
        creg[0xc] = (regs_int >> 24) & 0xFF;
        
        String reg_hex = String.format("%02X", creg[0x9]);
        Comms.setRegister(addressString, "09", reg_hex);
        reg_hex = String.format("%02X", creg[0xa]);
        Comms.setRegister(addressString, "10", reg_hex);
        reg_hex = String.format("%02X", creg[0xb]);
        Comms.setRegister(addressString, "11", reg_hex);
        reg_hex = String.format("%02X", creg[0xc]);
        Comms.setRegister(addressString, "12", reg_hex);

        //spreading factor calculation
        int spreadingFactor;
        try {
            // Truncating division of the quantized rates: 999999.989 / 1000.0076 ≈ 999.99 gives
            // 999 (0x3E7), so creg[0x11] = 0xE7 and creg[0x12] = 0x03. Only 13 bits are kept.
            spreadingFactor = (int) (demodChipRate_double / demodISymbolRate_double);
        } catch (Exception e) {
            spreadingFactor = 0;
        }
        creg[0x11] = spreadingFactor & 0xFF;
        creg[0x12] = (spreadingFactor >> 8) & 0x1f;
        
        reg_hex = String.format("%02X", creg[0x11]);
        Comms.setRegister(addressString, "17", reg_hex);
        reg_hex = String.format("%02X", creg[0x12]);
        Comms.setRegister(addressString, "18", reg_hex);
        return 1; // was successful    
    }    
    
    private int setDemodQSymbolRate() {
        // ignore update if demod is BPSK
        if (demodulationComboBox.getSelectedIndex() == 0) return 1; // success but nothing done.
        
        // Set symbol rate
        try {
                demodQSymbolRate_double = df.parse(demodQSymbolRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the symbol rate";
            errorDialogTitle = "Symbol rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodQSymbolRateTextField.grabFocus();
            demodQSymbolRateTextField.selectAll();
            return 0; // through abnormally
        }
        
        if (demodQSymbolRate_double < 0.99e3 || demodQSymbolRate_double > 301e3) {
            messageToBeDisplayedRaw = "Symbol rate is out of the nominal 1K and 300KSymbols/s range. Continue?";
            errorDialogTitle = "Out of range symbol rate";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if (optionDialogResponse == 1) {// if selects the No option
                demodQSymbolRateTextField.grabFocus();
                demodQSymbolRateTextField.selectAll();
                return 0; // through abnormally
            }
        }
        
        int regs_int = (int) Math.round(demodQSymbolRate_double * Math.pow(2, 32) / frequency_reference_double);

        demodQSymbolRate_double = regs_int * (frequency_reference_double / Math.pow(2, 32));
        demodQSymbolRateTextField.setText(df.format(demodQSymbolRate_double));
        creg[0xd] =  regs_int & 0xFF; 
        creg[0xe] = (regs_int >> 8) & 0xFF; 
        creg[0xf] = (regs_int >> 16) & 0xFF; 
        creg[0x10] = (regs_int >> 24) & 0xFF;
        
        String reg_hex = String.format("%02X", creg[0xD]);
        Comms.setRegister(addressString, "13", reg_hex);
        reg_hex = String.format("%02X", creg[0xE]);
        Comms.setRegister(addressString, "14", reg_hex);
        reg_hex = String.format("%02X", creg[0xF]);
        Comms.setRegister(addressString, "15", reg_hex);
        reg_hex = String.format("%02X", creg[0x10]);
        Comms.setRegister(addressString, "16", reg_hex);        
        
        //spreading factor calculation
        int spreadingFactor;
        try {
            spreadingFactor = (int) (demodChipRate_double / demodQSymbolRate_double);
        } catch (Exception e) {
            spreadingFactor = 0;
        }
        creg[0x13] = spreadingFactor & 0xFF;
        creg[0x14] = (spreadingFactor >> 8) & 0x1f;

        reg_hex = String.format("%02X", creg[0x13]);
        Comms.setRegister(addressString, "19", reg_hex);
        reg_hex = String.format("%02X", creg[0x14]);
        Comms.setRegister(addressString, "20", reg_hex);

        return 1; // was successful    
    }      
    
    /**
     * There is no range check. Math.round returns a long and the int cast keeps its low 32 bits:
     * 125e6 gives 2^32, whose low bits are 0, so it is written and shown as 0.
     */
    private int setDemodCenterFrequency() {
        // Set center frequency
        double centerFrequency_double; 
        try {
                centerFrequency_double = df.parse(demodCenterFrequencyTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the center frequency";
            errorDialogTitle = "Center frequency invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodCenterFrequencyTextField.grabFocus();
            demodCenterFrequencyTextField.selectAll();
            return 0; // through abnormally
        }
        
        int regs_int = (int) Math.round(centerFrequency_double * Math.pow(2, 32) / frequency_reference_double);

        centerFrequency_double = regs_int * (frequency_reference_double / Math.pow(2, 32));        
        demodCenterFrequencyTextField.setText(df.format(centerFrequency_double));
        creg[0x15] =  regs_int & 0xFF; 
        creg[0x16] = (regs_int >> 8) & 0xFF; 
        creg[0x17] = (regs_int >> 16) & 0xFF; 
        creg[0x18] = (regs_int >> 24) & 0xFF; 
        
        String reg_hex = String.format("%02X", creg[0x15]);
        Comms.setRegister(addressString, "21", reg_hex);
        reg_hex = String.format("%02X", creg[0x16]);
        Comms.setRegister(addressString, "22", reg_hex);
        reg_hex = String.format("%02X", creg[0x17]);
        Comms.setRegister(addressString, "23", reg_hex);
        reg_hex = String.format("%02X", creg[0x18]);
        Comms.setRegister(addressString, "24", reg_hex);
        
        return 1; // was successful   
    }    
    
    private int setFreqAcqRange() {
        // frequency acquisition range register, always written as 0
        creg[0x19] = 0x00;        
        
        String reg_hex = String.format("%02X", creg[0x19]);
        Comms.setRegister(addressString, "25", reg_hex);        
        return 1; // was successful   
    } 
        
    /**
     * Rebuilds creg[0x1A] bit by bit. With spectrum inversion, SQPN dual sources, Q delay and
     * NRZ-M, a start value of 0 becomes 0x01 | 0x02 | 0x40 | 0x08 = 0x4B, which get_creg26 decodes
     * back to the same choices.
     */
    private int set_creg26() {
        if (spectrumInversionCheckBox.isSelected()) 
            creg[0x1a] |= 0x01;   
        else
            creg[0x1a] &= 0xFE;      
                        
        // Clearing bits 1, 2, 6 and 7 first (mask 0x39) means only the options chosen below end up
        // set, whatever value was loaded.
        creg[0x1a] &= 0xFF^0xC6; // bit[1], bit[2] & bit[6] & bit[7] OFF
        
        if (demodulationComboBox.getSelectedIndex() == 0) {
        }
        else if (demodulationComboBox.getSelectedIndex() == 1) 
            creg[0x1a] |= 0x02;
        else if (demodulationComboBox.getSelectedIndex() == 3)
            creg[0x1a] |= 0x82;
        else {
            creg[0x1a] |= 0x02;
            creg[0x1a] |= 0x04;
        }
        
        if (demodulationComboBox.getSelectedIndex() == 3) // alternating IQ only allowed for single source
            creg[0x1a] |= 0x80;
        
        if (demodQDelayCheckBox.isSelected()) 
            creg[0x1a] |= 0x40;

        // Encoding index 0 (Undefined) and index 1 (NRZ-L) both leave bits 5:3 at 000.
        creg[0x1a] &= 0xFF^0x38; // bit[3], bit[4], & bit[5] OFF
        if (demodEncodingComboBox.getSelectedIndex() == 2) // NRZ-M
            creg[0x1a] |= 0x08;
        else if (demodEncodingComboBox.getSelectedIndex() ==3) // NRZ-S
            creg[0x1a] |= 0x10;    
        
        String reg_hex = String.format("%02X", creg[0x1a]);
        Comms.setRegister(addressString, "26", reg_hex);     
        return 1; // was successful 
    }    
    
    /**
     * Only bits 1, 2 and 4 change; every other bit of creg[0x1B] keeps its loaded value.
     */
    private int set_creg27() {
        if (fecDecodingCheckBox.isSelected()) 
            creg[0x1b] |= 0x02;
        else
            creg[0x1b] &= 0xFD;
        
        if (fecG2InversionCheckBox.isSelected()) 
            creg[0x1b] |= 0x04;
        else
            creg[0x1b] &= 0xFB; 
                
        if (demodCodeModeComboBox.getSelectedIndex() == 0)
            creg[0x1b] &= 0xef; // Forward command code
        else
            creg[0x1b] |= 0x10; // Return mode 2
        
        String reg_hex = String.format("%02X", creg[0x1b]);
        Comms.setRegister(addressString, "27", reg_hex);    
        return 1; // was successful   
    }  
    
    private int set_creg28() {
    	// bits 7:5 select the demodulator input; the register is rewritten from 0x09
        creg[0x1c] = 0x09;
            // Index 1 leaves bits 7:5 at 000, and Disabled sets 001, which reads back as index 0.
            // Bits 4:0 are always rewritten as 0x09, whatever was read back.
            int val = demodInputSelComboBox.getSelectedIndex();
            if (val == 1)
                creg[0x1c] |= 0x00; 
            else if (val == 2)
                creg[0x1c] |= 0x40;
            else if (val == 3)
                creg[0x1c] |= 0x60;                
            else if (val == 4)
                creg[0x1c] |= 0x80;
            else
                creg[0x1c] |= 0x20;
        String reg_hex = String.format("%02X", creg[0x1c]);
        Comms.setRegister(addressString, "28", reg_hex);    
        return 1; // was successful   
    }    
        
    /**
     * Same quantization as the demodulator chip rate but capped at 59e6, which gives a word of
     * 2027224564, safely below 2^31.
     */
    private int setModChipRate() {
        // Set chip rate
        try {
                modChipRate_double = df.parse(modChipRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the chip rate";
            errorDialogTitle = "Chip rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modChipRateTextField.grabFocus();
            modChipRateTextField.selectAll();
            return 0; // through abnormally
        }
        if (modChipRate_double < 0.0 || modChipRate_double > 59e6) {
            messageToBeDisplayedRaw = "Please select a chip rate between 0 and 59 MChips/s";
            errorDialogTitle = "Chip rate Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modChipRateTextField.grabFocus();
            modChipRateTextField.selectAll();
            return 0; // through abnormally   
        }
        
        // The word is stored little-endian in creg[0x42]..creg[0x45] and sent as registers 66–69.
        int regs_int = (int) Math.round(modChipRate_double * Math.pow(2, 32) / frequency_reference_double);
         
        modChipRate_double = regs_int * (frequency_reference_double / Math.pow(2, 32));
        modChipRateTextField.setText(df.format(modChipRate_double));

        creg[0x42] = regs_int & 0xFF; 
        creg[0x43] = (regs_int >> 8) & 0xFF; 
        creg[0x44] = (regs_int >> 16) & 0xFF; 
        creg[0x45] = (regs_int >> 24) & 0xFF; 
        String reg_hex = String.format("%02X", creg[0x42]);
        Comms.setRegister(addressString, "66", reg_hex);
        reg_hex = String.format("%02X", creg[0x43]);
        Comms.setRegister(addressString, "67", reg_hex);
        reg_hex = String.format("%02X", creg[0x44]);
        Comms.setRegister(addressString, "68", reg_hex);
        reg_hex = String.format("%02X", creg[0x45]);
        Comms.setRegister(addressString, "69", reg_hex);
        return 1; // was successful   
    }   
        
    private int setModICode() {
        int iCode_int;
        try {
            iCode_int = Integer.parseInt(modICodeTextField.getText().toUpperCase(), 8);
        }
        catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
            errorDialogTitle = "Illegal octal value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modICodeTextField.grabFocus();
            modICodeTextField.selectAll();
            return 0; // through abnormally
        }        
        
        if (iCode_int > 2047 || iCode_int < 0) {
            messageToBeDisplayedRaw = "Please select a value less than o3777";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modICodeTextField.grabFocus();
            modICodeTextField.selectAll();
            return 0; // through abnormally
        }  

        // creg[0x3F] is rebuilt from code bits 10:8 plus the channel 1 index in bits 5:4, so bits
        // 3, 6 and 7 are always cleared. For example, octal code 1234 with PRBS11 (index 2) gives
        // 0x02 | 0x20 = 0x22.
        creg[0x3E] = iCode_int & 0xFF;
        creg[0x3F] = (iCode_int >> 8) & 0x07;
       
        int val = modCh1InputSelComboBox.getSelectedIndex();
        creg[0x3F] |= (val<<4) & 0x30;
        
        String reg_hex = String.format("%02X", creg[0x3E]);
        Comms.setRegister(addressString, "62", reg_hex);
        reg_hex = String.format("%02X", creg[0x3F]);
        Comms.setRegister(addressString, "63", reg_hex);

        return 1; // was successful
    }
    
    private int setModQCode() {
        int qCode_int;
        try {
            qCode_int = Integer.parseInt(modQCodeTextField.getText().toUpperCase(), 8);
        }
        catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
            errorDialogTitle = "Illegal octal value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modQCodeTextField.grabFocus();
            modQCodeTextField.selectAll();
            return 0; // through abnormally
        }        
        
        if (qCode_int > 2047 || qCode_int < 0) {
            messageToBeDisplayedRaw = "Please select a value less than o3777";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modQCodeTextField.grabFocus();
            modQCodeTextField.selectAll();
            return 0; // through abnormally
        }  

        // creg[0x41] is rebuilt here. For example, code bits 10:8 = 2 with return mode 2 and
        // channel 2 TCP (index 1) gives 0x02 | 0x08 | 0x10 = 0x1A.
        creg[0x40] = qCode_int & 0xFF;
        creg[0x41] = (qCode_int >> 8) & 0x07;        
        
        // bit 3 is set for Return mode 2 (code mode index 1)
        if (modCodeModeComboBox.getSelectedIndex() == 0)
            creg[0x41] &= 0xf7; // Forward command code
        else
            creg[0x41] |= 0x8; // Return mode 2

        int val = modCh2InputSelComboBox.getSelectedIndex();
        creg[0x41] |= (val<<4) & 0x30; // ch2 input selection in bits 5-4
              
                      
        String reg_hex = String.format("%02X", creg[0x40]);
        Comms.setRegister(addressString, "64", reg_hex);
        reg_hex = String.format("%02X", creg[0x41]);
        Comms.setRegister(addressString, "65", reg_hex);
        
        return 1; // was successful
    }
   
    private int setModISymbolRate() {
        // Set symbol rate
        try {
                modISymbolRate_double = df.parse(modISymbolRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the symbol rate";
            errorDialogTitle = "Symbol rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modISymbolRateTextField.grabFocus();
            modISymbolRateTextField.selectAll();
            return 0; // through abnormally
        }
        
        // Same warn-only window as the demodulator: only a No answer stops the store.
        if (modISymbolRate_double < 0.99e3 || modISymbolRate_double > 301e3) {
            messageToBeDisplayedRaw = "Symbol rate is out of the nominal 1K and 300KSymbols/s range. Continue?";
            errorDialogTitle = "Out of range symbol rate";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if (optionDialogResponse == 1) {// if selects the No option
                modISymbolRateTextField.grabFocus();
                modISymbolRateTextField.selectAll();
                return 0; // through abnormally
            }
        }
        
        // Stored little-endian in creg[0x46]..creg[0x49] and sent as registers 70–73; unlike the
        // demodulator, no spreading factor is derived here.
        int regs_int = (int) Math.round(modISymbolRate_double * Math.pow(2, 32) / frequency_reference_double);

        modISymbolRate_double = regs_int * (frequency_reference_double / Math.pow(2, 32));
        modISymbolRateTextField.setText(df.format(modISymbolRate_double));
        creg[0x46] =  regs_int & 0xFF; 
        creg[0x47] = (regs_int >> 8) & 0xFF; 
        creg[0x48] = (regs_int >> 16) & 0xFF; 
        creg[0x49] = (regs_int >> 24) & 0xFF;
        
        String reg_hex = String.format("%02X", creg[0x46]);
        Comms.setRegister(addressString, "70", reg_hex);
        reg_hex = String.format("%02X", creg[0x47]);
        Comms.setRegister(addressString, "71", reg_hex);
        reg_hex = String.format("%02X", creg[0x48]);
        Comms.setRegister(addressString, "72", reg_hex);
        reg_hex = String.format("%02X", creg[0x49]);
        Comms.setRegister(addressString, "73", reg_hex);

        return 1; // was successful    
    }   
    
    private int setModQSymbolRate() {
        // ignore update if modulation is BPSK
        if (dsssModulationComboBox.getSelectedIndex() == 0) return 1; // success but nothing done.
        
        // Set symbol rate
        try {
                modQSymbolRate_double = df.parse(modQSymbolRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the symbol rate";
            errorDialogTitle = "Symbol rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modQSymbolRateTextField.grabFocus();
            modQSymbolRateTextField.selectAll();
            return 0; // through abnormally
        }
        
        if (modQSymbolRate_double < 0.99e3 || modQSymbolRate_double > 301e3) {
            messageToBeDisplayedRaw = "Symbol rate is out of the nominal 1K and 300KSymbols/s range. Continue?";
            errorDialogTitle = "Out of range symbol rate";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if (optionDialogResponse == 1) {// if selects the No option
                modQSymbolRateTextField.grabFocus();
                modQSymbolRateTextField.selectAll();
                return 0; // through abnormally
            }
        }
        
        // Stored little-endian in creg[0x4A]..creg[0x4D] and sent as registers 74–77.
        int regs_int = (int) Math.round(modQSymbolRate_double * Math.pow(2, 32) / frequency_reference_double); 
                
        modQSymbolRate_double = regs_int * (frequency_reference_double / Math.pow(2, 32));
        modQSymbolRateTextField.setText(df.format(modQSymbolRate_double));
        creg[0x4a] =  regs_int & 0xFF; 
        creg[0x4b] = (regs_int >> 8) & 0xFF; 
        creg[0x4c] = (regs_int >> 16) & 0xFF; 
        creg[0x4d] = (regs_int >> 24) & 0xFF;
        
        String reg_hex = String.format("%02X", creg[0x4a]);
        Comms.setRegister(addressString, "74", reg_hex);
        reg_hex = String.format("%02X", creg[0x4b]);
        Comms.setRegister(addressString, "75", reg_hex);
        reg_hex = String.format("%02X", creg[0x4c]);
        Comms.setRegister(addressString, "76", reg_hex);
        reg_hex = String.format("%02X", creg[0x4d]);
        Comms.setRegister(addressString, "77", reg_hex);        
        return 1; // was successful    
    }      
    
    private int setModAmplitude() {
        int da; 
        try {
            // Parsed in decimal, unlike the octal code fields; uppercasing has no effect on
            // digits.
            da= Integer.parseInt(modAmplitudeTextField.getText().toUpperCase());
        }
        catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
            errorDialogTitle = "Illegal output amplitude value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modAmplitudeTextField.grabFocus();
            modAmplitudeTextField.selectAll();
            return 0; // through abnormally
        }        
        
        if (da > 65535 || da < 0) {
            messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
            errorDialogTitle = "Output amplitude out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modAmplitudeTextField.grabFocus();
            modAmplitudeTextField.selectAll();
            return 0; // through abnormally
        }
        
        // For example, 40000 = 0x9C40 puts 0x40 in creg[0x1D] (register 29) and 0x9C in creg[0x1E]
        // (register 30).
        creg[0x1d] = da & 0xFF;
        creg[0x1e] = (da >> 8) & 0xFF;
        
        String reg_hex = String.format("%02X", creg[0x1d]);
        Comms.setRegister(addressString, "29", reg_hex);
        reg_hex = String.format("%02X", creg[0x1e]);
        Comms.setRegister(addressString, "30", reg_hex);
        return 1; // was successful
    }
        
    private int setModCenterFrequency() {
        // Set center frequency
        double centerFrequency_double;
        try {
                centerFrequency_double = df.parse(modCenterFrequencyTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the center frequency";
            errorDialogTitle = "Center frequency invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modCenterFrequencyTextField.grabFocus();
            modCenterFrequencyTextField.selectAll();
            return 0; // through abnormally
        }
        
        // Same long-to-int wrap as the demodulator: a frequency of 2^31 steps or more is stored as
        // a negative int and shown back as that frequency minus 125e6.
        int regs_int = (int) Math.round(centerFrequency_double * Math.pow(2, 32) / frequency_reference_double);

        centerFrequency_double = regs_int * (frequency_reference_double / Math.pow(2, 32));        
        modCenterFrequencyTextField.setText(df.format(centerFrequency_double));
        creg[0x4E] =  regs_int & 0xFF; 
        creg[0x4F] = (regs_int >> 8) & 0xFF; 
        creg[0x50] = (regs_int >> 16) & 0xFF; 
        creg[0x51] = (regs_int >> 24) & 0xFF; 
        
        String reg_hex = String.format("%02X", creg[0x4e]);
        Comms.setRegister(addressString, "78", reg_hex);
        reg_hex = String.format("%02X", creg[0x4f]);
        Comms.setRegister(addressString, "79", reg_hex);
        reg_hex = String.format("%02X", creg[0x50]);
        Comms.setRegister(addressString, "80", reg_hex);
        reg_hex = String.format("%02X", creg[0x51]);
        Comms.setRegister(addressString, "81", reg_hex);
        
        return 1; // was successful   
    }
    
    /**
     * Rebuilds creg[0x3C] from scratch: gain bits 9:8 in bits 1:0, TX_ENB in bit 4, modulator Q
     * delay in bit 6 and alternating I/Q (modulation index 3) in bit 7. For example, gain 1000
     * (0x3E8) with TX_ENB gives creg[0x3B] = 0xE8 and creg[0x3C] = 0x13.
     */
    private int setExtTxGain() {
        try { 
            int gain = Integer.parseInt(extTxGainTextfield.getText());
            if (gain < 0 || gain > 1023) {
                messageToBeDisplayedRaw = "Please select an external transmitter gain between 0 and 1023.";
                errorDialogTitle = "External transmitter gain Error";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                // Switches to the modulation tab so the field that gets focus is visible.
                tabbedPane.setSelectedComponent(dsssModPanel);
                extTxGainTextfield.grabFocus();
                extTxGainTextfield.selectAll();
                return 0; // through abnormally   
            }
            
             creg[0x3b] = gain & 0xFF;
             creg[0x3c] = (gain >> 8) & 0x03;
             if (tx_enb_CheckBox.isSelected()) creg[0x3c] |= 0x10; // TX_ENB
             if (modQDelayCheckBox.isSelected()) creg[0x3c] |= 0x40; // DLY Q 
             if (dsssModulationComboBox.getSelectedIndex() == 3) creg[0x3c] |= 0x80;
            // toHexString with zero padding produces the same two-digit form that
            // String.format("%02X") gives elsewhere for values 0 to 255.
            String reg_hex = Integer.toHexString(creg[0x3b]).toUpperCase();
            reg_hex= MiscUsefulMethods.zeroPadNumber(reg_hex, 2);
            Comms.setRegister(addressString, "59", reg_hex);
            reg_hex = Integer.toHexString(creg[0x3c]).toUpperCase();
            reg_hex= MiscUsefulMethods.zeroPadNumber(reg_hex, 2);
            Comms.setRegister(addressString, "60", reg_hex);
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Please select a valid external transmitter signal gain value.";
            errorDialogTitle = "External transmitter gain Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            tabbedPane.setSelectedComponent(dsssModPanel);
            extTxGainTextfield.grabFocus();
            extTxGainTextfield.selectAll();
            return 0; // through abnormally
        } 

        return 1; // was successful      
    }
        
    /**
     * Index 3 sets only bit 1 here. The alternating flag that separates it from index 1 was
     * written to creg[0x3C] by setExtTxGain, which runs earlier in the store chain.
     */
    private int set_creg61() {
        if (dsssSpectrumInversionCheckBox.isSelected()) 
            creg[0x3d] |= 0x01;   
        else
            creg[0x3d] &= 0xFE; 
        
        // Clears only the modulation bits 1 and 2; inversion (bit 0) was just set above and the
        // remaining bits are each rewritten below.
        creg[0x3d] &= 0xFF^0x06; // bit[1] & bit[2] OFF        
        
        if (dsssModulationComboBox.getSelectedIndex() == 0) {
        }
        else if (dsssModulationComboBox.getSelectedIndex() == 1) 
            creg[0x3d] |= 0x02;
        else if (dsssModulationComboBox.getSelectedIndex() == 3)
            creg[0x3d] |= 0x02;
        else { // (dsssModulationComboBox.getSelectedIndex() == 2 )
            creg[0x3d] |= 0x02;
            creg[0x3d] |= 0x04;
        }        
        
        // As on the demodulator side, Undefined and NRZ-L both leave bits 5:3 at 000.
        creg[0x3d] &= 0xFF^0x38; // bit[3], bit[4], & bit[5] OFF
        if (modEncodingComboBox.getSelectedIndex() == 2) // NRZ-M 
            creg[0x3d] |= 0x08;
        else if (modEncodingComboBox.getSelectedIndex() ==3) // NRZ-S
            creg[0x3d] |= 0x10;    
                
        if (fecEncodingCheckBox.isSelected()) 
            creg[0x3d] |= 0x40;
        else
            creg[0x3d] &= 0xbf;
        
        // Bit 7 of creg[0x3D] is the modulator enable; the alternating flag is kept in creg[0x3C].
        if (dsssModEnableCheckBox.isSelected()) 
            creg[0x3d] |= 0x80;
        else
            creg[0x3d] &= 0x7f;
                     
        String reg_hex = String.format("%02X", creg[0x3d]);
        Comms.setRegister(addressString, "61", reg_hex);    
        return 1; // was successful   
    }      
    
    /**
     * Each octet is sent as soon as it parses, so a bad later octet leaves the earlier ones
     * already written to registers 41–44.
     */
    private int setIPAddress2() {
    	// write each octet to its control register; fail on an invalid octet
    	try {
			creg[0x29] = Integer.parseInt(IPaddress2Field.getTextField1());
			String reg_hex = String.format("%02X", creg[0x29]);
			Comms.setRegister(addressString, "41", reg_hex);

            creg[0x2a] = Integer.parseInt(IPaddress2Field.getTextField2());
            reg_hex = String.format("%02X", creg[0x2a]);
            Comms.setRegister(addressString, "42", reg_hex);

            creg[0x2b] = Integer.parseInt(IPaddress2Field.getTextField3());
            reg_hex = String.format("%02X", creg[0x2b]);
            Comms.setRegister(addressString, "43", reg_hex);

            creg[0x2c] = Integer.parseInt(IPaddress2Field.getTextField4());
            reg_hex = String.format("%02X", creg[0x2c]);
            Comms.setRegister(addressString, "44", reg_hex);

        } catch (java.lang.NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1; // was successful
    }
    
    /**
     * Octets are sent one by one to registers 51–54, with the same partial-write behaviour as the
     * address setters.
     */
    private int setSubnetMask() {
    	// write each octet to its control register; fail on an invalid octet
    	try {
			creg[0x33] = Integer.parseInt(subnetMaskField.getTextField1());
			String reg_hex = String.format("%02X", creg[0x33]);
			Comms.setRegister(addressString, "51", reg_hex);

            creg[0x34] = Integer.parseInt(subnetMaskField.getTextField2());
            reg_hex = String.format("%02X", creg[0x34]);
            Comms.setRegister(addressString, "52", reg_hex);

            creg[0x35] = Integer.parseInt(subnetMaskField.getTextField3());
            reg_hex = String.format("%02X", creg[0x35]);
            Comms.setRegister(addressString, "53", reg_hex);

            creg[0x36] = Integer.parseInt(subnetMaskField.getTextField4());
            reg_hex = String.format("%02X", creg[0x36]);
            Comms.setRegister(addressString, "54", reg_hex);

        } catch (java.lang.NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
            errorDialogTitle = "Invalid subnet mask";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1; // was successful
    }

	/**
	 * Last step of the store chain; a failure here follows every other setting already written.
	 */
	private int setGatewayAddr() {
    	// write each octet to its control register; fail on an invalid octet
    	try {
			creg[0x37] = Integer.parseInt(gatewayAddrField.getTextField1());
			String reg_hex = String.format("%02X", creg[0x37]);
			Comms.setRegister(addressString, "55", reg_hex);

            creg[0x38] = Integer.parseInt(gatewayAddrField.getTextField2());
            reg_hex = String.format("%02X", creg[0x38]);
            Comms.setRegister(addressString, "56", reg_hex);

            creg[0x39] = Integer.parseInt(gatewayAddrField.getTextField3());
            reg_hex = String.format("%02X", creg[0x39]);
            Comms.setRegister(addressString, "57", reg_hex);

            creg[0x3A] = Integer.parseInt(gatewayAddrField.getTextField4());
            reg_hex = String.format("%02X", creg[0x3A]);
            Comms.setRegister(addressString, "58", reg_hex);

        } catch (java.lang.NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
            errorDialogTitle = "Invalid gateway address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1; // was successful
    }
    
	/**
	 * Octets go to registers 45–48 one at a time; an invalid octet stops the loop after the
	 * earlier ones are sent.
	 */
	private int setDestIP() {
    	// write each octet to its control register; fail on an invalid octet
    	try {
			creg[0x2d] = Integer.parseInt(destIPField.getTextField1());
			String reg_hex = String.format("%02X", creg[0x2d]);
			Comms.setRegister(addressString, "45", reg_hex);

            creg[0x2e] = Integer.parseInt(destIPField.getTextField2());
            reg_hex = String.format("%02X", creg[0x2e]);
            Comms.setRegister(addressString, "46", reg_hex);

            creg[0x2f] = Integer.parseInt(destIPField.getTextField3());
            reg_hex = String.format("%02X", creg[0x2f]);
            Comms.setRegister(addressString, "47", reg_hex);

            creg[0x30] = Integer.parseInt(destIPField.getTextField4());
            reg_hex = String.format("%02X", creg[0x30]);
            Comms.setRegister(addressString, "48", reg_hex);

        } catch (java.lang.NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
            errorDialogTitle = "Invalid destination IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1; // was successful
    }

    /**
     * Accepts 1024 to 65535. For example, 5000 = 0x1388 is stored as 0x88 in creg[0x31] (register
     * 49) and 0x13 in creg[0x32] (register 50).
     */
    private int setDestPort() {
        int destPort_int;
        try {
            destPort_int = Integer.parseInt(destPortTextField.getText().toUpperCase(), 10);
        }
        catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a destination port in the range 1024 - 65535";
            errorDialogTitle = "Illegal destination port value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            destPortTextField.grabFocus();
            destPortTextField.selectAll();
            return 0; // through abnormally
        }
        if (destPort_int > 65535 || destPort_int < 1024 || destPort_int < 0) {
            messageToBeDisplayedRaw = "Please select a destination port in the range 1024 - 65535";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            destPortTextField.grabFocus();
            destPortTextField.selectAll();
            return 0; // through abnormally
        }    
        
        creg[0x31] = destPort_int & 0xFF;
        creg[0x32] = (destPort_int >> 8) & 0xFF;
       
                      
        String reg_hex = String.format("%02X", creg[0x31]);
        Comms.setRegister(addressString, "49", reg_hex);
        reg_hex = String.format("%02X", creg[0x32]);
        Comms.setRegister(addressString, "50", reg_hex);
        
        return 1; // was successful
    }
    
}
