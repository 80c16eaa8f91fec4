// Stand-in for PDT 1.x: the classes read from the PHP files of a project.
package org.eclipse.php.internal.core.phpModel.parser;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.php.internal.core.phpModel.PHPModelUtil;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.util.FileUtils;
import org.galnetia.stubs.pdt.PhpReader;

public class PHPUserModel {

	private final IProject project;

	PHPUserModel(IProject project) {
		this.project = project;
	}

	/** One PHPClassData per class of the project's PHP files, in the order they were read. */
	public CodeData[] getClasses() throws CoreException {
		final List<PHPClassData> classes = new ArrayList<PHPClassData>();
		project.accept(resource -> {
			if (resource.getType() == IResource.FILE && PHPModelUtil.hasPhpExtention((IFile) resource)) {
				try {
					String text = FileUtils.getContents(resource.getLocation().toFile());
					classes.addAll(new PhpReader(text, resource.getFullPath().toString()).classes);
				} catch (java.io.IOException e) {
					// An unreadable file adds no classes.
				}
			}
			return true;
		});
		return classes.toArray(new CodeData[0]);
	}
}
