// Stand-in for Flex Builder's ActionScript reader: reads one .as file's text for the code model (the
// classes with their own functions and variables) and for the build step (unbalanced braces and
// parentheses). Comments and string literals are skipped.
package org.galnetia.stubs.flexbuilder;

import java.util.ArrayList;
import java.util.List;

public class AsReader {

	/** An unbalanced brace or parenthesis: the message and the offset of the character. */
	public static class Problem {
		public final String message;
		public final int offset;

		Problem(String message, int offset) {
			this.message = message;
			this.offset = offset;
		}
	}

	public final List<AsDeclaration> classes = new ArrayList<AsDeclaration>();
	public final List<Problem> problems = new ArrayList<Problem>();
	private final String m_Text;
	private final String m_Path;

	public AsReader(String text, String path) {
		m_Text = text;
		m_Path = path;
		read();
	}

	/** Line number (from 1) of an offset. */
	public int lineOf(int offset) {
		int line = 1;
		for (int i = 0; i < offset && i < m_Text.length(); i++)
			if (m_Text.charAt(i) == '\n')
				line++;
		return line;
	}

	private void read() {
		List<int[]> tokens = tokens(); // {start, end}; a bracket is a token of one character
		List<Integer> open = new ArrayList<Integer>(); // offsets of the brackets not closed yet
		String pkg = "";
		int pkgDepth = -1; // brace depth inside the package block
		AsDeclaration cls = null;
		int classDepth = -1; // brace depth inside the body of cls
		boolean classPending = false;
		for (int t = 0; t < tokens.size(); t++) {
			String word = text(tokens.get(t));
			int depth = depth(open);
			if (word.equals("{") || word.equals("(")) {
				open.add(tokens.get(t)[0]);
				if (word.equals("{") && classPending) {
					classDepth = depth(open);
					classPending = false;
				}
			} else if (word.equals("}") || word.equals(")")) {
				char opener = word.equals("}") ? '{' : '(';
				if (!opens(open, opener)) {
					problems.add(new Problem("Unbalanced '" + word + "': no '" + opener + "' to close", tokens.get(t)[0]));
					continue;
				}
				// a bracket of the other kind still open inside is not closed
				while (m_Text.charAt(open.get(open.size() - 1)) != opener)
					unclosed(open.remove(open.size() - 1));
				open.remove(open.size() - 1);
				if (word.equals("}") && depth == classDepth) {
					cls = null;
					classDepth = -1;
				}
				if (word.equals("}") && depth == pkgDepth) {
					pkg = "";
					pkgDepth = -1;
				}
			} else if (word.equals("package") && cls == null) {
				StringBuilder name = new StringBuilder();
				while (t + 1 < tokens.size() && !text(tokens.get(t + 1)).equals("{"))
					name.append(text(tokens.get(++t)));
				pkg = name.toString();
				pkgDepth = depth + 1;
			} else if (word.equals("class") && cls == null && t + 1 < tokens.size()) {
				int[] name = tokens.get(++t);
				cls = new AsDeclaration(AsDeclaration.Kind.CLASS, pkg.length() > 0 ? pkg + "." + text(name) : text(name),
						text(name), m_Path, name[0]);
				classes.add(cls);
				classPending = true;
			} else if ((word.equals("function") || word.equals("var") || word.equals("const")) && cls != null
					&& depth == classDepth && t + 1 < tokens.size()) {
				int[] name = tokens.get(++t);
				// a getter or setter: function get name()
				if (word.equals("function") && (text(name).equals("get") || text(name).equals("set")) && t + 1 < tokens.size()
						&& Character.isJavaIdentifierStart(m_Text.charAt(tokens.get(t + 1)[0])))
					name = tokens.get(++t);
				cls.addMember(new AsDeclaration(word.equals("function") ? AsDeclaration.Kind.FUNCTION : AsDeclaration.Kind.VARIABLE,
						cls.getQualifiedName() + "." + text(name), text(name), m_Path, name[0]));
			}
		}
		for (int i = 0; i < open.size(); i++)
			unclosed(open.get(i));
	}

	private void unclosed(int offset) {
		char opener = m_Text.charAt(offset);
		problems.add(new Problem("Unbalanced '" + opener + "': no '" + (opener == '{' ? '}' : ')') + "' closes it", offset));
	}

	private boolean opens(List<Integer> open, char opener) {
		for (int i = 0; i < open.size(); i++)
			if (m_Text.charAt(open.get(i)) == opener)
				return true;
		return false;
	}

	private int depth(List<Integer> open) {
		int depth = 0;
		for (int i = 0; i < open.size(); i++)
			if (m_Text.charAt(open.get(i)) == '{')
				depth++;
		return depth;
	}

	private String text(int[] token) {
		return m_Text.substring(token[0], token[1]);
	}

	/** Words and single characters, without white space, comments and string literals. */
	private List<int[]> tokens() {
		List<int[]> tokens = new ArrayList<int[]>();
		int i = 0;
		int n = m_Text.length();
		while (i < n) {
			char c = m_Text.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (m_Text.startsWith("//", i)) {
				while (i < n && m_Text.charAt(i) != '\n')
					i++;
			} else if (m_Text.startsWith("/*", i)) {
				int end = m_Text.indexOf("*/", i + 2);
				i = end < 0 ? n : end + 2;
			} else if (c == '"' || c == '\'') {
				i++;
				while (i < n && m_Text.charAt(i) != c && m_Text.charAt(i) != '\n')
					i += m_Text.charAt(i) == '\\' ? 2 : 1;
				i++;
			} else if (Character.isJavaIdentifierPart(c)) {
				int start = i;
				while (i < n && Character.isJavaIdentifierPart(m_Text.charAt(i)))
					i++;
				tokens.add(new int[] { start, i });
			} else {
				tokens.add(new int[] { i, ++i });
			}
		}
		return tokens;
	}
}
