package velnotor;

import java.awt.Font;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * Finds and opens the spec sheet PDF for the module selected in SetupTree. Helpers signal "no
 * file" with the strings "Failed" and "Cancelled" instead of null, and callers compare them
 * case-insensitively.
 */
class SpecSheetConvenience {

	private static FileChooser specSheetFileChooser;
	private static JDialog warningDialog;
	private static final Font fontToUse = new Font("Dialog",Font.PLAIN,12);

	
	
	/*
	 * This method will display the spec sheet appropriate for the selected VelnoTor.
	 * The function first checks the user preferences to see if the spec sheet 
	 * file's location is stored there. If not, the function then looks in the 
	 * default directory. If not, a file chooser appears to allow the user to select 
	 * the appropriate file. The directory of the selected file is then stored as the
	 * file chooser's default directory in the user preferences.
	 *  
	 * The first part of this method determines the VelnoTor's name/option/rev, which
	 * is used to look up the spec sheet parameters and to search the user preferences.
	 */
	public static void showSpecSheet(){
		// The lookup key is block ID, option and revision joined with nothing between them. The
		// same key selects the spec sheet parameters and is prefix-matched against the stored
		// preference entries.
		String moduleIDandOptionAndRev = (SetupInformation.getBlockID(SetupTree.getAddressOfSelectedNode())) 
											+ (SetupInformation.getOption(SetupTree.getAddressOfSelectedNode())) 
											+ (SetupInformation.getRevison(SetupTree.getAddressOfSelectedNode()));
		SpecSheetParameters specSheetParameters = ImportantConstants.getSpecSheetParameters(moduleIDandOptionAndRev);
		String specSheetFileName = specSheetParameters.specSheetFileName;
		int noOfCharsToCompare = specSheetParameters.noOfCharsToCompare;
		String fileNameIncludingFullPath = findPathInUserPreferences(moduleIDandOptionAndRev,noOfCharsToCompare);
		try{
			// The search order is: stored path first, then the default directory, then ask the
			// user. A later step runs only if the earlier one returned "Failed".
			if (fileNameIncludingFullPath.equalsIgnoreCase("Failed")){
				fileNameIncludingFullPath = tryTheDeafultPath(specSheetFileName);
				if (fileNameIncludingFullPath.equalsIgnoreCase("Failed")){
					fileNameIncludingFullPath = chooseSpecSheetFile(moduleIDandOptionAndRev,noOfCharsToCompare,specSheetFileName);
					// "Cancelled" opens nothing and shows no dialog. Any error dialog was already
					// shown inside chooseSpecSheetFile.
					if ((!fileNameIncludingFullPath.equalsIgnoreCase("Failed")) && (!fileNameIncludingFullPath.equalsIgnoreCase("Cancelled"))){
						UserPreferences.setSpecSheetFullPath(moduleIDandOptionAndRev, noOfCharsToCompare, fileNameIncludingFullPath);
						showThePDFfile(fileNameIncludingFullPath);
					}
				}
				else {
					showThePDFfile(fileNameIncludingFullPath);
				}
			}
			else {
				showThePDFfile(fileNameIncludingFullPath);
			}
		}
		catch(IOException e){
			String messageToBeDisplayedRaw;
			String errorDialogTitle;
			messageToBeDisplayedRaw = "An error occured while trying to execute the file " + fileNameIncludingFullPath + ". Error code: " + e.getMessage();
			errorDialogTitle = "File Execute Error";
			// The message is wrapped at 40 characters so a long path does not widen the dialog.
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40), true,
	                new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false,0,0, MainFrame.mainJFrame);
		}
	}

	/*
	 * This function will check if the spec sheet file location is stored in the
	 * user preferences.
	 */
	private static String findPathInUserPreferences(
			String moduleIDandOptionAndRev, int noOfCharsToCompare) {
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		String returnValue = "";
		String[][] tempArray;
		int i = 0;
		if (UserPreferences.getSpecSheetFullPath() != null){
			tempArray = UserPreferences.getSpecSheetFullPath();
			while (i < tempArray.length){
				// Only the first noOfCharsToCompare characters of the key are compared, so that
				// value must not exceed the key length. The first matching entry decides the
				// result: if its stored file no longer exists, the result is "Failed" and later
				// entries are not examined.
				if (tempArray[i][0].equalsIgnoreCase(moduleIDandOptionAndRev.substring(0,noOfCharsToCompare))){
					if (new File(tempArray[i][1]).isFile()){
						returnValue = tempArray[i][1];
					}
					else {
						returnValue = "Failed";
					}
					break; // exit the while loop
				}
				else {
					i++;
				}
			}
			// i only reaches the array length when no entry matched.
			if (i == tempArray.length){
				returnValue = "Failed";				
			}
			return returnValue;
		}
		else {
			returnValue = "Failed";
			return returnValue;
		}
		
	}

	
	/*
	 * This function will try to find the specSheet in the default directory specified in
	 * the user preferences. Returns "Failed" if the file is not there.
	 */
	private static String tryTheDeafultPath(String specSheetFileName) {
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		String fileNameIncludingFullPath;
		fileNameIncludingFullPath = UserPreferences.getSpecSheetFileChooserDefaultDir();
		// This is plain concatenation, so the stored default directory must end with a separator.
		// It does when it was stored by chooseSpecSheetFile, e.g. "C:\DOCS\SPEC.PDF" minus
		// "SPEC.PDF" gives "C:\DOCS\".
		fileNameIncludingFullPath = fileNameIncludingFullPath + specSheetFileName;
		if (new File(fileNameIncludingFullPath).isFile()){
			return fileNameIncludingFullPath;
		}
		else {
			return "Failed";
		}
	}



	
	/*
	 * This function is called when the spec sheet for the particular VelnoTor was requested, but can't be found.
	 * This function will thus cause the FileChooser to appear to allow the user to manually select the appropriate file.
	 * In addition, this function will test for file name consistency, and store the file's directory in the
	 * user preferences for future use.
	 */
	private static String chooseSpecSheetFile(String moduleIDandOptionAndRev, int noOfCharsToCompare, String specSheetFileName) {
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		// 1 means a usable file, -1 means failed with an error dialog, and -2 means cancelled.
		int status = 1;
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		
	
		// if the specSheetFileChooser doesn't already exist, define it
		if (specSheetFileChooser == null){
			// Created on first use and reused afterwards. It lists only .pdf files.
			specSheetFileChooser = new FileChooser(new String[]{"pdf"}, new String[]{"Specifications files"}, "Select");
		}
		
		// set the current directory- the directory the user set the last time the file browser was used
		specSheetFileChooser.setCurrentDirectory(new File(UserPreferences.getSpecSheetFileChooserDefaultDir()));
		// The expected file name is preselected so the user only has to confirm it when the file
		// is in the shown directory.
		specSheetFileChooser.setSelectedFile(new File(specSheetFileName));
		
		// Show the file chooser dialog
		int fileChooserReturnValue = specSheetFileChooser.showOpenDialog(MainFrame.mainJFrame);
		// Validate the FileChooser's status.
		String fileNameIncludingFullPath = "";
		String fileNameExcludingFullPath = "";
		// A return value other than approve or cancel leaves the path empty, and the check below
		// then treats it as cancelled.
		if (fileChooserReturnValue == JFileChooser.APPROVE_OPTION) {
			fileNameIncludingFullPath = specSheetFileChooser.getSelectedFile().getAbsolutePath();
			fileNameExcludingFullPath = specSheetFileChooser.getSelectedFile().getName();
		}
		else if (fileChooserReturnValue == JFileChooser.CANCEL_OPTION) {
			status = -2; // cancelled
		}
		
		// Validate the file loading
		if (status > 0){
			if (fileNameIncludingFullPath.equals("")){
				status = -2;
			}
			else {
				// Test for file name consistency
				if (!fileNameExcludingFullPath.equalsIgnoreCase(specSheetFileName))
				{
					errorDialogTitle = "File Name Inconsistent";
					messageToBeDisplayedRaw = "The specifications file for the selected VelnoTor module is typically named " + specSheetFileName + ".";
					MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40), true,
			                new String[]{"Ok"}, true, MultiPurposeDialog.INFORMATION_ICON, false,0,0, MainFrame.mainJFrame);
					
					UserPreferences.setSpecSheetFileChooserDefaultDir(fileNameIncludingFullPath.substring(0, fileNameIncludingFullPath.length() - fileNameExcludingFullPath.length()).toUpperCase());
				}
				// test validity of file (that the file still exists, etc)
				else {
					// The existence check runs only when the name matches the expected one.
					if (!new File(fileNameIncludingFullPath).isFile()){
						status = -1;
						errorDialogTitle = "File Load Error";
						messageToBeDisplayedRaw = "Unable to load the specified file. Please make sure the file path and name are correct.";
					}
					// store the file's directory as the default directory in the user preferences
					else {
						// The stored directory is upper-cased. Removing the expected file name
						// leaves the directory with its trailing separator.
						UserPreferences.setSpecSheetFileChooserDefaultDir(fileNameIncludingFullPath.toUpperCase().replaceAll(specSheetFileName.toUpperCase(),""));
					}
				}
			}
		}
		if (status == -1){
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40), true,
	                new String[]{"Ok"}, true, MultiPurposeDialog.ERROR_ICON, false,0,0, MainFrame.mainJFrame);
		}
		if (status > 0) return fileNameIncludingFullPath;
		else if (status == -2) return "Cancelled";
		else return "Failed";
	}


	/*
	 * This function is executed once the full path of the spec sheet file has been determined,
	 * by opening the file.
	 */
	private static void showThePDFfile(String fileNameIncludingFullPath) throws IOException {
		// Hands the file to Windows' rundll32 FileProtocolHandler, which opens it in whatever
		// program is associated with PDF. exec returns without waiting for the viewer, and it
		// throws IOException if the command cannot be started.
		String url = fileNameIncludingFullPath;
        String WIN_FLAG = "url.dll,FileProtocolHandler";
        String WIN_PATH = "rundll32";
        String cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
		Runtime.getRuntime().exec(cmd);
	}
		
}
