/*
 * Wraps a DOM policy-reference element and reads its URI attribute, trying the unqualified name
 * first and then the element's own namespace; null means neither is present.
 */
package oracle.wsi.tools.wsdl;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class PolicyReference {
    private Element element;

    public void setElement(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }

    public String getURI(){
        
        Attr attr = element.getAttributeNode("URI");
        if (attr == null){
            attr = element.getAttributeNodeNS(element.getNamespaceURI(), "URI");
        }
        if (attr == null){
            return null;
            
        }
        
        return attr.getValue();
        
    }
    
    public String getWsuId(){
        String id = getURI();
        if (id == null){
            return null;
        }
        // Only same-document fragment references yield an id: "#p1" gives "p1", while an absolute
        // URI or a missing attribute gives null.
        if (id.startsWith("#")){
            return id.substring(1,id.length());
        }
        return null;
    }
}
