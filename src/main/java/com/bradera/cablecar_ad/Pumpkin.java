/*
 * Runs a full-screen main menu in which the fore and later buttons step a five-image carousel and
 * the centre button acts on the shown item, while the option and help buttons open their own
 * popups. Every button shares one click listener that branches on the clicked view, on curItem and
 * on IntentValue. Popups are built by addPopup and stacked on parent, where child 0 is the menu,
 * child 1 is shown only while a popup is open, and index 2 holds the logo or the popup. Picking a
 * level fades parent out, starts CanvasActivity with the level number and finishes this activity.
 * Launching with extra "hello" set to 1 skips the logo and opens level select at once; otherwise a
 * logo fades out after one second and an ad panel replaces it.
 */
package com.bradera.cablecar_ad;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bradera.cablecar_ad.SQL.Notes;

public class Pumpkin extends Activity {

	/**
	 * Centre button; its image shows the carousel item at index curItem.
	 */
	ImageButton IBtn_item;

	ImageButton IBtn_fore;
	ImageButton IBtn_later;
	ImageButton IBtn_option;
	ImageButton IBtn_help;
	/**
	 * Root layout whose children are reached by index, so the order in which views are added to it
	 * matters.
	 */
	RelativeLayout parent;
	/**
	 * Popup currently on screen, or null; the close animation resets it to null so the next
	 * addPopup builds a fresh one.
	 */
	ViewGroup Popup;
	/**
	 * Carousel index, kept within 0 to 4; the image id is menuitem1 + curItem, which relies on the
	 * menu item drawables having consecutive ids.
	 */
	int curItem;

	View curMainMenuItem;
	int levelNo;
	/**
	 * Read from extra "hello"; 1 sends the first click straight to level select, after which it is
	 * cleared to 0.
	 */
	int IntentValue;

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("v", " " + this.getWindowManager().getDefaultDisplay().getHeight());
		Log.v("v", " " + this.getWindowManager().getDefaultDisplay().getWidth());
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		Intent iid = getIntent();
		IntentValue = iid.getIntExtra("hello", 0);
		IBtn_item = (ImageButton) this.findViewById(R.id.IB_menu_01);
		IBtn_fore = (ImageButton) this.findViewById(R.id.IB_menu_fore);
		IBtn_later = (ImageButton) this.findViewById(R.id.IB_menu_later);
		IBtn_option = (ImageButton) this.findViewById(R.id.IB_menu_left);
		IBtn_help = (ImageButton) this.findViewById(R.id.IB_menu_right);

		parent = (RelativeLayout) this.findViewById(R.id.layout_mainmenu);

