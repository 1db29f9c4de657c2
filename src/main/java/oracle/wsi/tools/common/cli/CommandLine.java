/*
 * Holds a command's declared arguments in an ordered map and fills in their values from a raw
 * argument array. parse reads the first token as the command name and walks the rest, pairing
 * options with values. It then applies defaults and enforces mandatory arguments; perform hands
 * the filled-in object to its CliExecutor. The same argument set drives emitHelp, which groups
 * arguments into mandatory, optional, advanced and diagnostic sections, and toCommandlineArgs,
 * which rebuilds a command string. Values live on the CommandLineArg objects, so they persist
 * until initToNoValue resets them.
 */
package oracle.wsi.tools.common.cli;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.wsi.tools.common.GeneralConfig;
import oracle.wsi.tools.common.NameValuePair;
import oracle.wsi.tools.common.OrderedMap;
import oracle.wsi.tools.common.ProcessUtil;

public class CommandLine {

	private String commandName;
	private String description;

	private CliExecutor executor;

	/**
	 * True only when a help arg is registered and its value is exactly "true"; "TRUE" or a null
	 * value gives false.
	 */
	public boolean toPrintHelp(){
		
		if(getArgs().get("help")!=null && "true".equals(getArgs().get("help").getOptionValue()) )
			return true;
		
		return false;
	}
	public boolean toEnableDebug(){
		
		
		if(getArgs().get("debug")!=null && "true".equals(getArgs().get("debug").getOptionValue()) )
			return true;
		
		return false;
	}
	/**
	 * Registers debug and help as optional flags marked debugArg, so emitHelp lists them only
	 * under Diagnostic/Help and parse accepts them with or without an explicit true or false.
	 */
	public void addHelpArgs() {
		List<CommandLineArg> debugArgs = new ArrayList<CommandLineArg>();
		debugArgs.add(
				new CommandLineArg("debug",false,false,true,
						"The flag(true/false) to indicate if the error trace is printed in case of an exception or if the detailed text is to be printed. The default value is false."));
		
		debugArgs.add(
				new CommandLineArg("help",false,false,true,
						"The flag(true/false) to indicate if help text is to be printed. The default value is false."));
		
		addArgs(debugArgs);
	}
	private OrderedMap<String, CommandLineArg> args = new OrderedMap<String, CommandLineArg>();
	/**
	 * Null unless setExtraArgs supplies a list; while null, parse rejects any token in option
	 * position that lacks a leading "-".
	 */
	private List<String> extraArgs;

	

	/**
	 * If no "debug" arg is registered, setArgValue creates one as a mandatory, value-required arg
	 * described as "runtime".
	 */
	public void enableDebug() {

		setArgValue("debug", "true");
	}

	/**
	 * Clears every value to null and empties extraArgs so a following parse starts fresh; defaults
	 * come back only when parse runs.
	 */
	public void initToNoValue() {
		if (args == null)
			return;
		if (extraArgs != null)
			extraArgs.clear();

		List<NameValuePair<String, CommandLineArg>> lists = args
				.getList();
		for (NameValuePair<String, CommandLineArg> pair : lists) {
			pair.getValue().setOptionValue(null);
		}

	}

	public void addArg(CommandLineArg arg) {

		args.put(arg.getOptionName(), arg);
	}

	public void addArgs(List<CommandLineArg> args) {

		if (args == null)
			return;
		for (int i = 0; i < args.size(); i++) {
			addArg(args.get(i));
		}
	}

	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	public String getCommandName() {
		return commandName;
	}

	/**
	 * Emits every registered arg, flags included, quoting only non-null values; e.g. command "gen"
	 * with output "/tmp" and help unset gives: gen -output "/tmp" -help.
	 */
	public String toCommandlineArgs() {
		StringBuffer buffer = new StringBuffer(commandName);
		if (this.args != null) {

			for (CommandLineArg arg : args.values()) {
				buffer.append(" -" + arg.getOptionName());

				if (arg.getOptionValue() != null)
					buffer.append(" \"" + arg.getOptionValue() + "\"");
			}
		}
		return buffer.toString();

	}

