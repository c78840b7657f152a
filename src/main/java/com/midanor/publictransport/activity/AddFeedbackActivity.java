/*
 * Feedback form screen: the user picks a feedback type from an action sheet, types up to 800
 * characters, attaches up to three photos and submits them through AddFeedbackPresenter. Both
 * photo routes start with one camera and storage permission request. One is the gallery selector,
 * limited to the free slots; the other is the camera, which writes to a timestamped file. Both
 * results end in addPhotos, which appends to photoPaths, photoViews and mLlImg in step, so a
 * delete tap can remove the same index from all three. Back presses and pausing close open action
 * sheets, and the keyboard is shown on resume and hidden before each sheet or dialog.
 */
package com.midanor.publictransport.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.feedback.add.AddFeedbackContract;
import com.midanor.publictransport.mvp.feedback.add.AddFeedbackPresenter;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.ImageLoader2;
import com.midanor.publictransport.view.GlideLoader;
import com.midanor.publictransport.view.LimitTextWatcher;
import com.midanor.publictransport.view.ScrollEditText;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/app/addfeedback")
public class AddFeedbackActivity extends BaseMvpActivity implements View.OnLayoutChangeListener, OnDismissListener, AddFeedbackContract.IView {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerRight)
    TextView mTvHeaderRight;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_feedType)
    TextView mTvFeedType;
    @BindView(R.id.ll_suggestType)
    LinearLayout mLlSuggestType;
    @BindView(R.id.et_inputSuggest)
    ScrollEditText mEtInputSuggest;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.ll_img)
    LinearLayout mLlImg;
    @BindView(R.id.ll_add)
    LinearLayout mLlAdd;
    /**
     * Feedback type labels loaded in initView; a position from the type sheet indexes straight
     * into this array.
     */
    private String[] suggestTypes;
    /**
     * Labels for the photo sheet: position 0 opens the gallery selector and any other non-cancel
     * position opens the camera.
     */
    private String[] photoItems;

    /**
     * Both sheets are held in fields so onBackPressed and onPause can dismiss whichever one is
     * showing.
     */
    private AlertView typeAlertView;
    private AlertView photoAlertView;

    /**
     * Matches a single carriage return or line feed; submitFeedback deletes every match, so
     * "a\r\nb" becomes "ab".
     */
    private static final String LINE_BREAK_REGEX = "\r|\n";
    /**
     * 最大输入字符个数
     */
    private static final int maxInputLength = 800;

    /**
     * Rebuilt each time the gallery opens, so its selection limit reflects how many photos are
     * already attached.
     */
    private ImageConfig imageConfig;

    /**
     * Request code for the camera intent, matched in onActivityResult; gallery results are matched
     * separately against 1002.
     */
    private final int takePhotoRequestCode = 0;
    /**
     * Delete icons of the attached photos, index-aligned with photoPaths and with the photo rows
     * appended to mLlImg.
     */
    private ArrayList<ImageView> photoViews = new ArrayList<>();
    /**
     * Paths of the attached photos in the order they were added; its size caps attachments at
     * three, and it is sent to the presenter on submit.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * File the camera is asked to write to; it goes into instance state so the camera result can
     * still find it if the activity is recreated while the camera is open.
     */
    private String photoPath;

    @Override
    protected BasePresenter initPresenter() {
        // Returns whatever createPresenter builds; submitFeedback casts mPresenter to
        // AddFeedbackPresenter, so an override of createPresenter must keep that type.
        return createPresenter();
    }

    protected AddFeedbackPresenter createPresenter() {
        return new AddFeedbackPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_add_feedback;
    }

    @Override
    public void initView() {

        suggestTypes = getResources().getStringArray(R.array.suggestType_item);
        mTvHeaderTitle.setText(getResources().getString(R.string.addSuggest));
        mTvHeaderRight.setVisibility(View.VISIBLE);
        mTvHeaderRight.setText(R.string.submit);

        //设置最大输入字符个数
        mEtInputSuggest.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
        photoItems = getResources().getStringArray(R.array.setphoto_item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the soft keyboard on the text field each time the screen comes back to the
        // foreground; onPause hides it again.
        showInput(mEtInputSuggest);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideInput(mEtInputSuggest);
        // A photo sheet left open would otherwise still be showing when the user returns from
        // settings or another app.
        if (photoAlertView != null && photoAlertView.isShowing()) {
            photoAlertView.dismiss();
        }
    }

    @Override
    public void initOnClick() {
        mLlSuggestType.setOnClickListener(this);
        mTvHeaderRight.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlAdd.setOnClickListener(this);
        mEtInputSuggest.addTextChangedListener(new LimitTextWatcher(maxInputLength, mEtInputSuggest, mTvNum));
        mTvHeaderRight.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "submit"));
        mLlSuggestType.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "feedbackType"));
        mLlAdd.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "addPhoto"));
    }

    @Override
    public void onClick(View view) {
        // The base onClick runs first, then the view id picks the action; any other id does
        // nothing.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_suggestType:
                showFeedTypeDialog();
                break;
            case R.id.tv_headerRight:
                submitFeedback();
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.ll_add:
                onAddPhotoClicked();
                break;
            default:
                break;

        }
    }

    private void showPhotoChooser() {
        hideInput(mEtInputSuggest);
        photoAlertView = new AlertView(null, null, "取消", null,
                photoItems, this,
                AlertView.Style.ActionSheet,
                new com.bigkoo.alertview.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // The cancel position is ignored; position 0 opens the gallery and any
                        // other item opens the camera.
                        if (position != AlertView.CANCELPOSITION) {
                            if (position == 0) {
                                // Free slots out of three. With one photo attached this is 2, so
                                // the selector allows two more picks; at 0 a toast is shown and no
                                // selector opens.
                                int lenth = 3 - photoPaths.size();
                                if (lenth == 0) {
                                    AppUtils.showToast("图片已经选满");
                                } else {
                                    imageConfig = new ImageConfig.Builder(new GlideLoader())
                                            .steepToolBarColor(getResources().getColor(R.color.C000000))
                                            .titleBgColor(getResources().getColor(R.color.C000000))
                                            .titleSubmitTextColor(getResources().getColor(R.color.white))
                                            .titleTextColor(getResources().getColor(R.color.white))
                                            // 开启多选
                                            .mutiSelect()
                                            // 多选时的最大数量
                                            .mutiSelectMaxSize(3 - photoPaths.size())
                                            .filePath("/ImageSelector/Pictures")
                                            .build();
                                    // The selector's result returns through onActivityResult and
                                    // is handled in the 1002 branch.
                                    ImageSelector.open(AddFeedbackActivity.this, imageConfig);
                                }
                            } else {
                                openCamera();
                            }

                        }
                    }
                }).setCancelable(true);
        // Only reached from getCameraYes, after the permission request started by an add-photo tap
        // is granted.
        photoAlertView.show();
    }

    private void onAddPhotoClicked() {
        requestCameraPermission();
    }

    private void openCamera() {
        // Mounted external storage is required because the photo file is created in its root;
        // otherwise only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   //跳转到 ACTION_IMAGE_CAPTURE：用于启动数码相机的任何活动的意图
            //用于指定我们的照片的存储路径和文件名
            File file = new File(Environment.getExternalStorageDirectory(), (new Date()).getTime() + ".jpg");
            // The path is recorded before the camera starts because the capture result carries no
            // path; onActivityResult reads this field.
            photoPath = file.getAbsolutePath();
            // On API 23 and below a file Uri is passed directly. Above that, a FileProvider
            // content Uri with a read grant is used, because handing a file Uri to another app
            // makes Android 7.0 and later throw FileUriExposedException.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {//6.0及以下
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            } else {//7.0及以上
                Uri photoURI;
                photoURI = FileProvider.getUriForFile(AppUtils.getContext(), AppUtils.getFileProviderAuthority(), file);
                intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }
            startActivityForResult(intentCamera, takePhotoRequestCode);
        } else {
            AppUtils.showToast("SD卡不可用");
        }
    }

    private void showFeedTypeDialog() {
        typeAlertView = new AlertView(null, null, "取消", null,
                suggestTypes, this,
                AlertView.Style.ActionSheet,
                new com.bigkoo.alertview.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position != AlertView.CANCELPOSITION) {

                            // Shows the chosen label; cancelling leaves the previous type text,
                            // which submitFeedback sends unchanged.
                            mTvFeedType.setText(suggestTypes[position]);
                        }
                    }
                }).setCancelable(true);
        hideInput(mEtInputSuggest);
        typeAlertView.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file path across recreation; onRestoreInstanceState reads it
        // back under the same key.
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
        // Cancelled or failed results are ignored by both branches.
        if (resultCode == RESULT_OK) {
            if (requestCode == takePhotoRequestCode) {//是拍照返回的
                ArrayList<String> pathList = new ArrayList<>();
                // The capture result carries no data here, so the path chosen in openCamera
                // becomes the single new photo.
                pathList.add(photoPath);
                addPhotos(pathList);
            } else if (requestCode == 1002 && data != null) {//选择图片返回的
                // The selector returns the chosen paths as a string list under "select_result".
                List<String> pathList = data.getStringArrayListExtra("select_result");
                addPhotos(pathList);
            }
        }
    }

    /**
     * Inflates one row per path, loads the image at 200 by 200, appends the row at the end of
     * mLlImg, and records the path and delete icon at matching indexes. After each row, the add
     * button is hidden if three photos are attached and shown otherwise.
     */
    public void addPhotos(List<String> pathList) {
        for (String path : pathList) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_photo, null);
            ImageView photo = (ImageView) view.findViewById(R.id.photo);
            ImageView del = (ImageView) view.findViewById(R.id.del);
            photoPaths.add(path);
            photoViews.add(del);
            ImageLoader2.loadImage(this,photo, path, 200, 200);
            mLlImg.addView(view, mLlImg.getChildCount());
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finds the index of the tapped delete icon in photoViews and removes that
                    // index from the row container, the icon list and the path list. The three
                    // stay aligned because every row is appended at the end.
                    int pos = 0;
                    for (ImageView photoView : photoViews) {
                        if (view == photoView) {
                            mLlImg.removeViewAt(pos);
                            photoViews.remove(pos);
                            photoPaths.remove(pos);
                            // Shows the add button again once fewer than three photos remain.
                            mLlAdd.setVisibility(3 - photoViews.size() == 0 ? View.GONE : View.VISIBLE);
                            // Stopping right after the removal matters: continuing a for-each over
                            // a list that was just modified would throw
                            // ConcurrentModificationException.
                            break;
                        }
                        pos++;
                    }
                }
            });
            mLlAdd.setVisibility(3 - photoPaths.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void submitFeedback() {
        String inputSuggest = mEtInputSuggest.getText().toString().trim();
        // Blank or whitespace-only text blocks submission with a toast; the type and photos are
        // not checked.
        if (TextUtils.isEmpty(inputSuggest)) {
            AppUtils.showToast(getString(R.string.content_count_tip));
        } else {
            // With photos attached, the paths are sent along with the text and type; otherwise the
            // two-argument call is used. Both calls strip line breaks from the already trimmed
            // text.
            if (!photoPaths.isEmpty()) {
                ((AddFeedbackPresenter) mPresenter).addFeedback(inputSuggest.replaceAll(LINE_BREAK_REGEX, ""), mTvFeedType.getText().toString().trim(), photoPaths);
            } else {
                ((AddFeedbackPresenter) mPresenter).addFeedback(inputSuggest.replaceAll(LINE_BREAK_REGEX, ""), mTvFeedType.getText().toString().trim());
            }

        }
    }

    @Override
    public void onDismiss(Object o) {
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open photo sheet, then an open type sheet, and leaves the screen
        // only when neither is showing.
        if (photoAlertView != null && photoAlertView.isShowing()) {
            photoAlertView.dismiss();
        } else if (typeAlertView != null && typeAlertView.isShowing()) {
            typeAlertView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * @PermissionYes 表示权限申请成功回调。
     * @PermissionNo 表示权限申请失败回调。
     */

    private void requestCameraPermission() {
        // Request code 124 ties this request to getCameraYes and getCameraNo, which are annotated
        // with the same code. Camera and storage-write permissions are asked for together.
        AndPermission.with(this)
                .requestCode(124)
                .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to AndPermission, which then calls whichever method carries
        // the matching code-124 annotation.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(124)
    private void getCameraYes(List<String> grantedPermissions) {
        showPhotoChooser();
    }

    @PermissionNo(124)
    private void getCameraNo(List<String> deniedPermissions) {
        // Shows a dialog that cannot be cancelled by tapping outside it. Its positive button opens
        // this app's system details settings page, and its negative button only closes it.
        hideInput(mEtInputSuggest);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.friendly_reminder))
                .setMessage(getString(R.string.no_camera_permission))
                .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(false).show();
    }

    @Override
    public void showLoading(boolean showHide) {
        if (showHide) {
            // True shows the loading dialog; false dismisses it.
            showDialog();
        } else {
            dismissDialog();

        }
    }

    @Override
    public void onSubmitSuccess() {
        // After a successful submit: show a toast, re-enable the submit button, report result code
        // 12 to the caller, hide the keyboard and close the screen.
        AppUtils.showToast(getString(R.string.addFeedback_suggest));
        mTvHeaderRight.setEnabled(true);
        setResult(12);
        hideInput(mEtInputSuggest);
        finish();
    }
}
