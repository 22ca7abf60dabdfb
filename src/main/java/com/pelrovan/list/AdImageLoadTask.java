package com.pelrovan.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class AdImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

    public Context context;
    public ImageView imageView;
    public int adIndex;
    final ImageFetcher fetcher;


    AdImageLoadTask(ImageFetcher fetcher){
        this.fetcher = fetcher;
    }


    protected  Bitmap decodeAdImage(Void... url){

        Bitmap adBitmap = null;
        Boolean succeed = false;
        int delay = 1000;
        File appDir = context.getFilesDir();
        File file=new File(appDir,"list_ad/"+fetcher.fileNameOf(AdData.images.get(adIndex)));

        // keep retrying with a growing delay until the image file has been written, at most ten times
        while (!succeed && delay <= 10000){
            try{
                FileInputStream fileInputStream = new FileInputStream(file);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                options.inJustDecodeBounds = false;
                adBitmap = BitmapFactory.decodeStream(fileInputStream,null,options);
                fileInputStream.close();
                succeed = true;
            }catch (FileNotFoundException e){
                try {
                    Thread.sleep(delay);
                    delay = delay + 1000;
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return adBitmap;
    }


    protected  void showBitmap(Bitmap result){
        imageView.setImageBitmap(result);
        super.onPostExecute(result);}


    @Override protected Bitmap doInBackground(Void... url){
        return decodeAdImage(url);}


    @Override protected void onPostExecute(Bitmap result){showBitmap(result);}
}
