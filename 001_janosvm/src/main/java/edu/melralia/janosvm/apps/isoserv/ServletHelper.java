package edu.melralia.janosvm.apps.isoserv;

import java.lang.isolate.Isolate;
import java.net.Socket;

/** Runs a servlet in an Isolate of its own: args[0] is the class
	name, the start messages are the request's socket and header.
	@see IsolatedServlet
*/
public class ServletHelper implements HTTPConstants
{
	public static void main(String[] args)
		throws Exception
	{
		Socket s = Isolate.currentIsolateStartMessages()[0].getSocket();
		try {
			Class c = null;
			try {
				c = Class.forName(args[0]);
			} catch(ClassNotFoundException e) {
			}
			if(c != null && IsolatedServlet.class.isAssignableFrom(c))
				((IsolatedServlet)c.newInstance()).handle(
					s.getInputStream(), s.getOutputStream());
			else
				ErrorHelper.page(s.getOutputStream(),
					HTTP_NOT_FOUND);
		} finally {
			s.close();
		}
	}
}
