/*
 * Declares the finish and can-finish checks for a page.
 */
package com.allenex.infusion.wizard;

public interface  IEventPage {

    boolean performFinish();
    boolean canFinish();
}
