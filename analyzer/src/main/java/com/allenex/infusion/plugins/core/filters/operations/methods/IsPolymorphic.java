package com.allenex.infusion.plugins.core.filters.operations.methods;

import com.allenex.memoria.core.Method;
import com.allenex.metameta.abstractions.entities.AbstractEntityInterface;
import com.allenex.metameta.abstractions.plugins.Descriptor;
import com.allenex.metameta.abstractions.plugins.filters.FilteringRule;

public class IsPolymorphic extends FilteringRule {

  private static final long serialVersionUID = -2914258183398202381L;

  public IsPolymorphic() {
    super(new Descriptor("is polymorphic", "Java: any non final method, C++: any non-virtual method [polymorphism]",
                         "method"));
  }

  public boolean applyFilterImpl(AbstractEntityInterface aei) {
    if (aei instanceof Method) {
      final Method meth = ((Method) aei);
      // Rejects only methods that are both final and virtual; every other method passes, and
      // non-Method entities return false instead of throwing.
      if (meth.isFinal() && meth.isVirtual())
        return false;
      return true;
    }
    return false;
  }

}
