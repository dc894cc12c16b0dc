/*
 * Name-space spec whose constructor accepts groups but keeps none of them.
 */
package edu.melralia.janosvm.resources;

public final class NameSpaceSpec extends ResourceSpec {
  public NameSpaceSpec(NameSpaceGroup []spaces) {}
}
