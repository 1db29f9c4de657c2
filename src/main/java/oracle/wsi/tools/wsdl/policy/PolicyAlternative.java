package oracle.wsi.tools.wsdl.policy;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.wsi.tools.cli.PolicyDeterminer;
import oracle.wsi.tools.common.Logger;
import oracle.wsi.tools.wsdl.policy.builder.XmlPrimtiveAssertion;

import org.w3c.dom.Element;

/**
 * The assertions that hold together in one alternative. The backing set keeps a given Assertion
 * object only once, so merging alternatives drops repeats of the same object.
 */
public class PolicyAlternative {

	private Set<Assertion> assertions;

	public PolicyAlternative() {
		assertions = new HashSet<Assertion>();
	}

	public void addAssertion(Assertion assertion) {
		assertions.add(assertion);
	}

	public void addAssertions(Collection<Assertion> c) {
		assertions.addAll(c);
	}

	public Set<Assertion> getAssertions() {
		return assertions;
	}

	/**
	 * The result looks only at this alternative: required if it holds a non-optional aname,
	 * otherwise supported, even when aname is absent.
	 */
	public PolicyDeterminer.RESULT determine(QName aname) {
		PolicyDeterminer.RESULT result = null;
		Assertion assn = findAssertion(aname, true);
		if (assn != null) {
			result = PolicyDeterminer.RESULT.required;
		} else {
			result = PolicyDeterminer.RESULT.supported;
		}
		return result;
	}

	/**
	 * Print this object to an XML element.
	 * @param elem - XML element
	 */
	public void printToElement(Element elem, PolicyRegistry registry) {
		String wsilNs = elem.getOwnerDocument().getDocumentElement().getNamespaceURI();
		
		if (assertions != null) {
			Assertion as = null;
			for (Iterator<Assertion> iter = assertions.iterator(); iter.hasNext();) {
				as = iter.next();
				Element feature = elem.getOwnerDocument().createElementNS(wsilNs, "feature");
				elem.appendChild(feature);
				// The namespace and local part are joined with "/", so namespace "urn:x" and local
				// part "Y" give "urn:x/Y".
				feature.setAttribute("name", as.getName().getNamespaceURI() + "/" + as.getName().getLocalPart());
				feature.setAttribute("mode", determine(as.getName()).toString());
				// Only XmlPrimtiveAssertion inner policies are expanded; they nest their own
				// alternative elements under this feature.
				if (XmlPrimtiveAssertion.class.isAssignableFrom(as.getClass())) {
					XmlPrimtiveAssertion xml = (XmlPrimtiveAssertion)as;
					Policy inner = xml.getInnerPolicy();
					if (inner != null) {
						EffectivePolicy policy = PolicyUtil.convert(inner, registry);
						policy.printToElement(feature, registry);
					}
				}
			}
		}
	}

	/**
	 * Print out assertions for debug purpose.
	 */
	public void printDebug() {
		if (assertions != null) {
			Logger.DEFAULT.printlnDebug("Number of Assertions:" + assertions.size());
			Logger.DEFAULT.printlnDebug("-----------------------------------------");
			int count = 1;
			Assertion as = null;
			for(Iterator<Assertion> iter = assertions.iterator(); iter.hasNext();) {
				as = iter.next();
				Logger.DEFAULT.printlnDebug("Assertion: " + count);
				Logger.DEFAULT.printlnInfo(as.getName().toString());
				Logger.DEFAULT.printlnInfo("Optional:" + as.isOptional());
				count++;
			}
		}
	}


	/**
	 * Returns an <code>Assertion</code> in this alternative
	 * that has the payload element Qname equal
	 * to the payload argument; and if the required
	 * argument is true, the assertion must also not
	 * be optional. Returns null, if not found.
	 * 
	 * @param qName non-null payload <code>QName</code>.
	 * @param required if set to <code>true</code>, the
	 * target assertion must not be optional.
	 * @return the <code>Assertion</code> in this alternative
	 * that has the payload element Qname equal
	 * to the payload argument; and if the required
	 * argument is true, the assertion must not be optional.
	 * Returns null, if not found.
	 */
	public Assertion findAssertion(QName qName, 
			boolean required) {

		if (assertions == null) {
			return null;
		}
		if (qName == null) {
			return null;
		}

		Assertion as = null;
		Iterator<Assertion> iter = assertions.iterator();
		while (iter.hasNext()) {
			as = iter.next();
			// Calling equals on the query handles an assertion whose name is null by not matching
			// it.
			if (qName.equals(as.getName())) {
				if (required) {
					if (!as.isOptional()) {
						return as;
					}
				} else {
					return as;
				}
			}
		}
		return null;
	}
}
