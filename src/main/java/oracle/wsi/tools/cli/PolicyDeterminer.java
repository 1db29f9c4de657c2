/*
 * Decides, for each endpoint of a WSDL or for a lone policy document, whether each policy
 * assertion is required, supported, undetermined or absent, and records the outcome in a WS-I
 * style XML log. validate reads and checks the command-line values into fields and creates an
 * empty log when needed. execute depends on those fields, so it must run after validate. execute
 * loads the input, builds one effective policy per endpoint, and writes one feature element per
 * endpoint and assertion under the log's descriptionFiles element. Features are matched by
 * service, port and feature name, so reruns update entries instead of duplicating them, and the
 * whole log document is rewritten at the end.
 */
package oracle.wsi.tools.cli;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import oracle.wsi.tools.CommonConstants;
import oracle.wsi.tools.common.GeneralConfig;
import oracle.wsi.tools.common.Logger;
import oracle.wsi.tools.common.cli.CliException;
import oracle.wsi.tools.common.cli.CliExecutor;
import oracle.wsi.tools.common.cli.CommandLine;
import oracle.wsi.tools.wsdl.WSDLModel;
import oracle.wsi.tools.wsdl.WSDLResource;
import oracle.wsi.tools.wsdl.WSDLUtil;
import oracle.wsi.tools.wsdl.policy.DefaultRegistry;
import oracle.wsi.tools.wsdl.policy.EffectivePolicy;
import oracle.wsi.tools.wsdl.policy.EndpointEffectivePolicy;
import oracle.wsi.tools.wsdl.policy.Policy;
import oracle.wsi.tools.wsdl.policy.PolicyEngine;
import oracle.wsi.tools.wsdl.policy.PolicyRegistry;
import oracle.wsi.tools.wsdl.policy.PolicyUtil;
import oracle.wsi.tools.xml.XMLUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PolicyDeterminer implements CliExecutor {

	protected CommandLine command;
	private String wsdl;
	private QName serviceQName;
	private String portName;
	private QName assertionQName;
	private String policyURI;
	private String logFile;
	
	/**
	 * The constant names themselves are written as the mode attribute of each feature, and they
	 * are also listed in the process command's help.
	 */
	public static enum RESULT {noassertion, undetermined, supported, required};
	
	private boolean processRecursive = false;

	
	public static String DEFAULT_POLICY_URI = CommonConstants.WSP15_NS;
	
	public static String DEFAULT_LOG_FILE = "logFile.xml";
	@Override
	public void setCommandLine(CommandLine command) {
		this.command = command;
	}

	
	
	/**
	 * Looks only among the root's direct children, in the root's own namespace. The template from
	 * getEmptyLogFile already has this element, but a log file that lacks it gets a new empty one
	 * appended, so callers always receive a parent for features.
	 */
	public Element getWsdlFilesElement(Document doc) {
		List<Element> elems = XMLUtil.getAllFirstChildElements(doc.getDocumentElement(), new QName(doc.getDocumentElement().getNamespaceURI(), "descriptionFiles"));
		
		if (elems.size()>0) {
			return elems.get(0);
		}
		
		Element el= doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "descriptionFiles");
		
		doc.getDocumentElement().appendChild(el);
		
		return el;
	}
	
	/**
	 * The root and descriptionFiles elements share one namespace, which getWsdlFilesElement and
	 * the feature lookups take from the root. The timestamp records when this empty log was
	 * created.
	 */
	public byte[] getEmptyLogFile() throws Exception {
		String content = "<?xml version=\"1.0\" encoding=\"utf-8\"?><wsil:testLog xmlns:wsil=\"http://www.ws-i.org/testing/2008/02/log/\" timestamp=\"" + (new Date().toString()) + "\">";
		content += "<wsil:descriptionFiles>";
		content += "</wsil:descriptionFiles>";
		content += "</wsil:testLog>";
		
		return content.getBytes();
	}
	
	@Override
	public void validate() throws CliException {
		try {

			if (command.toEnableDebug()) {
				Logger.DEFAULT.addAllowed(Logger.LOG_MESSAGE_TYPES.DEBUG);
			}

			wsdl = command.getArgValue(CommonConstants.PARAM_WSDL);
			if (wsdl == null || wsdl.equals("")) {
				throw new Exception("Please provide a valid File or URL for wsdl");
			}
			
			this.portName = command.getArgValue(CommonConstants.PARAM_PORT_NAME);
			
			String asQName = command.getArgValue(CommonConstants.PARAM_ASSERTION_QNAME);
			// The value is parsed from the {namespace}localpart form. When it is absent, the field
			// stays null and execute checks every assertion of each effective policy.
			if (asQName != null) {
				
				this.assertionQName = GeneralConfig.toQName(asQName);
			}
			
			
			String serviceQNameStr = command.getArgValue(CommonConstants.PARAM_SERVICE_QNAME);
			if (serviceQNameStr != null) {
				
				this.serviceQName = GeneralConfig.toQName(serviceQNameStr);
			}
			
			
			// Falls back to the WS-Policy namespace held in DEFAULT_POLICY_URI when the argument
			// is not given.
			this.policyURI = command.getArgValue(CommonConstants.PARAM_POLICY_NS, PolicyDeterminer.DEFAULT_POLICY_URI);
			
			this.logFile = command.getArgValue(CommonConstants.PARAM_LOG_FILE);
			
			// Boolean.valueOf yields true only for the text true in any letter case, so any other
			// value, such as yes or 1, turns recursion off.
			this.processRecursive = Boolean.valueOf(command.getArgValue(CommonConstants.PARAM_ASSERT_RECURSIVELY, "false"));
			
			// With no log file given, a fresh empty log is written to the default path, replacing
			// any existing file there; a given path that does not exist yet gets the same empty log.
			if (this.logFile == null || !new File(this.logFile).exists()) {
				File l = new File(this.logFile == null ? PolicyDeterminer.DEFAULT_LOG_FILE : this.logFile);
				GeneralConfig.writeToFile(l, getEmptyLogFile());
				
				Logger.DEFAULT.printlnDebug("Created new log file " + l.getAbsolutePath());
				
				this.logFile = l.getAbsolutePath();
			}
			
			// now validate
			this.logFile = GeneralConfig.validateInputFile(this.logFile).getAbsolutePath();
			
			
		} catch (Exception err) {
			err.printStackTrace();
			throw new CliException("Input validation failed:", err);
		}
	}

	/**
	 * Finds or creates the feature that holds a whole effective policy, using the same service,
	 * port and name match as insertOrUpdateFeature. A new element starts with its mode set to
	 * required and is appended to descFiles.
	 */
	public Element findPolicyElement(Element descFiles, String portServiceQName, String portPortName, String featureName) {
		String wsilNs = descFiles.getOwnerDocument().getDocumentElement().getNamespaceURI();
		// find current feature
		List<Element> allFeatures = XMLUtil.getAllFirstChildElements(descFiles, new QName(wsilNs, "feature"));
		for (Element f:allFeatures) {
			String serviceQName = f.getAttribute("serviceQName");
			String portName = f.getAttribute("portName");
			String name = f.getAttribute("name");
			
			
			if (portServiceQName.equals(serviceQName) 
					&& portPortName.equals(portName) 
					&& featureName.equals(name)) {
				// use this
				
				return f;
			}
		}
		// if not found
		Element ret = descFiles.getOwnerDocument().createElementNS(wsilNs, "feature");
		ret.setAttribute("serviceQName", portServiceQName);
		ret.setAttribute("portName", portPortName);
		ret.setAttribute("name", featureName);
		ret.setAttribute("mode", RESULT.required.toString());
			
		descFiles.appendChild(ret);
		return ret;
	}

	/**
	 * Null identifiers become empty strings before matching, so they compare equal to features
	 * written with empty attributes and never fail on equals; a null name becomes UNKNOWN_FEATURE.
	 * The first feature whose serviceQName, portName and name all match is reused; otherwise a new
	 * one is appended. In both cases every attribute, including binding, port type and mode, is
	 * overwritten with the given values.
	 */
	public void insertOrUpdateFeature(Element descFiles, String portServiceQName, String portPortName,
			String bindingQName,
			String portTypeQName,
			String featureName, RESULT result) throws Exception {
		String wsilNs = descFiles.getOwnerDocument().getDocumentElement().getNamespaceURI();
		// find current feature
		List<Element> allFeatures = XMLUtil.getAllFirstChildElements(descFiles, new QName(wsilNs, "feature"));
		
		
		if (portServiceQName == null) {
			portServiceQName = "";
		}
		
		if (portPortName == null) {
			portPortName="";
		}
		
		if (bindingQName == null) {
			bindingQName = "";
		}
		
		if (portTypeQName == null) {
			portTypeQName = "";
		}
		if (featureName == null) {
			featureName = "UNKNOWN_FEATURE";
		}
		
		Element feature = null;
		for (Element f:allFeatures) {
			String serviceQName = f.getAttribute("serviceQName");
			String portName = f.getAttribute("portName");
			String name = f.getAttribute("name");
			
			
			if (portServiceQName.equals(serviceQName) 
					&& portPortName.equals(portName) 
					&& featureName.equals(name)) {
				// use this
				feature = f;
				break;
			}
		}
		
		// if not found
		if (feature == null) {
			feature = descFiles.getOwnerDocument().createElementNS(wsilNs, "feature");
			
			descFiles.appendChild(feature);
		}
			
			
		feature.setAttribute("serviceQName", portServiceQName);
		feature.setAttribute("portName", portPortName);
		feature.setAttribute("portTypeQName", portTypeQName);
		feature.setAttribute("bindingQName", bindingQName);
		feature.setAttribute("name", featureName);
		feature.setAttribute("mode", result.toString());
		
	}
	
	@Override
	public void execute() throws Exception {
		Logger.DEFAULT.printlnDebug("Accessing WSDL " + wsdl);
		
		// The downloaded resource is either a WSDL, flagged by its wsdl field, or some other XML
		// whose root element is then read as a policy.
		WSDLResource node = WSDLUtil.download(wsdl);
		
		
		Document log = XMLUtil.getFileAsDocument(this.logFile);
		
		Element wsdlFiles = getWsdlFilesElement(log);
		
	
		List<EndpointEffectivePolicy> all = null;
		PolicyRegistry registry = null;
		
		if (node.wsdl) {
			Logger.DEFAULT.printlnDebug("Reading Policy Information");
			WSDLModel model = WSDLUtil.toWSDLModel(node);
			
			 registry = model.getRegistry(this.policyURI);
			 
			Logger.DEFAULT.printlnDebug("Building effective policy");
			all = model.getAllEndpoints(this.policyURI, registry, this.serviceQName, this.portName);
		} else {
			// try to understand this as a policy document
			
			registry = new DefaultRegistry();
			Logger.DEFAULT.printlnWarning("Input is not a wsdl document. Assuming for a policy document");
			
			PolicyEngine engine = new PolicyEngine(this.policyURI);
			Policy p = engine.getPolicy(node.element);
			EffectivePolicy policy = PolicyUtil.convert(p, registry);
			all = new ArrayList<EndpointEffectivePolicy>();
			
			// A policy document has no endpoint, so a single entry with empty service, port,
			// binding and port type stands for it, and its features are keyed by an empty service
			// and port.
			EndpointEffectivePolicy end = new EndpointEffectivePolicy();
			end.setBindingQName("");
			end.setEffectivePolicy(policy);
			end.setPortName("");
			end.setPortTypeQName("");
			end.setServiceQName("");
			all.add(end);
		}
		
		
		for (EndpointEffectivePolicy eff: all) {
			if (this.processRecursive) {
				// put a policy element, representing the effective policy
				Logger.DEFAULT.printlnDebug("Processing sub-assertions recursively for port:" + eff.getServiceQName() + ":" + eff.getPortName());
				
				Element polElement = findPolicyElement(wsdlFiles, eff.getServiceQName(), eff.getPortName(), this.policyURI + "/" + CommonConstants.ELEM_POLICY);
				
				polElement.setAttribute("bindingQName", eff.getBindingQName() == null? "":eff.getBindingQName());
				polElement.setAttribute("portTypeQName", eff.getPortTypeQName() == null? "": eff.getPortTypeQName());
				polElement.setAttribute("bindingUri", eff.getBindingUri() == null? "": eff.getBindingUri());
				polElement.setAttribute("transportUri", eff.getTransportUri() == null? "": eff.getTransportUri());
				// A feature reused from an earlier run drops its old alternatives first.
				while (polElement.hasChildNodes()) {
					polElement.removeChild(polElement.getFirstChild());
				}
				
				eff.getEffectivePolicy().printToElement(polElement, registry);
			}
			
			Set<QName> allAssertions =null;
			
			// A given assertion QName is checked on every endpoint, whether or not that endpoint's
			// policy contains it. Otherwise, every assertion QName collected from the effective
			// policy is checked.
			if (this.assertionQName != null) {
				allAssertions = new HashSet<QName>();
				allAssertions.add(this.assertionQName);
			} else {
				allAssertions = eff.getEffectivePolicy().getAllAssertionQNames();
			}
			 
			
			
			for (QName assertion: allAssertions) {
				RESULT res = eff.getEffectivePolicy().determine(assertion);
				// The feature name joins the namespace and the local part with a slash, so
				// {urn:a}Foo is stored as urn:a/Foo.
				insertOrUpdateFeature(wsdlFiles, eff.getServiceQName(), eff.getPortName(), eff.getBindingQName(), eff.getPortTypeQName(), assertion.getNamespaceURI() + "/" + assertion.getLocalPart(), res);
			}
		}
		
		
		
		// now write the file
		GeneralConfig.writeToFile(new File(this.logFile), XMLUtil.getNodeAs(log.getDocumentElement()));
		
		// This is reached only after the whole log, old entries included, has been serialized back
		// over the file it was read from.
		Logger.DEFAULT.printlnDebug("File updated:" + this.logFile);
	}
}
