/*
 * Maps an integer definition id to one factory method on a shared KoinModule, so a single class
 * can back many container definitions. invoke reads the needed inputs from p1 by class and, where
 * given, a string-built qualifier, then passes them straight to the chosen KoinModule method and
 * returns its result as Any. The KoinModule instance is the only state, and every instance of this
 * class that is built with it shares it. Many ids come in pairs for one data kind: one takes an
 * Android Context plus the "io_dispatcher" value, and the next takes a b1.i_2 keyed by a ".pb"
 * file name.
 */
package ads.core.di

import android.content.Context
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.services.ads.token.InMemoryTokenStorage
import com.unity3d.services.core.device.VolumeChange
import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.request.metrics.SDKMetricsSender

/**
 * Koin definition factory: the definition id selects which [KoinModule]
 * provider builds the requested instance.
 */
class ModuleDefinition(private val koinModule: KoinModule, private val definitionId: Int) :
    Function2<fi.a_2, ci.a_2, Any> {
    /**
     * Returns Any, so callers must cast to the type their definition expects. Any id outside 0 to
     * 28, negative ones included, reaches the else branch and yields defaultNativeConfiguration,
     * not an error; for example, 29 or -1 gives a default native configuration.
     */
    override fun invoke(p1: fi.a_2, p2: ci.a_2): Any = when (definitionId) {
        // Ids 0 and 1 read the same three inputs (dispatchers, the "sdk" mg.z_2 and the
        // "public_job" mg.d1_2) and differ only in which scope factory receives them.
        0 -> {
            val dispatchers: ISDKDispatchers = p1.a(null, ISDKDispatchers::class, null)
            val defaultCoroutineContext: mg.z_2 =
                p1.a(null, mg.z_2::class, di.b_2("sdk"))
            val default: mg.d1_2 =
                p1.a(null, mg.d1_2::class, di.b_2("public_job"))
            koinModule.transactionCoroutineScope(
                dispatchers,
                defaultCoroutineContext,
                default,
            )
        }
        1 -> {
            val dispatchers: ISDKDispatchers = p1.a(null, ISDKDispatchers::class, null)
            val defaultCoroutineContext: mg.z_2 =
                p1.a(null, mg.z_2::class, di.b_2("sdk"))
            val default: mg.d1_2 =
                p1.a(null, mg.d1_2::class, di.b_2("public_job"))
            koinModule.getTokenCoroutineScope(
                dispatchers,
                defaultCoroutineContext,
                default,
            )
        }
        // The DiagnosticEventRepository is read from p1 before publicApiJob runs, so it has to be
        // registered under no qualifier.
        2 -> {
            val repository: DiagnosticEventRepository = p1.a(null, DiagnosticEventRepository::class, null)
            koinModule.publicApiJob(repository)
        }
        // Ids 3 and 4 build migrations from the Context alone, while id 5 needs no inputs at all.
        3 -> koinModule.idfiDataMigration(
            p1.a<Context>(null, Context::class, null),
        )
        4 -> koinModule.auidDataMigration(
            p1.a<Context>(null, Context::class, null),
        )
        5 -> koinModule.defaultByteStringMigration()
        // Ids 6 and 7 both pass Context and the "io_dispatcher" mg.x_2, but they target different
        // stores (gateway versus privacy).
        6 -> {
            val androidContext: Context = p1.a(null, Context::class, null)
            val ioDispatcher: mg.x_2 =
                p1.a(null, mg.x_2::class, di.b_2("io_dispatcher"))

            koinModule.gatewayDataStore(
                androidContext,
                ioDispatcher,
            )
        }
        7 -> {
            val androidContext: Context = p1.a(null, Context::class, null)
            val ioDispatcher: mg.x_2 =
                p1.a(null, mg.x_2::class, di.b_2("io_dispatcher"))

            koinModule.privacyDataStore(
                androidContext,
                ioDispatcher,
            )
        }
        // Calls the one-argument privacyDataStore overload, so the value under "privacy.pb" must
        // already be available. For example, id 8 reads that value and returns the privacy store
        // built from it.
        8 -> {
            koinModule.privacyDataStore(
                p1.a(null, b1.i_2::class, di.b_2("privacy.pb")),
            )
        }
        9 -> {
            val androidContext: Context = p1.a(null, Context::class, null)
            val ioDispatcher: mg.x_2 =
                p1.a(null, mg.x_2::class, di.b_2("io_dispatcher"))

            koinModule.privacyFsmDataStore(
                androidContext,
                ioDispatcher,
            )
        }
        // Takes no inputs from p1; the Context comes from the KoinModule itself.
        10 -> koinModule.androidContext()
        11 -> {
            koinModule.privacyFsmDataStore(
                p1.a(null, b1.i_2::class, di.b_2("privacy_fsm.pb")),
            )
        }
        12 -> {
            val androidContext: Context = p1.a(null, Context::class, null)
            val ioDispatcher: mg.x_2 =
                p1.a(null, mg.x_2::class, di.b_2("io_dispatcher"))

            koinModule.nativeConfigurationDataStore(
                androidContext,
                ioDispatcher,
            )
        }
        13 -> {
            koinModule.nativeConfigurationDataStore(
                p1.a(null, b1.i_2::class, di.b_2("native_configuration.pb")),
            )
        }
        // Besides Context and dispatcher, this overload needs two b1.d_2 values, read in this
        // order: "unityads-installinfo" first and then "default-migration". Swapping the
        // qualifiers would hand each one to the wrong parameter.
        14 -> {
            val androidContext: Context = p1.a(null, Context::class, null)
            val ioDispatcher: mg.x_2 =
                p1.a(null, mg.x_2::class, di.b_2("io_dispatcher"))

            koinModule.idfiDataStore(
                androidContext,
                ioDispatcher,
                p1.a(null, b1.d_2::class, di.b_2("unityads-installinfo")),
                p1.a(null, b1.d_2::class, di.b_2("default-migration")),
            )
        }
        15 -> {
            koinModule.idfiDataStore(
                p1.a(null, b1.i_2::class, di.b_2("idfi.pb")),
            )
        }
        // Same shape as id 14, but it takes a single b1.d_2 under the "supersonic_shared_preferen"
        // qualifier. A qualifier has to match its registration exactly.
        16 -> {
            val androidContext: Context = p1.a(null, Context::class, null)
            val ioDispatcher: mg.x_2 =
                p1.a(null, mg.x_2::class, di.b_2("io_dispatcher"))

            koinModule.auidDataStore(
                androidContext,
                ioDispatcher,
                p1.a(null, b1.d_2::class, di.b_2("supersonic_shared_preferen")),
            )
        }
        17 -> {
            koinModule.auidDataStore(
                p1.a(null, b1.i_2::class, di.b_2("auid.pb")),
            )
        }
        // Adds one b1.d_2 qualified "glinfo"; id 19 then builds from the "glinfo.pb" b1.i_2.
        18 -> {
            val androidContext: Context = p1.a(null, Context::class, null)
            val ioDispatcher: mg.x_2 =
                p1.a(null, mg.x_2::class, di.b_2("io_dispatcher"))

            koinModule.glInfoDataStore(
                androidContext,
                ioDispatcher,
                p1.a(null, b1.d_2::class, di.b_2("glinfo")),
            )
        }
        19 -> {
            koinModule.glInfoDataStore(
                p1.a(null, b1.i_2::class, di.b_2("glinfo.pb")),
            )
        }
        // Id 20 has no paired one-argument case here, unlike the privacy, idfi and auid stores.
        20 -> {
            val androidContext: Context = p1.a(null, Context::class, null)
            val ioDispatcher: mg.x_2 =
                p1.a(null, mg.x_2::class, di.b_2("io_dispatcher"))
            koinModule.universalRequestDataStore(
                androidContext,
                ioDispatcher,
            )
        }
        // Takes no inputs from p1; the result is whatever KoinModule.mainDispatcher returns.
        21 -> koinModule.mainDispatcher()
        22 -> {
            val androidContext: Context = p1.a(null, Context::class, null)
            val ioDispatcher: mg.x_2 =
                p1.a(null, mg.x_2::class, di.b_2("io_dispatcher"))
            koinModule.iapTransactionDataStore(
                androidContext,
                ioDispatcher,
            )
        }
        23 -> {
            koinModule.iapTransactionDataStore(
                p1.a(null, b1.i_2::class, di.b_2("iap_transaction.pb")),
            )
        }
        24 -> {
            val androidContext: Context = p1.a(null, Context::class, null)
            val ioDispatcher: mg.x_2 =
                p1.a(null, mg.x_2::class, di.b_2("io_dispatcher"))
            koinModule.webViewConfigurationDataStore(
                androidContext,
                ioDispatcher,
            )
        }
        // The InMemoryTokenStorage and SDKMetricsSender are both read without qualifiers and
        // handed to asyncTokenStorage in that order.
        25 -> {
            val asyncTokenStorage: InMemoryTokenStorage = p1.a(null, InMemoryTokenStorage::class, null)
            val metricsSender: SDKMetricsSender = p1.a(null, SDKMetricsSender::class, null)
            koinModule.asyncTokenStorage(
                asyncTokenStorage,
                metricsSender,
            )
        }
        // The VolumeChange instance read here becomes the single input of the monitor.
        26 -> {
            val systemVolume: VolumeChange = p1.a(null, VolumeChange::class, null)
            koinModule.volumeChangeMonitor(systemVolume)
        }
        // Ids 27 and 28 take no inputs and differ only in which JSON storage factory they call.
        27 -> {
            koinModule.publicJsonStorage()
        }
        28 -> {
            koinModule.privateJsonStorage()
        }

        else -> koinModule.defaultNativeConfiguration()
    }
}
