package velnotor;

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
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the module-stack stand-in and the program as MainClass does, in a work directory of its
 * own, and drives the main window the way a user does. Every wait has a time-out.
 */
class ProgramUnderTest {
	static Process stack;
	static Environment env;
	static File home;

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
		onEdt(() -> button(MainFrame.mainJFrame, "Detect").doClick());
		long end = System.currentTimeMillis() + 30000;
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().equals("Detect"))
				&& System.currentTimeMillis() < end)
			Thread.sleep(50);
		onEdt(() -> {});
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
