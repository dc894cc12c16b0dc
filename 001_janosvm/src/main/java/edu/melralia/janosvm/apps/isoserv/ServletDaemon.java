/*
 * Accepts HTTP connections and passes each request to another isolate. main loads properties,
 * configure opens the log and server socket and fills the preferences new isolates start with, and
 * startHelpers launches monitors for the error and static helpers before run accepts clients. run
 * checks the request line and reads header fields; dispatch sends paths ending in .jsp to a new
 * ServletHelper isolate and others to the static helper, while rejected requests go to the error
 * helper with a status code.
 */
package edu.melralia.janosvm.apps.isoserv;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.isolate.Isolate;
import java.lang.isolate.IsolateMessage;
import java.lang.isolate.IsolateResourceError;
import java.lang.isolate.IsolateStartupException;
import java.lang.isolate.Link;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.prefs.Preferences;
import java.util.prefs.TransientPreferences;

/**
	A simple servlet-like HTTP daemon which hands requests on to
	helper Isolates.
*/

public class ServletDaemon implements HTTPConstants, Runnable
{
	public static final String DEFAULT_PROPERTIES_FILE = 
		"servlet.properties";

	public static final String DEFAULT_ROOT = 
		System.getProperty("user.dir");

	public static final String DEFAULT_LOG = 
		"servlet.log";

	public static final String DEFAULT_USER = 
		"nobody";

	public static final int DEFAULT_PORT = 
		8080;

	/**
	 * Passed to setSoTimeout, 0 lets reads wait with no limit.
	 */
	public static final int DEFAULT_TIMEOUT = 
		0;

	/**
	 * With 0 the loop in main starts no extra threads, and run serves clients on the main thread
	 * only.
	 */
	public static final int DEFAULT_HELPER_COUNT = 
		0;

	private	ServerSocket ss;
	/**
	 * Held around accept so that threads sharing ss take one client at a time.
	 */
	private Object ssLock;
	protected IsolateMessage[] io;
	protected Properties props;
	protected TransientPreferences tp;
	protected String rootDirectory;
	protected FileOutputStream logFile;
	protected PrintStream log;
	protected int port;
	protected int timeout;
	protected HelperMonitor errorHelper;
	protected HelperMonitor staticHelper;

	public static void main(String[] args)
		throws Throwable
	{
		String propFile = DEFAULT_PROPERTIES_FILE;
		if(args.length > 0)
			propFile = args[0];
		ServletDaemon sd = new ServletDaemon();
		try {
			// If the file cannot be read the error is printed and configure uses the defaults.
			sd.loadProperties(propFile);
		} catch(IOException ex) {
			System.err.println(
			 "Unable to load properties file: "+propFile);
		}
		sd.configure();
		sd.startHelpers();
		// Tell the parent we are ready to accept connections.
		IsolateMessage[] startMessages = 
			Isolate.currentIsolateStartMessages();
		// If a start message exists it carries a link, and "sync" is sent on it once the server
		// socket is open and the helpers launched.
		if(startMessages.length > 0)
		 startMessages[0].getLink().send(
		  IsolateMessage.newStringMessage("sync"));
		for(int i=0; i<DEFAULT_HELPER_COUNT; i++)
			new Thread(sd).start();
		sd.run();
	}

	public void loadProperties(String name)
		throws IOException
	{
		FileInputStream fis = new FileInputStream(name);
		try {
			props.load(fis);
		} finally {
			fis.close();
		}
	}

	public void configure()
		throws IOException
	{
 		rootDirectory = 
			props.getProperty("root", DEFAULT_ROOT);
		// Open log; this truncates the file on each startup.
		logFile = new FileOutputStream(
			props.getProperty("log", DEFAULT_LOG));
		// io[0] stays null; io[1] and io[2] route output and errors of each servlet isolate to the
		// log.
		io[1] = IsolateMessage.newFileOutputStreamMessage(logFile);
		io[2] = IsolateMessage.newFileOutputStreamMessage(logFile);
		log = new PrintStream(
			logFile);
    	port = Integer.parseInt(props.getProperty("port",
            String.valueOf(DEFAULT_PORT)));
    	timeout = Integer.parseInt(props.getProperty("timeout",
            String.valueOf(DEFAULT_TIMEOUT)));
		// Now adjust the preferences for starting new Isolates.
		Preferences prefs = tp.node("java.properties");
		// New Isolates use this program's class path.
		prefs.put("java.class.path", 
			System.getProperty("java.class.path"));
		// user name for new Isolates
		prefs.put("user.name", DEFAULT_USER);
		// pass root directory on to each isolate
		prefs.put("servlet.root", rootDirectory);
		ss = new ServerSocket(port);
	}

	public void startHelpers()
	{

		// Both monitors use the log and preferences made by configure, so configure must run
		// first.
		errorHelper = 
			new HelperMonitor(logFile, tp, "ErrorHelper");
		new Thread(errorHelper).start();
		staticHelper =
			new HelperMonitor(logFile, tp, "StaticHelper");	
		new Thread(staticHelper).start();
	}

