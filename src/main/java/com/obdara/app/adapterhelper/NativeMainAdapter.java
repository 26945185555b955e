/*
 * Builds a page of sections from a list of MainData, one RecyclerView row per section. A tag
 * string names the kind of section, and viewTypeOf turns it into a code from 100 to 117.
 * getItemLayoutId picks a layout from that code, and bindData fills it. Sections are shown as an
 * image banner, a nested grid or list with its own adapter, or fixed image tiles sized from the
 * screen width. Every tap in a banner, a nested adapter or a tile ends up as a MainItem passed to
 * the MainItemCallback.
 */
package com.obdara.app.adapterhelper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdara.app.modes.MainData;
import com.obdara.app.modes.MainItem;
import com.obdara.app.utils.AppUtils;
import com.obdara.app.utils.GridItemDecoration;
import com.bumptech.glide.Glide;
import com.m2401612744.wcs.R;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.adapter.recyclerview.XRecyclerAdapter;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.SimpleImageBanner;

import java.util.ArrayList;
import java.util.List;

public class NativeMainAdapter extends BaseRecyclerAdapter<MainData> implements RecyclerViewHolder.OnItemClickListener<MainItem> {

    private Context mContext;
    /**
     * Read by position in getItemViewType and in the grid branch of bindData, so it must hold the
     * same entries, in the same order, as the data given to the base adapter; otherwise a row
     * could get the layout or column count of another section.
     */
    private List<MainData> dataList;
    /**
     * Called for each MainItem tapped, whether it comes from the banner, a nested adapter via
     * onItemClick, or an ItemClickListener on a tile.
     */
    private MainItemCallback listener;

    public NativeMainAdapter(Context mContext, List<MainData> dataList, MainItemCallback listener) {
        super();
        this.dataList = dataList;
        this.mContext = mContext;
        this.listener = listener;
    }
    /**
     * Changes the view's current params and returns them; callers pass the result to
     * setLayoutParams so the view is laid out again. The cast needs a LinearLayout parent.
     */
    public static LinearLayout.LayoutParams resizeLinear(ImageView view, int width, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        return params;
    }

