/*
 * Describes one module type by filling in inherited fields in the constructor, and builds the
 * module's dotted IP address from four register reads made through Comms. Each register reply
 * fills one part of the address.
 */
package velnotor;

class COM_0001 extends VelnoTor_Module {
	public COM_0001(String revision_in, String option_in, int responseCameFromPort_in) {
		blockID = "COM0001";
		velnoTorDescriptiveName = "Custom Module A";
		numberOfRegisters = 66;
		numberOfStatusRegisters = 24;
		canUpdateFirmware = true;
		noOfSectors = 27;
		// Element 0 keeps Java's default of 0, so the four trace windows start at 0, 0x200, 0x400
		// and 0x600. Each is 512 long, and 0x200 equals 512, so the windows sit end to end.
		comScopeTraceAddress = new int[4];
		comScopeTraceAddress[1] = 0x200;
		comScopeTraceAddress[2] = 0x400;
		comScopeTraceAddress[3] = 0x600;
		comScopeTraceLength = new int[] { 512, 512, 512, 512 };
		velnoTorPlatform = ImportantConstants.COM0001;
		hasComPort = false;
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
		hasLAN = true;
		hasUSB = true;
	}

	// The four IP address bytes are read from registers 61 to 64 (hex values).
	public String getIPAddress(String addressString) {
		String ipAddress = "";
		String HexValue = Comms.queryRegister(addressString, "61");
		try {
			// An empty reply still yields a placeholder part, so the address always has four
			// dot-separated parts. For example, replies "C0", "", "1", "A" give "192.???.1.10".
			if (HexValue.length() != 0) {
				ipAddress = "" + Integer.parseInt(HexValue, 16);
			} else {
				ipAddress = "???";
			}
			HexValue = Comms.queryRegister(addressString, "62");
			if (HexValue.length() != 0) {
				ipAddress += "." + Integer.parseInt(HexValue, 16);
			} else {
				ipAddress += ".???";
			}
			HexValue = Comms.queryRegister(addressString, "63");
			if (HexValue.length() != 0) {
				ipAddress += "." + Integer.parseInt(HexValue, 16);
			} else {
				ipAddress += ".???";
			}
			HexValue = Comms.queryRegister(addressString, "64");
			if (HexValue.length() != 0) {
				ipAddress += "." + Integer.parseInt(HexValue, 16);
			} else {
				ipAddress += ".???";
			}
		} catch (Exception e) {
			// A reply that is not valid hex, such as "ZZ", discards every part already built and
			// returns this all-placeholder address instead.
			ipAddress = "???.???.???.???";
		}
		return ipAddress;
	}
}
