/*
 * Text annotation with a fixed type identifier, a shared problem image and layer 3. It can wrap a
 * workspace marker or carry plain text, and it stores its own position.
 */
package com.allenex.infusion.views;

import com.allenex.commons.ui.util.ImageUtil;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.swt.graphics.Image;

public class InfusionProblemAnnotation extends Annotation {

    private IMarker fMarker;
    private String fText;
    /**
     * Created once when the class loads and returned by every instance's getImage.
     */
    private static final Image PROBLEM_IMAGE = ImageUtil.getImageDescriptor(
	    "marker.gif").createImage();
    private Position fPosition;

    /**
     * This constructor leaves fText unset, so getText returns null for marker-based annotations.
     */
    public InfusionProblemAnnotation(IMarker m) {
	fMarker = m;
    }

    public InfusionProblemAnnotation(String text) {
	super("com.allenex.infusion.problem.marker", false, text);
	fMarker = null;
	fText = text;
    }

    public IMarker getMarker() {
	return fMarker;
    }

    @Override
    public String getText() {
	return fText;
    }

    public Image getImage() {
	return PROBLEM_IMAGE;
    }

    public int getLayer() {
	return 3;
    }

    /**
     * Returns the same type string the text constructor passes to the superclass, so both
     * constructors report one type.
     */
    @Override
    public String getType() {
	return "com.allenex.infusion.problem.marker";
    }

    public Position getPosition() {
	return fPosition;
    }

    public void setPosition(Position position) {
	fPosition = position;
    }
}
