/*
 * Robolectric tests that drive the app through its screens. open() walks StartActivity's chooser
 * into MainActivity. Other helpers find views, send synthetic touches and render views to bitmaps.
 * Each test then checks drawn pixels, intents recorded by shadows, logs, dialogs or
 * content-resolver inserts. The helpers are static so that RunApp can reuse open and draw.
 */
package com.quarifen.ghostcameraprank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.graphics.*;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;
import java.io.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Starts the app as a person does: StartActivity's chooser answered with the photo. */
    static MainActivity open(Uri photo) {
        // setupActivity runs StartActivity's onCreate, which records the chooser intent.
        // getNextStartedActivity takes it, and receiveResult feeds it into onActivityResult as if
        // the picker had answered.
        ShadowActivity start = shadowOf(Robolectric.setupActivity(StartActivity.class));
        start.receiveResult(start.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        // The second getNextStartedActivity takes the MainActivity intent that carries "pathname".
        // setup runs the activity through create, start, resume and becoming visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start.getNextStartedActivity()).setup().get();
        // Runs tasks posted to the main looper, such as the ad stub's availability callback,
        // before a test looks at anything.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static Bitmap draw(View view) {
        // Sized from the laid-out view; a view with width or height 0 would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static Uri picture(int width, int height) throws IOException {
        File file = File.createTempFile("photo", ".png");
        // A new ARGB_8888 bitmap is all transparent, so only its width and height matter, and
        // tests compare those against what gets shown.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return Uri.fromFile(file);
    }

    /** Opens the app and taps the first thumbnails; gives the effects view. */
    View effects(int taps) throws IOException {
        MainActivity main = open(picture(4, 4));
        // Each tap is expected to add one effect, so taps of 2 stacks the first two thumbnails'
        // effects.
        for (int i = 0; i < taps; i++) strip(main).getChildAt(i).performClick();
        return main.findViewById(R.id.photosortr);
    }

    static ViewGroup strip(Activity main) {
        // Assumes smallView holds a single child whose first child holds the thumbnails; changing
        // that layout breaks every caller of strip.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.smallView)).getChildAt(0)).getChildAt(0);
    }

    /** Checks the colour drawn dx right of the view's centre: the effect's, or none. */
    static void assertColour(String effect, View view, int dx) {
        // A null effect expects 0, a fully transparent pixel, meaning nothing is drawn there.
        Bitmap art = effect == null ? null : BitmapFactory.decodeResource(view.getResources(),
                view.getResources().getIdentifier(effect, "drawable", "com.quarifen.ghostcameraprank"));
        // Compares one fixed pixel of the effect art, (90,115), with the view's pixel on its
        // vertical centre line, dx to the right of centre.
        assertEquals(art == null ? 0 : art.getPixel(90, 115), draw(view).getPixel(view.getWidth() / 2 + dx, view.getHeight() / 2));
    }

    /** Sends a touch with a finger at each dx right of the view's centre. */
    static void touch(View view, int action, float... dx) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[dx.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[dx.length];
        for (int i = 0; i < coords.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal the indices, so pointer 0 and pointer 1 are the ones whose span
            // PhotoSortrView measures.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = view.getWidth() / 2 + dx[i];
            coords[i].y = view.getHeight() / 2;
        }
        // Down time and event time are 0, and pressure and size are 1. dispatchTouchEvent sends
        // the event through the view's normal routing into onTouchEvent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, coords.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Lets Picasso deliver a drawable other than the old one. */
    static Drawable photo(Activity main, Drawable old) throws InterruptedException {
        ImageView view = main.findViewById(R.id.centerImageView);
        // Tries up to 100 rounds. Each round sleeps 10 ms of real time, letting Picasso's own
        // threads decode, then advances the main looper 100 ms so the result can be delivered. If
        // the time runs out it returns whatever is shown, which may be null or the old drawable.
        for (int i = 0; i < 100 && (view.getDrawable() == null || view.getDrawable() == old); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return view.getDrawable();
    }

    @Test
    public void startShowsPickedPhotoAndFirstCategory() throws Exception {
        MainActivity main = open(picture(40, 20));
        // The 40x20 picture is expected to be shown unrotated.
        assertEquals(20, photo(main, null).getIntrinsicHeight());
        // The first category is expected to give 26 thumbnails.
        assertEquals(26, strip(main).getChildCount());
    }

    @Test
    public void cancelledChooserStartsNothing() {
        ShadowActivity start = shadowOf(Robolectric.setupActivity(StartActivity.class));
        start.receiveResult(start.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(start.getNextStartedActivity());
    }

    @Test
    public void phoneLocksPortraitTabletDoesNot() throws Exception {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, open(picture(4, 4)).getRequestedOrientation());
        // sw600dp makes smallestScreenWidthDp 600, which the AdColony stub's isTablet counts as a
        // tablet.
        RuntimeEnvironment.setQualifiers("sw600dp");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, open(picture(4, 4)).getRequestedOrientation());
    }

    @Test
    public void unavailableAdEndsItsAttempt() throws Exception {
        open(picture(4, 4));
        // Relies on the stub's availability callback, run by the idle in open, reporting false.
        assertEquals("false", ShadowLog.getLogsForTag("tatty").get(0).msg);
        assertEquals("onAdColonyAdAttemptFinished", ShadowLog.getLogsForTag("AdColony").get(0).msg);
    }

    @Test
    public void tappedThumbnailsStackOverThePhoto() throws Exception {
        assertColour("aghost2", effects(2), 0);
    }

    @Test
    public void dragMovesTopEffect() throws Exception {
        View view = effects(2);
        // Down at the centre picks the topmost effect, aghost2, because the hit loop keeps the
        // last match.
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_MOVE, -150);
        // Moving 150 left drags aghost2 away, so aghost1 shows again at the centre and aghost2
        // shows at -150.
        assertColour("aghost1", view, 0);
        assertColour("aghost2", view, -150);
    }

    @Test
    public void pinchResizesEffect() throws Exception {
        View view = effects(1);
        // Before the pinch, nothing is drawn 120 to the right of centre.
        assertColour(null, view, 120);
        touch(view, MotionEvent.ACTION_DOWN, -20);
        // The second finger lands: the centre goes from -20 to 0 and the span becomes 40, but the
        // stored last values reset, so nothing moves yet.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, -20, 20);
        // The centre stays 0 and the span goes from 40 to 120, so grow is 2 and the effect triples
        // in width about the centre, which now covers +120.
        touch(view, MotionEvent.ACTION_MOVE, -60, 60);
        assertColour("aghost1", view, 120);
    }

    @Test
    public void removeTakesNewestFirst() throws Exception {
        // btnRemove is found through the effects view's grandparent, so the two must share that
        // parent.
        View view = effects(2), remove = ((View) view.getParent().getParent()).findViewById(R.id.btnRemove);
        remove.performClick();
        assertColour("aghost1", view, 0);
        // The third click finds the list empty and does nothing, which removeImage's isEmpty guard
        // allows.
        remove.performClick();
        remove.performClick();
        assertColour(null, view, 0);
    }

    /** Answers the rating dialog that the locked effects button opens. */
    static void answerRating(Activity main, int button) {
        main.findViewById(R.id.avengerMenuBut).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratingUnlocksCategories() throws Exception {
        MainActivity main = open(picture(4, 4));
        // A negative answer starts nothing.
        answerRating(main, AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
        // A positive answer opens the app's store page, and after that the same button opens
        // SubcatActivity for result 999.
        answerRating(main, AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.quarifen.ghostcameraprank", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.avengerMenuBut).performClick();
        ShadowActivity.IntentForResult subcat = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SubcatActivity.class.getName(), subcat.intent.getComponent().getClassName());
        assertEquals(999, subcat.requestCode);
    }

    @Test
    public void pickedCategoryReplacesStrip() throws Exception {
        MainActivity main = open(picture(4, 4));
        answerRating(main, AlertDialog.BUTTON_POSITIVE);
        for (int position = 3; position < 5; position++) {
            main.findViewById(R.id.avengerMenuBut).performClick();
            Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
            // Builds SubcatActivity from the very intent MainActivity sent; performItemClick
            // reaches its onListItemClick.
            ListView list = Robolectric.buildActivity(SubcatActivity.class, asked).setup().get().getListView();
            list.performItemClick(list.getChildAt(position), position, position);
            ShadowActivity subcat = shadowOf((Activity) list.getContext());
            assertEquals(888, subcat.getResultCode());
            assertEquals(String.valueOf(position + 1), subcat.getResultIntent().getStringExtra("catname"));
            // Hands the recorded code 888 and the "catname" extra back to MainActivity, as the
            // framework would.
            shadowOf(main).receiveResult(asked, subcat.getResultCode(), subcat.getResultIntent());
            // Category 4 ("Hand") is expected to give 20 thumbnails and category 5 ("Blood") 30.
            assertEquals(position == 3 ? 20 : 30, strip(main).getChildCount());
        }
    }

    @Test
    public void rotateStepsByQuarterTurns() throws Exception {
        MainActivity main = open(picture(40, 20));
        Drawable shown = null;
        for (int turn = 1; turn <= 2; turn++) {
            main.findViewById(R.id.btnAdd).performClick();
            // Passing the previous drawable makes the wait last until a new one arrives.
            shown = photo(main, shown);
            // Each btnAdd click is expected to turn the photo a quarter turn: the 40x20 picture is
            // 20 wide after one turn and 40 after two.
            assertEquals(turn % 2 == 1 ? 20 : 40, shown.getIntrinsicWidth());
        }
    }

    @Test
    public void newPictureReplacesPhotoAtCurrentAngle() throws Exception {
        MainActivity main = open(picture(40, 20));
        main.findViewById(R.id.btnAdd).performClick();
        Drawable shown = photo(main, null);
        main.findViewById(R.id.newpictureBut).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        // A cancelled chooser must leave the very same drawable in place.
        assertSame(shown, photo(main, null));
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture(60, 10)));
        // The 60x10 picture at one quarter turn is expected to be 60 high, so the new picture
        // keeps the current angle.
        assertEquals(60, photo(main, shown).getIntrinsicHeight());
    }

    @Test
    public void saveInsertsScreenIntoGallery() throws Exception {
        Activity main = (Activity) effects(1).getContext();
        ShadowContentResolver resolver = shadowOf(main.getContentResolver());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Starting the counter at 0 gives the first insert id 1, whose URI is registered here to
        // capture the JPEG bytes written to it.
        resolver.setNextDatabaseIdForInserts(0);
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), jpeg);
        main.findViewById(R.id.saveBut).performClick();
        assertEquals("Save image to photo gallery", ShadowToast.getTextOfLatestToast());
        String title = resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME);
        // A copy named after the inserted DISPLAY_NAME plus ".jpg" is expected in external
        // storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), title + ".jpg").exists());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        // The saved image is expected to have the height of saveView.
        assertEquals(main.findViewById(R.id.saveView).getHeight(), saved.getHeight());
    }
}
