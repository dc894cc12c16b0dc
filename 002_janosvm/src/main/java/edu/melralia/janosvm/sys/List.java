package edu.melralia.janosvm.sys;

/**
 * A doubly linked list of <code>ListNode</code>s framed by two dummy
 * head and tail nodes.
 */
public class List {
  /**
   * head and tail are sentinels. An empty list has head.succ == tail, and real nodes lie strictly
   * between them.
   */
  public ListNode head;
  public ListNode tail;

  /**
   * Get the number of Objects in this List.
   *
   * @return the number of Objects in the list
   */
  public int count() {
    int i = 0;
    ListNode node = head.succ;

    // Stops at the tail sentinel, whose succ is null, so neither sentinel is counted.
    while(node.succ != null) {
      i++;
      node = node.succ;
    }
    return i;
  }


  /**
   * Walks up to index nodes from the head and returns the node reached.
   *
   * @param index the number of nodes to walk
   *
   * @return the node reached, or null past the end
   */
  public ListNode nodeAt(int index) {
    ListNode node = head;

    while(node != null && index > 0) {
      node = node.succ;
      index--;
    }
    return node;
  }

  /**
   * Overwrites obj's links without unlinking it from any list it is already in.
   */
  public void addHead(ListNode obj) {
    obj.succ = head.succ;
    obj.succ.pred = obj;
    obj.pred = head;
    head.succ = obj;
  }
  public void addTail(ListNode obj) {
    obj.succ = tail;
    obj.pred = tail.pred;
    obj.pred.succ = obj;
    tail.pred = obj;
  }

  /**
   * Returns null on an empty list. The removed node comes back with both links null.
   */
  public ListNode remHead() {
    ListNode node = null;

    if(head.succ != tail) {
      node = head.succ;
      node.remove();
    }
    return node;
  }

  public ListNode remTail() {
    ListNode node = null;
 
    if(tail.pred != head) {
      node = tail.pred;
      node.remove();
    }
    return node;
  }

  public boolean isEmpty() {
    return head.succ == tail;
  }

  public String toString() {
    return "List[" +
      "]";
  }

  public List() {
    head = new ListNode();
    tail = new ListNode();
    head.succ = tail;
    tail.pred = head;
  }
}
