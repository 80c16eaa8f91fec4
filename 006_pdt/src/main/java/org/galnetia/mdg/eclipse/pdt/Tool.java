/*
 * Small string helpers: safeString maps null to "", and paramsStrToAry splits a bracketed
 * parameter list.
 */
package org.galnetia.mdg.eclipse.pdt;

public class Tool {
	
	public static String safeString(String str){
		if (str == null){
			return "";
		}
		return str ;
	}
	
	/**
	 * All spaces are removed, then one leading "(" and one trailing ")": "(a, b)" gives ["a",
	 * "b"], while null, "" or "()" give an empty array.
	 */
	public static String[] paramsStrToAry(String str){ 
		if (safeString(str).length() == 0){
			return new String[0];
		}
		try{
			String strWithoutSpace = str.replace(" ", "") ;
			if (strWithoutSpace.compareTo("()") == 0){
				return new String[0] ;
			}
			
			if (strWithoutSpace.startsWith("(")){
				strWithoutSpace  = strWithoutSpace.substring(1) ;
			}
			
			if (strWithoutSpace.endsWith(")")){
				strWithoutSpace = strWithoutSpace.substring(0, strWithoutSpace.length() - 1) ;
			}
			String[] result = strWithoutSpace.split(",");
			if (result == null){ 
				result = new String[0] ; 
			}
			
			return result;
		}catch(Exception e){
			return new String[0]; 
		}
	}
}
