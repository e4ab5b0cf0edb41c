/*
 * Loads the image at the path argument and shows it. On the save tap it crops the image to the
 * screen's aspect ratio, writes it as a JPEG in the backgrounds folder and adds its path to
 * AppData.backgrounds. The decoded bitmap is kept in a field so that the click handler can crop it
 * later. The fragment pops itself off the back stack whether or not anything was saved.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import myphoto.music.player.copper.R;

/**
 * Shows a picked image; its one action crops it to the screen's shape, saves it among the
 * backgrounds and goes back.
 */
public class BackgroundCropFragment extends BaseFragment {
    private Bitmap image;

    public static BackgroundCropFragment newInstance(String path) {
        BackgroundCropFragment fragment = new BackgroundCropFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.background_crop, container, false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.crop_image);
        String path = getArguments().getString("path");
        // An empty path, or a file that BitmapFactory cannot decode, leaves image null; the
        // placeholder then shows and the save tap writes nothing.
        image = path.isEmpty() ? null : BitmapFactory.decodeFile(path);
        if (image != null) {
            imageView.setImageBitmap(image);
        } else {
            imageView.setImageResource(R.drawable.placeholder);
        }
        rootView.findViewById(R.id.crop_save).setOnClickListener(new SaveClickListener());
        return rootView;
    }

    class SaveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (image != null) {
                save(cropToScreen(image));
            }
            getFragmentManager().popBackStack();
        }
    }

    /** The largest centred part of the bitmap that has the screen's shape. */
    private Bitmap cropToScreen(Bitmap bitmap) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float screenRatio = (float) metrics.widthPixels / metrics.heightPixels;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Trims whichever side is too long. A 1080x1920 screen has ratio 0.5625. A 2000x2000 image
        // is wider, so its width becomes 1125 and the crop starts 437 px in. A 1000x3000 image is
        // taller, so its height becomes 1778 and the crop starts 611 px down.
        if ((float) width / height > screenRatio) {
            width = Math.round(height * screenRatio);
        } else {
            height = Math.round(width / screenRatio);
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }

    private void save(Bitmap bitmap) {
        File folder = AppData.backgroundsFolder(getContext());
        folder.mkdirs();
        // The file is named after the current time in milliseconds. Its path is added to
        // AppData.backgrounds only after compress returns without an exception.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            AppData.backgrounds.add(file.getAbsolutePath());
        } catch (IOException e) {
            Log.e("BackgroundCrop", "The background was not saved", e);
        }
    }
}
