package com.allenex.infusion.ui.views.summary;

import com.allenex.commons.views.summary.SummaryView;

/**
 * <p>The <code>InfusionSummaryView</code> class descends from <code>SummaryView</code>.
 * </p>
 * 
 */
public class InfusionSummaryView extends SummaryView {

}
