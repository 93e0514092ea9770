/*
 * Base for per-language quality deficit indexes. compute returns QDIUtil's Quality score for the
 * entity under the subclass's language kind, but first makes sure design flaws exist. If the
 * repository's designFlawsComputedState flag is off, it runs the flaw precomputation for the
 * owning system before scoring.
 */
package com.allenex.infusion.plugins.properties.system.qi;

import com.allenex.infusion.plugins.qdi.QDIUtil;
import com.allenex.infusion.plugins.util.DesignFlawInAdvanceComputer;
import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;
import com.allenex.metameta.metamodel.TypeOfLanguage;

import org.eclipse.core.runtime.NullProgressMonitor;

public abstract class GenericalQualityIndex extends PropertyComputer
{
  private static final long serialVersionUID = 1576014608569494511L;

  public GenericalQualityIndex(String name)
  {
    // The id appends the tag with no space, so JAVA gives Quality Deficit IndexJAVA.
    super("Quality Deficit Index" + name, "Quality deficit index for " + name, new String[] { "system", "subsystem",
        "package", "class", "module", "method", "file", "function" }, "numerical");
  }

  public GenericalQualityIndex(String name, String desc, String[] types, String val)
  {
    // Name and description are used as given, with no language tag appended.
    super(name, desc, new String[] { "system", "subsystem", "package", "class", "module", "method", "file", "function" }, "numerical");
  }

  abstract public TypeOfLanguage getTypeOfLanguage();

  public ResultEntity compute(AbstractEntityInterface entityToEval)
  {
    // With flaws already computed, the score is read at once and no precomputation runs.
    if (DefaultModelRepository.getModelRepository().designFlawsComputedState)
    {
      return new ResultEntity(QDIUtil.getScore(entityToEval, "Quality", getTypeOfLanguage(), false));
    }
    // Flaws are computed for the whole owning system. A system entity is used as is, and any other
    // entity reaches its system through its containers.
    if (entityToEval.getEntityType().getName().compareTo("system") == 0)
    {
      // A NullProgressMonitor is passed, so the precomputation reports its progress nowhere.
      new DesignFlawInAdvanceComputer().computeDesignProblemsInAdvance((com.allenex.memoria.core.System) entityToEval, new NullProgressMonitor());
    }
    else new DesignFlawInAdvanceComputer().computeDesignProblemsInAdvance((com.allenex.memoria.core.System) entityToEval.belongsTo("system"), new NullProgressMonitor());

    // The score is taken only after the precomputation call has returned.
    return new ResultEntity(QDIUtil.getScore(entityToEval, "Quality", getTypeOfLanguage(), false));
  }
}
