package velnotor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Request a send (UDP) socket for data to be sent
 */
public class FileSendUDP extends javax.swing.SwingWorker<Integer, Integer> {
	// Constructor parameters
	private int destPort;
	private String destIPAddress;
	private File srcFile;
	private boolean matlabReadable;
	private long nBytes;
	private JProgressBar jpb;
	private JLabel label;

	// Class variables
	private byte[] inBuf = new byte[512];
	/**
	 * Text mode fills inBuf 4 bytes per line and sends it at 512 bytes, i.e. 128 lines per
	 * datagram.
	 */
	private int inBuf_wptr = 0;
	private DatagramSocket socket;
	private InetAddress destInetAddress;
	private DatagramPacket packet;
	private FileInputStream fileInputStream;
	private BufferedReader reader;
	private int percentComplete;
	private int datai;
	private int dataq;

	public FileSendUDP(int destPort, String destIPAddress, File srcFile, boolean matlabReadable, long nBytes,
			JProgressBar jpb, JLabel label) {
		this.destPort = destPort;
		this.destIPAddress = destIPAddress;
		this.srcFile = srcFile;
		this.matlabReadable = matlabReadable;
		this.nBytes = nBytes;
		this.jpb = jpb;
		this.label = label;
	}

	/**
	 * Returns -1 if the local port cannot be opened or the destination cannot be resolved, -2 if
	 * the file is missing, -3 if a send or read fails, otherwise 0. done() still runs closeAll()
	 * after every return.
	 */
	protected Integer doInBackground() throws Exception {
		jpb.setVisible(true);
		jpb.setValue(0);
		
		try {
			Thread.sleep(500); // Give time for old connection to terminate cleanly
		} catch (InterruptedException e) {
		}
		
		try {
			// The source port is fixed at 4445, so this fails whenever another socket already
			// holds that port.
			socket = new DatagramSocket(4445);
		} catch (Exception e1) {
			label.setText("Can't open UDP source port ");
			return -1;
		}
		try {
			destInetAddress = InetAddress.getByName(destIPAddress);
		} catch (Exception e1) {
			label.setText("Can't find destination IP " + destIPAddress);
			return -1;
		}
		
		try {
			fileInputStream = new FileInputStream(srcFile);
			if (matlabReadable)
				reader = new BufferedReader(new InputStreamReader(fileInputStream));
		} catch (FileNotFoundException e) {
			closeAll();
			label.setText("Upload file not found");
			return -2;
		}
		
		long nBytesXfered = 0;
		long nBytesXferedReported = 0;
		boolean eof = false;
		inBuf_wptr = 0;

		try {
			while (nBytesXfered < nBytes && !eof) {
				if (!matlabReadable) {
					int nBytesRead = fileInputStream.read(inBuf);
					if (nBytes - nBytesXfered < nBytesRead)
						nBytesRead = (int) (nBytes - nBytesXfered);
					if (nBytesRead > 0) {
						// One datagram per file read, at most 512 bytes.
						packet = new DatagramPacket(inBuf, nBytesRead);
						packet.setAddress(destInetAddress);
						packet.setPort(destPort);
						socket.send(packet);
						nBytesXfered += nBytesRead;
					} else {
						eof = true;
						continue;
					}
				} else {
					
					String line = reader.readLine();
					if (line == null) {
						eof = true;
						// This last datagram is shorter than 512 bytes but is still a multiple of
						// 4.
						if (inBuf_wptr > 0) {
							// Send last partial packet
							packet = new DatagramPacket(inBuf, inBuf_wptr);
							packet.setAddress(destInetAddress);
							packet.setPort(destPort);
							socket.send(packet);
							
							nBytesXfered += inBuf_wptr;
		        			inBuf_wptr = 0;
						}
						continue;
					} else {
						String fields[] = line.split("\\t");						
						datai = Integer.parseInt(fields[0].trim());
						dataq = Integer.parseInt(fields[1].trim());
						
						inBuf[inBuf_wptr++] = (byte) (datai >> 8);
						inBuf[inBuf_wptr++] = (byte) datai;
						inBuf[inBuf_wptr++] = (byte) (dataq >> 8);
						inBuf[inBuf_wptr++] = (byte) dataq;
	
						// Send once the buffer is full
						if (inBuf_wptr == 512) {
							packet = new DatagramPacket(inBuf, inBuf_wptr);
							packet.setAddress(destInetAddress);
							packet.setPort(destPort);
							socket.send(packet);
		
							// In text mode nBytesXfered only moves when a datagram is sent, so the
							// nBytes check stops at the first full datagram that reaches it;
							// nBytes 1000 sends 1024.
							nBytesXfered += 512;
		        			inBuf_wptr = 0;
						}
					}
				}
				
				if (nBytesXfered - nBytesXferedReported > 100000) {	// update the progress bar roughly every 100 kB
					nBytesXferedReported = nBytesXfered;
					percentComplete = Math.round(100 * (float) nBytesXfered / (float) nBytes);
					jpb.setValue(percentComplete);
				}

				if (isCancelled()) {
					label.setText("File transfer cancelled:" + Long.toString(nBytesXfered) + " Bytes transferred");
					return 0;
				}
			}

			// Pad the stream with zeros up to a multiple of 64 bytes
			if ((nBytesXfered & 63) != 0) {
				// Padding goes out as its own datagram, e.g. 1000 bytes sent gives a 24-byte zero
				// datagram.
				int nBytesRead = 64 - (int) (nBytesXfered & 63);
				for (int i = 0; i < nBytesRead; i++)
					inBuf[i] = 0;
				packet = new DatagramPacket(inBuf, nBytesRead);
				packet.setAddress(destInetAddress);
				packet.setPort(destPort);
				socket.send(packet);
			}
		} catch (IOException e) {
			label.setText("File transfer failed:" + Long.toString(nBytesXfered) + " Bytes transferred");
			return -3;
		}
			
		try {
			// Unlike the TCP sender, this wait and the register write run here, before done(),
			// while the socket is still open.
			Thread.sleep(500); // Give time for connection to empty on far end
		} catch (InterruptedException e) {
		}
		
		// If the file ended before nBytes were sent, write 0x03 to register 25 of the selected node
		if (nBytesXfered < nBytes && eof) {
	    	String addressString = MiscUsefulMethods.zeroPadNumber(SetupTree.getAddressOfSelectedNode(), 3);
			String reg_hex = String.format("%02X", 3);
	        Comms.setRegisterTemporary(addressString, "25", reg_hex);
		}
		
		percentComplete = Math.round(100 * (float) nBytesXfered / (float) nBytes);
		jpb.setValue(percentComplete);

		label.setText("File transfer complete:" + Long.toString(nBytesXfered) + " Bytes transferred");
		return 0;
	}

	protected void done() {
		closeAll();
	}

	/**
	 * Only one 500 ms pause here; the reader is closed after the stream it wraps.
	 */
	private void closeAll() {
		if (fileInputStream != null)
			try {
				fileInputStream.close();
			} catch (IOException e) {
			}
		if (socket != null) {
			socket.close();
		} 
		if (reader != null)
			try {
				reader.close();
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
