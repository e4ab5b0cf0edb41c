/*
 * Shows a three-column grid of AppData.backgrounds under a theme-tinted app bar, and offers two
 * ways into BackgroundCropFragment. The gallery menu item launches the system image picker;
 * onActivityResult looks up the picked image's file path and opens the crop screen with it. A tap
 * on selectGalleryText opens the crop screen with an empty path instead. The toolbar's navigation
 * button pops the fragment back stack.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import myphoto.music.player.copper.R;

public class BackgroundFragment extends BaseFragment {
    Context context;
    RecyclerView recyclerView;
    BackgroundAdapter backgroundAdapter;
    AppBarLayout appBarLayout;
    TextView selectGalleryText;
    Activity activity;
    private SharedPreferences preferences;
    int themeColorIndex;
    View rootView;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.background_fragment, container, false);
        setHasOptionsMenu(true);

        // context and activity must be set before setupViews, which passes them to the adapter and
        // assigns appBarLayout for the coloring below.
        context = getContext();
        activity = getActivity();
        setupViews();
        preferences = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        themeColorIndex = preferences.getInt("myphoto.music.player.copper.theme_color_body", 0);
        // The preference string (default "33") and the theme color entry are joined after '#'. The
        // index must be valid for AppData.themeColors, and the result must be a string
        // Color.parseColor accepts, because no try surrounds these lines.
        String fgHexColor = "#" + preferences.getString(AppData.alphaKey, "33") + AppData.themeColors[themeColorIndex];
        appBarLayout.setBackgroundColor(Color.parseColor(fgHexColor));
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((BaseActivity) activity).setSupportActionBar(toolbar);
        toolbar.setTitle("My Background");
        ((BaseActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new BackClickListener());
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared so only the gallery menu's items are shown.
        menu.clear();
        inflater.inflate(R.menu.gallery_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int i = item.getItemId();
        if (i == R.id.action_gallery) {
            // The picker's result comes back to onActivityResult, tagged with REQUEST_PICK_IMAGE.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_PICK_IMAGE);

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static initializers run when the class loads, so this is 1 before onOptionsItemSelected
     * first reads it, even though it is declared further down.
     */
    private static int REQUEST_PICK_IMAGE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks, other request codes and a null Intent are ignored, and no crop screen
        // opens.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK
                && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Only the DATA column of the returned content Uri is requested; a null cursor means
            // the crop screen is not opened.
            Cursor cursor = context.getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);
            if (cursor != null) {
                // The first row holds the picked image's file path in the DATA column. With no row
                // or no such column the path is empty, and the crop screen shows the placeholder.
                boolean hasRow = cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : "";
                cursor.close();
                // AppData.init runs with the activity before showFragment is called.
                AppData.init(activity);
                AppData.showFragment(BackgroundCropFragment.newInstance(picturePath), "CropImageFragment", activity, null);
            }
        }
    }

    private void setupViews() {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.backgroundRecyclerview);
        recyclerView.setHasFixedSize(true);
        // A three-column grid, with its own spacing dimension for background tiles.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(getContext(), R.dimen.item_offset_background));
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        backgroundAdapter = new BackgroundAdapter(AppData.backgrounds, context, activity);
        recyclerView.setAdapter(backgroundAdapter);
        // Asks for every item from 0 to getItemCount() to be rebound; with an empty list the count
        // is 0 and nothing happens.
        backgroundAdapter.notifyItemRangeChanged(0, backgroundAdapter.getItemCount());
        selectGalleryText = (TextView) rootView.findViewById(R.id.txt_select_gallary);
        selectGalleryText.setOnClickListener(new GalleryClickListener());

    }

    class GalleryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Opens the same crop screen as a gallery pick does, but always with an empty path.
            AppData.init(activity);
            AppData.showFragment(BackgroundCropFragment.newInstance(""), "CropImageFragment", activity, null);
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ((BaseActivity) activity).getSupportFragmentManager().popBackStack();

        }
    }
}
