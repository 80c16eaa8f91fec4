/*
 * Writes timestamped, CRLF-ended lines to one log file, flushing after each line; failures while
 * opening or writing are ignored.
 */
package org.galnetia.mdg.eclipse;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

class Logger {
	
	private FileOutputStream m_File;
	private SimpleDateFormat dateformat;
	
	Logger() {
		try {
			// Opened without append, so any existing log is truncated.
			m_File = new FileOutputStream("c:\\EclipseLink.log");
			dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		catch(Exception e){}
	}
	
	void Log(String s) {
		try {
			StringBuffer buf = new StringBuffer();
			buf.append(dateformat.format(new Date()));
			buf.append(" : ");
			buf.append(s);
			buf.append("\r\n");
			m_File.write(buf.toString().getBytes());
			m_File.flush();
		}
		catch(Exception e){}
	}
	
}
