/*
 * Callbacks for the positive, negative and neutral buttons of a face dialog, each given the
 * dialog's title and request code.
 */
package com.evlevio.face.impl;

/**
 * 对话框按钮点击回调
 */
public interface FaceSimpleDialogListener {
    void onFacePositiveButtonClicked(String title, int requestCode);

    void onFaceNegativeButtonClicked(String title, int requestCode);

    void onFaceNeutralButtonClicked(String title, int requestCode);
}
