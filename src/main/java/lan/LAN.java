package lan;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Wraps one TCP socket with a line-oriented writer and reader. connect must succeed before
 * sending, and closeConnections returns the object to the unconnected state.
 */
public class LAN{

	// private vars
	private Socket socket = null;
	private PrintWriter printWriter = null;
	private BufferedReader bufferedReader = null;

	//public vars
	public InetAddress localIP = null;
	public int localPort;

	/**
	 * Attempts to connect to a LAN socket specified by 'IPAddress' and 'port'.  An exception is thrown if the connection
	 * could not be completed.
	 * 
	 * @param IPAddress  The IP-address of the remote host, in the form of n.n.n.n (e.g., "192.168.1.47")
	 * @param port  The port number of the remote host.
	 * @param timeOutValue  The connection timeout in milliseconds.
	 * @param noOfTries  Number of times to attempt connection.
	 *@return true if the connection was established.
	 *@throws TCPIPIllegalArgumentException
	 *@throws TCPIPException
	 *@throws TCPIPConnectException
	 *@throws TCPIPNoRouteToHostException
	 *@throws TCPIPSecurityException
	 *@throws TCPIPSocketTimeoutException
	 *@throws TCPIPUnknownHostException
	 *@throws TCPIPIOException
	 */
	public boolean connect(String IPAddress, int port, int timeOutValue, int noOfTries) throws TCPIPIllegalArgumentException, TCPIPException, TCPIPConnectException, TCPIPNoRouteToHostException, TCPIPSecurityException, TCPIPSocketTimeoutException, TCPIPUnknownHostException, TCPIPIOException {
		final boolean PRINT_OUT_DEBUG_MESSAGES = false;
		final boolean PRINT_OUT_SHORT_DEBUG_MESSAGES = false;

		boolean connectWasSuccessful = false;
		int tryCounter;

		/*
		 * First, connect to the server.
		 */
		InetSocketAddress socketAddress = null;

		try {
			// Throws IllegalArgumentException for a port outside 0-65535. A host name that does
			// not resolve does not throw here; it fails later in connect with
			// UnknownHostException.
			socketAddress = new InetSocketAddress(IPAddress, port);

		} catch(IllegalArgumentException e) {
			throw new TCPIPIllegalArgumentException("Invalid IP-address or port number.","Illegal Argument");

		}

		tryCounter = 0;
		// Each failed attempt except the last is swallowed and retried at once; the last is
		// rethrown as the matching TCPIP exception. noOfTries must be at least 1 for any attempt
		// to be made.
		while(tryCounter < noOfTries) {
			tryCounter ++;
			try {
				// First, create the socket.
				Socket newSocket = new Socket();

				// Second, attempt to connect the socket to the server.
				newSocket.connect(socketAddress, timeOutValue);
				socket = newSocket;
				localIP = socket.getLocalAddress(); // save it for global use
				localPort = socket.getLocalPort(); // save it for global use

			} catch (ConnectException e) {
				if(tryCounter == noOfTries){
					throw new TCPIPConnectException(e, "An error occurred while trying to establish a connection with " +
							"IP-address " + IPAddress + ", port number " + port + ". " +
							"Typically, the connection was refused " +
							"remotely (e.g., no process is listening on the remote address/port).", "TCP/IP Connect Failure");
				}
				continue;

			} catch ( NoRouteToHostException e ) {
				if(tryCounter == noOfTries){
					throw new TCPIPNoRouteToHostException(e, "An error occurred while trying to establish a connection with " +
							"IP-address " + IPAddress + ", port number " + port + ". " +
							"Typically, the remote host cannot be reached " +
							"because of an intervening firewall, or if an intermediate router " +
							"is down.", "TCP/IP Connect Failure");
				}
				continue;

			} catch ( SecurityException e ) {
				if(tryCounter == noOfTries){
					throw new TCPIPSecurityException(e, "A security violation occurred while trying to connect to the socket.",
							"Security Violation");
				}
				continue;

			} catch ( SocketTimeoutException e ) {
				if(tryCounter == noOfTries){
					throw new TCPIPSocketTimeoutException(e, "A socket timeout occurred on a socket read or accept.",
							"Socket Timeout");
				}
				continue;

			} catch ( UnknownHostException e ) {
				if(tryCounter == noOfTries){
					throw new TCPIPUnknownHostException(e, "The IP-address of the host could not be determined.", "Host Unknown");
				}
				continue;

			} catch ( IOException e ) {
				if(tryCounter == noOfTries){
					throw new TCPIPIOException(e, "An I/O error occurred while trying to connect to host " + IPAddress + ", port " + port + ".",
							"I/O Error");
				}
				continue;

			} catch ( Exception e ) {
				if(tryCounter == noOfTries){
					throw new TCPIPException(e, "An error occurred while trying to connect to host " + IPAddress + ", port " + port + ".",
							"Socket Connect Error");
				}
				continue;
			}

			// At this point, if we made it to here, then we got connected without error.
			break;
		}

		/*
		 * Second, create an output stream to the socket.
		 */
		tryCounter = 0;
		while(tryCounter < noOfTries) {
			tryCounter ++;
			try {
				// Auto-flush is on, so println in sendData already flushes.
				printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);

			} catch (IOException e) {
				if(tryCounter == noOfTries){
					throw new TCPIPIOException(e, "An error occurred while trying to assign an output stream to the socket.", 
							"Output Stream Error");
				}
				continue;
			}

			// At this point, if we made it to here, then the output stream was assigned to the socket.
			break;
		}

