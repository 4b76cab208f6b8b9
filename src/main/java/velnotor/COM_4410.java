package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
VelnoTor Module dialog.
**/

class COM_4410 extends VelnoTor_Module
{      
    // Array storing the value in status registers
    private int [] sreg = new int [12];

    // JPanels of the BasicSettingsDialog
    private JPanel mainPanel, frequencyPanel, levelPanel, buttonPanel;

    // JButtons of the Dialog.
    private JButton applyButton, okButton, advanceButton, cancelButton;
    
    // Variables
    private int address;
    /**
     * Zero-padded three-digit form of address, for example 7 becomes "007"; every Comms call here
     * uses it.
     */
    private String addressString;

    // JPAnels of the Frequency Selection box
    private JPanel frequencySelectionPanel;
    
    // JTextFields of the Frequency Selection box
    private JTextField noOfFrequencyStepsTextfield;
    private JTextField frequency0Textfield;
    private JTextField frequency1Textfield;
    private JTextField frequency2Textfield;
    private JTextField frequency3Textfield;
    private JTextField frequency4Textfield;
    private JTextField frequency5Textfield;
    private JTextField frequency6Textfield;
    private JTextField frequency7Textfield;
    /**
     * Its text is parsed as hex by validateFrequencyNo, setReg6 and getSelectedFrequency.
     */
    private JTextField frequencySelectionTextfield;

    // JTextFileds of the Level Selection Panel
    private JTextField gainControlTextfield;
    /**
     * Display-only fields, filled by getPowerMeasurements and reset to "-" on every open.
     */
    private JTextField ch1PowerTextField, ch2PowerTextField, ch3PowerTextField, ch4PowerTextField;

    // JCheckBoxes of the Dialog.
    private JCheckBox externalTriggerCheckBox;
    /**
     * The box state decides both the enable bits written to register 05 and whether a channel's
     * power reading is shown.
     */
    private JCheckBox modulator1CheckBox, modulator2CheckBox, modulator3CheckBox, modulator4CheckBox;

    // Variables of COM_4410
    private String  frequencyNo = "", gainControl = "", externalTrigger = "";
    /**
     * Each flag holds "1", "0", or "" after a failed read.
     */
    private String  modCh1 = "", modCh2 = "", modCh3 = "", modCh4 = "";
    /**
     * Frequencies hold decimal hertz as text, and "" marks a failed read.
     */
    private String  frequency0 = "", frequency1 = "", frequency2 = "", frequency3 = "", frequency4 = "", frequency5 = "", frequency6 = "", frequency7 = "", externalHops = "";

    // Variable to handle error dialog ouput
    private String messageToBeDisplayedRaw = "", errorDialogTitle = "";

    // Variable to handle functions return value.
    private int status = 1;

    // Displays number with at most after 1 decimal place
    private DecimalFormat df = new DecimalFormat("0.#");
    
