/*
 * Callback that receives an array of elements to act on.
 */
package org.galnetia.mdg.eclipse.cdt.model.searcher;

public interface IElementAction {

	
	
	void dealWithElements(Object Elements [] );
	
}
