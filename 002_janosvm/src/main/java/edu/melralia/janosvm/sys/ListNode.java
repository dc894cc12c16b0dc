package edu.melralia.janosvm.sys;

/**
 * A node which is a member of a List.
 *
 * @see #remove
 * @see #append
 * @see #prepend
 */
public class ListNode {
  public ListNode succ;
  public ListNode pred;

  /** 
   * Unlink this node from its list, if it is in one, and clear its
   * predecessor and successor.
   */
  public void remove() {
    // A null succ marks an unlinked node, so a repeated remove does nothing.
    if(succ != null) {
      pred.succ = succ;
      succ.pred = pred;
      succ = null;
      pred = null;
    }
  }

  /**
   * Insert a node directly after this one.
   *
   * @param obj the node to insert
   */
  public void append(ListNode obj) {
    // This node needs a successor. Appending after a tail sentinel throws NullPointerException.
    obj.pred = this;
    obj.succ = succ;
    obj.succ.pred = obj;
    succ = obj;
  }

  /**
   * Insert a node directly before this one.
   *
   * @param obj the node to insert
   */
  public void prepend(ListNode obj) {
    // This node needs a predecessor. Prepending before a head sentinel throws
    // NullPointerException.
    obj.succ = this;
    obj.pred = pred;
    obj.pred.succ = obj;
    pred = obj;
  }

  /**
   * Clone this node; the clone is not linked into any list.
   *
   * @exception CloneNotSupportedException if the class in question did
   * not implement Cloneable.
   */
  protected Object clone() throws CloneNotSupportedException {
    ListNode node = (ListNode) super.clone();
    // The links are cleared so the copy is never taken as part of this node's list.
    if (succ != null) {
      node.succ = null;
      node.pred = null;
    }
    return node;
  }

  public String toString() {
    return "ListNode[" +
      "]";
  }

}
