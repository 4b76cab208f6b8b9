package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Base of every COM_xxxx module class. The constructors of the subclasses set the fixed
 * properties (VelnoTorParameters) and the revision, option and port of the detected module.
 * Every module gets the advanced settings dialog (all control registers in hex) and the plain
 * monitoring dialog (all status registers in hex); a module with its own dialogs overrides them.
 */
class VelnoTor_Module extends VelnoTorParameters {

	public String revision = "";
	public String fw_option = "";
	public int responseCameFromPort;

	public JDialog basicSettingsDialog = null;
	public JDialog monitoringDialog = null;

	private String addressString = "";
	private JDialog settingsDialog = null;
	private int[] creg;
	private JTextField[] registerTextFieldArray;
	private int[] sreg;
	private JLabel[] statusRegisterArray;

	/**
	 * Makes the module object of a detected block from its block ID, e.g. COM1502 gives a
	 * COM_1502. A block ID without a class of its own gives a plain module with the advanced and
	 * monitoring dialogs only.
	 */
	public static VelnoTor_Module createModule(String blockID_in, String revision_in, String option_in, int responseCameFromPort_in) {
		try {
			return (VelnoTor_Module) Class.forName("velnotor.COM_" + blockID_in.substring(3))
					.getDeclaredConstructor(String.class, String.class, int.class)
					.newInstance(revision_in, option_in, responseCameFromPort_in);
		} catch (ClassNotFoundException e) {
			VelnoTor_Module velnoTorModule = new VelnoTor_Module();
			velnoTorModule.blockID = blockID_in;
			velnoTorModule.velnoTorDescriptiveName = "Unknown module";
			velnoTorModule.revision = revision_in;
			velnoTorModule.fw_option = option_in;
			velnoTorModule.responseCameFromPort = responseCameFromPort_in;
			return velnoTorModule;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A module without a basic settings dialog of its own shows the advanced one.
	 */
	public void basicSettingsDialog() {
		createAndShowSettingsDialog();
	}

	public void closeAndDisposeBasicSettingsDialog() {
		if (basicSettingsDialog != null) {
			basicSettingsDialog.setVisible(false);
			basicSettingsDialog.dispose();
		}
		basicSettingsDialog = null;
	}

	/**
	 * The modules that have a LAN override this with the registers that hold their IP address.
	 */
	public String getIPAddress(String addressString) {
		return "";
	}

	/**
	 * The advanced settings dialog: every control register 0 … numberOfRegisters-1 in hex. Apply
	 * writes the registers whose value was changed, Ok does the same and closes the dialog.
	 */
	public void createAndShowSettingsDialog() {
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
		if (settingsDialog == null) {
			settingsDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Advanced Settings", false);
			settingsDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			JPanel registersPanel = new JPanel(new GridLayout(0, 4, 10, 2));
			registersPanel.setBorder(new TitledBorder(new EtchedBorder(), "Control Registers (hex)"));
			creg = new int[numberOfRegisters];
			registerTextFieldArray = new JTextField[numberOfRegisters];
			for (int i = 0; i < numberOfRegisters; i++) {
				JPanel registerPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
				registerPanel.add(new JLabel("Register " + i + ":"));
				registerTextFieldArray[i] = new JTextField(3);
				registerTextFieldArray[i].setHorizontalAlignment(JTextField.RIGHT);
				registerPanel.add(registerTextFieldArray[i]);
				registersPanel.add(registerPanel);
			}
			JScrollPane scrollPane = new JScrollPane(registersPanel);
			scrollPane.setPreferredSize(new Dimension(Math.min(registersPanel.getPreferredSize().width + 30, 700),
					Math.min(registersPanel.getPreferredSize().height + 10, 500)));
			settingsDialog.getContentPane().add(scrollPane, BorderLayout.CENTER);

			JPanel buttonPanel = new JPanel();
			JButton applyButton = new JButton("Apply");
			JButton okButton = new JButton("Ok");
			JButton cancelButton = new JButton("Cancel");
			buttonPanel.add(applyButton);
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			settingsDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					writeChangedControlRegisters();
				}
			});
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (writeChangedControlRegisters())
						settingsDialog.setVisible(false);
				}
			});
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					settingsDialog.setVisible(false);
				}
			});
			settingsDialog.pack();
			settingsDialog.setLocation((int) ((ImportantConstants.SCREEN_SIZE.getWidth() - settingsDialog.getWidth()) / 2),
					(int) ((ImportantConstants.SCREEN_SIZE.getHeight() - settingsDialog.getHeight()) / 2));
		}
		// Registers are read 128 at a time, the most one query returns.
		for (int start = 0; start < numberOfRegisters; start += 128) {
			String reg_hex = Comms.queryMultipleRegister(addressString, Math.min(128, numberOfRegisters - start), start);
			for (int i = 0; i < reg_hex.length() / 2; i++) {
				creg[start + i] = Integer.parseInt(reg_hex.substring(2 * i, 2 * (i + 1)), 16);
			}
		}
		for (int i = 0; i < numberOfRegisters; i++) {
			registerTextFieldArray[i].setText(String.format("%02X", creg[i]));
		}
		settingsDialog.setVisible(true);
	}

	/**
	 * Writes every register whose field differs from the value read. Nothing is written while a
	 * field does not hold a hex value from 00 to FF.
	 * @return true when every field was valid.
	 */
	private boolean writeChangedControlRegisters() {
		int[] newValues = new int[numberOfRegisters];
		for (int i = 0; i < numberOfRegisters; i++) {
			try {
				newValues[i] = Integer.parseInt(registerTextFieldArray[i].getText().trim(), 16);
			} catch (NumberFormatException e) {
				newValues[i] = -1;
			}
			if (newValues[i] < 0 || newValues[i] > 0xFF) {
				JOptionPane.showMessageDialog(settingsDialog, "Register " + i + " must hold a hex value from 00 to FF.",
						"Invalid Register Value", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		for (int i = 0; i < numberOfRegisters; i++) {
			if (newValues[i] != creg[i]) {
				Comms.setRegister(addressString, MiscUsefulMethods.zeroPadNumber(i, 2), String.format("%02X", newValues[i]));
				creg[i] = newValues[i];
			}
		}
		return true;
	}

	/**
	 * The plain monitoring dialog: the status registers from firstStatusRegisterNo in hex, read
	 * again with the refresh button.
	 */
	public void createAndShowMonitoringDialog() {
		addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
		if (monitoringDialog == null) {
			monitoringDialog = new JDialog(MainFrame.mainJFrame, blockID + " " + velnoTorDescriptiveName + " Monitoring", false);
			monitoringDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			JPanel mainPanel = new JPanel(new BorderLayout());
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			monitoringDialog.getContentPane().add(mainPanel);

			JPanel titlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 18, 0));
			JButton refreshButton = new JButton(new ImageIcon("pic/refresh.gif"));
			refreshButton.setMargin(new Insets(0, 0, 0, 0));
			refreshButton.setToolTipText("Refresh the status registers values");
			titlePanel.add(refreshButton);
			titlePanel.add(new JLabel("All register values in HEX"));
			mainPanel.add(titlePanel, BorderLayout.NORTH);
			refreshButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!MainFrame.aButtonIsAlreadyPressed) {
						MainFrame.aButtonIsAlreadyPressed = true;
						refreshMonitoringDialog();
						MainFrame.aButtonIsAlreadyPressed = false;
					}
				}
			});

			JPanel labelsPanel = new JPanel(new GridLayout(0, 2, 10, 1));
			labelsPanel.setBorder(new TitledBorder(new EtchedBorder(), "Status Registers"));
			sreg = new int[numberOfStatusRegisters];
			statusRegisterArray = new JLabel[numberOfStatusRegisters];
			for (int i = 0; i < numberOfStatusRegisters; i++) {
				statusRegisterArray[i] = new JLabel("Register " + String.format("%02d", firstStatusRegisterNo + i) + ": 00");
				labelsPanel.add(statusRegisterArray[i]);
			}
			mainPanel.add(new JScrollPane(labelsPanel), BorderLayout.CENTER);

			JPanel closeButtonPanel = new JPanel();
			JButton closeButton = new JButton("Close");
			closeButtonPanel.add(closeButton);
			mainPanel.add(closeButtonPanel, BorderLayout.SOUTH);
			closeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					monitoringDialog.setVisible(false);
				}
			});
			monitoringDialog.pack();
			monitoringDialog.setLocation((int) ((ImportantConstants.SCREEN_SIZE.getWidth() - monitoringDialog.getWidth()) / 2),
					(int) ((ImportantConstants.SCREEN_SIZE.getHeight() - monitoringDialog.getHeight()) / 2));
		}
		refreshMonitoringDialog();
		monitoringDialog.setVisible(true);
	}

	private void refreshMonitoringDialog() {
		for (int start = 0; start < numberOfStatusRegisters; start += 128) {
			String reg_hex = Comms.queryMultipleStatusRegister(addressString, Math.min(128, numberOfStatusRegisters - start),
					firstStatusRegisterNo + start);
			for (int i = 0; i < reg_hex.length() / 2; i++) {
				sreg[start + i] = Integer.parseInt(reg_hex.substring(2 * i, 2 * (i + 1)), 16);
			}
		}
		for (int i = 0; i < numberOfStatusRegisters; i++) {
			statusRegisterArray[i].setText("Register " + String.format("%02d", firstStatusRegisterNo + i) + ": " + String.format("%02X", sreg[i]));
		}
	}
}
