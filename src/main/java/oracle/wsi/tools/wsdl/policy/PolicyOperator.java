package oracle.wsi.tools.wsdl.policy;

import java.util.List;

/**
 * The interface for all policy composite operators.
 */
public interface PolicyOperator extends PolicyComponent {

    /**
     * Adds a <code>PolicyComponent</code> to the operator.
     * 
     * @param policyComponent <code>PolicyComponent</code> to add.
     */
    public void addPolicyComponent(PolicyComponent policyComponent);

    /**
     * Returns a <code>List</code> containing all 
     * <code>PolicyComponent</code>s in this <code>PolicyOperator</code>.
     * 
     * @return  a <code>List</code> containing all 
     * <code>PolicyComponent</code>s.
     */
    public List getPolicyComponents();

    /**
     * Returns whether this <code>PolicyOperator</code> has inner elements.
     * 
     * @return  whether this <code>PolicyOperator</code> has inner elements.
     */
    public boolean isEmpty();
}
