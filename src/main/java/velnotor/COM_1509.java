/*
 * Edits the basic settings of a codec module through a non-modal Swing dialog that is backed by an
 * int array caching the module's control registers. Opening the dialog fills the cache, either
 * from defaults in simulation mode or by querying the hardware through Comms. It then decodes each
 * register's bit fields into checkboxes and combo boxes. Apply and Ok run storeSettingInVelnoTor
 * on a worker, which re-encodes the widgets register by register, writes each one and stops at the
 * first refusal. Restore Default only rewrites the cache and redisplays it. The firmware option
 * letter in fw_option decides which I/O routes and code types may be stored and whether the
 * IP-address row is shown.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Widget fields are created once by basicSettingsDialog and reused on every later opening, so
 * every decode and set method assumes that method has already run. The register cache holds 25
 * ints, one per register number. Registers 0-3, 10, 11 and 13-15 are narrowed by the decode masks,
 * and 21-24 by the range checks in getIPAddress.
 */
class COM_1509 extends VelnoTor_Module {
	
	/**
	 * Node address from zeroPadNumber with width 3. It is recomputed on each opening and passed to
	 * every queryRegister and setRegister call.
	 */
	private String addressString;
	
	// Control register variables
	private int[] creg = new int[25];
	
	// Swing GUI declarations
	// Basic settings
	// -- encoder settings related swing objects declarations
	private JCheckBox encoderHdlcFramingEnCheckBox;
	/**
	 * Each encoder checkbox mirrors one bit: HDLC framing is CREG1 bit 0, V.35 scrambling is CREG2
	 * bit 0, convolutional encoding is CREG3 bit 0 and differential encoding is CREG3 bit 5.
	 */
	private JCheckBox encoderV35ScramblingEnCheckBox;
	private JCheckBox encoderConvolutionalEnCheckBox;
	private JCheckBox encoderDifferentialEncodingEnCheckBox;
	/**
	 * The combo position, not the item text, carries the meaning: decode_creg3 and set_creg3 map
	 * positions 1-15 to a four-bit field, and position 0 stands for any field value with no entry.
	 */
	private JComboBox encoderTypeSelComboBox;
	/**
	 * Mirrors bit 7 of CREG0.
	 */
	private JCheckBox encoderInputSelCheckBox;
	// -- decoder settings related swing objects declarations
	private JCheckBox decoderHdlcFramingEnCheckBox;
	/**
	 * Decoder checkboxes map to HDLC deframing in CREG14 bit 0, descrambling in CREG13 bit 0,
	 * Viterbi decoding in CREG11 bit 0, soft-quantized input in CREG10 bit 7 (inverted) and
	 * differential decoding in CREG11 bit 5.
	 */
	private JCheckBox decoderV35ScramblingEnCheckBox;
	private JCheckBox decoderViterbiDecodingEnCheckBox;
	private JCheckBox decoderSoftQuantizedInputCheckBox;
	private JCheckBox decoderDifferentialEncodingEnCheckBox;
	/**
	 * Uses the same position mapping as the encoder list, applied to CREG11 by decode_creg11 and
	 * set_creg11.
	 */
	private JComboBox decoderTypeSelComboBox;
	// -- miscellaneous add-on parameters swing objects declarations
	private JCheckBox loopbackModeCheckBox;
	/**
	 * Positions 1-18 map to six-bit route codes in CREG0, and position 0 covers codes with no
	 * entry. set_creg0 rejects some positions by firmware option before encoding.
	 */
	private JComboBox codecIOselComboBox;
	/**
	 * Shown only when fw_option is exactly B, D or F; getIPAddress sets this on every refresh.
	 */
	private JPanel IPAddressPanel;
	/**
	 * Its four text fields are parsed as decimal by setIPAddress and written to registers 21-24.
	 */
	private IPAddressTextFieldCollection IPaddressField;
	/**
	 * Dotted form of registers 21-24, rebuilt by getIPAddress and loaded into IPaddressField just
	 * before the dialog is shown.
	 */
	private String ipAddress = "";
	/**
	 * Positions 1-7 correspond to field values 0-6 of CREG15, and position 0 to value 7.
	 */
	private JComboBox bertWindowComboBox;
	/**
	 * Clock text is embedded into the I/O option strings when the dialog is built. Because the
	 * widgets are built once, a later change of fw_option does not relabel them.
	 */
	private String fclkp = "";
	/**
	 * Scratch text for the message and confirm dialogs. It is reassigned, together with
	 * errorDialogTitle, before each use by the listeners and set methods.
	 */
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	
	private DecimalFormat df = new DecimalFormat("0.###");
	
	
	/**
	 * Constructor.
	 *
	 */
	public COM_1509 (String revision_in, String option_in, int responseCameFromPort_in) {
		// Fixed identity and capability values for this module, written into inherited fields.
		blockID 									        = "COM1509";
		velnoTorDescriptiveName 			= "Error Correction Codec";
		// Matches the length of the creg array, which is indexed directly by register number 0-24.
		numberOfRegisters 				    = 25;
		numberOfStatusRegisters				= 31;
		canUpdateFirmware 				    = true;
		noOfSectors 							    = 15;
		velnoTorPlatform 					    = ImportantConstants.COM1500;
		hasComPort 										= false;
		hasUSB 								        = true;
		hasLAN 								        = true;
		this.revision 						    = revision_in;
		// Every firmware check uses String.matches against a single letter, and matches must cover
		// the whole string. So an option of "E" matches "E", but "E2" would match none of the
		// checks.
		this.fw_option							    = option_in;
    this.responseCameFromPort   =responseCameFromPort_in;
    hasBasicSettings                  = true;
  }
	
