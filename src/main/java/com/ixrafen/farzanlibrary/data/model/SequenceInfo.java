/*
 * Gson model describing a sequence: its ids, payment flag and payment URL, title, logo, multimedia
 * list and description. All fields are reference types, so a missing JSON key leaves its field
 * null. The accessors are listed in a different order from the fields, which has no effect on
 * mapping because Gson matches by SerializedName.
 */
package com.ixrafen.farzanlibrary.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SequenceInfo {

    @Expose
    @SerializedName("SequenceId")
    private Integer sequenceId;
    @Expose
    @SerializedName("SequencePubId")
    private Integer sequencePubId;
    @Expose
    @SerializedName("UserSequenceId")
    private Integer userSequenceId;
    /**
     * A boxed Boolean, so it is null rather than false when IsPayment is absent; check it before
     * unboxing.
     */
    @Expose
    @SerializedName("IsPayment")
    private Boolean isPayment;
    @Expose
    @SerializedName("Title")
    private String title;
    /**
     * Read together with isPayment; nothing here checks that the URL is present when payment is
     * required.
     */
    @Expose
    @SerializedName("UrlPayment")
    private String urlPayment;
    @Expose
    @SerializedName("Logo")
    private String logo;
    /**
     * Null when the MultiMedia key is missing rather than empty, so iterating it needs a null
     * check.
     */
    @Expose
    @SerializedName("MultiMedia")
    private List<MultiMedium> multiMedia = null;
    @Expose
    @SerializedName("Description")
    private String description;

    /**
     * Gson can build the object through this empty constructor and then fill the fields from JSON.
     */
    public SequenceInfo() {
    }

    public Integer getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(Integer sequenceId) {
        this.sequenceId = sequenceId;
    }

    public Integer getSequencePubId() {
        return sequencePubId;
    }

    public void setSequencePubId(Integer sequencePubId) {
        this.sequencePubId = sequencePubId;
    }

    public Integer getUserSequenceId() {
        return userSequenceId;
    }

    public void setUserSequenceId(Integer userSequenceId) {
        this.userSequenceId = userSequenceId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIsPayment() {
        return isPayment;
    }

    public void setIsPayment(Boolean isPayment) {
        this.isPayment = isPayment;
    }

    public String getUrlPayment() {
        return urlPayment;
    }

    public void setUrlPayment(String urlPayment) {
        this.urlPayment = urlPayment;
    }

    public List<MultiMedium> getMultiMedia() {
        return multiMedia;
    }

    public void setMultiMedia(List<MultiMedium> multiMedia) {
        this.multiMedia = multiMedia;
    }

}
