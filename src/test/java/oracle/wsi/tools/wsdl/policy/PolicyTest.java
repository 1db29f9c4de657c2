/*
 * Parses small policy documents through one shared engine and checks two things. First, expanding
 * nested ExactlyOne, All, inner Policy and PolicyReference elements yields the expected
 * alternatives, and normalizing gives one ExactlyOne of All groups. Second, converting a policy
 * and asking it about urn:ex A gives the expected result. Alternatives are compared as sorted
 * strings, so the order of alternatives and assertions never matters.
 */
package oracle.wsi.tools.wsdl.policy;

import static oracle.wsi.tools.TestFiles.policy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.namespace.QName;

import oracle.wsi.tools.CommonConstants;
import oracle.wsi.tools.cli.PolicyDeterminer.RESULT;

import org.junit.Test;

public class PolicyTest {

	private final PolicyEngine engine = new PolicyEngine(CommonConstants.WSP15_NS);

	private Policy read(String xml) throws Exception {
		// The engine reads a stream, so the text is encoded to UTF-8 bytes first.
		return engine.getPolicy(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/**
	 * Each alternative as its assertions' local names, sorted and joined.
	 */
	private Set<String> alternatives(Policy policy, PolicyRegistry registry) {
		Set<String> all = new TreeSet<String>();
		for (Iterator<List<Assertion>> it = policy.getAlternatives(registry); it.hasNext();) {
			Set<String> names = new TreeSet<String>();
			for (Assertion assertion : it.next()) {
				names.add(assertion.getName().getLocalPart());
			}
			// An alternative with no assertions joins to the empty string, and identical
			// alternatives collapse into one TreeSet entry.
			all.add(String.join(",", names));
		}
		return all;
	}

	@Test
	public void normalizeCrossesAllAndListsExactlyOne() throws Exception {
		DefaultRegistry registry = new DefaultRegistry();
		registry.register("#R", read(policy("<wsp:ExactlyOne><ex:E/><ex:F/></wsp:ExactlyOne>")));
		Policy policy = read(policy("<ex:A/><wsp:ExactlyOne><wsp:All><ex:B/></wsp:All>"
				+ "<wsp:All><ex:C/><wsp:Policy><ex:D/></wsp:Policy></wsp:All></wsp:ExactlyOne>"
				+ "<wsp:PolicyReference URI=\"#R\"/>"));

		// A sits outside the choice, so it joins every alternative. The two All branches times the
		// referenced choice of E or F give 2 x 2 = 4, with D lifted out of the inner Policy.
		assertEquals(Set.of("A,B,E", "A,B,F", "A,C,D,E", "A,C,D,F"), alternatives(policy, registry));

		// The normal form must hold the same four alternatives as All groups whose members are all
		// plain Assertion objects.
		Policy normal = policy.normalize(registry, true);
		assertEquals(1, normal.getPolicyComponents().size());
		ExactlyOne exactlyOne = (ExactlyOne) normal.getPolicyComponents().get(0);
		assertEquals(4, exactlyOne.getPolicyComponents().size());
		for (Object all : exactlyOne.getPolicyComponents()) {
			for (Object assertion : ((All) all).getAssertions()) {
				assertTrue(assertion instanceof Assertion);
			}
		}
		// An empty All is one alternative with no assertions. An empty ExactlyOne offers no
		// alternative, so crossing it with A leaves none.
		assertEquals(set(""), alternatives(read(policy("<wsp:All/>")), registry));
		assertEquals(set("", "A"), alternatives(read(policy("<wsp:ExactlyOne><wsp:All/><ex:A/></wsp:ExactlyOne>")), registry));
		assertEquals(set(), alternatives(read(policy("<ex:A/><wsp:ExactlyOne/>")), registry));
	}

	private static Set<String> set(String... items) {
		return new TreeSet<String>(List.of(items));
	}

	@Test
	public void determineFollowsTheAlternatives() throws Exception {
		// Each row pairs a policy body with the expected result text for A. An empty body and an
		// empty ExactlyOne both expect noassertion, while a body holding only B expects
		// undetermined.
		String[][] cases = {
				{"<ex:A/><ex:B/>", "required"},
				{"<ex:A wsp:Optional=\"true\"/>", "supported"},
				{"<wsp:ExactlyOne><ex:A/><ex:B/></wsp:ExactlyOne>", "supported"},
				{"<ex:B/>", "undetermined"},
				{"<wsp:ExactlyOne><ex:A/><wsp:All/></wsp:ExactlyOne>", "supported"},
				{"", "noassertion"},
				{"<wsp:ExactlyOne/>", "noassertion"},
		};
		List<String> failures = new ArrayList<String>();
		// Mismatches are collected rather than asserted one at a time, so a single run reports
		// every failing case.
		for (String[] c : cases) {
			RESULT result = PolicyUtil.convert(read(policy(c[0])), new DefaultRegistry()).determine(new QName("urn:ex", "A"));
			if (!c[1].equals(result.toString())) {
				failures.add(c[0] + " gave " + result);
			}
		}
		assertEquals(List.of(), failures);
	}
}
