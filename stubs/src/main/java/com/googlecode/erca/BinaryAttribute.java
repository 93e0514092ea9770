// Stand-in for ERCA (com.googlecode.erca, formal concept analysis): an attribute an entity has or has not.
package com.googlecode.erca;

public class BinaryAttribute extends Attribute {
}
