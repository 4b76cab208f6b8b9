package velnotor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Request a receive UDP socket for data to be received
 */
public class FileReceiveUDP extends javax.swing.SwingWorker<Integer, Integer> {
	// Constructor parameters
	private int rxPort;
	private File destFile;
	private boolean matlabReadable;
	private long nBytes;
	private JProgressBar jpb;
	private JLabel label;
	private String statusMsg;

	// Class variables
	private DatagramSocket dsocket;
	private DatagramPacket packet;
	private FileOutputStream fileOutputStream;
	private byte[] inBuf = new byte[4096];
	/**
	 * At most 3 bytes are ever carried over, since the parse loop below always consumes whole
	 * 4-byte groups.
	 */
	private byte[] inBuf2 = new byte[4096 + 4];	// 4 extra bytes incase there's more than one parsed item to recycle
	private int percentComplete;

	public FileReceiveUDP(int rxPort, File destFile, boolean matlabReadable, long nBytes, JProgressBar jpb,
			JLabel label) {
		this.rxPort = rxPort;
		this.destFile = destFile;
		this.matlabReadable = matlabReadable;
		this.nBytes = nBytes;
		this.jpb = jpb;
		this.label = label;
	}

	/**
	 * Receives up to nBytes from UDP port rxPort into destFile, either raw or as text lines of I/Q
	 * pairs. Returns -2 if the file cannot be opened, otherwise 0.
	 */
	protected Integer doInBackground() throws Exception {
		jpb.setVisible(true);
		jpb.setValue(0);
		long nBytesXfered = 0;
		long nBytesXferedReported;
		short int1;
		short int2;

		dsocket = new DatagramSocket(rxPort);
		// The 3 s timeout makes receive() return periodically, so isCancelled() is polled even
		// when no packets arrive; a receive that timed out writes nothing.
		dsocket.setSoTimeout(3000);
		packet = new DatagramPacket(inBuf, inBuf.length);

		try {
			fileOutputStream = new FileOutputStream(destFile);
		} catch (FileNotFoundException e) {
			closeAll();
			statusMsg = "Unable to find the specified file. Please make sure the path and file names are spelled correctly.";
			label.setText(statusMsg);
			return -2;
		}

		nBytesXfered = 0;
		nBytesXferedReported = 0;
		int1 = 0;
		int2 = 0;
		int rptr = 0;	// used only for matlabReadable==true
		int offset = 0;	// used only for matlabReadable==true

		try {
			while (nBytesXfered < nBytes) {
				try {
					dsocket.receive(packet);
				} catch (Exception e) {
					if (!isCancelled())
						continue;
				}
				if (isCancelled()) {
					label.setText("Transfer to file cancelled:" + Long.toString(nBytesXfered) + " Bytes transferred");
					return 0;
				}
				int nBytesRead = packet.getLength();
				// Truncates the last datagram so the output never holds more than nBytes raw
				// bytes, e.g. nBytes 10000 with 8192 done and 4096 received writes 1808.
				if (nBytes - nBytesXfered < nBytesRead)
					nBytesRead = (int) (nBytes - nBytesXfered);
				if (matlabReadable) {
					// First copy "offset" bytes from end of prev read (recycled) to start
					System.arraycopy(inBuf2, rptr, inBuf2, 0, offset);

					// Add nBytesRead bytes to end
					System.arraycopy(inBuf, 0, inBuf2, offset, nBytesRead);
					nBytesRead += offset;

					// We recycle offset bytes each time
					for (rptr = 0; rptr < nBytesRead - 3; rptr += 4) {
						byte byteint1[] = { inBuf2[rptr], inBuf2[rptr + 1] };
						int1 = ByteBuffer.wrap(byteint1).getShort();
						byte byteint2[] = { inBuf2[rptr + 2], inBuf2[rptr + 3] };
						int2 = ByteBuffer.wrap(byteint2).getShort();

						String outString = String.format("%d\t%d\r\n", int1, int2);
						fileOutputStream.write(outString.getBytes());
					}
					// The 0-3 unparsed tail bytes are kept, and rptr is left at their start so the
					// next pass moves them to the front of inBuf2; 1810 bytes leave rptr 1808 and
					// offset 2.
					offset = nBytesRead - rptr;
					// Only consumed bytes are counted; the carried tail is counted once it is
					// parsed.
					nBytesRead = rptr;
				} else if (nBytesRead > 0)
					fileOutputStream.write(inBuf, 0, nBytesRead);
				nBytesXfered += nBytesRead;

				if (nBytesXfered - nBytesXferedReported > 100000) {	// update the progress bar roughly every 100 kB
					nBytesXferedReported = nBytesXfered;
					percentComplete = Math.round(100 * (float) nBytesXfered / (float) nBytes);
					jpb.setValue(percentComplete);
				}
			}
		} catch (IOException e) {
			statusMsg = "Error writing to file:" + Long.toString(nBytesXfered) + " Bytes transferred";
			label.setText(statusMsg);
			throw e;
		}

		percentComplete = Math.round(100 * (float) nBytesXfered / (float) nBytes);
		jpb.setValue(percentComplete);

		label.setText("Transfer to file complete:" + Long.toString(nBytesXfered) + " Bytes transferred");
		return 0;
	}

	protected void done() {
		closeAll();
	}

	/**
	 * Flushes, then closes the file and socket with 500 ms pauses. Also used on the file-open
	 * failure path, so fields may still be null.
	 */
	private void closeAll() {
		if (fileOutputStream != null) {
			try {
				fileOutputStream.flush();
			} catch (IOException e) {
			}
		}
		try {
			Thread.sleep(500); // Give time for connection to terminate cleanly
		} catch (InterruptedException e) {
		}
		if (fileOutputStream != null)
			try {
				fileOutputStream.close();
			} catch (IOException e) {
			}
		if (dsocket != null)
			dsocket.close();
		try {
			Thread.sleep(500); // Give time for connection to terminate cleanly
		} catch (InterruptedException e) {
		}
		if (jpb != null)
			jpb.setVisible(false);
		return;
	}

}
