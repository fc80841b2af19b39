/*
 * Collects a prayer request made of a name, a mobile number and text, checks the fields and posts
 * them to the server in PrayerRequestAsyncTask. onCreateView fills in the name and mobile from
 * UserDetails, attaches the submit listener and then sets up back-key handling. When the server's
 * new_message matches the name_mobile_updated string, the code saves name and mobile back to
 * UserDetails, sends a mail through GMail, stores the first returned request through
 * PrayerLocalServer and clears the text field. Back on the page returns to HomeFragment, asking
 * first if typed request text would be discarded. The options menu opens PrayerRequestResponse.
 */
package com.sample.sandy.songbookeci.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sample.sandy.songbookeci.MainActivity;
import com.sample.sandy.songbookeci.PrayerRequestResponse;
import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.global.Internet;
import com.sample.sandy.songbookeci.global.UserDetails;
import com.sample.sandy.songbookeci.local_server.PrayerLocalServer;
import com.sample.sandy.songbookeci.web_server.GMail;
import com.sample.sandy.songbookeci.wrapper_class.ListPrayerRequestResponse;
import com.sample.sandy.songbookeci.wrapper_class.PostGetSet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PrayerRequestFragment extends Fragment {

    private View view;
    private UserDetails userDetails;

    private AppCompatEditText nameEditText, mobileEditText, contentEditText;
    private AppCompatButton submitButton;
    /**
     * A back press reaches the page view's listener as a down event and an up event, both with
     * KEYCODE_BACK. Starting at true lets the first event of each pair act.
     */
    private boolean backPressFlag = true;
    /**
     * Host activity. Back handling casts it to MainActivity, so the host must be that class.
     */
    private Activity activity;

    public PrayerRequestFragment(){
        setHasOptionsMenu(true);
    }

    public PrayerRequestFragment(Activity activity){
        setHasOptionsMenu(true);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_prayer_request, container, false);
        // A fragment the system re-creates comes through the no-argument constructor.
        if (activity == null) {
            activity = getActivity();
        }

        userDetails = new UserDetails(getContext());

        // initialization finds the fields that preFillData and the listeners use, so it must run
        // first.
        initialization();
        preFillData();
        setOnClickListener();
        onBackPressFragment();

        return view;
    }

    private void initialization()
    {
        nameEditText = view.findViewById(R.id.nameEditText);
        mobileEditText = view.findViewById(R.id.mobileEditText);
        contentEditText = view.findViewById(R.id.contentEditText);
        submitButton = view.findViewById(R.id.submitButton);
    }

    private void preFillData()
    {
        nameEditText.setText(userDetails.getUserData("name"));
        mobileEditText.setText(userDetails.getUserData("mobile"));
    }

    private void setOnClickListener()
    {
        submitButton.setOnClickListener(view -> {

            String name_string = nameEditText.getText().toString().trim();
            String mobile_string = mobileEditText.getText().toString().trim();
            String content_string = contentEditText.getText().toString().trim();

            // Every check runs even after one fails, so each bad field shows its error at the same
            // time.
            boolean pass_flag = true;

            if(TextUtils.isEmpty(name_string)){
                nameEditText.setError(activity.getResources().getString(R.string.name_required));
                pass_flag = false;
            }

            if (TextUtils.isEmpty(mobile_string)) {
                mobileEditText.setError(activity.getResources().getString(R.string.mobile_required));
                pass_flag = false;
            }
            else if(mobile_string.length() < 10 || !mobile_string.matches("[6-9][0-9]{9}")){
                mobileEditText.setError(activity.getResources().getString(R.string.mobile_not_valid));
                pass_flag = false;
            }

            if(TextUtils.isEmpty(content_string)){
                contentEditText.setError(activity.getResources().getString(R.string.content_required));
                pass_flag = false;
            }

            if(pass_flag){

                // Without a connection only a toast appears, and the fields keep their text.
                if(Internet.isConnection(activity.getApplicationContext())) {
                    new PrayerRequestAsyncTask().execute();
                }
                else{
                    Toast.makeText(getContext(), activity.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.prayer_request_response_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so the selection always counts as handled here.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == R.id.previousRequest){
            Intent intent = new Intent(activity, PrayerRequestResponse.class);
            startActivity(intent);
        }
        return true;
    }

    public void onBackPressFragment()
    {
        try {

            // Back hands this field's focus back to the page view, whose listener below then hears
            // the key. Returning false leaves the key unconsumed.
            contentEditText.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    contentEditText.clearFocus();
                    view.requestFocus();
                }
                return false;
            });

            mobileEditText.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mobileEditText.clearFocus();
                    view.requestFocus();
                }
                return false;
            });

            nameEditText.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    nameEditText.clearFocus();
                    view.requestFocus();
                }
                return false;
            });

            // The page view must be focusable in touch mode and hold focus to receive key events
            // at all.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    // The flag lets only every other back key event through
                    if(backPressFlag) {
                        backPressFlag = false;
                        String message = contentEditText.getText().toString().trim();

                        // An open navigation drawer takes the back press first, and the page stays
                        // in place.
                        if (((MainActivity) activity).drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            ((MainActivity) activity).drawerLayout.closeDrawer(GravityCompat.START, true);
                        } else if (!TextUtils.isEmpty(message)) {

                            // Only the request text is checked, so typed name or mobile alone
                            // leaves without a prompt.
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            sweetAlertDialog.setTitleText("Are you discard?")
                                    .setCancelText("No")
                                    .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                                    .setConfirmText("Yes")
                                    .setConfirmClickListener(sDialog -> {
                                        sDialog.dismissWithAnimation();
                                        backToHome(new HomeFragment(activity), activity.getResources().getString(R.string.mainpage));
                                    })
                                    .show();
                        } else {
                            backToHome(new HomeFragment(activity), activity.getResources().getString(R.string.mainpage));
                        }
                    }
                    else{
                        backPressFlag = true;
                    }
                    // Both back events are consumed, so the activity's own back handling does not
                    // run while this view has focus.
                    return true;
                }
                return false;
            });

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void backToHome(Fragment homeFragment, String title)
    {
        try {

            // The new title is set on the action bar before the swap. The same string serves as
            // the fragment's tag.
            ActionBar actionBar = ((MainActivity)activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
            FragmentTransaction fragmentTransaction = ((MainActivity)activity).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            // commitAllowingStateLoss lets the swap go through even after the activity has saved
            // its state, where commit would throw. The swap may then be lost on restore.
            fragmentTransaction.replace(R.id.frameLayout, homeFragment, title).commitAllowingStateLoss();

        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private class PrayerRequestAsyncTask extends AsyncTask<Void, Void, Void>
    {
        private SweetAlertDialog sweetAlertDialog;
        /**
         * Raw server reply, written in doInBackground and parsed in onPostExecute.
         */
        private String jsonData;

        @Override
        protected void onPreExecute() {
            // Built on the main thread before the background work starts, and made non-cancelable
            // so it stays up until onPostExecute.
            sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
            sweetAlertDialog.getProgressHelper().setBarColor(activity.getResources().getColor(R.color.colorAccent));
            sweetAlertDialog.setTitleText("Loading");
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                ArrayList<PostGetSet> postGetSetsList = new ArrayList<>();
                // Form fields for the post. option selects AddPrayerRequest, user_id comes from
                // UserDetails and audio is always sent empty.
                postGetSetsList.add(new PostGetSet("option", "AddPrayerRequest"));
                postGetSetsList.add(new PostGetSet("user_id", userDetails.getUserData("user_id")));
                postGetSetsList.add(new PostGetSet("name", nameEditText.getText().toString().trim()));
                postGetSetsList.add(new PostGetSet("mobile", mobileEditText.getText().toString().trim()));
                postGetSetsList.add(new PostGetSet("content", contentEditText.getText().toString().trim()));
                postGetSetsList.add(new PostGetSet("audio", ""));

                // Stays null if the post throws; onPostExecute then fails at parsing, which is
                // caught and reported.
                jsonData = GlobalClass.getInstance(activity).getPost(GlobalClass.getInstance(activity).prayerRequestPHP, postGetSetsList);

            }catch (Exception ex){
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            sweetAlertDialog.dismiss();

            try {

                // The reply must be a JSON object with message and new_message. Bad JSON or a
                // missing key throws, and the catch shows the server-error toast.
                JSONObject jsonObject = new JSONObject(jsonData.trim());

                // The server's message is shown whatever new_message holds.
                Toast.makeText(activity.getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                // Case-insensitive match against the name_mobile_updated resource string. Any
                // other value leaves stored user data and the text field unchanged.
                if(jsonObject.getString("new_message").equalsIgnoreCase(activity.getResources().getString(R.string.name_mobile_updated))){

                    userDetails.setUserData("name", nameEditText.getText().toString().trim());
                    userDetails.setUserData("mobile", mobileEditText.getText().toString().trim());

                    // sendMail runs before the text field is cleared, so the mail still carries
                    // the request text.
                    sendMail();

                    // The ListPrayerRequestResponse field holds a JSON array as text, which Gson
                    // parses. Only its first entry is saved locally.
                    List<ListPrayerRequestResponse> listPrayerRequestResponseList = new Gson().fromJson(jsonObject.getString("ListPrayerRequestResponse"), new TypeToken<List<ListPrayerRequestResponse>>(){}.getType());
                    if(listPrayerRequestResponseList.size() > 0){
                        new PrayerLocalServer.SaveRequest(getContext(), listPrayerRequestResponseList.get(0)).execute();
                        PrayerLocalServer.OnSetListener(status -> {});
                    }
                    contentEditText.setText("");
                }

            }catch (Exception ex){
                ex.printStackTrace();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sever_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sendMail()
    {
        // The mail body is built from the current name and request text, plus a reply link.
        String message = "Name : "+nameEditText.getText().toString().trim()+"\nRequest : "+contentEditText.getText().toString().trim()+"\n\n Reply : http://replies.example/prayer_request.php";

        // The mail result is ignored by the empty callback.
        new GMail.GMailAsyncTask(activity.getResources().getString(R.string.mail_subject), message, result -> {

        }).execute();
    }

}
