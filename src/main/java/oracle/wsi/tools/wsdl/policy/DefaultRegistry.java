package oracle.wsi.tools.wsdl.policy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps policies by reference URI ("#P1"). A key registered with a null policy stays listed by
 * getKeys.
 */
public class DefaultRegistry implements PolicyRegistry {

	private Map<String, Policy> policies = new HashMap<String, Policy>();

	public void register(String key, Policy p) {
		// Registering a key again replaces its policy.
		policies.put(key, p);
	}

	public Policy lookup(String id) {
		return policies.get(id);
	}

	public void remove(String key) {
		policies.remove(key);
	}

	public Set<String> getKeys() {
		// The map's live key view, so later register and remove calls show in it.
		return policies.keySet();
	}
}
