/*
 * Shows messages as EasyRecyclerView rows with a title, time, sender line, type name and type
 * image. Each MessageBeanViewHolder inflates list_item_message and is bound by ButterKnife.
 * setData colours the title by read state, prefixes the sender name, and hands the image url to
 * the shared ImageLoader.
 */
package com.beldedex.Meeting.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beldedex.Meeting.Bean.MessageBean;
import com.beldedex.Meeting.R;

public class MessageAdapter extends RecyclerArrayAdapter<MessageBean> {

    /**
     * Shared ImageLoader instance; it must be initialised with a configuration elsewhere before
     * the first displayImage call.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageBeanViewHolder(parent);
    }

    class MessageBeanViewHolder extends BaseViewHolder<MessageBean>{

        @Bind(R.id.xListview_item_title)
        TextView title;
        @Bind(R.id.xListview_item_time)
        TextView time;
        @Bind(R.id.xListview_item_typephoto)
        ImageView xListviewItemTypephoto;
        @Bind(R.id.xListview_item_username)
        TextView xListviewItemUsername;
        @Bind(R.id.xListview_item_type)
        TextView xListviewItemType;

        public MessageBeanViewHolder(ViewGroup parent){
            super(parent, R.layout.list_item_message);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(MessageBean data) {
            title.setText(data.getTitle());
            time.setText(data.getTime());

            // An unread value of 0 makes the title red and any other value makes it gray; for
            // example, 1 gives gray.
            if (data.getUnread() == 0) {
               title.setTextColor(Color.RED);
            }else {
                title.setTextColor(Color.GRAY);
            }
            xListviewItemUsername.setText("发送人：" + data.getUser_name());
            xListviewItemType.setText(data.getPrefix_name());

            // The options are rebuilt on every bind and stored in the adapter field. They cache
            // the loaded image in memory and on disk, and the null listener means no load
            // callbacks are made.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
            imageLoader.displayImage(data.getUrl(), xListviewItemTypephoto, options, null);
        }
    }

}
