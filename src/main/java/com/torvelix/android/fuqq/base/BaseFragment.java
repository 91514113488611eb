package com.torvelix.android.fuqq.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayout() into root, which subclasses read once super.onViewCreated returns.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until onCreateView runs; set again each time the view is made.
     */
    protected View root;

    protected abstract int getLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        root = inflater.inflate(getLayout(), container, false);
        return root;
    }

    /**
     * This support library's Fragment has no getContext(), so the host activity serves as one.
     */
    public Context getContext() {
        return getActivity();
    }
}
