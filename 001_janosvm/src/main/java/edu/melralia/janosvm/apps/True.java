package edu.melralia.janosvm.apps;

/** An exit-value shell command.
	Exits with status 0 regardless of arguments.
	@see False
*/
public class True
{
	public static void main(String args[])
	{
		System.exit(0);
	}
}
