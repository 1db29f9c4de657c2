package oracle.wsi.tools.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map that keeps its entries in insertion order; putting a key again replaces its value and keeps
 * its place. clone() gives an OrderedMap holding the same entries.
 */
public class OrderedMap<K, V> extends LinkedHashMap<K, V> {

	/**
	 * The entries as name/value pairs, in insertion order.
	 */
	public List<NameValuePair<K, V>> getList() {
		// A new list of new pairs; setting a pair's value changes neither the map nor a later
		// getList.
		List<NameValuePair<K, V>> list = new ArrayList<NameValuePair<K, V>>();
		for (Map.Entry<K, V> entry : entrySet()) {
			NameValuePair<K, V> pair = new NameValuePair<K, V>();
			pair.setName(entry.getKey());
			pair.setValue(entry.getValue());
			list.add(pair);
		}
		return list;
	}
}
