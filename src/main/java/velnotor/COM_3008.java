/*
 * Gives the ADC model a basic-settings dialog over its five registers: a 32-bit sampling frequency
 * split across registers 00 to 03 and two control bits in register 04. basicSettingsDialog records
 * the selected node's address and builds the Swing dialog once. It then reloads the values from
 * the device and shows the dialog only if that read worked. Apply and Ok run settingsExecute in a
 * SwingWorker, which writes register 04 and then the frequency. The status field carries failures
 * from the write helpers back to storeSettingInVelnoTor.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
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

class COM_3008 extends VelnoTor_Module {

    private JPanel mainPanel, frequencyPanel, buttonPanel;
    private JButton applyButton, okButton, advanceButton, cancelButton;

    /**
     * Set on each basicSettingsDialog call from the tree selection. Every register read and write
     * uses addressString, so the values follow whichever node was selected when the dialog was
     * last opened.
     */
    private int address;
    private String addressString;

    private JTextField samplingFrequencyTextfield;
    private JCheckBox internalClockCheckBox, ddrCheckBox;

    /**
     * Last values read from the device. samplingFrequency is decimal text, or empty after a failed
     * read. internalClock and ddrMode are 1 or 0 once register 04 has been read, and keep older
     * values if a later read fails.
     */
    private String samplingFrequency, internalClock, ddrMode;

    /**
     * Reused for the message and title of each dialog that validateFrequency shows.
     */
    private String messageToBeDisplayedRaw;
    private String errorDialogTitle;

    /**
     * Only ever set back to 0 by a failing step; storeSettingInVelnoTor resets it to 1 before each
     * store.
     */
    private int status = 1;

    /**
     * A register count of 5 matches registers 00 to 04 used below. Firmware update is off with no
     * sectors, and hasBasicSettings enables the dialog built in basicSettingsDialog.
     */
    public COM_3008(String revision_in, String option_in, int responseCameFromPort_in) {

        blockID = "COM3008";
        velnoTorDescriptiveName = "Dual Analog to Digital Converter";
        numberOfRegisters = 5;
        numberOfStatusRegisters = 1;
        canUpdateFirmware = false;
        noOfSectors = 0;
        velnoTorPlatform = ImportantConstants.COM3008;
        hasBasicSettings = true;
        revision = revision_in;
        fw_option = option_in;
        responseCameFromPort = responseCameFromPort_in;
    }

    /**
     * Refreshes the target address on every call but builds the components only the first time, so
     * later calls reuse the same dialog and fields. The fields are refilled from the device on
     * every open. The dialog is shown only when refreshBasicSettingsDialog returns a positive
     * value; after a failed read nothing appears.
     */
    public void basicSettingsDialog() {

        address = SetupTree.getAddressOfSelectedNode();
        addressString = MiscUsefulMethods.zeroPadNumber(address, 3);

        // Create the dialog window if it doesn't already exist.
        if (basicSettingsDialog == null) {

            // The next line creates the JDialog with a title and parent frame.
            // It is modeless, so the user can interact directly with the parent window.
            basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false); //True for modal dialog.
            // Closing only hides the window, so basicSettingsDialog stays non-null and the next
            // call skips the build.
            basicSettingsDialog.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);

            // Set up the main panel that will contain everything else within the JDialog.
            mainPanel = new JPanel();
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

            basicSettingsDialog.getContentPane().add(mainPanel);

            frequencyPanel = new JPanel();
            frequencyPanel.setBorder(new TitledBorder(new EtchedBorder()));
            // Three rows: the frequency field, the internal-clock box and the DDR box.
            frequencyPanel.setLayout(new GridLayout(3,1));
            mainPanel.add(frequencyPanel);

            buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            mainPanel.add(buttonPanel);

            // Sampling frequency panel.
            JPanel samplingFrequencyPanel = new JPanel();
            samplingFrequencyPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
            JLabel samplingFrequencyLabel = new JLabel("ADC Sampling Frequency:", SwingConstants.LEFT);
            samplingFrequencyPanel.add(samplingFrequencyLabel);
            frequencyPanel.add(samplingFrequencyPanel);

            samplingFrequencyTextfield = new JTextField(9);
            samplingFrequencyTextfield.setHorizontalAlignment(SwingConstants.RIGHT);
            samplingFrequencyPanel.add(samplingFrequencyTextfield);

            JLabel hzLabel = new JLabel("Hz");
            samplingFrequencyPanel.add(hzLabel);
            
            // Internal clocking
            JPanel internalClockCheckBoxPanel = new JPanel();
            internalClockCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
            internalClockCheckBox = new JCheckBox("Internal ADC Sampling Clock");
            internalClockCheckBoxPanel.add(internalClockCheckBox);
            frequencyPanel.add(internalClockCheckBoxPanel);

            // DDR output mode
            JPanel ddrCheckBoxPanel = new JPanel();
            ddrCheckBoxPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
            ddrCheckBox = new JCheckBox("DDR Output Interface");
            ddrCheckBoxPanel.add(ddrCheckBox);
            frequencyPanel.add(ddrCheckBoxPanel);

            final int horizButtonSize = 75;

            // Add button panels
            applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(applyButton);

            // The shared MainFrame.aButtonIsAlreadyPressed flag is set before the worker starts
            // and cleared only in finished. Until then, presses of any button that checks the flag
            // are ignored.
            applyButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;

                        SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                settingsExecute(false); // false = don't close dialog on exit
                                return "";
                            }

                            public void finished() {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };

                        swingWorker.start();
                    }                            
                }
            });

            okButton = new JButton("Ok");
            okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(okButton);

            okButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;

                        SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                settingsExecute(true);
                                return "";
                            }

                            public void finished() {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };

                        swingWorker.start();
                    }

                }
            });

            advanceButton = new JButton("Advanced");
            advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(advanceButton);

            advanceButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    if (!MainFrame.aButtonIsAlreadyPressed) {
                        MainFrame.aButtonIsAlreadyPressed = true;

                        SwingWorker swingWorker = new SwingWorker() {
                            public Object construct() {
                                // treeNodeArray is indexed from 0 while node addresses start at 1,
                                // so address 1 maps to element 0. The basic dialog is hidden after
                                // the advanced one is created.
                                SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
                                if (basicSettingsDialog != null) {
                                    basicSettingsDialog.setVisible(false);
                                }
                                return "";
                            }

                            public void finished() {
                                MainFrame.aButtonIsAlreadyPressed = false;
                            }
                        };

                        swingWorker.start();
                    }
                }
            });

            cancelButton = new JButton("Cancel");
            cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
            buttonPanel.add(cancelButton);

            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Hides the dialog without writing anything. Edits left in the fields are
                    // overwritten when the next open reads the device again.
                    basicSettingsDialog.setVisible(false);
                }
            });

            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);

            // Set location of dialog centre of screen. Do this after pack().
            // Get the size of the current screen.
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            // Centres the dialog using sizes that are known only after pack; on a 1920-pixel-wide
            // screen, a 300-pixel-wide dialog gets x = 810.
            int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2.0);
            int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2.0);
            basicSettingsDialog.setLocation(x,y);

        }       

        if (refreshBasicSettingsDialog() > 0) {

            try {         
                samplingFrequencyTextfield.setText(samplingFrequency);
                
                // An exception here, such as internalClock still unset because register 04 gave no
                // reply, goes to handleException, and the dialog is still shown.
                if (internalClock.matches("1")) {
                	internalClockCheckBox.setSelected(true);
                } else {
                	internalClockCheckBox.setSelected(false);
                }
                if (ddrMode.matches("1")) {
                	ddrCheckBox.setSelected(true);
                } else {
                	ddrCheckBox.setSelected(false);
                }
                
            } catch (Exception e) {
                MiscUsefulMethods.handleException(e, basicSettingsDialog);
            }

            basicSettingsDialog.setVisible(true);          
        }
    }


    /**
     * Writes the settings, and only if every write succeeded hides the dialog for Ok or returns
     * focus to the frequency field for Apply. On failure the dialog stays open as it was.
     */
    private void settingsExecute(boolean okWasPressed) {        

        // Check that any free text is validated, and these new settings are stored.
        if (storeSettingInVelnoTor() > 0) {

           if (okWasPressed) {

                basicSettingsDialog.setVisible(false);

            } else {
                samplingFrequencyTextfield.requestFocus();
            }
        }
    }


    /**
     * Returns 1 only when all four frequency registers were read and parsed. A failed register 04
     * read does not make it return 0; it only leaves the previous check-box values.
     */
    private int refreshBasicSettingsDialog() {
        try {                        
            getSamplingFrequency(addressString);
            getReg4(addressString);
            if (samplingFrequency.matches("")) {
                return 0;
            }            
        } catch (Exception e) {
            return 0;
        }

        basicSettingsDialog.repaint();

        return 1;
    }

    /**
     * Register 04 is written before the frequency, so a frequency rejected afterwards still leaves
     * the new clock and DDR bits on the device. Either helper can clear status, and the result is
     * 1 only if neither did.
     */
    private int storeSettingInVelnoTor() {
        try {            
            status = 1;
            setReg4(addressString);
            setSamplingFrequency(addressString);
            
            if (status != 0) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Splits register 04 using the layout setReg4 writes: an 8-character binary string with the
     * lowest bit last, where index 6 is DDR mode and index 7 is the internal clock. For example,
     * 00000010 gives ddrMode 1 and internalClock 0.
     */
    private void getReg4(String addressString) {

        String reg4 = "";
        String registerHexValue = Comms.queryRegister(addressString, "04");
        if (registerHexValue.length() != 0) {
            try {
                reg4 = MiscUsefulMethods.convHexStringToBinString(registerHexValue);
                reg4 = MiscUsefulMethods.zeroPadNumber(reg4, 8);
                ddrMode = reg4.substring(6, 7);
                internalClock = reg4.substring(7, 8);
            } catch (Exception ex) {
                // Values remain unchanged.
            }
        }
    }

    /**
     * Reads registers 03 down to 00, joins the hex replies most significant first, and converts
     * the 32-bit total to decimal. For example, replies 05, F5, E1 and 00 give 05F5E100, which
     * becomes 100000000. Each step needs non-empty text so far, so a single empty reply empties
     * the whole result. The join assumes two hex digits per reply, as setSamplingFrequency writes
     * them.
     */
    private void getSamplingFrequency(String addressString) {

        // samplingFrequency
        String registerHexValue = Comms.queryRegister(addressString, "03");
        if (registerHexValue.length() != 0) {
            samplingFrequency = registerHexValue + "";
        } else {
            samplingFrequency = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "02");
        if (registerHexValue.length() != 0 && samplingFrequency.length() != 0) {
            samplingFrequency = samplingFrequency + registerHexValue;
        } else {
            samplingFrequency = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "01");
        if (registerHexValue.length() != 0 && samplingFrequency.length() != 0) {
            samplingFrequency = samplingFrequency + registerHexValue;
        } else {
            samplingFrequency = "";
        }

        registerHexValue = Comms.queryRegister(addressString, "00");
        if (registerHexValue.length() != 0 && samplingFrequency.length() != 0) {
            samplingFrequency = samplingFrequency + registerHexValue;
            
            try {
                // Long is used because values with the top bit set, up to FFFFFFFF, do not fit in
                // a signed int.
                samplingFrequency = Long.parseLong(samplingFrequency, 16) + "";
            } catch (Exception ex) {
                samplingFrequency = "";
            }

        } else {
            samplingFrequency = "";
        }

    }
    
	 /**
	  * Builds the register as six zero bits, then DDR, then internal clock, and writes it as two
	  * upper-case hex digits. For example, DDR on with the internal clock off gives 00000010,
	  * written as 02. Any exception clears status.
	  */
	 private void setReg4(String addressString) {
	        String tempddrMode = "";
	        String tempInClock = "";
	        String regValue = "";

	        if (internalClockCheckBox.isSelected()) {
	        	tempInClock = "1";
	        } else {
	        	tempInClock = "0";
	        }
	        if (ddrCheckBox.isSelected()) {
	        	tempddrMode = "1";
	        } else {
	        	tempddrMode = "0";
	        }

	        try {
	        	regValue = "000000" + tempddrMode + tempInClock;
	        	regValue = MiscUsefulMethods.convBinStringToHexString(regValue).toUpperCase();
	            regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);

	            Comms.setRegister(addressString, "04", regValue);

	        } catch (Exception e) {
	            status = 0;
	        }

	  } 

    /**
     * Accepts only a decimal from 0 to 4294967295, the range of four bytes; anything else throws
     * before any write and clears status. validateFrequency only warns and moves focus, so values
     * outside the suggested range are still written. For example, 100000000 pads to 05f5e100 and
     * is written as 00, E1, F5 and 05 to registers 00 to 03, low byte first. A failure partway
     * through leaves the earlier bytes written.
     */
    private void setSamplingFrequency(String addressString) {

        String regValue = "";
        long regValueLong = 0;

        try {
        	regValueLong = Long.parseLong(samplingFrequencyTextfield.getText());
        	if (regValueLong < 0 || regValueLong > 0xFFFFFFFFL) {
        		throw new NumberFormatException();
        	}
        	
        	if (validateFrequency(samplingFrequencyTextfield.getText()) == 0) {
        		samplingFrequencyTextfield.requestFocus();
        	}
        	
            regValue = Long.toHexString(regValueLong); 
            regValue = MiscUsefulMethods.zeroPadNumber(regValue,8);
            
            Comms.setRegister(addressString, "00", regValue.substring(6,8).toUpperCase());  // LSB first                 
            Comms.setRegister(addressString, "01", regValue.substring(4,6).toUpperCase());          
            Comms.setRegister(addressString, "02", regValue.substring(2,4).toUpperCase());
            Comms.setRegister(addressString, "03", regValue.substring(0,2).toUpperCase()); 

        } catch (Exception e) {
            status = 0;
        }
    }
    
    /**
     * Returns 1 for any decimal number, including 0, which gets no warning. The suggested range
     * follows the DDR box: 80 to 210 million with DDR and 40 to 105 million without, and a value
     * outside it only shows a warning. Text that is not a decimal number shows an error, clears
     * status and returns 0.
     */
    private int validateFrequency(String frequencyString) {
        try {
            // zero means nothing is written to the register.
        	long frequency = Long.parseLong(frequencyString, 10);
            if (frequency == 0) {
                return 1; 
            } else if (ddrCheckBox.isSelected()) {
            	if (frequency < 80000000 || frequency > 210000000) {
            		messageToBeDisplayedRaw = "Suggested frequency range is 80-210 MSamples/s.";
                	errorDialogTitle = "Frequency selection out of range";            	
                	JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
                	return 1;
            	}   
            	return 1;
            } else if (frequency < 40000000 || frequency > 105000000) {
            	messageToBeDisplayedRaw = "Suggested frequency range is 40-105 MSamples/s.";
            	errorDialogTitle = "Frequency selection out of range";            	
            	JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
            	return 1;
            } else {
            	return 1;
            }
           
        } catch (Exception e) {
            messageToBeDisplayedRaw = "Please select a decimal number for sampling frequency.";
            errorDialogTitle = "Number format exception";            	
        	JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            status = 0;
            return 0;
        }
    }

}
