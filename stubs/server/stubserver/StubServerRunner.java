// Stand-in for the app's servers (test support): a Robolectric runner that starts the stub server
// (StubServer) once per JVM, before any sandbox exists, and keeps the stubserver package out of the
// sandbox class loader so tests, the app under test and the server all share the one running server
// and its state. Use it with @RunWith(StubServerRunner.class).
package stubserver;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class StubServerRunner extends RobolectricTestRunner {
    static {
        StubServer.start();
    }

    public StubServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Unlike plain RobolectricTestRunner, which reloads classes in each sandbox, stubserver
        // classes stay with the parent loader, so everyone shares one server.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.")
                .build();
    }
}
