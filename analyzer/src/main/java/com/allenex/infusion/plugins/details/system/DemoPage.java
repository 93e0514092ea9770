/*
 * While Semaphore reports a red light, renders a warning box followed by two newlines; otherwise
 * it renders an empty HTMLString. The box names the analyzed entity, states the system's total
 * lines of code against a fixed limit, and ends with a mail link.
 */
package com.allenex.infusion.plugins.details.system;

import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.text.NumberFormat;
import java.util.Locale;

public class DemoPage extends AbstractContentProvider {

    private static final long serialVersionUID = -8358624359481618665L;

    public DemoPage () {
	super("DemoPage");
    }

    @Override
    public HTMLString generateHTMLContent (AbstractEntityInterface aei, ILinkVisitor view) {
	if (Semaphore.isRedLight()) {
	    NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
	    // The size comes from the repository's system-wide TOTALLOC property, not from aei, so it
	    // is the same whatever entity is shown. Both numbers use default-locale grouping, so
	    // 100000 may appear as "100,000".
	    String analysesSize = format.format(DefaultModelRepository.getModelRepository().getSystem().getNumericalPropertyAsInteger("TOTALLOC"));
	    String maxSize = format.format(100000L);
	    return HTMLString.warningBox(new HTMLString("Finished analyzing " + aei.getName() + ". The size of the system is " + analysesSize + " lines of code, which exceeds the allowed limit for evaluation licenses (" + maxSize + " lines of code). As a result, all user interface navigation is disabled. Please contact us at " ).
		    mailTo("activation@vendor.example").
		    append(" for a license upgrade.")).
		    newlines(2);
	}
	  
	return new HTMLString();
    }

}
