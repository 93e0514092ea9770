// Stand-in for CDT UI's org.eclipse.cdt.internal.ui.text.SimpleCSourceViewerConfiguration: the configuration of
// a read-only C/C++ source viewer, with syntax colouring of keywords, preprocessor lines, comments and literals.
package org.eclipse.cdt.internal.ui.text;

import org.eclipse.cdt.ui.text.ICPartitions;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;
import org.eclipse.ui.texteditor.ITextEditor;

public class SimpleCSourceViewerConfiguration extends TextSourceViewerConfiguration {

	/**
	 * One fixed list of C and C++ keywords colours every file, whereas CDT takes the keywords from
	 * the language of the document, so a C source here also shows C++ words such as class in
	 * keyword colour.
	 */
	private static final String KEYWORDS = "alignas alignof asm auto bool break case catch char char16_t char32_t "
			+ "class const constexpr const_cast continue decltype default delete do double dynamic_cast else enum "
			+ "explicit export extern false float for friend goto if inline int long mutable namespace new noexcept "
			+ "nullptr operator private protected public register reinterpret_cast restrict return short signed "
			+ "sizeof static static_assert static_cast struct switch template this thread_local throw true try "
			+ "typedef typeid typename union unsigned using virtual void volatile wchar_t while _Bool";

	private final ISharedTextColors colors;
	private final String partitioning;

	/**
	 * @param editor not used: the viewer this configures is not part of an editor
	 * @param configureFormatter not used: the viewer is read-only, so nothing is formatted
	 */
	public SimpleCSourceViewerConfiguration(ISharedTextColors colors, IPreferenceStore store, ITextEditor editor,
			String partitioning, boolean configureFormatter) {
		super(store);
		this.colors = colors;
		this.partitioning = partitioning;
	}

	@Override
	public String getConfiguredDocumentPartitioning(ISourceViewer sourceViewer) {
		return partitioning;
	}

	@Override
	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		return ICPartitions.ALL_CONTENT_TYPES;
	}

	@Override
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		PresentationReconciler reconciler = new PresentationReconciler();
		reconciler.setDocumentPartitioning(partitioning);

		// Colours and styles are fixed RGB values in this stub, whereas CDT's configuration reads
		// them from the C/C++ syntax colouring preferences, so changing those preferences does not
		// change this viewer.
		IToken keyword = token(new RGB(127, 0, 85), SWT.BOLD);
		WordRule words = new WordRule(new IWordDetector() {
			public boolean isWordStart(char c) {
				return Character.isJavaIdentifierStart(c);
			}

			public boolean isWordPart(char c) {
				return Character.isJavaIdentifierPart(c);
			}
		});
		for (String word : KEYWORDS.split(" "))
			words.addWord(word, keyword);
		RuleBasedScanner code = new RuleBasedScanner();
		code.setRules(new IRule[] { new EndOfLineRule("#", token(new RGB(127, 0, 85), SWT.NORMAL)), words });
		// plain code has a colour of its own, as in JDT's configuration: the viewer's own foreground is the tooltip's
		code.setDefaultReturnToken(token(new RGB(0, 0, 0), SWT.NORMAL));
		add(reconciler, code, IDocument.DEFAULT_CONTENT_TYPE);

		add(reconciler, single(new RGB(63, 127, 95)), ICPartitions.C_MULTI_LINE_COMMENT);
		add(reconciler, single(new RGB(63, 127, 95)), ICPartitions.C_SINGLE_LINE_COMMENT);
		add(reconciler, single(new RGB(42, 0, 255)), ICPartitions.C_STRING);
		add(reconciler, single(new RGB(42, 0, 255)), ICPartitions.C_CHARACTER);
		return reconciler;
	}

	private IToken token(RGB rgb, int style) {
		return new Token(new TextAttribute(colors.getColor(rgb), null, style));
	}

	private RuleBasedScanner single(RGB rgb) {
		RuleBasedScanner scanner = new RuleBasedScanner();
		scanner.setDefaultReturnToken(token(rgb, SWT.NORMAL));
		return scanner;
	}

	private static void add(PresentationReconciler reconciler, RuleBasedScanner scanner, String contentType) {
		DefaultDamagerRepairer dr = new DefaultDamagerRepairer(scanner);
		reconciler.setDamager(dr, contentType);
		reconciler.setRepairer(dr, contentType);
	}
}
