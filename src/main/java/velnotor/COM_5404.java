/*
 * Models one router module: it keeps three register images and maps them to two Swing dialogs. The
 * images are the control registers read from the device (creg), a baseline copy of its temporary
 * registers (cregt) and the status registers (sreg). The monitoring dialog reads all status
 * registers through Comms and shows them as hex labels. The settings dialog reads the control
 * registers and renders them into address fields, checkboxes and percentage fields. On Apply or Ok
 * a chain of set methods parses the fields back into creg and writes only registers whose value
 * differs from cregt.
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
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Subclass of VelnoTor_Module. The constructor fills in the inherited description fields, and the
 * dialogs below use the inherited monitoringDialog and basicSettingsDialog fields as objects built
 * once per module and reused on later opens.
 */
class COM_5404 extends VelnoTor_Module {

    /**
     * Device address used by every Comms call in this class. It is set from the selected tree node
     * each time either dialog opens, passed through zeroPadNumber with width 3, so it refers to
     * the node selected at the last open.
     */
    private String addressString = ""; // normally three digits "XXX"

    /**
     * Index i holds control register i, 0 to 44, as a value parsed from two hex digits. It is
     * edited in memory by Restore Default and by the radio buttons before anything is written, so
     * it can hold values the device has not yet received.
     */
    private int creg[] = new int[45]; //  control register contents
    /**
     * Baseline for the write-if-changed test. It is refilled from the device's temporary registers
     * at the start of each store, and every set method except set_creg44 compares creg[i] with
     * cregt[i] before writing register i.
     */
    private int cregt[] = new int[creg.length]; //  temporary control register contents

    /**
     * Status registers 0 to 53. sreg[10..15] feed the MAC address, sreg[16..27] the DHCP-obtained
     * IP address, mask and gateway, and the whole array is listed in the monitoring dialog.
     */
    private int sreg[] = new int[54]; //  status register contents

    private JPanel labelsPanel;
    /**
     * One label per status register, filled index for index from sreg by refreshMonitoringDialog.
     */
    private JLabel statusRegisterArray[];

    private JPanel IPAddressPanel;
    /**
     * jrb1 stands for bit 1 of creg[20] set (address obtained automatically) and jrb2 for bit 1
     * clear. Once get_creg20 has selected one, the ButtonGroup keeps exactly one of them selected.
     */
    private JRadioButton jrb1, jrb2;
    private ButtonGroup bg;
    /**
     * Four-octet address editor. Its textField1 to textField4 are also touched directly here, to
     * switch editability and to build the DHCP pool start address.
     */
    private IPAddressTextFieldCollection IPaddressField;

    private JPanel subnetMaskPanel;
    private IPAddressTextFieldCollection subnetMaskField;

    private JPanel defaultGatewayPanel;
    private IPAddressTextFieldCollection defaultGatewayField;

    private JPanel macAddrPanel;
    private JTextField macAddrTextField;

    private JCheckBox forwardIpBroadcastCheckBox;
    private JCheckBox forwardDirectedIpBroadcastCheckBox;
    private JCheckBox forwardMulticastCheckBox;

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

    private JTextField modSymbolRateTextfield; //  modulator symbol rate

    /**
     * Scratch text shared by every error and confirmation dialog in this class. Each caller sets
     * both fields right before showing its dialog.
     */
    private String messageToBeDisplayedRaw; //  the message
    private String errorDialogTitle; //  the frame of the error board

    /**
     * At most one decimal digit and no trailing zero: 14.84375 prints as "14.8" and 25.0 as "25".
     * The same format parses the percentage fields back in setDiffServBandwidthQuota.
     */
    private DecimalFormat df = new DecimalFormat("0.#");

    //  constructor
    public COM_5404(String revision_in, String option_in, int responseCameFromPort_in) {
        super();

        blockID = "COM5404";
        velnoTorDescriptiveName = "GbE IP GATEWAY ROUTER";
        // Register counts are taken from the array sizes, so they stay in step with creg (45) and
        // sreg (54).
        numberOfRegisters = creg.length;
        numberOfStatusRegisters = sreg.length;
        canUpdateFirmware = true;
        // Four trace windows of 0x200 each, laid back to back from 0x000 up to 0x7FF.
        comScopeTraceAddress = new int[]{0x000, 0x200, 0x400, 0x600};
        comScopeTraceLength = new int[]{0x200, 0x200, 0x200, 0x200};
        hasComPort = false;
        hasLAN = true;
        hasUSB = true;
        hasBasicSettings = true;

        // Kept as given. The simulator path of getAllTemporaryControlRegs can later overwrite
        // fw_option with "A".
        revision = revision_in;
        fw_option = option_in; //  the firmware option
        responseCameFromPort = responseCameFromPort_in;

        // String.matches must match the whole string. Only a revision of exactly "2" or "3"
        // selects COM1500, while "12" or "2b" falls through to COM1800.
        if (revision.matches("2") || revision.matches("3")) {
            velnoTorPlatform = ImportantConstants.COM1500;
        } else {
            velnoTorPlatform = ImportantConstants.COM1800;
        }
    }

// <editor-fold defaultstate="collapsed" desc="methods">

    //  this method launches a monitoring dialog that shows the status registers
    public void createAndShowMonitoringDialog() {
        // Read again on every call, so reopening the cached dialog after selecting another tree
        // node queries the newly selected node.
        addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);