	public OrderedMap<String, CommandLineArg> getArgs() {
		return args;
	}

	/**
	 * Values from earlier calls are not cleared here, so an option absent from cArgs keeps its
	 * previous value; call initToNoValue first to avoid that.
	 */
	public void parse(String[] cArgs) throws CliException {

		if (cArgs == null || cArgs.length == 0)
			throw new CliException("No args found");
		setCommandName(cArgs[0].trim());
		if (cArgs.length > 1) {

			// True when the next token should be an option name, false when it should be a value;
			// the toggle at the loop end flips it after every token.
			boolean optionExpected = true;
			CommandLineArg arg = null;
			for (int i = 1; i < cArgs.length; i++) {

				if (optionExpected) {

					if (!cArgs[i].startsWith("-")) {

						if (extraArgs == null)
							throw new InvalidArgException(
									"Option Name should start with -. Un-recognized option:"
											+ cArgs[i]);

						// Setting false here is undone by the toggle below, so the token after an
						// extra argument is again read as an option.
						extraArgs.add(cArgs[i]);
						optionExpected = false;

					} else {

						// Only one leading dash is removed, so "--x" looks up "-x".
						String option = cArgs[i].substring(1, cArgs[i]
								.length());

						// The full option name is tried before shortcuts, so a name wins over an
						// equal shortcut.
						arg = getArgs().get(option);

						if (arg == null) {
							arg = findWithShortCut(option);
						}
						if (arg == null)
							throw new InvalidArgException(
									"Un-recognized option:" + cArgs[i]);

						// For a flag, setting optionExpected to false here cancels the toggle, so
						// the next token is again read as an option. An explicit true or false
						// falls through instead, and that token is then stored as the value.
						if (!arg.isValueRequired()) {
							if (i + 1 < cArgs.length) {

								// E.g. "cmd -help -debug false": -help is followed by "-debug", so
								// help is set to "true"; -debug is followed by "false", which the
								// next iteration stores as its value.
								if (!cArgs[i + 1].startsWith("-")) {

									// assume the value cannot start with - which
									// is typically
									// flag switch.
									if (!(cArgs[i + 1].equals("true") || cArgs[i + 1]
											.equals("false")))
										throw new InvalidArgException(
												"Arg:"
														+ arg.getOptionName()
														+ " will take one of true, false or nothing. If nothing is provided, the value is assumed to be true.");

								} else {
									arg.setOptionValue("true");
									optionExpected = false;
								}
							} else {
								arg.setOptionValue("true");
								optionExpected = false;

							}

						}

					}

				} else {
					// Also reached for the token after a value-required option, which is stored
					// even if it begins with "-": "-output -help" sets output to "-help".
					arg.setOptionValue(cArgs[i]);

				}
				optionExpected = !optionExpected;

			}
			// A value-required option as the last token, e.g. "cmd -output", leaves optionExpected
			// false and lands here.
			if (!optionExpected)
				throw new CliException("Value required for the arg:" + arg.getOptionName()+ ((arg.getShortCut()==null)?".":(". Shortcut:"+arg.getShortCut()))   );
		}

		// put the default values for the arguments that have no value.
		Iterator<CommandLineArg> it = getArgs().values().iterator();
		// Runs even when cArgs holds only the command name, so a mandatory arg with a default
		// value never fails this check.
		while (it.hasNext()) {
			CommandLineArg arg = it.next();
			if(arg.getOptionValue()==null){
				arg.setOptionValue(arg.getOptionDefaultValue());
			}
			if (arg.isMandatory() && arg.getOptionValue() == null)
				throw new MissingMandatoryArgException("Missing required arg "
						+ arg.getOptionName());
		}

	}

