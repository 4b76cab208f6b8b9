package velnotor;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of detected modules in the main window. treeNodeArray[i] is the module object of the
 * block at address i+1; a block plugged into another block's port shows under that block.
 */
class SetupTree {
	public static VelnoTor_Module[] treeNodeArray = new VelnoTor_Module[0];
	private static DefaultMutableTreeNode[] nodeArray = new DefaultMutableTreeNode[0];
	private static DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Computer");
	private static DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
	public static JTree jTree = new JTree(treeModel);

	public static void clearTreeNodes() {
		treeNodeArray = new VelnoTor_Module[0];
		nodeArray = new DefaultMutableTreeNode[0];
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				rootNode.removeAllChildren();
				treeModel.reload();
			}
		});
	}

	/**
	 * Makes a module object and a tree node for every block in SetupInformation. The parent of a
	 * block is the address in the last record of its path, e.g. "001MFW2;" gives block 1.
	 */
	public static void buildTree() {
		int noOfBlocks = SetupInformation.getNoOfBlocks();
		final VelnoTor_Module[] modules = new VelnoTor_Module[noOfBlocks];
		final DefaultMutableTreeNode[] nodes = new DefaultMutableTreeNode[noOfBlocks];
		final DefaultMutableTreeNode[] parents = new DefaultMutableTreeNode[noOfBlocks];
		for (int i = 0; i < noOfBlocks; i++) {
			modules[i] = VelnoTor_Module.createModule(SetupInformation.getBlockID(i + 1), SetupInformation.getRevison(i + 1),
					SetupInformation.getOption(i + 1), SetupInformation.getResponseCameFromPort(i + 1));
			nodes[i] = new DefaultMutableTreeNode(modules[i].blockID + " " + modules[i].velnoTorDescriptiveName);
			String path = SetupInformation.getPath(i + 1);
			parents[i] = path.length() == 0 ? rootNode
					: nodes[Integer.parseInt(path.substring(path.length() - 8, path.length() - 5)) - 1];
		}
		treeNodeArray = modules;
		nodeArray = nodes;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				rootNode.removeAllChildren();
				for (int i = 0; i < nodes.length; i++)
					parents[i].add(nodes[i]);
				treeModel.reload();
				for (int i = 0; i < jTree.getRowCount(); i++)
					jTree.expandRow(i);
			}
		});
	}

	/**
	 * @return the address of the selected block, 0 when no block is selected.
	 */
	public static int getAddressOfSelectedNode() {
		TreePath selectionPath = jTree.getSelectionPath();
		if (selectionPath != null) {
			for (int i = 0; i < nodeArray.length; i++) {
				if (nodeArray[i] == selectionPath.getLastPathComponent())
					return i + 1;
			}
		}
		return 0;
	}
}
