package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Attribute;
import com.allenex.memoria.core.Method;
import com.allenex.memoria.core.ModelElementList;
import com.allenex.memoria.core.Parameter;
import com.allenex.memoria.core.Variable;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

import java.util.ArrayList;

/**
 * A non-strict and polymorphic definition of an accessor method.
 * <p>
 * A method is an accessor if its name starts with 'get', 'Get', 'set' or 'Set' and:
 * <ul>
 * <li>when it is not abstract, it is a simple accessor (see {@link #isSimpleAccessor});</li>
 * <li>otherwise, all of its non-abstract overriding methods, and at least one, are simple accessors.</li>
 * </ul>
 */

public class IsAccessor extends FilteringRule {

    private static final long serialVersionUID = -7099496579330702480L;

    public IsAccessor() {
        super(new Descriptor("is accessor", "method"));
    }

    public boolean applyFilterImpl(AbstractEntityInterface aei) {
        // The name test runs first, so entities without a get/Get/set/Set prefix are rejected
        // before any model group is queried.
        if (!isPotentialGetter(aei.getName()) && !isPotentialSetter(aei.getName())) {
            return false;
        }
        // A concrete method is judged on its own body; only abstract methods fall through to the
        // check of their overriders.
        if (aei.contradictsCondition("is abstract")) {
            return isSimpleAccessor(aei);
        }
        // Counts concrete overriders; one overrider that is not a simple accessor rejects the
        // method, and zero concrete overriders also gives false.
        int i = 0;
        // The cast through the raw ArrayList skips generic checking, so each element is cast to
        // AbstractEntityInterface only as it is read.
        for (AbstractEntityInterface aei1 : (ArrayList<AbstractEntityInterface>) (ArrayList) aei.getGroup("all derived overriding methods").getElements()) {
            // eliminates purely abstract accessors in the sub-classes
            if (aei1.satisfiesCondition("is abstract"))
                continue;
            if (isSimpleAccessor(aei1)) {
                i++;
            } else {
                return false;
            }
        }
        if (i > 0)
            return true;
        else
            return false;
    }

    /**
     * A method is a simple accessor if it is not a constructor, its name starts with 'get', 'Get', 'set' or 'Set',
     * its statute is 1, it is not private and it has a body with a cyclomatic number of at most 1 and no calls.
     * <ul>
     * <li>Getter: exactly one access, to a single instance of an attribute of the method's class, and the method is
     * not a singleton handler.</li>
     * <li>Setter: exactly two accesses, each to a single instance, one to an attribute of the method's class and one
     * to a parameter.</li>
     * </ul>
     */
    public boolean isSimpleAccessor(AbstractEntityInterface aei) {
        Method method = (Method) aei;
        if (method.isConstructor())
            return false;
        String name = method.getName();
        if (!isPotentialGetter(name) && !isPotentialSetter(name))
            return false;
        if (method.getStatute() != 1)
            return false;
        if (method.isPrivate())
            return false;
        // The body must exist before the cyclomatic and call checks below, which read it without a
        // null test.
        if (method.getBody() == null)
            return false;
        if (method.getBody().getCyclomaticNumber() > 1)
            return false;
        if (method.getBody().getCallList().size() != 0)
            return false;

        // The name check above ensures one prefix matches, so the final else is never reached.
        if (isPotentialGetter(name)) {
            return checkPotentialGetter(method);
        } else if (isPotentialSetter(name)) {
            return checkPotentialSetter(method);
        } else
            return false;
    }

    protected boolean checkPotentialSetter(Method method) {
        ModelElementList accessList = method.getBody().getAccessList();
        if (accessList.size() != 2)
            return false;
        Variable variable = ((Access) accessList.get(0)).getVariable();
        if (((Access) accessList.get(0)).getInstanceList().size() != 1)
            return false;

        Variable variable1 = ((Access) accessList.get(1)).getVariable();
        if (((Access) accessList.get(1)).getInstanceList().size() != 1)
            return false;

        // The two accesses may come in either order, so both are classified first; two attributes
        // or two parameters leave one side null and fail.
        Attribute attribute = null;
        Parameter parameter = null;
        if (variable instanceof Attribute)
            attribute = (Attribute) variable;
        if (variable1 instanceof Attribute)
            attribute = (Attribute) variable1;
        if (variable instanceof Parameter)
            parameter = (Parameter) variable;
        if (variable1 instanceof Parameter)
            parameter = (Parameter) variable1;
        if (attribute == null || parameter == null)
            return false;
        // The attribute must be declared in the method's own class; an attribute from any other
        // scope rejects the method.
        if (!attribute.getScope().equals(method.getScope()))
            return false;
        return true;
    }

    protected boolean checkPotentialGetter(Method method) {
        ModelElementList accessList = method.getBody().getAccessList();
        if (accessList.size() != 1)
            return false;

        Access access = (Access) accessList.get(0);
        if (((Access) accessList.get(0)).getInstanceList().size() != 1)
            return false;

        Variable variable = access.getVariable();
        if (!(variable instanceof Attribute))
            return false;

        if (!((Attribute) variable).getScope().equals(method.getScope()))
            return false;

        // A static getter returning its own class is treated as a singleton handler, not an
        // accessor.
        if (isSingletonHandler(method))
            return false;
        return true;
    }

    // a static method returning an instance of its own class
    protected boolean isSingletonHandler(Method method) {
        if (method.contradictsCondition("is static"))
            return false;
        // Identity comparison: this matches only when the return type value is the very class
        // object the method belongs to.
        if (method.belongsTo("class") == method.getProperty("return type").getValue())
            return true;
        return false;
    }

    /**
     * Case-sensitive prefix test: "get" and "Get" match, "GET" does not.
     */
    public boolean isPotentialGetter(String name) {
        if (!(name.startsWith("get") || name.startsWith("Get"))) {
            return false;
        }
        return true;
    }

    public boolean isPotentialSetter(String name) {
        if (!(name.startsWith("set") || name.startsWith("Set"))) {
            return false;
        }
        return true;
    }

}
