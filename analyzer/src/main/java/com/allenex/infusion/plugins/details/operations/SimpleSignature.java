/*
 * Produces the same HTML signature as the provider named "Signature": a link to the method or
 * function, followed by its parameter group's elements in parentheses. Only the registered name
 * differs.
 */
package com.allenex.infusion.plugins.details.operations;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

/**
 * Generates the signature for a method or function.
 */
public class SimpleSignature extends AbstractContentProvider {

	private static final long serialVersionUID = 7763641551852537767L;
	
	/**
	 * Constructor.
	 */
	public SimpleSignature() {
		// The name "SimpleSignature" is the only difference from Signature. Both the entity kinds
		// and the generated markup are identical.
		super("SimpleSignature", new String[] { "method", "function" });
	}

	@Override
	public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
		HTMLString string = new HTMLString();
		GroupEntity entity = aei.contains("parameter group");
		
		// The parameters are read from the "parameter group" that the operation contains. They are
		// listed with "," as the separator and wrapped in " (" and ")" after the entity link.
		return string.
			 link(aei, visitor).
			 append(" (").entities2List(entity.getElements(), ",", true, visitor).append(")");
	}
	
}
