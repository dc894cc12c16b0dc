/*
 * Stand-in for the host VM's isolate API: thrown when the VM has no
 * resources for a new isolate. Nothing throws it in one JVM.
 */
package java.lang.isolate;

public class IsolateResourceError extends Error {
}
