/*
 * Builds and drives a Basic Settings dialog for a channel-emulator module. It reads the device's
 * control and status registers into local arrays, decodes them into Swing fields, and encodes
 * edited fields back into register bytes sent through Comms. basicSettingsDialog builds the window
 * once; every call re-reads the registers and refreshes the fields. Apply and Ok run
 * storeSettingInVelnoTor on a worker, which snapshots the device's temporary registers and walks a
 * chain of setters that stops at the first invalid field. Most setters send a byte only when it
 * differs from that snapshot, and the comm-sim preference replaces reads with defaults or sample
 * values.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

// Widget frame for COM_1824 - Channel Emulator
class COM_1824 extends VelnoTor_Module {
    /**
     * Three-digit zero-padded address of the selected tree node. It is set on each
     * basicSettingsDialog call and is the target of every Comms query and write below.
     */
    private String addressString;
    /**
     * Local image of the device's 237 control registers, one byte per int. Indexes 0..127 and
     * 128..236 are filled by two separate block reads. The getters decode their fields from it,
     * and the setters encode into it before sending.
     */
    private int [] controlRegs = new int[237];
    /**
     * Snapshot of the device's temporary registers, taken at the start of each store. Setters
     * compare against it and skip bytes that are already equal. setPaths_loop does not refresh it,
     * so every auto-mode pass compares against the same snapshot.
     */
    private int [] tempControlRegs = new int[controlRegs.length];
    /**
     * Status register image. Indexes 8..11 hold the measured sampling rate, 14..19 signal and
     * noise power, and 31..36 the MAC address bytes, as the getters below decode them.
     */
    private int [] statusRegs = new int[41];

    // Input conditioning parameters
    private JCheckBox biasRemovalCheckBox;
    /**
     * Holds the external gain field. It is hidden whenever the external AGC checkbox is set, both
     * by that checkbox's listener and by getAgc.
     */
    private JPanel agcPanel;
    private JCheckBox internalAGCcheckBox;
    private JCheckBox externalAGCcheckBox;
    /**
     * Gain shown to the user in 0..4095. Registers 5 and 6 store 4095 minus this value.
     */
    private JTextField inputAGCgainTextField;
    /**
     * Center frequency in Hz. It is converted to and from a 32-bit register word in units of
     * nominalISR_double / 2^32, so its resolution depends on the nominal rate.
     */
    private JTextField centerFrequencyTextfield;
    /**
     * Read-only display of the rate measured from status registers 8..11. getInputSamplingRate
     * disables it each time it writes it.
     */
    private JTextField measuredInputSamplingRateTextField;
    /**
     * Reference clock in Hz for the PLL divider formula: rate = referenceFrequency / id * imx8 /
     * iox8.
     */
    private double referenceFrequency = 20.0E6;
    private JTextField nominalInputSamplingRateTextField;
    /**
     * Nominal sampling rate in Hz, decoded from registers 13..17 or parsed from its field on
     * store. Center frequency, Doppler, SN0 and path delays all scale by it, so it must be current
     * before any of those is computed.
     */
    private double nominalISR_double = 120.0E6;
    /**
     * Stays 0 until getInputSamplingRate completes a read. While it is 0, getSdramDelay shows
     * Undetermined, and setSdramDelay turns any entered delay into 0 samples.
     */
    private double measuredISR_double;
    private JTextField decimationRatioTextField;
    /**
     * Kept after decoding or parsing for the later SN0, SDRAM delay and path-delay arithmetic.
     * getDecimationRatio forces it to at least 1, so those divisions do not use a zero ratio after
     * a refresh.
     */
    private int decimationRatio;
    /**
     * Delay entered in ns. It is stored in registers 9..12 as a count of decimated samples,
     * converted with the measured rate.
     */
    private JTextField sdramDelayTextField;
    /**
     * Combobox indices 1..3 map to input codes 0x01, 0x02 and 0x07 in the low bits of register 0.
     * Index 0 stands for a code that does not decode.
     */
    private JComboBox inputSelComboBox;

    // Short-term fading parameters
    private JComboBox modeSelComboBox;
    /**
     * Maximum Doppler in Hz. setMaxDoppler stores the whole-Hz value, and setPaths also rescales
     * it to frequency-word units for each path.
     */
    private JTextField maxDopplerTextField;
    /**
     * Delay spread in whole ns. setDelaySpread and setPaths both parse it as an integer.
     */
    private JTextField delaySpreadTextField;
    private JTextField meanPathAmplitudeTextField;
    private JTextField directLOSamplitudeTextField;
        
    // Long-term fading parameters
    private JTextField logNormalStdevTextField;
    private JTextField logNormalTimeIncrementTextField;
    
    // Output conditioning parameters
    private JTextField noiseAmplitudeTextField;
    /**
     * Read-only result of getSN0, shown in dB.Hz with at most two decimals.
     */
    private JTextField sn0TextField;
    /**
     * Display only: it is disabled, and getIoSel sets it from fw_option rather than from a
     * register.
     */
    private JComboBox ioSelComboBox;
    
    // Network configuration
    private IPAddressTextFieldCollection IPaddress1Field;
    /**
     * Shows control registers 228..231. Like the IP address field, it is written back one octet at
     * a time.
     */
    private IPAddressTextFieldCollection subnetMaskField;
    private JPanel macAddrPanel;
    /**
     * Filled from status registers 31..36 and never written back.
     */
    private JTextField macAddrTextField;
    
    // Dialog error messages:
    private String messageToBeDisplayedRaw;
    /**
     * Shared by every error and confirm dialog. Each setter assigns this and
     * messageToBeDisplayedRaw just before it shows a dialog.
     */
    private String errorDialogTitle;
    /**
     * Formats every decimal display with at most two fraction digits and parses the decimal input
     * fields. NumberFormat.parse reads from the start of the text and stops at the first character
     * it cannot use, so a field holding 12kHz parses as 12.
     */
    private DecimalFormat df = new DecimalFormat("0.##");
    
    /**
     * Fills the inherited module description. Register counts come from the array lengths. Four
     * scope traces of 0x200 each start at 0, 0x200, 0x400 and 0x600. fw_option is kept as given
     * and later picks both the defaults and the I/O display.
     */
    public COM_1824(String revision_in, String option_in, int responseCameFromPort_in){
        // Constructor
        blockID = "COM1824";
        velnoTorDescriptiveName = "Channel emulator";
        numberOfRegisters = controlRegs.length;
        numberOfStatusRegisters = statusRegs.length;
        canUpdateFirmware = true;
        comScopeTraceAddress = new int[]{ 0,    0x200,  0x400,  0x600};
        comScopeTraceLength = new int[]{  0x200,0x200,  0x200,  0x200};
        
        velnoTorPlatform = ImportantConstants.COM1800;
        hasComPort = false;
        hasUSB = true;
        hasLAN = true;
        hasBasicSettings = true;
        revision = revision_in;
        fw_option = option_in;
        responseCameFromPort = responseCameFromPort_in;
    }
    
    /**
     * Builds the non-modal dialog on the first call only and reuses it afterwards. Every call
     * resolves the selected node's address again, re-reads status and control registers, and
     * refreshes all fields before showing. Edits left in a hidden dialog are therefore replaced by
     * the device's values.
     */
    public void basicSettingsDialog(){
        
        // Recomputed on every call, so a reused dialog follows whichever tree node is currently
        // selected.
        addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(),3);
        if (basicSettingsDialog == null) {
            // Create dialog if it does not yet exist
            basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
            // Closing only hides the dialog, so the built components and their listeners survive
            // for the next call.
            basicSettingsDialog.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE); // Don't close program on exit

            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            basicSettingsDialog.getContentPane().add(mainPanel);
                        
            JPanel inputConditioningPanel = new JPanel();
            // Zero rows with two columns lets the grid grow row by row as components are added in
            // pairs, which sets the left and right placement of every panel below.
            inputConditioningPanel.setLayout(new GridLayout(0, 2));
            inputConditioningPanel.setBorder(new TitledBorder(new EtchedBorder(), "Input Conditioning"));
            mainPanel.add(inputConditioningPanel);
            
            biasRemovalCheckBox = new JCheckBox("Input bias removal");
            biasRemovalCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            inputConditioningPanel.add(biasRemovalCheckBox);
            
            JPanel centerFrequencyPanel = new JPanel();
            centerFrequencyPanel.add(new JLabel("Input center frequency:"));
            inputConditioningPanel.add(centerFrequencyPanel);
            centerFrequencyTextfield = new JTextField(9);
            centerFrequencyTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
            centerFrequencyPanel.add(centerFrequencyTextfield);
            centerFrequencyPanel.add(new JLabel("Hz"));
            
            JPanel agcCheckBoxes = new JPanel();
            internalAGCcheckBox = new JCheckBox("Internal AGC");
            internalAGCcheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            internalAGCcheckBox.setToolTipText("When selecting internal AGC mode, the user is responsible for avoiding saturation at or prior to the A/D converter");
            agcCheckBoxes.add(internalAGCcheckBox);
            externalAGCcheckBox = new JCheckBox("External AGC");
            externalAGCcheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            agcCheckBoxes.add(externalAGCcheckBox);
            inputConditioningPanel.add(agcCheckBoxes);
            
            // Hide external gain setting when external AGC is selected
            externalAGCcheckBox.addActionListener(
            new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if(externalAGCcheckBox.isSelected()) {agcPanel.setVisible(false);}
                    else {agcPanel.setVisible(true);}                    
                }
            });            
            
            // Created after the external AGC listener is registered, but before any click can
            // reach that listener.
            agcPanel = new JPanel();
            agcPanel.add(new JLabel("External gain control:"));
            inputAGCgainTextField = new JTextField(4);
            inputAGCgainTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            agcPanel.add(inputAGCgainTextField);
            // The label range matches the 0..0xFFF check in setAgc.
            agcPanel.add(new JLabel("[0-4095]"));
            inputConditioningPanel.add(agcPanel);

            JPanel inputSamplingRatePanel = new JPanel();
            inputSamplingRatePanel.add(new JLabel("Input sampling rate:"));
            // The requested rate is editable. On store it is matched to the nearest reachable PLL
            // setting, while the field beside it shows the measured rate.
            nominalInputSamplingRateTextField = new JTextField(9);
            inputSamplingRatePanel.add(nominalInputSamplingRateTextField);
            measuredInputSamplingRateTextField = new JTextField(9);
            measuredInputSamplingRateTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            inputSamplingRatePanel.add(measuredInputSamplingRateTextField);
            inputSamplingRatePanel.add(new JLabel("Samples/s"));
            inputConditioningPanel.add(inputSamplingRatePanel);

            JPanel decimationPanel = new JPanel();
            decimationPanel.add(new JLabel("Decimation ratio:"));
            inputConditioningPanel.add(decimationPanel);
            decimationRatioTextField = new JTextField(5);
            decimationRatioTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            decimationPanel.add(decimationRatioTextField);
            // The range matches the check in setDecimationRatio. Register 8 keeps 7 bits, so 16384
            // (0x4000) is the largest value stored.
            decimationPanel.add(new JLabel("[1-16384]"));

            JPanel sdramDelayPanel = new JPanel();
            sdramDelayPanel.add(new JLabel("Input signal delay:"));
            inputConditioningPanel.add(sdramDelayPanel);
            sdramDelayTextField = new JTextField(14);
            sdramDelayTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            sdramDelayPanel.add(sdramDelayTextField);
            sdramDelayPanel.add(new JLabel("ns"));

            JPanel inputSelPanel = new JPanel();
            inputSelPanel.add(new JLabel("Input selection:"));
            inputSelComboBox = new JComboBox();
            inputSelPanel.add(inputSelComboBox);
            inputConditioningPanel.add(inputSelPanel);
            // Item order must match the index-to-code mapping in get_creg0 and set_creg0.
            String inputSelOptions[] = {"Undefined", "2*12-bit (I/Q) complex baseband", "12-bit real (I-only)", "Test mode: internal tone"};
            for (int i = 0; i < inputSelOptions.length; i++){
                inputSelComboBox.addItem(inputSelOptions[i]);
            }
            
            JPanel shortTermFadingPanel = new JPanel();
            shortTermFadingPanel.setLayout(new GridLayout(0, 2));
            shortTermFadingPanel.setBorder(new TitledBorder(new EtchedBorder(), "Short-Term Fading"));
            mainPanel.add(shortTermFadingPanel);

            JPanel modeSelPanel = new JPanel();
            modeSelPanel.add(new JLabel("Mode:"));
            modeSelComboBox = new JComboBox();
            modeSelPanel.add(modeSelComboBox);
            shortTermFadingPanel.add(modeSelPanel);
            // Indices are written to register 20 as mode numbers 1..4. Index 0 only shows a
            // register value that does not decode.
            String modeSelOptions[] = {"Undefined", "Reset all parameters", "Manual mode", "Single draw of random parameters", "Auto mode"};
            for (int i = 0; i < modeSelOptions.length; i++){
                modeSelComboBox.addItem(modeSelOptions[i]);
            }
            // Disable max doppler, delay spread, and mean path amplitude parameters setting when mode is reset/manual
            modeSelComboBox.addActionListener(
            new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Mode 1 clears the paths and mode 2 draws none, so the three fields that feed
                    // setPaths are disabled; other modes re-enable them. setMaxDoppler,
                    // setDelaySpread and setMeanPathAmplitude still parse these fields in every
                    // mode.
                    if((modeSelComboBox.getSelectedIndex() == 1) || (modeSelComboBox.getSelectedIndex() == 2)) {
                        maxDopplerTextField.setEnabled(false);
                        delaySpreadTextField.setEnabled(false);
                        meanPathAmplitudeTextField.setEnabled(false);
                    }
                    else {
                        maxDopplerTextField.setEnabled(true);
                        delaySpreadTextField.setEnabled(true);
                        meanPathAmplitudeTextField.setEnabled(true);
                    }
                }
            });          

            // The empty label fills the right grid cell next to the mode selector, so the
            // parameter rows below start in the left column.
            shortTermFadingPanel.add(new JLabel(""));
            
            JPanel maxDopplerPanel = new JPanel();
            maxDopplerPanel.add(new JLabel("Maximum Doppler frequency:"));
            shortTermFadingPanel.add(maxDopplerPanel);
            maxDopplerTextField = new JTextField(14);
            maxDopplerTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            maxDopplerPanel.add(maxDopplerTextField);
            maxDopplerPanel.add(new JLabel("Hz"));
    
            JPanel delaySpreadPanel = new JPanel();
            delaySpreadPanel.add(new JLabel("Delay spread:"));
            shortTermFadingPanel.add(delaySpreadPanel);
            delaySpreadTextField = new JTextField(14);
            delaySpreadTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            delaySpreadPanel.add(delaySpreadTextField);
            delaySpreadPanel.add(new JLabel("ns"));
    
            JPanel meanPathAmplitudePanel = new JPanel();
            meanPathAmplitudePanel.add(new JLabel("Mean path amplitude:"));
            shortTermFadingPanel.add(meanPathAmplitudePanel);
            meanPathAmplitudeTextField = new JTextField(14);
            meanPathAmplitudeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            meanPathAmplitudePanel.add(meanPathAmplitudeTextField);
            meanPathAmplitudePanel.add(new JLabel("[0 - 1.0]"));
            
            JPanel directLOSamplitudePanel = new JPanel();
            directLOSamplitudePanel.add(new JLabel("Direct LOS amplitude:"));
            shortTermFadingPanel.add(directLOSamplitudePanel);
            directLOSamplitudeTextField = new JTextField(6);
            directLOSamplitudeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            directLOSamplitudePanel.add(directLOSamplitudeTextField);
            directLOSamplitudePanel.add(new JLabel("[0-1.0], 0 for Rayleigh fading model"));
            
            JPanel longTermFadingPanel = new JPanel();
            longTermFadingPanel.setLayout(new GridLayout(0, 2));
            longTermFadingPanel.setBorder(new TitledBorder(new EtchedBorder(), "Long-Term Fading"));
            mainPanel.add(longTermFadingPanel);

            JPanel logNormalStdevPanel = new JPanel();
            logNormalStdevPanel.add(new JLabel("LogNormal standard deviation:"));
            longTermFadingPanel.add(logNormalStdevPanel);
            logNormalStdevTextField = new JTextField(6);
            logNormalStdevTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            logNormalStdevPanel.add(logNormalStdevTextField);
            logNormalStdevPanel.add(new JLabel("dB"));
    
            JPanel logNormalTimeIncrementPanel = new JPanel();
            logNormalTimeIncrementPanel.add(new JLabel("LogNormal distribution time increment:"));
            longTermFadingPanel.add(logNormalTimeIncrementPanel);
            logNormalTimeIncrementTextField = new JTextField(14);
            logNormalTimeIncrementTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            logNormalTimeIncrementPanel.add(logNormalTimeIncrementTextField);
            logNormalTimeIncrementPanel.add(new JLabel("s"));
            
            JPanel outputConditioningPanel = new JPanel();
            outputConditioningPanel.setLayout(new GridLayout(0, 2));
            outputConditioningPanel.setBorder(new TitledBorder(new EtchedBorder(), "Output Conditioning"));
            mainPanel.add(outputConditioningPanel);
            
            JPanel noiseAmplitudePanel = new JPanel();
            noiseAmplitudePanel.add(new JLabel("Noise amplitude:"));
            noiseAmplitudeTextField = new JTextField(6);
            noiseAmplitudeTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            noiseAmplitudePanel.add(noiseAmplitudeTextField);
            noiseAmplitudePanel.add(new JLabel("[0 - 1.0]"));
            outputConditioningPanel.add(noiseAmplitudePanel);

            JPanel sn0Panel = new JPanel();
            sn0Panel.add(new JLabel("Signal-to-Noise density ratio:"));
            sn0TextField = new JTextField(6);
            sn0TextField.setHorizontalAlignment(SwingConstants.RIGHT);
            sn0Panel.add(sn0TextField);
            sn0Panel.add(new JLabel("dB.Hz"));
            outputConditioningPanel.add(sn0Panel);
            
            JPanel ioSelPanel = new JPanel();
            ioSelPanel.add(new JLabel("I/O selection:"));
            ioSelComboBox = new JComboBox();
            ioSelPanel.add(ioSelComboBox);
            outputConditioningPanel.add(ioSelPanel);
            // Indices 1..3 correspond to fw_option A, B and E in getIoSel. Index 0 covers any
            // other option.
            String IOselOptions[] = {"Unknown firmware option", "J4: input (com-30xx), J8: output (com-2001)", "J8 (right connector): input/output (com-3504)",
            "J4: input (com-30xx), J8: output (com-4009)"};
            for (int i = 0; i < IOselOptions.length; i++){
                ioSelComboBox.addItem(IOselOptions[i]);
            }
            ioSelComboBox.setEnabled(false);
            
            /* Network configuration */
            JPanel networkPanel = new JPanel();
            networkPanel.setLayout(new GridLayout(0, 2));
            networkPanel.setBorder(new TitledBorder(new EtchedBorder(), "Network Configuration"));
            mainPanel.add(networkPanel);

            JPanel IPAddress1Panel = new JPanel();
            IPAddress1Panel.add(new JLabel("Static IP address:"));
            networkPanel.add(IPAddress1Panel);
            // Both collections are built with the same label text; the subnet mask field is the
            // same kind of component.
            IPaddress1Field = new IPAddressTextFieldCollection("IP address", false);
            IPAddress1Panel.add(IPaddress1Field);

            JPanel subnetMaskPanel = new JPanel();
            subnetMaskPanel.add(new JLabel("Subnet mask:"));
            networkPanel.add(subnetMaskPanel);
            subnetMaskField = new IPAddressTextFieldCollection("IP address", false);
            subnetMaskPanel.add(subnetMaskField);
            
            macAddrPanel = new JPanel();
            macAddrPanel.add(new JLabel("MAC address:"));
            macAddrTextField = new JTextField(16);
            // Not editable because the MAC comes from status registers and is never stored.
            macAddrTextField.setEditable(false);
            macAddrPanel.add(macAddrTextField);
            macAddrPanel.setToolTipText("Unique MAC address (fixed in hardware)");
            networkPanel.add(macAddrPanel);

            /* Buttons at the bottom of the dialog */
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            mainPanel.add(buttonPanel);            
            // Refresh status fields:            
            JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
            refreshButton.setPreferredSize(new Dimension(25,30));
            refreshButton.setToolTipText("Refresh status fields");
            buttonPanel.add(refreshButton);
            // Refresh re-reads only the SN0 and measured-rate status fields. Control-register
            // fields keep whatever the user has typed.
            refreshButton.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // getSN0 uses the nominal rate and decimation already held, not the
                        // measured rate, so the order of these two calls does not change its
                        // result.
                        getSN0();                        
                        getInputSamplingRate();
                    }
                });
            // Restore default settings button:            
            JButton defaultButton = new JButton("Restore Default");
            defaultButton.setPreferredSize(new Dimension(120,30));
            buttonPanel.add(defaultButton);
                defaultButton.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
                        errorDialogTitle = "Confirm resetting to default configuration";
                        // Show a confirm dialog so the user can confirm an option
                        int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                                          errorDialogTitle, JOptionPane.YES_NO_OPTION);
                        // 0 is YES_OPTION. Defaults are placed in controlRegs and shown in the
                        // fields only. Nothing is sent until Apply or Ok stores them.
                        if (optionDialogResponse == 0){
                            resetDefaultConfig();                            
                            refreshBasicSettingsDialog();
                        }                        
                    }
                });
            // Apply (Write registers but don't exit dialog) button
            int horizButtonSize = 75;
            JButton applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(horizButtonSize,30));
            buttonPanel.add(applyButton);
            applyButton.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The shared MainFrame flag ignores clicks while another Apply, Ok or
                        // Advanced worker is running. The flag is cleared in the worker's finished
                        // method.
                        if(!MainFrame.aButtonIsAlreadyPressed){
                            MainFrame.aButtonIsAlreadyPressed = true;
                            SwingWorker swingWorker = new SwingWorker() {
                              @Override
                                public Object construct() {                                
                                    // false keeps the dialog open. In auto mode it runs
                                    // setPaths_loop, so this construct does not return until the
                                    // mode is changed away from index 4.
                                    settingsExecute(false);
                                    return ""; }

                              @Override
                                public void finished() {
                                MainFrame.aButtonIsAlreadyPressed = false; }};
                            swingWorker.start();
                        }
                    }
                });
            // Ok (write registers and exit dialog) button
            JButton okButton = new JButton("Ok");
            okButton.setPreferredSize(new Dimension(horizButtonSize,30));
            buttonPanel.add(okButton);
            okButton.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if(!MainFrame.aButtonIsAlreadyPressed){
                            MainFrame.aButtonIsAlreadyPressed = true;
                            SwingWorker swingWorker = new SwingWorker() {
                              @Override
                                public Object construct() {                                
                                    // true hides the dialog on success. In auto mode the paths are
                                    // drawn only once.
                                    settingsExecute(true);
                                    return ""; }

                              @Override
                                public void finished() {
                                MainFrame.aButtonIsAlreadyPressed = false; }};
                            swingWorker.start();
                        }
                    }
                });

            // Advanced settings button
            JButton advanceButton = new JButton("Advanced");
            advanceButton.setPreferredSize(new Dimension(horizButtonSize,30));
            buttonPanel.add(advanceButton);
            advanceButton.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if(!MainFrame.aButtonIsAlreadyPressed){
                            MainFrame.aButtonIsAlreadyPressed = true;
                            SwingWorker swingWorker = new SwingWorker() {
                              @Override
                                public Object construct() {                                
                                    // Node addresses start at 1, while treeNodeArray is indexed
                                    // from 0.
                                    SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
                                    closeAndDisposeBasicSettingsDialog();
                                    return ""; }

                              @Override
                                public void finished() {
                                MainFrame.aButtonIsAlreadyPressed = false; }};
                            swingWorker.start();
                        }
                    }
                });
            
            // Cancel button
            JButton cancelButton = new JButton("Cancel");
            // Cancel sends nothing. The next opening re-reads the registers, so unsaved edits are
            // lost.
            cancelButton.setPreferredSize(new Dimension(horizButtonSize,30));
            buttonPanel.add(cancelButton);
            cancelButton.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Close the dialog
                        basicSettingsDialog.setVisible(false);
                    }
                });
            
            // pack runs before centering so that getWidth and getHeight return the packed size.
            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);
            // Compute position for dialog to be centered in the screen
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // A 1920x1080 screen and a 600x800 dialog give x = (1920 - 600) / 2 = 660 and y =
            // (1080 - 800) / 2 = 140.
            int x = (int)((d.getWidth()-basicSettingsDialog.getWidth())/2);
            int y = (int)((d.getHeight()-basicSettingsDialog.getHeight())/2);
            basicSettingsDialog.setLocation(x,y);
        }
        // These two method calls will populate the controlRegs and statusRegs arrays
        getAllStatusRegs(addressString);
        // Control registers are read after the status registers. With the comm-sim preference,
        // this call may load defaults instead of reading the device.
        getAllControlRegs(addressString);
        // This method call will update the text fields on the dialog, regardless of whether the dialog already existed or has just been created
        refreshBasicSettingsDialog();
	// Show dialog:
        basicSettingsDialog.setVisible(true);
    }
    
    /**
     * A result of 0 leaves the dialog open; the failing setter has already shown its message and
     * moved focus to its field.
     */
    private void settingsExecute (boolean okWasPressed){
       // storeSettingInVelnoTor returns 1 only when the whole chain and the path step succeed.
       if (storeSettingInVelnoTor(okWasPressed) > 0){
           if (okWasPressed) {
               basicSettingsDialog.setVisible(false);
           }
           else // If leaving dialog open, set focus to dialog
               biasRemovalCheckBox.requestFocus();
       }
    }
    /**
     * The order of the getters matters. The measured rate is read first, the nominal rate is
     * decoded before the center frequency, and the decimation ratio is decoded before the SDRAM
     * delay and SN0, because each later getter uses the values the earlier ones set. The method
     * always returns 1.
     */
    private int refreshBasicSettingsDialog(){
        // Read and refresh all fields on the dialog:
        getInputSamplingRate();
        getNominalInputSamplingRate();
        get_creg0();
        getCenterFrequency();
        getAgc();
        getDecimationRatio();
        getSdramDelay();
        get_creg20();
        getMaxDoppler();
        getDelaySpread();
        getMeanPathAmplitude();
        getDirectLOSamplitude();
        getNoiseAmplitude();
        getIoSel();
        getIPAddress1();
        getSubnetMask();
        getMacAddr();
        getSN0();
        // Update display        
        basicSettingsDialog.repaint();
        return 1;
    }
    
    /**
     * The order of the chain matters. setNominalInputSamplingRate runs before setCenterFrequency
     * and setDecimationRatio, and both run before setSdramDelay and the path draws, which read
     * nominalISR_double and decimationRatio. The chain stops at the first setter that returns 0,
     * and the setters before it have already written their registers.
     */
    private int storeSettingInVelnoTor (boolean panelExitAfterStoring){
        /* This method stores all the information in the panel to the velnotor.
        Input: true if Ok button is pressed
        Output: 1 if successful, 0 if a setting could not be stored */
        int status = -1;
        // Records what the device currently holds. Each setter below sends a byte only when it
        // differs from this snapshot, except register 04.
        getAllTemporaryControlRegs();
        // Perform a chain of writeInVelnoTor commands, until there is a failure, or the values have all been written.
        status = set_creg0();
        if (status > 0) {
            status = setNominalInputSamplingRate();
            if (status > 0) {
                status = setAgc();
                if (status > 0) {
                    status = setCenterFrequency();
                    if (status > 0) {
                        status = setDecimationRatio();
                        if (status > 0) {
                            status = setSdramDelay();
                            if (status > 0) {
                                status = set_creg20();
                                if (status > 0) {
                                    status = setMaxDoppler();
                                    if (status > 0) {
                                        status = setDelaySpread();
                                        if (status > 0) {
                                            status = setMeanPathAmplitude();
                                            if (status > 0) {
                                                status = setDirectLOSamplitude();
                                                if (status > 0) {
                                                    status = setNoiseAmplitude();
                                                    if (status > 0) {
                                                        status = setIPAddress1();
                                                        if (status > 0) {
                                                            status = setSubnetMask();
                                                            // Register 04 is sent here after the subnet mask
                                                            // step, whether or not that step succeeded. It
                                                            // carries the top center-frequency byte from
                                                            // controlRegs.
                                                            String reg_hex = String.format("%02X",controlRegs[4]);
                                                            Comms.setRegister(addressString, "04", reg_hex);
                                                            if (status > 0) {
                                                                // Index 1 zeroes all path registers and index 3
                                                                // draws one random set. Index 4 draws once on Ok or
                                                                // repeatedly on Apply. Index 2 leaves the path
                                                                // registers untouched.
                                                                if (modeSelComboBox.getSelectedIndex() == 1) status = clearAllPaths();
                                                                else if (modeSelComboBox.getSelectedIndex() == 3) status = setPaths();
                                                                else if (modeSelComboBox.getSelectedIndex() == 4) {
                                                                    if (panelExitAfterStoring) status = setPaths();
                                                                    else status = setPaths_loop();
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
        // Returns 1 when every step succeeded. Otherwise it returns the 0 from the first failing
        // setter or from the path writers.
        return status;
    }
        
    /**
     * Only changes controlRegs; options other than A, B and E leave registers 0..12 as they were.
     * A and E select I/Q input with both AGC bits set. B selects real input with bias removal and
     * external AGC only, and its register 4 value of 0x40 gives a center word of 2^30, a quarter
     * of the nominal rate (30 MHz at 120 MS/s).
     */
    private void resetDefaultConfig (){
        if (fw_option.matches("A") || fw_option.matches("E")){
            controlRegs[0] = 0x01;
            controlRegs[1] = 0x00;
            controlRegs[2] = 0x00;
            controlRegs[3] = 0x00;
            controlRegs[4] = 0x00;
            controlRegs[5] = 0x03;
            controlRegs[6] = 0x00;
            // Both option sets give a decimation ratio of 1 in registers 7..8. Registers 9..12
            // hold an SDRAM delay count of 0x04B0 = 1200 samples, which shows as 12000 ns at a
            // measured 100 MS/s.
            controlRegs[7] = 0x01;
            controlRegs[8] = 0x00;
            controlRegs[9] = 0xB0;
            controlRegs[10] = 0x04;
            controlRegs[11] = 0x00;
            controlRegs[12] = 0x00;
        }
        else if (fw_option.matches("B")){
            controlRegs[0] = 0x82;
            controlRegs[1] = 0x00;
            controlRegs[2] = 0x00;
            controlRegs[3] = 0x00;
            controlRegs[4] = 0x40;
            controlRegs[5] = 0x02;
            controlRegs[6] = 0x00;
            controlRegs[7] = 0x01;
            controlRegs[8] = 0x00;
            controlRegs[9] = 0xB0;
            controlRegs[10] = 0x04;
            controlRegs[11] = 0x00;
            controlRegs[12] = 0x00;
        }
        // 120 MSamples/s in the divider layout of registers 13..17: id 1, imx8 240, iox8 40
        controlRegs[13] = 0x81;
        controlRegs[14] = 0xF0;
        controlRegs[15] = 0x00;
        controlRegs[16] = 0x28;
        controlRegs[17] = 0x00;
        controlRegs[18] = 0x00;
        controlRegs[19] = 0x00;
        // Register 20 = 1 selects the mode Reset all parameters.
        controlRegs[20] = 0x01;
        controlRegs[21] = 0x00;
        controlRegs[22] = 0x00;
        controlRegs[23] = 0x00;
        controlRegs[24] = 0x00;
        controlRegs[25] = 0x00;
        controlRegs[26] = 0x00;
        controlRegs[27] = 0x00;
        controlRegs[28] = 0x00;
        controlRegs[29] = 0x00;
        // Registers 30..31 at 0xFFFF decode as a direct LOS amplitude of 1.0. The Doppler, delay
        // spread, mean path and noise amplitudes all default to 0.
        controlRegs[30] = 0xFF;
        controlRegs[31] = 0xFF;
        controlRegs[32] = 0x00;
        controlRegs[33] = 0x00;
        controlRegs[34] = 0x00;
        controlRegs[35] = 0x00;
        controlRegs[36] = 0x00;
        controlRegs[37] = 0x00;
        controlRegs[38] = 0x00;
        controlRegs[39] = 0x00;
        
        // NETWORK SETTINGS:
        controlRegs[224] = 172;
        // Registers 224..227 are the static IP octets shown by getIPAddress1, and 228..231 are the
        // subnet mask octets shown by getSubnetMask. Registers 232..235 are set here but are not
        // shown in this dialog.
        controlRegs[225] = 16;
        controlRegs[226] = 1;
        controlRegs[227] = 128;
        controlRegs[228] = 255;
        controlRegs[229] = 255;
        controlRegs[230] = 255;
        controlRegs[231] = 0;
        controlRegs[232] = 172;
        controlRegs[233] = 16;
        controlRegs[234] = 1;
        controlRegs[235] = 3;
    }

    /**
     * Reads the device registers as hex text, two characters per register. A pair that fails to
     * parse, or any register past the end of a short reply, keeps its previous value.
     */
    public void getAllControlRegs(String addressString){
        if (UserPreferences.getCommSimIsSelectedByDefault())
            if (controlRegs[44] != 0)
                return; // keep the current values while register 44 is non-zero
            else{ // otherwise initialize register values to the default values for that type of velnotor
                // Forcing option A makes resetDefaultConfig fill registers 0..12 as well, and
                // makes getIoSel show entry 1.
                fw_option = "A";
                resetDefaultConfig();
                return;
            }
        // Read most control registers
        String reg_hex = Comms.queryMultipleRegister(addressString, 128, 0);
        for (int i = 0; i < reg_hex.length()/2; i++){
            try{
                controlRegs[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)), 16);
            } catch(Exception e){
                // Do nothing
            }
        }        

        // Read extended control registers
        reg_hex = Comms.queryMultipleRegister(addressString, controlRegs.length-128, 128);
        // Second block: the remaining 109 registers starting at register 128, stored from index
        // 128.
        for (int i = 0; i < reg_hex.length()/2; i++){
            try{
                controlRegs[i+128] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)), 16);
            } catch(Exception e){
                // Do nothing
            }
        }
    }
    
    /**
     * Same two-block read as getAllControlRegs, but from the temporary register set into
     * tempControlRegs. With the comm-sim preference, the first call copies controlRegs. Once index
     * 224 is non-zero, that copy is kept for later stores.
     */
    private void getAllTemporaryControlRegs(){
        if (UserPreferences.getCommSimIsSelectedByDefault()){
            if (tempControlRegs[224] != 0)
                return;
            else{
                fw_option = "A";
                for (int i = 0; i < tempControlRegs.length; i++) tempControlRegs[i] = controlRegs[i]; // copy controlRegs into tempControlRegs
                return;
            }
        }
        
        // Read most control registers
        String reg_hex = Comms.queryMultipleTemporaryRegister(addressString, 128, 0);
        for (int i = 0; i < reg_hex.length()/2; i++){
            try{
                tempControlRegs[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)), 16);
            } catch(Exception e){
                // Do nothing
            }
        }        

        // Read extended control registers
        reg_hex = Comms.queryMultipleTemporaryRegister(addressString, controlRegs.length-128, 128);
        for (int i = 0; i < reg_hex.length()/2; i++){
            try{
                tempControlRegs[i+128] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)), 16);
            } catch(Exception e){
                // Do nothing
            }
        }
    }

    /**
     * Reads all 41 status registers in one block. With the comm-sim preference, only registers 0
     * and 1 are set, to 0, and the rest keep their earlier contents.
     */
    private void getAllStatusRegs(String addressString){
        if (!UserPreferences.getCommSimIsSelectedByDefault()){
            String reg_hex = Comms.queryMultipleStatusRegister(addressString, statusRegs.length, 0);
            for (int i = 0; i < reg_hex.length()/2; i++){
                try{
                    statusRegs[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)), 16);
                } catch(Exception e){
                    // Do nothing
                }
            }
        }
        else{
            statusRegs[0] = 0;
            statusRegs[1] = 0;
        }
    }
    
    /**
     * Status registers 8..11 form a little-endian 32-bit rate in samples/s. Bytes 0x00, 0x0E, 0x27
     * and 0x07 give 0x07270E00 = 120000000. An empty reply ends the method and leaves both the
     * field and measuredISR_double unchanged.
     */
    private void getInputSamplingRate(){
        // Calculates the input sampling rate of the com-1824 and writes it to measuredInputSamplingRateTextField
        int isr;
        if (!UserPreferences.getCommSimIsSelectedByDefault()){
            // Read status registers 8-11
            String reg_hex = Comms.queryStatusRegister(addressString,"07"); // status register 07 is queried first; its value is not used
            for (int i = 8; i < 12; i++){
                String regno = String.format("%02d",i);
                reg_hex = Comms.queryStatusRegister(addressString,regno);
                if (reg_hex.length() != 0){   
                    try{
                        statusRegs[i] = Integer.parseInt(reg_hex, 16);
                    } catch(Exception e){
                        // Do nothing
                    }
                }
                else return; // Exit method if a register returns no value
            }
            // Compute the input sampling rate in Hz, as an integer
            isr = (((int)(statusRegs[11] & 0xFF)<<8 | (int)(statusRegs[10] & 0xFF))<<8 | (int)(statusRegs[9] & 0xFF))<<8 | (int)(statusRegs[8] & 0xFF);
        }
        else{ // If the default velnotor is comm-sim, substitute a sensible value to show in the Basic Settings dialog
            isr = 100000000;
        }
        // Update display
        measuredInputSamplingRateTextField.setText(""+isr);
        measuredInputSamplingRateTextField.setEnabled(false);
        measuredISR_double = isr;
    }
    
    /**
     * S/N0 in dB.Hz is 10*log10(signal/noise * nominalISR/decimation). Signal power is the 24-bit
     * value in status 14..16 and noise power the value in 17..19, low byte first. The comm-sim
     * values 65536 and 6553 at 120 MS/s with ratio 1 give 10*(1.00004 + 8.07918) = 90.79.
     */
    private void getSN0(){
        // Calculate double-precision value of SN0 and place it in sn0TextField 
        int noise_power, signal_power;
        if (!UserPreferences.getCommSimIsSelectedByDefault()){
        // Read status registers 14-19
        String reg_hex = Comms.queryStatusRegister(addressString,"07"); // status register 07 is queried first; its value is not used
        for (int i = 14; i < 20; i++){
            String regno = String.format("%02d",i);
            reg_hex = Comms.queryStatusRegister(addressString,regno);
            if (reg_hex.length() != 0) {
                try{
                    statusRegs[i] = Integer.parseInt(reg_hex, 16);
                } catch(Exception e){
                    // Do nothing
                }
            }
            else return; // Exit method if a register returns no value
        }
        // Compute signal power and noise power
        signal_power = ((int)(statusRegs[16] & 0xFF)<<8 | (int)(statusRegs[15] & 0xFF))<<8 | (int)(statusRegs[14] & 0xFF);
        noise_power  = ((int)(statusRegs[19] & 0xFF)<<8 | (int)(statusRegs[18] & 0xFF))<<8 | (int)(statusRegs[17] & 0xFF);
        }
        else { // If the default velnotor is comm-sim, substitute a sensible value to show in the Basic Settings dialog
            signal_power = (int)65536;
            noise_power  = (int)6553;
        }
        // Compute signal-to-noise density ratio in dB.Hz
        double sn0 = 0;
        // Zero noise power is set to infinity directly instead of dividing by 0.
        if (noise_power == 0) {sn0 = Double.POSITIVE_INFINITY;}
        else{
            sn0 = Math.log10((double)signal_power/(double)noise_power);
        }
        // Bandwidth term: the nominal rate divided by the decimation ratio, using the values left
        // by the last refresh or store.
        sn0 += Math.log10(nominalISR_double / (double)decimationRatio);
        sn0 *= 10.0;
        // Print it on sn0TextField
        sn0TextField.setText(df.format(sn0));
        sn0TextField.setEnabled(false);
    }
    
    /**
     * Keeps only bit 7 (bias removal) and bits 0..2 (input code), and stores the masked byte back.
     * Codes 0..2 select the same combobox index, code 7 selects index 3, and codes 3..6 select
     * index 0. Code 0 therefore also shows as Undefined.
     */
    private void get_creg0(){
        // Extract settings stored on control register 0 and apply them on the input selection combobox and bias removal checkbox
        controlRegs[0] &= 0x87;
        if ((controlRegs[0] & 7) < 3) {inputSelComboBox.setSelectedIndex(controlRegs[0] & 7);}
        else if ((controlRegs[0] & 7) == 7) {inputSelComboBox.setSelectedIndex(3);}
        else {inputSelComboBox.setSelectedIndex(0);}
        
        if ((controlRegs[0] & 0x80) == 0) {biasRemovalCheckBox.setSelected(false);}
        else {biasRemovalCheckBox.setSelected(true);}
    }
    
    /**
     * Registers 1..4 form a little-endian 32-bit word, and frequency = word * nominalISR / 2^32. A
     * top byte of 0x40 with the others 0 gives 2^30, which is 30000000 Hz at 120 MS/s. A top byte
     * of 0x80 or more makes the int negative, so the shown frequency is negative.
     */
    private void getCenterFrequency(){
        // Extract center frequency setting from the control register bytes and display it on the Input Center Frequency textfield
        int cf = (int)(controlRegs[4] & 0xFF)<<8 | (int)(controlRegs[3] & 0xFF);
        cf = cf << 8 | (int)(controlRegs[2] & 0xFF);
        cf = cf << 8 | (int)(controlRegs[1] & 0xFF);
        double centerFrequency_double = cf * (nominalISR_double/Math.pow(2.0,32.0));
        centerFrequencyTextfield.setText(df.format(centerFrequency_double));
    }
    
    /**
     * Bit 0 of register 5 is internal AGC and bit 1 is external AGC. The 12-bit raw gain takes
     * register 6 as its high 8 bits and the upper nibble of register 5 as its low 4 bits. A raw
     * value of 0xC17 = 3095 is shown as 4095 - 3095 = 1000.
     */
    private void getAgc(){
        if ((controlRegs[5] & 1) == 0) {internalAGCcheckBox.setSelected(false);}
        else {internalAGCcheckBox.setSelected(true);}
        
        if ((controlRegs[5] & 2) == 0) {
            externalAGCcheckBox.setSelected(false);
            agcPanel.setVisible(true);
        }
        else {
            externalAGCcheckBox.setSelected(true);
            agcPanel.setVisible(false);
        }
        // The value shown to the user has reverse meaning from the value returned by a control register readout 
        int agcGain = (int)(controlRegs[6] & 0xFF);
        agcGain = agcGain << 4 | (int)((controlRegs[5] >> 4) & 0xF);
        agcGain = 0xFFF - agcGain;
        inputAGCgainTextField.setText(""+agcGain);
    }
    


    /**
     * id is the low 7 bits of register 13, imx8 the 16-bit word in registers 14..15, and iox8 a
     * 10-bit word built from register 16 and two bits of register 17. This must run before
     * getCenterFrequency and getSN0, which scale by the rate it sets.
     */
    private void getNominalInputSamplingRate(){
        int id = controlRegs[13] & 0x7F; 
        int imx8 = (controlRegs[15] << 8) & 0xFF00 | controlRegs[14] & 0xFF;
        int iox8 = (controlRegs[17] << 8) & 0x0300 | controlRegs[16] & 0xFF;
        try{
            nominalISR_double = referenceFrequency / (double)id * (double)imx8 / (double)iox8;
        } catch (Exception e){ nominalISR_double = 0; }

        nominalInputSamplingRateTextField.setText(df.format(nominalISR_double)); 
    }
    
    /**
     * The 15-bit ratio takes its low byte from register 7 and bits 8..14 from the low 7 bits of
     * register 8. A ratio of 16384 appears as register 8 = 0x40.
     */
    private void getDecimationRatio(){
        decimationRatio = controlRegs[8] & 0x7F;
        decimationRatio = decimationRatio << 8 | controlRegs[7] & 0xFF;
        if (decimationRatio < 1) decimationRatio = 1;
        
        decimationRatioTextField.setText(""+decimationRatio);
    }

    /**
     * Registers 9..12 give a 28-bit sample count whose three low bits are always read as 0. It is
     * shown in ns as count * decimation * 1e9 / measured rate, so 1200 samples with ratio 1 at 100
     * MS/s give 12000.
     */
    private void getSdramDelay(){
        int sdramDelay = controlRegs[12] & 0xF;
        sdramDelay = sdramDelay << 8 | controlRegs[11] & 0xFF;
        sdramDelay = sdramDelay << 8 | controlRegs[10] & 0xFF;
        sdramDelay = sdramDelay << 8 | controlRegs[9] & 0xF8;
        
        // Shows "Undetermined" when the measured rate is 0, since the division below uses
        // measuredISR_double.
        if (measuredISR_double == 0){
            sdramDelayTextField.setText("Undetermined");
            return;
        }
        double sdramDelay_double = (double)(sdramDelay * decimationRatio) * 1E9 / measuredISR_double;
        sdramDelayTextField.setText(df.format(sdramDelay_double));
    }
    
    /**
     * The mode is the low 3 bits of register 20, and the mask is stored back into controlRegs.
     * Values 1..4 select that combobox index; 0 and 5..7 fall back to index 0.
     */
    private void get_creg20(){
        controlRegs[20] &= 0x07;
        if ((controlRegs[20] & 0x07) > 0 && ((controlRegs[20] & 0x07) <  modeSelComboBox.getItemCount()))
            modeSelComboBox.setSelectedIndex(controlRegs[20] & 0x7);
        else modeSelComboBox.setSelectedIndex(0);
    }
    
    /**
     * Whole-Hz maximum Doppler from registers 21..23, low byte first, reading only the low 7 bits
     * of register 23.
     */
    private void getMaxDoppler(){
        int maxDoppler_int = controlRegs[23] & 0x7F;
        maxDoppler_int = maxDoppler_int << 8 | controlRegs[22] & 0xFF;
        maxDoppler_int = maxDoppler_int << 8 | controlRegs[21] & 0xFF;
        
        maxDopplerTextField.setText(""+maxDoppler_int);
    }
    
    /**
     * Whole-ns delay spread from registers 24..26, low byte first, reading only the low 7 bits of
     * register 26.
     */
    private void getDelaySpread(){
        int delaySpread_int = controlRegs[26] & 0x7F;
        delaySpread_int = delaySpread_int << 8 | controlRegs[25] & 0xFF;
        delaySpread_int = delaySpread_int << 8 | controlRegs[24] & 0xFF;
        
        delaySpreadTextField.setText(""+delaySpread_int);
    }
    
    /**
     * The 16-bit word in registers 27..28 is scaled to 0..1. A word of 32767 shows as 0.5 after
     * two-decimal formatting.
     */
    private void getMeanPathAmplitude(){
        int meanPathAmplitude_int = controlRegs[28] & 0xFF;
        meanPathAmplitude_int = meanPathAmplitude_int << 8 | controlRegs[27] & 0xFF;
        double meanPathAmplitude_double = (double)meanPathAmplitude_int/65535.0;
        meanPathAmplitudeTextField.setText(df.format(meanPathAmplitude_double));
    }
    
    /**
     * The 16-bit word in registers 30..31 is scaled to 0..1, so the default 0xFFFF shows as 1.
     */
    private void getDirectLOSamplitude(){
        int directLOSamplitude_int = controlRegs[31] & 0xFF;
        directLOSamplitude_int = directLOSamplitude_int << 8 | controlRegs[30] & 0xFF;
        double directLOSamplitude_double = (double)directLOSamplitude_int/65535.0;
        directLOSamplitudeTextField.setText(df.format(directLOSamplitude_double));
    }
    
    /**
     * The 16-bit word in registers 38..39 is scaled to 0..1 in the same way as the amplitudes
     * above.
     */
    private void getNoiseAmplitude(){
        int noiseAmplitude_int = controlRegs[39] & 0xFF;
        noiseAmplitude_int = noiseAmplitude_int << 8 | controlRegs[38] & 0xFF;
        double noiseAmplitude_double = (double)noiseAmplitude_int/65535.0;
        noiseAmplitudeTextField.setText(df.format(noiseAmplitude_double));
    }
    
    /**
     * Chosen only from fw_option. matches compares the whole string, so only exactly A, B or E
     * selects entries 1..3.
     */
    private void getIoSel(){
        if (fw_option.matches("A")) ioSelComboBox.setSelectedIndex(1);
        else if (fw_option.matches("B")) ioSelComboBox.setSelectedIndex(2);
        else if (fw_option.matches("E")) ioSelComboBox.setSelectedIndex(3);
        else ioSelComboBox.setSelectedIndex(0);
    }

    /**
     * Octets come from controlRegs 224..227 in decimal. The four parts are made editable again on
     * every refresh.
     */
    public void getIPAddress1(){
        String ipAddress = String.format("%d.%d.%d.%d",controlRegs[224],controlRegs[225],controlRegs[226],controlRegs[227]);
        IPaddress1Field.setIPAddress(ipAddress);
        IPaddress1Field.textField1.setEditable(true);
        IPaddress1Field.textField2.setEditable(true);
        IPaddress1Field.textField3.setEditable(true);
        IPaddress1Field.textField4.setEditable(true);        
    }
    
    public void getSubnetMask(){
        String subnetMask = String.format("%d.%d.%d.%d",controlRegs[228],controlRegs[229],controlRegs[230],controlRegs[231]);
        subnetMaskField.setIPAddress(subnetMask);
        subnetMaskField.textField1.setEditable(true);
        subnetMaskField.textField2.setEditable(true);
        subnetMaskField.textField3.setEditable(true);
        subnetMaskField.textField4.setEditable(true);        
    }
    
    /**
     * Status registers 31..36 are shown as two-digit hex pairs. The values come from the last
     * getAllStatusRegs and are not re-read here.
     */
    public void getMacAddr(){
        macAddrTextField.setText(String.format("%02X:%02X:%02X:%02X:%02X:%02X",statusRegs[31],statusRegs[32],statusRegs[33],statusRegs[34],statusRegs[35],statusRegs[36]));
    }
    
    /**
     * Index 0 fails with a message and moves focus. Indices 1..3 replace register 0 entirely,
     * which clears bits 3..6 before bit 7 is set from the bias checkbox. Index 2 with bias removal
     * gives 0x82.
     */
    private int set_creg0(){
        // If successful, copies the input selection and bias removal settings to a byte in the control registers, as well as to the velnotor, and returns 1.
        
        if (inputSelComboBox.getSelectedIndex() == 1) {controlRegs[0] = 0x01;}
        else if (inputSelComboBox.getSelectedIndex() == 2) {controlRegs[0] = 0x02;}
        else if (inputSelComboBox.getSelectedIndex() == 3) {controlRegs[0] = 0x07;}
        else{
            errorDialogTitle = "Undefined input";
            messageToBeDisplayedRaw = "Please select a valid input";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                             errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            inputSelComboBox.grabFocus();
            return 0;
        }
        
        if (biasRemovalCheckBox.isSelected()) {controlRegs[0] |= 0x80;}
        else {controlRegs[0] &= 0x7F;}
        String reg_hex = Integer.toHexString(controlRegs[0]);
        reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
        // Update velnotor only if value is different from the stored one in the velnotor temporary registers
        if (controlRegs[0] != tempControlRegs[0]) Comms.setRegister(addressString, "00", reg_hex);
       return 1;
    }
    
    /**
     * Quantizes the entered Hz to the 32-bit word and writes the quantized value back to the
     * field, so the user sees what the device will use. 10 MHz at 120 MS/s becomes word 357913941
     * and is shown as 9999999.99. This must follow setNominalInputSamplingRate, which sets the
     * scale.
     */
    private int setCenterFrequency(){
        // If successful, writes the center frequency to the board, and returns 1.
        double centerFrequency_double;
        try{
            centerFrequency_double = df.parse(centerFrequencyTextfield.getText()).doubleValue();
        } catch (Exception e){
            messageToBeDisplayedRaw = "Error computing the center frequency";
            errorDialogTitle = "Center frequency invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                             errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            centerFrequencyTextfield.grabFocus();
            centerFrequencyTextfield.selectAll();
            return 0;
        }
        // The register value is the frequency in units of nominalISR / 2^32
        int reg1_2_3_4_int = (int)(Math.round(centerFrequency_double * Math.pow(2.0,32.0)/nominalISR_double));
        centerFrequency_double = (double)reg1_2_3_4_int * (nominalISR_double/Math.pow(2.0,32.0));
        centerFrequencyTextfield.setText(df.format(centerFrequency_double));        
        
        // Math.round yields a long. A word above 2^31-1 narrows to its low 32 bits, which are the
        // bytes split out here, and negative entries become two's-complement words.
        controlRegs[1] = reg1_2_3_4_int & 0xFF;
        controlRegs[2] = (reg1_2_3_4_int>>8) & 0xFF;
        controlRegs[3] = (reg1_2_3_4_int>>16) & 0xFF;
        controlRegs[4] = (reg1_2_3_4_int>>24) & 0xFF;
        
        String reg_hex = String.format("%02X",controlRegs[1]);
        if (controlRegs[1] != tempControlRegs[1]) Comms.setRegister(addressString, "01", reg_hex);
        reg_hex = String.format("%02X",controlRegs[2]);
        if (controlRegs[2] != tempControlRegs[2]) Comms.setRegister(addressString, "02", reg_hex);
        reg_hex = String.format("%02X",controlRegs[3]);
        if (controlRegs[3] != tempControlRegs[3]) Comms.setRegister(addressString, "03", reg_hex);
        reg_hex = String.format("%02X",controlRegs[4]);
        // Register 04 is sent without the snapshot check that 01..03 use.
        Comms.setRegister(addressString, "04", reg_hex);
        
       return 1;
    }
    
    /**
     * Clears and re-sets the two AGC bits, checks that the gain is in 0..4095, then stores 4095 -
     * gain. Gain 1000 gives raw 3095 = 0xC17, so the upper nibble of register 5 becomes 7 and
     * register 6 becomes 0xC1. The AGC bits change in controlRegs even when the gain check fails.
     */
    private int setAgc(){
        controlRegs[5] &= 0xFE;
        if (internalAGCcheckBox.isSelected()) {controlRegs[5] |= 1;}

        controlRegs[5] &= 0xFD;
        if (externalAGCcheckBox.isSelected()) {controlRegs[5] |= 2;}

        int agcGain;
        try {
            agcGain = Integer.parseInt(inputAGCgainTextField.getText());
        } catch(NumberFormatException ex) {
            agcGain = -1; // reported by the out-of-range message below
        }
        if ((agcGain < 0) || (agcGain > 0xFFF)){
            messageToBeDisplayedRaw = "Please select a gain between 0 and 4095.";
            errorDialogTitle = "Gain out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                             errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            inputAGCgainTextField.grabFocus();
            inputAGCgainTextField.selectAll();
            return 0;
        }
        // the value entered by the user has to be translated to the firmware equivalent
        agcGain = 0xFFF - agcGain;
        
        // Keeps bits 0..3 of register 5, which hold the AGC bits just set.
        controlRegs[5] = (controlRegs[5] & 0x0F) | ((agcGain << 4) & 0xF0);
        controlRegs[6] = (agcGain >> 4) & 0xFF;

        String reg_hex = String.format("%02X",controlRegs[5]);
        if (controlRegs[5] != tempControlRegs[5]) Comms.setRegister(addressString, "05", reg_hex);
        reg_hex = String.format("%02X",controlRegs[6]);
        if (controlRegs[6] != tempControlRegs[6]) Comms.setRegister(addressString, "06", reg_hex);
       return 1;
    }
    
    /**
     * Parses the requested rate and asks for confirmation above 120 MS/s. It then searches the PLL
     * dividers: id 1..106, imx8 16..512 and iox8 16..1024 in steps of 8. The VCO frequency
     * ref/id*imx8/8 must stay within 600..1200 MHz, and the setting whose output ref/id*imx8/iox8
     * is closest to the request is kept.
     */
    private int setNominalInputSamplingRate(){
        int best_id, best_imx8, best_iox8;
        double fvco, ftx0=0, best_ftx=0;
        try {
            // Calculate desired input sampling rate from the string in the respective textbox
            nominalISR_double = df.parse(nominalInputSamplingRateTextField.getText()).doubleValue();
            
            // Determine if the desired input sampling rate exceeds the 120 Msample/s limit
            if (nominalISR_double > 120E6){
                // The new rate is already in nominalISR_double here, even if the user then answers
                // No.
                messageToBeDisplayedRaw = "Maximum input sampling rate is 120 MSamples/s. Continue?";
                errorDialogTitle = "Generated input sampling rate is out of range";
                // Show a confirm dialog so the user can confirm an option
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                                  errorDialogTitle, JOptionPane.YES_NO_OPTION);
                // Only No (1) stops the store. Yes, and closing the dialog (CLOSED_OPTION, -1),
                // both continue.
                if (optionDialogResponse == 1){ // Answer is "No"
                    nominalInputSamplingRateTextField.grabFocus();
                    nominalInputSamplingRateTextField.selectAll();
                    return 0;
                }
            }
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Please select an input sampling rate between 0 and 120 MSamples/s";
            errorDialogTitle = "Generated input sampling rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                    errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            nominalInputSamplingRateTextField.grabFocus();
            nominalInputSamplingRateTextField.selectAll();
            return 0;
        }
        // Starting best_ftx at 0 lets the first valid setting replace these values. A request of 0
        // or below never gets closer than this starting distance, so id 1, imx8 16 and iox8 16 are
        // written unchanged.
        best_id = 1; best_imx8 = 16; best_iox8 = 16; best_ftx = 0;
        
        // Search the PLL divider settings giving the rate closest to the requested one
        idLoop:
        for (int id = 1; id <= 106; id++){
            for (int imx8 = 16; imx8 <= 512; imx8+=8){
                ioxLoop:
                for (int iox8 = 16; iox8 <= 1024; iox8+=8){
                    fvco = referenceFrequency / (double)id * (double)imx8 / 8.0;
                    // For 120 MS/s with id 1, the VCO window allows imx8 240..480. imx8 240 with
                    // iox8 40 gives exactly 120000000 and ends the search.
                    if ((fvco < 600E6) || (fvco > 1200E6)) continue ioxLoop;
                    ftx0 = referenceFrequency / (double)id * (double)imx8 / (double)iox8;
                    
                    // Strict less-than keeps the first setting found among equal distances: the
                    // smallest id, then the smallest imx8, then the smallest iox8.
                    if (Math.abs(nominalISR_double - ftx0) < Math.abs(nominalISR_double - best_ftx)){
                        best_ftx = ftx0;
                        best_id = id; best_imx8 = imx8; best_iox8 = iox8;
                        if (nominalISR_double == best_ftx) break idLoop;
                    }
                }
                if (nominalISR_double == best_ftx) break idLoop;
            }
        }
        // The field shows the requested rate rather than best_ftx, and nominalISR_double also
        // keeps the requested value for later scaling.
        nominalInputSamplingRateTextField.setText(df.format(nominalISR_double));
        
        controlRegs[13] = best_id & 0x7F; 
        controlRegs[13] |= 0x80; // bit 7 is always set
        controlRegs[14] = best_imx8 & 0xFF;
        controlRegs[15] = (best_imx8>>8) & 0xFF;
        controlRegs[16] = best_iox8 & 0xFF;
        controlRegs[17] = (best_iox8>>8) & 0x3;
        
        String reg_hex = String.format("%02X", controlRegs[13]);
        if (controlRegs[13] != tempControlRegs[13]) Comms.setRegister(addressString, "13", reg_hex);
        reg_hex = String.format("%02X", controlRegs[14]);
        if (controlRegs[14] != tempControlRegs[14]) Comms.setRegister(addressString, "14", reg_hex);
        reg_hex = String.format("%02X", controlRegs[15]);
        if (controlRegs[15] != tempControlRegs[15]) Comms.setRegister(addressString, "15", reg_hex);
        reg_hex = String.format("%02X", controlRegs[16]);
        if (controlRegs[16] != tempControlRegs[16]) Comms.setRegister(addressString, "16", reg_hex);
        reg_hex = String.format("%02X", controlRegs[17]);
        if (controlRegs[17] != tempControlRegs[17]) Comms.setRegister(addressString, "17", reg_hex);
        return 1;
    }

    /**
     * Accepts whole numbers only. The 1..16384 range is checked after parsing, with separate
     * messages for a bad format and for out of range. 16384 = 0x4000 splits into register 7 = 0x00
     * and register 8 = 0x40. This must run before setSdramDelay, which divides by the ratio.
     */
    private int setDecimationRatio(){
        try {
            decimationRatio = Integer.parseInt(decimationRatioTextField.getText());
        } catch(NumberFormatException ex) { 
            // if an invalid decimation ratio is entered
            messageToBeDisplayedRaw = "Decimation ratio must be an integer between 1 and 16384";
            errorDialogTitle = "Illegal decimation ratio";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                    errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            decimationRatioTextField.grabFocus();
            decimationRatioTextField.selectAll();
            return 0;
        }
        if ((decimationRatio < 1) || (decimationRatio > 16384)) {
            messageToBeDisplayedRaw = "Decimation ratio must be an integer between 1 and 16384";
            errorDialogTitle = "Decimation ratio out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                                          errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            decimationRatioTextField.grabFocus();
            decimationRatioTextField.selectAll();
            return 0;
        }
        controlRegs[7] = decimationRatio & 0xFF;
        controlRegs[8] = (decimationRatio >> 8) & 0x7F;
        String reg_hex = String.format("%02X",controlRegs[7]);
        if (controlRegs[7] != tempControlRegs[7]) Comms.setRegister(addressString, "07", reg_hex);
        reg_hex = String.format("%02X",controlRegs[8]);
        if (controlRegs[8] != tempControlRegs[8]) Comms.setRegister(addressString, "08", reg_hex);
        return 1;
    }
    
    /**
     * Converts ns to decimated samples using the measured rate, not the nominal one. 1000 ns at
     * 100 MS/s with ratio 1 gives 100 = 0x64. A field showing Undetermined fails the parse and
     * stops the chain here.
     */
    private int setSdramDelay(){
        double sdramDelay_double;
        try {
            sdramDelay_double = df.parse(sdramDelayTextField.getText()).doubleValue();
        } catch(Exception ex) { 
            // if an invalid delay is entered
            messageToBeDisplayedRaw = "Illegal format for SDRAM delay";
            errorDialogTitle = "Illegal SDRAM delay";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                    errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            sdramDelayTextField.grabFocus();
            sdramDelayTextField.selectAll();
            return 0;
        }
        // Only bits 3..27 are stored, so a count of 100 is kept as 96 and reads back as 960 ns.
        // The limit 268435448 is 0x0FFFFFF8, the largest count of that form.
        int sdramDelay = (int)(Math.round(measuredISR_double * sdramDelay_double / (decimationRatio * 1E9)));
        if ((sdramDelay < 0) || (sdramDelay > 268435448)) {
            messageToBeDisplayedRaw = "SDRAM delay must be between 0 and 256M decimated samples (expressed in ns)";
            errorDialogTitle = "SDRAM delay out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                                          errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            sdramDelayTextField.grabFocus();
            sdramDelayTextField.selectAll();
            return 0;
        }
        controlRegs[9] = sdramDelay & 0xF8;
        controlRegs[10] = (sdramDelay >> 8) & 0xFF;
        controlRegs[11] = (sdramDelay >> 16) & 0xFF;
        controlRegs[12] = (sdramDelay >> 24) & 0xF;
        String reg_hex = String.format("%02X",controlRegs[9]);
        if (controlRegs[9] != tempControlRegs[9]) Comms.setRegister(addressString, "09", reg_hex);
        reg_hex = String.format("%02X",controlRegs[10]);
        if (controlRegs[10] != tempControlRegs[10]) Comms.setRegister(addressString, "10", reg_hex);
        reg_hex = String.format("%02X",controlRegs[11]);
        if (controlRegs[11] != tempControlRegs[11]) Comms.setRegister(addressString, "11", reg_hex);
        reg_hex = String.format("%02X",controlRegs[12]);
        if (controlRegs[12] != tempControlRegs[12]) Comms.setRegister(addressString, "12", reg_hex);
        return 1;
    }

    /**
     * Stores the selected index itself as the mode in register 20. Index 0 fails with a message
     * and moves focus back to the combobox.
     */
    private int set_creg20(){
        int mode = modeSelComboBox.getSelectedIndex();
        // Indices 1..4 pass, and the index becomes the 3-bit mode value.
        if ((mode > 0) && (mode < 5)) {
            controlRegs[20] = mode & 0x07;
            String reg_hex = String.format("%02X",controlRegs[20]);
            if (controlRegs[20] != tempControlRegs[20]) Comms.setRegister(addressString, "20", reg_hex);
            return 1;
        }
        errorDialogTitle = "Undefined mode";
        messageToBeDisplayedRaw = "Please select a valid mode";
        JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                         errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        modeSelComboBox.grabFocus();
        return 0;
    }

    /**
     * Takes the absolute value and drops the fraction, so -12.7 Hz is stored as 12. The result
     * goes to registers 21..23, low byte first.
     */
    private int setMaxDoppler(){
        double maxDoppler_double;
        try {
            maxDoppler_double = df.parse(maxDopplerTextField.getText()).doubleValue();
        } catch(ParseException ex){
            messageToBeDisplayedRaw = "Illegal format for maximum Doppler";
            errorDialogTitle = "Illegal maximum Doppler";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                    errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            maxDopplerTextField.grabFocus();
            maxDopplerTextField.selectAll();
            return 0;
        }
            
        if (maxDoppler_double < 0) maxDoppler_double = -maxDoppler_double;
        int maxDoppler_int = (int)maxDoppler_double;
            
        controlRegs[21] = maxDoppler_int & 0xFF;
        controlRegs[22] = (maxDoppler_int >> 8) & 0xFF;
        controlRegs[23] = (maxDoppler_int >> 16) & 0xFF;
        String reg_hex = String.format("%02X",controlRegs[21]);
        if (controlRegs[21] != tempControlRegs[21]) Comms.setRegister(addressString, "21", reg_hex);
        reg_hex = String.format("%02X",controlRegs[22]);
        if (controlRegs[22] != tempControlRegs[22]) Comms.setRegister(addressString, "22", reg_hex);
        reg_hex = String.format("%02X",controlRegs[23]);
        if (controlRegs[23] != tempControlRegs[23]) Comms.setRegister(addressString, "23", reg_hex);
        return 1;
    }
    
    /**
     * Accepts integer ns only, so 12.5 fails the parse. Negative values are made positive and
     * stored in registers 24..26, low byte first.
     */
    private int setDelaySpread(){
        int delaySpread_int;
        try {
            delaySpread_int = Integer.parseInt(delaySpreadTextField.getText());
        } catch(NumberFormatException ex){
            messageToBeDisplayedRaw = "Illegal format for delay spread";
            errorDialogTitle = "Illegal delay spread";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                    errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            delaySpreadTextField.grabFocus();
            delaySpreadTextField.selectAll();
            return 0;
        }
        if (delaySpread_int < 0) delaySpread_int = -delaySpread_int;
        controlRegs[24] = delaySpread_int & 0xFF;
        controlRegs[25] = (delaySpread_int >> 8) & 0xFF;
        controlRegs[26] = (delaySpread_int >> 16) & 0xFF;
        String reg_hex = String.format("%02X",controlRegs[24]);
        if (controlRegs[24] != tempControlRegs[24]) Comms.setRegister(addressString, "24", reg_hex);
        reg_hex = String.format("%02X",controlRegs[25]);
        if (controlRegs[25] != tempControlRegs[25]) Comms.setRegister(addressString, "25", reg_hex);
        reg_hex = String.format("%02X",controlRegs[26]);
        if (controlRegs[26] != tempControlRegs[26]) Comms.setRegister(addressString, "26", reg_hex);
        return 1;
    }

    /**
     * The 0..1 value is scaled by 65535 and truncated. 0.5 becomes 32767, so register 27 = 0xFF
     * and register 28 = 0x7F.
     */
    private int setMeanPathAmplitude(){
        double meanPathAmplitude_double;
            try {
                // First check to see that the content of the respective textbox is a valid floating point number
                meanPathAmplitude_double = df.parse(meanPathAmplitudeTextField.getText()).doubleValue();
            } catch(ParseException ex){
                // if an invalid amplitude is entered
                messageToBeDisplayedRaw = "Illegal format for mean path amplitude";
                errorDialogTitle = "Illegal mean path amplitude";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                        errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                meanPathAmplitudeTextField.grabFocus();
                meanPathAmplitudeTextField.selectAll();
                return 0;
            }
            
            if ((meanPathAmplitude_double < 0) || (meanPathAmplitude_double > 1.0)) {
                messageToBeDisplayedRaw = "Mean path amplitude must be between 0 and 1.0";
                errorDialogTitle = "Mean path amplitude out of range";
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                                              errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                meanPathAmplitudeTextField.grabFocus();
                meanPathAmplitudeTextField.selectAll();
                return 0;
            }
            int meanPathAmplitude_int = (int)(meanPathAmplitude_double*65535);
            controlRegs[27] = meanPathAmplitude_int & 0xFF;
            controlRegs[28] = (meanPathAmplitude_int >> 8) & 0xFF;
            String reg_hex = String.format("%02X",controlRegs[27]);
            if (controlRegs[27] != tempControlRegs[27]) Comms.setRegister(addressString, "27", reg_hex);
            reg_hex = String.format("%02X",controlRegs[28]);
            if (controlRegs[28] != tempControlRegs[28]) Comms.setRegister(addressString, "28", reg_hex);
         return 1;
    }
    
    /**
     * Rounds instead of truncating, and checks the range on the scaled integer, so inputs slightly
     * above 1.0 that round to 65535 are accepted. Each changed byte is sent both to its own
     * register (30 or 31) and to register 40 or 41.
     */
    private int setDirectLOSamplitude(){
        double directLOSamplitude_double;
        try {
            directLOSamplitude_double = df.parse(directLOSamplitudeTextField.getText()).doubleValue();
        } catch(Exception ex){
            messageToBeDisplayedRaw = "Illegal format for direct LOS amplitude";
            errorDialogTitle = "Illegal direct LOS amplitude";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                    errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            directLOSamplitudeTextField.grabFocus();
            directLOSamplitudeTextField.selectAll();
            return 0;
        }
        int directLOSamplitude_int = (int)(Math.round(directLOSamplitude_double*65535));
        if ((directLOSamplitude_int < 0) || (directLOSamplitude_int > 65535)){
            messageToBeDisplayedRaw = "Direct LOS amplitude must be between 0 and 1.0";
            errorDialogTitle = "Direct LOS amplitude out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                                          errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            directLOSamplitudeTextField.grabFocus();
            directLOSamplitudeTextField.selectAll();
            return 0;            
        }
        controlRegs[30] = directLOSamplitude_int & 0xFF;
        controlRegs[31] = (directLOSamplitude_int >> 8) & 0xFF;
        String reg_hex = String.format("%02X",controlRegs[30]);
        if (controlRegs[30] != tempControlRegs[30]){
            Comms.setRegister(addressString, "30", reg_hex);
            Comms.setRegister(addressString, "40", reg_hex);
        }
        reg_hex = String.format("%02X",controlRegs[31]);
        if (controlRegs[31] != tempControlRegs[31]){
            Comms.setRegister(addressString, "31", reg_hex);
            Comms.setRegister(addressString, "41", reg_hex);            
        }
        return 1;
    }
       
    /**
     * Parses and range-checks like the mean path amplitude, then stores the scaled value in
     * registers 38..39.
     */
    private int setNoiseAmplitude(){
        double noiseAmplitude_double;
        try {
            noiseAmplitude_double = df.parse(noiseAmplitudeTextField.getText()).doubleValue();
        } catch(ParseException ex){
            messageToBeDisplayedRaw = "Illegal format for noise amplitude";
            errorDialogTitle = "Illegal noise amplitude";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                    errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            noiseAmplitudeTextField.grabFocus();
            noiseAmplitudeTextField.selectAll();
            return 0;
        }
        if ((noiseAmplitude_double < 0) || (noiseAmplitude_double > 1.0)){
            messageToBeDisplayedRaw = "Noise amplitude must be between 0 and 1.0";
            errorDialogTitle = "Noise amplitude out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                                          errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            noiseAmplitudeTextField.grabFocus();
            noiseAmplitudeTextField.selectAll();
            return 0;            
        }
        // Truncated in the same way as the mean path amplitude: 1.0 gives 65535, so registers 38
        // and 39 both become 0xFF.
        int noiseAmplitude_int = (int)(noiseAmplitude_double*65535);
        controlRegs[38] = noiseAmplitude_int & 0xFF;
        controlRegs[39] = (noiseAmplitude_int >> 8) & 0xFF;
        String reg_hex = String.format("%02X",controlRegs[38]);
        if (controlRegs[38] != tempControlRegs[38]) Comms.setRegister(addressString, "38", reg_hex);
        reg_hex = String.format("%02X",controlRegs[39]);
        if (controlRegs[39] != tempControlRegs[39]) Comms.setRegister(addressString, "39", reg_hex);
        return 1;
    }

    /**
     * Sends 00 to registers 42..167 in mode 1. controlRegs is zeroed first, and a register is sent
     * only where the snapshot is not already 0. Register numbers from 100 are sent as three digits.
     */
    private int clearAllPaths(){
        if (modeSelComboBox.getSelectedIndex() == 1) {
            String reg_hex = "00";
            for (int i = 42; i < 100; i++) {
                String regno = String.format("%02d",i);
                controlRegs[i] = 0;
                if (controlRegs[i] != tempControlRegs[i]) Comms.setRegister(addressString, regno, reg_hex);
            }
            for (int i = 100; i < 168; i++) {
                String regno = MiscUsefulMethods.zeroPadNumber(""+i,3);
                controlRegs[i] = 0;
                if (controlRegs[i] != tempControlRegs[i]) Comms.setRegister(addressString, regno, reg_hex);
            }
            return 1;
        }
        // Reached only with another mode selected. storeSettingInVelnoTor calls this only for
        // index 1, and both branches report success.
        return 1;
    }

    /**
     * Draws random parameters for paths 1..15, each owning registers 40+8i..47+8i. Amplitude goes
     * in +0..+1, the 9-bit delay in +2 and bit 0 of +3, the 12-bit phase in the top nibble of +3
     * and in +4, and the 24-bit Doppler in +5..+7. The block at 40..47 is not drawn;
     * setDirectLOSamplitude writes its registers 40 and 41. A parse failure returns 0 without a
     * message, after earlier groups are sent.
     */
    private int setPaths(){
        // Retrieve the mean delay spread - lambda (in samples) from the delay spread field
        int delaySpread_int;
        try {
            delaySpread_int = Integer.parseInt(delaySpreadTextField.getText());
        } catch(NumberFormatException ex){
            return 0;
        }

        // Converts the delay spread from ns to a mean in decimated samples. 1000 ns at 120 MS/s
        // with ratio 1 gives lambda = 120.
        double lambda = delaySpread_int * nominalISR_double / (decimationRatio * 1E9);
        int delta_tau;
        // Randomly generate the set of exponentially distributed delay values (in samples) for each path, and write them to the respective control registers
        for (int i = 1; i < 16; i++){
            // expDist takes a rate, so passing 1/lambda gives delays with mean lambda. Results are
            // clipped to 0..511 to fit 9 bits.
            delta_tau = (int)expDist(1.0 / lambda);
            if (delta_tau > 511) delta_tau = 511;
            else if (delta_tau < 0) delta_tau = 0;
            controlRegs[42+8*i] = delta_tau & 0xFF;
            // Bits 1..7 of the +3 register are kept, and only bit 0 takes delay bit 8. That
            // register is sent in the phase loop, not here.
            controlRegs[43+8*i] = (controlRegs[43+8*i] & 0xFE) | ((delta_tau >> 8) & 0x1);
            String reg_hex = Integer.toHexString(controlRegs[42+8*i]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
            String regno = MiscUsefulMethods.zeroPadNumber(""+(42+8*i),2);
            if (controlRegs[42+8*i] != tempControlRegs[42+8*i]) Comms.setRegister(addressString, regno, reg_hex);
        }
        
        // Retrieve the mean path amplitude - lambda from the mean path amplitude field
        double meanPathAmplitude_double, f;
        try {
            meanPathAmplitude_double = df.parse(meanPathAmplitudeTextField.getText()).doubleValue();
            // The mean amplitude becomes a 16-bit scale: 0.25 gives lambda = 16383.75.
            lambda = meanPathAmplitude_double * 65535.0;
        } catch(ParseException ex){
            return 0;
        }
        // Randomly generate the set of exponentially distributed amplitude values for each path, and write them to the respective control registers
        for (int i = 1; i < 16; i++){
            f = expDist(1.0 / lambda);
            // Clipped to 0..65535 before it is split into the +0 low byte and the +1 high byte.
            int w = (int)f;
            if (w > 65535) w = 65535;
            else if (w < 0) w = 0;
            controlRegs[40+8*i] = w & 0xff;
            controlRegs[41+8*i] = (w >> 8) & 0xff;

            String reg_hex = Integer.toHexString(controlRegs[40+8*i]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
            String regno = MiscUsefulMethods.zeroPadNumber(""+(40+8*i),2);
            if (controlRegs[40+8*i] != tempControlRegs[40+8*i]) Comms.setRegister(addressString, regno, reg_hex);
            
            reg_hex = Integer.toHexString(controlRegs[41+8*i]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
            regno = MiscUsefulMethods.zeroPadNumber(""+(41+8*i),2);
            if (controlRegs[41+8*i] != tempControlRegs[41+8*i]) Comms.setRegister(addressString, regno, reg_hex);
        }
                
        // Retrieve the max doppler frequency (in Hz) from the maximum Doppler field
        double maxDoppler_double;
        try {
            maxDoppler_double = df.parse(maxDopplerTextField.getText()).doubleValue();
            // Converts Hz to the same nominalISR / 2^32 units as the center frequency. 100 Hz at
            // 120 MS/s gives 3579.14.
            maxDoppler_double = (maxDoppler_double / nominalISR_double) * Math.pow(2.0,32.0);
        } catch(ParseException ex){
            return 0;
        }
      
        // Randomly generate the 24-bit Doppler frequency value for each path, and write it to the respective control registers
        for (int i = 1; i < 16; i++){
            // The cosine of a uniform angle spreads each path's shift over -max..+max. Negative
            // values keep their two's-complement low 24 bits, so -1 becomes FF FF FF.
            int f_int = (int)(maxDoppler_double * Math.cos(2.0 * Math.PI * Math.random()));
            controlRegs[45+8*i] = f_int & 0xff;
            controlRegs[46+8*i] = (f_int >> 8) & 0xff;
            controlRegs[47+8*i] = (f_int >> 16) & 0xff;

            String reg_hex = Integer.toHexString(controlRegs[45+8*i]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
            String regno = MiscUsefulMethods.zeroPadNumber(""+(45+8*i),2);
            if (controlRegs[45+8*i] != tempControlRegs[45+8*i]) Comms.setRegister(addressString, regno, reg_hex);
            
            reg_hex = Integer.toHexString(controlRegs[46+8*i]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
            regno = MiscUsefulMethods.zeroPadNumber(""+(46+8*i),2);
            if (controlRegs[46+8*i] != tempControlRegs[46+8*i]) Comms.setRegister(addressString, regno, reg_hex);
            
            reg_hex = Integer.toHexString(controlRegs[47+8*i]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
            regno = MiscUsefulMethods.zeroPadNumber(""+(47+8*i),2);
            if (controlRegs[47+8*i] != tempControlRegs[47+8*i]) Comms.setRegister(addressString, regno, reg_hex);
        }
        
        // Randomly generate the set of uniformly distributed 12-bit phase rotation values for each path, and write them to the respective control registers
        for (int i = 1; i < 16; i++){
            // Math.random is below 1, so the phase lies in 0..4094.
            int phase_rotation_int = (int)(4095.0 * Math.random());
            // Keeps the low nibble of +3, which holds the delay bit written earlier, so this send
            // also carries that bit to the device.
            controlRegs[43+8*i] = (controlRegs[43+8*i] & 0xF) | ((phase_rotation_int << 4) & 0xF0);
            controlRegs[44+8*i] = (phase_rotation_int >> 4) & 0xFF;

            String reg_hex = Integer.toHexString(controlRegs[43+8*i]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
            String regno = MiscUsefulMethods.zeroPadNumber(""+(43+8*i),2);
            if (controlRegs[43+8*i] != tempControlRegs[43+8*i]) Comms.setRegister(addressString, regno, reg_hex);
            
            reg_hex = Integer.toHexString(controlRegs[44+8*i]);
            reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
            regno = MiscUsefulMethods.zeroPadNumber(""+(44+8*i),2);
            if (controlRegs[44+8*i] != tempControlRegs[44+8*i]) Comms.setRegister(addressString, regno, reg_hex);
        }

        return 1;
    }

    /**
     * Redraws and resends the paths about every 20 ms, plus the write time, until the mode leaves
     * index 4. An interrupt returns 0, and each setPaths result is ignored. Every pass compares
     * against the snapshot taken once before the loop started.
     */
    private int setPaths_loop(){
        while (true){
            setPaths();
            // If auto mode is not active, break loop
            if (modeSelComboBox.getSelectedIndex() != 4) return 1;
            try{
                Thread.sleep(20);
            } catch(InterruptedException e){
                return 0;
            }
        }
    }
    
    /**
     * Inverse-transform sampling: -ln(U) / lambda with uniform U is exponential with rate lambda
     * and mean 1 / lambda. U = 0.5 gives 0.693 / lambda.
     */
    private double expDist(double lambda){
        // Exponentially distributed random variable generator
        double t = Math.random();
        // Math.random can return 0, which makes this term infinite.
        t = -Math.log(t);
        t = t / lambda;
        return t;
    }
    
    /**
     * Each octet is parsed and sent before the next one. A non-numeric octet returns 0 after a
     * message, with the earlier octets already sent. No 0..255 check is made here.
     */
    private int setIPAddress1(){
        try{
            controlRegs[224] = Integer.parseInt(IPaddress1Field.getTextField1());
            String reg_hex = String.format("%02X",controlRegs[224]);
            // Register numbers above 99 are passed as three decimal digits, as in clearAllPaths.
            if (controlRegs[224] != tempControlRegs[224]) Comms.setRegister(addressString, "224", reg_hex);
            controlRegs[225] = Integer.parseInt(IPaddress1Field.getTextField2());
            reg_hex = String.format("%02X",controlRegs[225]);
            if (controlRegs[225] != tempControlRegs[225]) Comms.setRegister(addressString, "225", reg_hex);
            controlRegs[226] = Integer.parseInt(IPaddress1Field.getTextField3());
            reg_hex = String.format("%02X",controlRegs[226]);
            if (controlRegs[226] != tempControlRegs[226]) Comms.setRegister(addressString, "226", reg_hex);
            controlRegs[227] = Integer.parseInt(IPaddress1Field.getTextField4());
            reg_hex = String.format("%02X",controlRegs[227]);                
            if (controlRegs[227] != tempControlRegs[227]) Comms.setRegister(addressString, "227", reg_hex);
         }
         catch(NumberFormatException ex){
             messageToBeDisplayedRaw = "Please enter a number in every IP address field";
             errorDialogTitle = "Invalid IP address";
             JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
             return 0;
        }
        return 1;
    }
    
    /**
     * Uses the same per-octet parse and send as setIPAddress1, for registers 228..231. A
     * non-numeric octet returns 0 after a message, with the earlier octets already sent.
     */
    private int setSubnetMask(){
        try{
            controlRegs[228] = Integer.parseInt(subnetMaskField.getTextField1());
            String reg_hex = String.format("%02X",controlRegs[228]);                                
            if (controlRegs[228] != tempControlRegs[228]) Comms.setRegister(addressString, "228", reg_hex);
            controlRegs[229] = Integer.parseInt(subnetMaskField.getTextField2());
            reg_hex = String.format("%02X",controlRegs[229]);                                
            if (controlRegs[229] != tempControlRegs[229]) Comms.setRegister(addressString, "229", reg_hex);
            controlRegs[230] = Integer.parseInt(subnetMaskField.getTextField3());
            reg_hex = String.format("%02X",controlRegs[230]);                                
            if (controlRegs[230] != tempControlRegs[230]) Comms.setRegister(addressString, "230", reg_hex);
            controlRegs[231] = Integer.parseInt(subnetMaskField.getTextField4());
            reg_hex = String.format("%02X",controlRegs[231]);                                
            if (controlRegs[231] != tempControlRegs[231]) Comms.setRegister(addressString, "231", reg_hex);
         }
         catch(NumberFormatException ex){
             messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
             errorDialogTitle = "Invalid subnet mask";
             JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
             return 0;
        }
        return 1;
    }
}
