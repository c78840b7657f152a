/*
 * Metro report screen. It uses only the first input row as the station: the second row and both
 * dividers are hidden, and the params carry no time field. On submit it sends the route id and
 * name, the fixed metro type, the station text, the cleaned content and a contact only when one
 * was entered. Permission results go to AndPermission, which calls the grant method for code 124
 * to open the photo picker, or the denial method to offer the app's settings page.
 */
package com.midanor.publictransport.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.HashMap;
import java.util.List;

@Route(path = "/app/commitmetrocarerror")
public class CommitMetroCarErrorActivity extends CommitErrorBase2Activity {
    @Override
    public void initView() {
        // Parent set-up must run first, since the row and divider views are hidden after it.
        super.initView();
        mTvHeaderTitle.setText(getString(R.string.metro_car));
        mEtInputSuggest.setHint(getString(R.string.metro_car_input_tip));
        leftText1.setText(getString(R.string.metro_car_station));
        // Hiding the second row and both dividers leaves a single station row on this screen.
        line2Layout.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
    }

    @Override
    public HashMap<String, String> buildParams(String content) {
        // The contact is trimmed, and the key is skipped when nothing remains.
        String contact = mEtContact.getText().toString().trim();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("routeId", routeId);
        hashMap.put("routeName", routeName);
        hashMap.put("mainType", getString(R.string.metro_car));
        // Unlike the bus screens, no "time" entry is added, matching the hidden second row.
        hashMap.put("stationName", rightText1.getText().toString());
        hashMap.put("content", content);
        if (!TextUtils.isEmpty(contact)) {
            hashMap.put("contact", contact);
        }
        return hashMap;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets AndPermission find and call the methods annotated with 124 below.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(124)
    private void getCameraYes(List<String> permissions) {
        showPhotoPicker();
    }

    @PermissionNo(124)
    private void getCameraNo(List<String> permissions) {
        hideInput(mEtInputSuggest);
        // A non-cancelable prompt. Its settings button builds a package Uri for this app and opens
        // its details page.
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