		/*
		 * Third, create an input stream to the socket.
		 */
		tryCounter = 0;
		while(tryCounter < noOfTries) {
			tryCounter ++;
			try {
				bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream()));

			} catch (IOException e) {
				if(tryCounter == noOfTries){
					throw new TCPIPIOException(e, "An error occurred while trying to assign an input stream to the socket.", 
							"Input Stream Error");
				}
				continue;
			}

			// At this point, if we made it to here, then the input stream was assigned to the socket.
			break;
		}

		/*
		 * Forth, if we make it to here then we connected successfully.
		 */
		connectWasSuccessful = true;

		return connectWasSuccessful;

	}

	/**This method sends data using the current socket.  The 
	 * socket must be first set up by calling the 'connect()' method.
	 * @throws TCPIPException
	 * @throws TCPIPNotConnectedException
	 */	
	public void sendData(String messageToBeSent) throws TCPIPNotConnectedException, TCPIPException {

		final boolean PRINT_OUT_DEBUG_MESSAGES = false;

		// Only the socket is checked; it is null before connect and after closeConnections.
		if(socket == null){
			throw new TCPIPNotConnectedException("Data transmission failed because there is currently no " +
					"TCP/IP connection established.", "No TCP/IP Connection");
		}

		// Send the message
		try{		
			printWriter.println(messageToBeSent);
			printWriter.flush();
			if(printWriter.checkError()){
				throw new IOException("Write to the socket output stream failed.");
			}

		} catch (Exception e) {
			throw new TCPIPException(e, "Unable to send data over the current socket.", "Socket Send Failure");

		}

	}

	/**This method sends data using the current socket and waits for the response.  The 
	 * socket must be first set up by calling the 'connect()' method.
	 * @return the text following the '@' character up to the end of the line, or "Timeout".
	 * @throws TCPIPException
	 * @throws TCPIPNotConnectedException
	 * @throws TCPIPIOException
	 */	
	public String sendAndReceiveData(String messageToBeSent, int timeOutValue) throws TCPIPNotConnectedException, TCPIPException, TCPIPIOException {

		final boolean PRINT_OUT_DEBUG_MESSAGES = false;

		String responseMessage = "";
		boolean atFound = false;
		boolean endOfMessageDetected = false;
		int status=0;
		// The timeout is in milliseconds and covers both the send and the wait for the reply.
		long expirationTime = System.currentTimeMillis() + timeOutValue;

		char[] valuesRead = new char[256];

		// First, clear out the entire input buffer.
		int bufferFlushLoopLimit = 100;
		try {
			for(int i = 0; i < bufferFlushLoopLimit; i++) {
				if(bufferedReader.ready()) {
					status = bufferedReader.read(valuesRead);
					if(status <= 0) {
						// Nothing more to read.
						break;
					}
				}
			}
		} catch (IOException e) {
			// Do nothing.  Ignore any errors on flushing the buffer and assume that the
			//  communications will work properly.
		}

		// Send the message
		sendData(messageToBeSent);

		// Wait for and receive the server response message
		while((endOfMessageDetected != true) && (System.currentTimeMillis() < expirationTime)) {

			try{
				if(bufferedReader.ready()) {
					status = bufferedReader.read(valuesRead);

					// Save and process each character that was received.
					for(int i=0; i < status; i++) {

						// Read and use the current value.
						if(status > 0){

							// Returns the text between the first '@' and the next CR or LF; for
							// example, "ID@OK 12\r\n" gives "OK 12". Anything after the line end
							// in the same read is dropped.
							if(atFound){
								// Save character in the returned string.
								if((valuesRead[i] == '\r') || (valuesRead[i] == '\n')){
									endOfMessageDetected = true;
									break;
								} else {
									responseMessage = responseMessage + valuesRead[i];
								}
							} else {
								if(valuesRead[i] == '@') {
									atFound = true;
									// Characters ahead of the 'at' symbol are skipped.
								}
							}
						}
					}
				}

			} catch(IOException ioe) {
				throw new TCPIPIOException(ioe, "A transmission error occurred while trying to receive data over the current socket.", 
						"Socket Receive Error");

			}
		}

		// A reply cut off before its line end is also reported as "Timeout", and the partial text
		// is discarded.
		if(!endOfMessageDetected) {
			responseMessage="Timeout";
		}
		return responseMessage;

	}

	/**
	 * Each close has its own try, so a null or failing resource does not stop the others.
	 */
	public void closeConnections(){
		try {
			socket.close();
		}catch(Exception e){}
		try {
			printWriter.close();
		}catch(Exception e){}
		try {
			bufferedReader.close();
		}catch(Exception e){}

		// With the socket null, later sendData calls throw TCPIPNotConnectedException.
		socket = null;
	}

}