    @Override
    public int getItemViewType(int position) {
        // With no list, the base adapter's own type is used, and getItemLayoutId maps any code it
        // does not list to fragment_doc.
        if (dataList != null) {
            return viewTypeOf(dataList.get(position).getType());
        } else {
            return super.getItemViewType(position);
        }
    }
    /**
     * Several tags share a code: "piclist" and "piclistimgleft_subleft" both give 102, and any
     * unknown tag also falls back to 102, so unknown sections show as a vertical list. A null tag
     * throws NullPointerException, because equals is called on it.
     */
    public static int viewTypeOf(String tag) {
        if (tag.equals("banner")) {
            return 100;
        } else if (tag.equals("gongge")) {
            return 101;
       } else if (tag.equals("piclist")||tag.equals("piclistimgleft_subleft")) {
            return 102;
       } else if (tag.equals("img4")) {
            return 103;
        } else if (tag.equals("img3left")) {
            return 104;
        } else if (tag.equals("img3right")) {
            return 105;
        } else if (tag.equals("piclistimgleft_subright")) {
            return 106;
        } else if (tag.equals("piclistimgright_subleft")) {
            return 107;
        } else if (tag.equals("piclistimgright_subright")) {
            return 108;
        } else if (tag.equals("titleimg1")) {
            return 109;
        } else if (tag.equals("goodslistimgleft_subleft")) {
            return 110;
        } else if (tag.equals("goodslistimgleft_subright")) {
            return 111;
        } else if (tag.equals("goodslistimgup_subleft")) {
            return 112;
        } else if (tag.equals("goodslistimgup_subright")) {
            return 113;
        } else if (tag.equals("titleimg2")) {
            return 114;
        } else if (tag.equals("titleimg3")) {
            return 115;
        }else if (tag.equals("imgrow")) {
            return 116;
        }else if (tag.equals("twotext")) {
            return 117;
        }
       else {
            return 102;
        }
    }
    @Override
    protected void bindData(@NonNull RecyclerViewHolder holder, int position, MainData item) {
        // The banner's scale is its height over the screen width; for example, if dpToPx gives 540
        // px and the screen is 1080 px wide, scale is 0.5.
        if (getItemViewType(position) == 100) {
            double height = AppUtils.dpToPx(mContext, item.getHeight());
            double width = AppUtils.getScreenWidth(mContext);
            double scale = height / width;
            List<BannerItem> bannerItems = new ArrayList<>();
            for (MainItem mainItem : item.getList()) {
                BannerItem bannerItem = new BannerItem();
                bannerItem.setImgUrl(mainItem.getImgurl());
                bannerItems.add(bannerItem);
            }
            SimpleImageBanner banner = holder.findViewById(R.id.banner_view);
            banner.setScale(scale);
            // The same converted height is also set as the banner's own height, with the width
            // filling the parent.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(mContext, item.getHeight()));
            banner.setLayoutParams(layoutParams);
            // The banner index matches item.getList(), since the banner items were built from that
            // list in order, so position1 leads back to the tapped MainItem.
            banner.setSource(bannerItems).setOnItemClickListener((view, bannerItem, position1) -> {
                listener.onItemSelected(item.getList().get(position1));
            }).setIsOnePageLoop(false).startScroll();
        }else  if (getItemViewType(position) == 101) {
            RecyclerView rv_doc = holder.findViewById(R.id.recyclerView);
            // Column count comes from the section's num; GridLayoutManager throws
            // IllegalArgumentException when it is below 1.
            rv_doc.setLayoutManager(new GridLayoutManager(mContext, dataList.get(position).getNum()));
            XRecyclerAdapter<MainItem, RecyclerViewHolder> adapter = new NativeShareListAdapter(mContext, 101);
            rv_doc.setAdapter(adapter);
            adapter.refresh(item.getList());
            // Nested clicks come back to onItemClick here, which forwards them to the callback.
            adapter.setOnItemClickListener(this);
        }
         else if (getItemViewType(position) == 102||getItemViewType(position) == 106||getItemViewType(position) == 107
            ||getItemViewType(position) == 108||getItemViewType(position) == 110||getItemViewType(position) == 111
                 ||getItemViewType(position) == 117) {
            // All vertical-list codes share fragment_doc's rv_doc; a new adapter is made on every
            // bind, so a recycled row never shows another section's items.
            RecyclerView rv_doc = holder.findViewById(R.id.rv_doc);
            rv_doc.setLayoutManager(new LinearLayoutManager(mContext));
            XRecyclerAdapter<MainItem, RecyclerViewHolder> adapter = new NativeShareListAdapter(mContext, getItemViewType(position));
            rv_doc.setAdapter(adapter);
            adapter.refresh(item.getList());
            adapter.setOnItemClickListener(this);
        }else if (getItemViewType(position) == 116) {
             if(item.getList()!=null&&item.getList().size()>0){
                 RecyclerView rv_doc = holder.findViewById(R.id.rv_doc);
                 // There is one column per image, so all images share one row; for example, 3
                 // images give 3 columns. The size check keeps the span count at 1 or more.
                 rv_doc.setLayoutManager(new GridLayoutManager(mContext,item.getList().size()));
                 XRecyclerAdapter<MainItem, RecyclerViewHolder> adapter = new ImageViewAdapter(mContext,item);
                 rv_doc.setAdapter(adapter);
                 adapter.refresh(item.getList());
                 adapter.setOnItemClickListener(this);
             }
        }
         else if (getItemViewType(position) == 112
                 ||getItemViewType(position) == 113) {
            RecyclerView rv_doc = holder.findViewById(R.id.rv_doc);
            rv_doc.setLayoutManager(new GridLayoutManager(mContext,2));
            // A recycled view keeps its decorations, so without this check each rebind would stack
            // one more spacing decoration.
            if(rv_doc.getItemDecorationCount()==0) {
             rv_doc.addItemDecoration(new GridItemDecoration(mContext, R.dimen.goodsItemPadding));
            }
            XRecyclerAdapter<MainItem, RecyclerViewHolder> adapter = new NativeShareListAdapter(mContext, getItemViewType(position));
            rv_doc.setAdapter(adapter);
            adapter.refresh(item.getList());
            adapter.setOnItemClickListener(this);
        }else if (getItemViewType(position) == 103) {
             // Each tile is half the screen wide and a quarter high; on a 1080 px screen, every
             // tile is 540 x 270. The second and third items go to views 3 and 2, and items past
             // the fourth are ignored.
             int w=AppUtils.getScreenWidth(mContext)/2;
             int h=w/2;
             for (int i=0;i<item.getList().size();i++){
                 MainItem item1=item.getList().get(i);
                 if(i==0){
                     bindItem(item1,holder.getTextView(R.id.textView1),holder.getImageView(R.id.imageView1),w,h);
                 }else if(i==1){
                     bindItem(item1,holder.getTextView(R.id.textView3),holder.getImageView(R.id.imageView3),w,h);
                 }else if(i==2){
                     bindItem(item1,holder.getTextView(R.id.textView2),holder.getImageView(R.id.imageView2),w,h);
                 }else if(i==3){
                     bindItem(item1,holder.getTextView(R.id.textView4),holder.getImageView(R.id.imageView4),w,h);
                 }
             }
        }
        else if (getItemViewType(position) == 104) {
            // The first two tiles are w x h and the third is square w x w; on a 1080 px screen
            // that gives 540 x 270, 540 x 270 and 540 x 540. Only the first three items are used.
            int w=AppUtils.getScreenWidth(mContext)/2;
            int h=w/2;
            for (int i=0;i<item.getList().size();i++){
                MainItem item1=item.getList().get(i);
                if(i==0){
                    bindItem(item1,holder.getTextView(R.id.textView1),holder.getImageView(R.id.imageView1),w,h);
                }else if(i==1){
                    bindItem(item1,holder.getTextView(R.id.textView2),holder.getImageView(R.id.imageView2),w,h);
                }else if(i==2){
                    bindItem(item1,holder.getTextView(R.id.textView3),holder.getImageView(R.id.imageView3),w,w);
                }
            }
        }else if (getItemViewType(position) == 105) {
            // This mirrors code 104: here the first tile is square and the next two are w x h.
            int w=AppUtils.getScreenWidth(mContext)/2;
            int h=w/2;
            for (int i=0;i<item.getList().size();i++){
                MainItem item1=item.getList().get(i);
                if(i==0){
                    bindItem(item1,holder.getTextView(R.id.textView1),holder.getImageView(R.id.imageView1),w,w);
                }else if(i==1){
                    bindItem(item1,holder.getTextView(R.id.textView2),holder.getImageView(R.id.imageView2),w,h);
                }else if(i==2){
                    bindItem(item1,holder.getTextView(R.id.textView3),holder.getImageView(R.id.imageView3),w,h);
                }
            }
        }else if (getItemViewType(position) == 109||getItemViewType(position) == 114||getItemViewType(position) == 115) {

            // Title and subtitle are styled only when non-empty; otherwise those views are left as
            // they are.
            if(!TextUtils.isEmpty(item.getTitle())){
                holder.text(R.id.title1,item.getTitle());
                holder.getTextView(R.id.title1).setTextColor(Color.parseColor(item.getTitlecolor()));
                holder.getTextView(R.id.title1).setTextSize(item.getTitlesize());
            }
            if(!TextUtils.isEmpty(item.getSubtitle())) {
                holder.text(R.id.title2, item.getSubtitle());
                holder.getTextView(R.id.title2).setTextSize(item.getSubtitlesize());
                holder.getTextView(R.id.title2).setTextColor(Color.parseColor(item.getSubtitlecolor()));
            }
            Glide.with(mContext).load(item.getImgleft()).into(holder.getImageView(R.id.icon1));
            Glide.with(mContext).load(item.getImgright()).into(holder.getImageView(R.id.icon2));
            ImageView img1=holder.getImageView(R.id.imageView1);
            int h1=0;
            // The header icons are already bound, so a section with no list items shows just its
            // header.
            if(item.getList()==null||item.getList().size()==0){
                return;
            }
            // Image height comes from the screen width: half minus 20 px for 109, half minus 30 px
            // for 114 and a third minus 40 px for 115. On a 1080 px screen that is 520, 510 and
            // 320. Codes 114 and 115 need at least 2 and 3 items, or get throws
            // IndexOutOfBoundsException.
            if(getItemViewType(position) == 109){
                h1=AppUtils.getScreenWidth(mContext)/2-20;
            }else  if(getItemViewType(position) == 114){
                h1=AppUtils.getScreenWidth(mContext)/2-30;
                ImageView img2=holder.getImageView(R.id.imageView2);
                img2.setVisibility(View.VISIBLE);
                img2.setLayoutParams(resizeLinear(img2,ViewGroup.LayoutParams.MATCH_PARENT,h1));
                Glide.with(mContext).load(item.getList().get(1).getImgurl()).placeholder(R.drawable.place).into(holder.getImageView(R.id.imageView2));
                img2.setOnClickListener(new ItemClickListener(item.getList().get(1)));
            }else {
                h1=AppUtils.getScreenWidth(mContext)/3-40;
                ImageView img2=holder.getImageView(R.id.imageView2);
                img2.setVisibility(View.VISIBLE);
                ImageView img3=holder.getImageView(R.id.imageView3);
                img3.setVisibility(View.VISIBLE);
                img2.setLayoutParams(resizeLinear(img2,ViewGroup.LayoutParams.MATCH_PARENT,h1));
                img3.setLayoutParams(resizeLinear(img3,ViewGroup.LayoutParams.MATCH_PARENT,h1));
                Glide.with(mContext).load(item.getList().get(1).getImgurl()).placeholder(R.drawable.place).into(img2);
                Glide.with(mContext).load(item.getList().get(2).getImgurl()).placeholder(R.drawable.place).into(img3);
                img2.setOnClickListener(new ItemClickListener(item.getList().get(1)));
                img3.setOnClickListener(new ItemClickListener(item.getList().get(2)));
            }
            // The first image is bound last because its height, h1, depends on the branch taken
            // above.
            img1.setLayoutParams(resizeLinear(img1,ViewGroup.LayoutParams.MATCH_PARENT,h1));
            Glide.with(mContext).load(item.getList().get(0).getImgurl()).placeholder(R.drawable.place).into(img1);
            img1.setOnClickListener(new ItemClickListener(item.getList().get(0)));
        }
    }

