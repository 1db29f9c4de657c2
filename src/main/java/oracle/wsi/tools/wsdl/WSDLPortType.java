/*
 * Represents a WSDL port type by its QName, with its inline and referenced policies.
 * getPolicyAlternatives is the last step of the effective-policy chain that WSDLModel starts. It
 * only merges its own policies into the list handed down from the binding and forwards nowhere, so
 * its result is the endpoint's final effective policy.
 */
package oracle.wsi.tools.wsdl;

import java.util.List;

import javax.xml.namespace.QName;

import oracle.wsi.tools.wsdl.policy.EffectivePolicy;
import oracle.wsi.tools.wsdl.policy.PolicyRegistry;
import oracle.wsi.tools.wsdl.policy.PolicyUtil;

public class WSDLPortType {
    private QName name;
    private List<PolicyDefinition> inlinePolicyDefinitions;
    private List<PolicyReference> policyReferences;
    
    public WSDLPortType() {
    }
    
    /**
     * Both policy lists may be unset; they go to PolicyUtil.addAllAlternatives unchanged, and its
     * result is returned directly.
     */
    public EffectivePolicy getPolicyAlternatives(PolicyRegistry registry,String policyUri,EffectivePolicy bindingList){
        return PolicyUtil.addAllAlternatives(registry,inlinePolicyDefinitions,policyReferences,policyUri,bindingList);
    }

    public void setInlinePolicyDefinitions(List<PolicyDefinition> inlinePolicyDefinitions) {
        this.inlinePolicyDefinitions = inlinePolicyDefinitions;
    }

    public List<PolicyDefinition> getInlinePolicyDefinitions() {
        return inlinePolicyDefinitions;
    }

    public void setName(QName name) {
        this.name = name;
    }

    public QName getName() {
        return name;
    }

    public void setPolicyReferences(List<PolicyReference> policyReferences) {
        this.policyReferences = policyReferences;
    }

    public List<PolicyReference> getPolicyReferences() {
        return policyReferences;
    }
}
