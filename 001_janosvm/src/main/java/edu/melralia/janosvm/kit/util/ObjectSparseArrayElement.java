package edu.melralia.janosvm.kit.util;

/**
 * A {@link edu.melralia.janosvm.kit.util.SparseArrayElement} that holds an
 * arbitrary object.
 */
public final class ObjectSparseArrayElement extends SparseArrayElement {
  /**
   * The object contained in this sparse array element.
   */
  private Object value;
  
  /**
   * Instructs this array element that its content is to be changed.
   */
  public final void setValue(Object value) {
    this.value = value;
  }
  
  /**
   * Returns the object stored in this array element.
   */
  public final Object getValue() {
    return value;
  }
  
  /**
   * Informs this object sparse array element that it is no longer used and
   * it can drop off its content.
   */
  protected final void dropped() {
    // Called from release() once the element is back on the free list. Dropping the reference lets
    // the held object be collected, and a reused element starts with a null value rather than the
    // previous one.
    value = null;
  }
  
  /**
   * Returns a {@link java.lang.String String} representation of this array element.
   * @return A string holding the class of this object sparse array element, together with
   * state bits from its superclass and its contained object, expressed using the format
   * <code>ObjectSparseArrayElement[</code> <b>superClassString</b> <code>; </code>
   * <code>value=</code> <b>contentString</b> <code>]</code>.
   */
  public final String toString() {
    // The superclass part shows the free-list link and the ID, including its sign and time bits.
    return (new StringBuffer("ObjectSparseArrayElement[")).append(super.toString()).append(
        "; value=").append(value).append(']').toString();
  }
}
