/*
 * A CliExecutor whose execute prints a fixed platform banner, then the component name and its
 * build label, to standard output. The no-argument constructor keeps the built-in defaults, and
 * validate accepts anything.
 */
package oracle.wsi.tools.common.cli;

public class VersionProvider implements CliExecutor {

	private String build = "Version 1.0";
	private String comp = "WS-I Policy Tool";
	private CommandLine command;

	public VersionProvider() {
	}

	public VersionProvider(String comp, String build) {
		this.build = build;
		this.comp = comp;
	}

	public void setCommandLine(CommandLine c) {
		this.command = c;
	}

	public void validate() {
	}		//do nothing

	public void execute() {
		System.out.println("WS-IP -> Web Services Interoperbility Platform");
		System.out.println(this.comp + ": (" + this.build + ")");

	}


}
