/*
 * Maps a file name to a MIME type by the text from its last dot onward, looked up in a table
 * filled by the constructor; a name with no match gets text/plain.
 */
package edu.melralia.janosvm.apps.isoserv;

import java.util.Hashtable;

/** A hashtable associating file extensions with MIME types. <br>
	By default, files ending with unknown file extensions are
	assumed to be <code>text/plain</code>. */
public class MIMETypes extends Hashtable
{
	public static final String UNKNOWN_TYPE = "text/plain";

	public String mapFileName(String s)
	{
		// n>0 skips names whose only dot is first, so ".profile" gets text/plain; "/a.d/file"
		// looks up ".d/file" and also falls back.
		int n = s.lastIndexOf('.');
		String ext = null;
		if(n>0)
			ext = (String)super.get(s.substring(n));
		if(ext==null)
			ext = UNKNOWN_TYPE;
		return ext;
	}

	public String toString()
	{
		return "MIMETypes["+super.toString()+']';
	}

	public MIMETypes()
	{
		super.put("", UNKNOWN_TYPE);

		// Keys keep the leading dot and match case-sensitively: "x.html" gives text/html, while
		// "x.HTML" gives text/plain.
		super.put(".uu", "application/octet-stream");
		super.put(".exe", "application/octet-stream");
		super.put(".ps", "application/postscript");
		super.put(".zip", "application/zip");
		super.put(".sh", "application/x-shar");
		super.put(".tar", "application/x-tar");
		super.put(".snd", "audio/basic");
		super.put(".au", "audio/basic");
		super.put(".wav", "audio/x-wav");
		super.put(".gif", "image/gif");
		super.put(".jpg", "image/jpeg");
		super.put(".jpeg", "image/jpeg");
		super.put(".png", "image/png");
		super.put(".htm", "text/html");
		super.put(".html", "text/html");
		super.put(".text", "text/plain");
		super.put(".as", "text/plain");
		super.put(".c", "text/plain");
		super.put(".cc", "text/plain");
		super.put(".c++", "text/plain");
		super.put(".h", "text/plain");
		super.put(".pl", "text/plain");
		super.put(".txt", "text/plain");
		super.put(".java", "text/plain");
		super.put(".properties", "text/plain");
	}
}
