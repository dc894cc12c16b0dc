package edu.melralia.janosvm.kit.util;

/**
 * A hash table of {@link Association}s that can be read without locking
 * while a single writer builds newer generations on top of it. Lookups search
 * this generation first and then every {@link #lastGeneration older} one.
 * Removals are recorded as {@link AntiAssociation}s and applied when the
 * generations are merged into a single table.
 */
class SharedTable {
    /**
     * When {@link #merge(edu.melralia.janosvm.kit.util.SharedTable, boolean) merging}
     * a newer generation, all generations are collapsed into one table once
     * the depth of this table reaches DEPTH_THRESHOLD; below it the newer
     * table is simply stacked on top of this one.
     */
    private static final int DEPTH_THRESHOLD = 3;

    /**
     * The initial size of the primary table (made with {@link #SharedTable()}
     * is INITIAL_PRIMARY_SIZE elements.
     */
    private static final int INITIAL_PRIMARY_SIZE = 15;

    /**
     * The initial size of the overflow table (made with {@link #SharedTable()}
     * is INITIAL_OVERFLOW_SIZE elements.
     */
    private static final int INITIAL_OVERFLOW_SIZE = 5;

    /**
     * The older generation below this one, or <code>null</code>. Lookups
     * that do not find a name in this table continue here, so newer
     * generations override older ones. The generations are collapsed into a
     * single table by {@link #merge(edu.melralia.janosvm.kit.util.SharedTable, boolean)}.
     */
    private SharedTable lastGeneration;

    /**
     * The number of older generations below this table. It is used by
     * {@link #merge(edu.melralia.janosvm.kit.util.SharedTable, boolean)} to
     * determine when the generations should be collapsed into a fresh table.
     */
    private int depth;
    
    /**
     * Associations are stored in a primary table, followed by an overflow
     * area for collisions.
     */
    private Association[] entries;
    
    /**
     * The number of primary slots in {@link #entries}. Slots from this index
     * on hold colliding entries.
     */
    private final int primaryTableSize;
    
    /**
     * For each slot in {@link #entries}, the index of the next entry in its
     * collision chain, or 0 at the end of the chain.
     */
    private int[] overflowLink;
    
    /**
     * The number of overflow slots in {@link #entries} that have been used.
     */
    private int overflowTableUsed;

    /**
     * The number of overflow slots available for collisions. Once all are
     * used, {@link #put(Association)} throws {@link TableFullException}.
     */
    private final int overflowTableSize;

    /**
     * How many entries has this actual table.
     */
    private int entryCount;
    
    /**
     * Returns the number of entries in this table.
     */
    public int getEntryCount() {
        return entryCount;
    }

    /**
     * Returns the number of entries in all the {@link #lastGeneration
     * generations} of this table.
     */
    public int getTotalEntryCount() {
        int result = 0;
        for (SharedTable tableGeneration = this;
                tableGeneration != null; tableGeneration = tableGeneration.lastGeneration) {
            result += tableGeneration.entryCount;
        }
        return result;
    }
    
    /**
     * Finds the primary slot of a <code>name</code> from its hash code.
     */
    private final int hashName(Object name) {
        // The remainder takes the sign of the hash code, so it is negated to land in
        // 0..primaryTableSize-1. Example: a hash of -17 with 15 slots gives -2, so the slot is 2.
        // The remainder's magnitude is always below the table size, so Integer.MIN_VALUE is also
        // handled.
        int result = name.hashCode() % primaryTableSize;
        return (result >= 0 ? result : -result);
    }
    
