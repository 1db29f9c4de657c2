package oracle.wsi.tools.wsdl.policy;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.wsi.tools.wsdl.policy.builder.AssertionBuilder;
import oracle.wsi.tools.wsdl.policy.builder.XMLPrimitiveAssertionBuilder;

import org.w3c.dom.Element;

/**
 * Builds assertions for one policy namespace, with the builder registered for the element's QName
 * or, when none is, an XMLPrimitiveAssertionBuilder.
 */
public class AssertionBuilderFactory {

	/**
	 * Shared by every factory.
	 */
	private static Map<QName, AssertionBuilder> builders = new HashMap<QName, AssertionBuilder>();

	private String policyURI;

	public AssertionBuilderFactory(String policyURI) {
		this.policyURI = policyURI;
	}

	public String getPolicyURI() {
		return policyURI;
	}

	public static void registerBuilder(QName qname, AssertionBuilder builder) {
		// Registering a QName again replaces its builder for every factory.
		builders.put(qname, builder);
	}

	public Assertion build(Element element) {
		// Keyed by namespace and local name only; the element's prefix plays no part.
		AssertionBuilder builder = builders.get(new QName(element.getNamespaceURI(), element.getLocalName()));
		if (builder == null) {
			// A new fallback builder is made on each call.
			builder = new XMLPrimitiveAssertionBuilder();
		}
		return builder.build(element, this);
	}
}
