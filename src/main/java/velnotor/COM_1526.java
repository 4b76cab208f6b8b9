/*
 * Builds and drives a modeless Swing settings dialog for one receiver module, keeping a local copy
 * of its 59 control registers in creg and 38 status registers in sreg. Opening the dialog reads
 * the control registers from the block addressed by the selected tree node, then each get method
 * turns register bytes into text in a widget. Apply and Ok run storeSettingInVelnoTor, which calls
 * the set methods in a fixed order; each one parses its widget, updates creg and writes the bytes
 * through Comms.setRegister. Rates and frequencies are 32-bit words counted in units of 125 MHz
 * divided by 2^32, stored least significant byte first.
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
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Extends VelnoTor_Module: the constructor fills its inherited description fields, and the dialog
 * code uses the inherited basicSettingsDialog as a build-once container.
 */
class COM_1526 extends VelnoTor_Module {

  /**
   * Recomputed from the selected tree node on every basicSettingsDialog call and passed to every
   * Comms call, so all reads and writes go to the module that was selected when the dialog was
   * last opened.
   */
  private String addressString;

  /**
   * Local copy of the control registers, one byte value per entry, and the index is also the
   * register number sent to Comms. Example: creg[49] and creg[50] hold the low and high bytes of
   * the destination port.
   */
  private int creg[] = new int[59];

  /**
   * Filled in bulk by getAllStatusRegs and refreshed in part by the status getters, which
   * overwrite only the entries they query.
   */
  private int sreg[] = new int[38];

  private JTabbedPane    tabbedPane;

  // Tab sddsInputPanel
  private JPanel    macAddrPanel;
  /**
   * Read-only; getMacAddr fills it from sreg[30] to sreg[35].
   */
  private JTextField macAddrTextField;
  /**
   * Both buttons share one ButtonGroup, and get_creg0 selects one of them from bit 0 of creg[0] (1
   * selects jrb1, the UDP choice).
   */
  private JRadioButton jrb1, jrb2;
  private ButtonGroup bg;
  /**
   * Shows and edits the four octets held in creg[37] to creg[40].
   */
  private IPAddressTextFieldCollection IPaddress1Field;
  /**
   * Last input sampling rate computed by getInputSamplingRate and shown in the read-only field.
   */
  private double    isr_double;
  private JTextField inputSamplingRateTextField;
  private JTextField sddsTimeStampTextField;
  private JTextField inputFrameCounterTextField;

  // Tab demodPanel

  private JTextField iCodeTextField;
  private JTextField qCodeTextField;
  /**
   * Scale for every rate and frequency word: one count equals 125000000 / 4294967296 Hz, about
   * 0.0291 Hz. A word of 34359738 therefore reads back as just under 1000000.
   */
  private double    frequency_reference_double = 125000000.0;
  private JTextField chipRateTextField;
  /**
   * Shared between methods: getChipRate and setChipRate set it, and the spreading factor in
   * setISymbolRate and setQSymbolRate divides it by a symbol rate. setChipRate must therefore run
   * before those two.
   */
  private double    chipRate_double;
  private JTextField iSymbolRateTextField;
  private JTextField qSymbolRateTextField;
  private double    iSymbolRate_double;
  private double    qSymbolRate_double;
  private JTextField centerFrequencyTextField;
  private JTextField freqAcqRangeTextField;
  /**
   * Holds the typed range during setFreqAcqRange and the value rebuilt from creg[25] after
   * getFreqAcqRange.
   */
  private double    freqAcqRange_double;
  private JCheckBox spectrumInversionCheckBox;
  private JComboBox modulationComboBox;
  private JComboBox encodingComboBox;

  // Tab outputPanel

  private IPAddressTextFieldCollection IPaddress2Field;
  private IPAddressTextFieldCollection subnetMaskField;
  private IPAddressTextFieldCollection gatewayAddrField;
  private IPAddressTextFieldCollection destIPField;
  private JTextField destPortTextField;

  private String    destIPAddress = "";

  /**
   * Scratch text for the message and confirm dialogs; each use assigns both fields just before
   * showing the dialog.
   */
  private String    messageToBeDisplayedRaw;
  private String    errorDialogTitle;

  /**
   * Pattern with at most three fraction digits and no grouping separators. It formats every rate
   * for display and also parses it back in the set methods, so a shown value such as 2999999.997
   * parses again unchanged.
   */
  private DecimalFormat df = new DecimalFormat("0.###");

  // <cstr>=======================================================
  public COM_1526(final String revision_in, final String option_in,
          final int responseCameFromPort_in) {
    // Sets the inherited module description that the rest of the program reads. The register
    // counts come from the array lengths, so resizing creg or sreg keeps them in step.
    blockID = "COM1526";
    velnoTorDescriptiveName = "TDRSS DAS receiver";
    numberOfRegisters = creg.length;
    numberOfStatusRegisters = sreg.length;
    canUpdateFirmware = true;
    // Four traces of 512 entries, each starting 0x200 (512) after the previous one, so together
    // they cover 0x0000 to 0x07FF without gaps.
    comScopeTraceAddress = new int[] { 0x0000, 0x0200, 0x0400, 0x0600 };
    comScopeTraceLength = new int[] { 512, 512, 512, 512 };
    velnoTorPlatform = ImportantConstants.COM1500;
    hasComPort = false;
    hasLAN = true;
    hasUSB = true;
    hasBasicSettings = true;
    revision = revision_in;
    fw_option = option_in;
    responseCameFromPort = responseCameFromPort_in;
  } // </cstr>======================================================

