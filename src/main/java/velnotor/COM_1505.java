/*
 * Lets the user view and edit the settings of a PSK modem module through a Swing dialog, keeping a
 * local image of its 45 control registers in creg. Opening the dialog reads the registers from the
 * device, or loads defaults in simulation mode. The get methods then decode the register bytes
 * into field values, scaling rates and frequencies from fixed clock constants. Apply and Ok run
 * storeSettingInVelnoTor, which calls the set methods in a fixed order; each set method validates
 * its fields, re-encodes them into creg and writes them as two-digit uppercase hex through
 * Comms.setRegister. The chain stops at the first method that returns 0. Order matters in both
 * directions, because the modulator center frequency is scaled by the DAC rate that the
 * symbol-rate step derives, and the acquisition range is scaled by the demodulator symbol rate.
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
 * Module class for the integrated PSK modem; all state beyond the inherited fields lives in creg
 * and the dialog widgets, and the dialog is built once and then reused until
 * closeAndDisposeBasicSettingsDialog drops it.
 */
class COM_1505 extends VelnoTor_Module {
	/**
	 * Three-digit, zero-padded address of the tree node that was selected when the dialog was last
	 * opened; every register query and write targets it.
	 */
	private String addressString = "";

	/**
	 * Register image indexed by register number. Only 0-19, 24-37 and 41-44 are read from the
	 * device, and none of the set methods write 20-23 or 38-40.
	 */
	private int[] creg = new int[45];
	/**
	 * Only its length is used here, to report the number of status registers.
	 */
	private int[] sreg = new int[36];

	/**
	 * DAC rate in Hz, decoded from creg[0..2]. It must be up to date before the modulator symbol
	 * rate and center frequency are computed, because both are scaled by it.
	 */
	private double dacSamplingRate_double;
	private JTextField dacSamplingRateTextfield;
	private double modSymbolRate_double;
	private JTextField modSymbolRateTextfield;
	private JComboBox modTypeComboBox;
	private JTextField modGainTextfield;
	private JTextField modCenterFreqTextfield;
	private JComboBox modInputTypeComboBox;
	private JCheckBox insertSyncWordCheckBox;
	private JCheckBox spectrumInversionCheckBox;
	private JCheckBox channelFilterEnabledCheckBox;
	private JCheckBox v35ScramblingEnabledCheckBox;
	private JCheckBox hdlcEncodingCheckBox;
	private JComboBox fecEncodingComboBox;
	private JCheckBox fecEncodingEnabledCheckBox;
	private JCheckBox differentialEncodingCheckBox;
	private JPanel fecEncodingPanel;

	private JTextField demodSymbolRateTextfield;
	/**
	 * Last decoded or quantized demodulator symbol rate; the acquisition range is scaled by it,
	 * and a zero value makes setFreqAcqRange refuse to write.
	 */
	private double demodSymbolRate_double;
	private JTextField demodCenterFreqTextfield;
	private JTextField freqAcqRangeTextfield;
	private JComboBox demodTypeComboBox;
	private JCheckBox demodSpectrumInversionCheckBox;
	private JCheckBox v35DescramblingEnabledCheckBox;
	private JCheckBox hdlcDecodingCheckBox;
	private JCheckBox detectSyncWordCheckBox;
	private JTextField agcResponseTimeTextfield;
	private JCheckBox internalAGCcheckBox;
	private JComboBox fecDecodingComboBox;
	private JCheckBox fecDecodingEnabledCheckBox;
	private JCheckBox differentialDecodingCheckBox;
	private JPanel fecDecodingPanel;
	private JComboBox demodInputTypeComboBox;
	private JComboBox demodOutputTypeComboBox;
	private JCheckBox externalFreqRefCheckBox;
	private JPanel IPAddressPanel;
	private IPAddressTextFieldCollection IPaddressField;
	private String ipAddress = "";
	/**
	 * Scratch text shared by every message and confirmation dialog in this class.
	 */
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	/**
	 * Formats with at most one decimal and no grouping, and it also parses the text fields.
	 * Parsing reads a leading number and may ignore trailing text, while empty text throws and is
	 * caught by each setter.
	 */
	private DecimalFormat df = new DecimalFormat("0.#");


	/**
	 * Sets fixed module properties. The four scope traces are 512 samples each at offsets 0, 512,
	 * 1024 and 1536.
	 */
	public COM_1505(String _revision, String fw_option_in,int responseCameFromPort_in) {

		blockID = "COM1505";
		velnoTorDescriptiveName = "Integrated PSK Modem";
		numberOfRegisters = creg.length;
		numberOfStatusRegisters = sreg.length;
		canUpdateFirmware = true;
		noOfSectors = 15;
		int[] traceAddress = new int[4];
			traceAddress[0] = 0;
		traceAddress[1] = 512;
        	traceAddress[2] = 1024;
			traceAddress[3] = 1536;
		comScopeTraceAddress = traceAddress;
		comScopeTraceLength = new int[]{512, 512, 512, 512};
		velnoTorPlatform = ImportantConstants.COM1500;
		hasComPort = false;
		hasUSB = true;

		hasBasicSettings = true;
		revision = _revision;
		fw_option=fw_option_in;
	    // matches needs the whole string to fit the pattern, so LAN support is enabled only when
	    // the option is exactly "A".
	    if(fw_option.matches("A")){
	    	this.hasLAN=true;
	    } else{
	    	this.hasLAN=false;
	    }
		responseCameFromPort = responseCameFromPort_in;
	}

