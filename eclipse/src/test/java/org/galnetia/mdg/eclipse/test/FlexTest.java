/*
 * Drives the ActionScript engine through every command and checks each reply's XML shape, paths
 * and problem details. Tests that wait for file writes poll with eventually, because the write
 * happens after the answer.
 */
package org.galnetia.mdg.eclipse.test;

import static org.galnetia.mdg.eclipse.test.ModellingTool.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The jobs for an ActionScript project (003_flex on the Flex Builder stand-in). AsProj links the
 * folder AsLib/src in as "shared"; its src/broken/Broken.as leaves a '(' and a '{' unclosed.
 */
public class FlexTest {

	@Test
	public void workspaceDetailsGiveTheSourceFolderAndActionScript() throws Exception {
		String details = send("GetWorkspaceDetails");
		// The Path is the source folder, not the project folder.
		assertTrue(details, details.contains("<Project Name=\"AsProj\"><Path>" + path("AsProj/src") + "</Path><Language>ActionScript</Language></Project>"));
	}

	@Test
	public void currentModelPutsClassesOfOnePackageInOneNamespace() throws Exception {
		String model = send("GetCurrentModel", "AsProj");
		assertTrue(model, model.startsWith("<CodeModel>") && model.endsWith("</CodeModel>###"));
		// Circle and Square share one namespace element, in that order.
		assertTrue(model, model.contains("<Namespace Name=\"shapes\"><Class Name=\"Circle\">" + genFile("AsProj/src/shapes/Circle.as")
				+ "</Class><Class Name=\"Square\">" + genFile("AsProj/src/shapes/Square.as") + "</Class></Namespace>"));
		// The first and last index of the shapes tag are equal, so that namespace opens exactly
		// once.
		assertEquals(model, model.indexOf("<Namespace Name=\"shapes\">"), model.lastIndexOf("<Namespace Name=\"shapes\">"));
	}

	@Test
	public void currentModelCountsOnlyAsFilesUnderTheProject() throws Exception {
		String model = send("GetCurrentModel", "AsProj");
		// Broken fails to build but is still listed as a class.
		assertTrue(model, model.contains("<Class Name=\"Broken\">"));
		assertFalse(model, model.contains("Util")); // AsLib/src/lib/Util.as, linked in as AsProj/shared
		assertFalse(model, model.contains("Triangle")); // AsProj/src/shapes/Notes.txt
		String lib = send("GetCurrentModel", "AsLib");
		// Util is listed in AsLib's own model.
		assertTrue(lib, lib.contains("<Namespace Name=\"lib\"><Class Name=\"Util\">" + genFile("AsLib/src/lib/Util.as") + "</Class></Namespace>"));
	}

	@Test
	public void viewAnswersOkForAFoundMember() throws Exception {
		// The id takes the form @package#Class%member(params). A found member answers OK wrapped
		// in xml.
		assertEquals("<xml>OK</xml>###", send("View", "AsProj", "@shapes#Circle%area()"));
	}

	@Test
	public void preGenerateAnswersWithoutErrorAndKeepsTheFiles() throws Exception {
		File square = file("AsProj/src/shapes/Square.as");
		String before = Files.readString(square.toPath());
		assertEquals("###", send("PreGenerate", "AsProj"));
		// PreGenerate must leave existing sources byte for byte unchanged.
		assertEquals(before, Files.readString(square.toPath()));
	}

	@Test
	public void postGenerateWritesTheSentContentsToTheFile() throws Exception {
		File made = file("AsProj/src/gen/Made.as");
		String contents = "package gen {\n\tpublic class Made {\n\t\tpublic var made:Boolean = true;\n\t}\n}\n";
		assertEquals("###", send("PostGenerate", "AsProj", made.getCanonicalPath(), contents));
		assertTrue(eventually(() -> Files.readString(made.toPath()).equals(contents)));
	}

	@Test
	public void buildProjectAnswersTheUnbalancedBracketsAsProblems() throws Exception {
		String results = send("BuildProject", "AsProj");
		String file = "<FilePath>" + path("AsProj/src/broken/Broken.as") + "</FilePath>";
		assertTrue(results, results.contains("<Description>Unbalanced '(': no ')' closes it</Description>\n    <LineNo>4</LineNo>\n    " + file));
		assertTrue(results, results.contains("<Description>Unbalanced '{': no '}' closes it</Description>\n    <LineNo>1</LineNo>\n    " + file));
		// The split count minus one is the number of Problem elements, so exactly two.
		assertEquals(results, 2, results.split("<Problem>").length - 1);
	}

	@Test
	public void showProblemAnswersWithoutError() throws Exception {
		String results = send("BuildProject", "AsProj");
		int id = results.indexOf("<ID>");
		assertTrue(results, id >= 0);
		// The offset of 4 skips past "<ID>". The id is the text up to the next "</ID>".
		assertEquals("###", send("ShowProblem", "AsProj", results.substring(id + 4, results.indexOf("</ID>", id))));
	}

	@Test
	public void executeLaunchesTheProjectsLaunchConfiguration() throws Exception {
		// Only the answer is checked. The launch itself leaves nothing to observe.
		assertEquals("###", send("Execute", "AsProj"));
	}

	@Test
	public void executeWithoutALaunchConfigurationAnswersNoConfig() throws Exception {
		// AsLib has no launch configuration, so the reply is NoConfig instead of "###".
		assertEquals("<Result>NoConfig</Result>###", send("Execute", "AsLib"));
	}
}
