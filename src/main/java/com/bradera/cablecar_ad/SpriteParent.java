/*
 * Draws the current animation frame of a sprite from its SpriteRes onto a Canvas. curAction and
 * curFrame pick a row of actionData whose first value indexes frameData, a list of parts that each
 * give an image index, x and y offsets and a draw flag. The sprite position is shifted by the
 * static Scene.x and Scene.y. isMirror together with angle chooses a flipped or rotated drawing.
 */
package com.bradera.cablecar_ad;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class SpriteParent {
    float x, y;
    int angle;
    SpriteRes data;
    boolean isVisible, isMirror;
    int curAction, curFrame;

    public SpriteParent(SpriteRes res) {
        data = res;
        isVisible = true;
    }

    public void draw(Canvas g) {
        if (!isVisible) {
            return;
        }
        // actFrame[2] and actFrame[3] are extra x and y offsets added to every part; curAction and
        // curFrame are not range-checked here.
        int[] actFrame = data.actionData[curAction][curFrame];
        int[][] tmpFrame = data.frameData[actFrame[0]];
        int tmpX = (int) x + Scene.x;
        int tmpY = (int) y + Scene.y;
        if (!isMirror) {
            for (int i = 0; i < tmpFrame.length; i++) {
                // Flag 0 draws the part as is and flag 2 draws it flipped within its own box;
                // parts with any other flag are skipped.
                if (tmpFrame[i][3] == 0) {
                    g.drawBitmap(data.Img[tmpFrame[i][0]], tmpX + tmpFrame[i][1] + actFrame[2], tmpY + tmpFrame[i][2] + actFrame[3], null);
                } else if (tmpFrame[i][3] == 2) {
                    Matrix tempM = new Matrix();
                    tempM.postScale(-1, 1, data.Img[tmpFrame[i][0]].getWidth() / 2, 0);
                    tempM.postTranslate(tmpX + tmpFrame[i][1] + actFrame[2], tmpY + tmpFrame[i][2] + actFrame[3]);
                    g.drawBitmap(data.Img[tmpFrame[i][0]], tempM, null);
                }

            }
        } else {
            // When mirrored, only angles 0 and 180 draw anything, and only flag-0 parts.
            if (angle == 0) {
                for (int i = 0; i < tmpFrame.length; i++) {
                    if (tmpFrame[i][3] == 0) {
                        Matrix tempM = new Matrix();
                        tempM.postScale(-1, 1, data.Img[tmpFrame[i][0]].getWidth() / 2 + 1, 0);
                        // Example: width 20, part offset 5, tmpX 100: the scale maps x 0..20 to
                        // 22..2 and the translate of 75 places the part at 77..97, while
                        // unmirrored it covers 105..125.
                        tempM.postTranslate(tmpX - tmpFrame[i][1] - actFrame[2] - data.Img[tmpFrame[i][0]].getWidth(), tmpY + tmpFrame[i][2] + actFrame[3]);
                        g.drawBitmap(data.Img[tmpFrame[i][0]], tempM, null);
                    }
                }
            } else if (angle == 180) {
                for (int i = 0; i < tmpFrame.length; i++) {
                    if (tmpFrame[i][3] == 0) {
                        Matrix tempM = new Matrix();
                        // Rotating about the negated offsets and then translating leaves the image
                        // turned 180 degrees, with its corner at tmpX and tmpY minus the offsets
                        // and extending left and up.
                        tempM.postRotate(180, -tmpFrame[i][1] - actFrame[2], -tmpFrame[i][2] - actFrame[3]);
                        tempM.postTranslate(tmpX + tmpFrame[i][1] + actFrame[2], tmpY + tmpFrame[i][2] + actFrame[3]);
                        g.drawBitmap(data.Img[tmpFrame[i][0]], tempM, null);
                    }
                }
            }
        }
    }


}
