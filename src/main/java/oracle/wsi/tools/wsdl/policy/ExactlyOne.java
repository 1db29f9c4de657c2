package oracle.wsi.tools.wsdl.policy;

/**
 * Represents the <code>ExactlyOne</code> operator
 */
public class ExactlyOne extends AbstractPolicyOperator {

	/**
	 * Returns the type for this <code>PolicyComponent</code>.
	 * 
	 * @return  the type for this <code>PolicyComponent</code>.
	 */
	 public final short getType() {
		 // Type 2 marks ExactlyOne; the method is final so a subclass cannot change it.
		 return 2;
	 }
}
