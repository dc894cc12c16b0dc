package edu.melralia.janosvm.sys;

/**
 * Marker interface indicating that an object may be cloned, even
 * across a team boundary.
 */
public interface CrossTeamCloneable {
}
