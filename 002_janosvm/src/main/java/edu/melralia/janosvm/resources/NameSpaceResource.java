package edu.melralia.janosvm.resources;

public class NameSpaceResource {
  /**
   * Class groups cannot be exported in emulation; this only prints a
   * notice.
   *
   * @param classGroupName The name to associate to the class group
   */
  public static void exportClassGroup(String classGroupName)
    throws ClassNotFoundException, ClassGroupNotFoundException,
    InvalidClassGroupException {
    System.err.println("Cannot export class groups in emulation.");
  }

  /**
   * Both overloads resolve classGroupName as a class name through Class.forName. The boolean of
   * the second overload is unused.
   */
  public static Class loadTeamClass(String classGroupName)
    throws ClassNotFoundException {
    return Class.forName(classGroupName);
  }
  public static Class loadTeamClass(String classGroupName, boolean ignored)
    throws ClassNotFoundException {
    return Class.forName(classGroupName);
  }
}
