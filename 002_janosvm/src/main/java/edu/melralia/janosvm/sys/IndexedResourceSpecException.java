/*
 * Package-private checked exception holding an index, returned by getIndex and appended by
 * toString.
 */
package edu.melralia.janosvm.sys;

class IndexedResourceSpecException extends java.lang.Exception {
  private final int index;

  int getIndex() {
    return index;
  }

  public String toString() {
    return
      "IndexedResourceSpecException[" +
      super.toString() +
      "; index=" + index +
      "]";
  }

  IndexedResourceSpecException(int i) {
    super();
    index = i;
  }
}
