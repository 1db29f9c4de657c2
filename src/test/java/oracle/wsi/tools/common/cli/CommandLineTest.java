/*
 * Parses argument lists with the shared process command and checks four things: stored values,
 * derived shortcuts, the exact exception type and text for bad input, and the layout of the help
 * text.
 */
package oracle.wsi.tools.common.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringWriter;

import oracle.wsi.tools.cli.Main;

import org.junit.Test;

public class CommandLineTest {

	private CommandLine parse(String... args) throws CliException {
		CommandLine command = Main.allCommands.get("process");
		// initToNoValue clears whatever an earlier parse stored in the shared command object.
		command.initToNoValue();
		command.parse(args);
		return command;
	}

	private void assertRefused(Class<? extends CliException> type, String message, String... args) {
		try {
			parse(args);
			fail("parsed " + String.join(" ", args));
		} catch (CliException e) {
			// This compares exact classes, so a subclass of CliException does not match where the
			// base type is expected.
			assertEquals(type, e.getClass());
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void parseTakesOptionsShortcutsAndFlags() throws Exception {
		// A shortcut is the first letter plus each capital, lower-cased, so serviceQName gives sqn
		// and policyURI gives puri. -ar given with no value stores "true".
		CommandLine command = parse("process", "-w", "a.wsdl", "-sqn", "{urn:x}S", "-ar", "-puri", "urn:p");
		assertEquals("a.wsdl", command.getArgValue("wsdl"));
		assertEquals("{urn:x}S", command.getArgValue("serviceQName"));
		assertEquals("true", command.getArgValue("assertRecursive"));
		assertEquals("urn:p", command.getArgValue("policyURI"));
		// An option that is never given reads back as null.
		assertNull(command.getArgValue("portName"));

		command = parse("process", "-wsdl", "a.wsdl", "-assertRecursive", "false", "-debug");
		assertEquals("false", command.getArgValue("assertRecursive"));
		assertTrue(command.toEnableDebug());

		CommandLine own = new CommandLine();
		own.addArg(new CommandLineArg("plain", false, true, "No shortcut."));
		CommandLineArg later = new CommandLineArg("later", false, true, "Has a shortcut.");
		// A shortcut set explicitly is accepted in place of the full name.
		later.setShortCut("l");
		own.addArg(later);
		own.parse(new String[] {"own", "-l", "v"});
		assertEquals("v", own.getArgValue("later"));
	}

	@Test
	public void parseRefusesBadInput() {
		assertRefused(InvalidArgException.class, "Arg:assertRecursive will take one of true, false or nothing. If nothing is provided, the value is assumed to be true.",
				"process", "-w", "a.wsdl", "-ar", "maybe");
		assertRefused(CliException.class, "Value required for the arg:logFile. Shortcut:lf", "process", "-w", "a.wsdl", "-lf");
		assertRefused(MissingMandatoryArgException.class, "Missing required arg wsdl", "process", "-lf", "log.xml");
		assertRefused(InvalidArgException.class, "Un-recognized option:-nope", "process", "-w", "a.wsdl", "-nope");
		// b.wsdl follows the value of -w, so it is read as an option name and refused because it
		// lacks the leading dash.
		assertRefused(InvalidArgException.class, "Option Name should start with -. Un-recognized option:b.wsdl", "process", "-w", "a.wsdl", "b.wsdl");
	}

	@Test
	public void helpPadsWrapsAndShowsShortcuts() {
		StringWriter out = new StringWriter();
		Main.allCommands.get("process").emitHelp(new PrintWriter(out), false);
		String help = out.toString();
		// Names are padded to 15 characters, the length of assertRecursive, and followed by " - ".
		// Wrapped lines and the Shortcut line therefore start 18 columns in.
		String pad = " ".repeat("assertRecursive - ".length());

		assertTrue(help, help.contains("\nwsdl            - The url of the wsdl document.\n\n" + pad + "Shortcut:w\n"));
		assertTrue(help, help.contains("\nportName        - The name of the port to be tested. By default, the tool will\n"
				+ pad + "process all the ports in the specified service.\n\n" + pad + "Shortcut:pn\n"));
		assertTrue(help, help.contains("\nhelp            - The flag(true/false)"));
		for (String line : help.split("\n")) {
			assertTrue(line, line.length() <= MainBase.MAX_COLUMN_LENGTH);
		}
	}
}
