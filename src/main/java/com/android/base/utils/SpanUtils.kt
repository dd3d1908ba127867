/*
 * Builds styled text for a TextView as a chain of calls. append starts a new segment, and each
 * style call spans from that segment's start to the current end. create puts the result on the
 * view.
 */
package com.android.base.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

/**
 * Builds a TextView's styled text; each style call applies to the text appended just before it.
 */
class SpanUtils private constructor(private val view: TextView) {
    private val builder = SpannableStringBuilder()
    private var start = 0
    private var clickable = false

    fun append(text: CharSequence): SpanUtils {
        // Record where this segment begins so that later style calls cover only this segment.
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(color: Int) = span(ForegroundColorSpan(color))

    fun setUnderline() = span(UnderlineSpan())

    fun setClickSpan(color: Int, underline: Boolean, onClick: (View) -> Unit): SpanUtils {
        // Remembered so create installs a link movement method; without it the span shows but taps
        // do nothing.
        clickable = true
        return span(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick(widget)

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = underline
            }
        })
    }

    fun create() {
        view.text = builder
        if (clickable) view.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun span(what: Any): SpanUtils {
        // EXCLUSIVE_EXCLUSIVE keeps text appended later out of this span. Example: after
        // append("ab") then append("cd"), start is 2 and the span covers 2 to 4.
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    companion object {
        fun with(view: TextView) = SpanUtils(view)
    }
}
