/*
 * Unit tests of the node model and the comparison result. They cover LinkMinimizer pruning, node
 * equality, the Java filter, node categories, edge selection per graph type and inheritance
 * labels. Three tests share the comparison built by one helper, whose sets are filled by hand.
 */
package dorneRa.dependency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class DependencyModelTest {

	@Test
	public void linkMinimizerLeavesFeatureToFeatureLinksAlone() {
		PackageNode p1 = new PackageNode("p1", true), p2 = new PackageNode("p2", true);
		ClassNode a = new ClassNode(p1, "p1.A", true), b = new ClassNode(p2, "p2.B", true);
		MethodNode am = new MethodNode(a, "p1.A.m()", true), bn = new MethodNode(b, "p2.B.n()", true);
		// Links each node on the first side to each node on the second, nine links at method,
		// class and package level.
		for (Node from : Arrays.<Node>asList(am, a, p1)) {
			for (Node to : Arrays.<Node>asList(bn, b, p2)) {
				from.addDependency(to);
			}
		}
		// addDependency refuses a self-link, so this adds nothing.
		am.addDependency(am);

		new LinkMinimizer().traverseNodes(Arrays.asList(p1, p2));

		// Only the method-to-method link remains. The coarser class and package links it implies
		// are removed on both sides.
		assertEquals(new HashSet<Node>(Arrays.asList(bn)), new HashSet<Node>(am.getOutboundDependencies()));
		assertTrue(a.getOutboundDependencies().isEmpty());
		assertTrue(p1.getOutboundDependencies().isEmpty());
		assertEquals(new HashSet<Node>(Arrays.asList(am)), new HashSet<Node>(bn.getInboundDependencies()));
		assertTrue(b.getInboundDependencies().isEmpty());
	}

	@Test
	public void linkMinimizerKeepsClassLinkWithoutFeatureLink() {
		PackageNode p1 = new PackageNode("p1", true), p2 = new PackageNode("p2", true);
		ClassNode a = new ClassNode(p1, "p1.A", true), b = new ClassNode(p2, "p2.B", true);
		a.addDependency(b);
		// With no feature links, the class-to-class link is the finest one and is kept. The
		// class-to-package and package-to-package links are removed.
		a.addDependency(p2);
		p1.addDependency(p2);

		new LinkMinimizer().traverseNodes(Arrays.asList(p1, p2));

		assertEquals(Arrays.asList(b), Arrays.asList(a.getOutboundDependencies().toArray()));
		assertTrue(p1.getOutboundDependencies().isEmpty());
	}

	@Test
	public void nodesOfSameKindAndNameAreEqual() {
		PackageNode p = new PackageNode("p", true);
		ClassNode c = new ClassNode(p, "p.C", true);
		// Equality ignores the parent and concreteness, so a class named p.C under another package
		// object still equals c.
		assertEquals(c, new ClassNode(new PackageNode("p", false), "p.C", false));
		// The same name with a different kind is unequal, both for package against class and for
		// method against field.
		assertFalse(new PackageNode("p.C", true).equals(c));
		assertFalse(new MethodNode(c, "p.C.x", true).equals(new FieldNode(c, "p.C.x", true, "int")));
		// A separately built node with the same name counts as the node itself, so no dependency
		// to it is allowed.
		assertFalse(c.canAddDependencyTo(new ClassNode(p, "p.C", false)));
	}

	private static DependencyCompareAshg comparison() {
		DependencyCompareAshg comp = new DependencyCompareAshg();
		PackageNode p = new PackageNode("p", true), j = new PackageNode("java.lang", false);
		ClassNode a = new ClassNode(p, "p.A", true), b = new ClassNode(p, "p.B", true), o = new ClassNode(j, "java.lang.Object", false);
		// Method names end with a parameter list and field names do not, as the extractor writes
		// them.
		MethodNode am = new MethodNode(a, "p.A.m()", true), bn = new MethodNode(b, "p.B.n()", true);
		FieldNode af = new FieldNode(a, "p.A.f", true, "p.B");
		comp.commonPackages.add(p);
		comp.commonClasses.addAll(Arrays.asList(a, o));
		comp.firstClasses.add(b);
		comp.secondFeatures.add(am);
		comp.commonFeatures.addAll(Arrays.asList(bn, af));
		// Each category gets edges of several kinds so that selection can be checked per type:
		// method calls, class calls, inheritance and field links.
		comp.firstEdges.add(edge(am, bn, "call"));
		comp.firstEdges.add(edge(a, b, "call"));
		comp.secondEdges.add(edge(a, o, "inheritance"));
		// A method-to-class call. The second-category method-call and class-call results below are
		// both empty, so this mixed link falls in neither type.
		comp.secondEdges.add(edge(am, b, "call"));
		comp.commonEdges.add(edge(am, af, "field"));
		comp.commonEdges.add(edge(af, b, "field"));
		return comp;
	}

	private static EdgeInfoAshg edge(Node from, Node to, String... reasons) {
		return new EdgeInfoAshg(from, to, new HashSet<String>(Arrays.asList(reasons)));
	}

	@Test
	public void isFilteredFollowsJavaFilter() throws Exception {
		DependencyCompareAshg comp = comparison();
		Node object = new ClassNode(new PackageNode("java.lang", false), "java.lang.Object", false);
		Node javaxNode = new PackageNode("javax.swing", false);
		assertFalse(comp.isFiltered(object));
		comp.setJavaFilter(true);
		assertTrue(comp.isFiltered(object));
		// javax.swing and the project package p stay unfiltered even with the filter on.
		assertFalse(comp.isFiltered(javaxNode));
		assertFalse(comp.isFiltered(new PackageNode("p", true)));
		comp.setJavaFilter(false);
		assertFalse(comp.isFiltered(object));
	}

	@Test
	public void categorizeNode() {
		DependencyCompareAshg comp = comparison();
		PackageNode p = new PackageNode("p", false);
		ClassNode a = new ClassNode(p, "p.A", false);
		// Categories are found by equality with the comparison's sets, so fresh nodes with
		// matching names are recognised. A name in no set gives invalid.
		assertEquals("first", comp.categorizeNode(new ClassNode(p, "p.B", false)));
		assertEquals("second", comp.categorizeNode(new MethodNode(a, "p.A.m()", false)));
		assertEquals("common", comp.categorizeNode(p));
		assertEquals("invalid", comp.categorizeNode(new ClassNode(p, "p.Z", false)));
		comp.firstPackages.add(p);
		// p is now in both the first and common sets, and it is reported as first.
		assertEquals("first", comp.categorizeNode(p));
	}

	@Test
	public void filterEdgesWrtGraphTypeForEachType() {
		DependencyCompareAshg comp = comparison();
		assertEquals("[p.A.m() -- [call] --> p.B.n()]", comp.filterEdgesWrtGraphType("first", "method-call").toString());
		// Category and graph type are matched without regard to case.
		assertEquals("[p.A -- [call] --> p.B]", comp.filterEdgesWrtGraphType("FIRST", "Class-Call").toString());
		assertTrue(comp.filterEdgesWrtGraphType("second", "method-call").isEmpty());
		assertTrue(comp.filterEdgesWrtGraphType("second", "class-call").isEmpty());
		assertEquals("[p.A -- [inheritance] --> java.lang.Object]", comp.filterEdgesWrtGraphType("second", "inheritance").toString());
		assertEquals(2, comp.filterEdgesWrtGraphType("common", "field").size());
		// The all type returns the common set itself, not a copy.
		assertTrue(comp.filterEdgesWrtGraphType("common", "all") == comp.commonEdges);
		assertTrue(comp.filterEdgesWrtGraphType("other", "all").isEmpty());
		// An unknown category gives an empty set, but an unknown graph type gives null, which the
		// adapter checks for.
		assertNull(comp.filterEdgesWrtGraphType("first", "other"));
	}

	@Test
	public void inheritanceTypesAndLabels() {
		PackageNode p = new PackageNode("p", true);
		ClassNode c = new ClassNode(p, "p.C", true), base = new ClassNode(p, "p.Base", true);
		ClassNode i = new ClassNode(p, "p.I", true), j = new ClassNode(p, "p.J", true);
		i.setInterface(true);
		j.setInterface(true);
		assertEquals("extends", edge(c, base, "inheritance").getInheritanceType());
		assertEquals("implements", edge(c, i, "inheritance").getInheritanceType());
		// Inheritance between two interfaces is labelled extends-i, from class to interface
		// implements, and otherwise extends.
		assertEquals("extends-i", edge(j, i, "inheritance").getInheritanceType());
		assertEquals("Not Applicable", edge(c, base, "call").getInheritanceType());
		// The full label puts underscores around the inheritance type or reason. An edge with no
		// reasons gives a lone underscore.
		assertEquals("_implements_", edge(c, i, "inheritance").getFullEdgeLabel());
		assertEquals("_call_", edge(c, i, "call").getFullEdgeLabel());
		assertEquals("_", edge(c, i).getFullEdgeLabel());
	}
}
