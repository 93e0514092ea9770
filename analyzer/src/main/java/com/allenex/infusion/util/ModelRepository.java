/*
 * Declares a registry for code-model elements such as types, files, methods, variables, calls and
 * accesses, each stored under a caller-supplied key of any Object type and looked up again by that
 * key. Each add method returns an element of its kind, while what counts as an equal key, or what
 * a duplicate or missing key does, is left to implementations.
 */
package com.allenex.infusion.util;

import com.allenex.core.model.SubsystemConfiguration;
import com.allenex.memoria.core.Access;
import com.allenex.memoria.core.Attribute;
import com.allenex.memoria.core.Body;
import com.allenex.memoria.core.Call;
import com.allenex.memoria.core.File;
import com.allenex.memoria.core.Function;
import com.allenex.memoria.core.GlobalFunction;
import com.allenex.memoria.core.GlobalVariable;
import com.allenex.memoria.core.LocalVariable;
import com.allenex.memoria.core.Method;
import com.allenex.memoria.core.Parameter;
import com.allenex.memoria.core.Primitive;
import com.allenex.memoria.core.Subsystem;
import com.allenex.memoria.core.Type;
import com.allenex.memoria.core.Variable;

public interface ModelRepository {

    Type addType(Object nodeId, Type nodeData);

    Type findType(Object nodeId);

    Attribute addAttribute(Object nodeId, Attribute attribute);

    Attribute findAttribute(Object id);

    /**
     * A file also carries its own string identifier and path, besides the lookup key.
     */
    File addFile(Object nodeId, File nodeData, String fileId, String path);

    File findFile(Object fileObject);

    LocalVariable addLocalVariable(Object variableObject, LocalVariable variable);

    LocalVariable findLocalVariable(Object variableObject);

    Parameter addParameter(Object parameterObject, Parameter parameter);

    Parameter findParameter(Object parameterObject);

    /**
     * Stores a Method but returns the wider Function type, while findMethod returns Method.
     */
    Function addMethod(Object methodRef, Method method);

    Method findMethod(Object methodObject);

    com.allenex.memoria.core.System getSystem();

    /**
     * Takes a String node identifier, unlike the Object keys elsewhere, while getSystem takes no
     * argument at all.
     */
    com.allenex.memoria.core.System createSystem(SubsystemConfiguration subsystemConfiguration, String nodeId);

    GlobalFunction addGlobalFunction(Object procRef, GlobalFunction procNode);

    GlobalFunction findGlobalFunction(Object memberRef);

    /**
     * Builds a call from a function and a body without any key, unlike addCall.
     */
    Call configureCall(Function function, Body body);

    Call findCall(Object fromMethodObject);

    Call addCall(Object callRef, Call call);

    /**
     * Mirrors configureCall, building an access from a variable and a body without any key.
     */
    Access configureAccess(Variable variable, Body body);

    Access findAccess(Object fromVariableObject);

    Access addAccess(Object accessRef, Access access);

    /**
     * Primitive types are registered from a name string rather than a prebuilt element, and read
     * back through getPrimitiveType.
     */
    Primitive addPrimitiveType(Object nodeId, String typeName);

    Primitive getPrimitiveType(Object typeRef);

    GlobalVariable addGlobalVariable(Object id, GlobalVariable variable);

    GlobalVariable findGlobalVariable(Object id);

    /**
     * Packages and the system have no add method taking a key.
     */
    com.allenex.memoria.core.Package findPackage(Object name);

    Subsystem findSubsystem(Object subsystemRef);

    Subsystem addSubsystem(Object classRef, Subsystem classType);

}
