// Stand-in for CDT UI's org.eclipse.cdt.ui.text.ICPartitions: names of the C/C++ document partitioning and of
// its partition types.
package org.eclipse.cdt.ui.text;

import org.eclipse.jface.text.IDocument;

public interface ICPartitions {

	/** The partitioning a C/C++ document is set up with. */
	String C_PARTITIONING = "___c_partitioning";

	String C_MULTI_LINE_COMMENT = "__c_multiline_comment";

	String C_SINGLE_LINE_COMMENT = "__c_singleline_comment";

	String C_STRING = "__c_string";

	String C_CHARACTER = "__c_character";

	/** Every partition type, the default (code) type first. */
	String[] ALL_CONTENT_TYPES = { IDocument.DEFAULT_CONTENT_TYPE, C_MULTI_LINE_COMMENT, C_SINGLE_LINE_COMMENT,
			C_STRING, C_CHARACTER };
}
