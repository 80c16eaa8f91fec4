/*
 * Static helpers for Eclipse CDT projects: they turn null text into an empty string, check C and
 * C++ natures on existing projects, look up the CDT model project, run full builds, save every
 * header and source unit through the text file buffer manager, and split a parameter-list string.
 * getCProject and buildCProject act only when the project has the C++ nature, and saveCProject
 * goes through getCProject, so projects with only the C nature are neither built nor saved.
 * Failures inside the build, save and parse helpers are caught and discarded, so callers get no
 * error signal.
 */
package org.galnetia.mdg.eclipse.cdt.utils;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.internal.core.model.CModel;
import org.eclipse.cdt.internal.core.model.CProject;
import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.IFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.Path;
import org.galnetia.mdg.eclipse.cdt.model.searcher.TranslationUnitSearcher;

/**
 * Our cdt utils.
 */
public class CDTUtil {

    public static String safeString(String text) {
        if (text == null) {
            return "";
        } else {
            return text;
        }
    }

    public static boolean isCProject(IProject project) {
        if (project != null && project.exists()) {
            return CProject.hasCNature(project);
        } else {
            return false;
        }
    }

    public static boolean isCPPProject(IProject project) {
        if (project != null && project.exists()) {
            return CProject.hasCCNature(project);
        } else {
            return false;
        }
    }

    /**
     * Returns null when the project is missing or lacks the C++ nature; a new CModel is created on
     * each call to find the project.
     */
    public static ICProject getCProject(IProject project) {
        if (isCPPProject(project)) {
            CModel cmodel = new CModel();
            return cmodel.findCProject(project);
        }
        return null;
    }

    public static void buildCProject(IProject project) {
        if (isCPPProject(project)) {
            try {
                // FULL_BUILD rebuilds from scratch rather than incrementally; null means no
                // progress monitor.
                project.build(IncrementalProjectBuilder.FULL_BUILD, null);
            } catch (Exception e) {

            }
        }
    }

    public static void saveCProject(IProject project) {
        ICProject cproject = getCProject(project);
        if (cproject != null) {
            try {
                // Header and source units are both saved
                TranslationUnitSearcher tus = new TranslationUnitSearcher(cproject, TranslationUnitSearcher.UNIT_HEADER | TranslationUnitSearcher.UNIT_SOURCE);
                tus.doSearch();
                ITranslationUnit[] units = tus.getFoundUnits();
                for (int i = 0; i < units.length; i++) {
                    // The file system location in OS form is used because saveFile looks up the
                    // buffer by that path.
                    saveFile(units[i].getResource().getLocation().toOSString());
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Commits the text buffer for the path to disk; if no buffer is connected yet, one is
     * connected only for this save and disconnected again in the finally block.
     */
    private static void saveFile(String filepath) {
        try {
            Path path = new Path(filepath);

            ITextFileBufferManager textManager = FileBuffers.getTextFileBufferManager();

            if (textManager == null) {
                return;
            }

            IFileBuffer buffer = textManager.getFileBuffer(path);

            boolean createNewBufferConnection = false;
            if (buffer == null) {
                textManager.connect(path, null);
                buffer = textManager.getFileBuffer(path);
                createNewBufferConnection = true;
            }
            try {

                // check whether the buffer can be committed
                if (buffer != null && buffer.isCommitable()) {
                    // force; null is passed while no progress monitor is used
                    buffer.commit(null, true);
                }

            } catch (Exception e) {
            } finally {
                // Disconnects only a connection made here, so a buffer already open elsewhere,
                // such as in an editor, keeps its connection.
                if (createNewBufferConnection) {
                    textManager.disconnect(path, null);
                    buffer = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Spaces are removed everywhere, not only at the ends: "( int a, char* b )" becomes
     * "(inta,char*b)", loses its parentheses and splits into "inta" and "char*b".
     */
    public static String[] paramsStrToAry(String params) {
        if (safeString(params).length() == 0) {
            return new String[0];
        }
        try {
            String strWithoutSpace = params.replace(" ", "");
            // Without this check, "()" would be stripped to an empty string, which split turns
            // into one empty element instead of an empty array.
            if (strWithoutSpace.compareTo("()") == 0) {
                return new String[0];
            }

            if (strWithoutSpace.startsWith("(")) {
                strWithoutSpace = strWithoutSpace.substring(1);
            }

            if (strWithoutSpace.endsWith(")")) {
                strWithoutSpace = strWithoutSpace.substring(0, strWithoutSpace.length() - 1);
            }

            String[] result = strWithoutSpace.split(",");
            if (result == null) {
                result = new String[0];
            }
            return result;
        } catch (Exception e) {

        }
        return new String[0];
    }
}
