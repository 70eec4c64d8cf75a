/*
 * Shows a dialog that cannot be cancelled and describes one badge: its artwork, name, description
 * and a star image for its level. A badge counts as unlocked when the constructor flag is true or
 * when its unlock status is the string "1". Unlocked badges get the unlocked artwork, the HTML
 * description and filled stars. Locked badges get the locked artwork, the HTML unlock message and
 * locked stars. The done button clears two static visibility flags and dismisses the dialog. For
 * unlocked badges it first records the badge as shown in the database and sets the "unseenbadge"
 * preference to "0".
 */
package com.tcs.mobility.gosafe.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.tcs.mobility.gosafe.framework.database.DbEngine;
import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.ui.GosafeApplication;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.utils.LevelAndBadgeProviderModified;
import com.tcs.mobility.gosafe.ui.utils.Utils;
import com.tcs.mobility.gosafe.utilities.PreferencesManager;

import instrumentation.ClickGuard;

public class ShowOldBadgeDialog extends Dialog {

	private BadgeBean items;
	private Context mContext;
	ImageView image;
	private Activity activity;
	private TextView txtbadgeDsc;
	ImageView imageBadgeCount;
	String photoUri;
	/**
	 * The caller's unlock flag is ORed with the badge's own unlock status wherever the dialog
	 * chooses between locked and unlocked handling.
	 */
	private boolean isunLocked;

	public ShowOldBadgeDialog(Activity context, BadgeBean badgeItem, boolean isUnlocked) {
		super(context);
		this.items = badgeItem;
		this.activity = context;
		this.isunLocked = isUnlocked;
		mContext = context;
	}

	/**
	 * Returns a new ARGB_8888 bitmap with the same width and height, with the source drawn through
	 * a zero-saturation color matrix so each pixel keeps its brightness but loses its hue; the
	 * source bitmap is left unchanged.
	 */
	protected Bitmap convertToGrayscale(Bitmap bmActualImage) {

		int width = bmActualImage.getWidth();
		int height = bmActualImage.getHeight();

		Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(dest);
		Paint pp = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		pp.setColorFilter(new ColorMatrixColorFilter(cm));
		c.drawBitmap(bmActualImage, 0, 0, pp);

		return dest;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.badgeinformation);

		image = findViewById(R.id.img_badge);
		imageBadgeCount = findViewById(R.id.image_count);
		TextView txtBadgeInfo = findViewById(R.id.badgeInfo);
		txtBadgeInfo.setVisibility(View.GONE);

		TextView txtBadgeName = findViewById(R.id.txt_level_badge);
		txtBadgeName.setText(items.getName());

		txtbadgeDsc = findViewById(R.id.txt_badgeDiscription);

		// The badge's unlock status must be non-null because equals is called on it, but a true
		// flag short-circuits and skips that call.
		if (isunLocked || items.getUnlockStatus().equals("1")) {
			image.setImageResource(LevelAndBadgeProviderModified.getUnlockedBadgeImageResourceId(items.getBadgeId()));
			// From API 24 the two-argument fromHtml is used with legacy mode; older releases only
			// have the one-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				txtbadgeDsc.setText(Html.fromHtml(items.getDescription(),Html.FROM_HTML_MODE_LEGACY));
			} else {
				txtbadgeDsc.setText(Html.fromHtml(items.getDescription()));
			}
			
			// Level ids "1", "2" and "3" select one, two or three filled stars; any other id
			// leaves the star view showing whatever the layout set.
			if (items.getLevelId().equals("1"))
				imageBadgeCount.setImageResource(R.drawable.star);
			else if (items.getLevelId().equals("2"))
				imageBadgeCount.setImageResource(R.drawable.startwo);
			else if (items.getLevelId().equals("3"))
				imageBadgeCount.setImageResource(R.drawable.starthree);
		} else {
			image.setImageResource(LevelAndBadgeProviderModified.getLockedBadgeImageResourceId(items.getBadgeId()));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				txtbadgeDsc.setText(Html.fromHtml(items.getUnlockMessage(),Html.FROM_HTML_MODE_LEGACY));
			} else {
				txtbadgeDsc.setText(Html.fromHtml(items.getUnlockMessage()));
			}
			
			// Uses the same level-to-star mapping as the unlocked branch, but with the locked star
			// images.
			if (items.getLevelId().equals("1"))
				imageBadgeCount.setImageResource(R.drawable.lockedstar);
			else if (items.getLevelId().equals("2"))
				imageBadgeCount.setImageResource(R.drawable.lockedtwostar);
			else if (items.getLevelId().equals("3"))
				imageBadgeCount.setImageResource(R.drawable.lockedthreestar);
		}
		txtBadgeInfo.setTypeface(Utils.getSansBold(mContext));
		txtBadgeName.setTypeface(Utils.getSansBold(mContext));
		txtbadgeDsc.setTypeface(Utils.getSansRegular(mContext));

		// Back presses and outside touches cannot close the dialog, which leaves the done button
		// as the user's way out.
		setCancelable(false);


		MaterialRippleLayout btn_OK = findViewById(R.id.lv_done);

		btn_OK.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ClickGuard brackets the handler, and the finally block makes sure onClickEnd
				// runs even if the database or preference write throws.
				ClickGuard.onClickStart(v);
				try {
					GosafeApplication.isBadgeAlertVisible = false;
					BadgesFragment.isDialogVisible = false;
					// Only unlocked badges are written to the database and clear the unseen-badge
					// preference; a locked badge just closes.
					if (isunLocked || items.getUnlockStatus().equals("1")) {
						DbEngine db = new DbEngine(mContext);
						db.setBadgeAsShown(items.getBadgeId());

						PreferencesManager prefManager = new PreferencesManager(mContext);
						prefManager.setStringValue("unseenbadge", "0");
					}

					ShowOldBadgeDialog.this.dismiss();
				} finally {
					ClickGuard.onClickEnd();
				}

			}
		});
	}

	public interface myOnClickListener {
		void onButtonClick();
	}

	/**
	 * Besides registering the listener, this runs the same flag clearing at registration time,
	 * plus the database and preference writes for unlocked badges, not when the dialog is later
	 * cancelled.
	 */
	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		super.setOnCancelListener(listener);
		GosafeApplication.isBadgeAlertVisible = false;
		BadgesFragment.isDialogVisible = false;
		if (isunLocked || items.getUnlockStatus().equals("1")) {
		DbEngine db = new DbEngine(mContext);
		db.setBadgeAsShown(items.getBadgeId());

		PreferencesManager prefManager = new PreferencesManager(mContext);
		prefManager.setStringValue("unseenbadge", "0");
	}
	}

	/**
	 * Repeats the bookkeeping from setOnCancelListener, again at the moment the listener is
	 * registered.
	 */
	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		super.setOnDismissListener(listener);
		GosafeApplication.isBadgeAlertVisible = false;
		BadgesFragment.isDialogVisible = false;
		if (isunLocked || items.getUnlockStatus().equals("1")) {
		DbEngine db = new DbEngine(mContext);
		db.setBadgeAsShown(items.getBadgeId());

		PreferencesManager prefManager = new PreferencesManager(mContext);
		prefManager.setStringValue("unseenbadge", "0");
	}
	}
}
