/*
 * Checks answers that do not depend on one language: workspace details, RefreshWorkspace, a Java
 * build, BringToForeground and unknown commands. It also checks how the server reads commands from
 * the socket and how it handles dropped clients.
 */
package org.galnetia.mdg.eclipse.test;

import static org.galnetia.mdg.eclipse.test.ModellingTool.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;

public class CoreTest {

	@Test
	public void workspaceDetailsListTheJavaProjectWithItsSourceFolder() throws Exception {
		String details = send("GetWorkspaceDetails");
		String src = file("JavaProj/src").getCanonicalPath();
		assertTrue(details, details.contains("<Project Name=\"JavaProj\"><Path>" + src + "</Path><Language>Java</Language></Project>"));
		// All projects are wrapped in Solution inside an xml element.
		assertTrue(details.endsWith("</Solution></xml>###"));
	}

	@Test
	public void refreshWorkspaceTakesInAFileWrittenOutsideEclipse() throws Exception {
		File fresh = file("JavaLib/src/lib/Fresh.java");
		Files.writeString(fresh.toPath(), "package lib;\n\npublic class Fresh {\n}\n");
		// Fresh is on disk but not yet in the model until the workspace is refreshed.
		assertFalse(send("GetCurrentModel", "JavaLib").contains("\"Fresh\""));
		assertEquals("###", send("RefreshWorkspace"));
		assertTrue(eventually(() -> send("GetCurrentModel", "JavaLib").contains("<Class Name=\"Fresh\">")));
	}

	@Test
	public void buildProjectAnswersTheCompileErrorAsAProblem() throws Exception {
		String results = send("BuildProject", "JavaLib");
		assertTrue(results, results.startsWith("<BuildResults>"));
		assertTrue(results, results.contains("<Description>Type mismatch: cannot convert from String to int</Description>"));
		assertTrue(results, results.contains("<LineNo>4</LineNo>"));
		assertTrue(results, results.contains("<FilePath>" + file("JavaLib/src/lib/Broken.java").getCanonicalPath() + "</FilePath>"));
	}

	@Test
	public void bringToForegroundAnswersWithoutError() throws Exception {
		assertEquals("###", send("BringToForeground"));
	}

	@Test
	public void anUnknownCommandIsAnInvalidCommandError() throws Exception {
		// The first field names the command, and the error echoes that name back.
		assertEquals("<Error>Invalid Command: Frobnicate</Error>###", send("Frobnicate", "JavaProj"));
	}

	@Test(timeout = 30000)
	public void aCommandThatArrivesInTwoPartsIsReadWhole() throws Exception {
		// Only send starts Eclipse on its own, so this is called before connecting directly.
		workspace();
		// A raw socket on the same port as send lets the command be written in two parts.
		try (Socket socket = new Socket("127.0.0.1", 58341)) {
			OutputStream out = socket.getOutputStream();
			out.write("Frob".getBytes());
			out.flush();
			// The pause lets "Frob" arrive alone. The server must keep reading until it has the
			// whole command before answering.
			Thread.sleep(50);
			out.write("nicate".getBytes());
			assertEquals("<Error>Invalid Command: Frobnicate</Error>###", new String(socket.getInputStream().readAllBytes()));
		}
	}

	@Test(timeout = 30000)
	public void clientsThatCloseOrResetDoNotStopTheServer() throws Exception {
		workspace();
		// This client connects and closes without sending anything.
		new Socket("127.0.0.1", 58341).close();
		for (int i = 0; i < 3; i++) {
			Socket socket = new Socket("127.0.0.1", 58341);
			socket.getOutputStream().write("GetWorkspaceDetails".getBytes());
			// SO_LINGER with timeout 0 makes close send a TCP reset instead of a normal shutdown.
			socket.setSoLinger(true, 0);
			socket.close();
		}
		// The server still answers after the empty client and three reset clients.
		assertEquals("###", send("BringToForeground"));
	}
}
