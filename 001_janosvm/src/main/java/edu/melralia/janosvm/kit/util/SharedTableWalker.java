package edu.melralia.janosvm.kit.util;

/**
 * Any class which wants to walk the SharedTable tree maintained by a
 * SharedTableWriter implements this interface and passes it to the
 * SharedTableWriter's walk method or a SharedTableReader's keys
 * or elements methods.
 *
 */
public interface SharedTableWalker {
  // walk() returns a boolean so that if a purge
  // is in order, the writer can immediately remove
  // the association from the table.
    public boolean walk(Association somethingOfInterest);
}
