/*
 * Checked exception with an optional message, declared by NameSpaceResource.exportClassGroup.
 */
package edu.melralia.janosvm.resources;

public class ClassGroupNotFoundException extends java.lang.Exception {
  public ClassGroupNotFoundException(String s) {
    super(s);
  }

  public ClassGroupNotFoundException() {
    super();
  }
}
