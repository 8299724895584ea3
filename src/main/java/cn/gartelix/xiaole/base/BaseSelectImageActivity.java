/*
 * Collects images for a subclass screen. toShowDialog sets the limit and shows one reused chooser.
 * Each choice first asks for camera and storage permissions, then starts the camera or a content
 * picker. onActivityResult turns every result into a file in the cache folder, merges the new
 * paths into mSelectPaths up to the limit, and passes a copy of the whole list to
 * onSelectImagePath. deleteImger and deleteAll edit the same list without calling back, so the
 * next result reports the edited list.
 */
package cn.gartelix.xiaole.base;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import cn.gartelix.xiaole.view.dialog.SelectImageDialog;

import com.daldara.yflLibrary.java.JavaIoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

/**
 * 选择图片的 Activity 基类：拍照或从相册选图，图片复制到本地缓存目录，
 * 已选图片的路径（按选择顺序）通过 onSelectImagePath 交给子类。
 * 最多可选 setSelectNum / toShowDialog(max) 张；只选 1 张时新选的替换旧的。
 * Written in Java so subclasses may override onSelectImagePath with List or MutableList.
 */
public abstract class BaseSelectImageActivity extends BaseActivity {

    /**
     * Kept distinct so onActivityResult can tell a camera result from a gallery result; any other
     * request code produces no paths and returns early.
     */
    private static final int REQUEST_CAMERA = 2011;
    private static final int REQUEST_PHOTO = 2012;
    private static final String PERMISSION_TITLE = "上传图片需要照相和读写权限，是否同意";

    /**
     * 已选图片的本地路径；deleteImger 的位置与此对应
     */
    private final List<String> mSelectPaths = new ArrayList<>();
    /**
     * The limit for mSelectPaths; setSelectNum keeps it at 1 or more.
     */
    private int mSelectNum = 1;
    /**
     * 相机写入的文件，没有 FileProvider 时为 null
     */
    private File mCameraFile;
    /**
     * Built on the first toShowDialog and then kept, so its two callbacks always act on this
     * activity and use the limit set by the latest call.
     */
    private SelectImageDialog mSelectImageDialog;

    /**
     * 子类初始化，代替 onInitCreateView
     */
    protected abstract void onInitCreateViews(@Nullable Bundle savedInstanceState);

    /**
     * 选择图片回调，path 为全部已选图片的本地路径，不为空
     */
    public abstract void onSelectImagePath(List<String> path);

    @Override
    protected void onInitCreateView(@Nullable Bundle savedInstanceState) {
        onInitCreateViews(savedInstanceState);
    }

    /**
     * 选择一张图片
     */
    public void toShowDialog() {
        toShowDialog(1);
    }

    /**
     * 弹出拍照/相册选择框，max 为最多可选张数
     */
    public void toShowDialog(int max) {
        // The limit changes before the dialog shows, so the next result is trimmed to max.
        setSelectNum(max);
        if (mSelectImageDialog == null) {
            mSelectImageDialog = new SelectImageDialog(this) {
                @Override
                public void onTakePrice() {
                    // Permissions are requested on every tap, and the capture starts only after
                    // they are granted.
                    BaseSelectImageActivity.this.showPermisster(BaseSelectImageActivity.this, PERMISSION_TITLE,
                            imagePermissions(), () -> {
                                BaseSelectImageActivity.this.toPicture();
                                return Unit.INSTANCE;
                            });
                }

                @Override
                public void onFromPhoto() {
                    BaseSelectImageActivity.this.showPermisster(BaseSelectImageActivity.this, PERMISSION_TITLE,
                            imagePermissions(), () -> {
                                BaseSelectImageActivity.this.toSelectPhoto();
                                return Unit.INSTANCE;
                            });
                }
            };
        }
        mSelectImageDialog.show();
    }

    private List<String> imagePermissions() {
        return new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    public void setSelectNum(int num) {
        // A max of 0 or below becomes 1, which also switches to the replace-on-select mode.
        mSelectNum = Math.max(1, num);
    }

    /**
     * 拍照
     */
    public void toPicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A fresh file per shot, so an earlier photo is never overwritten.
        mCameraFile = newImageFile();
        try {
            // The authority is the package name plus ".fileprovider"; when no provider covers the
            // file, getUriForFile throws and the catch below takes over.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mCameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            // No FileProvider for the cache folder: the camera then returns a small bitmap in "data".
            mCameraFile = null;
        }
        startForImage(intent, REQUEST_CAMERA);
    }

    /**
     * 从相册选择
     */
    public void toSelectPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multi-select is requested only when more than one image is allowed.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mSelectNum > 1);
        startForImage(intent, REQUEST_PHOTO);
    }

    /**
     * 删除第 position 张已选图片
     */
    public void deleteImger(int position) {
        // Positions out of range are ignored; later paths shift down by one, so positions shown on
        // screen must be refreshed after a delete.
        if (position >= 0 && position < mSelectPaths.size()) {
            mSelectPaths.remove(position);
        }
    }

    /**
     * 清空已选图片
     */
    public void deleteAll() {
        mSelectPaths.clear();
    }

    private void startForImage(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No camera or gallery app on this device: nothing to pick from.
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the selection as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        List<String> picked = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            addPath(picked, cameraResult(data));
        } else if (requestCode == REQUEST_PHOTO && data != null) {
            // A multi-image result comes in ClipData and a single image in getData, so ClipData is
            // checked first.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    addPath(picked, copyToFile(clip.getItemAt(i).getUri()));
                }
            } else {
                addPath(picked, copyToFile(data.getData()));
            }
        }
        // A result that yields no readable file changes nothing and calls no callback.
        if (picked.isEmpty()) {
            return;
        }
        // With a limit of 1, the earlier image is replaced instead of blocking the new one.
        if (mSelectNum == 1) {
            mSelectPaths.clear();
        }
        // Example: with a limit of 3, 2 paths kept and 4 new pictures, only the first new path is
        // added and the other three are not kept.
        for (String path : picked) {
            if (mSelectPaths.size() >= mSelectNum) {
                break;
            }
            mSelectPaths.add(path);
        }
        // A copy is passed, so a subclass that edits its list leaves mSelectPaths unchanged.
        onSelectImagePath(new ArrayList<>(mSelectPaths));
    }

    private void addPath(List<String> picked, @Nullable String path) {
        if (path != null) {
            picked.add(path);
        }
    }

    @Nullable
    private String cameraResult(@Nullable Intent data) {
        if (mCameraFile != null) {
            // With an output file the camera writes there; an empty file means nothing was saved,
            // and the result is dropped.
            return mCameraFile.length() > 0 ? mCameraFile.getAbsolutePath() : null;
        }
        // Without an output file, the only image is the small bitmap in the "data" extra; anything
        // else there gives null.
        Object bitmap = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(bitmap instanceof Bitmap)) {
            return null;
        }
        File file = newImageFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 把选中的图片复制到缓存目录，返回文件路径
     */
    @Nullable
    private String copyToFile(@Nullable Uri uri) {
        if (uri == null) {
            return null;
        }
        File file = newImageFile();
        try {
            // Any failure while opening or copying the content URI returns null, which leaves that
            // picture out of the result.
            JavaIoUtils.copy(getContentResolver().openInputStream(uri), new FileOutputStream(file));
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private File newImageFile() {
        File dir = new File(getCacheDir(), "select_images");
        dir.mkdirs();
        // System.nanoTime keeps the names of files made one after another distinct; mkdirs creates
        // the cache subfolder on first use.
        return new File(dir, "img_" + System.nanoTime() + ".jpg");
    }
}
