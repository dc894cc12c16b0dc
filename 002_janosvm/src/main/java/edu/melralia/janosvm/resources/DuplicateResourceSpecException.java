/*
 * ResourceSpecException with an optional message; neither constructor sets an unsatisfied spec.
 */
package edu.melralia.janosvm.resources;

public class DuplicateResourceSpecException extends ResourceSpecException {
  public DuplicateResourceSpecException() {
    super();
  }

  public DuplicateResourceSpecException(String message) {
    super(message);
  }
}
