/*
 * Abstract RxJava observer for RxPermissions that passes each emitted Permission to
 * onPermissionResult and reports an error as onPermissionResult(null), so implementations must
 * handle null.
 */
package app.util;

import com.tbruyelle.rxpermissions3.Permission;

public abstract class PermissionObserver implements io.reactivex.rxjava3.core.Observer<Permission> {

	@Override
	public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {

	}

	@Override
	public void onNext(Permission permission) {
		onPermissionResult(permission);
	}

	@Override
	public void onError(Throwable e) {
		onPermissionResult(null);
	}

	@Override
	public void onComplete() {

	}

	public abstract void onPermissionResult(Permission permission);
}
