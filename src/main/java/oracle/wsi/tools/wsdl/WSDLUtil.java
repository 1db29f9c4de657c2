/*
 * Static helpers that load a document into a WSDLResource tree and turn the tree into model
 * objects. download builds and fills the tree; toWSDLModel wraps the root in a WSDLModel whose
 * services come from the recursive collectors. The collectors descend only through non-cloned WSDL
 * children, so each imported WSDL document is read once. getAllPorts, the policy helpers and
 * findBindingAndTransport each parse a single element and resolve a port's binding QName through
 * the resource tree.
 */
package oracle.wsi.tools.wsdl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.wsi.tools.CommonConstants;
import oracle.wsi.tools.common.NameValuePair;
import oracle.wsi.tools.xml.XMLUtil;

import org.w3c.dom.Element;

public class WSDLUtil {
  /**
   * Loads the document at the given URI or file path; a path that names an existing file is kept
   * as its file: URL, so imports resolve against it. The import tree is built only when the root is
   * a wsdl definitions element; any other root returns a node with no children.
   */
  public static WSDLResource download(String wsdl) throws Exception {
    WSDLResource root = new WSDLResource();
    root.absoluteURI = new File(wsdl).isFile() ? new File(wsdl).toURI().toString() : wsdl;
    root.element = XMLUtil.getFileAsDocument(wsdl).getDocumentElement();
    root.locationValue = wsdl;
    root.wsdl = Arrays.asList(CommonConstants.ALL_WSDL_NS).contains(root.element.getNamespaceURI()) &&
        "definitions".equals(root.element.getLocalName());
    if (root.wsdl) {
      root.fillChildren();
    }
    return root;
  }

  /**
   * Policy definitions are gathered from the root and its direct WSDL children only; cloned
   * children are not excluded at this step.
   */
  public static WSDLModel toWSDLModel(WSDLResource res) throws Exception {
    if (!res.wsdl) {
      throw new Exception("Input is not a wsdl");
    }
    WSDLModel model = new WSDLModel();
    model.setName(new QName(res.findWSDLTns(), res.findWSDLName()));
    model.setWsdlVersionUri(res.findWSDLNs());
    // Services, and through them ports, bindings and port types, are resolved from the whole
    // non-cloned WSDL subtree.
    model.setServices(res.getAllServicesRecursively());

    model.setInlinePolicyDefinitions(WSDLUtil.getAllPolicyDefinition(res.element));

    if (res.children != null) {
      for (WSDLResource r : res.children) {
        if (r.wsdl) {
          model.getInlinePolicyDefinitions().addAll(WSDLUtil.getAllPolicyDefinition(r.element));
        }
      }
    }
    return model;
  }

  public static List<WSDLService> getAllServices(WSDLResource res) {
    List<WSDLService> all = new ArrayList<WSDLService>();
    collectAllServicesRecursive(res, all);
    return all;
  }

  /**
   * Recursion goes only into WSDL children; schema nodes are never searched for services, bindings
   * or port types, nor are clones, whose documents are searched where they were first imported.
   */
  public static void collectAllServicesRecursive(WSDLResource res, List<WSDLService> all) {
    res.collectAllServices(all);
    if (res.children == null) {
      return;
    }
    for (WSDLResource r : res.children) {
      if (r.wsdl && !r.cloned) {
        collectAllServicesRecursive(r, all);
      }
    }
  }

  public static List<WSDLBinding> getAllBindings(WSDLResource res) {
    List<WSDLBinding> all = new ArrayList<WSDLBinding>();
    collectAllBindingsRecursive(res, all);
    return all;
  }

  public static void collectAllBindingsRecursive(WSDLResource res, List<WSDLBinding> all) {
    res.collectAllBindings(all);
    if (res.children == null) {
      return;
    }
    for (WSDLResource r : res.children) {
      if (r.wsdl && !r.cloned) {
        collectAllBindingsRecursive(r, all);
      }
    }
  }

  public static List<WSDLPortType> getAllPortTypes(WSDLResource res) {
    List<WSDLPortType> all = new ArrayList<WSDLPortType>();
    collectAllPortTypesRecursive(res, all);
    return all;
  }

  public static void collectAllPortTypesRecursive(WSDLResource res, List<WSDLPortType> all) {
    res.collectAllPortTypes(all);
    if (res.children == null) {
      return;
    }
    for (WSDLResource r : res.children) {
      if (r.wsdl && !r.cloned) {
        collectAllPortTypesRecursive(r, all);
      }
    }
  }

