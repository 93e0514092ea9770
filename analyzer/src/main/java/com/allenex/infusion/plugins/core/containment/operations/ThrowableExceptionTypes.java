/*
 * Builds the "throwable exception types" group for methods and functions by returning the
 * exception list the operation declares.
 */
package com.allenex.infusion.plugins.core.containment.operations;

import com.allenex.memoria.core.Function;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.groups.GroupBuilder;

import java.util.ArrayList;

public class ThrowableExceptionTypes extends GroupBuilder {

    private static final long serialVersionUID = 5434122052244736784L;

    public ThrowableExceptionTypes() {
        super("throwable exception types", "declared throwable exceptions by this function", new String[] {
                "method", "function" });
    }

    @Override
    public ArrayList buildGroup(AbstractEntityInterface groupedElement) {
        // Both registered kinds are cast to Function, so any other entity passed in throws
        // ClassCastException.
        Function method = (Function) groupedElement;
        return method.getExceptionList();
    }

}
