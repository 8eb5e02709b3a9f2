/*
 * Room DAO contract for the roadmap table, the road map's chat history: it upserts one Message,
 * rewrites the text of the user's answer to a question, deletes a message matched by text,
 * gravity and owner, and reads an owner's messages as LiveData.
 */
package com.ixrafen.farzanlibrary.data.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixrafen.farzanlibrary.roadmap.model.Message;

import java.util.List;

@Dao
public interface RoadMapDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertData(Message data);

    @Query("UPDATE roadmap SET text = :rsp WHERE question_pub_id=:uquestionId AND gravity=5 ")
    void updateMessage(String rsp, String uquestionId);

    @Query("DELETE FROM roadmap WHERE text=:text AND gravity=:gravity AND owner = :owner")
    void removeMessage(String text, int gravity, int owner);

    @Query("SELECT * FROM roadmap WHERE owner = :owner ")
    LiveData<List<Message>> getAllMessages(int owner);
}
