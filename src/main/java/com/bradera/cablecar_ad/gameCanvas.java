/*
 * Runs the game as a View driven by its own thread. The constructor loads the digit and clock
 * bitmaps, starts paused and launches the thread, whose loop calls DataRun about every sleepTime
 * milliseconds and posts a redraw while in GAME_START. passMission loads a level: it inits the
 * scene and the player sprite Pumpkin, keeps cached SpriteRes entries the level needs, loads the
 * rest and builds NPCs from the level data file. An ending goes through setState, which snapshots
 * the screen and passes a message to popupHandler for scores and popups. drawPopup renders the
 * number bitmaps those popups show.
 */
package com.bradera.cablecar_ad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.bradera.cablecar_ad.SQL.Notes;

import java.util.Vector;

public class gameCanvas extends View implements Runnable {
    /**
     * DataRun only advances in GAME_START; onDraw draws the live scene in GAME_START and
     * GAME_PAUSE, the snapshot in GAME_FAIL and nothing in GAME_EXIT.
     */
    final static int GAME_START = 12;
    final static int GAME_PAUSE = 13;
    final static int GAME_FAIL = 4;
    final static int GAME_EXIT = 14;
    static int SH, SW;
    CanvasActivity activity;
    /**
     * Volatile so the loop on the game thread sees the write made by release or setState.
     */
    volatile boolean isStop;
    Paint paint;
    int State;
    Bitmap ScreenBuffer;
    ShuZi Number;
    Bitmap[] UI;

    Vector<SpriteRes> resV;

    long fore, time;
    /**
     * Target tick length in milliseconds, set to 50 by the constructor.
     */
    static int sleepTime;
    boolean isPause;
    /**
     * timeClock is the remaining time shown in the HUD and starts each level at 999; total_score
     * caches the stored total for drawPopup order 4.
     */
    int timeClock, total_score = 0;
    int Count;

    Vector<NPCParent> npcV;

    int level;
    Scene mScen;

    Sprite Pumpkin;
    /**
     * Holds -1, 0 or 1, set by acc and stopAcc and passed to Pumpkin.run each tick.
     */
    int acc;
    Thread gameThread;

    public gameCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        sleepTime = 50;

        paint = new Paint();
        Tools.smallFont = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        paint.setTypeface(Tools.smallFont);
        Tools.fontW = (int) paint.measureText("大");

        level = 0;
        Pumpkin = new Sprite(getContext());
        Bitmap[] tempBp = new Bitmap[10];
        GameTools GT = new GameTools();
        GT.createImage(getContext(), tempBp, R.drawable.number, 0, tempBp.length);
        Number = new ShuZi(tempBp);
        UI = new Bitmap[]{Tools.loadPNG(getContext(), R.drawable.time_icon)};

        npcV = new Vector<NPCParent>();
        resV = new Vector<SpriteRes>();

