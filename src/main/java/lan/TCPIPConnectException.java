package lan;

/**
 * The connection was refused, typically because nothing listens on the remote address and port.
 */
public class TCPIPConnectException extends TCPIPException {

	public TCPIPConnectException(Exception cause, String message, String title) {
		super(cause, message, title);
	}

}
