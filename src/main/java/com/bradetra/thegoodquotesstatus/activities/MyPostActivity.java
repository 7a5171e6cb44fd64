/*
 * Shows the images saved in the app's folder under the public Pictures directory as a grid.
 * Tapping an image opens it on the share screen, and a long press starts a multi-select mode whose
 * selection can be deleted through MediaStore. On each resume an AsyncTask clears the adapter's
 * path list, lists the folder on a worker thread and adds each path on the UI thread, while
 * setDataToFile lists the same folder again into the files, filePaths and fileNames arrays.
 * Adapter positions index into those arrays: a tap reads filePaths and a delete reads files. The
 * selectionMode flag and the two toolbars are switched together by a long press, the back key, the
 * toolbar back icon and the end of a delete.
 */
package com.bradetra.thegoodquotesstatus.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bradetra.thegoodquotesstatus.R;
import com.bradetra.thegoodquotesstatus.utils.AdMnkn;
import com.bradetra.thegoodquotesstatus.utils.AppUtil;
import com.bradetra.thegoodquotesstatus.utils.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * requestAppPermissions is inherited, and its results come back through the two overridden
 * callbacks at the end of the class.
 */
public class MyPostActivity extends RuntimePermissionsActivity implements View.OnClickListener {
    /**
     * Preference key that, once true, stops the long-press help dialog from showing after
     * permissions are granted.
     */
    public static final String PRF_DELETE_IMAGE_HELP = "delete_image_help";
    /**
     * Preference key that, once true, makes the delete icon remove the selected images without the
     * confirm dialog.
     */
    public static final String PRF_DELETE_IMAGE_ALERT = "delete_image_alert";
    /**
     * Request code passed to requestAppPermissions and matched in onPermissionsGranted; any other
     * code is ignored there.
     */
    private static final int GALLERY_WORK_REQUEST_PERMISSIONS = 777;
    /**
     * Stays null when external storage is not mounted at create time.
     */
    public File galleryDir;
    public TextView noImageText;
    public ImageView backButton, deleteButton;
    /**
     * Filled by setDataToFile from a single listFiles call, so index i in both arrays and in files
     * names the same file.
     */
    public String[] filePaths, fileNames;
    /**
     * Read by each grid item's click listener at click time, to choose between opening an image
     * and toggling its selection.
     */
    public boolean selectionMode = false;
    public File[] files;
    /**
     * Holds the most recent loader; a new one is made on every resume.
     */
    public AsyncTaskLoadFiles loadFilesTask;
    public RelativeLayout defaultToolbar, selectionToolbar;
    public TextView selectedCountText;
    private RecyclerView recyclerView;
    private GalleryAdapter galleryAdapter;

