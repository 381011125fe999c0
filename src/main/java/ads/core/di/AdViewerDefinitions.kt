/*
 * Koin definitions that build the ExposedFunction objects handed to the ad player, plus a few
 * readers and Android data sources. Each lambda runs with the resolving Koin Scope as receiver. It
 * pulls its collaborators with get(), where the type comes from the declared local variable or the
 * constructor parameter, and passes them to a factory from the exposure package or to a
 * constructor. Many of the functions take the current AdObject, so they can only be resolved from
 * a scope where an AdObject is bound. The device, session and privacy ones need only shared
 * repositories or use cases. The named qualifiers must match the names under which storages and
 * rule use cases are registered, or Koin's get() throws when it resolves them.
 */
package ads.core.di

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.configuration.GameServerIdReader
import com.unity3d.ads.core.data.datasource.AndroidAnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidDeveloperConsentDataSource
import com.unity3d.ads.core.data.datasource.AndroidDynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.AndroidLegacyUserConsentDataSource
import com.unity3d.ads.core.data.model.AdData
import com.unity3d.ads.core.data.model.AdDataRefreshToken
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.ImpressionConfig
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CacheFile
import com.unity3d.ads.core.domain.GetAndroidAdPlayerContext
import com.unity3d.ads.core.domain.GetIsFileCache
import com.unity3d.ads.core.domain.HandleOpenUrl
import com.unity3d.ads.core.domain.Refresh
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.exposure.download
import com.unity3d.ads.core.domain.exposure.getAdContext
import com.unity3d.ads.core.domain.exposure.getAllowedPii
import com.unity3d.ads.core.domain.exposure.getConnectionType
import com.unity3d.ads.core.domain.exposure.getDeviceMaxVolume
import com.unity3d.ads.core.domain.exposure.getDeviceVolume
import com.unity3d.ads.core.domain.exposure.getScreenHeight
import com.unity3d.ads.core.domain.exposure.getScreenWidth
import com.unity3d.ads.core.domain.exposure.getSessionToken
import com.unity3d.ads.core.domain.exposure.incrementBannerImpressionCount
import com.unity3d.ads.core.domain.exposure.isFileCached
import com.unity3d.ads.core.domain.exposure.markCampaignStateShown
import com.unity3d.ads.core.domain.exposure.omFinishSession
import com.unity3d.ads.core.domain.exposure.omGetData
import com.unity3d.ads.core.domain.exposure.omImpression
import com.unity3d.ads.core.domain.exposure.omStartSession
import com.unity3d.ads.core.domain.exposure.openUrl
import com.unity3d.ads.core.domain.exposure.refreshAdData
import com.unity3d.ads.core.domain.exposure.sendDiagnosticEvent
import com.unity3d.ads.core.domain.exposure.sendOperativeEvent
import com.unity3d.ads.core.domain.exposure.sendPrivacyUpdateRequest
import com.unity3d.ads.core.domain.exposure.setAllowedPii
import com.unity3d.ads.core.domain.exposure.updateTrackingToken
import com.unity3d.ads.core.domain.exposure.writeStorage
import com.unity3d.ads.core.domain.om.AndroidOmStartSession
import com.unity3d.ads.core.domain.om.GetOmData
import com.unity3d.ads.core.domain.om.IsOMActivated
import com.unity3d.ads.core.domain.om.OmFinishSession
import com.unity3d.ads.core.domain.om.OmImpressionOccurred

import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

/**
 * The class holds no state; every definition is a companion val, so a module can reference it as
 * AdViewerDefinitions.name without creating an instance.
 */
