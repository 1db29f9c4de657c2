package oracle.wsi.tools.wsdl.policy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.wsi.tools.CommonConstants;

/**
 * Represents the <code>Policy</code> operator, with the attributes of its element.
 */
public class Policy extends AbstractPolicyOperator {

	private Map<QName, String> attributes = new HashMap<QName, String>();

	public void addAttribute(QName name, String value) {
		attributes.put(name, value);
	}

	public short getType() {
		return CommonConstants.TYPE_POLICY;
	}

	/**
	 * Returns a new Policy in normal form: one ExactlyOne whose Alls hold only assertions.
	 * References are resolved through the registry by PolicyReference.normalize; assertions are
	 * kept as built, Optional flag included.
	 */
	public Policy normalize(PolicyRegistry reg, boolean deep) {
		ExactlyOne exactlyOne = new ExactlyOne();
		// deep is only passed on to PolicyReference.normalize.
		for (List<Assertion> alternative : alternatives(this, reg, deep)) {
			All all = new All();
			for (Assertion assertion : alternative) {
				all.addAssertion(assertion);
			}
			// Each alternative becomes one All; no alternatives leave the ExactlyOne empty.
			exactlyOne.addPolicyComponent(all);
		}
		Policy policy = new Policy();
		policy.addPolicyComponent(exactlyOne);
		return policy;
	}

	/**
	 * The normalized alternatives, each a List of Assertion.
	 */
	public Iterator<List<Assertion>> getAlternatives(PolicyRegistry reg) {
		return alternatives(this, reg, false).iterator();
	}

	/**
	 * An ExactlyOne gives its children's alternatives one after another (none when empty); a
	 * Policy or All the cross product of its children's (one empty alternative when empty).
	 */
	private static List<List<Assertion>> alternatives(PolicyComponent component, PolicyRegistry reg, boolean deep) {
		List<List<Assertion>> result = new ArrayList<List<Assertion>>();
		switch (component.getType()) {
		case CommonConstants.TYPE_ASSERTION:
			// Wrapped so every alternative is a mutable ArrayList, like those built below.
			result.add(new ArrayList<Assertion>(List.of((Assertion) component)));
			return result;
		case CommonConstants.TYPE_POLICY_REF:
			// A reference is replaced by the policy it resolves to and then expanded like any
			// other component.
			return alternatives(((PolicyReference) component).normalize(reg, deep), reg, deep);
		case CommonConstants.TYPE_EXACTLYONE:
			for (Object child : ((PolicyOperator) component).getPolicyComponents()) {
				result.addAll(alternatives((PolicyComponent) child, reg, deep));
			}
			return result;
		// Policy and All.
		default:
			// Starting from one empty alternative makes an operator without children give exactly
			// that one.
			result.add(new ArrayList<Assertion>());
			for (Object child : ((PolicyOperator) component).getPolicyComponents()) {
				List<List<Assertion>> childAlternatives = alternatives((PolicyComponent) child, reg, deep);
				List<List<Assertion>> product = new ArrayList<List<Assertion>>();
				// Children with alternatives [A] | [B] and [C] give [A, C] and [B, C]; counts
				// multiply, and a child with none empties the whole result.
				for (List<Assertion> left : result) {
					for (List<Assertion> right : childAlternatives) {
						List<Assertion> alternative = new ArrayList<Assertion>(left);
						alternative.addAll(right);
						product.add(alternative);
					}
				}
				result = product;
			}
			return result;
		}
	}
}
