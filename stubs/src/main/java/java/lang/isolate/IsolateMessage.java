/*
 * Stand-in for the host VM's isolate API: one message, holding a link, a
 * string, a socket, a serializable object, a file output stream, an
 * isolate event or several messages. The objects are handed on as they are.
 */
package java.lang.isolate;

import java.io.FileOutputStream;
import java.io.Serializable;
import java.net.Socket;

public final class IsolateMessage {
	private final Object value;

	public static IsolateMessage newLinkMessage(Link l) {
		return new IsolateMessage(l);
	}

	public static IsolateMessage newStringMessage(String s) {
		return new IsolateMessage(s);
	}

	public static IsolateMessage newSocketMessage(Socket s) {
		return new IsolateMessage(s);
	}

	public static IsolateMessage newSerializableMessage(Serializable o) {
		return new IsolateMessage(o);
	}

	public static IsolateMessage newFileOutputStreamMessage(
		FileOutputStream f)
	{
		return new IsolateMessage(f);
	}

	public static IsolateMessage newCompositeMessage(IsolateMessage[] m) {
		return new IsolateMessage(m);
	}

	static IsolateMessage newIsolateEventMessage(IsolateEvent e) {
		return new IsolateMessage(e);
	}

	public Link getLink() {
		return (Link)value;
	}

	public String getString() {
		return (String)value;
	}

	public Socket getSocket() {
		return (Socket)value;
	}

	public IsolateMessage[] getComposite() {
		return (IsolateMessage[])value;
	}

	public IsolateEvent getIsolateEvent() {
		return (IsolateEvent)value;
	}

	/** Whether this message, or a part of it, is a socket. */
	boolean carriesSocket() {
		if(value instanceof IsolateMessage[]) {
			IsolateMessage[] parts = (IsolateMessage[])value;
			for(int i = 0; i < parts.length; i++)
				if(parts[i].carriesSocket())
					return true;
		}
		return value instanceof Socket;
	}

	private IsolateMessage(Object value) {
		this.value = value;
	}
}
