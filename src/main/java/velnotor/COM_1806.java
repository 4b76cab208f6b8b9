package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/** This class provides the monitoring and settings dialogs for the
 * COM-1806 wideband signal capture and playback module
 *
 */
class COM_1806 extends VelnoTor_Module {

    // Create a local array of control registers with a defined length matching the number of
    // control registers in the module
    private int creg[] = new int[85];

    // Local copy of the temporary control registers
    private int cregt[] = new int[creg.length];

    // Create a local array of status registers with a defined length matching the number of
    // status registers in the module
    private int sreg[] = new int[39];

    // Create a local String with the address of the COM18xx platform
    private String addressString;

    // Reference clock frequency (Hz)
    private double fclkp = 125e6;

    // Input and output sampling clock frequencies
    private double fclkrxout;
    /**
     * The output clock is set by getExtOutputSamplingClkFreq or setExtOutputSamplingClkFreq and
     * scales the download rate and output frequency translation. 0 is replaced by fclkp when
     * converting.
     */
    private double fclktxout;

    // Measured input sampling rate
    private double isr_double;

    // Local JPanels and JTextFields
    private JPanel labelsPanel;
    private JLabel statusRegisterArray[];
    private JTabbedPane               tabbedPane;
    private JPanel                          networkPanel;
    private JPanel                     xferPanel;
    private JPanel                        uploadPanel;
    private JPanel                      downloadPanel;
        private JPanel                   inputConditioningPanel;
        private JPanel                  outputConditioningPanel;
    private JComboBox<String>           sampledInputSelComboBox;
    private JCheckBox                    realInputCheckBox;
    private JCheckBox                    dcBlockCheckBox;
    private JCheckBox                    internalAGCcheckBox, externalAGCcheckBox;
    private JPanel                        agcPanel;
    private JTextField                      inputAGCgainTextField;
    private JTextField                   inputCenterFreqTextfield;
    private JTextField                   extInputSamplingClkFreqTextField;
    private JCheckBox                    extInputSamplingClkCheckBox;
    private JTextField                   measuredInputSamplingRateTextField;
    private JTextField                   decimationRatioTextField;
        private int                         R;
    private JComboBox<String>           inputSelComboBox;
    private JComboBox<String>           uploadDataWidthComboBox;
    private JTextField                   uploadStartAddrTextField;
        /**
         * Stored in bytes. The registers hold this value divided by 8.
         */
        private long                        uploadStartAddr;
        private JComboBox<String>           uploadStartAddrFormatComboBox;
    private JTextField                   uploadWindowLengthTextField;
        /**
         * Stored in bytes. set_creg25 may cut it to the upload file size.
         */
        private long                        uploadWindowLength;
        private JComboBox<String>           uploadWindowLengthFormatComboBox;
    private JTextField                   uploadFileTextField;
        private File                        uploadFile;
        private JPanel                   matlabCompatibleInfileFilePanel;
        private JCheckBox                matlabCompatibleInfileCheckBox;
    private JComboBox<String>           uploadTransactionComboBox;
        private JPanel                   uploadFilePanel;
        private long                        uploadFileSize;
        private JProgressBar             uploadProgressBar;
        private JLabel                      uploadMonitoringLabel;
        private FileSendTCP fileSendTCPworker;
        private FileSendUDP fileSendUDPworker;
        private javax.swing.SwingWorker     usw;
    private JComboBox<String>           outputSelComboBox;
    private JComboBox<String>           downloadDataWidthComboBox;
    private JComboBox<String>           downloadStartAddrFormatComboBox;
    private JTextField                   downloadStartAddrTextField;
        private long                        downloadStartAddr;
    private JComboBox<String>           downloadWindowLengthFormatComboBox;
    private JTextField                   downloadWindowLengthTextField;
        private long                        downloadWindowLength;
        private JPanel                   downloadSamplingRatePanel;
        private JPanel                   downloadFilePanel;
            private JTextField                  downloadFileTextField;
                private File                        downloadFile;
            private JComboBox<String>           downloadTransactionComboBox;
            private JPanel                      matlabCompatibleOutfileFilePanel;
                private Socket      downloadClientSocket;
                private BufferedInputStream                 downloadBufferedInputStream;
                private JCheckBox                   matlabCompatibleOutfileCheckBox;
                private FileOutputStream            downloadFileOutputStream;
            private JProgressBar                downloadProgressBar;
            private JLabel                      downloadMonitoringLabel;
            private FileReceiveTCP fileReceiveTCPworker;
            private FileReceiveUDP fileReceiveUDPworker;
        private javax.swing.SwingWorker     dsw;
    private JTextField                   downloadSamplingRateTextField;
        private Double                      downloadSamplingRate_double;
    private JTextField                   outputInterpolationTextField;
    private JTextField                   extOutputSamplingClkFreqTextField;
    private JCheckBox                    extOutputSamplingClkCheckBox;
    private JTextField                   outputFreqTranslationTextfield;
    private JTextField                   outputGainTextField;
    private JCheckBox                    extFreqRefCheckBox;
    private JPanel                      IPAddressPanel;
        private IPAddressTextFieldCollection  IPaddress1Field;
    private IPAddressTextFieldCollection  IPMulticastAddress1Field;
    private IPAddressTextFieldCollection  subnetMaskField;
    private IPAddressTextFieldCollection  gatewayAddrField;
    private IPAddressTextFieldCollection  destIPField;
        private JPanel             destIPPanel;
    private JPanel                      udpTxDestPortPanel;
        private JTextField                  udpTxDestPortTextField;
    private JPanel                      macAddrPanel;
        private JTextField                  macAddrTextField;
    private String             messageToBeDisplayedRaw;
    private String              errorDialogTitle;

    // Define a DecimalFormat to format displayed numbers
    private DecimalFormat df = new DecimalFormat("0.###");

    // Status of the temporary UDP destination setup for UDP file downloads
    private int status = 0;

    /** Constructor method including general call parameter information revision_in and option_in that
     * lets this software know which card it is talking to
     * @param revision_in the card revision
     * @param option_in the card firmware option
     * @param responseCameFromPort_in the port from which the previous response came
     */
    public COM_1806(String revision_in, String option_in, int responseCameFromPort_in) {
        blockID                   = "COM1806";
        velnoTorDescriptiveName   = "Wideband signal capture and playback";
        numberOfRegisters         = creg.length;
        numberOfStatusRegisters   = sreg.length;
        canUpdateFirmware         = true;
        // Define start addresses and length for local scope traces acquired by the scope COM
        comScopeTraceAddress      = new int[] {0*512, 1*512, 2*512, 3*512};
        // Four traces of 512 entries each, packed back to back, since each start is i*512.
        comScopeTraceLength       = new int[] {  512,   512,   512,   512};

        // Define the type of platform this module needs to be plugged onto
        velnoTorPlatform          = ImportantConstants.COM1800;

        // Does this model have a serial port connection?
        hasComPort                = false;

        // Does this model have a USB port connection?
        hasUSB                    = true;

        // Does this model have a LAN port connection?
        hasLAN                    = true;

        // Does this model allow configuration settings?
        hasBasicSettings          = true;

        // Remember the revision of this module
        revision = revision_in;

        // Remember the firmware option
        fw_option = option_in;

        // Remember the module-specific TCP ports which can send and receive data packets
        txDataTCPport             = 1024;
        // These ports match the TCP entries in the input and output selections.
        rxDataTCPport             = 1026;

        // Remember which port the current response came from
        responseCameFromPort = responseCameFromPort_in;
    }

    /** Method to fill the monitoringDialog in with actual status information
     */
    public void createAndShowMonitoringDialog() {

        // 1. Clean up the address number (remove any letters)
        addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);

