package edu.melralia.janosvm.kit.util;

/**
 * Binds a name to an object. Identity rests on the name alone, so a hash table treats two
 * associations with the same name as the same key. The name must be set before hashCode or equals
 * is called.
 */
class Association {
  /**
   * The name of this association.
   */
  private Object name;
  
  /**
   * Simply sets the name of this association. The hash code of the name is
   * used to place this association into a table, and two associations are
   * {@link #equals(java.lang.Object) equal} when their names are equal.
   *
   * @param name The name this association will have.
   */
  public void setName(String name) {
    this.name = name;
  }
  
  /**
   * Gets the name of this association.
   *
   * @return The name this association has.
   */
  public Object getName() {
    return name;
  }
  
  /**
   * The object this association gives a name to.
   */
  private Object obj;
  
  /**
   * This association provides a name for an object. This setter method sets
   * what object this association gives a name for.
   *
   * @param obj The object to which this association gives a name.
   */
  public void setObject(Object obj) {
    this.obj = obj;
  }
  
  /**
   * This association provides a name for an object. This is getter method gets
   * what object this association gives a name for.
   *
   * @return The object to which this association gives a name.
   */
  public Object getObject() {
    return obj;
  }
  
  /**
   * Returns the hash code of the {@link #name} of this association.
   */
  public int hashCode() {
    // A null name makes this throw NullPointerException, so an empty association cannot be hashed.
    return name.hashCode();
  }
  
  /**
   * Two associations are equal if their {@link #getName() names} are equal,
   * regardless of the objects they name.
   */
  public boolean equals(Object o) {
    boolean result = false;
    if (o instanceof Association) {
      Association association = (Association)o;
      // Only the names are compared. Two associations that name different objects are still equal.
      result = name.equals(association.name);
    }
    return result;
  }
  
  /**
   * Returns a {@link java.lang.String String} representation of this association.
   */
  public String toString() {
    return (new StringBuffer("Association[name=")).append(name).append("; obj=").append(obj).append(']').toString();
  }
  
  /**
   * Constructs an "empty" association.
   */
  public Association() {
  }
  
  /**
   * Constructs a fully specified association.
   *
   * @param name The name to bind to the given object.
   * @param obj The object given the given name.
   */
  public Association(Object name, Object obj) {
    this.name = name;
    this.obj = obj;
  }
}
