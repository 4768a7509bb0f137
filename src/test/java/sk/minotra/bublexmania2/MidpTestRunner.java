package sk.minotra.bublexmania2;

import java.util.ArrayList;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric leaves every javax.* class to the JVM's own class loader, where the porting layer's
 * javax.microedition classes would see an Android jar apart from the one the app runs on. This
 * runner has Robolectric load them with the app, as the app's own class loader does on a device.
 */
public class MidpTestRunner extends RobolectricTestRunner {

	public MidpTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new Config(new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)));
	}

	private static class Config extends InstrumentationConfiguration {

		Config(Builder b) {
			super(b.classNameTranslations, b.interceptedMethods, new ArrayList<String>(b.instrumentedPackages), b.instrumentedClasses,
					b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex);
		}

		@Override
		public boolean shouldAcquire(String name) {
			return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
		}
	}
}
