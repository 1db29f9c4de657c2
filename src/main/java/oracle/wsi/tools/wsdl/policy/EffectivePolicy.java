package oracle.wsi.tools.wsdl.policy;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.wsi.tools.cli.PolicyDeterminer;
import oracle.wsi.tools.common.Logger;

import org.w3c.dom.Element;

/**
 * A set of policy alternatives, any one of which may apply; an empty set means no constraint, and
 * each alternative object is held once.
 */
public class EffectivePolicy {
	private Set<PolicyAlternative> alternatives; 

	public EffectivePolicy() {
		alternatives = new HashSet<PolicyAlternative>();
	}
	
	public Set<QName> getAllAssertionQNames() {
		Set<QName> set = new HashSet<QName>();
		if (alternatives == null) {
			return set;
		}
		PolicyAlternative al = null;
		for (Iterator<PolicyAlternative> iter = alternatives.iterator(); iter.hasNext();) {
			al = iter.next();
			if (al.getAssertions() == null) continue;
			Assertion as = null;
			for(Iterator<Assertion> aiter = al.getAssertions().iterator(); aiter.hasNext();) {
				as = aiter.next();
				set.add(as.getName());
			}
		}
		return set;
	}

	public void addAlternative(PolicyAlternative alternative) {
		alternatives.add(alternative);
	}

	public void addAlternatives(Collection<PolicyAlternative> c) {
		alternatives.addAll(c);
	}

	public Set<PolicyAlternative> getAlternatives() {
		return alternatives;
	}

	public boolean isEmpty() {
		return alternatives.isEmpty();
	}

	/**
	 * Gives noassertion when there are no alternatives, and required when every alternative holds
	 * a non-optional aname. Otherwise it gives supported if some alternative names aname, or
	 * undetermined if none does. For example, {A required} and {B} give supported for A.
	 */
	public PolicyDeterminer.RESULT determine(QName aname) {
		PolicyDeterminer.RESULT result = null;
		if (alternatives == null || alternatives.isEmpty()) {
			result = PolicyDeterminer.RESULT.noassertion;
		} else {
			// The required check must run first, because an alternative holding a required aname
			// would also pass findAlternativeHaving.
			PolicyAlternative alternative = findAlternativeNotRequiredToHave(aname);
			if (alternative == null) {
				result = PolicyDeterminer.RESULT.required;
			} else {
				alternative = findAlternativeHaving(aname);
				if (alternative == null) {
					result = PolicyDeterminer.RESULT.undetermined;
				} else {
					result = PolicyDeterminer.RESULT.supported;
				}
			}
		}
		return result;
	}
	/**
	 * Returns a <code>PolicyAlternative</code> in this effective
	 * policy that has an assertion with a payload element QName
	 * equal to the payload argument.
	 * 
	 * @param aname non-null payload QName.
	 * @return a <code>PolicyAlternative</code> in this effective
	 * policy that has an assertion with a payload element QName
	 * equal to the payload argument. Returns null,
	 * if not found.
	 */
	public PolicyAlternative findAlternativeHaving(QName aname) {
		if (alternatives == null) {
			return null;
		}

		Iterator<PolicyAlternative> iter = alternatives.iterator();
		while (iter.hasNext()) {
			PolicyAlternative al = iter.next();
			if (al.findAssertion(aname, false) != null) {
				return al;
			}
		}
		return null;
	}
	/**
	 * Returns a <code>PolicyAlternative</code> in this effective
	 * policy that has no assertion with a payload element QName
	 * equal to the payload argument.
	 * 
	 * @param aname non-null payload QName.
	 * @return a <code>PolicyAlternative</code> in this effective
	 * policy that has no assertion with a payload element QName
	 * equal to the payload argument. Returns null,
	 * if not found.
	 */
	public PolicyAlternative findAlternativeNotRequiredToHave(QName aname) {
		if (alternatives == null) {
			return null;
		}

		Iterator<PolicyAlternative> iter = alternatives.iterator();
		while (iter.hasNext()) {
			PolicyAlternative al = iter.next();
			// An alternative that holds aname only as optional still counts as not requiring it.
			if (al.findAssertion(aname, true) == null) {
				return al;
			}
		}
		return null;
	}

	
	/**
	 * Adds one un-namespaced "alternative" child per alternative, in the set's iteration order,
	 * which is not fixed.
	 */
	public void printToElement(Element elem, PolicyRegistry registry) {
		if (alternatives == null || alternatives.isEmpty()) return;
		
		PolicyAlternative al = null;
		for(Iterator<PolicyAlternative> iter = alternatives.iterator(); iter.hasNext();) {
			al = iter.next();
			Element alternativesElem = elem.getOwnerDocument().createElement("alternative");
			elem.appendChild(alternativesElem);
			al.printToElement(alternativesElem, registry);
		}
	}
	
	/**
	 * Print out all alternatives for debug purpose.
	 */
	public void printDebug() {
		if (alternatives != null) {
			Logger.DEFAULT.printlnDebug("Number of Alternatives:" + alternatives.size());
			Logger.DEFAULT.printlnDebug("-----------------------------------------");
			int count = 1;
			PolicyAlternative alternative = null;
			for(Iterator<PolicyAlternative> iter = alternatives.iterator(); iter.hasNext();) {
				alternative = iter.next();
				Logger.DEFAULT.printlnDebug("Alternative: " + count);
				alternative.printDebug();
				count++;
			}
		}
	}
}
