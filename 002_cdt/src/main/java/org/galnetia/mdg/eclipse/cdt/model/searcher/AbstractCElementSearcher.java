/*
 * Walks the C model below each scope element and collects, in visit order, every element that
 * passes both the subclass's type test and its name test. doSearch appends to the same list each
 * time it runs, and getResult copies that list into a new array.
 */
package org.galnetia.mdg.eclipse.cdt.model.searcher;

import java.util.ArrayList;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICElementVisitor;
import org.eclipse.core.runtime.CoreException;

/*
  Base class for definition searchers.
 */
public abstract  class AbstractCElementSearcher implements ICElementSearcher {
	protected  ICElement [] scope;
	protected  ArrayList<ICElement> result;
	
	public AbstractCElementSearcher( ICElement[] aScope) {
		scope = aScope;
		result = new ArrayList<ICElement>();
	}
	
	public ICElement[] getResult(){
		try{
			if (result.size() > 0) {
				ICElement[] foundElements= new ICElement[result.size()];
				result.toArray(foundElements);
				return foundElements;
			}
			return new ICElement[0];
		}catch (Exception e) {
			return new ICElement[0];
		}
	}
	
	
	protected boolean canDoSearch(){
		if ((scope != null) &&
			(scope.length > 0)) {
				return true;
			}
		return false;
	}
	protected abstract boolean validateType( ICElement element ); 
	protected abstract boolean validateName( ICElement element );
	
	

	public void doSearch(){

		if (canDoSearch()) {
			for (int i = 0; i < scope.length; i++) {
				try {
					// The visitor always returns true, so children are visited too; an exception
					// stops only the walk of this scope element.
					scope[i].accept( new ICElementVisitor(){
					public boolean visit( ICElement element ) throws CoreException {
						if (validateType(element)){
							if (validateName(element)){
								result.add( element );
							}
						}
							
							return true;
						};
					});
				} catch (Exception e) {
				
				}
			}
		}
	}
}
