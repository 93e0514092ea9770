/*
 * Callback that receives a MenuSelectionEvent when an item in a breadcrumb drop-down is
 * double-clicked.
 */
package com.allenex.infusion.views.breadcrumb;

public interface IMenuSelectionListener
{
    public void menuSelect(final MenuSelectionEvent event);
}
