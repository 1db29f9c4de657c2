/*
 * A CliException subtype that only forwards a message and an optional cause to its parent.
 */
package oracle.wsi.tools.common.cli;

public class MissingMandatoryArgException extends CliException {

	public MissingMandatoryArgException(String s) {
		super(s);
	}
	
	public MissingMandatoryArgException(String s , Exception e){
		super(s,e);
	}

}
