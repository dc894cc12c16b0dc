/*
 * Checked exception, e.g. thrown by switchToOwner when switching to the owner team fails.
 */
package edu.melralia.janosvm.sys;

public class DeadTeamException extends Exception {
  public DeadTeamException() {
    super();
  }

  public DeadTeamException(String msg) {
    super(msg);
  }
}
