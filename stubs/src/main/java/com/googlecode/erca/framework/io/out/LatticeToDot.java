// Stand-in for ERCA (com.googlecode.erca, formal concept analysis): writes a concept lattice as a Graphviz DOT
// graph, each concept labelled with its simplified extent and intent.
package com.googlecode.erca.framework.io.out;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

import com.googlecode.erca.clf.Concept;
import com.googlecode.erca.clf.ConceptLattice;

public class LatticeToDot {

	private final ConceptLattice lattice;
	private String code = "";

	public LatticeToDot(ConceptLattice lattice) {
		this.lattice = lattice;
	}

	public void generateCode() {
		List<Concept> concepts = lattice.getConcepts();
		StringBuilder sb = new StringBuilder("digraph lattice {\n\tnode [shape=record];\n");
		for (int k = 0; k < concepts.size(); k++) {
			Concept c = concepts.get(k);
			sb.append("\tc").append(k).append(" [label=\"{").append(escape(c.getName())).append('|')
					.append(escape(String.valueOf(c.getSimplifiedIntent()))).append('|')
					.append(escape(String.valueOf(c.getSimplifiedExtent()))).append("}\"];\n");
		}
		for (int k = 0; k < concepts.size(); k++)
			for (Concept child : concepts.get(k).getChildren())
				sb.append("\tc").append(k).append(" -> c").append(concepts.indexOf(child)).append(";\n");
		code = sb.append("}\n").toString();
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("{", "\\{").replace("}", "\\}")
				.replace("|", "\\|").replace("<", "\\<").replace(">", "\\>");
	}

	public void toFile(String fileName) throws IOException {
		try (Writer w = new FileWriter(fileName)) {
			w.write(code);
		}
	}
}
