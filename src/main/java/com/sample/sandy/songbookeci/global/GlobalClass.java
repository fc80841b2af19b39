package com.sample.sandy.songbookeci.global;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.sample.sandy.songbookeci.BuildConfig;
import com.sample.sandy.songbookeci.MainActivity;
import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.api_calls.ApiConfig;
import com.sample.sandy.songbookeci.custom_keyboard.CustomKeyboardView;
import com.sample.sandy.songbookeci.fragment.HomeFragment;
import com.sample.sandy.songbookeci.wrapper_class.PostGetSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Theme, display, device id, server posts, ads, the first-run intro and the back key of the
 * drawer pages.
 */
public class GlobalClass {

    private static GlobalClass globalClass;

    /**
     * Set by Settings when a theme is picked; MainActivity.onResume clears it and restarts itself.
     */
    public static boolean changeTheme;

    public static final String userPHP = ApiConfig.userPHP;
    public static final String prayerRequestPHP = ApiConfig.prayerRequestPHP;
    public static final String videoStatusPHP = ApiConfig.videoStatusPHP;

    private final Context context;
    /**
     * The last Activity handed in, for the dialogs. Weak, so the singleton does not keep a
     * finished screen alive.
     */
    private WeakReference<Activity> activityReference = new WeakReference<>(null);

    public GlobalClass(Context context) {
        this.context = context;
        setActivity(context);
    }

    /**
     * The singleton keeps the application context; each call also records the Activity it is
     * given, so dialogs open on the screen that asked last.
     */
    public static GlobalClass getInstance(Context context) {
        if (globalClass == null) {
            globalClass = new GlobalClass(context.getApplicationContext());
        }
        globalClass.setActivity(context);
        return globalClass;
    }

    /**
     * The application context the singleton keeps, for code that is handed none (GMail).
     */
    public static Context getAppContext() {
        return globalClass != null ? globalClass.context : null;
    }

    private void setActivity(Context context) {
        if (context instanceof Activity) {
            activityReference = new WeakReference<>((Activity) context);
        }
    }

