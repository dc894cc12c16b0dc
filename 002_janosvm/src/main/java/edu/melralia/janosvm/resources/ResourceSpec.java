/*
 * Base of the resource specs; find looks up a spec by name through a native method.
 */
package edu.melralia.janosvm.resources;

public class ResourceSpec {
  private boolean found = false;

  private static native ResourceSpec nativeFind(String name);

  public static ResourceSpec find(String name) {
    return nativeFind(name);
  }
}
