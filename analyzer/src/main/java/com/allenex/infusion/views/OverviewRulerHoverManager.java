package com.allenex.infusion.views;

import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.source.AnnotationBarHoverManager;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationHoverExtension;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.ScrollBar;

public class OverviewRulerHoverManager extends AnnotationBarHoverManager {

    public OverviewRulerHoverManager(IOverviewRuler ruler,
	    ISourceViewer sourceViewer, IAnnotationHover hover,
	    IInformationControlCreator hoverControlCreator) {
	super(ruler, sourceViewer, hover, hoverControlCreator);
	setAnchor(ANCHOR_LEFT);
	/*
	 * Hack to force the hover to appear next to the scroll bar: set left
	 * margin to width of scroll bar, set right margin to small value so
	 * that when the mouse is over the top or the bottom arrow buttons, it
	 * does not appear that the hover appears outside of the composite.
	 */

	StyledText text = sourceViewer.getTextWidget();
	if (text != null) {
	    ScrollBar verticalBar = text.getVerticalBar();
	    if (verticalBar != null) {
		// Left margin equals the scroll bar width in pixels; right margin is 5 pixels.
		setMargins(verticalBar.getSize().x, 5);
	    }
	}
    }

    /*
     * @see org.eclipse.jface.text.source.AnnotationBarHoverManager#computeInformation()
     */
    protected void computeInformation() {
	Point location = getHoverEventLocation();
	// The mouse y position is mapped to a document line through the ruler.
	int line = getVerticalRulerInfo().toDocumentLineNumber(location.y);

	IAnnotationHover hover = getAnnotationHover();
	// Stays null when the hover lacks the extension, which makes the manager use the default
	// creator given to the constructor.
	IInformationControlCreator controlCreator = null;

	if (hover instanceof IAnnotationHoverExtension) {

	    IAnnotationHoverExtension hoverExtension = (IAnnotationHoverExtension) hover;
	    controlCreator = hoverExtension.getHoverControlCreator();
	}
	setCustomInformationControlCreator(controlCreator);
	setInformation(hover.getHoverInfo(getSourceViewer(), line),
		computeArea(location.y));
    }

    /**
     * Finds the top of the annotation run at y by walking up at most height pixels. With y=20 and
     * height=4, marks at 19 and 18 but not 17 give top 18; if all are marked, top is 17.
     */
    private Rectangle computeArea(int y) {
	// Assumes the ruler info is the IOverviewRuler passed to the constructor.
	IOverviewRuler ruler = (IOverviewRuler) getVerticalRulerInfo();
	int height = ruler.getAnnotationHeight();
	int width = getVerticalRulerInfo().getControl().getSize().x;
	int line = y;
	int lowerLocation = y - height;
	// walk upwards while the ruler still shows an annotation
	for (boolean visibleAnnotation = true; visibleAnnotation
		&& line > lowerLocation; line--, visibleAnnotation = ruler.hasAnnotation(line)) {
	}
	// The pre-increment undoes the last step, which landed one pixel past the run.
	return new Rectangle(0, ++line, width, height);
    }

}
