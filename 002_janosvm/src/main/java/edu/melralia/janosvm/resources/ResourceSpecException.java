/*
 * Checked exception that can carry the spec that could not be satisfied. Only the spec constructor
 * sets that spec, so after either message constructor getUnsatisfiedSpec returns null. toString
 * wraps the usual exception text and appends the spec.
 */
package edu.melralia.janosvm.resources;

public class ResourceSpecException extends java.lang.Exception {
  private ResourceSpec unsatisfiedSpec;

  public ResourceSpec getUnsatisfiedSpec() {
    return unsatisfiedSpec;
  }

  public String toString() {
    return "ResourceSpecException[" +
      super.toString() +
      "; unsatisfiedSpec=" + unsatisfiedSpec +
      "]";
  }

  public ResourceSpecException() {
    super();
  }

  public ResourceSpecException(String s) {
    super(s);
  }

  public ResourceSpecException(ResourceSpec spec) {
    unsatisfiedSpec = spec;
  }
}
