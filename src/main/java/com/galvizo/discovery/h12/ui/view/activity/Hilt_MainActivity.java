// Stands for the base class that Hilt's Gradle plugin generates: nothing is injected into MainActivity.
package com.galvizo.discovery.h12.ui.view.activity;

import androidx.appcompat.app.AppCompatActivity;

public abstract class Hilt_MainActivity extends AppCompatActivity {
}
