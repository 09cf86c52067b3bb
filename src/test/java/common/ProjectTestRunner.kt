package common

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric loads kotlin.* outside its sandbox, so e_2 comes from the app's class loader; its
 * base class ClassRef must come from there too. Every test class runs with this runner, as
 * Robolectric shares one sandbox between them.
 */
class ProjectTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("reflection.").build()
}
