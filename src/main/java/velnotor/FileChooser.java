package velnotor;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A file chooser that lists only files with the given extensions, one filter per extension, with
 * the first filter selected. There is no "All files" filter.
 */
public class FileChooser extends JFileChooser {

	/**
	 * @param extensions  The extensions without the dot, e.g. {"mcs", "bin"}.
	 * @param descriptions  One description per extension, e.g. {"PROM files", "binary files"}.
	 * @param approveButtonText  The text of the approve button, e.g. "Select".
	 */
	public FileChooser(String[] extensions, String[] descriptions, String approveButtonText) {
		super();
		setAcceptAllFileFilterUsed(false);
		for (int i = 0; i < extensions.length; i++) {
			addChoosableFileFilter(new FileNameExtensionFilter(descriptions[i] + " (*." + extensions[i] + ")", extensions[i]));
		}
		// addChoosableFileFilter selects the filter added last; the first one is the default.
		if (extensions.length > 0) {
			setFileFilter(getChoosableFileFilters()[0]);
		}
		setApproveButtonText(approveButtonText);
	}

}
