package velnotor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Class for displaying the SendFileTCP dialog and sending a file.
 */

public class SendFileTCP
{
	// Variable declaration
	public String destFilePath;		// incoming filepath for test sending of file
	public File destFile;			// user-selected file
	public String ipAddress;		// IP address of LAN device
	public int destPort;			// port of the TCP server
	
	private JDialog sftDialog;
	private JTextField sendBrowseFileTextfield;
	private IPAddressTextFieldCollection destIPaddressField;
	private JTextField destPortTextField;
	
	private int noOfBytesToSend = 0;
	private FileInputStream inputStreamBinary;
	private Socket sendDataStreamSocket;
	private BufferedOutputStream sentOutputStream;
	private ModalProgressMonitor sendProgressMonitor;
	private boolean userPressedSend;
	private String messageToBeDisplayedRaw;
	private String errorDialogTitle;
	
	//Constructors
	/**
	 * Create object with no settings, these will be prompted from the user
	 */
	public SendFileTCP()
	{
		
	}
	/**
	 * Create object with some of the send settings being configured
	 * @param destFilePathIn file path
	 * @param ipAddressIn IP address
	 * @param destPortIn port number
	 */
	public SendFileTCP(String destFilePathIn, String ipAddressIn, int destPortIn)
	{
		this.destFilePath = destFilePathIn;
		this.ipAddress = ipAddressIn;
		this.destPort = destPortIn;		
	}
	
