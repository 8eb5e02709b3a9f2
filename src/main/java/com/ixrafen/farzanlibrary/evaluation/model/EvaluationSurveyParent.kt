/*
 * One evaluation (an answered survey) as the server lists it and the evaluation table keeps it:
 * title, date and time, score, icon, category and whether it is finished. The records of its
 * answers (childs), and whether they are loading or present, are kept in memory only.
 */
package com.ixrafen.farzanlibrary.evaluation.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "evaluation")
class EvaluationSurveyParent {
    @PrimaryKey
    var id: Int? = null
    var title: String? = null
    var date: String? = null
    var time: String? = null
    var score: Float? = null
    var iconUrl: String? = null
    var categoryTitle: String? = null
    var isFinish: Boolean? = null

    @Ignore
    var childs: ArrayList<EvaluationSurveyChild>? = null
    @Ignore
    var isLoad: Boolean? = null
    @Ignore
    var hasChild: Boolean = false
}
