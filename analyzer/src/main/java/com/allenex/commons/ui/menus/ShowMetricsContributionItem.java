/*
 * Builds the metrics part of an entity menu. It offers an Essential Metrics dialog entry, a
 * source-code entry when that action reports itself enabled, and an Overview pyramid entry for
 * system entities. The entity comes from the constructor for context menus and from the browser
 * selection otherwise, and the browser case re-reads it on every fill.
 */
package com.allenex.commons.ui.menus;

import com.allenex.commons.customization.UICustomizationManager;
import com.allenex.commons.plugins.util.Semaphore;
import com.allenex.commons.ui.dialogs.MetricsDialog;
import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.commons.ui.util.ViewUtil;
import com.allenex.commons.views.summary.SummaryView;
import com.allenex.infusion.handlers.rightclick.ShowSourceCode;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;

public class ShowMetricsContributionItem extends CompoundContributionItem {
    private AbstractEntityInterface entity;
    /**
     * Distinguish between Explorer view ("Navigate") menu and contextual popup ("Navigate") menu
     */
    private boolean contextMenu;
    /**
     * Type names filled once at class load. "subsystem" is included only if the
     * configure_subsystems property is true at that moment, so later changes to the property are
     * not seen.
     */
    public static List<String> enabledForEntityTypesNames = new ArrayList<String>();

    static {
        enabledForEntityTypesNames.add("class");
        enabledForEntityTypesNames.add("module");
        enabledForEntityTypesNames.add("system");
        enabledForEntityTypesNames.add("package");
        if (UICustomizationManager.findBooleanProperty("configure_subsystems")) {
            enabledForEntityTypesNames.add("subsystem");
        }
        enabledForEntityTypesNames.add("method");
        enabledForEntityTypesNames.add("function");
        enabledForEntityTypesNames.add("attribute");
        enabledForEntityTypesNames.add("variable");
    }

    public ShowMetricsContributionItem() {
        super();
    }

    public ShowMetricsContributionItem(AbstractEntityInterface entity, boolean contextMenu) {
        super();
        this.entity = entity;
        this.contextMenu = contextMenu;
    }

    @Override
    protected IContributionItem[] getContributionItems() {
        // Returns an empty menu while the semaphore shows red.
        if (Semaphore.isRedLight()) return new IContributionItem[0];
        ArrayList<IContributionItem> items = new ArrayList<IContributionItem>();
        items.addAll(createSourceAndMetrics());
        return items.toArray(new IContributionItem[items.size()]);
    }

    private List<IContributionItem> createSourceAndMetrics() {
        List<IContributionItem> items = new ArrayList<IContributionItem>();

        // Unlike NavigateContributionItem, a context menu given a null entity does not fall back
        // to the browser selection.
        if (!contextMenu) {
            entity = ViewUtil.getCurrentEntityInBrowser();
        }

        // The metrics entry is added even when entity is null; only the source and pyramid entries
        // depend on an entity.
        items.add(showMetrics("Essential Metrics", entity));
        if (entity != null) {
            ShowSourceCode openSourceAction = new ShowSourceCode(entity);
            if (openSourceAction.isEnabled())
                items.add(new ActionContributionItem(openSourceAction));

            addOverviewPyramidForSystem(items);
        }

        return items;
    }

    /**
     * Adds the pyramid entry only for system entities. Its run method reads the entity field when
     * it runs rather than a captured value, so a later menu fill for another entity changes what
     * it opens.
     */
    private void addOverviewPyramidForSystem(List<IContributionItem> items) {
        if (entity.getEntityType().getName().equals("system")) {
            Action overviewPyramidAction = new Action("Overview pyramid") {
                public void run() {
                    IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

                    try {
                        // The view is shown first so findView can return it. It is then navigated
                        // to the entity's Summary page and shown again to bring it forward.
                        activePage.showView("com.allenex.commons.summaryview");
                        IViewPart summaryView = activePage.findView("com.allenex.commons.summaryview");
                        if (summaryView instanceof SummaryView) {
                            SummaryView summaryV = (SummaryView) summaryView;
                            summaryV.navigateTo(entity, "Summary");
                        }

                        activePage.showView("com.allenex.commons.summaryview");
                    } catch (CoreException e) {
                        e.printStackTrace();
                    }
                }
            };
            overviewPyramidAction.setImageDescriptor(ImageUtil.getImageDescriptor("summary.gif"));
            items.add(new ActionContributionItem(overviewPyramidAction));
        }
    }

    /**
     * The entity parameter shadows the field and is captured when the item is built. The dialog
     * therefore opens, on the active shell, for the entity current at that time.
     */
    private IContributionItem showMetrics(String title, final AbstractEntityInterface entity) {
        Action showMetricsDialog = new Action(title) {
            public void run() {
                MetricsDialog metricsDialog = new MetricsDialog(Display.getDefault().getActiveShell(), entity);
                metricsDialog.open();
            }
        };
        showMetricsDialog.setImageDescriptor(ImageUtil.getImageDescriptor("properties.gif"));
        ActionContributionItem actionContributionItem = new ActionContributionItem(showMetricsDialog);
        return actionContributionItem;
    }
}
