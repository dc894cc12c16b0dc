package edu.melralia.janosvm.kit.util;

/**
 * Plug-in replacement for the Association class.  A class
 * used to associate a "standard" table entry with a "removal" table
 * entry.  If an AntiAssociation occurs when SharedTableWriter.sync()
 * merges the newGeneration table with the lastGeneration
 * table, we remove the name that's in the
 * AntiAssociation's entry from the table.  AntiAssociations
 * have a null Object value.
 *
 */
class AntiAssociation extends Association {
    /**
     * The null object makes SharedTable.get return null for this name and stop before older
     * generations. merge applies it as a removal.
     */
    public AntiAssociation(Object name) { super(name, null); }
}
