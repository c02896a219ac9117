/*
 * Feeds advertisement entries into a banner carousel. onCreateHolder inflates the banner page
 * layout with the context given to the constructor. onBindView fills each page with the ad's title
 * and a rounded image loaded from the ad's image reference. setDatas is overridden to notify after
 * the list is replaced, so the banner rebinds its pages.
 */
package com.garroto.kedi.adapter.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garroto.kedi.R;
import com.garroto.kedi.entity.network.bean.output.common.AdData;
import com.garroto.kedi.utils.OtherUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public final class AdBannerAdapter extends BannerAdapter<AdData, AdBannerAdapter.AdBannerViewHolder> {

    //Context
    private Context context;

    public AdBannerAdapter(List<AdData> list, Context context) {
        super(list);
        this.context = context;
    }

    @Override
    public void onBindView(AdBannerViewHolder holder, AdData data, int position, int size) {
        holder.title.setText(data.getTitle());
        // The description is a single space for every ad, whatever the ad's data holds.
        holder.description.setText(" ");
        // The same dark grey rounded background serves as both the placeholder and the error
        // image.
        OtherUtils.loadRoundedImageInto(data.getImage(),holder.image,R.drawable.bg_corner_darkgray_6dp,R.drawable.bg_corner_darkgray_6dp);
    }

    @Override
    public AdBannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new AdBannerViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_banner,parent,false));
    }

    public static class AdBannerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView title;
        private final TextView description;
        public AdBannerViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.banner_img);
            this.title = view.findViewById(R.id.banner_title);
            this.description = view.findViewById(R.id.banner_des);
        }
    }

    /**
     * 重写setDatas 让其刷新
     * */
    @Override
    public void setDatas(List<AdData> datas) {
        // The list is replaced first so that the rebind triggered by notifyDataSetChanged reads
        // the new entries.
        super.setDatas(datas);
        notifyDataSetChanged();
    }
}
