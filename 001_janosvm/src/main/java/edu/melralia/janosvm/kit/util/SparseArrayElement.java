package edu.melralia.janosvm.kit.util;

/**
 * Elements in a sparse array (i.e., {@link
 * edu.melralia.janosvm.kit.util.SparseArray instances of sparse array}) must
 * inherit this class.
 */
public class SparseArrayElement {
    /**
     * Marker stored in {@link #next} while an element is allocated, i.e. not
     * in the free list.
     */
    private static final SparseArrayElement IS_ALLOCATED = new SparseArrayElement();
    
    /**
     * The next element in the chain of free elements. If the value is
     * {@link #IS_ALLOCATED}, the element is in use.
     */
    private SparseArrayElement next;
    
    /**
     * The ID of this element. The low bits hold the y and x index, the bits
     * above them the time, and the sign bit is set while the element is free.
     */
    private long id;

    /**
     * Sets the next element in the free list.
     */
    void setNext(SparseArrayElement next) {
        this.next = next;
    }
    
    /**
     * The next available element in the free list.
     */
    SparseArrayElement getNext() {
        return next;
    }

    /**
     * Indicates a new ID for this element. The caller must know what it's
     * doing, especially in respect to the {@link #next} chain of this element.
     */
    void setID(long id) {
        this.id = id;
    }
    
    /**
     * Returns the ID of this element.
     */
    public long getID() {
        return id;
    }
    
    /**
     * Marks this element as allocated and clears the sign bit of its ID.
     * Called from {@link edu.melralia.janosvm.kit.util.SparseArray#getElement()}.
     */
    void obtain() {
        // The allocated marker differs from null, so a free element at the tail of the list, whose
        // next is null, is not taken for allocated.
        next = IS_ALLOCATED;
        
        /* Clear the free bit. */
        id &= 0x7fffffffffffffffL;
    }
    
    /**
     * Marks this element as free: {@link #next} is cleared, the sign bit of
     * the {@link #id} is set and the time part of the ID is incremented.
     * 
     * @param timeOffset The lowest bit of the time part of the ID.
     */
    void release(int timeOffset) {
        // null marks the element free and ends the free list when it is appended at the tail.
        next = null;
        
        /* Set it out to negative. */
        id |= 0x8000000000000000L;
        
        /* Now, increase the time. */
        id += 1L << timeOffset;
        // dropped() runs last, after the element is already marked free and its time advanced.
        dropped();
    }
    
    /**
     * Called when this element is released, so that subclasses can drop
     * their contents.
     */
     protected void dropped() {
     }

    /**
     * Checks to see if this element is allocated.
     */
    boolean isAllocated() {
        boolean result = false;
        if (next == IS_ALLOCATED) {
            result = true;
        }
        return result;
    }

    /**
     * Returns the lower half (4 bytes) of the {@link #id}. Simply implicitly cast it.
     */
    public int hashCode() {
        // The ID changes on every release, so the hash code changes too. An element should not be
        // kept in a hash-based collection across a release. Example: with the defaults, one
        // release adds 2048 to the ID and leaves its low 11 index bits as they are.
        return (int)id;
    }
    
    /**
     * An element is equal only to itself.
     */
    public boolean equals(Object o) {
        // Equality is identity. Two elements are never equal merely because their IDs match.
        if (o == this) {
            return true;
        }
        return false;
    }
    
    /**
     * Gives a {@link java.lang.String String} representation of this sparse array
     * element.
     */
    public String toString() {
        return (new StringBuffer("SparseArrayElement["))
        .append("next=")
        .append(next != null ? next.id : 0)
        .append("; id=")
        .append(id)
        .append(']')
        .toString();
    }

    /**
     * Builds up a new element.
     */
    protected SparseArrayElement() {
    }
}
