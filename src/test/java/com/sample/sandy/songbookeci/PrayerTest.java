/*
 * Robolectric tests that drive the prayer-request screens and the push-message service of the app,
 * checking views, toasts, Room tables, stored user details, notifications and a mail log. Each
 * test starts from setUp, then builds MainActivity or PrayerRequestResponse and acts through
 * views, menus and key events. Server answers arrive on other threads, so results are polled with
 * TestSupport.waitFor rather than asserted at once. Room work goes through db, which moves it off
 * the test's main thread, and server-side data is created directly with post. Content made unique
 * with System.nanoTime keeps a test from matching rows or mails left by other tests or runs.
 */
package com.sample.sandy.songbookeci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.sample.sandy.songbookeci.fragment.HomeFragment;
import com.sample.sandy.songbookeci.fragment.PrayerRequestFragment;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.global.SharedPreferenceClass;
import com.sample.sandy.songbookeci.global.UserDetails;
import com.sample.sandy.songbookeci.notifications.FireBaseNotificationMessingService;
import com.sample.sandy.songbookeci.room_repository.RoomDatabaseClient;
import com.sample.sandy.songbookeci.room_repository.dao_package.PrayerDAO;
import com.sample.sandy.songbookeci.wrapper_class.ListPrayerRequestResponse;
import com.sample.sandy.songbookeci.wrapper_class.ListReply;
import com.sample.sandy.songbookeci.wrapper_class.PostGetSet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** Sending a prayer request, my requests and replies, push messages. */
@RunWith(RobolectricTestRunner.class)
public class PrayerTest {

