/*
 * STAND-IN: the graph data of the CCVisu layout and display tool, which no registry serves.
 * Written from this project's callers: the vertices and edges that DependencyGraphAdapter gives,
 * with their colours and the positions that CCVisu.execute lays out.
 */
package ccvisu;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphData {

	public static class Vertex {
		public final String name;
		public final Color color;
		public double x, y;

		Vertex(String name, Color color) {
			this.name = name;
			this.color = color;
		}
	}

	public static class Edge {
		public final Vertex source, target;
		public final Color color;

		Edge(Vertex source, Vertex target, Color color) {
			this.source = source;
			this.target = target;
			this.color = color;
		}
	}

	public final List<Vertex> vertices = new ArrayList<Vertex>();
	public final List<Edge> edges = new ArrayList<Edge>();
	private final Map<String, Vertex> vertexByName = new HashMap<String, Vertex>();

	/**
	 * A name given twice gives the vertex added first.
	 */
	public Vertex addVertex(String name, Color color) {
		Vertex result = vertexByName.get(name);
		if (result == null) {
			result = new Vertex(name, color);
			vertexByName.put(name, result);
			vertices.add(result);
		}
		return result;
	}

	public Edge addEdge(Vertex source, Vertex target, Color color) {
		Edge result = new Edge(source, target, color);
		edges.add(result);
		return result;
	}
}
