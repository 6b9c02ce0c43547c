/*
 * Captures the front of an ID card from the live camera preview and returns the cropped card image
 * to the caller as a byte array. Preview frames go from onPreviewFrame into a one-slot blocking
 * queue, and a background DecodeThread takes each frame, maps the indicator view's rectangle into
 * preview pixels and asks the quality assessor to judge it. A failing frame shows a toast for its
 * first failure reason, only when that reason changes. A passing frame stops the preview, stores
 * the cropped image in IDCardFront and posts to LoadHandler, which swaps the title bar for the
 * result panel whose next button returns that image. A 60-second MTimer stops capture and shows a
 * retry-or-quit dialog; every retry path recreates the queue and clears mHasSuccess so the decoder
 * resumes.
 */
package com.evlevio.ocr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.face.Face_BaseActivity;
import com.evlevio.util.Constants;
import com.evlevio.util.ICamera;
import com.evlevio.util.MResoure;
import com.evlevio.util.Util;
import com.evlevio.view.FaceCustomToast;
import com.evlevio.view.IDCardIndicator;
import com.megvii.idcardquality.IDCardQualityAssessment;
import com.megvii.idcardquality.IDCardQualityResult;
import com.megvii.idcardquality.bean.IDCardAttr;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class Ocr_IDCard_Front_Activity extends Face_BaseActivity implements Camera.PreviewCallback, View.OnClickListener {
    private Camera mCamera;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera.Parameters parameters;
    /**
     * Created and initialised in onCreate and released in onDestroy only after the decode thread
     * has been joined; getQuality is called only from the decode thread.
     */
    private IDCardQualityAssessment idCardQualityAssessment = null;
    private IDCardIndicator mIndicatorView;
    private IDCardAttr.IDCardSide mSide;
    /**
     * Started once in initData and joined in onDestroy; the UI thread controls it through
     * mHasSuccess and by swapping mFrameDataQueue.
     */
    private DecodeThread mDecoder = null;
    /**
     * Chosen in setAndLayout; the decode thread uses it both to scale the indicator rectangle and
     * as the frame width and height given to getQuality.
     */
    private Camera.Size mBestPreviewSize = null;
    private ImageView imgClose;
    private RelativeLayout relLayoutTitle, relLayoutMessage;
    private Button btnRephotograph, btnNext;
    private TextView txtTitle;
    public String idCardFrontFirstPart;
    public String iDCardFrontLastPart = "";
    /**
     * Written by the decode thread in handleSuccess and sent back by the next button; it stays
     * null until a frame has passed.
     */
    public byte[] IDCardFront;
    private MTimer mTimer;
    /**
     * Set when the timeout fires so that onResume also resets to capture mode after a timeout, not
     * only after a success.
     */
    private boolean isShowDialog = false;
    private AlertDialog mDialog;

    /**
     * Resource ids are looked up by name at runtime, so each branch compares the clicked view's id
     * against a fresh lookup. Close finishes without a result, rephotograph restarts capture, and
     * next returns the captured front image.
     */
    public void onClick(View v) {
        if (v.getId() == MResoure.getIdByName(this, "ocr_img_close", "id", getPackageName())) {
            finish();
        } else if (v.getId() == MResoure.getIdByName(this, "ocr_btn_rephotograph", "id", getPackageName())) {
            againTakePhoto();
            // CountDownTimer.start restarts the full 60 s countdown for the new attempt.
            mTimer.start();
        } else if (v.getId() == MResoure.getIdByName(this, "ocr_btn_next", "id", getPackageName())) {
            // IDCardFront is the byte array filled in by handleSuccess.
            setResult(Constants.OCR_RESULTCODE_SUCCESS, new Intent().putExtra(Constants.IDCardFront, IDCardFront));
            finish();
        }
    }

    /**
     * One-shot capture timeout; onResume creates it with a tick interval equal to its total, so
     * only onFinish does any work.
     */
    class MTimer extends CountDownTimer {
        public MTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Stopping the preview and nulling the queue halts capture: onPreviewFrame then drops
            // frames and the decode loop skips take.
            if (mCamera != null) {
                mCamera.stopPreview();
            }
            if (mFrameDataQueue != null) {
                mFrameDataQueue.clear();
            }
            mFrameDataQueue = null;
            mDecoder.interrupt();// 识别线程不再阻塞在旧队列上
            showFaceTwoBtnDialogFragment(getString(MResoure.getIdByName(Ocr_IDCard_Front_Activity.this,
                    "ocr_idcard_dialog_message", "string", getPackageName())), Constants.OCR_ERROR_DIALOG);
            // Read by onResume to restore capture mode if the activity is paused while the dialog
            // is up.
            isShowDialog = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, like every view id here, is resolved by name at runtime through MResoure.
        setContentView(MResoure.getIdByName(this, "ocr_idcard_activity", "layout", getPackageName()));
        initData();
        //初始化idCardQualityAssessment
        idCardQualityAssessment = new IDCardQualityAssessment();
        // The decode thread is already running, but it blocks on the empty queue until preview
        // frames arrive after onResume, so init has completed before the first getQuality call.
        idCardQualityAssessment.init(this, Util.readModel(this, "ocr_model"));
    }

    private void initData() {
        relLayoutTitle = (RelativeLayout) findViewById(MResoure.getIdByName(this, "ocr_rel_layout_title", "id", getPackageName()));
        relLayoutMessage = (RelativeLayout) findViewById(MResoure.getIdByName(this, "ocr_rel_layout_message", "id", getPackageName()));
        txtTitle = (TextView) findViewById(MResoure.getIdByName(this, "ocr_txt_idcard_title", "id", getPackageName()));
        txtTitle.setText(getString(MResoure.getIdByName(this, "ocr_idcard_front_title", "string", getPackageName())));
        btnRephotograph = (Button) findViewById(MResoure.getIdByName(this, "ocr_btn_rephotograph", "id", getPackageName()));
        btnRephotograph.setOnClickListener(this);
        btnNext = (Button) findViewById(MResoure.getIdByName(this, "ocr_btn_next", "id", getPackageName()));
        btnNext.setOnClickListener(this);
        imgClose = (ImageView) findViewById(MResoure.getIdByName(this, "ocr_img_close", "id", getPackageName()));
        imgClose.setOnClickListener(this);
        surfaceView = (SurfaceView) findViewById(MResoure.getIdByName(this, "ocr_surface", "id", getPackageName()));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceViewCallback());
        // Capacity 1 means offer in onPreviewFrame drops new frames while one is still waiting, so
        // the camera callback never blocks and the decoder always gets a recent frame.
        mFrameDataQueue = new LinkedBlockingDeque<byte[]>(1);

        mIndicatorView = (IDCardIndicator) findViewById(MResoure.getIdByName(this, "ocr_main_indicator", "id", getPackageName()));
        mIndicatorView.setBackgroundResource(MResoure.getIdByName(this, "ocr_id_front", "drawable", getPackageName()));
        // 启动识别调用线程
        mDecoder = new DecodeThread();
        mDecoder.start();
        mSide = IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT;
    }

    /**
     * Set by the surface callbacks; startPreview only starts the camera once both the surface and
     * an open camera exist.
     */
    private boolean mHasSurface = false;
    private BlockingQueue<byte[]> mFrameDataQueue;
    /**
     * Latest assessment, written by the decode thread and read by the UI-thread runnable that
     * shows the failure tip.
     */
    private IDCardQualityResult result;

    private final class SurfaceViewCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                if (mCamera != null) {
                    // The camera is null when the surface appears while the activity is paused.
                    mCamera.setPreviewDisplay(holder);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            mHasSurface = true;
            startPreview();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mHasSurface = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera 0 is opened on every resume and released in onPause, so each visit to the screen
        // gets a fresh camera.
        mCamera = Camera.open(0);
        setAndLayout();
        // A new timer is needed each time because onPause cancels the old one and sets it to null.
        mTimer = new MTimer(60000, 60000);
        mTimer.start();
        if (mCamera != null) {
            mCamera.setPreviewCallback(this);
        }
        // && binds tighter than ||: reset when the result panel is showing after a success, or
        // when the timeout dialog was shown. Both cases left the queue null and mHasSuccess
        // possibly true, so capture needs a new queue and a cleared flag.
        if (relLayoutTitle.getVisibility() == View.GONE && relLayoutMessage.getVisibility() == View.VISIBLE || isShowDialog) {
            relLayoutTitle.setVisibility(View.VISIBLE);
            relLayoutMessage.setVisibility(View.GONE);
            mFrameDataQueue = new LinkedBlockingDeque<byte[]>(1);
            mDecoder.mHasSuccess = false;
        }
        // Removes a timeout dialog that is still open, because capture restarts with a fresh
        // timer.
        dismissFaceDialogFragment(Constants.OCR_ERROR_DIALOG);
        isShowDialog = false;
    }

    /**
     * Picks the supported preview size closest to the screen, then scales the surface by the
     * larger of the two screen/preview ratios so the preview fills the screen and any overflow is
     * cropped. Example: screen 1080x2160 with preview 720x1280 gives ry = max(1.5, 1.6875) =
     * 1.6875, so the surface becomes 1215x2160.
     */
    private void setAndLayout() {
        if (mCamera == null) {
            return;
        }
        // 获取屏幕的宽高
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        parameters = mCamera.getParameters();
        mBestPreviewSize = ICamera.getCloselyPreSize(false, width, height,
                parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(mBestPreviewSize.width, mBestPreviewSize.height);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        mCamera.setParameters(parameters);

        float ry = Math.max((float) width / mBestPreviewSize.width, (float) height
                / mBestPreviewSize.height);
        int surfaceWidth = (int) (ry * mBestPreviewSize.width);
        int surfaceHeight = (int) (ry * mBestPreviewSize.height);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(surfaceWidth, surfaceHeight);
        surfaceView.setLayoutParams(params);
        // The indicator gets the same size as the surface, so its fractional position matches the
        // preview frame the decoder crops.
        mIndicatorView.setLayoutParams(params);
    }

    /**
     * handleSuccess stopped the preview and set the queue to null, so a retry needs a new queue, a
     * cleared success flag, and the camera restarted with the saved parameters and callback.
     */
    private void againTakePhoto() {
        mFrameDataQueue = new LinkedBlockingDeque<byte[]>(1);
        mDecoder.mHasSuccess = false;
        relLayoutTitle.setVisibility(View.VISIBLE);
        relLayoutMessage.setVisibility(View.GONE);
        if (mCamera != null) {
            mCamera.setParameters(parameters);// 设置预览参数
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();// 开始预览
        }
    }

    /**
     * Called from surfaceCreated; it does nothing until both the surface and the camera are
     * available.
     */
    private void startPreview() {
        if (mHasSurface && mCamera != null) {
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // Clearing the callback first means no more frames reach onPreviewFrame once the
            // camera has been released.
            mCamera.setPreviewCallback(null); // ! Important
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (mTimer != null) {
            // Cancelled so the timeout cannot fire and show its dialog while the activity is in
            // the background.
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stop flag ends the loop, interrupt wakes the thread if it is blocked in take, and
        // mHasSuccess keeps it from taking again. join then waits for it to exit before the
        // assessor is released.
        isThreadStop = true;
        mDecoder.interrupt();
        mDecoder.mHasSuccess = true;
        try {
            mDecoder.join();
            mDecoder = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        idCardQualityAssessment.release();
        idCardQualityAssessment = null;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (mFrameDataQueue != null) {
            mFrameDataQueue.offer(data);
        }
    }

    /**
     * Volatile because the UI thread writes it in onDestroy and the decode loop reads it.
     */
    private volatile boolean isThreadStop = false;

    /**
     * Consumer loop: it takes a frame, assesses it against the indicator region, and on success
     * freezes capture until a retry clears mHasSuccess.
     */
    private class DecodeThread extends Thread {
        /**
         * Volatile because it is set here on success and reset from the UI thread by the retry
         * paths.
         */
        volatile boolean mHasSuccess = false;
        /**
         * The thread object is built on the main thread in initData, so this handler is bound to
         * the main looper and can touch views.
         */
        private LoadHandler mLoadhandler = new LoadHandler();
        /**
         * Failure type of the last tip shown; the same reason again produces no new toast.
         */
        private IDCardQualityResult.IDCardFailedType mLstErrType;

        @Override
        public void run() {
            byte[] imgData = null;
            while (!isThreadStop) {
                if (mHasSuccess) {
                    continue;
                }
                //获取摄像头.采集缓冲区的图像数据
                try {
                    // The queue is null after a success or a timeout until a retry path replaces
                    // it.
                    if (mFrameDataQueue != null) {
                        imgData = mFrameDataQueue.take();
                        if (imgData != null) {
                            //获取到指示框的位置 根据预览控件的宽高计算按照宽高比得到指示框
                            RectF rf = mIndicatorView.getPosition();
                            Rect roi = new Rect();
                            roi.left = (int) (rf.left * mBestPreviewSize.width);
                            roi.top = (int) (rf.top * mBestPreviewSize.height);
                            roi.right = (int) (rf.right * mBestPreviewSize.width);
                            roi.bottom = (int) (rf.bottom * mBestPreviewSize.height);

                            result = idCardQualityAssessment.getQuality(imgData, mBestPreviewSize.width, mBestPreviewSize.height, mSide, roi);
                            if (result.isValid()) {
                                // Cancelling the timer stops the timeout dialog from appearing
                                // after a card has been accepted.
                                mTimer.cancel();
                                mHasSuccess = true;
                                // 数据结果返回
                                handleSuccess(result);
                            } else {
                                // Toasts must be shown on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<IDCardQualityResult.IDCardFailedType> fails = result.fails;
                                        if (null != fails) {
                                            // Only the first failure reason is turned into a tip.
                                            IDCardQualityResult.IDCardFailedType errType = result.fails.get(0);
                                            if (errType != mLstErrType) {
                                                String tip = Util.errorType2HumanStr(result.fails.get(0), mSide);
                                                if (tip != null) {
                                                    showAppToast(tip);
                                                }
                                                mLstErrType = errType;
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Stops the preview and nulls the queue so no more frames are taken, posts the
         * result-panel switch to the main thread, then crops the card image into IDCardFront.
         */
        private void handleSuccess(IDCardQualityResult result) {
            if (mCamera != null) {
                mCamera.stopPreview();
            }
            if (mFrameDataQueue != null) {
                mFrameDataQueue.clear();
            }
            mFrameDataQueue = null;
            mLoadhandler.sendEmptyMessage(Constants.ShowMessage);
            IDCardFront = Util.bmp2byteArr(result.croppedImageOfIDCard());
        }
    }

    /**
     * Runs on the main looper and, on ShowMessage, shows the success toast and swaps the title bar
     * for the result panel with the rephotograph and next buttons.
     */
    @SuppressLint("HandlerLeak")
    class LoadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == Constants.ShowMessage) {
                showFaceToastWithIcon(getString(MResoure.getIdByName(Ocr_IDCard_Front_Activity.this,
                        "face_detection_success_txt", "string", getPackageName())));
                relLayoutTitle.setVisibility(View.GONE);
                relLayoutMessage.setVisibility(View.VISIBLE);
            }

        }
    }

    private void showFaceToastWithIcon(String txt) {
        FaceCustomToast toast = new FaceCustomToast(this, txt);
        toast.showWithIcon();
    }

    @Override
    public void showAppToast(String txt) {
        new FaceCustomToast(this, txt).show();
    }

    @Override
    public void showFaceTwoBtnDialogFragment(View view, String tag) {

    }

    /**
     * Builds and shows an AlertDialog whose OK, Cancel and back-cancel actions go to the base
     * class callbacks with the given tag and request code 0. The dialog is kept in mDialog so
     * dismissFaceDialogFragment can close it.
     */
    @Override
    public void showFaceTwoBtnDialogFragment(String txt, final String tag) {
        mDialog = new AlertDialog.Builder(this).setMessage(txt)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onFacePositiveButtonClicked(tag, 0);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onFaceNegativeButtonClicked(tag, 0);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onFaceCancelled(tag, 0);
                    }
                })
                .show();
    }

    @Override
    public void showFaceProgressDialogFragment(String txt, String tag) {

    }

    @Override
    public void dismissFaceDialogFragment(String tag) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onFaceNegativeButtonClicked(String tag, int requestCode) {
        super.onFaceNegativeButtonClicked(tag,requestCode);
        if (Constants.OCR_ERROR_DIALOG.equals(tag)) {
            finish();
        }
    }

    @Override
    public void onFacePositiveButtonClicked(String tag, int requestCode) {
        super.onFacePositiveButtonClicked(tag,requestCode);
        // The flag and the queue are reset before the tag check, so the decoder is ready again for
        // any tag.
        mDecoder.mHasSuccess = false;
        mFrameDataQueue = new LinkedBlockingDeque<byte[]>(1);
        if (Constants.OCR_ERROR_DIALOG.equals(tag)) {
            if (relLayoutTitle.getVisibility() == View.GONE) {
                relLayoutTitle.setVisibility(View.VISIBLE);
                relLayoutMessage.setVisibility(View.GONE);
            }
            if (mCamera != null) {
                mCamera.setParameters(parameters);// 设置预览参数
                mCamera.setPreviewCallback(this);
                mCamera.startPreview();// 开始预览
            }
            // Restarts the full timeout for the new attempt.
            mTimer.start();
        }
    }
}
