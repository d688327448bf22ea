/*
 * Lets the user edit their profile. Age is typed here, name and sex come back from separate editor
 * screens by broadcast, and the avatar goes through camera or gallery, then a crop screen, then an
 * upload. All edits are written into userInfo, the object read from UserInfoModel when the
 * activity is built. On save that object is sent encrypted to the server, and only a 200 reply
 * stores it back into the model and tells other screens to refresh. The picker pop-up reports its
 * choices through handler. Camera and gallery results go to startClip, and the crop result
 * triggers the upload.
 */
package com.melnodex.novel.read.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnodex.novel.read.R;
import com.melnodex.novel.read.activity.base.BaseActivity;
import com.melnodex.novel.read.callback.DataListener;
import com.melnodex.novel.read.callback.ViewActionListener;
import com.melnodex.novel.read.net.ApiClient;
import com.melnodex.novel.read.net.callback.ApiCallback;
import com.melnodex.novel.read.stats.cache.CacheHelper;
import com.melnodex.novel.read.user.entity.UserInfoEntity;
import com.melnodex.novel.read.user.request.UserRequest;
import com.melnodex.novel.read.user.response.EditUserResponse;
import com.melnodex.novel.read.entity.response.UpHeadPhotoResponse;
import com.melnodex.novel.read.utils.AppConstants;
import com.melnodex.novel.read.utils.AppNavigator;
import com.melnodex.novel.read.utils.CryptoUtils;
import com.melnodex.novel.read.utils.FileUtils;
import com.melnodex.novel.read.utils.ImageLoader;
import com.melnodex.novel.read.utils.LogUtils;
import com.melnodex.novel.read.utils.ToastUtils;
import com.melnodex.novel.read.user.model.UserInfoModel;
import com.melnodex.novel.read.view.ClipImagePop;
import com.melnodex.novel.read.view.LoadingDialog;
import com.melnodex.novel.read.view.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EditUserActivity extends BaseActivity {

    /**
     * onActivityResult tells the camera, gallery and crop replies apart by these request codes.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_GALLERY = 101;
    public static final int REQUEST_CROP = 102;
    private MsgReceiver msgReceiver;
    /**
     * Read once when the activity object is built and may be null, which initUserInfoViews checks.
     * Saving and the avatar upload both write into this same reference, and a successful save
     * hands it back to UserInfoModel.
     */
    private UserInfoEntity userInfo = UserInfoModel.getInstance().getUserInfo();
    /**
     * Set to 1 when the photo row is tapped, and passed to the crop screen as its "type" extra.
     */
    private int photoType;
    /**
     * Kept in a field because the camera writes to this file and its reply carries no image, so
     * onActivityResult rebuilds the Uri from here.
     */
    private File cameraImageFile;
    private ClipImagePop clipImagePop;
    /**
     * These permission codes are matched in onRequestPermissionsResult, where a grant runs the
     * matching open method again.
     */
    public static final int REQUEST_PERMISSION_GALLERY = 103;//请求图库
    public static final int REQUEST_PERMISSION_CAMERA = 104;//请求相机
    @BindView(R.id.user_age)
    EditText mUserAge;
    @BindView(R.id.save_btn)
    Button save_btn;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.user_sex)
    TextView mUserSex;
    @BindView(R.id.user_photo)
    RoundImageView user_photo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_user);
        // 注册广播
        msgReceiver = new MsgReceiver();
        // The action equals this class's fully qualified name, which is the action
        // EditUserNameActivity broadcasts on. onDestroy unregisters this receiver.
        registerReceiver(msgReceiver, new IntentFilter("com.melnodex.novel.read.activity.EditUserActivity"));
        setEnterSwichLayout();
        // Binding must happen before initClipImage and initUserInfoViews, since both use the bound
        // views.
        ButterKnife.bind(this);
        initTitleBar();
        initClipImage();
        initUserInfoViews();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBarView.getBtnLeft().setImageResource(R.drawable.back_selector);
        mTitleBarView.getTitleView().setText(R.string.edit_user);
        mTitleBarView.getBtnRight().setVisibility(View.VISIBLE);
        mTitleBarView.getBtnRight().setText(getString(R.string.ok_edit));
        mTitleBarView.getBtnRight().setTextColor(getResources().getColor(R.color.white));
        mTitleBarView.setBtnListener(new ViewActionListener() {
            @Override
            public void onViewShown(View v) {
                setExitSwichLayout();
            }

            @Override
            public void onViewClicked(View v) {
                // The title's right button saves the same way as the save button, through
                // saveUserInfo.
                saveUserInfo();
            }
        });

    }

    @OnClick(R.id.user_photo_layout)
    public void clickPhoneLayout(View view) {
        photoType = 1;
        if (clipImagePop != null) {
            clipImagePop.show();
            // Swipe-back stays off while the picker pop-up is open, so a swipe cannot close the
            // screen under it.
            setSwipeBackEnable(false);
        }
    }

    @OnClick(R.id.username_layout)
    public void clickUserName(View view) {
        // The edited name comes back through MsgReceiver with code 10005, not as an activity
        // result.
        AppNavigator.openEditUserName(this);
    }


    @OnClick(R.id.user_sex_layout)
    public void clickUserSex(View view) {
        // Maps the label on screen back to a code (0 confidential, 1 male, 2 female), so the sex
        // editor opens on what is shown, even after an unsaved edit. An unmatched label keeps the
        // stored value.
        int sex = userInfo.getSex();
        if (mUserSex.getText().toString().equals(getString(R.string.confidential))) {
            sex = 0;
        } else if (mUserSex.getText().toString().equals(getString(R.string.male))) {
            sex = 1;
        } else if (mUserSex.getText().toString().equals(getString(R.string.female))) {
            sex = 2;
        }
        //性别选择
        AppNavigator.openEditUserSex(this, sex);
    }

    /**
     * 初始化头像选择或拍照
     */
    protected void initClipImage() {
        clipImagePop = (ClipImagePop) findViewById(R.id.clip_image_pop);
        // The pop-up sends its choice as a message: 10010 for the camera, 10011 for the gallery,
        // 10012 for its own callback.
        clipImagePop.setHandler(handler);
    }

    /**
     * 初始化数据
     */
    protected void initUserInfoViews() {
        // With no stored user, the fields keep their layout values and no text watcher is
        // attached.
        if (userInfo == null) {
            return;
        }

        mUserAge.setText("" + userInfo.getAge());
        //EditText追踪到最后面
        mUserAge.setSelection(mUserAge.getText().length());
        setUserSex(userInfo.getSex());
        setUserName(userInfo.getUsername());

        // The watcher is added after the initial setText, so filling in the stored age does not
        // enable the save button.
        mUserAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables save. Clearing the field does not disable it again,
                // because saveUserInfo rejects an empty age itself.
                if (s.length() > 0) {
                    save_btn.setTextColor(getResources().getColor(R.color.white));
                    save_btn.setBackgroundResource(R.drawable.app_btn_selector);
                    save_btn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //设置图片
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
            // The stored avatar URL is loaded when one exists; otherwise the launcher icon is
            // shown.
            ImageLoader.getInstance().display(userInfo.getAvatar(), user_photo);
        } else {
            user_photo.setImageResource(R.drawable.ic_launcher);
        }

        //初始化完 xml文件 点击不生效
        save_btn.setTextColor(getResources().getColor(R.color.app_text_hint_color));
        save_btn.setBackgroundResource(R.drawable.btn_cancel_selector);
        // The screen opens with save disabled and grey. A text edit or any MsgReceiver broadcast
        // turns it back on.
        save_btn.setEnabled(false);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        unregisterReceiver(msgReceiver);
    }


    private void setUserName(String name) {
        // An empty name is ignored and the current text stays.
        if (mUserName == null || TextUtils.isEmpty(name)) {
            return;
        }
        mUserName.setText(name);

    }

    private void setUserSex(int sex) {
        if (mUserSex == null) {
            return;
        }
        // Codes other than 0, 1 and 2 leave the label as it was.
        if (sex == 0) {
            mUserSex.setText(R.string.confidential);
        } else if (sex == 1) {
            mUserSex.setText(R.string.male);
        } else if (sex == 2) {
            mUserSex.setText(R.string.female);
        }
    }

    @OnClick(R.id.save_btn)
    public void clickEdit(View view) {
        saveUserInfo();

    }

    private void saveUserInfo() {
        // An empty age shows a toast and nothing is sent.
        if (TextUtils.isEmpty(mUserAge.getText().toString())) {
            ToastUtils.showShortToastText("年龄为空");
            return;
        }
        // The age must parse as an int in 1 to 200. For example, "0" or "250" shows a toast and
        // sends nothing.
        int userAge = Integer.parseInt(mUserAge.getText().toString());
        if (userAge < 1 || userAge > 200) {
            ToastUtils.showShortToastText("年龄不在正常范围");
            return;
        }
        // userInfo is changed before the request goes out, so these edits stay in the object even
        // if the server rejects them.
        userInfo.setAge(userAge);
        //性别入库
        int oldSex = userInfo.getSex();
        if (mUserSex.getText().toString().equals(getString(R.string.confidential))) {
            oldSex = 0;
        } else if (mUserSex.getText().toString().equals(getString(R.string.male))) {
            oldSex = 1;
        } else if (mUserSex.getText().toString().equals(getString(R.string.female))) {
            oldSex = 2;
        }
        userInfo.setSex(oldSex);
        //用户名入库
        userInfo.setUsername(mUserName.getText().toString());
        //显示loading
        LoadingDialog.show(this, "加载中");
        // The avatar is whatever userInfo holds, which includes a URL set by an earlier successful
        // upload on this screen.
        Map<String, String> params = new HashMap<>();
        params.put("username", userInfo.getUsername());
        params.put("sex", String.valueOf(userInfo.getSex()));
        params.put("age", String.valueOf(userInfo.getAge()));
        params.put("avatar", userInfo.getAvatar());
        // The whole parameter map is passed through CryptoUtils.encrypt, and the reply arrives on
        // ApiCallback.
        ApiClient.create(UserRequest.class).editUser(CryptoUtils.encrypt(params)).enqueue(new ApiCallback<EditUserResponse>() {
            @Override
            public void onSuccess(EditUserResponse response) {
                //关闭loading
                LoadingDialog.dismiss();
                LogUtils.d("qrz", "修改用户返回：" + (response == null ? null : response.getMessage()));

                // An empty reply: no toast, and the screen stays open.
                if (response == null) {
                    return;
                }
                // Only code 200 stores the user and notifies other screens. Any other code just
                // shows the server's message.
                if (response.getCode() == 200) {
                    ToastUtils.showShortToastText(response.getMessage());
                    //编辑用户提交成功
                    setExitSwichLayout();
                    //把用户对象，重新设置到本地
                    UserInfoModel.getInstance().setUserInfo(userInfo);
                    //修改完,广播通知侧边栏，赚钱界面，我的界面
                    Intent intent1 = new Intent("com.melnodex.novel.read.frgt.LeftSlideMenuFrgt");
                    // Screens listening for this action get code 10001 to reload the user's info.
                    intent1.putExtra("what", 10001);
                    sendBroadcast(intent1);
                    //通知赚钱界面，我的界面 (RxBus 10001)
                    CacheHelper.onUserInfoRefreshed();
                    CacheHelper.notifyUserInfoUpdated();
                } else {
                    ToastUtils.showShortToastText(response.getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the dialog closes without a message, and the edits already written
                // into userInfo remain.
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA:
                // On a grant the open method runs again and now passes its permission check. A
                // denial does nothing.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
            case REQUEST_PERMISSION_GALLERY:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
            default:
                break;
        }


    }

    private void openGallery() {
        Log.d("leo", "*****************打开图库********************");
        //跳转到调用系统图库
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chooser wraps the pick intent, and the chosen image's Uri comes back in
        // data.getData().
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_GALLERY);

    }


    /**
     * 打开本地相机
     */
    private void openCamera() {
        Log.d("leo", "*****************打开相机********************");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {//先授权，再走接下来的逻辑
            // Without the camera permission this call only asks for it and returns. The grant
            // callback calls openCamera again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        } else {
            // The file is named by the current time in milliseconds, so each shot gets a new file
            // in the image directory.
            cameraImageFile = new File(FileUtils.ensureDirectory(AppConstants.StorageConfig.externalStorageRoot + "/melnodexRead/image/"),
                    System.currentTimeMillis() + ".jpg");
            //跳转到调用系统相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes to this file instead of returning the image in
            // the result.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
            startActivityForResult(intent, REQUEST_CAMERA);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {//用户点击了从相机获取按钮

                    // The Uri is rebuilt from the file saved in openCamera, because this reply
                    // carries no data.
                    startClip(Uri.fromFile(cameraImageFile));
                }
                break;
            case REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    // A null Uri from the gallery is dropped inside startClip.
                    startClip(data.getData());
                }
                break;

            case REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // The crop screen returns the cropped image's Uri. Without one, nothing is
                    // shown or uploaded.
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    //根据裁剪返回的uri获取对应的图片文件path
                    String path = FileUtils.getPathFromUri(this.getApplicationContext(), uri);
                    Bitmap bm = BitmapFactory.decodeFile(path);
                    if (photoType == 1) {
                        user_photo.setImageBitmap(bm);
                    } else {
                        user_photo.setImageBitmap(bm);
                    }
                    //上传服务器 (the older model's upload, with the user as param, as this screen calls it)
                    com.melnodex.novel.read.model.UserInfoModel.getInstance().upDataHeaderImage(new DataListener() {
                        @Override
                        public void onSuccess(int state, String result) {
                            LogUtils.d("上传成功：" + result);
                            // An empty reply body is only logged.
                            if (TextUtils.isEmpty(result)) {
                                return;
                            }
                            UpHeadPhotoResponse response = new Gson().fromJson(result, UpHeadPhotoResponse.class);
                            // Only a parsed reply with code 200 updates anything. Other codes are
                            // ignored silently.
                            if (response != null && response.getCode() == 200) {
                                //返回的状态码,判断是否成功
                                //上传成功，1：保存本地，2：广播通知刷新：左侧边栏目，我的界面，赚钱界面
                                UserInfoModel userInfoModel = UserInfoModel.getInstance();
                                //获取本地数据
                                UserInfoEntity localUserInfo = userInfoModel.getUserInfo();
                                // The new URL is written to both the model's user and userInfo, so
                                // a later save sends the new avatar instead of the old one.
                                if (localUserInfo != null &&
                                        response.getData() != null
                                        && !TextUtils.isEmpty(response.getData().getAvatar())) {
                                    //设置头像地址 (also in the copy that saving the profile sends and stores)
                                    localUserInfo.setAvatar(response.getData().getAvatar());
                                    userInfo.setAvatar(response.getData().getAvatar());
                                    //设置到本地
                                    userInfoModel.setUserInfo(localUserInfo);

                                }
                                //上传完,广播通知侧边栏，赚钱界面，我的界面
                                Intent intent1 = new Intent("com.melnodex.novel.read.frgt.LeftSlideMenuFrgt");
                                // The same 10001 refresh is sent as after a save, even when the
                                // reply carried no avatar.
                                intent1.putExtra("what", 10001);
                                sendBroadcast(intent1);
                                //通知赚钱界面，我的界面 (RxBus 10001)
                                CacheHelper.onUserInfoRefreshed();
                                CacheHelper.notifyUserInfoUpdated();
                                //显示上传成功
                                ToastUtils.showShortToastText("头像上传成功");
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            // A failed upload is only logged. The preview already shows the
                            // cropped image.
                            LogUtils.d("上传失败");
                        }
                    }, path);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the chosen image to ClipImageActivity together with photoType. Its reply comes back as
     * REQUEST_CROP.
     */
    public void startClip(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", photoType);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CROP);
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            // Only the three codes below do anything; any other message is ignored.
            switch (msg.what) {
                case 10010://照相获取
                    openCamera();
                    break;
                case 10011://从图库选择
                    openGallery();
                    break;
                case 10012://pop回调
                    setSwipeBackEnable(false);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 广播返回处理：接收修改界面返回的名称，性别
     */
    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // Any broadcast on this action enables save before its code is checked, including an
            // unknown code.
            save_btn.setTextColor(getResources().getColor(R.color.white));
            save_btn.setBackgroundResource(R.drawable.app_btn_selector);
            save_btn.setEnabled(true);
            switch (intent.getIntExtra("what", 0)) {
                case 10005://接收修改界面返回的昵称，并设置到界面
                    setUserName(intent.getStringExtra("obj"));
                    break;
                case 10006://接收修改界面返回的性别，并设置到界面
                    // A missing "obj" extra reads as 0, which shows the confidential label.
                    setUserSex(intent.getIntExtra("obj", 0));
                    break;
                default:
                    break;
            }
        }
    }
}