    /**
     * Builds the dialog on the first call only. Every call re-reads the node address and the
     * registers, then refreshes the fields and shows the dialog.
     */
    public void basicSettingsDialog() {
		// Read on every call, so that a reused dialog talks to the node that is selected now.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
		// The dialog is null on first use and after closeAndDisposeBasicSettingsDialog; only then
		// are the widgets rebuilt.
		if (basicSettingsDialog == null) {
		    basicSettingsDialog = new JDialog(MainFrame.mainJFrame, (blockID+" "+velnoTorDescriptiveName+" Basic Settings"), false);
		    basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		    JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
		    basicSettingsDialog.getContentPane().add(mainPanel);

		    JPanel controlPanel = new JPanel();
			controlPanel.setLayout(new BoxLayout(controlPanel,BoxLayout.Y_AXIS));
		    controlPanel.setBorder(new TitledBorder(new EtchedBorder(), "Control"));
		    mainPanel.add(controlPanel);

			JPanel monitoringPanel = new JPanel();
			monitoringPanel.setLayout(new BoxLayout(monitoringPanel,BoxLayout.Y_AXIS));
		    monitoringPanel.setBorder(new TitledBorder(new EtchedBorder(), "Monitoring"));
		    mainPanel.add(monitoringPanel);

			JPanel modulationPanel = new JPanel();
		    // Ten panels fill this 5x2 grid row by row in the order they are added below.
		    modulationPanel.setLayout(new GridLayout(5,2));
		    modulationPanel.setBorder(new TitledBorder(new EtchedBorder(), "Modulation & FEC encoding"));
		    controlPanel.add(modulationPanel);


			JPanel modSymbolRatePanel = new JPanel();
			modSymbolRatePanel.add(new JLabel("Symbol rate (S/s)"));
			modSymbolRateTextfield = new JTextField(10);
			modSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			modSymbolRatePanel.add(modSymbolRateTextfield);
            modSymbolRatePanel.add(new JLabel("[<60MS/s]"));
            modulationPanel.add(modSymbolRatePanel);
            modSymbolRateTextfield.addFocusListener(new FocusListener(){
             public void focusGained(FocusEvent e){
             }

             public void focusLost(FocusEvent e){
             }
            });

			JPanel dacSamplingRatePanel = new JPanel();
			dacSamplingRatePanel.add(new JLabel("DAC Sampling Rate (Hz):"));
			dacSamplingRateTextfield = new JTextField(10);
			// Read-only because the DAC rate is derived from the symbol rate in setModSymbolRate.
			dacSamplingRateTextfield.setEditable(false);
			dacSamplingRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			dacSamplingRatePanel.add(dacSamplingRateTextfield);
			modulationPanel.add(dacSamplingRatePanel);


			JPanel modTypePanel = new JPanel();
			modTypePanel.add(new JLabel("Modulation:"));
			modTypeComboBox = new JComboBox();
			modTypePanel.add(modTypeComboBox);
			modulationPanel.add(modTypePanel);
			// Indices 0-2 equal the register codes. "undefined" at index 3 stands for any other
			// code read back, and set_creg4 rejects it.
			String[] modTypeOptions = { "BPSK", "QPSK", "OQPSK", "undefined" };
			for (int i = 0; i < modTypeOptions.length; i++) modTypeComboBox.addItem(modTypeOptions[i]);

			JPanel modGainPanel = new JPanel();
			modGainPanel.add(new JLabel("Signal gain:"));
			modulationPanel.add(modGainPanel);
			modGainTextfield = new JTextField(8);
			modGainTextfield.setHorizontalAlignment(JTextField.RIGHT);
			modGainPanel.add(modGainTextfield);
			modGainPanel.add(new JLabel("[<65536]"));

			JPanel modCenterFreqPanel = new JPanel();
			modCenterFreqPanel.add(new JLabel("Output center frequency:"));
			modulationPanel.add(modCenterFreqPanel);
			modCenterFreqTextfield = new JTextField(8);
			modCenterFreqTextfield.setHorizontalAlignment(JTextField.RIGHT);
			modCenterFreqPanel.add(modCenterFreqTextfield);
			modCenterFreqPanel.add(new JLabel("Hz"));

			JPanel modOptionsPanel1 = new JPanel();
			insertSyncWordCheckBox = new JCheckBox("Sync word");
			spectrumInversionCheckBox = new JCheckBox("Spectrum inv.");
			channelFilterEnabledCheckBox = new JCheckBox("Ch. filter");
			modOptionsPanel1.add(insertSyncWordCheckBox);
			modOptionsPanel1.add(spectrumInversionCheckBox);
			modOptionsPanel1.add(channelFilterEnabledCheckBox);
			modulationPanel.add(modOptionsPanel1);

			JPanel modOptionsPanel2 = new JPanel();
			fecEncodingEnabledCheckBox = new JCheckBox("FEC encoding");
			differentialEncodingCheckBox = new JCheckBox("Differential encoding");
			modOptionsPanel2.add(fecEncodingEnabledCheckBox);
			modOptionsPanel2.add(differentialEncodingCheckBox);
			modulationPanel.add(modOptionsPanel2);

			// Runs only on user clicks, after fecEncodingPanel has been created further down.
			// Calling setSelected during refresh does not fire it, so visibility changes only when
			// the user clicks.
			fecEncodingEnabledCheckBox.addActionListener(new ActionListener(){
		     public void actionPerformed(ActionEvent e){
				if(fecEncodingEnabledCheckBox.isSelected()) fecEncodingPanel.setVisible(true);
					else fecEncodingPanel.setVisible(false);
				if(fecEncodingEnabledCheckBox.isSelected()) differentialEncodingCheckBox.setVisible(true);
					else differentialEncodingCheckBox.setVisible(false);

			}
			} );



			fecEncodingPanel = new JPanel();
			fecEncodingPanel.add(new JLabel("Convolutional FEC encoding:"));

			fecEncodingComboBox = new JComboBox();
			fecEncodingPanel.add(fecEncodingComboBox);
			modulationPanel.add(fecEncodingPanel);
			// Indices 1-5 are written as the FEC code in bits 1-4 of register 12. "Undefined" at
			// index 0 is shown for codes 0 and 6-15, and set_creg12 rejects it.
			String[] fecEncodingOptions = {"Undefined","K=7, R=1/2, Intelsat","K=7, R=2/3, Intelsat","K=7, R=3/4, Intelsat","K=7, R=5/6, Intelsat","K=7, R=7/8, Intelsat"};

			for (int i = 0; i < fecEncodingOptions.length; i++) fecEncodingComboBox.addItem(fecEncodingOptions[i]);


            JPanel modOptionsPanel3 = new JPanel();
			v35ScramblingEnabledCheckBox = new JCheckBox("V.35 scrambling");
            hdlcEncodingCheckBox = new JCheckBox("HDLC encoding");
			modOptionsPanel3.add(v35ScramblingEnabledCheckBox);
            modOptionsPanel3.add(hdlcEncodingCheckBox);
			modulationPanel.add(modOptionsPanel3);

			JPanel modInputTypePanel = new JPanel();
			modInputTypePanel.add(new JLabel("Input:"));
			modInputTypeComboBox = new JComboBox();
			modInputTypePanel.add(modInputTypeComboBox);
			modulationPanel.add(modInputTypePanel);
			// Indices 0-3 equal the register codes, index 4 stands for code 5, and index 5
			// "Undefined" covers every other code.
			String[] inputTypeOptions = { "USB (8-bit parallel)","LAN/TCP (8-bit parallel)", "Left connector (1-bit serial)", "PRBS-11 test sequence", "Unmodulated carrier","Undefined" };
			for (int i = 0; i < inputTypeOptions.length; i++) modInputTypeComboBox.addItem(inputTypeOptions[i]);



			JPanel demodulationPanel = new JPanel();
		    // Eleven panels go into this 6x2 grid.
		    demodulationPanel.setLayout(new GridLayout(6,2));
		    demodulationPanel.setBorder(new TitledBorder(new EtchedBorder(), "Demodulation & FEC decoding"));
		    controlPanel.add(demodulationPanel);

			JPanel demodSymbolRatePanel = new JPanel();
			demodSymbolRatePanel.add(new JLabel("Nominal symbol rate (S/s):"));
			demodSymbolRateTextfield = new JTextField(10);
			demodSymbolRateTextfield.setHorizontalAlignment(JTextField.RIGHT);
			demodSymbolRatePanel.add(demodSymbolRateTextfield);
             demodSymbolRatePanel.add(new JLabel("[<50MS/s]"));
            demodulationPanel.add(demodSymbolRatePanel);

			JPanel demodTypePanel = new JPanel();
			demodTypePanel.add(new JLabel("Modulation:"));
			demodTypeComboBox = new JComboBox();
			demodTypePanel.add(demodTypeComboBox);
			demodulationPanel.add(demodTypePanel);
			// Uses the same list as the modulator, so register 33 uses the same codes 0-2 as
			// register 4.
			for (int i = 0; i < modTypeOptions.length; i++) demodTypeComboBox.addItem(modTypeOptions[i]);


			JPanel demodCenterFreqPanel = new JPanel();
			demodCenterFreqPanel.add(new JLabel("Input center frequency:"));
			demodulationPanel.add(demodCenterFreqPanel);
			demodCenterFreqTextfield = new JTextField(9);
			demodCenterFreqTextfield.setHorizontalAlignment(JTextField.RIGHT);
			demodCenterFreqPanel.add(demodCenterFreqTextfield);
			demodCenterFreqPanel.add(new JLabel("Hz"));


			JPanel freqAcqRangePanel = new JPanel();
			freqAcqRangePanel.add(new JLabel("Frequency acquisition range:"));
			demodulationPanel.add(freqAcqRangePanel);
			freqAcqRangeTextfield = new JTextField(9);
			freqAcqRangeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			freqAcqRangePanel.add(freqAcqRangeTextfield);
			freqAcqRangePanel.add(new JLabel("Hz"));


			JPanel agcResponseTimePanel = new JPanel();
			agcResponseTimePanel.add(new JLabel("AGC response time:"));
			agcResponseTimeTextfield = new JTextField(2);
			agcResponseTimeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			agcResponseTimeTextfield.setToolTipText("range 0 - 14. Depends on RF front-end hardware and symbol rate. Please check for AGC stability");
			agcResponseTimePanel.add(agcResponseTimeTextfield);
			agcResponseTimePanel.add(new JLabel("[0-14]"));
			demodulationPanel.add(agcResponseTimePanel);

			JPanel demodOptionsPanel3 = new JPanel();
			internalAGCcheckBox = new JCheckBox("Internal AGC loop");
			demodSpectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
			detectSyncWordCheckBox = new JCheckBox("Detect sync word");
			demodOptionsPanel3.add(internalAGCcheckBox);
			demodOptionsPanel3.add(demodSpectrumInversionCheckBox);
			demodOptionsPanel3.add(detectSyncWordCheckBox);
			internalAGCcheckBox.setToolTipText("select external when rx gain is implemented in external RF module");
			demodulationPanel.add(demodOptionsPanel3);

			JPanel demodOptionsPanel2 = new JPanel();
			fecDecodingEnabledCheckBox = new JCheckBox("FEC decoding");
			differentialDecodingCheckBox = new JCheckBox("Differential decoding");
			demodOptionsPanel2.add(fecDecodingEnabledCheckBox);
			demodOptionsPanel2.add(differentialDecodingCheckBox);
			demodulationPanel.add(demodOptionsPanel2);

			fecDecodingEnabledCheckBox.addActionListener(new ActionListener(){
		     public void actionPerformed(ActionEvent e){
				if(fecDecodingEnabledCheckBox.isSelected()) fecDecodingPanel.setVisible(true);
					else fecDecodingPanel.setVisible(false);
				if(fecDecodingEnabledCheckBox.isSelected()) differentialDecodingCheckBox.setVisible(true);
					else differentialDecodingCheckBox.setVisible(false);
			}
			} );



			fecDecodingPanel = new JPanel();
			fecDecodingPanel.add(new JLabel("Viterbi FEC decoding:"));

			fecDecodingComboBox = new JComboBox();
			fecDecodingPanel.add(fecDecodingComboBox);
			demodulationPanel.add(fecDecodingPanel);
			String[] fecDecodingOptions = {"Undefined","K=7, R=1/2, Intelsat","K=7, R=2/3, Intelsat","K=7, R=3/4, Intelsat","K=7, R=5/6, Intelsat","K=7, R=7/8, Intelsat"};
			for (int i = 0; i < fecDecodingOptions.length; i++) fecDecodingComboBox.addItem(fecDecodingOptions[i]);

			JPanel demodOptionsPanel1 = new JPanel();
			v35DescramblingEnabledCheckBox = new JCheckBox("V.35 descrambling");
            hdlcDecodingCheckBox = new JCheckBox("HDLC decoding");
			demodOptionsPanel1.add(v35DescramblingEnabledCheckBox);
            demodOptionsPanel1.add(hdlcDecodingCheckBox);
			demodulationPanel.add(demodOptionsPanel1);


			JPanel demodInputTypePanel = new JPanel();
			demodInputTypePanel.add(new JLabel("Input:"));
			demodInputTypeComboBox = new JComboBox();
			demodInputTypePanel.add(demodInputTypeComboBox);
			demodulationPanel.add(demodInputTypePanel);
			// Index 0 maps to code 0, index 1 to code 1 and index 2 to code 7; "Undefined" covers
			// the rest and cannot be written.
			String[] demodInputSelectionOptions = { "12-bit real, right connector (J9) (COM-3504 compatible)",
													"12-bit complex, right connector (J9) (COM-3504 compatible)" ,
													"Modem internal loopback mode",
													"Undefined"
											  			};
			for (int i = 0; i < demodInputSelectionOptions.length; i++) {
				demodInputTypeComboBox.addItem(demodInputSelectionOptions[i]);
			}


			JPanel demodOutputTypePanel = new JPanel();
			demodOutputTypePanel.add(new JLabel("Output:"));
			demodOutputTypeComboBox = new JComboBox();
			demodOutputTypePanel.add(demodOutputTypeComboBox);
			demodulationPanel.add(demodOutputTypePanel);
			// Indices 0-3 equal the low three bits of register 36; "Undefined" stands for codes
			// 4-7.
			String[] demodOutputTypeOptions = { "USB (8-bit parallel)","LAN/TCP-IP port 1024 (8-bit parallel)" , "Left (J6) connector (1-bit synchronous serial)","Exclusively to internal BER tester", "Undefined"};
			for (int i = 0; i < demodOutputTypeOptions.length; i++) demodOutputTypeComboBox.addItem(demodOutputTypeOptions[i]);



		    JPanel miscPanel = new JPanel();
		    miscPanel.setLayout(new GridLayout(1,2));
		    miscPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));
		    controlPanel.add(miscPanel);

