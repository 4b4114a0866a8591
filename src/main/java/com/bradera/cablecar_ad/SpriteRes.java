/*
 * Holds a sprite's bitmaps and its frame and action tables. The two file-reading constructors pull
 * records from a data file through GameTools by sequential index. Record 1 holds the image count
 * and record 2 the frame count. One 2D record per frame follows, then a record with the action
 * count and one 2D record per action, so i must advance in exactly that order. The other two
 * constructors fill only the images or only the tables and leave the rest null.
 */
package com.bradera.cablecar_ad;

import android.content.Context;
import android.graphics.Bitmap;

public class SpriteRes {
    public int id;
    public Bitmap[] Img;
    public int[][][] frameData;
    public int[][][] actionData;

    public SpriteRes(Bitmap[] map, String datapath) {
        GameTools gt = new GameTools();
        int[] tmp = gt.GetArray_1(1, datapath);
        int imgCount = tmp[0];
        int i = 2;
        tmp = gt.GetArray_1(i, datapath);//frame
        i++;
        int len = tmp[0];
        frameData = new int[len][][];
        int k;
        for (k = 0; k < len; k++) {
            frameData[k] = gt.GetArray_2(i, datapath);
            i++;
        }

        tmp = gt.GetArray_1(i, datapath);//action
        i++;
        len = tmp[0];
        // With an action count of zero, actionData stays null.
        if (len > 0) {
            actionData = new int[len][][];
            for (k = 0; k < len; k++) {
                actionData[k] = gt.GetArray_2(i, datapath);
                i++;
            }
        }

        Img = map;
    }

    public SpriteRes(Context context, int ID, int imageID, String datapath) {
        id = ID;
        GameTools gt = new GameTools();
        int[] tmp = gt.GetArray_1(1, datapath);
        int imgCount = tmp[0];
        int i = 2;
        tmp = gt.GetArray_1(i, datapath);//frame
        i++;
        int len = tmp[0];
        frameData = new int[len][][];
        int k;
        for (k = 0; k < len; k++) {
            frameData[k] = gt.GetArray_2(i, datapath);
            i++;
        }

        tmp = gt.GetArray_1(i, datapath);//action
        i++;
        len = tmp[0];
        if (len > 0) {
            actionData = new int[len][][];
            for (k = 0; k < len; k++) {
                actionData[k] = gt.GetArray_2(i, datapath);
                i++;
            }
        }

        // The image count comes from record 1, and createImage fills the array from imageID
        // onward.
        Img = new Bitmap[imgCount];
        gt.createImage(context, Img, imageID, 0, Img.length);
    }

    /**
     * Without a data file, frameData and actionData stay null, so only Img is usable; gameCanvas
     * uses this form for ids 13 and 15.
     */
    public SpriteRes(Context context, int ID, int imageID, int imgCount) {
        id = ID;
        GameTools gt = new GameTools();
        Img = new Bitmap[imgCount];
        gt.createImage(context, Img, imageID, 0, Img.length);
    }

    public SpriteRes(int[][][] frame, int[][][] action) {
        frameData = frame;
        actionData = action;
    }


}
