/*
 * Checks two rules the jobs depend on. The team presenter must toast a failure when its JSON asset
 * is missing or holds an empty list, and both beans must come back field for field after a Parcel
 * round trip. The failure test points AssetsJsonFileUtils.mContext at a context whose assets come
 * from a temporary zip, then waits for the toast the presenter posts.
 */
package com.torvelix.android.fuqq;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Parcel;

import com.google.gson.Gson;
import com.torvelix.android.fuqq.bean.BallTeamBean;
import com.torvelix.android.fuqq.bean.SportBallBean;
import com.torvelix.android.fuqq.model.AssetsJsonFileUtils;
import com.torvelix.android.fuqq.mvp.persenter.BallTeamPresenter;
import com.torvelix.android.fuqq.mvp.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The rules the jobs rest on: a bad team file ends in the fail toast, and beans survive a Parcel. */
public class RulesTest extends AppTestBase {

    @Test
    public void missingOrEmptyTeamFileToastsTheFailure() throws IOException {
        MainActivity main = startMain();
        // With only other.json in the assets, the team load must end in the first failure toast;
        // an empty ball_team.json array must give the second.
        AssetsJsonFileUtils.mContext = contextWithAssets("other.json", "[]");
        new BallTeamPresenter(main).getBallTeam();
        waitUntil(() -> "json文件解析失败".equals(ShadowToast.getTextOfLatestToast()));
        AssetsJsonFileUtils.mContext = contextWithAssets("ball_team.json", "[]");
        new BallTeamPresenter(main).getBallTeam();
        waitUntil(() -> "数据解析失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A context whose assets hold just one file. */
    private static ContextWrapper contextWithAssets(String name, String json) throws IOException {
        // Entries sit under an assets/ prefix so that AssetManager, given the zip through
        // addAssetPath, serves each one as an asset by its bare name.
        File zip = File.createTempFile("assets", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("assets/" + name));
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // The AssetManager constructor and addAssetPath are not public API, hence the reflection
        // calls.
        AssetManager assets = ReflectionHelpers.callConstructor(AssetManager.class);
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ClassParameter.from(String.class, zip.getPath()));
        // Wraps the current asset context so that only getAssets changes.
        return new ContextWrapper(AssetsJsonFileUtils.mContext) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void beansSurviveTheParcelBetweenScreens() {
        Gson gson = new Gson();
        BallTeamBean team = gson.fromJson(
                "{name:'n',picture:'p',summary:'s',history:'h',reform:'r'}", BallTeamBean.class);
        team = roundTrip(team, BallTeamBean.CREATOR);
        // Each bean field is set to its own letter, so the joined string fails if the Parcel drops
        // or swaps any two fields.
        assertEquals("n p s h r", team.getName() + " " + team.getPicture() + " " + team.getSummary() + " "
                + team.getHistory() + " " + team.getReform());
        SportBallBean sport = gson.fromJson(
                "{ming:'m',jianjie:'j',lishi:'l',yaoqiu:'y',guize:'g'}", SportBallBean.class);
        sport = roundTrip(sport, SportBallBean.CREATOR);
        assertEquals("m j l y g", sport.ming + " " + sport.jianjie + " " + sport.lishi + " " + sport.yaoqiu + " " + sport.guize);
    }

    private static <T extends android.os.Parcelable> T roundTrip(T bean, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // The parcel is rewound before reading; otherwise createFromParcel would start at the end
        // of the written data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
