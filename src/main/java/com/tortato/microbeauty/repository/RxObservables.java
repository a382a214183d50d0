package com.tortato.microbeauty.repository;

import io.reactivex.observers.e_2;

import reactive.SingleTask;
import reactive.SingleTaskObserver;

import uischedulers.UiSchedulers;

public final class RxObservables {

    public static SingleTaskObserver observeAndSubscribe(SingleTask observable, e_2 consumer) {
        return observable.observeOn(UiSchedulers.mainThread()).subscribeWith(consumer);
    }

}
