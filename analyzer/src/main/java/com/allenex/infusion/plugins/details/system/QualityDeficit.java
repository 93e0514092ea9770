/*
 * Shows a system's or subsystem's Quality Deficit Index per thousand lines of code, in large print
 * with one decimal, followed by its total lines of code.
 */
package com.allenex.infusion.plugins.details.system;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class QualityDeficit extends AbstractContentProvider {

   private static final long serialVersionUID = -7304882336097661347L;

   public QualityDeficit() {
      super("QualityDeficit", new String[] { "system", "subsystem" });
   }

   @Override
   public HTMLString generateHTMLContent(AbstractEntityInterface aei,
                                         ILinkVisitor visitor) {

      double totalLoc = aei.getNumericalPropertyAsDouble("TOTALLOC");
      // Example: a raw index of 50 over 20000 lines gives 50 / 20000 * 1000 = 2.5, shown as "2.5".
      double qdiValue = computeProperty("Quality Deficit Index", aei, totalLoc);
      ArrayList<String> propertyNames = new ArrayList<String>();
      propertyNames.add("Quality Deficit Index");
      
      HTMLString qdi = HTMLString.bold("Quality Deficit Index").fontSize(4).newline().
                       append(new HTMLString().msgError(new HTMLString(format(qdiValue)).fontSize(15))).newline(); 
      HTMLString result = qdi.append(HTMLString.bold("Lines of code").
                              fontSize(4)).newline();
      
      NumberFormat fmt = NumberFormat.getInstance();
      // The cast drops any fraction before the default locale's NumberFormat groups the digits.
      int tloc = (int) totalLoc;
      result = result.append(new HTMLString(fmt.format(tloc)).fontSize(3));
      return result;

   }

   private double computeProperty(String propertyName, AbstractEntityInterface aei, double totalLoc){
      return normalize(aei.getNumericalPropertyAsDouble(propertyName), totalLoc);
   }
   
   private String format(double value) {
      return new DecimalFormat("#0.0").format(value);
   }
   
   private double normalize(double value, double max) {
      // With zero lines of code the result is 0, shown as "0.0", rather than an infinite or NaN
      // value from dividing by zero.
      return (max == 0 ? 0 : value/max*1000);
   }
}
