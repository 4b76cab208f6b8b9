package velnotor;

/**
 * The hardware platform a module's firmware runs on: the flash sector size in bytes, the time in
 * milliseconds the FPGA needs to load its configuration after a reset, and the hardware module.
 */
class VelnoTorPlatform {
	public String velnoTorHardwareModule;
	public int sectorSize;
	public int fpgaConfigDelay;

	public VelnoTorPlatform(String velnoTorHardwareModule_in, int sectorSize_in, int fpgaConfigDelay_in) {
		velnoTorHardwareModule = velnoTorHardwareModule_in;
		sectorSize = sectorSize_in;
		fpgaConfigDelay = fpgaConfigDelay_in;
	}
}
