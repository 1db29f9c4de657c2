/*
 * Root of a parsed WSDL model: it holds the top-level inline policies and the services, and
 * computes effective policies for endpoints. getRegistry parses the inline policies found on the
 * definitions, services, ports, bindings and port types into one registry. The effective-policy
 * methods start from a service's alternatives and pass them down from port to binding to port
 * type, each level adding its own policies. getAllEndpoints reports this for every port that
 * passes its filters, while getPortEffectivePolicy resolves a single port, defaulting to the first
 * service and its first port.
 */
package oracle.wsi.tools.wsdl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.wsi.tools.common.Logger;
import oracle.wsi.tools.wsdl.policy.DefaultRegistry;
import oracle.wsi.tools.wsdl.policy.EffectivePolicy;
import oracle.wsi.tools.wsdl.policy.EndpointEffectivePolicy;
import oracle.wsi.tools.wsdl.policy.Policy;
import oracle.wsi.tools.wsdl.policy.PolicyEngine;
import oracle.wsi.tools.wsdl.policy.PolicyRegistry;

public class WSDLModel {
    private List<PolicyDefinition> inlinePolicyDefinitions;
    private List<WSDLService> services;
    private QName name;
    private String wsdlVersionUri;
    
    public WSDLModel() {
    }

    public void setInlinePolicyDefinitions(List<PolicyDefinition> inlinePolicyDefinitions) {
        this.inlinePolicyDefinitions = inlinePolicyDefinitions;
    }

    public List<PolicyDefinition> getInlinePolicyDefinitions() {
        return inlinePolicyDefinitions;
    }

    public void setServices(List<WSDLService> services) {
        this.services = services;
    }

    public List<WSDLService> getServices() {
        return services;
    }

    public void setName(QName name) {
        this.name = name;
    }

    public QName getName() {
        return name;
    }

    public void setWsdlVersionUri(String wsdlVersionUri) {
        this.wsdlVersionUri = wsdlVersionUri;
    }

    public String getWsdlVersionUri() {
        return wsdlVersionUri;
    }

    
    /**
     * Linear search by QName equality that returns the first match, or null when nothing matches
     * or the list is unset; qname must be non-null because equals is called on it.
     */
    public WSDLService findService(QName qname){
        if (services == null){
            return null;
        }
        for (WSDLService s : services){
            if (qname.equals(s.getName())){
                return s;
            }
        }
        return null;
    }
    
    /**
     * Builds one EndpointEffectivePolicy for each port that passes the optional filters, where a
     * null serviceQName or portName matches everything. Unlike getPortEffectivePolicy, it uses the
     * caller's registry and never fails for lack of a match: it returns an empty list and logs a
     * warning for each skipped service or port.
     */
    public List<EndpointEffectivePolicy> getAllEndpoints(String policyUri,PolicyRegistry registry,QName serviceQName,String portName) throws Exception{
        
        List<EndpointEffectivePolicy> list = new ArrayList<EndpointEffectivePolicy>(0);
        if (services == null){
            return list;
        }
       
        for(WSDLService service:services){
           if ( service.getPorts() ==null){
                continue;
            }
           // Services without ports are skipped before the name filter runs, so they never produce
           // a warning.
           if (serviceQName != null){
               if (!serviceQName.equals(service.getName())){
                   Logger.DEFAULT.printlnWarning("Ignoring serviceQName:"+service.getName().toString());
                   continue;
               }
           }
           for (WSDLPort port: service.getPorts()){
               
               if (portName != null){
                   if (!portName.equals(port.getName())){
                       Logger.DEFAULT.printlnWarning("Ignoring port:"+port.getName());
                       continue;
                   }
               }
                // Names are stored as QName strings in "{namespace}local" form, for example
                // "{urn:x}Svc".
                EndpointEffectivePolicy p = new EndpointEffectivePolicy();
                 p.setBindingQName( port.getBinding().getName().toString());
                 p.setPortName(port.getName());
                 p.setPortTypeQName(port.getBinding().getPortType().getName().toString());
                 p.setBindingUri(port.getBinding().getBindingUri());
                 p.setTransportUri(port.getBinding().getTransportUri());
                 p.setServiceQName(service.getName().toString());
                // The service's alternatives are computed first and passed in as the starting
                // list, so the chain runs service, port, binding, port type; each port needs a
                // binding, and each binding a port type.
                EffectivePolicy portEffectivePolicy = port.getPolicyAlternatives(registry,policyUri,service.getPolicyAlternatives(registry,policyUri));
                p.setEffectivePolicy( portEffectivePolicy);
                list.add(p);
            }
        }
        return list;
    }
    
    
      /**
       * A null ServiceQName picks the first service in list order, and a null portName picks that
       * service's first port. A name that is not found throws an Exception naming it. An unset or
       * empty services list, or a chosen service with no ports, throws "No service found".
       */
      public  EffectivePolicy getPortEffectivePolicy(String policyURI,QName ServiceQName,String portName) throws Exception{
        if (this.services == null || this.services.isEmpty()){
            throw new Exception("No service found");
        }
        WSDLService firstService = null;
        if (ServiceQName == null){
            firstService = services.get(0);
        }else {
            firstService = findService(ServiceQName);
            if (firstService == null){
                throw new Exception("Service with Qname "+ServiceQName+" not found");
            }
        }
        if (firstService.getPorts() == null || firstService.getPorts().isEmpty()){
            throw new Exception("No service found");
        }
         
        WSDLPort firstPort  =null;
        
        if (portName == null){
            firstPort = firstService.getPorts().get(0);
        }else {
            firstPort = firstService.findPort(portName);
            if (firstPort == null){
                throw new Exception("Port with name "+portName+" not found in the service with QName "+firstService.getName());
            }
        }
        
         // The registry is rebuilt on every call, so every inline policy in the whole model is
         // parsed again, not only those on this endpoint's path.
         PolicyRegistry registry = getRegistry(policyURI);
         
         return firstPort.getPolicyAlternatives(registry,policyURI,firstService.getPolicyAlternatives(registry,policyURI));
       
    }
    
