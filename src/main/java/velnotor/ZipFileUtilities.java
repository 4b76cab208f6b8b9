package velnotor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ZipFileUtilities{

	// const
	private static final String newLine = System.getProperty("line.separator");

	/**
	 * Downloads url into toFile behind a progress dialog that offers Cancel. Returns true only if
	 * the transfer ended without error or cancellation; otherwise the partial file is deleted and
	 * a modal message is shown.
	 */
	public static boolean downloadZipFileFromInternet(String url, String toFile)  {

		boolean methodCompletedSuccessfully = false;

		int status = 1; // 1: OK, -1:  Error, -3: Download cancelled by user.

		// Create connection to URL
		int count = 0;
		URL urlObject = null;
		URLConnection connection = null;
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		int block = 4096;
		int n = 0;
		int length = count;
		int contentLength = 0;
		byte[] buffer = new byte[block];
		byte[] buffer2 = null;

		
		// Strings used for error message display.
		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";

			try {

				urlObject = new URL(url);
				connection = urlObject.openConnection();
				connection.connect();

				count = 0;

				block = 4096;

				// Get the length (in bytes) of the file to be downloaded.
				contentLength = connection.getContentLength();
				// An unknown length comes back as -1, so the progress dialog is created only when
				// the server reports a positive size.
				if (contentLength > 0) {

					MultiPurposeDialog.createMultiPurposeDialog(false, 
							"Download in Progress", 
							"Downloading " + url.toString() + newLine + String.valueOf(length) + " bytes of " + String.valueOf(contentLength) + " bytes downloaded so far.",
							true, 
							new String[] {"Cancel"}, 
							true, 
							MultiPurposeDialog.INFORMATION_ICON,
							true,
							0,
							contentLength,
							MainFrame.mainJFrame);

					MultiPurposeDialog.setProgress(0);
				}
		

				// Download the file
				if(status == 1)	{
					fileOutputStream = new FileOutputStream(toFile);
					inputStream = connection.getInputStream();
					while (((n = inputStream.read(buffer, 0, block)) != -1) && status > 0)	{
						// A short read fills only the first n bytes, and write(byte[]) writes the
						// whole array, so those n bytes are copied into an exact-size array. For
						// example, a final read of 1000 bytes writes 1000 bytes, not 4096.
						if (n != buffer.length) {
							buffer2 = new byte[n];
							System.arraycopy(buffer, 0, buffer2, 0, n);
						} else
							buffer2 = buffer;
						fileOutputStream.write(buffer2);
						length = length + n;

						MultiPurposeDialog.setMessage("Downloading " + url.toString() + newLine + String.valueOf(length) + " bytes of " + String.valueOf(contentLength) + " bytes downloaded so far.");
						MultiPurposeDialog.setProgress(length);

						// Check to see if the user has pressed "Cancel"
						if(MultiPurposeDialog.isCanceled()) {
							status = -3;
						}
					}

					fileOutputStream.flush();
					fileOutputStream.close();
				}

			} catch (MalformedURLException e) {
				status = -1;
				System.out.println("Error (MalformedURLException) downloading file " + url);

				// Create error message to be displayed in the dialog box.
				errorDialogTitle = "Download Failed";
				messageToBeDisplayedRaw = "The download failed because the URL is malformed: " + url;

			} catch (FileNotFoundException e) {
				status = -1;
				System.out.println("Error (FileNotFoundException) downloading file " + url);

				// Create error message to be displayed in the dialog box.
				errorDialogTitle = "Download Failed";
				messageToBeDisplayedRaw = "Unable to download " + url + " Error code: " + e.getMessage();

			} catch (IOException e) {
				status = -1;
				System.out.println("Error (IOException) downloading file " + url);

				// Create error message to be displayed in the dialog box.
				errorDialogTitle = "Download Failed";
				messageToBeDisplayedRaw = "Unable to download " + url + " Error code: " + e.getMessage() + "\n (Firewall?)";

			}

			try { if (inputStream != null) inputStream.close(); } catch (IOException e) { }
			try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException e) { }

			// This matches the condition under which the progress dialog was created.
			if(contentLength > 0) {
				MultiPurposeDialog.hide();
			}

			if(status == -1)	{
				// Attempt to delete the partially downloaded file.
				deleteFile(toFile);

				// Display error message to user.
				MultiPurposeDialog.createMultiPurposeDialog(true, 
						errorDialogTitle, 
						MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
						true, 
						new String[] {"Ok"}, 
						true, 
						MultiPurposeDialog.ERROR_ICON,
						false,
						0,
						0,
						MainFrame.mainJFrame);

			} else if(status == -3)	{
				// Attempt to delete the partially downloaded file.
				deleteFile(toFile);

				// Generate message to be displayed to user.
				errorDialogTitle = "Download Cancelled";
				messageToBeDisplayedRaw = "Download cancelled by user.";

				// Display error message to user.
				MultiPurposeDialog.createMultiPurposeDialog(true, 
						errorDialogTitle, 
						MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
						true, 
						new String[] {"Ok"}, 
						true, 
						MultiPurposeDialog.INFORMATION_ICON,
						false,
						0,
						0,
						MainFrame.mainJFrame);

			}

		if(status > 0) {
			methodCompletedSuccessfully = true;
		}

		return methodCompletedSuccessfully;
	}

	/**
	 * Best effort: a missing file or a failed delete is silently ignored.
	 */
	public static void deleteFile(String fileNameIncludingFullPath) {
		try {
			File file = new File(fileNameIncludingFullPath);
			file.delete();
		} catch (Exception e) {
			// Do nothing.  Errors ignored.
		}
	}

	/**
	 * Extracts every entry into workDir and returns the names of its files in archive order. Returns
	 * null if the archive holds no file or any entry fails, in which case the files extracted so far
	 * are deleted and an error dialog is shown.
	 */
	public static String[] unzipZipFile(String fileNameIncludingFullPath, String workDir)	{

		String[] returnStringArray = null;

		// This vector will contain a list of files extracted from the zip file.
		Vector vectorOfFiles = new Vector(0,1);
		ZipFile zipFile = null;

		try {

		zipFile = new ZipFile(fileNameIncludingFullPath);
	    Enumeration entries = zipFile.entries();
	    while (entries.hasMoreElements()) {
	    	ZipEntry entry = (ZipEntry)entries.nextElement();

			// Refuse entries that would be extracted outside of the work directory.
			String workDirPath = new File(workDir).getCanonicalPath() + File.separator;
			String entryPath = new File(workDir + File.separator + entry.getName()).getCanonicalPath();
			if(!entryPath.startsWith(workDirPath)) {
				throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
			}
			
			// A folder entry is made as a folder, not listed, and a file in a folder gets its folder first.
			if(entry.isDirectory()) {
				new File(entryPath).mkdirs();
				continue;
			}
			new File(entryPath).getParentFile().mkdirs();
			
			// Add the entry to the vector.
			vectorOfFiles.add(entry.getName());
			
	    	copyInputStream(zipFile.getInputStream(entry), new BufferedOutputStream(new FileOutputStream(workDir + File.separator + entry.getName())));
	    }
			
	    zipFile.close();
		
		} catch( IOException ioe ){
			try { if (zipFile != null) zipFile.close(); } catch (IOException e) { }
			// Since an error occurred, delete all files that were extracted from the zip file.
			try {
				String delFileName = "";
				for(int i = 0; i < vectorOfFiles.size(); i++) {
					delFileName = workDir + File.separator + (String)vectorOfFiles.get(i);
					deleteFile(delFileName);
				}
			} catch (Exception e) { 
				// Do nothing.  Errors ignored.
			}
			// Emptying the list makes the method return null after any error.
			vectorOfFiles = new Vector(0,1);
            ioe.printStackTrace();
            
			// Create error message to be displayed in the dialog box.
			String errorDialogTitle = "File Decompress Error";
			String messageToBeDisplayedRaw = "An error occurred while trying to extract a zip file. Error code: " + ioe.getMessage();

			// Display error message to user.
			MultiPurposeDialog.createMultiPurposeDialog(true, 
					errorDialogTitle, 
					MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40),
					true, 
					new String[] {"Ok"}, 
					true, 
					MultiPurposeDialog.ERROR_ICON,
					false,
					0,
					0,
					MainFrame.mainJFrame);
			
		}
		
		// If the vector is not empty return an array of the file names.
		if(!vectorOfFiles.isEmpty())	{
			// Convert vector to a String array.
			returnStringArray = new String[vectorOfFiles.size()];
			for(int i = 0; i < vectorOfFiles.size(); i++)	{
				returnStringArray[i] = (String)vectorOfFiles.get(i);
			}
			return returnStringArray;
		}
		
		// Assign null to the array.
		returnStringArray = null;
		return returnStringArray;

	}

	/**
	 * Copies until end of stream, then closes both streams.
	 */
	private final static void copyInputStream(InputStream input, OutputStream output) throws IOException {
		  byte[] buffer = new byte[1024];
		  int len;

		  try {
		  while((len = input.read(buffer)) >= 0)
		    output.write(buffer, 0, len);

		  } finally {
		    try {
		      input.close();
		    } finally {
		      output.close();
		    }
		  }
	}

}