	/**
	 * Returns the argument whose shortcut equals sc; arguments that have no shortcut are skipped.
	 */
	public CommandLineArg findWithShortCut(String sc) {

		if (args == null || args.getList() == null)
			return null;

		// Linear scan in map order; the first arg whose shortcut matches is returned.
		for (NameValuePair<String, CommandLineArg> arg : args.getList()) {

			if(arg.getValue().getShortCut()==null){
				continue;
			}
			if (arg.getValue().getShortCut().equals(sc))
				return  arg.getValue();

		}

		return null;

	}

	/**
	 * The executor is bound before validate, and an exception from validate stops execute from
	 * running.
	 */
	public void perform() throws Exception {

		executor.setCommandLine(this);

		executor.validate();

		executor.execute();

	}
	public void setExecutor(CliExecutor executor){
		this.executor=executor;
	}
	public CliExecutor getExecutor(){
		return executor;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
	
	public void emitHelp(){
		emitHelp(new PrintWriter(System.out),false);
	}
	
	/**
	 * Prints length copies of an OS-dependent character without ending the line; callers add the
	 * newline.
	 */
	public void printUnderline(PrintWriter pr,int length){
		
		char c;
		
		if(ProcessUtil.OS_WINDOWS)
			c='\u00C4';
		
		else
		c='-';
		
		
		for(int i=0;i<length;i++){
			pr.print(c);
		}
		
	}
	/**
	 * Fills in blank or null shortcuts in map order; each suggestion sees shortcuts assigned
	 * earlier in the same pass, and a suggestion can be null.
	 */
	public void updateShortCut(){
		if (args == null || args.getList() == null)
			return ;
		for (NameValuePair<String, CommandLineArg> arg : args.getList()) {

			if(arg.getValue().getShortCut()==null ||arg.getValue().getShortCut().trim().equals("") )
			arg.getValue().setShortCut(arg.getValue().findShortCutToSuggest(this));

		}
	}
	/**
	 * With html true, headings go inside h2 and h4 tags and each body inside pre; otherwise
	 * headings are underlined. An arg can appear in more than one section, e.g. a mandatory
	 * advanced arg appears under both Mandatory and Advanced.
	 */
	public void emitHelp(PrintWriter pr,boolean html) {
		
		if(html){
			// Anchor named after the command, with a link back to "#top", so a page can hold help
			// for several commands.
			pr.println("<a name=\""+getCommandName()+"\"><h2>");
			pr.println("<a href=\"#top\">Back</a><h2>");

		}
		
		pr.println("Command:");
		
		if(!html){
			printUnderline(pr,"Command:".length());
			pr.println();
		}
		
		
		if(html)
		pr.println("</h2></a>");
		
		// Column width for names is the longest arg key or the command name, whichever is longer.
		int alignLength = GeneralConfig.getKeyMaxLength(getArgs());

		if (alignLength < getCommandName().length())
			alignLength = getCommandName().length();

		if(html)
			pr.println("<pre>");
		// The wrap indent alignLength + 3 adds the three characters of " - " so continuation lines
		// start under the description.
		pr.println(GeneralConfig.convertToHelpText(GeneralConfig.padChar(
				alignLength, ' ', getCommandName().trim(), alignLength, true)
				+ " - " + getDescription(), MainBase.MAX_COLUMN_LENGTH,
					alignLength + 3));
		
		if(html)
			pr.println("</pre>");
				
		if(html)
			pr.println("<h4>");
		if(!html){
			pr.println("\n");
		} 
		pr.println("Mandatory argument(s):");
		if(!html){
			printUnderline(pr,"Mandatory argument(s):".length());
			pr.println();
		}
		
		if(html)
			pr.println("</h4><pre>");
		Iterator<CommandLineArg> it=getArgs().values().iterator();
			while (it.hasNext()) {
			CommandLineArg arg=it.next();
			if (!arg.isMandatory())
				continue;
			
				pr.println(arg.getCLIHelpMessage(alignLength,MainBase.MAX_COLUMN_LENGTH));
				pr.println();
		}
		if(html)
			pr.println("</pre>");
		
		if(html)
			pr.println("<h4>");
		
		if(!html){
			pr.println("\n");
		}
		pr.println("Optional arguments(s):");

		
		if(!html){
			printUnderline(pr,"Optional arguments(s):".length());
			pr.println();
		}
			
		if(html)
			pr.println("</h4><pre>");
		
		// Optional lists non-mandatory args that are neither debug nor advanced; those appear in
		// the later sections.
		it=getArgs().values().iterator();
			while (it.hasNext()) {
			CommandLineArg arg=it.next();
			if (arg.isMandatory())
				continue;
			if (arg.isDebugArg())
				continue;
			if (arg.isAdvancedOption())
				continue;
			
				pr.println(arg.getCLIHelpMessage(alignLength,MainBase.MAX_COLUMN_LENGTH));
				pr.println();
				
			
		}
		if(html)
			pr.println("</pre>");
		
		if(html)
			pr.println("<h4>");
		
		if(!html){
			pr.println("\n");
		}
		pr.println("Advanced argument(s):");
		if(!html){
			printUnderline(pr,"Advanced argument(s):".length());
			pr.println();
		}
		
		if(html)
			pr.println("</h4><pre>");

		it=getArgs().values().iterator();
			while (it.hasNext()) {
			CommandLineArg arg=it.next();
			if (!arg.isAdvancedOption())
				continue;
			
				pr.println(arg.getCLIHelpMessage(alignLength,MainBase.MAX_COLUMN_LENGTH));
				
				pr.println();
			
		}
		if(html)
			pr.println("</pre>");
		
		
		if(html)
			pr.println("<h4>");
		
		if(!html){
			pr.println("\n");
		}
		pr.println("Diagnostic/Help argument(s):");
		if(!html){
			printUnderline(pr,"Diagnostic/Help argument(s):".length());
			pr.println();
		}
		
		if(html)
			pr.println("</h4><pre>");

		it=getArgs().values().iterator();
			while (it.hasNext()) {
			CommandLineArg arg=it.next();
			if (!arg.isDebugArg())
				continue;
			
				pr.println(arg.getCLIHelpMessage(alignLength,MainBase.MAX_COLUMN_LENGTH));
				pr.println();
			
		}
		if(html)
			pr.println("</pre>");
			// Required because emitHelp() passes a PrintWriter created without autoflush.
			pr.flush();
		
	}

	public void setExtraArgs(List<String> extraArgs) {
		this.extraArgs = extraArgs;
	}

	public List<String> getExtraArgs() {
		return extraArgs;
	}

	/**
	 * Executor and extraArgs list are shared with the original, not copied; args is replaced by
	 * OrderedMap.clone.
	 */
	public Object clone() throws CloneNotSupportedException {

		CommandLine cl = new CommandLine();
		cl.setCommandName(getCommandName());
		cl.setDescription(getDescription());
		cl.setExecutor(getExecutor());
		cl.setExtraArgs(getExtraArgs());

		cl.setArgs((OrderedMap<String, CommandLineArg>) this.getArgs().clone());
		return cl;
	}

	public void setArgs(OrderedMap<String, CommandLineArg> args) {
		this.args = args;
	}

	/**
	 * Creates a missing arg on the fly as mandatory and value-required, which then also shows in
	 * the Mandatory help section.
	 */
	public void setArgValue(String name, String value) {

		if (args == null)
			args = new OrderedMap<String, CommandLineArg>();

		CommandLineArg arg = args.get(name);

		if (arg == null) {
			arg = new CommandLineArg(name, true, true, false, "runtime");
			addArg(arg);
		}

		arg.setOptionValue(value);

	}

	public String getArgValue(String argName) {

		if (args == null)
			return null;

		CommandLineArg arg = args.get(argName);

		if (arg == null)
			return null;

		return arg.getOptionValue();

	}

	/**
	 * The default applies only to null; an empty string is returned as is.
	 */
	public String getArgValue(String argName, String defaultValue) {

		String val = getArgValue(argName);

		if (val == null)
			val = defaultValue;
		return val;

	}

}
