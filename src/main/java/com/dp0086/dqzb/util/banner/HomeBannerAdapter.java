/*
 * Fills the looping banner with one stretched image per banner entry, loaded through Universal
 * Image Loader, and opens the entry's target when tapped. setBannerList must be called before the
 * pager asks for a count, because getCountOfVisual reads the list size directly. Targets starting
 * with http open through a view intent. Targets starting with news open the news detail screen,
 * using the text after the first five characters as the id.
 */
package com.dp0086.dqzb.util.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dp0086.dqzb.head.activity.HeadNewDetail;
import com.dp0086.dqzb.head.model.Head_F_Info;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeBannerAdapter extends CarouselPagerAdapter {
    private List<Head_F_Info.ContentBean.BannerBean> bannerList;
    private Context context;
    public HomeBannerAdapter(ViewPager viewPager,Context context) {
        super(viewPager);
        this.context=context;
    }

    public void setBannerList(List<Head_F_Info.ContentBean.BannerBean> list){
        bannerList=list;
    }

    @Override
    public int getCountOfVisual() {
        return  bannerList.size();
    }

    @Override
    public View instantiateRealItem(View convertView, ViewGroup container, final int position) {

        // A new ImageView is made on every call and convertView is not reused. The position passed
        // in by CarouselPagerAdapter.getView is already reduced modulo the list size, so the
        // second modulo leaves it unchanged.
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        int newPosition = position%bannerList.size();
        String item =bannerList.get(newPosition).getUrl();

        ImageLoader.getInstance().displayImage(item,iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = bannerList.get(position).getTarget();
                // Links of five characters or fewer are ignored. For a link such as news:42,
                // substring(5) gives 42 as the id extra.
                if ((link != null) && (link.length() > 5)) {
                 if(link.substring(0,4).equals("http")){
                     try {
                         // Parsing or starting the view intent can throw, for example when no app
                         // handles the link. The exception is printed and the tap does nothing
                         // else.
                         Uri uri = Uri.parse(link);
                         Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                         context.startActivity(intent);
                     }catch (Exception e){
                         e.printStackTrace();
                     }
                 }else if(link.substring(0,4).equals("news")){
                    Intent intent=new Intent(context, HeadNewDetail.class);
                    intent.putExtra("isHead_F",true);
                    intent.putExtra("id",link.substring(5,link.length()));
                     context.startActivity(intent);
                 }
                }
            }
        });

        return iv;
    }
}
