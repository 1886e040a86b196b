/*
 * Gates Android runtime permission prompts behind a per-permission counter and timestamp in
 * SharedPrefs, then uses RxPermissions to ask and hands the results to Callback or
 * PermissionObserver. The camera, image-picker and gallery entry points share one pattern. They
 * act at once when the permission is held, show a settings tip when the prompt is no longer due,
 * and otherwise request, then act or show the tip according to the result. A prompt is recorded
 * before the system dialog appears, so the limit applies even if the user dismisses it. The tip
 * dialog lives in a static field so that a second tip is never stacked on one that is showing.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garmetro.mtbb.GarmetroApplication;
import com.garmetro.mtbb.bean.CommonDialogBean;
import com.garmetro.mtbb.widget.CommonDialog;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;

import com.garmetro.ybphotopickerkit.YBPhotoPicker;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * Holds the most recent tip dialog; its button handlers read it back through getCommonDialog
     * when clicked.
     */
    public static CommonDialog commonDialog;

    public static CommonDialog getCommonDialog() {
        return commonDialog;
    }

	/**
	 * Due only when the permission has never been recorded (count below 1) and the stored time is
	 * more than 604,800,000 ms, one week, away from now in either direction. After one
	 * recordPermissionPrompt the count is 1, and this stays false however much time passes.
	 */
	public static boolean isPromptDue(Context context, String permission) {
		String counterKey = permission + "_count";
		String timeKey = permission + "_time";
		int uploadCount = SharedPrefs.INSTANCE.getInt2(context, counterKey);
		long uploadTime = SharedPrefs.INSTANCE.getLong2(context, timeKey);
		return uploadCount < 1 && Math.abs(System.currentTimeMillis() - uploadTime) > 7 * 24 * 60 * 60 * 1000L;
	}

	/**
	 * Increments the counter and stamps the current time; it is called as each permission joins a
	 * request, before the result is known.
	 */
	public static void recordPermissionPrompt(Context context, String permission) {
		String counterKey = permission + "_count";
		String timeKey = permission + "_time";
		int uploadCount = SharedPrefs.INSTANCE.getInt2(context, counterKey);
		SharedPrefs.INSTANCE.putInt(context, counterKey, uploadCount + 1);
		SharedPrefs.INSTANCE.putLong(context, timeKey, System.currentTimeMillis());
	}

	// ==================== Request Permissions ====================

	public static void requestPermissions(FragmentActivity activity, Callback<Boolean> callback, String... permissions) {
		// Only permissions that are non-empty and due are asked for, and each is recorded as
		// prompted while filtering.
		List<String> rPermissions = new ArrayList<>();
		for (String permission : permissions) {
			if (!TextUtils.isEmpty(permission) && isPromptDue(activity, permission)) {
				rPermissions.add(permission);
				recordPermissionPrompt(activity, permission);
			}
		}

		int size = rPermissions.size();
		try {
			RxPermissions rxPermissions = new RxPermissions(activity);
			String[] remaining = new String[size];
			// With nothing due, call(null) is made directly, so a null result means no request was
			// made. A real request emits one Boolean that is true only if every permission asked
			// for was granted.
			if (size == 0) {
				callback.call(null);
			} else {
				rxPermissions.request(rPermissions.toArray(remaining)).subscribe(callback);
			}
		} catch (Exception e) {
			// Any failure while creating RxPermissions or subscribing also reports null.
			callback.call(null);
		}
	}

	/**
	 * Uses the same filtering as requestPermissions, but requestEach emits one Permission per
	 * permission asked for; null is passed when nothing is due or setup throws.
	 */
	public static void requestPermissionsEach(FragmentActivity activity, PermissionObserver callback, String... permissions) {
		List<String> rPermissions = new ArrayList<>();
		for (String permission : permissions) {
			if (!TextUtils.isEmpty(permission) && isPromptDue(activity, permission)) {
				rPermissions.add(permission);
				recordPermissionPrompt(activity, permission);
			}
		}

		int size = rPermissions.size();
		try {
			RxPermissions rxPermissions = new RxPermissions(activity);
			String[] remaining = new String[size];
			if (size == 0) {
				callback.onPermissionResult(null);
			} else {
				rxPermissions.requestEach(rPermissions.toArray(remaining)).subscribe(callback);
			}
		} catch (Exception e) {
			callback.onPermissionResult(null);
		}
	}

	public static void request(FragmentActivity activity, PermissionObserver callback, String... permissions) {
		requestPermissionsEach(activity, callback, permissions);
	}

	/**
	 * True exactly when isPromptDue is, so a permission already prompted once counts as not
	 * requestable.
	 */
	public static boolean canRequest(Context context, String permission) {
		return isPromptDue(context, permission);
	}

	// ==================== Check Permissions ====================

	public static boolean isGranted(String... permissions) {
		return hasPermissions(permissions);
	}

	/**
	 * Checks against the application instance and returns false on the first DENIED result; an
	 * empty argument list returns true.
	 */
	public static boolean hasPermissions(String... permissions) {
		for (String permission : permissions) {
			boolean result = ContextCompat.checkSelfPermission(GarmetroApplication.Companion.getInstance(),
					permission) == PackageManager.PERMISSION_DENIED;
			if (result) {
				return false;
			}
		}
		return true;
	}

	// ==================== Open Camera ====================

	public static void openCameraForResult(final Fragment fragment, final FragmentActivity activity,
			final Uri output, final int imageRequestCode) {
		String[] camera = {Manifest.permission.CAMERA};
		// A held permission launches capture at once. Otherwise, a prompt that is no longer due
		// goes straight to the settings tip, since requestPermissionsEach would filter it out.
		if (!hasPermissions(camera)) {
			String no = "";
			if (!isPromptDue(activity, Manifest.permission.CAMERA) && !hasPermissions(Manifest.permission.CAMERA)) {
				no += "相机";
			}
			if (!TextUtils.isEmpty(no)) {
				showPermissionTip(activity, no);
			} else {
				PermissionHelper.requestPermissionsEach(activity, new PermissionObserver() {
					@Override
					public void onPermissionResult(Permission permission) {
						// Only a non-null CAMERA result that was denied without rationale, meaning
						// the system will not ask again, shows the tip; a null result or a denial
						// with rationale does nothing.
						if (permission == null || !permission.granted) {
							if (permission == null || !permission.shouldShowRequestPermissionRationale) {
								if (permission != null && Manifest.permission.CAMERA.equals(permission.name)) {
									showPermissionTip(activity, "相机");
								}
							}
						} else {
							Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
							// The photo is written to output rather than returned in the result
							// Intent.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
								// Grants the camera app read access to output on API 24 and up.
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							}
							// A fragment, when given, receives onActivityResult; otherwise the
							// activity does.
							if (fragment != null) {
								fragment.startActivityForResult(intent, imageRequestCode);
							} else {
								activity.startActivityForResult(intent, imageRequestCode);
							}
						}
					}
				}, camera);
			}
		} else {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			if (fragment != null) {
				fragment.startActivityForResult(intent, imageRequestCode);
			} else {
				activity.startActivityForResult(intent, imageRequestCode);
			}
		}
	}

	public static void openCamera(final FragmentActivity activity, final Uri output, final int imageRequestCode) {
		openCameraForResult(null, activity, output, imageRequestCode);
	}

	// ==================== Select Image ====================

	public static void pickImagesInternal(final FragmentActivity activity, final int aspectX, final int aspectY,
			final ArrayList<String> list) {
		// aspectX is passed to the picker as its max count and aspectY as its mode, and list is
		// given as its original photos.
		String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (!hasPermissions(storage)) {
			String no = "";
			// Uses the same gating as the camera path, with WRITE_EXTERNAL_STORAGE and the storage
			// tip.
			if (!isPromptDue(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					&& !hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				no += "存储";
			}
			if (!TextUtils.isEmpty(no)) {
				showPermissionTip(activity, no);
			} else {
				PermissionHelper.requestPermissionsEach(activity, new PermissionObserver() {
					@Override
					public void onPermissionResult(Permission permission) {
						if (permission == null || !permission.granted) {
							if (permission == null || !permission.shouldShowRequestPermissionRationale) {
								if (permission != null && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {
									showPermissionTip(activity, "存储");
								}
							}
						} else {
							YBPhotoPicker.Builder builder = YBPhotoPicker.builder();
							builder.setMaxCount(aspectX);
							builder.setMode(aspectY);
							builder.setOriginalPhotos(list);
							builder.start(activity);
						}
					}
				}, storage);
			}
		} else {
			YBPhotoPicker.Builder builder = YBPhotoPicker.builder();
			builder.setMaxCount(aspectX);
			builder.setMode(aspectY);
			builder.setOriginalPhotos(list);
			builder.start(activity);
		}
	}

	/**
	 * Uses mode 0 with the given max count and photo list.
	 */
	public static void pickImages(final FragmentActivity activity, final int aspectX, final ArrayList<String> list) {
		pickImagesInternal(activity, aspectX, 0, list);
	}

	/**
	 * Uses max count 0, mode 1 and an empty list.
	 */
	public static void pickImagesDefault(final FragmentActivity activity) {
		pickImagesInternal(activity, 0, 1, new ArrayList<String>());
	}

	// ==================== Pick Photo from Gallery ====================

	public static void pickPhotoFromFragment(final Fragment fragment, final FragmentActivity activity,
			final int requestCode) {
		if (!hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (!isPromptDue(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionTip(activity, "存储");
			} else {
				PermissionHelper.requestPermissionsEach(activity, new PermissionObserver() {
					@Override
					public void onPermissionResult(Permission permission) {
						// Launches the gallery only on a granted result; any other outcome, a null
						// one included, shows the storage tip unless the system may still show a
						// rationale.
						if (permission != null && permission.granted) {
							Intent intent = new Intent();
							intent.setType("image/*");
							intent.setAction(Intent.ACTION_PICK);
							if (fragment != null) {
								fragment.startActivityForResult(intent, requestCode);
							} else {
								activity.startActivityForResult(intent, requestCode);
							}
						} else if (permission == null || !permission.shouldShowRequestPermissionRationale) {
							showPermissionTip(activity, "存储");
						}
					}
				}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		} else {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode);
			} else {
				activity.startActivityForResult(intent, requestCode);
			}
		}
	}

	public static void pickPhoto(final FragmentActivity activity, final int requestCode) {
		pickPhotoFromFragment(null, activity, requestCode);
	}

	public static void openAlbum(final FragmentActivity activity, final int requestCode) {
		pickPhoto(activity, requestCode);
	}

	// ==================== Permission Tip Dialog ====================

	public static void showPermissionTip(final Activity activity, final String tipText) {
		showPermissionTipWithListener(activity, tipText, null);
	}

	/**
	 * Shows the same tip as showPermissionTip.
	 */
	public static void showSettingDialog(final Activity activity, final String tipText) {
		showPermissionTip(activity, tipText);
	}

	public static void showPermissionTipWithListener(final Activity activity, String tipText,
			DialogInterface.OnDismissListener onDismissListener) {
		// At most one tip is shown: while one is up, further calls return here, and their tipText
		// and listener are dropped.
		if (commonDialog != null && commonDialog.isShowing()) {
			return;
		}

		CommonDialogBean commonDialogBean = new CommonDialogBean();
		commonDialogBean.setTitle("温馨提示");
		commonDialogBean.setContent("当前应用缺少【" + tipText + "】权限。\n请在系统设置中打开");
		commonDialogBean.setLeftButton("取消");
		commonDialogBean.setRightButton("去设置");
		commonDialogBean.setLeftClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// Reads the static field, which still refers to this dialog while it is showing.
				getCommonDialog().dismiss();
			}
		});
		commonDialogBean.setRightClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				Intent intent = new Intent();
				// Opens this app's details page in system settings, where the user can grant the
				// permission; the flags start it in its own task and keep it out of history and
				// recents.
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				Uri uri = Uri.parse("package:" + activity.getPackageName());
				intent.setData(uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				activity.startActivity(intent);
				getCommonDialog().dismiss();
			}
		});

		commonDialog = new CommonDialog(activity, commonDialogBean);
		commonDialog.show();
		// The listener is attached after show() and only to this call's dialog.
		if (onDismissListener != null) {
			commonDialog.setOnDismissListener(onDismissListener);
		}
	}

}
