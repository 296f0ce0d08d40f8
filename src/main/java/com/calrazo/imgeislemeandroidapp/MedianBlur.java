package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class MedianBlur implements ImageProcessor{

    @Override
    public Bitmap doProcess(Bitmap bmpIn) {
        // The kernel size comes from MainActivity's text field. Empty or non-numeric text makes
        // parseInt throw, which ends the run without a message.
        int deger = Integer.parseInt(MainActivity.editText.getText().toString());
        Bitmap bmpOut = Bitmap.createBitmap(bmpIn.getWidth() , bmpIn.getHeight(),bmpIn.getConfig());
        Mat matSrc = new Mat();
        Mat matDst = new Mat();
        //Her bir pixelin degerini matris turune ceviriyoruz
        Utils.bitmapToMat(bmpIn, matSrc);
        //kernel boyutu tek sayı olmalı
        Imgproc.medianBlur(matSrc, matDst, deger);
        //degerleri atadık matDst'ye şimdi bunları bmpOut'a atıyoruz
        Utils.matToBitmap(matDst, bmpOut);
        return bmpOut;
    }
}