    /**
     * Adds the association to this table. If the primary slot for its name is
     * free, the association is simply put there. Otherwise an overflow slot
     * in {@link #entries} is taken and linked to the end of the collision
     * chain through {@link #overflowLink}.
     */
    void put(Association association) throws TableFullException {
        // Names are not checked for duplicates. A second association with an existing name is
        // appended to the chain, and get() keeps returning whichever one comes first in the chain.
        int slot = hashName(association.getName());
        if (entries[slot] != null) {
            
            /* We collide, so walk to the end of the chain. */
            for (; overflowLink[slot] != 0; slot = overflowLink[slot])
                ;
            // Only a collision uses up an overflow slot. An association that lands in an empty
            // primary slot always fits.
            if (overflowTableUsed >= overflowTableSize) {

                /* No overflow slot is left. */
                throw new TableFullException();
            }
            
            /* At this index, occupy space in entries. */
            int index = primaryTableSize + overflowTableUsed++;
            
            /* Save this at the end of the link. */
            overflowLink[slot] = index;
            // Overflow indices start at primaryTableSize, so they are never 0. That is why 0 can
            // mark the end of a chain in overflowLink.
            slot = index;
        }
        entries[slot] = association;
        // This counts every put, including AntiAssociations.
        entryCount++;
    }
    
    /**
     * Returns the object bound to the given key, searching this generation
     * first and then the older ones, or <code>null</code> if none is found.
     */
    Object get(Object key) {
        boolean alreadyFound = false;
        Object result = null;
        
        /* Start looking for the name in the newest generation. */
        for (SharedTable tableGeneration = this; !alreadyFound && tableGeneration != null;
                tableGeneration = tableGeneration.lastGeneration) {

            // The slot is recomputed for each generation because the generations can have
            // different primary sizes.
            int slot = tableGeneration.hashName(key);
            Association association = tableGeneration.entries[slot];
            while (!alreadyFound && association != null) {
                // The first match wins. Newer generations are searched first, so they hide older
                // bindings of the same name.
                if (association.getName().equals(key)) {
                    result = association.getObject();
                    alreadyFound = true;
                } else {
                    
                    /* Follow the collision chain. */
                    slot = tableGeneration.overflowLink[slot];
                    if (slot != 0) {
                        association = tableGeneration.entries[slot];
                    } else {
                        
                        /* End of the chain, go to the older generation. */
                        association = null;
                    }
                }
            }
        }
        // A null result cannot tell "not found" apart from a name that is bound to null.
        return result;
    }

    /**
     * Removes the first association with the given name from this generation only.
     * Returns whether one was found.
     */
    private final boolean remove(Object key) {
        // previous == 0 means the current entry is the chain head in its primary slot, because
        // overflow indices are never 0.
        int previous = 0, index = hashName(key);

        /* Walk the collision chain. */
        boolean alreadyFound = false;
        Association association = entries[index];
        while (association != null && !alreadyFound) {
            if (association.getName().equals(key)) {

                /* This is the one, take it out of the linked list. */
                if (previous == 0) {
                    if (overflowLink[index] != 0) {
                         int next = overflowLink[index];
                         // Removing a head that has followers pulls the second entry into the
                         // primary slot. Lookups always start at the primary slot, and an empty
                         // one would hide the rest of the chain. overflowTableUsed is not
                         // decremented, so the vacated overflow slot stays used up.
                         entries[index] = entries[overflowLink[index]];
                         overflowLink[index] = overflowLink[overflowLink[index]];
                         entries[next] = null;
                    } else {
                         entries[index] = null;
                    }
                } else {
                    // For a middle or tail entry, its predecessor is linked past it.
                    overflowLink[previous] = overflowLink[index];
                    entries[index] = null;
                }
                alreadyFound = true;
            } else {
                previous = index;
                index = this.overflowLink[index];
                if (index != 0) {
                    association = entries[index];
                } else {
                    association = null;
                }
            }
        }
        return alreadyFound;
    }

    /**
     * Passes every association of this and all older generations to the
     * walker. Those for which the walker returns <code>true</code> are
     * removed through the given writer.
     */
    public void walk(SharedTableWriter writer, SharedTableWalker walker) {
        // Every slot is scanned, overflow included, and then every older generation. A name bound
        // in several generations is passed to the walker once per generation.
        for (int index = 0; index < entries.length; index++) {
            if (entries[index] != null) {
                if (walker.walk(entries[index])) {
                    // This is reached only when the walker returns true. Each call goes through
                    // the writer, which publishes a new table, while this walk continues over the
                    // old generations.
                    writer.remove(entries[index].getName());
                }
            }
        }
        if (lastGeneration != null) {
            lastGeneration.walk(writer, walker);
        }
    }

