// Stand-in for the licence library (com.allenex.orion): the default activation of one feature. The refusing
// stand-in activates no feature, so it carries nothing.
package com.allenex.orion;

public interface FeatureActivationDescriptor {
}