        // The dialog is built only on the first call. Later calls skip straight to the refresh at
        // the end.
        if (monitoringDialog == null) {
            //  the main bracket
            monitoringDialog = new JDialog(MainFrame.mainJFrame, velnoTorDescriptiveName, false);
            // Hiding keeps the dialog and its labels for reuse instead of disposing them.
            monitoringDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

            monitoringDialog.getContentPane().setLayout(new BorderLayout());
            JPanel mainPanel = new JPanel();
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            mainPanel.setLayout(new BorderLayout());
            monitoringDialog.getContentPane().add(mainPanel, BorderLayout.CENTER);

            //  status registers
            labelsPanel = new JPanel();
            labelsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Status Registers"));
            mainPanel.add(labelsPanel, BorderLayout.CENTER);

            GridBagLayout gridbag = new GridBagLayout();
            labelsPanel.setLayout(gridbag);
            GridBagConstraints c = new GridBagConstraints();

            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.insets = new Insets(1, 5, 1, 1); //  top, left, bottom, right
            c.anchor = GridBagConstraints.CENTER;
            c.fill = GridBagConstraints.HORIZONTAL;

            //  refresh button
            JPanel titlePanel = new JPanel();
            titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 18, 0));
            // ImageIcon with a plain file name loads a relative path, so the icon is looked up
            // against the working directory.
            JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
            refreshButton.setFocusPainted(false);
            refreshButton.setMargin(new Insets(0, 0, 0, 0));
            refreshButton.setToolTipText("Refresh the status registers values");
            titlePanel.add(refreshButton);
            refreshButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Flag shared through MainFrame. While another guarded action holds it, this
                    // click is ignored. Here the refresh runs inline, so the flag is held only for
                    // the length of the query.
                    if (MainFrame.aButtonIsAlreadyPressed == false) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        refreshMonitoringDialog();
                        MainFrame.aButtonIsAlreadyPressed = false;
                    }
                }
            });
            titlePanel.add(new JLabel("All register values in HEX"));
            mainPanel.add(titlePanel, BorderLayout.NORTH);

            //  close button
            JPanel closeButtonPanel = new JPanel();
            mainPanel.add(closeButtonPanel, BorderLayout.SOUTH);
            JButton closeButton = new JButton("Close");
            closeButton.setPreferredSize(new Dimension(100, 30));
            closeButtonPanel.add(closeButton);
            closeButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Hides rather than disposes, matching HIDE_ON_CLOSE, so the next open reuses
                    // the same labels.
                    monitoringDialog.hide();
                }
            });

            // Number of label columns. The row count computed in the loop follows from it.
            int noOfColoumnsWide = 2;
            statusRegisterArray = new JLabel[sreg.length];
            for (int i = 0; i < sreg.length; i++) {
                String regNo = "";
                if (firstStatusRegisterNo + i < 10) {
                    regNo = " " + (firstStatusRegisterNo + i) + "  ";
                } else {
                    regNo = " " + (firstStatusRegisterNo + i);
                }

                JLabel regLabel = new JLabel();
                regLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5)); //  top, left, bottom, right

                statusRegisterArray[i] = regLabel;

                // Labels are placed column by column: temp = ceil(54 / 2.0) = 27 rows, gridx = i /
                // 27 and gridy = i % 27. Registers 0 to 26 fill column 0 and 27 to 53 column 1, so
                // register 30 lands in column 1, row 3.
                int temp = (int) Math.round(Math.ceil(sreg.length / (double) noOfColoumnsWide));
                c.gridx = i / temp;
                c.gridy = i % temp;

                labelsPanel.add(regLabel, c);
            }

            // Shows whatever sreg holds before any query from this dialog: zeros on a fresh
            // object, or values from an earlier settings refresh. The refresh at the end
            // overwrites them.
            for (int i = 0; i < sreg.length; i++) {
                statusRegisterArray[i].setText("Register " + String.format("%02d", i) + ": " + String.format("%02X", sreg[i]));
            }

            monitoringDialog.pack();
            monitoringDialog.setResizable(false);
            //  place the dialog in the center of the sceen
            int x = (int) ((ImportantConstants.SCREEN_SIZE.getWidth() - monitoringDialog.getWidth()) / 2);
            int y = (int) ((ImportantConstants.SCREEN_SIZE.getHeight() - monitoringDialog.getHeight()) / 2);
            monitoringDialog.setLocation(x, y);
        }

        // refreshMonitoringDialog returns 1 on every path, so the dialog is shown after each
        // refresh.
        if (refreshMonitoringDialog() > 0) {
            monitoringDialog.setVisible(true);
        }
    }

    //  refresh the monitoring dialog
    private int refreshMonitoringDialog() {
        // Queries all status registers at addressString, then rewrites each label as a two-digit
        // decimal index and a two-digit hex value. For example, sreg[5] = 26 gives "Register 05:
        // 1A" with the tooltip "dec:26    bin:11010".
        getAllStatusRegs(addressString);
        for (int i = 0; i < sreg.length; i++) {
            statusRegisterArray[i].setText("Register " + String.format("%02d", i) + ": " + String.format("%02X", sreg[i]));
            //  tooltips
            statusRegisterArray[i].setToolTipText("dec:" + Integer.toString(sreg[i], 10) + "    " + "bin:" + Integer.toString(sreg[i], 2));
        }
        return 1;
    }

    //  display the options dialog
    public void basicSettingsDialog() {
        //  must set the following ...
        addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);

        // Built once. Advanced nulls basicSettingsDialog through
        // closeAndDisposeBasicSettingsDialog, so the next call builds a fresh set of components
        // and fields.
        if (basicSettingsDialog == null) {
            //  the main bracket
            basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Settings", false);
            basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            basicSettingsDialog.getContentPane().add(mainPanel);

            //  the lan panel
            JPanel lanPanel = new JPanel();
            // Six rows by two columns. Each radio button takes a row with a blank filler label,
            // followed by the three address panels, the MAC panel and the three forwarding boxes.
            lanPanel.setLayout(new GridLayout(6, 2));
            lanPanel.setBorder(new TitledBorder(new EtchedBorder(), "LAN"));

            mainPanel.add(lanPanel);

            jrb1 = new JRadioButton("Obtain an IP address automatically");
            jrb2 = new JRadioButton("Use the following IP address:");
            bg = new ButtonGroup();
            bg.add(jrb1);
            bg.add(jrb2);
            lanPanel.add(jrb1);
            lanPanel.add(new JLabel(""));
            lanPanel.add(jrb2);
            lanPanel.add(new JLabel(""));
            // Both radio listeners run the same code and branch on jrb1, so it does not matter
            // which one fired. Choosing automatic sets bit 1 of creg[20] and re-reads the status
            // registers, because the address getters then show sreg[16..27]. Choosing static
            // clears bit 1 with mask 0xFD. Nothing reaches the device until Apply or Ok.
            jrb1.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (jrb1.isSelected()) {
                        creg[20] = creg[20] | 0x02;
                        getAllStatusRegs(addressString);
                    } else {
                        creg[20] = creg[20] & 0xFD;
                    }
                    // get_creg20 re-syncs both radio buttons and the DHCP server box from
                    // creg[20]. The three address getters then redraw their fields from the
                    // changed bit.
                    get_creg20();
                    getIPAddress();
                    getSubnetMask();
                    getDefaultGateway();
                }
            });
            jrb2.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (jrb1.isSelected()) {
                        creg[20] = creg[20] | 0x02;
                        getAllStatusRegs(addressString);
                    } else {
                        creg[20] = creg[20] & 0xFD;
                    }
                    get_creg20();
                    getIPAddress();
                    getSubnetMask();
                    getDefaultGateway();
                }
            });

            IPAddressPanel = new JPanel();
            IPAddressPanel.add(new JLabel("Static IP address:"));
            lanPanel.add(IPAddressPanel);
            IPaddressField = new IPAddressTextFieldCollection("IP address", false);
            IPAddressPanel.add(IPaddressField);
            // Leaving the third octet refreshes the DHCP pool start address, which copies the
            // first three octets of this field.
            IPaddressField.textField3.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                }

                @Override
                public void focusLost(FocusEvent e) {
                    getDhcpServerBaseAddr();
                }
            });

            subnetMaskPanel = new JPanel();
            subnetMaskPanel.add(new JLabel("Subnet mask:"));
            lanPanel.add(subnetMaskPanel);
            subnetMaskField = new IPAddressTextFieldCollection("Subnet mask", false);
            subnetMaskPanel.add(subnetMaskField);

            defaultGatewayPanel = new JPanel();
            defaultGatewayPanel.add(new JLabel("Default gateway:"));
            lanPanel.add(defaultGatewayPanel);
            defaultGatewayField = new IPAddressTextFieldCollection("Default gateway", false);
            defaultGatewayPanel.add(defaultGatewayField);

            macAddrPanel = new JPanel();
            macAddrPanel.add(new JLabel("MAC address:"));
            macAddrTextField = new JTextField(13);
            // Read-only because the MAC address comes from status registers and no set method
            // writes it back.
            macAddrTextField.setEditable(false);
            macAddrPanel.add(macAddrTextField);
            lanPanel.add(macAddrPanel);

            forwardMulticastCheckBox = new JCheckBox("Forward IP multicast frames");
            forwardDirectedIpBroadcastCheckBox = new JCheckBox("Forward IP directed broadcast frames");
            forwardIpBroadcastCheckBox = new JCheckBox("Forward IP broadcast frames");
            lanPanel.add(forwardMulticastCheckBox);
            lanPanel.add(forwardDirectedIpBroadcastCheckBox);
            lanPanel.add(forwardIpBroadcastCheckBox);

            //  the qos panel
            JPanel qosPanel = new JPanel();
            // Five rows by two columns: each quota has an editable percentage panel beside a
            // read-only bits/s panel.
            qosPanel.setLayout(new GridLayout(5, 2));
            qosPanel.setBorder(new TitledBorder(new EtchedBorder(), "QoS Bandwidth Management"));

            mainPanel.add(qosPanel);

            efBandwidthQuotaPctPanel = new JPanel();
            efBandwidthQuotaPctPanel.add(new JLabel("EF PHB bandwidth quota:"));
            efBandwidthQuotaPctTextField = new JTextField(3);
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

            af1BandwidthQuotaPctPanel = new JPanel();
            af1BandwidthQuotaPctPanel.add(new JLabel("AF1 PHB bandwidth quota:"));
            af1BandwidthQuotaPctTextField = new JTextField(3);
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

            af2BandwidthQuotaPctPanel = new JPanel();
            af2BandwidthQuotaPctPanel.add(new JLabel("AF2 PHB bandwidth quota:"));
            af2BandwidthQuotaPctTextField = new JTextField(3);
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

            af3BandwidthQuotaPctPanel = new JPanel();
            af3BandwidthQuotaPctPanel.add(new JLabel("AF3 PHB bandwidth quota:"));
            af3BandwidthQuotaPctTextField = new JTextField(3);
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

            af4BandwidthQuotaPctPanel = new JPanel();
            af4BandwidthQuotaPctPanel.add(new JLabel("AF4 PHB bandwidth quota:"));
            af4BandwidthQuotaPctTextField = new JTextField(3);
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

            //  the wan panel
            JPanel wanPanel = new JPanel();
            wanPanel.setLayout(new GridLayout(2, 2));
            wanPanel.setBorder(new TitledBorder(new EtchedBorder(), "WAN"));

            mainPanel.add(wanPanel);

            wanTxScramblingCheckBox = new JCheckBox("WAN tx scrambling");
            wanPanel.add(wanTxScramblingCheckBox);

            wanRxDescramblingCheckBox = new JCheckBox("WAN rx descrambling");
            wanPanel.add(wanRxDescramblingCheckBox);

            //  the dhcp server panel
            JPanel dhcpServerPanel = new JPanel();
            dhcpServerPanel.setLayout(new GridLayout(3, 2));
            dhcpServerPanel.setBorder(new TitledBorder(new EtchedBorder(), "DHCP SERVER"));

            mainPanel.add(dhcpServerPanel);

            dhcpServerEnableCheckBox = new JCheckBox("DHCP server enable ");
            dhcpServerPanel.add(dhcpServerEnableCheckBox);
            // Only shows or hides the five DHCP server panels. Bit 0 of creg[20] is taken from
            // this box later, when set_creg20 rebuilds the register during a store.
            dhcpServerEnableCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (dhcpServerEnableCheckBox.isSelected()) {
                        dhcpServerBaseAddrPanel.setVisible(true);
                        dhcpServerNaddrPanel.setVisible(true);
                        dhcpServerLeaseTimePanel.setVisible(true);
                        dhcpServerRouterAddrPanel.setVisible(true);
                        dhcpServerDnsAddrPanel.setVisible(true);
                    } else {
                        dhcpServerBaseAddrPanel.setVisible(false);
                        dhcpServerNaddrPanel.setVisible(false);
                        dhcpServerLeaseTimePanel.setVisible(false);
                        dhcpServerRouterAddrPanel.setVisible(false);
                        dhcpServerDnsAddrPanel.setVisible(false);
                    }
                }
            });

            dhcpServerBaseAddrPanel = new JPanel();
            dhcpServerBaseAddrPanel.add(new JLabel("IP pool start address:"));
            dhcpServerPanel.add(dhcpServerBaseAddrPanel);
            dhcpServerBaseAddrField = new IPAddressTextFieldCollection("Default gateway", false);
            dhcpServerBaseAddrPanel.add(dhcpServerBaseAddrField);

            dhcpServerNaddrPanel = new JPanel();
            dhcpServerNaddrPanel.add(new JLabel("IP pool size:"));
            // Pool size, stored in the single byte creg[21] and sent as "%02X".
            dhcpServerNaddrTextField = new JTextField(3);
            dhcpServerNaddrTextField.setEditable(true);
            dhcpServerNaddrTextField.setHorizontalAlignment(JTextField.RIGHT);
            dhcpServerNaddrPanel.add(dhcpServerNaddrTextField);
            dhcpServerPanel.add(dhcpServerNaddrPanel);

            dhcpServerLeaseTimePanel = new JPanel();
            dhcpServerLeaseTimePanel.add(new JLabel("Lease time (s)"));
            dhcpServerLeaseTimeTextField = new JTextField(10);
            dhcpServerLeaseTimeTextField.setEditable(true);
            dhcpServerLeaseTimeTextField.setHorizontalAlignment(JTextField.RIGHT);
            dhcpServerLeaseTimePanel.add(dhcpServerLeaseTimeTextField);
            dhcpServerPanel.add(dhcpServerLeaseTimePanel);

            dhcpServerRouterAddrPanel = new JPanel();
            dhcpServerRouterAddrPanel.add(new JLabel("Router address:"));
            dhcpServerPanel.add(dhcpServerRouterAddrPanel);
            dhcpServerRouterAddrField = new IPAddressTextFieldCollection("router", false);
            dhcpServerRouterAddrPanel.add(dhcpServerRouterAddrField);

            dhcpServerDnsAddrPanel = new JPanel();
            dhcpServerDnsAddrPanel.add(new JLabel("DNS address:"));
            dhcpServerPanel.add(dhcpServerDnsAddrPanel);
            dhcpServerDnsAddrField = new IPAddressTextFieldCollection("dns", false);
            dhcpServerDnsAddrPanel.add(dhcpServerDnsAddrField);

            JPanel buttonPanel = new JPanel();

            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            mainPanel.add(buttonPanel);

            JButton defaultButton = new JButton("Restore Default");
            defaultButton.setPreferredSize(new Dimension(120, 30));
            buttonPanel.add(defaultButton);
            defaultButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
                    errorDialogTitle = "Confirm resetting to default configuration";

                    // showConfirmDialog returns 0 (YES_OPTION) only for Yes. No, or closing the
                    // confirmation, leaves the configuration unchanged.
                    int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);

                    if (optionDialogResponse == 0) { //  the Yes option was chosen
                        // resetDefaultConfig only rewrites creg[0..37] in memory, and the refresh
                        // shows the result. The values reach the device only on a later Apply or
                        // Ok. The defaults set bit 1 of creg[20], so the address fields switch to
                        // the read-only values from sreg.
                        resetDefaultConfig();
                        refreshBasicSettingsDialog();
                    }
                }
            });

            int horizButtonSize = 75;
            JButton applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(applyButton);
            applyButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Re-entry guard. The shared flag is set here and cleared only in the worker's
                    // finished(), so clicks on any button guarded by the same flag are ignored in
                    // between.
                    if (MainFrame.aButtonIsAlreadyPressed == false) {
                        MainFrame.aButtonIsAlreadyPressed = true;

                        SwingWorker swingWorker = new SwingWorker() {
                            @Override
                            public Object construct() {
                                // false keeps the dialog open after a successful store and returns
                                // focus to the IP address field.
                                settingsExecute(false);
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

            JButton okButton = new JButton("Ok");
            okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(okButton);
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (MainFrame.aButtonIsAlreadyPressed == false) {
                        MainFrame.aButtonIsAlreadyPressed = true;

                        SwingWorker swingWorker = new SwingWorker() {
                            @Override
                            public Object construct() {
                                // true hides the dialog after a successful store. On failure it
                                // stays open for correction.
                                settingsExecute(true);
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

            JButton advanceButton = new JButton("Advanced");
            advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(advanceButton);
            advanceButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (MainFrame.aButtonIsAlreadyPressed == false) {
                        MainFrame.aButtonIsAlreadyPressed = true;

                        SwingWorker swingWorker = new SwingWorker() {
                            @Override
                            public Object construct() {
                                // The node array is indexed by the selected address minus one. The
                                // advanced dialog is opened before this one is disposed.
                                SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
                                // Disposing also nulls basicSettingsDialog, so returning to basic
                                // settings rebuilds the dialog from scratch.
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

            JButton cancelButton = new JButton("Cancel");
            cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(cancelButton);
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Cancel only hides the dialog. Edits left in the fields are replaced on the
                    // next open, which re-reads creg and redraws every editable field.
                    basicSettingsDialog.setVisible(false);
                }
            });

            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);

            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
            int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
            basicSettingsDialog.setLocation(x, y);

            //  end of the construction of the basicSettingsDialog
        }
        // Control registers are re-read on every open, even when the dialog is reused, so the
        // fields start from the device and not from the last edits.
        getAllControlRegs();
        refreshBasicSettingsDialog();
        // setSelected in get_creg20 fires no ActionEvent, so the box's listener does not run. The
        // visibility of the DHCP panels is therefore set here to match the box.
        if (dhcpServerEnableCheckBox.isSelected()) {
            dhcpServerBaseAddrPanel.setVisible(true);
            dhcpServerNaddrPanel.setVisible(true);
            dhcpServerLeaseTimePanel.setVisible(true);
            dhcpServerRouterAddrPanel.setVisible(true);
            dhcpServerDnsAddrPanel.setVisible(true);
        } else {
            dhcpServerBaseAddrPanel.setVisible(false);
            dhcpServerNaddrPanel.setVisible(false);
            dhcpServerLeaseTimePanel.setVisible(false);
            dhcpServerRouterAddrPanel.setVisible(false);
            dhcpServerDnsAddrPanel.setVisible(false);
        }

        basicSettingsDialog.setVisible(true);
    }

// <editor-fold defaultstate="collapsed" desc="helper methods">
    //  close and dispose the basic settings dialog
    @Override
    public void closeAndDisposeBasicSettingsDialog() {
        // The NullPointerException catch covers a dialog that was never built or was already
        // disposed. Either way the field ends up null, forcing a rebuild on the next open.
        try {
            basicSettingsDialog.setVisible(false);
            basicSettingsDialog.dispose();
        } catch (NullPointerException e) {
        }
        basicSettingsDialog = null;
    }

    /**
     * Runs the full store. If the status is not positive nothing more happens here and the dialog
     * stays as it is; the setters that show an error dialog have already shown it.
     */
    private void settingsExecute(boolean okWasPressed) {
        if (storeSettingInVelnoTor() > 0) {
            if (okWasPressed) {
                basicSettingsDialog.setVisible(false);
            } else {
                IPaddressField.requestFocus();

            }
        }
    }

    //  refresh the options dialog
    private int refreshBasicSettingsDialog() {
        // Order matters. Status registers are fetched first because the obtained addresses and the
        // MAC come from sreg. getIPAddress must also run before getDhcpServerBaseAddr, which
        // copies three octets from the IP field's current text. The method returns 1 on every
        // path.
        getAllStatusRegs(addressString);
        get_creg20();
        getIPAddress();
        getSubnetMask();
        getDefaultGateway();
        getMacAddr();
        getDiffServBandwidthQuota();
        get_creg12();
        get_creg13();
        getDhcpServerNaddr();
        getDhcpServerBaseAddr();
        getDhcpServerLeaseTime();
        getDhcpServerRouterAddr();
        getDhcpServerDnsAddr();
        basicSettingsDialog.repaint();
        return 1;
    }

    //  store the settings in the velnotor's registers
    private int storeSettingInVelnoTor() {
        // Setters run as a fixed chain, and the first one returning 0 stops the rest. Registers
        // written by earlier setters stay written, so a failure part way leaves the device partly
        // updated. Returns 1 only if all thirteen steps succeed.
        int status = 0;
        // The cregt baseline is refreshed first, so each setter sends only the registers whose new
        // value differs from what the device's temporary registers hold now.
        getAllTemporaryControlRegs();
        status = setIPAddress();
        if (status > 0) {
            status = setSubnetMask();
            if (status > 0) {
                status = setDefaultGateway();
                if (status > 0) {
                    status = setDiffServBandwidthQuota();
                    if (status > 0) {
                        status = set_creg12();
                        if (status > 0) {
                            status = set_creg13();
                            if (status > 0) {
                                status = set_creg20();
                                if (status > 0) {
                                    status = setDhcpServerNaddr();
                                    if (status > 0) {
                                        status = setDhcpServerBaseAddr();
                                        if (status > 0) {
                                            status = setDhcpServerLeaseTime();
                                            if (status > 0) {
                                                status = setDhcpServerRouterAddr();
                                                if (status > 0) {
                                                    status = setDhcpServerDnsAddr();
                                                    if (status > 0) {
                                                        // set_creg44 runs last and writes without a
                                                        // comparison, so every successful store sends
                                                        // register 44 with whatever creg[44] holds. Only the
                                                        // control register read changes creg[44] in this
                                                        // class.
                                                        status = set_creg44();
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

    //  restore default configuration
    private void resetDefaultConfig() {
        // Only creg[0..37] are set here; registers 38 to 44 keep their current values.
        creg[0] = 172; // IP addres xxx.xxx.xxx.xxx
        creg[1] = 16;
        creg[2] = 1;
        creg[3] = 128;
        creg[4] = 255; // subnet mask xxx.xxx.xxx.xxx
        creg[5] = 255;
        creg[6] = 255;
        creg[7] = 0;
        creg[8] = 172; // default gateway xxx.xxx.xxx.xxx
        creg[9] = 16;
        creg[10] = 1;
        creg[11] = 3;
        // creg[12] = 1 and creg[13] = 1 turn on tx scrambling and rx descrambling, with all three
        // forwarding bits of creg[12] clear.
        creg[12] = 1;
        creg[13] = 1;
        // Quotas are in 128ths: 19 shows as 19 × 100 / 128 = 14.84, printed "14.8" %. The five
        // defaults add up to 125/128, about 97.7 %.
        creg[14] = 19; // EF queue bandwidth quota      
        creg[15] = 25; // AF1 queue bandwidth quota       
        creg[16] = 31; // AF2 queue bandwidth quota      
        creg[17] = 25; // AF3 queue bandwidth quota      
        creg[18] = 25; // AF4 queue bandwidth quota
        creg[19] = 0;
        // 2 sets bit 1 (address obtained automatically) and clears bit 0 (DHCP server off).
        creg[20] = 2;
        // creg[21] is the DHCP pool size.
        creg[21] = 16;
        creg[22] = 0;
        creg[23] = 0;
        creg[24] = 0;
        // creg[25] is the fourth octet of the pool start address. The first three octets come from
        // the IP address field.
        creg[25] = 16;
        // Lease time bytes, low byte first: 128, 81, 1, 0 combine to 0x00015180 = 86400 seconds.
        creg[26] = 128;
        creg[27] = 81;
        creg[28] = 1;
        creg[29] = 0;
        creg[30] = 8; // DHCP server DNS address xxx.xxx.xxx.xxx
        creg[31] = 8;
        creg[32] = 8;
        creg[33] = 8;
        creg[34] = 172; // DHCP server routers address xxx.xxx.xxx.xxx
        creg[35] = 16;
        creg[36] = 1;
        creg[37] = 128;
    }

    //  get all the control registers
    private void getAllControlRegs() {
        // In simulator mode nothing is queried. A non-zero creg[0] is taken as a preloaded
        // register image and kept; otherwise the defaults are loaded.
        if (UserPreferences.getCommSimIsSelectedByDefault()) {
            if (creg[0] != 0) { //  have received a preloaded Velnotor simulator, continue
                return;
            } else { //  no block was received. Load default values

                resetDefaultConfig();

                return;
            }
        }
        // The reply holds two hex characters per register, from register 0 up; "AC1001" sets
        // creg[0..2] to 172, 16 and 1. A short reply leaves later registers untouched, and an odd
        // last character is ignored. A pair that fails to parse keeps its old value because the
        // exception is swallowed. The same catch absorbs an index past the end of creg.
        String reg_hex = Comms.queryMultipleRegister(addressString, creg.length, 0);
        for (int i = 0; i < (reg_hex.length() / 2); i++) {
            try {
                creg[i] = Integer.parseInt(reg_hex.substring(2 * i, 2 * (i + 1)), 16);
            } catch (Exception e) {
            }
        }
    }

    //  get all the temporary control registers
    private void getAllTemporaryControlRegs() {
        // In simulator mode the baseline is copied from creg only while cregt[0] is 0, and
        // fw_option becomes "A". After that cregt is kept, so later simulated stores compare
        // against that first copy.
        if (UserPreferences.getCommSimIsSelectedByDefault()) {
            if (cregt[0] != 0) { //  have received a preloaded Velnotor simulator, continue
                return;
            } else { //  no block was received. Copy the control registers

                fw_option = "A";
                for (int i = 0; i < cregt.length; i++) {
                    cregt[i] = creg[i];
                }
                return;
            }
        }
        // Same two-hex-digits-per-register parsing as getAllControlRegs, but into cregt.
        String reg_hex = Comms.queryMultipleTemporaryRegister(addressString, cregt.length, 0);
        for (int i = 0; i < (reg_hex.length() / 2); i++) {
            try {
                cregt[i] = Integer.parseInt(reg_hex.substring(2 * i, 2 * (i + 1)), 16);
            } catch (Exception e) {
            }
        }
    }

    //  get all the status registers
    private void getAllStatusRegs(String addressString) {
        // The parameter shadows the field, and every caller passes the field. There is no
        // simulator branch here, and unanswered or unparsable registers keep their previous
        // values.
        String reg_hex = Comms.queryMultipleStatusRegister(addressString, sreg.length, 0);
        for (int i = 0; i < (reg_hex.length() / 2); i++) {
            try {
                sreg[i] = Integer.parseInt(reg_hex.substring(2 * i, 2 * (i + 1)), 16);
            } catch (Exception e) {
            }
        }
    }

    //  get the value in a particular status register
    private void getStatusReg(int regno_int) {
        // The register number is sent as two decimal digits, 7 → "07". The whole reply is parsed
        // as one hex number, and an empty or unparsable reply leaves sreg unchanged.
        String regno = String.format("%02d", regno_int);
        String reg_hex = Comms.queryStatusRegister(addressString, regno);
        if (!(reg_hex.length() == 0)) {
            try {
                sreg[regno_int] = Integer.parseInt(reg_hex, 16);
            } catch (Exception e) {
            }
        }
    }

// </editor-fold>
    private long ByteArray2Long(byte[] byteArray) {
        // Reads the first eight bytes big-endian, ByteBuffer's default order. Extra bytes are
        // ignored, and an array shorter than eight throws BufferUnderflowException.
        ByteBuffer bBuffer = ByteBuffer.wrap(byteArray);
        long l = bBuffer.getLong();
        return l;
    }

    public void getIPAddress() {
        String ipAddress;
        if ((creg[20] & 0x0002) == 0) { //  static
            ipAddress = String.format("%d.%d.%d.%d", creg[0], creg[1], creg[2], creg[3]);
            IPaddressField.setIPAddress(ipAddress);
            IPaddressField.textField1.setEditable(true);
            IPaddressField.textField2.setEditable(true);
            IPaddressField.textField3.setEditable(true);
            IPaddressField.textField4.setEditable(true);
        } else { //  dynamic
            ipAddress = String.format("%d.%d.%d.%d", sreg[16], sreg[17], sreg[18], sreg[19]);
            IPaddressField.setIPAddress(ipAddress);
            IPaddressField.textField1.setEditable(false);
            IPaddressField.textField2.setEditable(false);
            IPaddressField.textField3.setEditable(false);
            IPaddressField.textField4.setEditable(false);
        }
    }

    public void getSubnetMask() {
        String ipAddress;
        // Same switch on bit 1: the stored mask comes from creg[4..7] and the obtained mask from
        // sreg[20..23].
        if ((creg[20] & 0x0002) == 0) { //  static
            ipAddress = String.format("%d.%d.%d.%d", creg[4], creg[5], creg[6], creg[7]);
            subnetMaskField.setIPAddress(ipAddress);
            subnetMaskField.textField1.setEditable(true);
            subnetMaskField.textField2.setEditable(true);
            subnetMaskField.textField3.setEditable(true);
            subnetMaskField.textField4.setEditable(true);
        } else { //  dynamic
            ipAddress = String.format("%d.%d.%d.%d", sreg[20], sreg[21], sreg[22], sreg[23]);
            subnetMaskField.setIPAddress(ipAddress);
            subnetMaskField.textField1.setEditable(false);
            subnetMaskField.textField2.setEditable(false);
            subnetMaskField.textField3.setEditable(false);
            subnetMaskField.textField4.setEditable(false);
        }
    }

    public void getDefaultGateway() {
        String ipAddress;
        // Stored gateway from creg[8..11], obtained gateway from sreg[24..27].
        if ((creg[20] & 0x0002) == 0) { //  static
            ipAddress = String.format("%d.%d.%d.%d", creg[8], creg[9], creg[10], creg[11]);
            defaultGatewayField.setIPAddress(ipAddress);
            defaultGatewayField.textField1.setEditable(true);
            defaultGatewayField.textField2.setEditable(true);
            defaultGatewayField.textField3.setEditable(true);
            defaultGatewayField.textField4.setEditable(true);
        } else { //  dynamic
            ipAddress = String.format("%d.%d.%d.%d", sreg[24], sreg[25], sreg[26], sreg[27]);
            defaultGatewayField.setIPAddress(ipAddress);
            defaultGatewayField.textField1.setEditable(false);
            defaultGatewayField.textField2.setEditable(false);
            defaultGatewayField.textField3.setEditable(false);
            defaultGatewayField.textField4.setEditable(false);
        }
    }

    public void getMacAddr() {
        // sreg[10..15] as upper-case hex pairs joined by colons; sreg[10] = 10 prints "0A".
        macAddrTextField.setText(String.format("%02X:%02X:%02X:%02X:%02X:%02X", sreg[10], sreg[11], sreg[12], sreg[13], sreg[14], sreg[15]));
    }

    public void getDiffServBandwidthQuota() {
        // Quotas are stored as 128ths: percent = value × 100 / 128. So 31 → 24.21875 → "24.2", and
        // 64 → "50".
        double bw = 100.0 * creg[14] / 128.0;
        efBandwidthQuotaPctTextField.setText(df.format(bw));
        bw = 100.0 * creg[15] / 128.0;
        af1BandwidthQuotaPctTextField.setText(df.format(bw));
        bw = 100.0 * creg[16] / 128.0;
        af2BandwidthQuotaPctTextField.setText(df.format(bw));
        bw = 100.0 * creg[17] / 128.0;
        af3BandwidthQuotaPctTextField.setText(df.format(bw));
        bw = 100.0 * creg[18] / 128.0;
        af4BandwidthQuotaPctTextField.setText(df.format(bw));
    }

    private void get_creg12() {
        // Bit 0 is tx scrambling, and bits 5, 6 and 7 (0x20, 0x40, 0x80) are multicast, directed
        // broadcast and broadcast forwarding. 0xA1 checks tx scrambling, multicast and broadcast
        // but leaves directed broadcast unchecked.
        if ((creg[12] & 0x0001) == 0x0000) { //  tx scrambler disabled
            wanTxScramblingCheckBox.setSelected(false);
        } else {
            wanTxScramblingCheckBox.setSelected(true);
        }
        if ((creg[12] & 0x0020) == 0x0000) {
            forwardMulticastCheckBox.setSelected(false);
        } else {
            forwardMulticastCheckBox.setSelected(true);
        }
        if ((creg[12] & 0x0040) == 0x0000) {
            forwardDirectedIpBroadcastCheckBox.setSelected(false);
        } else {
            forwardDirectedIpBroadcastCheckBox.setSelected(true);
        }
        if ((creg[12] & 0x0080) == 0x0000) {
            forwardIpBroadcastCheckBox.setSelected(false);
        } else {
            forwardIpBroadcastCheckBox.setSelected(true);
        }
    }

    private void get_creg13() {
        // Only bit 0 of creg[13] is shown.
        if ((creg[13] & 0x0001) == 0x0000) { //  rx descrambler disabled
            wanRxDescramblingCheckBox.setSelected(false);
        } else {
            wanRxDescramblingCheckBox.setSelected(true);
        }
    }

    private void get_creg20() {
        // Bit 0 drives the DHCP server box and bit 1 the radio pair. Selecting one grouped radio
        // button deselects the other, and none of these setSelected calls fires the action
        // listeners.
        if ((creg[20] & 0x0001) == 0x0000) { //  dhcp server disabled
            dhcpServerEnableCheckBox.setSelected(false);
        } else {
            dhcpServerEnableCheckBox.setSelected(true);
        }
        if ((creg[20] & 0x0002) == 0x0000) { //  static IP adresses
            jrb2.setSelected(true);
        } else {
            jrb1.setSelected(true);
        }
    }

    public void getDhcpServerNaddr() {
        // Pool size shown in decimal from the single byte creg[21].
        dhcpServerNaddrTextField.setText(creg[21] + "");
    }

    public void getDhcpServerBaseAddr() {
        String ipAddress = IPaddressField.textField1.getText() + "." + IPaddressField.textField2.getText() + "." + IPaddressField.textField3.getText() + "." + String.format("%d", creg[25]);
        dhcpServerBaseAddrField.setIPAddress(ipAddress);
        dhcpServerBaseAddrField.textField1.setEditable(false);
        dhcpServerBaseAddrField.textField2.setEditable(false);
        dhcpServerBaseAddrField.textField3.setEditable(false);
    }

    private void getDhcpServerLeaseTime() {
        //  lease time is stored little-endian in creg[26..29]
        int lt = creg[29] & 0xFF;
        // Assembled from creg[29] down to creg[26]: 0, 1, 81, 128 → 0x00015180 = 86400. A top byte
        // of 128 or more gives a negative int.
        lt = (lt << 8) | (creg[28] & 0xFF);
        lt = (lt << 8) | (creg[27] & 0xFF);
        lt = (lt << 8) | (creg[26] & 0xFF);

        dhcpServerLeaseTimeTextField.setText(lt + "");
    }

    public void getDhcpServerRouterAddr() {
        // Router address comes from creg[34..37]. The DNS address is read from the lower registers
        // creg[30..33].
        String ipAddress = String.format("%d.%d.%d.%d", creg[34], creg[35], creg[36], creg[37]);
        dhcpServerRouterAddrField.setIPAddress(ipAddress);
    }

    public void getDhcpServerDnsAddr() {
        String ipAddress = String.format("%d.%d.%d.%d", creg[30], creg[31], creg[32], creg[33]);
        dhcpServerDnsAddrField.setIPAddress(ipAddress);
    }
    // <editor-fold defaultstate="collapsed" desc="set methods">

    private int setIPAddress() {

        String reg_hex; //  IP address hex digit string
        // In automatic mode the static octets are neither parsed nor written, so creg[0..3] keep
        // their stored values.
        if (jrb1.isSelected()) {
            return 1; //  if DHCP has been selected, there is no need to store these registers
        }

        try {
            // Each octet is parsed into creg, turned into upper-case hex and handed to
            // zeroPadNumber with width 2 (10 → "a" → "A"). It is written only if it differs from
            // the baseline. Register numbers are decimal strings, "00" to "03".
            creg[0] = Integer.parseInt(IPaddressField.getTextField1());
            reg_hex = Integer.toHexString(creg[0]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[0] != cregt[0]) {
                Comms.setRegister(addressString, "00", reg_hex);
            }
            creg[1] = Integer.parseInt(IPaddressField.getTextField2());
            reg_hex = Integer.toHexString(creg[1]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[1] != cregt[1]) {
                Comms.setRegister(addressString, "01", reg_hex);
            }
            creg[2] = Integer.parseInt(IPaddressField.getTextField3());
            reg_hex = Integer.toHexString(creg[2]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[2] != cregt[2]) {
                Comms.setRegister(addressString, "02", reg_hex);
            }
            creg[3] = Integer.parseInt(IPaddressField.getTextField4());
            reg_hex = Integer.toHexString(creg[3]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[3] != cregt[3]) {
                Comms.setRegister(addressString, "03", reg_hex);
            }
        } catch (NumberFormatException ex) {
            // An empty or non-numeric octet ends up here. Earlier octets are already in creg and
            // may already be written, and returning 0 stops the store chain.
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1;
    }

    private int setSubnetMask() {

        String reg_hex; //  subnet mask hex digit string
        if (jrb1.isSelected()) {
            return 1; //  if DHCP has been selected, there is no need to store these registers
        }

        try {
            // Same per-octet pattern, to registers 04 to 07.
            creg[4] = Integer.parseInt(subnetMaskField.getTextField1());
            reg_hex = Integer.toHexString(creg[4]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[4] != cregt[4]) {
                Comms.setRegister(addressString, "04", reg_hex);
            }
            creg[5] = Integer.parseInt(subnetMaskField.getTextField2());
            reg_hex = Integer.toHexString(creg[5]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[5] != cregt[5]) {
                Comms.setRegister(addressString, "05", reg_hex);
            }
            creg[6] = Integer.parseInt(subnetMaskField.getTextField3());
            reg_hex = Integer.toHexString(creg[6]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[6] != cregt[6]) {
                Comms.setRegister(addressString, "06", reg_hex);
            }
            creg[7] = Integer.parseInt(subnetMaskField.getTextField4());
            reg_hex = Integer.toHexString(creg[7]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[7] != cregt[7]) {
                Comms.setRegister(addressString, "07", reg_hex);
            }
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
            errorDialogTitle = "Invalid subnet mask";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1;
    }

    private int setDefaultGateway() {

        String reg_hex; //  default gateway hex digit string
        if (jrb1.isSelected()) {
            return 1; //  if DHCP has been selected, there is no need to store these registers
        }

        try {
            creg[8] = Integer.parseInt(defaultGatewayField.getTextField1());
            reg_hex = Integer.toHexString(creg[8]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[8] != cregt[8]) {
                Comms.setRegister(addressString, "08", reg_hex);
            }
            creg[9] = Integer.parseInt(defaultGatewayField.getTextField2());
            reg_hex = Integer.toHexString(creg[9]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[9] != cregt[9]) {
                Comms.setRegister(addressString, "09", reg_hex);
            }
            creg[10] = Integer.parseInt(defaultGatewayField.getTextField3());
            reg_hex = Integer.toHexString(creg[10]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[10] != cregt[10]) {
                // Register numbers are always sent as decimal text, so register 10 goes out as
                // "10" while its value is in hex.
                Comms.setRegister(addressString, "10", reg_hex);
            }
            creg[11] = Integer.parseInt(defaultGatewayField.getTextField4());
            reg_hex = Integer.toHexString(creg[11]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[11] != cregt[11]) {
                Comms.setRegister(addressString, "11", reg_hex);
            }
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
            errorDialogTitle = "Invalid gateway address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1;
    }

    private int setDiffServBandwidthQuota() {
        float efbw, af1bw, af2bw, af3bw, af4bw; //  diffServ capacitities in percent
        //  input integrity check
        try {
            // DecimalFormat.parse reads the longest numeric prefix, so "12x" parses as 12. "x12"
            // or an empty field throws ParseException: the field is refocused with its text
            // selected and 0 is returned without a message.
            efbw = df.parse(efBandwidthQuotaPctTextField.getText()).floatValue();
        } catch (ParseException e) {
            //  invalid number encountered, leave focus on the field
            efBandwidthQuotaPctTextField.grabFocus();
            efBandwidthQuotaPctTextField.selectAll();
            return 0;
        }

        try {
            af1bw = df.parse(af1BandwidthQuotaPctTextField.getText()).floatValue();
        } catch (ParseException e) {
            //  invalid number encountered, leave focus on the field
            af1BandwidthQuotaPctTextField.grabFocus();
            af1BandwidthQuotaPctTextField.selectAll();
            return 0;
        }

        try {
            af2bw = df.parse(af2BandwidthQuotaPctTextField.getText()).floatValue();
        } catch (ParseException e) {
            //  invalid number encountered, leave focus on the field
            af2BandwidthQuotaPctTextField.grabFocus();
            af2BandwidthQuotaPctTextField.selectAll();
            return 0;
        }

        try {
            af3bw = df.parse(af3BandwidthQuotaPctTextField.getText()).floatValue();
        } catch (ParseException e) {
            //  invalid number encountered, leave focus on the field
            af3BandwidthQuotaPctTextField.grabFocus();
            af3BandwidthQuotaPctTextField.selectAll();
            return 0;
        }

        try {
            af4bw = df.parse(af4BandwidthQuotaPctTextField.getText()).floatValue();
        } catch (ParseException e) {
            //  invalid number encountered, leave focus on the field
            af4BandwidthQuotaPctTextField.grabFocus();
            af4BandwidthQuotaPctTextField.selectAll();
            return 0;
        }

        // Summed as floats. The shown defaults 14.8 + 19.5 + 24.2 + 19.5 + 19.5 = 97.5 stay within
        // range.
        float sum = efbw + af1bw + af2bw + af3bw + af4bw;

        // An out-of-range total needs confirmation. No (1) returns 0 with the EF field selected;
        // Yes (0) or closing the dialog (-1) goes on and stores the values.
        if (sum < 0.0 || sum > 100.0) {
            messageToBeDisplayedRaw = "<html>The total DiffServ capacity exceeds 100%<br>Continue?</html>";
            errorDialogTitle = "Out of range DiffServ capacity";

            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);

            if (optionDialogResponse == 1) { //  the No option was chosen

                efBandwidthQuotaPctTextField.grabFocus();
                efBandwidthQuotaPctTextField.selectAll();
                return 0;
            }
        }

        //  apply to velnotor
        creg[14] = (int) Math.round(efbw * 128.0 / 100.0);
        // Each percentage is converted back to 128ths with rounding: 14.8 × 128 / 100 = 18.944 →
        // 19. A value shown by getDiffServBandwidthQuota therefore maps back to the same register
        // value.
        creg[15] = (int) Math.round(af1bw * 128.0 / 100.0);
        creg[16] = (int) Math.round(af2bw * 128.0 / 100.0);
        creg[17] = (int) Math.round(af3bw * 128.0 / 100.0);
        creg[18] = (int) Math.round(af4bw * 128.0 / 100.0);

        String reg_hex; //  diffServ capacity hex string
        // Written only when it differs from the baseline, as two upper-case hex digits: 19 → "13".
        reg_hex = String.format("%02X", creg[14]);
        if (creg[14] != cregt[14]) {
            Comms.setRegister(addressString, "14", reg_hex);
        }
        reg_hex = String.format("%02X", creg[15]);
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
        return 1;
    }

    private int set_creg12() {
        if (wanTxScramblingCheckBox.isSelected() == false) { //  tx scrambler disabled
            // Each box sets or clears only its own bit, leaving bits 1 to 4 as read from the
            // device. The AND masks also drop anything above bit 15.
            creg[12] = creg[12] & 0x0FFFE;
        } else {
            creg[12] = creg[12] | 0x0001;
        }
        if (forwardMulticastCheckBox.isSelected() == false) {
            creg[12] = creg[12] & 0x00FFDF;
        } else {
            creg[12] = creg[12] | 0x0020;
        }
        if (forwardDirectedIpBroadcastCheckBox.isSelected() == false) {
            creg[12] = creg[12] & 0x00FFBF;
        } else {
            creg[12] = creg[12] | 0x0040;
        }
        if (forwardIpBroadcastCheckBox.isSelected() == false) {
            creg[12] = creg[12] & 0x00FF7F;
        } else {
            creg[12] = creg[12] | 0x0080;
        }
        try {
            String reg_hex = String.format("%02X", creg[12]);
            if (creg[12] != cregt[12]) {
                Comms.setRegister(addressString, "12", reg_hex);
            }
        } catch (NumberFormatException ex) {
            return 0;
        }
        return 1;
    }

    private int set_creg13() {
        if (wanRxDescramblingCheckBox.isSelected() == false) { //  rx descrambler disabled
            creg[13] = creg[13] & 0x0FFFE;
        } else {
            // Only bit 0 changes; the other bits of creg[13] are kept.
            creg[13] = creg[13] | 0x0001;
        }

        try {
            String reg_hex = String.format("%02X", creg[13]);
            if (creg[13] != cregt[13]) {
                Comms.setRegister(addressString, "13", reg_hex);
            }
        } catch (NumberFormatException ex) {
            return 0;
        }
        return 1;
    }

    private int set_creg20() {
        if (dhcpServerEnableCheckBox.isSelected() == false) { //  dhcp server disabled
            // creg[20] is rebuilt from scratch, not modified in place: bit 0 from the DHCP server
            // box and bit 1 from jrb1, with every other bit cleared. Server on with automatic
            // addressing gives 0x03, sent as "03".
            creg[20] = 0x0000;
        } else {
            creg[20] = 0x0001;
        }
        if (jrb1.isSelected() == false) { //  static IP addresses
            creg[20] = creg[20] & 0x0FFFD;
        } else {
            creg[20] = creg[20] | 0x0002;
        }

        try {
            String reg_hex = String.format("%02X", creg[20]);
            if (creg[20] != cregt[20]) {
                Comms.setRegister(addressString, "20", reg_hex);
            }
        } catch (NumberFormatException ex) {
            return 0;
        }
        return 1;
    }

    private int set_creg44() {

        try {
            String reg_hex = String.format("%02X", creg[44]);
            // No baseline comparison: register 44 is sent on every store that gets this far.
            Comms.setRegister(addressString, "44", reg_hex);
        } catch (NumberFormatException ex) {
            return 0;
        }
        return 1;
    }

    private int setDhcpServerNaddr() {
        if (dhcpServerEnableCheckBox.isSelected() == false) { //  dhcp server disabled, no need to store the contents in the textfield
            return 1;
        }

        try {
            // A non-numeric pool size returns 0 without showing a message, which ends the store
            // chain.
            creg[21] = Integer.parseInt(dhcpServerNaddrTextField.getText());
            String reg_hex = String.format("%02X", creg[21]);
            if (creg[21] != cregt[21]) {
                Comms.setRegister(addressString, "21", reg_hex);
            }
        } catch (NumberFormatException ex) {
            return 0;
        }
        return 1;
    }

    private int setDhcpServerBaseAddr() {
        if (dhcpServerEnableCheckBox.isSelected() == false) { //  dhcp server disabled, no need to store the contents in the textfield
            return 1;
        }

        try {
            // Only the fourth octet is stored, in creg[25]. The first three are copies of the IP
            // address field.
            creg[25] = Integer.parseInt(dhcpServerBaseAddrField.getTextField4());
            String reg_hex = Integer.toHexString(creg[25]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[25] != cregt[25]) {
                Comms.setRegister(addressString, "25", reg_hex);
            }
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every DHCP server base address field";
            errorDialogTitle = "Invalid DHCP server base address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1;
    }

    private int setDhcpServerLeaseTime() {
        if (dhcpServerEnableCheckBox.isSelected() == false) { //  dhcp server disabled, no need to store the contents in the textfield
            return 1;
        }
        try {
            // Split into four bytes, low byte first into creg[26]: 86400 = 0x00015180 gives 0x80,
            // 0x51, 0x01, 0x00. Only the low 32 bits are kept, so 4294967296 stores as all zeros
            // and -1 as four 0xFF bytes.
            long lt = Long.parseLong(dhcpServerLeaseTimeTextField.getText());
            creg[26] = (int) ((lt) & 255);
            creg[27] = (int) ((lt >> 8) & 255);
            creg[28] = (int) ((lt >> 16) & 255);
            creg[29] = (int) ((lt >> 24) & 255);

            String reg_hex; //  lease time hex data string
            reg_hex = Integer.toHexString(creg[26]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[26] != cregt[26]) {
                Comms.setRegister(addressString, "26", reg_hex);
            }
            reg_hex = Integer.toHexString(creg[27]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[27] != cregt[27]) {
                Comms.setRegister(addressString, "27", reg_hex);
            }
            reg_hex = Integer.toHexString(creg[28]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[28] != cregt[28]) {
                Comms.setRegister(addressString, "28", reg_hex);
            }
            reg_hex = Integer.toHexString(creg[29]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[29] != cregt[29]) {
                Comms.setRegister(addressString, "29", reg_hex);
            }
        } catch (NumberFormatException e) {
            // A non-numeric lease time returns 0 without showing a message.
            return 0;
        }
        return 1;
    }

    private int setDhcpServerRouterAddr() {
        if (dhcpServerEnableCheckBox.isSelected() == false) { //  dhcp server disabled, no need to store the contents in the textfield
            return 1;
        }
        try {
            // Router octets go to registers 34 to 37 in field order.
            creg[34] = Integer.parseInt(dhcpServerRouterAddrField.getTextField1());
            String reg_hex = Integer.toHexString(creg[34]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[34] != cregt[34]) {
                Comms.setRegister(addressString, "34", reg_hex);
            }
            creg[35] = Integer.parseInt(dhcpServerRouterAddrField.getTextField2());
            reg_hex = Integer.toHexString(creg[35]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[35] != cregt[35]) {
                Comms.setRegister(addressString, "35", reg_hex);
            }
            creg[36] = Integer.parseInt(dhcpServerRouterAddrField.getTextField3());
            reg_hex = Integer.toHexString(creg[36]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[36] != cregt[36]) {
                Comms.setRegister(addressString, "36", reg_hex);
            }
            creg[37] = Integer.parseInt(dhcpServerRouterAddrField.getTextField4());
            reg_hex = Integer.toHexString(creg[37]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[37] != cregt[37]) {
                Comms.setRegister(addressString, "37", reg_hex);
            }
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every DHCP router address field";
            errorDialogTitle = "Invalid DHCP router address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1;
    }

    private int setDhcpServerDnsAddr() {
        if (dhcpServerEnableCheckBox.isSelected() == false) { //  dhcp server disabled, no need to store the contents in the textfield
            return 1;
        }
        try {
            // DNS octets go to registers 30 to 33 in field order.
            creg[30] = Integer.parseInt(dhcpServerDnsAddrField.getTextField1());
            String reg_hex = Integer.toHexString(creg[30]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[30] != cregt[30]) {
                Comms.setRegister(addressString, "30", reg_hex);
            }
            creg[31] = Integer.parseInt(dhcpServerDnsAddrField.getTextField2());
            reg_hex = Integer.toHexString(creg[31]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[31] != cregt[31]) {
                Comms.setRegister(addressString, "31", reg_hex);
            }
            creg[32] = Integer.parseInt(dhcpServerDnsAddrField.getTextField3());
            reg_hex = Integer.toHexString(creg[32]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[32] != cregt[32]) {
                Comms.setRegister(addressString, "32", reg_hex);
            }
            creg[33] = Integer.parseInt(dhcpServerDnsAddrField.getTextField4());
            reg_hex = Integer.toHexString(creg[33]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
            if (creg[33] != cregt[33]) {
                Comms.setRegister(addressString, "33", reg_hex);
            }
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every DNS server address field";
            errorDialogTitle = "Invalid DNS server address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        return 1;
    }
    // </editor-fold>
    // </editor-fold>
}
