/*
 * Native path spec that stores nothing: getPathCount is 0, getPath returns null, and clone and
 * current build new specs from null.
 */
package edu.melralia.janosvm.resources;

public final class NativeSpec extends ResourceSpec {
  public int getPathCount() {
    return 0;
  }
  public String getPath(int i) {
    return null;
  }
  public Object clone() {
    return new NativeSpec(null);
  }
  public static NativeSpec current() {
    return new NativeSpec(null);
  }
  public NativeSpec(String []paths) {
  }
}
