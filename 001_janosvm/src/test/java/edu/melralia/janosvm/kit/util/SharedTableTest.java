package edu.melralia.janosvm.kit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;

import org.junit.Test;

/**
 * Checks how a SharedTableWriter publishes to the reader it hands out: puts reach the reader at
 * sync, removes at once, and walk can remove. JUnit builds a new instance per test, so each test
 * starts with an empty writer and its own reader.
 */
public class SharedTableTest {
  SharedTableWriter writer = new SharedTableWriter();
  SharedTableReader reader = writer.getReader();

  @Test
  public void theReaderSeesAPutOnlyAfterSync() {
    writer.put("a", "1");
    // The writer sees its own put before sync; the reader does not.
    assertNull(reader.get("a"));
    assertEquals("1", writer.get("a"));
    writer.sync();
    assertEquals("1", reader.get("a"));
  }

  @Test
  public void removeHidesANameAtOnce() {
    writer.put("a", "1");
    writer.put("b", "2");
    writer.sync();
    writer.remove("a");
    assertNull(reader.get("a"));
    assertEquals(Collections.singletonList("b"), Collections.list(reader.keys()));
  }

  @Test
  public void collapsingKeepsTheNewestBindingAndRemovesEveryOne() {
    writer.put("a", "old");
    writer.sync();
    writer.put("a", "new");
    writer.remove("x");
    // The put of "new" was never synced, yet after a remove of the absent name x the reader sees
    // it, so a remove also publishes pending puts.
    assertEquals("new", reader.get("a"));

    writer.put("b", "1");
    writer.sync();
    writer.put("b", "2");
    writer.sync();
    writer.remove("b");
    // After two synced bindings of b, one remove leaves the reader with nothing, not the older
    // "1".
    assertNull(reader.get("b"));
  }

  @Test
  public void aWalkerThatReturnsTrueRemoves() {
    writer.put("a", "1");
    writer.put("b", "2");
    writer.sync();
    writer.walk(new SharedTableWalker() {
      public boolean walk(Association association) {
        // Returning true for a removes that association; false keeps b.
        return association.getName().equals("a");
      }
    });
    assertNull(reader.get("a"));
    assertEquals("2", reader.get("b"));
  }

  @Test
  public void moreNamesThanOneTableHoldsStayReadable() {
    // 200 names are more than one table holds, so the reader must find names beyond the first
    // table.
    for (int i = 0; i < 200; i++) {
      writer.put("name" + i, Integer.valueOf(i));
    }
    writer.sync();
    for (int i = 0; i < 200; i++) {
      assertEquals(Integer.valueOf(i), reader.get("name" + i));
    }
  }
}
