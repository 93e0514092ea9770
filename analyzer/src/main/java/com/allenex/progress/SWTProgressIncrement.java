/*
 * Adapts an Eclipse IProgressMonitor to IProgressIncrement by forwarding task, work and completion
 * calls to the wrapped monitor. It also keeps the total passed to beginTask so callers can read it
 * back.
 */
package com.allenex.progress;

import com.allenex.metameta.utils.IProgressIncrement;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

public class SWTProgressIncrement implements IProgressIncrement {
    private final IProgressMonitor progressMonitor;
    /**
     * Stays zero until beginTask is called, and numberOfSteps returns this value.
     */
    private int totalWork = 0;
    
    public SWTProgressIncrement(final IProgressMonitor progressMonitor) {
        this.progressMonitor = progressMonitor;
    }
    
    public void beginTask(final String taskName, final int totalWork) {
        this.totalWork = totalWork;
        progressMonitor.setTaskName(taskName);
        progressMonitor.beginTask(taskName, totalWork);
    }
    
    public void increment() {
        // Each call reports one unit, so a task begun with totalWork units fills after totalWork
        // calls.
        progressMonitor.worked(1);
    }
    
    public Object getObject() {
        return progressMonitor;
    }
    
    public void done() {
        progressMonitor.done();
    }
    
    public IProgressIncrement createChild(final int workUnits) {
        // The child's whole task maps onto workUnits of this monitor's work, so nested steps can
        // report at their own scale.
        final SubProgressMonitor monitor = new SubProgressMonitor(progressMonitor, workUnits);
        return new SWTProgressIncrement(monitor);
    }
    
    public void setTaskName(final String taskName) {
        progressMonitor.setTaskName(taskName);
    }
    
    public int numberOfSteps() {
        return totalWork;
    }

    public void increment(int amount) {
        progressMonitor.worked(amount);
    }
}
