package com.quavilix.consortium.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.storebusiness.activity.StoreManagerActivity;
import com.quavilix.consortium.ui.activity.NewLoginActivity;
import com.quavilix.consortium.ui.activity.PageActivity;

/**
 * The app's start: the guide until it has been seen, then login while no token is stored, else
 * the screen that login opens for the stored user type.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<? extends Activity> next;
        if (!"FRISTER_LOGIN".equals(SharedPreferencesUtils.getParam(this, "first_login", ""))) {
            next = PageActivity.class;
        } else if (TextUtils.isEmpty(SharedPreferencesUtils.getToken(this))) {
            next = NewLoginActivity.class;
        } else if ("2".equals(SharedPreferencesUtils.getUserType(this))) {
            next = StoreManagerActivity.class;
        } else {
            next = HomeActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
