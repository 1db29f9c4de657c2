/*
 * Builds a tree of WSDL and XML Schema documents linked by their import and include elements, then
 * reads WSDL definitions out of it. fillChildren must run first: it resolves each import location
 * against the node's absoluteURI, loads documents not yet in the tree, and recurses with the same
 * root. A document already found anywhere under root is attached as a childless clone instead, so
 * each document is loaded and walked only once. resolveAgainstContextBase then rewrites every
 * import attribute in the shared DOM to a name derived from the target's absoluteURI. The collect
 * and find methods turn portType, binding and service elements into model objects, resolving
 * references through WSDLUtil's recursive searches.
 */
package oracle.wsi.tools.wsdl;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.wsi.tools.CommonConstants;
import oracle.wsi.tools.EncodingUtil;
import oracle.wsi.tools.common.NameValuePair;
import oracle.wsi.tools.xml.XMLUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WSDLResource {
  /**
   * Chooses the traversal: true when element is in a WSDL namespace, so fillChildren follows
   * wsdl:import rather than schema import and include.
   */
  public boolean wsdl;
  /**
   * Root element of the loaded document; nodes and their clones share the same DOM element.
   */
  public Element element;
  /**
   * Resolved URI used both as the identity key in findNode and as the base for relative import
   * locations.
   */
  public String absoluteURI;
  /**
   * Location as written in the parent's import, later replaced by the generated name during
   * resolveAgainstContextBase.
   */
  public String locationValue;
  /**
   * The import or include element in the parent document whose location attribute gets rewritten;
   * null on the root, so importedViaWsdl must not be called there.
   */
  public Element parentImportElement;
  /**
   * Stays null until the first addChildNode call, so readers check for null rather than for empty.
   */
  public List<WSDLResource> children;
  /** Set by wsipClone: the document is already in the tree where it was first imported. */
  public boolean cloned;

  public void printImportDetails(String context) {
    System.out.println(context + "" + absoluteURI + "(" + locationValue + ")");
    if (children != null) {
      for (WSDLResource node : children) {
        node.printImportDetails(context + "|-");
      }
    }
  }

  /**
   * Uses the namespace of the parent's import element rather than of this document, which decides
   * whether the location or schemaLocation attribute is rewritten.
   */
  public boolean importedViaWsdl() {
    return Arrays.asList(CommonConstants.ALL_WSDL_NS).contains(this.parentImportElement.getNamespaceURI());
  }

  public void resolveAgainstContextBase(String contextBase) throws Exception {
    resolveAgainstContextBase(contextBase, null, null);
  }

  /**
   * Null arguments default to an empty base and the extensions ".wsdl" and ".xsd"; only the
   * imports of descendants are rewritten, never the root's own locationValue.
   */
  public void resolveAgainstContextBase(String contextBase, String wsdlExt, String schemaExt) throws Exception {
    if (contextBase == null) {
      contextBase = "";
    }
    if (wsdlExt == null) {
      wsdlExt = ".wsdl";
    }
    if (schemaExt == null) {
      schemaExt = ".xsd";
    }

    if (wsdl) {
      resolveWsdlAgainstContextBase(contextBase, wsdlExt, schemaExt);
    } else {
      resolveSchemaAgainstContextBase(contextBase, schemaExt);
    }

  }

  /**
   * Each child is resolved first, then its import attribute is set; the new name depends only on
   * absoluteURI, so every import of one document, clones included, gets the same file name.
   */
  public void resolveSchemaAgainstContextBase(String contextBase, String schemaExt) throws Exception {
    if (children != null) {
      for (WSDLResource node : children) {
        // Passing null for wsdlExt makes the child fall back to ".wsdl".
        node.resolveAgainstContextBase(contextBase, null, schemaExt);
        node.locationValue = EncodingUtil.digestAndEncodeRmSlashEncode(node.absoluteURI) + schemaExt;
        node.parentImportElement.getAttributeNode("schemaLocation").setValue(node.locationValue);
      }
    }
  }

  /**
   * Children of a WSDL include the imports of its inline schemas, which is why both location and
   * schemaLocation are handled.
   */
  public void resolveWsdlAgainstContextBase(String contextBase, String wsdlExt, String schemaExt) throws Exception {
    if (children != null) {
      for (WSDLResource node : children) {
        node.resolveAgainstContextBase(contextBase, wsdlExt, schemaExt);
        if (node.importedViaWsdl()) {
          node.locationValue = EncodingUtil.digestAndEncodeRmSlashEncode(node.absoluteURI) + wsdlExt;
          node.parentImportElement.getAttributeNode("location").setValue(node.locationValue);
        } else {
          node.locationValue = EncodingUtil.digestAndEncodeRmSlashEncode(node.absoluteURI) + schemaExt;
          node.parentImportElement.getAttributeNode("schemaLocation").setValue(node.locationValue);
        }
      }
    }
  }

  /**
   * Shallow copy that shares element with the source but not its children, which stay below the
   * source only, so an import cycle does not make the tree loop. parentImportElement and
   * locationValue are left unset so the caller can set them for the new import site.
   */
  public WSDLResource wsipClone() {
    WSDLResource node = new WSDLResource();
    node.wsdl = this.wsdl;
    node.element = this.element;
    node.absoluteURI = this.absoluteURI;
    node.cloned = true;
    return node;
  }

  public String findWSDLNs() {
    return element.getNamespaceURI();
  }

  public String findWSDLTns() {
    return element.getAttribute("targetNamespace");
  }

  public String findWSDLName() {
    return element.getAttribute("name");
  }

  public void addChildren(List<WSDLResource> nodes) {
    if (nodes != null) {
      for (WSDLResource node : nodes) {
        addChildNode(node);
      }
    }
  }

  public void addChildNode(WSDLResource node) {
    if (children == null) {
      children = new ArrayList<WSDLResource>();
    }
    children.add(node);
  }

  /**
   * Both strings must be absolute URLs, or the URL constructor throws; URL.equals compares
   * protocol, host, port, file and reference.
   */
  public boolean isEqualAbsolute(String current) throws Exception {
    URL urlCurrent = new URL(current);
    URL encountered = new URL(absoluteURI);
    return urlCurrent.equals(encountered);
  }

  public String getRelativeURLAsAbsolute(String url) throws Exception {
    URI uri = new URI(url);
    if (uri.isAbsolute()) {
      return url;
    }

    URI thisURI = new URI(this.absoluteURI);
    return thisURI.resolve(uri).toString();

  }

  /**
   * Depth-first pre-order search returning the first match; clones have no children, so an import
   * cycle cannot make it loop.
   */
  public WSDLResource findNode(String url) throws Exception {
    if (isEqualAbsolute(url)) {
      return this;
    }

    if (children != null) {
      for (WSDLResource child : children) {
        WSDLResource node = child.findNode(url);
        if (node != null) {
          return node;
        }
      }
    }
    return null;
  }

  public void fillChildrenForSchema(WSDLResource root) throws Exception {

    // Every combination of XSD namespace and the element names import and include is scanned; an
    // element without schemaLocation is skipped.
    for (int ns = 0; ns < CommonConstants.ALL_XSD_NS.length; ns++) {

      String[] importTypes = new String[] { "import", "include" };
      for (int i = 0; i < importTypes.length; i++) {

        List<Element> list =
            XMLUtil.getAllFirstChildElements(element, new QName(CommonConstants.ALL_XSD_NS[ns], importTypes[i]));
        for (int j = 0; j < list.size(); j++) {
          Element importNode = list.get(j);
          Node locationAttr = importNode.getAttributes().getNamedItem("schemaLocation");
          if (locationAttr != null) {
            String abs = getRelativeURLAsAbsolute(locationAttr.getTextContent());
            // A document already in the tree is attached as a clone pointing at the new import
            // site rather than being loaded again.
            WSDLResource existing = root.findNode(abs);
            if (existing != null) {
              existing = existing.wsipClone();
              existing.parentImportElement = importNode;
              existing.locationValue = locationAttr.getTextContent();
              addChildNode(existing);
            } else {
              existing = new WSDLResource();
              existing.parentImportElement = importNode;
              existing.element = XMLUtil.getFileAsDocument(abs).getDocumentElement();
              // A schema location may point to a WSDL document; the loaded root's namespace
              // decides which traversal the new node gets.
              existing.wsdl = Arrays.asList(CommonConstants.ALL_WSDL_NS).contains(existing.element.getNamespaceURI());
              existing.absoluteURI = abs;
              existing.locationValue = locationAttr.getTextContent();
              // The node is added with its absoluteURI set before recursing, so a self import or a
              // cycle back to it is found by root.findNode and cloned.
              addChildNode(existing);
              existing.fillChildren(root);
            }
          }
        }
      }
    }
  }

  public void fillChildren(WSDLResource root) throws Exception {
    if (wsdl) {
      fillChildrenForWSdl(root);
    } else {
      fillChildrenForSchema(root);
    }
  }

  public void fillChildren() throws Exception {
    fillChildren(this);
  }

  /**
   * getElementsByTagNameNS matches import elements at any depth below the definitions element, not
   * only direct children.
   */
  public void fillChildrenForWSdl(WSDLResource root) throws Exception {

    for (int ns = 0; ns < CommonConstants.ALL_WSDL_NS.length; ns++) {
      NodeList list = element.getElementsByTagNameNS(CommonConstants.ALL_WSDL_NS[ns], "import");
      for (int j = 0; j < list.getLength(); j++) {
        Node importNode = list.item(j);
        Node locationAttr = importNode.getAttributes().getNamedItem("location");
        if (locationAttr != null) {
          String abs = getRelativeURLAsAbsolute(locationAttr.getTextContent());
          WSDLResource existing = root.findNode(abs);
          if (existing != null) {
            existing = existing.wsipClone();
            existing.locationValue = locationAttr.getTextContent();
            existing.parentImportElement = (Element) importNode;
            addChildNode(existing);
          } else {
            existing = new WSDLResource();
            existing.parentImportElement = (Element) importNode;
            existing.element = XMLUtil.getFileAsDocument(abs).getDocumentElement();
            existing.wsdl = Arrays.asList(CommonConstants.ALL_WSDL_NS).contains(existing.element.getNamespaceURI());
            existing.absoluteURI = abs;
            existing.locationValue = locationAttr.getTextContent();
            addChildNode(existing);
            existing.fillChildren(root);
          }
        }
      }
    }
    // Only the first types element in the WSDL's own namespace is read.
    NodeList typesList = element.getElementsByTagNameNS(element.getNamespaceURI(), "types");
    if (typesList.getLength() == 0) {
      return;
    }
    // Inline schemas are processed as schema resources and their imports become children of this WSDL
    NodeList schemaList = ((Element) typesList.item(0)).getElementsByTagNameNS("*", "schema");
    // A temporary clone keeps this WSDL's absoluteURI, so schemaLocation values in inline schemas
    // resolve against the WSDL document; the clone itself is never added to the tree.
    WSDLResource node = wsipClone();
    for (int j = 0; j < schemaList.getLength(); j++) {
      // Children are reset per schema so each inline schema's imports are added to this node only
      // once.
      node.children = null;
      Element schemaNode = (Element) schemaList.item(j);
      node.element = schemaNode;
      // Forces fillChildren to take the schema path for the inline schema element.
      node.wsdl = false;
      node.fillChildren(root);
      addChildren(node.children);
    }
  }

  /**
   * Names are qualified with this document's targetNamespace, not with any namespace of the
   * portType element.
   */
  public void collectAllPortTypes(List<WSDLPortType> list) {
    List<Element> portTypes = new ArrayList<Element>();
    XMLUtil.collectElements(element, new QName(findWSDLNs(), "portType"), portTypes);
    for (Element portType : portTypes) {
      WSDLPortType p = new WSDLPortType();
      list.add(p);
      p.setName(new QName(findWSDLTns(), portType.getAttribute("name")));
      p.setInlinePolicyDefinitions(WSDLUtil.getAllPolicyDefinition(portType));
      p.setPolicyReferences(WSDLUtil.getAllPolicyReference(portType));
    }
  }

  /**
   * Rebuilds the full port type list from this node's subtree on each call and returns the first
   * QName match, so each call yields new WSDLPortType objects.
   */
  public WSDLPortType findMatchingPortType(QName qName) {
    List<WSDLPortType> portTypes = getAllPortTypesRecursively();
    for (WSDLPortType portType : portTypes) {
      if (qName.equals(portType.getName())) {
        return portType;
      }
    }

    return null;
  }

  public WSDLBinding findMatchingBinding(QName qName) {
    List<WSDLBinding> bindings = getAllBindingsRecursively();
    for (WSDLBinding binding : bindings) {
      if (qName.equals(binding.getName())) {
        return binding;
      }
    }

    return null;
  }

  /**
   * Each binding is added to the list before its type is checked, so a thrown exception leaves a
   * partly filled binding in the list.
   */
  public void collectAllBindings(List<WSDLBinding> list) {
    List<Element> bindings = new ArrayList<Element>();
    XMLUtil.collectElements(element, new QName(findWSDLNs(), "binding"), bindings);
    for (Element binding : bindings) {
      WSDLBinding b = new WSDLBinding();
      NameValuePair<String, String> bindingTrans = WSDLUtil.findBindingAndTransport(binding);
      b.setBindingUri(bindingTrans.getName());
      b.setTransportUri(bindingTrans.getValue());
      list.add(b);

      String name = binding.getAttribute("name");
      if (name == null) {
        throw new RuntimeException("Name attibute not defined in the binding element");
      }
      b.setName(new QName(findWSDLTns(), name));

      b.setInlinePolicyDefinitions(WSDLUtil.getAllPolicyDefinition(binding));
      b.setPolicyReferences(WSDLUtil.getAllPolicyReference(binding));

      String type = binding.getAttribute("type");
      if (type == null) {
        throw new RuntimeException("Invalid Binding. No type attribute found");
      }

      QName porttype = null;
      // For "tns:PT" the prefix is looked up in scope on the binding element, giving QName(ns,
      // "PT"); an unprefixed "PT" takes this document's targetNamespace.
      int index = type.indexOf(":");
      if (index < 0) {
        porttype = new QName(findWSDLTns(), type);
      } else {
        String ns = XMLUtil.findNamespaceForPrefix(binding, (type.substring(0, index)));
        if (ns == null) {
          throw new RuntimeException("Undefined namespace prefix:" + type.substring(0, index));
        }

        porttype = new QName(ns, type.substring(index + 1, type.length()));
      }
      // The port type is searched only in this node and its non-cloned WSDL descendants, not in
      // documents that import this one.
      WSDLPortType p = findMatchingPortType(porttype);
      if (p == null) {
        throw new RuntimeException("Undefined port-type:" + porttype.toString());
      }
      b.setPortType(p);
    }

  }

  public void collectAllServices(List<WSDLService> list) {
    List<Element> services = new ArrayList<Element>();
    XMLUtil.collectElements(element, new QName(findWSDLNs(), "service"), services);
    for (Element service : services) {
      WSDLService s = new WSDLService();
      list.add(s);
      s.setName(new QName(findWSDLTns(), service.getAttribute("name")));
      s.setInlinePolicyDefinitions(WSDLUtil.getAllPolicyDefinition(service));
      s.setPolicyReferences(WSDLUtil.getAllPolicyReference(service));
      // Ports resolve their bindings against this node's subtree, passed in as the resource.
      s.setPorts(WSDLUtil.getAllPorts(service, this));
    }

  }

  public List<WSDLService> getAllServicesRecursively() {
    return WSDLUtil.getAllServices(this);
  }

  public List<WSDLPortType> getAllPortTypesRecursively() {
    return WSDLUtil.getAllPortTypes(this);
  }

  public List<WSDLBinding> getAllBindingsRecursively() {
    return WSDLUtil.getAllBindings(this);
  }

}
