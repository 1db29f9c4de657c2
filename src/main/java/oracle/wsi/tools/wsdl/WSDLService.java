/*
 * Holds the policy attachments and ports of one service, filled in by
 * WSDLResource.collectAllServices. getPolicyAlternatives merges the service's inline policies and
 * registry-referenced policies into a single EffectivePolicy.
 */
package oracle.wsi.tools.wsdl;

import java.util.List;

import javax.xml.namespace.QName;

import oracle.wsi.tools.wsdl.policy.EffectivePolicy;
import oracle.wsi.tools.wsdl.policy.Policy;
import oracle.wsi.tools.wsdl.policy.PolicyEngine;
import oracle.wsi.tools.wsdl.policy.PolicyRegistry;
import oracle.wsi.tools.wsdl.policy.PolicyUtil;

/**
 * Represents a wsdl:service from a WSDL Document. It provides helper methods to get Policy
 * Alternatives and also navigates to WSDLPorts
 */


public class WSDLService {
  private List<PolicyDefinition> inlinePolicyDefinitions;
  private List<PolicyReference> policyReferences;
  private List<WSDLPort> ports;
  private QName name;

  /**
   * Matches the port's local name string; name must be non-null, and null is returned when ports
   * were never set or none match.
   */
  public WSDLPort findPort(String name) {
    if (ports == null) {
      return null;
    }
    for (WSDLPort p : ports) {
      if (name.equals(p.getName())) {
        return p;
      }
    }

    return null;
  }

  /**
   * Starts from an empty EffectivePolicy and unions in, in order, each inline policy that has a
   * non-empty URI and parses through a PolicyEngine built for policyUri, then each referenced
   * policy looked up in the registry by URI.
   */
  public EffectivePolicy getPolicyAlternatives(PolicyRegistry registry, String policyUri) {

    PolicyEngine engine = new PolicyEngine(policyUri);
    EffectivePolicy list = new EffectivePolicy();
    if (getInlinePolicyDefinitions() != null) {
      for (PolicyDefinition p : getInlinePolicyDefinitions()) {

        String id = p.getURI();
        // Inline definitions whose URI is null or empty are skipped entirely.
        if (id != null && !id.equals("")) {
          Policy pol = engine.getPolicy(p.getPolicyElement());
          if (pol != null) {
            list = PolicyUtil.union(list, PolicyUtil.convert(pol, registry));

          }
        }
      }
    }

    if (policyReferences != null) {
      for (PolicyReference ref : policyReferences) {
        Policy refPolicy = registry.lookup(ref.getURI());
        list = PolicyUtil.union(list, PolicyUtil.convert(refPolicy, registry));
      }
    }

    return list;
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

  public void setPorts(List<WSDLPort> ports) {
    this.ports = ports;
  }

  public List<WSDLPort> getPorts() {
    return ports;
  }

  public void setName(QName name) {
    this.name = name;
  }

  public QName getName() {
    return name;
  }
}
