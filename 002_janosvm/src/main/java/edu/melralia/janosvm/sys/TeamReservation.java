package edu.melralia.janosvm.sys;

/**
 * A hold that keeps a team alive while another team uses it. visit() enters the reserved team so
 * that Team.current() names it, leave() comes back, and pop() lets the latest reservation go. In
 * emulation the running VM is the only team, so a visit stays where it is and nothing is held.
 */
public final class TeamReservation {
  public void visit() throws TeamEjectionException {
  }

  public static void leave() {
  }

  public static void pop() {
  }

  TeamReservation() {
  }
}
