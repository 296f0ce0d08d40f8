/*
 * Runs the photo editing screen, where tapping the image opens the gallery picker. Each filter
 * button stores an ImageProcessor in imgProcessor and calls doImageProcess, which runs it on
 * bmpSrc in a worker thread, keeps the result in bmpBuffer and posts MSG_IMG_UPDATE so mHandler
 * shows it on the main thread. Apply copies bmpBuffer into bmpSrc so filters stack, and Reset
 * restores bmpSrc from bmpCopy, the last picked image. Save writes bmpSrc as PNG into the local
 * Photos database, opens Main2Activity and adds bmpBuffer to the device gallery. The static
 * seekBar and editText are read directly by Threshold and MedianBlur, and onResume loads OpenCV on
 * every resume, then shows the interstitial ad if it is ready.
 */
package com.calrazo.imgeislemeandroidapp;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "OCVSample::Activity";
    /**
     * The what code of the only message mHandler acts on; doImageProcess sends it after each run
     * that finishes without throwing.
     */
    private static final int MSG_IMG_UPDATE = 1;

    private CameraBridgeViewBase mOpenCvCameraView;

    /**
     * Filter chosen by the last button press; doImageProcess reads it from its worker thread.
     */
    private ImageProcessor imgProcessor = null;
    /**
     * bmpSrc is the input of every filter run and the image Save stores in the database. bmpBuffer
     * holds the latest filter result, which is shown, copied into bmpSrc by Apply and inserted
     * into the gallery by Save.
     */
    private Bitmap bmpSrc,bmpBuffer = null;
    /**
     * Original of the last gallery pick, used by Reset; it stays null until the first pick, and
     * being static it is shared by every instance of this activity.
     */
    private static Bitmap bmpCopy;
    public Button btnApply;
    private Button btnBinarization,btnGaussianBlur,btnThreshold,btnSobel,btnLaplacian,btnGrayscale,btnSaltPepper,btnBrightness,btnContrast,btnMedianBlur,btnHistogramEqu,btnPepper,btnSalt,btnSobelX,btnSobelY;
    private Button gallery,buttonSave,btnReset;
    /**
     * Static so processor classes can reach it without a reference to the activity: Threshold
     * attaches its listener to seekBar.
     */
    public static SeekBar seekBar,brightBar;
    private int thresDegeri;
    /**
     * MedianBlur parses this text as its kernel size during the run; if the text is not an
     * integer, the NumberFormatException is caught in doImageProcess, printed, and no message is
     * posted.
     */
    public static EditText editText;
    public static ImageView iv;
    public static HorizontalScrollView scrollView;
    private InterstitialAd mInterstitialAd;
    /**
     * Opened and closed again within each Save press.
     */
    static SQLiteDatabase database;
    private final int DEFAULT_DRAWABLE_ID = R.drawable.taptoadd;
    /**
     * Receives the OpenCV load status from onResume: on SUCCESS it shows the interstitial if it
     * has finished loading, otherwise it only logs; any other status goes to the base callback.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    Log.i(TAG, "OpenCV loaded successfully");
                } break;
                default:
                {
                    super.onManagerConnected(status);
                } break;
            }
        }
    };
    /**
     * Built on the main thread while the activity is constructed, so handleMessage runs there and
     * may touch iv; a null bmpBuffer is reported as a failed run.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_IMG_UPDATE:
                    if (bmpBuffer != null) {
                        iv.setImageBitmap(bmpBuffer);
                        Toast.makeText(getApplicationContext(),"Process completed !", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Process could not be completed.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one both picker launches use; a cancelled pick or missing data
        // leaves every bitmap as it was.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri image = data.getData();
            try {
                // getBitmap is the first step, so if it throws, no field has changed yet.
                bmpSrc = MediaStore.Images.Media.getBitmap(this.getContentResolver(), image);
                // The new pick is also the latest result, so Apply or Save before a run keeps it.
                bmpBuffer = bmpSrc;
                iv.setImageBitmap(bmpSrc);
                // A separate mutable copy, so neither Apply replacing bmpSrc nor filters working
                // on it change what Reset returns to.
                bmpCopy = bmpSrc.copy(bmpSrc.getConfig(),true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 2 comes from the image tap. Only the first result, READ_EXTERNAL_STORAGE in the
        // order of the request, decides whether the picker opens; a denial does nothing further.
        if(requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(gallery, 1);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The interstitial starts loading here so it may be ready when mLoaderCallback reports
        // OpenCV loaded in onResume.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        iv = (ImageView) findViewById(R.id.imageView);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setVisibility(View.INVISIBLE);
        scrollView = (HorizontalScrollView) findViewById(R.id.HorizontalScrollView);
        btnBinarization = (Button) findViewById(R.id.button_gaussian_blur);
        btnGaussianBlur = (Button) findViewById(R.id.btn_gaussian);
        btnThreshold = (Button) findViewById(R.id.threshold);
        btnSobel = (Button) findViewById(R.id.btn_Sobel);
        btnGrayscale = (Button) findViewById(R.id.btn_grayscale);
        btnSaltPepper = (Button) findViewById(R.id.btn_salt);
        btnLaplacian = (Button) findViewById(R.id.btn_laplacian);
        btnBrightness = (Button) findViewById(R.id.btn_bright);
        btnContrast = (Button) findViewById(R.id.btn_contrast);
        btnMedianBlur = (Button) findViewById(R.id.btn_median);
        btnHistogramEqu = (Button) findViewById(R.id.btn_histogram);
        btnSalt = (Button) findViewById(R.id.btn_saltt);
        btnPepper = (Button) findViewById(R.id.btn_pepper);
        btnSobelX = (Button) findViewById(R.id.btn_SobelX);
        btnSobelY = (Button) findViewById(R.id.btn_SobelY);
        buttonSave = (Button) findViewById(R.id.button_save);
        editText = (EditText) findViewById(R.id.editText);
        editText.setVisibility(View.INVISIBLE);
        btnReset = (Button) findViewById(R.id.button_reset);
        // A local, used only to hide Apply in viewing mode; the field btnApply is set in
        // doImageProcess.
        Button btnApply = (Button) findViewById(R.id.button_apply);
        // The placeholder serves as both input and shown result until a pick, so filters can run
        // on it; bmpCopy stays null, which Reset checks.
        bmpSrc = BitmapFactory.decodeResource(this.getResources(), R.drawable.taptoadd);
        bmpBuffer = Bitmap.createBitmap(bmpSrc);
        iv.setImageBitmap(bmpBuffer);
        btnReset.setVisibility(View.INVISIBLE);
        // A position (0 or more) means the screen was opened to view a saved photo, so the editing
        // controls are hidden.
        int pos= getIntent().getIntExtra("position",-1);
        if (pos!=-1){
            // Only the shown image changes; bmpSrc and bmpBuffer keep the placeholder.
            iv.setImageBitmap(Main2Activity.photosImage.get(pos));
            scrollView.setVisibility(View.INVISIBLE);
            btnApply.setVisibility(View.INVISIBLE);
            buttonSave.setVisibility(View.INVISIBLE);
            editText.setVisibility(View.INVISIBLE);
        } else {
            iv.setImageBitmap(bmpBuffer);
        }
        btnBinarization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(View.INVISIBLE);
                editText.setVisibility(View.INVISIBLE);
                imgProcessor = new BinarizationProcessor();
                doImageProcess();
            }
        });

        btnThreshold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setVisibility(View.INVISIBLE);
                // Showing the bar lets the user drive the listener that Threshold attaches to it.
                seekBar.setVisibility(View.VISIBLE);
                imgProcessor = new Threshold();
                doImageProcess();
            }
        });

        btnGaussianBlur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(View.INVISIBLE);
                editText.setVisibility(View.INVISIBLE);
                imgProcessor = new GaussianBlurProcessor();
                doImageProcess();
            }
        });

        btnSobel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(View.INVISIBLE);
                editText.setVisibility(View.INVISIBLE);
                imgProcessor = new Sobel();
                doImageProcess();
            }
        });
        btnLaplacian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(View.INVISIBLE);
                editText.setVisibility(View.INVISIBLE);
                imgProcessor = new Laplacian();
                doImageProcess();
            }
        });
        btnBrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                // Gives this filter a range of 0 to 300; no other button calls setMax, so the bar
                // keeps this maximum afterwards.
                seekBar.setMax(300);
                imgProcessor = new Brightness();
                doImageProcess();
            }
        });
        btnContrast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setVisibility(View.INVISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                imgProcessor = new Contrast();
                doImageProcess();
            }
        });
        btnGrayscale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(View.INVISIBLE);
                editText.setVisibility(View.INVISIBLE);
                imgProcessor = new Grayscale();
                doImageProcess();
            }
        });
        btnSaltPepper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(View.INVISIBLE);
                editText.setVisibility(View.INVISIBLE);
                imgProcessor = new SaltPaper();
                doImageProcess();
            }
        });

        btnMedianBlur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setVisibility(View.INVISIBLE);
                // Only editText ends up visible, for the kernel size. MedianBlur parses it as soon
                // as the run starts, so the run uses whatever the field held at the click, and
                // seekBar keeps its earlier visibility.
                editText.setVisibility(View.VISIBLE);
                imgProcessor = new MedianBlur();
                doImageProcess();
            }
        });

        btnHistogramEqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(View.INVISIBLE);
                editText.setVisibility(View.INVISIBLE);
                imgProcessor = new HistogramEqu();
                doImageProcess();
            }
        });

        btnSalt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(View.INVISIBLE);
                editText.setVisibility(View.INVISIBLE);
                imgProcessor = new Salt();
                doImageProcess();
            }
        });

        btnPepper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(View.INVISIBLE);
                editText.setVisibility(View.INVISIBLE);
                imgProcessor = new Pepper();
                doImageProcess();
            }
        });

        // Tapping the field empties it so a new kernel size can be typed.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        btnSobelX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(View.INVISIBLE);
                editText.setVisibility(View.INVISIBLE);
                imgProcessor = new SobelX();
                doImageProcess();
            }
        });

        btnSobelY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(View.INVISIBLE);
                editText.setVisibility(View.INVISIBLE);
                imgProcessor = new SobelY();
                doImageProcess();
            }
        });

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset becomes visible here; its listener is attached in doImageProcess.
                btnReset.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.INVISIBLE);
                editText.setVisibility(View.INVISIBLE);
                // The request is made only when neither permission is held; if either is granted,
                // the picker opens at once. The answer arrives in onRequestPermissionsResult with
                // code 2.
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                } else {
                    Intent gallery = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(gallery, 1);
                }
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(View.INVISIBLE);
                editText.setVisibility(View.INVISIBLE);
                // PNG is lossless, so the quality argument 50 has no effect; the stored image is
                // bmpSrc, the last applied state.
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bmpSrc.compress(Bitmap.CompressFormat.PNG, 50, outputStream);
                byte[] byteArray = outputStream.toByteArray();
                // The millisecond timestamp becomes the row's name, so two saves in the same
                // millisecond share a name.
                long photoName = System.currentTimeMillis();
                // Store the image in the local photos database
                try {
                    database = openOrCreateDatabase("Photos", MODE_PRIVATE, null);
                    // Creating the table only when it is absent lets the first save work on a new
                    // install and lets later saves append rows.
                    database.execSQL("CREATE TABLE IF NOT EXISTS photos (name LONG ,image BLOB)");
                    String sqlString = "INSERT INTO photos (name,image) VALUES (?,?)";
                    // Values go in as bound parameters, with the PNG bytes as a BLOB.
                    SQLiteStatement statement = database.compileStatement(sqlString);
                    statement.bindLong(1, photoName);
                    statement.bindBlob(2, byteArray);
                    statement.execute();
                    statement.close();
                    database.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                startActivity(intent);
                // The gallery gets bmpBuffer, the latest filter result whether applied or not,
                // while the database got bmpSrc.
                MediaStore.Images.Media.insertImage(getContentResolver(), bmpBuffer, null, null);
            }
        });
    }
    /**
     * Runs the chosen filter off the main thread, and each run also attaches the Apply and Reset
     * listeners again, so those two buttons do nothing until the first filter run.
     */
    private void doImageProcess() {
        final ProgressDialog pDlg = new ProgressDialog(this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // With no processor chosen, bmpBuffer keeps its last value and the message
                    // still shows it.
                    if (imgProcessor != null) {
                        bmpBuffer = imgProcessor.doProcess(bmpSrc);
                    }

                    btnApply = (Button) findViewById(R.id.button_apply);
                    btnApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: Grayscale, then Apply, then Sobel runs Sobel on the gray
                            // image; without Apply, Sobel starts again from the earlier bmpSrc.
                            // Copying gives bmpSrc its own mutable bitmap rather than sharing
                            // bmpBuffer.
                            bmpSrc = bmpBuffer.copy(bmpBuffer.getConfig(), true);
                        }
                    });
                    btnReset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing to return to before the first pick.
                            if (bmpCopy != null) {
                                // Copies again, so edits after a Reset leave bmpCopy intact for
                                // the next one; bmpBuffer is not touched, so Apply and the gallery
                                // insert on Save still use the last filter result.
                                bmpSrc = bmpCopy.copy(bmpCopy.getConfig(),true);
                                iv.setImageBitmap(bmpSrc);
                            }
                        }
                    });
                    // Posted only when doProcess returned without throwing; an exception skips it,
                    // so no toast appears.
                    Message m = new Message();
                    m.what = MSG_IMG_UPDATE;
                    mHandler.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (pDlg.isShowing()) {
                        pDlg.dismiss();
                    }
                }
            }
        }).start();
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mOpenCvCameraView != null)
            mOpenCvCameraView.disableView();
    }

    /**
     * initDebug tries the OpenCV library bundled in the app; if that fails, initAsync asks the
     * OpenCV Manager for version 3.2.0, and both paths end in mLoaderCallback.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!OpenCVLoader.initDebug()) {
            Log.d(TAG, "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("3.2.0", this, mLoaderCallback);
        } else {
            Log.d(TAG, "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOpenCvCameraView != null)
            mOpenCvCameraView.disableView();
    }
}
