/*
 * Lets the user pick one of three app themes from a bottom dialog and applies the choice by
 * restarting this activity. onCreate applies the stored theme before inflating the layout, then
 * sets up the toolbar and the theme card. Tapping the card opens the dialog, whose radio buttons
 * write the choice under the "THEME" preference key and call refreshPage. The dialog preselects
 * the button matching the stored value, and any value other than "BLOCK" or "Dark" shows as light.
 */
package com.sample.sandy.songbookeci;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.global.SharedPreferenceClass;

public class Settings extends AppCompatActivity {
    private Context context;
    private CardView themeCardView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before the layout is inflated so the views pick up the stored theme;
        // calling it after setContentView would leave this screen in the default theme.
        setTheme(GlobalClass.getInstance(this).getTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initialization();
        setOnListener();
    }

    private void initialization(){
        // Assigned before setToolBar, which reads context for the title string; with the two lines
        // swapped, the title lookup would throw inside setToolBar's try and the title would stay
        // unset.
        context = getApplicationContext();
        setToolBar();
        themeCardView = findViewById(R.id.themeCardView);
    }

    private void setOnListener(){
        // Runs after initialization, because themeCardView is only looked up there.
        themeCardView.setOnClickListener(view -> themePopup());
    }

    private void setToolBar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    getSupportActionBar().setTitle(context.getResources().getString(R.string.settings));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in setToolBar, so tapping it closes this
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void themePopup(){
        Dialog dialog = new Dialog(this, R.style.DialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(View.inflate(context,R.layout.theme_popup_layout,null));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starting lp from the window's current attributes keeps its other settings, so only the
        // width below is overridden when they are written back.
        if (dialog.getWindow() != null)
            lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = GlobalClass.getInstance(this).getDisplayWidth(95);
        dialog.getWindow().setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Anchors the dialog to the bottom edge, centred horizontally.
        dialog.getWindow().setGravity(Gravity.BOTTOM|Gravity.CENTER);
        dialog.show();

        RadioButton lightRadioButton = dialog.findViewById(R.id.lightRadioButton);
        lightRadioButton.setOnClickListener(view -> {
            // Each button saves its own literal, closes the dialog and restarts the page; the
            // three strings must match what the preselection below compares against, case
            // included.
            SharedPreferenceClass.getInstance(this).setStringValue("THEME","LIGHT");
            dialog.dismiss();
            refreshPage();
        });

        RadioButton darkRadioButton = dialog.findViewById(R.id.darkRadioButton);
        darkRadioButton.setOnClickListener(view -> {
            SharedPreferenceClass.getInstance(this).setStringValue("THEME","Dark");
            dialog.dismiss();
            refreshPage();
        });

        RadioButton blackRadioButton = dialog.findViewById(R.id.blackRadioButton);
        blackRadioButton.setOnClickListener(view -> {
            SharedPreferenceClass.getInstance(this).setStringValue("THEME","BLOCK");
            dialog.dismiss();
            refreshPage();
        });

        // Preselects the stored theme so the dialog opens showing the current choice.
        String theme = SharedPreferenceClass.getInstance(context).getStringValue("THEME");
        if(theme.equals("BLOCK"))
            blackRadioButton.setChecked(true);
        else if(theme.equals("Dark"))
            darkRadioButton.setChecked(true);
        else
            lightRadioButton.setChecked(true);

        AppCompatTextView cancelTextView = dialog.findViewById(R.id.cancelTextView);
        cancelTextView.setOnClickListener(view -> dialog.dismiss());
    }

    private void refreshPage() {
        // Restarting with the same intent makes onCreate run again, so setTheme picks up the newly
        // saved value.
        finish();
        startActivity(getIntent()); //Launch itself
        GlobalClass.changeTheme = true;
    }
}
