/*
 * Parses command-line options into a map, obtains two versions of a Java project either from
 * existing Subversion working copies or by checking them out at a chosen revision, compiles each,
 * and compares their dependency structures. main works in a fixed order: option parsing, setup of
 * the first project, then of the second, compilation of both, choice of one graph type, dependency
 * extraction, and finally a summary on standard output plus an RSF dump. The option map, keyed by
 * short names such as "fWs" or "sRev", is read at every stage, while local variables carry the
 * project locations and compile results forward. Usage errors and caught exceptions end the
 * process with exit status 1.
 */
package org.meldevio.checkdep.commandline;

import dorneRa.dependency.DependencyCompareAshg;
import dorneRa.dependencyfinder.cli.DependencyExtractor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;

import org.meldevio.checkdep.compilerUnit.CompileHandler;
import org.meldevio.checkdep.compilerUnit.CompileTaskResult;
import org.meldevio.checkdep.guihandler.OutputRsfButtonPressed;
import org.meldevio.checkdep.subversionHandler.SVN_Setup;
import org.meldevio.checkdep.subversionHandler.SubversionCheckout;
import org.meldevio.checkdep.subversionHandler.SubversionWCInfo;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

public class DepDiffCmd {
	
	/**
	 * Platform line separator, used to end each line of the help text so it matches the console's
	 * convention.
	 */
	public static final String endl = System.getProperty("line.separator");
	
