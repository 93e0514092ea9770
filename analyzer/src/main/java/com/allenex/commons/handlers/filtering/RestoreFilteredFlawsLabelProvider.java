/*
 * Labels the restore dialog's tree. Named model elements show their "name" property and, when they
 * have one, their icon from IconRepository; any other element, such as a flaw-name leaf, shows its
 * toString. The listener methods do nothing, and isLabelProperty returns false, so no property
 * change asks for a relabel.
 */
package com.allenex.commons.handlers.filtering;

import com.allenex.infusion.gui.icons.IconRepository;
import com.allenex.memoria.core.NamedModelElement;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class RestoreFilteredFlawsLabelProvider implements ILabelProvider{

	@Override
	public void addListener(ILabelProviderListener listener) {
		
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
		
	}

	@Override
	public Image getImage(Object element) {
		if(element instanceof NamedModelElement){
			NamedModelElement me=(NamedModelElement)element;
			// A negative icon ID means no icon, and null is returned.
			if(me.getIconID()>=0)
				return (Image) IconRepository.getInstance().repository.getIcon(me.getIconID());
		}
		return null;
	}

	@Override
	public String getText(Object element) {
		if(element instanceof NamedModelElement){
			return (String) ((NamedModelElement) element).getProperty("name").getValue();
		}
		return element.toString();
	}

}
