/*
 * Entry screen for ID card collection: it sets the layout and title, shows the go-back control and
 * hides the cancel text. Its dialog and toast hooks are left empty, so calls to them have no
 * effect here.
 */
package com.evlevio.ocr;

import android.os.Bundle;
import android.view.View;

import com.evlevio.face.Face_BaseActivity;
import com.evlevio.util.MResoure;

public class Ocr_IDCard_Star_Collect_Activity extends Face_BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResoure.getIdByName(this, "ocr_idcard_star_collect_activity", "layout", getPackageName()));
        setFaceGoBackVisible(true);
        setFaceCancelTextVisible(false);
        setTitle(MResoure.getIdByName(this, "ocr_title", "string", getPackageName()));
    }

    @Override
    public void showFaceTwoBtnDialogFragment(View v, String tag) {

    }

    @Override
    public void showFaceTwoBtnDialogFragment(String txt, String tag) {

    }

    @Override
    public void showFaceProgressDialogFragment(String txt, String tag) {

    }

    @Override
    public void dismissFaceDialogFragment(String tag) {

    }

    @Override
    public void showAppToast(String msg) {

    }
}
