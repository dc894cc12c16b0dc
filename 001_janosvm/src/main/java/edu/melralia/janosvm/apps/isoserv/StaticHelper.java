package edu.melralia.janosvm.apps.isoserv;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.isolate.IsolateMessage;
import java.lang.isolate.Link;
import java.nio.file.Files;

/** Serves the files under the root that the daemon passes on as
	the property servlet.root. */
public class StaticHelper extends ErrorHelper
{
	private final MIMETypes types = new MIMETypes();

	public static void main(String[] args)
	{
		System.out.println("StaticHelper is alive.");
		Link l = requestLink();
		if(l != null)
			new StaticHelper(l).run();
	}

	/** Answers with the file at the root plus the path; misc[3],
		the request's header, is unused. */
	protected void respond(OutputStream os, int method, String path,
		IsolateMessage misc3)
		throws IOException
	{
		File f = new File(System.getProperty("servlet.root"), path);
		if(!f.isFile())
		{
			page(os, HTTP_NOT_FOUND);
			return;
		}
		HTTPHeader header = new HTTPHeader(HTTP_OK);
		header.put("Content-type", types.mapFileName(f.getName()));
		os.write(header.toString().getBytes());
		if(method != HTTP_METHOD_HEAD)
			Files.copy(f.toPath(), os);
	}

	public String toString()
	{
		return "StaticHelper[]";
	}

	public StaticHelper(Link l)
	{
		super(l);
	}
}
