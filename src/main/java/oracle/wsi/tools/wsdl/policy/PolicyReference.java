package oracle.wsi.tools.wsdl.policy;

import oracle.wsi.tools.CommonConstants;
import oracle.wsi.tools.common.GeneralConfig;
import oracle.wsi.tools.common.Logger;
import oracle.wsi.tools.xml.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PolicyReference implements PolicyComponent {

	private String uri;

	public void setURI(String uri) {
		this.uri = uri;
	}

	public String getURI() {
		return uri;
	}

	/**
	 * Returns true, if this <code>PolicyReference</code> is equivelent to the argument.
	 * 
	 * @param policyComponent non-null reference to a <code>PolicyReference</code>.
	 * @return true, if this <code>PolicyComponent</code> is equivalent to the argument.
	 */
	public boolean equal(PolicyComponent policyComponent) {
		if (CommonConstants.TYPE_POLICY_REF != policyComponent.getType()) return false;
		// The cast relies on TYPE_POLICY_REF being returned only by PolicyReference.
		String URI = ((PolicyReference)policyComponent).getURI();
		// A reference with a null or empty URI equals nothing, not even itself.
		if (URI == null || URI.length() == 0) return false;
		return URI.equals(uri);
	}

	public short getType() {
		return CommonConstants.TYPE_POLICY_REF;
	}

	/**
	 * A URI starting with "#" must resolve in the registry or this throws. Any other URI is
	 * fetched as a document, registered under the full URI, and then normalized. The URI must be
	 * non-null.
	 */
	public PolicyComponent normalize(PolicyRegistry reg, boolean deep) {
		Policy policy = null;
		String key = getURI();
		Logger.DEFAULT.printlnDebug("About to resolve URI " + key);

		// Only a leading "#" counts as local, so "a.xml#p" is fetched as a remote document.
		int pos = key.indexOf("#");
		if (pos == 0) { //Local reference
			if (reg == null) {
				throw new RuntimeException("No policy registry available to resolve " + key);
			} 

			policy = reg.lookup(key);
			if (policy == null) {
				// The two messages separate a key that is registered but unresolved from a key the
				// registry does not know.
				if (reg.getKeys().contains(key)) {
					throw new RuntimeException(key + " can't be resolved. But, the URI appears to exist in the document. It is possible that the policy URI is wrong. Please check the policy uri used in the Policy element and the one in the PolicyReference");
				} else {
					throw new RuntimeException(key + " can't be resolved. Available URIs " + GeneralConfig.getCommaSeparatedListOfString(reg.getKeys()));
				}
			}
		} 

		if (policy == null) {
			// Registering the fetched policy lets the registry lookup in
			// PolicyUtil.addAllAlternatives find it without fetching again.
			policy = getRemoteReferencedPolicy(key);
			//Register it anyway.
			reg.register(key, policy);
		}

		return policy.normalize(reg, deep);
	}

	/**
	 * Returns a remote referenced element.
	 * @param uri URI of remote reference. Usually a URL to a file name.
	 * @return referenced element.
	 * @throws Exception
	 */
	public Element getRemoteReferredElement(String uri) 
	throws Exception {
		Document doc = XMLUtil.getFileAsDocument(uri);
		return doc.getDocumentElement();
	}

	/**
	 * Returns a remote referenced policy.
	 * @param uri URI of remote reference. Usually a URL to a file name.
	 * @return referenced policy.
	 */
	public Policy getRemoteReferencedPolicy(String uri) {
		Policy policy = null;
		Element element = null;
		try {
			element = getRemoteReferredElement(uri);
		} catch(Exception e) {
			// Checked parse and IO failures are rethrown unchecked, with the original as the
			// cause.
			throw new RuntimeException("Resolving remote policy URI has failed", e);
		}

		// The engine takes the root's own namespace, so any namespace is accepted. A root element
		// with no namespace makes the constructor throw.
		PolicyEngine engine = new PolicyEngine(element.getNamespaceURI());
		//Here we do the minimal check to see if is a policy.
		//For the tool's support purpose, we do not need to
		//check the root namespace.
		policy = engine.getPolicy(element);

		return policy;
	}
}
