/*
 * Links an entity to a named page. Executing the link reads the entity's address and passes it,
 * the entity and the page name to each listener. Rendering uses a go-to-page visitor when one is
 * available.
 */
package com.allenex.infusion.gui.ui.browser.links.gotopagelink;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkExecutedListener;
import com.allenex.metameta.utils.links.ILinkVisitor;

public class GotoPageLink extends LinkWithEntity {
    private String pageName;

    public GotoPageLink(AbstractEntityInterface aei, String pageName) {
        super(aei);
        this.pageName = pageName;
    }

    @Override
    public String descriptor() {
        // The page name is appended verbatim, spaces included.
        return getClass().getSimpleName()+'_'+pageName;
    }

    public String getPageName(){
        return pageName;
    }

    @Override
    public void execute() {
        // The address is read once before the loop, so every listener gets the same value. The
        // cast requires the property value to be a Long.
        Long entityAddress = (Long) referedEntity.getProperty("address").getValue();
        for (ILinkExecutedListener updater : linkExecutedListeners) {
            updater.executed(entityAddress, referedEntity, pageName);
        }
    }

    @Override
    protected HTMLString visitLink(ILinkVisitor v) {
        if (!(v instanceof IGotoPageLinkVisitor)) {
            return super.visitLink(v);
        }
        return ((IGotoPageLinkVisitor) v).visit(this);
    }
}
