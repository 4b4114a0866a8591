/*
 * Runs one game level on a full-screen screen: a banner ad, left and right buttons and a music
 * toggle sit over a custom game view, and each level is loaded on a background thread behind a
 * spinning loading overlay. When loading ends, the thread sends message 0 to the handler, which
 * removes the overlay, shows or fades the game layout and calls gameStart to set the playing state
 * and play the ready cue. addPopup shows the level-cleared or game-over dialog, whose buttons
 * either load again through addLoading or go back to the menu activity. The static music flag and
 * sound player in Tools are shared by the music button, the volume keys and the pause and resume
 * callbacks. exit, exitToMenu and onDestroy clear the screen and call release, which nulls the
 * game view, the buttons, the popup and the handler.
 */
package com.bradera.cablecar_ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class CanvasActivity extends Activity {
	
	/**
	 * Set when the back key leads out of the level; gameStart's animation callbacks check it so a
	 * fade that ends later neither restarts play nor shows the ready cue.
	 */
	boolean isExit;
	gameCanvas gameView;
	/**
	 * The latest level-loading thread. onCreate always starts one through addLoading, and
	 * onKeyDown ignores the back key while it is alive.
	 */
	Thread loadingThread;

	AdView adView;
	
	//音乐停止按钮
	ImageButton btn_music;
	//左右按钮
	Button btn_back;
	Button btn_fore;
	//过关弹框控件
	ViewGroup Popup;
	
	/**
	 * Popup type being shown, 1 for level cleared and -1 for game over. The right button's
	 * listener reads this field instead of its own argument because the listener is only built
	 * when a new popup is inflated.
	 */
	int param;
	
	//准备，开始图片
	ImageView IV_wordback;
	ImageView IV_wordfore;
	/**
	 * Level handed to the loading thread's passMission call; -1 is stored as is when the player
	 * asks for the next level.
	 */
	int levelNo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// Window features must be requested before setContentView, which comes a few lines below.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 	
		//设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//显示状态
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		setContentView(R.layout.canvas);
		
		ViewGroup main = (ViewGroup)findViewById(R.id.layout_main);
		
		//广告初始化
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");//发布者ID
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The ad becomes a child of the main layout before any loading overlay, so the overlay
		// added later stays the last child.
		main.addView(adView, lp);
		AdRequest re = new AdRequest();
		//发送请求	        
		adView.loadAd(re);
	    
	 	Intent intent = getIntent();
	    // Falls back to 0 when the starting intent carries no levelNo extra.
	    int level = intent.getIntExtra("levelNo",0);
	    
	    // 音乐键
  
		btn_back = (Button)findViewById(R.id.button_left);
		btn_fore = (Button)findViewById(R.id.button_right);
		btn_music = (ImageButton)findViewById(R.id.button_music);
		IV_wordback = (ImageView)findViewById(R.id.IV_Wordback);
		IV_wordfore = (ImageView)findViewById(R.id.IV_Wordfore);
		// The button image follows the static music flag, so the choice made on an earlier screen
		// carries over.
		if(Tools.isMusic){
			btn_music.setImageResource(R.drawable.music_selected);
		}
		else{
			btn_music.setImageResource(R.drawable.music_normal);
		}
		
		gameView = (gameCanvas)findViewById(R.id.gameView);
		gameView.activity = this;
		// The screen size goes into static fields before the Scene is built from the same values.
		gameCanvas.SW = display.getWidth();
		gameCanvas.SH = display.getHeight();
		gameView.mScen = new Scene(gameCanvas.SW, gameCanvas.SH);

		// One listener serves all three buttons and tells them apart by identity. A press on an
		// arrow starts acceleration that way, a move keeps it going only while the button stays
		// pressed, and a release stops it. The music button flips the flag on press and plays or
		// pauses the shared player.
		View.OnTouchListener touchListener = new View.OnTouchListener(){

			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN){
					if(v==CanvasActivity.this.btn_back){
						gameView.acc(Tools.DIR_LEFT);
					}
					else if(v==CanvasActivity.this.btn_fore){
						gameView.acc(Tools.DIR_RIGHT);
					}
					else if(v==CanvasActivity.this.btn_music){
						Tools.isMusic = !Tools.isMusic;
						if(Tools.isMusic){
							CanvasActivity.this.btn_music.setImageResource(R.drawable.music_selected);
							if(Tools.s_sound != null){
								Tools.s_sound.playMusic();
							}
						}
						else{
							CanvasActivity.this.btn_music.setImageResource(R.drawable.music_normal);
							if(Tools.s_sound != null){
								Tools.s_sound.pauseMusic();
							}
						}
					}
				}
				else if (action == MotionEvent.ACTION_MOVE){
					// The button clears its pressed state when the finger slides off, so
					// acceleration stops without waiting for the release.
					if(!v.isPressed()){
						gameView.stopAcc();
					}
					else if(v==CanvasActivity.this.btn_back){
						gameView.acc(Tools.DIR_LEFT);
					}
					else if(v==CanvasActivity.this.btn_fore){
						gameView.acc(Tools.DIR_RIGHT);
					}
				}
				else if (action == MotionEvent.ACTION_UP){
					gameView.stopAcc();
				} 
				// Returning false lets the button run its own touch handling, which keeps the
				// pressed state updated for the check above.
				return false;}
			};
		btn_back.setOnTouchListener(touchListener);
		btn_fore.setOnTouchListener(touchListener);
		btn_music.setOnTouchListener(touchListener);
		
		RelativeLayout gamelayout = (RelativeLayout)findViewById(R.id.layout_game);
		// The game layout stays hidden until the first load finishes; the handler uses this
		// INVISIBLE state to tell a first load from a reload.
		gamelayout.setVisibility(View.INVISIBLE);
		addLoading(level);
		
		RelativeLayout layout_loading = (RelativeLayout)findViewById(R.id.Layout_loading);
		layout_loading.setBackgroundColor(0xff181818);
	}
	
	/**
	 * Inflation, title image, right-button image and listeners are set up only while Popup is
	 * null, that is, after the handler's closing animation has dropped the previous popup.
	 */
	public void addPopup(int popupType){
		param = popupType;
		if(Popup == null){
		Popup = (ViewGroup) View.inflate(this, R.layout.popup, null);
		ImageButton rightBtn =  (ImageButton)Popup.findViewById(R.id.Button_lc_right);
		ImageView IV_title =  (ImageView)Popup.findViewById(R.id.IV_1);
		if(popupType == -1){
			rightBtn.setImageResource(R.drawable.try_again_image);
			IV_title.setBackgroundResource(R.drawable.game_over);
		}
		else if(popupType == 1){
			IV_title.setBackgroundResource(R.drawable.level_cleared);
			// On level 19 the right button is hidden, so no next level is offered.
			if( gameView.level == 19){
				rightBtn.setVisibility(View.INVISIBLE);
			}
			else{
				rightBtn.setImageResource(R.drawable.next_level_background);
			}
		}
		 rightBtn.setOnClickListener(new ImageButton.OnClickListener(){
			public void onClick(View v) {
				// Makes the button unclickable right away so a second tap cannot start another
				// load while the popup is still closing.
				v.setClickable(false);
				if(param == 1){
					// A cleared level loads with -1, the next-level request; a game over reloads
					// the level the game view reports.
					CanvasActivity.this.addLoading(-1);
				}else if(param == -1){
					CanvasActivity.this.addLoading(gameView.level);
				}
			}        	
        });
		 ImageButton backBtn =  (ImageButton)Popup.findViewById(R.id.Button_lc_left);
		 backBtn.setOnClickListener(new ImageButton.OnClickListener(){
				public void onClick(View v) {
					CanvasActivity.this.exitToMenu();
				}        	
	        });
		}
		RelativeLayout parent = (RelativeLayout)findViewById(R.id.layout_main);
		parent.addView(Popup, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		//弹框动画
		ScaleAnimation tempAnim = new ScaleAnimation(0, 1.05f, 0, 1.05f, 240, 160);
		AccelerateInterpolator acc = new AccelerateInterpolator(1);
		tempAnim.setInterpolator(acc);
		// The popup grows from 0 to 1.05 times its size over 400 ms around the fixed pixel point
		// (240, 160).
		tempAnim.setDuration(400);
		Popup.startAnimation(tempAnim);
		
		View popupContent = null;
		// A cleared level fills four rows with bitmaps from drawPopup(1) to drawPopup(4); the
		// third row's image is its child 2, the others child 1. A game over shows only
		// drawPopup(4).
		if(popupType == 1){
			popupContent = View.inflate(this, R.layout.level_cleared, null);
			RelativeLayout layout1 = (RelativeLayout) popupContent.findViewById(R.id.layout_1);
			RelativeLayout layout2 = (RelativeLayout) popupContent.findViewById(R.id.layout_2);
			RelativeLayout layout3 = (RelativeLayout) popupContent.findViewById(R.id.layout_3);
			RelativeLayout layout4 = (RelativeLayout) popupContent.findViewById(R.id.layout_4);
			
			((ImageView) layout1.getChildAt(1)).setBackgroundDrawable(new BitmapDrawable(gameView.drawPopup(1)));
			((ImageView) layout2.getChildAt(1)).setBackgroundDrawable(new BitmapDrawable(gameView.drawPopup(2)));
			((ImageView) layout3.getChildAt(2)).setBackgroundDrawable(new BitmapDrawable(gameView.drawPopup(3)));
			((ImageView) layout4.getChildAt(1)).setBackgroundDrawable(new BitmapDrawable(gameView.drawPopup(4)));
			
		}
		else if(popupType == -1){
			popupContent = View.inflate(this, R.layout.fail, null);
			RelativeLayout layout_total = (RelativeLayout) popupContent.findViewById(R.id.layout_total);
			((ImageView) layout_total.getChildAt(1)).setBackgroundDrawable(new BitmapDrawable(gameView.drawPopup(4)));
		}
		RelativeLayout layout_popup = (RelativeLayout) Popup.findViewById(R.id.layout_popup_context);
		layout_popup.addView(popupContent, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	public void exit(){
		// GAME_EXIT is set before finish so the game canvas stops before the views are removed and
		// released.
		gameView.setState(gameCanvas.GAME_EXIT, 0);
		// finish only schedules destruction, so the views are cleared and references dropped right
		// after it.
		finish();
		RelativeLayout parent = (RelativeLayout)findViewById(R.id.layout_main);
		parent.setBackgroundColor(Color.BLACK);
		parent.removeAllViews();
		release();
	}
	
	private void exitToMenu(){
		Intent intent = new Intent();
    	intent.setClass(CanvasActivity.this, Pumpkin.class);
    	intent.putExtra("hello",1);
    	startActivity(intent);
    	finish();
    	RelativeLayout parent = (RelativeLayout)findViewById(R.id.layout_main);
    	// The menu route leaves a transparent background, while exit paints it black.
    	parent.setBackgroundColor(Color.TRANSPARENT);
		parent.removeAllViews();
		release();
	}
	
	/**
	 * Created on the main thread as a field of the activity, so the loading thread's message 0 and
	 * the back key's message -1 are handled there, where the views may be changed.
	 */
	Handler handler = new Handler(){
		public void 	handleMessage(Message msg){
			if(msg.what == 0){
				RelativeLayout main = (RelativeLayout)findViewById(R.id.layout_main);
				// Removes the loading overlay, which addLoading appended last; a popup added
				// earlier stays and is animated out below.
				main.removeViewAt(main.getChildCount()-1);

			    RelativeLayout gamelayout = (RelativeLayout)findViewById(R.id.layout_game);
			    // On a first load the layout is simply shown. On a reload it first dims from 1 to
			    // 0.2 over 300 ms, and gameStart then fades it from 0 back to 1.
			    if(gamelayout.getVisibility() == View.INVISIBLE){
				    gamelayout.setVisibility(View.VISIBLE);
					gameStart();
			    }
			    else{
					AlphaAnimation alphaAnim = new AlphaAnimation(1, 0.2f);
					AccelerateInterpolator acc = new AccelerateInterpolator(1);
					alphaAnim.setInterpolator(acc);
					alphaAnim.setDuration(300);
					alphaAnim.setAnimationListener(new Animation.AnimationListener(){

						@Override
						public void onAnimationEnd(Animation animation) {
							gameStart();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
						}
						
					});
					gamelayout.startAnimation(alphaAnim);
			    }
			    
			    if(Popup != null){
			    	// Both scales start together: a 20 ms grow to 1.05, then a 400 ms accelerating
			    	// shrink to 0. At the end the popup leaves its parent and the field is nulled,
			    	// so the next addPopup inflates a new one.
			    	AnimationSet animSet = new AnimationSet(false);
			    	ScaleAnimation Anim1 = new ScaleAnimation(1, 1.05f, 1, 1.05f , 240 , 160);
			    	Anim1.setDuration(20);
			    	animSet.addAnimation(Anim1);
			    	ScaleAnimation Anim2 = new ScaleAnimation(1,  0f, 1,  0f , 240 , 160);
			    	Anim2.setDuration(400);
			    	AccelerateInterpolator tempacc = new AccelerateInterpolator(1);
	                Anim2.setInterpolator(tempacc);
	                Anim2.setAnimationListener(new Animation.AnimationListener(){
	    				public void onAnimationEnd(Animation animation) {
	    					((ViewGroup)Popup.getParent()).removeView(Popup);
	    					Popup = null;
	    				}
	    				public void onAnimationRepeat(Animation animation) {}
	    				public void onAnimationStart(Animation animation) {}
	    			});
	                animSet.addAnimation(Anim2);
			    	Popup.startAnimation(animSet);
			    }
			}
			else if(msg.what == -1){
				CanvasActivity.this.exitToMenu();
			}
		}
	};
	
	private void addLoading(int level){
		// Music stops for the whole load; gameStart plays it again once the level is shown.
		if(Tools.s_sound != null){
			Tools.s_sound.stopMusic();
		}
		levelNo = level;
		RelativeLayout main = (RelativeLayout)findViewById(R.id.layout_main);
		ViewGroup loading = (ViewGroup)View.inflate(this, R.layout.loading, null);
		ImageView bar = (ImageView)loading.getChildAt(0);
		// The spinner turns 3600 degrees, ten turns, about its own centre over 10 s, speeding up
		// as it goes.
		RotateAnimation loadingAnim = new RotateAnimation(0, 3600, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		AccelerateInterpolator acc = new AccelerateInterpolator(0.5f);
		loadingAnim.setInterpolator(acc);
		loadingAnim.setDuration(10000);
		bar.startAnimation(loadingAnim);
		main.addView(loading, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		loadingThread = null;
		loadingThread  = new Thread(){
			public void run(){
				// The shared sound player is created on the first load, or again after onDestroy
				// nulls it.
				if(Tools.s_sound == null){
					Tools.s_sound = new Sound(CanvasActivity.this);
				}
				// The level is prepared on this background thread; only the handler's message
				// moves the work back to the main thread.
				gameView.passMission(levelNo);
				handler.sendEmptyMessage(0);
			}
		};
		loadingThread.start();
	}
	
	public void release(){
		// The null check keeps a second call, after exit or exitToMenu, from touching a game view
		// that has already been cleared.
		if(gameView!=null)gameView.release();
		gameView = null;
		btn_back = null;
		btn_fore = null;
		btn_music = null;
		Popup = null;
		handler = null;
		IV_wordback = null;
		IV_wordfore = null;
        System.gc();
	}
	
	private void gameStart(){
	    RelativeLayout gamelayout = (RelativeLayout)findViewById(R.id.layout_game);
		// Fades the game layout from transparent to opaque over 400 ms.
		AlphaAnimation gameStartAnim = new AlphaAnimation(0, 1);
		AccelerateInterpolator acc = new AccelerateInterpolator(1);
		gameStartAnim.setInterpolator(acc);
		gameStartAnim.setDuration(400);
		gameStartAnim.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationEnd(Animation animation) {
				// onAnimationStart sets GAME_START (playing) and starts music; onAnimationEnd then
				// shows "ready".
				if(!isExit){
					addWord(1);
				}
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationStart(Animation animation) {
				if(!isExit){ 
					gameView.setState(gameCanvas.GAME_START, 0);
					if(Tools.s_sound != null){
						Tools.s_sound.playMusic();
					}
				}
			}
		});
		gamelayout.startAnimation(gameStartAnim);
	}
	
	//1:ready, 2:go , 3:welldone
    public void addWord(int wordType){
    	// The backdrop shows first and the foreground word stays hidden until the backdrop's
    	// animation repeats. Types 1, 2 and 3 play sounds 0, 1 and 2; any other type keeps the
    	// current images and plays no sound.
    	IV_wordback.setVisibility(View.VISIBLE);
    	IV_wordfore.setVisibility(View.INVISIBLE);
    	if(wordType == 1){
    		IV_wordback.setImageResource(R.drawable.ready_bg);
        	IV_wordfore.setImageResource(R.drawable.ready);
        	if(Tools.s_sound != null){
        		Tools.s_sound.PlaySound(0);
        	}
    	}
    	else if(wordType == 2){
    		IV_wordback.setImageResource(R.drawable.go_bg);
        	IV_wordfore.setImageResource(R.drawable.go);
        	if(Tools.s_sound != null){
        		Tools.s_sound.PlaySound(1);
        	}
    	}
    	else if(wordType == 3){
    		IV_wordback.setImageResource(R.drawable.welldone_bg);
        	IV_wordfore.setImageResource(R.drawable.welldone);
        	if(Tools.s_sound != null){
        		Tools.s_sound.PlaySound(2);
        	}
    	}
    	
    	// The backdrop fades to 0.8 over 300 ms and then back once. At the repeat it gets an 800
    	// ms start offset and shows the word, which fades in over 400 ms and out once, with a 100
    	// ms offset set at its own repeat. Each image is hidden when its animation ends.
    	AlphaAnimation alphaAnim = new AlphaAnimation(0, 0.8f);
    	alphaAnim.setDuration(300);
    	alphaAnim.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationEnd(Animation animation) {
				IV_wordback.setVisibility(View.INVISIBLE);
			}
			public void onAnimationRepeat(Animation animation) {
				animation.setStartOffset(800);
				IV_wordfore.setVisibility(View.VISIBLE);
				
				AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
		    	alphaAnim.setDuration(400);
		    	alphaAnim.setAnimationListener(new Animation.AnimationListener(){
					public void onAnimationEnd(Animation animation) {
						IV_wordfore.setVisibility(View.INVISIBLE);
					}
					public void onAnimationRepeat(Animation animation) {
						animation.setStartOffset(100);
					}
					public void onAnimationStart(Animation animation) {
					}
				});
		    	alphaAnim.setRepeatCount(1);
		    	alphaAnim.setRepeatMode(Animation.REVERSE);
				IV_wordfore.startAnimation(alphaAnim);
			}
			public void onAnimationStart(Animation animation) {
			}
		});
    	alphaAnim.setRepeatCount(1);
    	alphaAnim.setRepeatMode(Animation.REVERSE);
		IV_wordback.startAnimation(alphaAnim);
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg){
        Log.v("M","keyCode = " + keyCode);
    	switch(keyCode){
    		case KeyEvent.KEYCODE_BACK:
    			// Back is swallowed while a level is loading. Otherwise isExit is set before the
    			// message so pending start animations do nothing.
    			if(loadingThread.isAlive()){
    				return true;
    			}
    			isExit = true;
    			handler.sendEmptyMessage(-1);
    			return true;
    		// The volume keys change the game's own level by one step only while music is on, and
    		// they are always consumed so the system volume is left as is.
    		case KeyEvent.KEYCODE_VOLUME_UP:
    			if(Tools.s_sound != null){
    				if(Tools.isMusic){
    					Tools.s_sound.setDecibel(1);
    				}
    			}
    			return true;
    		case KeyEvent.KEYCODE_VOLUME_DOWN:
    			if(Tools.s_sound != null){
    				if(Tools.isMusic){
    					Tools.s_sound.setDecibel(-1);
    				}
    			}
    			return true;
    	}
    	return super.onKeyDown(keyCode, msg);
    }
    
    @Override
    public void onDestroy(){
    	// The shared sound player is stopped, released and nulled here, so the next loading thread
    	// builds a new one.
    	adView.stopLoading();
		if (gameView != null) {
			gameView.release();
		}
    	if(Tools.s_sound != null){
			Tools.s_sound.stopMusic();
			Tools.s_sound.release();
			Tools.s_sound = null;
        }
    	
		release();
		super.onDestroy();
    }
    
	public void onPause() {
		// The game view's pause flag is set before the superclass call and before the music check.
		if (gameView != null) {
			gameView.isPause = true;
		}
		super.onPause();
		Log.v("M","onPause");
		if (Tools.isMusic == true){
			if (gameView != null) {
				// Music is paused or resumed only in GAME_START, the playing state set in gameStart.
				if (gameView.State == gameCanvas.GAME_START){
					if(Tools.s_sound != null){
						Tools.s_sound.pauseMusic();
					}
				}
			}
		}
	}
	    
	public void onResume() {
		 Log.v("M","onResume = ");
		super.onResume();
		// Mirrors onPause: the game view is unpaused, and music resumes only in the playing state
		// with music switched on.
		if (gameView != null) {
			gameView.isPause = false;
		}
		if(Tools.isMusic == true){
			if (gameView != null) {
				if (gameView.State == gameCanvas.GAME_START){
					Log.v("M","onResume = 1");
						if(Tools.s_sound != null){
							Log.v("M","onResume = 2");
							Tools.s_sound.playMusic();
					}
				}
			}
		}
	}
}
