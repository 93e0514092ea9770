/*
 * Contract for steps run over a built model that report progress and expose an integer run level.
 */
package com.allenex.model.postbuild;

import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.utils.IProgressIncrement;

public interface IPostBuildProcessor {
    
    public abstract void postProcess(IProgressIncrement progressIncrement, AbstractEntityInterface model);

    public Integer getRunLevel();
}
