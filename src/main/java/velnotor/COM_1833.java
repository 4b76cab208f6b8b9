/*
 * Drives a two-channel modulator and channel simulator through a local mirror of its byte-wide
 * control registers (creg) and status registers (sreg). Opening the settings dialog builds a
 * six-tab Swing form once and loads creg from the device, or from defaults in simulation mode. A
 * chain of get methods then decodes the registers into the widgets. Apply or Ok runs a chain of
 * set methods that parse each widget, pack the value into creg bytes and send each byte through
 * Comms, stopping at the first one that returns 0. Rates and frequencies are 32-bit words scaled
 * by a fixed clock over 2^32, so the form shows them back rounded.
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
import java.util.Date;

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
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Extends VelnoTor_Module, whose fields (blockID, basicSettingsDialog, revision and the rest) the
 * constructor and the dialog code fill in. Every widget field below stays null until
 * basicSettingsDialog first runs, so the get and set methods that touch widgets must not be called
 * before then.
 */
class COM_1833 extends VelnoTor_Module {

    /**
     * Three-digit, zero-padded address of the selected tree node, passed to every Comms call. It
     * is recomputed each time the dialog opens and is null until the first opening.
     */
    private String addressString;
    /**
     * Local copy of the 112 control registers, one byte (0-255) per int. Getters only read it.
     * Setters write a byte here and then send that same byte, so each entry holds the value last
     * sent or last read. Every multi-byte value is stored least significant byte first.
     */
    private int[] creg = new int[112];
    /**
     * Local copy of the 67 read-only status registers. getAllStatusRegs fills it, and the MAC
     * address, internal time and output frame counter getters decode it.
     */
    private int[] sreg = new int[67];

    private JTabbedPane tabbedPane;

    private final double fclk_tx = 160.0e6;  //transmit clock frequency
    /**
     * Scale for the output sampling rate and RS-422 bit rate words: value = word × 125e6 / 2^32,
     * about 0.0291 Hz per step.
     */
    private final double fclk_p = 125.0e6;  //output clock frequency

    private JPanel macAddr2Panel;
    private JTextField macAddr2TextField;

    /**
     * Static IP address 2, kept in creg 68-71. The Upload button also reads whatever address is
     * typed here, whether or not it has been sent yet.
     */
    private IPAddressTextFieldCollection IPaddress2Field;
    private IPAddressTextFieldCollection subnetMaskField;
    private IPAddressTextFieldCollection gatewayAddrField;

    private JComboBox ch1InputSelComboBox;
    private JComboBox ch2InputSelComboBox;
    private JComboBox uploadFileSelComboBox;
    private JTextField rs422InputBitRateTextField;
    JTextField uploadFile1ATextfield;

    private JComboBox rsEnc1SelComboBox;
    private JComboBox rsEnc2SelComboBox;
    private JTextField interleaver1DepthTextField;
    private JTextField interleaver2DepthTextField;
    private JComboBox dataFormat1ComboBox;
    private JComboBox dataFormat2ComboBox;
    private JCheckBox convEnc1CheckBox;
    private JCheckBox convEnc2CheckBox;

    //dsss
    private JCheckBox dsssModEnableCheckBox;
    private JTextField chipRateTextField;
    private JTextField iCodeTextField;
    private JTextField qCodeTextField;
    /**
     * Chip rate as last read from, or sent to, the registers, after rounding to the 32-bit word.
     */
    private double chipRate_double;
    private JTextField dsss_iSymbolRateTextField;
    private JTextField dsss_qSymbolRateTextField;
    /**
     * Cached symbol rates. Getters set them from the registers, and setters set them to the
     * rounded value just sent. getRS422InputBitRate reads iSymbolRate_double and
     * pskSymbolRate_double rather than the text fields.
     */
    private double iSymbolRate_double;
    private double qSymbolRate_double;
    private JTextField dsssCenterFrequencyTextField;
    private JTextField dsssAmplitudeTextField;
    private JCheckBox dsssSpectrumInversionCheckBox;
    private JComboBox dsssModulationComboBox;

    //    psk
    private JCheckBox pskModEnableCheckBox;
    private JTextField pskSymbolRateTextField;
    private double pskSymbolRate_double;
    private JTextField pskCenterFrequencyTextField;
    private JTextField pskAmplitudeTextField;
    private JCheckBox pskSpectrumInversionCheckBox;
    private JComboBox pskModulationComboBox;
    private JComboBox pskChannelFilterSelComboBox;

    //    channel parameters
    private JTextField awgnAmplitudeTextField;
    private JComboBox modeSelComboBox;
    private JTextField maxDopplerTextField;
    private JTextField delaySpreadTextField;
    private JTextField meanPathAmplitudeTextField;
    private JTextField directLOSamplitudeTextField;

    /**
     * setPaths uses this rate to turn a delay spread in ns into samples (500 ns gives 80) and a
     * maximum Doppler in Hz into a word scaled by 2^32 / 160e6 (83 Hz gives about 2228).
     */
    private double inputSamplingRate_double = 160.0e6;

    private final int R =1;

    private JTextField outputSamplingRateTextField;
    /**
     * Output sampling rate as last read or sent, after rounding to its 125 MHz based word.
     */
    private double osr_double;
    private JTextField timeStampTextField;

    private JPanel macAddr1Panel;
    private JTextField macAddr1TextField;

    private JRadioButton outputFormatSeljrb1;
    private JRadioButton outputFormatSeljrb2;

    private JRadioButton outputProtocolSeljrb1;
    private JRadioButton outputProtocolSeljrb2;

    private JPanel destIPPanel;
    private JPanel destPortPanel;
    private IPAddressTextFieldCollection IPaddress1Field;
    private JTextField outputFrameCounterTextField;
    private IPAddressTextFieldCollection destIPField;
    private JTextField destPortTextField;
    private String destIPAddress = "";

    //this section is for displaying error messages for the operator
    private String messageToBeDisplayedRaw;  //stores the messages to be displayed to the operator

    /**
     * Dialog title used together with messageToBeDisplayedRaw. Each message box overwrites both,
     * so they hold only the latest message.
     */
    private String errorDialogTitle;

    /**
     * Shared formatter for display and parsing, with at most three decimals, no grouping and the
     * default locale's decimal separator. Its parse reads the longest leading number and ignores
     * trailing text, so 12abc gives 12. Text that does not start with a number throws
     * ParseException.
     */
    private DecimalFormat df = new DecimalFormat("0.###");

    /** Creates a new instance of COM_1833 */
    public COM_1833( //Basic constructor
            String revision_in,
            String option_in,
            int responseCameFromPort_in
            ) {
        // The constructor only fills base-class descriptors. No register is read here; that
        // happens when the dialog opens.
        blockID = "COM1833";
        velnoTorDescriptiveName = "TDRSS modulator & channel simulator";
        numberOfRegisters = creg.length;
        numberOfStatusRegisters = sreg.length;
        canUpdateFirmware = true;
        // Four scope traces, each 512 long, at start addresses 0x200 apart.
        int traceAddress[] = {0x0000,0x0200,0x0400, 0x0600};
        comScopeTraceAddress = traceAddress;
        comScopeTraceLength = new int[]{512,512,512,512};
        velnoTorPlatform = ImportantConstants.COM1800;
        hasComPort = false;
        hasLAN = true;
        hasUSB = true;
        hasBasicSettings=true;
        revision=revision_in;
        fw_option=option_in;
        responseCameFromPort=responseCameFromPort_in;
    }

