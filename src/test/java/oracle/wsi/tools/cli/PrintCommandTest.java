/*
 * Runs the print command into a temporary folder and checks the usage page it writes.
 */
package oracle.wsi.tools.cli;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import oracle.wsi.tools.common.cli.CommandLine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrintCommandTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void printWritesTheUsagePageOfEveryCommand() throws Exception {
		// The doc subfolder does not exist before the run; reading usage.html afterwards shows
		// that print creates it.
		File dir = new File(folder.getRoot(), "doc");
		CommandLine command = Main.allCommands.get("print");
		command.initToNoValue();
		command.parse(new String[] {"print", "-output", dir.getPath()});
		command.perform();

		String page = Files.readString(new File(dir, "usage.html").toPath());
		for (String name : new String[] {"process", "print", "version"}) {
			// Each command name must appear both as a link to its anchor and as the named anchor
			// itself.
			assertTrue(name, page.contains("<a href=\"#" + name + "\">" + name + "</a>"));
			assertTrue(name, page.contains("<a name=\"" + name + "\">"));
		}
	}
}
