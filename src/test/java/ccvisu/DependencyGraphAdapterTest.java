/*
 * Checks that the adapter keeps only edges of the requested graph type. Each vertex is coloured by
 * its node's category and each edge by its own category. Edges with a java.lang end are dropped
 * while the Java filter is on.
 */
package ccvisu;

import static org.junit.Assert.assertEquals;

import dorneRa.dependency.ClassNode;
import dorneRa.dependency.DependencyCompareAshg;
import dorneRa.dependency.EdgeInfoAshg;
import dorneRa.dependency.PackageNode;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class DependencyGraphAdapterTest {

	private static EdgeInfoAshg inheritance(ClassNode from, ClassNode to) {
		return new EdgeInfoAshg(from, to, new HashSet<String>(Arrays.asList("inheritance")));
	}

	private static String colour(Color color) {
		// Turns the three category colours into words so the assertions read plainly. Any other
		// colour shows as ?.
		return color.equals(DependencyGraphAdapter.REMOVED) ? "removed"
				: color.equals(DependencyGraphAdapter.ADDED) ? "added" : color.equals(DependencyGraphAdapter.UNCHANGED) ? "unchanged" : "?";
	}

	@Test
	public void colouredVerticesAndEdgesOfTheGraphType() throws Exception {
		PackageNode p = new PackageNode("p", true), j = new PackageNode("java.lang", false);
		ClassNode old = new ClassNode(p, "p.Old", true), added = new ClassNode(p, "p.New", true);
		ClassNode base = new ClassNode(p, "p.Base", true), object = new ClassNode(j, "java.lang.Object", false);
		DependencyCompareAshg comp = new DependencyCompareAshg();
		comp.firstClasses.add(old);
		comp.secondClasses.add(added);
		comp.commonClasses.addAll(Arrays.asList(base, object));
		comp.firstEdges.add(inheritance(old, base));
		comp.secondEdges.add(inheritance(added, base));
		comp.commonEdges.add(inheritance(base, object));
		// This edge has the same ends as the added inheritance edge but a call reason. Being left
		// out keeps the p.New to p.Base entry coloured added rather than unchanged.
		comp.commonEdges.add(new EdgeInfoAshg(added, base, new HashSet<String>(Arrays.asList("call"))));
		comp.setJavaFilter(true);

		GraphData graph = DependencyGraphAdapter.convertResultToCCVisu(comp, "inheritance");

		Map<String, String> vertices = new TreeMap<String, String>();
		for (GraphData.Vertex v : graph.vertices) {
			vertices.put(v.name, colour(v.color));
		}
		// java.lang.Object is missing because its only edge, from p.Base, has a filtered end.
		assertEquals("{p.Base=unchanged, p.New=added, p.Old=removed}", vertices.toString());
		Map<String, String> edges = new TreeMap<String, String>();
		for (GraphData.Edge e : graph.edges) {
			edges.put(e.source.name + " -> " + e.target.name, colour(e.color));
		}
		assertEquals("{p.New -> p.Base=added, p.Old -> p.Base=removed}", edges.toString());

		comp.setJavaFilter(false);
		graph = DependencyGraphAdapter.convertResultToCCVisu(comp, "inheritance");
		// Without the filter the p.Base to Object edge returns, which gives four vertices and
		// three edges.
		assertEquals(4, graph.vertices.size());
		assertEquals(3, graph.edges.size());
	}
}
