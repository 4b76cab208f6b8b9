package velnotor;

/**
 * The spec sheet of a module: its file name, and how many characters of the key (block ID, option
 * and revision) decide which spec sheet it is.
 */
class SpecSheetParameters {
	public String specSheetFileName;
	public int noOfCharsToCompare;

	public SpecSheetParameters(String specSheetFileName_in, int noOfCharsToCompare_in) {
		specSheetFileName = specSheetFileName_in;
		noOfCharsToCompare = noOfCharsToCompare_in;
	}
}
