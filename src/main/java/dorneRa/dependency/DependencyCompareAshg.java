/*
 * Holds the result of comparing two dependency graphs as three partitions (first-only, second-only
 * and common) of packages, classes, features and edges, which callers fill through the public
 * sets. The method and field getters split the feature sets by subtype. categorizeNode reports
 * which partition a node is in, and filterEdgesWrtGraphType picks one edge partition and keeps
 * only the edges of one graph kind. A regular-expression filter, set through a constructor,
 * setFilterCriteria or setJavaFilter, lets isFiltered match node names against global exclude
 * patterns.
 */
package dorneRa.dependency;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.oro.text.perl.Perl5Util;
import org.apache.oro.text.regex.MalformedPatternException;

public class DependencyCompareAshg {
	

	/**
	 * Feature sets hold both MethodNode and FieldNode entries; the getters below copy one subtype
	 * into a new set, so changing a getter's result leaves these fields untouched.
	 */
	public HashSet<FeatureNode> firstFeatures = new HashSet<FeatureNode>();
	public HashSet<FeatureNode> secondFeatures = new HashSet<FeatureNode>();
	public HashSet<FeatureNode> commonFeatures = new HashSet<FeatureNode>();

	public HashSet<ClassNode> firstClasses = new HashSet<ClassNode>();
	public HashSet<ClassNode> secondClasses = new HashSet<ClassNode>();
	public HashSet<ClassNode> commonClasses = new HashSet<ClassNode>();

	public HashSet<PackageNode> firstPackages = new HashSet<PackageNode>();
	public HashSet<PackageNode> secondPackages = new HashSet<PackageNode>();
	public HashSet<PackageNode> commonPackages = new HashSet<PackageNode>();
	
	public HashSet<EdgeInfoAshg> firstEdges = new HashSet<EdgeInfoAshg>();
	public HashSet<EdgeInfoAshg> secondEdges = new HashSet<EdgeInfoAshg>();
	public HashSet<EdgeInfoAshg> commonEdges = new HashSet<EdgeInfoAshg>();
	/**
	 * Null means no filtering: isFiltered then returns false for every node.
	 */
	private RegularExpressionSelectionCriteria filterCriteria;
	
	
	public DependencyCompareAshg(){
		
	}
	
	/**
	 * Only regular-expression criteria are kept; any other SelectionCriteria, or null, turns
	 * filtering off.
	 */
	public DependencyCompareAshg(SelectionCriteria filterC){
		filterCriteria = null;
		if(filterC instanceof RegularExpressionSelectionCriteria){
			filterCriteria = (RegularExpressionSelectionCriteria)filterC;
		}
	}

	/**
	 * Builds a fresh set on each call; features of the other subtype are skipped.
	 */
	public HashSet<MethodNode> getFirstOnlyMethods() {
		HashSet<MethodNode> firstMethods = new HashSet<MethodNode>();
		for (FeatureNode curr : this.firstFeatures) {
			if (curr instanceof MethodNode) {
				MethodNode currMethod = (MethodNode) curr;
				firstMethods.add(currMethod);
			}
		}

		return firstMethods;
	}

	public HashSet<MethodNode> getSecondOnlyMethods() {
		HashSet<MethodNode> secondMethods = new HashSet<MethodNode>();
		for (FeatureNode curr : this.secondFeatures) {
			if (curr instanceof MethodNode) {
				MethodNode currMethod = (MethodNode) curr;
				secondMethods.add(currMethod);
			}
		}

		return secondMethods;
	}

	public HashSet<MethodNode> getCommonMethods() {
		HashSet<MethodNode> commonMethods = new HashSet<MethodNode>();
		for (FeatureNode curr : this.commonFeatures) {
			if (curr instanceof MethodNode) {
				MethodNode currMethod = (MethodNode) curr;
				commonMethods.add(currMethod);
			}
		}

		return commonMethods;
	}

	public HashSet<FieldNode> getFirstOnlyFields() {
		HashSet<FieldNode> firstFields = new HashSet<FieldNode>();
		for (FeatureNode curr : this.firstFeatures) {
			if (curr instanceof FieldNode) {
				FieldNode currField = (FieldNode) curr;
				firstFields.add(currField);
			}
		}

		return firstFields;
	}

	public HashSet<FieldNode> getSecondOnlyFields() {
		HashSet<FieldNode> secondFields = new HashSet<FieldNode>();
		for (FeatureNode curr : this.secondFeatures) {
			if (curr instanceof FieldNode) {
				FieldNode currField = (FieldNode) curr;
				secondFields.add(currField);
			}
		}

		return secondFields;
	}

