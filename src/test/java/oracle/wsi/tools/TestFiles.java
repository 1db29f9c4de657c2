package oracle.wsi.tools;

import java.io.File;
import java.nio.file.Files;

/**
 * Writes the WSDL and policy files that the tests read.
 */
public class TestFiles {

	/**
	 * Declared on every root the tests write, so bodies can use these prefixes; wsp is WS-Policy
	 * 1.5, wsp12 the 2004/09 policy namespace.
	 */
	public static final String NAMESPACES = "xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\""
			+ " xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
			+ " xmlns:wsp=\"http://www.w3.org/ns/ws-policy\""
			+ " xmlns:wsp12=\"http://schemas.xmlsoap.org/ws/2004/09/policy\""
			+ " xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\""
			+ " xmlns:ex=\"urn:ex\" xmlns:tns=\"urn:svc\"";

	public static File write(File dir, String name, String text) throws Exception {
		File file = new File(dir, name);
		// Writes UTF-8 and replaces an existing file, which the tests use to rewrite a log between
		// runs.
		Files.writeString(file.toPath(), text);
		return file;
	}

	/**
	 * A WSDL 1.1 document with target namespace urn:svc around the given body.
	 */
	public static File wsdl(File dir, String name, String body) throws Exception {
		return write(dir, name, "<wsdl:definitions targetNamespace=\"urn:svc\" " + NAMESPACES + ">" + body + "</wsdl:definitions>");
	}

	/**
	 * A policy element in the WS-Policy 1.5 namespace with the given content.
	 */
	public static String policy(String content) {
		return "<wsp:Policy " + NAMESPACES + ">" + content + "</wsp:Policy>";
	}
}
