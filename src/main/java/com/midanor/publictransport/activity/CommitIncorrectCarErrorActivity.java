/*
 * Wrong-vehicle report screen. It labels the two input rows for station and time, and on submit it
 * sends the route id and name, the fixed incorrect-car type, both row texts, the cleaned content
 * and a contact only when one was entered. The hint text is the same one the ghost-car screen
 * uses. Permission results go to AndPermission, which dispatches code 124 to the grant method,
 * which opens the photo picker, or to the denial method, which offers the app's settings page.
 */
package com.midanor.publictransport.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.HashMap;
import java.util.List;

@Route(path = "/app/commitincorrectcarerror")
public class CommitIncorrectCarErrorActivity extends CommitErrorBase2Activity {
    @Override
    public void initView() {
        // Parent set-up runs before the title, hint and row labels are overwritten.
        super.initView();
        mTvHeaderTitle.setText(getString(R.string.incorrect_car));
        mEtInputSuggest.setHint(getString(R.string.ghost_car_input_tip));
        leftText1.setText(getString(R.string.incorrect_car_station));
        leftText2.setText(getString(R.string.incorrect_car_time));
    }

    @Override
    public HashMap<String, String> buildParams(String content) {
        // Contact is trimmed first; an empty result means no "contact" key is put in the map.
        String contact = mEtContact.getText().toString().trim();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("routeId", routeId);
        hashMap.put("routeName", routeName);
        hashMap.put("mainType", getString(R.string.incorrect_car));
        // Both row values are read as displayed text, whatever the user chose or left there.
        hashMap.put("stationName", rightText1.getText().toString());
        hashMap.put("time", rightText2.getText().toString());
        hashMap.put("content", content);
        if (!TextUtils.isEmpty(contact)) {
            hashMap.put("contact", contact);
        }
        return hashMap;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to AndPermission so that it can call the methods annotated with 124.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(124)
    private void getCameraYes(List<String> permissions) {
        showPhotoPicker();
    }

    @PermissionNo(124)
    private void getCameraNo(List<String> permissions) {
        hideInput(mEtInputSuggest);
        // Shown after the keyboard is hidden. Back can't close it, and the settings button opens
        // this app's details page.
        new AlertDialog.Builder(this).setTitle(getString(R.string.friendly_reminder))
                .setMessage((getString(R.string.no_camera_permission)))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false)
                .show();
    }
}
