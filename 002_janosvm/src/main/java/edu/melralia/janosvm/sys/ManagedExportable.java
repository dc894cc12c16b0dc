/*
 * Interface requiring a single no-argument release method.
 */
package edu.melralia.janosvm.sys;

public interface ManagedExportable {
  void release();
}
