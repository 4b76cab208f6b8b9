/*
 * Holds every persisted preference in one static Variables object, which loadUserpreferences reads
 * from a serialized file in env.workDir and saveUserpreferences writes back. The static getters
 * and setters read and write fields of that object, so loadUserpreferences must run once on an
 * instance before any accessor is used; until then variables is null and every accessor throws a
 * NullPointerException. The connection setters also show the new value in the main frame's status
 * panel through the static env. Scope plot settings are kept per module key in an array that only
 * grows: callers first get an index from getIndexForFastComScopeUserPrefRetrieval, then pass it,
 * and for per-trace values a trace number from 1 to 4, to the getComScope and setComScope
 * accessors. Spec sheet paths are a two-column table keyed by a prefix of the module string.
 */
package velnotor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** This class is used to store the user's preferences. The user preferences may be loaded
 *  from the file on disk or to save the preferences to the file on disk. While the
 *  VelnoTorGUI is running, all inquiries of the user preferences are made using this class.
 */

class UserPreferences implements java.io.Serializable{
  /**
   * Set by the constructor and read by loadUserpreferences and saveUserpreferences for the working
   * directory, and by the connection setters for the status panel. Because it is static, each new
   * instance replaces the value for the whole class.
   */
  public static Environment   env = null;
  /**
   * The single store behind every accessor. loadUserpreferences replaces it as a whole, either
   * with the object read from the file or with fresh defaults.
   */
  private static Variables variables;

  /**
   * Only records the environment. Nothing is loaded here, so loadUserpreferences still has to be
   * called before any static accessor.
   */
  public UserPreferences(Environment env_in){
    env = env_in;
  }// end of constructor

  /**
   * The getter returns the stored Dimension object itself rather than a copy, so changing it in
   * place changes the saved preference. The default is 400 by 300, with the frame located at 0,0.
   */
  public static Dimension getMainFrameDimension(){return(variables.mainFrameDimension);}
  public static void setMainFrameDimension(Dimension newValue){variables.mainFrameDimension=newValue;}

  public static Point getMainFrameLocation(){return(variables.mainFrameLocation);}
  public static void setMainFrameLocation(Point newValue){variables.mainFrameLocation=newValue;}

  public static String getIPAddress(){return(variables.IPAddress);}
  public static void setIPAddress(String newValue){
    variables.IPAddress = newValue;
    // Pushes the new value to the status panel. This setter, like the other connection setters,
    // therefore needs env, env.mainFrame and its statusPanel to exist already.
    env.mainFrame.statusPanel.setTextLabel1(newValue);
  }




  public static int getPortNumber(){return(variables.portNumber);}

  /**
   * The value is upper-cased again on read, so a lower-case value from a loaded file is still
   * returned in upper case. For example, the default "com1" comes back as "COM1".
   */
  public static String getComPort(){return(variables.comPort.toUpperCase());}
  public static void setComPort(String newValue){
    // Stores and displays the value in upper case. A null newValue throws a NullPointerException
    // at toUpperCase before anything is stored.
    variables.comPort = newValue.toUpperCase();
    env.mainFrame.statusPanel.setTextLabel1(newValue.toUpperCase());
  }

  /**
   * The default comes from the field initializer in Variables. Like the card bus and sim setters,
   * the setter below stores the value unchanged and echoes it to the status panel.
   */
  public static String getUSB(){return(variables.uSB);}
  public static void setUSB(String newValue){
    variables.uSB = newValue;
    env.mainFrame.statusPanel.setTextLabel1(newValue);
  }

  public static String getCardBus(){return(variables.cardBus);}
  public static void setCardBus(String newValue){
    variables.cardBus = newValue;
    env.mainFrame.statusPanel.setTextLabel1(newValue);
  }

  /**
   * The Variables constructor never sets commSim, so this returns null until setCommSim runs or a
   * file that holds a value is loaded.
   */
  public static String getCommSim(){return(variables.commSim);}
  public static void setCommSim(String newValue){
    variables.commSim = newValue;
    env.mainFrame.statusPanel.setTextLabel1(newValue);
  }