		OnClickListener l = new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Clicks are ignored while the buttons' container is animating, so a fade already
				// in progress cannot be started again.
				if (((View) v.getParent()).getAnimation() == null) {
					curMainMenuItem = v;
					// Reached on the simulated click below: the menu is hidden without fading and
					// level select (popup 2) opens no matter which button was clicked.
					if (IntentValue == 1) {
						parent.getChildAt(0).setVisibility(View.INVISIBLE);
						View tempV = parent.getChildAt(1);
						tempV.setVisibility(View.VISIBLE);
						AlphaAnimation alphaAnim = new AlphaAnimation(0.4f, 1.0f);
						alphaAnim.setDuration(200);
						tempV.startAnimation(alphaAnim);
						addPopup(2);
						IntentValue = 0;
					} else if (curMainMenuItem == IBtn_fore) {
						// The index is clamped at 0, and the image changes only when the index
						// really moved; at 0, curItem becomes -1, is reset to 0 and the image
						// stays as it is.
						curItem--;
						if (curItem < 0) {
							curItem = 0;
						} else {
							IBtn_item.setImageResource(R.drawable.menuitem1 + curItem);
						}
					} else if (curMainMenuItem == IBtn_later) {
						curItem++;
						if (curItem > 4) {
							curItem = 4;
						} else {
							IBtn_item.setImageResource(R.drawable.menuitem1 + curItem);
						}
					} else {
						// 裡面的一個選單被按下
						AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.4f);
						alphaAnim.setDuration(200);

						// The menu fades to 40% opacity; the popup is added when this fade starts,
						// so both fades run together, and child 0 is swapped for child 1 only when
						// it ends.
						alphaAnim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationEnd(Animation animation) {
								parent.getChildAt(0).setVisibility(View.INVISIBLE);
								View tempV = parent.getChildAt(1);
								tempV.setVisibility(View.VISIBLE);
								AlphaAnimation alphaAnim = new AlphaAnimation(0.4f, 1.0f);
								alphaAnim.setDuration(200);
								tempV.startAnimation(alphaAnim);

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationStart(Animation animation) {

								// Index 4 closes the activity; indexes 0 to 3 open popup kinds 1
								// to 4, so index 1 gives level select (2).
								if (curMainMenuItem == IBtn_item) {
									if (curItem == 4) {
										finish();
									} else {
										addPopup(curItem + 1);
									}
								} else if (curMainMenuItem == IBtn_option) {
									addPopup(8);
								} else if (curMainMenuItem == IBtn_help) {
									addPopup(9);
								}

							}
						});
						parent.getChildAt(0).startAnimation(alphaAnim);
					}
				}
			}
		};
		IBtn_item.setOnClickListener(l);
		IBtn_fore.setOnClickListener(l);
		IBtn_later.setOnClickListener(l);
		IBtn_option.setOnClickListener(l);
		IBtn_help.setOnClickListener(l);

		// The saved player id is restored before level select may open below. Values of 0 or less
		// are treated as "no player" in level select.
		Tools.id = Pref.loadId(this);

		// Sets the carousel to index 1 and fires a click so that the listener's first branch opens
		// level select immediately.
		if (IntentValue == 1) {
			parent.getChildAt(0).setVisibility(View.INVISIBLE);
			curItem = 1;
			IBtn_item.setImageResource(R.drawable.menuitem1 + curItem);
			IBtn_item.performClick();
		} else {

			// The logo is added as the third child, and its first inner view fades to transparent
			// over 300 ms after a 1000 ms delay.
			View logoView = View.inflate(this, R.layout.logo, null);
			parent.addView(logoView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
			alphaAnim.setDuration(300);
			alphaAnim.setStartOffset(1000);
			alphaAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					// Removes the logo, which is expected to still be the third child, then adds
					// the ad panel; the first ad button opens a store page and closes the panel,
					// and the second only closes it.
					parent.removeViewAt(2);
					final ViewGroup ad = (ViewGroup) View.inflate(Pumpkin.this, R.layout.ad, null);

					parent.addView(ad);
					ImageButton ad_btn1 = (ImageButton) ad.findViewById(R.id.ad_btn1);
					ad_btn1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							goToUrl("https://market.android.com/details?id=com.bradera.pipi_en_ad");
							parent.removeView(ad);
						}
					});
					// Pulses the first ad button vertically between 80% and 120% of its height
					// around its centre, 300 ms per cycle, repeating indefinitely.
					ScaleAnimation anim = new ScaleAnimation(1, 1, 0.8f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					anim.setDuration(300);
					anim.setRepeatCount(ScaleAnimation.INFINITE);
					ad_btn1.startAnimation(anim);

					ImageButton ad_btn2 = (ImageButton) ad.findViewById(R.id.ad_btn2);
					ad_btn2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							parent.removeView(ad);
						}
					});

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			ViewGroup lo = (ViewGroup) parent.getChildAt(2);
			lo.getChildAt(0).startAnimation(alphaAnim);
		}
	}

	/**
	 * Builds the popup only when none exists; s picks its content: 1 name entry, 2 level select, 3
	 * scores, 4 help layout, 8 options, 9 about layout, and any other value keeps the plain popup
	 * layout. The popup is then added on top and fades in over 200 ms.
	 */
	private void addPopup(int s) {

		if (Popup == null) {
			Popup = (ViewGroup) View.inflate(this, R.layout.popup, null);
			ImageButton rightBtn = (ImageButton) Popup.findViewById(R.id.Button_lc_right);
			ImageButton leftBtn = (ImageButton) Popup.findViewById(R.id.Button_lc_left);
			ImageView IV_title = (ImageView) Popup.findViewById(R.id.IV_1);
			if (s == 1) {
				View nameView = View.inflate(this, R.layout.input_name, null);
				ViewGroup popup_context = (ViewGroup) Popup.findViewById(R.id.layout_popup_context);
				popup_context.addView(nameView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				EditText et = (EditText) nameView.findViewById(R.id.EditText01);
				et.setTextSize(12);
				et.setHintTextColor(0xff404040);

				// Only language values 0 and 2 set a hint; any other value keeps the hint from the
				// layout.
				if (Tools.language == 0) {
					et.setHint("Input Your Name");
				} else if (Tools.language == 2) {
					et.setHint("請輸入你的名字");
				}

				rightBtn.setImageResource(R.drawable.continue_image);
				leftBtn.setImageResource(R.drawable.level_clear_back_image);
				IV_title.setBackgroundResource(R.drawable.new_game);

				rightBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Ignored while the popup or the whole menu is animating, which prevents a
						// second insert during a fade.
						if (Popup.getAnimation() == null && parent.getAnimation() == null) {

							EditText et = (EditText) Popup.findViewById(R.id.EditText01);
							String name = et.getText().toString();
							ContentValues values = new ContentValues();
							values.put("name", name);
							values.put("total", 0);

							// The new row starts with the typed name, a total of 0 and score1
							// through score20 all 0.
							for (int i = 0; i < 20; i++) {
								values.put("score" + (i + 1), 0);
							}
							Uri uri = getContentResolver().insert(Notes.CONTENT_URI, values);
							String tempS = uri.getPath();
							// The new row id is parsed from the last path segment of the returned
							// URI, so a path ending in "/7" gives id 7; it is saved as the current
							// player and level 0 starts.
							Tools.id = Integer.valueOf(tempS.substring(tempS.lastIndexOf('/') + 1));
							Pref.saveId(Pumpkin.this, Tools.id);
							ToCanvasActivity(0);

						}
					}
				});

			} else if (s == 2) {
				// 選關

				int PassLevel = -1;
				// PassLevel ends up as the highest level number with a positive score, found by
				// scanning score20 down to score1; it stays -1 with no player and becomes 0 for a
				// player with no scores.
				if (Tools.id > 0) {
					Cursor c = getContentResolver().query(Notes.CONTENT_URI, null, "_id=" + Tools.id, null, "_id ASC");
					c.moveToFirst();
					for (int i = 20; i >= 1; i--) {
						if (c.getInt(c.getColumnIndex("score" + i)) > 0) {
							PassLevel = i;
							break;
						}
					}
					c.close();
					if (PassLevel < 0) {
						PassLevel = 0;
					}
				}

				// Level select has no confirm button, so only the back button remains and it gets
				// extra padding.
				rightBtn.setVisibility(View.INVISIBLE);
				leftBtn.setPadding(20, 10, 20, 5);
				ViewGroup popup_context = (ViewGroup) Popup.findViewById(R.id.layout_popup_context);
				popup_context.removeAllViews();
				View contextView = View.inflate(this, R.layout.level_select, null);
				popup_context.addView(contextView);

				OnClickListener l = new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (parent.getAnimation() == null) {
							v.setClickable(false); // 避免重複點

							// The level index is the clicked id's offset from IB_level_01, so the
							// first button gives level 0.
							int level = v.getId() - R.id.IB_level_01;
							ToCanvasActivity(level);
						}
					}
				};

				// Button i is unlocked when i <= PassLevel: a PassLevel of 0 unlocks only the
				// first button, a PassLevel of 3 unlocks the first four, and -1 unlocks none;
				// locked buttons get the plain background and cannot be clicked.
				for (int i = 0; i < 20; i++) {
					// Relies on the level button ids and the num_01 digit drawables each being
					// consecutive.
					ImageButton tempIB = (ImageButton) contextView.findViewById(R.id.IB_level_01 + i);
					if (i > PassLevel) {
						tempIB.setBackgroundResource(R.drawable.level_bg);
						tempIB.setClickable(false);
					} else {
						tempIB.setBackgroundResource(R.drawable.level_bg_ok_image);
						tempIB.setOnClickListener(l);
					}
					tempIB.setImageResource(R.drawable.num_01 + i);
				}
				IV_title.setBackgroundResource(R.drawable.choose_level);
			} else if (s == 3) {
				IV_title.setBackgroundResource(R.drawable.scores);
				rightBtn.setVisibility(View.INVISIBLE);
				ViewGroup popup_context = (ViewGroup) Popup.findViewById(R.id.layout_popup_context);
				popup_context.removeAllViews();
				ViewGroup contextView = (ViewGroup) View.inflate(this, R.layout.score, null);
				popup_context.addView(contextView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

				String[] tempS = { "_id", "name", "total" };
				// Lists every player sorted by total, highest first; startManagingCursor ties the
				// cursor's lifecycle to this activity.
				Cursor c = getContentResolver().query(Notes.CONTENT_URI, tempS, null, null, "total DESC");
				startManagingCursor(c);

				MyAdapter adapter = new MyAdapter(this, R.layout.listviewitem, c, new String[] { "name",
						"total" }, new int[] { R.id.text1, R.id.text2 });
				ListView tempLV = (ListView) contextView.getChildAt(0);
				tempLV.setSelector(R.drawable.listview_seletor);
				tempLV.setAdapter(adapter);
				// Scrolls the list to the current player's row, if that row exists.
				c.moveToFirst();
				while (!c.isAfterLast()) {
					if (c.getInt(c.getColumnIndex("_id")) == Tools.id) {
						tempLV.setSelection(c.getPosition());
						break;
					}
					c.moveToNext();
				}

			} else if (s == 4) {
				IV_title.setBackgroundResource(R.drawable.copyofabout);
				rightBtn.setVisibility(View.INVISIBLE);

				ViewGroup popup_context = (ViewGroup) Popup.findViewById(R.id.layout_popup_context);
				popup_context.removeAllViews();
				View contextView = View.inflate(this, R.layout.help, null);
				popup_context.addView(contextView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

			} else if (s == 8) {
				IV_title.setBackgroundResource(R.drawable.play);
				rightBtn.setVisibility(View.INVISIBLE);
				ViewGroup popup_context = (ViewGroup) Popup.findViewById(R.id.layout_popup_context);
				popup_context.removeAllViews();
				View contextView = View.inflate(this, R.layout.option, null);
				popup_context.addView(contextView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				CheckBox soundOnOff = (CheckBox) contextView.findViewById(R.id.CB_soundOnOff);
				// The checkbox mirrors Tools.isMusic; toggling it updates the flag and plays or
				// pauses Tools.s_sound when that is set.
				soundOnOff.setChecked(Tools.isMusic);
				soundOnOff.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							Tools.isMusic = true;
							if (Tools.s_sound != null) {
								Tools.s_sound.playMusic();
							}

						} else {
							Tools.isMusic = false;
							if (Tools.s_sound != null) {
								Tools.s_sound.pauseMusic();
							}
						}
					}
				});
			} else if (s == 9) {
				IV_title.setBackgroundResource(R.drawable.help_title);
				rightBtn.setVisibility(View.INVISIBLE);

				ViewGroup popup_context = (ViewGroup) Popup.findViewById(R.id.layout_popup_context);
				popup_context.removeAllViews();
				View contextView = View.inflate(this, R.layout.about, null);
				popup_context.addView(contextView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			}

			leftBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closing clears the menu's animations, then shrinks the popup to nothing
					// around the fixed pixel point (240, 160) over 400 ms with acceleration; at
					// the end it removes the popup and puts child 0 and child 1 back to their menu
					// state.
					if (Popup.getAnimation() == null) {
						parent.getChildAt(0).clearAnimation();
						parent.getChildAt(1).clearAnimation();

						ScaleAnimation Anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 240, 160);
						Anim.setDuration(400);
						AccelerateInterpolator tempacc = new AccelerateInterpolator(1);
						Anim.setInterpolator(tempacc);
						Anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationEnd(Animation animation) {
								parent.removeView(Popup);
								Popup = null;
								parent.getChildAt(0).setVisibility(View.VISIBLE);
								parent.getChildAt(1).setVisibility(View.INVISIBLE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationStart(Animation animation) {
							}
						});
						Popup.startAnimation(Anim);
					}
				}
			});
		}
		// The popup is added as the top child and fades in from transparent over 200 ms; the click
		// guards above check getAnimation on this view and on parent.
		parent.addView(Popup, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1f);
		alphaAnim.setDuration(200);
		Popup.startAnimation(alphaAnim);
	}

	/**
	 * 必須在程式結束時呼叫
	 */
	public void release() {
		// Drops view references; it is called after finish() when leaving for a level.
		IBtn_item = null;
		IBtn_fore = null;
		IBtn_later = null;
		IBtn_option = null;
		IBtn_help = null;
		Popup = null;
		parent = null;
		curMainMenuItem = null;
		System.gc();
	}

	private void ToCanvasActivity(int level) {
		// Stored in a field so that the animation listener can read the chosen level when the fade
		// ends.
		levelNo = level;

		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(400);
		alphaAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// After the 400 ms fade the menu is hidden, CanvasActivity is started with extra
				// "levelNo", and this activity finishes and releases its views.
				parent.setVisibility(View.INVISIBLE);
				Intent intent = new Intent(Pumpkin.this, CanvasActivity.class);
				intent.putExtra("levelNo", levelNo);
				startActivity(intent);
				finish();
				release();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		parent.startAnimation(alphaAnim);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// On back, the shared sound is stopped, released and cleared before the default back
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Tools.s_sound != null) {
				Tools.s_sound.stopMusic();
				Tools.s_sound.release();
				Tools.s_sound = null;
			}
		}

		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * Returns the device id from the telephony service, or null if the lookup throws.
	 */
	public String getIMEI() {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return deviceId;
	}

	private void goToUrl(String url) {
		// Opens the given address with an ACTION_VIEW intent, leaving it to whichever app handles
		// that link.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

}
