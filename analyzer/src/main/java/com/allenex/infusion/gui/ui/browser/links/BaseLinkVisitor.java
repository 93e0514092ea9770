/*
 * Base for link visitors: subclasses supply the images path, and isRelevant filters go-to-page
 * links by the kind of their target entity.
 */
package com.allenex.infusion.gui.ui.browser.links;

import com.allenex.infusion.gui.ui.browser.links.gotopagelink.GotoPageLink;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

public abstract class BaseLinkVisitor {

  public abstract String imagesPath();

    /**
     * A system target is always relevant; package, class, attribute, method, function and variable
     * targets are relevant only when "is model" is true, and any other type is not.
     */
    protected boolean isRelevant(GotoPageLink link) {
        AbstractEntityInterface entity = link.getEntity();
        if ((entity.hasEntityType("system")) || (entity.hasEntityType("package") && entity.getBooleanProperty("is model")) ||
                (entity.hasEntityType("class") && entity.getBooleanProperty("is model")) ||
                (entity.hasEntityType("attribute") && entity.getBooleanProperty("is model")) ||
                (entity.hasEntityType("method") && entity.getBooleanProperty("is model")) ||
                (entity.hasEntityType("function") && entity.getBooleanProperty("is model")) ||
                (entity.hasEntityType("variable") && entity.getBooleanProperty("is model"))) {
            return true;
        }
        return false;
    }

}
