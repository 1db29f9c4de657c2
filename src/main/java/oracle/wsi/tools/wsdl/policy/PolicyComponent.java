package oracle.wsi.tools.wsdl.policy;

/**
 * The root interface of all policy components.
 */
public interface PolicyComponent {

	/**
	 * Returns the type for this <code>policyComponent</code>.
	 * 
	 * @return  the type for this <code>policyComponent</code>.
	 */
	public short getType();

	/**
	 * Returns true, if this <code>policyComponent</code> is equivalent to the argument.
	 * The  policy being isomorphic is not sufficient. In other words, there
	 * are reasons why two <code>policyComponent</code>s are
	 * equal. Some reasons are:<p>
	 * <ul>
	 *  <li>One or both of the policies are identifiers that reference the 
	 *      other.
	 *  <li>The policies have identical names (when name is specified).
	 *  <li>There is an equality rule declared by the domain.
	 * </ul>
	 * 
	 * @param pr non-null reference to a <code>PolicyComponent</code>.
	 * @return true, if this <code>policyComponent</code> is equivalent to the argument.
	 */
	public boolean equal(PolicyComponent pr);
}
