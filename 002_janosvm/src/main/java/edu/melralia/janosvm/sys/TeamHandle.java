package edu.melralia.janosvm.sys;

/**
 * A reference to a team, which other teams may hold and reserve.
 */
public class TeamHandle {
  final TeamBackEnd backEnd;

  public TeamReservation pushReservation() throws DeadTeamException {
    return backEnd.pushReservation();
  }

  TeamHandle(TeamBackEnd backEnd) {
    this.backEnd = backEnd;
  }
}