class AdViewerDefinitions() {
    companion object {
        /**
         * This definition needs the most bindings in the file. All six get() calls must succeed in
         * the same scope, and four of them (AdData, ImpressionConfig, AdDataRefreshToken,
         * AdObject) are ad values, so only a scope that binds all of them can build it.
         */
        val adContextFunction: Definition<ExposedFunction> = {
            val getAndroidAdPlayerContext: GetAndroidAdPlayerContext = get()
            val adData: AdData = get()
            val impressionConfig: ImpressionConfig = get()
            val adDataRefreshToken: AdDataRefreshToken = get()
            val isOMActivated: IsOMActivated = get()
            val adObject: AdObject = get()
            getAdContext(
                getAndroidAdPlayerContext,
                adData,
                impressionConfig,
                adDataRefreshToken,
                isOMActivated,
                adObject,
            )
        }

        /**
         * The PII getter and setter are separate definitions over the same repository type, and
         * neither needs an AdObject, so both can be resolved from any scope that has
         * DeviceInfoRepository.
         */
        val allowedPiiGetFunction: Definition<ExposedFunction> = {
            val deviceInfoRepository: DeviceInfoRepository = get()
            getAllowedPii(deviceInfoRepository)
        }

        val allowedPiiSetFunction: Definition<ExposedFunction> = {
            val deviceInfoRepository: DeviceInfoRepository = get()
            setAllowedPii(deviceInfoRepository)
        }

        /**
         * The session token needs only the session repository and no AdObject.
         */
        val sessionTokenFunction: Definition<ExposedFunction> = {
            val sessionRepository: SessionRepository = get()
            getSessionToken(sessionRepository)
        }

        /**
         * This is one of the AdObject-bound functions: the campaign repository and the scope's
         * AdObject are handed over exactly as resolved, and nothing is read from them here.
         */
        val markCampaignStateShownFunction: Definition<ExposedFunction> = {
            val campaignRepository: CampaignRepository = get()
            val adObject: AdObject = get()
            markCampaignStateShown(campaignRepository, adObject)
        }

        /**
         * The Refresh use case is paired with the AdObject, so this cannot be built outside a
         * scope that binds an AdObject.
         */
        val refreshAdDataFunction: Definition<ExposedFunction> = {
            val refresh: Refresh = get()
            val adObject: AdObject = get()
            refreshAdData(refresh, adObject)
        }

        /**
         * The only dependency is the AdObject; no repository or use case is looked up.
         */
        val updateTrackingTokenFunction: Definition<ExposedFunction> = {
            val adObject: AdObject = get()
            updateTrackingToken(adObject)
        }

        /**
         * The privacy update needs only the use case and is not tied to an ad.
         */
        val sendPrivacyUpdateRequestFunction: Definition<ExposedFunction> = {
            val sendPrivacyUpdateRequestUseCase: SendPrivacyUpdateRequest = get()
            sendPrivacyUpdateRequest(sendPrivacyUpdateRequestUseCase)
        }

        /**
         * The diagnostic use case is bundled with the AdObject, which makes this definition
         * ad-bound, unlike the privacy and session functions above.
         */
        val sendDiagnosticEventFunction: Definition<ExposedFunction> = {
            val sendDiagnosticEventUseCase: SendDiagnosticEvent = get()
            val adObject: AdObject = get()
            sendDiagnosticEvent(sendDiagnosticEventUseCase, adObject)
        }

        /**
         * The banner impression count goes through the session repository alone, with no AdObject.
         */
        val incrementBannerImpressionCountFunction: Definition<ExposedFunction> = {
            val sessionRepository: SessionRepository = get()
            incrementBannerImpressionCount(sessionRepository)
        }

        /**
         * The CacheFile use case and the AdObject are both required, so this definition is
         * resolvable only where an AdObject is bound.
         */
        val downloadFunction: Definition<ExposedFunction> = {
            val cacheFile: CacheFile = get()
            val adObject: AdObject = get()
            download(cacheFile, adObject)
        }

        /**
         * The connection type, volume and screen-size functions below all use DeviceInfoRepository
         * as their only input.
         */
        val connectionTypeFunction: Definition<ExposedFunction> = {
            val deviceInfoRepository: DeviceInfoRepository = get()
            getConnectionType(deviceInfoRepository)
        }

        /**
         * The cache check uses GetIsFileCache alone and does not take the AdObject, unlike
         * download above.
         */
        val isFileCachedFunction: Definition<ExposedFunction> = {
            val getIsFileCache: GetIsFileCache = get()
            isFileCached(getIsFileCache)
        }

        /**
         * The OM start, finish and impression functions each need the AdObject, while omGetData
         * below does not.
         */
        val omStartSessionFunction: Definition<ExposedFunction> = {
            val androidOmStartSession: AndroidOmStartSession = get()
            val adObject: AdObject = get()
            omStartSession(androidOmStartSession, adObject)
        }

        val omFinishSessionFunction: Definition<ExposedFunction> = {
            val operativeEventOmFinishSession: OmFinishSession = get()
            val adObject: AdObject = get()
            omFinishSession(operativeEventOmFinishSession, adObject)
        }

        val omImpressionFunction: Definition<ExposedFunction> = {
            val omImpressionOccurred: OmImpressionOccurred = get()
            val adObject: AdObject = get()
            omImpression(omImpressionOccurred, adObject)
        }

        /**
         * OM data comes from GetOmData with no ad-bound input.
         */
        val omGetDataFunction: Definition<ExposedFunction> = {
            val getOmData: GetOmData = get()
            omGetData(getOmData)
        }

        /**
         * The current volume and the maximum volume are read through separate definitions over the
         * same repository type.
         */
        val deviceVolumeFunction: Definition<ExposedFunction> = {
            val deviceInfoRepository: DeviceInfoRepository = get()
            getDeviceVolume(deviceInfoRepository)
        }

        val deviceMaxVolumeFunction: Definition<ExposedFunction> = {
            val deviceInfoRepository: DeviceInfoRepository = get()
            getDeviceMaxVolume(deviceInfoRepository)
        }

        /**
         * The screen height and width are likewise separate definitions over DeviceInfoRepository.
         */
        val screenHeightFunction: Definition<ExposedFunction> = {
            val deviceInfoRepository: DeviceInfoRepository = get()
            getScreenHeight(deviceInfoRepository)
        }

        val screenWidthFunction: Definition<ExposedFunction> = {
            val deviceInfoRepository: DeviceInfoRepository = get()
            getScreenWidth(deviceInfoRepository)
        }

        /**
         * Opening a URL depends only on HandleOpenUrl, with no AdObject.
         */
        val openUrlFunction: Definition<ExposedFunction> = {
            val handleOpenUrl: HandleOpenUrl = get()
            openUrl(handleOpenUrl)
        }

        /**
         * The operative-event API getter is paired with the AdObject, like the diagnostic event
         * function.
         */
        val sendOperativeEventFunction: Definition<ExposedFunction> = {
            val getOperativeEventApi: GetOperativeEventApi = get()
            val adObject: AdObject = get()
            sendOperativeEvent(getOperativeEventApi, adObject)
        }

        /**
         * Nothing is resolved here, so this definition can be built from any scope without
         * bindings.
         */
        val writeStorageFunction: Definition<ExposedFunction> = {
            writeStorage()
        }

        /**
         * Named arguments bind by parameter name, and each unqualified get() takes its type from
         * that constructor parameter.
         */
        val alternativeFlowReaderFactory: Definition<AlternativeFlowReader> = {
            AlternativeFlowReader(
                configurationReader = get(),
                sessionRepository = get()
            )
        }

        /**
         * publicStorage must be the storage registered under the PUBLIC qualifier; an unqualified
         * get() would look up a different definition.
         */
        val gameServerIdReaderFactory: Definition<GameServerIdReader> = {
            GameServerIdReader(
                publicStorage = get(named("PUBLIC")),
            )
        }

        /**
         * There are no dependencies. Each run of this lambda makes a new instance, and whether
         * Koin reuses it depends on how the definition is registered.
         */
        val analyticsDataSourceFactory: Definition<AndroidAnalyticsDataSource> = {
            AndroidAnalyticsDataSource()
        }

        /**
         * Both arguments are qualified: the rules use case is looked up under
         * dev_consent_privacy_rules and the storage under PUBLIC.
         */
        val developerConsentDataSourceFactory: Definition<AndroidDeveloperConsentDataSource> = {
            AndroidDeveloperConsentDataSource(
                flattenerRulesUseCase = get(named("dev_consent_privacy_rules")),
                public = get(named("PUBLIC")),
            )
        }

        /**
         * The arguments are passed by position, so their order must match the constructor:
         * legacy_privacy_rules first, then the PRIVATE storage, where the developer-consent source
         * uses PUBLIC.
         */
        val legacyUserConsentDataSourceFactory: Definition<AndroidLegacyUserConsentDataSource> = {
            AndroidLegacyUserConsentDataSource(
                get(named("legacy_privacy_rules")),
                get(named("PRIVATE")),
            )
        }

        /**
         * Both the context and the lifecycle source are resolved by type alone, with no qualifier.
         */
        val dynamicDeviceInfoDataSourceFactory: Definition<AndroidDynamicDeviceInfoDataSource> = {
            AndroidDynamicDeviceInfoDataSource(
                context = get(),
                lifecycleDataSource = get()
            )
        }

    }
}
