/*
 * Drives a Swing dialog that shows and edits the basic settings of a spread-spectrum modulator
 * module, using creg as a byte-per-entry mirror of its 45 control registers. basicSettingsDialog
 * builds the window once; on each opening, getAllControlRegs fills creg from the device, or from
 * defaults when UserPreferences.getCommSimIsSelectedByDefault() is true, and
 * refreshBasicSettingsDialog runs the get* decoders that turn register bytes into field values.
 * Apply and Ok run storeSettingInVelnoTor on a worker thread, which calls the set* encoders in a
 * fixed order; each checks one group of fields, packs it into creg and writes the bytes with
 * Comms.setRegister, and the chain stops at the first failure. Decoders and encoders share
 * clk_p_double, modChipRate_double, modCodePeriod and modMaxCodePeriod, so their call order
 * matters.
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Fills in module descriptors it inherits from VelnoTor_Module, such as blockID, the register
 * counts, fw_option and basicSettingsDialog.
 */
class COM_1519 extends VelnoTor_Module {

	/**
	 * Node address of the module selected in the setup tree, zero-padded to three digits (7
	 * becomes "007"); reset on every basicSettingsDialog call and passed to each Comms query and
	 * write.
	 */
	private String         addressString;
	/**
	 * One byte per entry, indexed by register number; every write sends the index as two decimal
	 * digits, so creg[0x23] goes out as register "35". Decoders read it, and encoders update it
	 * before writing.
	 */
	private int[]          creg                                     = new int[45];
	/**
	 * Only its length is used, as the status register count; status bytes such as the MAC address
	 * are queried directly instead.
	 */
	private int[]          sreg                                     = new int[23];

	private JTextField     modSymbolRateTextfield, modChipRateTextfield, modCodePeriodTextfield;
	private JComboBox      modCodeTypeComboBox;
	private JPanel         modSymbolRatePanel;
	private JTextField     modG1Textfield, modG2Textfield, modg1g2OffsetTextfield, gpsIDTextfield;
	private JTextField     modCenterFrequencyTextfield;
	private JTextField     modSignalAmplitudeTextfield, noiseAmplitudeTextfield;
	private JCheckBox      modSymbolAsCodePeriodCheckBox, insertSyncWordCheckBox;
	private JCheckBox      modSpectrumInversionCheckBox, modSpectrumShapingFilterCheckBox;
	private JCheckBox      spreadingEnableCheckBox;
	private JComboBox      modulationComboBox;
	private JComboBox      modInputSelectionComboBox;
	private JComboBox      outputComboBox;

	/**
	 * Processing clock in Hz. getProcessingClk derives it from creg[0..2] and setModChipRate
	 * recomputes it; the symbol rate and center frequency conversions divide by it, so it must be
	 * current before they run.
	 */
	private double         clk_p_double                             = 0, modChipRate_double;
	/**
	 * modMaxCodePeriod is 2^nbits - 1 for the last polynomial checked by setModG1 or setModG2;
	 * setModG1G2Offset tests the offset against it.
	 */
	private int            modCodePeriod, modMaxCodePeriod, modCodeType;
	private double         modSymbolRate_double                     = 0, modCenterFrequency_double = 0;
	private String         inputFormat;

	private JPanel         MACaddrPanel;
	private JTextField     MACaddrTextfield;
	private IPAddressTextFieldCollection IPaddressField;
	private JCheckBox      extFreqRefCheckBox;
	/**
	 * Mirrors bit 7 of creg[2]: 1 when the external frequency reference box is ticked.
	 */
	private int            extFreqRef_int                           = 0;

	/**
	 * Scratch text and title for the message boxes; each validation branch overwrites both before
	 * showing its dialog.
	 */
	private String         messageToBeDisplayedRaw;
	private String         errorDialogTitle;
	/**
	 * Formats and parses every rate and frequency field with at most three decimals, so 1234.5678
	 * shows as "1234.568"; encoders parse with it and then show the value the register word can
	 * actually represent.
	 */
	private DecimalFormat  df                                       = new DecimalFormat("0.###");


	/**
	 * Records fixed module properties plus the revision, option and port passed in; no register is
	 * read or written until the dialog is opened.
	 */
	public COM_1519(String revision_in, String option_in, int responseCameFromPort_in) {

		blockID = "COM1519";
		velnoTorDescriptiveName = "Direct Sequence Spread-Spectrum Modulator 60 Mchip/s";

		numberOfRegisters = creg.length;
		numberOfStatusRegisters = sreg.length;

		canUpdateFirmware = true;
		noOfSectors = 15;
		// Four scope traces of 0x200 entries each, placed back to back from address 0.
		comScopeTraceAddress = new int[]{ 0, 0x200, 0x0400, 0x0600 };
		comScopeTraceLength = new int[]{ 0x200, 0x200, 0x200, 0x200 };

		velnoTorPlatform = ImportantConstants.COM1500;
		hasComPort = false;
		hasUSB = true;
		hasLAN = true;


		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
		hasBasicSettings = true;
	}

