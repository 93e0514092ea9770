/*
 * Supplies icons, text and background colours for wrapped entities in one of two trees. The icon
 * comes from IconRepository by the entity's icon ID. The text is the entity's "name" property, or
 * the wrapper's own name when there is no entity. The background is chosen from the code the
 * ColorFilter returns for the entity in this provider's tree.
 */
package com.allenex.infusion.views.doublemlt;

import com.allenex.commons.views.groupexplorer.elements.AbstractEntityWrapper;
import com.allenex.infusion.gui.icons.IconRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntity;
import com.allenex.metameta.utils.html.ColorFilter;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class DoubleGroupLabelProvider extends LabelProvider implements ILabelProvider, IColorProvider {

    private final int treeNumber;

    /**
     * Display.getCurrent() is null off the UI thread, so the provider must be built on the UI
     * thread for the colours below.
     */
    private Device device = Display.getCurrent();

    private Color red = new Color(device, 0xFF, 0xB6, 0xC1);

    private Color blue = new Color(device, 0xCC, 0xCC, 0xFF);

    private final ColorFilter colorFilter;

    public DoubleGroupLabelProvider(ColorFilter colorFilter, int treeNumber) {
        this.colorFilter = colorFilter;
        this.treeNumber = treeNumber;
    }

    @Override
    public Image getImage(Object element) {
        AbstractEntity entity = ((AbstractEntityWrapper) element).getEntity();
        // A negative icon ID or a missing entity gives no image.
        if (entity != null && entity.getIconID() >= 0) {
            return (Image) IconRepository.getInstance().repository.getIcon(entity.getIconID());
        } else {
            return null;
        }
    }

    @Override
    public String getText(Object element) {
        AbstractEntityWrapper entity = (AbstractEntityWrapper) element;
        if (entity.getEntity() != null) {
            return (String) entity.getEntity().getProperty("name").getValue();
        }
        // Used when the wrapper has no entity.
        return entity.getName();
    }

    public Color getForeground(Object element) {
        return null;
    }

    public Color getBackground(Object element) {

        AbstractEntity entity = ((AbstractEntityWrapper) element).getEntity();

        if (colorFilter != null) {
            int color = colorFilter.getColorForEntity(entity, treeNumber);
            // Codes 2 and 4 map to the two custom colours, and 3 maps to a system colour. Any
            // other code, or a null filter, returns null, which leaves the default background.
            if (color == 2) {
                return red;
            }
            if (color == 3) {
                return Display.getCurrent().getSystemColor(29);
            }
            if (color == 4) {
                return blue;
            }
        }
        return null;
    }
}
