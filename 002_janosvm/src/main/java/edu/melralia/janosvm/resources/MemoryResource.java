/*
 * Memory queries that report zero for current, peak and maximum usage.
 */
package edu.melralia.janosvm.resources;

public final class MemoryResource {
  public static int getUsage() {
    return 0;
  }
  public static int getPeakUsage() {
    return 0;
  }
  public static int getMax() {
    return 0;
  }
}
