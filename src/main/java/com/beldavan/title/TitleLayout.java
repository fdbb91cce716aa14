/*
 * Positions the title screen's views in absolute pixels when constructed from TitleActivity, whose
 * getters must already hold the display size and ratios. The title block is placed by scaling its
 * reference constants with the ratios, while the name row, the two button columns, the buttons and
 * the banner row are sized as fractions of the actual display. It also fills the name box from the
 * stored "name" preference, or "Player" when none is stored, and wires the Done key and focus
 * handlers, which compare the typed name with the stored one and ask before saving a change.
 */
package com.beldavan.title;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavan.samuraivssamurai.R;

/**
 * 
 * タイトル画面の座標設定などを行う
 *
 */
public class TitleLayout {

	// 基本的な値
	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * Shown in the name box when no name is stored; it is not written to preferences here.
	 */
	public static final String DEFAULT_NAME = "Player";

	// タイトル
	private int title_x     = 0;
	private int title_y     = 0;
	private int title_width = 0;
	private int title_height= 0;
	public static final int TITLE_X  = 0;
	/**
	 * Coordinates on the 480 by 854 reference screen; y 170 lands at 254 on a 1280 high display.
	 */
	public static final int TITLE_Y  = 170;
	public static final int TITLE_WIDTH  = 480;
	public static final int TITLE_HEIGHT = WRAP_CONTENT;

	// 名前（枠、数字など色）
	private int name_x     = 0;
	private int name_y     = 0;
	private int name_width = 0;
	private int name_height= 0;
	public static final int NAME_X  = 0;
	public static final int NAME_Y  = 427;
	public static final int NAME_WIDTH  = 480;
	public static final int NAME_HEIGHT = WRAP_CONTENT;

	// 広告
	private int adlantis_x     = 0;
	private int adlantis_y     = 0;
	private int adlantis_width = 0;
	private int adlantis_height= 0;
	/**
	 * Reference values for the banner; the banner is placed from display fractions at the end of
	 * the constructor.
	 */
	public static final int ADLANTIS_X      = 0;
	public static final int ADLANTIS_Y      = 512;
	public static final int ADLANTIS_WIDTH  = 480;
	public static final int ADLANTIS_HEIGHT = 85;

	private int mediba_x     = 0;
	private int mediba_y     = 0;
	private int mediba_width = 0;
	private int mediba_height= 0;
	public static final int MEDIBA_X      = 0;
	public static final int MEDIBA_Y      = 512;
	public static final int MEDIBA_WIDTH  = 480;
	public static final int MEDIBA_HEIGHT = 85;
	
	// ボタン関係
	private int buttonGroup_x     = 0;
	private int buttonGroup_y     = 0;
	private int buttonGroup_width = 0;
	private int buttonGroup_height= 0;
	public static final int BUTTON_GROUP_X      = 0;
	public static final int BUTTON_GROUP_Y      = 597;
	public static final int BUTTON_GROUP_WIDTH  = 480;
	public static final int BUTTON_GROUP_HEIGHT = 170;

	// アクティビティクラス
	private TitleActivity activity;

