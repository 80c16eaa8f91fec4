/*
 * Holds a command's result text and error text as a mutable pair; the no-argument constructor
 * starts both as empty strings.
 */
package org.galnetia.mdg.eclipse.engine;

public class EngineActionResult {
	private String actionResult;
	private String errMsg;
	
	public EngineActionResult(String actionResult, String errMsg){
		this.actionResult=actionResult;
		this.errMsg=errMsg;
	}
	
	public EngineActionResult(){
		this("", "");
	}
	
	public String getActionResult() {
		return actionResult;
	}
	public void setActionResult(String actionResult) {
		this.actionResult = actionResult;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	
}
