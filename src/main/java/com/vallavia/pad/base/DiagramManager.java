/*
 * Records an on/off flag per diagram in shared preferences, keyed by a path string, and decodes
 * diagram images from the app's assets. addDiagram and deleteDiagram write true and false under
 * the same key that getDiagramStatus reads back.
 */
package com.vallavia.pad.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vallavia.base.SharedPreferencesManager;

import java.io.IOException;

public class DiagramManager {
    private Context mContext;
    private SharedPreferencesManager spManager;

    public DiagramManager(Context context) {
        this.mContext = context;
        spManager = new SharedPreferencesManager(mContext);
    }

    public void addDiagram(String path){
        spManager.saveBoolean(path,true);
    }

    public void deleteDiagram(String path){
        spManager.saveBoolean(path,false);
    }
    public boolean getDiagramStatus(String path){
        return spManager.getBoolean(path);
    }
    public Bitmap getDiagramBitmap4Assets(String fileName){
        Bitmap bitmap = null;
        // For fileName "a" the asset opened is png/a.png.
        String path = "png/"+fileName+".png";
        try {
            BitmapFactory.Options op = new  BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel and drops alpha, halving memory compared with
            // ARGB_8888.
            op.inPreferredConfig = Bitmap.Config.RGB_565;
            op.inPurgeable = true;
            op.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(mContext.getAssets().open(path),null,op);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
