/*
 * Describes this model to VelnoTor_Module through inherited fields alone: 15 registers, 8 status
 * registers, firmware update over 4 sectors, and USB. It has no COM port and no basic-settings
 * dialog, and it sets no trace windows.
 */
package velnotor;

class COM_1431 extends VelnoTor_Module {
	
	public COM_1431(String revision_in, String option_in, int responseCameFromPort_in) {
		
		blockID                       = "COM1431";
		velnoTorDescriptiveName    		= "Real Time Spectrum Analyzer";
		numberOfRegisters        	  	= 15;
		numberOfStatusRegisters       	= 8;
		canUpdateFirmware             	= true;
		noOfSectors 		            = 4;
		velnoTorPlatform             	= ImportantConstants.COM1400;
		revision                      	= revision_in;
		fw_option                      	= option_in;
		responseCameFromPort            = responseCameFromPort_in;
		hasUSB                        	= true;
		hasBasicSettings              	= false;
		hasComPort                    	= false;
	}

}
