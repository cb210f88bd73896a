/*
 * Supplies a two-page ViewPager for the home activity, where each page is a grid of category icons
 * and tapping one opens another activity. The constructor builds both pages up front through the
 * inner FragmentOne and FragmentTwo helpers and keeps them in a list. Paging therefore only
 * attaches and detaches those same View objects and never inflates new ones. Each helper inflates
 * the same grid layout, gives its own icon and title arrays to Center_HomeGridAdapter, and maps
 * the tapped grid position to an Intent. Both click handlers first read the current city ID from
 * CityHandler into the shared areaid field, then start the target.
 */
package com.syrofen.android.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.syrofen.R;
import com.syrofen.android.activity.Center_ClassDetailActivity;
import com.syrofen.android.activity.Center_ClassInfoActivity;
import com.syrofen.android.activity.Center_HomeActivity;
import com.syrofen.android.activity.Center_RecruitmentActivity;
import com.syrofen.android.common.CityHandler;
import com.syrofen.chaogou.android.activity.Chaogou_HomeActivity;
import com.syrofen.fangchan.android.activity.Fangchan_HomeActivity;
import com.syrofen.mango.android.activity.Mango_SyrofenMangoActivity;
import com.syrofen.xinwen.android.activity.Xinwen_SyrofenXinwenActivity;

import java.util.ArrayList;

public class Center_HomePagerAdapter extends PagerAdapter{

    /**
     * Holds the page views in paging order. Index 0 is the first grid and index 1 the second, and
     * getCount, instantiateItem and destroyItem all index into it by position.
     */
    private ArrayList<View> views = new ArrayList<View>();
    private Center_HomeActivity activity;
    private String	areaid = "";// 城市ID

    public Center_HomePagerAdapter(Center_HomeActivity activity){
        this.activity = activity;
        // Order matters here, because the page built first becomes position 0. Both pages are
        // inflated in the constructor, so the activity must already work as a context when the
        // adapter is created.
        views.add(new FragmentOne().getView());
        views.add(new FragmentTwo().getView());
    }

    //vp中一共有多少个item数量.
    @Override
    public int getCount() {
        return views.size();
    }

