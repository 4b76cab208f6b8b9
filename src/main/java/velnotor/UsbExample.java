package velnotor;

import java.io.FileOutputStream;
import java.io.IOException;

public class UsbExample {


	
	/**
	 * This method handles the case in which the VelnoTor is sending binary
	 * data to the PC.
	 * 
	 * @param noOfBytesToReceive
	 *            The number of binary bytes that need to be received. The
	 *            VelnoTor has previously indicated what this number is going to
	 *            be.
	 * @param outputStreamBinary
	 *            The binary output stream to where the data is
	 *            supposed to go.
	 */
	public void receiveBinaryFile(int noOfBytesToReceive,
			FileOutputStream outputStreamBinary) {
		int returnValue = 0; // non-negative values indicate normal operation.
								// negative values indicate error
		int bufferSize = Math.min(0x1000, noOfBytesToReceive); // read up to 4096 bytes at a time
		int dataWrote = 0;
		int bytesRead = 0;
		boolean flushBuffer = false;
		long lastDataTime = System.currentTimeMillis();

		// assign the appropriate number of bytes of memory.
		byte[] readByte = new byte[bufferSize];

		while ((dataWrote < noOfBytesToReceive) && (returnValue >= 0)) {
			if ((noOfBytesToReceive - dataWrote) < bufferSize) {
				bufferSize = noOfBytesToReceive - dataWrote;
				bytesRead = Comms.uSB.Read(2, bufferSize, readByte);
				if (bytesRead == -19) { // if no more bytes were read
					bytesRead = 0;
				} else if (bytesRead < 0) {
					returnValue = -2;// This indicates
										// that there's an
										// error
					break;
				}
			} else {
				bytesRead = Comms.uSB.Read(2, bufferSize, readByte);
				if (bytesRead == -19) { // if no more bytes were read
					bytesRead = 0;
				} else if (bytesRead < 0) {
					returnValue = -2;// This indicates
										// that there's an
										// error
					break;
				}
			}
			// With returnValue negative, continue ends the loop through the loop condition.
			if (returnValue < 0)
				continue;
			// Without a byte for 2 seconds the module has sent less than it announced.
			if (bytesRead > 0)
				lastDataTime = System.currentTimeMillis();
			else if (System.currentTimeMillis() - lastDataTime > 2000) {
				returnValue = -2;
				break;
			}
			dataWrote += bytesRead;
			if (dataWrote == noOfBytesToReceive)
				flushBuffer = true; // At the end of the
									// transmission, the
									// buffer is flushed.
			else
				flushBuffer = false; // Buffer not flushed yet
			try {
				// Only the bytes actually read are written. The stream is flushed after the final
				// chunk.
				outputStreamBinary.write(readByte, 0, bytesRead);
				if (flushBuffer)
					outputStreamBinary.flush();
			} catch (IOException e) {
				System.err.println(e);
				returnValue = -2;
				break;
			}
		}
		if (returnValue < 0)
			throw new IllegalStateException("Binary transfer failed after "
					+ dataWrote + " of " + noOfBytesToReceive + " bytes");
	}



	

	
}
