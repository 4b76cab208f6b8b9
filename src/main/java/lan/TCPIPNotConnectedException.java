package lan;

/**
 * Data was to be sent while no connection is established.
 */
public class TCPIPNotConnectedException extends TCPIPException {

	public TCPIPNotConnectedException(String message, String title) {
		super(message, title);
	}

}
