/*
 * Receives WeChat SDK callbacks through an IWXAPI built from the manifest app id. onCreate and
 * onNewIntent both pass the intent to handleIntent, which calls onReq or onResp. Each of those
 * ends with finish, and an intent the API does not handle finishes the activity at once.
 */
package com.valrera.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.database.DataCenter;

/**
 * WeChat's callback activity. A successful login answer binds the user's WeChat; then it finishes.
 * The app id is the WX_APP_ID setting in the manifest.
 */
public class XSWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, XSBusi.getMetaData("WX_APP_ID"), false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent delivered to the running
        // instance.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an OK auth answer stores its code under KEY_WX_CODE, which UnityNative.hasRegister
        // checks; cancelled or failed answers just close the activity.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            DataCenter.putString(UnityNative.KEY_WX_CODE, ((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
