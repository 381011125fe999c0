/*
 * Packs several one-argument callbacks into one class: invoke switches on mode, casts target and
 * the argument to the types that mode expects, and either acts on target directly or delegates to
 * elementDescription, visitNode or buildDescriptor, which switch on mode again. Most branches
 * return w_2.a, but modes 3 and 5 return a CharSequence and mode 9 returns target itself. Pairing
 * a mode with a target or argument of the wrong type fails with ClassCastException.
 */
package app.serial

import ah.j_2
import cg.l_2
import com.google.android.gms.tasks.CancellationTokenSource
import hh.i_2
import kotlin.jvm.internal.a0_2
import kotlin.jvm.internal.e_2
import kotlin.jvm.internal.m_2
import of.w_2
import pf.o_2
import pf.q_2
import wg.f_2
import xg.g_2
import xg.h_2
import xg.k_2
import zg.b0_2
import zg.c1_2
import zg.o1_2

/**
 * One-argument function whose behaviour is selected by [mode]; [target] is the object it works on.
 */
public class SerializerFunction(
    @JvmField val target: Any?,
    @JvmField val mode: Int
) : m_2(1), l_2 {

    // Describes the element at [index] as "name: serial name".
    public fun elementDescription(index: Int): CharSequence {
        return when (mode) {
            3 -> {
                // Mode 3 reads from fields f and g of h_2; mode 5 falls to the else branch, which
                // reads c1_2 through e and g(index).
                val descriptorImpl = target as h_2
                descriptorImpl.f[index] + ": " + descriptorImpl.g[index].h()
            }
            else -> {
                val generatedDescriptor = target as c1_2
                generatedDescriptor.e[index] + ": " + generatedDescriptor.g(index).h()
            }
        }
    }

    public fun visitNode(node: j_2) {
        when (mode) {
            7 -> {
                // Mode 7 passes o_2.X(handler.a), cast to String, together with the node to O;
                // mode 8 stores the node in b.
                val handler = target as bh.c_2
                handler.O(o_2.X(handler.a) as String, node)
            }
            else -> {
                (target as a0_2).b = node
            }
        }
    }

    public fun buildDescriptor(builder: xg.a_2) {
        when (mode) {
            1 -> {
                val serializer = target as wg.a_2
                // When b or its descriptor is null, q_2.b is used instead.
                builder.a = serializer.b?.descriptor?.annotations ?: q_2.b
            }
            2 -> {
                xg.a_2.a(builder, "type", o1_2.b)
                xg.a_2.a(
                    builder,
                    "value", z5.a_2.k(
                        "kotlinx.serialization.Polymorphic<" + ((target as f_2).a as e_2).b() + '>',
                        k_2.a,
                        arrayOf<g_2>(),
                        e7.k_2.x
                    )
                )
                builder.a = (target as f_2).b
            }
            4 -> {
                val serializer = target as b0_2
                builder.a = serializer.d
            }
            else -> {
                // Mode 6 lands here and adds three elements in the order first, second, third; d
                // and e are cast to wg.c_2, while b is used as it is.
                val tripleSerializer = target as wg.a_2
                xg.a_2.a(builder, "first", tripleSerializer.b.descriptor)
                xg.a_2.a(builder, "second", (tripleSerializer.d as wg.c_2).descriptor)
                xg.a_2.a(builder, "third", (tripleSerializer.e as wg.c_2).descriptor)
            }
        }
    }

    public override fun invoke(o: Any?): Any {
        return when (mode) {
            0 -> {
                (target as CancellationTokenSource).cancel()
                w_2.a
            }
            1,
            2,
            4,
            6 -> {
                buildDescriptor(o as xg.a_2)
                w_2.a
            }
            3,
            5 -> elementDescription((o as Number).toInt())
            7 -> {
                visitNode(o as j_2)
                w_2.a
            }
            8 -> {
                visitNode(o as j_2)
                w_2.a
            }
            // Returns target unchanged instead of w_2.a.
            9 -> target as wg.c_2
            else -> {
                (target as i_2).o = true
                w_2.a
            }
        }
    }
}
