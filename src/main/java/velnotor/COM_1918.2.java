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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class is the settings module whose basicSettingsDialog method builds a four-tab dialog
 * covering RF, modulation, demodulation and IP network settings. The dialog is built once and then
 * reused.
 */
class COM_1918 extends VelnoTor_Module
{

    /**
     * This holds the selected node's address, zero padded to width 3, and is set on each call to
     * basicSettingsDialog.
     */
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
    private JComboBox lnbSupplyComboBox;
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
    private JCheckBox txFecEnableCheckBox;
    private JComboBox modulationComboBox;
    private JComboBox modInputSelectionComboBox;
    /**
     * modChipRate_double and modCodePeriod are cached values used by the symbol-alignment
     * listener. They are not read back from the text fields.
     */
    private double modChipRate_double;
    private int modCodePeriod;
    /**
     * This starts at 0.0, so unchecking the alignment box before it is set shows a formatted zero.
     */
    private double modSymbolRate_double = 0.0;
    private JPanel convEncoderPanel;
    private JComboBox convEncoderComboBox;
    private JPanel TCencoderPanel;
    private JComboBox TCencoderComboBox;
    private JCheckBox modFilterBypassCheckBox;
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
    private JCheckBox rxFecEnableCheckBox;
    private JPanel TCdecoderPanel;
    private JComboBox TCdecoderComboBox;
    private JPanel viterbiDecoderPanel;
    private JComboBox viterbiDecoderComboBox;
    private JPanel macAddrPanel;
    private JTextField macAddrTextField;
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
    private JCheckBox IPForwardingCheckBox1;
    private JCheckBox IPForwardingCheckBox2;
    private JCheckBox IPForwardingCheckBox3;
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
    /**
     * The title is reused for the confirm box shown by Restore Default.
     */
    private String errorDialogTitle;


    /**
     * Creates (on first use) and shows the basic settings dialog
     */
    public void basicSettingsDialog()
    {
        // This is recomputed on every call, not only at creation, so it follows whichever tree
        // node is selected now, padded to a width of 3.
        addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);

        //************ The method for creating the dialog *********************************
        // Create the basic settings jdialog
        if(basicSettingsDialog == null)
        {

            // The third argument false makes the dialog non-modal.
            basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);  // 3rd argument makes dialog non-modal
            // Hiding instead of disposing keeps basicSettingsDialog non-null, so the window close
            // box does not force a rebuild.
            basicSettingsDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            basicSettingsDialog.getContentPane().add(mainPanel);

            tabbedPane = new JTabbedPane();
            JPanel rfPanel = new JPanel();
            JPanel modPanel = new JPanel();
            JPanel demodPanel = new JPanel();
            JPanel networkPanel = new JPanel();
            // Tabs are indexed 0 to 3 in the order they are added here.
            tabbedPane.addTab("RF frequencies", null, rfPanel, "RF configuration");
            tabbedPane.addTab("Modulation & FEC encoding", null, modPanel, "Modulator configuration");
            tabbedPane.addTab("Demodulation & FEC decoding", null, demodPanel, "Demodulator configuration");
            tabbedPane.addTab("IP network", null, networkPanel, "IP network configuration");
            mainPanel.add(tabbedPane);



            //************ RF frequencies tab **************************************************************
            rfPanel.setLayout(new BoxLayout(rfPanel, BoxLayout.Y_AXIS));
            // RF Frequencies
            JPanel txPanel = new JPanel();
            // The 2x2 grid holds exactly the four transmitter panels, in the order they are added.
            txPanel.setLayout(new GridLayout(2, 2));
            txPanel.setBorder(new TitledBorder(new EtchedBorder(), "Transmitter"));
            rfPanel.add(txPanel);

            JPanel txFrequencyIndexPanel = new JPanel();
            txFrequencyIndexPanel.add(new JLabel("Frequency index:"));
            txFreqIndexTextfield = new JTextField(5);
            txFreqIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
            txFrequencyIndexPanel.add(txFreqIndexTextfield);
            // The range labels here and below are guidance only. Nothing in this dialog checks the
            // typed value against them.
            txFrequencyIndexPanel.add(new JLabel("[0-7]"));
            txFreqIndexTextfield.setToolTipText("Select a frequency index between 0 and 7");
            txPanel.add(txFrequencyIndexPanel);
            // Losing focus always calls set_creg6(0), even when the text was not changed.
            txFreqIndexTextfield.addFocusListener(new FocusListener()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                }

