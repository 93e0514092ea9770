package com.allenex.commons.views.summary;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;

public class AdjustZoomCommand extends Thread{

	private final Browser browser;
	private final int sequence; 
	
	private static int MAX_WIDH_RESIZE=600;
	
	private static int latestSequence = 0;

	public AdjustZoomCommand(final Browser browser, final int seq) {
		this.browser = browser;
		this.sequence = seq;
		// The sequence is recorded in the constructor, not in run, so creating a later command
		// already cancels an earlier one that is still sleeping.
		latestSequence = seq;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(200L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(this.sequence != latestSequence){
			//if there is a new sequence do nothing
			return;
		}
		// SWT widgets may only be touched on the UI thread, hence asyncExec.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				adjustZoom();
			}
		});
	}

	private void adjustZoom() {
		int width;
		if (browser !=null && !browser.isDisposed()){
			width = browser.getBounds().width;
			
			if (width<MAX_WIDH_RESIZE){
				// Widths under 600 scale proportionally: a width of 300 gives 0.5, which is
				// written as 50%.
				double factor = ((double)width)/MAX_WIDH_RESIZE;
				String text = browser.getText(); 
				if (text.length()>0){
					// do not attempt zooming empty text.
					setBrowserZoom(factor);
				}
			} else {
				setBrowserZoom(1.0);
			}
		}
	}

	private void setBrowserZoom(final double factor) {
		String text = browser.getText();
		final String regex=":\\d(\\d)?(\\d)?(\\.)?(\\d)?(\\d)?%;\\/\\*constant\\*\\/";
		if (text.length()>0){
			String arrtext[] = text.split(regex) ;
			if (arrtext.length>1){
				DecimalFormat df = new DecimalFormat("##");
				String replacetext = ":"+ df.format(factor*100) +"%;\\/\\*constant\\*\\/";
				text = text.replaceAll(regex, replacetext);
				browser.setText(text);
			}
		}
	}
	
	public static String adjustText(String text, final int width) {
		int widthl;
		String textl = text;
		if (width<AdjustZoomCommand.MAX_WIDH_RESIZE){
			widthl = width;
			double factor = ((double)widthl)/MAX_WIDH_RESIZE;
			DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
			String regex=":\\d(\\d)?(\\d)?(\\.)?(\\d)?(\\d)?%;\\/\\*constant\\*\\/";
			String replacetext = ":"+ df.format(factor*100) +"%;\\/\\*constant\\*\\/";
			textl = textl.replaceAll(regex, replacetext);
		}
		return textl;
	}
	
	
	
}
