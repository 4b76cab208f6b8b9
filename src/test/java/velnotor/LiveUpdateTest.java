package velnotor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Firmware from the vendor's site, which is the stand-in stubs/vendorsite.py on 127.0.0.1:443:
 * the list fetched at start, the live update after Detect, the Configuration file dialog's
 * Internet download, and the download error dialog of a start with the site down.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LiveUpdateTest extends ProgramUnderTest {
	static Process site;
	static File siteDir;
	static File flashDir;

	@BeforeAll
	static void start() throws Exception {
		siteDir = Files.createTempDirectory("velnotor-site").toFile();
		flashDir = Files.createTempDirectory("velnotor-flash").toFile();
		site = new ProcessBuilder("python3", "stubs/vendorsite.py", "--dir", siteDir.getPath(), "com1502-A_012")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String line = new BufferedReader(new InputStreamReader(site.getInputStream())).readLine();
		if (line == null || !line.startsWith("vendorsite listening"))
			throw new IllegalStateException("the vendor site stand-in did not start: " + line);
		System.setProperty("javax.net.ssl.trustStore", new File(siteDir, "truststore.p12").getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		// the site has revision 12 ('C'): module 1 is older, module 2 is not
		startStack("COM1502:A:B", "COM1502:A:C", "--flash-dir", flashDir.getPath());
		startProgram();
	}

	/** Stops the vendor site stand-in too. */
	@AfterAll
	static void stop() throws Exception {
		Comms.closeConnections2();
		stopStack();
		site.destroy();
		site.waitFor();
	}

	@Test
	@Order(0)
	void aCorruptedDownloadIsReportedAndNothingIsProgrammed() throws Exception {
		File zipFile = new File(siteDir, "download/com1502-A_012.zip");
		byte[] original = Files.readAllBytes(zipFile.toPath());
		String mcs;
		try (ZipFile zip = new ZipFile(zipFile)) {
			mcs = new String(zip.getInputStream(zip.getEntry("com1502-A_012.mcs")).readAllBytes());
		}
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			out.putNextEntry(new ZipEntry("com1502-A_012.mcs"));
			// one data digit of the first data record changed: its checksum no longer holds
			out.write((mcs.substring(0, 30) + (mcs.charAt(30) == '0' ? '1' : '0') + mcs.substring(31)).getBytes());
		}
		assertTrue(waitUntil(() -> MainFrame.latestFirmwareRevInfo != null, 10000), "timed out");
		chooseConnection("TCP/IP", "127.0.0.1");
		press("Detect");
		answer("Updates Available", "Yes", 30000);
		answer("Confirm Configuration File Update", "Ok", 30000);
		answer("Checksum Error", "Ok", 30000);
		waitForDetectThread(60000);
		assertFalse(new File(flashDir, "1_COM1502.bin").exists(), "nothing erased or written");
		Files.write(zipFile.toPath(), original);
	}

	@Test
	@Order(1)
	void anOlderModuleIsOfferedTheSitesFirmwareWhichIsDownloadedUnzippedAndProgrammed() throws Exception {
		assertArrayEquals(new String[] {"COM1502", "A", "C", "com1502-A_012.zip"}, MainFrame.latestFirmwareRevInfo[0]);
		chooseConnection("TCP/IP", "127.0.0.1");
		press("Detect");
		answer("Updates Available", "Yes", 30000);
		answer("Confirm Configuration File Update", "Ok", 30000);
		answer("Firmware Update Completed", "Ok", 60000);
		assertFlashHoldsTheSitesFirmware(1);
		assertFalse(new File(flashDir, "2_COM1502.bin").exists());
		// the detection after the update offers nothing again
		assertNull(waitForDialog("Updates Available", 2000));
		assertEquals(2, SetupTree.treeNodeArray.length);
	}

	@Test
	@Order(2)
	void theInternetDownloadOfTheConfigurationFileDialogProgramsTheSelectedModule() throws Exception {
		// this time the site's archive holds the .mcs in a folder
		File zipFile = new File(siteDir, "download/com1502-A_012.zip");
		byte[] original = Files.readAllBytes(zipFile.toPath());
		byte[] mcs;
		try (ZipFile zip = new ZipFile(zipFile)) {
			mcs = zip.getInputStream(zip.getEntry("com1502-A_012.mcs")).readAllBytes();
		}
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			out.putNextEntry(new ZipEntry("com1502-A_012/"));
			out.putNextEntry(new ZipEntry("com1502-A_012/com1502-A_012.mcs"));
			out.write(mcs);
		}
		select(2);
		press("Configuration file");
		Dialog source = waitForDialog("Select FPGA Configuration File Source for COM-1502", 5000);
		assertNotNull(source);
		onEdt(() -> {
			button(source, "Internet download").doClick();
			button(source, "Ok").doClick();
		});
		answer("Confirm Configuration File Update", "Ok", 30000);
		assertTrue(waitUntil(() -> labelText(env.mainFrame.statusPanel, "    Configuration file(s) programmed") != null, 60000), "timed out");
		Files.write(zipFile.toPath(), original);
		assertFlashHoldsTheSitesFirmware(2);
	}

	/**
	 * A page sent without a length is read to its end; one with no firmware link gives no list, and
	 * one that ends with a link lists it.
	 */
	@Test
	@Order(3)
	void aPageWithoutALengthIsReadWholeAndOneWithoutLinksGivesNoList() throws Exception {
		Files.writeString(new File(siteDir, "nolinks.html").toPath(), "<html><body>No downloads at the moment.</body></html>\n");
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// openssl's web server answers HTTP/1.0 without a Content-Length
		Process server = new ProcessBuilder("openssl", "s_server", "-quiet", "-WWW", "-accept", "" + port, "-cert", "site.pem", "-key", "site.key")
				.directory(siteDir).redirectErrorStream(true).start();
		try {
			assertTrue(waitUntil(() -> {
				try (Socket probe = new Socket("127.0.0.1", port)) {
					return true;
				} catch (Exception e) {
					return false;
				}
			}, 10000));
			String url = "https://www.vendor.example:" + port + "/";
			assertEquals(Files.readString(new File(siteDir, "download.html").toPath()), new String(env.webSite.downloadAWebPage(url + "download.html")));
			assertNull(env.webSite.findPotentialMcsFiles(env.webSite.downloadAWebPage(url + "nolinks.html")));
			// a link near the page's end
			assertEquals("com1502-A_012.zip", env.webSite.findPotentialMcsFiles("<a href=download/com1502-A_012.zip>".toCharArray())[0][3]);
		} finally {
			server.destroy();
			server.waitFor();
		}
	}

	@Test
	@Order(4)
	void aStartWithTheSiteDownShowsTheDownloadErrorWhoseCheckboxTurnsTheLookUpOff() throws Exception {
		site.destroy();
		site.waitFor();
		new Environment();
		Dialog error = waitForDialog("Download Error", 10000);
		assertNotNull(error);
		onEdt(() -> {
			AbstractButton always = button(error, "");
			assertTrue(always.isSelected());
			always.doClick();
			button(error, "Ok").doClick();
		});
		assertFalse(UserPreferences.getLiveFirmwareUpdateIsEnabled());
	}

	/**
	 * The module's flash (the configuration's 15 sectors) holds the data of the .mcs in the site's
	 * zip from its start, and the downloaded and unzipped files are gone from the work directory.
	 */
	static void assertFlashHoldsTheSitesFirmware(int module) throws Exception {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try (ZipFile zip = new ZipFile(new File(siteDir, "download/com1502-A_012.zip"))) {
			for (String record : new String(zip.getInputStream(zip.getEntry("com1502-A_012.mcs")).readAllBytes()).split("\r\n"))
				if (record.startsWith("00", 7))
					data.write(HexFormat.of().parseHex(record.substring(9, record.length() - 2)));
		}
		byte[] expected = new byte[15 * 65536];
		Arrays.fill(expected, (byte) 0xFF);
		System.arraycopy(data.toByteArray(), 0, expected, 0, data.size());
		assertArrayEquals(expected, Files.readAllBytes(new File(flashDir, module + "_COM1502.bin").toPath()));
		assertEquals("[]", Arrays.toString(new File(env.workDir).list((dir, name) -> name.endsWith(".zip") || name.endsWith(".mcs"))));
	}
}
