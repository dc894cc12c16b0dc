/*
 * Import-side reference that ExportManager binds to an Exportable through the subclass's bindTo
 * and unbindFrom; em holds the manager while the reference is bound. copy binds this reference to
 * another one's manager. revoke and finalize cancel the import through the current team's
 * PortAuthority. Construction fails unless PortAuthority.register accepts the object.
 */
package edu.melralia.janosvm.sys;

/**
 * A reference which can be bound to an Exportable of another team
 * through an ExportManager.
 */
public abstract class Importable extends ListNode {
  private ExportManager em;

  void setExportManager(ExportManager em) {
    this.em = em;
  }
  ExportManager getExportManager() {
    return em;
  }

  protected abstract void bindTo(Exportable e);
  protected abstract void unbindFrom();

  protected void copy(Importable o) {
    synchronized(o) {
      if(o.em != null) {
	o.em.addImporter(this);
      }
    }
  }

  public void revoke() {
    Team.current().getPortAuthority().cancelImport(this);
  }

  protected void finalize() {
    if(em != null) {
      Team.current().getPortAuthority().cancelImport(this);
    }
    PortAuthority.unregister(this);
  }

  public String toString() {
    return
      "Importable[" + super.toString() +
      "; em=" + em + "]";
  }

  public Importable() {
    if(!PortAuthority.register(this)) {
      throw new InstantiationError();
    }
  }
}
