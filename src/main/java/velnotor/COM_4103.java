/*
 * Builds and drives a Swing settings dialog for one module whose state is held in seven control
 * bytes (creg) and seven status bytes (sreg). On each opening, basicSettingsDialog reads the
 * control bytes from the module through Comms, or keeps or defaults them under simulated
 * communications. The get_ methods then unpack those bits and fields into checkboxes, text fields
 * and a combo box, and refreshStatus does the same for the status bytes. Apply and Ok run
 * storeSettingInVelnoTor on a worker thread, whose set_ methods pack the widgets back into creg
 * and write each byte by register number, stopping at the first step that returns 0. The widgets
 * exist only after the first basicSettingsDialog call, so every get_ and set_ method depends on it
 * having run.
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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

//-------------------------------------------------------------------------------------------------//
//--------------------------Class containing all information for COM-4103--------------------------//
//-------------------------------------------------------------------------------------------------//
//-------------------------------------------------------------------------------------------------//
class COM_4103 extends VelnoTor_Module {
    /**
     * Three-digit zero-padded module address, taken afresh on every basicSettingsDialog call and
     * passed to every Comms query and write in this class.
     */
    private String addressString = "";
    // Control channel data structure
    private int[] creg = new int[7];
    // Status channel data structure
    private int[] sreg = new int[7];
    // Settings dialog
    private JTabbedPane tabbedPane;
    /**
     * Each checkbox from here to rxtxnCheckBox mirrors one bit of creg[0]: LNA 0x01, PA 0x02,
     * RFout 0x04, RX/TX# 0x08. get_creg0 sets them from the byte and set_creg0 rebuilds the byte
     * from them.
     */
    private JCheckBox lnaEnableCheckBox;
    private JCheckBox txEnableCheckBox;
    private JCheckBox rfoutEnableCheckBox;
    private JCheckBox rxtxnCheckBox;
    /**
     * Bit 0x80 of creg[0]. While it is selected the PA, RFout and RX/TX# boxes are hidden, but
     * set_creg0 still packs their selection states into the byte.
     */
    private JCheckBox ffcEnableCheckBox;
    /**
     * Bit 0x01 of creg[1]. It only chooses which of txGainPanel and alcTargetPanel is visible;
     * setTxGain and setAlcTarget both still write their values.
     */
    private JCheckBox alcEnableCheckBox;
    /**
     * Holds a 10-bit value split over creg[2] (low byte) and the low two bits of creg[3].
     */
    private JTextField txGainTextfield;
    /**
     * Holds a 12-bit value split over creg[4] (low byte) and the low four bits of creg[5].
     */
    private JTextField alcTargetTextfield;
    private JPanel txGainPanel, alcTargetPanel;
    /**
     * Read-only monitoring: this checkbox shows bit 0 of sreg[0], and the two text fields below
     * show 12-bit counts built from sreg[1..2] and sreg[3..4].
     */
    private JCheckBox powerGood3p3vCheckBox;
    private JTextField temperatureSensorTextfield;
    private JTextField powerSensorTextfield;
    /**
     * Its selected index, 0 to 2, is stored in the low two bits of creg[6].
     */
    private JComboBox tpSelComboBox;
    // Object for dealing with message pops from method in the class
    private String messageToBeDisplayedRaw;
    /**
     * This title and the message above are overwritten just before the Restore Default
     * confirmation is shown.
     */
    private String errorDialogTitle;
    private DecimalFormat df = new DecimalFormat("0.#");
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    public COM_4103(String revision_in, String option_in, int responseCameFromPort_in){
	// Fills the inherited module description. The register counts come from the array lengths, so
	// they stay equal to the seven entries the get_ and set_ methods index. USB is the only
	// connection flag set true, and firmware update is turned off.
	blockID = "COM4103";
	velnoTorDescriptiveName = "L/S-BAND RF FRONT END";
	numberOfRegisters = creg.length;
	numberOfStatusRegisters = sreg.length;
	canUpdateFirmware = false;
	velnoTorPlatform = ImportantConstants.COM4103;
	hasComPort = false;
	hasLAN = false;
	hasUSB = true;
	hasBasicSettings = true;
	revision = revision_in;
	fw_option = option_in;
	responseCameFromPort = responseCameFromPort_in;
    }
    /**
     * Builds the dialog on the first call only and reuses it afterwards. Every call then reloads
     * creg, refreshes all widgets and the status fields, and shows the window. Because panels and
     * listeners are created inside the null check, a call after closeAndDisposeBasicSettingsDialog
     * rebuilds everything.
     */
    public void basicSettingsDialog(){
	// Get the address of the module to be used
	addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(),3);
	if(basicSettingsDialog == null){
	    // Create the settings dialog
	    basicSettingsDialog = new JDialog(MainFrame.mainJFrame, (blockID+" "+velnoTorDescriptiveName+" Basic Settings"), false);
	    // Closing only hides the window, so basicSettingsDialog stays non-null and later calls
	    // skip this construction block. The false passed above makes the dialog non-modal.
	    basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	    JPanel mainPanel = new JPanel();
	    mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
	    basicSettingsDialog.getContentPane().add(mainPanel);
	    // Create the tabbed pane and the panels in the pane
	    tabbedPane = new JTabbedPane();
	    JPanel controlPanel = new JPanel();
	    JPanel monitoringPanel = new JPanel();
	    tabbedPane.addTab("Control",null,controlPanel,"Control");
	    tabbedPane.addTab("Monitoring",null,monitoringPanel,"Monitoring");
	    mainPanel.add(tabbedPane);
	    // Control panel
	    controlPanel.setLayout(new GridLayout(0,1));
	    JPanel ffcEnablePanel = new JPanel();
	    ffcEnableCheckBox = new JCheckBox("Flat flexible cable controls enable");
	    ffcEnablePanel.add(ffcEnableCheckBox);
	    // The listener runs only on user clicks, and by then the checkboxes created further down
	    // in this block are already built. The same show/hide rule is repeated in get_creg0 and at
	    // the end of basicSettingsDialog, so all three copies must be changed together.
	    ffcEnableCheckBox.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			if(ffcEnableCheckBox.isSelected()){
			    txEnableCheckBox.setVisible(false);
			    rfoutEnableCheckBox.setVisible(false);
			    rxtxnCheckBox.setVisible(false);
			}
			else{
			    txEnableCheckBox.setVisible(true);
			    rfoutEnableCheckBox.setVisible(true);
			    // matches tests the whole string, so only an option of exactly "A" shows RX/TX#.
			    // fw_option must be non-null here.
			    if(fw_option.matches("A")){
				// For option A front-end, show RXINTX# as a configurable
				// option.
				rxtxnCheckBox.setVisible(true);
			    }
			    else{
				// Otherwise RXINTX# is not configurable here.
				rxtxnCheckBox.setVisible(false);
			    }
			}
		    }
		});
	    controlPanel.add(ffcEnablePanel);
	    JPanel enablePanel = new JPanel();
	    lnaEnableCheckBox = new JCheckBox("LNA enable");
	    enablePanel.add(lnaEnableCheckBox);
	    txEnableCheckBox = new JCheckBox("PA enable");
	    enablePanel.add(txEnableCheckBox);
	    rfoutEnableCheckBox = new JCheckBox("RFout enable");
	    enablePanel.add(rfoutEnableCheckBox);
	    rxtxnCheckBox = new JCheckBox("RX/TX#");
	    enablePanel.add(rxtxnCheckBox);
	    controlPanel.add(enablePanel);
	    JPanel alcPanel = new JPanel();
	    alcEnableCheckBox = new JCheckBox("Transmit ALC");
	    alcPanel.add(alcEnableCheckBox);
	    controlPanel.add(alcPanel);
	    // Swaps the fixed-gain and ALC-target rows so that only the one matching the checkbox is
	    // visible. The same rule is repeated in get_creg1 and near the end of basicSettingsDialog.
	    alcEnableCheckBox.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			if(alcEnableCheckBox.isSelected()){
			    txGainPanel.setVisible(false);
			    alcTargetPanel.setVisible(true);
			}
			else{
			    txGainPanel.setVisible(true);
			    alcTargetPanel.setVisible(false);
			}
		    }
		});
	    // Created after the ALC listener is registered; the listener needs this panel only at
	    // click time.
	    txGainPanel = new JPanel();
	    txGainPanel.add(new JLabel("Fixed tx gain:"));
	    txGainTextfield = new JTextField(10);
	    txGainTextfield.setEditable(true);
	    txGainTextfield.setHorizontalAlignment(JTextField.RIGHT);
	    txGainPanel.add(txGainTextfield);
	    // The label's range 0-1023 matches the 10 bits setTxGain keeps. The field itself accepts
	    // any text, and its content is checked only when settings are stored.
	    txGainPanel.add(new JLabel("[0-1023]"));
	    controlPanel.add(txGainPanel);
	    alcTargetPanel = new JPanel();
	    alcTargetPanel.add(new JLabel("ALC target:"));
	    alcTargetTextfield = new JTextField(10);
	    alcTargetTextfield.setEditable(true);
	    alcTargetTextfield.setHorizontalAlignment(JTextField.RIGHT);
	    alcTargetPanel.add(alcTargetTextfield);
	    // 0-4095 is the 12-bit range that setAlcTarget keeps when packing creg[4] and creg[5].
	    alcTargetPanel.add(new JLabel("[0-4095]"));
	    controlPanel.add(alcTargetPanel);
	    // Monitoring panel
	    monitoringPanel.setLayout(new GridLayout(5,1));
	    JPanel powerGoodPanel = new JPanel();
	    powerGood3p3vCheckBox = new JCheckBox("Power good +3.3V");
	    // Disabled so the user cannot toggle it; only getPowerGoodStatus changes its state, from
	    // sreg[0].
	    powerGood3p3vCheckBox.setEnabled(false);
	    powerGoodPanel.add(powerGood3p3vCheckBox);
	    monitoringPanel.add(powerGoodPanel);
	    JPanel temperatureSensorPanel = new JPanel();
	    temperatureSensorPanel.add(new JLabel("Temperature sensor:"));
	    temperatureSensorTextfield = new JTextField(10);
	    temperatureSensorTextfield.setEditable(false);
	    temperatureSensorTextfield.setHorizontalAlignment(JTextField.RIGHT);
	    temperatureSensorPanel.add(temperatureSensorTextfield);
	    monitoringPanel.add(temperatureSensorPanel);
	    JPanel powerSensorPanel = new JPanel();
	    powerSensorPanel.add(new JLabel("Tx power sensor:"));
	    powerSensorTextfield = new JTextField(10);
	    powerSensorTextfield.setEditable(false);
	    powerSensorTextfield.setHorizontalAlignment(JTextField.RIGHT);
	    powerSensorPanel.add(powerSensorTextfield);
	    monitoringPanel.add(powerSensorPanel);
	    JPanel tpSelPanel = new JPanel();
	    tpSelPanel.add(new JLabel("TP1 test point selection:"));
	    // Although it sits on the Monitoring tab, its index is a control value. set_creg6 writes
	    // it to creg[6] on Apply or Ok, and changing the selection sends nothing.
	    tpSelComboBox = new JComboBox();
	    tpSelPanel.add(tpSelComboBox);
	    monitoringPanel.add(tpSelPanel);
	    // The list order fixes the register value: index 0, 1 or 2 is written unchanged into
	    // creg[6].
	    String tpSelOptions[] = {
		"inactive",
		"temperature sensor",
		"tx power sensor"
	    };
	    for(int i=0; i<tpSelOptions.length; i++)
		tpSelComboBox.addItem(tpSelOptions[i]);
	    JPanel refreshStatusPanel = new JPanel();
	    JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
	    refreshButton.setPreferredSize(new Dimension(25,30));
	    refreshButton.setToolTipText("Refresh status fields");
	    refreshStatusPanel.add(refreshButton);
	    // Calls refreshStatus directly on the event-dispatch thread, not through a SwingWorker as
	    // Apply and Ok do. It re-reads only the status registers, not creg.
	    refreshButton.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			refreshStatus();
		    }
		});
	    monitoringPanel.add(refreshStatusPanel);
	    //-----------//
	    // Buttons   //
	    //-----------//
	    JPanel buttonPanel = new JPanel();
	    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
	    mainPanel.add(buttonPanel);
	    //--------------------//
	    // Restore defaults   //
	    //--------------------//
	    JButton defaultButton = new JButton("Restore Default");
	    defaultButton.setPreferredSize(new Dimension(120,30));
	    buttonPanel.add(defaultButton);
	    // Only the local creg copy is reset and shown. Nothing reaches the module until Apply or
	    // Ok writes the widgets back.
	    defaultButton.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
			errorDialogTitle = "Confirm resetting to default configuration";
			int optionDialogResponse = JOptionPane.showConfirmDialog(basicSettingsDialog,messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.YES_NO_OPTION);
			if(optionDialogResponse == JOptionPane.YES_OPTION){
			    resetDefaultConfig();
			    refreshBasicSettingsDialog();
			}
		    }
		});
	    // End of defaultButton
	    int horizButtonSize = 75;
	    //--------------------//
	    // Apply configuration //
	    //--------------------//
	    JButton applyButton = new JButton("Apply");
	    applyButton.setPreferredSize(new Dimension(horizButtonSize,30));
	    buttonPanel.add(applyButton);
	    applyButton.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			// MainFrame.aButtonIsAlreadyPressed is shared with the other guarded buttons. A click
			// that arrives while any guarded worker is running is dropped, and finished clears the
			// flag again.
			if(!MainFrame.aButtonIsAlreadyPressed){
			    MainFrame.aButtonIsAlreadyPressed = true;
			    // construct does the register writes off the event thread. With
			    // settingsExecute(false) the dialog always stays open afterwards.
			    SwingWorker swingWorker = new SwingWorker(){
				    public Object construct(){
					settingsExecute(false);
					return "";
				    }
				    // Things to do upon finishing the thread
				    public void finished(){
					MainFrame.aButtonIsAlreadyPressed = false;
				    }
				};
			    swingWorker.start();
			}
		    } // End of applyButton
		});
	    //--------------------//
	    // Ok configuration //
	    //--------------------//
	    JButton okButton = new JButton("Ok");
	    okButton.setPreferredSize(new Dimension((horizButtonSize),30));
	    buttonPanel.add(okButton);
	    okButton.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			// Same as Apply except for settingsExecute(true), which also hides the dialog once
			// every write step has returned 1.
			if(!MainFrame.aButtonIsAlreadyPressed){
			    MainFrame.aButtonIsAlreadyPressed = true;
			    SwingWorker swingWorker = new SwingWorker(){
				    public Object construct(){
					settingsExecute(true);
					return "";
				    }
				    // Things to do upon finishing the thread
				    public void finished(){
					MainFrame.aButtonIsAlreadyPressed = false;
				    }
				};
			    swingWorker.start();
			}
		    }
		});
	    //--------------------//
	    // Advanced config     //
	    //--------------------//
	    JButton advanceButton = new JButton("Advanced");
	    advanceButton.setPreferredSize(new Dimension((horizButtonSize),30));
	    buttonPanel.add(advanceButton);
	    advanceButton.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			if(!MainFrame.aButtonIsAlreadyPressed){
			    MainFrame.aButtonIsAlreadyPressed = true;
			    SwingWorker swingWorker = new SwingWorker(){
				    public Object construct(){
					// The selected node's address minus one indexes SetupTree.treeNodeArray, so
					// addresses count from 1. This dialog is then disposed and its field set to
					// null, so reopening basic settings rebuilds it.
					SetupTree.treeNodeArray[SetupTree.getAddressOfSelectedNode()-1].createAndShowSettingsDialog();
					// Close this dialog
					closeAndDisposeBasicSettingsDialog();
					return "";
				    }
				    // Things to do upon finishing the thread
				    public void finished(){
					MainFrame.aButtonIsAlreadyPressed = false;
				    }
				};
			    swingWorker.start();
			}
		    }
		});
	    //--------------------//
	    // Cancel configuration //
	    //--------------------//
	    JButton cancelButton = new JButton("Cancel");
	    cancelButton.setPreferredSize(new Dimension((horizButtonSize),30));
	    buttonPanel.add(cancelButton);
	    cancelButton.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
			// Only hides the window. Unsaved edits stay in the widgets but are overwritten when
			// the next basicSettingsDialog call reloads the registers.
			basicSettingsDialog.setVisible(false);
		    }
		});
	    // Make the dialog have an appropriate size based on its components and resizable
	    basicSettingsDialog.pack();
	    basicSettingsDialog.setResizable(true);
	    // Center the Popup menu
	    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	    // Centres the dialog on the default screen. For example, a 600x400 dialog on a 1920x1080
	    // screen lands at (660, 340).
	    int x = (int)((d.getWidth() - basicSettingsDialog.getWidth())/2);
	    int y = (int)((d.getHeight() - basicSettingsDialog.getHeight())/2);
	    basicSettingsDialog.setLocation(x,y);
	} // end if(basicSettingsDialog == null)
	// When the dialog is made visible, query all registers
	getAllControlRegs();
	// Must follow getAllControlRegs so the widgets show the freshly read creg. It also queries and
	// shows the status registers.
	refreshBasicSettingsDialog();
	// Applies the same visibility rules as the FFC and ALC checkbox listeners to the freshly
	// loaded selection states.
	if(ffcEnableCheckBox.isSelected()){
	    txEnableCheckBox.setVisible(false);
	    rfoutEnableCheckBox.setVisible(false);
	    rxtxnCheckBox.setVisible(false);
	}
	else{
	    txEnableCheckBox.setVisible(true);
	    rfoutEnableCheckBox.setVisible(true);
	    if(fw_option.matches("A")){
		// For option A front-end, show RXINTX# as a configurable
		// option.
		rxtxnCheckBox.setVisible(true);
	    }
	    else{
		// Otherwise RXINTX# is not configurable here.
		rxtxnCheckBox.setVisible(false);
	    }
	}
	if(alcEnableCheckBox.isSelected()){
	    txGainPanel.setVisible(false);
	    alcTargetPanel.setVisible(true);
	}
	else{
	    txGainPanel.setVisible(true);
	    alcTargetPanel.setVisible(false);
	}
	// Make the dialog visible
	basicSettingsDialog.setVisible(true);
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    public void closeAndDisposeBasicSettingsDialog(){
	// The catch covers a dialog that was never built or is already null, so this method can be
	// called at any time. Clearing the field afterwards makes the next basicSettingsDialog call
	// rebuild every widget.
	try{
	    basicSettingsDialog.setVisible(false);
	    basicSettingsDialog.dispose();
	}
	catch(NullPointerException e){}
	basicSettingsDialog = null;
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private void settingsExecute(boolean okWasPressed){
	// storeSettingInVelnoTor always runs. The dialog hides only when every step returned 1 and Ok
	// was pressed, so a bad number keeps it open for correction. This runs on the worker thread.
	if(storeSettingInVelnoTor() > 0 && okWasPressed)
	    basicSettingsDialog.setVisible(false);
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private int refreshBasicSettingsDialog(){
	// Reads only the cached creg, so it shows whatever getAllControlRegs or resetDefaultConfig
	// last left there. get_creg0 and get_creg1 also reset the visibility that depends on their
	// checkboxes.
	get_creg0();
	get_creg1();
	getTxGain();
	getAlcTarget();
	get_creg6();
	// Refresh status
	refreshStatus();
	basicSettingsDialog.repaint();
	return 1;
    }
    //-------------------------------------------------------------------------------------------------//
    private void refreshStatus(){
	// Status values are always fetched from the module before decoding, even in simulation mode,
	// unlike control values, which may come from the cache.
	getAllStatusRegs();
	getPowerGoodStatus();
	getTemperatureSensor();
	getPowerSensor();
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private int storeSettingInVelnoTor(){
	// Place settings into the communication block
	int status = -1;
	// Writes go in register order 0 through 6 and stop at the first step that returns 0, while
	// earlier writes are already sent. For example, a non-numeric ALC target leaves registers 0-3
	// updated on the module and 4-6 untouched.
	status = set_creg0();
	if(status > 0){
	    status = set_creg1();
	    if(status > 0){
		status = setTxGain();
		if(status > 0){
		    // Both the gain and the ALC fields are parsed whatever the ALC mode, so bad text in
		    // the hidden field also stops the chain.
		    status = setAlcTarget();
		    if(status > 0){
			status = set_creg6();
			return status;
		    }
		    else
			return status;
		}
		else
		    return status;
	    }
	    else
		return status;
	}
	else
	    return status;
    }

    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private void resetDefaultConfig(){
	// Control data structure defaults
	creg[0] = 0x07;
	creg[1] = 0x00;
	creg[2] = 0x00;
	creg[3] = 0x01;
	creg[4] = 0x00;
	creg[5] = 0x04;
	creg[6] = 0x01;
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private void getAllControlRegs(){
	// Get value from the communication block.
	if(UserPreferences.getCommSimIsSelectedByDefault()){
	    // Simulated communications: keep the local values, loading defaults if register 6 is zero
	    if(creg[6] != 0)
		return;
	    else{
		// A zero creg[6] is treated as an unloaded array, so the first opening in simulation
		// starts from the defaults. A stored TP1 index of 0 also leaves creg[6] zero and reloads
		// the defaults.
		resetDefaultConfig();
		return;
	    }
	}
	// Query the control registers
	String reg_hex = Comms.queryMultipleRegister(addressString, 128, 0);
	// Each two hex characters become one byte, so "07000001000401" fills creg[0..6] with 0x07,
	// 0x00, 0x00, 0x01, 0x00, 0x04, 0x01. A pair that fails to parse leaves its entry unchanged.
	// Pairs past the seventh throw on the array index and are dropped, and an odd trailing
	// character is ignored by the division.
	for(int i=0; i<reg_hex.length()/2; i++){
	    try{
		creg[i] = Integer.parseInt( reg_hex.substring(2*i, 2*(i+1) ), 16);
	    }
	    catch(Exception e){
	    }
	}
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private void getAllStatusRegs(){
	// Get value from the communication block.
	// Query the status registers
	String reg_hex = Comms.queryMultipleStatusRegister(addressString, sreg.length, 0);
	// Uses the same two-character decoding as getAllControlRegs, this time requesting sreg.length
	// registers. An entry whose pair is missing or unparseable keeps its previous value.
	for(int i=0; i<reg_hex.length()/2; i++){
	    try{
		sreg[i] = Integer.parseInt( reg_hex.substring(2*i, 2*(i+1) ), 16);
	    }
	    catch(Exception e){
	    }
	}
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private void getPowerGoodStatus(){
	// Reflects only bit 0 of sreg[0]; the other bits are ignored.
	if((sreg[0] & 0x01) == 0x01)
	    powerGood3p3vCheckBox.setSelected(true);
	else
	    powerGood3p3vCheckBox.setSelected(false);
    }
    //-------------------------------------------------------------------------------------------------//
    private void getTemperatureSensor(){
	long ts;
	// Twelve-bit reading with the low nibble of sreg[2] as the high part and sreg[1] as the low
	// byte. For example, sreg[2]=0x0A and sreg[1]=0x3C give 0xA3C = 2620, which is shown as a raw
	// count with no unit conversion.
	ts = (sreg[2] & 0x000F);
	ts = ((ts << 8) | (sreg[1] & 0x00FF));
	temperatureSensorTextfield.setText(String.format("%d", ts));
    }
    //-------------------------------------------------------------------------------------------------//
    private void getPowerSensor(){
	long ps;
	// Same layout using sreg[4] and sreg[3]. For example, 0x01 and 0xF4 give 0x1F4 = 500.
	ps = (sreg[4] & 0x000F);
	ps = ((ps << 8) | (sreg[3] & 0x00FF));
	powerSensorTextfield.setText(String.format("%d", ps));
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private void get_creg0(){
	// LNA enable
	if((creg[0] & 0x01) == 0x01)
	    lnaEnableCheckBox.setSelected(true);
	else
	    lnaEnableCheckBox.setSelected(false);
	// TX enable
	if((creg[0] & 0x02) == 0x02)
	    txEnableCheckBox.setSelected(true);
	else
	    txEnableCheckBox.setSelected(false);
	// RFOUT enable
	if((creg[0] & 0x04) == 0x04)
	    rfoutEnableCheckBox.setSelected(true);
	else
	    rfoutEnableCheckBox.setSelected(false);
	// RXINTX#
	if((creg[0] & 0x08) == 0x08)
	    rxtxnCheckBox.setSelected(true);
	else
	    rxtxnCheckBox.setSelected(false);
	// FW FFC enable
	if((creg[0] & 0x80) == 0x80)
	    ffcEnableCheckBox.setSelected(true);
	else
	    ffcEnableCheckBox.setSelected(false);
	// Visibility is recomputed here because setSelected does not fire the checkbox's
	// ActionListener. Without this, loading a new creg[0] would leave the old visibility in place.
	if(ffcEnableCheckBox.isSelected()){
	    txEnableCheckBox.setVisible(false);
	    rfoutEnableCheckBox.setVisible(false);
	    rxtxnCheckBox.setVisible(false);
	}
	else{
	    txEnableCheckBox.setVisible(true);
	    rfoutEnableCheckBox.setVisible(true);
	    if(fw_option.matches("A")){
		// For option A front-end, show RXINTX# as a configurable
		// option.
		rxtxnCheckBox.setVisible(true);
	    }
	    else{
		// Otherwise RXINTX# is not configurable here.
		rxtxnCheckBox.setVisible(false);
	    }
	}
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private void get_creg1(){
	// ALC enable
	if((creg[1] & 0x01) == 0x01)
	    alcEnableCheckBox.setSelected(true);
	else
	    alcEnableCheckBox.setSelected(false);
	// Recomputed for the same reason as in get_creg0: setSelected does not run the ALC listener.
	if(alcEnableCheckBox.isSelected()){
	    txGainPanel.setVisible(false);
	    alcTargetPanel.setVisible(true);
	}
	else{
	    txGainPanel.setVisible(true);
	    alcTargetPanel.setVisible(false);
	}
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private void getTxGain(){
	long tg;
	// Ten-bit gain with bits 0-1 of creg[3] above creg[2]. For example, creg[3]=0x02 and
	// creg[2]=0x10 give 0x210 = 528; bits 2-7 of creg[3] are ignored.
	tg = (creg[3] & 0x0003);
	tg = ((tg << 8) | (creg[2] & 0x00FF));
	txGainTextfield.setText(String.format("%d", tg));
    }
    //-------------------------------------------------------------------------------------------------//
    private void getAlcTarget(){
	long at;
	// Twelve-bit target. The defaults creg[5]=0x04 and creg[4]=0x00 give 0x400 = 1024.
	at = (creg[5] & 0x000F);
	at = ((at << 8) | (creg[4] & 0x00FF));
	alcTargetTextfield.setText(String.format("%d", at));
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private void get_creg6(){
	// Masking leaves 0 to 3. Index 3 has no combo entry, so it is skipped and the previous
	// selection stays.
	int index = creg[6] & 0x03;
	if(index >= 0 && index < 3)
	    tpSelComboBox.setSelectedIndex(index);
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private int set_creg0(){
	// Reset all bits
	creg[0] = 0x00;
	// LNA enable
	if(lnaEnableCheckBox.isSelected())
	    creg[0] |= 0x01;
	// TX enable
	if(txEnableCheckBox.isSelected())
	    creg[0] |= 0x02;
	// RFOUT enable
	if(rfoutEnableCheckBox.isSelected())
	    creg[0] |= 0x04;
	// RX/TX#
	if(rxtxnCheckBox.isSelected())
	    creg[0] |= 0x08;
	// FFC enable
	if(ffcEnableCheckBox.isSelected())
	    creg[0] |= 0x80;
	// Execute control command
	String reg_hex = String.format("%02X", creg[0]);
	// The byte is sent as two uppercase hex digits to register "00"; for example, LNA and RFout
	// checked give 0x05, sent as "05". The 1 returned does not depend on what Comms.setRegister
	// reports.
	Comms.setRegister(addressString, "00", reg_hex);
	// We return 1 when the set was apparently error free.
	return 1;
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private int set_creg1(){
	// Reset all bits
	creg[1] = 0x00;
	// ALC enable
	if(alcEnableCheckBox.isSelected())
	    creg[1] |= 0x01;
	// Execute control command
	String reg_hex = String.format("%02X", creg[1]);
	// Only bit 0 is ever set here, so the value sent is "00" or "01".
	Comms.setRegister(addressString, "01", reg_hex);
	// We return 1 when the set was apparently error free.
	return 1;
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private int setTxGain(){
	int txGain_int = 0;
	// Try/catch here so that we can check for valid entries
	try{
	    // A non-integer or empty field returns 0, which stops storeSettingInVelnoTor. A negative
	    // entry passes: -1 keeps its low 10 bits and is sent as 1023.
	    txGain_int = Integer.parseInt(txGainTextfield.getText());
	}
	catch(NumberFormatException e){
	    return 0;
	}
	// Setup tx gain word
	creg[2] = txGain_int & 0x00FF;
	// For example, 1000 = 0x3E8 gives creg[2]=0xE8 and creg[3]=0x03. Values above 1023 lose their
	// upper bits, so 1024 is sent as 0.
	creg[3] = (txGain_int >> 8) & 0x0003;
	// Execute control command
	String reg_hex = String.format("%02X", creg[2]);
	// The low byte goes to register 02 before the high bits go to 03.
	Comms.setRegister(addressString, "02", reg_hex);
	reg_hex = String.format("%02X", creg[3]);
	Comms.setRegister(addressString, "03", reg_hex);
	// We return 1 when the set was apparently error free.
	return 1;
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private int setAlcTarget(){
	int alcTarget_int = 0;
	// Try/catch here so that we can check for valid entries
	try{
	    alcTarget_int = Integer.parseInt(alcTargetTextfield.getText());
	}
	catch(NumberFormatException e){
	    // An empty or non-numeric target returns 0, which stops storeSettingInVelnoTor before
	    // set_creg6 and keeps the dialog open.
	    return 0;
	}
	// Setup ALC target word
	creg[4] = alcTarget_int & 0x00FF;
	// Keeps 12 bits, so 4095 gives 0xFF and 0x0F. 5000 (0x1388) is sent as 0x88 and 0x03 and reads
	// back as 904.
	creg[5] = (alcTarget_int >> 8) & 0x000F;
	// Execute control command
	String reg_hex = String.format("%02X", creg[4]);
	Comms.setRegister(addressString, "04", reg_hex);
	reg_hex = String.format("%02X", creg[5]);
	Comms.setRegister(addressString, "05", reg_hex);
	// We return 1 when the set was apparently error free.
	return 1;
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    private int set_creg6(){
	// The index is masked to two bits, so entries 0, 1 and 2 are sent as "00", "01" and "02".
	int index = tpSelComboBox.getSelectedIndex();
	// Assign appropriate value to register
	creg[6] = index & 0x03;
	// Execute control command
	String reg_hex = String.format("%02X", creg[6]);
	Comms.setRegister(addressString, "06", reg_hex);
	// We return 1 when the set was apparently error free.
	return 1;
    }
}
