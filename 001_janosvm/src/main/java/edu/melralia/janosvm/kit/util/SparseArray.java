package edu.melralia.janosvm.kit.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A two-level array of reusable elements. Each element has a long ID made of
 * its y index, its x index above that, and time bits above both. Released
 * elements are kept in free lists and handed out again.
 */
public final class SparseArray {
    /**
     * The default size of the x dimension.
     */
    public static final int DEFAULT_X_SIZE = 64;

    /**
     * The default size of the y dimension.
     */
    public static final int DEFAULT_Y_SIZE = 32;

    /**
     * The default number of bits associated with an ID in sparse array.
     */
    public static final int DEFAULT_ID_BITS = 64;

    /**
     * Defines what is an invalid element identification in a sparse array.
     */
    public static final int INVALID_ID = -1;

    /**
     * The class of every element of this sparse array. It cannot be changed
     * during this array's lifetime.
     */
    private Class elementClass;
    
    /**
     * The size of the x dimension, i.e. the maximum number of dimensions.
     */
    private int xSize;

    /**
     * The number of ID bits used for the x index.
     */
    private int xBitCount;

    /**
     * The number of {@link #xDimension} entries that have been created.
     */
    private int xUsed;
    
    /**
     * The number of elements in each dimension.
     */
    private int ySize;

    /**
     * The number of ID bits used for the y index.
     */
    private int yBitCount;
    
    /**
     * The mask selecting the time bits of an element ID, with the
     * {@link #xBitCount x} and {@link #yBitCount y} bits cleared.
     */
    private long timeMask;
    
    /**
     * The number of bits used for the {@link #timeMask time}.
     */
    private int timeBitCount;
    
    /**
     * The dimensions created so far, indexed by x. At most {@link #xSize}
     * dimensions can exist, each with {@link #ySize} elements. When no more
     * can be built, an {@link OutOfMemoryError} is thrown.
     */
    private final SparseArrayDimension[] xDimension;

    /**
     * Counts the set bits of the given int, sign-extended to 64 bits.
     */
    private static final int bitCount(int bits) {
        // The int is widened with sign extension, so a negative argument also counts the upper 32
        // bits: bitCount(-1) is 64. For a power-of-two size, bitCount(size - 1) is its log2.
        // Example: 64 gives 6 and 32 gives 5.
        long mask = 1;
        int count = 0;
        for (int i = 0; i < 64; i++) {
            if ((bits & mask) != 0) {
                count++;
            }
            mask <<= 1;
        }
        return count;
    }

    /**
     * Returns the class of the elements of this sparse array.
     * @return The class with which all elements are created.
     */
    public final Class getElementClass() {
        return elementClass;
    }

    /**
     * Returns the size of the X dimension.
     */
    public final int getXSize() {
        return xSize;
    }

    /**
     * Returns the size of the Y dimension.
     */
    public final int getYSize() {
        return ySize;
    }

    /**
     * The number of bits used for time in this sparse array.
     */
    public final int getTimeCount() {
        return timeBitCount;
    }

    /**
     * The number of bits reserved for the array structure
     * ({@link #xBitCount x} plus
     * {@link #yBitCount y}).
     */
    public final int getTimeOffset() {
        return xBitCount + yBitCount;
    }

    /**
     * The mask selecting the time bits of an element ID.
     */
    public final long getTimeMask() {
        return timeMask;
    }

    /**
     * Returns a free element of this sparse array. If no dimension has a free
     * element, a new dimension is created, provided a slot in
     * {@link #xDimension the array} is still free.
     *
     * @return A free element {@link #elementClass of this type}, ready to
     * be used.
     *
     * @throws OutOfMemoryError in the cases when none of the {@link #xDimension
     * array} is available.
     */
    public final synchronized SparseArrayElement getElement() {
        
        /* Let's see if an array with free elements is found. */
        SparseArrayDimension dimension = null;
        // Dimensions are searched from the most recently created one backwards, and the first with
        // a free element is used.
        for (int i = xUsed - 1; dimension == null && i >= 0; i--) {
            if (xDimension[i].hasFreeElements()) {
                dimension = xDimension[i];
            }
        }
        
        /* No dimension has a free element, create a new one. */
        if (dimension == null) {
            if (xUsed != xSize) {
                try {
                    
                    /* The x index goes above the y bits of the ID. */
                    dimension = xDimension[xUsed] = new SparseArrayDimension(xUsed << yBitCount, this);
                } catch (IllegalAccessException e) {
                    throw new InternalError();
                } catch (InstantiationException e) {
                    throw new InternalError();
                }
                xUsed++;
            } else {
                // Thrown once all xSize dimensions exist and every element is in use.
                throw new OutOfMemoryError();
            }
        }
        return dimension.getElement();
    }

