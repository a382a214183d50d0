/*
 * Switches a Single's delivery to the Android main thread and subscribes the given observer. It
 * returns that same observer so callers can keep it for disposal.
 */
package com.tortato.microbeauty.repository;

import io.reactivex.observers.DisposableSingleObserver;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class RxObservables {

    public static SingleObserver observeAndSubscribe(Single observable, DisposableSingleObserver consumer) {
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribeWith(consumer);
    }

}
