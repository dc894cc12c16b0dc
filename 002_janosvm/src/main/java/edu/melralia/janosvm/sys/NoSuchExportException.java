/*
 * Thrown by PortAuthority when an ID or object has no export; the message names it.
 */
package edu.melralia.janosvm.sys;

public class NoSuchExportException extends java.lang.Exception {
  public NoSuchExportException(String s) {
    super(s);
  }

}
