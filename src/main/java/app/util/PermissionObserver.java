package app.util;

import com.tbruyelle.rxpermissions3.Permission;

public abstract class PermissionObserver implements x7.m_2<Permission> {

	@Override
	public void onSubscribe(y7.c_2 d) {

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
