// Stand-in for GDT's (com.qq.e) ad SDK, not rebuilt: it has no app dialog to show.
package com.qq.e.comm.managers;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

public class GDTAdSdk {
    private static final Manager manager = new Manager();

    public static Manager getGDTAdManger() {
        return manager;
    }

    public static class Manager {
        /** 0: there is no dialog to show, so no button will be clicked. */
        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            return 0;
        }
    }
}
