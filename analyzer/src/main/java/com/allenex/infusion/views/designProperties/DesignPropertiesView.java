/*
 * Shows an entity's HTML page in an embedded browser and turns link clicks into actions. The
 * executed method renders the page and remembers the entity and page name, and setText writes the
 * HTML to a new file under dirPath and points the browser at it. The location listener rewrites
 * each requested address into link-address form and looks it up in ResourceManager. It also
 * re-registers a preference listener that redraws the remembered page when "qualityModelAlpha"
 * changes. createPartControl must run before executed, because setText uses the browser.
 */
package com.allenex.infusion.views.designProperties;

import com.allenex.commons.ui.activator.Activator;
import com.allenex.commons.ui.util.RandomStringGenerator;
import com.allenex.commons.views.summary.LinkExecutedListener;
import com.allenex.infusion.gui.ui.browser.links.ScreenLinkVisitor;
import com.allenex.memoria.utils.HtmlPageCleaner;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.managers.ResourceManager;
import com.allenex.metameta.utils.links.AbstractLinkAction;
import com.allenex.metameta.utils.links.ILinkExecutedListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class DesignPropertiesView extends ViewPart {

    public static final String VIEW_ID = "com.allenex.infusion.views.DesignPropertiesView";

    private Browser browser;

    private AbstractEntityInterface referedEntity;

    private String pageName;

    /**
     * The same listener is attached to every link this view executes.
     */
    private ILinkExecutedListener linkListener = new LinkExecutedListener(null);

    /**
     * Holds at most one registered listener: the location listener removes the previous one before
     * adding a new one, and dispose removes the last one.
     */
    private IPropertyChangeListener preferenceStoreListener;

    private String ID;

    /**
     * Directory for generated pages. The location listener also cuts everything up to the end of
     * this path out of requested addresses, so links resolve relative to it.
     */
    private String dirPath = "temp/" + ID;

    /**
     * This is a callback that will allow us to create the viewer and initialize
     * it.
     */
    @Override
    public void createPartControl(Composite parent) {

        browser = new Browser(parent, 4);
        browser.setText("<html></html>");

        browser.addLocationListener(new LocationListener() {

            public void changed(LocationEvent event) {
                event.doit = false;
            }

            public void changing(LocationEvent event) {
                try {
                    // Percent-escapes are decoded first so that the stripping below works on plain
                    // characters.
                    String urlString = URLDecoder.decode(event.location, "UTF-8");

                    // Reduce the location to a link address relative to the temp directory
                    urlString = urlString.substring(urlString.lastIndexOf(":/") + 1).replaceFirst("http://", "")
                            .replaceFirst("http:/", "/").replaceFirst("file://", "").replaceFirst("file:/", "");

                    if (urlString.endsWith("/")) {
                        urlString = urlString.substring(0, urlString.length() - 1);
                    }

                    if (urlString.contains(dirPath)) {
                        urlString = urlString.substring(urlString.indexOf(dirPath) + dirPath.length());
                    }

                    if (urlString.startsWith("//")) {
                        urlString = urlString.substring(1);
                    }

                    // Brings the address into the form used by link addresses. Non-breaking and
                    // plain spaces become "&nbsp;", angle brackets are escaped, and the result is
                    // lower-cased, e.g. "A<B" becomes "a&lt;b".
                    urlString = urlString.replace((char) 160, ' ').replaceAll(" ", "&nbsp;").replaceAll("<", "&lt;")
                            .replaceAll(">", "&gt;").toLowerCase();
                    // A matching link is executed and the navigation is cancelled, so the browser
                    // stays on the current page. With no match, the browser loads the address.
                    AbstractLinkAction link = ResourceManager.getLinkForAddress(urlString);
                    if (link != null) {
                        link.addExecutionListener(linkListener);
                        link.execute();
                        event.doit = false;
                    } else
                        if (urlString.startsWith("/")) {
                            urlString = urlString.substring(1);
                            link = ResourceManager.getLinkForAddress(urlString);
                            if (link != null) {
                                link.addExecutionListener(linkListener);
                                link.execute();
                                event.doit = false;
                            }
                        }

                    // This runs on every navigation, including the one setText starts. Removing
                    // the old listener first keeps only one registered.
                    if (preferenceStoreListener != null) {
                        Activator.getDefault().getPreferenceStore().removePropertyChangeListener(preferenceStoreListener);
                    }
                    preferenceStoreListener = new IPropertyChangeListener() {

                        public void propertyChange(PropertyChangeEvent event) {
                            // Pages are cleaned before the remembered page is rebuilt. An
                            // SWTException during the rebuild is printed and does not propagate.
                            if (event.getProperty().equals("qualityModelAlpha")) {
                                HtmlPageCleaner.cleanAll();

                                try {
                                    if (referedEntity != null && pageName != null) {
                                        executed(referedEntity, pageName);
                                    }
                                } catch (SWTException e) {
                                    System.out.println(e.getLocalizedMessage());
                                }
                            }
                        }
                    };

                    Activator.getDefault().getPreferenceStore().addPropertyChangeListener(preferenceStoreListener);

                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    public void setViewName(String viewName) {
        this.setPartName(viewName);
    }

    /**
     * The entity and page name are stored before rendering so a later preference change can
     * rebuild the same page. referedEntity must not be null. The URL returned by setText is not
     * used here.
     */
    public void executed(AbstractEntityInterface referedEntity, String pageName) {
        this.referedEntity = referedEntity;
        this.pageName = pageName;
        setText(referedEntity.getPage(pageName, new ScreenLinkVisitor()).toString());
    }

    private String setText(String text) {

        // Each call writes a new, randomly named file, so pages are never overwritten.
        String filePath = dirPath + File.separator + RandomStringGenerator.randomstring(1, 25) + ".html";
        File file = new File(filePath);
        try {
            new File(dirPath).mkdirs();

            if (!file.exists()) {
                file.createNewFile();
            }

            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8"));
            try {
                out.write(text);
                out.flush();
            } finally {
                out.close();
            }
            String fileUrl = file.toURI().toURL().toExternalForm();
            // Loading the file URL fires the location listener. The URL is returned, or null after
            // an IOException, in which case the browser is not updated.
            browser.setUrl(fileUrl);

            return fileUrl;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passing the focus request to the viewer's control.
     */
    @Override
    public void setFocus() {
        browser.setFocus();
    }

    @Override
    public void dispose() {

        super.dispose();

        // Removing the listener here stops preference changes from redrawing a disposed view.
        if (preferenceStoreListener != null) {
            Activator.getDefault().getPreferenceStore().removePropertyChangeListener(preferenceStoreListener);
        }

        this.referedEntity = null;
        this.pageName = null;
    }

}
