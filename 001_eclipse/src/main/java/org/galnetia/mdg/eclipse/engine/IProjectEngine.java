/*
 * Declares how callers ask an engine to act on one Eclipse project: run, build, debug, pre- and
 * post-generate, show an element or problem, or report its model, language or source path. The
 * command is a string constant passed to RunCommand, and support tells whether the engine has
 * context for that project.
 */
package org.galnetia.mdg.eclipse.engine;

import org.eclipse.core.resources.IProject;

public interface IProjectEngine {
	/**
	 * Interface fields are implicitly public static final; these strings are the values expected
	 * as commandText.
	 */
	public String COMMAND_RUN_PROJECT = "RUN_PROJECT";
	public String COMMAND_BUILD_PROJECT = "BUILD_PROJECT";
	public String COMMAND_DEBUG_PROJECT = "DEBUG_PROJECT";

	public String COMMAND_PRE_GENERATE = "PRE_GENERATE";
	public String COMMAND_POST_GENERATE = "POST_GENERATE";

	public String COMMAND_SHOW_ELEMENT = "SHOW_ELEMENT";
	public String COMMAND_SHOW_PROBLEM = "SHOW_PROBLEM";

	public String COMMAND_GET_PROJECT_MODEL = "GET_PROJECT_MODEL";
	public String COMMAND_GET_PROJECT_LANGUAGE = "GET_PROJECT_LANGUAGE";
	public String COMMAND_GET_PROJECT_SOURCE_PATH = "GET_PROJECT_SOURCE_PATH";

	/**
	 * commandText is one value of IProjectEngine.COMMAND_*, defined above.
	 */
	public EngineActionResult RunCommand(String commandText, IProject commandContextProject);
	/**
	 * The overloads add an argument as text, as text plus a version string, or as a number; each
	 * returns result and error text in an EngineActionResult.
	 */
	public EngineActionResult RunCommand(String commandText, IProject commandContextProject, String commandArgumentText);

	public EngineActionResult RunCommand(String commandText, IProject commandContextProject, String commandArgumentText, String commandContextVersion);
	public EngineActionResult RunCommand(String commandText, IProject commandContextProject, long commandArgumentValue);

	/**
	 * Returns TRUE if there is context for this engine on given IProject,
	 * FALSE otherwise.
	 * */
	public boolean support(IProject commandContextProject);
}
