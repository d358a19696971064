package it.dralefen.sdk.internal;

import android.graphics.PointF;
import android.util.Size;

/* Models the response from the image matching engine */
public final class ImageMatch
{
    public String image_id;
    public String meta_data;
    public String group_id;
    /**
     * Holds four corner points, initially all null until filled.
     */
    public PointF[] corners = new PointF[4];
    public Size orig_size;
    public float match_score;
}
