/*
 * A servlet that writes its own complete HTTP answer, status line and header included, with the
 * user.name property as the body.
 */
package example;

import edu.melralia.janosvm.apps.isoserv.IsolatedServlet;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/** The servlet that ServletDaemonTest requests as /example/Hello.jsp. */
public class Hello implements IsolatedServlet {
  public void handle(InputStream requestStream, OutputStream responseStream) {
    PrintStream ps = new PrintStream(responseStream);
    // HTTP_VERSION and HTTP_EOL come from IsolatedServlet; ServletDaemonTest expects them to give
    // "HTTP/1.0" and "\r\n".
    ps.print(HTTP_VERSION + " 200 OK" + HTTP_EOL + "Content-type: text/plain" + HTTP_EOL + HTTP_EOL);
    ps.print("Hello, " + System.getProperty("user.name"));
  }
}
