package velnotor;

import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JOptionPane;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;

import lan.LAN;
import lan.TCPIPException;

/**
 * The link to the module stack: a COM port, TCP/IP or USB, as UserPreferences selects. A
 * command is "@" + 3-digit address + 3-letter command + arguments; a reply is the text after "@"
 * up to the line end, or "Timeout". Register numbers come as 2- or 3-digit decimal text and are
 * sent as 3 digits, values as 2 hex digits; a query returns 2 hex digits per register, start
 * register first, at most 128 at a time:
 * SRG/STR set a control/temporary register ("@001SRG0051A"), QRG/QTR/QSR query control,
 * temporary and status registers ("@001QRG000045" -> "999QRG" + 90 hex digits).
 */
class Comms {
	// kinds of sendAndReceive, each with its own reply timeout
	public static final int SNIFF_QUERY = 0;
	public static final int REGISTER_QUERY = 1;
	public static final int ERASE_FILE_SECTOR = 2;
	public static final int MEMORY_PROG = 3;
	public static final int CHECKSUM_QUERY = 4;
	private static final int[] TIMEOUT = {500, 1000, 5000, 2000, 2000};

	public static Environment env = null;
	public static LAN lAN = null;
	public static USB uSB = null;
	private static SerialPort serialPort = null;

	public Comms(Environment env_in) {
		env = env_in;
	}

	/**
	 * Opens the connection that UserPreferences selects, closing any earlier one.
	 * @return 1 when connected, -1 when it failed (the user has been told why).
	 */
	public static synchronized int connect() {
		closeConnections2();
		String errorDialogTitle = "";
		String messageToBeDisplayedRaw = "";
		if (UserPreferences.getTCPIPIsSelectedByDefault()) {
			lAN = new LAN();
			try {
				lAN.connect(UserPreferences.getIPAddress(), UserPreferences.getPortNumber(), ImportantConstants.TIMEOUT_TCPIP_CONNECT, 1);
				return 1;
			} catch (TCPIPException e) {
				lAN = null;
				errorDialogTitle = e.getTitle();
				messageToBeDisplayedRaw = e.getMessage();
			}
		} else if (UserPreferences.getUSBIsSelectedByDefault()) {
			// the device named e.g. "velnotor_usb_0" is device 0
			String deviceNumber = UserPreferences.getUSB().replaceAll("\\D", "");
			int mask = 1 << (deviceNumber.length() == 0 ? 0 : Integer.parseInt(deviceNumber));
			try {
				uSB = new USB();
				if (uSB.nActiveDevices(mask) > 0 && uSB.openHandle(mask) >= 0)
					return 1;
			} catch (LinkageError e) {
			}
			uSB = null;
			errorDialogTitle = "USB Device Not Found";
			messageToBeDisplayedRaw = "Unable to open the VelnoTor USB device " + UserPreferences.getUSB()
					+ ". Please make sure the USB driver is installed and the device is connected.";
		} else if (UserPreferences.getComPortIsSelectedByDefault()) {
			try {
				serialPort = SerialPort.getCommPort(UserPreferences.getComPort());
				serialPort.setComPortParameters(115200, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
				serialPort.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 50, 0);
				if (serialPort.openPort())
					return 1;
			} catch (SerialPortInvalidPortException e) {
				// a port name that names no device
			}
			serialPort = null;
			errorDialogTitle = "COM Port Error";
			messageToBeDisplayedRaw = "Unable to open com port " + UserPreferences.getComPort()
					+ ". Please make sure the port exists and is not used by another program.";
		}
		JOptionPane.showMessageDialog(MainFrame.mainJFrame, MiscUsefulMethods.putInLineBreaks(messageToBeDisplayedRaw, 60),
				errorDialogTitle, JOptionPane.ERROR_MESSAGE);
		return -1;
	}

	public static synchronized void closeConnections2() {
		if (lAN != null)
			lAN.closeConnections();
		lAN = null;
		if (uSB != null)
			uSB.closeHandle();
		uSB = null;
		if (serialPort != null)
			serialPort.closePort();
		serialPort = null;
	}

