/*
 * Describes this model to VelnoTor_Module through inherited fields: 15 registers and 22 status
 * registers numbered from 0, firmware update, and USB. It has no COM port and no basic-settings
 * dialog, and leaves noOfSectors at the base-class value.
 */
package velnotor;

class COM_1600 extends VelnoTor_Module {
	
	public COM_1600(String revision_in, String option_in, int responseCameFromPort_in) {
		
		blockID 					   	= "COM1600";
		velnoTorDescriptiveName    	 	= "FPGA+ARM+DDR2+USB2+NAND Development Platform XC6SLX16";
		numberOfRegisters             	= 15;
		numberOfStatusRegisters       	= 22;
		firstStatusRegisterNo         	= 0;
		canUpdateFirmware             	= true;
		// Four 512-long trace windows, back to back from 0 to 2047.
		comScopeTraceAddress 	        = new int[] {0,512,1024,1536};
		comScopeTraceLength             = new int[] {512,512,512,512};
		velnoTorPlatform             	= ImportantConstants.COM1600;
		hasComPort                    	= false;
		hasUSB                        	= true;
		revision                      	= revision_in;
		fw_option                      	= option_in;
		responseCameFromPort            = responseCameFromPort_in;
		hasBasicSettings              	= false;
	}

}
