/*
 * Program entry point: creates an Environment and does nothing more.
 */
package velnotor;

public class MainClass {

	public static void main(String[] args) {
		
		Environment env = new Environment();

	}

}
