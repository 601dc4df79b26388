/*
 * Shows a web page or a built-in block of HTML under a title, both chosen by the launching intent.
 * initUI configures the WebView before initData loads any content: JavaScript on, UTF-8 default
 * encoding, built-in zoom, and a client that keeps followed links inside this view. initData reads
 * "flg" for the title and loads "url" when it is non-empty. Otherwise it shows the built-in text,
 * but only when "webStr" equals "umaiInfo".
 */
package com.mellabex.youmai.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;

public class OtherWebActivity extends BaseActivity {

    private TextView titleTv;//标题
    private ImageButton backBtn;//返回
    private WebView webDataWv;//网页

    /**
     * These start as empty strings, but initData overwrites them with the extras, which may be
     * null.
     */
    private String titleName="";
    private String webUrl="";
    private String webStr="";

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_web);

        initUI();
        initData();
    }

    /**
     * 初始化UI
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        backBtn=(ImageButton)findViewById(R.id.backBtn);
        titleTv=(TextView)findViewById(R.id.titleTv);

        webDataWv=(WebView)findViewById(R.id.webDataWv);
        WebSettings webSetting= webDataWv.getSettings();
        webSetting.setJavaScriptEnabled(true);// 运行前端JS
        webSetting.setDefaultTextEncodingName("utf-8");// 文字编码

        // 设置支持缩放
        webSetting.setBuiltInZoomControls(true);
        // Followed links load in this same WebView; returning true tells WebView that the app
        // handled the navigation itself.
        webDataWv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url){
                view.loadUrl(url);
                return true;
            }
        });

        backBtn.setOnClickListener(this);
    }

    /**
     *初始化数据
     */
    private void initData() {
        progressDialog=getProgressDialog(this);
        progressDialog.setMessage("网页加载中...");

        titleName=getIntent().getStringExtra("flg");
        webUrl=getIntent().getStringExtra("url");
        webStr=getIntent().getStringExtra("webStr");
        titleTv.setText(titleName);
        System.out.println("WEB_URL : "+webUrl);
        // Both a null URL and an empty URL fall through to the built-in text branch.
        if (webUrl!=null && !webUrl.equals("")) {
            webDataWv.loadUrl(webUrl);
        }else{
            // Any other webStr value leaves the WebView blank.
            if (webStr.equals("umaiInfo")) {
                String html="    <br/><p style=\"LINE-HEIGHT:24px; font-size:12px\">示例网,以经纪人为核心的精准电商平台，定位移动领域本土社区消费服务商，以社区为核心为客户提供全方位生活消费服务。旗下示例网及示例APP为最新研发的新兴互联网传媒平台，专业房产交易平台，致力于发展二手房、保险行业、车商销售人员、银行理财经理等经纪人，为房地产行业在销项目提供精准客源。以经纪人为核心，正在为经纪人提供安全、无忧及高回报的成交服务，真正实现以经纪人为核心的房地产O2O交易模式，开启房产营销精准电商新时代。</p>\n" +
                        "    <p style=\"LINE-HEIGHT:24px; font-size:12px\">作为一家持续创新型公司，示例网汇聚国内一线房地产营销、IT技术以及传媒运营人才，组建优秀专业团队，顺应移动互联网发展趋势，将传统房地产营销渠导入移动互联网终端领域，完美嫁接全民营销理念，依托强大的互联网，打造国内最具影响力房产电商平台。</p>\n" +
                        "    <p style=\"LINE-HEIGHT:24px; font-size:12px\">在运营理念上，示例网致力于“让每一个人不平凡”， 通过线上信息流、线下业务流的整合及强大的客服体系，实现了开发商、经纪人、购房者三方的信息整合和服务流转。为经纪人提供整合房源、开店运营、信息安全、综合服务等多样化的交易服务，满足移动互联网发展下房产交易的全新需求。</p>\n" +
                        "    ";
                // The charset travels in the MIME type, and the null encoding argument means the
                // HTML is not decoded from base64.
                webDataWv.loadData(html, "text/html; charset=UTF-8", null);
            }
        }
    }

    /**
     * 监听方法
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                // Back calls setGo(true) on the base class and then closes the screen.
                setGo(true);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
