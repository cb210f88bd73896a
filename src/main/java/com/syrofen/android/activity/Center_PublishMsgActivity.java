/*
 * Collects a classified listing from a form and posts it in two steps. Text watchers and popup
 * pickers write each answer into string fields, most of them URL-encoded as they change.
 * publishRequest validates them and, when the image strip holds pictures besides its add button,
 * first uploads the files in paths and stores the returned piclist; msgRequest then posts all the
 * fields as one map. Both worker threads report back through handle, whose codes 0 to 3 mean
 * upload failed, upload succeeded, post failed and post succeeded. Picking a category in channel 6
 * rebuilds lay_change with an extra sub-form whose answers are cleared on each change.
 */
package com.syrofen.android.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.bean.Center_PublishListBean;
import com.syrofen.android.bean.Center_PublishPicUrl;
import com.syrofen.android.common.CityHandler;
import com.syrofen.android.common.Classify;
import com.syrofen.android.http.HttpMimeFile;
import com.syrofen.android.http.MyHttpClient;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.CustomDialog;
import com.syrofen.android.view.MyVerScrollView;
import com.syrofen.fangchan.android.adapter.Fangchan_AreaLeftAdapter;
import com.syrofen.fangchan.android.adapter.Fangchan_AreaRightAdapter;
import com.syrofen.fangchan.android.db.AreaBean;
import com.syrofen.fangchan.android.db.DBManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Center_PublishMsgActivity extends Center_SyrofenBaseActivity{
	/**
	 * Image strip: child 0 is the add button placed by addDefault, so getChildCount()-1 is the
	 * number of pictures shown.
	 */
	private LinearLayout add_lay;
	private Button btn_back,btn_publish;
	private TextView txt_title,txt_aera,txt_categroy,myLocation;
	private EditText txt_pubtitle,txt_pubcon,txt_pubprice,txt_publinkman,txt_pubtelph;
	private LinearLayout lay_price,lay_change;
	private MyVerScrollView scrollView;

	private PopupWindow pop;

	private ListView listView_left,listView_right,listView_one;

	/**
	 * Date the birthday picker opens at; starts as today and moves to each accepted pick.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private DBManager dbManager;
	/**
	 * categroy holds the channel's second-level entries from the launching bean; three holds the
	 * children of the last picked category in channel 6, read by the exhibition popup and the
	 * multi-select dialog.
	 */
	private Center_PublishListBean[] categroy,three;
	/**
	 * Local file paths of the chosen pictures, in display order; this list is both the one
	 * uploaded and the one handed to the preview screen.
	 */
	private ArrayList<String> paths=new ArrayList<String>();
	
	/**
	 * Kind of popup opened: 1 area, 2 category, 3 to 6 the friend-form pickers, 7 exhibition;
	 * showPop and setPop switch on it.
	 */
	private int tab=-1;//标记点击的分类
	
	/**
	 * Answers sent by msgRequest. Typed or picked text is stored URL-encoded as UTF-8 at input
	 * time, except price, tel, myheight, myborn and the ids, which are stored as entered. An empty
	 * string means not answered.
	 */
	private String depareaNam="";//区域名字
	private String cityid="";//城市Id
	private String depid="";//区域ID
	private String spotareaid="";//子区域ID
	private String ismarry="";//婚姻状况
	private String xueli="";//学历
	private String yuexin="";//月薪
	private String tx="";//条形/身材
	private String inter="";//兴趣爱好
	private String classidb="";//展会
	private String skill="";//技能	
	private String myborn="";//生日
	private String stskill="";//想学技能
	private String myheight="";//身高
	private String title="";//标题
	private String classid="";//分类ID
	private String piclist="";//图片列表
	private String content="";//发布内容
	private String price="";//价格
	private String linkman="";//联系人
	private String tel="";//联系电话
	private String channelId="";//频道ID
	/**
	 * Channel flag from the launching bean: 5 shows the price row and makes price required, 6
	 * enables the category sub-forms, -1 for any other channel.
	 */
	private int value=-1;

	/**
	 * Value of the category whose children are in three; showMultiSelect only opens when it
	 * matches the category of the sub-form asking.
	 */
	private String threeId="";//三级分类所属的分类ID
	
	/**
	 * Runs on the main thread for results posted by the worker threads. The loading dialog is
	 * closed first for every code; codes 0 and 2 show msg.obj when the server gave text, otherwise
	 * a default message.
	 */
	Handler handle=new Handler(){
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			switch (msg.what) {
			case 0:
				Toast.makeText(Center_PublishMsgActivity.this,TextUtils.isEmpty((String)msg.obj)?"图片上传失败，请重新发布":(String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// The upload succeeded and piclist is set, so the listing itself is posted now.
				msgRequest();
				break;
			case 2:
				Toast.makeText(Center_PublishMsgActivity.this,TextUtils.isEmpty((String)msg.obj)?"发布失败,请重新发布":(String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// Success dialog: the first button just closes the form, the second opens the
				// user's publish list tagged with this channel and then closes.
				Tools.showDialog(Center_PublishMsgActivity.this, "提示","发布成功", "确定", "查看我的发布", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Center_PublishMsgActivity.this,Center_MyPublishActivity.class).putExtra("tag", channelId));
						finish();
					}
				});
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be found before listeners attach and before initData fills them, so these
		// three calls stay in this order.
		setContentView(R.layout.center_activity_publish_msg);
		initView();
		initClickListener();
		initData();
	}
	
	private void initView() {
		add_lay=(LinearLayout) findViewById(R.id.add_lay);
		btn_back=(Button) findViewById(R.id.btn_back);
		txt_title=(TextView) findViewById(R.id.txt_title);
		btn_publish=(Button) findViewById(R.id.btn_publish);
		lay_price=(LinearLayout) findViewById(R.id.lay_price);
		lay_change=(LinearLayout) findViewById(R.id.lay_change);
		txt_aera=(TextView) findViewById(R.id.txt_aera);
		txt_categroy=(TextView) findViewById(R.id.txt_categroy);
		txt_pubtitle=(EditText) findViewById(R.id.txt_pubtitle);
		txt_pubcon=(EditText) findViewById(R.id.txt_pubcon);
		// With no input type the box is not typed into; its text arrives from the screen opened by
		// the touch listener below, set in onActivityResult.
		txt_pubcon.setInputType(InputType.TYPE_NULL);
		txt_pubprice=(EditText) findViewById(R.id.txt_pubprice);
		txt_publinkman=(EditText) findViewById(R.id.txt_publinkman);
		
		txt_pubtelph=(EditText) findViewById(R.id.txt_pubtelph);
		scrollView=(MyVerScrollView) findViewById(R.id.scrollView);
		myLocation=(TextView) findViewById(R.id.myLocation);
		
		 // Seed the birthday picker with today's date.
		 final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
	}
	
	private void initClickListener() {
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		txt_aera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tab=1;
				showPop(tab,txt_aera);
			}
		});
		
		txt_categroy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tab=2;
				showPop(tab,txt_categroy);
			}
		});
		
		// Every change stores the UTF-8 URL-encoded title, so an empty box leaves title empty and
		// publishRequest's check catches it; content and linkman follow the same pattern.
		txt_pubtitle.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				try {
					title=URLEncoder.encode(s.toString(),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
			}
		});
		
		
		txt_pubcon.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger lifting opens the voice input screen, passing the current text;
				// returning false lets the touch carry on to the view. Its text comes back with
				// result code 524.
				if (event.getAction()==MotionEvent.ACTION_UP) {
					startActivityForResult(new Intent(Center_PublishMsgActivity.this,Center_SpeechPublishActivity.class)
					.putExtra("txt", txt_pubcon.getText().toString()), 132);
				}
				return false;
			}
		});
		
		txt_pubcon.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				try {
					content=URLEncoder.encode(s.toString(),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
			}
		});
		
		txt_pubprice.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Price is stored raw, as is the phone below; the phone format is only checked by
				// isPhoneNumber when publishing.
				price=s.toString();
			}
		});
		
		txt_publinkman.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				try {
					linkman=URLEncoder.encode(s.toString(),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		
		txt_pubtelph.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				tel=s.toString();
			}
		});
		
		btn_publish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.hideSoftKeyboard(Center_PublishMsgActivity.this, btn_publish);
				publishRequest();
			}
		});
	}
	/**
	 * 发布请求
	 */
	private void publishRequest() {
		// Checks run in this order and stop at the first failure with an error dialog: wanted
		// skill for category 85, then title, content, price when the channel flag is 5, contact,
		// phone present, phone format.
		if ("85".equals(classid)&&TextUtils.isEmpty(stskill)) {
			Tools.showErrorDialog(this, "请填写想学的技能");
			return;
		}else if(TextUtils.isEmpty(title)){
			Tools.showErrorDialog(this, "请填写标题");
			return;
		}else if(TextUtils.isEmpty(content)){
			Tools.showErrorDialog(this, "请填写内容");
			return;
		}else if(value==5&&TextUtils.isEmpty(price)){
			Tools.showErrorDialog(this, "请填写价格");
			return;
		}else if(TextUtils.isEmpty(linkman)){
			Tools.showErrorDialog(this, "请填写联系人");
			return;
		}else if(TextUtils.isEmpty(tel)){
			Tools.showErrorDialog(this, "请填写手机号");
			return;
		}else if(!isPhoneNumber(tel)){
			Tools.showErrorDialog(this, "手机格式不正确");
			return;
		}
		// The dialog stays up until handle receives a result code, which dismisses it.
		showLoadingDialog("请稍后...");
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// More than one child means pictures besides the add button. The upload must
					// succeed before the post so piclist can go with it; without pictures
					// msgRequest is called directly and piclist stays as it was.
					if (add_lay.getChildCount()>1) {//有图片时先上传图片
						String url= "http://m.classifieds.example/app_api/uploadpic.aspx";
						Log.e("TAG", url+"==");
						String str= HttpMimeFile.postMethod(Center_PublishMsgActivity.this,url, paths);
						Log.e("TAG", str+"==");
						if (!TextUtils.isEmpty(str)) {
							try {
								Gson gson=new Gson();
								// The server answer counts as success only when issuccess is "1";
								// an empty answer or a parse error ends as code 0 with the default
								// message.
								Center_PublishPicUrl bean=gson.fromJson(str,Center_PublishPicUrl.class);
								if (bean!=null&&"1".equals(bean.getIssuccess())) {
									// The returned list is encoded because it travels as one form
									// value in msgRequest.
									piclist=URLEncoder.encode(bean.getPiclist(),"UTF-8"); 	
									handle.sendEmptyMessage(1);
								}else{
									Message msg=handle.obtainMessage(0,bean.getMsg());
									handle.sendMessage(msg);
								}
							} catch (Exception e) {
								handle.sendEmptyMessage(0);
							}
						}else{
							handle.sendEmptyMessage(0);
						}
					}else{
						msgRequest();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	
	/**
	 * 信息发布
	 */
	private void msgRequest(){
		// Runs on its own thread so it can be started both from the upload thread and from the
		// handler on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Every answer is put in the map, empty ones included, so each channel sends
					// the same keys.
					HashMap<String, String> hashmap=new  HashMap<String, String>();
					hashmap.put("cityid", cityid);
					hashmap.put("depid",depid);
					hashmap.put("spotareaid",spotareaid);
					hashmap.put("ismarry",ismarry);
					hashmap.put("xueli",xueli);
					hashmap.put("yuexin",yuexin);
					hashmap.put("tx",tx);
					hashmap.put("inter",inter);
					hashmap.put("classidb",classidb);
					hashmap.put("skill",skill);
					hashmap.put("myborn",myborn);
					hashmap.put("stskill",stskill);
					hashmap.put("myheight",myheight);
					hashmap.put("title",title);
					hashmap.put("classid",classid);
					hashmap.put("content",content);
					hashmap.put("price",price);
					hashmap.put("linkman",linkman);
					hashmap.put("tel",tel);
					hashmap.put("channelId",channelId);
					hashmap.put("piclist",piclist);
					String url="http://m.classifieds.example/app_api/addinfomation.aspx";
					Log.e("TAG", url+"==");
					String str= MyHttpClient.getPost(Center_PublishMsgActivity.this,url, hashmap);
					Log.e("TAG", str+"==");
					// Same result rule as the upload: issuccess "1" gives code 3, anything else
					// code 2 carrying the server's message when present.
					if (!TextUtils.isEmpty(str)) {
						try {
							Gson gson=new Gson();
							Center_PublishPicUrl	bean=gson.fromJson(str,Center_PublishPicUrl.class);
							if (bean!=null&&"1".equals(bean.getIssuccess())) {
								handle.sendEmptyMessage(3);
							}else{
								Message msg=handle.obtainMessage(2,bean.getMsg());
								handle.sendMessage(msg);
							}
						} catch (Exception e) {
							handle.sendEmptyMessage(2);
						}
					}else{
						handle.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The city name and id come from CityHandler; cityid must be set before the area popup,
		// which looks districts up by it.
		String areaN=CityHandler.getInstance(this).getScanCity();
		myLocation.setText(areaN);
		dbManager =new DBManager(this);
		cityid= CityHandler.getInstance(this).getCityId();
		// The launching intent's bean sets the title, channelId and the channel flag; a null bean
		// leaves the form with no categories and value -1.
		Center_PublishListBean bean=(Center_PublishListBean) getIntent().getSerializableExtra("bean");
		if (bean!=null) {
			txt_title.setText(bean.getName());
			channelId=bean.getValue();
			if ("5".equals(bean.getValue())) {
				value=5;
				lay_price.setVisibility(View.VISIBLE);
			}
			if ("6".equals(bean.getValue())) {
				value=6;
			}
			Center_PublishListBean[] categry=bean.getSon();
			// Only a non-empty child list replaces categroy, so setCategory shows nothing when the
			// channel has none.
			if (categry!=null&&categry.length>0) {
				categroy=categry;
			}
		}
		// The add button becomes the strip's first child.
		addDefault();
	}

	/**
	 * 添加默认添加图片视图
	 */
	private void addDefault() {
		ImageView image=new ImageView(this);

		// Sizes are raw pixels, the same 120 by 120 used for each thumbnail in addImages.
		LayoutParams params = new LayoutParams(120,120);
		image.setLayoutParams(params);
		image.setBackgroundResource(R.drawable.center_publish_addimg_bg);
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Child count minus the add button is the picture count, capped at nine. Example:
				// with three pictures the count is 4, so remaining is 9-4+1=6 and the picker may
				// return at most six more; an out-of-range result falls back to 9.
				if (add_lay.getChildCount()-1>=9) {
					Toast.makeText(Center_PublishMsgActivity.this, "最多添加9张图片", Toast.LENGTH_SHORT).show();
				}else{
					int remaining=9-add_lay.getChildCount()+1;
					uploadImageDialog((remaining>0&&remaining<10)?remaining:9);
				}
			}
		});
		add_lay.addView(image);
	}
	
	/**
	 * 添加拍照。从相册获取照片
	 */
	private void uploadImageDialog(final int limit) {
		// Both choices start their screen with request code 132 and the limit, so onActivityResult
		// handles either result the same way.
		View view = LayoutInflater.from(this).inflate(R.layout.chaogou_dialog_uploadimage, null);
		final CustomDialog dialog = new CustomDialog(this,view, R.style.Style_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		/**拍照 **/
		view.findViewById(R.id.btn_photograph).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Center_PublishMsgActivity.this,Center_PhotographActivity.class).putExtra("limit", limit),132);
				dialog.dismiss();
			}
		});
		/**从相册获取 **/
		view.findViewById(R.id.btn_album).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Center_PublishMsgActivity.this,Center_AlbumGetActivity.class).putExtra("limit", limit),132);
				dialog.dismiss();
			}
		});
		/**取消 **/
		view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 显示具体分类
	 * @param tab
	 * @param lay
	 */
	private void showPop(int tab,TextView lay){
		// A new window and new list views are built for each popup; the listView fields point at
		// this window's lists until the next one opens.
		View view=LayoutInflater.from(this).inflate(R.layout.center_activity_publish_pop, null);
		
		listView_left=(ListView) view.findViewById(R.id.listView_left);
		listView_right=(ListView) view.findViewById(R.id.listView_right);
		listView_one=(ListView) view.findViewById(R.id.listView_one);
		
		// Tapping the popup's root view outside the lists closes it.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closePop();
			}
		});
		
		// setPop must fill the lists before the window is shown. Pickers for tabs 3 to 6 take half
		// the screen width, the others full width.
		setPop(tab,lay);
		pop=new PopupWindow(view,(tab==3||tab==4||tab==5||tab==6)?screenWidth/2:LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		pop.showAsDropDown(lay);
	}
	
	/**
	 *  弹出消失
	 */
	private void closePop(){
		if(pop!=null&&pop.isShowing()){
			pop.dismiss();
		}
	}
	
	/**
	 * 根据不同的tab值进行不同的分类显示
	 * @param tab
	 * @param view 
	 */
	private void setPop(int tab, TextView view) {
		// Tabs 1 and 2 come from the top fields, 3 to 6 from the friend sub-form, 7 from the
		// exhibition sub-form.
		switch (tab) {
		case 1:
			listView_one.setVisibility(View.GONE);
			setAreaLeft();//区域
			break;
		case 2:
			setCategory();//分类
			break;
		case 3:
			setMarriage(view);//婚姻
			break;
		case 4:
			setEducation(view);//学历
			break;
		case 5:
			setSalary(view);//月薪
			break;
		case 6:
			setFigure(view);//形象
			break;
		case 7:
			setExhibition(view);//展会
			break;
		}
	}
	
	/**
	 * 区域
	 */
	private void setAreaLeft() {
		if (dbManager!=null) {
			// The first row is the whole-city entry, named by prefixing the city name; depareaNam
			// starts as the city name so a no-limit pick can show it.
			final String str="全"+CityHandler.getInstance(this).getScanCity();
			depareaNam=CityHandler.getInstance(this).getScanCity();
			final List<AreaBean> all=dbManager.findAll(true, str,cityid);
			if (all!=null&&all.size()!=0) {
				final Fangchan_AreaLeftAdapter left=new Fangchan_AreaLeftAdapter(this, all);
				listView_left.setAdapter(left);
				// Id -1 gets a null adapter in setAreaRight, so the right list stays empty until a
				// district is chosen.
				setAreaRight("-1");
				listView_left.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Row 0 stands for the whole city and can't be chosen as a district.
						if (position==0) {//点击"全"项,提示选择市区
							Toast.makeText(Center_PublishMsgActivity.this, "请选择市区", Toast.LENGTH_SHORT).show();
							return;
						}
						// Highlight the row, remember the district id and name, then load its
						// sub-areas on the right.
						left.setPos(position);
						depid=all.get(position).getClass_id();
						depareaNam=all.get(position).getClass_name();
						left.notifyDataSetChanged();
						setAreaRight(all.get(position).getClass_id());
					}
				});
			}
		}
	}
	
	/**
	 * 区域右侧
	 * @param id
	 */
	private void setAreaRight(String id) {
		final List<AreaBean> list=dbManager.findAll(true, "不限",id);
		if (list!=null&&list.size()!=0) {
			final Fangchan_AreaRightAdapter adapter=new Fangchan_AreaRightAdapter(this, list);
			listView_right.setAdapter((id.compareTo("-1")==0)?null:adapter);
			listView_right.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Row 0 of the right list means no limit within the district, so the district
					// name is shown instead of that row's label.
					listClick(depid,list.get(position).getClass_id(), (position==0)?depareaNam:list.get(position).getClass_name());
				}
			});
		}else{
			listView_right.setAdapter(null);
		}
	}
	
	/**
	 * 赋值点击事件
	 * @param deaid
	 * @param spoaid
	 * @param spoaNa
	 */
	private void listClick(String deaid,String spoaid,String spoaNa) {
		// The area label and spotareaid only change once a right-hand row is tapped; the left list
		// alone sets depid but not spotareaid.
		txt_aera.setText(spoaNa);
		depid=deaid;
		spotareaid=spoaid;
        closePop();
	}

	/**
	 * 显示分类
	 */
	private void setCategory() {
		if (categroy==null||categroy.length==0) {
			return;
		}else{
			listView_one.setVisibility(View.VISIBLE);
			ArrayAdapter<Center_PublishListBean> adapter=new ArrayAdapter<Center_PublishListBean>(this, R.layout.fangchan_adapter_arealeft, R.id.left_text, categroy);
			listView_one.setAdapter(adapter);
			listView_one.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Only channel 6 builds a sub-form. three and threeId keep their old values
					// when the picked category has no children, and setTabItem clears the previous
					// sub-form's answers.
					if (value==6) {
						if (categroy[position].getSon()!=null&&categroy[position].getSon().length>0) {
							three=categroy[position].getSon();
							threeId=categroy[position].getValue();
						}
						setTabItem(categroy[position].getValue());
					}
					
					txt_categroy.setText(categroy[position].getName());
					// classid is the picked category's value for every channel, stored unencoded.
					classid=categroy[position].getValue();
					closePop();
				}
			});
		}
	}
	
	/**
	 * 设置婚姻
	 */
	private void setMarriage(final TextView view) {
		// Same pattern as the education, salary and figure pickers: show the fixed Classify list,
		// put the picked text on the tapped view, store it URL-encoded and close.
		if (Classify.Marriage==null||Classify.Marriage.length==0) {
			return;
		}else{
			listView_one.setVisibility(View.VISIBLE);
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(Center_PublishMsgActivity.this, R.layout.fangchan_adapter_arealeft, R.id.left_text, Classify.Marriage);
			listView_one.setAdapter(adapter);
			listView_one.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
					try {
						view.setText(Classify.Marriage[position]);
						ismarry=URLEncoder.encode(Classify.Marriage[position], "UTF-8");
						closePop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * 设置学历
	 */
	private void setEducation(final TextView view) {
		if (Classify.Education==null||Classify.Education.length==0) {
			return;
		}else{
			listView_one.setVisibility(View.VISIBLE);
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(Center_PublishMsgActivity.this, R.layout.fangchan_adapter_arealeft, R.id.left_text, Classify.Education);
			listView_one.setAdapter(adapter);
			listView_one.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
					try {
						view.setText(Classify.Education[position]);
						xueli=URLEncoder.encode(Classify.Education[position],"UTF-8");
						closePop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * 设置月薪
	 */
	private void setSalary(final TextView view) {
		if (Classify.Salary==null||Classify.Salary.length==0) {
			return;
		}else{
			listView_one.setVisibility(View.VISIBLE);
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(Center_PublishMsgActivity.this, R.layout.fangchan_adapter_arealeft, R.id.left_text, Classify.Salary);
			listView_one.setAdapter(adapter);
			listView_one.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
					try {
						view.setText(Classify.Salary[position]);
						yuexin=URLEncoder.encode(Classify.Salary[position],"UTF-8");
						closePop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * 设置形象
	 */
	private void setFigure(final TextView view) {
		if (Classify.Figure==null||Classify.Figure.length==0) {
			return;
		}else{
			listView_one.setVisibility(View.VISIBLE);
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(Center_PublishMsgActivity.this, R.layout.fangchan_adapter_arealeft, R.id.left_text, Classify.Figure);
			listView_one.setAdapter(adapter);
			listView_one.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
					try {
						view.setText(Classify.Figure[position]);
						tx=URLEncoder.encode(Classify.Figure[position],"UTF-8");
						closePop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * 设置展会
	 */
	private void setExhibition(final TextView view) {
		// Uses the children saved by setCategory; nothing opens when the picked category had none.
		if (three==null||three.length==0) {
			return;
		}else{
			listView_one.setVisibility(View.VISIBLE);
			ArrayAdapter<Center_PublishListBean> adapter=new ArrayAdapter<Center_PublishListBean>(Center_PublishMsgActivity.this, R.layout.fangchan_adapter_arealeft, R.id.left_text, three);
			listView_one.setAdapter(adapter);
			listView_one.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
					view.setText(three[position].getName());
					// classidb keeps the raw value, not encoded.
					classidb=three[position].getValue();
					closePop();
				}
			});
		}
	}
	
	
	private void setTabItem(String value){
		// An empty or non-numeric value returns before anything is cleared, so the current
		// sub-form stays.
		if (TextUtils.isEmpty(value)) {
			return;
		}
		int tabId=-1;
		try {
			tabId = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return;
		}

		// The old sub-form and every answer it could have set are cleared, so switching category
		// never sends answers from a different sub-form.
		lay_change.removeAllViews();
		
		classidb="";//展会
		stskill="";//想学技能
		skill="";
		inter="";
		myheight="";//身高
		myborn="";//生日
		ismarry="";//婚姻
		xueli="";
		yuexin="";
		tx="";
		
		// Each listed value picks one of three sub-forms; any other value leaves lay_change empty.
		// Example: 91 and 92 both get the friend form.
		switch (tabId) {
		case 18:
			lay_change.addView(getParty(18));
			break;
		case 26:
			lay_change.addView(getParty(26));
			break;
		case 85://我的技能
			lay_change.addView(getHabby(85));
			break;
		case 90://兴趣爱好
			lay_change.addView(getHabby(90));
			break;
		case 91:
			lay_change.addView(getFriend());
			break;
		case 92:
			lay_change.addView(getFriend());
			break;
		case 102:
			lay_change.addView(getParty(102));
			break;
		case 125:
			lay_change.addView(getParty(125));
			break;
		case 6006:
			lay_change.addView(getParty(6006));
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 交友信息(身高、生日、婚姻、学历、月薪、形象)
	 * @return
	 */
	private View getFriend() {
		// Height is stored as typed; birthday, marriage, education, salary and figure open pickers
		// that write myborn, ismarry, xueli, yuexin and tx.
		View view=LayoutInflater.from(this).inflate(R.layout.center_activity_publishmsg_zhaonanyou, null);
		EditText input_height=(EditText) view.findViewById(R.id.input_height);
		TextView input_birthday=(TextView) view.findViewById(R.id.input_birthday);
		TextView txt_marriage=(TextView) view.findViewById(R.id.txt_marriage);
		TextView txt_education=(TextView) view.findViewById(R.id.txt_education);
		TextView txt_salary=(TextView) view.findViewById(R.id.txt_salary);
		TextView txt_figure=(TextView) view.findViewById(R.id.txt_figure);
		
		input_height.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				myheight=s.toString();
			}
		});
		input_birthday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getBirthday(input_birthday);
			}
		});
		txt_marriage.setOnClickListener(new OnClickListener() {//婚姻
			@Override
			public void onClick(View v) {
				tab=3;
				showPop(tab,txt_marriage);
			}
		});
		
		txt_education.setOnClickListener(new OnClickListener() {//学历
			@Override
			public void onClick(View v) {
				tab=4;
				showPop(tab,txt_education);
			}
		});
		
		txt_salary.setOnClickListener(new OnClickListener() {//月薪
			@Override
			public void onClick(View v) {
				tab=5;
				showPop(tab,txt_salary);
			}
		});
		
		txt_figure.setOnClickListener(new OnClickListener() {//条形
			@Override
			public void onClick(View v) {
				tab=6;
				showPop(tab,txt_figure);
			}
		});
		return view;
	}

	/**
	 * 兴趣爱好
	 * @return
	 */
	private View getHabby(final int category) {
		// The wanted-skill row is shown only for 85, which matches publishRequest requiring
		// stskill only for that category.
		View view=LayoutInflater.from(this).inflate(R.layout.center_activity_publishmsg_xinqjy, null);
		final TextView txt_hobby=(TextView) view.findViewById(R.id.txt_hobby);
		LinearLayout lay_jn=(LinearLayout) view.findViewById(R.id.lay_jn);
		EditText txt_getskill=(EditText) view.findViewById(R.id.txt_getskill);
		switch (category) {
		case 85:
			txt_hobby.setText("我的技能");
			lay_jn.setVisibility(View.VISIBLE);
			break;
		case 90:
			txt_hobby.setText("兴趣爱好");
			lay_jn.setVisibility(View.GONE);
			break;
		}
		
		txt_getskill.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				try {
					stskill=URLEncoder.encode(s.toString(),"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		
		// The multi-select reads three, so it only opens after setCategory stored this category's
		// children.
		txt_hobby.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMultiSelect(category,txt_hobby);
			}
		});
		
		return view;
	}

	/**
	 * 展会
	 * @return
	 */
	private View getParty(final int category) {
		View view=LayoutInflater.from(this).inflate(R.layout.center_activity_publishmsg_party, null);
		final TextView txt_fine=(TextView) view.findViewById(R.id.txt_fine);
		
		// The picker fills txt_fine and classidb from three.
		txt_fine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tab=7;
				showPop(tab,txt_fine);
			}
		});
		
		switch (category) {
		case 85:
			
			break;
		}
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 132 is shared by the camera, album, preview and voice screens; the result code
		// tells them apart: 523 replaces all pictures, 521 and 522 append, 524 carries voice text.
		if (requestCode==132) {//拍照或相册选择返回的图片
			if (resultCode==521||resultCode==522||resultCode==523) {
				ArrayList<String> arrays=data.getExtras().getStringArrayList("imgPath");
				// Replacing rebuilds the strip from the add button; an empty result clears paths.
				if(resultCode==523){//替换全部图片,先清空再添加
					add_lay.removeAllViews();//先移除
					addDefault();
					if (arrays!=null&&arrays.size()>0) {
						paths=arrays;
						addImages(paths,paths);
					}else{
						paths=new ArrayList<String>();//清空
					}
				}
				// Appending rebuilds the whole strip so thumbnails keep the same order and indexes
				// as paths. Example: two pictures plus three new gives five, indexes 0 to 4.
				if(resultCode==521||resultCode==522){//追加图片
					if (arrays==null||arrays.size()==0) {return;}
					add_lay.removeAllViews();//先移除
					addDefault();
					paths.addAll(arrays);
					addImages(paths,paths);
				}
			}
		}
		if (requestCode==132&&resultCode==524) {//语音输入返回的文字
			String str=data.getStringExtra("str");
			txt_pubcon.setText(str);
		}
	}

	/**
	 * 显示图片
	 * @param arrays
	 * @param paths 
	 */
	private void addImages(ArrayList<String> arrays, final ArrayList<String> paths) {
		// Both arguments are the same paths object from onActivityResult: one is drawn, the other
		// handed to the preview.
		try {
			for(int i=0;i<arrays.size();i++) {
				ImageView image=new ImageView(this);
				LayoutParams params = new LayoutParams(120,120);
				params.setMargins(10, 0, 0, 0);
				image.setLayoutParams(params);
				image.setScaleType(ScaleType.CENTER_CROP);
				final int index=i;
				// The first pass reads only the bounds so the width can pick a sample size without
				// loading pixels.
				Options opts=new Options();
				opts.inJustDecodeBounds=true;
				BitmapFactory.decodeFile(arrays.get(index),opts);
				int imageWidth=opts.outWidth;
				// Width picks the reduction for a 120-pixel thumbnail. Example: a 600-pixel wide
				// photo falls in 480 to 720, scale 8, so it decodes about 75 pixels wide.
				int scale;
				if (imageWidth<=120) {
					scale=1;
				}else if(imageWidth>120&&imageWidth<=240){
					scale=2;
				}else if (imageWidth>240&&imageWidth<=480) {
					scale=4;
				}else if(imageWidth>480&&imageWidth<=720) {
					scale=8;
				}else {
					scale=10;
				}
				opts.inJustDecodeBounds=false;
				opts.inSampleSize=scale;
				Bitmap bitmap1 = BitmapFactory.decodeFile(arrays.get(index),opts);	
				image.setImageBitmap(bitmap1);
				// index is fixed per thumbnail so the preview opens at that picture; its result
				// returns through request 132.
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (paths==null||paths.size()==0) {
							return;
						}
						startActivityForResult(new Intent(Center_PublishMsgActivity.this, Center_PublishViewActivity.class)
						.putExtra("tag", index).putStringArrayListExtra("urls", paths), 132);
					}
				});
				add_lay.addView(image);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 爱好回调
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showMultiSelect(final int category,final TextView txt) {
		// Opens only when the stored children belong to this sub-form's category and there are
		// some.
		if (!threeId.equals(String.valueOf(category))||three==null||three.length==0) {
			return;
		}
		String[] items=new String[three.length];
		for (int i = 0; i < items.length; i++) {
			items[i]=three[i].getName();
		}
		// Each dialog starts with nothing checked; bool follows the user's checks until OK.
		final boolean[] bool = new boolean[three.length];
		for (int j = 0; j < bool.length; j++) {
			bool[j]=false;
		}
		AlertDialog.Builder builder =new AlertDialog.Builder(new ContextThemeWrapper(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB?android.R.style.Theme_Holo_Light_Dialog:android.R.style.Theme_Dialog));
		builder.setTitle(category==90?"兴趣爱好":"我的技能");
		builder.setMultiChoiceItems(items, bool, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which,boolean isChecked) {
				bool[which]=isChecked;
			}
		});
		
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Checked names are joined with a trailing comma. Example: checking the first and
				// third of three items A, B, C gives "A,C,", shown as "A,C" while the encoded
				// value keeps the comma. With nothing checked the substring throws and the catch
				// leaves the text and field as they were.
				StringBuilder buff = new StringBuilder();
                for (int i = 0; i < three.length; i++) {
                    if (bool[i]) {
                    	buff.append(three[i].getName());
                    	buff.append(",");
                    }
                }
                try {
					String str=buff.toString();
					// Category 90 fills inter, any other category fills skill.
					if (category==90) {
						txt.setText(str.substring(0,str.length()-1));
						inter=URLEncoder.encode(str,"UTF-8");//兴趣
					}else{
						txt.setText(str.substring(0,str.length()-1));
						skill=URLEncoder.encode(str,"UTF-8");//技能
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.show();
	}

	/**
	 * 生日选择
	 * @param txt
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void getBirthday(final TextView txt) {
		// The dialog opens at the last accepted date, or today.
		DatePickerDialog dialog = new DatePickerDialog(new ContextThemeWrapper(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB?android.R.style.Theme_Holo_Light_Dialog:android.R.style.Theme_Dialog)
		, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                    	final Calendar c = Calendar.getInstance();
                        int hYear = c.get(Calendar.YEAR);
                        int hMonth = c.get(Calendar.MONTH);
                        int hDay = c.get(Calendar.DAY_OF_MONTH);
                    	// Accepts only dates up to today: an earlier year, this year with an
                    	// earlier month, or this month with a day not after today. Example: on the
                    	// 10th of a month, picking the 12th of that month changes nothing.
                    	if (year<hYear||year==hYear) {//只接受不晚于今天的日期
                        	if (year==hYear) {
                        		if (monthOfYear<hMonth||monthOfYear==hMonth) {
                        			if (monthOfYear==hMonth) {
                        				if (dayOfMonth<hDay||dayOfMonth==hDay) {
                                    		 mYear=year;
                                             mMonth=monthOfYear;
                                             mDay=dayOfMonth;
                                             // The month is zero-based, so one is added and single
                                             // digits are padded: year 1990, month 2, day 5 gives
                                             // 1990-03-05.
                                             txt.setText(mYear+"-"+((mMonth+1)<10?("0"+(mMonth+1)):(mMonth+1))+"-"+(mDay<10?("0"+mDay):mDay));
                        				}
                        			}else{
                        				 mYear=year;
                                         mMonth=monthOfYear;
                                         mDay=dayOfMonth;
                        				txt.setText(mYear+"-"+((mMonth+1)<10?("0"+(mMonth+1)):(mMonth+1))+"-"+(mDay<10?("0"+mDay):mDay));
                        			}
                        		}
                        	}else{
                        		mYear=year;
                                mMonth=monthOfYear;
                                mDay=dayOfMonth;
                        		txt.setText(mYear+"-"+((mMonth+1)<10?("0"+(mMonth+1)):(mMonth+1))+"-"+(mDay<10?("0"+mDay):mDay));
                        	}
						}
                    	// myborn copies the shown text, so a rejected date keeps the previous
                    	// answer, or empty if none.
                    	myborn=txt.getText().toString();//生日
                    }
                }, mYear, mMonth, mDay);
		dialog.setTitle("生日选择");
		dialog.show();
	}
	
	
	 /**
	  * matches needs the whole string to fit one branch. Example: 010-12345678 passes by the first
	  * branch, an optional 3 to 4 digit prefix with a dash then 6 to 8 digits; 13812345678 passes
	  * by the second, a leading 1, a digit from the class, then nine digits.
	  */
	 public static boolean isPhoneNumber(String str) {     
	        String regex = "^(\\d{3,4}-)?\\d{6,8}|[1]+[3,4,5,8]+\\d{9}$";   //手机验证       
	        return str.matches(regex);    
	    } 
}
