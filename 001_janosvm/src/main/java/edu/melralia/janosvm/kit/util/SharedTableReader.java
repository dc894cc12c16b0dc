package edu.melralia.janosvm.kit.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A read view of the writer's published generations. Its methods take no lock. Each call uses
 * whichever table reference setTable stored last, and data still in the writer's new generation is
 * not visible.
 */
public class SharedTableReader {
    /**
     * The table into which this reader is looking in order to find the data.
     */
    private volatile SharedTable table;
    
    /**
     * Sets the table this reader looks into. This takes no lock; the field
     * is volatile, so readers see the whole table that was stored. It is called by
     * {@link edu.melralia.janosvm.kit.util.SharedTableWriter}.
     */
    void setTable(SharedTable table) {
        // The whole generation chain is swapped in one reference assignment. A lookup already
        // under way keeps walking the chain it started with.
        this.table = table;
    }
    
    /**
     * Returns the object bound to the given key, or <code>null</code> if none
     * is found.
     */
    public Object get(Object key) {
        // A name removed through the writer stays visible here until the writer syncs.
        return table.get(key);
    }

    /**
     * Returns an enumeration of the keys in all generations of this table. A
     * key may be returned more than once.
     */
    public Enumeration keys() {
        KeyWalker keyWalker = new KeyWalker();
        // A null writer is acceptable because this walker always returns false, so walk() never
        // calls remove().
        table.walk(null, keyWalker);
        // The result is a snapshot: later syncs do not change the enumeration.
        return keyWalker.getKeys().elements();
    }
    
    /**
     * Walks through the entire hash table to accumulate all the keys into a
     * {@link java.util.Vector Vector}.
     */
    private static class KeyWalker implements SharedTableWalker {
        /**
         * Holds the keys read from the table.
         */
        private Vector keys;
        
        /**
         * Records the name of the given association.
         */
        public boolean walk(Association association) {
            keys.addElement(association.getName());
            // Returning false leaves the association in the table.
            return false;
        }
        
        /**
         * Returns the keys (as a vector) found in the table read by this object.
         */
        public Vector getKeys() {
            return keys;
        }
        
        /**
         * Initializes {@link #keys}.
         */
        private final void initKeys() {
            keys = new Vector();
        }
        
        /**
         * Builds a key walker able to get keys from the table and store them
         * in an internal vector, {@link #keys}.
         */
        private KeyWalker() {
            initKeys();
        }
    }
    
    /**
     * Returns an enumeration of the elements in all generations of this
     * table. An element may be returned more than once.
     */
    public Enumeration elements() {
        ElementWalker elementWalker = new ElementWalker();
        // A null writer is acceptable because this walker always returns false.
        table.walk(null, elementWalker);
        return elementWalker.getElements().elements();
    }
    
    /**
     * Walks through the entire hash table to accumulate all the elements into
     * a {@link java.util.Vector Vector}.
     */
    private static class ElementWalker implements SharedTableWalker {
        /**
         * Holds the elements read from the table.
         */
        private Vector elements;
        
        /**
         * Records the object of the given association.
         */
        public boolean walk(Association association) {
            elements.addElement(association.getObject());
            // Returning false leaves the association in the table.
            return false;
        }
        
        /**
         * Returns the elements (as a vector) found in the table read by this object.
         */
        public Vector getElements() {
            return elements;
        }
        
        /**
         * Initializes {@link #elements}.
         */
        private final void initElements() {
            elements = new Vector();
        }
        
        /**
         * Builds a walker able to get elements from the table and store them
         * in an internal vector, {@link #elements}.
         */
        private ElementWalker() {
            initElements();
        }
    }

    /**
     * Package-private constructor; readers are created by
     * {@link SharedTableWriter}.
     */
    SharedTableReader() {
    }
}
