/*
 * Builds SDK objects for a Koin dependency container. Each ModuleDefinition2 is a two-argument
 * function taking the resolving Scope and a ParametersHolder, which is the shape Koin uses for a
 * definition, and its fixed integer index picks which object invoke constructs. The companion
 * holds one shared instance for each index from 0 to 29. Constructor arguments are looked up in
 * the Scope at call time, some by string qualifier, so those dependencies must already be
 * resolvable when invoke runs. Indices 20 and up go through createExposedFunction and return
 * ExposedFunction values.
 */
package ads.core.di

import android.content.Context
import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.adplayer.provideGetAdCacheAssetLoader
import com.unity3d.ads.adplayer.provideGetWebViewCacheAssetLoader
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.AndroidLoad
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonAwaitInitialization
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAdRequest
import com.unity3d.ads.core.domain.GetCachedAsset
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.HandleGatewayAndroidAdResponse
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer
import com.unity3d.ads.core.domain.LegacyLoadUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.exposure.clearStorage
import com.unity3d.ads.core.domain.exposure.deleteStorage
import com.unity3d.ads.core.domain.exposure.getKeysStorage
import com.unity3d.ads.core.domain.exposure.getPrivacy
import com.unity3d.ads.core.domain.exposure.getPrivacyFsm
import com.unity3d.ads.core.domain.exposure.getStorage
import com.unity3d.ads.core.domain.exposure.readStorage
import com.unity3d.ads.core.domain.exposure.setPrivacy
import com.unity3d.ads.core.domain.exposure.setPrivacyFsm
import com.unity3d.ads.core.domain.exposure.setStorage
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadCache
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.domain.task.InitializeStateReset
import com.unity3d.services.core.network.core.HttpClient
import com.unity3d.services.store.StoreMonitor
import com.unity3d.services.store.StoreWebViewEventSender
import com.unity3d.services.store.core.GatewayStoreExceptionHandler
import com.unity3d.services.store.core.StoreEventListenerFactory
import com.unity3d.services.store.core.StoreExceptionHandler
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