  /**
   * On the first call this builds the three-tab dialog and its buttons. On every call it reads the
   * control registers, refreshes every widget and shows the dialog, so values edited but not
   * applied are replaced on reopen.
   */
  public void basicSettingsDialog() {

    final String overallModuleTitle = blockID + " " + velnoTorDescriptiveName
            + " Basic Settings";

    // If the dialog is invoked from the tree, the selected node will indicate
    // the basic module.
    addressString = MiscUsefulMethods.zeroPadNumber(
            SetupTree.getAddressOfSelectedNode(), 3);

    // If the basicSettingsDialog does not exist, perform all the work
    // required to create it.
    if (basicSettingsDialog == null) {
      // Create the dialog that will be used as container for
      // all the Swing components. The frame
      // is used as the 'parent' of this dialog so that the dialog
      // can be moved relative to the frame.

      basicSettingsDialog = new JDialog(MainFrame.mainJFrame,
              (overallModuleTitle), false);

      // Hiding instead of disposing keeps the instance, so the null check above skips the rebuild
      // on later opens and the widget fields stay valid.
      basicSettingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

      final JPanel mainPanel = new JPanel();
      // A vertical BoxLayout stacks children in the order they are added: the tabbed pane, then
      // the button panel.
      mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

      basicSettingsDialog.getContentPane().add(mainPanel);
      // ++++++++++++++++
      // Create tabbed pane
      tabbedPane = new JTabbedPane();

      // Each tab uses a two-column GridLayout with as many rows as needed, so components fill the
      // cells left to right, two per row.
      final JPanel sddsInputPanel = new JPanel();
      final JPanel demodPanel = new JPanel();
      final JPanel outputPanel = new JPanel();

      tabbedPane.addTab("SDDS input & network", null, sddsInputPanel,
              "SDDS Input configuration");

      tabbedPane.addTab("DSSS Demodulation & FEC decoding", null, demodPanel,
              "Demodulator configuration");

      tabbedPane.addTab("Demod output & network", null, outputPanel,
              "Output configuration");

      mainPanel.add(tabbedPane);

      // --------------

      // =====================================
      // create panels placed in the sddsInputPanel
      // =====================================
      sddsInputPanel.setLayout(new GridLayout(0, 2));

      final JPanel        sddsInputSelectionPanel = new JPanel();
      // Selecting jrb1 sets bit 0 of creg[0] in set_creg0; selecting jrb2 clears it.
      jrb1 = new JRadioButton("UDP port 1280");
      jrb2 = new JRadioButton("TCP port 1028");
      bg = new ButtonGroup();
      bg.add(jrb1);
      bg.add(jrb2);
      sddsInputSelectionPanel.add(jrb1);
      sddsInputSelectionPanel.add(jrb2);
      sddsInputPanel.add(sddsInputSelectionPanel);

      final JPanel        IPAddress1Panel = new JPanel();
      IPAddress1Panel.add(new JLabel("Static IP address:"));
      sddsInputPanel.add(IPAddress1Panel);

      IPaddress1Field = new IPAddressTextFieldCollection("IP address", false);
      IPAddress1Panel.add(IPaddress1Field);

      macAddrPanel = new JPanel();
      macAddrPanel.add(new JLabel("MAC address:"));
      // Sixteen columns leave room for the colon-separated MAC text built in getMacAddr.
      macAddrTextField = new JTextField(16);
      macAddrTextField.setEditable(false);
      macAddrPanel.add(macAddrTextField);
      macAddrPanel.setToolTipText("Unique MAC address (fixed in hardware)");
      sddsInputPanel.add(macAddrPanel);

      final JPanel        inputSamplingRatePanel = new JPanel();
      inputSamplingRatePanel.add(new JLabel("input sampling rate:"));
      inputSamplingRateTextField = new JTextField(9);
      inputSamplingRateTextField.setHorizontalAlignment(JTextField.RIGHT);
      // Not editable because the rate comes from status registers; no set method writes it.
      inputSamplingRateTextField.setEditable(false);
      inputSamplingRatePanel.add(inputSamplingRateTextField);
      inputSamplingRatePanel.add(new JLabel("Samples/s"));
      sddsInputPanel.add(inputSamplingRatePanel);

      final JPanel        sddsTimeStampPanel = new JPanel();
      sddsTimeStampPanel.add(new JLabel("SDDS time stamp:"));
      sddsTimeStampTextField = new JTextField(15);
      sddsTimeStampTextField.setHorizontalAlignment(JTextField.RIGHT);
      sddsTimeStampTextField.setEditable(false);
      sddsTimeStampPanel.add(sddsTimeStampTextField);
      sddsTimeStampPanel.add(new JLabel("s"));
      sddsInputPanel.add(sddsTimeStampPanel);

      final JPanel        inputFrameCounterPanel = new JPanel();
      inputFrameCounterPanel.add(new JLabel("Input frame counter:"));
      inputFrameCounterTextField = new JTextField(15);
      inputFrameCounterTextField.setHorizontalAlignment(JTextField.RIGHT);
      inputFrameCounterTextField.setEditable(false);
      inputFrameCounterPanel.add(inputFrameCounterTextField);
      sddsInputPanel.add(inputFrameCounterPanel);

      final JPanel        statusRefreshPanel = new JPanel();
      final JButton       refreshButton = new JButton(new ImageIcon(
              "pic/refresh.gif"));
      // A fixed small size keeps the icon-only button from being stretched by the panel.
      refreshButton.setPreferredSize(new java.awt.Dimension(25, 30));
      refreshButton.setToolTipText("Refresh status fields");
      statusRefreshPanel.add(refreshButton);
      sddsInputPanel.add(statusRefreshPanel);
      // Re-queries only the three status groups shown on this tab. Control fields and the other
      // status entries stay as they are.
      refreshButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          getInputSamplingRate();
          getSddsTimeStamp();
          getInputFrameCounter();
        }
      });

      // =====================================
      // create panels placed in the demodPanel
      // =====================================
      demodPanel.setLayout(new GridLayout(0, 2));

      final JPanel        iCodePanel = new JPanel();
      iCodePanel.add(new JLabel("I-code:"));
      // Holds an octal code of up to 11 bits; getICode and setICode convert between this text and
      // creg[1] and creg[2].
      iCodeTextField = new JTextField(5);
      iCodeTextField.setHorizontalAlignment(JTextField.RIGHT);
      iCodeTextField.setToolTipText("Return Mode 2 PN code for I-code");
      iCodePanel.add(iCodeTextField);
      iCodePanel.add(new JLabel("Octal"));
      demodPanel.add(iCodePanel);

      final JPanel        qCodePanel = new JPanel();
      qCodePanel.add(new JLabel("Q-code:"));
      qCodeTextField = new JTextField(5);
      qCodeTextField.setHorizontalAlignment(JTextField.RIGHT);
      qCodeTextField.setToolTipText("Return Mode 2 PN code for Q-code");
      qCodePanel.add(qCodeTextField);
      qCodePanel.add(new JLabel("Octal"));
      demodPanel.add(qCodePanel);

      final JPanel        chipRatePanel = new JPanel();
      chipRatePanel.add(new JLabel("Chip rate:"));
      chipRateTextField = new JTextField(10);
      chipRateTextField.setHorizontalAlignment(JTextField.RIGHT);
      // Editable; setChipRate reads it back, quantises it to the 0.0291 Hz step and writes the
      // rounded value back into the field.
      chipRatePanel.add(chipRateTextField);
      chipRatePanel.add(new JLabel("Chips/s"));
      demodPanel.add(chipRatePanel);

      final JPanel        iSymbolRatePanel = new JPanel();
      iSymbolRatePanel.add(new JLabel("I-channel symbol rate:"));
      iSymbolRateTextField = new JTextField(10);
      iSymbolRateTextField.setHorizontalAlignment(JTextField.RIGHT);
      iSymbolRatePanel.add(iSymbolRateTextField);
      iSymbolRatePanel.add(new JLabel("Symbols/s"));
      demodPanel.add(iSymbolRatePanel);

      final JPanel        qSymbolRatePanel = new JPanel();
      qSymbolRatePanel.add(new JLabel("Q-channel symbol rate:"));
      qSymbolRateTextField = new JTextField(10);
      qSymbolRateTextField.setHorizontalAlignment(JTextField.RIGHT);
      qSymbolRatePanel.add(qSymbolRateTextField);
      qSymbolRatePanel.add(new JLabel("Symbols/s"));
      demodPanel.add(qSymbolRatePanel);

      final JPanel        centerFrequencyPanel = new JPanel();
      centerFrequencyPanel.add(new JLabel("Input center frequency:"));
      demodPanel.add(centerFrequencyPanel);
      centerFrequencyTextField = new JTextField(9);
      centerFrequencyTextField.setHorizontalAlignment(JTextField.RIGHT);
      centerFrequencyPanel.add(centerFrequencyTextField);
      centerFrequencyPanel.add(new JLabel("Hz"));

      final JPanel        freqAcqRangePanel = new JPanel();
      freqAcqRangePanel.add(new JLabel("Frequency acquisition range:"));
      // Editable, but on apply the value is reduced to a multiple count in creg[25] and the field
      // is overwritten with the value derived from that count.
      freqAcqRangeTextField = new JTextField(10);
      freqAcqRangeTextField.setHorizontalAlignment(JTextField.RIGHT);
      freqAcqRangePanel.add(freqAcqRangeTextField);
      freqAcqRangePanel.add(new JLabel("Hz"));
      demodPanel.add(freqAcqRangePanel);

      final JPanel        demodOptionsPanel1 = new JPanel();
      spectrumInversionCheckBox = new JCheckBox("Spectrum inversion");
      demodOptionsPanel1.add(spectrumInversionCheckBox);
      demodPanel.add(demodOptionsPanel1);

      final JPanel        modulationPanel = new JPanel();
      modulationPanel.add(new JLabel("Modulation:"));
      // The item order is part of the register mapping: index 0, 1 and 2 correspond to the
      // modulation bits set in set_creg26 and decoded in get_creg26.
      modulationComboBox = new JComboBox();
      modulationPanel.add(modulationComboBox);
      demodPanel.add(modulationPanel);
      final String modulationOptions[] = { "BPSK",
              "SQPN independent I/Q symbol rates",
              "SQPN identical I/Q symbol rates" };

      for (int i = 0; i < modulationOptions.length; i++) {
        modulationComboBox.addItem(modulationOptions[i]);
      }
      modulationComboBox.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          if (modulationComboBox.getSelectedIndex() == 0) {
            qSymbolRateTextField.setEditable(false);
            qSymbolRateTextField.setText("");
          } else if (modulationComboBox.getSelectedIndex() == 1) {
            qSymbolRateTextField.setEditable(true);
          } else {
            qSymbolRateTextField.setEditable(true);
            qSymbolRateTextField.setText(iSymbolRateTextField.getText());
          }
        }
      });

      final JPanel        encodingPanel = new JPanel();
      encodingPanel.add(new JLabel("Encoding:"));
      encodingComboBox = new JComboBox();
      encodingPanel.add(encodingComboBox);
      demodPanel.add(encodingPanel);
      // Index 1 to 4 map to encoding field values 0x00, 0x08, 0x10 and 0x20 in bits 3 to 5 of
      // creg[26]. Index 0 is what get_creg26 shows for any other field value.
      final String encodingOptions[] = { "Undefined", "NRZ-L", "NRZ-M",
              "NRZ-S", "Biphase-L" };
      for (int i = 0; i < encodingOptions.length; i++) {
        encodingComboBox.addItem(encodingOptions[i]);
      }

      // Populate outputPanel
      outputPanel.setLayout(new GridLayout(0, 2));
      final JPanel        IPAddress2Panel = new JPanel();
      IPAddress2Panel.add(new JLabel("Static IP address:"));
      outputPanel.add(IPAddress2Panel);
      IPaddress2Field = new IPAddressTextFieldCollection("IP address", false);
      IPAddress2Panel.add(IPaddress2Field);

      final JPanel        subnetMaskPanel = new JPanel();
      subnetMaskPanel.add(new JLabel("Subnet mask:"));
      outputPanel.add(subnetMaskPanel);
      subnetMaskField = new IPAddressTextFieldCollection("IP address", false);
      subnetMaskPanel.add(subnetMaskField);

      final JPanel        gatewayAddrPanel = new JPanel();
      gatewayAddrPanel.add(new JLabel("Gateway address:"));
      outputPanel.add(gatewayAddrPanel);
      gatewayAddrField = new IPAddressTextFieldCollection("IP address", false);
      gatewayAddrPanel.add(gatewayAddrField);

      // The blank label fills one grid cell, which puts the destination address and port on the
      // same row. The rows are: static address and mask; gateway and blank; destination address
      // and port.
      outputPanel.add(new JLabel(" "));
      final JPanel        destIPPanel = new JPanel();
      destIPPanel.add(new JLabel("Destination IP address:"));
      outputPanel.add(destIPPanel);
      destIPField = new IPAddressTextFieldCollection("IP address", false);
      destIPPanel.add(destIPField);

      final JPanel        destPortPanel = new JPanel();
      destPortPanel.add(new JLabel("destination port:"));
      destPortTextField = new JTextField(5);
      destPortTextField.setHorizontalAlignment(JTextField.RIGHT);
      destPortPanel.add(destPortTextField);
      outputPanel.add(destPortPanel);

      // =====================================
      // create panels placed in the generalPanel
      // =====================================
      final JPanel generalPanel = new JPanel();
      generalPanel.setLayout(new GridLayout(0, 2));
      generalPanel.setBorder(new TitledBorder(new EtchedBorder(), "General"));

      // ================================================================================================

      // Create a panel to place the buttons in at the bottom.
      final JPanel        buttonPanel = new JPanel();
      // Buttons are centred with 10-pixel gaps and appear in the order they are added.
      buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
      mainPanel.add(buttonPanel);

      // The following is the Restore Default button.
      final JButton       defaultButton = new JButton("Restore Default");
      defaultButton.setPreferredSize(new java.awt.Dimension(120, 30));
      buttonPanel.add(defaultButton);
      // Asks for confirmation first; on No nothing changes.
      defaultButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          messageToBeDisplayedRaw = "This action will erase the current configuration. Continue?";
          errorDialogTitle = "Confirm resetting to default configuration";
          final int optionDialogResponse = JOptionPane
                  .showConfirmDialog(basicSettingsDialog, messageToBeDisplayedRaw,
                          errorDialogTitle, JOptionPane.YES_NO_OPTION);

          // Depending on the user choice, either reset to default configuration
          // or
          // simply do nothing.
          if (optionDialogResponse == JOptionPane.YES_OPTION) {
            // The defaults only replace creg; the refresh then redraws every widget from creg and
            // also re-reads the status registers.
            resetDefaultConfig();
            refreshBasicSettingsDialog();
          }
        }
      });

      final int buttonSize_horiz_int = 75;

      // The following is the 'Apply' button.
      final JButton       applyButton = new JButton("Apply");
      applyButton.setPreferredSize(new java.awt.Dimension(buttonSize_horiz_int,
              30));
      buttonPanel.add(applyButton);

      applyButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          // The static MainFrame flag is set here and cleared in the worker's finished callback. A
          // click that arrives while any guarded worker is running is dropped, not queued.
          if (MainFrame.aButtonIsAlreadyPressed == false) {
            MainFrame.aButtonIsAlreadyPressed = true;
            final SwingWorker swingWorker = new SwingWorker() {

              @Override
              public Object construct() {
                // Runs the whole validate-and-write chain inside the worker's construct method
                // rather than directly in the click handler.
                settingsExecute(false);
                // 'false' indicates to stay in the
                // Basic settings dialog.
                return "";
              }

              @Override
              public void finished() {
                MainFrame.aButtonIsAlreadyPressed = false;
              }
            };
            swingWorker.start();
          }
        } // End of actionPerformed method.
      });

      // The following is the 'Ok' button.
      final JButton       okButton = new JButton("Ok");
      okButton.setPreferredSize(new java.awt.Dimension(buttonSize_horiz_int,
              30));
      buttonPanel.add(okButton);
      okButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          if (MainFrame.aButtonIsAlreadyPressed == false) {
            MainFrame.aButtonIsAlreadyPressed = true;
            final SwingWorker swingWorker = new SwingWorker() {
              @Override
              public Object construct() {
                // Ok hides the dialog only when every setter succeeds; otherwise it stays open on
                // the field that failed.
                settingsExecute(true);
                // 'true' indicates that the Basic settings
                // dialog is to be hidden.
                return "";
              }

              @Override
              public void finished() {
                MainFrame.aButtonIsAlreadyPressed = false;
              }
            };
            swingWorker.start();
          }
        } // End of actionPerformed method.
      });

      // The following is the 'advance' button.
      final JButton       advanceButton = new JButton("Advanced");
      advanceButton.setPreferredSize(new java.awt.Dimension(
              buttonSize_horiz_int, 30));
      buttonPanel.add(advanceButton);
      advanceButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          if (MainFrame.aButtonIsAlreadyPressed == false) {
            MainFrame.aButtonIsAlreadyPressed = true;
            final SwingWorker swingWorker = new SwingWorker() {
              @Override
              public Object construct() {
                // Call the advanced...settings dialog
                // of the current module.
                SetupTree.treeNodeArray[SetupTree
                        .getAddressOfSelectedNode() - 1]
                        .createAndShowSettingsDialog();
                // Tree addresses start at 1 while treeNodeArray starts at 0, so the advanced
                // dialog above comes from the entry at the address minus 1; the basic dialog is
                // then closed.
                closeAndDisposeBasicSettingsDialog();
                return "";
              }

              @Override
              public void finished() {
                MainFrame.aButtonIsAlreadyPressed = false;
              }
            };
            swingWorker.start();
          }
        } // End of actionPerformed method.
      });

      // The following is the 'Cancel' button.
      final JButton       cancelButton = new JButton("Cancel");
      cancelButton.setPreferredSize(new java.awt.Dimension(buttonSize_horiz_int,
              30));
      buttonPanel.add(cancelButton);
      cancelButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          // Hides without writing anything. Because the next open rereads registers and refreshes
          // all widgets, unapplied edits are lost.
          basicSettingsDialog.setVisible(false);
        }
      });
      // Packing after all components are added sizes the dialog to their preferred sizes, which
      // the centring below depends on.
      basicSettingsDialog.pack(); // Make the panel large enough to hold all
      // the components
      basicSettingsDialog.setResizable(true);

      // Position COM block settings dialog roughly at the center of computer
      // monitor screen
      final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centring example: a 1920 by 1080 screen and a 600 by 400 dialog give x = 660 and y = 340.
      final int x = (int) ((screenSize.getWidth() - basicSettingsDialog
              .getWidth()) / 2);
      final int y = (int) ((screenSize.getHeight() - basicSettingsDialog
              .getHeight()) / 2);
      basicSettingsDialog.setLocation(x, y);
    }
    // Get all the control register first
    getAllControlRegs();

    // Runs on every open, not only the first, so the widgets match the freshly read control
    // registers.
    refreshBasicSettingsDialog();
    basicSettingsDialog.setVisible(true);
  }

  // <settingsExecute>=========================================
  /*
   * This method defines actions to be performed when the Basic Settings OK or
   * Apply button is pressed. 1. retrieves the information in the parameters
   * JPanel 2. issues the appropriate commands to execute the settings selected.
   * 3. updates the visible status of user-accessible elements of the dialog.
   */
  private void settingsExecute(final boolean okWasPressed) {
    final int status = storeSettingInVelnoTor();
    // A zero means a setter has already reported the problem and moved focus to the field, so
    // nothing more is done here and the dialog stays visible.
    if (status > 0) {
      if (okWasPressed) {
        basicSettingsDialog.setVisible(false);
      } else {
        // After Apply the dialog stays open and focus returns to the chip rate field.
        chipRateTextField.requestFocus();
      }
    }

  } // </settingsExecute>========================================

  // <refreshBasicSettingsDialog>================================================
  private int refreshBasicSettingsDialog() {

    // Status registers are read first so the MAC address built from sreg[30] to sreg[35] is
    // current.
    getAllStatusRegs();

    get_creg0();
    getIPAddress1();
    getMacAddr();
    getInputSamplingRate();
    getSddsTimeStamp();
    getInputFrameCounter();
    getICode();
    getQCode();
    getChipRate();
    // Must come before getFreqAcqRange, which multiplies by the iSymbolRate_double that this call
    // sets.
    getISymbolRate();
    getQSymbolRate();
    getCenterFrequency();
    getFreqAcqRange();
    // Setting the modulation index fires the combo box action listener. That is why this runs
    // after getQSymbolRate: BPSK then blanks the Q field, and the identical-rates choice copies
    // the I-rate text into it.
    get_creg26();
    getIPAddress2();
    getSubnetMask();
    getGatewayAddr();
    getDestIP();
    getDestPort();
    basicSettingsDialog.repaint();
    return 1;
  }

  // =============================================================================

  private int storeSettingInVelnoTor() {
    // Each setter returns 1 on success or 0 after reporting an error. The nesting stops at the
    // first 0, and registers written by earlier setters remain written.
    int status = 1;
    if (status > 0) {
      status = set_creg0();
      if (status > 0) {
        status = setIPAddress1();
        if (status > 0) {
          status = setICode();
          if (status > 0) {
            status = setQCode();
            if (status > 0) {
              // The chip rate must be stored before either symbol rate, because the spreading
              // factors are computed from chipRate_double.
              status = setChipRate();
              if (status > 0) {
                status = setISymbolRate();
                if (status > 0) {
                  status = setQSymbolRate();
                  if (status > 0) {
                    status = setCenterFrequency();
                    if (status > 0) {
                      status = setFreqAcqRange();
                      if (status > 0) {
                        status = set_creg26();
                        if (status > 0) {
                          // Not driven by any widget; it only masks creg[28] and writes it.
                          status = set_creg28();
                          if (status > 0) {
                            status = setIPAddress2();
                            if (status > 0) {
                              status = setSubnetMask();
                              if (status > 0) {
                                status = setGatewayAddr();
                                if (status > 0) {
                                  status = setDestIP();
                                  if (status > 0) {
                                    status = setDestPort();
                                    // Register 50 is written once more from creg[50] whatever
                                    // setDestPort returned; when that call failed, creg[50] still
                                    // holds its earlier value.
                                    final String reg_hex = String
                                            .format("%02X", creg[50]);
                                    Comms.setRegister(addressString, "50",
                                            reg_hex);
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
      }
    }
    // The result is 1 only when every setter in the chain returned 1; otherwise it is the 0 from
    // the first setter that failed.
    return status;
  }

  // =============================================================================

  private void resetDefaultConfig() {
    // This changes only the local copy. Nothing reaches the block until Apply or Ok runs
    // storeSettingInVelnoTor.
    creg[0] = 0;
    creg[1] = 0x12;
    creg[2] = 5;
    creg[3] = 155;
    creg[4] = 7;
    creg[5] = 65;
    creg[6] = 167;
    creg[7] = 77;
    creg[8] = 6;
    creg[9] = 45;
    creg[10] = 62;
    creg[11] = 5;
    creg[12] = 0;
    creg[13] = 0;
    creg[14] = 0;
    creg[15] = 0;
    creg[16] = 0;
    creg[17] = 0x34;
    creg[18] = 1;
    creg[19] = 0;
    creg[20] = 0;
    creg[21] = 0;
    creg[22] = 0;
    creg[23] = 0;
    creg[24] = 0;
    creg[25] = 0;
    creg[26] = 0;
    creg[27] = 0;
    creg[28] = 9;
    // Entry 29 is the only index this method leaves as it was.
    creg[30] = 0;
    creg[31] = 0;
    creg[32] = 1;
    creg[33] = 0;
    creg[34] = 0;
    creg[35] = 0;
    creg[36] = 0;
    // getAllControlRegs tests creg[37] for zero to decide whether to load these defaults in
    // simulation mode, so a nonzero first octet here means later opens keep the edited copy.
    creg[37] = 172;
    creg[38] = 16;
    creg[39] = 1;
    creg[40] = 1;
    creg[41] = 172;
    creg[42] = 16;
    creg[43] = 1;
    creg[44] = 2;
    creg[45] = 172;
    creg[46] = 16;
    creg[47] = 1;
    creg[48] = 68;
    creg[49] = 1;
    // The default port bytes combine as 0x0401, which is 1025, just inside the range that
    // setDestPort accepts.
    creg[50] = 4;
    creg[51] = 255;
    creg[52] = 255;
    creg[53] = 255;
    creg[54] = 0;
    creg[55] = 172;
    creg[56] = 16;
    creg[57] = 1;
    creg[58] = 3;
  }

  /**
   * Fills creg from the block, or from the defaults in simulation mode, before the widgets are
   * refreshed.
   */
  private void getAllControlRegs() {
    // In simulation mode no query is made, and an already filled copy is kept across opens.
    if (UserPreferences.getCommSimIsSelectedByDefault()) {
      if (creg[37] == 0) {
        // Load only if the IP address 1 currently loaded is 0
        resetDefaultConfig();
      }

    } else {
      // Asks for all creg.length registers starting at register 0 in one query; the reply is a
      // string of two hex digits per register.
      final String reg_hex = Comms.queryMultipleRegister(addressString,
              creg.length, 0);
      // An empty reply leaves every entry of creg unchanged.
      if (reg_hex.length() != 0) {

        // The loop runs over the reply, not over creg. A short reply fills only the leading
        // entries, and a pair that fails to parse leaves its entry unchanged. Example: "1A2B" sets
        // creg[0] = 0x1A and creg[1] = 0x2B.
        for (int i = 0; i < reg_hex.length() / 2; i++) {

          try {
            creg[i] = Integer.parseInt(reg_hex.substring(i * 2, (i + 1) * 2),
                    16);
          } catch (final Exception e) {
          }
        }
      }

    }

  }

  /**
   * Same two-hex-digit decoding as getAllControlRegs, but with no simulation branch: it always
   * queries.
   */
  private void getAllStatusRegs() {
    final String reg_hex = Comms.queryMultipleStatusRegister(addressString,
            sreg.length, 0);
    if (reg_hex.length() != 0) {

      for (int i = 0; i < reg_hex.length() / 2; i++) {

        try {
          sreg[i] = Integer.parseInt(reg_hex.substring(i * 2, (i + 1) * 2), 16);
        } catch (final Exception e) {
        }
      }
    }

  }

  /**
   * Register numbers go to Comms as two decimal digits (5 becomes "05") while the reply is parsed
   * as hexadecimal. An empty or unparsable reply leaves sreg unchanged.
   */
  private void getStatusReg(final int regno_int) {

    final String regno = String.format("%02d", regno_int);
    final String reg_hex = Comms.queryStatusRegister(addressString, regno);
    if (reg_hex.length() != 0) {
      try {
        sreg[regno_int] = Integer.parseInt(reg_hex, 16);
      } catch (final Exception e) {
      }
    }
  }

  private void get_creg0() {
    // Only bit 0 is tested, so other bits of creg[0] do not affect the choice.
    if ((creg[0] & 0x01) == 1) {
      jrb1.setSelected(true);
    } else {
      jrb2.setSelected(true);
    }
  }

  public void getIPAddress1() {
    final String ipAddress = String.format("%d.%d.%d.%d", creg[37], creg[38],
            creg[39], creg[40]);
    IPaddress1Field.setIPAddress(ipAddress);
    // All four octet fields are made editable on every refresh.
    IPaddress1Field.textField1.setEditable(true);
    IPaddress1Field.textField2.setEditable(true);
    IPaddress1Field.textField3.setEditable(true);
    IPaddress1Field.textField4.setEditable(true);
  }

  public void getMacAddr() {
    // Six status bytes, each as two uppercase hex digits, joined by colons, for example
    // 0A:1B:2C:3D:4E:5F.
    macAddrTextField.setText(String.format("%02X:%02X:%02X:%02X:%02X:%02X",
            sreg[30], sreg[31], sreg[32], sreg[33], sreg[34], sreg[35]));
  }

  private void getInputSamplingRate() {
    if (!UserPreferences.getCommSimIsSelectedByDefault()) {
      String regno = String.format("%02d", 9);
      String reg_hex = Comms.queryStatusRegister(addressString, regno);
      // Status registers 10 to 13 hold the rate word. The first empty reply returns at once,
      // leaving the field showing its previous text.
      for (int i = 10; i < 14; i++) {
        regno = String.format("%02d", i);
        reg_hex = Comms.queryStatusRegister(addressString, regno);
        if (reg_hex.length() != 0) {
          try {
            sreg[i] = Integer.parseInt(reg_hex, 16);
          } catch (final Exception e) {
          }
        } else {
          return;
        }
      }
      // Only the low 4 bits of sreg[13] are used, giving a 28-bit word assembled most significant
      // byte first. Example: 0x0C, 0xCC, 0xCC, 0xCD gives 214748365, which times 0.0291 Hz is
      // 6250000.006.
      int isr = (sreg[13] & 0x0f);
      isr = ((int) (isr << 8)) | (sreg[12] & 0xff);
      isr = ((int) (isr << 8)) | (sreg[11] & 0xff);
      isr = ((int) (isr << 8)) | (sreg[10] & 0xff);
      isr_double = isr * (frequency_reference_double / Math.pow(2.0, 32.0));
    } else {
      // In simulation mode the rate is a fixed value and no registers are queried.
      isr_double = 6250000;
    }

    inputSamplingRateTextField.setText(df.format(isr_double));
  }

  private void getSddsTimeStamp() {
    long sts = 0;
    String regno = "";

    // Reads status registers 14 to 21, which hold the time stamp least significant byte first; any
    // empty reply aborts without updating the field.
    for (int i = 14; i < 22; i++) {
      regno = String.format("%02d", i);
      final String reg_hex = Comms.queryStatusRegister(addressString, regno);
      if (reg_hex.length() != 0) {
        try {
          sreg[i] = Integer.parseInt(reg_hex, 16);
        } catch (final Exception e) {
        }
      } else {
        return;
      }
    }
    // Walks from the top byte down, shifting 8 bits each step. Example: sreg[14] = 0xE8, sreg[15]
    // = 0x03 and the rest 0 give 1000.
    for (int i = 21; i > 13; i--) {
      sts = (sts << 8) | (sreg[i] & 0xff);
    }
    // The count is in thousandths of a second: 1000 displays as "1" and 1234 as "1.234".
    final double sts_double = sts / 1000.0;
    sddsTimeStampTextField.setText(df.format(sts_double));
  }

  private void getInputFrameCounter() {
    long ifc = 0;
    String regno = "";

    // Status registers 22 to 25 hold a 32-bit counter, least significant byte first; an empty
    // reply stops the update.
    for (int i = 22; i < 26; i++) {
      regno = String.format("%02d", i);
      final String reg_hex = Comms.queryStatusRegister(addressString, regno);
      if (reg_hex.length() != 0) {
        try {
          sreg[i] = Integer.parseInt(reg_hex, 16);
        } catch (final Exception e) {
        }
      } else {
        return;
      }
    }
    for (int i = 25; i > 21; i--) {
      // Accumulating into a long keeps the full 32-bit range non-negative. Example: 0x10 in
      // sreg[22] and 0x27 in sreg[23] give 10000.
      ifc = (ifc << 8) | (sreg[i] & 0xff);
    }
    inputFrameCounterTextField.setText("" + ifc);
  }

  private void getICode() {
    // The code is 11 bits: the low 3 bits of creg[2] above the 8 bits of creg[1]. Example: 0x03
    // and 0xFF give 1023, shown in octal as "1777".
    int iCode = (creg[2] & 0x07);
    iCode = ((int) (iCode << 8)) | (creg[1] & 0xff);
    String iCode_oct = Integer.toOctalString(iCode);
    // Passed through zeroPadNumber with width 3 before display.
    iCode_oct = MiscUsefulMethods.zeroPadNumber(iCode_oct, 3);
    iCodeTextField.setText(iCode_oct);
  }

  private void getQCode() {
    int qCode = (creg[4] & 0x07);
    qCode = ((int) (qCode << 8)) | (creg[3] & 0xff);
    String qCode_oct = Integer.toOctalString(qCode);
    qCode_oct = MiscUsefulMethods.zeroPadNumber(qCode_oct, 3);
    qCodeTextField.setText(qCode_oct);
  }

  private void getChipRate() {
    // The word is creg[5] to creg[8], least significant first. Example: 0x2F, 0xDD, 0x24, 0x06
    // give 0x0624DD2F = 103079215, displayed as 2999999.997.
    int cr = creg[8] & 0xff;
    cr = ((int) (cr << 8)) | (creg[7] & 0xff);
    cr = ((int) (cr << 8)) | (creg[6] & 0xff);
    cr = ((int) (cr << 8)) | (creg[5] & 0xff);

    chipRate_double = cr * (frequency_reference_double / Math.pow(2.0, 32.0));
    chipRateTextField.setText(df.format(chipRate_double));
  }

  private void getISymbolRate() {
    int sr = creg[12] & 0xff;
    sr = ((int) (sr << 8)) | (creg[11] & 0xff);
    sr = ((int) (sr << 8)) | (creg[10] & 0xff);
    sr = ((int) (sr << 8)) | (creg[9] & 0xff);
    iSymbolRate_double = sr * (frequency_reference_double / Math.pow(2.0, 32.0));
    iSymbolRateTextField.setText(df.format(iSymbolRate_double));
  }

  private void getQSymbolRate() {
    int sr = creg[16] & 0xff;
    sr = ((int) (sr << 8)) | (creg[15] & 0xff);
    sr = ((int) (sr << 8)) | (creg[14] & 0xff);
    sr = ((int) (sr << 8)) | (creg[13] & 0xff);
    qSymbolRate_double = sr * (frequency_reference_double / Math.pow(2.0, 32.0));
    qSymbolRateTextField.setText(df.format(qSymbolRate_double));
  }

  private void getCenterFrequency() {
    // The word is creg[21] to creg[24]. A top byte of 0xFF makes the int negative, so negative
    // frequencies written by setCenterFrequency read back negative.
    int cf = creg[24] & 0xff;
    cf = ((int) (cf << 8)) | (creg[23] & 0xff);
    cf = ((int) (cf << 8)) | (creg[22] & 0xff);
    cf = ((int) (cf << 8)) | (creg[21] & 0xff);
    final double centerFrequency_double = cf
            * (frequency_reference_double / Math.pow(2.0, 32.0));
    centerFrequencyTextField.setText(df.format(centerFrequency_double));
  }

  private void getFreqAcqRange() {
    freqAcqRange_double =
            (creg[25] * (iSymbolRate_double / 4.0)) + (0.22 * iSymbolRate_double);
    freqAcqRangeTextField.setText(df.format(freqAcqRange_double));
  }

  private void get_creg26() {

    // Bit 0 is spectrum inversion.
    if ((creg[26] & 0x01) == 0) {
      spectrumInversionCheckBox.setSelected(false);
    } else {
      spectrumInversionCheckBox.setSelected(true);
    }

    // Bit 1 clear means BPSK; with bit 1 set, bit 2 chooses between the independent (clear) and
    // identical (set) I/Q rate options.
    if ((creg[26] & 0x02) == 0) {
      this.modulationComboBox.setSelectedIndex(0);
    } else {
      if ((creg[26] & 0x04) == 0) {
        this.modulationComboBox.setSelectedIndex(1);
      } else {
        this.modulationComboBox.setSelectedIndex(2);
      }
    }

    // Bits 3 to 5 form the encoding field. Only 0x00, 0x08, 0x10 and 0x20 have named entries, and
    // any other combination selects "Undefined".
    if ((creg[26] & 0x38) == 0x00) {
      this.encodingComboBox.setSelectedIndex(1); // NRZ-L
    } else {
      if ((creg[26] & 0x38) == 0x08) {
        this.encodingComboBox.setSelectedIndex(2); // NRZ M
      } else {
        if ((creg[26] & 0x38) == 0x10) {
          this.encodingComboBox.setSelectedIndex(3); // NRZ S
        } else {
          if ((creg[26] & 0x38) == 0x20) {
            this.encodingComboBox.setSelectedIndex(4); // Biphase-L
          } else {
            this.encodingComboBox.setSelectedIndex(0); // Undefined
          }
        }
      }
    }
  }

  public void getIPAddress2() {
    // Same rendering as getIPAddress1, using creg[41] to creg[44].
    final String ipAddress = String.format("%d.%d.%d.%d", creg[41], creg[42],
            creg[43], creg[44]);

    IPaddress2Field.setIPAddress(ipAddress);
    IPaddress2Field.textField1.setEditable(true);
    IPaddress2Field.textField2.setEditable(true);
    IPaddress2Field.textField3.setEditable(true);
    IPaddress2Field.textField4.setEditable(true);
  }

  public void getSubnetMask() {
    // The mask octets are creg[51] to creg[54], shown in dotted form.
    final String ipAddress = String.format("%d.%d.%d.%d", creg[51], creg[52],
            creg[53], creg[54]);
    subnetMaskField.setIPAddress(ipAddress);
    subnetMaskField.textField1.setEditable(true);
    subnetMaskField.textField2.setEditable(true);
    subnetMaskField.textField3.setEditable(true);
    subnetMaskField.textField4.setEditable(true);
  }

  public void getGatewayAddr() {
    // The gateway octets are creg[55] to creg[58].
    final String ipAddress = String.format("%d.%d.%d.%d", creg[55], creg[56],
            creg[57], creg[58]);
    gatewayAddrField.setIPAddress(ipAddress);
    gatewayAddrField.textField1.setEditable(true);
    gatewayAddrField.textField2.setEditable(true);
    gatewayAddrField.textField3.setEditable(true);
    gatewayAddrField.textField4.setEditable(true);
  }

  public void getDestIP() {
    // The destination octets are creg[45] to creg[48].
    final String ipAddress = String.format("%d.%d.%d.%d", creg[45], creg[46],
            creg[47], creg[48]);
    destIPField.setIPAddress(ipAddress);
    destIPField.textField1.setEditable(true);
    destIPField.textField2.setEditable(true);
    destIPField.textField3.setEditable(true);
    destIPField.textField4.setEditable(true);
  }

  public void getDestPort() {
    // creg[50] is the high byte and creg[49] the low byte. Example: 0x13 and 0x88 give 5000.
    int destPort = creg[50] & 0xff;
    destPort = ((int) (destPort << 8)) | (creg[49] & 0xff);
    destPortTextField.setText("" + destPort);
  }

  // =============================================================================
  private int set_creg0() {
    // Only bit 0 changes, so any other bits read from the block are written back as they were.
    if (jrb1.isSelected()) {
      // UDP input is selected
      creg[0] |= 0x01;
    } else {
      // TCP input is selected
      creg[0] &= ~0x01;
    }
    // Values go out as two uppercase hex digits, while register numbers are written as decimal
    // strings such as "00".
    final String reg_hex = String.format("%02X", creg[0]);
    Comms.setRegister(addressString, "00", reg_hex);
    return 1;
  }

  private int setIPAddress1() {
    try {
      // Each octet is parsed and sent before the next one is read. A bad third octet therefore
      // leaves the first two already written, and 0 is returned after a message. There is no check
      // that an octet lies within 0 to 255.
      creg[37] = Integer.parseInt(IPaddress1Field.getTextField1());
      String reg_hex = String.format("%02X", creg[37]);
      Comms.setRegister(addressString, "37", reg_hex);
      creg[38] = Integer.parseInt(IPaddress1Field.getTextField2());
      reg_hex = String.format("%02X", creg[38]);
      Comms.setRegister(addressString, "38", reg_hex);
      creg[39] = Integer.parseInt(IPaddress1Field.getTextField3());
      reg_hex = String.format("%02X", creg[39]);
      Comms.setRegister(addressString, "39", reg_hex);
      creg[40] = Integer.parseInt(IPaddress1Field.getTextField4());
      reg_hex = String.format("%02X", creg[40]);
      Comms.setRegister(addressString, "40", reg_hex);

      return 1;
    } catch (final NumberFormatException ex) {
      messageToBeDisplayedRaw = "Please enter a number in every IP address field";
      errorDialogTitle = "Invalid IP address";
      JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
    }
    return 0;
  }

  private int setICode() {
    int iCode_int;

    try {
      // Parsed in base 8, so digits 8 or 9, a blank field or other text raise
      // NumberFormatException. Example: "1777" parses to 1023.
      iCode_int = Integer.parseInt(iCodeTextField.getText().toUpperCase(), 8);
    } catch (final NumberFormatException e) {
      // Display message indicating problem found.
      messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
      errorDialogTitle = "Illegal octal value";
      JOptionPane.showMessageDialog(basicSettingsDialog,
              messageToBeDisplayedRaw, errorDialogTitle,
              JOptionPane.ERROR_MESSAGE);
      // Notify calling module of failure
      iCodeTextField.grabFocus();
      iCodeTextField.selectAll();
      return 0;
    }
    // 2047 is octal 3777, the largest value that fits the 11 bits split across creg[1] and
    // creg[2].
    if ((iCode_int > 2047) || (iCode_int < 0)) {
      messageToBeDisplayedRaw = "Please select a value less than o3777";
      errorDialogTitle = "Out of range";
      JOptionPane.showMessageDialog(basicSettingsDialog,
              messageToBeDisplayedRaw, errorDialogTitle,
              JOptionPane.ERROR_MESSAGE);
      iCodeTextField.grabFocus();
      iCodeTextField.selectAll();
      return 0;
    }
    // Example: 1023 stores creg[1] = 0xFF and creg[2] = 0x03, written as "FF" and "03".
    creg[1] = iCode_int & 0xFF;
    creg[2] = (iCode_int >> 8) & 0x07;
    String reg_hex = String.format("%02X", creg[1]);
    Comms.setRegister(addressString, "01", reg_hex);
    reg_hex = String.format("%02X", creg[2]);
    Comms.setRegister(addressString, "02", reg_hex);
    return 1;
  }

  private int setQCode() {
    int qCode_int;

    try {
      // Same octal parsing and 11-bit limit as setICode, but stored in creg[3] and creg[4].
      qCode_int = Integer.parseInt(qCodeTextField.getText().toUpperCase(), 8);
    } catch (final NumberFormatException e) {
      // Display message indicating problem found.
      messageToBeDisplayedRaw = "Please select a code in octal between 0 and 7777.";
      errorDialogTitle = "Illegal octal value";
      JOptionPane.showMessageDialog(basicSettingsDialog,
              messageToBeDisplayedRaw, errorDialogTitle,
              JOptionPane.ERROR_MESSAGE);
      // Notify calling module of failure
      qCodeTextField.grabFocus();
      qCodeTextField.selectAll();
      return 0;
    }
    if ((qCode_int > 2047) || (qCode_int < 0)) {
      messageToBeDisplayedRaw = "Please select a value less than o3777";
      errorDialogTitle = "Out of range";
      JOptionPane.showMessageDialog(basicSettingsDialog,
              messageToBeDisplayedRaw, errorDialogTitle,
              JOptionPane.ERROR_MESSAGE);
      qCodeTextField.grabFocus();
      qCodeTextField.selectAll();
      return 0;
    }
    creg[3] = qCode_int & 0xFF;
    creg[4] = (qCode_int >> 8) & 0x07;
    String reg_hex = String.format("%02X", creg[3]);
    Comms.setRegister(addressString, "03", reg_hex);
    reg_hex = String.format("%02X", creg[4]);
    Comms.setRegister(addressString, "04", reg_hex);
    return 1;
  }

  private int setChipRate() {
    int regs_int;

    try {
      // DecimalFormat.parse may stop at the first character it cannot use, so only text that does
      // not start with a number fails here.
      chipRate_double = df.parse(chipRateTextField.getText()).doubleValue();
    } catch (final Exception e) {
      messageToBeDisplayedRaw = "Error computing the chip rate";
      errorDialogTitle = "Chip rate invalid format";
      JOptionPane.showMessageDialog(basicSettingsDialog,
              messageToBeDisplayedRaw, errorDialogTitle,
              JOptionPane.ERROR_MESSAGE);
      // Notify calling module of failure
      chipRateTextField.grabFocus();
      chipRateTextField.selectAll();
      return 0;
    }

    // Only rates from 0 to 62000000 chips/s go on to be encoded.
    if ((chipRate_double < 0) || (chipRate_double > 62000000)) {
      messageToBeDisplayedRaw = "Please select a chip rate between 0 and 62 MChips/s";
      errorDialogTitle = "Chip rate Error";
      JOptionPane.showMessageDialog(basicSettingsDialog,
              messageToBeDisplayedRaw, errorDialogTitle,
              JOptionPane.ERROR_MESSAGE);
      chipRateTextField.grabFocus();
      chipRateTextField.selectAll();
      return 0;
    }
    // Converts the rate to a count of 0.0291 Hz steps. Example: 3000000 times 2^32 / 125000000 =
    // 103079215.104, which rounds to 103079215.
    regs_int =
            (int) Math.round((chipRate_double * Math.pow(2.0, 32.0))
                    / frequency_reference_double);
    // The field is rewritten with the rate that the rounded count actually gives: 2999999.997 in
    // the example. The user sees the quantised value.
    chipRate_double = regs_int * (frequency_reference_double / Math.pow(2.0, 32.0));
    chipRateTextField.setText(df.format(chipRate_double));
    // The bytes are stored least significant first: 103079215 = 0x0624DD2F gives creg[5..8] =
    // 0x2F, 0xDD, 0x24, 0x06.
    creg[5] = regs_int & 0xFF;
    creg[6] = (regs_int >> 8) & 0xFF;
    creg[7] = (regs_int >> 16) & 0xFF;
    creg[8] = (regs_int >> 24) & 0xFF;

    String reg_hex = String.format("%02X", creg[5]);
    Comms.setRegister(addressString, "05", reg_hex);
    reg_hex = String.format("%02X", creg[6]);
    Comms.setRegister(addressString, "06", reg_hex);
    reg_hex = String.format("%02X", creg[7]);
    Comms.setRegister(addressString, "07", reg_hex);
    reg_hex = String.format("%02X", creg[8]);
    Comms.setRegister(addressString, "08", reg_hex);
    return 1;
  }

  private int setISymbolRate() {
    int regs_int;

    try {
      iSymbolRate_double =
              df.parse(iSymbolRateTextField.getText()).doubleValue();
    } catch (final Exception e) {
      messageToBeDisplayedRaw = "Error computing the symbol rate";
      errorDialogTitle = "Symbol rate invalid format";
      JOptionPane.showMessageDialog(basicSettingsDialog,
              messageToBeDisplayedRaw, errorDialogTitle,
              JOptionPane.ERROR_MESSAGE);
      // Notify calling module of failure
      iSymbolRateTextField.grabFocus();
      iSymbolRateTextField.selectAll();
      return 0;
    }

    // The accepted range is 990 to 151000 symbols/s.
    if ((iSymbolRate_double < 990) || (iSymbolRate_double > 151000)) {
      messageToBeDisplayedRaw = "Please select a symbol rate between 1K and 150KSymbols/s";
      errorDialogTitle = "Symbol rate Error";
      JOptionPane.showMessageDialog(basicSettingsDialog,
              messageToBeDisplayedRaw, errorDialogTitle,
              JOptionPane.ERROR_MESSAGE);
      iSymbolRateTextField.grabFocus();
      iSymbolRateTextField.selectAll();
      return 0;
    }
    // Example: 10000 symbols/s gives 343597.38, which rounds to 343597, so the field then shows
    // 9999.989.
    regs_int =
            (int) Math.round((iSymbolRate_double * Math.pow(2.0, 32.0))
                    / frequency_reference_double);
    iSymbolRate_double =
            regs_int * (frequency_reference_double / Math.pow(2.0, 32.0));
    iSymbolRateTextField.setText(df.format(iSymbolRate_double));
    creg[9] = regs_int & 0xFF;
    creg[10] = (regs_int >> 8) & 0xFF;
    creg[11] = (regs_int >> 16) & 0xFF;
    creg[12] = (regs_int >> 24) & 0xFF;
    String reg_hex = String.format("%02X", creg[9]);
    Comms.setRegister(addressString, "09", reg_hex);
    reg_hex = String.format("%02X", creg[10]);
    Comms.setRegister(addressString, "10", reg_hex);
    reg_hex = String.format("%02X", creg[11]);
    Comms.setRegister(addressString, "11", reg_hex);
    reg_hex = String.format("%02X", creg[12]);
    Comms.setRegister(addressString, "12", reg_hex);

    // Spreading factor = chips per I-channel symbol
    int spreadingFactor;
    try {
      spreadingFactor = (int) (chipRate_double / iSymbolRate_double);
    } catch (final Exception e) {
      spreadingFactor = 0;
    }
    // 300 = 0x12C gives creg[17] = 0x2C and creg[18] = 0x01. The high part keeps only 5 bits, so
    // the stored factor is at most 13 bits (8191).
    creg[17] = spreadingFactor & 0xFF;
    creg[18] = (spreadingFactor >> 8) & 0x1F;
    reg_hex = String.format("%02X", creg[17]);
    Comms.setRegister(addressString, "17", reg_hex);
    reg_hex = String.format("%02X", creg[18]);
    Comms.setRegister(addressString, "18", reg_hex);

    return 1;
  }

  private int setQSymbolRate() {
    int regs_int;
    // With BPSK, the Q rate and Q spreading registers are left untouched, and the blank locked
    // field is never parsed.
    if (modulationComboBox.getSelectedIndex() == 0) {
      return 1;
    }
    try {
      qSymbolRate_double =
              df.parse(qSymbolRateTextField.getText()).doubleValue();
    } catch (final Exception e) {
      messageToBeDisplayedRaw = "Error computing the symbol rate";
      errorDialogTitle = "Symbol rate invalid format";
      JOptionPane.showMessageDialog(basicSettingsDialog,
              messageToBeDisplayedRaw, errorDialogTitle,
              JOptionPane.ERROR_MESSAGE);
      // Notify calling module of failure
      qSymbolRateTextField.grabFocus();
      qSymbolRateTextField.selectAll();
      return 0;
    }

    if ((qSymbolRate_double < 990) || (qSymbolRate_double > 151000)) {
      messageToBeDisplayedRaw = "Please select a symbol rate between 1K and 150KSymbols/s";
      errorDialogTitle = "Symbol rate Error";
      JOptionPane.showMessageDialog(basicSettingsDialog,
              messageToBeDisplayedRaw, errorDialogTitle,
              JOptionPane.ERROR_MESSAGE);
      qSymbolRateTextField.grabFocus();
      qSymbolRateTextField.selectAll();
      return 0;
    }
    regs_int =
            (int) Math.round((qSymbolRate_double * Math.pow(2.0, 32.0))
                    / frequency_reference_double);
    qSymbolRate_double =
            regs_int * (frequency_reference_double / Math.pow(2.0, 32.0));
    qSymbolRateTextField.setText(df.format(qSymbolRate_double));
    creg[13] = regs_int & 0xFF;
    creg[14] = (regs_int >> 8) & 0xFF;
    creg[15] = (regs_int >> 16) & 0xFF;
    creg[16] = (regs_int >> 24) & 0xFF;
    String reg_hex = String.format("%02X", creg[13]);
    Comms.setRegister(addressString, "13", reg_hex);
    reg_hex = String.format("%02X", creg[14]);
    Comms.setRegister(addressString, "14", reg_hex);
    reg_hex = String.format("%02X", creg[15]);
    Comms.setRegister(addressString, "15", reg_hex);
    reg_hex = String.format("%02X", creg[16]);
    Comms.setRegister(addressString, "16", reg_hex);

    // Spreading factor = chips per Q-channel symbol
    int spreadingFactor;
    try {
      spreadingFactor = (int) (chipRate_double / qSymbolRate_double);
    } catch (final Exception e) {
      spreadingFactor = 0;
    }
    creg[19] = spreadingFactor & 0xFF;
    creg[20] = (spreadingFactor >> 8) & 0x1F;
    reg_hex = String.format("%02X", creg[19]);
    Comms.setRegister(addressString, "19", reg_hex);
    reg_hex = String.format("%02X", creg[20]);
    Comms.setRegister(addressString, "20", reg_hex);

    return 1;
  }

  private int setCenterFrequency() {
    int regs_int;
    double centerFrequency_double;

    try {
      centerFrequency_double =
              df.parse(centerFrequencyTextField.getText()).doubleValue();
    } catch (final Exception e) {
      messageToBeDisplayedRaw = "Error computing the center frequency";
      errorDialogTitle = "Center frequency invalid format";
      JOptionPane.showMessageDialog(basicSettingsDialog,
              messageToBeDisplayedRaw, errorDialogTitle,
              JOptionPane.ERROR_MESSAGE);
      // Notify calling module of failure
      centerFrequencyTextField.grabFocus();
      centerFrequencyTextField.selectAll();
      return 0;
    }

    // There is no range check, and negative values keep their sign in the int. Example: -1000 Hz
    // gives -34359.7, which rounds to -34360 = 0xFFFF79C8.
    regs_int =
            (int) Math.round((centerFrequency_double * Math.pow(2.0, 32.0))
                    / frequency_reference_double);
    centerFrequency_double =
            regs_int * (frequency_reference_double / Math.pow(2.0, 32.0));
    centerFrequencyTextField.setText(df.format(centerFrequency_double));
    // In the negative example the bytes stored are 0xC8, 0x79, 0xFF, 0xFF, and getCenterFrequency
    // reads them back as -1000.008.
    creg[21] = regs_int & 0xFF;
    creg[22] = (regs_int >> 8) & 0xFF;
    creg[23] = (regs_int >> 16) & 0xFF;
    creg[24] = (regs_int >> 24) & 0xFF;
    String reg_hex = String.format("%02X", creg[21]);
    Comms.setRegister(addressString, "21", reg_hex);
    reg_hex = String.format("%02X", creg[22]);
    Comms.setRegister(addressString, "22", reg_hex);
    reg_hex = String.format("%02X", creg[23]);
    Comms.setRegister(addressString, "23", reg_hex);
    reg_hex = String.format("%02X", creg[24]);
    Comms.setRegister(addressString, "24", reg_hex);
    return 1;
  }

  private int setFreqAcqRange() {

    try {
      freqAcqRange_double =
              df.parse(freqAcqRangeTextField.getText()).doubleValue();
    } catch (final Exception e) {
      messageToBeDisplayedRaw = "Error computing the frequency acquisition range";
      errorDialogTitle = "Frequency acquisition range invalid format";
      JOptionPane.showMessageDialog(basicSettingsDialog,
              messageToBeDisplayedRaw, errorDialogTitle,
              JOptionPane.ERROR_MESSAGE);
      // Notify calling module of failure
      freqAcqRangeTextField.grabFocus();
      freqAcqRangeTextField.selectAll();
      return 0;
    }

    // The sign of the entered range is dropped, so -5000 is treated as 5000.
    if (freqAcqRange_double < 0) {
      freqAcqRange_double = -freqAcqRange_double;
    }
    if (iSymbolRate_double == 0) {
      // Have the user select the symbol rate first
      iSymbolRateTextField.grabFocus();
      iSymbolRateTextField.selectAll();
      return 0;
    }

    creg[25] =
            (int) Math.floor((freqAcqRange_double * 4) / iSymbolRate_double);
    // Rewrites the field from the stored count, so an entered 5000 is then shown as 7199.992.
    getFreqAcqRange();
    final String reg_hex = String.format("%02X", creg[25]);
    Comms.setRegister(addressString, "25", reg_hex);
    return 1;
  }

  private int set_creg26() {

    // Bit 0 follows the check box, and bits outside the three fields handled here keep their
    // values.
    if (spectrumInversionCheckBox.isSelected()) {
      creg[26] |= 0x01;
    } else {
      creg[26] &= ~0x01;
    }

    // first mask modulation bits 1 and 2
    creg[26] &= ~0x06;
    if (modulationComboBox.getSelectedIndex() != 0) {
      if (modulationComboBox.getSelectedIndex() == 1) {
        creg[26] |= 0x02;
      } else {
        creg[26] |= 0x02;
        creg[26] |= 0x04;
      }
    }

    // first mask Encoding bits 3,4,5
    creg[26] &= ~0x38;
    if (encodingComboBox.getSelectedIndex() != 1) {
      if (encodingComboBox.getSelectedIndex() == 2) {
        creg[26] |= 0x08;
      } else {
        if (encodingComboBox.getSelectedIndex() == 3) {
          creg[26] |= 0x10;
        } else {
          creg[26] |= 0x20;
        }
      }
    }

    final String reg_hex = String.format("%02X", creg[26]);
    Comms.setRegister(addressString, "26", reg_hex);
    return 1;
  }

  private int set_creg28() {
    // Keeps only bits 2 and 3 before writing: a value of 9 (binary 1001) becomes 8.
    creg[28] &= 0b00001100;
    final String reg_hex = String.format("%02X", creg[28]);
    Comms.setRegister(addressString, "28", reg_hex);
    return 1;
  }

  /**
   * Same write-as-you-parse pattern as setIPAddress1: a bad octet stops the method after the
   * earlier octets have been sent.
   */
  private int setIPAddress2() {

    try {
      String reg_hex;
      creg[41] = Integer.parseInt(IPaddress2Field.getTextField1());
      reg_hex = String.format("%02X", creg[41]);
      Comms.setRegister(addressString, "41", reg_hex);

      creg[42] = Integer.parseInt(IPaddress2Field.getTextField2());
      reg_hex = String.format("%02X", creg[42]);
      Comms.setRegister(addressString, "42", reg_hex);

      creg[43] = Integer.parseInt(IPaddress2Field.getTextField3());
      reg_hex = String.format("%02X", creg[43]);
      Comms.setRegister(addressString, "43", reg_hex);

      creg[44] = Integer.parseInt(IPaddress2Field.getTextField4());
      reg_hex = String.format("%02X", creg[44]);
      Comms.setRegister(addressString, "44", reg_hex);

      // If execution comes to this point, report success to
      // the calling method.
      return 1;
    } catch (final NumberFormatException ex) {
      messageToBeDisplayedRaw = "Please enter a number in every IP address field";
      errorDialogTitle = "Invalid IP address";
      JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
    }
    return 0;
  }

  private int setSubnetMask() {
    // Same pattern for the mask registers 51 to 54, with its own error text.
    try {
      String reg_hex;
      creg[51] = Integer.parseInt(subnetMaskField.getTextField1());
      reg_hex = String.format("%02X", creg[51]);
      Comms.setRegister(addressString, "51", reg_hex);
      creg[52] = Integer.parseInt(subnetMaskField.getTextField2());
      reg_hex = String.format("%02X", creg[52]);
      Comms.setRegister(addressString, "52", reg_hex);
      creg[53] = Integer.parseInt(subnetMaskField.getTextField3());
      reg_hex = String.format("%02X", creg[53]);
      Comms.setRegister(addressString, "53", reg_hex);
      creg[54] = Integer.parseInt(subnetMaskField.getTextField4());
      reg_hex = String.format("%02X", creg[54]);
      Comms.setRegister(addressString, "54", reg_hex);

      // If execution comes to this point, report success to
      // the calling method.
      return 1;
    } catch (final NumberFormatException ex) {

      messageToBeDisplayedRaw = "Please enter a number in every subnet mask field";
      errorDialogTitle = "Invalid subnet mask";
      JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
    }
    return 0;
  }

  private int setGatewayAddr() {
    // Same pattern for the gateway registers 55 to 58.
    try {
      String reg_hex;
      creg[55] = Integer.parseInt(gatewayAddrField.getTextField1());
      reg_hex = String.format("%02X", creg[55]);
      Comms.setRegister(addressString, "55", reg_hex);
      creg[56] = Integer.parseInt(gatewayAddrField.getTextField2());
      reg_hex = String.format("%02X", creg[56]);
      Comms.setRegister(addressString, "56", reg_hex);
      creg[57] = Integer.parseInt(gatewayAddrField.getTextField3());
      reg_hex = String.format("%02X", creg[57]);
      Comms.setRegister(addressString, "57", reg_hex);
      creg[58] = Integer.parseInt(gatewayAddrField.getTextField4());
      reg_hex = String.format("%02X", creg[58]);
      Comms.setRegister(addressString, "58", reg_hex);

      // If execution comes to this point, report success to
      // the calling method.
      return 1;
    } catch (final NumberFormatException ex) {
      messageToBeDisplayedRaw = "Please enter a number in every gateway address field";
      errorDialogTitle = "Invalid gateway address";
      JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
    }
    return 0;
  }

  private int setDestIP() {
    // Same pattern for the destination address registers 45 to 48.
    try {
      String reg_hex;
      creg[45] = Integer.parseInt(destIPField.getTextField1());
      reg_hex = String.format("%02X", creg[45]);
      Comms.setRegister(addressString, "45", reg_hex);
      creg[46] = Integer.parseInt(destIPField.getTextField2());
      reg_hex = String.format("%02X", creg[46]);
      Comms.setRegister(addressString, "46", reg_hex);
      creg[47] = Integer.parseInt(destIPField.getTextField3());
      reg_hex = String.format("%02X", creg[47]);
      Comms.setRegister(addressString, "47", reg_hex);
      creg[48] = Integer.parseInt(destIPField.getTextField4());
      reg_hex = String.format("%02X", creg[48]);
      Comms.setRegister(addressString, "48", reg_hex);

      // If execution comes to this point, report success to
      // the calling method.
      return 1;
    } catch (final NumberFormatException ex) {
      messageToBeDisplayedRaw = "Please enter a number in every destination IP address field";
      errorDialogTitle = "Invalid destination IP address";
      JOptionPane.showMessageDialog(basicSettingsDialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
    }
    return 0;
  }

  private int setDestPort() {
    int destPort_int;

    try {
      // Parsed as a decimal integer; empty or non-numeric text reports the error and returns 0
      // before creg is touched.
      destPort_int =
              Integer.parseInt(destPortTextField.getText().toUpperCase(), 10);
    } catch (final NumberFormatException e) {
      // Display message indicating problem found.
      messageToBeDisplayedRaw = "Please select a destination port in the range 1024 - 65535";
      errorDialogTitle = "Illegal destination port value";
      JOptionPane.showMessageDialog(basicSettingsDialog,
              messageToBeDisplayedRaw, errorDialogTitle,
              JOptionPane.ERROR_MESSAGE);
      // Notify calling module of failure
      destPortTextField.grabFocus();
      destPortTextField.selectAll();
      return 0;
    }
    // Only ports from 1024 to 65535 are accepted.
    if ((destPort_int < 1024) || (destPort_int > 65535) || (destPort_int < 0)) {
      messageToBeDisplayedRaw = "Please select a destination port in the range 1024 - 65535";
      errorDialogTitle = "Out of range";
      JOptionPane.showMessageDialog(basicSettingsDialog,
              messageToBeDisplayedRaw, errorDialogTitle,
              JOptionPane.ERROR_MESSAGE);
      destPortTextField.grabFocus();
      destPortTextField.selectAll();
      return 0;
    }
    // Example: 5000 = 0x1388 gives creg[49] = 0x88 and creg[50] = 0x13.
    creg[49] = destPort_int & 0xFF;
    creg[50] = (destPort_int >> 8) & 0xFF;
    String reg_hex = String.format("%02X", creg[49]);
    Comms.setRegister(addressString, "49", reg_hex);
    reg_hex = String.format("%02X", creg[50]);
    Comms.setRegister(addressString, "50", reg_hex);
    return 1;
  }
}
