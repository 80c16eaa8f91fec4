/*
 * Collects the fields anywhere below one structure, keeping all of them when the short name is
 * empty or null and otherwise only those whose unqualified name matches exactly.
 */
package org.galnetia.mdg.eclipse.cdt.model.searcher;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IStructure;
import org.galnetia.mdg.eclipse.cdt.utils.CDTUtil;

/**
 * Searches for fields of a structure with given name.
 */
public class FieldSearcher extends AbstractCElementSearcher {
	private String fieldShortName;
	
	public FieldSearcher( IStructure structure, String fieldShortName ) {
		super( new IStructure[] { structure } );
		this.fieldShortName = fieldShortName;
	}
	
	protected boolean validateName(ICElement element) {
			if ( element != null )
			{
				if ( CDTUtil.safeString(fieldShortName).length() >0 )				
				{
					// Compares the bare element name, so a field of a nested type with the same
					// name also matches.
					if (element.getElementName().compareTo(fieldShortName)==0)
					{
						return true;
					}
				} else {
						return true;		
					} 
			} 
		return false;
	}
	
	protected boolean validateType( ICElement element ) {
		if ( element != null ) {
			if (element.getElementType() == ICElement.C_FIELD){
				return true;
			}
		}
		return false;
	}

}
