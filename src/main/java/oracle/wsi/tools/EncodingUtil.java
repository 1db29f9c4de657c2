package oracle.wsi.tools;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Turns a URI into a short name usable in a file name.
 */
public class EncodingUtil {

	/**
	 * SHA-1 of the UTF-8 bytes, Base64 with every '/' removed, then URL-encoded; the same URI
	 * always gives the same name.
	 */
	public static String digestAndEncodeRmSlashEncode(String uri) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(uri.getBytes(StandardCharsets.UTF_8));
		// Removing '/' keeps the name free of path separators; URL-encoding then escapes the '+'
		// and '=' Base64 can hold.
		return URLEncoder.encode(Base64.getEncoder().encodeToString(digest).replace("/", ""), "UTF-8");
	}
}
