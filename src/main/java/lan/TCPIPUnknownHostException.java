package lan;

/**
 * The IP-address of the host could not be determined.
 */
public class TCPIPUnknownHostException extends TCPIPException {

	public TCPIPUnknownHostException(Exception cause, String message, String title) {
		super(cause, message, title);
	}

}
