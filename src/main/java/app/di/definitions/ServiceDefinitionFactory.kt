/*
 * Holds reusable lambdas for a dependency-injection setup and for folding over context elements.
 * Each definition lambda receives a scope, ignores its second parameter, and builds one use case
 * or observer by resolving its constructor arguments with scope.a, passing a class and an optional
 * string qualifier. Where one type is resolved under several qualifiers, such as mg.x_2 or
 * GetRequestPolicy, the qualifier string picks the binding. The other lambdas are fold, combine
 * and equality helpers plus two type-argument creators, and the object holds no mutable state of
 * its own.
 */
package app.di.definitions

import android.content.Context
import app.di.definitions.p_2
import app.di.definitions.q_2
import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.DeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.GetAndroidUniversalRequestSharedData
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.GetCachedAsset
import com.unity3d.ads.core.domain.GetCommonWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetInitRequestPolicy
import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import com.unity3d.ads.core.domain.GetLimitedSessionToken
import com.unity3d.ads.core.domain.GetOperativeEventRequestPolicy
import com.unity3d.ads.core.domain.GetOtherRequestPolicy
import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.HandleAndroidGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleAndroidGatewayUniversalResponse
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.InitializeAndroidBoldSDK
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.TriggerAndroidInitializationCompletedRequest
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.core.domain.TriggerInitializeListener
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.GetAndroidTransactionData
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.core.domain.work.BackgroundWorker
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader
import java.util.concurrent.CancellationException

object ServiceDefinitionFactory {
    /**
     * Does nothing unless the message is a p_2; then it casts the message's b field to mg.r_2 and
     * calls f0 with the given cause, or with a new CancellationException carrying a fixed message
     * when the cause is null. A b that is not an mg.r_2 throws ClassCastException.
     */
    val dataStoreCancelHandler: (q_2, Throwable?) -> Unit =
        { msg, cause ->
            if (msg is p_2) {
                (msg.b as mg.r_2).f0(
                    cause ?: CancellationException(
                        "DataStore scope was cancelled before updateData could complete"
                    )
                )
            }
        }
    /**
     * Joins element strings with a comma and a space: folding elements a then b from an empty
     * string gives "a" and then "a, b". Only an empty accumulator skips the separator, so an
     * element that prints as empty text can leave the next one without a leading comma.
     */
    val contextToString: (String, tf.f_2) -> String =
        { acc: String, element: tf.f_2 ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        }

