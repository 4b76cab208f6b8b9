/*
 * Receives a fixed number of bytes from a TCP server and writes them to a file as a background
 * Swing task, updating a progress bar and a status label. doInBackground connects, opens the file,
 * then polls and reads until nBytes have been counted. done and the early failure paths call
 * closeAll to flush and release the file, stream and socket and hide the bar. Results are 0 for
 * completion or cancellation, -1 for connection or read failures, and -2 when the file cannot be
 * opened.
 */
package velnotor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class FileReceiveTCP extends javax.swing.SwingWorker<Integer, Integer>
{
	private int srcPort;
	private String srcIPAddress;
	private File destFile;
	private boolean matlabReadable;
	private long nBytes;
	private JProgressBar jpb;
	private JLabel label;
	private String statusMsg;
	private Socket clientSocket;
	private BufferedInputStream bufferedInputStream;
	private FileOutputStream fileOutputStream;
	private byte inBuf[] = new byte[4096];	
	/**
	 * Holds up to three bytes left over from the previous read plus a full inBuf, so 4100 leaves
	 * room for 4096 new bytes after them.
	 */
	private byte inBuf2[] = new byte[4100];	
	private int percentComplete;

	public FileReceiveTCP(int srcPort, String srcIPAddress, File destFile, boolean matlabReadable, long nBytes, JProgressBar jpb, JLabel label)
	{
		super();
		this.srcPort = srcPort;
		this.srcIPAddress = srcIPAddress;		
		this.destFile = destFile;
		this.matlabReadable = matlabReadable;
		this.nBytes = nBytes;
		this.jpb = jpb;
		this.label = label;		
	}
	
	@Override
	protected Integer doInBackground() throws Exception 
	{
		short value1, value2;
		jpb.setVisible(true);
		jpb.setValue(0);

		//Open connection to the TCP server
		try 
		{
    		InetSocketAddress destSocketAddress = new InetSocketAddress(srcIPAddress, srcPort);
    		clientSocket = new Socket();	    			
    		clientSocket.connect(destSocketAddress, ImportantConstants.TIMEOUT_TCPIP_CONNECT);
			bufferedInputStream = new BufferedInputStream(clientSocket.getInputStream());
		}		
		catch (UnknownHostException e) 
		{
			closeAll();
			statusMsg = "Unknown TCP server: " + srcIPAddress + " port " + srcPort + ". Please check your connection";  		    	
    		label.setText(statusMsg);
    		return -1;
		} 
		catch (IOException e) 
		{
			closeAll();
			statusMsg = "Unable to connect to TCP server: " + srcIPAddress + " port " + srcPort + ". Please check your connection";  		    	
    		label.setText(statusMsg);
			return -1;
		}
				
		//Open the destination file for writing
		long nBytesXfered, nBytesXferedReported;
		try 
		{
			fileOutputStream = new FileOutputStream(destFile);			
			nBytesXfered = 0;	
			nBytesXferedReported = 0;
			value1 = value2 = 0;
		} 
		catch (FileNotFoundException e) 
		{
			closeAll();
			statusMsg = "Unable to find the specified file. Please make sure the path and file names are spelled correctly.";  		    	
    		label.setText(statusMsg);
    		return -2;			
		}
		
			 
		int nBytesRead;
		int rptr=0, offset =0;
		try 
		{	
			while(nBytesXfered < nBytes)
			{
				// Cancellation is only checked when no data is waiting, so a steady stream keeps
				// being read until nBytes is reached.
				if (bufferedInputStream.available() == 0)		//nothing to read yet
				{
					if(isCancelled())
					{
						label.setText("Transfer to file cancelled:" + nBytesXfered + " Bytes transferred");
						return 0;
					}
				}				
				else
				{
		    		nBytesRead = bufferedInputStream.read(inBuf);
		    		// Caps the read at the bytes still expected; with 1,000 of 1,200 counted and
		    		// 4,096 read, only 200 are used.
		    		if(nBytes-nBytesXfered < (long) nBytesRead)		//do not go past the expected byte count
		    		{
		    			nBytesRead = (int) (nBytes-nBytesXfered);
		    		}
		    		if(matlabReadable)		//write each pair of big-endian 16-bit values as a text line
		    		{
		    			// Moves the 0 to 3 bytes left unconverted last time to the front, then
		    			// appends the new data after them; rptr and offset keep those values
		    			// between reads.
		    			System.arraycopy(inBuf2, rptr, inBuf2, 0, offset);
		    			System.arraycopy(inBuf,  0, inBuf2, offset, nBytesRead);
		    			
		    			nBytesRead += offset;
		    			// Each 4-byte group becomes one line holding two signed 16-bit values.
		    			// With 10 bytes, groups at 0 and 4 are written, rptr ends at 8, 2 bytes
		    			// carry over as offset, and only 8 are added to nBytesXfered.
		    			for(rptr=0; rptr<nBytesRead-3; rptr+=4)
		    			{
		    				byte[] bytes = new byte[2];
		    				String outString;
		    				bytes[0] = inBuf2[rptr];
		    				bytes[1] = inBuf2[rptr+1];
		    				value1 = ByteBuffer.wrap(bytes).getShort();
		    				bytes[0] = inBuf2[rptr+2];
		    				bytes[1] = inBuf2[rptr+3];	 
		    				value2 = ByteBuffer.wrap(bytes).getShort();
		    				outString = String.format("%d\t%d\r\n", value1, value2);
		    				fileOutputStream.write(outString.getBytes());	 				
			    		}
		    			offset = nBytesRead - rptr;
		    			nBytesRead = rptr;
		    		}
		    		else
		    		{
		    			if(nBytesRead > 0)
		    			{
		    				fileOutputStream.write(inBuf, 0, nBytesRead);
		    			}
		    		}
		    		nBytesXfered += (long) nBytesRead;
		    		// Progress is pushed only after more than 100,000 new bytes, not on every
		    		// read; 250,000 of 1,000,000 bytes shows 25.
		    		if(nBytesXfered - nBytesXferedReported > 100e3)
					{
						nBytesXferedReported = nBytesXfered;
						percentComplete = Math.round(100*nBytesXfered/((float)nBytes));
						jpb.setValue(percentComplete);
					}		    		
				}
			}
		} 
		catch (IOException e)
		{		
			statusMsg = "Transfer to file failed:" + nBytesXfered + " Bytes transferred";
			label.setText(statusMsg);
			return -1;
		}
		// Final update sets the bar even when the last bytes stayed under the reporting threshold.
		percentComplete = Math.round(100*nBytesXfered/((float)nBytes));
		jpb.setValue(percentComplete);
		label.setText("Transfer to file complete:" + nBytesXfered + " Bytes transferred");
		return 0;
	}
	
	protected void  done() 
	{
		closeAll();
	}
	
	/**
	 * Flushes before closing and waits half a second before and after closing the stream and
	 * socket; each close error is ignored, so the remaining resources are still released.
	 */
	private void closeAll()
	{
		if(fileOutputStream != null)
		{
			try {
				fileOutputStream.flush();
			} catch (IOException e1) {}
		}
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {}
		if(fileOutputStream != null)
		{
			try 
			{
				fileOutputStream.close();
			} 
			catch (IOException e) {}
		}
		if(bufferedInputStream != null)
		{
			try 
			{
				bufferedInputStream.close();
			}
			catch (IOException e1) {}
		}
		if(clientSocket != null)
		{
			try 
			{
				clientSocket.close();
			} 
			catch (IOException e) {}
		}		
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {}
		if(jpb != null)
		{
			jpb.setVisible(false);
		}
	}
}
