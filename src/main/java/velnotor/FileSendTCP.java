/*
 * Sends a file to a TCP server as a background Swing task. The file goes either as raw bytes or,
 * in text mode, as lines of two tab-separated integers, each line packed into four big-endian
 * bytes. doInBackground waits, connects, opens the file and streams it until nBytes are sent or
 * the file ends, then pads the stream with zeros to a multiple of 64 bytes. done() then runs
 * closeAll(), which releases the streams and socket. When the file ended before nBytes were sent,
 * closeAll() also writes 0x03 to register 25 of the selected node, which is why nBytesXfered and
 * eof are fields rather than locals.
 */
package velnotor;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class FileSendTCP extends javax.swing.SwingWorker<Integer, Integer> {
	// Constructor parameters
	private int destPort;
	private String destIPAddress;
	private File srcFile;
	private boolean matlabReadable;
	private long nBytes;
	private long nBytesXfered = 0;
	private boolean eof = false;
	private JProgressBar jpb;
	private JLabel label;
	private String statusMsg;

	// Class variables
	private byte[] inBuf = new byte[4096];
    private Socket clientSocket;
    private BufferedOutputStream bufferedOutputStream;
    private FileInputStream fileInputStream;
    private BufferedReader reader;
	private int percentComplete;
	/**
	 * The two integers parsed from the current text line; only their low 16 bits are sent.
	 */
	private int datai;
	private int dataq;

	public FileSendTCP(int destPort, String destIPAddress, File srcFile, boolean matlabReadable, long nBytes, JProgressBar jpb, JLabel label) {
		this.destPort = destPort;
		this.destIPAddress = destIPAddress;
		this.srcFile = srcFile;
		this.matlabReadable = matlabReadable;
		this.nBytes = nBytes;
		this.jpb = jpb;
		this.label = label;
	}

	/**
	 * Returns -1 for an unresolved host, -2 for a failed connect, -3 for a missing file, and 0 on
	 * completion or cancel. An IOException during the transfer is rethrown after the label is set.
	 */
	protected Integer doInBackground() throws Exception {
		jpb.setVisible(true);
		jpb.setValue(0);
		
		try {
			Thread.sleep(500); // Give time for old connection to terminate cleanly
		} catch (InterruptedException e) {
		}
		
		try {
	    	InetSocketAddress destSocketAddress = new InetSocketAddress(destIPAddress, destPort);
	    	clientSocket = new Socket();
	    	// Gives up after the configured timeout; the resulting exception is an IOException and
	    	// so returns -2.
	    	clientSocket.connect(destSocketAddress, ImportantConstants.TIMEOUT_TCPIP_CONNECT); 
	    	bufferedOutputStream = new BufferedOutputStream(clientSocket.getOutputStream());
	    } catch (UnknownHostException e) {
	    	closeAll();
	    	statusMsg = "Unknown TCP server: " + destIPAddress + " port " + destPort + ". Please check your connection";
	    	label.setText(statusMsg);
			return -1;
	    } catch (IOException e) {
	    	closeAll();
	    	statusMsg = "Unable to connect to TCP server: " + destIPAddress + " port " + destPort + ". Please check your connection";
	    	label.setText(statusMsg);
			return -2;
	    }

		try {
			fileInputStream = new FileInputStream(srcFile);
			// In text mode all reads go through this reader, which wraps the same stream;
			// closeAll() closes both.
			if (matlabReadable)
				reader = new BufferedReader(new InputStreamReader(fileInputStream));
		} catch (FileNotFoundException e) {
			closeAll();
			label.setText("Upload file not found");
			return -3;
		}
		
		nBytesXfered = 0;
		long nBytesXferedReported = 0;
		eof = false;
		
		try {
			while (nBytesXfered < nBytes && !eof) {
				if (!matlabReadable) {
					int nBytesRead = fileInputStream.read(inBuf);
					// Keeps the total at nBytes: with nBytes 10000 and 8192 already sent, a
					// 4096-byte read is cut to 1808. At end of file read gives -1, which this test
					// leaves alone, so the else branch sets eof.
					if (nBytes - nBytesXfered < nBytesRead)
						nBytesRead = (int) (nBytes - nBytesXfered);
					if (nBytesRead > 0) {
						bufferedOutputStream.write(inBuf, 0, nBytesRead);
						nBytesXfered += nBytesRead;
					} else {
						eof = true;
						continue;
					}
				} else {
					
					String line = reader.readLine();
					if (line == null) {
						eof = true;
						continue;
					} else {
						// A line such as "300\t-5" gives datai 0x012C and dataq -5, sent as 01 2C
						// FF FB with the high byte first.
						String fields[] = line.split("\\t");						
						datai = Integer.parseInt(fields[0].trim());
						dataq = Integer.parseInt(fields[1].trim());
						inBuf[3] = (byte) dataq;
						inBuf[2] = (byte) (dataq >> 8);
						inBuf[1] = (byte) datai;
						inBuf[0] = (byte) (datai >> 8);
						
						bufferedOutputStream.write(inBuf, 0, 4);
						nBytesXfered += 4;
					}
				}
				
				if (nBytesXfered - nBytesXferedReported > 100000) {	// update the progress bar roughly every 100 kB
					nBytesXferedReported = nBytesXfered;
					percentComplete = Math.round(100 * (float) nBytesXfered / (float) nBytes);
					jpb.setValue(percentComplete);
				}

				// Checked after each write, so the chunk or sample just read is still sent before
				// a cancel is seen.
				if (isCancelled()) {
					label.setText("File transfer cancelled:" + Long.toString(nBytesXfered) + " Bytes transferred");
					return 0;
				}
			}
		
			// Pad the stream with zeros up to a multiple of 64 bytes
			if ((nBytesXfered & 63) != 0) {
				// For example, 1000 bytes sent leaves 1000 & 63 = 40, so 24 zero bytes follow to
				// reach 1024. Padding is not counted in nBytesXfered.
				int nBytesRead = 64 - (int) (nBytesXfered & 63);
				for (int i = 0; i < nBytesRead; i++)
					inBuf[i] = 0;
				bufferedOutputStream.write(inBuf, 0, nBytesRead);
			}
		} catch (IOException e) {
			label.setText("File transfer failed:" + Long.toString(nBytesXfered) + " Bytes transferred");
			throw e;
		}
		
		// Based on nBytesXfered, which excludes the padding; a file shorter than nBytes therefore
		// ends below 100.
		percentComplete = Math.round(100 * (float) nBytesXfered / (float) nBytes);
		jpb.setValue(percentComplete);

		label.setText("File transfer complete:" + Long.toString(nBytesXfered) + " Bytes transferred");
		return 0;
	}

	protected void done() {
		closeAll();
	}

	private void closeAll() {
		if (reader != null)
			try {
				reader.close();
			} catch (IOException e) {
			}
		if (fileInputStream != null)
			try {
				fileInputStream.close();
			} catch (IOException e) {
			}
		if (bufferedOutputStream != null) {
			try {
				bufferedOutputStream.flush();
			} catch (IOException e) {
			}
		}
		try {
			Thread.sleep(500); // Give time for connection to empty on far end
		} catch (InterruptedException e) {
		}
		// If the file ended before nBytes were sent, write 0x03 to register 25 of the selected node
		if (nBytesXfered < nBytes && eof) {
	    	String addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
			String reg_hex = String.format("%02X", 3);
	        Comms.setRegisterTemporary(addressString, "25", reg_hex);
		}
		
		// The output is closed only after the register write, so the socket stays open during that
		// step.
		if (bufferedOutputStream != null)
			try {
				bufferedOutputStream.close();
			} catch (IOException e) {
			}
		if (clientSocket != null)
			try {
				clientSocket.close();
			} catch (IOException e) {
			}
		try {
			Thread.sleep(500); // Give time for connection to terminate cleanly
		} catch (InterruptedException e) {
		}
		if (jpb != null)
			jpb.setVisible(false);
		return;
	}

}
