/*
 * Builds the app's data sources, managers, repositories and domain use cases from a numeric id,
 * pulling each one's collaborators out of a dependency scope. The companion object creates one
 * ServiceDefinitions per id, and each instance is a two-argument function that a container can
 * call with a Scope and a ParametersHolder. When called, invoke switches on the stored id, asks
 * the scope for every constructor argument by type and, where one type has several bindings, by a
 * string qualifier, then returns the new object. Because the id is fixed at construction, the
 * companion fields are the only link between a name and what gets built.
 */
package ads.core.di

import android.content.Context
import app.di.definitions.ProtoStore
import ci.ParametersHolder
import com.unity3d.ads.core.data.datasource.AnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidLifecycleDataSource
import com.unity3d.ads.core.data.datasource.AndroidLocalCacheDataSource
import com.unity3d.ads.core.data.datasource.AndroidMediationDataSource
import com.unity3d.ads.core.data.datasource.AndroidPrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.AndroidRemoteCacheDataSource
import com.unity3d.ads.core.data.datasource.AndroidStaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.datasource.CacheDataSource
import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.data.datasource.DynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.FetchGLInfoDataMigration
import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.ads.core.data.datasource.PrivacyDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.StaticDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.manager.AndroidOmidManager
import com.unity3d.ads.core.data.manager.AndroidSDKPropertiesManager
import com.unity3d.ads.core.data.manager.AndroidStorageManager
import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.AndroidAdRepository
import com.unity3d.ads.core.data.repository.AndroidCacheRepository
import com.unity3d.ads.core.data.repository.AndroidCampaignRepository
import com.unity3d.ads.core.data.repository.AndroidDeveloperConsentRepository
import com.unity3d.ads.core.data.repository.AndroidDeviceInfoRepository
import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository
import com.unity3d.ads.core.data.repository.AndroidLegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.AndroidMediationRepository
import com.unity3d.ads.core.data.repository.AndroidOpenMeasurementRepository
import com.unity3d.ads.core.data.repository.AndroidSessionRepository
import com.unity3d.ads.core.data.repository.AndroidTransactionEventRepository
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.AndroidBoldExperimentHandler
import com.unity3d.ads.core.domain.AndroidExecuteAdViewerRequest
import com.unity3d.ads.core.domain.AndroidGenerateByteStringId
import com.unity3d.ads.core.domain.AndroidHandleOpenUrl
import com.unity3d.ads.core.domain.AndroidRefresh
import com.unity3d.ads.core.domain.GetAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.events.GetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionRequest
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.misc.JsonStorage
import com.unity3d.services.core.network.core.HttpClient
import com.unity3d.services.store.StoreMonitor
import di.StringQualifier
import fi.Scope
import gateway.v1.NativeConfigurationOuterClass.NativeConfiguration
import kotlin.jvm.internal.Lambda
import mg.CoroutineDispatcher2
import mg.CoroutineScope

/**
 * Singleton definitions for data sources, managers, repositories and domain use cases.
 * [id] selects which instance is built when the definition is invoked.
 */
class ServiceDefinitions(@JvmField val id: Int) : Lambda<Any>(2), (Scope, ParametersHolder) -> Any {

