/*
 * Room DAO contract for the questions table. It upserts one SurveyQuestion, deletes by owner or by
 * QuestionPubId, and reads an owner's rows as LiveData split by the sign of QuestionPubId.
 */
package com.ixrafen.farzanlibrary.data.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixrafen.farzanlibrary.data.model.SurveyQuestion;

import java.util.List;

@Dao
public interface SurveyQuestionDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertData(SurveyQuestion data);

    @Query("DELETE FROM questions WHERE  owner = :owner")
    void deleteQuestions(int owner);

    @Query("DELETE FROM questions WHERE QuestionPubId = :QuestionPubId")
    void removeQuestion(int QuestionPubId);

    /**
     * A row whose QuestionPubId is 0 or NULL passes neither this filter nor the < 0 filter below.
     */
    @Query("SELECT * FROM questions WHERE  owner = :owner AND QuestionPubId > 0")
    LiveData<List<SurveyQuestion>> getAllQuestions(int owner);

    @Query("SELECT * FROM questions WHERE  owner = :owner AND QuestionPubId < 0")
    LiveData<List<SurveyQuestion>> getOGQuestions(int owner);
}
