package oracle.wsi.tools.wsdl.policy;

import java.util.List;

/**
 * Represents the <code>All</code> operator
 */
public class All extends AbstractPolicyOperator {


	/**
	 * Adds an <code>Assertion</code> to this operator.
	 *
	 * @param assertion <code>Assertion</code> to be added
	 */
	public void addAssertion(Assertion assertion) {
		super.addPolicyComponent(assertion);
	}

	/**
	 * Returns a <code>List</code> containing all
	 * <code>Assertion</code>s.
	 *
	 * @return a <code>List</code> containing all
	 * <code>Assertion</code>s.
	 */
	public List getAssertions() {
		// Returns the operator's own component list rather than a copy, so changes made through it
		// change this All.
		return this.policyComponents;
	}

	/**
	 * Returns the type for this <code>PolicyComponent</code>.
	 * 
	 * @return  the type for this <code>PolicyComponent</code>.
	 */
	public short getType() {
		// Type 3 marks All; ExactlyOne uses 2, Policy 1 and PolicyReference 4.
		return 3;
	}
}
