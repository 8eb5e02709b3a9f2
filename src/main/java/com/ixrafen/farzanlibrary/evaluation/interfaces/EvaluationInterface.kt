/*
 * Declares the callback an evaluation list uses to report a tapped item with its container,
 * position and oldPHasProgress value.
 */
package com.ixrafen.farzanlibrary.evaluation.interfaces

import android.widget.LinearLayout
import com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyParent

interface EvaluationInterface {
    interface OnItemClickListener {
        fun onEvaluationItemClick(container: LinearLayout, evaluationSurveyParent: EvaluationSurveyParent, currentPosition: Int, oldPHasProgress: Int)
    }
}
