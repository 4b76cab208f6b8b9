/*
 * Describes this model to the shared VelnoTor_Module code by setting inherited fields in its
 * constructor: 43 registers, 41 status registers, firmware update over 15 sectors, LAN but no COM
 * port. It also reads the device's IP address from four registers.
 */
package velnotor;

class COM_1230 extends VelnoTor_Module {
	
	public COM_1230(String revision_in, String option_in, int responseCameFromPort_in) {
		
		blockID 					   	= "COM1230";
		velnoTorDescriptiveName    		= "Dual demodulators n-FSK/n-PSK/QAM/APSK + USB2.0/TCP-IP";
		numberOfRegisters             	= 43;
		numberOfStatusRegisters       	= 41;
		canUpdateFirmware             	= true;
		noOfSectors 		            = 15;
		// Four trace windows of 512 each, placed back to back from 0 to 2047.
		comScopeTraceAddress 	        = new int[] {0,512,1024,1536};
		comScopeTraceLength             = new int[] {512,512,512,512};
		velnoTorPlatform             	= ImportantConstants.COM1200;
		hasComPort                    	= false;
		revision                      	= revision_in;
		fw_option                     	= option_in;
		responseCameFromPort            = responseCameFromPort_in;
		hasLAN                        	= true;
	}
	
	/**
	 * Reads registers 38 to 41 in order, one per dotted field, and turns each hex reply into
	 * decimal, so a reply of C0 gives 192. An empty reply puts ??? in that field only. If any
	 * parse throws, the whole result becomes ???.???.???.??? even when earlier fields were fine.
	 */
	public String getIPAddress(String addressString) {
		String ipAddress          = "";
		String registerHexValue   = Comms.queryRegister(addressString, "38");
		try {
		    if (registerHexValue.length() != 0) {
		       ipAddress = "" + Integer.parseInt(registerHexValue, 16);
		    } else {
		       ipAddress = "???";
		    }
		    registerHexValue = Comms.queryRegister(addressString, "39");
		    if (registerHexValue.length() != 0) {
		       ipAddress = ipAddress + "." + Integer.parseInt(registerHexValue, 16);
		    } else {
		       ipAddress = ipAddress + ".???";
		    }
		    registerHexValue = Comms.queryRegister(addressString, "40");
		    if (registerHexValue.length() != 0) {
		       ipAddress = ipAddress + "." + Integer.parseInt(registerHexValue, 16);
		    } else {
		       ipAddress = ipAddress + ".???";
		    }
		    registerHexValue = Comms.queryRegister(addressString, "41");
		    if (registerHexValue.length() != 0) {
		       ipAddress = ipAddress + "." + Integer.parseInt(registerHexValue, 16);
		    } else {
		       ipAddress = ipAddress + ".???";
		    }
		} catch (Exception ex) {
			ipAddress = "???.???.???.???";
		}
		
		return ipAddress;
	}

}
