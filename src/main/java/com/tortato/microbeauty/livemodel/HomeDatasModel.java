/*
 * homeDatasRefreshed is static, so every instance shares it and it outlives the ViewModel.
 * homeDatas carries the data untyped as Object.
 */
package com.tortato.microbeauty.livemodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the home page data; homeDatasRefreshed turns true once the server copy has arrived.
 */
public class HomeDatasModel extends ViewModel {
    public static boolean homeDatasRefreshed = false;

    public MutableLiveData<Object> homeDatas = new MutableLiveData<>();
}
