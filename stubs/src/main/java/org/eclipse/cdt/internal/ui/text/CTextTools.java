// Stand-in for CDT UI's org.eclipse.cdt.internal.ui.text.CTextTools: sets a document up with the C/C++
// partitioning (comments, string and character literals, code) and hands out the colours the source viewer
// configuration paints with.
package org.eclipse.cdt.internal.ui.text;

import org.eclipse.cdt.ui.text.ICPartitions;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.ui.editors.text.EditorsUI;

public class CTextTools {

	public ISharedTextColors getColorManager() {
		return EditorsUI.getSharedTextColors();
	}

	/**
	 * Connects a new C/C++ partitioner to the document under the given partitioning. The project is not
	 * consulted: every project is partitioned the same way.
	 */
	public void setupCDocumentPartitioner(IDocument document, String partitioning, IProject project) {
		IDocumentPartitioner partitioner = new FastPartitioner(createPartitionScanner(),
				ICPartitions.ALL_CONTENT_TYPES);
		if (document instanceof IDocumentExtension3)
			((IDocumentExtension3) document).setDocumentPartitioner(partitioning, partitioner);
		else
			document.setDocumentPartitioner(partitioner);
		partitioner.connect(document);
	}

	private static RuleBasedPartitionScanner createPartitionScanner() {
		RuleBasedPartitionScanner scanner = new RuleBasedPartitionScanner();
		scanner.setPredicateRules(new IPredicateRule[] {
				new EndOfLineRule("//", new Token(ICPartitions.C_SINGLE_LINE_COMMENT)),
				new MultiLineRule("/*", "*/", new Token(ICPartitions.C_MULTI_LINE_COMMENT), (char) 0, true),
				new SingleLineRule("\"", "\"", new Token(ICPartitions.C_STRING), '\\'),
				new SingleLineRule("'", "'", new Token(ICPartitions.C_CHARACTER), '\\') });
		return scanner;
	}
}
