/*
 * An activity that finishes in onCreate, so launching it shows nothing of its own.
 */
package com.eltevel.gamebooster.newapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent that should finish immediately
 */
public class AppNoActionParent extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
