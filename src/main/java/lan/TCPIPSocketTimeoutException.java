package lan;

/**
 * The connection attempt timed out.
 */
public class TCPIPSocketTimeoutException extends TCPIPException {

	public TCPIPSocketTimeoutException(Exception cause, String message, String title) {
		super(cause, message, title);
	}

}
