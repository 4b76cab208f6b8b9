/*
 * Reuses COM_1705 whole, then replaces its identity strings and its input and demodulator-output
 * option lists. Gateway and IP-forwarding handling is switched off. The gateway getter hides
 * gatewayAddrPanel, the forwarding getter does nothing, and both setters return 1 without touching
 * any register.
 */
package velnotor;

class COM_1704 extends COM_1705 {
    
    /**
     * Field initializers run right after super() returns, so both arrays already exist when the
     * constructor body assigns them.
     */
    String[] inputTypeOptions2 = {"USB (8-bit parallel)", "LAN TCP server (8-bit parallel)", "Synchronous serial LVDS (J9)", "Synchronous serial RS-422 (J1)", "PRBS-11 test sequence", "Unmodulated carrier", "Undefined"};
    String[] demodOutputTypeOptions2 = {"USB (8-bit parallel)", "LAN TCP server (8-bit parallel)", "Synchronous serial LVDS (J9)", "Synchronous serial RS-422 (J1)", "BER tester", "Undefined"};
    
    public COM_1704(String revision_in, String option_in, int responseCameFromPort_in) {
        
        super(revision_in, option_in, responseCameFromPort_in);
        
        blockID                       = "COM1704";
        velnoTorDescriptiveName       = "LOW-POWER PSK MODEM + VITERBI FEC + TCP SERVER";
        inputTypeOptions              = inputTypeOptions2;
        demodOutputTypeOptions        = demodOutputTypeOptions2;
    }
    
    public void getGatewayAddress() {
        gatewayAddrPanel.setVisible(false);
    }
    
    public void getIPforwarding() {
    }
    
    public int setGatewayAddress() {
        return 1;
    }
    
    public int setIPforwarding() {
        return 1;
    }
    
}
