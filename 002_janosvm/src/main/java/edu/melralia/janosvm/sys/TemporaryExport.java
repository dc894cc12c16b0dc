package edu.melralia.janosvm.sys;

/**
 * An export that may expire. An expired export is revoked once its last importer cancels.
 */
public interface TemporaryExport {
  boolean expired();
}