	/**
	 * Opens the settings window for the node selected in the setup tree. The window is built on
	 * the first call and kept; every call reloads creg, redraws all fields from it and locks the
	 * output format before showing the dialog, so edits left in a cancelled dialog are replaced on
	 * the next open.
	 */
	public void basicSettingsDialog() {

		addressString = MiscUsefulMethods.zeroPadNumber(
			SetupTree.getAddressOfSelectedNode(), 3);

		if (basicSettingsDialog == null) {

			// The false flag makes the dialog non-modal, so the main frame stays usable while it
			// is open.
			basicSettingsDialog = new JDialog(MainFrame.mainJFrame, blockID
				+ " " + velnoTorDescriptiveName + " Basic Settings", false);

			// Hiding instead of disposing keeps the built components, which the null check above
			// relies on to reuse them.
			basicSettingsDialog.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

			basicSettingsDialog.getContentPane().add(mainPanel);

			JPanel modPanel = new JPanel();
			// The 19 components added below fill this 10 by 2 grid row by row, leaving the last
			// cell empty, so reordering an add moves controls between columns.
			modPanel.setLayout(new GridLayout(10, 2));
			modPanel.setBorder(new TitledBorder(new EtchedBorder(), "Modulation"));
			mainPanel.add(modPanel);

			JPanel chipRatePanel = new JPanel();
			chipRatePanel.add(new JLabel("Chip rate:"));

			modChipRateTextfield = new JTextField(10);
			modChipRateTextfield.setHorizontalAlignment(JTextField.RIGHT);

			chipRatePanel.add(modChipRateTextfield);

			JLabel chipRateUnitsLabel = new JLabel("chips/s");
			chipRatePanel.add(chipRateUnitsLabel);

			modPanel.add(chipRatePanel);

			modSymbolAsCodePeriodCheckBox = new JCheckBox("Symbol aligned with code period");
			modSymbolAsCodePeriodCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
			modPanel.add(modSymbolAsCodePeriodCheckBox);
			modSymbolAsCodePeriodCheckBox.addActionListener(new ActionListener() {

					// Recomputes the shown symbol rate from modChipRate_double and modCodePeriod
					// as last decoded or applied, not from what is typed in the chip rate or
					// period fields; a period of 0 shows "div by 0" instead. Unticking restores
					// the last stored modSymbolRate_double.
					public void actionPerformed(ActionEvent e) {

						if (modSymbolAsCodePeriodCheckBox.isSelected()) {

							modSymbolRateTextfield.setEnabled(false);
							if (modCodePeriod != 0)
								modSymbolRateTextfield.setText(df.format(modChipRate_double / modCodePeriod));
							else modSymbolRateTextfield.setText("div by 0");
						} else {

							modSymbolRateTextfield.setEnabled(true);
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

			JPanel codePeriodPanel = new JPanel();
			codePeriodPanel.add(new JLabel("Code period:"));

			modCodePeriodTextfield = new JTextField(10);
			modCodePeriodTextfield.setHorizontalAlignment(JTextField.RIGHT);

			codePeriodPanel.add(modCodePeriodTextfield);

			modPanel.add(codePeriodPanel);


			JPanel codeTypePanel = new JPanel();
			codeTypePanel.add(new JLabel("Code Type:"));

			modCodeTypeComboBox = new JComboBox();

			codeTypePanel.add(modCodeTypeComboBox);

			modPanel.add(codeTypePanel);

			String[] codeTypeOptions = new String[]{
				"Undefined",
				"Gold code",
				"Maximal length sequence",
				"Barker code",
				"GPS C/A code"
			};

			// Items are added before the listener below is attached: adding the first item selects
			// it and fires an action event, and the G1, G2, offset and ID fields that the listener
			// touches are created only further down.
			for (int i = 0; i < codeTypeOptions.length; i++)
				modCodeTypeComboBox.addItem(codeTypeOptions[i]);

			// Enable only the fields relevant to the selected code type
			modCodeTypeComboBox.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {

						// Index 1 enables G1, G2 and offset; index 2 enables G1 alone; index 4
						// enables the satellite ID; indexes 0 and 3 disable all four.
						// getModCodeType's setSelectedIndex fires this too, so enabling follows
						// the register on every refresh.
						if (modCodeTypeComboBox.getSelectedIndex() == 1) {

							modG1Textfield.setEnabled(true);
							modG2Textfield.setEnabled(true);
							modg1g2OffsetTextfield.setEnabled(true);
							gpsIDTextfield.setEnabled(false);
						} else if (modCodeTypeComboBox.getSelectedIndex() == 2) {
							modG1Textfield.setEnabled(true);
							modG2Textfield.setEnabled(false);
							modg1g2OffsetTextfield.setEnabled(false);
							gpsIDTextfield.setEnabled(false);
						} else if (modCodeTypeComboBox.getSelectedIndex() == 4) {
							modG1Textfield.setEnabled(false);
							modG2Textfield.setEnabled(false);
							modg1g2OffsetTextfield.setEnabled(false);
							gpsIDTextfield.setEnabled(true);
						} else {
							modG1Textfield.setEnabled(false);
							modG2Textfield.setEnabled(false);
							modg1g2OffsetTextfield.setEnabled(false);
							gpsIDTextfield.setEnabled(false);
						}
					}
				});

			JPanel modG1Panel = new JPanel();
			modG1Panel.add(new JLabel("Polynomial G1:"));

			modG1Textfield = new JTextField(10);
			modG1Textfield.setHorizontalAlignment(JTextField.RIGHT);

			modG1Panel.add(modG1Textfield);

			modG1Panel.add(new JLabel("Hex"));

			modPanel.add(modG1Panel);

			JPanel modG2Panel = new JPanel();
			modG2Panel.add(new JLabel("Polynomial G2:"));

			modG2Textfield = new JTextField(10);
			modG2Textfield.setHorizontalAlignment(JTextField.RIGHT);

			modG2Panel.add(modG2Textfield);

			modG2Panel.add(new JLabel("Hex"));

			modPanel.add(modG2Panel);

			JPanel g1g2OffsetPanel = new JPanel();
			g1g2OffsetPanel.add(new JLabel("G1/G2 offset:"));

			modg1g2OffsetTextfield = new JTextField(10);
			modg1g2OffsetTextfield.setHorizontalAlignment(JTextField.RIGHT);

			g1g2OffsetPanel.add(modg1g2OffsetTextfield);

			g1g2OffsetPanel.add(new JLabel("bits"));

			modPanel.add(g1g2OffsetPanel);

			JPanel gpsIDPanel = new JPanel();
			gpsIDPanel.add(new JLabel("GPS satellite ID:"));

			gpsIDTextfield = new JTextField(10);
			gpsIDTextfield.setHorizontalAlignment(JTextField.RIGHT);

			gpsIDPanel.add(gpsIDTextfield);

			modPanel.add(gpsIDPanel);

			JPanel centerFrequencyPanel = new JPanel();
			centerFrequencyPanel.add(new JLabel("Center frequency:"));

			modPanel.add(centerFrequencyPanel);

			modCenterFrequencyTextfield = new JTextField(9);
			modCenterFrequencyTextfield.setHorizontalAlignment(JTextField.RIGHT);

			centerFrequencyPanel.add(modCenterFrequencyTextfield);

			centerFrequencyPanel.add(new JLabel("Hz"));

			JPanel modulationPanel = new JPanel();
			modulationPanel.add(new JLabel("Modulation:"));

			modulationComboBox = new JComboBox();

			modulationPanel.add(modulationComboBox);

			modPanel.add(modulationPanel);

			String[]modulationOptions = new String[]{
				"undefined", "BPSK", "QPSK"
			};

			for (int i = 0; i < modulationOptions.length; i++)
				modulationComboBox.addItem(modulationOptions[i]);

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

			JPanel inputSelectionPanel = new JPanel();
			inputSelectionPanel.add(new JLabel("Input Selection:"));

			modInputSelectionComboBox = new JComboBox();

			inputSelectionPanel.add(modInputSelectionComboBox);

			modPanel.add(inputSelectionPanel);

			String[] inputSelectionOptions = new String[]{
				"Undefined",
				"Left connector 1-bit serial",
				"USB 8-bit parallel",
				"TCP-IP 8-bit parallel",
				"Test mode:internal PRBS-11 test sequence",
				"Test mode:unmodulated carrier"
			};

			for (int i = 0; i < inputSelectionOptions.length; i++)
				modInputSelectionComboBox.addItem(inputSelectionOptions[i]);

			JPanel outputPanel = new JPanel();
			outputPanel.add(new JLabel("Output:"));

			outputComboBox = new JComboBox();

			outputPanel.add(outputComboBox);

			modPanel.add(outputPanel);



			String[]outputOptions = new String[]{
				"Undefined",
				"2*10-bit unsigned (COM-2001)",
				"2*14 mux'd signed (COM-4004)",
				"2*16-bit signed (COM-3504)",
				"2*12 mux'd signed (COM-2802)"
			};

			for (int i = 0; i < outputOptions.length; i++)
				outputComboBox.addItem(outputOptions[i]);

			modSpectrumInversionCheckBox = new JCheckBox("Tx spectrum inversion");
			modSpectrumInversionCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
			modPanel.add(modSpectrumInversionCheckBox);

			modSpectrumShapingFilterCheckBox = new JCheckBox(
				"Bypass spectrum shaping filter (rrc)");
			modSpectrumShapingFilterCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
			modPanel.add(modSpectrumShapingFilterCheckBox);

			spreadingEnableCheckBox = new JCheckBox("Enable spectrum spreading");
			spreadingEnableCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
			modPanel.add(spreadingEnableCheckBox);

			insertSyncWordCheckBox = new JCheckBox("Insert sync word");
			insertSyncWordCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
			modPanel.add(insertSyncWordCheckBox);


			// Three panels go into this 2 by 2 grid: the reference checkbox, the MAC address and
			// the IP address.
			JPanel miscPanel = new JPanel();
			miscPanel.setLayout(new GridLayout(2, 2));
			miscPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));

			mainPanel.add(miscPanel);

			JPanel extFreqRefCheckBoxPanel = new JPanel();

			extFreqRefCheckBox = new JCheckBox("External frequency reference");

			extFreqRefCheckBoxPanel.add(extFreqRefCheckBox);

			miscPanel.add(extFreqRefCheckBoxPanel);

			MACaddrPanel = new JPanel();

			MACaddrPanel.add(new JLabel("MAC address:"));

			MACaddrTextfield = new JTextField(16);
			// Read-only: getMACaddress fills it from status registers and no encoder writes it
			// back.
			MACaddrTextfield.setEditable(false);

			MACaddrPanel.add(MACaddrTextfield);

			MACaddrPanel.setToolTipText("Unique MAC address (fixed in hardware)");

			miscPanel.add(MACaddrPanel);

			JPanel IPAddressPanel = new JPanel();

			IPAddressPanel.add(new JLabel("IP-address:"));

			miscPanel.add(IPAddressPanel);

			IPaddressField = new IPAddressTextFieldCollection("IP-address", false);

			IPAddressPanel.add(IPaddressField);

			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);

			JButton defaultButton = new JButton("Restore Default");
			defaultButton.setPreferredSize(new Dimension(120, 30));
			buttonPanel.add(defaultButton);
			defaultButton.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {


						messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
						errorDialogTitle = "Confirm resetting to default configuration";

						int optionDialogResponse = JOptionPane.showConfirmDialog(
							basicSettingsDialog, messageToBeDisplayedRaw,
							errorDialogTitle, JOptionPane.YES_NO_OPTION);
						// Only a Yes answer (0) resets creg to defaults and redraws the fields;
						// nothing reaches the device until Apply or Ok writes the redrawn values.
						if (optionDialogResponse == 0) {
							resetDefaultConfig();


							refreshBasicSettingsDialog();
						}
					}
				});

			int horizButtonSize = 75;

			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {

						// The static MainFrame.aButtonIsAlreadyPressed flag makes a click while it
						// is set do nothing; finished() clears it once the worker is done,
						// whatever settingsExecute returned.
						if (!MainFrame.aButtonIsAlreadyPressed) {
							MainFrame.aButtonIsAlreadyPressed = true;
							SwingWorker swingWorker = new SwingWorker() {

									public Object construct() {
										// false keeps the dialog open after a successful store.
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

			JButton okButton = new JButton("Ok");
			okButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(okButton);
			okButton.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {

						if (!MainFrame.aButtonIsAlreadyPressed) {
							MainFrame.aButtonIsAlreadyPressed = true;
							SwingWorker swingWorker = new SwingWorker() {

									public Object construct() {
										// true hides the dialog once every setter has succeeded.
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

			JButton advanceButton = new JButton("Advanced");
			advanceButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(advanceButton);
			advanceButton.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {

						if (!MainFrame.aButtonIsAlreadyPressed) {
							MainFrame.aButtonIsAlreadyPressed = true;
							SwingWorker swingWorker = new SwingWorker() {

									public Object construct() {
										// Setup tree nodes are stored one below their address,
										// hence the - 1. The advanced dialog opens before this one
										// is closed and disposed.
										SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()
												- 1].createAndShowSettingsDialog();
										closeAndDisposeBasicSettingsDialog();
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

			JButton cancelButton = new JButton("Cancel");
			cancelButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(cancelButton);
			cancelButton.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						// Only hides; typed values stay until the next open reloads them from
						// creg.
						basicSettingsDialog.setVisible(false);
					}
				});

			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);

			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

			// Centers the packed dialog: (screen width - dialog width) / 2, and likewise for
			// height.
			int x = (int)((d.getWidth() - basicSettingsDialog.getWidth()) / 2);
			int y = (int)((d.getHeight() - basicSettingsDialog.getHeight()) / 2);

			basicSettingsDialog.setLocation(x, y);
		}


		// creg must be loaded before the refresh, since every decoder reads it.
		getAllControlRegs();


		refreshBasicSettingsDialog();


		// The output format is fixed by the firmware option
		if (fw_option.matches("A") || fw_option.matches("D"))
			outputComboBox.setSelectedIndex(1);
		else if (fw_option.matches("B") || fw_option.matches("E"))
			outputComboBox.setSelectedIndex(2);
		else if (fw_option.matches("C"))
			outputComboBox.setSelectedIndex(3);
		else if (fw_option.matches("G") || fw_option.matches("H"))
			outputComboBox.setSelectedIndex(4);
		else
			outputComboBox.setSelectedIndex(0);
		// Locked so the user can't change it; its selection comes from fw_option alone and no
		// encoder writes it to a register. String.matches needs the whole option to equal the
		// letter, so "AB" falls to index 0.
		outputComboBox.setEnabled(false);

		basicSettingsDialog.setVisible(true);
	}

	/**
	 * Writes the fields through storeSettingInVelnoTor. A positive result hides the dialog for Ok
	 * or puts focus back on the chip rate field for Apply; on failure the failing setter has
	 * already moved focus to its own control, most of them after a message, and the dialog stays
	 * as is.
	 */
	private void settingsExecute(boolean okWasPressed) {

		if (storeSettingInVelnoTor() > 0) {

			if (okWasPressed) {

				basicSettingsDialog.setVisible(false);
			} else {
				modChipRateTextfield.requestFocus();
			}
		}

	}

	/**
	 * Decoder order matters: getProcessingClk sets clk_p_double before the chip rate, symbol rate
	 * and center frequency conversions use it, and getModChipRate and getModCodePeriod set the
	 * values getSymbolRate divides when the symbol is aligned with the code period. Returns 1 in
	 * every case.
	 */
	private int refreshBasicSettingsDialog() {


		getProcessingClk();
		getModChipRate();
		getModCodePeriod();
		getModCodeType();
		getModG1();
		getModG2();
		getModG1G2Offset();
		getModGPSID();
		getSymbolRate();
		getSignalAmplitude();
		getNoiseAmplitude();
		get_creg21();
		get_creg22();
		getModCenterFrequency();
		// getIPAddress reads creg, but getMACaddress queries the device's status registers on each
		// refresh.
		getIPAddress();
		getMACaddress();


		basicSettingsDialog.repaint();

		return 1;
	}

	/**
	 * Runs the encoders in order and returns the first non-positive status, or 1 when all pass.
	 * setModChipRate goes first because it recomputes clk_p_double for the symbol rate and center
	 * frequency encoders; setModCodePeriod precedes setModG1 and setModG2, which compare
	 * modCodePeriod with the polynomial length. Registers written before a failure stay written.
	 */
	private int storeSettingInVelnoTor() {

		int status = -1;



		status = setModChipRate();
		if (status > 0) {

			status = setModCodePeriod();
			if (status > 0) {

				status = setModCodeType();
				if (status > 0) {

					// Encoders that don't apply to the chosen code type are skipped, leaving
					// status at the previous 1: G1 runs for indexes 1 and 2, G2 and the offset for
					// index 1, the satellite ID for index 4.
					if (modCodeTypeComboBox.getSelectedIndex() == 1
						|| modCodeTypeComboBox.getSelectedIndex() == 2) status = setModG1();
					if (status > 0) {

						if (modCodeTypeComboBox.getSelectedIndex() == 1) status = setModG2();
						if (status > 0) {

							if (modCodeTypeComboBox.getSelectedIndex() == 1) status = setModG1G2Offset();
							if (status > 0) {

								if (modCodeTypeComboBox.getSelectedIndex() == 4) status = setGPSID();
								if (status > 0) {

									status = setModSymbolRate();
									if (status > 0) {

										status = setModCenterFrequency();
										if (status > 0) {
											status = setSignalAmplitude();
											if (status > 0) {
												status = setNoiseAmplitude();
												if (status > 0) {
													status = set_creg21();
													if (status > 0) {
														status = set_creg22();
														if (status > 0) {
															// Both branches return status; the IP address is the
															// last group written.
															status = setIPAddress();
															if (status > 0)
																return status;
															else
																return status;
														} else
															return status;
													} else
														return status;
												} else
													return status;
											} else
												return status;
										}
										else
											return status;
									}
									else
										return status;
								}
								else return status;
							}
							else return status;

						}
						else return status;
					}
					else return status;
				}
				else return status;
			}
			else return status;
		}
		else return status;
	}

	/**
	 * Sets the defaults in creg alone; nothing is sent to the device here. creg[6] ends non-zero,
	 * so getAllControlRegs keeps these values rather than resetting them on later opens when
	 * getCommSimIsSelectedByDefault is true.
	 */
	private void resetDefaultConfig() {


		creg[0] = 0x44;
		creg[1] = 0x44;
		creg[2] = 0x04;
		creg[3] = 0x03;
		creg[4] = 0x0d;
		creg[5] = 0;
		creg[6] = 0x03;
		creg[7] = 0x00;
		creg[8] = 0x00;
		creg[9] = 0x00;
		creg[10] = 0x01;
		creg[11] = 0x00;
		creg[12] = 0x00;
		creg[13] = 0x62;
		creg[14] = 0x27;
		creg[15] = 0x76;
		creg[16] = 0x82;
		creg[17] = 0x30;
		creg[18] = 0x75;
		creg[19] = 0x00;
		creg[20] = 0x00;
		creg[21] = 0x00;
		creg[22] = 0x0c;
		creg[23] = 0;
		creg[24] = 0;
		creg[25] = 0;
		creg[26] = 0;
		creg[27] = 0;
		creg[28] = 0;
		creg[29] = 0;
		creg[30] = 0;
		creg[31] = 0;
		creg[32] = 0;
		creg[33] = 0;
		creg[34] = 0;
		creg[35] = 0;
		creg[36] = 0;
		creg[37] = 0;
		creg[38] = 0;
		creg[39] = 0;
		creg[40] = 0;
		creg[41] = 0xac;
		creg[42] = 0x10;
		creg[43] = 0x01;
		creg[44] = 0x80;

	}


	/**
	 * Fills creg before each refresh. When getCommSimIsSelectedByDefault is true, creg is kept if
	 * creg[6] is non-zero and reset to defaults otherwise, so a fresh all-zero array gets defaults
	 * on the first open and later opens keep whatever Apply or Restore Default stored. Otherwise
	 * each register is queried and its reply read as hex.
	 */
	private void getAllControlRegs() {

		int i;
		String reg_hex;
		String regno;

		if (UserPreferences.getCommSimIsSelectedByDefault()) {

			if (creg[0x6] != 0) return;
			resetDefaultConfig();

		} else {

			// Reads registers 0..37, then 41..44 (the IP address). Register numbers go out as two
			// decimal digits equal to the creg index.
			for (i = 0; i < 0x26; i++) {

				regno = String.format("%02d", i);
				reg_hex = Comms.queryRegister(addressString, regno);
				// An empty reply stops the whole read at that register; entries not yet read keep
				// their previous values and the method returns with no message.
				if (reg_hex.length() < 1) return;
				try {
					// A reply that isn't hex leaves that entry unchanged, and the loop goes on to
					// the next register.
					creg[i] = Integer.parseInt(reg_hex, 16);
				} catch (Exception e) {
				}
			}

			// Registers 38 to 40 are skipped; in this class their creg entries are set by
			// resetDefaultConfig alone.
			for (i = 0x29; i < 0x2d; i++) {

				regno = String.format("%02d", i);
				reg_hex = Comms.queryRegister(addressString, regno);
				if (reg_hex.length() < 1) return;
				try {
					creg[i] = Integer.parseInt(reg_hex, 16);
				} catch (Exception e) {
				}
			}

		}
	}

	/**
	 * Rebuilds the 20-bit word from creg[0] (bits 0 to 7), creg[1] (bits 8 to 15) and the low
	 * nibble of creg[2] (bits 16 to 19), and takes the external reference flag from bit 7 of
	 * creg[2].
	 */
	private void getProcessingClk() {

		long reg0_1_2_long;

		try {

			// 20-bit frequency word in registers 0..2, scaled from 300 MHz
			reg0_1_2_long = (((creg[2] & 0x0f) << 8 | creg[1]) & 0xfff);

			reg0_1_2_long = ((reg0_1_2_long << 8 | creg[0]) & 0xfffff);

			extFreqRef_int = (creg[2] >> 7) & 0x01;

			// Example: a word of 262144 gives 262144 × 300e6 / 2^20 = 75 MHz.
			clk_p_double = (reg0_1_2_long & 0xfffff) * (300000000D / Math.pow(2, 20D));

		} catch (Exception e) {
			clk_p_double = 0;
		}

		// The flag reaches the checkbox here; setModChipRate later reads the checkbox, not
		// extFreqRef_int, when it rebuilds creg[2].
		if (extFreqRef_int == 0) extFreqRefCheckBox.setSelected(false);
		else extFreqRefCheckBox.setSelected(true);

	}

	private void getModChipRate() {

		double ndiv_double;

		try {

			// The low nibble of creg[3] is the divider exponent: with a 75 MHz clock and an
			// exponent of 3 the chip rate is 75e6 / 8 = 9,375,000 chips/s.
			ndiv_double = Math.pow(2D, (creg[3] & 0x0f));
			modChipRate_double = clk_p_double / ndiv_double;

		} catch (Exception e) {

			modChipRate_double = 0;
		}
		modChipRateTextfield.setText(df.format(modChipRate_double));
	}

	private void getModCodePeriod() {

		// 16-bit period, creg[4] low byte and creg[5] high byte: 0x2C and 0x01 give 300.
		modCodePeriod = creg[5] & 0xff;
		modCodePeriod = (modCodePeriod << 8 | (creg[4])) & 0xffff;

		modCodePeriodTextfield.setText(modCodePeriod + "");
	}

	private void getModCodeType() {

		// Values 1 to 4 of the low nibble select the matching list entry; 0 and 5 to 15 select
		// Undefined, which setModCodeType refuses.
		modCodeType = creg[6] & 0x0f;
		if (modCodeType == 1) modCodeTypeComboBox.setSelectedIndex(1);
		else if (modCodeType == 2) modCodeTypeComboBox.setSelectedIndex(2);
		else if (modCodeType == 3) modCodeTypeComboBox.setSelectedIndex(3);
		else if (modCodeType == 4) modCodeTypeComboBox.setSelectedIndex(4);
		else modCodeTypeComboBox.setSelectedIndex(0);

	}

	private void getModG1() {

		// Prints the 24-bit polynomial as six hex digits, most significant byte (creg[9]) first,
		// the reverse of the order setModG1 stores it in.
		String poly1 = String.format("%02X%02X%02X", creg[0x9], creg[0x8], creg[0x7]);
		modG1Textfield.setText(poly1);
	}

	private void getModG2() {

		// creg[10] is also where setGPSID writes the satellite ID, so G2's low byte and the ID
		// show the same register.
		String poly2 = String.format("%02X%02X%02X", creg[0xc], creg[0xb], creg[0xa]);
		modG2Textfield.setText(poly2);
	}

	private void getModG1G2Offset() {

		// 24-bit offset from creg[35..37], low byte first, shown in decimal.
		int codeOffset = creg[0x25] & 0xff;
		codeOffset = (codeOffset << 8 | (creg[0x24] & 0xff));
		codeOffset = (codeOffset << 8 | (creg[0x23] & 0xff));

		modg1g2OffsetTextfield.setText(codeOffset + "");
	}

	private void getModGPSID() {

		String gpsID = String.format("%d", creg[0x0a]);
		gpsIDTextfield.setText(gpsID);
	}

	/**
	 * The rate word is 31 bits over creg[13..16], low byte first; the masks drop the top bit of
	 * creg[16], which the branch below tests on its own. The rate is word × clk_p_double / 2^32:
	 * with an 80 MHz clock, a word of 2^28 gives 80e6 / 16 = 5,000,000 symbols/s.
	 */
	private void getSymbolRate() {

		long symbolRate_long = creg[0x10] & 0x7f;

		symbolRate_long = ((symbolRate_long << 8 | creg[0x0f]) & 0x7fff);
		symbolRate_long = ((symbolRate_long << 8 | creg[0x0e]) & 0x7fffff);
		symbolRate_long = ((symbolRate_long << 8 | creg[0x0d]) & 0x7fffffff);

		// Bit 7 of register 16 set means the symbol is aligned with the code period
		if ((creg[0x10] & 0x80) == 0) {

			modSymbolRate_double = symbolRate_long
				* (clk_p_double / Math.pow(2D, 32D));

			// JCheckBox.setSelected does not fire the checkbox's action listener, so both branches
			// set the field's state and text themselves.
			modSymbolAsCodePeriodCheckBox.setSelected(false);
			modSymbolRateTextfield.setEnabled(true);
			modSymbolRateTextfield.setText(df.format(modSymbolRate_double));

		} else {

			if (modCodePeriod != 0) {

				// In aligned mode the stored word is ignored and the rate is chip rate / code
				// period, e.g. 9,375,000 / 300 = 31,250 symbols/s; a period of 0 leaves
				// modSymbolRate_double unchanged and shows "div by 0".
				modSymbolRate_double = modChipRate_double / modCodePeriod;
				modSymbolRateTextfield.setText(df
					.format(modChipRate_double / modCodePeriod));
			} else modSymbolRateTextfield.setText("div by 0");

			modSymbolAsCodePeriodCheckBox.setSelected(true);
			modSymbolRateTextfield.setEnabled(false);
		}
	}

	private void getModCenterFrequency() {

		int centerFrequency_int;

		// The word is 32 bits over creg[23..26], low byte first, held in an int so a set top bit
		// makes it negative, which is how the negative offsets setModCenterFrequency stores come
		// back.
		centerFrequency_int = creg[0x1a] & 0xff;
		centerFrequency_int = ((centerFrequency_int << 8 | creg[0x19]) & 0xffff);
		centerFrequency_int = ((centerFrequency_int << 8 | creg[0x18]) & 0xffffff);
		centerFrequency_int = ((centerFrequency_int << 8 | creg[0x17]) & 0xffffffff);

		// Example: with an 80 MHz clock, a word of -53687091 reads back as about -999,999.996 Hz.
		modCenterFrequency_double = centerFrequency_int
			* (clk_p_double / Math.pow(2D, 32D));

		modCenterFrequencyTextfield.setText(df.format(modCenterFrequency_double));

	}

	private void getSignalAmplitude() {

		int signalAmplitude_int;

		// 16-bit amplitude, creg[17] low byte and creg[18] high byte.
		signalAmplitude_int = creg[0x12] & 0xff;
		signalAmplitude_int = ((signalAmplitude_int << 8 | creg[0x11]) & 0xffff);
		modSignalAmplitudeTextfield.setText(signalAmplitude_int + "");
	}

	private void getNoiseAmplitude() {

		int noiseAmplitude_int;

		// Same 16-bit layout in creg[19] and creg[20].
		noiseAmplitude_int = creg[0x14] & 0xff;
		noiseAmplitude_int = ((noiseAmplitude_int << 8 | creg[0x13]) & 0xffff);
		noiseAmplitudeTextfield.setText(noiseAmplitude_int + "");
	}

	private void get_creg21() {


		int reg_int;
		int modulation_int;
		int spectrumInversion_int;
		int spectrumShapingFilter_int;

		// Example: 0x41 gives (1 + 1) = list index 2 with inversion on and the filter not
		// bypassed; a stored modulation value of 2 or more maps past the three items and selects
		// undefined.
		reg_int = creg[0x15];

		// Register holds modulation - 1 in bits 0..4, inversion in bit 6, filter bypass in bit 7
		modulation_int = (reg_int & 0x1f) + 1;
		spectrumInversion_int = (reg_int >> 6) & 0x1;
		spectrumShapingFilter_int = (reg_int >> 7) & 0x1;

		if ((modulation_int < 0) || (modulation_int >= modulationComboBox
			.getItemCount()))
			modulationComboBox.setSelectedIndex(0);
		else
			modulationComboBox.setSelectedIndex(modulation_int);

		if (spectrumInversion_int == 0)
			modSpectrumInversionCheckBox.setSelected(false);
		else
			modSpectrumInversionCheckBox.setSelected(true);

		if (spectrumShapingFilter_int == 0)
			modSpectrumShapingFilterCheckBox.setSelected(false);
		else
			modSpectrumShapingFilterCheckBox.setSelected(true);

	}

	private void get_creg22() {


		int reg_int;
		int inputSelection_int;
		int spreadingEnable_int;

		// Bits 0 to 2 give the input list index directly, bit 3 spreading and bit 5 the sync word.
		// Example: 0x2A selects index 2 with spreading and sync word on; values 6 and 7 fall
		// outside the six items and select Undefined.
		reg_int = creg[0x16];
		inputSelection_int = reg_int & 0x7;
		spreadingEnable_int = (reg_int >> 3) & 0x1;

		if ((inputSelection_int < 0)
			|| (inputSelection_int >= modInputSelectionComboBox.getItemCount()))
			modInputSelectionComboBox.setSelectedIndex(0);
		else
			modInputSelectionComboBox.setSelectedIndex(inputSelection_int);

		if (spreadingEnable_int == 0)
			spreadingEnableCheckBox.setSelected(false);
		else
			spreadingEnableCheckBox.setSelected(true);

		if ((creg[0x16] & 0x20) == 0)
			insertSyncWordCheckBox.setSelected(false);
		else
			insertSyncWordCheckBox.setSelected(true);

	}

	/**
	 * Builds the MAC address from status registers 17 to 22 (loop bounds 0x11 to 0x16, sent as
	 * decimal), joined with colons in query order.
	 */
	private void getMACaddress() {

		String regno;
		String reg_hex;
		String MACaddrString = "";

		for (int i = 0x11; i < 0x17; i++) {

			regno = String.format("%02d", i);

			reg_hex = Comms.queryStatusRegister(addressString, regno);

			// An empty reply becomes "00", so the text always has six groups.
			if (reg_hex.matches("")) reg_hex = "00";

			if (i == 0x11) MACaddrString = MACaddrString + reg_hex;
			else MACaddrString = MACaddrString + ":" + reg_hex;

		}

		MACaddrTextfield.setText(MACaddrString);
	}

	/**
	 * Shows creg[41..44] as a dotted decimal address, creg[41] first.
	 */
	public void getIPAddress() {

		String ipAddress = String.format("%d.%d.%d.%d", creg[0x29], creg[0x2A],
			creg[0x2B], creg[0x2C]).toString();

		IPaddressField.setIPAddress(ipAddress);
	}

	/**
	 * Turns the typed chip rate into a divider exponent and a 20-bit clock word, writes
	 * creg[0..3], and replaces the field and modChipRate_double with the rate the word actually
	 * yields. Returns 1 on success and 0 after a message on a bad value.
	 */
	private int setModChipRate() {

		double ndiv_double;
		long reg0_1_2_long;
		String reg_hex;

		try {
			modChipRate_double = df.parse(modChipRateTextfield.getText())
				.doubleValue();

			// The range check runs before the clamp: a rate above 60,000,000 is refused, while one
			// between 5.999994277954E07 and 60,000,000 passes and is lowered by the next line.
			if ((modChipRate_double < 0) || (modChipRate_double > 60000000)) {

				messageToBeDisplayedRaw = "Please select a chip rate between 0 and 60 MChips/s";
				errorDialogTitle = "Chip rate Error";
				JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);


				modChipRateTextfield.grabFocus();
				modChipRateTextfield.selectAll();

				return 0;
			}


			if (modChipRate_double > 5.999994277954E07) modChipRate_double = 5.999994277954E07;

			// Picks the largest power-of-two divider that keeps rate * 2^ndiv at or below 120 MHz,
			// with an exponent from 1 to 15 (the four-bit field in creg[3]). Example: 10 Mchip/s
			// gives 1.2e8 / 1e7 = 12, log2 12 = 3.58, so ndiv = 3 and the clock is 80 MHz.
			ndiv_double = Math.floor(Math.log10(1.2E08 / modChipRate_double)
				/ Math.log10(2D));
			// At 60 Mchip/s, 1.2e8 / 6e7 = 2 gives exponent 1 and a 120 MHz clock; at or below
			// about 1,831 chips/s the exponent would pass 15 and is held there.
			if (ndiv_double < 1D) ndiv_double = 1D;
			if (ndiv_double > 15D) ndiv_double = 15D;

			// Continuing the 10 Mchip/s example: the clock is 80e6, the word rounds to 279620, the
			// clock becomes 279620 × 3e8 / 2^20 ≈ 79,999,923.7 Hz and the chip rate ≈
			// 9,999,990.46, which the field then shows.
			clk_p_double = modChipRate_double * Math.pow(2D, ndiv_double);

			reg0_1_2_long = Math.round(clk_p_double * (Math.pow(2D, 20D) / 3E8));

			clk_p_double = reg0_1_2_long * 300000000L / Math.pow(2D, 20D);
			modChipRate_double = (clk_p_double / Math.pow(2D, ndiv_double));

			modChipRateTextfield.setText(df.format(modChipRate_double));

			// Bit 23 set here becomes bit 7 of creg[2] after the shift by 16.
			if (extFreqRefCheckBox.isSelected()) {
				extFreqRef_int = 1;
				reg0_1_2_long |= 0x00800000L;
			} else extFreqRef_int = 0;

			// Bytes are stored low byte first. creg[2] keeps four bits of the 20-bit word and, in
			// bit 7, the external reference flag. creg[3] holds the divider exponent that
			// getModChipRate reads back.
			creg[0] = (int)(reg0_1_2_long & 0xff);
			creg[1] = (int)(reg0_1_2_long >> 8 & 0xff);
			creg[2] = (int)(reg0_1_2_long >> 16 & 0x8f);
			creg[3] = (int) ndiv_double;

			// Register numbers go out as two-digit strings, one byte per write, in creg order.
			reg_hex = String.format("%02X", creg[0]);
			Comms.setRegister(addressString, "00", reg_hex);

			reg_hex = String.format("%02X", creg[1]);
			Comms.setRegister(addressString, "01", reg_hex);

			reg_hex = String.format("%02X", creg[2]);
			Comms.setRegister(addressString, "02", reg_hex);

			reg_hex = String.format("%02X", creg[3]);
			Comms.setRegister(addressString, "03", reg_hex);

			return 1;

		} catch (Exception e) {

			messageToBeDisplayedRaw = "Please select a chip rate between 0 and 60 MChips/s.";
			errorDialogTitle = "Chip rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog,
				messageToBeDisplayedRaw, errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);


			modChipRateTextfield.grabFocus();
			modChipRateTextfield.selectAll();

			return 0;
		}
	}

	/**
	 * Parses the decimal period and stores it low byte in creg[4], high byte in creg[5]. For code
	 * type 3 a period other than 11 or 13 asks first, before the range check; a No answer (1)
	 * returns 0, while Yes or closing the box goes on.
	 */
	private int setModCodePeriod() {

		String reg_hex;

		try {
			modCodePeriod = Integer.parseInt(modCodePeriodTextfield.getText());

			int codeType = modCodeTypeComboBox.getSelectedIndex();

			if (codeType == 3 && modCodePeriod != 13 && modCodePeriod != 11) {
				messageToBeDisplayedRaw = "Recommended code period for Barker codes are 11 or 13. Would you still like to continue?";
				errorDialogTitle = "code period warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(
					basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.YES_NO_OPTION);
				if (optionDialogResponse == 1) {
					modCodePeriodTextfield.grabFocus();
					modCodePeriodTextfield.selectAll();

					return 0;
				}
			}

			// 3 to 65535 fits the two-byte field.
			if ((modCodePeriod < 3) || (modCodePeriod > 65535)) {
				messageToBeDisplayedRaw = "Please select a code period between 3 and 65535.";
				errorDialogTitle = "code period Error";
				JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);


				modCodePeriodTextfield.grabFocus();
				modCodePeriodTextfield.selectAll();

				return 0;
			}

			creg[4] = (modCodePeriod & 0xff);
			creg[5] = (modCodePeriod >> 8 & 0xff);

			reg_hex = String.format("%02X", creg[4]);
			Comms.setRegister(addressString, "04", reg_hex);

			reg_hex = String.format("%02X", creg[5]);
			Comms.setRegister(addressString, "05", reg_hex);

			return 1;

		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a valid code period value.";
			errorDialogTitle = "code period Error";
			JOptionPane.showMessageDialog(basicSettingsDialog,
				messageToBeDisplayedRaw, errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);


			modCodePeriodTextfield.grabFocus();
			modCodePeriodTextfield.selectAll();

			return 0;
		}

	}

	/**
	 * Writes the list index as the code type; index 0 (Undefined) returns 0 with focus moved and
	 * no message, which ends the store chain.
	 */
	private int setModCodeType() {

		int codeType_int;
		String reg_hex;

		codeType_int = modCodeTypeComboBox.getSelectedIndex();

		if (codeType_int == 0) {

			modCodeTypeComboBox.grabFocus();
			return 0;
		}

		creg[6] = (codeType_int & 0x0f);

		reg_hex = String.format("%02X", creg[6]);
		Comms.setRegister(addressString, "06", reg_hex);

		return 1;

	}

	/**
	 * Parses G1 as hex, derives its bit length, asks when the code period exceeds what that length
	 * allows, refuses more than 24 bits, and writes creg[7..9] low byte first.
	 */
	private int setModG1() {

		int g1_int;
		int nbits;
		String reg_hex;

		try {
			g1_int = Integer.parseInt(modG1Textfield.getText().toUpperCase(), 16);

		} catch (NumberFormatException e) {

			messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
			errorDialogTitle = "Illegal Polynomial G1";
			JOptionPane.showMessageDialog(basicSettingsDialog,
				messageToBeDisplayedRaw, errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);


			modG1Textfield.grabFocus();
			modG1Textfield.selectAll();

			return 0;
		}

		// nbits is the position of the highest set bit plus one: 0x211 = 529, log2 ≈ 9.05, so
		// nbits = 10 and modMaxCodePeriod = 1023; a period of 2047 then asks for confirmation, and
		// No (1) returns 0.
		nbits = (int)(Math.log10((double) g1_int) / Math.log10(2D)) + 1;
		modMaxCodePeriod = (int)Math.pow(2D, (double) nbits) - 1;
		if (modCodePeriod > modMaxCodePeriod) {

			messageToBeDisplayedRaw = "The specified code period is greater than possible with the G1 polynomial. Would you still like to continue?";
			errorDialogTitle = "Inconsistent code period warning";
			int optionDialogResponse = JOptionPane
				.showConfirmDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.YES_NO_OPTION);
			if (optionDialogResponse == 1) {

				modCodePeriodTextfield.grabFocus();
				modCodePeriodTextfield.selectAll();

				return 0;
			}
		}

		// Checked after the period question, so an over-long polynomial can prompt about the
		// period before being refused.
		if (nbits > 24) {

			messageToBeDisplayedRaw = "Please select a polynomial G1 between 2 and FFFFFF.";
			errorDialogTitle = "Polynomial G1 too long";
			JOptionPane.showMessageDialog(basicSettingsDialog,
				messageToBeDisplayedRaw, errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);

			modG1Textfield.grabFocus();
			modG1Textfield.selectAll();

			return 0;
		}

		creg[7] = (g1_int & 0xff);
		creg[8] = (g1_int >> 8 & 0xff);
		creg[9] = (g1_int >> 16 & 0xff);

		reg_hex = String.format("%02X", creg[7]);
		Comms.setRegister(addressString, "07", reg_hex);

		reg_hex = String.format("%02X", creg[8]);
		Comms.setRegister(addressString, "08", reg_hex);

		reg_hex = String.format("%02X", creg[9]);
		Comms.setRegister(addressString, "09", reg_hex);

		return 1;

	}

	/**
	 * Same steps as setModG1 for G2, into creg[10..12]; the chain calls it for Gold codes, after
	 * setModG1.
	 */
	private int setModG2() {

		int g2_int;
		int nbits;
		String reg_hex;

		try {
			g2_int = Integer.parseInt(modG2Textfield.getText().toUpperCase(), 16);

		} catch (NumberFormatException e) {

			messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
			errorDialogTitle = "Illegal Polynomial G2";
			JOptionPane.showMessageDialog(basicSettingsDialog,
				messageToBeDisplayedRaw, errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);


			modG2Textfield.grabFocus();
			modG2Textfield.selectAll();

			return 0;
		}


		nbits = (int)(Math.log10((double) g2_int) / Math.log10(2D)) + 1;
		// Overwrites the value setModG1 left, so setModG1G2Offset checks the offset against G2's
		// length.
		modMaxCodePeriod = (int)Math.pow(2D, (double) nbits) - 1;
		if (modCodePeriod > modMaxCodePeriod) {

			messageToBeDisplayedRaw = "The specified code period is greater than possible with the G2 polynomial. Would you still like to continue?";
			errorDialogTitle = "Inconsistent code period warning";
			int optionDialogResponse = JOptionPane
				.showConfirmDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.YES_NO_OPTION);
			if (optionDialogResponse == 1) {


				modCodePeriodTextfield.grabFocus();
				modCodePeriodTextfield.selectAll();

				return 0;
			}
		}

		if (nbits > 24) {

			messageToBeDisplayedRaw = "Please select a polynomial G2 between 2 and FFFFFF.";
			errorDialogTitle = "Polynomial G2 too long";
			JOptionPane.showMessageDialog(basicSettingsDialog,
				messageToBeDisplayedRaw, errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);


			modG2Textfield.grabFocus();
			modG2Textfield.selectAll();

			return 0;
		}

		creg[10] = (g2_int & 0xff);
		creg[11] = (g2_int >> 8 & 0xff);
		creg[12] = (g2_int >> 16 & 0xff);

		reg_hex = String.format("%02X", creg[10]);
		Comms.setRegister(addressString, "10", reg_hex);

		reg_hex = String.format("%02X", creg[11]);
		Comms.setRegister(addressString, "11", reg_hex);

		reg_hex = String.format("%02X", creg[12]);
		Comms.setRegister(addressString, "12", reg_hex);

		return 1;

	}

	/**
	 * Parses the decimal offset, refuses one above modMaxCodePeriod, and writes it across
	 * creg[35..37], low byte first.
	 */
	private int setModG1G2Offset() {

		int g1g2offset_int;
		String reg_hex;

		try {
			g1g2offset_int = Integer.parseInt(modg1g2OffsetTextfield.getText());

		} catch (NumberFormatException e) {

			messageToBeDisplayedRaw = "Please select a positive integer";
			errorDialogTitle = "Illegal G1/G2 offset";
			JOptionPane.showMessageDialog(basicSettingsDialog,
				messageToBeDisplayedRaw, errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);


			modg1g2OffsetTextfield.grabFocus();
			modg1g2OffsetTextfield.selectAll();

			return 0;
		}

		if (g1g2offset_int > modMaxCodePeriod) {

			messageToBeDisplayedRaw = "The offset is larger than possible with the G1/G2 polynomials";
			errorDialogTitle = "G1/G2 offset too large";
			JOptionPane.showMessageDialog(basicSettingsDialog,
				messageToBeDisplayedRaw, errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);

			modg1g2OffsetTextfield.grabFocus();
			modg1g2OffsetTextfield.selectAll();

			return 0;
		}

		// Bits above 23 are dropped by the masks; the register strings are the decimal indexes 35
		// to 37.
		creg[0x23] = (g1g2offset_int & 0xff);
		creg[0x24] = (g1g2offset_int >> 8 & 0xff);
		creg[0x25] = (g1g2offset_int >> 16 & 0xff);

		reg_hex = String.format("%02X", creg[0x23]);
		Comms.setRegister(addressString, "35", reg_hex);

		reg_hex = String.format("%02X", creg[0x24]);
		Comms.setRegister(addressString, "36", reg_hex);

		reg_hex = String.format("%02X", creg[0x25]);
		Comms.setRegister(addressString, "37", reg_hex);

		return 1;

	}

	/**
	 * Accepts 1 to 37 and writes it to creg[10], the same byte as G2's low byte; non-numeric and
	 * out-of-range input show the same message and return 0.
	 */
	private int setGPSID() {

		int gpsID = 0;
		String reg_hex;

		try {
			gpsID = Integer.parseInt(gpsIDTextfield.getText());
		} catch (NumberFormatException e1) {

			messageToBeDisplayedRaw = "Please select a GPS ID between 1 and 37.";
			errorDialogTitle = "GPS ID Error";
			JOptionPane.showMessageDialog(basicSettingsDialog,
				messageToBeDisplayedRaw, errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);


			gpsIDTextfield.grabFocus();
			gpsIDTextfield.selectAll();

			return 0;
		}

		if ((gpsID > 0) && (gpsID < 38)) {

			creg[10] = (gpsID & 0x3f);

			reg_hex = String.format("%02X", creg[10]);
			Comms.setRegister(addressString, "10", reg_hex);
		} else {

			messageToBeDisplayedRaw = "Please select a GPS ID between 1 and 37.";
			errorDialogTitle = "GPS ID Error";
			JOptionPane.showMessageDialog(basicSettingsDialog,
				messageToBeDisplayedRaw, errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);


			gpsIDTextfield.grabFocus();
			gpsIDTextfield.selectAll();

			return 0;
		}

		return 1;

	}

	/**
	 * Converts the symbol rate field to a 31-bit word over creg[13..16] using clk_p_double as just
	 * set by setModChipRate, shows the rounded-back rate and adds the alignment bit. In aligned
	 * mode the field holds chip rate / period; if it reads "div by 0" the parse fails and 0 is
	 * returned.
	 */
	private int setModSymbolRate() {

		long reg13_14_15_16_long;
		String reg_hex;

		try {
			modSymbolRate_double = df.parse(modSymbolRateTextfield.getText())
				.doubleValue();

		} catch (Exception e) {

			messageToBeDisplayedRaw = "Error computing the symbol rate";
			errorDialogTitle = "Symbol rate invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog,
				messageToBeDisplayedRaw, errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);


			modSymbolRateTextfield.grabFocus();
			modSymbolRateTextfield.selectAll();

			return 0;
		}

		// Example: 1e6 symbols/s at an 80e6 clock gives round(1e6 × 2^32 / 8e7) = 53687091, which
		// converts back to about 999,999.996 symbols/s.
		reg13_14_15_16_long = Math.round(modSymbolRate_double * Math.pow(2D, 32D)
			/ clk_p_double);
		modSymbolRate_double = reg13_14_15_16_long
			* (clk_p_double / Math.pow(2D, 32D));

		modSymbolRateTextfield.setText(df.format(modSymbolRate_double));

		// Top bit flags symbol alignment with the code period
		if (modSymbolAsCodePeriodCheckBox.isSelected())
			reg13_14_15_16_long |= 0xffffffff80000000L;

		// The OR sets every bit from 31 up, but only bit 31 lies within the four bytes stored, so
		// creg[16] gets bit 7.
		creg[13] = (int)(reg13_14_15_16_long & 0xff);
		creg[14] = (int)(reg13_14_15_16_long >> 8 & 0xff);
		creg[15] = (int)(reg13_14_15_16_long >> 16 & 0xff);
		creg[16] = (int)(reg13_14_15_16_long >> 24 & 0xff);

		reg_hex = String.format("%02X", creg[13]);
		Comms.setRegister(addressString, "13", reg_hex);

		reg_hex = String.format("%02X", creg[14]);
		Comms.setRegister(addressString, "14", reg_hex);

		reg_hex = String.format("%02X", creg[15]);
		Comms.setRegister(addressString, "15", reg_hex);

		reg_hex = String.format("%02X", creg[16]);
		Comms.setRegister(addressString, "16", reg_hex);

		return 1;
	}

	/**
	 * Parses the center frequency, asks when it lies outside ± clk_p_double / 10 (± 8 MHz at an 80
	 * MHz clock), then writes the 32-bit word across creg[23..26], low byte first.
	 */
	private int setModCenterFrequency() {

		long reg_long;
		String reg_hex;


		try {
			modCenterFrequency_double = df.parse(
				modCenterFrequencyTextfield.getText()).doubleValue();

			if ((modCenterFrequency_double < -clk_p_double / 10D)
				|| (modCenterFrequency_double > clk_p_double / 10D)) {

				messageToBeDisplayedRaw = "The recommended output center frequency is +/- (processing clock / 10). Would you still like to continue?";
				errorDialogTitle = "Center frequency warning";
				int optionDialogResponse = JOptionPane.showConfirmDialog(
					basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.YES_NO_OPTION);

				if (optionDialogResponse == 1) {

					modCenterFrequencyTextfield.grabFocus();
					modCenterFrequencyTextfield.selectAll();

					return 0;
				}

			}

		} catch (Exception e) {

			messageToBeDisplayedRaw = "Error computing the center frequency";
			errorDialogTitle = "Center frequency invalid format";
			JOptionPane.showMessageDialog(basicSettingsDialog,
				messageToBeDisplayedRaw, errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);


			modCenterFrequencyTextfield.grabFocus();
			modCenterFrequencyTextfield.selectAll();

			return 0;
		}

		// A negative frequency gives a negative word whose low 32 bits are stored in two's
		// complement: -1 MHz at 80 MHz gives -53687091, which getModCenterFrequency reads back as
		// negative.
		reg_long = Math.round(modCenterFrequency_double / clk_p_double
			* Math.pow(2D, 32D));

		modCenterFrequency_double = reg_long
			* (clk_p_double / Math.pow(2D, 32D));
		modCenterFrequencyTextfield.setText(df.format(modCenterFrequency_double));

		creg[0x17] = (int)(reg_long & 0xff);
		creg[0x18] = (int)(reg_long >> 8 & 0xff);
		creg[0x19] = (int)(reg_long >> 16 & 0xff);
		creg[0x1a] = (int)(reg_long >> 24 & 0xff);

		reg_hex = String.format("%02X", creg[0x17]);
		Comms.setRegister(addressString, "23", reg_hex);

		reg_hex = String.format("%02X", creg[0x18]);
		Comms.setRegister(addressString, "24", reg_hex);

		reg_hex = String.format("%02X", creg[0x19]);
		Comms.setRegister(addressString, "25", reg_hex);

		reg_hex = String.format("%02X", creg[0x1a]);
		Comms.setRegister(addressString, "26", reg_hex);

		return 1;

	}

	/**
	 * Decimal 0 to 65535 into creg[17] (low byte) and creg[18].
	 */
	private int setSignalAmplitude() {

		int signalAmplitude_int;
		String reg_hex;

		try {
			signalAmplitude_int = Integer.parseInt(
				modSignalAmplitudeTextfield.getText());

			if (signalAmplitude_int < 0 || signalAmplitude_int > 65535) {

				messageToBeDisplayedRaw = "Please select an amplitude in the range 0 to 65535.";
				errorDialogTitle = "Signal Amplitude Error";
				JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);


				modSignalAmplitudeTextfield.grabFocus();
				modSignalAmplitudeTextfield.selectAll();

				return 0;
			}

			creg[0x11] = (signalAmplitude_int & 0xff);
			creg[0x12] = (signalAmplitude_int >> 8 & 0xff);

			reg_hex = String.format("%02X", creg[0x11]);
			Comms.setRegister(addressString, "17", reg_hex);

			reg_hex = String.format("%02X", creg[0x12]);
			Comms.setRegister(addressString, "18", reg_hex);

			return 1;

		} catch (Exception e) {
			messageToBeDisplayedRaw = "Please select a valid signal amplitude value.";
			errorDialogTitle = "Signal Amplitude Error";
			JOptionPane.showMessageDialog(basicSettingsDialog,
				messageToBeDisplayedRaw, errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);


			modSignalAmplitudeTextfield.grabFocus();
			modSignalAmplitudeTextfield.selectAll();

			return 0;
		}

	}

	/**
	 * Same as setSignalAmplitude, into creg[19] and creg[20].
	 */
	private int setNoiseAmplitude() {

		int noiseAmplitude_int;
		String reg_hex;

		try {
			noiseAmplitude_int = Integer.parseInt(noiseAmplitudeTextfield
				.getText());

			if (noiseAmplitude_int < 0 || noiseAmplitude_int > 65535) {

				messageToBeDisplayedRaw = "Please select a noise amplitude in the range 0 to 65535.";
				errorDialogTitle = "Noise Amplitude Error";
				JOptionPane.showMessageDialog(basicSettingsDialog,
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);

				noiseAmplitudeTextfield.grabFocus();
				noiseAmplitudeTextfield.selectAll();

				return 0;
			}

			creg[0x13] = (noiseAmplitude_int & 0xff);
			creg[0x14] = (noiseAmplitude_int >> 8 & 0xff);

			reg_hex = String.format("%02X", creg[0x13]);
			Comms.setRegister(addressString, "19", reg_hex);

			reg_hex = String.format("%02X", creg[0x14]);
			Comms.setRegister(addressString, "20", reg_hex);

			return 1;

		} catch (Exception e) {

			messageToBeDisplayedRaw = "Please select a valid noise amplitude value.";
			errorDialogTitle = "Noise Amplitude Error";
			JOptionPane.showMessageDialog(basicSettingsDialog,
				messageToBeDisplayedRaw, errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);

			noiseAmplitudeTextfield.grabFocus();
			noiseAmplitudeTextfield.selectAll();

			return 0;
		}

	}

	private int set_creg21() {


		int modulation_int;
		int reg_int;
		String reg_hex;

		modulation_int = modulationComboBox.getSelectedIndex();

		// Index 0 returns 0 without a message, ending the store chain.
		if (modulation_int == 0) {

			modulationComboBox.grabFocus();
			return 0;
		}

		// Stores the list index minus one: BPSK is 0, QPSK 1; QPSK with inversion off and the
		// filter bypassed gives 0x81.
		reg_int = ((modulation_int & 0x1f) - 1);

		if (modSpectrumInversionCheckBox.isSelected())
			reg_int |= 0x40;
		else
			reg_int &= 0xbf;

		if (modSpectrumShapingFilterCheckBox.isSelected())
			reg_int |= 0x80;
		else
			reg_int &= 0x7f;

		creg[0x15] = reg_int;

		reg_hex = String.format("%02X", creg[0x15]);
		Comms.setRegister(addressString, "21", reg_hex);

		return 1;

	}

	private int set_creg22() {


		int inputSelection_int = 0;
		int spreadingEnable_int = 0;
		int reg_int = 0;
		String reg_hex;

		inputSelection_int = modInputSelectionComboBox.getSelectedIndex();

		// Index 0 returns 0 without a message, ending the store chain.
		if (inputSelection_int == 0) {

			modInputSelectionComboBox.grabFocus();
			return 0;
		}


		if (spreadingEnableCheckBox.isSelected()) spreadingEnable_int = 1;
		else spreadingEnable_int = 0;

		// Example: input index 2 with spreading and sync word on gives 0x08 | 0x02 | 0x20 = 0x2A.
		reg_int = (spreadingEnable_int << 3);
		reg_int |= (inputSelection_int & 0x7);

		creg[0x16] = reg_int;

		if (insertSyncWordCheckBox.isSelected()) creg[0x16] |= 0x20;

		reg_hex = String.format("%02X", creg[0x16]);
		Comms.setRegister(addressString, "22", reg_hex);

		return 1;

	}

	/**
	 * Writes the four octets from the IP field into creg[41..44], each sent as two hex digits.
	 */
	private int setIPAddress() {

		String reg_hex;
		int i1_int;
		int i2_int;
		int i3_int;
		int i4_int;

		try {

			// A non-numeric octet shows a message and returns 0. Nothing is stored in creg or
			// sent, because the stores and writes follow all four parses.
			i1_int = Integer.parseInt(IPaddressField.getTextField1());

			i2_int = Integer.parseInt(IPaddressField.getTextField2());

			i3_int = Integer.parseInt(IPaddressField.getTextField3());

			i4_int = Integer.parseInt(IPaddressField.getTextField4());

			creg[0x29] = i1_int;
			creg[0x2A] = i2_int;
			creg[0x2B] = i3_int;
			creg[0x2C] = i4_int;

			reg_hex = String.format("%02X", creg[0x29]);
			Comms.setRegister(addressString, "41", reg_hex);

			reg_hex = String.format("%02X", creg[0x2A]);
			Comms.setRegister(addressString, "42", reg_hex);

			reg_hex = String.format("%02X", creg[0x2B]);
			Comms.setRegister(addressString, "43", reg_hex);

			reg_hex = String.format("%02X", creg[0x2C]);
			Comms.setRegister(addressString, "44", reg_hex);

			return 1;

		} catch (NumberFormatException ex) {

			messageToBeDisplayedRaw = "Please select a valid IP address.";
			errorDialogTitle = "IP address Error";
			JOptionPane.showMessageDialog(basicSettingsDialog,
				messageToBeDisplayedRaw, errorDialogTitle,
				JOptionPane.ERROR_MESSAGE);

			// Unlike the other setters, no field is focused here.
			return 0;
		}

	}

}
