/*
 * Customizes the shared error-report screen for the miss_car report type. initView relabels the
 * inherited header, hint and left labels. buildParams turns the two right-hand values and the
 * typed content into the request map. Camera permission results go to AndPermission, which calls
 * the method annotated with request code 124 to either open the photo picker or explain how to
 * grant the permission.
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

@Route(path = "/app/commitmisscarerror")
public class CommitMissCarErrorActivity extends CommitErrorBase2Activity {

    @Override
    public void initView() {
        // The base setup runs first; the lines below only change texts on views that the base
        // class exposes.
        super.initView();
        mTvHeaderTitle.setText(getString(R.string.miss_car));
        mEtInputSuggest.setHint(getString(R.string.miss_car_input_tip));
        leftText1.setText(getString(R.string.miss_car_station));
        leftText2.setText(getString(R.string.miss_car_time));
        // When the inherited input box already holds text, a fixed label is appended and the
        // cursor moved to the end, so typing continues after the label; an empty box is left as it
        // is.
        String input = mEtInputSuggest.getText().toString();
        if (!TextUtils.isEmpty(input)) {
            mEtInputSuggest.setText(input + "车牌号：");
            mEtInputSuggest.setSelection(mEtInputSuggest.getText().toString().length());
        }
    }

    @Override
    public HashMap<String, String> buildParams(String content) {
        // The contact is trimmed and sent only when something remains, so whitespace-only input
        // leaves the key out of the map. mainType is the localized miss_car string, so its value
        // follows the device language.
        String contact = mEtContact.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("routeId", routeId);
        params.put("routeName", routeName);
        params.put("mainType", getString(R.string.miss_car));
        params.put("stationName", rightText1.getText().toString());
        params.put("time", rightText2.getText().toString());
        params.put("content", content);
        if(!TextUtils.isEmpty(contact))
            params.put("contact",contact);
        return params;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passing the result to AndPermission is what routes it to the annotated methods below;
        // without this call neither of them runs.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(124)
    private void getCameraYes(List<String> permissions) {
        showPhotoPicker();
    }

    @PermissionNo(124)
    private void getCameraNo(List<String> permissions) {
        // Hides the keyboard before the dialog appears. The dialog ignores back presses and
        // outside taps, so the user must choose settings or cancel.
        hideInput(mEtInputSuggest);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.friendly_reminder))
                .setMessage(getString(R.string.no_camera_permission))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Opens the system app-details settings screen for this package, where the
                        // permission can be granted by hand.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setCancelable(false)
                .show();
    }
}
