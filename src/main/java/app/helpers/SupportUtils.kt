/*
 * Gathers static helpers that other code calls directly: reflective ViewModel creation, elevation
 * and corner-shape setup for shaped drawables, index range checks, Bundle building from key-value
 * tuples, logging gated by a per-caller tag, parcel reads, preference access, and the sample-value
 * arithmetic used for sampling decisions. Apart from the static enabled flag, the helpers keep no
 * state and work only on their arguments. withDefaults builds on resolveRate, which draws a random
 * value only when no sampleRand is given. Subclasses implement Callbacks and inherit empty onStart
 * and onFinish, so they override only what they need.
 */
package app.helpers

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModel
import base.Tuple
import common.Utils
import core.Callbacks
import io.sentry.android.core.F_2
import io.sentry.util.h_2
import sampling.SamplingDecision
import shape.CutCorner
import shape.RoundedCorner
import shape.ShapedDrawable
import java.io.Serializable
import java.lang.reflect.Modifier

abstract class SupportUtils : Callbacks {
    override fun onStart() {}

    override fun onFinish() {}

    companion object {
        @JvmField
        var enabled = false

        @JvmStatic
        fun instantiate(classObject: Class<*>): ViewModel {
            val defaultConstructor = try {
                classObject.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $classObject", e)
            }

            return (if (!Modifier.isPublic(defaultConstructor.modifiers)) {
                throw RuntimeException("Cannot create an instance of $classObject")
            } else {
                try {
                    defaultConstructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Cannot create an instance of $classObject", e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot create an instance of $classObject", e)
                }
            }) as ViewModel
        }

        @JvmStatic
        fun updateElevation(view: View, state: ShapedDrawable) {
            val elevationOverlayProvider = state.drawableState.overlay
            if (elevationOverlayProvider != null && elevationOverlayProvider.enabled) {
                var y = 0.0f
                var parent = view.parent

                while (parent is View) {
                    y += parent.elevation
                    parent = parent.parent
                }

                if (state.drawableState.parentElevation != y) {
                    state.drawableState.parentElevation = y
                    state.refreshZ()
                }
            }
        }

        @JvmStatic
        fun createStrategy(cornerFamily: Int): UiUtils {
            return when(cornerFamily) {
                1 -> CutCorner()
                0 -> RoundedCorner()
                else -> RoundedCorner()
            }
        }

