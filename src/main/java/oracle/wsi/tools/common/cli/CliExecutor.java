/*
 * Contract that CommandLine.perform drives: setCommandLine, then validate, then execute.
 */
package oracle.wsi.tools.common.cli;

public interface CliExecutor {

	
	public void setCommandLine(CommandLine command);
	
	public void validate() throws CliException;
	
	public void execute()  throws Exception;
	
	
	
}
