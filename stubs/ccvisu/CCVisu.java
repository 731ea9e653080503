/*
 * STAND-IN: the CCVisu layout and display tool, which no registry serves. It takes the options
 * VisualizeButtonPressed passes (-annotNone, -inFormat, -outFormat DISP, -iter), lays the
 * vertices out with a simple spring layout that starts from a circle, and with -outFormat DISP
 * puts a drawing of dots and lines, in their colours, into the given frame.
 */
package ccvisu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;

public class CCVisu {

	public static void execute(String[] args, GraphData graph, final Frame frame) {
		int iterations = 100;
		String outFormat = "";
		boolean annotate = true;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-iter")) {
				iterations = Integer.parseInt(args[++i]);
			} else if (args[i].equals("-outFormat")) {
				outFormat = args[++i];
			} else if (args[i].equals("-inFormat")) {
				i++;
			} else if (args[i].equals("-annotNone")) {
				annotate = false;
			}
		}
		final GraphData shown = graph != null ? graph : new GraphData();
		layout(shown, iterations);
		if (outFormat.equals("DISP") && frame != null) {
			final boolean names = annotate;
			try {
				EventQueue.invokeAndWait(new Runnable() {
					public void run() {
						frame.removeAll();
						frame.setLayout(new BorderLayout());
						frame.add(new GraphPanel(shown, names));
						frame.validate();
						frame.repaint();
					}
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Spring layout: every pair of vertices repels, every edge attracts, and the step allowed
	 * shrinks each round.
	 */
	static void layout(GraphData graph, int iterations) {
		int n = graph.vertices.size();
		for (int i = 0; i < n; i++) {
			GraphData.Vertex v = graph.vertices.get(i);
			v.x = Math.cos(2 * Math.PI * i / n);
			v.y = Math.sin(2 * Math.PI * i / n);
		}
		double k = Math.sqrt(4.0 / Math.max(n, 1));
		double[] dx = new double[n], dy = new double[n];
		int[] ends = new int[2 * graph.edges.size()];
		for (int i = 0; i < graph.edges.size(); i++) {
			ends[2 * i] = graph.vertices.indexOf(graph.edges.get(i).source);
			ends[2 * i + 1] = graph.vertices.indexOf(graph.edges.get(i).target);
		}
		for (int round = 0; round < iterations; round++) {
			double step = 0.1 * (iterations - round) / iterations;
			for (int i = 0; i < n; i++) {
				dx[i] = 0;
				dy[i] = 0;
				GraphData.Vertex a = graph.vertices.get(i);
				for (int j = 0; j < n; j++) {
					GraphData.Vertex b = graph.vertices.get(j);
					double ex = a.x - b.x, ey = a.y - b.y, d = Math.max(Math.hypot(ex, ey), 1e-6);
					if (i != j) {
						dx[i] += ex / d * k * k / d;
						dy[i] += ey / d * k * k / d;
					}
				}
			}
			for (int i = 0; i < graph.edges.size(); i++) {
				GraphData.Edge e = graph.edges.get(i);
				int s = ends[2 * i], t = ends[2 * i + 1];
				double ex = e.source.x - e.target.x, ey = e.source.y - e.target.y, d = Math.hypot(ex, ey);
				dx[s] -= ex * d / k;
				dy[s] -= ey * d / k;
				dx[t] += ex * d / k;
				dy[t] += ey * d / k;
			}
			for (int i = 0; i < n; i++) {
				double d = Math.max(Math.hypot(dx[i], dy[i]), 1e-6), move = Math.min(d, step);
				graph.vertices.get(i).x += dx[i] / d * move;
				graph.vertices.get(i).y += dy[i] / d * move;
			}
		}
	}

	/**
	 * Paints the edges as lines and the vertices as dots, scaled to the panel.
	 */
	static class GraphPanel extends Panel {
		private final GraphData graph;
		private final boolean names;

		GraphPanel(GraphData graph, boolean names) {
			this.graph = graph;
			this.names = names;
			setBackground(Color.WHITE);
		}

		public void paint(Graphics g) {
			double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
			for (GraphData.Vertex v : graph.vertices) {
				minX = Math.min(minX, v.x);
				minY = Math.min(minY, v.y);
				maxX = Math.max(maxX, v.x);
				maxY = Math.max(maxY, v.y);
			}
			double scaleX = (getWidth() - 40) / Math.max(maxX - minX, 1e-6);
			double scaleY = (getHeight() - 40) / Math.max(maxY - minY, 1e-6);
			for (GraphData.Edge e : graph.edges) {
				g.setColor(e.color);
				g.drawLine((int) (20 + (e.source.x - minX) * scaleX), (int) (20 + (e.source.y - minY) * scaleY),
						(int) (20 + (e.target.x - minX) * scaleX), (int) (20 + (e.target.y - minY) * scaleY));
			}
			for (GraphData.Vertex v : graph.vertices) {
				int x = (int) (20 + (v.x - minX) * scaleX), y = (int) (20 + (v.y - minY) * scaleY);
				g.setColor(v.color);
				g.fillOval(x - 4, y - 4, 8, 8);
				if (names) {
					g.drawString(v.name, x + 6, y);
				}
			}
		}
	}
}
