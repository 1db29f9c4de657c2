/*
 * Builds and combines EffectivePolicy sets of alternatives. convert flattens a Policy's
 * alternatives into PolicyAlternatives, union crosses two effective policies so each result
 * alternative merges one alternative from each side, and addAllAlternatives starts from a base
 * list and unions in each inline policy definition that has a URI, then each referenced policy,
 * resolving references through the registry first. isOptional reads the Optional attribute in the
 * given policy namespace.
 */
package oracle.wsi.tools.wsdl.policy;

import java.util.Iterator;
import java.util.List;

import oracle.wsi.tools.wsdl.PolicyDefinition;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class PolicyUtil {
	 public static boolean isOptional(Element element, String policyUri) {
		 Attr attribute = 
			 element.getAttributeNodeNS(
					 policyUri,
					 "Optional");
		 if (attribute != null) {
			 // Boolean parses "true" ignoring case; any other value, such as "1" or "yes", counts
			 // as not optional.
			 return new Boolean(attribute.getValue());
		 }
		 return false;
	 }
	 
	 /**
	  * Each alternative from the policy becomes a PolicyAlternative. A null policy, or one with no
	  * assertion at all, gives an empty EffectivePolicy.
	  */
	 public static EffectivePolicy convert(Policy pol, PolicyRegistry registry) {
		 PolicyAlternative set = null;
		 EffectivePolicy list = new EffectivePolicy();
		 boolean hasAssertion = false;
		 if (pol == null) return list;
		 Iterator<List<Assertion>> it = pol.getAlternatives(registry);
		 while (it.hasNext()) {
			 List<Assertion> alternative = it.next();
			 set = new PolicyAlternative();
			 boolean toAdd = false; 
			 for(Iterator<Assertion> iter = alternative.iterator(); iter.hasNext();) {
				 set.addAssertion(iter.next());
				 toAdd = true;
			 }
			 // An empty alternative is kept: it makes every assertion of the others only supported.
			 list.addAlternative(set);
			 hasAssertion |= toAdd;
		 }

		 // If every alternative was empty, a fresh empty EffectivePolicy is returned instead of
		 // one holding empty alternatives.
		 return hasAssertion ? list : new EffectivePolicy();
	 }
	 
	 public static EffectivePolicy union(EffectivePolicy base, EffectivePolicy addition) {
		 EffectivePolicy ret = new EffectivePolicy();
		 
		 if (addition == null) {
			 addition = new EffectivePolicy();
		 }

		 if (base == null) {
			 base = new EffectivePolicy();
		 }
		
		 // An empty side acts as identity: swapping makes a non-empty side drive the loop, so
		 // union(empty, X) yields X's alternatives.
		 if (base.isEmpty()) {
			 EffectivePolicy temp = base;
			 base = addition;
			 addition = temp;
		 }
		
		 for(PolicyAlternative baseset : base.getAlternatives()) {
			 if (addition.isEmpty()) {
				 ret.addAlternative(baseset);
			 } else {
				 // Cross product: base {A},{B} with addition {C},{D} gives
				 // {A,C},{A,D},{B,C},{B,D}.
				 for(PolicyAlternative set : addition.getAlternatives()) {
					 PolicyAlternative eff = new PolicyAlternative(); 
					 eff.addAssertions(baseset.getAssertions());
					 eff.addAssertions(set.getAssertions());
					 ret.addAlternative(eff);
				 }
			 }
		 }
		 
		 return ret;
	 }
	 
	 public static EffectivePolicy addAllAlternatives(PolicyRegistry registry,
			 List<PolicyDefinition> inlinePolicyDefinitions, 
			 List<oracle.wsi.tools.wsdl.PolicyReference> policyReferences,
			 String policyUri,
			 EffectivePolicy baseList) {
		 PolicyEngine engine = new PolicyEngine(policyUri);
		 EffectivePolicy list = new EffectivePolicy();
		 
		 // Copies baseList's alternatives into a new EffectivePolicy so later unions never change
		 // baseList; a null baseList gives an empty list.
		 list = PolicyUtil.union(baseList, list);
		 
		 if (inlinePolicyDefinitions != null) {
			 PolicyDefinition p = null;
			 for(Iterator<PolicyDefinition> iter = inlinePolicyDefinitions.iterator(); iter.hasNext();) {
				 p = iter.next();
				 String id = p.getURI();
				 if (id == null || id.equals("")) continue;
				 Policy pol = engine.getPolicy(p.getPolicyElement());
				 if (pol != null) {
					 list = PolicyUtil.union(list, PolicyUtil.convert(pol, registry));
				 }
			 }
		 }
		 
		 if (policyReferences != null) {
			 oracle.wsi.tools.wsdl.PolicyReference ref = null;
			 for(Iterator<oracle.wsi.tools.wsdl.PolicyReference> iter = policyReferences.iterator(); iter.hasNext();) {
				 ref = iter.next();
				 String uri = ref.getURI();
				 // A registry hit is used as is; only on a miss is the reference element parsed
				 // and normalized, which may load and register a remote policy.
				 Policy refPolicy = registry.lookup(uri);
				 if (refPolicy == null) {
					 PolicyReference pref = engine.getPolicyReference(ref.getElement());
					 if (pref != null) {
						 refPolicy = (Policy)pref.normalize(registry, true);
					 }
				 }
				 if (refPolicy != null) list = PolicyUtil.union(list, PolicyUtil.convert(refPolicy, registry));
			 }
		 }
		 
		 return list;
	 }
}