    /**
     * Parses each inline policy with a PolicyEngine built from policyURI and registers it under
     * its "#"-prefixed URI. Levels are visited in this order: definitions, then for each service
     * its own policies, then for each port the port, its binding and its port type. A binding or
     * port type shared by several ports is visited once per port, so its policies are registered
     * again under the same id. Any exception from parsing propagates and abandons the whole
     * registry.
     */
    public PolicyRegistry getRegistry(String policyURI) throws Exception{
        PolicyEngine engine = new PolicyEngine(policyURI);
        PolicyRegistry reg = new DefaultRegistry();
        if (inlinePolicyDefinitions != null){
            for (PolicyDefinition p : inlinePolicyDefinitions){
                String id = p.getURI();
                if (id ==null || id.equals("")){
                    continue;
                }
                Policy pol = engine.getPolicy(p.getPolicyElement());
                reg.register(id,pol);
            }
        }
        if (services != null){
            for (WSDLService service: services){
                if (service.getInlinePolicyDefinitions() != null){
                    for (PolicyDefinition p : service.getInlinePolicyDefinitions()){
                        String id = p.getURI();
                        if (id ==null || id.equals("")){
                            continue;
                        }
                        Policy pol = engine.getPolicy(p.getPolicyElement());
                        reg.register(id,pol);
                    }
                }
                if (service.getPorts() != null){
                    for (WSDLPort port: service.getPorts()){
                         if (port.getInlinePolicyDefinitions() != null){
                            for (PolicyDefinition p : port.getInlinePolicyDefinitions()){
                                String id = p.getURI();
                                 if (id ==null || id.equals("")){
                                    continue;
                                }
                                Policy pol = engine.getPolicy(p.getPolicyElement());
                                reg.register(id,pol);
                            }
                        }
                        // Neither getBinding() nor getPortType() is checked for null here, so
                        // every port must have a binding and every binding a port type.
                        if (port.getBinding().getInlinePolicyDefinitions() != null){
                              for (PolicyDefinition p : port.getBinding().getInlinePolicyDefinitions()){
                                String id = p.getURI();
                                 if (id ==null || id.equals("")){
                                    continue;
                                }
                                Policy pol = engine.getPolicy(p.getPolicyElement());
                                reg.register(id,pol);
                            }
                        }
                        if (port.getBinding().getPortType().getInlinePolicyDefinitions() != null){
                             for (PolicyDefinition p : port.getBinding().getPortType().getInlinePolicyDefinitions()){
                                String id = p.getURI();
                                 if (id ==null || id.equals("")){
                                    continue;
                                }
                                Policy pol = engine.getPolicy(p.getPolicyElement());
                                reg.register(id,pol);
                            }
                        }
                    }
                }
            }
        }
        return reg;
    }

}
