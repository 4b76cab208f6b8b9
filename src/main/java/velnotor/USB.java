package velnotor;

import java.util.Timer;
import java.util.TimerTask;

/**
 * JNI wrapper around the native USB library "usbdll", which is loaded when the class is first
 * initialised.
 */
public class USB {
	native public int nActiveDevices(int mask);							//  Returns the no. of active devices.
	native public int openHandle(int mask);								//  Opens a connection to a device.
	native public void closeHandle();									//  Closes the handle(s) for the USB device.
	native public int Write(int pipe, int nwrite, byte[] write_buff);	//  Writes nwrite bytes to pipe. Returns the no. of bytes sent or -n error.
	native public int Read(int pipe, int nread, byte[] read_buff);		//  Reads up to nread bytes into read_buff. Returns the no. of bytes received or -n error.

	static {
		System.loadLibrary("usbdll"); 
	}
	private volatile boolean timeIsUp = false;				/* Flag used for catching timeout condition */
	private TimerTask timeoutTimerTask = null;
	/**
	 * Sends the data to the device. Need to use this method and 
	 * the sendAndReceiveData method in order to send data over
	 * USB instead of simply calling the Write method in the Usb
	 * class. That's because velnotor devices only process a command
	 * once they get a carriage return and a line feed character, which
	 * this method sends out automatically, whereas the Write method
	 * does not.
	 */
	public int sendData(String messageToBeSent){
		// Returns the number of bytes actually sent, or a negative USB error
		int status = 0;
		byte[] valuesToBeWritten;
		byte[] finalValuesToBeWritten;
		byte[] valuesToBeWritten1;
		valuesToBeWritten = messageToBeSent.getBytes();
		// The buffer is sized from the character count but filled from getBytes(). The two agree
		// only when every character encodes to one byte, e.g. "RD" gives 2 + 2 = 4 bytes with CR
		// LF.
		finalValuesToBeWritten = new byte[messageToBeSent.length()+2];
        valuesToBeWritten1 = new byte[] {0x0d,0x0a};  // carriage return and line feed to indicate end of command sequence
        System.arraycopy(valuesToBeWritten,0,finalValuesToBeWritten,0,valuesToBeWritten.length);
        System.arraycopy(valuesToBeWritten1,0,finalValuesToBeWritten,valuesToBeWritten.length,valuesToBeWritten1.length);

		// Commands always go out on pipe 1.
		status = Write(1,finalValuesToBeWritten.length, finalValuesToBeWritten);
		return status;
	}




    /*
	 * Used to send commands to the VelnoTor when USB is being used. 
	 * It also requires that the VelnoTor send a response. 
	 */
	public String sendAndReceiveData(String messageToBeSent, int timeOutValue){
		boolean PRINT_OUT_DEBUG_MESSAGES = false;
	
		int status = 0;				// this variable is used to catch status when doing the Read method call
		String responseMessage = "";
		byte[] valuesRead = new byte[256];  // declare array for returned values
		boolean atFound = false;
		boolean endOfMessageDetected = false;
		status = sendData(messageToBeSent);
		// Success means every byte, including the trailing CR LF, was written. The error text
		// shows the length without those two bytes.
		if (status != (messageToBeSent.length()+2))
		{
			responseMessage = "USB tx error " + status + " != " + messageToBeSent.length();
			return responseMessage;
		}

		// Reset before arming the timer, because the flag is shared between calls and is set from
		// the timer thread.
		timeIsUp = false;
		startTimer(timeOutValue);
		// Keeps polling until a terminator arrives or the timer fires. A read error or an empty
		// read just repeats the poll.
		while (!endOfMessageDetected && !timeIsUp){
			status = Read(1, valuesRead.length, valuesRead); // read the data
			// Parse it
			for (int i=0; i<status;i++){
				if (status > 0){
					// Bytes before the first '@' are discarded. The reply is the text after '@' up
					// to CR or LF, e.g. "x@OK\r\n" gives "OK".
					if (atFound){
						if ((valuesRead[i] != 0x0d) && (valuesRead[i] != 0x0a)){ // check for carriage return
							responseMessage = responseMessage + (char) valuesRead[i];
						}
						else { 
							endOfMessageDetected = true;
							// Cancelling stops the pending task from setting timeIsUp after the
							// reply has arrived.
							timeoutTimerTask.cancel();	
						}
					}
					else {
						if (valuesRead[i] == 0x40) { // see if char is the @ sign.
							atFound = true;
						}
					}
				}
			}
		} 
		// On timeout, any partial reply is dropped and the literal "Timeout" is returned.
		if (!endOfMessageDetected && timeIsUp)
		{
			responseMessage = "Timeout";
			return responseMessage;
		}
		else {
			return responseMessage;
		}
	}
	
	/**
	 * This method reads one packet from the input queue. 
	 * 
	 * The function returns zero if the device reported no data (-19), a negative
	 * number in the case of another error, and the number of bytes read otherwise. 
	 */
	public int empty_rxqueue(){
		int status;
		byte[] valuesRead = new byte[256];  // declare array for returned values
		status = 0;
		status = Read(1, valuesRead.length, valuesRead); // read the data
		// -19 is the library's "no data" status, so it is reported as zero bytes.
		if (status == -19){
			return 0;
		}
		else if (status < 0){
			return status;
		}
		return status;
}

	/**
	 * Each call uses a fresh Timer. Its single task sets timeIsUp after waitForResponseTime
	 * milliseconds.
	 */
	private void startTimer(long waitForResponseTime) {
		/* Schedule the timer that sets the timeout flag */
		timeoutTimerTask = new TimerTask() {

			@Override
			public void run() {
				timeIsUp = true;
			}
		}; // end TimerTask
		Timer timeoutTimer = new Timer(true);
		timeoutTimer.schedule(timeoutTimerTask, waitForResponseTime);
	}
	
	
	
}