  /**
   * For each port element, a binding value "tns:B" is resolved through the prefix in scope on the
   * port element; an unprefixed "B" uses the resource's targetNamespace.
   */
  public static List<WSDLPort> getAllPorts(Element service, WSDLResource res) {
    List<Element> ports = new ArrayList<Element>();
    XMLUtil.collectElements(service, new QName(res.findWSDLNs(), "port"), ports);

    List<WSDLPort> list = new ArrayList<WSDLPort>();

    for (Element port : ports) {
      WSDLPort p = new WSDLPort();

      p.setName(port.getAttribute("name"));
      p.setInlinePolicyDefinitions(WSDLUtil.getAllPolicyDefinition(port));
      p.setPolicyReferences(WSDLUtil.getAllPolicyReference(port));

      String binding = port.getAttribute("binding");
      if (binding == null) {
        throw new RuntimeException("Invalid Port. No binding attribute found");
      }

      QName bindingQName = null;
      int index = binding.indexOf(":");
      if (index < 0) {
        bindingQName = new QName(res.findWSDLTns(), binding);
      } else {
        String ns = XMLUtil.findNamespaceForPrefix(port, (binding.substring(0, index)));
        if (ns == null) {
          throw new RuntimeException("Undefined namespace prefix:" + binding.substring(0, index));
        }

        bindingQName = new QName(ns, binding.substring(index + 1, binding.length()));
      }
      // findMatchingBinding rebuilds every binding, and its port type, in the subtree for each
      // port.
      WSDLBinding b = res.findMatchingBinding(bindingQName);
      if (b == null) {
        throw new RuntimeException("Undefined binding :" + bindingQName.toString());
      }
      p.setBinding(b);
      list.add(p);
    }

    return list;
  }

  /**
   * Wraps each element XMLUtil returns for the policy QNames; the result is an empty list, never
   * null, when none match.
   */
  public static List<PolicyDefinition> getAllPolicyDefinition(Element elem) {
    List<Element> list = XMLUtil.getAllFirstChildElements(elem, CommonConstants.ALL_POLICY_QNAME);

    List<PolicyDefinition> ret = new ArrayList<PolicyDefinition>();
    for (Element el : list) {
      PolicyDefinition defn = new PolicyDefinition();
      defn.setPolicyElement(el);
      ret.add(defn);
    }
    return ret;
  }

  /**
   * Same as getAllPolicyDefinition, but for policy reference elements.
   */
  public static List<PolicyReference> getAllPolicyReference(Element elem) {
    List<Element> list = XMLUtil.getAllFirstChildElements(elem, CommonConstants.ALL_POLICY_REF_QNAME);

    List<PolicyReference> ret = new ArrayList<PolicyReference>();
    for (Element el : list) {
      PolicyReference defn = new PolicyReference();
      defn.setElement(el);
      ret.add(defn);
    }
    return ret;
  }

  /**
   * A SOAP 1.2 binding child is preferred over a SOAP 1.1 one, and the first match is used; the
   * name holds that element's namespace and the value its transport attribute.
   */
  public static NameValuePair<String, String> findBindingAndTransport(Element binding) {
    NameValuePair<String, String> pair = new NameValuePair<String, String>();
    Element soap = null;

    List<Element> soaps =
      XMLUtil.getAllFirstChildElements(binding, new QName("http://schemas.xmlsoap.org/wsdl/soap12/", "binding"));
    if (soaps.isEmpty()) {
      soaps = XMLUtil.getAllFirstChildElements(binding, new QName("http://schemas.xmlsoap.org/wsdl/soap/", "binding"));
      if (!soaps.isEmpty()) {
        soap = soaps.get(0);
      }
    } else {
      soap = soaps.get(0);
    }

    // Bindings with neither SOAP binding child get "UNKNOWN" for both the binding and transport
    // URI.
    if (soap == null) {
      pair.setName("UNKNOWN");
      pair.setValue("UNKNOWN");
    } else {
      pair.setName(soap.getNamespaceURI());
      pair.setValue(soap.getAttribute("transport"));

      if (pair.getValue() == null) {
        throw new RuntimeException("No transport uri found for binding: " + binding.getAttribute("name"));
      }
    }

    return pair;
  }

}