	public HashSet<FieldNode> getCommonFields() {
		HashSet<FieldNode> commonFields = new HashSet<FieldNode>();
		for (FeatureNode curr : this.commonFeatures) {
			if (curr instanceof FieldNode) {
				FieldNode currField = (FieldNode) curr;
				commonFields.add(currField);
			}
		}

		return commonFields;
	}
	
	/**
	 * Follows the same rule as the constructor and replaces any earlier criteria rather than
	 * merging with them.
	 */
	public void setFilterCriteria(SelectionCriteria fC){
		filterCriteria = null;
		if(fC instanceof RegularExpressionSelectionCriteria){
			filterCriteria = (RegularExpressionSelectionCriteria)fC;
		}
	}
	
	/**
	 * Always installs new criteria, so passing false clears any excludes set earlier; true adds
	 * one Perl-style pattern matching names that start with "java.", such as "java.lang.String".
	 */
	public void setJavaFilter(boolean javaExclude){
		filterCriteria = new RegularExpressionSelectionCriteria();
		if(javaExclude){
			filterCriteria.setGlobalExcludes("/^java\\./");
		}
	}
	
	/**
	 * Tries each global exclude as a Perl5 match against the node's full name and stops at the
	 * first hit. With no criteria or a null exclude list, no node is filtered. Patterns carry Perl
	 * delimiters, as in setJavaFilter.
	 */
	public boolean isFiltered(Node node) throws MalformedPatternException{
		if(this.filterCriteria != null){
			List<String> excludesAll = this.filterCriteria.getGlobalExcludes();
			if(excludesAll != null){
				Iterator<String> iterator = excludesAll.iterator();
				while(iterator.hasNext()){
					String currFilter = iterator.next();
					Perl5Util matcher = new Perl5Util();
					char[] charString = node.getName().toCharArray();
					boolean currResult = matcher.match(currFilter, charString);
					if(currResult == true){
						return true;
					}
				}
				return false;
			}
			else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * Checks first, then second, then common, so a node placed in more than one partition is
	 * reported by the earliest match; a node in none gives "invalid".
	 */
	public String categorizeNode(Node node){
		String result;
		if(this.firstPackages.contains(node) || this.firstClasses.contains(node) || this.firstFeatures.contains(node)){
			result = "first";
		}else if(this.secondPackages.contains(node) || this.secondClasses.contains(node) || this.secondFeatures.contains(node)){
			result = "second";
		}else if(this.commonPackages.contains(node) || this.commonClasses.contains(node) || this.commonFeatures.contains(node)){
			result = "common";
		}else{
			result = "invalid";
		}
		
		return result;
	}
	
	/**
	 * The category is matched case-insensitively, and an unknown category falls back to an empty
	 * set.
	 */
	public HashSet<EdgeInfoAshg> filterEdgesWrtGraphType(String edgeCat, String graphType){
		HashSet<EdgeInfoAshg> resultEdges = new HashSet<EdgeInfoAshg>();
		HashSet<EdgeInfoAshg> totalEdges;
		if(edgeCat.toLowerCase().equals("first")){
			totalEdges = this.firstEdges;
		}else if(edgeCat.toLowerCase().equals("second")){
			totalEdges = this.secondEdges;
		}else if(edgeCat.toLowerCase().equals("common")){
			totalEdges = this.commonEdges;
		}else{
			totalEdges = new HashSet<EdgeInfoAshg>();
		}
		
		// The graph type is tested per edge, so when the chosen set is empty the loop never runs,
		// and even "all" or an unknown type returns a new empty set.
		for(EdgeInfoAshg currEdge : totalEdges){
			// Call graphs keep only call edges whose two ends are both methods (or, for
			// class-call, both classes), so a call edge from a method to a class appears in
			// neither.
			if(graphType.toLowerCase().equals("method-call")){
				if(currEdge.edgeReasons.contains("call")){
					if(currEdge.sourceNode instanceof MethodNode){
						if(currEdge.destinationNode instanceof MethodNode){
							resultEdges.add(currEdge);
						}
					}
				}
			}else if(graphType.toLowerCase().equals("class-call")){
				if(currEdge.edgeReasons.contains("call")){
					if(currEdge.sourceNode instanceof ClassNode){
						if(currEdge.destinationNode instanceof ClassNode){
							resultEdges.add(currEdge);
						}
					}
				}
			}else if(graphType.toLowerCase().equals("inheritance")){
				if(currEdge.edgeReasons.contains("inheritance")){
					resultEdges.add(currEdge);
				}
			}else if(graphType.toLowerCase().equals("field")){
				if(currEdge.edgeReasons.contains("field")){
					resultEdges.add(currEdge);
				}
			}else if(graphType.toLowerCase().equals("all")){
				//we just need to return all edges for this scenario
				return totalEdges;
			}else{
				// unknown graph type
				return null;
			}
		}
		
		return resultEdges;
	}

}
