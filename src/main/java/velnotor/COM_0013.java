package velnotor;

import java.text.DecimalFormat;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Module for block ID "COM0013"; the constructor flags COM port, LAN and USB access, basic
 * settings and firmware updates for it.
 */
class COM_0013 extends VelnoTor_Module {
	private String addressString = "";

	/**
	 * These lengths also set the register counts in the constructor, so resizing creg or sreg
	 * changes numberOfRegisters or numberOfStatusRegisters with no other edit.
	 */
	private int[] creg = new int[173];
	private int[] sreg = new int[54];

	private JTabbedPane tabbedPane;
	private JTextField txFreqIndexTextfield;
	private JTextField txFreqTextfield;
	private JTextField txALClevelTextfield;
	private JTextField rxFreqIndexTextfield;
	private JTextField rxFreqTextfield;
	private JTextField initialLNAgainTextfield;
	private JTextField initialRFgainTextfield;
	private JTextField initialIFgainTextfield;
	private JComboBox rxRF_AGC_ComboBox;
	private JComboBox rxIF_AGC_ComboBox;
	private JTextField freq0Textfield;
	private JTextField freq1Textfield;
	private JTextField freq2Textfield;
	private JTextField freq3Textfield;
	private JTextField freq4Textfield;
	private JTextField freq5Textfield;
	private JTextField freq6Textfield;
	private JTextField freq7Textfield;
	private JCheckBox txOnCheckBox;

	private double fnco = 3.84e8;

	private double fclkp = 120e6;

	private double ftxmax = 140e6;

	private JTextField modSymbolRateTextfield;
	private JTextField modChipRateTextfield;
	private JTextField modCodePeriodTextfield;
	private JComboBox modCodeTypeComboBox;
	private JPanel modSymbolRatePanel;
	private JTextField modPoly1Textfield;
	private JTextField modPoly2Textfield;
	private JTextField modg1g2OffsetTextfield;
	private JTextField modCenterFrequencyTextfield;
	private JTextField modSignalAmplitudeTextfield;
	private JTextField noiseAmplitudeTextfield;
	private JCheckBox modSymbolAsCodePeriodCheckBox;
	private JCheckBox modSpectrumInversionCheckBox;
	private JComboBox modulationComboBox;
	private JComboBox modInputSelectionComboBox;
	private double fclktx = 0.0;
	private double modChipRate_double;
	private int modCodePeriod;
	private int modMaxCodePeriod;
	private int modCodeType;
	private double modSymbolRate_double = 0.0;
	private double modCenterFrequency_double = 0.0;
	private JComboBox TPCencoderComboBox;
	private double inputSamplingRate_double = 1.398857142857143E08;
	private JTextField demodCenterFrequencyTextfield;
	private JTextField agcResponseTimeTextfield;
	private JTextField demodChipRateTextfield;
	private JTextField demodSymbolRateTextfield;
	private JTextField demodCodePeriodTextfield;
	private JComboBox demodCodeTypeComboBox;
	private JTextField demodG1Textfield;
	private JTextField demodG2Textfield;
	private JTextField demodG1G2OffsetTextfield;
	private JCheckBox demodSpectrumInversionCheckBox;
	private JComboBox decodingComboBox;
	private JTextField demodFreqAcqRangeTextfield;
	private double demodSymbolRate_double = 0.0;
	private double demodChipRate_double;
	private int demodCodePeriod;
	private int demodMaxCodePeriod;
	private JComboBox TPCdecoderComboBox;

	private JPanel IP1AddressPanel;
	private IPAddressTextFieldCollection IP1addressField;
	private JPanel IP2AddressPanel;
	private IPAddressTextFieldCollection IP2addressField;
	private JPanel subnetMask1Panel;
	private IPAddressTextFieldCollection subnetMask1Field;
	private JPanel subnetMask2Panel;
	private IPAddressTextFieldCollection subnetMask2Field;
	private JPanel defaultGatewayPanel;
	private IPAddressTextFieldCollection defaultGatewayField;

	private JCheckBox IPForwardingCheckBox1;
	private JCheckBox IPForwardingCheckBox2;
	private JCheckBox IPForwardingCheckBox3;
	private JPanel efBandwidthQuotaPctPanel;
	private JTextField efBandwidthQuotaPctTextField;
	private JPanel efBandwidthQuotaBpsPanel;
	private JTextField efBandwidthQuotaBpsTextField;
	private JPanel af1BandwidthQuotaPctPanel;
	private JTextField af1BandwidthQuotaPctTextField;
	private JPanel af1BandwidthQuotaBpsPanel;
	private JTextField af1BandwidthQuotaBpsTextField;
	private JPanel af2BandwidthQuotaPctPanel;
	private JTextField af2BandwidthQuotaPctTextField;
	private JPanel af2BandwidthQuotaBpsPanel;
	private JTextField af2BandwidthQuotaBpsTextField;
	private JPanel af3BandwidthQuotaPctPanel;
	private JTextField af3BandwidthQuotaPctTextField;
	private JPanel af3BandwidthQuotaBpsPanel;
	private JTextField af3BandwidthQuotaBpsTextField;
	private JPanel af4BandwidthQuotaPctPanel;
	private JTextField af4BandwidthQuotaPctTextField;
	private JPanel af4BandwidthQuotaBpsPanel;
	private JTextField af4BandwidthQuotaBpsTextField;
	private JCheckBox wanTxScramblingCheckBox;
	private JCheckBox wanRxDescramblingCheckBox;

	private JCheckBox dhcpServerEnableCheckBox;
	private JPanel dhcpServerBaseAddrPanel;
	private IPAddressTextFieldCollection dhcpServerBaseAddrField;
	private JPanel dhcpServerNaddrPanel;
	private JTextField dhcpServerNaddrTextField;
	private JPanel dhcpServerLeaseTimePanel;
	private JTextField dhcpServerLeaseTimeTextField;
	private JPanel dhcpServerRouterAddrPanel;
	private IPAddressTextFieldCollection dhcpServerRouterAddrField;
	private JPanel dhcpServerDnsAddrPanel;
	private IPAddressTextFieldCollection dhcpServerDnsAddrField;

	private String messageToBeDisplayedRaw;

	private String errorDialogTitle;

	/**
	 * Formats with at most one fractional digit and drops a trailing zero, so 2.46 shows as "2.5"
	 * and 3.0 as "3".
	 */
	private DecimalFormat df = new DecimalFormat("0.#");

	// constructor
	public COM_0013(String revision_in, String option_in, int responseCameFromPort_in) {
		//basic initialization
		blockID = "COM0013";
		velnoTorDescriptiveName = "TASI Transceiver";
		// Taken from the array lengths rather than written as literals, so the counts cannot drift
		// from the register buffers.
		numberOfRegisters = creg.length;
		numberOfStatusRegisters = sreg.length;
		canUpdateFirmware = true;
		noOfSectors = 78;
		// four scope traces of 512 samples each, laid out back to back
		comScopeTraceAddress = new int[] {0, 512, 1024, 1536};
		// Each length must equal the gap to the next start address in comScopeTraceAddress,
		// otherwise traces overlap or leave holes; both arrays must keep the same number of
		// entries.
		comScopeTraceLength = new int[] {512, 512, 512, 512};
		velnoTorPlatform = ImportantConstants.COM0013;
		hasComPort = true;
		hasLAN = true;
		hasUSB = true;
		hasBasicSettings = true;
		// Revision, firmware option and reply port are stored exactly as the caller passes them;
		// nothing here checks them.
		revision = revision_in;
		fw_option = option_in;
		responseCameFromPort = responseCameFromPort_in;
	}
}
