package oracle.wsi.tools.wsdl.policy;

import java.util.Set;

/**
 * Registry for <code>Policy</code> objects.
 */
public interface PolicyRegistry {

    /**
     * Registers a <code>Policy</code> under a key.
     * @param key non-null <code>Policy</code> identifier.
     * @param p non-null <code>Policy</code> instance.
     */
    public void register(String key, Policy p);
    
    /**
     * Returns the <code>Policy</code> for a <code>Policy</code>
     * identifier or an identifier of a member of the <code>Policy</code>.
     * 
     * @param id Either a non-null <code>Policy</code> identifier
     * or an identifier of a member of a <code>Policy</code>.
     * @return Returns the <code>Policy</code> that is registered
     * with or has a member registered with the <code>id</code>.
     * Otherwise returns null.
     */
    public Policy lookup(String id); 
    
    /**
     * Drops the entry under key. PolicyReference.normalize uses getKeys to word its error when
     * lookup misses a key that is still listed.
     */
    public void remove(String key);
    
    /**
     * Returns all the policy key.
     */
    public Set<String> getKeys();
}
