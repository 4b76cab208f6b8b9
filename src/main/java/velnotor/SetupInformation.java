package velnotor;

import java.util.ArrayList;

/**
 * What the detection (Sniff) found: the blocks in the order of their addresses (block 1 is the one
 * plugged into the computer) and, for each block after the first, the block and port it is plugged
 * into. A block's identification is the GMI reply "999" + block ID (e.g. COM1502) + option +
 * revision + the block's own port that faces the computer, e.g. "999COM1502AB1".
 */
class SetupInformation {
	private static ArrayList<String> identifications = new ArrayList<String>();
	private static ArrayList<String> paths = new ArrayList<String>();

	public static synchronized void clearSetup() {
		identifications.clear();
		paths.clear();
	}

	/**
	 * Records the next block from its GMI reply of 13 to 15 characters; it gets the next address.
	 */
	public static synchronized void addBlock(String responseFromBlock) {
		identifications.add(responseFromBlock);
		paths.add("");
	}

	/**
	 * Block newAddress is plugged into port "port" of block currentAddress: its path is the path
	 * of currentAddress followed by the record that opens that port, e.g. "001MFW2;".
	 */
	public static synchronized void setNeighbor(int currentAddress, int newAddress, int port) {
		paths.set(newAddress - 1, getPath(currentAddress) + MiscUsefulMethods.zeroPadNumber(currentAddress, 3) + "MFW" + port + ";");
	}

	/**
	 * The commands that make a block reachable, in 8-character records of which the first 7 are
	 * sent after "@"; "" for block 1.
	 */
	public static synchronized String getPath(int address) {
		return paths.get(address - 1);
	}

	public static synchronized String getBlockID(int address) {
		return identifications.get(address - 1).substring(3, 10);
	}

	public static synchronized String getOption(int address) {
		return identifications.get(address - 1).substring(10, 11);
	}

	public static synchronized String getRevison(int address) {
		return identifications.get(address - 1).substring(11, 12);
	}

	public static synchronized int getResponseCameFromPort(int address) {
		return identifications.get(address - 1).charAt(12) - '0';
	}

	public static synchronized int getNoOfBlocks() {
		return identifications.size();
	}

	public static int getNoOfBlocksInCurrentSetup() {
		return getNoOfBlocks();
	}
}