	/**
	 * Sends a command that gets no reply.
	 */
	public static synchronized void sendData(String commandString) throws Exception {
		if (lAN != null)
			lAN.sendData(commandString);
		else if (uSB != null)
			uSB.sendData(commandString);
		else if (serialPort != null)
			serialPort.getOutputStream().write((commandString + "\r\n").getBytes());
		else
			throw new Exception("There is no connection to the ComBlocks.");
	}

	/**
	 * Sends a command and waits for its reply as long as the kind of command needs.
	 * @return the text after "@" up to the line end, or "Timeout".
	 */
	public static synchronized String sendAndReceive(String commandString, int kind) throws Exception {
		if (lAN != null)
			return lAN.sendAndReceiveData(commandString, TIMEOUT[kind]);
		if (uSB != null)
			return uSB.sendAndReceiveData(commandString, TIMEOUT[kind]);
		if (serialPort == null)
			throw new Exception("There is no connection to the ComBlocks.");
		InputStream inputStream = serialPort.getInputStream();
		OutputStream outputStream = serialPort.getOutputStream();
		while (serialPort.bytesAvailable() > 0)
			inputStream.read();
		outputStream.write((commandString + "\r\n").getBytes());
		StringBuilder responseMessage = null;
		long expirationTime = System.currentTimeMillis() + TIMEOUT[kind];
		while (System.currentTimeMillis() < expirationTime) {
			if (serialPort.bytesAvailable() <= 0) {
				Thread.sleep(1);
				continue;
			}
			char c = (char) inputStream.read();
			if (responseMessage == null) {
				if (c == '@')
					responseMessage = new StringBuilder();
			} else if (c == '\r' || c == '\n') {
				return responseMessage.toString();
			} else {
				responseMessage.append(c);
			}
		}
		return "Timeout";
	}

	public static void setRegister(String addressString, String registerNo, String value) {
		send(addressString, "SRG", registerNo, value);
	}

	public static void setRegisterTemporary(String addressString, String registerNo, String value) {
		send(addressString, "STR", registerNo, value);
	}

	public static String queryRegister(String addressString, String registerNo) {
		return query(addressString, "QRG", 1, Integer.parseInt(registerNo.trim()));
	}

	public static String queryTemporaryRegister(String addressString, String registerNo) {
		return query(addressString, "QTR", 1, Integer.parseInt(registerNo.trim()));
	}

	public static String queryStatusRegister(String addressString, String registerNo) {
		return query(addressString, "QSR", 1, Integer.parseInt(registerNo.trim()));
	}

	public static String queryMultipleRegister(String addressString, int noOfRegisters, int firstRegisterNo) {
		return query(addressString, "QRG", noOfRegisters, firstRegisterNo);
	}

	public static String queryMultipleTemporaryRegister(String addressString, int noOfRegisters, int firstRegisterNo) {
		return query(addressString, "QTR", noOfRegisters, firstRegisterNo);
	}

	public static String queryMultipleStatusRegister(String addressString, int noOfRegisters, int firstRegisterNo) {
		return query(addressString, "QSR", noOfRegisters, firstRegisterNo);
	}

	private static void send(String addressString, String command, String registerNo, String value) {
		try {
			sendData("@" + addressString + command + MiscUsefulMethods.zeroPadNumber(registerNo.trim(), 3) + value);
		} catch (Exception e) {
			System.out.println("Unable to set register " + registerNo + ": " + e.getMessage());
		}
	}

	/**
	 * @return 2 hex digits per register, or "" when no valid answer came.
	 */
	private static String query(String addressString, String command, int noOfRegisters, int firstRegisterNo) {
		String responseFromBlock;
		try {
			responseFromBlock = sendAndReceive("@" + addressString + command + MiscUsefulMethods.zeroPadNumber(firstRegisterNo, 3)
					+ MiscUsefulMethods.zeroPadNumber(noOfRegisters, 3), REGISTER_QUERY);
		} catch (Exception e) {
			return "";
		}
		if (responseFromBlock.startsWith("999" + command) && responseFromBlock.length() == 6 + 2 * noOfRegisters
				&& responseFromBlock.substring(6).matches("[0-9A-Fa-f]*"))
			return responseFromBlock.substring(6).toUpperCase();
		return "";
	}
}
