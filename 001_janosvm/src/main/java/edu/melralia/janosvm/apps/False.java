package edu.melralia.janosvm.apps;

/** An exit-value shell command.
	Exits with status 1 regardless of arguments.
	@see True
*/
public class False
{
	public static void main(String args[])
	{
		System.exit(1);
	}
}
