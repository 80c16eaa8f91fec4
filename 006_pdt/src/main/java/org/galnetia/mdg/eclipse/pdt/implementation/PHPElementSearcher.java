/*
 * Finds a PHP class, or a method, property or constant of a named class, in the user model of an
 * Eclipse PDT project, and either returns the matching model element or opens it in an editor. A
 * static factory fixes the search kind and the names when the searcher is built, and both doSearch
 * and doSearchAndOpen check those inputs before dispatching to one lookup. Every member lookup
 * first finds the class by exact name and then scans that class's members in order. Exceptions
 * raised by the class lookup or by opening are caught and turned into null or false.
 */
package org.galnetia.mdg.eclipse.pdt.implementation;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.phpModel.parser.PHPProjectModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPWorkspaceModelManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassConstData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPCodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.ui.actions.OpenActionUtil;
import org.galnetia.mdg.eclipse.pdt.PdtProjectEngine;

@SuppressWarnings("restriction")
public class PHPElementSearcher
{
	/**
	 * The search kinds stored in searchType. Any other value fails validation, so both entry
	 * points then return null or false.
	 */
	private final static int SEARCH_TYPE_CLASS = 1;
	private final static int SEARCH_TYPE_FUNCTION = 2;
	private final static int SEARCH_TYPE_VARIABLE = 3;
	private final static int SEARCH_TYPE_CONST = 4;

	private IProject phpProject;
	private int searchType;
	private String className;
	private String functionName;
	private String variableName;
	/**
	 * Expected parameter type names, in declaration order. A parameter without a class type is
	 * matched by the string "var".
	 */
	private String[] funParams;

	/**
	 * This constructor is package-private, so code outside the package gets instances from the
	 * factories. The factories leave the name fields unused by their search kind as null.
	 */
	PHPElementSearcher(IProject project, int searchType, String className, String functionName, String variableName, String[] funParams)
	{
		this.phpProject = project;
		this.searchType = searchType;
		this.className = className;
		this.functionName = functionName;
		this.variableName = variableName;
		this.funParams = funParams;
	}

	public static PHPElementSearcher createClassSearcher(IProject project, String key)
	{
		return new PHPElementSearcher(project, SEARCH_TYPE_CLASS, key, null, null, null);

	}

	public static PHPElementSearcher createFunctionSearcher(IProject project, String className, String functionName, String[] params)
	{
		return new PHPElementSearcher(project, SEARCH_TYPE_FUNCTION, className, functionName, null, params);
	}

	public static PHPElementSearcher createVariableSearcher(IProject project, String className, String variableName)
	{
		return new PHPElementSearcher(project, SEARCH_TYPE_VARIABLE, className, null, variableName, null);
	}

	/**
	 * A constant's name is stored in variableName, so validation treats constants exactly like
	 * properties.
	 */
	public static PHPElementSearcher createConstSearcher(IProject project, String className, String constName)
	{
		return new PHPElementSearcher(project, SEARCH_TYPE_CONST, className, null, constName, null);
	}

