/*
 * Builds core ad domain objects for a Koin container. Each ServiceDefinition holds one integer
 * case index and acts as a two-argument factory. When Koin calls it with a Scope, it constructs
 * the class chosen by that index, fetching every constructor argument from the scope with get. The
 * companion object keeps one prebuilt instance per index, so registration code can hand these
 * fields over as factory functions instead of writing one lambda per type. Dependencies are looked
 * up by type only when invoke runs, and every call of invoke runs a constructor.
 */
package ads.core.di

import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.MediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidSendDiagnosticEvent
import com.unity3d.ads.core.domain.AndroidSendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.AndroidShow
import com.unity3d.ads.core.domain.CommonCacheFile
import com.unity3d.ads.core.domain.CommonClearCache
import com.unity3d.ads.core.domain.CommonGetAdObject
import com.unity3d.ads.core.domain.CommonGetHeaderBiddingToken
import com.unity3d.ads.core.domain.CommonGetInitializationState
import com.unity3d.ads.core.domain.CommonGetIsFileCache
import com.unity3d.ads.core.domain.CommonSetInitializationState
import com.unity3d.ads.core.domain.GetAdRequestPolicy
import com.unity3d.ads.core.domain.GetAndroidAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetAndroidAdPlayerConfigRequest
import com.unity3d.ads.core.domain.GetAndroidAdPlayerContext
import com.unity3d.ads.core.domain.GetAndroidAdRequest
import com.unity3d.ads.core.domain.GetAndroidClientInfo
import com.unity3d.ads.core.domain.GetAndroidInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetAndroidInitializationRequest
import com.unity3d.ads.core.domain.GetAndroidLimitedSessionToken
import com.unity3d.ads.core.domain.GetAndroidOpenGLRendererInfo
import com.unity3d.ads.core.domain.GetAndroidSharedDataTimestamps
import com.unity3d.ads.core.domain.GetAndroidUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetClientInfo
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.GetUniversalRequestSharedData
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * Koin single definitions for core domain classes, selected by case index
 */
