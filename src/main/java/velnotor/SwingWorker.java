package velnotor;

import javax.swing.SwingUtilities;

/**
 * Runs a lengthy job off the event-dispatch thread, in the pre-Java-6 style: subclass it,
 * put the job in construct(), optionally the follow-up in finished(), then call start().
 * This is not javax.swing.SwingWorker.
 */
public abstract class SwingWorker {
	private Thread thread;

	public SwingWorker() {
		thread = new Thread(new Runnable() {
			public void run() {
				try {
					construct();
				} finally {
					// finished() runs even when construct() throws, so flags such as
					// MainFrame.aButtonIsAlreadyPressed are always cleared.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							finished();
						}
					});
				}
			}
		});
	}

	/**
	 * The lengthy job. It runs on the worker thread, so it must not touch Swing components
	 * directly.
	 */
	public abstract Object construct();

	/**
	 * Runs on the event-dispatch thread after construct() has returned. Does nothing unless
	 * overridden.
	 */
	public void finished() {
	}

	/**
	 * Starts the worker thread, which calls construct().
	 */
	public void start() {
		thread.start();
	}

}
