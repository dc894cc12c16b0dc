/*
 * Returns a string as a fresh copy of its characters; a throwable is returned as the same object.
 */
package edu.melralia.janosvm.sys;

class CloneFactory {
  static String clone(String s) {
    return new String(s.toCharArray());
  }
  static Throwable clone(Throwable t) {
    return t;
  }
}
