/*
 * CliException subtype that CommandLine.parse throws for unrecognized options or bad flag values.
 */
package oracle.wsi.tools.common.cli;

public class InvalidArgException extends CliException {

    public InvalidArgException(String message) {
        super(message);
    }

    public InvalidArgException(String message, Exception e) {
        super(message, e);
    }


}
