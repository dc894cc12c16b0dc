package edu.melralia.janosvm.apps.isoserv;

import java.io.InputStream;
import java.io.OutputStream;

/** An interface implemented by Isolates which wish to serve HTTP
	requests, similar to servlets. <p>
	An Isolate implementing this interface is started when the
	server receives an HTTP request for a URL ending with
	<code>.jsp</code>.
	The Isolate is started with the name of the fully-qualified
	Java class name as an argument, for example:
	<blockquote>"example/Counter" &rArr; "example.Counter"
	</blockquote>
	The Isolate is started with 2 messages: 
	<ol>
	<li> <code>IsolateMessage</code> (Socket) with the incoming
		TCP/IP socket.
	<li> <code>IsolateMessage</code> (Serializable) with an
		<code>HTTPHeader</code> representing the incoming HTTP
		header.
	</ol>
	The Isolate should directly respond to the TCP/IP Socket, 
	just as if it were an input/output stream pair in the 
	traditional part of java.io or java.net.
*/
public interface IsolatedServlet extends HTTPConstants
{
	/** Handle a request. */
	void handle(InputStream requestStream,
			OutputStream responseStream);
}
