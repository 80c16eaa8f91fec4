package org.galnetia.mdg.eclipse.cdt.model.searcher;

import org.eclipse.cdt.core.model.ICElement;

/**
 * The interface defines the behavior of an element searcher.
 */
public interface ICElementSearcher {
	/**
	 * Returns the result of CElement search.
	 */
	ICElement[] getResult();
	
	/**
	 * Implements search for the specific part of element
	 */
	void doSearch(); 
}
