package lan;

/**
 * The remote host cannot be reached, for example because of a firewall or a router that is down.
 */
public class TCPIPNoRouteToHostException extends TCPIPException {

	public TCPIPNoRouteToHostException(Exception cause, String message, String title) {
		super(cause, message, title);
	}

}