// Koin definitions; the index selects which dependency is built.
class ModuleDefinition2(@JvmField val index: Int) : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * Each field is one shared instance, and only its index decides what invoke builds; the field
     * name is just a label. Objects built here ask for other objects by type, not by index, so the
     * order of the indices has no effect on how lookups resolve.
     */
    companion object {
        @JvmField val loadCacheState = ModuleDefinition2(0)
        @JvmField val loadWebState = ModuleDefinition2(1)
        @JvmField val resetState = ModuleDefinition2(2)
        @JvmField val storeMonitor = ModuleDefinition2(3)
        @JvmField val storeWebViewEventSender = ModuleDefinition2(4)
        @JvmField val gatewayStoreExceptionHandler = ModuleDefinition2(5)
        @JvmField val storeEventListenerFactory = ModuleDefinition2(6)
        @JvmField val configurationReader = ModuleDefinition2(7)
        @JvmField val adPlayerScope = ModuleDefinition2(8)
        @JvmField val androidWebViewClient = ModuleDefinition2(9)
        @JvmField val getWebViewContainerUseCase = ModuleDefinition2(10)
        @JvmField val androidLoad = ModuleDefinition2(11)
        @JvmField val awaitInitialization = ModuleDefinition2(12)
        @JvmField val initAwaitingHeaderBiddingToken = ModuleDefinition2(13)
        @JvmField val handleGatewayAdResponse = ModuleDefinition2(14)
        @JvmField val handleInvocationsFromAdViewer = ModuleDefinition2(15)
        @JvmField val legacyLoadUseCase = ModuleDefinition2(16)
        /**
         * Index 1 asks the scope for an InitializeStateNetworkError, the type this index builds,
         * so an instance of that type must be resolvable before the load-web state can be created.
         */
        @JvmField val networkErrorState = ModuleDefinition2(17)
        @JvmField val adCacheAssetLoader = ModuleDefinition2(18)
        @JvmField val webViewCacheAssetLoader = ModuleDefinition2(19)
        @JvmField val readStorageFunction = ModuleDefinition2(20)
        @JvmField val deleteStorageFunction = ModuleDefinition2(21)
        @JvmField val clearStorageFunction = ModuleDefinition2(22)
        @JvmField val keysStorageFunction = ModuleDefinition2(23)
        @JvmField val getStorageFunction = ModuleDefinition2(24)
        @JvmField val setStorageFunction = ModuleDefinition2(25)
        @JvmField val getPrivacyFsmFunction = ModuleDefinition2(26)
        @JvmField val setPrivacyFsmFunction = ModuleDefinition2(27)
        @JvmField val getPrivacyFunction = ModuleDefinition2(28)
        @JvmField val setPrivacyFunction = ModuleDefinition2(29)
    }

    /**
     * Makes the second choice with the same index that invoke used. Indices 20 to 28 each have
     * their own branch, and every other value reaches the else branch and builds setPrivacy. For
     * example, index 29 yields setPrivacy, and so would any out-of-range index that got here.
     */
    fun createExposedFunction(scope: Scope, parameters: ParametersHolder): ExposedFunction {
        return when (index) {
            // Indices 20 to 25 build the storage functions with no arguments, so nothing is looked
            // up in the scope for them.
            20 -> readStorage()
            21 -> deleteStorage()
            22 -> clearStorage()
            23 -> getKeysStorage()
            24 -> getStorage()
            25 -> setStorage()
            // Indices 26 to 29 all need the SessionRepository, so each call to these branches
            // resolves it from the scope.
            26 -> getPrivacyFsm(scope.get<SessionRepository>())
            27 -> setPrivacyFsm(scope.get<SessionRepository>())
            28 -> getPrivacy(scope.get<SessionRepository>())
            else -> setPrivacy(scope.get<SessionRepository>())
        }
    }

    /**
     * Each branch calls a constructor or provider with arguments fetched from the scope. A lookup
     * that cannot be satisfied fails inside scope.get, before any constructor runs.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return when (index) {
            0 -> InitializeStateLoadCache(scope.get<ISDKDispatchers>())
            // Depends on the network-error state built by index 17 and on an HttpClient, resolved
            // in the order they are passed.
            1 -> InitializeStateLoadWeb(
                scope.get<ISDKDispatchers>(),
                scope.get<InitializeStateNetworkError>(),
                scope.get<HttpClient>()
            )
            2 -> InitializeStateReset(scope.get<ISDKDispatchers>())
            // The lookup is for the StoreExceptionHandler type, while index 5 builds the
            // GatewayStoreExceptionHandler class, so this only resolves if that object is
            // reachable under the StoreExceptionHandler type.
            3 -> StoreMonitor(scope.get<StoreExceptionHandler>())
            4 -> StoreWebViewEventSender()
            5 -> GatewayStoreExceptionHandler()
            // Needs the StoreWebViewEventSender that index 4 builds.
            6 -> StoreEventListenerFactory(scope.get<StoreWebViewEventSender>())
            7 -> ConfigurationReader()
            // The "default_dispatcher" qualifier picks one of several CoroutineDispatcher
            // bindings. A qualifier string that matches no binding makes the lookup fail.
            8 -> AdPlayerScope(scope.get<CoroutineDispatcher>(StringQualifier("default_dispatcher")))
            // Takes the two asset loaders and the cached-asset lookup. Indices 18 and 19 call the
            // provider functions for the ad and web-view cache loaders from a Context.
            9 -> AndroidWebViewClient(
                scope.get<GetWebViewCacheAssetLoader>(),
                scope.get<GetAdAssetLoader>(),
                scope.get<GetCachedAsset>()
            )
            // Uses both the "main_dispatcher" and the "default_dispatcher" bindings, plus the
            // AndroidWebViewClient that index 9 builds.
            10 -> AndroidGetWebViewContainerUseCase(
                scope.get<Context>(),
                scope.get<AndroidWebViewClient>(),
                scope.get<SendWebViewClientErrorDiagnostics>(),
                scope.get<CoroutineDispatcher>(StringQualifier("main_dispatcher")),
                scope.get<CoroutineDispatcher>(StringQualifier("default_dispatcher"))
            )
            // The request policy is looked up under the "ad_req" qualifier.
            // HandleGatewayAdResponse is requested by type, while index 14 builds the
            // HandleGatewayAndroidAdResponse class.
            11 -> AndroidLoad(
                scope.get<CoroutineDispatcher>(StringQualifier("default_dispatcher")),
                scope.get<GetAdRequest>(),
                scope.get<GetAdPlayerConfigRequest>(),
                scope.get<GetRequestPolicy>(StringQualifier("ad_req")),
                scope.get<HandleGatewayAdResponse>(),
                scope.get<SessionRepository>(),
                scope.get<GatewayClient>(),
                scope.get<AdRepository>()
            )
            // Only the SessionRepository is needed.
            12 -> CommonAwaitInitialization(scope.get<SessionRepository>())
            // Needs an AwaitInitialization, the type that index 12 builds as
            // CommonAwaitInitialization, along with the token getter, diagnostics sender and
            // initialization-state getter.
            13 -> CommonInitAwaitingGetHeaderBiddingToken(
                scope.get<GetHeaderBiddingToken>(),
                scope.get<SendDiagnosticEvent>(),
                scope.get<GetInitializationState>(),
                scope.get<AwaitInitialization>(),
            )
            // Has the largest set of dependencies here, fourteen in all. It asks for the concrete
            // AndroidGetWebViewContainerUseCase (index 10), the AdPlayerScope (index 8) and the
            // HandleInvocationsFromAdViewer (index 15), so all of them must resolve first.
            14 -> HandleGatewayAndroidAdResponse(
                scope.get<AdRepository>(),
                scope.get<AndroidGetWebViewContainerUseCase>(),
                scope.get<GetWebViewBridgeUseCase>(),
                scope.get<CoroutineDispatcher>(StringQualifier("default_dispatcher")),
                scope.get<DeviceInfoRepository>(),
                scope.get<HandleInvocationsFromAdViewer>(),
                scope.get<SessionRepository>(),
                scope.get<CampaignRepository>(),
                scope.get<ExecuteAdViewerRequest>(),
                scope.get<SendDiagnosticEvent>(),
                scope.get<GetOperativeEventApi>(),
                scope.get<GetLatestWebViewConfiguration>(),
                scope.get<AdPlayerScope>(),
                scope.get<OpenMeasurementRepository>()
            )
            // Needs nothing from the scope.
            15 -> HandleInvocationsFromAdViewer()
            // Runs against the "main_dispatcher" binding and takes the Load type by lookup,
            // together with initialization helpers and repositories.
            16 -> LegacyLoadUseCase(
                scope.get<CoroutineDispatcher>(StringQualifier("main_dispatcher")),
                scope.get<Load>(),
                scope.get<SendDiagnosticEvent>(),
                scope.get<GetInitializationState>(),
                scope.get<AwaitInitialization>(),
                scope.get<SessionRepository>(),
                scope.get<AdRepository>()
            )
            // The other initialization states (indices 0 and 2) also take only the
            // ISDKDispatchers.
            17 -> InitializeStateNetworkError(scope.get<ISDKDispatchers>())
            // Both cache asset loaders come from provider functions rather than constructors, and
            // each needs only the Context.
            18 -> provideGetAdCacheAssetLoader(scope.get<Context>())
            19 -> provideGetWebViewCacheAssetLoader(scope.get<Context>())
            // Indices 20 to 29 all delegate here. The index stays fixed on this object, so
            // createExposedFunction picks the exposed function by the same number.
            20 -> createExposedFunction(scope, parameters)
            21 -> createExposedFunction(scope, parameters)
            22 -> createExposedFunction(scope, parameters)
            23 -> createExposedFunction(scope, parameters)
            24 -> createExposedFunction(scope, parameters)
            25 -> createExposedFunction(scope, parameters)
            26 -> createExposedFunction(scope, parameters)
            27 -> createExposedFunction(scope, parameters)
            28 -> createExposedFunction(scope, parameters)
            else -> createExposedFunction(scope, parameters)
        }
    }
}
