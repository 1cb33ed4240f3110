/*
 * Feeds a ListView with work report rows taken from WorkListBean.RowsBean. getView inflates a row
 * once and keeps its looked-up views in a ViewHolder stored as the row's tag, so recycled rows
 * skip the findViewById calls. Each bind loads the avatar through xUtils BitmapUtils, sets the
 * name, message, type icon and a formatted time, and rebuilds a horizontal strip of thumbnails. A
 * single BitmapUtils instance is shared by every row of this adapter.
 */
package com.beldedex.Meeting.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.beldedex.Meeting.Bean.WorkListBean;
import com.beldedex.Meeting.R;
import com.beldedex.Meeting.Util.FormatCurrentData;
import com.beldedex.Meeting.Util.MoreTextView;
import com.beldedex.Meeting.Util.Tools;

import java.util.ArrayList;

public class WorkListAdapter extends BaseAdapter {
    Context context;
    /**
     * Rows are read live from this list, so changes to the caller's list show up on the next
     * getView.
     */
    ArrayList<WorkListBean.RowsBean> bean;
    BitmapUtils bitmapUtils;
    public WorkListAdapter(Context context, ArrayList<WorkListBean.RowsBean> bean){
        this.context=context;
        this.bean=bean;
        bitmapUtils=new BitmapUtils(context);
    }
    @Override
    public int getCount() {
        // The list must not be null, because the count is read directly from its size.
        return bean.size();
    }

    @Override
    public Object getItem(int position) {
        return bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Runs only for a brand-new row. In that case the views are looked up once and the holder
        // is attached as the tag, so a recycled convertView only needs getTag.
        if(convertView==null){
            holder=new ViewHolder();
            convertView= View.inflate(context, R.layout.work_list_item,null);
            holder.iv_photo=(ImageView) convertView.findViewById(R.id.iv_photo);
            holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_content=(MoreTextView) convertView.findViewById(R.id.tv_content);
            holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            holder.iv_type=(ImageView)convertView.findViewById(R.id.iv_type);
            holder.hs=(HorizontalScrollView) convertView.findViewById(R.id.hs);
            holder.ll_imgs=(LinearLayout) convertView.findViewById(R.id.ll_imgs);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        bitmapUtils.display(holder.iv_photo,bean.get(position).photo);
        holder.tv_name.setText(bean.get(position).userName);
        holder.tv_content.setText(bean.get(position).message);
        // Type "1", "2" and "3" pick the day, week and month icon. Any other or null type clears
        // the icon, so a recycled row keeps no earlier item's icon.
        if(bean.get(position).type!=null&&bean.get(position).type.equals("1")){
            holder.iv_type.setImageResource(R.mipmap.work_day);
        }else if(bean.get(position).type!=null&&bean.get(position).type.equals("2")){
            holder.iv_type.setImageResource(R.mipmap.work_week);
        }else if(bean.get(position).type!=null&&bean.get(position).type.equals("3")){
            holder.iv_type.setImageResource(R.mipmap.work_month);
        }else{
            holder.iv_type.setImageDrawable(null);
        }
        // timeTag is turned into display text by FormatCurrentData.getTimeRange.
        holder.tv_time.setText(FormatCurrentData.getTimeRange(bean.get(position).timeTag));
        // A recycled row still holds the previous item's thumbnails, so the strip is emptied
        // before the new ones are added.
        holder.ll_imgs.removeAllViews();
        if(bean.get(position).messageSmallPics!=null&&bean.get(position).messageSmallPics.size()>0){
            holder.hs.setVisibility(View.VISIBLE);
            for (int j=0;j<bean.get(position).messageSmallPics.size();j++) {
                holder.views.add(new View(context));
                // Each thumbnail is a 60 dp square with a 3 dp gap on its left, and Tools.dp2px
                // converts both sizes to pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Tools.dp2px(context, 60), Tools.dp2px(context, 60));
                layoutParams.setMargins(Tools.dp2px(context, 3), 0, 0, 0);
                holder.ll_imgs.addView(holder.views.get(j), layoutParams);
                // Because the strip was emptied first, child j is the jth view added in this pass,
                // and the jth small-picture URL is loaded into it.
                bitmapUtils.display(holder.ll_imgs.getChildAt(j), bean.get(position).messageSmallPics.get(j));
            }
        }else {
            // When an item has no pictures, or its list is null, the whole scroll strip is hidden,
            // so no empty space is left in the row.
            holder.hs.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Holds the looked-up views of one row. views keeps the plain View objects that are added to
     * the thumbnail strip.
     */
    public class ViewHolder {
        ImageView iv_photo;
        TextView tv_name;
        MoreTextView tv_content;
        TextView tv_time;
        ImageView iv_type;
        LinearLayout ll_imgs;
        public HorizontalScrollView hs;
        ArrayList<View> views=new ArrayList<>();
    }
}
