/*
 * Room DAO for survey evaluations, which keeps parent surveys and their child rows in separate
 * tables; each table has its own bulk upsert, LiveData read and full delete.
 */
package com.ixrafen.farzanlibrary.data.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyChild
import com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyParent

@Dao
interface EvaluationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(evaluationParentList: List<EvaluationSurveyParent>)

    /**
     * Room stores a Boolean as 0 or 1, so passing false returns only the unfinished surveys.
     */
    @Query("SELECT * FROM evaluation WHERE isFinish=:isFinish")
    fun getEvaluation(isFinish: Boolean): LiveData<List<EvaluationSurveyParent>>

    @Query("DELETE FROM evaluation")
    fun clearTable()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChild(evaluationParentList: List<EvaluationSurveyChild>)

    /**
     * Returns the children whose surveyId equals the given parent survey id.
     */
    @Query("SELECT * FROM evaluation_child WHERE surveyId=:surveyId")
    fun getChild(surveyId: Int): LiveData<List<EvaluationSurveyChild>>

    @Query("DELETE FROM evaluation_child")
    fun clearTableChild()
}
