/*
 * Drives one S-band burst spread-spectrum transceiver module through its registers: a monitoring
 * dialog lists the 61 status registers, and a four-tab basic settings dialog shows and edits the
 * 142 control-register bytes held in creg. Opening either dialog records the selected setup-tree
 * node in addressString, and every Comms call then uses it. Opening the settings dialog loads creg
 * from the VelnoTor, or defaults in simulation, and the get methods decode bytes into fields.
 * Apply or Ok snapshot the device registers into cregt, then a fixed chain of set methods parses,
 * checks and packs each field back into creg, sending only bytes that differ from cregt. The tx
 * clock fclktx is shared state, set by getTxClk or setModChipRate and read by every tx rate and
 * offset conversion, so those must run later, while sreg feeds the labels, frame counters, MAC
 * address and an acquisition check on the rx symbol rate.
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
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/*
 S-band burst spread-spectrum transceiver COM-1931.

 creg[] holds the control register values shown and edited in the basic settings dialog.
 cregt[] holds the temporary control register values read from the VelnoTor; a register is
 only written to the VelnoTor when its creg[] value differs from its cregt[] value.
 */
class COM_1931 extends VelnoTor_Module {

    // private variables
    private String addressString = "";
    /**
     * Layout used by the get/set pairs below: bytes 0 to 34 hold eight 32-bit synthesizer
     * frequency words with the gain bytes 4-5 and the index byte 6 between the first two, bytes 48
     * to 53 the tx clock dividers, 62 to 73 the tx rate and offset words, 91 to 118 the rx words,
     * and 124 to 141 the network block. In every multi-byte field the lowest-numbered register
     * holds the least significant byte. Entries read from the VelnoTor are single bytes, 0 to 255.
     */
    private int[] creg = new int[142];
    /**
     * cregt is the VelnoTor's temporary register set. It is compared byte for byte with creg
     * before each write, so it must keep the same length.
     */
    private int[] cregt = new int[creg.length];
    /**
     * Status register snapshot, indices 0 to 60. getAllStatusRegs refreshes all of it; the
     * frame-counter readers refresh indices 28 to 33. Index 34 is the NACQ value checked by
     * setRxISymbolRate, and 55 to 60 are the MAC address bytes shown on the Network tab, so both
     * depend on a recent status read.
     */
    private int[] sreg = new int[61];
    // monitoringDialog variables
    private JPanel labelsPanel;
    /**
     * One label per status register, with the same index as sreg. The labels are created once,
     * together with the monitoring dialog, and only their text and tooltips change afterward, in
     * refreshMonitoringDialog.
     */
    private JLabel[] statusRegisterArray;
    // basicSettingsDialog variables
    private JTabbedPane tabbedPane;
    private JTextField txFreqIndexTextfield;
    /**
     * Read-only. getTxFrequency fills it from the stored frequency word that the tx index selects,
     * so a value typed into one of the frequency fields appears here only after it has been packed
     * into creg by Apply or Ok.
     */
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
    private JTextField freq0Textfield;  // synthesizer frequency for freq_index=0
    private JTextField freq1Textfield;
    private JTextField freq2Textfield;
    private JTextField freq3Textfield;
    private JTextField freq4Textfield;
    private JTextField freq5Textfield;
    private JTextField freq6Textfield;
    private JTextField freq7Textfield;
    private JCheckBox txOnCheckBox;
    /**
     * The tx PLL produces the processing clock as fclkp / ID * IMX8 / IOX8, with the VCO running
     * at fclkp / ID * IMX8 / 8. Both getTxClk and the search in setModChipRate use this formula.
     * ftxmax limits the chip rate to below ftxmax / 2, that is 80 MHz, and sets the target for
     * choosing NDIV.
     */
    private double fclkp = 1.2E8; // clock from which the tx processing clock is synthesized
    private double ftxmax = 1.6E8; // max transmitting processing clock
    /**
     * Read on the rx side only, in setRxISymbolRate, where it sets the NACQ limit and the CIC
     * decimation ratio. The rx rate and offset words themselves are scaled by fclk_adc instead.
     */
    private double fclkrx = 1.6E8; // receiving processing clock
    /**
     * Shared state: getTxClk writes it from the divider bytes and setModChipRate writes it from
     * the PLL search. Every tx symbol-rate and center-frequency getter and setter divides or
     * multiplies by it. It stays 0 until one of the two writers has run, so
     * refreshBasicSettingsDialog calls getTxClk before the tx getters.
     */
    private double fclktx = 0;  // transmitting processing clock
    private JTextField modiCodeTextField;
    private JTextField modqCodeTextField;
    private JTextField modChipRateTextField;
    /**
     * Last tx chip rate, taken from the registers by getModChipRate or from the search result by
     * setModChipRate. The tx symbol-rate setters base their nominal range on it, so it has to be
     * current before they run.
     */
    private double modChipRate_double;
    private JTextField txiSymbolRateTextField;
    private JTextField txqSymbolRateTextField;
    private double txiSymbolRate_double;
    private double txqSymbolRate_double;
    private JTextField modCenterFrequencyTextField;
    private JTextField modSignalAmplitudeTextfield;
    private JTextField noiseAmplitudeTextfield;
    private JTextField txFrameCounterTextField;
    private JCheckBox txSpectrumInversionCheckBox;
    private JCheckBox fecEncodingCheckBox;
    private JComboBox modInputSelectionComboBox;
    private JComboBox modControlComboBox;
    /**
     * Fixed 160 MHz reference for every rx word: the chip rate, the symbol rates and the center
     * frequency are each stored as value * 2^32 / fclk_adc, and read back with the inverse.
     */
    private double fclk_adc = 1.6E8;    // adc clock frequency
    private JTextField demodiCodeTextField;
    private JTextField demodqCodeTextField;
    private JTextField rxChipRateTextField;
    /**
     * Set by getRxChipRate and setRxChipRate. Both rx symbol-rate setters read it for their range
     * checks and to derive the spreading factor, and setRxISymbolRate also uses it for the NACQ
     * limit and the CIC ratio, so setRxChipRate runs before them in the chain.
     */
    private double rxChipRate_double;
    private JTextField rxiSymbolRateTextField;
    private JTextField rxqSymbolRateTextField;
    private double rxiSymbolRate_double;
    private double rxqSymbolRate_double;
    private JTextField rxCenterFrequencyTextField;
    private JCheckBox rxSpectrumInversionCheckBox;
    private JCheckBox fecDecodingCheckBox;
    private JCheckBox loopbackCheckBox;
    private JComboBox demodControlComboBox;
    private JTextField agcResponseTimeTextfield;
    private JTextField rxFrameCounterTextField;
    private JPanel macAddrPanel;
    private JTextField macAddrTextField;
    private IPAddressTextFieldCollection IPaddress2Field;
    private IPAddressTextFieldCollection subnetMaskField;
    private IPAddressTextFieldCollection gatewayAddrField;
    private IPAddressTextFieldCollection destIPField;
    private JTextField destPortTextField;
    // useful declarations and initializations
    private String destIPAddress = "";
    /**
     * Scratch text shared by every validation path; each path assigns both this and
     * errorDialogTitle just before showing its dialog, so their old values never leak into a later
     * message.
     */
    private String messageToBeDisplayedRaw;
    private String errorDialogTitle;
    /**
     * Formats computed rates with at most one decimal, so 99999.994 is shown as 100000. It also
     * parses typed rates; DecimalFormat.parse reads the leading number and ignores any text after
     * it, and throws only when the text does not start with a number.
     */
    private DecimalFormat df = new DecimalFormat("0.#");

    /**
     * constructor
     *
     * @param revision_in
     * @param option_in
     * @param responseCameFromPort_in
     */
    public COM_1931(String revision_in, String option_in, int responseCameFromPort_in) {
        // Fills inherited descriptor fields for this module. The register counts come from the
        // array lengths, 142 control and 61 status registers, so resizing creg or sreg changes
        // what is reported. The four scope traces are 512 samples each, at consecutive offsets 0,
        // 512, 1024 and 1536.
        blockID = "COM1931";
        velnoTorDescriptiveName = "S-band burst spread-spectrum transceiver";
        numberOfRegisters = creg.length;
        numberOfStatusRegisters = sreg.length;
        canUpdateFirmware = true;
        comScopeTraceAddress = new int[]{0, 512, 1024, 1536};
        comScopeTraceLength = new int[]{512, 512, 512, 512};
        velnoTorPlatform = ImportantConstants.COM1900;   // platform on which this velnoTor resides
        hasComPort = true;
        hasLAN = true;
        hasUSB = true;
        hasBasicSettings = true;
        revision = revision_in;
        fw_option = option_in;
        responseCameFromPort = responseCameFromPort_in;
    }

    /**
     * creates and shows the monitoring dialog
     */
    public void createAndShowMonitoringDialog() {
        // First get the address of the currently selected node in the setup tree.
        addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);

