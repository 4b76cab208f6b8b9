package velnotor;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Constants shared by the whole program: the screen size used to centre dialogs, the TCP/IP
 * connection timeout in milliseconds, and one VelnoTorPlatform for each platform the modules run
 * on (flash sector size in bytes, FPGA configuration delay in milliseconds).
 */
class ImportantConstants {
	public static final Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();
	public static final int TIMEOUT_TCPIP_CONNECT = 3000;

	public static final VelnoTorPlatform COM0001 = new VelnoTorPlatform("COM0001", 65536, 1000);
	public static final VelnoTorPlatform COM0011 = new VelnoTorPlatform("COM0011", 65536, 1000);
	public static final VelnoTorPlatform COM0013 = new VelnoTorPlatform("COM0013", 65536, 1000);
	public static final VelnoTorPlatform COM0014 = new VelnoTorPlatform("COM0014", 65536, 1000);
	public static final VelnoTorPlatform COM0015 = new VelnoTorPlatform("COM0015", 65536, 1000);
	public static final VelnoTorPlatform COM1000 = new VelnoTorPlatform("COM1000", 65536, 1000);
	public static final VelnoTorPlatform COM1200 = new VelnoTorPlatform("COM1200", 65536, 1000);
	public static final VelnoTorPlatform COM1400 = new VelnoTorPlatform("COM1400", 65536, 1000);
	public static final VelnoTorPlatform COM1500 = new VelnoTorPlatform("COM1500", 65536, 1000);
	public static final VelnoTorPlatform COM1600 = new VelnoTorPlatform("COM1600", 65536, 1000);
	public static final VelnoTorPlatform COM1700 = new VelnoTorPlatform("COM1700", 65536, 1000);
	public static final VelnoTorPlatform COM1800 = new VelnoTorPlatform("COM1800", 65536, 1000);
	public static final VelnoTorPlatform COM1900 = new VelnoTorPlatform("COM1900", 65536, 1000);
	public static final VelnoTorPlatform COM3008 = new VelnoTorPlatform("COM3008", 65536, 1000);
	public static final VelnoTorPlatform COM3011 = new VelnoTorPlatform("COM3011", 65536, 1000);
	public static final VelnoTorPlatform COM3504 = new VelnoTorPlatform("COM3504", 65536, 1000);
	public static final VelnoTorPlatform COM3505 = new VelnoTorPlatform("COM3505", 65536, 1000);
	public static final VelnoTorPlatform COM4009 = new VelnoTorPlatform("COM4009", 65536, 1000);
	public static final VelnoTorPlatform COM4103 = new VelnoTorPlatform("COM4103", 65536, 1000);
	public static final VelnoTorPlatform COM4410 = new VelnoTorPlatform("COM4410", 65536, 1000);

	/**
	 * The parameters of a module type are what its COM_xxxx class holds, e.g. "COM1502A" gives
	 * those of COM_1502.
	 */
	public static VelnoTorParameters getVelnoTorParameters(String velnoTorModuleIDandOption) {
		VelnoTorParameters velnoTorParameters = VelnoTor_Module.createModule(velnoTorModuleIDandOption.substring(0, 7), "0",
				velnoTorModuleIDandOption.substring(7), 1);
		velnoTorParameters.minimumCharsThatMatters = velnoTorModuleIDandOption;
		return velnoTorParameters;
	}

	/**
	 * The spec sheet of a module is named after its block ID, e.g. COM1502.pdf for "COM1502AB", and
	 * the block ID alone decides which one it is.
	 */
	public static SpecSheetParameters getSpecSheetParameters(String moduleIDandOptionAndRev) {
		return new SpecSheetParameters(moduleIDandOptionAndRev.substring(0, 7) + ".pdf", 7);
	}
}
