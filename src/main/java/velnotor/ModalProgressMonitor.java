package velnotor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A progress dialog with a message, a bar and a Cancel button for a task that runs off the event
 * thread. The constructor returns at once and the dialog appears shortly after, on the event
 * thread (isShowing() tells when). Whoever created it disposes of it.
 */
public class ModalProgressMonitor extends JDialog {
	/** Pressing it makes isCanceled() true; callers may add listeners of their own. */
	public JButton cancelButton;
	/** Set by Cancel, by closing the window, or by the owner to stop the task. */
	public volatile boolean cancelWasPressed = false;
	private JLabel messageLabel;
	private JProgressBar progressBar;
	// Set on the event thread just before the dialog is shown. Being volatile, it makes a thread
	// that spins on isShowing() read the window state afresh each time.
	private volatile boolean showRequested = false;

	/**
	 * @param modal whether the dialog blocks its parent
	 * @param parent the dialog is centered on it, or on the screen when it is null
	 * @param message the first message; trailing spaces reserve width for later ones
	 * @param indeterminate true for a bar that only shows activity instead of min..max
	 */
	public ModalProgressMonitor(boolean modal, final JDialog parent, String title, String message,
			boolean indeterminate, int min, int max) {
		super(parent, title, modal);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel mainPanel = new JPanel(new BorderLayout(8, 8));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		getContentPane().add(mainPanel);
		messageLabel = new JLabel(message);
		mainPanel.add(messageLabel, BorderLayout.NORTH);
		progressBar = new JProgressBar(min, Math.max(min, max));
		progressBar.setValue(min);
		progressBar.setIndeterminate(indeterminate);
		progressBar.setStringPainted(!indeterminate);
		mainPanel.add(progressBar, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		cancelButton = new JButton("Cancel");
		buttonPanel.add(cancelButton);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelWasPressed = true;
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelWasPressed = true;
			}
		});

		// Shown later so that a modal dialog does not block the constructing thread. A monitor
		// cancelled before then is never shown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (!cancelWasPressed) {
					showRequested = true;
					pack();
					setLocationRelativeTo(parent);
					setVisible(true);
				}
			}
		});
	}

	/**
	 * Moves the bar. May be called from any thread.
	 */
	public void setProgress(final int value) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressBar.setValue(value);
			}
		});
	}

	/**
	 * Replaces the message. May be called from any thread.
	 */
	public void setMessage(final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				messageLabel.setText(message);
			}
		});
	}

	/**
	 * As JDialog's, but safe to poll in a loop from another thread (a plain loop on the inherited
	 * one may never see the dialog appear).
	 */
	public boolean isShowing() {
		return showRequested && super.isShowing();
	}

	public boolean isCanceled() {
		return cancelWasPressed;
	}
}
