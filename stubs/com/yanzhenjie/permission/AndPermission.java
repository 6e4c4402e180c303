/*
 * Stand-in for AndPermission (com.yanzhenjie.permission.AndPermission): a permission request
 * built as with(activity).requestCode(..).permission(..).rationale(..).callback(..).start().
 * Permissions already granted go straight to PermissionListener.onSucceed. Otherwise, if the user
 * denied one before and a RationaleListener is set, it gets a Rationale first; the system prompt is
 * shown through an invisible fragment added to the activity (Fragment.requestPermissions, which
 * goes through the same runtime-permission request as ActivityCompat's), and its answer goes to
 * onSucceed or onFailed.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static class Request implements Rationale {
        private final Activity activity;
        private int requestCode;
        private String[] permissions = new String[0];
        private RationaleListener rationaleListener;
        private PermissionListener callback;

        private Request(Activity activity) {
            this.activity = activity;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request rationale(RationaleListener listener) {
            this.rationaleListener = listener;
            return this;
        }

        public Request callback(PermissionListener callback) {
            this.callback = callback;
            return this;
        }

        public void start() {
            List<String> denied = denied();
            if (denied.isEmpty()) {
                if (callback != null) {
                    callback.onSucceed(requestCode, Arrays.asList(permissions));
                }
                return;
            }
            if (rationaleListener != null) {
                for (String permission : denied) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        rationaleListener.showRequestPermissionRationale(requestCode, this);
                        return;
                    }
                }
            }
            resume();
        }

        @Override
        public void cancel() {
            if (callback != null) {
                callback.onFailed(requestCode, denied());
            }
        }

        @Override
        public void resume() {
            RequestFragment fragment = new RequestFragment();
            fragment.request = this;
            activity.getFragmentManager().beginTransaction().add(fragment, "AndPermission" + requestCode).commitAllowingStateLoss();
        }

        private List<String> denied() {
            List<String> denied = new ArrayList<String>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            return denied;
        }

        void onResult(String[] asked, int[] grantResults) {
            List<String> denied = new ArrayList<String>();
            for (int i = 0; i < asked.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                }
            }
            if (callback == null) {
                return;
            }
            if (denied.isEmpty()) {
                callback.onSucceed(requestCode, Arrays.asList(permissions));
            } else {
                callback.onFailed(requestCode, denied);
            }
        }
    }

    /** Holds one request to the system and removes itself once it is answered. */
    public static class RequestFragment extends Fragment {
        Request request;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            List<String> denied = request.denied();
            requestPermissions(denied.toArray(new String[denied.size()]), request.requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
            Request answered = request;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (answered != null) {
                answered.onResult(permissions, grantResults);
            }
        }
    }
}
