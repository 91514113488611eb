// Stand-in for GDT's (com.qq.e) app dialog click listener, not rebuilt.
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    void onButtonClick(int button);
}
