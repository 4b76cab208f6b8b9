/*
 * Checks the connected VelnoTor stack against the latest firmware revision table, asks the user
 * whether to upgrade, then downloads, unzips and burns each update in turn, and finally deletes
 * the files it created. investigateSetupAndUpdateFirmware drives the flow: compareVersions picks
 * out the blocks, isPlainFileName vets each download name, letUserPickCorrectMcsFile (preselecting
 * via findMostLikelyCorrectMcsFile) chooses the file to program, and getDefaultConfiguration
 * places the image in flash. State lives in static fields, so env must be set before an update
 * runs. The dialogs are modal and block the calling thread until they close.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

class LiveUpdate
{
	/**
	 * Shared environment supplying the working directory and the FPGA programmer; it is read
	 * without a null check, so it must be assigned before investigateSetupAndUpdateFirmware runs.
	 */
	public static Environment env = null;

     
     /**
      * Download error dialog, built on the first call to createAndShowDownloadErrorDialog and
      * reused on later calls.
      */
     private static JDialog jDialog;
     /**
      * MCS file chooser, rebuilt on every call to letUserPickCorrectMcsFile.
      */
     private static JDialog jDialogChooseMcsFile;
     @SuppressWarnings("unchecked")
     private static JComboBox mcsFileComboBox;
     private static JCheckBox jCheckBox;
     private static JButton okButton;
     /**
      * Result written by the chooser's button listeners and returned once the modal dialog closes;
      * anonymous listeners cannot assign a local variable, hence the static field.
      */
     private static String userChosenMcsFile;
     
     private static final Font fontToUse = new Font("Dialog",Font.PLAIN,12);
     private static final Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();
     
     private static final String newLine = System.getProperty("line.separator");

     /**
      * Configuration slot last read from a block; the update loop uses it to work out the flash
      * sector offset.
      */
     private static int defaultConfiguration = 1;
     
/**
 * Runs the full update pass. status tracks progress: a positive value continues, 0 stops quietly,
 * and -3 means the user cancelled file selection. Once it drops to 0 or below, the per-block loop
 * ends and only cleanup and the matching closing dialog follow.
 */
