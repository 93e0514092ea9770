package com.allenex.infusion.plugins.properties.hld;

import com.allenex.infusion.util.DefaultModelRepository;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

/**
 * PackageDepth</b><br>
 * Property that computes the depth of a package or subsystem (number of
 * packages in its full qualified name minus one)<br>
 * 
 */
public class PACK_DEPTH extends PropertyComputer {

	public PACK_DEPTH() {
		super("PackageDepth", "Depth of a package", new String[] { "package", "subsystem" }, "numerical");
	}

	public ResultEntity compute(AbstractEntityInterface aei) {
		// Java names are split on dots, so "a.b.c" gives 3 parts and depth 2. Other models use the
		// second pattern. A name with no separator gives depth 0.
		if (DefaultModelRepository.getModelRepository().isJava())
			return new ResultEntity(aei.getName().split("\\.").length - 1);
		else
			return new ResultEntity(aei.getName().split("/").length - 1);
	}
}
