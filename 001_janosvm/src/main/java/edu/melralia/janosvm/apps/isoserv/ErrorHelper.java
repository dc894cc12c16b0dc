package edu.melralia.janosvm.apps.isoserv;

import java.io.IOException;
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
		IsolateMessage[] startMessages = 
			Isolate.currentIsolateStartMessages();
		if(startMessages.length > 0)
			new ErrorHelper(startMessages[0].getLink()).run();
		else
		{
			System.err.println("Isolate Usage:");
			System.err.println("\tArguments: (none)");
			System.err.println("\tMessages: <Request link>");
		}
	}

	public void run()
	{
		try {
			IsolateMessage[] loop = new IsolateMessage[4];
			HTTPHeader contentType = new HTTPHeader();
			contentType.put("Content-type", "text/html");
			while(true)
			{
				IsolateMessage fullMessage = 
					inputLink.receive();
				IsolateMessage[] misc = 
					fullMessage.getComposite();
				// misc[2] is unused.
				Socket s = misc[0].getSocket();
				try {
					int rtype = Integer.parseInt(
							misc[1].getString());
					String request = 
						misc[2].getString();
					int error = Integer.parseInt(
							misc[3].getString());
					PrintStream ps = new PrintStream(
						s.getOutputStream());
					contentType.setResponse(error);
					String errorString = 
					contentType.getResponseString();
					ps.print(contentType.toString());
					ps.println("<html>");
					ps.println("<head>");
					ps.println("<title>"+
					 errorString+"</title>");
					ps.println("</head>");
					ps.println("<body>"+
					 "<h1>"+errorString+"</h1>"+
					 "</body>");
					ps.println("</html>");
				} catch(Throwable t) {
					System.err.println(
						"Exception in ErrorHelper:");
					t.printStackTrace(System.err);
				} finally {
					s.close();
				}
			}
		} catch(IOException ex) {
			ex.printStackTrace(System.err);
		}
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
