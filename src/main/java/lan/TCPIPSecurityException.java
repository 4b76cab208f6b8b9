package lan;

/**
 * A security manager did not allow the connection.
 */
public class TCPIPSecurityException extends TCPIPException {

	public TCPIPSecurityException(Exception cause, String message, String title) {
		super(cause, message, title);
	}

}
