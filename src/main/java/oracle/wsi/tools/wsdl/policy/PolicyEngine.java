package oracle.wsi.tools.wsdl.policy;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.wsi.tools.CommonConstants;
import oracle.wsi.tools.wsdl.policy.builder.AssertionBuilder;
import oracle.wsi.tools.xml.XMLUtil;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * <code>PolicyEngine</code> builds a <code>Policy</code> object.
 */
public class PolicyEngine {
	/**
	 * Constructs a <code>PolicyEngine</code> for a policy. 
	 * Only policy assertions plugged in are recognized.
	 * 
	 * @param policyURI non-null policy URI.
	 */
	public PolicyEngine(String policyURI) {
		this.policyURI = policyURI;
		// The field is set before this check, and an empty URI is rejected the same way as null.
		if (policyURI == null || policyURI.equals("")) {
			throw new NullPointerException("policy uri can not be null");
		}
		// The factory is bound to the constructor's namespace for the life of this engine.
		factory = new AssertionBuilderFactory(policyURI);
	}


	private String policyURI = null;

	/**
	 * Constant for XML element &lt;Policy&gt;.
	 * 
	 * <p>Example:</p>
	 * <pre>
	 *    &lt;Policy&gt;
	 *       &lt;All&gt;
	 *          ...
	 *       &lt;/All&gt;
	 *    &lt;/Policy&gt;
	 * </pre>
	 */
	public static final String POLICY = "Policy";

	/**
	 * Constant for XML element &lt;ExactlyOne&gt;.
	 * 
	 * <p>Example:</p>
	 * <pre>
	 *    &lt;Policy&gt;
	 *       &lt;ExactlyOne&gt;
	 *          ...
	 *       &lt;/ExactlyOne&gt;
	 *    &lt;/Policy&gt;
	 * </pre>
	 */
	public static final String EXACTLY_ONE = "ExactlyOne";

	/**
	 * Constant for XML element &lt;All&gt;.
	 * 
	 * <p>Example:</p>
	 * <pre>
	 *    &lt;Policy&gt;
	 *       &lt;ExactlyOne&gt;
	 *          &lt;All&gt;
	 *             ...
	 *          &lt;/All&gt;
	 *       &lt;/ExactlyOne&gt;
	 *    &lt;/Policy&gt;
	 * </pre>
	 */
	public static final String ALL = "All";

	/**
	 * Constant for XML element &lt;PolicyReference&gt;.
	 * 
	 * <p>Example:</p>
	 * <pre>
	 *    &lt;Policy&gt;
	 *       &lt;ExactlyOne&gt;
	 *          &lt;All&gt;
	 *             &lt;PolicyReference&gt;
	 *             ...
	 *             &lt;/PolicyReference&gt;
	 *          &lt;/All&gt;
	 *       &lt;/ExactlyOne&gt;
	 *    &lt;/Policy&gt;
	 * </pre>
	 */
	public static final String POLICY_REF = "PolicyReference";

	/**
	 * For <code>PolicyAssertion</code> plugin. The assertion
	 * must implement the <code>AssertionBuilder</code> interface
	 */
	private AssertionBuilderFactory factory;


	/**
	 * Registration goes to the factory class, not to this engine's factory instance.
	 */
	public static void registerBuilder(QName qname,AssertionBuilder builder) {
		AssertionBuilderFactory.registerBuilder(qname,builder);
	}

	/**
	 * Returns a <code>Policy</code> object built from the document
	 * element of the stream.
	 * 
	 * @param stream the input stream of a policy definition.
	 * @return <code>Policy</code> object, or null if the document element
	 * is not in the policy namespace.
	 * @throws Exception throws the exception if the stream cannot be parsed.
	 */
	public Policy getPolicy(InputStream stream) throws Exception {
		Document doc = XMLUtil.getStreamAsDocument(stream);
		Element element = doc.getDocumentElement();
		return getPolicy(element);
	}

	/**
	 * Returns a <code>PolicyReference</code> object.
	 * 
	 * @param stream the input stream of a <code>PolicyReference</code> definition.
	 * @return <code>PolicyReference</code> object.
	 * @throws Exception throws the exception if the stream cannot be parsed.
	 */
	public PolicyReference getPolicyReference(InputStream stream) throws Exception {
		Document doc = XMLUtil.getStreamAsDocument(stream);
		Element element = doc.getDocumentElement();
		return getPolicyReference(element);
	}

