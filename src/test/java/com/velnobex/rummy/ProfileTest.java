/*
 * Reaches the profile as a player does: open() builds Dashboard, taps its profile button and
 * builds Activity_Profile from the intent Dashboard started. It keeps Dashboard in a field so
 * tests can check that it follows the profile's changes. The tests cover the statistics and the
 * name, the built-in avatar list, and a gallery picture that passes through the crop screen and is
 * stored as a file path with avatar index -1. Native graphics mode lets PNG files decode to their
 * real sizes.
 */
package com.velnobex.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import utils.AppUtils;
import utils.PreferenceManager;

/** The profile, opened from Dashboard: statistics, the name and the picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    Dashboard dashboard;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new Robolectric application, and the AppUtils singleton is static, so
        // its context is pointed at the current application before any screen is built.
        AppUtils.getInstance().context = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots it read in a static map; each test has a new external folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    Activity_Profile open() {
        dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(R.id.dashboard_profile).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // Dashboard may start other activities too, so the queue is drained until the profile's
        // intent comes up; if it never does, the null at the end of the queue fails the test with
        // an exception.
        while (!Activity_Profile.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(dashboard).getNextStartedActivity();
        }
        Activity_Profile profile = Robolectric.buildActivity(Activity_Profile.class, intent).setup().get();
        PlayScreenTest.run(1100);
        return profile;
    }

    @Test
    public void showsStatisticsAndEditsTheName() {
        // The expected figures follow from these three values: wins are 3 + 1 = 4, the two knock
        // counts added, and losses are 10 - 4 = 6.
        PreferenceManager.setGamesPlayed(10);
        PreferenceManager.setQuestKnock(3);
        PreferenceManager.setQuestKnock4Player(1);
        Activity_Profile profile = open();
        assertEquals("Guest", DashboardTest.text(profile, R.id.activity_profile_username));
        assertEquals("10,000", DashboardTest.text(profile, R.id.activity_profile_chips));
        assertEquals("Games Played : 10", DashboardTest.text(profile, R.id.profile_text4));
        assertEquals("Games Won : 4", DashboardTest.text(profile, R.id.profile_text2));
        assertEquals("Game Lost : 6", DashboardTest.text(profile, R.id.profile_text3));

        profile.findViewById(R.id.tvEditName).performClick();
        TextView edit = profile.findViewById(R.id.edit_name_txt);
        edit.setText("Asha");
        PlayScreenTest.run(1100);
        profile.findViewById(R.id.profile_changename).performClick();
        PlayScreenTest.run(100);
        assertEquals("Asha", PreferenceManager.getPlayerName());
        // The Dashboard built in open() is still alive, so the new name has to reach its label as
        // well as the preferences.
        assertEquals("Asha", DashboardTest.text(dashboard, R.id.dashboard_name));

        // the keyboard's Done key saves too; a blank name keeps the old one
        PlayScreenTest.run(1100);
        profile.findViewById(R.id.tvEditName).performClick();
        edit.setText("   ");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Asha", PreferenceManager.getPlayerName());
        assertEquals("Asha", DashboardTest.text(profile, R.id.activity_profile_username));
    }

    @Test
    public void aBuiltInAvatarIsChosenFromTheList() throws Exception {
        Activity_Profile profile = open();
        RecyclerView list = profile.findViewById(R.id.avatar_list);
        // RecyclerView lays out only the rows that fit, so this count is what lets child index 2
        // stand for list position 2.
        assertEquals(AppUtils.avatarList.size(), list.getChildCount());
        list.getChildAt(2).performClick();
        PlayScreenTest.run(100);
        // The choice is stored both as a position and as a drawable resource, and both the
        // profile's avatar and Dashboard's avatar are expected to be drawn from that resource.
        assertEquals(2, PreferenceManager.getAvatarIndex());
        assertEquals(AppUtils.avatarList.get(2).intValue(), PreferenceManager.getAvatarImage());
        assertEquals(AppUtils.avatarList.get(2).intValue(), shadowOf(profile.avatarImage.getDrawable()).getCreatedFromResId());
        ImageView dashboardAvatar = dashboard.findViewById(R.id.dashboard_avatar);
        assertEquals(AppUtils.avatarList.get(2).intValue(), shadowOf(dashboardAvatar.getDrawable()).getCreatedFromResId());
        assertTrue(list.getChildAt(2).isSelected());
        assertFalse(list.getChildAt(0).isSelected());

        // a picked picture (index -1) wins over the list
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The preferences are written directly, not through the profile screen; the message to
        // Dashboard's handler is what the assertions below rely on to redraw its avatar from them.
        PreferenceManager.setPickPath(picked.getPath());
        PreferenceManager.setAvatarIndex(-1);
        Dashboard.uiHandler.sendEmptyMessage(6789);
        PlayScreenTest.run(100);
        assertTrue(dashboardAvatar.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals(0, shadowOf(dashboardAvatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedSquareAndStored() throws Exception {
        // External storage must report mounted before the screen opens, since the camera URI
        // asserted below lies under the provider's external root.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity_Profile profile = open();
        profile.findViewById(R.id.activity_profile_changeavatar).performClick();
        // Until both storage permissions are granted, the tap is expected to ask for them rather
        // than offer the camera or the gallery.
        assertEquals("Give Permission", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlayScreenTest.run(1100);
        profile.findViewById(R.id.activity_profile_changeavatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Clearing the FileProvider cache in setUp makes the provider resolve this root against
        // this test's external folder.
        assertEquals("content://com.velnobex.rummy.provider/external/temp_photo.jpg",
                camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT).toString());

        PlayScreenTest.run(1100);
        profile.findViewById(R.id.activity_profile_changeavatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap wide = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The gallery result makes the profile start the crop screen; building that screen from
        // the same intent runs the crop in onCreate, which ends with RESULT_OK.
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        eu.janmuller.android.simplecropimage.CropImage cropScreen = Robolectric.buildActivity(
                eu.janmuller.android.simplecropimage.CropImage.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        Intent cropped = shadowOf(cropScreen).getResultIntent();
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, cropped);

        String path = PreferenceManager.getPickPath();
        assertEquals(crop.getStringExtra("image-path"), path);
        Bitmap square = BitmapFactory.decodeFile(path);
        // A 1:1 aspect, which is also the crop screen's default, first tries 120 x 120; that is
        // taller than 80, so the box becomes 80 x 80, starting at x = (120 - 80) / 2 = 20.
        assertEquals(80, square.getWidth());
        assertEquals(80, square.getHeight());
        assertEquals(-1, PreferenceManager.getAvatarIndex());
        PlayScreenTest.run(100);
        // After the posted work runs, Dashboard's avatar is expected to be a bitmap rather than a
        // resource drawable.
        assertTrue(((android.widget.ImageView) dashboard.findViewById(R.id.dashboard_avatar)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }
}
