/*
 * Robolectric tests of two screens. The star-collect screen's title bar must have a back arrow
 * that closes it. The information screen must show the front and back card images passed as JPEG
 * extras, and pass cancel, back and commit on to methods a subclass overrides.
 * AppInformationActivity counts goStarGather calls, records each trace number given to
 * ocrInfoConfirmService, and makes the dialog and toast methods do nothing.
 */
package com.evlevio.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.R;
import com.evlevio.util.Constants;
import com.evlevio.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Ocr_IDCard_ScreensTest {

    /** plays the part of the app that subclasses the information screen */
    public static class AppInformationActivity extends Ocr_IDCard_Information_Activity {
        int starGathers;
        List<String> traceNos = new ArrayList<>();

        @Override
        public void goStarGather() {
            starGathers++;
        }

        @Override
        protected void ocrInfoConfirmService(String traceNo) {
            traceNos.add(traceNo);
        }

        @Override
        public void showFaceTwoBtnDialogFragment(View customView, String title) {
        }

        @Override
        public void showFaceTwoBtnDialogFragment(String msg, String title) {
        }

        @Override
        public void showFaceProgressDialogFragment(String msg, String title) {
        }

        @Override
        public void dismissFaceDialogFragment(String title) {
        }

        @Override
        public void showAppToast(String text) {
        }
    }

    @Test
    public void starCollectShowsTitleWithBackArrowThatCloses() {
        // setupActivity runs create, start and resume, so the title bar is already set up.
        Ocr_IDCard_Star_Collect_Activity activity = Robolectric.setupActivity(Ocr_IDCard_Star_Collect_Activity.class);
        // Title views are found from the decor view, which covers the whole window.
        View bar = activity.getWindow().getDecorView();

        assertEquals("身份证识别", ((TextView) bar.findViewById(R.id.face_txtTitle)).getText().toString());
        // Here the cancel text is hidden and the back arrow shown; the information screen has them
        // the other way round.
        assertEquals(View.GONE, bar.findViewById(R.id.face_txtCancel).getVisibility());
        View goBack = bar.findViewById(R.id.face_img_goback);
        assertEquals(View.VISIBLE, goBack.getVisibility());
        goBack.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void informationShowsCardImagesAndHandsOnTheUserChoices() {
        // Blank bitmaps of widths 30 and 40, so the width each image view shows tells front from
        // back.
        Intent intent = new Intent()
                .putExtra(Constants.IDCardFront, Util.bmp2byteArr(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)))
                .putExtra(Constants.IDCardBack, Util.bmp2byteArr(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)));
        AppInformationActivity activity = Robolectric.buildActivity(AppInformationActivity.class, intent).setup().get();
        View bar = activity.getWindow().getDecorView();

        assertEquals("身份证识别", ((TextView) bar.findViewById(R.id.face_txtTitle)).getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.face_img_goback).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.face_txtCancel).getVisibility());
        assertEquals(30, imageWidth(activity, R.id.ocr_information_iv_id_front));
        assertEquals(40, imageWidth(activity, R.id.ocr_information_iv_id_back));

        bar.findViewById(R.id.face_txtCancel).performClick();
        // The cancel text and the back key each lead to one goStarGather call, so the count is 2.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, activity.starGathers);

        View commit = activity.findViewById(R.id.ocr_information_iv_btn_commit);
        // Two commits must give two ocrInfoConfirmService calls, each with its own trace number.
        commit.performClick();
        commit.performClick();
        assertEquals(2, activity.traceNos.size());
        assertNotEquals(activity.traceNos.get(0), activity.traceNos.get(1));
    }

    private static int imageWidth(AppInformationActivity activity, int id) {
        // The width of the bitmap the image view holds shows that the bytes were decoded into the
        // right view.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }
}
