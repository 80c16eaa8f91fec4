/*
 * Opens the source file of one problem marker and selects its text range; it runs on the UI thread
 * and keeps its outcome in result. The marker is looked up by its numeric ID among every problem
 * marker of the project, subtypes included, at any depth.
 */
package org.galnetia.mdg.eclipse.jdt.actions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;
import org.galnetia.mdg.eclipse.EclipseManager;
import org.galnetia.mdg.eclipse.Utils;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;
import org.galnetia.mdg.eclipse.jdt.Tools;

public class ShowProblemRunnable implements Runnable {

	private long m_ID;
	private EngineActionResult result;
	IProject eclipseProject;
	
	public ShowProblemRunnable(IProject eclipseProject, long id) {
		this.eclipseProject = eclipseProject;
		m_ID = id;
		result = new EngineActionResult();
	}
	
	public EngineActionResult getResult() {
		return result;
	}

	@Override
	public void run() {

		Utils.Log("ShowProblem: " + m_ID);

		try {
			// A null or non-Java project returns early and leaves the initial success result.
			if (this.eclipseProject == null) {
				Utils.Log("Project is null: "  + (this.eclipseProject == null));
				return;
			}

			if (!Tools.isJDTProject(this.eclipseProject)) {
				return;
			}
			
			IJavaProject javaProject = JavaCore.create(this.eclipseProject);
			
			IMarker[] Markers = javaProject.getResource().findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);

			IMarker Marker = null;

			// When no marker has this ID, Marker stays null: nothing is shown and the result stays
			// success.
			for (int i = 0; i < Markers.length; i++)
			{
				if (Markers[i].getId() == m_ID)
					Marker = Markers[i];
			}

			if (Marker != null) {
				EclipseManager.BringToForeground();

				Utils.Log("Open the editor");

				IResource r = Marker.getResource();
				// This cast needs the marker to sit on a file; if it sits on a folder or the
				// project, the cast throws and the error lands in result.
				IFile f = (IFile) r;
				IJavaElement u = JavaCore.createCompilationUnitFrom(f);

				IEditorPart ed = JavaUI.openInEditor(u);

				Utils.Log("Highlight the problem");

				ITextEditor te = (ITextEditor) ed;			

				Utils.Log("ed is null:" + (ed == null));			
				int CharStart = Integer.parseInt(Marker.getAttribute(IMarker.CHAR_START).toString());
				int CharEnd = Integer.parseInt(Marker.getAttribute(IMarker.CHAR_END).toString());
				// Markers store a start and an end, but the selection takes a start and a length.
				// For example, CHAR_START 120 and CHAR_END 135 select 15 characters from offset
				// 120.
				te.selectAndReveal(CharStart, CharEnd - CharStart);
			}

		} catch (Exception x) {
			result =  new EngineActionResult("", Utils.ErrMsg(x));
		}
	}
}
