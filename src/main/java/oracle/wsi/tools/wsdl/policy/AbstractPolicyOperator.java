package oracle.wsi.tools.wsdl.policy;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the components of a Policy, ExactlyOne or All, in document order.
 */
public abstract class AbstractPolicyOperator implements PolicyOperator {

	protected List<PolicyComponent> policyComponents = new ArrayList<PolicyComponent>();

	public void addPolicyComponent(PolicyComponent policyComponent) {
		policyComponents.add(policyComponent);
	}

	public List<PolicyComponent> getPolicyComponents() {
		return policyComponents;
	}

	public boolean isEmpty() {
		return policyComponents.isEmpty();
	}

	/**
	 * Equal when the argument is the same type of operator and its components are pairwise equal.
	 */
	public boolean equal(PolicyComponent policyComponent) {
		// A matching type is taken to mean the argument is an operator like this one, which the
		// cast below relies on.
		if (getType() != policyComponent.getType()) {
			return false;
		}
		List<?> others = ((PolicyOperator) policyComponent).getPolicyComponents();
		if (others.size() != policyComponents.size()) {
			return false;
		}
		// Order counts: the same components in another order are not equal.
		for (int i = 0; i < others.size(); i++) {
			if (!policyComponents.get(i).equal((PolicyComponent) others.get(i))) {
				return false;
			}
		}
		return true;
	}
}
