/*
 * Prints progress to standard output as a percentage: beginTask fixes what one unit of work is
 * worth, worked adds to a running total and prints it, and done prints completion and resets.
 * Cancellation is never reported.
 */
package com.allenex.infusion.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.eclipse.core.runtime.IProgressMonitor;

public class ConsoleMonitor implements IProgressMonitor {

	private double increment;
	private double current;
	private NumberFormat formatter = new DecimalFormat("#.##");

	@Override
	public void worked(int amount) {
		current = current + (increment * amount);
		// Once the running total passes 100, nothing more is printed until the next task.
		if (current <= 100) {
			System.out.println(formatter.format(current) + "%");
		}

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
		// With totalWork 8 each unit is worth 12.5, so worked(3) prints 37.5%. A totalWork of zero
		// or less gives 0, so worked then prints 0% every time.
		increment = totalWork > 0 ? 100D / totalWork : 0;
		System.out.println("Begining task:" + name);
	}

}
