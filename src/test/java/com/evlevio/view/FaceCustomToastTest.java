/*
 * Robolectric tests of FaceCustomToast's two layouts. show puts the text in the plain line and
 * hides the icon layout. showWithIcon shows the icon layout holding the text and hides the plain
 * line. Each test inspects the view of the latest toast Robolectric recorded.
 */
package com.evlevio.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.evlevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaceCustomToastTest {

    @Test
    public void showPutsTextInThePlainLine() {
        new FaceCustomToast(RuntimeEnvironment.getApplication(), "请重拍").show();
        View view = ShadowToast.getLatestToast().getView();
        // The icon layout is hidden when only the plain line is used.
        assertEquals(View.GONE, view.findViewById(R.id.face_toast_layout).getVisibility());
        assertEquals("请重拍", ((TextView) view.findViewById(R.id.face_toast_text1)).getText().toString());
    }

    @Test
    public void showWithIconPutsTextInTheIconBar() {
        new FaceCustomToast(RuntimeEnvironment.getApplication(), "拍摄成功").showWithIcon();
        View view = ShadowToast.getLatestToast().getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.face_toast_layout).getVisibility());
        // With the icon the plain line is hidden, so the text appears once.
        assertEquals(View.GONE, view.findViewById(R.id.face_toast_text1).getVisibility());
        assertEquals("拍摄成功", ((TextView) view.findViewById(R.id.face_toast_text)).getText().toString());
    }
}
