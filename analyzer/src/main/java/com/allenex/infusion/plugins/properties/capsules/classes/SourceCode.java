/*
 * Returns the source text of a class or module as a string property. For a module it takes its
 * file's whole source and removes each class's text, obtained by asking that class for this same
 * "sourcecode" property. For other DataAbstraction entities it cuts the class's character range
 * out of its file's source. When the source cannot be read or the range is unusable, "Source code
 * not available" is returned instead.
 */
package com.allenex.infusion.plugins.properties.capsules.classes;

import com.allenex.infusion.util.ModelUtil;
import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Module;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.Iterator;

public class SourceCode extends PropertyComputer {

    private static final long serialVersionUID = 8893107566458350864L;

    public SourceCode() {
        super("sourcecode", "source code of a class", new String[]{"class", "module"}, "string");
    }

    @Override
    public ResultEntity compute(AbstractEntityInterface aei) {
        // Module is tested first and this branch always returns, so a Module entity never reaches
        // the DataAbstraction branch below.
        if (aei instanceof Module) {
            Module module = (Module) aei;
            File fileEntity = module.getFile();
            GroupEntity classesInFile = fileEntity.getGroup("class group");
            String srcCode = ModelUtil.getSourceCode(fileEntity);
            if (srcCode != null) {
                for (Iterator iterator = classesInFile.iterator(); iterator.hasNext();) {
                    AbstractEntityInterface classEntity = (AbstractEntityInterface) iterator.next();
                    srcCode = srcCode.replace(classEntity.getStringProperty("sourcecode"), "");
                }
                return new ResultEntity(srcCode);
            } else {
                return new ResultEntity("Source code not available");
            }
        }
        if (!(aei instanceof DataAbstraction)) {
            return new ResultEntity("Source code not available");
        } else {
            DataAbstraction aeiClass = (DataAbstraction) aei;
            String srcCode = ModelUtil.getSourceCode(aeiClass.getFile());
            if (srcCode != null) {
                int class_end_char = aeiClass.getLocation().getEndChar();
                int class_start_char = aeiClass.getLocation().getStartChar();

                // The range is used only when the end lies within the text, the start is not
                // negative and the end follows the start; start 10 and end 50 yield the 40
                // characters from index 10.
                if (srcCode.length() >= class_end_char && class_start_char >= 0 && class_end_char > class_start_char) {
                    return new ResultEntity(srcCode.substring(class_start_char, class_end_char));
                } else {
                    return new ResultEntity("Source code not available");
                }
            }
        }
        return new ResultEntity("Source code not available");
    }
}