class ServiceDefinition(@JvmField val caseIndex: Int, ) : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    /**
     * Koin calls this with the requesting Scope. The return type is Any, so nothing in the types
     * ties an index to a class; caseIndex alone decides which object comes back.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): Any {
        // Branches 0 to 20 are explicit, and every other value, including 21, negative numbers and
        // anything above 21, falls to else. For example, ServiceDefinition(21) and
        // ServiceDefinition(99) both build GetAndroidUniversalRequestForPayLoad.
        return when (caseIndex) {
            // Each scope.get resolves by type from the same scope, and the arguments are passed
            // positionally in constructor order. A type with no registration makes this whole call
            // fail instead of yielding a partly built object.
            0 -> AndroidSendDiagnosticEvent(
                scope.get<DiagnosticEventRepository>(),
                scope.get<GetDiagnosticEventRequest>()
            )
            // This asks for the SendDiagnosticEvent type, so it receives whatever the scope binds
            // to that type, not necessarily the object built in branch 0.
            1 -> AndroidSendWebViewClientErrorDiagnostics(
                scope.get<SendDiagnosticEvent>()
            )
            2 -> AndroidShow(
                scope.get<AdRepository>(),
                scope.get<GameServerIdReader>(),
                scope.get<SendDiagnosticEvent>()
            )
            // Branches 3, 4 and 8 all take CacheRepository and then SendDiagnosticEvent. Because
            // the arguments are positional, this order must match each constructor's parameter
            // order.
            3 -> CommonCacheFile(
                scope.get<CacheRepository>(),
                scope.get<SendDiagnosticEvent>()
            )
            4 -> CommonClearCache(
                scope.get<CacheRepository>(),
                scope.get<SendDiagnosticEvent>()
            )
            5 -> CommonGetAdObject(
                scope.get<AdRepository>()
            )
            // This is the widest branch, with six lookups. GetClientInfo and
            // GetSharedDataTimestamps are requested by type, so they come from the scope's
            // bindings rather than directly from branches 15 and 20.
            6 -> CommonGetHeaderBiddingToken(
                scope.get<GetByteStringId>(),
                scope.get<GetClientInfo>(),
                scope.get<GetSharedDataTimestamps>(),
                scope.get<DeviceInfoRepository>(),
                scope.get<SessionRepository>(),
                scope.get<CampaignRepository>()
            )
            // Branches 7 and 9 each take only SessionRepository, so reading and setting the
            // initialization state both go through the SessionRepository that the scope yields.
            7 -> CommonGetInitializationState(
                scope.get<SessionRepository>()
            )
            8 -> CommonGetIsFileCache(
                scope.get<CacheRepository>(),
                scope.get<SendDiagnosticEvent>()
            )
            9 -> CommonSetInitializationState(
                scope.get<SessionRepository>()
            )
            10 -> GetAdRequestPolicy(
                scope.get<SessionRepository>()
            )
            // Branches 11, 12, 14, 16 and 17 take GetUniversalRequestForPayLoad as their first
            // argument. Which implementation they get depends on what the scope binds to that
            // type.
            11 -> GetAndroidAdDataRefreshRequest(
                scope.get<GetUniversalRequestForPayLoad>(),
                scope.get<SessionRepository>(),
                scope.get<DeviceInfoRepository>(),
                scope.get<CampaignRepository>()
            )
            12 -> GetAndroidAdPlayerConfigRequest(
                scope.get<GetUniversalRequestForPayLoad>()
            )
            13 -> GetAndroidAdPlayerContext(
                scope.get<DeviceInfoRepository>(),
                scope.get<SessionRepository>()
            )
            14 -> GetAndroidAdRequest(
                scope.get<GetUniversalRequestForPayLoad>(),
                scope.get<SessionRepository>(),
                scope.get<DeviceInfoRepository>(),
                scope.get<CampaignRepository>(),
                scope.get<WebviewConfigurationDataSource>()
            )
            // This class reads from the session and mediation repositories. Branches 6 and 17
            // request the GetClientInfo type instead, so they only receive an object like this one
            // if the scope binds it there.
            15 -> GetAndroidClientInfo(
                scope.get<SessionRepository>(),
                scope.get<MediationRepository>()
            )
            16 -> GetAndroidInitializationCompletedRequest(
                scope.get<GetUniversalRequestForPayLoad>(),
                scope.get<DeviceInfoRepository>()
            )
            17 -> GetAndroidInitializationRequest(
                scope.get<GetUniversalRequestForPayLoad>(),
                scope.get<GetClientInfo>(),
                scope.get<SessionRepository>(),
                scope.get<DeviceInfoRepository>(),
                scope.get<LegacyUserConsentRepository>()
            )
            // This needs three lookups: device info, session and mediation. They must be passed in
            // that order to match the constructor.
            18 -> GetAndroidLimitedSessionToken(
                scope.get<DeviceInfoRepository>(),
                scope.get<SessionRepository>(),
                scope.get<MediationRepository>()
            )
            19 -> GetAndroidOpenGLRendererInfo(
                scope.get<SessionRepository>()
            )
            // This is the only branch with no lookups, so building GetAndroidSharedDataTimestamps
            // never touches the scope.
            20 -> GetAndroidSharedDataTimestamps()
            else -> GetAndroidUniversalRequestForPayLoad(
                scope.get<GetUniversalRequestSharedData>()
            )
        }
    }

    /**
     * Holds one shared definition per index from 0 through 21, so registrations reuse these
     * objects instead of allocating new ones. Each field's name must stay paired with the when
     * branch that builds the class of the same name.
     */
    companion object {
        /**
         * Index 0 pairs with the first branch, and the numbering continues one per field in the
         * same order as the when cases.
         */
        @JvmField val androidSendDiagnosticEvent: ServiceDefinition = ServiceDefinition(0)
        @JvmField val androidSendWebViewClientErrorDiagnostics: ServiceDefinition = ServiceDefinition(1)
        @JvmField val androidShow: ServiceDefinition = ServiceDefinition(2)
        @JvmField val commonCacheFile: ServiceDefinition = ServiceDefinition(3)
        @JvmField val commonClearCache: ServiceDefinition = ServiceDefinition(4)
        @JvmField val commonGetAdObject: ServiceDefinition = ServiceDefinition(5)
        @JvmField val commonGetHeaderBiddingToken: ServiceDefinition = ServiceDefinition(6)
        @JvmField val commonGetInitializationState: ServiceDefinition = ServiceDefinition(7)
        @JvmField val commonGetIsFileCache: ServiceDefinition = ServiceDefinition(8)
        @JvmField val commonSetInitializationState: ServiceDefinition = ServiceDefinition(9)
        @JvmField val getAdRequestPolicy: ServiceDefinition = ServiceDefinition(10)
        @JvmField val getAndroidAdDataRefreshRequest: ServiceDefinition = ServiceDefinition(11)
        @JvmField val getAndroidAdPlayerConfigRequest: ServiceDefinition = ServiceDefinition(12)
        @JvmField val getAndroidAdPlayerContext: ServiceDefinition = ServiceDefinition(13)
        @JvmField val getAndroidAdRequest: ServiceDefinition = ServiceDefinition(14)
        @JvmField val getAndroidClientInfo: ServiceDefinition = ServiceDefinition(15)
        @JvmField val getAndroidInitializationCompletedRequest: ServiceDefinition = ServiceDefinition(16)
        @JvmField val getAndroidInitializationRequest: ServiceDefinition = ServiceDefinition(17)
        @JvmField val getAndroidLimitedSessionToken: ServiceDefinition = ServiceDefinition(18)
        @JvmField val getAndroidOpenGLRendererInfo: ServiceDefinition = ServiceDefinition(19)
        @JvmField val getAndroidSharedDataTimestamps: ServiceDefinition = ServiceDefinition(20)
        /**
         * Index 21 has no explicit branch; invoke builds GetAndroidUniversalRequestForPayLoad
         * through else. A new definition given index 22 without its own branch would therefore
         * build that same class.
         */
        @JvmField val getAndroidUniversalRequestForPayLoad: ServiceDefinition = ServiceDefinition(21)
    }
}
