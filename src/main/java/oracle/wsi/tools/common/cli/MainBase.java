/*
 * Base for a command-line entry point. A subclass registers itself through setMain and supplies
 * the command map and the usage string. The static main then looks up args[0] in that map, parses
 * the arguments, optionally turns on debug logging and runs the command, ending the process with a
 * distinct exit code for each outcome. The same command map feeds plain-text help on standard
 * output and an HTML usage page written by writeHelpHtml, where the command overview is followed
 * by each command's own help.
 */
package oracle.wsi.tools.common.cli;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Map;

import oracle.wsi.tools.common.GeneralConfig;
import oracle.wsi.tools.common.Logger;
import oracle.wsi.tools.common.NameValuePair;
import oracle.wsi.tools.common.OrderedMap;

public abstract class MainBase {

    /**
     * Set only by setMain and read by every static method here; main checks it for null, but the
     * help writers dereference it directly, so setMain must run before them.
     */
    private static MainBase main;
    public static CommandLine PRINT_COMMAND = null;
    public static CommandLine VERSION_COMMAND = null;

    static {
        // Prebuilt commands for printing usage and the version; nothing here adds them to any
        // command map.
        PRINT_COMMAND = new CommandLine();
        PRINT_COMMAND.setCommandName("print");
        PRINT_COMMAND.setDescription("Prints the usage into a html file");
        PRINT_COMMAND.addArg(new CommandLineArg("output", true, true, "The directory where the usage.html is to be written."));

        VERSION_COMMAND = new CommandLine();
        VERSION_COMMAND.setCommandName("version");
        VERSION_COMMAND.setDescription("Prints the version of the component");

    }
    /**
     * Line width passed to GeneralConfig.convertToHelpText when wrapping the text help.
     */
    public static int MAX_COLUMN_LENGTH = 78;

    public abstract OrderedMap<String, CommandLine> getAllCommands();

    public abstract String getUsage();

    public static MainBase getMain() {
        return main;
    }

    /**
     * Exit codes: 10 when no main is registered, 1 when there are no arguments, 2 for an unknown
     * command, 0 on success, 5 when a failure happens while help was requested, 3 for any other
     * failure.
     */
    public static void main(String[] args) throws Exception {
        MainBase main = getMain();
        if (main == null) {
            System.out.println("No main class is registered ...");
            System.exit(10);
        }
        Map<String, CommandLine> allCommands = main.getAllCommands();
        if (args == null || args.length == 0) {
            System.out.println("Usage: " + main.getUsage());
            emitHelp();
            System.exit(1);
        }

        // The command name is the first argument, yet the full array including it is handed to
        // parse.
        CommandLine command = allCommands.get(args[0]);
        if (command == null) {
            System.out.println("Invalid Command :" + args[0]);
            emitHelp();
            System.exit(2);
        }
        try {
            // command parsing may throw exceptions 
            // do not throw exception before the toPrintHelp call
            command.parse(args);
            if (command.toPrintHelp()) {
                command.emitHelp();
            } else {
                // DEBUG and TRACE are allowed on the default logger before perform runs, so
                // messages of those types logged by the command are shown.
                if (command.toEnableDebug()) {
                    Logger.DEFAULT.addAllowed(Logger.LOG_MESSAGE_TYPES.DEBUG);
                    Logger.DEFAULT.addAllowed(Logger.LOG_MESSAGE_TYPES.TRACE);
                }
                command.perform();
            }
            System.exit(0);
        } catch (Exception e) {
            // If the help flag was already set when parsing or running failed, the help text
            // replaces the error report and the exit code is 5 instead of 3.
            if (command.toPrintHelp()) {
                command.emitHelp();
                System.exit(5);
            }
        
            Logger.handleFinalException(e);
            System.exit(3);
        }
    }

    /**
     * The writer around System.out is flushed but not closed, because closing it would also close
     * System.out; any Throwable is printed rather than passed on.
     */
    public static void emitHelp() {
        try {   
            emitHelp(new PrintWriter(System.out),false);
        } catch(Throwable t){
            t.printStackTrace();
        }
    }

    
    public static void emitHelp(PrintWriter pr,boolean html){
        if (html){
            pr.println("<h1>Usage</h1><pre>"); 
                    pr.println(main.getUsage());
                    pr.println("</pre>");
                    pr.println("<hr width=\"100%\" noshade color=\"maroon\" size=\"2\"/>");
        }
        if (html){
             pr.println("<a name=\"#top\"></a>");
            pr.println("<h2>");
        }
        pr.println("\nPossible Commands are:");
          if (html){
            pr.println("</h2><pre>");
        }
        // The wrap indent alignLength + 3 is the offset where a description begins after the name
        // padded to alignLength plus " - "; for example, a width of 8 starts descriptions at
        // offset 11.
        int alignLength = GeneralConfig.getKeyMaxLength(main.getAllCommands());
        for (int i = 0; i < main.getAllCommands().getList().size(); i++) {
            CommandLine command = main.getAllCommands().getList().get(i).getValue();
            if (!html){
            
                pr.println(GeneralConfig.convertToHelpText(
                        GeneralConfig.padChar(alignLength, ' ',
                        command.getCommandName().trim(), alignLength, true) + " - " + command.getDescription(), MAX_COLUMN_LENGTH, alignLength + 3));
            }
            else {
                // In HTML the command name becomes an in-page link, and the padded column is left
                // blank so the descriptions still line up.
                pr.println("<a href=\""+"#"+command.getCommandName()+ "\">"+command.getCommandName()+"</a>");
                 pr.println(GeneralConfig.convertToHelpText(
                        GeneralConfig.padChar(alignLength, ' ',
                        " ", alignLength, true) + " - " + command.getDescription(), MAX_COLUMN_LENGTH, alignLength + 3));
            }
            pr.println();
        }
        if (html){
            pr.println("</pre>");
        }
        pr.flush();
    }
    
    /**
     * A missing file is created, and FileOutputStream truncates an existing one. The page holds
     * the overview, then each command's help in map order separated by rules, and the writer is
     * closed at the end.
     */
    public static void writeHelpHtml(String filePath) throws Exception {
        File file = new File(filePath);
        if (!file.exists()) {
            file.createNewFile();
        }
        PrintWriter pr = new PrintWriter(new FileOutputStream(file),true);
        pr.println("<html><title>" + main.getUsage() + " - Web Services Interop Platform </title>");
        pr.println("<body>");
        
        emitHelp(pr,true);
        for (int i = 0; i < main.getAllCommands().getList().size(); i++) {
            CommandLine command = main.getAllCommands().getList().get(i).getValue();
            pr.println("<hr width=\"100%\" noshade color=\"maroon\" size=\"3\"/>");
            command.emitHelp(pr,true);
        }
        pr.println("<hr width=\"100%\" noshade color=\"maroon\" size=\"3\"/>");
        pr.println("</body>");
        pr.println("</html>");
        pr.flush();
        pr.close();
    }

    public static void setMain(MainBase main) {
        MainBase.main = main;
    }
}
