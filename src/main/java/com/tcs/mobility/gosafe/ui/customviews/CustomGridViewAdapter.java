/*
 * Binds a list of badge records to grid cells, showing each badge's name, a locked or unlocked
 * icon and a star image for its level. getView reuses recycled rows through a RecordHolder stored
 * as the row's tag, so view lookups run only when a row is first inflated. The badge list given to
 * the constructor is also handed to the ArrayAdapter parent, which supplies the item count, while
 * getView reads items from the same list. Icon resource ids come from
 * LevelAndBadgeProviderModified, looked up by badge id.
 */
package com.tcs.mobility.gosafe.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.tcs.mobility.gosafe.framework.datamodel.BadgeBean;
import com.tcs.mobility.gosafe.ui.R;
import com.tcs.mobility.gosafe.ui.utils.LevelAndBadgeProviderModified;

import java.util.ArrayList;

/**
 * GridView Adapter class for displaying the badges in achievements screen.
 */
public class CustomGridViewAdapter extends ArrayAdapter<BadgeBean> {
    Context context;
    int layoutResourceId;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads that list itself
     * rather than a copy.
     */
    ArrayList<BadgeBean> data = new ArrayList<BadgeBean>();
    /**
     * 
     * @param context   --- context
     * @param layoutResourceId --- xml resource file.
     * @param data  badges list.
     */
    public CustomGridViewAdapter(Context context, int layoutResourceId,  ArrayList<BadgeBean> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    /**
     * Returns a grayscale copy of the given bitmap.
     * @param src badge image 
     * @return  bitmap
     */
    protected Bitmap convertToGrayscale(Bitmap src) {

        int width, height;
        height = src.getHeight();
        width = src.getWidth();
        // Drawing through a saturation-zero color matrix onto a new ARGB_8888 bitmap of the same
        // size keeps each pixel's alpha and turns its color into a weighted gray, and the source
        // bitmap is left unchanged.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(src, 0, 0, paint);
        return bmpGrayscale;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RecordHolder holder = null;
        if (row == null) {
            // The context must be an Activity, since that is where the layout inflater comes from;
            // any other Context type fails this cast.
            row = ((Activity) context).getLayoutInflater().inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.txtTitle = (CustomTextView) row.findViewById(R.id.item_text);
            holder.imageItem = (ImageView) row.findViewById(R.id.item_image);
            holder.imageBadgeCount = (ImageView) row.findViewById(R.id.image_count);
            // The holder goes in the unkeyed tag slot, which the else branch reads back, while the
            // keyed tag keeps the position the row was first inflated for.
            row.setTag(holder);
            row.setTag(R.string.key_tag, Integer.valueOf(position));
        } else {
            holder = (RecordHolder) row.getTag();
        }
        
        BadgeBean item = data.get(position);
        holder.txtTitle.setText(item.getName());
        BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(item.getImage()));
        // Only a status of exactly "false" selects the locked icon and stars; any other value,
        // such as "true" or "1", takes the unlocked branch.
        if (item.getUnlockStatus().equals("false") && !item.getUnlockStatus().equals("1")) {
            holder.imageItem.setContentDescription(context.getResources().getString(R.string.badge_icon) + " "
                            + context.getResources().getString(R.string.badge_locked));
            holder.imageItem.setImageResource(LevelAndBadgeProviderModified.getLockedBadgeImageResourceId(item.getBadgeId()));
            // A level id other than "1", "2" or "3" sets no star image, so a recycled row keeps
            // the one from the badge it showed before.
            if (item.getLevelId().equals("2")) {
                holder.imageBadgeCount.setImageResource(R.drawable.lockedtwostar);
            } else if (item.getLevelId().equals("3")) {
                holder.imageBadgeCount.setImageResource(R.drawable.lockedthreestar);
            } else if (item.getLevelId().equals("1")) {
                holder.imageBadgeCount.setImageResource(R.drawable.lockedstar);
            }
        } else {
            holder.imageItem.setContentDescription(context.getResources().getString(R.string.badge_icon) + " "
                            + context.getResources().getString(R.string.badge_unlocked));
            holder.imageItem.setImageResource(LevelAndBadgeProviderModified.getUnlockedBadgeImageResourceId(item.getBadgeId()));
            if (item.getLevelId().equals("2")) {
                holder.imageBadgeCount.setImageResource(R.drawable.startwo);
            } else if (item.getLevelId().equals("3")) {
                holder.imageBadgeCount.setImageResource(R.drawable.starthree);
            } else if (item.getLevelId().equals("1")) {
                holder.imageBadgeCount.setImageResource(R.drawable.star);
            }
        }
        return row;

    }


    /**
     * Caches the three child views of one row so that recycled rows skip findViewById.
     */
    static class RecordHolder {
        CustomTextView txtTitle;
        ImageView imageItem;
        ImageView imageBadgeCount;
    }

}
