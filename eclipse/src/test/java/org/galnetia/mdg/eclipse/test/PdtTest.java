/*
 * Sends each command to the PHP engine and checks the XML it answers. Effects that follow the
 * answer, such as written files, model updates and launch output, are polled with eventually.
 */
package org.galnetia.mdg.eclipse.test;

import static org.galnetia.mdg.eclipse.test.ModellingTool.eventually;
import static org.galnetia.mdg.eclipse.test.ModellingTool.file;
import static org.galnetia.mdg.eclipse.test.ModellingTool.genFile;
import static org.galnetia.mdg.eclipse.test.ModellingTool.path;
import static org.galnetia.mdg.eclipse.test.ModellingTool.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The jobs of the PHP engine (006_pdt) on the PHP projects PhpProj and PhpLib. View and ShowProblem
 * answer once they have run on the UI thread; of PreGenerate the socket sees only its answer.
 */
public class PdtTest {

	@Test
	public void workspaceDetailsListThePhpProject() throws Exception {
		String reply = send("GetWorkspaceDetails");
		// The Path is the project folder.
		assertTrue(reply, reply.contains("<Project Name=\"PhpProj\"><Path>" + path("PhpProj") + "</Path><Language>PHP</Language></Project>"));
	}

	@Test
	public void currentModelHasAClassWithGenFilePerClass() throws Exception {
		String reply = send("GetCurrentModel", "PhpProj");
		// Both classes in shapes.php carry the same GenFile.
		String shapes = genFile("PhpProj/src/shapes.php");
		assertTrue(reply, reply.startsWith("<CodeModel>") && reply.endsWith("</CodeModel>###"));
		assertTrue(reply, reply.contains("<Class Name=\"Shape\">" + shapes + "</Class>"));
		assertTrue(reply, reply.contains("<Class Name=\"Circle\">" + shapes + "</Class>"));
		// A class in a file that is not PHP must stay out of the model.
		assertFalse("a class in a file that is not PHP", reply.contains("NotPhp"));
	}

	@Test
	public void viewAnswersOkForAFoundElement() throws Exception {
		// The ids cover a class, a method with its parameter types, and a $ field. None carries an
		// @ package part.
		for (String id : new String[] { "#Shape", "#Shape%run(var,Foo)", "#Shape$count" })
			assertEquals(id, "<xml>OK</xml>###", send("View", "PhpProj", id));
	}

	@Test
	public void preGenerateAnswersWithoutError() throws Exception {
		assertEquals("###", send("PreGenerate", "PhpProj"));
	}

	@Test
	public void postGenerateWritesTheFileAndItJoinsTheModel() throws Exception {
		String contents = "<?php\nclass Made\n{\n\tfunction make($what) { }\n}\n";
		assertEquals("###", send("PostGenerate", "PhpProj", path("PhpProj/src/gen/Made.php"), contents));
		// The file is polled until it exists and its UTF-8 contents equal what was sent.
		assertTrue(eventually(() -> file("PhpProj/src/gen/Made.php").isFile()
				&& contents.equals(new String(Files.readAllBytes(file("PhpProj/src/gen/Made.php").toPath()), StandardCharsets.UTF_8))));
		// The new class then appears in the model with its file's GenFile.
		assertTrue(eventually(() -> send("GetCurrentModel", "PhpProj").contains("<Class Name=\"Made\"><GenFile>" + path("PhpProj/src/gen/Made.php"))));
	}

	@Test
	public void postGenerateThatCannotWriteTheFileIsAnError() throws Exception {
		// A path below shapes.php, which is a file, cannot be written, so the answer is an Error.
		assertTrue(send("PostGenerate", "PhpProj", path("PhpProj/src/shapes.php") + "/x.php", "<?php\n").startsWith("<Error>"));
	}

	@Test
	public void buildProjectAnswersPhpsSyntaxError() throws Exception {
		String reply = send("BuildProject", "PhpProj");
		assertTrue(reply, reply.contains("<Description>syntax error, unexpected token \";\"</Description>\n    <LineNo>6</LineNo>\n    <FilePath>"
				+ path("PhpProj/src/broken.php") + "</FilePath>"));
	}

	@Test
	public void buildProjectOfValidFilesHasNoProblem() throws Exception {
		// With no problems, the reply holds only the BuildResults tags around a single newline.
		assertEquals("<BuildResults>\n</BuildResults>###", send("BuildProject", "PhpLib"));
	}

	@Test
	public void showProblemAnswersWithoutError() throws Exception {
		// This captures the digits of the first problem id in the build reply.
		Matcher id = Pattern.compile("<ID>(\\d+)</ID>").matcher(send("BuildProject", "PhpProj"));
		assertTrue(id.find());
		assertEquals("###", send("ShowProblem", "PhpProj", id.group(1)));
	}

	@Test
	public void executeRunsTheProjectsConfiguration() throws Exception {
		File executed = file("PhpProj/executed.txt");
		assertEquals("###", send("Execute", "PhpProj"));
		// The launch writes executed.txt in the project folder with a fixed text.
		assertTrue(eventually(() -> executed.exists() && Files.readString(executed.toPath()).equals("index ran, area 0")));
	}

	@Test
	public void executeWithoutAConfigurationOfTheProjectAnswersNoConfig() throws Exception {
		// PhpLib has no launch configuration of its own.
		assertEquals("<Result>NoConfig</Result>###", send("Execute", "PhpLib"));
	}
}