	/**
	 * Walks the arguments left to right, matching each option case-insensitively against its short
	 * and long spelling. Flag options store the string "true"; value options advance the index
	 * onto their argument once chkAvail confirms one exists. Because HashMap.put replaces, a
	 * repeated option keeps its last value, e.g. "-fRev 10 -fRev 12" leaves fRev = "12". Options
	 * are handled in order, so "-x -h" exits with a usage error while "-h -x" prints help and
	 * exits 0. The returned map is never null.
	 */
	public static HashMap<String, String> getCommandOptions(String[] args) {
		HashMap<String, String> cmdOptions = new HashMap<String, String>();
		// Closing this writer before System.exit also closes System.out; no other output goes
		// through it.
		PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
				System.out)));
		
		for (int i = 0; i < args.length; i++) {
			// General
			// Help
			if ((args[i].equalsIgnoreCase("-h"))
						|| (args[i].equalsIgnoreCase("--help"))) {
				printHelp();
				out.close(); // flush output
				System.exit(0);
			// Version
			} else if ((args[i].equalsIgnoreCase("-v"))
						|| (args[i].equalsIgnoreCase("--version"))) {
				printVersion();
				out.close(); // flush output
				System.exit(0);
			}
			// Section regarding the first (old) project
			// ws
			else if (args[i].equalsIgnoreCase("-fWs")
						|| args[i].equalsIgnoreCase("-firstWorkspace")) {
				// i is moved onto the value before the check, so chkAvail sees i == args.length
				// exactly when the option was the last argument.
				i++;
				chkAvail(args, i);
				cmdOptions.put("fWs", args[i]);
			// local
			} else if (args[i].equalsIgnoreCase("-fLocal")
						|| args[i].equalsIgnoreCase("-firstLocal")) {
				cmdOptions.put("fLocal", "true");
			}
			// svn_url
			else if (args[i].equalsIgnoreCase("-fSvnUrl")
						|| args[i].equalsIgnoreCase("-firstSvnURL")) {
				i++;
				chkAvail(args, i);
				cmdOptions.put("fSvnUrl", args[i]);
			}
			// svn password
			else if (args[i].equalsIgnoreCase("-fSvnPass")
						|| args[i].equalsIgnoreCase("-firstSvnPassword")) {
				i++;
				chkAvail(args, i);
				cmdOptions.put("fSvnPass", args[i]);
			}
			// revision number
			else if (args[i].equalsIgnoreCase("-fRev")
						|| args[i].equalsIgnoreCase("-firstRevisionNum")) {
				i++;
				chkAvail(args, i);
				cmdOptions.put("fRev", args[i]);
			}
			// source directory (optional)
			else if (args[i].equalsIgnoreCase("-fSrc")
						|| args[i].equalsIgnoreCase("-firstSourceFolder")) {
				i++;
				chkAvail(args, i);
				cmdOptions.put("fSrc", args[i]);
			}
			// class path
			else if (args[i].equalsIgnoreCase("-fCP")
						|| args[i].equalsIgnoreCase("-firstClasspath")) {
				i++;
				chkAvail(args, i);
				cmdOptions.put("fCP", args[i]);
			}
			// Force to compile the first project
			else if (args[i].equalsIgnoreCase("-fFComp")
						|| args[i].equalsIgnoreCase("-firstForceCompile")) {
				cmdOptions.put("fFComp", "true");
			}
			// Section regarding the second (new) project
			// workspace
			else if (args[i].equalsIgnoreCase("-sWs")
						|| args[i].equalsIgnoreCase("-secondWorkspace")) {
				i++;
				chkAvail(args, i);
				cmdOptions.put("sWs", args[i]);
			}
			// local
			else if (args[i].equalsIgnoreCase("-sLocal")
						|| args[i].equalsIgnoreCase("-secondLocal")) {
				cmdOptions.put("sLocal", "true");
			}
			// svn url
			else if (args[i].equalsIgnoreCase("-sSvnUrl")
						|| args[i].equalsIgnoreCase("-secondSvnURL")) {
				i++;
				chkAvail(args, i);
				cmdOptions.put("sSvnUrl", args[i]);
			}
			// svn password
			else if (args[i].equalsIgnoreCase("-sSvnPass")
						|| args[i].equalsIgnoreCase("-secondSvnPassword")) {
				i++;
				chkAvail(args, i);
				cmdOptions.put("sSvnPass", args[i]);
			}
			// revision number
			else if (args[i].equalsIgnoreCase("-sRev")
						|| args[i].equalsIgnoreCase("-secondRevisionNum")) {
				i++;
				chkAvail(args, i);
				cmdOptions.put("sRev", args[i]);
			}
			// source directory (optional)
			else if (args[i].equalsIgnoreCase("-sSrc")
						|| args[i].equalsIgnoreCase("-secondSourceFolder")) {
				i++;
				chkAvail(args, i);
				cmdOptions.put("sSrc", args[i]);
			}
			// class path
			else if (args[i].equalsIgnoreCase("-sCP")
						|| args[i].equalsIgnoreCase("-secondClasspath")) {
				i++;
				chkAvail(args, i);
				cmdOptions.put("sCP", args[i]);
			}
			// Force to compile the second project
			else if (args[i].equalsIgnoreCase("-sFComp")
						|| args[i].equalsIgnoreCase("-secondForceCompile")) {
				cmdOptions.put("sFComp", "true");
			}
			// Section regarding the graph options
			else if (args[i].equalsIgnoreCase("-t")
						|| args[i].equalsIgnoreCase("-typeHierarchy")) {
				// Each graph flag stores its own key ("inheritance", "class-call", "method-call",
				// "field", "all"), and main tests these exact keys when choosing the graph type.
				cmdOptions.put("inheritance", "true");
			}
			else if (args[i].equalsIgnoreCase("-c")
						|| args[i].equalsIgnoreCase("-classCall")) {
				cmdOptions.put("class-call", "true");
			}
			else if (args[i].equalsIgnoreCase("-m")
						|| args[i].equalsIgnoreCase("-methodCall")) {
				cmdOptions.put("method-call", "true");
			}
			else if (args[i].equalsIgnoreCase("-f")
						|| args[i].equalsIgnoreCase("-field")) {
				cmdOptions.put("field", "true");
			}
			else if (args[i].equalsIgnoreCase("-a")
						|| args[i].equalsIgnoreCase("-all")) {
				cmdOptions.put("all", "true");
			}
			// name filter
			else if (args[i].equalsIgnoreCase("-jFilter")
						|| args[i].equalsIgnoreCase("-javaFilter")) {
				// Only records the request; the filter is applied to the comparison result after
				// extraction, not during it.
				cmdOptions.put("javaFilter", "true");
			}
			else if (args[i].equalsIgnoreCase("-nFilter")
						|| args[i].equalsIgnoreCase("-nameFilter")) {
				i++;
				chkAvail(args, i);
				cmdOptions.put("nameFilter", args[i]);
			}
			// Print the result
			else if (args[i].equalsIgnoreCase("-out")) {
				i++;
				chkAvail(args, i);
				cmdOptions.put("out", "true");
				if (args[i].equals("RSF")) {
					i++;
					chkAvail(args, i);
					cmdOptions.put("rsfDestination", args[i]);
				}
			}
			// unknown option
			else {
				System.err.println("Usage error: Option '" + args[i] + "' unknown.");
				System.exit(1);
			}
		}			
		
		return cmdOptions;
		
	}
	
	/**
	 * Prints the whole usage text in one call; the option names listed here have to be kept in
	 * step with the matching in getCommandOptions.
	 */
	public static void printHelp() {
		System.out.print(
				endl
				+ "This is depdiff command line, the shell version of the eclipse plugin " +
						"used for comparing the dependency structures of java software" + 
						endl
				+ "   " + endl
				+ "Usage: java DepDiffCmd OPTIONS... " + endl
				+ "   " + endl
				+ "Options: " + endl
				+ "General options: " + endl
				+ "   -h  --help              display this help message and exit. " + endl
				+ "   -v  --version           print version information and exit. " + endl
				+ "   " + endl
				+ "First project options: " + endl
				+ "   -fWs <dest>             the location (workspace) of the first java project" + endl
				+ "\t\t                    ignore this option to get result for a single project" + endl
				+ "   -fLocal                 take the first project from the local memory (not repository)" + endl
				+ "   -fSvnUrl <url>          the repository url for the first project " + endl
				+ "   -fSvnPass <password>    the password for the first url " + endl
				+ "   -fRev <number>          the target revision to be checked out - if a non-positive integer" + endl
				+ "\t\t                    is provided, the target revision would be the head revision plus" + endl 
				+ "\t\t                    the specified number" + endl
				+ "   -fSrc <src>             the source directory relative to the workspace of the first project" + endl
				+ "   -fCP [<path1>;<path2>;...]         the classpath, consisting of semi-colon separated paths containing " + endl 
				+ "                                      the required libraries for compiling the first project" + endl
				+ "   -fFComp                 indicates whether to compile the first project sources even if" + endl 
				+ "                           the compiled directory already exists" + endl
				+ "   " + endl
				+ "Second project options: " + endl
				+ "   -sWs <dest>             the location (workspace) of the second java project" + endl
				+ "   -sLocal                 take the second project from the local memory (not repository)" + endl
				+ "   -sSvnUrl <url>          the repository url for the second project " + endl
				+ "   -sSvnPass <password>    the password for the second url " + endl
				+ "   -sRev <long>            the target revision to be checked out - if a non-positive integer " + endl
				+ "\t\t                    is provided, the target revision would be the head revision plus " + endl 
				+ "\t\t                    the specified number" + endl
				+ "   -sSrc <src>             the source directory relative to the workspace of the second project" + endl
				+ "   -sCP <path1>[;<path2>;...]          the classpath, consisting of semi-colon separated paths containing " + endl 
				+ "                                       the required libraries for compiling the second project" + endl 
				+ "   -sFComp                 indicates whether to compile the second project sources even if" + endl 
				+ "                           the compiled directory already exists" + endl						
				+ "   " + endl
				+ "Dependency graph options: " + endl
				+ "   -t                      generate the class hierarchy dependency graph" + endl
				+ "   -c                      generate the class-call graph" + endl
				+ "   -m                      generate the method-call graph" + endl
				+ "   -f                      generate the field access dependency graph" + endl
				+ "   -a                      generate a general dependency graph including all the dependencies" + endl
				+ "   -jFilter                exclude those software elements in the java.* packages" + endl 
				+ "   -nFilter <sub-name1>[;<sub-name2>;...]         include those software elements the name of which" + endl
				+ "                                                  contains on of the specified sub-string" + endl
				+ "   " + endl
				+ "Output options: " + endl
				+ "   -out (RSF | ...) <file-name>       output the result to the specified file" + endl
		);
	}
	
	/**
	 * Prints with a leading blank line; the caller exits right after.
	 */
	public static void printVersion() {
		System.out.println("\ndepdiff version: 1.0.1");
	}
	
	/**
	 * Precondition: i has just been incremented past an option name, so args[i-1] is that option.
	 * When i equals args.length the option had no value, and the process exits with status 1
	 * before args[i] could throw ArrayIndexOutOfBoundsException.
	 */
	private static void chkAvail(String[] args, int i) {
		if (i == args.length) {
			System.err.println("Usage error: Option '" + args[i-1] + "' " +
					"requires an argument (file).");
			System.exit(1);
		}
	}
	
	/**
	 * Reports an exception by its localized message only, so an exception without a message prints
	 * "null" and no stack trace is shown.
	 */
	private static void fatalError(Exception exp) {
		fatalError(exp.getLocalizedMessage());
	}
	
	/**
	 * Never returns normally, because System.exit(1) stops the JVM; callers rely on this and carry
	 * on after the call as if the failing branch had ended.
	 */
	private static void fatalError(String message) {
		System.err.println(message);
		System.exit(1);
	}
	
	/**
	 * Runs the whole comparison. The local-versus-checkout logic below appears twice, with "f"
	 * keys for the first (old) project and "s" keys for the second (new) one, and compilation is
	 * likewise repeated; a change to one copy normally needs the mirror change in the other.
	 */
	public static void main(String[] args) {
		
		HashMap<String, String> cmdOptions = null;
		
		// The location of the compiled projects
		File fResultLocation = null;
		File sResultLocation = null;
		// The result of the compilation of the first and second projects
		CompileTaskResult fCompileResult = null;
		CompileTaskResult sCompileResult = null;
		// The comparison of the dependencies
		DependencyCompareAshg comparisonResult = null;
		// the target revision to be checked out (and the last revision) for the each project
		long lastRev = 0;
		// lastRev and targetRevision are shared by both project sections and overwritten by the
		// second, so after setup they describe only the project most recently checked out.
		long targetRevision = 0;
		// the source directory relative to the workspace of the each project
		String srcDir = "";
		// Class path consisting of the semi-colon separated paths containing the required
		// libraries for compile the each project
		String classPathStrs = "";
		// indicates whether to compile the each project sources even if the compiled
		// directory already exists
		boolean forceCompile = false;
		
		// Runs before any Subversion call below, including the working-copy query in the local
		// branch, so later repository access depends on it having happened first.
		SVN_Setup.svn_init();
		
		cmdOptions = getCommandOptions(args);
		
		if (cmdOptions != null) {
			// Take the first project from the local working copy
			if (cmdOptions.containsKey("fLocal")
						&& cmdOptions.get("fLocal").equals("true")) {
				// With -fLocal the working copy is used as it is: nothing is checked out, and its
				// directory becomes the location compiled later.
				if (cmdOptions.containsKey("fWs")) {
					String wcRevInfo = SubversionWCInfo
							.getWorkingCopyInformation(cmdOptions.get("fWs"));
					// Empty, null, "exported" or "Unversioned directory" (the library's answer for a
					// folder that is not a working copy) means the directory is not a usable working copy.
					if (wcRevInfo == null ||
								wcRevInfo.equals("") || wcRevInfo.equals("exported") || wcRevInfo.equals("Unversioned directory")) {
						fatalError("First Project Section:\n " +
								"The provided workspace is not a valid svn local copy");
					}
					// result location: project location
					fResultLocation = new File(cmdOptions.get("fWs")); 
				} else { // no workspace provided for the previous version of the project
					fatalError("First Project Section:\n no workspace provided");
				}
		} else if (cmdOptions.containsKey("fWs")
				&& cmdOptions.containsKey("fSvnUrl")
					&& cmdOptions.containsKey("fRev")) {
			// Reached only without -fLocal and when workspace, URL and revision are all given; the
			// password stays null when -fSvnPass is absent.
			String pass = null;
			if (cmdOptions.containsKey("fSvnPass"))
				pass = cmdOptions.get("fSvnPass");
			
			// check out the project from the repository
			SVNURL repUrl;
			ISVNAuthenticationManager authManager;
			
			// Find the last revision
			try {
				// The username comes from the user-info part of the URL and the password from the
				// option; both feed an authentication manager on a repository connection that is
				// used here only to read the latest revision number.
				repUrl = SVNURL.parseURIDecoded(cmdOptions.get("fSvnUrl"));
				String username = repUrl.getUserInfo();
				authManager = SVNWCUtil.createDefaultAuthenticationManager(
						username, pass);
				SVNRepository repo = SVNRepositoryFactory.create(repUrl);
				repo.setAuthenticationManager(authManager);
				lastRev = repo.getLatestRevision();
			} catch (SVNException e) {
				fatalError(e);
			}
			
			// "head" selects the head revision; a non-positive number is
			// taken relative to the head revision
			String rev = cmdOptions.get("fRev");
			// "head" in any letter case selects lastRev. Otherwise the text must be a number: with
			// a head revision of 120, "-3" gives 117, "0" gives 120 and "50" stays 50. Text that
			// is neither "head" nor a number makes Long.parseLong throw NumberFormatException,
			// which is not caught here.
			if (rev.equalsIgnoreCase("head")) {
				targetRevision = lastRev;
			} else {
				targetRevision = Long.parseLong(cmdOptions.get("fRev"));
				if (targetRevision <= 0) {
					targetRevision = lastRev + targetRevision ;
				}
			}
			
			// check out the project
			try {
				// Checks out the computed revision of the URL into the workspace; the returned
				// directory is what gets compiled as the first project.
				fResultLocation = SubversionCheckout.checkout_svn_ssh(
						cmdOptions.get("fSvnUrl"),
						pass, cmdOptions.get("fWs"), targetRevision);
			} catch (SVNException checkoutExc) {
				fatalError(checkoutExc);
			}
		} else { // no url provided and no local option used
			// Without -fWs nothing is reported here and fResultLocation stays null; with -fWs but
			// no -fLocal, a missing URL is reported before a missing revision.
			if (cmdOptions.containsKey("fWs")) {
				if (!cmdOptions.containsKey("fSvnUrl"))
					fatalError("First Project Section:\n "
							+ "Update requested, but no svn url is provided");
				if (!cmdOptions.containsKey("fRev"))
					fatalError("First Project Section:\n no revision number provided");
			} 
		}
			
		// Take the second project from the local working copy
		if (cmdOptions.containsKey("sLocal")
					&& cmdOptions.get("sLocal").equals("true")) {
				// Mirrors the first project's local branch using the "s" keys and sResultLocation.
				if (cmdOptions.containsKey("sWs")) {
					String wcRevInfo = SubversionWCInfo
							.getWorkingCopyInformation(cmdOptions.get("sWs"));
					if (wcRevInfo == null ||
								wcRevInfo.equals("") || wcRevInfo.equals("exported") || wcRevInfo.equals("Unversioned directory")) {
						fatalError("Second Project Section:\n " +
								"The provided workspace is not a valid svn local copy");
					}
					// result location: project location
					sResultLocation = new File(cmdOptions.get("sWs"));
				} else { // no workspace provided for the new version of the project
					fatalError("Second Project Section:\n no workspace provided");
				}
		} else if (cmdOptions.containsKey("sWs")
					&& cmdOptions.containsKey("sSvnUrl")
						&& cmdOptions.containsKey("sRev")) {
			String pass = null;
			if (cmdOptions.containsKey("sSvnPass"))
				pass = cmdOptions.get("sSvnPass");
			
			// check out the project from the repository
			SVNURL repUrl;
			ISVNAuthenticationManager authManager;
			
			// Find the last revision
			try {
				repUrl = SVNURL.parseURIDecoded(cmdOptions.get("sSvnUrl"));
				String username = repUrl.getUserInfo();
				authManager = SVNWCUtil.createDefaultAuthenticationManager(
						username, pass);
				SVNRepository repo = SVNRepositoryFactory.create(repUrl);
				repo.setAuthenticationManager(authManager);
				// Overwrites the head revision read for the first project.
				lastRev = repo.getLatestRevision();
			} catch (SVNException e) {
				fatalError(e);
			}
			
			// "head" selects the head revision; a non-positive number is
			// taken relative to the head revision
			String rev = cmdOptions.get("sRev");
			// Same rule as for the first project: with a head revision of 75, "-1" gives 74 and
			// "HEAD" gives 75.
			if (rev.equalsIgnoreCase("head")) {
				targetRevision = lastRev;
			} else {
				targetRevision = Long.parseLong(cmdOptions.get("sRev"));
				if (targetRevision <= 0) {
					targetRevision = lastRev + targetRevision ;
				}
			}
			
			// check out the project
			try {
				sResultLocation = SubversionCheckout.checkout_svn_ssh(
						cmdOptions.get("sSvnUrl"),
						pass, cmdOptions.get("sWs"), targetRevision);
			} catch (SVNException checkoutExc) {
				fatalError(checkoutExc);
			}
		} else { // no url provided and no local option used
			// Stricter than the first section: with no workspace at all the run stops, and when
			// only -fWs is given the second project still needs -sSvnUrl and -sRev. The run
			// continues from here only if -sSvnUrl and -sRev are both given without -sWs, and
			// sResultLocation then stays null.
			if (cmdOptions.containsKey("fWs") || cmdOptions.containsKey("sWs")) {
				if (!cmdOptions.containsKey("sSvnUrl"))
					fatalError("Second Project Section:\n "
							+ "Update requested, but no svn url is provided");
				if (!cmdOptions.containsKey("sRev"))
					fatalError("Second Project Section:\n no revision number provided");
			} else {
				fatalError("No workspace provided");
			}
		}
			
		// compile the first (old) version of the project
		if (cmdOptions.containsKey("fSrc")) {
			srcDir = cmdOptions.get("fSrc");
		} else {
			srcDir = "";
		}
		
		if (cmdOptions.containsKey("fCP")) {
			classPathStrs = cmdOptions.get("fCP");
		} else {
			classPathStrs = "";
		}
		
		if (cmdOptions.containsKey("fFComp")) {
			forceCompile = cmdOptions.get("fFComp").equals("true");
		} else {
			forceCompile = false;
		}
		
		try {
			// Compiles from the location chosen above; the result's compiledDirectory is what
			// dependency extraction reads later. A null result only skips the report, and an
			// IOException ends the run.
			fCompileResult= CompileHandler.compile(fResultLocation,
						srcDir,
							classPathStrs, forceCompile);
			// A failed compilation only prints a message; the run goes on, and extraction later
			// decides by whether the compiled directory exists.
			if (fCompileResult != null) {
				System.out.println(
						fCompileResult.isSuccessfull ? 
							"First project was successfully compiled." :
								"First project could NOT be successfully compiled.");
				if (fCompileResult.compilationLog != null)
					System.out.println(fCompileResult.compilationLog.toString());
			}
		} catch (IOException e1) {
			fatalError(e1);
		}
		
		// Compile the second (new) version of the project
		if (cmdOptions.containsKey("sSrc")) {
			srcDir = cmdOptions.get("sSrc");
		} else {
			srcDir = "";
		}
		
		if (cmdOptions.containsKey("sCP")) {
			classPathStrs = cmdOptions.get("sCP");
		} else {
			classPathStrs = "";
		}
		
		if (cmdOptions.containsKey("sFComp")) {
			forceCompile = cmdOptions.get("sFComp").equals("true");
		} else {
			forceCompile = false;
		}
		
		try {
			// The second project is compiled even when the first failed, so a single version can
			// still be analysed.
			sCompileResult= CompileHandler.compile(sResultLocation,
						srcDir,
							classPathStrs, forceCompile);
			if (sCompileResult != null) {
				System.out.println(
						sCompileResult.isSuccessfull ? 
							"Second project was successfully compiled." :
								"Second project could NOT be successfully compiled.");
				if (sCompileResult.compilationLog != null)
					System.out.println(sCompileResult.compilationLog.toString());
			}
		} catch (IOException e1) {
			fatalError(e1);
		}
		
		//
		// Extract the graphs and generate them in the specified format
		//
		if (!cmdOptions.containsKey("inheritance")
					&& !cmdOptions.containsKey("class-call")
					&& !cmdOptions.containsKey("method-call")
					&& !cmdOptions.containsKey("field")
						&& !cmdOptions.containsKey("all")) {
			// At least one of the five graph flags is required before any extraction is attempted.
			fatalError("The type of the dependency graph is not specified");
		} else {
			String graphType = null;
			// When several flags are given only one type is used, in this priority: inheritance,
			// class-call, method-call, field, all. For example "-m -t" yields "inheritance".
			if (cmdOptions.containsKey("inheritance")
						&& cmdOptions.get("inheritance").equals("true")) {
				graphType = "inheritance";
			} else if (cmdOptions.containsKey("class-call")
					&& cmdOptions.get("class-call").equals("true")) {
				graphType = "class-call";
			} else if (cmdOptions.containsKey("method-call")
					&& cmdOptions.get("method-call").equals("true")) {
				graphType = "method-call";
			} else if (cmdOptions.containsKey("field")
					&& cmdOptions.get("field").equals("true")) {
				graphType = "field";
			} else if (cmdOptions.containsKey("all")
					&& cmdOptions.get("all").equals("true")) {
				graphType = "all";
			} else {
				fatalError("The type of the dependency graph is not specified");
			}
			
			// Read the name filter
			String filterText = null;
			String[] nameFilters = null;
			// The text is split on semicolons by CompileHandler.parseSemicolonSepStr; without
			// -nFilter, or with an empty value, nameFilters stays null and is passed on as null.
			if (cmdOptions.containsKey("nameFilter")) {
				filterText = cmdOptions.get("nameFilter");
				if (filterText != null && !filterText.isEmpty()) {
					nameFilters = CompileHandler.parseSemicolonSepStr(filterText);
				}
			}
			
			// get the ashg result
			try {
				// Chooses a two-version comparison when both compiled directories exist and a
				// single-version extraction when only one does, the first project taking
				// precedence. If neither exists, comparisonResult stays null. Any exception from
				// extraction, checked or not, ends the run.
				if ((fCompileResult != null) && fCompileResult.compiledDirectory.exists()
						&& (sCompileResult != null) && sCompileResult.compiledDirectory.exists()) {
					comparisonResult = DependencyExtractor.execute(
							fCompileResult.compiledDirectory.getAbsolutePath(),
							sCompileResult.compiledDirectory.getAbsolutePath(),
							nameFilters);
				} else if ((fCompileResult != null) && fCompileResult.compiledDirectory.exists()) {
					comparisonResult = DependencyExtractor.execute(
							fCompileResult.compiledDirectory.getAbsolutePath(),
							nameFilters);
				} else if ((sCompileResult != null) && sCompileResult.compiledDirectory.exists()) {
					comparisonResult = DependencyExtractor.execute(
							sCompileResult.compiledDirectory.getAbsolutePath(),
							nameFilters);
				}
			} catch (Exception e1) {
				fatalError(e1);
			}
			
			// Applied to the finished result rather than passed into extraction, and only when a
			// result exists.
			if (cmdOptions.containsKey("javaFilter")
						&& cmdOptions.get("javaFilter").equals("true")
							&& comparisonResult != null)
				comparisonResult.setJavaFilter(true);
			
			// The software elements in total
			long packagesNumber = comparisonResult.firstPackages.size()
					+ comparisonResult.secondPackages.size() +
						comparisonResult.commonPackages.size();
			long classesNumber = comparisonResult.firstClasses.size()
					+ comparisonResult.secondClasses.size()
						+ comparisonResult.commonClasses.size();
			long featuresNumber = comparisonResult.firstFeatures.size()
					+ comparisonResult.secondFeatures.size()
						+ comparisonResult.commonFeatures.size();
			
			// Construct a log message about the graph generated
			String depLogStr =
					"Based on the specified name-filtering of the software elements:\n";
			depLogStr += "Information regarding the graph category \""+
					graphType+"\":\n\n";
			depLogStr += "Total Number of Packages:  "+packagesNumber+"\n";
			depLogStr += "Total number of Classes:  "+classesNumber+"\n";
			depLogStr += "Total number of Features (methods, data fields, etc.):  "+
					featuresNumber+"\n";
			// Edges in the "second" set are reported as new, those in "first" as obsolete and
			// those in "common" as unchanged, each filtered to the chosen graph type so the counts
			// match the graph written below.
			depLogStr += "Number of newly added dependencies:  "+
					comparisonResult.filterEdgesWrtGraphType("second", graphType)
						.size()+"\n";
			depLogStr += "Number of obsolete dependencies:  "+
					comparisonResult.filterEdgesWrtGraphType("first", graphType)
						.size()+"\n";
			depLogStr += "Number of unchanged dependencies:  "+
					comparisonResult.filterEdgesWrtGraphType("common", graphType)
						.size()+"\n";
			
			System.out.println(depLogStr);
		
			// Uses the RSF writer with null constructor arguments; when -out RSF was not given,
			// the destination passed to it is null.
			OutputRsfButtonPressed outRsf = new OutputRsfButtonPressed(null,null);
			
			if (cmdOptions.containsKey("rsfDestination"))
				outRsf.printDependenciesToRsf(cmdOptions.get("rsfDestination"),
						comparisonResult, graphType);
			else
				outRsf.printDependenciesToRsf(null,
						comparisonResult,graphType);
		}
		}
		
	
	}

}
