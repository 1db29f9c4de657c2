/*
 * Writes leveled, timestamped log lines to standard output through the inherited TextFileWriter
 * members. Each print method funnels into the synchronized println(String, type). That method
 * drops the message unless its type name appears in the allowed string, then either wraps it to
 * wrapLength or prints it on one line. The static DEFAULT instance is also what
 * handleFinalException reports through, so changing its allowed set or wrapping affects every
 * caller that uses it.
 */
package oracle.wsi.tools.common;

import java.io.PrintWriter;
import java.util.Date;

public class Logger extends TextFileWriter {
    public Logger() {
        // System.out is wrapped in an autoflushing PrintWriter, which is wrapped again in a
        // PrintWriter without autoflush; println therefore calls flush() after every message.
        super(new PrintWriter(new PrintWriter(System.out, true)), true);
    }

    /**
     * Process-wide shared instance; handleFinalException always logs through it, whatever Logger
     * the caller holds.
     */
    public static Logger DEFAULT = new Logger();
    private int wrapLength = 80;
    private boolean wrapEnabled = true;

    public enum LOG_MESSAGE_TYPES {FINE, DEBUG, INFO, WARNING, ERROR, TRACE}

    /**
     * Width handed to padChar for the whole prefix, for example "03:04 WARNING" is exactly 13
     * characters.
     */
    private int prefixIndex = 13;

    /**
     * Minutes within the hour and seconds within the minute are taken from epoch milliseconds,
     * e.g. 7384000 ms gives 7384000 % 3600000 = 184000, /60000 = 3 minutes, and 7384000 % 60000 =
     * 4000, /1000 = 4 seconds, so "03:04 INFO".
     */
    private String getPrefix(LOG_MESSAGE_TYPES type) {
        Date dt = new Date();
        long delta = dt.getTime();
        long min = delta % (3600 * 1000);
        long sec = delta % (60 * 1000);
        sec = sec / 1000;
        min = min / (60 * 1000);
        String minStr = GeneralConfig.padChar(2, '0', ("" + min), 2, false);
        String secStr = GeneralConfig.padChar(2, '0', ("" + sec), 2, false);


        return GeneralConfig.padChar(prefixIndex, ' ', minStr + ":" + secStr + " " + type.toString(), prefixIndex, false);
    }

    public void close() {
        flush();
    }

    /**
     * Pipe-separated list of type names; println and printlnThrowable test it with
     * String.contains, so a name anywhere in the string enables that type. DEBUG, FINE and TRACE
     * are off by default.
     */
    private String allowed = LOG_MESSAGE_TYPES.INFO.toString() + "|" + LOG_MESSAGE_TYPES.WARNING.toString() + "|" + LOG_MESSAGE_TYPES.ERROR.toString();

    public void printlnDebug(String s) {
        println(s, LOG_MESSAGE_TYPES.DEBUG);
    }


    /**
     * Appends without checking for duplicates; a null type is ignored.
     */
    public void addAllowed(LOG_MESSAGE_TYPES newType) {
        if (newType != null)
            allowed = allowed + "|" + newType.toString();
    }

    public void printlnWarning(String s) {
        println(s, LOG_MESSAGE_TYPES.WARNING);
    }

    public void printlnError(String s) {
        println(s, LOG_MESSAGE_TYPES.ERROR);
    }

    public void printlnHighlight() {
        printlnInfo("==================================================\n\n");
    }

    public void printlnInfo(String s) {
        println(s, LOG_MESSAGE_TYPES.INFO);
    }

    public void printlnFine(String s) {
        println(s, LOG_MESSAGE_TYPES.FINE);
    }

