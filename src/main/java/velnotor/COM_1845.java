/*
 * Drives one register-mapped device through two Swing dialogs that are built once and reused: a
 * read-only grid of its 26 status registers, and a tabbed editor for fields packed into its 66
 * control registers. Opening either dialog stores the selected node's padded address in
 * addressString, which all later Comms calls use. The editor loads creg from the device, or from
 * built-in defaults when communication simulation is selected, and copies creg fields into
 * widgets. On Apply or Ok it fetches cregt, parses each widget back into creg, and writes only the
 * bytes that differ from cregt.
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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The inherited fields set here (blockID, monitoringDialog, basicSettingsDialog, revision,
 * fw_option and the capability flags) are what the rest of the program reads. Both dialogs are
 * stored in those inherited fields, so each is built at most once per instance.
 */
class COM_1845 extends VelnoTor_Module {


    //############
    //# ATTRIBUTES
    //############
    private String addressString;


    //CONTROL REGISTERS
    private int[] creg = new int[66];   //66 control registers
    /**
     * Indexed exactly like creg. Each setter compares its new creg byte with the same index here
     * and sends the byte only when they differ, so getAllTemporaryControlRegs must fill this array
     * before any setter runs.
     */
    private int[] cregt = new int[creg.length];   //66 temporary control registers

    //STATUS REGISTERS
    private int[] sreg = new int[26];
    /**
     * Holds one label per status register in a GridBagLayout. It exists only after the first call
     * to createAndShowMonitoringDialog.
     */
    private JPanel labelsPanel;
    /**
     * Entry i always shows sreg[i]. refreshMonitoringDialog writes through this array, so it must
     * not run before the monitoring dialog has been built.
     */
    private JLabel[] statusRegisterArray;
    private JTabbedPane tabbedPane;

    /**
     * Scales the 32-bit center-frequency word, one step being 142.96875e6 / 2^32, about 0.0333 Hz.
     * The same constant is used when reading and writing, so a frequency that is read back matches
     * the word that was sent.
     */
    private final double fclk_tx = 142.96875e6; // TX clock frequency

    //AUTOMATIC NUMBER FORMAT FOR REAL VALUED TEXT FIELDS
    //Format: up to 3 digits after the decimal point
    private DecimalFormat df = new DecimalFormat("0.###");


    // Input page
    private JComboBox ch1InputSelComboBox;

    // DSSS modulation page
    JTextField uploadFile1ATextfield;
    /**
     * Both fields are read-only and show constants rather than register contents. iCodeTextField,
     * by contrast, is editable and backed by registers 9 and 10.
     */
    private JTextField chipRateTextField, iCodeTextField;
    /**
     * Shown as is in the chip rate field. 3078688 / 1504 = 2047 exactly, so it stays in a fixed
     * ratio to iSymbolRate_double.
     */
    private final double chipRate_double = 3078688.0;
    private JTextField dsss_iSymbolRateTextField;
    private final double iSymbolRate_double = 1504.0;
    /**
     * The center frequency is stored as a 32-bit word in registers 25 (low byte) to 28 (high
     * byte). The amplitude is a 16-bit value in registers 21 (low) and 22 (high).
     */
    private JTextField dsssCenterFrequencyTextField, dsssAmplitudeTextField;
    /**
     * Mirrors bit 0 of creg[30].
     */
    private JCheckBox dsssSpectrumInversionCheckBox;
    /**
     * Filled with a single entry, so its selected index is 0 whenever anything is selected.
     */
    private JComboBox dsssModulationComboBox;
    /**
     * Mirrors bit 7 of creg[1], which also holds the input selection in bits 0 to 2.
     */
    private JCheckBox sddsOutputEnableCheckBox;

    // Impairments page
    private JTextField awgnAmplitudeTextField;

    // Network page
    private final int R = 1;
    private JPanel macAddrPanel;
    private JTextField macAddrTextField;
    /**
     * Each octet is one control register, and the first text field maps to the lowest index. IP1
     * uses 56 to 59, IP2 uses 44 to 47, the subnet mask 48 to 51 and the gateway 52 to 55.
     */
    private IPAddressTextFieldCollection IP1addressField, IP2addressField, subnetMaskField, gatewayAddrField;
    private JPanel destIP1Panel, destIP2Panel, destPort1Panel, destPort2Panel;
    /**
     * Each port is a 16-bit value stored low byte first: the LAN1 port in registers 64 and 65, the
     * LAN2 port in 42 and 43.
     */
    private JTextField destPort1TextField, destPort2TextField;
    /**
     * The LAN1 destination uses registers 60 to 63 and the LAN2 destination uses 38 to 41, one
     * octet per register.
     */
    private IPAddressTextFieldCollection destIP1Field, destIP2Field;

    /**
     * Message and title for the error or confirm box that is about to be shown. Each is assigned
     * immediately before its JOptionPane call.
     */
    private String messageToBeDisplayedRaw;
    private String errorDialogTitle;

    //#############################################################
    //# METHODS
    //#############################################################


    //============================================
    //=== C O N S T R U C T O R ==================
    //============================================
    public COM_1845(String revision_in, String option_in, int responseCameFromPort_in) {
        // Only stores descriptive data and flags; no device traffic happens until a dialog is
        // opened.
        blockID = "COM1845";
        velnoTorDescriptiveName = "TDRSS time transfer transmitter";

        // Taken from the array lengths, so the counts seen elsewhere always match the arrays used
        // for parsing and display.
        numberOfRegisters = creg.length;                      // = 66
        numberOfStatusRegisters = sreg.length;                // = 26

        canUpdateFirmware = true;

        // Four traces of 0x200 words each. Each start address is the previous start plus the trace
        // length, so the traces lie back to back: 0x0000 to 0x01FF, 0x0200 to 0x03FF, and so on.
        comScopeTraceAddress = new int[]{0x0000, 0x0200, 0x0400, 0x0600};
        comScopeTraceLength = new int[]{0x200, 0x200, 0x200, 0x200};

        velnoTorPlatform = ImportantConstants.COM1800;

        // Capability flags read by the inherited code: the device is reached over LAN or USB, not
        // a COM port, and offers the basic settings dialog.
        hasComPort = false;
        hasLAN = true;
        hasUSB = true;
        hasBasicSettings = true;


        //storing incoming parameters
        this.revision = revision_in;              //e.g. "C"
        // getAllTemporaryControlRegs overwrites fw_option with "A" when simulation is selected.
        this.fw_option = option_in;              //e.g. "D"
        this.responseCameFromPort = responseCameFromPort_in;

    }


    //=============================================================
    //=== M O N I T O R I N G D I A L O G ==========================
    //=============================================================

    public void createAndShowMonitoringDialog() {
        //Set all address attributes according to selected node
        addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3); //zeropad to 3 chars to make it possible to use for Comm.setRegister