	/**
	 * Method containing actions specific to COM1509 related to its correct functioning
	 */
	public void basicSettingsDialog() {
		// Recomputed before the build check, so that a dialog reused from an earlier opening talks
		// to the node selected now.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
		
		// The widgets are built only on the first call; later calls skip straight to reloading the
		// cache and showing the dialog.
		if (basicSettingsDialog == null) {
			// The false argument makes the dialog non-modal, so the main frame stays usable while
			// it is open.
			basicSettingsDialog = new JDialog(MainFrame.mainJFrame, 
					blockID + " " + velnoTorDescriptiveName + " Basic Settings", false);
			// HIDE_ON_CLOSE keeps the dialog and its widgets alive after the window is closed,
			// which the null check above relies on.
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			
			//Creating dialog panels
			//Creating main panel
			JPanel mainPanel = new JPanel();
			// Y_AXIS stacks the encoder, decoder, general and button panels top to bottom in the
			// order they are added.
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);
			
			//Settings panel
			//-- encoder settings panel
			JPanel encoderPanel = new JPanel();
			// Six rows hold the four checkboxes, the type row and the PRBS checkbox. The grid
			// fills in add order, which is also the on-screen order.
			encoderPanel.setLayout(new GridLayout(6, 1));
			encoderPanel.setBorder(new TitledBorder(new EtchedBorder(), "Encoder"));
			mainPanel.add(encoderPanel);
			//---- Serial HDLC framing enable
			encoderHdlcFramingEnCheckBox = new JCheckBox("Serial HDLC framing enabled");
			encoderHdlcFramingEnCheckBox.setHorizontalAlignment(JCheckBox.LEFT);
			encoderPanel.add(encoderHdlcFramingEnCheckBox);
			//---- V.35 scrambling enable
			encoderV35ScramblingEnCheckBox = new JCheckBox("V.35 scrambling enabled");
			encoderV35ScramblingEnCheckBox.setHorizontalAlignment(JCheckBox.LEFT);
			encoderPanel.add(encoderV35ScramblingEnCheckBox);
			//---- Convolutional encoding enable
			encoderConvolutionalEnCheckBox = new JCheckBox("Convolutional encoding enabled");
			encoderConvolutionalEnCheckBox.setHorizontalAlignment(JCheckBox.LEFT);
			encoderPanel.add(encoderConvolutionalEnCheckBox);
			//---- Differential encoding enable
			encoderDifferentialEncodingEnCheckBox = new JCheckBox("Differential encoding enabled");
			encoderDifferentialEncodingEnCheckBox.setHorizontalAlignment(JCheckBox.LEFT);
			encoderPanel.add(encoderDifferentialEncodingEnCheckBox);
			//---- Encoder type selection
			JPanel encoderTypeSelPanel = new JPanel();
			encoderTypeSelPanel.add(new JLabel("Encoder type:"));
			encoderTypeSelComboBox = new JComboBox();
                 			encoderTypeSelPanel.add(encoderTypeSelComboBox);
                 			encoderPanel.add(encoderTypeSelPanel);
			// The order is binding, because decode_creg3 and set_creg3 refer to these entries by
			// index. For example, index 13 is stored as field value 6 (bits 0x0C) and index 7 as
			// field value 10 (0x14).
			String[] encoderTypeSelOptions = {"Undefined", "K=5, R=1/7", "K = 7, R=1/2, Intelsat", "K = 7, R=2/3, Intelsat", 
							 "K = 7, R=3/4, Intelsat", "K = 7, R=5/6, Intelsat", "K = 7, R=7/8, Intelsat",
							 "K = 7, R=1/2, DVB", "K = 7, R=1/2, CCSDS", "K = 7, R=2/3, CCSDS/DVB",
							 "K = 7, R=3/4, CCSDS/DVB", "K = 7, R=5/6, CCSDS/DVB", "K = 7, R=7/8, CCSDS/DVB",
							 "K=9, R=1/3", "K=9, R=1/2", "K=9, R=2/3"};							
			for (int i = 0; i < encoderTypeSelOptions.length; i++) {
				encoderTypeSelComboBox.addItem(encoderTypeSelOptions[i]);
			}
			//---- Encoder internal test mode PRBS-11 input enable
			encoderInputSelCheckBox = new JCheckBox("Test mode: Internal PRBS-11 sequence as input");
			encoderInputSelCheckBox.setHorizontalAlignment(JCheckBox.LEFT);
			encoderPanel.add(encoderInputSelCheckBox);
			
			//-- decoder settings panel
			JPanel decoderPanel = new JPanel();
			// Seven rows hold five checkboxes, the type row and the loopback checkbox.
			decoderPanel.setLayout(new GridLayout(7, 1));
			decoderPanel.setBorder(new TitledBorder(new EtchedBorder(), "Decoder"));
			mainPanel.add(decoderPanel);
			//---- Serial HDLC deframing enable
			decoderHdlcFramingEnCheckBox = new JCheckBox("Serial HDLC deframing enabled");
			decoderHdlcFramingEnCheckBox.setHorizontalAlignment(JCheckBox.LEFT);
			decoderPanel.add(decoderHdlcFramingEnCheckBox);
			//---- V.35 descrambling enable
			decoderV35ScramblingEnCheckBox = new JCheckBox("V.35 descrambling enabled");
			decoderV35ScramblingEnCheckBox.setHorizontalAlignment(JCheckBox.LEFT);
			decoderPanel.add(decoderV35ScramblingEnCheckBox);
			//---- Viterbi decoding enable
			decoderViterbiDecodingEnCheckBox = new JCheckBox("Viterbi decoding enabled");
			decoderViterbiDecodingEnCheckBox.setHorizontalAlignment(JCheckBox.LEFT);
			decoderPanel.add(decoderViterbiDecodingEnCheckBox);
			//---- Soft-quantized decoder input bit select
			decoderSoftQuantizedInputCheckBox = new JCheckBox("4-bit soft-quantized input");
			decoderSoftQuantizedInputCheckBox.setHorizontalAlignment(JCheckBox.LEFT);
			decoderPanel.add(decoderSoftQuantizedInputCheckBox);
			//---- Differential encoding enable
			decoderDifferentialEncodingEnCheckBox = new JCheckBox("Differential encoding enabled");
			decoderDifferentialEncodingEnCheckBox.setHorizontalAlignment(JCheckBox.LEFT);
			decoderPanel.add(decoderDifferentialEncodingEnCheckBox);
			//---- Decoder type selection
			JPanel decoderTypeSelPanel = new JPanel();
			decoderTypeSelPanel.add(new JLabel("Decoder type:"));
			decoderTypeSelComboBox = new JComboBox();
                 			decoderTypeSelPanel.add(decoderTypeSelComboBox);
                 			decoderPanel.add(decoderTypeSelPanel);
			// Must stay identical in order to the encoder list, since decode_creg11 and set_creg11
			// use the same index-to-field table as the CREG3 methods.
			String[] decoderTypeSelOptions = {"Undefined", "K=5, R=1/7", "K = 7, R=1/2, Intelsat", "K = 7, R=2/3, Intelsat", 
							 "K = 7, R=3/4, Intelsat", "K = 7, R=5/6, Intelsat", "K = 7, R=7/8, Intelsat",
							 "K = 7, R=1/2, DVB", "K = 7, R=1/2, CCSDS", "K = 7, R=2/3, CCSDS/DVB",
							 "K = 7, R=3/4, CCSDS/DVB", "K = 7, R=5/6, CCSDS/DVB", "K = 7, R=7/8, CCSDS/DVB",
							 "K=9, R=1/3", "K=9, R=1/2", "K=9, R=2/3"};							
			for (int i = 0; i < decoderTypeSelOptions.length; i++) {
				decoderTypeSelComboBox.addItem(decoderTypeSelOptions[i]);
			}
			//---- Loop-back mode enable
			loopbackModeCheckBox = new JCheckBox("Test mode: encoder -> decoder internal loopback");
			loopbackModeCheckBox.setHorizontalAlignment(JCheckBox.LEFT);
			decoderPanel.add(loopbackModeCheckBox);
			
			//Miscellaneous add-on parameters panel
			JPanel miscPanel = new JPanel();
			// Three rows: I/O selection, IP address and BERT window.
			miscPanel.setLayout(new GridLayout(3, 1));
			miscPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));
			mainPanel.add(miscPanel);
			//-- Connectors I/O selection
			JPanel codecIOselPanel = new JPanel();
			codecIOselPanel.add(new JLabel("I/O selection:"));
			codecIOselComboBox = new JComboBox();
			codecIOselPanel.add(codecIOselComboBox);
			// Firmware options E and F get the lower clock figure in the labels; every other
			// option, including one matching no letter, gets the higher figure.
			if ((fw_option.matches("E"))||(fw_option.matches("F"))) {
				fclkp = "90 MHz";
			} else {
				fclkp = "120 MHz";
			}
			miscPanel.add(codecIOselPanel);
			// Index order is binding for decode_creg0 and set_creg0: 1-3 map to codes 0-2, 4-6 to
			// 8-10, 7-10 to 16-19, 11-14 (USB) to 24-27 and 15-18 (LAN) to 32-35. In the USB and
			// LAN groups the clock labels alternate in a different order from the J9 group, so any
			// edit must keep each label at the index of its code.
			String[] IOselOptions = {"Undefined", "Decoder only. J6:Coded, J9:Decoded, 40 MHz clock", 
							"Decoder only. J6:Coded, J9:Decoded, " + fclkp + " clock",
							"Decoder only. J6:Coded, USB:Decoded", 
							"Encoder only. J6:Uncoded, J9:Encoded, 40 MHz clock", 
							"Encoder only. J6:Uncoded, J9:Encoded, " + fclkp + " clock",
							"Encoder only. J6:Uncoded, USB:Encoded", 
							"Full codec. J6:Uncoded/Decoded, J9:Encoded/Coded, 40 MHz clock",
							"Full codec. J6:Uncoded/Decoded, J9:Encoded/Coded, " + fclkp + " clock", 
							"Full codec. J6:Uncoded/Decoded, J9:Coded/Encoded, 40 MHz clock", 
							"Full codec. J6:Uncoded/Decoded, J9:Coded/Encoded, " + fclkp + " clock",
							"Full codec. USB:Uncoded/Decoded, J9:Encoded/Coded, " + fclkp + " clock",
							"Full codec. USB:Uncoded/Decoded, J9:Encoded/Coded, 40 MHz clock", 
							"Full codec. USB:Uncoded/Decoded, J9:Coded/Encoded, " + fclkp + " clock", 
							"Full codec. USB:Uncoded/Decoded, J9:Coded/Encoded, 40 MHz clock",
							"Full codec. LAN/TCP-IP:Uncoded/Decoded, J9:Encoded/Coded, " + fclkp + " clock",
							"Full codec. LAN/TCP-IP:Uncoded/Decoded, J9:Encoded/Coded, 40 MHz clock", 
							"Full codec. LAN/TCP-IP:Uncoded/Decoded, J9:Coded/Encoded, " + fclkp + " clock", 
							"Full codec. LAN/TCP-IP:Uncoded/Decoded, J9:Coded/Encoded, 40 MHz clock"};							
			for (int i = 0; i < IOselOptions.length; i++) {
				codecIOselComboBox.addItem(IOselOptions[i]);
			}
			//---- IP-address selection
			IPAddressPanel = new JPanel();
			IPAddressPanel.add(new JLabel("IP-address:"));
			miscPanel.add(IPAddressPanel);
                 IPaddressField=new IPAddressTextFieldCollection("IP-address",false);
                 IPAddressPanel.add(IPaddressField);
			//-- BERT measurement window selection
			JPanel bertWindowPanel = new JPanel();
			bertWindowPanel.add(new JLabel("BERT measurement window:"));
			bertWindowComboBox = new JComboBox();
			bertWindowPanel.add(bertWindowComboBox);
			miscPanel.add(bertWindowPanel);
			// Index k from 1 to 7 stores field value k-1 in CREG15, and each step is ten times the
			// previous window.
			String[] bertWindowOptions = {"Undefined", "8 000 bits", "80 000 bits", "800 000 bits", 
							"8 000 000 bits", "80 000 000 bits", "800 000 000 bits", "8 000 000 000 bits"};							
			for (int i = 0; i < bertWindowOptions.length; i++) {
				bertWindowComboBox.addItem(bertWindowOptions[i]);
			}
			
			//Creating button panel
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);
			//Creating default settings button panel
			JButton defaultButton = new JButton("Restore Default");
			defaultButton.setPreferredSize(new Dimension(120, 30));
			buttonPanel.add(defaultButton);
			// A confirmed reset only touches the cache and the widgets. Nothing reaches the
			// hardware until Apply or Ok stores the settings.
			defaultButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
                            errorDialogTitle = "Confirm resetting to default configuration";
                            int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
								errorDialogTitle, JOptionPane.YES_NO_OPTION);
                            if (optionDialogResponse == JOptionPane.YES_OPTION) {
						// Reset default configuration
						resetDefaultConfig();
						// Refresh basic settings dialog
						refreshBasicSettingsDialog();
					}
				}
			});
			int horizButtonSize = 75;
			//Creating apply button panel
			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(75, 30));
			buttonPanel.add(applyButton);
			// MainFrame.aButtonIsAlreadyPressed is a static flag: a press while it is set is
			// ignored. In this class only a worker's finished() clears it, so one store runs at a
			// time.
			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						//---> SwingWorker class is loaded with the functionality to be 
						//---> triggered by a button and its associated separate thread
						final SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// Passing false keeps the dialog open after a successful store.
								settingsExecute(false);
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
			//Creating ok button panel
			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(75, 30));
			buttonPanel.add(okButton);
			// Same guard as Apply; settingsExecute(true) hides the dialog only if every register
			// was stored.
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						//---> SwingWorker class is loaded with the functionality to be 
						//---> triggered by a button and its associated separate thread
						final SwingWorker swingWorker = new SwingWorker() {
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
			//Creating Advance button panel
			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(75, 30));
			buttonPanel.add(advanceButton);
			// Shares the same guard flag, so Advanced cannot start while a store from Apply or Ok
			// is still running.
			advanceButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						//---> SwingWorker class is loaded with the functionality to be 
						//---> triggered by a button and its associated separate thread
						final SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// The node address is offset by one to index treeNodeArray. The
								// full settings dialog opens first, and only then is this one
								// closed.
								SetupTree.treeNodeArray[(SetupTree.getAddressOfSelectedNode()-1)].createAndShowSettingsDialog();
		               	 	closeAndDisposeBasicSettingsDialog();
		               	 	return "";
							}
							
							public void finished() {
								MainFrame.aButtonIsAlreadyPressed=false;
							}
						};
						swingWorker.start();
					}
				}
			});
			//Creating cancel button panel
			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(75, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					// Cancel writes nothing. Any edits left in the widgets are replaced on the
					// next opening, when the cache is decoded again.
					basicSettingsDialog.setVisible(false);
				}
			});
			
			// Set as default size of dialog what pack() method makes of it
			basicSettingsDialog.pack();
			// But make it resizeable
			basicSettingsDialog.setResizable(true);
			
			//Centering dialog on the screen
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers the dialog by halving the spare screen space. For example, a 1920x1080
			// screen and a 400x600 dialog give x = 760 and y = 240.
			int x = (int) ((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int) ((d.getHeight() - basicSettingsDialog.getHeight()) / 2);
			basicSettingsDialog.setLocation(x, y);
		}
		// Runs on every opening, whether the dialog was just built or reused. The cache is loaded
		// first so that refreshBasicSettingsDialog decodes current values. Refresh must come
		// before the next call because getIPAddress inside it rebuilds ipAddress.
		getAllControlRegs();
		refreshBasicSettingsDialog();
		IPaddressField.setIPAddress(ipAddress);
		basicSettingsDialog.setVisible(true);
	}
	
	/**
	 * Method called when a button in the basic settings panel is pressed
	 */
	private void settingsExecute(boolean okWasPressed) {
		// A status of 0 means a set method refused or the user declined a confirm. That method has
		// already shown its message and focused its widget, so nothing more happens here. On an
		// Apply success, focus returns to the first encoder checkbox.
		int returnStatus = storeSettingInVelnoTor();
		if (returnStatus > 0) {
			if (okWasPressed) {
				this.basicSettingsDialog.setVisible(false);
			} else {
				this.encoderHdlcFramingEnCheckBox.requestFocus();
			}
		}
	}
	
	/**
	 * Method refreshing com block basic settings dialog
	 */
	private int refreshBasicSettingsDialog() {
		// Each decode also clears reserved bits in the cache, so a refresh can change creg even
		// when no widget changes. The return value is always 1, and getIPAddress's result is
		// discarded because it is already kept in ipAddress.
		decode_creg0();
		decode_creg1();
		decode_creg2();
		decode_creg3();
		decode_creg10();
		decode_creg11();
		decode_creg13();
		decode_creg14();
		decode_creg15();
		getIPAddress();
		// Repaints once, after every widget has been updated.
		basicSettingsDialog.repaint();
		return 1;
	}
	
	/**
	 * Method putting com block basic settings dialog content into com block
	 */
	private int storeSettingInVelnoTor() {
		// Registers are written in the fixed order 00, 01, 02, 03, 10, 11, 13, 14, 15, then 21-24,
		// and the chain stops at the first 0. Writes already made are not undone: if set_creg3
		// refuses, registers 00-02 have been sent and 03 onward have not.
		int status = -1;
		status = set_creg0();
		if (status > 0) {
                 		status = set_creg1();
                 		if (status > 0) {
                 			status = set_creg2();
                 			if (status > 0) {
                 				status = set_creg3();
                 				if (status > 0) {
                 					status = set_creg10();
                 					if (status > 0) {
                 						status = set_creg11();
                 						if (status > 0) {
                 							status = set_creg13();
                 							if (status > 0) {
                 								status = set_creg14();
                 								if (status > 0) {
                 									status = set_creg15();
                 									if (status > 0) {
                 										status = setIPAddress();
                 									}
                 								}
                 							}
                 						}
                 					}
                 				}
                 			}
                 		}
                 	}
		// Returns 1 when every register and the IP address were stored, otherwise 0 from the first
		// refusing step. The initial -1 is always replaced by set_creg0's result.
		return (status);
	}
	
	/**
	 * Method putting com block to default configuration
	 */
	private void resetDefaultConfig() {
		// Fills all 25 entries, including 4-9, 12 and 16-20, which no decode or set method
		// touches. Traced through the decoders: 0x98 gives I/O index 11 (0x98 & 0x3F = 24) with
		// the PRBS box ticked. 0x03 in CREG3 gives convolutional encoding on with encoder index 2.
		// 0x80 in CREG10 leaves loopback and soft-quantized input off. 0x02 in CREG15 gives BERT
		// index 3.
		creg[0] = 0x98;
		creg[1] = 0x01;
		creg[2] = 0x01;
		creg[3] = 0x03;
		creg[4] = 0xFF;
		creg[5] = 0x03;
		// Nonzero, which is what getAllControlRegs tests in simulation mode to tell that defaults
		// were already loaded.
		creg[6] = 0x02;
		creg[7] = 0x04;
		creg[8] = 0x02;
		creg[9] = 0x00;
		creg[10] = 0x80;
		creg[11] = 0x03;
		creg[12] = 0x42;
		creg[13] = 0x01;
		creg[14] = 0x01;
		creg[15] = 0x02;
		creg[16] = 0x00;
		creg[17] = 0x30;
		creg[18] = 0x75;
		creg[19] = 0x00;
		creg[20] = 0x00;
		creg[21] = 0xAC;
		creg[22] = 0x10;
		creg[23] = 0x01;
		creg[24] = 0x80;
	}
	
	/**
	 * Method getting all readable control registers
	 */	
	private void getAllControlRegs() {
		// In simulation mode no hardware is queried. creg[6] is set only by resetDefaultConfig, so
		// a nonzero value means the cache was filled earlier. Its contents, including values the
		// set methods have stored since, are kept.
		if (UserPreferences.getCommSimIsSelectedByDefault())	{
			if (creg[6] != 0) {
				return;
			}
			// Set default values
			resetDefaultConfig();
		}	else {
			// Get values from hardware		
			for (int i=0; i<4; i++) {
				// Register numbers are sent as two decimal digits, e.g. 5 becomes "05" and 21
				// stays "21", the same form the set methods use. Replies are parsed as hex.
				String regno = String.format("%02d", i);
				String reg_hex = Comms.queryRegister(addressString, regno);
				// An empty reply aborts the whole load at this register, so later registers keep
				// whatever the cache held before. A reply that fails to parse only skips that one
				// entry.
				if (reg_hex.length() == 0) {
					return;
				} else {
					try {
						creg[i] = Integer.parseInt(reg_hex, 16);
					} catch (Exception ex) {
						/* Can safely be ignored */
					}
				}
			}
			// Registers 4-9 are skipped; 12 is read here, though nothing decodes it.
			for (int i=10; i<16; i++) {
				String regno = String.format("%02d", i);
				String reg_hex = Comms.queryRegister(addressString, regno);
				if (reg_hex.length() == 0) {
					return;
				} else {
					try {
						creg[i] = Integer.parseInt(reg_hex, 16);
					} catch (Exception ex) {
						/* Can safely be ignored */
					}
				}
			}
			// Registers 16-20 are skipped; 21-24 feed the IP address.
			for (int i=21; i<25; i++) {
				String regno = String.format("%02d", i);
				String reg_hex = Comms.queryRegister(addressString, regno);
				if (reg_hex.length() == 0) {
					return;
				} else {
					try {
						creg[i] = Integer.parseInt(reg_hex, 16);
					} catch (Exception ex) {
						/* Can safely be ignored */
					}
				}
			}
		}
	}
	
	/**
	 * Method reading the value of CREG0 and setting GUI to match
	 */
	private void decode_creg0() {
		// Remove reserved bit
		creg[0] &= 0xBF;
		// Decoding connector I/O allocation
		if ((creg[0] & 0x3F) == 0) {
			// Reached when the six low bits hold route code 0. For example, the default 0x98 stays
			// 0x98 after bit 6 is cleared; its low six bits are 24, so index 11 is selected.
			codecIOselComboBox.setSelectedIndex(1);
		} else if ((creg[0] & 0x3F) == 1) {
			codecIOselComboBox.setSelectedIndex(2);
		} else if ((creg[0] & 0x3F) == 2) {
			codecIOselComboBox.setSelectedIndex(3);
		} else if ((creg[0] & 0x3F) == 8) {
			codecIOselComboBox.setSelectedIndex(4);
		} else if ((creg[0] & 0x3F) == 9) {
			codecIOselComboBox.setSelectedIndex(5);
		} else if ((creg[0] & 0x3F) == 10) {
			codecIOselComboBox.setSelectedIndex(6);
		} else if ((creg[0] & 0x3F) == 16) {
			codecIOselComboBox.setSelectedIndex(7);
		} else if ((creg[0] & 0x3F) == 17) {
			codecIOselComboBox.setSelectedIndex(8);
		} else if ((creg[0] & 0x3F) == 18) {
			codecIOselComboBox.setSelectedIndex(9);
		} else if ((creg[0] & 0x3F) == 19) {
			codecIOselComboBox.setSelectedIndex(10);
		} else if ((creg[0] & 0x3F) == 24) {
			codecIOselComboBox.setSelectedIndex(11);
		} else if ((creg[0] & 0x3F) == 25) {
			codecIOselComboBox.setSelectedIndex(12);
		} else if ((creg[0] & 0x3F) == 26) {
			codecIOselComboBox.setSelectedIndex(13);
		} else if ((creg[0] & 0x3F) == 27) {
			codecIOselComboBox.setSelectedIndex(14);
		} else if ((creg[0] & 0x3F) == 32) {
			codecIOselComboBox.setSelectedIndex(15);
		} else if ((creg[0] & 0x3F) == 33) {
			codecIOselComboBox.setSelectedIndex(16);
		} else if ((creg[0] & 0x3F) == 34) {
			codecIOselComboBox.setSelectedIndex(17);
		} else if ((creg[0] & 0x3F) == 35) {
			codecIOselComboBox.setSelectedIndex(18);
		} else {
			// Any route code without an entry, e.g. 3 or 63, shows as Undefined.
			codecIOselComboBox.setSelectedIndex(0);
		}
		// Decoding internal encoder input test select
		if ((creg[0] & 0x80) == 0) {
			// Bit 7 mirrors the PRBS checkbox, which set_creg0 writes back into the same bit.
			encoderInputSelCheckBox.setSelected(false);
		} else {
			encoderInputSelCheckBox.setSelected(true);
		}
	}

	/**
	 * Method reading the value of CREG1 and setting GUI to match
	 */
	private void decode_creg1() {
		// Remove reserved bits
		creg[1] &= 0x01;
		// Decoding serial HDLC framing enable
		if ((creg[1] & 0x01) == 0) {
			// Only bit 0 survives the mask above, so after a refresh set_creg1 writes CREG1 back
			// as 00 or 01.
			encoderHdlcFramingEnCheckBox.setSelected(false);
		} else {
			encoderHdlcFramingEnCheckBox.setSelected(true);
		}
	}
	
	/**
	 * Method reading the value of CREG2 and setting GUI to match
	 */
	private void decode_creg2() {
		// Remove reserved bits
		creg[2] &= 0x01;
		// Decoding V.35 scrambling enable
		if ((creg[2] & 0x01) == 0) {
			// Same single-bit layout as CREG1, for the encoder's V.35 scrambler.
			encoderV35ScramblingEnCheckBox.setSelected(false);
		} else {
			encoderV35ScramblingEnCheckBox.setSelected(true);
		}
	}
	
	/**
	 * Method reading the value of CREG3 and setting GUI to match
	 */
	private void decode_creg3() {
		// Remove reserved bits
		creg[3] &= 0x3F;
		// Decoding convolutional encoding enable
		if ((creg[3] & 0x01) == 0) {
			// CREG3 layout kept by the mask: bit 0 enables encoding, bits 1-4 hold the type field
			// and bit 5 enables differential encoding.
			encoderConvolutionalEnCheckBox.setSelected(false);
		} else {
			encoderConvolutionalEnCheckBox.setSelected(true);
		}
		// Decoding encoder type parameters, generator polynomials
		int regval = (creg[3] & 0x1E) >> 1;
		// Field values 0-5 map to indices 1-6, 10-15 to 7-12 and 6-8 to 13-15. For example, 0x0D
		// has bit 0 set and field (0x0C >> 1) = 6, so encoding is ticked and index 13 is shown.
		if (regval == 0) {
			encoderTypeSelComboBox.setSelectedIndex(1);
		} else if (regval == 1) {
			encoderTypeSelComboBox.setSelectedIndex(2);
		} else if (regval == 2) {
			encoderTypeSelComboBox.setSelectedIndex(3);
		} else if (regval == 3) {
			encoderTypeSelComboBox.setSelectedIndex(4);
		} else if (regval == 4) {
			encoderTypeSelComboBox.setSelectedIndex(5);
		} else if (regval == 5) {
			encoderTypeSelComboBox.setSelectedIndex(6);
		} else if (regval == 10) {
			encoderTypeSelComboBox.setSelectedIndex(7);
		} else if (regval == 11) {
			encoderTypeSelComboBox.setSelectedIndex(8);
		} else if (regval == 12) {
			encoderTypeSelComboBox.setSelectedIndex(9);
		} else if (regval == 13) {
			encoderTypeSelComboBox.setSelectedIndex(10);
		} else if (regval == 14) {
			encoderTypeSelComboBox.setSelectedIndex(11);
		} else if (regval == 15) {
			encoderTypeSelComboBox.setSelectedIndex(12);
		} else if (regval == 6) {
			encoderTypeSelComboBox.setSelectedIndex(13);
		} else if (regval == 7) {
			encoderTypeSelComboBox.setSelectedIndex(14);
		} else if (regval == 8) {
			encoderTypeSelComboBox.setSelectedIndex(15);
		} else {
			// Field value 9 has no entry and shows as Undefined.
			encoderTypeSelComboBox.setSelectedIndex(0);
		}
		// Decoding differential encoding enable
		if ((creg[3] & 0x20) == 0) {
			// Bit 5 is tested after the type field, and the two are independent of each other.
			encoderDifferentialEncodingEnCheckBox.setSelected(false);
		} else {
			encoderDifferentialEncodingEnCheckBox.setSelected(true);
		}
	}
	
	/**
	 * Method reading the value of CREG10 and setting GUI to match
	 */
	private void decode_creg10() {
		// Remove reserved bits
		creg[10] &= 0x81;
		// Decoding loop-back mode enable
		if ((creg[10] & 0x01) == 0) {
			// Only bits 0 and 7 survive the mask: bit 0 is loopback and bit 7 is the input mode.
			loopbackModeCheckBox.setSelected(false);
		} else {
			loopbackModeCheckBox.setSelected(true);
		}
		// Decoding soft-quantized input enable
		if ((creg[10] & 0x80) != 0) {
			// Bit 7 is active low for soft-quantized input: set means the box is cleared. The
			// default 0x80 therefore shows it unticked.
			decoderSoftQuantizedInputCheckBox.setSelected(false);
		} else {
			decoderSoftQuantizedInputCheckBox.setSelected(true);
		}
	}
	
	/**
	 * Method reading the value of CREG11 and setting GUI to match
	 */
	private void decode_creg11() {
		// Remove reserved bits
		creg[11] &= 0x3F;
		// Decoding Viterbi decoding enable
		if ((creg[11] & 0x01) == 0) {
			// CREG11 uses the CREG3 layout: bit 0 enables Viterbi decoding, bits 1-4 select the
			// type and bit 5 enables differential decoding.
			decoderViterbiDecodingEnCheckBox.setSelected(false);
		} else {
			decoderViterbiDecodingEnCheckBox.setSelected(true);
		}
		// Decoding decoder type parameters, generator polynomials
		int regval = (creg[11] & 0x1E) >> 1;
		// Same field-to-index table as decode_creg3; for example, field 8 (0x10) shows index 15.
		if (regval == 0) {
			decoderTypeSelComboBox.setSelectedIndex(1);
		} else if (regval == 1) {
			decoderTypeSelComboBox.setSelectedIndex(2);
		} else if (regval == 2) {
			decoderTypeSelComboBox.setSelectedIndex(3);
		} else if (regval == 3) {
			decoderTypeSelComboBox.setSelectedIndex(4);
		} else if (regval == 4) {
			decoderTypeSelComboBox.setSelectedIndex(5);
		} else if (regval == 5) {
			decoderTypeSelComboBox.setSelectedIndex(6);
		} else if (regval == 10) {
			decoderTypeSelComboBox.setSelectedIndex(7);
		} else if (regval == 11) {
			decoderTypeSelComboBox.setSelectedIndex(8);
		} else if (regval == 12) {
			decoderTypeSelComboBox.setSelectedIndex(9);
		} else if (regval == 13) {
			decoderTypeSelComboBox.setSelectedIndex(10);
		} else if (regval == 14) {
			decoderTypeSelComboBox.setSelectedIndex(11);
		} else if (regval == 15) {
			decoderTypeSelComboBox.setSelectedIndex(12);
		} else if (regval == 6) {
			decoderTypeSelComboBox.setSelectedIndex(13);
		} else if (regval == 7) {
			decoderTypeSelComboBox.setSelectedIndex(14);
		} else if (regval == 8) {
			decoderTypeSelComboBox.setSelectedIndex(15);
		} else {
			// Field value 9 has no entry and shows as Undefined.
			decoderTypeSelComboBox.setSelectedIndex(0);
		}
		// Decoding differential encoding enable
		if ((creg[11] & 0x20) == 0) {
			decoderDifferentialEncodingEnCheckBox.setSelected(false);
		} else {
			decoderDifferentialEncodingEnCheckBox.setSelected(true);
		}
	}
	
	/**
	 * Method reading the value of CREG13 and setting GUI to match
	 */
	private void decode_creg13() {
		// Remove reserved bits
		creg[13] &= 0x01;
		// Decoding V.35 descrambling enable
		if ((creg[13] & 0x01) == 0) {
			// Single-bit register like CREG2, for the decoder's descrambler.
			decoderV35ScramblingEnCheckBox.setSelected(false);
		} else {
			decoderV35ScramblingEnCheckBox.setSelected(true);
		}
	}
	
	/**
	 * Method reading the value of CREG14 and setting GUI to match
	 */
	private void decode_creg14() {
		// Remove reserved bits
		creg[14] &= 0x01;
		// Decoding serial HDLC deframing enable
		if ((creg[14] & 0x01) == 0) {
			// Single-bit register like CREG1, for HDLC deframing.
			decoderHdlcFramingEnCheckBox.setSelected(false);
		} else {
			decoderHdlcFramingEnCheckBox.setSelected(true);
		}
	}
	
	/**
	 * Method reading the value of CREG15 and setting GUI to match
	 */
	private void decode_creg15() {
		// Remove reserved bits
		creg[15] &= 0x07;
		// Decoding BERT measurement window size
		int regval = (creg[15] & 0x07);
		// Window field values 0-6 map to indices 1-7; for example, 0x02 selects index 3.
		if (regval == 0) {
			bertWindowComboBox.setSelectedIndex(1);
		} else if (regval == 1) {
			bertWindowComboBox.setSelectedIndex(2);
		} else if (regval == 2) {
			bertWindowComboBox.setSelectedIndex(3);
		} else if (regval == 3) {
			bertWindowComboBox.setSelectedIndex(4);
		} else if (regval == 4) {
			bertWindowComboBox.setSelectedIndex(5);
		} else if (regval == 5) {
			bertWindowComboBox.setSelectedIndex(6);
		} else if (regval == 6) {
			bertWindowComboBox.setSelectedIndex(7);
		} else {
			// Value 7, the only one left after the 0x07 mask, shows as Undefined.
			bertWindowComboBox.setSelectedIndex(0);
		}
	}
	
	/**
	 * Method reading the to-be-displayed IP address values and returning it
	 */
	public String getIPAddress() {
		// Visibility is refreshed on every call, so this getter also decides whether the IP row is
		// shown; only the exact options B, D and F show it.
		if ((this.fw_option.matches("B")) || (this.fw_option.matches("D")) || (this.fw_option.matches("F"))) {
			this.IPAddressPanel.setVisible(true);
		} else {
			this.IPAddressPanel.setVisible(false);
		}
		// Reset out-of-range byte values
		if ((this.creg[21] < 0) || (this.creg[21] > 255)) {
			// Out-of-range entries are zeroed in the cache itself, not just in the display, so
			// they stay 0 until reloaded. A hardware reply is parsed as hex with no length limit,
			// so it can exceed one byte.
			this.creg[21] = 0;
		}
		if ((this.creg[22] < 0) || (this.creg[22] > 255)) {
			this.creg[22] = 0;
		}
		if ((this.creg[23] < 0) || (this.creg[23] > 255)) {
			this.creg[23] = 0;
		}
		if ((this.creg[24] < 0) || (this.creg[24] > 255)) {
			this.creg[24] = 0;
		}
		// Decoding IP-address values
		ipAddress = String.format("%d.%d.%d.%d", this.creg[21], this.creg[22], this.creg[23], this.creg[24]);
		// Each byte is printed in decimal; for example, registers holding 0x0A and 0x01 appear as
		// "10" and "1" in their positions.
		return ipAddress;
	}
	
	/**
	 * Method setting CREG0 according to the currently selected values in the panel
	 */
	private int set_creg0() {
		// LAN entries (indices 15-18) are refused for options A, C and E. Options B, D and F
		// refuse every index below 11, including "Undefined", because J6 is taken by the LAN
		// adapter; this leaves them only the USB and LAN entries 11-18. Returning 0 stops
		// storeSettingInVelnoTor before CREG0 is written.
		int index = codecIOselComboBox.getSelectedIndex();
		// The two rejecting branches run before any bit is changed, so a refused selection leaves
		// creg[0] untouched.
		if (((index == 15) || (index == 16) || (index == 17) || (index == 18))
			&& ((this.fw_option.matches("A")) || (this.fw_option.matches("C")) || (this.fw_option.matches("E")))) {
			errorDialogTitle = "Inconsistent firmware - I/O selection";
			messageToBeDisplayedRaw = "Change I/O selection or load a firmware option allowing LAN use";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			codecIOselComboBox.grabFocus();
			return 0;
		} else if ((index < 11) && ((this.fw_option.matches("B")) || (this.fw_option.matches("D")) || (this.fw_option.matches("F")))) {
			errorDialogTitle = "Inconsistent firmware - I/O selection";
			messageToBeDisplayedRaw = "J6 connector reserved for LAN adapter. Change I/O selection or firmware option";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			codecIOselComboBox.grabFocus();
			return 0;
		} else {
			// Setting connectors I/O allocation
			if (index == 0) {
				// For Undefined, a Yes answer leaves the route bits as they were; only bit 7 is
				// then updated and the register written.
				errorDialogTitle = "Undefined I/O selection";
				messageToBeDisplayedRaw = "Would you still like to continue?";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == JOptionPane.NO_OPTION) {
					codecIOselComboBox.grabFocus();
					return 0;
				}
			} else if (index == 1) {
				// The 0xC0 mask keeps bits 6 and 7 and clears the six route bits before the new
				// code is ORed in. For example, index 12 on 0x98 gives 0x80 | 0x19 = 0x99.
				creg[0] = (creg[0] & 0xC0);
			} else if (index == 2) {
				creg[0] = (creg[0] & 0xC0) | 0x01;
			} else if (index == 3) {
				creg[0] = (creg[0] & 0xC0) | 0x02;
			} else if (index == 4) {
				creg[0] = (creg[0] & 0xC0) | 0x08;
			} else if (index == 5) {
				creg[0] = (creg[0] & 0xC0) | 0x09;
			} else if (index == 6) {
				creg[0] = (creg[0] & 0xC0) | 0x0A;
			} else if (index == 7) {
				creg[0] = (creg[0] & 0xC0) | 0x10;
			} else if (index == 8) {
				creg[0] = (creg[0] & 0xC0) | 0x11;
			} else if (index == 9) {
				creg[0] = (creg[0] & 0xC0) | 0x12;
			} else if (index == 10) {
				creg[0] = (creg[0] & 0xC0) | 0x13;
			} else if (index == 11) {
				creg[0] = (creg[0] & 0xC0) | 0x18;
			} else if (index == 12) {
				creg[0] = (creg[0] & 0xC0) | 0x19;
			} else if (index == 13) {
				creg[0] = (creg[0] & 0xC0) | 0x1A;
			} else if (index == 14) {
				creg[0] = (creg[0] & 0xC0) | 0x1B;
			} else if ((index >= 15) && (index <= 18))	{
				// LAN codes 32-35 are encoded only for options other than A, C and E.
				if ((this.fw_option.matches("A")) || (this.fw_option.matches("C")) || (this.fw_option.matches("E"))) {
					errorDialogTitle = "Inconsistent firmware - I/O selection";
					messageToBeDisplayedRaw = "Change I/O selection or load a firmware option allowing LAN use";
					JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
					codecIOselComboBox.grabFocus();
					return 0;
				} else {
					if (index == 15) {
						creg[0] = (creg[0] & 0xC0) | 0x20;
					} else if (index == 16) {
						creg[0] = (creg[0] & 0xC0) | 0x21;
					} else if (index == 17) {
						creg[0] = (creg[0] & 0xC0) | 0x22;
					} else if (index == 18) {
						creg[0] = (creg[0] & 0xC0) | 0x23;
					}
				}
			}
			// Setting encoder internal test PRBS-11 enable
			if (encoderInputSelCheckBox.isSelected()) {
				// Bit 7 follows the PRBS checkbox whichever branch was taken above, including the
				// Undefined case.
				creg[0] |= 0x80;
			} else {
				creg[0] &= 0x7F;
			}
			// toHexString gives one digit for values below 0x10, e.g. 0x09 becomes "9", which
			// zeroPadNumber widens to two characters before sending.
			String reg_hex = Integer.toHexString(creg[0]);
			reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
			// Register number "00" uses the same two-digit decimal form as the query in
			// getAllControlRegs.
			Comms.setRegister(addressString, "00", reg_hex);
			return 1;
		}
	}

	/**
	 * Method setting CREG1 according to the currently selected values in the panel (without checking)
	 */
	private int set_creg1() {
		// Setting serial HDLC framing enable
		if (encoderHdlcFramingEnCheckBox.isSelected()) {
			// Only bit 0 is changed, so any other bits in the cache are written back unchanged.
			creg[1] |= 0x01;
		} else {
			creg[1] &= 0xFE;
		}
		String reg_hex = Integer.toHexString(creg[1]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		// No checks are made here, so this step always returns 1 and the chain continues.
		Comms.setRegister(addressString, "01", reg_hex);
		return 1;
	}
	
	/**
	 * Method setting CREG2 according to the currently selected values in the panel (without checking)
	 */
	private int set_creg2() {
		// Setting V.35 scrambling enable
		if (encoderV35ScramblingEnCheckBox.isSelected()) {
			// Only bit 0 is toggled; like set_creg1, this step cannot refuse.
			creg[2] |= 0x01;
		} else {
			creg[2] &= 0xFE;
		}
		String reg_hex = Integer.toHexString(creg[2]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "02", reg_hex);
		return 1;
	}
	
	/**
	 * Method setting CREG3 according to the currently selected values in the panel
	 */
	private int set_creg3() {
		// Setting convolutional encoding enable
		if (encoderConvolutionalEnCheckBox.isSelected()) {
			// The enable bit is changed in the cache before the type check below, so a refused
			// type still leaves this bit updated in creg, though nothing is written.
			creg[3] |= 0x01;
		} else {
			creg[3] &= 0xFE;
		}
		// Setting encoder type parameters, generator polynomials
		int index = encoderTypeSelComboBox.getSelectedIndex();
		// Firmware gates: options A and B allow only index 1, C and D only 2-12, and E and F only
		// 13-15. Any other option goes straight to encoding. For example, option C with index 13
		// is refused.
		if ((index != 1) && ((this.fw_option.matches("A")) || this.fw_option.matches("B"))) {
			errorDialogTitle = "Inconsistent firmware -" + this.fw_option + " with constraint length K";
			messageToBeDisplayedRaw = "Change constraint length K selection or load a consistent firmware option";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			encoderTypeSelComboBox.grabFocus();
			return 0;
		} else if ((((index < 2) || (index > 12)) && ((this.fw_option.matches("C")) || (this.fw_option.matches("D"))))
			|| (((index < 13) || (index > 15)) && ((this.fw_option.matches("E")) || (this.fw_option.matches("F"))))) {
			errorDialogTitle = "Inconsistent firmware -" + this.fw_option + " with constraint length K";
			messageToBeDisplayedRaw = "Change constraint length K selection or load a consistent firmware option";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			encoderTypeSelComboBox.grabFocus();
			return 0;
		} else {
			// Index 0 can only get here for options other than A-F, since every lettered option's
			// allowed range excludes it.
			if (index == 0) {
				errorDialogTitle = "Undefined convolutional encoder type";
				messageToBeDisplayedRaw = "Would you still like to continue?";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == JOptionPane.NO_OPTION)	{
					encoderTypeSelComboBox.grabFocus();
					return 0;
				}
			} else if (index == 1) {
				// The 0xE1 mask clears type bits 1-4 and keeps bits 0 and 5, before the new field,
				// already shifted left by one, is ORed in.
				creg[3] = (creg[3] & 0xE1);
			} else if (index == 2) {
				creg[3] = (creg[3] & 0xE1) | 0x02;
			} else if (index == 3) {
				creg[3] = (creg[3] & 0xE1) | 0x04;
			} else if (index == 4) {
				creg[3] = (creg[3] & 0xE1) | 0x06;
			} else if (index == 5) {
				creg[3] = (creg[3] & 0xE1) | 0x08;
			} else if (index == 6) {
				creg[3] = (creg[3] & 0xE1) | 0x0A;
			} else if (index == 7) {
				creg[3] = (creg[3] & 0xE1) | 0x14;
			} else if (index == 8) {
				creg[3] = (creg[3] & 0xE1) | 0x16;
			} else if (index == 9) {
				creg[3] = (creg[3] & 0xE1) | 0x18;
			} else if (index == 10) {
				creg[3] = (creg[3] & 0xE1) | 0x1A;
			} else if (index == 11) {
				creg[3] = (creg[3] & 0xE1) | 0x1C;
			} else if (index == 12) {
				creg[3] = (creg[3] & 0xE1) | 0x1E;
			} else if (index == 13) {
				// Index 13 stores 0x0C, field 6, matching decode_creg3's mapping of field 6 back
				// to index 13.
				creg[3] = (creg[3] & 0xE1) | 0x0C;
			} else if (index == 14) {
				creg[3] = (creg[3] & 0xE1) | 0x0E;
			} else if (index == 15) {
				creg[3] = (creg[3] & 0xE1) | 0x10;
			}
			// Setting differential encoding enable
			if (encoderDifferentialEncodingEnCheckBox.isSelected()) {
				// Bit 5 is set or cleared after the type field, so each type branch above can
				// leave it as found.
				creg[3] |= 0x20;
			} else {
				creg[3] &= 0xDF;
			}
			String reg_hex = Integer.toHexString(creg[3]);
			reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
			Comms.setRegister(addressString, "03", reg_hex);
			return 1;
		}
	}
	
	/**
	 * Method setting CREG10 according to the currently selected values in the panel (without checking)
	 */
	private int set_creg10() {
		// Setting loop-back mode enable
		if (loopbackModeCheckBox.isSelected()) {
			// Loopback occupies bit 0 only, leaving bit 7 for the input mode below.
			creg[10] |= 0x01;
		} else {
			creg[10] &= 0xFE;
		}
		// Setting soft-quantized input enable
		if (decoderSoftQuantizedInputCheckBox.isSelected()) {
			// Inverted, as in decode_creg10: a ticked box clears bit 7 and an unticked box sets
			// it.
			creg[10] &= 0x7F;
		} else {
			creg[10] |= 0x80;
		}
		String reg_hex = Integer.toHexString(creg[10]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "10", reg_hex);
		return 1;
	}
	
	/**
	 * Method setting CREG11 according to the currently selected values in the panel
	 */
	private int set_creg11() {
		// Setting Viterbi decoding enable
		if (decoderViterbiDecodingEnCheckBox.isSelected()) {
			// As in set_creg3, bit 0 is changed in the cache before the firmware check can refuse.
			creg[11] |= 0x01;
		} else {
			creg[11] &= 0xFE;
		}
		// Setting decoder type parameters, generator polynomials
		int index = decoderTypeSelComboBox.getSelectedIndex();
		// Same firmware ranges as set_creg3, checked separately, so the encoder and decoder
		// selections must each fit the option.
		if ((index != 1) && ((this.fw_option.matches("A")) || this.fw_option.matches("B"))) {
			errorDialogTitle = "Inconsistent firmware -" + this.fw_option + " with constraint length K";
			messageToBeDisplayedRaw = "Change constraint length K selection or load a consistent firmware option";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			decoderTypeSelComboBox.grabFocus();
			return 0;
		} else if ((((index < 2) || (index > 12)) && ((this.fw_option.matches("C")) || (this.fw_option.matches("D"))))
			|| (((index < 13) || (index > 15)) && ((this.fw_option.matches("E")) || (this.fw_option.matches("F"))))) {
			errorDialogTitle = "Inconsistent firmware -" + this.fw_option + " with constraint length K";
			messageToBeDisplayedRaw = "Change constraint length K selection or load a consistent firmware option";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			decoderTypeSelComboBox.grabFocus();
			return 0;
		} else {
			// As in set_creg3, reachable only for options other than A-F.
			if (index == 0) {
				errorDialogTitle = "Undefined Viterbi decoder type";
				messageToBeDisplayedRaw = "Would you still like to continue?";
				int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
					errorDialogTitle, JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == JOptionPane.NO_OPTION) {
					decoderTypeSelComboBox.grabFocus();
					return 0;
				}
			} else if (index == 1) {
				// Same 0xE1 mask and field table as set_creg3, so the decoder and encoder lists
				// encode identically.
				creg[11] = (creg[11] & 0xE1);
			} else if (index == 2) {
				creg[11] = (creg[11] & 0xE1) | 0x02;
			} else if (index == 3) {
				creg[11] = (creg[11] & 0xE1) | 0x04;
			} else if (index == 4) {
				creg[11] = (creg[11] & 0xE1) | 0x06;
			} else if (index == 5) {
				creg[11] = (creg[11] & 0xE1) | 0x08;
			} else if (index == 6) {
				creg[11] = (creg[11] & 0xE1) | 0x0A;
			} else if (index == 7) {
				creg[11] = (creg[11] & 0xE1) | 0x14;
			} else if (index == 8) {
				creg[11] = (creg[11] & 0xE1) | 0x16;
			} else if (index == 9) {
				creg[11] = (creg[11] & 0xE1) | 0x18;
			} else if (index == 10) {
				creg[11] = (creg[11] & 0xE1) | 0x1A;
			} else if (index == 11) {
				creg[11] = (creg[11] & 0xE1) | 0x1C;
			} else if (index == 12) {
				creg[11] = (creg[11] & 0xE1) | 0x1E;
			} else if (index == 13) {
				creg[11] = (creg[11] & 0xE1) | 0x0C;
			} else if (index == 14) {
				creg[11] = (creg[11] & 0xE1) | 0x0E;
			} else if (index == 15) {
				creg[11] = (creg[11] & 0xE1) | 0x10;
			}
			// Setting differential encoding enable
			if (decoderDifferentialEncodingEnCheckBox.isSelected()) {
				creg[11] |= 0x20;
			} else {
				creg[11] &= 0xDF;
			}
			String reg_hex = Integer.toHexString(creg[11]);
			reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
			Comms.setRegister(addressString, "11", reg_hex);
			return 1;
		}
	}
	
	/**
	 * Method setting CREG13 according to the currently selected values in the panel (without checking)
	 */
	private int set_creg13() {
		// Setting V.35 descrambling enable
		if (decoderV35ScramblingEnCheckBox.isSelected()) {
			// Only bit 0 is toggled; this step cannot refuse.
			creg[13] |= 0x01;
		} else {
			creg[13] &= 0xFE;
		}
		String reg_hex = Integer.toHexString(creg[13]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "13", reg_hex);
		return 1;
	}
	
	/**
	 * Method setting CREG14 according to the currently selected values in the panel (without checking)
	 */
	private int set_creg14() {
		// Setting serial HDLC deframing enable
		if (decoderHdlcFramingEnCheckBox.isSelected()) {
			// Only bit 0 is toggled; this step cannot refuse.
			creg[14] |= 0x01;
		} else {
			creg[14] &= 0xFE;
		}
		String reg_hex = Integer.toHexString(creg[14]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "14", reg_hex);
		return 1;
	}
	
	/**
	 * Method setting CREG15 according to the currently selected values in the panel
	 */
	private int set_creg15() {
		// Setting BER measurement window size
		int index = bertWindowComboBox.getSelectedIndex();
		// Index 0 with a Yes answer writes the cached value unchanged.
		if (index == 0) {
			errorDialogTitle = "Undefined BERT window size";
			messageToBeDisplayedRaw = "Would you still like to continue?";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw, 
				errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if (optionDialogResponse == JOptionPane.NO_OPTION) {
				bertWindowComboBox.grabFocus();
				return 0;
			}
		} else if (index == 1) {
			// 0xF8 keeps bits 3-7 and replaces the three-bit window field with the index minus
			// one; for example, index 4 gives field 3.
			creg[15] = (creg[15] & 0xF8);
		} else if (index == 2) {
			creg[15] = (creg[15] & 0xF8) | 0x01;
		} else if (index == 3) {
			creg[15] = (creg[15] & 0xF8) | 0x02;
		} else if (index == 4) {
			creg[15] = (creg[15] & 0xF8) | 0x03;
		} else if (index == 5) {
			creg[15] = (creg[15] & 0xF8) | 0x04;
		} else if (index == 6) {
			creg[15] = (creg[15] & 0xF8) | 0x05;
		} else if (index == 7) {
			creg[15] = (creg[15] & 0xF8) | 0x06;
		}
		// Converted and padded to two hex digits, as in the other set methods.
		String reg_hex = Integer.toHexString(creg[15]);
		reg_hex = MiscUsefulMethods.zeroPadNumber(reg_hex.toUpperCase(), 2);
		Comms.setRegister(addressString, "15", reg_hex);
		return 1;
	}
	
	/**
	 * Method setting IP-address according to the currently selected values in the panel (without checking)
	 */
	private int setIPAddress()	{
                 	// Each field is parsed as decimal and sent as upper-case hex, e.g. "192"
                 	// becomes "C0". Cache entries 21-24 are not updated here.
                 	try {
                 		// Written whatever fw_option is, even when the IP row is hidden.
                 		Comms.setRegister(addressString, "21", 
                 			MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(IPaddressField.getTextField1(), 10)).toUpperCase(), 2));
                                 Comms.setRegister(addressString, "22", 
                                 	MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(IPaddressField.getTextField2(), 10)).toUpperCase(), 2));
                                 Comms.setRegister(addressString, "23", 
                             		MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(IPaddressField.getTextField3(), 10)).toUpperCase(), 2));
                                 Comms.setRegister(addressString, "24", 
                                 	MiscUsefulMethods.zeroPadNumber(Integer.toHexString(Integer.parseInt(IPaddressField.getTextField4(), 10)).toUpperCase(), 2));
                                 return 1;
                             } catch (NumberFormatException ex) {
                                 // A parse failure on a later field leaves the earlier IP
                                 // registers already written; for example, a bad third field comes
                                 // after 21 and 22 were sent.
                                 messageToBeDisplayedRaw = "Please enter a number in every IP address field";
                                 errorDialogTitle = "Invalid IP address";
                                 JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
                                 return 0;
                             }
	}

}