    /**
     * Each field pairs a readable name with one id from 0 to 29. These ids must match the branches
     * in invoke, so a new definition needs both a field with an unused id and a matching numbered
     * branch placed before the else.
     */
    companion object {
        @JvmField
        val lifecycleDataSource = ServiceDefinitions(0)

        @JvmField
        val localCacheDataSource = ServiceDefinitions(1)

        @JvmField
        val mediationDataSource = ServiceDefinitions(2)

        @JvmField
        val privacyDeviceInfoDataSource = ServiceDefinitions(3)

        @JvmField
        val remoteCacheDataSource = ServiceDefinitions(4)

        @JvmField
        val staticDeviceInfoDataSource = ServiceDefinitions(5)

        /**
         * Id 6 builds a data migration rather than a data source. Its only input is the OpenGL
         * renderer-info use case.
         */
        @JvmField
        val fetchGLInfoDataMigration = ServiceDefinitions(6)

        @JvmField
        val universalRequestDataSource = ServiceDefinitions(7)

        @JvmField
        val webviewConfigurationDataSource = ServiceDefinitions(8)

        /**
         * Ids 9, 10 and 11 build managers that take no constructor arguments, so their branches
         * resolve nothing from the scope.
         */
        @JvmField
        val omidManager = ServiceDefinitions(9)

        @JvmField
        val sdkPropertiesManager = ServiceDefinitions(10)

        @JvmField
        val storageManager = ServiceDefinitions(11)

        @JvmField
        val transactionEventManager = ServiceDefinitions(12)

        @JvmField
        val adRepository = ServiceDefinitions(13)

        @JvmField
        val cacheRepository = ServiceDefinitions(14)

        @JvmField
        val campaignRepository = ServiceDefinitions(15)

        @JvmField
        val developerConsentRepository = ServiceDefinitions(16)

        @JvmField
        val deviceInfoRepository = ServiceDefinitions(17)

        @JvmField
        val diagnosticEventRepository = ServiceDefinitions(18)

        @JvmField
        val legacyUserConsentRepository = ServiceDefinitions(19)

        @JvmField
        val mediationRepository = ServiceDefinitions(20)

        @JvmField
        val openMeasurementRepository = ServiceDefinitions(21)

        @JvmField
        val sessionRepository = ServiceDefinitions(22)

        @JvmField
        val transactionEventRepository = ServiceDefinitions(23)

        @JvmField
        val operativeEventRepository = ServiceDefinitions(24)

        @JvmField
        val boldExperimentHandler = ServiceDefinitions(25)

        @JvmField
        val executeAdViewerRequest = ServiceDefinitions(26)

        @JvmField
        val generateByteStringId = ServiceDefinitions(27)

        @JvmField
        val handleOpenUrl = ServiceDefinitions(28)

        /**
         * Id 29 has no numbered branch in invoke; it is served by the else case, which builds
         * AndroidRefresh.
         */
        @JvmField
        val refresh = ServiceDefinitions(29)
    }