        // Starting in GAME_PAUSE lets the thread loop without running logic or posting redraws
        // until something sets GAME_START.
        setState(GAME_PAUSE, 0);
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * A negative no advances to the next level; anything else jumps to that index. level is
     * zero-based while data files are numbered level + 1, and mScen must already be set.
     */
    public void passMission(int no) {
        if (no < 0) {
            level++;
        } else {
            level = no;
        }

        mScen.Init(getContext(), level);
        Pumpkin.Init(getContext(), level);
        mScen.setbaseSprite(Pumpkin);
        timeClock = 999;
        GameTools GT = new GameTools();

        // Record 1 of the level file lists the sprite ids the level needs.
        int[] npcID = GT.GetArray_1(1, "/res/raw/gamedata" + (level + 1) + ".c");
        Vector<SpriteRes> newV = new Vector<SpriteRes>();
        int k, i;
        // Cached resources whose id is needed move to newV, and whatever is left in resV is
        // released. A repeated id is found in newV by the second pass, so it is never loaded
        // twice.
        for (i = 0; i < npcID.length; i++) {
            for (k = 0; k < resV.size(); k++) {
                SpriteRes tempSD = resV.elementAt(k);
                if (npcID[i] == tempSD.id) {
                    newV.addElement(tempSD);
                    resV.removeElement(tempSD);
                    break;
                }
            }
        }
        Tools.ReleaseV(resV);
        System.gc();

        for (i = 0; i < npcID.length; i++) {
            boolean found = false;
            for (k = 0; k < newV.size(); k++) {
                SpriteRes tempSD = newV.elementAt(k);
                if (npcID[i] == tempSD.id) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                SpriteRes tempSD;
                // Ids 13 and 15 use the image-only constructor with fixed counts of 3 and 2
                // bitmaps and no frame tables.
                if (npcID[i] == 13) {
                    tempSD = new SpriteRes(getContext(), npcID[i], R.drawable.sprite_image13, 3);
                } else if (npcID[i] == 15) {
                    tempSD = new SpriteRes(getContext(), npcID[i], R.drawable.sprite_image14, 2);
                } else {
                    // sprite images are consecutive drawable resources, one per NPC id
                    tempSD = new SpriteRes(getContext(), npcID[i], R.drawable.sprite_image01 + npcID[i] - 1, "/res/raw/sprite_data" + npcID[i] + ".c");
                }
                newV.addElement(tempSD);
            }
        }

        resV = newV;

        npcV.removeAllElements();
        // Each row of record 2 is one NPC. Column 0 is its type, which is also the resource id,
        // and the number of remaining columns depends on the constructor used.
        int[][] npcPos = GT.GetArray_2(2, "/res/raw/gamedata" + (level + 1) + ".c");
        for (i = 0; i < npcPos.length; i++) {
            // npcRes stays null when no resource has that id; types not listed below, such as 7
            // and 14, create no NPC.
            SpriteRes npcRes = null;
            for (k = 0; k < resV.size(); k++) {
                SpriteRes temp = resV.elementAt(k);
                if (npcPos[i][0] == temp.id) {
                    npcRes = temp;
                    break;
                }
            }

            if (npcPos[i][0] == 1) {
                npcV.add(new NpcOne(npcRes, npcPos[i][1], npcPos[i][2], level + 1));
            } else if (npcPos[i][0] == 2) {
                npcV.add(new NpcTwo(npcRes, level + 1));
            } else if (npcPos[i][0] == 3) {
                npcV.add(new NpcThree(npcRes, level + 1));
            } else if (npcPos[i][0] == 4) {
                // NpcFour also gets Pumpkin's track.
                npcV.add(new NpcFour(npcRes, level + 1, Pumpkin.track));
            } else if (npcPos[i][0] == 5) {
                npcV.add(new NpcFive(npcRes, npcPos[i][1], npcPos[i][2], npcPos[i][3], npcPos[i][4]));
            } else if (npcPos[i][0] == 6) {
                npcV.add(new NpcSix(npcRes, level + 1));
            } else if (npcPos[i][0] == 8) {
                npcV.add(new NpcEight(npcRes, npcPos[i][1], npcPos[i][2]));
            } else if (npcPos[i][0] == 9) {
                npcV.add(new NpcNine(npcRes, npcPos[i][1], npcPos[i][2], npcPos[i][3]));
            } else if (npcPos[i][0] == 10) {
                npcV.add(new NpcTen(npcRes, npcPos[i][1], npcPos[i][2], npcPos[i][3]));
            } else if (npcPos[i][0] == 11) {
                npcV.add(new NpcEleven(npcRes, npcPos[i][1], npcPos[i][2], npcPos[i][3], npcPos[i][4]));
            } else if (npcPos[i][0] == 12) {
                npcV.add(new NpcTwelve(npcRes, npcPos[i][1], npcPos[i][2], npcPos[i][3]));
            } else if (npcPos[i][0] == 13) {
                npcV.add(new NpcThirteen(npcRes, npcPos[i][1], npcPos[i][2], npcPos[i][3], npcPos[i][4]));
            } else if (npcPos[i][0] == 15) {
                npcV.add(new NpcFifteen(npcRes, npcPos[i][1], npcPos[i][2]));
            }
        }
    }

    public void run() {
        do {
            fore = System.currentTimeMillis();
            // While isPause is set the loop still runs and sleeps but neither updates nor redraws.
            if (!isPause) {
                DataRun();
                if (State == GAME_START) {
                    postInvalidate();
                }
            }
            // Only the rest of the period is slept: a tick taking 20 ms sleeps 30, and one taking
            // 60 ms starts the next tick at once.
            time = System.currentTimeMillis() - fore;
            if (time < sleepTime) {
                try {
                    Thread.sleep(sleepTime - time);
                } catch (InterruptedException e) {
                }
            }
        } while (!isStop);
    }