	public void openDialog()
	{
		// A new non-modal dialog is built on every call. HIDE_ON_CLOSE only hides it, so the
		// object and its fields outlive the window.
		sftDialog = new JDialog(MainFrame.mainJFrame, "Send File to TCP server", false);
		sftDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		sftDialog.getContentPane().add(mainPanel);

		JPanel sendMainPanel = new JPanel();
		sendMainPanel.setLayout(new GridLayout(0, 1));
		mainPanel.add(sendMainPanel);

		JPanel sendBrowseFilePanel = new JPanel();
		sendMainPanel.add(sendBrowseFilePanel);
		sendBrowseFilePanel.add(new JLabel("File to send:"));

		sendBrowseFileTextfield = new JTextField(40);
		sendBrowseFileTextfield.setHorizontalAlignment(JTextField.RIGHT);
		sendBrowseFilePanel.add(sendBrowseFileTextfield, BorderLayout.WEST);
		sendBrowseFileTextfield.setText(destFilePath);

		JButton sendBrowseFileButton = new JButton("  ...  ");
		sendBrowseFileButton.setFont(new Font("arial", Font.BOLD, 12));
		sendBrowseFileButton.setToolTipText("Browse");
		sendBrowseFileButton.setFocusPainted(false);
		sendBrowseFileButton.setMargin(new Insets(0, 0, 0, 0));
		sendBrowseFilePanel.add(sendBrowseFileButton, BorderLayout.EAST);

		JPanel destIPaddressPanel = new JPanel();
		destIPaddressPanel.add(new JLabel("Destination IP address:"));
		destIPaddressPanel.setToolTipText("backpanel, labeled LANxA");
		sendMainPanel.add(destIPaddressPanel);

		destIPaddressField = new IPAddressTextFieldCollection("IP address", false);
		destIPaddressPanel.add(destIPaddressField);
		destIPaddressField.setIPAddress(ipAddress);

		JPanel destPortPanel = new JPanel();
		destPortPanel.add(new JLabel("destination port:"));

		destPortTextField = new JTextField(5);
		destPortTextField.setHorizontalAlignment(JTextField.RIGHT);
		destPortPanel.add(destPortTextField);
		sendMainPanel.add(destPortPanel);
		// With the no-argument constructor destPort is still 0, so the field starts as "0" and
		// destFilePath starts as null.
		destPortTextField.setText(new StringBuilder().append(destPort).toString());

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		sendMainPanel.add(buttonPanel);

		JButton sendButton = new JButton("Send");
		sendButton.setPreferredSize(new Dimension(120, 30));
		buttonPanel.add(sendButton);
		sendButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int retval = -1;

				// userPressedSend is set for the whole send, so further presses of Send are
				// ignored until sendBinaryFile clears it at its end.
				if (!userPressedSend)
				{
					userPressedSend = true;
					// validityCheck opens both the input file and the socket. sendBinaryFile uses
					// inputStreamBinary and sentOutputStream as left by this call.
					retval = validityCheck();
					if (retval >= 0)
					{
						// The send runs off the event thread so the progress dialog can repaint
						// and its Cancel button can respond.
						SwingWorker sendWorker = new SwingWorker()
						{
							public Object construct()
							{
								return sendBinaryFile(noOfBytesToSend, sftDialog);
							}

							// The dialog is hidden whatever the send returned, including errors
							// and cancel.
							public void finished()
							{
								if (sftDialog != null)
								{
									sftDialog.setVisible(false);
								}
							}
						};
						sendWorker.start();

					}
					else
					{
						// allow the user to correct the input and try again
						userPressedSend = false;
					}
				}
			}
		});

		JButton cancelButton = new JButton("Cancel");
		cancelButton.setPreferredSize(new Dimension(120, 30));
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sftDialog.setVisible(false);
			}
		});

		sftDialog.pack();
		sftDialog.setResizable(true);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (int) ((d.getWidth() - sftDialog.getWidth()) / 2d);
		int y = (int) ((d.getHeight() - sftDialog.getHeight()) / 2d);
		sftDialog.setLocation(x, y);
		// The dialog is non-modal, so setVisible returns at once and the browse listener below is
		// attached before any click can reach it.
		sftDialog.setVisible(true);

		// Add action listener for browse button
		sendBrowseFileButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser sendFileChooser = new JFileChooser();
				FileNameExtensionFilter sendFileFilter = new FileNameExtensionFilter(".bin, .dat", new String[]
				{ "bin", "dat" });
				sendFileChooser.setFileFilter(sendFileFilter);
				sendFileChooser.setCurrentDirectory(new File(UserPreferences.getPGdefaultUploadFileDir()));
				int retval = sendFileChooser.showOpenDialog(null);
				if (retval == JFileChooser.APPROVE_OPTION)
				{
					String sendFile = sendFileChooser.getSelectedFile()
							.getAbsolutePath();
					sendBrowseFileTextfield.setText(sendFile);
					UserPreferences.setPGdefaultUploadFileDir(sendBrowseFileTextfield
							.getText());
				}
			}
		});

	}
	
	/**
	 * Validity check of input data.
	 * 
	 * @return Returns positive value if okay, else negative.
	 * @precondition Called when the user presses the button to start/open a data
	 *               stream
	 */
	public int validityCheck()
	{
		// Error codes are -1 missing file, -2 file not found on open, -3 other open error, -4 bad
		// port, -5 no connection. Every check still runs after an earlier failure, a later failure
		// overwrites retval, and each failure shows its own dialog.
		int retval = 0;

		destFilePath = sendBrowseFileTextfield.getText();

		// Check if the file exists and get various stats.
		destFile = new File(destFilePath);
		if (!destFile.exists())
		{
			messageToBeDisplayedRaw = "Input file does not exist";
			errorDialogTitle = "Confirm resetting to default configuration";
			JOptionPane.showMessageDialog(sftDialog, 
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			retval = -1;
		}

		try
		{
			// Get the binary file input
			inputStreamBinary = new FileInputStream(destFile);
		}
		catch (FileNotFoundException e)
		{
			errorDialogTitle = "File Not Found";
			messageToBeDisplayedRaw = "Unable to find the specified file. " +
					"Please make sure the path and file names are spelled correctly.";
			JOptionPane.showMessageDialog(sftDialog, 
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			retval = -2;
		}
		catch (Exception e)
		{
			messageToBeDisplayedRaw = "An error occurred while trying to open the"
							+ " specified file. Please make sure the chosen file " +
							"has a valid name and is not currently owned by another" +
							" application.";
			errorDialogTitle = "File Access Error";
			JOptionPane.showMessageDialog(sftDialog, 
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			retval = -3;
		}
		
		// Calculate file length (number of bytes to send)
		noOfBytesToSend = (int) destFile.length();
		
		// Retrieve connection info for TCP/IP case.
		// LAN connection
		ipAddress = new StringBuilder()
				.append(destIPaddressField.getTextField1()).append(".")
				.append(destIPaddressField.getTextField2()).append(".")
				.append(destIPaddressField.getTextField3()).append(".")
				.append(destIPaddressField.getTextField4()).toString();
		// destination port
		try
		{
			// Only the number format is checked here. A port outside 0 to 65535 makes
			// InetSocketAddress throw, and sendConnect reports that as a connection failure.
			destPort = Integer.parseInt(destPortTextField.getText()); 
		}
		catch (NumberFormatException e)
		{
			messageToBeDisplayedRaw = "Destination port must be a positive integer";
			errorDialogTitle = "Invalid destination port format";
			JOptionPane.showMessageDialog(sftDialog, 
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			retval = -4;
		}
		// On success the socket stays open and is closed only through cancelSendProgress.
		if (!sendConnect(ipAddress, destPort))
		{
			messageToBeDisplayedRaw = new StringBuilder()
					.append("Unable to connect to host: ")
					.append(ipAddress).append(" port ")
					.append(destPort).toString();
			errorDialogTitle = "TCP-IP connection failure";
			JOptionPane.showMessageDialog(sftDialog, 
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
			retval = -5;
		}

		if (retval < 0)
		{
			try
			{
				if (inputStreamBinary != null)
				{
					inputStreamBinary.close();
					inputStreamBinary = null;
				}
			}
			catch (IOException e)
			{
				System.err.println(e);
			}
			sendDisconnect();
		}

		return (retval);
	}	
	
	/**
	 * Send a binary file over TCP-IP.
	 * 
	 * @param noOfBytesToSend
	 * @return Number of bytes sent. Negative values represent errors
	 */
	private Object sendBinaryFile(int noOfBytesToSend, JDialog parentDialog)
	{
		// Result codes are -2 for a read or socket error and -3 for cancel; otherwise this becomes
		// the byte count sent.
		int returnValue = 0;
		byte[] binaryData;
		String errorDialogTitle = "";
		String messageToBeDisplayedRaw = "";
		// Progress and the cancel check are updated once per 256-byte chunk.
		int bufferSize = 256;  // Number of bytes to read
		// at a time from a binary file
		binaryData = new byte[bufferSize];
		int nBytesRead = 0;
		int nBytesReadTotal = 0;
		// The monitor range is 0 to 100, so progress is passed as a percentage.
		sendProgressMonitor = new ModalProgressMonitor(false, parentDialog,
				"Sending file...", "Bytes sent:                          ", false, 0,
				100);
		sendProgressMonitor.cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sendProgressMonitor.cancelWasPressed = true;
			}
		});

		sendProgressMonitor.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				sendProgressMonitor.cancelWasPressed = true;
			}
		});

		// hang around while the progress monitor dialog is starting up
		while (!sendProgressMonitor.isShowing())
		{
			// do nothing
		}

		while (true)
		{
			// Read bufferSize number of bytes at a time
			// from a binary file
			try
			{
				nBytesRead = inputStreamBinary.read(binaryData);
			}
			catch (IOException e1)
			{
				returnValue = -2;
				errorDialogTitle = "File Read Error";
				messageToBeDisplayedRaw = "Unable to read from the specified file. " +
						"Please make sure the path and file names are spelled correctly and the file is not corrupted.";
				break;
			}
			// read returns -1 at end of file. An empty file stops here before any division by
			// noOfBytesToSend. Bytes still buffered on this path go out when sendDisconnect closes
			// the BufferedOutputStream.
			if (nBytesRead <= 0)
			{
				break;
			}

			nBytesReadTotal += nBytesRead;

			if (nBytesReadTotal >= noOfBytesToSend)
			{
				// This trims the final chunk so at most noOfBytesToSend bytes are written. For
				// example, with a limit of 600 and a third read of 256 the total is 768, so 256 +
				// 600 - 768 = 88 bytes are sent.
				nBytesRead += noOfBytesToSend - nBytesReadTotal;
				nBytesReadTotal = noOfBytesToSend;
				// Only the final chunk is sent with a flush; earlier chunks may stay buffered.
				if (!sendDataLan(binaryData, nBytesRead, true))
				{
					returnValue = -2;
					messageToBeDisplayedRaw = "Unable to send data over the current socket";
					errorDialogTitle = "TCP/IP Socket Error";
				}
				break;
			}

			if (!sendDataLan(binaryData, nBytesRead, false))
			{
				returnValue = -2;
				messageToBeDisplayedRaw = "Unable to send data over the current socket";
				errorDialogTitle = "TCP/IP Socket Error";
				break;
			}
			// update progress dialog and check if cancelled
			sendProgressMonitor.setProgress(Math.round(100.0F
					* nBytesReadTotal / noOfBytesToSend));
			// The progress set above is a rounded percentage. For example, 512 of 600 bytes gives
			// round(85.33) = 85.
			sendProgressMonitor.setMessage(new StringBuilder().append(
					"Bytes sent: ").append(nBytesReadTotal).toString());
			// Cancel is checked only after a chunk has been written, so one more chunk can go out
			// after the user presses Cancel.
			if (sendProgressMonitor.isCanceled())
			{
				returnValue = -3;
				errorDialogTitle = "Operation Cancelled";
				messageToBeDisplayedRaw = "Send cancelled by user.";
				break;
			}
		}
		if (returnValue >= 0)
		{
			returnValue = nBytesReadTotal;
			// The success text is built only when the full expected count was reached.
			if (noOfBytesToSend == nBytesReadTotal)
			{
				messageToBeDisplayedRaw = new StringBuilder()
						.append(noOfBytesToSend)
						.append(" bytes were found in the selected file. " +
								"All of these ")
						.append(nBytesReadTotal)
						.append(" bytes were successfully sent.").toString();
				errorDialogTitle = "File sent successfully";
			}
		}

		// Cancel is reported as information, not as an error.
		if ((returnValue >= 0) || (returnValue == -3))
		{
			JOptionPane.showMessageDialog(parentDialog, 
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.INFORMATION_MESSAGE);
		}
		if (returnValue == -2)
		{
			JOptionPane.showMessageDialog(parentDialog, 
					messageToBeDisplayedRaw, errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
		}

		// This runs on every outcome: it disposes the monitor and closes the file and the socket.
		cancelSendProgress();
		userPressedSend = false;

		// The count is returned as a String because SwingWorker.construct returns an Object.
		return new StringBuilder().append(returnValue).toString();
	} // end of sendBinaryFile()
	
	/**
	 * Connects to a TCP/IP host on the specified port and creates a BufferedOutputStream
	 * @param IPAddress the address of the host you want to connect to
	 * @param port the port you want to connect to
	 * @return Returns true if successful and false if not.
	 */
	private boolean sendConnect(String IPAddress, int port)
	{
		try
		{
			InetSocketAddress socketAddress = new InetSocketAddress(IPAddress, port);
			// New creation of the dataStreamSocket
			sendDataStreamSocket = new Socket();
			// Using the more flexible connect method instead of constructor
			// to enable setting a connection timeout time
			sendDataStreamSocket.connect(socketAddress, ImportantConstants.TIMEOUT_TCPIP_CONNECT);
			// Written bytes reach the socket only on flush or close.
			sentOutputStream = new BufferedOutputStream(sendDataStreamSocket.getOutputStream());
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Closes the sendDataStreamSocket and the BufferedOutputStream
	 */
	private void sendDisconnect()
	{
		try
		{
			if (sentOutputStream != null)
				sentOutputStream.close();
			if (sendDataStreamSocket != null)
				sendDataStreamSocket.close();
			// The fields are cleared only when both closes succeed.
			sendDataStreamSocket = null;
			sentOutputStream = null;
		}
		catch (IOException e)
		{
			System.err.println(e);
		}
	}
	
	/**
	 * 
	 * @param messageToBeSent
	 * @return Returns true if successful and false if not.
	 */
	private boolean sendDataLan(byte[] messageToBeSent, int length,
			boolean flushBuffer)
	{
		// method for sending data via TCP/IP socket
		try
		{
			sentOutputStream.write(messageToBeSent, 0, length);

			if (flushBuffer)
			{
				// Force clear of data content of output stream
				sentOutputStream.flush();
			}
			return true;
		}
		catch (IOException ex)
		{
			System.err.println(ex);
			return false;
		}
	}

	/**
	 * Disconnects from the current TCP/IP connection and closes the ModalProgresMonitor.
	 */
	private void cancelSendProgress()
	{
		// This runs at the end of sendBinaryFile on every outcome. The null checks skip what is
		// already closed.
		sendProgressMonitor.cancelWasPressed = true;
		sendProgressMonitor.dispose();
		try
		{
			// Close input File stream.
			if (inputStreamBinary != null)
			{
				inputStreamBinary.close();
				inputStreamBinary = null;
			}
		}
		catch (IOException e)
		{
			System.err.println(e);
		}
		sendDisconnect();
	}
}