    //判断View是否就是instantiateItem返回的对象.
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the stored View itself as the
        // page key.
        return view == object;
    }

    //删除一个item
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays in the list, so instantiateItem can reattach the same
        // instance when the page comes back into range.
        container.removeView(views.get(position));
    }

    //添加一个item, 返回值是item本身.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
    /**
     * 当调用viewpager. notifyDataSetChanged(); 的时候调用
     * */
    @Override
    public int getItemPosition(Object object){
        // PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps the
        // existing pages and does not rebuild them.
        return super.getItemPosition(object);
    }

    class FragmentOne {

        /**
         * icons and titles are parallel arrays: index n of each describes the same grid cell, and
         * the position branches in the click handler assume this order.
         */
        int[] icons = new int[]{// 图标资源
                R.drawable.center_home_icon_chaogou_bg,
                R.drawable.center_home_icon_fangchan_bg,
                R.drawable.center_home_icon_zhaopin_bg,
                R.drawable.center_home_icon_xinwen_bg,
                R.drawable.center_home_icon_maimai_bg,
                R.drawable.center_home_icon_fuwu_bg,
                R.drawable.center_home_icon_jiaoyu_bg,
                R.drawable.center_home_icon_mangou_bg
        };
        String[] titles = new String[] { "潮购", "房产", "招聘", "新闻", "买卖", "服务", "教育", "芒果" };

        public FragmentOne(){
        }

        public View getView() {
            View view = LayoutInflater.from(activity) .inflate(R.layout.center_adapter_home_pageritem, null);
            GridView gridView = (GridView) view.findViewById(R.id.gridView);
            // The grid adapter receives this page's arrays, and the click position it reports is
            // what the branches below test.
            Center_HomeGridAdapter adapter = new Center_HomeGridAdapter(activity, icons,titles);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                areaid = CityHandler.getInstance(activity).getCityId();
                // Positions follow the titles order. Four of them open Center_ClassInfoActivity
                // with different pagerTag values; for example, the third cell ("招聘") passes
                // pagerTag 5 and the fifth ("买卖") passes 1.
                if(position==0){
                    activity.startActivity(new Intent(activity, Chaogou_HomeActivity.class));
                }
                else if(position==1){
                    activity.startActivity(new Intent(activity, Fangchan_HomeActivity.class));
                }else if(position==2){
                    activity.startActivity(new Intent(activity, Center_ClassInfoActivity.class).putExtra("pagerTag", 5));
                }
                else if(position==3){
                    activity.startActivity(new Intent(activity, Xinwen_SyrofenXinwenActivity.class));
                } else if(position==4){
                    activity.startActivity(new Intent(activity, Center_ClassInfoActivity.class).putExtra("pagerTag", 1));
                } else if(position==5){
                    activity.startActivity(new Intent(activity, Center_ClassInfoActivity.class).putExtra("pagerTag", 2));
                } else if(position==6){
                    activity.startActivity(new Intent(activity, Center_ClassInfoActivity.class).putExtra("pagerTag", 3));
                } else if(position==7){
                    activity.startActivity(new Intent(activity, Mango_SyrofenMangoActivity.class));
                }
                else{
                    // Any position without its own branch shows a short "feature in development,
                    // stay tuned" toast and does not navigate.
                    Toast.makeText(activity, "功能开发中，敬请期待", Toast.LENGTH_SHORT).show();
                }
                }
            });
            return view;
        }
    }

    class FragmentTwo {

        /**
         * Matched to titles by index. Unlike the first page, every branch below also forwards
         * titles[position] as the "txt" extra, so reordering either array changes both the label
         * and the value sent.
         */
        int[] icons = new int[] {
                R.drawable.center_home_icon_tuangou_bg,
                R.drawable.center_home_icon_piaowu_bg,
                R.drawable.center_home_icon_meishi_bg,
                R.drawable.center_home_icon_pingche_bg,
                R.drawable.center_home_icon_jianzhi_bg
        };
        String[] titles = new String[] { "团购", "票务", "美食", "拼车", "兼职" } ;

        public FragmentTwo(){
        }

        public View getView(){
            View view = LayoutInflater.from(activity) .inflate(R.layout.center_adapter_home_pageritem, null);
            GridView gridView=(GridView) view.findViewById(R.id.gridView);
            Center_HomeGridAdapter adapter = new Center_HomeGridAdapter(activity, icons,titles);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    areaid = CityHandler.getInstance(activity).getCityId();
                    // Each cell sends a pagerTag, its own title and a fixed category string. For
                    // example, tapping position 1 starts Center_ClassDetailActivity with pagerTag
                    // 1, txt "票务" and category "123". Positions 0 and 3 share pagerTag 4 but
                    // differ in category.
                    if(position==0){
                        activity.startActivity(new Intent(activity, Center_ClassDetailActivity.class).putExtra("pagerTag", 4).putExtra("txt", titles[position]).putExtra("category", "31"));
                    }else if(position==1){
                        activity.startActivity(new Intent(activity, Center_ClassDetailActivity.class).putExtra("pagerTag", 1).putExtra("txt", titles[position]).putExtra("category", "123"));
                    }else if(position==2){
                        activity.startActivity(new Intent(activity, Center_ClassDetailActivity.class).putExtra("pagerTag", 2).putExtra("txt", titles[position]).putExtra("category", "84"));
                    }else if(position==3){
                        activity.startActivity(new Intent(activity, Center_ClassDetailActivity.class).putExtra("pagerTag", 4).putExtra("txt", titles[position]).putExtra("category", "18"));
                    }else if(position==4){
                        // The last cell opens Center_RecruitmentActivity instead of the detail
                        // screen, with pagerTag 5 and category "1233".
                        activity.startActivity(new Intent(activity, Center_RecruitmentActivity.class).putExtra("pagerTag", 5).putExtra("txt", titles[position]).putExtra("category", "1233"));
                    }else{
                        Toast.makeText(activity, "功能开发中，敬请期待", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return view;
        }

    }

}
