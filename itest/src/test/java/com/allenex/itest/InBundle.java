/*
 * Runs JUnit 4 test classes inside a started OSGi runtime by loading each test class a second time
 * through a custom class loader. That loader's parent is the batch bundle's wiring loader, and it
 * falls back to the core bundle's. The loader is built lazily in inner(), the first time a test
 * instance or class-level setup needs it. createTest, methodInvoker and the before/after wrappers
 * then reach the inner copy's methods by name through reflection, since JUnit only scanned the
 * copy from the test class path. run stops the runtime after the class, even when the run throws.
 */
package com.allenex.itest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.osgi.framework.Bundle;
import org.osgi.framework.wiring.BundleWiring;

/**
 * Runs a test class inside the started runtime: the class is loaded again by a loader whose parent is the batch
 * bundle's (then the analyzer bundle's) class loader, so the test uses the program's classes directly, as the
 * program itself joins them. Use with @RunWith(InBundle.class); the application started is given by
 * {@link Application} on the class (none by default).
 */
public class InBundle extends BlockJUnit4ClassRunner {

	@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
	public @interface Application {
		String value();
	}

	/**
	 * Static, so it is shared by every class this runner runs in the JVM: once set, inner() builds
	 * no new loader, and classes it already defined are returned again, with their static fields.
	 */
	private static ClassLoader loader;

	public InBundle(Class<?> klass) throws InitializationError {
		super(klass);
	}

	@Override
	public void run(RunNotifier notifier) {
		try {
			super.run(notifier);
		} finally {
			// Nested so that a failure while stopping the runtime is only printed and does not
			// replace the outcome already reported to the notifier.
			try {
				Runtime.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Class<?> inner() throws Exception {
		if (loader == null) {
			// The annotation is read from the outer copy of the class, the one JUnit passed to the
			// constructor; without it null is passed to Runtime.start.
			Application app = getTestClass().getJavaClass().getAnnotation(Application.class);
			Runtime.start(app == null ? null : app.value());
			ClassLoader batch = wiringLoader("com.allenex.infusion.batch");
			ClassLoader core = wiringLoader("com.allenex.core");
			ClassLoader outer = InBundle.class.getClassLoader();
			loader = new ClassLoader(batch) {
				@Override
				protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
					Class<?> c = findLoadedClass(name);
					if (c != null)
						return c;
					// JUnit, Hamcrest, this runner with its nested types, and Runtime come from
					// the outer loader, so annotations such as @Before and the started runtime's
					// static state are the same classes on both sides.
					if (name.startsWith("org.junit.") || name.startsWith("org.hamcrest.") || name.equals(InBundle.class.getName())
							|| name.startsWith(InBundle.class.getName() + "$") || name.equals(Runtime.class.getName()))
						return outer.loadClass(name);
					// Classes of the test package are defined again from the outer loader's bytes,
					// so their references to program classes resolve through the bundles rather
					// than through the test class path.
					if (name.startsWith("com.allenex.itest.")) {
						try (InputStream in = outer.getResourceAsStream(name.replace('.', '/') + ".class")) {
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							in.transferTo(bytes);
							return defineClass(name, bytes.toByteArray(), 0, bytes.size());
						} catch (Exception e) {
							throw new ClassNotFoundException(name, e);
						}
					}
					// A class the batch bundle cannot see is looked up in the core bundle; if both
					// fail, the core's ClassNotFoundException propagates.
					try {
						return batch.loadClass(name);
					} catch (ClassNotFoundException e) {
						return core.loadClass(name);
					}
				}

				@Override
				public java.net.URL getResource(String name) {
					// Resources are looked up in the batch bundle first, then on the test class
					// path.
					java.net.URL url = batch.getResource(name);
					return url != null ? url : outer.getResource(name);
				}
			};
			// Code that looks classes up through the context loader then finds the same program
			// classes as the test.
			Thread.currentThread().setContextClassLoader(loader);
		}
		// After the first call, findLoadedClass makes this return the already defined inner class.
		return loader.loadClass(getTestClass().getName());
	}

	private static ClassLoader wiringLoader(String bundleName) throws Exception {
		Bundle bundle = Runtime.bundle(bundleName);
		// START_TRANSIENT starts the bundle for this run only; its wiring, and so its class
		// loader, is read after the start.
		bundle.start(Bundle.START_TRANSIENT);
		return bundle.adapt(BundleWiring.class).getClassLoader();
	}

	@Override
	protected Object createTest() throws Exception {
		// The instance belongs to the inner class, not to the class JUnit scanned, which is why
		// each method below is looked up again by name on the instance's own class.
		return inner().getDeclaredConstructor().newInstance();
	}

	/**
	 * Wraps next with the given no-argument methods: before it when before is true, otherwise
	 * after it inside a finally, so they also run when the test fails. An empty list returns next
	 * unchanged.
	 */
	private static Statement invoke(Statement next, List<FrameworkMethod> methods, Object target, Class<?> type,
			boolean before) {
		if (methods.isEmpty())
			return next;
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				if (!before) {
					try {
						next.evaluate();
					} finally {
						for (FrameworkMethod m : methods)
							call(type.getMethod(m.getName()), target);
					}
					return;
				}
				for (FrameworkMethod m : methods)
					call(type.getMethod(m.getName()), target);
				next.evaluate();
			}
		};
	}

	private static void call(Method method, Object target) throws Throwable {
		try {
			method.invoke(target);
		} catch (InvocationTargetException e) {
			// Unwraps the reflective wrapper so JUnit reports the test's own failure, for example
			// an AssertionError, rather than InvocationTargetException.
			throw e.getCause();
		}
	}

	@Override
	protected Statement methodInvoker(FrameworkMethod method, Object test) {
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				call(test.getClass().getMethod(method.getName()), test);
			}
		};
	}

	@Override
	protected Statement withBefores(FrameworkMethod method, Object target, Statement statement) {
		return invoke(statement, getTestClass().getAnnotatedMethods(Before.class), target, target.getClass(), true);
	}

	@Override
	protected Statement withAfters(FrameworkMethod method, Object target, Statement statement) {
		return invoke(statement, getTestClass().getAnnotatedMethods(After.class), target, target.getClass(), false);
	}

	@Override
	protected Statement withBeforeClasses(Statement statement) {
		// BeforeClass methods are static, so they are called with a null target on the inner
		// class; this call to inner() may be the first, which builds the loader and starts the
		// runtime.
		List<FrameworkMethod> methods = getTestClass().getAnnotatedMethods(BeforeClass.class);
		if (methods.isEmpty())
			return statement;
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				Class<?> type = inner();
				for (FrameworkMethod m : methods)
					call(type.getMethod(m.getName()), null);
				statement.evaluate();
			}
		};
	}
}
