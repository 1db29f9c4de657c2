package oracle.wsi.tools.wsdl.policy;

import javax.xml.namespace.QName;

/**
 * Represents a policy assertion.
 */
public interface Assertion extends PolicyComponent {

	/**
	 * Returns <code>QName</code> name for this
	 * <code>Assertion</code>.
	 *
	 * @return <code>QName</code> name for this <code>Assertion</code>.
	 */
	public QName getName();
	/**
	 * Returns whether this <code>Assertion</code> is optional.
	 *
	 * @return  whether this <code>Assertion</code> is optional.
	 */
	public boolean isOptional();

	
	/**
	 * Returns this assertion in normalized form.
	 */
	public PolicyComponent normalize();
	
	/**
	 * Returns inner policy for the assertion.
	 * 
	 * @return inner policy for the assertion or null if there
	 * is none. 
	 */
	public Policy getInnerPolicy();
	
}
