/*
 * Hosts the photo-frame editor. A square picture sits under a frame image inside savedLayout, and
 * stickers and rendered text are added there as ClipArt and ClipArt1 views; the picture comes from
 * ImageHolder, the camera or the gallery. Six bottom tool slots route through onClick to
 * showPanel, which shows one tool panel and hides the rest, while the flip, opacity, font and
 * color choices change the picture or the pending text directly. Saving snapshots savedLayout to a
 * JPEG in the app folder and registers it with MediaStore. Connectivity, an interstitial ad and a
 * save counter then decide whether the ad, a rate dialog or FinalScreenActivity comes next.
 * initViews must run before any listener or panel code, because it binds every view field and the
 * static savedLayout.
 */
package com.midevex.wildanimalphotoframes;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.wildanimalphotoframes.utils.ConnectionDetector;
import com.midevex.wildanimalphotoframes.utils.ImageHolder;
import com.midevex.wildanimalphotoframes.colorPicker.ColorAdapter;
import com.midevex.wildanimalphotoframes.colorPicker.ColorPickerDialog;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Implements View.OnClickListener so that the six tool slots registered in initViews all share the
 * one onClick below.
 */
public class Editing_Activity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;   //Declaring the Toolbar Object
    /**
     * Static and only read here, when onCreate builds the toolbar title; this class never assigns
     * it.
     */
    public static Typeface titleTypeface;

    /**
     * Display size in pixels, read once in onCreate. Almost every view size in this class is a
     * fraction of screenWidth, which makes the editing area a screenWidth square.
     */
    int screenWidth, screenHeight;
    Context context;
    ImageView intentImage, bgFrameImage;

    ConnectionDetector connectionDetector;
    /**
     * Sampled once in onCreate. saveImage uses it to decide whether the ad and rate steps run, so
     * a connection change during the activity's life is not seen.
     */
    private boolean connected = false;
    String imageFileName;
    int shadowOffsetX;
    int shadowRadius = 1; // blur radius of the text shadow
    /**
     * Static target for the camera capture. onCreate gives it a fresh name on each start, and
     * onActivityResult reads the camera result back from this same file.
     */
    public static File cameraImageFile;
    /**
     * Set by saveImage and read by startIntent, so the final screen can only be started after a
     * save has picked a file.
     */
    File savedFile;
    FileOutputStream savedFileStream;
    /**
     * Reset to 0 only at the point where the rate dialog is offered.
     */
    int adCounter = 0; // number of saves while online
    File appFolder;
    private Bitmap cameraBitmap, savedBitmap;

    LinearLayout bottomLayout;

    ImageView framesImage, galleryImage, opacityImage, textImage, stickerImage, flipImage;
    RelativeLayout framesLayout, galleryLayout, opacityLayout, textLayout, stickerLayout, flipLayout;
    /**
     * Static so that the static disableall can walk savedLayout's children. They refer to the
     * views of the most recently created instance.
     */
    static RelativeLayout framesRecyclerLayout, textDialogLayout, stickersRecyclerLayout, savedLayout, opacitySeekLayout;
    HorizontalScrollView frameScrollView;
    RecyclerView framesRecycler, stickersRecycler;
    //for open camera dialog
    Uri cameraUri;
    private int opacity;
    /**
     * onActivityResult matches these codes to tell a camera result from a gallery pick.
     */
    int cameraRequestCode = 121, galleryRequestCode = 212;
    AlertDialog.Builder cameraDialogBuilder;
    AlertDialog cameraDialog;
    LinearLayout openCameraLayout, openGalleryLayout;
    // for rate dialog
    AlertDialog.Builder rateDialogBuilder;
    AlertDialog rateDialog;
    /**
     * rateShown becomes true once the user taps the rate image, and it keeps saveImage from
     * offering the rate dialog again. adShown is set when the interstitial closes.
     */
    boolean adShown = false, rateShown = false;
    // Text dialog layout
    RelativeLayout fontStyleFaceLayout, fontStyleLayout, colorLayout;
    Spinner fontSpinner, fontStyleSpinner;
    EditText userTextEdit;
    ImageView textOkButton, textCancelButton;
    /**
     * textBitmap is the latest rendered text. textClipArt is the text view currently placed on
     * savedLayout; each OK press replaces it.
     */
    Bitmap textBitmap;
    ClipArt clipArt;
    ClipArt1 textClipArt;
    //for color
    int textColor = Color.BLACK;
    ColorAdapter colorAdapter;
    /**
     * True on HONEYCOMB and later. When false, the OK button still renders the text but adds no
     * clip art view.
     */
    Boolean clipArtSupported;
    int sdkVersion;
    RecyclerView colorRecycler;
    SeekBar opacitySeekBar;
    //Images resources
    int[] frameIds = new int[]{R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
            R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9,
            R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14};

    /**
     * Twenty-three sticker drawables, indexed by the stickers recycler position.
     */
    int[] animalIds = new int[]{R.drawable.animal1, R.drawable.animal2, R.drawable.animal3,
            R.drawable.animal4, R.drawable.animal5, R.drawable.animal6, R.drawable.animal7, R.drawable.animal8,
            R.drawable.animal9, R.drawable.animal10, R.drawable.animal11, R.drawable.animal12,
            R.drawable.animal13, R.drawable.animal14, R.drawable.animal15, R.drawable.animal16, R.drawable.animal17,
            R.drawable.animal18, R.drawable.animal19, R.drawable.animal20, R.drawable.animal21, R.drawable.animal22,
            R.drawable.animal23};

    /**
     * Order matters: the style spinner maps positions 0 to 3 onto NORMAL, BOLD, ITALIC and
     * BOLD_ITALIC in this order.
     */
    String[] fontStyleNames = {"Regular", "Bold", "Italic", "BoldItalic"};

    /**
     * Asset paths for the font spinner. The spinner position equals the index here, so adding a
     * font only needs a new entry.
     */
    String[] fontFiles = {"font/f1.otf", "font/f2.otf", "font/f3.ttf", "font/f4.ttf",
            "font/f5.ttf", "font/f6.ttf", "font/f7.ttf", "font/f8.ttf", "font/f9.ttf", "font/f10.ttf",
            "font/f11.ttf", "font/f12.ttf",
            "font/f13.ttf", "font/f14.ttf", "font/f15.ttf", "font/f17.ttf", "font/f18.otf",
            "font/f19.ttf", "font/f20.otf"};

    /**
     * Initial typeface index, used until the font spinner's listener replaces it with the selected
     * position. fontStyleIndex holds a Typeface style constant, not an index into fontStyleNames.
     */
    int fontIndex = 2;
    int fontStyleIndex = Typeface.NORMAL;

    /**
     * colorIcons and colorHexes are parallel arrays, both eleven long. Entry 0 is the picker icon,
     * which opens the color dialog instead of parsing a hex. Entries 1 to 10 pair each swatch with
     * its hex color.
     */
    int[] colorIcons = new int[]{R.drawable.color_picker_icon, R.drawable.c1, R.drawable.c2,
            R.drawable.c3, R.drawable.c4, R.drawable.c5, R.drawable.c6, R.drawable.c7,
            R.drawable.c8, R.drawable.c9, R.drawable.c10};

    String[] colorHexes = {"", "#293375", "#4f70b0", "#489ebf", "#87ccde", "#a4cde3",
            "#ef5a24", "#f5911e", "#000000", "#333333", "#65b200"};

    /**
     * Reads the screen size and connectivity, and prepares the save folder and a fresh camera
     * capture file. It then builds the toolbar, sizes the picture, binds the views and wires up
     * the frames, stickers, color and opacity controls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These values come from the display metrics before layout, so they are the whole screen
        // in pixels, not the size of any view.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        context = Editing_Activity.this;  //defining the context of the current scope
        connectionDetector = new ConnectionDetector(getApplicationContext());
        connected = connectionDetector.isConnectingToInternet();
        // Saved JPEGs go to a folder named after the app at the root of external storage. mkdirs
        // runs only when that path is not already a directory.
        appFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + getString(R.string.app_name));
        if (!appFolder.isDirectory()) {
            appFolder.mkdirs();   //Re-create the directory
        }

        // The camera folder is deleted and recreated on every start. File.delete removes a
        // directory only when it is empty.
        File cameraFolder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.hello_world) + File.separator);
        if (cameraFolder.exists()) {
            cameraFolder.delete();
        }
        cameraFolder.mkdirs();

        // The millisecond prefix gives each activity start its own capture file name; a start at
        // time 1000 would yield 1000frame.jpg.
        cameraImageFile = new File(cameraFolder, String.valueOf(System.currentTimeMillis()) + "frame.jpg");
        sdkVersion = Build.VERSION.SDK_INT;
        clipArtSupported = (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) ? true : false;


        // setContentView must come before every findViewById below, including those inside
        // initViews.
        setContentView(R.layout.activity_edit);  //defining the layout

        toolbar = (Toolbar) findViewById(R.id.toolbar);  //customizing the toolbar

        SpannableStringBuilder title = new SpannableStringBuilder("Edit"); //using spannable string to style the title on toolbar

        title.setSpan(titleTypeface, 0, title.length(), 0);

        toolbar.setTitle(title);

        toolbar.setTitleTextColor(Color.WHITE);


        setSupportActionBar(toolbar); //add the actionbar

        // The up arrow and the navigation listener below finish the activity at once, skipping the
        // exit confirmation that onBackPressed shows.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);    //Defining the Back button
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        intentImage = (ImageView) findViewById(R.id.intentImage);
        // The picture view is forced to a screenWidth by screenWidth square. savedLayout and
        // bgFrameImage get the same size in initViews, so the frame and the picture line up.
        intentImage.getLayoutParams().height = screenWidth;
        intentImage.getLayoutParams().width = screenWidth;

        // ImageHolder.bitmap is applied only when it is non-null. Otherwise the view keeps what
        // its layout gives until the camera or gallery supplies a picture.
        if (ImageHolder.bitmap != null) {
            intentImage.setImageBitmap(ImageHolder.bitmap);
        }

        intentImage.setOnTouchListener(new ImageTouchListener());

        // initViews binds framesRecycler, stickersRecycler and opacitySeekBar, so it has to run
        // before the setup that follows.
        initViews();

        framesRecycler.setHasFixedSize(true);
        // A single row that scrolls horizontally, holding the frame thumbnails.
        StaggeredGridLayoutManager frameManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);

        framesRecycler.setLayoutManager(frameManager);

        FrameAdapter frameAdapter = new FrameAdapter(context, frameIds);
        framesRecycler.setAdapter(frameAdapter);

        // Tapping a frame shows bgFrameImage and sets its drawable from frameIds at that position.
        // Both branches do the same thing, so any tap makes the frame visible.
        framesRecycler.addOnItemTouchListener(new RecyclerTouchListener(context, framesRecycler, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (bgFrameImage.getVisibility() == View.GONE) {
                    bgFrameImage.setVisibility(View.VISIBLE);
                    bgFrameImage.setImageResource(frameIds[position]);
                } else {
                    bgFrameImage.setVisibility(View.VISIBLE);
                    bgFrameImage.setImageResource(frameIds[position]);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
// stickers recycler view
        stickersRecycler.setHasFixedSize(true);
        StaggeredGridLayoutManager stickerManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);

        stickersRecycler.setLayoutManager(stickerManager);

        FrameAdapter stickerAdapter = new FrameAdapter(context, animalIds);
        stickersRecycler.setAdapter(stickerAdapter);

        stickersRecycler.addOnItemTouchListener(new RecyclerTouchListener(context, stickersRecycler, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Selection borders on existing clip arts are cleared before the new sticker is
                // added. Each tap decodes a fresh bitmap and stacks another ClipArt on top, so
                // stickers accumulate.
                disableall();
                Bitmap stickerBitmap = BitmapFactory.decodeResource(getResources(), animalIds[position]);
                clipArt = new ClipArt(getApplicationContext(), stickerBitmap);

                savedLayout.addView(clipArt);
                savedLayout.invalidate();

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        colorRecycler = (RecyclerView) findViewById(R.id.colorrecyclerview);
        colorAdapter = new ColorAdapter(context, colorIcons, screenWidth, screenHeight);
        colorRecycler.setAdapter(colorAdapter);
        colorRecycler.setHasFixedSize(true);
        StaggeredGridLayoutManager colorManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(colorManager);
        colorRecycler.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), colorRecycler, new RecyclerTouchListener.ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Position 0 is the picker icon and opens the color dialog. Any other position
                // parses the matching entry of colorHexes and applies it to the EditText preview;
                // position 6, for example, gives #ef5a24.
                if (position > 0) {
                    textColor = Color.parseColor(colorHexes[position]);
                    userTextEdit.setTextColor(textColor);
                } else {
                    openColorDialog(view);
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
//** code for opacity
        opacitySeekBar.setMax(255);
        opacitySeekBar.setMax(255);
        // Starts near opaque: progress 250 out of 255 becomes the initial alpha.
        opacitySeekBar.setProgress(250);
        opacity = opacitySeekBar.getProgress();
        // ImageView.setAlpha(int) takes 0 to 255, which matches the seek bar's maximum.
        intentImage.setAlpha(opacity);

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress below 100 is clamped, so the picture never drops below alpha 100.
                // Progress 40 gives 100, and progress 180 gives 180.
                if (progress < 100) {
                    opacity = 100;

                } else {
                    opacity = progress;
                }
                intentImage.setAlpha(opacity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Registers an existing JPEG with MediaStore by inserting a row that holds its path in the
     * DATA column, the JPEG MIME type and the current time as the date taken. The file itself is
     * not touched.
     */
    public static void addImageToGallery(final String filePath, final Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    /**
     * Binds and sizes every view in the layout. The saved area and the frame image become
     * screenWidth squares, the scroll view and bottom bar take about a ninth of the height, and
     * each tool icon takes an eighth of the width. Each tool slot is screenWidth / 4.5 wide, which
     * is 240 px on a 1080 px screen. setupTextPanel is called last because it relies on
     * textDialogLayout, which is found just before.
     */
    private void initViews() {

        savedLayout = (RelativeLayout) findViewById(R.id.savedLayout);
        savedLayout.getLayoutParams().height = screenWidth;
        savedLayout.getLayoutParams().width = screenWidth;

        frameScrollView = (HorizontalScrollView) findViewById(R.id.scroll);
        frameScrollView.getLayoutParams().height = (int) (screenHeight / 9.01);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        bottomLayout.getLayoutParams().height = screenHeight / 9;

        bgFrameImage = (ImageView) findViewById(R.id.bgframeImage);
        bgFrameImage.getLayoutParams().height = screenWidth;
        bgFrameImage.getLayoutParams().width = screenWidth;

        framesImage = (ImageView) findViewById(R.id.framesImage);
        framesImage.getLayoutParams().height = screenWidth / 8;

        galleryImage = (ImageView) findViewById(R.id.galleryImage);
        galleryImage.getLayoutParams().height = screenWidth / 8;

        opacityImage = (ImageView) findViewById(R.id.opacityImage);
        opacityImage.getLayoutParams().height = screenWidth / 8;

        textImage = (ImageView) findViewById(R.id.textImage);
        textImage.getLayoutParams().height = screenWidth / 8;

        stickerImage = (ImageView) findViewById(R.id.stickerImage);
        stickerImage.getLayoutParams().height = screenWidth / 8;

        flipImage = (ImageView) findViewById(R.id.flipImage);
        flipImage.getLayoutParams().height = screenWidth / 8;

        framesLayout = (RelativeLayout) findViewById(R.id.framesLout);
        framesLayout.getLayoutParams().width = (int) (screenWidth / 4.5);
        framesLayout.setOnClickListener(this);
        galleryLayout = (RelativeLayout) findViewById(R.id.gallerylout);
        galleryLayout.getLayoutParams().width = (int) (screenWidth / 4.5);
        galleryLayout.setOnClickListener(this);

        textLayout = (RelativeLayout) findViewById(R.id.textlayout);
        textLayout.getLayoutParams().width = (int) (screenWidth / 4.5);
        textLayout.setOnClickListener(this);

        opacityLayout = (RelativeLayout) findViewById(R.id.opacityLayout);
        opacityLayout.getLayoutParams().width = (int) (screenWidth / 4.5);
        opacityLayout.setOnClickListener(this);

        stickerLayout = (RelativeLayout) findViewById(R.id.stickerlayout);
        stickerLayout.getLayoutParams().width = (int) (screenWidth / 4.5);
        stickerLayout.setOnClickListener(this);

        flipLayout = (RelativeLayout) findViewById(R.id.fliplayout);
        flipLayout.getLayoutParams().width = (int) (screenWidth / 4.5);
        flipLayout.setOnClickListener(this);

        framesRecyclerLayout = (RelativeLayout) findViewById(R.id.framesrecylerLayout);
        textDialogLayout = (RelativeLayout) findViewById(R.id.textDialogLinear);
        framesRecycler = (RecyclerView) findViewById(R.id.edit_framesRecyclerView);

        stickersRecyclerLayout = (RelativeLayout) findViewById(R.id.stickersrecylerLayout);
        stickersRecycler = (RecyclerView) findViewById(R.id.stickersRecyclerView);

        opacitySeekLayout = (RelativeLayout) findViewById(R.id.opacityseekLayout);
        // The opacity panel is a twelfth of the screen height: 160 px on a 1920 px screen.
        opacitySeekLayout.getLayoutParams().height = screenHeight / 12;
        opacitySeekBar = (SeekBar) findViewById(R.id.seekBar1);

        setupTextPanel();
    }

    /**
     * Shows one tool panel and hides the others, using the numbering in the comment below, and
     * clears clip art selection borders first in every case. Frames, opacity, text and sticker
     * toggle their own panel, so a second tap on the same tool hides it. Gallery only hides
     * everything and leaves its dialog to onClick. Flip hides everything and mirrors the picture.
     */
    private void showPanel(int index) {
        disableall();
        // 1 frames  2gallery 3 opacity 4 text 5sticker 6 flip

        if (index == 1) { //frames
            opacitySeekLayout.setVisibility(View.GONE);
            stickersRecyclerLayout.setVisibility(View.GONE);
            textDialogLayout.setVisibility(View.GONE);
            if (framesRecyclerLayout.getVisibility() == View.VISIBLE) {
                framesRecyclerLayout.setVisibility(View.GONE);
            } else if (framesRecyclerLayout.getVisibility() == View.GONE)
                framesRecyclerLayout.setVisibility(View.VISIBLE);
        } else if (index == 2) // gallery
        {
            opacitySeekLayout.setVisibility(View.GONE);
            stickersRecyclerLayout.setVisibility(View.GONE);
            textDialogLayout.setVisibility(View.GONE);
            framesRecyclerLayout.setVisibility(View.GONE);
        } else if (index == 3) //opacity
        {
            stickersRecyclerLayout.setVisibility(View.GONE);
            textDialogLayout.setVisibility(View.GONE);
            framesRecyclerLayout.setVisibility(View.GONE);

            if (opacitySeekLayout.getVisibility() == View.VISIBLE) {
                opacitySeekLayout.setVisibility(View.GONE);
            } else if (opacitySeekLayout.getVisibility() == View.GONE)
                opacitySeekLayout.setVisibility(View.VISIBLE);
        } else if (index == 4) //text
        {
            opacitySeekLayout.setVisibility(View.GONE);
            stickersRecyclerLayout.setVisibility(View.GONE);
            framesRecyclerLayout.setVisibility(View.GONE);

            if (textDialogLayout.getVisibility() == View.VISIBLE) {
                textDialogLayout.setVisibility(View.GONE);
            } else if (textDialogLayout.getVisibility() == View.GONE)
                textDialogLayout.setVisibility(View.VISIBLE);
        } else if (index == 5) //sticker
        {
            opacitySeekLayout.setVisibility(View.GONE);
            textDialogLayout.setVisibility(View.GONE);
            framesRecyclerLayout.setVisibility(View.GONE);

            if (stickersRecyclerLayout.getVisibility() == View.VISIBLE) {
                stickersRecyclerLayout.setVisibility(View.GONE);
            } else if (stickersRecyclerLayout.getVisibility() == View.GONE)
                stickersRecyclerLayout.setVisibility(View.VISIBLE);
        } else if (index == 6) { //flip
            opacitySeekLayout.setVisibility(View.GONE);
            textDialogLayout.setVisibility(View.GONE);
            framesRecyclerLayout.setVisibility(View.GONE);
            stickersRecyclerLayout.setVisibility(View.GONE);

            // The cast needs the picture view to hold a BitmapDrawable, which is what
            // setImageBitmap installs. Each flip replaces the drawable with a new mirrored bitmap,
            // so two flips restore the original orientation.
            Bitmap bitmapOriginal = ((BitmapDrawable) intentImage.getDrawable()).getBitmap();
            Bitmap bitmapFlipped = flipBitmap(bitmapOriginal); // new bitmap mirrored horizontally
            intentImage.setImageBitmap(bitmapFlipped);
        }
    }

    /**
     * Returns a new bitmap mirrored left to right and leaves the source unchanged. The -1 x scale
     * maps pixel column x to width - 1 - x, and createBitmap shifts the result back into view;
     * filtering is on.
     */
    private Bitmap flipBitmap(Bitmap source) {
        // mirror along the vertical axis
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        //creating bitmap of the matrix
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Builds a fresh camera-or-gallery dialog from an inflated layout on each call, sized from
     * screenWidth. On a 1080 px screen the option rows are 360 px high, the icons 180 px, the
     * cancel icon 67 px and the window 900 px square. The option listeners are attached after
     * show. Camera stores the capture Uri and calls launchCamera, while gallery starts an
     * ACTION_PICK. Both results come back to onActivityResult.
     */
    private void showCameraDialog() {
        cameraDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater cameraDialogInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cameraDialogView = cameraDialogInflater.inflate(R.layout.opencaremagarllerylayout, null);
        cameraDialogBuilder.setView(cameraDialogView);
        openCameraLayout = (LinearLayout) cameraDialogView.findViewById(R.id.OpenCamera);
        openCameraLayout.getLayoutParams().height = screenWidth / 3;

        openGalleryLayout = (LinearLayout) cameraDialogView.findViewById(R.id.OpenGallery);
        openGalleryLayout.getLayoutParams().height = screenWidth / 3;

        ImageView cameraImage = (ImageView) cameraDialogView.findViewById(R.id.cameraimg);
        cameraImage.getLayoutParams().width = screenWidth / 6;
        cameraImage.getLayoutParams().height = screenWidth / 6;

        ImageView galleryImage = (ImageView) cameraDialogView.findViewById(R.id.galleryimg);
        galleryImage.getLayoutParams().width = screenWidth / 6;
        galleryImage.getLayoutParams().height = screenWidth / 6;

        ImageView cancelImage = (ImageView) cameraDialogView.findViewById(R.id.cancelimagegall);
        cancelImage.getLayoutParams().width = screenWidth / 16;
        cancelImage.getLayoutParams().height = screenWidth / 16;

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog.dismiss();
            }
        });

        cameraDialog = cameraDialogBuilder.create();
        // A transparent window background means only the inflated layout's own background shows.
        cameraDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not cancel it; the cancel icon is the way out.
        cameraDialog.setCanceledOnTouchOutside(false);
        cameraDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button cancel_button = cameraDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                cancel_button.setTextColor(Color.parseColor("#141414"));
            }
        });

        cameraDialog.show();
        cameraDialog.getWindow().setLayout((int) (screenWidth / 1.2), (int) (screenWidth / 1.2));
        openCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog.dismiss();
                // launchCamera reads cameraUri, so it must be set before the call.
                cameraUri = Uri.fromFile(cameraImageFile);
                launchCamera();

            }
        });
        openGalleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog.dismiss();
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, galleryRequestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the frame and text panels and clears clip art borders before the snapshot, so neither
     * appears in the saved image. The file name uses the ddMMyy_HHmmss time pattern, so a second
     * save within the same second replaces the earlier file through the delete below.
     */
    private void saveImage() {
        framesRecyclerLayout.setVisibility(View.GONE);
        textDialogLayout.setVisibility(View.GONE);
        disableall();
        savedLayout.setDrawingCacheEnabled(true);
        // The copy is needed because disabling the cache on the next line destroys the cached
        // bitmap that belongs to the view.
        savedBitmap = Bitmap.createBitmap(savedLayout.getDrawingCache());
        savedLayout.setDrawingCacheEnabled(false);

        DateFormat df = new SimpleDateFormat("ddMMyy_HHmmss");
        String dateTime = df.format(java.util.Calendar.getInstance().getTime());

        imageFileName = "Image-" + dateTime + ".jpg";

        savedFile = new File(appFolder, imageFileName);
        if (savedFile.exists()) {
            savedFile.delete();
        }

        // A failure while writing the file ends the save with a message. A failure to register it
        // in the gallery is only printed, and the flow below still continues to the ad, rate or
        // final screen.
        savedFileStream = null;
        try {
            savedFileStream = new FileOutputStream(savedFile);
            // If compress returns false, an IOException is thrown so that this case takes the same
            // message-and-return path as a write error.
            if (!savedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, savedFileStream)) // JPEG at quality 90
                throw new IOException("The image could not be written to " + savedFile);
            savedFileStream.flush();
            Toast.makeText(context, "Image saved successfully", Toast.LENGTH_SHORT).show();
            //  also add the image to the gallery
            addImageToGallery(savedFile.getAbsolutePath(), context);
            SavedImages.update(savedFile.getAbsolutePath(), false);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (savedFileStream != null) {
                try {
                    savedFileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Offline saves go straight to the final screen. Online saves are counted. A loaded
        // interstitial is shown, and the final screen follows when it closes. Otherwise, the third
        // counted save with no rating yet resets the count and offers the rate dialog, and any
        // other save goes to the final screen. For example, with no ad loaded, the first two
        // online saves open the final screen and the third shows the rate dialog.
        if (connected) {
            adCounter++;
            // The ad object is shared through SplashScreen and may be null or not yet loaded;
            // either case skips the ad.
            if (SplashScreen.interstitialAd != null && SplashScreen.interstitialAd.isLoaded()) {
                SplashScreen.interstitialAd.show();
                SplashScreen.interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        adShown = true;
                        startIntent();
                    }

                });
            } else {
                if (adCounter == 3 && !rateShown) {
                    adCounter = 0;
                    showRateDialog();
                } else
                    startIntent();
            }
        } else
            startIntent();
    }

    /**
     * Static, so clip art views can be reset without an activity reference. It walks savedLayout
     * twice: once for the ClipArt1 text views and once for the ClipArt sticker views, calling
     * disableAll on each. initViews must already have bound savedLayout.
     */
    public static void disableall() {  // hides the selection borders of all clip arts
        for (int i = 0; i < savedLayout.getChildCount(); i++) {
            if (savedLayout.getChildAt(i) instanceof ClipArt1) {
                ((ClipArt1) savedLayout.getChildAt(i)).disableAll();
            }
        }

        for (int i = 0; i < savedLayout.getChildCount(); i++) {
            if (savedLayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) savedLayout.getChildAt(i)).disableAll();
            }
        }

    }

    /**
     * Shows the rate prompt in a window screenWidth / 1.2 square. The rate image is screenWidth /
     * 1.6, which is 675 px on a 1080 px screen, and the not-now image is half the width. Rating
     * sets rateShown, which stops saveImage from offering the dialog again, and opens the store
     * page for this package through a market: Uri. Choosing not now continues to the final screen.
     */
    private void showRateDialog() {

        rateDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater alertDialogInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertDialogView = alertDialogInflater.inflate(R.layout.rateusdialog, null);

        rateDialogBuilder.setView(alertDialogView);

        ImageView imageRateYes = (ImageView) alertDialogView.findViewById(R.id.rateimage);
        imageRateYes.getLayoutParams().width = (int) (screenWidth / 1.6);
        imageRateYes.getLayoutParams().height = (int) (screenWidth / 1.6);

        ImageView imageRateNo = (ImageView) alertDialogView.findViewById(R.id.notnowImage);
        imageRateNo.getLayoutParams().width = screenWidth / 2;
        imageRateNo.getLayoutParams().height = screenWidth / 2;

        rateDialog = rateDialogBuilder.create();
        rateDialog.setCanceledOnTouchOutside(false);
        rateDialog.show();

        rateDialog.getWindow().setLayout((int) (screenWidth / 1.2), (int) (screenWidth / 1.2));
        imageRateYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                rateShown = true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            }
        });

        imageRateNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                startIntent();
            }
        });


    }

    /**
     * Asks before leaving. On LOLLIPOP and later the builder uses the platform Material alert
     * theme. Yes clears the static ClipArt1.cached before finishing, and No only dismisses the
     * dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder alertDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialog = new AlertDialog.Builder(this);
        }

        alertDialog
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipArt1.cached = null;
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Binds and sizes the text panel. On a 1080 px screen the panel is 600 px high, the EditText
     * 180 px, and the OK and cancel icons 135 px each. Both spinners change the EditText typeface
     * immediately. The OK button turns the current text, color and typeface into a bitmap and
     * places it on savedLayout as clip art.
     */
    private void setupTextPanel() {
        textDialogLayout.getLayoutParams().height = (int) (screenWidth / 1.8);

        userTextEdit = (EditText) findViewById(R.id.userText);
        userTextEdit.getLayoutParams().height = screenWidth / 6;
        // Typeface.createFromAsset loads the font file from the app's assets folder, and the
        // second argument applies the style on top of it.
        userTextEdit.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[fontIndex]), fontStyleIndex);

        fontStyleFaceLayout = (RelativeLayout) findViewById(R.id.fontstylelayoutface);
        fontSpinner = (Spinner) findViewById(R.id.textfontstyle);
        fontSpinner.setSelection(fontIndex);

        fontStyleLayout = (RelativeLayout) findViewById(R.id.fontstylelayout);

        fontStyleSpinner = (Spinner) findViewById(R.id.textfontstyleboldoritealic);

        colorLayout = (RelativeLayout) findViewById(R.id.colorlayout);

        textOkButton = (ImageView) findViewById(R.id.textOk);

        textCancelButton = (ImageView) findViewById(R.id.textCancel);

        textOkButton.getLayoutParams().width = screenWidth / 8;   // Adjust with the help of screen width
        textOkButton.getLayoutParams().height = screenWidth / 8;
        textCancelButton.getLayoutParams().width = screenWidth / 8;
        textCancelButton.getLayoutParams().height = screenWidth / 8;

        fontStyleFaceLayout.getLayoutParams().width = screenWidth / 2;
        fontStyleLayout.getLayoutParams().width = screenWidth / 2 - 50;
        fontSpinner.getLayoutParams().width = screenWidth / 2 - 5;
        fontStyleSpinner.getLayoutParams().width = screenWidth / 2;

        FontAdapter fontAdapter = new FontAdapter();
        fontSpinner.setAdapter(fontAdapter);
        // The selection is set to position 1 once the adapter exists. The listener attached next
        // stores whichever position the spinner reports in fontIndex.
        fontSpinner.setSelection(1);
        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The current style is kept when the font changes. fontIndex is stored so that a
                // later style change reloads the same font file.
                userTextEdit.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[position]), fontStyleIndex);
                fontIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        StyleAdapter styleAdapter = new StyleAdapter();
        fontStyleSpinner.setAdapter(styleAdapter);
        // Style position 1 is Bold in fontStyleNames.
        fontStyleSpinner.setSelection(1);
        fontStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow fontStyleNames; position 3 (BoldItalic), for example, sets
                // Typeface.BOLD_ITALIC. The switch has no default, so any other position keeps the
                // previous style.
                switch (position) {
                    case 0:
                        fontStyleIndex = Typeface.NORMAL;
                        break;
                    case 1:
                        fontStyleIndex = Typeface.BOLD;
                        break;
                    case 2:
                        fontStyleIndex = Typeface.ITALIC;
                        break;
                    case 3:
                        fontStyleIndex = Typeface.BOLD_ITALIC;
                        break;
                }
                // The font file is reloaded from fontIndex so that the new style lands on the
                // currently chosen font.
                userTextEdit.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[fontIndex]), fontStyleIndex);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        textOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();
                String text = userTextEdit.getText().toString();
                // Empty input is replaced with the text of a string resource.
                if (text.length() == 0) {
                    text = context.getString(R.string.textstyltext);
                }
                // Uses the EditText's typeface, which already carries the chosen font and style,
                // together with the current textColor.
                textBitmap = textAsBitmap(text, textColor, userTextEdit.getTypeface());
                keypadHide();

                if (clipArtSupported) {
                    // removeViewInLayout drops the previous text view without requesting a
                    // relayout. Any exception from the removal is ignored so the new view is still
                    // added, and invalidate below redraws the layout.
                    try {
                        // Replace text clipart
                        savedLayout.removeViewInLayout(textClipArt);
                    } catch (Exception e) {
                    }

                    textClipArt = new ClipArt1(Editing_Activity.this, textBitmap);
                    savedLayout.addView(textClipArt);
                    savedLayout.invalidate();
                }

                textDialogLayout.setVisibility(View.GONE);

            }
        });

        // Cancel hides the keyboard and the panel but keeps the typed text, color and font for the
        // next time the panel opens.
        textCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keypadHide();
                textDialogLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Hides the soft keyboard only when some view has focus, using that view's window token.
     */
    public void keypadHide() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void launchCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        } else {

            File photoFile = new File(cameraUri.getPath());
            String providerName = context.getPackageName() + ".provider";
            Uri photoUri = FileProvider.getUriForFile(context, providerName, photoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            startActivityForResult(cameraIntent, cameraRequestCode);

        }
    }

    /**
     * Only RESULT_OK results carrying one of the two request codes are handled; cancellations and
     * other codes leave the picture unchanged. Camera results are read back from cameraImageFile
     * at full size. Gallery results are resolved to a file path through the MediaStore DATA column
     * and decoded with a sample size of 3, which shrinks each side and keeps the bitmap smaller.
     * Any failure is logged and shown as a toast, and the old picture stays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { // receives the picture from the camera or the gallery
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {// picture taken by the camera
            Uri imageUri = Uri.fromFile(cameraImageFile);
            try {
                cameraBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri); // take the image taken by the camera
                intentImage.setImageBitmap(cameraBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Image could not be loaded", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == galleryRequestCode && resultCode == RESULT_OK) {
            try {
                Uri image = data.getData();
                String[] imagePath = {MediaStore.Images.Media.DATA};
                // Only the DATA column of the picked Uri is queried. A null cursor throws a
                // NullPointerException here and in the finally block, and it ends in the outer
                // catch with the toast.
                Cursor c = getContentResolver().query(image, imagePath, null, null, null);
                String filePath;
                try {
                    c.moveToFirst();
                    Log.d("tag", DatabaseUtils.dumpCursorToString(c));

                    filePath = c.getString(c.getColumnIndex(imagePath[0])); // file path of the selected image
                } finally {
                    c.close();
                }

                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inSampleSize = 3; // for taking less size images
                // A null path leaves the current picture in place without any message.
                if (filePath != null) {
                    cameraBitmap = BitmapFactory.decodeFile(filePath, option);
                    intentImage.setImageBitmap(cameraBitmap);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("Image  Error", "****" + ex.getMessage());
                Toast.makeText(context, "Image could not be loaded", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Back always goes through the exit confirmation instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Maps each tool slot to its showPanel index. The gallery slot also opens the
     * camera-or-gallery dialog after every panel is hidden.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.framesLout:
                showPanel(1);
                break;
            case R.id.gallerylout:
                showPanel(2);
                showCameraDialog();
                break;
            case R.id.opacityLayout:
                showPanel(3);
                break;
            case R.id.textlayout:
                showPanel(4);
                break;
            case R.id.stickerlayout:
                showPanel(5);
                break;
            case R.id.fliplayout:
                showPanel(6);
                break;
        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }


    /**
     * Only the save item is handled here. Every item, including save, is still passed to the
     * superclass, and its return value is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            saveImage();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the picker seeded with the current textColor. Both callback forms store the chosen
     * color and recolor the EditText, so the next OK press renders in that color.
     */
    protected void openColorDialog(View view) {
        ColorPickerDialog dialog = new ColorPickerDialog(this, textColor, new ColorPickerDialog.ColorSelectionListener() {
            @Override
            public void onColorSelected(int color) {
                textColor = color;
                userTextEdit.setTextColor(textColor);
            }

            @Override
            public void onColorSelected(int color, Boolean fromUser) {
                textColor = color;
                userTextEdit.setTextColor(textColor);
            }
        });
        dialog.show();
    }
    /**
     * Opens FinalScreenActivity with the saved file's absolute path under final_image_path;
     * saveImage must have set savedFile first.
     */
    public void startIntent() {

        Intent intent = new Intent(this, FinalScreenActivity.class);
        intent.putExtra("final_image_path", savedFile.getAbsolutePath());
        startActivity(intent);

    }

    /**
     * Feeds the style spinner one row per entry of fontStyleNames, inflating a new row on each
     * call and showing the style name as its text.
     */
    public class StyleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontStyleNames.length;
        }

        @Override
        public Object getItem(int position) {
            return fontStyleNames[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.fonstylelayout, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.fontstyle);
            textView.setText(fontStyleNames[position]);
            return view;
        }
    }

    /**
     * Feeds the font spinner one row per font file, drawing each row's text in that font loaded
     * from assets.
     */
    public class FontAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return fontFiles.length;
        }

        @Override
        public Object getItem(int position) {
            return fontFiles[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.fonstylelayout, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.fontstyle);
            textView.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[position]));
            return view;
        }
    }

    /**
     * Renders s as a single line into a bitmap sized to its measured width and to the font's
     * ascent plus descent. It uses a 50 px text size, the given color and typeface, and a black
     * shadow of radius shadowRadius offset horizontally by shadowOffsetX.
     */
    public Bitmap textAsBitmap(String s, int color, Typeface typeface) {

        Paint paint = new Paint();
        paint.setTextSize(50);
        paint.setColor(color);  //letter colour
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        // shadow effect
        paint.setShadowLayer(shadowRadius, shadowOffsetX, 0, Color.BLACK);
        // Paint.ascent is negative, being the distance above the baseline. Negating it puts the
        // baseline low enough for the tallest glyphs: an ascent of -46.4 puts the baseline at y
        // 46.4.
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(s) + 0.5f); // round
        // Height is the baseline plus the descent, rounded. An ascent of -46.4 and a descent of
        // 12.2 give (int)(46.4 + 12.2 + 0.5) = 59 px, and a measured width of 210.3 becomes 210.
        int height = (int) (baseline + paint.descent() + 0.5f);
        // createBitmap rejects a width of zero, and an empty string would measure 0; the OK
        // handler replaces empty input before calling this.
        Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);
        // Drawing at x 0 starts the text at the bitmap's left edge, on the baseline computed
        // above.
        canvas.drawText(s, 0, baseline, paint);  //margin from the left side
        return textBitmap;
    }
}
