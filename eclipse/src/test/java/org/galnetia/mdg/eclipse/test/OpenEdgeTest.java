/*
 * Checks the OpenEdge engine: workspace details, a package-nested model, View, PostGenerate
 * including its error and no-change cases, and problems reported from reading the sources. AblLib
 * is both a project in its own right and a PROPATH entry of AblProj, which lets the model's scope
 * be tested.
 */
package org.galnetia.mdg.eclipse.test;

import static org.galnetia.mdg.eclipse.test.ModellingTool.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The jobs for an OpenEdge ABL project (AblProj, whose PROPATH also holds the folder of AblLib). */
public class OpenEdgeTest {

	@Test
	public void workspaceDetailsListTheAblProjectAsOpenEdgeAbl() throws Exception {
		String details = send("GetWorkspaceDetails");
		String path = file("AblProj").getCanonicalPath();
		// The Path is the project folder, and the language is reported as "OpenEdge ABL".
		assertTrue(details, details.contains("<Project Name=\"AblProj\"><Path>" + path + "</Path><Language>OpenEdge ABL</Language></Project>"));
	}

	@Test
	public void currentModelNestsTheClassesUnderOneNamespacePerPackage() throws Exception {
		String model = send("GetCurrentModel", "AblProj");
		// The model opens directly with namespace acme, and Customer is its first class.
		assertTrue(model, model.startsWith("<CodeModel><Namespace Name=\"acme\"><Class Name=\"Customer\">" + genFile("AblProj/acme/Customer.cls") + "</Class>"));
		// Package acme.billing becomes a billing namespace holding Invoice.
		assertTrue(model, model.contains("<Namespace Name=\"billing\"><Class Name=\"Invoice\">" + genFile("AblProj/acme/billing/Invoice.cls") + "</Class></Namespace>"));
		// The first and last index of the acme tag are equal, so acme opens exactly once.
		assertEquals(model, model.indexOf("<Namespace Name=\"acme\">"), model.lastIndexOf("<Namespace Name=\"acme\">"));
		assertTrue(model, model.endsWith("</Namespace></CodeModel>###"));
	}

	@Test
	public void classesOfAPropathFolderOutsideTheProjectAreLeftOutOfTheModel() throws Exception {
		// Util is present in AblLib's own model.
		assertTrue(send("GetCurrentModel", "AblLib").contains("<Class Name=\"Util\">"));
		String model = send("GetCurrentModel", "AblProj");
		// Checking for the quoted "lib" rules out a lib namespace name as well as the class.
		assertFalse(model, model.contains("Util") || model.contains("\"lib\""));
	}

	@Test
	public void viewAnswersOkForAClassAndForAMemberOfIt() throws Exception {
		assertEquals("<xml>OK</xml>###", send("View", "AblProj", "@acme#Customer"));
		// The class is written in lowercase here yet still answers OK, so the class part of the id
		// is matched regardless of case.
		assertEquals("<xml>OK</xml>###", send("View", "AblProj", "@acme#customer%Save()"));
	}

	@Test
	public void preGenerateAnswersWithoutError() throws Exception {
		assertEquals("###", send("PreGenerate", "AblProj"));
	}

	@Test
	public void postGenerateWritesTheSentContentsToTheFile() throws Exception {
		File order = file("AblProj/acme/Order.cls");
		String contents = "CLASS acme.Order:\n\tDEFINE PUBLIC PROPERTY Id AS INTEGER NO-UNDO GET. SET.\nEND CLASS.\n";
		assertEquals("###", send("PostGenerate", "AblProj", order.getCanonicalPath(), contents));
		assertTrue(eventually(() -> Files.readString(order.toPath()).equals(contents)));
	}

	@Test
	public void postGenerateThatCannotWriteTheFileIsAnError() throws Exception {
		// The target path puts a file under Customer.cls, which is itself a file, so the write
		// cannot happen and the answer is an Error.
		assertTrue(send("PostGenerate", "AblProj", path("AblProj/acme/Customer.cls") + "/Extra.cls", "CLASS Extra:\nEND CLASS.\n").startsWith("<Error>"));
	}

	@Test
	public void postGenerateOfANewClassFileAddsTheClassToTheModel() throws Exception {
		File payment = file("AblProj/acme/Payment.cls");
		assertEquals("###", send("PostGenerate", "AblProj", payment.getCanonicalPath(), "CLASS acme.Payment:\nEND CLASS.\n"));
		// A newly written class file joins the model once the write has run.
		assertTrue(eventually(() -> send("GetCurrentModel", "AblProj").contains("<Class Name=\"Payment\">" + genFile("AblProj/acme/Payment.cls"))));
	}

	@Test
	public void postGenerateOfUnchangedContentsLeavesTheFileUntouched() throws Exception {
		File invoice = file("AblProj/acme/billing/Invoice.cls");
		long modified = invoice.lastModified();
		// Waiting more than a second means any rewrite would change the timestamp, even on a
		// filesystem that stores whole seconds.
		Thread.sleep(1100);
		assertEquals("###", send("PostGenerate", "AblProj", invoice.getCanonicalPath(), Files.readString(invoice.toPath())));
		// PreGenerate waits on the UI thread, so PostGenerate's write has run once it answers
		assertEquals("###", send("PreGenerate", "AblProj"));
		// An unchanged timestamp shows that identical contents were not written again.
		assertEquals(modified, invoice.lastModified());
	}

	@Test
	public void buildProjectAnswersTheReadersErrorsAsProblems() throws Exception {
		String results = send("BuildProject", "AblLib");
		// The reply is bracketed by BuildResults before the "###" terminator.
		assertTrue(results, results.startsWith("<BuildResults>") && results.endsWith("</BuildResults>###"));
		assertTrue(results, results.contains("<Description>CLASS lib.Broken has no END CLASS.</Description>\n    <LineNo>1</LineNo>\n    <FilePath>"
				+ file("AblLib/lib/Broken.cls").getCanonicalPath() + "</FilePath>"));
		assertTrue(results, results.contains("<Description>String is not closed.</Description>\n    <LineNo>3</LineNo>\n    <FilePath>"
				+ file("AblLib/lib/Quote.cls").getCanonicalPath() + "</FilePath>"));
		// There are exactly two problems, one per broken file.
		assertEquals(results, 2, results.split("<Problem>").length - 1);
	}

	@Test
	public void showProblemAnswersWithoutErrorForABuildProblem() throws Exception {
		String results = send("BuildProject", "AblLib");
		// This takes the first problem's id, skipping the four characters of "<ID>".
		String id = results.substring(results.indexOf("<ID>") + 4, results.indexOf("</ID>"));
		assertEquals("###", send("ShowProblem", "AblLib", id));
	}
}
