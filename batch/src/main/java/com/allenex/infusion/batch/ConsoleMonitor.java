/*
 * Reports Eclipse job progress on standard output. beginTask sets a percentage step per work unit,
 * each worked call adds units times that step to a running total and prints it with up to two
 * decimals, and done prints completion and zeroes both fields so the monitor can take a new task.
 */
package com.allenex.infusion.batch;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Prints progress to the console as a percentage. Cancellation is not supported: isCanceled()
 * always returns false.
 */
public class ConsoleMonitor implements IProgressMonitor {

    private double increment;

    private double current;

    private NumberFormat formatter = new DecimalFormat("#.##");

    public ConsoleMonitor() {
    }

    @Override
    public void worked(int work) {
        // Nothing caps the total, so worked calls adding more units than beginTask's totalWork
        // print figures over 100%.
        current = current + increment * work;
        System.out.println(formatter.format(current) + "%");

    }

    @Override
    public void subTask(String name) {
        System.out.println("Subtask:" + name);
    }

    @Override
    public void setTaskName(String name) {
        System.out.println(name + "...");
    }

    @Override
    public void setCanceled(boolean value) {

    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public void internalWorked(double work) {

    }

    @Override
    public void done() {
        System.out.println("100 % complete");
        current = 0;
        increment = 0;
    }

    @Override
    public void beginTask(String name, int totalWork) {
        current = 0;
        // Each work unit adds 100 / totalWork percent, e.g. totalWork 4 gives 25% per unit.
        increment = totalWork > 0 ? 100 / (double) totalWork : 0;
        System.out.println("Begining task:" + name);
    }

}
