package velnotor;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

class WebSite {
	private Environment env;
	
	public WebSite(Environment environment){
		env = environment;
	}

	public String[][] latestFPGAfirmware = null; 


	/*
	 * Method to download a specified webpage, returning the result as a character array.
	 */
	public char[] downloadAWebPage(String url){
		// address of the website
		char[] returnChar = null;
		HttpsURLConnection con = null;
		try {
			
			// try to create the URL
			URL urL = new URL(url);
			
			// open a connection to that source
			con = (HttpsURLConnection) urL.openConnection();
			// establish the connection
			con.connect();

			// make sure we have some connection with the server
			if (con!=null){
				int noOfCharsToRead = con.getContentLength();
				int charsRead = 0;
				returnChar = new char[Math.max(noOfCharsToRead, 0)];
				BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
				if (noOfCharsToRead < 0) { // no content length, e.g. a chunked reply: read to the end
					CharArrayWriter page = new CharArrayWriter();
					br.transferTo(page);
					returnChar = page.toCharArray();
				}
				// try to retrieve the web page content
				while (charsRead < noOfCharsToRead){
					int charsReadNow = br.read(returnChar, charsRead , noOfCharsToRead-charsRead);
					if (charsReadNow < 0) {
						break; // end of stream reached before the content length
					}
					charsRead += charsReadNow;
				}
			}
			
		}  catch (MalformedURLException e) {
		// the URL is not in a valid form
			return null;
		} catch( IOException e ) {
		// the connection couldn't be established
			return null;
		}
		if (con!=null){
			con.disconnect();
		}
		return returnChar;
	}
	
	
	/*
	 * This method parses the results retrieved from the website and
	 * stores the suitable file names in an array. In this context, the term "suitable"
	 * means that the archive name does not include the forbidden
	 * words, and that it does contain ".zip". If 
	 * multiple "suitable" links are found, they will be returned through the returned
	 * array.
	 * 
	 * this method uses the MiscUsefulMethods.searchACharArray method, as 
	 * well as the .substring method of the String class
	 * 
	 * 
	 * The second array dimension of the returned array refers to 
	 * 0) the VelnoTor ID
	 * 1) the option
	 * 2) the revision
	 * 3) the archive file name
	 */
	public String[][] findPotentialMcsFiles(char[] charArrayToInvestigate) {
		// A candidate containing any of these words is dropped. The check is applied to the
		// 50-character window, not just the file name.
		String[] stringTheFileNameMustNotInclude = new String[] {"schematic","matlab","util","diag"}; // This is used to filter out as many archives are possible. It shouldn't filter out the one we want, but may filter out others that aren't the firmware archive
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		Vector vector = new Vector <String> (0,1); // store the file names without the path
		String[][] returnStringArray = null;
		int[] positions = MiscUsefulMethods.searchACharArray(charArrayToInvestigate, "download/", true);
		String[] mcsFileCandidates = new String[positions[0] != -1 ? positions.length : 0];
		// need to convert the positions arrays into strings so we can apply the searchACharArray function on them!
		
		// The download/ string can be found (this is to handle the case in
		// which it can't be found...)
		if (positions[0] != -1) {
			for (int i = 0; i < positions.length; i++) {
				String temp = "";
				// Each window is 50 characters starting at "download/", which leaves 41 for the
				// name; it is cut short at the end of the page.
				for (int j = positions[i]; j < Math.min(50 + positions[i], charArrayToInvestigate.length); j++) { // assumption: the filename is not longer than 50
																			// characters
					temp += charArrayToInvestigate[j];
				}
				mcsFileCandidates[i] = temp; // populate the array
			}
		}

		// now we run the search method on the candidates, for .zip
		// among others 
		for (int i = 0; i < mcsFileCandidates.length; i++) {

			if (MiscUsefulMethods.searchACharArray(mcsFileCandidates[i].toCharArray(), ".zip", true)[0] >= 0){ // indicates an archive: wanted or unwanted  	

				boolean stillAcandidate = true;

				// see if some of the files will be filtered out
				for (int j = 0; j < stringTheFileNameMustNotInclude.length
						&& stillAcandidate; j++) {
					if (MiscUsefulMethods.searchACharArray(mcsFileCandidates[i].toCharArray(),
							stringTheFileNameMustNotInclude[j], true)[0] != -1) {
						stillAcandidate = false;
					} 
				} 
				// if it's still a candidate, then save the candidate location
				// if it's not a candidate, it's something other than the firmware
				if (stillAcandidate) {
					// The name runs from the first "com" through ".zip", with 4 added to include
					// the extension, e.g. "download/com1234-A_005.zip" gives "com1234-A_005.zip".
					int startIndex = MiscUsefulMethods.searchACharArray(mcsFileCandidates[i].toCharArray(), "com", true)[0];
					// need to add 4 to be inclusive
					int endIndex = MiscUsefulMethods.searchACharArray(mcsFileCandidates[i].toCharArray(), ".zip", true)[0] + 4;
					if ((startIndex >= 0) && (endIndex >= 0)){
						vector.add(mcsFileCandidates[i].substring(startIndex, endIndex)); // load the file name (without the path) into the vector
					}
				} 
			} 

		} // end (for all of the positions found)
		
		// now, we retrieve the information contained in the vector and populate the return string array
		if (!vector.isEmpty()) {
			returnStringArray = new String[vector.size()][4]; // set the size based
										// on the size of the vector
			for (int i = 0; i < vector.size(); i++) { // go through each element in the vector
				// and load what appropriate into it
				returnStringArray[i][3] = (String) vector.get(i);
				// The columns are 0 = VelnoTor ID, 1 = option, 2 = revision and 3 = archive name.
				// If nothing matched, null is returned rather than an empty array.
				String[] velnoTorIdOptionAndRevision = findOptionRevisionAndVelnoTorID(returnStringArray[i][3]);
				returnStringArray[i][0] = velnoTorIdOptionAndRevision[0]; //velnotor ID
				returnStringArray[i][1] = velnoTorIdOptionAndRevision[1]; //option
				returnStringArray[i][2] = velnoTorIdOptionAndRevision[2]; //revision
			}
		} else {
			returnStringArray = null;
		}

		return returnStringArray;
	}

