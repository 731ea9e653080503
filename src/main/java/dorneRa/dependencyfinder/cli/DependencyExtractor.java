/*
 * Builds one dependency graph per folder by reading every class file with ASM, then compares two
 * graphs into a DependencyCompareAshg. Graph keeps one node per name in maps, so a class, method
 * or field referenced from many files shares a single node. Edges are keyed by their ordered ends.
 * ClassReading fills the graph as ASM calls visit, then visitField and visitMethod. The optional
 * name filter runs once all files are read, and compare then partitions nodes and edges by
 * version.
 */
package dorneRa.dependencyfinder.cli;

import dorneRa.dependency.ClassNode;
import dorneRa.dependency.DependencyCompareAshg;
import dorneRa.dependency.EdgeInfoAshg;
import dorneRa.dependency.FeatureNode;
import dorneRa.dependency.FieldNode;
import dorneRa.dependency.MethodNode;
import dorneRa.dependency.Node;
import dorneRa.dependency.PackageNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Reads the class files under compiled folders into dependency graphs, and compares two of them.
 */
public class DependencyExtractor {

	/**
	 * Compares the graphs of the two folders: what only the first holds, what only the second
	 * holds, and what both hold. nameFilters may be null.
	 */
	public static DependencyCompareAshg execute(String firstDir, String secondDir, String[] nameFilters) throws IOException {
		return compare(extract(new File(firstDir), nameFilters), extract(new File(secondDir), nameFilters));
	}

	/**
	 * The one folder compared with itself: everything is common.
	 */
	public static DependencyCompareAshg execute(String dir, String[] nameFilters) throws IOException {
		Graph graph = extract(new File(dir), nameFilters);
		// Passing the same graph twice puts every element in the common sets and leaves first and
		// second empty.
		return compare(graph, graph);
	}

	private static DependencyCompareAshg compare(Graph first, Graph second) {
		DependencyCompareAshg result = new DependencyCompareAshg();
		// Each kind is partitioned on its own, so a class present in both versions is common even
		// when its edges differ.
		partition(first.packages.values(), second.packages.values(), result.firstPackages, result.secondPackages, result.commonPackages);
		partition(first.classes.values(), second.classes.values(), result.firstClasses, result.secondClasses, result.commonClasses);
		partition(first.features.values(), second.features.values(), result.firstFeatures, result.secondFeatures, result.commonFeatures);
		partition(first.edges.values(), second.edges.values(), result.firstEdges, result.secondEdges, result.commonEdges);
		return result;
	}

	private static <T> void partition(Collection<T> firstAll, Collection<T> secondAll, Set<T> firstOnly, Set<T> secondOnly, Set<T> common) {
		// Hash sets make each membership test constant time. Example: first {A, B} and second {B,
		// C} give first-only {A}, common {B} and second-only {C}.
		Set<T> secondSet = new HashSet<T>(secondAll);
		for (T curr : firstAll) {
			if (secondSet.contains(curr)) {
				common.add(curr);
			} else {
				firstOnly.add(curr);
			}
		}
		Set<T> firstSet = new HashSet<T>(firstAll);
		for (T curr : secondAll) {
			if (!firstSet.contains(curr)) {
				secondOnly.add(curr);
			}
		}
	}

	private static Graph extract(File dir, String[] nameFilters) throws IOException {
		Graph graph = new Graph();
		// Filtering waits until the whole tree is read, because an edge's far end may come from a
		// later file.
		graph.readDir(dir);
		if (nameFilters != null) {
			graph.filter(nameFilters);
		}
		return graph;
	}

	/**
	 * One version's graph, keyed by name. An edge holds every reason found between its two ends.
	 */
	private static class Graph {
		Map<String, PackageNode> packages = new HashMap<String, PackageNode>();
		Map<String, ClassNode> classes = new HashMap<String, ClassNode>();
		Map<String, FeatureNode> features = new HashMap<String, FeatureNode>();
		Map<List<Node>, EdgeInfoAshg> edges = new LinkedHashMap<List<Node>, EdgeInfoAshg>();

