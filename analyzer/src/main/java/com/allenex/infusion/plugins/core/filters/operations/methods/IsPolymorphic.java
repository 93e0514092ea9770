package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsPolymorphic extends FilteringRule {

  private static final long serialVersionUID = -2914258183398202381L;

  public IsPolymorphic() {
    super(new Descriptor("is polymorphic", "Java: any non final method, C++: any virtual method [polymorphism]",
                         "method"));
  }

  public boolean applyFilterImpl(AbstractEntityInterface aei) {
    if (aei instanceof Method) {
      final Method meth = ((Method) aei);
      // A final or non-virtual (static, private, C++ non-virtual) method cannot be overridden;
      // non-Method entities return false instead of throwing.
      if (meth.isFinal() || !meth.isVirtual())
        return false;
      return true;
    }
    return false;
  }

}
