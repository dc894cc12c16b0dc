package edu.melralia.janosvm.apps;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Like 'cat' in the traditional Unix world. */
public class cat
{
	/** Display possible usage errors. */
	private static final void error(String s)
	{
		System.err.println("cat: "+s);
	}

	/** Write a file to the standard output. */
	private static final void dumpFile(File f)
	{
		if(!f.exists())
		{
			System.err.println(f.getName()+": No such file or "+
				"directory");
			return;
		}
		if(f.isDirectory())
		{
			System.err.println(f.getName()+": Is a directory");
			return;
		}
		try {
			oldio_cat(f);
		} catch(IOException e) {
			System.err.println("With file "+f.getName()+
				" got exception: "+e);
		}
	}

	private static final void newio_cat(File f) 
		throws IOException
	{
	}

	private static final void oldio_cat(File f)
		throws IOException
	{
		// make some data buffers
		byte b[] = new byte[8192];

		// open actual input stream
		InputStream is = new FileInputStream(f);

		// open actual output stream
		OutputStream os = System.out;

		int n = 0;
		try {
			while(n != -1)
			{
				n = is.read(b, 0, b.length);
				if(n>0)
					os.write(b, 0, n);
			}
		} finally {
			is.close();
		}
	}

	public static void main(String args[])
	{
		if(args==null || args.length==0)
			// can't have no files to output
			error("Please provide some file(s) to cat");
		for(int i=0; i<args.length; i++)
		{
			File this_one = new File(args[i]);
			System.err.println("dump file "+this_one);
			dumpFile(this_one);
		}
	}
}
