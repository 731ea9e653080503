package org.meldevio.checkdep.compilerUnit;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.internal.compiler.tool.EclipseCompiler;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * Compiles the sources of a project with the Eclipse compiler into a checkDepBin folder under the
 * project directory, which is then reported in the result.
 */
public class CompileHandler {
	
	/**
	 * Eclipse Plugin Libraries 
	 * */
	public static Set<File> eclipsePluginLibs=null;
	
	/**
	 * This method is used for compilation of the code
	 * @param projectDir 
	 * 		The directory containing the given source code
	 * @param srcDir 
	 * 		The source directory under the projectDir which contains source files to compile
	 * @param classPath 
	 * 		The class path to include in the compilation (semicolon ; separates each class path in the list)
	 * @param forceCompile 
	 * 		Force the compiler to remove the checkDepBin directory under the projectDir and compile it again
	 * @return CompileTaskResult indicating success or failure of the compilation task
	 * @throws IOException
	 */
	public static CompileTaskResult compile(File projectDir, String srcDir, String classPath, boolean forceCompile) throws IOException {
		// No project folder (a skipped project, or an empty or missing path): nothing to compile.
		if(projectDir==null || !projectDir.isDirectory()){
			return null;
		}
		CompileTaskResult compileResult=new CompileTaskResult();

		File fin=projectDir;
		// An existing checkDepBin folder is treated as the output of an earlier compile.
		File fOut=new File(projectDir,"checkDepBin");
		if(fOut.exists()){
			// Without forceCompile the existing folder is returned untouched, with success false
			// and a note in the log.
			if(!forceCompile){
				compileResult.setValues(false,fOut,"Did not perform the compile task because the destination folder already exists.\n");
				return compileResult;
			}
			deleteDir(fOut);
		}
		// If the old folder could not be fully deleted, mkdir fails and the method returns null.
		boolean dirCreation = fOut.mkdir();
		if(dirCreation){
			EclipseCompiler compiler = new EclipseCompiler();

			StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);
			LinkedList<File> fins = new LinkedList<File>();
			fins.add(fin);
			JavaFileManager.Location sourceLoc=StandardLocation.SOURCE_PATH;
			fileManager.setLocation(sourceLoc, fins);
			
			JavaFileManager.Location locLib=StandardLocation.CLASS_PATH;
			// The file manager's default class path is read here and appended after the user and
			// plugin entries.
			Iterable<? extends File> oldClassPath=fileManager.getLocation(locLib);
			Iterator<? extends File> classPathIterator=oldClassPath.iterator();
			// A LinkedHashSet drops duplicate entries and keeps the order in which they are added.
			Set<File> newClassPath=new LinkedHashSet<File>();
			
			String[] cpaths=parseSemicolonSepStr(classPath);
			for (String currCpath : cpaths) {
				File currClassPathFile=new File(currCpath);
				// Missing entries are skipped silently. A directory contributes every jar and
				// class file beneath it, not the directory itself.
				if(currClassPathFile.exists()){
					getJarClassFiles(currClassPathFile, newClassPath);
				}
			}

			// While this is still null, the plugin scan is retried on each call.
			if(eclipsePluginLibs==null){
				Location pluginPath=null;
				boolean platformRunning=Platform.isRunning();
				if(platformRunning){
					pluginPath=Platform.getInstallLocation();
					URL pluginUrl=pluginPath.getURL();
					
					File pluginFolder=new File(pluginUrl.getFile(),"plugins");
					if(pluginFolder.exists()){
						eclipsePluginLibs=new HashSet<File>();
						getJarClassFiles(pluginFolder,eclipsePluginLibs);
					}
				}
			}
			
			if(eclipsePluginLibs!=null){
				newClassPath.addAll(eclipsePluginLibs);
			}
			
			while(classPathIterator.hasNext()){	
				File currentDir=classPathIterator.next();
				newClassPath.add(currentDir);
			}
			newClassPath.add(projectDir);
			fileManager.setLocation(locLib,newClassPath);

			LinkedList<File> fOuts = new LinkedList<File>();
			fOuts.add(fOut);
			JavaFileManager.Location locOut=StandardLocation.CLASS_OUTPUT;
			fileManager.setLocation(locOut, fOuts);

			
			Set<JavaFileObject.Kind> fileTypes = new HashSet<JavaFileObject.Kind>();
			fileTypes.add(JavaFileObject.Kind.SOURCE);

			// srcDir is listed as a package name relative to projectDir, recursing into
			// subpackages.
			Iterable<? extends JavaFileObject> compilationUnits =
					fileManager.list(sourceLoc, srcDir, fileTypes, true);
			JavaCompiler.CompilationTask task = 
					compiler.getTask(compileResult.compilationLog, fileManager, null, null, null, compilationUnits);
			boolean isSuccessful = task.call();
			fileManager.close();
			
			compileResult.setValues(isSuccessful, fOut, null);
			return compileResult;
			
		}
		else{
			return null;
		}
	}
	
	/**
	 * This method is used for compilation of the code
	 * @param projectDir 
	 * 		The directory containing the given source code
	 * @param srcDir 
	 * 		The source directory under the projectDir which contains source files to compile
	 * @param classPath 
	 * 		The class path to include in the compilation (semicolon ; separates each class path in the list)
	 * @param forceCompile 
	 * 		Force the compiler to remove the checkDepBin directory under the projectDir and compile it again
	 * @return CompileTaskResult indicating success or failure of the compilation task
	 * @throws IOException
	 */
	public static CompileTaskResult compile(String projectDir, String srcDir, String classPath, boolean forceCompile) throws IOException{
		return compile(new File(projectDir),srcDir,classPath,forceCompile);
	}
	
	/*
	 * A utility function for removing a directory from file system
	 * */
	public static boolean deleteDir(File dir) {
		// Children go first because File.delete removes only empty directories. The first failure
		// stops the walk and leaves the rest in place.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
	    return dir.delete();
	}
	
	/*
	 * Gets jar and class files under the dir directory and put their file objects into result set
	 * */
	public static void getJarClassFiles(File dir, Set<File> result){
		if(result==null){
			return;
		}
		if(dir.isFile()){
			String fileName=dir.getAbsolutePath();
			int dotIndex=fileName.lastIndexOf('.');
			// With no dot, lastIndexOf gives -1 and the whole path is compared, so it never
			// matches; for "/lib/a.jar" the extension is "jar".
			String extension=fileName.substring(dotIndex+1, fileName.length());
			if(extension.equals("jar") || extension.equals("class")){
				result.add(dir);
			}
			return;
		}
		if(dir.isDirectory()){
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				File currentDir=new File(dir,children[i]);
				getJarClassFiles(currentDir,result);
			}
			return;
		}
	}
	
	/*
	 * Parses a given string in which each element is separated by semicolons into an array
	 * */
	public static String[] parseSemicolonSepStr(String classpathStr){
		// split drops trailing empty parts: "a.jar; b.jar;" gives ["a.jar", "b.jar"] after
		// trimming. An empty string gives [""], which compile skips as a missing file.
		String[] result=classpathStr.split(";");
		for(int i=0;i<result.length;i++){
			result[i]=result[i].trim();
		}
		return result;
	}

}
