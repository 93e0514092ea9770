/*
 * Base for per-language design-property metrics. Subclasses give a name and language tag, a design
 * property and a language kind, and compute returns QDIUtil's unweighted score for them wrapped in
 * a ResultEntity.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;
import com.allenex.metameta.metamodel.TypeOfLanguage;

public abstract class GenericalDesignProperties extends PropertyComputer
{
  private static final long serialVersionUID = -2617137602003644600L;

  public GenericalDesignProperties(String name, String lang)
  {
    // The id joins name and tag without a space, so Inheritance plus JAVA gives InheritanceJAVA
    // and the description Inheritance for JAVA.
    super(name + lang, name + " for " + lang, new String[] { "system", "subsystem", "package", "file", "class",
        "method", "module", "function" }, "numerical");
  }

  abstract public TypeOfLanguage getTypeOfLanguage();

  abstract public String getDesignProperty();

  public ResultEntity compute(AbstractEntityInterface entityToEval)
  {
    return new ResultEntity(QDIUtil.getUnweightedScore(entityToEval, getDesignProperty(), getTypeOfLanguage(), false));
  }
}
