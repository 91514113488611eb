/*
 * Gives dialogs a full-screen frame that inflates its own layout into itself. show attaches the
 * frame on top of the given activity's content, and dismiss detaches it from whatever parent holds
 * it.
 */
package com.valrera.android.sdk.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A dialog laid over the content of the activity it was made for.
 */
public abstract class BaseInterView extends FrameLayout {

    private final Activity activity;

    public BaseInterView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setContentView(int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
    }

    /**
     * The dialog's panel inside the layout.
     */
    public abstract View getContentView();

    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Call only while detached, since a view can have just one parent.
        content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        // A null parent means the dialog is not shown, so dismiss does nothing.
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
