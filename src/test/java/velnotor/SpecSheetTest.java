/*
 * Checks the Spec sheet button: the file the user picks is opened through rundll32, and the script
 * stubs/rundll32 on PATH appends each path it opens as one line to the RUNDLL32_REPORT file, which
 * the tests read back. The setup writes two small PDFs into a temporary directory and detects a
 * two-module stack over TCP/IP. choose answers the file chooser, and reported polls the report
 * file.
 */
package velnotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Spec sheet of the selected module, opened through the rundll32 stand-in (stubs/rundll32 on the
 * test's PATH reports every file it opens in RUNDLL32_REPORT).
 */
class SpecSheetTest extends ProgramUnderTest {
	/**
	 * new File(null) throws a NullPointerException, so the class cannot load unless
	 * RUNDLL32_REPORT is set.
	 */
	static File report = new File(System.getenv("RUNDLL32_REPORT"));
	static File specSheets;

	@BeforeAll
	static void detectTheStack() throws Exception {
		report.delete();
		specSheets = Files.createTempDirectory("specs").toFile();
		Files.write(new File(specSheets, "COM1502.pdf").toPath(), "%PDF-1.4".getBytes());
		Files.write(new File(specSheets, "other.pdf").toPath(), "%PDF-1.4".getBytes());
		startStack("COM1502:A:B", "COM1806:A:3");
		startProgram();
		detectOverTcpIp();
	}

	@Test
	void theFirstRequestAsksForTheFileAndTheSecondFindsItAgain() throws Exception {
		// Lines already in the report are counted first, so the check covers only this test's
		// lines, whichever test runs first.
		int before = reported(0).size();
		select(1);
		click(MainFrame.mainJFrame, "Spec sheet");
		choose(new File(specSheets, "COM1502.pdf"));
		String path = new File(specSheets, "COM1502.pdf").getAbsolutePath();
		assertEquals(List.of(path), reported(before + 1).subList(before, before + 1));

		click(MainFrame.mainJFrame, "Spec sheet");
		assertEquals(List.of(path, path), reported(before + 2).subList(before, before + 2));
		// Every title contains "", so null here means that no dialog at all appeared on the second
		// press.
		assertNull(waitForDialog("", 300));
	}

	@Test
	void aFileOfAnotherNameGetsTheCodesMessage() throws Exception {
		select(2);
		click(MainFrame.mainJFrame, "Spec sheet");
		choose(new File(specSheets, "other.pdf"));
		answer("File Name Inconsistent", "Ok", 5000);
	}

	/** Picks the file in the file chooser that the request shows. */
	static void choose(File file) throws Exception {
		// The empty title part matches any showing dialog, so the first one found is taken as the
		// chooser.
		Dialog dialog = waitForDialog("", 5000);
		assertNotNull(dialog);
		SwingUtilities.invokeLater(() -> {
			JFileChooser fileChooser = first(dialog, JFileChooser.class);
			fileChooser.setSelectedFile(file);
			fileChooser.approveSelection();
		});
	}

	/**
	 * Polls every 50 ms for up to 5 s until the report has at least lines lines, then returns all
	 * of them, or an empty list if there is no file.
	 */
	static List<String> reported(int lines) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while ((report.isFile() ? Files.readAllLines(report.toPath()).size() : 0) < lines && System.currentTimeMillis() < end)
			Thread.sleep(50);
		return report.isFile() ? Files.readAllLines(report.toPath()) : List.of();
	}
}
