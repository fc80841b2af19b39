/*
 * Loads one page of the app's server into a WebView. The constructors fix the page name, and
 * onCreateView inflates the layout and resolves the Activity. initialization then hides the
 * progress bar once the page finishes, or at once with a toast when there is no connection, and
 * hands the root view to GlobalClass for the back key.
 */
package com.sample.sandy.songbookeci.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sample.sandy.songbookeci.BuildConfig;
import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.global.Internet;

/**
 * Shows the server's about-us page. SisesoftFragment shows another page of the server the same
 * way.
 */
public class AboutUsFragment extends Fragment {

    private View view;
    private Activity activity;
    /**
     * Final and set only through the constructors: about_us.html by default, while subclasses pass
     * their own file name.
     */
    private final String page;

    public AboutUsFragment() {
        this(null, "about_us.html");
    }

    public AboutUsFragment(Activity activity) {
        this(activity, "about_us.html");
    }

    /**
     * @param page file name under BuildConfig.BASE_URL
     */
    protected AboutUsFragment(Activity activity, String page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_web_page, container, false);
        // A fragment the system re-creates comes through the no-argument constructor.
        if (activity == null) {
            activity = getActivity();
        }
        initialization();
        return view;
    }

    private void initialization() {
        try {
            ProgressBar webProgressBar = view.findViewById(R.id.webProgressBar);
            WebView webView = view.findViewById(R.id.webView);
            // Links on the page open inside this view as well.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    webProgressBar.setVisibility(View.GONE);
                }
            });

            if (Internet.isConnection(activity)) {
                // The page name is appended to BASE_URL with no separator added, so the base must
                // already end with one.
                webView.loadUrl(BuildConfig.BASE_URL + page);
            } else {
                webProgressBar.setVisibility(View.GONE);
                Toast.makeText(activity.getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

            // With no keyboard passed, back here only closes an open drawer or, in MainActivity,
            // replaces this page with HomeFragment; any other host simply goes back.
            GlobalClass.getInstance(activity).onBackPressFragment(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
