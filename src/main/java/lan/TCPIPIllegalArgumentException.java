package lan;

/**
 * The IP-address or port number given for a connection is not valid.
 */
public class TCPIPIllegalArgumentException extends TCPIPException {

	public TCPIPIllegalArgumentException(String message, String title) {
		super(message, title);
	}

}
