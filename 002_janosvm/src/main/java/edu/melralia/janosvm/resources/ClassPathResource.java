/*
 * Splits java.class.path into an ordered list of path components when the class loads, then
 * loadFile searches those components in order for a named file and returns its bytes. Each
 * component is tried first as a zip archive and then as a directory. addPath appends a component,
 * and hidePath and removePath drop every equal entry. All these methods lock the class, so a
 * search never sees the list while it is being changed.
 */
package edu.melralia.janosvm.resources;

import edu.melralia.janosvm.sys.DeadTeamException;

public final class ClassPathResource {
  /**
   * Search order for loadFile, first to last; duplicates are allowed.
   */
  private static final java.util.Vector pathcomps;

  static {
    String pstr = System.getProperty("java.class.path");
    int sep;

    pathcomps = new java.util.Vector(8);
    while((sep = pstr.indexOf(java.io.File.pathSeparatorChar)) != -1) {
      // An empty component stands for the current directory, e.g. ":lib" yields "." and then
      // "lib".
      if(sep == 0) {
	pathcomps.addElement(".");
      } else {
	pathcomps.addElement(pstr.substring(0, sep));
      }
      pstr = pstr.substring(sep + 1);
    }
    // The text after the last separator is always added, so "a:" yields "a" and an empty
    // component.
    pathcomps.addElement(pstr);
  }

  public synchronized static byte[] loadFile(String classfile)
    throws java.io.IOException {
    for(int i = 0; i < pathcomps.size(); i++) {
      String pathc = (String)pathcomps.elementAt(i);
      java.io.InputStream strm = null;
      java.util.zip.ZipFile zf = null;
      int flen = 0;
      boolean ok = false;

      try {
	// Any IOException here, including a component that is not a zip archive, falls through to the
	// directory attempt.
	zf = new java.util.zip.ZipFile(pathc);
	java.util.zip.ZipEntry  ze;

	if((ze = zf.getEntry(classfile)) != null) {
	  strm = new java.io.BufferedInputStream(zf.getInputStream(ze));
	  flen = (int)ze.getSize();
	  ok = true;
	}
      } catch(java.io.IOException e) {
	/* just retry... */
      }
      if(!ok) {
	try {
	  // The component and entry name are joined with "/", e.g. "lib" and "a/B.class" give
	  // "lib/a/B.class"; a missing file just moves on to the next component.
	  java.io.File file =
	    new java.io.File
	    (pathc.concat("/".concat(classfile)));

	  flen = (int)file.length();
	  strm = new java.io.BufferedInputStream
	    (new java.io.FileInputStream(file));
	  ok = true;
	} catch(java.io.FileNotFoundException e) {
	}
      }
      try {
	if(ok) {
	  byte []data = new byte[flen];
	  int offset = 0;

	  // read may return fewer bytes than requested, so the loop continues until the buffer is
	  // full.
	  while(offset < data.length) {
	    offset += strm.read(data, offset, data.length - offset);
	  }
	  return data;
	}
      } finally {
	// Runs for every component, found or not, so an archive opened without the entry is still
	// closed.
	if(strm != null) {
	  strm.close();
	}
	if(zf != null) {
	  zf.close();
	}
      }
    }
    // No component held the file.
    return null;
  }
  
  public synchronized static void addPath(String s)
    throws java.io.IOException, DeadTeamException {
    /* ignore security checks... */
    pathcomps.addElement(s);
  }

  public synchronized static void hidePath(String s)
    throws java.io.IOException, DeadTeamException {
    /* ignore security checks... */
    int i, pcl = pathcomps.size();

    for(i = 0; i < pcl; i++) {
      String p = (String)pathcomps.elementAt(i);

      // Removing shifts the next entry into slot i, so i and pcl step back to recheck it; e.g. [a,
      // a, b] minus a leaves [b].
      if(p.equals(s)) {
	pathcomps.removeElementAt(i);
	pcl--;
	i--;
      }
    }
  }

  public synchronized static void removePath(String s)
    throws java.io.IOException, DeadTeamException {
    hidePath(s);
  }
}
