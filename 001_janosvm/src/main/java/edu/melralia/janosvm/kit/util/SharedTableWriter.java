package edu.melralia.janosvm.kit.util;

/**
 * The writer of a {@link SharedTable}. Changes are collected in a new
 * generation and published to the {@link SharedTableReader reader} when the
 * writer synchronizes.
 */
public class SharedTableWriter {
    /**
     * Once {@link #readMisses} reaches this value, {@link #get(java.lang.Object)}
     * synchronizes the table.
     */
    private static final int READ_MISS_THRESHOLD = 10;
    
    /**
     * The newest generation of the {@link SharedTable table}, into which all
     * changes are written. On synchronization it is merged into
     * {@link #lastGeneration} and replaced by an empty table.
     */
    private SharedTable newGeneration;
    
    /**
     * The {@link SharedTable table} holding all synchronized generations.
     * This is the table the reader looks into.
     */
    private SharedTable lastGeneration;
    
    /**
     * The reader of this table. Its table is replaced upon synchronization.
     */
    private SharedTableReader tableReader;
    
    /**
     * How many {@link #get(java.lang.Object)} calls found an object since the
     * last synchronization.
     */
    private int readMisses;
    
    /**
     * Puts in the table an association between the given name and an object.
     */
    public synchronized void put(Object name, Object obj) {
        Association association = new Association(name, obj);
        try {
            // Put changes only the new generation. The reader sees them after the next sync.
            newGeneration.put(association);
        } catch (TableFullException e) {

            /* If the table is full, synchronize. */
            sync();
            // A table that threw TableFullException holds at least one entry, so sync() always
            // replaces it with an empty default table. The retry lands in a free primary slot, and
            // failing again would mean that rule was broken.
            try {
                newGeneration.put(association);
            } catch (TableFullException e1) {
                throw new InternalError();
            }
        }
    }

    /**
     * Looks up a name in the newest generation. See also
     * {@link SharedTableReader#get(java.lang.Object)}.
     *
     * @param name The name, based on which the requested object is
     * looked for.
     *
     * @return The object bound to the given name, or <code>null</code> if
     * there is none.
     */
    public synchronized Object get(Object name) {
        
        /* Look for the name in the table. */
        Object obj;
        // Only the new generation is searched, so a name that is already published returns null
        // here. The counter grows on each lookup that does find the name.
        if ((obj = newGeneration.get(name)) != null) {
            readMisses++;
        }

        /* Synchronize once the threshold is reached. */
        if (readMisses >= READ_MISS_THRESHOLD) {
            // After READ_MISS_THRESHOLD such hits, the pending changes are published so that the
            // reader can see them as well.
            sync();
        }
        return obj;
    }
    
    /**
     * Removes a given name from this table. It does that by putting an
     * {@link AntiAssociation} in the current generation, which hides the name
     * and removes it upon consolidation.
     */
    public synchronized void remove(Object name) {
        
        /* Introduce the anti-association. */
        AntiAssociation antiAssociation = new AntiAssociation(name);
        try {
            newGeneration.put(antiAssociation);
        } catch (TableFullException e) { 
             
            /* If the table is full, synchronize. */
            sync();
            try {
                newGeneration.put(antiAssociation);
            } catch (TableFullException e1) {
                throw new InternalError();
            }
        }

        /* Force a merge so the removal takes effect at once. */
        sync(true);
    }

    /**
     * Synchronizes this table: if the new generation holds any entries, it is
     * merged into the last generation, the result is published to the
     * reader and a fresh new generation is started.
     *
     * @param force Forces all generations to be collapsed into a single
     * table.
     */
    public synchronized void sync(boolean force) {
        // With an empty new generation nothing is published and readMisses keeps its value.
        if (newGeneration.getEntryCount() != 0) {
            // merge() may link newGeneration itself into the published chain. That is why it is
            // replaced by a fresh table below rather than reused.
            lastGeneration = lastGeneration.merge(newGeneration, force);
            newGeneration = new SharedTable();
            // The reader is switched only after the merged table is complete, so it never sees a
            // partly built table.
            tableReader.setTable(lastGeneration);
            readMisses = 0;
        }
    }

    /**
     * Synchronizes this table without forcing the generations to be
     * collapsed. See the parametrized version for further details.
     */
    public synchronized void sync() {
        sync(false);
    }
    
    /**
     * Returns the reader that sees the synchronized data of this writer.
     */
    public SharedTableReader getReader() {
        return tableReader;
    }

    /**
     * Forces all entries to be walked through by a {@link SharedTableWalker},
     * possibly writing stuff through this table as well.
     */
    public void walk(SharedTableWalker walker) {
        // This is not synchronized and covers only published generations. Each removal a walker
        // asks for goes through remove(), which forces a full sync.
        lastGeneration.walk(this, walker);
    }

    /**
     * Returns a {@link java.lang.String String} representation of this 
     * table writer.
     */
    public String toString() {
        return (new StringBuffer("TableWriter[newGeneration=")).append(newGeneration).append(
            "; this.lastGeneration=").append(lastGeneration).append("; readMisses=").append(
            readMisses).append(']').toString();
    }

    /**
     * Initializes the generations and the reader.
     */
    private final void initGenerations() {
        newGeneration = new SharedTable();
        lastGeneration = new SharedTable();
        tableReader = new SharedTableReader();
    }

    /**
     * Initializes a new table writer and propagates the internal {@link 
     * SharedTableReader reader}.
     */
    public SharedTableWriter() {
        initGenerations();
        // At first the reader sees the empty last generation.
        tableReader.setTable(lastGeneration);
    }
}