	/**
	 * Returns a <code>Policy</code> object built from the argument
	 * if the namespace of the element is equal to
	 * <code>policyURI</code>. Otherwise, returns null.
	 * 
	 * @param element top-level XML element.
	 * @return <code>Policy</code> object built from the argument,
	 * or null if the element is not in the policy namespace.
	 */
	public Policy getPolicy(Element element) {
		// Only the namespace is checked, so a root element with any local name in the policy
		// namespace is parsed as a Policy.
		if (!policyURI.equals(element.getNamespaceURI())) {
			return null ;
		}
		return getPolicyOperator(element);
	}

	/**
	 * Returns <code>PolicyReference</code> object.
	 * @param element input XML element
	 * @return PolicyReference object, or null if the element is not a PolicyReference in the policy namespace.
	 */
	public PolicyReference getPolicyReference(Element element) {
		if (!policyURI.equals(element.getNamespaceURI()) ||
				!PolicyEngine.POLICY_REF.equals(element.getLocalName())) {
			return null;
		}
		PolicyReference ps = new PolicyReference();
		// A DOM getAttribute call returns an empty string, not null, when URI is absent.
		ps.setURI(element.getAttribute("URI"));
		return ps;
	}




	/**
	 * Returns a <code>Policy</code> object built from the argument.
	 * 
	 * @param element top-level XML element.
	 * @return non-null <code>Policy</code> object.
	 */
	private Policy getPolicyOperator(Element element) {
		// The cast holds because processOperationElement returns the same operator it was given.
		return (Policy)processOperationElement(element, new Policy());
	}

	/**
	 * Returns an <code>ExactlyOne</code> operator
	 * 
	 * @param element <code>ExactlyOne</code> XML element
	 * @return non-null <code>ExactlyOne</code> object.
	 */
	private ExactlyOne getExactlyOneOperator(Element element) {
		return (ExactlyOne)processOperationElement(element, new ExactlyOne());
	}

	/**
	 * Returns an <code>All</code> operator.
	 * 
	 * @param element <code>All</code> XML element
	 * @return non-null <code>All</code> object.
	 */
	private All getAllOperator(Element element) {
		return (All)processOperationElement(element, new All());
	}

	/**
	 * Fills the given operator from its child elements and returns that same object. Children in
	 * the policy namespace with an unknown local name are silently dropped, and every child in
	 * another namespace is built as an assertion. Nested operators recurse, so depth follows the
	 * XML nesting.
	 */
	private PolicyOperator processOperationElement(
			Element operationElement,
			PolicyOperator operator) {

		// A Policy copies its attributes
		if (CommonConstants.TYPE_POLICY == operator.getType()) {
			Policy policyOperator = (Policy)operator;

			// Attributes are keyed by namespace and local name, so an unprefixed attribute gets a
			// null namespace.
			NamedNodeMap map = operationElement.getAttributes();
			for (int i=0; i<map.getLength(); i++) {
				Attr attribute = (Attr)map.item(i);
				QName key = new QName(
						attribute.getNamespaceURI(), 
						attribute.getLocalName());
				policyOperator.addAttribute(key, attribute.getValue());
			}
		}

		List<Element> list = XMLUtil.getAllFirstChildElements(operationElement);
		Iterator<Element> iter = list.iterator();
		while (iter.hasNext()) {
			Element childElement = iter.next();
			//If element names are from Policy URI.
			if (policyURI.equals(childElement.getNamespaceURI())) {
				if (PolicyEngine.POLICY.equals(childElement.getLocalName())) {
					operator.addPolicyComponent(getPolicyOperator(childElement));
				} else if (PolicyEngine.EXACTLY_ONE.equals(childElement.getLocalName())) {
					operator.addPolicyComponent(getExactlyOneOperator(childElement));
				} else if (PolicyEngine.ALL.equals(childElement.getLocalName())) {
					operator.addPolicyComponent(getAllOperator(childElement));
				} else if (PolicyEngine.POLICY_REF.equals(childElement.getLocalName())) {
					operator.addPolicyComponent(getPolicyReference(childElement));
				}
			} else { //Assertion
				// Any child outside the policy namespace goes to the factory, whatever its name.
				operator.addPolicyComponent(factory.build(childElement));
			}
		}
		return operator;
	}

	/**
	 * This changes only which namespace is matched; the factory built in the constructor keeps the
	 * original URI.
	 */
	public void setPolicyURI(String policyURI) {
		this.policyURI = policyURI;
	}

	public String getPolicyURI() {
		return policyURI;
	}
}