	// ↓つまり単なるコンストラクタの役割
	public TitleLayout( Context context )
	{
		// アクティビティクラスの指定
		this.activity = (TitleActivity)context;

		// タイトル
		{
			// x and width follow the width ratio, y the height ratio; on 720 by 1280 this gives x
			// 0, y 254, width 720.
			title_x = (int)( this.TITLE_X * activity.getRatioWidth() );
			title_y = (int)( this.TITLE_Y * activity.getRatioHeight() );
			title_width  = (int)( this.TITLE_WIDTH * activity.getRatioWidth() );
			// Passed through unscaled, since WRAP_CONTENT is a layout flag, not a size.
			title_height = this.TITLE_HEIGHT;
			
			
			LinearLayout linearLayout_title = (LinearLayout)activity.findViewById(R.id.linearLayout_title);	
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams( title_width, title_height, title_x, title_y );
			linearLayout_title.setLayoutParams( params );
		}		
		
		// 名前（枠、数字など色）
		{
			name_x = (int)( this.NAME_X * activity.getRatioWidth() );
			name_y = (int)( this.NAME_Y * activity.getRatioHeight() );
			name_width  = (int)( this.NAME_WIDTH * activity.getRatioWidth() );
			name_height = (int)( this.NAME_HEIGHT * activity.getRatioHeight() );
						
			LinearLayout linearLayout_name = (LinearLayout)activity.findViewById(R.id.linearLayout_name);
			// Width 5/8 of the display, height 1/7, x 0, y 6/8 of the height minus a third of that
			// seventh, all in integer math; on 720 by 1280: 450 by 182, y 960 - 60 = 900.
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams( 5*activity.getDispWidth()/8, activity.getDispHeight()/7*1, 0, 6*activity.getDispHeight()/8-(activity.getDispHeight()/7/3));
			linearLayout_name.setLayoutParams( params );
		}		
		
		// ボタン関係
		{
			buttonGroup_x = (int)( this.BUTTON_GROUP_X * activity.getRatioWidth() );
			buttonGroup_y = (int)( this.BUTTON_GROUP_Y * activity.getRatioHeight() );
			buttonGroup_width  = (int)( this.BUTTON_GROUP_WIDTH * activity.getRatioWidth() );
			buttonGroup_height = (int)( this.BUTTON_GROUP_HEIGHT * activity.getRatioHeight() );
						
			LinearLayout buttonGroup = (LinearLayout)activity.findViewById(R.id.linearLayout_button);
       		// Right column: a quarter of the width wide, a third of the height tall, at 6/8 of the
       		// width and a third down; on 720 by 1280 that is 180 by 426 at (540, 426).
       		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams( 2*activity.getDispWidth()/8, activity.getDispHeight()/3, 6*activity.getDispWidth()/8, activity.getDispHeight()/3);
       		buttonGroup.setLayoutParams(params);

			Button button_start = (Button)activity.findViewById(R.id.button_start);
       		// Each button is a quarter wide and a sixth tall, so two stacked buttons fill one
       		// column; 213 each on a 1280 high display.
       		LinearLayout.LayoutParams layout_start = new LinearLayout.LayoutParams( 2*activity.getDispWidth()/8, activity.getDispHeight()/6);
       		button_start.setLayoutParams( layout_start );
       		
			Button button_ranking = (Button)activity.findViewById(R.id.button_ranking);
       		LinearLayout.LayoutParams layout_ranking = new LinearLayout.LayoutParams( 2*activity.getDispWidth()/8, activity.getDispHeight()/6);
       		button_ranking.setLayoutParams( layout_ranking );
       		
       		LinearLayout buttonGroupMin = (LinearLayout)activity.findViewById(R.id.linearLayout_buttonDouble);
       		// Second column right below the first, at two thirds of the height: (540, 853) on 720
       		// by 1280.
       		AbsoluteLayout.LayoutParams params2 = new AbsoluteLayout.LayoutParams( 2*activity.getDispWidth()/8, activity.getDispHeight()/3, 6*activity.getDispWidth()/8, 2*activity.getDispHeight()/3 );
       		buttonGroupMin.setLayoutParams(params2);
       		
       		Button button_more = (Button)activity.findViewById(R.id.button_more);
       		LinearLayout.LayoutParams layout_more = new LinearLayout.LayoutParams( 2*activity.getDispWidth()/8, activity.getDispHeight()/6);
       		button_more.setLayoutParams(layout_more);
       		
       		Button button_buy = (Button)activity.findViewById(R.id.button_buy);
       		LinearLayout.LayoutParams layout_buy = new LinearLayout.LayoutParams( 2*activity.getDispWidth()/8, activity.getDispHeight()/6);
       		button_buy.setLayoutParams(layout_buy);
		}		
       	
       	// その他、諸々の処理
       	// 名前入力欄（エディットボックス）の設定
       	String name;
       	SharedPreferences pref  = activity.getSharedPreferences("preference", Activity.MODE_PRIVATE);
       	// An empty string when no name has been stored yet.
       	name            = pref.getString("name", "");
		EditText et = (EditText)activity.findViewById(R.id.editText_edit);

		 // An empty stored name shows DEFAULT_NAME; any other stored name is shown as it is.
		 if(name.equalsIgnoreCase("")==false){
			 et.setText(name);
		 }
		 if(name.equalsIgnoreCase("")==true){
			 et.setText(DEFAULT_NAME);
		 }
		 
		// Enterキー（Androidでは改行）を押した時の処理
		et.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			public boolean onEditorAction( TextView v,  int actionId, KeyEvent event ){
				// Only the Done action is handled; returning false for others leaves them to the
				// default handling.
				if ( actionId == EditorInfo.IME_ACTION_DONE ){
					// 空欄チェック
			        EditText name;
			    	name=(EditText)activity.findViewById(R.id.editText_edit);
			         String str = name.getText().toString();	         

			         // 本来の名前と変更後の名前が違っていればダイアログを表示
			         SharedPreferences pref = activity.getSharedPreferences("preference",Activity.MODE_PRIVATE);
			         String preName = pref.getString("name", "");

			         // An unchanged name (case ignored) returns false; an empty field shows the
			         // nameless dialog and returns true; a different name opens nameCheck, which
			         // returns true, marking the action as consumed.
			         boolean flag = false;
					// 名前が変わっていない時は何もしない
					if ( str.equalsIgnoreCase(preName)==true )
						flag = false;
					
					// 名前が入っていない時は名前をつける
					if ( str.equalsIgnoreCase("")==true )
						flag = nameless();
			        else if ( str.equalsIgnoreCase(preName)==false )
			        	flag = nameCheck();

					return flag;
				}
				return false;
			}
		});
		
		// フォーカスが外れた場合
		et.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			public void onFocusChange( View v, boolean hasFocus)
			{
				// フォーカスがあたっているかどうかを調べる
				// フォーカスがあたっていない場合はキーボードを閉じる
				if(hasFocus==false)
				{
					InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the soft keyboard once the box loses focus.
					imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				}
				
				// Runs on every focus change, making the box focusable again after nameCheck's
				// dialog buttons turned focus off.
				et.setFocusable(true);
				et.setFocusableInTouchMode(true);
			}
		});
		 
       	//バナー領域を調節
		adlantis_x            = 0;
       	// Banner row: 6/8 of the width, a seventh of the height, in the bottom seventh; on 720 by
       	// 1280: 540 by 182 at (0, 1097).
       	adlantis_y            = 6*activity.getDispHeight()/7;
       	adlantis_width        = 6*activity.getDispWidth()/8;
       	adlantis_height       = activity.getDispHeight()/7;
       	LinearLayout adlantis = (LinearLayout)activity.findViewById(R.id.linearLayout_Adlantis);
       	AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams( adlantis_width, adlantis_height, adlantis_x, adlantis_y );
       	adlantis.setLayoutParams( params );
	}
	

        /**
         * 
         * 名前の再登録を行う
         * @return
         * 
         */
	public boolean nameCheck(){

		 boolean flag = false;

		// EditTextに表示されている値を取得(入力情報も取得される)
		EditText name;
		name=(EditText)activity.findViewById(R.id.editText_edit);
		// Final so the dialog callbacks can still use the typed text after this method returns.
		final String str = name.getText().toString();
                
      // 本来の名前と変更後の名前が違っていればダイアログを表示
      SharedPreferences pref = activity.getSharedPreferences("preference",Activity.MODE_PRIVATE);
      String preName = pref.getString("name", "");

		// show() does not block: a later button press decides whether the typed name is saved or
		// the stored one restored, while the flag below is returned at once.
		new AlertDialog.Builder( activity )
		.setIcon(R.drawable.icon)
		.setTitle("Look!")
		.setMessage("Change name ?")
		.setPositiveButton("Yes",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{     			
				// プリファレンス要素生成
				SharedPreferences pref = activity.getSharedPreferences("preference",Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// Yes commits the typed name and takes focus from the box, keeping it focusable by
				// touch.
				editor.putString("name", str);
				editor.commit();
				name.setFocusable(false);
				name.setFocusableInTouchMode(true);
			}
		})
		.setNegativeButton("No",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// プリファレンス要素を取得
				SharedPreferences pref = activity.getSharedPreferences("preference",Activity.MODE_PRIVATE);
				String preName = pref.getString("name", "");
				// 既に登録した名前をset
				name.setText( preName );
				name.setFocusable(false);
				name.setFocusableInTouchMode(true);			
			}
		})
		.show();

		// Reports only whether the typed name differs from the stored one, case ignored; stored
		// "Player" and typed "player" give false.
		if ( preName.equalsIgnoreCase(str) == false ) flag = true;
		if ( preName.equalsIgnoreCase(str) == true  ) flag = false;

		return flag;
	}
	
	public boolean nameless(){

		 boolean flag = false;
		 
		// The dialog's button only closes it; the box keeps its empty text and nothing is stored.
		new AlertDialog.Builder( activity )
		.setIcon(R.drawable.icon)
		.setTitle("Look!")
		.setMessage("Input name")
		.setPositiveButton("Yes",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{     			
			}
		})
		.show();

		// Always true, so the Done action counts as consumed.
		flag = true;
		
		return flag;
	}
	


}
