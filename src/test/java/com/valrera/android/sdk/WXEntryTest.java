/*
 * Tests that the WeChat entry activity handles a login answer. The helper packs a SendAuth
 * response into a bundle and sends it to this app's package through the open SDK's MMessageActV2
 * channel. It then takes the activity start that Robolectric recorded and builds WXEntryActivity
 * from that intent. The test sends a cancelled answer and then an OK one.
 */
package com.valrera.android.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torvelix.android.fuqq.wxapi.WXEntryActivity;
import com.valrera.android.SdkTests;
import com.valrera.android.sdk.utils.UnityNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    /** Sends a login answer the way WeChat does, through the open SDK's channel, and opens the entry with it. */
    private static WXEntryActivity answerLogin(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "auth-code";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // The send does not create the entry itself. Robolectric only records the started intent,
        // so the next line takes it from the application's shadow and the activity is built from
        // it.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    @Test
    public void aSuccessfulLoginAnswerBindsWeChat() throws Exception {
        SdkTests.setUp();
        // The cancel comes first so hasRegister is read before any OK answer. The cancel must
        // finish the entry and leave nothing registered, and only the OK answer binds.
        assertTrue(answerLogin(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertFalse(UnityNative.hasRegister());
        assertTrue(answerLogin(BaseResp.ErrCode.ERR_OK).isFinishing());
        assertTrue(UnityNative.hasRegister());
    }
}
