/*
 * Checked exception with an optional message, declared by exportClassGroup alongside
 * ClassGroupNotFoundException.
 */
package edu.melralia.janosvm.resources;

public class InvalidClassGroupException extends java.lang.Exception {
  public InvalidClassGroupException(String s) {
    super(s);
  }

  public InvalidClassGroupException() {
    super();
  }
}