	/**
	 * Only PHPCodeData elements are opened. A null element, any other CodeData kind, or an
	 * exception from the open call all give false.
	 */
	private static boolean openInEditor(CodeData cdata)
	{
		try
		{
			if (cdata == null || !(cdata instanceof PHPCodeData)) return false;
			OpenActionUtil.open(cdata, true);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * False covers failed validation, no match and a failed open alike, so a caller cannot tell
	 * these cases apart.
	 */
	public boolean doSearchAndOpen()
	{
		if (!validateInput()) return false;

		if (searchType == SEARCH_TYPE_CLASS)
		{
			return openInEditor(searchClass());
		}
		else if (searchType == SEARCH_TYPE_VARIABLE)
		{
			return openInEditor(searchVariable());
		}
		else if (searchType == SEARCH_TYPE_CONST)
		{
			return openInEditor(searchConst());
		}
		else if (searchType == SEARCH_TYPE_FUNCTION)
		{
			return openInEditor(searchFunction());
		}

		return false;
	}

	public CodeData doSearch()
	{
		if (!validateInput()) return null;
		if (searchType == SEARCH_TYPE_CLASS)
		{
			return searchClass();
		}
		else if (searchType == SEARCH_TYPE_FUNCTION)
		{
			return searchFunction();
		}
		else if (searchType == SEARCH_TYPE_VARIABLE)
		{
			return searchVariable();
		}
		else if (searchType == SEARCH_TYPE_CONST)
		{
			return searchConst();
		}

		return null;
	}

	/**
	 * The project must exist, be accessible and be a PDT project before the names are checked. A
	 * function search also needs a non-null funParams, though that array may be empty.
	 */
	private boolean validateInput()
	{
		// Basic Validation
		if (phpProject == null || !phpProject.isAccessible() || !PdtProjectEngine.isPDTProject(phpProject))
		{
			return false;
		}

		if (searchType == SEARCH_TYPE_CLASS)
		{
			return isNotNullOrBlank(className);
		}
		else if (searchType == SEARCH_TYPE_FUNCTION)
		{
			if (isNotNullOrBlank(className) && isNotNullOrBlank(functionName) && funParams != null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else if (searchType == SEARCH_TYPE_VARIABLE || searchType == SEARCH_TYPE_CONST)
		{
			if (isNotNullOrBlank(className) && isNotNullOrBlank(variableName))
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		return false;
	}

	private boolean isNotNullOrBlank(String str)
	{
		// Only null and the empty string count as blank. A string of spaces passes.
		if (str != null && !str.equalsIgnoreCase("")) return true;
		return false;
	}

	private CodeData searchClass()
	{
		try
		{
			PHPProjectModel model = PHPWorkspaceModelManager.getInstance().getModelForProject(phpProject, true);
			CodeData[] cData = model.getPHPUserModel().getClasses();

			CodeData result = null;
			for (int i = 0; i < cData.length; i++)
			{
				// Names are compared exactly and case-sensitively. The first class with a matching
				// name is returned, so later classes with the same name are never reached.
				if (cData[i].getName().compareTo(className) == 0)
				{
					result = cData[i];
				}

				if (result != null)
				{
					return result;
				}
			}

			return result;

		}
		catch (Exception e)
		{
			return null;
		}

	}

	private CodeData searchConst()
	{
		CodeData foundClass = searchClass();
		if (foundClass != null && foundClass instanceof PHPClassData)
		{
			PHPClassData classData = (PHPClassData) foundClass;
			PHPClassConstData[] varDatas = classData.getConsts();
			// A class with no constants yields null without scanning.
			if (varDatas == null || varDatas.length <= 0) return null;

			for (int i = 0; i < varDatas.length; i++)
			{
				if (varDatas[i].getName().compareTo(variableName) == 0)
				{
					return varDatas[i];
				}
			}

			return null;
		}

		return null;
	}

	private CodeData searchVariable()
	{
		CodeData foundClass = searchClass();
		if (foundClass != null && foundClass instanceof PHPClassData)
		{
			PHPClassData classData = (PHPClassData) foundClass;
			PHPClassVarData[] varDatas = classData.getVars();
			// A class with no properties yields null without scanning.
			if (varDatas == null || varDatas.length <= 0) return null;

			for (int i = 0; i < varDatas.length; i++)
			{
				if (varDatas[i].getName().compareTo(variableName) == 0)
				{
					return varDatas[i];
				}
			}

			return null;
		}

		return null;
	}

	private CodeData searchFunction()
	{
		CodeData foundClass = searchClass();
		if (foundClass != null && foundClass instanceof PHPClassData)
		{
			PHPClassData classData = (PHPClassData) foundClass;
			PHPFunctionData[] fDatas = classData.getFunctions();
			if (fDatas == null || fDatas.length == 0) return null;

			for (int i = 0; i < fDatas.length; i++)
			{
				// The loop keeps going after a name match whose parameters differ, so a later
				// function with the same name can still match.
				if (fDatas[i].getName().compareTo(functionName) == 0)
				{
					// Need to find the parameters compare:
					PHPFunctionData.PHPFunctionParameter[] params = fDatas[i].getParameters();
					// Both the arity and each type must match. If getParameters returns null, this
					// function never matches, even when funParams is empty.
					if (funParams != null && params != null && funParams.length == params.length)
					{
						boolean found = true;
						for (int n = 0; n < params.length; n++)
						{
							// For example, foo(Bar $b, $x) matches {"Bar","var"}. The array
							// {"Bar"} fails on length, and {"var","var"} fails at index 0.
							String singleParam = params[n].getClassType() != null ? params[n].getClassType() : "var";
							if (funParams[n].compareTo(singleParam) != 0)
							{
								found = false;
								break;
							}
						}

						if (found)
						{
							return fDatas[i];
						}
					}

				}
			}

			return null;
		}

		return null;
	}
}
