/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, phone, password,
 * logout, and the home and work places. initView first fills each row from values stored through
 * SpUtils, then asks the PersonalInfoPresenter for fresh data, and the presenter answers through
 * the View2 callbacks (refreshUserInfo, refreshSex, refreshBirthday, refreshPositions,
 * showLoading). onClick routes each row tap to a picker, an action sheet or another page. Avatar
 * results come back through onActivityResult, while phone, nickname and place changes arrive as
 * EventBus events. The activity registers on EventBus in initView and unregisters in onDestroy;
 * selectedSex, selectedBirthday and pendingPlaceType hold the user's choice until the matching
 * callback reads it.
 */
package com.midanor.publictransport.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.midanor.publictransport.R;
import com.midanor.publictransport.base.BaseMvpActivity;
import com.midanor.publictransport.bean.CommonPositionInfo;
import com.midanor.publictransport.event.BindPhoneEvent;
import com.midanor.publictransport.event.CommonPositionEvent;
import com.midanor.publictransport.event.ErrorModeEvent;
import com.midanor.publictransport.event.NicknameChangedEvent;
import com.midanor.publictransport.event.RefreshEvent2;
import com.midanor.publictransport.listener.ConfirmListener;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.mvp.base.BasePresenter;
import com.midanor.publictransport.mvp.user.info.PersonalInfoContract;
import com.midanor.publictransport.mvp.user.info.PersonalInfoPresenter;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.CircleCropTransformation;
import com.midanor.publictransport.utils.SpUtils;
import com.midanor.publictransport.utils.UserManager;
import com.midanor.publictransport.view.ConfirmDialog;
import com.midanor.publictransport.view.GlideLoader;
import com.midanor.publictransport.view.PersonalEntryView;
import com.orhanobut.logger.Logger;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/user/personalinformation")
public class PersonalInformationActivity extends BaseMvpActivity implements PersonalInfoContract.View2 {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_headerTitle)
    TextView mTvHeaderTitle;
    @BindView(R.id.ll_logout)
    LinearLayout mLlLogout;
    @BindView(R.id.pev_photo)
    PersonalEntryView mPevPhoto;
    @BindView(R.id.pev_nickname)
    PersonalEntryView mPevNickname;
    @BindView(R.id.pev_sex)
    PersonalEntryView mPevSex;
    @BindView(R.id.pev_age)
    PersonalEntryView mPevAge;
    @BindView(R.id.pev_phone)
    PersonalEntryView mPevPhone;
    @BindView(R.id.pev_login_password)
    PersonalEntryView mPevLoginPassword;
    @BindView(R.id.pev_home)
    PersonalEntryView mPevHome;
    @BindView(R.id.pev_work)
    PersonalEntryView mPevWork;

    private String[] photoOptions;
    private AlertView sexSheet;
    private AlertView photoSheet;
    /**
     * The sex label last picked in the sheet. refreshSex shows this value, so it is set before
     * updateSex sends the request.
     */
    private String selectedSex;
    /**
     * The birthday last picked, as yyyy-MM-dd. refreshBirthday parses and shows this value, so it
     * is set before saveBirthday sends the request.
     */
    private String selectedBirthday;
    private String savedBirthday;

    private final int unsetValue = 0;
    /**
     * These values are stored in pendingPlaceType to tell which row opened the place picker. They
     * are separate from the item types 1 (home) and 2 (work) that are sent to the presenter and
     * read by refreshPositions.
     */
    private final int setWorkPositionType = 4;
    private final int setHomePositionType = 5;

    /**
     * Codes matched against the user_sex int stored in SpUtils; 0 is also the default when nothing
     * is stored.
     */
    private int sexUnset = 0;
    private int sexMale = 1;
    private int sexFemale = 2;
    private TimePickerView birthdayPicker;
    /**
     * Avatar edge in dp, converted to pixels for Glide's override so the image is loaded at row
     * size.
     */
    private float iconSizeDp = 38.4f;
    private String invalidDateTip = "请选择有效日期";
    /**
     * Tells which place row the next CommonPositionEvent belongs to. It starts as home, so an
     * event that arrives before either place row is tapped is saved as home.
     */
    private int pendingPlaceType = setHomePositionType;
    /**
     * The date the birthday picker opens on. It is the current date until loadBirthday or
     * refreshBirthday parses a stored value.
     */
    private Date birthdate = new Date();

    /**
     * Delegates to createPresenter, which is protected and can be overridden; mPresenter is cast
     * back to PersonalInfoPresenter wherever it is used.
     */
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    protected PersonalInfoPresenter createPresenter() {
        return new PersonalInfoPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_personal_information;
    }

    /**
     * Registers on EventBus first, so events posted by pages opened from here are received. Rows
     * are then filled from local storage, and only after that is the presenter asked for init
     * data, common places and user info, which update the rows through the View2 callbacks.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        mTvHeaderTitle.setText(getResources().getString(R.string.personal));
        loadAvatar();
        loadNickname();
        loadSex();
        loadPhone();
        loadBirthday();
        loadPresenterData();
        ((PersonalInfoPresenter) mPresenter).loadUserInfo();
    }

    private void loadPresenterData() {
        ((PersonalInfoPresenter) mPresenter).initData();
        ((PersonalInfoPresenter) mPresenter).loadCommonPositions();
    }

    /**
     * Shows the default_nickname string when no nickname is stored.
     */
    private void loadNickname() {
        String nickname = SpUtils.getString("user_nickname", "");
        mPevNickname.setRightDes(TextUtils.isEmpty(nickname) ? getResources().getString(R.string.default_nickname) : nickname);
    }

    /**
     * Shows the stored birthday and parses it into birthdate so the picker opens on it. If parsing
     * fails, the text is still shown and birthdate keeps its previous value. When no birthday is
     * stored, the default_nickname string is used as the placeholder.
     */
    private void loadBirthday() {
        savedBirthday = SpUtils.getString("user_birthday", "");
        if (!TextUtils.isEmpty(savedBirthday)) {
            mPevAge.setRightDes(savedBirthday);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            try {
                birthdate = formatter.parse(savedBirthday);
            } catch (ParseException e) {
                Logger.e(e, "Parsing exceptions");
            }
        } else {
            mPevAge.setRightDes(getResources().getString(R.string.default_nickname));
        }
    }

    /**
     * Leaves the row as it is when no mobile is stored; otherwise shows the number through
     * AppUtils.formatPhone.
     */
    private void loadPhone() {
        String mobile = SpUtils.getString("user_mobile", "");
        if (!TextUtils.isEmpty(mobile)) {
            mPevPhone.setRightDes(AppUtils.formatPhone(mobile));
        }
    }

    /**
     * A stored value other than 0, 1 or 2 leaves the row text unchanged.
     */
    private void loadSex() {
        int sex = SpUtils.getInt("user_sex", 0);
        if (sex == sexUnset) {
            mPevSex.setRightDes(getResources().getString(R.string.default_nickname));
        } else if (sex == sexMale) {
            mPevSex.setRightDes(getResources().getString(R.string.man));
        } else if (sex == sexFemale) {
            mPevSex.setRightDes(getResources().getString(R.string.woman));
        }
    }

    /**
     * Reads the stored icon path and loads it center-cropped, then circle-transformed, at
     * iconSizeDp on each side. The user_icon drawable is shown as the placeholder.
     */
    private void loadAvatar() {
        String path = SpUtils.getString("user_icon_path", "");
        Glide.with(this)
                .load(path)
                .override(AppUtils.dpToPx(iconSizeDp), AppUtils.dpToPx(iconSizeDp))
                .centerCrop()
                .transform(new CircleCropTransformation(this))
                .placeholder(R.drawable.user_icon)
                .into(mPevPhoto.getIconView());
    }

    /**
     * Every row uses the activity as its listener, so onClick dispatches by view id. The tracking
     * tags are attached after the listeners.
     */
    @Override
    public void initOnClick() {
        mPevPhoto.setOnClickListener(this);
        mPevNickname.setOnClickListener(this);
        mPevSex.setOnClickListener(this);
        mPevPhone.setOnClickListener(this);
        mPevLoginPassword.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlLogout.setOnClickListener(this);
        mPevAge.setOnClickListener(this);
        mPevWork.setOnClickListener(this);
        mPevHome.setOnClickListener(this);
        bindBuryingPointTags();
    }

    /**
     * Stores, under tag_burying_point on each clickable view, the value AppUtils.getBuryingPoint
     * returns for that row's key string. The keys are passed exactly as written.
     */
    private void bindBuryingPointTags() {
        mPevPhoto.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this, "setPohot"));
        mPevNickname.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"setNick"));
        mPevSex.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"setGender"));
        mPevPhone.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"setPhone"));
        mPevAge.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"setBirthday"));
        mPevLoginPassword.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"setPass"));
        mPevHome.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"setHome"));
        mPevWork.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"setCompany"));
        mLlLogout.setTag(R.id.tag_burying_point, AppUtils.getBuryingPoint(this,"logout"));
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id picks the action. Ids that are
        // not listed reach the default case and do nothing.
        super.onClick(v);
        switch (v.getId()) {
            // 返回
            case R.id.iv_back:
                finish();
                break;
            // 头像
            case R.id.pev_photo:
                handlePhotoClick();
                break;
            // 昵称
            case R.id.pev_nickname:
                changeNickname();
                break;
            // 性别
            case R.id.pev_sex:
                showSexSheet();
                break;
            case R.id.pev_age:
                showBirthdayPicker();
                break;
            // 手机
            case R.id.pev_phone:
                changePhone();
                break;
            // 登录密码
            case R.id.pev_login_password:
                changePassword();
                break;
            case R.id.pev_home:
                selectHome();
                break;
            case R.id.pev_work:
                selectWork();
                break;
            case R.id.ll_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Records that the picker was opened for work before navigating, so the CommonPositionEvent
     * handler saves the result as type 2. The ErrorModeEvent is sticky, so a subscriber that
     * registers after it is posted still receives it.
     */
    private void selectWork() {
        pendingPlaceType = setWorkPositionType;
        EventBus.getDefault().postSticky(new ErrorModeEvent());
        PageNavigator.toSelectPosition();
    }

    /**
     * Records that the picker was opened for home, so the returned place is saved as type 1. It
     * posts the same sticky ErrorModeEvent before opening the place picker.
     */
    private void selectHome() {
        pendingPlaceType = setHomePositionType;
        EventBus.getDefault().postSticky(new ErrorModeEvent());
        PageNavigator.toSelectPosition();
    }

    /**
     * Passes the stored mobile, or an empty string when none is stored, to the password page along
     * with two fixed flags.
     */
    private void changePassword() {
        String mobile = SpUtils.getString("user_mobile", "");
        PageNavigator.toPassword(false, mobile, true);
    }

    /**
     * A new picker is built on each tap, opening on birthdate and limited to the 120 years before
     * the current year up to the current year; if the year is Y, the range is Y-120 to Y. A chosen
     * date is saved only when it is strictly before now and AppUtils.isValidDate accepts it; any
     * other choice shows invalidDateTip.
     */
    private void showBirthdayPicker() {
        birthdayPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        birthdayPicker.setRange(calendar.get(Calendar.YEAR) - 120, calendar.get(Calendar.YEAR));
        birthdayPicker.setCyclic(false);
        birthdayPicker.setCancelable(true);
        birthdayPicker.setTime(birthdate);
        birthdayPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Date d = new Date();
                if (d.after(date)) {
                    if (AppUtils.isValidDate(d,date)) {
                        // Assigned before the request so refreshBirthday can show it when the
                        // presenter calls back.
                        selectedBirthday = formatDate(date);
                        saveBirthday(selectedBirthday);
                    } else {
                        AppUtils.showToast(invalidDateTip);
                    }
                } else {
                    AppUtils.showToast(invalidDateTip);
                }

            }
        });
        birthdayPicker.show();
    }

    private void saveBirthday(String selectedBirthday) {
        ((PersonalInfoPresenter) mPresenter).updateBirthday(selectedBirthday);
    }

    /**
     * Public and static, so it needs no instance. It uses the same yyyy-MM-dd pattern that
     * loadBirthday and refreshBirthday parse, so a saved value can be parsed back.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    private void changePhone() {
        PageNavigator.toChangePhone();
    }

    /**
     * Confirming clears local user info through UserManager and then opens the login page;
     * cancelling does nothing.
     */
    private void showLogoutDialog() {
        new ConfirmDialog(
                this,
                -1,
                getString(R.string.prompt),
                getString(R.string.logout_tip),
                new ConfirmListener() {
                    @Override
                    public void onConfirm(View v) {
                        UserManager.getInstance().clearUserInfo();
                        PageNavigator.openLogin(true);
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                }).show();
    }

    /**
     * Shows the setSex_item labels as an action sheet. Index -1 is ignored; any other index picks
     * that label from sexItems, and the label text itself is what gets sent to the presenter and
     * later shown by refreshSex.
     */
    private void showSexSheet() {
        final String[] sexItems = getResources().getStringArray(R.array.setSex_item);
        sexSheet = new AlertView(null, null, getString(R.string.cancel), null, sexItems, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int i) {
                if (i != -1) {
                    selectedSex = sexItems[i];
                    updateSex(selectedSex);
                }
            }
        }).setCancelable(true);
        sexSheet.show();
    }

    private void updateSex(String sex) {
        ((PersonalInfoPresenter) mPresenter).updateSex(sex);
    }

    private void changeNickname() {
        PageNavigator.toChangeNickname();
    }

    /**
     * Index 0 opens the gallery picker, set to single selection with cropping and a fixed file
     * path; any other non-negative index opens the camera. onActivityResult reads a gallery pick
     * from the select_result extra under request code 1002.
     */
    private void showPhotoSheet() {
        photoOptions = getResources().getStringArray(R.array.setphoto_item);
        photoSheet = new AlertView(null,
                null,
                getString(R.string.cancel),
                null,
                photoOptions,
                this,
                AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int i) {
                        if (i != -1) {
                            if (i == 0) {
                                ImageConfig imageConfig = new ImageConfig.Builder(
                                        new GlideLoader())
                                        .steepToolBarColor(getResources()
                                                .getColor(R.color.C000000))
                                        .titleBgColor(getResources()
                                                .getColor(R.color.C000000))
                                        .titleSubmitTextColor(getResources()
                                                .getColor(R.color.white))
                                        .titleTextColor(getResources()
                                                .getColor(R.color.white))
                                        .singleSelect()
                                        .crop()
                                        .filePath("/ImageSelector/Pictures")
                                        .build();
                                ImageSelector.open(PersonalInformationActivity.this, imageConfig);
                            } else {
                                openCamera();
                            }
                        }
                    }
                }
        ).setCancelable(true);
        photoSheet.show();
    }

    /**
     * Closes the photo sheet when the page pauses, for example when the camera or gallery opens
     * over it, so the sheet is not still open on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (photoSheet != null && photoSheet.isShowing())
            photoSheet.dismiss();
    }

    /**
     * The photo sheet appears only from getCameraYes once the permission request succeeds; a
     * denial leads to getCameraNo.
     */
    private void handlePhotoClick() {
        requestCameraPermission();
    }

    /**
     * The camera writes to a fixed image.jpg at the root of external storage, which
     * onActivityResult reads back under request code 0. Up to API 23 a plain file Uri is passed;
     * above that, the file is shared through FileProvider with read permission granted. When
     * storage is not mounted, only a toast is shown.
     */
    private void openCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            File file = new File(Environment.getExternalStorageDirectory(), "image.jpg");
            if (Build.VERSION.SDK_INT <= 23) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            } else {
                Uri photoUri = FileProvider.getUriForFile(AppUtils.getContext(), AppUtils.getFileProviderAuthority(), file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            }
            startActivityForResult(intent, 0);
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不可用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both sources end in uploadAvatar. For request code 0, the path is rebuilt from the same file
     * openCamera named rather than read from data. Request codes other than 0 and 1002 are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String path = Environment.getExternalStorageDirectory() + "/image.jpg";
                        uploadAvatar(path);
                    } else {
                        Toast.makeText(this, "没有SD卡", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 1002:
                if (resultCode == RESULT_OK && data != null) {
                    List<String> path = data.getStringArrayListExtra("select_result");
                    // Only the first entry is used, matching the single-select setting in
                    // showPhotoSheet.
                    uploadAvatar(path.get(0));
                }
                break;
            default:
                break;
        }
    }

    private void uploadAvatar(String path) {
        ((PersonalInfoPresenter)mPresenter).uploadAvatar(path);
    }

    /**
     * Each back press closes one open dialog, checked in this order: sex sheet, photo sheet,
     * birthday picker. The page itself closes only when none of them is showing.
     */
    @Override
    public void onBackPressed() {
        if (sexSheet != null && sexSheet.isShowing()) {
            sexSheet.dismiss();
        } else if (photoSheet != null && photoSheet.isShowing()) {
            photoSheet.dismiss();
        } else if (birthdayPicker != null && birthdayPicker.isShowing()) {
            birthdayPicker.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the new mobile reported by the phone-binding page, formatted the same way as
     * loadPhone.
     */
    @Subscribe
    public void onEventMainThread(BindPhoneEvent event) {
        mPevPhone.setRightDes(AppUtils.formatPhone(event.getMobile()));
    }

    @Subscribe
    public void onEventMainThread(NicknameChangedEvent event) {
        mPevNickname.setRightDes(event.getNickname());
    }

    /**
     * Any RefreshEvent2 closes this page.
     */
    @Subscribe
    public void onEventMainThread(RefreshEvent2 event) {
        finish();
    }

    /**
     * Tags the place chosen on the picker page with the type refreshPositions reads back: 2 for
     * work or 1 for home, according to pendingPlaceType. A null item is ignored.
     */
    @Subscribe
    public void onEventMainThread(CommonPositionEvent event) {
        CommonPositionInfo.ItemsBean item = event.getItem();
        if (pendingPlaceType == setWorkPositionType && item != null) {
            item.setType(2);
            ((PersonalInfoPresenter) mPresenter).saveCommonPosition(item);
        } else if (pendingPlaceType == setHomePositionType && item != null) {
            item.setType(1);
            ((PersonalInfoPresenter) mPresenter).saveCommonPosition(item);
        }
    }

    /**
     * Requests camera and external storage write together under code 124. The outcome reaches the
     * methods annotated with 124, by way of onRequestPermissionsResult.
     */
    private void requestCameraPermission() {
        AndPermission.with(this)
                .requestCode(124)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    /**
     * Hands the system result to AndPermission, which dispatches to getCameraYes or getCameraNo.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(124)
    private void getCameraYes(List<String> grantedPermissions) {
        showPhotoSheet();
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch. Its positive button opens this
     * app's details page in system settings, and its negative button only closes the dialog.
     */
    @PermissionNo(124)
    private void getCameraNo(List<String> deniedPermissions) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.friendly_reminder))
                .setMessage(getString(R.string.no_camera_permission))
               .setPositiveButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();
    }


    @Override
    public void showLoading(boolean show) {
        if (show) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    /**
     * Re-reads every row from SpUtils, so new values appear only if they have already been written
     * there.
     */
    @Override
    public void refreshUserInfo() {
            loadAvatar();
            loadNickname();
            loadSex();
            loadPhone();
            loadBirthday();
    }

    /**
     * Depends on selectedBirthday having been set by the picker before the presenter calls this.
     * The value is parsed so the next picker opens on it; if parsing fails, the text is still
     * shown and birthdate is unchanged.
     */
    @Override
    public void refreshBirthday() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            birthdate = formatter.parse(selectedBirthday);
        } catch (ParseException e) {
            Logger.e(e, "Parsing exceptions");
        }
        mPevAge.setRightDes(selectedBirthday);
    }

    @Override
    public void refreshSex() {
        // Shows the label last picked in the sheet instead of reloading it from storage.
        mPevSex.setRightDes(selectedSex);
    }

    /**
     * Items of type 1 fill the home row and type 2 the work row; other types are skipped. A later
     * item of the same type overwrites an earlier one, and a null list leaves both rows unchanged.
     */
    @Override
    public void refreshPositions(List<CommonPositionInfo.ItemsBean> positions) {
        if (positions != null) {
            for (CommonPositionInfo.ItemsBean ib : positions) {
                if (ib.getType() == 1) {
                    mPevHome.setRightDes(ib.getName());
                } else if (ib.getType() == 2) {
                    mPevWork.setRightDes(ib.getName());
                }
            }
        }
    }
}
