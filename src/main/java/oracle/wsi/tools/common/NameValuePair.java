package oracle.wsi.tools.common;

/**
 * A name with its value, such as one entry of an OrderedMap.
 */
public class NameValuePair<N, V> {
	/**
	 * Both fields stay null until their setters are called.
	 */
	private N name;
	private V value;

	public NameValuePair() {
	}

	public void setName(N name) {
		this.name = name;
	}

	public N getName() {
		return name;
	}

	public void setValue(V value) {
		this.value = value;
	}

	public V getValue() {
		return value;
	}
}
