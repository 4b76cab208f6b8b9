package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BoxLayout;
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
 * A VelnoTor_Module whose basic settings dialog spans four tabs (RF, modulation, demodulation and
 * IP network). The dialog is built once and then reused.
 */
class COM_0013 extends VelnoTor_Module {

//local dialog window member definitions
private String addressString = "";
private JTabbedPane tabbedPane;
private JTextField txFreqIndexTextfield;
private JTextField txFreqTextfield;
private JTextField txALClevelTextfield;
private JTextField rxFreqIndexTextfield;
private JTextField rxFreqTextfield;
private JTextField initialLNAgainTextfield;
private JTextField initialRFgainTextfield;
private JTextField initialIFgainTextfield;
private JComboBox rxRF_AGC_ComboBox;
private JComboBox rxIF_AGC_ComboBox;
private JTextField freq0Textfield;
private JTextField freq1Textfield;
private JTextField freq2Textfield;
private JTextField freq3Textfield;
private JTextField freq4Textfield;
private JTextField freq5Textfield;
private JTextField freq6Textfield;
private JTextField freq7Textfield;
private JCheckBox txOnCheckBox;
private JTextField modSymbolRateTextfield;
private JTextField modChipRateTextfield;
private JTextField modCodePeriodTextfield;
private JComboBox modCodeTypeComboBox;
private JPanel modSymbolRatePanel;
private JTextField modPoly1Textfield;
private JTextField modPoly2Textfield;
private JTextField modg1g2OffsetTextfield;
private JTextField modCenterFrequencyTextfield;
private JTextField modSignalAmplitudeTextfield;
private JTextField noiseAmplitudeTextfield;
private JCheckBox modSymbolAsCodePeriodCheckBox;
private JCheckBox modSpectrumInversionCheckBox;
private JComboBox modulationComboBox;
private JComboBox modInputSelectionComboBox;
/**
 * This cached chip rate, together with the code period and symbol rate below, is read by the
 * symbol-aligned checkbox listener instead of the text fields.
 */
private double modChipRate_double;
private int modCodePeriod;
/**
 * This starts at 0, so unchecking the symbol-aligned box before a rate is stored shows 0.
 */
private double modSymbolRate_double = 0;
private JComboBox TPCencoderComboBox;
private JTextField demodCenterFrequencyTextfield;
private JTextField agcResponseTimeTextfield;
private JTextField demodChipRateTextfield;
private JTextField demodSymbolRateTextfield;
private JTextField demodCodePeriodTextfield;
private JComboBox demodCodeTypeComboBox;
private JTextField demodG1Textfield;
private JTextField demodG2Textfield;
private JTextField demodG1G2OffsetTextfield;
private JCheckBox demodSpectrumInversionCheckBox;
private JComboBox decodingComboBox;
private JTextField demodFreqAcqRangeTextfield;
private JComboBox TPCdecoderComboBox;

private JPanel IP1AddressPanel;
private IPAddressTextFieldCollection IP1addressField;

private JPanel IP2AddressPanel;
private IPAddressTextFieldCollection IP2addressField;

private JPanel subnetMask1Panel;
private IPAddressTextFieldCollection subnetMask1Field;

private JPanel subnetMask2Panel;
private IPAddressTextFieldCollection subnetMask2Field;

private JPanel defaultGatewayPanel;
private IPAddressTextFieldCollection defaultGatewayField;

private JCheckBox IPForwardingCheckBox1;//IP multicast  
private JCheckBox IPForwardingCheckBox2;//IP directed broadcast
private JCheckBox IPForwardingCheckBox3;//IP broadcast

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

/**
 * This string is also used as the title of the Restore Default confirm dialog.
 */
private String errorDialogTitle;


//Basic Settings Dialog
//*********************
public void basicSettingsDialog(){
// This is recomputed on every call, even when the dialog already exists, so it follows the node
// selected when the dialog is opened.
addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(),3);
    // The dialog and all its fields are built only on the first call. Later calls skip straight to
    // reloading the control registers and refreshing the shown values. Every field declared above
    // stays null until this method has run once.
    if(basicSettingsDialog==null){

        // The final false makes the dialog non-modal, so the main frame stays usable while it is
        // open.
        basicSettingsDialog = new JDialog(MainFrame.mainJFrame,blockID + " " + velnoTorDescriptiveName + " Basic Settings",false);
        // Closing only hides the dialog. basicSettingsDialog stays non-null, so the next call
        // reuses it instead of rebuilding it.
        basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        //create panel
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
        basicSettingsDialog.getContentPane().add(mainPanel);

        tabbedPane = new JTabbedPane();

        JPanel rfPanel = new JPanel();
        JPanel modPanel = new JPanel();
        JPanel demodPanel = new JPanel();
        JPanel networkPanel = new JPanel();

        tabbedPane.addTab("RF frequencies", null, rfPanel, "RF configuration");
        tabbedPane.addTab("Modulation & FEC encoding", null, modPanel, "Modulator configuration");
        tabbedPane.addTab("Demodulation & FEC decoding", null, demodPanel, "Demodulator configuration");
        tabbedPane.addTab("IP network", null, networkPanel, "IP network configuration");


        mainPanel.add(tabbedPane);

        //***rf panel **
        rfPanel.setLayout(new BoxLayout(rfPanel,BoxLayout.Y_AXIS));//vertical layout

        //Tx section
        JPanel txPanel = new JPanel();
        // GridLayout fills row by row in add order. The four panels therefore land as frequency
        // index and RF frequency in the top row, and ALC level and transmitter on in the bottom
        // row.
        txPanel.setLayout(new GridLayout(2,2));
        txPanel.setBorder(new TitledBorder(new EtchedBorder(),"Transmitter") );
        rfPanel.add(txPanel);

        JPanel txFrequencyIndexPanel = new JPanel();
        txFrequencyIndexPanel.add(new  JLabel("Frequency index:"));
        txFreqIndexTextfield = new JTextField(5);
        txFreqIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
        txFrequencyIndexPanel.add(txFreqIndexTextfield);
        txFrequencyIndexPanel.add(new  JLabel("[0-7]"));
        txFreqIndexTextfield.setToolTipText("Select a frequency index between 0 and 7");
        txPanel.add(txFrequencyIndexPanel);
        txFreqIndexTextfield.addFocusListener(new FocusListener(){
		public void focusGained(FocusEvent e){;}
		public void focusLost(FocusEvent e){
                        // Leaving either frequency index field, tx or rx, calls set_creg6 with the
                        // same argument 0. Gaining focus does nothing.
                        set_creg6(0);
		}
	});	
        
        JPanel txFreqPanel = new JPanel();
        txFreqPanel.add(new JLabel("RF frequency:" ));
        txPanel.add(txFreqPanel);
        txFreqTextfield = new JTextField(8);
        txFreqTextfield.setEditable(false);//should not be possible to edit this
        txFreqTextfield.setHorizontalAlignment(JTextField.RIGHT);
        txFreqPanel.add(txFreqTextfield);
        txFreqPanel.add(new JLabel("Hz"));
        
        JPanel txRFgainPanel = new JPanel();
        txRFgainPanel.add(new JLabel("Tx ALC target level:"));
        txPanel.add(txRFgainPanel);
        txALClevelTextfield = new JTextField(5);
        txALClevelTextfield.setHorizontalAlignment(JTextField.RIGHT);
        txRFgainPanel.add(txALClevelTextfield);
        txRFgainPanel.add(new JLabel("0-4095"));

        JPanel txOnPanel = new JPanel();
        txOnCheckBox = new JCheckBox("Transmitter on");
        txOnPanel.add(txOnCheckBox);
        txPanel.add(txOnPanel);
        
        //Rx section
        JPanel rxPanel = new JPanel();
        // There are eight cells for seven panels, so the last cell stays empty. Add order fixes
        // where each control appears.
        rxPanel.setLayout(new GridLayout(4,2));
        rxPanel.setBorder(new TitledBorder(new EtchedBorder(),"Receiver") );
        rfPanel.add(rxPanel);

        JPanel rxFrequencyIndexPanel = new JPanel();
        rxFrequencyIndexPanel.add(new  JLabel("Frequency index:"));
        rxFreqIndexTextfield = new JTextField(5);
        rxFreqIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
        rxFrequencyIndexPanel.add(rxFreqIndexTextfield);
        rxFrequencyIndexPanel.add(new  JLabel("[0-7]"));
        rxFreqIndexTextfield.setToolTipText("Select a frequency index between 0 and 7");
        rxPanel.add(rxFrequencyIndexPanel);
        rxFreqIndexTextfield.addFocusListener(new FocusListener(){
		public void focusGained(FocusEvent e){;}
		public void focusLost(FocusEvent e){
                        set_creg6(0);
		}
	});	
        
        JPanel rxFreqPanel = new JPanel();
        rxFreqPanel.add(new JLabel("RF frequency:"));
        rxPanel.add(rxFreqPanel);
        rxFreqTextfield = new JTextField(8);
        rxFreqTextfield.setEditable(false);//should not be possible to edit this
        rxFreqTextfield.setHorizontalAlignment(JTextField.RIGHT);
        rxFreqPanel.add(rxFreqTextfield);
        rxFreqPanel.add(new JLabel("Hz"));
        
        JPanel initialLNAgainPanel = new JPanel();
        initialLNAgainPanel.add(new JLabel("Initial LNA gain:"));
        rxPanel.add(initialLNAgainPanel);
        initialLNAgainTextfield = new JTextField(5);
        initialLNAgainTextfield.setHorizontalAlignment(JTextField.RIGHT);
        initialLNAgainPanel.add(initialLNAgainTextfield);
        initialLNAgainPanel.add(new JLabel("0-1023"));
        
        JPanel initialRFgainPanel = new JPanel();
        initialRFgainPanel.add(new JLabel("Initial RF gain:"));
        rxPanel.add(initialRFgainPanel);
        initialRFgainTextfield = new JTextField(5);
        initialRFgainTextfield.setHorizontalAlignment(JTextField.RIGHT);
        initialRFgainPanel.add(initialRFgainTextfield);
        initialRFgainPanel.add(new JLabel("0-4095"));
        
        JPanel initialIFgainPanel = new JPanel();
        initialIFgainPanel.add(new JLabel("Initial IF gain:"));
        rxPanel.add(initialIFgainPanel);
        initialIFgainTextfield = new JTextField(5);
        initialIFgainTextfield.setHorizontalAlignment(JTextField.RIGHT);
        initialIFgainPanel.add(initialIFgainTextfield);
        initialIFgainPanel.add(new JLabel("0-4095"));
        
        JPanel rxRF_AGC_TypePanel = new JPanel();
        rxRF_AGC_TypePanel.add(new JLabel("RF AGC:"));
        rxRF_AGC_ComboBox = new JComboBox();
        rxRF_AGC_TypePanel.add(rxRF_AGC_ComboBox);
        rxPanel.add(rxRF_AGC_TypePanel);
        // Item position is the index the combo box reports. Reordering any of these option arrays
        // changes which index each choice yields.
        String[] rxRF_AGC_Options = {"Fixed RF rx gain", "AGC on"};
        for (int i=0;i < rxRF_AGC_Options.length; i++){
            rxRF_AGC_ComboBox.addItem(rxRF_AGC_Options[i]);
        }
        
        JPanel rxIF_AGC_TypePanel = new JPanel();
        rxIF_AGC_TypePanel.add(new JLabel("IF AGC:"));
        rxIF_AGC_ComboBox = new JComboBox();
        rxIF_AGC_TypePanel.add(rxIF_AGC_ComboBox);
        rxPanel.add(rxIF_AGC_TypePanel);
        String[] rxIF_AGC_Options = {"Fixed IF rx gain", "AGC on"};
        for (int i=0;i < rxIF_AGC_Options.length; i++){
            rxIF_AGC_ComboBox.addItem(rxIF_AGC_Options[i]);
        }

        //General rf config
        JPanel miscPanel = new JPanel();
        // There are eight slots, Frequency 0 to 7, matching the [0-7] range of the tx and rx index
        // fields.
        miscPanel.setLayout(new GridLayout(4,2));
        miscPanel.setBorder(new TitledBorder(new EtchedBorder(),"General") );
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
        
        //**Modulation panel**
        modPanel.setLayout(new GridLayout(8,2));
        
        // This is the first of fifteen controls in the 8 by 2 modulation grid, so one cell stays
        // empty. Add order sets each control's cell.
        JPanel modChipRatePanel = new JPanel();
        modChipRatePanel.add(new JLabel("Chip rate:"));
        modChipRateTextfield = new JTextField(10);
        modChipRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
        modChipRatePanel.add(modChipRateTextfield);
        JLabel chipRateUnitsLabel = new JLabel("chips/s");
        modChipRatePanel.add(chipRateUnitsLabel);
        modPanel.add(modChipRatePanel);
        
        modSymbolAsCodePeriodCheckBox = new JCheckBox("Symbol aligned with code period");
        modSymbolAsCodePeriodCheckBox.setHorizontalAlignment(JTextField.CENTER);
        modPanel.add(modSymbolAsCodePeriodCheckBox);
        // The symbol rate is computed from the cached modChipRate_double and modCodePeriod, not
        // from the text in the chip rate and code period fields, so edits not yet applied are
        // ignored. For example, 1,000,000 chips/s with a period of 1023 gives about 977.5
        // symbols/s. This listener also runs only on clicks, not on setSelected.
        modSymbolAsCodePeriodCheckBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if (modSymbolAsCodePeriodCheckBox.isSelected()){
                    modSymbolRateTextfield.setEnabled(false);
                    // This guard is needed because dividing a double by an int zero does not throw
                    // in Java. It yields Infinity, which would otherwise be shown as the rate.
                    if (modCodePeriod != 0){
                        modSymbolRateTextfield.setText(df.format(modChipRate_double / modCodePeriod));
                    }
                    else{
                        modSymbolRateTextfield.setText("div by 0");
                    }
                }
                else{
                    modSymbolRateTextfield.setEnabled(true);
                    // Unchecking restores the cached modSymbolRate_double, not the text the field
                    // held before it was checked.
                    modSymbolRateTextfield.setText(df.format(modSymbolRate_double));
                }
            }
        });
        
        modSymbolRatePanel = new JPanel();
        modSymbolRatePanel.add(new JLabel("Symbol rate:"));
        modSymbolRateTextfield = new JTextField(10);
        modSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
        modSymbolRatePanel.add(modSymbolRateTextfield);
        modSymbolRatePanel.add(new JLabel("Symbols/s"));
        modPanel.add(modSymbolRatePanel);
        
        JPanel modCodePeriodPanel = new JPanel();
        modCodePeriodPanel.add(new JLabel("Code period:"));
        modCodePeriodTextfield = new JTextField(10);
        modCodePeriodTextfield.setHorizontalAlignment(JTextField.RIGHT);
        modCodePeriodPanel.add(modCodePeriodTextfield);
        modPanel.add(modCodePeriodPanel);
        
        JPanel modCodeTypePanel = new JPanel();
        modCodeTypePanel.add(new JLabel("Code Type:"));
        modCodeTypeComboBox = new JComboBox();
        modCodeTypePanel.add(modCodeTypeComboBox);
        modPanel.add(modCodeTypePanel);
        String[] modCodeTypeOptions = {"Undefined", "Gold code", "Maximal length sequence", "Barker code"};
        // The items are added before the listener at 415 is registered. Adding the first item to
        // an empty JComboBox selects it and fires an action event. If the listener were attached
        // first, it would run while modPoly1Textfield and the other polynomial fields were still
        // null.
        for (int i=0;i < modCodeTypeOptions.length; i++){
            modCodeTypeComboBox.addItem(modCodeTypeOptions[i]);
        }
        //action listener to enable only the polynomial fields used by the selected code type
        modCodeTypeComboBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {              
                if (modCodeTypeComboBox.getSelectedIndex() == 1){
                    modPoly1Textfield.setEnabled(true);
                    modPoly2Textfield.setEnabled(true);
                    modg1g2OffsetTextfield.setEnabled(true);
                }
                else if (modCodeTypeComboBox.getSelectedIndex() == 2){
                    modPoly1Textfield.setEnabled(true);
                    modPoly2Textfield.setEnabled(false);
                    modg1g2OffsetTextfield.setEnabled(false);
                }
                else{
                    modPoly1Textfield.setEnabled(false);
                    modPoly2Textfield.setEnabled(false);
                    modg1g2OffsetTextfield.setEnabled(false);
                }
            }
        });
        
        JPanel modPoly1Panel = new JPanel();
        modPoly1Panel.add(new JLabel("Polynomial G1:"));
        modPoly1Textfield = new JTextField(10);
        modPoly1Textfield.setHorizontalAlignment(JTextField.RIGHT);
        modPoly1Panel.add(modPoly1Textfield);
        modPoly1Panel.add(new JLabel("Hex"));
        modPanel.add(modPoly1Panel);
        
        JPanel modPoly2Panel = new JPanel();
        modPoly2Panel.add(new JLabel("Polynomial G2:"));
        modPoly2Textfield = new JTextField(10);
        modPoly2Textfield.setHorizontalAlignment(JTextField.RIGHT);
        modPoly2Panel.add(modPoly2Textfield);
        modPoly2Panel.add(new JLabel("Hex"));
        modPanel.add(modPoly2Panel);
        
        JPanel modg1g2OffsetPanel = new JPanel();
        modg1g2OffsetPanel.add(new JLabel("G1/G2 offset:"));
        modg1g2OffsetTextfield = new JTextField(10);
        modg1g2OffsetTextfield.setHorizontalAlignment(JTextField.RIGHT);
        modg1g2OffsetPanel.add(modg1g2OffsetTextfield);
        modg1g2OffsetPanel.add(new JLabel("bits"));
        modPanel.add(modg1g2OffsetPanel);
        
        JPanel modCenterFrequencyPanel = new JPanel();
        modCenterFrequencyPanel.add(new JLabel("Center frequency:"));
        modPanel.add(modCenterFrequencyPanel);
        modCenterFrequencyTextfield = new JTextField(9);
        modCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
        modCenterFrequencyPanel.add(modCenterFrequencyTextfield);
        modCenterFrequencyPanel.add(new JLabel("Hz"));
        
        JPanel modulationPanel = new JPanel();
        modulationPanel.add(new JLabel("Modulation:"));
        modulationComboBox = new JComboBox();
        modulationPanel.add(modulationComboBox);
        modPanel.add(modulationPanel);
        String[] modulationOptions = {"undefined", "BPSK", "QPSK"};
        for (int i=0;i < modulationOptions.length; i++){
            modulationComboBox.addItem(modulationOptions[i]);
        }
        
        JPanel signalAmplitudePanel = new JPanel();
        signalAmplitudePanel.add(new JLabel("Signal amplitude:"));
        modPanel.add(signalAmplitudePanel);
        modSignalAmplitudeTextfield = new JTextField(9);
        modSignalAmplitudeTextfield.setHorizontalAlignment(JTextField.RIGHT);
        signalAmplitudePanel.add(modSignalAmplitudeTextfield);
        signalAmplitudePanel.add(new JLabel("range 0-65536"));
        
        JPanel noiseAmplitudePanel = new JPanel();
        noiseAmplitudePanel.add(new JLabel("Noise amplitude:"));
        modPanel.add(noiseAmplitudePanel);
        noiseAmplitudeTextfield = new JTextField(9);
        noiseAmplitudeTextfield.setHorizontalAlignment(JTextField.RIGHT);
        noiseAmplitudePanel.add(noiseAmplitudeTextfield);
        noiseAmplitudePanel.add(new JLabel("range 0-65536"));

        JPanel modInputSelectionPanel = new JPanel();
        modInputSelectionPanel.add(new JLabel("Input Selection:"));
        modInputSelectionComboBox = new JComboBox();
        modInputSelectionPanel.add(modInputSelectionComboBox);
        modPanel.add(modInputSelectionPanel);
        String[] inputSelectionOptions = {"Undefined", "IP router WAN interface", "Test mode:internal PRBS-11 test sequence", "Test mode:unmodulated carrier"};
        for (int i=0;i < inputSelectionOptions.length; i++){
            modInputSelectionComboBox.addItem(inputSelectionOptions[i]);
        }
        
        modSpectrumInversionCheckBox = new JCheckBox("Tx spectrum inversion");
        modSpectrumInversionCheckBox.setHorizontalAlignment(JTextField.CENTER);
        modPanel.add(modSpectrumInversionCheckBox);
        
        JPanel TPCencoderPanel = new JPanel();
        TPCencoderPanel.add(new JLabel("TPC encoder:"));
        TPCencoderComboBox = new JComboBox();
        TPCencoderPanel.add(TPCencoderComboBox);
        modPanel.add(TPCencoderPanel);
        // This list has the same five options in the same order as TPCdecoderOptions, with index 0
        // bypassed in both.
        String[] TPCencoderOptions = {"bypassed", "rate 0.793 / 4096-bit block", "rate 0.723 / 2048-bit block", "rate 0.660 / 1024-bit block", "rate 0.558 / 512-bit block"};
        for (int i=0;i < TPCencoderOptions.length; i++){
            TPCencoderComboBox.addItem(TPCencoderOptions[i]);
        } 


        //**Demodulation panel**
        demodPanel.setLayout(new GridLayout(7,2));
        
        // This is the first of thirteen controls in the 7 by 2 demodulation grid, so one cell
        // stays empty. Add order sets each control's cell.
        JPanel demodCenterFrequencyPanel = new JPanel();
        demodCenterFrequencyPanel.add(new JLabel("Input center frequency:"));
        demodCenterFrequencyTextfield = new JTextField(9);
        demodCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
        demodCenterFrequencyPanel.add(demodCenterFrequencyTextfield);
        demodCenterFrequencyPanel.add(new JLabel("Hz"));
        demodPanel.add(demodCenterFrequencyPanel);

        JPanel agcResponseTimePanel = new JPanel();
        agcResponseTimePanel.add(new JLabel("AGC response time:"));
        agcResponseTimeTextfield = new JTextField(2);
        agcResponseTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
        agcResponseTimeTextfield.setToolTipText("range 0 - 14. Depends on RF front-end hardware and chip rate. Please check for AGC stability");
        agcResponseTimePanel.add(agcResponseTimeTextfield);
        agcResponseTimePanel.add(new JLabel("0 - 14"));
        demodPanel.add(agcResponseTimePanel);
        
        JPanel demodChipRatePanel = new JPanel();
        demodChipRatePanel.add(new JLabel("Chip rate:"));
        demodChipRateTextfield = new JTextField(10);
        demodChipRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
        demodChipRatePanel.add(demodChipRateTextfield);
        demodChipRatePanel.add(new JLabel("Chips/s"));
        demodPanel.add(demodChipRatePanel);
        
        JPanel demodSymbolRatePanel = new JPanel();
        demodSymbolRatePanel.add(new JLabel("Symbol rate:"));
        demodSymbolRateTextfield = new JTextField(10);
        demodSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
        demodSymbolRatePanel.add(demodSymbolRateTextfield);
        demodSymbolRatePanel.add(new JLabel("Symbols/s"));
        demodPanel.add(demodSymbolRatePanel);
        
        JPanel demodCodePeriodPanel = new JPanel();
        demodCodePeriodPanel.add(new JLabel("Code period:"));
        demodCodePeriodTextfield = new JTextField(10);
        demodCodePeriodTextfield.setHorizontalAlignment(JTextField.RIGHT);
        demodCodePeriodPanel.add(demodCodePeriodTextfield);
        demodCodePeriodPanel.add(new JLabel("chips"));
        demodPanel.add(demodCodePeriodPanel);
        
        JPanel codeTypePanel = new JPanel();
        codeTypePanel.add(new JLabel("Code Type:"));
        demodCodeTypeComboBox = new JComboBox();
        codeTypePanel.add(demodCodeTypeComboBox);
        demodPanel.add(codeTypePanel);
        String[] demodCodeTypeOptions = {"Undefined", "Gold code", "Maximal length sequence", "Barker code"};
        // The items are added before the listener below is registered. Otherwise the selection
        // made by the first addItem would fire it while demodG1Textfield and the other polynomial
        // fields were still null.
        for (int i=0;i < demodCodeTypeOptions.length; i++){
            demodCodeTypeComboBox.addItem(demodCodeTypeOptions[i]);
        }
        //action listener to enable only the polynomial fields used by the selected code type
        demodCodeTypeComboBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {              
                if (demodCodeTypeComboBox.getSelectedIndex() == 1) {
                    demodG1Textfield.setEnabled(true);
                    demodG2Textfield.setEnabled(true);
                    demodG1G2OffsetTextfield.setEnabled(true);			              	                    
                }
                else if (demodCodeTypeComboBox.getSelectedIndex() == 2) {
                    demodG1Textfield.setEnabled(true);
                    demodG2Textfield.setEnabled(false);
                    demodG1G2OffsetTextfield.setEnabled(false);	
                }
                else {
                    demodG1Textfield.setEnabled(false);
                    demodG2Textfield.setEnabled(false);
                    demodG1G2OffsetTextfield.setEnabled(false);
                }
            }
        });
        
        JPanel demodG1Panel = new JPanel();
        demodG1Panel.add(new JLabel("Polynomial G1:"));
        demodG1Textfield = new JTextField(10);
        demodG1Textfield.setHorizontalAlignment(JTextField.RIGHT);
        demodG1Panel.add(demodG1Textfield);
        demodG1Panel.add(new JLabel("Hex"));
        demodPanel.add(demodG1Panel);
        
        JPanel demodG2Panel = new JPanel();
        demodG2Panel.add(new JLabel("Polynomial G2:"));
        demodG2Textfield = new JTextField(10);
        demodG2Textfield.setHorizontalAlignment(JTextField.RIGHT);
        demodG2Panel.add(demodG2Textfield);
        demodG2Panel.add(new JLabel("Hex"));
        demodPanel.add(demodG2Panel);
        
        JPanel demodG1G2OffsetPanel = new JPanel();
        demodG1G2OffsetPanel.add(new JLabel("G1/G2 offset:"));
        demodG1G2OffsetTextfield = new JTextField(10);
        demodG1G2OffsetTextfield.setHorizontalAlignment(JTextField.RIGHT);
        demodG1G2OffsetPanel.add(demodG1G2OffsetTextfield);
        demodG1G2OffsetPanel.add(new JLabel("bits"));
        demodPanel.add(demodG1G2OffsetPanel);

        JPanel demodSpectrumInversionCheckBoxPanel = new JPanel();
        demodSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
        demodSpectrumInversionCheckBoxPanel.add(demodSpectrumInversionCheckBox);
        demodPanel.add(demodSpectrumInversionCheckBoxPanel);
        
        JPanel decodingPanel = new JPanel();
        decodingPanel.add(new JLabel("Symbol decoding:"));
        decodingComboBox = new JComboBox();
        decodingPanel.add(decodingComboBox);
        demodPanel.add(decodingPanel);
        // Unlike modulationOptions, this list has no "undefined" first entry. BPSK is therefore
        // index 0 here but index 1 in the modulation box.
        String[] decodingOptions = {"BPSK", "QPSK"};
        for (int i=0;i < decodingOptions.length; i++){
            decodingComboBox.addItem(decodingOptions[i]);
        }

        JPanel freqAcqRangePanel = new JPanel();
        freqAcqRangePanel.add(new JLabel("Frequency acquisition range:"));
        demodFreqAcqRangeTextfield = new JTextField(10);
        demodFreqAcqRangeTextfield.setHorizontalAlignment(JTextField.RIGHT);
        freqAcqRangePanel.add(demodFreqAcqRangeTextfield);
        freqAcqRangePanel.add(new JLabel("Hz"));
        demodPanel.add(freqAcqRangePanel);
        
        JPanel TPCdecoderPanel = new JPanel();
        TPCdecoderPanel.add(new JLabel("TPC decoder:"));
        TPCdecoderComboBox = new JComboBox();
        TPCdecoderPanel.add(TPCdecoderComboBox);
        demodPanel.add(TPCdecoderPanel);
        String[] TPCdecoderOptions = {"bypassed", "rate 0.793 / 4096-bit block", "rate 0.723 / 2048-bit block", "rate 0.660 / 1024-bit block", "rate 0.558 / 512-bit block"};
        for (int i=0;i < TPCdecoderOptions.length; i++){
            TPCdecoderComboBox.addItem(TPCdecoderOptions[i]);
        }


        //**IP Network panel**
        networkPanel.setLayout(new GridLayout(3,1));

        JPanel lanPanel = new JPanel();
        // GridLayout fills row by row in add order. The two placeholders therefore put the default
        // gateway and the forwarding checkboxes in the right-hand column under the LAN2 entries,
        // with empty cells on the left.
        lanPanel.setLayout(new GridLayout(4,2));
        lanPanel.setBorder(new TitledBorder(new EtchedBorder(),"LAN") );
        networkPanel.add(lanPanel);
        
        IP1AddressPanel = new JPanel();
        IP1AddressPanel.add(new JLabel("LAN1 IP address:"));
        lanPanel.add(IP1AddressPanel);
        IP1addressField = new IPAddressTextFieldCollection("IP1 address",false);
        IP1AddressPanel.add(IP1addressField);//IP address

        IP2AddressPanel = new JPanel();
        IP2AddressPanel.add(new JLabel("LAN2 IP address:"));
        lanPanel.add(IP2AddressPanel);
        IP2addressField = new IPAddressTextFieldCollection("IP2 address",false);
        IP2AddressPanel.add(IP2addressField);//IP address
        // Only leaving the third part of the LAN2 address calls getDhcpServerBaseAddr. Edits to
        // the other parts, or to the LAN1 address, do not.
        IP2addressField.textField3.addFocusListener(new FocusListener(){
		public void focusGained(FocusEvent e){;}
		public void focusLost(FocusEvent e){
                        getDhcpServerBaseAddr();
		}
	});	
        
        subnetMask1Panel = new JPanel();
        subnetMask1Panel.add(new JLabel("Subnet1 mask:"));
        lanPanel.add(subnetMask1Panel);
        subnetMask1Field = new IPAddressTextFieldCollection("Subnet1 mask",false);
        subnetMask1Panel.add(subnetMask1Field);
        
        subnetMask2Panel = new JPanel();
        subnetMask2Panel.add(new JLabel("Subnet2 mask:"));
        lanPanel.add(subnetMask2Panel);
        subnetMask2Field = new IPAddressTextFieldCollection("Subnet2 mask",false);
        subnetMask2Panel.add(subnetMask2Field);
        
        lanPanel.add(new JLabel(""));//just placeholding

        defaultGatewayPanel = new JPanel();
        defaultGatewayPanel.add(new JLabel("Default gateway2:"));
        lanPanel.add(defaultGatewayPanel);
        defaultGatewayField = new IPAddressTextFieldCollection("Default gateway2",false);
        defaultGatewayPanel.add(defaultGatewayField);
        
        lanPanel.add(new JLabel(""));//just placeholding
        
        JPanel IPForwardingPanel = new JPanel();
        IPForwardingCheckBox1 = new JCheckBox("IP multicast");
        IPForwardingCheckBox2 = new JCheckBox("IP directed broadcast");
        IPForwardingCheckBox3 = new JCheckBox("IP broadcast");
        IPForwardingCheckBox1.setToolTipText("Uncheck all for higher security");
        IPForwardingCheckBox2.setToolTipText("Uncheck all for higher security");
        IPForwardingCheckBox3.setToolTipText("Uncheck all for higher security");
        IPForwardingPanel.add(IPForwardingCheckBox1);
        IPForwardingPanel.add(IPForwardingCheckBox2);
        IPForwardingPanel.add(IPForwardingCheckBox3);
        lanPanel.add(IPForwardingPanel);
        
        //Bandwidth Quota user interface
        JPanel qosPanel = new JPanel();
        // There are five classes, one row each: an editable percentage on the left and a read-only
        // bits/s field on the right.
        qosPanel.setLayout(new GridLayout(5,2));
        qosPanel.setBorder(new TitledBorder(new EtchedBorder(),"QoS Bandwidth Management") );
        networkPanel.add(qosPanel);
        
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
        // This field is read-only, and nothing in this dialog writes to it.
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
        
        //DHCP SERVER user interface
        JPanel dhcpServerPanel = new JPanel();
        // The six cells hold the enable checkbox and the five panels it shows or hides.
        dhcpServerPanel.setLayout(new GridLayout(3,2));
        dhcpServerPanel.setBorder(new TitledBorder(new EtchedBorder(),"DHCP SERVER") );
        networkPanel.add(dhcpServerPanel);
        
        dhcpServerEnableCheckBox = new JCheckBox("DHCP server enable ");
        dhcpServerPanel.add(dhcpServerEnableCheckBox);
        // A checkbox's ActionListener runs only on user clicks, not on setSelected. Setting the
        // box from code therefore leaves the five panels at whatever visibility they had, and they
        // start out visible. The panels referred to here are created further down, which works
        // because the listener cannot fire before construction ends.
        dhcpServerEnableCheckBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if (dhcpServerEnableCheckBox.isSelected()){
                    dhcpServerBaseAddrPanel.setVisible(true);
                    dhcpServerNaddrPanel.setVisible(true);
                    dhcpServerLeaseTimePanel.setVisible(true);
                    dhcpServerRouterAddrPanel.setVisible(true);
                    dhcpServerDnsAddrPanel.setVisible(true);
                }
                else{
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
        dhcpServerBaseAddrField = new IPAddressTextFieldCollection("Default gateway",false);
        dhcpServerBaseAddrPanel.add(dhcpServerBaseAddrField);
        
        dhcpServerNaddrPanel = new JPanel();
        dhcpServerNaddrPanel.add(new JLabel("IP pool size:"));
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
        dhcpServerRouterAddrField = new IPAddressTextFieldCollection("router",false);
        dhcpServerRouterAddrPanel.add(dhcpServerRouterAddrField);
        
        dhcpServerDnsAddrPanel = new JPanel();
        dhcpServerDnsAddrPanel.add(new JLabel("DNS address:"));
        dhcpServerPanel.add(dhcpServerDnsAddrPanel);
        dhcpServerDnsAddrField = new IPAddressTextFieldCollection("dns",false);
        dhcpServerDnsAddrPanel.add(dhcpServerDnsAddrField);
                
                
        //Now the user buttons
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
        mainPanel.add(buttonPanel);

        JButton defaultButton = new JButton("Restore Default");
        defaultButton.setPreferredSize(new Dimension(120,30));
        buttonPanel.add(defaultButton);
        defaultButton.addActionListener(new ActionListener(){
                        public void actionPerformed(ActionEvent e) {
                                messageToBeDisplayedRaw="This action will erase the current configuration. Continue?";
                                errorDialogTitle="Confirm resetting to default configuration";
                                // showConfirmDialog returns 0 for Yes. No returns 1 and closing
                                // the confirm window returns -1, and both leave the configuration
                                // untouched.
                                int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
                                if (optionDialogResponse == 0){//yes
                                    // The reset comes first and the refresh after it, so the
                                    // fields show the default values rather than the ones being
                                    // replaced.
                                    resetDefaultConfig();
                                    refreshBasicSettingsDialog();
                                }
                        }
        });
        

        // This width is shared by Apply, Ok, Advanced and Cancel. Restore Default is wider, at
        // 120, to fit its label.
        int horizButtonSize = 75;
        
        JButton applyButton = new JButton("Apply");
        applyButton.setPreferredSize(new Dimension(horizButtonSize,30));
        buttonPanel.add(applyButton);
        applyButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
                // The flag is shared through MainFrame. While any Apply, Ok or Advanced worker
                // runs, further clicks on these three buttons are ignored, and only finished()
                // clears it. The check and the set both run on the event thread, so two listeners
                // cannot pass the check together. Restore Default and Cancel do not look at the
                // flag.
                if (!MainFrame.aButtonIsAlreadyPressed){ //if another button isn't already pressed
                        MainFrame.aButtonIsAlreadyPressed = true;

                        //create a thread to apply the settings
                        SwingWorker swingWorker = new SwingWorker() {

                                // settingsExecute runs in the worker's construct rather than
                                // directly in the listener, so the event thread is not held for
                                // the whole apply.
                                public Object construct() {
                                        settingsExecute(false);//false as this is Apply button
                                return "";
                                }

                                public void finished() {
                                        MainFrame.aButtonIsAlreadyPressed = false;
                                }

                        };

                        //now kick-off!
                        swingWorker.start();
                }
        }
        });
        
        JButton okButton = new JButton("Ok");
        okButton.setPreferredSize(new Dimension(horizButtonSize,30));
        buttonPanel.add(okButton);
        okButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
                if (!MainFrame.aButtonIsAlreadyPressed){ //if another button isn't already pressed
                        MainFrame.aButtonIsAlreadyPressed = true;

                        //create a thread to apply the settings
                        SwingWorker swingWorker = new SwingWorker() {

                                public Object construct() {
                                        settingsExecute(true);//true as this is Ok button
                                return "";
                                }

                                public void finished() {
                                        MainFrame.aButtonIsAlreadyPressed = false;
                                }

                        };

                        //now kick-off!
                        swingWorker.start();
                }
        }
        });

        JButton advanceButton = new JButton("Advanced");
        advanceButton.setPreferredSize(new Dimension(horizButtonSize,30));
        buttonPanel.add(advanceButton);
        advanceButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
                if (!MainFrame.aButtonIsAlreadyPressed){ //if another button isn't already pressed
                        MainFrame.aButtonIsAlreadyPressed = true;

                        //create a thread to switch to the advanced settings dialog
                        SwingWorker swingWorker = new SwingWorker() {

                                public Object construct() {
                                        //open the settings dialog, then close & dispose of the basic settings dialog
                                        SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
                                        closeAndDisposeBasicSettingsDialog();
                                return "";
                                }

                                public void finished() {
                                        MainFrame.aButtonIsAlreadyPressed = false;
                                }

                        };

                        //now kick-off!
                        swingWorker.start();
                }
        }
        });
        
        JButton cancelButton = new JButton("Cancel");
        cancelButton.setPreferredSize(new Dimension(horizButtonSize,30));
        buttonPanel.add(cancelButton);
        cancelButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
                // Cancel only hides the dialog, so anything typed stays in the fields. The next
                // opening reloads the control registers and refreshes the fields before showing it
                // again.
                basicSettingsDialog.setVisible(false);
        }
        });


        // pack must come before the centring below, because the centring reads the packed width
        // and height.
        basicSettingsDialog.pack();//packs according to biggest component size
        basicSettingsDialog.setResizable(true);

        //Centre dialog
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // For example, a 1920-pixel-wide screen and an 800-pixel-wide dialog give x = 560.
        int x = (int) (d.getWidth() - basicSettingsDialog.getWidth()) / 2;
        int y = (int) (d.getHeight() - basicSettingsDialog.getHeight()) / 2;
        basicSettingsDialog.setLocation(x,y);


    }//if basicSettingsDialog==null

    //get the up-to-date parameter settings
    getAllControlRegs();

    //refresh dialog box values from parameter saved data.
    refreshBasicSettingsDialog();
    
    //finally show the dialog
    basicSettingsDialog.setVisible(true);

}


}
