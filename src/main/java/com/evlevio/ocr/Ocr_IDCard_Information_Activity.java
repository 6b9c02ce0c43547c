/*
 * Shows the captured front and back ID card images passed in the intent and leaves confirmation
 * and back navigation to subclasses. onCreate builds the views before initData decodes both
 * byte-array extras into bitmaps. The commit button calls the ocrInfoConfirmService hook with
 * Util.getKeep() as the trace number, and both back routes call the abstract goStarGather.
 */
package com.evlevio.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evlevio.face.Face_BaseActivity;
import com.evlevio.util.Constants;
import com.evlevio.util.MResoure;
import com.evlevio.util.Util;
import com.evlevio.view.FaceCustomToast;

public abstract class Ocr_IDCard_Information_Activity extends Face_BaseActivity implements View.OnClickListener {
    private ImageView ivIdFront;
    private ImageView ivIdBack;
    private byte[] idCardFront;
    private byte[] idCardBack;
    private Button ocr_btn_commit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResoure.getIdByName(this, "ocr_idcard_information_activity", "layout", getPackageName()));
        setFaceGoBackVisible(false);
        setFaceCancelTextVisible(true);
        setTitle(MResoure.getIdByName(this, "ocr_title", "string", getPackageName()));
        initUI();
        initData();
    }

    private void initUI() {
        ivIdFront = (ImageView) findViewById(MResoure.getIdByName(this, "ocr_information_iv_id_front", "id", getPackageName()));
        ivIdBack =  (ImageView) findViewById(MResoure.getIdByName(this, "ocr_information_iv_id_back", "id", getPackageName()));
        ocr_btn_commit = (Button) findViewById(MResoure.getIdByName(this, "ocr_information_iv_btn_commit", "id", getPackageName()));
        ocr_btn_commit.setOnClickListener(this);
    }

    private void initData() {
        idCardFront = getIntent().getByteArrayExtra(Constants.IDCardFront);
        idCardBack = getIntent().getByteArrayExtra(Constants.IDCardBack);

        // Both extras are required; a missing one is null, and reading its length throws.
        Bitmap idCardFrontbm = BitmapFactory.decodeByteArray(idCardFront, 0, idCardFront.length);
        ivIdFront.setImageBitmap(idCardFrontbm);
        Bitmap idCardBackbm = BitmapFactory.decodeByteArray(idCardBack, 0, idCardBack.length);
        ivIdBack.setImageBitmap(idCardBackbm);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResoure.getIdByName(this, "ocr_information_iv_btn_commit", "id", getPackageName())){
            // Util.getKeep() supplies the trace number handed to the confirmation hook.
            ocrInfoConfirmService(Util.getKeep());
        }
    }

    /**
     * Hook for subclasses to submit the confirmation; by default it does nothing.
     */
    protected void ocrInfoConfirmService(String traceNo){

    }

    protected void showFaceToastWithIcon(String msg) {
        FaceCustomToast toast = new FaceCustomToast(this,msg);
        toast.showWithIcon();
    }

    @Override
    public void onBackPressed() {
        goStarGather();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goStarGather();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
public abstract void goStarGather();
}