	public void run()
	{
		try {
			// One header per run call, cleared before each request's fields are read into it.
			HTTPHeader header = new HTTPHeader();
			while (true)
			{
				Socket client = null;
				try {
					int method = HTTP_METHOD_UNSUPPORTED;
					synchronized(ssLock)
					{
						client = ss.accept();
					}
					try {
						client.setSoTimeout(timeout);
						BufferedReader is =
 			     			new BufferedReader(
			   			new InputStreamReader(
						client.getInputStream()));
						// read the request line
						String requestLine =
							is.readLine();
						// A null line, from a client closing at once, leaves the method
						// unsupported and yields 405.
						if(requestLine != null) {
						if(requestLine.startsWith("GET "))
							method = HTTP_METHOD_GET;
						else if(requestLine.
						 startsWith("HEAD ")) {
							method = HTTP_METHOD_HEAD;
						}
						}
						if(method==
						 HTTP_METHOD_UNSUPPORTED) {
							dispatchError(client,
							 method, "",
							 HTTP_BAD_METHOD);
						} else {
						// parse the request
						int k = requestLine.indexOf(
							' ');
						// For "GET /a/b.html HTTP/1.0", k is 3 and l is 13, giving path
						// "/a/b.html" and version "HTTP/1.0"; fewer than two spaces fails k>0 &&
						// l>k and gives 400.
						int l = 
						requestLine.lastIndexOf(' ');
						if(k>0 && l>k)
						{
						// Does the version string
						// match?
						String testVersion = 
						requestLine.substring(l+1);
						if(!testVersion.equals(
						HTTP_VERSION)&&!testVersion.
						equals(HTTP_ALTERNATE_VERSION))
							dispatchError(client,
							method, "",
							HTTP_VERSION_NOT_SUPPORTED);
						else try {
						// fromReader throws IllegalArgumentException for a field line with no
						// colon after its first character, answered with 400.
						header.clear();
						header.fromReader(is);
						dispatch(client, method,
						 requestLine.substring(k+1, l),
						 header);
						} catch(IllegalArgumentException ex) {
							// bad header
							dispatchError(client, method, 
							"", HTTP_BAD_REQUEST); 
						}
						} else {
							// bad request
							dispatchError(client, method,
								"", HTTP_BAD_REQUEST); 
						}
						}
					} catch (IOException ioe) {
						
					} catch (RuntimeException rte) {
						// one bad request must not end the daemon
						rte.printStackTrace(log);
					}
				} finally {
					if(client!=null)
						client.close();
				}
			} 
		} catch(IOException ex) {
			ex.printStackTrace();
		} catch(Throwable t) {
			t.printStackTrace();
		}
		// Reached only when an exception ends the accept loop.
		System.exit(0);
	}

	public void dispatch(Socket socket, int method, String path, HTTPHeader header)
	{
		// Only the path suffix decides: "/x/Counter.jsp" goes to a servlet isolate, anything else
		// to the static helper.
		if(path.endsWith(".jsp"))
			dispatchServlet(socket,method,path,header);
		else
			dispatchFile(socket,method,path,header);
	}
 
	public void dispatchServlet(Socket socket, int method, String path, 
		HTTPHeader header)
	{
		try {
			IsolateMessage[] startMessages = {
				IsolateMessage.newSocketMessage(socket),
				IsolateMessage.newSerializableMessage(header)
			};
			// The argument drops the leading slash and ".jsp" and turns slashes into dots, so
			// "/example/Counter.jsp" becomes "example.Counter"; each such request starts its own
			// isolate with socket and header as start messages.
			new Isolate(
				"edu.melralia.janosvm.apps.isoserv.ServletHelper",
				new String[]{path.substring(1, path.length()-4).
				replace('/','.')}, 
				tp, 
				io[0], io[1], io[2]).
				start(startMessages);
		} catch(IsolateResourceError ire) {
			// Can't create resources.  Just issue an error page
			// and move out of the way.
			ire.printStackTrace(log);
			dispatchError(socket, method, path, HTTP_UNAVAILABLE);
		} catch(IsolateStartupException ise) {
			// A servlet isolate that cannot start is answered with 500.
			dispatchError(socket, method, path, HTTP_INTERNAL_ERROR);
		}
	}

	public void dispatchFile(Socket socket, int method, String path, 
		HTTPHeader header)
	{
		try {
			// Same layout as dispatchError, except the fourth part is the header instead of an
			// error code.
			IsolateMessage compositeMessage = 
				IsolateMessage.newCompositeMessage(
					new IsolateMessage[] {
						IsolateMessage.newSocketMessage(socket),
						IsolateMessage.newStringMessage(
							Integer.toString(method)),
						IsolateMessage.newStringMessage(path),
						IsolateMessage.newSerializableMessage(header)
	});
			Link dispatchLink = 
				staticHelper.getToHelperLink();
			dispatchLink.send(compositeMessage);
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public void dispatchError(Socket socket, int method, String path, int error)
	{
		try {
			// ErrorHelper reads these four parts by index, taking the code string from misc[3].
			IsolateMessage compositeMessage = 
				IsolateMessage.newCompositeMessage(
					new IsolateMessage[] {
						IsolateMessage.newSocketMessage(socket),
						IsolateMessage.newStringMessage(
							Integer.toString(method)),
						IsolateMessage.newStringMessage(path),
						IsolateMessage.newStringMessage(
							Integer.toString(error)),
	});
			Link dispatchLink = 
				errorHelper.getToHelperLink();
			dispatchLink.send(compositeMessage);
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	public String toString() {
		return "ServletDaemon[]";
	}

	public ServletDaemon()
	{
		// These must exist before loadProperties and configure, which fill props and tp.
		ssLock = new Object();
		io = new IsolateMessage[3];
		props = new Properties();
		tp = new TransientPreferences();
	}
}
