/*
 * Checks the Java engine's model, PostGenerate encoding and error cases, View, ShowProblem and
 * Execute. File paths in the model are compared in backslash form.
 */
package org.galnetia.mdg.eclipse.test;

import static org.galnetia.mdg.eclipse.test.ModellingTool.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class JdtTest {

	/**
	 * The Java engine writes GenFile paths with backslashes. For example,
	 * /ws/JavaProj/src/p/Hello.java becomes \ws\JavaProj\src\p\Hello.java.
	 */
	private static String genFileWithBackslashes(String path) throws Exception {
		return "<GenFile>" + file(path).getCanonicalPath().replace('/', '\\') + "</GenFile>";
	}

	@Test
	public void currentModelPutsTypesOfTwoPackagesUnderTheirOwnNamespace() throws Exception {
		String model = send("GetCurrentModel", "JavaProj");
		assertTrue(model, model.startsWith("<CodeModel>") && model.endsWith("</CodeModel>###"));
		// Cutting the reply from p's opening tag to its first closing tag keeps the check on Hello
		// inside namespace p.
		String p = model.substring(model.indexOf("<Namespace Name=\"p\">"));
		p = p.substring(0, p.indexOf("</Namespace>"));
		assertTrue(model, p.contains("<Class Name=\"Hello\">" + genFileWithBackslashes("JavaProj/src/p/Hello.java") + "</Class>"));
		assertTrue(model, model.contains("<Namespace Name=\"q\"><Class Name=\"Other\">" + genFileWithBackslashes("JavaProj/src/q/Other.java") + "</Class></Namespace>"));
	}

	@Test
	public void anEnumIsTaggedEnumAndAClassClass() throws Exception {
		String model = send("GetCurrentModel", "JavaProj");
		assertTrue(model, model.contains("<Enum Name=\"Color\">" + genFileWithBackslashes("JavaProj/src/p/Color.java") + "</Enum>"));
		// An enum appears only as Enum and is never duplicated as Class.
		assertFalse(model, model.contains("<Class Name=\"Color\">"));
	}

	@Test
	public void postGenerateWritesTheSentContentsToTheFileInItsEncoding() throws Exception {
		File other = file("JavaProj/src/q/Other.java");
		String contents = "package q;\n\n// café\npublic class Other {\n\tint generated;\n}\n";
		assertEquals("###", send("PostGenerate", "JavaProj", other.getCanonicalPath(), contents));
		// Reading the file back as ISO-8859-1 matches only if é was written as one byte, that is,
		// in the file's own encoding.
		assertEquals(contents, Files.readString(other.toPath(), StandardCharsets.ISO_8859_1));
	}

	@Test
	public void postGenerateThatCannotSaveIsAnError() throws Exception {
		File color = file("JavaProj/src/p/Color.java");
		// Making the file read-only forces the save to fail. The finally block restores write
		// access for the tests that follow.
		assertTrue(color.setWritable(false));
		try {
			String answer = send("PostGenerate", "JavaProj", color.getCanonicalPath(), Files.readString(color.toPath()));
			assertTrue(answer, answer.startsWith("<Error>") && answer.contains("read-only"));
		} finally {
			color.setWritable(true);
		}
	}

	@Test
	public void viewOfAMethodAnswersOk() throws Exception {
		// A method id carries its parameter types inside the parentheses.
		assertEquals("<xml>OK</xml>###", send("View", "JavaProj", "@p#Hello%run(int)"));
	}

	@Test
	public void showProblemThatCannotBeShownInAFileIsAnError() throws Exception {
		// This captures the id of the problem about JavaLib's encoding setting, which is not tied
		// to any file line, so ShowProblem answers with an Error.
		Matcher id = Pattern.compile("<ID>(\\d+)</ID>    <Description>Project 'JavaLib' has no explicit encoding set").matcher(send("BuildProject", "JavaLib"));
		assertTrue(id.find());
		assertTrue(send("ShowProblem", "JavaLib", id.group(1)).startsWith("<Error>"));
	}

	@Test
	public void preGenerateAnswersWithoutError() throws Exception {
		assertEquals("###", send("PreGenerate", "JavaProj"));
	}

	@Test
	public void executeRunsTheProjectsLaunchConfiguration() throws Exception {
		File executed = file("JavaProj/executed.txt");
		assertEquals("###", send("Execute", "JavaProj"));
		// Hello.main writes a relative executed.txt, which the test expects in the JavaProj
		// folder.
		assertTrue(eventually(() -> executed.exists() && Files.readString(executed.toPath()).equals("Hello ran")));
	}

	@Test
	public void executeWithoutALaunchConfigurationAnswersNoConfig() throws Exception {
		// JavaLib has no launch configuration.
		assertEquals("<Result>NoConfig</Result>###", send("Execute", "JavaLib"));
	}
}
