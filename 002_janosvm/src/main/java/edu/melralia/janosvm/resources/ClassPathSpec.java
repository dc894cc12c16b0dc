/*
 * Class-path spec that keeps nothing: its paths are ignored, getPathCount returns 0, getPath
 * returns null, and clone and current build fresh empty specs.
 */
package edu.melralia.janosvm.resources;

public final class ClassPathSpec extends ResourceSpec {
  public int getPathCount() {
    return 0;
  }
  public String getPath(int i) {
    return null;
  }
  public Object clone() {
    return new ClassPathSpec(null);
  }
  public static ClassPathSpec current() {
    return new ClassPathSpec(null);
  }

  public ClassPathSpec(String []newPaths) {}
}