			JPanel generalOptionsPanel1 = new JPanel();
			externalFreqRefCheckBox = new JCheckBox("external frequency reference");
			generalOptionsPanel1.add(externalFreqRefCheckBox);
			miscPanel.add(generalOptionsPanel1);



			IPAddressPanel = new JPanel();
			IPAddressPanel.add(new JLabel("IP-address:"));
			miscPanel.add(IPAddressPanel);
			IPaddressField = new IPAddressTextFieldCollection("IP-address", false);
			IPAddressPanel.add(IPaddressField);


		   JPanel buttonPanel = new JPanel();
		    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
		    controlPanel.add(buttonPanel);

		    JButton defaultButton = new JButton("Restore Default");
			defaultButton.setPreferredSize(new Dimension(120,30));
			buttonPanel.add(defaultButton);
			// After confirmation, only the local image is overwritten and redisplayed. Nothing
			// reaches the device until Apply or Ok.
			defaultButton.addActionListener(new ActionListener(){
	         public void actionPerformed(ActionEvent e){
					messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
					errorDialogTitle = "Confirm resetting to default configuration";
					int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
					if(optionDialogResponse==JOptionPane.YES_OPTION){
						resetDefaultConfig();
						refreshBasicSettingsDialog();
					}
			 }
			});