    /**
     * Merges a newer generation into this table and returns the resulting
     * structure. If this table is deep enough or <code>force</code> is set,
     * all generations are copied into one fresh table, with
     * {@link AntiAssociation}s applied as removals. Otherwise the newer table
     * is simply stacked on top of this one.
     */
    SharedTable merge(SharedTable table, boolean force) {
        SharedTable result = null;
        // A full collapse copies every entry. Stacking is cheap but makes each miss in get()
        // search one more generation.
        if (depth >= DEPTH_THRESHOLD || force) {
            
            /* Collapse all generations into a single table. */
            int size = getTotalEntryCount() + table.entryCount;
            boolean done = false;
            while (!done) {
                try {
                    // The primary area is about three quarters of the entry count and the overflow
                    // area about half. Example: 20 entries give 16 primary and 11 overflow slots.
                    result = new SharedTable((size * 3 / 4) + 1, size / 2 + 1);
                    for (SharedTable tableGeneration = this;
                            tableGeneration != null; 
                            tableGeneration = tableGeneration.lastGeneration) {
                        for (int i = 0; i < tableGeneration.entries.length; i++) {
                            if (tableGeneration.entries[i] != null) {
                                // Generations are copied newest first. For a duplicate name, the
                                // newer association ends up earlier in its chain and still wins in
                                // get().
                                result.put(tableGeneration.entries[i]);
                            }
                        }
                    }
                    for (int i = 0; i < table.entries.length; i++) {
                        if (table.entries[i] != null) {
                            // The incoming table is the newest generation, so each of its entries
                            // first removes every older entry of that name in the collapsed table.
                            // Only its AntiAssociations act as removals; its other entries are
                            // then put, and a later entry of the same name replaces an earlier one.
                            while (result.remove(table.entries[i].getName()))
                                ;
                            if (!(table.entries[i] instanceof AntiAssociation)) {
                                result.put(table.entries[i]);
                            }
                        }
                    }
                    done = true;
                } catch (TableFullException e) {
                    // The partly filled result is discarded, and the copy restarts with both areas
                    // larger. Example: 20 becomes 30, giving 23 primary and 16 overflow slots.
                    size += 10;
                }
            }
            
        } else {
            
            /* Stack the new generation on top of this one. */
            table.lastGeneration = this;
            // The incoming table object itself becomes the top generation. A collapsed result
            // instead starts at depth 0 from its constructor.
            table.depth = depth + 1;
            result = table;
        }
        return result;
    }

    /**
     * Sets the depth of this table to 0.
     */
    private final void resetDepth() {
        depth = 0;
    }
    
    /**
     * Builds an empty table of the default size.
     */
    public SharedTable() {
        this(INITIAL_PRIMARY_SIZE, INITIAL_OVERFLOW_SIZE);
    }
    
    /**
     * Creates an empty table with <code>primarySize</code> primary slots and
     * <code>overflowSize</code> overflow slots.
     */
    private SharedTable(int primarySize, int overflowSize) {
        resetDepth();
        if (primarySize <= 0) {
            throw new IllegalArgumentException("The given primarySize "
                    + primarySize + " is too small");
        }
        if (overflowSize <= 0) {
            throw new IllegalArgumentException("The size of the overflow table is too small");
        }
        // Overflow slots follow the primary slots in the same arrays, so one index addresses both
        // entries and overflowLink.
        entries = new Association[primarySize + overflowSize];
        primaryTableSize = primarySize;
        overflowLink = new int[primarySize + overflowSize];
        overflowTableUsed = 0;
        overflowTableSize = overflowSize;
    }
}
