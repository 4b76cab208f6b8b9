package velnotor;

//-------------------------------------------------------------------------------------------------//
//--------------------------Class containing all information for COM-5001--------------------------//
//-------------------------------------------------------------------------------------------------//
//-------------------------------------------------------------------------------------------------//
class COM_5001 extends VelnoTor_Module {
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    public COM_5001(String revision_in, String option_in, int responseCameFromPort_in){
	// Firmware updates are enabled with three sectors. hasLAN is the only connection flag set
	// here; the others keep whatever the base class gives them.
	blockID = "COM5001";
	velnoTorDescriptiveName = "LAN/IP 10-baseT Interface";
	numberOfRegisters = 23;
	numberOfStatusRegisters = 9;
	canUpdateFirmware = true;
	noOfSectors = 3;
	velnoTorPlatform = ImportantConstants.COM1000;
	revision = revision_in;
	fw_option = option_in;
	responseCameFromPort = responseCameFromPort_in;
	hasLAN = true;
    }
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    //-------------------------------------------------------------------------------------------------//
    public String getIPAddress(String addressString){
	    String ipAddress = "";
	    String registerHexValue = Comms.queryRegister(addressString,"00");
	    // Any non-hex reply throws, and then the whole result becomes the fixed four-group
	    // placeholder below rather than a partial address.
	    try{
		// An empty reply becomes "???" for that group alone, so empty replies from registers 01
		// and 02 yield an address such as "10.???.???.5".
		if(registerHexValue.length() != 0)
		    ipAddress = ""+Integer.parseInt(registerHexValue, 16);
		else
		    ipAddress = "???";
		registerHexValue = Comms.queryRegister(addressString,"01");
		if(registerHexValue.length() != 0)
		    ipAddress = ipAddress + "." + Integer.parseInt(registerHexValue, 16);
		else
		    ipAddress = ipAddress + ".???";
		registerHexValue = Comms.queryRegister(addressString,"02");
		if(registerHexValue.length() != 0)
		    ipAddress = ipAddress + "." + Integer.parseInt(registerHexValue, 16);
		else
		    ipAddress = ipAddress + ".???";
		registerHexValue = Comms.queryRegister(addressString,"03");
		if(registerHexValue.length() != 0)
		    ipAddress = ipAddress + "." + Integer.parseInt(registerHexValue, 16);
		else
		    ipAddress = ipAddress + ".???";
	    }
	    catch(Exception e){
		// A null reply also lands here, because its length check throws inside the try.
		ipAddress = "???.???.???.???";
	    }
	    return ipAddress;
	}
}
