package edu.melralia.janosvm.sys;

public final class VMInstance {
  /**
   * Prints the message and the throwable, then halts the VM.
   */
  public static void panic(String msg, Throwable t) {
    System.err.println(msg);
    t.printStackTrace();
    Runtime.getRuntime().halt(1);
  }
}
