/*
 * Stand-in for the host VM's isolate API, for running on a standard VM.
 * An isolate here is its main class's main(args) run on a thread of its own
 * in this one JVM; the classes, statics and System streams are shared.
 * The stdin, stdout and stderr messages given to the constructor are taken
 * and not used: every isolate writes to this JVM's System.out and System.err.
 */
package java.lang.isolate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.prefs.Preferences;

public final class Isolate {
	/** The program started by java: an isolate with no start messages. */
	private static final Isolate root = new Isolate();

	/** The isolate of each thread; a thread inherits its starter's. */
	private static final InheritableThreadLocal current =
		new InheritableThreadLocal() {
			protected Object initialValue() {
				return root;
			}
		};

	private final Method main;
	private final String[] args;
	private final Preferences prefs;
	private IsolateMessage[] startMessages = new IsolateMessage[0];
	/** The links this isolate receives on; closed at its end. */
	private final Vector links = new Vector();
	/** The links that are told of this isolate's end. */
	private final Vector eventLinks = new Vector();
	private boolean ended;

	public static Isolate currentIsolate() {
		return (Isolate)current.get();
	}

	public static IsolateMessage[] currentIsolateStartMessages() {
		return currentIsolate().startMessages;
	}

	/** A link on which this isolate's TERMINATED event arrives. */
	public synchronized Link newEventLink() {
		Link l = new Link();
		currentIsolate().links.addElement(l);
		eventLinks.addElement(l);
		return l;
	}

	/** Records a link that this isolate receives on. */
	synchronized void addLink(Link l) throws ClosedLinkException {
		if(ended)
			throw new ClosedLinkException("isolate has ended");
		links.addElement(l);
	}

	/**
	 * Runs main on a new thread. If a start message carries a socket,
	 * returns only at the isolate's end, when it is done with the socket.
	 */
	public void start(IsolateMessage[] messages) {
		startMessages = messages;
		new Thread(new Runnable() {
			public void run() {
				runMain();
			}
		}, main.getDeclaringClass().getName()).start();
		for(int i = 0; i < messages.length; i++)
			if(messages[i].carriesSocket())
				awaitEnd();
	}

	private synchronized void awaitEnd() {
		while(!ended) {
			try {
				wait();
			} catch(InterruptedException e) {
				return;
			}
		}
	}

	/** The isolate's thread: its properties, then main. */
	private void runMain() {
		current.set(this);
		try {
			Preferences p = prefs.node("java.properties");
			String[] keys = p.keys();
			for(int i = 0; i < keys.length; i++)
				System.setProperty(keys[i], p.get(keys[i], ""));
			main.invoke(null, new Object[] { args });
		} catch(InvocationTargetException e) {
			System.err.print("Exception in isolate " +
				main.getDeclaringClass().getName() + ": ");
			e.getCause().printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			end();
		}
	}

	private void end() {
		Vector closing, told;
		synchronized(this) {
			ended = true;
			notifyAll();
			closing = (Vector)links.clone();
			told = (Vector)eventLinks.clone();
		}
		for(int i = 0; i < closing.size(); i++)
			((Link)closing.elementAt(i)).close();
		IsolateEvent e = new IsolateEvent(IsolateEvent.Type.TERMINATED);
		for(int i = 0; i < told.size(); i++) {
			try {
				((Link)told.elementAt(i)).post(
					IsolateMessage.newIsolateEventMessage(e));
			} catch(ClosedLinkException x) {
				// the watcher has ended too
			}
		}
	}

	/**
	 * @throws IsolateStartupException if the main class or its
	 * main(String[]) cannot be loaded
	 */
	public Isolate(String mainClass, String[] args, Preferences prefs,
		IsolateMessage stdin, IsolateMessage stdout,
		IsolateMessage stderr)
		throws IsolateStartupException
	{
		try {
			main = Class.forName(mainClass, false,
				ClassLoader.getSystemClassLoader()).
				getMethod("main", new Class[] { String[].class });
		} catch(ReflectiveOperationException e) {
			throw new IsolateStartupException(e.toString());
		} catch(LinkageError e) {
			throw new IsolateStartupException(e.toString());
		}
		this.args = args;
		this.prefs = prefs;
	}

	private Isolate() {
		main = null;
		args = null;
		prefs = null;
	}
}
