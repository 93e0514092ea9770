/*
 * Maps Java elements, C elements and subsystems to SWT images, and uses each distinct image's
 * position in a list as its index. A new image is appended only once, matched by equals, and is
 * also saved as a PNG in an icons directory under a name equal to that index. Java element images
 * are fetched by a runnable that runs on the workbench display thread. Serialization writes the
 * list as length-prefixed PNG bytes and reads it back in the same order, so indices survive a
 * round trip.
 */
package com.allenex.infusion.gui.icons;

import com.allenex.commons.ui.util.ImageUtil;
import com.allenex.memoria.core.Subsystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.ui.CElementLabelProvider;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class XDTIconRepository implements IIconRepository, Externalizable
{
  /**
   * The index an image has in this list is what putIcon returns and getIcon accepts; entries are
   * only appended or all cleared, so indices stay stable.
   */
  private ArrayList<Image> theImages;
  private transient JavaElementLabelProvider javaElementLabelProvider;
  private transient CElementLabelProvider cElementLabelProvider;
  /**
   * Created on the first subsystem request and then reused, so every subsystem shares one list
   * entry.
   */
  private transient Image subsystemImage;

  public XDTIconRepository()
  {
    try
    {
      // This creates resources!!!
      javaElementLabelProvider = new JavaElementLabelProvider();
      cElementLabelProvider = new CElementLabelProvider();

      // initialize the CDT image registry on the display thread
      Display.getDefault().syncExec(new Runnable()
      {
        public void run()
        {
          CUIPlugin.getImageDescriptorRegistry();
        }
      });
    }
    catch (Throwable t)
    {
      // After any failure, including a missing plug-in class, both providers are null; putCIcon
      // then returns 0 and putJavaIcon leaves its result at 0.
      System.out.println("Could not initialize the label providers " + t.getMessage());
      javaElementLabelProvider = null;
      cElementLabelProvider = null;
    }

    theImages = new ArrayList<Image>();
  }

  /**
   * Any other type, and null, which fails every instanceof test, gives -1.
   */
  public int putIcon(Object anIcon)
  {
    if (anIcon instanceof IJavaElement)
      return putJavaIcon((IJavaElement) anIcon);
    else if (anIcon instanceof ICElement)
      return putCIcon((ICElement) anIcon);
    else if (anIcon instanceof Subsystem)
      return putSubsystemIcon((Subsystem) anIcon);
    else
      return -1;
  }

  private int putSubsystemIcon(Subsystem aSubsystem)
  {
    if (subsystemImage == null)
      subsystemImage = ImageUtil.getImageDescriptor("logical_package_obj.gif").createImage();
    Image image = subsystemImage;

    // if the image already exists then there's no need to add it again
    if (!theImages.contains(image))
      addIcon(image);

    return theImages.indexOf(image);
  }

  private int putCIcon(ICElement anIcon)
  {
    if (cElementLabelProvider != null)
    {
      Image image = cElementLabelProvider.getImage(anIcon);

      // A null image is not added; indexOf(null) then gives -1 because no null is ever stored.
      if (image != null && !theImages.contains(image))
        addIcon(image);

      return theImages.indexOf(image);
    }
    else
    {
      // The fallback of 0 points at whatever image sits first in the list, if there is one.
      return 0;
    }
  }

  private int putJavaIcon(IJavaElement anIcon)
  {
    RunnableImplementation instance = new RunnableImplementation(anIcon);

    // syncExec blocks until run has finished, so returnValue is set before it is read here.
    PlatformUI.getWorkbench().getDisplay().syncExec(instance);

    return instance.returnValue;
  }

  private void addIcon(Image anImage)
  {
    ImageLoader loader = new ImageLoader();

    loader.data = new ImageData[] { anImage.getImageData() };

    new File("icons").mkdirs();

    // The name uses the list size before the append, so it matches the image's coming index: the
    // first image goes to icons/0.png and the third to icons/2.png.
    File aFile = new File("icons" + File.separator + theImages.size() + ".png");

    try
    {
      // A file left from an earlier run is replaced; an IOException is only printed, and the save
      // below still runs.
      if (aFile.exists())
        aFile.delete();
      if (!aFile.exists())
        aFile.createNewFile();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }

    loader.save(aFile.getAbsolutePath(), SWT.IMAGE_PNG);

    theImages.add(anImage);
  }

  public Object getIcon(int theIndex)
  {
    // Out-of-range indices, including -1 from putIcon, give null instead of throwing.
    if (theIndex < 0)
      return null;
    if (theIndex >= theImages.size())
      return null;
    return theImages.get(theIndex);
  }

  public void clear()
  {
    // forget the cached images
    theImages.clear();

    // Only the Java label provider is disposed here.
    if (javaElementLabelProvider != null)
      javaElementLabelProvider.dispose();
  }

  public void readExternal(ObjectInput aStream) throws IOException, ClassNotFoundException
  {
    // Each decoded image goes through addIcon, which rewrites its PNG file and appends it in
    // stream order, restoring the written indices.
    theImages = new ArrayList<Image>();

    int anImageCount = aStream.readInt();

    for (int i = 0; i < anImageCount; ++i)
    {
      int anImageByteLength = aStream.readInt();

      byte[] bytes = new byte[anImageByteLength];

      aStream.readFully(bytes);

      ImageLoader loader = new ImageLoader();

      // Only the first frame of each decoded PNG is kept.
      ImageData[] data = loader.load(new ByteArrayInputStream(bytes));

      addIcon(new Image(PlatformUI.getWorkbench().getDisplay(), data[0]));
    }
  }

  public void writeExternal(ObjectOutput anOutput) throws IOException
  {
    // The format is the image count, then for each image its PNG byte length followed by the
    // bytes, which readExternal reads in the same order.
    anOutput.writeInt(theImages.size());

    for (int i = 0; i < theImages.size(); ++i)
    {
      ImageLoader loader = new ImageLoader();

      loader.data = new ImageData[] { theImages.get(i).getImageData() };

      ByteArrayOutputStream aByteArray = new ByteArrayOutputStream();

      loader.save(aByteArray, SWT.IMAGE_PNG);

      byte[] bytes = aByteArray.toByteArray();

      anOutput.writeInt(bytes.length);

      anOutput.write(bytes);
    }
  }

  private final class RunnableImplementation implements Runnable
  {
    private final IJavaElement icon;

    public int returnValue;

    private RunnableImplementation(IJavaElement icon)
    {
      this.icon = icon;
    }

    public void run()
    {
      // With no provider, returnValue keeps its default of 0.
      if (javaElementLabelProvider != null)
      {
        Image image = javaElementLabelProvider.getImage(icon);

        if (image != null && !theImages.contains(image))
          addIcon(image);

        returnValue = theImages.indexOf(image);
      }
    }
  }
}
