package edu.melralia.janosvm.sys;

public class ConfigFile {
  /**
   * There is no configuration to read in emulation, so both lookups return def.
   */
  public static String lookup (String tag, String def, int n) {
    return def; 
  }

  public static String lookup (String tag, String def) {
    return def;
  }
}
