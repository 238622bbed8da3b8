/*
 * Shows a photo in the center and a horizontal strip of effect thumbnails from one numbered
 * category below it. Tapping a thumbnail passes that drawable to PhotoSortrView through addImages.
 * Buttons rotate the photo, remove an image, pick a new photo, save a snapshot of saveView, or
 * open the category picker, which is gated by a stored preference. onCreate wires the views, sets
 * currentCat, then builds the strip and shows the photo. photoUri and rotateNum are shared by
 * rotation and gallery picks, and currentCat and currentEffectName link the strip to the thumbnail
 * click handler.
 */
package com.quarifen.ghostcameraprank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The activity itself handles clicks on every thumbnail container built in loadThumbnails, and
 * receives the AdColony availability and ad callbacks.
 */
public class MainActivity extends Activity implements OnClickListener,AdColonyAdAvailabilityListener,
AdColonyAdListener
{
	/**
	 * Clockwise angle in degrees passed to Picasso. rotateImage cycles it through 0, 90, 180 and
	 * 270, and a newly picked photo is loaded at the current angle.
	 */
	int rotateNum=0;
	private PhotoSortrView photoSorter;
	/**
	 * Source of the center image: first the launching intent's "pathname" extra, later replaced by
	 * a gallery pick, and reloaded on every rotation.
	 */
	Uri photoUri;
	private HorizontalScrollView smallView;
	/**
	 * Category number kept as a string; loadThumbnails parses it with Integer.parseInt, so it must
	 * hold an integer.
	 */
	private String currentCat;
	private ImageView centerImageView;
	private ImageView saveBut;
	private ImageView newimageBut,subcatBut;
	private RelativeLayout saveView;
	static final String APP_ID = "YOUR_ADCOLONY_APP_ID"; 
	static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID"; 
	/**
	 * Preference file "avengerdata"; its "allavenger" int gates the category button, and rateMyApp
	 * writes it through the editor.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	/**
	 * Drawable name prefix of the strip now shown; onClick appends a thumbnail's tag to it, so it
	 * must stay in step with loadThumbnails.
	 */
	private String currentEffectName;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		photoSorter = findViewById(R.id.photosortr);
		rotateButton = findViewById(R.id.btnAdd);
        removeButton = findViewById(R.id.btnRemove);
        rotateButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               
               rotateImage();
            }
        });

       

        removeButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               photoSorter.removeImage();
            }
        });
        // Must be set before loadThumbnails, which parses it as an integer; bindWidGet must also run
        // before the later steps, since they use its views and preferences.
        currentCat="1";
        setUpAdColony();
        bindWidGet();
        loadThumbnails();
        showPickedPhoto();
        setWidget();
	}

	private void setUpAdColony()
	{
		AdColony.configure( this, "version:1.0,store:google",APP_ID,ZONE_ID );
		  AdColony.addAdAvailabilityListener( this );
		  // Phones are locked to portrait; on tablets the requested orientation is left unchanged.
		  if ( !AdColony.isTablet() ) setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		
	}

	/**
	 * Shown when the category button is tapped without the unlock value. The positive button
	 * stores 9 under "allavenger" before opening the store page, so the next tap opens
	 * SubcatActivity whether or not a rating was left.
	 */
	public void rateMyApp() {

		new AlertDialog.Builder(this)
        .setTitle("Rate Review 5 star & G+")
        .setMessage("For Unlock All Ghost,Blood,Hand Blood ")
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
              // rating unlocks all effect categories
            	editor.putInt("allavenger",9);
				editor.commit();
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=com.quarifen.ghostcameraprank")));
            }
         })
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
              // do nothing
            }
         })
        .show();
	}

	private void rotateImage() 
	{
		// Advances one quarter turn per tap; for example, three taps from 0 give 270, and a fourth
		// returns to 0.
		switch(rotateNum)
	        {
	            case 0:
	                rotateNum=90;
	                break;
	            case 90:
	                rotateNum=180;
	                break;
	            case 180:
	                rotateNum=270;
	                break;
	            case 270:
	                rotateNum=0;
	                break;
	        }    
		// Reloads the original photoUri at the new angle rather than rotating the current bitmap,
		// so the angle is absolute and never accumulates.
		Picasso.with(this)
	    .load(photoUri)
	    .rotate(rotateNum)
	    .into(centerImageView);
	}

	private void setWidget() {
		newimageBut.setOnClickListener(new OnClickListener() 
        {
			
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent();
				i.setType("image/*");
				i.setAction(Intent.ACTION_GET_CONTENT);
				// Request code 1 is never checked; onActivityResult treats any RESULT_OK as a
				// picked photo.
				MainActivity.this.startActivityForResult(
						Intent.createChooser(i, "Select Contact Image"), 1);
				
			}
		});
        
        saveBut.setOnClickListener(new OnClickListener()
        {
			
			@Override
			public void onClick(View v) 
			{
				Toast.makeText(getApplicationContext(), "Save image to photo gallery", Toast.LENGTH_SHORT).show();
				// Whole seconds since the epoch name both the file and the gallery entry's title.
				String ts = String.valueOf(System.currentTimeMillis()/1000);
				File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + ts + ".jpg");
				try {
					// Captures saveView as currently drawn; createBitmap copies the cache before
					// caching is turned off again.
					saveView.setDrawingCacheEnabled(true);
					Bitmap bitmap = Bitmap.createBitmap(saveView.getDrawingCache());
					saveView.setDrawingCacheEnabled(false);
					// The JPEG goes to the root of external storage at quality 100, and the same
					// bitmap is then also inserted into the media store.
					FileOutputStream ostream = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
					ostream.flush();
					ostream.close();
					// insertImage returns null when the insert fails; throwing sends that case to
					// the same "Image not saved" toast as file errors.
					if (MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, ts,null) == null)
						throw new Exception("Gallery insert failed");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
				}
			}
		});
        
      
        
        subcatBut.setOnClickListener(new OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{

					// Only the value 9 opens the category picker; anything else, including the
					// default 0 for an unset key, shows the rating dialog.
					if(sp.getInt("allavenger", 0)==9)
					{
						Intent i = new Intent(getApplicationContext(), SubcatActivity.class);
						// The picker's answer is recognised in onActivityResult by result code
						// 888, not by this request code.
						startActivityForResult(i, 999);
					}
					else
					{
						rateMyApp();
					}
				}
			
		});
        
	}

	private void showPickedPhoto() 
	{
		 // The activity expects the launching intent to carry a "pathname" string extra.
		 photoUri=Uri.parse(getIntent().getStringExtra("pathname"));
         centerImageView.setImageURI(photoUri);
	}

	
	private void bindWidGet() 
	{
		sp=getSharedPreferences("avengerdata", MODE_PRIVATE);
		editor=sp.edit();
		smallView=findViewById(R.id.smallView);
		centerImageView=findViewById(R.id.centerImageView);
		saveBut=findViewById(R.id.saveBut);
		subcatBut=findViewById(R.id.avengerMenuBut);
		newimageBut=findViewById(R.id.newpictureBut);
		saveView=findViewById(R.id.saveView);
	}

	private void loadThumbnails()
	{
		Boolean smallScreen=true;
		
		String effectName="";
		int effectCount=0;
		smallView.removeAllViews();
		// Maps categories 1 to 5 to a drawable prefix and count; for example, category 4 yields
		// hand1 to hand20. Any other number leaves the prefix empty and the count 0, so the strip
		// is empty.
		switch (Integer.parseInt(currentCat)) 
		{
			case 1:
			{
				effectName="aghost";
				effectCount=26;
				break;
			}
			case 2:
			{
				effectName="bghost";
				effectCount=26;
				break;
			}
			case 3:
			{
				effectName="cghost";
				effectCount=26;
				break;
			}
			case 4:
			{
				effectName="hand";
				effectCount=20;
				break;
			}
			case 5:
			{
				effectName="blood";
				effectCount=30;
				break;
			}
			default:
				break;
		}
		currentEffectName=effectName;
		// A new scroll view and row are built on each call, and smallView's old children are
		// cleared above, so a reload replaces the previous strip.
		HorizontalScrollView hsv = new HorizontalScrollView(this);
		 hsv.setBackgroundColor(android.R.color.transparent);
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        hsv.addView(ll);
        // Indices run from 1 to effectCount inclusive, matching drawables such as aghost1 to
        // aghost26.
        for(int i=1;i<=effectCount;i++)
        {
        LinearLayout ll1 = new LinearLayout(this);
        ll1.setOrientation(LinearLayout.VERTICAL);
    	ll.addView(ll1);

		ImageView iv1= new ImageView(this);
		iv1.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams layoutParams2;
		if(smallScreen)
		{
			layoutParams2= new LinearLayout.LayoutParams(180, 230);
		
		}
		else
		{
		   layoutParams2= new LinearLayout.LayoutParams(180, 230);
		}
	    iv1.setLayoutParams(layoutParams2);
	    
		
		String subEffectName1=effectName+i;
		// The drawable is looked up by name at runtime, so a resource must exist for every index
		// in the range.
		int subEffectId=getResources().getIdentifier(subEffectName1,"drawable",getPackageName());
		   Bitmap image = BitmapFactory.decodeResource(getResources(), subEffectId);
   	    int width = image.getWidth();
   	    int height = image.getHeight();
   	    // These factors stretch any source to exactly 180 by 230 pixels without keeping its aspect
   	    // ratio: a 360x460 image scales by 0.5 on both axes, and a 360x230 one by 0.5 and 1.
   	    float scaleWidth = 180f / width;
   	    float scaleHeight = 230f / height;
   	    Matrix matrix = new Matrix();
   	    matrix.postScale(scaleWidth, scaleHeight);
   	    Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
		iv1.setImageBitmap(resizedBitmap);
		
		ll1.addView(iv1);
		// The 1-based index is stored as the container's tag, which onClick uses to rebuild the
		// drawable name.
		ll1.setTag(i);
		ll1.setOnClickListener(this);
        }
        hsv.bringToFront();
        smallView.addView(hsv);
	}
	
	 @Override
	  public void onClick(View v) 
	  {
		 // Tags are the 1-based loop index set in loadThumbnails, so tag 3 in category 1 resolves to
		 // drawable "aghost3".
		 int i=(Integer) v.getTag();
		 Log.d("Valueon",String.valueOf(i) );
		 String subEffectName1=currentEffectName+i;
		 int subEffectId=getResources().getIdentifier(subEffectName1,"drawable",getPackageName());
		 // Passes the resource id, not the scaled thumbnail bitmap, so the overlay works from the
		 // full drawable.
		 photoSorter.addImages(this, subEffectId);
	  }

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.i("CODEEEE = ", String.valueOf(resultCode));
		 // Result code 888 marks a category choice from SubcatActivity; its "catname" extra must
		 // be a numeric string because loadThumbnails parses it.
		 if (resultCode == 888) 
		 {
			 currentCat = data.getStringExtra("catname");
				Log.i("catNameeee = ", currentCat);
				
				loadThumbnails();
			 } 
			else if (resultCode == RESULT_OK)
			{
			 // The newly picked photo keeps the current rotateNum instead of resetting it to 0.
			 photoUri = data.getData();
			Picasso.with(this)
		    .load(photoUri)
		    .rotate(rotateNum)
		    .into(centerImageView);
		 }
			
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// AdColony is told about resume here and about pause in onPause, following the activity
		// lifecycle.
		AdColony.resume(this);
	}

	@Override
	protected void onDestroy() {
		AdColony.removeAdAvailabilityListener(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		AdColony.pause();
	}
	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
		Log.d("AdColony", "onAdColonyAdAttemptFinished");
		adColonyAd.shown();
		
	}
	@Override
	public void onAdColonyAdStarted(AdColonyAd adColonyAd) {
		Log.d("AdColony", "onAdColonyAdStarted");
	}
	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
		Log.i("tatty",String.valueOf(available));
		// Each availability callback builds and shows a new video ad for ZONE_ID, with this
		// activity receiving its start and finish callbacks.
		AdColonyVideoAd ad = new AdColonyVideoAd(ZONE_ID).withListener(this);
		ad.show();
	}

	/**
	 * Assigned in onCreate and used only there to attach the rotate and remove listeners.
	 */
	private Button rotateButton,removeButton;
}
