package org.meldevio.checkdep.compilerUnit;

import java.io.File;
import java.io.StringWriter;

/**
 * 
 * A class containing the result of a compile task
 *
 */
public class CompileTaskResult {
	public boolean isSuccessfull=false;
	public File compiledDirectory=null;
	/**
	 * Receives the compiler's diagnostics during the task, plus any message passed to setValues.
	 */
	public StringWriter compilationLog=new StringWriter();
	
	/**
	 * @param success
	 * 		Whether the compile task succeeded
	 * @param fOut
	 * 		The output directory of the compile task
	 * @param log
	 * 		A message appended to the compilation log, if not null or empty
	 */
	public void setValues(boolean success, File fOut, String log){
		this.isSuccessfull=success;
		this.compiledDirectory=fOut;
		// A null or empty message leaves the log unchanged.
		if(log!=null && !log.equals("")){
			this.compilationLog.write(log);
		}
	}
}
