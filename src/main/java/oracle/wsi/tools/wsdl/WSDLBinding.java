/*
 * Holds a WSDL binding's name, binding and transport URIs, its port type, and the policies
 * attached to it inline or by reference. getPolicyAlternatives is the middle step of the
 * effective-policy chain. It merges the binding's own policies into the list built for the port,
 * then hands the result to the port type, so the port type's policies are merged last.
 */
package oracle.wsi.tools.wsdl;

import java.util.List;

import javax.xml.namespace.QName;

import oracle.wsi.tools.wsdl.policy.EffectivePolicy;
import oracle.wsi.tools.wsdl.policy.PolicyRegistry;
import oracle.wsi.tools.wsdl.policy.PolicyUtil;

public class WSDLBinding {
    private List<PolicyDefinition> inlinePolicyDefinitions;
    private List<PolicyReference> policyReferences;
    private WSDLPortType portType;
    private QName name;
    private String bindingUri;
    private String transportUri;
    
    public WSDLBinding() {
    }
    
    /**
     * portType must be set before this call. References are resolved through the registry passed
     * in, such as the one WSDLModel.getRegistry builds, and the returned object is whatever the
     * port type produces from the merged list.
     */
    public EffectivePolicy getPolicyAlternatives(PolicyRegistry registry,String policyUri,EffectivePolicy portList){
        EffectivePolicy list = PolicyUtil.addAllAlternatives(registry,inlinePolicyDefinitions,policyReferences,policyUri,portList);
        return portType.getPolicyAlternatives(registry,policyUri,list);
    }

    public void setInlinePolicyDefinitions(List<PolicyDefinition> inlinePolicyDefinitions) {
        this.inlinePolicyDefinitions = inlinePolicyDefinitions;
    }

    public List<PolicyDefinition> getInlinePolicyDefinitions() {
        return inlinePolicyDefinitions;
    }

    public void setPolicyReferences(List<PolicyReference> policyReferences) {
        this.policyReferences = policyReferences;
    }

    public List<PolicyReference> getPolicyReferences() {
        return policyReferences;
    }

    public void setPortType(WSDLPortType portType) {
        this.portType = portType;
    }

    public WSDLPortType getPortType() {
        return portType;
    }

    public void setName(QName name) {
        this.name = name;
    }

    public QName getName() {
        return name;
    }

    public void setBindingUri(String bindingUri) {
        this.bindingUri = bindingUri;
    }

    public String getBindingUri() {
        return bindingUri;
    }

    public void setTransportUri(String transportUri) {
        this.transportUri = transportUri;
    }

    public String getTransportUri() {
        return transportUri;
    }
}
