/*
 * Builds the main window and reacts to it. Detect copies the chosen link into UserPreferences,
 * then a background thread detects the modules, rebuilds the shared SetupTree, and may start a
 * firmware update. Choosing a tree node enables the module buttons, and each button opens the
 * matching dialog for that module. At start a thread fetches the newest firmware list into
 * latestFirmwareRevInfo, which Detect needs before it starts an update. Closing the window saves
 * the preferences and closes whatever link Comms holds.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * The main window: the connection (COM port, TCP/IP address or USB device), Detect, the tree of
 * detected modules and what can be done with the selected one, and the status panel (connection,
 * selected module, progress).
 */
class MainFrame {
	/**
	 * Static so that other classes can use it as a dialog parent, as Comms.connect does for its
	 * error dialogs.
	 */
	public static JFrame mainJFrame = null;
	/** Set while a button's work runs, so that a second click is ignored. */
	public static boolean aButtonIsAlreadyPressed = false;
	/** The newest firmware on the vendor's site: block ID, option, revision, archive name. */
	public static String[][] latestFirmwareRevInfo = null;
	public StatusPanel statusPanel = null;

	/**
	 * Static and set by the constructor; the close listener and the firmware thread read it later.
	 */
	private static Environment env = null;
	private JRadioButton comPortRadioButton = new JRadioButton("COM port");
	private JRadioButton tcpipRadioButton = new JRadioButton("TCP/IP");
	private JRadioButton usbRadioButton = new JRadioButton("USB");
	private JTextField comPortTextField = new JTextField(UserPreferences.getComPort(), 6);
	private JTextField ipAddressTextField = new JTextField(UserPreferences.getIPAddress(), 12);
	private JTextField usbTextField = new JTextField(UserPreferences.getUSB(), 12);
	private JButton detectButton = new JButton("Detect");
	/**
	 * Other methods use these buttons by index: 0 Settings, 1 Advanced, 2 Monitoring, 3
	 * Configuration file, 4 Spec sheet. Reordering the array changes which action each button
	 * starts.
	 */
	private JButton[] moduleButtons = new JButton[] {new JButton("Settings"), new JButton("Advanced"), new JButton("Monitoring"),
			new JButton("Configuration file"), new JButton("Spec sheet")};

