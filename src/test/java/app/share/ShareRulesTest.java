/*
 * Checks the share module three ways. A ShareContent must survive a Parcel round-trip. A QQ share
 * must pass through QQShareActivity and report two failures to the callback. A PIC share to
 * WX_FRIEND must start an activity in the registered "com.tencent.mm" package that carries image
 * bytes. Both share tests poll the main looper for the started activity, because the facade
 * reaches it asynchronously.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;

import app.share.model.ShareChannel;
import app.share.model.ShareContent;
import app.share.model.ShareContentType;
import app.share.model.ShareError;
import app.util.AppContext;

import com.bravitro.good.share.impl.qq.QQShareActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    @Test
    public void shareContentSurvivesAParcel() {
        ShareContent content = new ShareContent("title", "summary");
        content.setContentType(ShareContentType.PIC);
        content.setImageLocalUrl("/sdcard/a.png");
        content.setVideoUrl("http://v");
        Parcel parcel = Parcel.obtain();
        content.writeToParcel(parcel, 0);
        // The read position is reset to the start; otherwise createFromParcel would read past the
        // written data.
        parcel.setDataPosition(0);
        ShareContent back = ShareContent.CREATOR.createFromParcel(parcel);
        assertEquals("title", back.getTitle());
        assertEquals("summary", back.getSummary());
        assertEquals(ShareContentType.PIC, back.getContentType());
        assertEquals("/sdcard/a.png", back.getImageLocalUrl());
        // The web page URL was never set, and it comes back null.
        assertNull(back.getWebpageUrl());
        assertEquals("http://v", back.getVideoUrl());
    }

    @Test
    public void qqShareGoesThroughTheQqPageAndReportsTheSdkResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setAppContext(app);
        List<String> results = new ArrayList<>();
        ShareCallback callback = new ShareCallback() {
            @Override public void onShareSuccess(ShareContent content, ShareChannel channel) { results.add("ok"); }
            @Override public void onShareFailed(ShareContent content, ShareChannel channel, ShareError error) {
                results.add("fail:" + error.getMessage());
            }
        };
        // Title and summary are empty; the content to share is only the bitmap.
        ShareContent content = new ShareContent("", "");
        content.setContentType(ShareContentType.PIC);
        content.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ShareFacade.Companion.getInstance().share(app, content, ShareChannel.QQ, callback);

        Intent page = null;
        // Up to 500 rounds of idling plus 10 ms, about five seconds, for the facade to start the
        // QQ page; if nothing starts, page stays null.
        for (int i = 0; i < 500 && page == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        // Robolectric only records the start, so the intent is replayed into a real
        // QQShareActivity to run its code.
        QQShareActivity activity = Robolectric.buildActivity(QQShareActivity.class, page).create().get();
        // Waits until both callbacks have been reported, or about five seconds.
        for (int i = 0; i < 500 && results.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The callback gets these two failure messages in this order, and the page finishes
        // itself.
        assertEquals(List.of("fail:未安装QQ", "fail:分享失败"), results);
        assertTrue(activity.isFinishing());
    }

    /**
     * Through the facade: the share dialog's own capture can't go on under Robolectric, whose
     * Bitmap.createBitmap hands back the drawing cache itself, which the dialog then recycles.
     */
    @Test
    public void imageSharedToWeChatIsSentToWeChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering "com.tencent.mm" with the shadow PackageManager makes it appear installed
        // for this test.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        ShareContent content = new ShareContent("", "");
        content.setContentType(ShareContentType.PIC);
        content.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // No callback is passed; the result is read from the started activity instead.
        ShareFacade.Companion.getInstance().share(app, content, ShareChannel.WX_FRIEND, null);

        Intent sent = null;
        for (int i = 0; i < 500 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The image travels as a byte array extra under _wximageobject_imageData; a non-empty
        // array shows the bitmap was encoded.
        assertTrue(sent.getByteArrayExtra("_wximageobject_imageData").length > 0);
    }
}
