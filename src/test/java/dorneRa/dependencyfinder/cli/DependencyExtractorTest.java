/*
 * End-to-end tests of the extractor. Two versions of a sample project are compiled once into a
 * temporary folder, then read and compared. The resulting edges are checked per category and graph
 * type, leaving out edges with a java.* end. Edge sets are sorted source -> destination strings,
 * so a failure shows a readable difference.
 */
package dorneRa.dependencyfinder.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dorneRa.dependency.DependencyCompareAshg;
import dorneRa.dependency.EdgeInfoAshg;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.meldevio.checkdep.SampleProject;
import org.meldevio.checkdep.compilerUnit.CompileHandler;
import org.meldevio.checkdep.compilerUnit.CompileTaskResult;

public class DependencyExtractorTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Set once by the class setup and shared by every test, which only read the compiled folders.
	 */
	private static String firstBin, secondBin;

	@BeforeClass
	public static void compileBothVersions() throws Exception {
		firstBin = compile(1);
		secondBin = compile(2);
	}

	private static String compile(int version) throws Exception {
		// Each version gets its own folder, v1 or v2, so the two compiled trees never mix.
		File project = tmp.newFolder("v" + version);
		SampleProject.write(project, version);
		CompileTaskResult result = CompileHandler.compile(project, "src", "", false);
		// The compile log is the failure message, so a broken sample shows its compiler errors.
		assertTrue(result.compilationLog.toString(), result.isSuccessfull);
		return result.compiledDirectory.getAbsolutePath();
	}

	/** The edges of a category and graph type, without java.* ends, as "source -> destination". */
	private static Set<String> edges(DependencyCompareAshg comp, String category, String graphType) {
		Set<String> result = new TreeSet<String>();
		for (EdgeInfoAshg edge : comp.filterEdgesWrtGraphType(category, graphType)) {
			// Edges into the Java library, such as to Object or println, are left out so the
			// expected sets list only project code.
			if (!edge.sourceNode.getName().startsWith("java.") && !edge.destinationNode.getName().startsWith("java.")) {
				result.add(edge.sourceNode + " -> " + edge.destinationNode);
			}
		}
		return result;
	}

	private static Set<String> set(String... items) {
		return new TreeSet<String>(Arrays.asList(items));
	}

	private static void check(DependencyCompareAshg comp, String graphType, Set<String> removed, Set<String> added,
			Set<String> unchanged) {
		assertEquals(graphType + " removed", removed, edges(comp, "first", graphType));
		assertEquals(graphType + " added", added, edges(comp, "second", graphType));
		assertEquals(graphType + " unchanged", unchanged, edges(comp, "common", graphType));
	}

	@Test
	public void comparesEachDependencyType() throws Exception {
		DependencyCompareAshg comp = DependencyExtractor.execute(firstBin, secondBin, null);
		// Method nodes carry full parameter types, so main is named with java.lang.String[].
		String main = "shapes.Main.main(java.lang.String[])";
		// Version 1 constructs a Square and version 2 a Circle. The Main constructor and the
		// Shape.area call exist in both, so they are common.
		check(comp, "method-call", set(main + " -> shapes.Square.Square(double)"),
				set(main + " -> shapes.Circle.Circle(double)"),
				set(main + " -> shapes.Main.Main()", main + " -> shapes.Shape.area()"));
		check(comp, "class-call", set("shapes.Main -> shapes.Square"), set("shapes.Main -> shapes.Circle"),
				set("shapes.Main -> shapes.Shape"));
		check(comp, "inheritance", set("shapes.Square -> shapes.Shape"), set("shapes.Circle -> shapes.Shape"), set());
		// The field that main reads is shape in version 1 and current in version 2. Both the
		// access and the field's type edge therefore fall in first or second rather than common.
		check(comp, "field", set(main + " -> shapes.Main.shape", "shapes.Main.shape -> shapes.Shape"),
				set(main + " -> shapes.Main.current", "shapes.Main.current -> shapes.Shape",
						"shapes.Circle.Circle(double) -> shapes.Circle.radius", "shapes.Circle.area() -> shapes.Circle.radius"),
				set("shapes.Square.Square(double) -> shapes.Square.side", "shapes.Square.area() -> shapes.Square.side"));
		// Library calls are kept by the extractor and dropped only by the edges helper, so this
		// checks the raw set.
		assertTrue(comp.filterEdgesWrtGraphType("common", "method-call").toString()
				.contains(main + " -- [call] --> java.io.PrintStream.println(double)"));
		assertTrue(comp.commonClasses.toString().contains("java.lang.Object"));
		assertEquals(set("shapes.Circle"), names(comp.secondClasses));
		assertEquals(set("shapes.Circle.Circle(double)", "shapes.Circle.area()", "shapes.Circle.radius",
				"shapes.Main.current"), names(comp.secondFeatures));
	}

	private static Set<String> names(Set<?> nodes) {
		Set<String> result = new TreeSet<String>();
		for (Object node : nodes) {
			result.add(node.toString());
		}
		return result;
	}

	@Test
	public void nameFilterKeepsMatchingNodesAndTheirNeighbours() throws Exception {
		// With the filter Circle, only version 2 has matching nodes, so nothing is left in first
		// or common.
		DependencyCompareAshg comp = DependencyExtractor.execute(firstBin, secondBin, new String[] { "Circle" });
		assertTrue(comp.firstEdges.isEmpty() && comp.commonEdges.isEmpty() && comp.firstClasses.isEmpty());
		// Main, Shape and Object survive only as ends of edges that touch Circle.
		assertEquals(set("java.lang.Object", "shapes.Circle", "shapes.Main", "shapes.Shape"), names(comp.secondClasses));
		assertEquals(set("shapes.Main -> shapes.Circle"), edges(comp, "second", "class-call"));
		assertEquals(set("shapes.Circle -> shapes.Shape"), edges(comp, "second", "inheritance"));
	}

	@Test
	public void singleFolderIsAllCommon() throws Exception {
		DependencyCompareAshg comp = DependencyExtractor.execute(firstBin, null);
		assertTrue(comp.firstEdges.isEmpty() && comp.secondEdges.isEmpty() && comp.secondFeatures.isEmpty());
		assertEquals(set("shapes.Square -> shapes.Shape"), edges(comp, "common", "inheritance"));
		// The package set also holds java.io and java.lang, which were created for the library
		// classes the project references.
		assertEquals(new HashSet<String>(Arrays.asList("java.io", "java.lang", "shapes")), names(comp.commonPackages));
	}
}
