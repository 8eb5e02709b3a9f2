/*
 * Inflates one evaluation result row that callers fill by chaining calls. Each setter finds its
 * child view, binds a listener or text, and returns this same view.
 */
package com.ixrafen.farzanlibrary.evaluation

import android.content.Context
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatTextView

import com.ixrafen.farzanlibrary.R
import com.ixrafen.farzanlibrary.evaluation.interfaces.EvaluationItem

class EvaluationChildView(context: Context) :
    EvaluationItem(context) {

    init {
       // Attaches the layout to this view, so the findViewById calls in the setters resolve
       // against it.
       inflate(context, R.layout.item_evaluation_child, this)
    }

    fun setOnWebClickListener(onWebButtonClickListener: OnWebButtonClickListener):EvaluationChildView {
        findViewById<ImageButton>(R.id.imb_evaluationWeb).setOnClickListener { onWebButtonClickListener.onClick() }
        return this
    }

    fun setOnPdfClickListener(onPdfButtonClickListener: OnPdfButtonClickListener):EvaluationChildView {
        findViewById<ImageButton>(R.id.imb_evaluationPdf).setOnClickListener { onPdfButtonClickListener.onClick() }
        return this
    }

    fun setDetails(date:String,score:String):EvaluationChildView{
        findViewById<AppCompatTextView>(R.id.txv_evaluationDate).text = when{
            // An empty date shows the placeholder string; otherwise every hyphen becomes a slash.
            date.isEmpty() -> context.getString(R.string.date)
            else -> date.replace("-","/")
        }

        // The score is parsed as a float and truncated, so "87.6" shows 87; an empty or
        // non-numeric string is shown as given.
        findViewById<AppCompatTextView>(R.id.txv_evaluationScore).text = context.getString(R.string.score,score.toFloatOrNull()?.toInt()?.toString() ?: score)

        return this
    }
}
