// Stand-in for the OpenEdge ABL compiler's reading of a source file: splits it into statements
// (outside strings and comments, a '.' or ':' followed by white space or the end ends one), takes
// the class name from the CLASS statement and finds a few errors: a string or comment left open,
// and a CLASS block that no END closes (blocks are the statements ending in ':', each END closes
// the innermost one).
package org.galnetia.stubs.openedge;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class AblReader {
	/** An error: its message, line (from 1) and character range in the text. */
	public static class Problem {
		public final String m_Message;
		public final int m_Line, m_Start, m_End;

		Problem(String message, int line, int start, int end) {
			m_Message = message;
			m_Line = line;
			m_Start = start;
			m_End = end;
		}
	}

	/** The name in the first CLASS statement, as written; null when there is none. */
	public String m_ClassName;
	public final List<Problem> m_Problems = new ArrayList<Problem>();

	private final String m_Text;
	private int m_Pos = 0, m_Line = 1;
	// words of the current statement, with the line and offset of its first word
	private final List<String> m_Words = new ArrayList<String>();
	private int m_WordLine, m_WordStart;
	private final Deque<Boolean> m_Blocks = new ArrayDeque<Boolean>();
	private boolean m_ClassClosed;
	private int m_ClassLine, m_ClassStart, m_ClassEnd;

	public AblReader(String text) {
		m_Text = text;
		if (read() && m_ClassName != null && !m_ClassClosed)
			m_Problems.add(new Problem("CLASS " + m_ClassName + " has no END CLASS.", m_ClassLine, m_ClassStart, m_ClassEnd));
	}

	private char at(int pos) {
		return pos < m_Text.length() ? m_Text.charAt(pos) : '\0';
	}

	private static boolean isNameChar(char c) {
		return Character.isLetterOrDigit(c) || "_-#$%&".indexOf(c) >= 0;
	}

	/** Answers false when the text ends inside a string or comment. */
	private boolean read() {
		while (m_Pos < m_Text.length()) {
			char c = at(m_Pos);
			int start = m_Pos, line = m_Line;
			if (c == '/' && at(m_Pos + 1) == '*') {
				// comments nest
				int depth = 0;
				do {
					if (m_Pos >= m_Text.length()) {
						m_Problems.add(new Problem("Comment is not closed.", line, start, start + 2));
						return false;
					}
					if (at(m_Pos) == '/' && at(m_Pos + 1) == '*') {
						depth++;
						m_Pos += 2;
					} else if (at(m_Pos) == '*' && at(m_Pos + 1) == '/') {
						depth--;
						m_Pos += 2;
					} else
						next();
				} while (depth > 0);
			} else if (c == '/' && at(m_Pos + 1) == '/') {
				while (m_Pos < m_Text.length() && at(m_Pos) != '\n')
					m_Pos++;
			} else if (c == '"' || c == '\'') {
				// '~' escapes the next character, a doubled quote stands for one
				next();
				while (true) {
					if (m_Pos >= m_Text.length()) {
						m_Problems.add(new Problem("String is not closed.", line, start, start + 1));
						return false;
					}
					if (at(m_Pos) == '~')
						next();
					else if (at(m_Pos) == c && at(m_Pos + 1) != c)
						break;
					else if (at(m_Pos) == c)
						next();
					next();
				}
				next();
				word("\"");
			} else if ((c == '.' || c == ':') && Character.isWhitespace(at(m_Pos + 1)) || (c == '.' || c == ':') && m_Pos + 1 == m_Text.length()) {
				next();
				statement(c == ':');
			} else if (isNameChar(c)) {
				// a dot between name characters belongs to the name, as in acme.Customer
				while (isNameChar(at(m_Pos)) || at(m_Pos) == '.' && isNameChar(at(m_Pos + 1)))
					m_Pos++;
				word(m_Text.substring(start, m_Pos));
			} else
				next();
		}
		return true;
	}

	private void next() {
		if (at(m_Pos) == '\n')
			m_Line++;
		m_Pos++;
	}

	private void word(String word) {
		if (m_Words.isEmpty()) {
			m_WordLine = m_Line;
			m_WordStart = m_Pos - word.length();
		}
		m_Words.add(word);
	}

	private void statement(boolean block) {
		String first = m_Words.isEmpty() ? "" : m_Words.get(0).toUpperCase();
		if (first.equals("CLASS") && m_ClassName == null && m_Words.size() > 1) {
			m_ClassName = m_Words.get(1);
			m_ClassLine = m_WordLine;
			m_ClassStart = m_WordStart;
			m_ClassEnd = m_Text.indexOf(m_ClassName, m_WordStart) + m_ClassName.length();
			m_Blocks.push(Boolean.TRUE);
		} else if (first.equals("END")) {
			if (!m_Blocks.isEmpty() && m_Blocks.pop())
				m_ClassClosed = true;
		} else if (block && (m_Words.size() > 1 || first.equals("DO") || first.equals("REPEAT") || first.equals("FINALLY")))
			// a lone other word before ':' is a label, not a block
			m_Blocks.push(Boolean.FALSE);
		m_Words.clear();
	}
}
