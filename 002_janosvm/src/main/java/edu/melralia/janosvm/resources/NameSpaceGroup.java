package edu.melralia.janosvm.resources;

import edu.melralia.janosvm.sys.TeamHandle;

/**
 * Fixed triple of exporting team, class group and view group. The constructor guarantees that no
 * field is null.
 */
public final class NameSpaceGroup {
  private final TeamHandle team;
  private final String classGroup;
  private final String viewGroup;

  public TeamHandle getTeam() {
    return team;
  }
  public String getClassGroup() {
    return classGroup;
  }
  public String getViewGroup() {
    return viewGroup;
  }

  public String toString() {
    return
      "NameSpaceGroup[team=" + team +
      "; classGroup=" + classGroup +
      "; viewGroup=" + viewGroup + 
      "]";
  }

  /**
   * Create a new NameSpaceGroup object specifying a class group, a
   * view group, and the handle of the team that exported them.
   *
   * @param team the team which exported the class and view groups
   * @param classGroup the name space seen by the application
   * @param viewGroup name space seen by others who have imported the
   * application
   *
   * @exception IllegalArgumentException if the team, class group, or
   * view group is null.
   */
  public NameSpaceGroup(TeamHandle team, String classGroup,
			String viewGroup) {
    // Arguments are checked in order, so the first null one decides which message is thrown.
    if(team == null) {
      throw new IllegalArgumentException("Team can't be null");
    } else {
      this.team = team;
    }

    if(classGroup == null) {
      throw new IllegalArgumentException("Class group can't be null");
    } else {
      this.classGroup = classGroup;
    }

    if(viewGroup == null) {
      throw new IllegalArgumentException("View group can't be null");
    } else {
      this.viewGroup = viewGroup;
    }
  }

  /**
   * Create a new NameSpaceGroup object specifying a class group, and
   * the handle of the team that exported it, using "identity" for the
   * view group.
   *
   * @param team the team which exported the class group
   * @param classGroup the name space seen by the application
   *
   * @exception IllegalArgumentException if the team or class group is null.
   */

  public NameSpaceGroup(TeamHandle team, String classGroup) {
    // Uses "identity" as the view group when none is given.
    this(team, classGroup, "identity");
  }
}