			int horizButtonSize = 75;
		    int vertButtonSize = 30;
		    JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize,vertButtonSize));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener(){
	         public void actionPerformed(ActionEvent e){
	          // The busy flag is shared with Ok and Advanced and is cleared only in finished, so a
	          // click that arrives while another action runs is dropped.
	          if (MainFrame.aButtonIsAlreadyPressed) return;
		  MainFrame.aButtonIsAlreadyPressed = true;
	          SwingWorker swingWorker = new SwingWorker(){
			    public Object construct(){
                             settingsExecute(false);
			      return "";
			    }

			    public void finished(){
			     MainFrame.aButtonIsAlreadyPressed = false;
			    }
			   };
		   swingWorker.start();
			 }
			} );

			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize,vertButtonSize));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener(){
	         public void actionPerformed(ActionEvent e){
	          if (MainFrame.aButtonIsAlreadyPressed) return;
		  MainFrame.aButtonIsAlreadyPressed = true;
	          SwingWorker swingWorker = new SwingWorker(){
			    public Object construct(){
                             // With true, settingsExecute hides the dialog, but only when every
                             // register write in the chain succeeded.
                             settingsExecute(true);
			      return "";
			    }

			    public void finished(){
			     MainFrame.aButtonIsAlreadyPressed = false;
			    }
			   };
		   swingWorker.start();
			 }
			} );

		    JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize,vertButtonSize));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener(){
	         public void actionPerformed(ActionEvent e){
	          if (MainFrame.aButtonIsAlreadyPressed) return;
		  MainFrame.aButtonIsAlreadyPressed = true;
	          SwingWorker swingWorker = new SwingWorker(){
			    public Object construct(){
					                 // The tree array is zero-based while node addresses start at
					                 // 1, which is why one is subtracted. The advanced dialog
					                 // opens before this dialog is disposed.
					                 SetupTree.treeNodeArray[(SetupTree.getAddressOfSelectedNode() - 1)].createAndShowSettingsDialog();
					                 closeAndDisposeBasicSettingsDialog();
			      return "";
			    }

			    public void finished(){
			     MainFrame.aButtonIsAlreadyPressed = false;
			    }
			   };
		   swingWorker.start();
			 }
			} );

			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize,vertButtonSize));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener(){
	         public void actionPerformed(ActionEvent e){
				 	// Only hides the dialog. Unapplied edits are discarded on the next open,
				 	// because the registers are read again and the fields refreshed.
				 	basicSettingsDialog.setVisible(false);
			 }
			} );


			basicSettingsDialog.pack();

			basicSettingsDialog.setResizable(true);

	            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

	            // Centers the dialog. For example, a 1920-pixel-wide screen and an 800-pixel-wide
	            // dialog give x = 560.
	            int x = (int)((d.getWidth() - basicSettingsDialog.getWidth())/2);
	            int y = (int)((d.getHeight() - basicSettingsDialog.getHeight())/2);
	            basicSettingsDialog.setLocation(x,y);

			}

		int status = 0;
		// Reads the registers on every open, so the fields show the device state rather than
		// earlier unapplied edits.
		getAllControlRegs();
		status = refreshBasicSettingsDialog();

		// refreshBasicSettingsDialog returns 1 in every case, so this always shows the dialog.
		if(status > 0) basicSettingsDialog.setVisible(true);
    }

    @Override
    public void closeAndDisposeBasicSettingsDialog() {
		try {
			basicSettingsDialog.setVisible(false);
			basicSettingsDialog.dispose();
		} catch(NullPointerException e) {}
		basicSettingsDialog = null;
	}

    	/**
    	 * On success Ok hides the dialog and Apply keeps it open with focus on the symbol rate. On
    	 * failure the setter that failed has already focused its field.
    	 */
    	private void settingsExecute(boolean okWasPressed) {
	       int status = 0;
	       status = storeSettingInVelnoTor();
	       if (status>0) {
            if(okWasPressed){
                basicSettingsDialog.setVisible(false);
            } else{
			 if(status>0) modSymbolRateTextfield.requestFocus();
			}
		   }
		}

	/**
	 * Decodes creg into the widgets. getDacSamplingRate must run before getModSymbolRate and
	 * getModCenterFreq, and getDemodSymbolRate before getFreqAcqRange, because the later ones
	 * scale by the rate the earlier ones store.
	 */
	private int refreshBasicSettingsDialog() {
			getDacSamplingRate();
			getModSymbolRate();
				get_creg4();
			getModSignalGain();
			getModCenterFreq();
				get_creg5();
				get_creg12();
			getDemodSymbolRate();
			getDemodCenterFrequency();
			getFreqAcqRange();
				get_creg33();
				get_creg34();
				get_creg35();
				get_creg36();
				get_creg37();
			getIPAddress();

		basicSettingsDialog.repaint();
		return 1;
	}

	 /**
	  * Each setter returns 1 on success and 0 on failure, and the first 0 skips all later setters.
	  * Registers written before the failure stay written on the device. setModSymbolRate comes
	  * first because it recomputes the DAC rate that setModCenterFrequency divides by, and
	  * setDemodSymbolRate quantizes the rate before setFreqAcqRange uses it.
	  */
	 private int storeSettingInVelnoTor() {

		int status = -1;
			status = setModSymbolRate()  ;
		    if (status > 0)  	status = set_creg4();
		    if (status > 0) 	status = setModCenterFrequency();
			if (status > 0)	status = setModSignalGain() ;
			if (status > 0)  	status = set_creg5();
			if (status > 0)	status = set_creg12() ;
			if (status > 0) 	status = setDemodSymbolRate() ;
			if (status > 0) 	status = setDemodCenterFrequency();
			if (status > 0) 	status = setFreqAcqRange();
			if (status > 0)   	status = set_creg33();
			if (status > 0) 	status = set_creg34();
			if (status > 0) 	status = set_creg35();
			if (status > 0) 	status = set_creg36();
			if (status > 0) 	status = set_creg37();
			if (status > 0) 	status = setIPAddress();

		return status;
	 }

	/**
	 * Fills the local image only; registers 20-23 are zeroed and 38-40 are left as they were.
	 * Writing to the device happens later, through storeSettingInVelnoTor.
	 */
	private void resetDefaultConfig() {

		creg[0] = 0x55;
		creg[1] = 0x55;
		creg[2] = 0x05;
		creg[3] = 0x04;
		creg[4] = 0x00;
		creg[5] = 0x01;
		creg[6] = 0x30;
		creg[7] = 0x75;
		creg[8] = 0x00;
		creg[9] = 0x00;
		creg[10] = 0x00;
		creg[11] = 0x00;
		creg[12] = 0x02;
		creg[13] = 0x00;
		creg[14] = 0x00;
		creg[15] = 0x00;
		creg[16] = 0x00;
		creg[17] = 0x00;
		creg[18] = 0x00;
		creg[19] = 0x00;

		creg[20] = 0x00;
		creg[21] = 0x00;
		creg[22] = 0x00;
		creg[23] = 0x00;

		creg[24] = 0x00;
		creg[25] = 0x31;
		creg[26] = 0x5F;
		creg[27] = 0x5E;
		creg[28] = 0x00;
		creg[29] = 0x00;
		creg[30] = 0x00;
		creg[31] = 0x00;
		creg[32] = 0x00;
		creg[33] = 0x00;
		creg[34] = 0x08;
		creg[35] = 0x07;
		creg[36] = 0x01;
		creg[37] = 0x02;

		creg[41] = 0xAC;
		creg[42] = 0x10;
		creg[43] = 0x01;
		creg[44] = 0x80;
	}

	/**
	 * In simulation mode, creg[0] being zero is taken to mean no image has been loaded yet.
	 * Otherwise the three register ranges are queried one at a time.
	 */
	private void getAllControlRegs() {
		if (UserPreferences.getCommSimIsSelectedByDefault()) {
			// simulation: load defaults only when no configuration is present yet
			if (creg[0] != 0) {
			} else {
				resetDefaultConfig();
			}
			return;
		}

		int i = 0;
		String reg_hex = "";
		String regno = "";
		for (i=0;i<20;i++){
			// Register numbers are sent as two decimal digits, for example 5 becomes "05" and 41
			// becomes "41".
			regno = String.format("%02d",i);
			reg_hex = Comms.queryRegister(addressString, regno);
			// An empty reply stops the whole read, including the later ranges, and leaves their
			// old values in creg.
			if( reg_hex.length() == 0) return;
			// Replies are hex text. A reply that cannot be parsed leaves that entry unchanged, and
			// reading continues.
			try {creg[i] = Integer.parseInt(reg_hex,16);
			} catch(Exception e) {}
		}

		for (i=24;i<38;i++){
			regno = String.format("%02d",i);
			reg_hex = Comms.queryRegister(addressString, regno);
			if( reg_hex.length() == 0) return;
			try {creg[i] = Integer.parseInt(reg_hex,16);
			} catch(Exception e) {}
		}

		for (i=41;i<45;i++){
			regno = String.format("%02d",i);
			reg_hex = Comms.queryRegister(addressString, regno);
			if( reg_hex.length() == 0) return;
			try {creg[i] = Integer.parseInt(reg_hex,16);
			} catch(Exception e) {}
		}

	}

    /**
     * Joins the low nibble of creg[2] with creg[1] and creg[0] into a 20-bit count and scales it
     * by 300e6/2^20 Hz per step. For example, 0x40000 = 262144 gives 75,000,000 Hz.
     */
    private void getDacSamplingRate() {
		int sr = 0;
		sr = (creg[2] & 0xf);
		sr = (sr << 8) | (creg[1] & 0xff);
		sr = (sr << 8) | (creg[0] & 0xff);
		dacSamplingRate_double = (double)sr*((double)300000000/(Math.pow(2,20)));
		dacSamplingRateTextfield.setText(df.format(dacSamplingRate_double));

		// Bit 7 of register 2 holds the external reference flag; setModSymbolRate writes it back
		// from the checkbox.
		if( (creg[2] & 0x80) == 0) externalFreqRefCheckBox.setSelected(false);
			else externalFreqRefCheckBox.setSelected(true);

    }

	/**
	 * Low six bits hold the modulation code, and bit 6 is spectrum inversion. Bit 7 is inverted:
	 * set means the channel filter is off.
	 */
	private void get_creg4() {
		int mt = (creg[4] & 0x3F);
		if (mt < 3) modTypeComboBox.setSelectedIndex(mt);
			else modTypeComboBox.setSelectedIndex(3);
		if( (creg[4] & 0x40) == 0) spectrumInversionCheckBox.setSelected(false);
			else spectrumInversionCheckBox.setSelected(true);
		if( (creg[4] & 0x80) == 0) channelFilterEnabledCheckBox.setSelected(true);
			else channelFilterEnabledCheckBox.setSelected(false);
    }

	/**
	 * Symbol rate is the DAC rate divided by 2^creg[3]. For example, 75e6 with creg[3] = 2 gives
	 * 18.75e6 S/s.
	 */
	private void getModSymbolRate() {
		int ndiv = creg[3];
		modSymbolRate_double = dacSamplingRate_double / Math.pow(2.0,(double)ndiv);
		modSymbolRateTextfield.setText(df.format(modSymbolRate_double));
	}

	/**
	 * 16-bit gain with creg[6] as the low byte. For example, 0x12 and 0x34 give 0x3412 = 13330.
	 */
	private void getModSignalGain() {
        long sg = (creg[7] & 0xff);
        sg = (sg << 8) | (creg[6] & 0xff);
        modGainTextfield.setText(sg+"");
	}

	/**
	 * Assembles a 32-bit frequency word from creg[8..11], low byte first, as a signed int, and
	 * scales it by DAC/2^32. A word with the top bit set therefore shows as a negative frequency;
	 * for example, 2^30 at 75e6 gives 18.75e6 Hz and 0xC0000000 gives -18.75e6 Hz.
	 */
	private void getModCenterFreq() {
        int cf = (creg[11] & 0xff);
        cf = (cf << 8) | (creg[10] & 0xff);
        cf = (cf << 8) | (creg[9] & 0xff);
        cf = (cf << 8) | (creg[8] & 0xff);
        double modCenterFreq_double = (double)cf * dacSamplingRate_double / (Math.pow(2.0,32.0));
        modCenterFreqTextfield.setText(df.format(modCenterFreq_double));
	}

	/**
	 * Low nibble holds the input code: 0-3 map directly, 5 maps to index 4, and 4 or 6-15 show as
	 * "Undefined". Bit 7 is the sync word flag.
	 */
	private void get_creg5() {
		int it = creg[5] & 0x0f;
		if (it < 4) modInputTypeComboBox.setSelectedIndex(it);
			else if (it == 5)	modInputTypeComboBox.setSelectedIndex(4);
				else modInputTypeComboBox.setSelectedIndex(5);
		if( (creg[5] & 0x80) == 0) insertSyncWordCheckBox.setSelected(false);
			else insertSyncWordCheckBox.setSelected(true);
    }

    /**
     * Bits 1-4 hold the FEC code, and codes 1-5 select the matching entry. Bits 0, 6 and 7 are
     * active-low, so a cleared bit means HDLC, FEC or V.35 is on. For example, 0x02 gives code 1
     * with HDLC, FEC and V.35 on and differential encoding off.
     */
    private void get_creg12(){
		int fe = (creg[12] & 0x1e)>>1;
		if(fe > 0 && fe < 6) fecEncodingComboBox.setSelectedIndex(fe);
			 else fecEncodingComboBox.setSelectedIndex(0);
		// With firmware option "C", HDLC is always shown as off, whatever bit 0 holds.
		if(fw_option.matches("C")){
			hdlcEncodingCheckBox.setSelected(false);
		} else{
			if ((creg[12]&0x01)==0)
		  		hdlcEncodingCheckBox.setSelected(true);
		  	else
		  		hdlcEncodingCheckBox.setSelected(false);
		  }
		if( (creg[12] & 0x20) == 0)  differentialEncodingCheckBox.setSelected(false);
			else differentialEncodingCheckBox.setSelected(true);

		if( (creg[12] & 0x40) == 0) fecEncodingEnabledCheckBox.setSelected(true);
			else fecEncodingEnabledCheckBox.setSelected(false);

		if( (creg[12] & 0x80) == 0)	v35ScramblingEnabledCheckBox.setSelected(true);
			else v35ScramblingEnabledCheckBox.setSelected(false);
    }

	/**
	 * 32-bit word from creg[25..28], low byte first, at 1e8/2^32 S/s per step; for example, 2^30
	 * gives 25,000,000 S/s.
	 */
	private void getDemodSymbolRate() {
		int sr = (creg[28] & 0xff);
		sr = (sr << 8) | (creg[27] & 0xff);
		sr = (sr << 8) | (creg[26] & 0xff);
		sr = (sr << 8) | (creg[25] & 0xff);
		demodSymbolRate_double = (double)sr*(100000000/(Math.pow(2,32)));
		demodSymbolRateTextfield.setText(df.format(demodSymbolRate_double));
	}

	/**
	 * Same scale as the symbol rate, and signed, so words with the top bit set show as negative
	 * offsets.
	 */
	private void getDemodCenterFrequency() {
		int cf = (creg[32] & 0xff);
		cf = (cf << 8) | (creg[31] & 0xff);
		cf = (cf << 8) | (creg[30] & 0xff);
		cf = (cf << 8) | (creg[29] & 0xff);
		double demodCenterFreq_double = (double)cf * (100000000/(Math.pow(2,32)));
		demodCenterFreqTextfield.setText(df.format(demodCenterFreq_double));
	}

