/*
 * Provides the basic settings dialog for a transceiver com block that is picked in the setup tree,
 * backed by a local cache of its one-byte control registers. Opening the dialog first fills the
 * cache: it either queries every register or, when the communication simulator is the default,
 * seeds fixed values once. The get methods then decode cached bytes into the text fields, combo
 * boxes and check box. Apply and Ok run storeSettingInVelnoTor through a SwingWorker, which
 * validates each field in turn, packs it back into cache bytes and writes those bytes to the block
 * as uppercase hex through Comms.setRegister. Leaving either frequency-index field recomputes the
 * shown tx and rx frequencies from the cache without writing anything.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Every get and set method below shares the creg cache and the dialog widgets. A get method
 * therefore shows whatever the last register read, simulator seeding or validated set left in
 * creg, not what is currently typed in another field.
 */
class COM_0011 extends VelnoTor_Module{
	/**
	 * Set from the selected tree node each time the dialog is opened, and passed to every Comms
	 * query and write in this class. Register traffic therefore goes to the node that was selected
	 * when the dialog was last opened.
	 */
	private String addressString = "";
	
	/**
	 * Cache of control registers "00" to "41", indexed by register number. Slots 0-3 hold
	 * frequency 0, 4-5 the initial RF gain, 6 the tx and rx frequency indexes, 7-34 frequencies 1
	 * to 7 in groups of four, 35-36 the initial IF gain, 37-38 the tx gain, 39 the AGC, ALC and
	 * duplex modes, and 40-41 the initial LNA gain.
	 */
	private int creg[] = new int[42];
	/**
	 * Only its length is used in this class, to report the status register count to the base
	 * class.
	 */
	private int sreg[] = new int[36];
	/**
	 * Once true, getAllControlRegs returns at once in simulator mode, so values stored by earlier
	 * Apply or Ok presses survive closing and reopening the dialog.
	 */
	private boolean simDefaultsSeeded = false;
	
	private JTextField txFreqIndexTextfield;
	private JTextField txFreqTextfield;
	private JTextField txRFgainTextfield;
	private JComboBox txALC_ComboBox;
	private JTextField rxFreqIndexTextfield;
	private JTextField rxFreqTextfield;
	private JTextField initialLNAgainTextfield;
	private JTextField initialRFgainTextfield;
	private JTextField initialIFgainTextfield;
	private JComboBox rxRF_AGC_ComboBox;
	private JComboBox rxIF_AGC_ComboBox;
	/**
	 * Frequency slot n is stored little-endian in four cache bytes: slot 0 in creg[0..3], and slot
	 * n above 0 in creg[4n+3..4n+6]. For example, slot 1 uses 7..10 and slot 7 uses 31..34.
	 */
	private JTextField freq0Textfield;
	private JTextField freq1Textfield;
	private JTextField freq2Textfield;
	private JTextField freq3Textfield;
	private JTextField freq4Textfield;
	private JTextField freq5Textfield;
	private JTextField freq6Textfield;
	private JTextField freq7Textfield;
	/**
	 * Mirrors bit 0x40 of creg[39].
	 */
	private JCheckBox duplexCheckBox;
	
	/**
	 * Scratch text for whichever validation error dialog was shown last; each failing setter
	 * overwrites both fields just before calling JOptionPane.
	 */
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	
	private DecimalFormat df = new DecimalFormat("0.#");

	/**
	 * Fills the fields inherited from VelnoTor_Module that describe this block: its identity,
	 * register counts, scope trace windows and which connections and dialogs it offers. The
	 * revision, firmware option and reply port are stored exactly as given.
	 */
	public COM_0011(String revision_in, String option_in, int responseCameFromPort_in){
		blockID = "COM0011";
		velnoTorDescriptiveName = "S-BAND TRANSCEIVER ADDVALUE";
		
		// The counts come from the array lengths, so any change to the register map must resize
		// creg or sreg to match.
		numberOfRegisters = creg.length;
		numberOfStatusRegisters = sreg.length;
		
		canUpdateFirmware = false;
		
		noOfSectors = 15;
		// Four scope trace windows of 0x200 each, placed back to back at 0, 0x200, 0x400 and
		// 0x600. The address and length arrays are read pairwise by index.
		comScopeTraceAddress = new int[]{0, 0x200, (int)0x400, (int)0x600};
		comScopeTraceLength = new int[]{0x200, 0x200, 0x200, 0x200};
		
		velnoTorPlatform = ImportantConstants.COM0011;
	
		hasComPort = true;
		hasLAN = false;
		hasUSB = true;
		hasBasicSettings = true;
		
		// Copied from the caller without checks; revision and fw_option may be null if the caller
		// passes null.
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}
	
