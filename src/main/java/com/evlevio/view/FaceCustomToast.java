/*
 * Shows a short, centered toast inflated from the face_toast layout, whose views are located
 * through MResoure using a name, a resource type and the app's package name, and places the stored
 * message in one of two text areas depending on which show method is called.
 */
package com.evlevio.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.util.MResoure;

public class FaceCustomToast {


	String message;
	Context context;
	public FaceCustomToast(Context context,String text){
		this.context=context;
		this.message=text;	
	}
	/**
	 * Makes the face_toast_layout group visible and hides face_toast_text1, so the message appears
	 * in face_toast_text inside that group rather than in the standalone text view.
	 */
	public void showWithIcon(){  
		Toast toast = new Toast(context);  
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View layout = inflater.inflate(MResoure.getIdByName(context, "face_toast", "layout", context.getPackageName()), null);   
		TextView tv = (TextView) layout.findViewById(MResoure.getIdByName(context, "face_toast_text", "id", context.getPackageName()));  
		LinearLayout llLayout = (LinearLayout) layout.findViewById(MResoure.getIdByName(context, "face_toast_layout", "id", context.getPackageName()));
		llLayout.setVisibility(View.VISIBLE);
		layout.findViewById(MResoure.getIdByName(context, "face_toast_text1", "id", context.getPackageName())).setVisibility(View.GONE);
		tv.setText(message);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0); 
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();	
	}
	/**
	 * Does the reverse of showWithIcon by hiding the face_toast_layout group and showing
	 * face_toast_text1 with the message; each call inflates a fresh layout, so no visibility set
	 * by an earlier call carries over.
	 */
	public void show(){
		Toast toast = new Toast(context);  
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View layout = inflater.inflate(MResoure.getIdByName(context, "face_toast", "layout", context.getPackageName()), null);  
		LinearLayout llLayout = (LinearLayout) layout.findViewById(MResoure.getIdByName(context, "face_toast_layout", "id", context.getPackageName()));
		llLayout.setVisibility(View.GONE);
		TextView tv1 = (TextView) layout.findViewById(MResoure.getIdByName(context, "face_toast_text1", "id", context.getPackageName()));
		tv1.setVisibility(View.VISIBLE);
		tv1.setText(message);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0); 
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
		
	}
	public String getStr() {
		return message;
	}
	/**
	 * Affects only toasts shown after this call.
	 */
	public void setStr(String str) {
		this.message = str;
	}	

}
