/*
 * Wraps LayoutInflater so adapters can inflate rows from the parent view's context without holding
 * a Context of their own.
 */
package com.tortato.microbeauty.ui.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates an item layout with the context of the view that will hold it.
 */
public class ViewInflater {

    public static View inflate(View contextView, int layoutId, ViewGroup root, boolean attachToRoot) {
        // With root given and attachToRoot false, the parent's layout params apply to the new view
        // but the view is not added, which RecyclerView requires.
        return LayoutInflater.from(contextView.getContext()).inflate(layoutId, root, attachToRoot);
    }
}
