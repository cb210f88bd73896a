/*
 * Navigation screen that shows twelve category tiles in a grid. Tapping a tile opens a web view
 * with that category's title and web address. icons, titles and url are parallel arrays read by
 * the same position: the adapter draws the icon and title, and the click listener sends the title
 * and address. The tile count comes from icons.length alone, so all three arrays must keep the
 * same length and order.
 */
package com.syrofen.mango.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrofen.R;

/**
 * 导航页面
 */
public class Mango_SyrofenProductActivity extends Mango_SyroFenMangoBaseActivity {

    private GridView gridView;
    private Button btn_back;
    /**
     * Defines the grid size and tile order; titles and url are read by the same position, so an
     * entry added here needs one at the same place in both.
     */
    private int[] icons = {R.drawable.mango_icon05, R.drawable.mango_icon06,
            R.drawable.mango_icon07, R.drawable.mango_icon08,
            R.drawable.mango_icon09, R.drawable.mango_icon10,
            R.drawable.mango_icon11, R.drawable.mango_icon12,
            R.drawable.mango_icon13, R.drawable.mango_icon14,
            R.drawable.mango_icon15, R.drawable.mango_icon16};

    private String[] titles = new String[]{"新闻", "服务", "买卖", "房产", "教育", "旅游",
            "招聘", "商店", "活动", "专题", "汽车", "女性"};

    /**
     * Web addresses in tile order. Some tiles share an address, so the same page can open under
     * different titles.
     */
    private String[] url = new String[]{"http://wap.example/news/",
            "http://wap.example/shenghuofuwu/",
            "http://wap.example/chushou/",
            "http://wap.example/fangchan/",
            "http://wap.example/peixun/",
            "http://wap.example/shenghuofuwu/",
            "http://wap.example/zhaopin/",
            "http://wap.example/shangdian/",
            "http://wap.example/shequhuodong/",
            "http://wap.example/zhuanti/",
            "http://wap.example/chushou/wap_list.aspx?category=89&areaid=439/",
            "http://wap.example/beauty/"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mango_activity_product_syrofen);

        initView();
        initClickListener();
        initData();
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gridView);
        btn_back = (Button) findViewById(R.id.btn_back);
    }

    private void initClickListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long l) {
                Intent intent = new Intent(
                        Mango_SyrofenProductActivity.this,
                        Mango_WebViewActivity.class);
                // The web view activity gets the tile's title and address as the "title" and "url"
                // extras.
                intent.putExtra("title", titles[position]);
                intent.putExtra("url", url[position]);
                startActivity(intent);
            }
        });

    }

    private void initData() {
        gridView.setAdapter(new SyrofenProductAdapter());
    }

    /**
     * Uses the holder pattern: a new row is inflated once and its views are saved in a tag, and
     * recycled rows reuse that holder so findViewById does not run again.
     */
    class SyrofenProductAdapter extends BaseAdapter {
        ViewHolder holder;

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the drawable resource id, not a view or a title.
            return icons[position];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(Mango_SyrofenProductActivity.this)
                        .inflate(R.layout.mango_adapter_product_syrofen, null);
                holder.image_product = (ImageView) view
                        .findViewById(R.id.image_product);
                holder.text_product = (TextView) view
                        .findViewById(R.id.text_product);
                view.setTag(holder);
            } else {
                // A recycled view already carries the holder set when it was inflated.
                holder = (ViewHolder) view.getTag();
            }
            holder.image_product.setImageResource(icons[position]);
            holder.text_product.setText(titles[position]);

            return view;
        }

        class ViewHolder {
            ImageView image_product;
            TextView text_product;
        }

    }

}
