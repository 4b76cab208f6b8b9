/*
 * Programs an FPGA configuration image into a VelnoTor module's flash, one sector at a time, over
 * env.comms/Comms. loadFile picks the route from the file extension. For bit and bin files, raw
 * bytes are read in sector-sized chunks, bit-reversed and hex-encoded, and each sector is erased
 * and then written in 128-byte packets. For mcs files, the text is loaded into fileTextArray and
 * each record's checksum is checked. programMemory then erases every sector and has programSector
 * rebuild each one from all records in the shared sectorData buffer before writing it and
 * comparing its checksum with the device's. Both routes end with an RST command and a countdown.
 */
package velnotor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Writes a bit, bin or mcs configuration file into flash sector by sector over the comms link,
 * then resets the module. address, noOfSectors, sectorsOffset and velnoTorPlatform are only read
 * here and must be set before loadFile.
 */
class ProgramFPGA
	{
	/**
	 * Supplies mainFrame and comms, which every method reaches through this reference.
	 */
	private Environment env;
	/**
	 * Set only at the start of loadFile, so binaryConfigurationFileProgramming depends on loadFile
	 * having run first.
	 */
	private StatusPanel statusPanel;
	public int address;
	public int noOfSectors;
	public int sectorsOffset;
	public VelnoTorPlatform velnoTorPlatform;
	private String [] fileTextArray; //Reading the mcs contents into memory because we will need to go through them more than once
	private char sectorData []; //Hex characters of the sector being programmed
	private FileWriter fileWriter;
	private final boolean testModeWriteToFile=false;
	/**
	 * Upper 16 bits of the current Intel hex address, from the last type 4 record decoded. It is
	 * reset once per programMemory call and carried from line to line in file order.
	 */
	private int linearBaseAddress;
	/**
	 * Segment base from the last type 2 record, already multiplied by 16, and added to every data
	 * record's address.
	 */
	private int extendedSegmentAddress;
	/**
	 * Shared by loadFile and the bit/bin route to hold the dialog text. The mcs methods declare
	 * locals of the same name instead.
	 */
	private String messageToBeDisplayedRaw = "";
	private String errorDialogTitle = "";
	private int retval = 0;
	/**
	 * Holds the same value loadFile returns, so callers can read the outcome afterwards.
	 */
	public int loadStatus = 0;
	
	public ProgramFPGA(Environment env_in)
		{
		env = env_in;
		}

	/**
	 * Returns -1 when mcs validation fails or the extension is not supported, -2 when mcs or
	 * binary programming fails, and 1 otherwise.
	 */
	public int loadFile(String fileNameIncludingFullPath)
		{	
		String fileExtension="";
		// Refreshed on every call so the binary route writes to the frame's current status panel.
		statusPanel = env.mainFrame.statusPanel;
		//Get the extension for our config file
		int i;
		// Everything after the last dot, lowercased. With no dot the extension stays empty and
		// falls through to the unsupported case, returning -1; "CONFIG.BIT" becomes "bit".
		i = fileNameIncludingFullPath.lastIndexOf('.');
		if (i>=0)
			fileExtension= fileNameIncludingFullPath.substring(i+1).toLowerCase();
		// String.matches needs the whole extension to match, so "bits" is not taken as "bit".
		if (fileExtension.matches("bit")||(fileExtension.matches("bin")))	 // Xilinx binary File
			{
			retval = binaryConfigurationFileProgramming(fileNameIncludingFullPath, fileExtension);
			if (retval<0)
				{
				loadStatus = -2;
				return loadStatus;
				}
			}
		else // Intel hex format
			{
			if (fileExtension.matches("mcs"))
				{
				if (!(mcsConfigurationFileProgramming(fileNameIncludingFullPath)))
					{
					loadStatus = -1;
					return loadStatus;
					}
				else
					{
					statusPanel.setTextLabel3("Programming configuration file into flash memory");
					// Uses the public fields that the caller must have set. Validation has already
					// filled fileTextArray, which programSector decodes for every sector.
					if (!(programMemory(address, noOfSectors, sectorsOffset, velnoTorPlatform.sectorSize, velnoTorPlatform.fpgaConfigDelay)))
						{
						loadStatus = -2;
						return loadStatus;
						}
					}
				}
			else
				{
				loadStatus = -1;
				return loadStatus;
				}
			}
			
		
		// Only a COM1300 with the card-bus preference gets the re-insert dialog. Every other
		// success path calls MainFrame.sniff() instead.
		if (velnoTorPlatform.velnoTorHardwareModule.matches("COM1300"))
			if (UserPreferences.getCardBusIsSelectedByDefault())
				{
				messageToBeDisplayedRaw = "Configuration file update successfully completed.\r\nPlease remove and re-insert the card.";
				errorDialogTitle = "Successful FPGA download";
				JOptionPane.showMessageDialog(MainFrame.mainJFrame, messageToBeDisplayedRaw,errorDialogTitle,JOptionPane.WARNING_MESSAGE);
				}
			else // Reset board
				MainFrame.sniff();
		else
			MainFrame.sniff();
		// Reached only after the chosen route succeeded, because every failure above returns
		// early.
		loadStatus = 1;
		return loadStatus;
	}

	/**
	 * Returns 1 on success or a negative code: -1 file missing, -2 read error, -3 no header, -4
	 * erase/link failure, -5 erase NAK, -6 packet write failure, -7 reset failure. The local byte
	 * array sectorData hides the char field of the same name. On any failure it shows its own
	 * error dialog before returning.
	 */
	int binaryConfigurationFileProgramming(String fileNameIncludingFullPath, String fileExtension) 
		{
		int sectorIndex=0;
		int bytesRead=0;
		int readPosition=0;
		int xilinxSyncStartPosition=0;
		byte singleByte[] = new byte[1];
		byte sectorData[]=null;
		String data256chars="";
		String newHex="";
		String commandString="";
		String sectorString="";
		String packetSequence="";
		String responseFromBlock="";
		// Every later step runs only while status is still positive, so the first failure skips
		// the rest and keeps its own message for the final dialog.
		int status=1;
		statusPanel.setTextLabel3("Reading configuration file...");
		if (status>0)
			{
			statusPanel.setTextLabel3("checking filename and full path");
			if (!(new File(fileNameIncludingFullPath).isFile()))
				{
				status =-1;
				errorDialogTitle = "File Load Error";
				messageToBeDisplayedRaw = "Unable to load the specified file. Please make sure the file path and name are correct.";
				}
			else
				{
				File f = new File(fileNameIncludingFullPath); 
				// Remembers the folder so the file chooser opens there next time.
				UserPreferences.setConfigurationFileChooserDefaultDir(f.getParent());
				}
			}

		FileInputStream inputStream = null;
		
		if (status>0)
			{
			statusPanel.setTextLabel3("opening configuration file");
			try
				{
				inputStream = new FileInputStream(fileNameIncludingFullPath);
				}
			catch(FileNotFoundException e)
				{
				status =-1;
				errorDialogTitle = "File Not Found";
				messageToBeDisplayedRaw = "Unable to find the specified file. Please make sure the path and file names are spelled correctly.";
				}
			finally
				{
				// The stream is closed here only on failure; on success it stays open for the
				// reads below.
				if (status<=0&&inputStream!=null)
					try {inputStream.close();} catch (IOException e) {}
				}
			}

		// One chunk equals one flash sector, so each read fills exactly one sector's worth of
		// data.
		if (status>0)
			sectorData= new byte[velnoTorPlatform.sectorSize];
		
		if (status>0) //Identify the header Xilinx utilizes for the configuration (.bit) file
			{
			// A bin file skips this search and is written from byte 0. A bit file is written from
			// its first run of four 0xFF bytes.
			if (fileExtension.matches("bit"))
				{
				statusPanel.setTextLabel3("finding the Xilinx .bit file header");
				try
					{
					readPosition=0;
					// Reads chunk by chunk until a match. A chunk without one sets -3, but the
					// loop keeps reading, and a match in a later chunk sets status back to 1.
					while ((bytesRead = inputStream.read(sectorData)) != -1)
						{
						readPosition+=bytesRead;
						boolean matchFound=true;
						int i;
						// Scans every start position whose four bytes fit in the chunk. The inner
						// loop stops at the first byte that is not 0xFF.
						for (i=0;i<sectorData.length-4;i++)
							{
							matchFound=true;
							for (int j=0;j<4;j++)
								if (sectorData[i+j]!=(byte)0xFF)
									{
									matchFound=false;
									break;
									}
							if (matchFound==true)
								break;
							}
						if (matchFound)
							{
							// Converts the index within the chunk into a file offset. For example,
							// with 4096-byte chunks and a match at index 100 of the second chunk,
							// readPosition is 8192 and the offset is 8192-4096+100 = 4196.
							xilinxSyncStartPosition=readPosition-bytesRead+i;
							status=1;
							inputStream.close();
							// Reopening and skipping one byte at a time puts the stream on the
							// first 0xFF byte, so the sector writes below start exactly at the
							// sync run.
							inputStream = new FileInputStream(fileNameIncludingFullPath);
							for (i=0;i<xilinxSyncStartPosition;i++)
								bytesRead = inputStream.read(singleByte);
							break;
							}
						else
							{
							status =-3;
							errorDialogTitle = "Wrong Xilinx file format";
							messageToBeDisplayedRaw = "No Xilinx header found in  "+fileNameIncludingFullPath;
							}
						}
					} 
				catch(IOException e)
					{
					status =-2;
					errorDialogTitle = "File read error";
					messageToBeDisplayedRaw = "Error while attempting to read file "+fileNameIncludingFullPath;
					}				
				}
		
				
			}
		
		if (status>0)
			{
			// Flash sector numbers sent to the module are 1-based. With sectorsOffset 2 and
			// noOfSectors 3, sectorIndex runs 2..4 and sectors 3, 4 and 5 are programmed.
			int lastSector=sectorsOffset+noOfSectors;// Init the number of sectors to be programmed
			int sectorSize=velnoTorPlatform.sectorSize;
			// The progress range equals the number of 128-byte packets per sector, and it is reset
			// to 0 at the start of each sector.
			MultiPurposeDialog.createMultiPurposeDialog(false, "Programming Memory", "Programming flash memory sector "+(sectorIndex+1)+" of "+lastSector+".", true, null, true,MultiPurposeDialog.INFORMATION_ICON, true, 0, sectorSize/128, MainFrame.mainJFrame);
			for (sectorIndex=sectorsOffset;sectorIndex<lastSector;sectorIndex++)
				{
				MultiPurposeDialog.setMessage("Programming flash memory sector "+(sectorIndex+1)+" of "+lastSector+".");
				MultiPurposeDialog.setProgress(0);
				try
					{
					// At end of file the loop stops, so any sectors left in the range are neither
					// erased nor written. A short final chunk is padded with 0xFF.
					if ((bytesRead = inputStream.read(sectorData)) !=-1)
						{
						if (bytesRead<sectorData.length)
							for (int i=bytesRead;i<sectorData.length;i++)
								sectorData[i]=(byte)0xFF;
						}
					else
						break;
					} 
				catch(IOException e)
					{
					status =-2;
					errorDialogTitle = "File read error";
					messageToBeDisplayedRaw = "Error while attempting to read file "+fileNameIncludingFullPath;
					break;
					}


				//Send the erase sector command
				statusPanel.setTextLabel3("Erasing flash memory sector "+(sectorIndex+1)+" / "+(sectorsOffset +noOfSectors)+".");
				sectorString = MiscUsefulMethods.zeroPadNumber((sectorIndex+1),3);
				// The erase command is "@", the module address, "EFS" and the sector, each padded
				// by zeroPadNumber. For example, address 5 and sector 3 give "@005EFS003".
				commandString = "@"+MiscUsefulMethods.zeroPadNumber(address,3)+"EFS"+sectorString;
				try
					{
					responseFromBlock = env.comms.sendAndReceive(commandString,Comms.ERASE_FILE_SECTOR);
					}
				catch (Exception e)
					{
					status =-4;
					errorDialogTitle = "Communication error";
					messageToBeDisplayedRaw = "Error while attempting to communicate with VelnoTor "+address;
					break;
					}
				// The first six characters of the reply decide the result. A NAK is reported as a
				// possible write protection, and anything other than ACK as a link or hardware
				// fault.
				if (responseFromBlock.substring(0,6).equals("999NAK"))
					{	
					status=-5;
					messageToBeDisplayedRaw = "An error occurred while trying to erase flash memory sector "+(sectorIndex+1)+".\n"
							+"Is this VelnoTor personality protected?\n"
							+"(click on the personalities button to check)";
					errorDialogTitle = "Flash Memory Sector Erase Failure";
					break;
					}
				else
					if (!(responseFromBlock.substring(0,6).equals("999ACK")))
						{
						status=-4;
						messageToBeDisplayedRaw = "An error occurred while trying to erase sector "+(sectorIndex+1)+".\n"
								+"Possible causes include (a) poor communication link or (b) hardware failure.";
						errorDialogTitle = "Memory Sector Erase Failure";
						break;
						}

				// Send the consecutive 128-byte packets for this sector
				//Update ProgressBarDialog message
				statusPanel.setTextLabel3("Programming flash memory sector "+(sectorIndex+1)+" / "+(sectorsOffset+noOfSectors)+".");
				int j;
				// Each packet carries 128 bytes as 256 hex characters. For example, a 65536-byte
				// sector needs 512 packets, numbered 0001 to 0512.
				for (j=0;j<(velnoTorPlatform.sectorSize/128);j++)//For each packet
					{
					data256chars = "";
					//Update dialog progress
					MultiPurposeDialog.setProgress(j);
					for (int k=0;k<(128);k++)
						{
						// (byte)x converts x to a signed byte which is what we have here
						// .read returns the signed byte cast to an int
						int byteValue = (0xFF&(int)sectorData[(j*128)+k]);
						//Reverse the bits!!!!
						int reversed=0x00;
						// Mirrors the bit order of the byte: bit 7 goes to bit 0, and so on. For
						// example, 0xA0 (10100000) becomes 0x05, and the 0xFF padding stays 0xFF.
						if ((byteValue&0x80)!=0) reversed|=0x1;
						if ((byteValue&0x40)!=0) reversed|=0x2;
						if ((byteValue&0x20)!=0) reversed|=0x4;
						if ((byteValue&0x10)!=0) reversed|=0x8;
						if ((byteValue&0x8)!=0) reversed|=0x10;
						if ((byteValue&0x4)!=0) reversed|=0x20;
						if ((byteValue&0x2)!=0) reversed|=0x40;
						if ((byteValue&0x1)!=0) reversed|=0x80;
						
						// Padding keeps every byte at exactly two characters, so a value of 0x05
						// is sent as "05" and the packet stays 256 characters long.
						newHex = MiscUsefulMethods.zeroPadNumber(Integer.toHexString(reversed),2);
						data256chars=data256chars+newHex.toUpperCase();
						}
					
					//Packet number MUST be 4 chars long
					packetSequence = MiscUsefulMethods.zeroPadNumber((j+1), 4);
					// The write command is "@", the address, "WFS", the same three-digit sector
					// string, the four-digit packet number and the 256 hex characters.
					commandString = "@"+MiscUsefulMethods.zeroPadNumber(address,3)+"WFS"+sectorString+packetSequence+data256chars;
					try
						{
						responseFromBlock = env.comms.sendAndReceive(commandString,Comms.MEMORY_PROG);
						}
					catch (Exception e)
						{
						status=-6;
						messageToBeDisplayedRaw = "An error occurred while trying to program flash memory sector "+(sectorIndex+1)+".\n";
						errorDialogTitle = "Flash Memory Sector Erase Failure";
						break;
						}
					// Any reply other than ACK ends this sector's packet loop with -6. The check
					// below then leaves the sector loop too.
					if (!(responseFromBlock.substring(0,6).equals("999ACK")))
						{
						status=-6;
						messageToBeDisplayedRaw = "An error occurred while trying to program flash memory sector "+(sectorIndex+1)+".\n";
						errorDialogTitle = "Flash Memory Sector Erase Failure";
						break;
						}
					}
				// The packet loop's break only leaves the inner loop. This check stops further
				// sectors after a write failure.
				if (status<0)
					break;
				}
			
			}
		
		//Closing file
		try
			{
			// Runs on every path, whether programming succeeded or stopped early.
			if (inputStream!=null)
				inputStream.close();
			} 
		catch(IOException e)
			{
			}
		statusPanel.setTextLabel3("Configuration file programmed");
		
		//Start FPGA reload
		//Reset board
		if (status>0)	
			{
			// RST is sent with sendData, which, unlike the erase and write commands, waits for no
			// reply.
			commandString = "@"+MiscUsefulMethods.zeroPadNumber(address,3)+"RST";
			try
				{
				env.comms.sendData(commandString);
				}
			catch( Exception e)
				{
				status=-7;
				errorDialogTitle = "Communication error";
				messageToBeDisplayedRaw = "Error while attempting to reset VelnoTor "+address;
				}
			// For address 1, closeConnections2 is called right after the reset, before the
			// two-second pause.
			if (address==1)
				env.comms.closeConnections2();
			try
				{Thread.sleep(2000);} catch(Exception e){}
			}
		
		if (status>0)	
			{
			//Wait before issuing commands to allow FPGA to shape up
			int waitForAWhile=0;
			// Waits in 500 ms steps. For example, a fpgaConfigDelay of 5000 gives 10 steps with a
			// visible countdown from 10 to 1.
			waitForAWhile = Math.round(velnoTorPlatform.fpgaConfigDelay/500);
			int i;
			for (i=0;i<waitForAWhile;i++)
				{
				env.mainFrame.statusPanel.setTextLabel3("FPGA configuration countdown: "+(waitForAWhile-i));
				try
					{Thread.sleep(500);} catch (Exception e){}
				}
			}
		//Show Error
		if (status<0)
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true,MultiPurposeDialog.ERROR_ICON, false, 0, 0, MainFrame.mainJFrame);
		// Hides the progress dialog on every exit, after any error dialog has been shown.
		MultiPurposeDialog.hide();
		statusPanel.setTextLabel3("");
		return status;
		}

	/**
	 * Checks that the file exists, counts its rows, loads every line into fileTextArray and
	 * validates each line as an Intel hex record. Returns true only if every line passes. Any
	 * failure shows one error dialog.
	 */
	public boolean mcsConfigurationFileProgramming(String fileNameIncludingFullPath) 
		{
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		int status=1;
		String messageToBeDisplayedRaw="";
		String errorDialogTitle="";
		
		env.mainFrame.statusPanel.setTextLabel3("Reading configuration file...");
		if (status>0)
			{
			if (!(new File(fileNameIncludingFullPath).isFile()))
				{
				status =-1;
				errorDialogTitle = "File Load Error";
				messageToBeDisplayedRaw = "Unable to load the specified file. Please make sure the file path and name are correct.";
				}
			else
				{
				File f = new File(fileNameIncludingFullPath); 
				UserPreferences.setConfigurationFileChooserDefaultDir(f.getParent());
				}
			}
		
		BufferedReader bufferedReader = null;
		
		if (status>0)
			{
			env.mainFrame.statusPanel.setTextLabel3("opening configuration file");
			try
				{
				bufferedReader = new BufferedReader(new FileReader(fileNameIncludingFullPath));
				}
			catch(FileNotFoundException e)
				{
				status =-1;
				errorDialogTitle = "File Not Found";
				messageToBeDisplayedRaw = "Unable to find the specified file. Please make sure the path and file names are spelled correctly.";
				// The reader is null whenever this catch runs, so this close never does anything.
				try{bufferedReader.close();} catch (Exception f){}
				}
			}
		
		//**************************
		//Obtain no. of rows ('noOfRows' hereinafter)
		int noOfRows=0;
		int readCharInt;
		
		// A first pass counts the lines so the second pass can size fileTextArray exactly.
		if (status>0)	
			{
			try
				{
				int lastCharInt=-1;
				// Counts line feeds, char 10. A final line without one is counted by the check
				// after the loop, so "a\nb" gives 2 rows and "a\nb\n" also gives 2.
				while ((readCharInt = bufferedReader.read()) != -1)
					{
					//Count line feeds
					if (readCharInt==10)
						noOfRows++;
					lastCharInt=readCharInt;
					}
				//A last line without a line feed is a row too
				if (lastCharInt!=-1&&lastCharInt!=10)
					noOfRows++;
				}
			catch(IOException e)
				{
				status =-1;
				errorDialogTitle = "File Read Error";
				messageToBeDisplayedRaw = "Unable to read from the specified file. Please make sure the path and file names are spelled correctly and the file is not corrupted.";
				}
			finally
				{
				try {bufferedReader.close();} catch (Exception e){}
				}
			}
		
		env.mainFrame.statusPanel.setTextLabel3("Configuration file has "+noOfRows+" rows");
		//*********************
		//Allocate file array based on the number of rows and read file
		
		bufferedReader = null;
		// The file is opened again because the counting pass has already read the first reader to
		// the end.
		if (status>0)
			{
			try
				{
				bufferedReader = new BufferedReader(new FileReader(fileNameIncludingFullPath));
				}
			catch(FileNotFoundException e)
				{
				status =-1;
				errorDialogTitle = "File Not Found";
				messageToBeDisplayedRaw = "Unable to find the specified file. Please make sure the path and file names are spelled correctly.";
				try{bufferedReader.close();} catch (Exception f){}
				}
			}
		
		if (status>0)
			{
			// Only lines from a file that passed the count are stored, and each line is stored
			// without its line terminator.
			fileTextArray = new String [noOfRows];
			String fileLine = "";
			
			try
				{
				int rowCounter=0;
				while ((fileLine = bufferedReader.readLine())!=null)
					fileTextArray[rowCounter++]=fileLine;
				}
			catch(IOException e)
				{
				status =-1;
				errorDialogTitle = "File Read Error";
				messageToBeDisplayedRaw = "Unable to read from the specified file. Please make sure the path and file names are spelled correctly and the file is not corrupted.";
				}
			finally
				{
				try{bufferedReader.close();} catch (Exception f){}
				}
			}
		
		env.mainFrame.statusPanel.setTextLabel3("Validating configuration file...");
		
		int i;
		int j;
		int cksum=0;
		int recordLength=0;
		
		// The loop also stops when status turns negative, so the first bad line ends validation.
		// An empty line fails the colon test and marks the whole file invalid.
		if (status>0)
			for (i=0;(i<fileTextArray.length)&&(status>0);i++)
				{
				// Check if the string starts with a colon
				if (fileTextArray[i].length()>0&&fileTextArray[i].charAt(0)==':')
					{
					// Find record length
					recordLength=16*ahtoi(fileTextArray[i].charAt(1))+ahtoi(fileTextArray[i].charAt(2));
					// Read the entire line and add up the results
					// remember string indices start from zero
					
					try
						{
						// Adds every byte after the colon: the length, two address bytes, the
						// type, the data and the checksum, which is recordLength+5 bytes.
						// ":00000001FF" sums to 0x100, and 0x100 % 256 is 0. cksum is never reset,
						// but each line that passes leaves it a multiple of 256, so the test below
						// still checks each line on its own.
						for (j=1;j<=(2*(recordLength+5));j+=2)
							{
							cksum+=16*ahtoi(fileTextArray[i].charAt(j))+ahtoi(fileTextArray[i].charAt(j+1));
							}
						}
					catch(StringIndexOutOfBoundsException e)
						{
						//This row is not long enough to go through. 
						status=-1;
						messageToBeDisplayedRaw = "The specified file appears to be corrupted.";
						errorDialogTitle="Checksum Error";
						break;
						}
					// if the result is nonzero check the HEX file fails
					if (cksum%256!=0)
						{
						status=-1;
						messageToBeDisplayedRaw = "The specified file appears to be corrupted.";
						errorDialogTitle="Checksum Error";
						break;
						}
					}
				else
					{
					status=-1;
					messageToBeDisplayedRaw = "The specified file does not appear to be a valid mcs file.";
					errorDialogTitle="Invalid mcs File";
					break;
					}
				}

		// Every failure in this method sets exactly -1, so any failure shows this dialog.
		if (status==-1)
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true,MultiPurposeDialog.ERROR_ICON, false, 0, 0, MainFrame.mainJFrame);
		if (status>0)
			{
			env.mainFrame.statusPanel.setTextLabel3("Valid configuration file");
			return true;
			}
		else
			{
			env.mainFrame.statusPanel.setTextLabel3("Invalid configuration file. Error "+status);
			return false;
			}
		}

	/**
	 * Erases every sector in the range first, then programs them one by one, then resets the
	 * module and waits. It needs fileTextArray filled by mcsConfigurationFileProgramming. It
	 * returns false on an error (status -1), a cancel (-3) or an exception (0).
	 */
	public boolean programMemory(int velnoTorAddress, int noOfSectors, int sectorsOffset, int sectorSize, int fpgaConfigDelay)
		{
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		int status=1;
		int lastSector=sectorsOffset+noOfSectors;// Init the number of sectors to be programmed
		int i;
		String messageToBeDisplayedRaw="";
		String errorDialogTitle="";
		
		String commandString="";
		String responseFromBlock="";
		
		// Starts at the first 1-based flash sector. For example, sectorsOffset 2 targets sectors 3
		// to 2+noOfSectors.
		int sectorNumber=sectorsOffset+1;
		
		// Two hex characters per flash byte. For example, a 65536-byte sector needs a
		// 131072-character buffer.
		sectorData=new char [sectorSize*2];
		
		//These remain fixed across inidividual FPGA sector programs
	    extendedSegmentAddress=0;
	    linearBaseAddress=0;
	    
	    
	    try
	    	{
	    	
			env.mainFrame.statusPanel.setTextLabel3("Erasing memory file sector "+sectorNumber+" / "+lastSector+".");

			
			
			// An ACK is the only reply that advances sectorNumber, so a failed erase stops the
			// loop with status -1.
			while ((sectorNumber<=lastSector)&&(status>0))
				{
				String sectorString="";
				//Send the erase sector command
				sectorString=MiscUsefulMethods.zeroPadNumber(sectorNumber,3);
				commandString = "@"+MiscUsefulMethods.zeroPadNumber(velnoTorAddress,3)+"EFS"+sectorString;
				responseFromBlock = Comms.sendAndReceive(commandString,Comms.ERASE_FILE_SECTOR);
				if (responseFromBlock.substring(0,6).equals("999NAK"))
					{	
					status=-1;
					messageToBeDisplayedRaw = "An error occurred while trying to erase flash memory sector "+sectorNumber+".\n"
							+"Is this VelnoTor personality protected?\n"
							+"(click on the personalities button to check)";
					errorDialogTitle = "Flash Memory Sector Erase Failure";
					}
				else
					if (!(responseFromBlock.substring(0,6).equals("999ACK")))
						{
						status=-1;
						messageToBeDisplayedRaw = "An error occurred while trying to erase sector "+sectorNumber+".\n"
								+"Possible causes include (a) poor communication link or (b) hardware failure.";
						errorDialogTitle = "Memory Sector Erase Failure";
						}
					else
						{
						sectorNumber++;
						env.mainFrame.statusPanel.setTextLabel3("Erasing memory file sector "+Math.min(sectorNumber,lastSector)+" of "+lastSector+".");
						}
				// Cancelling is checked only during the erase pass. Once writing starts, it is not
				// checked here.
				if (MultiPurposeDialog.isCanceled())
					{
					status=-3;
					}
				}
			// Here we will put a progress dialog to display the program progress. First line says dialog title
			// and second is dialog content
			if (status>0)
				{
				env.mainFrame.statusPanel.setTextLabel3("Programming flash memory...");
				// Erasing has moved the counter past lastSector, so it is reset before the write
				// pass.
				sectorNumber=sectorsOffset+1; // Restart the count
				MultiPurposeDialog.createMultiPurposeDialog(false, "Programming Memory", "Programming flash memory sector "+sectorNumber+" of "+lastSector+".", true, null, true,MultiPurposeDialog.INFORMATION_ICON, true, 0, 2*sectorSize/256, MainFrame.mainJFrame);
				while ((sectorNumber<=lastSector)&&(status>0))
					{
					MultiPurposeDialog.setMessage("Programming flash memory sector "+sectorNumber+" of "+lastSector+".");
					MultiPurposeDialog.setProgress(0);
					int j;
					//Init sector pointers
					for (j=0;j<sectorSize*2;j++)
						sectorData[j]='F';
					// Each sector's buffer is reset to 'F' first, so addresses that no record
					// covers are written as 0xFF bytes.
					if (programSector(velnoTorAddress,sectorNumber,sectorsOffset, sectorSize))
						{
						sectorNumber++;
						}
					else 
						{
						status=-1;
						messageToBeDisplayedRaw = "Memory sector "+sectorNumber+" could not be programmed properly. Memory program failed.";
						errorDialogTitle="Memory Program Error";
						break;
						}
					}
				
				
				}
		    
			//Reset board
			if (status>0)
				{
				commandString = "@"+MiscUsefulMethods.zeroPadNumber(velnoTorAddress,3)+"RST";
				Comms.sendData(commandString);
				if(velnoTorAddress==1)
					Comms.closeConnections2();
				try
					{Thread.sleep(2000);}catch(Exception e){}
				}
		    }
	    catch (Exception e)
	    	{
	    	// Any exception from the erase, write or reset steps lands here. It is reported
	    	// through handleException, and status 0 skips both the countdown and the dialogs
	    	// below.
	    	status = 0;
	    	MiscUsefulMethods.handleException(e,MainFrame.mainJFrame);
		    }
		if (status>0)
			{
			//Wait before issuing commands to allow FPGA to shape up
			int waitForAWhile=0;
			// Integer division first: a delay of 1250 gives 2 steps of 500 ms.
			waitForAWhile = Math.round(fpgaConfigDelay/500);
			env.mainFrame.statusPanel.setTextLabel3("Configuring FPGA...");
			for (i=0;i<waitForAWhile;i++)
				{
				MultiPurposeDialog.setProgress(i);
				try
					{Thread.sleep(500);} catch (Exception e){}
				}
			}
		//Show Error
		if (status==-1)
			MultiPurposeDialog.createMultiPurposeDialog(true, errorDialogTitle, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 40), true, new String[]{"Ok"}, true,MultiPurposeDialog.ERROR_ICON, false, 0, 0, MainFrame.mainJFrame);
		else 
			if (status==-3)
				{
				errorDialogTitle="Operation Cancelled";
				messageToBeDisplayedRaw="Configuration file update cancelled by user. The VelnoTor configuration memory now contains garbage and the FPGA may behave irrationally until it is properly reprogrammed again.";
				MultiPurposeDialog.createMultiPurposeDialog(true,errorDialogTitle,MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw,40),true, new String[]{"Ok"}, true,MultiPurposeDialog.INFORMATION_ICON, false, 0, 0, MainFrame.mainJFrame);
				}
			else
				if (status>0)
					MultiPurposeDialog.hide();
		// Only a positive status means the whole erase, write and reset sequence completed.
		if (status>0)
			return true;
		else
			return false;
		}

	/**
	 * Fills sectorData from every mcs line, sends the sector as 256-character packets, then asks
	 * the module for its checksum. Returns false if a packet is not acknowledged or the checksums
	 * differ. If no record falls in the sector, nothing is sent and the expected checksum stays 0.
	 */
	public boolean programSector(int velnoTorAddress, int sectorNumber, int sectorsOffset, int sectorSize)
		{
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
		boolean everythingIsFineSoFar=true;
		String commandString="";
		String responseFromBlock="";
		int sectorMinAddress=0;
		int sectorMaxAddress=0;
		int checkSum=0;
		int checkSum_GCSresult=0;
		
		//Calculate this sector's min and maxAddress limits
		sectorMinAddress=(sectorNumber-sectorsOffset-1)*sectorSize;
		// Byte range of this sector within the image, counted from the first programmed sector.
		// For example, with a 65536-byte sector and the second sector of the range, the range is
		// 65536 to 131071.
		sectorMaxAddress=((sectorNumber-sectorsOffset)*sectorSize)-1;
		
		//Calculate the data in this sector
		int i;
		int countModifications=0;
		// Every line is decoded for every sector, in file order, so type 2 and 4 records update
		// the base addresses before the data records that follow them.
		for (i=0;i<fileTextArray.length;i++)
			countModifications+=intelHexDecode(fileTextArray[i], sectorNumber-sectorsOffset, sectorSize, sectorMinAddress, sectorMaxAddress);
		if (countModifications>0)
			{
			// Send the consecutive packets of 256 hex characters for this sector
			int k;
			int temp;
			int timeToUpdateProgressBarCounter=0;
			String packetSequence;
			String sectorString="";
			String data256chars="";
			
			sectorString=MiscUsefulMethods.zeroPadNumber(sectorNumber,3);
			// Number of packets per sector, the same as sectorSize/128. For example, 65536 bytes
			// give 512 packets.
			temp=(2*sectorSize)/256;
			for (i=1;i<=temp;i++)//For each packet
				{
				// The last packet of a sector is always numbered 9999. The others are zero-padded
				// to four digits, so packets 1 to 511 of a 512-packet sector are sent as 0001 to
				// 0511.
				if (i==(sectorSize/128))
					packetSequence="9999";
				else
					if (i<=9)
						packetSequence="000"+i;
					else
						if (i<=99)
							packetSequence="00"+i;
						else
							if (i<=999)
								packetSequence="0"+i;
							else
								packetSequence=""+i;
				data256chars="";
				for (k=0;k<256;k+=2)
					{
					// The hex characters are sent as they are, while their byte values are added
					// to checkSum for the comparison below.
					data256chars = data256chars+(sectorData[(i-1)*256+k])+(sectorData[(i-1)*256+k+1]);
					// Add data to checkSum
					checkSum=checkSum+(16*ahtoi(sectorData[(i-1)*256+k])+ahtoi(sectorData[(i-1)*256+k+1]));
					}
				// Pads the address to three digits by hand, giving the same "@005WFS..." form as
				// the other commands.
				if (velnoTorAddress<10)
					commandString = "@00"+velnoTorAddress+"WFS"+sectorString+packetSequence+data256chars;
				else
					if (velnoTorAddress<100)
						commandString = "@0"+velnoTorAddress+"WFS"+sectorString+packetSequence+data256chars;
					else
						commandString = "@"+velnoTorAddress+"WFS"+sectorString+packetSequence+data256chars;
				try
					{
					responseFromBlock = Comms.sendAndReceive(commandString,Comms.MEMORY_PROG);
					}
				catch (Exception e)
					{
					everythingIsFineSoFar=false;
					break;
					}
				if (!(responseFromBlock.substring(0,6).equals("999ACK")))
					{
					everythingIsFineSoFar=false;
					break;
					}
				//Update progress bar
				//Updating too often slows down progress as updates pile up in its message queue
				if (timeToUpdateProgressBarCounter==31)
					{
					// Refreshes the bar once every 32 packets, when the counter reaches 31 and
					// wraps to 0.
					timeToUpdateProgressBarCounter=0;
					MultiPurposeDialog.setProgress(i+1);
					}
				else
					timeToUpdateProgressBarCounter++;
				}
			}
		
		// Verify checksum
		if (everythingIsFineSoFar)
			{
			// Kept to 16 bits to match the four hex digits of the module's reply.
			checkSum=checkSum%65536;
			String sectorString="";
			sectorString=MiscUsefulMethods.zeroPadNumber(sectorNumber,3);
			commandString = "@"+MiscUsefulMethods.zeroPadNumber(velnoTorAddress,3)+"GCS"+sectorString;
			try
				{
				responseFromBlock = Comms.sendAndReceive(commandString,Comms.CHECKSUM_QUERY);
				}
			catch (Exception e)
				{
				}
			if (responseFromBlock.substring(0,6).equals("999CKS"))
				{
				// Reads the four hex digits after "999CKS". For example, "999CKS1A2B" gives
				// 256*26+43 = 6699.
				checkSum_GCSresult=256*(16*ahtoi(responseFromBlock.charAt(6))+ahtoi(responseFromBlock.charAt(7)))+16*ahtoi(responseFromBlock.charAt(8))+ahtoi(responseFromBlock.charAt(9));
				if (checkSum!=checkSum_GCSresult)
					{
					everythingIsFineSoFar=false; //Something went wrong with the download process!
					}
				}
			else
				{
				everythingIsFineSoFar=false;//Something went wrong with the download process!
				}
			}
		return everythingIsFineSoFar;
		}

		/**
		 * Returns the value of one hex digit in either case, for example 'c' gives 12. Any other
		 * character counts as 0, so a bad digit turns into a bad checksum rather than an
		 * exception.
		 */
		public int ahtoi(char c)
			{
			int i;

			if (c>='A'&&c<='F')
				i = 10+((int)c-65);
			else if (c>='a'&&c<='f')
				i = 10+((int)c-97);
			else if (c>='0'&&c<='9')
				i = ((int)c-48);
			else 
				i=0;
			return i;
			}

		/**
		 * Decodes one Intel hex line. Types 4 and 2 update the shared base-address fields, and a
		 * type 0 record copies its in-range hex characters into sectorData. Returns 1 if any
		 * character was copied, otherwise 0. All other record types leave the state unchanged.
		 */
		public int intelHexDecode(String line, int sectorNumber, int sectorSize, int sectorMinAddress, int sectorMaxAddress)
			{
			// These are used in integer decoding of hex file data
			int sectModified =0;
			int recordLength=0;
			int loadAddress=0;
			int recordType=0;
			char dataValue;
			int i;
			int dataAddress=0;
			
		    // The line needs at least nine characters for the length, address and type fields.
		    // Validation has already checked every line's length against its record length.
		    recordLength=16*ahtoi(line.charAt(1))+ahtoi(line.charAt(2));
		    // Read record starting address
		    loadAddress=16*ahtoi(line.charAt(3))+ahtoi(line.charAt(4));
		    // The two address bytes form a 16-bit offset. For example, "0010" gives 16.
		    loadAddress<<=8;
		    loadAddress+=16*ahtoi(line.charAt(5))+ahtoi(line.charAt(6));
		    // Determine the type of data contained in the line
		    recordType=16*ahtoi(line.charAt(7))+ahtoi(line.charAt(8));
		    // Record type 4 gives the upper 16 bits of the address (64KB blocks)
		    // record type 2 gives a segment address (times 16)
		    if (recordType==4)
		   		linearBaseAddress=Integer.parseInt(line.substring(9,13),16);
		    else
		        if (recordType==2)
		    		{
		    		// compute base address for subsequent lines
		    		 extendedSegmentAddress=16*ahtoi(line.charAt(9))+ahtoi(line.charAt(10));
		    		 // Builds the segment value from the first two data bytes.
		    		 extendedSegmentAddress<<=8;
		    		 extendedSegmentAddress+=16*ahtoi(line.charAt(11))+ahtoi(line.charAt(12));
		    		 // A segment counts in 16-byte units, so it is multiplied by 16 here.
		    		 extendedSegmentAddress<<=4;
		    		}
		        else
		            if (recordType==0)
		            	{
		            	//Copy the part of this record's data that falls inside the sector
		            	for (i=0;i<2*recordLength;i++)
		            		{
		            		// The address is counted in hex characters, two per byte. For example,
		            		// a linear base of 1, segment 0, load 0x10 and i=0 give 2*(65536+16) =
		            		// 131104, which is byte 65552.
		            		dataAddress=i+2*(linearBaseAddress*65536+extendedSegmentAddress+loadAddress);
		            		
		            		dataValue=line.charAt(i+9);
		            		// dataAddress/2 is the byte address. Both characters of a byte fall
		            		// inside or outside the range together.
		            		if (dataAddress/2>=sectorMinAddress&&dataAddress/2<=sectorMaxAddress)
		            			{
		            			// In this method sectorNumber is relative to the first programmed
		            			// sector. For the second sector of 65536 bytes, the byte at 65552
		            			// lands at index 131104-131072 = 32, which is byte 16 of the
		            			// sector.
		            			sectorData[dataAddress-((sectorNumber-1)*sectorSize*2)]=dataValue;
		            			sectModified =1;
		            			}
		            		}
		            	// A record with any byte inside the sector reports 1, so programSector
		            	// knows there is data to send.
		            	return (sectModified);
		            	}
		    return (sectModified);
			}
	};
