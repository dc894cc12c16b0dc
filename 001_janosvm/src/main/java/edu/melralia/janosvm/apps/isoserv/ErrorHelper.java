/*
 * Runs as a helper isolate that answers requests with HTTP error pages. main takes the link from
 * its first start message, and run then loops on it: each message is a composite of socket,
 * method, path and error code, and page writes a status line, header fields and a small HTML body
 * naming the code to that socket before it is closed.
 */
package edu.melralia.janosvm.apps.isoserv;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.isolate.Isolate;
import java.lang.isolate.IsolateMessage;
import java.lang.isolate.Link;
import java.net.Socket;

public class ErrorHelper implements HTTPConstants, Runnable
{
	protected Link inputLink;

	public static void main(String[] args)
	{
		System.out.println("ErrorHelper is alive.");
		Link l = requestLink();
		if(l != null)
			new ErrorHelper(l).run();
	}

	/** The request link of the start messages, or null after
		printing the usage. */
	static Link requestLink()
	{
		IsolateMessage[] startMessages = 
			Isolate.currentIsolateStartMessages();
		if(startMessages.length > 0)
			return startMessages[0].getLink();
		System.err.println("Isolate Usage:");
		System.err.println("\tArguments: (none)");
		System.err.println("\tMessages: <Request link>");
		return null;
	}

	public void run()
	{
		try {
			while(true)
			{
				IsolateMessage fullMessage = 
					inputLink.receive();
				IsolateMessage[] misc = 
					fullMessage.getComposite();
				// The parts follow the order built by ServletDaemon.dispatchError: socket, method,
				// path, then the code as a string.
				Socket s = misc[0].getSocket();
				try {
					int method = Integer.parseInt(
							misc[1].getString());
					String path = 
						misc[2].getString();
					respond(s.getOutputStream(), method,
						path, misc[3]);
				} catch(Throwable t) {
					// A failure on one request is printed and the socket still closed, so the loop
					// goes on to the next message.
					System.err.println(
						"Exception in "+this+":");
					t.printStackTrace(System.err);
				} finally {
					s.close();
				}
			}
		} catch(IOException ex) {
			// Only an IOException, from receive or from closing a socket, leaves the loop and ends
			// the helper.
			ex.printStackTrace(System.err);
		}
	}

	/** Answers one request: misc[3] is the error code, and the
		method and path are unused. */
	protected void respond(OutputStream os, int method,
		String path, IsolateMessage misc3)
		throws IOException
	{
		page(os, Integer.parseInt(misc3.getString()));
	}

	/** Writes an error response: its head and a page naming it. */
	static void page(OutputStream os, int error)
	{
		// For 405, getResponseString picks HTTP_4XX_STRINGS[5], "Bad Method", which becomes both
		// title and heading.
		HTTPHeader header = new HTTPHeader(error);
		header.put("Content-type", "text/html");
		PrintStream ps = new PrintStream(os);
		String errorString = 
		header.getResponseString();
		ps.print(header.toString());
		ps.println("<html>");
		ps.println("<head>");
		ps.println("<title>"+
		 errorString+"</title>");
		ps.println("</head>");
		ps.println("<body>"+
		 "<h1>"+errorString+"</h1>"+
		 "</body>");
		ps.println("</html>");
	}

	public String toString()
	{
		return "ErrorHelper[]";
	}
	
	public ErrorHelper(Link l)
	{
		inputLink = l;
	}
}