  /**
   * Five independent flags. The defaults select only the com port, but setting one flag does not
   * clear the others.
   */
  public static boolean getComPortIsSelectedByDefault(){return(variables.comPortIsSelected);}
  public static boolean getTCPIPIsSelectedByDefault(){return(variables.tCPIPIsSelected);}
  public static boolean getUSBIsSelectedByDefault(){return(variables.uSBIsSelected);}
  public static boolean getCardBusIsSelectedByDefault(){return(variables.cardBusIsSelected);}
  public static boolean getCommSimIsSelectedByDefault(){return(variables.commSimIsSelected);}
  public static void setComPortIsSelectedByDefault(boolean newValue){variables.comPortIsSelected=newValue;}
  public static void setTCPIPIsSelectedByDefault(boolean newValue){variables.tCPIPIsSelected=newValue;}
  public static void setUSBIsSelectedByDefault(boolean newValue){variables.uSBIsSelected=newValue;}
  public static void setCardBusIsSelectedByDefault(boolean newValue){variables.cardBusIsSelected=newValue;}
  public static void setCommSimIsSelectedByDefault(boolean newValue){variables.commSimIsSelected=newValue;}




  /**
   * The Variables constructor sets every chooser directory here to an empty string, not null.
   */
  public static String getDefaultConfigDir(){return(variables.defaultConfigDir);}
  public static void setDefaultConfigDir(String newValue){variables.defaultConfigDir = newValue;}

  public static String getExportFileChooserDefaultDir(){return(variables.exportFileChooserDefaultDir);}
  public static void setExportFileChooserDefaultDir(String newValue){variables.exportFileChooserDefaultDir = newValue;}

  public static String getImportFileChooserDefaultDir(){return(variables.importFileChooserDefaultDir);}
  public static void setImportFileChooserDefaultDir(String newValue){variables.importFileChooserDefaultDir = newValue;}

  public static String getConfigurationFileChooserDefaultDir(){return(variables.configurationFileChooserDefaultDir);}
  public static void setConfigurationFileChooserDefaultDir(String newValue){variables.configurationFileChooserDefaultDir = newValue;}

  public static String getSpecSheetFileChooserDefaultDir(){return(variables.specSheetFileChooserDefaultDir);}
  public static void setSpecSheetFileChooserDefaultDir(String newValue){variables.specSheetFileChooserDefaultDir = newValue;}

  /**
   * Returns the stored table itself. Each row is {key, path}, where the key is the prefix built by
   * setSpecSheetFullPath. The table is null until the first call to setSpecSheetFullPath, unless a
   * loaded file already holds one.
   */
  public static String[][] getSpecSheetFullPath(){return(variables.specSheetFullPath);}

  /**
   * Defaults to false. The live firmware flag below defaults to true.
   */
  public static void setFrameIsMaximized(boolean newValue){variables.frameIsMaximized=newValue;}
  public static boolean getFrameIsMaximized(){return(variables.frameIsMaximized);}

  public static void setLiveFirmwareUpdateIsEnabled(boolean newValue){variables.liveFirmwareUpdateIsEnabled=newValue;}
  public static boolean getLiveFirmwareUpdateIsEnabled(){return(variables.liveFirmwareUpdateIsEnabled);}




/**
 * Keys the path on the first noOfCharsToCompare characters of moduleIDandOptionAndRev. It replaces
 * the path of a row whose key matches case-insensitively, or appends a new row. The string must be
 * at least noOfCharsToCompare long, or substring throws a StringIndexOutOfBoundsException.
 * Example: "ABC12X" with 4 gives the key "ABC1", which overwrites an existing "abc1" row.
 */
public static void setSpecSheetFullPath(String moduleIDandOptionAndRev, int noOfCharsToCompare, String path){
  if (variables.specSheetFullPath != null){
    int i;
    // Stops at the first matching row. After a break, i is less than the length, which is what the
    // check below tests to skip the append.
    for (i=0;i<variables.specSheetFullPath.length; i++){
      if (variables.specSheetFullPath[i][0].equalsIgnoreCase(moduleIDandOptionAndRev.substring(0,noOfCharsToCompare))){
        variables.specSheetFullPath[i][1] = path;
        break;
      }
    }
    // i equals the length only when the loop finished without a match. In that case the table is
    // copied into an array one row longer, with the new key and path in the last row.
    if (i==variables.specSheetFullPath.length){
      String tempMatrix[][] = new String[variables.specSheetFullPath.length+1][2];
      int j, k;
      for(j=0;j<variables.specSheetFullPath.length; j++) for(k=0;k<2; k++) tempMatrix[j][k] = variables.specSheetFullPath[j][k];
      tempMatrix[tempMatrix.length-1][0] = moduleIDandOptionAndRev.substring(0,noOfCharsToCompare);
      tempMatrix[tempMatrix.length-1][1] = path;
      variables.specSheetFullPath = tempMatrix;
    }
  }
  else{
    // The first entry creates a one-row table. Later calls take the search-and-append path above.
    variables.specSheetFullPath = new String[1][2];
    variables.specSheetFullPath[0][0] = moduleIDandOptionAndRev.substring(0,noOfCharsToCompare);
    variables.specSheetFullPath[0][1] = path;
    return;
  }
}// end of setSpecSheetFullPath






