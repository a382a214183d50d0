/*
 * Process-wide LiveData for message data. setMessageData stores the JSON and posts the instance
 * itself as the value, so observers are woken on the main thread and read the unread count from
 * it.
 */
package com.tortato.microbeauty.livemodel;

import androidx.lifecycle.LiveData;

import com.core.appbase.AppContext;
import com.core.utils.AppUtilKt;
import com.core.utils.Logger;

import thirdparty.json.JsonObjectAgent;

public class MessageLiveData extends LiveData<MessageLiveData> {

    private static volatile MessageLiveData instance;

    private JsonObjectAgent messageData;

    public MessageLiveData() {
        Logger.INSTANCE.i("messagelivedata create->"
                + " - " + AppUtilKt.getCurProcessName(AppContext.INSTANCE.getApplication()) + " - " + MessageLiveData.this);
    }

    /**
     * Creates the shared instance lazily, using double-checked locking on the volatile field.
     */
    public static MessageLiveData getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MessageLiveData.class) {
            if (instance == null) {
                instance = new MessageLiveData();
            }
        }
        return instance;
    }

    /**
     * Returns unread_num from the stored JSON, or 0 when nothing has been set or the key is
     * missing; for example, {"unread_num":3} gives 3.
     */
    public int getUnReadMessageCount() {
        if (messageData != null) {
            return messageData.optInt("unread_num", 0);
        }
        return 0;
    }



    /**
     * 活跃的时候调用
     */
    @Override
    public void onActive() {
        super.onActive();

        Logger.INSTANCE.i("messagelivedata active->" + messageData
                + " - " + AppUtilKt.getCurProcessName(AppContext.INSTANCE.getApplication()) + " - " + MessageLiveData.this);
    }

    public void setMessageData(JsonObjectAgent messageData) {
        this.messageData = messageData;
        postValue(MessageLiveData.this);
    }
}
