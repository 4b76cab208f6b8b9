package lan;

/**
 * A failure on a TCP/IP connection, with a message and a short title for the dialog that reports
 * it to the user. getMessage() gives the message, and getCause() the original exception if any.
 */
public class TCPIPException extends Exception {
	private String title;

	public TCPIPException(Exception cause, String message, String title) {
		super(message, cause);
		this.title = title;
	}

	public TCPIPException(String message, String title) {
		super(message);
		this.title = title;
	}

	/**
	 * The short title for the error dialog, e.g. "TCP/IP Connect Failure".
	 */
	public String getTitle() {
		return title;
	}

}
