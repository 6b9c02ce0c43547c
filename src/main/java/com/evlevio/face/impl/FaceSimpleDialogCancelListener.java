/*
 * Callback run when a face dialog is cancelled, with its title and request code.
 */
package com.evlevio.face.impl;

/**
 * 对话框取消回调
 */
public interface FaceSimpleDialogCancelListener {
    void onFaceCancelled(String title, int requestCode);
}
