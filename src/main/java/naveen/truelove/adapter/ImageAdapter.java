/*
 * RecyclerView adapter that shows one picture per ImageItem. Each time a cell is bound, the item's
 * file path is decoded into a bitmap. The list passed in is stored as given, so its owner's later
 * changes show once the adapter is notified.
 */
package naveen.truelove.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import naveen.truelove.R;
import naveen.truelove.model.ImageItem;

/**
 * One image cell per album picture.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ImageItem> images;

    public ImageAdapter(Context context, ArrayList<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout is inflated and cast straight to ImageView, so the root view of that
        // layout has to be an ImageView.
        return new ViewHolder((ImageView) LayoutInflater.from(context).inflate(R.layout.image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Decodes the whole file again on every bind. A path that BitmapFactory cannot decode
        // gives null, which leaves the cell empty.
        holder.imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getPath()));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
