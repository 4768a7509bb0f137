/*
 * Prints diagnostic messages, such as failed image loads and save errors, to standard output.
 */
package sk.minotra.bublexmania2;

final class Debug {

	static void trace(String s) {
		System.out.println(s);
	}
}
