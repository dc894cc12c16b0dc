package edu.melralia.janosvm.sys;

/**
 * The team a thread runs in, with its PortAuthority.
 */
public final class Team extends TeamHandle {
  public static Team current() {
    return new Team(TeamBackEnd.getCurrentTeam());
  }

  public PortAuthority getPortAuthority() {
    return backEnd.portAuthority;
  }

  private Team(TeamBackEnd backEnd) {
    super(backEnd);
  }
}
