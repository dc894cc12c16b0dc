/*
 * Default collector policy shared through currentPolicy: collector threads always start, the first
 * trigger is 256000, and each later trigger is the collection size plus a third, e.g. 300000 gives
 * 400000.
 */
package edu.melralia.janosvm.resources;

public class GCPolicy {
  private static final GCPolicy currentPolicy;

  static {
    currentPolicy = new GCPolicy();
  }

  protected final long max;

  public boolean startThreads() {
    return true;
  }

  public boolean enable() {
    return startThreads();
  }

  public long initialTrigger() {
    return 256000L;
  }

  public long newTrigger(long collectionSize, long timeSinceGC) {
    return collectionSize + collectionSize / 3;
  }

  public static GCPolicy currentPolicy() {
    return currentPolicy;
  }

  private GCPolicy() {
    max = 0L;
  }

  public GCPolicy(long max) {
    this.max = max;
  }
}
