/*
 * Runs the player profile screen: it shows the name, chip count, game statistics and avatar from
 * PreferenceManager, and lets the player rename and change the picture. onCreate must run
 * initViews before setClickListeners, initHandler and updateProfileViews, because those use the
 * views initViews finds. A new picture first passes a permission check and a picker dialog. The
 * gallery copy or camera shot is written to tempPhotoFile, cropped by CropImage, and stored in
 * onActivityResult case 3. Name and picture changes are saved to preferences and announced to
 * Dashboard through its static handler with codes 7898 and 6789.
 */
package com.velnobex.rummy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;
import utils.Logger;
import utils.PreferenceManager;

// ----------------------------------------------------------------------------------------
// *************************** Profile Screen Code=======
public class Activity_Profile extends Activity implements android.view.View.OnClickListener

{

	// ----------------- UI VARIABLE -----------------------

	CircleImageView avatarImage;
	TextView usernameLabel, playerStatusLabel;
	TextView playedLabel, wonLabel, lostLabel;
	/**
	 * youHaveLabel and titleLabel only receive the typeface; chipsLabel is filled by
	 * updateProfileViews and by handler message 1063.
	 */
	TextView chipsLabel, youHaveLabel, titleLabel;
	TextView editNameLabel, changeAvatarLabel;
	ImageButton closeButton;

	Button changeNameButton;

	// ------------ other VARIABLE -----------------------------
	AppUtils uiManager = AppUtils.getInstance();

	/**
	 * Read from the "openfrom" extra in onCreate before initViews, which uses it to show or hide
	 * the edit-name and change-avatar labels.
	 */
	boolean openedFromDashboard = false;

	/**
	 * Holds the raw, untrimmed editor text from the most recent saveName call.
	 */
	String newName;

	EditText nameEdit;
	Animation clickAnimation;

	/**
	 * One dialog slot shared by the permission and picker dialogs; each show method dismisses and
	 * replaces whatever it holds, and onDestroy dismisses it.
	 */
	Dialog dialog;
	Handler profileHandler;
	ProfileAdapter adapter;
	/**
	 * One flag per avatar slot; onCreate adds ten entries, and handler message 10 rewrites them so
	 * only one is true.
	 */
	ArrayList<Boolean> avatarSelected = new ArrayList<Boolean>();

	/**
	 * Time of the last accepted tap, used by onClick for its one-second debounce.
	 */
	private long lastClickTime = 0;

	public Activity_Profile() {
	};

