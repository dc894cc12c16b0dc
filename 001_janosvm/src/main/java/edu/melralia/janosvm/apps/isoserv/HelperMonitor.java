/*
 * Keeps one helper isolate running and hands out the link that reaches it. run starts an isolate
 * of the class named by helperName in this package, passing a fresh link to it as its only start
 * message, then waits on the isolate's event link and starts a new isolate each time a TERMINATED
 * event arrives. start and getToHelperLink share one lock, so callers get the link from the most
 * recent start.
 */
package edu.melralia.janosvm.apps.isoserv;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.isolate.ClosedLinkException;
import java.lang.isolate.Isolate;
import java.lang.isolate.IsolateEvent;
import java.lang.isolate.IsolateMessage;
import java.lang.isolate.IsolateStartupException;
import java.lang.isolate.Link;
import java.util.prefs.TransientPreferences;

/** A monitor to restart a helper Isolate if it dies. */
public class HelperMonitor implements Runnable
{
	private Isolate isolate;
	private Link toHelperLink;
	private Link eventLink;
	// set up by the constructor
	private final IsolateMessage[] io = new IsolateMessage[3];
	private final PrintStream log;
	private final TransientPreferences tp;
	private final String helperName;

	private final synchronized void start()
		throws 	IsolateStartupException, ClosedLinkException
	{
		isolate = new Isolate(
			"edu.melralia.janosvm.apps.isoserv."+helperName, 
			new String[0], tp, io[0], io[1], io[2]);
		toHelperLink = Link.newLink(Isolate.currentIsolate(),
			isolate);
		// The helper reads this link as startMessages[0], as ErrorHelper.requestLink does.
		IsolateMessage[] startMessages = {
			IsolateMessage.newLinkMessage(toHelperLink),
		};
		eventLink = isolate.newEventLink();
		isolate.start(startMessages);
	}

	public synchronized Link getToHelperLink()
	{
		return toHelperLink;
	}

	public void run()
	{
		try {
			start();
			while(true)
			{
				try {
					IsolateEvent ie = eventLink.receive().
						getIsolateEvent(); 
					if(ie.getType()==IsolateEvent.Type.TERMINATED)
					{
						log.println("Helper ("+
							helperName+") died: "+ie);
						start();
					}
				} catch(IOException ioe) {
					// An IOException on one receive is printed and the wait resumes.
					ioe.printStackTrace();
				}
			}
		} catch(IsolateStartupException ise) {
			// A failed start ends the monitor, leaving both links null.
			toHelperLink = null;
			eventLink = null;
			ise.printStackTrace(log);
		} catch(ClosedLinkException cle) {
			cle.printStackTrace(log);
		}
	}

	public String toString()
	{
		return "HelperMonitor[]";
	}

	public HelperMonitor(FileOutputStream log, 
		TransientPreferences tp, String helperName)
	{
		// io[0] is left null; io[1] and io[2] send the helper's output and errors to the same log
		// stream this monitor prints to.
		io[1] = IsolateMessage.newFileOutputStreamMessage(log);
		io[2] = IsolateMessage.newFileOutputStreamMessage(log);
		this.log = new PrintStream(log);
		this.tp = tp;
		this.helperName = helperName;
	}
}
