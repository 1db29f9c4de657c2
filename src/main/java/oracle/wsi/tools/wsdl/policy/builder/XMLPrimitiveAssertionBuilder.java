/*
 * Builds a generic XmlPrimtiveAssertion around any element, passing on the factory's policy URI,
 * and advertises a single unqualified name, UnknownElement, as its known element.
 */
package oracle.wsi.tools.wsdl.policy.builder;

import javax.xml.namespace.QName;

import oracle.wsi.tools.wsdl.policy.Assertion;
import oracle.wsi.tools.wsdl.policy.AssertionBuilderFactory;

import org.w3c.dom.Element;

public class XMLPrimitiveAssertionBuilder implements AssertionBuilder{

	
	public Assertion build(Element element,AssertionBuilderFactory builderFactory) throws IllegalArgumentException{
		return new XmlPrimtiveAssertion(element,builderFactory.getPolicyURI());
	}
	
	public QName[] getKnownElements(){
		return new QName[]{new QName("UnknownElement")};
	}
}
