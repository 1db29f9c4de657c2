/*
 * Checked error for command-line parsing and validation; one constructor also keeps a cause.
 */
package oracle.wsi.tools.common.cli;

public class CliException extends Exception {

	public CliException(String message) {
		super(message);
	}

	public CliException(String message, Exception e) {
		super(message,e);
	}
}
