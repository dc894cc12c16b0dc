package edu.melralia.janosvm.kit.util;

/**
 * Exception thrown if we can't handle any more entries
 * in a table.
 *
 */
public class TableFullException extends Exception {
    /**
     * Thrown by SharedTable.put when the overflow area has no slot left.
     */
    public TableFullException() {}
    public TableFullException(String s) {
        super(s);
    }
}
