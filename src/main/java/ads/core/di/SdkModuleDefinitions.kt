/*
 * Adapts a KoinModule's provider methods to Koin's definition shape and holds a check on where
 * flow values are emitted from. Each create function takes the resolving Scope and a
 * ParametersHolder it never reads, fills the module method's arguments with scope.get(), and
 * returns the result. Unqualified get() calls take their type from the parameter they fill. The
 * file-level Suppress lets checkCollectContext use SafeCollector and ScopeCoroutine, which are
 * internal to kotlinx.coroutines.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ads.core.di

import com.unity3d.services.core.di.KoinModule

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class SdkModuleDefinitions(
    val module: KoinModule,
) {

    /**
     * The data store is built from the dependency named gateway_cache.pb, and its type is inferred
     * from gatewayCacheDataStore's parameter.
     */
    fun createGatewayCacheDataStore(
        scope: Scope,
        params: ParametersHolder,
    ) = module.gatewayCacheDataStore(
        scope.get(named("gateway_cache.pb"))
    )

    fun createMeasurementService(
        scope: Scope, params: ParametersHolder
    ) = module.measurementService(
        context = scope.get(),
        dispatchers = scope.get()
    )

    fun createDispatcher(
        scope: Scope,
        params: ParametersHolder,
    ) = module.defaultDispatcher()

    fun createTopicsService(
        scope: Scope,
        params: ParametersHolder,
    ) = module.topicsService(
        scope.get(),
        scope.get()
    )

    /**
     * Five unqualified get() calls fill provideHttpClient by position, and each resolves by the
     * type of the parameter in its slot. Two parameters of the same type would therefore draw on
     * the same definition.
     */
    fun createHttpClient(
        scope: Scope,
        params: ParametersHolder,
    ) = module.provideHttpClient(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )

    fun createIoDispatcher(
        scope: Scope,
        params: ParametersHolder,
    ) = module.ioDispatcher()

    fun createSdkDispatchers(
        scope: Scope,
        params: ParametersHolder,
    ) = module.sdkDispatchers()

    fun createSdkMetrics(
        scope: Scope,
        params: ParametersHolder,
    ) = module.sdkMetrics()

    /**
     * The init, load and show scopes below are built from the same three inputs: an unqualified
     * dependency, the one named sdk, and the Job named public_job. The explicit Job type fixes
     * that lookup instead of leaving it to inference.
     */
    fun createCoroutineScope(
        scope: Scope,
        params: ParametersHolder,
    ) = module.initCoroutineScope(
        scope.get(),
        scope.get(named("sdk")),
        scope.get<Job>(named("public_job"))
    )

    fun createLoadCoroutineScope(
        scope: Scope,
        params: ParametersHolder,
    ) = module.loadCoroutineScope(
        scope.get(),
        scope.get(named("sdk")),
        scope.get<Job>(named("public_job"))
    )

    fun createShowCoroutineScope(
        scope: Scope,
        params: ParametersHolder,
    ) = module.showCoroutineScope(
        scope.get(),
        scope.get(named("sdk")),
        scope.get<Job>(named("public_job"))
    )
}

// Counts the emission context elements that match the collector's context; a job from another coroutine is rejected.
fun checkCollectContext(collector: SafeCollector<*>, count: Int, element: CoroutineContext.Element): Int {
    val key = element.key
    val collectElement = collector.collectContext[key]
    // The Job is checked by ancestry, not by identity, so an emission from a nested scope inside
    // the collecting coroutine still passes.
    if (key === Job) {
        val collectJob = collectElement as Job?
        var emissionParentJob: Job? = null
        var job: Job? = element as Job
        // Scoped coroutines are skipped until the collector's job or another parent is reached
        while (job != null) {
            if (job === collectJob || job !is ScopeCoroutine<*>) {
                emissionParentJob = job
                break
            }
            job = job.parent
        }
        // The check fails when the first non-scope ancestor is not the collector's job, for
        // example when a value is sent from a child started with launch. It also fails when the
        // collector has no job but the emitter's chain reaches a non-scope job.
        if (emissionParentJob !== collectJob) {
            error(
                "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                    emissionParentJob + ", expected child of " + collectJob +
                    ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
            )
        }
        // A Job is counted only when the collector's context has one, so the total lines up with
        // the collector context's own element count.
        return if (collectJob != null) count + 1 else count
    }
    // Any other element must be the very same instance as the collector's. A mismatch returns
    // Int.MIN_VALUE so that later increments cannot bring the total back to a valid count; for
    // example, MIN_VALUE plus 3 is still negative.
    return if (element !== collectElement) Int.MIN_VALUE else count + 1
}