  /**
   * Defaults to false. The divider location below defaults to a value derived from the default
   * frame width in the Variables constructor.
   */
  public static boolean getHyperTerminalOn(){return(variables.hyperTerminalOn);}
  public static void setHyperTerminalOn(boolean newValue){variables.hyperTerminalOn=newValue;}

  public static int getHyperTerminalDividerLocation(){return(variables.hyperTerminalDividerLocation);}
  public static void setHyperTerminalDividerLocation(int newValue){variables.hyperTerminalDividerLocation=newValue;}


  /**
   * Returns the array index of the scope settings for the module's key, creating default settings
   * on first use. Existing entries are never removed or reordered, so a returned index stays valid
   * until variables is replaced by loadUserpreferences. Callers can keep the index and skip this
   * search on later accesses.
   */
  public static int getIndexForFastComScopeUserPrefRetrieval(String velnoTorModuleIDandOption){
    VelnoTorParameters velnoTorParameter=ImportantConstants.getVelnoTorParameters(velnoTorModuleIDandOption);
    int i;
    boolean PRINT_OUT_DEBUG_MESSAGES = false;
    // With no entries yet, a one-element array is created, and the new entry's index is 0.
    if (variables.comScopeUserPreferences == null){
      variables.comScopeUserPreferences = new ComScopeUserPreferences[1];
      // New entries are made through the Variables instance because ComScopeUserPreferences is an
      // inner class and needs an enclosing UserPreferences instance, which these static methods do
      // not have.
      variables.comScopeUserPreferences[0] = variables.getAnewComScopeUserPreference(velnoTorModuleIDandOption);
      return(0);
    }

    for (i=0;i<variables.comScopeUserPreferences.length; i++){
      // The stored key was taken from the same ImportantConstants lookup when the entry was
      // created. So any two module strings with the same minimumCharsThatMatters share one entry,
      // compared without regard to case.
      if (variables.comScopeUserPreferences[i].velnoTorModuleIDandOptionMinimumCharsThatMatters.equalsIgnoreCase(velnoTorParameter.minimumCharsThatMatters)){
        return(i);
      }
    }

    // The search ended without a match, so i equals the old length, and the new array has room for
    // exactly one more entry.
    ComScopeUserPreferences tempComScopeUserPreferences[] = new ComScopeUserPreferences[i+1];
    for (i=0; i<variables.comScopeUserPreferences.length; i++){
      tempComScopeUserPreferences[i] = variables.comScopeUserPreferences[i];
    }
    // After the copy loop, i is again the old length, so the new entry goes in the last slot. For
    // example, with 2 entries and no match, the array grows to 3 and index 2 is returned.
    tempComScopeUserPreferences[i] = variables.getAnewComScopeUserPreference(velnoTorModuleIDandOption);
    variables.comScopeUserPreferences = tempComScopeUserPreferences;

    // The local flag is fixed to false, so this dump of every entry and its four traces runs only
    // if the flag above is edited.
    if (PRINT_OUT_DEBUG_MESSAGES){
      for (int j=0; j<variables.comScopeUserPreferences.length; j++){
        System.out.println("cbid and opt: "+variables.comScopeUserPreferences[j].velnoTorModuleIDandOptionMinimumCharsThatMatters);
        for (int k=1; k<=4; k++){
          System.out.println("k: "+k);
          System.out.println("  isVisible: "+variables.comScopeUserPreferences[j].comScopeTraceUserPreferences[k-1].isVisible);
          System.out.println("  plotFormat: "+variables.comScopeUserPreferences[j].comScopeTraceUserPreferences[k-1].plotFormat);
          System.out.println("  color: "+variables.comScopeUserPreferences[j].comScopeTraceUserPreferences[k-1].color);
          System.out.println("  triggerVisible: "+variables.comScopeUserPreferences[j].comScopeTraceUserPreferences[k-1].triggerVisible);
          System.out.println("  exportFileDefaultDir: "+variables.comScopeUserPreferences[j].comScopeTraceUserPreferences[k-1].exportFileDefaultDir);
        }// end of for k=1; k<=4
      }// end of for j=0; j<length
    }// end of if (PRINT_OUT_DEBUG_MESSAGES)

    // i is the index of the entry just appended.
    return(i);
  }// end of getIndexForFastComScopeUserPrefRetrieval


