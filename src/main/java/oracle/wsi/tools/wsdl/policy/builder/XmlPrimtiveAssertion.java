/*
 * Wraps a DOM element as a policy assertion, reading its Optional flag through PolicyUtil when
 * constructed. normalize expands an optional assertion into a policy that offers a choice between
 * having it and having nothing. getInnerPolicy wraps copies of the element's child elements in new
 * Policy and All elements and parses them as a nested policy through PolicyEngine.
 */
package oracle.wsi.tools.wsdl.policy.builder;

import java.util.List;

import javax.xml.namespace.QName;

import oracle.wsi.tools.CommonConstants;
import oracle.wsi.tools.wsdl.policy.All;
import oracle.wsi.tools.wsdl.policy.Assertion;
import oracle.wsi.tools.wsdl.policy.ExactlyOne;
import oracle.wsi.tools.wsdl.policy.Policy;
import oracle.wsi.tools.wsdl.policy.PolicyComponent;
import oracle.wsi.tools.wsdl.policy.PolicyEngine;
import oracle.wsi.tools.wsdl.policy.PolicyUtil;
import oracle.wsi.tools.xml.XMLUtil;

import org.w3c.dom.Element;

public class XmlPrimtiveAssertion implements Assertion {

	Element element; 
	String policyURI;
	boolean isOptional;
	
	public XmlPrimtiveAssertion(Element element,String policyURI){
		setValue(element);
		this.policyURI = policyURI;
		this.isOptional = PolicyUtil.isOptional(element,policyURI);		
	}

	public QName getName() {		 
		return element!=null?new QName(element.getNamespaceURI(),element.getLocalName()):null;
	}
	
	public void setValue(Element element){		
		this.element = element;
	}
	
	public Element getValue(){
		return element; 
	}

	public boolean isOptional() {		
		return isOptional;
	}

	public PolicyComponent normalize() {
		// For an optional assertion A this yields Policy(ExactlyOne(All(A without Optional),
		// All())), so A may be present or absent; a non-optional assertion returns itself
		// unchanged.
		if(isOptional == true){
			Policy policy = new Policy();
			ExactlyOne exactlyOne = new ExactlyOne();
			All all = new All();
			
			// The Optional attribute is removed from the copy only, so the element this assertion
			// wraps keeps it.
			Element clone = (Element)this.element.cloneNode(true);// optional will be removed 
			clone.removeAttributeNS(policyURI, "Optional");
			all.addPolicyComponent(new XmlPrimtiveAssertion(clone,this.policyURI));
			exactlyOne.addPolicyComponent(all);
			
			exactlyOne.addPolicyComponent(new All()); //add empty all 
			policy.addPolicyComponent(exactlyOne);		
			
			return policy;
		}
		
		return this;
	}	

	public final short getType() {
		return CommonConstants.TYPE_ASSERTION;
	}

	public boolean equal(PolicyComponent policyComponent) {
		if(policyComponent.getType()!=CommonConstants.TYPE_ASSERTION)
			return false;
		
		// Only names are compared: the same namespace and local name count as equal whatever the
		// content or optional flag.
		return this.getName().equals(((Assertion)policyComponent).getName());
	}
	

	public void setIsOptional(boolean  isOptional) {
		this.isOptional = isOptional;
	}


	public Policy getInnerPolicy() {
		List<Element> childs = XMLUtil.getAllFirstChildElements(element);
		// An element with no child elements has no nested policy, which is signalled by null.
		if(childs.isEmpty())
			return null;
		
		
		// The wrapper elements are created by the owning document under policyURI but never
		// attached to its tree.
		Element policy = element.getOwnerDocument().createElementNS(policyURI, "Policy");
		Element all = element.getOwnerDocument().createElementNS(policyURI, "All");
		policy.appendChild(all);
		
		// Copies of the child elements go into the new All, so element stays whole.
		for(Element el : childs){
			all.appendChild(el.cloneNode(true));			
		}
		
		
		return new PolicyEngine(policyURI).getPolicy(policy);
		
	}
}
