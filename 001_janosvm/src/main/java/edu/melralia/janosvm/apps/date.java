package edu.melralia.janosvm.apps;

import java.util.Date;

/** Show the current date. */
public class date
{
	public static void main(String args[])
	{
		Date d = new Date();
		System.out.println(d);
	}
}
