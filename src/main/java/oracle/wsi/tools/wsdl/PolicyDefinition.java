/*
 * Wraps a DOM policy element and derives its identifiers from the wsu Id attribute. getWsuId reads
 * that attribute by namespace, and getURI prefixes "#" to form a same-document reference, so Id
 * "p1" gives "#p1". The element must be set before either getter is used.
 */
package oracle.wsi.tools.wsdl;

import oracle.wsi.tools.CommonConstants;

import org.w3c.dom.Element;

public class PolicyDefinition {
    private Element policyElement;

    
    public PolicyDefinition() {
    }
    
    public String getWsuId(){
        return policyElement.getAttributeNS(CommonConstants.WSU_NS, "Id");
    }
    
    public String getURI(){
        return "#"+getWsuId();
    }

    public void setPolicyElement(Element policyElement) {
        this.policyElement = policyElement;
    }

    public Element getPolicyElement() {
        return policyElement;
    }
}
