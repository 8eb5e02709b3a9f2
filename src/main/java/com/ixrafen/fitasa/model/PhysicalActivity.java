/*
 * Carries one recorded exercise session and lets Android pass it between components as a
 * Parcelable. The session covers its path, duratin, distance, calory, steps, speed, pace,
 * companions, images, two share flags and its PhysicalActivityType. writeToParcel writes every
 * field in a fixed order, and the Parcel constructor reads them back in that same order, so the
 * two methods must change together. Nullable boxed numbers and lists carry a leading presence
 * byte, the two share flags use a three-state byte, and the nested type travels through
 * writeValue/readValue. Code builds instances with the no-argument constructor plus setters, while
 * CREATOR rebuilds them from a Parcel.
 */
package com.ixrafen.fitasa.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PhysicalActivity implements Parcelable {
    /**
     * Parcel looks up this static field by the exact name CREATOR to rebuild instances;
     * createFromParcel delegates to the Parcel constructor and newArray only allocates a typed
     * array of nulls.
     */
    public static final Parcelable.Creator<PhysicalActivity> CREATOR = new Parcelable.Creator<PhysicalActivity>() {
        public PhysicalActivity createFromParcel(Parcel in) {
            return new PhysicalActivity(in);
        }
        public PhysicalActivity[] newArray(int size) {
            return (new PhysicalActivity[size]);
        }
    };

    /**
     * Primitive, so it never holds null; it is always written first as a plain int with no
     * presence byte, and a fresh instance has 0.
     */
    private int id;
    /**
     * This field and the boxed numbers down to pace may be absent: a null is sent as a lone 0x00
     * byte, a value as 0x01 followed by the number.
     */
    private Integer type;
    private Float met;
    private String name;
    /**
     * Elements are LatLng objects written one by one by writeList, so reading them back needs
     * LatLng's class loader to locate its creator.
     */
    private List<LatLng> pathList;
    private Long duratin;
    private Float distance;
    private Float calory;
    private Integer stepsCount;
    private Float avgSpeed;
    private Float pace;
    private List<Friend> withFriends;
    private List<String> imageList;
    private Boolean isSharedToInstagram;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Integer getStepsCount() {
        return stepsCount;
    }

    public void setStepsCount(Integer stepsCount) {
        this.stepsCount = stepsCount;
    }

    /**
     * Declared after the accessors above, but a field's position in the parcel follows
     * writeToParcel, not declaration order.
     */
    private Boolean isSharedToFaranet;
    private String startTime;
    private String startDate;
    /**
     * Nested Parcelable; null is allowed with no separate presence byte because writeValue and
     * readValue encode null themselves.
     */
    private PhysicalActivityType actionType;

    /**
     * Reads fields in exactly the order writeToParcel wrote them; one swapped or missing read
     * shifts every later value and corrupts the rest of the object.
     */
    protected PhysicalActivity(Parcel in) {
        id = in.readInt();
        // For example the bytes 01 then int 3 give type 3, while a lone 00 gives null and consumes
        // nothing more; any nonzero first byte counts as present.
        type = in.readByte() == 0x00 ? null : in.readInt();
        met = in.readByte() == 0x00 ? null : in.readFloat();
        name = in.readString();
        // Lists test for exactly 0x01, unlike the scalars, which test for 0x00, so any byte other
        // than 0x01 leaves the list null. The list is created empty first because readList fills
        // an existing list.
        if (in.readByte() == 0x01) {
            pathList = new ArrayList<LatLng>();
            in.readList(pathList, (LatLng.class.getClassLoader()));
        } else {
            pathList = null;
        }
        duratin = in.readByte() == 0x00 ? null : in.readLong();
        distance = in.readByte() == 0x00 ? null : in.readFloat();
        calory = in.readByte() == 0x00 ? null : in.readFloat();
        stepsCount = in.readByte() == 0x00 ? null : in.readInt();
        avgSpeed = in.readByte() == 0x00 ? null : in.readFloat();
        pace = in.readByte() == 0x00 ? null : in.readFloat();
        if (in.readByte() == 0x01) {
            withFriends = new ArrayList<Friend>();
            in.readList(withFriends, (Friend.class.getClassLoader()));
        } else {
            withFriends = null;
        }
        if (in.readByte() == 0x01) {
            imageList = new ArrayList<String>();
            in.readList(imageList, (String.class.getClassLoader()));
        } else {
            imageList = null;
        }
        // 2 marks a null Boolean, otherwise 0/1
        byte instagramTemp = in.readByte();
        isSharedToInstagram = instagramTemp == 2 ? null : instagramTemp != 0;
        byte faranetTemp = in.readByte();
        isSharedToFaranet = faranetTemp == 2 ? null : faranetTemp != 0;
        startTime = in.readString();
        startDate = in.readString();
        // readValue reads the type tag that writeValue left and, for a Parcelable, uses
        // PhysicalActivityType's class loader to find its CREATOR; a written null comes back as
        // null.
        actionType =  (PhysicalActivityType) in.readValue(PhysicalActivityType.class.getClassLoader());

    }


    /**
     * 0 tells Parcel that writeToParcel flattens no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
    /**
     * Leaves id at 0 and every other field null; writeToParcel handles all of those nulls, so a
     * blank instance still round-trips through a Parcel.
     */
    public PhysicalActivity() {

    }

    /**
     * Boxes the primitive id, so the result is never null.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Unboxes its argument into the int field, so passing null throws NullPointerException.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Float getMet() {
        return met;
    }

    public void setMet(Float met) {
        this.met = met;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LatLng> getPathList() {
        return pathList;
    }

    public void setPathList(List<LatLng> pathList) {
        this.pathList = pathList;
    }

    public Long getDuratin() {
        return duratin;
    }

    public void setDuratin(Long duratin) {
        this.duratin = duratin;
    }

    public Float getCalory() {
        return calory;
    }

    public void setCalory(Float calory) {
        this.calory = calory;
    }

    public Float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(Float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public Float getPace() {
        return pace;
    }

    public void setPace(Float pace) {
        this.pace = pace;
    }

    public List<Friend> getWithFriends() {
        return withFriends;
    }

    public void setWithFriends(List<Friend> withFriends) {
        this.withFriends = withFriends;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Returns the stored Boolean as is, which may be null, so callers using it directly in a
     * condition must check for null first.
     */
    public Boolean isSharedToInstagram() {
        return isSharedToInstagram;
    }

    public void setSharedToInstagram(Boolean sharedToInstagram) {
        isSharedToInstagram = sharedToInstagram;
    }

    public Boolean isSharedToFaranet() {
        return isSharedToFaranet;
    }

    public void setSharedToFaranet(Boolean sharedToFaranet) {
        isSharedToFaranet = sharedToFaranet;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public PhysicalActivityType getActionType() {
        return actionType;
    }

    public void setActionType(PhysicalActivityType actionType) {
        this.actionType = actionType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first and unconditional to match the constructor's first readInt.
        dest.writeInt(id);
        // Presence-byte pattern: null writes 0x00 alone, otherwise 0x01 then the value, e.g. type
        // 3 writes 01 followed by int 3.
        if (type == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(type);
        }
        if (met == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeFloat(met);
        }
        // writeString encodes null itself, so name, startTime and startDate need no presence byte.
        dest.writeString(name);
        if (pathList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList stores the size and then each element through writeValue, so every LatLng
            // goes out tagged as a Parcelable.
            dest.writeList(pathList);
        }
        if (duratin == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(duratin);
        }
        if (distance == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeFloat(distance);
        }
        if (calory == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeFloat(calory);
        }
        if (stepsCount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(stepsCount);
        }
        if (avgSpeed == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeFloat(avgSpeed);
        }
        if (pace == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeFloat(pace);
        }
        if (withFriends == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(withFriends);
        }
        if (imageList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(imageList);
        }
        // One byte covers three states: 2 for null, 1 for true, 0 for false; e.g. false writes
        // 0x00 and reads back as Boolean.FALSE.
        if (isSharedToInstagram == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isSharedToInstagram?0x01:0x00));
        }
        if (isSharedToFaranet == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isSharedToFaranet?0x01:0x00));
        }
        dest.writeString(startTime);
        dest.writeString(startDate);
        // writeValue prefixes a type tag and writes null as just that tag, which readValue in the
        // constructor recognises.
        dest.writeValue(actionType);
    }
}
