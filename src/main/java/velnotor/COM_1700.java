/*
 * Describes this model to VelnoTor_Module through inherited fields: 10 registers and 20 status
 * registers numbered from 0, firmware update, and both USB and LAN. It has no COM port and no
 * basic-settings dialog, and leaves noOfSectors unset here.
 */
package velnotor;

class COM_1700 extends VelnoTor_Module {
	
	public COM_1700(String revision_in, String option_in, int responseCameFromPort_in) {
		
		blockID 					   	= "COM1700";
		velnoTorDescriptiveName    		= "Low-power SDR development platform 40-700 MHz IF";
		numberOfRegisters        	  	= 10;
		numberOfStatusRegisters       	= 20;
		firstStatusRegisterNo         	= 0;
		canUpdateFirmware             	= true;
		// Four 512-long trace windows, back to back from 0 to 2047.
		comScopeTraceAddress 	        = new int[] {0,512,1024,1536};
		comScopeTraceLength             = new int[] {512,512,512,512};
		velnoTorPlatform             	= ImportantConstants.COM1700;
		hasComPort                    	= false;
		hasUSB                        	= true;
		hasLAN                        	= true;
		revision 					    = revision_in;
		fw_option 					    = option_in;
		responseCameFromPort            = responseCameFromPort_in;
		hasBasicSettings			    = false;
	}

}
