package edu.melralia.janosvm.sys;

/**
 * An object that can be exported to other teams and tracks the team
 * that owns it.
 */
public abstract class Exportable {
  /**
   * The team which owns this Exportable.
   */
  private final TeamBackEnd owner;
  /**
   * The export manager used for anonymous exports of this object.
   */
  private ExportManager anonManager;

  void setAnonymousManager(ExportManager ex) {
    anonManager = ex;
  }

  public ExportManager getAnonymousManager() {
    return anonManager;
  }

  /**
   * Switch to the owner team of the exportable.
   *
   * @throws DeadTeamException if the owner team cannot be switched to
   */
  public void switchToOwner() throws DeadTeamException, TeamEjectionException {
    // A false result from switchTo is reported as DeadTeamException.
    if(!owner.switchTo(1)) {
      throw new DeadTeamException();
    }
  }

  /**
   * Return control to the team from which control
   * was last redirected.
   * @see edu.melralia.janosvm.sys.TeamBackEnd#returnFrom
   */
  public void returnFromOwner() {
    // Pairs with switchToOwner.
    TeamBackEnd.returnFrom();
  }

  /**
   * Push a reservation on the owner team of the exportable and return
   * it.
   *
   * @return created TeamReservation
   *
   * @throws DeadTeamException if the owner of the Exportable has died
   */
  public TeamReservation pushOwnerReservation()
    throws DeadTeamException {
    return owner.pushReservation(1);
  }

  public String toString() {
    return
      "Exportable[owner=" + owner +
      "; anonManager=" + anonManager + "]";
  }

  /* Used by a TeamBackEnd, which is its own owner. */
  Exportable(int marker) {
    owner = (TeamBackEnd)this;
  }

  /**
   * Ownership is fixed to the team current at construction and never changes.
   */
  protected Exportable() {
    owner = TeamBackEnd.getCurrentTeam();
  }
}