    /**
     * Shows the basic settings dialog. The widgets are built only on the first call. On every call
     * the control registers are re-read and all widgets refreshed before the dialog is made
     * visible.
     */
    public void basicSettingsDialog(){
        // Recomputed on every opening, so the dialog follows whichever tree node is selected now,
        // even though its widgets were built during an earlier opening.
        addressString =  MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(),3);
        // Built once and reused. HIDE_ON_CLOSE only hides the dialog, so its field contents
        // survive until the next opening overwrites them from the registers.
        if (basicSettingsDialog==null) {
            // Non-modal, so the main frame stays usable while the dialog is open.
            basicSettingsDialog = new JDialog (MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
            basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            basicSettingsDialog.getContentPane().add(mainPanel);
            tabbedPane = new JTabbedPane();

            JPanel inputPanel = new JPanel();
            JPanel fecEncPanel = new JPanel();
            JPanel dsssModPanel = new JPanel();
            JPanel pskModPanel = new JPanel();
            JPanel channelPanel = new JPanel();
            JPanel outputPanel = new JPanel();
            // Tab order is input, FEC, DSSS, PSK, channel and output. Each panel below is filled
            // with label-and-field sub-panels laid out in a grid.
            tabbedPane.addTab("  Input & network  ", null, inputPanel,"Modulators inputs configurations");
            tabbedPane.addTab("  FEC encoding  ", null, fecEncPanel,"FEC encoding configuration");
            tabbedPane.addTab("  DSSS modulation  ", null, dsssModPanel,"DSSS modulator configuration");
            tabbedPane.addTab("  PSK modulation  ", null, pskModPanel,"PSK modulator configuration");
            tabbedPane.addTab("  Channel impairments  ", null, channelPanel,"Channel impairments configuration");
            tabbedPane.addTab("  Output signal & network  ", null, outputPanel,"Output configuration");

            mainPanel.add(tabbedPane);

            //GUI for the modulator inputs configuration & network parameters------------------------------------------------------
            inputPanel.setLayout(new GridLayout(0,2));
            // The input panel is a two-column grid filled left to right, so components pair up row
            // by row; the blank label added later keeps those pairs aligned.
            JPanel IPAddress2Panel = new JPanel();  // e.g., 192.168.100.43
            IPAddress2Panel.add (new JLabel ("Static IP address2:"));
            IPAddress2Panel.setToolTipText("data input, M&C, dynamic profiles");
            inputPanel.add(IPAddress2Panel);
            IPaddress2Field = new IPAddressTextFieldCollection ("IP address",false);
            IPAddress2Panel.add(IPaddress2Field);
            JPanel inputPortsSelectionPanel = new JPanel();
            // The port list is text only. The Upload button below uses ports 1024, 1025 and 1280
            // from it.
            inputPortsSelectionPanel.add (new JLabel ("<html>TCP servers<br>port 1024: Input data ch1\tport 1025: Input data ch2<br>port 1028: M&C\tport 1029: UDP control<br>port 1280: Dynamic Doppler profile\tport 1281: reserved<br>port 1282: reserved</html>"));
            inputPanel.add(inputPortsSelectionPanel);
            JPanel subnetMaskPanel = new JPanel();  // e.g., 255.255.255.0
            subnetMaskPanel.add (new JLabel ("Subnet mask:"));
            inputPanel.add(subnetMaskPanel);
            subnetMaskField = new IPAddressTextFieldCollection ("IP address",false);
            subnetMaskPanel.add(subnetMaskField);

            macAddr2Panel = new JPanel();
            macAddr2Panel.add (new JLabel ("MAC address2:"));
            macAddr2TextField = new JTextField (16);
            macAddr2TextField.setEditable (false);
            macAddr2Panel.add(macAddr2TextField);
            macAddr2Panel.setToolTipText("Unique MAC address (fixed in hardware)");
            inputPanel.add(macAddr2Panel);

            JPanel ch1InputSelPanel = new JPanel();
            ch1InputSelPanel.add(new JLabel("Ch1 input selection:"));
            ch1InputSelComboBox = new JComboBox();
            ch1InputSelPanel.add(ch1InputSelComboBox);
            inputPanel.add(ch1InputSelPanel);
            // The combo index is the value stored in bits 0-2 of creg 1, so these six entries must
            // stay in register-code order, from 0 Disabled to 5 Text sequence.
            String ch1InputSelOptions[] = {"Disabled",
                "TCP server at port 1024",
                "PRBS11 test sequence",
                "Zeros",
                "Synchronous serial (RS-422)",
                "Text sequence"};
            for(int i=0;i<ch1InputSelOptions.length;i++)
                ch1InputSelComboBox.addItem(ch1InputSelOptions[i]);

            JPanel ch2InputSelPanel = new JPanel();
            ch2InputSelPanel.add(new JLabel("Ch2 input selection:"));
            ch2InputSelComboBox = new JComboBox();
            ch2InputSelPanel.add(ch2InputSelComboBox);
            inputPanel.add(ch2InputSelPanel);
            // This index goes into bits 4-5 of creg 1, and two bits hold exactly these four
            // entries.
            String ch2InputSelOptions[] = {"Disabled",
                "TCP server at port 1025",
                "PRBS11 test sequence",
                "Zeros"};
            for(int i=0;i<ch2InputSelOptions.length;i++)
                ch2InputSelComboBox.addItem(ch2InputSelOptions[i]);

            JPanel uploadFilePanel = new JPanel();
            inputPanel.add(uploadFilePanel);


            uploadFileSelComboBox = new JComboBox();
            uploadFilePanel.add(uploadFileSelComboBox);
            String uploadFileSelOptions[] = {"port 1024: Input data ch1", "port 1025: Input data ch2", "port 1280: Dynamic Doppler profile"};
            for(int i=0;i<uploadFileSelOptions.length;i++)
                uploadFileSelComboBox.addItem(uploadFileSelOptions[i]);

            JButton uploadButton = new JButton("Upload");
            uploadButton.setPreferredSize(new Dimension(80, 20));
            uploadFilePanel.add(uploadButton);
            uploadButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                // Indexes 0, 1 and 2 map to TCP ports 1024, 1025 and 1280. The target IP is read
                // from the address 2 fields as currently typed, even if Apply has not sent it yet.
                if(uploadFileSelComboBox.getSelectedIndex()==0){
                    // SendFileTCP is given the user's default upload folder, the IP and the port,
                    // and then opens its own dialog.
                    SendFileTCP sft=new SendFileTCP(UserPreferences.getPGdefaultUploadFileDir(),IPaddress2Field.getIPAddress(), 1024);
                    sft.openDialog();
                }
                else
                if(uploadFileSelComboBox.getSelectedIndex()==1){
                    SendFileTCP sft=new SendFileTCP(UserPreferences.getPGdefaultUploadFileDir(),IPaddress2Field.getIPAddress(),1025);
                    sft.openDialog();
                }
                else
                if(uploadFileSelComboBox.getSelectedIndex()==2){
                    SendFileTCP sft=new SendFileTCP(UserPreferences.getPGdefaultUploadFileDir(),IPaddress2Field.getIPAddress(),1280);
                    sft.openDialog();
                }

                }
            }
                                  );
            // An empty cell fills the right column beside the upload controls, so the RS-422 rate
            // starts a new row.
            inputPanel.add(new JLabel(""));

            JPanel rs422InputBitRatePanel = new JPanel();
            rs422InputBitRatePanel.add(new JLabel("RS-422 input bit rate:"));
            rs422InputBitRateTextField = new JTextField(15);
            rs422InputBitRateTextField.setHorizontalAlignment(JTextField.RIGHT);
            // Read-only because getRS422InputBitRate computes this value from the modulator
            // settings; it is never typed in.
            rs422InputBitRateTextField.setEditable(false);
            rs422InputBitRatePanel.add(rs422InputBitRateTextField);
            rs422InputBitRatePanel.add(new JLabel("bits/s"));
            inputPanel.add(rs422InputBitRatePanel);

            fecEncPanel.setLayout(new GridLayout(0,2));

            JPanel rsEnc1SelPanel = new JPanel();
            rsEnc1SelPanel.add(new JLabel("Reed-Solomon encoder1 selection:"));
            rsEnc1SelComboBox = new JComboBox();
            rsEnc1SelPanel.add(rsEnc1SelComboBox);
            fecEncPanel.add(rsEnc1SelPanel);
            // Index 0 leaves the encoder's enable bit in creg 4 clear. Indexes 1 and 2 are written
            // as codes 5 and 6 into a nibble of creg 2, so this order must match set_creg2_4 and
            // get_creg2_4.
            String rsEnc1SelOptions[] = {"Bypassed",
                "CCSDS(255,223,16)",
                "CCSDS(255,239,8)"};
            for(int i=0;i<rsEnc1SelOptions.length;i++)
                rsEnc1SelComboBox.addItem(rsEnc1SelOptions[i]);

            JPanel rsEnc2SelPanel = new JPanel();
            rsEnc2SelPanel.add(new JLabel("Reed-Solomon encoder2 selection:"));
            rsEnc2SelComboBox = new JComboBox();
            rsEnc2SelPanel.add(rsEnc2SelComboBox);
            fecEncPanel.add(rsEnc2SelPanel);
            // Encoder 2 reuses encoder 1's option list; its code goes into the upper nibble of
            // creg 2.
            for(int i=0;i<rsEnc1SelOptions.length;i++)
                rsEnc2SelComboBox.addItem(rsEnc1SelOptions[i]);

            JPanel rsInterleaver1DepthPanel = new JPanel();
            rsInterleaver1DepthPanel.add(new JLabel("Interleaving depth1:"));
            rsInterleaver1DepthPanel.setToolTipText("1(no interleaving),2,3,4,5,8");
            // set_creg3 checks only that the depth parses. It keeps the low four bits of the
            // number, so the depths listed in the tooltip are not enforced.
            interleaver1DepthTextField = new JTextField(3);
            interleaver1DepthTextField.setHorizontalAlignment(JTextField.RIGHT);
            rsInterleaver1DepthPanel.add(interleaver1DepthTextField);
            fecEncPanel.add(rsInterleaver1DepthPanel);

            JPanel rsInterleaver2DepthPanel = new JPanel();
            rsInterleaver2DepthPanel.add(new JLabel("Interleaving depth2:"));
            rsInterleaver2DepthPanel.setToolTipText("1(no interleaving),2,3,4,5,8");
            interleaver2DepthTextField = new JTextField(3);
            interleaver2DepthTextField.setHorizontalAlignment(JTextField.RIGHT);
            rsInterleaver2DepthPanel.add(interleaver2DepthTextField);
            fecEncPanel.add(rsInterleaver2DepthPanel);

            JPanel dataFormat1Panel = new JPanel();
            dataFormat1Panel.add(new JLabel("Data Format ch1:"));
            dataFormat1ComboBox = new JComboBox();
            dataFormat1Panel.add(dataFormat1ComboBox);
            fecEncPanel.add(dataFormat1Panel);
            // Index 0 has no register code of its own. The getters map unknown codes to it, but
            // the setters write it exactly like NRZ-L, so after a store and reload it shows as
            // NRZ-L.
            String dataFormatOptions[] = {"Undefined", "NRZ-L", "NRZ-M", "NRZ-S",};
            for(int i=0;i<dataFormatOptions.length;i++)
                dataFormat1ComboBox.addItem(dataFormatOptions[i]);

            JPanel dataFormat2Panel = new JPanel();
            dataFormat2Panel.add(new JLabel("Data Format ch2:"));
            dataFormat2ComboBox = new JComboBox();
            dataFormat2Panel.add(dataFormat2ComboBox);
            fecEncPanel.add(dataFormat2Panel);
            for(int i=0;i<dataFormatOptions.length;i++)
                dataFormat2ComboBox.addItem(dataFormatOptions[i]);

            JPanel convEncPanel = new JPanel();
            // Convolutional encoders use bits 0x10 and 0x20 of creg 4. Encoder 1 also halves the
            // RS-422 bit rate that is computed and shown.
            convEnc1CheckBox = new JCheckBox("Convolutional encoder1");
            convEncPanel.add(convEnc1CheckBox);
            fecEncPanel.add(convEncPanel);

            JPanel convEnc2Panel = new JPanel();
            convEnc2CheckBox = new JCheckBox("Convolutional encoder2");
            convEnc2Panel.add(convEnc2CheckBox);
            fecEncPanel.add(convEnc2Panel);


            //GUI for the DSSS modulation parameters-------------------------------------------------------------------
            dsssModPanel.setLayout(new GridLayout(0,2));

            JPanel dsssModEnablePanel = new JPanel();
            dsssModEnableCheckBox = new JCheckBox("Enable DSSS modulator");
            dsssModEnablePanel.add(dsssModEnableCheckBox);
            dsssModPanel.add(dsssModEnablePanel);
            // Keeps exactly one modulator ticked when the user clicks: ticking DSSS unticks PSK,
            // and unticking DSSS ticks PSK. JCheckBox.setSelected fires no action event, so the
            // partner listener does not echo back, and values set by the getters can still show
            // both modulators or neither.
            dsssModEnableCheckBox.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e){
                    if(dsssModEnableCheckBox.isSelected())
                        pskModEnableCheckBox.setSelected(false);
                    else{ //if the dsss is disabled, then activate psk modulator
                        pskModEnableCheckBox.setSelected(true);
                    }
                        }
                                                    }
                                                    );

            JPanel chipRatePanel = new JPanel();
            chipRatePanel.add(new JLabel("Chip rate:"));
            chipRateTextField = new JTextField(10);
            chipRateTextField.setHorizontalAlignment(JTextField.RIGHT);
            chipRatePanel.add(chipRateTextField);
            chipRatePanel.add(new JLabel("Chips/s"));
            dsssModPanel.add(chipRatePanel);

            JPanel iCodePanel = new JPanel();
            iCodePanel.add(new JLabel("I-code:"));
            // The code is typed in octal. setICode accepts 0 to 3777 octal (0-2047) because the
            // code takes 11 bits across creg 9 and creg 10.
            iCodeTextField = new JTextField(5);
            iCodeTextField.setHorizontalAlignment(JTextField.RIGHT);
            iCodeTextField.setToolTipText("Return Mode 2 PN code for I-code");
            iCodePanel.add(iCodeTextField);
            iCodePanel.add(new JLabel("Octal"));
            dsssModPanel.add(iCodePanel);

            JPanel qCodePanel = new JPanel();
            qCodePanel.add(new JLabel("Q-code:"));
            qCodeTextField = new JTextField(5);
            qCodeTextField.setHorizontalAlignment(JTextField.RIGHT);
            qCodeTextField.setToolTipText("Return Mode 2 PN code for Q-code");
            qCodePanel.add(qCodeTextField);
            qCodePanel.add(new JLabel("Octal"));
            dsssModPanel.add(qCodePanel);


            JPanel dsss_iSymbolRatePanel = new JPanel();
            dsss_iSymbolRatePanel.add(new JLabel("I-channel symbol rate:"));
            dsss_iSymbolRateTextField = new JTextField(10);
            dsss_iSymbolRateTextField.setHorizontalAlignment(JTextField.RIGHT);
            dsss_iSymbolRatePanel.add(dsss_iSymbolRateTextField);
            dsss_iSymbolRatePanel.add(new JLabel("Symbols/s"));
            dsssModPanel.add(dsss_iSymbolRatePanel);

            JPanel dsss_qSymbolRatePanel = new JPanel();
            dsss_qSymbolRatePanel.add(new JLabel("Q-channel symbol rate:"));
            dsss_qSymbolRateTextField = new JTextField(10);
            dsss_qSymbolRateTextField.setHorizontalAlignment(JTextField.RIGHT);
            dsss_qSymbolRatePanel.add(dsss_qSymbolRateTextField);
            dsss_qSymbolRatePanel.add(new JLabel("Symbols/s"));
            dsssModPanel.add(dsss_qSymbolRatePanel);

            JPanel dsssCenterFrequencyPanel = new JPanel();
            dsssCenterFrequencyPanel.add(new JLabel("Output center frequency:"));
            dsssModPanel.add(dsssCenterFrequencyPanel);
            dsssCenterFrequencyTextField = new JTextField(9);
            dsssCenterFrequencyTextField.setHorizontalAlignment(JTextField.RIGHT);
            dsssCenterFrequencyPanel.add(dsssCenterFrequencyTextField);
            dsssCenterFrequencyPanel.add(new JLabel("Hz"));

            JPanel dsssAmplitudePanel = new JPanel();
            dsssAmplitudePanel.add(new JLabel("Output amplitude:"));
            dsssModPanel.add(dsssAmplitudePanel);
            dsssAmplitudeTextField = new JTextField(9);
            dsssAmplitudeTextField.setHorizontalAlignment(JTextField.RIGHT);
            dsssAmplitudePanel.add(dsssAmplitudeTextField);
            // The range is 0-65535 because the amplitude is stored as two bytes, creg 21 and creg
            // 22.
            dsssAmplitudePanel.add(new JLabel("0-65535"));

            JPanel dsssModOptionsPanel1 = new JPanel();
            dsssSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
            dsssModOptionsPanel1.add(dsssSpectrumInversionCheckBox);
            dsssModPanel.add(dsssModOptionsPanel1);

            JPanel dsssModulationPanel = new JPanel();
            dsssModulationPanel.add(new JLabel("Modulation:"));
            dsssModulationComboBox = new JComboBox();
            dsssModulationPanel.add(dsssModulationComboBox);
            dsssModPanel.add(dsssModulationPanel);

            // The index is stored as two bits of creg 30: 0 clears both, 1 sets 0x02, and 2 sets
            // 0x02 and 0x04.
            String dsssModulationOptions[] = {"BPSK",
                "SQPN dual sources",
                "SQPN single source"
            };
            for(int i=0;i<dsssModulationOptions.length;i++)
                dsssModulationComboBox.addItem(dsssModulationOptions[i]);
            // JComboBox also fires this listener when get_creg30 calls setSelectedIndex, so each
            // refresh re-applies these changes to the Q rate field.
            dsssModulationComboBox.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e){
                    if(dsssModulationComboBox.getSelectedIndex()==0){ //Q-channel disabled
                        dsss_qSymbolRateTextField.setEditable(false);
                        dsss_qSymbolRateTextField.setText("");
                    }
                    else if (dsssModulationComboBox.getSelectedIndex()==1){//both channels enabled
                        dsss_qSymbolRateTextField.setEditable(true);
                    }
                    else{ //single source
                        dsss_qSymbolRateTextField.setEditable(true);
                        dsss_qSymbolRateTextField.setText(dsss_iSymbolRateTextField.getText());
                    }

                        }
                                                    }
                                                    );


            //GUI for the PSK modulation parameters-------------------------------------------------------------------------------------------
            pskModPanel.setLayout(new GridLayout(0,2));

            JPanel pskModEnablePanel = new JPanel();
            pskModEnableCheckBox = new JCheckBox("Enable PSK modulator");
            pskModEnablePanel.add(pskModEnableCheckBox);
            pskModPanel.add(pskModEnablePanel);
            // Mirror of the DSSS listener. Because setSelected raises no action event, the two
            // handlers cannot trigger each other in a loop.
            pskModEnableCheckBox.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e){
                    if(pskModEnableCheckBox.isSelected())
                        dsssModEnableCheckBox.setSelected(false);
                    else{ //if the PSK is disabled, then activate dsss modulator
                        dsssModEnableCheckBox.setSelected(true);
                    }
                        }
                                                    }
                                                    );

            JPanel pskSymbolRatePanel = new JPanel();
            pskSymbolRatePanel.add(new JLabel("PSK symbol rate:"));
            pskSymbolRateTextField = new JTextField(10);
            pskSymbolRateTextField.setHorizontalAlignment(JTextField.RIGHT);
            pskSymbolRatePanel.add(pskSymbolRateTextField);
            pskSymbolRatePanel.add(new JLabel("Symbols/s"));
            pskModPanel.add(pskSymbolRatePanel);

            JPanel pskCenterFrequencyPanel = new JPanel();
            pskCenterFrequencyPanel.add(new JLabel("Output center frequency:"));
            pskCenterFrequencyTextField = new JTextField(9);
            pskCenterFrequencyTextField.setHorizontalAlignment(JTextField.RIGHT);
            pskCenterFrequencyPanel.add(pskCenterFrequencyTextField);
            pskCenterFrequencyPanel.add(new JLabel("Hz"));
            pskModPanel.add(pskCenterFrequencyPanel);

            JPanel pskAmplitudePanel = new JPanel();
            pskAmplitudePanel.add(new JLabel("Output amplitude:"));
            pskModPanel.add(pskAmplitudePanel);
            pskAmplitudeTextField = new JTextField(9);
            pskAmplitudeTextField.setHorizontalAlignment(JTextField.RIGHT);
            pskAmplitudePanel.add(pskAmplitudeTextField);
            pskAmplitudePanel.add(new JLabel("0-65535"));

            JPanel pskModOptionsPanel1 = new JPanel();
            pskSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
            pskModOptionsPanel1.add(pskSpectrumInversionCheckBox);
            pskModPanel.add(pskModOptionsPanel1);

            JPanel pskModulationPanel = new JPanel();
            pskModulationPanel.add(new JLabel("Modulation:"));
            pskModulationComboBox = new JComboBox();
            pskModulationPanel.add(pskModulationComboBox);
            pskModPanel.add(pskModulationPanel);
            // Indexes 0-3 are written into the low six bits of creg 35 as 0, 1, 2 and 0x0B. Index
            // 4 writes 0, which reads back as BPSK.
            String pskModulationOptions[] = {"BPSK",
                "QPSK",
                "OQPSK",
                "8PSK BiCM",
                "undefined"
            };
            for(int i=0;i<pskModulationOptions.length;i++)
                pskModulationComboBox.addItem(pskModulationOptions[i]);

            JPanel pskChannelFilterSelPanel = new JPanel();
            pskChannelFilterSelPanel.add(new JLabel("Channel filter:"));
            pskChannelFilterSelComboBox = new JComboBox();
            pskChannelFilterSelPanel.add(pskChannelFilterSelComboBox);
            pskModPanel.add(pskChannelFilterSelPanel);
            // The index is written straight into bits 0-2 of creg 36. Codes 6 and 7 have no entry,
            // and get_creg36 shows them as bypass.
            String pskChannelFilterSelComboBoxOptions[] = {"bypass",
                "20% rolloff",
                "25% rolloff",
                "30% rolloff",
                "35% rolloff",
                "40% rolloff",
            };
            for(int i=0;i<pskChannelFilterSelComboBoxOptions.length;i++)
                pskChannelFilterSelComboBox.addItem(pskChannelFilterSelComboBoxOptions[i]);


            //GUI for the channel parameters-------------------------------------------------------------------------------------------
            channelPanel.setLayout(new GridLayout(0,1));

            JPanel awgnAmplitudePanel = new JPanel();
            // The AWGN amplitude has its own titled box; the short-term fading fields share the
            // two-column box below it.
            awgnAmplitudePanel.setBorder(new TitledBorder( new EtchedBorder(), "AWGN" ));
            awgnAmplitudePanel.add(new JLabel("Noise amplitude:"));
            channelPanel.add(awgnAmplitudePanel);
            awgnAmplitudeTextField = new JTextField(9);
            awgnAmplitudeTextField.setHorizontalAlignment(JTextField.RIGHT);
            awgnAmplitudePanel.add(awgnAmplitudeTextField);
            awgnAmplitudePanel.add(new JLabel("0-65535"));

            JPanel shortTermFadingPanel = new JPanel();
            shortTermFadingPanel.setLayout(new GridLayout(0,2));
            shortTermFadingPanel.setBorder(new TitledBorder( new EtchedBorder(), "Short-Term Fading" ));
            channelPanel.add(shortTermFadingPanel);

            JPanel modeSelPanel = new JPanel();
            modeSelPanel.add(new JLabel("Mode:"));
            modeSelComboBox = new JComboBox();
            modeSelPanel.add(modeSelComboBox);
            shortTermFadingPanel.add(modeSelPanel);
            // The index equals the value in bits 0-2 of creg 91. set_creg91 refuses index 0.
            // storeSettingInVelnoTor picks the path writes by this index: 1 clears all paths, 3
            // draws once, 4 keeps drawing, and 2 writes no paths.
            String modeSelOptions[] = {"Undefined", "Reset all parameters",
                    "Manual mode","Single draw of random parameters","Auto mode"};
            for(int i=0;i<modeSelOptions.length;i++)
                modeSelComboBox.addItem(modeSelOptions[i]);
            // setSelectedIndex from get_creg91 also fires this listener, so after a refresh the
            // enabled state of the fields matches the stored mode.
            modeSelComboBox.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e){
                    // Only the inputs for random draws are locked. The direct LOS amplitude stays
                    // editable in every mode because setDirectLOSamplitude writes it to path 0
                    // regardless. Locked fields are still parsed and sent by their setters, so
                    // they must hold valid text.
                    if((modeSelComboBox.getSelectedIndex()==1)||
                            (modeSelComboBox.getSelectedIndex()==2) //reset or manual mode: the random path parameters are not settable
                            ){
                        maxDopplerTextField.setEnabled(false);
                        delaySpreadTextField.setEnabled(false);
                        meanPathAmplitudeTextField.setEnabled(false);
                    }
                    else{
                        maxDopplerTextField.setEnabled(true);
                        delaySpreadTextField.setEnabled(true);
                        meanPathAmplitudeTextField.setEnabled(true);

                    }
                        }});
            shortTermFadingPanel.add(new JLabel(""));

            JPanel maxDopplerPanel = new JPanel();
            maxDopplerPanel.add(new JLabel("Maximum Doppler frequency:"));

            shortTermFadingPanel.add(maxDopplerPanel);
            maxDopplerTextField = new JTextField(14);
            maxDopplerTextField.setHorizontalAlignment(JTextField.RIGHT);
            maxDopplerPanel.add(maxDopplerTextField);
            maxDopplerPanel.add(new JLabel("Hz"));

            JPanel delaySpreadPanel = new JPanel();
            delaySpreadPanel.add(new JLabel("Delay spread:"));
            shortTermFadingPanel.add(delaySpreadPanel);
            delaySpreadTextField = new JTextField(14);
            delaySpreadTextField.setHorizontalAlignment(JTextField.RIGHT);
            delaySpreadPanel.add(delaySpreadTextField);
            delaySpreadPanel.add(new JLabel("ns"));

            JPanel meanPathAmplitudePanel = new JPanel();
            meanPathAmplitudePanel.add(new JLabel("Mean path amplitude:"));
            shortTermFadingPanel.add(meanPathAmplitudePanel);
            meanPathAmplitudeTextField = new JTextField(14);
            meanPathAmplitudeTextField.setHorizontalAlignment(JTextField.RIGHT);
            meanPathAmplitudePanel.add(meanPathAmplitudeTextField);
            meanPathAmplitudePanel.add(new JLabel("[0 - 1.0]"));

            JPanel directLOSamplitudePanel = new JPanel();
            directLOSamplitudePanel.add(new JLabel("Direct LOS amplitude:"));
            shortTermFadingPanel.add(directLOSamplitudePanel);
            directLOSamplitudeTextField = new JTextField(6);
            directLOSamplitudeTextField.setHorizontalAlignment(JTextField.RIGHT);
            directLOSamplitudePanel.add(directLOSamplitudeTextField);
            directLOSamplitudePanel.add(new JLabel("[0-1.0], 0 for Rayleigh fading model"));

            //GUI for the signal output parameters-------------------------------------------------------------------------------------------
            outputPanel.setLayout(new GridLayout(0,2));
            JPanel statusRefreshPanel = new JPanel();
            // The icon is loaded from a path relative to the working directory. ImageIcon does not
            // throw when the file is missing; the button just shows no picture.
            JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));  // refresh button
            refreshButton.setPreferredSize(new Dimension(25, 30));
            refreshButton.setToolTipText("Refresh status fields");
            statusRefreshPanel.add(refreshButton);
            outputPanel.add(statusRefreshPanel);
            refreshButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e){
                    // Reads every status register once, but updates only the internal time and the
                    // frame counter; the MAC fields keep their values from the last full refresh.
                    getAllStatusRegs(addressString);
                    getInternalTime();
                    getOutputFrameCounter();
                        }
                                            });
            JPanel setDatePanel = new JPanel();
            JButton setDateButton = new JButton("Set Date/Time");
            setDateButton.setPreferredSize(new Dimension(120, 30));
            setDatePanel.add(setDateButton);
            outputPanel.add(setDatePanel);
            setDateButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                messageToBeDisplayedRaw = "This action will transfer this PC date/time to the simulator. Continue?";
                errorDialogTitle = "Confirm resetting the simulator date/time";
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                        errorDialogTitle, JOptionPane.YES_NO_OPTION);
                // Only YES sends the time. NO, or closing the box, leaves the simulator clock
                // unchanged.
                if (optionDialogResponse == JOptionPane.YES_OPTION) {
                    Date pcDate = new Date();
                    // Example: 1,000 ms becomes 4,000,000,000 ticks. The long product stays exact
                    // up to about 2.3e12 ms, where 4,000,000 × ms reaches the long limit.
                    long pcDate_long = 4000000L * pcDate.getTime();  // milliseconds to 250 ps ticks
                    setDate(pcDate_long);

                            }
                        }
                                            });


            // setOutputSamplingRate turns this editable rate into a 125 MHz based word in creg
            // 78-81.
            JPanel outputSamplingRatePanel = new JPanel();
            outputSamplingRatePanel.add(new JLabel("output sampling rate:"));
            outputSamplingRateTextField = new JTextField(9);
            outputSamplingRateTextField.setHorizontalAlignment(JTextField.RIGHT);
            outputSamplingRatePanel.add(outputSamplingRateTextField);
            outputSamplingRatePanel.add(new JLabel("Samples/s"));
            outputPanel.add(outputSamplingRatePanel);

            JPanel timeStampPanel = new JPanel();
            timeStampPanel.add(new JLabel("Internal time:"));
            timeStampTextField = new JTextField(15);
            timeStampTextField.setHorizontalAlignment(JTextField.RIGHT);
            // The internal time and the frame counter are status values. Their fields are
            // read-only and change only on a refresh or when the dialog opens.
            timeStampTextField.setEditable(false);
            timeStampPanel.add(timeStampTextField);
            timeStampPanel.add(new JLabel("s"));
            outputPanel.add(timeStampPanel);

            JPanel outputFrameCounterPanel = new JPanel();
            outputFrameCounterPanel.add(new JLabel("Output frame counter:"));
            outputFrameCounterTextField = new JTextField(15);
            outputFrameCounterTextField.setHorizontalAlignment(JTextField.RIGHT);
            outputFrameCounterTextField.setEditable(false);
            outputFrameCounterPanel.add(outputFrameCounterTextField);
            outputPanel.add(outputFrameCounterPanel);

            JPanel IPAddress1Panel = new JPanel();  // e.g., 192.168.100.4
            IPAddress1Panel.add (new JLabel ("Static IP1 address:"));
            outputPanel.add(IPAddress1Panel);
            IPaddress1Field = new IPAddressTextFieldCollection ("IP address",false);
            IPAddress1Panel.add(IPaddress1Field);
            JPanel gatewayAddrPanel = new JPanel();  // e.g., 192.168.100.1
            gatewayAddrPanel.add (new JLabel ("Gateway address:"));
            outputPanel.add(gatewayAddrPanel);
            gatewayAddrField = new IPAddressTextFieldCollection ("IP address",false);
            gatewayAddrPanel.add(gatewayAddrField);
            macAddr1Panel = new JPanel();
            macAddr1Panel.add (new JLabel ("MAC address1:"));
            macAddr1TextField = new JTextField (16);
            macAddr1TextField.setEditable (false);
            macAddr1Panel.add(macAddr1TextField);
            macAddr1Panel.setToolTipText("Unique MAC address1 (fixed in hardware)");
            outputPanel.add(macAddr1Panel);

            JPanel outputFormatSelPanel = new JPanel();
            // Bit 0 of creg 49: SDDS clears it and VITA49 sets it. The ButtonGroup keeps exactly
            // one of the two selected once either has been set.
            outputFormatSeljrb1 = new JRadioButton("SDDS");
            outputFormatSeljrb2 = new JRadioButton("VITA49");
            ButtonGroup bg = new ButtonGroup();
            bg.add(outputFormatSeljrb1);
            bg.add(outputFormatSeljrb2);
            outputFormatSelPanel.add(outputFormatSeljrb1);
            outputFormatSelPanel.add(outputFormatSeljrb2);
            outputPanel.add(outputFormatSelPanel);

            JPanel outputProtocolSelPanel = new JPanel();
            outputProtocolSeljrb1 = new JRadioButton("UDP");
            // Bit 4 of creg 49: UDP clears it and TCP server sets it.
            outputProtocolSeljrb2 = new JRadioButton("TCP server @ port 1028");
            outputProtocolSeljrb2.setToolTipText("TCP server listens/awaits connection from remote client before sending data");
            ButtonGroup outputProtocolSelBg = new ButtonGroup();
            outputProtocolSelBg.add(outputProtocolSeljrb1);
            outputProtocolSelBg.add(outputProtocolSeljrb2);
            outputProtocolSelPanel.add(outputProtocolSeljrb1);
            outputProtocolSelPanel.add(outputProtocolSeljrb2);
            outputPanel.add(outputProtocolSelPanel);
            // UDP needs a destination, so choosing it unlocks the destination IP and port, while
            // TCP server locks them. get_creg49 repeats these steps itself because setSelected
            // raises no action event.
            outputProtocolSeljrb1.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e){
                    if(outputProtocolSeljrb1.isSelected()){
                        destIPField.textField1.setEditable(true);
                        destIPField.textField2.setEditable(true);
                        destIPField.textField3.setEditable(true);
                        destIPField.textField4.setEditable(true);
                        destPortTextField.setEditable(true);

                    }
                        }});
            outputProtocolSeljrb2.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e){
                    // While locked, the destination values stay in creg and are still sent by
                    // setDestIP and setDestPort, so setDestPort's range check applies even with
                    // TCP output.
                    if(outputProtocolSeljrb2.isSelected()){
                        destIPField.textField1.setEditable(false);
                        destIPField.textField2.setEditable(false);
                        destIPField.textField3.setEditable(false);
                        destIPField.textField4.setEditable(false);
                        destPortTextField.setEditable(false);

                    }
                        }});
            destIPPanel = new JPanel();  // e.g., 192.168.100.45
            destIPPanel.add (new JLabel ("UDP Destination IP address:"));
            outputPanel.add(destIPPanel);
            destIPField = new IPAddressTextFieldCollection ("IP address",false);
            destIPPanel.add(destIPField);

            destPortPanel = new JPanel();  // e.g., 1250
            destPortPanel.add (new JLabel ("UDP destination port:"));
            destPortTextField = new JTextField (5);
            destPortTextField.setHorizontalAlignment(JTextField.RIGHT);
            destPortPanel.add(destPortTextField);
            outputPanel.add(destPortPanel);


            //----------------------------------------------------------------------------------
            JPanel generalPanel = new JPanel();
            generalPanel.setLayout(new GridLayout(0,2));
            generalPanel.setBorder(new TitledBorder( new EtchedBorder(), "General" ));

            JPanel buttonPanel =new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            // The button row sits under the tab pane in the vertical box.
            mainPanel.add(buttonPanel);
            JButton defaultButton = new JButton("Restore Default");
            defaultButton.setPreferredSize(new Dimension(120, 30));
            buttonPanel.add(defaultButton);
            defaultButton.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
                errorDialogTitle = "Confirm resetting to default configuration";
                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                        errorDialogTitle, JOptionPane.YES_NO_OPTION);
                if (optionDialogResponse == JOptionPane.YES_OPTION) {
                    // Defaults change only creg and the form. Nothing reaches the device until
                    // Apply or Ok runs the set chain.
                    resetDefaultConfig();
                    refreshBasicSettingsDialog();
                }//end if (option response == OK)
                        }
                                           }
                                           );

            int horizButtonSize = 75;

            JButton applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(applyButton);
            applyButton.addActionListener  (new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                    // MainFrame.aButtonIsAlreadyPressed is a global guard shared with other
                    // dialogs: a click is ignored while another guarded action runs, and
                    // finished() clears it. A store looping in setPaths_loop keeps the guard set
                    // until the user leaves auto mode.
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        final SwingWorker swingWorker = new SwingWorker() {
                                public Object construct() {
                                // false means: on success keep the dialog open and move focus to
                                // the chip rate field.
                                settingsExecute(false);
                                return "";
                            }
                            public void finished() {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            } //end finished
                        };
                        swingWorker.start();
                    } //end if not a button is pressed

                        }
                                            });
            JButton okButton = new JButton("Ok");
            okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(okButton);
            okButton.addActionListener  (new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        final SwingWorker swingWorker = new SwingWorker() {
                                public Object construct() {
                                // true means: hide the dialog on success. In auto fading mode it
                                // also makes the paths be drawn once instead of looping.
                                settingsExecute(true);
                                return "";
                            }
                            public void finished() {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            } //end finished
                        };
                        swingWorker.start();
                    } //end if not a button is pressed
                        }
                                            }
                                        );
            //ENABLE the "Advanced..." button function
            JButton advanceButton = new JButton("Advanced");
            advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(advanceButton);
            advanceButton.addActionListener  (new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        final SwingWorker swingWorker = new SwingWorker() {
                                public Object construct() {
                                // Tree node addresses start at 1, so 1 is subtracted to index the
                                // array.
                                SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
                                //open up the advance panel
                                closeAndDisposeBasicSettingsDialog(); //close basic settings dialog
                                return "";
                            }
                            public void finished() {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            } //end finished
                        };
                        swingWorker.start();
                    } //end if not a button is pressed
                }//end actionPerformed
            }//end (new ActionListener
                    ); //end .addActionListener
            // "Cancel" button
            JButton cancelButton = new JButton("Cancel");
            cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(cancelButton);
            cancelButton.addActionListener  (new ActionListener(){
                        public void actionPerformed(ActionEvent e){
                    // Cancel only hides the dialog. Edited but unsent fields are replaced from the
                    // registers at the next opening.
                    basicSettingsDialog.setVisible(false);
                        }
                                            }
                                            );

            // Packing comes first because the dialog's width and height are used below to centre
            // it.
            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);

            //set dialog positioning
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres the dialog on the screen. A dialog larger than the screen gets a negative
            // offset.
            int x = (int) ((screenSize.getWidth() - basicSettingsDialog.getWidth())/2);
            int y = (int) ((screenSize.getHeight() - basicSettingsDialog.getHeight())/2);
            basicSettingsDialog.setLocation(x,y);


        }  //end if (basicSettingsDialog == null)

        // Registers are re-read on every opening, not only the first, so the form shows the device
        // state rather than stale edits.
        getAllControlRegs(addressString);
        refreshBasicSettingsDialog();
        basicSettingsDialog.setVisible(true);
    } // end basicSettingsDialog()


    /**
     * A status above 0 means every setter succeeded. On failure the dialog stays open, and the
     * failing setter has already shown its message and usually focused its field.
     */
    private void settingsExecute(boolean okWasPressed){
        int status = storeSettingInVelnoTor(okWasPressed);
        if (status > 0){
            if (okWasPressed) {
                basicSettingsDialog.setVisible(false);
            }
            else {
                chipRateTextField.requestFocus(); //give focus for scrolling through options
            }
        }
    }

    /**
     * Status registers are read first because the MAC, time and counter getters decode sreg. The
     * DSSS and PSK rate getters must run before getRS422InputBitRate, which uses the rates they
     * cache. getDsssQSymbolRate runs before get_creg30, whose modulation selection may then clear
     * or replace the Q rate field through the combo listener. Always returns 1.
     */
    private int refreshBasicSettingsDialog(){
        getAllStatusRegs(addressString);
        getIPAddress2();
        getMacAddr2();
        get_creg1();
        get_creg2_4();
        get_creg3();
        getChipRate();
        getICode();
        getQCode();
        getDsssISymbolRate();
        getDsssQSymbolRate();
        getDsssAmplitude();
        getDsssCenterFrequency();
        get_creg30();
        getPskSymbolRate();
        getPskAmplitude();
        getPskCenterFrequency();
        get_creg35();
        get_creg36();
        getAwgnAmplitude();
        get_creg91();
        getMaxDoppler();
        getDelaySpread();
        getMeanPathAmplitude();
        getDirectLOSamplitude();
        getOutputSamplingRate();
        get_creg49();
        getIPAddress1();
        getDestIP();
        getDestPort();
        getSubnetMask();
        getGatewayAddr();
        getMacAddr1();
        getInternalTime();
        getOutputFrameCounter();
        getRS422InputBitRate();

        basicSettingsDialog.repaint();
        return 1;
    }

    /**
     * Each setter runs only while status stays positive, so the first failure skips the rest.
     * Bytes already sent by earlier setters, including earlier octets inside an address setter,
     * are not rolled back. The parameter is used only to choose between one draw and the loop in
     * auto fading mode.
     */
    private int storeSettingInVelnoTor(boolean panelExitAfterStoring){
        int status = 1;
        if(status>0) status = setIPAddress2();
        if(status>0) status = setSubnetMask();
        if(status>0) status = setGatewayAddr();
        if(status>0) status = set_creg1();
        if(status>0) status = set_creg2_4();
        if(status>0) status = set_creg3();
        if(status>0) status = setChipRate();
        if(status>0) status = setICode();
        if(status>0) status = setQCode();
        if(status>0) status = setDsssISymbolRate();
        if(status>0) status = setDsssQSymbolRate();
        if(status>0) status = setDsssAmplitude();
        if(status>0) status = setDsssCenterFrequency();
        if(status>0) status = set_creg30();
        if(status>0) status = setPskSymbolRate();
        if(status>0) status = setRS422InputBitRate();   // this must be done after both - setDsssISymbolRate & setPskSymbolRate
        if(status>0) status = setPskAmplitude();
        if(status>0) status = setPskCenterFrequency();
        if(status>0) status = set_creg35();
        if(status>0) status = set_creg36();
        if(status>0) status = setAwgnAmplitude();
        if(status>0) status = set_creg91();
        if(status>0) status = setMaxDoppler();
        if(status>0) status = setDelaySpread();
        if(status>0) status = setMeanPathAmplitude();
        if(status>0) status = setDirectLOSamplitude();
        // The paths are written after the mean amplitude, delay spread, maximum Doppler and LOS
        // setters have checked their fields, so setPaths normally parses text that has already
        // passed those checks.
        if(status>0) if(modeSelComboBox.getSelectedIndex()==1) //Reset all paths
                status = clearAllPaths();
            else if(modeSelComboBox.getSelectedIndex()==3) //Single draw of random parameters
                status = setPaths();
            else if(modeSelComboBox.getSelectedIndex()==4) //Continuous draw of random parameters
                if(panelExitAfterStoring==true) // Ok pressed: the panel is closed
                    status = setPaths();//set up the paths once, so that the dialog does not get stuck in the loop
                else
                    status = setPaths_loop(); //Apply pressed: keep drawing parameters while auto mode is selected

        if(status>0) status = setOutputSamplingRate();
        if(status>0) status = set_creg49();
        if(status>0) status = setIPAddress1();
        if(status>0) status = setDestIP();
        if(status>0) status = setDestPort();
        // On every successful store the highest control register is sent last.
        if(status>0) status = set_last_creg();
        return status;
    }

    /**
     * Rewrites only the registers listed. Others, such as 23-24, 31-34, 83-90 and 102-111, keep
     * their current values.
     */
    private void resetDefaultConfig(){
    creg[1] = 2;  // PRBS11 test sequence as channel 1 input, channel 2 disabled
    creg[2] = 85;  // CCSDS(255,223,16) RS encoders for both channels
    creg[3] = 85;  // interleaving depth 5 for both channels
    creg[4] = 49; // RS channel 1 encoder is on, both convolutional encoders are on
    // Bytes 171, 170, 236, 4 form word 0x04ECAAAB = 82,619,051, which getChipRate shows as about
    // 3.078 MChips/s.
    creg[5] = 171; // chip rate
    creg[6] = 170;
    creg[7] = 236;
    creg[8] = 4;
    // The I-code and format byte decode as 5 × 256 + 18 = 1298, shown as octal 2422; bits 3-5 of 5
    // are zero, which means NRZ-L.
    creg[9] = 18;   // I-code (Return Mode 2 PN code)
    creg[10] = 5;   // I-code MSBs, NRZ-L data format for channel 1
    // 7 × 256 + 155 = 1947, shown as octal 3633, with NRZ-L as above.
    creg[11] = 155;// Q-code (Return Mode 2 PN code)
    creg[12] = 7;   // Q-code MSBs, NRZ-L data format for channel 2
    // Word 0x0028F5C3 = 2,684,355 reads back as 100000.016 Symbols/s.
    creg[13] = 195;  // 100 kSymbols/s I-channel symbol rate
    creg[14] = 245;
    creg[15] = 40;
    creg[16] = 0;
    // Word 0x00041893 = 268,435 reads back as 9999.983 Symbols/s.
    creg[17] = 147;  // 10 kSymbols/s Q-channel symbol rate
    creg[18] = 24;
    creg[19] = 4;
    creg[20] = 0;
    // Low byte first: 48 + 117 × 256 = 30000. The PSK amplitude below uses the same pair.
    creg[21] = 48; // dsss amplitude=30000
    creg[22] = 117;
    creg[25] = 0; // center frequency = 0Hz
    creg[26] = 0;
    creg[27] = 0;
    creg[28] = 0;
    creg[29] = 0;
    creg[30] = 128; // DSSS modulator enabled, BPSK, no spectrum inversion
    // 65 = 0x41: bit 6 set for spectrum inversion, and low six bits 1, the QPSK code.
    creg[35] = 65; // QPSK, spectrum inversion
    creg[36] = 5; // 40% rolloff, PSK modulator disabled
    creg[37] = 153;  // PSK symbol rate 6 MSymbols/s
    creg[38] = 153;
    creg[39] = 153;
    creg[40] = 9;
    creg[41] = 0;
    creg[42] = 0;
    creg[43] = 0;
    creg[44] = 0;
    creg[45] = 48; // psk amplitude=30000
    creg[46] = 117;
    creg[47] = 0; // awgn amplitude=0
    creg[48] = 0;
    // 16 = 0x10: bit 4 set selects TCP, and bit 0 clear selects SDDS.
    creg[49] = 16;// TCP server output, SDDS output format
    creg[50] = 172; // 172.16.1.1
    creg[51] = 16;
    creg[52] = 1;
    creg[53] = 1;
    creg[54] = 172; // 172.16.1.10
    creg[55] = 16;
    creg[56] = 1;
    creg[57] = 10;
    // 0 + 4 × 256 = 1024.
    creg[58] = 0;  // port 1024
    creg[59] = 4;
    creg[60] = 255;// 255.255.255.0
    creg[61] = 255;
    creg[62] = 255;
    creg[63] = 0;
    creg[64] = 172;  //172.16.1.3
    creg[65] = 16;
    creg[66] = 1;
    creg[67] = 3;
    creg[68] = 172;  //172.16.1.2
    creg[69] = 16;
    creg[70] = 1;
    creg[71] = 2;
    creg[72] = 4;
    creg[73] = 4;
    creg[74] = 4;
    creg[75] = 4;
    creg[76] = 4;
    creg[77] = 4;
    creg[78] = 205; //125 MHz output CLK --> 12.5 MHz sampling rate @ 32-bit M/N frequency synthesizer

    creg[79] = 204;
    creg[80] = 204;
    creg[81] = 12;
    creg[82] = 0;

    // Index 1 locks the Doppler, delay and mean amplitude fields when the form is refreshed.
    creg[91] = 1;  // reset all parameters
    creg[92] = 83;  // maximum Doppler = 83 Hz
    creg[93] = 0;
    creg[94] = 0;
    // 244 + 1 × 256 = 500.
    creg[95] = 244;  // delay spread = 500 ns
    creg[96] = 1;
    creg[97] = 0;
    creg[98] = 17;  // mean path amplitude
    creg[99] = 17;
    creg[100] = 255;  // direct LOS amplitude = 1.0
    creg[101] = 255;
}


    
    
    /**
     * Fills creg from the device, or in simulation mode from defaults. Uses the address passed in,
     * not the field.
     */
    public void getAllControlRegs(String addressString){
        
        // In simulation mode nothing is queried. creg[37] is 153 after defaults are loaded, so the
        // first call loads defaults and later calls keep the local edits.
        if (UserPreferences.getCommSimIsSelectedByDefault()) {
            if(creg[37] != 0x00) return; //registers already initialized, keep their state
            resetDefaultConfig();
            return;
        }
        String reg_hex;
        reg_hex = Comms.queryMultipleRegister(addressString, creg.length, 0);
        // The reply is read as two hex digits per register from register 0 upward. A short reply
        // leaves the remaining registers unchanged. A pair that fails to parse keeps the old byte,
        // and index errors from an overlong reply are caught too, so extra pairs are ignored.
        for(int i=0; i<(reg_hex.length()/2);i++){
            try {creg[i] = Integer.parseInt(reg_hex.substring(2*i,2*(i+1)), 16);}
            catch (Exception e) {}
        }
    } //end getAllControlRegs()
    
    /**
     * Simulation mode writes fixed sample bytes only to the MAC (11-16), time (17-24) and frame
     * counter (25-28) registers. With them the MAC fields show 01:02:03:04:05:06 and
     * 01:02:03:04:05:07, and the counter shows 16843267. Real replies are parsed like the control
     * registers.
     */
    private void getAllStatusRegs(String addressString){
        if (UserPreferences.getCommSimIsSelectedByDefault()) {
            sreg[11] = 0x01;sreg[12] = 0x02;sreg[13] = 0x03;sreg[14] = 0x04;sreg[15] = 0x05;sreg[16] = 0x06;
            sreg[17] = 0x01;sreg[18] = 0x02;sreg[19] = 0x03;sreg[20] = 0x04;sreg[21] = 0x05;sreg[22] = 0x06;sreg[23] = 0x07;sreg[24] = 0x08;
            sreg[25] = 0x03;sreg[26] = 0x02;sreg[27] = 0x01;sreg[28] = 0x01;
            return;
        }
        String reg_hex;
        reg_hex = Comms.queryMultipleStatusRegister(addressString,sreg.length,0);
        for(int i=0; i<(reg_hex.length()/2);i++){
            try {sreg[i] = Integer.parseInt( reg_hex.substring(2*i,2*(i+1)), 16);}
            catch (Exception e) {};
        }
        
    } //end getAllStatusRegs()
    
    /**
     * Reads one status register by its decimal index formatted to at least two digits (7 becomes
     * "07"). An empty reply or a bad hex value leaves sreg unchanged. It uses the addressString
     * field, while the bulk readers take the address as an argument.
     */
    private void getStatusReg(int regno_int){
        String regno = String.format("%02d",regno_int);
        String reg_hex=Comms.queryStatusRegister(addressString, regno);
        if(reg_hex.length()!=0) {
            try {
                sreg[regno_int] = Integer.parseInt(reg_hex, 16);
            } catch (Exception e) {};
        }
    } //end getStatusReg()
    
    
    /**
     * Builds the dotted string from creg 68-71 without touching any widget, so it works before the
     * dialog exists. It returns whatever creg holds, which may never have been read from the
     * device.
     */
    public String getIPAddress2_string() {
        String ipAddress = String.format("%d.%d.%d.%d", creg[68], creg[69], creg[70], creg[71]);
        return ipAddress;
    } //end getIPAddress2_string()

    /**
     * IP address 2 comes from creg 68-71, decimal octets in order.
     */
    public void getIPAddress2() {
        String ipAddress = String.format("%d.%d.%d.%d", creg[68], creg[69], creg[70], creg[71]);
        IPaddress2Field.setIPAddress(ipAddress);
        IPaddress2Field.textField1.setEditable(true);
        IPaddress2Field.textField2.setEditable(true);
        IPaddress2Field.textField3.setEditable(true);
        IPaddress2Field.textField4.setEditable(true);
    } //end getIPAddress2()


    /**
     * The subnet mask comes from creg 60-63.
     */
    public void getSubnetMask() {
        String ipAddress = String.format("%d.%d.%d.%d", creg[60], creg[61], creg[62], creg[63]);
        subnetMaskField.setIPAddress(ipAddress);
        subnetMaskField.textField1.setEditable(true);
        subnetMaskField.textField2.setEditable(true);
        subnetMaskField.textField3.setEditable(true);
        subnetMaskField.textField4.setEditable(true);
    } //end getSubnetMask()


    /**
     * A channel 1 code outside the combo's six entries (6 or 7) is ignored and the previous
     * selection stays. Channel 2 needs no check because its two bits give only 0-3. The default 2
     * gives PRBS11 on channel 1 and Disabled on channel 2.
     */
    private void get_creg1() {
        int index = creg[1] & 0x07;
        if (index < ch1InputSelComboBox.getItemCount()) {
            ch1InputSelComboBox.setSelectedIndex(index);
        }
        index = (creg[1] >> 4) & 0x3;
        ch2InputSelComboBox.setSelectedIndex(index);
    }

    /**
     * An encoder shows as bypassed whenever its enable bit in creg 4 (0x01 or 0x02) is clear,
     * whatever its nibble in creg 2 holds. Nibbles 5 and 6 map to the two CCSDS entries and any
     * other value to Bypassed. With the defaults, creg 2 = 0x55 and creg 4 = 0x31 show encoder 1
     * as CCSDS(255,223,16) and encoder 2 as Bypassed.
     */
    private void get_creg2_4() {
        if((creg[4] & 0x01) == 0) rsEnc1SelComboBox.setSelectedIndex(0);
            else {
                int val = creg[2] & 0xF;
                if(val == 5) rsEnc1SelComboBox.setSelectedIndex(1);
                    else if(val == 6) rsEnc1SelComboBox.setSelectedIndex(2);
                    else rsEnc1SelComboBox.setSelectedIndex(0);
            }
        if((creg[4] & 0x02) == 0) rsEnc2SelComboBox.setSelectedIndex(0);
            else {
                int val = (creg[2] >> 4) & 0xF;
                if(val == 5) rsEnc2SelComboBox.setSelectedIndex(1);
                    else if(val == 6) rsEnc2SelComboBox.setSelectedIndex(2);
                    else rsEnc2SelComboBox.setSelectedIndex(0);
            }

        if((creg[4] & 0x10) == 0) convEnc1CheckBox.setSelected(false);
            else convEnc1CheckBox.setSelected(true);

        if((creg[4] & 0x20) == 0) convEnc2CheckBox.setSelected(false);
            else convEnc2CheckBox.setSelected(true);
    } // end get_creg2_4()

    /**
     * The low nibble is depth 1 and the high nibble depth 2, shown as plain decimals; 0x55 shows 5
     * and 5.
     */
    private void get_creg3() {
        int val = creg[3] & 0x0F;
        interleaver1DepthTextField.setText((new Integer(val)).toString());
        val = (creg[3] >> 4) & 0x0F;
        interleaver2DepthTextField.setText((new Integer(val)).toString());
    } //end get_creg3()

    /**
     * Assembles creg 5 (low) to creg 8 (high) into one 32-bit word and scales it by fclk_tx /
     * 2^32. A top byte of 0x80 or more makes the int, and so the rate shown, negative.
     */
    private void getChipRate() {
        int cr = creg[8] & 0xFF;
        cr = (cr << 8) | (creg[7] & 0xFF);
        cr = (cr << 8) | (creg[6] & 0xFF);
        cr = (cr << 8) | (creg[5] & 0xFF);
        chipRate_double = (double)cr * (fclk_tx / Math.pow(2.0, 32.0));
        chipRateTextField.setText(df.format(chipRate_double));
    } //end getChipRate()

    /**
     * The code has 11 bits: the low three bits of creg 10 above all eight bits of creg 9, shown in
     * octal through zeroPadNumber with width 3. Bits 3-5 of creg 10 hold the data format: 0 is
     * NRZ-L, 0x08 NRZ-M, 0x10 NRZ-S, and anything else Undefined.
     */
    private void getICode() {
        int iCode = creg[10] & 0x07;
        iCode = (iCode << 8) | (creg[9] & 0xFF);
        String iCode_oct=Integer.toOctalString(iCode);
        iCode_oct = MiscUsefulMethods.zeroPadNumber(iCode_oct, 3);
        iCodeTextField.setText(iCode_oct);
        if((creg[10] & 0x38) == 0x00) dataFormat1ComboBox.setSelectedIndex(1);
        else if((creg[10] & 0x38) == 0x08) dataFormat1ComboBox.setSelectedIndex(2);
        else if((creg[10] & 0x38) == 0x10) dataFormat1ComboBox.setSelectedIndex(3);
        else dataFormat1ComboBox.setSelectedIndex(0);
    }

    /**
     * Same layout as the I-code, taken from creg 11 and creg 12.
     */
    private void getQCode() {
        int qCode = creg[12] & 0x07;
        qCode = (qCode << 8) | (creg[11] & 0xFF);
        String qCode_oct=Integer.toOctalString(qCode);
        qCode_oct = MiscUsefulMethods.zeroPadNumber(qCode_oct, 3);
        qCodeTextField.setText(qCode_oct);
        if((creg[12] & 0x38) == 0x00) dataFormat2ComboBox.setSelectedIndex(1);
        else if((creg[12] & 0x38) == 0x08) dataFormat2ComboBox.setSelectedIndex(2);
        else if((creg[12] & 0x38) == 0x10) dataFormat2ComboBox.setSelectedIndex(3);
        else dataFormat2ComboBox.setSelectedIndex(0);
    }

    /**
     * Same 32-bit assembly as the chip rate, from creg 13-16. The result is also cached for the
     * RS-422 rate.
     */
    private void getDsssISymbolRate() {
        int sr = creg[16] & 0xFF;
        sr = (sr << 8) | (creg[15] & 0xFF);
        sr = (sr << 8) | (creg[14] & 0xFF);
        sr = (sr << 8) | (creg[13] & 0xFF);
        iSymbolRate_double = (double)sr * (fclk_tx / Math.pow(2.0, 32.0));
        dsss_iSymbolRateTextField.setText(df.format(iSymbolRate_double));
    }

    private void getDsssQSymbolRate() {
        int sr = creg[20] & 0xFF;
        sr = (sr << 8) | (creg[19] & 0xFF);
        sr = (sr << 8) | (creg[18] & 0xFF);
        sr = (sr << 8) | (creg[17] & 0xFF);
        qSymbolRate_double = (double)sr * (fclk_tx / Math.pow(2.0, 32.0));
        dsss_qSymbolRateTextField.setText(df.format(qSymbolRate_double));
    }

    /**
     * Two bytes, creg 21 low and creg 22 high, shown as an integer from 0 to 65535.
     */
    private void getDsssAmplitude() {
        int da = creg[22] & 0xFF;
        da = (da << 8) | (creg[21] & 0xFF);
        dsssAmplitudeTextField.setText((new Integer(da)).toString());
    }

    /**
     * Unlike the rates, a center frequency may be negative. The setter stores the rounded word in
     * two's complement, and the sign returns here when creg 28 is 0x80 or more. For example,
     * -1,000,000 Hz is stored as word -26,843,546.
     */
    private void getDsssCenterFrequency() {
        int cf = creg[28] & 0xFF;
        cf = (cf << 8) | (creg[27] & 0xFF);
        cf = (cf << 8) | (creg[26] & 0xFF);
        cf = (cf << 8) | (creg[25] & 0xFF);
        double cf_double = (double)cf * (fclk_tx / Math.pow(2.0, 32.0));
        dsssCenterFrequencyTextField.setText(df.format(cf_double));
    }

    /**
     * Bit 0 is spectrum inversion. Bit 1 clear means BPSK; with bit 1 set, bit 2 chooses dual
     * source (clear) or single source (set). Bit 7 enables the DSSS modulator. Setting the combo
     * index fires its listener, which may change the Q rate field.
     */
    private void get_creg30(){
        if((creg[30] & 0x01) == 0) dsssSpectrumInversionCheckBox.setSelected(false);
            else dsssSpectrumInversionCheckBox.setSelected(true);
        if((creg[30] & 0x02) == 0) dsssModulationComboBox.setSelectedIndex(0);
            else if((creg[30] & 0x04) == 0) dsssModulationComboBox.setSelectedIndex(1);
            else dsssModulationComboBox.setSelectedIndex(2);
        if((creg[30] & 0x80) == 0) dsssModEnableCheckBox.setSelected(false);
            else dsssModEnableCheckBox.setSelected(true);
    }

    /**
     * Same assembly from creg 37-40. The result is also cached for the RS-422 rate.
     */
    private void getPskSymbolRate() {
        int sr = creg[40] & 0xFF;
        sr = (sr << 8) | (creg[39] & 0xFF);
        sr = (sr << 8) | (creg[38] & 0xFF);
        sr = (sr << 8) | (creg[37] & 0xFF);
        pskSymbolRate_double = (double)sr * (fclk_tx / Math.pow(2.0, 32.0));
        pskSymbolRateTextField.setText(df.format(pskSymbolRate_double));
    }

    /**
     * Two bytes, creg 45 low and creg 46 high.
     */
    private void getPskAmplitude() {
        int pa = creg[46] & 0xFF;
        pa = (pa << 8) | (creg[45] & 0xFF);
        pskAmplitudeTextField.setText((new Integer(pa)).toString());
    }

    /**
     * Same signed 32-bit scheme as the DSSS center frequency, from creg 41-44.
     */
    private void getPskCenterFrequency() {
        int cf = creg[44] & 0xFF;
        cf = (cf << 8) | (creg[43] & 0xFF);
        cf = (cf << 8) | (creg[42] & 0xFF);
        cf = (cf << 8) | (creg[41] & 0xFF);
        double cf_double = (double)cf * (fclk_tx / Math.pow(2.0, 32.0));
        pskCenterFrequencyTextField.setText(df.format(cf_double));
    }

    /**
     * Bit 6 is spectrum inversion. Modulation codes 0, 1, 2 and 0x0B in the low six bits map to
     * indexes 0-3, and any other code maps to undefined. The default 0x41 shows QPSK with
     * inversion ticked.
     */
    private void get_creg35() {
        if((creg[35] & 0x40) == 0) pskSpectrumInversionCheckBox.setSelected(false);
            else pskSpectrumInversionCheckBox.setSelected(true);
        if((creg[35] & 0x3F) == 0) pskModulationComboBox.setSelectedIndex(0);
            else if((creg[35] & 0x3F) == 1) pskModulationComboBox.setSelectedIndex(1);
            else if((creg[35] & 0x3F) == 2) pskModulationComboBox.setSelectedIndex(2);
            else if((creg[35] & 0x3F) == 0x0B) pskModulationComboBox.setSelectedIndex(3);
            else pskModulationComboBox.setSelectedIndex(4);
    }

    /**
     * Filter codes 0-5 select that entry and 6 or 7 show bypass. Bit 7 drives the PSK enable box
     * through setSelected, so the DSSS box is not changed here.
     */
    private void get_creg36() {
        int index = creg[36] & 0x07;
        if (index < 6) {
            pskChannelFilterSelComboBox.setSelectedIndex(index);
        }
        else pskChannelFilterSelComboBox.setSelectedIndex(0);
        if((creg[36] & 0x80) == 0) pskModEnableCheckBox.setSelected(false);
            else pskModEnableCheckBox.setSelected(true);
    }

    /**
     * Two bytes, creg 47 low and creg 48 high.
     */
    private void getAwgnAmplitude() {
        int aa = creg[48] & 0xFF;
        aa = (aa << 8) | (creg[47] & 0xFF);
        awgnAmplitudeTextField.setText((new Integer(aa)).toString());
    }

    /**
     * Values 1-4 select that mode, and 0 or 5-7 show Undefined, which set_creg91 refuses, so the
     * user must pick a mode before storing. The selection fires the combo listener, which locks or
     * unlocks the random-path fields.
     */
    private void get_creg91() {
        if(((creg[91] & 0x07) > 0) && ((creg[91] & 0x07) < modeSelComboBox.getItemCount()))
            modeSelComboBox.setSelectedIndex(creg[91] & 0x07);
        else modeSelComboBox.setSelectedIndex(0);
    }

    /**
     * Reads 23 bits, dropping the top bit of creg 94, as whole Hz; the default 83, 0, 0 gives 83.
     */
    private void getMaxDoppler() {

        int maxDoppler_int = creg[94] & 0x7F; // 2^23
        maxDoppler_int = (maxDoppler_int << 8) | (creg[93] & 0xFF);
        maxDoppler_int = (maxDoppler_int << 8) | (creg[92] & 0xFF);
        maxDopplerTextField.setText((new Integer(maxDoppler_int)).toString());
    }

    /**
     * Reads 23 bits in whole nanoseconds, dropping the top bit of creg 97.
     */
    private void getDelaySpread() {
        int delaySpread_int = creg[97] & 0x7F;  // 2^23
        delaySpread_int = (delaySpread_int << 8) | (creg[96] & 0xFF);
        delaySpread_int = (delaySpread_int << 8) | (creg[95] & 0xFF);
        delaySpreadTextField.setText((new Integer(delaySpread_int)).toString());
    }

    /**
     * The mean amplitude is a fraction of 65535, and all 16 bits are read back. The default bytes
     * 17 and 17 give 0x1111 = 4369, shown as 0.067.
     */
    private void getMeanPathAmplitude() {
        int meanPathAmplitude_int = creg[99] & 0xFF; // 2^16
        meanPathAmplitude_int = (meanPathAmplitude_int << 8) | (creg[98] & 0xFF);
        double meanPathAmplitude_double = (double) meanPathAmplitude_int / 65535.0;
        meanPathAmplitudeTextField.setText(df.format(meanPathAmplitude_double));
    }


    /**
     * creg 100 is the low byte and creg 101 the high byte, scaled to 0-1.0 by dividing by 65535;
     * the default 255, 255 gives exactly 1.
     */
    private void getDirectLOSamplitude() {
        int directLOSamplitude_int = creg[101] & 0xFF;
        directLOSamplitude_int = (directLOSamplitude_int << 8) | (creg[100] & 0xFF);
        double directLOSamplitude_double = (double) directLOSamplitude_int / 65535.0;
        directLOSamplitudeTextField.setText(df.format(directLOSamplitude_double));
    }

    /**
     * The radio buttons are set with setSelected, which fires no action event, so this method sets
     * the destination fields' editability itself, the same way the protocol listeners do.
     */
    private void get_creg49() {
        if((creg[49] & 0x01) == 0) outputFormatSeljrb1.setSelected(true);
            else outputFormatSeljrb2.setSelected(true);
        if((creg[49] & 0x10) == 0)   {
            outputProtocolSeljrb1.setSelected(true);
            destIPField.textField1.setEditable(true);
            destIPField.textField2.setEditable(true);
            destIPField.textField3.setEditable(true);
            destIPField.textField4.setEditable(true);
            destPortTextField.setEditable(true);
        }
            else  {
             outputProtocolSeljrb2.setSelected(true);
            destIPField.textField1.setEditable(false);
            destIPField.textField2.setEditable(false);
            destIPField.textField3.setEditable(false);
            destIPField.textField4.setEditable(false);
            destPortTextField.setEditable(false);
        }
    } // end get_creg49()


    /**
     * IP address 1 comes from creg 50-53.
     */
    public void getIPAddress1() {
        String ipAddress = String.format("%d.%d.%d.%d", creg[50], creg[51], creg[52], creg[53]);
        IPaddress1Field.setIPAddress(ipAddress);
        IPaddress1Field.textField1.setEditable(true);
        IPaddress1Field.textField2.setEditable(true);
        IPaddress1Field.textField3.setEditable(true);
        IPaddress1Field.textField4.setEditable(true);
    } //end getIPAddress1()

    /**
     * The getter keeps all 32 bits (creg[81] & 0xFF), and rate = word * 125e6 / 2^32. The default
     * bytes 205, 204, 204, 12 form 0x0CCCCCCD, which reads back as 6250000 Samples/s.
     */
    private void getOutputSamplingRate() {
        int osr = creg[81] & 0xFF;
        osr = (osr << 8) | (creg[80] & 0xFF);
        osr = (osr << 8) | (creg[79] & 0xFF);
        osr = (osr << 8) | (creg[78] & 0xFF);
        osr_double = (double)osr * (fclk_p / Math.pow(2.0, 32.0));
        outputSamplingRateTextField.setText(df.format(osr_double));
    }

    /**
     * sreg 24 is the most significant byte and sreg 17 the least. The 64-bit count is in 250 ps
     * ticks, so dividing by 4e9 gives seconds, shown to the millisecond by df; 4,000,000,000 ticks
     * show 1.
     */
    private void getInternalTime(){
        long sts = 0;
        for (int i = 24; i > 16; i--) {
            sts = (sts << 8) | (sreg[i] & 0xFF);
        }
        double sts_double = (double)sts;
         sts_double *= (1.0/4.0e9);
        timeStampTextField.setText(df.format(sts_double));
    }

    /**
     * sreg 28 is the most significant byte down to sreg 25. The value is held in a long, so a top
     * byte of 0x80 or more still shows as positive, up to 4,294,967,295.
     */
    private void getOutputFrameCounter(){
        long ofc = 0;
        for (int i = 28; i > 24; i--) {
            ofc = (ofc << 8) | (sreg[i] & 0xFF);
        }
        outputFrameCounterTextField.setText((new Long(ofc)).toString());
    } //end getOutputFrameCounter()

    /**
     * The gateway comes from creg 64-67.
     */
    public void getGatewayAddr() {
        String ipAddress = String.format("%d.%d.%d.%d", creg[64], creg[65], creg[66], creg[67]);
        gatewayAddrField.setIPAddress(ipAddress);
        gatewayAddrField.textField1.setEditable(true);
        gatewayAddrField.textField2.setEditable(true);
        gatewayAddrField.textField3.setEditable(true);
        gatewayAddrField.textField4.setEditable(true);
    } //end getGatewayAddr()

    /**
     * The destination comes from creg 54-57. Its fields' editability is not set here; get_creg49
     * decides it from the output protocol.
     */
    public void getDestIP() {
        String ipAddress = String.format("%d.%d.%d.%d", creg[54], creg[55], creg[56], creg[57]);
        destIPField.setIPAddress(ipAddress);
    } //end getDestIP()

    /**
     * creg 58 is the low byte and creg 59 the high byte; the default 0, 4 shows 1024.
     */
    public void getDestPort() {
        int destPort = creg[59] & 0xFF;
        destPort = (destPort << 8) | (creg[58] & 0xFF);
        destPortTextField.setText((new Integer(destPort)).toString());
    } // end getDestPort()

    /**
     * Read-modify-write that changes only bits 0 and 4; the other bits of creg 49 keep their last
     * value. From the default 0x10, choosing VITA49 and UDP sends 0x01.
     */
    private int set_creg49() {
        if(outputFormatSeljrb1.isSelected()) creg[49] &= ~0x01;
            else creg[49] |= 0x01;

        if(outputProtocolSeljrb1.isSelected()) creg[49] &= ~0x10;
            else creg[49] |= 0x10;

        // Setters send each byte as two uppercase hex digits with a decimal register index; creg
        // 49 = 0x11 goes out as "11" to register "49".
        String reg_hex = String.format("%02X", creg[49]);
        Comms.setRegister(addressString, "49", reg_hex);
        return 1;
    } //end set_creg49()

    /**
     * Each octet is written as soon as it parses. If a later octet is not a number, the method
     * returns 0 with the earlier octets already sent and a message shown, and
     * storeSettingInVelnoTor stops.
     */
    private int setIPAddress1() {
        try {
            creg[50] = Integer.parseInt(IPaddress1Field.getTextField1());
            String reg_hex = String.format("%02X", creg[50]);
            Comms.setRegister(addressString, "50", reg_hex);
            creg[51] = Integer.parseInt(IPaddress1Field.getTextField2());
            reg_hex = String.format("%02X", creg[51]);
            Comms.setRegister(addressString, "51", reg_hex);
            creg[52] = Integer.parseInt(IPaddress1Field.getTextField3());
            reg_hex = String.format("%02X", creg[52]);
            Comms.setRegister(addressString, "52", reg_hex);
            creg[53] = Integer.parseInt(IPaddress1Field.getTextField4());
            reg_hex = String.format("%02X", creg[53]);
            Comms.setRegister(addressString, "53", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0; // register will not be updated
        }

        return 1;
    } //end setIPAddress1()

    /**
     * Both MAC addresses come from the same six status bytes and differ only in the last bit:
     * address 1 forces it to 0 and address 2 forces it to 1, so a last byte of 0x06 shows as 06
     * and 07.
     */
    public void getMacAddr1() {
        macAddr1TextField.setText(String.format("%02X:%02X:%02X:%02X:%02X:%02X", sreg[11], sreg[12], sreg[13], sreg[14], sreg[15], sreg[16]&0xFE));
    } //end getMacAddr1()

    public void getMacAddr2() {
        macAddr2TextField.setText(String.format("%02X:%02X:%02X:%02X:%02X:%02X", sreg[11], sreg[12], sreg[13], sreg[14], sreg[15], sreg[16]|0x01));
    } //end getMacAddr2()


    /**
     * Same per-octet write and 0 after a message on bad input as setIPAddress1, for registers 68-71.
     */
    private int setIPAddress2() {
        try {
            creg[68] = Integer.parseInt(IPaddress2Field.getTextField1());
            String reg_hex = String.format("%02X", creg[68]);
            Comms.setRegister(addressString, "68", reg_hex);
            creg[69] = Integer.parseInt(IPaddress2Field.getTextField2());
            reg_hex = String.format("%02X", creg[69]);
            Comms.setRegister(addressString, "69", reg_hex);
            creg[70] = Integer.parseInt(IPaddress2Field.getTextField3());
            reg_hex = String.format("%02X", creg[70]);
            Comms.setRegister(addressString, "70", reg_hex);
            creg[71] = Integer.parseInt(IPaddress2Field.getTextField4());
            reg_hex = String.format("%02X", creg[71]);
            Comms.setRegister(addressString, "71", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every IP address field";
            errorDialogTitle = "Invalid IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0; // register will not be updated
        }
        return 1;
    } //end setIPAddress2()


    /**
     * Sends octet by octet into creg 60-63, like the address setters. A field that fails to parse
     * stops the store after the earlier octets have already been sent.
     */
    private int setSubnetMask() {
        try {
            creg[60] = Integer.parseInt(subnetMaskField.getTextField1());
            String reg_hex = String.format("%02X", creg[60]);
            Comms.setRegister(addressString, "60", reg_hex);
            creg[61] = Integer.parseInt(subnetMaskField.getTextField2());
            reg_hex = String.format("%02X", creg[61]);
            Comms.setRegister(addressString, "61", reg_hex);
            creg[62] = Integer.parseInt(subnetMaskField.getTextField3());
            reg_hex = String.format("%02X", creg[62]);
            Comms.setRegister(addressString, "62", reg_hex);
            creg[63] = Integer.parseInt(subnetMaskField.getTextField4());
            reg_hex = String.format("%02X", creg[63]);
            Comms.setRegister(addressString, "63", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
            errorDialogTitle = "Invalid subnet mask";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0; // register will not be updated
        }
        return 1;
    } //end setSubnetMask()

    /**
     * Rebuilds creg 1 from scratch, so bits outside 0-2 and 4-5 are sent as 0. For example, ch1
     * PRBS11 (2) and ch2 TCP (1) send 0x12.
     */
    private int set_creg1() {
        creg[1] = ch1InputSelComboBox.getSelectedIndex() & 0x07;
        int val = ch2InputSelComboBox.getSelectedIndex() & 0x03;
        creg[1] |= (val << 4) & 0x30;
        String reg_hex = String.format("%02X", creg[1]);
        Comms.setRegister(addressString, "01", reg_hex);
        return 1;
    } //end set_creg1()

    /**
     * Both registers are rebuilt from zero. creg 2 gets code 5 or 6 in its low nibble for encoder
     * 1 and high nibble for encoder 2, and creg 4 gets enable bits 0x01/0x02 and convolutional
     * bits 0x10/0x20. For example, encoder 1 CCSDS(255,223,16), encoder 2 bypassed and both
     * convolutional encoders on give creg 2 = 0x05 and creg 4 = 0x31.
     */
    private int set_creg2_4() {
        creg[2] = 0;
        creg[4] = 0;
        int index = rsEnc1SelComboBox.getSelectedIndex();
        if(index == 1) {
            creg[2] |= 5;
            creg[4] |= 1;
        }else if(index == 2){
            creg[2] |= 6;
            creg[4] |= 1;
        }
        index = rsEnc2SelComboBox.getSelectedIndex();
        if(index == 1) {
            creg[2] |= 0x50;
            creg[4] |= 2;
        }else if(index == 2){
            creg[2] |= 0x60;
            creg[4] |= 2;
        }
        if(convEnc1CheckBox.isSelected()) {
                creg[4] |= 0x10;
        }
        if(convEnc2CheckBox.isSelected()) {
                creg[4] |= 0x20;
        }
        String reg_hex = String.format("%02X", creg[2]);
        Comms.setRegister(addressString, "02", reg_hex);
        reg_hex = String.format("%02X", creg[4]);
        Comms.setRegister(addressString, "04", reg_hex);
        return 1;
    }

    /**
     * Checks only that each depth parses, then masks it to four bits, so 16 is sent as 0, 17 as 1
     * and -1 as 15. Depth 5 for both gives 0x55. Nothing is sent unless both fields parse.
     */
    private int set_creg3() {
        int il1;
        try {
            il1 = Integer.parseInt(interleaver1DepthTextField.getText().toUpperCase());
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Wrong interleaver1 depth";
            errorDialogTitle = "Illegal interleaver value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            interleaver1DepthTextField.grabFocus();
            interleaver1DepthTextField.selectAll();
            return 0;
        }
        int il2;
        try {
            il2 = Integer.parseInt(interleaver2DepthTextField.getText().toUpperCase());
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Wrong interleaver2 depth";
            errorDialogTitle = "Illegal interleaver value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            interleaver2DepthTextField.grabFocus();
            interleaver2DepthTextField.selectAll();
            return 0;
        }
        creg[3] = il1 & 0x0F;
        creg[3] |= (il2<<4) & 0xF0;
        String reg_hex = String.format("%02X", creg[3]);
        Comms.setRegister(addressString, "03", reg_hex);
        return 1;
    }

    /**
     * Bits per symbol: DSSS BPSK and dual-source SQPN count 1 and single source counts 2. For PSK,
     * QPSK and OQPSK count 2, 8PSK counts 3, and BPSK and undefined count 1. Neither modulator
     * enabled gives 0. Convolutional encoder 1 halves the result. The rates come from the cached
     * doubles, so the symbol-rate setters or getters must run first.
     */
    private double getRS422InputBitRate() {
        double inputBitRate = 0.0;
        if(dsssModEnableCheckBox.isSelected()) {
            inputBitRate = iSymbolRate_double;
            if((dsssModulationComboBox.getSelectedIndex() == 0) ||
                    (dsssModulationComboBox.getSelectedIndex() == 1))
                inputBitRate *= 1;
            else inputBitRate *=2;
        } else if(pskModEnableCheckBox.isSelected()) {
            inputBitRate = pskSymbolRate_double;
            if(pskModulationComboBox.getSelectedIndex() == 1) inputBitRate *= 2.0;
            else if(pskModulationComboBox.getSelectedIndex() == 2) inputBitRate *= 2.0;
            else if(pskModulationComboBox.getSelectedIndex() == 3) inputBitRate *= 3.0;
        }

        if(convEnc1CheckBox.isSelected()) {
                inputBitRate /= 2.0;
        }

        // Rounded to the 125 MHz word and shown as the rate that word gives back. For example,
        // DSSS BPSK at 100000.016 with encoder 1 gives 50000.008, then word round(1717987.19) =
        // 1717987, shown as 50000.002.
        int regs_int = (int) Math.round(inputBitRate*Math.pow(2.0, 32.0)/fclk_p);
        inputBitRate = regs_int * (fclk_p/Math.pow(2.0, 32.0));
        rs422InputBitRateTextField.setText(df.format(inputBitRate));
        return inputBitRate;
    }

    /**
     * Recomputes the word from the already rounded rate, which gives the same word again, and
     * sends it as creg 31-34, low byte first. No getter reads these registers back; the form
     * recomputes the value instead. Always returns 1.
     */
    private int setRS422InputBitRate() {
        double inputBitRate = 0.0;
        inputBitRate = getRS422InputBitRate();
        int regs_int = (int) Math.round(inputBitRate*Math.pow(2.0, 32.0)/fclk_p);
        creg[31] = regs_int & 0xFF;
        creg[32] = (regs_int >> 8) & 0xFF;
        creg[33] = (regs_int >> 16) & 0xFF;
        creg[34] = (regs_int >> 24) & 0xFF;
        String reg_hex = String.format("%02X", creg[31]);
        Comms.setRegister(addressString, "31", reg_hex);
        reg_hex = String.format("%02X", creg[32]);
        Comms.setRegister(addressString, "32", reg_hex);
        reg_hex = String.format("%02X", creg[33]);
        Comms.setRegister(addressString, "33", reg_hex);
        reg_hex = String.format("%02X", creg[34]);
        Comms.setRegister(addressString, "34", reg_hex);
        return 1;
    }

    /**
     * Accepts 0 to 59e6 chips/s. The field is rewritten with the rate the rounded word really
     * gives: 3,000,000 becomes round(80,530,636.8) = 80,530,637 and shows 3000000.007.
     */
    private int setChipRate() {
        try {
            chipRate_double = df.parse(chipRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the chip rate";
            errorDialogTitle = "Chip rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            chipRateTextField.grabFocus();
            chipRateTextField.selectAll();
            return 0;
        }
        if((chipRate_double< 0) || (chipRate_double>59.0e6)) {
            messageToBeDisplayedRaw = "Please select a chip rate between 0 and 59 MChips/s";
            errorDialogTitle = "Chip rate Error";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            chipRateTextField.grabFocus();
            chipRateTextField.selectAll();
            return 0;
        }

        int regs_int = (int) Math.round(chipRate_double*Math.pow(2.0, 32.0)/fclk_tx);
        chipRate_double = regs_int * (fclk_tx/Math.pow(2.0, 32.0));
        chipRateTextField.setText(df.format(chipRate_double));

        creg[5] = regs_int & 0xFF;
        creg[6] = (regs_int >> 8) & 0xFF;
        creg[7] = (regs_int >> 16) & 0xFF;
        creg[8] = (regs_int >> 24) & 0xFF;

        String reg_hex = String.format("%02X", creg[5]);
        Comms.setRegister(addressString, "05", reg_hex);
        reg_hex = String.format("%02X", creg[6]);
        Comms.setRegister(addressString, "06", reg_hex);
        reg_hex = String.format("%02X", creg[7]);
        Comms.setRegister(addressString, "07", reg_hex);
        reg_hex = String.format("%02X", creg[8]);
        Comms.setRegister(addressString, "08", reg_hex);
        return 1;
    } //end setChipRate()

    /**
     * The field is parsed as octal, so an 8 or 9 is a format error. The range 0-2047 fits the 11
     * bits split between creg 9 (low eight) and bits 0-2 of creg 10. Bits 3-5 of creg 10 are
     * rebuilt from the combo: NRZ-M 0x08, NRZ-S 0x10, and NRZ-L or Undefined 0. For example, 2422
     * octal with NRZ-M sends 0x12 and 0x0D.
     */
    private int setICode() {
        int iCode_int;
        try {
            iCode_int = Integer.parseInt(iCodeTextField.getText().toUpperCase(), 8);
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
            errorDialogTitle = "Illegal octal value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            iCodeTextField.grabFocus();
            iCodeTextField.selectAll();
            return 0;
        }
        if((iCode_int > 2047) || (iCode_int < 0)) {
            messageToBeDisplayedRaw = "Please select a value less than o3777";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            iCodeTextField.grabFocus();
            iCodeTextField.selectAll();
            return 0;
        }
        creg[9] = iCode_int & 0xFF;
        creg[10] = (iCode_int >> 8) & 0x07;
        creg[10] &= ~0x38;
        if(dataFormat1ComboBox.getSelectedIndex() != 1) {
            if(dataFormat1ComboBox.getSelectedIndex() == 2) creg[10] |= 0x08;
            else if(dataFormat1ComboBox.getSelectedIndex() == 3) creg[10] |= 0x10;
        }

        String reg_hex = String.format("%02X", creg[9]);
        Comms.setRegister(addressString, "09", reg_hex);
        reg_hex = String.format("%02X", creg[10]);
        Comms.setRegister(addressString, "10", reg_hex);
        return 1;
    } //end  setICode()

    /**
     * Same rules as setICode, into creg 11 and creg 12. For example, 3633 octal (1947 = 0x79B)
     * with NRZ-L sends 0x9B and 0x07.
     */
    private int setQCode() {
        int qCode_int;
        try {
            qCode_int = Integer.parseInt(qCodeTextField.getText().toUpperCase(), 8);
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
            errorDialogTitle = "Illegal octal value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            qCodeTextField.grabFocus();
            qCodeTextField.selectAll();
            return 0;
        }
        if((qCode_int > 2047) || (qCode_int < 0)) {
            messageToBeDisplayedRaw = "Please select a value less than o3777";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            qCodeTextField.grabFocus();
            qCodeTextField.selectAll();
            return 0;
        }
        creg[11] = qCode_int & 0xFF;
        creg[12] = (qCode_int >> 8) & 0x07;
        creg[12] &= ~0x38;
        if(dataFormat2ComboBox.getSelectedIndex() != 1) {
            if(dataFormat2ComboBox.getSelectedIndex() == 2) creg[12] |= 0x08;
            else if(dataFormat2ComboBox.getSelectedIndex() == 3) creg[12] |= 0x10;
        }
        String reg_hex = String.format("%02X", creg[11]);
        Comms.setRegister(addressString, "11", reg_hex);
        reg_hex = String.format("%02X", creg[12]);
        Comms.setRegister(addressString, "12", reg_hex);
        return 1;
    } //end  setQCode()

    /**
     * Outside about 1k to 300k symbols/s the user is asked to confirm. Only No stops the store, so
     * Yes or closing the box sends the value anyway. The rounded rate is also cached for
     * getRS422InputBitRate.
     */
    private int setDsssISymbolRate() {
        try {
            iSymbolRate_double = df.parse(dsss_iSymbolRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the symbol rate";
            errorDialogTitle = "Symbol rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            dsss_iSymbolRateTextField.grabFocus();
            dsss_iSymbolRateTextField.selectAll();
            return 0;
        }
        if((iSymbolRate_double< 990) || (iSymbolRate_double>301.0e3)) {
            messageToBeDisplayedRaw = "Symbol rate is out of the nominal 1K and 300KSymbols/s range. Continue?";
            errorDialogTitle = "Out of range symbol rate";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                        errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if(optionDialogResponse == JOptionPane.NO_OPTION) {
                dsss_iSymbolRateTextField.grabFocus();
                dsss_iSymbolRateTextField.selectAll();
                return 0;
            }
        }

        // 100000 gives 2,684,354.56, rounded to 2,684,355 = 0x0028F5C3 and sent as C3, F5, 28, 00
        // in creg 13-16.
        int regs_int = (int) Math.round(iSymbolRate_double*Math.pow(2.0, 32.0)/fclk_tx);
        iSymbolRate_double = regs_int * (fclk_tx/Math.pow(2.0, 32.0));
        dsss_iSymbolRateTextField.setText(df.format(iSymbolRate_double));

        creg[13] = regs_int & 0xFF;
        creg[14] = (regs_int >> 8) & 0xFF;
        creg[15] = (regs_int >> 16) & 0xFF;
        creg[16] = (regs_int >> 24) & 0xFF;

        String reg_hex = String.format("%02X", creg[13]);
        Comms.setRegister(addressString, "13", reg_hex);
        reg_hex = String.format("%02X", creg[14]);
        Comms.setRegister(addressString, "14", reg_hex);
        reg_hex = String.format("%02X", creg[15]);
        Comms.setRegister(addressString, "15", reg_hex);
        reg_hex = String.format("%02X", creg[16]);
        Comms.setRegister(addressString, "16", reg_hex);
        return 1;
    } //end setDsssISymbolRate()

    private int setDsssQSymbolRate() {
        if(dsssModulationComboBox.getSelectedIndex() == 0) return 1;
        try {
            qSymbolRate_double = df.parse(dsss_qSymbolRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the symbol rate";
            errorDialogTitle = "Symbol rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            dsss_qSymbolRateTextField.grabFocus();
            dsss_qSymbolRateTextField.selectAll();
            return 0;
        }
        if((qSymbolRate_double< 990) || (qSymbolRate_double>301.0e3)) {
            messageToBeDisplayedRaw = "Symbol rate is out of the nominal 1K and 300KSymbols/s range. Continue?";
            errorDialogTitle = "Out of range symbol rate";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                        errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if(optionDialogResponse == JOptionPane.NO_OPTION) {
                dsss_qSymbolRateTextField.grabFocus();
                dsss_qSymbolRateTextField.selectAll();
                return 0;
            }
        }

        int regs_int = (int) Math.round(qSymbolRate_double*Math.pow(2.0, 32.0)/fclk_tx);
        qSymbolRate_double = regs_int * (fclk_tx/Math.pow(2.0, 32.0));
        dsss_qSymbolRateTextField.setText(df.format(qSymbolRate_double));

        creg[17] = regs_int & 0xFF;
        creg[18] = (regs_int >> 8) & 0xFF;
        creg[19] = (regs_int >> 16) & 0xFF;
        creg[20] = (regs_int >> 24) & 0xFF;

        String reg_hex = String.format("%02X", creg[17]);
        Comms.setRegister(addressString, "17", reg_hex);
        reg_hex = String.format("%02X", creg[18]);
        Comms.setRegister(addressString, "18", reg_hex);
        reg_hex = String.format("%02X", creg[19]);
        Comms.setRegister(addressString, "19", reg_hex);
        reg_hex = String.format("%02X", creg[20]);
        Comms.setRegister(addressString, "20", reg_hex);
        return 1;
    } //end setDsssQSymbolRate()

    /**
     * Decimal only. 65535 sends FF, FF and 30000 sends 30, 75 (hex) into creg 21-22.
     */
    private int setDsssAmplitude() {
        int da;
        try {
            da = Integer.parseInt(dsssAmplitudeTextField.getText().toUpperCase());
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
            errorDialogTitle = "Illegal output amplitude value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            dsssAmplitudeTextField.grabFocus();
            dsssAmplitudeTextField.selectAll();
            return 0;
        }
        if((da > 65535) || (da < 0)) {
            messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
            errorDialogTitle = "Output amplitude out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            dsssAmplitudeTextField.grabFocus();
            dsssAmplitudeTextField.selectAll();
            return 0;
        }
        creg[21] = da & 0xFF;
        creg[22] = (da >> 8) & 0xFF;

        String reg_hex = String.format("%02X", creg[21]);
        Comms.setRegister(addressString, "21", reg_hex);
        reg_hex = String.format("%02X", creg[22]);
        Comms.setRegister(addressString, "22", reg_hex);
        return 1;
    } //end setDsssAmplitude()

    /**
     * No range check. Negative values are kept as a two's complement word, and the field shows the
     * rounded value: 1,000,000 Hz gives word 26,843,546 and shows 1000000.015.
     */
    private int setDsssCenterFrequency() {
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
        int regs_int = (int) Math.round(centerFrequency_double*Math.pow(2.0, 32.0)/fclk_tx);
        centerFrequency_double = regs_int * (fclk_tx/Math.pow(2.0, 32.0));
        dsssCenterFrequencyTextField.setText(df.format(centerFrequency_double));

        creg[25] = regs_int & 0xFF;
        creg[26] = (regs_int >> 8) & 0xFF;
        creg[27] = (regs_int >> 16) & 0xFF;
        creg[28] = (regs_int >> 24) & 0xFF;

        String reg_hex = String.format("%02X", creg[25]);
        Comms.setRegister(addressString, "25", reg_hex);
        reg_hex = String.format("%02X", creg[26]);
        Comms.setRegister(addressString, "26", reg_hex);
        reg_hex = String.format("%02X", creg[27]);
        Comms.setRegister(addressString, "27", reg_hex);
        reg_hex = String.format("%02X", creg[28]);
        Comms.setRegister(addressString, "28", reg_hex);
        return 1;
    } //end setDsssCenterFrequency()

    /**
     * Read-modify-write of bits 0, 1, 2 and 7; other bits keep their last value. For example,
     * enabled, single source and no inversion give 0x86 from a cleared register.
     */
    private int set_creg30() {
        if(dsssSpectrumInversionCheckBox.isSelected()) creg[30] |= 0x01;
            else  creg[30] &= ~0x01;
        creg[30] &= ~0x06;
        if(dsssModulationComboBox.getSelectedIndex() != 0) {
            if(dsssModulationComboBox.getSelectedIndex() == 1) creg[30] |= 0x02;
            else {
                creg[30] |= 0x02;creg[30] |= 0x04;
            }
        }
        if(dsssModEnableCheckBox.isSelected()) creg[30] |= 0x80;
            else  creg[30] &= ~0x80;


        String reg_hex = String.format("%02X", creg[30]);
        Comms.setRegister(addressString, "30", reg_hex);
        return 1;
    } //end set_creg30()

    /**
     * The nominal range is 0 to about 6 MSymbols/s, and values outside it, negative ones included,
     * need confirmation as for the DSSS rates. 6,000,000 gives round(161,061,273.6) = 161,061,274
     * and shows 6000000.015. The result is also cached for the RS-422 rate.
     */
    private int setPskSymbolRate() {
        try {
            pskSymbolRate_double = df.parse(pskSymbolRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the PSK symbol rate";
            errorDialogTitle = "PSK symbol rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            pskSymbolRateTextField.grabFocus();
            pskSymbolRateTextField.selectAll();
            return 0;
        }
        if((pskSymbolRate_double< 0) || (pskSymbolRate_double > 6.01e6)) {
            messageToBeDisplayedRaw = "Symbol rate is out of the nominal 0 to 6MSymbols/s range. Continue?";
            errorDialogTitle = "Out of range symbol rate";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                        errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if(optionDialogResponse == JOptionPane.NO_OPTION) {
                pskSymbolRateTextField.grabFocus();
                pskSymbolRateTextField.selectAll();
                return 0;
            }
        }

        int regs_int = (int) Math.round(pskSymbolRate_double*Math.pow(2.0, 32.0)/fclk_tx);
        pskSymbolRate_double = regs_int * (fclk_tx/Math.pow(2.0, 32.0));
        pskSymbolRateTextField.setText(df.format(pskSymbolRate_double));

        creg[37] = regs_int & 0xFF;
        creg[38] = (regs_int >> 8) & 0xFF;
        creg[39] = (regs_int >> 16) & 0xFF;
        creg[40] = (regs_int >> 24) & 0xFF;

        String reg_hex = String.format("%02X", creg[37]);
        Comms.setRegister(addressString, "37", reg_hex);
        reg_hex = String.format("%02X", creg[38]);
        Comms.setRegister(addressString, "38", reg_hex);
        reg_hex = String.format("%02X", creg[39]);
        Comms.setRegister(addressString, "39", reg_hex);
        reg_hex = String.format("%02X", creg[40]);
        Comms.setRegister(addressString, "40", reg_hex);
        return 1;
    }  //end setPskSymbolRate()

    /**
     * Same 0-65535 check as the DSSS amplitude, into creg 45-46.
     */
    private int setPskAmplitude() {
        int pa;
        try {
            pa = Integer.parseInt(pskAmplitudeTextField.getText().toUpperCase());
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
            errorDialogTitle = "Illegal output amplitude value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            pskAmplitudeTextField.grabFocus();
            pskAmplitudeTextField.selectAll();
            return 0;
        }
        if((pa > 65535) || (pa < 0)){
            messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
            errorDialogTitle = "Output amplitude out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            pskAmplitudeTextField.grabFocus();
            pskAmplitudeTextField.selectAll();
            return 0;
        }

        creg[45] = pa & 0xFF;
        creg[46] = (pa >> 8) & 0xFF;

        String reg_hex = String.format("%02X", creg[45]);
        Comms.setRegister(addressString, "45", reg_hex);
        reg_hex = String.format("%02X", creg[46]);
        Comms.setRegister(addressString, "46", reg_hex);
        return 1;
    } //end setPskAmplitude()

    /**
     * Same signed word scheme as the DSSS center frequency, into creg 41-44.
     */
    private int setPskCenterFrequency() {
        double centerFrequency_double;
        try {
            centerFrequency_double = df.parse(pskCenterFrequencyTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the center frequency";
            errorDialogTitle = "Center frequency invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            pskCenterFrequencyTextField.grabFocus();
            pskCenterFrequencyTextField.selectAll();
            return 0;
        }
        int regs_int = (int) Math.round(centerFrequency_double*Math.pow(2.0, 32.0)/fclk_tx);
        centerFrequency_double = regs_int * (fclk_tx/Math.pow(2.0, 32.0));
        pskCenterFrequencyTextField.setText(df.format(centerFrequency_double));

        creg[41] = regs_int & 0xFF;
        creg[42] = (regs_int >> 8) & 0xFF;
        creg[43] = (regs_int >> 16) & 0xFF;
        creg[44] = (regs_int >> 24) & 0xFF;

        String reg_hex = String.format("%02X", creg[41]);
        Comms.setRegister(addressString, "41", reg_hex);
        reg_hex = String.format("%02X", creg[42]);
        Comms.setRegister(addressString, "42", reg_hex);
        reg_hex = String.format("%02X", creg[43]);
        Comms.setRegister(addressString, "43", reg_hex);
        reg_hex = String.format("%02X", creg[44]);
        Comms.setRegister(addressString, "44", reg_hex);
        return 1;
    } //end setPskCenterFrequency()

    /**
     * Bit 6 is updated in place. The low six bits are cleared and then given the modulation code,
     * so undefined sends code 0, which reads back as BPSK. Bit 7 keeps its last value. QPSK with
     * inversion gives 0x41.
     */
    private int set_creg35() {
        if(pskSpectrumInversionCheckBox.isSelected()) creg[35] |= 0x40;
            else  creg[35] &= ~0x40;
        creg[35] &= ~0x3F;
        if(pskModulationComboBox.getSelectedIndex() != 0) {
            if(pskModulationComboBox.getSelectedIndex() == 1) creg[35] |= 0x01;
            else if(pskModulationComboBox.getSelectedIndex() == 2) creg[35] |= 0x02;
            else if(pskModulationComboBox.getSelectedIndex() == 3) creg[35] |= 0x0B;
            else creg[35] |= 0x00;
        }

        String reg_hex = String.format("%02X", creg[35]);
        Comms.setRegister(addressString, "35", reg_hex);
        return 1;
    } //end set_creg35()

    /**
     * creg 36 is rebuilt from the filter index, so bits 3-6 are sent as 0. A 40% rolloff with PSK
     * enabled sends 0x85.
     */
    private int set_creg36() {
        int index = pskChannelFilterSelComboBox.getSelectedIndex();
        creg[36] = index & 0x07;
        if(pskModEnableCheckBox.isSelected()) creg[36] |= 0x80;
            else  creg[36] &= ~0x80;


        String reg_hex = String.format("%02X", creg[36]);
        Comms.setRegister(addressString, "36", reg_hex);
        return 1;
    } //end set_creg36()

    /**
     * Same 0-65535 check as the output amplitudes, into creg 47-48.
     */
    private int setAwgnAmplitude() {
        int pa;
        try {
            pa = Integer.parseInt(awgnAmplitudeTextField.getText().toUpperCase());
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
            errorDialogTitle = "Illegal AWGN amplitude value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            awgnAmplitudeTextField.grabFocus();
            awgnAmplitudeTextField.selectAll();
            return 0;
        }
        if((pa > 65535) || (pa < 0)){
            messageToBeDisplayedRaw = "Please select a decimal amplitude between 0 and 65535.";
            errorDialogTitle = "AWGN amplitude out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            awgnAmplitudeTextField.grabFocus();
            awgnAmplitudeTextField.selectAll();
            return 0;
        }

        creg[47] = pa & 0xFF;
        creg[48] = (pa >> 8) & 0xFF;

        String reg_hex = String.format("%02X", creg[47]);
        Comms.setRegister(addressString, "47", reg_hex);
        reg_hex = String.format("%02X", creg[48]);
        Comms.setRegister(addressString, "48", reg_hex);
        return 1;
    } //end setAwgnAmplitude()

    /**
     * Only indexes 1-4 are sent, as the low three bits of creg 91. Undefined stops the store and
     * puts focus on the mode box.
     */
    private int set_creg91() {
        int mode = modeSelComboBox.getSelectedIndex();
        if( (mode >0) && (mode < 5) ) { //exclude undefined
            creg[91] = mode&0x07;
            String reg_hex = String.format("%02X", creg[91]);
            Comms.setRegister(addressString, "91", reg_hex);
            return 1;
        }
        else{
            errorDialogTitle = "Undefined mode";
            messageToBeDisplayedRaw = "Please select a valid mode";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            modeSelComboBox.grabFocus();
            return 0;
        }
    } //end set_creg91()

    /**
     * The sign is dropped and the fraction truncated, so -83.9 is sent as 83. Three bytes are
     * sent, but getMaxDoppler reads back only 23 bits.
     */
    private int setMaxDoppler() {
        double maxDoppler_double;
        try {
            maxDoppler_double = df.parse(maxDopplerTextField.getText()).doubleValue();
        } catch (ParseException e1) {
            messageToBeDisplayedRaw = "Illegal format for maximum Doppler";
            errorDialogTitle = "Illegal maximum Doppler";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            maxDopplerTextField.grabFocus();
            maxDopplerTextField.selectAll();
            return 0;
        }
        if(maxDoppler_double < 0) maxDoppler_double = -maxDoppler_double;
        int maxDoppler_int=(int)maxDoppler_double;
        creg[92] = maxDoppler_int & 0xFF;
        creg[93] = (maxDoppler_int >> 8) & 0xFF;
        creg[94] = (maxDoppler_int >> 16) & 0xFF;

        String reg_hex = String.format("%02X", creg[92]);
        Comms.setRegister(addressString, "92", reg_hex);
        reg_hex = String.format("%02X", creg[93]);
        Comms.setRegister(addressString, "93", reg_hex);
        reg_hex = String.format("%02X", creg[94]);
        Comms.setRegister(addressString, "94", reg_hex);
        return 1;
    } //end setMaxDoppler()

    /**
     * Whole nanoseconds only; a decimal point is a format error. The sign is dropped, and 500
     * sends F4, 01, 00.
     */
    private int setDelaySpread() {
        int delaySpread_int;
        try {
            delaySpread_int = Integer.parseInt(delaySpreadTextField.getText());
        } catch (NumberFormatException e1) {
            messageToBeDisplayedRaw = "Illegal format for delay spread";
            errorDialogTitle = "Illegal delay spread";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            delaySpreadTextField.grabFocus();
            delaySpreadTextField.selectAll();
            return 0;
        }
        if(delaySpread_int < 0) delaySpread_int = -delaySpread_int;
        creg[95] = delaySpread_int & 0xFF;
        creg[96] = (delaySpread_int >> 8) & 0xFF;
        creg[97] = (delaySpread_int >> 16) & 0xFF;

        String reg_hex = String.format("%02X", creg[95]);
        Comms.setRegister(addressString, "95", reg_hex);
        reg_hex = String.format("%02X", creg[96]);
        Comms.setRegister(addressString, "96", reg_hex);
        reg_hex = String.format("%02X", creg[97]);
        Comms.setRegister(addressString, "97", reg_hex);
        return 1;
    } //end setDelaySpread()

    /**
     * Accepts 0 to 1.0 inclusive, scaled by 65535 and truncated: 0.5 gives 32767, which shows back
     * as 0.5.
     */
    private int setMeanPathAmplitude() {
        double meanPathAmplitude_double;
        try {
            meanPathAmplitude_double = df.parse(meanPathAmplitudeTextField.getText()).doubleValue();
        } catch (ParseException e1) {
            messageToBeDisplayedRaw = "Illegal format for mean path amplitude";
            errorDialogTitle = "Illegal mean path amplitude";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            meanPathAmplitudeTextField.grabFocus();
            meanPathAmplitudeTextField.selectAll();
            return 0;
        }
        if((meanPathAmplitude_double < 0) || (meanPathAmplitude_double > 1.0)) {
            messageToBeDisplayedRaw = "Mean path amplitude must be between 0 and 1.0";
            errorDialogTitle = "Mean path amplitude out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            meanPathAmplitudeTextField.grabFocus();
            meanPathAmplitudeTextField.selectAll();
            return 0;
        }

        int meanPathAmplitude_int = (int) (meanPathAmplitude_double * 65535.0);
        creg[98] = meanPathAmplitude_int & 0xFF;
        creg[99] = (meanPathAmplitude_int >> 8) & 0xFF;

        String reg_hex = String.format("%02X", creg[98]);
        Comms.setRegister(addressString, "98", reg_hex);
        reg_hex = String.format("%02X", creg[99]);
        Comms.setRegister(addressString, "99", reg_hex);
        return 1;
    } //end setMeanPathAmplitude()

    /**
     * The range check runs on the rounded register value: 1.0 gives 65535 and is accepted, while
     * 1.00001 rounds to 65536 and is refused.
     */
    private int setDirectLOSamplitude() {
        double directLOSamplitude_double;
        try {
            directLOSamplitude_double = df.parse(directLOSamplitudeTextField.getText()).doubleValue();
        } catch (Exception e1) {
            messageToBeDisplayedRaw = "Illegal format for direct LOS amplitude";
            errorDialogTitle = "Illegal direct LOS amplitude";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            directLOSamplitudeTextField.grabFocus();
            directLOSamplitudeTextField.selectAll();
            return 0;
        }
        int directLOSamplitude_int = (int) Math.round(directLOSamplitude_double * 65535.0);
        if((directLOSamplitude_int < 0) || (directLOSamplitude_int > 65535)) {
            messageToBeDisplayedRaw = "Direct LOS amplitude must be between 0 and 1.0";
            errorDialogTitle = "Direct LOS amplitude out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            directLOSamplitudeTextField.grabFocus();
            directLOSamplitudeTextField.selectAll();
            return 0;
        }

        creg[100] = directLOSamplitude_int & 0xFF;
        creg[101] = (directLOSamplitude_int >> 8) & 0xFF;

        String reg_hex = String.format("%02X", creg[100]);
        Comms.setRegister(addressString, "100", reg_hex);
        reg_hex = String.format("%02X", creg[101]);
        Comms.setRegister(addressString, "101", reg_hex);

        // path 0 carries the direct LOS amplitude
        creg[102] = 0x00;
        reg_hex = String.format("%02X", creg[102]);
        // Path registers go through setRegisterTemporary. Index 0 is written to creg 102 before
        // the amplitude bytes, the same index-first order that clearAllPaths and setPaths use.
        Comms.setRegisterTemporary(addressString, "102", reg_hex);

        // Path 0's amplitude equals the LOS amplitude, so entering 0 leaves path 0 at zero and
        // only the random paths remain.
        creg[103] = creg[100];
        creg[104] = creg[101];
        reg_hex = String.format("%02X", creg[103]);
        Comms.setRegisterTemporary(addressString, "103", reg_hex);
        reg_hex = String.format("%02X", creg[104]);
        Comms.setRegisterTemporary(addressString, "104", reg_hex);

        return 1;
    } //end setDirectLOSamplitude()

    /**
     * Walks paths 0-15, writing each index to creg 102 and then zero to its delay (105-106), phase
     * (107-108) and Doppler (109-111). Amplitude bytes 103-104 are zeroed only for paths 1-15, so
     * path 0 keeps the LOS amplitude. Both branches return 1.
     */
    private int clearAllPaths() {
    if(modeSelComboBox.getSelectedIndex() == 1) { //Reset
         for (int i=0;i<16;i++) {
             creg[102] = i&0x1F;
             String reg_hex = String.format("%02X", creg[102]);
             Comms.setRegisterTemporary(addressString, "102", reg_hex);
             if(i!=0){ //path 0 keeps the direct LOS amplitude
                 creg[103] =  0x00;
                 creg[104] = 0x00;
                 reg_hex = String.format("%02X", creg[103]);
                 Comms.setRegisterTemporary(addressString, "103", reg_hex);
                 reg_hex = String.format("%02X", creg[104]);
                 Comms.setRegisterTemporary(addressString, "104", reg_hex);
             }
             creg[105] =  0x00;
             creg[106] = 0x00;
             reg_hex = String.format("%02X", creg[105]);
             Comms.setRegisterTemporary(addressString, "105", reg_hex);
             reg_hex = String.format("%02X", creg[106]);
             Comms.setRegisterTemporary(addressString, "106", reg_hex);
             creg[107] =  0x00;
             creg[108] = 0x00;
             reg_hex = String.format("%02X", creg[107]);
             Comms.setRegisterTemporary(addressString, "107", reg_hex);
             reg_hex = String.format("%02X", creg[108]);
             Comms.setRegisterTemporary(addressString, "108", reg_hex);
             creg[109] =  0x00;
             creg[110] = 0x00;
             creg[111] = 0x00;
             reg_hex = String.format("%02X", creg[109]);
             Comms.setRegisterTemporary(addressString, "109", reg_hex);
             reg_hex = String.format("%02X", creg[110]);
             Comms.setRegisterTemporary(addressString, "110", reg_hex);
             reg_hex = String.format("%02X", creg[111]);
             Comms.setRegisterTemporary(addressString, "111", reg_hex);
         }
         return 1;
    }
     else return 1;
    } //end clearAllPaths()

    /**
     * Draws new random parameters for paths 1-15, writing each path's index to creg 102 before its
     * values. A parse failure returns 0 with no message; in the store chain these fields have
     * already been checked by their own setters.
     */
    private int setPaths(){
        double meanPathAmplitude_double;
        try {
            meanPathAmplitude_double = df.parse(meanPathAmplitudeTextField.getText()).doubleValue();
        } catch (ParseException e1) {
            return 0;
        }
        // Mean amplitude in register units. expDist(1/λ) draws an exponential value with mean λ,
        // so a mean of 0.5 gives draws that average about 32767 before clamping.
        double lambda_amplitude = meanPathAmplitude_double * 65535.0;


        int delaySpread_int;
        try {
            delaySpread_int = Integer.parseInt(delaySpreadTextField.getText());
        } catch (NumberFormatException e1) {
            return 0;
        }
        // Delay spread converted to samples at 160e6: 500 ns gives 80.
        double lambda_delay = (double) delaySpread_int * inputSamplingRate_double / 1.0e9;

        double maxDoppler_double;
        try {
            maxDoppler_double = df.parse(maxDopplerTextField.getText()).doubleValue();
        } catch (ParseException e1) {
            return 0;
        }
        // The maximum Doppler is scaled by 2^32 / 160e6, so 83 Hz gives about 2228.0.
        maxDoppler_double = maxDoppler_double * Math.pow(2.0, 32.0) / (inputSamplingRate_double);
        for (int i=1;i<16;i++) {  //paths starting with 1, because path #0 for direct LOS signal is initialized by setDirectLOSamplitude()

            creg[102] = i & 0x1F;
            String reg_hex = String.format("%02X", creg[102]);
            Comms.setRegisterTemporary(addressString, "102", reg_hex);

            int w = (int)expDist(1 / lambda_amplitude);
            // Clamped to 16 bits. A mean of 0 makes the rate infinite, so every draw is 0. A
            // random value of exactly 0 gives an infinite draw, which casts to the int maximum and
            // clamps to 0xFFFF.
            if (w > 0xffff) w=0xffff;
            else if (w<0) w=0;
            creg[103] = w & 0xFF;
            creg[104] = (w >> 8) & 0xFF;
            reg_hex = String.format("%02X", creg[103]);
            Comms.setRegisterTemporary(addressString, "103", reg_hex);
            reg_hex = String.format("%02X", creg[104]);
            Comms.setRegisterTemporary(addressString, "104", reg_hex);
            int delta_tau = (int)expDist(1 / lambda_delay);
            // The delay is clamped to 0-511, nine bits: creg 105 takes the low eight and bit 0 of
            // creg 106 the ninth. A delay spread of 0 gives 0 for every path.
            if (delta_tau > 0x1FF) delta_tau = 0x1FF;
            else if (delta_tau < 0) delta_tau = 0;
            creg[105] = delta_tau & 0xFF;
            creg[106] = (delta_tau >> 8)&0x01;
            reg_hex = String.format("%02X", creg[105]);
            Comms.setRegisterTemporary(addressString, "105", reg_hex);
            reg_hex = String.format("%02X", creg[106]);
            Comms.setRegisterTemporary(addressString, "106", reg_hex);
            // The phase is uniform in 0-4094 and takes twelve bits: creg 107 and the low nibble of
            // creg 108.
            int phase_rotation_int = (int)(4095*Math.random());
            creg[107] = phase_rotation_int & 0xFF;
            creg[108] = (phase_rotation_int >> 8) & 0x0F;
            reg_hex = String.format("%02X", creg[107]);
            Comms.setRegisterTemporary(addressString, "107", reg_hex);
            reg_hex = String.format("%02X", creg[108]);
            Comms.setRegisterTemporary(addressString, "108", reg_hex);
            // Each path's Doppler is the maximum times the cosine of a uniform random angle, so it
            // lies within ± the maximum. Negative values go out as the low three bytes of their
            // two's complement; -1 is sent as FF, FF, FF.
            int f_int = (int)(maxDoppler_double * Math.cos(2.0 * Math.PI * Math.random()));
            creg[109] = f_int & 0xFF;
            creg[110] = (f_int >> 8)& 0xFF;
            creg[111] = (f_int >> 16)& 0xFF;
            reg_hex = String.format("%02X", creg[109]);
            Comms.setRegisterTemporary(addressString, "109", reg_hex);
            reg_hex = String.format("%02X", creg[110]);
            Comms.setRegisterTemporary(addressString, "110", reg_hex);
            reg_hex = String.format("%02X", creg[111]);
            Comms.setRegisterTemporary(addressString, "111", reg_hex);
        }
        return 1;
    }//end setPaths()

    /**
     * Redraws all paths every 20 ms for as long as the mode box stays on Auto. Until the user
     * picks another mode, the store chain and the global button guard stay held; after that the
     * remaining setters run. setPaths failures are ignored here, and an interrupt ends the loop
     * with 0, which stops the store.
     */
    private int setPaths_loop() {
        boolean repeatFunctionCall = true;  //flag to continue the loop
        while(repeatFunctionCall){  //keep drawing random parameters while auto mode is selected
            setPaths();
            if (modeSelComboBox.getSelectedIndex() != 4) return 1; //auto mode no longer selected: stop
            else try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
        }
        return 1;
    }

    /**
     * Inverse-transform sample of an exponential distribution with rate lambda: -ln(U)/lambda has
     * mean 1/lambda. Math.random gives U in [0,1), so U = 0 yields positive infinity.
     */
    private double expDist(double lambda ) {
        double t = Math.random();
            t=-Math.log(t);
            t=t/lambda;
       return t;
    }//end expDist()

    /**
     * Values outside 0 to about 25 MSamples/s need confirmation, and only No stops the store.
     * 10,000,000 gives round(343,597,383.68) = 343,597,384 and shows 10000000.009.
     */
    private int setOutputSamplingRate() {
        try {
            osr_double = df.parse(outputSamplingRateTextField.getText()).doubleValue();
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Error computing the output sampling rate";
            errorDialogTitle = "Output sampling rate invalid format";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            outputSamplingRateTextField.grabFocus();
            outputSamplingRateTextField.selectAll();
            return 0;
        }
        if((osr_double < 0) || (osr_double > 25.01e6)) {
            messageToBeDisplayedRaw = "Output sampling rate is out of the nominal 0 to 25MSamples/s range. Continue?";
            errorDialogTitle = "Out of range output sampling rate";
            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                        errorDialogTitle, JOptionPane.YES_NO_OPTION);
            if(optionDialogResponse == JOptionPane.NO_OPTION) {
                outputSamplingRateTextField.grabFocus();
                outputSamplingRateTextField.selectAll();
                return 0;
            }
        }

        int regs_int = (int) Math.round(osr_double*Math.pow(2.0, 32.0)/fclk_p);
        osr_double = regs_int * (fclk_p/Math.pow(2.0, 32.0));
        outputSamplingRateTextField.setText(df.format(osr_double));

        creg[78] = regs_int & 0xFF;
        creg[79] = (regs_int >> 8) & 0xFF;
        creg[80] = (regs_int >> 16) & 0xFF;
        creg[81] = (regs_int >> 24) & 0xFF;

        String reg_hex = String.format("%02X", creg[78]);
        Comms.setRegister(addressString, "78", reg_hex);
        reg_hex = String.format("%02X", creg[79]);
        Comms.setRegister(addressString, "79", reg_hex);
        reg_hex = String.format("%02X", creg[80]);
        Comms.setRegister(addressString, "80", reg_hex);
        reg_hex = String.format("%02X", creg[81]);
        Comms.setRegister(addressString, "81", reg_hex);
        return 1;
    } //end setOutputSamplingRate()

    /**
     * Sends octet by octet into creg 64-67, stopping on the first field that does not parse.
     */
    private int setGatewayAddr() {
        try {
            creg[64] = Integer.parseInt(gatewayAddrField.getTextField1());
            String reg_hex = String.format("%02X", creg[64]);
            Comms.setRegister(addressString, "64", reg_hex);
            creg[65] = Integer.parseInt(gatewayAddrField.getTextField2());
            reg_hex = String.format("%02X", creg[65]);
            Comms.setRegister(addressString, "65", reg_hex);
            creg[66] = Integer.parseInt(gatewayAddrField.getTextField3());
            reg_hex = String.format("%02X", creg[66]);
            Comms.setRegister(addressString, "66", reg_hex);
            creg[67] = Integer.parseInt(gatewayAddrField.getTextField4());
            reg_hex = String.format("%02X", creg[67]);
            Comms.setRegister(addressString, "67", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
            errorDialogTitle = "Invalid gateway address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0; // register will not be updated
        }
        return 1;
    } //end setGatewayAddr()

    /**
     * Sends octet by octet into creg 54-57. It runs even while the fields are locked for TCP
     * output.
     */
    private int setDestIP() {
        try {
            creg[54] = Integer.parseInt(destIPField.getTextField1());
            String reg_hex = String.format("%02X", creg[54]);
            Comms.setRegister(addressString, "54", reg_hex);
            creg[55] = Integer.parseInt(destIPField.getTextField2());
            reg_hex = String.format("%02X", creg[55]);
            Comms.setRegister(addressString, "55", reg_hex);
            creg[56] = Integer.parseInt(destIPField.getTextField3());
            reg_hex = String.format("%02X", creg[56]);
            Comms.setRegister(addressString, "56", reg_hex);
            creg[57] = Integer.parseInt(destIPField.getTextField4());
            reg_hex = String.format("%02X", creg[57]);
            Comms.setRegister(addressString, "57", reg_hex);
        } catch (NumberFormatException ex) {
            messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
            errorDialogTitle = "Invalid destination IP address";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            return 0; // register will not be updated
        }
        return 1;
    } //end setDestIP()

    /**
     * Accepts 1024-65535, sent as two bytes with the low byte in creg 58. It is checked even with
     * TCP output, where the field is locked, so an out-of-range stored port still stops the store.
     */
    private int setDestPort() {
        int destPort_int;
        try {
            destPort_int = Integer.parseInt(destPortTextField.getText().toUpperCase());
        } catch (NumberFormatException e) {
            messageToBeDisplayedRaw = "Please select a UDP destination port in the range 1024 - 65535";
            errorDialogTitle = "Illegal destination port value";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            destPortTextField.grabFocus();
            destPortTextField.selectAll();
            return 0;
        }
        if((destPort_int < 1024) || (destPort_int > 65535) || (destPort_int < 0)){
            messageToBeDisplayedRaw = "Please select a UDP destination port in the range 1024 - 65535";
            errorDialogTitle = "Out of range";
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            destPortTextField.grabFocus();
            destPortTextField.selectAll();
            return 0;
        }
        creg[58] = destPort_int & 0xFF;
        creg[59] = (destPort_int >> 8) & 0xFF;

        String reg_hex = String.format("%02X", creg[58]);
        Comms.setRegister(addressString, "58", reg_hex);
        reg_hex = String.format("%02X", creg[59]);
        Comms.setRegister(addressString, "59", reg_hex);
        return 1;
    } //end setDestPort()


    /**
     * Sends eight bytes, creg 82 the least significant up to creg 89 the most, then writes creg 90
     * as 1 and straight back to 0 once the time bytes are in place. It is reached only from the
     * Set Date/Time button, outside the store chain.
     */
    private int setDate(long date) {
        creg[82] = (int)(date & 0xFF);
        creg[83] = (int)((date >> 8) & 0xFF);
        creg[84] = (int)((date >> 16) & 0xFF);
        creg[85] = (int)((date >> 24) & 0xFF);
        creg[86] = (int)((date >> 32) & 0xFF);
        creg[87] = (int)((date >> 40) & 0xFF);
        creg[88] = (int)((date >> 48) & 0xFF);
        creg[89] = (int)((date >> 56) & 0xFF);

        creg[90] = 0x01;
        String reg_hex = String.format("%02X", creg[82]);
        Comms.setRegister(addressString, "82", reg_hex);
        reg_hex = String.format("%02X", creg[83]);
        Comms.setRegister(addressString, "83", reg_hex);
        reg_hex = String.format("%02X", creg[84]);
        Comms.setRegister(addressString, "84", reg_hex);
        reg_hex = String.format("%02X", creg[85]);
        Comms.setRegister(addressString, "85", reg_hex);
        reg_hex = String.format("%02X", creg[86]);
        Comms.setRegister(addressString, "86", reg_hex);
        reg_hex = String.format("%02X", creg[87]);
        Comms.setRegister(addressString, "87", reg_hex);
        reg_hex = String.format("%02X", creg[88]);
        Comms.setRegister(addressString, "88", reg_hex);
        reg_hex = String.format("%02X", creg[89]);
        Comms.setRegister(addressString, "89", reg_hex);
        reg_hex = String.format("%02X", creg[90]);
        Comms.setRegister(addressString, "90", reg_hex);

        // creg 90 is reset to 0 locally and on the device, so each Set Date/Time sends a fresh
        // 0-to-1 change.
        creg[90] = 0x00;
        reg_hex = String.format("%02X", creg[90]);
        Comms.setRegister(addressString, "90", reg_hex);
        return 1;
    } //end setDate()

    /**
     * Sends creg[creg.length - 1], register 111, with its current local value. The "%02d" index
     * format gives "111" because the index exceeds 99.
     */
    private int set_last_creg() {
        String addr_dec = String.format("%02d", creg.length-1);
        String reg_hex = String.format("%02X", creg[creg.length-1]);
        Comms.setRegister(addressString, addr_dec, reg_hex);
        return 1;
    } //end set_last_creg()



} //end class COM_1833
