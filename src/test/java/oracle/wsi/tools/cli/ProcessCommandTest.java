/*
 * Runs the process command end to end on WSDL and policy files written to a temporary folder, then
 * reads back the XML log it writes. The helper run parses and performs the shared process command
 * with a PolicyDeterminer executor and returns the feature elements. The helper modes flattens
 * those features to a sorted "port name" to mode map, so a whole result compares in one
 * assertEquals. The cases cover service, port and assertion filters, rerunning into an existing
 * log, nested policies, bare policy documents, imports with remote references, and references that
 * can't be resolved.
 */
package oracle.wsi.tools.cli;

import static oracle.wsi.tools.TestFiles.policy;
import static oracle.wsi.tools.TestFiles.write;
import static oracle.wsi.tools.TestFiles.wsdl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.namespace.QName;

import oracle.wsi.tools.common.cli.CommandLine;
import oracle.wsi.tools.xml.XMLUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class ProcessCommandTest {

	private static final String WSIL = "http://www.ws-i.org/testing/2008/02/log/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs process with the given options and -logFile log, and gives the features of the log.
	 */
	private List<Element> run(File log, String... options) throws Exception {
		List<String> args = new ArrayList<String>(List.of("process", "-logFile", log.getPath()));
		args.addAll(List.of(options));
		// Commands come from the static Main.allCommands map, so initToNoValue clears values that
		// an earlier parse left in the same object.
		CommandLine command = Main.allCommands.get("process");
		command.initToNoValue();
		command.setExecutor(new PolicyDeterminer());
		command.parse(args.toArray(new String[0]));
		command.perform();
		Element files = XMLUtil.getFileAsDocument(log.getPath()).getDocumentElement();
		// Features are read only from the first child of the log's document element, so every run
		// must write them there.
		return XMLUtil.getAllFirstChildElements(XMLUtil.getAllFirstChildElements(files).get(0), new QName(WSIL, "feature"));
	}

	/**
	 * "port name=mode" for each feature.
	 */
	private Map<String, String> modes(List<Element> features) {
		Map<String, String> modes = new TreeMap<String, String>();
		for (Element f : features) {
			// put returns the earlier value for a repeated key, so asserting null fails on two
			// features with the same port and name. A feature without a portName gives a key
			// starting with a space, as in " urn:ex/E".
			assertEquals(null, modes.put(f.getAttribute("portName") + " " + f.getAttribute("name"), f.getAttribute("mode")));
		}
		return modes;
	}

	private File log() {
		return new File(folder.getRoot(), "log.xml");
	}

	private File twoServices() throws Exception {
		// P1 offers two alternatives, {A, B} and {A}. B1 references P1 and B2 has no policy. Ports
		// Pa and Pc use B1 and Pb uses B2. Pa and Pb are in S1, and Pc is in S2.
		return wsdl(folder.getRoot(), "two.wsdl", "<wsp:Policy wsu:Id=\"P1\"><wsp:ExactlyOne><wsp:All><ex:A/><ex:B/></wsp:All>"
				+ "<wsp:All><ex:A/></wsp:All></wsp:ExactlyOne></wsp:Policy><wsdl:portType name=\"PT\"/>"
				+ "<wsdl:binding name=\"B1\" type=\"tns:PT\"><wsp:PolicyReference URI=\"#P1\"/></wsdl:binding>"
				+ "<wsdl:binding name=\"B2\" type=\"tns:PT\"/>"
				+ "<wsdl:service name=\"S1\"><wsdl:port name=\"Pa\" binding=\"tns:B1\"/><wsdl:port name=\"Pb\" binding=\"tns:B2\"/></wsdl:service>"
				+ "<wsdl:service name=\"S2\"><wsdl:port name=\"Pc\" binding=\"tns:B1\"/></wsdl:service>");
	}

	@Test
	public void exampleEndpointGetsAFeaturePerAssertion() throws Exception {
		List<Element> features = run(log(), "-wsdl", "examples/quote.wsdl");
		// A feature name is the assertion namespace and local name joined by a slash; the map
		// fixes both which assertions are reported and the mode of each.
		assertEquals(Map.of("QuotePort urn:example:assertions/Addressing", "required",
				"QuotePort urn:example:assertions/Compression", "supported",
				"QuotePort urn:example:assertions/Encryption", "supported",
				"QuotePort urn:example:assertions/Logging", "required",
				"QuotePort urn:example:assertions/Signature", "supported",
				"QuotePort urn:example:assertions/Timestamp", "required"), modes(features));
		Element feature = features.get(0);
		assertEquals("{urn:example:quote}QuoteService", feature.getAttribute("serviceQName"));
		assertEquals("{urn:example:quote}QuoteBinding", feature.getAttribute("bindingQName"));
		assertEquals("{urn:example:quote}QuotePortType", feature.getAttribute("portTypeQName"));
	}

	@Test
	public void serviceAndPortNarrowTheEndpointsAndAssertionIsCheckedAlone() throws Exception {
		File wsdl = twoServices();
		// -serviceQName S1 limits the report to Pa and Pb. C is absent from Pa's policy, so its
		// mode is undetermined; Pb has no policy at all and gets noassertion.
		assertEquals(Map.of("Pa urn:ex/C", "undetermined", "Pb urn:ex/C", "noassertion"),
				modes(run(log(), "-wsdl", wsdl.getPath(), "-serviceQName", "{urn:svc}S1", "-assertionQName", "{urn:ex}C")));
		// Only Pc is reported. A is in both alternatives of P1 and is required; B is only in {A,
		// B} and is supported.
		assertEquals(Map.of("Pc urn:ex/A", "required", "Pc urn:ex/B", "supported"),
				modes(run(new File(folder.getRoot(), "other.xml"), "-wsdl", wsdl.getPath(), "-portName", "Pc")));
	}

	@Test
	public void existingLogIsUpdatedInPlace() throws Exception {
		File log = new File(folder.newFolder("logs"), "new.xml");
		String wsdl = twoServices().getPath();
		run(log, "-wsdl", wsdl, "-portName", "Pa");
		// Turning every required mode into stale shows which features the next run rewrites.
		write(log.getParentFile(), log.getName(), new String(java.nio.file.Files.readAllBytes(log.toPath())).replace("required", "stale"));

		// This rerun checks only A. B keeps its supported mode from the first run, and A's stale
		// entry is replaced rather than duplicated, which modes would reject.
		assertEquals(Map.of("Pa urn:ex/A", "required", "Pa urn:ex/B", "supported"),
				modes(run(log, "-wsdl", wsdl, "-portName", "Pa", "-assertionQName", "{urn:ex}A")));

		// In this hand-written log the run must reuse the single file element and replace the
		// stale A instead of adding a second file element.
		write(log.getParentFile(), log.getName(), "<testLog><descriptionFiles><feature serviceQName=\"{urn:svc}S1\" portName=\"Pa\" name=\"urn:ex/A\" mode=\"stale\"/></descriptionFiles></testLog>");
		run(log, "-wsdl", wsdl, "-portName", "Pa");
		List<Element> files = XMLUtil.getAllFirstChildElements(XMLUtil.getFileAsDocument(log.getPath()).getDocumentElement());
		assertEquals(1, files.size());
		assertEquals(Map.of("Pa urn:ex/A", "required", "Pa urn:ex/B", "supported"), modes(XMLUtil.getAllFirstChildElements(files.get(0))));
	}

	@Test
	public void assertRecursiveWritesAlternativesWithNestedPolicies() throws Exception {
		File wsdl = wsdl(folder.getRoot(), "nested.wsdl", "<wsdl:portType name=\"PT\"/><wsdl:binding name=\"B\" type=\"tns:PT\">"
				+ "<wsp:Policy wsu:Id=\"BP\"><ex:Security><wsp:Policy><ex:Sign/></wsp:Policy></ex:Security>"
				+ "<wsp:ExactlyOne><ex:X/><ex:Y/></wsp:ExactlyOne></wsp:Policy>"
				+ "<soap:binding transport=\"http://schemas.xmlsoap.org/soap/http\"/></wsdl:binding>"
				+ "<wsdl:service name=\"S\"><wsdl:port name=\"P\" binding=\"tns:B\"/></wsdl:service>");
		// The second run writes into the log left by the first, so the assertions check a rerun.
		run(log(), "-wsdl", wsdl.getPath(), "-assertRecursive");
		List<Element> features = run(log(), "-wsdl", wsdl.getPath(), "-assertRecursive");

		// The first feature stands for the whole policy and is named by the WS-Policy namespace
		// plus Policy. It carries the binding, the port type, the SOAP binding namespace and the
		// transport from soap:binding.
		Element policy = features.get(0);
		assertEquals("http://www.w3.org/ns/ws-policy/Policy", policy.getAttribute("name"));
		assertEquals("{urn:svc}B", policy.getAttribute("bindingQName"));
		assertEquals("{urn:svc}PT", policy.getAttribute("portTypeQName"));
		assertEquals("http://schemas.xmlsoap.org/wsdl/soap/", policy.getAttribute("bindingUri"));
		assertEquals("http://schemas.xmlsoap.org/soap/http", policy.getAttribute("transportUri"));
		List<Element> alternatives = XMLUtil.getAllFirstChildElements(policy);
		// The ExactlyOne of X and Y yields two alternatives, each a child element of the policy
		// feature.
		assertEquals(2, alternatives.size());
		for (Element alternative : alternatives) {
			Map<String, String> modes = modes(XMLUtil.getAllFirstChildElements(alternative));
			assertEquals(modes.toString(), "required", modes.get(" urn:ex/Security"));
			Element security = XMLUtil.getAllFirstChildElements(alternative).stream()
					.filter(f -> f.getAttribute("name").equals("urn:ex/Security")).findFirst().get();
			// The Policy nested in Security becomes the first child of the Security feature, and
			// its only assertion, Sign, is required there.
			Element inner = XMLUtil.getAllFirstChildElements(security).get(0);
			assertEquals(Map.of(" urn:ex/Sign", "required"), modes(XMLUtil.getAllFirstChildElements(inner)));
		}
	}

	@Test
	public void policyDocumentGivesFeaturesWithoutEndpointNames() throws Exception {
		// E is in the first All and the second All is empty, so E is in only one of the two
		// alternatives and is supported.
		File doc = write(folder.getRoot(), "policy.xml", policy("<wsp:ExactlyOne><wsp:All><ex:E/></wsp:All><wsp:All/></wsp:ExactlyOne>"));
		List<Element> features = run(log(), "-wsdl", doc.getPath());
		assertEquals(Map.of(" urn:ex/E", "supported"), modes(features));
		// A bare policy document has no service or port, so the endpoint attributes are empty.
		assertEquals("", features.get(0).getAttribute("serviceQName"));
	}

	@Test
	public void importedWsdlAndRemoteReferenceGivenAsFilePath() throws Exception {
		File remote = write(folder.getRoot(), "remote.xml", policy("<ex:Remote/><ex:RemoteOpt wsp:Optional=\"true\"/>"));
		// binding.wsdl imports main.wsdl back, closing a cycle with main's own import. The
		// binding's #Imported reference is resolved inside the imported file.
		wsdl(folder.getRoot(), "binding.wsdl", "<wsdl:import namespace=\"urn:svc\" location=\"main.wsdl\"/><wsp:Policy wsu:Id=\"Imported\"><ex:FromImport/></wsp:Policy>"
				+ "<wsdl:portType name=\"PT\"/><wsdl:binding name=\"B\" type=\"tns:PT\"><wsp:PolicyReference URI=\"#Imported\"/></wsdl:binding>");
		File main = wsdl(folder.getRoot(), "main.wsdl", "<wsdl:import namespace=\"urn:svc\" location=\"binding.wsdl\"/>"
				+ "<wsdl:service name=\"S\"><wsdl:port name=\"P\" binding=\"tns:B\">"
				+ "<wsp:PolicyReference URI=\"" + remote.toURI() + "\"/></wsdl:port></wsdl:service>");

		// RemoteOpt carries wsp:Optional="true", so it is only supported, while Remote in the same
		// referenced file is required.
		assertEquals(Map.of("P urn:ex/FromImport", "required", "P urn:ex/Remote", "required", "P urn:ex/RemoteOpt", "supported"),
				modes(run(log(), "-wsdl", main.getPath())));
	}

	@Test
	public void unresolvedReferencesAreReported() throws Exception {
		File missing = wsdl(folder.getRoot(), "missing.wsdl", "<wsp:Policy wsu:Id=\"Known\"><ex:A/></wsp:Policy>"
				+ "<wsdl:portType name=\"PT\"/><wsdl:binding name=\"B\" type=\"tns:PT\"/>"
				+ "<wsdl:service name=\"S\"><wsdl:port name=\"P\" binding=\"tns:B\"><wsp:PolicyReference URI=\"#Missing\"/></wsdl:port></wsdl:service>");
		// Policy Old is declared in the 2004/09 policy namespace but referenced from the 1.5
		// namespace, which the second message describes.
		File otherNs = wsdl(folder.getRoot(), "other.wsdl", "<wsp12:Policy wsu:Id=\"Old\"><ex:A/></wsp12:Policy>"
				+ "<wsdl:portType name=\"PT\"><wsp:PolicyReference URI=\"#Old\"/></wsdl:portType><wsdl:binding name=\"B\" type=\"tns:PT\"/>"
				+ "<wsdl:service name=\"S\"><wsdl:port name=\"P\" binding=\"tns:B\"/></wsdl:service>");
		assertFails(missing, "#Missing can't be resolved. Available URIs #Known");
		assertFails(otherNs, "#Old can't be resolved. But, the URI appears to exist in the document. It is possible that the policy URI is wrong.");
	}

	private void assertFails(File wsdl, String message) throws Exception {
		try {
			run(log(), "-wsdl", wsdl.getPath());
			// fail throws an AssertionError, which is not a RuntimeException, so it passes the
			// catch below and fails the test.
			fail("no error for " + wsdl);
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(message));
		}
	}
}
