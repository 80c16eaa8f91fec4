/*
 * Selects class, struct and union elements from one or more translation units. It can require an
 * exact dot-qualified name such as a.B, and it can also admit types nested directly in another
 * class, struct or union.
 */
package org.galnetia.mdg.eclipse.cdt.model.searcher;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.galnetia.mdg.eclipse.cdt.model.ModelUtil;
import org.galnetia.mdg.eclipse.cdt.utils.CDTUtil;

/**
 * Searches for classes, structs and unions, optionally by qualified name.
 */
public class ClassSearcher extends AbstractCElementSearcher {
	private String searchName;
	//true if inner class should be added to list
	private boolean includeInnerClass;
	
	public ClassSearcher( ITranslationUnit unit, String searchName, boolean includeInner ) {
		super( new ICElement[] { unit } );
		this.searchName = searchName;
		this.includeInnerClass= includeInner;
	}
	
	public ClassSearcher( ITranslationUnit[] units, String searchName, boolean includeInner ) {
		super( units );
		this.searchName = searchName;
		this.includeInnerClass= includeInner;
	}
	
	protected boolean validateName( ICElement element ) {
		
		if ( element != null )
		{
			// An empty or null search name accepts every element; otherwise the name from
			// ModelUtil.getElementQualifiedName, with its leading dot removed, must match exactly.
			if ((	CDTUtil.safeString(searchName).length()>0))
			{
				String classFullName = ModelUtil.getElementQualifiedName(element); 
				if (searchName.compareTo(classFullName) ==0)
				{
					return true;
				} else 
					return false;
			} else {
				return true; 
			}
		}
		return false;
	}
	
	protected boolean validateType( ICElement element ) {
		if (element!=null) {
			int ty = element.getElementType();
			boolean isInnerClass= false; //parent is class, struct or union
			// An element counts as nested only when its direct parent is a class, struct or union,
			// so a type inside a namespace is still top-level.
			if ((element.getParent().getElementType() == ICElement.C_CLASS) ||
				(element.getParent().getElementType() == ICElement.C_STRUCT) ||
				(element.getParent().getElementType() == ICElement.C_UNION)
				) 
			{
				isInnerClass = true;
			}
			if ((isInnerClass) && (!this.includeInnerClass) ) return false;
			
			if (			ty == ICElement.C_CLASS ||
							ty == ICElement.C_STRUCT ||
							ty == ICElement.C_UNION
			) {
				return true;
			}			
		}
		return false;
	}
}
