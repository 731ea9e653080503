package ccvisu;

import dorneRa.dependency.DependencyCompareAshg;
import dorneRa.dependency.EdgeInfoAshg;

import java.awt.Color;
import java.util.HashSet;

import org.apache.oro.text.regex.MalformedPatternException;

/**
 * Turns a dependency comparison into the graph that CCVisu lays out and draws. Each vertex and
 * edge is coloured by its category: removed (first), added (second) or unchanged (common).
 */
public class DependencyGraphAdapter {

	public static final Color REMOVED = Color.RED;
	public static final Color ADDED = new Color(0, 160, 0);
	public static final Color UNCHANGED = Color.GRAY;

	/**
	 * The edges of the graph type whose ends are not filtered, and the ends of those edges.
	 */
	public static GraphData convertResultToCCVisu(DependencyCompareAshg comparisonResult, String graphType)
			throws MalformedPatternException {
		GraphData graph = new GraphData();
		for (String category : new String[] { "first", "second", "common" }) {
			HashSet<EdgeInfoAshg> edges = comparisonResult.filterEdgesWrtGraphType(category, graphType);
			if (edges == null) {
				continue;
			}
			for (EdgeInfoAshg edge : edges) {
				if (comparisonResult.isFiltered(edge.sourceNode) || comparisonResult.isFiltered(edge.destinationNode)) {
					continue;
				}
				GraphData.Vertex source = graph.addVertex(edge.sourceNode.getName(),
						categoryColor(comparisonResult.categorizeNode(edge.sourceNode)));
				GraphData.Vertex target = graph.addVertex(edge.destinationNode.getName(),
						categoryColor(comparisonResult.categorizeNode(edge.destinationNode)));
				graph.addEdge(source, target, categoryColor(category));
			}
		}
		return graph;
	}

	private static Color categoryColor(String category) {
		if (category.equals("first")) {
			return REMOVED;
		} else if (category.equals("second")) {
			return ADDED;
		} else if (category.equals("common")) {
			return UNCHANGED;
		}
		return Color.BLACK;
	}
}
