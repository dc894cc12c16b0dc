/*
 * Starts one ServletDaemon process for the whole class, serving a temporary root that holds
 * index.html, and checks its raw HTTP answers. start writes the properties file, launches the
 * daemon and waits until both helpers report in its output; ask then opens a fresh TCP connection
 * per request and reads until the daemon closes it; stop kills the process after the last test.
 * The daemon and its port are static, so each test relies on the daemon surviving the ones before
 * it.
 */
package edu.melralia.janosvm.apps.isoserv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Starts the daemon as the README does, its root a temporary folder, and asks it over TCP. */
public class ServletDaemonTest {
  /**
   * A class rule, so the root and log outlive each test and match the daemon's lifetime.
   */
  @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
  static Process daemon;
  static int port;

  @BeforeClass
  public static void start() throws Exception {
    File root = tmp.newFolder("root");
    Files.write(new File(root, "index.html").toPath(), "<p>home</p>".getBytes());
    // Binding port 0 lets the OS choose a free port; it is closed at once so the daemon can bind
    // the same number.
    ServerSocket free = new ServerSocket(0);
    port = free.getLocalPort();
    free.close();
    File props = tmp.newFile("servlet.properties"), out = tmp.newFile("out");
    // The daemon reads root, log, port and timeout from this file; the timeout of 1000 is what the
    // silent client in answersBadRequestsWithErrorPages waits out.
    Files.write(props.toPath(), ("root=" + root + "\nlog=" + tmp.getRoot() + "/servlet.log\nport=" + port
        + "\ntimeout=1000\n").getBytes());
    // The module flags put the classes built under stubs into java.prefs and export
    // java.lang.isolate to the class path, where the daemon's code uses it; test-classes is on the
    // path so example.Hello can be run, and standard error is merged into the out file that the
    // loop below reads.
    daemon = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "--patch-module", "java.prefs=stubs/target/classes",
        "--add-exports", "java.prefs/java.lang.isolate=ALL-UNNAMED",
        "-cp", "001_janosvm/target/classes:001_janosvm/target/test-classes",
        "edu.melralia.janosvm.apps.isoserv.ServletDaemon", props.getPath())
        .directory(new File("..")).redirectErrorStream(true).redirectOutput(out).start();
    // Both helpers say so when they are alive.
    for (int i = 0; i < 200; i++) {
      // The whole output is reread each round; 200 rounds of 50 ms give the daemon about ten
      // seconds to start.
      String said = new String(Files.readAllBytes(out.toPath()));
      if (said.contains("ErrorHelper is alive.") && said.contains("StaticHelper is alive.")) {
        return;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("the daemon did not start: " + new String(Files.readAllBytes(out.toPath())));
  }

  @AfterClass
  public static void stop() {
    // Runs once after every test in the class, so the daemon serves all of them.
    daemon.destroy();
  }

  static String ask(String request) throws Exception {
    Socket s = new Socket("127.0.0.1", port);
    // A ten-second read timeout turns a daemon that never answers or never closes into a failed
    // test instead of a hang.
    s.setSoTimeout(10000);
    s.getOutputStream().write(request.getBytes());
    InputStream in = s.getInputStream();
    ByteArrayOutputStream got = new ByteArrayOutputStream();
    // Reads byte by byte until end of stream, so the answer is complete only once the daemon
    // closes the connection.
    for (int b; (b = in.read()) != -1; ) {
      got.write(b);
    }
    s.close();
    return got.toString();
  }

  static void assertPage(String response, String status) {
    // The error page repeats the reason phrase, taken as status minus its first four characters;
    // for example, "404 Not Found" gives "Not Found" in both title and heading.
    assertEquals("HTTP/1.0 " + status + "\r\nContent-type: text/html\r\n\r\n<html>\n<head>\n<title>"
        + status.substring(4) + "</title>\n</head>\n<body><h1>" + status.substring(4) + "</h1></body>\n</html>\n",
        response);
  }

  @Test
  public void servesFilesUnderTheRoot() throws Exception {
    String head = "HTTP/1.0 200 OK\r\nContent-type: text/html\r\n\r\n";
    assertEquals(head + "<p>home</p>", ask("GET /index.html HTTP/1.0\r\nHost: here\r\n\r\n"));
    // A HEAD request, even one naming HTTP/1.1, gets the HTTP/1.0 header and no body.
    assertEquals(head, ask("HEAD /index.html HTTP/1.1\r\n\r\n"));
    assertPage(ask("GET /missing.html HTTP/1.0\r\n\r\n"), "404 Not Found");
  }

  @Test
  public void answersBadRequestsWithErrorPages() throws Exception {
    // POST is refused with 405 Bad Method, and an HTTP/2.0 request line with 505.
    assertPage(ask("POST /index.html HTTP/1.0\r\n\r\n"), "405 Bad Method");
    assertPage(ask("GET /index.html HTTP/2.0\r\n\r\n"), "505 Version Not Supported");
    // A client that says nothing is dropped after the timeout, and the next one is served.
    assertEquals("", ask(""));
    assertTrue(ask("GET /index.html HTTP/1.0\r\n\r\n").endsWith("<p>home</p>"));
    // So is a request whose handling fails.
    assertEquals("", ask("GET .jsp HTTP/1.0\r\n\r\n"));
    assertTrue(ask("GET /index.html HTTP/1.0\r\n\r\n").endsWith("<p>home</p>"));
  }

  @Test
  public void runsTheServletThatAJspPathNames() throws Exception {
    // The servlet example.Hello writes this whole answer itself, status line included; "nobody" is
    // the user.name it sees inside its isolate.
    assertEquals("HTTP/1.0 200 OK\r\nContent-type: text/plain\r\n\r\nHello, nobody",
        ask("GET /example/Hello.jsp HTTP/1.0\r\n\r\n"));
    // A .jsp path naming no servlet class gets 404.
    assertPage(ask("GET /example/Missing.jsp HTTP/1.0\r\n\r\n"), "404 Not Found");
  }
}