	public MainFrame(Environment env_in) {
		env = env_in;
		mainJFrame = new JFrame("VelnoTor Control Center");
		mainJFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		statusPanel = new StatusPanel(new Color(236, 233, 216));

		JPanel connectionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		connectionPanel.setBorder(new TitledBorder(new EtchedBorder(), "Connection"));
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(comPortRadioButton);
		buttonGroup.add(tcpipRadioButton);
		buttonGroup.add(usbRadioButton);
		// With a ButtonGroup, a later setSelected(true) takes the selection from an earlier one.
		// If no preference is true, no button is selected.
		comPortRadioButton.setSelected(UserPreferences.getComPortIsSelectedByDefault());
		tcpipRadioButton.setSelected(UserPreferences.getTCPIPIsSelectedByDefault());
		usbRadioButton.setSelected(UserPreferences.getUSBIsSelectedByDefault());
		connectionPanel.add(comPortRadioButton);
		connectionPanel.add(comPortTextField);
		connectionPanel.add(tcpipRadioButton);
		connectionPanel.add(ipAddressTextField);
		connectionPanel.add(usbRadioButton);
		connectionPanel.add(usbTextField);
		connectionPanel.add(detectButton);
		detectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clicks that come while other work or a detection is running are dropped, not
				// queued.
				if (aButtonIsAlreadyPressed || Sniff.sniffInProgress)
					return;
				// This runs on the event thread before the worker starts, so the work that follows
				// reads the current choice from UserPreferences, as Comms.connect does.
				storeConnectionChoice();
				new Thread("Detect") {
					public void run() {
						// The update is skipped when detection fails and also when the firmware
						// list has not arrived yet, for example when Detect is pressed before the
						// download finishes.
						if (sniff() > 0 && latestFirmwareRevInfo != null)
							LiveUpdate.investigateSetupAndUpdateFirmware();
					}
				}.start();
			}
		});

		JPanel modulePanel = new JPanel(new GridLayout(moduleButtons.length, 1, 0, 5));
		modulePanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		for (int i = 0; i < moduleButtons.length; i++) {
			// The anonymous listener can only capture a final copy, not the loop counter.
			final int buttonIndex = i;
			// The buttons stay disabled until showSelectedModule sees a module node.
			moduleButtons[i].setEnabled(false);
			moduleButtons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					moduleButtonPressed(buttonIndex);
				}
			});
			modulePanel.add(moduleButtons[i]);
		}
		JPanel eastPanel = new JPanel(new BorderLayout());
		eastPanel.add(modulePanel, BorderLayout.NORTH);
		SetupTree.jTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				showSelectedModule();
			}
		});

		mainJFrame.getContentPane().setLayout(new BorderLayout());
		mainJFrame.getContentPane().add(connectionPanel, BorderLayout.NORTH);
		mainJFrame.getContentPane().add(new JScrollPane(SetupTree.jTree), BorderLayout.CENTER);
		mainJFrame.getContentPane().add(eastPanel, BorderLayout.EAST);
		mainJFrame.getContentPane().add(statusPanel, BorderLayout.SOUTH);
		statusPanel.setTextLabel1(connectionName());

		mainJFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Size and location are saved only for a normal window, so a later start restores
				// the unmaximized bounds.
				UserPreferences.setFrameIsMaximized(mainJFrame.getExtendedState() == JFrame.MAXIMIZED_BOTH);
				if (!UserPreferences.getFrameIsMaximized()) {
					UserPreferences.setMainFrameDimension(mainJFrame.getSize());
					UserPreferences.setMainFrameLocation(mainJFrame.getLocation());
				}
				env.userPreferences.saveUserpreferences();
				// Frees the COM port, socket or USB handle before EXIT_ON_CLOSE ends the program.
				Comms.closeConnections2();
			}
		});
		// The normal bounds are set before the window is maximized, so un-maximizing goes back to
		// them.
		mainJFrame.setMinimumSize(new Dimension(700, 300));
		mainJFrame.setSize(UserPreferences.getMainFrameDimension());
		mainJFrame.setLocation(UserPreferences.getMainFrameLocation());
		if (UserPreferences.getFrameIsMaximized())
			mainJFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		mainJFrame.setVisible(true);

		// The download runs off the event thread. Its error dialog is passed to invokeLater
		// because Swing must be touched on the event thread.
		if (UserPreferences.getLiveFirmwareUpdateIsEnabled()) {
			new Thread() {
				public void run() {
					char[] downloadPage = env.webSite.downloadAWebPage("https://www.vendor.example/download.html");
					if (downloadPage != null)
						latestFirmwareRevInfo = env.webSite.findPotentialMcsFiles(downloadPage);
					else
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								LiveUpdate.createAndShowDownloadErrorDialog();
							}
						});
				}
			}.start();
		}
	}

	public static String[][] getLatestFirmwareRevInfo() {
		return latestFirmwareRevInfo;
	}

	/**
	 * Detects the module stack and shows what was found in the tree.
	 * @return the status of Sniff.startSniff().
	 */
	public static int sniff() {
		// The tree is rebuilt even when detection failed, so that it shows what was found this
		// time.
		int status = Sniff.startSniff();
		SetupTree.buildTree();
		return status;
	}

	private void storeConnectionChoice() {
		UserPreferences.setComPortIsSelectedByDefault(comPortRadioButton.isSelected());
		UserPreferences.setTCPIPIsSelectedByDefault(tcpipRadioButton.isSelected());
		UserPreferences.setUSBIsSelectedByDefault(usbRadioButton.isSelected());
		// Only the text field that belongs to the selected link is stored; the others keep their
		// earlier values.
		if (comPortRadioButton.isSelected())
			UserPreferences.setComPort(comPortTextField.getText().trim());
		else if (tcpipRadioButton.isSelected())
			UserPreferences.setIPAddress(ipAddressTextField.getText().trim());
		else if (usbRadioButton.isSelected())
			UserPreferences.setUSB(usbTextField.getText().trim());
	}

	/**
	 * TCP/IP wins over USB, and COM is the fallback when neither flag is set.
	 */
	private static String connectionName() {
		if (UserPreferences.getTCPIPIsSelectedByDefault())
			return UserPreferences.getIPAddress();
		if (UserPreferences.getUSBIsSelectedByDefault())
			return UserPreferences.getUSB();
		return UserPreferences.getComPort();
	}

	/**
	 * Shows the selected module in the status panel and enables what can be done with it.
	 */
	private void showSelectedModule() {
		// Address 0 means that no module node is selected. Node address n is treeNodeArray[n - 1],
		// so address 1 is element 0.
		int address = SetupTree.getAddressOfSelectedNode();
		for (int i = 0; i < moduleButtons.length; i++)
			moduleButtons[i].setEnabled(address > 0);
		if (address == 0) {
			statusPanel.setTextLabel2("");
			return;
		}
		VelnoTor_Module velnoTorModule = SetupTree.treeNodeArray[address - 1];
		// After every button was enabled, the configuration-file button is narrowed to modules
		// that can take new firmware.
		moduleButtons[3].setEnabled(velnoTorModule.canUpdateFirmware);
		String moduleText = velnoTorModule.blockID + " " + velnoTorModule.velnoTorDescriptiveName + "   option "
				+ velnoTorModule.fw_option + "   revision " + velnoTorModule.revision;
		// a module with a LAN that keeps its IP address elsewhere than getIPAddress gives ""
		String ipAddress = velnoTorModule.hasLAN ? velnoTorModule.getIPAddress(MiscUsefulMethods.zeroPadNumber(address, 3)) : "";
		if (ipAddress.length() > 0)
			moduleText += "   IP address " + ipAddress;
		statusPanel.setTextLabel2(moduleText);
	}

	private void moduleButtonPressed(int buttonIndex) {
		int address = SetupTree.getAddressOfSelectedNode();
		// The same checks as in showSelectedModule are repeated here, because the selection or a
		// running job may have changed since the buttons were enabled.
		if (address == 0 || aButtonIsAlreadyPressed || Sniff.sniffInProgress)
			return;
		VelnoTor_Module velnoTorModule = SetupTree.treeNodeArray[address - 1];
		if (buttonIndex == 0) {
			// A module without basic settings opens the full settings dialog, the same one that
			// Advanced opens.
			if (velnoTorModule.hasBasicSettings)
				velnoTorModule.basicSettingsDialog();
			else
				velnoTorModule.createAndShowSettingsDialog();
		} else if (buttonIndex == 1) {
			velnoTorModule.createAndShowSettingsDialog();
		} else if (buttonIndex == 2) {
			velnoTorModule.createAndShowMonitoringDialog();
		} else if (buttonIndex == 3) {
			// substring(3) drops the first three characters of the block ID, so "COM1502" gives
			// "1502". The start sector is noOfSectors times (default configuration minus 1); for
			// example 4 sectors and configuration 2 give sector 4.
			new ConfigurationFileLoadDialog(mainJFrame, velnoTorModule.blockID.substring(3), velnoTorModule.fw_option.charAt(0), address,
					velnoTorModule.noOfSectors, velnoTorModule.noOfSectors * (LiveUpdate.getDefaultConfiguration(address) - 1),
					velnoTorModule.velnoTorPlatform);
		} else {
			// Button index 4, the spec sheet, is the only one left to reach this branch.
			SpecSheetConvenience.showSpecSheet();
		}
	}
}
