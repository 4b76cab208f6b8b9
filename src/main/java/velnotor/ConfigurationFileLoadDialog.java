/*
 * Shows a non-modal dialog where the user picks the source of an FPGA configuration file, then
 * passes the load to the shared env.programFPGA object. The constructor stores the target address,
 * sector count, sector offset and platform, then builds the controls. These values are copied onto
 * env.programFPGA just before each load, because that one object is reached through the static
 * env. A local path goes straight to loadFile. The internet source runs loadInternetFile, which
 * fetches, unzips, lets the user pick a file, programs flash and deletes temporary files. The
 * static env must be set before any instance is built, since the constructor reads env.mainFrame.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ConfigurationFileLoadDialog
{
	/**
	 * Shared application environment, assigned by the Environment constructor; every instance
	 * reads the status panel, work directory and programmer from it.
	 */
	public static Environment env = null;
	private final boolean printOutTransmissionMessages = false;
	public JDialog dialog;
	private FileChooser fileChooser;
	private String fileExtension = "";
	private JButton okButton;
	private JRadioButton selectInternetRB = new JRadioButton("Internet download");
	private JRadioButton selectLocalFileRB = new JRadioButton("Download from local file");
	private JTextField filePathSelection = new JTextField(20);
	private JButton browseButton = new JButton("...");
	/**
	 * Target memory location; copied to env.programFPGA before each load and passed again to
	 * programMemory on the internet path.
	 */
	private int address;
	private int noOfSectors;
	private int sectorsOffset;
	private VelnoTorPlatform velnoTorPlatform;
	private String MIDstring;
	/**
	 * Option letter the chosen file must carry; a space turns off the option check in
	 * validateFilePath.
	 */
	private char optionChar;
	private String messageToBeDisplayedRaw = "";
	private String errorDialogTitle = "";
	private StatusPanel statusPanel;
	private int retval = 0;
	/**
	 * Set to -3 by Cancel; the window-closing handler treats any value of 0 or below as a failed
	 * download.
	 */
	public int loadStatus = 0;
	
	public ConfigurationFileLoadDialog(JFrame parentFrame, String MIDstring, char optionChar, int address, int noOfSectors, int sectorsOffset, VelnoTorPlatform velnoTorPlatform)
	{
		super();
		// The false argument makes the dialog non-modal, so the constructor returns while it is
		// still on screen.
		dialog = new JDialog(parentFrame, "Select FPGA Configuration File Source for COM-" + (MIDstring), false);
		this.MIDstring = MIDstring;
		this.optionChar = optionChar;
		this.address = address;
		this.noOfSectors = noOfSectors;
		this.sectorsOffset = sectorsOffset;
		this.velnoTorPlatform = velnoTorPlatform;
		statusPanel = env.mainFrame.statusPanel;
		construct_display();
	}
	
	public void construct_display()
	{
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.setSize(600, 600);
		JPanel sourcePanel = new JPanel();
		sourcePanel.setBorder(new TitledBorder(new EtchedBorder(), "Select Source"));
		dialog.getContentPane().add(sourcePanel, BorderLayout.NORTH);
		GridBagLayout gridbag = new GridBagLayout();
		sourcePanel.setLayout(gridbag);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.insets = new Insets(1, 5, 1, 1);
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		// Local file is the default source, so the path field and browse button start enabled to
		// match.
		selectLocalFileRB.setSelected(true);
		selectInternetRB.setEnabled(true);
		selectInternetRB.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(selectInternetRB.isSelected())
				{
					filePathSelection.setEnabled(false);
					browseButton.setEnabled(false);
					filePathSelection.setBackground(new Color(223, 208, 207));
				}				
			}
		});
		sourcePanel.add(selectInternetRB, c);
		c.gridy = 1;
		selectLocalFileRB.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(selectLocalFileRB.isSelected())
				{
					filePathSelection.setEnabled(true);
					browseButton.setEnabled(true);
					filePathSelection.setBackground(new Color(255, 255, 255));
				}				
			}
		});
		sourcePanel.add(selectLocalFileRB, c);
		// Grouping makes the two source buttons mutually exclusive, so each listener only has to
		// react to its own button becoming selected.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(selectInternetRB);
		buttonGroup.add(selectLocalFileRB);
		c.gridy = 1;
		c.gridx = 1;
		filePathSelection.setEnabled(true);
		filePathSelection.setBackground(new Color(255, 255, 255));
		sourcePanel.add(filePathSelection, c);
		browseButton.setFont(new Font("arial", Font.BOLD, 12));
		c.gridx = 2;
		browseButton.setEnabled(true);
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{				
				showFileBrowser();
				int validationResult = validateFilePath();
				// Warns on -1, -2 or -3 but not on -4, the empty-path result, so closing the
				// chooser with nothing entered raises no warning; after a warning the path is
				// still kept and Ok can use it.
				if(validationResult < 0 && validationResult != -4)
				{
					messageToBeDisplayedRaw = "The file path name seems inconsistent"
					+ " with the desired personality or option";
					errorDialogTitle = "Warning: Inconsistent Filename";
					JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
				}
			}
		});
		sourcePanel.add(browseButton, c);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		okButton = new JButton("Ok");
		okButton.setPreferredSize(new Dimension(73, 28));
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{				
				// Both branches hide the dialog right after starting the worker; with the local
				// source and an empty path nothing happens and the dialog stays open.
				if(selectInternetRB.isSelected())
				{
					SwingWorker worker = new SwingWorker()
					{
						public Object construct()
						{
							loadInternetFile();
							return "";
						}
					};
					worker.start();
					dialog.setVisible(false);
				}
				else if(filePathSelection.getText().length() != 0)
				{
					SwingWorker worker = new SwingWorker()
					{
						public Object construct()
						{
							// The four target fields are written before loadFile because
							// env.programFPGA is one shared object, and these fields carry this
							// dialog's target.
							env.programFPGA.address = address;
							env.programFPGA.noOfSectors = noOfSectors;
							env.programFPGA.sectorsOffset = sectorsOffset;
							env.programFPGA.velnoTorPlatform = velnoTorPlatform;
							env.programFPGA.loadFile(filePathSelection.getText());
							return "";
						}
					};
					worker.start();
					dialog.setVisible(false);
				}				
			}
		});
		buttonPanel.add(okButton);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setPreferredSize(new Dimension(73, 28));
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Marks the load as cancelled, then warns that the shown personality may no longer
				// match the stored configuration.
				loadStatus = -3;
				dialog.setVisible(false);
				messageToBeDisplayedRaw = "FPGA download was unsuccessful.\r\n"
				+ "As a result the displayed personality may be inconsistent"
				+ " with the FPGA configuration stored within the VelnoTor \r\n"
				+ "A new FPGA download is advised";
				errorDialogTitle = "Unsuccessful FPGA download";
				JOptionPane.showMessageDialog(MainFrame.mainJFrame, messageToBeDisplayedRaw, 
				errorDialogTitle,	JOptionPane.ERROR_MESSAGE);
			}
		});
		buttonPanel.add(cancelButton);
		dialog.pack();
		dialog.setResizable(false);
		// The window listener is attached after the dialog is shown; because the dialog is
		// non-modal, this call returns and the listener is added right away.
		dialog.setVisible(true);
		dialog.addWindowListener(
		new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dialog.setVisible(false);
				// Failure is reported whenever loadStatus is 0 or below, which includes its
				// initial value of 0 and the -3 left by Cancel.
				if(loadStatus <= 0)
				{
					messageToBeDisplayedRaw = "FPGA download was unsuccessful.\r\n"
					+ "As a result the displayed personality may be inconsistent"
					+ " with the FPGA configuration stored within the VelnoTor \r\n"
					+ "A new FPGA download is advised";
					errorDialogTitle = "Unsuccessful FPGA download";
					JOptionPane.showMessageDialog(MainFrame.mainJFrame, messageToBeDisplayedRaw, 
					errorDialogTitle,	JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}
	
	/**
	 * Runs the internet path as a chain of steps guarded by status: 1 means keep going, 0 means a
	 * step failed, and a negative value carries a message for the user (-2 nothing available, -3
	 * cancelled). Each step runs only while status stays positive, and the collected temporary
	 * files are deleted whatever the outcome.
	 */
	public void loadInternetFile()
	{
		int status = 1;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		Vector fileToBeDeleted = new Vector(0, 1); //array of full file paths
		String chosenMcsFile = "";
		//[0] Get the file name of the firmware "configuration.zip"
		Vector velnoTorToBeUpdated = new Vector(0, 1); //file names of the matching firmware entries
		// Revision info is fetched again when live update is off or nothing is cached; if the page
		// download returns null, MainFrame.latestFirmwareRevInfo is left as it was.
		if(!UserPreferences.getLiveFirmwareUpdateIsEnabled() || MainFrame.getLatestFirmwareRevInfo() == null)
		{
			char[] downloadPage = env.webSite.downloadAWebPage("https://www.vendor.example/download.html");
			if(downloadPage != null)
			{
				MainFrame.latestFirmwareRevInfo = env.webSite.findPotentialMcsFiles(downloadPage);
			}
		}
		for(int j=0;MainFrame.getLatestFirmwareRevInfo() != null && j<MainFrame.getLatestFirmwareRevInfo().length;j++)
		{
			// Each entry is a String array: element 0 is used as a regular expression against
			// "COM" plus MIDstring, element 1 must be exactly "N/A" or begin with optionChar, and
			// element 3 is the archive name. For example, MIDstring "1234" with optionChar 'A'
			// accepts an entry whose element 1 is "A2" or "N/A".
			if( ("COM" + MIDstring).matches(((String[])MainFrame.getLatestFirmwareRevInfo()[j])[0]) &&
			(((String[])MainFrame.getLatestFirmwareRevInfo()[j])[1].matches("N/A") || ((String[])MainFrame.getLatestFirmwareRevInfo()[j])[1].charAt(0) == optionChar) )
			{
				velnoTorToBeUpdated.add(new String[]{((String[])MainFrame.getLatestFirmwareRevInfo()[j])[3]});
				if(j == 1)		//ends the search when the match is at index 1
				{
					j = MainFrame.getLatestFirmwareRevInfo().length;
				}
			}
		}
		if(velnoTorToBeUpdated.size() == 0)
		{
			status = -2;
			messageToBeDisplayedRaw = "There are currently no firmware revisions available for this VelnoTor.";
			errorDialogTitle = "Firmware update unavailable";
		}
		// Only the first matching entry is used; with no match the name is empty and status is
		// already -2, so no later step runs.
		String configFileName = velnoTorToBeUpdated.size() > 0 ? ((String[])velnoTorToBeUpdated.get(0))[0] : "";
		String configFilePath = env.workDir + File.separator + configFileName;
		
		//[1] Download configuration.zip
		if(status > 0 && !new File(configFilePath).isFile())
		{
			if(ZipFileUtilities.downloadZipFileFromInternet("https://www.vendor.example/download/" + configFileName, configFilePath))
			{
				fileToBeDeleted.add(configFilePath);
			}
			else
			{
				status = 0;
			}
		}
					
		//[2] Unzip configuration.zip
		String[] zipFileNames = null;
		if(status > 0)
		{
			// Every extracted name is queued for deletion; a null result counts as failure.
			zipFileNames = ZipFileUtilities.unzipZipFile(configFilePath, env.workDir);
			if(zipFileNames != null)
			{
				for(int k=0; k<zipFileNames.length; k++)
				{
					fileToBeDeleted.add(env.workDir + File.separator + zipFileNames[k]);
				}
			}
			else
			{
				status = 0;
			}
		}
		
		//[3] Display a list of file names from which the user can pick up the correct one
		if(status > 0)
		{
			chosenMcsFile = LiveUpdate.letUserPickCorrectMcsFile(zipFileNames,
			SetupInformation.getBlockID(address), SetupInformation.getOption(address));
			// The picker returns the literal text "Cancel" when the user backs out, which becomes
			// the negative cancelled status and its message.
			if(chosenMcsFile.equals("Cancel"))
			{
				status = -3;
				messageToBeDisplayedRaw = "Configuration file update cancelled ";
				errorDialogTitle = "Operation Cancelled";
			}
		}
		
		//[4] Program the unzipped mcs file to the selected platform (load file into array first)
		if(status > 0)
		{
			env.programFPGA.address = address;
			env.programFPGA.noOfSectors = noOfSectors;
			env.programFPGA.sectorsOffset = sectorsOffset;
			env.programFPGA.velnoTorPlatform = velnoTorPlatform;
			// A false return counts as failure, so programMemory is never called for a file that
			// did not load.
			if(!env.programFPGA.mcsConfigurationFileProgramming(env.workDir + File.separator+chosenMcsFile))
			{
				status = 0;
			}
		}
		
		if(status > 0)
		{
			statusPanel.setTextLabel3("Programming configuration file into flash memory");
			if(env.programFPGA.programMemory(address, noOfSectors, sectorsOffset, velnoTorPlatform.sectorSize, velnoTorPlatform.fpgaConfigDelay))
			{
				// Other modules are followed by MainFrame.sniff; the special case shows its
				// message instead and does not call it.
				if(velnoTorPlatform.velnoTorHardwareModule.matches("COM1300") && UserPreferences.getCardBusIsSelectedByDefault())	//special case of the COM1300 on CardBus: the card must be re-inserted
				{
					messageToBeDisplayedRaw = "Configuration file update successfully completed.\r\nPlease remove and re-insert the card.";
					errorDialogTitle = "Successful FPGA download";
					JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw,	errorDialogTitle, JOptionPane.WARNING_MESSAGE);
				}
				else
				{
					MainFrame.sniff();
				}
			}
			else
			{
				status = 0;
			}
		}
		
		//[5] Delete temporary files from disk
		statusPanel.setTextLabel3("Deleting temporary files...");
		if(fileToBeDeleted != null && !fileToBeDeleted.isEmpty())
		{
			for(int k=0; k<fileToBeDeleted.size(); k++)
			{
				ZipFileUtilities.deleteFile((String)fileToBeDeleted.get(k));
			}
		}
		
		// A negative status shows the stored message and clears the status bar, while 0 leaves
		// only the failure text in the status bar with no dialog.
		if(status<0)
		{
			JOptionPane.showMessageDialog(dialog, messageToBeDisplayedRaw,	errorDialogTitle, JOptionPane.INFORMATION_MESSAGE);
			statusPanel.setTextLabel3("");	//clears the status bar message
		}
		else if(status > 0)
		{
			statusPanel.setTextLabel3("Configuration file(s) programmed");
		}
		else
		{
			statusPanel.setTextLabel3("Configuration file update failed");
		}
	}

	/**
	 * Checks the path against MIDstring and optionChar, using the last "COM" in it, found
	 * case-insensitively. The four characters after it must equal MIDstring, ignoring case, and
	 * the next must equal optionChar exactly. Returns 0 when consistent, -4 for an empty path, -1
	 * when fewer than eight characters start at "COM", -2 for another MID and -3 for another
	 * option. For "C:\fw\COM1234A.mcs", "COM" is at 6, so the MID is "1234" and the option is 'A'.
	 */
	public int validateFilePath()
	{
		int returnValue = 0;
		if(filePathSelection.getText().length() == 0)
		{
			returnValue = -4;
		}
		else
		{
			int comIndex = filePathSelection.getText().toUpperCase().lastIndexOf("COM");
			if(filePathSelection.getText().length() < (comIndex+8))
			{				
				returnValue = -1;
			}
			else
			{
				String MID = filePathSelection.getText().substring(comIndex+3,
				comIndex+7);
				char option = filePathSelection.getText().charAt(comIndex+7);
				if(!MID.equalsIgnoreCase(MIDstring))
				{
					returnValue = -2;
				}
				else if(optionChar != ' ' && option != optionChar)
				{
					returnValue = -3;
				}
			}
		}
		return returnValue;
	}
	
	/**
	 * Opens a chooser filtered to mcs, bin and bit files; only an approved choice replaces the
	 * path field, so cancelling keeps the previous text.
	 */
	void showFileBrowser()
	{
		String[] extensions = new String[3];
		String[] descriptions = new String[3];
		extensions[0] = "mcs";
		extensions[1] = "bin";
		extensions[2] = "bit";
		descriptions[0] = "PROM files";
		descriptions[1] = "binary files";
		descriptions[2] = "Xilinx .bit configuration files";
		fileChooser = new FileChooser(extensions, descriptions, "Select");
	    // Any failure setting the preferred start directory is ignored, and the chooser opens at
	    // its default location.
	    try
	    {
			fileChooser.setCurrentDirectory(new File(UserPreferences.getConfigurationFileChooserDefaultDir()));
	    }
	    catch(Exception e)
	    {
	    }
	    int fileChooserReturnValue = fileChooser.showOpenDialog(MainFrame.mainJFrame);
		if (fileChooserReturnValue == JFileChooser.APPROVE_OPTION)
		{
			filePathSelection.setText(fileChooser.getSelectedFile().getAbsolutePath());
		}
	}
}