private void getFreqAcqRange() {
		// range is expressed in steps of symbol rate / 128
		int nsteps = (creg[24]);
		// For example, 20 steps at 1e6 S/s give 156,250 Hz.
		double freqAcqRange_double = (double)nsteps*demodSymbolRate_double/(128);
		freqAcqRangeTextfield.setText(df.format(freqAcqRange_double));
    }

	/**
	 * Same layout as register 4, except that bit 7 is the sync detection flag and is not inverted.
	 */
	private void get_creg33() {
		int dt = creg[33] & 0x3f;
		if (dt < 3) demodTypeComboBox.setSelectedIndex(dt);
			else demodTypeComboBox.setSelectedIndex(3);
		if( (creg[33] & 0x40) == 0) demodSpectrumInversionCheckBox.setSelected(false);
			else demodSpectrumInversionCheckBox.setSelected(true);
		if( (creg[33] & 0x80) == 0) detectSyncWordCheckBox.setSelected(false);
			else detectSyncWordCheckBox.setSelected(true);
	}

	/**
	 * Low five bits hold the AGC response time; bit 7 clear means the internal AGC loop is used.
	 */
	private void get_creg34() {
		int agcResponse = (creg[34]) & 0x1f;
		agcResponseTimeTextfield.setText((agcResponse)+"");
		if( (creg[34] & 0x80) == 0) internalAGCcheckBox.setSelected(true);
			else internalAGCcheckBox.setSelected(false);
	}

	/**
	 * Only codes 0, 1 and 7 have entries; any other code in the low three bits shows as
	 * "Undefined".
	 */
	private void get_creg35() {
		int di = (creg[35]) & 0x07;
		if(di==0) demodInputTypeComboBox.setSelectedIndex(0);
			else if(di==1) demodInputTypeComboBox.setSelectedIndex(1);
				else if(di == 7) demodInputTypeComboBox.setSelectedIndex(2);
				else demodInputTypeComboBox.setSelectedIndex(3);


	}

	/**
	 * Codes 4-7 in the low three bits show as "Undefined".
	 */
	private void get_creg36() {
		int dot = (creg[36]) & 0x07;
		if(dot < 4) demodOutputTypeComboBox.setSelectedIndex(dot);
			else demodOutputTypeComboBox.setSelectedIndex(4);
	}

	/**
	 * Same bit layout and firmware-option rule as get_creg12, for the decoder.
	 */
	private void get_creg37(){
		int fe = (creg[37] & 0x1e)>>1;
		if(fe > 0 && fe < 6) fecDecodingComboBox.setSelectedIndex(fe);
			 else fecDecodingComboBox.setSelectedIndex(0);
		if(fw_option.matches("C")){
			hdlcDecodingCheckBox.setSelected(false);
		} else{
			if ((creg[37]&0x01)==0)
		  		hdlcDecodingCheckBox.setSelected(true);
		  	else
		  		hdlcDecodingCheckBox.setSelected(false);
		  }
		if( (creg[37] & 0x20) == 0)  differentialDecodingCheckBox.setSelected(false);
			else differentialDecodingCheckBox.setSelected(true);
		if( (creg[37] & 0x40) == 0) fecDecodingEnabledCheckBox.setSelected(true);
			else fecDecodingEnabledCheckBox.setSelected(false);
		if( (creg[37] & 0x80) == 0)	v35DescramblingEnabledCheckBox.setSelected(true);
			else v35DescramblingEnabledCheckBox.setSelected(false);
	}

    /**
     * Derives the DAC rate from the requested symbol rate, quantizes it to the 20-bit clock word
     * and writes registers 0-3. It rewrites both fields with the values the hardware will actually
     * use.
     */
    private int setModSymbolRate() {
		try {
			modSymbolRate_double = df.parse(modSymbolRateTextfield.getText()).doubleValue();

			// Zero, negative and anything above 60e6 S/s are refused with a message.
			if((modSymbolRate_double <= 0) || (modSymbolRate_double > 6e7)){
				messageToBeDisplayedRaw = "Please select a modulation rate between 0 and 60 MS/s";
				errorDialogTitle = "Modulation rate Error";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				modSymbolRateTextfield.grabFocus();
				modSymbolRateTextfield.selectAll();
				return 0;
			}

			// Rates between this value and 60e6 are lowered to it before ndiv is chosen.
			if (modSymbolRate_double > 5.999994277954e7) {
				modSymbolRate_double = 5.999994277954e7;
			}

			// DAC sampling rate = symbol rate * 2^ndiv, with ndiv >= 1
			double ndiv_double = Math.floor((Math.log10(1.2e8/modSymbolRate_double)/Math.log10(2.0)));
			// Guarantees the DAC runs at least twice the symbol rate.
			if(ndiv_double < 1.0) ndiv_double = 1.0;
			dacSamplingRate_double = modSymbolRate_double * Math.pow(2.0,ndiv_double);

			// Rounds to the nearest step of 300e6/2^20 Hz. For example, 64e6 gives 223696.2, which
			// is stored as 223696.
			long reg0_1_2_long = Math.round(dacSamplingRate_double * (Math.pow(2.0,20.0) / 300000000.0));
			// Recomputes the DAC rate from the rounded word; 223696 steps give about 63,999,939
			// Hz. The multiplication is done in long, so it cannot overflow.
			dacSamplingRate_double = ((double) (reg0_1_2_long * 300000000)) / Math.pow(2.0,20.0);
			dacSamplingRateTextfield.setText(df.format(dacSamplingRate_double));
			// Symbol rate follows the quantized DAC rate; the example gives about 999,999.05 S/s,
			// shown as 999999.
			modSymbolRate_double = dacSamplingRate_double /( Math.pow(2.0,ndiv_double));
			modSymbolRateTextfield.setText(df.format(modSymbolRate_double));

			creg[0] = (int) (reg0_1_2_long & 0xff);
			creg[1] = (int) ((reg0_1_2_long >> 8) & 0xff);
			// Only four bits of the word fit in register 2; the assignment also clears bit 7
			// before it is set again from the checkbox.
			creg[2] = (int) ((reg0_1_2_long >> 16) & 0xf);
			if(externalFreqRefCheckBox.isSelected()) creg[2] |= (1<<7);

			// ndiv is stored whole in register 3; getModSymbolRate divides by 2^creg[3] to recover
			// the rate.
			creg[3] = ((int)ndiv_double) & 0xff;

			String regValue = Integer.toHexString(creg[0]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
			Comms.setRegister(addressString, "00", regValue);
			regValue = Integer.toHexString(creg[1]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
			Comms.setRegister(addressString, "01", regValue);
			regValue = Integer.toHexString(creg[2]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);

			Comms.setRegister(addressString, "02", regValue);
			regValue = Integer.toHexString(creg[3]).toUpperCase();
			regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
			Comms.setRegister(addressString, "03", regValue);
		} catch(Exception e) {
			messageToBeDisplayedRaw = "Please select a modulation rate between 0 and 60 MS/s";
			errorDialogTitle = "Modulation rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			modSymbolRateTextfield.grabFocus();
			modSymbolRateTextfield.selectAll();
			return 0;
		}
		return 1;
    }

	/**
	 * Rebuilds register 4 from scratch, so bits 2-5 end up cleared. "undefined" is refused by
	 * focusing the box, without a message.
	 */
	private int set_creg4() {
		int mt = modTypeComboBox.getSelectedIndex();
		if (mt >= 3) {
			modTypeComboBox.grabFocus();
			return 0;
		}
		creg[4] = mt;

		// Bit 6 is set when spectrum inversion is checked.
		if(spectrumInversionCheckBox.isSelected()) creg[4] |= (1<<6);
		else creg[4] &= (~(1<<6));

		// Active-low: bit 7 is set when the channel filter is unchecked.
		if(!channelFilterEnabledCheckBox.isSelected()) creg[4] |= (1<<7);
		else creg[4] &= (~(1<<7));

		String reg_hex = Integer.toHexString(creg[4]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "04", reg_hex);
		return 1;
    }

    /**
     * Inverse of get_creg5: indices 0-3 are written as codes 0-3 and index 4 as code 5, and
     * "Undefined" is refused without a message. The register is rebuilt, so bits 4-6 are cleared.
     */
    private int set_creg5() {
		int it = modInputTypeComboBox.getSelectedIndex();
		if(it < 4) creg[5] = it;
		else if(it == 4) creg[5] = 5;
			else {
			modInputTypeComboBox.grabFocus();
			return 0;
		}
		if(insertSyncWordCheckBox.isSelected()) creg[5] |= (1<<7);
		String reg_hex = Integer.toHexString(creg[5]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "05", reg_hex);
		return 1;
    }

 	/**
 	 * Converts the requested output frequency into a 32-bit word relative to the DAC rate that
 	 * setModSymbolRate has just set, and writes registers 8-11.
 	 */
 	private int setModCenterFrequency() {
		double modCenterFreq_double ;
		try {
			modCenterFreq_double = df.parse(modCenterFreqTextfield.getText()).doubleValue();

			// Values outside plus or minus one tenth of the DAC rate only trigger a warning. Since
			// the DAC rate lies in (60e6, 120e6], the bound is between 6 and 12 MHz.
			if(modCenterFreq_double < -(dacSamplingRate_double/10.0) ||
				modCenterFreq_double > (dacSamplingRate_double/10.0)){
				messageToBeDisplayedRaw = "The recommended output center frequency is +/- (processing clock / 10). Would you still like to continue?";
				errorDialogTitle = "Modulator center frequency warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.YES_NO_OPTION);
				// Only an explicit No aborts; Yes or closing the confirmation goes on to write the
				// value.
				if(optionDialogResponse==JOptionPane.NO_OPTION){
					modCenterFreqTextfield.grabFocus();
					modCenterFreqTextfield.selectAll();
					return 0;
				}
			}
		} catch(Exception e) {
			messageToBeDisplayedRaw = "Error computing the modulator center frequency";
			errorDialogTitle = "Modulator center frequency invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			modCenterFreqTextfield.grabFocus();
			modCenterFreqTextfield.selectAll();
			return 0;
		}

		// For example, 10e6 Hz at a DAC rate of 75e6 gives 572662306.1, which rounds to 572662306
		// and reads back as 10000000. Negative frequencies give negative words, which the byte
		// masks store in two's complement.
		long reg_long = Math.round(modCenterFreq_double / dacSamplingRate_double * Math.pow(2.0, 32.0));
		modCenterFreq_double = (reg_long) * (dacSamplingRate_double / Math.pow(2.0, 32.0));
		modCenterFreqTextfield.setText(df.format(modCenterFreq_double));

		creg[8] = (int) (reg_long & 0xff);
		creg[9] = (int) ((reg_long >> 8) & 0xff);
		creg[10] = (int) ((reg_long >> 16) & 0xff);
		creg[11] = (int) ((reg_long >> 24) & 0xff);

		String regValue = Integer.toHexString(creg[8]).toUpperCase();
		regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
		Comms.setRegister(addressString, "08", regValue);
		regValue = Integer.toHexString(creg[9]).toUpperCase();
		regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
		Comms.setRegister(addressString, "09", regValue);
		regValue = Integer.toHexString(creg[10]).toUpperCase();
		regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
		Comms.setRegister(addressString, "10", regValue);
		regValue = Integer.toHexString(creg[11]).toUpperCase();
		regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
		Comms.setRegister(addressString, "11", regValue);
		return 1;
	}

 	/**
 	 * Integer.parseInt needs a plain whole number, so decimals or spaces fail and take the catch
 	 * path. The range 0-65535 is split into a low and a high byte; for example, 13330 becomes 0x12
 	 * and 0x34.
 	 */
 	private int setModSignalGain() {
		int gain;
		try {
			gain = Integer.parseInt(modGainTextfield.getText());
			if(gain >= 0 && gain <= 65535) {
				creg[6] = gain & 0xff;
				creg[7] = (gain >> 8) & 0xff;
			} else {
				messageToBeDisplayedRaw = "Please select a modulator signal gain between 0 and 65535.";
				errorDialogTitle = "Signal gain Error";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				modGainTextfield.requestFocus();
				return 0;
			}
		} catch(Exception e) {
			messageToBeDisplayedRaw = "Please select a valid modulator signal gain value.";
			errorDialogTitle = "Signal gain Error";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			modGainTextfield.requestFocus();
			return 0;
		}

		String regValue = Integer.toHexString(creg[6]).toUpperCase();
		regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
		Comms.setRegister(addressString, "06", regValue);
		regValue = Integer.toHexString(creg[7]).toUpperCase();
		regValue = MiscUsefulMethods.zeroPadNumber(regValue,2);
		Comms.setRegister(addressString, "07", regValue);
		return 1;
	}

	/**
	 * Rebuilds register 12 with the FEC code in bits 1-4 and active-low flags in bits 0, 6 and 7.
	 * Index 0 is refused even when FEC encoding is unchecked. For example, index 3 with HDLC and
	 * FEC on, differential off and V.35 off gives 0x06 | 0x80 = 0x86.
	 */
	private int set_creg12() {
 		int fe = fecEncodingComboBox.getSelectedIndex();
		if(fe == 0){
			fecEncodingComboBox.grabFocus();
			return 0;
		}
		creg[12] = (fe<<1) & 0x1e;

		// Under firmware option "C", get_creg12 always unchecks HDLC, so this sets bit 0 unless
		// the user checks the box again.
		if(!hdlcEncodingCheckBox.isSelected()) creg[12] |= (1<<0);
		else creg[12] &= (~(1<<0));

		if(differentialEncodingCheckBox.isSelected()) creg[12] |= (1<<5);
		else creg[12] &= (~(1<<5));

		if(!fecEncodingEnabledCheckBox.isSelected()) creg[12] |= (1<<6);
		else creg[12] &= (~(1<<6));

		if(!v35ScramblingEnabledCheckBox.isSelected()) creg[12] |= (1<<7);
		else creg[12] &= (~(1<<7));

    	String reg_hex = Integer.toHexString(creg[12]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "12", reg_hex);
		return 1;
    }

    private long ByteArray2Long(byte[] byteArray){
	    ByteBuffer bBuffer = ByteBuffer.wrap(byteArray);
	    long value = bBuffer.getLong();
	    return value;
	}

	/**
	 * Accepts rates from 0 up to but not including 4.94e7 S/s and writes them as a 32-bit word at
	 * 1e8/2^32 S/s per step. A rate of 0 passes here but later stops setFreqAcqRange.
	 */
	private int setDemodSymbolRate() {
		try {
			demodSymbolRate_double = df.parse(demodSymbolRateTextfield.getText()).doubleValue();
			if((demodSymbolRate_double < 0) || (demodSymbolRate_double >= 4.94e7)) {
				messageToBeDisplayedRaw = "Please select a positive demodulator symbol rate less than 60 MSymbols/s";
				errorDialogTitle = "Demodulator symbol rate Error";
				JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
				demodSymbolRateTextfield.requestFocus();
				return 0;
			}
		} catch(Exception e) {
			messageToBeDisplayedRaw = "Error computing the demod symbol rate";
			errorDialogTitle = "Demod symbol rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			demodSymbolRateTextfield.grabFocus();
			demodSymbolRateTextfield.selectAll();
			return 0;
		}

		// The upper bound keeps the word below about 2.12e9, so it fits in an int. For example,
		// 1e6 S/s gives 42949672.96, which rounds to 42949673 and reads back as 1000000.
		int reg25_26_27_28_int = (int) Math.round(demodSymbolRate_double * Math.pow(2.0,32.0) / 100000000);
		demodSymbolRate_double = (double)reg25_26_27_28_int*(100000000/(Math.pow(2,32)));
		demodSymbolRateTextfield.setText(df.format(demodSymbolRate_double));

		creg[25] = reg25_26_27_28_int & 0xff;
		creg[26] = (reg25_26_27_28_int >> 8)& 0xff;
		creg[27] = (reg25_26_27_28_int >> 16) & 0xff;
		creg[28] = (reg25_26_27_28_int >> 24) & 0xff;

		String reg_hex = Integer.toHexString(creg[25]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "25", reg_hex);

		reg_hex = Integer.toHexString(creg[26]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "26", reg_hex);

		reg_hex = Integer.toHexString(creg[27]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "27", reg_hex);

		reg_hex = Integer.toHexString(creg[28]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "28", reg_hex);

		return 1;
	}

	/**
	 * Any parsable number is accepted here, with no range check. Negative offsets are stored in
	 * two's complement; for example, -5e6 Hz gives -214748365, written as bytes 0x33, 0x33, 0x33,
	 * 0xF3 to registers 29-32.
	 */
	private int setDemodCenterFrequency() {
		double demodCenterFreq_double;
		try {
			demodCenterFreq_double = df.parse(demodCenterFreqTextfield.getText()).doubleValue();
		} catch(Exception e) {
			messageToBeDisplayedRaw = "Error computing the demod center frequency";
			errorDialogTitle = "Center frequency invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			demodCenterFreqTextfield.grabFocus();
			demodCenterFreqTextfield.selectAll();
			return 0;
		}

		int reg29_30_31_32_int = (int) Math.round(demodCenterFreq_double * Math.pow(2.0,32.0) / 100000000);
		demodCenterFreq_double = (double)reg29_30_31_32_int*(100000000/(Math.pow(2,32)));
		demodCenterFreqTextfield.setText(df.format(demodCenterFreq_double));

		creg[29] = reg29_30_31_32_int & 0xff;
		creg[30] = (reg29_30_31_32_int >> 8) & 0xff;
		creg[31] = (reg29_30_31_32_int >> 16) & 0xff;
		creg[32] = (reg29_30_31_32_int >> 24) & 0xff;

		String reg_hex = Integer.toHexString(creg[29]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "29", reg_hex);

		reg_hex = Integer.toHexString(creg[30]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "30", reg_hex);

		reg_hex = Integer.toHexString(creg[31]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "31", reg_hex);
		reg_hex = Integer.toHexString(creg[32]);

		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "32", reg_hex);

		return 1;
	}

 	/**
 	 * Converts the range into steps of rate/128, rounding up, so the stored range is never below
 	 * the request, and writes register 24.
 	 */
 	private int setFreqAcqRange() {
		double freqAcqRange_double;
		try {
			freqAcqRange_double = df.parse(freqAcqRangeTextfield.getText()).doubleValue();
		} catch(Exception e) {
			messageToBeDisplayedRaw = "Error computing the frequency acquisition range";
			errorDialogTitle = "Frequency acquisition range invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			freqAcqRangeTextfield.grabFocus();
			freqAcqRangeTextfield.selectAll();
			return 0;
		}

		// A zero rate would make the step count undefined, so the rate field is focused instead,
		// with no message.
		if(demodSymbolRate_double==0){
			demodSymbolRateTextfield.grabFocus();
			demodSymbolRateTextfield.selectAll();
			return 0;
		}
		// For example, 150,000 Hz at 1e6 S/s gives 19.2, which rounds up to 20 steps and is shown
		// back as 156,250 Hz. At most 255 steps fit, which is just under twice the symbol rate.
		int nsteps = (int)Math.ceil((128.0*freqAcqRange_double/demodSymbolRate_double));

		if((nsteps < 0) || (nsteps > 255)) {
			messageToBeDisplayedRaw = "Frequency acquisition window out-of-range";
			errorDialogTitle = "Frequency acquisition range too large";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			freqAcqRangeTextfield.grabFocus();
			freqAcqRangeTextfield.selectAll();
			return 0;
		}
	freqAcqRange_double = (double)nsteps*demodSymbolRate_double/(128);
	freqAcqRangeTextfield.setText(df.format(freqAcqRange_double));
	creg[24] = nsteps;
	String reg_hex = Integer.toHexString(creg[24]);
	reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
	Comms.setRegister(addressString, "24", reg_hex);

	return 1;
	}

 	/**
 	 * Same layout as set_creg4 for register 33, but sync detection in bit 7 is active-high.
 	 */
 	private int set_creg33() {
		int dt = demodTypeComboBox.getSelectedIndex();
		if (dt >= 3) {
			demodTypeComboBox.grabFocus();
			return 0;
		}
		creg[33] = dt;

		if(demodSpectrumInversionCheckBox.isSelected()) creg[33] |= (1<<6);
		else creg[33] &= (~(1<<6));

		if(detectSyncWordCheckBox.isSelected()) creg[33] |= (1<<7);
		else creg[33] &= ~(1<<7);

		String reg_hex = Integer.toHexString(creg[33]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "33", reg_hex);
		return 1;
 	}

 	/**
 	 * Replaces only the low five bits and then sets bit 7 from the checkbox, so bits 5 and 6 keep
 	 * the values last read. For example, 0x68 with time 3 and external AGC gives 0x63 | 0x80 =
 	 * 0xE3.
 	 */
 	private int set_creg34() {
 		int agcResponseTime;
		try {
			agcResponseTime = Integer.parseInt(agcResponseTimeTextfield.getText());
		} catch (NumberFormatException n) {
			// Treating unparsable text as -1 sends it to the same out-of-range message as a bad
			// number.
			agcResponseTime = -1; // reported by the range check below
		}
		if(agcResponseTime >= 0 && agcResponseTime  <= 14){
			creg[34] = (creg[34] & 0xe0) | (agcResponseTime & 0x1f);
		} else {
			messageToBeDisplayedRaw = "Please select an AGC response time between 0 and 14";
			errorDialogTitle = "AGC response time out of range";
			JOptionPane.showMessageDialog(basicSettingsDialog,messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.ERROR_MESSAGE);
			agcResponseTimeTextfield.grabFocus();
			agcResponseTimeTextfield.selectAll();
			return 0;
		}

		if(internalAGCcheckBox.isSelected()) creg[34] &= 0x7f;
			else creg[34] |= 0x80;

		String reg_hex = Integer.toHexString(creg[34]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "34", reg_hex);
		return 1;
 	}

 	/**
 	 * Keeps the upper five bits and writes 0, 1 or 7 into the low three, which is the inverse of
 	 * get_creg35.
 	 */
 	private int set_creg35() {
 		int dit = demodInputTypeComboBox.getSelectedIndex();

 		if(dit==0)	creg[35] = (creg[35] & 0xf8);
 		else if(dit==1) creg[35] = (creg[35] & 0xf8)|0x01;
		else if(dit==2)	creg[35] = (creg[35] & 0xf8)|0x07;

 		else {
 			demodInputTypeComboBox.grabFocus();
 			return 0;
		}

		String reg_hex = Integer.toHexString(creg[35]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "35", reg_hex);
		return 1;
	}

	/**
	 * Keeps the upper five bits and puts the index 0-3 into the low three.
	 */
	private int set_creg36() {
 		int dot = demodOutputTypeComboBox.getSelectedIndex();
 		if(dot<4) creg[36] = (creg[36] & 0xf8) | dot;
 		else {
 			demodOutputTypeComboBox.grabFocus();
 			return 0;
		}
		String reg_hex = Integer.toHexString(creg[36]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "36", reg_hex);
		return 1;
	}

	/**
	 * Same layout and rules as set_creg12, for the decoder in register 37.
	 */
	private int set_creg37(){
		int fe = fecDecodingComboBox.getSelectedIndex();
		if(fe == 0){
			fecDecodingComboBox.grabFocus();
			return 0;
		}

		creg[37] = (fe<<1) & 0x1E;

		if(!hdlcDecodingCheckBox.isSelected()) creg[37] |= (1<<0);
		else creg[37] &= (~(1<<0));

		if(differentialDecodingCheckBox.isSelected()) creg[37] |= (1<<5);
		else creg[37] &= (~(1<<5));

		if(!fecDecodingEnabledCheckBox.isSelected()) creg[37] |= (1<<6);
		else creg[37] &= (~(1<<6));

		if(!v35DescramblingEnabledCheckBox.isSelected()) creg[37] |= (1<<7);
		else creg[37] &= (~(1<<7));

    	String reg_hex = Integer.toHexString(creg[37]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
		Comms.setRegister(addressString, "37", reg_hex);
		return 1;
	}



	/**
	 * Builds dotted-decimal text from creg[41..44], with creg[41] as the first octet. The panel is
	 * shown only when the firmware option is exactly "A".
	 */
	public void getIPAddress() {
		if(fw_option.matches("A")){
			IPAddressPanel.setVisible(true);
				ipAddress = String.format("%d.%d.%d.%d",	creg[41],
														creg[42],
														creg[43],
														creg[44]);
			IPaddressField.setIPAddress(ipAddress);
		} else{
			IPAddressPanel.setVisible(false);
		}


	}

	/**
	 * With option "A", each octet is parsed from its field and written to registers 41-44. The
	 * octets get no range check here.
	 */
	private int setIPAddress() {
		if(fw_option.matches("A")){
			try {
				// Octets are parsed and written one at a time. A field that is not a number stops
				// the sequence after the earlier octets are already written, and it returns 0
				// after a message.
				creg[41] = Integer.parseInt(IPaddressField.getTextField1());
					String reg_hex = Integer.toHexString(creg[41]);
					reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
					Comms.setRegister(addressString, "41", reg_hex);
				creg[42] = Integer.parseInt(IPaddressField.getTextField2());
					reg_hex = Integer.toHexString(creg[42]);
					reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
					Comms.setRegister(addressString, "42", reg_hex);
				creg[43] = Integer.parseInt(IPaddressField.getTextField3());
					reg_hex = Integer.toHexString(creg[43]);
					reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
					Comms.setRegister(addressString, "43", reg_hex);
				creg[44] = Integer.parseInt(IPaddressField.getTextField4());
					reg_hex = Integer.toHexString(creg[44]);
					reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
					Comms.setRegister(addressString, "44", reg_hex);
			} catch(NumberFormatException ex){
				messageToBeDisplayedRaw = "Please enter a number in every IP address field";
				errorDialogTitle = "Invalid IP address";
				JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
				return 0;
			}

		} else{
				// Without the LAN option, only register 44 is written, and with the value already
				// in the image.
				String reg_hex = Integer.toHexString(creg[44]);
				reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(),2);
				Comms.setRegister(addressString, "44", reg_hex);
		}
		return 1;

	}


}
