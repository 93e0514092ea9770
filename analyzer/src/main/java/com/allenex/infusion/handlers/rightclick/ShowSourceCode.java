/*
 * Context action that shows an entity's source file in the default source view, marking design
 * flaws and selecting the entity or a set of given locations. run goes through execute, which
 * makes sure the view exists and then calls showSourceCode with no locations. showSourceCode reads
 * the file's code and passes it to the view with the flaw spans from getDesignFlawsInFile, then
 * selects or reveals a range. Only entities that carry a location or are files are handled, and
 * isEnabled and both public entry points check this first.
 */
package com.allenex.infusion.handlers.rightclick;

import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.infusion.plugins.qdi.QDIGroup;
import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.infusion.util.DesignFlawLocation;
import com.allenex.infusion.util.LineDesignFlawLocation;
import com.allenex.infusion.util.ModelUtil;
import com.allenex.infusion.views.DefaultSourceView;
import com.allenex.memoria.core.File;
import com.allenex.memoria.core.IEntityWithLocation;
import com.allenex.memoria.core.INameRange;
import com.allenex.memoria.core.Location;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ShowSourceCode extends Action {
    
    private final AbstractEntityInterface entity;

    /**
     * The label gets the "LOC" property for methods, functions, classes and modules and "FileLOC"
     * for files; anything else stays "Source Code". For example, a class with LOC 42 shows "Source
     * Code [42 lines]".
     */
    public ShowSourceCode(AbstractEntityInterface entity) {
        super("Source Code");
        if (entity.hasEntityType("method") || entity.hasEntityType("function") || entity.hasEntityType("class") || entity.hasEntityType("module")) {
            setText("Source Code [" + entity.getNumericalPropertyAsInteger("LOC") + " lines]");
        } else if (entity.hasEntityType("file")) {
            setText("Source Code [" + entity.getNumericalPropertyAsInteger("FileLOC") + " lines]");
        }
        this.entity = entity;
    }

    public boolean isEnabled() {
        return isValidEntity();
    }

    public ImageDescriptor getImageDescriptor() {
        return ImageUtil.getImageDescriptor("source.gif");
    }

    public void run() {
        execute(true, false);
    }

    /**
     * activate is passed on as setFocus. When sourceNavigation is true and the view has tracking
     * turned off, nothing is shown, so navigation-driven calls respect that setting while explicit
     * ones always open the code. If the view can't be created, vp stays null and nothing happens.
     */
    public void execute(boolean activate, boolean sourceNavigation) {

        if (!isValidEntity()) {
            return;
        }

        final IWorkbenchPage page = PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow().getActivePage();

        IViewPart vp = page.findView(DefaultSourceView.ID);
        if (vp == null) {
            try {
                vp = page.showView(DefaultSourceView.ID, null, IWorkbenchPage.VIEW_CREATE);
            } catch (PartInitException e2) {
                e2.printStackTrace();
            }
        }
        if (vp instanceof DefaultSourceView) {
            DefaultSourceView dsv = ((DefaultSourceView) vp);
            if (sourceNavigation && !dsv.isTrackingEnabled()) {
                return;
            }
            showSourceCode(null, null, activate);
        }

    }

    private boolean isValidEntity() {
        if ((entity instanceof IEntityWithLocation) || (entity instanceof File)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null for the unknown file. When isKlocwork() is true, only members located in f are
     * kept, as start lines. Otherwise members located in f are kept as name-range spans, or as
     * location spans when they have no name range. Members without a location are skipped.
     */
    public List getDesignFlawsInFile(File f) {
        if (f.equals(File.getUnknownFile())) {
            return null;
        }
        List result = new ArrayList();
        // Each flaw is a QDIGroup whose members are the entities involved, and the group's rule is
        // attached to every span found for it.
        Collection flaws = QDIUtil.getAllFlawsForEntityRecursively(f);
        for (Iterator iterator = flaws.iterator(); iterator.hasNext();) {
            QDIGroup group = (QDIGroup) iterator.next();

            for (Iterator iterator2 = group.getGroup().iterator(); iterator2.hasNext();) {
                Object aei = iterator2.next();

                if (aei instanceof IEntityWithLocation) {
                    IEntityWithLocation iewl = (IEntityWithLocation) aei;
                    // The else branch is also reached when the member lies in another file, so the
                    // file is tested again there; in effect, line locations are produced only in
                    // Klocwork mode.
                    if (!DefaultModelRepository.getModelRepository().isKlocwork() && iewl.getLocation().getFile().equals(f)) {
                        INameRange nameRange = iewl.getNameRange();
                        DesignFlawLocation location = nameRange != null
                                ? new DesignFlawLocation(nameRange.getStartChar(), nameRange.getEndChar(), group.getRule())
                                : new DesignFlawLocation(iewl.getLocation().getStartChar(), iewl.getLocation().getEndChar(), group.getRule());
                        result.add(location);
                    } else if (iewl.getLocation().getFile().equals(f)) {
                        LineDesignFlawLocation location = new LineDesignFlawLocation(iewl.getLocation().getStartLine(), group.getRule());
                        result.add(location);
                    }
                }
            }

        }
        return result;
    }
    
    
    public void showSourceCode(final List<Location> locations, final String subtitle, final boolean setFocus){
        
    
		if (!isValidEntity()) {return;}
		
		final IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();

		// The file is the one holding the entity's location, or the entity itself when it is a
		// file. If no source code is found for it, nothing is shown.
		com.allenex.memoria.core.File f = null;
		if (entity instanceof IEntityWithLocation) {
			IEntityWithLocation iewl = (IEntityWithLocation) entity;
			f = iewl.getLocation().getFile();
		} else if (entity instanceof File) {
			f = (File) entity;
		}

		String code = null;

		if (f != null) {
			code = ModelUtil.getSourceCode(f);
		}
		
		if (code != null) {
      try {
        IViewPart vp = page.findView(DefaultSourceView.ID);
        if (vp == null) {
            try {
                vp = page.showView(DefaultSourceView.ID, null, IWorkbenchPage.VIEW_CREATE);
            } catch (PartInitException e) {
                e.printStackTrace();
            }
        }
        if (vp instanceof DefaultSourceView) {
            DefaultSourceView dsv = ((DefaultSourceView) vp);
            // For this placeholder text, empty flaw and location lists are passed, so nothing is
            // marked.
            if (code.equals("Source code not available")) {
                dsv.setInput(f, code, new ArrayList(), new ArrayList(),subtitle);
            } else {
                // With no locations, the entity itself is selected. In Klocwork mode only its
                // start line is used; otherwise the whole location is selected and the name range,
                // if present, is highlighted inside it. For example, a location from 100 to 250
                // with a name range from 120 to 130 gives selectAndReveal(100, 150, 120, 10);
                // without a name range the location is used for both.
                if (locations == null || locations.size() <= 0) {
                    dsv.setInput(f, code, getDesignFlawsInFile(f), locations,subtitle);
                    if (entity instanceof IEntityWithLocation) {
                        IEntityWithLocation iewl = (IEntityWithLocation) entity;
                        Location location = iewl.getLocation();
                        if (DefaultModelRepository.getModelRepository().isKlocwork()) {
                            dsv.selectAndReveal(location.getStartLine());
                        } else {
                            INameRange iewl2 = iewl.getNameRange();
                            if (iewl2 != null) {
                                dsv.selectAndReveal(location.getStartChar(), location.getEndChar() - location.getStartChar(), iewl2.getStartChar(), iewl2.getEndChar() - iewl2.getStartChar());
                            } else {
                                dsv.selectAndReveal(location.getStartChar(), location.getEndChar() - location.getStartChar(), location.getStartChar(), location.getEndChar() - location.getStartChar());
                            }
                        }
                    } else if (entity instanceof File) {
                        // A file entity selects its whole text and highlights the first character.
                        dsv.selectAndReveal(0, code.length(), 0, 1);
                    }
                } else {
                    // The caller's list is sorted in place, by end descending and then stably by
                    // start ascending, so locations sharing a start keep the longer one first. For
                    // example, (50,80), (10,40), (10,90) become (10,90), (10,40), (50,80). start
                    // is then 10, and the reveal below covers 80 - 10 = 70 characters, measured to
                    // the end of the last location in this order.
                    Collections.sort(locations, new Comparator() {
                        public int compare(Object o1, Object o2) {
                            Location ll1 = (Location) o1;
                            Location ll2 = (Location) o2;
                            return ll2.getEndChar() - ll1.getEndChar();
                        }
                    });
                    Collections.sort(locations, new Comparator() {
                        public int compare(Object o1, Object o2) {
                            Location ll1 = (Location) o1;
                            Location ll2 = (Location) o2;
                            return ll1.getStartChar() - ll2.getStartChar();
                        }
                    });
                    int start = locations.get(0).getStartChar();
                    // show the file that holds most of the locations, if it is a model file with source code
                    if (locations != null) {
                        // Known locations are counted per file. The file with the highest count
                        // wins; on a tie, the first in the HashMap's iteration order wins, and
                        // that order is not defined. The display switches to that file only if it
                        // satisfies "is model" and has source code; otherwise the entity's file is
                        // kept while the same offsets are revealed. For example, three locations
                        // in one file and one in another pick the first file.
                        Map fileCountMap = new HashMap<File, Integer>();
                        for (Iterator iterator = locations.iterator(); iterator.hasNext();) {
                            Location l = (Location) iterator.next();
                            if (l.equals(Location.getUnknownLocation())) {
                                continue;
                            }
                            Integer count = (Integer) fileCountMap.get(l.getFile());
                            int i;
                            if (count != null) {
                                i = count.intValue() + 1;
                            } else {
                                i = 1;
                            }
                            fileCountMap.put(l.getFile(), i);
                        }
                        if (fileCountMap.keySet().size() > 0) {
                            int maxcount = 0;
                            com.allenex.memoria.core.File maxfile = null;
                            for (Iterator iterator = fileCountMap.keySet().iterator(); iterator.hasNext();) {
                                File ff = (File) iterator.next();
                                if (((Integer) fileCountMap.get(ff)).intValue() > maxcount) {
                                    maxcount = ((Integer) fileCountMap.get(ff)).intValue();
                                    maxfile = ff;
                                }
                            }
                            if (maxfile != null) {
                                if (maxfile.satisfiesCondition("is model")) {
                                    String tempcode = ModelUtil.getSourceCode(maxfile);
                                    if (tempcode != null) {
                                        f = maxfile;
                                        code = tempcode;
                                    }
                                }
                            }
                        }
                    }
                    dsv.setInput(f, code, getDesignFlawsInFile(f), locations,subtitle);
                    dsv.reveal(start, locations.get(locations.size() - 1).getEndChar() - start);
                }
            }
            // An already visible view is activated. setFocus shows it in any case, and a
            // CoreException from either call is only printed.
            if (page.isPartVisible(vp)) {
                page.showView(DefaultSourceView.ID);
            }
        }
        if (setFocus) {
            page.showView(DefaultSourceView.ID);
        }
      } catch (CoreException ce) {
        ce.printStackTrace();
      }
			
		}
			
    }



}