  /**
   * The index must come from getIndexForFastComScopeUserPrefRetrieval. traceNumber is 1-based, and
   * the nested class maps it to array slot traceNumber-1.
   */
  public static boolean getComScopeIsVisible(int indexForFastComScopeUserPrefRetrieval, int traceNumber){
    return(variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].getIsVisible(traceNumber));
  }
  public static void setComScopeIsVisible(int indexForFastComScopeUserPrefRetrieval, int traceNumber, boolean newValue){
    variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].setIsVisible(traceNumber, newValue);
  }
//----------------------------
  public static String getComScopePlotFormat(int indexForFastComScopeUserPrefRetrieval, int traceNumber){
    return(variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].getPlotFormat(traceNumber));
  }
  public static void setComScopePlotFormat(int indexForFastComScopeUserPrefRetrieval, int traceNumber, String newValue){
    variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].setPlotFormat(traceNumber, newValue);
  }
//----------------------------
  public static String getComScopePlotStyle(int indexForFastComScopeUserPrefRetrieval, int traceNumber){
    return(variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].getPlotStyle(traceNumber));
  }
  public static void setComScopePlotStyle(int indexForFastComScopeUserPrefRetrieval, int traceNumber, String newValue){
    variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].setPlotStyle(traceNumber, newValue);
  }
//----------------------------
  public static Color getComScopeColor(int indexForFastComScopeUserPrefRetrieval, int traceNumber){
    return(variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].getColor(traceNumber));
  }
  public static void setComScopeColor(int indexForFastComScopeUserPrefRetrieval, int traceNumber, Color newValue){
    variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].setColor(traceNumber, newValue);
  }
//----------------------------
  public static boolean getComScopeTriggerVisible(int indexForFastComScopeUserPrefRetrieval, int traceNumber){
    return(variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].getTriggerVisible(traceNumber));
  }
  public static void setComScopeTriggerVisible(int indexForFastComScopeUserPrefRetrieval, int traceNumber, boolean newValue){
    variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].setTriggerVisible(traceNumber, newValue);
  }
//----------------------------
  public static String getComScopeExportFileDefaultDir(int indexForFastComScopeUserPrefRetrieval, int traceNumber){
    return(variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].getExportFileDefaultDir(traceNumber));
  }
  public static void setComScopeExportFileDefaultDir(int indexForFastComScopeUserPrefRetrieval, int traceNumber, String newValue){
    variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].setExportFileDefaultDir(traceNumber, newValue);
  }
//----------------------------
  public static int getComScopeTraceSelectedByDefault(int indexForFastComScopeUserPrefRetrieval){
    // From here the accessors take no trace number; each value applies to the module entry as a
    // whole, and the default trace is 1.
    return(variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].traceSelectedByDefault);
  }
  public static void setComScopeTraceSelectedByDefault(int indexForFastComScopeUserPrefRetrieval, int newValue){
    variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].traceSelectedByDefault = newValue;
  }
//----------------------------
  public static Dimension getComScopePlotDialogDimension(int indexForFastComScopeUserPrefRetrieval){
    return(variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].plotDialogDimension);
  }
  public static void setComScopePlotDialogDimension(int indexForFastComScopeUserPrefRetrieval, Dimension newValue){
    variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].plotDialogDimension = newValue;
  }
//----------------------------
  public static Point getComScopePlotDialogLocation(int indexForFastComScopeUserPrefRetrieval){
    return(variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].plotDialogLocation);
  }
  public static void setComScopePlotDialogLocation(int indexForFastComScopeUserPrefRetrieval, Point newValue){
    variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].plotDialogLocation = newValue;
  }
//----------------------------
  public static String getComScopeTriggerFormat(int indexForFastComScopeUserPrefRetrieval){
    return(variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].triggerFormat);
  }
  public static void setComScopeTriggerFormat(int indexForFastComScopeUserPrefRetrieval, String newValue){
    variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].triggerFormat = newValue;
  }
//----------------------------
  public static boolean getComScopeAutoScalePlot(int indexForFastComScopeUserPrefRetrieval){
    return(variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].autoScalePlot);
  }
  public static void setComScopeAutoScalePlot(int indexForFastComScopeUserPrefRetrieval, boolean newValue){
    variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].autoScalePlot = newValue;
  }
//----------------------------
  public static int getComScopeXMin(int indexForFastComScopeUserPrefRetrieval){
    // The axis limits default to 0..512 for x and 0..256 for y in each new entry, with
    // auto-scaling on.
    return(variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].xMin);
  }
  public static void setComScopeXMin(int indexForFastComScopeUserPrefRetrieval, int newValue){
    variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].xMin = newValue;
  }
//----------------------------
  public static int getComScopeXMax(int indexForFastComScopeUserPrefRetrieval){
    return(variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].xMax);
  }
  public static void setComScopeXMax(int indexForFastComScopeUserPrefRetrieval, int newValue){
    variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].xMax = newValue;
  }
