package velnotor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The program's message, question and progress dialogs. A modal dialog blocks the calling thread
 * until it is closed; a non-modal one returns at once and stays until hide() or the next
 * createMultiPurposeDialog. Every method may be called from any thread.
 */
public class MultiPurposeDialog {
	public static final int ERROR_ICON = 0;
	public static final int INFORMATION_ICON = 1;
	public static final int QUESTION_ICON = 2;
	public static final int HOURGLASS_ICON = 3;

	// Indexed by the icon constants.
	private static final String[] ICON_FILES = {"pic/error.gif", "pic/information.gif",
			"pic/question.gif", "pic/hourglass.gif"};

	// The non-modal dialog now showing and its parts. They are only touched on the event thread.
	private static JDialog progressDialog = null;
	private static JTextArea progressMessage = null;
	private static JProgressBar progressBar = null;

	private static volatile boolean canceled = false;
	private static volatile boolean yesChosen = false;

	/**
	 * Shows a dialog, first hiding the non-modal one if any.
	 *
	 * @param modal true: blocks until a button is pressed or the window is closed. false: returns
	 *        at once, a button press only sets isCanceled(), and the dialog stays until hide()
	 * @param showMessage whether the message is shown; "\n" starts a new line
	 * @param buttonTexts one button per text, the first is the "Yes" one; null for no buttons
	 * @param showProgressBar whether a bar from progressMin to progressMax is shown; without it
	 *        the two values are ignored
	 * @param parent the dialog is centered on it, or on the screen when it is null
	 */
	public static void createMultiPurposeDialog(final boolean modal, final String title,
			final String message, final boolean showMessage, final String[] buttonTexts,
			final boolean showIcon, final int iconConstant, final boolean showProgressBar,
			final int progressMin, final int progressMax, final JFrame parent) {
		canceled = false;
		yesChosen = false;
		runOnEventThread(new Runnable() {
			public void run() {
				removeProgressDialog();

				final JDialog dialog = new JDialog(parent, title, modal);
				JPanel mainPanel = new JPanel(new BorderLayout(12, 12));
				mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
				dialog.getContentPane().add(mainPanel);

				if (showIcon) {
					JLabel iconLabel = new JLabel(new ImageIcon(ICON_FILES[iconConstant]));
					iconLabel.setVerticalAlignment(JLabel.TOP);
					mainPanel.add(iconLabel, BorderLayout.WEST);
				}

				JPanel centerPanel = new JPanel(new BorderLayout(8, 8));
				mainPanel.add(centerPanel, BorderLayout.CENTER);
				JTextArea messageArea = new JTextArea(message == null ? "" : message);
				messageArea.setEditable(false);
				messageArea.setFocusable(false);
				messageArea.setOpaque(false);
				messageArea.setFont(UIManager.getFont("Label.font"));
				messageArea.setBorder(null);
				if (showMessage) {
					centerPanel.add(messageArea, BorderLayout.CENTER);
				}
				JProgressBar bar = null;
				if (showProgressBar) {
					bar = new JProgressBar(progressMin, Math.max(progressMin, progressMax));
					bar.setValue(progressMin);
					bar.setStringPainted(true);
					centerPanel.add(bar, BorderLayout.SOUTH);
				}

				final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 0));
				if (buttonTexts != null) {
					for (int i = 0; i < buttonTexts.length; i++) {
						final int index = i;
						JButton button = new JButton(buttonTexts[i]);
						button.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								if (modal) {
									yesChosen = (index == 0);
									dialog.dispose();
								} else {
									// The task notices through isCanceled(); the disabled
									// buttons show the press was taken.
									canceled = true;
									for (Component c : buttonPanel.getComponents()) {
										c.setEnabled(false);
									}
								}
							}
						});
						buttonPanel.add(button);
						if (i == 0) {
							dialog.getRootPane().setDefaultButton(button);
						}
					}
					mainPanel.add(buttonPanel, BorderLayout.SOUTH);
				}

				if (modal) {
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				} else {
					// Closing a dialog that has buttons counts as a press; one without buttons
					// cannot be stopped by the user.
					dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
					dialog.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
							if (buttonTexts != null && buttonTexts.length > 0) {
								canceled = true;
							}
						}
					});
					progressDialog = dialog;
					progressMessage = showMessage ? messageArea : null;
					progressBar = bar;
				}

				// Wide enough for the title to show in full.
				dialog.setMinimumSize(new Dimension(300, 0));
				dialog.pack();
				dialog.setLocationRelativeTo(parent);
				// For a modal dialog this returns only once it is closed.
				dialog.setVisible(true);
			}
		}, true);
	}

	/**
	 * Replaces the non-modal dialog's message. The dialog grows if the text no longer fits.
	 */
	public static void setMessage(final String message) {
		runOnEventThread(new Runnable() {
			public void run() {
				if (progressDialog == null || progressMessage == null) {
					return;
				}
				progressMessage.setText(message == null ? "" : message);
				Dimension preferred = progressDialog.getPreferredSize();
				Dimension size = progressDialog.getSize();
				if (preferred.width > size.width || preferred.height > size.height) {
					progressDialog.setSize(Math.max(preferred.width, size.width),
							Math.max(preferred.height, size.height));
				}
				progressDialog.validate();
			}
		}, false);
	}

	/**
	 * Moves the non-modal dialog's bar; ignored when there is no bar.
	 */
	public static void setProgress(final int value) {
		runOnEventThread(new Runnable() {
			public void run() {
				if (progressBar != null) {
					progressBar.setValue(value);
				}
			}
		}, false);
	}

	/**
	 * Closes the non-modal dialog, if any, and clears isCanceled().
	 */
	public static void hide() {
		runOnEventThread(new Runnable() {
			public void run() {
				removeProgressDialog();
			}
		}, true);
		canceled = false;
	}

	/**
	 * True once a button of the current non-modal dialog was pressed (or the dialog closed).
	 * Cleared by createMultiPurposeDialog and hide.
	 */
	public static boolean isCanceled() {
		return canceled;
	}

	/**
	 * True if the last modal dialog was left with its first ("Yes") button.
	 */
	public static boolean yesOptionWasChosen() {
		return yesChosen;
	}

	private static void removeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dispose();
		}
		progressDialog = null;
		progressMessage = null;
		progressBar = null;
	}

	/**
	 * Runs the task on the event thread: directly when already there, else queued, waiting for it
	 * to finish when wait is true.
	 */
	private static void runOnEventThread(Runnable task, boolean wait) {
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
		} else if (!wait) {
			SwingUtilities.invokeLater(task);
		} else {
			try {
				SwingUtilities.invokeAndWait(task);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			}
		}
	}
}
