/*
 * Marker interface with no methods; types opt in by implementing it.
 */
package edu.melralia.janosvm.sys;

public interface PersistentExport { }
