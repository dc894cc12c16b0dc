/*
 * Stand-in for the host VM's in-memory preferences: a Preferences tree
 * with no backing store, which lives as long as the object.
 */
package java.util.prefs;

import java.util.Hashtable;

public class TransientPreferences extends AbstractPreferences {
	private final Hashtable values = new Hashtable();

	protected void putSpi(String key, String value) {
		values.put(key, value);
	}

	protected String getSpi(String key) {
		return (String)values.get(key);
	}

	protected void removeSpi(String key) {
		values.remove(key);
	}

	protected void removeNodeSpi() {
	}

	protected String[] keysSpi() {
		return (String[])values.keySet().toArray(new String[0]);
	}

	/** Children live in AbstractPreferences' own cache alone. */
	protected String[] childrenNamesSpi() {
		return new String[0];
	}

	protected AbstractPreferences childSpi(String name) {
		return new TransientPreferences(this, name);
	}

	protected void syncSpi() {
	}

	protected void flushSpi() {
	}

	private TransientPreferences(TransientPreferences parent, String name) {
		super(parent, name);
	}

	/** A new root node. */
	public TransientPreferences() {
		this(null, "");
	}
}
