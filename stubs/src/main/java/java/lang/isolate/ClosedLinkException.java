/*
 * Stand-in for the host VM's isolate API: thrown for a link whose receiver has ended.
 */
package java.lang.isolate;

public class ClosedLinkException extends java.io.IOException {
	public ClosedLinkException(String s) {
		super(s);
	}
}
