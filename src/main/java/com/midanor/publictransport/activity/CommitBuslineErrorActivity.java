/*
 * Screen for reporting a bus line error or a station error, built on CommitErrorBaseActivity,
 * whose action field picks the variant. For the two line actions it shows a checkable list of
 * error types read from a string array. The ticked types are kept in selectedItems and joined into
 * the subType parameter when buildParams is called. The station action sends a station name
 * instead. It also handles the camera permission result for request code 124: a grant opens the
 * photo picker, and a denial offers the app settings page.
 */
package com.midanor.publictransport.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midanor.publictransport.R;
import com.midanor.publictransport.adapter.BuslineErrorAdapter;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.vholder.CheckViewHolder;
import com.midanor.publictransport.view.ListViewInnerScrollView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@Route(path = "/app/commitbuslineerror")
public class CommitBuslineErrorActivity extends CommitErrorBaseActivity implements AdapterView.OnItemClickListener {

    private ListViewInnerScrollView busLineList;
    /**
     * Labels of the ticked rows, in the order they were ticked; buildParams joins them in this
     * order.
     */
    private ArrayList<String> selectedItems = new ArrayList<>();
    /**
     * Labels shown in the list, in adapter order; onItemClick maps a row position back to its
     * label through this list, and it stays null for the station action.
     */
    private ArrayList<String> errorItems;

    @Override
    public void initView() {
        super.initView();
        // Both line actions share one title and input hint; an action other than the three named
        // here leaves the header as the base class set it.
        if ("com.midanor.publictransport.LINE_TO_ERROR".equals(action)
                || "com.midanor.publictransport.STATION_LINE_TO_ERROR".equals(action)) {
            mTvHeaderTitle.setText(getString(R.string.buline_error));
            mEtInputSuggest.setHint(getString(R.string.busline_error_input_tip));
        } else if ("com.midanor.publictransport.STATION_TO_ERROR".equals(action)) {
            mTvHeaderTitle.setText(getString(R.string.station_error));
        }

    }

    @Override
    public View createExtraView() {
        View view = null;
        // Only the two line actions get an extra view; for the station action or any other action
        // this returns null.
        if ("com.midanor.publictransport.LINE_TO_ERROR".equals(action)
                || "com.midanor.publictransport.STATION_LINE_TO_ERROR".equals(action)) {
            view = View.inflate(this, R.layout.activity_busline_error, null);
             busLineList = (ListViewInnerScrollView) view
                    .findViewById(R.id.lv_busline_error);
            String[] itemArray = (getResources().getStringArray(R.array.busline_error));
            // The array is copied into an ArrayList, so the adapter and onItemClick share one list
            // in resource order.
            errorItems = new ArrayList<>(Arrays.asList(itemArray));
            BuslineErrorAdapter itemAdapter = new BuslineErrorAdapter(errorItems);
            busLineList.setAdapter(itemAdapter);
        } else if ("com.midanor.publictransport.STATION_TO_ERROR".equals(action)) {
        }
        return view;
    }

    @Override
    public HashMap<String, String> buildParams(String content) {
        // selected error types joined with "|"
        StringBuffer selectedText = new StringBuffer();
        if (!selectedItems.isEmpty()) {
            // Labels are joined with "|" and no trailing separator; for example, ticking A then B
            // gives "A|B", and no ticks give an empty subType.
            for (int i = 0; i < selectedItems.size(); i++) {
                String s = selectedItems.get(i);
                if (i == selectedItems.size() - 1) {
                    selectedText.append(s);
                } else {
                    selectedText.append(s + "|");
                }
            }
        }
        String contact = mEtContact.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        if ("com.midanor.publictransport.LINE_TO_ERROR".equals(action)
                || "com.midanor.publictransport.STATION_LINE_TO_ERROR".equals(action)) {
            params.put("mainType", getString(R.string.buline_error));
            params.put("subType", selectedText.toString());
            params.put("routeId", routeId);
            params.put("routeName", routeName);
        } else if ("com.midanor.publictransport.STATION_TO_ERROR".equals(action)) {
            params.put("mainType", getString(R.string.station_error));
            // A station report carries route id "0" and an empty route name, not the route fields.
            params.put("routeId", String.valueOf(0));
            params.put("routeName", "");
            String stopName = "";
            // A null or empty stationName is sent as an empty string, not omitted.
            if (!TextUtils.isEmpty(this.stationName)) {
                stopName = this.stationName;
            }
            params.put("stationName", stopName);
        }
        params.put("content", content);
        // The contact is sent only when it is non-empty after trimming.
        if (!TextUtils.isEmpty(contact)) {
            params.put("contact", contact);
        }
        return params;
    }

    @Override
    public void initOnClick() {
        super.initOnClick();
        // busLineList is assigned only in createExtraView for the line actions, so the null check
        // keeps other cases from calling setOnItemClickListener on null.
        if (("com.midanor.publictransport.LINE_TO_ERROR".equals(action)
                || "com.midanor.publictransport.STATION_LINE_TO_ERROR".equals(action)) &&
                busLineList != null) {
            busLineList.setOnItemClickListener(this);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row view must carry a CheckViewHolder as its tag. The click toggles the box, and
        // selectedItems then follows the new state, so a second click on the same row removes its
        // label again.
        CheckViewHolder holder = (CheckViewHolder) view.getTag();
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
        if (holder.checkBox.isChecked()) {
            selectedItems.add(errorItems.get(position));
        } else {
            // remove drops the first entry equal to the label, so rows with identical labels would
            // be matched by text, not by position.
            selectedItems.remove(errorItems.get(position));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // AndPermission routes the result to the methods annotated @PermissionYes(124) and
        // @PermissionNo(124) below.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(124)
    private void getCameraYes(List<String> grantedList) {
        showPhotoPicker();
    }

    @PermissionNo(124)
    private void getCameraNo(List<String> deniedList) {
        // The soft keyboard is hidden before the dialog appears over the input field.
        hideInput(mEtInputSuggest);
        // The dialog cannot be dismissed with back or an outside tap; only its two buttons close
        // it, and cancel does nothing more.
        new AlertDialog.Builder(this)
            .setTitle(R.string.friendly_reminder)
            .setMessage(getString(R.string.no_camera_permission))
            .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the system app-details page for this package, where the user can grant
                    // the camera permission by hand.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", AppUtils.getContext().getPackageName(), null));
                    startActivity(intent);
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .setCancelable(false)
            .show();
    }
}
