package com.valrera.android.sdk;

import com.valrera.android.SdkTests;

/** The manifest's Application in the tests (Robolectric takes Test + its name): each test's start makes the services anew. */
public class TestValreRaApplication extends ValreRaApplication {

    @Override
    public void onCreate() {
        // The services are made anew before super.onCreate, so the application's own start already
        // sees them and no state carries over from the previous test.
        SdkTests.newServices();
        super.onCreate();
    }
}
