/*
 * Plain holder that ties one WSDL endpoint, identified by service, binding, port type and port
 * name plus its binding and transport URIs, to the EffectivePolicy that applies there; it has no
 * logic, and each setter stores its argument as given, null included.
 */
package oracle.wsi.tools.wsdl.policy;

public class EndpointEffectivePolicy {
	private String serviceQName;
	private String bindingQName;
	private String portTypeQName;
	private String portName;
	
	private String bindingUri;
	private String transportUri;
	
	/**
	 * Null until setEffectivePolicy is called; nothing here creates a default.
	 */
	private EffectivePolicy effectivePolicy;

	
	public void setServiceQName(String serviceQName) {
		this.serviceQName = serviceQName;
	}

	public String getServiceQName() {
		return serviceQName;
	}

	public void setBindingQName(String bindingQName) {
		this.bindingQName = bindingQName;
	}

	public String getBindingQName() {
		return bindingQName;
	}

	public void setPortTypeQName(String portTypeQName) {
		this.portTypeQName = portTypeQName;
	}

	public String getPortTypeQName() {
		return portTypeQName;
	}

	public void setPortName(String port) {
		portName = port;
	}

	public String getPortName() {
		return portName;
	}

	public void setEffectivePolicy(EffectivePolicy effectivePolicy) {
		this.effectivePolicy = effectivePolicy;
	}

	public EffectivePolicy getEffectivePolicy() {
		return effectivePolicy;
	}

	public void setBindingUri(String binding) {
		bindingUri = binding;
	}

	public String getBindingUri() {
		return bindingUri;
	}

	public void setTransportUri(String transport) {
		transportUri = transport;
	}

	public String getTransportUri() {
		return transportUri;
	}
}
