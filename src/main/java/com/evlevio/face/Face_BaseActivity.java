/*
 * Abstract base activity that swaps the standard action bar for a custom view holding a back
 * image, a title and a cancel text. The bar is built only when setContentView(int) runs. Until
 * then the view fields are null, and the visibility and title setters silently do nothing. Layout
 * and view ids are looked up by name through MResoure at runtime. Subclasses supply the dialog and
 * toast methods, and the dialog callbacks default to no-ops.
 */
package com.evlevio.face;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.face.impl.FaceSimpleDialogCancelListener;
import com.evlevio.face.impl.FaceSimpleDialogListener;
import com.evlevio.util.MResoure;

/**
 * Base activity that replaces the action bar with a custom view
 */
public abstract class Face_BaseActivity extends ActionBarActivity implements FaceSimpleDialogListener,
                                                                        FaceSimpleDialogCancelListener{

    /**
     * This is custom view's back image
     */
    protected ImageView mGoBack;
    
    /**
     * This is custom view's title
     */
    protected TextView mCustomTitle;


    /**
     * This is custom view's cancel text menu
     */
    protected TextView mCancelTxt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is set before the custom bar is installed. Only this overload installs it, so
        // other setContentView overloads leave the bar fields null.
        super.setContentView(layoutResID);
        initCustomActionBar();
    }


    private void initCustomActionBar(){
        ActionBar actionBar = this.getSupportActionBar();
        // With no support action bar, for example under a theme without one, nothing is built and
        // every view field stays null.
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // The named layout and the three ids must exist in the app package. If a lookup finds
            // no view, findViewById returns null and the following setText or setVisibility call
            // throws.
            View actionBarLayout = getLayoutInflater().inflate(MResoure.getIdByName(this, "face_custom_action_bar", "layout", getPackageName()), null);
            mGoBack = (ImageView) actionBarLayout.findViewById(MResoure.getIdByName(this, "face_img_goback", "id", getPackageName()));
            mCustomTitle =  (TextView) actionBarLayout.findViewById(MResoure.getIdByName(this, "face_txtTitle", "id", getPackageName()));
            // The activity's current title is copied in here, because the setTitle overrides below
            // only write to this view.
            mCustomTitle.setText(getTitle());
            mCancelTxt = (TextView) actionBarLayout.findViewById(MResoure.getIdByName(this, "face_txtCancel", "id", getPackageName()));
            // Cancel starts hidden. Subclasses reveal it through setFaceCancelTextVisible.
            mCancelTxt.setVisibility(View.GONE);
            mGoBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // These checks skip hiding the keyboard when nothing has focus or the window
                    // has no token. This avoids a null dereference before navigating back.
                    if (imm != null && imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getApplicationWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    Face_BaseActivity.this.onBackPressed();
                }
            });

            // Cancel behaves exactly like the back image: it hides the keyboard, then calls
            // onBackPressed.
            mCancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getApplicationWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    Face_BaseActivity.this.onBackPressed();
                }
            });
            // MATCH_PARENT in both directions lets the custom layout fill the whole bar.
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(actionBarLayout,layout);
        }
    }


    /**
     * The visibility is changed only when it differs from the requested state. Hiding uses GONE,
     * so the image also gives up its layout space.
     */
    public void setFaceGoBackVisible(boolean visible){
        if (visible){
            if (mGoBack != null && mGoBack.getVisibility() != View.VISIBLE)
                mGoBack.setVisibility(View.VISIBLE);
        }
        else if (mGoBack != null && mGoBack.getVisibility() == View.VISIBLE){
            mGoBack.setVisibility(View.GONE);
        }
    }

    public void setFaceCancelTextVisible(boolean visible){
        if (visible){
            if (mCancelTxt != null && mCancelTxt.getVisibility() != View.VISIBLE)
                mCancelTxt.setVisibility(View.VISIBLE);
        }
        else if (mCancelTxt != null && mCancelTxt.getVisibility() == View.VISIBLE){
            mCancelTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Neither setTitle override calls super, so the activity's own title stays as it was. A call
     * made before the bar exists is dropped.
     */
    @Override
    public void setTitle(int titleId) {
        if (mCustomTitle != null)
            mCustomTitle.setText(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mCustomTitle != null)
            mCustomTitle.setText(title);
    }

    /**
     * Subclasses decide how dialogs, progress and toasts are shown. The title passed to
     * dismissFaceDialogFragment identifies the dialog to close.
     */
    public abstract void showFaceTwoBtnDialogFragment(View customView, String title);
    public abstract void showFaceTwoBtnDialogFragment(String msg,String title);
    public abstract void showFaceProgressDialogFragment(String msg,String title);
    public abstract void dismissFaceDialogFragment(String title);
    public abstract void showAppToast(String text);

    /**
     * Dialog callbacks do nothing by default. Subclasses override the ones they need and can tell
     * dialogs apart by title and requestCode.
     */
    @Override
    public void onFaceCancelled(String title, int requestCode) {

    }

    @Override
    public void onFacePositiveButtonClicked(String title, int requestCode) {

    }

    @Override
    public void onFaceNegativeButtonClicked(String title, int requestCode) {

    }

    @Override
    public void onFaceNeutralButtonClicked(String title, int requestCode) {

    }

}
