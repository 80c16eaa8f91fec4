/*
 * Finds methods below one structure whose short name equals the given name and whose parameter
 * types, after normalizing, equal the given list in order and count. An empty name matches
 * nothing.
 */
package org.galnetia.mdg.eclipse.cdt.model.searcher;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IMethodDeclaration;
import org.eclipse.cdt.core.model.IStructure;
import org.galnetia.mdg.eclipse.cdt.utils.CDTUtil;

/**
 * Searches for class member methods with given name and parameters.
 */
public class FunctionSearcher extends AbstractCElementSearcher {
	private String functionShortName;
	private String parameters[];
	
	public FunctionSearcher( IStructure structure, String functionShortName, String[] parameters ) {
		super( new IStructure[] { structure } );
		this.functionShortName = functionShortName;
		this.parameters = parameters;
	}

	
	@Override
	protected boolean validateName(ICElement element) 
	{
		try{
				if ( element == null ) {
					return false;
				}
				
				// check ProtoType name
				if ( CDTUtil.safeString(functionShortName).length() == 0) {
					return false;
				}
				
				
				if (element.getElementName().compareTo(functionShortName) == 0 && element instanceof IMethodDeclaration) 
				{
							IMethodDeclaration md = (IMethodDeclaration)element;
							
							String [] params = md.getParameterTypes();
							// The counts must match first, so a method with fewer or more
							// parameters is rejected even if its first types agree.
							if (parameters.length == params.length) 
							{
								boolean result = true;
								for (int i=0; i < parameters.length;i++ )
								{
									// compare without leading const, default value and spaces
									String cdtparams = CDTUtil.safeString(params[i]);
									// For example, "const std::string & " loses the leading "const
									// " and then its spaces, giving "std::string&"; text from an
									// "=" after the first character onward is cut off, so the
									// given types must already be in this spaceless form.
									try {
										if (cdtparams.startsWith("const ")) cdtparams = cdtparams.substring("const ".length());
										if (cdtparams.indexOf("=") > 0 ) cdtparams = cdtparams.substring(0,cdtparams.indexOf("=") );
										cdtparams=cdtparams.replace(" ", "");
									} catch (Exception e) {}
									
									
									if (parameters[i].compareTo(CDTUtil.safeString(cdtparams)) != 0) {
										result = false;
										break;
									}
								}
								return result;
							} 							 
				
				}
			
			return false;
			}
			catch(Exception e){
				// Any exception, such as one from a null parameter list, counts as no match.
				return false;
			}
	}

	@Override
	protected boolean validateType(ICElement element) {
		if ( element != null ) {
			// A method with its body inside the class is a C_METHOD, one without a C_METHOD_DECLARATION
			if (element.getElementType() == ICElement.C_METHOD_DECLARATION || element.getElementType() == ICElement.C_METHOD){
				return true;
			}
		}
	return false;
	}

}
