// Stand-in for PDT 1.x's PHP parser: a small reader of one PHP file. It skips inline HTML,
// comments and strings, then finds the classes with their functions (and parameters' type
// hints), fields and constants.
package org.galnetia.stubs.pdt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassConstData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData.PHPFunctionParameter;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;

/**
 * Splits the text into tokens, each with its start offset kept in a parallel list, and reduces
 * each string or heredoc to a '' token. readStructure then walks the tokens with a stack of open
 * braces and parentheses, linking a brace to the class named just before it. Functions, fields and
 * constants are therefore recorded only directly inside a class body, each with the character
 * range of its name.
 */
public class PhpReader {

	public final List<PHPClassData> classes = new ArrayList<PHPClassData>();

	private final String text;
	private final String fileName;
	private final List<String> tokens = new ArrayList<String>();
	private final List<Integer> offsets = new ArrayList<Integer>();

	/** Reads the text of the file whose full path in the workspace is fileName. */
	public PhpReader(String text, String fileName) {
		this.text = text;
		this.fileName = fileName;
		tokenize();
		readStructure();
	}

	private void tokenize() {
		int n = text.length();
		int i = text.indexOf("<?");
		while (i >= 0 && i < n) {
			char c = text.charAt(i);
			if (text.startsWith("<?php", i)) {
				i += 5;
			} else if (text.startsWith("<?", i)) {
				i += 2;
			} else if (text.startsWith("?>", i)) {
				i = text.indexOf("<?", i + 2);
			} else if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '#' || text.startsWith("//", i)) {
				while (i < n && text.charAt(i) != '\n' && !text.startsWith("?>", i))
					i++;
			} else if (text.startsWith("/*", i)) {
				int end = text.indexOf("*/", i + 2);
				i = end < 0 ? n : end + 2;
			} else if (c == '\'' || c == '"' || c == '`') {
				int j = i + 1;
				while (j < n && text.charAt(j) != c)
					j += text.charAt(j) == '\\' ? 2 : 1;
				add("''", i);
				i = j + 1;
			} else if (text.startsWith("<<<", i)) {
				int j = i + 3;
				while (j < n && (text.charAt(j) == ' ' || text.charAt(j) == '\'' || text.charAt(j) == '"'))
					j++;
				int k = j;
				while (k < n && isWord(text.charAt(k)))
					k++;
				String label = "\n" + text.substring(j, k);
				int end = text.indexOf(label, k);
				add("''", i);
				i = end < 0 ? n : end + label.length();
			} else if (isWord(c) || c == '$' || c == '\\') {
				int j = i + 1;
				while (j < n && (isWord(text.charAt(j)) || text.charAt(j) == '\\'))
					j++;
				add(text.substring(i, j), i);
				i = j;
			} else {
				add(String.valueOf(c), i);
				i++;
			}
		}
	}

	private static boolean isWord(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c >= 0x7f;
	}

	private void add(String token, int offset) {
		tokens.add(token);
		offsets.add(offset);
	}

	private String token(int i) {
		return i >= 0 && i < tokens.size() ? tokens.get(i) : "";
	}

	private UserData at(int i) {
		return new UserData(fileName, offsets.get(i), offsets.get(i) + tokens.get(i).length());
	}

	private void readStructure() {
		// The open braces and parentheses: their token index, and the class whose body a brace opens.
		List<Integer> open = new ArrayList<Integer>();
		List<PHPClassData> bodies = new ArrayList<PHPClassData>();
		PHPClassData pending = null;
		boolean inConst = false;
		for (int i = 0; i < tokens.size(); i++) {
			String t = tokens.get(i);
			PHPClassData body = bodies.isEmpty() ? null : bodies.get(bodies.size() - 1);
			if (t.equalsIgnoreCase("class") && !token(i - 1).equals(":") && isName(token(i + 1))) {
				pending = new PHPClassData(token(i + 1), at(i + 1));
				classes.add(pending);
			} else if (t.equals("{") || t.equals("(")) {
				open.add(i);
				bodies.add(t.equals("{") ? pending : null);
				if (t.equals("{"))
					pending = null;
			} else if (t.equals("}") || t.equals(")")) {
				String opener = t.equals("}") ? "{" : "(";
				int k = open.size() - 1;
				while (k >= 0 && !tokens.get(open.get(k)).equals(opener))
					k--;
				while (k >= 0 && open.size() > k) {
					open.remove(open.size() - 1);
					bodies.remove(bodies.size() - 1);
				}
			} else if (body != null && t.equalsIgnoreCase("function")) {
				int name = token(i + 1).equals("&") ? i + 2 : i + 1;
				if (isName(token(name)) && token(name + 1).equals("("))
					body.add(new PHPFunctionData(token(name), at(name), parameters(name + 2)));
			} else if (body != null && t.startsWith("$") && t.length() > 1) {
				body.add(new PHPClassVarData(t.substring(1), at(i)));
			} else if (body != null && t.equalsIgnoreCase("const")) {
				inConst = true;
			} else if (body != null && inConst && isName(t) && token(i + 1).equals("=")) {
				body.add(new PHPClassConstData(t, at(i)));
			} else if (t.equals(";")) {
				inConst = false;
			}
		}
	}

	private static boolean isName(String t) {
		return t.length() > 0 && (Character.isLetter(t.charAt(0)) || t.charAt(0) == '_' || t.charAt(0) == '\\');
	}

	/** The parameters from token i (just after the opening parenthesis) to its closing one. */
	private PHPFunctionParameter[] parameters(int i) {
		List<PHPFunctionParameter> result = new ArrayList<PHPFunctionParameter>();
		int depth = 0;
		String type = null;
		boolean named = false;
		for (; i < tokens.size(); i++) {
			String t = tokens.get(i);
			if (t.equals("(") || t.equals("[")) {
				depth++;
			} else if ((t.equals(")") || t.equals("]")) && depth > 0) {
				depth--;
			} else if (t.equals(")") || t.equals("{") || t.equals(";")) {
				break;
			} else if (depth == 0 && t.equals(",")) {
				type = null;
				named = false;
			} else if (depth == 0 && !named && t.startsWith("$")) {
				result.add(new PHPFunctionParameter(type));
				named = true;
			} else if (depth == 0 && !named && isName(t)) {
				type = t;
			}
		}
		return result.toArray(new PHPFunctionParameter[0]);
	}
}