    /**
     * Makes this element free, so that it can be used later.
     *
     * @param element An array element that should belong to this
     * sparse array.
     */
    public final synchronized void dropElement(SparseArrayElement element) {
         
        /* Find the x index from the ID. */
        int x = (int)((element.getID() >> yBitCount) & (xSize - 1));
        // Masking with xSize - 1 and ySize - 1 addresses a slot only when the sizes are powers of
        // two. Time bits and the sign bit are shifted and masked away. Example: with yBitCount 5,
        // ID 100 gives x = 3.
        SparseArrayDimension dimension;
        // The element is handed to the dimension at its x index without checking that it is
        // allocated.
        if ((dimension = xDimension[x]) != null) {
            dimension.dropElement(element);
        }
    }
    
    /**
     * Finds the allocated element whose {@link SparseArrayElement#getID() ID}
     * equals the given one.
     *
     * @return The {@link SparseArrayElement} with the given ID, or
     * <code>null</code> if no allocated element has this ID.
     */
    public final synchronized SparseArrayElement findElement(long id) {
        SparseArrayElement result = null;
        
        /* Find the x index from the ID. */
        int x = (int)((id >> yBitCount) & (xSize - 1));
        SparseArrayDimension dimension;
        if ((dimension = xDimension[x]) != null) {
            // The whole ID is compared, time and sign bits included. An ID kept from an earlier
            // use of the slot finds nothing once the element has been released.
            result = dimension.findElement((int)(id & (ySize - 1)), id);
        }
        return result;
    }
    
    /**
     * Returns an enumeration of the allocated elements in this sparse array.
     */
    public final synchronized Enumeration elements() {
        // The result is a snapshot taken under the lock. Later allocations and drops do not change
        // it.
        Vector vector = new Vector();
        for (int i = 0; i < xSize; i++) {
            if (xDimension[i] != null) {
                xDimension[i].elements(vector);
            }
        }
        return vector.elements();
    }
    
    /**
     * Returns a {@link java.lang.String String} representation of this
     * sparse array.
     */
    public final String toString() {
        return (new StringBuffer("SparseArray["))
        .append("elementClass=")
        .append(elementClass)
        .append("; xSize=")
        .append(xSize)
        .append("; xBitCount=")
        .append(xBitCount)
        .append("; xUsed=")
        .append(xUsed)
        .append("; ySize=")
        .append(ySize)
        .append("; yBitCount=")
        .append(yBitCount)
        .append("; timeMask=0x")
        .append(Long.toHexString(timeMask))
        .append(']')
        .toString();
    }

    /**
     * Builds up a new sparse array.
     *
     * @param elementClass The class of the elements.
     * @param xSize The size of the x dimension.
     * @param ySize The size of the y dimension.
     * @param timeBitCount The number of time bits.
     */
    public SparseArray(Class elementClass, int xSize, int ySize, int timeBitCount) {
        this.elementClass = elementClass;
        this.xSize = xSize;
        // Bit counts equal log2 only for power-of-two sizes. Example: the defaults 64 and 32 give
        // 6 and 5 bits, and together they put the time part at bit 11.
        this.xBitCount = bitCount(xSize - 1);
        this.ySize = ySize;
        this.yBitCount = bitCount(ySize - 1);
        this.timeBitCount = timeBitCount;

        /* Build the time mask over the time, x and y bits, then clear the x and y bits. */
        timeMask = 0xFFFFFFFFFFFFFFFFL;
        timeMask <<= 64 - timeBitCount - xBitCount - yBitCount;
        timeMask >>>= 64 - timeBitCount - xBitCount - yBitCount;
        // Clearing the low xBitCount + yBitCount bits keeps the index bits out of the mask. With
        // the defaults, these are the low 11 bits.
        timeMask >>= xBitCount + yBitCount;
        timeMask <<= xBitCount + yBitCount;
        
        // Dimensions are created lazily by getElement(). Null entries here mark x indices that are
        // not in use yet.
        xDimension = new SparseArrayDimension[this.xSize];
    }

    /**
     * Builds up a new sparse array of {@link ObjectSparseArrayElement}s with
     * the given dimension sizes and the time bits that
     * <code>DEFAULT_ID_BITS</code> leaves above the x and y bits.
     *
     * @param xSize The size of the x dimension.
     * @param ySize The size of the y dimension.
     */
    public SparseArray(int xSize, int ySize) {
        this(ObjectSparseArrayElement.class, xSize, ySize,
                DEFAULT_ID_BITS - bitCount(xSize - 1) - bitCount(ySize - 1));
    }

    /**
     * Builds up a new sparse array of the given element class with the
     * default dimension sizes.
     *
     * @param elementClass The class of the element to be stored in this kind
     * of sparse array. It must be a {@link SparseArrayElement} subclass.
     */
    public SparseArray(Class elementClass) {
        this(elementClass, DEFAULT_X_SIZE, DEFAULT_Y_SIZE, DEFAULT_ID_BITS
                - bitCount(DEFAULT_X_SIZE - 1) - bitCount(DEFAULT_Y_SIZE - 1));
    }

    /**
     * Builds up a new sparse array of {@link ObjectSparseArrayElement}s with
     * the default dimension sizes.
     */
    public SparseArray() {
        this(DEFAULT_X_SIZE, DEFAULT_Y_SIZE);
    }
}
