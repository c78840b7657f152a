/*
 * Ghost-car report screen. It sets the title, the hint and the labels of two input rows, then
 * builds the submit params from the route id and name, the fixed ghost-car type, the text of both
 * rows as station and time, the cleaned content and an optional contact. Permission results go to
 * AndPermission, which calls the method annotated for code 124. A grant opens the photo picker; a
 * denial shows a dialog that leads to the app's settings page.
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

@Route(path = "/app/commitghostcarerror")
public class CommitGhostCarErrorActivity extends CommitErrorBase2Activity {

    @Override
    public void initView() {
        // Runs the parent set-up first, then replaces its texts with the ghost-car ones.
        super.initView();
        mTvHeaderTitle.setText(getString(R.string.ghost_car));
        mEtInputSuggest.setHint(getString(R.string.ghost_car_input_tip));
        leftText1.setText(getString(R.string.ghost_car_station));
        leftText2.setText(getString(R.string.ghost_car_time));
    }

    @Override
    public HashMap<String, String> buildParams(String content) {
        // The trimmed contact is sent only when it is non-empty, so a blank field leaves the key
        // out of the map.
        String contact = mEtContact.getText().toString().trim();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("routeId", routeId);
        hashMap.put("routeName", routeName);
        hashMap.put("mainType", getString(R.string.ghost_car));
        // Station and time are whatever the right side of rows one and two shows; no check is made
        // on them here.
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
        // Without this forward the annotated grant and denial methods below would never run.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(124)
    private void getCameraYes(List<String> permissions) {
        showPhotoPicker();
    }

    @PermissionNo(124)
    private void getCameraNo(List<String> permissions) {
        hideInput(mEtInputSuggest);
        // The dialog can't be cancelled, so the user must choose settings or cancel. Settings
        // opens this app's details page through a package Uri.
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
