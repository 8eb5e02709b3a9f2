/*
 * One box of the road map's chat, as the RoadMap view shows it and the roadmap table keeps it: its
 * text, an extra (an image or video link, a link address or the escape ids), an extra text (the
 * full text behind a preview, or a video's thumbnail), the question pub id it asks or answers, its
 * gravity (left for the road map, right for the user), its order within a run, its type (0
 * status, 1 text, 2 image, 3 link, others media) and the road map that owns it.
 */
package com.ixrafen.farzanlibrary.roadmap.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "roadmap", indices = {@Index("owner")})
public class Message {

    private String text;
    private String extra;
    @ColumnInfo(name = "extra_text")
    private String extraText;
    @ColumnInfo(name = "question_pub_id")
    private String questionPubId;
    /**
     * 0 until the row is stored; the insert turns 0 into a new id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int order;
    private int gravity;
    private int type;
    private int owner;

    public Message(String text, String extra, String questionPubId, int gravity, int order, int type, int owner) {
        this.text = text;
        this.extra = extra;
        this.questionPubId = questionPubId;
        this.gravity = gravity;
        this.order = order;
        this.type = type;
        this.owner = owner;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getExtra() {
        return extra;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public String getQuestionPubId() {
        return questionPubId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrder() {
        return order;
    }

    public int getGravity() {
        return gravity;
    }

    public int getType() {
        return type;
    }

    public int getOwner() {
        return owner;
    }
}
