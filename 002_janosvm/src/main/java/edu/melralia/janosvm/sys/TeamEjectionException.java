package edu.melralia.janosvm.sys;

/**
 * Checked. Thrown when a thread is ejected from a team that it visits.
 */
public class TeamEjectionException extends Exception {
}
