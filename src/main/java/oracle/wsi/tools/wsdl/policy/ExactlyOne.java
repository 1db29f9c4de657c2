package oracle.wsi.tools.wsdl.policy;

import oracle.wsi.tools.CommonConstants;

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
		 // The method is final so a subclass cannot change it.
		 return CommonConstants.TYPE_EXACTLYONE;
	 }
}