        @JvmStatic
        fun checkRange(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            } else if (fromIndex > toIndex) {
                throw IllegalArgumentException(Utils.formatRange("fromIndex: ", fromIndex, toIndex, " > toIndex: "))
            }
        }

        @JvmStatic
        fun toBundle(vararg pairs: Tuple<*, *>): Bundle {
            val result = Bundle(pairs.size)

            for (pair in pairs) {
                val itemKey = pair.first as String
                val itemValue = pair.second
                if (itemValue == null) {
                    result.putString(itemKey, null)
                } else if (itemValue is Boolean) {
                    result.putBoolean(itemKey, itemValue)
                } else if (itemValue is Byte) {
                    result.putByte(itemKey, itemValue)
                } else if (itemValue is Char) {
                    result.putChar(itemKey, itemValue)
                } else if (itemValue is Double) {
                    result.putDouble(itemKey, itemValue)
                } else if (itemValue is Float) {
                    result.putFloat(itemKey, itemValue)
                } else if (itemValue is Int) {
                    result.putInt(itemKey, itemValue)
                } else if (itemValue is Long) {
                    result.putLong(itemKey, itemValue)
                } else if (itemValue is Short) {
                    result.putShort(itemKey, itemValue)
                } else if (itemValue is Bundle) {
                    result.putBundle(itemKey, itemValue)
                } else if (itemValue is CharSequence) {
                    result.putCharSequence(itemKey, itemValue)
                } else if (itemValue is Parcelable) {
                    result.putParcelable(itemKey, itemValue)
                } else if (itemValue is BooleanArray) {
                    result.putBooleanArray(itemKey, itemValue)
                } else if (itemValue is ByteArray) {
                    result.putByteArray(itemKey, itemValue)
                } else if (itemValue is CharArray) {
                    result.putCharArray(itemKey, itemValue)
                } else if (itemValue is DoubleArray) {
                    result.putDoubleArray(itemKey, itemValue)
                } else if (itemValue is FloatArray) {
                    result.putFloatArray(itemKey, itemValue)
                } else if (itemValue is IntArray) {
                    result.putIntArray(itemKey, itemValue)
                } else if (itemValue is LongArray) {
                    result.putLongArray(itemKey, itemValue)
                } else if (itemValue is ShortArray) {
                    result.putShortArray(itemKey, itemValue)
                } else if (itemValue is Array<*>) {
                    val componentType = itemValue.javaClass.componentType
                    if (Parcelable::class.java.isAssignableFrom(componentType!!)) {
                        result.putParcelableArray(itemKey, itemValue as Array<Parcelable?>)
                    } else if (String::class.java.isAssignableFrom(componentType)) {
                        result.putStringArray(itemKey, itemValue as Array<String?>)
                    } else if (CharSequence::class.java.isAssignableFrom(componentType)) {
                        result.putCharSequenceArray(itemKey, itemValue as Array<CharSequence?>)
                    } else {
                        if (!Serializable::class.java.isAssignableFrom(componentType)) {
                            throw IllegalArgumentException("Illegal value array type " + componentType.canonicalName + " for key \"" + itemKey + "\"")
                        }

                        result.putSerializable(itemKey, itemValue as Serializable)
                    }
                } else if (itemValue is Serializable) {
                    result.putSerializable(itemKey, itemValue)
                } else if (itemValue is IBinder) {
                    result.putBinder(itemKey, itemValue)
                } else if (itemValue is Size) {
                    result.putSize(itemKey, itemValue)
                } else {
                    if (itemValue !is SizeF) {
                        throw IllegalArgumentException("Illegal value type " + itemValue.javaClass.canonicalName + " for key \"" + itemKey + "\"")
                    }

                    result.putSizeF(itemKey, itemValue)
                }
            }

            return result
        }

        @JvmStatic
        fun logDebug(formatArg: Any, callerName: String, message: String) {
            val key = "TRuntime.$callerName"
            if (Log.isLoggable(key, Log.DEBUG)) {
                // The message is a format string whose only argument is formatArg, so an unmatched %
                // makes format throw. Formatting happens only when the key is loggable.
                Log.d(key, java.lang.String.format(message, formatArg))
            }
        }

        @JvmStatic
        fun logError(exception: Exception, callerName: String, message: String) {
            val key = "TRuntime.$callerName"
            if (Log.isLoggable(key, Log.ERROR)) {
                F_2.c(key, message, exception)
            }
        }

        @JvmStatic
        fun readParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            return if (parcel.readInt() != 0) {
                creator.createFromParcel(parcel)
            } else {
                null
            }
        }

        @JvmStatic
        fun getClassName(view: KeyEvent.Callback?): String? {
            if (view == null) {
                return null
            } else {
                val className = view.javaClass.canonicalName
                return if (className != null) className else view.javaClass.simpleName
            }
        }

        @JvmStatic
        fun getMessagingPreferences(context: Context): SharedPreferences {
            val applicationContext = context.applicationContext
            val withAppContext = applicationContext ?: context
            return withAppContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
        }

        @JvmStatic
        fun isRateValid(rate: Double?, allowNull: Boolean): Boolean {
            return if (rate == null) allowNull else !rate.isNaN() && rate >= 0.0 && rate <= 1.0
        }

        @JvmStatic
        fun resolveRate(sampled: Boolean?, sampleRand: Double?, sampleRate: Double?): Double {
            if (sampleRand != null) {
                return sampleRand
            }
            val random: Double = h_2.a().c()
            return if (sampleRate != null && sampled != null) {
                if (sampled) sampleRate * random else ((1 - sampleRate) * random + sampleRate)
            } else random
        }

        @JvmStatic
        fun withDefaults(profilingTracesSamplingConfig: SamplingDecision): SamplingDecision {
            if (profilingTracesSamplingConfig.sampleRand != null) {
                return profilingTracesSamplingConfig
            }
            val sampled = profilingTracesSamplingConfig.sampled
            val sampleRate = profilingTracesSamplingConfig.sampleRate
            val sampleRand = profilingTracesSamplingConfig.sampleRand
            val resolvedRand = resolveRate(sampled, sampleRand, sampleRate)
            return SamplingDecision(
                profilingTracesSamplingConfig.sampled,
                profilingTracesSamplingConfig.sampleRate,
                resolvedRand,
                profilingTracesSamplingConfig.profileSampled,
                profilingTracesSamplingConfig.profileSampleRate
            )
        }
    }
}
