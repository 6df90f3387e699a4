/*
 * Shows each Company as a card with its name and logo, and reports a tapped card through
 * StoreClickCallBack. If a file named after the logo exists in the app's private "files"
 * directory, the logo is decoded from it. Otherwise DownloadTask fetches the logo from absPath
 * plus the logo name, saves it to that directory as a PNG, and shows it. absPath is read from
 * default shared preferences under "absolute_path" in onCreateViewHolder, so downloads use the
 * value present when the latest holder was created. Every logo name must resolve inside the
 * directory before it is read or written.
 */
package com.selnono.mobilearena.Service.Model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnono.mobilearena.R;
import com.selnono.mobilearena.Service.Interface.StoreClickCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder>{

    private Context mContext;
    private List<Company> mData;
    SharedPreferences sharedPreferences;
    URL url;
    /**
     * Adapter-wide scratch field for a decoded bitmap, assigned by onBindViewHolder and
     * AsyncCaller.
     */
    Bitmap bmp;
    StoreClickCallBack storeClickCallBack;
    /**
     * URL prefix for logos. It is refreshed from preferences on every onCreateViewHolder and is
     * the empty string when the key is absent.
     */
    String absPath;

    public RecyclerViewAdapter(Context mContext, List<Company> mData, StoreClickCallBack storeClickCallBack) {
        this.mContext = mContext;
        this.mData = mData;
        this.storeClickCallBack=storeClickCallBack;
        // Stable IDs are enabled, but getItemId returns the position, so an item's ID follows its
        // row index rather than the Company in that row.
        setHasStableIds(true);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.store_item_layout, parent, false);
        // Read again for each new holder, so a prefix stored later takes effect once new holders
        // are created.
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(mContext);
        absPath=sharedPreferences.getString("absolute_path","");
        return new MyViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.storeName.setText(mData.get(position).getCompany_name());
        // Uses the cached file only when its name resolves inside the private directory and the
        // file exists. An IOException while reading is swallowed, and the holder keeps the image
        // it already showed.
        if (isImageExistsInStorage(mContext, mData.get(position).getLogo_image())) {
            try {
                // Same directory that saveImageToInternalStorage writes to. getDir creates it if
                // it is missing.
                File f = new File(mContext.getDir("files", Context.MODE_PRIVATE), mData.get(position).getLogo_image());
                FileInputStream in = new FileInputStream(f);
                bmp = BitmapFactory.decodeStream(in);
                in.close();
                holder.store_imgView.setImageBitmap(bmp);
            } catch (IOException e) {}
        } else {
            // Each bind without a cached file starts its own download. Binding the same row again
            // before the first download finishes starts a second one.
            new DownloadTask(holder,position).execute();
        }
        // position is captured at bind time, but mData.get runs when the card is tapped, so the
        // callback receives whatever Company is at that index then.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeClickCallBack.onStoreClick(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView storeName;
        ImageView store_imgView;
        CardView cardView;
        public MyViewHolder(View itemView) {
            super(itemView);
            store_imgView = (ImageView) itemView.findViewById(R.id.store_imgView);
            storeName= (TextView) itemView.findViewById(R.id.storeName);
            cardView= (CardView) itemView.findViewById(R.id.cardview);
            // Compat padding reserves room for the card shadow on every API level.
            cardView.setPreventCornerOverlap(true);
            cardView.setUseCompatPadding(true);
        }
    }

    /**
     * Writes the bitmap as a PNG named name in the private "files" directory, replacing any file
     * already there, and returns a Uri built from the file's absolute path. It returns null only
     * when name resolves outside the directory. An IOException is printed and the Uri is still
     * returned. PNG is lossless, so the quality value 100 has no effect.
     */
    protected Uri saveImageToInternalStorage(Bitmap bitmap, String name){
        // Initialize ContextWrapper
        ContextWrapper wrapper = new ContextWrapper(mContext);

        // Directory "app_files" in internal storage
        File dir = wrapper.getDir("files", Context.MODE_PRIVATE);

        // Create a file to save the image
        File file = new File(dir, name);
        // Blocks names such as "../x" from writing outside the directory.
        if (!isInsideDirectory(dir, file)) {
            return null;
        }

        try{
            OutputStream stream = null;

            // An existing output file is replaced
            stream = new FileOutputStream(file);

            // Compress the bitmap
            bitmap.compress(Bitmap.CompressFormat.PNG,100,stream);

            stream.flush();

            stream.close();

        }catch (IOException e)
        {
            e.printStackTrace();
        }


        // Return the saved image Uri
        Uri savedImageURI = Uri.parse(file.getAbsolutePath());
        return savedImageURI;
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The trailing
     * separator stops a sibling from passing as a child. With dir "/a/app_files": "logo.png" gives
     * "/a/app_files/logo.png", which is inside; "../x" gives "/a/x", which is not;
     * "/a/app_files2/x" fails the prefix check; an empty name resolves to the directory itself and
     * also fails. An IOException while resolving counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads one logo off the UI thread. Back on the UI thread it caches the logo and shows it
     * in the holder the task was started for, unless that holder now shows another row.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Bitmap> {

        MyViewHolder holder;
        int position;

        public DownloadTask(MyViewHolder holder, int position) {
            this.holder = holder;
            this.position=position;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs off the UI thread and reads absPath and mData as they are when it runs. An
         * IOException is printed and null is returned; decodeStream also returns null for data it
         * cannot decode.
         */
        @Override
        protected Bitmap doInBackground(Void... voids) {
            URL url = null;
            try {
                url = new URL(absPath + mData.get(position).getLogo_image());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = null;
            try {
                InputStream in = url.openConnection().getInputStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // null means nothing usable was fetched, so the view keeps whatever it showed.
            if (result != null) {
                // The logo is saved before the position check, so a download for a row that has
                // scrolled away still fills the cache for that row's next bind.
                Uri imageInternalUri = saveImageToInternalStorage(result,mData.get(position).getLogo_image());
                // getAdapterPosition returns another index once the holder is rebound, or
                // NO_POSITION (-1) once it is removed. In either case the image is dropped rather
                // than shown on the wrong card.
                if (holder.getAdapterPosition() != position) {
                    return;
                }
                // A null Uri means the name failed the directory check, so the decoded bitmap is
                // shown directly instead.
                if (imageInternalUri != null) {
                    holder.store_imgView.setImageURI(imageInternalUri);
                } else {
                    holder.store_imgView.setImageBitmap(result);
                }
            }
        }
    }

    /**
     * True only when the name resolves inside the private directory and a file exists there. Any
     * exception, such as the NullPointerException that File throws for a null name, is printed and
     * reported as false.
     */
    public boolean isImageExistsInStorage(Context context, String imagename){
        boolean file_exists = false;
        try {
            File dir = context.getDir("files", Context.MODE_PRIVATE);
            File f = new File(dir, imagename);
            if (isInsideDirectory(dir, f) && f.exists()) {
                file_exists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file_exists;
    }

    /**
     * Fetches a logo into the adapter's shared url and bmp fields, then sets the holder's image
     * and name from them. Unlike DownloadTask, it neither caches the file nor checks the holder's
     * current position.
     */
    private class AsyncCaller extends AsyncTask<Void, Void, Void> {
        ProgressDialog pdLoading = new ProgressDialog(mContext);
        MyViewHolder holder;
        int position;

        public AsyncCaller(MyViewHolder holder, int position) {
            this.holder = holder;
            this.position=position;
        }

        @Override
        protected void onPreExecute() {
            //this method will be running on UI thread
            pdLoading.setMessage("\tLoading...");
        }

        @Override
        protected Void doInBackground(Void... params) {

            //this method will be running on background thread so don't update UI from here

            try {
                url = new URL(absPath + mData.get(position).getLogo_image());

                bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            //this method will be running on UI thread

            holder.store_imgView.setImageBitmap(bmp);
            holder.storeName.setText(mData.get(position).getCompany_name());
        }
    }
}