    /**
     * Prints a category line for a few common failures, then the chained messages, then the stack
     * trace if TRACE is allowed.
     */
    public static void handleFinalException(Throwable e) {
        // Exact class comparison, so subclasses of these exceptions get no category line; the
        // NoClassDefFoundError check alone also matches subclasses.
        if (ClassNotFoundException.class == e.getClass()) {
            DEFAULT.printlnError("System Error: Unexpected ClassNotFoundException has occurred.");
        }
        if (NoClassDefFoundError.class.isAssignableFrom(e.getClass())) {
            DEFAULT.printlnError("System Error: Unexpected NoClassDefFoundError has occurred.");

        }

        if (NullPointerException.class == e.getClass()) {
            DEFAULT.printlnError("System Error: Unexpected NPE has occurred.");

        }
        if (ClassCastException.class == e.getClass()) {
            DEFAULT.printlnError("System Error: Unexpected class cast exception has occurred.");

        }

        // Messages "A" then "B" become "A", then "\n|", then "\n+" plus
        // GeneralConfig.getString("-", 3) plus "-> Caused By : B"; the length argument grows by 3
        // per level. An empty array leaves allMsg null, and that null is logged.
        String messages[] = GeneralConfig.getAllInnerErrorMessages(e);
        int count = 0;
        String allMsg = null;
        for (String mes : messages) {
            if (count != 0) {
                allMsg = allMsg + "\n|";
                allMsg = allMsg + "\n+" + GeneralConfig.getString("-", count * 3) + "-> Caused By : " + mes;
            } else
                allMsg = mes;

            count++;
        }

        DEFAULT.printlnError(allMsg);

        DEFAULT.printlnThrowable(e);
    }

    public void printlnThrowable(Throwable t) {
        // Stack traces need TRACE in the allowed string, e.g. via addAllowed(TRACE) or
        // setAllowed("INFO|TRACE").
        if (allowed.contains(LOG_MESSAGE_TYPES.TRACE.toString())) {
            t.printStackTrace(pr);
            pr.flush();
        }
    }


    /**
     * Synchronized so concurrent callers cannot interleave the map-text calls or the prefix and
     * content of one message.
     */
    private synchronized void println(String content, LOG_MESSAGE_TYPES type) {
        // A null type becomes DEBUG, which the default allowed string rejects, so such messages
        // are dropped unless DEBUG is enabled.
        if (type == null)
            type = LOG_MESSAGE_TYPES.DEBUG;

        if (!allowed.contains(type.toString())) {

            return;
        }

        // The three map-text calls are made as one group: init, add prefix and content, then end
        // with wrapLength as the width.
        if (wrapEnabled) {
            initMapText();

            addMapText(getPrefix(type), content);
            endMapText(wrapLength);
        } else {
            println(getPrefix(type) + " : " + content);
        }

        flush();
    }


    /**
     * Replaces the whole list; the value must use the same pipe-separated type names, e.g. "ERROR"
     * alone silences INFO and WARNING.
     */
    public void setAllowed(String allowed) {
        this.allowed = allowed;
    }

    public String getAllowed() {
        return allowed;
    }


    /**
     * @param wrapLength the wrapLength to set
     */
    public void setWrapLength(int wrapLength) {
        this.wrapLength = wrapLength;
    }

    /**
     * @return the wrapLength
     */
    public int getWrapLength() {
        return wrapLength;
    }


    /**
     * @param s the command line arguments
     */
    public static void main(String[] s) throws Exception {
        // Demonstration run that logs one long multi-paragraph warning to show how wrapping splits
        // lines.
        DEFAULT.printlnWarning("This is my sample test to verify wrapping in logging. "
                + "\n\nThis is2244455 my sample test to verify wrapping in logging. "
                + "\n\nThis is my sample test to verify wrapping in logging. This is my sample test to verify wrapping in logging.");


    }

    /**
     * @param wrapEnabled the wrapEnabled to set
     */
    public void setWrapEnabled(boolean wrapEnabled) {
        this.wrapEnabled = wrapEnabled;
    }

    /**
     * @return the wrapEnabled
     */
    public boolean isWrapEnabled() {
        return wrapEnabled;
    }

}
