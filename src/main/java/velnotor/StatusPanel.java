/*
 * Builds a status bar of three bevelled labels: the first two sit side by side at the left at
 * their own widths, and the third fills the rest.
 */
package velnotor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusPanel extends JPanel {
	private JLabel label1 = null;
	private JLabel label2 = null;
	private JLabel label3 = null;


	public StatusPanel(Color colorToUse) {
		super();
		setBackground(colorToUse);
		// This call replaces the one above, so the outer panel takes the main frame's background
		// while the inner panels keep colorToUse; MainFrame.mainJFrame must exist before
		// construction.
		setBackground(MainFrame.mainJFrame.getBackground());
		setLayout(new BorderLayout());

		JPanel bottomPanel2 = new JPanel();
		bottomPanel2.setBackground(colorToUse);
		bottomPanel2.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		add(bottomPanel2, BorderLayout.WEST);
		JPanel bottomPanel3 = new JPanel();
		bottomPanel3.setBackground(colorToUse);
		bottomPanel3.setLayout(new BorderLayout());
		add(bottomPanel3, BorderLayout.CENTER);
		// Blank initial text gives each label a visible width before any status is set.
		label1 = new JLabel("                 ");
		label1.setFont(new Font("Arial", Font.PLAIN, 11));
		label1.setForeground(Color.black);
		label1.setBorder(BorderFactory.createLoweredBevelBorder());
		label1.setBackground(colorToUse);
		bottomPanel2.add(label1);
		label2 = new JLabel("                 ");
		label2.setFont(new Font("Arial", Font.PLAIN, 11));
		label2.setForeground(Color.black);
		label2.setBorder(BorderFactory.createLoweredBevelBorder());
		label2.setBackground(colorToUse);
		bottomPanel2.add(label2);
		label3 = new JLabel("                 ");
		label3.setFont(new Font("Arial", Font.PLAIN, 11));
		label3.setForeground(Color.black);
		label3.setBorder(BorderFactory.createLoweredBevelBorder());
		label3.setBackground(colorToUse);
		// In CENTER, label3 stretches across whatever width the west panel leaves.
		bottomPanel3.add(label3,BorderLayout.CENTER);
	}// end constructor
	
	public void setTextLabel1(String newValue){
		// Four spaces on each side keep the text off the bevelled border; a null value shows as
		// "null".
		label1.setText("    " + newValue + "    ");
	}

	public void setTextLabel2(String newValue){
			label2.setText("    " +newValue + "    ");
	}

	public void setTextLabel3(String newValue){
		label3.setText("    " +newValue + "    ");
	}

}
