package edu.melralia.janosvm.kit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Checks that SparseArray IDs find their own element and go stale once the element is dropped, how
 * the ID bits are laid out, and that a small array runs out with OutOfMemoryError.
 */
public class SparseArrayTest {
  @Test
  public void findElementFindsWhatGetElementHandedOut() {
    SparseArray array = new SparseArray();
    SparseArrayElement e = array.getElement(), f = array.getElement();
    assertNotEquals(e.getID(), f.getID());
    assertSame(e, array.findElement(e.getID()));
    assertSame(f, array.findElement(f.getID()));
  }

  @Test
  public void aDroppedElementsOldIdFindsNothing() {
    SparseArray array = new SparseArray(2, 2);
    SparseArrayElement e = array.getElement();
    long id = e.getID();
    array.dropElement(e);
    assertNull(array.findElement(id));
    // Handed out again, the slot has a new ID.
    for (int i = 0; i < 4; i++) {
      assertNotEquals(id, array.getElement().getID());
    }
  }

  @Test
  public void theTimeBitsLieAboveTheIndexBits() {
    assertEquals(53, new SparseArray().getTimeCount());
    assertEquals(62, new SparseArray(2, 2).getTimeCount());
    // 0x3C sets bits 2 to 5, so with these arguments the time field starts above the two lowest
    // bits.
    assertEquals(0x3CL, new SparseArray(ObjectSparseArrayElement.class, 2, 2, 4).getTimeMask());
  }

  @Test(expected = OutOfMemoryError.class)
  public void aFullArrayThrowsOutOfMemoryError() {
    // Five getElement calls on SparseArray(2, 2) must fail; four live elements already succeed in
    // aDroppedElementsOldIdFindsNothing, so the fifth is the one that throws.
    SparseArray array = new SparseArray(2, 2);
    for (int i = 0; i < 5; i++) {
      array.getElement();
    }
  }
}
