package unnamed;

/**
 * Helper class for converting strings that follow certain conventions into HTML
 * 
 * <ul>
 * <li>|text| -> text is displayed in a highlighted font color (and without the
 * | characters); |[text]| additionally appends the localized "optional"
 * label</li>
 * <li>__text__ -> text is displayed in bold (strong) font (and without the
 * underscores)</li>
 * <li>^text^ -> text is displayed in a small, super script font (and without
 * the ^ characters)</li>
 * <li>~text~ -> text is displayed in a small, sub script font (and without the
 * ~ characters)</li>
 * <li>${text} -> text inside braces is translated using
 * {@link ResourceStrings#getString(String)}, or kept as is if there is no
 * translation</li>
 * </ul>
 * 
 * Example:
 * 
 * <pre>
 * format(&quot;__A__&quot;) = &quot;&lt;strong&gt;A&lt;/strong&gt;&quot;
 * format(&quot;^A^&quot;) = &quot;&lt;small&gt;&lt;sup&gt;A&lt;/sup&gt;&lt;/small&gt;&quot;
 * format(&quot;~A~&quot;) = &quot;&lt;small&gt;&lt;sub&gt;A&lt;/sub&gt;&lt;/small&gt;&quot;
 * format(&quot;A__B__C&quot;) = &quot;A&lt;strong&gt;B&lt;/strong&gt;C&quot;
 * format(&quot;|A|&quot;) = &quot;&lt;font color='0x3dc8ff'&gt;A&lt;/font&gt;&quot;
 * format(&quot;${A}&quot;) = {@link ResourceStrings#getString(String)} // e.g. with key=A
 * </pre>
 * 
 */
abstract public class TextMarkup {
	public static String FONT_OPEN = "<font color='" + "0x3dc8ff" + "'>";

	public static String format(String description) {
		// A null input gives an empty string, not "null".
		if (description == null)
			return "";

		StringBuilder buf = new StringBuilder();
		int n = description.length();

		boolean bold = false;
		boolean sub = false;
		boolean sup = false;
		boolean opt = false;
		boolean link = false;
		boolean i18n = false;
		int mi18n = 0;
		for (int i = 0; i < n; i++) {
			char c = description.charAt(i);
			switch (c) {
				case '_':
					if ((i + 1) < n) {
						char cNext = description.charAt(i + 1);
						if (cNext == '_') {
							// Markers toggle, so they must come in pairs. An odd one leaves its
							// tag open in the output.
							if (bold) {
								buf.append("</strong>");
								bold = false;
							} else {
								buf.append("<strong>");
								bold = true;
							}
							// skip next character since it is part of '__'
							i++;
						} else {
							// Inside "${...}" characters are not emitted, because the key is read
							// later from the raw input.
							if (!i18n) {
								buf.append('_');
							}
						}
					} else {
						if (!i18n) {
							buf.append('_');
						}
					}

					break;
				case '$':
					// A '$' not followed by '{' is kept as a literal character.
					if (i < (n - 1) && description.charAt(i + 1) == '{') {
						i18n = true;
						// the key starts after "${"
						mi18n = i + 2;
						i++;
					} else if (!i18n) {
						buf.append(c);
					}

					break;
				case '}':
					// mi18n is at least 2 once "${" is seen, so 0 means no key is open and '}' is
					// literal.
					if (mi18n > 0) {
						// For example, "${abc}" gives the key "abc". A missing translation falls
						// back to the key itself.
						String key = description.substring(mi18n, i);
						String localized = ResourceStrings.getString(key);
						if (localized == null) {
							buf.append(key);
						} else {
							buf.append(localized);
						}

						i18n = false;
						mi18n = 0;

						break;
					}
					buf.append(c);
					break;
				case '~':
					if (sub) {
						buf.append("</sub></small>");
						sub = false;
					} else {
						buf.append("<small><sub>");
						sub = true;
					}
					break;
				case '^':
					if (sup) {
						buf.append("</sup></small>");
						sup = false;
					} else {
						buf.append("<small><sup>");
						sup = true;
					}
					break;
				case '|':
					if (link) {
						buf.append("</font>");
						if (opt) {
							buf.append(" (").append(ResourceStrings.getString("optional")).append(')');
							link = false;
							opt = false;
						} else {
							link = false;
						}
					} else {
						// "|[" opens an optional span and consumes the '['. The closing '|'
						// appends the localized "optional" label after the font tag.
						if ((i + 1) < n && description.charAt(i + 1) == '[') {
							i++;
							opt = true;

						}
						buf.append(FONT_OPEN);
						link = true;
					}
					break;
				case ']':
					// ']' is dropped only inside an optional span. Otherwise it falls through to
					// default and is emitted.
					if (opt) {
						break;
					}
				default:
					if (!i18n) {
						buf.append(c);
					}
			}
		}
		return buf.toString();
	}
}
