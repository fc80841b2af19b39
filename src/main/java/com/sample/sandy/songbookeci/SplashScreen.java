/*
 * Shows an animated splash screen and, on versions above Lollipop, asks for any app permissions
 * not yet held. When a token and IMEI are already stored, it waits briefly and opens MainActivity.
 * Otherwise it fetches a Firebase instance ID token, posts it with the device IMEI to register the
 * user, and saves the returned user before moving on. checkLocalData is the single decision point:
 * onCreate calls it at once, and onRequestPermissionsResult calls it again after the user answers.
 * A failure only shows a toast and leaves the splash open.
 */
package com.sample.sandy.songbookeci;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.global.Internet;
import com.sample.sandy.songbookeci.global.PermissionsClass;
import com.sample.sandy.songbookeci.global.UserDetails;
import com.sample.sandy.songbookeci.interfaces.OnResultSuccess;
import com.sample.sandy.songbookeci.utils.UtilsClass;
import com.sample.sandy.songbookeci.web_server.InitialUserLoad;
import com.sample.sandy.songbookeci.wrapper_class.PostGetSet;
import com.sample.sandy.songbookeci.wrapper_class.UserModel;

import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONObject;

/**
 * Requests permissions, registers the user if needed, then opens {@link MainActivity}.
 */

public class SplashScreen extends AppCompatActivity {
    private PermissionsClass permissionsClass;
    private SweetAlertDialog sweetAlertDialog;

    UserDetails userDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        userDetails = new UserDetails(getApplicationContext());

        AppCompatTextView titleTextView = findViewById(R.id.titleTextView);
        AppCompatImageView logoImageView = findViewById(R.id.logoImageView);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.my_transition);
        titleTextView.startAnimation(animation);
        logoImageView.startAnimation(animation);

        // Kept in a field because onCreate, the permission callback and checkLocalData all ask it
        // whether every permission is held.
        permissionsClass = new PermissionsClass(getApplicationContext());

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!permissionsClass.checkAppPermission()) {
                ActivityCompat.requestPermissions(this, permissionsClass.permissionsArray(), 200);
            }
        }
        // If permissions were just requested, this call takes no step, and the permission callback
        // calls it again once the user answers.
        checkLocalData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission state is read again rather than taken from grantResults, so one denied
        // permission closes the activity.
        if (permissionsClass.checkAppPermission()) {
            checkLocalData();
        } else {
            Toast.makeText(this, "Sorry, you need all permissions to access this APP", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Called from the waiting thread and from the registration callback. Finishing removes the
     * splash, so Back does not return to it.
     */
    final void goToMainActivity() {
        startActivity(new Intent(SplashScreen.this, MainActivity.class));
        finish();
    }

    private void checkLocalData() {
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        sweetAlertDialog.setCancelable(false);

        if (permissionsClass.checkAppPermission()) {
            // Both stored values must be valid strings for the user to count as registered.
            // Otherwise a new registration is tried, and that needs a connection.
            if (UtilsClass.isValidString(userDetails.getUserData("token")) &&
                    UtilsClass.isValidString(userDetails.getUserData("imei_number"))
            ) {
                // A plain thread waits 1.5 s so the animation stays visible. The finally block
                // opens MainActivity even if the sleep is interrupted.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            goToMainActivity();
                        }
                    }
                };
                thread.start();
            } else if (Internet.isConnection(getApplicationContext())) {
                // The token arrives asynchronously. The listener sends it as the form part
                // "single_token", with option "SetToken" and the device IMEI.
                FirebaseInstanceId.getInstance().getInstanceId().
                        addOnCompleteListener(task -> {
                            if ((task.isSuccessful()) && (task.getResult() != null)) {
                                String token = task.getResult().getToken();// Get new Instance ID token
                                final ArrayList<MultipartBody.Part> listData = new ArrayList<>();
                                listData.add(MultipartBody.Part.createFormData("option", "SetToken"));
                                listData.add(MultipartBody.Part.createFormData("imei_number", GlobalClass.getInstance(this).getDeviceIMEI()));
                                listData.add(MultipartBody.Part.createFormData("single_token", token));

                                InitialUserLoad.loadUser(listData, new OnResultSuccess() {
                                    @Override
                                    public void onSuccess(UserModel userModel) {
                                        // Saving the returned id, IMEI, token, name and mobile
                                        // lets the next launch take the short path above.
                                        SplashScreen.this.userDetails.setSingleUser(String.valueOf(userModel.getUser_id()), userModel.getImei_number(),
                                                userModel.getToken(), userModel.getName(), userModel.getMobile());
                                        goToMainActivity();
                                    }

                                    @Override
                                    public void onFailure() {
                                        // On failure, only a toast shows, and the user stays on
                                        // the splash with no retry.
                                        Toast.makeText(getApplicationContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                // With no stored user and no connection, nothing is loaded, and the splash stays
                // on screen.
                Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class DownloadBibleAsyncTask extends AsyncTask<Void, Void, String> {
        private final String token;

        DownloadBibleAsyncTask(String token) {
            this.token = token;
        }

        @Override
        protected void onPreExecute() {
            sweetAlertDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            ArrayList<PostGetSet> postGetSetArrayList = new ArrayList<>();
            postGetSetArrayList.add(new PostGetSet("option", "SetToken"));
            postGetSetArrayList.add(new PostGetSet("imei_number", GlobalClass.getInstance(SplashScreen.this).getDeviceIMEI()));
            postGetSetArrayList.add(new PostGetSet("single_token", token));
            return GlobalClass.getInstance(SplashScreen.this).getPost(GlobalClass.userPHP, postGetSetArrayList);
        }

        @Override
        protected void onPostExecute(String response) {
            sweetAlertDialog.dismiss();
            try {
                final JSONObject jsonObject = new JSONObject(response);
                final String userId = jsonObject.getString("user_id"); //NON-NLS
                final String imeiNumber = jsonObject.getString("imei_number"); //NON-NLS
                final String userToken = jsonObject.getString("token"); //NON-NLS
                final String name = jsonObject.getString("name"); //NON-NLS
                final String mobile = jsonObject.getString("mobile"); //NON-NLS
                SplashScreen.this.userDetails.setSingleUser(userId, imeiNumber, userToken, name, mobile);
                goToMainActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
