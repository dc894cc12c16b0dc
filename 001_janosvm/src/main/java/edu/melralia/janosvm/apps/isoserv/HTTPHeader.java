package edu.melralia.janosvm.apps.isoserv;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/** Represent an HTTP header. */
public class HTTPHeader extends Hashtable implements HTTPConstants
{
	private int response;

	public void setResponse(int n)
	{
		response = n;
	}

	public int getResponse()
	{
		return response;
	}

	public String getResponseString()
	{
		String r = "Internal Error";

		switch(response/100) 
		{
		case 2:
			r = HTTP_2XX_STRINGS[response%100];
			break;
		case 3:
			r = HTTP_3XX_STRINGS[response%100];
			break;
		case 4:
			r = HTTP_4XX_STRINGS[response%100];
			break;
		case 5:
			r = HTTP_5XX_STRINGS[response%100];
			break;
		default:
			break;
		}

		return r;
	}

	/** Add an HTTP header field from a String representation. <br>
	* The string format is: <code><i>ASCII field name</i> ':' 
	* <i>ASCII value</i></code>
	*/
	public synchronized void fromString(String s) 
		throws IllegalArgumentException
	{
		int n = s.indexOf(':');
		if(n>0)
			super.put(s.substring(0,n), s.substring(n+1).trim());
		else
			throw new IllegalArgumentException(
				"Invalid HTTP header field: "+s);
	}

	/** Add HTTP header fields from a reader. <br>
	* The format is one or more HTTP header fields in the
	* form <code><i>ASCII field name</i> ':' <i>ASCII value</i></code>
	* , each terminated by <code><i>EOL</i></code> symbols. <br>
	* Ends with a blank line or the end of the stream. <br>
	* See {@link #fromString(String)}
	*/
	public synchronized void fromReader(BufferedReader br) 
		throws IllegalArgumentException, IOException
	{
		String curLine;
		while(true)
		{
			curLine = br.readLine();
			if(curLine==null || curLine.equals(""))
				break;
			fromString(curLine);	
		}
	}

	public synchronized String toString()
	{
		String fields = HTTP_VERSION + " " + response + " " +
			getResponseString() + HTTP_EOL;
		Enumeration keys = keys();
		while(keys.hasMoreElements())
		{
			String key = (String)keys.nextElement();
			fields = fields + key + ": " + 
				get(key) + HTTP_EOL;
		}
		fields = fields + HTTP_EOL;
		return fields;
	}

	public HTTPHeader(int n)
	{
		response = n;
	}

	public HTTPHeader()
	{
		this(HTTP_INTERNAL_ERROR);
	}
}
