/*
 * Describes another module type in the constructor. It sets its register counts, its trace layout
 * and that it has LAN and USB but no COM port.
 */
package velnotor;

class COM_0014 extends VelnoTor_Module {
	public COM_0014(String revision_in, String option_in, int responseCameFromPort_in) {
		blockID = "COM0014";
		velnoTorDescriptiveName = "Custom Module B";
		numberOfRegisters = 56;
		numberOfStatusRegisters = 26;
		firstStatusRegisterNo = 0;
		canUpdateFirmware = true;
		// Four 512-long trace windows begin at 0 (the array default) and then every 0x200 after
		// that.
		comScopeTraceAddress = new int[4];
		comScopeTraceAddress[1] = 0x200;
		comScopeTraceAddress[2] = 0x400;
		comScopeTraceAddress[3] = 0x600;
		comScopeTraceLength = new int[] { 512, 512, 512, 512 };
		velnoTorPlatform = ImportantConstants.COM0014;
		hasComPort = false;
		hasUSB = true;
		hasLAN = true;
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
		hasBasicSettings = false;
	}
}
