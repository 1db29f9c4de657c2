/*
 * Builds the tool's command table once, in a static initializer that runs when the class loads,
 * and serves it to MainBase through getAllCommands. The process command gets its log file, WSDL,
 * service, port, assertion, recursion and policy namespace arguments, then its help arguments, and
 * only then is stored. The prebuilt print and version commands are given their executors and help
 * arguments and are stored after it. Any exception during setup is printed and swallowed, so the
 * class still loads with whatever commands were stored before the failure.
 */
package oracle.wsi.tools.cli;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import oracle.wsi.tools.CommonConstants;
import oracle.wsi.tools.common.GeneralConfig;
import oracle.wsi.tools.common.OrderedMap;
import oracle.wsi.tools.common.cli.CommandLine;
import oracle.wsi.tools.common.cli.CommandLineArg;
import oracle.wsi.tools.common.cli.HtmlUsagePageGenerator;
import oracle.wsi.tools.common.cli.MainBase;
import oracle.wsi.tools.common.cli.VersionProvider;

/**
 * Command-line entry point that registers the "process" command, whose executor is a
 * PolicyDeterminer, then the prebuilt "print" and "version" commands.
 */
public class Main extends MainBase {
	/**
	 * Commands are keyed by the name returned by getCommandName, so each command must have its
	 * name set before addCommandLine is called.
	 */
	public static OrderedMap<String, CommandLine> allCommands = new OrderedMap<String, CommandLine>();
	
	static {
		try {
			// This instance is registered first because the print command's HtmlUsagePageGenerator
			// is built from getMain() further down.
			setMain(new Main());
			
			// These are the endpoint selection arguments. The help text describes only the WSDL as
			// mandatory and says that leaving out the service or the port makes the tool process
			// all services or all ports.
			List<CommandLineArg> portArg = new ArrayList<CommandLineArg>();
			portArg.add(new CommandLineArg(CommonConstants.PARAM_WSDL, true, true, "The url of the wsdl document."));
			portArg.add(new CommandLineArg(CommonConstants.PARAM_SERVICE_QNAME, false, true, "The QName of the service. By default the tool will process all the services. The value is of the form {ServiceNS}serviceName"));
			portArg.add(new CommandLineArg(CommonConstants.PARAM_PORT_NAME, false, true, "The name of the port to be tested. By default, the tool will process all the ports in the specified service."));
		
			
			CommandLine command = new CommandLine();
			command.addArg(new CommandLineArg(CommonConstants.PARAM_LOG_FILE, false, true, "The path to the WS-I log file to be updated. If the file does not exist, the file will be created and updated with all the wsil:feature information. The default file name is:" + PolicyDeterminer.DEFAULT_LOG_FILE));
			
			
			command.setCommandName(CommonConstants.COMMAND_POLICY_PROCESS);
			// The list of possible results is built from the RESULT enum constants, so adding a
			// constant there also changes this help text.
			command.setDescription("This command can be used to determine if an endpoint supports or requires a particular policy assertion. The result will be one value, for each assertion from " + GeneralConfig.getCommaSeparatedListOfString(GeneralConfig.getEnumValuesAsList(PolicyDeterminer.RESULT.class)) + ". It updates WS-I message log file for each policy assertion when the assertion is not specified. When the specific assertion is given, then it updates the log file only for that assertion. It creates/updates element wsil:feature for each assertion to be determined. The value of the name attribute of this element will be of the form namespace/localpart of the corresponding assertion and the value of the mode attribute will the determined value. \n\n  Please note that this tool will not process any policy that is available at operation or message or further lower levels. Please ensure that you have policies at service, port, binding or porttype only. ");
			command.setExecutor(new PolicyDeterminer());
			command.addArgs(portArg);
			command.addArg(new CommandLineArg(CommonConstants.PARAM_ASSERTION_QNAME, false, true, "The QName of the policy assertion to be determined if supported or required. The QName must be of the form {namepace}localpart. If this is not specified, all the assertion in the effective policy will be used and for each assertion, the determination of if that is required or supported is done."));
			command.addArg(new CommandLineArg(CommonConstants.PARAM_ASSERT_RECURSIVELY, false, false, "The flag (true/false) to indicate if all the sub-assertions need to be procesed recursively. The default value is false. When true, the system will create a set of policy alternatives and within each alternative it will further process for each assertion if that is required/supported."));
			command.addArg(new CommandLineArg(CommonConstants.PARAM_POLICY_NS, false, true, "The policy namespace uri. The default value is: " + PolicyDeterminer.DEFAULT_POLICY_URI + ". The value could be one from " + GeneralConfig.getCommaSeparatedListOfString(CommonConstants.ALL_WSP_NS, "(", ")", false)));
			
		
			
			// Help arguments are added after all the other arguments, and updateShortCut runs
			// last, once the full argument list is in place.
			command.addHelpArgs();
			command.updateShortCut();
			addCommandLine(command);
			
			PRINT_COMMAND.setExecutor(new HtmlUsagePageGenerator(getMain()));
			VERSION_COMMAND.setExecutor(new VersionProvider());
			for (CommandLine prebuilt : new CommandLine[] {PRINT_COMMAND, VERSION_COMMAND}) {
				prebuilt.addHelpArgs();
				addCommandLine(prebuilt);
			}
		}catch (Exception err) {
			err.printStackTrace();
		}
		
	}
	
	public static void addCommandLine(CommandLine command) {
		allCommands.put(command.getCommandName(), command);
	}

	@Override
	public OrderedMap<String, CommandLine> getAllCommands() {
		return allCommands;
	}
	
	@Override
	public String getUsage() {
		return "java -jar policytool.jar <command Name> [-option ..]";
	}
	
	/**
	 * In HTML mode, a heading with the usage line and a link to the jar is printed before the
	 * shared help from MainBase, with the angle brackets written as entities so that a browser
	 * shows them. Text mode prints only the shared help.
	 */
	public static void emitHelp(PrintWriter pr, boolean html) {

		if (html) {
			pr.println("<h1>Usage: java -jar <a href=\"../../resources/jars/policytool.jar\">policytool.jar</a> &lt;commandName&gt; [-&lt;arg&gt; ...] [-help] [-debug]</h1>");
		}
		MainBase.emitHelp(pr, html);
	}
}