	/*
	 * This method takes in an archive file name (of the known
	 * format) and returns the corresponding VelnoTor ID, option and revision.
	 */
	private String[] findOptionRevisionAndVelnoTorID(String fileName) {
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		String[] returnStringArray = new String[3]; // [0]: "COM" +
												// velnoTorID(4 digits);
												// [1]: option; [2]: rev
		String fileNameWithoutCom = MiscUsefulMethods.replaceIgnoreCase(fileName, "COM", "");
		String fileNameWithoutDash = MiscUsefulMethods.replaceIgnoreCase(fileNameWithoutCom, "-", "");
		String velnoTorID = "COM" + fileNameWithoutDash.substring(0, 4);
		returnStringArray[0] = velnoTorID;
		// remove the 4-digit VelnoTor number
		String fileNameWithoutTheNumber = fileNameWithoutDash.substring(4, fileNameWithoutDash.length());
		// we take the fileName without the zip
		String fileNameWithoutDotZip = MiscUsefulMethods.replaceIgnoreCase(fileNameWithoutTheNumber, ".zip", "");
		// we determine the position of the underscore
		// then the revision will be the next 3 characters
		int positionOfUnderscore = MiscUsefulMethods.searchACharArray(fileNameWithoutDotZip.toCharArray(), "_", false)[0];
		// At least three characters must follow the underscore, or substring throws.
		String revisionNumber = fileNameWithoutDotZip.substring(positionOfUnderscore+1, positionOfUnderscore+4);
		int revisionInt = 0;
		try{
			// An unparsable revision is logged, stays 0 and becomes '0'.
			revisionInt = Integer.parseInt(revisionNumber);
		}                                                                                                     
		catch(NumberFormatException ex) {                                                 
		    System.out.println("Unable to parse rev number on website"); 
		}
		char revisionChar = ' ';
		// revisions 0-9 map to the digits '0'-'9'
		if (revisionInt < 10) {
			// 48 is '0', and 55 is 'A' minus 10, so revision 12 gives 'C'. Revisions of 36 and
			// above leave a space.
			revisionChar = (char) (revisionInt + 48);
		} else if (revisionInt < 36) { // revisions 10-35 map to the letters 'A'-'Z'
			revisionChar = (char) (revisionInt + 55);
		}
		// else revisionChar is default (unspecified)
		returnStringArray[2] = "" + revisionChar;  
		
		
    	// the option is whatever precedes the underscore
    	// Note: if nothing precedes it, then there is no option
    	String option = fileNameWithoutDotZip.substring(0,positionOfUnderscore);
    	// With no option the result is "N/A". Longer options keep only the first character, e.g.
    	// "AB" gives "A".
    	if (option.equals("")){
    		option = "N/A";
    	}
    	else if (option.length()> 1){ // option size > 1
        	option = option.substring(0,1);
    	}
    	returnStringArray[1] = option; 
		return returnStringArray;
	}




}