    @Override
    public void onItemClick(View holder, MainItem item, int position) {
        // Null items are skipped, so the callback only ever receives a real MainItem.
        if (item != null) {
            listener.onItemSelected(item);
        }

    }

    /**
     * Works like resizeLinear but for views inside a FrameLayout; bindItem uses it for the fixed
     * tiles.
     */
    private FrameLayout.LayoutParams resizeFrame(ImageView view, int width, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        return params;
    }
    /**
     * Sizes one tile to w x h pixels, loads its image with a placeholder and sets its click; the
     * title is styled only when non-empty, so an empty title keeps the view's current text.
     */
    private void  bindItem(MainItem item1, TextView tv_title,ImageView imageView,int w,int h){
        if(!TextUtils.isEmpty(item1.getTitle())){
            tv_title.setText(item1.getTitle());
            tv_title.setTextSize(item1.getTitlesize());
            tv_title.setTextColor(Color.parseColor(item1.getTitlecolor()));
        }
        imageView.setLayoutParams(resizeFrame(imageView,w,h));
        Glide.with(mContext).load(item1.getImgurl()).placeholder(R.drawable.place).into(imageView);
        imageView.setOnClickListener(new ItemClickListener(item1));
    }
    /**
     * An inner class so it can reach listener; it keeps the item it was built with, and a rebind
     * replaces it with a new listener.
     */
    class ItemClickListener implements View.OnClickListener {

        MainItem item;

        public ItemClickListener(MainItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            listener.onItemSelected(item);
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Each code from viewTypeOf maps to a layout whose ids bindData looks up: 101 needs
        // recyclerView and the list codes need rv_doc. Code 117 and any unlisted code fall through
        // to fragment_doc.
        if (viewType == 100) {
            return R.layout.native_banner_view;
        } else if(viewType == 101){
            return R.layout.native_item_style_4;
        } else  if (viewType == 102||viewType == 106||viewType == 107||viewType == 108||viewType == 110||viewType == 111
       ||viewType == 112||viewType == 113||viewType == 116) {
            return R.layout.fragment_doc;
        }else if(viewType == 104){
            return R.layout.native_item_view_1;
        }
        else if(viewType == 105){
            return R.layout.native_item_view_2;
        }
        else if(viewType == 103){
            return R.layout.native_item_view_3;
        }else if(viewType == 109||viewType == 114||viewType == 115){
            return R.layout.native_item_view_4;
        }
        return R.layout.fragment_doc;
    }
}
