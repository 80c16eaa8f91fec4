package org.galnetia.mdg.eclipse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;
import org.galnetia.mdg.eclipse.engine.EngineActionResult;
import org.galnetia.mdg.eclipse.engine.IProjectEngine;

public class CommandProcessor implements IStartup {

	public void earlyStartup() {
		
	}
	public CommandProcessor(){
		Utils.m_EnableLogging = false;
		Utils.Log("Starting Socket Thread");
		EclipseManager.getManager().startup();
		SocketThread s = new SocketThread();
		s.start();
	}
	
	
	 public class SocketThread extends Thread{
		 public String m_Error = "";
		
	   	  public void run()
		      {
		   		 ServerSocket ServerSock  = null;
	   		  	 try
		   		  {
		   		  //Listening socket (local machine only)
			   	  ServerSock = new ServerSocket(58341, 50, InetAddress.getByName(null));
		   		  
		   		  //Infinite Loop, Keep Listen for Next Connection
		   		  while(true)
		   		   {
			   		   Socket ComSocket = null;
			   		   String cmd = "";
			   		   try
			   		   {
			   		   ComSocket = ServerSock.accept();
			   		   
			   		   Utils.m_bIsBusy = true;
			   		   
			   		   InputStream Input = null;	
			   		   OutputStream Output = null;
	
			   		   Input = ComSocket.getInputStream();
			   		   Output = ComSocket.getOutputStream();
			   		   
				   	   try
				   	   {
				       
				        //Input
				   	    // The command ends when the client closes or sends nothing more for a while
				   	    ComSocket.setSoTimeout(5000);
				   	    int ch = Input.read();
				   	    ComSocket.setSoTimeout(200);
				   	    
				   	    ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
				   	    try {
				   	    	while (ch != -1) {
				   	    		bytestream.write(ch);
				   	    		ch = Input.read();
				   	    	}
				   	    } catch (SocketTimeoutException e) {}
				   	    byte[] bytes = bytestream.toByteArray();
						Utils.Log("Bytes Recieved (" + bytes.length + ")");
						cmd = new String(bytes, "UTF-8");
				   	    String result = ProcessCommand(cmd);
				   	    
				   	     
				         //Output
				   	     Output.write(result.getBytes("UTF-8"));
						 Utils.Log("Bytes Sent (" + result.getBytes("UTF-8").length + ")");
				   	     Output.flush(); 
				         sleep(100);
				   	    }
				        finally{
				        if (Output != null) Output.close();
				        if (Input != null) Input.close();
				         }
			   		   }
			   		   catch(Exception e)
			   		   {
			   			   // An error on one connection ends only that connection
			   			   if (ComSocket == null) throw e;
			   			   Platform.getLog(getClass()).error(Utils.ErrMsg(e), e);
			   		   }
			   		   finally
			   		   {
			   			   try{
				   			   if (ComSocket != null) ComSocket.close();
			   		       }
			   		       finally{
			   		    	   Utils.m_bIsBusy = false;
			   		       }
			   		   }
		   		   
		   		  }//End Infinite Loop
		   		   
		   		  }//End Try
		   		  catch(Exception e)
		   		  {
		   			this.m_Error = Utils.ErrMsg(e);
		   			Platform.getLog(getClass()).error(this.m_Error, e);
		   		  }
		   		  finally
		   		  {
		   			try { if (ServerSock != null) ServerSock.close(); } catch (Exception e) {}
		   		  }
		   	  }//End Run
	   	  

		
		
