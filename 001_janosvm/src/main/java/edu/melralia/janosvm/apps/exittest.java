/*
 * Ends the program in the way its first argument names: exit or halt with status 0 or 11, return
 * normally, or throw an Error; any other argument, or none, prints usage.
 */
package edu.melralia.janosvm.apps;

public class exittest
{
	public static void main(String[] args)
	{
		String s = args.length > 0 ? args[0] : "";

		if(s.equals("exit-0"))
			System.exit(0);

		if(s.equals("exit-11"))
			System.exit(11);

		if(s.equals("halt-0"))
			Runtime.getRuntime().halt(0);

		if(s.equals("halt-11"))
			Runtime.getRuntime().halt(11);

		if(s.equals("fade"))
			return;

		if(s.equals("except"))
			throw new Error("only thread threw exception");

		System.out.println("Usage:");
		System.out.println("   exittest [exit-0 | exit-11 | halt-0 | halt-11 | fade | except]");
	}
}