                @Override
                public void focusLost(FocusEvent e)
                {
                    //  OK to set frequency index after changing it in text field
                    set_creg6(0);
                }
            });



            JPanel txFreqPanel = new JPanel();
            txFreqPanel.add(new JLabel("RF frequency:"));
            txPanel.add(txFreqPanel);
            txFreqTextfield = new JTextField(8);
            // The RF frequency is display only. The user changes it by choosing a frequency index,
            // and the field is filled elsewhere.
            txFreqTextfield.setEditable(false);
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









            // RX

            JPanel rxPanel = new JPanel();
            // The 4x2 grid takes the eight panels below in add order: index, frequency, LNA, RF
            // gain, IF gain, RF AGC, IF AGC and LNB supply.
            rxPanel.setLayout(new GridLayout(4, 2));
            rxPanel.setBorder(new TitledBorder(new EtchedBorder(), "Receiver"));
            rfPanel.add(rxPanel);

            JPanel rxFrequencyIndexPanel = new JPanel();
            rxFrequencyIndexPanel.add(new JLabel("Frequency index:"));
            rxFreqIndexTextfield = new JTextField(5);
            rxFreqIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
            rxFrequencyIndexPanel.add(rxFreqIndexTextfield);
            rxFrequencyIndexPanel.add(new JLabel("[0-7]"));
            rxFreqIndexTextfield.setToolTipText("Select a frequency index between 0 and 7");
            rxPanel.add(rxFrequencyIndexPanel);
            // The receive index field makes the same set_creg6(0) call as the transmit field, so
            // leaving either one triggers it.
            rxFreqIndexTextfield.addFocusListener(new FocusListener()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                }

                @Override
                public void focusLost(FocusEvent e)
                {
                    //  OK to set frequency index after changing it in text field
                    set_creg6(0);
                }
            });



            JPanel rxFreqPanel = new JPanel();
            rxFreqPanel.add(new JLabel("RF frequency:"));
            rxPanel.add(rxFreqPanel);
            rxFreqTextfield = new JTextField(8);
            // The receive RF frequency is display only, like the transmit one.
            rxFreqTextfield.setEditable(false);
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
            String[] rxRF_AGC_Options =
                    { "Fixed RF rx gain", "AGC on" };
            for(int i = 0; i < rxRF_AGC_Options.length; i++)
            {
                rxRF_AGC_ComboBox.addItem(rxRF_AGC_Options[i]);
            }


            JPanel rxIF_AGC_TypePanel = new JPanel();
            rxIF_AGC_TypePanel.add(new JLabel("IF AGC:"));
            rxIF_AGC_ComboBox = new JComboBox();
            rxIF_AGC_TypePanel.add(rxIF_AGC_ComboBox);
            rxPanel.add(rxIF_AGC_TypePanel);
            String[] rxIF_AGC_Options =
                    { "Fixed IF rx gain", "AGC on" };
            for(int i = 0; i < rxIF_AGC_Options.length; i++)
            {
                rxIF_AGC_ComboBox.addItem(rxIF_AGC_Options[i]);
            }


            JPanel lnbSupplyPanel = new JPanel();
            lnbSupplyPanel.add(new JLabel("LNB supply:"));
            lnbSupplyComboBox = new JComboBox();
            lnbSupplyPanel.add(lnbSupplyComboBox);
            rxPanel.add(lnbSupplyPanel);
            String[] lnbSupplyOptions =
                    { "Off", "+13VDC", "+18VDC" };
            for(int i = 0; i < lnbSupplyOptions.length; i++)
            {
                lnbSupplyComboBox.addItem(lnbSupplyOptions[i]);
            }

            JPanel miscPanel = new JPanel();
            // The 4x2 grid holds frequencies 0 to 7, filled row by row in add order.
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

            //******** end of RF tab panel across *****************************************







            //************ Modulation tab **************************************************************
            modPanel.setLayout(new GridLayout(0, 2));

            // Chip rate
            JPanel modChipRatePanel = new JPanel();
            // The tab uses a two-column grid with as many rows as needed. Each panel fills the
            // next cell left to right, so the add order below sets where it appears.
            modChipRatePanel.add(new JLabel("Chip rate:"));
            modChipRateTextfield = new JTextField(10);
            modChipRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
            modChipRatePanel.add(modChipRateTextfield);
            JLabel chipRateUnitsLabel = new JLabel("chips/s");
            modChipRatePanel.add(chipRateUnitsLabel);
            modPanel.add(modChipRatePanel);


            // While this box is ticked, the symbol rate is derived from the chip rate and code
            // period, and its field is disabled.
            modSymbolAsCodePeriodCheckBox = new JCheckBox("Symbol aligned with code period");
            modSymbolAsCodePeriodCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            modPanel.add(modSymbolAsCodePeriodCheckBox);
            // ActionListeners on a check box fire on user clicks and doClick, not on setSelected.
            // Code that ticks this box must also set the symbol rate field's enabled state and
            // text itself.
            modSymbolAsCodePeriodCheckBox.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if(modSymbolAsCodePeriodCheckBox.isSelected())
                    {
                        modSymbolRateTextfield.setEnabled(false);
                        // modCodePeriod is an int whose default is 0. Dividing a double by 0 gives
                        // Infinity or NaN, not an exception. This check shows a readable marker
                        // instead.
                        if(modCodePeriod != 0)
                        {
                            // The derived rate uses the cached modChipRate_double and
                            // modCodePeriod, not the text now typed in the chip rate or code
                            // period fields. For example, 1000000 chips/s with a period of 1023
                            // gives about 977.5 symbols/s, shown through df.
                            modSymbolRateTextfield.setText(df.format(modChipRate_double / modCodePeriod));
                        }
                        else
                        {
                            modSymbolRateTextfield.setText("div by 0");
                        }
                    }
                    else
                    {
                        modSymbolRateTextfield.setEnabled(true);
                        // Unchecking shows the cached modSymbolRate_double again, which starts at
                        // 0.0. A value typed before the box was checked is not kept.
                        modSymbolRateTextfield.setText(df.format(modSymbolRate_double));
                    }
                }
            });



            //Symbol rate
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
            String[] modCodeTypeOptions =
                    { "Undefined", "Gold code", "Maximal length sequence", "Barker code" };
            for(int i = 0; i < modCodeTypeOptions.length; i++)
            {
                modCodeTypeComboBox.addItem(modCodeTypeOptions[i]);
            }
            // The items are added before this listener is attached. It reads the polynomial and
            // offset fields, which are created further down. If the listener were attached first,
            // selecting the first item during construction would run it while those fields are
            // still null.
            modCodeTypeComboBox.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // The index tests depend on the order of modCodeTypeOptions: 1 is Gold code
                    // (G1, G2 and the offset), 2 is maximal length (G1 only), and anything else
                    // disables all three. Reordering the array changes which fields are enabled.
                    if(modCodeTypeComboBox.getSelectedIndex() == 1)  // if gold code then enable poly panels
                    {
                        modPoly1Textfield.setEnabled(true);
                        modPoly2Textfield.setEnabled(true);
                        modg1g2OffsetTextfield.setEnabled(true);
                    }
                    else if(modCodeTypeComboBox.getSelectedIndex() == 2)  // if maximal length sequence then enable G1 only
                    {
                        modPoly1Textfield.setEnabled(true);
                        modPoly2Textfield.setEnabled(false);
                        modg1g2OffsetTextfield.setEnabled(false);
                    }
                    else
                    {
                        modPoly1Textfield.setEnabled(false);
                        modPoly2Textfield.setEnabled(false);
                        modg1g2OffsetTextfield.setEnabled(false);
                    }
                }
            });



            // poly1 for gold code
            JPanel modPoly1Panel = new JPanel();
            modPoly1Panel.add(new JLabel("Polynomial G1:"));
            modPoly1Textfield = new JTextField(10);
            modPoly1Textfield.setHorizontalAlignment(JTextField.RIGHT);
            modPoly1Panel.add(modPoly1Textfield);
            modPoly1Panel.add(new JLabel("Hex"));
            modPanel.add(modPoly1Panel);


            // poly2 for gold code
            JPanel modPoly2Panel = new JPanel();
            modPoly2Panel.add(new JLabel("Polynomial G2:"));
            modPoly2Textfield = new JTextField(10);
            modPoly2Textfield.setHorizontalAlignment(JTextField.RIGHT);
            modPoly2Panel.add(modPoly2Textfield);
            modPoly2Panel.add(new JLabel("Hex"));
            modPanel.add(modPoly2Panel);


            // G1/G2 offset for gold code
            JPanel modg1g2OffsetPanel = new JPanel();
            modg1g2OffsetPanel.add(new JLabel("G1/G2 offset:"));
            modg1g2OffsetTextfield = new JTextField(10);
            modg1g2OffsetTextfield.setHorizontalAlignment(JTextField.RIGHT);
            modg1g2OffsetPanel.add(modg1g2OffsetTextfield);
            modg1g2OffsetPanel.add(new JLabel("bits"));
            modPanel.add(modg1g2OffsetPanel);



            // center frequency

            JPanel modCenterFrequencyPanel = new JPanel();
            modCenterFrequencyPanel.add(new JLabel("Tx center frequency offset:"));
            modPanel.add(modCenterFrequencyPanel);
            modCenterFrequencyTextfield = new JTextField(9);
            modCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
            modCenterFrequencyPanel.add(modCenterFrequencyTextfield);
            modCenterFrequencyPanel.add(new JLabel("Hz"));

            // modulation type
            JPanel modulationPanel = new JPanel();
            modulationPanel.add(new JLabel("Modulation:"));
            modulationComboBox = new JComboBox();
            modulationPanel.add(modulationComboBox);
            modPanel.add(modulationPanel);
            String[] modulationOptions =
                    { "undefined", "BPSK", "QPSK" };
            for(int i = 0; i < modulationOptions.length; i++)
            {
                modulationComboBox.addItem(modulationOptions[i]);
            }

            // modulation amplitude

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
            String[] inputSelectionOptions =
                    { "Undefined", "IP router WAN interface", "Test mode:internal PRBS-11 test sequence", "Test mode:unmodulated carrier", "Test mode:spreading/no data" };
            for(int i = 0; i < inputSelectionOptions.length; i++)
            {
                modInputSelectionComboBox.addItem(inputSelectionOptions[i]);
            }

            JPanel modCheckBoxesPanel = new JPanel();
            modSpectrumInversionCheckBox = new JCheckBox("Tx spectrum inversion");
            modSpectrumInversionCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            modCheckBoxesPanel.add(modSpectrumInversionCheckBox);

            modFilterBypassCheckBox = new JCheckBox("Tx filter bypass");
            modFilterBypassCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            modCheckBoxesPanel.add(modFilterBypassCheckBox);
            modPanel.add(modCheckBoxesPanel);

            txFecEnableCheckBox = new JCheckBox("FEC encoding enabled");
            txFecEnableCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            modPanel.add(txFecEnableCheckBox);

            TCencoderPanel = new JPanel();
            TCencoderPanel.add(new JLabel("Turbo code encoder:"));
            TCencoderComboBox = new JComboBox();
            TCencoderPanel.add(TCencoderComboBox);
            modPanel.add(TCencoderPanel);
            // The turbo decoder list is filled from this array too. Changing it changes both the
            // encoder and decoder choices.
            String[] TCencoderOptions =
                    { "rate 1/3", "rate 1/2", "rate 2/3", "rate 3/4", "rate 4/5", "rate 5/6", "rate 6/7", "rate 7/8" };
            for(int i = 0; i < TCencoderOptions.length; i++)
            {
                TCencoderComboBox.addItem(TCencoderOptions[i]);
            }


            convEncoderPanel = new JPanel();
            convEncoderPanel.add(new JLabel("Convolutional FEC encoder:"));
            convEncoderComboBox = new JComboBox();
            convEncoderPanel.add(convEncoderComboBox);
            modPanel.add(convEncoderPanel);
            String[] convEncoderOptions =
                    { "rate 1/2", "rate 2/3", "rate 3/4", "rate 5/6", "rate 7/8" };
            for(int i = 0; i < convEncoderOptions.length; i++)
            {
                convEncoderComboBox.addItem(convEncoderOptions[i]);
            }

            //******** end of modulation tab panel across *************************************



            //************ demodulation tab ************************************************************
            demodPanel.setLayout(new GridLayout(0, 2));

            // center frequency
            JPanel demodCenterFrequencyPanel = new JPanel();
            // The demodulation tab is also a two-column grid filled in add order.
            demodCenterFrequencyPanel.add(new JLabel("Input center frequency:"));
            demodCenterFrequencyTextfield = new JTextField(9);
            demodCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);
            demodCenterFrequencyPanel.add(demodCenterFrequencyTextfield);
            demodCenterFrequencyPanel.add(new JLabel("Hz"));
            demodPanel.add(demodCenterFrequencyPanel);

            // AGC response time
            JPanel agcResponseTimePanel = new JPanel();
            agcResponseTimePanel.add(new JLabel("AGC response time:"));
            agcResponseTimeTextfield = new JTextField(2);
            agcResponseTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            // The tooltip gives the allowed range of 0 to 14, which matches the label beside the
            // field.
            agcResponseTimeTextfield.setToolTipText("range 0 - 14. Depends on RF front-end hardware and chip rate. Please check for AGC stability");
            agcResponseTimePanel.add(agcResponseTimeTextfield);
            agcResponseTimePanel.add(new JLabel("0 - 14"));
            demodPanel.add(agcResponseTimePanel);


            // Chip rate

            JPanel demodChipRatePanel = new JPanel();
            demodChipRatePanel.add(new JLabel("Chip rate:"));
            demodChipRateTextfield = new JTextField(10);
            demodChipRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
            demodChipRatePanel.add(demodChipRateTextfield);
            demodChipRatePanel.add(new JLabel("Chips/s"));
            demodPanel.add(demodChipRatePanel);



            //Symbol rate
            JPanel demodSymbolRatePanel = new JPanel();
            demodSymbolRatePanel.add(new JLabel("Symbol rate:"));
            demodSymbolRateTextfield = new JTextField(10);
            demodSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
            demodSymbolRatePanel.add(demodSymbolRateTextfield);
            demodSymbolRatePanel.add(new JLabel("Symbols/s"));
            demodPanel.add(demodSymbolRatePanel);

            // code period
            JPanel demodCodePeriodPanel = new JPanel();
            demodCodePeriodPanel.add(new JLabel("Code period:"));
            demodCodePeriodTextfield = new JTextField(10);
            demodCodePeriodTextfield.setHorizontalAlignment(JTextField.RIGHT);
            demodCodePeriodPanel.add(demodCodePeriodTextfield);
            demodCodePeriodPanel.add(new JLabel("chips"));
            demodPanel.add(demodCodePeriodPanel);



            // code type
            JPanel codeTypePanel = new JPanel();
            codeTypePanel.add(new JLabel("Code Type:"));
            demodCodeTypeComboBox = new JComboBox();
            codeTypePanel.add(demodCodeTypeComboBox);
            demodPanel.add(codeTypePanel);
            String[] demodCodeTypeOptions =
                    { "Undefined", "Gold code", "Maximal length sequence", "Barker code" };
            for(int i = 0; i < demodCodeTypeOptions.length; i++)
            {
                demodCodeTypeComboBox.addItem(demodCodeTypeOptions[i]);
            }

            // This is attached after the items for the same reason as the modulator box: the G1,
            // G2 and offset fields it touches do not exist yet at this point.
            demodCodeTypeComboBox.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // This uses the same index mapping as the modulator's code type box, tied to
                    // the order of demodCodeTypeOptions: 1 enables all three fields, 2 enables G1
                    // only, and any other index disables them.
                    if(demodCodeTypeComboBox.getSelectedIndex() == 1)  // if gold code then enable poly panels
                    {
                        demodG1Textfield.setEnabled(true);
                        demodG2Textfield.setEnabled(true);
                        demodG1G2OffsetTextfield.setEnabled(true);
                    }
                    else if(demodCodeTypeComboBox.getSelectedIndex() == 2)  // if maximal length sequence then enable G1 only
                    {
                        demodG1Textfield.setEnabled(true);
                        demodG2Textfield.setEnabled(false);
                        demodG1G2OffsetTextfield.setEnabled(false);
                    }
                    else
                    {
                        demodG1Textfield.setEnabled(false);
                        demodG2Textfield.setEnabled(false);
                        demodG1G2OffsetTextfield.setEnabled(false);
                    }
                }
            });



            // Poly G1 for gold code
            JPanel demodG1Panel = new JPanel();
            demodG1Panel.add(new JLabel("Polynomial G1:"));
            demodG1Textfield = new JTextField(10);
            demodG1Textfield.setHorizontalAlignment(JTextField.RIGHT);
            demodG1Panel.add(demodG1Textfield);
            demodG1Panel.add(new JLabel("Hex"));
            demodPanel.add(demodG1Panel);


            // Poly G2 for gold code
            JPanel demodG2Panel = new JPanel();
            demodG2Panel.add(new JLabel("Polynomial G2:"));
            demodG2Textfield = new JTextField(10);
            demodG2Textfield.setHorizontalAlignment(JTextField.RIGHT);
            demodG2Panel.add(demodG2Textfield);
            demodG2Panel.add(new JLabel("Hex"));
            demodPanel.add(demodG2Panel);


            // Poly G1 and G2 offset for gold code
            JPanel demodG1G2OffsetPanel = new JPanel();
            demodG1G2OffsetPanel.add(new JLabel("G1/G2 offset:"));
            demodG1G2OffsetTextfield = new JTextField(10);
            demodG1G2OffsetTextfield.setHorizontalAlignment(JTextField.RIGHT);
            demodG1G2OffsetPanel.add(demodG1G2OffsetTextfield);
            demodG1G2OffsetPanel.add(new JLabel("bits"));
            demodPanel.add(demodG1G2OffsetPanel);


            // spectrum inversion
            JPanel demodSpectrumInversionCheckBoxPanel = new JPanel();
            demodSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
            demodSpectrumInversionCheckBoxPanel.add(demodSpectrumInversionCheckBox);
            demodPanel.add(demodSpectrumInversionCheckBoxPanel);


            // decoding
            JPanel decodingPanel = new JPanel();
            decodingPanel.add(new JLabel("Symbol decoding:"));
            decodingComboBox = new JComboBox();
            decodingPanel.add(decodingComboBox);
            demodPanel.add(decodingPanel);
            String[] decodingOptions =
                    { "BPSK", "QPSK" };
            for(int i = 0; i < decodingOptions.length; i++)
            {
                decodingComboBox.addItem(decodingOptions[i]);
            }


            // frequency acquisition range
            JPanel freqAcqRangePanel = new JPanel();
            freqAcqRangePanel.add(new JLabel("Frequency acquisition range:"));
            demodFreqAcqRangeTextfield = new JTextField(10);
            demodFreqAcqRangeTextfield.setHorizontalAlignment(JTextField.RIGHT);
            freqAcqRangePanel.add(demodFreqAcqRangeTextfield);
            freqAcqRangePanel.add(new JLabel("Hz"));
            demodPanel.add(freqAcqRangePanel);


            rxFecEnableCheckBox = new JCheckBox("FEC decoding enabled");
            rxFecEnableCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
            demodPanel.add(rxFecEnableCheckBox);

            TCdecoderPanel = new JPanel();
            TCdecoderPanel.add(new JLabel("Turbo code decoder:"));
            TCdecoderComboBox = new JComboBox();
            TCdecoderPanel.add(TCdecoderComboBox);
            demodPanel.add(TCdecoderPanel);
            // The decoder list reuses the encoder's option array, so the two lists always have the
            // same entries at the same indices.
            for(int i = 0; i < TCencoderOptions.length; i++)
            {
                TCdecoderComboBox.addItem(TCencoderOptions[i]);
            }


            viterbiDecoderPanel = new JPanel();
            viterbiDecoderPanel.add(new JLabel("Viterbi decoder:"));
            viterbiDecoderComboBox = new JComboBox();
            viterbiDecoderPanel.add(viterbiDecoderComboBox);
            demodPanel.add(viterbiDecoderPanel);
            // The Viterbi decoder list reuses convEncoderOptions, so its indices match the
            // convolutional encoder's.
            for(int i = 0; i < convEncoderOptions.length; i++)
            {
                viterbiDecoderComboBox.addItem(convEncoderOptions[i]);
            }


            //******** end of demodulation tab panel ***************************

            //******** network tab panel starts here   *************************
            networkPanel.setLayout(new GridLayout(0, 1));
            //***************** LAN1 ********************************************************************************
            JPanel lanPanel = new JPanel();
            // The grid holds exactly eight panels in add order: LAN1 IP, LAN2 IP, subnet 1, subnet
            // 2, MAC, gateway, placeholder, forwarding.
            lanPanel.setLayout(new GridLayout(4, 2));
            lanPanel.setBorder(new TitledBorder(new EtchedBorder(), "LAN"));
            networkPanel.add(lanPanel);

            // IP1 address
            IP1AddressPanel = new JPanel();
            IP1AddressPanel.add(new JLabel("LAN1 IP address:"));
            lanPanel.add(IP1AddressPanel);
            IP1addressField = new IPAddressTextFieldCollection("IP1 address", false);
            // end of initializing IP1 address

            // add IP1 address to subpanel
            IP1AddressPanel.add(IP1addressField);

            // IP2 address

            IP2AddressPanel = new JPanel();
            IP2AddressPanel.add(new JLabel("LAN2 IP address:"));
            lanPanel.add(IP2AddressPanel);
            IP2addressField = new IPAddressTextFieldCollection("IP2 address", false);

            // Only textField3 of the LAN2 address collection has this listener. Edits to the
            // collection's other parts do not call getDhcpServerBaseAddr.
            IP2addressField.textField3.addFocusListener(new FocusListener()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                }

                @Override
                public void focusLost(FocusEvent e)
                {
                    //  OK to get DHCP base address after changing it in text field
                    getDhcpServerBaseAddr();
                }
            });

            // add IP2 address to subpanel
            IP2AddressPanel.add(IP2addressField);


            // subnet1 mask
            subnetMask1Panel = new JPanel();
            subnetMask1Panel.add(new JLabel("Subnet1 mask:"));
            lanPanel.add(subnetMask1Panel);
            subnetMask1Field = new IPAddressTextFieldCollection("Subnet1 mask", false);
            subnetMask1Panel.add(subnetMask1Field);

            // subnet2 mask
            subnetMask2Panel = new JPanel();
            subnetMask2Panel.add(new JLabel("Subnet2 mask:"));
            lanPanel.add(subnetMask2Panel);
            subnetMask2Field = new IPAddressTextFieldCollection("Subnet2 mask", false);
            subnetMask2Panel.add(subnetMask2Field);



            macAddrPanel = new JPanel();
            macAddrPanel.add(new JLabel("MAC address:"));
            macAddrTextField = new JTextField(16);
            // The MAC address is shown read only; the user cannot edit it.
            macAddrTextField.setEditable(false);
            macAddrPanel.add(macAddrTextField);
            macAddrPanel.setToolTipText("Unique MAC address (fixed in hardware)");
            lanPanel.add(macAddrPanel);


            // default gateway
            defaultGatewayPanel = new JPanel();
            defaultGatewayPanel.add(new JLabel("Default gateway2:"));
            lanPanel.add(defaultGatewayPanel);
            defaultGatewayField = new IPAddressTextFieldCollection("Default gateway2", false);
            defaultGatewayPanel.add(defaultGatewayField);

            // This empty label fills the seventh cell of the 4x2 grid, so the forwarding check
            // boxes land in the eighth cell.
            lanPanel.add(new JLabel(""));    // placeholder

            // IP forwarding rules

            JPanel IPForwardingPanel = new JPanel();
            IPForwardingCheckBox1 = new JCheckBox("IP multicast");
            IPForwardingCheckBox2 = new JCheckBox("IP directed broadcast");
            IPForwardingCheckBox3 = new JCheckBox("IP broadcast");
            // All three forwarding boxes share one tooltip.
            IPForwardingCheckBox1.setToolTipText("Uncheck all for higher security");
            IPForwardingCheckBox2.setToolTipText("Uncheck all for higher security");
            IPForwardingCheckBox3.setToolTipText("Uncheck all for higher security");

            IPForwardingPanel.add(IPForwardingCheckBox1);
            IPForwardingPanel.add(IPForwardingCheckBox2);
            IPForwardingPanel.add(IPForwardingCheckBox3);
            lanPanel.add(IPForwardingPanel);
            //************************** end of LAN panel ******************************************************************************

            //***************** QoS panel starts here   ****************************************************************************
            JPanel qosPanel = new JPanel();
            // The 5x2 grid pairs each percentage field with its bits/s field on one row, for EF
            // and AF1 to AF4.
            qosPanel.setLayout(new GridLayout(5, 2));
            qosPanel.setBorder(new TitledBorder(new EtchedBorder(), "QoS Bandwidth Management"));
            networkPanel.add(qosPanel);

            // EF PHB alloc BW
            efBandwidthQuotaPctPanel = new JPanel();
            efBandwidthQuotaPctPanel.add(new JLabel("EF PHB bandwidth quota:"));
            efBandwidthQuotaPctTextField = new JTextField(3);
            efBandwidthQuotaPctTextField.setEditable(true);
            efBandwidthQuotaPctTextField.setHorizontalAlignment(JTextField.RIGHT);
            efBandwidthQuotaPctPanel.add(efBandwidthQuotaPctTextField);
            efBandwidthQuotaPctPanel.add(new JLabel(" %"));
            qosPanel.add(efBandwidthQuotaPctPanel);


            // The bits/s quota fields are read only. Only the percentage fields beside them are
            // editable.
            efBandwidthQuotaBpsPanel = new JPanel();    // quota in bits per second
            efBandwidthQuotaBpsTextField = new JTextField(10);
            efBandwidthQuotaBpsTextField.setEditable(false);
            efBandwidthQuotaBpsTextField.setHorizontalAlignment(JTextField.RIGHT);
            efBandwidthQuotaBpsPanel.add(efBandwidthQuotaBpsTextField);
            efBandwidthQuotaBpsPanel.add(new JLabel(" bits/s"));
            qosPanel.add(efBandwidthQuotaBpsPanel);




            // AF1 PHB alloc BW
            af1BandwidthQuotaPctPanel = new JPanel();
            af1BandwidthQuotaPctPanel.add(new JLabel("AF1 PHB bandwidth quota:"));
            af1BandwidthQuotaPctTextField = new JTextField(3);
            af1BandwidthQuotaPctTextField.setEditable(true);
            af1BandwidthQuotaPctTextField.setHorizontalAlignment(JTextField.RIGHT);
            af1BandwidthQuotaPctPanel.add(af1BandwidthQuotaPctTextField);
            af1BandwidthQuotaPctPanel.add(new JLabel(" %"));
            qosPanel.add(af1BandwidthQuotaPctPanel);

            af1BandwidthQuotaBpsPanel = new JPanel();    // quota in bits per second
            af1BandwidthQuotaBpsTextField = new JTextField(10);
            af1BandwidthQuotaBpsTextField.setEditable(false);
            af1BandwidthQuotaBpsTextField.setHorizontalAlignment(JTextField.RIGHT);
            af1BandwidthQuotaBpsPanel.add(af1BandwidthQuotaBpsTextField);
            af1BandwidthQuotaBpsPanel.add(new JLabel(" bits/s"));
            qosPanel.add(af1BandwidthQuotaBpsPanel);


            // AF2 PHB alloc BW
            af2BandwidthQuotaPctPanel = new JPanel();
            af2BandwidthQuotaPctPanel.add(new JLabel("AF2 PHB bandwidth quota:"));
            af2BandwidthQuotaPctTextField = new JTextField(3);
            af2BandwidthQuotaPctTextField.setEditable(true);
            af2BandwidthQuotaPctTextField.setHorizontalAlignment(JTextField.RIGHT);
            af2BandwidthQuotaPctPanel.add(af2BandwidthQuotaPctTextField);
            af2BandwidthQuotaPctPanel.add(new JLabel(" %"));
            qosPanel.add(af2BandwidthQuotaPctPanel);


            af2BandwidthQuotaBpsPanel = new JPanel();    // quota in bits per second
            af2BandwidthQuotaBpsTextField = new JTextField(10);
            af2BandwidthQuotaBpsTextField.setEditable(false);
            af2BandwidthQuotaBpsTextField.setHorizontalAlignment(JTextField.RIGHT);
            af2BandwidthQuotaBpsPanel.add(af2BandwidthQuotaBpsTextField);
            af2BandwidthQuotaBpsPanel.add(new JLabel(" bits/s"));
            qosPanel.add(af2BandwidthQuotaBpsPanel);



            // AF3 PHB alloc BW
            af3BandwidthQuotaPctPanel = new JPanel();
            af3BandwidthQuotaPctPanel.add(new JLabel("AF3 PHB bandwidth quota:"));
            af3BandwidthQuotaPctTextField = new JTextField(3);
            af3BandwidthQuotaPctTextField.setEditable(true);
            af3BandwidthQuotaPctTextField.setHorizontalAlignment(JTextField.RIGHT);
            af3BandwidthQuotaPctPanel.add(af3BandwidthQuotaPctTextField);
            af3BandwidthQuotaPctPanel.add(new JLabel(" %"));
            qosPanel.add(af3BandwidthQuotaPctPanel);

            af3BandwidthQuotaBpsPanel = new JPanel();    // quota in bits per second
            af3BandwidthQuotaBpsTextField = new JTextField(10);
            af3BandwidthQuotaBpsTextField.setEditable(false);
            af3BandwidthQuotaBpsTextField.setHorizontalAlignment(JTextField.RIGHT);
            af3BandwidthQuotaBpsPanel.add(af3BandwidthQuotaBpsTextField);
            af3BandwidthQuotaBpsPanel.add(new JLabel(" bits/s"));
            qosPanel.add(af3BandwidthQuotaBpsPanel);


            // AF4 PHB alloc BW
            af4BandwidthQuotaPctPanel = new JPanel();
            af4BandwidthQuotaPctPanel.add(new JLabel("AF4 PHB bandwidth quota:"));
            af4BandwidthQuotaPctTextField = new JTextField(3);
            af4BandwidthQuotaPctTextField.setEditable(true);
            af4BandwidthQuotaPctTextField.setHorizontalAlignment(JTextField.RIGHT);
            af4BandwidthQuotaPctPanel.add(af4BandwidthQuotaPctTextField);
            af4BandwidthQuotaPctPanel.add(new JLabel(" %"));
            qosPanel.add(af4BandwidthQuotaPctPanel);

            af4BandwidthQuotaBpsPanel = new JPanel();    // quota in bits per second
            af4BandwidthQuotaBpsTextField = new JTextField(10);
            af4BandwidthQuotaBpsTextField.setEditable(false);
            af4BandwidthQuotaBpsTextField.setHorizontalAlignment(JTextField.RIGHT);
            af4BandwidthQuotaBpsPanel.add(af4BandwidthQuotaBpsTextField);
            af4BandwidthQuotaBpsPanel.add(new JLabel(" bits/s"));
            qosPanel.add(af4BandwidthQuotaBpsPanel);


            //********************* end of QoS Bandwidth Management Panel  **************************************************************


            //********************* DHCP Server Panel starts here ***********************************************************************
            JPanel dhcpServerPanel = new JPanel();
            // The 3x2 grid holds the enable box plus the five DHCP panels, in add order.
            dhcpServerPanel.setLayout(new GridLayout(3, 2));
            dhcpServerPanel.setBorder(new TitledBorder(new EtchedBorder(), "DHCP SERVER"));
            networkPanel.add(dhcpServerPanel);

            // DHCP server enable
            dhcpServerEnableCheckBox = new JCheckBox("DHCP server enable ");
            // The five DHCP panels below are shown or hidden only through this box's clicks.
            dhcpServerPanel.add(dhcpServerEnableCheckBox);
            // This runs only on user clicks, not on setSelected. The five DHCP panels it shows or
            // hides are assigned further down, which is allowed because the listener cannot run
            // until the dialog is shown. Nothing here sets their initial visibility.
            dhcpServerEnableCheckBox.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if(dhcpServerEnableCheckBox.isSelected())
                    {
                        dhcpServerBaseAddrPanel.setVisible(true);
                        dhcpServerNaddrPanel.setVisible(true);
                        dhcpServerLeaseTimePanel.setVisible(true);
                        dhcpServerRouterAddrPanel.setVisible(true);
                        dhcpServerDnsAddrPanel.setVisible(true);
                    }
                    else
                    {
                        dhcpServerBaseAddrPanel.setVisible(false);
                        dhcpServerNaddrPanel.setVisible(false);
                        dhcpServerLeaseTimePanel.setVisible(false);
                        dhcpServerRouterAddrPanel.setVisible(false);
                        dhcpServerDnsAddrPanel.setVisible(false);
                    }
                }

            });




            // DHCP server addr base pool
            dhcpServerBaseAddrPanel = new JPanel();
            dhcpServerBaseAddrPanel.add(new JLabel("IP pool start address:"));
            dhcpServerPanel.add(dhcpServerBaseAddrPanel);
            // This collection holds the first address of the DHCP pool.
            dhcpServerBaseAddrField = new IPAddressTextFieldCollection("Default gateway", false);
            dhcpServerBaseAddrPanel.add(dhcpServerBaseAddrField);


            // DHCP server number of addresses in pool
            dhcpServerNaddrPanel = new JPanel();
            dhcpServerNaddrPanel.add(new JLabel("IP pool size:"));
            dhcpServerNaddrTextField = new JTextField(3);
            dhcpServerNaddrTextField.setEditable(true);
            dhcpServerNaddrTextField.setHorizontalAlignment(JTextField.RIGHT);
            dhcpServerNaddrPanel.add(dhcpServerNaddrTextField);
            dhcpServerPanel.add(dhcpServerNaddrPanel);


            // DHCP server lease time
            dhcpServerLeaseTimePanel = new JPanel();
            dhcpServerLeaseTimePanel.add(new JLabel("Lease time (s)"));
            dhcpServerLeaseTimeTextField = new JTextField(10);
            dhcpServerLeaseTimeTextField.setEditable(true);
            dhcpServerLeaseTimeTextField.setHorizontalAlignment(JTextField.RIGHT);
            dhcpServerLeaseTimePanel.add(dhcpServerLeaseTimeTextField);
            dhcpServerPanel.add(dhcpServerLeaseTimePanel);



            // DHCP server Router address
            dhcpServerRouterAddrPanel = new JPanel();
            dhcpServerRouterAddrPanel.add(new JLabel("Router address:"));
            dhcpServerPanel.add(dhcpServerRouterAddrPanel);
            dhcpServerRouterAddrField = new IPAddressTextFieldCollection("router", false);
            dhcpServerRouterAddrPanel.add(dhcpServerRouterAddrField);


            // DHCP server DNS address
            dhcpServerDnsAddrPanel = new JPanel();
            dhcpServerDnsAddrPanel.add(new JLabel("DNS address:"));
            dhcpServerPanel.add(dhcpServerDnsAddrPanel);
            dhcpServerDnsAddrField = new IPAddressTextFieldCollection("dns", false);
            dhcpServerDnsAddrPanel.add(dhcpServerDnsAddrField);

            //********************* end of DHCP SERVER Panel  **************************************************************


            //************ begin button panel ***************************************************************************
            JPanel buttonPanel = new JPanel();
            // The alignment value 1 is FlowLayout.CENTER, with 10 pixel gaps horizontally and
            // vertically.
            buttonPanel.setLayout(new FlowLayout(1, 10, 10));
            mainPanel.add(buttonPanel);

            // Set default button
            JButton defaultButton = new JButton("Restore Default");
            // The Restore Default button is wider (120) than the others (75) to fit its longer
            // label.
            defaultButton.setPreferredSize(new Dimension(120, 30));
            buttonPanel.add(defaultButton);
            defaultButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // The shared message and title fields are overwritten here on each click of
                    // Restore Default.
                    messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
                    errorDialogTitle = "Confirm resetting to default configuration";
                    int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle,
                            JOptionPane.YES_NO_OPTION);
                    // Only YES resets. Choosing No or closing the confirm box leaves the
                    // configuration unchanged.
                    if(optionDialogResponse == JOptionPane.YES_OPTION)
                    {
                        resetDefaultConfig();
                        // Refresh after the reset so the fields show the default values just
                        // applied.
                        refreshBasicSettingsDialog();
                    }
                }
            });


            // set H button size

            int horizButtonSize = 75;

            // Apply button

            JButton applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(applyButton);

            applyButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Avoid multiple button clicks while the request is executing
                    if(!MainFrame.aButtonIsAlreadyPressed)
                    {
                        // Set the flag before the worker starts, so a second click arriving before
                        // construct() runs already sees it and is ignored.
                        MainFrame.aButtonIsAlreadyPressed = true;
                        // The flag is checked and set here and cleared only in finished(), so a
                        // click on Apply, Ok or Advanced while any guarded action is still running
                        // is dropped without notice. The flag lives on MainFrame, so it is shared
                        // with every other control that tests it.
                        SwingWorker swingWorker = new SwingWorker()
                        {
                            @Override
                            public Object construct()
                            {
                                // Apply and Ok run the same work and differ only in the boolean
                                // passed to settingsExecute.
                                settingsExecute(false);
                                return "";
                            }

                            @Override
                            public void finished()
                            {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();
                    }
                }
            });

            // OK button

            JButton okButton = new JButton("Ok");
            okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(okButton);

            okButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Avoid multiple button clicks while the request is executing
                    if(!MainFrame.aButtonIsAlreadyPressed)
                    {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker()
                        {
                            @Override
                            public Object construct()
                            {
                                settingsExecute(true);
                                return "";
                            }

                            @Override
                            public void finished()
                            {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();
                    }
                }
            });


            // Advanced dialog
            JButton advanceButton = new JButton("Advanced");
            advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(advanceButton);

            advanceButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if(!MainFrame.aButtonIsAlreadyPressed)
                    {
                        MainFrame.aButtonIsAlreadyPressed = true;
                        SwingWorker swingWorker = new SwingWorker()
                        {
                            @Override
                            public Object construct()
                            {
                                // call method to initialize and open advanced settings dialog upon button push.
                                SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
                                // After this call the basic dialog is closed and disposed. The
                                // null check above then decides whether the next call rebuilds it.
                                closeAndDisposeBasicSettingsDialog();
                                return "";
                            }

                            @Override
                            public void finished()
                            {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };
                        swingWorker.start();
                    }
                }
            });



            // Cancel

            JButton cancelButton = new JButton("Cancel");
            cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(cancelButton);
            cancelButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Cancel only hides the window. Nothing is sent, and the next opening re-reads
                    // the registers.
                    basicSettingsDialog.setVisible(false);
                }
            });

            // Set window resizable, pack the jdialog and center the dialog on screen
            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Centering uses the packed size, so pack() must come first; before it, getWidth() and
            // getHeight() are 0. For example, a 1920x1080 screen and an 800x600 dialog give x =
            // 560 and y = 240.
            int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
            int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
            basicSettingsDialog.setLocation(x, y);
            //******** End creation of basic settings jdialog
        }

        // Read all control registers, then sync the dialog fields with them

        getAllControlRegs();


        // Refreshing before setVisible means the user never sees the previous session's values,
        // including edits abandoned with Cancel.
        refreshBasicSettingsDialog();


        // The dialog is non-modal, so this returns at once and the dialog stays open alongside the
        // main frame.
        basicSettingsDialog.setVisible(true);

    } // end of basicSettingsDialog()
}
