/*
 * Links one exported object to the importers from other teams that are bound to it, kept in one
 * List together with any ImportEnumerator walkers. addImporter binds an Importable and appends it
 * at the tail. remImporter unbinds one and reports whether an expired temporary export has lost
 * its last importer. cancelImports clears the export and unbinds everyone. An enumerator enters at
 * the head through imports and moves along the list, holding a reservation on each importer's team
 * in turn.
 */
package edu.melralia.janosvm.sys;

/**
 * Tracks an exported object and the Importables bound to it.
 */
public final class ExportManager {
  /** The team whose Port Authority owns this Export Manager */
  private final TeamBackEnd owner;

  private Exportable export;
  private final List importers;

  TeamBackEnd getOwner() {
    return owner;
  }

  public synchronized void setExport(Exportable e) {
    if(e == null) {
      throw new NullPointerException();
    } else {
      // Only the first non-null export is kept; later calls are silently ignored.
      if(export == null) {
	export = e;
      }
    }
  }

  Exportable getExport() {
    return export;
  }

  public synchronized void addImporter(Importable o) {
    if(export != null) {
      // The importer is locked while it binds; if binding throws, the manager link and the partial
      // binding are undone before rethrowing, and the importer is never listed.
      synchronized(o) {
	try {
	  o.bindTo(export);
	  o.setExportManager(this);
	} catch(RuntimeException e) {
	  o.setExportManager(null);
	  o.unbindFrom();
	  throw e;
	} catch(Error e) {
	  o.setExportManager(null);
	  o.unbindFrom();
	  throw e;
	}
      }
      importers.addTail(o);
    } else {
      // With no export this throws NullPointerException, which importObject turns into
      // NoSuchExportException.
      throw new NullPointerException();
    }
  }

  synchronized boolean remImporter(Importable o) {
    boolean dead = false;

    synchronized(o) {
      o.setExportManager(null);
      try {
	o.unbindFrom();
      } catch(Throwable t) {
	VMInstance.panic("Caught exception in unbindFrom:", t);
      }
    }
    o.remove();
    // Being dead requires an expired TemporaryExport and an empty list; cancelImport then revokes
    // the anonymous export.
    if(importers.isEmpty() && export instanceof TemporaryExport &&
       ((TemporaryExport)export).expired()) {
      /* Looks like everyone revoked their imports... */
      dead = true;
    }
    return dead;
  }

  synchronized void cancelImports() {
    ListNode n;

    /* Clearing the export first keeps new importers from being added. */
    export = null;
    while((n = importers.remHead()) != null) {
	if(n instanceof Importable) {
	  Importable o = (Importable)n;

	  synchronized(o) {
	    try {
	      o.setExportManager(null);
	      o.unbindFrom();
	    } catch(Throwable t) {
	      t.printStackTrace();
	    }
	  }
	} else if(n instanceof ImportEnumerator) {
	  /* enumerators are simply dropped */
	} else {
	  throw new InternalError();
	}
    }
  }

  public ImportEnumerator getEnumerator() {
    return new ImportEnumerator();
  }

  public synchronized boolean imports(ImportEnumerator impEnum) {
    boolean res = false;
    TeamBackEnd tbe = TeamBackEnd.getCurrentTeam();

    // Only the owning team may register an enumerator; any other caller gets InternalError.
    if(tbe.owns(this)) {
      if(export != null) {
	importers.addHead(impEnum);
	res = true;
      }
    } else {
      throw new InternalError();
    }
    return res;
  }

  public synchronized ImportEnumerator imports() {
    ImportEnumerator iEnum = null;

    if(export != null) {
      iEnum = getEnumerator();
      imports(iEnum);
    }
    return iEnum;
  }

  public final class ImportEnumerator extends ListNode {
    private TeamReservation reservation;
    private Importable importable;

    public TeamReservation getReservation() {
      return reservation;
    }
    public Importable getImportable() {
      return importable;
    }

    /**
     * Pops the previous reservation, then scans from this node's successor for an Importable whose
     * owner team accepts a reservation, skipping dead teams; e.g. in [E, A, B] with A's team dead,
     * it reserves B.
     */
    public boolean nextImport() {
      boolean res = false;

      if(reservation != null) {
	importable = null;
	TeamReservation.pop();
	reservation = null;
      }
      synchronized(ExportManager.this) {
	ListNode n = succ;

	remove();
	while(n != null && !res) {
	  if(n instanceof Importable) {
	    TeamBackEnd tbe = TeamBackEnd.getObjectOwner(n);

	    if(tbe != null) {
	      try {
		reservation = tbe.pushReservation(1);
		importable = (Importable)n;
		res = true;
	      } catch(DeadTeamException e) {
	      }
	    }
	  }
	  if(!res) {
	    n = n.succ;
	  }
	}
	if(res) {
	  /* Reinsert this enumerator after the current import so the
	     next call continues from there. */
	  if(n.succ != null && n.succ.succ != null) {
	    n.append(this);
	  }
	}
      }
      return res;
    }
  }

  public String toString() {
    return
      "ExportManager[owner=" + owner +
      "; export=" + export +
      "; importers=" + importers +
      "]";
  }

  /**
   * Creates an export manager for the given export, owned by the
   * current team.
   */
  ExportManager(Exportable exp) {
    owner = TeamBackEnd.getCurrentTeam();
    importers = new List();
    export = exp;
  }

  ExportManager() {
    owner = TeamBackEnd.getCurrentTeam();
    importers = new List();
  }
}