		void readDir(File dir) throws IOException {
			File[] children = dir.listFiles();
			// listFiles returns null for a path that is not a readable directory, so a missing
			// folder gives an empty graph instead of an error.
			if (children == null) {
				return;
			}
			for (File child : children) {
				if (child.isDirectory()) {
					readDir(child);
				} else if (child.getName().endsWith(".class")) {
					InputStream in = new FileInputStream(child);
					try {
						// No frame callback is overridden, so skipping stack map frames loses
						// nothing. The finally block closes the stream even when reading fails.
						new ClassReader(in).accept(new ClassReading(), ClassReader.SKIP_FRAMES);
					} finally {
						in.close();
					}
				}
			}
		}

		PackageNode packageNode(String className) {
			// The package is everything before the last dot, so p.q.C goes into p.q. A class
			// without a dot gets a package named by the empty string.
			int dot = className.lastIndexOf('.');
			String name = dot < 0 ? "" : className.substring(0, dot);
			PackageNode result = packages.get(name);
			if (result == null) {
				// Nodes created on reference start non-concrete. ClassReading marks them concrete
				// only when their own class file is read.
				result = new PackageNode(name, false);
				packages.put(name, result);
			}
			return result;
		}

		ClassNode classNode(String name) {
			ClassNode result = classes.get(name);
			if (result == null) {
				// The ClassNode constructor adds the new class to its package's class set.
				result = new ClassNode(packageNode(name), name, false);
				classes.put(name, result);
			}
			return result;
		}

		MethodNode methodNode(String owner, String name, String desc) {
			ClassNode parent = classNode(owner);
			// Constructors are named after the simple class name, so <init> of p.Box becomes
			// p.Box.Box(...).
			if (name.equals("<init>")) {
				name = owner.substring(owner.lastIndexOf('.') + 1);
			}
			StringBuilder signature = new StringBuilder(owner).append('.').append(name).append('(');
			// Parameters get Java source names, joined by comma and space, and the return type is
			// left out. Example: owner p.A, name m and descriptor (I[Ljava/lang/String;)V give
			// p.A.m(int, java.lang.String[]).
			Type[] params = Type.getArgumentTypes(desc);
			for (int i = 0; i < params.length; i++) {
				signature.append(i == 0 ? "" : ", ").append(params[i].getClassName());
			}
			String fullName = signature.append(')').toString();
			FeatureNode result = features.get(fullName);
			if (result == null) {
				result = new MethodNode(parent, fullName, false);
				features.put(fullName, result);
			}
			return (MethodNode) result;
		}

		FieldNode fieldNode(String owner, String name, String desc) {
			String fullName = owner + "." + name;
			FeatureNode result = features.get(fullName);
			if (result == null) {
				// The field's declared type is stored as its Java source name, such as int or
				// java.lang.String[].
				result = new FieldNode(classNode(owner), fullName, false, Type.getType(desc).getClassName());
				features.put(fullName, result);
			}
			return (FieldNode) result;
		}

		void addEdge(Node source, Node destination, String reason) {
			// Self-links are dropped, as Node also refuses them. A recursive call or a call within
			// the same class therefore adds nothing.
			if (source.equals(destination)) {
				return;
			}
			// Arrays.asList compares by value and keeps order, so a repeated A to B finds the same
			// edge while B to A is a separate key.
			List<Node> key = Arrays.asList(source, destination);
			EdgeInfoAshg edge = edges.get(key);
			if (edge == null) {
				edge = new EdgeInfoAshg(source, destination);
				edges.put(key, edge);
				// The node link is made only with the first reason. Later reasons join the
				// existing edge's reason set.
				source.addDependency(destination);
			}
			edge.edgeReasons.add(reason);
		}

