package lan;

/**
 * An I/O error on the connection or on one of its streams.
 */
public class TCPIPIOException extends TCPIPException {

	public TCPIPIOException(Exception cause, String message, String title) {
		super(cause, message, title);
	}

}
