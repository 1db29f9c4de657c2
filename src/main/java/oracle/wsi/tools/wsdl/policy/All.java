package oracle.wsi.tools.wsdl.policy;

import java.util.List;

import oracle.wsi.tools.CommonConstants;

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
		return CommonConstants.TYPE_ALL;
	}
}