    /**
     * Application context shared by the whole class; UserDetails, GlobalClass and the notification
     * manager are all obtained from it.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each begins from what TestSupport.resetApp leaves and with
        // what TestSupport.startStandIns starts.
        TestSupport.resetApp();
        TestSupport.startStandIns();
    }

    @Test
    public void requestIsPostedStoredAndMailedFromTheDrawer() throws Exception {
        // The registered user's stored name and mobile are what the next two assertions expect to
        // see prefilled in the form.
        registerUser();
        PrayerRequestFragment form = openForm(openMain());
        assertEquals("Anbu", field(form, R.id.nameEditText).getText().toString());
        assertEquals("9876543210", field(form, R.id.mobileEditText).getText().toString());

        // The nanoTime suffix makes the text unique, so the Room and mail searches below cannot
        // match a request from another test or run.
        String content = "Pray for my exam " + System.nanoTime();
        fillAndSubmit(form, "Anbu Raj", "6123456789", content);

        // The cleared content field is the first visible sign that the server accepted the post;
        // the checks after it rely on that.
        TestSupport.waitFor("text cleared", () -> field(form, R.id.contentEditText).length() == 0);
        assertEquals("Prayer request sent", ShadowToast.getTextOfLatestToast());
        // The typed name and mobile replace the stored ones, unlike the refused post in
        // onlyTheTakenAnswerKeepsNameAndClearsText.
        assertEquals("Anbu Raj", new UserDetails(app).getUserData("name"));
        assertEquals("6123456789", new UserDetails(app).getUserData("mobile"));
        // Polls the Room table through db, because the insert can finish after the UI has updated.
        TestSupport.waitFor("request stored", () -> db(() -> dao().getRequest()).stream().anyMatch(r -> content.equals(r.getContent())));
        // mailWith rescans the inbox on every poll, so the wait ends as soon as a mail holding the
        // unique text has been written.
        TestSupport.waitFor("mail received", () -> mailWith(content) != null);
        assertTrue(mailWith(content).contains("admin@songbook-server.example"));
    }

    @Test
    public void formRefusesBadFieldsAndAsksBeforeDiscarding() {
        MainActivity main = openMain();
        PrayerRequestFragment form = openForm(main);
        fillAndSubmit(form, "", "5876543210", "  "); // all three refused at once
        assertError(form, R.id.nameEditText, R.string.name_required);
        assertError(form, R.id.mobileEditText, R.string.mobile_not_valid);
        assertError(form, R.id.contentEditText, R.string.content_required);
        // A five-digit mobile is refused like the ten-digit one starting with 5 above, while the
        // first test shows a ten-digit number starting with 6 accepted.
        fillAndSubmit(form, "Anbu", "98765", "x");
        assertError(form, R.id.mobileEditText, R.string.mobile_not_valid);
        // An empty mobile gets the required message, not the invalid one.
        fillAndSubmit(form, "Anbu", "", "x");
        assertError(form, R.id.mobileEditText, R.string.mobile_required);
        // No dialog of any kind has appeared, which the test takes as proof that none of the three
        // submits reached the server.
        assertNull("nothing was posted", ShadowDialog.getLatestDialog());

        EditText content = field(form, R.id.contentEditText);
        // Focus is placed in the content field first, so the back press below is dispatched while
        // a field is focused.
        TestSupport.touch(content);
        content.setText("unsent words");
        back(main);
        // With unsent text, back shows a confirmation dialog and the form stays the current page.
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing() && page(main) == form);
        // Cancel closes the prompt and keeps both the form and the typed text.
        prompt.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        TestSupport.waitFor("prompt closed", () -> !prompt.isShowing());
        assertTrue(page(main) == form && "unsent words".equals(content.getText().toString()));

        back(main);
        SweetAlertDialog again = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // A second back press builds a new dialog rather than showing the first one again.
        assertTrue(again != prompt && again.isShowing());
        // Confirm discards the text and returns to HomeFragment.
        again.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestSupport.waitFor("home after discard", () -> page(main) instanceof HomeFragment);

        // With nothing typed, back from a field goes home without asking.
        PrayerRequestFragment empty = openForm(main);
        TestSupport.touch(field(empty, R.id.nameEditText));
        back(main);
        TestSupport.waitFor("home without asking", () -> page(main) instanceof HomeFragment);
        // The latest dialog is still the one from the discard step, so no new prompt was created.
        assertTrue(ShadowDialog.getLatestDialog() == again);
    }

    @Test
    public void onlyTheTakenAnswerKeepsNameAndClearsText() {
        // A device the server never registered: it answers "Unknown user" without new_message.
        PrayerRequestFragment form = openForm(openMain());
        fillAndSubmit(form, "Mani", "9123456789", "kept text");

        // The toast carries the server's own message; the wait is needed because the answer
        // arrives asynchronously.
        TestSupport.waitFor("server answer", () -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("kept text", field(form, R.id.contentEditText).getText().toString());
        // A refused post leaves the stored name empty and writes no request row.
        assertEquals("", new UserDetails(app).getUserData("name"));
        assertTrue(db(() -> dao().getRequest()).isEmpty());
    }

    @Test
    public void myRequestsMenuSyncsRepliesIntoTheList() throws Exception {
        String content = "Healing for my mother " + System.nanoTime();
        // Creates the request straight through GlobalClass.getPost and reads its id from the first
        // element of the ListPrayerRequestResponse array; registerUser supplies the user_id the
        // server links it to.
        int requestId = new JSONObject(post("prayer_requestPHP.php", "option", "AddPrayerRequest", "user_id", registerUser(),
                "name", "Anbu", "mobile", "9876543210", "content", content))
                .getJSONArray("ListPrayerRequestResponse").getJSONObject(0).getInt("prayer_request_id");
        // Adds a reply to that id on the server only, so the app can learn of it only through the
        // sync done by the My Requests screen.
        post("prayer_requestPHP.php", "option", "AddReply", "prayer_request_id", String.valueOf(requestId),
                "title", "Praying", "content", "We pray with you");

        MainActivity main = openMain();
        // The toolbar menu item is exercised while the prayer form is the current page.
        openForm(main);
        // performIdentifierAction returns true only when an item with that id was found and its
        // action run.
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.previousRequest, 0));
        // Robolectric records the started activity instead of launching it, so the test builds
        // PrayerRequestResponse itself from the same intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PrayerRequestResponse.class.getName(), next.getComponent().getClassName());

        RecyclerView rows = Robolectric.buildActivity(PrayerRequestResponse.class, next).setup().get().findViewById(R.id.prayerRecyclerView);
        // The list fills once the sync finishes, so the test polls; other requests may be listed
        // too.
        TestSupport.waitFor("request listed", () -> texts(rows, R.id.requestContentTextView).contains(content));
        // The row is located by the index of the unique content among all listed contents.
        expand(rows, texts(rows, R.id.requestContentTextView).indexOf(content));
        assertTrue(texts(rows, R.id.replyContentTextView).contains("We pray with you"));
        // Reply dates are shown as two-digit day and month, four-digit year, then a 12-hour time
        // with AM or PM.
        assertTrue(texts(rows, R.id.replyDateTextView).get(0).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void storedRequestsShowNewestFirstWithReplyDatesInIndiaTime() {
        SharedPreferenceClass.getInstance(app).setPrayerFlag(false); // already synced: no server call
        db(() -> {
            for (String request : new String[]{"1,content:february,request_date:'2024-02-01 10:00:00'",
                    "2,content:march,request_date:'2024-03-01 10:00:00'", "3,content:undated"}) {
                // Each string completes a lenient Gson object, so the first becomes
                // {prayer_request_id:1,content:february,request_date:'...'} with unquoted keys and
                // values accepted; the third has no request_date.
                dao().addRequest(new Gson().fromJson("{prayer_request_id:" + request + "}", ListPrayerRequestResponse.class));
            }
            // A single reply, attached to request 1, the february request.
            dao().addReply(new Gson().fromJson("{reply_id:9,prayer_request_id:1,reply_date:'2024-03-05 09:00:00'}", ListReply.class));
            return null;
        });
        RecyclerView rows = Robolectric.buildActivity(PrayerRequestResponse.class).setup().get().findViewById(R.id.prayerRecyclerView);
        // Waits until all three rows are laid out before reading their order.
        TestSupport.waitFor("list shown", () -> texts(rows, R.id.requestContentTextView).size() == 3);
        // The newest request_date comes first, and the request with no date is placed after both
        // dated ones.
        assertEquals(List.of("march", "february", "undated"), texts(rows, R.id.requestContentTextView));
        // Position 1 is the february request, the one that owns the reply.
        expand(rows, 1);
        // The stored 09:00 reply time is expected as 02:30 PM, five and a half hours later, the
        // India time offset.
        assertEquals(List.of("05-03-2024 02:30 PM"), texts(rows, R.id.replyDateTextView));
    }

    @Test
    public void prayerResponsePushStoresTheReplyOnceAndOpensMyRequests() {
        // A reply in the JSON form the service reads from the listReply data key.
        String reply = "{\"reply_id\":41,\"prayer_request_id\":7,\"content\":\"God bless\",\"reply_date\":\"2024-03-05 09:00:00\"}";
        push("PrayerResponse", reply);
        push("PrayerResponse", reply); // sent again: neither stored nor shown twice
        // onlyNotification fails unless exactly one notification was posted across both pushes.
        Notification shown = onlyNotification();
        assertEquals("Reply", shown.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification would open the My Requests screen.
        assertEquals(PrayerRequestResponse.class.getName(), target(shown));
        // The reply is stored in Room under request 7, and only once.
        assertEquals("God bless", db(() -> dao().getReply(7)).get(0).getContent());
        assertEquals(1, db(() -> dao().getReply(7)).size());
        assertNotNull(notifications().getNotificationChannel("ECI Channel"));
    }

    @Test
    public void eachPushOptionOpensItsScreen() {
        // Neither an unrecognised option nor a missing option key produces a notification.
        push("Unknown", null);
        push(null, null);
        assertEquals(0, notifications().getActiveNotifications().length);

        push("PrayerRequest", null);
        assertEquals(MainActivity.class.getName(), target(onlyNotification()));
        // Cleared so the next onlyNotification sees only the verse notification.
        notifications().cancelAll();

        push("TodayVerses", null);
        // The verse notification appears later than the others, so the test polls for it.
        TestSupport.waitFor("verse notified", () -> notifications().getActiveNotifications().length == 1);
        assertEquals(MainActivity.class.getName(), target(onlyNotification()));
        String body = onlyNotification().extras.getString(Notification.EXTRA_TEXT);
        // The body is text, a blank line, then text ending in a number, space, colon, space and a
        // number; (?s) lets .+ run across line breaks.
        assertTrue(body, body.matches("(?s).+\\n\\n.+ \\d+ : \\d+"));
    }

    // ---- helpers ----

    /** A data message as FCM hands it over: its data keys as Bundle extras, on a worker thread. */
    private void push(String option, String listReply) {
        // The from and google.message_id keys mirror an FCM data message; the message id differs
        // per call, so two pushes of the same reply are still two messages.
        Bundle data = new Bundle();
        data.putString("from", "1234567890");
        data.putString("google.message_id", "0:" + System.nanoTime());
        data.putString("option", option);
        data.putString("title", "Reply");
        data.putString("body", "God bless");
        data.putString("listReply", listReply);
        // Drops null-valued entries so a null option or listReply arrives as a missing key rather
        // than a key holding null.
        data.keySet().removeIf(key -> data.getString(key) == null);
        // A fresh service instance per push, so the duplicate check in the reply test cannot rest
        // on fields of one service object.
        FireBaseNotificationMessingService service = Robolectric.buildService(FireBaseNotificationMessingService.class).create().get();
        // Delivered on a worker thread through db, as FCM delivers off the main thread, which also
        // lets the service use Room.
        db(() -> {
            service.onMessageReceived(new RemoteMessage(data));
            return null;
        });
    }

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    private Notification onlyNotification() {
        // Fails unless exactly one notification has been posted, then returns it.
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static String target(Notification notification) {
        // Names the activity that the notification's content PendingIntent would start, from the
        // intent Robolectric saved in it.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    private static PrayerDAO dao() {
        return RoomDatabaseClient.getInstance(ApplicationProvider.getApplicationContext()).getRoomDatabaseECI().prayerDAO();
    }

    /** Room refuses the main thread, which is the test's thread. */
    private static <T> T db(Callable<T> work) {
        try {
            // A new single-thread executor per call; get blocks the test until the work ends, and
            // any failure, including one thrown by the work, is rethrown as AssertionError so the
            // test fails there.
            return Executors.newSingleThreadExecutor().submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private String post(String file, String... pairs) {
        ArrayList<PostGetSet> params = new ArrayList<>();
        // pairs alternate key and value; an odd count makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new PostGetSet(pairs[i], pairs[i + 1]));
        }
        // Returns the server's raw response text, which callers parse as JSON.
        return GlobalClass.getInstance(app).getPost(file, params);
    }

    /** Registers a new device on the server as SplashScreen does, and stores it as the user. */
    private String registerUser() throws Exception {
        // A unique IMEI-like key per call, so each call registers a separate device and receives a
        // new user_id.
        String imei = "prayer-test-" + System.nanoTime();
        String userId = new JSONObject(post("userPHP.php", "option", "SetToken", "imei_number", imei, "single_token", "t")).getString("user_id");
        // Stores the new user with the same name and mobile the first test expects to see
        // prefilled.
        new UserDetails(app).setSingleUser(userId, imei, "t", "Anbu", "9876543210");
        return userId;
    }

    /** MainActivity on Home, its drawer answering (OnlinePagesTest uses it too). */
    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper by 300 ms of simulated time so tasks posted with a short delay
        // during startup have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return main;
    }

    private static PrayerRequestFragment openForm(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.prayer_request, 0);
        // Waits both for the fragment swap and for its view, because field reads from the form's
        // view.
        TestSupport.waitFor("prayer form", () -> page(main) instanceof PrayerRequestFragment && page(main).getView() != null);
        return (PrayerRequestFragment) page(main);
    }

