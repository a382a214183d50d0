/*
 * Holds mode settings JSON in a process-wide LiveData; setModeInfo replaces the whole object and
 * posts the instance itself to observers on the main thread. Each contains method checks whether a
 * name or id appears in one array under the "content" object: filter, beautification,
 * beautification_shape or effect_sticker.
 */
package com.tortato.microbeauty.livemodel;

import androidx.lifecycle.LiveData;

import com.core.appbase.AppContext;
import com.core.utils.AppUtilKt;
import com.core.utils.Logger;

import thirdparty.json.JsonArrayAgent;
import thirdparty.json.JsonObjectAgent;

public class ModeLiveData extends LiveData<ModeLiveData> {

    private static volatile ModeLiveData instance;

    /**
     * Starts as an empty object, so the contains methods rely on setModeInfo having supplied a
     * "content" object first.
     */
    private JsonObjectAgent modeInfo = new JsonObjectAgent();

    public ModeLiveData() {
        Logger.INSTANCE.i("modelivedata create->"
                + " - " + AppUtilKt.getCurProcessName(AppContext.INSTANCE.getApplication()) + " - " + ModeLiveData.this);
    }

    /**
     * Lazy, double-checked creation of the shared instance.
     */
    public static ModeLiveData getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ModeLiveData.class) {
            if (instance == null) {
                instance = new ModeLiveData();
            }
        }
        return instance;
    }


    /**
     * The match uses the list elements' equals, so mode must equal one element exactly; for
     * example, with filter ["a","b"], "a" gives true and "c" gives false.
     */
    public boolean containsFilter(String mode) {
        JsonArrayAgent jsonArrayAgent = modeInfo.getJsonObject("content").getJsonArray("filter");

        return jsonArrayAgent.toList().contains(mode);
    }

    public boolean containsFace(String mode) {
        JsonArrayAgent jsonArrayAgent = modeInfo.getJsonObject("content").getJsonArray("beautification");
        return jsonArrayAgent.toList().contains(mode);
    }

    public boolean containsSkin(String mode) {
        JsonArrayAgent jsonArrayAgent = modeInfo.getJsonObject("content").getJsonArray("beautification_shape");
        return jsonArrayAgent.toList().contains(mode);
    }

    public boolean containsSticker(String id) {
        JsonArrayAgent jsonArrayAgent = modeInfo.getJsonObject("content").getJsonArray("effect_sticker");
        return jsonArrayAgent.toList().contains(id);
    }
    public JsonObjectAgent getModeInfo() {
        return modeInfo;
    }



    /**
     * 活跃的时候调用
     */
    @Override
    public void onActive() {
        super.onActive();

        Logger.INSTANCE.i("modelivedata active->" + modeInfo
                + " - " + AppUtilKt.getCurProcessName(AppContext.INSTANCE.getApplication()) + " - " + ModeLiveData.this);
    }

    public void setModeInfo(JsonObjectAgent modeInfo) {
        this.modeInfo = modeInfo;
        postValue(ModeLiveData.this);
    }
}
