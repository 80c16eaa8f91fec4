package org.galnetia.mdg.eclipse.test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * The modelling tool's side of the socket. The first call starts the assembled Eclipse once for the
 * whole test run, with the README's start command, on a workspace copied from src/test/workspace,
 * and waits until every project of it is listed by GetWorkspaceDetails.
 */
public class ModellingTool {

	private static Process m_Eclipse;
	private static File m_Workspace;

	public static synchronized File workspace() throws Exception {
		if (m_Eclipse == null)
			start();
		return m_Workspace;
	}

	private static void start() throws Exception {
		File target = new File("target");
		m_Workspace = new File(target, "test-workspace");
		deleteAll(m_Workspace.toPath());
		Path data = new File("src/test/workspace").toPath();
		try (Stream<Path> paths = Files.walk(data)) {
			for (Path p : (Iterable<Path>) paths::iterator)
				Files.copy(p, m_Workspace.toPath().resolve(data.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
		}
		m_Eclipse = new ProcessBuilder(System.getProperty("start.command", "../start.sh"), m_Workspace.getAbsolutePath())
				.redirectErrorStream(true).redirectOutput(new File(target, "eclipse-test.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			m_Eclipse.descendants().forEach(ProcessHandle::destroyForcibly);
			m_Eclipse.destroyForcibly();
		}));
		String[] projects = data.toFile().list();
		long end = System.currentTimeMillis() + 180000;
		while (true) {
			try {
				String details = send("GetWorkspaceDetails");
				boolean all = true;
				for (String name : projects)
					all &= details.contains("<Project Name=\"" + name + "\">");
				if (all)
					return;
			} catch (Exception e) {
				if (System.currentTimeMillis() > end)
					throw e;
			}
			if (System.currentTimeMillis() > end)
				throw new IllegalStateException("the workspace's projects were not listed in time");
			Thread.sleep(500);
		}
	}

	/** Sends one command, its fields split by \u0001 in one write, and answers the reply. */
	public static String send(String... fields) throws Exception {
		if (m_Eclipse == null)
			workspace();
		try (Socket socket = new Socket("127.0.0.1", 58341)) {
			socket.setSoTimeout(60000);
			OutputStream out = socket.getOutputStream();
			out.write(String.join("\u0001", fields).getBytes(StandardCharsets.UTF_8));
			out.flush();
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			in.transferTo(reply);
			return reply.toString(StandardCharsets.UTF_8);
		}
	}

	/** A file of the test workspace, by its path below it. */
	public static File file(String path) throws Exception {
		return new File(workspace(), path);
	}

	/** The absolute path of a file of the test workspace, as the answers give it. */
	public static String path(String path) throws Exception {
		return file(path).getCanonicalPath();
	}

	/** The GenFile element that GetCurrentModel gives a type of that file. */
	public static String genFile(String path) throws Exception {
		return "<GenFile>" + path(path) + "</GenFile>";
	}

	/** Waits up to 30 s for an effect that the UI thread brings about after the answer. */
	public static boolean eventually(java.util.concurrent.Callable<Boolean> check) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!check.call()) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(200);
		}
		return true;
	}

	private static void deleteAll(Path path) throws Exception {
		if (!Files.exists(path))
			return;
		try (Stream<Path> paths = Files.walk(path)) {
			paths.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}
}
