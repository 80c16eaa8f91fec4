package org.galnetia.mdg.eclipse.test;

import static org.galnetia.mdg.eclipse.test.ModellingTool.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class JdtTest {

	private static String genFileWithBackslashes(String path) throws Exception {
		return "<GenFile>" + file(path).getCanonicalPath().replace('/', '\\') + "</GenFile>";
	}

	@Test
	public void currentModelPutsTypesOfTwoPackagesUnderTheirOwnNamespace() throws Exception {
		String model = send("GetCurrentModel", "JavaProj");
		assertTrue(model, model.startsWith("<CodeModel>") && model.endsWith("</CodeModel>###"));
		String p = model.substring(model.indexOf("<Namespace Name=\"p\">"));
		p = p.substring(0, p.indexOf("</Namespace>"));
		assertTrue(model, p.contains("<Class Name=\"Hello\">" + genFileWithBackslashes("JavaProj/src/p/Hello.java") + "</Class>"));
		assertTrue(model, model.contains("<Namespace Name=\"q\"><Class Name=\"Other\">" + genFileWithBackslashes("JavaProj/src/q/Other.java") + "</Class></Namespace>"));
	}

	@Test
	public void anEnumIsTaggedEnumAndAClassClass() throws Exception {
		String model = send("GetCurrentModel", "JavaProj");
		assertTrue(model, model.contains("<Enum Name=\"Color\">" + genFileWithBackslashes("JavaProj/src/p/Color.java") + "</Enum>"));
		assertFalse(model, model.contains("<Class Name=\"Color\">"));
	}

	@Test
	public void postGenerateWritesTheSentContentsToTheFile() throws Exception {
		File other = file("JavaProj/src/q/Other.java");
		String contents = "package q;\n\npublic class Other {\n\tint generated;\n}\n";
		assertEquals("###", send("PostGenerate", "JavaProj", other.getCanonicalPath(), contents));
		assertTrue(eventually(() -> Files.readString(other.toPath()).equals(contents)));
	}

	@Test
	public void preGenerateAnswersWithoutError() throws Exception {
		assertEquals("###", send("PreGenerate", "JavaProj"));
	}

	@Test
	public void executeRunsTheProjectsLaunchConfiguration() throws Exception {
		File executed = file("JavaProj/executed.txt");
		assertEquals("###", send("Execute", "JavaProj"));
		assertTrue(eventually(() -> executed.exists() && Files.readString(executed.toPath()).equals("Hello ran")));
	}

	@Test
	public void executeWithoutALaunchConfigurationAnswersNoConfig() throws Exception {
		assertEquals("<Result>NoConfig</Result>###", send("Execute", "JavaLib"));
	}
}
