package edu.melralia.janosvm.sys;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps a team's named and anonymous exports and binds importers of
 * other teams to them.
 */
public class PortAuthority {
  /**
   * The hash table mapping export ids to Export Managers
   */
  private Hashtable exports = new Hashtable();
  /**
   * Anonymous exports have no ID. They are found by scanning for their manager or exported object.
   */
  private Vector anonymousExports = new Vector();

  /**
   * Detach both export tables and cancel the imports of every export.
   */
  synchronized void revokeAllExports() {
    Hashtable ex;
    Vector anon;

    // Both tables are detached and nulled under the lock. A second call therefore finds ex null
    // and does nothing.
    synchronized(this) {
      ex = exports;
      exports = null;
      anon = anonymousExports;
      anonymousExports = null;
    }
    if(ex != null) {
      Enumeration e = ex.elements();
      int sz = ex.size();

      // Cancels run on the detached tables, so entries added during cancelling are not seen.
      for(int i = 0; i < sz; i++) {
	((ExportManager)e.nextElement()).cancelImports();
      }
      sz = anon.size();
      for(int i = 0; i < sz; i++) {
	((ExportManager)anon.elementAt(i)).cancelImports();
      }
    }
  }

  static boolean register(Importable o) {
    // Registration always succeeds, so the Importable constructor cannot fail here.
    return true;
  }
  static void unregister(Importable o) {
  }

  void revokeAllImports() {
    return;
  }

  /**
   * Reserve an export ID with no associated exported object. Yield an
   * export manager associated with this ID.
   *
   * @param ID the exportID, which must be a unique identifier
   * for the export
   *
   * @return the ExportManager which will help conduct this export.
   *
   * @exception DuplicateExportException if the id is already exported
   */
  public synchronized ExportManager reserveExportID(Object ID)
    throws DuplicateExportException {
    // A reserved ID gets a manager with no export. Imports of it fail with NoSuchExportException
    // until setExport is called on that manager.
    if(exports.get(ID) == null) {
      ExportManager em = new ExportManager();

      exports.put(ID, em);
      return em;
    } else {
      throw new DuplicateExportException(ID.toString());
    }
  }

  /**
   * Export an object with an associated ID.  An export manager for 
   * this export is returned.  
   *
   * @param ID the exportID, which must be a unique identifier
   * for the export
   * @param obj the object to export
   * 
   * @return the ExportManager which will help conduct this export.
   *
   * @exception DuplicateExportException if the id is already exported
   */
  public synchronized ExportManager exportObject(Object ID,
						 Exportable obj)
    throws DuplicateExportException {
    if(exports.get(ID) == null) {
      ExportManager em = new ExportManager(obj);

      exports.put(ID, em);
      return em;
    } else {
      throw new DuplicateExportException(ID.toString());
    }

  }

  /**
   * Stop exporting an object.  All imports of it are cancelled.
   *
   * @param ID the exportID, which must be a unique identifier
   * for the export
   * 
   * @exception NoSuchExportException if no export exists for the ID
   */
  public void revokeObject(Object ID) throws NoSuchExportException {
    ExportManager em;

    // Only the removal holds this lock. cancelImports runs outside it, so importers are unbound
    // without this authority locked.
    synchronized(this) {
      em = (ExportManager)exports.remove(ID);
    }
    if(em != null) {
      em.cancelImports();
    } else {
      throw new NoSuchExportException(ID.toString());
    }
  }

  /**
   * Anonymously export an object, with no identifier.
   *
   * @param obj the object to export
   *
   * @return the ExportManager which will help conduct this export.
   */
  public synchronized ExportManager exportAnonymousObject(Exportable obj) {
    ExportManager em = new ExportManager(obj);

    anonymousExports.addElement(em);
    return em;
  }

  /**
   * em may already be gone from the vector; removeElement then does nothing. Its imports are
   * cancelled either way.
   */
  private void revokeAnonymousObject(ExportManager em) {
    synchronized(this) {
      anonymousExports.removeElement(em);
    }
    em.cancelImports();
  }

  public void revokeAnonymousObject(Exportable obj)
    throws NoSuchExportException {
    ExportManager found = null;

    // As in revokeObject, only the search and the removal hold this lock; the imports are
    // cancelled outside it.
    synchronized(this) {
      int i, anonExpSize;
      // Only the first manager whose export is obj is revoked. The loop stops once found.
      for(i = 0, anonExpSize = anonymousExports.size();
	  i < anonExpSize && found == null; i++) {
	ExportManager em =
	  (ExportManager)anonymousExports.elementAt(i);

	if(em.getExport() == obj) {
	  anonymousExports.removeElementAt(i);
	  found = em;
	}
      }
    }
    if(found == null) {
      throw new NoSuchExportException(obj.toString());
    }
    found.cancelImports();
  }

  private synchronized ExportManager findExport(Object ID) {
    return (ExportManager)exports.get(ID);
  }

  /**
   * Bind an Importable to the object another team exported under
   * the given ID.
   *
   * @param obj the Importable to bind
   * @param tHandle the TeamHandle of the team which exported the object
   * @param ID the exportID
   * 
   * @exception NoSuchExportException if no export exists for the ID
   * or the team cannot be reached
   */
   public void importObject(Importable obj,
			    TeamHandle tHandle,
			    Object ID) throws NoSuchExportException {
     try {
       // Reserves and visits the exporting team so that Team.current() names it while its table is
       // searched. leave() comes back before binding.
       TeamReservation tr = tHandle.pushReservation();
       try {
	 tr.visit();
	 ExportManager em = 
	   Team.current().getPortAuthority().findExport(ID);
	 TeamReservation.leave();

	 // An unknown ID, which leaves em null, and a manager with no export both surface as
	 // NullPointerException, reported as NoSuchExportException.
	 try {
	   em.addImporter(obj);
	 } catch(NullPointerException e) {
	   throw new NoSuchExportException(ID.toString());
	 }
       } finally {
	 TeamReservation.pop();
       }
    } catch(TeamEjectionException e) {
      throw new NoSuchExportException(ID.toString());
    } catch(DeadTeamException e) {
      throw new NoSuchExportException(ID.toString());
    }

  }

  public void cancelImport(Importable obj) {
    try {
      TeamBackEnd tbe = null;
      ExportManager em;

      // The manager and its owner are read together under obj's lock.
      synchronized(obj) {
	if((em = obj.getExportManager()) != null) {
	  tbe = em.getOwner();
	}
      }
      if(em != null) {
	try {
	  TeamReservation tr = tbe.pushReservation();

	  // When remImporter reports an expired temporary export with no importers left, the owner
	  // team is visited. Team.current() then yields the owner's authority, which revokes the
	  // anonymous export.
	  if(em.remImporter(obj)) {
	    tr.visit();
	    Team.current().getPortAuthority().revokeAnonymousObject(em);
	    TeamReservation.leave();
	  }
	  TeamReservation.pop();
	} catch(DeadTeamException e) {
	}
      }
    } catch(TeamEjectionException e) {
    }
  }
}