	// ---------------------------------------------------------------------
	@SuppressLint("SetTextI18n")
	private void initViews() {
		/**
		 * Initializes the User Interface.
		 */
		youHaveLabel = findViewById(R.id.youhave);
		youHaveLabel.setTypeface(uiManager.typeface);
		titleLabel = findViewById(R.id.title);
		titleLabel.setTypeface(uiManager.typeface);
		changeNameButton = findViewById(R.id.profile_changename);
		editNameLabel = findViewById(R.id.tvEditName);
		editNameLabel.setOnClickListener(this);
		nameEdit = findViewById(R.id.edit_name_txt);
		// Starts the caret after the existing text.
		nameEdit.setSelection(nameEdit.getText().length());
		nameEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nameEdit.setSelection(nameEdit.getText().length());

			}
		});

		// The watcher moves the caret to the end both before and after each edit, so typing keeps
		// extending the name rather than landing mid-text.
		nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				nameEdit.setSelection(nameEdit.getText().length());

			}

			@Override
			public void afterTextChanged(Editable s) {
				nameEdit.setSelection(nameEdit.getText().length());

			}
		});

		changeNameButton.setOnClickListener(this);
		nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Treats either an Enter key event or the IME Done action as submit; returning
				// false leaves the event unconsumed, so the editor's default handling still runs.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
					Logger.logRaw("Done Button click");
					saveName();
				}
				return false;
			}
		});
		// The save button stays hidden until the edit-name label is tapped; onClick then shows it
		// and saveName hides it again.
		changeNameButton.setVisibility(View.INVISIBLE);
		playerStatusLabel = findViewById(R.id.profile_player_stati);
		lostLabel = findViewById(R.id.profile_text3);

		playedLabel = findViewById(R.id.profile_text4);
		wonLabel = findViewById(R.id.profile_text2);
		avatarImage = findViewById(R.id.activity_profile_avtarimage);
		changeAvatarLabel = findViewById(R.id.activity_profile_changeavatar);
		changeAvatarLabel.setTypeface(uiManager.typeface);
		editNameLabel.setTypeface(uiManager.typeface);
		// Editing controls appear only when the screen was opened with the "openfrom" flag set.
		if (openedFromDashboard) {
			changeAvatarLabel.setVisibility(View.VISIBLE);
			editNameLabel.setVisibility(View.VISIBLE);
		}
		else {
			changeAvatarLabel.setVisibility(View.INVISIBLE);
			editNameLabel.setVisibility(View.INVISIBLE);
		}
		closeButton = findViewById(R.id.activity_profile_closebtn);
		usernameLabel = findViewById(R.id.activity_profile_username);
		// Cleared here; updateProfileViews fills it at the end of onCreate.
		usernameLabel.setText("");
		usernameLabel.setTypeface(uiManager.typeface);
		chipsLabel = findViewById(R.id.activity_profile_chips);

		// If any preference read throws, the trace is printed and the statistics labels stay
		// unset, but applyTypefaces still runs.
		try{
			// Wins are the sum of three quest counters. With counters 5, 2 and 1 and 20 games
			// played, won is 8 and lost is 12.
			int gamesWon = PreferenceManager.getQuestKnock() + PreferenceManager.getQuestKnock3Player()+ PreferenceManager.getQuestKnock4Player() ;

			// Lost is plain subtraction with no lower bound, so the shown figure is whatever the
			// stored counters give.
			long gamesLost = PreferenceManager.getGamesPlayed() - gamesWon;

			Spannable playedSpan = createSpannable("Games Played : " + PreferenceManager.getGamesPlayed());

			playedLabel.setText(playedSpan);

			Spannable wonSpan = createSpannable("Games Won : " + gamesWon);

			wonLabel.setText(wonSpan);

			Spannable lostSpan = createSpannable("Game Lost : " + gamesLost);

			lostLabel.setText(lostSpan);


		}catch(Exception e){
			e.printStackTrace();
		}

		applyTypefaces();
	}
	// ---------------------------------------------------------------------
	private void setupImmersiveMode() {
		// Immersive flags are applied only on API 19 and above; older devices keep their normal
		// bars.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			// checking whether to show navigation bar or not //
			final View decorView = getWindow().getDecorView();
			// Whenever the fullscreen bit is cleared, for example after the user swipes the bars
			// in, the same flag set is applied again.
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// Re-apply immersive mode once the fullscreen flag has been cleared.
					if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
						decorView.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
										| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
					}
				}
			});
		} // end-if

	}

	// ---------------------------------------------------------------------
	private void initHandler() {

		profileHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				// Message 10 carries the chosen avatar index in arg1. All ten flags are cleared,
				// that one is set, and the list is redrawn; an arg1 outside 0..9 makes set throw.
				if (msg.what == 10) {
					int selectedPrevIndex = msg.arg1;
					for (int i = 0; i < 10; i++)
						avatarSelected.set(i, false);

					avatarSelected.set(selectedPrevIndex, true);
					adapter.notifyDataSetChanged();
				}

				// Message 1063 refreshes the chip count; zero or negative chips leave the label
				// empty.
				if (msg.what == 1063) {
					if (PreferenceManager.getChips() > 0) {
						chipsLabel.setText("" + uiManager.numberFormat.format(PreferenceManager.getChips()));
					}
					else
						chipsLabel.setText("");
				}
				// Returning false lets the Handler also run its own handleMessage after this
				// callback.
				return false;
			}
		});
	}

	@SuppressLint("SetTextI18n")
	private void showPermissionDialog() {
		// The previous dialog is dismissed and dropped first, so at most one dialog held by this
		// field is on screen.
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
			dialog = null;
		}

		dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.dialog);
		dialog.setCancelable(false);
		TextView tvTitle = dialog.findViewById(R.id.tvTitle);
		tvTitle.setTypeface(uiManager.typeface);
		tvTitle.setText("Give Permission");
		ImageView close = dialog.findViewById(R.id.close);
		TextView dialogText = dialog.findViewById(R.id.tvMessage);
		dialogText.setTypeface(uiManager.typeface);
		Button btnAllow = dialog.findViewById(R.id.button1);
		btnAllow.setTypeface(uiManager.typeface);
		btnAllow.setText("Allow");
		Button btnCancel = dialog.findViewById(R.id.button2);
		// Only the Allow button is used; the close icon is the way out without granting.
		btnCancel.setVisibility(View.GONE);
		dialogText.setText("Please Allow Permission To \n Change Profile Image...");
		close.setVisibility(View.VISIBLE);

		// Allow starts the Dexter permission request, then closes this dialog while the system
		// prompt takes over.
		btnAllow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.logRaw("vome to take permission ");
				requestStoragePermissions();
				AdManager.playButtonClick();
				dialog.dismiss();
			}
		});

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AdManager.playButtonClick();
				dialog.dismiss();
			}
		});

		// The focus-preserving flags are applied only while the activity is not finishing, but
		// show is called in either case.
		if (!isFinishing()) {
			applyDialogFlags(dialog);
		}
		dialog.show();
	}

	@SuppressLint("SetTextI18n")
	private void showImagePickerDialog() {
		// Same replacement rule as showPermissionDialog, so a stale dialog is closed before the
		// picker opens.
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.dialog);
		dialog.setCancelable(false);
		ImageView close = dialog.findViewById(R.id.close);
		close.setVisibility(View.VISIBLE);
		TextView tvTitle = dialog.findViewById(R.id.tvTitle);
		tvTitle.setTypeface(uiManager.typeface);
		tvTitle.setText("Profile Pic");
		TextView dialogText = dialog.findViewById(R.id.tvMessage);
		dialogText.setTypeface(uiManager.typeface);
		Button btnGallery = dialog.findViewById(R.id.button1);
		btnGallery.setTypeface(uiManager.typeface);
		btnGallery.setText("Gallery");
		Button btnCamera = dialog.findViewById(R.id.button2);
		btnCamera.setTypeface(uiManager.typeface);
		btnCamera.setBackgroundResource(R.drawable.btn_comman);
		btnCamera.setText("Camera");
		dialogText.setText("Select your profile picture");

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AdManager.playButtonClick();
				dialog.dismiss();
			}
		});

		btnGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.logRaw("Gallery click");
				AdManager.playButtonClick();

				try {
					Intent i = new Intent();
					i.setType("image/*");
					i.setAction(Intent.ACTION_GET_CONTENT);
					// Request code 1 returns to onActivityResult, which copies the chosen content
					// into tempPhotoFile before cropping. The dialog closes only if the launch did
					// not throw.
					startActivityForResult(Intent.createChooser(i, "Select Picture"), 1);

					dialog.dismiss();

				} catch (Exception e) {
					Logger.logRaw("btnGalleryClick" + e);
					e.printStackTrace();
				}
			}
		});

		btnCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Logger.logRaw("Camera click");
				AdManager.playButtonClick();
				// The camera writes straight to tempPhotoFile through EXTRA_OUTPUT, so request
				// code 4 needs no copy and goes directly to startCrop.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					Uri mImageCaptureUri = null;
					String state = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(state)) {
						// Below API 21 a file URI is passed. Otherwise a FileProvider content URI
						// is built with the "com.velnobex.rummy.provider" authority, which must
						// match a provider declared for the app.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
							mImageCaptureUri = Uri.fromFile(tempPhotoFile);
							Logger.logMessage("VVVVVVV:: onActivityResult:: Start Crop 222 " + mImageCaptureUri);
						} else {
							Logger.logMessage("VVVVVVV:: onActivityResult:: Start Crop 2224111 " + mImageCaptureUri);
							mImageCaptureUri = FileProvider.getUriForFile(Activity_Profile.this, "com.velnobex.rummy.provider", tempPhotoFile);

						}
					}

					// When external storage is not mounted, the URI stays null and the camera is
					// started without an output location.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 4);
					dialog.dismiss();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		if (!isFinishing()) {
			applyDialogFlags(dialog);
			dialog.show();
		}
	}

	private void openAppSettings() {
		// Opens this app's system details page. Request code 101 has no case in onActivityResult,
		// so its result is ignored.
		Intent cameraIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		cameraIntent.setData(uri);
		startActivityForResult(cameraIntent, 101);
	}

	private void requestStoragePermissions() {
		// Asks for both storage permissions in one request; onSameThread makes Dexter deliver the
		// callbacks on the calling thread.
		Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.withListener(new MultiplePermissionsListener() {
					@Override
					public void onPermissionsChecked(MultiplePermissionsReport report) {
						// The two checks are independent. Full grant opens the picker, any
						// permanent denial offers the settings dialog, and an ordinary denial does
						// nothing.
						if (report.areAllPermissionsGranted()) {
							showImagePickerDialog();
						}

						// check for permanent denial of any permission
						if (report.isAnyPermissionPermanentlyDenied()) {
							// permission is denied permenantly, navigate user to app settings
							showPermissionDeniedDialog();
						}
					}

					@Override
					public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
						// Continues the system request without showing any rationale first.
						token.continuePermissionRequest();
					}
				}).withErrorListener(new PermissionRequestErrorListener() {
					@Override
					public void onError(DexterError error) {
						Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
					}
				}).onSameThread().check();
	}

	// ---------------------------------------------------------------------

	private void applyTypefaces() {
		/**
		 * Applies Typefaces to UI element.
		 */

		nameEdit.setTypeface(uiManager.typeface);
		playerStatusLabel.setTypeface(uiManager.typeface);
		usernameLabel.setTypeface(uiManager.typeface);
		chipsLabel.setTypeface(uiManager.typeface);
		playedLabel.setTypeface(uiManager.typeface);

		wonLabel.setTypeface(uiManager.typeface);
		lostLabel.setTypeface(uiManager.typeface);
	}

	// ---------------------------------------------------------------------
	private void showPermissionDeniedDialog() {
		// Shown after a permanent denial, because the system prompt can no longer be raised and
		// only the settings page can grant access.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Need Permissions");
		builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
		builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				openAppSettings();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}

	// ---------------------------------------------------------------------
	private File tempPhotoFile;

	private void startCrop() {

		try {
			// Crops the temp photo at a 6 by 6 ratio, which makes it square, and returns through
			// request code 3 with the result path in "image-path".
			Intent cropintent = new Intent(getApplicationContext(), CropImage.class);
			cropintent.putExtra("image-path", tempPhotoFile.getPath());
			cropintent.putExtra("scale", true);
			cropintent.putExtra("aspectX", 6);
			cropintent.putExtra("aspectY", 6);
			startActivityForResult(cropintent, 3);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// ----------------------------------------------------------------------------------------
	@Override
	public void finish() {
		super.finish();
	}

	// ----------------------------------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		InputStream inputStream = null;
		Logger.logRaw("<<<<<< result code:" + resultCode + "  reqcode:" + requestCode + "  data:" + data);
		// Cancelled or failed results stop here, so the following cases can assume the pick or
		// crop succeeded.
		if (resultCode != RESULT_OK)
			return;
		// Request codes: 1 is a gallery pick, 2 and 4 share camera handling, and 3 is the crop
		// result.
		switch (requestCode) {

		case 1:
			try {
				Logger.logRaw("<<<< data:" + data.toString());
				// The gallery result is opened through the ContentResolver as a content URI rather
				// than a file path.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					inputStream = getContentResolver().openInputStream(data.getData());
				else
					inputStream = null;

				// Overwrites tempPhotoFile. The finally block closes both streams even when the
				// copy throws, and the crop starts only after a successful copy.
				FileOutputStream outputStream = new FileOutputStream(tempPhotoFile);
				try {
					copyStream(inputStream, outputStream);
				} finally {
					outputStream.close();
					if (inputStream != null)
						inputStream.close();
				}
				startCrop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 2:
		case 4:
			try {
				startCrop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 3:
			try {

				// A null path means the crop returned nothing usable, so preferences and the
				// avatar are left unchanged.
				String path = data.getStringExtra("image-path");
				Logger.logRaw("<<<< print images 11");
				if (path == null) {
					Logger.logRaw("<<<< print images 22");
					return;
				}

				Logger.logRaw("<<<< print images 44");
				PreferenceManager.setPickPath(path);
				// Index -1 marks a custom photo instead of a built-in avatar; updateProfileViews
				// uses the pick path whenever it is non-empty.
				PreferenceManager.setAvatarIndex(-1);

				if (Dashboard.uiHandler != null) {
					// Code 6789 tells the dashboard to refresh its avatar; it is skipped when no
					// dashboard handler exists.
					Dashboard.uiHandler.sendEmptyMessage(6789);
				}

				Drawable picture = Drawable.createFromPath(PreferenceManager.getPickPath());
				avatarImage.setImageDrawable(picture);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	// ----------------------------------------------------------------------------------------
	@Override
	public void onBackPressed() {
		// Uses the same exit transition as the close button.
		finish();
		overridePendingTransition(R.anim.none, R.anim.close_from_right);
	}

	// ----------------------------------------------------------------------------------------
	@Override
	public void onClick(View v) {
		// Taps within 1000 ms of the last accepted tap are dropped. With an accepted tap at 5000
		// ms, a tap at 5600 is ignored and one at 6100 is accepted, because only accepted taps
		// update the clock.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		// The click sound plays for every accepted tap, including the avatar image, which has no
		// branch below.
		AdManager.playButtonClick();
		// The branches are separate ifs, but only one view can match a given tap.
		if (v == closeButton) {
			closeButton.startAnimation(clickAnimation);
			finish();
			overridePendingTransition(R.anim.none, R.anim.close_from_right);
		}

		if (v == changeAvatarLabel) {
			changeAvatarLabel.startAnimation(clickAnimation);

			Logger.logRaw("PROFIE VISIBLE > " + nameEdit.getVisibility());

			// Both storage permissions must already be granted to skip the explanation dialog.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				showImagePickerDialog();
			} else {
				showPermissionDialog();
			}

		}

		// Enters edit mode: hides the label and static name, then fills the editor with the stored
		// name.
		if (v == editNameLabel) {
			editNameLabel.setVisibility(View.INVISIBLE);
			changeNameButton.setVisibility(View.VISIBLE);
			nameEdit.setVisibility(View.VISIBLE);
			nameEdit.setText(PreferenceManager.getPlayerName());
			usernameLabel.setVisibility(View.INVISIBLE);
		}
		if (v == changeNameButton) {
			saveName();
		}
	}

	/**
	 * Item count comes from AppUtils.avatarList; each row is inflated from collectionrow, and
	 * binding is delegated to Holder.reset with this adapter and the position.
	 */
	public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			return new Holder(inflater.inflate(R.layout.collectionrow, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			((Holder)holder).reset(this, position);
		}

		@Override
		public int getItemCount() {
			return AppUtils.avatarList.size();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		clickAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.button_click);

		// Must be read before initViews, which uses it for label visibility.
		openedFromDashboard = getIntent().getBooleanExtra("openfrom", false);

		initViews();
		setClickListeners();
		initHandler();
		updateProfileViews();
		// Adds ten flags, true only at the saved avatar index; with index -1 from a custom photo,
		// all are false.
		for (int i = 0; i < 10; i++)
			avatarSelected.add(i == PreferenceManager.getAvatarIndex());
		adapter = new ProfileAdapter();
		((RecyclerView) findViewById(R.id.avatar_list)).setAdapter(adapter);

		try {
			String state = Environment.getExternalStorageState();
			// Uses the external storage root when it is mounted, otherwise the app's internal
			// files directory, with the same file name in both.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
			} else {
				// Load another directory, probably local memory
				tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		setupImmersiveMode();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any open dialog so its window does not outlive the activity.
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
			dialog = null;
		}
		try {
			// Clears the background drawables; any failure is only printed.
			closeButton.setBackgroundResource(0);
			avatarImage.setBackgroundResource(0);
			changeAvatarLabel.setBackgroundResource(0);
			changeNameButton.setBackgroundResource(0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		Logger.logRaw("reqest code " + requestCode);
		// Handles only request code 1001; the Dexter flow reports through its own listener
		// instead.
		if (requestCode == 1001) {
			Logger.logRaw("vome to take permission: check permission call");
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				showImagePickerDialog();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Points the shared AppUtils singleton at this activity while it is in the foreground.
		uiManager.context = this;
		uiManager.activity = this;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Re-applies immersive mode each time the window regains focus, for example after a dialog
		// or another app.
		if (hasFocus)
			uiManager.setImmersiveMode(getWindow().getDecorView());
	}

	// ************************* INTERNAl METHOD CALL =================

	private Spannable createSpannable(String text) {
		Spannable span = new SpannableString(text);
		// Colours the text after the first colon. For "Games Won : 8", the colon is at index 10,
		// so indices 11 to 13 turn white; with no colon, indexOf gives -1 and the whole text is
		// coloured.
		span.setSpan(new ForegroundColorSpan(Color.WHITE), (text.indexOf(":")+1), text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	// -------------------------------------------------------------------------

	// -------------------------------------------------------------------------
	private void saveName() {
		/**
		 * Saves the user's changed name.
		 */
		
		newName = nameEdit.getText().toString();
		// Surrounding spaces are trimmed. A blank result is not saved, but edit mode still closes
		// below.
		String cleanName = newName.trim();
		Logger.logRaw("<<<<< strin size:" + cleanName.length());
		if (cleanName.length() > 0) {
			// Only a real change is stored and announced to the dashboard with code 7898.
			if (!cleanName.equals(PreferenceManager.getPlayerName())) {
				PreferenceManager.setPlayerName(cleanName);

				if (Dashboard.uiHandler != null)
					Dashboard.uiHandler.sendEmptyMessage(7898);
			}
		}
		nameEdit.setVisibility(View.GONE);
		usernameLabel.setVisibility(View.VISIBLE);
		changeNameButton.setVisibility(View.INVISIBLE);

		// The label shows the stored name, so a rejected blank entry falls back to the previous
		// name.
		usernameLabel.setText(PreferenceManager.getPlayerName());
		editNameLabel.setVisibility(View.VISIBLE);
	}

	// =======================================================================
	@SuppressLint("SetTextI18n")
	protected void updateProfileViews() {
		/**
		 * Updates Profile Views.
		 */
		usernameLabel.setText(PreferenceManager.getPlayerName() + "");
		// Chips are formatted with the shared numberFormat; zero or negative values leave the
		// label blank.
		if (PreferenceManager.getChips() > 0) {
			chipsLabel.setText("" + uiManager.numberFormat.format(PreferenceManager.getChips()));
		}
		else
			chipsLabel.setText("");

		// ***** set avatar pic path if exists

		if (PreferenceManager.getPickPath().length() > 0) {
			try {
				// A stored path whose file is gone is cleared, and the default picture is shown.
				if (new File(PreferenceManager.getPickPath()).exists()) {
					try {
						Logger.logRaw("<<<< profile pic 222:" + PreferenceManager.getPickPath());
						Drawable picture = Drawable.createFromPath(PreferenceManager.getPickPath());
						// If the file cannot be decoded, createFromPath gives null. This call then
						// throws, and the inner catch keeps the current image.
						Logger.logRaw("<<<< profile pic 222:" + picture.toString());
						avatarImage.setImageDrawable(picture);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					PreferenceManager.setPickPath("");
					avatarImage.setImageResource(R.drawable.me);
				}
			} catch (Exception e) {
				avatarImage.setImageResource(R.drawable.me);
			}
		} else
			avatarImage.setImageResource(PreferenceManager.getAvatarImage());

	}
	// -----------------------------------------------------------------------------

	private void setClickListeners() {
		/**
		 * Sets the Onclick Listeners to the UI Element.
		 */

		avatarImage.setOnClickListener(this);
		// avatarImage also uses this listener, though onClick only plays the sound for it.
		changeAvatarLabel.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	/**
	 * Copies the input stream to out put stream.
	 */
	private void copyStream(InputStream input, OutputStream output) throws IOException {
		// Copies in 1 KB chunks until read returns -1 and closes neither stream, leaving that to
		// the caller.
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Copies the activity's system UI flags onto the dialog's decor view so the dialog keeps the
	 * same hidden bars. The dialog stays not focusable until it is shown, so showing it does not
	 * bring the bars back.
	 */
	private void applyDialogFlags(final Dialog mDialog) {
		// The not-focusable flag is set only on API 19 and above, while the visibility copy below
		// runs on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		mDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
		// Replaces any show listener set earlier on the same dialog.
		mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
		});
	}

	// -----------------------------------------------------------------------------

} // end class

// --------------------------------- END OF FILE ----------------------------------------
