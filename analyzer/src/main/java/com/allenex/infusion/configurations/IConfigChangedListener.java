/*
 * Callback contract with one no-argument configChanged notification.
 */
package com.allenex.infusion.configurations;

public interface IConfigChangedListener {

	public abstract void configChanged();

}
