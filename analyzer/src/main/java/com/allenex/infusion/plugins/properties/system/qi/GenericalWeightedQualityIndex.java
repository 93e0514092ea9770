/*
 * Base for per-language weighted quality deficit indexes, following the same path as the
 * unweighted index. compute reads the repository's designFlawsComputedState flag and runs the flaw
 * precomputation for the owning system when the flag is off. It then returns QDIUtil's weighted
 * Quality score under the subclass's language kind.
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

public abstract class GenericalWeightedQualityIndex extends PropertyComputer
{
  private static final long serialVersionUID = 1576014608569494511L;

  public GenericalWeightedQualityIndex(String name)
  {
    // The tag is appended with no space, so CPP gives the id Weighted Quality Deficit IndexCPP.
    super("Weighted Quality Deficit Index" + name, "Weighted quality deficit index for " + name, new String[] { "system", "subsystem",
        "package", "class", "module", "method", "file", "function" }, "numerical");
  }

  public GenericalWeightedQualityIndex(String name, String desc, String[] types, String val)
  {
    super(name, desc, new String[] { "system", "subsystem", "package", "class", "module", "method", "file", "function" }, "numerical");
  }

  /**
   * The language kind returned here is passed to both weighted score calls below.
   */
  abstract public TypeOfLanguage getTypeOfLanguage();

  public ResultEntity compute(AbstractEntityInterface entityToEval)
  {
    // When the flag is set, the weighted score is returned without touching the flaw computer.
    if (DefaultModelRepository.getModelRepository().designFlawsComputedState)
    {
      return new ResultEntity(QDIUtil.getWeightedScore(entityToEval, "Quality", getTypeOfLanguage(), false));
    }
    // Flaws are computed for the whole owning system. A non-system entity reaches its system
    // through its containers.
    if (entityToEval.getEntityType().getName().compareTo("system") == 0)
    {
      new DesignFlawInAdvanceComputer().computeDesignProblemsInAdvance((com.allenex.memoria.core.System) entityToEval, new NullProgressMonitor());
    }
    else new DesignFlawInAdvanceComputer().computeDesignProblemsInAdvance((com.allenex.memoria.core.System) entityToEval.belongsTo("system"), new NullProgressMonitor());

    // Scoring runs after the precomputation returns, on the entity that was passed in rather than
    // on its system.
    return new ResultEntity(QDIUtil.getWeightedScore(entityToEval, "Quality", getTypeOfLanguage(), false));
  }
}
