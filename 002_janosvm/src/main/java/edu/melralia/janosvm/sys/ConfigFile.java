package edu.melralia.janosvm.sys;

public class ConfigFile {
  /**
   * Both lookups return null for every tag; def is never returned.
   */
  public static String lookup (String tag, String def, int n) {
    return null; 
  }

  public static String lookup (String tag, String def) {
    return null;
  }
}