	/**
	 * Builds the dialog on first use and reuses it afterwards. Every call recomputes the node
	 * address, reloads the register cache and refreshes the widgets before showing the dialog. The
	 * dialog is non-modal, so this method returns while it stays open.
	 */
	public void basicSettingsDialog(){
		// This must run before refreshBasicSettingsDialog, because the register queries that
		// method starts use addressString.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
		
		// The widgets are created only while the dialog reference is null.
		// closeAndDisposeBasicSettingsDialog clears that reference, which forces a full rebuild on
		// the next open.
		if (basicSettingsDialog == null){
			
			//
			// Basic Settings Dialog, closing it only hides it
			//
			basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			// Hiding instead of disposing keeps every field reference valid, so the get and set
			// methods can still touch the widgets after the window is closed.
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			
			//
			// create main panel and add to dialog
			//
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);
			
			//
			// Control and monitoring panels
			//
			JPanel controlPanel = new JPanel();
			controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
			controlPanel.setBorder(new TitledBorder(new EtchedBorder(), "Control"));
			mainPanel.add(controlPanel);
			
			JPanel monitoringPanel = new JPanel();
			monitoringPanel.setLayout(new BoxLayout(monitoringPanel, BoxLayout.Y_AXIS));
			monitoringPanel.setBorder(new TitledBorder(new EtchedBorder(), "Monitoring"));
			mainPanel.add(monitoringPanel);
		
			//
			// Now create tx panel
			//
			JPanel txPanel = new JPanel();
			// Two by two grid holding exactly four cells: frequency index, derived frequency, tx
			// gain and ALC type.
			txPanel.setLayout(new GridLayout(2, 2));
			txPanel.setBorder(new TitledBorder(new EtchedBorder(), "Transmitter"));
			controlPanel.add(txPanel);
			
			JPanel txFrequencyIndexPanel = new JPanel();
			txFrequencyIndexPanel.add(new JLabel("Frequency index:"));
			txFreqIndexTextfield = new JTextField(5);
			txFreqIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
			txFrequencyIndexPanel.add(txFreqIndexTextfield);
			txFrequencyIndexPanel.add(new JLabel("[0-7]"));
			txFreqIndexTextfield.setToolTipText("Select a frequency index between 0 and 7");
			txPanel.add(txFrequencyIndexPanel);
			// On leaving the field, both index fields are validated and creg[6] is updated in the
			// cache only (save_en 0). The derived frequency fields then refresh at once. Invalid
			// text in either index field raises its error dialog and pulls focus back.
			txFreqIndexTextfield.addFocusListener(new FocusListener(){
        		public void focusGained(FocusEvent e){}
        		public void focusLost(FocusEvent e){
        			set_creg6(0);
        		}
        	});
			
			JPanel txFreqPanel = new JPanel();
			txFreqPanel.add(new JLabel("RF frequency:"));
			txPanel.add(txFreqPanel);
			txFreqTextfield = new JTextField(8);
			// Read only, because the value is derived from the selected index and the cached
			// frequency slot bytes.
			txFreqTextfield.setEditable(false);
			txFreqTextfield.setHorizontalAlignment(JTextField.RIGHT);
			txFreqPanel.add(txFreqTextfield);
			txFreqPanel.add(new JLabel("Hz"));
	
			JPanel txRFgainPanel = new JPanel();
			txRFgainPanel.add(new JLabel("Initial tx gain:"));
			txPanel.add(txRFgainPanel);
			txRFgainTextfield = new JTextField(5);
			txRFgainTextfield.setHorizontalAlignment(JTextField.RIGHT);
			txRFgainPanel.add(txRFgainTextfield);
			txRFgainPanel.add(new JLabel("0-1023"));
			
			JPanel txALC_TypePanel = new JPanel();
			txALC_TypePanel.add(new JLabel("Tx ALC:"));
			txALC_ComboBox = new JComboBox();
			txALC_TypePanel.add(txALC_ComboBox);
			txPanel.add(txALC_TypePanel);
			// The position of each entry is the value packed into bits 4-5 of creg[39], so
			// reordering or inserting entries changes what is written to the block.
			String [] txALC_Options = {"Fixed tx gain", "External analog control", "External SPI (TODO)", "Internal ALC (TODO)"};
            for (int i = 0; i < txALC_Options.length; i++)
            	txALC_ComboBox.addItem(txALC_Options[i]);
	        
			//
			// Now create rx panel
			//
			JPanel rxPanel = new JPanel();
			// Four by two grid with seven panels: index, frequency, LNA gain, RF gain, IF gain and
			// the two AGC selectors. The last cell stays empty.
			rxPanel.setLayout(new GridLayout(4, 2));
			rxPanel.setBorder(new TitledBorder(new EtchedBorder(), "Receiver"));
			controlPanel.add(rxPanel);
			
			JPanel rxFrequencyIndexPanel = new JPanel();
			rxFrequencyIndexPanel.add(new JLabel("Frequency index:"));
			rxFreqIndexTextfield = new JTextField(5);
			rxFreqIndexTextfield.setHorizontalAlignment(JTextField.RIGHT);
			rxFrequencyIndexPanel.add(rxFreqIndexTextfield);
			rxFrequencyIndexPanel.add(new JLabel("[0-7]"));
			rxFreqIndexTextfield.setToolTipText("Select a frequency index between 0 and 7");
			rxPanel.add(rxFrequencyIndexPanel);
			// Same handler as the tx index field, so leaving either field checks both indexes and
			// repacks creg[6] without a register write.
			rxFreqIndexTextfield.addFocusListener(new FocusListener(){
        		public void focusGained(FocusEvent e){}
        		public void focusLost(FocusEvent e){
        			set_creg6(0);
        		}
        	});
			
			JPanel rxFreqPanel = new JPanel();
			rxFreqPanel.add(new JLabel("RF frequency:"));
			rxPanel.add(rxFreqPanel);
			rxFreqTextfield = new JTextField(8);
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
			// The index written into bits 0-1 of creg[39]; get_creg39 falls back to entry 0 for
			// cached values beyond this list.
			String [] rxRF_AGC_Options = {"Fixed RF rx gain", "Local AGC loop"};
            for (int i = 0; i < rxRF_AGC_Options.length; i++)
            	rxRF_AGC_ComboBox.addItem(rxRF_AGC_Options[i]);
			
			JPanel rxIF_AGC_TypePanel = new JPanel();
			rxIF_AGC_TypePanel.add(new JLabel("IF AGC:"));
			rxIF_AGC_ComboBox = new JComboBox();
			rxIF_AGC_TypePanel.add(rxIF_AGC_ComboBox);
			rxPanel.add(rxIF_AGC_TypePanel);
			// The index written into bits 2-3 of creg[39]; a cached value of 3 has no entry here
			// and is shown as entry 0.
			String [] rxIF_AGC_Options = {"Fixed IF rx gain", "Local AGC loop", "External AGC loop"};
            for (int i = 0; i < rxIF_AGC_Options.length; i++)
            	rxIF_AGC_ComboBox.addItem(rxIF_AGC_Options[i]);
			    			    			    
			//
			// Now create general panel
			//
			JPanel miscPanel = new JPanel();
			// Five by two grid with nine panels: the eight frequency slots and then the duplex
			// check box.
			miscPanel.setLayout(new GridLayout(5, 2));
			miscPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));
			controlPanel.add(miscPanel);
			
			//
			// Freq0
			//
			JPanel freq0Panel = new JPanel();
			// Slot 0 is filled from, and written to, registers 00 to 03.
			freq0Panel.add(new JLabel("Frequency 0"));
			miscPanel.add(freq0Panel);
			freq0Textfield = new JTextField(10);
			freq0Textfield.setHorizontalAlignment(JTextField.RIGHT);
			freq0Panel.add(freq0Textfield);
			
			//
			// Freq1
			//
			JPanel freq1Panel = new JPanel();
			// Slot 1 maps to registers 07 to 10; slot n for n from 1 to 7 starts at register 4n+3.
			freq1Panel.add(new JLabel("Frequency 1"));
			miscPanel.add(freq1Panel);
			freq1Textfield = new JTextField(10);
			freq1Textfield.setHorizontalAlignment(JTextField.RIGHT);
			freq1Panel.add(freq1Textfield);
			
			//
			// Freq2
			//
			JPanel freq2Panel = new JPanel();
			freq2Panel.add(new JLabel("Frequency 2"));
			miscPanel.add(freq2Panel);
			freq2Textfield = new JTextField(10);
			freq2Textfield.setHorizontalAlignment(JTextField.RIGHT);
			freq2Panel.add(freq2Textfield);
			
			//
			// Freq3
			//
			JPanel freq3Panel = new JPanel();
			freq3Panel.add(new JLabel("Frequency 3"));
			miscPanel.add(freq3Panel);
			freq3Textfield = new JTextField(10);
			freq3Textfield.setHorizontalAlignment(JTextField.RIGHT);
			freq3Panel.add(freq3Textfield);
			
			//
			// Freq4
			//
			JPanel freq4Panel = new JPanel();
			freq4Panel.add(new JLabel("Frequency 4"));
			miscPanel.add(freq4Panel);
			freq4Textfield = new JTextField(10);
			freq4Textfield.setHorizontalAlignment(JTextField.RIGHT);
			freq4Panel.add(freq4Textfield);
			
			//
			// Freq5
			//
			JPanel freq5Panel = new JPanel();
			freq5Panel.add(new JLabel("Frequency 5"));
			miscPanel.add(freq5Panel);
			freq5Textfield = new JTextField(10);
			freq5Textfield.setHorizontalAlignment(JTextField.RIGHT);
			freq5Panel.add(freq5Textfield);
			
			//
			// Freq6
			//
			JPanel freq6Panel = new JPanel();
			freq6Panel.add(new JLabel("Frequency 6"));
			miscPanel.add(freq6Panel);
			freq6Textfield = new JTextField(10);
			freq6Textfield.setHorizontalAlignment(JTextField.RIGHT);
			freq6Panel.add(freq6Textfield);
			
			//
			// Freq7
			//
			JPanel freq7Panel = new JPanel();
			freq7Panel.add(new JLabel("Frequency 7"));
			miscPanel.add(freq7Panel);
			freq7Textfield = new JTextField(10);
			freq7Textfield.setHorizontalAlignment(JTextField.RIGHT);
			freq7Panel.add(freq7Textfield);
			
			JPanel duplexPanel = new JPanel();
			// Its state is bit 0x40 of creg[39], written only by set_creg39 when Apply or Ok
			// succeeds.
			duplexCheckBox = new JCheckBox("Full duplex");
			duplexPanel.add(duplexCheckBox);
			miscPanel.add(duplexPanel);
			
			JPanel buttonPanel = new JPanel();
			// Centered row of buttons with 10 pixel gaps around and between them.
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			controlPanel.add(buttonPanel);
            int horizButtonSize = 75;
            
            JButton applyButton = new JButton("Apply");
            applyButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add(applyButton);
            // Stores all settings but leaves the dialog open, returning focus to the tx index
            // field on success.
            applyButton.addActionListener(new ActionListener(){
            	public void actionPerformed(ActionEvent e){
            		// The shared flag drops presses of any button that uses it while a previous
            		// job is still running. It is cleared only in finished, so a job that never
            		// finishes keeps these buttons inert.
            		if (MainFrame.aButtonIsAlreadyPressed == false){
            			MainFrame.aButtonIsAlreadyPressed = true;
            			// The register writes and their validation dialogs run inside construct,
            			// not in this listener.
            			SwingWorker swingWorker = new SwingWorker(){
    						public Object construct(){
    							settingsExecute(false);
    			            	return "";
    		            	}
    						// Reopens the button gate for this and other dialogs that check the
    						// same MainFrame flag.
    						public void finished(){
    							MainFrame.aButtonIsAlreadyPressed = false;
    						}
                   		};
                   		swingWorker.start();
            		}
            	}
            });
            
            JButton okButton = new JButton("Ok");
            okButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add(okButton);
            // Same as Apply, except that settingsExecute hides the dialog once every value has
            // been stored.
            okButton.addActionListener(new ActionListener(){
            	public void actionPerformed(ActionEvent e){
            		if (MainFrame.aButtonIsAlreadyPressed == false){
            			MainFrame.aButtonIsAlreadyPressed = true;
            			SwingWorker swingWorker = new SwingWorker(){
    						public Object construct(){
    							settingsExecute(true);
	    		            	return "";
	    	            	}
    						public void finished(){
    							MainFrame.aButtonIsAlreadyPressed = false;
    						}
    					};
    					swingWorker.start();
            		}
            	}
            });
            
            JButton advanceButton = new JButton("Advanced");
            advanceButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add(advanceButton);
            // Switches to the node's full settings dialog and drops this one, so the next basic
            // open rebuilds it from scratch.
            advanceButton.addActionListener(new ActionListener(){
            	public void actionPerformed(ActionEvent e){
            		if (MainFrame.aButtonIsAlreadyPressed == false){
            			MainFrame.aButtonIsAlreadyPressed = true;
            			SwingWorker swingWorker = new SwingWorker(){
    						public Object construct(){
    							// The tree array is indexed by node address minus one; address 1
    							// is element 0.
    							SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode() - 1].createAndShowSettingsDialog();
			            		// Disposal happens after the advanced dialog is requested. Changes
			            		// made there are picked up by the register query on the next basic
			            		// open.
			            		closeAndDisposeBasicSettingsDialog();
			            		return "";
			            	}
    						public void finished(){
    							MainFrame.aButtonIsAlreadyPressed = false;
    						}
    					};
    					swingWorker.start();
            		}
            	}
            });
            
            JButton cancelButton = new JButton("Cancel");
            cancelButton.setPreferredSize(new Dimension(75, 30));
            buttonPanel.add(cancelButton);
            // Only hides the window; nothing is written, and on a real link the next open
            // re-queries the block and overwrites the unapplied edits.
            cancelButton.addActionListener(new ActionListener(){
            	public void actionPerformed(ActionEvent e){
            		basicSettingsDialog.setVisible(false);
            	}
            });
            
            				
			// move window to center of screen
            basicSettingsDialog.pack();
            basicSettingsDialog.setResizable(true);
            // Centering uses the packed size, so pack must run first. For example, a 1920 pixel
            // wide screen and a 600 pixel wide dialog give x = (1920 - 600) / 2 = 660.
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            int x = (int) (d.getWidth() - basicSettingsDialog.getWidth()) / 2;
            int y = (int) (d.getHeight() - basicSettingsDialog.getHeight()) / 2;
            basicSettingsDialog.setLocation(x, y);
		}

        // Refresh the dialog with the current register values, then show it
		if (refreshBasicSettingsDialog() > 0)
			basicSettingsDialog.setVisible(true);
	}
	
	/**
	 * Hides and releases the window, then forgets it, so basicSettingsDialog must rebuild all
	 * widgets before any get or set method touches them again.
	 */
	public void closeAndDisposeBasicSettingsDialog(){
		try{
			// The NullPointerException catch covers a call made before the dialog was ever built.
			basicSettingsDialog.setVisible(false);
			basicSettingsDialog.dispose();
		} catch (NullPointerException e){
		}
		
		// Cleared even when disposal failed, which keeps the lazy build check in
		// basicSettingsDialog consistent.
		basicSettingsDialog = null;
	}
	
	/**
	 * Shared body of Apply and Ok. On failure, the setter that rejected its input has already
	 * shown an error and focused the bad field, so nothing more is done here.
	 */
	private void settingsExecute(boolean okWasPressed){
        // Store everything in the com block; on success hide the dialog if OK was pressed
        if (storeSettingInVelnoTor() > 0) {
        		// Ok hides the still-built dialog; Apply keeps it open and moves focus back to the
        		// top field.
        		if (okWasPressed)
        			basicSettingsDialog.setVisible(false);
        		else
        			txFreqIndexTextfield.requestFocus();
        }
	}
	
	/**
	 * Reloads the cache, then decodes it into every widget; it returns 1 in every case, so the
	 * caller always shows the dialog.
	 */
	private int refreshBasicSettingsDialog(){
		//
		// Pull in all data first (block may have been changed by advanced settings)
		//
		getAllControlRegs();
		getFreq0();
		getFreq1();
		getFreq2();
		getFreq3();
		getFreq4();
		getFreq5();
		getFreq6();
		getFreq7();
		// Uses the cache as just loaded, so the index and frequency shown match the block rather
		// than earlier unapplied edits.
		getTxFrequency();
		getTxRFgain();
		getRxFrequency();
		getInitialLNAgain();
		getInitialRFgain();
		getInitialIFgain();
		get_creg39();
		
		//
		// Now repaint
		//
		basicSettingsDialog.repaint();
		
		// No failure is reported even when the register query stopped early. Entries that were not
		// read keep their previous cache values.
		return 1;
	}
	
	/**
	 * Runs each setter in a fixed order and returns at the first result of 0 or less. Setters that
	 * ran earlier have already written their registers, so a failure partway leaves the block
	 * partly updated. Returns 1 when all steps pass.
	 */
	private int storeSettingInVelnoTor(){
		int status = -1;
		// The indexes go first and are written to register 06 (save_en 1). Bad index text stops
		// the store before any frequency or gain is touched.
		status = set_creg6(1);
		if (status <= 0) return status;
		// The frequency slots are written with save_en 1. Each one checks its own field, so the
		// first bad slot stops the rest.
		status = setFreq0(1);
		if (status <= 0) return status;
		status = setFreq1(1);
		if (status <= 0) return status;
		status = setFreq2(1);
		if (status <= 0) return status;
		status = setFreq3(1);
		if (status <= 0) return status;
		status = setFreq4(1);
		if (status <= 0) return status;
		status = setFreq5(1);
		if (status <= 0) return status;
		status = setFreq6(1);
		if (status <= 0) return status;
		status = setFreq7(1);
		if (status <= 0) return status;
		// The gain setters take no save flag; once their values validate, they always write both
		// of their registers.
		status = setTxRFgain();
		if (status <= 0) return status;
		status = setInitialLNAgain();
		if (status <= 0) return status;
		status = setInitialRFgain();
		if (status <= 0) return status;
		status = setInitialIFgain();
		if (status <= 0) return status;
		// Never fails; the mode byte comes straight from the combo box indexes and the check box.
		status = set_creg39();
		if (status <= 0) return status;
		// Here status is 1, the value every setter returns on success.
		return status;
	}
	
	/**
	 * Fills creg either from simulator defaults or by querying registers 00 to 41 in order.
	 * Entries without simulator defaults keep their current values, which start at 0 for a new
	 * object.
	 */
	private void getAllControlRegs(){
		String reg_hex = "";

		// In simulator mode no query is sent at all. Only the first call seeds frequency slot 0,
		// the initial RF gain, the index byte and the mode byte.
		if (UserPreferences.getCommSimIsSelectedByDefault() == true){
			// Seed the defaults only on the first call, so later calls keep the stored values
			if (simDefaultsSeeded) return;
			simDefaultsSeeded = true;
			creg[0] = 0x80;
			creg[1] = 0x46;
			creg[2] = 0x1C;
			creg[3] = 0x86;
			
			// Initial RF gain
			creg[4] = 0x00;
			creg[5] = 0x02;
			
			// Frequency index register
			creg[6] = 0x01;

			// ALC and AGC types
			creg[39] = 0x00;

			return;
		}
		
		// Queries one register per step, using the node address computed when the dialog opened.
		for (int i = 0; i < creg.length; i++){
			// Two-digit decimal register names, for example 7 gives "07" and 39 gives "39".
			String regno = String.format("%02d", i);
			reg_hex = Comms.queryRegister(addressString, regno);
			// Stop if no data was received
			if(reg_hex.length() == 0)return;

			// Ignore registers that could not be parsed
			try {
				// The reply is read as hex, for example "1C" gives 28. Unparsable replies leave
				// the previous value in place.
				creg[i] = Integer.parseInt(reg_hex, 16);		
			} catch (Exception ex){
			}
		}
	}

	/**
	 * Decodes the tx index from the high nibble of creg[6], shows it, then assembles the matching
	 * frequency slot from four cached bytes and shows it in hertz.
	 */
	private void getTxFrequency(){
		int fi, imax;
		long f;

		// For example, creg[6] = 0x35 gives a tx index of 3.
		fi = (creg[6] >> 4) & 0xf;
        txFreqIndexTextfield.setText("" + fi);

		// imax is the highest cache byte of the slot. Index 0 gives 3 (creg[0..3]), index 3 gives
		// 6 + 12 = 18 (creg[15..18]), and indexes 8 to 15, which the 4-bit nibble allows, fall
		// back to slot 0.
		if (fi == 0)
			imax = 3;
		else if (fi < 8)
			imax = 6 + 4*fi;
		else
			imax = 3;

		f = creg[imax];
		// Builds the value from the top byte down. The 0xff00 mask keeps only the low eight bits
		// of creg[imax].
		f = (f << 8) & 0xff00 | (creg[imax - 1] & 0xff);
		f = (f << 8) & 0xffff00 | (creg[imax - 2] & 0xff);
		// The int literal 0xffffff00 widens to a long with all upper bits set, so this step only
		// clears the low byte before the OR. Bytes 0x00, 0x37, 0x17, 0x89 from low to high give
		// 0x89173700 = 2300000000 Hz.
		f = (f << 8) & 0xffffff00 | (creg[imax - 3] & 0xff);
        txFreqTextfield.setText("" + f);
	}

	/**
	 * The tx gain is 10 bits: the low byte is in creg[37] and bits 8-9 are in the low two bits of
	 * creg[38]. For example, creg[37] = 0xE8 and creg[38] = 3 give 0x3E8 = 1000.
	 */
	private void getTxRFgain(){
		int trg;

		trg = (creg[38] & 3);
		trg = (trg << 8) | (creg[37] & 0xff);
        txRFgainTextfield.setText("" + trg);
	}

	/**
	 * Validates the tx gain text as a decimal integer from 0 to 1023, splits it into creg[37] and
	 * creg[38], and writes registers 37 then 38. It returns 0 after showing an error and selecting
	 * the field; otherwise it returns 1.
	 */
	private int setTxRFgain(){
		int txRFgain_int;

		try{
			txRFgain_int = Integer.parseInt(txRFgainTextfield.getText());
			
			// The upper bound of 1023 matches the 10 bits the two registers can hold.
			if ((txRFgain_int < 0) || (txRFgain_int > 1023)){
				messageToBeDisplayedRaw = "Tx RF gain must be in the range [0-1023]";
				errorDialogTitle = "Tx RF gain out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				txRFgainTextfield.grabFocus();
				txRFgainTextfield.selectAll();
				return 0;
			}
		} catch (Exception e){
			messageToBeDisplayedRaw = "Tx RF gain must be in the range [0-1023]";
			errorDialogTitle = "Tx RF gain invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			txRFgainTextfield.grabFocus();
			txRFgainTextfield.selectAll();
			return 0;
		}

		//
		// Setting data
		//
    	creg[37] = txRFgain_int & 0xff;
    	creg[38] = (txRFgain_int >> 8) & 3;
    	
    	// toHexString gives no leading zero, so single-digit values such as 3 rely on
    	// zeroPadNumber to reach the two characters each register write uses.
    	String reg_hex = Integer.toHexString(creg[37]);
    	reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
    	Comms.setRegister(addressString, "37", reg_hex);
    	
    	reg_hex = Integer.toHexString(creg[38]);
    	reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
    	Comms.setRegister(addressString, "38", reg_hex);
    	
    	return 1;
	}
	
	/**
	 * Same slot lookup as getTxFrequency, but driven by the low nibble of creg[6].
	 */
	private void getRxFrequency(){
		int fi, imax;
		long f;

		// For example, creg[6] = 0x35 gives an rx index of 5, which selects slot 5 in
		// creg[23..26].
		fi = creg[6] & 0xf;
        rxFreqIndexTextfield.setText("" + fi);

		if (fi == 0)
			imax = 3;
		else if (fi < 8)
			imax = 6 + 4*fi;
		else
			imax = 3;

		f = creg[imax];
		f = (f << 8) & 0xff00 | (creg[imax - 1] & 0xff);
		f = (f << 8) & 0xffff00 | (creg[imax - 2] & 0xff);
		f = (f << 8) & 0xffffff00 | (creg[imax - 3] & 0xff);
        rxFreqTextfield.setText("" + f);
	}
	
	/**
	 * Validates both index fields as 0 to 7, packs them into creg[6], and refreshes both derived
	 * frequencies. It writes register 06 only when save_en is non-zero. The focus listeners pass 0
	 * and storeSettingInVelnoTor passes 1. It returns 0 on the first bad field and 1 on success.
	 */
	private int set_creg6(int save_en){
		String reg_hex = null;
		int txfi, rxfi;

		try{
			txfi = Integer.parseInt(txFreqIndexTextfield.getText());
		} catch (NumberFormatException e){
			// Unparsable text becomes -1 so that it fails the range check below and shares its
			// error dialog.
			txfi = -1;
		}

		// Keeping the index within 0 to 7 makes it fit a nibble and always select one of the eight
		// frequency slots.
		if ((txfi < 0) || (txfi > 7)){
			messageToBeDisplayedRaw = "Please select a tx frequency index between 0 and 7";
			errorDialogTitle = "Tx frequency index out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			txFreqIndexTextfield.grabFocus();
			txFreqIndexTextfield.selectAll();
			return 0;
		}
        
		try{
			rxfi = Integer.parseInt(rxFreqIndexTextfield.getText());
		} catch (NumberFormatException e){
			rxfi = -1;
		}
        
		if ((rxfi < 0) || (rxfi > 7)){
			messageToBeDisplayedRaw = "Please select a rx frequency index between 0 and 7";
			errorDialogTitle = "Rx frequency index out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			rxFreqIndexTextfield.grabFocus();
			rxFreqIndexTextfield.selectAll();
			return 0;
		}
        
		//
		// Setting data
		//
		creg[6] = ((txfi << 4) & 0xf0) | (rxfi & 0xf);
		// These read the cached slot bytes, so a frequency typed into a slot field but not yet
		// applied is not reflected here.
		getTxFrequency();
		getRxFrequency();
		
		//
		// Write register 06 to the com block
		//
		if (save_en != 0){
			reg_hex = Integer.toHexString(creg[6]);
			reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
			Comms.setRegister(addressString, "06", reg_hex);
		}
		return 1;
	}
	
	/**
	 * Assembles slot 0 from creg[3] (most significant) down to creg[0] and shows it in hertz. The
	 * other getFreq methods do the same for their own four bytes.
	 */
	private void getFreq0(){
		long f;

		f = creg[3];
		// After the shift the low byte is already zero, so the mask leaves the value unchanged and
		// the OR drops in the next lower byte.
		f = (f << 8) & ~0xffL | (creg[2] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[1] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[0] & 0xffL);
        freq0Textfield.setText("" + f);
	}
	
	private void getFreq1(){
		long f;

		f = creg[10];
		f = (f << 8) & ~0xffL | (creg[9] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[8] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[7] & 0xffL);
        freq1Textfield.setText("" + f);
	}
	
	private void getFreq2(){
		long f;

		f = creg[14];
		f = (f << 8) & ~0xffL | (creg[13] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[12] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[11] & 0xffL);
        freq2Textfield.setText("" + f);
	}
	
	private void getFreq3(){
		long f;

		f = creg[18];
		f = (f << 8) & ~0xffL | (creg[17] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[16] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[15] & 0xffL);
        freq3Textfield.setText("" + f);
	}
	
	private void getFreq4(){
		long f;

		f = creg[22];
		f = (f << 8) & ~0xffL | (creg[21] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[20] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[19] & 0xffL);
        freq4Textfield.setText("" + f);
	}
	
	private void getFreq5(){
		long f;

		f = creg[26];
		f = (f << 8) & ~0xffL | (creg[25] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[24] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[23] & 0xffL);
        freq5Textfield.setText("" + f);
	}
	
	private void getFreq6(){
		long f;

		f = creg[30];
		f = (f << 8) & ~0xffL | (creg[29] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[28] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[27] & 0xffL);
        freq6Textfield.setText("" + f);
	}
	
	private void getFreq7(){
		long f;

		f = creg[34];
		f = (f << 8) & ~0xffL | (creg[33] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[32] & 0xffL);
		f = (f << 8) & ~0xffL | (creg[31] & 0xffL);
        freq7Textfield.setText("" + f);
	}
	
	/**
	 * Parses slot 0, accepting either 0 or a value from 2250000000 to 2350000000 Hz, stores it
	 * little-endian in creg[0..3], and writes registers 00 to 03 in order when save_en is
	 * non-zero. It returns 0 after a warning dialog and 1 on success.
	 */
	private int setFreq0(int save_en){
		long f;
		String regValue = null;

		try{
			f = Long.parseLong(freq0Textfield.getText());
			// Both bounds are below 2^32, so any accepted value fits the four bytes stored below.
			if ((f != 0) && ((f < 2250000000L) || (f > 2350000000L))){
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
				freq0Textfield.grabFocus();
				freq0Textfield.selectAll();
				return 0;
			}
		} catch (NumberFormatException e){
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq0Textfield.grabFocus();
			freq0Textfield.selectAll();
			return 0;
		}

		//
		//Write info to registers
		//
    	creg[0] = (int) (f & 0xffL);
    	creg[1] = (int) ((f >> 8) & 0xffL);
    	creg[2] = (int) ((f >> 16) & 0xffL);
    	creg[3] = (int) ((f >> 24) & 0xffL);
    	
    	// With save_en 0 only the cache would change. storeSettingInVelnoTor always passes 1.
    	if (save_en != 0){
			regValue = Integer.toHexString(creg[0]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "00", regValue);
		
			regValue = Integer.toHexString(creg[1]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "01", regValue);
		
			regValue = Integer.toHexString(creg[2]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "02", regValue);
		
			regValue = Integer.toHexString(creg[3]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "03", regValue);
		}
    	
    	return 1;
	}
	
	/**
	 * Same checks and encoding as setFreq0, for slot 1 in creg[7..10] and registers 07 to 10.
	 */
	private int setFreq1(int save_en){
		long f;
		String regValue = null;
		
		try{
			f = Long.parseLong(freq1Textfield.getText());
			if ((f != 0) && ((f < 2250000000L) || (f > 2350000000L))){
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
				freq1Textfield.grabFocus();
				freq1Textfield.selectAll();
				return 0;
			}
		} catch (NumberFormatException e){
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq1Textfield.grabFocus();
			freq1Textfield.selectAll();
			return 0;
		}

		//
		//Write info to registers
		//
    	creg[7] = (int) (f & 0xffL);
    	creg[8] = (int) ((f >> 8) & 0xffL);
    	creg[9] = (int) ((f >> 16) & 0xffL);
    	creg[10] = (int) ((f >> 24) & 0xffL);
    	
    	if (save_en != 0){
			regValue = Integer.toHexString(creg[7]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "07", regValue);
		
			regValue = Integer.toHexString(creg[8]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "08", regValue);
		
			regValue = Integer.toHexString(creg[9]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "09", regValue);
		
			regValue = Integer.toHexString(creg[10]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "10", regValue);
		}
    	
    	return 1;
	}
	
	/**
	 * Same checks and encoding as setFreq0, for slot 2 in creg[11..14] and registers 11 to 14.
	 */
	private int setFreq2(int save_en){
		long f;
		String regValue = null;
		
		try{
			f = Long.parseLong(freq2Textfield.getText());
			if ((f != 0) && ((f < 2250000000L) || (f > 2350000000L))){
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
				freq2Textfield.grabFocus();
				freq2Textfield.selectAll();
				return 0;
			}
		} catch (NumberFormatException e){
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq2Textfield.grabFocus();
			freq2Textfield.selectAll();
			return 0;
		}

		//
		//Write info to registers
		//
    	creg[11] = (int) (f & 0xffL);
    	creg[12] = (int) ((f >> 8) & 0xffL);
    	creg[13] = (int) ((f >> 16) & 0xffL);
    	creg[14] = (int) ((f >> 24) & 0xffL);
    	
    	if (save_en != 0){
			regValue = Integer.toHexString(creg[11]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "11", regValue);
		
			regValue = Integer.toHexString(creg[12]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "12", regValue);
		
			regValue = Integer.toHexString(creg[13]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "13", regValue);
		
			regValue = Integer.toHexString(creg[14]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "14", regValue);
		}
				
    	return 1;
	}
	
	/**
	 * Same checks and encoding as setFreq0, for slot 3 in creg[15..18] and registers 15 to 18.
	 */
	private int setFreq3(int save_en){
		long f;
		String regValue = null;
		
		try{
			f = Long.parseLong(freq3Textfield.getText());
			if ((f != 0) && ((f < 2250000000L) || (f > 2350000000L))){
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
				freq3Textfield.grabFocus();
				freq3Textfield.selectAll();
				return 0;
			}
		} catch (NumberFormatException e){
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq3Textfield.grabFocus();
			freq3Textfield.selectAll();
			return 0;
		}

		//
		//Write info to registers
		//
    	creg[15] = (int) (f & 0xffL);
    	creg[16] = (int) ((f >> 8) & 0xffL);
    	creg[17] = (int) ((f >> 16) & 0xffL);
    	creg[18] = (int) ((f >> 24) & 0xffL);
    	
    	if (save_en != 0){
			regValue = Integer.toHexString(creg[15]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "15", regValue);
		
			regValue = Integer.toHexString(creg[16]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "16", regValue);
		
			regValue = Integer.toHexString(creg[17]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "17", regValue);
		
			regValue = Integer.toHexString(creg[18]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "18", regValue);
		}
    	
    	return 1;
	}
	
	/**
	 * Same checks and encoding as setFreq0, for slot 4 in creg[19..22] and registers 19 to 22.
	 */
	private int setFreq4(int save_en){
		long f;
		String regValue = null;
		
		try{
			f = Long.parseLong(freq4Textfield.getText());
			if ((f != 0) && ((f < 2250000000L) || (f > 2350000000L))){
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
				freq4Textfield.grabFocus();
				freq4Textfield.selectAll();
				return 0;
			}
		} catch (NumberFormatException e){
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq4Textfield.grabFocus();
			freq4Textfield.selectAll();
			return 0;
		}

		//
		//Write info to registers
		//
    	creg[19] = (int) (f & 0xffL);
    	creg[20] = (int) ((f >> 8) & 0xffL);
    	creg[21] = (int) ((f >> 16) & 0xffL);
    	creg[22] = (int) ((f >> 24) & 0xffL);
    	
    	if (save_en != 0){
			regValue = Integer.toHexString(creg[19]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "19", regValue);
		
			regValue = Integer.toHexString(creg[20]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "20", regValue);
		
			regValue = Integer.toHexString(creg[21]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "21", regValue);
		
			regValue = Integer.toHexString(creg[22]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "22", regValue);
		}
				
    	return 1;
	}
	
	/**
	 * Same checks and encoding as setFreq0, for slot 5 in creg[23..26] and registers 23 to 26.
	 */
	private int setFreq5(int save_en){
		long f;
		String regValue = null;
		
		try{
			f = Long.parseLong(freq5Textfield.getText());
			if ((f != 0) && ((f < 2250000000L) || (f > 2350000000L))){
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
				freq5Textfield.grabFocus();
				freq5Textfield.selectAll();
				return 0;
			}
		} catch (NumberFormatException e){
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq5Textfield.grabFocus();
			freq5Textfield.selectAll();
			return 0;
		}

		//
		//Write info to registers
		//
    	creg[23] = (int) (f & 0xffL);
    	creg[24] = (int) ((f >> 8) & 0xffL);
    	creg[25] = (int) ((f >> 16) & 0xffL);
    	creg[26] = (int) ((f >> 24) & 0xffL);
    	
    	if (save_en != 0){
			regValue = Integer.toHexString(creg[23]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "23", regValue);
		
			regValue = Integer.toHexString(creg[24]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "24", regValue);
		
			regValue = Integer.toHexString(creg[25]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "25", regValue);
		
			regValue = Integer.toHexString(creg[26]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "26", regValue);
		}
    	
    	return 1;
	}
	
	/**
	 * Same checks and encoding as setFreq0, for slot 6 in creg[27..30] and registers 27 to 30.
	 */
	private int setFreq6(int save_en){
		long f;
		String regValue = null;
		
		try{
			f = Long.parseLong(freq6Textfield.getText());
			if ((f != 0) && ((f < 2250000000L) || (f > 2350000000L))){
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
				freq6Textfield.grabFocus();
				freq6Textfield.selectAll();
				return 0;
			}
		} catch (NumberFormatException e){
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq6Textfield.grabFocus();
			freq6Textfield.selectAll();
			return 0;
		}

		//
		//Write info to registers
		//
    	creg[27] = (int) (f & 0xffL);
    	creg[28] = (int) ((f >> 8) & 0xffL);
    	creg[29] = (int) ((f >> 16) & 0xffL);
    	creg[30] = (int) ((f >> 24) & 0xffL);
    	
    	if (save_en != 0){
			regValue = Integer.toHexString(creg[27]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "27", regValue);
		
			regValue = Integer.toHexString(creg[28]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "28", regValue);
		
			regValue = Integer.toHexString(creg[29]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "29", regValue);
		
			regValue = Integer.toHexString(creg[30]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "30", regValue);
		}
    	
    	return 1;
	}
	
	/**
	 * Same checks and encoding as setFreq0, for slot 7 in creg[31..34] and registers 31 to 34.
	 */
	private int setFreq7(int save_en){
		long f;
		String regValue = null;
		
		try{
			f = Long.parseLong(freq7Textfield.getText());
			if ((f != 0) && ((f < 2250000000L) || (f > 2350000000L))){
				messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
				errorDialogTitle = "RF synthesizer frequency out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
				freq7Textfield.grabFocus();
				freq7Textfield.selectAll();
				return 0;
			}
		} catch (NumberFormatException e){
			messageToBeDisplayedRaw = "Please select a RF synthesizer frequency between 2.25 GHz and 2.35 GHz.";
			errorDialogTitle = "Invalid RF synthesizer frequency";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
			freq7Textfield.grabFocus();
			freq7Textfield.selectAll();
			return 0;
		}

		//
		//Write info to registers
		//
    	creg[31] = (int) (f & 0xffL);
    	creg[32] = (int) ((f >> 8) & 0xffL);
    	creg[33] = (int) ((f >> 16) & 0xffL);
    	creg[34] = (int) ((f >> 24) & 0xffL);
    	
    	if (save_en != 0){
			regValue = Integer.toHexString(creg[31]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "31", regValue);
		
			regValue = Integer.toHexString(creg[32]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "32", regValue);
		
			regValue = Integer.toHexString(creg[33]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "33", regValue);
		
			regValue = Integer.toHexString(creg[34]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue, 2);
			Comms.setRegister(addressString, "34", regValue);
		}
    	
    	return 1;
	}
	
	/**
	 * The LNA gain is 10 bits: the low byte is in creg[40] and two high bits are in creg[41]. For
	 * example, 0xFF and 3 give 1023.
	 */
	private void getInitialLNAgain(){
		int ilg;

		ilg = creg[41] & 3;
		ilg = (ilg << 8) | (creg[40] & 0xff);
        initialLNAgainTextfield.setText("" + ilg);
	}
	
	/**
	 * The RF gain is 12 bits: the low byte is in creg[4] and the high nibble is in creg[5]. For
	 * example, 0x00 and 0x02 give 512.
	 */
	private void getInitialRFgain(){
		int irg;

		irg = creg[5] & 0xf;
		irg = (irg << 8) | (creg[4] & 0xff);
        initialRFgainTextfield.setText("" + irg);
	}
	
	/**
	 * The IF gain is 12 bits: the low byte is in creg[35] and the high nibble is in creg[36].
	 */
	private void getInitialIFgain(){
		int irg;

		irg = creg[36] & 0xf;
		irg = (irg << 8) | (creg[35] & 0xff);
        initialIFgainTextfield.setText("" + irg);
	}
	
	/**
	 * Validates the LNA gain from 0 to 1023, splits it into creg[40] and creg[41], and writes
	 * registers 40 then 41. It returns 0 after an error dialog and 1 otherwise.
	 */
	private int setInitialLNAgain(){
		int initialLNAgain_int;

		try{
			initialLNAgain_int = Integer.parseInt(initialLNAgainTextfield.getText());
			
			if ((initialLNAgain_int < 0) || (initialLNAgain_int > 1023)){
				messageToBeDisplayedRaw = "Initial LNA gain must be in the range [0-1023]";
				errorDialogTitle = "Initial LNA gain out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				initialLNAgainTextfield.grabFocus();
				initialLNAgainTextfield.selectAll();
				return 0;
			}
		} catch (Exception e){
			messageToBeDisplayedRaw = "Initial LNA gain must be in the range [0-1023]";
			errorDialogTitle = "Initial LNA gain invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			initialLNAgainTextfield.grabFocus();
			initialLNAgainTextfield.selectAll();
			return 0;
		}

		//
		// Setting data
		//
    	creg[40] = initialLNAgain_int & 0xff;
    	creg[41] = (initialLNAgain_int >> 8) & 3;
    	
    	String reg_hex = Integer.toHexString(creg[40]);
    	reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
    	Comms.setRegister(addressString, "40", reg_hex);
    	
    	reg_hex = Integer.toHexString(creg[41]);
    	reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
    	Comms.setRegister(addressString, "41", reg_hex);
    	
    	return 1;
	}
	
	/**
	 * Validates the RF gain from 0 to 4095, splits it into creg[4] and the low nibble of creg[5],
	 * and writes registers 04 then 05. For example, 4095 = 0xFFF stores 0xFF and 0xF.
	 */
	private int setInitialRFgain(){
		int initialRFgain_int;

		try{
			initialRFgain_int = Integer.parseInt(initialRFgainTextfield.getText());
			
			if ((initialRFgain_int < 0) || (initialRFgain_int > 4095)){
				messageToBeDisplayedRaw = "Initial RF gain must be in the range [0-4095]";
				errorDialogTitle = "Initial RF gain out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				initialRFgainTextfield.grabFocus();
				initialRFgainTextfield.selectAll();
				return 0;
			}
		} catch (Exception e){
			messageToBeDisplayedRaw = "Initial RF gain must be in the range [0-4095]";
			errorDialogTitle = "Initial RF gain invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			initialRFgainTextfield.grabFocus();
			initialRFgainTextfield.selectAll();
			return 0;
		}

		//
		// Setting data
		//
    	creg[4] = initialRFgain_int & 0xff;
    	creg[5] = (initialRFgain_int >> 8) & 0xf;
    	
    	String reg_hex = Integer.toHexString(creg[4]);
    	reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
    	Comms.setRegister(addressString, "04", reg_hex);
    	
    	reg_hex = Integer.toHexString(creg[5]);
    	reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
    	Comms.setRegister(addressString, "05", reg_hex);
    	
    	return 1;
	}
	
	/**
	 * Validates the IF gain from 0 to 4095, splits it into creg[35] and the low nibble of
	 * creg[36], and writes registers 35 then 36.
	 */
	private int setInitialIFgain(){
		int initialIFgain_int;

		try{
			initialIFgain_int = Integer.parseInt(initialIFgainTextfield.getText());
			
			if ((initialIFgain_int < 0) || (initialIFgain_int > 4095)){
				messageToBeDisplayedRaw = "Initial IF gain must be in the range [0-4095]";
				errorDialogTitle = "Initial IF gain out of range";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				initialIFgainTextfield.grabFocus();
				initialIFgainTextfield.selectAll();
				return 0;
			}
		} catch (Exception e){
			messageToBeDisplayedRaw = "Initial IF gain must be in the range [0-4095]";
			errorDialogTitle = "Initial IF gain invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			initialIFgainTextfield.grabFocus();
			initialIFgainTextfield.selectAll();
			return 0;
		}

		//
		// Setting data
		//
    	creg[35] = initialIFgain_int & 0xff;
    	creg[36] = (initialIFgain_int >> 8) & 0xf;
    	
    	String reg_hex = Integer.toHexString(creg[35]);
    	reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
    	Comms.setRegister(addressString, "35", reg_hex);
    	
    	reg_hex = Integer.toHexString(creg[36]);
    	reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
    	Comms.setRegister(addressString, "36", reg_hex);
    	
    	return 1;
	}
	
	private int set_creg0(){
		creg[0] = 0x05;
		String reg_hex = Integer.toHexString(creg[0]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "00", reg_hex);
    	
    	return 1;
	}

	/**
	 * Rebuilds the whole mode byte from the widgets, so any other bits previously held in creg[39]
	 * are cleared, and writes it to register 39. For example, RF AGC 1, IF AGC 2, tx ALC 3 and
	 * duplex on give 1 | 0x08 | 0x30 | 0x40 = 0x79.
	 */
	private int set_creg39(){
		creg[39] = 0;
		
		int index = rxRF_AGC_ComboBox.getSelectedIndex();
		// The RF AGC index goes in bits 0-1.
		if (index < 2) creg[39] = index;
		else creg[39] = 0;
		
		index = rxIF_AGC_ComboBox.getSelectedIndex();
		// The IF AGC index goes in bits 2-3; the 0x0c mask keeps it from spilling into the ALC
		// bits.
		if (index < 3) creg[39] |= ((index << 2) & 0x0c);
		
		index = txALC_ComboBox.getSelectedIndex();
		// The tx ALC index goes in bits 4-5.
		if (index < 4) creg[39] |= ((index << 4) & 0x30);
		
		// Bit 6 carries duplex; the 0xbf mask clears only that bit.
		if (duplexCheckBox.isSelected())
			creg[39] |= 0x40;
		else
			creg[39] &= 0xbf;
		
		String reg_hex = Integer.toHexString(creg[39]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "39", reg_hex);
		
		return 1;
	}
	
	/**
	 * Decodes creg[39] into the three combo boxes and the duplex box. Any 2-bit field with no
	 * matching entry is shown as entry 0, and bit 7 is ignored.
	 */
	private void get_creg39(){
		int index = creg[39] & 0x03;
		// The RF AGC list has two entries, so cached values 2 and 3 show entry 0.
		if (index < rxRF_AGC_ComboBox.getItemCount()) rxRF_AGC_ComboBox.setSelectedIndex(index);
		else rxRF_AGC_ComboBox.setSelectedIndex(0);
		
		index = (creg[39] >> 2) & 0x03;
		if (index < rxIF_AGC_ComboBox.getItemCount()) rxIF_AGC_ComboBox.setSelectedIndex(index);
		else rxIF_AGC_ComboBox.setSelectedIndex(0);
		
		index = (creg[39] >> 4) & 0x03;
		if (index < txALC_ComboBox.getItemCount()) txALC_ComboBox.setSelectedIndex(index);
		else txALC_ComboBox.setSelectedIndex(0);
		
		// Only bit 0x40 decides the check box.
		if ((creg[39] & (0x40)) == 0)
			duplexCheckBox.setSelected(false);
		else
			duplexCheckBox.setSelected(true);
	}
	
	private long ByteArray2Long(byte[] byteArray){
        ByteBuffer bBuffer = ByteBuffer.wrap(byteArray);
		long l = bBuffer.getLong();
        return l;
	}
}