    public void DataRun() {
        if (State == GAME_START) {
            // A result of -1 ends the round through setState with message 0, the score-saving
            // path; -2 and -3 only ask the activity to show words 3 and 2.
            int result = Pumpkin.run(acc);

            if (result == -1) {
                setState(GAME_FAIL, 0);
            } else if (result == -2) {
                popupHandler.sendEmptyMessage(1);
            } else if (result == -3) {
                popupHandler.sendEmptyMessage(2);
            }

            // The clock stands still during actions 33 and 34. At 50 ms ticks, 10 ticks per
            // decrement take about half a second, so 999 lasts roughly 500 seconds.
            if (Pumpkin.curAction != 34 && Pumpkin.curAction != 33) {
                Count++;
                if (Count == 10) {
                    Count = 0;
                    timeClock--;
                    if (timeClock < 0) {
                        timeClock = 0;
                        // Running out of time ends the round with message -1, which reads the
                        // total but stores no score.
                        setState(GAME_FAIL, -1);
                    }
                }
            }

            mScen.run();
            for (int i = 0; i < npcV.size(); i++) {
                NPCParent tempN = npcV.elementAt(i);
                tempN.run();
                // A hit plays sound 3 and puts Pumpkin in action 31. If setAction returns -1, the
                // round ends and the remaining NPCs are skipped this tick.
                if (tempN.CollWithPumpkin(Pumpkin)) {
                    Tools.s_sound.PlaySound(3);
                    if (Pumpkin.setAction(31) == -1) {
                        setState(GAME_FAIL, -1);
                        return;
                    }
                }
            }


            return;
        }

    }

    public void onDraw(Canvas g) {
        if (State == GAME_EXIT) {
            return;
        }
        g.clipRect(0, 0, SW, SH);

        if (State == GAME_START || State == GAME_PAUSE) {
            mScen.paint(g, paint);
            Pumpkin.Paint(g, paint);
            for (int i = 0; i < npcV.size(); i++) {
                (npcV.elementAt(i)).Paint(g);
            }
        } else if (State == GAME_FAIL) {
            // NPCs are absent from this image because setState paints only the scene and Pumpkin
            // into it.
            if (ScreenBuffer != null) {
                g.drawBitmap(ScreenBuffer, 0, 0, null);
            }
        }

        // The clock icon and timeClock are drawn in every state that reaches here.
        g.drawBitmap(UI[0], 8, 15, null);
        Number.setShuzi(timeClock, 76, 16);
        Number.Paint(g);
    }

    /**
     * Other directions leave acc unchanged.
     */
    public void acc(int dir) {
        if (dir == Tools.DIR_LEFT) {
            acc = -1;
        } else if (dir == Tools.DIR_RIGHT) {
            acc = 1;
        }
    }

    public void stopAcc() {
        acc = 0;
    }

