/*
 * Stand-in for the host VM's isolate API: a one-way message channel into
 * an isolate. The real VM gives the receiver a descriptor of its own for a
 * socket that a message carries; in one JVM the socket is shared, so send()
 * returns only when the receiver is done with such a message: at its next
 * receive(), or at its end.
 */
package java.lang.isolate;

import java.util.LinkedList;

public final class Link {
	private final LinkedList queue = new LinkedList();
	/** The message last received, until the next receive(). */
	private IsolateMessage held;
	private boolean closed;

	/**
	 * @throws ClosedLinkException if the receiver has ended
	 */
	public static Link newLink(Isolate sender, Isolate receiver)
		throws ClosedLinkException
	{
		Link l = new Link();
		receiver.addLink(l);
		return l;
	}

	/**
	 * @throws ClosedLinkException if the receiver has ended
	 */
	public synchronized void send(IsolateMessage m)
		throws ClosedLinkException
	{
		post(m);
		while(m.carriesSocket() && !closed &&
			(held == m || queue.contains(m)))
		{
			try {
				wait();
			} catch(InterruptedException e) {
				return;
			}
		}
	}

	synchronized void post(IsolateMessage m) throws ClosedLinkException {
		if(closed)
			throw new ClosedLinkException("receiver has ended");
		queue.addLast(m);
		notifyAll();
	}

	/** Waits for the next message. */
	public synchronized IsolateMessage receive() throws ClosedLinkException {
		held = null;
		notifyAll();
		while(queue.isEmpty()) {
			if(closed)
				throw new ClosedLinkException("link is closed");
			try {
				wait();
			} catch(InterruptedException e) {
				throw new ClosedLinkException(e.toString());
			}
		}
		held = (IsolateMessage)queue.removeFirst();
		return held;
	}

	synchronized void close() {
		closed = true;
		held = null;
		notifyAll();
	}

	Link() {
	}
}