        // Built only on the first call. Because the dialog is non-modal and hidden on close, later
        // calls skip straight to the refresh at the end, and the labels keep their references.
        if (monitoringDialog == null) {
            //Construct the JDialog only when it is needed the first time and then keep it for the entire session
            monitoringDialog = new JDialog(MainFrame.mainJFrame, velnoTorDescriptiveName, false);  // Not modal
            monitoringDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            monitoringDialog.getContentPane().setLayout(new BorderLayout());

            //Dialog consists of a single panel with plenty of space around it added by empty borders
            JPanel mainPanel = new JPanel();
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            mainPanel.setLayout(new BorderLayout());
            monitoringDialog.getContentPane().add(mainPanel, BorderLayout.CENTER);

            //Panel in the center of the dialog: a panel holding labels arranged as a table
            labelsPanel = new JPanel();
            labelsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Status Registers"));
            mainPanel.add(labelsPanel, BorderLayout.CENTER);
            // The labels are placed in this grid by setting only gridx and gridy on the shared
            // constraints object c.
            GridBagLayout gridbag = new GridBagLayout();
            labelsPanel.setLayout(gridbag);


            //
            //BUILD LABELS PANEL
            //
            // c is a GridBagConstraint which controls the placement of each individual component
            // each individual GridBag cell has a size of 1x1 cell
            GridBagConstraints c = new GridBagConstraints();
            // c is reused for every label. Only gridx and gridy change in the loop, so the insets,
            // anchor and horizontal fill set here apply to all 26 labels.
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 1;    //This component fills 1x1 cell
            c.gridheight = 1;
            c.insets = new Insets(1, 5, 1, 1); //1 pixel space above, below and right of each label, 5 pixels on the left
            c.anchor = GridBagConstraints.CENTER;
            c.fill = GridBagConstraints.HORIZONTAL;

            //=====================
            //= Inside TOP panel: =
            //= Text and a refresh button=
            //=====================
            //A separate panel puts the refresh button next to the text
            JPanel titlePanel = new JPanel();
            // Left-aligned with 18 px between the refresh icon and the caption, and no vertical
            // gap.
            titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 18, 0));//Align:Flowlayout.XX,hgap, vgap

            //= Refresh image button: queries the status registers and updates the labels when clicked =
            JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
            refreshButton.setFocusPainted(false);
            refreshButton.setMargin(new Insets(0, 0, 0, 0));  //The button will hug the icon directly
            refreshButton.setToolTipText("Refresh the status registers values");
            titlePanel.add(refreshButton);
            refreshButton.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The flag is static in MainFrame and shared with the settings dialog buttons,
                    // so a refresh click is ignored while an Apply, Ok or Advanced worker still
                    // holds it. The refresh itself runs inside this listener, and the flag is
                    // cleared as soon as it returns.
                    if (!MainFrame.aButtonIsAlreadyPressed) {

                        MainFrame.aButtonIsAlreadyPressed = true;   //to avoid parallel processes, that might cause problems (Second run doesn't finish before first run has finished)
                        refreshMonitoringDialog();
                        MainFrame.aButtonIsAlreadyPressed = false;
                    }
                }
            });

            //= Text in the top panel =
            titlePanel.add(new JLabel("All register values in HEX"));

            //Add the titlePanel to the mainPanel: put it at top (North)
            mainPanel.add(titlePanel, BorderLayout.NORTH);


            //= Panel in the bottom of the dialog: button panel =
            JPanel closeButtonPanel = new JPanel();
            mainPanel.add(closeButtonPanel, BorderLayout.SOUTH);

            //= The Close button =
            JButton closeButton = new JButton("Close");
            closeButton.setPreferredSize(new Dimension(100, 30));
            closeButtonPanel.add(closeButton);
            closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Hides rather than disposes, so the next createAndShowMonitoringDialog reuses
                    // the same dialog and labels.
                    monitoringDialog.hide();
                }
            });


            //The number of columns is fixed
            int noOfColoumnsWide = 2;


            //
            //BUILD ALL LABELS IN THE LABELS PANEL
            //

            //The statusRegisterArray array has the labels to be displayed in corresponding order

            statusRegisterArray = new JLabel[sreg.length];     //a pointer to each one of the labels created
            String regNo; //string containing the register no of each register in decimal

            //Construct all register label texts
            for (int i = 0; i < sreg.length; i++) {
                regNo = "";
                if (firstStatusRegisterNo + i < 10) {
                    regNo = new StringBuilder(" ").append(firstStatusRegisterNo + i).append("  ").toString();
                } else {
                    regNo = new StringBuilder(" ").append(firstStatusRegisterNo + i).toString();
                }

                JLabel regLabel = new JLabel();
                regLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));//Add some empty space to the left and right


                statusRegisterArray[i] = regLabel; //Storing a reference to the label in a JLabel array, so we can easily change the text according to the register value
                //Labels are put beside each other in two coloumns

                int temp = (int) Math.round(Math.ceil(sreg.length / 2d));  //temp = no of rows
                c.gridx = i / temp;
                c.gridy = i % temp;
                labelsPanel.add(regLabel, c);
            }
            //UPDATE STATUS REGISTER LABELS WITH THE VALUES ALREADY IN THE STATUS REGISTER ARRAY
            for (int i = 0; i < sreg.length; i++) {
                // Shows whatever sreg already holds before the first device read. The index is
                // printed in decimal with two digits and the value in two uppercase hex digits, so
                // sreg[9] = 12 reads "Register 09: 0C".
                statusRegisterArray[i].setText("Register " + String.format("%02d", i) + ": " + String.format("%02X", sreg[i]));
            }


            // pack must come before centering so that getWidth and getHeight return the packed
            // size.
            monitoringDialog.pack();
            monitoringDialog.setResizable(false);

            // Place dialog in center of the screen
            int x = (int) ((ImportantConstants.SCREEN_SIZE.getWidth() - monitoringDialog.getWidth()) / 2);
            int y = (int) ((ImportantConstants.SCREEN_SIZE.getHeight() - monitoringDialog.getHeight()) / 2);
            monitoringDialog.setLocation(x, y);
        }

        //Refresh register values and update the dialog
        if (refreshMonitoringDialog() > 0) {
            monitoringDialog.setVisible(true);
        }
    }


    /**
     * Re-reads all status registers into sreg and then rewrites every label's text and tooltip
     * from sreg. It depends on statusRegisterArray having been built. The return value is the
     * constant 1.
     */
    private int refreshMonitoringDialog() {
        getAllStatusRegs(addressString);
        //UPDATE STATUS REGISTER LABELS WITH THE VALUES IN THE STATUS REGISTER ARRAY
        for (int i = 0; i < sreg.length; i++) {

            statusRegisterArray[i].setText("Register " + String.format("%02d", i) + ": " + String.format("%02X", sreg[i]));
            // Integer.toString with radix 2 has no leading zeros, so 12 gives the tooltip "dec:12
            // bin:1100".
            statusRegisterArray[i].setToolTipText("dec:" + Integer.toString(sreg[i], 10) + "    bin:" + Integer.toString(sreg[i], 2));
        }
        return 1;
    }


    //=============================================
    //=== C O M M A N D   D I A L O G ==================
    //=============================================

    public void basicSettingsDialog() {

        // Recomputed on every open, for example node 7 becomes "007". The field is shared with the
        // monitoring dialog, so whichever dialog was opened last decides the address used by later
        // register reads and writes, including Apply in a dialog that is already open.
        addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3); //zeropad to 3 chars to make it possible to use for Comm.setRegister

        // Built only on the first call and hidden on close. The widget references stored in fields
        // stay valid for the later getters and setters.
        if (basicSettingsDialog == null) {
            //Construct the JDialog only when it is needed the first time and then keep it for the entire session
            basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
            basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);


            //Start to build areas of the main panel
            JPanel mainPanel = new JPanel();
            // The vertical BoxLayout stacks the tabbed pane above the button panel.
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            basicSettingsDialog.getContentPane().add(mainPanel);

            //=== Create tabbed pane ===
            tabbedPane = new JTabbedPane();
            JPanel inputPanel = new JPanel();
            JPanel dsssModPanel = new JPanel();
            JPanel channelPanel = new JPanel();
            JPanel networkPanel = new JPanel();

            // The tab order here is the order shown to the user. Each tab's panel is filled in
            // below.
            tabbedPane.addTab("Inputs", null, inputPanel, "Modulators inputs configurations");
            tabbedPane.addTab("DSSS modulation", null, dsssModPanel, "DSSS modulator configuration");
            tabbedPane.addTab("Channel impairments", null, channelPanel, "Channel impairments configuration");
            tabbedPane.addTab("Network", null, networkPanel, "Network configuration");
            mainPanel.add(tabbedPane);

            // =========================================================
            // BUILD INPUT TAB PANELS
            // =========================================================
            inputPanel.setLayout(new GridLayout(0, 2));
            JPanel ch1InputSelPanel = new JPanel();
            ch1InputSelPanel.add(new JLabel("Ch1 input selection:"));
            ch1InputSelComboBox = new JComboBox();
            ch1InputSelPanel.add(ch1InputSelComboBox);
            inputPanel.add(ch1InputSelPanel);
            // The position of each option is the value stored in bits 0 to 2 of creg[1] by
            // set_creg1 and read back by get_creg1. Reordering or inserting items changes what is
            // written to the device.
            String[] ch1InputSelOptions = {"Disabled", "Telemetry messages", "PRBS11 test sequence", "Zeros", "periodic 32-bit test sequence", "External telemetry messages"};
            for (int i = 0; i < ch1InputSelOptions.length; i++) {
                ch1InputSelComboBox.addItem(ch1InputSelOptions[i]);
            }

            // =========================================================
            // BUILD DSSS MODULATION TAB PANELS
            // =========================================================

            dsssModPanel.setLayout(new GridLayout(0, 2));

            //==== DSSS amplitude panel ====
            JPanel dsssAmplitudePanel = new JPanel();
            dsssAmplitudePanel.add(new JLabel("Output amplitude:"));
            dsssModPanel.add(dsssAmplitudePanel);
            // Accepts 0 to 65535. setDsssAmplitude writes it as two bytes, register 21 low and 22
            // high.
            dsssAmplitudeTextField = new JTextField(9);
            dsssAmplitudeTextField.setHorizontalAlignment(JTextField.RIGHT);
            dsssAmplitudePanel.add(dsssAmplitudeTextField);
            dsssAmplitudePanel.add(new JLabel("0-65535"));

            //==== Chip rate panel ====
            JPanel chipRatePanel = new JPanel();
            chipRatePanel.add(new JLabel("Chip rate:"));
            chipRateTextField = new JTextField(10);
            chipRateTextField.setHorizontalAlignment(JTextField.RIGHT);
            // Read-only. getChipRate fills it from chipRate_double, and no setter reads it back.
            chipRateTextField.setEditable(false);
            chipRatePanel.add(chipRateTextField);
            chipRatePanel.add(new JLabel("Chips/s"));
            dsssModPanel.add(chipRatePanel);

            //==== PN code panel ====
            JPanel iCodePanel = new JPanel();
            iCodePanel.add(new JLabel("I-code:"));
            // The I-code is entered in octal. setICode accepts 0 to 3777 octal, which is 0 to 2047
            // decimal, an 11-bit value.
            iCodeTextField = new JTextField(5);
            iCodeTextField.setHorizontalAlignment(JTextField.RIGHT);
            iCodeTextField.setToolTipText("Return Mode 2 PN code for I-code");
            iCodePanel.add(iCodeTextField);
            iCodePanel.add(new JLabel("Octal"));
            dsssModPanel.add(iCodePanel);

            //==== DSSS symbol rate panel ====
            JPanel dsss_iSymbolRatePanel = new JPanel();
            dsss_iSymbolRatePanel.add(new JLabel("I-channel symbol rate:"));
            dsss_iSymbolRateTextField = new JTextField(10);
            dsss_iSymbolRateTextField.setHorizontalAlignment(JTextField.RIGHT);
            dsss_iSymbolRateTextField.setEditable(false);
            dsss_iSymbolRatePanel.add(dsss_iSymbolRateTextField);
            dsss_iSymbolRatePanel.add(new JLabel("Symbols/s"));
            dsssModPanel.add(dsss_iSymbolRatePanel);

            //==== DSSS center frequency panel ====
            JPanel dsssCenterFrequencyPanel = new JPanel();
            dsssCenterFrequencyPanel.add(new JLabel("Output center frequency:"));
            dsssModPanel.add(dsssCenterFrequencyPanel);
            dsssCenterFrequencyTextField = new JTextField(9);
            dsssCenterFrequencyTextField.setHorizontalAlignment(JTextField.RIGHT);
            dsssCenterFrequencyPanel.add(dsssCenterFrequencyTextField);
            dsssCenterFrequencyPanel.add(new JLabel("Hz"));

            //==== DSSS modulation options: spectrum inversion ====
            JPanel dsssModOptionsPanel1 = new JPanel();
            dsssSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
            dsssModOptionsPanel1.add(dsssSpectrumInversionCheckBox);
            dsssModPanel.add(dsssModOptionsPanel1);

            //==== Modulation panel ====
            JPanel dsssModulationPanel = new JPanel();
            dsssModulationPanel.add(new JLabel("Modulation:"));
            dsssModulationComboBox = new JComboBox();
            dsssModulationPanel.add(dsssModulationComboBox);
            dsssModPanel.add(dsssModulationPanel);
            // Only one item. set_creg30 clears bits 1 and 2 of creg[30] on every write.
            String[] dsssModulationOptions = {"BPSK"};
            for (int i = 0; i < dsssModulationOptions.length; i++) {
                dsssModulationComboBox.addItem(dsssModulationOptions[i]);
            }

            //=== Enable the SDDS output ===
            JPanel sddsOutputEnablePanel = new JPanel();
            // Mirrors bit 7 of creg[1]. It sits on the DSSS tab although set_creg1 writes it
            // together with the input selection from the Inputs tab.
            sddsOutputEnableCheckBox = new JCheckBox("SDDS output");
            sddsOutputEnablePanel.add(sddsOutputEnableCheckBox);
            dsssModPanel.add(sddsOutputEnablePanel);


            // =========================================================
            // BUILD CHANNEL IMPAIRMENTS TAB PANELS
            // =========================================================

            channelPanel.setLayout(new GridLayout(0, 1));
            //=== Noise amplitude panel ===
            JPanel awgnAmplitudePanel = new JPanel();

            awgnAmplitudePanel.add(new JLabel("Noise amplitude:"));
            channelPanel.add(awgnAmplitudePanel);
            awgnAmplitudeTextField = new JTextField(9);
            awgnAmplitudeTextField.setHorizontalAlignment(JTextField.RIGHT);
            awgnAmplitudePanel.add(awgnAmplitudeTextField);
            awgnAmplitudePanel.add(new JLabel("0-65535"));


            // =========================================================
            // BUILD NETWORK TAB PANELS
            // =========================================================
            //=== IP+MAC Address panel
            networkPanel.setLayout(new GridLayout(0, 2));

            //=== IP address panels ===
            JPanel IP1AddressPanel = new JPanel();
            IP1AddressPanel.add(new JLabel("LAN1 IP address (M&C+telemetry output):"));
            networkPanel.add(IP1AddressPanel);
            IP1addressField = new IPAddressTextFieldCollection("IP address", false);
            IP1AddressPanel.add(IP1addressField);

            //=== Subnet mask panel ===
            JPanel subnetMaskPanel = new JPanel();
            subnetMaskPanel.add(new JLabel("Subnet mask:"));
            networkPanel.add(subnetMaskPanel);
            subnetMaskField = new IPAddressTextFieldCollection("IP address", false);
            subnetMaskPanel.add(subnetMaskField);

            //=== 2nd IP address panels ===
            JPanel IP2AddressPanel = new JPanel();
            IP2AddressPanel.add(new JLabel("LAN2 IP address (M&C+SDDS output):"));
            networkPanel.add(IP2AddressPanel);
            IP2addressField = new IPAddressTextFieldCollection("IP address", false);
            IP2AddressPanel.add(IP2addressField);

            //=== Gateway address panel ===
            JPanel gatewayAddrPanel = new JPanel();
            gatewayAddrPanel.add(new JLabel("Gateway address:"));
            networkPanel.add(gatewayAddrPanel);
            gatewayAddrField = new IPAddressTextFieldCollection("IP address", false);
            gatewayAddrPanel.add(gatewayAddrField);

            //=== MAC address panel ===
            macAddrPanel = new JPanel();
            macAddrPanel.add(new JLabel("MAC address:"));
            macAddrTextField = new JTextField(16);
            // Read-only. getMacAddr fills it from status registers 11 to 16, not from control
            // registers.
            macAddrTextField.setEditable(false);
            macAddrPanel.add(macAddrTextField);
            macAddrPanel.setToolTipText("Unique MAC address (fixed in hardware)");
            networkPanel.add(macAddrPanel);
            // An empty filler cell, so that the LAN1 destination IP starts a new row in the
            // two-column grid.
            networkPanel.add(new JLabel(""));

            //=== Dest IP address panels ===
            destIP1Panel = new JPanel();
            destIP1Panel.add(new JLabel("LAN1/UDP Destination IP address (telemetry):"));
            networkPanel.add(destIP1Panel);
            destIP1Field = new IPAddressTextFieldCollection("IP address", false);
            destIP1Panel.add(destIP1Field);

            //=== Dest port panels ===
            destPort1Panel = new JPanel();
            destPort1Panel.add(new JLabel("LAN1/UDP destination port (telemetry):"));
            destPort1TextField = new JTextField(5);
            destPort1TextField.setHorizontalAlignment(JTextField.RIGHT);
            destPort1Panel.add(destPort1TextField);
            networkPanel.add(destPort1Panel);

            //=== Dest IP address panels ===
            destIP2Panel = new JPanel();
            destIP2Panel.add(new JLabel("LAN2/UDP Destination IP address (SDDS):"));
            networkPanel.add(destIP2Panel);
            destIP2Field = new IPAddressTextFieldCollection("IP address", false);
            destIP2Panel.add(destIP2Field);

            //=== Dest port panels ===
            destPort2Panel = new JPanel();
            destPort2Panel.add(new JLabel("LAN2/UDP destination port (SDDS):"));
            destPort2TextField = new JTextField(5);
            destPort2TextField.setHorizontalAlignment(JTextField.RIGHT);
            destPort2Panel.add(destPort2TextField);
            networkPanel.add(destPort2Panel);


            // =========================================================
            // BUILD GENERAL PANELS
            // =========================================================
            JPanel generalPanel = new JPanel();
            generalPanel.setLayout(new GridLayout(0, 2));
            generalPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));


            //=====================
            //= Panel in the bottom of the dialog: button panel =
            //=====================
            JPanel buttonPanel = new JPanel();
            // Centered buttons with 10 px gaps on all sides.
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

            mainPanel.add(buttonPanel);

            //=== Default button ===
            JButton defaultButton = new JButton("Restore Default");
            defaultButton.setPreferredSize(new Dimension(120, 30));

            buttonPanel.add(defaultButton);
            defaultButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Restore Default only overwrites creg and redraws the widgets; nothing is
                    // sent to the device until Apply or Ok stores the values.
                    messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";

                    errorDialogTitle = "Confirm resetting to default configuration";
                    int optionDialogResponse = javax.swing.JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, javax.swing.JOptionPane.YES_NO_OPTION);

                    if (optionDialogResponse == javax.swing.JOptionPane.YES_OPTION) {
                        resetDefaultConfig();
                        // The refresh also re-reads the status registers from the device, so the
                        // MAC field stays current.
                        refreshBasicSettingsDialog();
                    }
                }
            });

            //=== Apply button ===
            int horizButtonSize = 75;
            JButton applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(applyButton);
            applyButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // A click while the shared flag is set is dropped, not queued. The flag stays
                    // set until the worker's finished callback clears it.
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;   //to avoid parallel processes, that might cause problems (Second run doesn't finish before first run has finished)

                        // construct does the register work, with false meaning the dialog stays
                        // open after a successful store. finished only releases the shared flag.
                        SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                settingsExecute(false);
                                return "";
                            }

                            //Runs on the event-dispatching thread.
                            public void finished() {

                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();

                    }
                }
            });


            //=== Ok button ===
            JButton okButton = new JButton("Ok");
            okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(okButton);
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Same pattern as Apply, but with true, so settingsExecute hides the dialog
                    // when every setter succeeds.
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;   //to avoid parallel processes, that might cause problems (Second run doesn't finish before first run has finished)

                        SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                settingsExecute(true);
                                return "";
                            }

                            //Runs on the event-dispatching thread.
                            public void finished() {

                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();

                    }

                }
            });

            //=== Advanced button ===
            JButton advanceButton = new JButton("Advanced");
            advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(advanceButton);
            advanceButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;   //to avoid parallel processes, that might cause problems (Second run doesn't finish before first run has finished)
                        SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                // treeNodeArray is indexed from 0 while node addresses start at 1,
                                // hence the -1, so address 3 opens entry 2. The basic dialog is
                                // closed only after the other dialog has been opened.
                                SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
                                closeAndDisposeBasicSettingsDialog();
                                return "";
                            }

                            //Runs on the event-dispatching thread.
                            public void finished() {

                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();
                    }
                }
            });


            //=== Cancel button ===
            JButton cancelButton = new JButton("Cancel");
            cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(cancelButton);
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Only hides the dialog. Unapplied edits are discarded because the next open
                    // reloads creg and refreshes every widget.
                    basicSettingsDialog.setVisible(false);
                }
            });

            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);

            // Place dialog in center of the screen
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

            int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
            int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
            basicSettingsDialog.setLocation(x, y);
        }

        // Runs on every open, before the refresh, because the getters in
        // refreshBasicSettingsDialog read creg. This replaces any text left over from a cancelled
        // edit with the current register values.
        getAllControlRegs(addressString);
        refreshBasicSettingsDialog();
        basicSettingsDialog.setVisible(true);  // Dialog was marked visible
    }

    /**
     * Called from the Apply and Ok workers. On failure the dialog stays open, and the failing
     * setter has already shown a message and focused its field. On success Ok hides the dialog,
     * while Apply moves focus to the chip rate field.
     */
    private void settingsExecute(boolean okWasPressed) {
        if (storeSettingInVelnoTor(okWasPressed) > 0) {
            if (okWasPressed) {
                basicSettingsDialog.setVisible(false);
            } else {
                chipRateTextField.requestFocus();
            }
        }
    }

    private int refreshBasicSettingsDialog() {

        //=== Here goes all the different get-methods which fetch the values from the VelnoTor and set the displayed fields ===

        getAllStatusRegs(addressString);
        // getAllStatusRegs must stay ahead of getMacAddr, which reads sreg. The getters below work
        // from creg as it stands, read on opening or set by Restore Default.
        getIPAddress();
        // get_creg1 and get_creg30 set the selection widgets from bit fields, while getChipRate
        // and getDsssISymbolRate only show the fixed constants. The method always returns 1.
        get_creg1();
        getChipRate();
        getICode();
        getDsssISymbolRate();
        getDsssAmplitude();
        getDsssCenterFrequency();
        get_creg30();
        getAwgnAmplitude();
        getIPAddress();
        getSubnetMask();
        getGatewayAddr();
        getMacAddr();
        getDestIP();
        getDestPort();
        // Repaints once after all fields have been set, rather than after each one.
        basicSettingsDialog.repaint();

        return 1;
    }


    /**
     * Returns 1 only if every setter succeeds, and stops at the first one that returns 0. Writes
     * already sent by earlier setters stay on the device, and creg keeps the new values parsed so
     * far. cregt is not updated here, so a second Apply compares against a fresh fetch.
     * panelExitAfterStoring does not change what is written.
     */
    private int storeSettingInVelnoTor(boolean panelExitAfterStoring) {
        //This is a combined setting-method for all the displayed fields.
        //Each setting method stops the chain by returning 0 when an entered value is invalid.

        int status = 1;

        //All temp settings control registers needs to be retreived before any settings method is called.
        //The set-methods will then check if the new temp register is different from the last known temp value
        getAllTemporaryControlRegs();

        if (status > 0) {
            // set_creg1 and set_creg30 always return 1. Only the setters that parse text can stop
            // the chain.
            status = set_creg1();
            if (status > 0) {
                status = setIPAddress();
                if (status > 0) {
                    {
                        status = setSubnetMask();
                        if (status > 0) {
                            status = setGatewayAddr();
                            if (status > 0) {
                                status = setDestIP();
                                if (status > 0) {
                                    status = setDestPort();
                                    if (status > 0) {
                                        status = setICode();
                                        if (status > 0) {
                                            status = setDsssAmplitude();
                                            if (status > 0) {
                                                status = setDsssCenterFrequency();
                                                if (status > 0) {
                                                    status = set_creg30();
                                                    if (status > 0) {
                                                        status = setAwgnAmplitude();

                                                        //Finally the last register is written
                                                        if (status > 0) {
                                                            // Reached only when every earlier setter has
                                                            // returned 1.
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
        return status;
    }


    /**
     * Changes only the local creg array, both for Restore Default and for seeding the simulation
     * in getAllControlRegs. Indices 0, 23, 24, 33 and 34 are not assigned here and keep their
     * current values.
     */
    private void resetDefaultConfig() {
        creg[1] = 0x00;     //channel inputs, enable SDDS
        creg[2] = 0x81;
        creg[3] = 0x00;
        creg[4] = 0x00;
        creg[5] = 0x00;
        creg[6] = 0x00;
        creg[7] = 0x00;
        creg[8] = 0x00;
        creg[9] = 0x12;     //ICode LSB
        creg[10] = 0x05;     //ICode MSB
        creg[11] = 0x00;
        creg[12] = 0x00;
        creg[13] = 0x00;
        creg[14] = 0x00;
        creg[15] = 0x00;
        creg[16] = 0x00;
        creg[17] = 0x00;
        creg[18] = 0x00;
        creg[19] = 0x00;
        creg[20] = 0x00;
        creg[21] = 0x30;
        creg[22] = 0x75;
        creg[25] = 0x00;
        creg[26] = 0x00;
        creg[27] = 0x00;
        creg[28] = 0x00;
        creg[29] = 0x00;
        creg[30] = 0x00;
        creg[31] = 0x00;
        creg[32] = 0x00;
        creg[35] = 0x00;
        creg[36] = 0x00;
        creg[37] = 0x00;
        creg[38] = 0xAC;
        creg[39] = 0x10;
        creg[40] = 0x01;
        creg[41] = 0x82;//130
        creg[42] = (int) 0x37;
        creg[43] = (int) 0x73;
        creg[44] = 0xAC;//172
        creg[45] = 0x10;
        creg[46] = 0x01;
        creg[47] = 0x80;
        creg[48] = 0xFF;
        creg[49] = 0xFF;
        creg[50] = 0xFF;
        creg[51] = 0x00;
        creg[52] = 0xAC;
        creg[53] = 0x10;
        creg[54] = 0x01;
        creg[55] = 0x03;
        creg[56] = 0xAC;
        creg[57] = 0x10;
        creg[58] = 0x01;
        creg[59] = 0x7F;
        creg[60] = 0xAC;
        creg[61] = 0x10;
        creg[62] = 0x01;
        creg[63] = 0x81;
        creg[64] = 0x00;
        creg[65] = 0x05;
    }

    //#############################################################
    //# FETCH DATA METHODS
    //# Fetch data from VelnoTor and store them in attributes and/or dataTable
    //#############################################################

    public void getAllControlRegs(String addressString) {
        //== Get all control registers ==
        if (UserPreferences.getCommSimIsSelectedByDefault()) {
            // In simulation, the defaults are loaded only while creg[1] is zero. Otherwise the
            // values already in creg, including any stored by an earlier Apply, are kept across
            // openings.
            if (creg[1] != 0) return;
            resetDefaultConfig();
        } else {
            // The reply carries two hex characters per register, starting at register 0, so "0A1F"
            // gives creg[0] = 0x0A and creg[1] = 0x1F. A short or empty reply leaves the later
            // entries unchanged. An unparseable pair leaves its entry unchanged. Pairs past index
            // 65 throw inside the try and are skipped, and an odd trailing character is ignored.
            String reg_hex = Comms.queryMultipleRegister(addressString, creg.length, 0);
            for (int i = 0; i < reg_hex.length() / 2; i++) {
                try {
                    creg[i] = Integer.parseInt(reg_hex.substring(2 * i, 2 * (i + 1)), 16);
                } catch (Exception e) {
                }
            }
        }
    }

    private void getAllTemporaryControlRegs() {
        //== Get all temporary control registers ==
        if (UserPreferences.getCommSimIsSelectedByDefault()) {
            // In simulation, cregt is copied from creg only while cregt[44] is zero; after that
            // the earlier copy is kept.
            if (cregt[44] != 0) return;
            fw_option = "A";
            for (int i = 0; i < cregt.length; i++) cregt[i] = creg[i];
        } else {
            // Parsed the same way as in getAllControlRegs: two hex characters per register, with
            // bad or surplus pairs skipped.
            String reg_hex = Comms.queryMultipleTemporaryRegister(addressString, cregt.length, 0);
            for (int i = 0; i < reg_hex.length() / 2; i++) {
                try {
                    cregt[i] = Integer.parseInt(reg_hex.substring(2 * i, 2 * (i + 1)), 16);
                } catch (Exception e) {
                }
            }
        }
    }


    private void getAllStatusRegs(String addressString) {
        //== Get all status registers ==
        if (UserPreferences.getCommSimIsSelectedByDefault()) {
            // Fixed simulated contents for indices 0 to 23 only; sreg[24] and sreg[25] keep their
            // previous values.
            sreg[0] = 0x01;
            sreg[1] = 0xF1;
            sreg[2] = 0x1D;
            sreg[3] = 0x00;
            sreg[4] = 0x1F;
            sreg[5] = 0x93;
            sreg[6] = 0x10;
            sreg[7] = 0x00;
            sreg[8] = 0x22;
            sreg[9] = 0x0C;
            sreg[10] = 0x01;
            sreg[11] = 0x01;    //MAC Address, 6 Bytes long
            sreg[12] = 0x02;
            sreg[13] = 0x03;
            sreg[14] = 0x04;
            sreg[15] = 0x05;
            sreg[16] = 0x06;
            sreg[17] = 0x00;
            sreg[18] = 0x00;
            sreg[19] = 0x00;
            sreg[20] = 0x00;
            sreg[21] = 0x00;
            sreg[22] = 0x00;
            sreg[23] = 0x00;
        } else {
            // Parsed two hex characters per register like the control registers, so a short reply
            // leaves the later entries unchanged.
            String reg_hex = Comms.queryMultipleStatusRegister(addressString, sreg.length, 0);
            for (int i = 0; i < reg_hex.length() / 2; i++) {
                try {
                    sreg[i] = Integer.parseInt(reg_hex.substring(2 * i, 2 * (i + 1)), 16);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reads a single status register, with its number sent as two decimal digits, e.g. 5 becomes
     * "05". An empty or unparseable reply leaves sreg unchanged.
     */
    private void getStatusReg(int regno_int) {
        String regno = String.format("%02d", regno_int);
        String reg_hex = Comms.queryStatusRegister(addressString, regno);
        if (reg_hex.length() == 0) return;
        try {
            sreg[regno_int] = Integer.parseInt(reg_hex, 16);
        } catch (Exception e) {
        }
    }


    /**
     * Builds each dotted address from creg as it stands, without a device query: one register per
     * octet, printed in decimal, lowest index first. It also makes all four octet fields editable.
     */
    public void getIPAddress() {
        //== Get IP addresses and update IPAddressTextFields ==
        String ip1Address;
        ip1Address = String.format("%d.%d.%d.%d", creg[56], creg[57], creg[58], creg[59]);
        IP1addressField.setIPAddress(ip1Address);
        IP1addressField.textField1.setEditable(true);
        IP1addressField.textField2.setEditable(true);
        IP1addressField.textField3.setEditable(true);
        IP1addressField.textField4.setEditable(true);

        String ip2Address;
        ip2Address = String.format("%d.%d.%d.%d", creg[44], creg[45], creg[46], creg[47]);
        IP2addressField.setIPAddress(ip2Address);
        IP2addressField.textField1.setEditable(true);
        IP2addressField.textField2.setEditable(true);
        IP2addressField.textField3.setEditable(true);
        IP2addressField.textField4.setEditable(true);
    }

    /**
     * Returns the LAN2 address from registers 44 to 47 in creg, as last loaded or stored; nothing
     * is read from the device.
     */
    public String getIPAddress_string() {
        //== Get LAN2 IP address as a dotted string ==
        String ipAddress;
        ipAddress = String.format("%d.%d.%d.%d", creg[44], creg[45], creg[46], creg[47]);
        return ipAddress;
    }


    public void getSubnetMask() {
        //== Get Subnet Mask ==
        String ipAddress;
        ipAddress = String.format("%d.%d.%d.%d", creg[48], creg[49], creg[50], creg[51]);
        subnetMaskField.setIPAddress(ipAddress);
        subnetMaskField.textField1.setEditable(true);
        subnetMaskField.textField2.setEditable(true);
        subnetMaskField.textField3.setEditable(true);
        subnetMaskField.textField4.setEditable(true);
    }

    /**
     * Same pattern as the other address getters, using registers 52 to 55.
     */
    public void getGatewayAddr() {
        //== Get Gateway address ==
        String ipAddress;
        ipAddress = String.format("%d.%d.%d.%d", creg[52], creg[53], creg[54], creg[55]);
        gatewayAddrField.setIPAddress(ipAddress);
        gatewayAddrField.textField1.setEditable(true);
        gatewayAddrField.textField2.setEditable(true);
        gatewayAddrField.textField3.setEditable(true);
        gatewayAddrField.textField4.setEditable(true);
    }


    /**
     * Bits 0 to 2 give an index from 0 to 7. Only six items exist, so an index of 6 or 7 leaves
     * the current selection unchanged. Bit 7 sets the SDDS checkbox.
     */
    private void get_creg1() {
        //== Get input selection and SDDS output enable ==
        int index = creg[1] & 0x07;
        if (index < ch1InputSelComboBox.getItemCount()) ch1InputSelComboBox.setSelectedIndex(index);
        if ((creg[1] & 0x80) == 0)
            sddsOutputEnableCheckBox.setSelected(false);
        else
            sddsOutputEnableCheckBox.setSelected(true);
    }


    /**
     * Displays a constant, so the text does not depend on creg. df shows 3078688.0 as "3078688".
     */
    private void getChipRate() {
        //== Get chip rate and update field ==
        chipRateTextField.setText(df.format(chipRate_double));
    }


    /**
     * Builds an 11-bit code: the low 3 bits of creg[10] are the high part and creg[9] is the low
     * byte. With creg[10] = 0x07 and creg[9] = 0xFF the code is 0x7FF = 2047, shown as "3777".
     * Short results are zero-padded to three digits, so 8 is shown as "010".
     */
    private void getICode() {
        //== Get I-code and update field ==
        int iCode = creg[10] & 0x07;
        iCode = (iCode << 8) | (creg[9] & 0xFF);
        String iCode_oct = Integer.toOctalString(iCode);
        iCode_oct = MiscUsefulMethods.zeroPadNumber(iCode_oct, 3);
        iCodeTextField.setText(iCode_oct);
    }


    /**
     * Displays a constant. df shows 1504.0 as "1504".
     */
    private void getDsssISymbolRate() {
        //== Get DSSS symbol rate and update field ==
        dsss_iSymbolRateTextField.setText(df.format(iSymbolRate_double));
    }


    /**
     * 16-bit value stored low byte first. creg[22] = 0x75 and creg[21] = 0x30 give 0x7530 = 30000.
     */
    private void getDsssAmplitude() {
        //== Get DSSS output amplitude and update field ==
        int da = creg[22] & 0xFF;
        da = (da << 8) | (creg[21] & 0xFF);
        dsssAmplitudeTextField.setText(new StringBuilder().append(da).toString());
    }


    /**
     * Builds a 32-bit word from registers 25 (low) to 28 (high) and multiplies it by fclk_tx /
     * 2^32. The word 0x11E7F055 = 300413013 gives about 9999999.998 Hz, which df shows with at
     * most three decimals.
     */
    private void getDsssCenterFrequency() {
        //== Get center frequency and update field ==
        int cf = creg[28] & 0xFF;
        cf = (cf << 8) | (creg[27] & 0xFF);
        cf = (cf << 8) | (creg[26] & 0xFF);
        cf = (cf << 8) | (creg[25] & 0xFF);
        double centerFrequency_double = cf * (fclk_tx / Math.pow(2, 32));
        dsssCenterFrequencyTextField.setText(df.format(centerFrequency_double));
    }


    /**
     * Bit 0 drives the spectrum inversion checkbox. When bit 1 is clear the single modulation
     * entry is selected; when it is set the current selection is left as it is.
     */
    private void get_creg30() {
        //== Get DSSS parameters ==
        if ((creg[30] & 0x01) == 0)
            dsssSpectrumInversionCheckBox.setSelected(false);
        else
            dsssSpectrumInversionCheckBox.setSelected(true);
        if ((creg[30] & 0x02) == 0)
            dsssModulationComboBox.setSelectedIndex(0);
    }


    /**
     * 16-bit value stored low byte first, in creg[31] (low) and creg[32] (high), shown in decimal.
     */
    private void getAwgnAmplitude() {
        //== Get noise amplitude and update field ==
        int aa = creg[32] & 0xFF;
        aa = (aa << 8) | (creg[31] & 0xFF);
        awgnAmplitudeTextField.setText(new StringBuilder().append(aa).toString());
    }


    /**
     * Reads sreg, not creg, so getAllStatusRegs must run first. Each of sreg[11] to sreg[16] is
     * printed as two uppercase hex digits, joined by colons, with sreg[11] first.
     */
    public void getMacAddr() {
        //== Get MAC address and update field ==
        macAddrTextField.setText(String.format("%02X:%02X:%02X:%02X:%02X:%02X", sreg[11], sreg[12], sreg[13], sreg[14], sreg[15], sreg[16]));
    }

    /**
     * Unlike getIPAddress, this does not change whether the fields are editable. LAN1 comes from
     * registers 60 to 63 and LAN2 from 38 to 41.
     */
    public void getDestIP() {
        //== Get destination IP addresses and update IPAddressTextFields ==
        String ip1Address;
        ip1Address = String.format("%d.%d.%d.%d", creg[60], creg[61], creg[62], creg[63]);
        destIP1Field.setIPAddress(ip1Address);
        String ip2Address;
        ip2Address = String.format("%d.%d.%d.%d", creg[38], creg[39], creg[40], creg[41]);
        destIP2Field.setIPAddress(ip2Address);
    }

    /**
     * Each port is stored low byte first. creg[65] = 0x13 and creg[64] = 0x88 give 0x1388 = 5000.
     */
    public void getDestPort() {
        //== Get destination port and update field ==
        int destPort1 = creg[65] & 0xFF;
        destPort1 = (destPort1 << 8) | (creg[64] & 0xFF);
        destPort1TextField.setText(new StringBuilder().append(destPort1).toString());
        int destPort2 = creg[43] & 0xFF;
        destPort2 = (destPort2 << 8) | (creg[42] & 0xFF);
        destPort2TextField.setText(new StringBuilder().append(destPort2).toString());
    }

    //#############################################################
    //# SETTING METHODS
    //# Check the entered values and set the changed registers
    //#############################################################

    private int setIPAddress() {
        // Each octet is parsed and, if it differs from cregt, written before the next octet is
        // parsed. A non-numeric or empty octet returns 0 after a message, and octets before it
        // have already been sent. LAN1 goes to 56-59 and LAN2 to 44-47.
        try {
            creg[56] = Integer.parseInt(IP1addressField.getTextField1());
            // %02X gives two uppercase hex digits for 0 to 255, for example 192 becomes "C0". The
            // register number goes to Comms as a two-digit decimal string.
            String reg_hex = String.format("%02X", creg[56]);
            if (creg[56] != cregt[56]) Comms.setRegister(addressString, "56", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[57] = Integer.parseInt(IP1addressField.getTextField2());
            String reg_hex = String.format("%02X", creg[57]);
            if (creg[57] != cregt[57]) Comms.setRegister(addressString, "57", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[58] = Integer.parseInt(IP1addressField.getTextField3());
            String reg_hex = String.format("%02X", creg[58]);
            if (creg[58] != cregt[58]) Comms.setRegister(addressString, "58", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[59] = Integer.parseInt(IP1addressField.getTextField4());
            String reg_hex = String.format("%02X", creg[59]);
            if (creg[59] != cregt[59]) Comms.setRegister(addressString, "59", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            // The LAN2 octets follow. By this point any changed LAN1 registers have already been
            // sent, even if a LAN2 field then fails to parse.
            creg[44] = Integer.parseInt(IP2addressField.getTextField1());
            String reg_hex = String.format("%02X", creg[44]);
            if (creg[44] != cregt[44]) Comms.setRegister(addressString, "44", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[45] = Integer.parseInt(IP2addressField.getTextField2());
            String reg_hex = String.format("%02X", creg[45]);
            if (creg[45] != cregt[45]) Comms.setRegister(addressString, "45", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[46] = Integer.parseInt(IP2addressField.getTextField3());
            String reg_hex = String.format("%02X", creg[46]);
            if (creg[46] != cregt[46]) Comms.setRegister(addressString, "46", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[47] = Integer.parseInt(IP2addressField.getTextField4());
            String reg_hex = String.format("%02X", creg[47]);
            if (creg[47] != cregt[47]) Comms.setRegister(addressString, "47", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1;

    }


    /**
     * Same pattern as setIPAddress, for registers 48 to 51. An empty or non-numeric field returns
     * 0 after the message, and the octets before it have already been written.
     */
    private int setSubnetMask() {
        //== Set Subnet Mask ==
        try {
            creg[48] = Integer.parseInt(subnetMaskField.getTextField1());
            String reg_hex = String.format("%02X", creg[48]);
            if (creg[48] != cregt[48]) Comms.setRegister(addressString, "48", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
            errorDialogTitle = "Invalid subnet mask";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[49] = Integer.parseInt(subnetMaskField.getTextField2());
            String reg_hex = String.format("%02X", creg[49]);
            if (creg[49] != cregt[49]) Comms.setRegister(addressString, "49", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
            errorDialogTitle = "Invalid subnet mask";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[50] = Integer.parseInt(subnetMaskField.getTextField3());
            String reg_hex = String.format("%02X", creg[50]);
            if (creg[50] != cregt[50]) Comms.setRegister(addressString, "50", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
            errorDialogTitle = "Invalid subnet mask";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[51] = Integer.parseInt(subnetMaskField.getTextField4());
            String reg_hex = String.format("%02X", creg[51]);
            if (creg[51] != cregt[51]) Comms.setRegister(addressString, "51", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
            errorDialogTitle = "Invalid subnet mask";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1;

    }


    /**
     * Same pattern for registers 52 to 55. Parsing uses Integer.parseInt, so a field holding
     * spaces or nothing counts as invalid.
     */
    private int setGatewayAddr() {
        //== Set Gateway IP Address ==
        try {
            creg[52] = Integer.parseInt(gatewayAddrField.getTextField1());
            String reg_hex = String.format("%02X", creg[52]);
            if (creg[52] != cregt[52]) Comms.setRegister(addressString, "52", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
            errorDialogTitle = "Invalid gateway address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[53] = Integer.parseInt(gatewayAddrField.getTextField2());
            String reg_hex = String.format("%02X", creg[53]);
            if (creg[53] != cregt[53]) Comms.setRegister(addressString, "53", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
            errorDialogTitle = "Invalid gateway address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[54] = Integer.parseInt(gatewayAddrField.getTextField3());
            String reg_hex = String.format("%02X", creg[54]);
            if (creg[54] != cregt[54]) Comms.setRegister(addressString, "54", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
            errorDialogTitle = "Invalid gateway address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[55] = Integer.parseInt(gatewayAddrField.getTextField4());
            String reg_hex = String.format("%02X", creg[55]);
            if (creg[55] != cregt[55]) Comms.setRegister(addressString, "55", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
            errorDialogTitle = "Invalid gateway address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1;

    }

    /**
     * LAN1 destination octets go to 60 to 63 first, then LAN2 to 38 to 41. A failure in the LAN2
     * block leaves the LAN1 writes in place.
     */
    private int setDestIP() {
        //== Set Destination IP Address ==
        try {
            creg[60] = Integer.parseInt(destIP1Field.getTextField1());
            String reg_hex = String.format("%02X", creg[60]);
            if (creg[60] != cregt[60]) Comms.setRegister(addressString, "60", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
            errorDialogTitle = "Invalid destination IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[61] = Integer.parseInt(destIP1Field.getTextField2());
            String reg_hex = String.format("%02X", creg[61]);
            if (creg[61] != cregt[61]) Comms.setRegister(addressString, "61", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
            errorDialogTitle = "Invalid destination IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[62] = Integer.parseInt(destIP1Field.getTextField3());
            String reg_hex = String.format("%02X", creg[62]);
            if (creg[62] != cregt[62]) Comms.setRegister(addressString, "62", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
            errorDialogTitle = "Invalid destination IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[63] = Integer.parseInt(destIP1Field.getTextField4());
            String reg_hex = String.format("%02X", creg[63]);
            if (creg[63] != cregt[63]) Comms.setRegister(addressString, "63", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
            errorDialogTitle = "Invalid destination IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[38] = Integer.parseInt(destIP2Field.getTextField1());
            String reg_hex = String.format("%02X", creg[38]);
            if (creg[38] != cregt[38]) Comms.setRegister(addressString, "38", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
            errorDialogTitle = "Invalid destination IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[39] = Integer.parseInt(destIP2Field.getTextField2());
            String reg_hex = String.format("%02X", creg[39]);
            if (creg[39] != cregt[39]) Comms.setRegister(addressString, "39", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
            errorDialogTitle = "Invalid destination IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[40] = Integer.parseInt(destIP2Field.getTextField3());
            String reg_hex = String.format("%02X", creg[40]);
            if (creg[40] != cregt[40]) Comms.setRegister(addressString, "40", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
            errorDialogTitle = "Invalid destination IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }

        try {
            creg[41] = Integer.parseInt(destIP2Field.getTextField4());
            String reg_hex = String.format("%02X", creg[41]);
            if (creg[41] != cregt[41]) Comms.setRegister(addressString, "41", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
            errorDialogTitle = "Invalid destination IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1;

    }

    /**
     * Each port is parsed and range-checked before its own two bytes are written, low byte first.
     * 5000 = 0x1388 gives creg[64] = 0x88 and creg[65] = 0x13. Port 1 is complete before port 2 is
     * parsed, so an invalid port 2 leaves the port 1 bytes already sent.
     */
    private int setDestPort() {
        //== Set destination port ==
        int destPort1_int;
        try {
            destPort1_int = Integer.parseInt(destPort1TextField.getText().toUpperCase());  //convert to integer but if it is lowercase -> convert to upper case before
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a UDP destination port in the range 1024 - 65535";
            errorDialogTitle = "Illegal destination port value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            destPort1TextField.grabFocus();
            destPort1TextField.selectAll();
            return 0;
        }
        // Accepted range is 1024 to 65535, which keeps the value within the two bytes written
        // below.
        if (destPort1_int < 1024 || destPort1_int > 65535 || destPort1_int < 0) {
            messageToBeDisplayedRaw = "Please select a UDP destination port in the range 1024 - 65535";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            destPort1TextField.grabFocus();
            destPort1TextField.selectAll();
            return 0;
        } else {
            //store each byte in a creg array and then send
            creg[64] = destPort1_int & 0xFF;
            creg[65] = (destPort1_int >> 8) & 0xFF;
            String reg_hex = String.format("%02X", creg[64]);
            if (creg[64] != cregt[64]) Comms.setRegister(addressString, "64", reg_hex);
            reg_hex = String.format("%02X", creg[65]);
            if (creg[65] != cregt[65]) Comms.setRegister(addressString, "65", reg_hex);
        }

        int destPort2_int;
        try {
            destPort2_int = Integer.parseInt(destPort2TextField.getText().toUpperCase());  //convert to integer but if it is lowercase -> convert to upper case before
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a UDP destination port in the range 1024 - 65535";
            errorDialogTitle = "Illegal destination port value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            destPort2TextField.grabFocus();
            destPort2TextField.selectAll();
            return 0;
        }
        if (destPort2_int < 1024 || destPort2_int > 65535 || destPort2_int < 0) {
            messageToBeDisplayedRaw = "Please select a UDP destination port in the range 1024 - 65535";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            destPort2TextField.grabFocus();
            destPort2TextField.selectAll();
            return 0;
        } else {
            //store each byte in a creg array and then send
            creg[42] = destPort2_int & 0xFF;
            creg[43] = (destPort2_int >> 8) & 0xFF;
            String reg_hex = String.format("%02X", creg[42]);
            if (creg[42] != cregt[42]) Comms.setRegister(addressString, "42", reg_hex);
            reg_hex = String.format("%02X", creg[43]);
            if (creg[43] != cregt[43]) Comms.setRegister(addressString, "43", reg_hex);
        }
        return 1;
    }

    /**
     * Rebuilds the whole byte from the widgets: bits 0 to 2 hold the input index, bit 7 the SDDS
     * flag, and bits 3 to 6 are always zero. Index 2 with SDDS checked gives 0x82. Always returns
     * 1.
     */
    private int set_creg1() {
        //== Set input selection and SDDS output enable ==
        creg[1] = ch1InputSelComboBox.getSelectedIndex() & 0x07;
        if (sddsOutputEnableCheckBox.isSelected()) creg[1] = creg[1] | 0x80;
        String reg_hex = String.format("%02X", creg[1]);
        if (creg[1] != cregt[1]) Comms.setRegister(addressString, "01", reg_hex);
        return 1;
    }

    /**
     * Parses the field as octal, so "3777" gives 2047 and a digit 8 or 9 fails with the format
     * message. On success register 9 gets the low byte and register 10 gets bits 8 to 10, with its
     * other bits zero: 2047 gives 0xFF and 0x07.
     */
    private int setICode() {
        //== Set I-code ==
        int iCode_int;
        try {
            iCode_int = Integer.parseInt(iCodeTextField.getText().toUpperCase(), 8);  //convert to integer but if it is lowercase -> convert to upper case before
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
            errorDialogTitle = "Illegal octal value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            iCodeTextField.grabFocus();
            iCodeTextField.selectAll();
            return 0;
        }
        // 2047 is octal 3777, the largest 11-bit value. A leading minus sign parses, so the lower
        // bound check is what rejects "-1".
        if (iCode_int > 2047 || iCode_int < 0) {
            messageToBeDisplayedRaw = "Please select a value less than o3777";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            iCodeTextField.grabFocus();
            iCodeTextField.selectAll();
            return 0;
        } else {
            //store each byte in a creg array and then send
            creg[9] = iCode_int & 0xFF;
            creg[10] = (iCode_int >> 8) & 0x07;
            creg[10] = creg[10] & 0b11000111; // clear bits 3-5
            String reg_hex = String.format("%02X", creg[9]);
            if (creg[9] != cregt[9]) Comms.setRegister(addressString, "09", reg_hex);
            reg_hex = String.format("%02X", creg[10]);
            if (creg[10] != cregt[10]) Comms.setRegister(addressString, "10", reg_hex);
        }
        return 1;
    }

    /**
     * Accepts decimal 0 to 65535, written low byte first to registers 21 and 22. A failed parse or
     * an out-of-range value returns 0 before anything is sent.
     */
    private int setDsssAmplitude() {
        //== Set DSSS output amplitude ==
        int da;
        try {
            da = Integer.parseInt(dsssAmplitudeTextField.getText().toUpperCase());  //convert to integer but if it is lowercase -> convert to upper case before
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
            errorDialogTitle = "Illegal output amplitude value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            dsssAmplitudeTextField.grabFocus();
            dsssAmplitudeTextField.selectAll();
            return 0;
        }
        if (da > 65535 || da < 0) {
            messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
            errorDialogTitle = "Output amplitude out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            dsssAmplitudeTextField.grabFocus();
            dsssAmplitudeTextField.selectAll();
            return 0;
        } else {
            //store each byte in a creg array and then send
            creg[21] = da & 0xFF;
            creg[22] = (da >> 8) & 0xFF;
            String reg_hex = String.format("%02X", creg[21]);
            if (creg[21] != cregt[21]) Comms.setRegister(addressString, "21", reg_hex);
            reg_hex = String.format("%02X", creg[22]);
            if (creg[22] != cregt[22]) Comms.setRegister(addressString, "22", reg_hex);
        }
        return 1;
    }

    /**
     * df.parse reads the leading number and ignores any text after it, while empty text throws and
     * returns 0. The word is round(f * 2^32 / fclk_tx). 10e6 Hz gives 300413013 = 0x11E7F055, sent
     * as bytes 0x55, 0xF0, 0xE7, 0x11 to registers 25 to 28.
     */
    private int setDsssCenterFrequency() {
        //== Set center frequency ==
        double centerFrequency_double;
        try {
            centerFrequency_double = df.parse(dsssCenterFrequencyTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the center frequency";
            errorDialogTitle = "Center frequency invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            dsssCenterFrequencyTextField.grabFocus();
            dsssCenterFrequencyTextField.selectAll();
            return 0;
        }
        // Math.round returns a long, which is narrowed to int here. The four bytes below are taken
        // from that int.
        int regs_int = (int) Math.round((centerFrequency_double * Math.pow(2, 32)) / fclk_tx);
        centerFrequency_double = regs_int * (fclk_tx / Math.pow(2, 32));
        // Rewrites the field with the frequency the rounded word represents, so the user sees the
        // quantized value, e.g. 10000000 becomes 9999999.998.
        dsssCenterFrequencyTextField.setText(df.format(centerFrequency_double));
        creg[25] = regs_int & 0xFF;
        creg[26] = (regs_int >> 8) & 0xFF;
        creg[27] = (regs_int >> 16) & 0xFF;
        creg[28] = (regs_int >> 24) & 0xFF;
        String reg_hex = String.format("%02X", creg[25]);
        if (creg[25] != cregt[25]) Comms.setRegister(addressString, "25", reg_hex);
        reg_hex = String.format("%02X", creg[26]);
        if (creg[26] != cregt[26]) Comms.setRegister(addressString, "26", reg_hex);
        reg_hex = String.format("%02X", creg[27]);
        if (creg[27] != cregt[27]) Comms.setRegister(addressString, "27", reg_hex);
        reg_hex = String.format("%02X", creg[28]);
        if (creg[28] != cregt[28]) Comms.setRegister(addressString, "28", reg_hex);
        return 1;
    }

    /**
     * Read-modify-write of creg[30]: bit 0 follows the checkbox, bits 1 and 2 are cleared, and
     * bits 3 to 7 keep their last loaded or reset values. creg[30] = 0x0E with inversion checked
     * becomes 0x0F and then 0x09. Always returns 1.
     */
    private int set_creg30() {
        //== Set DSSS parameters ==
        if (dsssSpectrumInversionCheckBox.isSelected()) {
            creg[30] = creg[30] | 0b00000001;
        } else {
            creg[30] = creg[30] & 0b11111110;
        }
        creg[30] = creg[30] & 0b11111001; // Clear bits 1 and 2 (DSSS modulation)
        dsssModulationComboBox.getSelectedIndex(); // Only one modulation scheme
        String reg_hex = String.format("%02X", creg[30]);
        if (creg[30] != cregt[30]) Comms.setRegister(addressString, "30", reg_hex);
        return 1;
    }

    /**
     * Same checks and byte order as setDsssAmplitude, writing registers 31 (low) and 32 (high).
     */
    private int setAwgnAmplitude() {
        //== Set noise amplitude ==
        int pa;
        try {
            pa = Integer.parseInt(awgnAmplitudeTextField.getText().toUpperCase());  //convert to integer but if it is lowercase -> convert to upper case before
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
            errorDialogTitle = "Illegal AWGN amplitude value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            awgnAmplitudeTextField.grabFocus();
            awgnAmplitudeTextField.selectAll();
            return 0;
        }
        if (pa > 65535 || pa < 0) {
            messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
            errorDialogTitle = "AWGN amplitude out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            awgnAmplitudeTextField.grabFocus();
            awgnAmplitudeTextField.selectAll();
            return 0;
        } else {
            //store each byte in a creg array and then send
            creg[31] = pa & 0xFF;
            creg[32] = (pa >> 8) & 0xFF;
            String reg_hex = String.format("%02X", creg[31]);
            if (creg[31] != cregt[31]) Comms.setRegister(addressString, "31", reg_hex);
            reg_hex = String.format("%02X", creg[32]);
            if (creg[32] != cregt[32]) Comms.setRegister(addressString, "32", reg_hex);
        }
        return 1;
    }


    /**
     * Inverse-transform draw from an exponential distribution with rate lambda and mean 1 /
     * lambda. With U = 0.5 and lambda = 2 it returns ln 2 / 2, about 0.347. Math.random can return
     * 0, in which case -log gives positive infinity.
     */
    private double expDist(double lambda) {
        double t = Math.random();
        t = -Math.log(t);
        t /= lambda;
        return t;
    }


    /**
     * Always sends register 65 (creg.length - 1, formatted "65") with the current creg[65]. There
     * is no comparison with cregt, so every fully successful store ends with this write even when
     * nothing changed.
     */
    private int set_last_creg() {
        String addr_dec = String.format("%02d", creg.length - 1);
        String reg_hex = String.format("%02X", creg[creg.length - 1]);
        Comms.setRegister(addressString, addr_dec, reg_hex);
        return 1;
    }


}
