package com.allenex.infusion.views.group;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class BusyIndicatorUtils
{
   static int nextBusyId = 26258;
   final static String BUSYID_NAME = "SWT BusyIndicator";

   /**
    * Runs the runnable while every shell of the display that is not already marked as busy shows the arrow
    * cursor. Those shells are marked with the busy indicator key for the duration of the run; afterwards their
    * cursor and mark are cleared again.
    * 
    * @param runnable
    *           the runnable to run
    * @param display
    *           the display
    */
   public static void runWithoutBusyCursor(Runnable runnable, Display display)
   {
      boolean needBusy = false;
      // Cleanup compares this boxed object by identity, so it marks only the shells tagged by this
      // call, even if another run uses an equal number.
      Integer busyId = new Integer(nextBusyId++);
      Cursor cursor = display.getSystemCursor(SWT.CURSOR_ARROW);
      Shell[] shells = display.getShells();
      for (int i = 0; i < shells.length; i++)
      {

         // Shells already marked, for example by an enclosing call, keep their cursor and mark and
         // are not touched on cleanup.
         if (shells[i].getData(BUSYID_NAME) == null)
         {
            shells[i].setCursor(cursor);
            shells[i].setData(BUSYID_NAME, busyId);
            needBusy = true;
         }
      }
      try
      {
         runnable.run();
      }
      finally
      {
         if (needBusy)
         {
            // Shells are fetched again because some may have opened or closed during the run.
            shells = display.getShells();
            for (int i = 0; i < shells.length; i++)
            {
               if (shells[i].getData(BUSYID_NAME) == busyId)
               {
                  shells[i].setCursor(null);
                  shells[i].setData(BUSYID_NAME, null);
               }
            }
         }

      }
   }
}
