/*
 * Holds the argument names, namespace URIs, element and attribute names and type codes shared
 * across the tool. The PARAM_ strings are the argument names that Main registers and
 * PolicyDeterminer reads back. The namespace arrays group each pair of WSDL, XML Schema and
 * WS-Policy namespaces so that either one can be accepted. The QName arrays pair the Policy and
 * PolicyReference local names with both WS-Policy namespaces.
 */
package oracle.wsi.tools;

import javax.xml.namespace.QName;

public class CommonConstants {
	/**
	 * Each argument name is both the key given to CommandLineArg in Main and the key passed to
	 * getArgValue in PolicyDeterminer, so renaming one changes what users must type.
	 */
	public static final String PARAM_WSDL = "wsdl";
	public static final String PARAM_POLICY_NS = "policyURI";
	public static final String PARAM_ASSERTION_QNAME = "assertionQName";
	public static final String PARAM_ASSERT_RECURSIVELY = "assertRecursive";
	public static final String PARAM_LOG_FILE = "logFile";

	public static final String PARAM_SERVICE_QNAME = "serviceQName";
	public static final String  PARAM_PORT_NAME = "portName";
	
	public static final String COMMAND_POLICY_PROCESS = "process";
	

	public static String XSD_2001_NS = "http://www.w3.org/2001/XMLSchema";
	public static String XSD_2000_NS = "http://www.w3.org/2000/10/XMLSchema";
	
	public static String WSDL_11_NS = "http://schemas.xmlsoap.org/wsdl/";
	public static String WSDL_20_NS = "http://www.w3.org/ns/wsdl";
	
	public static String[] ALL_WSDL_NS = {WSDL_11_NS, WSDL_20_NS};

	public static String WSU_NS = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
	
	public static String[] ALL_XSD_NS = {XSD_2001_NS, XSD_2000_NS};
	
	public static String WSP15_NS = "http://www.w3.org/ns/ws-policy";
	public static String WSP12_NS = "http://schemas.xmlsoap.org/ws/2004/09/policy";
	
	/**
	 * The help text for the policyURI argument lists this array as its accepted values, and
	 * PolicyDeterminer uses WSP15_NS as the default.
	 */
	public static String[] ALL_WSP_NS = {WSP12_NS, WSP15_NS};
	
	public static QName[] ALL_POLICY_QNAME = {new QName(WSP12_NS, "Policy"), 
		    new QName(WSP15_NS, "Policy")};
	
	public static QName[] ALL_POLICY_REF_QNAME = {new QName(WSP12_NS, "PolicyReference"), 
		    new QName(WSP15_NS, "PolicyReference")};

	public static final String ATTR_NAME = "Name";
	public static final String ATTR_ID = "Id";
	public static final String ATTR_WSP = "wsp";
	public static final String ATTR_WSU = "wsu";
	public static final String ATTR_URI = "URI";
	public static final String URI_WSU_NS = WSU_NS;
	
	public static final String ELEM_POLICY = "Policy";

	public static final String ELEM_EXACTLYONE = "ExactlyOne";
	public static final String ELEM_ALL = "All";
	public static final String ELEM_POLICY_REF = "PolicyReference";
	
	/**
	 * There is one distinct code for each of the Policy, ExactlyOne, All and PolicyReference
	 * elements, plus one for a plain assertion.
	 */
	public static final short TYPE_POLICY = 1;
	public static final short TYPE_EXACTLYONE = 2;
	public static final short TYPE_ALL = 3;
	public static final short TYPE_POLICY_REF = 4;
	public static final short TYPE_ASSERTION = 5;
	
	public static final String TOOL_BUILD_DETAIL_COMMON = "Version 1.0"; // tool version
	
	public static final String PARAM_DEBUG = "debug";
	
	public static final String PARAM_HELP = "help";
	
	public static final String SOAP12_BINDING_NS = "http://schemas.xmlsoap.org/wsdl/soap12/";
	public static final String  SOAP11_BINDING_NS = "http://schemas.xmlsoap.org/wsdl/soap/";
	
	public final static String SOAP_OVER_HTTP_URI = "http://schemas.xmlsoap.org/soap/http";
	public final static String UNKNOWN  = "UNKNOWN";
	
}