    /**
     * The Activity behind a view's context, else the last one recorded.
     */
    private Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return activityReference.get();
    }

    private String getThemeName() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("THEME", "");
    }

    /**
     * "Dark" and "BLOCK" are the values Settings stores; anything else, unset included, is light.
     */
    public int getTheme() {
        String theme = getThemeName();
        if (theme.equals("Dark")) {
            return R.style.DarkTheme;
        } else if (theme.equals("BLOCK")) {
            return R.style.BlackTheme;
        }
        return R.style.LightTheme;
    }

    public boolean isDarkTheme() {
        String theme = getThemeName();
        return theme.equals("Dark") || theme.equals("BLOCK");
    }

    /**
     * e.g. 80 on a 1080 px wide display gives 864 px.
     */
    public int getDisplayWidth(int percent) {
        return context.getResources().getDisplayMetrics().widthPixels * percent / 100;
    }

    /**
     * The IMEI where the phone still gives it. Android 10 and later refuse it to ordinary apps
     * with a SecurityException, so ANDROID_ID stands in, and failing that an id made once and
     * kept in the preferences.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public String getDeviceIMEI() {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephonyManager.getImei() : telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (deviceId == null || deviceId.trim().isEmpty()) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (deviceId == null || deviceId.trim().isEmpty()) {
            SharedPreferenceClass preferences = SharedPreferenceClass.getInstance(context);
            if (preferences.getStringValue("device_id").isEmpty()) {
                preferences.setStringValue("device_id", UUID.randomUUID().toString());
            }
            deviceId = preferences.getStringValue("device_id");
        }
        return deviceId;
    }

    /**
     * Posts the fields url-encoded to BASE_URL + fileName and returns the reply body. Blocks, so
     * it runs off the main thread. An HTTP error gives the server's error body; no connection
     * gives "".
     */
    public String getPost(String fileName, ArrayList<PostGetSet> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (PostGetSet param : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getName(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);

            connection = (HttpURLConnection) new URL(BuildConfig.BASE_URL + fileName).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream outputStream = connection.getOutputStream()) {
                outputStream.write(bytes);
            }

            InputStream inputStream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (inputStream == null) {
                return "";
            }
            try (InputStream in = inputStream) {
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    response.write(buffer, 0, read);
                }
                return response.toString("UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Replaces whatever the holder shows with one banner.
     */
    public void adView(LinearLayout adViewLinearLayout) {
        if (adViewLinearLayout == null) {
            return;
        }
        AdView adView = new AdView(adViewLinearLayout.getContext());
        adViewLinearLayout.removeAllViews();
        adViewLinearLayout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads an interstitial and shows it over the last recorded Activity.
     */
    public void getInterstitialAd() {
        Activity activity = activityReference.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Shows the hint once: the boolean preference named key reads true until it has been shown
     * (unset reads true, as in SharedPreferenceClass), and a push may set it true again.
     */
    public void showIntro(View view, String key, String text) {
        SharedPreferenceClass preferences = SharedPreferenceClass.getInstance(context);
        if (view == null || !view.isAttachedToWindow() || !preferences.getBooleanValue(key)) {
            return;
        }
        // A short blink draws the eye to the view the hint is about.
        view.animate().alpha(0.4f).setDuration(300)
                .withEndAction(() -> view.animate().alpha(1f).setDuration(300));
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
        snackbar.setAction(android.R.string.ok, v -> snackbar.dismiss());
        snackbar.show();
        preferences.setBooleanValue(key, false);
    }

    public void onBackPressFragment(View view) {
        onBackPressFragment(view, null);
    }

    /**
     * The page's root view takes focus and handles back: an open drawer closes first, then a
     * shown keyboard hides, else MainActivity goes to Home (any other host goes back). Both key
     * events are consumed and the work is done on the release.
     */
    public void onBackPressFragment(View view, CustomKeyboardView customKeyboardView) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                Activity activity = findActivity(v.getContext());
                if (activity instanceof MainActivity && ((MainActivity) activity).drawerLayout != null
                        && ((MainActivity) activity).drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    ((MainActivity) activity).drawerLayout.closeDrawer(GravityCompat.START, true);
                } else if (customKeyboardView != null && customKeyboardView.getVisibility() == View.VISIBLE) {
                    customKeyboardView.setVisibility(View.GONE);
                } else if (activity instanceof MainActivity) {
                    backToHome((MainActivity) activity);
                } else if (activity != null) {
                    activity.onBackPressed();
                }
            }
            return true;
        });
    }

    private void backToHome(MainActivity mainActivity) {
        String title = mainActivity.getString(R.string.mainpage);
        ActionBar actionBar = mainActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        // The title is also the tag, as in MainActivity.navigatePage.
        fragmentTransaction.replace(R.id.frameLayout, new HomeFragment(mainActivity), title).commitAllowingStateLoss();
    }

    /**
     * Black or white, whichever reads better on the given colour (the play/pause button's
     * background, colorAccent). Before any getInstance there is no context to read it: white.
     */
    public static int getBlackWhiteColor(int colorRes) {
        if (globalClass == null) {
            return Color.WHITE;
        }
        int background = ContextCompat.getColor(globalClass.context, colorRes) | 0xFF000000;
        return ColorUtils.calculateContrast(Color.BLACK, background) > ColorUtils.calculateContrast(Color.WHITE, background)
                ? Color.BLACK : Color.WHITE;
    }

    /**
     * Pages leaving the centre shrink to 85 % and fade to half, sliding in towards the middle.
     */
    public static class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(@NonNull View page, float position) {
            if (position < -1 || position > 1) {
                // Off screen.
                page.setAlpha(0f);
                return;
            }
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float verticalMargin = page.getHeight() * (1 - scale) / 2;
            float horizontalMargin = page.getWidth() * (1 - scale) / 2;
            if (position < 0) {
                page.setTranslationX(horizontalMargin - verticalMargin / 2);
            } else {
                page.setTranslationX(-horizontalMargin + verticalMargin / 2);
            }
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