    /**
     * Returns the built object typed as Any; callers depend on the id to know the real type. Each
     * scope.get result is cast with as, so a binding that yields a different type throws
     * ClassCastException here, not later at the point of use. The parameters argument plays no
     * part in any branch.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Ids 0, 1, 9, 10, 11, 13, 18, 23, 24 and 27 construct their object directly with no scope
        // lookups. Every other id resolves its dependencies first, in the order they are declared.
        when (id) {
            0 -> return AndroidLifecycleDataSource()
            1 -> return AndroidLocalCacheDataSource()
            2 -> {
                // The mediation source needs the JsonStorage bound under the "PUBLIC" qualifier. A
                // lookup without that qualifier would ask the scope for a different binding.
                val storage = scope.get(null, JsonStorage::class, StringQualifier("PUBLIC")) as JsonStorage
                return AndroidMediationDataSource(storage)
            }
            3 -> {
                val context = scope.get(null, Context::class, null) as Context
                return AndroidPrivacyDeviceInfoDataSource(context)
            }
            4 -> {
                val client = scope.get(null, HttpClient::class, null) as HttpClient
                return AndroidRemoteCacheDataSource(client)
            }
            5 -> {
                val context = scope.get(null, Context::class, null) as Context
                // All three stores share the type ByteStringDataSource and differ only by
                // qualifier. They are passed by position, so swapping any two arguments in the
                // constructor call below would still compile but would feed the wrong store into
                // each slot.
                val idfiSource = scope.get(null, ByteStringDataSource::class, StringQualifier("idfi.pb")) as ByteStringDataSource
                val auidSource = scope.get(null, ByteStringDataSource::class, StringQualifier("auid.pb")) as ByteStringDataSource
                val glInfoSource = scope.get(null, ByteStringDataSource::class, StringQualifier("glinfo.pb")) as ByteStringDataSource
                // The analytics source is unqualified, which means the scope must hold exactly the
                // binding it keys by type alone.
                val analyticsSource = scope.get(null, AnalyticsDataSource::class, null) as AnalyticsDataSource
                return AndroidStaticDeviceInfoDataSource(context, idfiSource, auidSource, glInfoSource, analyticsSource)
            }
            6 -> {
                val rendererInfo = scope.get(null, GetOpenGLRendererInfo::class, null) as GetOpenGLRendererInfo
                return FetchGLInfoDataMigration(rendererInfo)
            }
            7 -> {
                // Ids 7 and 8 each wrap a ProtoStore chosen by a file-style qualifier,
                // "universal_request.pb" and "webview_config.pb". Keeping the qualifiers distinct
                // keeps the two data sources on separate stores.
                val store = scope.get(null, ProtoStore::class, StringQualifier("universal_request.pb")) as ProtoStore
                return UniversalRequestDataSource(store)
            }
            8 -> {
                val store = scope.get(null, ProtoStore::class, StringQualifier("webview_config.pb")) as ProtoStore
                return WebviewConfigurationDataSource(store)
            }
            9 -> return AndroidOmidManager()
            10 -> return AndroidSDKPropertiesManager()
            11 -> return AndroidStorageManager()
            12 -> {
                // The transaction manager runs on the coroutine scope bound as
                // "transaction_scope". It combines the store monitor, the two transaction use
                // cases, the transaction repository and the "iap_transaction.pb" byte store,
                // passed in that positional order.
                val coroutineScope = scope.get(null, CoroutineScope::class, StringQualifier("transaction_scope")) as CoroutineScope
                val monitor = scope.get(null, StoreMonitor::class, null) as StoreMonitor
                val data = scope.get(null, GetTransactionData::class, null) as GetTransactionData
                val request = scope.get(null, GetTransactionRequest::class, null) as GetTransactionRequest
                val repository = scope.get(null, TransactionEventRepository::class, null) as TransactionEventRepository
                val source = scope.get(null, ByteStringDataSource::class, StringQualifier("iap_transaction.pb")) as ByteStringDataSource
                return TransactionEventManager(coroutineScope, monitor, data, request, repository, source)
            }
            13 -> return AndroidAdRepository()
            14 -> {
                // The cache repository takes the "io_dispatcher" plus two CacheDataSource
                // bindings. Local is passed before remote, and because both share one type, only
                // their qualifiers and argument positions tell them apart.
                val dispatcher = scope.get(null, CoroutineDispatcher2::class, StringQualifier("io_dispatcher")) as CoroutineDispatcher2
                val localSource = scope.get(null, CacheDataSource::class, StringQualifier("local")) as CacheDataSource
                val remoteSource = scope.get(null, CacheDataSource::class, StringQualifier("remote")) as CacheDataSource
                val context = scope.get(null, Context::class, null) as Context
                return AndroidCacheRepository(dispatcher, localSource, remoteSource, context)
            }
            15 -> {
                val timestamps = scope.get(null, GetSharedDataTimestamps::class, null) as GetSharedDataTimestamps
                return AndroidCampaignRepository(timestamps)
            }
            16 -> {
                val source = scope.get(null, DeveloperConsentDataSource::class, null) as DeveloperConsentDataSource
                return AndroidDeveloperConsentRepository(source)
            }
            17 -> {
                // The device-info repository is built from three sources looked up by interface
                // type alone: static, dynamic and privacy. Whatever is bound to those interfaces
                // in the scope is what this repository reads from.
                val staticSource = scope.get(null, StaticDeviceInfoDataSource::class, null) as StaticDeviceInfoDataSource
                val dynamicSource = scope.get(null, DynamicDeviceInfoDataSource::class, null) as DynamicDeviceInfoDataSource
                val privacySource = scope.get(null, PrivacyDeviceInfoDataSource::class, null) as PrivacyDeviceInfoDataSource
                return AndroidDeviceInfoRepository(staticSource, dynamicSource, privacySource)
            }
            18 -> return AndroidDiagnosticEventRepository()
            19 -> {
                // Ids 16, 19 and 20 each wrap a single source resolved by its interface type, with
                // no qualifier.
                val source = scope.get(null, LegacyUserConsentDataSource::class, null) as LegacyUserConsentDataSource
                return AndroidLegacyUserConsentRepository(source)
            }
            20 -> {
                val source = scope.get(null, MediationDataSource::class, null) as MediationDataSource
                return AndroidMediationRepository(source)
            }
            21 -> {
                // The open-measurement repository asks for the "main_dispatcher", not the
                // "io_dispatcher" used by the cache, session, experiment and ad-viewer branches.
                val dispatcher = scope.get(null, CoroutineDispatcher2::class, StringQualifier("main_dispatcher")) as CoroutineDispatcher2
                val manager = scope.get(null, OmidManager::class, null) as OmidManager
                return AndroidOpenMeasurementRepository(dispatcher, manager)
            }
            22 -> {
                // The session repository needs four ByteStringDataSource bindings that are told
                // apart only by qualifier, plus the NativeConfiguration and the "io_dispatcher".
                // Its constructor is positional, so the order gateway cache, privacy, privacy FSM,
                // native configuration must match the parameter list.
                val gatewayCacheSource = scope.get(null, ByteStringDataSource::class, StringQualifier("gateway_cache.pb")) as ByteStringDataSource
                val privacySource = scope.get(null, ByteStringDataSource::class, StringQualifier("privacy.pb")) as ByteStringDataSource
                val privacyFsmSource = scope.get(null, ByteStringDataSource::class, StringQualifier("privacy_fsm.pb")) as ByteStringDataSource
                val nativeConfigurationSource = scope.get(null, ByteStringDataSource::class, StringQualifier("native_configuration.pb")) as ByteStringDataSource
                // NativeConfiguration is the protobuf message type from the gateway package,
                // resolved as a plain unqualified binding.
                val configuration = scope.get(null, NativeConfiguration::class, null) as NativeConfiguration
                val dispatcher = scope.get(null, CoroutineDispatcher2::class, StringQualifier("io_dispatcher")) as CoroutineDispatcher2
                return AndroidSessionRepository(
                    gatewayCacheSource,
                    privacySource,
                    privacyFsmSource,
                    nativeConfigurationSource,
                    configuration,
                    dispatcher
                )
            }
            23 -> return AndroidTransactionEventRepository()
            24 -> return OperativeEventRepository()
            25 -> {
                // This branch requests the same "gateway_cache.pb" qualifier as id 22. Whether
                // both get one shared store or separate ones depends on how the scope binds that
                // qualifier.
                val source = scope.get(null, ByteStringDataSource::class, StringQualifier("gateway_cache.pb")) as ByteStringDataSource
                val dispatcher = scope.get(null, CoroutineDispatcher2::class, StringQualifier("io_dispatcher")) as CoroutineDispatcher2
                return AndroidBoldExperimentHandler(source, dispatcher)
            }
            26 -> {
                // The ad-viewer request use case pairs the "io_dispatcher" with the same
                // unqualified HttpClient binding that id 4 uses.
                val dispatcher = scope.get(null, CoroutineDispatcher2::class, StringQualifier("io_dispatcher")) as CoroutineDispatcher2
                val client = scope.get(null, HttpClient::class, null) as HttpClient
                return AndroidExecuteAdViewerRequest(dispatcher, client)
            }
            27 -> return AndroidGenerateByteStringId()
            28 -> {
                val context = scope.get(null, Context::class, null) as Context
                return AndroidHandleOpenUrl(context)
            }
            else -> {
                // The else branch runs for id 29 and also for any id outside 0 to 28, so an
                // unexpected id quietly builds AndroidRefresh instead of failing. That refresh
                // uses the "default_dispatcher", the ad-data refresh request builder, the request
                // policy bound as "ad_req" and the gateway client.
                val dispatcher = scope.get(null, CoroutineDispatcher2::class, StringQualifier("default_dispatcher")) as CoroutineDispatcher2
                val request = scope.get(null, GetAdDataRefreshRequest::class, null) as GetAdDataRefreshRequest
                val policy = scope.get(null, GetRequestPolicy::class, StringQualifier("ad_req")) as GetRequestPolicy
                val client = scope.get(null, GatewayClient::class, null) as GatewayClient
                return AndroidRefresh(dispatcher, request, policy, client)
            }
        }
    }
}
