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
    @Query("SELECT * FROM evaluationParent WHERE isFinish=:isFinish")
    fun getEvaluation(isFinish: Boolean): LiveData<List<EvaluationSurveyParent>>

    @Query("DELETE FROM evaluationParent")
    fun clearTable()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChild(evaluationParentList: List<EvaluationSurveyChild>)

    /**
     * Returns the children whose childParentId equals the given parent survey id.
     */
    @Query("SELECT * FROM evaluationChild WHERE childParentId=:surveyId")
    fun getChild(surveyId: Int): LiveData<List<EvaluationSurveyChild>>

    @Query("DELETE FROM evaluationChild")
    fun clearTableChild()
}
