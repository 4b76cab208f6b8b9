package velnotor;

/**
 * 
 * Class dedicated to "sniffing" to retrieve configuration information.
 *
 */
class Sniff
{
	// CONSTANTS
	private final static boolean PRINT_OUT_DEBUG_MESSAGES = false;

	/**
	 * This flag is true for the duration of startSniff and is reset on every return path,
	 * including after an exception.
	 */
	public static boolean sniffInProgress = false;
	/**
	 * Detects the ComBlocks connected to the computer, assigns each an address
	 * and records them and their neighbors in SetupInformation.
	 * 
	 * @return Positive on success, -1 on failure, -3 if cancelled by the user,
	 *         0 if an exception occurred.
	 */
	public static int startSniff()
	{
		sniffInProgress = true;
		// Variables
		int status = 1;
		final boolean PRINT_OUT_DEBUG_MESSAGES = false;

		String messageToBeDisplayedRaw = "";
		String errorDialogTitle = "";
		String commandString = "";
		String responseFromBlock = "";

		// Addresses are handed out in order starting at 1, as the three-digit field in @001GMI
		// shows. A block gets a number only after it answers GMI at that number.
		int nextAddressToBeAssigned = 0;
		int currentAddress = 0;
		boolean moreBlockExist = true;
		int retval = 0;
		
		MultiPurposeDialog.createMultiPurposeDialog(false, // has RHS buttons 
				"VelnoTor Setup Detection", 
				"Detecting ComBlocks...\nFound 0 ComBlocks so far.", 
				true, 
				new String[]{"Cancel"}, // text to display on the buttons 
				true, MultiPurposeDialog.HOURGLASS_ICON, 
				false, // set to "true" (show color option) only in CBT and PG
				0, 0, MainFrame.mainJFrame);
		
		// The setup is cleared before connecting, so an early return leaves it empty.
		SetupInformation.clearSetup();

		SetupTree.clearTreeNodes();
		
		try 
		{
			// Connect
			retval = Comms.connect();

			// If retval is -1 then there is no connection so we have
			// to exit.
			if (retval == -1)
			{
				// dispose the "Detecting ComBlocks" modal progress dialog
				MultiPurposeDialog.hide();
				sniffInProgress = false;
				// This path returns without the error dialog; only the detection dialog is hidden.
				return -1;
			}
			
			// Deactivate all bus lines on all com ports and set VelnoTor address
			commandString = "@111SAC000";
			Comms.sendData(commandString);

			// Activate all bus lines on com port #1 and tell ComBlocks to accept
			// broadcasted address.
			commandString = "@111MFW0";
			Comms.sendData(commandString);

			// Tell the first VelnoTor in line to answer broadcasted address
			commandString = "@000SAC001";
			Comms.sendData(commandString);

			// Issue "GMI" (get model id)
			commandString = "@001GMI";
			responseFromBlock = Comms.sendAndReceive(commandString, Comms.SNIFF_QUERY);

			// Response from block with address 1?
			if (responseFromBlock.equalsIgnoreCase("Timeout"))
			{
				// then show "Unable to detect any VelnoTor connected to com port
				// [comport]."
				// Maybe display some information about 1.Are the serial cables
				// are correctly connected.
				// 2.Have the ComBlocks been powered up for at least 10
				// seconds.
				status = -1;

				Comms.closeConnections2();

				errorDialogTitle = "No ComBlocks Found";
				if (UserPreferences.getComPortIsSelectedByDefault())
				{
					messageToBeDisplayedRaw = new StringBuilder()
							.append("Unable to detect any VelnoTor connected to com port ")
							.append(UserPreferences.getComPort())
							.append(". Please make ")
							.append("sure the serial cable is properly connected and the ComBlocks ")
							.append("have been powered up for at least 10 seconds.")
							.toString();
				}
				else if (UserPreferences.getTCPIPIsSelectedByDefault())
				{
					messageToBeDisplayedRaw = new StringBuilder()
							.append("Unable to detect any VelnoTor at IP-address ")
							.append(UserPreferences.getIPAddress())
							.append(". Please ")
							.append("make sure the ComBlocks have been powered up for at least 10 seconds.")
							.toString();
				}
				else if (UserPreferences.getUSBIsSelectedByDefault())
				{
					messageToBeDisplayedRaw = "Unable to detect any VelnoTor USB Device "
							+ ". Please make sure the ComBlocks have been "
							+ "powered up for at least 10 seconds.";
				}
				else if (UserPreferences.getCardBusIsSelectedByDefault())
				{
					messageToBeDisplayedRaw = "Unable to detect any VelnoTor CardBus Device "
							+ ". Please make sure the ComBlocks have been "
							+ "powered up for at least 10 seconds.";
				}
				else if (UserPreferences.getCommSimIsSelectedByDefault())
				{
					messageToBeDisplayedRaw = "Unable to detect any virtual VelnoTor Device "
							+ ". CCC software error.";
				}
			}
			else if (responseFromBlock.length() >= 13
					&& responseFromBlock.length() <= 15)
			{
				// A valid identification is 13 to 15 characters long. Any other non-timeout reply
				// counts as a bad identification.
				MultiPurposeDialog.setMessage("Detecting ComBlocks...\nFound 1 ComBlocks so far.");
				
				// The response has a defined datastructure. (Date/time?,
				// modelID, devTypeID, Revision?)
				currentAddress = 1;
				// Instrument found at address
				// currentAddress then start
				// searching for instruments at neighbor blocks.
				// Init the next free address variable
				nextAddressToBeAssigned = 1;
				// Add new Block to to Setup tree
				SetupInformation.addBlock(responseFromBlock);

				// After the first block is found, the next address to hand out is 2.
				nextAddressToBeAssigned++;
			}
			else
			{
				// Show error, first VelnoTor connected are not responding ok.
				// It should not have appended yet so quit.
				status = -1;
				errorDialogTitle = "VelnoTor Identification Failure";
				messageToBeDisplayedRaw = "The first VelnoTor connected to your computer "
						+ "is not responding with proper identification information. Please re-program the "
						+ "model identification, option, and revision before proceeding.";
			}

			// Now loop through all addresses and all ports of each block to
			// find all connected neighbors of this block.
			while ((status > 0) && (moreBlockExist))
			{
				// Use the VelnoTor path information to connect to the current
				// block
				// if not currently at address 1.
				for (int i = 1; (i <= ((SetupInformation.getPath(currentAddress)
						.length()) / 8)) && (status > 0); i++)
				{
					// The path is read as 8-character records, and each command sends the first 7
					// characters of a record after "@". For example, a 16-character path yields
					// characters 0 to 6 and 8 to 14. Trailing characters short of a full record
					// are not sent.
					commandString = new StringBuilder().append("@")
							.append(SetupInformation.getPath(currentAddress)
									.substring((i * 8) - 8, (i * 8) - 1))
							.toString();
					Comms.sendData(commandString);
				}

				// Loop through each port to see what instruments are connected
				// there
				// Ask for connections on each port
				for (int port = 1; (port <= 4) && (status > 0); port++)
				{
					// If response didnt come from this port then
					// Does port point to previous address
					if (SetupInformation.getResponseCameFromPort(currentAddress) != port)
					{
						// Activate bus lines on address "currentAddress" for
						// this port
						commandString = new StringBuilder().append("@")
								.append(MiscUsefulMethods.zeroPadNumber(currentAddress, 3))
								.append("MFW").append(port).toString();
						// The port this block itself answered on is skipped, so the scan never
						// walks back toward the computer.
						Comms.sendData(commandString);

						// Assign the next free address to the block answering
						// the broadcasted address
						commandString = new StringBuilder().append("@000SAC")
								.append(MiscUsefulMethods
										.zeroPadNumber(nextAddressToBeAssigned, 3))
								.toString();
						// The same address is offered on each port until a valid reply consumes it
						// at the increment below.
						Comms.sendData(commandString);

						commandString = new StringBuilder().append("@")
								.append(MiscUsefulMethods
										.zeroPadNumber(nextAddressToBeAssigned, 3))
								.append("GMI").toString();
						responseFromBlock = Comms.sendAndReceive(commandString, Comms.SNIFF_QUERY);

						// Got any response?
						if (!responseFromBlock.equalsIgnoreCase("Timeout"))
						{
							// Add new VelnoTor at address nexAddress with
							// identification string "responseFromBlock"
							if (responseFromBlock.length() >= 13
									&& responseFromBlock.length() <= 15)
							{
								// Valid response
								MultiPurposeDialog.setMessage(new StringBuilder().append("Detecting ComBlocks...\nFound ")
										.append(nextAddressToBeAssigned)
										.append(" ComBlocks so far.").toString());

								// Adding VelnoTor identification to setup tree.
								// This means that this VelnoTor is a neighbor
								// of the VelnoTor currnetly investigated.
								SetupInformation.addBlock(responseFromBlock);

								// Update neighbormatrix
								SetupInformation.setNeighbor(currentAddress,
										nextAddressToBeAssigned, port);

								nextAddressToBeAssigned++;
							}
							else
							{
								// Invalid response code
								// Show error
								status = -1;
								errorDialogTitle = "VelnoTor Identification Failure";
								messageToBeDisplayedRaw = new StringBuilder()
										.append("One of the ComBlocks is not responding with proper identification information. "
														+ "Please re-program the model identification, option, and revision before proceeding. "
														+ "Error code: ")
										.append(responseFromBlock).toString();
							} // end-if response is valid

						} // end-if got any response

					} // end-if port is not the one the response came from

					// see if data stream is cancelled
					// If cancelled then exit sniffing.
					if (MultiPurposeDialog.isCanceled())
					{
						// Setting status stops the remaining ports through the loop condition.
						status = -3;
					}
				} // end for loop port
				
				currentAddress++;

				// Blocks found during this pass raise getNoOfBlocks, so the walk continues until
				// every discovered block has had its ports scanned, in address order.
				if (currentAddress <= SetupInformation.getNoOfBlocks())
				{
					moreBlockExist = true;
				}
				else
				{
					moreBlockExist = false;
				}
				

				// see if data stream is cancelled
				// If cancelled then exit sniffing.
				if (MultiPurposeDialog.isCanceled())
				{
					status = -3;
				}
			}
			
			if (status > 0)
			{
				// Broadcast on all comports 
				commandString = "@111MFW9";
				// This command is sent once per detected block.
				for (int i = 0; i < SetupInformation.getNoOfBlocks(); i++)
				{
					Comms.sendData(commandString);
				}
			}
		}
		catch (Exception e)
		{
			// An exception yields status 0. That leads to the final else branch, which only hides
			// the progress dialog; handleException does the reporting.
			status = 0;
			MiscUsefulMethods.handleException(e, MainFrame.mainJFrame);
		}

		if (status == -1)
		{
			MultiPurposeDialog.createMultiPurposeDialog(true, // user clicked to leave /
														// show
							errorDialogTitle, // title
							MiscUsefulMethods.putInLineBreaks(
									messageToBeDisplayedRaw, 40),
							true, // water mark message is used
							new String[] { "Ok" }, // text
							// to
							// display on the buttons
							true, // show error icon
							MultiPurposeDialog.ERROR_ICON, 
							false, // set to "true" (show color option) only in CBT and PG
							0, 0, // any non-zero value will position the modal dialog
								// in the center of the screen. Otherwise, put(x,y)=(0,0) 
							MainFrame.mainJFrame);
		}
		else if (status == -3)
		{
			// Operation cancelled
			errorDialogTitle = "Operation Cancelled";
			messageToBeDisplayedRaw = "VelnoTor setup detection cancelled by user.";
			MultiPurposeDialog.createMultiPurposeDialog(true, // user clicked to leave /
															// show
								errorDialogTitle, // title
							MiscUsefulMethods.putInLineBreaks(
									messageToBeDisplayedRaw, 40),
							true, // water mark message is used
							new String[] { "Ok" }, // text
													// to
							// display on the buttons
							true, // show info icon
							MultiPurposeDialog.INFORMATION_ICON,
							false, // set to "true" (show color option) only in CBT and PG
							0, 0, // any non-zero value will position the modal dialog
						// in the center of the screen. Otherwise,put(x,y)=(0,0) 
							MainFrame.mainJFrame);
		}
		else
		{
			MultiPurposeDialog.hide();
		}

		// discard the partially detected setup if the user canceled the scan
		if (status < -2)
		{
			// Only a cancel (-3) clears the setup. A status of -1 or 0 keeps whatever blocks were
			// already recorded.
			SetupInformation.clearSetup();

		}
		
		sniffInProgress = false;

		return status;
	}
}
