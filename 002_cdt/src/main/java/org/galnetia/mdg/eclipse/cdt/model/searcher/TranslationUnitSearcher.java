/*
 * Collects every translation unit of a CDT project that is a header or a source file, as chosen by
 * a bit mask, with no name filter.
 */
package org.galnetia.mdg.eclipse.cdt.model.searcher;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.ITranslationUnit;

/**
 * Searcher for all translation units of specified type , i.e. searching for header files
 */
public class TranslationUnitSearcher extends AbstractCElementSearcher {

	/**
	 * The flags are bits, so UNIT_HEADER | UNIT_SOURCE (0x0C) selects both kinds.
	 */
	public static final int UNIT_HEADER   = 0x04;
	public static final int UNIT_SOURCE   = 0x08;
	private int unitType;
	
	public TranslationUnitSearcher(  ICProject project, int unitType  ) {
		super( new ICProject[] {project} );
		this.unitType = unitType;
	}
		
	
	@Override
	protected boolean validateType(ICElement element) {
		if ((element != null) && 
			(element.getElementType() == ICElement.C_UNIT)) 
		{
			ITranslationUnit cUnit = (ITranslationUnit)element;
			 if (cUnit.isHeaderUnit() && (unitType&UNIT_HEADER)!=0 ) return true;
			 if (cUnit.isSourceUnit() && (unitType&UNIT_SOURCE)!=0 ) return true;
		}
	return false;
	}
		
	
	@Override
	protected boolean validateName(ICElement element) {
		return true;
	}
	
	public ITranslationUnit[] getFoundUnits()
	{
		if (getResult().length >0)
		{
			// getResult builds a new array on each call; every stored element already passed the
			// ITranslationUnit cast in validateType, so arraycopy can store it in the narrower
			// array.
			ITranslationUnit [] result = new ITranslationUnit[getResult().length];
			System.arraycopy(getResult(), 0,result , 0, getResult().length);
			return result;
		} 
		return new ITranslationUnit [0];
	}
}