    /**
     * Must run right after setContentView and before anything touches these views. The activity
     * itself handles clicks on the selection toolbar's back and delete icons (see onClick).
     */
    private void init() {
        recyclerView = findViewById(R.id.recycler_view);
        noImageText = findViewById(R.id.txtNoImageSaved);
        defaultToolbar = findViewById(R.id.layout_defaulttoolbar);
        selectionToolbar = findViewById(R.id.layout_selectiontoolbar);
        backButton = findViewById(R.id.img_backST);
        selectedCountText = findViewById(R.id.txt_selectedST);
        deleteButton = findViewById(R.id.img_deleteST);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Portrait gives a 3-column grid; any other orientation gives 2 columns.
     */
    private void setRecycleOrientation() {
        RecyclerView.LayoutManager layoutManager = null;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Runs after the loader finishes and after a delete, so the empty-folder message replaces the
     * grid whenever the adapter holds zero paths.
     */
    private void showGridOrEmptyText() {
        if (galleryAdapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            noImageText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noImageText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mypost);
        init();
        // The banner loads only when AppUtil.isCheckDate() is true; the same check decides whether
        // a tap goes through the interstitial.
        if (AppUtil.isCheckDate()) {
            AdMnkn.loadBanner(this, findViewById(R.id.adView));
        }
        try {
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.msg_SDnotFound),
                        Toast.LENGTH_LONG).show();
            } else {
                galleryDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
            }
            // The folder is created on first run; the arrays are filled only when it exists or
            // could be made. Without mounted storage there is no folder and the list stays empty.
            if (galleryDir != null && (galleryDir.exists() || galleryDir.mkdirs())) {
                setDataToFile();
            }
            // The adapter is created even when the folder is missing, so onResume's loader always
            // has an adapter to fill.
            galleryAdapter = new GalleryAdapter();
            setRecycleOrientation();
            recyclerView.setAdapter(galleryAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The result arrives later through onPermissionsGranted, which may then show the help
            // dialog.
            requestAppPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,},
                    GALLERY_WORK_REQUEST_PERMISSIONS);

        } catch (Exception e) {
            // Any failure in this block is only printed, and the remaining steps after the failing
            // one are skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate, so images saved
        // elsewhere show up when the user returns here.
        loadGalleryData();
    }

    private void loadGalleryData() {
        // The adapter list is refilled asynchronously, while the arrays are refilled synchronously
        // right after; both read the same folder.
        loadFilesTask = new AsyncTaskLoadFiles(galleryAdapter);
        loadFilesTask.execute();
        setDataToFile();
    }

    private void myToggleSelection(int position) {
        galleryAdapter.toggleSelection(position);
        // The counter shows the selection size after the toggle; selecting a second tile shows
        // "2".
        String count = String.valueOf(galleryAdapter.getSelectedItemCount());
        selectedCountText.setText(count);
    }

    /**
     * Final step of a delete: leaves selection mode, brings back the default toolbar and clears
     * every selection mark.
     */
    private void refreshRemoveSelectedItem() {
        try {
            selectionMode = false;
            defaultToolbar.setVisibility(View.VISIBLE);
            selectionToolbar.setVisibility(View.GONE);
            galleryAdapter.clearSelections();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With nothing selected, only a toast shows. Otherwise a stored "remember" choice skips the
     * confirm dialog and deletes at once.
     */
    private void removeItemFromList() {
        try {
            if (galleryAdapter.getSelectedItemCount() != 0) {
                boolean checkDialog = getBooleanPref(getApplicationContext(), PRF_DELETE_IMAGE_ALERT, false);
                if (checkDialog) {
                    setRemoveImageAndList();
                } else {
                    setDeleteDialog();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_imgNotFound), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads from the app's default SharedPreferences and returns defValue when the key was never
     * set.
     */
    public static boolean getBooleanPref(Context mContext, String key, boolean defValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * apply() writes in the background, so getBooleanPref sees the value at once but it reaches
     * disk later.
     */
    public static void setBooleanPref(Context mContext, String key, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Replaces all three arrays with fresh ones sized to the folder's current contents; a folder
     * of 5 files gives three index-aligned arrays of length 5. A failure inside the try is printed
     * and leaves the previous arrays in place.
     */
    private void setDataToFile() {
        try {
            if (galleryDir.isDirectory()) {
                files = galleryDir.listFiles();
                filePaths = new String[files.length];
                fileNames = new String[files.length];
                for (int i = 0; i < files.length; i++) {
                    filePaths[i] = files[i].getAbsolutePath();
                    fileNames[i] = files[i].getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm dialog with a "remember" check box. Ticking it and pressing Yes stores
     * PRF_DELETE_IMAGE_ALERT, so later deletes skip this dialog; No only closes it.
     */
    private void setDeleteDialog() {
        try {
            final AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
            MyAlertDialog.setMessage(getString(R.string.delete) + "?");
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            final CheckBox rememberCheckBox = new CheckBox(this);
            rememberCheckBox.setText(getString(R.string.msg_rememberme));
            rememberCheckBox.setPadding(10, 0, 0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.leftMargin = 35;
            layoutParams.topMargin = 15;
            linearLayout.addView(rememberCheckBox, layoutParams);
            MyAlertDialog.setView(linearLayout);
            MyAlertDialog.setPositiveButton(getString(R.string.dlg_Yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (rememberCheckBox.isChecked()) {
                                setBooleanPref(getApplicationContext(), PRF_DELETE_IMAGE_ALERT, true);
                            }
                            // Goes through the static forwarder because this runs inside an
                            // anonymous listener; the deletion finishes before the dialog is
                            // dismissed.
                            runRemoveImageAndList(MyPostActivity.this);
                            dialog.dismiss();
                        }

                    });
            MyAlertDialog.setNegativeButton(getString(R.string.dlg_No),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            MyAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Explains long-press deletion. Its only button closes it, and a ticked check box stores
     * PRF_DELETE_IMAGE_HELP so the dialog is not shown on later permission grants.
     */
    private void setHelpDialog() {
        try {
            final AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(
                    this);
            MyAlertDialog.setMessage(getString(R.string.longpresstodelete));
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            final CheckBox rememberCheckBox = new CheckBox(this);
            rememberCheckBox.setText(getString(R.string.msg_rememberme));
            rememberCheckBox.setPadding(10, 0, 0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 35;
            layoutParams.topMargin = 15;
            linearLayout.addView(rememberCheckBox, layoutParams);
            MyAlertDialog.setView(linearLayout);
            MyAlertDialog.setPositiveButton(getString(R.string.dlg_Yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (rememberCheckBox.isChecked()) {
                                setBooleanPref(getApplicationContext(), PRF_DELETE_IMAGE_HELP, true);
                            }
                            dialog.dismiss();
                        }
                    });
            MyAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRemoveImageAndList() {
        try {
            List<Integer> items = galleryAdapter.getSelectedItems();
            boolean allFound = true;
            // Walks the selection from the highest position down, because getSelectedItems returns
            // keys in ascending order and removeData shifts later items left. With {1, 3}
            // selected, position 3 goes first, then 1; going upward would remove 1 and leave the
            // old item 3 at position 2.
            for (int i = items.size() - 1; i >= 0; i--) {
                int index = items.get(i);
                // Indexes the array built by setDataToFile, so this relies on the adapter's order
                // matching that array.
                File file = files[index].getAbsoluteFile();
                if (!file.exists()) {
                    Toast.makeText(getApplicationContext(), R.string.msg_imgNotFound, Toast.LENGTH_SHORT).show();
                    allFound = false;
                    // Stops at the first missing file; higher positions already handled stay
                    // removed, and lower ones are left in place.
                    break;
                }
                // The MediaStore entry for this path is removed before the tile is dropped from
                // the adapter.
                deleteFileFromMediaStore(getApplicationContext().getContentResolver(), file);
                galleryAdapter.removeData(index);
            }
            // The success message shows only when the loop finished; either way the arrays are
            // then rebuilt from the folder and the toolbar leaves selection mode.
            if (allFound) {
                Toast.makeText(getApplicationContext(), getString(R.string.msgDaletePhotoSucessfully), Toast.LENGTH_SHORT).show();
            }
            setDataToFile();
            showGridOrEmptyText();
            refreshRemoveSelectedItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static forwarder so the dialog's anonymous listener can reach the private delete routine.
     */
    public static void runRemoveImageAndList(MyPostActivity myPostActivity) {
        myPostActivity.setRemoveImageAndList();
    }

    /**
     * Deletes the MediaStore rows whose DATA column equals the file's path, trying the canonical
     * path first. A second delete with the absolute path runs only when the first matched no row
     * and the two paths differ, for example when the folder is reached through a symbolic link.
     * Any failure shows a generic error toast.
     */
    public void deleteFileFromMediaStore(ContentResolver contentResolver,
                                         File file) {
        try {
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                // If canonical resolution fails, the absolute path is used so the first delete
                // still runs.
                canonicalPath = file.getAbsolutePath();
            }

            Uri uri = MediaStore.Files.getContentUri("external");
            int result = contentResolver.delete(uri,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{canonicalPath});
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?",
                            new String[]{absolutePath});
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.msg_wentWrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the whole file at full size in ARGB_8888, which is 4 bytes per pixel, so a 1000x1000
     * image takes about 4 MB. Returns null when the file cannot be opened or decoded.
     */
    public Bitmap getBitmap(String ImageName) {
        try {
            File imgFile = new File(ImageName);
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream imageInFile = new FileInputStream(imgFile);
            Bitmap bitmap = BitmapFactory.decodeStream(imageInFile, null, bmOptions);
            imageInFile.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * These static accessors let the inner adapter reach private members of the activity.
     */
    public static RecyclerView getRecyclerView(MyPostActivity myPostActivity) {
        return myPostActivity.recyclerView;
    }

    public static void toggleSelectionAt(MyPostActivity myPostActivity, int pos) {
        myPostActivity.myToggleSelection(pos);
    }

    public static void checkAdapterEmpty(MyPostActivity myPostActivity) {
        myPostActivity.showGridOrEmptyText();
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves selection mode if the selection toolbar is showing; only a
        // later press closes the activity.
        if (selectionToolbar.getVisibility() == View.VISIBLE) {
            galleryAdapter.clearSelections();
            selectionToolbar.setVisibility(View.GONE);
            defaultToolbar.setVisibility(View.VISIBLE);
            selectionMode = false;
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two selection-toolbar icons register this listener, and any other id falls
        // through with no effect.
        switch (v.getId()) {
            case R.id.img_backST:
                selectionToolbar.setVisibility(View.GONE);
                defaultToolbar.setVisibility(View.VISIBLE);
                galleryAdapter.clearSelections();
                selectionMode = false;
                break;
            case R.id.img_deleteST:
                removeItemFromList();
                break;
        }
    }

    /**
     * Keeps the image paths in items, which only AsyncTaskLoadFiles fills, and the selected
     * positions in a SparseBooleanArray keyed by adapter position.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {

        public List<String> items = new ArrayList<String>();

        /**
         * Only true entries are stored, because deselecting deletes the key, so size() equals the
         * selected count.
         */
        private SparseBooleanArray selectedItems;

        public GalleryAdapter() {
            selectedItems = new SparseBooleanArray();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_mypost_item, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Removes the path only; selection keys are not shifted, which is why every delete ends
         * with clearSelections.
         */
        public void removeData(int position) {
            items.remove(position);
            notifyItemRemoved(position);
        }

        public void toggleSelection(int pos) {
            // Flips this one position and redraws only that tile, so its activated state updates.
            if (selectedItems.get(pos, false)) {
                selectedItems.delete(pos);
            } else {
                selectedItems.put(pos, true);
            }
            notifyItemChanged(pos);
        }

        public void clearSelections() {
            selectedItems.clear();
            // Redraws every tile, since any of them may still show as activated.
            notifyDataSetChanged();
        }

        public int getSelectedItemCount() {
            return selectedItems.size();
        }

        /**
         * Positions come back in ascending order, because SparseBooleanArray keeps its keys
         * sorted.
         */
        public List<Integer> getSelectedItems() {
            List<Integer> items = new ArrayList<Integer>(selectedItems.size());
            for (int i = 0; i < selectedItems.size(); i++) {
                items.add(selectedItems.keyAt(i));
            }
            return items;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The selection shows on the tile through its activated state.
            holder.itemView.setActivated(selectedItems.get(position, false));
            String selectedImagePath = new File(items.get(position)).getAbsolutePath();
            Glide.with(getApplicationContext()).load("file://" + selectedImagePath)
                    .centerCrop().placeholder(R.drawable.btn_shape_all)
                    .into(holder.thumbnail);

            // Listeners are set again on each bind and read selectionMode when clicked, not when
            // bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!selectionMode) {
                            // Reads filePaths at holder.getAdapterPosition(), which relies on the
                            // array order matching the adapter list.
                            final String img = filePaths[holder.getAdapterPosition()];
                            // The decoded bitmap and the isMyPost flag reach ShareActivity through
                            // static fields on Constants, not through the Intent.
                            Constants.bit_last = getBitmap(img);
                            Constants.isMyPost = true;
                            final Intent i = new Intent(MyPostActivity.this, ShareActivity.class);
                            // When the date check passes, the interstitial helper is given the
                            // intent to start; otherwise the share screen opens directly.
                            if (AppUtil.isCheckDate()) {
                                AdMnkn.displayInterstitialR2(MyPostActivity.this, i, getString(R.string.INTRESTITIAL_1_ID));
                            } else {
                                startActivity(i);
                            }
                        } else {
                            // The position is read from the RecyclerView at click time, so it
                            // stays correct after tiles above it have been removed.
                            int idx = getRecyclerView(MyPostActivity.this).getChildAdapterPosition(v);
                            toggleSelectionAt(MyPostActivity.this, idx);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A long press always enters selection mode and toggles this tile. Returning true
            // consumes the event, so the normal click does not fire as well.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectionMode = true;
                    defaultToolbar.setVisibility(View.GONE);
                    selectionToolbar.setVisibility(View.VISIBLE);
                    int idx = getRecyclerView(MyPostActivity.this).getChildAdapterPosition(v);
                    toggleSelectionAt(MyPostActivity.this, idx);
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public MyViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.img_rowgallery);
            }
        }
    }

    /**
     * Refills the adapter's path list from the folder: the list is cleared on the UI thread, each
     * path is published from the worker thread and appended on the UI thread, and the grid is
     * redrawn once at the end.
     */
    public class AsyncTaskLoadFiles extends AsyncTask<Void, String, Void> {

        /**
         * Its own copy of the folder path, rebuilt in onPreExecute separately from the activity's
         * field.
         */
        public File galleryDir;
        public GalleryAdapter adapter;

        public AsyncTaskLoadFiles(GalleryAdapter myImageListAdapter) {
            this.adapter = myImageListAdapter;
        }

        /**
         * A null listFiles result leaves the list empty. Cancellation is checked after each
         * published path.
         */
        public Void collectFiles() {
            File[] files = galleryDir.listFiles();
            if (files != null) {
                final int totalFiles = files.length;
                for (int fileNumber = 0; fileNumber < totalFiles; fileNumber++) {
                    publishProgress(files[fileNumber].getAbsolutePath());
                    if (isCancelled()) {
                        return null;
                    }
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            galleryDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
            // Clearing before the background work makes a reload replace the list instead of
            // appending to it.
            this.adapter.items.clear();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void[] p1) {
            return collectFiles();
        }

        @Override
        public void onProgressUpdate(String[] progress) {
            // Appends without notifying; the adapter is told only once, in onPostExecute, after
            // all paths are in.
            this.adapter.items.add(progress[0]);
            super.onProgressUpdate(progress);
        }

        @Override
        public void onPostExecute(Void result) {
            // Redraws the grid first, then switches to the empty message if no paths were added.
            adapter.notifyDataSetChanged();
            checkAdapterEmpty(MyPostActivity.this);
            super.onPostExecute(result);
        }
    }

    @Override
    public void onPermissionsGranted(final int requestCode) {
        // Only the request made in onCreate can show the help dialog, and only until the user
        // ticks its check box.
        if (GALLERY_WORK_REQUEST_PERMISSIONS == requestCode) {
            boolean check = getBooleanPref(getApplicationContext(), PRF_DELETE_IMAGE_HELP, false);
            if (!check) {
                setHelpDialog();
            }
        }
    }

    @Override
    public void onPermissionsDenied(final int requestCode) {
    }
}
