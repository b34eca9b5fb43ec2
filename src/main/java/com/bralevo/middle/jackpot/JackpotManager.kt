/*
 * Declares the jackpot manager contract and the value types it uses. Jackpots wraps a list of
 * JackpotInfo with an optional refresh interval. JackpotInfo keeps amounts in a sparse array and
 * reports the largest one as its jackpot amount. A companion helper grows a seed value linearly
 * with the whole seconds elapsed.
 */
package com.bralevo.middle.jackpot

import android.util.SparseArray
import com.bralevo.unified.commons.model.GameInfo
import kotlinx.coroutines.flow.Flow

interface JackpotManager {
    fun onStart()

    fun getSimpleGameJackpotFlow(gameInfo: GameInfo): Flow<String>

    data class Jackpots(
        val list: List<JackpotInfo>,
        val executeInterval: Long = NO_EXECUTE_INTERVAL
    ) {
        // Computed once at construction. Only -1 means no interval, so any other value, including
        // 0, counts as set.
        val hasExecuteInterval: Boolean = executeInterval != NO_EXECUTE_INTERVAL

        companion object {
            internal const val NO_EXECUTE_INTERVAL: Long = -1

            fun empty(): Jackpots = Jackpots(listOf())
        }
    }

    class JackpotInfo(
        val jackpotId: String,
        val values: SparseArray<Long> = SparseArray(),
        var seedAmount: Int? = 0,
        var step: Double = 0.0,
        var previousJackpotAmount: Long = 0,
        var tickCount: Long = 0
    ) {
        /**
         * Time when this instance was created
         */
        val timeStamp: Long = System.currentTimeMillis()

        fun increaseTickCount() {
            tickCount++
        }

        val jackpotAmount: Long
            get() {
                // Starts at 0, so an empty array or only non-positive values yield 0; for example,
                // values {3, 7} give 7.
                var maxValue: Long = 0
                for (i in 0 until values.size()) {
                    val value: Long? = values.valueAt(i)
                    if (value != null && value > maxValue) {
                        maxValue = value
                    }
                }
                return maxValue
            }

        companion object {
            fun calculateFakeJackpotIncrease(seedValue: Double, step: Double, timeStamp: Long): Double {
                // The milliseconds are divided as a Long, so only whole seconds count: seed 10,
                // step 0.5 and 2500 ms elapsed give 10 + 0.5 × 2 = 11.0.
                return seedValue + step * ((System.currentTimeMillis() - timeStamp) / 1000)
            }
        }
    }
}
