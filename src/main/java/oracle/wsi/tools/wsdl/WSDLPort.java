/*
 * Represents a WSDL port by its name, the binding it uses, and its inline and referenced policies.
 * getPolicyAlternatives is the second step of the effective-policy chain. It adds the port's
 * policies to the list computed for the service, then forwards to the binding, which adds its own
 * and forwards to the port type.
 */
package oracle.wsi.tools.wsdl;

import java.util.List;

import oracle.wsi.tools.wsdl.policy.EffectivePolicy;
import oracle.wsi.tools.wsdl.policy.PolicyRegistry;
import oracle.wsi.tools.wsdl.policy.PolicyUtil;

public class WSDLPort {
    private List<PolicyDefinition> inlinePolicyDefinitions;
    private List<PolicyReference> policyReferences;
    private WSDLBinding binding;
    private String name;

  
    public WSDLPort() {
    }
    
     /**
      * binding must be set before this call, because it is dereferenced without a null check; the
      * result is whatever the binding and port type produce from the merged list.
      */
     public EffectivePolicy getPolicyAlternatives(PolicyRegistry registry,String policyUri,EffectivePolicy serviceList){
        EffectivePolicy list = PolicyUtil.addAllAlternatives(registry,inlinePolicyDefinitions,policyReferences,policyUri,serviceList);
        return binding.getPolicyAlternatives(registry,policyUri,list);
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

    public void setBinding(WSDLBinding binding) {
        this.binding = binding;
    }

    public WSDLBinding getBinding() {
        return binding;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
