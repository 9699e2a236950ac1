/*
 * Push message bean that adds its own title, content, id, source type and display flags to
 * CustomMessage. setMessage copies the type and id of a wrapped IMessage into these fields before
 * handing it to the base class. getRealMsgId turns the task id, the message id or both into one
 * int. The class is Parcelable: writeToParcel and the Parcel constructor move the same eight
 * fields in the same order. The wrapped message and any base-class state are not written to the
 * parcel.
 */
package com.bravitro.good.push.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanveto.push.CustomMessage;
import com.lanveto.push.IMessage;

public class CwMessage extends CustomMessage implements Parcelable {
    public String mMsgShowStyle;
    public String mMsgType;
    public boolean mIsNeedRefreshRedPacketNums = false;

    /**
     * The wrapped message from setMessage; not parceled, so it is null in a copy read back from a
     * Parcel.
     */
    public IMessage mOrignMsg;

    public String mMsgId;
    /**
     * Holds the type: getType and setType read and write this field.
     */
    public int mFrom;
    public int mContentType = 0;
    public String mTitle;
    public String mContent;

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public String getConetnt() {
        return mContent;
    }

    @Override
    public void setContent(String content) {
        // Passes content to the base class as well; setTitle keeps the title only here.
        super.setContent(content);
        this.mContent = content;
    }

    @Override
    public int getType() {
        return mFrom;
    }

    public void setType(int type) {
        this.mFrom = type;
    }

    public boolean isIsNeedRefreshRedPacketNums() {
        return mIsNeedRefreshRedPacketNums;
    }

    public void setIsNeedRefreshRedPacketNums(boolean isNeedRefreshRedPacketNums) {
        this.mIsNeedRefreshRedPacketNums = isNeedRefreshRedPacketNums;
    }

    @Override
    public int getContentType() {
        return mContentType;
    }

    @Override
    public void setContentType(int contentType) {
        this.mContentType = contentType;
    }

    @Override
    public void setId(String id) {
        this.mMsgId = id;
    }

    @Override
    public String getId() {
        return mMsgId;
    }

    /**
     * Uses the task id when it parses to a positive int, and appends the message id when
     * getGoldNum is positive. With task id "12", gold 5 and id "abc", the hash is taken of
     * "12abc". With task id "0" or "x12", or when parsing throws, getId() is hashed instead.
     */
    public int getRealMsgId() {
        String id = null;
        try {
            String taskId = this.getTaskId();
            if (!TextUtils.isEmpty(taskId) && Integer.parseInt(taskId) > 0) {
                id = taskId;
                try {
                    if (this.getGoldNum() > 0) {
                        id = taskId + this.getId();
                    }
                } catch (Throwable e) {
                    // keep the task id alone
                }
            }
        } catch (Throwable e) {
            // invalid task id: fall back to the message id
        }
        if(id==null){
            id = getId();
        }
        return id.hashCode();
    }

    /**
     * Parcelable中的方法
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in CwMessage(Parcel); changing one without the
        // other shifts every later field.
        dest.writeString(mMsgShowStyle);
        dest.writeString(mMsgType);
        // The boolean goes as a byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte((byte) (mIsNeedRefreshRedPacketNums ? 1 : 0));
        dest.writeString(mMsgId);
        dest.writeInt(mFrom);
        dest.writeInt(mContentType);
        dest.writeString(mTitle);
        dest.writeString(mContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setMessage(IMessage messageBase) {
        // Type and id are copied before the base class gets the message, so getType and getId
        // reflect the new message.
        mOrignMsg = messageBase;
        setType(mOrignMsg.getType());
        setId(mOrignMsg.getId());
        super.setMessage(messageBase);
    }

    // Parcelable要求必须保证Creator不能为空，否则报错
    public static final Creator<CwMessage> CREATOR = new Creator<CwMessage>() {
        @Override
        public CwMessage createFromParcel(Parcel in) {
            return new CwMessage(in);
        }

        @Override
        public CwMessage[] newArray(int size) {
            return new CwMessage[size];
        }
    };

    public CwMessage(Parcel dest) {
        mMsgShowStyle = dest.readString();
        mMsgType = dest.readString();
        mIsNeedRefreshRedPacketNums = dest.readByte() != 0;
        mMsgId = dest.readString();
        mFrom = dest.readInt();
        mContentType = dest.readInt();
        mTitle = dest.readString();
        mContent = dest.readString();
    }

    public CwMessage() {
    }
}
