/*
 * Builds the shared application context: it picks a work directory from the operating system name,
 * then creates the main services in a fixed order and publishes itself through the static env
 * fields of the dialog and LiveUpdate.
 */
package velnotor;

import java.io.File;

public class Environment
{
	public Comms comms = null;
    public UserPreferences userPreferences = null;
    public MainFrame mainFrame = null;
    public WebSite webSite = null;
    public ProgramFPGA programFPGA = null;
	public SelfCheck selfCheck = null;     
    public String os;
    public String workDir;
    
    public Environment()
    {
    	os = System.getProperty("os.name").toLowerCase();
        // Every Windows variant gets the same folder under APPDATA; any other system uses the
        // user's home directory.
        if (os.indexOf("windows xp") >= 0)
        {
        	workDir = System.getenv("APPDATA") + File.separator + "VelnoTor Control Center";
        }
        else if (os.indexOf("windows 7") >= 0)
        {
        	workDir = System.getenv("APPDATA") + File.separator + "VelnoTor Control Center";
        }
        else if (os.indexOf("win") >= 0)
        {
        	workDir = System.getenv("APPDATA") + File.separator + "VelnoTor Control Center";
        }
        else
        {
        	// Everything else, try a Linux/Unix style default.
        	workDir = System.getProperty("user.home") + File.separator + "VelnoTor Control Center";
        }
		// Preferences are loaded before the web, programmer and frame objects are built.
		selfCheck = new SelfCheck(this);	
		selfCheck.check0();
		userPreferences = new UserPreferences(this);
		userPreferences.loadUserpreferences();
		webSite = new WebSite(this);
        programFPGA = new ProgramFPGA(this);
        mainFrame = new MainFrame(this);
        // Set only after MainFrame exists, because the dialog constructor reads env.mainFrame.
        ConfigurationFileLoadDialog.env = this;
        LiveUpdate.env = this;
        comms = new Comms(this);
    }
}