    /** A back press as the window hands it to the focused view, then to the activity. */
    private static void back(MainActivity main) {
        View window = main.getWindow().getDecorView();
        // Down and up both go to the decor view, which routes them to the focused view before the
        // activity, as a real window does.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment page(MainActivity main) {
        // Whatever fragment currently sits in the frame layout container, or null if none.
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private static EditText field(PrayerRequestFragment form, int id) {
        return form.getView().findViewById(id);
    }

    private static void fillAndSubmit(PrayerRequestFragment form, String name, String mobile, String content) {
        field(form, R.id.nameEditText).setText(name);
        field(form, R.id.mobileEditText).setText(mobile);
        field(form, R.id.contentEditText).setText(content);
        form.getView().findViewById(R.id.submitButton).performClick();
    }

    private static void assertError(PrayerRequestFragment form, int fieldId, int message) {
        // String.valueOf turns a missing error into the text null, so the comparison fails instead
        // of throwing.
        assertEquals(form.getString(message), String.valueOf(field(form, fieldId).getError()));
    }

    private static void expand(RecyclerView rows, int position) {
        // Clicking a row is how its replies are shown; the wait ends once the RecyclerView has no
        // pending layout, so the nested rows can be read.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.waitFor("replies shown", () -> !rows.isLayoutRequested());
    }

    /** Texts of the views with this id in the laid-out rows, nested lists included, top to bottom. */
    private static List<String> texts(View root, int id) {
        // Pre-order walk: a view's own text comes before its children's, and children in index
        // order, which for stacked rows gives top to bottom; a matching view must be a TextView or
        // the cast throws.
        List<String> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** The mail the SMTP stand-in kept with this text (its log's first line names its inbox), or null. */
    private static String mailWith(String text) {
        // The log folder comes from STUBS_RUN when set, otherwise from the default folder.
        Path log = Paths.get(System.getenv().getOrDefault("STUBS_RUN", "/tmp/songbook-stubs"), "smtp.log");
        // The greedy .* strips everything up to the last ", inbox " on the log's first line,
        // leaving the inbox folder path; an empty log makes get(0) throw.
        try (var mails = Files.list(Paths.get(Files.readAllLines(log).get(0).replaceFirst(".*, inbox ", "")))) {
            for (Path mail : (Iterable<Path>) mails::iterator) {
                // ISO-8859-1 maps every byte to a character, so any mail file can be read and
                // searched without decoding errors.
                String body = new String(Files.readAllBytes(mail), StandardCharsets.ISO_8859_1);
                if (body.contains(text)) {
                    return body;
                }
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return null;
    }
}
