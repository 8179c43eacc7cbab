package com.evmevex.fifa2010news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FIFA2010Test {
    static final String LINK = "http://www.example.com/news/final ";
    static final String DETAILS = "Spain beat the Netherlands 1-0 after extra time to win the World Cup ";

    ActivityController<FIFA2010> controller = Robolectric.buildActivity(FIFA2010.class);
    FIFA2010 activity = controller.get();

    @Before
    public void prepare() throws Exception {
        Launch.prepare();
    }

    void online() throws Exception {
        controller.setup();
        Launch.waitForRows(activity, 20);
    }

    /** Scrolls the list to the row at the given position, as a user would, and returns its view. */
    View row(int position) {
        activity.list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.list.getChildAt(position - activity.list.getFirstVisiblePosition());
    }

    @Test
    public void onlineStartShowsPageOneCleaned() throws Exception {
        online();
        assertEquals(20, activity.mAdapter.getCount());
        assertFalse(activity.progress.isShowing());
        View first = row(0);
        assertEquals(DETAILS, Launch.text(first, R.id.dataTV));
        assertEquals(LINK, Launch.text(first, R.id.linkTV));
        assertEquals("Jul 11, 2010, 9:40:00 PM", Launch.text(first, R.id.dateTV));
        assertEquals("Iniesta scores in the 116th minute! ", Launch.text(row(1), R.id.dataTV));
    }

    /** Gives the device a network of the given type in the given state, or none when state is null. */
    static void network(int type, NetworkInfo.State state) {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(type, state == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state));
    }

    @Test
    public void offlineStartShowsOnlyNoNetwork() {
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        controller.setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("No Network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(activity.mAdapter);
    }

    @Test
    public void wifiOnlyDeviceStartsOnline() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE, null);
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        online();
        assertEquals(20, activity.mAdapter.getCount());
    }

    @Test
    public void moreAppendsPageTwo() throws Exception {
        online();
        ProgressDialog first = activity.progress;
        activity.footer.findViewById(R.id.moreB).performClick();
        assertNotSame(first, activity.progress);
        assertTrue(activity.progress.isShowing());
        Launch.waitForRows(activity, 25);
        assertEquals(25, activity.mAdapter.getCount());
        assertTrue(activity.mAdapter.getItem(20).getText().startsWith("Spain top Group H"));
        assertFalse(activity.progress.isShowing());
    }

    @Test
    public void failedFetchAddsNoRows() throws Exception {
        activity.twitterID = 1;
        online();
        assertEquals(0, activity.mAdapter.getCount());
        assertFalse(activity.progress.isShowing());
        assertEquals("Could not load the tweets", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row at the given position, checks the choices it offers and picks one. */
    Intent choose(int position, int choice) throws Exception {
        online();
        activity.list.performItemClick(row(position), position, position);
        ShadowAlertDialog choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] {"share via email", "get details"}, choices.getItems());
        choices.clickOnItem(choice);
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent mail(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        return mail;
    }

    @Test
    public void shareViaEmailMailsTheRow() throws Exception {
        Intent mail = mail(choose(0, 0));
        assertEquals("Interesting FIFA 2010 News", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(DETAILS + "\nlink :" + LINK, mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void getDetailsViewsTheLink() throws Exception {
        Intent view = choose(0, 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LINK, view.getDataString());
    }

    @Test
    public void getDetailsWithoutLinkSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(choose(1, 1));
        assertEquals("No link to open", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackMailsTheDeveloper() throws Exception {
        online();
        shadowOf(activity).clickMenuItem(0);
        Intent mail = mail(shadowOf(activity).getNextStartedActivity());
        assertArrayEquals(new String[] {"contact@appmaker.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback FIFA 2010 News", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutShowsTheDeveloper() throws Exception {
        online();
        shadowOf(activity).clickMenuItem(1);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("FIFA 2010 News", shadowOf(about).getTitle());
        assertTrue(shadowOf(about).getMessage().toString().startsWith("developed by,"));
    }

    @Test
    public void mutePausesThenResumes() throws Exception {
        online();
        shadowOf(activity).clickMenuItem(2);
        assertEquals("Paused", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(2);
        assertEquals("Resumed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitFinishes() throws Exception {
        online();
        shadowOf(activity).clickMenuItem(3);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseReleasesTheMusic() throws Exception {
        online();
        controller.pause();
        shadowOf(activity).clickMenuItem(2);
        assertNull(ShadowToast.getLatestToast());
    }
}
