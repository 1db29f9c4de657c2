/*
 * Downloads WSDL and schema files along with their imports. It then checks that resolving against
 * an empty context base rewrites each import location to the digest of the imported file's URI
 * plus .wsdl or .xsd, including across an import cycle.
 */
package oracle.wsi.tools.wsdl;

import static oracle.wsi.tools.TestFiles.write;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import javax.xml.namespace.QName;

import oracle.wsi.tools.CommonConstants;
import oracle.wsi.tools.EncodingUtil;
import oracle.wsi.tools.xml.XMLUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class WSDLResourceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String name(String file, String ext) throws Exception {
		// This is the expected rewritten name for a file in the temporary folder: the digest of
		// its file URI string followed by the extension.
		return EncodingUtil.digestAndEncodeRmSlashEncode(new File(folder.getRoot(), file).toURI().toString()) + ext;
	}

	@Test
	public void importLocationsAreRewrittenToDigestNames() throws Exception {
		File root = folder.getRoot();
		write(root, "other.wsdl", "<wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" targetNamespace=\"urn:o\"/>");
		write(root, "a.xsd", "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:a\"><xs:include schemaLocation=\"b.xsd\"/></xs:schema>");
		write(root, "b.xsd", "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:a\"/>");
		// b.xsd is reached twice, once by a direct import and once through the include in a.xsd,
		// and both references must get the same name.
		File main = write(root, "main.wsdl", "<wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" targetNamespace=\"urn:m\">"
				+ "<wsdl:import namespace=\"urn:o\" location=\"other.wsdl\"/><wsdl:types>"
				+ "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:m\">"
				+ "<xs:import namespace=\"urn:a\" schemaLocation=\"a.xsd\"/><xs:import namespace=\"urn:a\" schemaLocation=\"b.xsd\"/>"
				+ "</xs:schema></wsdl:types></wsdl:definitions>");

		WSDLResource resource = WSDLUtil.download(main.getPath());
		resource.resolveAgainstContextBase("");

		Element wsdlImport = XMLUtil.getAllFirstChildElements(resource.element).get(0);
		assertEquals(name("other.wsdl", ".wsdl"), wsdlImport.getAttribute("location"));
		// Schema imports are found by the XSD import QName beneath the WSDL element and come back
		// in document order.
		List<Element> schemaImports = XMLUtil.getAllChildElements(resource.element, new QName[] {new QName(CommonConstants.XSD_2001_NS, "import")});
		assertEquals(name("a.xsd", ".xsd"), schemaImports.get(0).getAttribute("schemaLocation"));
		assertEquals(name("b.xsd", ".xsd"), schemaImports.get(1).getAttribute("schemaLocation"));
		// Child 1 is the resource for a.xsd, and its child 0 is b.xsd reached through the include.
		// That include element gets the same digest name as the direct import.
		Element include = resource.children.get(1).children.get(0).parentImportElement;
		assertEquals(name("b.xsd", ".xsd"), include.getAttribute("schemaLocation"));
	}

	@Test
	public void importCycleEndsAtTheClone() throws Exception {
		File root = folder.getRoot();
		String start = "<wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" targetNamespace=\"urn:o\"><wsdl:import location=\"";
		write(root, "b.wsdl", start + "a.wsdl\"/></wsdl:definitions>");
		write(root, "c.wsdl", start + "b.wsdl\"/></wsdl:definitions>");
		// a imports b and c, b imports a back, and c imports b, so download must end despite the
		// cycle.
		File a = write(root, "a.wsdl", start + "b.wsdl\"/><wsdl:import location=\"c.wsdl\"/></wsdl:definitions>");

		WSDLResource resource = WSDLUtil.download(a.getPath());
		resource.resolveAgainstContextBase("");

		// The second import of a resolves to c, and its location value is c's digest name.
		assertEquals(name("c.wsdl", ".wsdl"), resource.children.get(1).locationValue);
		// The import of a inside b still gets a's digest name.
		assertEquals(name("a.wsdl", ".wsdl"), resource.children.get(0).children.get(0).parentImportElement.getAttribute("location"));
	}
}