		/**
		 * Keeps the edges with an end whose name holds one of the parts, their ends, and the nodes
		 * whose names hold one of them.
		 */
		void filter(String[] nameFilters) {
			Set<Node> kept = new HashSet<Node>();
			Map<List<Node>, EdgeInfoAshg> keptEdges = new LinkedHashMap<List<Node>, EdgeInfoAshg>();
			for (Map.Entry<List<Node>, EdgeInfoAshg> entry : edges.entrySet()) {
				EdgeInfoAshg edge = entry.getValue();
				// Example: with the filter Circle, Main to Circle is kept and both its ends
				// survive. Main to Square is dropped unless one of its names matches.
				if (matches(edge.sourceNode, nameFilters) || matches(edge.destinationNode, nameFilters)) {
					keptEdges.put(entry.getKey(), edge);
					kept.add(edge.sourceNode);
					kept.add(edge.destinationNode);
				}
			}
			edges = keptEdges;
			// Node maps are pruned after the edges, so an end of a kept edge survives even when
			// its own name does not match.
			for (Map<String, ? extends Node> nodes : Arrays.asList(packages, classes, features)) {
				nodes.values().removeIf(node -> !kept.contains(node) && !matches(node, nameFilters));
			}
		}

		static boolean matches(Node node, String[] nameFilters) {
			for (String part : nameFilters) {
				// Matching is plain, case-sensitive substring containment, not a pattern. An empty
				// filter array matches nothing, so filtering with it removes every node and edge.
				if (node.getName().contains(part)) {
					return true;
				}
			}
			return false;
		}

		static String className(String internalName) {
			// Turns internal names with slashes, such as java/lang/String, into dotted names such
			// as java.lang.String.
			return Type.getObjectType(internalName).getClassName();
		}

		/**
		 * Adds the nodes and edges that one class file holds.
		 */
		class ClassReading extends ClassVisitor {
			/**
			 * Set in visit before ASM calls visitField or visitMethod, both of which use it.
			 */
			ClassNode current;

			ClassReading() {
				super(Opcodes.ASM9);
			}

			public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
				current = classNode(className(name));
				// Reading a class's own file makes the class and its package concrete.
				current.setConcrete(true);
				current.getPackageNode().setConcrete(true);
				boolean isInterface = (access & Opcodes.ACC_INTERFACE) != 0;
				current.setInterface(isInterface);
				// Interfaces name java/lang/Object as their superclass, so skipping them keeps
				// that link out of the inheritance edges. Only java.lang.Object itself has a null
				// superName.
				if (superName != null && !isInterface) {
					addEdge(current, classNode(className(superName)), "inheritance");
				}
				for (String curr : interfaces) {
					ClassNode implemented = classNode(className(curr));
					// A type in the implements list is marked as an interface even when its own
					// class file is never read.
					implemented.setInterface(true);
					addEdge(current, implemented, "inheritance");
				}
			}

			public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
				FieldNode field = fieldNode(current.getName(), name, descriptor);
				field.setConcrete(true);
				Type type = Type.getType(descriptor);
				// An array field depends on its element class. Primitive fields and primitive
				// arrays add no edge.
				if (type.getSort() == Type.ARRAY) {
					type = type.getElementType();
				}
				if (type.getSort() == Type.OBJECT) {
					addEdge(field, classNode(type.getClassName()), "field");
				}
				return null;
			}

			public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
				final MethodNode method = methodNode(current.getName(), name, descriptor);
				method.setConcrete(true);
				return new MethodVisitor(Opcodes.ASM9) {
					public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
						if (owner.startsWith("[")) {
							return; // a method of an array, such as clone()
						}
						MethodNode target = methodNode(className(owner), name, descriptor);
						// Each call links method to method and also the calling class to the
						// target's class. The method-call and class-call graph types select these
						// two links.
						addEdge(method, target, "call");
						addEdge(current, target.getClassNode(), "call");
					}

					public void visitFieldInsn(int opcode, String owner, String name, String descriptor) {
						// A field access links only the method to the field and adds no
						// class-level edge.
						addEdge(method, fieldNode(className(owner), name, descriptor), "field");
					}
				};
			}
		}
	}
}
