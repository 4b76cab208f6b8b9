package velnotor;

import java.io.File;

/**
 * Checks made at start-up, before anything else is read from or written to the work directory.
 */
public class SelfCheck {
	private Environment env = null;


	public SelfCheck(Environment env_in) {
		env = env_in;
	}

	/**
	 * Makes sure the work directory env.workDir exists, creating it with its parents if needed.
	 * UserPreferences reads and writes VelnoTor.ini there, and the firmware archives are unzipped
	 * there. A failure is only printed: the preferences then fall back to their defaults.
	 */
	public void check0() {
		File workDir = new File(env.workDir);
		if (!workDir.isDirectory() && !workDir.mkdirs()) {
			System.out.println("Unable to create the work directory " + env.workDir);
		}
	}

}
