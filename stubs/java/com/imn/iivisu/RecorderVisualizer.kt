// Stand-in for iiVisu's RecorderVisualizer (com.imn:iivisu, not served here): draws the recorded
// amplitudes as bars, newest at the right.
package com.imn.iivisu

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class RecorderVisualizer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val amps = ArrayDeque<Int>()
    private var normalizer: (Int) -> Int = { it }
    private val barWidth = 4 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }

    fun setAmpNormalizer(normalizer: (Int) -> Int) {
        this.normalizer = normalizer
    }

    /** Adds one tick's amplitude as a bar. */
    fun addAmp(amp: Int, tickDuration: Int) {
        amps.addLast(normalizer(amp))
        if (amps.size > MAX_BARS) amps.removeFirst()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val full = maxOf(normalizer(Short.MAX_VALUE.toInt()), 1).toFloat()
        val middle = height / 2f
        var right = width.toFloat()
        for (amp in amps.reversed()) {
            if (right < barWidth) break
            val half = middle * minOf(amp / full, 1f)
            canvas.drawRect(right - barWidth * 0.7f, middle - half, right, middle + half, paint)
            right -= barWidth
        }
    }

    private companion object {
        const val MAX_BARS = 500
    }
}
