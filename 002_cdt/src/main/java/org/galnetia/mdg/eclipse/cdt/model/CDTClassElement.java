/*
 * Holds one class or struct found in a C/C++ project: its dot-qualified name, the path of the file
 * that declares it, and a kind code. Instances come only from the static factories, which return
 * null for an empty name or path. Equality and hashing both use all three fields, so lists can
 * detect duplicates.
 */
package org.galnetia.mdg.eclipse.cdt.model;

import java.io.File;

import org.galnetia.mdg.eclipse.cdt.utils.CDTUtil;

public class CDTClassElement {

	public final static int TYPE_CLASS=1;
	public final static int TYPE_STRUCT=2;
	String className;
	String sourcePath;
	int type;

	private CDTClassElement(String name, String path, int type) {
		this.className = name;
		this.sourcePath = path;
		this.type=type;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String modelName) {
		this.className = modelName;
	}


	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}


	public int getType() {
		return type;
	}

	
	/**
	 * Returns null unless both name and path still have text after CDTUtil.safeString, so callers
	 * can get null back.
	 */
	static CDTClassElement createClassElement( String name, String path, int type ) {
		if (	 (CDTUtil.safeString(name).length()>0) && 
			     (CDTUtil.safeString(path).length()>0))
		{
			return new CDTClassElement(name, path, type);
		}
	return null;
	}

	
	/**
	 * With checkPath set and a non-empty path, this also returns null if no file exists at that
	 * path or File throws; an empty path falls through to the plain factory, which rejects it.
	 */
	static CDTClassElement createClassElement( String name, String path, int type, boolean checkPath ) {
		if (checkPath) {
			if (CDTUtil.safeString(path).length()>0) { 
				try {
				File f = new File(path);
				if (!f.exists()) return null;
				return createClassElement (name, path, type);
				} catch (Exception e) {
					return null; // file name on disk is not valid
				}
				
			}
		}
		return createClassElement (name, path, type);
	}
	@Override
	public int hashCode() 
	{		
		
		// Hashes the joined fields, so "a.B", "/x.h" and 1 give the hash of "a.B/x.h1", covering
		// the same fields equals compares.
		return new StringBuilder(String.valueOf(className)).append(sourcePath).append(type).toString().hashCode(); 
	}
	
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj!=null && obj instanceof CDTClassElement){
			CDTClassElement se = (CDTClassElement)obj;
			if (   (className.compareTo(se.getClassName())==0) && 
				   (sourcePath.compareTo(se.getSourcePath())==0) && 
				   type == se.getType() )
			{
				return true;
			}
		}
	return false;
	}

}
