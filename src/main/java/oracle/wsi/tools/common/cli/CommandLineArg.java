/*
 * Describes one command-line option: its name, optional shortcut, help text, whether it is
 * mandatory or takes a value, which help section it belongs to, and its current and default
 * values. CommandLine changes these objects directly while parsing, so an instance's value is
 * whatever the last parse or setter left there. It also formats its own help entry and proposes a
 * shortcut that avoids clashes within a given CommandLine.
 */
package oracle.wsi.tools.common.cli;

import oracle.wsi.tools.common.GeneralConfig;
import oracle.wsi.tools.common.NameValuePair;

public class CommandLineArg {

	private String optionName;
	private String description;
	private boolean mandatory;
	private String optionValue;
	/**
	 * When false the option is a flag: parse accepts it alone (value "true") or followed by true
	 * or false.
	 */
	private boolean valueRequired;
	/**
	 * Puts the option in the Diagnostic/Help section and keeps it out of Optional.
	 */
	private boolean debugArg;

	private String shortCut;

	/**
	 * Puts the option in the Advanced help section; Optional skips it.
	 */
	private boolean advancedOption = false;

	/**
	 * Used by parse when no value was given, which also satisfies the mandatory check.
	 */
	private String optionDefaultValue;

	/**
	 * Four-argument form: not a debug arg and no default value.
	 */
	public CommandLineArg(String name, boolean mandatory,
			boolean valueRequired, String desc) {
		this(name, mandatory, valueRequired, false, desc);
	}

	public CommandLineArg(String name, boolean mandatory,
			boolean valueRequired, boolean debugArg, String desc) {
		this(name, mandatory, valueRequired, debugArg, desc,null);
	}

	public CommandLineArg(String name, boolean mandatory,
			boolean valueRequired, boolean debugArg, String desc,String defaultValue) {
		this.optionName = name;
		this.mandatory = mandatory;
		this.valueRequired = valueRequired;
		this.description = desc;
		this.debugArg = debugArg;
		this.optionDefaultValue=defaultValue;

	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
	}

	public String getOptionValue() {
		return optionValue;
	}

	public void setValueRequired(boolean valueRequired) {
		this.valueRequired = valueRequired;
	}

	public boolean isValueRequired() {
		return valueRequired;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setDebugArg(boolean debugArg) {
		this.debugArg = debugArg;
	}

	/**
	 * Returns GeneralConfig's suggestion unless it equals another arg's name or shortcut, in which
	 * case null; with no CommandLine to check against the suggestion is returned unchecked.
	 */
	public String findShortCutToSuggest(CommandLine c) {

		String sc = GeneralConfig.findShortCutText(optionName);
		if (sc == null)
			return null;
		if (c == null || c.getArgs() == null || c.getArgs().getList() == null)
			return sc;
		// check if anything already used
		for (NameValuePair<String, CommandLineArg> arg : c.getArgs().getList()) {

			// Skips this arg itself, matched by name, so its own current shortcut does not block
			// the suggestion.
			if (optionName.equals(arg.getValue().getOptionName()))
				continue;

			if (sc.equals(arg.getValue().getOptionName())
					|| sc.equals(arg.getValue().getShortCut()))
				return null;

		}
		return sc;
	}
	public String getCLIHelpMessage(int alignLength,int  maxlength){
		return getCLIHelpMessage(true,alignLength,maxlength);
	}
	/**
	 * Appends a "Shortcut:" paragraph when set, then pads the name to alignLength and wraps the
	 * text at maxlength, indenting continuation lines by alignLength + 3 to clear " - ".
	 */
	public String getCLIHelpMessage(boolean left,int alignLength,int  maxlength ) {
		String desc = getDescription();
		if ((getShortCut()) != null) {
			desc = desc + "\n\nShortcut:" + getShortCut();
		}
		
		desc = GeneralConfig.convertToHelpText(GeneralConfig.padChar(alignLength,
				' ', getOptionName().trim(), alignLength, left)
				+ " - " + desc, maxlength, alignLength + 3);
		return desc;
	}

	public boolean isDebugArg() {
		return debugArg;
	}

	/**
	 * Copies only name, mandatory, valueRequired, debugArg and description; value, default,
	 * shortcut and advancedOption start unset in the copy.
	 */
	public Object clone() {
		return new CommandLineArg(getOptionName(), isMandatory(),
				isValueRequired(), isDebugArg(), getDescription());
	}

	/**
	 * @param shortCut
	 *            the shortCut to set
	 */
	public void setShortCut(String shortCut) {
		this.shortCut = shortCut;
	}

	/**
	 * @return the shortCut
	 */
	public String getShortCut() {
		return shortCut;
	}

	/**
	 * @param advancedOption
	 *            the advancedOption to set
	 */
	public void setAdvancedOption(boolean advancedOption) {
		this.advancedOption = advancedOption;
	}

	/**
	 * @return the advancedOption
	 */
	public boolean isAdvancedOption() {
		return advancedOption;
	}

	public void setOptionDefaultValue(String optionDefaultValue) {
		this.optionDefaultValue = optionDefaultValue;
	}

	public String getOptionDefaultValue() {
		return optionDefaultValue;
	}
	

}
