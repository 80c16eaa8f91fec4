// Stand-in for CDT (C/C++ Development Tooling): reads the namespaces, classes, structs, unions,
// fields, methods and method declarations of a C/C++ file's text, skipping comments, string
// literals, preprocessor lines, function bodies and enums.
package org.galnetia.stubs.cdt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.cdt.core.model.ICElement;

/**
 * Reads far less than CDT's parser: nothing is preprocessed, so macros stay unexpanded and both
 * branches of an #if are read, and #include and #define lines give no elements, where CDT lists
 * them as includes and macros.
 */
public class SourceReader {
	private record Token(String text, int offset) {
	}

	private static final Map<String, Integer> TYPE_KEYS = Map.of("class", ICElement.C_CLASS, "struct", ICElement.C_STRUCT, "union", ICElement.C_UNION);
	private static final Set<String> BUILTIN = Set.of("void", "bool", "char", "wchar_t", "short", "int", "long", "signed", "unsigned", "float", "double", "auto", "const", "volatile");
	/**
	 * Enums, typedefs and using declarations give no elements, and a template class is read as a
	 * plain class, while CDT's model has its own element kinds for each of these.
	 */
	private static final Set<String> DROPPED = Set.of("enum", "typedef", "using", "friend", "static_assert", "template");
	private final List<Token> m_Tokens = new ArrayList<Token>();
	private int m_Pos;

