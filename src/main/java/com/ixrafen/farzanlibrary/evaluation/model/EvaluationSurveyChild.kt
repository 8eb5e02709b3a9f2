/*
 * One record of an evaluation, kept in the evaluation_child table under its survey's id: date and
 * time, score, and the links of its PDF report and of its feedback page.
 */
package com.ixrafen.farzanlibrary.evaluation.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "evaluation_child")
class EvaluationSurveyChild {
    @PrimaryKey
    var id: Int? = null
    var surveyId: Int? = null
    var date: String? = null
    var time: String? = null
    var score: String? = null
    var pdfUrl: String? = null
    var feedbackUrl: String? = null
}