    // Adds the element while keeping the interceptor element at the end of the context
    val contextCombineInit: (tf.h_2, tf.f_2) -> tf.h_2 = {
        acc: tf.h_2,
        element: tf.f_2
        ->
        val left = acc.minusKey(element.key)
        if (left === tf.i_2.b) element else {
            // The element's own key is removed from acc first, so an entry with the same key is
            // replaced, not duplicated. When the remainder is the tf.i_2.b object, compared by
            // identity, the element is returned alone.
            val interceptor = left[androidx.lifecycle.u0_2.l]
            // Without an entry under androidx.lifecycle.u0_2.l, the element is paired with the
            // remainder as tf.c_2(element, left).
            if (interceptor == null) tf.c_2(element, left) else {
                val withoutInterceptor = left.minusKey(androidx.lifecycle.u0_2.l)
                // With that entry, it is taken out and put outermost: if it was all that remained,
                // the result is c_2(interceptor, E) for new element E; otherwise, with other
                // entries X, it is c_2(interceptor, c_2(E, X)).
                if (withoutInterceptor === tf.i_2.b) tf.c_2(
                    interceptor,
                    element
                ) else
                    tf.c_2(interceptor, tf.c_2(element, withoutInterceptor))
            }
        }
    }
    /**
     * Delegates the merge to the plus operator of tf.h_2.
     */
    val contextCombineReplace: (tf.h_2, tf.f_2) -> tf.h_2 =
        { acc, element -> acc + element }
    /**
     * Ignores each element and returns the accumulator, so the fold yields its initial value.
     */
    val contextBooleanFold: (Boolean, tf.f_2) -> Boolean =
        { result, _ -> result }
    /**
     * Uses Kotlin ==, which calls equals on a non-null first value and is true when both values
     * are null.
     */
    val contextEqualityCheck: (Any?, Any?) -> Boolean =
        { first: Any?, second: Any? -> first == second }
    /**
     * Adds one per element: a fold from 0 over three elements gives 3.
     */
    val contextCountFold: (Int, tf.f_2) -> Int =
        { count, _ -> count + 1 }
    /**
     * Returns the accumulator unchanged for every element.
     */
    val contextIdentityFold: (Any?, tf.f_2) -> Any? =
        { acc, _ -> acc }
    /**
     * Passes the accumulator to a0.e_2.x and then returns null, so after any element the
     * accumulator is null.
     */
    val contextElementFold: (Any?, tf.f_2) -> Any? =
        { found, _ ->
            a0.e_2.x(found)
            null
        }
    /**
     * Returns the state unchanged, so the fold result is its starting state.
     */
    val contextPassThroughFold: (rg.b0_2, tf.f_2) -> rg.b0_2 =
        { state, _ -> state }
    /**
     * The !! throws NullPointerException when cd.j1_2.B returns null, and a null from cd.j1_2.x
     * becomes the result as is.
     */
    val typeArgumentsCreator: (ig.c_2, List<*>) -> wg.c_2? =
        { clazz, types ->
            val serializers = cd.j1_2.B(ch.b_2.a, types, true)!!
            cd.j1_2.x(clazz, types, serializers)
        }
    val typeArgumentsNullableCreator: (ig.c_2, List<*>) -> wg.c_2? =
        { clazz, types ->
            val serializers = cd.j1_2.B(ch.b_2.a, types, true)!!
            cd.j1_2.x(clazz, types, serializers)?.let {
                // Only a non-null result is wrapped by of.f_2.G; a null result stays null.
                of.f_2.G(it)
            }
        }
    /**
     * Arguments are positional, so the resolve calls must follow the constructor's parameter
     * order. All five resolve calls pass no qualifier.
     */
    val androidUniversalRequestSharedDataDefinition = { scope: fi.a_2, _: ci.a_2 ->
        GetAndroidUniversalRequestSharedData(
            scope.a(null, GetSharedDataTimestamps::class, null),
            scope.a(null, SessionRepository::class, null),
            scope.a(null, DeviceInfoRepository::class, null),
            scope.a(null, GetLimitedSessionToken::class, null),
            scope.a(null, DeveloperConsentRepository::class, null)
        )
    }
    val cachedAssetDefinition = { scope: fi.a_2, _: ci.a_2 ->
        GetCachedAsset(
            scope.a(null, CacheRepository::class, null),
            scope.a(null, Context::class, null)
        )
    }
    /**
     * Needs nothing from the scope, so both parameters go unused.
     */
    val commonWebViewBridgeDefinition = { _: fi.a_2, _: ci.a_2 -> GetCommonWebViewBridgeUseCase() }
    val initRequestPolicyDefinition = { scope: fi.a_2, _: ci.a_2 ->
        GetInitRequestPolicy(scope.a(null, SessionRepository::class, null))
    }
    val latestWebViewConfigurationDefinition = { scope: fi.a_2, _: ci.a_2 ->
        GetLatestWebViewConfiguration(
            scope.a(null, WebviewConfigurationDataSource::class, null)
        )
    }
    val operativeEventRequestPolicyDefinition = { scope: fi.a_2, _: ci.a_2 ->
        GetOperativeEventRequestPolicy(
            scope.a(null, SessionRepository::class, null)
        )
    }
    val otherRequestPolicyDefinition = { scope: fi.a_2, _: ci.a_2 ->
        GetOtherRequestPolicy(
            scope.a(null, SessionRepository::class, null)
        )
    }
    val privacyUpdateRequestDefinition = { scope: fi.a_2, _: ci.a_2 ->
        GetPrivacyUpdateRequest(
            scope.a(null, GetUniversalRequestForPayLoad::class, null)
        )
    }
    /**
     * The mg.b0_2 argument is the one resolved under the "init_scope" qualifier, and the other
     * three come without a qualifier.
     */
    val initAndroidGatewayResponseDefinition = { scope: fi.a_2, _: ci.a_2 ->
        HandleAndroidGatewayInitializationResponse(
            scope.a(null, TransactionEventManager::class, null),
            scope.a(null, TriggerInitializationCompletedRequest::class, null),
            scope.a(null, SessionRepository::class, null),
            scope.a(null, mg.b0_2::class, di.b_2("init_scope"))
        )
    }
    val androidGatewayUniversalResponseDefinition = { scope: fi.a_2, _: ci.a_2 ->
        HandleAndroidGatewayUniversalResponse(
            scope.a(null, SessionRepository::class, null),
            scope.a(null, DeviceInfoRepository::class, null)
        )
    }
    /**
     * Resolves fifteen dependencies: mg.x_2 under "default_dispatcher", GetRequestPolicy under
     * "init_req", and the rest with no qualifier. The "init_req" policy is also what
     * initCompletedRequestDefinition resolves.
     */
    val boldSdkInitializerDefinition = { scope: fi.a_2, _: ci.a_2 ->
        InitializeAndroidBoldSDK(
            scope.a(null, mg.x_2::class, di.b_2("default_dispatcher")),
            scope.a(null, InitializeOMSDK::class, null),
            scope.a(null, GetInitializationRequest::class, null),
            scope.a(null, GetRequestPolicy::class, di.b_2("init_req")),
            scope.a(null, ClearCache::class, null),
            scope.a(null, HandleGatewayInitializationResponse::class, null),
            scope.a(null, GatewayClient::class, null),
            scope.a(null, SessionRepository::class, null),
            scope.a(null, EventObservers::class, null),
            scope.a(null, TriggerInitializeListener::class, null),
            scope.a(null, SendDiagnosticEvent::class, null),
            scope.a(null, DiagnosticEventRepository::class, null),
            scope.a(null, StorageManager::class, null),
            scope.a(null, ConfigurationReader::class, null),
            scope.a(null, SDKPropertiesManager::class, null)
        )
    }
    /**
     * Takes the mg.x_2 bound as "main_dispatcher", the same binding that
     * mainDispatcherListenerDefinition resolves, whereas boldSdkInitializerDefinition and
     * diagnosticEventObserverDefinition use "default_dispatcher".
     */
    val legacyShowUseCaseDefinition = { scope: fi.a_2, _: ci.a_2 ->
        LegacyShowUseCase(
            scope.a(null, mg.x_2::class, di.b_2("main_dispatcher")),
            scope.a(null, Show::class, null),
            scope.a(null, AdRepository::class, null),
            scope.a(null, SendDiagnosticEvent::class, null),
            scope.a(null, GetOperativeEventApi::class, null),
            scope.a(null, GetInitializationState::class, null),
            scope.a(null, SessionRepository::class, null)
        )
    }
    /**
     * Takes the GetRequestPolicy under "other_req", while the initialization definitions take
     * "init_req"; changing the string changes which policy instance is injected.
     */
    val sendPrivacyUpdateRequestDefinition = { scope: fi.a_2, _: ci.a_2 ->
        SendPrivacyUpdateRequest(
            scope.a(null, GetPrivacyUpdateRequest::class, null),
            scope.a(null, GetRequestPolicy::class, di.b_2("other_req")),
            scope.a(null, GatewayClient::class, null)
        )
    }
    /**
     * Shares the "init_req" policy and GatewayClient type with boldSdkInitializerDefinition and
     * adds SendDiagnosticEvent.
     */
    val initCompletedRequestDefinition = { scope: fi.a_2, _: ci.a_2 ->
        TriggerAndroidInitializationCompletedRequest(
            scope.a(null, GetInitializationCompletedRequest::class, null),
            scope.a(null, GetRequestPolicy::class, di.b_2("init_req")),
            scope.a(null, GatewayClient::class, null),
            scope.a(null, SendDiagnosticEvent::class, null)
        )
    }
    /**
     * Depends only on the mg.x_2 resolved under "main_dispatcher".
     */
    val mainDispatcherListenerDefinition = { scope: fi.a_2, _: ci.a_2 ->
        TriggerInitializeListener(
            scope.a(null, mg.x_2::class, di.b_2("main_dispatcher"))
        )
    }
    /**
     * Needs six dependencies, including the mg.x_2 under "default_dispatcher" and the
     * BackgroundWorker.
     */
    val diagnosticEventObserverDefinition = { scope: fi.a_2, _: ci.a_2 ->
        DiagnosticEventObserver(
            scope.a(null, GetUniversalRequestForPayLoad::class, null),
            scope.a(null, GetDiagnosticEventBatchRequest::class, null),
            scope.a(null, mg.x_2::class, di.b_2("default_dispatcher")),
            scope.a(null, DiagnosticEventRepository::class, null),
            scope.a(null, UniversalRequestDataSource::class, null),
            scope.a(null, BackgroundWorker::class, null)
        )
    }
    /**
     * Groups three observers; DiagnosticEventObserver is also a type that
     * diagnosticEventObserverDefinition in this object constructs.
     */
    val eventObserversDefinition = { scope: fi.a_2, _: ci.a_2 ->
        EventObservers(
            scope.a(null, OperativeEventObserver::class, null),
            scope.a(null, DiagnosticEventObserver::class, null),
            scope.a(null, TransactionEventObserver::class, null)
        )
    }
    /**
     * Builds GetAndroidTransactionData, whose only resolved dependency is GetByteStringId.
     */
    val byteStringIdDefinition = { scope: fi.a_2, _: ci.a_2 ->
        GetAndroidTransactionData(
            scope.a(null, GetByteStringId::class, null)
        )
    }
}
