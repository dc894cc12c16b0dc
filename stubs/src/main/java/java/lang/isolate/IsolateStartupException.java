/*
 * Stand-in for the host VM's isolate API: thrown for an isolate whose main class cannot be loaded.
 */
package java.lang.isolate;

public class IsolateStartupException extends Exception {
	public IsolateStartupException(String s) {
		super(s);
	}
}
