package edu.melralia.janosvm.apps;

import java.io.File;

/** Like 'ls' in the traditional Unix world. */
public class ls
{
	/** Display possible usage errors and quit. */
	private static final void error(String s)
	{
		System.err.println("ls: "+s);
		System.exit(-1);
	}

	/** Display a file. */
	private static final void printFile(File f)
	{
		System.out.println(f.getName());
	}

	public static void main(String args[])
	{
		String parm = ".";
		if(args.length>0)
			parm = args[0];
		File what = new File(parm);
		if(!what.exists())
			error(parm+": No such file or directory.");
		if(!what.isFile())
		{
			String[] files = what.list();
			if(files==null)
				error(parm+": Not a readable directory.");
			for(int i=0; i<files.length; i++)
				printFile(new File(files[i]));
			return;
		}
		printFile(what);
	}
}
