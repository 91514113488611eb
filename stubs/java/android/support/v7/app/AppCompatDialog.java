// Stand-in for the v7 support library's AppCompatDialog: a platform Dialog with the given theme.
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;

public class AppCompatDialog extends Dialog {

    public AppCompatDialog(Context context, int theme) {
        super(context, theme);
    }
}
