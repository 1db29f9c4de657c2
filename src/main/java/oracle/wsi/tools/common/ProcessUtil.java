package oracle.wsi.tools.common;

/**
 * Facts about the process the tool runs in.
 */
public class ProcessUtil {
	/**
	 * True when the os.name property starts with "Windows".
	 */
	public static final boolean OS_WINDOWS = System.getProperty("os.name", "").startsWith("Windows");
}
