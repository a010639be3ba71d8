/*
 * Parcelable data holder carrying identifiers, titles, a type, a description, a timestamp, three
 * flags, helper keys and a nested list of further SuperType items. The Parcel constructor and
 * writeToParcel must handle fields in exactly the same order, which here differs from the
 * declaration order because desc and createTime come before type. The nested list is written with
 * writeList and read back with SuperType's class loader. Two protected helpers let subclasses test
 * strings through StringUtils2.
 */
package com.melrivik.core.common.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.util.ArrayList;

public class SuperType implements Parcelable {

    protected int parentPosition;
    protected String parentId;
    protected String id;
    protected String rowId;
    protected String rowKey;
    protected String title;
    protected String shortTitle;
    protected String type;
    protected String desc;
    protected String createTime;

    protected boolean selected;
    protected boolean isResponse = false;
    protected boolean isRead = false;

    /**
     * Starts as an empty list for the no-argument constructor; the Parcel constructor replaces it
     * with whatever list was read.
     */
    protected ArrayList<SuperType> superTypes = new ArrayList<>();

    protected String sortLetters; // 显示数据拼音的首字母
    protected String duplicateKey; // 重复性验证Key值
    protected String extraCacheKey; // 除程序默认缓存之外，额外的缓存Key命名

    public SuperType() {

    }

    /**
     * Reads in the same sequence that writeToParcel writes. Adding, removing or reordering a field
     * in one place without the other shifts every later value into the wrong field.
     */
    public SuperType(Parcel in) {
        this.parentPosition = in.readInt();
        this.parentId = in.readString();
        this.id = in.readString();
        this.rowId = in.readString();
        this.rowKey = in.readString();
        this.title = in.readString();
        this.shortTitle = in.readString();
        this.desc = in.readString();
        this.createTime = in.readString();
        this.type = in.readString();
        // The flags are stored as boxed values through writeValue, so they are read with readValue
        // and unboxed by the cast.
        this.selected = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.isResponse = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.isRead = (boolean) in.readValue(ClassLoader.getSystemClassLoader());
        // Nested items are restored with SuperType's class loader, matching the writeList call in
        // writeToParcel.
        this.superTypes = in.readArrayList(SuperType.class.getClassLoader());
        this.sortLetters = in.readString();
        this.duplicateKey = in.readString();
        this.extraCacheKey = in.readString();
    }

    /**
     * This order defines the parcel layout: parentPosition, then the nine strings with desc and
     * createTime before type, then the three boxed flags, the nested list, and finally the three
     * key strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.parentPosition);
        dest.writeString(this.parentId);
        dest.writeString(this.id);
        dest.writeString(this.rowId);
        dest.writeString(this.rowKey);
        dest.writeString(this.title);
        dest.writeString(this.shortTitle);
        dest.writeString(this.desc);
        dest.writeString(this.createTime);
        dest.writeString(this.type);
        dest.writeValue(this.selected);
        dest.writeValue(this.isResponse);
        dest.writeValue(this.isRead);
        dest.writeList(this.superTypes);
        dest.writeString(this.sortLetters);
        dest.writeString(this.duplicateKey);
        dest.writeString(this.extraCacheKey);
    }

    /**
     * 0 means the parcelled data carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static factory that Parcel needs to rebuild SuperType instances; newArray supplies typed
     * arrays of the requested size.
     */
    public static final Creator<SuperType> CREATOR = new Creator<SuperType>() {
        public SuperType createFromParcel(Parcel source) {
            return new SuperType(source);
        }

        public SuperType[] newArray(int size) {
            return new SuperType[size];
        }
    };

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDuplicateKey() {
        return duplicateKey;
    }

    public void setDuplicateKey(String duplicateKey) {
        this.duplicateKey = duplicateKey;
    }

    public String getExtraCacheKey() {
        return extraCacheKey;
    }

    public void setExtraCacheKey(String extraCacheKey) {
        this.extraCacheKey = extraCacheKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isResponse() {
        return isResponse;
    }

    public void setResponse(boolean response) {
        isResponse = response;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes affect this object and what
     * gets parcelled.
     */
    public ArrayList<SuperType> getSuperTypes() {
        return superTypes;
    }

    /**
     * Stores the given reference as is; if it is null, writeList writes a null list.
     */
    public void setSuperTypes(ArrayList<SuperType> superTypes) {
        this.superTypes = superTypes;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    @Override
    public String toString() {
        // Lists every field except superTypes, so nested items never appear in the output.
        return "SuperType{" +
                "parentPosition=" + parentPosition +
                ", parentId='" + parentId + '\'' +
                ", id='" + id + '\'' +
                ", rowId='" + rowId + '\'' +
                ", rowKey='" + rowKey + '\'' +
                ", title='" + title + '\'' +
                ", shortTitle='" + shortTitle + '\'' +
                ", type='" + type + '\'' +
                ", desc='" + desc + '\'' +
                ", createTime='" + createTime + '\'' +
                ", selected=" + selected +
                ", isResponse=" + isResponse +
                ", isRead=" + isRead +
                ", sortLetters='" + sortLetters + '\'' +
                ", duplicateKey='" + duplicateKey + '\'' +
                ", extraCacheKey='" + extraCacheKey + '\'' +
                '}';
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Despite the name, it returns a boolean: true when StringUtils2 reports the trimmed form of
     * source as empty.
     */
    protected boolean trimToEmpty(String source) {
        return StringUtils2.isEmpty(StringUtils2.trimToEmpty(source));
    }

    /**
     * Delegates directly to StringUtils2.isEmpty without trimming, unlike trimToEmpty above.
     */
    protected boolean isEmpty(String source) {
        return StringUtils2.isEmpty(source);
    }

}
