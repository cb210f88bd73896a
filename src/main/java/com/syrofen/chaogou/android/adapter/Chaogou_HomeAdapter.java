/*
 * Builds the home list: the first row is a brand block and every later row is one category, so
 * position 0 maps to the brand view and position n to category n-1. Both row kinds are inflated
 * fresh on each getView call, and convertView is never reused. Images load through the
 * application's shared Volley image loader, from a URL stripped of its query and given fixed
 * 300x300 size parameters. Taps start the product list or product detail activity, with extras
 * read from the bean passed to the constructor.
 */
package com.syrofen.chaogou.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.chaogou.android.activity.Chaogou_ProductDetailActivity;
import com.syrofen.chaogou.android.activity.Chaogou_ProductListActivity;
import com.syrofen.chaogou.android.bean.Chaogou_HomeBean;

public class Chaogou_HomeAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	/**
	 * Category array read from the bean at construction; list rows 1 to length show its entries.
	 */
	private Chaogou_HomeBean.mCategory[] list;
	/**
	 * The whole bean is kept so the brand row can read its fashion entries.
	 */
	private Chaogou_HomeBean.Rows bean;
	private Context context;

	public Chaogou_HomeAdapter(Context context, Chaogou_HomeBean.Rows bean) {
		layoutInflater = LayoutInflater.from(context);
		this.bean = bean;
		this.list = bean.getmCategory();
		this.context = context;
	}

	public int getCount() {
		// One extra row holds the brand block at position 0, so 4 categories give 5 rows.
		return list.length + 1;
	}

	public Object getItem(int position) {
		return list[position];
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Row 0 is the brand header. Other positions shift down by one to index the category
		// array, so position 3 shows category 2.
		if (position == 0) {
			convertView = getBrand();
		} else {
			convertView = getCategory(position - 1);
		}
		return convertView;

	}

	/**
	 * Inflates the brand block, wires the "more" link to a brand product list, and fills up to six
	 * image slots from the bean's fashion entries.
	 */
	private View getBrand() {

		View convertView = layoutInflater.inflate(
				R.layout.chaogou_adapter_home_num1, null);
		NetworkImageView brand_01 = (NetworkImageView) convertView
				.findViewById(R.id.brand_img01);
		NetworkImageView brand_02 = (NetworkImageView) convertView
				.findViewById(R.id.brand_img02);
		NetworkImageView brand_03 = (NetworkImageView) convertView
				.findViewById(R.id.brand_img03);
		NetworkImageView brand_04 = (NetworkImageView) convertView
				.findViewById(R.id.brand_img04);
		NetworkImageView brand_05 = (NetworkImageView) convertView
				.findViewById(R.id.brand_img05);
		NetworkImageView brand_06 = (NetworkImageView) convertView
				.findViewById(R.id.brand_img06);

		TextView lay_more = (TextView) convertView
				.findViewById(R.id.lay_more);

		lay_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						Chaogou_ProductListActivity.class);
				// The list activity gets the isBrand flag and a fixed title but no ClassID, unlike
				// the category rows' "more" link.
				intent.putExtra("isBrand", true);
				intent.putExtra("title", "品牌");
				context.startActivity(intent);
			}
		});

		// Slot order follows the fashion array: entry i goes to the (i+1)th brand image.
		NetworkImageView[] networkImageViews = new NetworkImageView[] { brand_01,
				brand_02, brand_03, brand_04, brand_05, brand_06 };
		final Chaogou_HomeBean.Fashion[] fashion = bean.getFashion();
		if (fashion != null && fashion.length > 0) {
			// Capped at six because there are six slots. With 9 entries only the first 6 show;
			// with 4, the last two slots get no URL or listener.
			int len = fashion.length < 6 ? fashion.length : 6;
			for (int i = 0; i < len; i++) {

				String photoID = fashion[i].getPhotoUrl();
				// Drops any existing query so the size parameters are not appended after one:
				// "a.jpg?x=1" becomes "a.jpg", then "a.jpg?c=1&w=300&h=300".
				if (photoID.contains("?")) {
					photoID = photoID.substring(0, photoID.indexOf("?"));
				}

				String url = photoID + "?c=1&w=" + 300 + "&h=" + 300;

				networkImageViews[i].setTag(url);
				networkImageViews[i].setImageUrl(url,
						Center_SyrofenApplication.getAppInstance()
								.getImageLoader());

				// The anonymous listener can only capture a final local. Each slot therefore keeps
				// its own index and reads fashion[photosId] when tapped.
				final int photosId = i;
				networkImageViews[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								Chaogou_ProductDetailActivity.class);
						intent.putExtra("photoid", fashion[photosId].getPhotoID());
						context.startActivity(intent);
					}
				});
			}
		}

		return convertView;
	}

	/**
	 * Inflates one category row with a title, up to two products with current and struck-through
	 * original prices, and a "more" area that opens the category's product list.
	 */
	private View getCategory(final int index) {
		View convertView = layoutInflater.inflate(
				R.layout.chaogou_adapter_home_num2, null);
		TextView brand_title = (TextView) convertView
				.findViewById(R.id.brand_title);
		TextView brand_price_left_old = (TextView) convertView.findViewById(R.id.brand_price_left_old);
	
		TextView brand_price_left = (TextView) convertView.findViewById(R.id.brand_price_left);
		TextView brand_price_right_old = (TextView) convertView.findViewById(R.id.brand_price_right_old);
		TextView brand_price_right = (TextView) convertView.findViewById(R.id.brand_price_right);

		NetworkImageView brand_imgleft = (NetworkImageView) convertView
				.findViewById(R.id.brand_imgleft);
		NetworkImageView brand_imgright = (NetworkImageView) convertView
				.findViewById(R.id.brand_imgright);

		
		
		RelativeLayout more_lay = (RelativeLayout) convertView
				.findViewById(R.id.more_lay);

		brand_title.setText(list[index].getCategoryName());

		NetworkImageView[] networkImageViews = new NetworkImageView[] {
				brand_imgleft, brand_imgright };

		TextView[] priceViews = new TextView[] { brand_price_left_old,
				brand_price_right_old };
		TextView[] priceViews2 = new TextView[] { brand_price_left,
				brand_price_right };
		final Chaogou_HomeBean.Photos[] photos = list[index].getPhotos();
		if (photos != null && photos.length > 0) {
			// Only the left and right slots exist, so any photos after the second are ignored.
			int len = photos.length < 2 ? photos.length : 2;
			for (int i = 0; i < len; i++) {
				// With an empty original price the view keeps its inflated state. A value above
				// zero is shown struck through; zero or below clears the text.
				if (!TextUtils.isEmpty(photos[i].getOrgPrice())) {
					if (Double.parseDouble(photos[i].getOrgPrice()) > 0) {
						priceViews[i].setText("¥"+photos[i].getOrgPrice());
						priceViews[i].getPaint().setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG);
					} else {
						priceViews[i].setText("");
					}
				}
				// The current price is always set, with the ¥ sign in front.
				priceViews2[i].setText("¥"+photos[i].getPrice());
				String photoID = photos[i].getPhotoUrl();
				if (photoID.contains("?")) {
					photoID = photoID.substring(0, photoID.indexOf("?"));
				}

				String url = photoID + "?c=1&w=" + 300 + "&h=" + 300;
				networkImageViews[i].setTag(url);
				networkImageViews[i].setImageUrl(url,
						Center_SyrofenApplication.getAppInstance()
								.getImageLoader());
				
				
				// Final copy of the index so each slot's listener opens its own product.
				final int photosId = i;
				networkImageViews[i].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								Chaogou_ProductDetailActivity.class);
						intent.putExtra("photoid", photos[photosId].getPhotoID());
						context.startActivity(intent);
					}
				});
			}

		}

		more_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A SmallClassID that is neither null nor "0" sends ClassID, SmallClassID, tagID
				// "0" and the title. Otherwise only ClassID and the title are sent.
				if (list[index].getSmallClassID() != null
						&& !list[index].getSmallClassID().equals("0")) {
					Intent intent = new Intent(context,
							Chaogou_ProductListActivity.class);
					intent.putExtra("ClassID", list[index].getClassID());
					intent.putExtra("SmallClassID", list[index]
							.getSmallClassID());
					intent.putExtra("tagID", "0");
					intent.putExtra("title", list[index].getCategoryName());
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							Chaogou_ProductListActivity.class);
					intent.putExtra("ClassID", list[index].getClassID());
					intent.putExtra("title", list[index].getCategoryName());
					context.startActivity(intent);
				}
			}
		});

		return convertView;

	}

}
