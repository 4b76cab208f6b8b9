/*
 * Describes this model to VelnoTor_Module through inherited fields: 10 and 20 registers, firmware
 * update, USB and LAN, and four back-to-back 512-long trace windows. It has no COM port and no
 * basic-settings dialog.
 */
package velnotor;

class COM_1900 extends VelnoTor_Module {
	
	public COM_1900(String revision_in, String option_in, int responseCameFromPort_in) {
		
		blockID = "COM1900";
		velnoTorDescriptiveName = "L/S-band SDR Artix7-100 ";
		numberOfRegisters = 10;
		numberOfStatusRegisters = 20;
		firstStatusRegisterNo = 0;
		canUpdateFirmware = true;
		comScopeTraceAddress = new int[] {0,512,1024,1536};
		comScopeTraceLength = new int[] {512,512,512,512};
		velnoTorPlatform = ImportantConstants.COM1900;
		hasComPort = false;
		hasUSB = true;
		hasLAN = true;
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
		hasBasicSettings = false;
	}

}
