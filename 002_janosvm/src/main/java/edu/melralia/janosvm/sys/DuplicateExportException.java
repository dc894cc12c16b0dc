/*
 * Thrown by PortAuthority when an export ID is already taken; the message is the ID's string.
 */
package edu.melralia.janosvm.sys;

public class DuplicateExportException extends java.lang.Exception {
  public DuplicateExportException(String s) {
    super(s);
  }
}
