/*
 * Renders the heading of an entity's detail page: its type name, icon and a link to the entity.
 * Methods and functions also get a signature, and attributes and variables their declared type.
 * generateHTMLContent then lets buildQDI append the Quality Deficit Index when it is non-zero, and
 * ends with two newlines. buildQDI receives the heading built so far and returns either that
 * heading unchanged or a new string with the deficit line added.
 */
package com.allenex.infusion.plugins.details;

import com.allenex.infusion.plugins.details.core.AbstractContentProvider;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.utils.html.HTMLString;
import com.allenex.metameta.utils.links.ILinkVisitor;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;

public class EntityName extends AbstractContentProvider {

   private static final long serialVersionUID = 625531375347179939L;

   public EntityName() {
      // Registers this provider under the name "EntityName".
      super("EntityName");
   }
   
   public HTMLString generateHTMLContent(AbstractEntityInterface aei, ILinkVisitor visitor) {
      HTMLString result = buildHTMLDetail(aei, visitor);
      result = buildQDI(result, aei, visitor);
      return new HTMLString().append(result).newline().newline();
   }
   
   public HTMLString buildHTMLDetail(AbstractEntityInterface aei, ILinkVisitor visitor) {
      HTMLString typeImg = new HTMLString().image(aei).space();
      HTMLString result = HTMLString.bold(HTMLString.entityTypeName(aei))
                                    .append(typeImg)
                                    .fontSize(2)
                                    .append(new HTMLString().link(aei, visitor).fontSize(5));
      // Counts the parameters written so far, to decide whether a comma follows.
      int counter = 0;
      
      // add the parameters and the return type
      if (aei.hasEntityType("method") || aei.hasEntityType("function")) {
         result = result.append(" (");
         GroupEntity parameters = aei.getGroup("parameter group");
         Iterator iter = parameters.iterator();
         while(iter.hasNext()) {
            String comma = "";
            Variable variable = (Variable) iter.next();
            // Every parameter except the last gets a comma. With three parameters, counter runs 0,
            // 1, 2, and only at 2 (size minus 1) is the comma left out, giving "(int a, String b,
            // long c)".
            if (counter < parameters.size() - 1) comma = ", "; 
            result = result.append(variable.getType().getName() + " " + variable.getName() + comma);
            counter++;
         }
         result = result.append(")");
         
         // Constructors and destructors show no return type after the parameter list.
         if (!aei.satisfiesCondition("is constructor") && !aei.satisfiesCondition("is destructor")) {
            AbstractEntityInterface returnType = ((AbstractEntityInterface) aei.getProperty("return type").getValue());
            // Return types that are part of the model become links; any other type is shown as a
            // plain name.
            if (returnType.getBooleanProperty("is model")) {
               result = result.append(" : ")
                              .link(returnType, visitor)
                              .fontSize(2)
                              .space();
            } else {
               result = result.append(" : " + returnType.getName())
                              .fontSize(2)
                              .space();
            }
         }
      } else if (aei.hasEntityType("attribute") || aei.hasEntityType("variable")) {
            // Attributes and variables show their declared type the same way a method shows its
            // return type.
            AbstractEntityInterface declType = ((AbstractEntityInterface) aei.getProperty("declaration type").getValue());
            if (declType.getBooleanProperty("is model")) {
               result = result.append(" : ")
                              .link(declType, visitor)
                              .fontSize(2)
                              .space();
            } else {
               result = result.append(" : " + declType.getName())
                              .fontSize(2)
                              .space();
            }
      }
   
      // System headings get two extra newlines here, on top of the two added by
      // generateHTMLContent.
      if (aei.hasEntityType("system")) {
         return new HTMLString().append(result).newline().newline();   
      }  
      return result;
   }
   
   public HTMLString buildQDI(HTMLString source, AbstractEntityInterface aei, ILinkVisitor visitor) {
      if (aei.hasEntityType("subsystem") 
            || aei.hasEntityType("package") 
            || aei.hasEntityType("class")
            || aei.hasEntityType("module") 
            || aei.hasEntityType("function") 
            || aei.hasEntityType("method")) {
         double qdi = aei.getNumericalPropertyAsDouble("Quality Deficit Index");
         // A zero index leaves the heading without a deficit line.
         if (qdi != 0) {
            // "#.##" keeps at most two decimals and drops trailing zeros, so 2.5 prints as "2.5"
            // and 3.456 as "3.46".
            NumberFormat numberFormat = new DecimalFormat("#.##");
            HTMLString qdiFormatted = new HTMLString("Quality Deficit: ").msgError(numberFormat.format(qdi));
            return new HTMLString().append(source)
                                   .newline()
                                   .append(HTMLString.bold(qdiFormatted));
         }
      } 
      return source;
   }
}
