// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), not served by Maven Central.
// Written from this app's callers: requestEach checks each permission with
// ContextCompat.checkSelfPermission and emits one Permission per name, at once, with no dialog.
// A denied permission carries the activity's shouldShowRequestPermissionRationale answer.
// requestEachCombined emits one Permission for them all: granted when every one is, with a
// rationale when any denied one has it.
// Under Robolectric a test grants permissions with ShadowApplication.grantPermissions(...).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Permission> results = new ArrayList<>();
            for (String name : permissions) {
                boolean granted = ContextCompat.checkSelfPermission(mActivity, name)
                        == PackageManager.PERMISSION_GRANTED;
                results.add(new Permission(granted,
                        !granted && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, name)));
            }
            return Observable.fromIterable(results);
        });
    }

    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).toList().map(results -> {
            boolean granted = true;
            boolean rationale = false;
            for (Permission permission : results) {
                granted &= permission.granted;
                rationale |= !permission.granted && permission.shouldShowRequestPermissionRationale;
            }
            return new Permission(granted, rationale);
        }).toObservable();
    }
}
