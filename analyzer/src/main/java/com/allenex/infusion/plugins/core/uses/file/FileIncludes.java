/*
 * Builds the "file includes" group for a file entity by returning the include list already held on
 * its File model, as is.
 */
package com.allenex.infusion.plugins.core.uses.file;

import com.allenex.memoria.core.File;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class FileIncludes extends GroupBuilder {

    public FileIncludes() {
        super("file includes", "", "file");
    }

    public ArrayList buildGroup(AbstractEntityInterface aei) {
        // A non-File entity fails here with ClassCastException.
        File f = (File) aei;
        return f.getIncludes();
    }
}
