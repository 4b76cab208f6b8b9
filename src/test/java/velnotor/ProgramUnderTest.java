package velnotor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;

/**
 * Starts the module-stack stand-in and the program as MainClass does, in a work directory of its
 * own, and drives the main window the way a user does. Every wait has a time-out.
 */
class ProgramUnderTest {
	static Process stack;
	static Environment env;
	static File home;
	static final List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<Throwable>());

	/** Starts stubs/modulestack.py on 127.0.0.1:1028 with the given modules and options. */
	static void startStack(String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList("python3", "stubs/modulestack.py", "--port", "1028", "--usb-data-port", "0"));
		command.addAll(Arrays.asList(args));
		stack = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		Process started = stack;
		Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
		String line = new BufferedReader(new InputStreamReader(stack.getInputStream())).readLine();
		if (line == null || !line.startsWith("modulestack listening"))
			throw new IllegalStateException("the module-stack stand-in did not start: " + line);
	}

	/** Closes the program's connections and stops the stand-in after the last test of a class. */
	@AfterAll
	static void stop() throws Exception {
		Comms.closeConnections2();
		stopStack();
	}

	static void stopStack() throws Exception {
		if (stack != null) {
			stack.destroy();
			stack.waitFor();
		}
		stack = null;
	}

	/**
	 * Starts the program with a new home directory, and closes the download error dialog that the
	 * start-up shows when the vendor's site (mapped to this machine) does not answer.
	 */
	static Environment startProgram() throws Exception {
		home = Files.createTempDirectory("velnotor-home").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
		env = new Environment();
		Dialog downloadError = waitForDialog("Download Error", 5000);
		if (downloadError != null)
			onEdt(() -> downloadError.setVisible(false));
		return env;
	}

	/** Chooses TCP/IP 127.0.0.1 in the main window, presses Detect and waits until it is done. */
	static void detectOverTcpIp() throws Exception {
		chooseConnection("TCP/IP", "127.0.0.1");
		detect();
	}

	static void chooseConnection(String radioButtonText, String value) throws Exception {
		onEdt(() -> {
			Container connectionPanel = button(MainFrame.mainJFrame, radioButtonText).getParent();
			List<Component> components = Arrays.asList(connectionPanel.getComponents());
			((AbstractButton) components.get(components.indexOf(button(MainFrame.mainJFrame, radioButtonText)))).setSelected(true);
			((JTextField) components.get(components.indexOf(button(MainFrame.mainJFrame, radioButtonText)) + 1)).setText(value);
		});
	}

	/** Presses Detect and waits until the detection thread it starts has ended. */
	static void detect() throws Exception {
		press("Detect");
		waitForDetectThread(30000);
		onEdt(() -> {});
	}

	static boolean waitForDetectThread(long timeoutMs) throws Exception {
		return waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().equals("Detect")), timeoutMs);
	}

	/** Selects the block at the given address in the tree. */
	static void select(int address) throws Exception {
		onEdt(() -> {
			for (int row = 0; row < SetupTree.jTree.getRowCount(); row++) {
				SetupTree.jTree.setSelectionRow(row);
				if (SetupTree.getAddressOfSelectedNode() == address)
					return;
			}
			throw new IllegalStateException("no block at address " + address);
		});
	}

	/** Presses a button of the main window on the event thread, as a click does. */
	static void press(String buttonText) throws Exception {
		onEdt(() -> button(MainFrame.mainJFrame, buttonText).doClick());
	}

	static VelnoTor_Module module(int address) {
		return SetupTree.treeNodeArray[address - 1];
	}

	/** Selects the module and presses a main window button, then waits for the dialog with that title. */
	static Dialog open(int address, String mainButton, String title) throws Exception {
		select(address);
		click(MainFrame.mainJFrame, mainButton);
		Dialog dialog = waitForDialog(title, 15000);
		assertNotNull(dialog, title);
		onEdt(() -> {});
		return dialog;
	}

	static Dialog openSettings(int address) throws Exception {
		return open(address, "Settings", module(address).blockID + " " + module(address).velnoTorDescriptiveName + " Basic Settings");
	}

	/**
	 * Clicks a button as a user does, without waiting on the event thread for what it starts (it
	 * may open a modal dialog); returns once the event thread has taken the click.
	 */
	static void click(Container container, String text) throws Exception {
		AbstractButton button = button(container, text);
		assertNotNull(button, text);
		SwingUtilities.invokeLater(() -> button.doClick());
		onEdt(() -> {});
	}

	/** Waits until no module button action (Apply, Ok, Advanced: a SwingWorker) is running any more. */
	static void waitIdle() throws Exception {
		Thread.sleep(100);
		waitUntil(() -> !MainFrame.aButtonIsAlreadyPressed, 30000);
		onEdt(() -> {});
	}

	/** Waits for the message or question with this title and presses its button. */
	static void answer(String title, String buttonText) throws Exception {
		answer(title, buttonText, 10000);
	}

	static void answer(String title, String buttonText, long timeoutMs) throws Exception {
		Dialog message = waitForDialog(title, timeoutMs);
		assertNotNull(message, title);
		onEdt(() -> {});
		click(message, buttonText);
	}

	/** Restore Default, confirmed with Yes, then Apply. */
	static void restoreDefaultAndApply(Dialog dialog) throws Exception {
		click(dialog, "Restore Default");
		answer("Confirm resetting to default configuration", "Yes");
		click(dialog, "Apply");
		waitIdle();
	}

	/** Advanced in the basic settings dialog opens the register dialog and closes the basic one; Cancel closes that. */
	static void advancedReplacesBasic(int address, Dialog basic) throws Exception {
		click(basic, "Advanced");
		Dialog advanced = waitForDialog(module(address).blockID + " " + module(address).velnoTorDescriptiveName + " Advanced Settings", 15000);
		assertNotNull(advanced);
		waitIdle();
		assertFalse(basic.isShowing());
		onEdt(() -> button(advanced, "Cancel").doClick());
	}

	/** Control registers first .. first+count-1 of a module as the stand-in holds them, 2 hex digits each. */
	static String registers(int address, int first, int count) {
		return Comms.queryMultipleRegister(String.format("%03d", address), count, first);
	}

	/** Whether the check box with this text is ticked, read on the event thread. */
	static boolean ticked(Container dialog, String checkBox) throws Exception {
		boolean[] selected = new boolean[1];
		onEdt(() -> selected[0] = button(dialog, checkBox).isSelected());
		return selected[0];
	}

	/** Records what any thread throws, for assertNoUncaughtException. */
	static void recordUncaughtExceptions() {
		uncaught.clear();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			uncaught.add(e);
			e.printStackTrace();
		});
	}

	static void assertNoUncaughtException() {
		assertTrue(uncaught.isEmpty(), "exceptions: " + uncaught);
	}

	static void closeDialogs() throws Exception {
		onEdt(() -> {
			for (Window window : Window.getWindows())
				if (window instanceof Dialog && window.isShowing())
					window.setVisible(false);
		});
	}

	/** @return whether the condition held before timeoutMs. */
	static boolean waitUntil(BooleanSupplier condition, long timeoutMs) throws Exception {
		for (long end = System.currentTimeMillis() + timeoutMs; !condition.getAsBoolean(); Thread.sleep(50))
			if (System.currentTimeMillis() >= end)
				return false;
		return true;
	}

	static AbstractButton button(Container container, String text) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()))
				return (AbstractButton) component;
			if (component instanceof Container) {
				AbstractButton found = button((Container) component, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static List<JTextField> textFields(Container container) {
		List<JTextField> found = new ArrayList<JTextField>();
		for (Component component : container.getComponents()) {
			if (component instanceof JTextField)
				found.add((JTextField) component);
			else if (component instanceof Container)
				found.addAll(textFields((Container) component));
		}
		return found;
	}

	/** The first component of the type in the container, at any depth, or null. */
	static <T> T first(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				return type.cast(component);
			if (component instanceof Container) {
				T found = first((Container) component, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The component of the given type that follows the nth label with this text (trimmed) in its panel, or null. */
	static <T> T after(Container container, String label, int nth, Class<T> type) {
		List<JLabel> labels = new ArrayList<JLabel>();
		collectLabels(container, label, labels);
		List<Component> siblings = Arrays.asList(labels.get(nth).getParent().getComponents());
		for (Component component : siblings.subList(siblings.indexOf(labels.get(nth)), siblings.size()))
			if (type.isInstance(component))
				return type.cast(component);
		return null;
	}

	static <T> T after(Container container, String label, Class<T> type) {
		return after(container, label, 0, type);
	}

	static void collectLabels(Container container, String label, List<JLabel> found) {
		for (Component component : container.getComponents()) {
			if (component instanceof JLabel && label.equals(String.valueOf(((JLabel) component).getText()).trim()))
				found.add((JLabel) component);
			else if (component instanceof Container)
				collectLabels((Container) component, label, found);
		}
	}

	static JTextField field(Container container, String label) {
		return after(container, label, JTextField.class);
	}

	@SuppressWarnings("unchecked")
	static JComboBox<String> combo(Container container, String label) {
		return after(container, label, JComboBox.class);
	}

	/** The text of the field after the label, read on the event thread. */
	static String text(Container container, String label) throws Exception {
		JTextField found = field(container, label);
		assertNotNull(found, label);
		String[] text = new String[1];
		onEdt(() -> text[0] = found.getText());
		return text[0];
	}

	/** Types into the field after the label (without leaving it). */
	static void type(Container container, String label, String text) throws Exception {
		JTextField found = field(container, label);
		assertNotNull(found, label);
		onEdt(() -> found.setText(text));
	}

	/** The item chosen in the combo box after the label. */
	static String choice(Container container, String label) throws Exception {
		String[] item = new String[1];
		onEdt(() -> item[0] = String.valueOf(combo(container, label).getSelectedItem()));
		return item[0];
	}

	/** The text of the first label that starts with prefix, or null. */
	static String labelText(Container container, String prefix) {
		for (Component component : container.getComponents()) {
			if (component instanceof JLabel && ((JLabel) component).getText() != null && ((JLabel) component).getText().startsWith(prefix))
				return ((JLabel) component).getText();
			if (component instanceof Container) {
				String found = labelText((Container) component, prefix);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** The message of the option pane in the dialog. */
	static String message(Dialog dialog) {
		return String.valueOf(first(dialog, JOptionPane.class).getMessage());
	}

	/** The button that refreshes a monitoring screen. */
	static AbstractButton refreshButton(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractButton && "Refresh the status registers values".equals(((AbstractButton) component).getToolTipText()))
				return (AbstractButton) component;
			if (component instanceof Container && refreshButton((Container) component) != null)
				return refreshButton((Container) component);
		}
		return null;
	}

	/** @return the showing dialog whose title contains titlePart, or null after timeoutMs. */
	static Dialog waitForDialog(String titlePart, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		do {
			for (Window window : Window.getWindows()) {
				if (window instanceof Dialog && window.isShowing() && ((Dialog) window).getTitle().contains(titlePart))
					return (Dialog) window;
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	interface EdtTask {
		void run() throws Exception;
	}

	static void onEdt(EdtTask task) throws Exception {
		Exception[] thrown = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				task.run();
			} catch (Exception e) {
				thrown[0] = e;
			}
		});
		if (thrown[0] != null)
			throw thrown[0];
	}
}
