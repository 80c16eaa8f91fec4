/*
 * Static helpers for an Eclipse plugin. They provide optional logging through one shared Logger,
 * which is switched on by a public flag and created on first use. They read streams into text and
 * format exceptions, and they escape text and serialize DOM nodes to XML. They also find or create
 * nested Namespace elements in a DOM document. FormatErrorMsgWithCmd ties several of these
 * together: it logs, reformats the command, appends the exception text, escapes the result and
 * wraps it in an Error element.
 */
package org.galnetia.mdg.eclipse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Utils
{
	private static Logger m_Logger;
	public static boolean m_EnableLogging = false;
	public static boolean m_bIsBusy = false;
	
	/**
	 * Nothing is logged until m_EnableLogging is set, and the Logger is built on the first enabled
	 * call and then reused.
	 */
	public static void Log(String message)
	{
		if (!m_EnableLogging)
			return;
		
	    if (null==m_Logger)
	    	m_Logger = new Logger();
	    m_Logger.Log(message);
	}	
	
	
	/**
	 * readLine drops line terminators and the lines are appended with no separator, so "a\nb"
	 * reads as "ab"; any exception yields "".
	 */
	static String getStringByInputStream(InputStream in)
	{
		InputStreamReader reader;
		try
		{
			reader = new InputStreamReader(in);
			BufferedReader inBuf = new BufferedReader(reader);
			StringBuffer result = new StringBuffer();
			while(true) {
				String tempStr = inBuf.readLine();
				if (null==tempStr)
					break;
				result.append(tempStr);
			}
			
			return result.toString();
		}
		catch(Exception e)
		{
			return "";
		}
	}
		
	public static String ErrMsg(Exception e)
	{
		// Only the top stack frame is kept, when there is one.
		StackTraceElement[] trace = e.getStackTrace();
		return e.toString()+(trace.length > 0 ? "\r\n  at: "+trace[0].toString() : "");
	}

	/**
	 * Only & and < are escaped, so "a<b&c" becomes "a&lt;b&amp;c"; doing < first would turn its
	 * &lt; into &amp;lt;.
	 */
	public static String xmlFixValue(String value)
	{
		// & must be replaced first
		value = value.replaceAll("&","&amp;");
		value = value.replaceAll("<","&lt;");
		return value;
	}

	static String xmlFixValue(Object obj) { return xmlFixValue(String.valueOf(obj)); }

	/**
	 * An identity Transformer copies the node to text unchanged; any failure makes the method
	 * return "".
	 */
	public static String getXML(Node theNode, boolean bStripPI)
	{
		try
		{
			TransformerFactory oTFactory = TransformerFactory.newInstance();
			Transformer oTransformer = oTFactory.newTransformer();
			
			StringWriter sw = new StringWriter();
			StreamResult resultsw = new StreamResult(sw);
				
			DOMSource oSrc = new DOMSource(theNode);
			oTransformer.transform(oSrc, resultsw);
			resultsw.setWriter(sw);
	
			String sXML = sw.toString();

			if (!bStripPI)
				return sXML;
			
			int i = sXML.indexOf("<CodeModel");
			
			// Everything before the CodeModel root, "<CodeModel>" or an empty "<CodeModel/>", is
			// cut off, which drops the XML declaration. If the tag is missing, indexOf returns -1
			// and substring throws, so the catch makes this return "".
			return sXML.substring(i);
		}
		catch (Exception e)
		{
		}
		return "";
	}

	/**
	 * For "a.b" it starts at the document's first child, finds or appends a Namespace child named
	 * "a", then does the same for "b" under it, and returns the deepest element; an empty name
	 * returns null.
	 */
	public static Element FindNamespaceNode(Document doc, String Name)
	{
		if (Name.length() == 0)
			return null;

		String[] Names = Name.split("\\x2e");
		Element ret = (Element)doc.getFirstChild();
		for (int i = 0; i < Names.length; i++)
		{
			Element ChildNode = null;
			NodeList Kids = ret.getChildNodes();
			for (int k = 0; k < Kids.getLength(); k++)
			{
				// Every child is cast to Element, so the visited nodes are expected to hold
				// element children only.
				Element Kid = (Element)Kids.item(k);
				if (Kid.getNodeName().compareTo("Namespace") == 0)
				{
					Attr attr = Kid.getAttributeNode("Name");
					if (attr.getValue().compareTo(Names[i]) == 0)
					{
						ChildNode = Kid;
						break;
					}
				}
			}
			if (ChildNode == null)
			{
				ChildNode = doc.createElement("Namespace");
				ret.appendChild(ChildNode);
				ChildNode.setAttribute("Name", Names[i]);
			}
			ret = ChildNode;
		}
		return ret;
	}
	
	/**
	 * Arguments separated by the \001 character are shown with commas, so "RUN\001x" becomes
	 * "RUN,x" ahead of the exception text.
	 */
	public static String FormatErrorMsgWithCmd(Exception exception, String cmd)
	{
		Log("Exception Occured");
		char SeparatorChar = '\001';
		String CmdLine = cmd.replace(SeparatorChar, ',');
		return "<Error>" + xmlFixValue(CmdLine + "\r\n\r\n" + ErrMsg(exception)) + "</Error>";
	}

	/**
	 * Maps null to "" and returns any other string unchanged.
	 */
	public static String safeString(String str) {
		if (str == null) { return ""; }
		return str;
	}
}
