package velnotor;

/**
 * The fixed properties of a module type, as each COM_xxxx constructor sets them.
 * minimumCharsThatMatters is the block ID and option the parameters were asked for.
 */
class VelnoTorParameters {
	public String blockID = "";
	public String velnoTorDescriptiveName = "";
	public int numberOfRegisters;
	public int numberOfStatusRegisters;
	public int firstStatusRegisterNo;
	public boolean canUpdateFirmware;
	public int noOfSectors;
	public int[] comScopeTraceAddress;
	public int[] comScopeTraceLength;
	public VelnoTorPlatform velnoTorPlatform;
	public boolean hasComPort;
	public boolean hasUSB;
	public boolean hasLAN;
	public boolean hasBasicSettings;
	public int txDataTCPport;
	public int rxDataTCPport;
	public String minimumCharsThatMatters = "";
}
