/*
 * A request is built with with(...), requestCode and permission, then send(). The host must pass
 * its own onRequestPermissionsResult on to the static method here, which finds the annotated
 * method by reflection.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the AndPermission 1.0.x API that the app calls (the served 1.1.2 has no
 * onRequestPermissionsResult): asks through the platform's permission calls and hands the result to
 * the target's @PermissionYes / @PermissionNo method for the request code.
 */
public final class AndPermission {

    private AndPermission() {
    }

    public static Request with(Activity activity) {
        return new Request(activity, activity, null);
    }

    public static Request with(Fragment fragment) {
        return new Request(fragment, fragment.getContext(), fragment);
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits the answer into granted and refused permissions and calls the target's method for
     * each non-empty list.
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            dispatch(target, PermissionYes.class, requestCode, granted);
        } else {
            dispatch(target, PermissionNo.class, requestCode, denied);
        }
    }

    static void dispatch(Object target, Class<? extends Annotation> type, int requestCode, List<String> permissions) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                int code = annotation instanceof PermissionYes ? ((PermissionYes) annotation).value()
                        : annotation instanceof PermissionNo ? ((PermissionNo) annotation).value() : -1;
                if (annotation != null && code == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target, permissions);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // Only the first method found for the code runs, searching the class and then
                    // its superclasses, unlike the library, which calls every method annotated
                    // with that code.
                    return;
                }
            }
        }
    }

    /**
     * One permission request of an activity or a fragment.
     */
    public static class Request {
        private final Object target;
        private final Context context;
        private final Fragment fragment;
        private int requestCode;
        private String[] permissions = new String[0];

        Request(Object target, Context context, Fragment fragment) {
            this.target = target;
            this.context = context;
            this.fragment = fragment;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * Granted permissions are reported at once; otherwise the platform asks the user and the
         * target's onRequestPermissionsResult gets the answer.
         */
        public void send() {
            if (hasPermission(context, permissions)) {
                dispatch(target, PermissionYes.class, requestCode, Arrays.asList(permissions));
            } else if (fragment != null) {
                fragment.requestPermissions(permissions, requestCode);
            } else {
                ActivityCompat.requestPermissions((Activity) target, permissions, requestCode);
            }
        }
    }
}