public static void investigateSetupAndUpdateFirmware()
    {
    boolean PRINT_OUT_DEBUG_MESSAGES = false;
    int status;
    String messageToBeDisplayedRaw;
    String errorDialogTitle;
    // Each entry is a String[7] holding the firmware file name, block address (1-based setup
    // position), sector count, sector size, descriptive name, block ID and option.
    Vector comBlocksToBeUpdated;
    VelnoTorParameters velnoTorParameters = null;
    
    status = 1; // initialize status
    messageToBeDisplayedRaw = "";
    errorDialogTitle = "";
    
    comBlocksToBeUpdated = new Vector(0,1);
    
    // determine which ComBlocks in the stack have firmware versions older than the latest download
    if ( (SetupInformation.getNoOfBlocksInCurrentSetup() > 0) && (MainFrame.getLatestFirmwareRevInfo() != null) )
        {
        // Setup positions are 1-based, hence i+1 in every SetupInformation call.
        for ( int i = 0; i < SetupInformation.getNoOfBlocksInCurrentSetup(); i++ )
        	{
            for ( int j = 0; j < MainFrame.getLatestFirmwareRevInfo().length; j++ )
                {
                // Revision table rows hold block ID, option, revision and file name in columns 0
                // to 3.
                if ( SetupInformation.getBlockID(i+1).equalsIgnoreCase(MainFrame.getLatestFirmwareRevInfo()[j][0]) )
                	{
                    if ( compareVersions(MainFrame.getLatestFirmwareRevInfo()[j][1],MainFrame.getLatestFirmwareRevInfo()[j][2],SetupInformation.getOption(i+1),SetupInformation.getRevison(i+1)) )
                    	{
                	    velnoTorParameters = ImportantConstants.getVelnoTorParameters(SetupInformation.getBlockID(i+1) + SetupInformation.getOption(i+1));
                        comBlocksToBeUpdated.add(new String[] {MainFrame.getLatestFirmwareRevInfo()[j][3],Integer.toString(i+1),Integer.toString(velnoTorParameters.noOfSectors),Integer.toString(velnoTorParameters.velnoTorPlatform.sectorSize),velnoTorParameters.velnoTorDescriptiveName,SetupInformation.getBlockID(i+1),SetupInformation.getOption(i+1)} );             
                        // Ends the inner loop, so a block is queued at most once, from the first
                        // matching row that is newer.
                        j = MainFrame.getLatestFirmwareRevInfo().length;
                    	}  
                	}
            	}
        	}
        }
     else
        {
        // With nothing to compare against, no question is asked and nothing is downloaded.
        status = 0;
        }
    
    if ( (comBlocksToBeUpdated.size() > 0) && (status > 0) )
        {
        errorDialogTitle = "Updates Available";
        if ( comBlocksToBeUpdated.size() == 1 )    
            {
            // Column 4 is the descriptive name; the text is wrapped at 43 columns.
            messageToBeDisplayedRaw = MiscUsefulMethods.putInLineBreaks("A firmware update is available for the following VelnoTor:",43) + newLine;
            messageToBeDisplayedRaw += ((String[]) comBlocksToBeUpdated.get(0))[4] + newLine;
            messageToBeDisplayedRaw += MiscUsefulMethods.putInLineBreaks("Would you like to upgrade the firmware?",43);
            MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, messageToBeDisplayedRaw, true, new String [] {"Yes","No"}, true, MultiPurposeDialog.QUESTION_ICON, false, 0, 0, MainFrame.mainJFrame);
            // Any answer other than Yes stops the update before anything is downloaded.
            if ( ! MultiPurposeDialog.yesOptionWasChosen() ) status = 0;
            }
        else if ( comBlocksToBeUpdated.size() > 1 )
            {
            messageToBeDisplayedRaw = MiscUsefulMethods.putInLineBreaks("Firmware updates are available for the following ComBlocks:",43) + newLine;
            for ( int i = 0; i < comBlocksToBeUpdated.size(); i++ )
                {
                messageToBeDisplayedRaw += ((String[]) comBlocksToBeUpdated.get(i))[4] + newLine;
                }    
            messageToBeDisplayedRaw += MiscUsefulMethods.putInLineBreaks("Would you like to upgrade the firmwares?",43);
            MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, messageToBeDisplayedRaw, true, new String [] {"Yes","No"}, true, MultiPurposeDialog.QUESTION_ICON, false, 0, 0, MainFrame.mainJFrame);
            if ( ! MultiPurposeDialog.yesOptionWasChosen() ) status = 0;
            }
        }
    
    // okay, go ahead and get the new firmware from the Internet and burn it into the flash of the VelnoTor(s)
    Vector fileToBeDeleted = new Vector(0,1);
    String configFileName;
    String configFilePath;
    String[] zipFileNames;
    // Blocks are processed in list order, and the loop stops at the first failure or cancel, so
    // later blocks are left untouched.
    for ( int i = 0; i < comBlocksToBeUpdated.size() && status > 0; i++ )
        {
        configFileName = ((String[]) comBlocksToBeUpdated.get(i))[0];
        // The name comes from the revision table and is joined onto workDir, so any name with path
        // parts is refused before it reaches the file system.
        if ( ! isPlainFileName(configFileName) )
        	{
        	status = 0;
        	break;
        	}
        // Create the destination of the VelnoTor Configuration file
        configFilePath = env.workDir + File.separator + configFileName;
        // check to see if the file being downloaded already exists in directory
        if ( ! (new File(configFilePath)).isFile() )
        	{
        	if ( ZipFileUtilities.downloadZipFileFromInternet("https://downloads.vendor.example/download/" + configFileName,configFilePath) )
        		 {
        		 // Only files this run created go into the deletion list.
        		 fileToBeDeleted.add(configFilePath);
        		 }
        	else
        		{
        		status = 0;
        		}
        	}
        zipFileNames = null;
        if ( status > 0 )
        	{
        	// Every extracted name is queued for deletion, even if programming later fails.
        	zipFileNames = ZipFileUtilities.unzipZipFile(configFilePath, env.workDir);
        	if ( zipFileNames != null )
        		{
        		for ( int j = 0; j < zipFileNames.length; j++ )
        			{
        			fileToBeDeleted.add(env.workDir + File.separator + zipFileNames[j]);
        			}
        		}
        	else
        		{
        		status = 0;
        		}
        	}
        if ( status > 0 )
        	{
        	// let the user confirm or choose which downloaded MCS file to use in case the default is not correct
        	String chosenMcsFile = "";
        	// Columns 5 and 6 (block ID and option) steer the preselection in the chooser.
        	chosenMcsFile = letUserPickCorrectMcsFile(zipFileNames,((String[]) comBlocksToBeUpdated.get(i))[5],((String[]) comBlocksToBeUpdated.get(i))[6]);
        	// The chooser returns the literal Cancel when the user presses Cancel or closes the
        	// window.
        	if ( chosenMcsFile.equals("Cancel") )
        		{
        		status = -3;
        		messageToBeDisplayedRaw = "Configuration file update cancelled ";
        		errorDialogTitle = "Operation Cancelled";
        		}
        	if ( status > 0 )
        		{
        		// call MCS file here
        		if ( ! env.programFPGA.mcsConfigurationFileProgramming(env.workDir + File.separator + chosenMcsFile) )
        			{
        			status = 0;
        			break;
        			}
        		
        		// Column 1 is the block address, reused here to query the block.
        		defaultConfiguration = getDefaultConfiguration(Integer.parseInt(((String[]) comBlocksToBeUpdated.get(i))[1]));
        		// Both a failed query (-1) and a reply of 00 stop the loop.
        		if ( defaultConfiguration < 1 )
        			{
        			status = 0;
        			break;
        			}
            	int noOfSectors = Integer.parseInt(((String[]) comBlocksToBeUpdated.get(i))[2]);
            	// Each configuration occupies noOfSectors consecutive sectors, so slot n starts
            	// after n-1 of them; for example, 16 sectors with configuration 3 gives an offset
            	// of 32.
            	int sectorsOffset = noOfSectors * (defaultConfiguration-1);
                // The non-CardBus path writes into the default configuration's slot and then calls
                // MainFrame.sniff.
                if ( ! UserPreferences.getCardBusIsSelectedByDefault() )
                	{
                    // Arguments are the address, sector count, sector offset, sector size (column
                    // 3) and 5000.
                    if ( env.programFPGA.programMemory(Integer.parseInt(((String[]) comBlocksToBeUpdated.get(i))[1]), noOfSectors, sectorsOffset, Integer.parseInt(((String[]) comBlocksToBeUpdated.get(i))[3]), 5000) )
                    	{
                    	MainFrame.sniff();
                    	}
                    else
                    	{
                    	status = 0;
                    	}
                	}
                // else if the VelnoTor is plugged into a CardBus
                else
                    {
                    // On CardBus the image always goes to offset 0, whatever default configuration
                    // was read.
                    if ( env.programFPGA.programMemory(Integer.parseInt(((String[]) comBlocksToBeUpdated.get(i))[1]), Integer.parseInt(((String[]) comBlocksToBeUpdated.get(i))[2]), 0, Integer.parseInt(((String[]) comBlocksToBeUpdated.get(i))[3]), 5000) )
                    	{
                		// For COM1300 the user is told to reinsert the card, and status 0 ends the
                		// loop and suppresses the completion dialog.
                		if ( ((String[]) comBlocksToBeUpdated.get(i))[5].matches("COM1300") )
                    		{
                        	messageToBeDisplayedRaw = "Configuration file update successfully completed.\r\nPlease remove and re-insert the card.";
                        	errorDialogTitle = "Successful FPGA download";
 				            JOptionPane.showMessageDialog(MainFrame.mainJFrame, messageToBeDisplayedRaw, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
 				            status = 0;
                    		}
                    	else
                    		{
                    		status = 1; // success, continue with the next block
                    		}
                    	}
                    else
                    	{
                    	status = 0; // failure, go out to cleanup code with flag to indicate failure
                    	}
                    }
        		}
        	}
        }
        
    // cleanup: remove the xxxxx.zip file and all uncompressed files from the working directory
    if ( ( fileToBeDeleted != null ) && ( ! fileToBeDeleted.isEmpty() ) )
        {
        // Runs whatever the status is, so a cancel or failure still removes the fetched zip and
        // the extracted files.
        for ( int j = 0; j < fileToBeDeleted.size(); j++ )
            {
             ZipFileUtilities.deleteFile((String) fileToBeDeleted.get(j));
            }    
        }

    // this code should get executed when the cleanup has been completed.
    if ( status == -3 )
        {
        MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40), true, new String [] {"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, MainFrame.mainJFrame);
        }
    else if ( status == -1 )
        {
        MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40), true, new String [] {"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false, 0, 0, MainFrame.mainJFrame);
        }
    else
        {
        // The loop only ends with a positive status after every queued block was programmed, so
        // the list shown here is complete.
        if ( (status > 0) && (comBlocksToBeUpdated != null) && (comBlocksToBeUpdated.size() > 0) )
            {
            messageToBeDisplayedRaw = MiscUsefulMethods.putInLineBreaks("The firmware in the following modules were successfully updated:",43) + " New Versions will be effective on repowering the VelnoTor assembly" + newLine;
            for ( int j = 0; j < comBlocksToBeUpdated.size(); j++ )
                {
                messageToBeDisplayedRaw += ((String[]) comBlocksToBeUpdated.get(j))[4] + newLine;
                }
            errorDialogTitle = "Firmware Update Completed";
            MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, messageToBeDisplayedRaw, true, new String [] {"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, MainFrame.mainJFrame);
            }
        }
    }
    
    /**
     * Shows a modal notice that the revision information could not be fetched, with a checkbox
     * controlling whether startup checks stay enabled. Components are built once and reused, so
     * layout changes only take effect on the first call in a session.
     */
    public static void createAndShowDownloadErrorDialog( )
    {
    
    if ( jDialog == null )
    	{
        jDialog = new JDialog(MainFrame.mainJFrame, "Download Error", true);
        // Hiding rather than disposing keeps the built dialog for the next call.
        jDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        
        jDialog.getContentPane().setLayout(new BorderLayout());
        JPanel leftPanel = new JPanel(new BorderLayout());
        leftPanel.setBorder(BorderFactory.createEmptyBorder(15,10,0,10));
        jDialog.getContentPane().add(leftPanel, BorderLayout.WEST);
        Icon iconError = new ImageIcon("pic" + File.separator + "error.gif");
    	JLabel iconLabelError = new JLabel(iconError, JLabel.CENTER);
    	leftPanel.add(iconLabelError, BorderLayout.NORTH);
    	
        JPanel centerPanel = new JPanel();
        GridBagLayout gridbagCenterPanel = new GridBagLayout();
        centerPanel.setLayout(gridbagCenterPanel);
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10,0,0,15));
        jDialog.getContentPane().add(centerPanel, BorderLayout.CENTER);
        GridBagConstraints cCenterPanel = new GridBagConstraints();
        cCenterPanel.gridx = 0;
    	cCenterPanel.gridy = 0;
    	cCenterPanel.gridwidth = 1;
    	cCenterPanel.gridheight = 1;
    	cCenterPanel.insets = new Insets(1,5,1,1);
    	cCenterPanel.anchor = GridBagConstraints.WEST;
    	cCenterPanel.fill = GridBagConstraints.HORIZONTAL;
    	
        JTextArea errorMessageArea = new JTextArea();
    	errorMessageArea.setEditable(false);
    	errorMessageArea.setFont(fontToUse);
    	errorMessageArea.setBackground(SystemColor.control);
    	errorMessageArea.setText(MiscUsefulMethods.putInLineBreaks("Unable to download information about the latest firmware versions from the Internet." + newLine,35));
    	cCenterPanel.gridx = 0;
    	cCenterPanel.gridy = 0;
    	// The message spans 5 columns and 2 rows; the checkbox sits in column 7 on row 4, beside
    	// the second text.
    	cCenterPanel.gridwidth = 5;
    	cCenterPanel.gridheight = 2;
    	gridbagCenterPanel.setConstraints(errorMessageArea, cCenterPanel);
    	centerPanel.add(errorMessageArea);
    	
        JTextArea messageArea = new JTextArea();
    	messageArea.setEditable(false);
    	messageArea.setFont(fontToUse);
    	messageArea.setBackground(SystemColor.control);
    	messageArea.setText(MiscUsefulMethods.putInLineBreaks("Always attempt to look for firmware updates upon startup.  ",35));
    	cCenterPanel.gridx = 0;
    	cCenterPanel.gridy = 4;
    	cCenterPanel.gridwidth = 5;
    	cCenterPanel.gridheight = 2;
    	gridbagCenterPanel.setConstraints(messageArea, cCenterPanel);
    	centerPanel.add(messageArea);
    	
        jCheckBox = new JCheckBox();
    	cCenterPanel.gridx = 7;
    	cCenterPanel.gridy = 4;
    	cCenterPanel.gridwidth = 1;
    	cCenterPanel.gridheight = 1;
    	gridbagCenterPanel.setConstraints(jCheckBox, cCenterPanel);
    	centerPanel.add(jCheckBox);
    	
        // Add the bottom row of buttons
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
    	buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        jDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    
        // Add okButton to buttonPanel
        okButton = new JButton("Ok");
    	okButton.setPreferredSize(new Dimension(73,28));
    	okButton.addActionListener(new ActionListener()
    		{
		   public void actionPerformed(ActionEvent e)
		   {
		   // The checkbox state is written to the preference only when Ok is pressed.
		   if ( jCheckBox.isSelected() )
		       {
		       UserPreferences.setLiveFirmwareUpdateIsEnabled(true);
		       }
		   else
		       {
		       UserPreferences.setLiveFirmwareUpdateIsEnabled(false);
		       }
		   jDialog.hide();
	       }
		});
        buttonPanel.add(okButton);
    
        // Add cancelButton to buttonPanel
        JButton cancelButton = new JButton("Cancel");
        cancelButton.setPreferredSize(new Dimension(73,28));
        cancelButton.addActionListener(new ActionListener()
    		{
    		public void actionPerformed(ActionEvent e)
    		{
    		// Cancel leaves the preference unchanged.
    		jDialog.hide();
	        }
		});
    	buttonPanel.add(cancelButton);
    	
        jDialog.pack();
        
        jDialog.setResizable(false);
        
        // set jDialog to start centered on screen
        int x = (int)((SCREEN_SIZE.getWidth() - jDialog.getWidth())/2.0);
        int y = (int)((SCREEN_SIZE.getHeight() - jDialog.getHeight())/2.0);
        jDialog.setLocation(x,y);
        
    	}

    // Reset on every call, so an earlier unchecked choice does not carry over on screen.
    jCheckBox.setSelected(true);
    
    okButton.requestFocus();
    // The dialog is modal, so this blocks until Ok, Cancel or the close box hides it.
    jDialog.show();
    
    }

    /**
     * Accepts a name only if it is non-null and non-empty, has no slash or backslash, is not . or
     * .., and File.getName returns it unchanged, so it names an entry directly inside the target
     * directory.
     */
    private static boolean isPlainFileName(String name)
	{
     return name != null && name.length() > 0 && name.indexOf('/') < 0 && name.indexOf('\\') < 0
            && !name.equals(".") && !name.equals("..") && new File(name).getName().equals(name);
	}

    /**
     * Decides whether the published firmware is newer by comparing only the first character of
     * each revision string. Website option N/A matches any block option and also forces an update
     * when the installed revision starts with a character above 127. Otherwise the options must
     * match, ignoring case. Example: website option A, revision C against installed A, revision B
     * gives true; installed option B gives false. An empty revision string throws
     * StringIndexOutOfBoundsException from charAt.
     */
    private static boolean compareVersions(String websiteOption, String websiteRevision, String setupOption, String setupRevision)
	{
     boolean PRINT_OUT_DEBUG_MESSAGES = false;
     if ( websiteOption.equalsIgnoreCase("N/A") )
        {
        if ( (websiteRevision.charAt(0) > setupRevision.charAt(0)) || (setupRevision.charAt(0) > 127) )
            {
            return true;
            }
        else
            {
            return false;   
            }
        }
     if ( websiteOption.equalsIgnoreCase(setupOption) )
        {
        if ( websiteRevision.charAt(0) > setupRevision.charAt(0) )
            {
            return true;   
            }
        else
            {
            return false;
            }    
        }
     else
        {
        return false;
        }    
    } 
 
             
    /**
     * Guesses which extracted file to preselect. A single file is returned as is. Otherwise the
     * method drops names without com, then names containing zip (unless only one is left), then,
     * scanning from the end, names whose eighth character after removing dashes differs from
     * option, ignoring case. Example: com-1500-a.mcs becomes com1500a.mcs, whose index 7 is a, so
     * it survives for option A. Returns an empty string when nothing survives or when several
     * candidates all match.
     */
    private static String findMostLikelyCorrectMcsFile(String[] listOfMcsFiles, String velnoTorId, String option)
        {
        boolean PRINT_OUT_DEBUG_MESSAGES = false;
        String mostLikelyCorrectMcsFile;
        
        mostLikelyCorrectMcsFile = "";
        
        if ( listOfMcsFiles.length == 1 )
            {
            mostLikelyCorrectMcsFile = listOfMcsFiles[0];
            }
        else
            {
            Vector candidateList = new Vector(0,1);
            for ( int i = 0; i < listOfMcsFiles.length; i++ )
                {
                candidateList.add(listOfMcsFiles[i]);
                }
            int i = 0;
            while ( i < candidateList.size() )
                {
                // keep only file names that contain "com"
                if ( MiscUsefulMethods.searchACharArray(((String) candidateList.get(i)).toCharArray(), "com", true)[0] == -1 )
                    {
                    candidateList.remove(i);
                    }
                else
                    {
                    i++;
                    }
                }
            i = 0;
            while ( (i < candidateList.size()) && (candidateList.size() != 1) )
                {
                // next, drop the zip files
                if ( MiscUsefulMethods.searchACharArray(((String) candidateList.get(i)).toCharArray(), "zip", true)[0] != -1 )
                    {
                    candidateList.remove(i);
                    }
                else
                    {
                    i++;
                    }
                }
            i = candidateList.size()-1;
            while ( candidateList.size() > 1 )
                {
                // next, check to see if the option character of the dash-less file name matches the option
                String withoutDashes = MiscUsefulMethods.replaceIgnoreCase(((String) candidateList.get(i)),"-","");
                // A name shorter than eight characters after removing dashes yields an empty
                // option, which matches only an empty option argument.
                String fileOption = withoutDashes.length() > 7 ? withoutDashes.substring(7,8) : "";
                if ( fileOption.equalsIgnoreCase(option) )
                    {
                    // A match keeps the entry and moves left; passing the start with more than one
                    // entry left means every remaining name matches, so no single guess is made.
                    i--;
                    if ( i < 0 )
                    	return "";
                    }
                else
                    {
                    // After a removal, the scan restarts from the new last entry.
                    candidateList.remove(i);
                    i = candidateList.size()-1;
                    }
                }
            
            // if all that fails, hope that the remaining option is the correct one
            mostLikelyCorrectMcsFile = candidateList.isEmpty() ? "" : (String)candidateList.get(0);
            }
        return mostLikelyCorrectMcsFile;
        }
        
    /**
     * Shows a modal chooser listing every extracted file with the guessed one preselected, and
     * returns the chosen name, or Cancel if the user cancels or closes the window. A new dialog is
     * built on each call and disposed when it closes.
     */
    @SuppressWarnings("unchecked")
	public static String letUserPickCorrectMcsFile(String[] listOfMcsFiles, String velnoTorId, String option)
    {
	     boolean PRINT_OUT_DEBUG_MESSAGES = false;
	     // closing the dialog without a button counts as cancel
	     userChosenMcsFile = "Cancel";
	     jDialogChooseMcsFile = new JDialog(MainFrame.mainJFrame, "Confirm Configuration File Update", true);
	     jDialogChooseMcsFile.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	     
	     JPanel leftPanel = new JPanel(new BorderLayout());
	     leftPanel.setBorder(BorderFactory.createEmptyBorder(15,10,0,10));
	     jDialogChooseMcsFile.getContentPane().add(leftPanel, BorderLayout.WEST);
	     
	     JPanel centerPanel = new JPanel();
	     centerPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
	     centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
	     centerPanel.setBorder(BorderFactory.createEmptyBorder(10,0,0,15));
	     jDialogChooseMcsFile.getContentPane().add(centerPanel, BorderLayout.CENTER);
	     
	     JTextArea messageArea = new JTextArea();
	     messageArea.setEditable(false);
	     messageArea.setFont(fontToUse);
	     messageArea.setBackground(SystemColor.control);
	     centerPanel.add(messageArea);
	     
	     if ( listOfMcsFiles.length == 1 )
	         {
	         messageArea.setText(MiscUsefulMethods.putInLineBreaks("Please confirm the download of the following file:",30));
	         }
	     else
	         {
	         messageArea.setText(MiscUsefulMethods.putInLineBreaks("Please choose file to use:",30));
	         }    
	     
	     mcsFileComboBox = new JComboBox(listOfMcsFiles);
	     centerPanel.add(mcsFileComboBox);
	     // An empty guess matches no entry, so the uneditable combo box keeps its first item
	     // selected.
	     mcsFileComboBox.setSelectedItem(findMostLikelyCorrectMcsFile(listOfMcsFiles, velnoTorId,option));
         
	     // Add the bottom row of buttons
	     JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
	     buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
	     jDialogChooseMcsFile.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	     
	     Icon iconInformation = new ImageIcon("pic" + File.separator + "information.gif");
	     JLabel iconLabelInformation = new JLabel(iconInformation, JLabel.CENTER);
	     leftPanel.add(iconLabelInformation, BorderLayout.NORTH);
	
         // Add okButton to buttonPanel
         JButton okButtonChooseMcsFile = new JButton("Ok");
         okButtonChooseMcsFile.setPreferredSize(new Dimension(73,28));
         okButtonChooseMcsFile.addActionListener(new ActionListener()
         	{
             public void actionPerformed(ActionEvent e)
     	        {
                 // The selected item is one of the given file names, so its string is the name to
                 // program.
                 userChosenMcsFile = mcsFileComboBox.getSelectedItem().toString();
                 jDialogChooseMcsFile.dispose();
              	}
          	});
         buttonPanel.add(okButtonChooseMcsFile);
	         
         // Add cancelButton to buttonPanel
	     JButton cancelButtonChooseMcsFile = new JButton("Cancel");
	     cancelButtonChooseMcsFile.setPreferredSize(new Dimension(73,28));
	     cancelButtonChooseMcsFile.addActionListener(new ActionListener()
	     	{
           	public void actionPerformed(ActionEvent e)
       	        {
           		userChosenMcsFile = "Cancel";
                jDialogChooseMcsFile.dispose();
               	}
           	});
	     buttonPanel.add(cancelButtonChooseMcsFile);
	     
	     jDialogChooseMcsFile.pack();
	     
	     jDialogChooseMcsFile.setResizable(false);

    	 // set jDialog to start centered on screen
    	 int x = (int)((SCREEN_SIZE.getWidth() - jDialogChooseMcsFile.getWidth())/2.0);
    	 int y = (int)((SCREEN_SIZE.getHeight() - jDialogChooseMcsFile.getHeight())/2.0);
    	 jDialogChooseMcsFile.setLocation(x,y);
         
    	 okButtonChooseMcsFile.requestFocus();

	     // Blocks until a listener or the close box disposes the dialog, so userChosenMcsFile is
	     // settled by the return.
	     jDialogChooseMcsFile.show();
	     return userChosenMcsFile;    
    }

    /**
     * Asks the block at address for its default configuration with a GDC command, then reads
     * characters 6 and 7 of the reply as a two-digit decimal number; for example, digits 0 and 3
     * there give 3, and 1 and 2 give 12. Any exception, such as a reply shorter than eight
     * characters, returns -1, which the update loop treats as failure.
     */
    public static int getDefaultConfiguration( int address )
        {
        String commandString = "";
        String responseFromBlock = "";
        int returnValue = 0;
        try
            {    
            // send the VelnoTor the GDC command
            commandString = "@" + MiscUsefulMethods.zeroPadNumber(address ,3) + "GDC";
            responseFromBlock = Comms.sendAndReceive(commandString, Comms.REGISTER_QUERY);                
            // A Timeout reply is treated as configuration 1, so programming goes ahead at offset
            // 0.
            if ( responseFromBlock.equalsIgnoreCase("Timeout") )
                {
                returnValue = 1;
                }
            else
                {
                returnValue = 10*(responseFromBlock.charAt(6)-'0') + (responseFromBlock.charAt(7)-'0');
                }    
            }
        catch (Exception e)
            {
            returnValue = -1;    
            }
        return returnValue;
        }
        
}
