/*
 * Robolectric tests of the front-side ID-card capture screen, driven as a camera would drive it.
 * setUp builds the activity and hands the fake surface to its callbacks so the shadow camera
 * previews. feed then pushes uniform-luma NV21 frames of the preview size through the preview
 * callback. Frames are judged off the main thread, so waitFor polls while idling the main looper
 * until the expected UI shows. The tests cover tips for dark and bright frames, keeping and
 * returning a good frame as JPEG, rephotographing, the 60-second timeout dialog, closing, and the
 * preview-size choice.
 */
package com.evlevio.ocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.evlevio.R;
import com.evlevio.util.Constants;
import com.evlevio.util.ICamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class Ocr_IDCard_Front_ActivityTest {
    /**
     * Kept so tearDown can drive the rest of the lifecycle after each test.
     */
    private ActivityController<Ocr_IDCard_Front_Activity> controller;
    private Ocr_IDCard_Front_Activity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Ocr_IDCard_Front_Activity.class).setup();
        activity = controller.get();
        // the device's surface appears
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view(R.id.ocr_surface)).getFakeSurfaceHolder();
        // Every registered callback gets surfaceCreated. The assertion then checks that the
        // preview runs before any test feeds frames.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void darkFrameShowsItsTipAndKeepsCapturing() throws Exception {
        // Mean luma 10 is under IDCardQualityAssessment's MIN_LUMA of 60, so the frame fails as
        // too dark.
        feed(10);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("光线太暗，请到明亮处拍摄", toastText(R.id.face_toast_text1));
        // The title layout staying visible shows capture goes on after a failed frame.
        assertEquals(View.VISIBLE, view(R.id.ocr_rel_layout_title).getVisibility());
    }

    @Test
    public void goodFrameIsKeptAndNextHandsItOn() throws Exception {
        // 128 lies between 60 and 200, so the frame passes and its cropped image is kept in
        // IDCardFront.
        feed(128);
        waitFor(() -> activity.IDCardFront != null);
        waitFor(() -> view(R.id.ocr_rel_layout_message).getVisibility() == View.VISIBLE);
        // A kept frame shows the icon toast, hides the title, shows the message layout and stops
        // the preview.
        assertEquals("拍摄成功", toastText(R.id.face_toast_text));
        assertEquals(View.GONE, view(R.id.ocr_rel_layout_title).getVisibility());
        assertFalse(shadowOf(camera()).isPreviewing());

        view(R.id.ocr_btn_next).performClick();
        // Next returns OCR_RESULTCODE_SUCCESS with the kept bytes under the IDCardFront extra.
        // Decoding them checks that they form an image, and the screen then finishes.
        assertEquals(Constants.OCR_RESULTCODE_SUCCESS, shadowOf(activity).getResultCode());
        byte[] jpeg = shadowOf(activity).getResultIntent().getByteArrayExtra(Constants.IDCardFront);
        assertArrayEquals(activity.IDCardFront, jpeg);
        assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rephotographChecksFramesAgain() throws Exception {
        feed(128);
        waitFor(() -> view(R.id.ocr_rel_layout_message).getVisibility() == View.VISIBLE);

        // Rephotograph undoes the success state: title back, message hidden, preview running
        // again.
        view(R.id.ocr_btn_rephotograph).performClick();
        assertEquals(View.VISIBLE, view(R.id.ocr_rel_layout_title).getVisibility());
        assertEquals(View.GONE, view(R.id.ocr_rel_layout_message).getVisibility());
        assertTrue(shadowOf(camera()).isPreviewing());
        // 250 is over MAX_LUMA of 200; waiting for the too-bright tip's text shows frames are
        // judged again after rephotographing.
        feed(250);
        waitFor(() -> "光线太强，请避开反光".equals(toastText(R.id.face_toast_text1)));
    }

    @Test
    public void timeOutDialogCapturesAgainOrCloses() throws Exception {
        // Sixty seconds with no good frame brings up the timeout dialog and stops the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未能识别身份证，是否重新拍摄？", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(camera()).isPreviewing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks reach their listener through the main looper, so it is idled before
        // checking the result.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(camera()).isPreviewing());
        assertFalse(activity.isFinishing());
        // A dark frame after the positive button must again give a tip, showing frames are judged
        // anew.
        feed(10);
        waitFor(() -> ShadowToast.getLatestToast() != null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After another 60 seconds the dialog comes back, and its negative button closes the
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningToTheScreenDismissesTheTimeOutDialog() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Pause then resume must dismiss a timeout dialog that is showing.
        controller.pause().resume();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void closeImageClosesTheScreen() {
        view(R.id.ocr_img_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewSizeIsTheExactOneElseTheClosestInRatio() {
        Camera camera = camera();
        Camera.Size small = camera.new Size(320, 240);
        Camera.Size wide = camera.new Size(1280, 720);
        Camera.Size large = camera.new Size(640, 480);
        // small has the same 4:3 ratio as large, so only the exact-match pass picks large over it;
        // 640x480 landscape and 480x640 portrait both match large exactly.
        assertEquals(large, ICamera.getCloselyPreSize(false, 640, 480, Arrays.asList(small, wide, large)));
        assertEquals(large, ICamera.getCloselyPreSize(true, 480, 640, Arrays.asList(small, wide, large)));
        // 1920x1080 has no exact match; wide's ratio, about 1.778, is nearest.
        assertEquals(wide, ICamera.getCloselyPreSize(false, 1920, 1080, Arrays.asList(small, wide, large)));
    }

    private Camera camera() {
        // The activity's camera is read from its private field mCamera by reflection.
        return ReflectionHelpers.getField(activity, "mCamera");
    }

    /** an NV21 frame of the preview's size whose luminance is {@code luma} throughout */
    private void feed(int luma) {
        Camera.Size size = camera().getParameters().getPreviewSize();
        // NV21 holds width*height luminance bytes plus half as many chroma bytes, e.g. 640x480
        // gives 460800. Filling every byte with luma makes the Y plane uniform.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) luma);
        shadowOf(camera()).invokePreviewCallback(frame);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private static String toastText(int id) {
        // Null while no toast has been shown, so it can be polled before one appears.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(id)).getText().toString();
    }

    /** the decode thread is real: idle the main looper until it has done its part */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 10 ms, about 5 seconds, before the final assert fails the test.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
