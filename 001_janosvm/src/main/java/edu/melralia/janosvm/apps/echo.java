package edu.melralia.janosvm.apps;

/** Like 'echo' in the traditional Unix world. */
public class echo
{
		public static void main(String a[])
		{
			if(a == null)
				return;

			if(a.length == 0)
			{
				System.out.println();
				return;
			}

			int i = 0;
			while(i < a.length-1)
			{
				System.out.print(a[i]+' ');
				i++;
			}
			System.out.println(a[i]);
		}
}
