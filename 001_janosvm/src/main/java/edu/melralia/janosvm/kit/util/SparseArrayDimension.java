package edu.melralia.janosvm.kit.util;

import java.util.Vector;

/**
 * One dimension of a {@link SparseArray}, holding {@link SparseArray#getYSize()}
 * elements and the list of its free elements.
 */
final class SparseArrayDimension {
    /**
     * The sparse array this dimension belongs to.
     */
    private SparseArray sa;
    
    /**
     * The next free element of the sparse array. Whenever this is null, no free
     * element is to be found in this structure.
     */
    private SparseArrayElement freeElements;
    
    /**
     * The last free element of the sparse array. Whenever this is null, no free
     * element is to be found in this structure.
     */
    private SparseArrayElement lastElement;
    
    /**
     * The number of elements in use.
     */
    private int inUse;
    
    /**
     * The time bits of the ID of the most recently obtained element.
     */
    private long timeID;

    /**
     * The elements of this dimension, indexed by the low (y) part of their
     * IDs.
     */
    private final SparseArrayElement[] elements;
    
    /**
     * Returns true iff there are free elements in this dimension of the sparse array.
     */
    final boolean hasFreeElements() {
        boolean result = false;
        if (freeElements != null) {
            result = true;
        }
        return result;
    }
    
    /**
     * Returns the first free element in this dimension. The caller must check
     * {@link #hasFreeElements()} first.
     *
     * @return A free element from this dimension ({@link #freeElements}).
     */
    final SparseArrayElement getElement() {
        
        /* Occupy this element. */
        SparseArrayElement result = freeElements;
        // The head of the free list is taken. With an empty list this throws NullPointerException,
        // so callers check hasFreeElements() first.
        freeElements = result.getNext();
        // obtain() replaces next with the allocated marker and clears the sign bit of the ID.
        result.obtain();

        /* Nowhere to look next. */
        if (freeElements == null) {
            // Clearing the tail together with the head lets dropElement() restart the list at the
            // head.
            lastElement = null;
        }

        /* Record the time of this element. */
        long id = result.getID() & sa.getTimeMask();
        // After obtain() the sign bit is clear, so only the time bits of the ID remain.
        if (id != timeID) {
            timeID = id;
        }
        
        /* Incrementing statistics. */
        inUse++;
        return result;
    }
    
    /**
     * Appends an element to the end of the free list of this dimension and
     * releases it.
     */
    final void dropElement(SparseArrayElement element) {
        // Released elements go to the tail, so they are handed out again only after those freed
        // before them.
        inUse--;
        if (lastElement == null) {
            
            /* The free list is empty. */
            freeElements = element;
        } else {
            
            /* Append to the free list. */
            lastElement.setNext(element);
        }
        lastElement = element;
        // Called after linking. release() sets next to null, which ends the free list at this
        // element. It also advances the time bits, so the element's earlier ID no longer matches
        // in findElement().
        element.release(sa.getTimeOffset());

    }

    /**
     * Finds a given element in this dimension.
     *
     * @param index The y index of the element.
     * @param id The full ID of the element.
     *
     * @return The element at the given index if it is allocated and has
     * exactly the given ID, otherwise <code>null</code>.
     */
    final SparseArrayElement findElement(int index, long id) {
        SparseArrayElement result = null;
        // The slot must be allocated and carry exactly this ID. A freed slot or a reused one with
        // newer time bits gives null.
        if (elements[index].isAllocated() && elements[index].getID() == id) {
            result = elements[index];
        }
        return result;
    }
    
    /**
     * Adds the allocated elements of this dimension to the given vector.
     */
    final void elements(Vector vector) {
        for (int i = 0; i < elements.length; i++) {
            if (elements[i].isAllocated()) {
                vector.addElement(elements[i]);
            }
        }
    }

    /**
     * Returns a {@link java.lang.String String} representation of this sparse array.
     */
    public final String toString() {
        return (new StringBuffer("SparseArrayDimension["))
        .append("sa=")
        .append("; freeElements=")
        .append(freeElements)
        .append("; lastElement=")
        .append(lastElement)
        .append("; inUse=")
        .append(inUse)
        .append("; timeID=")
        .append(timeID)
        .append("; elements=")
        .append(elements)
        .append(']')
        .toString();
    }

    /**
     * Initializes the counters of this dimension.
     */
    private final void initCounters() {
        inUse = 0;
        timeID = 0;
    }

    /**
     * Creates all the elements of this dimension and links them into the
     * list of {@link #freeElements free} elements.
     *
     * @param baseIndex The base ID for the elements of this dimension; the y
     * index of each element is or-ed into it.
     */
    SparseArrayDimension(int baseIndex, SparseArray sa) throws InstantiationException,
            IllegalAccessException {
        initCounters();
        this.sa = sa;
        Class elementClass = sa.getElementClass();
        int ySize = sa.getYSize();
        elements = new SparseArrayElement[ySize];
        for (int i = 0; i < ySize; i++) {
            elements[i] = (SparseArrayElement)elementClass.newInstance();
            // i is below ySize, so it fits in the low yBitCount bits and the OR does not disturb
            // the x bits. New IDs have the sign bit clear and time 0.
            elements[i].setID(baseIndex | i);
            if (i > 0) {
                elements[i - 1].setNext(elements[i]);
            }
        }

        /* All elements start on the free list. */
        freeElements = elements[0];
        // Every element starts free, in index order from slot 0 to the last slot.
        lastElement = elements[elements.length - 1];
    }
}
