/*
 * Checks the C/C++ engine's answers to GetWorkspaceDetails, GetCurrentModel, PostGenerate and
 * BuildProject, each sent through ModellingTool.send. The first send starts Eclipse once on the
 * copied workspace, so all these tests share one running instance and one set of files. Every
 * reply ends with the "###" terminator.
 */
package org.galnetia.mdg.eclipse.test;

import static org.galnetia.mdg.eclipse.test.ModellingTool.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class CdtTest {

	@Test
	public void workspaceDetailsListTheCppProjectWithItsPathAndLanguage() throws Exception {
		// The Path is the project folder itself. The C++ language comes with the project's C++
		// nature.
		assertTrue(send("GetWorkspaceDetails").contains("<Project Name=\"CppProj\"><Path>" + file("CppProj").getCanonicalPath() + "</Path><Language>C++</Language></Project>"));
	}

	@Test
	public void aProjectWithoutTheCppNatureIsC() throws Exception {
		// CProj lacks the C++ nature, so its language falls back to C.
		assertTrue(send("GetWorkspaceDetails").contains("<Project Name=\"CProj\"><Path>" + file("CProj").getCanonicalPath() + "</Path><Language>C</Language></Project>"));
	}

	@Test
	public void currentModelHoldsTheTopLevelTypesOfTheHeaders() throws Exception {
		String model = send("GetCurrentModel", "CppProj");
		// App is the first entry and comes before the geo namespace. Each type element holds a
		// GenFile naming the header that defines it.
		assertTrue(model, model.startsWith("<CodeModel><Class Name=\"App\">" + genFile("CppProj/app.hpp") + "</Class><Namespace Name=\"geo\">"));
		assertTrue(model, model.contains("<Class Name=\"Shape\">" + genFile("CppProj/geo/shapes.h") + "</Class>"));
		// The model closes on a namespace, so geo is the last top-level entry.
		assertTrue(model, model.endsWith("</Namespace></CodeModel>###"));
	}

	@Test
	public void namespacesNestButNestedClassesStayOut() throws Exception {
		String model = send("GetCurrentModel", "CppProj");
		// detail sits inside geo, and Helper inside detail. Inner, a class nested in a class,
		// never appears.
		assertTrue(model, model.contains("<Namespace Name=\"geo\"><Namespace Name=\"detail\"><Class Name=\"Helper\">" + genFile("CppProj/geo/shapes.h") + "</Class></Namespace>"));
		assertFalse(model, model.contains("Inner"));
	}

	@Test
	public void aClassThatTwoHeadersDefineIsListedOnce() throws Exception {
		String model = send("GetCurrentModel", "CppProj");
		// Splitting on the App tag gives two pieces for one occurrence and three for two, so 2
		// proves App is listed exactly once.
		assertEquals(model, 2, model.split("<Class Name=\"App\">").length);
	}

	@Test
	public void aProjectWithoutClassesHasAnEmptyModel() throws Exception {
		// With no types, the model collapses to a self-closing CodeModel element.
		assertEquals("<CodeModel/>###", send("GetCurrentModel", "CppEmpty"));
	}

	@Test
	public void aStructIsTaggedStruct() throws Exception {
		String model = send("GetCurrentModel", "CppProj");
		assertTrue(model, model.contains("<Struct Name=\"Point\">" + genFile("CppProj/geo/shapes.h") + "</Struct>"));
	}

	@Test
	public void classesOfSourceFilesStayOut() throws Exception {
		String model = send("GetCurrentModel", "CppProj");
		// Local comes from a source file, and only headers feed the model.
		assertFalse(model, model.contains("Local"));
	}

	@Test
	public void postGenerateWritesTheSentContentsToTheFile() throws Exception {
		File generated = file("CppProj/generated.cpp");
		String contents = "#include \"app.hpp\"\n\nint generated() {\n\treturn 1;\n}\n";
		// The answer comes before the write, so the file is polled for its new contents.
		assertEquals("###", send("PostGenerate", "CppProj", generated.getCanonicalPath(), contents));
		assertTrue(eventually(() -> Files.readString(generated.toPath()).equals(contents)));
	}

	@Test
	public void buildProjectAnswersGccsErrorsAsProblems() throws Exception {
		String results = send("BuildProject", "CppProj");
		// Problem fields are separated by a newline and four spaces.
		assertTrue(results, results.contains("<Description>'undeclaredName' was not declared in this scope</Description>\n    <LineNo>4</LineNo>\n    <FilePath>"
				+ file("CppProj/broken.cpp").getCanonicalPath() + "</FilePath>"));
	}
}
