package oracle.wsi.tools.common.cli;

import java.io.File;

import oracle.wsi.tools.common.GeneralConfig;

/**
 * Writes the help of the registered main as usage.html into the directory given by the "output"
 * argument.
 */
public class HtmlUsagePageGenerator implements CliExecutor {
	  private String dir=null;
	  private CommandLine command;
	  private MainBase mainToBePrinted=null;
	  public HtmlUsagePageGenerator(MainBase main){
		  this.mainToBePrinted=main;
	  }
	  public void setCommandLine(CommandLine command) {
		  this.command=command;
	  }
	  /**
	   * The command must declare an "output" argument, otherwise get returns null and the call
	   * fails. The directory check's failure is rethrown as CliException.
	   */
	  public void validate() throws CliException {
		  /**
		   * Check the argument is valid or not.
		   */
		  dir=command.getArgs().get("output").getOptionValue();
		  if(dir==null) throw new CliException("output should be specified");
		  try {
			dir=GeneralConfig.validateOutputDir(dir);
		} catch (Exception e) {
			throw new CliException(e.getMessage(),e);
		}
		  if(MainBase.getMain()==null)
			  throw new CliException("No main set");
	  }

	  public void execute() throws Exception {
		   if(mainToBePrinted==null)
			   throw new Exception("Main is not registered");

		   // The page is written by the static MainBase helper, not through mainToBePrinted, which
		   // is only checked for null.
		   MainBase.writeHelpHtml(new File(dir,"usage.html").getAbsolutePath());
	  }
	  public void setMainToBePrinted(MainBase mainToBePrinted){
		  this.mainToBePrinted=mainToBePrinted;
	  }
	  
	  public MainBase getMainToBePrinted(){
		 return  mainToBePrinted;
	  }
}
