package com.allenex.infusion.util;

import com.allenex.memoria.core.Annotation;
import com.allenex.memoria.core.DataAbstraction;
import com.allenex.memoria.core.IModelVisitor;
import com.allenex.memoria.core.Method;
import com.allenex.memoria.core.ModelElement;
import com.allenex.memoria.core.Namespace;
import com.allenex.memoria.core.Parameter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base of the MSE writers: walks the model once (System.accept calls the visit methods of the
 * subclass) and offers the MSE building blocks. An entity is written as
 * "(FAMIX.Type (id: n)\n\t(attribute value)\n...)\n"; strings are quoted with '' for a quote.
 * Entities that have no model element (file anchors, inheritance, exceptions, ...) get ids from
 * counter, which starts above the highest element id of the model.
 */
public abstract class MSEExporter implements IModelVisitor {

	protected final com.allenex.memoria.core.System system;
	protected Writer os;

	/** The next free id for generated entities. */
	protected Long counter = 1L;

	/** Exported class full name -> id it was exported with. */
	protected Map<String, Long> classMap = new HashMap<String, Long>();

	protected int packageCounter, moduleCounter, classCounter, functionCounter, attributeCounter, parameterCounter,
			localVariableCounter, accessCounter, callCounter, exceptionCounter, annotationCounter,
			annotationInstanceCounter;

	private final Set<Long> exported = new HashSet<Long>();
	private final Set<String> annotationNames = new HashSet<String>();

	public MSEExporter(com.allenex.memoria.core.System system) {
		this.system = system;
	}

	public abstract void printHeader();

	public abstract void printFooter();

	/**
	 * Writes the whole model to the stream (the caller closes it).
	 */
	public void exportToStream(Writer writer) throws IOException {
		this.os = writer;
		exported.clear();
		classMap.clear();
		annotationNames.clear();
		counter = Long.valueOf(scanModel() + 1);
		printHeader();
		system.accept(this);
		printFooter();
		os.flush();
	}

	/**
	 * A first walk of the model: the highest element id, and the names of the annotation types.
	 */
	private long scanModel() {
		Namespace.getUnknownNamespace(); // made now, not during the export, so its id is below the counter
		final long[] max = { 0 };
		IModelVisitor scanner = (IModelVisitor) Proxy.newProxyInstance(IModelVisitor.class.getClassLoader(),
				new java.lang.Class<?>[] { IModelVisitor.class }, (proxy, method, args) -> {
					if (args != null && args.length == 1 && args[0] instanceof ModelElement) {
						Long id = ((ModelElement) args[0]).getElementID();
						if (id != null && id.longValue() > max[0])
							max[0] = id.longValue();
						if (args[0] instanceof Annotation)
							annotationNames.add(((Annotation) args[0]).getFullName());
					}
					return method.getDeclaringClass() == Object.class ? method.invoke(this, args) : null;
				});
		system.accept(scanner);
		Long systemID = system.getElementID();
		return systemID != null ? Math.max(max[0], systemID.longValue()) : max[0];
	}

	/**
	 * True when the id was already exported; otherwise remembers it and returns false.
	 */
	protected boolean isDuplicated(Long id) {
		return id != null && !exported.add(id);
	}

	protected void printEntityHeader(String famixType, Long id) {
		write("(" + famixType + " (id: " + id + ")\n");
	}

	protected void printEntityHeader(String famixType) {
		write("(" + famixType + "\n");
	}

	protected void printEntityFooter() {
		write(")\n");
	}

	protected void printRef(String refName, Long value) {
		write("\t(" + refName + " (ref: " + value + "))\n");
	}

	protected void printProperty(String name, String value) {
		if (value != null)
			write("\t(" + name + " '" + value.replace("'", "''") + "')\n");
	}

	/** Null and non-finite values are left out (MSE has no literal for them). */
	protected void printProperty(String name, Double value) {
		if (value != null && !value.isNaN() && !value.isInfinite())
			write("\t(" + name + " " + BigDecimal.valueOf(value.doubleValue()).stripTrailingZeros().toPlainString() + ")\n");
	}

	protected void printProperty(String name, int value) {
		write("\t(" + name + " " + value + ")\n");
	}

	protected void printProperty(String name, boolean value) {
		write("\t(" + name + " " + value + ")\n");
	}

	protected void printPropertyWhenTrue(String name, boolean value) {
		if (value)
			printProperty(name, true);
	}

	/**
	 * The id a reference to this super class (or exception class) must use: the id a class of the
	 * same full name was exported with, else the class's own id.
	 */
	protected Long findCorrectSuperClassID(DataAbstraction superClass) {
		Long id = classMap.get(superClass.getFullName());
		return id != null ? id : superClass.getElementID();
	}

	/**
	 * "pkg.A.m(int, java.lang.String)" -> "pkg.A.m(int, java::lang::String)": the qualifying dots
	 * stay, the dots of the parameter types become "::", so the text after the last dot is the
	 * signature.
	 */
	protected String convertFullMethodNameToCDIF(String fullName) {
		int paren = fullName.indexOf('(');
		if (paren < 0)
			return fullName;
		return fullName.substring(0, paren) + fullName.substring(paren).replace(".", "::");
	}

	/** A class that stands for an annotation type of the model (an annotation of the same name). */
	protected boolean isAnnotation(com.allenex.memoria.core.Class clazz) {
		return annotationNames.contains(clazz.getFullName());
	}

	protected boolean isAccessor(Method method) {
		try {
			return method.satisfiesCondition("is accessor");
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** The 0-based position of the parameter in its operation's parameter list. */
	protected int getParameterPosition(Parameter parameter) {
		return parameter.getScope() == null ? 0 : Math.max(0, parameter.getScope().getParameterList().indexOf(parameter));
	}

	protected void write(String text) {
		try {
			os.write(text);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