    // Constructor
    public COM_4410(String revision_in, String option_in, int responseCameFromPort_in)
    {
        blockID = "COM4410";
        velnoTorDescriptiveName = "[70 MHz - 2.2 GHz] 4-Channel Quadrature RF Modulators";
        // Control registers are named "00" to "39" in decimal-style strings. Frequencies occupy
        // 00-03 and 07-34, gain and channel enables 04-05, selection and strobe 06, hop count 35,
        // and fixed values 36-39.
        numberOfRegisters = 40; // Number of control registers.
        // This matches the length of sreg, although getPowerMeasurements reads only the first
        // eight.
        numberOfStatusRegisters = 12;

        canUpdateFirmware = false;
        noOfSectors = 0;

        velnoTorPlatform = ImportantConstants.COM4410;
        
        hasBasicSettings = true;

        revision = revision_in;
        fw_option = option_in;
        responseCameFromPort = responseCameFromPort_in;
    }

    
    /*
    This should only be implemented in modules with BasicSettings
    */
    public void basicSettingsDialog()
    {
        // The address is re-read on every open, so reads and writes go to whichever tree node is
        // selected at that moment. The dialog components themselves are built only once.
        address = SetupTree.getAddressOfSelectedNode();
        addressString = MiscUsefulMethods.zeroPadNumber(address, 3);
        
        // Components are created on the first open only; later opens reuse them and just reload
        // the values.
        if (basicSettingsDialog == null)
        {
                // Create the dialog. The command below is executed only once. The settings will be loaded later.
                basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
                basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);


                mainPanel = new JPanel();
                mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
                mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
                basicSettingsDialog.getContentPane().add(mainPanel);

                // Frequency Panel with Title Box for Frequency
                frequencyPanel = new JPanel();
                frequencyPanel.setBorder(new TitledBorder(new EtchedBorder(), "Frequency translation"));
                // Two columns with rows added as needed, so components fill left to right in the
                // order they are added below.
                frequencyPanel.setLayout(new GridLayout(0, 2));
                mainPanel.add(frequencyPanel);

                // Level Panel with Title Box for Levels
                levelPanel = new JPanel();
                levelPanel.setBorder(new TitledBorder(new EtchedBorder(), "Levels"));
                levelPanel.setLayout(new GridLayout(0, 2));
                mainPanel.add(levelPanel);

                // Button Panel
                buttonPanel = new JPanel();
                buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
                mainPanel.add(buttonPanel);

                // Frequency Selection Panel and its Text Area
                frequencySelectionPanel = new JPanel();
                frequencySelectionPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

                JLabel frequencySelectionLabel = new JLabel("Frequency Selection:", SwingConstants.LEFT);
                frequencySelectionPanel.add(frequencySelectionLabel);
                frequencyPanel.add(frequencySelectionPanel);

                frequencySelectionTextfield = new JTextField(2);
                frequencySelectionTextfield.setHorizontalAlignment(JTextField.RIGHT);
                frequencySelectionPanel.add(frequencySelectionTextfield);

                // Frequency 0 Panel and its Text Area
                JPanel frequency0Panel = new JPanel();
                frequency0Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

                JLabel frequency0Label = new JLabel("Frequency 0:", SwingConstants.LEFT);
                frequency0Panel.add(frequency0Label);
                frequencyPanel.add(frequency0Panel);

                frequency0Textfield = new JTextField(10);
                frequency0Textfield.setHorizontalAlignment(JTextField.RIGHT);
                frequency0Panel.add(frequency0Textfield);

                JLabel hz0Label = new JLabel("Hz");
                frequency0Panel.add(hz0Label);


                // Frequency 1 Panel and its Text Area
                JPanel frequency1Panel = new JPanel();
                frequency1Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

                JLabel frequency1Label = new JLabel("Frequency 1:", SwingConstants.LEFT);
                frequency1Panel.add(frequency1Label);
                frequencyPanel.add(frequency1Panel);

                frequency1Textfield = new JTextField(10);
                frequency1Textfield.setHorizontalAlignment(JTextField.RIGHT);
                frequency1Panel.add(frequency1Textfield);

                JLabel hz1Label = new JLabel("Hz");
                frequency1Panel.add(hz1Label);


                // Frequency 2 Panel and its Text Area
                JPanel frequency2Panel = new JPanel();
                frequency2Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

                JLabel frequency2Label = new JLabel("Frequency 2:", SwingConstants.LEFT);
                frequency2Panel.add(frequency2Label);
                frequencyPanel.add(frequency2Panel);

                frequency2Textfield = new JTextField(10);
                frequency2Textfield.setHorizontalAlignment(JTextField.RIGHT);
                frequency2Panel.add(frequency2Textfield);

                JLabel hz2Label = new JLabel("Hz");
                frequency2Panel.add(hz2Label);
                
                
                // Frequency 3 Panel and its Text Area
                JPanel frequency3Panel = new JPanel();
                frequency3Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

                JLabel frequency3Label = new JLabel("Frequency 3:", SwingConstants.LEFT);
                frequency3Panel.add(frequency3Label);
                frequencyPanel.add(frequency3Panel);

                frequency3Textfield = new JTextField(10);
                frequency3Textfield.setHorizontalAlignment(JTextField.RIGHT);
                frequency3Panel.add(frequency3Textfield);

                JLabel hz3Label = new JLabel("Hz");
                frequency3Panel.add(hz3Label);


                // Frequency 4 Panel and its Text Area
                JPanel frequency4Panel = new JPanel();
                frequency4Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

                JLabel frequency4Label = new JLabel("Frequency 4:", SwingConstants.LEFT);
                frequency4Panel.add(frequency4Label);
                frequencyPanel.add(frequency4Panel);

                frequency4Textfield = new JTextField(10);
                frequency4Textfield.setHorizontalAlignment(JTextField.RIGHT);
                frequency4Panel.add(frequency4Textfield);

                JLabel hz4Label = new JLabel("Hz");
                frequency4Panel.add(hz4Label);


                // Frequency 5 Panel and its Text Area
                JPanel frequency5Panel = new JPanel();
                frequency5Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

                JLabel frequency5Label = new JLabel("Frequency 5:", SwingConstants.LEFT);
                frequency5Panel.add(frequency5Label);
                frequencyPanel.add(frequency5Panel);

                frequency5Textfield = new JTextField(10);
                frequency5Textfield.setHorizontalAlignment(JTextField.RIGHT);
                frequency5Panel.add(frequency5Textfield);

                JLabel hz5Label = new JLabel("Hz");
                frequency5Panel.add(hz5Label);


                // Frequency 6 Panel and its Text Area
                JPanel frequency6Panel = new JPanel();
                frequency6Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

                JLabel frequency6Label = new JLabel("Frequency 6:", SwingConstants.LEFT);
                frequency6Panel.add(frequency6Label);
                frequencyPanel.add(frequency6Panel);

                frequency6Textfield = new JTextField(10);
                frequency6Textfield.setHorizontalAlignment(JTextField.RIGHT);
                frequency6Panel.add(frequency6Textfield);

                JLabel hz6Label = new JLabel("Hz");
                frequency6Panel.add(hz6Label);


                // Frequency 7 Panel and its Text Area
                JPanel frequency7Panel = new JPanel();
                frequency7Panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

                JLabel frequency7Label = new JLabel("Frequency 7:", SwingConstants.LEFT);
                frequency7Panel.add(frequency7Label);
                frequencyPanel.add(frequency7Panel);

                frequency7Textfield = new JTextField(10);
                frequency7Textfield.setHorizontalAlignment(JTextField.RIGHT);
                frequency7Panel.add(frequency7Textfield);

                JLabel hz7Label = new JLabel("Hz");
                frequency7Panel.add(hz7Label);
                
                
                // External frequency strobe Panel and its Check Box
                JPanel externalTriggerCheckBoxPanel = new JPanel();
                externalTriggerCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
                externalTriggerCheckBox = new JCheckBox("Enable ext. frequency strobe");
                externalTriggerCheckBoxPanel.add(externalTriggerCheckBox);
                frequencyPanel.add(externalTriggerCheckBoxPanel);


                // External Frequency Step Panel and its Text Area
                JPanel noOfFrequencyStepsPanel = new JPanel();
                noOfFrequencyStepsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
                
                JLabel noOfFrequencyStepsLabel = new JLabel("Number of Frequency Hopping Steps:", SwingConstants.LEFT);
                noOfFrequencyStepsPanel.add(noOfFrequencyStepsLabel);
                
                noOfFrequencyStepsTextfield = new JTextField(2);
                noOfFrequencyStepsTextfield.setHorizontalAlignment(JTextField.RIGHT);
                noOfFrequencyStepsPanel.add(noOfFrequencyStepsTextfield);
                frequencyPanel.add(noOfFrequencyStepsPanel);
                
                
                // Check Boxes on Modulators of levelPanel
                JPanel modulatorCheckBoxPanel = new JPanel();
                levelPanel.add(modulatorCheckBoxPanel);

                modulator1CheckBox = new JCheckBox("Ch1 ON");
                modulatorCheckBoxPanel.add(modulator1CheckBox);

                modulator2CheckBox = new JCheckBox("Ch2 ON");
                modulatorCheckBoxPanel.add(modulator2CheckBox);

                modulator3CheckBox = new JCheckBox("Ch3 ON");
                modulatorCheckBoxPanel.add(modulator3CheckBox);

                modulator4CheckBox = new JCheckBox("Ch4 ON");
                modulatorCheckBoxPanel.add(modulator4CheckBox);


                // Gain Control Panel and its Text Area
                JPanel gainControlPanel = new JPanel();
                gainControlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

                JLabel gainControlLabel = new JLabel("Gain Control:", SwingConstants.LEFT);
                gainControlPanel.add(gainControlLabel);
                levelPanel.add(gainControlPanel);

                gainControlTextfield = new JTextField(8);
                gainControlTextfield.setHorizontalAlignment(JTextField.RIGHT);
                gainControlPanel.add(gainControlTextfield);

                
                // Channel 1 Power Level Panel and its Text Area
                JPanel ch1PowerPanel = new JPanel();
                ch1PowerPanel.add(new JLabel("ch1 power:"));

                ch1PowerTextField = new JTextField(8);
                ch1PowerTextField.setHorizontalAlignment(JTextField.RIGHT);
                ch1PowerPanel.add(ch1PowerTextField);
                ch1PowerPanel.add(new JLabel("dBm"));

                levelPanel.add(ch1PowerPanel);
                
                
                // Channel 2 Power Level Panel and its Text Area
                JPanel ch2PowerPanel = new JPanel();
                ch2PowerPanel.add(new JLabel("ch2 power:"));

                ch2PowerTextField = new JTextField(8);
                ch2PowerTextField.setHorizontalAlignment(JTextField.RIGHT);
                ch2PowerPanel.add(ch2PowerTextField);
                ch2PowerPanel.add(new JLabel("dBm"));

                levelPanel.add(ch2PowerPanel);


                // Channel 3 Power Level Panel and its Text Area
                JPanel ch3PowerPanel = new JPanel();
                ch3PowerPanel.add(new JLabel("ch3 power:"));

                ch3PowerTextField = new JTextField(8);
                ch3PowerTextField.setHorizontalAlignment(JTextField.RIGHT);
                ch3PowerPanel.add(ch3PowerTextField);
                ch3PowerPanel.add(new JLabel("dBm"));

                levelPanel.add(ch3PowerPanel);
                
                
                // Channel 4 Power Level Panel and its Text Area
                JPanel ch4PowerPanel = new JPanel();
                ch4PowerPanel.add(new JLabel("ch4 power:"));

                ch4PowerTextField = new JTextField(8);
                ch4PowerTextField.setHorizontalAlignment(JTextField.RIGHT);
                ch4PowerPanel.add(ch4PowerTextField);
                ch4PowerPanel.add(new JLabel("dBm"));

                levelPanel.add(ch4PowerPanel);


                // Refresh Panel and its refreshButton
                JPanel refreshPanel = new JPanel();

                // Icon
                JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
                refreshButton.setPreferredSize(new Dimension(30, 30));
                refreshPanel.add(refreshButton);

                refreshButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        // Power is read only on demand from this button.
                        getPowerMeasurements();
                    }
                }
                );
                levelPanel.add(refreshPanel);

                
                // Buttons
                int horizButtonSize = 75;


                // Apply Button - Frequency Execution Thread
                applyButton = new JButton("Apply");
                applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
                buttonPanel.add(applyButton);

                applyButton.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            // Making sure that only one button at a time can be clicked.
                            if (MainFrame.aButtonIsAlreadyPressed == false)
                            {
                                // MainFrame.aButtonIsAlreadyPressed is an application-wide flag. A
                                // click while it is set is dropped, and finished() clears it once
                                // the work has run.
                                MainFrame.aButtonIsAlreadyPressed = true;

                                SwingWorker swingWorker = new SwingWorker()
                                {
                                    public Object construct()
                                    {
                                        settingsExecute(false); // Dialog stays visible
                                        return "";
                                    }


                                    public void finished()
                                    {
                                        MainFrame.aButtonIsAlreadyPressed = false;
                                    }
                                };
                                swingWorker.start();
                            }
                        }
                    } // End of ActionListener thread.
                );

                // OK Button - Frequency Execution Thread
                okButton = new JButton("Ok");
                okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
                buttonPanel.add(okButton);

                okButton.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            // Making sure that only one button at a time can be clicked.
                            if (MainFrame.aButtonIsAlreadyPressed == false)
                            {
                                MainFrame.aButtonIsAlreadyPressed = true;

                                SwingWorker swingWorker = new SwingWorker()
                                {
                                    public Object construct()
                                    {
                                        settingsExecute(true); // Dialog hidden.
                                        return "";
                                    }


                                    public void finished()
                                    {
                                        MainFrame.aButtonIsAlreadyPressed = false;
                                    }
                                };
                                swingWorker.start();
                            }
                        }
                    } // End of ActionListener thread.
                );


                // Advance Button to lauch Advanced Settings Dialog - ShowSettingsThread
                advanceButton = new JButton("Advanced");
                advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
                buttonPanel.add(advanceButton);

                advanceButton.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                        // Making sure that only one button at a time can be clicked.
                            if (MainFrame.aButtonIsAlreadyPressed == false)
                            {
                                MainFrame.aButtonIsAlreadyPressed = true;

                                SwingWorker swingWorker = new SwingWorker()
                                {
                                    public Object construct()
                                    {
                                        // The node array is indexed by address minus one.
                                        SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();

                                        if (basicSettingsDialog != null)
                                        {
                                            // The basic dialog is hidden once the advanced dialog
                                            // has been requested.
                                            basicSettingsDialog.setVisible(false);
                                        }

                                        return "";
                                    }


                                    public void finished()
                                    {
                                        MainFrame.aButtonIsAlreadyPressed = false;
                                    }
                                };
                                swingWorker.start();
                            }
                        }
                    } // End of ActionListener thread.
                );


                // Cancel Button to exit the diaog by setting it invisible.
                cancelButton = new JButton("Cancel");
                cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
                buttonPanel.add(cancelButton);

                cancelButton.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                        // Cancel only hides the dialog, ignores the busy flag and writes nothing.
                        // Edited fields keep their text until the next successful open reloads
                        // them.
                        basicSettingsDialog.setVisible(false);
                        }
                    } // End of ActionListener thread.
                );


            // You NEED to pack the dialog first before you can do anything else.
            basicSettingsDialog.pack();

            basicSettingsDialog.setResizable(true);

            // Center the window
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // getWidth and getHeight are only meaningful after the pack above. Example: a 600 x
            // 700 dialog on a 1920 x 1080 screen is placed at (660, 190).
            int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
            int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
            basicSettingsDialog.setLocation(x, y);
        }


        // Values in the Dialog are refreshed only if there are no problems.
        if (refreshBasicSettingsDialog() > 0)
        {
        try
        {
            // Fields are loaded only after every read succeeded; when the refresh fails, the
            // dialog is not made visible.
            frequencySelectionTextfield.setText(frequencyNo);
            frequency0Textfield.setText(frequency0);
            frequency1Textfield.setText(frequency1);
            frequency2Textfield.setText(frequency2);
            frequency3Textfield.setText(frequency3);
            frequency4Textfield.setText(frequency4);
            frequency5Textfield.setText(frequency5);
            frequency6Textfield.setText(frequency6);
            frequency7Textfield.setText(frequency7);
            gainControlTextfield.setText(gainControl);
             
            // Flags are the strings "1" or "0"; anything other than exactly "1", including a blank
            // from a failed read, clears the box.
            if (modCh1.matches("1"))
            {
                modulator1CheckBox.setSelected(true);
            }
            else
            {
                modulator1CheckBox.setSelected(false);
            }
            
            if (modCh2.matches("1"))
            {
                modulator2CheckBox.setSelected(true);
            }
            else
            {
                modulator2CheckBox.setSelected(false);
            }
            
            if (modCh3.matches("1"))
            {
                modulator3CheckBox.setSelected(true);
            }
            else
            {
                modulator3CheckBox.setSelected(false);
            }
            
            if (modCh4.matches("1"))
            {
                modulator4CheckBox.setSelected(true);
            }
            else
            {
                modulator4CheckBox.setSelected(false);
            }
            
            if (externalTrigger.matches("1"))
            {
                externalTriggerCheckBox.setSelected(true);
            }
            else
            {
                externalTriggerCheckBox.setSelected(false);
            }

            noOfFrequencyStepsTextfield.setText(externalHops);
        }
        catch (Exception e)
        {
            MiscUsefulMethods.handleException(e, basicSettingsDialog);
        }
               
        // Show the window.
        basicSettingsDialog.setVisible(true);
        } // End of if loop
    }


    // This function controls the sequence of execution of reading and storing settings.
    private void settingsExecute(boolean okWasPressed) // hide it if okWasPressed.
    {
        // The dialog is hidden only when every store step succeeded. On failure it stays open,
        // with focus wherever the failing check placed it.
        if (storeSettingInVelnoTor() > 0)
        {
            if (okWasPressed)
            {
                basicSettingsDialog.setVisible(false);
            }
            else
            {
                // After a successful Apply, focus returns to the selection field and the dialog
                // stays open.
                frequencySelectionTextfield.requestFocus();
            }
        }
    }

    /**
    This method reads from the VelnoTor and sets the values shown to the user in the dialog. It uses
    class level variables only
    * @return 0 if failure, 1 if success.
    */
    private int refreshBasicSettingsDialog()
    {
    try
    {
        // Each getter stores its result in a field and blanks it on a failed read. Nothing is
        // written to the module here.
        getFrequency0(addressString);
        getFrequency1(addressString);
        getFrequency2(addressString);
        getFrequency3(addressString);
        getFrequency4(addressString);
        getFrequency5(addressString);
        getFrequency6(addressString);
        getFrequency7(addressString);
        getExternalHopSteps(addressString);
        getReg6(addressString);
        getReg4And5(addressString);
        
        // Power is not measured on open. The fields show "-" until the refresh button is pressed,
        // and they are disabled so they only display results.
        ch1PowerTextField.setText("-");
        ch2PowerTextField.setText("-");
        ch3PowerTextField.setText("-");
        ch4PowerTextField.setText("-");
       
        ch1PowerTextField.setEnabled(false);
        ch2PowerTextField.setEnabled(false);
        ch3PowerTextField.setEnabled(false);
        ch4PowerTextField.setEnabled(false);
    
       // Any blank value makes the whole refresh return 0, and basicSettingsDialog then does not
       // show the dialog at all.
       if (frequency0.matches("") || frequency1.matches("") || frequency2.matches("") ||
           frequency3.matches("") || frequency4.matches("") || frequency5.matches("") ||
           frequency6.matches("") || frequency7.matches("") || frequencyNo.matches("") ||
           gainControl.matches("") || modCh1.matches("") || externalHops.matches(""))
       {    
           return 0;
       }
     }
    catch (Exception e1)
    {
        // An exception while reading is treated the same as a blank value.
        return 0;
    }  

    basicSettingsDialog.repaint();

    return 1;
    } // Method end.



    // This method stores user-entered values in the VelnoTor. It returns 1 if everything is OK, 0 if this fails.
    private int storeSettingInVelnoTor()
    {
        // status is a field shared with setReg6, setReg4And5, setExternalHopSteps, setFutureRegs
        // and the validators. Those report failure only by setting it to 0, so it is reset here
        // and tested after each of them.
        status = 1;

        try
        {
            // Frequencies are stored in order 0 to 7, and the first failure stops the sequence.
            // Any frequencies already stored stay written to the module.
            status = setFrequency0(addressString);
            if (status > 0)
                {
                    status = setFrequency1(addressString);
                }
            else
                {
                return status;
                }
            if (status > 0)
                {
                status = setFrequency2(addressString);
                }
            else
                {
                return status;
                }
            if (status > 0)
                {
                status = setFrequency3(addressString);
                }
            else
                {
                return status;
                }
            if (status > 0)
                {
                status = setFrequency4(addressString);
                }
            else
                {
                return status;
                }
            if (status > 0)
                {
                status = setFrequency5(addressString);
                }
            else
                {
                return status;
                }
            if (status > 0)
                {
                 status = setFrequency6(addressString);
                }
            else
                {
                return status;
                }
            if (status > 0)
                {
                status = setFrequency7(addressString);
                }
            else
                {
                return status;
                }
            // setReg6 runs after all eight frequencies are stored, so its non-zero check sees the
            // plain numbers those steps wrote back into the fields.
            setReg6(addressString);
                if (status == 0)
                {
                return 0;
                }
            setReg4And5(addressString);
                if (status == 0)
                {
                return 0;
                }
            setExternalHopSteps(addressString);
                if (status == 0)
                {
                return 0;
                }
            // Registers 36 to 39 receive fixed values on every store, not only when something
            // changed.
            setFutureRegs();
                if (status == 0)
                {
                return 0;
                }
            return status;
        }
        catch (Exception e)
        {
                // Any unexpected exception counts as failure, so settingsExecute leaves the dialog
                // open.
                return 0;
        }
    }



    /**
     * This method updates values of gain control and channel selection
     * using a class variables gainControl and modCh1-4.
     * @param addressString
     */
    private void getReg4And5(String addressString)
    {
        String reg4 = "", reg5 = "";
        // Both registers are read before either is decoded because the gain value spans them.
        String register4HexValue = Comms.queryRegister(addressString, "04");
        String register5HexValue = Comms.queryRegister(addressString, "05");
        
        // The gain is produced only in the register 05 branch below, which combines both
        // registers.
        if (register4HexValue.length() != 0)
        {
            try
            {
                // 2 hexadecimals to 8 binaries.
                reg4 = MiscUsefulMethods.convHexStringToBinString(register4HexValue);
                // in case there is a leading 0, it is dropped be eliminated
                // therefore it should be filled back
                reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);
            }
            catch (Exception e) {}
        }
        else
        {
            gainControl = "";
        }
        
        if (register5HexValue.length() != 0)
        {
            // Register 05 carries the channel enables in its top four bits, Ch4 highest. Its
            // lowest two bits are the two high bits of the 10-bit gain, and register 04 supplies
            // the low eight. Example: 05 = "A3" (10100011) and 04 = "5C" (01011100) give gain
            // 1101011100 = 860, with Ch4 and Ch2 on and Ch3 and Ch1 off.
            try
            {
                // 2 hexadecimals to 8 binaries.
                reg5 = MiscUsefulMethods.convHexStringToBinString(register5HexValue);
                // in case there is a leading 0, it is dropped be eliminated
                // therefore it should be filled back
                reg5 = MiscUsefulMethods.zeroPadNumber(reg5, 8);
                
                // extracting the gain value from the 2 binaries
                gainControl = (reg4.length() != 0) ? String.valueOf(Integer.parseInt(reg5.substring(6, 8) + reg4, 2)) : "";
                
                // extracting the CH off/on value
                modCh4 = reg5.substring(0, 1);
                modCh3 = reg5.substring(1, 2);
                modCh2 = reg5.substring(2, 3);
                modCh1 = reg5.substring(3, 4);
            }
            catch (Exception e)
            {
                // Any decoding failure blanks every value taken from register 05. The blank
                // gainControl and modCh1 then make refreshBasicSettingsDialog return 0.
                gainControl = "";
                modCh1 = "";
                modCh2 = "";
                modCh3 = "";
                modCh4 = "";
            }
        }
        else
        {
            gainControl = "";
            modCh1 = "";
            modCh2 = "";
            modCh3 = "";
            modCh4 = "";
        }
    }



    /**
     * This method updates frequency selection and external
     * frequency strobe using a class variables frequencyNo and externalTrigger.
     * @param addressString
     */
    private void getReg6(String addressString)
    {
        String reg6 = "";
        String registerHexValue = Comms.queryRegister(addressString, "06");

        // Register 06 holds the frequency selection (0 to 7) in its top three bits and the
        // external strobe in the second-lowest bit. Example: "A2" is 10100010, meaning selection 5
        // with the strobe on. On an empty reply or a parse error, frequencyNo and externalTrigger
        // are blanked.
        if (registerHexValue.length() != 0)
        {
            try
            {
                // 2 hexadecimals to 8 binaries.
                reg6 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
                // in case there is a leading 0, it is dropped be eliminated
                // therefore it should be filled back
                reg6 = MiscUsefulMethods.zeroPadNumber(reg6, 8);
                // extracting the frequency Selection value from the first 3 binaries
                frequencyNo = String.valueOf(Integer.parseInt(reg6.substring(0, 3), 2));
                // extracting the external trigger from the bit 6
                externalTrigger = reg6.substring(6, 7);
            }
            catch (Exception e)
            {
                frequencyNo = "";
                externalTrigger = "";
            }
        }
        else
        {
            frequencyNo = "";
            externalTrigger = "";
        }
    }




    /**
     * This method updates the number of external trigger hops dependent value in
     * frequency translation using a class variable externalHops.
     * @param addressString
     */
    private void getExternalHopSteps(String addressString)
    {
        // extracting the number from the hexadecimal
        String registerHexValue = Comms.queryRegister(addressString, "35");
        // Register 35 is parsed as hex, so "08" becomes "8". A failed or empty read blanks
        // externalHops, which on its own makes the refresh fail.
        if (registerHexValue.length() != 0)
        {
            try
            {
                externalHops = String.valueOf(Integer.parseInt(registerHexValue, 16));
            }
            catch (Exception e)
            {
                externalHops = "";
            }
        }
        else
        {
            externalHops = "";
        }
    }


    /**
     * This method updates the frequency number 0 in FrequencySelection
     * using a class variable frequency0 
     * @param addressString
     */
    private void getFrequency0(String addressString)
    {
        // Registers are read from the most significant byte (03) down to the least (00). Appending
        // the replies in that order forms one big-endian hex string for Long.parseLong. An empty
        // reply is treated as a failed read.
        String registerHexValue = Comms.queryRegister(addressString, "03");
        
        if (registerHexValue.length() != 0)
        {
            frequency0 = "" + registerHexValue;
        }
        else
        {
            frequency0 = "";
        }
        
        registerHexValue = Comms.queryRegister(addressString, "02");
        
        if (registerHexValue.length() != 0 && frequency0.length() != 0)
        {
            frequency0 += "" + registerHexValue;
        }
        else
        {
            frequency0 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "01");
        
        if (registerHexValue.length() != 0 && frequency0.length() != 0)
        {
            frequency0 += "" + registerHexValue;
        }
        else
        {
            frequency0 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "00");
        
        if (registerHexValue.length() != 0 && frequency0.length() != 0)
        {
            // Only the last byte's branch parses the collected string. An empty final reply, or
            // text that is not valid hex, leaves frequency0 blank, which makes
            // refreshBasicSettingsDialog report failure.
            frequency0 += "" + registerHexValue;

            try
            {
                // extracting the frequency number 0 from the hexadecimal
                frequency0 = "" + Long.parseLong(frequency0, 16);
            }
            catch (Exception e)
            {
                frequency0 = "";
            }
        }
        else
        {
            frequency0 = "";
        }
    }



     /**
     * This method updates the frequency number 1 in FrequencySelection
     * using a class variable frequency1.
     * @param addressString
     */
    private void getFrequency1(String addressString)
    {
        // Frequency 1 uses registers 07 to 10, with 10 holding the most significant byte. Register
        // names count in decimal, so "10" follows "09".
        String registerHexValue = Comms.queryRegister(addressString, "10");
        
        if (registerHexValue.length()!=0)
        {
            frequency1 = "" + registerHexValue;
        }
        else
        {
            frequency1 = "";
        }
        
        registerHexValue = Comms.queryRegister(addressString, "09");
       
        if (registerHexValue.length() != 0 && frequency1.length() != 0)
        {
            frequency1 += "" + registerHexValue;
        }
        else
        {
            frequency1 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "08");   
        
        if (registerHexValue.length() != 0 && frequency1.length() != 0)
        {
            frequency1 += "" + registerHexValue;
        }
        else
        {
            frequency1 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "07");   
        
        if (registerHexValue.length() != 0 && frequency1.length() != 0)
        {
            frequency1 += "" + registerHexValue;
            
            try
            {
                // extracting the frequency number 1 from the hexadecimal
                frequency1 = "" + Long.parseLong(frequency1, 16);
            }
            catch (Exception e)
            {
                frequency1 = "";
            }
        }
        else
        {
            frequency1 = "";
        }

    }
    
    
    /**
     * This method updates the frequency number 2 in FrequencySelection
     * using a class variable frequency2.
     * @param addressString
     */
    private void getFrequency2(String addressString)
    {
        // Frequency 2 uses registers 11 to 14, most significant byte first.
        String registerHexValue = Comms.queryRegister(addressString, "14");
        
        if (registerHexValue.length() != 0)
        {
            frequency2 = "" + registerHexValue;
        }
        else
        {
            frequency2 = "";
        }
        
        registerHexValue = Comms.queryRegister(addressString, "13");
        
        if (registerHexValue.length() != 0 && frequency2.length() != 0)
        {
            frequency2 += "" + registerHexValue;
        }
        else
        {
            frequency2 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "12");
       
        if (registerHexValue.length() != 0 && frequency2.length() != 0)
        {
            frequency2 += "" + registerHexValue;
        }
        else
        {
            frequency2 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "11");
        
        if (registerHexValue.length() != 0 && frequency2.length() != 0)
        {
            frequency2 += "" + registerHexValue;
            
            try
            {
                // extracting the frequency number 2 from the hexadecimal
                frequency2 = "" + Long.parseLong(frequency2, 16);
            }
            catch (Exception e)
            {
                frequency2 = "";
            }
        }
        else
        {
            frequency2 = "";
        }
    }


     /**
     * This method updates the frequency number 3 in FrequencySelection
     * using a class variable frequency3.
     * @param addressString
     */
    private void getFrequency3(String addressString)
    {
        // Frequency 3 uses registers 15 to 18, most significant byte first.
        String registerHexValue = Comms.queryRegister(addressString, "18");
        
        if (registerHexValue.length() != 0)
        {
            frequency3 = "" + registerHexValue;
        }
        else
        {
            frequency3 = "";
        }
        
        registerHexValue = Comms.queryRegister(addressString, "17");
        
        if (registerHexValue.length() != 0 && frequency3.length() != 0)
        {
            frequency3 += "" + registerHexValue;
        }
        else
        {
            frequency3 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "16");
       
        if (registerHexValue.length() != 0 && frequency3.length() != 0)
        {
            frequency3 += "" + registerHexValue;
        }
        else
        {
            frequency3 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "15");
        
        if (registerHexValue.length() != 0 && frequency3.length() != 0)
        {
            frequency3 += "" + registerHexValue;
            
            try
            {
                // extracting the frequency number 3 from the hexadecimal
                frequency3 = "" + Long.parseLong(frequency3, 16);
            }
            catch (Exception e)
            {
                frequency3 = "";
            }
        }
        else
        {
            frequency3 = "";
        }
    }
    
    
    
    /**
     * This method updates the frequency number 4 in FrequencySelection
     * using a class variable frequency4.
     * @param addressString
     */
    private void getFrequency4(String addressString)
    {
        // Frequency 4 uses registers 19 to 22, most significant byte first.
        String registerHexValue = Comms.queryRegister(addressString, "22");
        
        if (registerHexValue.length() != 0)
        {
            frequency4 = "" + registerHexValue;
        }
        else
        {
            frequency4 = "";
        }
        
        registerHexValue = Comms.queryRegister(addressString, "21");
        
        if (registerHexValue.length() != 0 && frequency4.length() != 0)
        {
            frequency4 += "" + registerHexValue;
        }
        else
        {
            frequency4 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "20");
       
        if (registerHexValue.length() != 0 && frequency4.length() != 0)
        {
            frequency4 += "" + registerHexValue;
        }
        else
        {
            frequency4 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "19");
        
        if (registerHexValue.length() != 0 && frequency4.length() != 0)
        {
            frequency4 += "" + registerHexValue;
            
            try
            {
                // extracting the frequency number 4 from the hexadecimal
                frequency4 = "" + Long.parseLong(frequency4, 16);
            }
            catch (Exception e)
            {
                frequency4 = "";
            }
        }
        else
        {
            frequency4 = "";
        }
    }
    
    
    
    /**
     * This method updates the frequency number 5 in FrequencySelection
     * using a class variable frequency5.
     * @param addressString
     */
    private void getFrequency5(String addressString)
    {
        // Frequency 5 uses registers 23 to 26, most significant byte first.
        String registerHexValue = Comms.queryRegister(addressString, "26");
        
        if (registerHexValue.length() != 0)
        {
            frequency5 = "" + registerHexValue;
        }
        else
        {
            frequency5 = "";
        }
        
        registerHexValue = Comms.queryRegister(addressString, "25");
        
        if (registerHexValue.length() != 0 && frequency5.length() != 0)
        {
            frequency5 += "" + registerHexValue;
        }
        else
        {
            frequency5 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "24");
       
        if (registerHexValue.length() != 0 && frequency5.length() != 0)
        {
            frequency5 += "" + registerHexValue;
        }
        else
        {
            frequency5 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "23");
        
        if (registerHexValue.length() != 0 && frequency5.length() != 0)
        {
            frequency5 += "" + registerHexValue;
            
            try
            {
                // extracting the frequency number 5 from the hexadecimal
                frequency5 = "" + Long.parseLong(frequency5, 16);
            }
            catch (Exception e)
            {
                frequency5 = "";
            }
        }
        else
        {
            frequency5 = "";
        }
    }
    
    
    
    /**
     * This method updates the frequency number 6 in FrequencySelection
     * using a class variable frequency6.
     * @param addressString
     */
    private void getFrequency6(String addressString)
    {
        // Frequency 6 uses registers 27 to 30, most significant byte first.
        String registerHexValue = Comms.queryRegister(addressString, "30");
        
        if (registerHexValue.length() != 0)
        {
            frequency6 = "" + registerHexValue;
        }
        else
        {
            frequency6 = "";
        }
        
        registerHexValue = Comms.queryRegister(addressString, "29");
        
        if (registerHexValue.length() != 0 && frequency6.length() != 0)
        {
            frequency6 += "" + registerHexValue;
        }
        else
        {
            frequency6 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "28");
       
        if (registerHexValue.length() != 0 && frequency6.length() != 0)
        {
            frequency6 += "" + registerHexValue;
        }
        else
        {
            frequency6 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "27");
        
        if (registerHexValue.length() != 0 && frequency6.length() != 0)
        {
            frequency6 += "" + registerHexValue;
            
            try
            {
                // extracting the frequency number 6 from the hexadecimal
                frequency6 = "" + Long.parseLong(frequency6, 16);
            }
            catch (Exception e)
            {
                frequency6 = "";
            }
        }
        else
        {
            frequency6 = "";
        }
    }



    /**
     * This method updates the frequency number 7 in FrequencySelection
     * using a class variable frequency7.
     * @param addressString
     */
    private void getFrequency7(String addressString)
    {
        // Frequency 7 uses registers 31 to 34, most significant byte first.
        String registerHexValue = Comms.queryRegister(addressString, "34");
        
        if (registerHexValue.length() != 0)
        {
            frequency7 = "" + registerHexValue;
        }
        else
        {
            frequency7 = "";
        }
        
        registerHexValue = Comms.queryRegister(addressString, "33");
        
        if (registerHexValue.length() != 0 && frequency7.length() != 0)
        {
            frequency7 += "" + registerHexValue;
        }
        else
        {
            frequency7 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "32");
       
        if (registerHexValue.length() != 0 && frequency7.length() != 0)
        {
            frequency7 += "" + registerHexValue;
        }
        else
        {
            frequency7 = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "31");
        
        if (registerHexValue.length() != 0 && frequency7.length() != 0)
        {
            frequency7 += "" + registerHexValue;
            
            try
            {
                // extracting the frequency number 7 from the hexadecimal
                frequency7 = "" + Long.parseLong(frequency7, 16);
            }
            catch (Exception e)
            {
                frequency7 = "";
            }
        }
        else
        {
            frequency7 = "";
        }
    }


    /**
     * This method updates the power measurements of the module.
     */
    private void getPowerMeasurements()
    {
        int chPower_int;    // store raw ADC output
        long freq_long;     // store selected frequency
        double ch1Power_double, ch2Power_double, ch3Power_double, ch4Power_double;    // means of each power measurement
        double slope = 21.3e-3;     // slope of volt/power
        double intercept = -62.2;   // intercept of power -volt
        
        // Update status registers for a hardware device
        if (UserPreferences.getCommSimIsSelectedByDefault() == false)
        {
            // Only status registers 0 to 7 are read, two per channel. Each channel's low byte sits
            // in the even register and its top two bits in the following odd one.
            for (int i=0; i<8; i++)
            {
                String regno = String.format("%02d", i);
                String reg_hex = Comms.queryStatusRegister(addressString, regno);
                // An empty reply abandons the whole update and leaves the power fields as they
                // were. A reply that fails to parse keeps that register's previous value in sreg.
                if (reg_hex.length() == 0)
                    return;
                // convert to int and store
                try
                {
                    sreg[i] = Integer.parseInt(reg_hex, 16);
                }
                catch (Exception e) {}
            }
            
            // update slope and intercept for different frequency band
            freq_long = getSelectedFrequency();
            // The band is chosen from the frequency text in the dialog, not from the module, so
            // edits not yet applied change the calibration. An unparseable selection or frequency
            // yields 0, which selects the lowest band.
            if (freq_long < 400000000L)
            {
                slope = 21.3e-3;
                intercept = -62.2;
            }
            else if (freq_long < 1400000000L)
            {
                slope = 20.7e-3;
                intercept = -63.6;
            }
            else if (freq_long < 2200000000L)
            {
                slope = 19.7e-3;
                intercept = -66.3;
            }
            else
            {
                slope = 19.2e-3;
                intercept = -62.1;
            }
        
            // recover ADC output of each power measurement
            chPower_int = (sreg[1]&0x03);
            // The top two bits come from the odd register and the low byte from the even one.
            // Example: sreg[1] = 0x02 and sreg[0] = 0x9A give (2 << 8) | 154 = 666.
            chPower_int = (chPower_int<<8) |  (sreg[0]&0xff);
            // The 10-bit count is scaled by 4.75/1023 and divided by 3.29166, then converted
            // through the band's slope and intercept plus a fixed 15. Example: 666 counts below
            // 400 MHz gives 0.9395; 0.9395/0.0213 = 44.11; and -62.2 + 44.11 + 15 = -3.09,
            // displayed as "-3.1".
            ch1Power_double = (double) (chPower_int/1023.0 * 4.75/3.29166);
            ch1Power_double = (double) (intercept + ch1Power_double/slope + 15.0);
            
            chPower_int = (sreg[3]&0x03);
            chPower_int =  (chPower_int<<8) |  (sreg[2]&0xff);
            ch2Power_double = (double) (chPower_int/1023.0 * 4.75/3.29166);
            ch2Power_double = (double) (intercept + ch2Power_double/slope + 15.0);           
            
            chPower_int = (sreg[5]&0x03);
            chPower_int =  (chPower_int<<8) |  (sreg[4]&0xff);
            ch3Power_double = (double) (chPower_int/1023.0 * 4.75/3.29166);
            ch3Power_double = (double) (intercept + ch3Power_double/slope + 15.0);
            
            chPower_int = ((sreg[7]&0x03));
            chPower_int =  (chPower_int<<8) |  (sreg[6]&0xff);
            ch4Power_double = (double) (chPower_int/1023.0 * 4.75/3.29166);
            ch4Power_double = (double) (intercept + ch4Power_double/slope + 15.0);             
        }
        else // now in comm sim
        {
            // Simulation mode shows fixed readings without querying the module.
            ch1Power_double = (double) (0.0);
            ch2Power_double = (double) (-1.0);
            ch3Power_double = (double) (1.0);
            ch4Power_double = (double) (-35.0);
        }
        
        // display power measurement
        if (modulator1CheckBox.isSelected())
            ch1PowerTextField.setText(df.format(ch1Power_double));
        else
            ch1PowerTextField.setText("N/A");
        // Each reading is shown only when its channel box in the dialog is ticked, whatever the
        // module's actual enable state; otherwise the field shows N/A.
        if (modulator2CheckBox.isSelected())
            ch2PowerTextField.setText(df.format(ch2Power_double));
        else
            ch2PowerTextField.setText("N/A");
        
        if (modulator3CheckBox.isSelected())
            ch3PowerTextField.setText(df.format(ch3Power_double));
        else
            ch3PowerTextField.setText("N/A");
        
        if (modulator4CheckBox.isSelected())
            ch4PowerTextField.setText(df.format(ch4Power_double));
        else
            ch4PowerTextField.setText("N/A");
    }

    /**
     * This method finds the selected frequency. The field the frequency is read from is obtained
     * from freqSel variable
     * @return the selected frequency, 0 if it cannot be parsed
     */
    private long getSelectedFrequency()
    {
        int freqSel;
        String freqString;
        
        // get target register for the selected frequency
        try
        {
            // The selection is parsed as hex, like in setReg6. Any value other than 1 to 7,
            // including 0 and out-of-range numbers, falls through to frequency 0.
            freqSel = Integer.parseInt(frequencySelectionTextfield.getText(), 16);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
        
        // get the freq from the corresponding field
        if (freqSel == 1)
            freqString = frequency1Textfield.getText();
        else if (freqSel == 2)
            freqString = frequency2Textfield.getText();
        else if (freqSel == 3)
            freqString = frequency3Textfield.getText();
        else if (freqSel == 4)
            freqString = frequency4Textfield.getText();
        else if (freqSel == 5)
            freqString = frequency5Textfield.getText();
        else if (freqSel == 6)
            freqString = frequency6Textfield.getText();
        else if (freqSel == 7)
            freqString = frequency7Textfield.getText();
        else  // default is selecting freq0
            freqString = frequency0Textfield.getText();
        
        // record the freq
        try
        {
            // The frequency text is parsed as decimal; a blank or non-numeric field returns 0.
            long freq_long = Long.parseLong(freqString);
            return freq_long;
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * This method sets the gain control and channel selection
     * using a class variables gainControl and modCh1-4.
     * @param addressString
     */
    private void setReg4And5(String addressString)
    {
        String reg4Value = "", reg5Value = "";
        String tempGainControl = "", reg5 = "";
        int gain;
        
        // register 5 is read first; the value is not used.
        Comms.queryRegister(addressString, "05");

        // The channel flags are copied from the check boxes before the gain is checked. modCh1 to
        // modCh4 therefore follow the boxes even when the gain is refused.
        if (modulator1CheckBox.isSelected())
        {
            modCh1 = "1";
        }
        else
        {
            modCh1 = "0";
        }
        
        if (modulator2CheckBox.isSelected())
        {
            modCh2 = "1";
        }
        else
        {
            modCh2 = "0";
        }
        
        if (modulator3CheckBox.isSelected())
        {
            modCh3 = "1";
        }
        else
        {
            modCh3 = "0";
        }

        if (modulator4CheckBox.isSelected())
        {
            modCh4 = "1";
        }
        else
        {
            modCh4 = "0";
        }

        try
        {
            gain = Integer.parseInt(gainControlTextfield.getText());
            
            // Gain is a 10-bit field split across registers 04 and 05, hence 0 to 1023. Example:
            // 860 with Ch4 and Ch2 ticked is 1101011100, giving register 05 = 1010 00 11 = "A3"
            // and register 04 = 01011100 = "5C". This is the exact inverse of the decoding in
            // getReg4And5.
            if (gain < 0 || gain > 1023)
            {
                messageToBeDisplayedRaw = "Please select a gain between 0 and 1023.";
                errorDialogTitle = "Gain Control Error";
            }
            else
            {
                // convert int to binary
                tempGainControl = Integer.toBinaryString(gain);
                
                // in case there is a leading 0, it is dropped be eliminated
                // therefore it should be filled back. by definition it is 10 binaries.
                tempGainControl = MiscUsefulMethods.zeroPadNumber(tempGainControl, 10);
                
                // making the binary for reg5, gain control+CH on or off
                reg5Value = modCh4 + modCh3 + modCh2 + modCh1 + "00" + tempGainControl.substring(0, 2);
                // converting it from 8 binaries to 2 hexadecimals (and into the upper case)
                // in order to set it in memory
                reg5Value = MiscUsefulMethods.convBinStringToHexString(reg5Value).toUpperCase();
                // pad to 2 hexadecimal digits
                reg5Value = MiscUsefulMethods.zeroPadNumber(reg5Value, 2);
                
                // making the binary for reg4
                reg4Value = tempGainControl.substring(2, 10);
                // converting it from 8 binaries to 2 hexadecimals (and into the upper case)
                // in order to set it in memory
                reg4Value = MiscUsefulMethods.convBinStringToHexString(reg4Value).toUpperCase();
                // pad to 2 hexadecimal digits
                reg4Value = MiscUsefulMethods.zeroPadNumber(reg4Value, 2);
                
                // storing the stuff in 2 registers
                Comms.setRegister(addressString, "04", reg4Value);
                // Register 04 is written before 05. Both writes are skipped when the gain is out
                // of range or not a number.
                Comms.setRegister(addressString, "05", reg5Value);
                
                return;
            }

            // Show the error in a dialog.
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            gainControlTextfield.requestFocus();
            // This method returns nothing, so failure reaches storeSettingInVelnoTor only through
            // the shared status field.
            status = 0;
        }
        catch (Exception e)
        {
            messageToBeDisplayedRaw = "Please select a valid gain value.";
            errorDialogTitle = "Gain Control Error";

            // Show the error in a dialog.
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            gainControlTextfield.requestFocus();
            status = 0;
        }
    }


    /**
     * This method sets the frequency selection and external
     * frequency strobe from the dialog fields.
     * @param addressString
     */
    private void setReg6(String addressString)
    {
        String tempFreqNo = ""; // temporary frequencyNo
        String tempExTrig = ""; // temporary externalTrigger from check box
        String regValue = "";   

        // The selection text is treated as hex, matching the parses in validateFrequencyNo and
        // getSelectedFrequency.
        tempFreqNo = frequencySelectionTextfield.getText();
        validateFrequencyNo(tempFreqNo); // validate the frequency number if it is between 0 and 7.
        if (status == 0) return; // the selection was refused: nothing is written
        
        if (externalTriggerCheckBox.isSelected())
        {
            tempExTrig = "1";
        }
        else
        {
            tempExTrig = "0";
        }

        // getReg6 reads the selection from the top three bits and the strobe from the
        // second-lowest bit. The width of the binary string produced for the selection therefore
        // decides where both land in the written byte.
        try
        {
            // converting the temporary frequency and external trigger from the check box into the
            // register value to set
            regValue = MiscUsefulMethods.convHexStringToBinString(tempFreqNo) + "000" + tempExTrig + "0";
            // converting it from binaries to hexadecimals (and into the upper case)
            // in order to set it in memory
            regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
            // pad to 2 hexadecimal digits
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
            // storing the stuff in a register
            Comms.setRegister(addressString, "06", regValue);
        }
        catch (Exception e)
        {
            // A conversion or write failure is reported through the shared status field, which
            // storeSettingInVelnoTor checks after this call.
            status = 0;
        }
    }


    /**
     * This method sets the number of external trigger hops dependent value in
     * frequency translation from the dialog field.
     * @param addressString
     */
    private void setExternalHopSteps(String addressString)
    {
        String regValue = ""; 
        
        try
        {
            // to make the value fill up 2 digits
            regValue = MiscUsefulMethods.zeroPadNumber(noOfFrequencyStepsTextfield.getText(), 2).toUpperCase();
            
            if (validateExternalFrequencyHops(noOfFrequencyStepsTextfield.getText()) == 0)
            {
                 noOfFrequencyStepsTextfield.requestFocus();
                 status = 0;
                 return;
            }
            
            // register 35 is read back as hex, so the decimal entry is converted to hex
            regValue = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(regValue, 10)), 2).toUpperCase();
            
            // storing the value in register 35
            Comms.setRegister(addressString, "35", regValue);
        }
        catch (Exception e)
        {
            status = 0;
        }
    }


    /**
     * This method sets the future use registers 36 to 39 (36 to FF, the others to 00).
     */
    private void setFutureRegs()
    {
        String regValue = ""; 
        
        try
        {
            // storing fixed values in the future use registers
            Comms.setRegister(addressString, "36", "FF");
            Comms.setRegister(addressString, "37", "00");
            Comms.setRegister(addressString, "38", "00");
            Comms.setRegister(addressString, "39", "00");

        }
        catch (Exception e)
        {
            status = 0;
        }
    }


    /**
     * This method sets the frequency number 0 in FrequencySelection
     * from frequency0Textfield.
     * @param addressString
     * @return 1 if success, 0 if failure
     */
    private int setFrequency0(String addressString)
    {
        String regValue = "";   
        
        try
        {
            // filling up the string so that it will contain at least 9 digits
            regValue = MiscUsefulMethods.zeroPadNumber(frequency0Textfield.getText(), 9);
            // Text that is not a decimal number throws here, and the catch below returns 0 before
            // validateFrequency runs.
            long regValueLong = Long.parseLong(regValue);       
            regValueLong = integerFrequency(regValueLong);
            
            // the rounded value is written both to the box and to the registers
            if (validateFrequency(frequency0Textfield.getText()) == 0)
            {
                frequency0Textfield.grabFocus();
                frequency0Textfield.selectAll();
                return 0;
            }
            
            // Writing the rounded number back also normalises the text; for example "000" becomes
            // "0". The exact "0" test in validateFrequencyNo, which runs later from setReg6, then
            // catches such input.
            frequency0Textfield.setText("" + regValueLong);

            // converting it from long to hexadecimals
            regValue = Long.toHexString(regValueLong);
            
            // filling up the string so that it will contain exactly 8 hexadecimal digits, one byte per register.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);
            
            // storing the stuff in 4 registers, putting it into them
            Comms.setRegister(addressString, "00", regValue.substring(6, 8).toUpperCase());
            Comms.setRegister(addressString, "01", regValue.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "02", regValue.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "03", regValue.substring(0, 2).toUpperCase());
            
            return 1;
        }
        catch (Exception e)
        {
            return 0;
        }
    }


    /**
     * This method sets the frequency number 1 in FrequencySelection
     * from frequency1Textfield.
     * @param addressString
     * @return 1 if success, 0 if failure
     */
    private int setFrequency1(String addressString)
    {
        String regValue = "";   
        
        try
        {
            // filling up the string so that it will contain at least 9 digits
            regValue = MiscUsefulMethods.zeroPadNumber(frequency1Textfield.getText(), 9);
            long regValueLong = Long.parseLong(regValue);       
            regValueLong = integerFrequency(regValueLong);
            
            
            // the rounded value is written both to the box and to the registers
            if (validateFrequency(frequency1Textfield.getText()) == 0)
            {
                frequency1Textfield.grabFocus();
                frequency1Textfield.selectAll();
                return 0;
            }
            
            frequency1Textfield.setText("" + regValueLong);


            // converting it from long to hexadecimals
            regValue = Long.toHexString(regValueLong);
            
            // filling up the string so that it will contain exactly 8 hexadecimal digits, one byte per register.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // storing the stuff in 4 registers, putting it into them
            Comms.setRegister(addressString, "07", regValue.substring(6, 8).toUpperCase());
            Comms.setRegister(addressString, "08", regValue.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "09", regValue.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "10", regValue.substring(0, 2).toUpperCase());
            
            return 1;
        }
        catch (Exception e)
        {
            return 0;
        }
    }   
    
    
    /**
     * This method sets the frequency number 2 in FrequencySelection
     * from frequency2Textfield.
     * @param addressString
     * @return 1 if success, 0 if failure
     */
    private int setFrequency2(String addressString)
    {
        String regValue = "";   
        
        try
        {
            // filling up the string so that it will contain at least 9 digits
            regValue = MiscUsefulMethods.zeroPadNumber(frequency2Textfield.getText(), 9);
            long regValueLong = Long.parseLong(regValue);       
            regValueLong = integerFrequency(regValueLong);
            
            
            // the rounded value is written both to the box and to the registers
            if (validateFrequency(frequency2Textfield.getText()) == 0)
            {
                frequency2Textfield.grabFocus();
                frequency2Textfield.selectAll();
                return 0;
            }
            
            frequency2Textfield.setText("" + regValueLong);


            // converting it from long to hexadecimals
            regValue = Long.toHexString(regValueLong);
            
            // filling up the string so that it will contain exactly 8 hexadecimal digits, one byte per register.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // storing the stuff in 4 registers, putting it into them
            Comms.setRegister(addressString, "11", regValue.substring(6, 8).toUpperCase());
            Comms.setRegister(addressString, "12", regValue.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "13", regValue.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "14", regValue.substring(0, 2).toUpperCase());
            
            return 1;
        }
        catch (Exception e)
        {
            return 0;
        }   
    }   


    /**
     * This method sets the frequency number 3 in FrequencySelection
     * from frequency3Textfield.
     * @param addressString
     * @return 1 if success, 0 if failure
     */
    private int setFrequency3(String addressString)
    {
        String regValue = "";   
        
        try
        {
            // filling up the string so that it will contain at least 9 digits
            regValue = MiscUsefulMethods.zeroPadNumber(frequency3Textfield.getText(), 9);
            long regValueLong = Long.parseLong(regValue);       
            regValueLong = integerFrequency(regValueLong);
            
            
            // the rounded value is written both to the box and to the registers
            if (validateFrequency(frequency3Textfield.getText()) == 0)
            {
                frequency3Textfield.grabFocus();
                frequency3Textfield.selectAll();
                return 0;
            }
            
            frequency3Textfield.setText("" + regValueLong);


            // converting it from long to hexadecimals
            regValue = Long.toHexString(regValueLong);
            
            // filling up the string so that it will contain exactly 8 hexadecimal digits, one byte per register.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // storing the stuff in 4 registers, putting it into them
            Comms.setRegister(addressString, "15", regValue.substring(6, 8).toUpperCase());
            Comms.setRegister(addressString, "16", regValue.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "17", regValue.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "18", regValue.substring(0, 2).toUpperCase());
            
            return 1;
        }
        catch (Exception e)
        {
            return 0;
        }   
    }   


    /**
     * This method sets the frequency number 4 in FrequencySelection
     * from frequency4Textfield.
     * @param addressString
     * @return 1 if success, 0 if failure
     */
    private int setFrequency4(String addressString)
    {
        String regValue = "";   
        
        try
        {
            // filling up the string so that it will contain at least 9 digits
            regValue = MiscUsefulMethods.zeroPadNumber(frequency4Textfield.getText(), 9);
            long regValueLong = Long.parseLong(regValue);       
            regValueLong = integerFrequency(regValueLong);
            
            
            // the rounded value is written both to the box and to the registers
            if (validateFrequency(frequency4Textfield.getText()) == 0)
            {
                frequency4Textfield.grabFocus();
                frequency4Textfield.selectAll();
                return 0;
            }
            
            frequency4Textfield.setText("" + regValueLong);


            // converting it from long to hexadecimals
            regValue = Long.toHexString(regValueLong);
            
            // filling up the string so that it will contain exactly 8 hexadecimal digits, one byte per register.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // storing the stuff in 4 registers, putting it into them
            Comms.setRegister(addressString, "19", regValue.substring(6, 8).toUpperCase());
            Comms.setRegister(addressString, "20", regValue.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "21", regValue.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "22", regValue.substring(0, 2).toUpperCase());
            
            return 1;
        }
        catch (Exception e)
        {
            return 0;
        }   
    }


    /**
     * This method sets the frequency number 5 in FrequencySelection
     * from frequency5Textfield.
     * @param addressString
     * @return 1 if success, 0 if failure
     */
    private int setFrequency5(String addressString)
    {
        String regValue = "";   
        
        try
        {
            // filling up the string so that it will contain at least 9 digits
            regValue = MiscUsefulMethods.zeroPadNumber(frequency5Textfield.getText(), 9);
            long regValueLong = Long.parseLong(regValue);       
            regValueLong = integerFrequency(regValueLong);
            
            
            // the rounded value is written both to the box and to the registers
            if (validateFrequency(frequency5Textfield.getText()) == 0)
            {
                frequency5Textfield.grabFocus();
                frequency5Textfield.selectAll();
                return 0;
            }
            
            frequency5Textfield.setText("" + regValueLong);


            // converting it from long to hexadecimals
            regValue = Long.toHexString(regValueLong);
            
            // filling up the string so that it will contain exactly 8 hexadecimal digits, one byte per register.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // storing the stuff in 4 registers, putting it into them
            Comms.setRegister(addressString, "23", regValue.substring(6, 8).toUpperCase());
            Comms.setRegister(addressString, "24", regValue.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "25", regValue.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "26", regValue.substring(0, 2).toUpperCase());
            
            return 1;
        }
        catch (Exception e)
        {
            return 0;
        }   
    }


    /**
     * This method sets the frequency number 6 in FrequencySelection
     * from frequency6Textfield.
     * @param addressString
     * @return 1 if success, 0 if failure
     */
    private int setFrequency6(String addressString)
    {
        String regValue = "";   
        
        try
        {
            // filling up the string so that it will contain at least 9 digits
            regValue = MiscUsefulMethods.zeroPadNumber(frequency6Textfield.getText(), 9);
            long regValueLong = Long.parseLong(regValue);       
            regValueLong = integerFrequency(regValueLong);
            
            
            // the rounded value is written both to the box and to the registers
            if (validateFrequency(frequency6Textfield.getText()) == 0)
            {
                frequency6Textfield.grabFocus();
                frequency6Textfield.selectAll();
                return 0;
            }
            
            frequency6Textfield.setText("" + regValueLong);


            // converting it from long to hexadecimals
            regValue = Long.toHexString(regValueLong);
            
            // filling up the string so that it will contain exactly 8 hexadecimal digits, one byte per register.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // storing the stuff in 4 registers, putting it into them
            Comms.setRegister(addressString, "27", regValue.substring(6, 8).toUpperCase());
            Comms.setRegister(addressString, "28", regValue.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "29", regValue.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "30", regValue.substring(0, 2).toUpperCase());
            
            return 1;
        }
        catch (Exception e)
        {
            return 0;
        }   
    }


    /**
     * This method sets the frequency number 7 in FrequencySelection
     * from frequency7Textfield.
     * @param addressString
     * @return 1 if success, 0 if failure
     */
    private int setFrequency7(String addressString)
    {
        String regValue = "";   
        
        try
        {
            // filling up the string so that it will contain at least 9 digits
            regValue = MiscUsefulMethods.zeroPadNumber(frequency7Textfield.getText(), 9);
            long regValueLong = Long.parseLong(regValue);       
            regValueLong = integerFrequency(regValueLong);
            
            
            // the rounded value is written both to the box and to the registers
            if (validateFrequency(frequency7Textfield.getText()) == 0)
            {
                frequency7Textfield.grabFocus();
                frequency7Textfield.selectAll();
                return 0;
            }
            
            frequency7Textfield.setText("" + regValueLong);


            // converting it from long to hexadecimals
            regValue = Long.toHexString(regValueLong);
            
            // filling up the string so that it will contain exactly 8 hexadecimal digits, one byte per register.
            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 8);

            // storing the stuff in 4 registers, putting it into them
            Comms.setRegister(addressString, "31", regValue.substring(6, 8).toUpperCase());
            Comms.setRegister(addressString, "32", regValue.substring(4, 6).toUpperCase());
            Comms.setRegister(addressString, "33", regValue.substring(2, 4).toUpperCase());
            Comms.setRegister(addressString, "34", regValue.substring(0, 2).toUpperCase());
            
            return 1;
        }
        catch (Exception e)
        {
            return 0;
        }   
    }


    /**
     * Validates 0-7 frequency input from the frequency selection check box
     * @param   frequencySelectionString    fed from the frequency selection check box in string
     */
    private void validateFrequencyNo(String frequencySelectionString)
    {
        int frequencySelection = 0; 
        
        try
        {
            // Parsed as hex; digits 0 to 7 mean the same in either base, while input such as "A"
            // parses but fails the range test.
            frequencySelection = Integer.parseInt(frequencySelectionString, 16);
            
            if (frequencySelection<0 || frequencySelection>7) //0-7 in hexadecimal and integer does not varies.
            {
                messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
                errorDialogTitle = "Incorrect frequency number selection";

                // Show the message in a dialog.
                JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                
                frequencySelectionTextfield.requestFocus();
               
                // This method returns nothing, so failure is reported only through status.
                status = 0;
                
                return;
            }
        }
        catch (Exception e)
        {
            messageToBeDisplayedRaw = "Please select a frequency number between 0 and 7.";
            errorDialogTitle = "Number format exception";

            // Show the message in a dialog.
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
               
            frequencySelectionTextfield.requestFocus();
               
            status = 0;
                
            return;
        }

        // if the selected frequency is zero, this will be notified.
        if ((frequencySelection == 0 && frequency0Textfield.getText().matches("0")) ||
            (frequencySelection == 1 && frequency1Textfield.getText().matches("0")) ||
            (frequencySelection == 2 && frequency2Textfield.getText().matches("0")) ||
            (frequencySelection == 3 && frequency3Textfield.getText().matches("0")) ||
            (frequencySelection == 4 && frequency4Textfield.getText().matches("0")) ||
            (frequencySelection == 5 && frequency5Textfield.getText().matches("0")) ||
            (frequencySelection == 6 && frequency6Textfield.getText().matches("0")) ||
            (frequencySelection == 7 && frequency7Textfield.getText().matches("0")))

        {
            // The zero test compares the field text exactly with "0". It works because
            // setFrequency0 to setFrequency7 have already rewritten the fields as plain numbers.
            messageToBeDisplayedRaw = "Please select a non-zero frequency.";
            errorDialogTitle = "Frequency error";

            // Show the message in a dialog.
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
               
            frequencySelectionTextfield.requestFocus();
               
            status = 0;
                
            return;
        }
    }


    /**
     * Validates the ranges of frequencyString input
     * @param   frequencyString    frequency in Hz as a decimal string
     * @return  1 if frequencyString input be equal to zero or between 68.75 MHz - 2.2 GHz.
     */
    private int validateFrequency(String frequencyString)
    {

        long frequency = 0;
        
        try
        {
            //non-zero integer format overflows an integer, long is selected.
            frequency = Long.parseLong(frequencyString, 10); //zero and 68.75 MHz - 2.2 GHz varies in base 10
            
            // Zero is accepted alongside the 68,750,000 to 2,200,000,000 Hz range, with both ends
            // inclusive.
            if (frequency == 0 || (frequency >= 68750000L && frequency <= 2200000000L))
            {
                return 1;
            }
           
            messageToBeDisplayedRaw = "Valid frequency range is between 68.75 MHz - 2.2 GHz.";
            errorDialogTitle = "Frequency selection out of range";

            // Show the message in a dialog.
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
               
            // The out-of-range path returns 0 without changing status; the setFrequency callers
            // turn that return into their own 0.
            return 0;
        }
        catch (Exception e)
        {
            messageToBeDisplayedRaw = "Please select a decimal number for frequency.";
            errorDialogTitle = "Number format exception";

            // Show the message in a dialog.
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            status = 0;
            return 0;
        }
    }


    /**
     * Validates the ranges of externalfrequencyHopsString input, 1 to 8.
     */
    private int validateExternalFrequencyHops(String externalfrequencyHopsString)
    {
        int externalfrequencyHops = 0;
        
        try
        {
            externalfrequencyHops = Integer.parseInt(externalfrequencyHopsString, 10); //1-8 varies in base 10
            
            // The 1 to 8 range is enforced only when the external strobe box is ticked, but a
            // non-numeric entry fails even when it is not.
            if (externalTriggerCheckBox.isSelected() && (externalfrequencyHops<1 || externalfrequencyHops>8))
            {
                    messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
                    errorDialogTitle = "Incorrect number of external frequency hops";

                    // Show the message in a dialog.
                    JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
                    
                    return 0;    
            }
        }
        catch (Exception e)
        {
            messageToBeDisplayedRaw = "Please select Number of external frequency hops between 1 and 8.";
            errorDialogTitle = "Number format exception";

            // Show the message in a dialog.
            JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            status = 0;
            return 0;
        }
    
        return 1;
    }


    /**
     * Rounds the frequency (in Hz) to the step size of its band.
     *     2.5 kHz @ 1.1 GHz - 2.2 GHz
     *     1.25 kHz @ 550 MHz - 1.1 GHz
     *     625 Hz @ 275 MHz - 550 MHz
     *     312.5 Hz @ 137.5 MHz - 275 MHz
     *     156.25 Hz below 137.5 MHz
     */
    private long integerFrequency(long regValueLong)
    {
        // Each band limit is inclusive at its lower end, so exactly 1,100,000,000 Hz uses the 2.5
        // kHz step. For positive input every branch moves down to a grid point, apart from the
        // round-up of fractional hertz in the two lowest bands. Example: 1,234,567,890 Hz becomes
        // 1,234,567,500 Hz.
        if (regValueLong >= 1100000000L) //@ 1.1 GHz - 2.2 GHz integer MUL 2.5 kHz
        {
            regValueLong = ((regValueLong/2500)*2500)/1;
        }
        else if (regValueLong >= 550000000L) //@ 550 MHz - 1.1 GHz integer MUL 1.25 kHz
        {
            regValueLong = ((regValueLong/1250)*1250)/1;
        }
        else if (regValueLong >= 275000000L) //@ 275 MHz - 550 MHz integer MUL 625 Hz
        {
            regValueLong = ((regValueLong/625)*625)/1;
        }
        else if (regValueLong >= 137500000L) //@ 137.5 MHz - 275 MHz integer MUL 312.5 Hz
        {
            // For 137.5 MHz to 275 MHz the step is 312.5 Hz. The value is doubled so the step
            // becomes a whole 625 before truncating. The added 1 makes a half-hertz grid point
            // round up when halved back. Example: 200,000,400 Hz gives 2*f/625 = 640001; times 625
            // is 400,000,625; plus 1 and halved gives 200,000,313.
            regValueLong = ((2*regValueLong/625)*625 + 1)/2;
        }
        else //below 137.5 MHz integer MUL 156.25 Hz
        {
            // Below 137.5 MHz the 156.25 Hz step is handled the same way at four times scale.
            // Adding 3 before dividing by 4 lifts any fractional grid point to the next whole
            // hertz. Example: 100,000,200 Hz gives 4*f/625 = 640001; times 625 is 400,000,625;
            // plus 3 and quartered gives 100,000,157.
            regValueLong = ((4*regValueLong/625L)*625L + 3L)/4L;
        }
        return regValueLong;
    }

    // End of COM_4410.java
}
