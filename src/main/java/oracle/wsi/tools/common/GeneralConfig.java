package oracle.wsi.tools.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Static text, file and name helpers shared by the command line, the logger and the commands.
 */
public class GeneralConfig {

	/**
	 * Pads text with c to length: left keeps the text at the left with the padding after it,
	 * otherwise the padding comes first. Text longer than maxLength is cut to it.
	 */
	public static String padChar(int length, char c, String text, int maxLength, boolean left) {
		// Cut before padding, so the result never holds more than maxLength characters of text; a
		// length below the text's length adds no padding.
		if (text.length() > maxLength) {
			text = text.substring(0, maxLength);
		}
		// padChar(6, '.', "ab", 6, true) gives "ab....", and with left false "....ab".
		String padding = getString(String.valueOf(c), length - text.length());
		return left ? text + padding : padding + text;
	}

	/**
	 * Wraps text so no line passes maxLength columns, breaking only at a space past the first
	 * indent columns; a word longer than that stays whole. Every line after the first starts with
	 * indent spaces, and blank lines stay blank.
	 */
	public static String convertToHelpText(String text, int maxLength, int indent) {
		String pad = getString(" ", indent);
		StringBuilder help = new StringBuilder();
		// Limit -1 keeps trailing empty strings, so blank lines at the end survive.
		String[] lines = text.split("\n", -1);
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (i > 0) {
				help.append("\n");
				// A blank line gets only its newline and no indent, so it stays blank.
				if (line.trim().isEmpty()) {
					continue;
				}
				line = pad + line;
			}
			while (line.length() > maxLength) {
				// Searching back from index maxLength finds a space at or before that column, so
				// the piece before it fits.
				int at = line.lastIndexOf(' ', maxLength);
				// A break at or before indent would cut off only the padding and leave the same
				// line again, so the next space past the limit is taken and the long word stays
				// whole.
				if (at <= indent) {
					at = line.indexOf(' ', Math.max(indent, maxLength) + 1);
				}
				// With no later space, or only trailing spaces, the loop ends and the overlong
				// line is appended as it is.
				String rest = at < 0 ? "" : line.substring(at + 1).stripLeading();
				if (rest.isEmpty()) {
					break;
				}
				help.append(line.substring(0, at).stripTrailing()).append("\n");
				line = pad + rest;
			}
			help.append(line);
		}
		return help.toString();
	}

	/**
	 * Length of the longest key, 0 for none.
	 */
	public static int getKeyMaxLength(Map<String, ?> map) {
		int max = 0;
		for (String key : map.keySet()) {
			max = Math.max(max, key.length());
		}
		return max;
	}

	/**
	 * The first letter and each upper-case letter, in lower case: policyURI gives "puri".
	 */
	public static String findShortCutText(String name) {
		// Null or empty input gives null, not "".
		if (name == null || name.isEmpty()) {
			return null;
		}
		StringBuilder shortCut = new StringBuilder().append(name.charAt(0));
		for (int i = 1; i < name.length(); i++) {
			if (Character.isUpperCase(name.charAt(i))) {
				shortCut.append(name.charAt(i));
			}
		}
		// "assertionQName" gives "aqn", "serviceQName" "sqn".
		return shortCut.toString().toLowerCase();
	}

	public static List<String> getEnumValuesAsList(Class<? extends Enum<?>> enumClass) {
		List<String> names = new ArrayList<String>();
		for (Enum<?> constant : enumClass.getEnumConstants()) {
			names.add(constant.name());
		}
		return names;
	}

	public static String getCommaSeparatedListOfString(Collection<String> items) {
		return String.join(", ", items);
	}

	/**
	 * start + items joined by ", " + end; with eachItem, start and end go around each item.
	 */
	public static String getCommaSeparatedListOfString(String[] items, String start, String end, boolean eachItem) {
		if (!eachItem) {
			return start + String.join(", ", items) + end;
		}
		List<String> each = new ArrayList<String>();
		for (String item : items) {
			each.add(start + item + end);
		}
		return String.join(", ", each);
	}

	public static String getString(String s, int count) {
		// A negative count gives "" instead of the exception String.repeat throws for it.
		return s.repeat(Math.max(count, 0));
	}

	/**
	 * The message of the throwable, then of each cause; one with no message gives its class name.
	 */
	public static String[] getAllInnerErrorMessages(Throwable e) {
		List<String> messages = new ArrayList<String>();
		// Walks the chain until getCause returns null; the outermost message comes first.
		for (Throwable t = e; t != null; t = t.getCause()) {
			messages.add(t.getMessage() == null ? t.getClass().getName() : t.getMessage());
		}
		return messages.toArray(new String[0]);
	}

	/**
	 * "{ns}local" or "local" to a QName.
	 */
	public static QName toQName(String qname) {
		return QName.valueOf(qname);
	}

	public static File validateInputFile(String path) throws Exception {
		File file = new File(path);
		if (!file.isFile()) {
			throw new Exception("Not an existing file: " + path);
		}
		return file;
	}

	/**
	 * Makes the directory when missing and gives its absolute path.
	 */
	public static String validateOutputDir(String dir) throws Exception {
		File file = new File(dir);
		// mkdirs failing is an error only when the path is still missing; an existing plain file
		// falls through to the next check.
		if (!file.exists() && !file.mkdirs()) {
			throw new Exception("Can not create the directory: " + dir);
		}
		if (!file.isDirectory()) {
			throw new Exception("Not a directory: " + dir);
		}
		return file.getAbsolutePath();
	}

	public static void writeToFile(File file, byte[] content) throws IOException {
		Files.write(file.toPath(), content);
	}
}