        // The dialog is built once. addressString is refreshed on every call, so refreshes read
        // the node selected now.
        if (monitoringDialog == null) {

            // 2. Organize the frame
            monitoringDialog = new JDialog(MainFrame.mainJFrame, velnoTorDescriptiveName, false);
            // The dialog is hidden rather than closed, so the labels survive for the next call.
            monitoringDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

            // 3. Organize the main panel
            monitoringDialog.getContentPane().setLayout(new BorderLayout());
            JPanel mainPanel = new JPanel();
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            mainPanel.setLayout(new BorderLayout());
            monitoringDialog.getContentPane().add(mainPanel, BorderLayout.CENTER);

            // 4. Display all the register values as text
            labelsPanel = new JPanel();
            labelsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Status Registers"));
            mainPanel.add(labelsPanel, BorderLayout.CENTER);

            // 5. Organize the panel with text
            GridBagLayout gridbag = new GridBagLayout();
            labelsPanel.setLayout(gridbag);
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.insets = new Insets(1, 5, 1, 1);
            c.anchor = GridBagConstraints.CENTER;
            c.fill   = GridBagConstraints.HORIZONTAL;

            // Add a refresh button
            JPanel titlePanel = new JPanel();
            titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 18, 0));
            JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
            refreshButton.setFocusPainted(false);
            refreshButton.setMargin(new Insets(0, 0, 0, 0));
            refreshButton.setToolTipText("Refresh the status registers values");
            titlePanel.add(refreshButton);
            refreshButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // A click is ignored while another guarded action runs. The refresh runs on
                    // the event thread, so the flag is cleared as soon as it returns.
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        refreshMonitoringDialog();
                        MainFrame.aButtonIsAlreadyPressed = false;
                    }
                }
            });
            titlePanel.add(new JLabel("All register values in HEX"));
            mainPanel.add(titlePanel, BorderLayout.NORTH);

            // 6. Display a Close button
            JPanel closeButtonPanel = new JPanel();
            mainPanel.add(closeButtonPanel, BorderLayout.SOUTH);
            JButton closeButton = new JButton("Close");
            closeButton.setPreferredSize(new java.awt.Dimension(100, 30));
            closeButtonPanel.add(closeButton);
            closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    monitoringDialog.hide();
                }
            });

            // 7. Create a new array of labels that will contain the status registers
            int noOfColoumnsWide =  2;
            statusRegisterArray = new JLabel[sreg.length];
            for (int i = 0; i < sreg.length ; i++) {
                String regNo = "";
                if (firstStatusRegisterNo + i < 10) {
                    regNo = " " + (firstStatusRegisterNo + i) + "  ";    // Ex: " 0  "
                } else {
                    regNo = " " + (firstStatusRegisterNo + i);    // Ex: " 12"
                }
                JLabel regLabel = new JLabel();
                regLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));  // Top, left, bottom, right

                // Save the JLabel to that position in the array
                statusRegisterArray[i] = regLabel;

                // Add everything and specify a location to the gridbaglayout
                int temp = (int)Math.round(Math.ceil(sreg.length/(double)noOfColoumnsWide) );
                // With 39 registers, temp = ceil(39/2) = 20 rows. Entries 0 to 19 fill column 0
                // and 20 to 38 fill column 1.
                c.gridx = (int)(i/temp);
                c.gridy = i % temp;
                labelsPanel.add(regLabel,c);
            }

            // 8. List all the texts as status register value in hex
            for (int i = 0; i < sreg.length; i++) {
                // This shows whatever sreg holds now. The refresh below overwrites it at once.
                statusRegisterArray[i].setText("Register " + String.format("%02d", i) + ": " + String.format("%02X", sreg[i]));
            }

            // 9. Pack, set location
            monitoringDialog.pack();
            monitoringDialog.setResizable(false);
            int x = (int)( (ImportantConstants.SCREEN_SIZE.getWidth() - monitoringDialog.getWidth()) / 2);
            int y = (int)( (ImportantConstants.SCREEN_SIZE.getHeight() - monitoringDialog.getHeight()) / 2);
            monitoringDialog.setLocation(x, y);
        }

        // Always refresh the status register values
        int retval = refreshMonitoringDialog();

        // Show the dialog
        if (retval > 0) {
            // refreshMonitoringDialog always returns 1, so the dialog is shown on every call.
            monitoringDialog.setVisible(true);
        }
    }





    /** Method to fill the monitoringDialog in with actual status information
     */
    private int refreshMonitoringDialog() {

        // Read all status register values
        getAllStatusRegs(addressString);

        // Labels and sreg share the index. The tooltip adds decimal and binary forms of the same
        // value.
        for (int i = 0; i < sreg.length; i++) {

            // Hex
            statusRegisterArray[i].setText("Register " + String.format("%02d", i) + ": " + String.format("%02X", sreg[i]));

            // Add tool tip text
            statusRegisterArray[i].setToolTipText(
                "dec:" + Integer.toString(sreg[i], 10) + "    " +
                "bin:" + Integer.toString(sreg[i], 2));
        }

        // Return a good status
        return 1;
    }





    /** Procedure to create and show the basicSettingsDialog JDialog.  The dialog is built
     * only once; subsequent calls only make the existing basicSettingsDialog visible.
     * Finally, this method will automatically refresh the dialog contents.
     */
    public void basicSettingsDialog() {

        // 1. Clean up the address number (remove any letters)
        addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);

        // The dialog is built once. Later calls skip straight to reloading registers and
        // refreshing fields. addressString is updated first, so every later read and write goes to
        // the selected node.
        if (basicSettingsDialog == null) {

            // 2. Create frame
            basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
            // The dialog is hidden, not disposed, so the components and their listeners stay valid
            // between openings.
            basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);  // Hide frame and don't close it

            // 3. Create the primary container with JPanels from top to bottom
            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            basicSettingsDialog.getContentPane().add(mainPanel);

            // Organize data presentation in a tabbedpane
            tabbedPane = new JTabbedPane();
            inputConditioningPanel      = new JPanel();
            xferPanel                   = new JPanel();
            outputConditioningPanel     = new JPanel();
            networkPanel                = new JPanel();

            tabbedPane.addTab("  Input signal conditioning  ", null, inputConditioningPanel, "Input signal conditioning");
            tabbedPane.addTab("  Up/Download to/from SDRAM  ",  null, xferPanel, "Upload to and download from DDR3 SDRAM");
            tabbedPane.addTab("  Output signal conditioning  ", null, outputConditioningPanel, "Output signal conditioning");
            tabbedPane.addTab("  Network  ",         null, networkPanel, "IP network configuration");
            mainPanel.add(tabbedPane);

            // Create the inputConditioningPanel panel content
            inputConditioningPanel.setLayout(new GridLayout(6, 2));
            inputConditioningPanel.setBorder(new TitledBorder(new EtchedBorder(), "Sampled input signal conditioning"));

            // sampledInputSelComboBox panel
            JPanel sampledInputSelPanel = new JPanel();
            sampledInputSelPanel.add(new JLabel("Sampled input from:"));
            sampledInputSelComboBox = new JComboBox<String>();
            sampledInputSelPanel.add(sampledInputSelComboBox);
            inputConditioningPanel.add(sampledInputSelPanel);
            // The entry order is the encoding of bits 2:0 of creg[0]. Register values 5 to 7 have
            // no entry and show as "Undefined".
            String sampledInputSelOptions[] = new String[] {
                "Undefined",
                "Right connector J8, 2*12-bit unsigned (COM-3504)",
                "Left connector J6, 2*10/12-bit unsigned (COM-30xx)",
                "Right connector J8, 2*10/12-bit unsigned (COM-30xx)",
                "Internal test mode: unmodulated carrier"
            };

            for (int i = 0; i < sampledInputSelOptions.length; i ++) {
                sampledInputSelComboBox.addItem(sampledInputSelOptions[i]);
            }

            // Real input checkbox
            realInputCheckBox = new JCheckBox("Real input");
            realInputCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            realInputCheckBox.setToolTipText("Select complex (I,Q) or real (I-only) input signal");
            inputConditioningPanel.add(realInputCheckBox);

            // Create extInputSamplingClkFreqPanel panel
            JPanel extInputSamplingClkFreqPanel = new JPanel();
            extInputSamplingClkFreqPanel.add(new JLabel("Sampling clock to external ADC/Receiver:"));
            extInputSamplingClkCheckBox = new JCheckBox();
            extInputSamplingClkFreqPanel.add(extInputSamplingClkCheckBox);
            extInputSamplingClkFreqTextField = new JTextField(9);
            extInputSamplingClkFreqTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            extInputSamplingClkFreqTextField.setToolTipText("Optional output sampling clock for an external ADC/receiver");
            extInputSamplingClkFreqPanel.add(extInputSamplingClkFreqTextField);
            extInputSamplingClkFreqPanel.add(new JLabel("Samples/s"));
            inputConditioningPanel.add(extInputSamplingClkFreqPanel);
            // This only toggles editing. Bit 7 of creg[1] is taken from the checkbox on apply.
            extInputSamplingClkCheckBox.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if (extInputSamplingClkCheckBox.isSelected()) {
                        extInputSamplingClkFreqTextField.setEditable(true);
                    } else {
                        extInputSamplingClkFreqTextField.setEditable(false);
                    }
                }
            });

            // Create measuredInputSamplingRatePanel panel
            JPanel measuredInputSamplingRatePanel = new JPanel();
            measuredInputSamplingRatePanel.add(new JLabel("Measured input sampling rate:"));
            measuredInputSamplingRateTextField = new JTextField(9);
            measuredInputSamplingRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            measuredInputSamplingRateTextField.setEditable(false);
            measuredInputSamplingRatePanel.add(measuredInputSamplingRateTextField);
            measuredInputSamplingRatePanel.add(new JLabel("Samples/s"));
            inputConditioningPanel.add(measuredInputSamplingRatePanel);

            // DC block checkbox
            dcBlockCheckBox = new JCheckBox("DC block");
            dcBlockCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            inputConditioningPanel.add(dcBlockCheckBox);

            // Create InputCenterFreq panel
            JPanel inputCenterFreqPanel = new JPanel();
            inputCenterFreqPanel.add(new JLabel("Input nominal center frequency:"));
            inputCenterFreqTextfield = new JTextField(9);
            inputCenterFreqTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
            inputCenterFreqPanel.add(inputCenterFreqTextfield);
            inputCenterFreqPanel.add(new JLabel("Hz"));
            inputConditioningPanel.add(inputCenterFreqPanel);

            // AGC checkboxes
            JPanel agcCheckBoxes = new JPanel();
            internalAGCcheckBox = new JCheckBox("Internal AGC");
            internalAGCcheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            internalAGCcheckBox.setToolTipText("When selecting internal AGC mode, the user is responsible for avoiding saturation at or prior to the A/D converter");
            agcCheckBoxes.add(internalAGCcheckBox);
            externalAGCcheckBox = new JCheckBox("External AGC");
            externalAGCcheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            agcCheckBoxes.add(externalAGCcheckBox);
            inputConditioningPanel.add(agcCheckBoxes);
            // The hidden gain field is still parsed and range-checked by setAgc.
            externalAGCcheckBox.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if (externalAGCcheckBox.isSelected()) {
                        agcPanel.setVisible(false);
                    } else {
                        agcPanel.setVisible(true);
                    }
                }
            });

            // External AGC gain
            agcPanel = new JPanel();
            agcPanel.add(new JLabel("External gain control:"));
            inputAGCgainTextField = new JTextField(4);
            inputAGCgainTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            agcPanel.add(inputAGCgainTextField);
            // The 0 to 4095 range matches the 12-bit split in setAgc.
            agcPanel.add(new JLabel("[0-4095]"));
            inputConditioningPanel.add(agcPanel);

            // Decimation
            JPanel decimationPanel = new JPanel();
            decimationPanel.add(new JLabel("Decimation ratio:"));
            inputConditioningPanel.add(decimationPanel);
            decimationRatioTextField = new JTextField(5);
            decimationRatioTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            decimationPanel.add(decimationRatioTextField);
            decimationPanel.add(new JLabel("[1-16384]"));

            // Create the up/down of the tabbedpane contents
            xferPanel.setLayout(new GridLayout(0, 2));
            xferPanel.setBorder(new TitledBorder(new EtchedBorder(), ""));
            uploadPanel             = new JPanel();
            downloadPanel           = new JPanel();
            xferPanel.add(uploadPanel);
            xferPanel.add(downloadPanel);

            // Create the uploadPanel panel content
            uploadPanel.setLayout(new GridLayout(0, 1));
            uploadPanel.setBorder(new TitledBorder(new EtchedBorder(), "Upload to DDR3 SDRAM"));

            // Input selection
            JPanel inputSelPanel = new JPanel();
            inputSelPanel.add(new JLabel("Input selection:"));
            inputSelComboBox = new JComboBox<String>();
            inputSelPanel.add(inputSelComboBox);
            uploadPanel.add(inputSelPanel);

            // The entry index is the low nibble of creg[15]. Values 9 to 15 show as "Undefined".
            // Ports 1024 and 1025 match the file sender workers.
            String inputSelOptions[] = new String[] {
                "Undefined",
                "LAN/TCP server, port 1024",
                "LAN/UDP server, port 1025",
                "sampled input waveform, after conditioning",
                "digital inputs (no conditioning), left connector",
                "digital inputs (no conditioning), right connector",
                "VITA 49 formatted input waveform from LAN/UDP (future)",
                "NASA SDDS formatted input waveform from LAN/UDP (future)",
                "factory test",
                };

            for (int i = 0; i < inputSelOptions.length; i ++) {
                inputSelComboBox.addItem(inputSelOptions[i]);
            }

            // Define and add action listener
            inputSelComboBox.addActionListener(new ActionListener() {
                // The width is refreshed first so that fixed-width inputs override whatever
                // creg[16] shows.
                public void actionPerformed(ActionEvent e) {
                    // Refresh upload data width
                    getUploadDataWidth();

                    // Show the upload file controls only for LAN inputs
                    int inputSel = inputSelComboBox.getSelectedIndex();
                    // File controls appear only for the LAN inputs, the only ones for which
                    // set_creg25 sends a file. The conditioning tab is enabled for inputs 3, 6 and
                    // 7.
                    if (inputSel == 1 || inputSel == 2) {
                        uploadFilePanel.setVisible(true);
                        matlabCompatibleInfileFilePanel.setVisible(true);
                    } else {
                        uploadFilePanel.setVisible(false);
                        matlabCompatibleInfileFilePanel.setVisible(false);
                    }

                    // Enable/disable inputConditioningPanel
                    if (inputSel == 3 || inputSel == 6 || inputSel == 7) {
                        inputConditioningPanel.setEnabled(true);
                    } else {
                        inputConditioningPanel.setEnabled(false);
                    }
                }
            });

            // Browse upload file selection button
            final JFileChooser uploadFc = new JFileChooser();
            uploadFilePanel = new JPanel();
            uploadFilePanel.add(new JLabel("Upload file:"));
            uploadFileTextField = new JTextField(30);
            uploadFileTextField.setToolTipText("Browse upload file. Leave empty if external TCP/UDP client provides upload data");
            uploadFilePanel.add(uploadFileTextField);
            JButton browseUploadFileButton = new JButton("  ...  ");
            browseUploadFileButton.setFont(new Font("arial", 1, 12) );
            browseUploadFileButton.setToolTipText("Browse upload file");
            browseUploadFileButton.setFocusPainted(false);
            browseUploadFileButton.setMargin(new Insets(0, 0, 0, 0));
            uploadFilePanel.add(browseUploadFileButton, BorderLayout.EAST);
            uploadPanel.add(uploadFilePanel);
            browseUploadFileButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Open the file chooser to select the upload file
                    uploadFc.setCurrentDirectory(new File(UserPreferences.getPGdefaultUploadFileDir()));
                    int retval = uploadFc.showOpenDialog(basicSettingsDialog);
                    if (retval == JFileChooser.APPROVE_OPTION) {
                        // Selected upload file and its absolute path
                        uploadFile = uploadFc.getSelectedFile();
                        // The chosen path is saved as the default upload directory preference.
                        uploadFileTextField.setText(uploadFile.getAbsolutePath());
                        UserPreferences.setPGdefaultUploadFileDir(uploadFileTextField.getText());

                        // Store the file size as the new window length and display it
                        uploadFileSize = uploadFile.length();
                        // The raw file size in bytes becomes the window length. Rounding to 8-byte
                        // words happens only on apply.
                        uploadWindowLength = uploadFileSize;
                        reformatUploadWindowLength();
                    }
                }
            });

            // Whether the input file is a tab-delimited text file
            matlabCompatibleInfileFilePanel = new JPanel();
            matlabCompatibleInfileCheckBox = new JCheckBox("Tab-delimited input text file");
            matlabCompatibleInfileFilePanel.add(matlabCompatibleInfileCheckBox);
            uploadPanel.add(matlabCompatibleInfileFilePanel);

            // InputWidth
            JPanel inputWidthPanel = new JPanel();
            inputWidthPanel.add(new JLabel("Input width:"));
            uploadDataWidthComboBox = new JComboBox<String>();
            inputWidthPanel.add(uploadDataWidthComboBox);
            // Index n (1 to 7) means 2^(n-1) bits. The order must match get_creg16 and set_creg16.
            String inputWidthOptions[] = new String[] {"undefined",
                                                       "1",     "2",  "4",  "8",
                                                       "16",
                                                       "32",
                                                       "64"};
            for (int i = 0; i < inputWidthOptions.length; i ++) {
                uploadDataWidthComboBox.addItem(inputWidthOptions[i]);
            }
            inputWidthPanel.add(new JLabel("bits"));
            uploadPanel.add(inputWidthPanel);

            // Create uploadStartAddr field
            JPanel uploadStartAddrPanel = new JPanel();
            uploadStartAddrPanel.add(new JLabel("Upload start address:"));
            uploadStartAddrTextField = new JTextField(10);
            uploadStartAddrTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            // Parsed when focus leaves the field, in the base chosen by the format combo.
            uploadStartAddrTextField.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    setUploadStartAddr0();
                }
            });
            uploadStartAddrPanel.add(uploadStartAddrTextField);
            uploadStartAddrFormatComboBox = new JComboBox<String>();
            // The same Dec/Hex array fills all four format combos. Index 0 and 1 select base 10
            // and 16 for parsing and %d or %08X for display.
            String addrFormatOptions[] = new String[] {"Dec", "Hex"};
            for (int i = 0; i < addrFormatOptions.length; i ++) {
                uploadStartAddrFormatComboBox.addItem(addrFormatOptions[i]);
            }
            uploadStartAddrFormatComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    reformatUploadStartAddr();
                }
            });
            uploadStartAddrPanel.add(uploadStartAddrFormatComboBox);
            uploadStartAddrPanel.add(new JLabel("Bytes"));
            uploadPanel.add(uploadStartAddrPanel);

            // Create upload window length field
            JPanel uploadWindowLengthPanel = new JPanel();
            uploadWindowLengthPanel.add(new JLabel("Upload window length:"));
            uploadWindowLengthTextField = new JTextField(10);
            uploadWindowLengthTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            uploadWindowLengthTextField.setToolTipText("Upper limit. Actual upload size may be smaller if input file is smaller");
            uploadWindowLengthTextField.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    setUploadWindowLength0();
                }
            });
            uploadWindowLengthPanel.add(uploadWindowLengthTextField);
            uploadWindowLengthFormatComboBox = new JComboBox<String>();
            for (int i = 0; i < addrFormatOptions.length; i ++) {
                uploadWindowLengthFormatComboBox.addItem(addrFormatOptions[i]);
            }
            uploadWindowLengthFormatComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    reformatUploadWindowLength();
                }
            });
            uploadWindowLengthPanel.add(uploadWindowLengthFormatComboBox);
            uploadWindowLengthPanel.add(new JLabel("Bytes"));
            uploadPanel.add(uploadWindowLengthPanel);

            // Create the upload transaction panel
            JPanel uploadTransactionPanel = new JPanel();
            uploadTransactionPanel.add(new JLabel("Upload transaction:"));
            uploadTransactionComboBox = new JComboBox<String>();
            String uploadTransactionOptions[] = new String[] {
                    "No transaction",                                   // 0b000
                    "Immediate upload start",                           // 0b001
                    "Upload start upon external trigger",               // 0b010
                    "Stop upload"                                       // 0b011
            };
            for (int i = 0; i < uploadTransactionOptions.length; i ++) {
                uploadTransactionComboBox.addItem(uploadTransactionOptions[i]);
            }
            uploadTransactionPanel.add(uploadTransactionComboBox);
            uploadPanel.add(uploadTransactionPanel);

            // Add a progressbar to monitor the transfer
            uploadProgressBar = new JProgressBar();
            uploadProgressBar.setIndeterminate(false);
            uploadProgressBar.setStringPainted(true);
            uploadProgressBar.setMaximum(100);
            uploadProgressBar.setSize(30,5);
            uploadProgressBar.setVisible(false);
            uploadPanel.add(uploadProgressBar);
            uploadMonitoringLabel = new JLabel("");
            uploadPanel.add(uploadMonitoringLabel);

            // Create the downloadPanel panel content
            downloadPanel.setLayout(new GridLayout(0, 1));
            downloadPanel.setBorder(new TitledBorder(new EtchedBorder(), "Download from DDR3 SDRAM"));

            // Output selection
            JPanel outputSelPanel = new JPanel();
            outputSelPanel.add(new JLabel("Output selection:"));
            outputSelComboBox = new JComboBox<String>();
            outputSelPanel.add(outputSelComboBox);
            downloadPanel.add(outputSelPanel);

            // The entry index is the low nibble of creg[36]. Values 7 to 15 show as "Undefined".
            String outputSelOptions[] = new String[] {
                "Undefined",
                "LAN/TCP server, port 1026",
                "LAN/UDP packets",
                "sampled output waveform, through output conditioning",
                "digital output (no conditioning), right connector",
                "VITA 49 formatted output waveform to LAN/UDP (future)",
                "NASA SDDS formatted output waveform to LAN/UDP (future)"
                };

            for (int i = 0; i < outputSelOptions.length; i ++) {
                outputSelComboBox.addItem(outputSelOptions[i]);
            }

            // Define and add action listener
            outputSelComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Refresh download data width
                    getDownloadDataWidth();

                    // Show the download file controls for LAN outputs, the sampling rate entry otherwise
                    int outputSel = outputSelComboBox.getSelectedIndex();
                    // A non-LAN output also clears the tab-delimited checkbox, so
                    // storeUserPreferences saves it as off.
                    if (outputSel == 1 || outputSel == 2) {
                        downloadFilePanel.setVisible(true);
                        matlabCompatibleOutfileFilePanel.setVisible(true);
                        downloadSamplingRatePanel.setVisible(false);
                    } else {
                        downloadFilePanel.setVisible(false);
                        matlabCompatibleOutfileCheckBox.setSelected(false);
                        matlabCompatibleOutfileFilePanel.setVisible(false);
                        downloadSamplingRatePanel.setVisible(true);
                    }

                    // Enable UDP destination IP address for UDP packet mode
                    if (outputSel == 2 || outputSel == 5 || outputSel == 6) {
                        // setUdpTxDestPort checks this port panel's visibility, so the port
                        // registers are only validated and written for outputs 2, 5 and 6.
                        destIPPanel.setVisible(true);
                        udpTxDestPortPanel.setVisible(true);
                    } else {
                        destIPPanel.setVisible(false);
                        udpTxDestPortPanel.setVisible(false);
                    }

                    // Enable/disable outputConditioningPanel
                    if (outputSel == 3 || outputSel == 5 || outputSel == 6) {
                        outputConditioningPanel.setEnabled(true);
                    } else {
                        outputConditioningPanel.setEnabled(false);
                    }
                }
            });

            // Browse file selection button (from within the download option)
            final JFileChooser downloadFc = new JFileChooser();
            downloadFilePanel = new JPanel();
            downloadFilePanel.add(new JLabel("Download to file:"));
            downloadFileTextField = new JTextField(30);
            downloadFileTextField.setToolTipText("Browse download file destination. Leave empty if external TCP/UDP client awaits download data");
            downloadFilePanel.add(downloadFileTextField);
            JButton browseDownloadFileButton = new JButton("  ...  ");
            browseDownloadFileButton.setFont(new Font("arial", 1, 12) );
            browseDownloadFileButton.setToolTipText("Browse download file destination. Leave empty if external TCP/UDP client awaits download data");
            browseDownloadFileButton.setFocusPainted(false);
            browseDownloadFileButton.setMargin(new Insets(0, 0, 0, 0));
            downloadFilePanel.add(browseDownloadFileButton, BorderLayout.EAST);
            downloadPanel.add(downloadFilePanel);
            browseDownloadFileButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Open the file chooser to select the download file
                    downloadFc.setCurrentDirectory(new File(UserPreferences.getLAdefaultDownloadFileDir()));
                    int retval = downloadFc.showOpenDialog(basicSettingsDialog);
                    if (retval == JFileChooser.APPROVE_OPTION) {
                        // Selected download file and its absolute path
                        downloadFile = downloadFc.getSelectedFile();
                        downloadFileTextField.setText(downloadFile.getAbsolutePath());
                        UserPreferences.setLAdefaultDownloadFileDir(downloadFileTextField.getText());
                    }
                }
            });

            // Whether the output file is a tab-delimited text file
            matlabCompatibleOutfileFilePanel = new JPanel();
            matlabCompatibleOutfileCheckBox = new JCheckBox("Tab-delimited output text file");
            matlabCompatibleOutfileFilePanel.add(matlabCompatibleOutfileCheckBox);
            downloadPanel.add(matlabCompatibleOutfileFilePanel);

            // OutputWidth
            JPanel outputWidthPanel = new JPanel();
            outputWidthPanel.add(new JLabel("Output width:"));
            downloadDataWidthComboBox = new JComboBox<String>();
            outputWidthPanel.add(downloadDataWidthComboBox);
            String outputWidthOptions[] = new String[] {"undefined",
                                                        "1",    "2",    "4",    "8",
                                                        "16",
                                                        "32",
                                                        "64"
                                                        };
            for (int i = 0; i < outputWidthOptions.length; i ++) {
                downloadDataWidthComboBox.addItem(outputWidthOptions[i]);
            }
            outputWidthPanel.add(new JLabel("bits"));
            downloadPanel.add(outputWidthPanel);

            // Create downloadStartAddr field
            JPanel downloadStartAddrPanel = new JPanel();
            downloadStartAddrPanel.add(new JLabel("Download start address:"));
            downloadStartAddrTextField = new JTextField(10);
            downloadStartAddrTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            downloadStartAddrTextField.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    setDownloadStartAddr0();
                }
            });
            downloadStartAddrPanel.add(downloadStartAddrTextField);
            downloadStartAddrFormatComboBox = new JComboBox<String>();
            for (int i = 0; i < addrFormatOptions.length; i ++) {
                downloadStartAddrFormatComboBox.addItem(addrFormatOptions[i]);
            }
            downloadStartAddrFormatComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    reformatDownloadStartAddr();
                }
            });
            downloadStartAddrPanel.add(downloadStartAddrFormatComboBox);
            downloadStartAddrPanel.add(new JLabel("Bytes"));
            downloadPanel.add(downloadStartAddrPanel);

            // Create download window length field
            JPanel downloadWindowLengthPanel = new JPanel();
            downloadWindowLengthPanel.add(new JLabel("Download window length:"));
            downloadWindowLengthTextField = new JTextField(10);
            downloadWindowLengthTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            downloadWindowLengthTextField.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    setDownloadWindowLength0();
                }
            });
            downloadWindowLengthPanel.add(downloadWindowLengthTextField);
            downloadWindowLengthFormatComboBox = new JComboBox<String>();
            for (int i = 0; i < addrFormatOptions.length; i ++) {
                downloadWindowLengthFormatComboBox.addItem(addrFormatOptions[i]);
            }
            downloadWindowLengthFormatComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    reformatDownloadWindowLength();
                }
            });
            downloadWindowLengthPanel.add(downloadWindowLengthFormatComboBox);
            downloadWindowLengthPanel.add(new JLabel("Bytes"));
            downloadPanel.add(downloadWindowLengthPanel);

            // Create the download transaction panel
            JPanel downloadTransactionPanel = new JPanel();
            downloadTransactionPanel.add(new JLabel("Download transaction:"));
            downloadTransactionComboBox = new JComboBox<String>();
            // The index is also the value set_creg35 writes to register 35. get_creg35 maps 6 and
            // 7 back to "No transaction".
            String downloadTransactionOptions[] = new String[] {
                                                                "No transaction",                                   // 0b000
                                                                "Single waveform playback, immediate start",        // 0b001
                                                                "Continuous (circular) waveform playback, immediate start",   // 0b010
                                                                "Single waveform playback, after external trigger", // 0b011
                                                                "Continuous (circular) waveform playback, after external trigger",    // 0b100
                                                                "Immediate stop current download",                  // 0b101
                                                                };
            for (int i = 0; i < downloadTransactionOptions.length; i ++) {
                downloadTransactionComboBox.addItem(downloadTransactionOptions[i]);
            }
            downloadTransactionPanel.add(downloadTransactionComboBox);
            downloadPanel.add(downloadTransactionPanel);

            // Create downloadSamplingRate field
            downloadSamplingRatePanel = new JPanel();
            downloadSamplingRatePanel.add(new JLabel("Regulate download sampling rate:"));
            downloadSamplingRateTextField = new JTextField(9);
            downloadSamplingRateTextField.setToolTipText("Download sampling rate prior to any interpolation");
            downloadSamplingRatePanel.add(downloadSamplingRateTextField);
            downloadSamplingRatePanel.add(new JLabel("Samples/s"));
            downloadPanel.add(downloadSamplingRatePanel);

            // Add a progressbar to monitor the transfer
            downloadProgressBar = new JProgressBar();
            downloadProgressBar.setIndeterminate(false);
            downloadProgressBar.setStringPainted(true);
            downloadProgressBar.setMaximum(100);
            downloadProgressBar.setSize(30,5);
            downloadProgressBar.setVisible(false);
            downloadPanel.add(downloadProgressBar);
            downloadMonitoringLabel = new JLabel("");
            downloadPanel.add(downloadMonitoringLabel);

            // Create the outputConditioningPanel panel content
            outputConditioningPanel.setLayout(new GridLayout(2, 2));
            outputConditioningPanel.setBorder(new TitledBorder(new EtchedBorder(), "Sampled output signal Conditioning"));

            // Create extOutputSamplingClkFreqPanel panel
            JPanel extOutputSamplingClkFreqPanel = new JPanel();
            extOutputSamplingClkFreqPanel.add(new JLabel("Sampling clock to external DAC:"));
            extOutputSamplingClkCheckBox = new JCheckBox();
            extOutputSamplingClkFreqPanel.add(extOutputSamplingClkCheckBox);
            extOutputSamplingClkFreqTextField = new JTextField(9);
            extOutputSamplingClkFreqTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            extOutputSamplingClkFreqTextField.setToolTipText("Optional output sampling clock for an external ADC/receiver");
            extOutputSamplingClkFreqPanel.add(extOutputSamplingClkFreqTextField);
            extOutputSamplingClkFreqPanel.add(new JLabel("Samples/s"));
            outputConditioningPanel.add(extOutputSamplingClkFreqPanel);
            extOutputSamplingClkCheckBox.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if (extOutputSamplingClkCheckBox.isSelected()) {
                        extOutputSamplingClkFreqTextField.setEditable(true);
                    } else {
                        extOutputSamplingClkFreqTextField.setEditable(false);
                    }
                }
            });

            // Create OutputFreqTranslation panel
            JPanel outputFreqTranslationPanel = new JPanel();
            outputFreqTranslationPanel.add(new JLabel("Frequency translation:"));
            outputFreqTranslationTextfield = new JTextField(9);
            outputFreqTranslationTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
            outputFreqTranslationPanel.add(outputFreqTranslationTextfield);
            outputFreqTranslationPanel.add(new JLabel("Hz"));
            outputConditioningPanel.add(outputFreqTranslationPanel);

            // Interpolation
            JPanel outputInterpolationPanel = new JPanel();
            outputInterpolationPanel.add(new JLabel("Interpolation ratio:"));
            outputConditioningPanel.add(outputInterpolationPanel);
            outputInterpolationTextField = new JTextField(5);
            outputInterpolationTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            outputInterpolationPanel.add(outputInterpolationTextField);
            outputInterpolationPanel.add(new JLabel("[1-16384]"));

            // Output gain
            JPanel outputGainPanel = new JPanel();
            outputGainPanel.add(new JLabel("Output gain:"));
            outputGainTextField = new JTextField(4);
            outputGainTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            outputGainPanel.add(outputGainTextField);
            // 4.0 is the top gain, which gives 16384 in registers 83 and 84.
            outputGainPanel.add(new JLabel("[0.0-4.0]"));
            outputConditioningPanel.add(outputGainPanel);

            // Network tab text fields
            networkPanel.setLayout(new GridLayout(6, 2));
            networkPanel.setBorder(new TitledBorder(new EtchedBorder(), "Network"));

            // extFreqRefCheckBox panel
            JPanel extFreqRefCheckBoxPanel = new JPanel();
            extFreqRefCheckBox = new JCheckBox("External frequency reference");
            extFreqRefCheckBox.setToolTipText("Select internal frequency reference or external (J7) high-stability 10 MHz clock");
            extFreqRefCheckBoxPanel.add(extFreqRefCheckBox);
            networkPanel.add(extFreqRefCheckBoxPanel);

            // IP address panel
            IPAddressPanel = new JPanel();
            IPAddressPanel.add(new JLabel("IP-address:"));
            networkPanel.add(IPAddressPanel);
            IPaddress1Field = new IPAddressTextFieldCollection("IP-address", false);
            IPAddressPanel.add(IPaddress1Field);

            // IP multicast address panel
            JPanel IPMulticastAddress1Panel = new JPanel();
            IPMulticastAddress1Panel.add(new JLabel("Multicast IP address:"));
            networkPanel.add(IPMulticastAddress1Panel);
            IPMulticastAddress1Field = new IPAddressTextFieldCollection("IP address", false);
            IPMulticastAddress1Panel.add(IPMulticastAddress1Field);

            // Subnet mask panel
            JPanel subnetMaskPanel = new JPanel();
            subnetMaskPanel.add(new JLabel("Subnet mask:"));
            networkPanel.add(subnetMaskPanel);
            subnetMaskField = new IPAddressTextFieldCollection("IP address", false);
            subnetMaskPanel.add(subnetMaskField);

            // Gateway address panel
            JPanel gatewayAddrPanel = new JPanel();
            gatewayAddrPanel.add(new JLabel("Gateway address:"));
            networkPanel.add(gatewayAddrPanel);
            gatewayAddrField = new IPAddressTextFieldCollection("IP address", false);
            gatewayAddrPanel.add(gatewayAddrField);

            // Destination IP panel
            destIPPanel = new JPanel();
            destIPPanel.add(new JLabel("Destination IP address:"));
            networkPanel.add(destIPPanel);
            destIPField = new IPAddressTextFieldCollection("IP address", false);
            destIPPanel.add(destIPField);

            // UDP tx destination port
            udpTxDestPortPanel = new JPanel();
            udpTxDestPortPanel.add(new JLabel("UDP tx destination port:"));
            udpTxDestPortTextField = new JTextField(5);
            udpTxDestPortTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            udpTxDestPortPanel.add(udpTxDestPortTextField);
            networkPanel.add(udpTxDestPortPanel);

            // MAC address
            macAddrPanel = new JPanel();
            macAddrPanel.add(new JLabel("MAC address:"));
            macAddrTextField = new JTextField(16);
            macAddrTextField.setEditable(false);
            macAddrPanel.add(macAddrTextField);
            macAddrPanel.setToolTipText("Unique MAC address (fixed in hardware)");
            networkPanel.add(macAddrPanel);

            // 4. Create the lowest container panel content with buttons
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            mainPanel.add(buttonPanel);

            // 5. Default button
            JButton defaultButton = new JButton("Restore Default");
            defaultButton.setPreferredSize(new java.awt.Dimension(120, 30));
            buttonPanel.add(defaultButton);
            // Restore Default only rewrites the local creg and redisplays. Nothing reaches the
            // module until Apply or Ok. It runs on the event thread without the
            // aButtonIsAlreadyPressed guard.
            defaultButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Ask the user whether he really wants to wipe out the settings
                    messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
                    errorDialogTitle = "Confirm resetting to default configuration";
                    int optionDialogResponse =
                        JOptionPane.showConfirmDialog(
                            basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                    if (optionDialogResponse == JOptionPane.YES_OPTION) {

                        // Refresh the variables contents and update the display
                        resetDefaultConfig();
                        refreshBasicSettingsDialog();
                    }
                }
            });

            // Apply button
            int horizButtonSize = 75;
            JButton applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new java.awt.Dimension(horizButtonSize, 30));
            buttonPanel.add(applyButton);
            applyButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        // Runs off the event thread, so the PLL search and register traffic do not
                        // freeze the dialog. done() clears the flag even when the work throws, and
                        // other guarded buttons are ignored until then.
                        javax.swing.SwingWorker swingWorker = new javax.swing.SwingWorker() {
                            protected Integer doInBackground() throws Exception {
                                settingsExecute(false);   // Apply
                                return 0;
                            }
                            protected void done() {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.execute();
                    }
                }
            });

            // Ok button
            JButton okButton = new JButton("Ok");
            okButton.setPreferredSize(new java.awt.Dimension(horizButtonSize, 30));
            buttonPanel.add(okButton);
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        javax.swing.SwingWorker swingWorker = new javax.swing.SwingWorker() {
                            protected Integer doInBackground() throws Exception {
                                // Ok applies with panelExitAfterStoring false and closes the
                                // dialog in done(), whatever status the apply reached.
                                settingsExecute(false);   // Apply
                                return 0;
                            }
                            protected void done() {
                                MainFrame.aButtonIsAlreadyPressed = false;
                                closeAndDisposeBasicSettingsDialog();
                            }
                        };
                        swingWorker.execute();
                    }
                }
            });

            // Advanced button
            JButton advanceButton = new JButton("Advanced");
            advanceButton.setPreferredSize(new java.awt.Dimension(100, 30));
            buttonPanel.add(advanceButton);
            advanceButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        javax.swing.SwingWorker swingWorker = new javax.swing.SwingWorker() {
                            protected Integer doInBackground() throws Exception {
                                SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
                                return 0;
                            }
                            protected void done() {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.execute();
                    }
                }
            });

            // Cancel button
            JButton cancelButton = new JButton("Cancel");
            cancelButton.setPreferredSize(new java.awt.Dimension(horizButtonSize, 30));
            buttonPanel.add(cancelButton);
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Nothing is written. Pending edits are discarded the next time the dialog
                    // opens, because it reloads every field.
                    basicSettingsDialog.setVisible(false);
                }
            });

            // Enable window resizing, pack and set location
            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);         // Width can be resized if needed
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            int x = (int)( (d.getWidth()  - basicSettingsDialog.getWidth()) / 2);
            int y = (int)( (d.getHeight() - basicSettingsDialog.getHeight()) / 2);
            basicSettingsDialog.setLocation(x, y);
        }

        // Need to always update the contents of the panel by reading from the control and status registers
        getAllStatusRegs(addressString);
        // Status registers are read first because they supply the MAC address. Preferences set the
        // Dec/Hex combos before the refresh, so addresses come out in the chosen base. The format
        // listeners briefly re-render stale values, which the refresh then overwrites.
        getUserPreferences();
        getAllControlRegs(addressString);
        refreshBasicSettingsDialog();

        // Show the dialog
        basicSettingsDialog.setVisible(true);
    }





    /** Method to store the settings dialog contents in the user preferences and send them
     * to the card.
     */
    private void settingsExecute(boolean panelExitAfterStoring) {

        // Store current settings in the user preferences
        storeUserPreferences();

        // Need to copy contents of basicSettingsDialog JDialog to the com block
        int retval = storeSettingInVelnoTor(panelExitAfterStoring);

        // Hide the dialog
        if (retval > 0 && panelExitAfterStoring) {
            // Only a positive status with panelExitAfterStoring hides the dialog. Preferences were
            // stored before the registers, so they are kept even when a register step fails.
            basicSettingsDialog.setVisible(false);
        }
    }





    private int refreshBasicSettingsDialog() {

        // Input tab
        get_creg0();
        getExtInputSamplingClkFreq();
        // Must come before getInputCenterFreq, which converts with the isr_double set here.
        getInputSamplingRate();
        get_creg6();
        getAgc();
        getInputCenterFreq();
        getDecimationRatio();
        // Must come before getUploadDataWidth, so that forced widths follow the input selection
        // just loaded.
        getInputSel();

        // Upload and download tabs
        getUploadDataWidth();
        getUploadStartAddr();
        getUploadWindowLength();
        get_creg25();
        getDownloadStartAddr();
        getDownloadWindowLength();
        get_creg35();
        getOutputSel();
        // Runs after getOutputSel, so forced widths follow the output selection just loaded.
        getDownloadDataWidth();

        // Output conditioning tab
        getExtOutputSamplingClkFreq();
        getOutputInterpolation();
        getOutputFreqTranslation();
        getOutputGain();
        getDownloadSamplingRate();

        // Network tab
        getIPAddress1();
        getMulticastIPAddress1();
        getSubnetMask();
        getGatewayAddr();
        getDestIP();
        getUdpTxDestPort();
        // The MAC comes from status registers 32 to 37, read in basicSettingsDialog before this
        // refresh.
        getMacAddr();

        // Repaint the JDialog once done with the updates
        basicSettingsDialog.repaint();

        // Finally, return a good status
        return 1;
    }





    /** Method to take the content of each field in the settings dialog and set the control registers
     * using a hardware upload
     */
    private int storeSettingInVelnoTor(boolean panelExitAfterStoring) {
        // Define the return status variable
        int status = -1;

        // Get all control registers in TMP mode in a separate array
        getAllTemporaryControlRegs();

        // Input tab
        status = set_creg0();
        // Each step runs only while every earlier step returned a positive status. On the first
        // failure the remaining registers are not written. Registers already written stay written,
        // and creg keeps any values set before the failure. This local status hides the field of
        // the same name, which only set_creg35 uses. getAllTemporaryControlRegs runs first so that
        // each setter can compare with the module's temporary copy and skip registers that did not
        // change.
        if (status > 0) status = setExtInputSamplingClkFreq();
        if (status > 0) status = setAgc();
        if (status > 0) status = setInputCenterFreq();
        if (status > 0) status = setDecimationRatio();
        if (status > 0) status = setInputSel();

        // Upload and download tabs
        if (status > 0) status = set_creg16();
        if (status > 0) status = setUploadStartAddr();
        if (status > 0) status = setUploadWindowLength();
        if (status > 0) status = setDownloadStartAddr();
        if (status > 0) status = setDownloadWindowLength();
        // setDownloadSamplingRate runs before setExtOutputSamplingClkFreq, so it converts with the
        // fclktxout left by the last refresh or apply, not with the output clock typed in this
        // pass.
        if (status > 0) status = setDownloadSamplingRate();
        if (status > 0) status = setOutputSel();
        if (status > 0) status = set_creg37();

        // Output conditioning tab
        if (status > 0) status = setExtOutputSamplingClkFreq();
        if (status > 0) status = setOutputInterpolation();
        // setOutputFreqTranslation runs after setExtOutputSamplingClkFreq, so it converts with the
        // output clock parsed in this pass.
        if (status > 0) status = setOutputFreqTranslation();
        if (status > 0) status = setOutputGain();

        // Network tab
        if (status > 0) status = setIPAddress1();
        if (status > 0) status = setMulticastIPAddress1();
        if (status > 0) status = setSubnetMask();
        if (status > 0) status = setGatewayAddr();
        if (status > 0) status = setDestIP();
        // Register 84 is written whenever this block is entered, even if setUdpTxDestPort returns
        // 0. setOutputGain already wrote it earlier, but only when it differed from the temporary
        // copy.
        if (status > 0) {
            status = setUdpTxDestPort();
            // Always write control register 84 to the module
            String reg_hex = String.format("%02X", creg[84]); Comms.setRegister(addressString, "84", reg_hex);
        }
        // The two transaction registers go last, so every configuration register in this pass is
        // written before an upload or download is started. The file workers also read creg[44] to
        // creg[47] at this point, so they use the IP address that was just applied.
        if (status > 0) status = set_creg25();
        if (status > 0) status = set_creg35();

        // Return the latest status
        return status;
    }




    /** Method to reset the control registers to their default configuration
     */
    private void resetDefaultConfig() {
        // Input signal conditioning tab
        creg[0]         = 0x01;  // Sampled input selection
        // Only the local creg changes here. Indexes 26, 42, 43 and 66 to 70 are not assigned and
        // keep their current values.
        creg[1]         = 0x01;
        creg[2]         = 0x40;
        creg[3]         = 0x00;
        creg[4]         = 0x50;
        creg[5]         = 0x00;
        creg[6]         = 0x0C;
        creg[7]         = 0x80;
        creg[8]         = 0x0A;
        creg[9]         = 0x00;
        creg[10]        = 0x00;
        creg[11]        = 0x00;
        creg[12]        = 0x00;
        creg[13]        = 0x01;
        creg[14]        = 0x00;
        creg[15]        = 0x03;  // Input selection: sampled input waveform

        // Upload waveform to DDR3 SDRAM and download waveform from DDR3 SDRAM tabs
        creg[16]        = 0x20; // Upload data width: 32 bits
        creg[17]        = 0x00;
        creg[18]        = 0x00;
        creg[19]        = 0x00;
        creg[20]        = 0x00;
        creg[21]        = 0x09;
        creg[22]        = 0x3D;
        creg[23]        = 0x00;
        creg[24]        = 0x00;
        creg[25]        = 0x00;  // Upload transaction type
        creg[27]        = 0x00;
        creg[28]        = 0x00;
        creg[29]        = 0x00;
        creg[30]        = 0x00;
        creg[31]        = 0x09;
        creg[32]        = 0x3D;
        creg[33]        = 0x00;
        creg[34]        = 0x00;
        creg[35]        = 0x00;  // Download transaction type
        creg[36]        = 0x12;
        creg[37]        = 0x08;
        creg[38]        = 0x00;
        creg[39]        = 0x00;
        creg[40]        = 0x00;
        creg[41]        = 0x64;
        // Network tab
        creg[44]        = 0xAC;  // IP address (172.16.1.128)
        creg[45]        = 0x10;
        creg[46]        = 0x01;
        creg[47]        = 0x80;
        creg[48]        = 0xFF;  // Subnet mask (255.255.255.0)
        creg[49]        = 0xFF;
        creg[50]        = 0xFF;
        creg[51]        = 0x00;
        creg[52]        = 0xAC;  // Gateway address (172.16.1.3)
        creg[53]        = 0x10;
        creg[54]        = 0x01;
        creg[55]        = 0x03;
        creg[56]        = 0xE1;  // Multicast IP address (225.0.0.1)
        creg[57]        = 0x00;
        creg[58]        = 0x00;
        creg[59]        = 0x01;
        creg[60]        = 0xAC;  // UDP tx destination IP address (172.16.1.68)
        creg[61]        = 0x10;
        creg[62]        = 0x01;
        creg[63]        = 0x44;
        creg[64]        = 0x01;  // UDP tx destination port (1025)
        creg[65]        = 0x04;
        // Output signal conditioning tab
        creg[71]        = 0x85;
        creg[72]        = 0x00;
        creg[73]        = 0x01;
        creg[74]        = 0x28;
        creg[75]        = 0x00;
        creg[76]        = 0x02;
        creg[77]        = 0x00;
        creg[78]        = 0x00;
        creg[79]        = 0x00;
        creg[80]        = 0x00;
        creg[81]        = 0x00;
        creg[82]        = 0x00;
        creg[83]        = 0x00;
        creg[84]        = 0x10;
    }




    /** Method to load all of the control registers for the specified module.
     */
    public void getAllControlRegs(String addressString) {

        // Simulation mode: use default values
        if (UserPreferences.getCommSimIsSelectedByDefault()) {

            // Check if the register have already been initialized to something different than "0"
            if (creg[44] != 0) {
                // Simulation loads defaults only once, using a nonzero first IP octet as the
                // marker. A configuration whose first IP octet is 0 reloads the defaults on the
                // next call.
                return;
            }

            // set the firmware option
            fw_option = "A";

            // Return some default values as if loaded from the module itself
            resetDefaultConfig();
            // Simulation uses option A, which fixes the output clock at 125e6 in
            // getExtOutputSamplingClkFreq.
            return;

        }

        // Ask for multiple registers and interpret the results
        String reg_hex = Comms.queryMultipleRegister(addressString, creg.length, 0);

        // Parse received string, two characters at a time
        for (int i = 0 ; i < reg_hex.length()/2; i++) {
            // The reply is two hex digits per register. A short reply leaves the remaining entries
            // unchanged, and a pair that does not parse keeps the old value. Pairs beyond the
            // array throw inside the try and are ignored.
            try {
                creg[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);
            } catch (Exception ex) {
                // Do nothing
            }
        }

        // Get the upload transaction and download transaction control register
        String reg25s = Comms.queryTemporaryRegister(addressString, "25");
        // The transaction registers are re-read from the temporary set because set_creg25 and
        // set_creg35 write them with setRegisterTemporary.
        String reg35s = Comms.queryTemporaryRegister(addressString, "35");
        // Parse the transaction registers
        try {
            // A bad reply for 25 also skips 35, since both share one try.
            creg[25] = Integer.parseInt(reg25s,16);
            creg[35] = Integer.parseInt(reg35s,16);
        } catch (Exception ex) {
            // Do nothing
        }
    }




    /** Method to get all the TMP control registers for the upload and download method
     */
    private void getAllTemporaryControlRegs() {
        // Simulation mode: copy the default values
        if (UserPreferences.getCommSimIsSelectedByDefault()) {

            // Check if the register have already been initialized to something different than "0"
            if (cregt[44] != 0) {
                // In simulation, cregt is copied from creg only once. Later applies compare
                // against that first snapshot.
                return;
            }

            // set the firmware option by default to A
            fw_option = "A";

            // Copy the creg array
            for (int i = 0; i < cregt.length; i++) {
                cregt[i] = creg[i];
            }
            return;
        }

        // Ask for multiple temporary registers and interpret the results
        String reg_hex = Comms.queryMultipleTemporaryRegister(addressString, cregt.length, 0);

        // Parse received string, two characters at a time
        for (int i = 0 ; i < reg_hex.length()/2; i++) {
            // cregt is what each setter compares against to skip unchanged registers. Entries
            // missing from a short reply keep their previous value.
            try {
                cregt[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);
            } catch (Exception ex) {
                // Do nothing
            }
        }
    }




    /** Method to get all the status registers values
     */
    private void getAllStatusRegs(String addressString) {

        if (!UserPreferences.getCommSimIsSelectedByDefault()) {

            // Ask for multiple status registers, starting with register #0
            String reg_hex = Comms.queryMultipleStatusRegister(addressString, sreg.length, 0);

            // Parse received string, two characters at a time
            for (int i = 0 ; i < reg_hex.length()/2; i++) {
                // The same two-digit parsing is used. Registers missing from the reply keep their
                // previous values, so the monitor can show stale entries.
                try {
                    sreg[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);
                } catch (Exception ex) {
                    // Do nothing
                }
            }
        } else {
            //For simulation mode
            sreg[0] = 0;
            // Simulation clears only registers 0 and 1. The rest keep whatever they held,
            // initially 0.
            sreg[1] = 0;
        }
    }




    /** Method to grab user preferences to modify display/dialog contents
     */
    private void getUserPreferences() {
        // Upload to DDR3 SDRAM tab
        uploadFileTextField.setText(UserPreferences.getdefaultUploadFileDir());
        // Index 0 is decimal and index 1 is hex, the same mapping that storeUserPreferences saves.
        if (UserPreferences.getuploadStartAddressIsDecimal()) {
            uploadStartAddrFormatComboBox.setSelectedIndex(0);
        } else {
            uploadStartAddrFormatComboBox.setSelectedIndex(1);
        }
        if (UserPreferences.getuploadWindowLengthIsDecimal()) {
            uploadWindowLengthFormatComboBox.setSelectedIndex(0);
        } else {
            uploadWindowLengthFormatComboBox.setSelectedIndex(1);
        }

        // Download from DDR3 SDRAM tab
        downloadFileTextField.setText(UserPreferences.getdefaultDownloadFileDir());
        if (UserPreferences.getdownloadStartAddressIsDecimal()) {
            downloadStartAddrFormatComboBox.setSelectedIndex(0);
        } else {
            downloadStartAddrFormatComboBox.setSelectedIndex(1);
        }
        if (UserPreferences.getdownloadWindowLengthIsDecimal()) {
            downloadWindowLengthFormatComboBox.setSelectedIndex(0);
        } else {
            downloadWindowLengthFormatComboBox.setSelectedIndex(1);
        }

        // Tab-delimited input and output files
        matlabCompatibleInfileCheckBox.setSelected(UserPreferences.getMatlabCompatibleInfile());
        matlabCompatibleOutfileCheckBox.setSelected(UserPreferences.getMatlabCompatibleOutfile());
    }





    /** Method to xref register values to textfields */
    private void get_creg0() {
        // Bits 2:0 give 0 to 7. Values without an entry select index 0.
        int reg_int = creg[0];
        // Select the desired sampled input
        int sampledInputSelection_int = reg_int & 0x07;
            if (sampledInputSelection_int >= 0 && sampledInputSelection_int < sampledInputSelComboBox.getItemCount()) {
                sampledInputSelComboBox.setSelectedIndex(sampledInputSelection_int);
            } else {
                sampledInputSelComboBox.setSelectedIndex(0);
            }
    }





    /** Method to xref register values to components */
    private void getExtInputSamplingClkFreq() {

        // PLL clock synthesizer frequency calculation
        int id = creg[1] & 0x7F;
        // id is the low 7 bits of creg[1], and bit 7 is the clock output enable. imx8 and iox8 are
        // 16-bit values, low byte first. For example, id 1, imx8 64 and iox8 80 give 125e6 * 64 /
        // 80 = 100e6.
        int imx8  = creg[3] << 8 & 0xFF00 | creg[2] & 0x00FF;
        int iox8  = creg[5] << 8 & 0xFF00 | creg[4] & 0x00FF;
        try {
            fclkrxout = (fclkp/id) * imx8 / iox8;
        } catch (Exception ex) {
            fclkrxout = 0;
        }

        // Set the associated JTextField
        extInputSamplingClkFreqTextField.setText(df.format(fclkrxout));

        // Show whether the clock output is enabled
        if ((creg[1] & 0x80) == 0) {
            extInputSamplingClkCheckBox.setSelected(false);
            extInputSamplingClkFreqTextField.setEditable(false);
        } else {
            extInputSamplingClkCheckBox.setSelected(true);
            extInputSamplingClkFreqTextField.setEditable(true);
        }
    }




    /** Method to xref register values to components */
    private void getInputSamplingRate() {
        int isr;

        // Simulation uses a fixed 100e6 input rate.
        if (!UserPreferences.getCommSimIsSelectedByDefault()) {

            // Ask for multiple status registers, starting with register #7
            String reg_hex = Comms.queryMultipleStatusRegister(addressString, 6, 7);

            // Parse received string, two characters at a time
            for (int i = 0 ; i < 6; i++) {
                // Status 7 to 12 are re-read on each call. A short or bad reply leaves the old
                // values. The rate is status 9 (least significant) to 12, for example 00 E1 F5 05
                // = 0x05F5E100 = 100,000,000.
                try {
                    sreg[i+7] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);
                } catch (Exception ex) {
                    // Do nothing
                }
            }

            // Calculate input sampling rate
            isr = (sreg[12] & 0x000000FF);
            isr = isr << 8 | (sreg[11] & 0x000000FF);
            isr = isr << 8 | (sreg[10] & 0x000000FF);
            isr = isr << 8 | (sreg[9]  & 0x000000FF);
        } else {
            isr = 100000000;
        }

        // Save the measured input sampling rate
        isr_double = isr;

        // Display the measured input sampling rate
        measuredInputSamplingRateTextField.setText(isr +"");

        // The measured value is read-only
        measuredInputSamplingRateTextField.setEditable(false);
    }




    /** Method to xref register values to components */
    private void get_creg6() {
        // Show whether real input is selected
        if ((creg[6] & 0x01) == 0) {
            // Bit 0 is real input and bit 1 is DC block. Bits 2 and 3 and the upper nibble are
            // read in getAgc.
            realInputCheckBox.setSelected(false);
        } else {
            realInputCheckBox.setSelected(true);
        }
        // Show whether DC blocking is activated
        if ((creg[6] & 0x02) == 0) {
            dcBlockCheckBox.setSelected(false);
        } else {
            dcBlockCheckBox.setSelected(true);
        }
    }




    /** Method to xref register values to components */
    private void getAgc() {
        // Show whether internal AGC is activated
        if ((creg[6] & 0x04) == 0) {
            internalAGCcheckBox.setSelected(false);
        } else {
            internalAGCcheckBox.setSelected(true);
        }
        // Show whether external AGC is activated
        if ((creg[6] & 0x08) == 0) {
            externalAGCcheckBox.setSelected(false);
            agcPanel.setVisible(true);
        } else {
            externalAGCcheckBox.setSelected(true);
            agcPanel.setVisible(false);
        }
        // The 12-bit external gain is stored inverted (4095 - gain): the high 8 bits in creg[7]
        // and the low 4 bits in bits 7:4 of creg[6]. For example, creg[7] 0xC1 with upper nibble
        // 0x7 gives 0xC17 = 3095, which is shown as 1000.
        int agcGain = (creg[7] & 0xFF);
        agcGain = agcGain << 4 | (creg[6] >> 4 & 0x0F);
        agcGain = 4095 - agcGain;
        inputAGCgainTextField.setText(agcGain + "");
    }




    /** Method to xref register values to components */
    private void getInputCenterFreq() {
        // Registers 9 (least significant) to 12 are assembled in an int, so a value with bit 31
        // set reads as a negative frequency. Scale is isr_double / 2^32. At 100e6, 0x40000000
        // shows 25e6 and 0xC0000000 shows -25e6.
        int centerFrequency_int = (creg[12] & 0xFF);
        centerFrequency_int = (centerFrequency_int << 8 | creg[11]) & 0xFFFF;
        centerFrequency_int = (centerFrequency_int << 8 | creg[10]) & 0xFFFFFF;
        centerFrequency_int = (centerFrequency_int << 8 | creg[9])  & 0xFFFFFFFF;

        // Convert to Hz
        double centerFreq_double = centerFrequency_int * (isr_double / Math.pow(2,32));
        inputCenterFreqTextfield.setText(df.format(centerFreq_double));
    }




    /** Method to xref register values to components */
    private void getDecimationRatio() {
        // Get the decimation factor and ensure that it is at least 1
        R = creg[14]  & 0x7F;
        // Bit 7 of creg[14] is set on every write, so it is masked off here. A stored 0 is shown
        // as 1.
        R = R << 8 | creg[13] & 0xFF;
        if (R < 1) {
            R = 1;
        }
        decimationRatioTextField.setText(R + "");

    }




    /** Method to xref register values to components */
    private void getInputSel() {
        // Select the desired upload source
        int reg_int = creg[15];
        // The low nibble gives 0 to 15, but only 0 to 8 have entries.
        int inputSelIndex = reg_int & 0x0F;           // Register [3:0]
            if (inputSelIndex >= 0 && inputSelIndex < inputSelComboBox.getItemCount()) {
                inputSelComboBox.setSelectedIndex(inputSelIndex);
            } else {
                inputSelComboBox.setSelectedIndex(0);
            }
    }




    /** Method to xref register values to components */
    private void getUploadDataWidth() {
        // Some input selections impose a fixed upload data width
        if (inputSelComboBox.getSelectedIndex() == 1) {
            // LAN TCP/UDP inputs (1, 2) force 8 bits, and inputs 6, 7 and 8 force 32 bits, with
            // the combo locked. set_creg16 then writes the forced width. Any other input shows the
            // width from creg[16] and lets the user change it.
            uploadDataWidthComboBox.setSelectedIndex(4);
            uploadDataWidthComboBox.setEnabled(false);
        } else if (inputSelComboBox.getSelectedIndex() == 2) {
            uploadDataWidthComboBox.setSelectedIndex(4);
            uploadDataWidthComboBox.setEnabled(false);
        } else if (inputSelComboBox.getSelectedIndex() == 6) {
            uploadDataWidthComboBox.setSelectedIndex(6);
            uploadDataWidthComboBox.setEnabled(false);
        } else if (inputSelComboBox.getSelectedIndex() == 7) {
            uploadDataWidthComboBox.setSelectedIndex(6);
            uploadDataWidthComboBox.setEnabled(false);
        } else if (inputSelComboBox.getSelectedIndex() == 8) {
            uploadDataWidthComboBox.setSelectedIndex(6);
            uploadDataWidthComboBox.setEnabled(false);
        } else {
            get_creg16();
            uploadDataWidthComboBox.setEnabled(true);
        }
    }




    /** Method to xref register values to components */
    private void get_creg16() {
        // Set the upload data width format
        int uploadDataWidth = (creg[16] & 0x7F);
        // Bit 7 is ignored, and only exact powers of two from 1 to 64 map to an entry. Anything
        // else shows as undefined.
        switch (uploadDataWidth) {
            case 1:
                uploadDataWidthComboBox.setSelectedIndex(1);
                break;
            case 2:
                uploadDataWidthComboBox.setSelectedIndex(2);
                break;
            case 4:
                uploadDataWidthComboBox.setSelectedIndex(3);
                break;
            case 8:
                uploadDataWidthComboBox.setSelectedIndex(4);
                break;
            case 16:
                uploadDataWidthComboBox.setSelectedIndex(5);
                break;
            case 32:
                uploadDataWidthComboBox.setSelectedIndex(6);
                break;
            case 64:
                uploadDataWidthComboBox.setSelectedIndex(7);
                break;
            default:    // Place anything else into the undefined category
                uploadDataWidthComboBox.setSelectedIndex(0);
                break;
        }
    }





    /** Method to xref register values to components */
    private void getUploadStartAddr()  {
        // Registers 17 (least significant) to 20 hold a word address, and the shift by 3 turns it
        // into bytes. For example, word 0x100 is byte 2048. The largest value is about 2^35 bytes,
        // so the hex form can run past eight digits.
        long usa = (creg[20] & 0xFF);
        usa = (usa << 8 | (creg[19] & 0xFF)) & 0xFFFFFFFF;
        usa = (usa << 8 | (creg[18] & 0xFF)) & 0xFFFFFFFFFFL;
        usa = (usa << 8 | (creg[17] & 0xFF)) & 0xFFFFFFFFFFFFL;
        usa = usa << 3;
        uploadStartAddr = usa;
        // Decimal uses %d. Hex uses %08X, which pads to at least eight digits.
        if (uploadStartAddrFormatComboBox.getSelectedIndex() == 0) {
            uploadStartAddrTextField.setText(String.format("%d", usa));
        } else {
            uploadStartAddrTextField.setText(String.format("%08X", usa));
        }
    }



    /**
     * Re-renders the stored value, not the text. An edit that failed to parse is replaced by the
     * last good value.
     */
    private void reformatUploadStartAddr() {
        if (uploadStartAddrFormatComboBox.getSelectedIndex() == 0) {
            uploadStartAddrTextField.setText(String.format("%d", uploadStartAddr));
        } else {
            uploadStartAddrTextField.setText(String.format("%08X", uploadStartAddr));
        }
    }





    /** Method to xref register values to components */
    private void getUploadWindowLength()  {
        // The window length is stored in 8-byte words, least significant byte in register 21. The
        // shift by 3 gives bytes.
        long uwl = (creg[24] & 0xFF);
        uwl = (uwl << 8 | (creg[23] & 0xFF)) & 0xFFFFFFFF;
        uwl = (uwl << 8 | (creg[22] & 0xFF)) & 0xFFFFFFFFFFL;
        uwl = (uwl << 8 | (creg[21] & 0xFF)) & 0xFFFFFFFFFFFFL;
        uwl = uwl << 3;
        uploadWindowLength = uwl;
        if (uploadWindowLengthFormatComboBox.getSelectedIndex() == 0) {
            uploadWindowLengthTextField.setText(String.format("%d", uwl));
        } else {
            uploadWindowLengthTextField.setText(String.format("%08X", uwl));
        }
    }



    private void reformatUploadWindowLength() {
        if (uploadWindowLengthFormatComboBox.getSelectedIndex() == 0) {
            uploadWindowLengthTextField.setText(String.format("%d", uploadWindowLength));
        } else {
            uploadWindowLengthTextField.setText(String.format("%08X", uploadWindowLength));
        }
    }





    /** Method to xref register values to components */
    private void get_creg25() {
        // [2:0] Upload transaction
        int uploadTransaction = creg[25] & 0x07;
        // Values 4 to 7 fall back to "No transaction".
        switch (uploadTransaction) {
            case 1:
                uploadTransactionComboBox.setSelectedIndex(1);
                break;
            case 2:
                uploadTransactionComboBox.setSelectedIndex(2);
                break;
            case 3:
                uploadTransactionComboBox.setSelectedIndex(3);
                break;
            default:    // Place anything else into the nothing pending category
                uploadTransactionComboBox.setSelectedIndex(0);
                break;
        }
    }





    /** Method to xref register values to components */
    private void getDownloadStartAddr() {
        // The download start address is a word address from registers 27 to 30, converted to bytes
        // like the upload address.
        long dsa = (creg[30] & 0xFF);
        dsa = (dsa << 8 | (creg[29] & 0xFF)) & 0xFFFFFFFF;
        dsa = (dsa << 8 | (creg[28] & 0xFF)) & 0xFFFFFFFFFFL;
        dsa = (dsa << 8 | (creg[27] & 0xFF)) & 0xFFFFFFFFFFFFL;
        dsa = dsa << 3;
        downloadStartAddr = dsa;

        if (downloadStartAddrFormatComboBox.getSelectedIndex() == 0) {
            downloadStartAddrTextField.setText(String.format("%d", dsa));
        } else {
            downloadStartAddrTextField.setText(String.format("%08X", dsa));
        }
    }



    private void reformatDownloadStartAddr() {
        if (downloadStartAddrFormatComboBox.getSelectedIndex() == 0) {
            downloadStartAddrTextField.setText(String.format("%d", downloadStartAddr));
        } else {
            downloadStartAddrTextField.setText(String.format("%08X", downloadStartAddr));
        }
    }





    /** Method to xref register values to components */
    private void getDownloadWindowLength()  {
        // The download window length is in 8-byte words from registers 31 to 34, converted to
        // bytes.
        long dwl = (creg[34] & 0xFF);
        dwl = (dwl << 8 | (creg[33] & 0xFF)) & 0xFFFFFFFF;
        dwl = (dwl << 8 | (creg[32] & 0xFF)) & 0xFFFFFFFFFFL;
        dwl = (dwl << 8 | (creg[31] & 0xFF)) & 0xFFFFFFFFFFFFL;
        dwl = dwl << 3;
        downloadWindowLength = dwl;
        if (downloadWindowLengthFormatComboBox.getSelectedIndex() == 0) {
            downloadWindowLengthTextField.setText(String.format("%d", dwl));
        } else {
            downloadWindowLengthTextField.setText(String.format("%08X", dwl));
        }
    }



    private void reformatDownloadWindowLength() {
        if (downloadWindowLengthFormatComboBox.getSelectedIndex() == 0) {
            downloadWindowLengthTextField.setText(String.format("%d", downloadWindowLength));
        } else {
            downloadWindowLengthTextField.setText(String.format("%08X", downloadWindowLength));
        }
    }





    /** Method to xref register values to components */
    private void get_creg35() {
        // [2:0] Download transaction
        int downloadTransaction = creg[35] & 0x07;
        switch (downloadTransaction) {
            case 1:
                downloadTransactionComboBox.setSelectedIndex(1);
                break;
            case 2:
                downloadTransactionComboBox.setSelectedIndex(2);
                break;
            case 3:
                downloadTransactionComboBox.setSelectedIndex(3);
                break;
            case 4:
                downloadTransactionComboBox.setSelectedIndex(4);
                break;
            case 5:
                downloadTransactionComboBox.setSelectedIndex(5);
                break;
            default:    // Place anything else into the nothing pending category
                downloadTransactionComboBox.setSelectedIndex(0);
                break;
        }
    }





    /** Method to xref register values to components */
    private void getDownloadDataWidth() {
        // Some output selections impose a fixed download data width
        if (outputSelComboBox.getSelectedIndex() == 1) {
            // LAN outputs (1, 2) force 8 bits, and outputs 5 and 6 force 32 bits. Other outputs
            // show creg[37] and stay editable.
            downloadDataWidthComboBox.setSelectedIndex(4);
            downloadDataWidthComboBox.setEnabled(false);
        } else if (outputSelComboBox.getSelectedIndex() == 2) {
            downloadDataWidthComboBox.setSelectedIndex(4);
            downloadDataWidthComboBox.setEnabled(false);
        } else if (outputSelComboBox.getSelectedIndex() == 5) {
            downloadDataWidthComboBox.setSelectedIndex(6);
            downloadDataWidthComboBox.setEnabled(false);
        } else if (outputSelComboBox.getSelectedIndex() == 6) {
            downloadDataWidthComboBox.setSelectedIndex(6);
            downloadDataWidthComboBox.setEnabled(false);
        } else {
            get_creg37();
            downloadDataWidthComboBox.setEnabled(true);
        }
    }





    /** Method to xref register values to components */
    private void getDownloadSamplingRate() {
        // Get the download sampling rate register value
        long dsr_long = (creg[41] & 0xFFL);
        // The four bytes from registers 38 to 41 are built in a long, so this value is never
        // negative. Scale is fclktxout / 2^31. With fclktxout 125e6, 0x40000000 shows 62.5e6.
        dsr_long = (dsr_long << 8 | creg[40]) & 0xFFFFL;
        dsr_long = (dsr_long << 8 | creg[39]) & 0xFFFFFFL;
        dsr_long = (dsr_long << 8 | creg[38]) & 0xFFFFFFFFL;

        // Convert to Hz
        downloadSamplingRate_double = dsr_long * (fclktxout / Math.pow(2,31));
        downloadSamplingRateTextField.setText(df.format(downloadSamplingRate_double));
    }




    /** Method to xref register values to components */
    private void get_creg37() {
        // Set the download data width format
        int downloadDataWidth = (creg[37] & 0x7F);
        switch (downloadDataWidth) {
            case 1:
                downloadDataWidthComboBox.setSelectedIndex(1);
                break;
            case 2:
                downloadDataWidthComboBox.setSelectedIndex(2);
                break;
            case 4:
                downloadDataWidthComboBox.setSelectedIndex(3);
                break;
            case 8:
                downloadDataWidthComboBox.setSelectedIndex(4);
                break;
            case 16:
                downloadDataWidthComboBox.setSelectedIndex(5);
                break;
            case 32:
                downloadDataWidthComboBox.setSelectedIndex(6);
                break;
            case 64:
                downloadDataWidthComboBox.setSelectedIndex(7);
                break;
            default:    // Place anything else into the undefined category
                downloadDataWidthComboBox.setSelectedIndex(0);
                break;
        }
    }




    /** Method to xref register values to components */
    private void getOutputSel() {
        // Select the desired download destination
        int reg_int = creg[36];
        int outputSel = reg_int & 0x0F;           // Register [3:0]
            if (outputSel >= 0 && outputSel < outputSelComboBox.getItemCount()) {
                outputSelComboBox.setSelectedIndex(outputSel);
            } else {
                outputSelComboBox.setSelectedIndex(0);
            }
    }




    /** Method to xref register values to components */
    private void getExtOutputSamplingClkFreq() {

        // Check the firmware option
        if (fw_option.matches("A")) {

            // Fixed 125 MSPS output sampling clock
            fclktxout = 1.25e8;
            // Options A, C and D fix fclktxout whatever registers 71 to 75 hold, and lock the
            // checkbox. String.matches needs the whole option string to equal the letter.
            extOutputSamplingClkFreqTextField.setText(df.format(fclktxout));
            extOutputSamplingClkCheckBox.setSelected(true);
            extOutputSamplingClkFreqTextField.setEditable(false);

            // Also prevent user from changing the output state
            extOutputSamplingClkCheckBox.setEnabled(false);

        } else if (fw_option.matches("C")) {

            // Fixed 160 MSPS output sampling clock
            fclktxout = 1.6e8;
            extOutputSamplingClkFreqTextField.setText(df.format(fclktxout));
            extOutputSamplingClkCheckBox.setSelected(true);
            extOutputSamplingClkFreqTextField.setEditable(false);

            // Also prevent user from changing the output state
            extOutputSamplingClkCheckBox.setEnabled(false);

        } else if (fw_option.matches("D")) {

            // Fixed 160 MSPS output sampling clock
            fclktxout = 1.6e8;
            extOutputSamplingClkFreqTextField.setText(df.format(fclktxout));
            extOutputSamplingClkCheckBox.setSelected(true);
            extOutputSamplingClkFreqTextField.setEditable(false);

            // Also prevent user from changing the output state
            extOutputSamplingClkCheckBox.setEnabled(false);

        } else {


            // PLL clock synthesizer frequency calculation
            int id = creg[71] & 0x7F;
            // The same layout in registers 71 to 75 is used only when the firmware option does not
            // fix the output clock.
            int imx8  = creg[73] << 8 & 0xFF00 | creg[72] & 0x00FF;
            int iox8  = creg[75] << 8 & 0xFF00 | creg[74] & 0x00FF;
            try {
                fclktxout = (fclkp/id) * imx8 / iox8;
            } catch (Exception ex) {
                fclktxout = fclkp;
            }

            // Set the associated JTextField
            extOutputSamplingClkFreqTextField.setText(df.format(fclktxout));

            // Show whether the clock output is enabled
            if ((creg[71] & 0x80) == 0) {
                extOutputSamplingClkCheckBox.setSelected(false);
                extOutputSamplingClkFreqTextField.setEditable(false);
            } else {
                extOutputSamplingClkCheckBox.setSelected(true);
                extOutputSamplingClkFreqTextField.setEditable(true);
            }
            // This undoes the disable applied by the fixed-clock branches above.
            extOutputSamplingClkCheckBox.setEnabled(true);
        }
    }




    /** Method to xref register values to components */
    private void getOutputInterpolation() {
        // Calculate the interpolation from the register and set it
        int oi = creg[78] & 0xFF;
        // 24-bit interpolation ratio from registers 76 (least significant) to 78.
        oi = (oi << 8 | creg[77]) & 0xFFFF;
        oi = (oi << 8 | creg[76]) & 0xFFFFFF;
        outputInterpolationTextField.setText(oi + "");
    }



    /** Method to xref register values to components */
    private void getOutputFreqTranslation() {
        // Calculate the frequency translation from the register and set it
        int oft = creg[82] & 0xFF;
        // Same 32-bit layout as the input center frequency (registers 79 to 82), scaled by the
        // output clock. Values with bit 31 set read as negative.
        oft = (oft << 8 | creg[81]) & 0xFFFF;
        oft = (oft << 8 | creg[80]) & 0xFFFFFF;
        oft = (oft << 8 | creg[79])  & 0xFFFFFFFF;

        // Convert to Hz
        double oft_double = oft * (fclktxout / Math.pow(2,32));
        outputFreqTranslationTextfield.setText(df.format(oft_double));
    }



    /** Method to xref register values to components */
    private void getOutputGain() {
        // Calculate the output gain from the register and set it
        int og = creg[84] & 0xFF;
        // 16-bit gain with 12 fraction bits, from register 83 (low) and 84 (high). For example,
        // 0x1000 shows as 1.0.
        og = (og << 8 | creg[83]) & 0xFFFF;

        // Convert to gain
        double og_double = og / Math.pow(2,12);
        outputGainTextField.setText(df.format(og_double));
    }





    /** Method to xref register values to textfields.
     */
    public void getIPAddress1() {
        // Convert the IP address in creg[44] to creg[47] to dotted decimal form
        String ipAddress = (String.format("%d.%d.%d.%d", creg[44], creg[45], creg[46], creg[47]));
        // The first octet comes from creg[44], so the register order matches the dotted order.
        IPaddress1Field.setIPAddress(ipAddress);

            // Select the ability to make the field changes
            IPaddress1Field.textField1.setEditable(true);
            IPaddress1Field.textField2.setEditable(true);
            IPaddress1Field.textField3.setEditable(true);
            IPaddress1Field.textField4.setEditable(true);
    }






    /** Method to xref register values to textfields.
     */
    public String getIPAddress_string() {
        // Convert the IP address in creg[44] to creg[47] to dotted decimal form
        String ipAddress = (String.format("%d.%d.%d.%d", creg[44], creg[45], creg[46], creg[47]));
        // Same dotted form that set_creg25 and set_creg35 build for the module address.
        return ipAddress;
    }




    /** Method to xref register values to textfields.
     */
    public void getMulticastIPAddress1() {
        // Convert the multicast IP address in creg[56] to creg[59] to dotted decimal form
        String ipAddress = (String.format("%d.%d.%d.%d", creg[56], creg[57], creg[58], creg[59]));
        IPMulticastAddress1Field.setIPAddress(ipAddress);

            // Select the ability to make the field changes
            IPMulticastAddress1Field.textField1.setEditable(true);
            IPMulticastAddress1Field.textField2.setEditable(true);
            IPMulticastAddress1Field.textField3.setEditable(true);
            IPMulticastAddress1Field.textField4.setEditable(true);
    }




    /** Method to xref register values to textfields.
     */
    public void getSubnetMask() {
        // Convert the subnet mask in creg[48] to creg[51] to dotted decimal form
        String ipAddress = (String.format("%d.%d.%d.%d", creg[48], creg[49], creg[50],
                creg[51]));
        subnetMaskField.setIPAddress(ipAddress);

            // Select the ability to make the field changes
            subnetMaskField.textField1.setEditable(true);
            subnetMaskField.textField2.setEditable(true);
            subnetMaskField.textField3.setEditable(true);
            subnetMaskField.textField4.setEditable(true);
    }




    /** Method to xref register values to textfields.
     */
    public void getGatewayAddr() {
        // Convert the gateway address in creg[52] to creg[55] to dotted decimal form
        String ipAddress = (String.format("%d.%d.%d.%d", creg[52], creg[53], creg[54],
                creg[55]));
        gatewayAddrField.setIPAddress(ipAddress);

            // Select the ability to make the field changes
            gatewayAddrField.textField1.setEditable(true);
            gatewayAddrField.textField2.setEditable(true);
            gatewayAddrField.textField3.setEditable(true);
            gatewayAddrField.textField4.setEditable(true);
    }




    /** Method to xref register values to textfields.
     */
    public void getDestIP() {
        // Convert the destination IP address in creg[60] to creg[63] to dotted decimal form
        String ipAddress = (String.format("%d.%d.%d.%d", creg[60], creg[61], creg[62], creg[63]));
        destIPField.setIPAddress(ipAddress);

            // Select the ability to make the field changes
            destIPField.textField1.setEditable(true);
            destIPField.textField2.setEditable(true);
            destIPField.textField3.setEditable(true);
            destIPField.textField4.setEditable(true);
    }




    /** Method to xref register values to components */
    public void getUdpTxDestPort() {
        // Low byte in 64, high byte in 65. For example, 01 and 04 give 1025.
        int destPort = creg[65] & 0xFF;
        destPort = destPort << 8 | creg[64] & 0xFF;
        udpTxDestPortTextField.setText(destPort + "");
    }





    /** Method to xref status register values to components */
    public void getMacAddr() {
        // The first MAC octet is status register 32.
        macAddrTextField.setText(String.format("%02X:%02X:%02X:%02X:%02X:%02X", sreg[32], sreg[33], sreg[34], sreg[35], sreg[36], sreg[37]));
    }





    /** Method to store the dialog settings in the user preferences.
     */
   private void storeUserPreferences() {
        // Upload file
        UserPreferences.setdefaultUploadFileDir(uploadFileTextField.getText());

        // Download file
        UserPreferences.setdefaultDownloadFileDir(downloadFileTextField.getText());

        // Upload start address
        if (uploadStartAddrFormatComboBox.getSelectedIndex() == 0) {
            UserPreferences.setuploadStartAddressIsDecimal(true);
        } else {
            UserPreferences.setuploadStartAddressIsDecimal(false);
        }

        // Upload window length
        if (uploadWindowLengthFormatComboBox.getSelectedIndex() == 0) {
            UserPreferences.setuploadWindowLengthIsDecimal(true);
        } else {
            UserPreferences.setuploadWindowLengthIsDecimal(false);
        }

        // Download start address
        if (downloadStartAddrFormatComboBox.getSelectedIndex() == 0) {
            UserPreferences.setdownloadStartAddressIsDecimal(true);
        } else {
            UserPreferences.setdownloadStartAddressIsDecimal(false);
        }

        // Download window length
        if (downloadWindowLengthFormatComboBox.getSelectedIndex() == 0) {
            UserPreferences.setdownloadWindowLengthIsDecimal(true);
        } else {
            UserPreferences.setdownloadWindowLengthIsDecimal(false);
        }

        // Tab-delimited input file
        UserPreferences.setMatlabCompatibleInfile(matlabCompatibleInfileCheckBox.isSelected());

        // Tab-delimited output file
        UserPreferences.setMatlabCompatibleOutfile(matlabCompatibleOutfileCheckBox.isSelected());
    }





    /** Method to take the content of the textfield and store it in the control register
     */
    private int set_creg0() {
        int error_int = 0;

        // The combo index is the register value: only bits 2:0 are kept, and entries 0 to 4 exist.
        int sampledInputSel = sampledInputSelComboBox.getSelectedIndex();
        creg[0] = (sampledInputSel) & 0x07;         // Register [2:0]

        // Make sure that the FW option is compatible with the desired capture configuration
        if (creg[0] == 1 && !fw_option.matches("C")) {    // Selection 1 requires firmware option C
            // Ask the user whether he really wants to keep this configuration
            messageToBeDisplayedRaw = "This sampled input selection requires firmware option C. Continue?";
            errorDialogTitle = "Incompatible firmware option";
            int optionDialogResponse =
                JOptionPane.showConfirmDialog(
                    basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
            // Closing the question returns CLOSED_OPTION, so only an explicit No stops here. Yes
            // or closing keeps the incompatible selection.
            if (optionDialogResponse == JOptionPane.NO_OPTION) {
                // Put focus on the concerned control
                sampledInputSelComboBox.grabFocus();
                return 0;
            }
        } else if (creg[0] == 3 && !fw_option.matches("B")) {    // Selection 3 requires firmware option B
            // Ask the user whether he really wants to keep this configuration
            messageToBeDisplayedRaw = "This sampled input selection requires firmware option B. Continue?";
            errorDialogTitle = "Incompatible firmware option";
            int optionDialogResponse =
                JOptionPane.showConfirmDialog(
                    basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if (optionDialogResponse == JOptionPane.NO_OPTION) {
                // Put focus on the concerned control
                sampledInputSelComboBox.grabFocus();
                return 0;
            }
        }

        String reg_hex = String.format("%02X", creg[0]);
        // Like every setter here, a register is sent only when it differs from the module's
        // temporary copy read at the start of the apply.
        if (creg[0] != cregt[0]) Comms.setRegister(addressString, "00", reg_hex);

        // Set ok status
        error_int = 1;

        return error_int;
    }





    /** Method to take the content of the textfield and store it in the control register
     */
    private int setExtInputSamplingClkFreq() {
        double ftx0 = 0, fvco = 0, best_ftx = 0;
        int imx8, iox8, id, best_id, best_imx8, best_iox8;

        try {
            // Read the contents of the text box
            fclkrxout = df.parse(extInputSamplingClkFreqTextField.getText()).doubleValue();

            // Confirm validity of entry: maximum is 160 MSamples/s
            if (fclkrxout > 160e6) {
                // Ask the user whether he really wants to keep this configuration
                messageToBeDisplayedRaw = "Maximum input sampling rate is 160 MSamples/s. Continue?";
                errorDialogTitle = "Generated input sampling rate is out of range";
                int optionDialogResponse =
                    JOptionPane.showConfirmDialog(
                        basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                if (optionDialogResponse == JOptionPane.NO_OPTION) {
                    // Put focus on the concerned control
                    extInputSamplingClkFreqTextField.grabFocus();
                    extInputSamplingClkFreqTextField.selectAll();
                    return 0;
                }
            }

            // Calculate the best possible combination of integer values to calculate the best frequency approximation
            best_ftx = 0;
            // Brute-force PLL search. Output = fclkp/id * imx8/iox8, with imx8 and iox8 in steps
            // of 8. A request of 100e6 first fits exactly at id 1, imx8 64, iox8 80 (VCO 1e9). A
            // request of 0 or below finds nothing closer than the starting best of 0, so the
            // defaults id 1, imx8 16, iox8 16 are written.
            best_id = 1;
            best_imx8 = 16;
            best_iox8 = 16;
            // The search covers 106 * 63 * 127 = 848,106 combinations and runs on the Apply/Ok
            // background worker. The strict < keeps the first of equally close results, so the
            // smallest id, then imx8, then iox8 wins.
            for (id = 1; id <= 106; id++) {
                for (imx8 = 16; imx8 <= 512; imx8 = imx8 + 8) {
                    for (iox8 = 16; iox8 <= 1024; iox8 = iox8 + 8) {

                        // Calculate the VCO frequency and check whether it is within the correct range
                        fvco = (fclkp/id) * imx8 / 8.0;
                        // Combinations whose VCO frequency falls outside 600 MHz to 1.2 GHz are
                        // skipped before the output frequency is compared.
                        if (fvco < 6e8 || fvco > 1.2e9) continue;

                        // Calculate the desired output frequency given the above parameters
                        ftx0= (fclkp / id) * imx8 / iox8;

                        // Check if proposed frequency is closer than the previous best value
                        if (Math.abs(fclkrxout - ftx0) < Math.abs(fclkrxout - best_ftx)) {
                            best_ftx = ftx0;        // Save the current best frequency
                            best_id = id;           // Save this divider value
                            best_imx8 = imx8;
                            best_iox8 = iox8;
                            // A break only leaves the innermost loop, so the same exact-match test
                            // is repeated after each loop to end the whole search.
                            if (fclkrxout == best_ftx) break;    // Perfect fit; stop searching and breakout of loop.
                        }
                    }
                    if (fclkrxout == best_ftx) break;    // Perfect fit; stop searching and breakout of loop.
                }
                if (fclkrxout == best_ftx) break;    // Perfect fit; stop searching and breakout of loop.
            }

            // Display the requested frequency
            extInputSamplingClkFreqTextField.setText(df.format(fclkrxout));

            // R divider
            creg[1] = best_id & 0x7F;

            // Set the enable bit as per user setting
            if (extInputSamplingClkCheckBox.isSelected()) creg[1] = creg[1] | 0x80;

            // N divider
            creg[2] = best_imx8 & 0xFF;
            // N and OX are split low byte first. imx8 is at most 512 and iox8 at most 1024, so the
            // high bytes stay small. The text field keeps the requested value, not best_ftx. The
            // achieved rate appears only on the next refresh through getExtInputSamplingClkFreq.
            creg[3] = best_imx8 >> 8 & 0xFF;

            // OX divider
            creg[4] = best_iox8 & 0xFF;
            creg[5] = best_iox8 >> 8 & 0xFF;

            // Write the register values to the module
            String reg_hex = String.format("%02X", creg[1]);
            if (creg[1] != cregt[1]) Comms.setRegister(addressString, "01", reg_hex);
            reg_hex = String.format("%02X", creg[2]);
            if (creg[2] != cregt[2]) Comms.setRegister(addressString, "02", reg_hex);
            reg_hex = String.format("%02X", creg[3]);
            if (creg[3] != cregt[3]) Comms.setRegister(addressString, "03", reg_hex);
            reg_hex = String.format("%02X", creg[4]);
            if (creg[4] != cregt[4]) Comms.setRegister(addressString, "04", reg_hex);
            reg_hex = String.format("%02X", creg[5]);
            if (creg[5] != cregt[5]) Comms.setRegister(addressString, "05", reg_hex);

            return 1;
        } catch (Exception ex) {
            // Also reached when the field is empty or not numeric, because DecimalFormat.parse
            // throws ParseException when the text does not start with a number.
            messageToBeDisplayedRaw = "Please select an input sampling rate between 0 and 160 MSamples/s";
            errorDialogTitle = "Generated input sampling rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            // Put focus on the concerned control
            extInputSamplingClkFreqTextField.grabFocus();
            extInputSamplingClkFreqTextField.selectAll();
            return 0;
        }
    }




    /** Method to take the content of the textfield and store it in the control register
     */
    private int setAgc() {
        // Combine check boxes into a 4-bit binary value
        creg[6] = 0;
        // Update whether each checkbox signal checked
        if (realInputCheckBox.isSelected()) creg[6] = creg[6] | 0x01;
        // creg[6] was cleared just above, so its low nibble holds only the four checkbox flags.
        // Any upper nibble read from the module is replaced by the gain below.
        if (dcBlockCheckBox.isSelected()) creg[6] = creg[6] | 0x02;
        if (internalAGCcheckBox.isSelected()) creg[6] = creg[6] | 0x04;
        if (externalAGCcheckBox.isSelected()) creg[6] = creg[6] | 0x08;

        // Get and process the desired gain
        int agcGain;
        try {
            agcGain = Integer.parseInt(inputAGCgainTextField.getText());
        } catch (NumberFormatException ex) {
            agcGain = -1;
        }

        // Check whether the field value is within range
        if (agcGain < 0 || agcGain > 4095) {
            messageToBeDisplayedRaw = "Please select a gain between 0 and 4095.";
            errorDialogTitle = "Gain out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            // Put focus on the concerned control
            inputAGCgainTextField.grabFocus();
            inputAGCgainTextField.selectAll();
            return 0;
        }

        // Store the inverted gain in the upper bits of creg[6] and creg[7]
        agcGain = 4095 - agcGain;
        // Example: gain 1000 becomes 3095 = 0xC17. Nibble 0x7 goes into bits 7:4 of creg[6] and
        // 0xC1 into creg[7]. Gain 0 gives all ones, and gain 4095 gives zeros.
        creg[6] = creg[6] & 0x0F | agcGain << 4 & 0xF0;
        creg[7] = agcGain >> 4 & 0xFF;
        // creg[8] is forced to the same fixed value on every apply. It is sent only when the
        // module's temporary copy differs.
        creg[8] = 0x0A;

        // Write the register values to the module if changed
        String reg_hex = String.format("%02X", creg[6]);
        if (creg[6] != cregt[6]) Comms.setRegister(addressString, "06", reg_hex);
        reg_hex = String.format("%02X", creg[7]);
        if (creg[7] != cregt[7]) Comms.setRegister(addressString, "07", reg_hex);
        reg_hex = String.format("%02X", creg[8]);
        if (creg[8] != cregt[8]) Comms.setRegister(addressString, "08", reg_hex);

        return 1;
    }




    /** Method to take the content of the textfield and store it in the control register
     */
    private int setInputCenterFreq() {

        // Poll the module for the current status register information to make sure isr_double is updated
        getInputSamplingRate();

        // isr_double was just re-measured above, so the conversion uses the current input rate. In
        // simulation that rate is fixed at 100e6.
        double centerFreq_double = 0;
        try {
            // Read the center frequency
            centerFreq_double = df.parse(inputCenterFreqTextfield.getText()).doubleValue();
        } catch (Exception ex) {
            messageToBeDisplayedRaw = "Error computing the input nominal center frequency";
            errorDialogTitle = "Input nominal center frequency invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                JOptionPane.ERROR_MESSAGE);
            // Put focus on the concerned control
            inputCenterFreqTextfield.grabFocus();
            inputCenterFreqTextfield.selectAll();
            return 0;
        }

        // Fall back to the reference clock if no input sampling rate was measured
        if (isr_double == 0) isr_double = fclkp;

        // Calculate the center frequency register value
        long reg_long = Math.round(centerFreq_double / isr_double * Math.pow(2, 32));

        // Convert the register value back into Hz and display it
        centerFreq_double = reg_long * (isr_double / Math.pow(2, 32));
        // The field shows what the register really gives. At 100e6 a request of 1 Hz becomes
        // register 43, shown as 1.001.
        inputCenterFreqTextfield.setText(df.format(centerFreq_double));

        // Bytes are stored least significant first. A negative value is stored as two's
        // complement, so -25e6 at 100e6 (-2^30) becomes bytes 00 00 00 C0, which
        // getInputCenterFreq reads back as -25e6.
        creg[9] =  (int) (reg_long       & 0x00000000000000FFL);
        creg[10] = (int) ((reg_long >> 8)  & 0x00000000000000FFL);
        creg[11] = (int) ((reg_long >> 16) & 0x00000000000000FFL);
        creg[12] = (int) ((reg_long >> 24) & 0x00000000000000FFL);

        // Write the register values to the module if changed
        String reg_hex = String.format("%02X", creg[9]);
        if (creg[9] != cregt[9]) Comms.setRegister(addressString, "09", reg_hex);
        reg_hex = String.format("%02X", creg[10]);
        if (creg[10] != cregt[10]) Comms.setRegister(addressString, "10", reg_hex);
        reg_hex = String.format("%02X", creg[11]);
        if (creg[11] != cregt[11]) Comms.setRegister(addressString, "11", reg_hex);
        reg_hex = String.format("%02X", creg[12]);
        if (creg[12] != cregt[12]) Comms.setRegister(addressString, "12", reg_hex);

        return 1;
    }




    /** Method to take the content of the textfield and store it in the control register
     */
    private int setDecimationRatio() {
        try {
            // R is assigned before the range check, so a rejected value stays in R until the next
            // refresh.
            R = Integer.parseInt(decimationRatioTextField.getText());
        } catch (java.lang.NumberFormatException ex) {
            messageToBeDisplayedRaw = "Decimation ratio must be an integer between 1 and 16384";
            errorDialogTitle = "Illegal decimation ratio";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                                              JOptionPane.ERROR_MESSAGE);
            // Put focus on the concerned control
            decimationRatioTextField.grabFocus();
            decimationRatioTextField.selectAll();
            return 0;
        }

        if (R < 1 || R > 16384) {
            messageToBeDisplayedRaw = "Decimation ratio must be an integer between 1 and 16384";
            errorDialogTitle = "Decimation ratio out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                                              JOptionPane.ERROR_MESSAGE);
            // Put focus on the concerned control
            decimationRatioTextField.grabFocus();
            decimationRatioTextField.selectAll();
            return 0;

        } else {
            // The ratio is split into 15 bits, and bit 7 of creg[14] is always set. For example,
            // 16384 writes 0x00 and 0xC0, and 100 writes 0x64 and 0x80. getDecimationRatio masks
            // bit 7 off again.
            creg[13] = R & 0xFF;
            creg[14] = R >> 8 & 0x7F;

            // Set the most significant bit
            creg[14] = creg[14] | 0x80;

            // Write the register values to the module if changed
            String reg_hex = String.format("%02X", creg[13]);
            if (creg[13] != cregt[13]) Comms.setRegister(addressString, "13", reg_hex);
            reg_hex = String.format("%02X", creg[14]);
            if (creg[14] != cregt[14]) Comms.setRegister(addressString, "14", reg_hex);
            return 1;
        }
    }





    /** Method to take the content of the textfield and store it in the control register
     */
    private int setInputSel() {
        int inputSel = inputSelComboBox.getSelectedIndex();
        creg[15] = inputSel & 0x0F;         // Register [3:0]

        String reg_hex = String.format("%02X", creg[15]);
        if (creg[15] != cregt[15]) Comms.setRegister(addressString, "15", reg_hex);
        return 1;
    }






    /** Method to take the content of the textfield and store it in the control register
     */
    private int set_creg16() {

        // Convert the selected data width to bits
        switch (uploadDataWidthComboBox.getSelectedIndex()) {

            // Combo index n (1 to 7) writes 2^(n-1) bits. Index 0 writes 0.
            case 1:
                creg[16] = 0x01;
                break;

            case 2:
                creg[16] = 0x02;
                break;

            case 3:
                creg[16] = 0x04;
                break;

            case 4:
                creg[16] = 0x08;
                break;

            case 5:
                creg[16] = 0x10;
                break;

            case 6:
                creg[16] = 0x20;
                break;

            case 7:
                creg[16] = 0x40;
                break;

            default:
                creg[16] = 0x00;
        }

        // Write the register values to the module if changed
        String reg_hex = String.format("%02X", creg[16]);
        if (creg[16] != cregt[16]) Comms.setRegister(addressString, "16", reg_hex);
        return 1;
    }







    /** Method to parse the upload start address text field
     */
    private void setUploadStartAddr0() {
        int base;
        if (uploadStartAddrFormatComboBox.getSelectedIndex() == 0) {
            base = 10;
        } else {
            base = 16;
        }
        try {
            // A parse failure keeps the previous value silently and leaves the bad text in the
            // field. Long.parseLong accepts a leading minus and rejects a 0x prefix.
            uploadStartAddr = Long.parseLong(uploadStartAddrTextField.getText(), base);
        } catch (Exception ex) {
        }
    }

    private int setUploadStartAddr() {
        // The text is re-parsed here so the current field text is used.
        setUploadStartAddr0();

        long usa = uploadStartAddr;
        // The start address register counts 8-byte words, so the byte address is shifted right by
        // 3, which drops the low three bits. For example, 1001 bytes becomes word 125 and reads
        // back as 1000. Only bits 3 to 34 of the byte address fit in the four registers.
        usa = usa >> 3;
        creg[17] = (int) (usa       & 0x00000000000000FFL);
        creg[18] = (int) ( (usa >> 8) & 0x00000000000000FFL);
        creg[19] = (int) ( (usa >> 16) & 0x00000000000000FFL);
        creg[20] = (int) ( (usa >> 24) & 0x00000000000000FFL);

        String reg_hex = String.format("%02X", creg[17]);
        if (creg[17] != cregt[17]) Comms.setRegister(addressString, "17", reg_hex);
        reg_hex = String.format("%02X", creg[18]);
        if (creg[18] != cregt[18]) Comms.setRegister(addressString, "18", reg_hex);
        reg_hex = String.format("%02X", creg[19]);
        if (creg[19] != cregt[19]) Comms.setRegister(addressString, "19", reg_hex);
        reg_hex = String.format("%02X", creg[20]);
        if (creg[20] != cregt[20]) Comms.setRegister(addressString, "20", reg_hex);

        return 1;
    }






    /** Method to parse the upload window length text field
     */
    private void setUploadWindowLength0() {
        int base;
        if (uploadWindowLengthFormatComboBox.getSelectedIndex() == 0) {
            base = 10;
        } else {
            base = 16;
        }
        try {
            uploadWindowLength = Long.parseLong(uploadWindowLengthTextField.getText(), base);
        } catch (Exception ex) {
        }
    }

    private int setUploadWindowLength() {
        setUploadWindowLength0();

        // The window length is rounded up to whole 8-byte words, unlike the start address, which
        // is rounded down. For example, 1001 bytes becomes 126 words and reads back as 1008, and 0
        // stays 0.
        long uwl = uploadWindowLength;
        // Convert to 8-byte words, rounding up
        if ((uwl & 0x07L) == 0) {
            uwl = uwl >> 3;
        } else {
            uwl = (uwl >> 3) + 1;
        }
        creg[21] = (int) (uwl       & 0x00000000000000FFL);
        creg[22] = (int) ( (uwl >> 8) & 0x00000000000000FFL);
        creg[23] = (int) ( (uwl >> 16) & 0x00000000000000FFL);
        creg[24] = (int) ( (uwl >> 24) & 0x00000000000000FFL);

        String reg_hex = String.format("%02X", creg[21]);
        if (creg[21] != cregt[21]) Comms.setRegister(addressString, "21", reg_hex);
        reg_hex = String.format("%02X", creg[22]);
        if (creg[22] != cregt[22]) Comms.setRegister(addressString, "22", reg_hex);
        reg_hex = String.format("%02X", creg[23]);
        if (creg[23] != cregt[23]) Comms.setRegister(addressString, "23", reg_hex);
        reg_hex = String.format("%02X", creg[24]);
        if (creg[24] != cregt[24]) Comms.setRegister(addressString, "24", reg_hex);

        return 1;
    }






    /** Method to take the content of the textfield and store it in the control register
     */
    private int set_creg25() {
        // signalCapture starts the polling worker, and fileUpload starts a file sender. Other
        // combinations, such as the external-trigger start with a LAN input, only write the
        // transaction register.
        boolean fileUpload = false;
        boolean signalCapture = false;

        // Check whether upload is coming from internal signal or uploaded file
        int inputSel = inputSelComboBox.getSelectedIndex();

        // Sampled input capture if transaction is set to immediate or external and input from sampled input
        if ((uploadTransactionComboBox.getSelectedIndex() == 1 || uploadTransactionComboBox.getSelectedIndex() == 2)
                && inputSel == 3) {

                // Capture from the sampled input only accepts 16 or 32 bits. Any other width
                // returns 0 before the transaction register is written.
                if
                    (uploadDataWidthComboBox.getSelectedIndex() >= 5            // 5:16-bit real, 6:32-bit (complex)
                        && uploadDataWidthComboBox.getSelectedIndex() <= 6) {
                    signalCapture = true;
                } else {
                    // Illegal upload data width
                    errorDialogTitle = "Illegal upload input data width";
                    messageToBeDisplayedRaw = "Data width must be 16-bit (1*16-bit real sample) or 32-bit " +
                        "(2*16-bit complex sample)";
                    JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                                                  JOptionPane.ERROR_MESSAGE);
                    // Put focus on the concerned control
                    uploadDataWidthComboBox.grabFocus();
                    return 0;
                }

        // If upload transaction method set to immediate and input from LAN
        } else if (uploadTransactionComboBox.getSelectedIndex() == 1
                    && (inputSel == 1 || inputSel == 2)) {

                // Upload from file only if a file name was given
                if (!uploadFileTextField.getText().isEmpty()) {
                    // Check that the input file exists and is not empty
                    try {
                        // The file is checked only when a name was given. An empty field leaves
                        // the upload to an external TCP/UDP client. Only the immediate transaction
                        // (index 1) sends a file.
                        uploadFile = new File(uploadFileTextField.getText());
                        if (!uploadFile.exists()) {
                            errorDialogTitle = "File missing error";
                            messageToBeDisplayedRaw = "Upload file does not exist";
                            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                                                              JOptionPane.ERROR_MESSAGE);
                            // Put focus on the concerned control
                            uploadFileTextField.grabFocus();
                            return 0;
                        }

                        // Make sure the file is not empty
                        uploadFileSize = uploadFile.length();
                        // A zero-length file is rejected, so the window below is never cut to 0.
                        if (uploadFileSize == 0) {
                            errorDialogTitle = "Empty file error";
                            messageToBeDisplayedRaw = "Upload file is empty";
                            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                                                              JOptionPane.ERROR_MESSAGE);
                            // Put focus on the concerned control
                            uploadFileTextField.grabFocus();
                            return 0;
                        }

                        // Valid file: start the file upload below
                        fileUpload = true;

                    } catch (Exception ex) {
                        errorDialogTitle = "File Read Error";
                        messageToBeDisplayedRaw = "Unable to read from the specified file. Please make sure the path and file names are spelled correctly and the file is not corrupted.";
                        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                        return 0;
                    }
                }

        // Factory test input with immediate transaction
        } else if (uploadTransactionComboBox.getSelectedIndex() == 1 && inputSel == 8) {
            // Factory test with an immediate start is monitored like a sampled-input capture.
            signalCapture = true;
        }

        // Set the upload transaction
        switch (uploadTransactionComboBox.getSelectedIndex()) {
            case 1:
                creg[25] = 0x01;
                uploadMonitoringLabel.setText("Starting upload");
                break;
            case 2:
                creg[25] = 0x02;
                uploadMonitoringLabel.setText("Upload pending on external trigger");
                break;
            case 3:
                creg[25] = 0x03;
                uploadMonitoringLabel.setText("Stopping any ongoing upload");
                // Local workers are cancelled before the stop value is written to the module
                // below.
                if (usw != null) {
                    usw.cancel(true);
                }
                if (fileSendTCPworker != null) {
                    fileSendTCPworker.cancel(true);
                }
                if (fileSendUDPworker != null) {
                    fileSendUDPworker.cancel(true);
                }
                break;
            default:
                creg[25] = 0x00;
                uploadMonitoringLabel.setText("");
        }

        // Write the upload transaction to the temporary register
        String reg_hex = String.format("%02X", creg[25]);
        // The transaction register is written to the temporary set on every apply, with no
        // comparison against cregt. After the combo is reset to "No transaction", the next apply
        // writes 0.
        Comms.setRegisterTemporary(addressString, "25", reg_hex);

        // Monitor the capture progress
        if (signalCapture) {
            // Polls every 500 ms and leaves the loop only on completion or cancellation. At the
            // end it hides the bar and resets the combo to "No transaction". cancel(true)
            // interrupts the sleep, whose exception is ignored, and the next isCancelled check
            // ends the loop.
            usw = new javax.swing.SwingWorker() {
                protected Integer doInBackground() throws Exception {

                        // Show the status of the upload
                        uploadProgressBar.setVisible(true);
                        uploadProgressBar.setValue(0);

                        // Determine the end of the transaction
                        long uploadEndAddr = uploadStartAddr + uploadWindowLength;
                        // The end address is fixed when the worker starts, so later edits to the
                        // start or length fields do not affect this run.
                        int percentComplete = 0;

                        // Poll the write pointer until it reaches the end address
                        while (true) {

                            // Wait 500 ms
                            try { Thread.sleep(500); } catch (InterruptedException ex) {}

                            // Check whether the current transaction was aborted
                            if (this.isCancelled()) {
                                uploadMonitoringLabel.setText("Upload cancelled");
                                break;
                            }

                            // Check the status of the transaction
                            getAllStatusRegs(addressString);

                            // Write pointer address from status registers 15 to 18
                            long wpa = sreg[18];
                            // The write pointer is in words, status 15 (least significant) to 18.
                            // The code adds 8 words (64 bytes), converts to bytes and keeps 40
                            // bits. For example, with start 0 and window 8192, word 1015 gives
                            // 8184, displayed as 100% but not complete; word 1016 gives 8192 and
                            // ends.
                            wpa = (wpa << 8 | (sreg[17] & 0xFF)) & 0xFFFFFFFF;
                            wpa = (wpa << 8 | (sreg[16] & 0xFF)) & 0xFFFFFFFFFFL;
                            wpa = (wpa << 8 | (sreg[15] & 0xFF)) & 0xFFFFFFFFFFFFL;
                            wpa = wpa + 8;
                            wpa = wpa << 3 & 0xFFFFFFFFF8L;

                            // Update the percent complete
                            percentComplete = Math.round(100.0f * (wpa - uploadStartAddr) / uploadWindowLength);
                            uploadProgressBar.setValue(percentComplete);

                            // Check whether the transaction is completed
                            if (wpa >= uploadEndAddr) {
                                uploadMonitoringLabel.setText("Upload complete");
                                break;
                            }
                        }

                        // Wait 500 ms
                        try { Thread.sleep(500); } catch (InterruptedException ex) {}

                        // Hide the progress bar
                        if (uploadProgressBar != null) uploadProgressBar.setVisible(false);

                        // Set the upload transaction panel back to "No transaction"
                        uploadTransactionComboBox.setSelectedIndex(0);

                        return 0;
                }

                protected void done() {
                }
            };
            usw.execute();
        }

        // Upload from file
        if (fileUpload) {

            // IP address of the module
            String destIPAddress = (String.format("%d.%d.%d.%d", creg[44], creg[45], creg[46], creg[47]));

            // Populate the uploadFile and uploadFileSize
            try {
                // The upload goes to the module IP held in creg[44] to creg[47], which
                // setIPAddress1 updated earlier in this pass.
                uploadFile = new File(uploadFileTextField.getText());
                uploadFileSize = uploadFile.length();
            } catch (Exception ex) {
                errorDialogTitle = "File Read Error";
                messageToBeDisplayedRaw = "Unable to read from the specified file. Please make sure the path and file names are spelled correctly and the file is not corrupted.";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                return 0;
            }

            // If the file is smaller than the active upload window length, reduce the uwl for this transaction
            if ((uploadFileSize&~0x0007L) < (uploadWindowLength&~0x0007L)) {
                // When the file is shorter, the window is cut to the file size rounded up to 8
                // bytes. For example, 1001 bytes against 4096 gives 1008. A longer file is cut to
                // the window, which acts as an upper limit. Registers 21 to 24 were written
                // earlier by setUploadWindowLength, so the cut only reaches the sender, the stored
                // field and the display.
                if ((uploadFileSize & 0x0007L) == 0) {
                    uploadWindowLength = uploadFileSize;
                } else {
                    uploadWindowLength = (uploadFileSize & ~0x0007L) + 8;
                }
                // Display the new window length
                reformatUploadWindowLength();
            }

            // Determine whether the input file is tab-delimited
            boolean matlabCompatibleInfile = matlabCompatibleInfileCheckBox.isSelected();

            // Handle transactions depending on whether they are on TCP or UDP packets
            if (inputSel == 1) {

                // Create an instance of the file upload worker
                fileSendTCPworker = new FileSendTCP(1024, destIPAddress, uploadFile, matlabCompatibleInfile, uploadWindowLength, uploadProgressBar, uploadMonitoringLabel);

                // Execute the worker task
                fileSendTCPworker.execute();

            } else if (inputSel == 2){

                // Create an instance of the file upload worker
                fileSendUDPworker = new FileSendUDP(1025, destIPAddress, uploadFile, matlabCompatibleInfile, uploadWindowLength, uploadProgressBar, uploadMonitoringLabel);

                // Execute the worker task
                fileSendUDPworker.execute();
            }

            // Set the upload transaction panel back to "No transaction"
            uploadTransactionComboBox.setSelectedIndex(0);
            // The combo is reset so that the next Apply does not start another send. The ports
            // 1024 and 1025 match the input selection labels.
            uploadTransactionComboBox.repaint();
        }

        return 1;
    }






    /** Method to parse the download start address text field
     */
    private void setDownloadStartAddr0() {
        int base;
        if (downloadStartAddrFormatComboBox.getSelectedIndex() == 0) {
            base = 10;
        } else {
            base = 16;
        }
        try {
            // Same silent fallback to the previous value as for the upload fields.
            downloadStartAddr = Long.parseLong(downloadStartAddrTextField.getText(), base);
        } catch (Exception ex) {
        }
    }

    private int setDownloadStartAddr() {
        setDownloadStartAddr0();

        long dsa = downloadStartAddr;
        dsa = dsa >> 3;
        creg[27] = (int) (dsa       & 0x00000000000000FFL);
        creg[28] = (int) ( (dsa >> 8) & 0x00000000000000FFL);
        creg[29] = (int) ( (dsa >> 16) & 0x00000000000000FFL);
        creg[30] = (int) ( (dsa >> 24) & 0x00000000000000FFL);

        String reg_hex = String.format("%02X", creg[27]);
        if (creg[27] != cregt[27]) Comms.setRegister(addressString, "27", reg_hex);
        reg_hex = String.format("%02X", creg[28]);
        if (creg[28] != cregt[28]) Comms.setRegister(addressString, "28", reg_hex);
        reg_hex = String.format("%02X", creg[29]);
        if (creg[29] != cregt[29]) Comms.setRegister(addressString, "29", reg_hex);
        reg_hex = String.format("%02X", creg[30]);
        if (creg[30] != cregt[30]) Comms.setRegister(addressString, "30", reg_hex);

        return 1;
    }






    /** Method to parse the download window length text field
     */
    private void setDownloadWindowLength0() {
        int base;
        if (downloadWindowLengthFormatComboBox.getSelectedIndex() == 0) {
            base = 10;
        } else {
            base = 16;
        }
        try {
            // Same silent fallback to the previous value as for the upload fields.
            downloadWindowLength = Long.parseLong(downloadWindowLengthTextField.getText(), base);
        } catch (Exception ex) {
        }
    }


    private int setDownloadWindowLength() {
        setDownloadWindowLength0();

        // The same rounding applies here: 1001 bytes becomes 126 words and 1008 bytes on the next
        // refresh.
        long dwl = downloadWindowLength;
        // Convert to 8-byte words, rounding up
        if ((dwl & 0x07L) == 0) {
            dwl = dwl >> 3;
        } else {
            dwl = (dwl >> 3) + 1;
        }
        creg[31] = (int) ( dwl       & 0x00000000000000FFL);
        creg[32] = (int) ( (dwl >> 8 ) & 0x00000000000000FFL);
        creg[33] = (int) ( (dwl >> 16) & 0x00000000000000FFL);
        creg[34] = (int) ( (dwl >> 24) & 0x00000000000000FFL);

        String reg_hex = String.format("%02X", creg[31]);
        if (creg[31] != cregt[31]) Comms.setRegister(addressString, "31", reg_hex);
        reg_hex = String.format("%02X", creg[32]);
        if (creg[32] != cregt[32]) Comms.setRegister(addressString, "32", reg_hex);
        reg_hex = String.format("%02X", creg[33]);
        if (creg[33] != cregt[33]) Comms.setRegister(addressString, "33", reg_hex);
        reg_hex = String.format("%02X", creg[34]);
        if (creg[34] != cregt[34]) Comms.setRegister(addressString, "34", reg_hex);

        return 1;
    }






    /** Method to take the content of the textfield and store it in the control register
     */
    private int setDownloadSamplingRate() {
        double dsr_double = 0;

        // The upper limit checked is fclkp (125e6), which matches the message text. No answers
        // return 0. Yes or closing the question continues.
        try {
            // Read the desired sampling rate value
            dsr_double = df.parse(downloadSamplingRateTextField.getText()).doubleValue();

            // Confirm validity of entry: maximum is the reference clock frequency
            if (dsr_double > fclkp) {
                // Ask the user whether he really wants to keep this configuration
                messageToBeDisplayedRaw = "Maximum download sampling rate is 125 MSamples/s. Continue?";
                errorDialogTitle = "Generated download sampling rate is out of range";
                int optionDialogResponse =
                    JOptionPane.showConfirmDialog(
                        basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                if (optionDialogResponse == JOptionPane.NO_OPTION) {
                    // Put focus on the concerned control
                    downloadSamplingRateTextField.grabFocus();
                    downloadSamplingRateTextField.selectAll();
                    return 0;
                }
            }
        } catch (Exception ex) {
            messageToBeDisplayedRaw = "Error computing the download sampling rate";
            errorDialogTitle = "Download sampling rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                JOptionPane.ERROR_MESSAGE);
            // Put focus on the concerned control
            downloadSamplingRateTextField.grabFocus();
            downloadSamplingRateTextField.selectAll();
            return 0;
        }

        // Calculate the sampling rate register value
        if (fclktxout == 0) fclktxout = fclkp;
        // Example: with fclktxout 125e6, a rate of 62.5e6 gives 2^30 (bytes 00 00 00 40), and
        // 125e6 gives 2^31. When no output clock is known, fclkp stands in.
        long reg_long = Math.round(dsr_double / fclktxout * Math.pow(2, 31));

        // Convert the register value back into Hz and display it
        dsr_double = reg_long * (fclktxout / Math.pow(2, 31));
        downloadSamplingRateTextField.setText(df.format(dsr_double));

        creg[38] =  (int) (reg_long       & 0x00000000000000FFL);
        creg[39] =  (int) ((reg_long >> 8)  & 0x00000000000000FFL);
        creg[40] =  (int) ((reg_long >> 16) & 0x00000000000000FFL);
        creg[41] =  (int) ((reg_long >> 24) & 0x00000000000000FFL);

        String reg_hex = String.format("%02X", creg[38]);
        if (creg[38] != cregt[38]) Comms.setRegister(addressString, "38", reg_hex);
        reg_hex = String.format("%02X", creg[39]);
        if (creg[39] != cregt[39]) Comms.setRegister(addressString, "39", reg_hex);
        reg_hex = String.format("%02X", creg[40]);
        if (creg[40] != cregt[40]) Comms.setRegister(addressString, "40", reg_hex);
        reg_hex = String.format("%02X", creg[41]);
        if (creg[41] != cregt[41]) Comms.setRegister(addressString, "41", reg_hex);

        return 1;
    }






    /** Method to take the content of the textfield and store it in the control register
     */
    private int set_creg37() {

        // Convert the selected data width to bits
        switch (downloadDataWidthComboBox.getSelectedIndex()) {

            case 1:
                creg[37] = 0x01;
                break;
            case 2:
                creg[37] = 0x02;
                break;
            case 3:
                creg[37] = 0x04;
                break;
            case 4:
                creg[37] = 0x08;
                break;
            case 5:
                creg[37] = 0x10;
                break;
            case 6:
                creg[37] = 0x20;
                break;
            case 7:
                creg[37] = 0x40;
                break;
            default:
                creg[37] = 0x00;
        }

        // Write the register values to the module if changed
        String reg_hex = String.format("%02X", creg[37]);
        if (creg[37] != cregt[37]) Comms.setRegister(addressString, "37", reg_hex);
        return 1;
    }






    /** Method to take the content of the textfield and store it in the control register
     */
    private int setOutputSel() {
        int outputSel = outputSelComboBox.getSelectedIndex();
        creg[36] = outputSel & 0x0F;         // Register [3:0]

        String reg_hex = String.format("%02X", creg[36]);
        if (creg[36] != cregt[36]) Comms.setRegister(addressString, "36", reg_hex);
        return 1;
    }






    /** Method to take the content of the textfield and store it in the control register
     */
    private int set_creg35() {
        boolean fileDownload = false;
        boolean signalPlayback = false;

        // Current output selection and download transaction
        int outputSel =  outputSelComboBox.getSelectedIndex();
        int downloadTransaction = downloadTransactionComboBox.getSelectedIndex();

        // Playback through output conditioning
        if (downloadTransaction > 0 && downloadTransaction < 5 && outputSel == 3) {

            // Check download data width
            if
                (downloadDataWidthComboBox.getSelectedIndex() >= 5            // 5:16-bit real, 6:32-bit complex
                    && downloadDataWidthComboBox.getSelectedIndex() <= 6) {

                    // Playback through output conditioning (transactions 1 to 4, output 3) only
                    // accepts 16 or 32 bits. Otherwise it returns 0 with no transaction written.
                    signalPlayback = true;
            } else {

                // Illegal download data width
                errorDialogTitle = "Illegal download output data width";
                messageToBeDisplayedRaw = "Data width must be 16-bit (1*16-bit real sample) or 32-bit " +
                    "(2*16-bit complex sample)";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                                              JOptionPane.ERROR_MESSAGE);
                // Put focus on the concerned control
                downloadDataWidthComboBox.grabFocus();
                return 0;
            }

        // If download transaction set to immediate, TCP output and outfile available
        } else if (downloadTransaction == 1 && outputSel == 1
                    && !downloadFileTextField.getText().isEmpty()) {
                // A file is received over TCP only for the immediate single playback and only when
                // a file name was given.
                fileDownload = true;

        // If download transaction set to immediate, UDP output and outfile available
        } else if (downloadTransaction == 1 && outputSel == 2
                    && !downloadFileTextField.getText().isEmpty()) {

                // Warn the user that overflow of the network receiving buffers can occur
                messageToBeDisplayedRaw = "UDP does not feature any flow control. " +
                                           "Overflow is likely. Continue?";
                errorDialogTitle = "Possible overflow during UDP file transfer";
                int optionDialogResponse =
                    JOptionPane.showConfirmDialog(
                        basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                if (optionDialogResponse == JOptionPane.NO_OPTION) {
                    // Put focus on the concerned control
                    outputSelComboBox.grabFocus();
                    return 0;
                }

                // Allow download transaction
                fileDownload = true;
        }

        // Set the download transaction
        switch (downloadTransactionComboBox.getSelectedIndex()) {

            case 1:
                creg[35] = 0x01;
                downloadMonitoringLabel.setText("Starting single-shot download");
                break;
            case 2:
                creg[35] = 0x02;
                downloadMonitoringLabel.setText("Starting continuous (circular) download");
                break;
            case 3:
                creg[35] = 0x03;
                downloadMonitoringLabel.setText("Single-shot download awaiting external trigger");
                break;
            case 4:
                creg[35] = 0x04;
                downloadMonitoringLabel.setText("Continuous (circular) download awaiting external trigger");
                break;
            case 5:
                creg[35] = 0x05;
                // Local workers are cancelled here. The stop value itself is written below, except
                // for UDP output.
                if (dsw != null) {
                    dsw.cancel(true);
                }
                if (fileReceiveTCPworker != null) {
                    fileReceiveTCPworker.cancel(true);
                }
                if (fileReceiveUDPworker != null) {
                    fileReceiveUDPworker.cancel(true);
                }
                downloadMonitoringLabel.setText("Stopping any ongoing download");
                break;
            default:
                creg[35] = 0x00;
                downloadMonitoringLabel.setText("");
        }

        // Write the download transaction now, except for UDP output where it is written once the receiver is started
        if (outputSel != 2) {
            String reg_hex = String.format("%02X", creg[35]);
            Comms.setRegisterTemporary(addressString, "35", reg_hex);
        }

        // Monitor the playback progress
        if (signalPlayback) {
            // Same polling as the upload monitor: every 500 ms until completion or cancellation,
            // then the bar is hidden and the combo reset.
            dsw = new javax.swing.SwingWorker() {
                protected Integer doInBackground() throws Exception {

                        // Show the status of the download
                        downloadProgressBar.setVisible(true);
                        downloadProgressBar.setValue(0);

                        // Determine the end of the transaction
                        long downloadEndAddr = downloadStartAddr + downloadWindowLength;
                        int percentComplete = 0;

                        // Poll the read pointer until it reaches the end address
                        while (true) {

                            // Wait 500 ms
                            try { Thread.sleep(500); } catch (InterruptedException ex) {}

                            // Check whether the current transaction was aborted
                            if (this.isCancelled()) {
                                downloadMonitoringLabel.setText("Download cancelled");
                                break;
                            }

                            // Check the status of the transaction
                            getAllStatusRegs(addressString);

                            // Read pointer address from status registers 19 to 22
                            long rpa = sreg[22];
                            // The read pointer is in words, status 19 to 22, converted to bytes,
                            // and 64 bytes are added in the percent and end tests. For example,
                            // with start 0 and window 8192, word 1016 gives 8128 + 64 = 8192,
                            // which counts as complete.
                            rpa = (rpa << 8 | (sreg[21] & 0xFF)) & 0xFFFFFFFF;
                            rpa = (rpa << 8 | (sreg[20] & 0xFF)) & 0xFFFFFFFFFFL;
                            rpa = (rpa << 8 | (sreg[19] & 0xFF)) & 0xFFFFFFFFFFFFL;
                            rpa = rpa << 3 & 0xFFFFFFFFF8L;


                            // Update the percent complete
                            percentComplete = Math.round(100.0f * (rpa + 64 - downloadStartAddr) / downloadWindowLength);
                            downloadProgressBar.setValue(percentComplete);

                            // Check whether the transaction is completed
                            if (rpa + 64 >= downloadEndAddr) {
                                downloadMonitoringLabel.setText("Download complete");
                                break;
                            }
                        }

                        // Wait 500 ms
                        try { Thread.sleep(500); } catch (InterruptedException ex) {}

                        // Hide the progress bar
                        if (downloadProgressBar != null) downloadProgressBar.setVisible(false);

                        // Set the download transaction panel back to "No transaction"
                        downloadTransactionComboBox.setSelectedIndex(0);

                        return 0;
                }

                protected void done() {
                }
            };
            dsw.execute();
        }

        // Download to file
        if (fileDownload) {

            // IP address of the module
            String srcIPAddress = (String.format("%d.%d.%d.%d", creg[44], creg[45], creg[46], creg[47]));

            // Create file instance from name specification
            try {
                downloadFile = new File(downloadFileTextField.getText());
            } catch (Exception ex) {
                errorDialogTitle = "File create error";
                messageToBeDisplayedRaw = "Unable to write to the specified file. Please make sure the path is spelled correctly.";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                return 0;
            }

            // Determine whether the output file is tab-delimited
            boolean matlabCompatibleOutfile = matlabCompatibleOutfileCheckBox.isSelected();

            // Handle transactions depending on whether they are on TCP or UDP packets
            if (outputSel == 1) {

                // Create an instance of the file download worker
                fileReceiveTCPworker = new FileReceiveTCP(1026, srcIPAddress, downloadFile, matlabCompatibleOutfile, downloadWindowLength, downloadProgressBar, downloadMonitoringLabel);

                // Execute the worker task
                fileReceiveTCPworker.execute();

            } else if (outputSel == 2){

                // Point the module's UDP destination to this computer
                status = 1;
                try {
                    // Set the temporary destination IP address to the local IP address
                    status = setDestIPtemp(Comms.lAN.localIP);

                    // Set the temporary destination port to 1027
                    setUdpTxDestPortTemp(1027);

                } catch (Exception ex) {
                    status = 0;
                }

                // Start the UDP receiver, then the download transaction
                if (status == 1) {
                    // Create an instance of the file download worker
                    fileReceiveUDPworker = new FileReceiveUDP(1027, downloadFile, matlabCompatibleOutfile, downloadWindowLength, downloadProgressBar, downloadMonitoringLabel);

                    // Execute the worker task
                    fileReceiveUDPworker.execute();

                    // Write the download transaction
                    String reg_hex = String.format("%02X", creg[35]);
                    // The receiver worker is started before the transaction is written, so it can
                    // be set up before the module begins sending. If the redirect failed, the
                    // worker is never created and register 35 is not written for this UDP
                    // transfer. With UDP output and an empty file name, this method does not write
                    // register 35 at all.
                    Comms.setRegisterTemporary(addressString, "35", reg_hex);
                }

            }
        }

        // Set the download transaction panel back to "No transaction"
        downloadTransactionComboBox.setSelectedIndex(0);
        // Always reset, even when nothing was started. The next Apply then writes "No
        // transaction", except for UDP output.
        downloadTransactionComboBox.repaint();

        return 1;
    }




    /** Method to take the content of the textfield and store it in the control register
     */
    private int setExtOutputSamplingClkFreq() {
        double ftx0 = 0, fvco = 0, best_ftx = 0;
        int imx8, iox8, id, best_id, best_imx8, best_iox8;

        try {
            // Read the contents of the text box
            fclktxout = df.parse(extOutputSamplingClkFreqTextField.getText()).doubleValue();

            // Confirm validity of entry: maximum is 160 MSamples/s
            if (fclktxout > 160e6) {
                // Ask the user whether he really wants to keep this configuration
                messageToBeDisplayedRaw = "Maximum output sampling rate is 160 MSamples/s. Continue?";
                errorDialogTitle = "Generated output sampling rate is out of range";
                int optionDialogResponse =
                    JOptionPane.showConfirmDialog(
                        basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
                if (optionDialogResponse == JOptionPane.NO_OPTION) {
                    // Put focus on the concerned control
                    extOutputSamplingClkFreqTextField.grabFocus();
                    extOutputSamplingClkFreqTextField.selectAll();
                    return 0;
                }
            }

            // Calculate the best possible combination of integer values to calculate the best frequency approximation
            best_ftx = 0;
            best_id = 1;
            best_imx8 = 16;
            best_iox8 = 16;
            // Same search as for the input clock. For fixed firmware options the field is
            // read-only but is still parsed. For example, 125e6 fits exactly at id 1, imx8 40,
            // iox8 40 (VCO 625 MHz).
            for (id = 1; id <= 106; id++) {
                for (imx8 = 16; imx8 <= 512; imx8 = imx8 + 8) {
                    for (iox8 = 16; iox8 <= 1024; iox8 = iox8 + 8) {

                        // Calculate the VCO frequency and check whether it is within the correct range
                        fvco = (fclkp/id) * imx8 / 8.0;
                        if (fvco < 6e8 || fvco > 1.2e9) continue;

                        // Calculate the desired output frequency given the above parameters
                        ftx0= (fclkp / id) * imx8 / iox8;

                        // Check if proposed TX frequency is closer than the previous best value
                        if (Math.abs(fclktxout - ftx0) < Math.abs(fclktxout - best_ftx)) {
                            best_ftx = ftx0;        // Save the current best frequency
                            best_id = id;           // Save this divider value
                            best_imx8 = imx8;
                            best_iox8 = iox8;
                            if (fclktxout == best_ftx) break;    // Perfect fit; stop searching and breakout of loop.
                        }
                    }
                    if (fclktxout == best_ftx) break;    // Perfect fit; stop searching and breakout of loop.
                }
                if (fclktxout == best_ftx) break;    // Perfect fit; stop searching and breakout of loop.
            }

            // Display the requested frequency
            extOutputSamplingClkFreqTextField.setText(df.format(fclktxout));

            // R divider
            creg[71] = best_id & 0x7F;

            // Set the enable bit as per user setting
            if (extOutputSamplingClkCheckBox.isSelected()) creg[71] = creg[71] | 0x80;

            // N divider
            creg[72] = best_imx8 & 0xFF;
            // Low byte first. The field again keeps the requested rate, and the registers hold the
            // closest one found.
            creg[73] = best_imx8 >> 8 & 0xFF;

            // OX divider
            creg[74] = best_iox8 & 0xFF;
            creg[75] = best_iox8 >> 8 & 0xFF;

            // Write the register values to the module
            String reg_hex = String.format("%02X", creg[71]);
            if (creg[71] != cregt[71]) Comms.setRegister(addressString, "71", reg_hex);
            reg_hex = String.format("%02X", creg[72]);
            if (creg[72] != cregt[72]) Comms.setRegister(addressString, "72", reg_hex);
            reg_hex = String.format("%02X", creg[73]);
            if (creg[73] != cregt[73]) Comms.setRegister(addressString, "73", reg_hex);
            reg_hex = String.format("%02X", creg[74]);
            if (creg[74] != cregt[74]) Comms.setRegister(addressString, "74", reg_hex);
            reg_hex = String.format("%02X", creg[75]);
            if (creg[75] != cregt[75]) Comms.setRegister(addressString, "75", reg_hex);

            return 1;
        } catch (Exception ex) {
            messageToBeDisplayedRaw = "Please select an output sampling rate between 0 and 160 MSamples/s";
            errorDialogTitle = "Generated output sampling rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            // Put focus on the concerned control
            extOutputSamplingClkFreqTextField.grabFocus();
            extOutputSamplingClkFreqTextField.selectAll();
            return 0;
        }
    }




    /** Method to take the content of the textfield and store it in the control register
     */
    private int setOutputInterpolation() {
        int oi = Integer.parseInt(outputInterpolationTextField.getText());

        // Check whether the field value is within range
        if (oi < 0 || oi > 8388608) {
            messageToBeDisplayedRaw = "Please select a gain between 0 and 2^23 (8388608).";
            errorDialogTitle = "Output interpolation out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            // Put focus on the concerned control
            outputInterpolationTextField.grabFocus();
            outputInterpolationTextField.selectAll();
            return 0;
        }

        // Bytes go least significant first into 76 to 78. For example, 1000 = 0x3E8 writes E8, 03,
        // 00.
        creg[76] = oi         & 0xFF;
        creg[77] = oi >> 8    & 0xFF;
        creg[78] = oi >> 16   & 0xFF;

        String reg_hex = String.format("%02X", creg[76]);
        if (creg[76] != cregt[76]) Comms.setRegister(addressString, "76", reg_hex);
        reg_hex = String.format("%02X", creg[77]);
        if (creg[77] != cregt[77]) Comms.setRegister(addressString, "77", reg_hex);
        reg_hex = String.format("%02X", creg[78]);
        if (creg[78] != cregt[78]) Comms.setRegister(addressString, "78", reg_hex);
        return 1;
    }




    /** Method to take the content of the textfield and store it in the control register
     */
    private int setOutputFreqTranslation() {
        double outputFreqTranslation_double = 0;
        try {
            outputFreqTranslation_double = df.parse(outputFreqTranslationTextfield.getText()).doubleValue();
        } catch (Exception ex) {
            messageToBeDisplayedRaw = "Error computing the output frequency translation";
            errorDialogTitle = "Output frequency translation invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                JOptionPane.ERROR_MESSAGE);
            // Put focus on the concerned control
            outputFreqTranslationTextfield.grabFocus();
            outputFreqTranslationTextfield.selectAll();
            return 0;
        }

        // Calculate the frequency translation register value
        if (fclktxout == 0) fclktxout = fclkp;
        // Example: with fclktxout 125e6, 1 MHz gives round(34359738.368) = 34359738. That is shown
        // back as 999999.989.
        long reg_long = Math.round(outputFreqTranslation_double / fclktxout * Math.pow(2, 32));

        // Convert the register value back into Hz and display it
        outputFreqTranslation_double = reg_long * (fclktxout / Math.pow(2, 32));
        outputFreqTranslationTextfield.setText(df.format(outputFreqTranslation_double));

        creg[79] =  (int) (reg_long       & 0x00000000000000FFL);
        creg[80] =  (int) ((reg_long >> 8)  & 0x00000000000000FFL);
        creg[81] =  (int) ((reg_long >> 16) & 0x00000000000000FFL);
        creg[82] =  (int) ((reg_long >> 24) & 0x00000000000000FFL);

        String reg_hex = String.format("%02X", creg[79]);
        if (creg[79] != cregt[79]) Comms.setRegister(addressString, "79", reg_hex);
        reg_hex = String.format("%02X", creg[80]);
        if (creg[80] != cregt[80]) Comms.setRegister(addressString, "80", reg_hex);
        reg_hex = String.format("%02X", creg[81]);
        if (creg[81] != cregt[81]) Comms.setRegister(addressString, "81", reg_hex);
        reg_hex = String.format("%02X", creg[82]);
        if (creg[82] != cregt[82]) Comms.setRegister(addressString, "82", reg_hex);

        return 1;
    }




    /** Method to take the content of the textfield and store it in the control register
     */
    private int setOutputGain() {
        double og_double = 0;
        try {
            // Read the output gain
            og_double = df.parse(outputGainTextField.getText()).doubleValue();
            if (og_double < 0 || og_double > 4.0) {
                messageToBeDisplayedRaw = "Output gain must be in the range 0.0 to 4.0";
                errorDialogTitle = "Output gain out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                    JOptionPane.ERROR_MESSAGE);
                // Put focus on the concerned control
                outputGainTextField.grabFocus();
                outputGainTextField.selectAll();
                return 0;
            }
        } catch (Exception ex) {
            messageToBeDisplayedRaw = "Output gain must be in the range 0.0 to 4.0";
            errorDialogTitle = "Output gain invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                JOptionPane.ERROR_MESSAGE);
            // Put focus on the concerned control
            outputGainTextField.grabFocus();
            outputGainTextField.selectAll();
            return 0;
        }

        // Calculate the output gain register value
        long reg_long = Math.round(og_double * Math.pow(2, 12));

        // Convert the register value back into a gain and display it
        og_double = reg_long / (Math.pow(2, 12));
        // Example: 1.25 gives 5120 = 0x1400, and 0.3 gives round(1228.8) = 1229, which still
        // displays as 0.3. The top value 4.0 gives 16384 = 0x4000.
        outputGainTextField.setText(df.format(og_double));

        creg[83] =  (int) (reg_long       & 0x00000000000000FFL);
        creg[84] =  (int) ((reg_long >> 8)  & 0x00000000000000FFL);

        String reg_hex = String.format("%02X", creg[83]);
        if (creg[83] != cregt[83]) Comms.setRegister(addressString, "83", reg_hex);
        reg_hex = String.format("%02X", creg[84]);
        if (creg[84] != cregt[84]) Comms.setRegister(addressString, "84", reg_hex);

        return 1;
    }





    /** Method to take the content of the textfield and store it in the control register
     */
    private int setIPAddress1() {

        try {
            // Each octet is written as soon as it parses. A bad or empty later field returns 0,
            // after a message, with the earlier octets already sent.
            creg[44] = Integer.parseInt(IPaddress1Field.getTextField1());
            String reg_hex = String.format("%02X", creg[44]);
            if (creg[44] != cregt[44]) Comms.setRegister(addressString, "44", reg_hex);

            creg[45] = Integer.parseInt(IPaddress1Field.getTextField2());
            reg_hex = String.format("%02X", creg[45]);
            if (creg[45] != cregt[45]) Comms.setRegister(addressString, "45", reg_hex);

            creg[46] = Integer.parseInt(IPaddress1Field.getTextField3());
            reg_hex = String.format("%02X", creg[46]);
            if (creg[46] != cregt[46]) Comms.setRegister(addressString, "46", reg_hex);

            creg[47] = Integer.parseInt(IPaddress1Field.getTextField4());
            reg_hex = String.format("%02X", creg[47]);
            if (creg[47] != cregt[47]) Comms.setRegister(addressString, "47", reg_hex);

            return 1;
        } catch(NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
    }




    /** Method to take the content of the textfield and store it in the control register
     */
    private int setMulticastIPAddress1() {

        try {
            // All four octets are parsed before any is written, so a bad field writes nothing.
            creg[56] = Integer.parseInt(IPMulticastAddress1Field.getTextField1());
            creg[57] = Integer.parseInt(IPMulticastAddress1Field.getTextField2());
            creg[58] = Integer.parseInt(IPMulticastAddress1Field.getTextField3());
            creg[59] = Integer.parseInt(IPMulticastAddress1Field.getTextField4());

        } catch(NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every multicast IP address field";
            errorDialogTitle = "Invalid multicast IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
        // Warn if the IP address is not between 224.0.0.0 and 239.255.255.255 (0 is allowed)
        if ( (creg[56] < 224 || creg[56] > 239) && creg[56] != 0 ) {
            // This message is advisory. The registers are still written and 1 is returned. A first
            // octet of 0 passes without a message.
            messageToBeDisplayedRaw = "Multicast IP addresses must be in the range 224.0.0.0 to 239.255.255.255";
            errorDialogTitle = "Illegal multicast IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            // Put focus on the concerned control
            IPMulticastAddress1Field.grabFocus();
        }


        try {
            String reg_hex = String.format("%02X", creg[56]);
            if (creg[56] != cregt[56]) Comms.setRegister(addressString, "56", reg_hex);

            reg_hex = String.format("%02X", creg[57]);
            if (creg[57] != cregt[57]) Comms.setRegister(addressString, "57", reg_hex);

            reg_hex = String.format("%02X", creg[58]);
            if (creg[58] != cregt[58]) Comms.setRegister(addressString, "58", reg_hex);

            reg_hex = String.format("%02X", creg[59]);
            if (creg[59] != cregt[59]) Comms.setRegister(addressString, "59", reg_hex);

            return 1;
        } catch(NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every multicast IP address field";
            errorDialogTitle = "Invalid multicast IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
    }




    /** Method to take the content of the textfield and store it in the control register
     */
    private int setSubnetMask() {

        try {
            // Octets are written one by one, like the IP address, so a bad later field leaves the
            // earlier ones sent.
            creg[48] = Integer.parseInt(subnetMaskField.getTextField1());
            String reg_hex = String.format("%02X", creg[48]);
            if (creg[48] != cregt[48]) Comms.setRegister(addressString, "48", reg_hex);

            creg[49] = Integer.parseInt(subnetMaskField.getTextField2());
            reg_hex = String.format("%02X", creg[49]);
            if (creg[49] != cregt[49]) Comms.setRegister(addressString, "49", reg_hex);

            creg[50] = Integer.parseInt(subnetMaskField.getTextField3());
            reg_hex = String.format("%02X", creg[50]);
            if (creg[50] != cregt[50]) Comms.setRegister(addressString, "50", reg_hex);

            creg[51] = Integer.parseInt(subnetMaskField.getTextField4());
            reg_hex = String.format("%02X", creg[51]);
            if (creg[51] != cregt[51]) Comms.setRegister(addressString, "51", reg_hex);

            return 1;
        } catch(NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
            errorDialogTitle = "Invalid subnet mask";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
    }




    /** Method to take the content of the textfield and store it in the control register
     */
    private int setGatewayAddr() {

        try {
            // Octets are written one by one, so a bad later field leaves the earlier ones sent.
            creg[52] = Integer.parseInt(gatewayAddrField.getTextField1());
            String reg_hex = String.format("%02X", creg[52]);
            if (creg[52] != cregt[52]) Comms.setRegister(addressString, "52", reg_hex);

            creg[53] = Integer.parseInt(gatewayAddrField.getTextField2());
            reg_hex = String.format("%02X", creg[53]);
            if (creg[53] != cregt[53]) Comms.setRegister(addressString, "53", reg_hex);

            creg[54] = Integer.parseInt(gatewayAddrField.getTextField3());
            reg_hex = String.format("%02X", creg[54]);
            if (creg[54] != cregt[54]) Comms.setRegister(addressString, "54", reg_hex);

            creg[55] = Integer.parseInt(gatewayAddrField.getTextField4());
            reg_hex = String.format("%02X", creg[55]);
            if (creg[55] != cregt[55]) Comms.setRegister(addressString, "55", reg_hex);

            return 1;
        } catch(NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
            errorDialogTitle = "Invalid gateway address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
    }




    /** Method to take the content of the textfield and store it in the control register
     */
    private int setDestIP() {

        try {
            // This writes the permanent destination. A UDP file download later overrides only the
            // temporary copy.
            creg[60] = Integer.parseInt(destIPField.getTextField1());
            String reg_hex = String.format("%02X", creg[60]);
            if (creg[60] != cregt[60]) Comms.setRegister(addressString, "60", reg_hex);

            creg[61] = Integer.parseInt(destIPField.getTextField2());
            reg_hex = String.format("%02X", creg[61]);
            if (creg[61] != cregt[61]) Comms.setRegister(addressString, "61", reg_hex);

            creg[62] = Integer.parseInt(destIPField.getTextField3());
            reg_hex = String.format("%02X", creg[62]);
            if (creg[62] != cregt[62]) Comms.setRegister(addressString, "62", reg_hex);

            creg[63] = Integer.parseInt(destIPField.getTextField4());
            reg_hex = String.format("%02X", creg[63]);
            if (creg[63] != cregt[63]) Comms.setRegister(addressString, "63", reg_hex);

            return 1;
        } catch(NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
            errorDialogTitle = "Invalid destination IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
    }




    /** Method to write the given IP address to the temporary destination IP registers, without modifying creg
     */
    private int setDestIPtemp(InetAddress localIP) {
        // getAddress returns network order, so the first byte goes to register 60. %02X on a Byte
        // prints it unsigned in two digits, for example -84 prints as AC. Only the temporary
        // registers are written.
        byte[] localIPint = new byte[4];

        // Converting the internet address to a byte array
        localIPint = localIP.getAddress();

        // Write each byte to the temporary register
        try {
            String reg_hex = String.format("%02X", localIPint[0]);
            Comms.setRegisterTemporary(addressString, "60", reg_hex);

            reg_hex = String.format("%02X", localIPint[1]);
            Comms.setRegisterTemporary(addressString, "61", reg_hex);

            reg_hex = String.format("%02X", localIPint[2]);
            Comms.setRegisterTemporary(addressString, "62", reg_hex);

            reg_hex = String.format("%02X", localIPint[3]);
            Comms.setRegisterTemporary(addressString, "63", reg_hex);

            return 1;
        } catch(NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
            errorDialogTitle = "Invalid destination IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0;
        }
    }




    /** Method to take the content of the textfield and store it in the control register
     */
    private int setUdpTxDestPort() {
        // When the panel is hidden (outputs other than 2, 5 and 6), the port registers are left
        // alone and the step counts as success.
        if (!udpTxDestPortPanel.isVisible()) return 1;

        // Read the register value
        int destPort_int;
        try {
            destPort_int = Integer.parseInt(udpTxDestPortTextField.getText().toUpperCase(),10);
        } catch(java.lang.NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please select a destination port in the range 1024 - 65535";
            errorDialogTitle = "Illegal destination port value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            // Put focus on the concerned control
            udpTxDestPortTextField.grabFocus();
            udpTxDestPortTextField.selectAll();
            return 0;
        }

        // Check if the destination port is within the correct range
        if (creg[60] != 0 && (destPort_int < 1024 || destPort_int > 65535 || destPort_int < 0) ) {
            // The range is enforced only when creg[60], the first destination octet set just
            // before by setDestIP, is nonzero. With a zero octet any parsed port is accepted and
            // cut to 16 bits.
            messageToBeDisplayedRaw = "Please select a destination port in the range 1024 - 65535";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            // Put focus on the concerned control
            udpTxDestPortTextField.grabFocus();
            udpTxDestPortTextField.selectAll();
            return 0;
        }

        // Low byte goes to 64. For example, 1025 = 0x0401 writes 01 and 04.
        creg[64] = (destPort_int & 0xFF);
        creg[65] = (destPort_int >> 8 & 0xFF);

        String reg_hex = String.format("%02X", creg[64]);
        if (creg[64] != cregt[64]) Comms.setRegister(addressString, "64", reg_hex);
        reg_hex = String.format("%02X", creg[65]);
        if (creg[65] != cregt[65]) Comms.setRegister(addressString, "65", reg_hex);

        return 1;
    }



    /** Method to write the given port to the temporary UDP destination port registers, without modifying creg
     */
    private int setUdpTxDestPortTemp(int destPort_int) {

        // Port low byte goes to 64 and high byte to 65. For example, 1027 = 0x403 writes 03 and
        // 04.
        String reg_hex = String.format("%02X", destPort_int & 0xFF);
        Comms.setRegisterTemporary(addressString, "64", reg_hex);

        reg_hex = String.format("%02X", destPort_int >> 8 & 0xFF);
        Comms.setRegisterTemporary(addressString, "65", reg_hex);

        return 1;
    }




}