		 private String ProcessCommand(String CmdLine)
		   {
			 String ret = "";
	           	// Fields are separated by the character \u0001. The first field
	           	// is the command, the remaining fields are its parameters.
	           	char SeparatorChar = (char)1;
		      try
		           {
		           	String cmd;

		               String Parms[] = CmdLine.split(String.valueOf(SeparatorChar));
		               cmd = Parms[0];
		                             
		               IWorkspace workspace = ResourcesPlugin.getWorkspace();
		               
		               if (cmd.compareTo("BringToForeground") == 0)
		               {
		            	   EngineActionResult result = EclipseManager.BringToForeground();
		            	   if(result.getErrMsg().length() > 0){
		            			ret =  "<Error>" + Utils.xmlFixValue(result.getErrMsg()) + "</Error>";
		            			return ret;
		                   }
		               }
		               else if (cmd.compareTo("Execute") == 0)
		               {
		            	    	   String projectName = Parms[1];
		            	     	   EngineActionResult result  = new EngineActionResult();
		            	     	   IProject execute_project = EclipseManager.getManager().getSupportedProjectByName(projectName);
		            	     	   if (execute_project != null) {
		            	     		   IProjectEngine pEngine = EclipseManager.getManager().getSupportedProjectEngineByProject(execute_project);
		            	     		   if (pEngine != null) {
		            	     			   result = pEngine.RunCommand(IProjectEngine.COMMAND_RUN_PROJECT,execute_project);
		            	     		   }
		            	     	   }
		            	     	 
		            				
		            			
		            			if(result.getErrMsg().length() > 0){
		            				ret = "<Error>" + Utils.xmlFixValue(result.getErrMsg()) + "</Error>";
		            			} else if(result.getActionResult().length() > 0){
		            				ret = "<Result>" + Utils.xmlFixValue(result.getActionResult()) + "</Result>";
		            			}
		            			
		               }
		               else if(cmd.compareTo("ShowProblem") == 0){
		            	   IProject show_project = EclipseManager.getManager().getSupportedProjectByName(Parms[1]);
		            	   long id = Integer.parseInt(Parms[2]);
		            	   
		            	   if (show_project != null) {
		            		   IProjectEngine pEngine = EclipseManager.getManager().getSupportedProjectEngineByProject(show_project);
	            	     		   if (pEngine != null) {
	            	     			   EngineActionResult result = pEngine.RunCommand(IProjectEngine.COMMAND_SHOW_PROBLEM,show_project, id);
	            	     			   if(result.getErrMsg().length() > 0){
	            	     				   ret = "<Error>" + Utils.xmlFixValue(result.getErrMsg()) + "</Error>";
	            	     			   }
	            	     		   }
	            	     	   }
		               }
		               else if (cmd.compareTo("BuildProject") == 0) {
		            	   	String ProjectName;
		            	   	StringBuffer buf = new StringBuffer();
		            	    ProjectName = Parms[1];
		            	    IProject build_project = EclipseManager.getManager().getSupportedProjectByName(ProjectName);
		            	   
			            	   if (build_project != null) {
			            		   IProjectEngine pEngine = EclipseManager.getManager().getSupportedProjectEngineByProject(build_project);
			            		   if (pEngine != null) {
			            			   pEngine.RunCommand(IProjectEngine.COMMAND_PRE_GENERATE,build_project);
			            			   build_project.build(IncrementalProjectBuilder.FULL_BUILD, new NullProgressMonitor());
			            		   }
			            		   
			
			            		   buf.append("<BuildResults>\n");
			   						IMarker[] problems = build_project.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
			   						for (int i = 0; i < problems.length; i++) {
			   							IMarker prob = problems[i];
			   							
			   							String FilePath = prob.getResource().getLocation().toOSString();
			   							
			   							buf.append("  <Problem>\n");
			   							buf.append("    <ID>" +  Long.toString(prob.getId()) + "</ID>");
			   							buf.append("    <Description>" + Utils.xmlFixValue(prob.getAttribute(IMarker.MESSAGE)) + "</Description>\n");
			   							buf.append("    <LineNo>" + Utils.xmlFixValue(prob.getAttribute(IMarker.LINE_NUMBER)) + "</LineNo>\n");
			   							buf.append("    <FilePath>" + Utils.xmlFixValue(FilePath) + "</FilePath>\n");
			   							buf.append("  </Problem>\n");
			   						}
			                        buf.append("</BuildResults>");
			                        ret = buf.toString();
			                     
			            	   }
		               } else if (cmd.compareTo("RefreshWorkspace") == 0) {
		            	   IProject refresh_project = null;
		            	   if (Parms.length > 1 && Parms[1] != null)
		            	   {
		            		   
		            		   refresh_project = EclipseManager.getManager().getSupportedProjectByName(Parms[1]);
		            	   }
		            	   
		            	   
		            	   if (refresh_project != null) {
		            		   EclipseManager.getManager().refreshProject(refresh_project,false);
		            			
		                   } else if (workspace != null) {
		                        IWorkspaceRoot wRoot = workspace.getRoot();
		                        EclipseManager.getManager().refreshWorkspace(wRoot,false);
		                   }
		            	   
		               } else if (cmd.compareTo("PreGenerate") == 0) {
		            	   String projectName = Parms[1];
		            	   Utils.Log("PreGenerate project \"" + projectName + "\"");
		            	   IProject save_project = EclipseManager.getManager().getSupportedProjectByName(projectName);
		            	   if (save_project != null) {
		            		   
		            		   IProjectEngine pEngine = EclipseManager.getManager().getSupportedProjectEngineByProject(save_project);
		            		   if (pEngine != null) {
		            			   EngineActionResult result = pEngine.RunCommand(IProjectEngine.COMMAND_PRE_GENERATE,save_project);
		            			   if(result.getErrMsg().length() > 0){
			                   			Utils.Log("Exception Occured");
			                   			CmdLine = CmdLine.replace(SeparatorChar, ',');
										ret = "<Error>" + Utils.xmlFixValue(CmdLine + "\r\n\r\n" + result.getErrMsg()) + "</Error>";
		               			}
		            		   }
		            	   }
		               } else if (cmd.compareTo("PostGenerate") == 0) {
		            	   String sProjectName = Parms[1];
		            	   String sTargetPath = Parms[2];
		            	   String sFileContents = Parms[3];
		            	   Utils.Log("Forward Generating File \"" + sTargetPath + "\"");
		            	   
		                  
		                 	IProject save_project = EclipseManager.getManager().getSupportedProjectByName(sProjectName);
		                	   if (save_project != null) {
		                		   
		                		   IProjectEngine engine = EclipseManager.getManager().getSupportedProjectEngineByProject(save_project);
		                		   if (engine != null) {
		                			   EngineActionResult result = engine.RunCommand(IProjectEngine.COMMAND_POST_GENERATE, save_project,sTargetPath,sFileContents);
		                			   
		                			   if(result.getErrMsg().length() > 0){
		                       			Utils.Log("Exception Occured");
		                       			CmdLine = CmdLine.replace(SeparatorChar, ',');
		   								ret = "<Error>" + Utils.xmlFixValue(CmdLine + "\r\n\r\n" + result.getErrMsg()) + "</Error>";
		                   			}
		                		   }
		                	   }
		                	  
		               } else if (cmd.compareTo("View") == 0) {
		            	   EngineActionResult result  = new EngineActionResult();
		            	   String sProjectName = Parms[1];
		            	   String element_id = Parms[2];
		            	   IProject save_project = EclipseManager.getManager().getSupportedProjectByName(sProjectName);
		                	   if (save_project != null) {
		                		   IProjectEngine pEngine = EclipseManager.getManager().getSupportedProjectEngineByProject(save_project);
		                		   if (pEngine != null) {
		                			   result = pEngine.RunCommand(IProjectEngine.COMMAND_SHOW_ELEMENT,save_project, element_id);
		                		   }
		                	   }
		                	   
		                		   
		                	if(result.getErrMsg().length() > 0){
			               		Utils.Log("Exception Occured");
			                    CmdLine = CmdLine.replace(SeparatorChar, ',');
								ret = "<Error>" + Utils.xmlFixValue(CmdLine + "\r\n\r\n" + result.getErrMsg()) + "</Error>";
		       			} else {
		       				ret = result.getActionResult();
		       			}
		                   
		                	  
		               } else if (cmd.compareTo("GetWorkspaceDetails") == 0) {
		            	   StringBuffer buf = new StringBuffer();
		            	   buf.append("<xml>");
		                  
		                   buf.append("<Solution Name=\"");
		                   buf.append(Utils.xmlFixValue(workspace.getRoot().getLocation().toString()).replace("\"", "&quot;"));
		                   buf.append("\">");
		                  
		                    
		                   
		                   IProject[] projects = EclipseManager.getManager().getSupportedProjects();
		                   if (projects.length == 0){
		                	   Utils.Log("No supported project");
		                   }
		                   for (int i = 0; i < projects.length; i++) {
		                	   IProject proj = projects[i];
		                	   buf.append("<Project Name=\"");
		                	   buf.append(Utils.xmlFixValue(proj.getName()).replace("\"", "&quot;"));
		                	   buf.append("\">");
		                	  
		                	   String sourcePath = "";
		                	   String lang = "";
		                	   EngineActionResult result  = null;
		                	   IProjectEngine pEngine = EclipseManager.getManager().getSupportedProjectEngineByProject(proj);
		                	   if (pEngine != null) {
		                		   result = pEngine.RunCommand(IProjectEngine.COMMAND_GET_PROJECT_SOURCE_PATH,proj);
		                	   }
		                	   
		                	   if(result == null || result.getErrMsg().length() > 0 || result.getActionResult() == null || result.getActionResult().length() == 0){
		                		   sourcePath = proj.getProject().getLocation().toOSString();
		                  		} else {
		                  			sourcePath = result.getActionResult();
		                      	}
		                		   
		                	  
		                	   buf.append("<Path>" + Utils.xmlFixValue(sourcePath) + "</Path>");
		                	   
		                	   
		                	   if (pEngine != null) {
		                		   result = pEngine.RunCommand(IProjectEngine.COMMAND_GET_PROJECT_LANGUAGE,proj);
		                	   }

		                	   if(result != null && result.getErrMsg().length() == 0 && result.getActionResult() != null && result.getActionResult().length() > 0){
		                 			lang = result.getActionResult();
		                     } 
		                	   
		                	   buf.append("<Language>" + lang + "</Language>");
		                	   
		                	   buf.append("</Project>");
		                   }
		                   buf.append("</Solution></xml>");
		                   Utils.Log(buf.toString());
		                   ret = buf.toString();
		               } else if (cmd.compareTo("GetCurrentModel") == 0) {
		            	   
		            	   String ProjectName = Parms[1];
		            	 	IProject model_project = EclipseManager.getManager().getSupportedProjectByName(ProjectName);
			        	   if (model_project != null) {
			        		   IProjectEngine pEngine = EclipseManager.getManager().getSupportedProjectEngineByProject(model_project);
			        		   if (pEngine != null) {
			        			   EngineActionResult result = pEngine.RunCommand(IProjectEngine.COMMAND_GET_PROJECT_MODEL,model_project);
			                	   if(result.getErrMsg().length() > 0){
			                		   	
			                			Utils.Log("Exception Occured");
			                			CmdLine = CmdLine.replace(SeparatorChar, ',');
										ret = "<Error>" + Utils.xmlFixValue(CmdLine + "\r\n\r\n" + result.getErrMsg()) + "</Error>";
			                	   } else {
			                		   ret = result.getActionResult();
			                	   }
			        		   }
			               }
			               
			               
		               } else {
		                  ret = "<Error>Invalid Command: " + Utils.xmlFixValue(cmd) + "</Error>";
		               }
		                   
		                   
		           }
		           catch(Exception e)
		           {
		        	   Utils.Log("Exception Occured");
		        	CmdLine = CmdLine.replace(SeparatorChar, ',');
					ret = "<Error>" + Utils.xmlFixValue(CmdLine + "\r\n\r\n" + Utils.ErrMsg(e)) + "</Error>";
		           }
			   
			   // Append ### to the result so the caller can check that
			   // the result is complete.
			   ret = ret + "###";
			   
			   
			   return(ret);
		   }
	 }
	    
	 
	 
}
