/*
 * Builds a display name for an entity as a string. Methods and functions get a signature with
 * typed parameters and, unless they are constructors or destructors, a return type. Attributes and
 * variables get their declaration type appended, and every other kind keeps its plain name.
 */
package com.allenex.infusion.plugins.core.properties;

import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.entities.GroupEntity;
import com.allenex.metameta.abstractions.entities.ResultEntity;
import com.allenex.metameta.abstractions.plugins.properties.PropertyComputer;

import java.util.Iterator;

public class Name extends PropertyComputer {

	private static final long serialVersionUID = 5748611061416595525L;

	public Name() {
		super("name", "The name of the component", new String[] { "system", "subsystem", "package", "file", "module", "class", "attribute", "variable", "method",
				"function", "parameter", "local variable" }, "string");
	}

	@Override
	public ResultEntity compute(AbstractEntityInterface aei) {
		String name = aei.getName();
		if (aei.hasEntityType("method") || aei.hasEntityType("function")) {
			name += "(";
			int count = 0;
			GroupEntity group = aei.getGroup("parameter group");
			// Each parameter adds its type and name, and a comma follows each one except the last.
			// For example, foo with int x and String s gives foo(int x, String s), and foo with no
			// parameters gives foo().
			for (Iterator iterator = group.iterator(); iterator.hasNext();) {
				Variable parameter = (Variable) iterator.next();
				name += parameter.getType().getName() + " " + parameter.getName();
				if (count < group.size() - 1)
					name += ", ";
				count++;
			}
			name += ")";

			// If the return type is null, no suffix is added and the name ends at the closing
			// parenthesis.
			if (!aei.getBooleanProperty("is constructor") && !aei.getBooleanProperty("is destructor")) {
				AbstractEntityInterface output = (AbstractEntityInterface) aei.getProperty("return type").getValue();
				if (output != null)
					name += " : " + output.getName();
			}
		} else if (aei.hasEntityType("attribute") || aei.hasEntityType("variable")) {
			// For example, an attribute count declared as int becomes count : int.
			name += " : " + ((AbstractEntityInterface) aei.getProperty("declaration type").getValue()).getName();
		}
		return new ResultEntity(name);
	}
}
