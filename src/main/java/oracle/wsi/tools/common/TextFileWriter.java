package oracle.wsi.tools.common;

import java.io.PrintWriter;

/**
 * Writes text lines, and prints collected key/text pairs as "key : text", keys padded to the
 * longest and each text wrapped so its lines start under the text.
 */
public class TextFileWriter {
	protected PrintWriter pr;
	private boolean autoFlush;
	private OrderedMap<String, String> mapText = new OrderedMap<String, String>();

	public TextFileWriter(PrintWriter pr, boolean autoFlush) {
		this.pr = pr;
		this.autoFlush = autoFlush;
	}

	public void println(String s) {
		pr.println(s);
		// Flushes per line only with autoFlush; otherwise the caller calls flush.
		if (autoFlush) {
			pr.flush();
		}
	}

	public void flush() {
		pr.flush();
	}

	public void initMapText() {
		mapText.clear();
	}

	public void addMapText(String key, String text) {
		mapText.put(key, text);
	}

	/**
	 * Prints the pairs collected since initMapText, no line passing width columns, then forgets
	 * them.
	 */
	public void endMapText(int width) {
		// 0 when nothing was added, and the loop then prints nothing.
		int keyLength = GeneralConfig.getKeyMaxLength(mapText);
		for (NameValuePair<String, String> pair : mapText.getList()) {
			// The indent is the padded key plus " : ": keys "wsdl" and "portName" give 8 + 3 = 11,
			// so continuation lines start under the text.
			println(GeneralConfig.convertToHelpText(GeneralConfig.padChar(keyLength, ' ', pair.getName(), keyLength, true)
					+ " : " + pair.getValue(), width, keyLength + 3));
		}
		mapText.clear();
	}
}
