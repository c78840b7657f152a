/*
 * Base screen for reporting an error about a bus line or stop. It prefills the suggestion box with
 * a #name# tag taken from the parcelable info in the intent, lets the user attach up to three
 * photos from an image selector or the camera, and submits through the presenter. initView reads
 * the action and picks how to prefill. The add button asks for camera and storage permissions, and
 * the subclass's callback for code 124 opens the photo picker. Photos come back through
 * onActivityResult into addPhotos, which keeps the image row, the delete buttons and the paths
 * aligned by index. On submit the text is checked, then subclass-built params go to the presenter
 * with or without the photo paths.
 */
package com.midanor.publictransport.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.BuslineDetailInfo;
import com.midanor.publictransport.bean.CommitErrorRouteInfo;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.module.CommitErrorContract;
import com.midanor.publictransport.mvp.module.CommitErrorPresenter;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.ImageLoader2;
import com.midanor.publictransport.view.GlideLoader;
import com.midanor.publictransport.view.LimitTextWatcher;
import com.midanor.publictransport.view.ScrollEditText;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class CommitErrorBaseActivity extends BaseMvpActivity implements CommitErrorContract.View2 {
    /**
     * Matches a single carriage return or line feed, so replaceAll strips every line break from
     * the content before it is sent.
     */
    private static final String LINE_BREAK_REGEX = "\r|\n";
    /**
     * Request code for the camera capture; onActivityResult uses it to tell the camera result
     * apart from the selector result.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0;
    public static final String PLATE_NUMBER_LABEL = "车牌号：";
    /**
     * Passed to Intent.addFlags, where 1 is the value of Intent.FLAG_GRANT_READ_URI_PERMISSION, so
     * the camera app receives a read grant on the content Uri.
     */
    public static final int GRANT_READ_FLAG = 1;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerRight)
    TextView mTvHeaderRight;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.et_inputSuggest)
    ScrollEditText mEtInputSuggest;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.ll_img)
    LinearLayout mLlImg;
    @BindView(R.id.ll_add)
    LinearLayout mLlAdd;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.et_contact)
    EditText mEtContact;
    /**
     * Action from the commit info, or empty when no info was passed; it selects the prefill branch
     * in initView.
     */
    public String action;
    public String routeId;
    public String stationName;
    public String routeName;
    /**
     * Delete buttons of the attached photos, in the same order as photoPaths and the children of
     * mLlImg, so one index removes the entry from all three.
     */
    private ArrayList<ImageView> photoViews = new ArrayList<>();
    public ArrayList<String> photoPaths = new ArrayList<>();
    private ImageConfig imageConfig;
    /**
     * Absolute path the camera is told to write to. It is saved in the instance state because the
     * activity may be recreated while the camera app is in front.
     */
    private String photoPath;
    private AlertView actionSheet;
    private String[] photoMenuItems;
    /**
     * Prefilled #name# tag. Submit rejects content that is only this tag, or this tag followed by
     * the plate-number label.
     */
    private String hashTagText;
    public Bundle extras;
    public String stopName;
    public BuslineDetailInfo.ItemsBean.RoutesBean route;
    /**
     * Parcelable read from the "commiterror_info" extra; it may be null, and each reader below
     * checks for that.
     */
    CommitErrorRouteInfo commitErrorInfo;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected CommitErrorPresenter createPresenter() {
        return new CommitErrorPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_commit_error_base;
    }

    @Override
    public void initView() {
        commitErrorInfo = getIntent().getParcelableExtra("commiterror_info");
        // Watches the suggestion box with a limit of 800, the same figure the counter text uses.
        mEtInputSuggest.addTextChangedListener(new LimitTextWatcher(800, mEtInputSuggest, mTvNum));
        mTvHeaderRight.setVisibility(View.VISIBLE);
        mTvHeaderRight.setText(R.string.submit);
        photoMenuItems = getResources().getStringArray(R.array.setphoto_item);
        // With no info the action is empty and none of the branches runs, so the box starts
        // without a tag.
        action = commitErrorInfo != null ? commitErrorInfo.getAction() : "";

        if ("com.midanor.publictransport.LINE_TO_ERROR".equals(action)) {
            initLineInfo();
        } else if ("com.midanor.publictransport.STATION_LINE_TO_ERROR".equals(action)) {
            initStationLine();
        } else if ("com.midanor.publictransport.STATION_TO_ERROR".equals(action)) {
            fillStationInfo();
        }
    }

    /**
     * 根据站点名称匹配输入框提示文字
     */
    private void fillStationInfo() {
        // Example: station name "X" gives the tag "#X#", the cursor goes after it and the counter
        // reads "3/800".
        stationName = commitErrorInfo != null ? commitErrorInfo.getStationName() : "";
        hashTagText = "#" + stationName + "#";
        mEtInputSuggest.setText(hashTagText);
        mEtInputSuggest.setSelection(hashTagText.length());
        mTvNum.setText(mEtInputSuggest.getText().toString().length() + "/800");
    }

    /**
     * 填充站点对应的线路信息
     */
    private void initStationLine() {
        // The subclass's extra view is added to the content frame only when it supplies one.
        if (createExtraView() != null) {
            mFlContent.addView(createExtraView());
        }
        // On this path the stop name comes straight from the info, while the line path reads it
        // from the chosen stop.
        stopName = commitErrorInfo != null ? commitErrorInfo.getStationName() : "";

        if (commitErrorInfo != null) {
            route = commitErrorInfo.getRoutesBean();
            if (route != null) {
                fillRouteInfo();
            }
        }
    }

    /**
     * 填充线路信息
     */
    private void initLineInfo() {
        if (createExtraView() != null) {
            mFlContent.addView(createExtraView());
        }

        if (commitErrorInfo != null) {
            route = commitErrorInfo.getRoutesBean();
            // Index of the reported stop in the route's stop list. The stop name is set only when
            // the index is below the list size; route info is filled either way.
            int poisition = commitErrorInfo.getPoisition();
            if (route != null) {
                List<BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean> stops = route.getStops();

                if (stops != null && poisition < stops.size()) {
                    BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean stopsBean = stops.get(poisition);
                    BuslineDetailInfo.ItemsBean.RoutesBean.StopsBean.RouteStopBean routeStop = null;
                    if (stopsBean != null) {
                        routeStop = stopsBean.getRouteStop();
                        if (routeStop != null) {
                            stopName = routeStop.getStopName();
                        }
                    }

                }
                fillRouteInfo();
            }
        }
    }

    /**
     * Requires route to be non-null, which both callers check. Route id and name stay unset when
     * the route bean is missing.
     */
    private void fillRouteInfo() {
        BuslineDetailInfo.ItemsBean.RoutesBean.RouteBean routeBean = route.getRoute();
        if (routeBean != null) {
            routeId = routeBean.getRouteId();
            routeName = routeBean.getRouteName();
            fillRouteNameText();
        }
    }

    private void fillRouteNameText() {
        // An empty route name leaves the box and the counter untouched, and hashTagText keeps its
        // earlier value.
        if (!TextUtils.isEmpty(routeName)) {
            hashTagText = "#" + routeName + "#";
            mEtInputSuggest.setText(hashTagText);
            mEtInputSuggest.setSelection(hashTagText.length());
            mTvNum.setText(mEtInputSuggest.getText().toString().length() + "/800");
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Without mounted external storage there is nowhere to write the photo, so only a toast is
        // shown.
        String state = Environment.getExternalStorageState();          //获取sd卡状态
        if (state.equals(Environment.MEDIA_MOUNTED)) {               //Environment.MEDIA_MOUNTED   sd卡装载
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(Environment.getExternalStorageDirectory(), new Date().getTime() + ".jpg");  //文件名使用当前时间
            photoPath = file.getAbsolutePath();
            // Up to API 23 a plain file Uri is passed. From API 24 the platform rejects file Uris
            // in intents, so a FileProvider content Uri with a read grant is used instead.
            if (Build.VERSION.SDK_INT <= 23) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            } else {
                Uri uri = FileProvider.getUriForFile(AppUtils.getContext(), AppUtils.getFileProviderAuthority(), file);
                intent.addFlags(GRANT_READ_FLAG);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            // The result comes back under REQUEST_IMAGE_CAPTURE, and the photo is found through
            // photoPath, not through the returned intent.
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不可用", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void initOnClick() {
        mIvBack.setOnClickListener(CommitErrorBaseActivity.this);
        mTvHeaderRight.setOnClickListener(CommitErrorBaseActivity.this);
        mLlAdd.setOnClickListener(CommitErrorBaseActivity.this);
        mLlAdd.setTag(R.id.tag_burying_point,
                AppUtils.getBuryingPoint(CommitErrorBaseActivity.this, "addImage"));
        mTvHeaderRight.setTag(R.id.tag_burying_point,
                AppUtils.getBuryingPoint(CommitErrorBaseActivity.this, "commit"));
    }


    @Override
    public void onClick(View view) {
        // The base class handles the click first; the switch then sends back, submit and add-photo
        // to their handlers.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_headerRight:
                onSubmit();
                break;
            case R.id.ll_add:
                onAddPhotoClick();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard, then shows an action sheet built from the setphoto_item menu. Position
     * -1 does nothing, 0 opens the multi-image selector and any other position opens the camera.
     */
    public void showPhotoPicker() {
        hideInput(mEtInputSuggest);
        actionSheet = new AlertView(null, null, getString(R.string.cancel), null, photoMenuItems, CommitErrorBaseActivity.this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != -1) {
                    if (position == 0) {
                        // At most three photos in total. With one attached the selector allows 3 -
                        // 1 = 2 more; with three attached only the full-photo toast is shown.
                        if (3 - photoPaths.size() == 0) {
                            AppUtils.showToast(getString(R.string.full_photo));
                            return;
                        }
                        imageConfig
                                = new ImageConfig.Builder(new GlideLoader())
                                .steepToolBarColor(CommitErrorBaseActivity.this.getResources().getColor(R.color.C000000))
                                .titleBgColor(CommitErrorBaseActivity.this.getResources().getColor(R.color.C000000))
                                .titleSubmitTextColor(CommitErrorBaseActivity.this.getResources().getColor(R.color.white))
                                .titleTextColor(CommitErrorBaseActivity.this.getResources().getColor(R.color.white))
                                .mutiSelect()
                                .mutiSelectMaxSize(3 - photoPaths.size())
                                .filePath("/ImageSelector/Pictures")
                                .build();
                        ImageSelector.open(CommitErrorBaseActivity.this, imageConfig);
                    } else {
                        openCamera();
                    }
                }
            }
        });
        actionSheet.setCancelable(true);
        if (actionSheet != null) {
            actionSheet.show();
        }
    }


    private void onAddPhotoClick() {
        requestCameraPermission();
    }

    /**
     * Requests camera and external-storage permission with code 124. The picker opens only from
     * the subclass method annotated for a grant of that code.
     */
    private void requestCameraPermission() {
        AndPermission.with(this).requestCode(124).permission("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE").send();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onRestoreInstanceState, so a camera result that arrives after recreation
        // still knows where the file was written.
        outState.putString("photo_path", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photo_path");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A camera result adds the single photoPath; request code
        // 1002 adds the "select_result" path list from the returned intent.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(photoPath);
                addPhotos(paths);
            } else if (requestCode == 1002) {
                if (data != null) {
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                    addPhotos(paths);
                }
            }
        }
    }

    /**
     * Inflates one item per path, appends it to mLlImg and records its path and delete button at
     * the same index. Once three photos are attached the add button is hidden; below three it is
     * shown.
     */
    public void addPhotos(final List<String> paths) {
        for (String path :
                paths) {
            View itemView = LayoutInflater.from(CommitErrorBaseActivity.this).inflate(R.layout.item_photo, null);
            ImageView photo = (ImageView) itemView.findViewById(R.id.photo);
            ImageView del = (ImageView) itemView.findViewById(R.id.del);
            photoPaths.add(path);
            photoViews.add(del);
            // The thumbnail is loaded at 200 by 200.
            ImageLoader2.loadImage(CommitErrorBaseActivity.this, photo, path, 200, 200);
            mLlImg.addView(itemView, mLlImg.getChildCount());

            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the position by comparing the clicked view to each delete button, then
                    // removes that position from the row, the button list and the path list.
                    // Example: deleting the second of three photos removes index 1, leaves two and
                    // shows the add button again.
                    int index = 0;
                    for (ImageView delv : photoViews) {
                        if (v == delv) {
                            mLlImg.removeViewAt(index);
                            photoViews.remove(index);
                            photoPaths.remove(index);
                            if (3 - photoViews.size() == 0) {
                                mLlAdd.setVisibility(View.GONE);
                            } else {
                                mLlAdd.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                        index++;
                    }
                }
            });

            if (3 - photoPaths.size() == 0) {
                mLlAdd.setVisibility(View.GONE);
            } else {
                mLlAdd.setVisibility(View.VISIBLE);
            }
        }
    }

    private void validateAndSubmit() {
        // The content is trimmed before any check, so a tag with trailing spaces still counts as
        // only the tag.
        String content = mEtInputSuggest.getText().toString().trim();
        // Order of checks: empty text, then a contact of 32 or more characters, then text that is
        // only the tag or the tag plus the plate label. Each failing check shows its own toast.
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(getString(R.string.content_count_tip));
        } else if (!content.equals(hashTagText) && !content.equals(hashTagText + PLATE_NUMBER_LABEL)) {
            // The contact is accepted when it is empty or under 32 characters; an 11-digit number
            // passes.
            if (TextUtils.isEmpty(mEtContact.getText().toString()) || mEtContact.getText().toString().length() < 32) {
                if (!photoPaths.isEmpty()) {
                    // Line breaks are removed before sending, and whether any photo is attached
                    // decides which presenter call is made.
                    commitWithPhotos(content.replaceAll(LINE_BREAK_REGEX, ""));

                } else {
                    commitWithoutPhotos(content.replaceAll(LINE_BREAK_REGEX, ""));
                }
            } else {
                AppUtils.showToast(getString(R.string.contact_tip));
            }
        } else {
            AppUtils.showToast(getString(R.string.content_empty_count_tip));
        }
    }

    /**
     * Supplied by each subclass: turns the cleaned content into the request fields.
     */
    public abstract HashMap<String, String> buildParams(String content);

    /**
     * Supplied by each subclass: the view for the content frame on the line paths, or null for
     * none.
     */
    public abstract View createExtraView();

    /**
     * The cast holds because initPresenter returns createPresenter, whose return type is
     * CommitErrorPresenter.
     */
    public void commitWithoutPhotos(String content) {
        HashMap<String, String> hashMap = buildParams(content);
        ((CommitErrorPresenter) mPresenter).commitError(hashMap);
    }

    public void commitWithPhotos(String content) {
        HashMap<String, String> hashMap = buildParams(content);
        ((CommitErrorPresenter) mPresenter).commitErrorWithPhotos(hashMap, photoPaths);
    }

    public void onSubmit() {
        validateAndSubmit();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open photo menu and leaves the screen only when no menu is showing.
        if (actionSheet != null && actionSheet.isShowing()) {
            actionSheet.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCommitSuccess() {
        AppUtils.showToast("感谢您的反馈,我们会尽快处理");
        finish();
    }

    @Override
    public void setLoading(boolean pull2Refreshing) {
        // Contract callback: true shows the progress dialog and false dismisses it.
        if (pull2Refreshing) {
            this.showDialog();
        } else {
            this.dismissDialog();
        }
    }
}
