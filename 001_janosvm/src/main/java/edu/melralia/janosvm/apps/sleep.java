package edu.melralia.janosvm.apps;

/** Sleep a specified number of milliseconds, then exit. */
public class sleep
{
	/** Sleep for a number of milliseconds specified as the first
		parameter on the command line.

	@param args the command-line parameters, whose first
		element, if present, is the number of milliseconds
	*/
	public static void main(String args[])
		throws InterruptedException, NumberFormatException
	{
		long ms = 0;
		if(args.length>0)
			ms = Long.parseLong(args[0]);
		Thread.sleep(ms);
		System.exit(0);
	}
}