        // Only create a new monitoring dialog if one doesn't already exist.
        if (monitoringDialog == null) {

            // Create the non-modal monitoring dialog.
            monitoringDialog = new JDialog(MainFrame.mainJFrame, velnoTorDescriptiveName, false);

            // Closing the dialog hides it without disposing of it.
            monitoringDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
            // add the main panel to the monitoring dialog
            monitoringDialog.getContentPane().setLayout(new BorderLayout());
            // The main panel carries the title toolbar in NORTH, the register grid in CENTER and
            // the Close button in SOUTH, with a 10-pixel empty margin around all three.
            JPanel mainPanel = new JPanel();
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            mainPanel.setLayout(new BorderLayout());
            monitoringDialog.getContentPane().add(mainPanel, BorderLayout.CENTER);

            // create panel for labels
            labelsPanel = new JPanel();
            labelsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Status Registers"));
            mainPanel.add(labelsPanel, BorderLayout.CENTER);

            // create layout manager for the labels panel
            GridBagLayout gridbag = new GridBagLayout();
            labelsPanel.setLayout(gridbag);
            // A single constraints object is reused for every label. GridBagLayout copies the
            // constraints when a component is added, so changing gridx and gridy for the next
            // label does not move the earlier ones.
            GridBagConstraints c = new GridBagConstraints();
            // set common constraints:
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.insets = new Insets(1, 5, 1, 1);
            c.anchor = GridBagConstraints.CENTER;
            c.fill = GridBagConstraints.HORIZONTAL;

            // add titled toolbar to the monitoring dialog
            JPanel titlePanel = new JPanel();
            titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 18, 0));
            JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
            refreshButton.setFocusPainted(false);
            refreshButton.setMargin(new Insets(0, 0, 0, 0));
            refreshButton.setToolTipText("Refresh the status registers values");
            titlePanel.add(refreshButton);
            // Runs on the event thread and reads all status registers from the VelnoTor before it
            // returns. The shared MainFrame.aButtonIsAlreadyPressed flag makes a click do nothing
            // while another guarded action is running, and the flag is cleared again once the
            // refresh finishes.
            refreshButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        // By putting the code inside this if statement, it means
                        // that the code will not be run unless a button is not already pressed.
                        refreshMonitoringDialog();      // refresh all register values
                        MainFrame.aButtonIsAlreadyPressed = false;
                    }
                }
            });

            titlePanel.add(new JLabel("All register values in HEX"));
            mainPanel.add(titlePanel, BorderLayout.NORTH);

            // add close button to the monitoring dialog
            JPanel closeButtonPanel = new JPanel();
            mainPanel.add(closeButtonPanel, BorderLayout.SOUTH);
            JButton closeButton = new JButton("Close");
            closeButton.setPreferredSize(new Dimension(100, 30));
            closeButtonPanel.add(closeButton);
            closeButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Hiding keeps the dialog and its labels, so the next
                    // createAndShowMonitoringDialog call skips the build and only refreshes and
                    // shows it.
                    monitoringDialog.hide();      // hide the monitoring dialog
                }
            });

            // set layout for the dialog
            int noOfColoumnsWide = 2;

            // create status register labels and place them in the labelsPanel:
            // 1. create status register monitoring labels
            statusRegisterArray = new JLabel[sreg.length];
            // This loop only creates and places the labels; their texts are set by the loop after
            // it and again by the refresh at the end of the method.
            for (int i = 0; i < sreg.length; i++) {
                // prepend a space to register numbers, pad those less than 10
                String regNo = "";
                if ((firstStatusRegisterNo + i) < 10) {
                    regNo = " " + (firstStatusRegisterNo + i) + "  ";
                } else {
                    regNo = " " + (firstStatusRegisterNo + i);
                }

                // create status register label...
                JLabel regLabel = new JLabel();
                regLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
                statusRegisterArray[i] = regLabel;

                // add status register label to the panel
                int temp = (int) Math.round(Math.ceil(sreg.length / (double) noOfColoumnsWide));
                c.gridx = (i / temp);
                c.gridy = (i % temp);
                labelsPanel.add(regLabel, c);
            }
            // place register values into the labels
            for (int i = 0; i < sreg.length; i++) {
                // The label text uses the array index i, printed as two decimal digits, followed
                // by the value in two hex digits. At this point sreg holds the values of the last
                // read, or zeros on a first build.
                statusRegisterArray[i].setText("Register " + String.format("%02d", i) + ": "
                        + String.format("%02X", sreg[i]));
            }

            // We're finished adding stuff to the dialog, so pack it...
            monitoringDialog.pack();
            monitoringDialog.setResizable(false);
            // Center the monitoring dialog on the screen.
            int x = (int) ((ImportantConstants.SCREEN_SIZE.getWidth() - monitoringDialog.getWidth()) / 2);
            int y = (int) ((ImportantConstants.SCREEN_SIZE.getHeight() - monitoringDialog.getHeight()) / 2);
            monitoringDialog.setLocation(x, y);
        }

        // refreshMonitoringDialog always returns 1, so the dialog is shown on every call. Each
        // call re-reads all status registers from the VelnoTor, including when the dialog already
        // exists.
        if (refreshMonitoringDialog() > 0) {
            // Show the monitoring dialog.  
            monitoringDialog.setVisible(true);
        }
    }

    /**
     * refresh all status register values in the monitoring dialog
     *
     * @return returns 1 if successful, 0 otherwise
     */
    private int refreshMonitoringDialog() {
        // getAllStatusRegs leaves an entry unchanged when its hex pair cannot be parsed or the
        // reply is short, so a label may show the value from an earlier read.
        getAllStatusRegs(addressString);
        for (int i = 0; i < sreg.length; i++) {
            // Example: sreg[5] = 0x2A gives the text "Register 05: 2A" and the tooltip "dec:42
            // bin:101010".
            statusRegisterArray[i].setText("Register " + String.format("%02d", i) + ": "
                    + String.format("%02X", sreg[i]));
            statusRegisterArray[i].setToolTipText("dec:" + Integer.toString(sreg[i], 10)
                    + "    bin:" + Integer.toString(sreg[i], 2));
        }
        return 1;
    }

    /**
     * creates the basic setting dialog for this particular VelnoTor. Note that
     * basicSettingsDialog is located in the parent class.
     */
    public void basicSettingsDialog() {
        // First get the address of the currently selected node in the setup tree.
        addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);

        // Only create a new basic settings dialog if one doesn't already exist.
        if (basicSettingsDialog == null) {

            // Create the basic settings dialog.
            basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);

            // Closing the dialog hides it without disposing of it.
            basicSettingsDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

            // add the main panel to the setting dialog
            JPanel mainPanel = new JPanel();
            // The vertical BoxLayout stacks the tabbed pane above the button row.
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            basicSettingsDialog.getContentPane().add(mainPanel);

            // add tabbed pane to the basic settings dialog
            tabbedPane = new JTabbedPane();
            // create four panels, one for each tab
            JPanel rfPanel = new JPanel();
            JPanel modPanel = new JPanel();
            JPanel demodPanel = new JPanel();
            JPanel networkPanel = new JPanel();
            // configure tab pane labels
            tabbedPane.addTab("RF frequencies", null, rfPanel, "RF configuration");
            tabbedPane.addTab("Transmit", null, modPanel, "Modulator configuration");
            tabbedPane.addTab("Receive", null, demodPanel, "Demodulator configuration");
            tabbedPane.addTab("Network", null, networkPanel, "IP configuration");
            // add tabbed pane to the main panel
            mainPanel.add(tabbedPane);

            // tab 1 (RF tab):
            // add tx panels to the rfPanel   
            rfPanel.setLayout(new BoxLayout(rfPanel, BoxLayout.Y_AXIS));
            JPanel txPanel = new JPanel();
            // A two-by-two grid: frequency index, RF frequency, ALC target level and the
            // transmitter on box, filled in that order.
            txPanel.setLayout(new GridLayout(2, 2));
            txPanel.setBorder(new TitledBorder(new EtchedBorder(), "Transmitter"));
            rfPanel.add(txPanel);

            JPanel txFrequencyIndexPanel = new JPanel();
            txFrequencyIndexPanel.add(new JLabel("Frequency index:"));
            // The tx index occupies bits 4 to 6 of creg[6]; set_creg6 accepts 0 to 7.
            txFreqIndexTextfield = new JTextField(5);
            txFreqIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
            txFrequencyIndexPanel.add(txFreqIndexTextfield);
            txFrequencyIndexPanel.add(new JLabel("[0-7]"));
            txFreqIndexTextfield.setToolTipText("Select a frequency index between 0 and 7");
            txPanel.add(txFrequencyIndexPanel);
            // Leaving this field re-validates both indices and refreshes the read-only frequency
            // fields; nothing is written to the VelnoTor. An invalid value raises an error dialog
            // and pulls focus back to the offending field.
            txFreqIndexTextfield.addFocusListener(new java.awt.event.FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                }

                @Override
                public void focusLost(FocusEvent e) {
                    set_creg6(0);
                }
            });

            JPanel txFreqPanel = new JPanel();
            txFreqPanel.add(new JLabel("RF frequency:"));
            txPanel.add(txFreqPanel);
            txFreqTextfield = new JTextField(8);
            txFreqTextfield.setEditable(false);
            txFreqTextfield.setHorizontalAlignment(JTextField.RIGHT);
            txFreqPanel.add(txFreqTextfield);
            txFreqPanel.add(new JLabel("Hz"));

            JPanel txRFgainPanel = new JPanel();
            txRFgainPanel.add(new JLabel("Tx ALC target level:"));
            txPanel.add(txRFgainPanel);
            // The value is packed as 12 bits into creg[37] and the low nibble of creg[38] by
            // setTxALClevel.
            txALClevelTextfield = new JTextField(5);
            txALClevelTextfield.setHorizontalAlignment(JTextField.RIGHT);
            txRFgainPanel.add(txALClevelTextfield);
            txRFgainPanel.add(new JLabel("0-4095"));

            JPanel txOnPanel = new JPanel();
            // Bit 6 of creg[39]; it shares that register with both AGC selections and is written
            // by set_creg39.
            txOnCheckBox = new JCheckBox("Transmitter on");
            txOnPanel.add(txOnCheckBox);
            txPanel.add(txOnPanel);

            // add rx panels to the rfPanel   
            JPanel rxPanel = new JPanel();
            rxPanel.setLayout(new GridLayout(4, 2));
            rxPanel.setBorder(new TitledBorder(new EtchedBorder(), "Receiver"));
            rfPanel.add(rxPanel);

            JPanel rxFrequencyIndexPanel = new JPanel();
            rxFrequencyIndexPanel.add(new JLabel("Frequency index:"));
            // The rx index occupies bits 0 to 2 of creg[6]; tx and rx may select the same stored
            // frequency word.
            rxFreqIndexTextfield = new JTextField(5);
            rxFreqIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
            rxFrequencyIndexPanel.add(rxFreqIndexTextfield);
            rxFrequencyIndexPanel.add(new JLabel("[0-7]"));
            rxFreqIndexTextfield.setToolTipText("Select a frequency index between 0 and 7");
            rxPanel.add(rxFrequencyIndexPanel);
            // Both index fields share the same handler, so leaving either re-validates both: an
            // invalid tx index is reported even when it was the rx field that lost focus.
            rxFreqIndexTextfield.addFocusListener(new java.awt.event.FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                }

                @Override
                public void focusLost(FocusEvent e) {
                    set_creg6(0);
                }
            });

            JPanel rxFreqPanel = new JPanel();
            rxFreqPanel.add(new JLabel("RF frequency:"));
            rxPanel.add(rxFreqPanel);
            // Read-only; filled by getRxFrequency from the stored word that the rx index selects.
            rxFreqTextfield = new JTextField(8);
            rxFreqTextfield.setEditable(false);
            rxFreqTextfield.setHorizontalAlignment(JTextField.RIGHT);
            rxFreqPanel.add(rxFreqTextfield);
            rxFreqPanel.add(new JLabel("Hz"));

            JPanel initialLNAgainPanel = new JPanel();
            initialLNAgainPanel.add(new JLabel("Initial LNA gain:"));
            rxPanel.add(initialLNAgainPanel);
            // Packed as 10 bits into creg[40] and the low two bits of creg[41]; the label states
            // the accepted range 0 to 1023.
            initialLNAgainTextfield = new JTextField(5);
            initialLNAgainTextfield.setHorizontalAlignment(JTextField.RIGHT);
            initialLNAgainPanel.add(initialLNAgainTextfield);
            initialLNAgainPanel.add(new JLabel("0-1023"));

            JPanel initialRFgainPanel = new JPanel();
            initialRFgainPanel.add(new JLabel("Initial RF gain:"));
            rxPanel.add(initialRFgainPanel);
            // Packed as 12 bits into creg[4] and the low nibble of creg[5].
            initialRFgainTextfield = new JTextField(5);
            initialRFgainTextfield.setHorizontalAlignment(JTextField.RIGHT);
            initialRFgainPanel.add(initialRFgainTextfield);
            initialRFgainPanel.add(new JLabel("0-4095"));

            JPanel initialIFgainPanel = new JPanel();
            initialIFgainPanel.add(new JLabel("Initial IF gain:"));
            rxPanel.add(initialIFgainPanel);
            // Packed as 12 bits into creg[35] and the low nibble of creg[36].
            initialIFgainTextfield = new JTextField(5);
            initialIFgainTextfield.setHorizontalAlignment(JTextField.RIGHT);
            initialIFgainPanel.add(initialIFgainTextfield);
            initialIFgainPanel.add(new JLabel("0-4095"));

            JPanel rxRF_AGC_TypePanel = new JPanel();
            rxRF_AGC_TypePanel.add(new JLabel("RF AGC:"));
            rxRF_AGC_ComboBox = new JComboBox();
            rxRF_AGC_TypePanel.add(rxRF_AGC_ComboBox);
            rxPanel.add(rxRF_AGC_TypePanel);
            // Index 0 stores 0 in bits 0 and 1 of creg[39] and index 1 stores 3; on reading,
            // either bit set selects index 1.
            String[] rxRF_AGC_Options = new String[]{"Fixed RF rx gain", "AGC on"};
            for (int i = 0; i < rxRF_AGC_Options.length; i++) {
                rxRF_AGC_ComboBox.addItem((Object) rxRF_AGC_Options[i]);
            }

            JPanel rxIF_AGC_TypePanel = new JPanel();
            rxIF_AGC_TypePanel.add(new JLabel("IF AGC:"));
            rxIF_AGC_ComboBox = new JComboBox();
            rxIF_AGC_TypePanel.add(rxIF_AGC_ComboBox);
            rxPanel.add(rxIF_AGC_TypePanel);
            // The selected IF AGC index is stored directly in bits 2 and 3 of creg[39].
            String[] rxIF_AGC_Options = new String[]{"Fixed IF rx gain", "AGC on"};
            for (int i = 0; i < rxIF_AGC_Options.length; i++) {
                rxIF_AGC_ComboBox.addItem((Object) rxIF_AGC_Options[i]);
            }

            JPanel lnbSupplyPanel = new JPanel();
            lnbSupplyPanel.add(new JLabel("LNB supply:"));
            lnbSupplyComboBox = new JComboBox();
            lnbSupplyPanel.add(lnbSupplyComboBox);
            rxPanel.add(lnbSupplyPanel);
            // Indices 0, 1 and 2 are stored in creg[43] as 0, 1 and 3 by set_creg43.
            String[] lnbSupplyOptions = new String[]{"Off", "+13VDC", "+18VDC"};
            for (int i = 0; i < lnbSupplyOptions.length; i++) {
                lnbSupplyComboBox.addItem((Object) lnbSupplyOptions[i]);
            }

            JPanel miscPanel = new JPanel();
            // Four rows of two hold the eight synthesizer frequency fields, each a 32-bit value in
            // Hz stored across four consecutive creg bytes; the tx and rx index fields choose
            // among them.
            miscPanel.setLayout(new GridLayout(4, 2));
            miscPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));
            rfPanel.add(miscPanel);

            JPanel freq0Panel = new JPanel();
            freq0Panel.add(new JLabel("Frequency 0"));
            miscPanel.add(freq0Panel);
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

            // tab 2 (Tx tab):
            // add modulator configuration controls to the modPanel
            // GridLayout(0,2) gives two columns with as many rows as needed.
            modPanel.setLayout(new GridLayout(0, 2));

            JPanel modControlPanel = new JPanel();
            modControlPanel.add(new JLabel("Modulation:"));
            modControlComboBox = new JComboBox();
            modControlPanel.add(modControlComboBox);
            // Only one option is added, so index 0 is the only selectable entry; setModQCode and
            // setTxQSymbolRate return 1 at once for index 0.
            String[] modulationOptions = new String[]{"BPSK"};
            for (int i = 0; i < modulationOptions.length; i++) {
                modControlComboBox.addItem((Object) modulationOptions[i]);
            }
            // Index 0 clears the Q-channel code and symbol-rate fields and makes them read-only;
            // index 1 makes them editable again. The same selected index decides in set_creg86
            // whether bit 4 of creg[86] is set.
            modControlComboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (modControlComboBox.getSelectedIndex() == 0) {
                        txqSymbolRateTextField.setEditable(false);
                        txqSymbolRateTextField.setText("");
                        modqCodeTextField.setEditable(false);
                        modqCodeTextField.setText("");
                    } else if (modControlComboBox.getSelectedIndex() == 1) {
                        txqSymbolRateTextField.setEditable(true);
                        modqCodeTextField.setEditable(true);
                    }
                }
            });

            JPanel txChipRatePanel = new JPanel();
            txChipRatePanel.add(new JLabel("Chip rate:"));
            // Typed in chips per second. setModChipRate replaces the text with the chip rate that
            // the chosen PLL dividers actually produce.
            modChipRateTextField = new JTextField(10);
            modChipRateTextField.setHorizontalAlignment(JTextField.RIGHT);
            txChipRatePanel.add(modChipRateTextField);
            txChipRatePanel.add(new JLabel("Chips/s"));
            modPanel.add(txChipRatePanel);

            JPanel modiCodePanel = new JPanel();
            modiCodePanel.add(new JLabel("I-code:"));
            // Typed and shown in octal. The 11-bit code spans creg[54] and the low three bits of
            // creg[55], so the largest accepted code is 3777 octal.
            modiCodeTextField = new JTextField(5);
            modiCodeTextField.setHorizontalAlignment(JTextField.RIGHT);
            modiCodeTextField.setToolTipText("I channel PN-code");
            modiCodePanel.add(modiCodeTextField);
            modiCodePanel.add(new JLabel("Octal"));
            modPanel.add(modiCodePanel);

            JPanel modqCodePanel = new JPanel();
            modqCodePanel.add(new JLabel("Q-code:"));
            modqCodeTextField = new JTextField(5);
            modqCodeTextField.setHorizontalAlignment(JTextField.RIGHT);
            modqCodeTextField.setToolTipText("Q channel PN-code");
            modqCodePanel.add(modqCodeTextField);
            modqCodePanel.add(new JLabel("Octal"));

            JPanel txiSymbolRatePanel = new JPanel();
            txiSymbolRatePanel.add(new JLabel("I-channel symbol rate:"));
            // Converted against fclktx into a 32-bit word in creg[62] to creg[65]; the setter
            // rewrites the text with the rate that the rounded word gives back.
            txiSymbolRateTextField = new JTextField(10);
            txiSymbolRateTextField.setHorizontalAlignment(JTextField.RIGHT);
            txiSymbolRatePanel.add(txiSymbolRateTextField);
            txiSymbolRatePanel.add(new JLabel("Symbols/s"));
            modPanel.add(txiSymbolRatePanel);

            JPanel txqSymbolRatePanel = new JPanel();
            txqSymbolRatePanel.add(new JLabel("Q-channel symbol rate:"));
            txqSymbolRateTextField = new JTextField(10);
            txqSymbolRateTextField.setHorizontalAlignment(JTextField.RIGHT);
            txqSymbolRatePanel.add(txqSymbolRateTextField);
            txqSymbolRatePanel.add(new JLabel("Symbols/s"));

            JPanel modCenterFrequencyPanel = new JPanel();
            modCenterFrequencyPanel.add(new JLabel("Tx center frequency offset:"));
            modPanel.add(modCenterFrequencyPanel);
            // A signed offset in Hz, stored as a two's-complement 32-bit word scaled by fclktx.
            modCenterFrequencyTextField = new JTextField(9);
            modCenterFrequencyTextField.setHorizontalAlignment(JTextField.RIGHT);
            modCenterFrequencyPanel.add(modCenterFrequencyTextField);
            modCenterFrequencyPanel.add(new JLabel("Hz"));

            JPanel modInputSelectionPanel = new JPanel();
            modInputSelectionPanel.add(new JLabel("Input Selection:"));
            modInputSelectionComboBox = new JComboBox();
            modInputSelectionPanel.add(modInputSelectionComboBox);
            modPanel.add(modInputSelectionPanel);
            // Combo index i is stored as i - 1 in bits 0 and 1 of creg[86]; index 0, "Undefined",
            // is refused by set_creg86 and is never selected by get_creg86.
            String[] inputSelectionOptions = new String[]{"Undefined",
                "LAN/UDP port 1024", "Internal PRBS-11 test sequence, 0.1s period",
                "Internal PRBS-11 test sequence, continuous", "Unmodulated carrier"};
            for (int i = 0; i < inputSelectionOptions.length; i++) {
                modInputSelectionComboBox.addItem((Object) inputSelectionOptions[i]);
            }

            modPanel.add(new JLabel(" ")); // skip a row

            JPanel modOptionsPanel1 = new JPanel();
            // Bit 3 of creg[86], written by set_creg86.
            txSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
            modOptionsPanel1.add(txSpectrumInversionCheckBox);
            modPanel.add(modOptionsPanel1);

            JPanel modOptionsPanel2 = new JPanel();
            // Bit 0 of creg[47]. It shares that register with the FEC decoding box on the Receive
            // tab, and set_creg47 writes both bits together.
            fecEncodingCheckBox = new JCheckBox("FEC encoding");
            modOptionsPanel2.add(fecEncodingCheckBox);
            modPanel.add(modOptionsPanel2);

            JPanel signalAmplitudePanel = new JPanel();
            signalAmplitudePanel.add(new JLabel("Signal amplitude:"));
            modPanel.add(signalAmplitudePanel);
            // setSignalAmplitude accepts 0 to 65535, the range of the 16-bit value packed into
            // creg[82] and creg[83].
            modSignalAmplitudeTextfield = new JTextField(9);
            modSignalAmplitudeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            signalAmplitudePanel.add(modSignalAmplitudeTextfield);
            signalAmplitudePanel.add(new JLabel("range 0-65536"));

            JPanel noiseAmplitudePanel = new JPanel();
            noiseAmplitudePanel.add(new JLabel("Noise amplitude:"));
            modPanel.add(noiseAmplitudePanel);
            // A nonzero noise amplitude also sets bit 5 of creg[86] in setNoiseAmplitude, and 0
            // clears it.
            noiseAmplitudeTextfield = new JTextField(9);
            noiseAmplitudeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            noiseAmplitudePanel.add(noiseAmplitudeTextfield);
            noiseAmplitudePanel.add(new JLabel("range 0-65536"));

            JPanel txStatusRefreshPanel = new JPanel();
            JButton txRefreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
            txRefreshButton.setPreferredSize(new Dimension(25, 30));
            txRefreshButton.setToolTipText("Refresh status fields");
            txStatusRefreshPanel.add(txRefreshButton);
            modPanel.add(txStatusRefreshPanel);
            // Runs on the event thread and reads status registers 16 and 28 to 30 to refresh the
            // counter field; creg is not touched.
            txRefreshButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getTxFrameCounter();
                }
            });

            JPanel txFrameCounterPanel = new JPanel();
            txFrameCounterPanel.add(new JLabel("Tx frame counter:"));
            // Read-only; getTxFrameCounter fills it from sreg[28] to sreg[30].
            txFrameCounterTextField = new JTextField(15);
            txFrameCounterTextField.setHorizontalAlignment(JTextField.RIGHT);
            txFrameCounterTextField.setEditable(false);
            txFrameCounterPanel.add(txFrameCounterTextField);
            modPanel.add(txFrameCounterPanel);

            // tab 3 (Rx tab):
            // add demodulator configuration controls to the demodPanel
            demodPanel.setLayout(new GridLayout(0, 2));

            JPanel demodControlPanel = new JPanel();
            demodControlPanel.add(new JLabel("Modulation:"));
            demodControlComboBox = new JComboBox();
            demodControlPanel.add(demodControlComboBox);
            // The rx side reuses the tx option list, so it also offers index 0 only.
            for (int i = 0; i < modulationOptions.length; i++) {
                demodControlComboBox.addItem((Object) modulationOptions[i]);
            }
            // Mirrors the tx listener for the rx Q-channel fields; setDemodQCode and
            // setRxQSymbolRate skip their work when index 0 is selected.
            demodControlComboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (demodControlComboBox.getSelectedIndex() == 0) {
                        rxqSymbolRateTextField.setEditable(false);
                        rxqSymbolRateTextField.setText("");
                        demodqCodeTextField.setEditable(false);
                        demodqCodeTextField.setText("");
                    } else if (demodControlComboBox.getSelectedIndex() == 1) {
                        rxqSymbolRateTextField.setEditable(true);
                        demodqCodeTextField.setEditable(true);
                    }
                }
            });

            JPanel rxChipRatePanel = new JPanel();
            rxChipRatePanel.add(new JLabel("Chip rate:"));
            // Typed in chips per second and converted against fclk_adc in setRxChipRate; accepted
            // from 0 to 80 MChips/s.
            rxChipRateTextField = new JTextField(10);
            rxChipRateTextField.setHorizontalAlignment(JTextField.RIGHT);
            rxChipRatePanel.add(rxChipRateTextField);
            rxChipRatePanel.add(new JLabel("Chips/s"));
            demodPanel.add(rxChipRatePanel);

            JPanel demodiCodePanel = new JPanel();
            demodiCodePanel.add(new JLabel("I-code:"));
            // Stored in creg[97] and the low three bits of creg[98], with the same octal rules as
            // the tx code.
            demodiCodeTextField = new JTextField(5);
            demodiCodeTextField.setHorizontalAlignment(JTextField.RIGHT);
            demodiCodeTextField.setToolTipText("I channel PN-code");
            demodiCodePanel.add(demodiCodeTextField);
            demodiCodePanel.add(new JLabel("Octal"));
            demodPanel.add(demodiCodePanel);

            JPanel qCodePanel = new JPanel();
            qCodePanel.add(new JLabel("Q-code:"));
            demodqCodeTextField = new JTextField(5);
            demodqCodeTextField.setHorizontalAlignment(JTextField.RIGHT);
            demodqCodeTextField.setToolTipText("Q channel PN-code");
            qCodePanel.add(demodqCodeTextField);
            qCodePanel.add(new JLabel("Octal"));

            JPanel rxiSymbolRatePanel = new JPanel();
            rxiSymbolRatePanel.add(new JLabel("I-channel symbol rate:"));
            // setRxISymbolRate also derives the spreading factor and the CIC ratio from this value
            // and the rx chip rate.
            rxiSymbolRateTextField = new JTextField(10);
            rxiSymbolRateTextField.setHorizontalAlignment(JTextField.RIGHT);
            rxiSymbolRatePanel.add(rxiSymbolRateTextField);
            rxiSymbolRatePanel.add(new JLabel("Symbols/s"));
            demodPanel.add(rxiSymbolRatePanel);

            JPanel rxqSymbolRatePanel = new JPanel();
            rxqSymbolRatePanel.add(new JLabel("Q-channel symbol rate:"));
            rxqSymbolRateTextField = new JTextField(10);
            rxqSymbolRateTextField.setHorizontalAlignment(JTextField.RIGHT);
            rxqSymbolRatePanel.add(rxqSymbolRateTextField);
            rxqSymbolRatePanel.add(new JLabel("Symbols/s"));

            JPanel rxCenterFrequencyPanel = new JPanel();
            rxCenterFrequencyPanel.add(new JLabel("Rx center frequency offset:"));
            demodPanel.add(rxCenterFrequencyPanel);
            // A signed offset in Hz, stored as a 32-bit word scaled by fclk_adc in creg[115] to
            // creg[118].
            rxCenterFrequencyTextField = new JTextField(11);
            rxCenterFrequencyTextField.setHorizontalAlignment(JTextField.RIGHT);
            rxCenterFrequencyPanel.add(rxCenterFrequencyTextField);
            rxCenterFrequencyPanel.add(new JLabel("Hz"));

            JPanel agcResponseTimePanel = new JPanel();
            agcResponseTimePanel.add(new JLabel("AGC response time:"));
            // The response time occupies bits 0 to 4 of creg[121]; set_creg121 accepts 0 to 14.
            agcResponseTimeTextfield = new JTextField(2);
            agcResponseTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            agcResponseTimeTextfield.setToolTipText("range 0 - 14. Depends on RF front-end hardware"
                    + " and chip rate. Please check for AGC stability");
            agcResponseTimePanel.add(agcResponseTimeTextfield);
            agcResponseTimePanel.add(new JLabel("0 - 14"));
            demodPanel.add(agcResponseTimePanel);

            JPanel loopbackPanel = new JPanel();
            // Bit 7 of creg[121], set together with the response time by set_creg121.
            loopbackCheckBox = new JCheckBox("Loopback test mode");
            loopbackPanel.add(loopbackCheckBox);
            demodPanel.add(loopbackPanel);

            JPanel demodOptionsPanel1 = new JPanel();
            // Bit 0 of creg[119]; set_creg119 also clears bit 1 of that register.
            rxSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
            demodOptionsPanel1.add(rxSpectrumInversionCheckBox);
            demodPanel.add(demodOptionsPanel1);

            JPanel demodOptionsPanel2 = new JPanel();
            // Bit 1 of creg[47], written together with the FEC encoding bit.
            fecDecodingCheckBox = new JCheckBox("FEC decoding");
            demodOptionsPanel2.add(fecDecodingCheckBox);
            demodPanel.add(demodOptionsPanel2);

            JPanel rxStatusRefreshPanel = new JPanel();
            JButton rxRefreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
            rxRefreshButton.setPreferredSize(new Dimension(25, 30));
            rxRefreshButton.setToolTipText("Refresh status fields");
            rxStatusRefreshPanel.add(rxRefreshButton);
            demodPanel.add(rxStatusRefreshPanel);
            // Reads status registers 16 and 31 to 33 to refresh the rx counter field; creg is not
            // touched.
            rxRefreshButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getRxFrameCounter();
                }
            });

            JPanel rxFrameCounterPanel = new JPanel();
            rxFrameCounterPanel.add(new JLabel("Rx frame counter:"));
            rxFrameCounterTextField = new JTextField(15);
            rxFrameCounterTextField.setHorizontalAlignment(JTextField.RIGHT);
            rxFrameCounterTextField.setEditable(false);
            rxFrameCounterPanel.add(rxFrameCounterTextField);
            demodPanel.add(rxFrameCounterPanel);

            // tab 4 (Network tab):
            networkPanel.setLayout(new GridLayout(0, 2));

            //Static IP Address
            JPanel IPAddress2Panel = new JPanel();
            IPAddress2Panel.add(new JLabel("Static IP address:"));
            networkPanel.add(IPAddress2Panel);
            // The static IP octets live in creg[132] to creg[135]; getIPAddress2 fills the four
            // text fields of this collection and setIPAddress2 reads them back.
            IPaddress2Field = new IPAddressTextFieldCollection("IP address", false);
            IPAddress2Panel.add(IPaddress2Field);

            //Subnet Mask
            JPanel subnetMaskPanel = new JPanel();
            subnetMaskPanel.add(new JLabel("Subnet mask:"));
            networkPanel.add(subnetMaskPanel);
            // Subnet mask octets in creg[128] to creg[131].
            subnetMaskField = new IPAddressTextFieldCollection("IP address", false);
            subnetMaskPanel.add(subnetMaskField);

            //Gateway Address
            JPanel gatewayAddrPanel = new JPanel();
            gatewayAddrPanel.add(new JLabel("Gateway address:"));
            networkPanel.add(gatewayAddrPanel);
            // Gateway octets in creg[124] to creg[127].
            gatewayAddrField = new IPAddressTextFieldCollection("IP address", false);
            gatewayAddrPanel.add(gatewayAddrField);
            networkPanel.add(new JLabel(" "));  // skip a row

            //Destination IP Address
            JPanel destIPPanel = new JPanel();
            destIPPanel.add(new JLabel("Destination IP address:"));
            networkPanel.add(destIPPanel);
            // Destination IP octets in creg[136] to creg[139].
            destIPField = new IPAddressTextFieldCollection("IP address", false);
            destIPPanel.add(destIPField);

            //Destination Port
            JPanel destPortPanel = new JPanel();
            destPortPanel.add(new JLabel("destination port:"));
            // A 16-bit port in creg[140] and creg[141]; setDestPort accepts 1024 to 65535.
            destPortTextField = new JTextField(5);
            destPortTextField.setHorizontalAlignment(JTextField.RIGHT);
            destPortPanel.add(destPortTextField);
            networkPanel.add(destPortPanel);

            //  Mac Address (fixed in HW)
            macAddrPanel = new JPanel();
            macAddrPanel.add(new JLabel("MAC address:"));
            // Read-only; filled from status registers 55 to 60 rather than from creg, so no setter
            // writes it back.
            macAddrTextField = new JTextField(16);
            macAddrTextField.setEditable(false);
            macAddrPanel.add(macAddrTextField);
            macAddrPanel.setToolTipText("Unique MAC address (fixed in hardware)");
            networkPanel.add(macAddrPanel);

            // add buttons panel
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            mainPanel.add(buttonPanel);
            // restore default button
            int horizButtonSize = 120;
            JButton defaultButton = new JButton("Restore Default");
            defaultButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(defaultButton);
            // Restore Default changes only the in-memory creg and then redraws the fields from it.
            // The VelnoTor keeps its settings until Apply or Ok sends the bytes that differ from
            // its temporary registers.
            defaultButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
                    errorDialogTitle = "Confirm resetting to default configuration";
                    int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                            errorDialogTitle, JOptionPane.YES_NO_OPTION);
                    if (optionDialogResponse == JOptionPane.YES_OPTION) {
                        resetDefaultConfig();
                        refreshBasicSettingsDialog();
                    }
                }
            });
            horizButtonSize = 75;   // resetting this to 75 for the other buttons

            // apply button
            JButton applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(applyButton);
            // Apply and Ok both go through settingsExecute inside a SwingWorker.
            // MainFrame.aButtonIsAlreadyPressed, shared with the other guarded buttons, makes
            // further clicks do nothing until the worker's finished method clears it.
            applyButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker() {
                            @Override
                            public Object construct() {
                                settingsExecute(false);    // remain active after execution
                                return "";
                            }

                            @Override
                            public void finished() {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();
                    }
                }
            });

            // ok button
            JButton okButton = new JButton("Ok");
            okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(okButton);
            // Same path as Apply with okWasPressed true, so the dialog is hidden only when every
            // setter in the chain returned 1.
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker() {
                            @Override
                            public Object construct() {
                                settingsExecute(true);   // exit after execution
                                return "";
                            }

                            @Override
                            public void finished() {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();
                    }
                }
            });

            // advance button
            JButton advanceButton = new JButton("Advanced");
            advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(advanceButton);
            // Opens the advanced settings of the selected node, found at index address - 1 of
            // SetupTree.treeNodeArray, then disposes this dialog and sets the field to null, so
            // the next basicSettingsDialog call rebuilds it from scratch.
            advanceButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker() {
                            @Override
                            public Object construct() {
                                // Open the advanced settings dialog of the selected VelnoTor.
                                SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
                                // Close this dialog
                                closeAndDisposeBasicSettingsDialog();
                                return "";
                            }

                            @Override
                            public void finished() {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };

                        swingWorker.start();
                    }
                }
            });

            // cancel button
            JButton cancelButton = new JButton("Cancel");
            cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(cancelButton);
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Cancel only hides the dialog and writes nothing. The next opening re-reads
                    // the registers from the VelnoTor.
                    basicSettingsDialog.setVisible(false);   // hide the basicSettingsDialog
                }
            });

            // We're finished adding stuff to the dialog, so pack it...
            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);
            // Center the basic settings dialog on the screen.
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
            int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
            basicSettingsDialog.setLocation(x, y);
        }

        // Now that the dialog is created, fill the fields with the values read from the VelnoTor.
        getAllControlRegs();
        // The fields are refilled from the VelnoTor every time the dialog opens, so edits that
        // were not applied before closing are replaced.
        refreshBasicSettingsDialog();

        // Show the basic settings dialog.  
        basicSettingsDialog.setVisible(true);
    }

    /**
     * this method closes and disposes of the basicSettingsDialog
     */
    @Override
    public void closeAndDisposeBasicSettingsDialog() {
        // A null field makes dispose throw NullPointerException, which is caught, and the field
        // ends null in either case, so basicSettingsDialog builds a new dialog next time.
        try {
            basicSettingsDialog.dispose();    // hide and dispose of the basicSettingsDialog
        } catch (NullPointerException e) {
        }
        basicSettingsDialog = null;
    }

    /**
     * executes the settings function in the basic settings dialog
     */
    private void settingsExecute(boolean okWasPressed) {
        // On failure nothing more happens here: the failing setter has already shown its message
        // and moved focus to the offending field. On success Ok hides the dialog, while Apply
        // keeps it open with focus on the tx index field, whose focus listener re-checks both
        // indices when the user moves on.
        if (storeSettingInVelnoTor() > 0) {
            if (okWasPressed) {
                basicSettingsDialog.setVisible(false);    // hide the basicSettingsDialog
            } else {
                txFreqIndexTextfield.requestFocus();
            }
        }
    }

    /**
     * refreshes all data fields in the basic settings dialog
     *
     * @return returns 1 if successful, 0 otherwise
     */
    private int refreshBasicSettingsDialog() {
        // Status registers come first: getMacAddr reads sreg[55] to sreg[60], and setRxISymbolRate
        // later checks sreg[34] as read by this same refresh.
        getAllStatusRegs(addressString);    // refreshing all status register values

        // Get the parameters from the control registers and display them on the basic settings dialog.
        //
        // tab 1 (RF tab):
        getFreq0();
        getFreq1();
        getFreq2();
        getFreq3();
        getFreq4();
        getFreq5();
        getFreq6();
        getFreq7();
        // These also fill both index fields from creg[6] and show the stored word each index
        // selects.
        getTxFrequency();
        getTxALClevel();
        getRxFrequency();
        getInitialLNAgain();
        getInitialRFgain();
        getInitialIFgain();
        get_creg39();
        get_creg43();
        // tab 2 (Tx tab):
        getTxClk();
        getModChipRate();
        getModICode();
        getSignalAmplitude();
        getNoiseAmplitude();
        get_creg86();
        getTxISymbolRate();
        getModCenterFrequency();
        getTxFrameCounter();
        // tab 3 (Rx tab):
        getDemodICode();
        // The rx getters scale by the fixed fclk_adc, so their order among themselves does not
        // change the result.
        getRxChipRate();
        getRxISymbolRate();
        getRxCenterFrequency();
        get_creg119();
        get_creg47();
        get_creg121();
        getRxFrameCounter();
        // tab 4 (Network tab):    
        getIPAddress2();
        getSubnetMask();
        getGatewayAddr();
        getDestIP();
        getDestPort();
        getMacAddr();
        // re-paint the dialog in order to see the new settings
        basicSettingsDialog.repaint();

        // Nothing above reports a failure, so the result is always 1.
        return 1;
    }

    /**
     * storing settings in the VelnoTor for this particular VelnoTor
     *
     * @return returns 1 if successful, 0 otherwise
     */
    private int storeSettingInVelnoTor() {
        // storing settings in the VelnoTor includes getting the dialog setting information,
        // performing a bunch of error checking, and then possibly saving the settings in the VelnoTor
        // while providing reports for the user if wrong entries are detected.
        int status = -1;

        // If cregt did not match what the VelnoTor holds now, a changed byte equal to a stale
        // cregt value would be skipped, and an unchanged byte could be sent again.
        getAllTemporaryControlRegs();       // temporary registers decide which registers need to be written
        // The steps run in tab order, and the chain stops at the first step that returns 0.
        // Registers sent by earlier steps stay written, so a failure leaves the VelnoTor partly
        // updated. The value returned is that of the last step attempted; it is 1 only when every
        // step succeeded.
        status = set_creg6(1);            // tab 1: RF tab
        if (status > 0) {
            status = setFreq0(1);
            if (status > 0) {
                status = setFreq1(1);
                if (status > 0) {
                    status = setFreq2(1);
                    if (status > 0) {
                        status = setFreq3(1);
                        if (status > 0) {
                            status = setFreq4(1);
                            if (status > 0) {
                                status = setFreq5(1);
                                if (status > 0) {
                                    status = setFreq6(1);
                                    if (status > 0) {
                                        status = setFreq7(1);
                                        if (status > 0) {
                                            // setTxALClevel and the gain setters take no save flag
                                            // and always send their differing bytes; only
                                            // set_creg6 and the frequency setters take save_en.
                                            status = setTxALClevel();
                                            if (status > 0) {
                                                status = setInitialLNAgain();
                                                if (status > 0) {
                                                    status = setInitialRFgain();
                                                    if (status > 0) {
                                                        status = setInitialIFgain();
                                                        if (status > 0) {
                                                            status = set_creg39();
                                                            if (status > 0) {
                                                                status = set_creg43();
                                                                if (status > 0) { // tab 2: Tx tab
                                                                    // Example of the ordering: with a typed chip rate of
                                                                    // 3000000, fclktx becomes 96 MHz here, and
                                                                    // setTxISymbolRate further down converts against 96
                                                                    // MHz.
                                                                    status = setModChipRate();
                                                                    if (status > 0) {
                                                                        status = setModICode();
                                                                        if (status > 0) {
                                                                            status = setModQCode();
                                                                            if (status > 0) {
                                                                                status = setSignalAmplitude();
                                                                                if (status > 0) {
                                                                                    // setNoiseAmplitude and then set_creg86 both modify
                                                                                    // creg[86]. set_creg86 keeps bit 5 from the noise
                                                                                    // setter because it only rewrites bits 0, 1, 3 and
                                                                                    // 4.
                                                                                    status = setNoiseAmplitude();

                                                                                    if (status > 0) {
                                                                                        status = set_creg86();
                                                                                        if (status > 0) {
                                                                                            status = setTxISymbolRate();
                                                                                            if (status > 0) {
                                                                                                status = setTxQSymbolRate();
                                                                                                if (status > 0) {
                                                                                                    status = setModCenterFrequency();
                                                                                                    if (status > 0) { // tab 3: Rx tab
                                                                                                        status = setDemodICode();
                                                                                                        if (status > 0) {
                                                                                                            status = setDemodQCode();
                                                                                                            if (status > 0) {
                                                                                                                // setRxChipRate refreshes rxChipRate_double, which
                                                                                                                // the two rx symbol-rate setters need for their
                                                                                                                // checks and for the spreading factor.
                                                                                                                status = setRxChipRate();
                                                                                                                if (status > 0) {
                                                                                                                    status = setRxISymbolRate();
                                                                                                                    if (status > 0) {
                                                                                                                        status = setRxQSymbolRate();
                                                                                                                        if (status > 0) {
                                                                                                                            status = set_creg119();
                                                                                                                            if (status > 0) {
                                                                                                                                status = set_creg47();
                                                                                                                                if (status > 0) {
                                                                                                                                    status = set_creg121();
                                                                                                                                    if (status > 0) {
                                                                                                                                        status = setDemodCenterFrequency();
                                                                                                                                        if (status > 0) {   // tab 4: Network tab
                                                                                                                                            // The network setters show a message and return 0
                                                                                                                                            // on a non-numeric octet.
                                                                                                                                            status = setIPAddress2();
                                                                                                                                            if (status > 0) {
                                                                                                                                                status = setSubnetMask();
                                                                                                                                                if (status > 0) {
                                                                                                                                                    status = setGatewayAddr();
                                                                                                                                                    if (status > 0) {
                                                                                                                                                        status = setDestIP();
                                                                                                                                                        if (status > 0) {
                                                                                                                                                            // setDestPort is the last step, so its result
                                                                                                                                                            // becomes the result of the whole chain.
                                                                                                                                                            status = setDestPort();
                                                                                                                                                            return status;
                                                                                                                                                        }
                                                                                                                                                        return status;
                                                                                                                                                    }
                                                                                                                                                    return status;
                                                                                                                                                }
                                                                                                                                                return status;
                                                                                                                                            }
                                                                                                                                            return status;
                                                                                                                                        }
                                                                                                                                        return status;
                                                                                                                                    }
                                                                                                                                    return status;
                                                                                                                                }
                                                                                                                                return status;
                                                                                                                            }
                                                                                                                            return status;
                                                                                                                        }
                                                                                                                        return status;
                                                                                                                    }
                                                                                                                    return status;
                                                                                                                }
                                                                                                                return status;
                                                                                                            }
                                                                                                            return status;
                                                                                                        }
                                                                                                        return status;
                                                                                                    }
                                                                                                    return status;
                                                                                                }
                                                                                                return status;
                                                                                            }
                                                                                            return status;
                                                                                        }
                                                                                        return status;
                                                                                    }
                                                                                    return status;
                                                                                }
                                                                                return status;
                                                                            }
                                                                            return status;
                                                                        }
                                                                        return status;
                                                                    }
                                                                    return status;
                                                                }
                                                                return status;
                                                            }
                                                            return status;
                                                        }
                                                        return status;
                                                    }
                                                    return status;
                                                }
                                                return status;
                                            }
                                            return status;
                                        }
                                        return status;
                                    }
                                    return status;
                                }
                                return status;
                            }
                            return status;
                        }
                        return status;
                    }
                    return status;
                }
                return status;
            }
            return status;
        }
        return status;
    }

    /**
     * resets the default configuration
     */
    private void resetDefaultConfig() {
        // Only the in-memory creg values change here. Nothing reaches the VelnoTor until Apply or
        // Ok runs storeSettingInVelnoTor.
        creg[0] = 0x40;
        creg[1] = 0x61;
        creg[2] = 0x22;
        creg[3] = 0x37;
        creg[4] = 0;
        creg[5] = 0;
        // Tx frequency index 0 and rx frequency index 1.
        creg[6] = 1;
        // Bytes 7 to 34 are the frequency words for indices 1 to 7, four bytes each, with the
        // lowest byte first.
        creg[7] = 0xc0;
        creg[8] = 0xdd;
        creg[9] = 0xa3;
        creg[10] = 0x81;
        creg[11] = 0;
        creg[12] = 0xca;
        creg[13] = 0x9a;
        creg[14] = 0x3b;
        creg[15] = 0;
        creg[16] = 0x8c;
        creg[17] = 0x86;
        creg[18] = 0x47;
        creg[19] = 0;
        creg[20] = 0x2f;
        creg[21] = 0x68;
        creg[22] = 0x59;
        creg[23] = 0;
        creg[24] = 0xd2;
        creg[25] = 0x49;
        creg[26] = 0x6b;
        creg[27] = 0;
        creg[28] = 0x94;
        creg[29] = 0x35;
        creg[30] = 0x77;
        creg[31] = 0;
        creg[32] = 0;
        creg[33] = 0;
        creg[34] = 0;
        creg[35] = 0;
        creg[36] = 0;
        creg[37] = 0xff;
        creg[38] = 0x0f;
        creg[39] = 0x47;
        creg[40] = 0xff;
        creg[41] = 0x03;
        creg[42] = 0;
        creg[43] = 0;
        creg[44] = 0;
        creg[45] = 0;
        creg[46] = 0;
        creg[47] = 3;
        // This nonzero id is what getAllControlRegs and getAllTemporaryControlRegs, in simulation,
        // treat as their "already loaded" and "already copied" markers. getTxClk also divides by it.
        creg[48] = 1;
        // Bytes 49 to 53 are the tx PLL multiplier and output divider and the chip-rate divider
        // NDIV, read by getTxClk and getModChipRate.
        creg[49] = 0x40;
        creg[50] = 0;
        creg[51] = 0x30;
        creg[52] = 0;
        creg[53] = 5;
        creg[54] = 0x95;
        creg[55] = 0x04;
        creg[56] = 0;
        creg[57] = 0;
        creg[58] = 0;
        creg[59] = 0;
        creg[60] = 0;
        creg[61] = 0;
        creg[62] = 0xc6;
        creg[63] = 0x6d;
        creg[64] = 0x34;
        creg[65] = 0;
        creg[66] = 0x26;
        creg[67] = 0;
        creg[68] = 0;
        creg[69] = 0;
        creg[70] = 0;
        creg[71] = 0;
        creg[72] = 0;
        creg[73] = 0;
        creg[74] = 0;
        creg[75] = 0;
        creg[76] = 0;
        creg[77] = 0;
        creg[78] = 0;
        creg[79] = 0;
        creg[80] = 0;
        creg[81] = 0;
        creg[82] = 0x30;
        creg[83] = 0x75;
        creg[84] = 0;
        creg[85] = 0;
        creg[86] = 0;
        creg[87] = 0;
        creg[88] = 0;
        creg[89] = 0;
        creg[90] = 0;
        creg[91] = 0;
        creg[92] = 0;
        creg[93] = 0;
        creg[94] = 8;
        creg[95] = 8;
        creg[96] = 0;
        creg[97] = 0x95;
        creg[98] = 0x04;
        creg[99] = 0;
        creg[100] = 0;
        creg[101] = 0;
        creg[102] = 0;
        creg[103] = 0xc6;
        creg[104] = 0x6d;
        creg[105] = 0x34;
        creg[106] = 0;
        creg[107] = 0;
        creg[108] = 0;
        creg[109] = 0;
        creg[110] = 0;
        creg[111] = 0;
        creg[112] = 0;
        creg[113] = 0;
        creg[114] = 0;
        creg[115] = 0;
        creg[116] = 0;
        creg[117] = 0;
        creg[118] = 0;
        creg[119] = 0;
        creg[120] = 0;
        creg[121] = 0x86;
        creg[122] = 0;
        creg[123] = 0x70;
        creg[124] = 0xac;
        creg[125] = 0x10;
        creg[126] = 0x01;
        creg[127] = 0x03;
        creg[128] = 0xff;
        creg[129] = 0xff;
        creg[130] = 0xff;
        creg[131] = 0;
        // Bytes 124 to 141 form the network block, in register order: gateway, subnet mask, static
        // IP, destination IP and destination port.
        creg[132] = 0xac;
        creg[133] = 0x10;
        creg[134] = 0x01;
        creg[135] = 0x80;
        creg[136] = 0xac;
        creg[137] = 0x10;
        creg[138] = 0x01;
        creg[139] = 0x44;
        creg[140] = 0x00;
        creg[141] = 0x04;
    }

    /**
     * get all volatile control register values
     */
    private void getAllControlRegs() {
        // The first 128 control registers are read in one query, the rest in a second one.
        String reg_hex;
        // Each register arrives as two hex characters, register i at characters 2i and 2i + 1.
        // Example: a reply starting "A53C" gives creg[0] = 0xA5 = 165 and creg[1] = 0x3C = 60.
        int i;
        // In simulation the registers are never read from the VelnoTor. A nonzero creg[48] (the tx
        // clock id, which is never stored as 0) is taken to mean the defaults are already loaded.
        if (UserPreferences.getCommSimIsSelectedByDefault()) {
            // In simulation the default configuration is used.
            if (creg[48] != 0) {
                // the default settings have already been set
                return;
            }
            // otherwise...
            resetDefaultConfig();
            return;
        }
        // otherwise read the registers from the VelnoTor.
        reg_hex = Comms.queryMultipleRegister(addressString, 128, 0);
        // A reply shorter than 256 characters makes substring throw for the missing registers, and
        // the catch leaves those entries unchanged. The second loop is bounded by the reply length
        // instead.
        for (i = 0; i < 128; i++) {
            try {
                creg[i] = Integer.parseInt(reg_hex.substring(i * 2, (i + 1) * 2), 16);
            } catch (Exception e) {
            }
        }
        // creg.length - 128 = 14 registers starting at 128, which covers the network block up to
        // register 141.
        reg_hex = Comms.queryMultipleRegister(addressString, creg.length - 128, 128);
        for (i = 0; i < reg_hex.length() / 2; i++) {
            try {
                creg[128 + i] = Integer.parseInt(reg_hex.substring(i * 2, (i + 1) * 2), 16);
            } catch (Exception e) {
            }
        }
    }

    /**
     * get all temporary control register values
     */
    private void getAllTemporaryControlRegs() {
        if (UserPreferences.getCommSimIsSelectedByDefault()) {
            // In simulation the temporary registers are a copy of the control registers.
            if (cregt[48] != 0) {
                // the copy has already been made
                return;
            }
            // otherwise...
            // copies over temporary data from control regs.
            fw_option = "A";
            // Because the copy is made only while cregt[48] is 0, later Apply runs in simulation
            // keep comparing against the values copied at the first Apply.
            for (int i = 0; i < cregt.length; i++) {
                cregt[i] = creg[i];
            }
            return;
        }
        // otherwise read the registers from the VelnoTor.
        String reg_hex;
        int i;
        // Same two-query layout as getAllControlRegs, filling cregt from the temporary register
        // set of the VelnoTor.
        reg_hex = Comms.queryMultipleTemporaryRegister(addressString, 128, 0);
        for (i = 0; i < 128; i++) {
            try {
                cregt[i] = Integer.parseInt(reg_hex.substring(i * 2, (i + 1) * 2), 16);
            } catch (Exception e) {
            }
        }
        reg_hex = Comms.queryMultipleTemporaryRegister(addressString, creg.length - 128, 128);
        for (i = 0; i < reg_hex.length() / 2; i++) {
            try {
                cregt[128 + i] = Integer.parseInt(reg_hex.substring(i * 2, (i + 1) * 2), 16);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only as many entries as the reply holds are updated; a non-hex pair leaves its entry
     * unchanged, and an empty reply changes nothing.
     */
    private void getAllStatusRegs(String addressString) {
        // Read status register values into the sreg array.
        String reg_hex = Comms.queryMultipleStatusRegister(addressString, sreg.length, 0);
        for (int i = 0; i < reg_hex.length() / 2; i++) {
            try {
                sreg[i] = Integer.parseInt(reg_hex.substring(i * 2, (i + 1) * 2), 16);
            } catch (Exception e) {
            }
        }
    }

    /**
     * gets a status register value
     *
     * @param regno_int status register number
     */
    private void getStatusReg(int regno_int) {
        // Reads one status register by its two-digit decimal number and stores the hex value in
        // sreg. An empty reply is taken as a failed query and leaves sreg unchanged.
        String regno = String.format("%02d", regno_int);
        // Talk to the VelnoTor and get the register value.
        String reg_hex = Comms.queryStatusRegister(addressString, regno);
        if (reg_hex.length() == 0) {
            //Comms failed.:
            return;
        }
        // Convert the register value to an integer and save it in the sreg array.
        try {
            sreg[regno_int] = (Integer.parseInt(reg_hex, 16));
        } catch (Exception e) {
            // Do not report an error message.
        }
    }

    /**
     * retrieve the tx frequency from the control registers
     */
    private void getTxFrequency() {
        // Bits 4 to 6 of creg[6] are the tx index. The index selects the top byte of a four-byte
        // word: index 0 uses creg[0] to creg[3] and index n uses creg[4n + 3] to creg[4n + 6],
        // skipping the gain and index bytes 4 to 6. Example: index 2 gives imax 14, reading
        // creg[14] down to creg[11].
        int fi = (creg[6] >> 4) & 7;
        txFreqIndexTextfield.setText("" + fi);
        int imax;
        if (fi == 0) {
            imax = 3;
        } else if (fi < 8) {
            imax = 6 + 4 * fi;
        } else {
            //Invalid
            imax = 3;
        }
        // creg[imax] is the most significant byte. Example: bytes 0x00, 0xE9, 0xA4, 0x35 from low
        // to high give 0x35A4E900 = 900000000 Hz.
        long f = creg[imax];
        f = ((f << 8) & 0xff00) | (creg[imax - 1] & 0xff);
        f = ((f << 8) & 0xffff00) | (creg[imax - 2] & 0xff);
        f = ((f << 8) & 0xffffff00) | (creg[imax - 3] & 0xff);
        txFreqTextfield.setText("" + f);
    }

    /**
     * retrieve the Tx ALC target level from the control registers
     */
    private void getTxALClevel() {
        // 12-bit value with the low nibble of creg[38] above all of creg[37]. Example: creg[38] =
        // 0x03 and creg[37] = 0xE8 give 0x3E8 = 1000.
        int trg = (creg[38] & 0xf);
        trg = (trg << 8) | (creg[37] & 0xff);
        txALClevelTextfield.setText("" + trg);
    }

    /**
     * set the Tx ALC target level
     */
    private int setTxALClevel() {
        int txALClevel_int;
        try {
            // A parse failure and an out-of-range value both show a message, put the focus back on
            // the field and return 0 with creg unchanged.
            txALClevel_int = Integer.parseInt(txALClevelTextfield.getText());
            if (txALClevel_int < 0 || txALClevel_int > 4095) {
                messageToBeDisplayedRaw = "Tx ALC level must be in the range [0-4095]";
                errorDialogTitle = "Tx ALC level out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                txALClevelTextfield.grabFocus();
                txALClevelTextfield.selectAll();
                return 0;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Tx ALC level must be in the range [0-4095]";
            errorDialogTitle = "Tx ALC level invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            txALClevelTextfield.grabFocus();
            txALClevelTextfield.selectAll();
            return 0;
        }
        // >> loading Tx ALC level to the control regs
        creg[37] = (txALClevel_int) & 0xff;
        // Example: 1000 stores 0xE8 in creg[37] and 0x03 in creg[38].
        creg[38] = (txALClevel_int >> 8) & 0xf;
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[37]);
        // Each byte is compared with its own cregt entry, so when only the high byte changes the
        // low byte is not sent again.
        if (creg[37] != cregt[37]) {
            Comms.setRegister(addressString, "37", reg_hex);
        }
        reg_hex = String.format("%02X", creg[38]);
        if (creg[38] != cregt[38]) {
            Comms.setRegister(addressString, "38", reg_hex);
        }
        return 1;
    }

    /**
     * retrieve the rx frequency from the control registers
     */
    private void getRxFrequency() {
        // Bits 0 to 2 of creg[6] are the rx index; the rest works as in getTxFrequency. Example:
        // creg[6] = 0x25 shows tx index 2 and rx index 5, and the rx word is read from creg[26]
        // down to creg[23].
        int fi = (creg[6]) & 7;
        rxFreqIndexTextfield.setText("" + fi);
        int imax;
        if (fi == 0) {
            imax = 3;
        } else if (fi < 8) {
            imax = 6 + 4 * fi;
        } else {
            //Invalid
            imax = 3;
        }
        long f = creg[imax];
        f = ((f << 8) & 0xff00) | (creg[imax - 1] & 0xff);
        f = ((f << 8) & 0xffff00) | (creg[imax - 2] & 0xff);
        f = ((f << 8) & 0xffffff00) | (creg[imax - 3] & 0xff);
        rxFreqTextfield.setText("" + f);
    }

    /**
     * set the tx/rx frequency indices in the control registers
     *
     * @param save_en non-zero to also write the register to the VelnoTor
     */
    private int set_creg6(int save_en) {
        // Checks the tx index, then the rx index; the first bad one gets the message and the
        // focus, and creg[6] is left unchanged. With save_en 0, from the focus listeners, only
        // creg[6] and the two read-only frequency fields are updated; with save_en 1, from
        // storeSettingInVelnoTor, register 06 is also sent when it differs from cregt.
        int txfi, rxfi;
        try {
            txfi = Integer.parseInt(txFreqIndexTextfield.getText());
            if (txfi < 0 || txfi > 7) {
                messageToBeDisplayedRaw = "Please select a tx frequency index between 0 and 7";
                errorDialogTitle = "Tx frequency index out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                txFreqIndexTextfield.grabFocus();
                txFreqIndexTextfield.selectAll();
                return 0;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Please select a tx frequency index between 0 and 7";
            errorDialogTitle = "Tx frequency index out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            txFreqIndexTextfield.grabFocus();
            txFreqIndexTextfield.selectAll();
            return 0;
        }
        try {
            rxfi = Integer.parseInt(rxFreqIndexTextfield.getText());
            if (rxfi < 0 || rxfi > 7) {
                messageToBeDisplayedRaw = "Please select a rx frequency index between 0 and 7";
                errorDialogTitle = "Rx frequency index out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                rxFreqIndexTextfield.grabFocus();
                rxFreqIndexTextfield.selectAll();
                return 0;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Please select a rx frequency index between 0 and 7";
            errorDialogTitle = "Rx frequency index out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            rxFreqIndexTextfield.grabFocus();
            rxFreqIndexTextfield.selectAll();
            return 0;
        }

        // The tx index goes to the high nibble and the rx index to the low one. Example: tx 2 and
        // rx 5 give 0x25.
        creg[6] = ((txfi << 4) & 0xf0) | (rxfi & 0xf);
        // The display is refreshed from the bytes stored for the new indices, which hold the last
        // loaded or applied frequencies, not any unsaved text in the frequency fields.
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

    ///>>>>>>>>>>>          FREQ0          <<<<<<<<<<<<<<
    private void getFreq0() {
        // Assembles creg[3] as the most significant byte down to creg[0] into an unsigned 32-bit
        // value held in a long, so words from 2^31 upward display as positive.
        long f = creg[3];
        f = (((f << 8) & 0xffffffffL) | (creg[2] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[1] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[0] & 0xffL));
        freq0Textfield.setText("" + f);
    }

    /**
     * set freq0 frequency in the control registers
     *
     * @param save_en saving enable
     */
    private int setFreq0(int save_en) {
        long f;
        try {
            // Zero passes without a prompt. Other values outside 400 MHz to 3 GHz ask for
            // confirmation, and only an explicit No returns 0; Yes, or closing the prompt, which
            // gives CLOSED_OPTION, keeps the value. Text that is not a whole number shows a
            // warning and returns 0.
            f = Long.parseLong(freq0Textfield.getText());  // user inputted frequency in Hz
            if (f != 0 && (f < 400E6 || f > 3E9)) {
                messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz." + " Continue?";
                errorDialogTitle = "RF synthesizer frequency out of range";
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                if (optionDialogResponse == JOptionPane.NO_OPTION) {
                    freq0Textfield.grabFocus();
                    freq0Textfield.selectAll();
                    return 0;
                }
            }
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq0Textfield.grabFocus();
            freq0Textfield.selectAll();
            return 0;
        }
        // >> loading RF synthesizer frequency to the control regs
        creg[0] = (int) (f & 0xffL);
        // Little-endian split, the inverse of getFreq0. Example: 900000000 = 0x35A4E900 stores
        // 0x00, 0xE9, 0xA4 and 0x35 in creg[0] to creg[3].
        creg[1] = (int) (f >> 8 & 0xffL);
        creg[2] = (int) (f >> 16 & 0xffL);
        creg[3] = (int) (f >> 24 & 0xffL);
        // write registers that differ from the temporary registers to the VelnoTor
        if (save_en != 0) {
            // storeSettingInVelnoTor calls this with save_en 1. Only bytes that differ from the
            // cregt snapshot are sent.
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

    ///>>>>>>>>>>>          FREQ1          <<<<<<<<<<<<<<
    private void getFreq1() {
        // Index-1 word, with creg[10] as the high byte down to creg[7]; getTxFrequency and
        // getRxFrequency read the same bytes when index 1 is selected.
        long f = creg[10];
        f = (((f << 8) & 0xffffffffL) | (creg[9] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[8] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[7] & 0xffL));
        freq1Textfield.setText("" + f);
    }

    /**
     * set freq1 frequency in the control registers
     *
     * @param save_en saving enable
     */
    private int setFreq1(int save_en) {
        long f;
        try {
            // Same checks as setFreq0. This word occupies creg[7] to creg[10], the slot that index
            // 1 selects.
            f = Long.parseLong(freq1Textfield.getText());  // user inputted frequency in Hz
            if (f != 0 && (f < 400E6 || f > 3E9)) {
                messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz." + " Continue?";
                errorDialogTitle = "RF synthesizer frequency out of range";
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                if (optionDialogResponse == JOptionPane.NO_OPTION) {
                    freq1Textfield.grabFocus();
                    freq1Textfield.selectAll();
                    return 0;
                }
            }
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq1Textfield.grabFocus();
            freq1Textfield.selectAll();
            return 0;
        }
        // >> loading RF synthesizer frequency to the control regs
        creg[7] = (int) (f & 0xffL);
        creg[8] = (int) (f >> 8 & 0xffL);
        creg[9] = (int) (f >> 16 & 0xffL);
        creg[10] = (int) (f >> 24 & 0xffL);
        // write registers that differ from the temporary registers to the VelnoTor
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[7]);
            if (creg[7] != cregt[7]) {
                // Register numbers are sent as decimal text equal to the creg index, for example
                // "07" for creg[7] and "100" for creg[100].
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

    ///>>>>>>>>>>>          FREQ2          <<<<<<<<<<<<<<
    private void getFreq2() {
        // Index-2 word, creg[14] down to creg[11].
        long f = creg[14];
        f = (((f << 8) & 0xffffffffL) | (creg[13] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[12] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[11] & 0xffL));
        freq2Textfield.setText("" + f);
    }

    /**
     * set freq2 frequency in the control registers
     *
     * @param save_en saving enable
     */
    private int setFreq2(int save_en) {
        long f;
        try {
            // Same checks as setFreq0, stored in creg[11] to creg[14], the slot that index 2
            // selects.
            f = Long.parseLong(freq2Textfield.getText());  // user inputted frequency in Hz
            if (f != 0 && (f < 400E6 || f > 3E9)) {
                messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz." + " Continue?";
                errorDialogTitle = "RF synthesizer frequency out of range";
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                if (optionDialogResponse == JOptionPane.NO_OPTION) {
                    freq2Textfield.grabFocus();
                    freq2Textfield.selectAll();
                    return 0;
                }
            }
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq2Textfield.grabFocus();
            freq2Textfield.selectAll();
            return 0;
        }
        // >> loading RF synthesizer frequency to the control regs
        creg[11] = (int) (f & 0xffL);
        creg[12] = (int) (f >> 8 & 0xffL);
        creg[13] = (int) (f >> 16 & 0xffL);
        creg[14] = (int) (f >> 24 & 0xffL);
        // write registers that differ from the temporary registers to the VelnoTor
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

    ///>>>>>>>>>>>          FREQ3          <<<<<<<<<<<<<<
    private void getFreq3() {
        // Index-3 word, creg[18] down to creg[15].
        long f = creg[18];
        f = (((f << 8) & 0xffffffffL) | (creg[17] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[16] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[15] & 0xffL));
        freq3Textfield.setText("" + f);
    }

    /**
     * set freq3 frequency in the control registers
     *
     * @param save_en saving enable
     */
    private int setFreq3(int save_en) {
        long f;
        try {
            // Same checks as setFreq0, stored in creg[15] to creg[18] for index 3.
            f = Long.parseLong(freq3Textfield.getText());  // user inputted frequency in Hz
            if (f != 0 && (f < 400E6 || f > 3E9)) {
                messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz." + " Continue?";
                errorDialogTitle = "RF synthesizer frequency out of range";
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                if (optionDialogResponse == JOptionPane.NO_OPTION) {
                    freq3Textfield.grabFocus();
                    freq3Textfield.selectAll();
                    return 0;
                }
            }
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq3Textfield.grabFocus();
            freq3Textfield.selectAll();
            return 0;
        }
        // >> loading RF synthesizer frequency to the control regs
        creg[15] = (int) (f & 0xffL);
        creg[16] = (int) (f >> 8 & 0xffL);
        creg[17] = (int) (f >> 16 & 0xffL);
        creg[18] = (int) (f >> 24 & 0xffL);
        // write registers that differ from the temporary registers to the VelnoTor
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

    ///>>>>>>>>>>>          FREQ4          <<<<<<<<<<<<<<
    private void getFreq4() {
        // Index-4 word, creg[22] down to creg[19].
        long f = creg[22];
        f = (((f << 8) & 0xffffffffL) | (creg[21] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[20] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[19] & 0xffL));
        freq4Textfield.setText("" + f);
    }

    /**
     * set freq4 frequency in the control registers
     *
     * @param save_en saving enable
     */
    private int setFreq4(int save_en) {
        long f;
        try {
            // Same checks as setFreq0, stored in creg[19] to creg[22] for index 4.
            f = Long.parseLong(freq4Textfield.getText());  // user inputted frequency in Hz
            if (f != 0 && (f < 400E6 || f > 3E9)) {
                messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz." + " Continue?";
                errorDialogTitle = "RF synthesizer frequency out of range";
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                if (optionDialogResponse == JOptionPane.NO_OPTION) {
                    freq4Textfield.grabFocus();
                    freq4Textfield.selectAll();
                    return 0;
                }
            }
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq4Textfield.grabFocus();
            freq4Textfield.selectAll();
            return 0;
        }
        // >> loading RF synthesizer frequency to the control regs
        creg[19] = (int) (f & 0xffL);
        creg[20] = (int) (f >> 8 & 0xffL);
        creg[21] = (int) (f >> 16 & 0xffL);
        creg[22] = (int) (f >> 24 & 0xffL);
        // write registers that differ from the temporary registers to the VelnoTor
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

    ///>>>>>>>>>>          FREQ5          <<<<<<<<<<<<<<
    private void getFreq5() {
        // Index-5 word, creg[26] down to creg[23].
        long f = creg[26];
        f = (((f << 8) & 0xffffffffL) | (creg[25] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[24] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[23] & 0xffL));
        freq5Textfield.setText("" + f);
    }

    /**
     * set freq5 frequency in the control registers
     *
     * @param save_en saving enable
     */
    private int setFreq5(int save_en) {
        long f;
        try {
            // Same checks as setFreq0, stored in creg[23] to creg[26] for index 5.
            f = Long.parseLong(freq5Textfield.getText());  // user inputted frequency in Hz
            if (f != 0 && (f < 400E6 || f > 3E9)) {
                messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz." + " Continue?";
                errorDialogTitle = "RF synthesizer frequency out of range";
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                if (optionDialogResponse == JOptionPane.NO_OPTION) {
                    freq5Textfield.grabFocus();
                    freq5Textfield.selectAll();
                    return 0;
                }
            }
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq5Textfield.grabFocus();
            freq5Textfield.selectAll();
            return 0;
        }
        // >> loading RF synthesizer frequency to the control regs
        creg[23] = (int) (f & 0xffL);
        creg[24] = (int) (f >> 8 & 0xffL);
        creg[25] = (int) (f >> 16 & 0xffL);
        creg[26] = (int) (f >> 24 & 0xffL);
        // write registers that differ from the temporary registers to the VelnoTor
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

    ///>>>>>>>>>>          FREQ6          <<<<<<<<<<<<<<
    private void getFreq6() {
        // Index-6 word, creg[30] down to creg[27].
        long f = creg[30];
        f = (((f << 8) & 0xffffffffL) | (creg[29] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[28] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[27] & 0xffL));
        freq6Textfield.setText("" + f);
    }

    /**
     * set freq6 frequency in the control registers
     *
     * @param save_en saving enable
     */
    private int setFreq6(int save_en) {
        long f;
        try {
            // Same checks as setFreq0, stored in creg[27] to creg[30] for index 6.
            f = Long.parseLong(freq6Textfield.getText());  // user inputted frequency in Hz
            if (f != 0 && (f < 400E6 || f > 3E9)) {
                messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz." + " Continue?";
                errorDialogTitle = "RF synthesizer frequency out of range";
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                if (optionDialogResponse == JOptionPane.NO_OPTION) {
                    freq6Textfield.grabFocus();
                    freq6Textfield.selectAll();
                    return 0;
                }
            }
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq6Textfield.grabFocus();
            freq6Textfield.selectAll();
            return 0;
        }
        // >> loading RF synthesizer frequency to the control regs
        creg[27] = (int) (f & 0xffL);
        creg[28] = (int) (f >> 8 & 0xffL);
        creg[29] = (int) (f >> 16 & 0xffL);
        creg[30] = (int) (f >> 24 & 0xffL);
        // write registers that differ from the temporary registers to the VelnoTor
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

    ///>>>>>>>>>>          FREQ7          <<<<<<<<<<<<<<
    private void getFreq7() {
        // Index-7 word, creg[34] down to creg[31], the highest of the eight slots.
        long f = creg[34];
        f = (((f << 8) & 0xffffffffL) | (creg[33] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[32] & 0xffL));
        f = (((f << 8) & 0xffffffffL) | (creg[31] & 0xffL));
        freq7Textfield.setText("" + f);

    }

    /**
     * set freq7 frequency in the control registers
     *
     * @param save_en saving enable
     */
    private int setFreq7(int save_en) {
        long f;
        try {
            // Same checks as setFreq0, stored in creg[31] to creg[34] for index 7.
            f = Long.parseLong(freq7Textfield.getText());  // user inputted frequency in Hz
            if (f != 0 && (f < 400E6 || f > 3E9)) {
                messageToBeDisplayedRaw = "RF synthesizer frequency is expected to be between 400 MHz and 3 GHz." + " Continue?";
                errorDialogTitle = "RF synthesizer frequency out of range";
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                if (optionDialogResponse == JOptionPane.NO_OPTION) {
                    freq7Textfield.grabFocus();
                    freq7Textfield.selectAll();
                    return 0;
                }
            }
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 400 MHz and 3 GHz.";
            errorDialogTitle = "Invalid RF synthesizer frequency";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            freq7Textfield.grabFocus();
            freq7Textfield.selectAll();
            return 0;
        }
        // >> loading RF synthesizer frequency to the control regs
        creg[31] = (int) (f & 0xffL);
        creg[32] = (int) (f >> 8 & 0xffL);
        creg[33] = (int) (f >> 16 & 0xffL);
        creg[34] = (int) (f >> 24 & 0xffL);
        // write registers that differ from the temporary registers to the VelnoTor
        if (save_en != 0) {
            String reg_hex = String.format("%02X", creg[31]);
            if (creg[31] != cregt[31]) {
                Comms.setRegister(addressString, "31", reg_hex);
            }
            reg_hex = String.format("%02X", creg[32]);
            if (creg[32] != cregt[32]) {
                Comms.setRegister(addressString, "32", reg_hex);
            }
            reg_hex = String.format("%02X", creg[33]);
            if (creg[33] != cregt[33]) {
                Comms.setRegister(addressString, "33", reg_hex);
            }
            reg_hex = String.format("%02X", creg[34]);
            if (creg[34] != cregt[34]) {
                Comms.setRegister(addressString, "34", reg_hex);
            }
        }
        return 1;
    }

    /**
     * get initial LNA gain from the control registers
     */
    private void getInitialLNAgain() {
        // 10-bit value with the low two bits of creg[41] above creg[40]. Example: creg[41] = 0x02
        // and creg[40] = 0x58 give 0x258 = 600.
        int ilg = (creg[41] & 3);
        ilg = (ilg << 8) | (creg[40] & 0xff);
        initialLNAgainTextfield.setText("" + ilg);
    }

    /**
     * get initial RF gain from the control registers
     */
    private void getInitialRFgain() {
        // 12-bit value with the low nibble of creg[5] above creg[4]; these two bytes sit between
        // the index-0 frequency word and the index byte.
        int irg = (creg[5] & 0xf);
        irg = (irg << 8) | (creg[4] & 0xff);
        initialRFgainTextfield.setText("" + irg);
    }

    /**
     * get initial IF gain from the control registers
     */
    private void getInitialIFgain() {
        // 12-bit value with the low nibble of creg[36] above creg[35].
        int irg = (creg[36] & 0xf);
        irg = (irg << 8) | (creg[35] & 0xff);
        initialIFgainTextfield.setText("" + irg);
    }

    /**
     * set initial LNA gain
     */
    private int setInitialLNAgain() {
        int initialLNAgain_int;
        try {
            // Accepts 0 to 1023, the range that fits creg[40] plus the two bits kept in creg[41].
            // Example: 600 stores 0x58 and 0x02.
            initialLNAgain_int = Integer.parseInt(initialLNAgainTextfield.getText());
            if (initialLNAgain_int < 0 || initialLNAgain_int > 1023) {
                messageToBeDisplayedRaw = "Initial LNA gain must be in the range [0-1023]";
                errorDialogTitle = "Initial LNA gain out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                initialLNAgainTextfield.grabFocus();
                initialLNAgainTextfield.selectAll();
                return 0;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Initial LNA gain must be in the range [0-1023]";
            errorDialogTitle = "Initial LNA gain invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            initialLNAgainTextfield.grabFocus();
            initialLNAgainTextfield.selectAll();
            return 0;
        }
        creg[40] = (initialLNAgain_int) & 0xff;
        creg[41] = (initialLNAgain_int >> 8) & 3;
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[40]);
        if (creg[40] != cregt[40]) {
            Comms.setRegister(addressString, "40", reg_hex);
        }
        reg_hex = String.format("%02X", creg[41]);
        if (creg[41] != cregt[41]) {
            Comms.setRegister(addressString, "41", reg_hex);
        }
        return 1;
    }

    /**
     * set initial RF gain
     */
    private int setInitialRFgain() {
        int initialRFgain_int;
        try {
            // 0 to 4095 fills 12 bits. Example: 4000 = 0xFA0 stores 0xA0 in creg[4] and 0x0F in
            // creg[5].
            initialRFgain_int = Integer.parseInt(initialRFgainTextfield.getText());
            if (initialRFgain_int < 0 || initialRFgain_int > 4095) {
                messageToBeDisplayedRaw = "Initial RF gain must be in the range [0-4095]";
                errorDialogTitle = "Initial RF gain out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                initialRFgainTextfield.grabFocus();
                initialRFgainTextfield.selectAll();
                return 0;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Initial RF gain must be in the range [0-4095]";
            errorDialogTitle = "Initial RF gain invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            initialRFgainTextfield.grabFocus();
            initialRFgainTextfield.selectAll();
            return 0;
        }
        creg[4] = (initialRFgain_int) & 0xff;
        creg[5] = (initialRFgain_int >> 8) & 0xf;
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[4]);
        if (creg[4] != cregt[4]) {
            Comms.setRegister(addressString, "04", reg_hex);
        }
        reg_hex = String.format("%02X", creg[5]);
        if (creg[5] != cregt[5]) {
            Comms.setRegister(addressString, "05", reg_hex);
        }
        return 1;
    }

    /**
     * set initial IF gain
     */
    private int setInitialIFgain() {
        int initialIFgain_int;
        try {
            // Same 12-bit packing, into creg[35] and the low nibble of creg[36].
            initialIFgain_int = Integer.parseInt(initialIFgainTextfield.getText());
            if (initialIFgain_int < 0 || initialIFgain_int > 4095) {
                messageToBeDisplayedRaw = "Initial IF gain must be in the range [0-4095]";
                errorDialogTitle = "Initial IF gain out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                initialIFgainTextfield.grabFocus();
                initialIFgainTextfield.selectAll();
                return 0;
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Initial IF gain must be in the range [0-4095]";
            errorDialogTitle = "Initial IF gain invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            initialIFgainTextfield.grabFocus();
            initialIFgainTextfield.selectAll();
            return 0;
        }
        creg[35] = (initialIFgain_int) & 0xff;
        creg[36] = (initialIFgain_int >> 8) & 0xf;
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[35]);
        if (creg[35] != cregt[35]) {
            Comms.setRegister(addressString, "35", reg_hex);
        }
        reg_hex = String.format("%02X", creg[36]);
        if (creg[36] != cregt[36]) {
            Comms.setRegister(addressString, "36", reg_hex);
        }
        return 1;
    }

    /**
     * set RF front-end gain control and Tx on/off parameters in the control
     * registers
     */
    private int set_creg39() {
        // The register is rebuilt from zero each time, so bits 4, 5 and 7 always end up clear.
        // Bits 0 and 1 hold the RF AGC choice as 0 or 3, bits 2 and 3 the IF AGC index, and bit 6
        // the transmitter-on flag.
        creg[39] = 0;
        int index = rxRF_AGC_ComboBox.getSelectedIndex();
        if (index == 0) {      // Fixed RF rx gain
            creg[39] = 0;
        } else if (index == 1) { // AGC on
            creg[39] = 3;
        } else {
            // Invalid selection
            creg[39] = 0;
        }
        index = rxIF_AGC_ComboBox.getSelectedIndex();
        // The IF combo has two entries, so the index is 0 or 1 here and lands in bit 2. Example:
        // fixed RF gain, IF AGC on and transmitter on give 0x04 | 0x40 = 0x44.
        if (index < 3) {
            creg[39] |= ((index << 2) & 0xc);
        }
        // set tx on/off parameters in the control registers
        if (txOnCheckBox.isSelected()) {
            creg[39] |= 0x40;
        } else {
            creg[39] &= 0xbf;
        }
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[39]);
        if (creg[39] != cregt[39]) {
            Comms.setRegister(addressString, "39", reg_hex);
        }
        return 1;
    }

    /**
     * get RF rx gain control and Tx on/off parameters from the control
     * registers
     */
    private void get_creg39() {
        // Either low bit set counts as AGC on, so a stored 1, 2 or 3 all show "AGC on", and
        // set_creg39 then writes 3 back.
        if ((creg[39] & 3) != 0) {
            rxRF_AGC_ComboBox.setSelectedIndex(1);    // AGC on
        } else {
            rxRF_AGC_ComboBox.setSelectedIndex(0);    // Fixed RF rx gain
        }
        // Bits 2 and 3 give 0 to 3; values 2 and 3 have no combo entry and fall back to "Fixed IF
        // rx gain".
        int index = ((creg[39] >> 2) & 3);
        if (index < rxIF_AGC_ComboBox.getItemCount()) {
            rxIF_AGC_ComboBox.setSelectedIndex(index);
        } else {
            // Invalid selection
            rxIF_AGC_ComboBox.setSelectedIndex(0);
        }

        // get tx on/off parameters from the control register
        if (((creg[39]) & 0x40) == 0) {
            txOnCheckBox.setSelected(false);
        } else {
            txOnCheckBox.setSelected(true);
        }
    }

    /**
     * set LNB supply parameters in the control registers
     */
    private int set_creg43() {
        // Values 0, 1 and 3: bit 0 switches the supply on and bit 1 selects the higher voltage,
        // which is how get_creg43 decodes them.
        creg[43] = 0;
        int index = lnbSupplyComboBox.getSelectedIndex();
        if (index == 0) {      // Off
            creg[43] = 0;
        } else if (index == 1) { // +13VDC
            creg[43] = 1;
        } else {
            // +18VDC
            creg[43] = 3;
        }
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[43]);
        if (creg[43] != cregt[43]) {
            Comms.setRegister(addressString, "43", reg_hex);
        }
        return 1;
    }

    /**
     * get LNB supply parameters from the control registers
     */
    private void get_creg43() {
        // Example: a stored 2 has bit 0 clear and shows Off; a stored 3 shows +18VDC.
        if (((creg[43]) & 0x01) == 0) {
            lnbSupplyComboBox.setSelectedIndex(0);    // Off
        } else {
            if (((creg[43]) & 0x02) == 0) {
                lnbSupplyComboBox.setSelectedIndex(1);    // +13VDC
            } else {
                lnbSupplyComboBox.setSelectedIndex(2);    // +18VDC
            }
        }
    }

    /**
     * get the transmitting clock frequency from the control registers
     */
    private void getTxClk() {
        //fclktx=fclkp*(imx8/8.0)/(id*iox8/8.0)
        int id = creg[48] & 127;
        // IMX8 is 10 bits, from bits 0 and 1 of creg[50] above creg[49]; IOX8 is 11 bits, from
        // bits 0 to 2 of creg[52] above creg[51]; ID is the low seven bits of creg[48].
        int imx8 = (((creg[50] << 8) & 0x300) | (creg[49] & 255));
        int iox8 = (((creg[52] << 8) & 0x700) | (creg[51] & 255));
        try {
            // Example: ID 2, IMX8 160 and IOX8 64 give 120 MHz / 2 * 160 / 64 = 150 MHz, with the
            // VCO at 60 MHz * 160 / 8 = 1.2 GHz.
            fclktx = fclkp / id * imx8 / iox8;
        } catch (Exception e) {
            fclktx = 0;
        }
    }

    /**
     * The chip rate is the tx clock divided by 2^NDIV, with NDIV taken from the low nibble of
     * creg[53]. Example: 150 MHz with NDIV 4 gives 9375000 chips/s. getTxClk must have run first.
     */
    private void getModChipRate() {
        try {
            double ndiv_double = Math.pow(2.0, creg[53] & 15);
            modChipRate_double = fclktx / ndiv_double;
        } catch (Exception e) {
            modChipRate_double = 0.0;
        }
        modChipRateTextField.setText(df.format(modChipRate_double));
    }

    /**
     * 11-bit code with bits 8 to 10 taken from creg[55]. Example: creg[55] = 4 and creg[54] = 0x25
     * give 1061, shown in octal as 2045.
     */
    private void getModICode() {
        int iCode = (creg[55] & 7);
        iCode = (iCode << 8) | (creg[54] & 0xff);
        String iCode_oct = Integer.toOctalString(iCode);
        iCode_oct = MiscUsefulMethods.zeroPadNumber(iCode_oct, 3);
        modiCodeTextField.setText(iCode_oct);
    }

    /**
     * Same layout in creg[56] and creg[57] for the Q channel.
     */
    private void getModQCode() {
        int qCode = (creg[57] & 7);
        qCode = (qCode << 8) | (creg[56] & 0xff);
        String qCode_oct = Integer.toOctalString(qCode);
        qCode_oct = MiscUsefulMethods.zeroPadNumber(qCode_oct, 3);
        modqCodeTextField.setText(qCode_oct);
    }

    /**
     * 16-bit value with creg[83] as the high byte. Example: creg[83] = 0x03 and creg[82] = 0xE8
     * give 1000.
     */
    private void getSignalAmplitude() {
        int signalAmplitude_int = (creg[83] & 0xff);
        signalAmplitude_int = ((signalAmplitude_int << 8) | creg[82]) & 0xffff;
        modSignalAmplitudeTextfield.setText("" + signalAmplitude_int);
    }

    /**
     * Same packing in creg[84] and creg[85]. The enable bit 5 of creg[86] is not shown, because
     * setNoiseAmplitude derives it from the amplitude.
     */
    private void getNoiseAmplitude() {
        int noiseAmplitude_int = (creg[85] & 0xff);
        noiseAmplitude_int = ((noiseAmplitude_int << 8) | creg[84]) & 0xffff;
        noiseAmplitudeTextfield.setText("" + noiseAmplitude_int);
    }

    private void get_creg86() {
        int reg_int = creg[86];
        // Bits 0 and 1 hold 0 to 3, shown as combo index 1 to 4, so "Undefined" is never selected
        // from the register. Example: bits 0 and 1 equal to 3 select "Unmodulated carrier".
        int inputSelection_int = (reg_int & 3) + 1;
        if (inputSelection_int >= 0 && inputSelection_int < modInputSelectionComboBox.getItemCount()) {
            modInputSelectionComboBox.setSelectedIndex(inputSelection_int);
        } else {
            // you are getting an invalid selection, so select the first option
            modInputSelectionComboBox.setSelectedIndex(0);
        }
        // extract modulator tx_spectrum_inversion
        if (((creg[86]) & 0x08) == 0) {
            txSpectrumInversionCheckBox.setSelected(false);
        } else {
            txSpectrumInversionCheckBox.setSelected(true);
        }
    }

    /**
     * Signed 32-bit word with creg[65] as the high byte; rate = word * fclktx / 2^32. Example:
     * word 4473924 at 96 MHz is about 99999.994, shown as 100000 by the one-decimal format.
     */
    private void getTxISymbolRate() {
        int sr = (creg[65] & 0xff);
        sr = (sr << 8) | (creg[64] & 0xff);
        sr = (sr << 8) | (creg[63] & 0xff);
        sr = (sr << 8) | (creg[62] & 0xff);
        txiSymbolRate_double = sr * (fclktx / Math.pow(2.0, 32));
        txiSymbolRateTextField.setText(df.format(txiSymbolRate_double));
    }

    private void getTxQSymbolRate() {
        int sr = (creg[69] & 0xff);
        sr = (sr << 8) | (creg[68] & 0xff);
        sr = (sr << 8) | (creg[67] & 0xff);
        sr = (sr << 8) | (creg[66] & 0xff);
        txqSymbolRate_double = sr * (fclktx / Math.pow(2.0, 32));
        txqSymbolRateTextField.setText(df.format(txqSymbolRate_double));
    }

    /**
     * Signed 32-bit word in creg[70] to creg[73]. The top byte carries the sign, so negative
     * offsets come back negative; it is scaled by fclktx like the symbol rates.
     */
    private void getModCenterFrequency() {
        int cf = (creg[73] & 0xff);
        cf = (cf << 8) | (creg[72] & 0xff);
        cf = (cf << 8) | (creg[71] & 0xff);
        cf = (cf << 8) | (creg[70] & 0xff);
        double centerFrequency_double = cf * (fclktx / Math.pow(2.0, 32));
        modCenterFrequencyTextField.setText(df.format(centerFrequency_double));
    }

    /**
     * get tx_frame_counter from the status registers
     */
    private void getTxFrameCounter() {
        // query status register 16, then read the tx frame counter from status registers 28 to 30
        long txfc = 0;
        // The counter bytes are little-endian, with sreg[30] most significant. Example: sreg[28]
        // to sreg[30] holding 0x03, 0x02 and 0x01 give 0x010203 = 66051.
        int i;
        String regno, reg_hex;
        reg_hex = Comms.queryStatusRegister(addressString, "16");
        for (i = 28; i < 31; i++) {
            regno = String.format("%02d", i);
            reg_hex = Comms.queryStatusRegister(addressString, regno);
            // An empty reply returns before the field is updated; registers already read by this
            // loop stay updated in sreg.
            if (reg_hex.length() == 0) {
                // Error reading status register.
                return;
            }
            // Convert the register value to an integer and save it in the sreg array.
            try {
                sreg[i] = (Integer.parseInt(reg_hex, 16));
            } catch (Exception e) {
                // Do not report an error message.
            }
        }
        for (i = 30; i > 27; i--) {
            txfc = (txfc << 8) | ((int) sreg[i] & 0xff);
        }
        txFrameCounterTextField.setText("" + txfc);
    }

    private void getDemodICode() {
        int iCode = (creg[98] & 7);
        iCode = (iCode << 8) | (creg[97] & 0xff);
        String iCode_oct = Integer.toOctalString(iCode);
        iCode_oct = MiscUsefulMethods.zeroPadNumber(iCode_oct, 3);
        demodiCodeTextField.setText(iCode_oct);
    }

    /**
     * Rx Q code in creg[99] and creg[100].
     */
    private void getDemodQCode() {
        int qCode = (creg[100] & 7);
        qCode = (qCode << 8) | (creg[99] & 0xff);
        String qCode_oct = Integer.toOctalString(qCode);
        qCode_oct = MiscUsefulMethods.zeroPadNumber(qCode_oct, 3);
        demodqCodeTextField.setText(qCode_oct);
    }

    private void getRxChipRate() {
        // This word is read as unsigned, so rates from 2^31 upward stay positive. Example: word
        // 0x10000000 = 268435456 gives 268435456 * 160 MHz / 2^32 = 10 MChips/s.
        int cr = (creg[94] & 0xff);
        cr = (cr << 8) | (creg[93] & 0xff);
        cr = (cr << 8) | (creg[92] & 0xff);
        cr = (cr << 8) | (creg[91] & 0xff);
        rxChipRate_double = (cr & 0xFFFFFFFFL) * (fclk_adc / Math.pow(2.0, 32));
        rxChipRateTextField.setText(df.format(rxChipRate_double));
    }

    private void getRxISymbolRate() {
        // Signed word in creg[103] to creg[106], scaled by fclk_adc. Example: word 2097152 gives
        // 2097152 * 160e6 / 2^32 = 78125 symbols/s.
        int sr = (creg[106] & 0xff);
        sr = (sr << 8) | (creg[105] & 0xff);
        sr = (sr << 8) | (creg[104] & 0xff);
        sr = (sr << 8) | (creg[103] & 0xff);
        rxiSymbolRate_double = sr * (fclk_adc / Math.pow(2.0, 32));
        rxiSymbolRateTextField.setText(df.format(rxiSymbolRate_double));
    }

    private void getRxQSymbolRate() {
        // Q word in creg[107] to creg[110], with the same scaling.
        int sr = (creg[110] & 0xff);
        sr = (sr << 8) | (creg[109] & 0xff);
        sr = (sr << 8) | (creg[108] & 0xff);
        sr = (sr << 8) | (creg[107] & 0xff);
        rxqSymbolRate_double = sr * (fclk_adc / Math.pow(2.0, 32));
        rxqSymbolRateTextField.setText(df.format(rxqSymbolRate_double));
    }

    private void getRxCenterFrequency() {
        // Signed word in creg[115] to creg[118]. setDemodCenterFrequency calls this too, so the
        // field shows the offset after rounding.
        int cf = (creg[118] & 0xff);
        cf = (cf << 8) | (creg[117] & 0xff);
        cf = (cf << 8) | (creg[116] & 0xff);
        cf = (cf << 8) | (creg[115] & 0xff);
        double centerFrequency_double = cf * (fclk_adc / Math.pow(2.0, 32));
        rxCenterFrequencyTextField.setText(df.format(centerFrequency_double));
    }

    /**
     * get the rx spectrum inversion option (bit 0 of creg[119])
     */
    private void get_creg119() {
        // extract rx_spectrum_inversion option from creg[119]
        if (((creg[119]) & 0x01) == 0) {
            rxSpectrumInversionCheckBox.setSelected(false);
        } else {
            rxSpectrumInversionCheckBox.setSelected(true);
        }
    }

    /**
     * Bit 0 drives the tx FEC encoding box and bit 1 the rx FEC decoding box, although they sit on
     * different tabs.
     */
    private void get_creg47() {
        // extract fec_encoding & fec_decoding option from creg[47]
        if (((creg[47]) & 0x01) == 0) {
            fecEncodingCheckBox.setSelected(false);
        } else {
            fecEncodingCheckBox.setSelected(true);
        }
        if (((creg[47]) & 0x02) == 0) {
            fecDecodingCheckBox.setSelected(false);
        } else {
            fecDecodingCheckBox.setSelected(true);
        }
    }

    private void get_creg121() {
        // The low five bits are shown as stored, so values up to 31 can appear here; set_creg121
        // accepts 0 to 14.
        int agcResponse = (creg[121] & 31);
        agcResponseTimeTextfield.setText("" + agcResponse);
        // extract loopback option from creg[121]
        if (((creg[121]) & 0x80) == 0) {
            loopbackCheckBox.setSelected(false);
        } else {
            loopbackCheckBox.setSelected(true);
        }
    }

    /**
     * get rx_frame_counter from the status registers
     */
    private void getRxFrameCounter() {
        // query status register 16, then read the rx frame counter from status registers 31 to 33
        long rxfc = 0;
        // Same scheme as getTxFrameCounter with sreg[31] to sreg[33], sreg[33] being the most
        // significant byte.
        int i;
        String regno, reg_hex;
        reg_hex = Comms.queryStatusRegister(addressString, "16");
        for (i = 31; i < 34; i++) {
            regno = String.format("%02d", i);
            reg_hex = Comms.queryStatusRegister(addressString, regno);
            if (reg_hex.length() == 0) {
                // Error reading status register.
                return;
            }
            // Convert the register value to an integer and save it in the sreg array.
            try {
                sreg[i] = (Integer.parseInt(reg_hex, 16));
            } catch (Exception e) {
                // Do not report an error message.
            }
        }
        for (i = 33; i > 30; i--) {
            rxfc = (rxfc << 8) | ((int) sreg[i] & 0xff);
        }
        rxFrameCounterTextField.setText("" + rxfc);
    }

    public void getIPAddress2() {
        String ipAddress = String.format("%d.%d.%d.%d", creg[132], creg[133], creg[134], creg[135]).toString();
        IPaddress2Field.setIPAddress(ipAddress);
        IPaddress2Field.textField1.setEditable(true);
        IPaddress2Field.textField2.setEditable(true);
        IPaddress2Field.textField3.setEditable(true);
        IPaddress2Field.textField4.setEditable(true);
    }

    public void getSubnetMask() {
        // Subnet mask octets from creg[128] to creg[131], made editable after filling.
        String ipAddress = String.format("%d.%d.%d.%d", creg[128], creg[129], creg[130], creg[131]).toString();
        subnetMaskField.setIPAddress(ipAddress);
        subnetMaskField.textField1.setEditable(true);
        subnetMaskField.textField2.setEditable(true);
        subnetMaskField.textField3.setEditable(true);
        subnetMaskField.textField4.setEditable(true);
    }

    public void getGatewayAddr() {
        // Gateway octets from creg[124] to creg[127], made editable after filling.
        String ipAddress = String.format("%d.%d.%d.%d", creg[124], creg[125], creg[126], creg[127]).toString();
        gatewayAddrField.setIPAddress(ipAddress);
        gatewayAddrField.textField1.setEditable(true);
        gatewayAddrField.textField2.setEditable(true);
        gatewayAddrField.textField3.setEditable(true);
        gatewayAddrField.textField4.setEditable(true);
    }

    public void getDestIP() {
        // Destination octets from creg[136] to creg[139], made editable after filling.
        String ipAddress = String.format("%d.%d.%d.%d", creg[136], creg[137], creg[138], creg[139]).toString();
        destIPField.setIPAddress(ipAddress);
        destIPField.textField1.setEditable(true);
        destIPField.textField2.setEditable(true);
        destIPField.textField3.setEditable(true);
        destIPField.textField4.setEditable(true);
    }

    public void getDestPort() {
        // 16-bit value with creg[141] as the high byte. Example: 0x13 and 0x88 give 5000.
        int destPort = (creg[141] & 0xff);
        destPort = (destPort << 8) | (creg[140] & 0xff);
        destPortTextField.setText("" + destPort);
    }

    public void getMacAddr() {
        // Built from sreg, so it depends on getAllStatusRegs having run first; the six bytes are
        // printed as colon-separated two-digit hex.
        String macAddr = String.format("%02X:%02X:%02X:%02X:%02X:%02X", sreg[55], sreg[56], sreg[57], sreg[58], sreg[59], sreg[60]).toString();
        macAddrTextField.setText(macAddr);
    }

    /**
     * set modulator chip rate in the control registers
     */
    private int setModChipRate() {
        // Chooses the chip rate divider NDIV and the PLL dividers (ID, IMX8, IOX8) whose
        // synthesized tx processing clock is nearest to chip rate * 2^NDIV.
        double ndiv_double;
        double best_ftx = 0.0;  //nearest procClock frequency found
        int best_id = 1;
        int best_imx8 = 16;
        int best_iox8 = 16;
        int id, imx8, iox8;
        double fvco = 0.0;
        double ftx0 = 0.0;

        try {
            // Rejects negative rates and rates of ftxmax / 2 (80 MHz) and above.
            modChipRate_double = df.parse(modChipRateTextField.getText()).doubleValue();
            if (modChipRate_double < 0 || modChipRate_double >= ftxmax / 2) {
                messageToBeDisplayedRaw = "Please select a chip rate between 0 and " + ftxmax / 2 + " MChips/s";
                errorDialogTitle = "Chip rate Error";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                modChipRateTextField.grabFocus();
                modChipRateTextField.selectAll();
                return 0;
            }

            // NDIV is the largest power of two keeping chip rate * 2^NDIV at or below ftxmax,
            // clamped to 1 to 15. Example: 3000000 chips/s gives log2(53.3) = 5.7, NDIV 5 and a
            // target clock of 96 MHz. A chip rate of 0 gives an infinite quotient, NDIV 15 and a
            // target of 0.
            ndiv_double = Math.floor(Math.log10(ftxmax / modChipRate_double) / Math.log10(2.0));
            if (ndiv_double < 1) {
                ndiv_double = 1;      // NDIV range 1-15
            }
            if (ndiv_double > 15) {
                ndiv_double = 15;
            }
            // tx clock is the chip rate times a power of two
            fclktx = modChipRate_double * Math.pow(2.0, ndiv_double);

            // Exhaustive search over ID 1 to 106 and IMX8 and IOX8 in steps of 8. best_ftx starts
            // at 0, so any positive target is replaced by the first in-range candidate, and an
            // exact match stops all three loops. Example: for 96 MHz the first exact hit is ID 1,
            // IMX8 64, IOX8 80, VCO 960 MHz. With a target of 0 the first in-range candidate
            // already equals best_ftx, so ID 1, IMX8 16 and IOX8 16 are kept.
            for (id = 1; id <= 106; id++) {
                for (imx8 = 16; imx8 <= 512; imx8 += 8) {
                    for (iox8 = 16; iox8 <= 1024; iox8 += 8) {
                        // only VCO frequencies between 600 MHz and 1.2 GHz are used
                        fvco = fclkp / id * imx8 / 8.0;
                        if (fvco >= 600E6 && fvco <= 1200E6) {
                            ftx0 = fclkp / id * imx8 / iox8;
                            if (Math.abs(fclktx - ftx0) < Math.abs(fclktx - best_ftx)) {
                                best_ftx = ftx0;
                                best_id = id;
                                best_imx8 = imx8;
                                best_iox8 = iox8;
                            }
                            if (fclktx == best_ftx) {
                                // exact match found
                                break;
                            }
                        }
                    }
                    if (fclktx == best_ftx) {
                        break;
                    }
                }
                if (fclktx == best_ftx) {
                    break;
                }
            }
            // fclktx now holds the achievable clock, not the requested one. The tx symbol-rate and
            // center-frequency setters that follow in storeSettingInVelnoTor convert with this
            // value, so this setter must run before them. The displayed chip rate is recomputed
            // from the clock. Example: a best clock of 159.9 MHz with NDIV 4 displays 9993750.
            fclktx = best_ftx;    // reload the best_ftx
            modChipRate_double = fclktx / Math.pow(2.0, ndiv_double);
            modChipRateTextField.setText(df.format(modChipRate_double));
            // Example: ID 1, IMX8 64, IOX8 80 and NDIV 5 store creg[48] = 1, creg[49] = 0x40,
            // creg[50] = 0, creg[51] = 0x50, creg[52] = 0 and creg[53] = 5.
            creg[48] = best_id & 0xff;
            creg[49] = (best_imx8) & 0xff;
            creg[50] = (best_imx8 >> 8) & 3;
            creg[51] = (best_iox8) & 0xff;
            creg[52] = (best_iox8 >> 8) & 7;
            creg[53] = ((int) ndiv_double) & 0xf;

            String reg_hex = String.format("%02X", creg[48]);
            if (creg[48] != cregt[48]) {
                Comms.setRegister(addressString, "48", reg_hex);
            }
            reg_hex = String.format("%02X", creg[49]);
            if (creg[49] != cregt[49]) {
                Comms.setRegister(addressString, "49", reg_hex);
            }
            reg_hex = String.format("%02X", creg[50]);
            if (creg[50] != cregt[50]) {
                Comms.setRegister(addressString, "50", reg_hex);
            }
            reg_hex = String.format("%02X", creg[51]);
            if (creg[51] != cregt[51]) {
                Comms.setRegister(addressString, "51", reg_hex);
            }
            reg_hex = String.format("%02X", creg[52]);
            if (creg[52] != cregt[52]) {
                Comms.setRegister(addressString, "52", reg_hex);
            }
            reg_hex = String.format("%02X", creg[53]);
            if (creg[53] != cregt[53]) {
                Comms.setRegister(addressString, "53", reg_hex);
            }
            return 1;
        } catch (Exception e) {
            // A parse failure from df lands here and is reported as an invalid format; fclktx and
            // the divider registers are then left as they were.
            messageToBeDisplayedRaw = "Please select a chip rate between 0 and " + ftxmax / 2 + " MChips/s";
            errorDialogTitle = "Chip rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modChipRateTextField.grabFocus();
            modChipRateTextField.selectAll();
            return 0;
        }
    }

    /**
     * set modulator I-code in the control registers
     */
    private int setModICode() {
        int iCode_int;
        try {
            // Parsed as octal, so digits 8 and 9 fail. Accepted values are 0 to 2047, which is
            // 3777 in octal. Example: "2045" parses to 1061 and stores 0x25 in creg[54] and 4 in
            // creg[55].
            iCode_int = Integer.parseInt(modiCodeTextField.getText().toUpperCase(), 8);
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
            errorDialogTitle = "Illegal octal value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modiCodeTextField.grabFocus();
            modiCodeTextField.selectAll();
            return 0;
        }
        if (iCode_int > 2047 || iCode_int < 0) {
            messageToBeDisplayedRaw = "Please select a value less than o3777";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modiCodeTextField.grabFocus();
            modiCodeTextField.selectAll();
            return 0;
        }
        creg[54] = iCode_int & 0xff;
        creg[55] = (iCode_int >> 8) & 7;

        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[54]);
        if (creg[54] != cregt[54]) {
            Comms.setRegister(addressString, "54", reg_hex);
        }
        reg_hex = String.format("%02X", creg[55]);
        if (creg[55] != cregt[55]) {
            Comms.setRegister(addressString, "55", reg_hex);
        }
        return 1;
    }

    /**
     * set modulator Q-code in the control registers
     */
    private int setModQCode() {
        // nothing to set in BPSK, continue on
        if (modControlComboBox.getSelectedIndex() == 0) {
            return 1;
        }
        int qCode_int;
        try {
            qCode_int = Integer.parseInt(modqCodeTextField.getText().toUpperCase(), 8);
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
            errorDialogTitle = "Illegal octal value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modqCodeTextField.grabFocus();
            modqCodeTextField.selectAll();
            return 0;
        }
        if (qCode_int > 2047 || qCode_int < 0) {
            messageToBeDisplayedRaw = "Please select a value less than o3777";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modqCodeTextField.grabFocus();
            modqCodeTextField.selectAll();
            return 0;
        }
        creg[56] = qCode_int & 0xff;
        creg[57] = (qCode_int >> 8) & 7;

        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[56]);
        if (creg[56] != cregt[56]) {
            Comms.setRegister(addressString, "56", reg_hex);
        }
        reg_hex = String.format("%02X", creg[57]);
        if (creg[57] != cregt[57]) {
            Comms.setRegister(addressString, "57", reg_hex);
        }
        return 1;
    }

    /**
     * set modulator signal amplitude in the control registers
     */
    private int setSignalAmplitude() {
        try {
            // The range 0 to 65535 fills the two bytes exactly. Example: 1000 stores 0xE8 in
            // creg[82] and 0x03 in creg[83].
            int signalAmplitude_int = Integer.parseInt(modSignalAmplitudeTextfield.getText());
            if (signalAmplitude_int < 0 || signalAmplitude_int > 65535) {
                messageToBeDisplayedRaw = "Please select an amplitude in the range 0 to 65535.";
                errorDialogTitle = "Signal Amplitude Error";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                modSignalAmplitudeTextfield.grabFocus();
                modSignalAmplitudeTextfield.selectAll();
                return 0;
            }
            // >> loading signal amplitude to the control regs
            creg[82] = (signalAmplitude_int) & 0xff;
            creg[83] = (signalAmplitude_int >> 8) & 0xff;
            // write registers that differ from the temporary registers to the VelnoTor
            String reg_hex = String.format("%02X", creg[82]);
            if (creg[82] != cregt[82]) {
                Comms.setRegister(addressString, "82", reg_hex);
            }
            reg_hex = String.format("%02X", creg[83]);
            if (creg[83] != cregt[83]) {
                Comms.setRegister(addressString, "83", reg_hex);
            }
            return 1;
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Please select a valid signal amplitude value.";
            errorDialogTitle = "Signal Amplitude Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modSignalAmplitudeTextfield.grabFocus();
            modSignalAmplitudeTextfield.selectAll();
            return 0;
        }
    }

    /**
     * set noise amplitude in the control registers
     */
    private int setNoiseAmplitude() {
        try {
            // Register 86 is also written here because the noise enable bit lives there;
            // set_creg86 runs next in the chain and keeps that bit.
            int noiseAmplitude_int = Integer.parseInt(noiseAmplitudeTextfield.getText());
            if (noiseAmplitude_int < 0 || noiseAmplitude_int > 65535) {
                messageToBeDisplayedRaw = "Please select a noise amplitude in the range 0 to 65535.";
                errorDialogTitle = "Noise Amplitude Error";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                noiseAmplitudeTextfield.grabFocus();
                noiseAmplitudeTextfield.selectAll();
                return 0;
            }
            // >> loading noise amplitude to the control regs
            creg[84] = (noiseAmplitude_int) & 0xff;
            creg[85] = (noiseAmplitude_int >> 8) & 0xff;
            // bit 5 of creg[86] enables the noise
            if (noiseAmplitude_int == 0) {
                creg[86] &= 0xdf;
            } else {
                creg[86] |= 0x20;
            }
            // write registers that differ from the temporary registers to the VelnoTor
            String reg_hex = String.format("%02X", creg[84]);
            if (creg[84] != cregt[84]) {
                Comms.setRegister(addressString, "84", reg_hex);
            }
            reg_hex = String.format("%02X", creg[85]);
            if (creg[85] != cregt[85]) {
                Comms.setRegister(addressString, "85", reg_hex);
            }
            reg_hex = String.format("%02X", creg[86]);
            if (creg[86] != cregt[86]) {
                Comms.setRegister(addressString, "86", reg_hex);
            }
            return 1;
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Please select a valid noise amplitude value.";
            errorDialogTitle = "Noise Amplitude Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            noiseAmplitudeTextfield.grabFocus();
            noiseAmplitudeTextfield.selectAll();
            return 0;
        }
    }

    /**
     * set modulator parameters in the control registers
     */
    private int set_creg86() {
        // the "Undefined" input selection is not accepted
        int inputSelection_int = modInputSelectionComboBox.getSelectedIndex();
        if (inputSelection_int == 0) {
            // No message is shown for this case; the combo only receives focus, and the chain
            // stops with 0.
            modInputSelectionComboBox.grabFocus();
            return 0;
        }

        // set modulator input selection option
        inputSelection_int--;
        // Bits 0 and 1 get index - 1, and the other bits, including noise enable bit 5, are kept.
        // Example: "Internal PRBS-11 test sequence, continuous" at index 3 stores 2.
        creg[86] = (creg[86] & 0xfc) | (inputSelection_int & 0x3);
        // set modulator tx_spectrum_inversion option
        if (txSpectrumInversionCheckBox.isSelected()) {
            creg[86] |= 0x08;
        } else {
            creg[86] &= 0xf7;
        }
        // bit 4 of creg[86] selects single or dual channel tx
        creg[86] &= 0xef;
        if (modControlComboBox.getSelectedIndex() != 0) {
            // dual-channel
            creg[86] |= 0x10;
        }

        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[86]);
        if (creg[86] != cregt[86]) {
            Comms.setRegister(addressString, "86", reg_hex);
        }
        return 1;
    }

    /**
     * set modulator I-channel symbol rate in the control registers
     */
    private int setTxISymbolRate() {
        try {
            // Uses fclktx and modChipRate_double as left by setModChipRate earlier in the chain.
            txiSymbolRate_double = df.parse(txiSymbolRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the symbol rate";
            errorDialogTitle = "Symbol rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            txiSymbolRateTextField.grabFocus();
            txiSymbolRateTextField.selectAll();
            return 0;
        }
        // The nominal range is chip rate / 2047 to chip rate / 16, and outside it the user may
        // still continue; only No returns 0. Example: 3000000 chips/s allows about 1465.6 to
        // 187500.
        if (txiSymbolRate_double < modChipRate_double / 2047 || txiSymbolRate_double > modChipRate_double / 16) {
            messageToBeDisplayedRaw = "Symbol rate is out of the nominal range (chip rate / 16 to 2047). Continue?";
            errorDialogTitle = "Out of range symbol rate";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if (optionDialogResponse == JOptionPane.NO_OPTION) {
                txiSymbolRateTextField.grabFocus();
                txiSymbolRateTextField.selectAll();
                return 0;
            }
        }
        // Word = rate * 2^32 / fclktx, rounded. Example: 100000 symbols/s at 96 MHz gives
        // 4294967296 / 960 = 4473924.27, stored as 4473924.
        int regs_int = (int) Math.round(txiSymbolRate_double * Math.pow(2.0, 32) / fclktx);
        // get back the computed value because it could be slightly different than the user input
        txiSymbolRate_double = regs_int * (fclktx / Math.pow(2.0, 32));
        txiSymbolRateTextField.setText(df.format(txiSymbolRate_double));
        // Little-endian store into creg[62] to creg[65], the inverse of getTxISymbolRate.
        creg[62] = regs_int & 0xff;
        creg[63] = (regs_int >> 8) & 0xff;
        creg[64] = (regs_int >> 16) & 0xff;
        creg[65] = (regs_int >> 24) & 0xff;
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[62]);
        if (creg[62] != cregt[62]) {
            Comms.setRegister(addressString, "62", reg_hex);
        }
        reg_hex = String.format("%02X", creg[63]);
        if (creg[63] != cregt[63]) {
            Comms.setRegister(addressString, "63", reg_hex);
        }
        reg_hex = String.format("%02X", creg[64]);
        if (creg[64] != cregt[64]) {
            Comms.setRegister(addressString, "64", reg_hex);
        }
        reg_hex = String.format("%02X", creg[65]);
        if (creg[65] != cregt[65]) {
            Comms.setRegister(addressString, "65", reg_hex);
        }
        return 1;
    }

    /**
     * set modulator Q-channel symbol rate in the control registers
     */
    private int setTxQSymbolRate() {
        // nothing to set in BPSK, continue on
        if (modControlComboBox.getSelectedIndex() == 0) {
            return 1;
        }

        try {
            txqSymbolRate_double = df.parse(txqSymbolRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the symbol rate";
            errorDialogTitle = "Symbol rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            txqSymbolRateTextField.grabFocus();
            txqSymbolRateTextField.selectAll();
            return 0;
        }
        if (txqSymbolRate_double < modChipRate_double / 2047 || txqSymbolRate_double > modChipRate_double / 16) {
            messageToBeDisplayedRaw = "Symbol rate is out of the nominal range (chip rate / 16 to 2047). Continue?";
            errorDialogTitle = "Out of range symbol rate";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if (optionDialogResponse == JOptionPane.NO_OPTION) {
                txqSymbolRateTextField.grabFocus();
                txqSymbolRateTextField.selectAll();
                return 0;
            }
        }
        int regs_int = (int) Math.round(txqSymbolRate_double * Math.pow(2.0, 32) / fclktx);
        // get back the computed value because it could be slightly different than the user input
        txqSymbolRate_double = regs_int * (fclktx / Math.pow(2.0, 32));
        txqSymbolRateTextField.setText(df.format(txqSymbolRate_double));
        creg[66] = regs_int & 0xff;
        creg[67] = (regs_int >> 8) & 0xff;
        creg[68] = (regs_int >> 16) & 0xff;
        creg[69] = (regs_int >> 24) & 0xff;
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[66]);
        if (creg[66] != cregt[66]) {
            Comms.setRegister(addressString, "66", reg_hex);
        }
        reg_hex = String.format("%02X", creg[67]);
        if (creg[67] != cregt[67]) {
            Comms.setRegister(addressString, "67", reg_hex);
        }
        reg_hex = String.format("%02X", creg[68]);
        if (creg[68] != cregt[68]) {
            Comms.setRegister(addressString, "68", reg_hex);
        }
        reg_hex = String.format("%02X", creg[69]);
        if (creg[69] != cregt[69]) {
            Comms.setRegister(addressString, "69", reg_hex);
        }
        return 1;
    }

    /**
     * set modulator center frequency in the control registers
     */
    private int setModCenterFrequency() {
        double modCenterFrequency_double = 0;
        try {
            modCenterFrequency_double = df.parse(modCenterFrequencyTextField.getText()).doubleValue();
            // Offsets beyond plus or minus fclktx / 10 ask for confirmation. Example: at 96 MHz
            // the limit is 9.6 MHz either way.
            if (modCenterFrequency_double < -(fclktx / 10) || modCenterFrequency_double > fclktx / 10) {
                messageToBeDisplayedRaw = "The recommended output center frequency is +/- (processing clock / 10). "
                        + "Would you still like to continue?";
                errorDialogTitle = "Center frequency warning";
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                if (optionDialogResponse == JOptionPane.NO_OPTION) {
                    modCenterFrequencyTextField.grabFocus();
                    modCenterFrequencyTextField.selectAll();
                    return 0;
                }
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the center frequency";
            errorDialogTitle = "Center frequency invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modCenterFrequencyTextField.grabFocus();
            modCenterFrequencyTextField.selectAll();
            return 0;
        }

        // Kept as a long so that masking yields the two's-complement bytes of a negative offset.
        // Example: -1 MHz at 96 MHz gives round(-44739242.67) = -44739243.
        long reg_long = Math.round(modCenterFrequency_double / fclktx * Math.pow(2.0, 32));
        // get back the computed value because it could be slightly different than the user input
        modCenterFrequency_double = reg_long * (fclktx / Math.pow(2.0, 32));
        modCenterFrequencyTextField.setText(df.format(modCenterFrequency_double));
        // >> loading center frequency register into creg file
        creg[70] = (int) (reg_long & 0xffL);
        creg[71] = (int) (reg_long >> 8 & 0xffL);
        creg[72] = (int) (reg_long >> 16 & 0xffL);
        creg[73] = (int) (reg_long >> 24 & 0xffL);
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[70]);
        if (creg[70] != cregt[70]) {
            Comms.setRegister(addressString, "70", reg_hex);
        }
        reg_hex = String.format("%02X", creg[71]);
        if (creg[71] != cregt[71]) {
            Comms.setRegister(addressString, "71", reg_hex);
        }
        reg_hex = String.format("%02X", creg[72]);
        if (creg[72] != cregt[72]) {
            Comms.setRegister(addressString, "72", reg_hex);
        }
        reg_hex = String.format("%02X", creg[73]);
        if (creg[73] != cregt[73]) {
            Comms.setRegister(addressString, "73", reg_hex);
        }
        return 1;
    }

    /**
     * set demodulator I-code in the control registers
     */
    private int setDemodICode() {
        int iCode_int;
        try {
            // Same octal rules as setModICode, stored in creg[97] and creg[98].
            iCode_int = Integer.parseInt(demodiCodeTextField.getText().toUpperCase(), 8);
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
            errorDialogTitle = "Illegal octal value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodiCodeTextField.grabFocus();
            demodiCodeTextField.selectAll();
            return 0;
        }
        if (iCode_int > 2047 || iCode_int < 0) {
            messageToBeDisplayedRaw = "Please select a value less than o3777";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodiCodeTextField.grabFocus();
            demodiCodeTextField.selectAll();
            return 0;
        }
        creg[97] = iCode_int & 0xff;
        creg[98] = (iCode_int >> 8) & 7;

        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[97]);
        if (creg[97] != cregt[97]) {
            Comms.setRegister(addressString, "97", reg_hex);
        }
        reg_hex = String.format("%02X", creg[98]);
        if (creg[98] != cregt[98]) {
            Comms.setRegister(addressString, "98", reg_hex);
        }
        return 1;
    }

    /**
     * set demodulator Q-code in the control registers
     */
    private int setDemodQCode() {
        // nothing to set in BPSK, continue on
        if (demodControlComboBox.getSelectedIndex() == 0) {
            return 1;
        }
        int qCode_int;
        try {
            // Same octal rules, stored in creg[99] and creg[100]; register 100 is sent as "100".
            qCode_int = Integer.parseInt(demodqCodeTextField.getText().toUpperCase(), 8);
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
            errorDialogTitle = "Illegal octal value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodqCodeTextField.grabFocus();
            demodqCodeTextField.selectAll();
            return 0;
        }
        if (qCode_int > 2047 || qCode_int < 0) {
            messageToBeDisplayedRaw = "Please select a value less than o3777";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            demodqCodeTextField.grabFocus();
            demodqCodeTextField.selectAll();
            return 0;
        }
        creg[99] = qCode_int & 0xff;
        creg[100] = (qCode_int >> 8) & 7;

        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[99]);
        if (creg[99] != cregt[99]) {
            Comms.setRegister(addressString, "99", reg_hex);
        }
        reg_hex = String.format("%02X", creg[100]);
        if (creg[100] != cregt[100]) {
            Comms.setRegister(addressString, "100", reg_hex);
        }
        return 1;
    }

    /**
     * set demodulator chip rate in the control registers
     */
    private int setRxChipRate() {
        try {
            rxChipRate_double = df.parse(rxChipRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the chip rate";
            errorDialogTitle = "Chip rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            rxChipRateTextField.grabFocus();
            rxChipRateTextField.selectAll();
            return 0;
        }
        // The upper limit of 80 MChips/s is half of fclk_adc.
        if (rxChipRate_double < 0 || rxChipRate_double > 8E7) {
            messageToBeDisplayedRaw = "Please select a chip rate between 0 and 80 MChips/s";
            errorDialogTitle = "Chip rate Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            rxChipRateTextField.grabFocus();
            rxChipRateTextField.selectAll();
            return 0;
        }
        // Example: 10000000 chips/s gives 10e6 * 2^32 / 160e6 = 268435456, stored as 0x10 in
        // creg[94] and zeros below. At 80 MChips/s the word is 2^31, which the int cast makes
        // negative; the unsigned mask on read-back restores 80000000.
        int regs_int = (int) Math.round(rxChipRate_double * Math.pow(2.0, 32) / fclk_adc);
        // get back the computed value because it could be slightly different than the user input
        rxChipRate_double = (regs_int & 0xFFFFFFFFL) * (fclk_adc / Math.pow(2.0, 32));
        rxChipRateTextField.setText(df.format(rxChipRate_double));
        creg[91] = regs_int & 0xff;
        creg[92] = (regs_int >> 8) & 0xff;
        creg[93] = (regs_int >> 16) & 0xff;
        creg[94] = (regs_int >> 24) & 0xff;
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[91]);
        if (creg[91] != cregt[91]) {
            Comms.setRegister(addressString, "91", reg_hex);
        }
        reg_hex = String.format("%02X", creg[92]);
        if (creg[92] != cregt[92]) {
            Comms.setRegister(addressString, "92", reg_hex);
        }
        reg_hex = String.format("%02X", creg[93]);
        if (creg[93] != cregt[93]) {
            Comms.setRegister(addressString, "93", reg_hex);
        }
        reg_hex = String.format("%02X", creg[94]);
        if (creg[94] != cregt[94]) {
            Comms.setRegister(addressString, "94", reg_hex);
        }
        return 1;
    }

    /**
     * set demodulator I-channel symbol rate in the control registers
     */
    private int setRxISymbolRate() {
        try {
            // Uses rxChipRate_double as just set by setRxChipRate in the chain.
            rxiSymbolRate_double = df.parse(rxiSymbolRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the symbol rate";
            errorDialogTitle = "Symbol rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            rxiSymbolRateTextField.grabFocus();
            rxiSymbolRateTextField.selectAll();
            return 0;
        }
        if (rxiSymbolRate_double < rxChipRate_double / 2047) {
            messageToBeDisplayedRaw = "Symbol rate is out of the nominal range (chip rate / up to 2047). Continue?";
            errorDialogTitle = "Out of range symbol rate";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if (optionDialogResponse == JOptionPane.NO_OPTION) {
                rxiSymbolRateTextField.grabFocus();
                rxiSymbolRateTextField.selectAll();
                return 0;
            }
        }
        // Example: 78125 symbols/s gives 78125 * 2^32 / 160e6 = 2097152 exactly.
        int regs_int = (int) Math.round(rxiSymbolRate_double * Math.pow(2.0, 32) / fclk_adc);
        // get back the computed value because it could be slightly different than the user input
        rxiSymbolRate_double = regs_int * (fclk_adc / Math.pow(2.0, 32));
        rxiSymbolRateTextField.setText(df.format(rxiSymbolRate_double));
        creg[103] = regs_int & 0xff;
        creg[104] = (regs_int >> 8) & 0xff;
        creg[105] = (regs_int >> 16) & 0xff;
        creg[106] = (regs_int >> 24) & 0xff;
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[103]);
        if (creg[103] != cregt[103]) {
            Comms.setRegister(addressString, "103", reg_hex);
        }
        reg_hex = String.format("%02X", creg[104]);
        if (creg[104] != cregt[104]) {
            Comms.setRegister(addressString, "104", reg_hex);
        }
        reg_hex = String.format("%02X", creg[105]);
        if (creg[105] != cregt[105]) {
            Comms.setRegister(addressString, "105", reg_hex);
        }
        reg_hex = String.format("%02X", creg[106]);
        if (creg[106] != cregt[106]) {
            Comms.setRegister(addressString, "106", reg_hex);
        }
        int spreadingFactor;
        try {
            // The spreading factor is chips per symbol, with the fraction dropped by the cast.
            // Example: 10 MChips/s over 78125 symbols/s gives 128.
            spreadingFactor = (int) (rxChipRate_double / rxiSymbolRate_double);
        } catch (Exception e) {
            spreadingFactor = 0;
        }
        // rudimentary check of the spreading factor versus NACQ (status register 34)
        int nacq = sreg[34];
        // NACQ comes from the status registers read when the dialog was last refreshed. The limit
        // is SF * fclkrx / (2 * chip rate); for example 128 * 160e6 / 20e6 = 1024, so NACQ must be
        // at most 1019. On failure the symbol-rate bytes have already been sent, but the spreading
        // factor and CIC bytes have not.
        if (nacq + 5 > ((spreadingFactor * fclkrx) / (2 * rxChipRate_double))) {
            messageToBeDisplayedRaw = "Rx spreading factor too small (NACQ = " + nacq + ")";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            rxiSymbolRateTextField.grabFocus();
            rxiSymbolRateTextField.selectAll();
            return 0;
        } else {
            // The spreading factor takes 13 bits: creg[111] and the low five bits of creg[112].
            creg[111] = spreadingFactor & 0xff;
            creg[112] = (spreadingFactor >> 8) & 0x1f;
            // write registers that differ from the temporary registers to the VelnoTor
            reg_hex = String.format("%02X", creg[111]);
            if (creg[111] != cregt[111]) {
                Comms.setRegister(addressString, "111", reg_hex);
            }
            reg_hex = String.format("%02X", creg[112]);
            if (creg[112] != cregt[112]) {
                Comms.setRegister(addressString, "112", reg_hex);
            }
        }
        // CIC ratio = fclkrx / (4 * chip rate), truncated and at least 1, stored in 14 bits.
        // Example: 160e6 / 40e6 = 4; at 80 MChips/s the quotient 0.5 is raised to 1.
        int cic_r = (int) Math.max(1, fclkrx / (4 * rxChipRate_double));
        creg[95] = cic_r & 0xff;
        creg[96] = (cic_r >> 8) & 0x3f;
        // write registers that differ from the temporary registers to the VelnoTor
        reg_hex = String.format("%02X", creg[95]);
        if (creg[95] != cregt[95]) {
            Comms.setRegister(addressString, "95", reg_hex);
        }
        reg_hex = String.format("%02X", creg[96]);
        if (creg[96] != cregt[96]) {
            Comms.setRegister(addressString, "96", reg_hex);
        }
        return 1;
    }

    /**
     * set demodulator Q-channel symbol rate in the control registers
     */
    private int setRxQSymbolRate() {
        // nothing to set in BPSK, continue on
        if (demodControlComboBox.getSelectedIndex() == 0) {
            return 1;
        }

        try {
            rxqSymbolRate_double = df.parse(rxqSymbolRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the symbol rate";
            errorDialogTitle = "Symbol rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            rxqSymbolRateTextField.grabFocus();
            rxqSymbolRateTextField.selectAll();
            return 0;
        }
        // Checks chip rate / 2047 to chip rate / 16 and stores the word in creg[107] to creg[110],
        // then stores the truncated spreading factor in creg[113] and the low five bits of
        // creg[114].
        if (rxqSymbolRate_double < rxChipRate_double / 2047 || rxqSymbolRate_double > rxChipRate_double / 16) {
            messageToBeDisplayedRaw = "Symbol rate is out of the nominal range (chip rate / 16 to 2047). Continue?";
            errorDialogTitle = "Out of range symbol rate";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if (optionDialogResponse == JOptionPane.NO_OPTION) {
                rxqSymbolRateTextField.grabFocus();
                rxqSymbolRateTextField.selectAll();
                return 0;
            }
        }
        int regs_int = (int) Math.round(rxqSymbolRate_double * Math.pow(2.0, 32) / fclk_adc);
        // get back the computed value because it could be slightly different than the user input
        rxqSymbolRate_double = regs_int * (fclk_adc / Math.pow(2.0, 32));
        rxqSymbolRateTextField.setText(df.format(rxqSymbolRate_double));
        creg[107] = regs_int & 0xff;
        creg[108] = (regs_int >> 8) & 0xff;
        creg[109] = (regs_int >> 16) & 0xff;
        creg[110] = (regs_int >> 24) & 0xff;
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[107]);
        if (creg[107] != cregt[107]) {
            Comms.setRegister(addressString, "107", reg_hex);
        }
        reg_hex = String.format("%02X", creg[108]);
        if (creg[108] != cregt[108]) {
            Comms.setRegister(addressString, "108", reg_hex);
        }
        reg_hex = String.format("%02X", creg[109]);
        if (creg[109] != cregt[109]) {
            Comms.setRegister(addressString, "109", reg_hex);
        }
        reg_hex = String.format("%02X", creg[110]);
        if (creg[110] != cregt[110]) {
            Comms.setRegister(addressString, "110", reg_hex);
        }
        int spreadingFactor;
        try {
            spreadingFactor = (int) (rxChipRate_double / rxqSymbolRate_double);
        } catch (Exception e) {
            spreadingFactor = 0;
        }

        creg[113] = spreadingFactor & 0xff;
        creg[114] = (spreadingFactor >> 8) & 0x1f;
        // write registers that differ from the temporary registers to the VelnoTor
        reg_hex = String.format("%02X", creg[113]);
        if (creg[113] != cregt[113]) {
            Comms.setRegister(addressString, "113", reg_hex);
        }
        reg_hex = String.format("%02X", creg[114]);
        if (creg[114] != cregt[114]) {
            Comms.setRegister(addressString, "114", reg_hex);
        }
        return 1;
    }

    /**
     * Converts the offset to a signed word against fclk_adc, then refreshes the field through
     * getRxCenterFrequency so that it shows the rounded value. Example: 1000000 Hz gives round(1e6
     * * 2^32 / 160e6) = round(26843545.6) = 26843546.
     */
    private int setDemodCenterFrequency() {
        double centerFrequency_double;
        try {
            centerFrequency_double = df.parse(rxCenterFrequencyTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the center frequency";
            errorDialogTitle = "Center frequency invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            rxCenterFrequencyTextField.grabFocus();
            rxCenterFrequencyTextField.selectAll();
            return 0;
        }
        int regs_int = (int) Math.round(centerFrequency_double * Math.pow(2.0, 32) / fclk_adc);
        // get back the computed value because it could be slightly different than the user input
        centerFrequency_double = regs_int * (fclk_adc / Math.pow(2.0, 32));
        creg[115] = regs_int & 0xff;
        creg[116] = (regs_int >> 8) & 0xff;
        creg[117] = (regs_int >> 16) & 0xff;
        creg[118] = (regs_int >> 24) & 0xff;
        getRxCenterFrequency();
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[115]);
        if (creg[115] != cregt[115]) {
            Comms.setRegister(addressString, "115", reg_hex);
        }
        reg_hex = String.format("%02X", creg[116]);
        if (creg[116] != cregt[116]) {
            Comms.setRegister(addressString, "116", reg_hex);
        }
        reg_hex = String.format("%02X", creg[117]);
        if (creg[117] != cregt[117]) {
            Comms.setRegister(addressString, "117", reg_hex);
        }
        reg_hex = String.format("%02X", creg[118]);
        if (creg[118] != cregt[118]) {
            Comms.setRegister(addressString, "118", reg_hex);
        }
        return 1;
    }

    /**
     * set spectrum inversion parameter in the control register
     */
    private int set_creg119() {
        // set rx_spectrum_inversion option in creg[119]
        if (rxSpectrumInversionCheckBox.isSelected()) {
            // Bits other than 0 and 1 keep their current value.
            creg[119] |= 0x01;
        } else {
            creg[119] &= 0xfe;
        }
        // bit 1 is always cleared
        creg[119] &= 0xfd;
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[119]);
        if (creg[119] != cregt[119]) {
            Comms.setRegister(addressString, "119", reg_hex);
        }
        return 1;
    }

    /**
     * set fec parameter in the control register
     */
    private int set_creg47() {
        // set fec_encoding option in creg[47]
        if (fecEncodingCheckBox.isSelected()) {
            // Bits 2 to 7 keep their current value; the two checkboxes share this single register
            // write.
            creg[47] |= 0x01;
        } else {
            creg[47] &= 0xfe;
        }
        // set fec_decoding option in creg[47]
        if (fecDecodingCheckBox.isSelected()) {
            creg[47] |= 0x02;
        } else {
            creg[47] &= 0xfd;
        }
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[47]);
        if (creg[47] != cregt[47]) {
            Comms.setRegister(addressString, "47", reg_hex);
        }
        return 1;
    }

    /**
     * set AGC response time and loopback parameters in the control register
     */
    private int set_creg121() {
        int agcResponseTime;
        try {
            agcResponseTime = Integer.parseInt(agcResponseTimeTextfield.getText());
        } catch (NumberFormatException e) {
            agcResponseTime = -1;   // reported as out of range below
        }
        if (agcResponseTime < 0 || agcResponseTime > 14) {
            messageToBeDisplayedRaw = "Please select an AGC response time between 0 and 14";
            errorDialogTitle = "AGC response time out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            agcResponseTimeTextfield.grabFocus();
            agcResponseTimeTextfield.selectAll();
            return 0;
        }
        // The register is rebuilt from the response time, so bits 5 and 6 end up clear and bit 7
        // is set only when loopback is ticked. Example: 10 with loopback gives 0x8A.
        creg[121] = agcResponseTime & 0x1f;
        // set loopback parameter in the control register
        if (loopbackCheckBox.isSelected()) {
            creg[121] |= 0x80;
        }
        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[121]);
        if (creg[121] != cregt[121]) {
            Comms.setRegister(addressString, "121", reg_hex);
        }
        return 1;
    }

    private int setIPAddress2() {
        try {
            // Each octet is parsed and sent before the next one is read. A non-numeric octet
            // returns 0 with a message, after the earlier octets have already been sent.
            creg[132] = Integer.parseInt(IPaddress2Field.getTextField1());
            String reg_hex = String.format("%02X", creg[132]);
            if (creg[132] != cregt[132]) {
                Comms.setRegister(addressString, "132", reg_hex);
            }
            // Each octet is compared with its own cregt entry, so only the changed octets are
            // sent.
            creg[133] = Integer.parseInt(IPaddress2Field.getTextField2());
            reg_hex = String.format("%02X", creg[133]);
            if (creg[133] != cregt[133]) {
                Comms.setRegister(addressString, "133", reg_hex);
            }
            creg[134] = Integer.parseInt(IPaddress2Field.getTextField3());
            reg_hex = String.format("%02X", creg[134]);
            if (creg[134] != cregt[134]) {
                Comms.setRegister(addressString, "134", reg_hex);
            }
            creg[135] = Integer.parseInt(IPaddress2Field.getTextField4());
            reg_hex = String.format("%02X", creg[135]);
            if (creg[135] != cregt[135]) {
                Comms.setRegister(addressString, "135", reg_hex);
            }
            return 1;
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every static IP address field";
            errorDialogTitle = "Invalid static IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

    }

    private int setSubnetMask() {
        try {
            // Same per-octet parse-and-send scheme as setIPAddress2, for creg[128] to creg[131].
            creg[128] = Integer.parseInt(subnetMaskField.getTextField1());
            String reg_hex = String.format("%02X", creg[128]);
            if (creg[128] != cregt[128]) {
                Comms.setRegister(addressString, "128", reg_hex);
            }
            creg[129] = Integer.parseInt(subnetMaskField.getTextField2());
            reg_hex = String.format("%02X", creg[129]);
            if (creg[129] != cregt[129]) {
                Comms.setRegister(addressString, "129", reg_hex);
            }
            creg[130] = Integer.parseInt(subnetMaskField.getTextField3());
            reg_hex = String.format("%02X", creg[130]);
            if (creg[130] != cregt[130]) {
                Comms.setRegister(addressString, "130", reg_hex);
            }
            creg[131] = Integer.parseInt(subnetMaskField.getTextField4());
            reg_hex = String.format("%02X", creg[131]);
            if (creg[131] != cregt[131]) {
                Comms.setRegister(addressString, "131", reg_hex);
            }
            return 1;
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
            errorDialogTitle = "Invalid subnet mask";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

    }

    private int setGatewayAddr() {
        try {
            // Same scheme, for creg[124] to creg[127].
            creg[124] = Integer.parseInt(gatewayAddrField.getTextField1());
            String reg_hex = String.format("%02X", creg[124]);
            if (creg[124] != cregt[124]) {
                Comms.setRegister(addressString, "124", reg_hex);
            }
            creg[125] = Integer.parseInt(gatewayAddrField.getTextField2());
            reg_hex = String.format("%02X", creg[125]);
            if (creg[125] != cregt[125]) {
                Comms.setRegister(addressString, "125", reg_hex);
            }
            creg[126] = Integer.parseInt(gatewayAddrField.getTextField3());
            reg_hex = String.format("%02X", creg[126]);
            if (creg[126] != cregt[126]) {
                Comms.setRegister(addressString, "126", reg_hex);
            }
            creg[127] = Integer.parseInt(gatewayAddrField.getTextField4());
            reg_hex = String.format("%02X", creg[127]);
            if (creg[127] != cregt[127]) {
                Comms.setRegister(addressString, "127", reg_hex);
            }
            return 1;
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
            errorDialogTitle = "Invalid gateway address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

    }

    private int setDestIP() {
        try {
            // Same scheme, for creg[136] to creg[139].
            creg[136] = Integer.parseInt(destIPField.getTextField1());
            String reg_hex = String.format("%02X", creg[136]);
            if (creg[136] != cregt[136]) {
                Comms.setRegister(addressString, "136", reg_hex);
            }
            creg[137] = Integer.parseInt(destIPField.getTextField2());
            reg_hex = String.format("%02X", creg[137]);
            if (creg[137] != cregt[137]) {
                Comms.setRegister(addressString, "137", reg_hex);
            }
            creg[138] = Integer.parseInt(destIPField.getTextField3());
            reg_hex = String.format("%02X", creg[138]);
            if (creg[138] != cregt[138]) {
                Comms.setRegister(addressString, "138", reg_hex);
            }
            creg[139] = Integer.parseInt(destIPField.getTextField4());
            reg_hex = String.format("%02X", creg[139]);
            if (creg[139] != cregt[139]) {
                Comms.setRegister(addressString, "139", reg_hex);
            }
            return 1;
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
            errorDialogTitle = "Invalid destination IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
    }

    private int setDestPort() {
        int destPort_int;
        try {
            // Parsed as base 10 and accepted from 1024 to 65535. Example: 5000 stores 0x88 in
            // creg[140] and 0x13 in creg[141].
            destPort_int = Integer.parseInt(destPortTextField.getText().toUpperCase(), 10);
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a destination port in the range 1024 - 65535";
            errorDialogTitle = "Illegal destination port value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            destPortTextField.grabFocus();
            destPortTextField.selectAll();
            return 0;
        }
        if (destPort_int < 1024 || destPort_int > 65535 || destPort_int < 0) {
            messageToBeDisplayedRaw = "Please select a destination port in the range 1024 - 65535";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            destPortTextField.grabFocus();
            destPortTextField.selectAll();
            return 0;
        }
        creg[140] = destPort_int & 0xff;
        creg[141] = (destPort_int >> 8) & 0xff;

        // write registers that differ from the temporary registers to the VelnoTor
        String reg_hex = String.format("%02X", creg[140]);
        if (creg[140] != cregt[140]) {
            Comms.setRegister(addressString, "140", reg_hex);
        }
        reg_hex = String.format("%02X", creg[141]);
        if (creg[141] != cregt[141]) {
            Comms.setRegister(addressString, "141", reg_hex);
        }
        return 1;
    }

    private int set_last_creg() {
        // Sends register 141 from the current creg value without comparing it with cregt.
        String reg_hex = String.format("%02X", creg[141]);
        Comms.setRegister(addressString, "141", reg_hex);
        return 1;
    }
}
