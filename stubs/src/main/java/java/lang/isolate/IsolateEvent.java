/*
 * Stand-in for the host VM's isolate API: what happened to an isolate.
 */
package java.lang.isolate;

public final class IsolateEvent {
	public enum Type { TERMINATED }

	private final Type type;

	public Type getType() {
		return type;
	}

	public String toString() {
		return "IsolateEvent[" + type + "]";
	}

	IsolateEvent(Type type) {
		this.type = type;
	}
}
