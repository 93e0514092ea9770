/*
 * Action and selection listener that opens a named visualization of an entity, optionally with a
 * skin name and skin entity. A menu run and a widget selection both end in widgetSelected. That
 * method chooses between showViewInNewView and showView depending on the modifier keys of the
 * event.
 */
package com.allenex.infusion.handlers.rightclick;

import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.infusion.util.Profiler;
import com.allenex.infusion.views.VisualizationViewsUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class ShowVisualization extends Action implements SelectionListener {
    private final AbstractEntityInterface entity;
    private final String visualizationName;
    private final String skinName;
    private final AbstractEntityInterface skinEntity;
    
    public ShowVisualization(AbstractEntityInterface entity, String visualizationName, String skinName, AbstractEntityInterface skinEntity) {
        this.entity = entity;
        this.visualizationName = visualizationName;
        this.skinName = skinName;
        this.skinEntity = skinEntity;
    }
    
    /**
     * Without a skin, both skin fields are null and passed on as such.
     */
    public ShowVisualization(AbstractEntityInterface entity, String visualizationName) {
        this(entity, visualizationName,null,null);
        
    }
    
    /**
     * run has no event, so it always takes the showView branch, never the new-view one.
     */
    @Override
    public void run() {
        widgetSelected(null);
    }
    public void widgetSelected(SelectionEvent e) {
        Profiler.print("fromPortableString", "fromPortableString");
        Profiler.print("getFileForLocation", "getFileForLocation");
        // Holding any modifier key during the selection opens the visualization in a new view. A
        // null event or one without modifiers calls VisualizationViewsUtil.showView instead.
        if (e!=null && (e.stateMask & SWT.MODIFIER_MASK) != 0) {
            VisualizationViewsUtil.showViewInNewView(entity, visualizationName,skinName,skinEntity);
        } else {
            VisualizationViewsUtil.showView(entity, visualizationName,skinName,skinEntity);
        }
    }
    public void widgetDefaultSelected(SelectionEvent e) {}
    
    public ImageDescriptor getImageDescriptor() {
        return ImageUtil.getImageDescriptor("visualization.gif");
    }
   
}
