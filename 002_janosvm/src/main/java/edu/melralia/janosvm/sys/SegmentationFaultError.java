/*
 * Error subclass, with or without a message, so catch blocks for Exception do not catch it.
 */
package edu.melralia.janosvm.sys;

public final class SegmentationFaultError extends Error {
  public SegmentationFaultError () {
    super();
  }
  public SegmentationFaultError (String message) {
    super(message);
  }
}
