/*
 * Lets the user write a text about a received award and submit it. initData reads the image url,
 * name, price and id from the launching intent and shows them. It keeps the encoded name as title
 * and the id as RewardID. speechRequest later builds a GET query from these, the encoded speech
 * and the logged-in user id. On a success reply the screen returns result code 502 and closes;
 * otherwise it shows the reply's message.
 */
package com.syrofen.mango.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.http.VolleyCache;
import com.syrofen.android.tools.Tools;
import com.syrofen.mango.android.bean.Mango_PublicBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 领取感言
 */
public class Mango_AwardSpeechActivity extends Mango_SyroFenMangoBaseActivity implements View.OnClickListener{
	
	private Button btn_back;
	private ImageView award_pic;
	private TextView award_name;
	private TextView award_price;
	private EditText spwwch_input;
	private Button submit;
	
	private String userid;
	private String act = "note";
	/**
	 * RewardID and title stay null when the intent lacks the id or name extra; string
	 * concatenation then puts the text null into the query.
	 */
	private String RewardID;
	private String title;
	private String body;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_award_speech);
		
		initView();
		initClickListener();
		initData();
	}
    
    private void initView(){
    	btn_back = (Button) findViewById(R.id.btn_back);
    	award_pic = (ImageView)findViewById(R.id.award_pic);
    	award_name = (TextView)findViewById(R.id.award_name);
    	award_price = (TextView)findViewById(R.id.award_price);
    	spwwch_input = (EditText)findViewById(R.id.spwwch_input);
    	submit = (Button)findViewById(R.id.submit);
    }
    
    private void initClickListener(){
    	btn_back.setOnClickListener(this);
    	submit.setOnClickListener(this);
    }
    
    private void initData(){
    	Intent intent = getIntent();
    	String url  = intent.getStringExtra("url");
    	String name = intent.getStringExtra("name");
    	String price = intent.getStringExtra("price");
    	String id = intent.getStringExtra("id");
    	
    	// When url is missing the image view keeps its look from the layout; otherwise grey shows
    	// while the image loads and if loading fails.
    	if(!TextUtils.isEmpty(url)){
    		ImageLoader.ImageListener listener = ImageLoader.getImageListener(award_pic,R.color.grey, R.color.grey);
    		getImageLoader().get(url, listener);
    	}
    	if(!TextUtils.isEmpty(name)){
    		try {
    			// URL-encoded like the speech, so a space or an ampersand stays in the title
    			title = URLEncoder.encode(name, "UTF-8");
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
    		award_name.setText(name);
    	}
    	if(!TextUtils.isEmpty(price)){
    		award_price.setText(price);
    	}
    	if(!TextUtils.isEmpty(id)){
    		RewardID = id;
    	}
    }
    
    
  //获取ImageLoader实例
    public ImageLoader getImageLoader() {
    	// A new ImageLoader is built on each call, on the application's shared request queue, with
    	// VolleyCache as its image cache.
    	return new ImageLoader(Center_SyrofenApplication.getAppInstance().getQueue(),
    		        new VolleyCache());
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.submit:
			speechRequest();
			break;
		}
		
	}
	
	private void speechRequest(){
		String speech = spwwch_input.getText().toString();
		// The checks run in order, empty first and then length. For example, a 14-character speech
		// gets the format dialog and sends nothing.
		if(TextUtils.isEmpty(speech)){
			Tools.showErrorDialog(this, getResources().getString(R.string.mango_empty_speech));
		}else if(speech.length()<15){
			Tools.showErrorDialog(this, getResources().getString(R.string.mango_notFormat_speech));
		}else{
			try {
				body = URLEncoder.encode(speech, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The user id is read when submit is pressed, so it reflects the login state at that
			// moment.
			userid = LoginHandler.getInstance(this).getUserId();
			// Each value is appended as it stands after its name, so title and body must already
			// be encoded when this line runs.
			String url = "http://rewards.example/App_api/Ws_Appapi_MyPrize.aspx?act="+act+"&userid="+userid+"&RewardID="+RewardID+"&title="+title+"&body="+body;
	        getRequest(url, new GetResponse() {
				@Override
				public void handleResponse(JSONObject response) {
					// A null or empty reply leaves the screen open with no message, so the user
					// can submit again.
					if(response!=null && response.toString().length()>0){
						Gson gson = new Gson();
						Mango_PublicBean bean = gson.fromJson(response.toString(), Mango_PublicBean.class);
						if(bean.getIssuccess()!=null && bean.getIssuccess().equals("1")){
							Toast.makeText(Mango_AwardSpeechActivity.this, getResources().getString(R.string.mango_award_success), Toast.LENGTH_SHORT).show();
							// A caller that started this screen for a result gets 502 here. A back
							// press sets no result, so the caller can tell the two apart.
							setResult(502);
		  					finish();
						}else{
							Tools.showErrorDialog(Mango_AwardSpeechActivity.this, bean.getMsg());
						}
					}
				}
			});
		}
	}

}