    /**
     * Once GAME_EXIT is set, later calls are ignored. Entering GAME_FAIL paints into ScreenBuffer,
     * which is created once at SW by SH and reused, and then sends other as the message code. When
     * called from DataRun on the game thread, the database and activity work is deferred to
     * popupHandler.
     */
    public void setState(int s, int other) {
        if (State == GAME_EXIT) {
            return;
        }
        if (s == GAME_FAIL) {
            if (ScreenBuffer == null) {
                ScreenBuffer = Bitmap.createBitmap(SW, SH, Bitmap.Config.ARGB_8888);
            }
            Canvas tempcanvas = new Canvas(ScreenBuffer);
            mScen.paint(tempcanvas, paint);
            Pumpkin.Paint(tempcanvas, paint);
            popupHandler.sendEmptyMessage(other);
        } else if (s == GAME_EXIT) {
            isStop = true;
        }
        State = s;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs this view, and its messages run there.
     */
    Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // Code 0 reads the row whose _id is Tools.id and writes only when the new level score
            // beats the stored one, moving total by the difference. Example: total 1000, stored
            // 300, timeClock 50 times peopleNum 10 gives 500, so total becomes 1200 and the score
            // 500.
            if (m.what == 0) {
                String tempS = "score" + (level + 1);
                String where = "_id = " + Tools.id;
                Cursor c = activity.getContentResolver().query(Notes.CONTENT_URI, new String[]{"_id", "total", tempS}, where, null, null);
                c.moveToFirst();
                total_score = c.getInt(c.getColumnIndex("total"));
                int before = c.getInt(c.getColumnIndex(tempS));
                int later = timeClock * Pumpkin.peopleNum;
                if (before < later) {
                    ContentValues values = new ContentValues();
                    total_score = total_score - before + later;
                    values.put("total", total_score);
                    values.put(tempS, later);
                    activity.getContentResolver().update(Notes.CONTENT_URI, values, where, null);
                }
                c.close();
                activity.addPopup(1);
            } else if (m.what == -1) {
                String tempS = "score" + (level + 1);
                String where = "_id = " + Tools.id;
                Cursor c = activity.getContentResolver().query(Notes.CONTENT_URI, new String[]{"_id", "total", tempS}, where, null, null);
                c.moveToFirst();
                total_score = c.getInt(c.getColumnIndex("total"));
                c.close();
                activity.addPopup(-1);
            } else if (m.what == 1) {
                activity.addWord(3);
            } else if (m.what == 2) {
                activity.addWord(2);
            }
        }
    };

    /**
     * Builds a 100 by 20 bitmap for popup entries. Order 1 shows peopleNum, 2 timeClock, 3 their
     * product as the level score and 4 total_score. The number is placed at x 100 and drawn at 0.8
     * scale.
     */
    public Bitmap drawPopup(int order) {
        Bitmap tempBp = null;
        if (order == 1) {
            tempBp = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
            Number.setShuzi(Pumpkin.peopleNum, tempBp.getWidth(), 0);
        } else if (order == 2) {
            tempBp = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
            Number.setShuzi(timeClock, tempBp.getWidth(), 0);
        } else if (order == 3) {
            tempBp = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
            Number.setShuzi(timeClock * Pumpkin.peopleNum, tempBp.getWidth(), 0);
        } else if (order == 4) {
            tempBp = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
            Number.setShuzi(total_score, tempBp.getWidth(), 0);
        }

        Canvas g = new Canvas(tempBp);
        Matrix matrix = new Matrix();
        matrix.postScale(0.8f, 0.8f);
        g.setMatrix(matrix);
        Number.Paint(g);

        if (order == 1) {
            matrix.reset();
            matrix.postScale(0.9f, 0.9f);
            g.setMatrix(matrix);
            // Order 1 adds the first image of each sp entry that is present and not fallen,
            // centred at x = (3 - i) * 15 in 0.9-scaled space, so index 0 sits at 45 and index 3
            // at 0.
            for (int i = 0; i < Pumpkin.sp.length; i++) {
                if (Pumpkin.sp[i] != null && !Pumpkin.sp[i].isFall) {
                    Bitmap tempBitmap = Pumpkin.sp[i].data.Img[0];
                    g.drawBitmap(tempBitmap, (3 - i) * 15 - tempBitmap.getWidth() / 2, 0, null);
                }
            }
        }
        if (order == 2) {
            matrix.reset();
            matrix.postScale(0.78f, 0.78f);
            g.setMatrix(matrix);
            // Order 2 adds the clock icon at 0.78 scale.
            g.drawBitmap(UI[0], 30, -1, null);
        }

        return tempBp;
    }

    /**
     * Stops the loop, waits for the game thread to finish its current tick, then drops references.
     */
    public void release() {
        isStop = true;
        try {
            // Joining before nulling fields keeps the game thread from using them in the middle of
            // a tick.
            gameThread.join();
        } catch (InterruptedException e) {
        }
        activity = null;
        paint = null;
        if (mScen != null) {
            mScen.release();
            mScen = null;
        }

        Pumpkin = null;

        if (ScreenBuffer != null) {
            ScreenBuffer.recycle();
            ScreenBuffer = null;
        }

        Number = null;
        UI = null;
        // Clearing pending messages keeps a queued score or popup message from running after
        // activity is null.
        if (popupHandler != null) {
            popupHandler.removeCallbacksAndMessages(null);
            popupHandler = null;
        }

        Tools.ReleaseV(npcV);
        Tools.ReleaseV(resV);
        System.gc();
    }
}
