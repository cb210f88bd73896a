/*
 * Lists three related apps from parallel arrays and opens the one tapped. All five arrays are read
 * by list position, so they must stay in the same order, and the adapter's row count comes from
 * nam. Tapping the row whose package matches this app's own namespace only shows a message. Any
 * other row launches that app's home activity when its package is installed, and otherwise opens a
 * web page in a browser.
 */
package com.syrofen.chaogou.android.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.android.tools.Tools;

public class Chaogou_SyrofenProductActivity extends Chaogou_SyrofenChaogouBaseActivity {

    private Button btn_back;
    private ListView listView;
    /**
     * Index i of inr, nam, con, app and hom gives one app's icon, name, tagline, package name and
     * fully qualified home activity class.
     */
    private int[] inr = {R.drawable.mango_icon_mango, R.drawable.chaogou_icon_chaogou, R.drawable.fangchan_icon_app};
    private String[] nam = {"今题芒果", "今题潮购", "今题房产"};
    private String[] con = {"参加今题活动，赚芒果积分", "最全最热的时尚单品", "二手房租房写字楼商铺新房"};
    private String[] app = {"com.syrofen.mango.android", "com.syrofen.chaogou.android", "com.syrofen.fangchan.android"};
    private String[] hom = {"com.syrofen.mango.android.activity.Mango_SyrofenMangoActivity", "com.syrofen.chaogou.android.activity.Chaogou_HomeActivity", "com.syrofen.fangchan.android.activity.Fangchan_HomeActivity"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chaogou_activity_jintiproduct);
        initView();
        initClickListener();
        initData();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        listView = (ListView) findViewById(R.id.listView);
    }

    private void initClickListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 is fixed to the entry for this app, so it is not launched.
                if (position == 1) {
                    Tools.showErrorDialog(Chaogou_SyrofenProductActivity.this, "最全最热的时尚单品!");
                } else {
                    //查询有没有此app应用
                    boolean bool = Tools.haveInstallApp(Chaogou_SyrofenProductActivity.this, app[position]);
                    if (bool) {
                        try {
                            // The explicit component pairs the package with its home class; if
                            // launching fails, the exception is caught and printed and the user
                            // sees nothing.
                            ComponentName cpm = new ComponentName(app[position], hom[position]);
                            Intent intet = new Intent();
                            intet.setComponent(cpm);
                            intet.setAction(Intent.ACTION_VIEW);
                            startActivity(intet);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without the app installed, a fixed web address is opened through
                        // ACTION_VIEW instead of a store page.
                        Intent intnt = new Intent();
                        intnt.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("http://m.baidu.com/");
                        intnt.setData(uri);
                        startActivity(intnt);
                    }
                }
            }
        });
    }

    private void initData() {
        listView.setAdapter(new SyrofenProductAdapter());
    }

    private class SyrofenProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Every other array must be at least this long, or getView and the click handler go
            // out of bounds.
            return nam.length;
        }

        @Override
        public Object getItem(int position) {
            // Row data is read from the arrays by position, so nothing relies on this value.
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row for every position and fills its icon, name and tagline from
            // the arrays at that index.
            convertView = LayoutInflater.from(Chaogou_SyrofenProductActivity.this).inflate(R.layout.chaogou_adapter_syrofen_product, null);
            ImageView image_head = (ImageView) convertView.findViewById(R.id.image_head);
            TextView text_name = (TextView) convertView.findViewById(R.id.text_name);
            TextView text_con = (TextView) convertView.findViewById(R.id.text_con);
            image_head.setBackgroundResource(inr[position]);
            text_name.setText(nam[position]);
            text_con.setText(con[position]);
            return convertView;
        }
    }
}
