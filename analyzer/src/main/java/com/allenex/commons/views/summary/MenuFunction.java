/*
 * Acts as a script-callable function in an SWT browser page that opens an entity's context menu
 * for a clicked page address. When the page passes one string, it normalizes that address into the
 * key form given to ResourceManager.getLinkForAddress. Only a GotoPageLink with a non-null entity
 * leads further. In that case the work is queued on the display thread: the shared menu's old
 * items are disposed, RightClickHandler is run for that entity and browser, and the menu is made
 * visible.
 */
package com.allenex.commons.views.summary;

import com.allenex.infusion.gui.ui.browser.links.LinkWithEntity;
import com.allenex.infusion.gui.ui.browser.links.gotopagelink.GotoPageLink;
import com.allenex.infusion.handlers.rightclick.RightClickHandler;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.managers.ResourceManager;
import com.allenex.metameta.utils.links.AbstractLinkAction;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class MenuFunction extends BrowserFunction {

	private final Menu menu;
	private final Browser browser;

	public MenuFunction(Browser browser, String name, Menu menu) {
		super( browser, name );
		this.browser = browser;
		this.menu = menu;
	}

	public Object function(Object[] arguments) {	
		if( arguments.length == 1 && arguments[0] instanceof String ){
			String address = (String) arguments[0];
			try {
				// Worked example: "file:/C:/x/temp/Foo%20Bar/" decodes and loses its scheme to
				// "C:/x/temp/Foo Bar/". The steps below then drop the trailing slash and
				// everything up to "temp/", leaving "Foo Bar".
				address = URLDecoder.decode(address, "UTF-8").replaceFirst("http://", "").replaceFirst("http:/", "/").replaceFirst("file://", "").replaceFirst("file:/", "");				
				if(address.endsWith("/"))
					address = address.substring(0, address.length() - 1);
				if(address.contains("temp/"))
					address = address.substring(address.indexOf("temp/") + "temp/".length());
				if(address.startsWith("//"))
					address = address.substring(1);
				// Order matters: spaces become "&nbsp;", whose '&' then becomes "&lt;". So "Foo
				// Bar" ends as "foo&lt;nbsp;bar", and an apostrophe ends as "&gt;".
				address = address.replace('\u00a0', ' ').replaceAll(" ","&nbsp;").replace('&', '<').replaceAll("<", "&lt;").replace('\'','>').replaceAll(">", "&gt;").toLowerCase();
				AbstractLinkAction link = ResourceManager.getLinkForAddress( address );
				if (link instanceof GotoPageLink) {
					final AbstractEntityInterface referedEntity = ((LinkWithEntity) link).referedEntity;
					if(referedEntity != null) {

						// Menu widgets must be touched on the display thread; asyncExec queues the
						// work, so this function returns before the menu appears.
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {

								createItems();
								menu.setVisible(true);
							}

							private void createItems() {
								// Disposing first keeps items from an earlier right-click from
								// piling up in the reused menu.
								for(MenuItem item: menu.getItems()){
									item.dispose();
								}

								RightClickHandler handler = new RightClickHandler();
								handler.handleRightClick(referedEntity, browser);

							}
						});
					}
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// The page script gets an empty string in every case, including unmatched input and
		// decoding failure.
		return "";
	}

}
