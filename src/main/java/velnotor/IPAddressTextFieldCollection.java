package velnotor;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Four small text fields separated by dots, for one IPv4 address or mask. The fields are not
 * checked: each getTextField method returns what was typed (trimmed), so a blank or non-numeric
 * octet makes the caller's Integer.parseInt throw NumberFormatException.
 */
public class IPAddressTextFieldCollection extends JPanel {
	public JTextField textField1 = null;
	public JTextField textField2 = null;
	public JTextField textField3 = null;
	public JTextField textField4 = null;


	/**
	 * @param name  The component name, e.g. "IP address" or "Subnet mask".
	 * @param readOnly  If true, the four fields start out not editable.
	 */
	public IPAddressTextFieldCollection(String name, boolean readOnly) {
		super();
		setName(name);
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		textField1 = createTextField(readOnly);
		add(textField1);
		add(new JLabel(" . "));
		textField2 = createTextField(readOnly);
		add(textField2);
		add(new JLabel(" . "));
		textField3 = createTextField(readOnly);
		add(textField3);
		add(new JLabel(" . "));
		textField4 = createTextField(readOnly);
		add(textField4);
	}// end constructor

	private JTextField createTextField(boolean readOnly) {
		JTextField textField = new JTextField(3);
		textField.setHorizontalAlignment(JTextField.RIGHT);
		textField.setEditable(!readOnly);
		return textField;
	}

	/**
	 * Shows an address of the form "n.n.n.n" (e.g. "192.168.1.47"), one part per field. Missing
	 * parts, or a null address, leave the fields blank; parts after the fourth are ignored.
	 */
	public void setIPAddress(String ipAddress) {
		String[] parts = (ipAddress == null) ? new String[0] : ipAddress.split("\\.", -1);
		JTextField[] textFields = {textField1, textField2, textField3, textField4};
		for (int i = 0; i < textFields.length; i++) {
			textFields[i].setText(i < parts.length ? parts[i].trim() : "");
		}
	}

	/**
	 * The four fields joined by dots, e.g. "192.168.1.47". Nothing is checked, so an incomplete
	 * address comes back as typed, e.g. "192..1.".
	 */
	public String getIPAddress() {
		return getTextField1() + "." + getTextField2() + "." + getTextField3() + "." + getTextField4();
	}

	public String getTextField1() {
		return textField1.getText().trim();
	}

	public String getTextField2() {
		return textField2.getText().trim();
	}

	public String getTextField3() {
		return textField3.getText().trim();
	}

	public String getTextField4() {
		return textField4.getText().trim();
	}

	/**
	 * Gives the focus to the first field, as the panel itself takes no input.
	 */
	@Override
	public void requestFocus() {
		textField1.requestFocus();
	}

	/**
	 * Gives the focus to the first field, as the panel itself takes no input.
	 */
	@Override
	public void grabFocus() {
		textField1.grabFocus();
	}

}