//----------------------------
  public static int getComScopeYMin(int indexForFastComScopeUserPrefRetrieval){
    return(variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].yMin);
  }
  public static void setComScopeYMin(int indexForFastComScopeUserPrefRetrieval, int newValue){
    variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].yMin = newValue;
  }
//----------------------------
  public static int getComScopeYMax(int indexForFastComScopeUserPrefRetrieval){
    return(variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].yMax);
  }
  public static void setComScopeYMax(int indexForFastComScopeUserPrefRetrieval, int newValue){
    variables.comScopeUserPreferences[indexForFastComScopeUserPrefRetrieval].yMax = newValue;
  }
//----------------------------

  public static String getPGdefaultUploadFileDir(){return(variables.pgDefaultUploadFileDir);}
  /**
   * The pg flags default to true in the Variables constructor, and the directory defaults to an
   * empty string.
   */
  public static void setPGdefaultUploadFileDir(String newValue){variables.pgDefaultUploadFileDir = newValue;}

  public static boolean getPGstartUploadAddressHex(){return(variables.pgStartUploadAddressHex);}
  public static void setPGstartUploadAddressHex(boolean newValue){variables.pgStartUploadAddressHex=newValue;}

  public static boolean getPGuploadWindowLengthHex(){return(variables.pgUploadWindowLengthHex);}
  public static void setPGuploadWindowLengthHex(boolean newValue){variables.pgUploadWindowLengthHex=newValue;}

  public static boolean getPGstartDownloadAddressHex(){return(variables.pgStartDownloadAddressHex);}
  public static void setPGstartDownloadAddressHex(boolean newValue){variables.pgStartDownloadAddressHex=newValue;}

  public static boolean getPGdownloadWindowLengthHex(){return(variables.pgDownloadWindowLengthHex);}
  public static void setPGdownloadWindowLengthHex(boolean newValue){variables.pgDownloadWindowLengthHex=newValue;}

  public static boolean getPGuploadFileLengthIsPreferred(){return(variables.pgUploadFileLengthIsPreferred);}
  public static void setPGuploadFileLengthIsPreferred(boolean newValue){variables.pgUploadFileLengthIsPreferred=newValue;}

  public static boolean getPGuploadFileDecimalIsPreferred(){return(variables.pgUploadFileDecimalIsPreferred);}
  public static void setPGuploadFileDecimalIsPreferred(boolean newValue){variables.pgUploadFileDecimalIsPreferred=newValue;}



  /**
   * Every la flag defaults to true except laDownloadFileDecimalIsPreferred, which defaults to
   * false. Note that the getter and setter for the gain flag differ in letter case.
   */
  public static String getLAdefaultDownloadFileDir(){return(variables.laDefaultDownloadFileDir);}
  public static void setLAdefaultDownloadFileDir(String newValue){variables.laDefaultDownloadFileDir = newValue;}

  public static boolean getLAstartUploadAddressHex(){return(variables.laStartUploadAddressHex);}
  public static void setLAstartUploadAddressHex(boolean newValue){variables.laStartUploadAddressHex=newValue;}

  public static boolean getLAuploadWindowLengthHex(){return(variables.laUploadWindowLengthHex);}
  public static void setLAuploadWindowLengthHex(boolean newValue){variables.laUploadWindowLengthHex=newValue;}

  public static boolean getLAstartDownloadAddressHex(){return(variables.laStartDownloadAddressHex);}
  public static void setLAstartDownloadAddressHex(boolean newValue){variables.laStartDownloadAddressHex=newValue;}

  public static boolean getLAdownloadWindowLengthHex(){return(variables.laDownloadWindowLengthHex);}
  public static void setLAdownloadWindowLengthHex(boolean newValue){variables.laDownloadWindowLengthHex=newValue;}

  public static boolean getLAdownloadFileDecimalIsPreferred(){return(variables.laDownloadFileDecimalIsPreferred);}
  public static void setLAdownloadFileDecimalIsPreferred(boolean newValue){variables.laDownloadFileDecimalIsPreferred=newValue;}

  public static boolean getLAAgcGainInHexIsPreferred(){return(variables.laAgcGainInHexIsPreferred);}
  public static void setLAagcGainInHexIsPreferred(boolean newValue){variables.laAgcGainInHexIsPreferred=newValue;}


  /**
   * The constructor leaves this directory and the decimal flags below unset, so they start as null
   * and false.
   */
  public static String getdefaultUploadFileDir(){return(variables.defaultUploadFileDir);}
  public static void setdefaultUploadFileDir(String newValue){variables.defaultUploadFileDir = newValue;}

  public static void setuploadStartAddressIsDecimal(boolean newValue){variables.uploadStartAddressIsDecimal=newValue;}
  public static boolean getuploadStartAddressIsDecimal(){return(variables.uploadStartAddressIsDecimal);}

  public static void setuploadWindowLengthIsDecimal(boolean newValue){variables.uploadWindowLengthIsDecimal=newValue;}
  public static boolean getuploadWindowLengthIsDecimal(){return(variables.uploadWindowLengthIsDecimal);}


  /**
   * The download directory and flags start as null and false, as for upload.
   */
  public static String getdefaultDownloadFileDir(){return(variables.defaultDownloadFileDir);}
  public static void setdefaultDownloadFileDir(String newValue){variables.defaultDownloadFileDir = newValue;}

  public static void setdownloadStartAddressIsDecimal(boolean newValue){variables.downloadStartAddressIsDecimal=newValue;}
  public static boolean getdownloadStartAddressIsDecimal(){return(variables.downloadStartAddressIsDecimal);}

  public static void setdownloadWindowLengthIsDecimal(boolean newValue){variables.downloadWindowLengthIsDecimal=newValue;}
  public static boolean getdownloadWindowLengthIsDecimal(){return(variables.downloadWindowLengthIsDecimal);}

  /**
   * Both flags start false because the constructor does not set them.
   */
  public static void setMatlabCompatibleInfile(boolean newValue){variables.matlabCompatibleInfile=newValue;}
  public static boolean getMatlabCompatibleInfile(){return(variables.matlabCompatibleInfile);}

  public static void setMatlabCompatibleOutfile(boolean newValue){variables.matlabCompatibleOutfile=newValue;}
  public static boolean getMatlabCompatibleOutfile(){return(variables.matlabCompatibleOutfile);}


  /**
   * Any failure, such as a missing file, an unreadable stream, a class mismatch or a wrong type
   * from the cast, leaves variables holding fresh defaults instead. The method never throws.
   */
  public void loadUserpreferences(){
    FileInputStream fileIn = null;
    try{
      // The file sits directly in env.workDir, so env must have been set by the constructor first.
      fileIn = new FileInputStream(env.workDir+File.separator+"VelnoTor.ini");
      ObjectInputStream in = new ObjectInputStream(fileIn);
      // Reads the whole object graph, including the spec sheet table and every scope entry, in one
      // step.
      variables = (Variables) in.readObject();
    }
    catch(Exception e){
      variables = new Variables();
      System.out.println("Unable to load the user preferences");
    }
    finally{
      // Closing the file stream also releases the object stream built on it. Errors on close are
      // ignored.
      try{ if (fileIn != null) fileIn.close(); } catch(Exception e){}
    }
  }// end of loadUserpreferences

  /**
   * Writes the current variables object to the same file that loadUserpreferences reads. Failures
   * are caught and only printed, so callers receive no error.
   */
  public void saveUserpreferences(){
    try{
      // Opening the stream empties an existing VelnoTor.ini straight away. If writing then fails,
      // the message is only printed, and the values in memory stay as they were.
      FileOutputStream prefFile = new FileOutputStream(env.workDir+File.separator+"VelnoTor.ini");
      ObjectOutputStream out = new ObjectOutputStream(prefFile);
      // The write holds everything stored by the static setters, and nothing else.
      out.writeObject(variables);
    }
    catch(Exception e){
      System.out.println("The user preferences could not be saved");
    }
  }// end of saveUserpreferences


  /**
   * No serialVersionUID is declared, so adding, removing or retyping a field here or in the nested
   * preference classes changes the computed one. An existing VelnoTor.ini then fails to load, and
   * every preference falls back to the defaults below. As an inner class it is written together
   * with its enclosing UserPreferences instance, whose fields are all static and so are not
   * stored.
   */
  private class Variables implements java.io.Serializable{
    /**
     * Field initializers run before the constructor body, so mainFrameDimension is already 400 by
     * 300 when the constructor computes the divider location from it.
     */
    private Dimension mainFrameDimension = new Dimension(400, 300);
    private Point mainFrameLocation = new Point(0,0);
    private String IPAddress = "172.16.1.128";
    /**
     * Set in the constructor to "com1". It is returned in upper case by getComPort.
     */
    private String comPort;
    private String uSB = "velnotor_usb_0";
    private String cardBus = "velnotor_cardbus_0";
    /**
     * Left null by the constructor, unlike the USB and card bus defaults.
     */
    private String commSim;
    private boolean comPortIsSelected;
    private boolean tCPIPIsSelected;
    private boolean uSBIsSelected;
    private boolean cardBusIsSelected;
    private boolean commSimIsSelected;
    private int portNumber;
    private String defaultConfigDir;
    private String exportFileChooserDefaultDir;
    private String importFileChooserDefaultDir;
    private String configurationFileChooserDefaultDir;
    private String specSheetFileChooserDefaultDir;
    /**
     * Null until the first spec sheet path is set; then it grows by one row for each new key.
     */
    private String specSheetFullPath[][];
    private boolean frameIsMaximized;
    private boolean liveFirmwareUpdateIsEnabled;
    private boolean hyperTerminalOn;
    private int hyperTerminalDividerLocation;
    /**
     * Null until getIndexForFastComScopeUserPrefRetrieval creates the first entry. Index positions
     * in it are what callers keep.
     */
    private ComScopeUserPreferences comScopeUserPreferences[];
    private String defaultUploadFileDir;
    private boolean uploadStartAddressIsDecimal;
    private boolean uploadWindowLengthIsDecimal;
    private String defaultDownloadFileDir;
    private boolean downloadStartAddressIsDecimal;
    private boolean downloadWindowLengthIsDecimal;
    private boolean matlabCompatibleInfile;
    private boolean matlabCompatibleOutfile;
    private String pgDefaultUploadFileDir;
    private boolean pgStartUploadAddressHex;
    private boolean pgUploadWindowLengthHex;
    private boolean pgStartDownloadAddressHex;
    private boolean pgDownloadWindowLengthHex;
    private boolean pgUploadFileLengthIsPreferred;
    private boolean pgUploadFileDecimalIsPreferred;
    private String laDefaultDownloadFileDir;
    private boolean laStartUploadAddressHex;
    private boolean laUploadWindowLengthHex;
    private boolean laStartDownloadAddressHex;
    private boolean laDownloadWindowLengthHex;
    private boolean laDownloadFileDecimalIsPreferred;
    private boolean laAgcGainInHexIsPreferred;

    /**
     * Used only when no file could be read, so these assignments are the effective defaults.
     * Fields not named here keep their initializers or Java's default values.
     */
    Variables(){
      comPort = "com1";
      comPortIsSelected = true;
      tCPIPIsSelected = false;
      uSBIsSelected = false;
      cardBusIsSelected = false;
      commSimIsSelected = false;
      portNumber = 1028;
      defaultConfigDir = "";
      exportFileChooserDefaultDir = "";
      importFileChooserDefaultDir = "";
      configurationFileChooserDefaultDir = "";
      specSheetFileChooserDefaultDir = "";
      specSheetFullPath = null;
      frameIsMaximized = false;
      liveFirmwareUpdateIsEnabled = true;
      hyperTerminalOn = false;
      // With the default width of 400: 400/2-7 = 193.0, which rounds to 193.
      hyperTerminalDividerLocation = Math.round((float) mainFrameDimension.getWidth()/2-7);
      comScopeUserPreferences = null;
      pgDefaultUploadFileDir = "";
      pgStartUploadAddressHex = true;
      pgUploadWindowLengthHex = true;
      pgStartDownloadAddressHex = true;
      pgDownloadWindowLengthHex = true;
      pgUploadFileLengthIsPreferred = true;
      pgUploadFileDecimalIsPreferred = true;
      laDefaultDownloadFileDir = "";
      laStartUploadAddressHex = true;
      laUploadWindowLengthHex = true;
      laStartDownloadAddressHex = true;
      laDownloadWindowLengthHex = true;
      laDownloadFileDecimalIsPreferred = false;
      laAgcGainInHexIsPreferred = true;
    }// end of constructor

    /**
     * The entry's key is the module's minimumCharsThatMatters. Only this key is stored, not the
     * full module string.
     */
    private ComScopeUserPreferences getAnewComScopeUserPreference(String velnoTorModuleIDandOption){
      VelnoTorParameters velnoTorParameter=ImportantConstants.getVelnoTorParameters(velnoTorModuleIDandOption);
      return (new ComScopeUserPreferences(velnoTorParameter.minimumCharsThatMatters));
    }

  }// end of class Variables


  /**
   * Holds one module key's plot settings: per-trace values in a four-element array, plus dialog
   * size, position, trigger format and axis limits shared by all traces.
   */
  private class ComScopeUserPreferences implements java.io.Serializable{
    private int traceSelectedByDefault = 1;
    private ComScopeTraceUserPreferences comScopeTraceUserPreferences[];
    private String velnoTorModuleIDandOptionMinimumCharsThatMatters = "";
    private Dimension plotDialogDimension = new Dimension(850, 370);
    /**
     * Centres the default dialog on the screen size measured when the entry is created. With a
     * 1920 by 1080 screen, it becomes (1920-850)/2 = 535 and (1080-370)/2 = 355. The stored point
     * is then kept as is when loaded, even on a different screen.
     */
    private Point plotDialogLocation =
      new Point((int)((Toolkit.getDefaultToolkit().getScreenSize().getWidth()-plotDialogDimension.getWidth())/2),
                (int)((Toolkit.getDefaultToolkit().getScreenSize().getHeight()-plotDialogDimension.getHeight())/2));
    private String triggerFormat = "8-bit Unsigned";
    private boolean autoScalePlot = true;
    private int xMin = 0;
    private int xMax = 512;
    private int yMin = 0;
    private int yMax = 256;

    /**
     * Creates traces with numbers 1 to 4, so slot i-1 holds trace i and each trace gets its fixed
     * default colour.
     */
    private ComScopeUserPreferences(String velnoTorModuleIDandOptionMinimumCharsThatMattersParam){
      velnoTorModuleIDandOptionMinimumCharsThatMatters = velnoTorModuleIDandOptionMinimumCharsThatMattersParam;
      comScopeTraceUserPreferences = new ComScopeTraceUserPreferences[4];
      for (int i=1;i<=4;i++) comScopeTraceUserPreferences[i-1] = new ComScopeTraceUserPreferences(i);
    }// end of constructor

//----------------------------
    private boolean getIsVisible(int traceNumber){
      // Trace numbers start at 1. A number outside 1 to 4 throws an
      // ArrayIndexOutOfBoundsException.
      return(comScopeTraceUserPreferences[traceNumber-1].isVisible);
    }
    private void setIsVisible(int traceNumber, boolean newValue){
      comScopeTraceUserPreferences[traceNumber-1].isVisible = newValue;
    }
//----------------------------
    private String getPlotFormat(int traceNumber){
      return(comScopeTraceUserPreferences[traceNumber-1].plotFormat);
    }
    private void setPlotFormat(int traceNumber, String newValue){
      comScopeTraceUserPreferences[traceNumber-1].plotFormat = newValue;
    }
//----------------------------
    private String getPlotStyle(int traceNumber){
      return(comScopeTraceUserPreferences[traceNumber-1].plotStyle);
    }
    private void setPlotStyle(int traceNumber, String newValue){
      comScopeTraceUserPreferences[traceNumber-1].plotStyle = newValue;
    }
//----------------------------
    private Color getColor(int traceNumber){
      return(comScopeTraceUserPreferences[traceNumber-1].color);
    }
    private void setColor(int traceNumber, Color newValue){
      comScopeTraceUserPreferences[traceNumber-1].color = newValue;
    }
//----------------------------
    private boolean getTriggerVisible(int traceNumber){
      return(comScopeTraceUserPreferences[traceNumber-1].triggerVisible);
    }
    private void setTriggerVisible(int traceNumber, boolean newValue){
      comScopeTraceUserPreferences[traceNumber-1].triggerVisible = newValue;
    }
//----------------------------
    private String getExportFileDefaultDir(int traceNumber){
      return(comScopeTraceUserPreferences[traceNumber-1].exportFileDefaultDir);
    }
    private void setExportFileDefaultDir(int traceNumber, String newValue){
      comScopeTraceUserPreferences[traceNumber-1].exportFileDefaultDir = newValue;
    }
//----------------------------

  }// end of class ComScopeUserPreferences



  /**
   * Per-trace values. Every trace starts visible with its trigger shown, "8-bit Unsigned" format,
   * "Small Dots" style and an empty export directory; only the colour differs.
   */
  private class ComScopeTraceUserPreferences implements java.io.Serializable{
    private boolean isVisible = true;
    private String plotFormat = "8-bit Unsigned";
    private String plotStyle = "Small Dots";
    private Color color;
    private boolean triggerVisible = true;
    private String exportFileDefaultDir = "";

    /**
     * Picks the colour from the trace number. The enclosing constructor only passes 1 to 4, so the
     * default branch is not reached from this class.
     */
    private ComScopeTraceUserPreferences(int traceNumber){
      switch (traceNumber){
        case 1:
          color = Color.BLUE;
          break;
        case 2:
          color = Color.RED;
          break;
        case 3:
          color = new Color(51, 153, 51);
          break;
        case 4:
          color = new Color(153, 51, 0);
          break;
        default:
          color = new Color(204, 51, 255);
          System.out.println("Only maximum of 4 traces are supported. Use more than 4 color at your own risk");
      }// end of switch
    }// end of constructor
  }// end of class ComScopeTraceUserPreferences
}// end of class UserPreferences
