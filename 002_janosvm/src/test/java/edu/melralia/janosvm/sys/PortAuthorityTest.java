package edu.melralia.janosvm.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Exercises the one PortAuthority that Team.current() reaches, with Thing as a plain export, Lease
 * as a TemporaryExport whose expiry a test sets, and Ref as an importer that records what it is
 * bound to. It also checks the package's List and ConfigFile. Every test shares that authority, so
 * each uses IDs of its own and exports left by one test cannot clash with another's.
 */
public class PortAuthorityTest {
  static class Thing extends Exportable {
  }

  static class Lease extends Exportable implements TemporaryExport {
    boolean expired;

    public boolean expired() {
      return expired;
    }
  }

  static class Ref extends Importable {
    Exportable bound;

    /**
     * Called when the importer is bound; keeping the export lets tests assert which object it
     * reached.
     */
    protected void bindTo(Exportable e) {
      bound = e;
    }

    /**
     * Called on unbinding; null marks an importer that has let go.
     */
    protected void unbindFrom() {
      bound = null;
    }
  }

  PortAuthority authority = Team.current().getPortAuthority();

  /**
   * Imports id into the current team through a new Ref; throws NoSuchExportException when nothing
   * is exported under id.
   */
  Ref importOf(Object id) throws NoSuchExportException {
    Ref r = new Ref();
    authority.importObject(r, Team.current(), id);
    return r;
  }

  void assertNoExport(Object id) {
    try {
      importOf(id);
      fail("imported " + id);
    } catch (NoSuchExportException e) {
      // The exception's message is the ID that was asked for.
      assertEquals(id, e.getMessage());
    }
  }

  @Test
  public void importersAreBoundToTheExportAndLetGo() throws Exception {
    Thing thing = new Thing();
    authority.exportObject("bound", thing);
    Ref first = importOf("bound"), copy = new Ref();
    // copy binds the new Ref to the same export as first, giving a second, independent importer.
    copy.copy(first);
    assertSame(thing, first.bound);
    assertSame(thing, copy.bound);
    first.revoke();
    assertNull(first.bound);
    // Revoking one importer leaves the copy bound.
    assertSame(thing, copy.bound);
  }

  @Test
  public void anIdIsExportedOnce() throws Exception {
    authority.exportObject("once", new Thing());
    try {
      authority.exportObject("once", new Thing());
      fail();
    } catch (DuplicateExportException e) {
      assertEquals("once", e.getMessage());
    }
    try {
      // A reservation is refused too once the ID is exported.
      authority.reserveExportID("once");
      fail();
    } catch (DuplicateExportException e) {
      assertEquals("once", e.getMessage());
    }
  }

  @Test
  public void anUnknownOrMerelyReservedIdHasNoExport() throws Exception {
    assertNoExport("unknown");
    // Reserving returns the ExportManager but exports nothing yet; setExport later makes the ID
    // importable.
    ExportManager em = authority.reserveExportID("reserved");
    assertNoExport("reserved");
    Thing thing = new Thing();
    em.setExport(thing);
    assertSame(thing, importOf("reserved").bound);
  }

  @Test
  public void revokeObjectUnbindsEveryImporter() throws Exception {
    authority.exportObject("revoked", new Thing());
    Ref a = importOf("revoked"), b = importOf("revoked");
    // Revoking by ID unbinds every importer at once and removes the ID, so a second revoke throws.
    authority.revokeObject("revoked");
    assertNull(a.bound);
    assertNull(b.bound);
    assertNoExport("revoked");
    try {
      authority.revokeObject("revoked");
      fail();
    } catch (NoSuchExportException e) {
    }
  }

  @Test
  public void cancellingTheLastImportOfAnExpiredTemporaryExportRevokesIt() throws Exception {
    Lease expired = new Lease(), current = new Lease();
    expired.expired = true;
    for (Lease lease : Arrays.asList(expired, current)) {
      Ref r = new Ref();
      // An anonymous export has no ID, so the importer is added through the returned
      // ExportManager.
      authority.exportAnonymousObject(lease).addImporter(r);
      assertSame(lease, r.bound);
      // Revoking the last importer of the expired lease revokes its export; the current lease
      // stays exported.
      r.revoke();
      assertNull(r.bound);
    }
    authority.revokeAnonymousObject(current);
    try {
      // Only the expired lease is gone, so revoking it again throws.
      authority.revokeAnonymousObject(expired);
      fail("still exported");
    } catch (NoSuchExportException e) {
    }
  }

  @Test
  public void twoThreadsRevokeTheirAnonymousExportsAtOnce() throws Exception {
    // Each thread owns 3000 exports, 6000 in all, made in alternating order so the two threads'
    // exports are interleaved.
    final Thing[][] things = new Thing[2][3000];
    for (int k = 0; k < 3000; k++) {
      for (Thing[] own : things) {
        authority.exportAnonymousObject(own[k] = new Thing());
      }
    }
    final Throwable[] failed = new Throwable[2];
    Thread[] threads = new Thread[2];
    for (int t = 0; t < 2; t++) {
      final int own = t;
      threads[t] = new Thread() {
        public void run() {
          try {
            // Both threads revoke from the end backwards at the same time, so they work on the
            // shared authority together.
            for (int k = 2999; k >= 0; k--) {
              authority.revokeAnonymousObject(things[own][k]);
            }
          } catch (Throwable e) {
            failed[own] = e;
          }
        }
      };
      threads[t].start();
    }
    for (Thread thread : threads) {
      thread.join();
    }
    // A throwable in a thread is stored rather than lost, and the list comparison shows it on
    // failure.
    assertEquals(Arrays.asList(null, null), Arrays.asList(failed));
  }

  @Test
  public void importsHandsEachImporterOutOnce() throws Exception {
    ExportManager em = authority.exportObject("listed", new Thing());
    ArrayList<Ref> refs = new ArrayList<Ref>(Arrays.asList(importOf("listed"), importOf("listed"),
        importOf("listed")));
    ExportManager.ImportEnumerator importers = em.imports();
    ArrayList<Importable> seen = new ArrayList<Importable>();
    // The enumerator is advanced with nextImport before each getImportable.
    while (importers.nextImport()) {
      seen.add(importers.getImportable());
    }
    // The ArrayList comparison checks order too: importers come back in import order, each once.
    assertEquals(refs, seen);
    // Once exhausted, nextImport stays false.
    assertFalse(importers.nextImport());
  }

  @Test
  public void listAddsRemovesAndWalksToANode() {
    // This List is the package's own list class, not java.util.List, which is not imported.
    List list = new List();
    ListNode a = new ListNode(), b = new ListNode(), c = new ListNode();
    list.addTail(a);
    list.addTail(b);
    // The order is now c, a, b.
    list.addHead(c);
    assertEquals(3, list.count());
    // nodeAt counts from 1: position 1 is c, 3 is b, and 5 is past the end, giving null.
    assertSame(c, list.nodeAt(1));
    assertSame(b, list.nodeAt(3));
    assertNull(list.nodeAt(5));
    // A node removes itself from its list without the list being named.
    a.remove();
    assertSame(c, list.remHead());
    assertSame(b, list.remTail());
    assertTrue(list.isEmpty());
    // remHead on an empty list returns null.
    assertNull(list.remHead());
  }

  @Test
  public void configLookupGivesTheDefault() {
    // An unknown tag gives the default, with or without the extra number.
    assertEquals("def", ConfigFile.lookup("tag", "def"));
    assertEquals("def", ConfigFile.lookup("tag", "def", 2));
  }
}
