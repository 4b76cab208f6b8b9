/*
 * Builds and runs the basic settings dialog for a turbo-code encoder/decoder module at a tree
 * address, keeping a local mirror of its 27 control registers and 32 status registers. Each time
 * the dialog opens, every control register is read from the device, or defaults are loaded when
 * the simulation preference is on. The get_ methods then decode register bits into combo boxes,
 * check boxes and text fields. Apply or Ok runs storeSettingInVelnoTor, which checks each group of
 * fields, encodes it back into creg and writes the changed registers, stopping at the first group
 * that fails. The payload size setters must run before the frame size setters, because those read
 * the sizes left in eups and ddps.
 */
package velnotor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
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
 * Holds the register mirrors and dialog widgets for one module. The fields set in the constructor
 * describe the module's abilities to the rest of the program through inherited state.
 */
@SuppressWarnings("serial")
class COM_7003 extends VelnoTor_Module{
	/**
	 * Three-digit, zero-padded address of the selected tree node, recomputed on every open and
	 * passed to every Comms call.
	 */
	private String addressString;
	/**
	 * Mirror of control registers 0..26, one byte value per element; get_ methods read it to fill
	 * widgets, and set_ methods fill it from widgets before writing the changed bytes.
	 */
	private int [] creg = new int [27];
	/**
	 * Mirror of the status registers; within this class only entries 11..16 are used, as the MAC
	 * address bytes.
	 */
	private int [] sreg = new int [32];
	/**
	 * Clock in Hz used to scale the 24-bit output data rate field as rate = value * fclkp / 2^24,
	 * so one step is about 7.45 bits/s.
	 */
	private double fclkp = 125e6;
	private JComboBox encInputSelComboBox;
	private JCheckBox scramblerCheckBox;
	private JCheckBox crcInsertCheckBox;
	private JTextField encUpayloadSizeTextfield;
	/**
	 * Encoder payload size parsed by set_creg1 and read by set_encoded_frame_size later in the
	 * same store pass.
	 */
	private int eups = 0;
	private JComboBox encRateComboBox;
	public JComboBox encOutputSelComboBox;
	private JCheckBox leodrCheckBox;
	private JComboBox decInputSelComboBox;
	private JCheckBox descramblerCheckBox;
	private JCheckBox crcCheckCheckBox;
	private JTextField decDpayloadSizeTextfield;
	/**
	 * Decoder payload size parsed by set_creg6 and read by set_coded_frame_size later in the same
	 * store pass.
	 */
	private int ddps = 0;
	private JComboBox decRateComboBox;
	private JComboBox decOutputSelComboBox;
	public JComboBox ioComboBox;
	private JTextField leodrTextfield;
	private JTextField iterationsTextfield;
	private String leodr, descrambling, encoderCodes, decoderCodes, dataRate, decoderMaxIterations;
	private Double leodrDouble, dataRateDouble;
	private JPanel macAddrPanel;
	private JTextField macAddrTextField;
	private IPAddressTextFieldCollection IPaddress2Field, subnetMaskField, gatewayAddrField;
	private String messageToBeDisplayedRaw, errorDialogTitle;
	/**
	 * The pattern has no grouping and at most three decimals; it both shows data rates and parses
	 * them back in setEncoderOutputDR.
	 */
	private DecimalFormat df = new DecimalFormat("0.###");
	public COM_7003(String revision_in, String option_in, int responseCameFromPort_in) {
		blockID = "COM7003";
		velnoTorDescriptiveName = "Turbo Code Error Correction Encoder/Decoder";
		// Register counts come from the array lengths, so the inherited counts stay in step with
		// creg and sreg.
		numberOfRegisters = creg.length;
		numberOfStatusRegisters = sreg.length;
		canUpdateFirmware = true;
		velnoTorPlatform = ImportantConstants.COM1800;
		hasComPort = false;
		hasLAN = true;
		hasUSB = true;
		hasBasicSettings = true;
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}
	/**
	 * Opens the non-modal dialog for the node selected in SetupTree, building it on first use and
	 * reloading every register value on each call.
	 */
	public void basicSettingsDialog() {
		// Recomputed on every call because the same object may be opened for whichever node is now
		// selected.
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
		// Widgets are built only when the dialog does not exist yet; later calls reuse them and
		// only reload register values.
		if(basicSettingsDialog == null) {
			basicSettingsDialog = new JDialog(MainFrame.mainJFrame, (blockID+" "+velnoTorDescriptiveName+" Basic Settings"), false);
			// Hiding rather than disposing keeps the widget fields valid for the next open.
			basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			basicSettingsDialog.getContentPane().add(mainPanel);
			//Encoder Settings
			JPanel encoderPanel = new JPanel();
			encoderPanel.setLayout(new BoxLayout(encoderPanel, BoxLayout.Y_AXIS));
			encoderPanel.setBorder(new TitledBorder(new EtchedBorder(), "Encoding"));
			mainPanel.add(encoderPanel);
			//Row1
			JPanel encInputSelPanel = new JPanel();
			encInputSelPanel.add(new JLabel("Encoder input selection:"));
			encInputSelComboBox = new JComboBox();
			encInputSelPanel.add(encInputSelComboBox);
			encoderPanel.add(encInputSelPanel);
			// Item index is the 3-bit input field of register 0 plus one; index 0 "Undefined" is
			// shown for field values with no item and is refused by set_creg0.
			String [] encInputSelOptions = {"Undefined", "Encoder bypassed", "Clock synchronous left (J4) connector",
					"Clock synchronous right (J8) connector", "TCP server port 1024", "Internal PRBS11 pseudo-random test sequence",
					"Internal 0-255 counting test sequence"};
			for (int i=0; i<encInputSelOptions.length; ++i) {
				encInputSelComboBox.addItem(encInputSelOptions[i]);
			}
			//Row2
			JPanel encoderCBPanel = new JPanel();
			encoderPanel.add(encoderCBPanel);
			JPanel scramblerCheckBoxPanel = new JPanel();
			scramblerCheckBox = new JCheckBox("Scrambling");
			scramblerCheckBoxPanel.add(scramblerCheckBox);
			encoderCBPanel.add(scramblerCheckBoxPanel);
			// The scrambler box is hidden, so its state changes only when get_creg2 loads bit 6 of
			// register 2, and set_creg2 writes that bit back as loaded.
			scramblerCheckBoxPanel.setVisible(false);
			JPanel crcInsertCheckBoxPanel = new JPanel();
			crcInsertCheckBox = new JCheckBox("Insert CRC");
			crcInsertCheckBoxPanel.add(crcInsertCheckBox);
			encoderCBPanel.add(crcInsertCheckBoxPanel);
			//Row3
			JPanel encUpayloadSizePanel = new JPanel();
			encUpayloadSizePanel.add(new JLabel("Encoder Uncoded payload size:"));
			encUpayloadSizeTextfield = new JTextField(4);
			encUpayloadSizeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			encUpayloadSizeTextfield.setToolTipText("Encoder input payload size in bytes"+"Cannot be a multiple of 15. 254 max");
			encUpayloadSizePanel.add(encUpayloadSizeTextfield);
			encUpayloadSizePanel.add(new JLabel("14-254 Bytes"));
			encoderPanel.add(encUpayloadSizePanel);
			//Row4
			JPanel encRatePanel = new JPanel();
			encRatePanel.add(new JLabel("Encoding rate:"));
			encRateComboBox = new JComboBox();
			encRatePanel.add(encRateComboBox);
			encoderPanel.add(encRatePanel);
			// Index minus one is the 4-bit rate code stored in register 2; set_encoded_frame_size
			// maps the same index to the R1/R2 ratio.
			String [] encRateOptions = {"Undefined", "1/3", "1/2", "2/3", "3/4", "4/5", "5/6", "6/7"};
			for (int i=0; i<encRateOptions.length; ++i) {
				encRateComboBox.addItem(encRateOptions[i]);
			}
			//Row5
			JPanel encOutputSelPanel = new JPanel();
			encOutputSelPanel.add(new JLabel("Encoder output selection:"));
			encOutputSelComboBox = new JComboBox();
			encOutputSelPanel.add(encOutputSelComboBox);
			encoderPanel.add(encOutputSelPanel);
			String [] encOutputSelOptions = {"Undefined", "Clock synchronous left (J4) connector",
					"Clock synchronous right (J8) connector"};
			for (int i=0; i<encOutputSelOptions.length; ++i) {
				encOutputSelComboBox.addItem(encOutputSelOptions[i]);
			}
			//Row6
			JPanel limitEncoderOutputDataRatePanel = new JPanel();
			JPanel letCheckBoxPanel = new JPanel();
			leodrCheckBox = new JCheckBox("Limit encoder output data rate");
			letCheckBoxPanel.add(leodrCheckBox);
			limitEncoderOutputDataRatePanel.add(letCheckBoxPanel);
			leodrTextfield = new JTextField(10);
			leodrTextfield.setHorizontalAlignment(JTextField.RIGHT);
			leodrTextfield.setToolTipText("When interfacing with devices without flow control mechanism, it may be "
					+"helpful to limit the encoder throughput not to overwhelm the receiving device");
			limitEncoderOutputDataRatePanel.add(leodrTextfield);
			limitEncoderOutputDataRatePanel.add(new JLabel("bits/s"));
			encoderPanel.add(limitEncoderOutputDataRatePanel);
			// Keeps the rate field enabled only while limiting is selected; get_creg0 sets both
			// together when it loads bit 7.
			leodrCheckBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (leodrCheckBox.isSelected()) {
						leodrTextfield.setEnabled(true);
					}else {
						leodrTextfield.setEnabled(false);
					}
				}
			});
			//Decoder Settings
			JPanel decoderPanel = new JPanel();
			decoderPanel.setLayout(new BoxLayout(decoderPanel, BoxLayout.Y_AXIS));
			decoderPanel.setBorder(new TitledBorder(new EtchedBorder(), "Decoding"));
			mainPanel.add(decoderPanel);
			//Row7
			JPanel decInputSelPanel = new JPanel();
			decInputSelPanel.add(new JLabel("Decoder input selection:"));
			decInputSelComboBox = new JComboBox();
			decInputSelPanel.add(decInputSelComboBox);
			decoderPanel.add(decInputSelPanel);
			// Item index is the 3-bit input field of register 5 plus one, as for the encoder input
			// list.
			String [] decInputSelOptions = {"Undefined", "Decoder bypassed", "Clock synchronous left (J4) connector",
					"Clock synchronous right (J8) connector", "Internal loopback"};
			for (int i=0; i<decInputSelOptions.length; ++i) {
				decInputSelComboBox.addItem(decInputSelOptions[i]);
			}
			//Row8
			JPanel decoderCBPanel = new JPanel();
			decoderPanel.add(decoderCBPanel);
			JPanel descramblerCheckBoxPanel = new JPanel();
			descramblerCheckBox = new JCheckBox("Descrambling");
			descramblerCheckBoxPanel.add(descramblerCheckBox);
			decoderCBPanel.add(descramblerCheckBoxPanel);
			// Hidden like the scrambler box; its state follows bit 6 of register 7 as loaded.
			descramblerCheckBoxPanel.setVisible(false);
			JPanel crcCheckCheckBoxPanel = new JPanel();
			crcCheckCheckBox = new JCheckBox("CRC check");
			crcCheckCheckBoxPanel.add(crcCheckCheckBox);
			decoderCBPanel.add(crcCheckCheckBoxPanel);
			//Row9
			JPanel decDpayloadSizePanel = new JPanel();
			decDpayloadSizePanel.add(new JLabel("Decoder Decoded payload size:"));
			decDpayloadSizeTextfield = new JTextField(4);
			decDpayloadSizeTextfield.setHorizontalAlignment(JTextField.RIGHT);
			decDpayloadSizeTextfield.setToolTipText("Decoder ouput payload size in bytes"+"Cannot be a multiple of 15. 254 max");
			decDpayloadSizePanel.add(decDpayloadSizeTextfield);
			decDpayloadSizePanel.add(new JLabel("14-254 Bytes"));
			decoderPanel.add(decDpayloadSizePanel);
			//Row10
			JPanel decRatePanel = new JPanel();
			decRatePanel.add(new JLabel("Decoder rate:"));
			decRateComboBox = new JComboBox();
			decRatePanel.add(decRateComboBox);
			decoderPanel.add(decRatePanel);
			// The decoder reuses the encoder rate list, so both registers 2 and 7 use the same
			// index-to-code mapping.
			for (int i=0; i<encRateOptions.length; ++i) {
				decRateComboBox.addItem(encRateOptions[i]);
			}
			//Row11
			JPanel iterationsPanel = new JPanel();
			iterationsPanel.add(new JLabel("Maximum decoding iterations:"));
			iterationsTextfield = new JTextField(4);
			iterationsTextfield.setHorizontalAlignment(JTextField.RIGHT);
			iterationsTextfield.setToolTipText("Maximum number of decoding iterations. Typical value: 7. Must be odd");
			iterationsPanel.add(iterationsTextfield);
			iterationsPanel.add(new JLabel("1-15"));
			decoderPanel.add(iterationsPanel);
			//Row12
			JPanel decOutputSelPanel = new JPanel();
			decOutputSelPanel.add(new JLabel("Decoder output selection:"));
			decOutputSelComboBox = new JComboBox();
			decOutputSelPanel.add(decOutputSelComboBox);
			decoderPanel.add(decOutputSelPanel);
			// Item index is the 2-bit output field of register 5 plus one.
			String [] decOutputSelOptions = {"Undefined", "Clock synchronous left (J4) connector",
					"Clock synchronous right (J8) connector", "TCP server port 1024"};
			for (int i=0; i<decOutputSelOptions.length; ++i) {
				decOutputSelComboBox.addItem(decOutputSelOptions[i]);
			}
			//Network panel
			JPanel networkPanel = new JPanel();
			networkPanel.setLayout(new BoxLayout(networkPanel, BoxLayout.Y_AXIS));
			networkPanel.setBorder(new TitledBorder(new EtchedBorder(), "LAN/IP Network"));
			mainPanel.add(networkPanel);
			//Row1
			JPanel IPAddress2Panel = new JPanel();
			IPAddress2Panel.add(new JLabel("Static IP address:"));
			networkPanel.add(IPAddress2Panel);
			IPaddress2Field = new IPAddressTextFieldCollection("IP address", false);
			IPAddress2Panel.add(IPaddress2Field);
			//Row2
			JPanel subnetMaskPanel = new JPanel();
			subnetMaskPanel.add(new JLabel("Subnet mask:"));
			networkPanel.add(subnetMaskPanel);
			subnetMaskField = new IPAddressTextFieldCollection("IP address", false);
			subnetMaskPanel.add(subnetMaskField);
			//Row3
			JPanel gatewayAddrPanel = new JPanel();
			gatewayAddrPanel.add(new JLabel("Gateway address:"));
			networkPanel.add(gatewayAddrPanel);
			gatewayAddrField = new IPAddressTextFieldCollection("IP address", false);
			gatewayAddrPanel.add(gatewayAddrField);
			//Row4
			macAddrPanel = new JPanel();
			macAddrPanel.add(new JLabel("MAC address:"));
			macAddrTextField = new JTextField(16);
			// Read-only because the value is filled from status registers by getMacAddr.
			macAddrTextField.setEditable(false);
			macAddrPanel.add(macAddrTextField);
			macAddrPanel.setToolTipText("Unique MAC address (fixed in hardware)");
			networkPanel.add(macAddrPanel);
			//Buttons panel
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			mainPanel.add(buttonPanel);
			JButton defaultButton = new JButton("Restore Default");
			defaultButton.setPreferredSize(new Dimension(120, 30));
			buttonPanel.add(defaultButton);
			// Restore Default changes only the local creg mirror and redisplays it; nothing
			// reaches the device until Apply or Ok runs a store, and the refresh also rereads the
			// status registers.
			defaultButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
					errorDialogTitle = "Confirm resetting to default configuration";
					int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
							errorDialogTitle, JOptionPane.YES_NO_OPTION);
					if(optionDialogResponse == JOptionPane.YES_OPTION) {
						resetDefaultConfig();
						refreshBasicSettingsDialog();
					}
				}
			});
			int horizButtonSize = 75;
			JButton applyButton = new JButton("Apply");
			applyButton.setPreferredSize(new Dimension(horizButtonSize, 30));
			buttonPanel.add(applyButton);
			applyButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The shared MainFrame flag makes clicks do nothing while another button's
					// work is running; finished clears it again.
					if(!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// false leaves the dialog open after a successful store so further
								// edits can follow.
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
			okButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// true hides the dialog once every store step has succeeded.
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
			advanceButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if(!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						SwingWorker swingWorker = new SwingWorker() {
							public Object construct() {
								// Tree node array indices are one less than node addresses.
								SetupTree.treeNodeArray[(SetupTree.getAddressOfSelectedNode()-1)].createAndShowSettingsDialog();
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
			cancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides without storing; edits left in the widgets are replaced from the
					// device on the next open.
					basicSettingsDialog.setVisible(false);
				}
			});
			basicSettingsDialog.pack();
			basicSettingsDialog.setResizable(true);
			// Centers the packed dialog on the screen: half of the spare width and height on each
			// side.
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			int x = (int)((d.getWidth()-basicSettingsDialog.getWidth())/2);
			int y = (int)((d.getHeight()-basicSettingsDialog.getHeight())/2);
			basicSettingsDialog.setLocation(x, y);
		}
		// Reloads the mirror on every open so the widgets show device values rather than edits
		// from an earlier, cancelled session.
		getAllControlRegs(addressString);
		refreshBasicSettingsDialog();
		basicSettingsDialog.setVisible(true);
	}
	/**
	 * Shared by Apply and Ok; on success Ok hides the dialog while Apply puts focus back on the
	 * first control, and on failure the dialog stays as the failing setter left it.
	 */
	private void settingsExecute(boolean okWasPressed) {
		if(storeSettingInVelnoTor() > 0) {
			if(okWasPressed) basicSettingsDialog.setVisible(false);
			else encInputSelComboBox.requestFocus();
		}
	}
	/**
	 * Redisplays both mirrors; it does not reread control registers, so values set locally by
	 * resetDefaultConfig are what the widgets show.
	 */
	private int refreshBasicSettingsDialog() {
		//Update the Status registers, then display values
		getAllStatusRegs(addressString);
		get_creg0();
		get_creg1();
		get_creg2();
		get_creg5();
		get_creg6();
		get_creg7();
		get_creg10();
		getEncoderOutputDR();
		getIPAddress2();
		getSubnetMask();
		getGatewayAddr();
		getMacAddr();
		basicSettingsDialog.repaint();
		return 1;
	}
	/**
	 * Each setter returns 1 on success, or 0 after showing an error or focusing the offending
	 * control, and the nesting stops at the first 0. Registers written by earlier setters stay
	 * written on the device. set_creg1 and set_creg6 must come before the frame size setters,
	 * which read eups and ddps. The two frame size setters only warn and return 1.
	 */
	private int storeSettingInVelnoTor() {
		int status = 1;
		if(status > 0)	{
			status = set_creg0();
			if(status > 0)	{
				status = set_creg1();
				if(status > 0)	{
					status = set_creg2();
					if(status > 0)	{
						status = set_encoded_frame_size();
						if(status > 0) {
							status = set_creg5();
							if(status > 0)	{
								status = set_creg6();
								if(status > 0)	{
									status = set_creg7();
									if(status > 0)	{
										status = set_coded_frame_size();
										if(status > 0)	{
											status = set_creg10();
											if(status > 0)	{
												status = setEncoderOutputDR();
												if(status > 0)	{
													status = setIPAddress2();
													if(status > 0)	{
														status = setSubnetMask();
														if(status > 0)	{
															status = setGatewayAddr();
															if(status > 0)	{
																status = set_creg26();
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
		return status;
	}
	/**
	 * Loads a default image into creg[0..25] only; creg[26] is untouched. The widgets then show
	 * TCP port input, left connector output and rate limiting on; 14-byte payloads at rate 1/3;
	 * loopback decoder input to the right connector; and 7 iterations.
	 */
	private void resetDefaultConfig() {
		creg[0]=0x83; //bit 7 = 1 ClkRate enable, bit 5/4 Output selector, bits 2/1/0 Input selector
		creg[1]=0x0E; //bits 7...0 uncoded payload size in number of bytes (8 bits, no zero, no multiple of 15)
		creg[2]=0x00; //bit 7 CRC enable, bit 6 Scrambling enable, bit 5/4 spare, bits 3...0 Rate of code (1/3 to 6/7)
		// 0x150 = 336 = 14 bytes * 8 * 3, the coded size for the default 14-byte payload at rate
		// 1/3 without CRC.
		creg[3]=0x50; //bit 7...0 coded frame size (lower 8 bits)
		creg[4]=0x01; //bit 6..0 coded frame size (upper bits)
		creg[5]=0x13; //bit 5/4 select output, bits 2/1/0 select input
		creg[6]=0x0E; //bits 7..0 decoded payload size
		creg[7]=0x00; //bit 7 CRC check enable, bit 6 Descrambling enable, bit 5/4 spare, bits 3...0 Rate of code (1/3 to 6/7)
		creg[8]=0x50; //bit 7..0 coded frame size (lower 8 bits)
		creg[9]=0x01; //bit 6..0 coded frame size (upper bits)
		creg[10]=0x07; //bit 3..0: Maximum number of decoding iterations (1 to 15)
		// Together with registers 12 and 13 this gives 0x147AE1 = 1341153 steps, about 9.99e6
		// bits/s at fclkp = 125e6.
		creg[11]=0xE1; //output data rate bits 7..0 (lower constant multiplier)
		creg[12]=0x7A; //output data rate bits 15..8 (middle constant multiplier)
		creg[13]=0x14; //output data rate bits 23..16 (upper constant multiplier) --> output_data_rate [bits/s]=value*fclkp/2^24
		creg[14]=0xAC; //bits 31..24 of IP address 2
		creg[15]=0x10; //bits 23..16 of IP address 2
		creg[16]=0x01; //bits 15..8 of IP address 2
		creg[17]=0x80; //bits 7..0 of IP address 2
		creg[18]=0xFF; //bits 31..24 of Subnet mask
		creg[19]=0xFF; //bits 23..16 of Subnet mask
		creg[20]=0xFF; //bits 15..8 of Subnet mask
		creg[21]=0x00; //bits 7..0 of Subnet mask
		creg[22]=0xAC; //bits 31..24 of Gateway address
		creg[23]=0x10; //bits 23..16 of Gateway address
		creg[24]=0x01; //bits 15..8 of Gateway address
		creg[25]=0x03; //bits 7..0 of Gateway address
	}
	/**
	 * Fills creg from the device in one query, or from defaults in simulation mode.
	 */
	public void getAllControlRegs(String addressString)	{ // Get all of the control registers in one fell swoop
		if (UserPreferences.getCommSimIsSelectedByDefault()) {
			// creg starts all zero, so in simulation mode defaults load only while register 6 is
			// still zero; values stored earlier in the same run are kept.
			if(creg[6] != 0x00);//Do nothing
				else resetDefaultConfig();
			return;
		}
		else {
			// The reply carries two hex characters per register, register 0 first.
			String reg_hex = Comms.queryMultipleRegister(addressString, creg.length, 0);
			// The bound is length/2, so a short reply leaves the trailing registers unchanged and
			// an odd last character is ignored. A pair that fails to parse, or an index past the
			// array, is caught and the old value kept.
			for (int i=0; i<reg_hex.length()/2; ++i)
			{
				try
				{
					creg[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);
				}	catch( Exception ex ) {
				}
			}
		}
	}
	/**
	 * In simulation mode sreg keeps its last values, all zero at first.
	 */
	private void getAllStatusRegs(String addressString)	{ // Get all of the status registers in one fell swoop
		if (UserPreferences.getCommSimIsSelectedByDefault()) return;
		else {
			String reg_hex = Comms.queryMultipleStatusRegister(addressString, sreg.length, 0);
			for (int i=0; i<reg_hex.length()/2; ++i)
			{
				try
				{
					sreg[i] = Integer.parseInt(reg_hex.substring(2*i, 2*(i+1)),16);
				}	catch( Exception ex ) {
				}
			}
		}
	}
	private void getStatusReg(int regno_int)	{
		String regno = String.format("%02d", regno_int);
		String reg_hex = Comms.queryStatusRegister(addressString, regno);
		if(reg_hex.length() == 0)	{
			return;
		}
		try
		{
			sreg[regno_int] = Integer.parseInt(reg_hex,16);
		}	catch( Exception ex ) {
			return;
		}
	}
	/**
	 * Decodes register 0: bits 2..0 input, bits 5..4 output, bit 7 rate limit. Example 0x83 gives
	 * input item 4, output item 1 and rate limiting on. Input fields 6 and 7 and output fields 2
	 * and 3 have no item and show "Undefined".
	 */
	private void get_creg0() {
		int encInputSel_int = (creg[0] & 0x07) + 1;
		if(encInputSel_int >= 0 && encInputSel_int < encInputSelComboBox.getItemCount()) encInputSelComboBox.setSelectedIndex(encInputSel_int);
		else encInputSelComboBox.setSelectedIndex(0);
		int encOutputSel_int = ((creg[0] >> 4) & 0x03) + 1;
		if(encOutputSel_int >= 0 && encOutputSel_int < encOutputSelComboBox.getItemCount()) encOutputSelComboBox.setSelectedIndex(encOutputSel_int);
		else encOutputSelComboBox.setSelectedIndex(0);
		if((creg[0] & 0x80) == 0x00) {
			leodrCheckBox.setSelected(false);
			leodrTextfield.setEnabled(false);
		}
		else {
			leodrCheckBox.setSelected(true);
			leodrTextfield.setEnabled(true);
		}
	}
	private void get_creg1() {
		int eps = (creg[1] & 0xFF);
		encUpayloadSizeTextfield.setText(""+eps);
	}
	/**
	 * Rate codes 0..6 map to items 1..7; codes 7..15 give indices 8..16, which fall back to
	 * "Undefined". Bit 6 drives the scrambler box and bit 7 the CRC box.
	 */
	private void get_creg2() {
		int encRate_int = (creg[2] & 0x0F)+1;
		if(encRate_int >= 0 && encRate_int < encRateComboBox.getItemCount()) encRateComboBox.setSelectedIndex(encRate_int);
		else encRateComboBox.setSelectedIndex(0);
		if((creg[2] & 0x40) == 0x00) scramblerCheckBox.setSelected(false);
		else scramblerCheckBox.setSelected(true);
		if((creg[2] & 0x80) == 0x00) crcInsertCheckBox.setSelected(false);
		else crcInsertCheckBox.setSelected(true);
	}
	/**
	 * Decoder input fields 0..3 map to items 1..4 and 4..7 fall back to "Undefined"; output fields
	 * 0..2 map to items 1..3 and 3 falls back.
	 */
	private void get_creg5() {
		int decInputSel_int = (creg[5] & 0x07) + 1;
		if(decInputSel_int >= 0 && decInputSel_int < decInputSelComboBox.getItemCount()) decInputSelComboBox.setSelectedIndex(decInputSel_int);
		else decInputSelComboBox.setSelectedIndex(0);
		int decOutputSel_int = ((creg[5] >> 4) & 0x03) + 1;
		if(decOutputSel_int >= 0 && decOutputSel_int < decOutputSelComboBox.getItemCount()) decOutputSelComboBox.setSelectedIndex(decOutputSel_int);
		else decOutputSelComboBox.setSelectedIndex(0);
	}
	private void get_creg6() {
		int dps = (creg[6] & 0xFF);
		decDpayloadSizeTextfield.setText(""+dps);
	}
	private void get_creg7() {
		int decRate_int = (creg[7] & 0x0F)+1;
		if(decRate_int >= 0 && decRate_int < decRateComboBox.getItemCount()) decRateComboBox.setSelectedIndex(decRate_int);
		else decRateComboBox.setSelectedIndex(0);
		if((creg[7] & 0x40) == 0x00) descramblerCheckBox.setSelected(false);
		else descramblerCheckBox.setSelected(true);
		if((creg[7] & 0x80) == 0x00) crcCheckCheckBox.setSelected(false);
		else crcCheckCheckBox.setSelected(true);
	}
	/**
	 * Only the low nibble is shown, so the displayed count is 0..15 whatever the upper bits hold.
	 */
	private void get_creg10() {
		int nIterations = (creg[10] & 0x0F);
		iterationsTextfield.setText(""+nIterations);
	}
	/**
	 * Assembles the 24-bit rate from register 13 (high), 12 and 11 (low) and scales it to bits/s.
	 * The local leodr hides the String field of the same name.
	 */
	private void getEncoderOutputDR() {
		int leodr_int = (creg[13] & 0xFF);
		leodr_int = (leodr_int << 8) | (creg[12] & 0xFF);
		leodr_int = (leodr_int << 8) | (creg[11] & 0xFF);
		double leodr = leodr_int * (fclkp/Math.pow(2,24));
		leodrTextfield.setText(df.format(leodr));
	}
/**
 * Same dotted text as getIPAddress2, with each register printed in decimal, but returned instead
 * of shown.
 */
public String getIPAddress2_string() {
		String ipAddress = "" + String.format("%d.%d.%d.%d", creg[14],creg[15],creg[16],creg[17]);
	return ipAddress;
}
/**
 * Shows registers 14..17 as a dotted address and makes all four parts editable.
 */
public void getIPAddress2() {
	String ipAddress = "" + String.format("%d.%d.%d.%d", creg[14],creg[15],creg[16],creg[17]);
	IPaddress2Field.setIPAddress(ipAddress);
	IPaddress2Field.textField1.setEditable(true);
	IPaddress2Field.textField2.setEditable(true);
	IPaddress2Field.textField3.setEditable(true);
	IPaddress2Field.textField4.setEditable(true);
}
/**
 * Shows registers 18..21 as a dotted mask and makes all four parts editable.
 */
public void getSubnetMask() {
	String ipAddress = "" + String.format("%d.%d.%d.%d", creg[18],creg[19],creg[20],creg[21]);
	subnetMaskField.setIPAddress(ipAddress);
	subnetMaskField.textField1.setEditable(true);
	subnetMaskField.textField2.setEditable(true);
	subnetMaskField.textField3.setEditable(true);
	subnetMaskField.textField4.setEditable(true);
}
/**
 * Shows registers 22..25 as a dotted address and makes all four parts editable.
 */
public void getGatewayAddr() {
	String ipAddress = "" + String.format("%d.%d.%d.%d", creg[22],creg[23],creg[24],creg[25]);
	gatewayAddrField.setIPAddress(ipAddress);
	gatewayAddrField.textField1.setEditable(true);
	gatewayAddrField.textField2.setEditable(true);
	gatewayAddrField.textField3.setEditable(true);
	gatewayAddrField.textField4.setEditable(true);
}
/**
 * Bytes 11..16 print as upper-case hex pairs joined by colons.
 */
public void getMacAddr() { //Load the MAC address from the latest status registers
	macAddrTextField.setText(String.format("%02X:%02X:%02X:%02X:%02X:%02X",sreg[11], sreg[12], sreg[13], sreg[14], sreg[15], sreg[16]));
}
/**
 * Rebuilds register 0 from scratch, so bits 3 and 6 are cleared. Example: input item 4, limiting
 * on and output item 2 give 3 | 0x80 | 0x10 = 0x93. If the output is left "Undefined", creg[0]
 * already holds the new input bits but is not written.
 */
private int set_creg0() {
	int encInputSel_int = encInputSelComboBox.getSelectedIndex();
	if(encInputSel_int == 0)	{
		encInputSelComboBox.grabFocus();
		return 0;
	}
	else creg[0] = encInputSel_int-1 & 0x07;
	if(leodrCheckBox.isSelected()) creg[0] |= 0x80;
	int encOutputSel_int = encOutputSelComboBox.getSelectedIndex();
	if(encOutputSel_int == 0)	{
		encOutputSelComboBox.grabFocus();
		return 0;
	}
	else creg[0] |= ((encOutputSel_int-1) << 4) & 0x30;
	String reg_hex = String.format("%02X",creg[0]);
	// Register numbers go out as two-digit decimal text matching creg indices; values go out as
	// two upper-case hex digits.
	Comms.setRegister(addressString, "00", reg_hex);
	return 1;
}
/**
 * Accepts 14..254 except multiples of 15, so 15, 30, ..., 240 fail while 14 and 254 pass. On a
 * parse failure eups keeps its previous value; on a range failure it holds the rejected value.
 * Either way register 1 is not written.
 */
private int set_creg1() {
	try {
		eups = Integer.parseInt(encUpayloadSizeTextfield.getText());
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select an encoder payload size between 14 and 254 Bytes, not an integer multiple of 15";
		errorDialogTitle = "Encoder payload size out of range";
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
				errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		encUpayloadSizeTextfield.grabFocus();
		encUpayloadSizeTextfield.selectAll();
		return 0;
	}
	if(eups > 254 || (eups%15)==0 || eups < 14) {
		messageToBeDisplayedRaw = "Please select an encoder payload size between 14 and 254 Bytes, not an integer multiple of 15";
		errorDialogTitle = "Encoder payload size out of range";
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
				errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		encUpayloadSizeTextfield.grabFocus();
		encUpayloadSizeTextfield.selectAll();
		return 0;
	}
	creg[1] = eups;
	String reg_hex = String.format("%02X",creg[1]);
	Comms.setRegister(addressString, "01", reg_hex);
	return 1;
}
/**
 * Index 0 is refused, and with eight items the > 7 test cannot be met from the combo. Example:
 * index 4 (3/4) with CRC on gives code 3 | 0x80 = 0x83.
 */
private int set_creg2() {
	int encRate_int = encRateComboBox.getSelectedIndex();
	if(encRate_int == 0 || encRate_int > 7)	{
		encRateComboBox.grabFocus();
		return 0;
	}
	else creg[2] = (encRate_int - 1) & 0x0F;
	if(scramblerCheckBox.isSelected()) creg[2] |= 0x40;
	if(crcInsertCheckBox.isSelected()) creg[2] |= 0x80;
	String reg_hex = String.format("%02X",creg[2]);
	Comms.setRegister(addressString, "02", reg_hex);
	return 1;
}
/**
 * Converts payload bits, plus 16 when CRC is inserted, to coded bits by multiplying by R2/R1, the
 * inverse of the code rate. Example: 14 bytes, no CRC, index 3 (2/3) gives 112 * 3 / 2 = 168 =
 * 0xA8 in register 3 and 0 in register 4.
 */
private int set_encoded_frame_size()	{
	int efs = eups*8;
	if(crcInsertCheckBox.isSelected()) efs += 16;
	int R1, R2, encRate_int = encRateComboBox.getSelectedIndex();
	// Combo index minus one selects the rate. When reached through storeSettingInVelnoTor,
	// set_creg2 has already rejected index 0, so the 7/8 default branch is not taken from there.
	switch(encRate_int-1)	{
		case 0: R1=1; R2=3;
		break;
		case 1: R1=1; R2=2;
		break;
		case 2: R1=2; R2=3;
		break;		
		case 3: R1=3; R2=4;
		break;
		case 4: R1=4; R2=5;
		break;
		case 5: R1=5; R2=6;
		break;
		case 6: R1=6; R2=7;
		break;
		default: R1=7; R2=8;
		break;
	}
	// The size is only a warning: the store continues with a truncated result. Example: 17 bytes
	// with CRC at 3/4 gives 152 * 4 = 608 and 608 % 3 = 2, so a warning shows and 608 / 3 = 202 is
	// stored.
	if((efs * R2) % R1 != 0)	{
		messageToBeDisplayedRaw = "Encoded frame size "+efs+" is not an integer multiple of the puncturing period";
		errorDialogTitle = "Suboptimal encoded frame size";
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
				errorDialogTitle, JOptionPane.WARNING_MESSAGE);
	}
	efs = (efs*R2)/R1;
	// Split into a low byte and 7 high bits. The largest accepted case, 254 bytes with CRC at 1/3,
	// gives 2048 * 3 = 6144 = 0x1800, which fits in 15 bits.
	creg[3]=efs&0xFF;
	creg[4]=(efs >> 8)&0x7F;
	String reg_hex = String.format("%02X",creg[3]);
	Comms.setRegister(addressString, "03", reg_hex);
	reg_hex = String.format("%02X",creg[4]);
	Comms.setRegister(addressString, "04", reg_hex);
	return 1;
}
/**
 * Rebuilds register 5 from the decoder input (bits 2..0) and output (bits 5..4). If the output is
 * "Undefined", creg[5] keeps the new input bits unwritten and 0 is returned.
 */
private int set_creg5() {
	int decInputSel_int = decInputSelComboBox.getSelectedIndex();
	if(decInputSel_int == 0) {
		decInputSelComboBox.grabFocus();
		return 0;
	} else creg[5] = (decInputSel_int-1) & 0x07;
	int decOutputSel_int = decOutputSelComboBox.getSelectedIndex();
	if(decOutputSel_int == 0) {
		decOutputSelComboBox.grabFocus();
		return 0;
	} else creg[5] |= ((decOutputSel_int-1) << 4) & 0x30;
	String reg_hex = String.format("%02X",creg[5]);
	Comms.setRegister(addressString, "05", reg_hex);
	return 1;
}
/**
 * ddps is cleared first, so a parse failure leaves 0 rather than an earlier size; otherwise the
 * rules match set_creg1.
 */
private int set_creg6() {
	ddps = 0;
	try {
		ddps = Integer.parseInt(decDpayloadSizeTextfield.getText());
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select an decoder payload size between 14 and 254 Bytes, not an integer multiple of 15";
		errorDialogTitle = "Decoder payload size out of range";
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
				errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		decDpayloadSizeTextfield.grabFocus();
		decDpayloadSizeTextfield.selectAll();
		return 0;
	}
	if(ddps > 254 || (ddps%15)==0 || ddps < 14) {
		messageToBeDisplayedRaw = "Please select an decoder payload size between 14 and 254 Bytes, not an integer multiple of 15";
		errorDialogTitle = "Decoder payload size out of range";
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
				errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		decDpayloadSizeTextfield.grabFocus();
		decDpayloadSizeTextfield.selectAll();
		return 0;
	}
	creg[6] = ddps;
	String reg_hex = String.format("%02X",creg[6]);
	Comms.setRegister(addressString, "06", reg_hex);
	return 1;
}
/**
 * Same layout as register 2: the rate code is in bits 3..0, descrambling in bit 6 and CRC checking
 * in bit 7.
 */
private int set_creg7() {
	int decRate_int = decRateComboBox.getSelectedIndex();
	if(decRate_int == 0 || decRate_int > 7)	{
		decRateComboBox.grabFocus();
		return 0;
	}
	else creg[7] = (decRate_int - 1) & 0x0F;
	if(descramblerCheckBox.isSelected()) creg[7] |= 0x40;
	if(crcCheckCheckBox.isSelected()) creg[7] |= 0x80;
	String reg_hex = String.format("%02X",creg[7]);
	Comms.setRegister(addressString, "07", reg_hex);
	return 1;
}
/**
 * Decoder counterpart of set_encoded_frame_size: it uses ddps and the CRC check box, and writes
 * registers 8 and 9.
 */
private int set_coded_frame_size()	{
	int cfs = ddps*8;
	if(crcCheckCheckBox.isSelected()) cfs += 16;
	int R1, R2, decRate_int = decRateComboBox.getSelectedIndex();
	// Index 0 would give -1 and the 7/8 default, but set_creg7 refuses index 0 before this runs in
	// the store chain.
	switch(decRate_int-1)	{
		case 0: R1=1; R2=3;
		break;
		case 1: R1=1; R2=2;
		break;
		case 2: R1=2; R2=3;
		break;
		case 3: R1=3; R2=4;
		break;
		case 4: R1=4; R2=5;
		break;
		case 5: R1=5; R2=6;
		break;
		case 6: R1=6; R2=7;
		break;
		default: R1=7; R2=8;
		break;
	}
	if((cfs * R2) % R1 != 0)	{
		messageToBeDisplayedRaw = "Coded frame size "+cfs+" is not an integer multiple of the puncturing period";
		errorDialogTitle = "Suboptimal coded frame size";
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
				errorDialogTitle, JOptionPane.WARNING_MESSAGE);
	}
	cfs = (cfs*R2)/R1;
	creg[8]=cfs&0xFF;
	creg[9]=(cfs >> 8)&0x7F;
	String reg_hex = String.format("%02X",creg[8]);
	Comms.setRegister(addressString, "08", reg_hex);
	reg_hex = String.format("%02X",creg[9]);
	Comms.setRegister(addressString, "09", reg_hex);
	return 1;
}
/**
 * Parses the iteration count and writes it to register 10; returns 0 with the field selected when
 * the text is not a number or fails the range check.
 */
private int set_creg10() {
	int niter = 0;
	try {
		niter = Integer.parseInt(iterationsTextfield.getText());
	} catch (NumberFormatException e) {
		messageToBeDisplayedRaw = "Please select an odd number of decoding iterations between 1 and 15";
		errorDialogTitle = "Iterations value out of range";
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
				errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		iterationsTextfield.grabFocus();
		iterationsTextfield.selectAll();
		return 0;
	}
	// Only odd values in the 1..15 range are accepted; the value goes to the low nibble of register 10.
	if(niter < 1 || niter > 15 || (niter % 2) == 0) {
		messageToBeDisplayedRaw = "Please select an odd number of decoding iterations between 1 and 15";
		errorDialogTitle = "Iterations value out of range";
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
				errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		iterationsTextfield.grabFocus();
		iterationsTextfield.selectAll();
		return 0;
	}
	// The whole register is replaced, so any bits above the low nibble read from the device become
	// zero.
	creg[10] = niter;
	String reg_hex = String.format("%02X",creg[10]);
	Comms.setRegister(addressString, "10", reg_hex);
	return 1;
}
/**
 * Parses the limit rate, quantizes it to the 24-bit field, shows the rate actually programmed and
 * writes registers 11..13. The rate is written whether or not the limit box is selected.
 */
private int setEncoderOutputDR()	{
	try	{
		// The locale's grouping separator is removed before parsing. DecimalFormat.parse reads a
		// leading number and stops at other text, so "12abc" reads as 12; an empty or non-numeric
		// field throws into the catch below.
		leodrDouble = df.parse(leodrTextfield.getText().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "")).doubleValue();
		// Accepts 0 up to and including fclkp; anything outside shows the error and returns 0
		// without writing.
		if(leodrDouble < 0 || leodrDouble > fclkp) {
			messageToBeDisplayedRaw = "Please select an output data rate between 1 and"+fclkp+" bits/s";
			errorDialogTitle = "Out of range output data rate";
			JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
					errorDialogTitle, JOptionPane.ERROR_MESSAGE);
			leodrTextfield.grabFocus();
			leodrTextfield.selectAll();
			return 0;
		}			
	} catch (Exception e) {
		messageToBeDisplayedRaw = "Please select an output data rate between 1 and"+fclkp+" bits/s";
		errorDialogTitle = "Out of range output data rate";
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw,
				errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		leodrTextfield.grabFocus();
		leodrTextfield.selectAll();
		return 0;
	}
	// Rounds to the nearest step and clamps to 24 bits. Example: 1e6 bits/s gives
	// round(134217.728) = 134218; an input equal to fclkp gives 2^24, which is clamped to
	// 0xFFFFFF.
	int regs_int = (int)Math.min(Math.round(leodrDouble * Math.pow(2,24) / fclkp), 0xFFFFFF);
	leodrDouble = regs_int * (fclkp/Math.pow(2,24));
	// Shows the quantized rate, so 1e6 entered comes back as about 1000002.
	leodrTextfield.setText(df.format(leodrDouble));
	creg[11] = regs_int & 0xFF;
	creg[12] = (regs_int >> 8) & 0xFF;
	creg[13] = (regs_int >> 16) & 0xFF;
	String reg_hex = String.format("%02X",creg[11]);
	Comms.setRegister(addressString, "11", reg_hex);
	reg_hex = String.format("%02X",creg[12]);
	Comms.setRegister(addressString, "12", reg_hex);
	reg_hex = String.format("%02X",creg[13]);
	Comms.setRegister(addressString, "13", reg_hex);
	return 1;
}
/**
 * Parses and writes each octet in turn; a non-numeric part stops the sequence, and octets already
 * written stay on the device.
 */
private int setIPAddress2() {
	try {
		creg[14] = Integer.parseInt(IPaddress2Field.getTextField1());
		String reg_hex = String.format("%02X",creg[14]);
		Comms.setRegister(addressString, "14", reg_hex);
		creg[15] = Integer.parseInt(IPaddress2Field.getTextField2());
		reg_hex = String.format("%02X",creg[15]);
		Comms.setRegister(addressString, "15", reg_hex);
		creg[16] = Integer.parseInt(IPaddress2Field.getTextField3());
		reg_hex = String.format("%02X",creg[16]);
		Comms.setRegister(addressString, "16", reg_hex);
		creg[17] = Integer.parseInt(IPaddress2Field.getTextField4());
		reg_hex = String.format("%02X",creg[17]);
		Comms.setRegister(addressString, "17", reg_hex);
		return 1;
	}catch (NumberFormatException ex) {
		messageToBeDisplayedRaw = "Please enter a number in every IP address field";
		errorDialogTitle = "Invalid IP address";
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		return 0;
	}
}
/**
 * Same pattern as setIPAddress2, for subnet mask registers 18..21.
 */
private int setSubnetMask()	{
	try {
		creg[18] = Integer.parseInt(subnetMaskField.getTextField1());
		String reg_hex = String.format("%02X",creg[18]);
		Comms.setRegister(addressString, "18", reg_hex);
		creg[19] = Integer.parseInt(subnetMaskField.getTextField2());
		reg_hex = String.format("%02X",creg[19]);
		Comms.setRegister(addressString, "19", reg_hex);
		creg[20] = Integer.parseInt(subnetMaskField.getTextField3());
		reg_hex = String.format("%02X",creg[20]);
		Comms.setRegister(addressString, "20", reg_hex);
		creg[21] = Integer.parseInt(subnetMaskField.getTextField4());
		reg_hex = String.format("%02X",creg[21]);
		Comms.setRegister(addressString, "21", reg_hex);
		return 1;
	}catch (NumberFormatException ex) {
		messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
		errorDialogTitle = "Invalid subnet mask";
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		return 0;
	}
}
/**
 * Same pattern as setIPAddress2, for gateway registers 22..25.
 */
private int setGatewayAddr() {
	try {
		creg[22] = Integer.parseInt(gatewayAddrField.getTextField1());
		String reg_hex = String.format("%02X",creg[22]);
		Comms.setRegister(addressString, "22", reg_hex);
		creg[23] = Integer.parseInt(gatewayAddrField.getTextField2());
		reg_hex = String.format("%02X",creg[23]);
		Comms.setRegister(addressString, "23", reg_hex);
		creg[24] = Integer.parseInt(gatewayAddrField.getTextField3());
		reg_hex = String.format("%02X",creg[24]);
		Comms.setRegister(addressString, "24", reg_hex);
		creg[25] = Integer.parseInt(gatewayAddrField.getTextField4());
		reg_hex = String.format("%02X",creg[25]);
		Comms.setRegister(addressString, "25", reg_hex);
		return 1;
	}catch (NumberFormatException ex) {
		messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
		errorDialogTitle = "Invalid gateway address";
		JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		return 0;
	}
}
private double getRealDataRate(long regValueLong)	{
	double retValue = regValueLong * (40000000 / Math.pow(2,24));
	return retValue;
}
private long ByteArray2Long(byte[] byteArray) {
	ByteBuffer bBuffer = ByteBuffer.wrap(byteArray);
	long l = bBuffer.getLong();
	return l;
}
private double getRealFrequency(long regValue) {
	double freqDouble = regValue * (90E6/Math.pow(2,32));
	return freqDouble;
}
/**
 * No widget edits register 26, so this writes back the value last read from the device, or zero if
 * none was read.
 */
private int set_creg26() {
	String reg_hex = String.format("%02X",creg[26]);
	Comms.setRegister(addressString, "26", reg_hex);
	return 1;
}
private long setRealOutputDR(double fDouble)	{
	return Math.round(fDouble * (Math.pow(2,24)/40000000));
}
private double getRealOutputDR(long regValueLong)	{
	double retValue = regValueLong * (40000000 / Math.pow(2,24));
	return retValue;
}
}
