/*
 * Contract for turning a policy DOM element into an Assertion with a builder factory's help, and
 * for listing the element names a builder handles.
 */
package oracle.wsi.tools.wsdl.policy.builder;

import javax.xml.namespace.QName;

import oracle.wsi.tools.wsdl.policy.Assertion;
import oracle.wsi.tools.wsdl.policy.AssertionBuilderFactory;

import org.w3c.dom.Element;

public interface AssertionBuilder {
	
	public Assertion build(Element element,AssertionBuilderFactory builderFactory) throws IllegalArgumentException;
	
	public QName[] getKnownElements();	
}
