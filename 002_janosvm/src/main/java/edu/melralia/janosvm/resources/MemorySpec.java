/*
 * Memory spec whose constructors accept a limit and a name but keep neither.
 */
package edu.melralia.janosvm.resources;

public final class MemorySpec extends ResourceSpec {
  public MemorySpec(int limit) {}
  public MemorySpec(int limit, String name) {}
}