	public SourceReader(String s) {
		int n = s.length(), i = 0;
		boolean lineStart = true;
		while (i < n) {
			char c = s.charAt(i);
			if (c == '\n') {
				lineStart = true;
				i++;
			} else if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '#' && lineStart) {
				while (i < n && s.charAt(i) != '\n')
					i += s.charAt(i) == '\\' ? 2 : 1;
			} else if (s.startsWith("//", i)) {
				while (i < n && s.charAt(i) != '\n')
					i++;
			} else if (s.startsWith("/*", i)) {
				int end = s.indexOf("*/", i + 2);
				i = end < 0 ? n : end + 2;
			} else {
				lineStart = false;
				int start = i++;
				if (Character.isJavaIdentifierStart(c) || Character.isDigit(c)) {
					while (i < n && (Character.isJavaIdentifierPart(s.charAt(i)) || Character.isDigit(c) && s.charAt(i) == '.'))
						i++;
				} else if (c == '"' || c == '\'') {
					while (i < n && s.charAt(i) != c && s.charAt(i) != '\n')
						i += s.charAt(i) == '\\' ? 2 : 1;
					i++;
				} else if (s.startsWith("::", start)) {
					i++;
				}
				m_Tokens.add(new Token(s.substring(start, Math.min(i, n)), start));
			}
		}
	}

	public void readInto(Element unit) {
		while (m_Pos < m_Tokens.size())
			scope(unit, false);
	}

	private String text(int k) {
		return k < m_Tokens.size() ? m_Tokens.get(k).text() : "";
	}

	private static boolean isIdentifier(String s) {
		return !s.isEmpty() && Character.isJavaIdentifierStart(s.charAt(0));
	}

	/** Reads declarations up to the closing brace of the scope, or the end of the file. */
	private void scope(Element parent, boolean inType) {
		while (m_Pos < m_Tokens.size()) {
			String t = text(m_Pos);
			if (t.equals("}")) {
				m_Pos++;
				return;
			} else if (t.equals(";") || t.equals("typedef") && TYPE_KEYS.containsKey(text(m_Pos + 1))) {
				m_Pos++;
			} else if (inType && text(m_Pos + 1).equals(":") && (t.equals("public") || t.equals("protected") || t.equals("private"))) {
				m_Pos += 2;
			} else if (t.equals("template") && text(m_Pos + 1).equals("<")) {
				skip(m_Pos + 1, "<", ">");
			} else if (t.equals("extern") && text(m_Pos + 1).startsWith("\"") && text(m_Pos + 2).equals("{")) {
				m_Pos += 3;
				scope(parent, inType);
			} else if (t.equals("namespace") && (text(m_Pos + 1).equals("{") || text(m_Pos + 2).equals("{"))) {
				boolean named = !text(m_Pos + 1).equals("{");
				Element namespace = new Element(parent, ICElement.C_NAMESPACE, named ? text(m_Pos + 1) : "", m_Tokens.get(m_Pos + (named ? 1 : 0)).offset());
				m_Pos += named ? 3 : 2;
				scope(namespace, false);
			} else if (TYPE_KEYS.containsKey(t) && definesType()) {
				Token name = null;
				for (m_Pos++; !text(m_Pos).equals("{") && !text(m_Pos).equals(":"); m_Pos++) {
					if (isIdentifier(text(m_Pos)) && !text(m_Pos).equals("final"))
						name = m_Tokens.get(m_Pos);
				}
				while (!text(m_Pos).equals("{"))
					m_Pos++;
				m_Pos++;
				scope(new Structure(parent, TYPE_KEYS.get(t), name == null ? "" : name.text(), name == null ? 0 : name.offset()), true);
				declaration(null);
			} else if (DROPPED.contains(t) || TYPE_KEYS.containsKey(t) && text(m_Pos + 2).equals(";")) {
				declaration(null);
			} else {
				// Outside a class, struct or union the declaration is read and dropped, so free
				// functions, global variables and methods defined outside their class give no
				// elements, unlike CDT, whose translation unit lists them as functions, variables
				// and methods.
				declaration(inType ? parent : null);
			}
		}
	}

	/** Whether the class, struct or union keyword at the position starts a body. */
	private boolean definesType() {
		for (int k = m_Pos + 1; k < m_Tokens.size(); k++) {
			String t = text(k);
			if (t.equals("{"))
				return true;
			if (t.equals(";") || t.equals("(") || t.equals(")") || t.equals("=") || t.equals("}"))
				return false;
		}
		return false;
	}

	/** Moves past the bracketed tokens that start at the position. */
	private void skip(int from, String open, String close) {
		int depth = 0;
		for (m_Pos = from; m_Pos < m_Tokens.size(); m_Pos++) {
			if (text(m_Pos).equals(open))
				depth++;
			else if (text(m_Pos).equals(close) && --depth == 0)
				break;
		}
		m_Pos++;
	}

	/** Reads one declaration up to its ';' or its body, and adds it to the type if there is one. */
	private void declaration(Element type) {
		List<Token> decl = new ArrayList<Token>();
		int depth = 0;
		boolean body = false;
		while (m_Pos < m_Tokens.size()) {
			Token token = m_Tokens.get(m_Pos);
			String t = token.text();
			if (depth == 0 && (t.equals(";") || t.equals("}"))) {
				if (t.equals(";"))
					m_Pos++;
				break;
			}
			if (depth == 0 && t.equals("{")) {
				skip(m_Pos, "{", "}");
				body = true;
				if (top(decl, "(") >= 0)
					break;
				continue;
			}
			if (t.equals("(") || t.equals("[") || t.equals("<"))
				depth++;
			else if (t.equals(")") || t.equals("]") || t.equals(">"))
				depth = Math.max(0, depth - 1);
			decl.add(token);
			m_Pos++;
		}
		if (type != null && !decl.isEmpty())
			member(type, decl, body);
	}

	private static String text(List<Token> tokens, int k) {
		return k >= 0 && k < tokens.size() ? tokens.get(k).text() : "";
	}

	/** Index of the first token with the text outside angle brackets, or -1. */
	private static int top(List<Token> tokens, String text) {
		int angles = 0;
		for (int k = 0; k < tokens.size(); k++) {
			String t = tokens.get(k).text();
			if (angles == 0 && t.equals(text))
				return k;
			if (t.equals("<"))
				angles++;
			else if (t.equals(">"))
				angles = Math.max(0, angles - 1);
		}
		return -1;
	}

	/** Splits at the commas that are outside any brackets. */
	private static List<List<Token>> split(List<Token> tokens) {
		List<List<Token>> parts = new ArrayList<List<Token>>();
		List<Token> part = new ArrayList<Token>();
		int depth = 0;
		for (Token token : tokens) {
			String t = token.text();
			if (depth == 0 && t.equals(",")) {
				parts.add(part);
				part = new ArrayList<Token>();
				continue;
			}
			if (t.equals("(") || t.equals("[") || t.equals("<") || t.equals("{"))
				depth++;
			else if (t.equals(")") || t.equals("]") || t.equals(">") || t.equals("}"))
				depth = Math.max(0, depth - 1);
			part.add(token);
		}
		parts.add(part);
		return parts;
	}

	private void member(Element type, List<Token> decl, boolean body) {
		int p = top(decl, "(");
		if (p > 0 && !text(decl, p + 1).equals("*")) {
			int n = p - 1;
			String name = text(decl, n);
			if (name.equals("operator") && text(decl, p + 1).equals(")")) {
				name = "operator()";
				p += 2;
			} else {
				for (int k = 0; k < p; k++) {
					if (text(decl, k).equals("operator")) {
						name = join(decl.subList(k, p)).replace(" ", "");
						n = k;
					}
				}
			}
			if (text(decl, n - 1).equals("~"))
				name = "~" + text(decl, n--);
			int close = p + 1, depth = 1;
			for (; close < decl.size(); close++) {
				if (text(decl, close).equals("("))
					depth++;
				else if (text(decl, close).equals(")") && --depth == 0)
					break;
			}
			new Method(type, body ? ICElement.C_METHOD : ICElement.C_METHOD_DECLARATION, name, decl.get(n).offset(), parameterTypes(decl.subList(p + 1, Math.min(close, decl.size()))));
		} else if (p > 0) {
			if (isIdentifier(text(decl, p + 2)))
				new Element(type, ICElement.C_FIELD, text(decl, p + 2), decl.get(p + 2).offset());
		} else {
			for (List<Token> part : split(decl)) {
				int end = 0;
				while (end < part.size() && !Set.of("=", "[", ":", "{").contains(part.get(end).text()))
					end++;
				String name = text(part, end - 1);
				if (isIdentifier(name) && !BUILTIN.contains(name))
					new Element(type, ICElement.C_FIELD, name, part.get(end - 1).offset());
			}
		}
	}

	/** Each parameter's type as written, without its name and default value. */
	private static String[] parameterTypes(List<Token> parameters) {
		List<String> types = new ArrayList<String>();
		for (List<Token> part : split(parameters)) {
			int end = top(part, "=");
			List<Token> t = new ArrayList<Token>(part.subList(0, end < 0 ? part.size() : end));
			int bracket = top(t, "[");
			int name = bracket >= 0 ? bracket - 1 : t.size() - 1;
			if (name > 0 && isIdentifier(text(t, name)) && !BUILTIN.contains(text(t, name)) && !text(t, name - 1).equals("::"))
				t.remove(name);
			types.add(join(t));
		}
		if (types.size() == 1 && (types.get(0).isEmpty() || types.get(0).equals("void")))
			types.clear();
		return types.toArray(new String[0]);
	}

	/** Joins the tokens with a space only between two words. */
	private static String join(List<Token> tokens) {
		StringBuilder b = new StringBuilder();
		boolean word = false;
		for (Token token : tokens) {
			boolean w = Character.isJavaIdentifierPart(token.text().charAt(0));
			if (w && word)
				b.append(' ');
			b.append(token.text());
			word = w;
		}
		return b.toString();
	}
}
