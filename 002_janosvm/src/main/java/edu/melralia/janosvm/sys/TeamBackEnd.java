package edu.melralia.janosvm.sys;

/**
 * The VM's side of a team: it owns itself and holds the team's PortAuthority. In emulation the
 * running VM is one team, which lives as long as the VM, so every thread and object belongs to it
 * and switching to it leaves the caller where it is.
 */
final class TeamBackEnd extends Exportable {
  /** The only team in emulation. */
  private static final TeamBackEnd vm = new TeamBackEnd();

  final PortAuthority portAuthority = new PortAuthority();

  static TeamBackEnd getCurrentTeam() {
    return vm;
  }

  static TeamBackEnd getObjectOwner(Object o) {
    return vm;
  }

  /**
   * Return control to the team from which control was last redirected. Control never leaves the
   * one team in emulation.
   */
  static void returnFrom() {
  }

  /**
   * Redirect control to this team. Returns false when the team cannot be entered.
   */
  boolean switchTo(int n) throws TeamEjectionException {
    return true;
  }

  boolean owns(ExportManager em) {
    return em.getOwner() == this;
  }

  TeamReservation pushReservation() throws DeadTeamException {
    return pushReservation(1);
  }

  /**
   * Keeps this team alive until the reservation is popped. The one team never dies.
   */
  TeamReservation pushReservation(int n) throws DeadTeamException {
    return new TeamReservation();
  }

  /** Not Exportable's, which names the owner: a team owns itself. */
  public String toString() {
    return "TeamBackEnd[]";
  }

  private TeamBackEnd() {
    super(0);
  }
}
